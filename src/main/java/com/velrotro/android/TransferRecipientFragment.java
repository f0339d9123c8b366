/*
 * Lists saved recipients from the static visibleRecipients list and lets the user search them,
 * offering a transfer to the typed number when nothing matches. onActivityCreated reads
 * UserRecipientsActivity.mode. In the other modes it copies the current visible list into
 * allRecipients as the search source and attaches the search watcher and the clear and
 * transfer-row listeners. filterRecipients rebuilds visibleRecipients from allRecipients and
 * decides whether the transfer row shows. onCreateView must run first, because it binds the views
 * the other methods use.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class TransferRecipientFragment extends Fragment
{
	public TransactionAdapter adapter;
	public MyApplication app;
	public TextView transferLabel;
	public RelativeLayout transferRow;
	public ImageView clearIcon;
	public EditText searchBox;
	public ImageView backIcon;
	public AlertDialog optionsDialog;
	public ListView listView;
	public AlertDialog infoDialog;
	/** The remove-recipient confirmation (DeleteConfirmClickListener mode 0 builds it; its buttons close it). */
	public AlertDialog errorDialog;
	public Typeface lightFont;
	public Typeface mediumFont;
	public Typeface regularFont;
	public DecimalFormat amountFormat;
	/**
	 * Static and shared by every instance. visibleRecipients is what the adapter shows, and
	 * allRecipients is the full set that filterRecipients searches.
	 */
	public static final ArrayList visibleRecipients;
	public static final ArrayList allRecipients;

	static {
		visibleRecipients = new ArrayList();
		allRecipients = new ArrayList();
	}	

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SharedPreferences prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefseditor = prefs.edit();
		this.amountFormat = (DecimalFormat)NumberFormat.getInstance(Locale.US);
		DecimalFormatSymbols symbols = this.amountFormat.getDecimalFormatSymbols();
		symbols.setGroupingSeparator(',');
		this.amountFormat.setDecimalFormatSymbols(symbols);
		this.app = (MyApplication) getActivity().getApplication();
		// Read once, from a static on UserRecipientsActivity, when the fragment's activity is
		// created.
		final int selectedMode = UserRecipientsActivity.mode;

		// Modes 5 to 8 show the list without search or transfer actions
		if (!(selectedMode == 7) && 
				!(selectedMode == 5) && 
				!(selectedMode == 6) && 
				!(selectedMode == 8)) {
			// Whatever visibleRecipients holds at this point becomes the full search set. In the
			// skipped modes, allRecipients keeps its earlier contents and no listeners are
			// attached.
			TransferRecipientFragment.allRecipients.clear();
			TransferRecipientFragment.allRecipients.addAll(TransferRecipientFragment.visibleRecipients);
			this.searchBox.addTextChangedListener(new IndexedTextWatcher(4, this));
			this.clearIcon.setOnClickListener(new SearchActionListener(this, 1));

			this.transferRow.setOnClickListener(new SearchActionListener(this, 0));
		}

		// The adapter is built in every mode, always over the static visible list.
		this.adapter = new TransactionAdapter(this, this.app, TransferRecipientFragment.visibleRecipients);
		this.listView.setAdapter(this.adapter);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Focus goes to the search box only when there is nothing to show.
		if (TransferRecipientFragment.visibleRecipients.isEmpty())
			this.searchBox.requestFocus();
	}	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		this.mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
		this.regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
	}	

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_recipient_list, container, false);
		this.listView = (ListView) root.findViewById(android.R.id.list);

		this.searchBox = (EditText) root.findViewById(R.id.searchBox);
		this.clearIcon = (ImageView) root.findViewById(R.id.backIcon);
		this.backIcon = (ImageView) root.findViewById(R.id.seachIcon);

		RelativeLayout filterBar = (RelativeLayout) root.findViewById(R.id.filterBar);
		RelativeLayout transferRowHolder = (RelativeLayout) root.findViewById(R.id.transferRowHolder);
		this.transferRow = (RelativeLayout) root.findViewById(R.id.transferRow);
		TextView textView = (TextView) root.findViewById(R.id.textView2);
		this.transferLabel = (TextView) root.findViewById(R.id.textView1);
		return root;
	}	

	@Override
	public final void onResume() {
		super.onResume();
		if (this.app == null)
			this.app = (MyApplication) getActivity().getApplication();

	}

	/**
	 * An empty key restores the full set and hides the transfer row. Otherwise records match by
	 * case-insensitive substring on description or key, and the row shows only when nothing
	 * matches. The local variables refer to the same static lists.
	 */
	public final void filterRecipients(String key) {
		ArrayList visibleRecipients = TransferRecipientFragment.visibleRecipients;
		visibleRecipients.clear();
		ArrayList allRecipients = TransferRecipientFragment.allRecipients;

		if (key == null || key.equals("")) {
			visibleRecipients.addAll(allRecipients);
			this.transferRow.setVisibility(View.GONE);
		} else {
			for (SavedAccountRecord recipient : (ArrayList<SavedAccountRecord>) allRecipients) {
				if (recipient.description.toLowerCase().contains(key.toLowerCase()) || recipient.key.toLowerCase().contains(key.toLowerCase())) {
					visibleRecipients.add(recipient);
					continue;
				}
			}

			if (!visibleRecipients.isEmpty()){
				this.transferRow.setVisibility(View.GONE);
			}else{
				// Offer a direct transfer when the search text is a number
				if (TextUtils.isDigitsOnly(key)) {
					// The key is non-empty here, because the empty case returned the full list
					// above. Typing "0712" with no matching recipient shows the row labelled
					// "Transfer cash to 0712", while "ab" with no match keeps it hidden.
					this.transferRow.setVisibility(View.VISIBLE);
					this.transferLabel.setText("Transfer cash to " + key);
				}else{
					this.transferRow.setVisibility(View.GONE);
				}
			}
		}
		this.adapter.notifyDataSetChanged();
	}
}
