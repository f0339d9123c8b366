/*
 * Adapts a KeyDispatchHost to the KeyEventHandler interface by passing each key event to the
 * host's dispatchKeyEvent and returning its result.
 */
package app.view;

import android.view.KeyEvent;

import app.input.KeyEventHandler;

public final class KeyEventForwarder implements KeyEventHandler {
    public final KeyDispatchHost owner;

    public KeyEventForwarder(KeyDispatchHost owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        return owner.dispatchKeyEvent(keyEvent);
    }
}
