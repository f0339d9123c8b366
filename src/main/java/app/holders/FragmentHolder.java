package app.holders;

import androidx.fragment.app.Fragment;

/**
 * Carries the document-upload fragment whose camera capture a DelayedRunnable starts.
 */
public final class FragmentHolder {
    public final Fragment fragment;

    public FragmentHolder(Fragment fragment) {
        this.fragment = fragment;
    }
}
