/*
 * Shows one card's transaction-count limit (velocity) and lets the user submit a new one.
 * onCreateView binds the widgets. onActivityCreated then loads limit categories from shared
 * preferences into a static list, reads the card's details from the host activity's intent, and
 * picks a limit code from the card scheme. It then starts a CardLimitTask in mode 0, fills the
 * card-number groups and wires the listeners. buildTypeList turns the static limits list into
 * spinner rows, and updateProgress renders the used-versus-allowed figures. onPrimaryAction and
 * onSecondaryAction get a pin, either stored or from PasscodeActivity under request code 522, and
 * requestWithPin submits it with mode 1.
 */
package app.cardcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.cards.model.CardLimitItem;
import app.cards.model.CategoryItem;
import app.view.SelectionListener;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.ActionCallback;
import com.velrotro.android.AmountTextWatcher;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;


import timers.ProgressRunnable;


import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.velrotro.android.DialogHelper;

public class CardVelocityFragment extends Fragment implements ActionCallback {
   /**
    * Static, so one value is shared by every instance of this fragment; nothing in this class
    * writes it.
    */
   public static int statusCode;
   public static String statusMessage;
   /**
    * Static and shared across instances; onActivityCreated clears it and refills it from
    * preferences each time the fragment is created.
    */
   public static final ArrayList categories = new ArrayList<>();
   /**
    * Static and shared; buildTypeList reads it as a list of CardLimitItem, but nothing in this
    * class adds to it.
    */
   public static final ArrayList limits = new ArrayList<>();
   public ProgressBar progressbar;
   public TextView limitNameText;
   public TextView totalTransactionsText;
   public TextView transactionsDoneText;
   public TextView percentText;
   public RelativeLayout limitTypeLayout;
   public int transactionLimit;
   public TextView cardDigits1;
   public TextView cardDigits2;
   public TextView cardDigits3;
   public TextView cardDigits4;
   public TextView expiryDateText;
   public TextView cardNameText;
   public LinearLayout cardDetailsLayout;
   public LinearLayout setVelocityLayout;
   public LinearLayout cancelLayout;
   public EditText transactionsInput;
   public EditText reasonInput;
   public RelativeLayout transactionsLayout;
   public RelativeLayout reasonLayout;
   public MyApplication application;
   public SharedPreferences preferences;
   public ImageView cardImage;
   public Spinner limitTypeSpinner;
   public final int requestMode = 1;
   public String transactionsValue = "";
   public String limitType = "";
   public String pin = "";
   public String cardUid = "";
   public String cardPan = "";
   public String expiryDate = "";
   public String cardName = "";
   public String selectedLimitType = "";
   public String cardScheme = "";
   public String limitDescription = "";
   public String reason = "";
   public String cardmbr = "";
   public String maxValue = "";
   public String currentValue = "";
   public String limitName = "";
   /**
    * Per-instance spinner rows. buildTypeList appends without clearing, so a second call adds a
    * second header row and a duplicate of every limit.
    */
   public final ArrayList velocityTypes = new ArrayList<>();

   /**
    * Fills the static fields on TransactionStatusActivity before calling startActivity. The same
    * message is stored as both detail and reference. The host activity is finished only for status
    * codes 1 and 901; any other code leaves it open beneath the status screen.
    */
   public static void showTransactionStatus(CardVelocityFragment fragment, int statusCode, String message, double amount) {
      TransactionStatusActivity.transactionType = statusCode;
      TransactionStatusActivity.transactionDetail = message;
      TransactionStatusActivity.transactionReference = message;
      TransactionStatusActivity.tagCategory = "";
      TransactionStatusActivity.statusText = "UPDATE CARD VELOCITY";
      TransactionStatusActivity.transactionAmount = amount;
      HomeActivity.pendingBillCount = 1;
      TransactionStatusActivity.pendingPointsDisplay = true;
      TransactionStatusActivity.operationCode = "OCP_CARDLIMIT";
      TransactionStatusActivity.categoryId = 1;
      fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
      if (statusCode == 1 || statusCode == 901) {
         fragment.getActivity().finish();
      }
   }

