/*
 * Shows one category's explanation and type, read from the host activity's launch intent, and
 * makes the whole category row open the quote list for that category. onCreateView binds the three
 * views first. onActivityCreated runs later, fills the views and hands this fragment to
 * DispatchClickListener action 0, which reads categoryId when the row is clicked.
 */
package app.insurance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrotro.android.R;

public class CategoryFragment extends Fragment {
    public RelativeLayout categoryLayout;
    public String categoryExplanation;
    public String categoryId;
    public String categoryType;
    public TextView explanationText;
    public TextView typeText;

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The extras are read again on every activity creation, and the click listener is attached
        // only after them, so categoryId is set before any click can reach DispatchClickListener.
        this.categoryId = getActivity().getIntent().getStringExtra("categoryID");
        this.categoryExplanation = getActivity().getIntent().getStringExtra("categoryExplanation");
        this.categoryType = getActivity().getIntent().getStringExtra("categoryType");
        this.explanationText.setText(this.categoryExplanation);
        this.typeText.setText(this.categoryType);
        this.categoryLayout.setOnClickListener(new DispatchClickListener(0, this));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        ViewGroup root = (ViewGroup) layoutInflater.inflate(R.layout.fragment_category, viewGroup, false);
        this.explanationText = (TextView) root.findViewById(R.id.categoryExplanation);
        this.typeText = (TextView) root.findViewById(R.id.categoryType);
        this.categoryLayout = (RelativeLayout) root.findViewById(R.id.categoryLayout);
        return root;
    }
}
