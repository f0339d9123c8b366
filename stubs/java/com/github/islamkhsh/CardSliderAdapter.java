package com.github.islamkhsh;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the adapter of the CardSlider library (com.github.IslamKhSh:CardSlider), which no
 * registry here serves. Only what the app uses: a RecyclerView adapter whose pages are created
 * with the slider's RecyclerView as their parent, as the app's card adapters override it.
 */
public abstract class CardSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Creates the holder of one page; parent is the RecyclerView the page is inflated against. */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent instanceof RecyclerView ? (RecyclerView) parent
                : new RecyclerView(parent.getContext()), viewType);
    }
}
