package com.mirono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.InputBar;
import android.widget.LinearLayout;

import com.luajava.LuaException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class LuaActivityTest {
    /** The app's start: the README's example project builds the browser screen. */
    @Test
    public void startsExampleProject() throws Exception {
        LuaActivity activity = Robolectric.buildActivity(LuaActivity.class,
                new Intent().setData(Uri.fromFile(new File("example").getAbsoluteFile()))).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout screen = (LinearLayout) content.getChildAt(0);
        printTree(screen, "");
        assertTrue(screen.getChildAt(0) instanceof InputBar);
        MyWebView web = (MyWebView) screen.getChildAt(2);
        assertEquals(screen.getChildAt(1), web.getProgressBar());
        assertEquals(activity.getLuaDir(), activity.get("proDir"));

        EditText edit = (EditText) ((ViewGroup) ((ViewGroup) ((InputBar) screen.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(1);
        edit.setText("https://example.org/");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://example.org/", shadowOf(web).getLastLoadedUrl());

        Object js = shadowOf(web).getJavascriptInterface("JsInterface");
        Method call = js.getClass().getMethod("callLuaFunction", String.class, String.class);
        call.setAccessible(true);
        call.invoke(js, "showMessage", "来自网页");
        assertEquals("来自网页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getAndRunFuncReachTheScript() throws Exception {
        LuaActivity activity = Lua.start("proDir = '/sdcard/p'\nfunction add(a, b) return a + b end\nfunction fail() error('boom') end");
        assertEquals("/sdcard/p", activity.get("proDir"));
        assertNull(activity.get("missing"));
        assertEquals(5, activity.runFunc("add", 2, 3));
        try {
            activity.runFunc("fail");
            fail();
        } catch (LuaException e) {
            assertTrue(e.getMessage().contains("boom"));
        }
    }

    @Test
    public void scriptErrorShowsToast() throws Exception {
        LuaActivity activity = Lua.start("x = 1\nerror('脚本坏了')");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("脚本坏了"));
        assertEquals(1, activity.get("x"));
    }

    @Test
    public void destroyCallsGcOfRegisteredWebView() throws Exception {
        ActivityController<LuaActivity> controller = Lua.launch("web = luajava.newInstance('com.mirono.MyWebView', activity)");
        MyWebView web = (MyWebView) controller.get().get("web");
        controller.destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    private static void printTree(View view, String indent) {
        System.out.println(indent + view.getClass().getName());
        if (view instanceof ViewGroup && !(view instanceof MyWebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