   /**
    * Row 0 is a placeholder whose key "3" is "0". Each following row copies one CardLimitItem: key
    * "2" holds the name, "3" the id, "4" the max value and "5" the current value.
    */
   public static void buildTypeList(CardVelocityFragment fragment) {
      ArrayList velocityTypes = fragment.velocityTypes;
      HashMap map = DialogHelper.newMap("1", "1", "2", "Select Velocity Type");
      map.put("3", "0");
      velocityTypes.add(map);
      int i = 0;
      // Leaves by return once the index reaches the size of limits, so an empty list yields only
      // the placeholder row.
      while (true) {
         ArrayList limits = CardVelocityFragment.limits;
         if (i >= limits.size()) {
            return;
         }
         HashMap row = DialogHelper.newMap("1", "1");
         row.put("2", ((CardLimitItem) limits.get(i)).name);
         row.put("3", ((CardLimitItem) limits.get(i)).id);
         row.put("4", ((CardLimitItem) limits.get(i)).maxValue);
         row.put("5", ((CardLimitItem) limits.get(i)).currentValue);
         velocityTypes.add(row);
         i++;
      }
   }

   /**
    * Both values arrive as text. A null or the literal string "null" counts as "0", and commas are
    * stripped before parsing. For example, current "3" and max "12" give 3*100/12 = 25, shown as
    * "25%" and "3 of 12 transactions done".
    */
   public static void updateProgress(CardVelocityFragment fragment, String limitName, String maxValue, String currentValue) {
      if (currentValue == null || currentValue.equalsIgnoreCase("null")) {
         currentValue = "0";
      }
      if (maxValue == null || maxValue.equalsIgnoreCase("null")) {
         maxValue = "0";
      }
      double maxParsed = Double.parseDouble(maxValue.replaceAll(",", ""));
      // A zero max gives 0% instead of dividing by zero. A non-numeric value throws
      // NumberFormatException here, outside the try block, so the text views are left untouched
      // and the exception reaches the caller.
      int percent = maxParsed == 0 ? 0
            : (int) (Double.parseDouble(currentValue.replaceAll(",", "")) * 100 / maxParsed);
      fragment.percentText.setText(percent + "%");
      fragment.limitNameText.setText(limitName);
      fragment.transactionsDoneText.setText(currentValue + " of " + maxValue + " transactions done");
      fragment.totalTransactionsText.setText(maxValue.concat(" Transactions"));
      try {
         // The bar uses a second calculation that truncates both values to int before dividing.
         // With current "2.5" and max "10", the text shows 25% but the bar gets (2/10)*100 = 20.
         double current = Double.parseDouble(currentValue.replaceAll(",", ""));
         double max = Double.parseDouble(maxValue.replaceAll(",", ""));
         int currentCount = (int) current;
         int maxCount = (int) max;
         String.valueOf(currentCount);
         String.valueOf(maxCount);
         double currentDouble = currentCount;
         double maxDouble = maxCount;
         double progress;
         if (maxCount != 0) {
            double ratio = currentDouble / maxDouble;
            String.valueOf(ratio);
            progress = ratio * 100.0;
         } else {
            progress = 0.0;
         }
         int progressValue = (int) progress;
         // Progress bar updates must run on the UI thread
         fragment.getActivity().runOnUiThread(new ProgressRunnable(progressValue, 5, fragment));
      } catch (Exception e) {
         e.toString();
         e.printStackTrace();
      }
   }

   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      // Requires onCreateView to have run first, because the rest of this method writes to the
      // widgets bound there.
      application = (MyApplication) getActivity().getApplication();
      (preferences = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE)).edit();
      ArrayList categories = CardVelocityFragment.categories;
      categories.clear();
      // With no saved value the default empty string makes the JSONArray constructor throw
      // JSONException, which is caught, so categories stays empty. Objects without "id" or "name"
      // keep those CategoryItem fields at their defaults.
      String categoriesJson = preferences.getString("PS_USER_CARD_LIMIT_COUNTER_CATEGORIES", "");
      try {
         JSONArray array = new JSONArray(categoriesJson);
         for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            CategoryItem categoryItem = new CategoryItem();
            if (jsonObject.has("id")) {
               categoryItem.id = jsonObject.getString("id");
            }
            if (jsonObject.has("name")) {
               categoryItem.name = jsonObject.getString("name");
            }
            categories.add(categoryItem);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
      // These extras come from the intent that started the host activity. cardScheme, cardPan,
      // cardName and expiryDate are dereferenced further down.
      cardUid = getActivity().getIntent().getStringExtra("cardUID");
      cardPan = getActivity().getIntent().getStringExtra("cardPan");
      cardScheme = getActivity().getIntent().getStringExtra("cardScheme");
      cardName = getActivity().getIntent().getStringExtra("cardName");
      cardmbr = getActivity().getIntent().getStringExtra("cardmbr");
      expiryDate = getActivity().getIntent().getStringExtra("expiryDate");
      getActivity().getIntent().getStringExtra("cardType");
      // The comparison ignores case. A scheme matching none of the three values leaves limitType
      // as "", and that empty code is passed to the task below.
      if (cardScheme.equalsIgnoreCase("virtual-prepaid-card")) {
         limitType = "OCP_PREPAID_VIRTUAL_LIMIT_CNTR";
      } else if (cardScheme.equalsIgnoreCase("debit-card")) {
         limitType = "OCP_PHY_DEBIT_LIMIT_CNTR";
      } else if (cardScheme.equalsIgnoreCase("prepaid-card")) {
         limitType = "OCP_PHY_PREPAID_LIMIT_CNTR";
      }
      // Initial call with pin "0" and mode 0. requestWithPin later uses code "OCP_CARDLIMIT", the
      // real pin and mode 1.
      new CardLimitTask(this, limitType, "0", 0).execute(new Integer[0]);
      cardNameText.setVisibility(View.VISIBLE);
      cardDetailsLayout.setVisibility(View.GONE);
      AppUtils.setCardBrandLogo(cardPan, cardImage);
      String trimmedPan = cardPan.trim();
      if (!cardPan.isEmpty() && cardPan != null) {
         // Split the card number into groups of four digits
         ArrayList list = new ArrayList<>();
         int length = trimmedPan.length();
         int end;
         // Steps four characters at a time, and a short tail becomes its own group. A 19-digit PAN
         // gives five groups (4, 4, 4, 4, 3), and only the first four are displayed.
         for (int start = 0; start < length; start = end) {
            end = start + 4;
            if (end <= length) {
               list.add(trimmedPan.substring(start, end));
            } else {
               list.add(trimmedPan.substring(start));
            }
         }
         // When there are fewer than four groups, the unused fields are set to an empty string, so
         // text from an earlier card does not remain.
         cardDigits1.setText(list.size() > 0 ? (CharSequence) list.get(0) : "");
         cardDigits2.setText(list.size() > 1 ? (CharSequence) list.get(1) : "");
         cardDigits3.setText(list.size() > 2 ? (CharSequence) list.get(2) : "");
         cardDigits4.setText(list.size() > 3 ? (CharSequence) list.get(3) : "");
      }
      expiryDateText.setText(AppUtils.formatCardExpiry(expiryDate));
      cardNameText.setText(AppUtils.formatCardName(cardName.toUpperCase()));
      transactionsInput.addTextChangedListener(new AmountTextWatcher(this));
      transactionsLayout.setOnClickListener(new CardVelocityClickListener(this, 0));
      reasonLayout.setOnClickListener(new CardVelocityClickListener(this, 1));
      setVelocityLayout.setOnClickListener(new CardVelocityClickListener(this, 2));
      cancelLayout.setOnClickListener(new CardVelocityClickListener(this, 3));
      limitTypeSpinner.setOnItemSelectedListener(new SelectionListener(9, this));
      limitTypeLayout.setOnClickListener(new CardVelocityClickListener(this, 4));
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      // 522 is the request code used when PasscodeActivity is launched from either action. A
      // cancelled result, or an empty or missing passcode, ends here without sending any request.
      if (requestCode == 522) {
         if (this.application == null) {
            // The field can be null if this result arrives before onActivityCreated has set it on
            // this instance.
            this.application = (MyApplication) getActivity().getApplication();
         }
         if (resultCode == Activity.RESULT_OK) {
            MyApplication application = this.application;
            if (application != null) {
               String passcode = application.passcode;
               if (passcode != null && passcode.length() > 0) {
                  // The passcode is read from the application object, not from the result Intent;
                  // data is never used.
                  pin = this.application.passcode;
                  requestWithPin();
               }
            }
         }
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Only binds widgets. Listeners and content are set in onActivityCreated, which runs after
      // this returns.
      View view = (ViewGroup) inflater.inflate(R.layout.fragment_card_limit2, container, false);
      setVelocityLayout = (LinearLayout) view.findViewById(R.id.fragment_second_option_layout);
      cancelLayout = (LinearLayout) view.findViewById(R.id.cancel_layout);
      cardDigits1 = (TextView) view.findViewById(R.id.first_group);
      cardDigits2 = (TextView) view.findViewById(R.id.second_group);
      cardDigits3 = (TextView) view.findViewById(R.id.third_group);
      cardDigits4 = (TextView) view.findViewById(R.id.fourth_group);
      cardNameText = (TextView) view.findViewById(R.id.card_name_text);
      // Looked up but not kept, so this view is never changed afterwards.
      TextView cardLabel = (TextView) view.findViewById(R.id.fragment_balance);
      expiryDateText = (TextView) view.findViewById(R.id.account_number);
      transactionsLayout = (RelativeLayout) view.findViewById(R.id.transactions_layout);
      cardDetailsLayout = (LinearLayout) view.findViewById(R.id.balance_toggle);
      transactionsInput = (EditText) view.findViewById(R.id.transactions_input);
      limitTypeSpinner = (Spinner) view.findViewById(R.id.limit_type_spinner);
      limitTypeLayout = (RelativeLayout) view.findViewById(R.id.limit_type_layout);
      reasonInput = (EditText) view.findViewById(R.id.reason_input);
      reasonLayout = (RelativeLayout) view.findViewById(R.id.reason_layout);
      cardImage = (ImageView) view.findViewById(R.id.card_image);
      progressbar = (ProgressBar) view.findViewById(R.id.fragment_card_limit2_progress_bar);
      limitNameText = (TextView) view.findViewById(R.id.limit_name_text);
      totalTransactionsText = (TextView) view.findViewById(R.id.total_transactions_text);
      transactionsDoneText = (TextView) view.findViewById(R.id.transactions_done_text);
      percentText = (TextView) view.findViewById(R.id.fragment_percent_text);
      return view;
   }

   /**
    * A non-empty settings.postalCode is used directly as the pin, which skips the passcode screen.
    * Otherwise the pin is requested from PasscodeActivity.
    */
   @Override
   public final void onPrimaryAction() {
      if (!application.settings.postalCode.equals("")) {
         String savedPin = application.settings.postalCode;
         if (savedPin != null) {
            pin = savedPin;
            requestWithPin();
            return;
         }
      }
      // No stored pin: ask for it, the result arrives in onActivityResult()
      startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
      // Called right after startActivityForResult so the slide animation applies to that
      // transition.
      getActivity().overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);
   }

   /**
    * Same flow as onPrimaryAction, so both actions end in the same pin-protected request.
    */
   @Override
   public final void onSecondaryAction() {
      if (!application.settings.postalCode.equals("")) {
         String savedPin = application.settings.postalCode;
         if (savedPin != null) {
            pin = savedPin;
            requestWithPin();
            return;
         }
      }
      startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
      getActivity().overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);
   }

   /**
    * A blank pin shows a toast and sends nothing. Otherwise a CardLimitTask is started in mode 1
    * under code "OCP_CARDLIMIT", carrying the pin.
    */
   public final void requestWithPin() {
      if (pin.equals("")) {
         Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
         return;
      }
      new CardLimitTask(this, "OCP_CARDLIMIT", pin, 1).execute(new Integer[0]);
   }
}
