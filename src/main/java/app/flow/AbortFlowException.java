package app.flow;

import java.util.concurrent.CancellationException;

/**
 * Cancellation thrown to stop collecting a flow once no more elements are needed.
 * Its stack trace is never filled in.
 */
public final class AbortFlowException extends CancellationException {
    public final transient Object result;

    public AbortFlowException(Object result) {
        super("Flow was aborted, no more elements needed");
        this.result = result;
    }

    /**
     * Skips stack capture, since this only signals early termination and is never a real failure.
     */
    @Override public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
