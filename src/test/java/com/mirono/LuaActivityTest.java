/*
 * Robolectric tests of LuaActivity. Most run the example project folder from a file-URI intent, as
 * the app would. They check the screen the script builds, that Java reaches script globals and
 * functions, that script errors become toasts, and that registered objects are released on
 * destroy. They also cover how the example's web view handles file choosing, full-screen video and
 * its link menu. installWebViewProvider patches a static field, so the test that uses it resets
 * that field at the end.
 */
package com.mirono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewFactory;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuaActivityTest {
    /** The app's start: the README's example project builds the browser screen. */
    @Test
    public void startsExampleProject() throws Exception {
        // example() resolves the folder against the working directory, so these tests must run
        // from the module root.
        LuaActivity activity = example();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The script's root layout is the first child of the content frame.
        LinearLayout screen = (LinearLayout) content.getChildAt(0);
        // Only prints the hierarchy for debugging; it asserts nothing.
        printTree(screen, "");
        assertTrue(screen.getChildAt(0) instanceof InputBar);
        // The expected order is the input bar at index 0, the web view's progress bar at 1 and the
        // web view at 2.
        MyWebView web = (MyWebView) screen.getChildAt(2);
        assertEquals(screen.getChildAt(1), web.getProgressBar());
        assertEquals(activity.getLuaDir(), activity.get("proDir"));

        // Walks fixed child indexes inside InputBar to reach the text field, so any change to
        // InputBar's layout breaks this line.
        EditText edit = (EditText) ((ViewGroup) ((ViewGroup) ((InputBar) screen.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(1);
        assertTrue(Color.luminance(edit.getCurrentTextColor()) < 0.5);
        edit.setText("https://example.org/");
        // Enter in the field must make the web view load the typed address.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://example.org/", shadowOf(web).getLastLoadedUrl());

        Object js = shadowOf(web).getJavascriptInterface("JsInterface");
        Method call = js.getClass().getMethod("callLuaFunction", String.class, String.class);
        // Reflection lets the test call the method even if the interface object's class is not
        // public.
        call.setAccessible(true);
        // Calls a script function by name with a string argument, as page JavaScript would.
        call.invoke(js, "showMessage", "来自网页");
        assertEquals("来自网页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exampleHandsChosenFileOrCancelToPage() throws Exception {
        // Needed so that the chooser results below can be parsed; see installWebViewProvider.
        Field provider = installWebViewProvider();
        LuaActivity activity = example();
        MyWebView web = (MyWebView) activity.get("web");
        List<Uri[]> answers = new ArrayList<>();
        Uri file = Uri.parse("content://media/external/file/7");
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        // The result goes to the activity's onActivityResult, which hands it to the script's
        // function of that name.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(file));
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        // A cancel with null data must still answer the page, with null, and must clear the stored
        // callback.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[]{file}, answers.get(0));
        assertNull(answers.get(1));
        assertNull(web.mUploadCallbackAboveL);
        // Clears the static provider so that later tests don't see the fake one.
        provider.set(null, null);
    }

    @Test
    public void examplePlaysFullScreenVideoOverTheScreen() throws Exception {
        LuaActivity activity = example();
        MyWebView web = (MyWebView) activity.get("web");
        FrameLayout video = (FrameLayout) activity.get("video");
        // The example adds the video frame as the second child of the content frame, above the
        // screen.
        assertSame(video, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1));
        View player = new View(activity);
        // An empty hide callback, because the test ends playback itself through canelPlayVideo.
        shadowOf(web).getWebChromeClient().onShowCustomView(player, () -> { });
        assertSame(player, video.getChildAt(0));
        assertEquals(View.VISIBLE, video.getVisibility());
        web.canelPlayVideo();
        // Ending playback empties the frame and hides it again.
        assertEquals(0, video.getChildCount());
        assertEquals(View.GONE, video.getVisibility());
    }

    @Test
    public void exampleLinkMenuBlocksAdThroughLuaEvents() throws Exception {
        LuaActivity activity = example();
        MyWebView web = (MyWebView) activity.get("web");
        web.loadUrl("https://news.example/a");
        // The ad-blocking item of the link menu goes through the script's events, and the toast
        // names the host of the loaded page, not of the link.
        MyWebViewTest.click(MyWebViewTest.longPress(web, WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://ad.example/x"), "屏蔽广告");
        assertEquals("屏蔽广告: news.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getAndRunFuncReachTheScript() throws Exception {
        // Defines a global string, an adding function, and a function that raises an error.
        LuaActivity activity = Lua.start("proDir = '/sdcard/p'\nfunction add(a, b) return a + b end\nfunction fail() error('boom') end");
        assertEquals("/sdcard/p", activity.get("proDir"));
        // An undefined global reads as null rather than as a Lua nil object.
        assertNull(activity.get("missing"));
        // The sum must come back as an Integer equal to 5 for this assertion to pass.
        assertEquals(5, activity.runFunc("add", 2, 3));
        try {
            activity.runFunc("fail");
            fail();
        } catch (LuaException e) {
            // The Lua error message is carried inside the LuaException.
            assertTrue(e.getMessage().contains("boom"));
        }
    }

    @Test
    public void scriptErrorShowsToast() throws Exception {
        // The error is raised after x is set, so a toast appears and the earlier global remains.
        LuaActivity activity = Lua.start("x = 1\nerror('脚本坏了')");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("脚本坏了"));
        assertEquals(1, activity.get("x"));
    }

    @Test
    public void destroyCallsGcOfRegisteredWebView() throws Exception {
        // The script only constructs the web view. Destroying the activity must still release it
        // through the gc list, which shows as a destroy call and a blank page.
        ActivityController<LuaActivity> controller = Lua.launch("web = luajava.newInstance('com.mirono.MyWebView', activity)");
        MyWebView web = (MyWebView) controller.get().get("web");
        controller.destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    private static LuaActivity example() {
        // The absolute path makes a proper file URI; it is resolved against the test's working
        // directory.
        return Robolectric.buildActivity(LuaActivity.class,
                new Intent().setData(Uri.fromFile(new File("example").getAbsoluteFile()))).setup().get();
    }

    /**
     * Robolectric has no system WebView: this one parses a file chooser's result as a device's does.
     * Returns the field that holds it, to be cleared after the test.
     */
    private static Field installWebViewProvider() throws Exception {
        // Hidden platform interfaces are reached by name; because both are interfaces, Proxy can
        // implement them.
        Class<?> provider = Class.forName("android.webkit.WebViewFactoryProvider");
        Class<?> statics = Class.forName("android.webkit.WebViewFactoryProvider$Statics");
        // Every method of this proxy runs the same lambda, so it only fits
        // parseFileChooserResult(resultCode, data): RESULT_OK gives a one-element array with the
        // intent's data URI, and any other code gives null.
        Object parser = Proxy.newProxyInstance(statics.getClassLoader(), new Class[]{statics}, (p, m, args) ->
                (int) args[0] == Activity.RESULT_OK ? new Uri[]{((Intent) args[1]).getData()} : null);
        Field instance = WebViewFactory.class.getDeclaredField("sProviderInstance");
        instance.setAccessible(true);
        // Every provider method returns the statics proxy, which covers getStatics.
        instance.set(null, Proxy.newProxyInstance(provider.getClassLoader(), new Class[]{provider}, (p, m, args) -> parser));
        return instance;
    }

    private static void printTree(View view, String indent) {
        System.out.println(indent + view.getClass().getName());
        // Web view children are not printed.
        if (view instanceof ViewGroup && !(view instanceof MyWebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
