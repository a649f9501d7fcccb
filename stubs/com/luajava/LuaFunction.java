/*
 * Stand-in for the luajava bridge's LuaFunction (the bridge is outside code): wraps a function
 * value of the luaj engine so Java can call it. A script makes one with
 * luajava.newInstance("com.luajava.LuaFunction", function(...) end).
 */
package com.luajava;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.CoerceLuaToJava;

public class LuaFunction {
    private final LuaValue mFunction;

    public LuaFunction(LuaValue function) {
        mFunction = function;
    }

    /**
     * Calls the function with the arguments as Lua values; returns its first result as a Java
     * object, null for nil.
     */
    public Object call(Object... args) throws LuaException {
        LuaValue[] values = new LuaValue[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = CoerceJavaToLua.coerce(args[i]);
        }
        try {
            LuaValue result = mFunction.invoke(values).arg1();
            return result.isnil() ? null : CoerceLuaToJava.coerce(result, Object.class);
        } catch (LuaError e) {
            throw new LuaException(e.getMessage());
        }
    }
}
