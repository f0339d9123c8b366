/*
 * Runs one of two deferred SearchView actions chosen by kind. Kind 0 calls the view's v() method.
 * Any other kind reads the CursorListAdapter in h0 and, only when it is a BillFetchFragment,
 * passes it a null cursor.
 */
package app.tasks;

import androidx.appcompat.widget.SearchView;

import app.cursors.CursorListAdapter;

public final class SearchViewRunnable implements Runnable {

    public final SearchView searchView;

    public final int kind;

    public SearchViewRunnable(SearchView searchView, int kind) {
        this.kind = kind;
        this.searchView = searchView;
    }

    @Override
    public void run() {

        switch (kind) {
            case 0:
                searchView.v();
                break;

            default:
                CursorListAdapter adapter = searchView.h0;
                if (adapter instanceof BillFetchFragment) {
                    adapter.changeCursor(null);
                }
                break;
        }
    }
}
