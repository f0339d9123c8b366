package contactlist;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.renlelix.contacts.ContactsListFragment;
import com.velrotro.android.R;

/**
 * The rows of the contacts list, from a ContactsQuery cursor: the contact's name and number, with
 * the thumbnail the list's AvatarLoader brings.
 */
public final class ContactsCursorAdapter extends CursorAdapter {
    public final ContactsListFragment fragment;
    private final LayoutInflater inflater;

    public ContactsCursorAdapter(ContactsListFragment fragment, Context context) {
        super(context, null, 0);
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.list_item_contact, parent, false);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.contact_name)).setText(cursor.getString(3));
        ((TextView) view.findViewById(R.id.contact_number)).setText(cursor.getString(2));
        fragment.avatarLoader.loadImage(cursor.getString(4), (ImageView) view.findViewById(R.id.contact_avatar));
    }
}
