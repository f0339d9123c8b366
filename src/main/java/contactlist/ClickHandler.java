package contactlist;

import android.text.TextUtils;
import android.view.View;

import androidx.loader.app.LoaderManager;

import com.renlelix.contacts.ContactsListFragment;

/**
 * The contacts list's two buttons: 0 clears the search field and lists every contact again; 1 takes
 * the number typed in the search field (shown as "Send to ..." when no contact matches) as the
 * recipient.
 */
public final class ClickHandler implements View.OnClickListener {
    public final ContactsListFragment fragment;
    public final int action;

    public ClickHandler(ContactsListFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                fragment.searchEditText.setText("");
                fragment.clearSearchButton.setVisibility(View.GONE);
                fragment.searchQuery = null;
                LoaderManager.getInstance(fragment).restartLoader(1, null, fragment);
                fragment.hideKeyboard();
                return;
            default:
                String number = fragment.searchEditText.getText().toString();
                if (!TextUtils.isEmpty(number)) {
                    fragment.pickNumber(number);
                }
        }
    }
}
