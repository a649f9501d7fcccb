package com.mirono;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Starts LuaActivity on a new Lua project whose main.lua is the given script, as the app does. */
class Lua {
    static ActivityController<LuaActivity> launch(String script) throws IOException {
        File dir = Files.createTempDirectory("lua").toFile();
        Files.write(new File(dir, "main.lua").toPath(), script.getBytes(StandardCharsets.UTF_8));
        return Robolectric.buildActivity(LuaActivity.class, new Intent().setData(Uri.fromFile(dir))).setup();
    }

    static LuaActivity start(String script) throws IOException {
        return launch(script).get();
    }
}
