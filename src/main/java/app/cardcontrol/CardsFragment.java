/*
 * Shows a user's cards in a slider and loads them, or one card's balance, through CardFetchTask.
 * After the activity is created, the fragment wires its click and page listeners and calls
 * requestPasscode. That call either reuses a PIN saved in settings.postalCode or opens
 * PasscodeActivity, and then continues in onActivityResult under request code 522. fetchCardData
 * starts the task with request type 1 for the card list or 2 for the balance. The task writes its
 * results into this class's static fields and then calls showCards. The static lists and status
 * fields are shared by every instance and every task.
 */
package app.cardcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.islamkhsh.CardSliderViewPager;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.CardServices.RequestCardActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import util.BundleFactory;

import app.pager.PageChangeHandler;

import app.cards.ui.CompactCardAdapter;

import app.cards.model.CardEntry;
import app.items.CountryItem;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class CardsFragment extends Fragment {

  /**
   * 1 requests the card list and 2 requests a balance. The value is reset to 1 each time
   * onActivityCreated runs.
   */
  public static int requestType = 1;
  public static final int unusedCode = 0;
  public static String countriesJson = "";
  /**
   * showCards hands this list to the adapter by reference, so the task's clear and refill change
   * what the slider shows.
   */
  public static final ArrayList<CardEntry> cards = new ArrayList<CardEntry>();
  public static final ArrayList<CountryItem> currencies = new ArrayList<CountryItem>();
  public String pin = "";
  public String cardUid = "";
  public String cardNumber = "";
  public String customerId = "";
  public String expiryDate = "";
  public String availableBalance = "";
  public String currency = "";
  public String cardsJson = "";
  /**
   * Set by CardFetchTask: 1 and 3 mean success, 404 an expired session, and 4 a local failure.
   */
  public static int statusCode;
  public static String statusMessage;
  /**
   * Always 1; both request kinds pass it to the server call.
   */
  public final int cardMode = 1;
  public CompactCardAdapter cardAdapter;
  public SharedPreferences.Editor prefsEditor;
  public MyApplication app;
  public FirebaseAnalytics analytics;
  public RelativeLayout countryLayout, merchantLayout, dateLayout, regionLayout, submitLayout;
  public LinearLayout cardListLayout;
  public CardSliderViewPager cardSliderPager;
  /**
   * Index into the adapter's items. showCards checks it against the item count before using it.
   */
  public int selectedCardIndex;
  public AlertDialog dialog;

  static {
    new ArrayList<>();
  }

  /**
   * Every detail is written into static fields of TransactionStatusActivity, not intent extras,
   * before the activity is started. The reference field receives the message as well.
   */
  public static void launchTransactionStatus(
      @NonNull CardsFragment fragment, @NonNull String message) {
    TransactionStatusActivity.transactionType = 4;

    TransactionStatusActivity.transactionDetail = message;

    TransactionStatusActivity.transactionReference = message;

    TransactionStatusActivity.tagCategory = "";

    TransactionStatusActivity.statusText = "FETCH CARD BALANCE";

    TransactionStatusActivity.transactionAmount = 0.00;

    TransactionStatusActivity.operationCode = "OCP_CARDBALANCE";

    TransactionStatusActivity.categoryId = 1;

    Intent intent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);

    fragment.startActivity(intent);
  }

  /**
   * Only status 1 logs the success event, with value 0.00 and the app's country currency. Any
   * other status, including 3 and 404, logs transaction_failed with the action name.
   */
  public static void logTransactionEvent(
      @NonNull CardsFragment fragment, int status, String serviceType) {

    if (status == 1) {

      Bundle params = new Bundle();
      params.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(0.00));
      params.putString(FirebaseAnalytics.Param.CURRENCY, AppUtils.getCountryCurrency(fragment.app));
      fragment.analytics.logEvent("save_personal_accident_quotes", params);
    } else {
      Bundle params = BundleFactory.bundleOf("service", serviceType);
      fragment.analytics.logEvent("transaction_failed", params);
    }
  }

  @Override
  public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // analytics, prefsEditor and app must be set before requestPasscode runs, because
    // CardFetchTask uses all three.
    this.analytics = FirebaseAnalytics.getInstance(getActivity());

    this.prefsEditor =
        getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();

    this.app = (MyApplication) getActivity().getApplication();

    requestType = 1;

    // These layouts are assigned in onCreateView, which the fragment lifecycle runs before this
    // method.
    this.merchantLayout.setOnClickListener(new CardServicesClickListener(this, 0));

    this.countryLayout.setOnClickListener(new CardServicesClickListener(this, 1));

    this.dateLayout.setOnClickListener(new CardServicesClickListener(this, 2));

    this.submitLayout.setOnClickListener(new CardServicesClickListener(this, 3));

    this.regionLayout.setOnClickListener(new CardServicesClickListener(this, 4));

    // follows the card on show in the slider
    this.cardSliderPager.addOnPageChangeListener(new PageChangeHandler(5, this));

    int densityDpi = getResources().getDisplayMetrics().densityDpi;

    this.requestPasscode(requestType);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Only the passcode request is handled. Data is loaded only when the result is OK and the
    // stored passcode is non-empty; otherwise nothing happens.
    if (requestCode == 522) {
      // app is set in onActivityCreated, so it is read again here in case it is still null.
      if (this.app == null) this.app = (MyApplication) getActivity().getApplication();
      if (resultCode == Activity.RESULT_OK) {
        if (this.app != null && this.app.passcode != null && this.app.passcode.length() > 0) {
          this.pin = this.app.passcode;
          fetchCardData(requestType);
        }
      }
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    var view = (ViewGroup) inflater.inflate(R.layout.fragment_card_services, parent, false);

    RelativeLayout mainLayout = view.findViewById(R.id.main_layout);

    this.countryLayout = view.findViewById(R.id.country_view);

    this.merchantLayout = view.findViewById(R.id.merchant_view);

    this.submitLayout = view.findViewById(R.id.submit_button_view);

    this.dateLayout = view.findViewById(R.id.date_view);

    this.regionLayout = view.findViewById(R.id.region_view);

    LinearLayout bottomLayout = view.findViewById(R.id.bottom_layout);

    this.cardListLayout = view.findViewById(R.id.card_list_view);

    this.cardSliderPager = view.findViewById(R.id.card_pager);

    return view;
  }

  /**
   * Type 1 shows the card list. Any other value writes the fetched balance onto the selected card.
   */
  public final void showCards(int requestType) {
    if (requestType != 1) {
      String selectedCurrency = null;

      // The balance's currency code is matched against each currency's code. If nothing matches,
      // the card's currency is set to null.
      for (var currencyItem : currencies) {
        if (currencyItem.code.equals(this.currency)) {
          selectedCurrency = currencyItem.currency;
          break;
        }
      }

      if (this.cardAdapter == null) return;

      var pos = selectedCardIndex;

      // An empty adapter or an out-of-range selection leaves the slider unchanged.
      if (pos < 0 || pos >= this.cardAdapter.items.size()) return;

      var card = this.cardAdapter.items.get(pos);

      card.balance = this.availableBalance;

      card.currency = selectedCurrency;

      card.balanceVisible = true;

      this.cardAdapter.notifyItemChanged(pos);

    } else {
      // The adapter is created once and shares the static card list, so later refills only need
      // the adapter set again.
      if (this.cardAdapter == null) {
        this.cardAdapter = new CompactCardAdapter();
        this.cardAdapter.items = cards;
        this.cardAdapter.listener = this;

        this.cardSliderPager.setAdapter(this.cardAdapter);
      }

      // If no cards came back, the user is sent to RequestCardActivity and the host activity is
      // finished.
      if (cards.size() > 0) {
        this.cardListLayout.setVisibility(View.VISIBLE);
        this.cardSliderPager.setAdapter(this.cardAdapter);
      } else {
        Intent infoIntent = new Intent(getActivity(), RequestCardActivity.class);
        startActivity(infoIntent);
        getActivity().finish();
      }
    }
  }

  /**
   * A saved, non-empty postalCode is used as the PIN straight away. Otherwise the passcode screen
   * opens and the flow resumes in onActivityResult.
   */
  public final void requestPasscode(int requestType) {
    // The null check runs before equals, so a null postalCode also opens the passcode screen.
    if (app.settings.postalCode != null && !this.app.settings.postalCode.equals("")) {
      this.pin = app.settings.postalCode;
      fetchCardData(requestType);
      return;
    }

    Intent passcodeIntent = new Intent(getActivity(), PasscodeActivity.class);
    startActivityForResult(passcodeIntent, 522);
    getActivity().overridePendingTransition(R.anim.keep_first, R.anim.fade_in);
  }

  /**
   * An empty PIN only shows a toast. Type 1 starts a list task with mode 1 and type 2 starts a
   * balance task with mode 0; any other type does nothing.
   */
  public final void fetchCardData(int requestType) {
    if (this.pin.equals("")) {
      Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
      return;
    }

    if (requestType == 1) {
      var task = new CardFetchTask(this, "OCP_FTCHCARDS", this.pin, 1);
      task.execute();
    } else if (requestType == 2) {
      var task = new CardFetchTask(this, "OCP_CARDBALANCE", this.pin, 0);
      task.execute();
    }
  }
}
