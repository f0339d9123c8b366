/*
 * Runs a bill-payment screen that lists billers, saved and frequent bill accounts, recent items
 * and category banners, all kept in static lists shared with other classes. Activity creation, a
 * resume with a pending refresh, and pull-to-refresh each call loadBills. loadBills rebuilds the
 * adapters, replays the cached JSON from preferences through parseResponse and setupViews, then
 * starts DataLoadTask to fetch fresh data. filterBills narrows visibleBills from allBills as the
 * user searches, and the dialog helpers route their buttons to listener objects that receive this
 * fragment and an action code. Call order matters: onCreate loads the typefaces, onCreateView
 * finds the views and applies those typefaces, and onActivityCreated wires listeners before the
 * first load.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.developer.progressx.ProgressWheel;
import com.google.android.gms.internal.measurement.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

import app.tasks2.UiUpdateRunnable;
import app.tasks.MaxLengthWatcher;
import app.tasks.EditorActionHandler;
import app.async.ScreenTask;
import app.util.LoaderHelper;

public class BeneficiaryDialogFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
   /**
    * Only a starting value; onCreateView overwrites it with the float parsed from the
    * avatar_scale_factor string resource.
    */
   public static float fontScale = 0.3F;
   public static long lastTapTime;
   /**
    * Subset of allBills backing popularList; parseResponse refills it with every biller and
    * filterBills replaces it with the matches for a query. Being static, it is shared by every
    * instance of this fragment.
    */
   public static final ArrayList visibleBills = new ArrayList<>();
   /**
    * Full biller list parsed from the "billrs" key; setupViews also copies it into
    * MerchantListFragment.allMerchants.
    */
   public static final ArrayList allBills = new ArrayList<>();
   /**
    * Rendered by showRecentItems, which casts each entry to TransactionRecord and takes the first
    * two characters of its accountNumber.
    */
   public static final ArrayList recentItems = new ArrayList<>();
   public static final ArrayList frequentBills = new ArrayList<>();
   public static final ArrayList beneficiaryBills = new ArrayList<>();
   public static final ArrayList frequentBuyGoods = new ArrayList<>();
   public static final ArrayList beneficiaryBuyGoods = new ArrayList<>();
   public static final ArrayList categories = new ArrayList<>();
   /**
    * Reset to 0 by parseResponse whenever a new response is parsed.
    */
   public static int selectedIndex = 0;
   /**
    * Cleared by parseResponse and refilled with a copy of beneficiaryBills in setupViews, so it
    * lags until setupViews runs.
    */
   public static final ArrayList sortedBills = new ArrayList<>();
   /**
    * A value of 1 asks the next resume to rebuild adapters and reload; onResume clears it back to 0
    * first.
    */
   public static int refreshPending;
   public TextView emptyText;
   public TextView subtitleText;
   public TextView footerText;
   public LinearLayout browseLayout;
   public EditText searchBox;
   public ImageView clearIcon;
   public ImageView searchIcon;
   public ProgressDialog progressDialog;
   public PaymentOptionsAdapter billAdapter;
   public AlertDialog confirmDialog;
   public AlertDialog sorryDialog;
   public BillAccountListAdapter frequentAdapter;
   public BillAccountListAdapter beneficiaryAdapter;
   public DecimalFormat decimalFormat;
   public AlertDialog addChoiceDialog;
   public AlertDialog editDialog;
   /** The bill-number input dialog of a saved bill row (ItemClickListener2 kind 7). */
   public AlertDialog dialog;
   public AlertDialog deleteDialog;
   public SwipeRefreshLayout refreshLayout;
   public SharedTabPagerAdapter tabAdapter;
   public BannerPagerAdapter bannerAdapter;
   public ScrollView scrollView;
   public ImageView tab1Icon;
   public ImageView tab2Icon;
   public ImageView tab3Icon;
   public ImageView tab4Icon;
   public ImageView tab5Icon;
   public ImageView listIcon;
   public LinearLayout cardLayout;
   public ImageView backIcon;
   public ProgressWheel progressWheel;
   public LinearLayout emptyLayout;
   public TextView titleText;
   public RelativeLayout emptyState;
   public LinearLayout listContainer;
   public LinearLayout footerLayout;
   public ImageView searchButton;
   public Typeface lightTypeface;
   public Typeface regularTypeface;
   public Typeface mediumTypeface;
   public ImageView infoIcon;
   public Typeface semiBoldTypeface;
   public ListView frequentList;
   public ListView popularList;
   public ViewPager tabPager;
   public ViewPager categoryPager;
   public MyApplication app;
   public SharedPreferences prefs;
   public SharedPreferences.Editor prefsEditor;
   public TextView headerTitle;
   public TextView sectionTitle;
   public final int pageType = 1;
   public boolean expanded = false;
   public int tabIndex = 0;
   /**
    * Holds the last query that matched no biller in filterBills; successful queries do not update
    * it.
    */
   public String lastQuery = "";
   public String pendingQuery = "";
   /** How many search edits the list has filtered; the lists are hidden only before the first. */
   public int itemCount;
   /** Runs screen updates that must wait for the current layout pass (see PagerChangeListener). */
   public final android.os.Handler updateHandler = new android.os.Handler(android.os.Looper.getMainLooper());

   static {
      new ArrayList<>();
      refreshPending = 0;
   }

   /**
    * Builds the delete confirmation for one saved record; DELETE is routed to SavedBillDialogClickListener
    * with the record so it knows what to remove.
    */
   public static void showDeleteConfirm(BeneficiaryDialogFragment fragment, SavedAccountRecord record) {
      AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
      View layout = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_two_buttons, null);
      TextView titleView = (TextView) layout.findViewById(R.id.dialog_title_text);
      TextView messageView = (TextView) layout.findViewById(R.id.dialog_message_text);
      TextView positiveButton = (TextView) layout.findViewById(R.id.dialog_positive_button);
      TextView negativeButton = (TextView) layout.findViewById(R.id.dialog_negative_button);
      // The record's status name and key are joined into the message before HTML formatting; for
      // example, status name "Water" and key "1234" give "Delete Water account 1234?".
      messageView.setText(MyApplication.formatHtml("Delete " + record.status.name + " account " + record.key + "?"));
      titleView.setText("Please confirm");
      positiveButton.setText("DELETE");
      // With the negative button hidden, the dialog can be dismissed without deleting only by back
      // press or an outside touch, which setCancelable and setCanceledOnTouchOutside allow below.
      negativeButton.setVisibility(View.GONE);
      titleView.setTypeface(fragment.regularTypeface);
      messageView.setTypeface(fragment.lightTypeface);
      positiveButton.setTypeface(fragment.regularTypeface);
      negativeButton.setTypeface(fragment.regularTypeface);
      negativeButton.setText("CANCEL");
      // The created dialog is stored in deleteDialog before its window is adjusted, so the window
      // settings below apply to that stored instance before show.
      Window window = (fragment.deleteDialog = DialogHelper.createDialog(messageView, 0.0F, 1.3F, builder, layout)).getWindow();
      WindowManager.LayoutParams attributes = fragment.deleteDialog.getWindow().getAttributes();
      attributes.gravity = Gravity.CENTER;
      window.setAttributes(attributes);
      // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      fragment.deleteDialog.setCancelable(true);
      fragment.deleteDialog.setCanceledOnTouchOutside(true);
      // Action code 3 together with the record tells SavedBillDialogClickListener which saved
      // account to act on.
      positiveButton.setOnClickListener(new SavedBillDialogClickListener(fragment, record, 3));
      negativeButton.setOnClickListener(new BillPaymentClickListener(fragment, 6));
      fragment.deleteDialog.show();
   }

   /**
    * Shows a one-button error dialog titled "Sorry" with the given message, built on a Holo light
    * dialog theme wrapper; OKAY is handled by BillPaymentClickListener with code 10, and back or
    * an outside touch also closes it.
    */
   public static void showSorryDialog(BeneficiaryDialogFragment fragment, String message) {
      ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(),
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
      AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
      View layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_two_buttons, null);
      TextView titleView = (TextView) layout.findViewById(R.id.dialog_title_text);
      TextView messageView = (TextView) layout.findViewById(R.id.dialog_message_text);
      TextView positiveButton = (TextView) layout.findViewById(R.id.dialog_positive_button);
      TextView negativeButton = (TextView) layout.findViewById(R.id.dialog_negative_button);
      DialogHelper.setTitleAndMessage(message, messageView, titleView, "Sorry");
      positiveButton.setText("OKAY");
      negativeButton.setVisibility(View.GONE);
      titleView.setTypeface(fragment.regularTypeface);
      messageView.setTypeface(fragment.lightTypeface);
      positiveButton.setTypeface(fragment.mediumTypeface);
      negativeButton.setTypeface(fragment.mediumTypeface);
      negativeButton.setVisibility(View.GONE);
      Window window = (fragment.sorryDialog = DialogHelper.createDialog(messageView, 0.0F, 1.3F, builder, layout)).getWindow();
      WindowManager.LayoutParams attributes = fragment.sorryDialog.getWindow().getAttributes();
      attributes.gravity = Gravity.CENTER;
      window.setAttributes(attributes);
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      fragment.sorryDialog.setCancelable(true);
      fragment.sorryDialog.setCanceledOnTouchOutside(true);
      positiveButton.setOnClickListener(new BillPaymentClickListener(fragment, 10));
      fragment.sorryDialog.show();
   }

   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      progressDialog = new ProgressDialog(getActivity());
      refreshLayout.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3, R.color.refresh_color_4);
      refreshLayout.setOnRefreshListener(this);
      browseLayout.setOnClickListener(new BillPaymentClickListener(this, 2));
      // A negative margin makes neighbouring pages of the top pager overlap by 15 pixels instead
      // of leaving a gap.
      tabPager.setPageMargin(-15);
      tab1Icon.setImageResource(R.drawable.ic_menu_icon);
      // Each icon and layout uses the same listener class, and the integer code selects which
      // action it performs.
      tab1Icon.setOnClickListener(new BillPaymentClickListener(this, 8));
      tab2Icon.setOnClickListener(new BillPaymentClickListener(this, 11));
      tab3Icon.setOnClickListener(new BillPaymentClickListener(this, 12));
      tab4Icon.setOnClickListener(new BillPaymentClickListener(this, 13));
      tab5Icon.setOnClickListener(new BillPaymentClickListener(this, 14));
      listIcon.setOnClickListener(new BillPaymentClickListener(this, 15));
      backIcon.setOnClickListener(new BillPaymentClickListener(this, 16));
      emptyState.setOnClickListener(new BillPaymentClickListener(this, 17));
      infoIcon.setOnClickListener(new BillPaymentClickListener(this, 0));
      // Editor actions from the search box go to EditorActionHandler with code 3, and the keyboard
      // action key is labelled "Search".
      searchBox.setOnEditorActionListener(new EditorActionHandler(3, this));
      searchBox.setImeActionLabel("Search", 2);
      searchButton.setOnClickListener(new BillPaymentClickListener(this, 1));
      loadBills();
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
      regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
      mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
      semiBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      View view = (ViewGroup) inflater.inflate(R.layout.fragment_beneficiary_dialog, group, false);
      scrollView = (ScrollView) view.findViewById(R.id.content_scroll);
      LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.fragment_header_layout);
      tabPager = (ViewPager) view.findViewById(R.id.fragment_top_pager);
      categoryPager = (ViewPager) view.findViewById(R.id.bottom_pager);
      cardLayout = (LinearLayout) view.findViewById(R.id.tills_container);
      emptyLayout = (LinearLayout) view.findViewById(R.id.empty_state_layout);
      emptyState = (RelativeLayout) view.findViewById(R.id.loading_layout);
      listContainer = (LinearLayout) view.findViewById(R.id.popular_container);
      CardView cardView = (CardView) view.findViewById(R.id.fragment_beneficiary_dialog_card_view);
      searchButton = (ImageView) view.findViewById(R.id.fragment_back_icon);
      footerLayout = (LinearLayout) view.findViewById(R.id.category_container);
      LinearLayout sectionLayout = (LinearLayout) view.findViewById(R.id.footer_total);
      titleText = (TextView) view.findViewById(R.id.total_title);
      tab1Icon = (ImageView) view.findViewById(R.id.fragment_menu_icon);
      tab2Icon = (ImageView) view.findViewById(R.id.filter_icon);
      tab3Icon = (ImageView) view.findViewById(R.id.sort_icon);
      tab4Icon = (ImageView) view.findViewById(R.id.view_icon);
      tab5Icon = (ImageView) view.findViewById(R.id.layout_icon);
      refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
      headerTitle = (TextView) view.findViewById(R.id.fragment_beneficiary_dialog_header_title);
      sectionTitle = (TextView) view.findViewById(R.id.fragment_section_title);
      emptyText = (TextView) view.findViewById(R.id.fragment_beneficiary_dialog_empty_text);
      subtitleText = (TextView) view.findViewById(R.id.fragment_beneficiary_dialog_balance_label);
      footerText = (TextView) view.findViewById(R.id.popular_title);
      popularList = (ListView) view.findViewById(R.id.popular_list);
      frequentList = (ListView) view.findViewById(R.id.frequent_list);
      browseLayout = (LinearLayout) view.findViewById(R.id.search_container);
      searchBox = (EditText) view.findViewById(R.id.search_edit);
      clearIcon = (ImageView) view.findViewById(R.id.clear_image);
      searchIcon = (ImageView) view.findViewById(R.id.fragment_bank_search_search_icon);
      listIcon = (ImageView) view.findViewById(R.id.fragment_search_icon);
      backIcon = (ImageView) view.findViewById(R.id.fragment_sort_icon);
      progressWheel = (ProgressWheel) view.findViewById(R.id.loading_wheel);
      infoIcon = (ImageView) view.findViewById(R.id.menu_icon);
      headerTitle.setTypeface(mediumTypeface);
      sectionTitle.setTypeface(mediumTypeface);
      emptyText.setTypeface(mediumTypeface);
      subtitleText.setTypeface(semiBoldTypeface);
      footerText.setTypeface(lightTypeface);
      titleText.setTypeface(regularTypeface);
      fontScale = Float.parseFloat(getResources().getString(R.string.avatar_scale_factor));
      app = (MyApplication) getActivity().getApplication();
      // A US-locale NumberFormat is cast to DecimalFormat and given ',' as its grouping separator,
      // so 1234567.5 formats as "1,234,567.5"; the account adapters receive this format.
      DecimalFormatSymbols symbols = (decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US))
            .getDecimalFormatSymbols();
      symbols.setGroupingSeparator(',');
      decimalFormat.setDecimalFormatSymbols(symbols);
      // The preferences opened here hold the cached response read by loadBills and the biller
      // string written by parseResponse.
      prefsEditor = (prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE)).edit();
      return view;
   }

   @Override
   public final void onResume() {
      super.onResume();
      if (refreshPending == 1) {
         refreshPending = 0;
         bindAdapters();
         loadBills();
      }
   }

   @Override
   public final void onRefresh() {
      loadBills();
   }

   /**
    * Sorts visibleBills with NameComparator(1), notifies every adapter, copies the static lists
    * and attaches the search and pager listeners. Each call adds another text watcher and two more
    * page listeners. Any exception is printed, and the steps after the failing one are skipped.
    */
   public final void setupViews() {
      try {
         scrollView.setVisibility(View.VISIBLE);
         backIcon.setVisibility(View.VISIBLE);
         Collections.sort(visibleBills, new NameComparator(1));
         emptyText.setVisibility(View.GONE);
         refreshAdapters();
         // LoaderHelper sizes popularList from its child rows after the sorted list has been
         // pushed to the adapters.
         LoaderHelper.setListViewHeightBasedOnChildren(popularList);
         searchBox.addTextChangedListener(new MaxLengthWatcher(25, this));
         clearIcon.setOnClickListener(new BillPaymentClickListener(this, 9));
         ArrayList list = sortedBills;
         list.clear();
         list.addAll(beneficiaryBills);
         list.size();
         // MerchantListFragment's static list is cleared and refilled from allBills, so both
         // screens see the same biller set.
         ArrayList merchants = MerchantListFragment.allMerchants;
         merchants.clear();
         merchants.addAll(allBills);
         refreshAdapters();
         // Index 0 tags the listener for the top pager and index 1 for the category pager.
         tabPager.addOnPageChangeListener(new PaybillSwipeRefreshPageListener(this, 0));
         categoryPager.addOnPageChangeListener(new PaybillSwipeRefreshPageListener(this, 1));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Rebuilds listContainer with one inflated row per recentItems entry, each showing the account
    * number and its first two characters in upper case as an initial, e.g. "ab1234" becomes "AB".
    * An account number shorter than two characters makes substring throw. A click on a row goes to
    * ItemClickListener2 kind 7 with the row index and record.
    */
   public final void showRecentItems() {
      emptyState.setVisibility(View.GONE);
      ArrayList items = recentItems;
      items.size();
      progressWheel.setVisibility(View.GONE);
      // Old rows are removed first so repeated calls do not stack duplicate rows.
      listContainer.removeAllViews();
      listContainer.setVisibility(View.VISIBLE);
      footerLayout.setVisibility(View.GONE);
      if (items.size() > 0) {
         for (int i = 0; i < items.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_tills, listContainer, false);
            TextView initialsView = (TextView) view.findViewById(R.id.icon_initial_view);
            TextView nameView = (TextView) view.findViewById(R.id.styled_text_view);
            initialsView.setTypeface(lightTypeface);
            nameView.setTypeface(regularTypeface);
            nameView.setText(((TransactionRecord) items.get(i)).accountNumber);
            initialsView.setText(((TransactionRecord) items.get(i)).accountNumber.substring(0, 2).toUpperCase());
            initialsView.setVisibility(View.VISIBLE);
            TransactionRecord record = (TransactionRecord) items.get(i);
            view.setOnClickListener(new ItemClickListener2(this, i, record, 7));
            // Adding the row to the screen is posted through UiUpdateRunnable code 27 instead of
            // being done inline.
            getActivity().runOnUiThread(new UiUpdateRunnable(this, view, 27));
         }
      }
   }

   public final void loadBills() {
      // Adapters must exist before setupViews, because refreshAdapters calls notifyDataSetChanged
      // on each of them.
      bindAdapters();
      // Show the cached response first, then refresh from the server
      try {
         String cached = prefs.getString("PS_MERCHANT_CATEGORIZATION_CACHE_PAYBILL", "");
         // The cache is replayed only when it is non-blank; a JSON or parse error is swallowed and
         // the network load below still starts.
         if (cached != null && !cached.trim().isEmpty()) {
            parseResponse(new JSONObject(cached));
            setupViews();
         }
      } catch (Exception e) {
         e.toString();
      }
      // The thread-pool executor lets DataLoadTask run alongside other AsyncTasks instead of
      // waiting in the default serial queue.
      new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
   }

   public final void loadAccounts() {
      // Starts ScreenTask on the thread-pool executor, in the same way loadBills starts
      // DataLoadTask.
      new ScreenTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
   }

   public final void hideKeyboard() {
      // "input_method" is the system service name for the InputMethodManager.
      InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService("input_method");
      // Nothing happens when no view has focus; otherwise the keyboard is hidden for the focused
      // window and focus is cleared.
      if (getActivity().getCurrentFocus() != null) {
         inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
         getActivity().getCurrentFocus().clearFocus();
      }
   }

   /**
    * Creates fresh adapters over the static lists each time and attaches them to popularList,
    * frequentList and the two pagers. beneficiaryAdapter is created and notified but not set on
    * any view here.
    */
   public final void bindAdapters() {
      PaymentOptionsAdapter paymentAdapter = billAdapter = new PaymentOptionsAdapter(1, getActivity(), app, visibleBills);
      popularList.setAdapter(paymentAdapter);
      billAdapter.notifyDataSetChanged();
      (beneficiaryAdapter = new BillAccountListAdapter(this, app, beneficiaryBills, decimalFormat)).notifyDataSetChanged();
      BillAccountListAdapter accountAdapter = frequentAdapter = new BillAccountListAdapter(this, app, frequentBills, decimalFormat);
      frequentList.setAdapter(accountAdapter);
      frequentAdapter.notifyDataSetChanged();
      SharedTabPagerAdapter pagerAdapter = tabAdapter = new SharedTabPagerAdapter(this, getChildFragmentManager(), 14);
      tabPager.setAdapter(pagerAdapter);
      tabAdapter.notifyDataSetChanged();
      BannerPagerAdapter banner = bannerAdapter = new BannerPagerAdapter(getActivity(), categories, 0);
      categoryPager.setAdapter(banner);
      bannerAdapter.notifyDataSetChanged();
   }

   /**
    * Clears all eight static lists and selectedIndex before reading, so old and new data never
    * mix. Each JSON key is optional, and a missing key leaves its list empty. Exceptions are
    * swallowed, so a failure keeps the lists filled before it; for example, if "frequentbillrs"
    * fails to parse, billers and saved bills stay filled while frequent goods and categories stay
    * empty.
    */
   public final void parseResponse(JSONObject object) {
      ArrayList visible = visibleBills;
      visible.clear();
      ArrayList all = allBills;
      all.clear();
      ArrayList frequent = frequentBills;
      frequent.clear();
      ArrayList beneficiaries = beneficiaryBills;
      beneficiaries.clear();
      ArrayList frequentGoods = frequentBuyGoods;
      frequentGoods.clear();
      ArrayList beneficiaryGoods = beneficiaryBuyGoods;
      beneficiaryGoods.clear();
      ArrayList categoryList = categories;
      categoryList.clear();
      sortedBills.clear();
      selectedIndex = 0;
      try {
         if (object.has("billrs")) {
            String billers = object.getString("billrs");
            // The raw biller string is saved under PS_MERCHANTS, and commit writes it
            // synchronously before parsing.
            prefsEditor.putString("PS_MERCHANTS", billers);
            prefsEditor.commit();
            all.addAll(AppUtils.parseBillers(billers));
            // visibleBills starts as the full biller list until filterBills narrows it.
            visible.addAll(all);
         }
         if (object.has("beneficiarybillrs")) {
            beneficiaries.addAll(AppUtils.parseSavedBills(object.getString("beneficiarybillrs")));
            beneficiaries.size();
         }
         if (object.has("beneficiarybuygoods")) {
            beneficiaryGoods.addAll(AppUtils.parseTills(object.getString("beneficiarybuygoods")));
         }
         if (object.has("frequentbillrs")) {
            frequent.addAll(AppUtils.parseFrequentBills(object.getString("frequentbillrs")));
         }
         if (object.has("frequentbuygoods")) {
            frequentGoods.addAll(AppUtils.parseTills(object.getString("frequentbuygoods")));
         }
         if (object.has("categories")) {
            categoryList.addAll(AppUtils.parseCategories(object.getString("categories")));
         }
      } catch (Exception e) {
         e.toString();
      }
   }

   public final void refreshAdapters() {
      beneficiaryAdapter.notifyDataSetChanged();
      frequentAdapter.notifyDataSetChanged();
      billAdapter.notifyDataSetChanged();
      bannerAdapter.notifyDataSetChanged();
      tabAdapter.notifyDataSetChanged();
      categoryPager.setAdapter(bannerAdapter);
      bannerAdapter.notifyDataSetChanged();
      tabPager.setAdapter(tabAdapter);
      tabAdapter.notifyDataSetChanged();
   }

   /**
    * Matching lowercases the bill name, account number and query, so case does not affect matches.
    */
   public final void filterBills(String query) {
      ArrayList visible = visibleBills;
      visible.clear();
      ArrayList all = allBills;
      // A null or empty query restores the full list. Otherwise a bill is kept when its name or
      // account number contains the query, so "wat" matches "Water Co".
      if (query != null && !query.equals("")) {
         for (TransactionRecord record : (ArrayList<TransactionRecord>) all) {
            if (!record.name.toLowerCase().contains(query.toLowerCase()) && !record.accountNumber.toLowerCase().contains(query.toLowerCase())) {
               continue;
            }
            visible.add(record);
         }
         // With matches the popular list shows; with none the section title changes, the empty
         // layout replaces the list and the query is kept in lastQuery.
         if (!visible.isEmpty()) {
            sectionTitle.setText("Popular Bills");
            popularList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
         } else {
            sectionTitle.setText("Vooma Paybill");
            popularList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            this.lastQuery = query;
         }
      } else {
         sectionTitle.setText("Popular Bills");
         visible.addAll(all);
         popularList.setVisibility(View.VISIBLE);
      }
      PaymentOptionsAdapter adapter = billAdapter;
      // Both branches assign visibleBills and notify, so the adapter's mode does not change the
      // result.
      switch (adapter.mode) {
      case 0:
         adapter.items = visible;
         adapter.notifyDataSetChanged();
         break;
      default:
         adapter.items = visible;
         adapter.notifyDataSetChanged();
         break;
      }
   }

   /**
    * Opens an edit dialog pre-filled from the record. The description is shown unless it is empty
    * or the literal "null", and the kind only when it is above 0, with its ordinal text from
    * AppUtils. SAVE passes the three fields and the record to FormSubmitListener code 0, and
    * CANCEL goes to BillPaymentClickListener code 7.
    */
   public final void showEditDialog(SavedAccountRecord record) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_beneficiary_dialog, null);
      TextView titleView = (TextView) layout.findViewById(R.id.dialog_title_text);
      TextView keyLabel = (TextView) layout.findViewById(R.id.dialog_key_label);
      TextView descriptionLabel = (TextView) layout.findViewById(R.id.dialog_description_label);
      TextView kindLabel = (TextView) layout.findViewById(R.id.kind_label);
      TextView kindHint = (TextView) layout.findViewById(R.id.kind_hint);
      TextView kindText = (TextView) layout.findViewById(R.id.kind_text);
      EditText keyEdit = (EditText) layout.findViewById(R.id.key_edit);
      EditText descriptionEdit = (EditText) layout.findViewById(R.id.description_edit);
      EditText kindEdit = (EditText) layout.findViewById(R.id.kind_edit);
      TextView saveButton = (TextView) layout.findViewById(R.id.dialog_positive_button);
      TextView cancelButton = (TextView) layout.findViewById(R.id.dialog_negative_button);
      titleView.setText("Edit");
      saveButton.setText("SAVE");
      cancelButton.setText("CANCEL");
      titleView.setTypeface(regularTypeface);
      keyLabel.setTypeface(lightTypeface);
      descriptionLabel.setTypeface(lightTypeface);
      kindLabel.setTypeface(lightTypeface);
      kindHint.setTypeface(lightTypeface);
      saveButton.setTypeface(regularTypeface);
      cancelButton.setTypeface(regularTypeface);
      keyEdit.setText(record.key);
      if (!record.description.equals("") && !record.description.equals("null")) {
         descriptionEdit.setText(record.description);
      }
      int kind = record.kind;
      if (kind > 0) {
         kindEdit.setText(String.valueOf(kind));
         kindText.setText(AppUtils.ordinalSuffix(record.kind));
      }
      builder.setView(layout);
      Window window = (editDialog = builder.create()).getWindow();
      WindowManager.LayoutParams attributes = editDialog.getWindow().getAttributes();
      attributes.gravity = Gravity.CENTER;
      window.setAttributes(attributes);
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      editDialog.setCancelable(true);
      editDialog.setCanceledOnTouchOutside(true);
      saveButton.setOnClickListener(new FormSubmitListener(this, keyEdit, descriptionEdit, kindEdit, record, 0));
      cancelButton.setOnClickListener(new BillPaymentClickListener(this, 7));
      editDialog.show();
      // The watchers are added after the fields are filled, so the pre-filled text does not
      // trigger them.
      keyEdit.addTextChangedListener(new NameTextWatcher(keyEdit, 0));
      descriptionEdit.addTextChangedListener(new NameTextWatcher(descriptionEdit, 1));
      kindEdit.addTextChangedListener(new ReminderDayTextWatcher(this, kindEdit, kindText, 0));
   }
}
