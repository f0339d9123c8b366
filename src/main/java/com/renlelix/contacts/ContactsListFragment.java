package com.renlelix.contacts;


import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;



import app.cardcontrol.CardLoadFragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.ListFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.velrotro.android.AirtimePurchaseFragment;
import com.velrotro.android.CashTransferFragment;
import com.velrotro.android.R;
import com.velrotro.android.RegionFilterFragment;
import com.velrotro.android.SendMoneyFragment;
import com.velrotro.android.LoyaltyTransferFragment;

import app.tasks.ContactsScrollListener;


import app.tasks.MaxLengthWatcher;

import java.util.Stack;

import app.transfer.WesternUnionFragment;

import contactlist.ClickHandler;
import contactlist.ContactsCursorAdapter;
import contactlist.AvatarLoader;
import contactlist.ContactsQuery;
import contactlist.OnContactsInteractionListener;

import app.model2.TransferData;

/** Fragment that displays a list of Contacts. */
public class ContactsListFragment extends ListFragment
        implements AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks {

    /**
     * Used to restore the list item selection across conf. changes.
     */
    private static final String STATE_SELECTED_ITEM =
            "com.example.android.contactslist.ui.SELECTED_ITEM";
    /** Used to keep track of a returning search query across configuration changes. */
    private static final String STATE_QUERY = "query";
    /** Loader id for the contacts list. */
    private static final int CONTACTS_LOADER_ID_ALL_CONTACTS = 1;
    /** Label shown in the 'new recipient' row. */
    public TextView newRecipientLabel;
    /**
     * Taken from the host activity in onAttach. onItemClick calls it after filling the shared fields.
     */
    public OnContactsInteractionListener listener;

    /**
     * AvatarLoader used to load thumbnail preview of contact in the ListView
     */
    public AvatarLoader avatarLoader;
    /**
     * Adapter for the ListView that presents the list of contacts.
     */
    public ContactsCursorAdapter cursorAdapter;

    /**
     * 0 means no saved selection, and only then does onActivityCreated start the contacts loader.
     */
    public int selectedPosition = 0;

    /** A String that holds current contact search query. */
    public String searchQuery;

    /** A EditText field for entering the search. */
    public EditText searchEditText;

    public ImageView searchIcon;

    public ImageView clearSearchButton;

    public RelativeLayout listContainer;

    /**
     * Container for the 'New contact' TextView shown if
     * a user is searching for a non-existing contact.
     */
    public RelativeLayout newRecipientContainer;

    /** Whether the search menu item is shown. */
    public static boolean isSearchEnabled = true;
    /**
     * Set by ContactsListActivity for a search intent. When true, onCreateOptionsMenu hides the search
     * item.
     */
    public boolean hasQuery = false;

    public final Stack historyStack = new Stack();

    @Override public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Enable the options menu
        setHasOptionsMenu(true);

        // Create the list adapter; it is set on the list view once the fragment's activity is created.
        cursorAdapter = new ContactsCursorAdapter(this, getActivity());

        if (savedInstanceState != null) {
            // If the activity is being reconstructed, get the current search result and selected
            // item position, if any.
            searchQuery = savedInstanceState.getString(STATE_QUERY);
            // Missing key gives 0. X writes it only together with a non-empty query.
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_ITEM, 0);
        }

        // Create an AvatarLoader used to load thumbnail images, sized to the list item height
        FragmentActivity activity = getActivity();
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Avatar size follows the theme's preferred list item height in pixels. For example, 64dp
        // at density 2.0 gives 128.
        int imageSize = (int) typedValue.getDimension(metrics);
        avatarLoader = new AvatarLoader(this, activity, imageSize, 0);
        // Placeholder image shown until a contact's thumbnail is loaded.
        avatarLoader.loadingBitmap = BitmapFactory.decodeResource(avatarLoader.resources, R.drawable.ic_contact_picture_180_holo_light);
        avatarLoader.attach(getActivity().getSupportFragmentManager());

    }


    @Override public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu resource.
        inflater.inflate(R.menu.options_menu_contacts, menu);

        // Enable the Search View.
        MenuItem searchItem = menu.findItem(R.id.search);

        // With search disabled, the item is hidden and no search view is configured. With an
        // active query, it is hidden but still configured.
        if (!isSearchEnabled) {
            searchItem.setVisible(false);
            return;
        } else if (hasQuery) {
            searchItem.setVisible(false);
        }

        // Initialize the search manager that will attempt to find a search Activity that is capable of
        // searching for contacts.
        final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchMenuView = (SearchView) searchItem.getActionView();
        // Tell the search view to display the searchable configuration of this activity
        searchMenuView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        // React to changes of the search query.
        searchMenuView.setOnQueryTextListener(
                new ContactsSearchListener(15, this));
        searchItem.setOnActionExpandListener(new ContactsSearchCloseListener(20, this));

        // A restored query re-expands the search view and puts the text back.
        if (searchQuery != null) {
            searchItem.expandActionView();
            searchMenuView.setQuery(searchQuery, false);
        }
    }

    /**
     * Caches the views that onActivityCreated and onLoadFinished use later. Each field stays null if
     * the layout lacks its id.
     */
    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {

        ViewGroup view =  (ViewGroup)inflater.inflate(R.layout.contacts_list_fragment, container, false);
        searchEditText = view.findViewById(R.id.et_search_recipients);
        clearSearchButton = view.findViewById(R.id.iv_clear_search_button);
        searchIcon = view.findViewById(R.id.iv_search_icon);
        listContainer = view.findViewById(R.id.rl_search_ab_bottom);
        RelativeLayout contactsContainer = view.findViewById(R.id.rl_layout_landscape);
        newRecipientContainer = view.findViewById(R.id.rl_new_recipient_container);
        TextView addNewRecipient = view.findViewById(R.id.tv_add_as_new_recipient);
        newRecipientLabel = view.findViewById(R.id.tv_number);

        return view;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Close the hosting activity
            getActivity().finish();
            return true;
        }
        // The search item counts as handled with no action here. Any other item is reported
        // unhandled.
        return itemId == R.id.search;
    }

    @Override public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Typeface lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");

        Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");

        // Set up ListView, assign adapter and set some listeners. The adapter was previously
        // created when the fragment was created.
        setListAdapter(cursorAdapter);
        getListView().setOnItemClickListener(this);
        getListView().setOnScrollListener(new ContactsScrollListener(1, this));
        // A restored non-zero selection skips starting the loader here.
        if (selectedPosition == 0) {
            LoaderManager.getInstance(this).initLoader(CONTACTS_LOADER_ID_ALL_CONTACTS, null, this);
        }

        // Clears the flag ContactsListActivity set, so later calls to onCreateOptionsMenu hide
        // the search item.
        ContactsListFragment.isSearchEnabled = false;
        listContainer.setVisibility(View.VISIBLE);
        hideKeyboard();

        searchEditText.addTextChangedListener(new MaxLengthWatcher(1, this));
        clearSearchButton.setOnClickListener(new ClickHandler(this, 0));
        newRecipientContainer.setOnClickListener(new ClickHandler(this, 1));
        // Keeps the soft keyboard hidden whenever this window gains focus.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnContactsInteractionListener. Otherwise this fails with a
            // message naming the activity.
            listener = (OnContactsInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement OnContactsInteractionListener");
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // avatarLoader is created in onCreate, so this relies on onCreate having run first.
        avatarLoader.setActive(false);
    }

    @Override public final void onSaveInstanceState(Bundle outState) {
        // Save the search query and selected list item to the Bundle, so that it can be
        // restored when the fragment is created again.
        if (!TextUtils.isEmpty(searchQuery)) {
            outState.putString(STATE_QUERY, searchQuery);
            outState.putInt(STATE_SELECTED_ITEM, getListView().getCheckedItemPosition());
        }
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // For a non-empty result the new-recipient row is hidden. Only loader 1 feeds the adapter.
        if (cursor != null && cursor.getCount() > 0) {
            newRecipientContainer.setVisibility(View.GONE);
            switch (loader.getId()) {
                case CONTACTS_LOADER_ID_ALL_CONTACTS:
                    cursorAdapter.swapCursor(cursor);
                    break;
            }
        } else {
            // An empty cursor still replaces the adapter data so earlier rows disappear. A null
            // cursor leaves the adapter as it was.
            if (cursor != null) {
                cursorAdapter.swapCursor(cursor);
            }

            String number = searchEditText.getText().toString();

            // Offers the typed text as a new recipient only when it is all digits.
            if(TextUtils.isDigitsOnly(number)){
                newRecipientContainer.setVisibility(View.VISIBLE);
                // Type 3 and any unlisted value share the "Send to" wording. 2 is airtime and 4 is
                // a till request.
                if (ContactsListActivity.transferType == 3) {
                    newRecipientLabel.setText("Send to " + number);
                } else if (ContactsListActivity.transferType == 2) {
                    newRecipientLabel.setText("Buy airtime for " + number);
                } else if (ContactsListActivity.transferType == 4) {
                    newRecipientLabel.setText("Request till for " + number);
                } else {
                    newRecipientLabel.setText("Send to " + number);
                }
            }
        }
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        // If this is the loader for finding contacts in the Contact Provider
        switch (id) {
            case CONTACTS_LOADER_ID_ALL_CONTACTS: {
                // A null query lists all contacts. Otherwise the query is URI-encoded onto the
                // filter URI, e.g. "ann marie" becomes "ann%20marie".
                Uri contentUri = searchQuery == null
                        ? ContactsQuery.contentUri
                        : Uri.withAppendedPath(ContactsQuery.filterUri, Uri.encode(searchQuery));
                return new CursorLoader(
                        getActivity(),
                        contentUri,
                        ContactsQuery.projection,
                        ContactsQuery.selection,
                        null,
                        ContactsQuery.sortOrder
                );
            }
        }
        // Unknown loader ids get no loader.
        return null;
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        switch (loader.getId()) {
            case CONTACTS_LOADER_ID_ALL_CONTACTS:
                // Drops the loader's cursor from the adapter when the loader resets.
                cursorAdapter.swapCursor(null);
                break;
        }

    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Queries the Cursor Adapter for the selected contact, and its index
        Cursor currentCursor = cursorAdapter.getCursor();
        currentCursor.moveToPosition(position);
        // Column 2 holds the number. '-', '.', '^', ':' and ',' are stripped, so "555-01.23"
        // becomes "5550123". Spaces are kept.
        String phone = currentCursor.getString(2).replaceAll("[-.^:,]","");
        // The same contact is written to every transfer screen's static fields, whichever screen
        // opened the list. Columns 3 and 4 give name and detail.
        AirtimePurchaseFragment.restorePending = true;
        AirtimePurchaseFragment.savedPhone = phone;
        AirtimePurchaseFragment.savedAccount = currentCursor.getString(3);
        AirtimePurchaseFragment.imageUrl = currentCursor.getString(4);

        SendMoneyFragment.pendingRestore = true;
        SendMoneyFragment.savedNumber = phone;
        SendMoneyFragment.savedContact = currentCursor.getString(3);
        SendMoneyFragment.photoUrl = currentCursor.getString(4);

        LoyaltyTransferFragment.hasSavedContact = true;
        LoyaltyTransferFragment.savedPhoneNumber = phone;
        LoyaltyTransferFragment.savedAmountText = currentCursor.getString(3);
        LoyaltyTransferFragment.savedPhotoUrl = currentCursor.getString(4);

        CashTransferFragment.recipientName = currentCursor.getString(3);
        CashTransferFragment.recipientAccount = phone;

        CardLoadFragment.savedPhone = phone;

        RegionFilterFragment.hasPendingPhone = true;
        RegionFilterFragment.pendingPhone = phone;
        currentCursor.getString(3);

        // A Western Union transfer, if one is in progress, gets the number too.
        TransferData transfer = WesternUnionFragment.transferForm;
        if (transfer != null) {
            transfer.phoneNumber = phone;
        }

        // Only type 3 marks CashTransferFragment as selected. Its name and phone are set
        // regardless.
        if (ContactsListActivity.transferType == 3) {
            CashTransferFragment.reloadPending = true;
        }

        // Runs last, so the host acts only after every shared field is filled.
        listener.onPrimaryAction();
    }

    /**
     * Takes a typed number as the recipient, as if it were a contact of that name: it becomes the
     * list's only row and is picked like a tapped contact (the loader's next result replaces it).
     */
    public final void pickNumber(String number) {
        MatrixCursor row = new MatrixCursor(ContactsQuery.projection);
        row.addRow(new Object[]{0L, "", number, number, null});
        cursorAdapter.swapCursor(row);
        onItemClick(getListView(), null, 0, 0L);
    }

    /**
     * Hides virtual keyboard
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            getActivity().getCurrentFocus().clearFocus();
        }
    }
}
