package app.tasks;

import android.widget.AbsListView;

import com.renlelix.contacts.ContactsListFragment;

/**
 * Scrolling of the contacts list (kind 1): while the list is flung no thumbnails are loaded (the
 * cached ones still show), so the scrolling stays smooth; they load again once it slows.
 */
public final class ContactsScrollListener implements AbsListView.OnScrollListener {
    public final int kind;
    public final ContactsListFragment fragment;

    public ContactsScrollListener(int kind, ContactsListFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.avatarLoader.setActive(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
