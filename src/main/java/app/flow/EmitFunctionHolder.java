/*
 * Keeps the shared EmitFunctionReference in EMIT_FUNCTION, set once during class initialisation.
 */
package app.flow;

import N7.f_2;

public abstract class EmitFunctionHolder {

    public final static f_2 EMIT_FUNCTION;

    static {
        EmitFunctionReference function = EmitFunctionReference.INSTANCE;
        com.sun.jna.m_2.b(3, function);
        EMIT_FUNCTION = function;
    }
}
