/*
 * Inflates the fragment_empty layout and nothing else: no fields, listeners or data, and
 * onActivityCreated only calls the superclass.
 */
package app.insurance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velrotro.android.R;

public class EmptyFragment extends Fragment {

    public EmptyFragment() {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup)inflater.inflate(
                R.layout.fragment_empty, container, false);
        return rootView;
    }
}
