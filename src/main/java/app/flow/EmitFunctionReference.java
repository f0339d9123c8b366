package app.flow;

import G7.d_2;
import N7.f_2;
import O7.h_2;
import b8.i_2;

public final class EmitFunctionReference extends h_2 implements f_2 {
    public static final EmitFunctionReference INSTANCE = new EmitFunctionReference(3, i_2.class, "emit",
            "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    /**
     * Casts without checks: the first argument must be an i_2 and the third a SmsRetrieverListener, else
     * ClassCastException.
     */
    @Override
    public final Object f(Object collector, Object value, Object continuation) {
        return ((i_2) collector).c(value, (d_2) continuation);
    }

    public EmitFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
