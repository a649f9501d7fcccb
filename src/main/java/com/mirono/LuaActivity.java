/*
 * Runs a Lua project as an activity. onCreate takes the project folder from the launching intent,
 * builds luaj standard globals with the app-class-loader luajava library, exposes this activity as
 * the global activity and runs main.lua. Scripts register objects through regGc, and onDestroy
 * releases them in registration order. Java reads script globals through get and calls script
 * functions through runFunc, as onActivityResult does when the script defines a function of that
 * name.
 */
package com.mirono;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.luajava.LuaException;
import com.luajava.LuaFunction;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.CoerceLuaToJava;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.luaj.vm2.lib.jse.LuajavaLib;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a Lua project: main.lua of the folder that the launching intent names (else the app's
 * files folder), with the global activity set to this activity.
 */
public class LuaActivity extends Activity {
    private String luaDir;
    private Globals globals;
    private List<LuaGcable> gcList = new ArrayList<LuaGcable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        // Without intent data the project folder falls back to the app's internal files folder, so
        // main.lua must be there.
        luaDir = data != null ? data.getPath() : getFilesDir().getPath();

        globals = JsePlatform.standardGlobals();
        // Loaded after standardGlobals so the scripts' luajava table is this subclass, which
        // resolves class names with the app's class loader.
        globals.load(new LuaJavaLib());
        globals.set("activity", CoerceJavaToLua.coerce(this));
        try {
            // Only LuaError is caught, so a missing or broken main.lua becomes a toast instead of
            // a crash. Globals set before the error stay set.
            globals.loadfile(luaDir + "/main.lua").call();
        } catch (LuaError e) {
            toast(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        for (LuaGcable obj : gcList) {
            obj.gc();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Skipped when the script defines no such function, so the result is dropped without
        // notice.
        if (globals.get("onActivityResult").isfunction()) {
            try {
                runFunc("onActivityResult", requestCode, resultCode, data);
            } catch (LuaException e) {
                toast(e.getMessage());
            }
        }
    }

    public String getLuaDir() {
        return luaDir;
    }

    public Object get(String name) throws LuaException {
        LuaValue value = globals.get(name);
        // Nil maps to null so callers can test for a missing global.
        return value.isnil() ? null : CoerceLuaToJava.coerce(value, Object.class);
    }

    public Object runFunc(String name, Object... args) throws LuaException {
        // An error raised inside the Lua function reaches the caller as LuaException.
        return new LuaFunction(globals.get(name)).call(args);
    }

    public void regGc(LuaGcable obj) {
        gcList.add(obj);
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public View getDecorView() {
        return getWindow().getDecorView();
    }

    /**
     * luaj's luajava library, loading classes with the app's class loader instead of the system
     * one, so scripts reach the app's classes.
     */
    public static class LuaJavaLib extends LuajavaLib {
        @Override
        protected Class classForName(String name) throws ClassNotFoundException {
            return Class.forName(name, true, LuaJavaLib.class.getClassLoader());
        }
    }
}
