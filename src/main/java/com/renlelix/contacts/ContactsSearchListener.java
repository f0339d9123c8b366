package com.renlelix.contacts;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;

/**
 * The contacts list's search box in the action bar (kind 15): each change of its text becomes the
 * list's search query and reloads the list; an empty box lists every contact again. Nothing reloads
 * while the query stays the same.
 */
public final class ContactsSearchListener implements SearchView.OnQueryTextListener {
    public final int kind;
    public final ContactsListFragment fragment;

    public ContactsSearchListener(int kind, ContactsListFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        if (TextUtils.isEmpty(query)) {
            query = null;
        }
        if (fragment.searchQuery == null && query == null) {
            return true;
        }
        if (fragment.searchQuery != null && fragment.searchQuery.equals(query)) {
            return true;
        }
        fragment.searchQuery = query;
        LoaderManager.getInstance(fragment).restartLoader(1, null, fragment);
        return true;
    }
}
