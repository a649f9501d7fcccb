/*
 * Stand-in for the luajava bridge's LuaException (the bridge is outside code): a Lua error
 * raised while Java called into the Lua engine (luaj).
 */
package com.luajava;

public class LuaException extends Exception {
    public LuaException(String message) {
        super(message);
    }
}
