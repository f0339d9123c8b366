/*
 * Runnable tied to a SessionState. Mode 0 does nothing, and any other mode adds a
 * ButtonClickListener, built with this task, to the expiry field as a text watcher.
 */
package app.cardentry;

public final class FormSetupTask implements Runnable {
    public final int mode;
    public final SessionState fragment;

    public FormSetupTask(SessionState fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int branch = this.mode;
        SessionState fragment = this.fragment;
        switch (branch)
        {
        	 case 0:
        		    break;
        		default:
        		    // Needs expiryInput already assigned, or it throws NullPointerException;
        		    // SessionState posts mode 1 only after the field is found.
        		    fragment.expiryInput.addTextChangedListener(new ButtonClickListener(this));
        		    break;
    	}
    }
}
