/*
 * Picks how to run each command from its mode: 0 starts a new thread per command, 1 runs it inline
 * on the caller, and 2 posts it to the handler returned by camera.MainThread.getHandler().
 */
package app.view;

import java.util.concurrent.Executor;

public final class ThreadingExecutor implements Executor {
    public final int mode;

    public ThreadingExecutor(int n) {
        this.mode = n;
    }

    @Override
    public final void execute(Runnable command) {
        switch (this.mode) {
            case 0: {
                new Thread(command).start();
                return;
            }
            case 1: {
                command.run();
                return;
            }
            case 2: {
                camera.MainThread.getHandler().post(command);
                return;
            }
        }
        // Reached only by modes other than 0, 1 and 2, which run the command inline like mode 1.
        command.run();
    }
}
