package com.mirono;

/**
 * An object that LuaActivity releases when it is destroyed (see LuaActivity.regGc).
 */
public interface LuaGcable {
    void gc();
}
