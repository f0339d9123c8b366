package com.renlelix.contacts;

import android.view.MenuItem;

import androidx.loader.app.LoaderManager;

/**
 * The contacts list's search item (kind 20): closing it drops the search query and lists every
 * contact again.
 */
public final class ContactsSearchCloseListener implements MenuItem.OnActionExpandListener {
    public final int kind;
    public final ContactsListFragment fragment;

    public ContactsSearchCloseListener(int kind, ContactsListFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        if (fragment.searchQuery != null) {
            fragment.searchQuery = null;
            LoaderManager.getInstance(fragment).restartLoader(1, null, fragment);
        }
        return true;
    }
}
