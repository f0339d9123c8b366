/*
 * Collects the send and receive amounts for a transfer and hands them, with the rest of the shared
 * transfer form, to a passcode-guarded request. onCreateView binds the views and sets the Done key
 * on both inputs. onActivityCreated wires the Done, focus and continue listeners, focuses the
 * receive input with the keyboard up, and labels each field with its currency. submitTransfer
 * writes the amounts into WesternUnionFragment.transferForm, builds the principal, payout and
 * delivery JSON strings, and launches PasscodeActivity with request 522. onActivityResult then
 * starts BackgroundTask with the stored passcode.
 */
package app.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.velrotro.android.BackgroundTask;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.SwitchClickListener;
import com.velrotro.android.TransactionStatusActivity;

import org.json.JSONObject;

public class AmountEntryFragment extends Fragment {	
	public MyApplication app;
	public LinearLayout sendAmountBox;
	public LinearLayout receiveAmountBox;
	public EditText sendAmountInput;
	public EditText receiveAmountInput;
	public ImageView receiveIcon;
	public ImageView sendIcon;
	public TextView youSendLabel;
	public TextView theyReceiveLabel;
	public String passcode;
	public String receiverId;
	public String principalJson;
	public String payoutJson;
	public String deliveryJson;
	public String deliveryCode;
	public RelativeLayout continueButton;
	/** The exchange rate of the last quote (BackgroundTask's quote request), as the server sent it. */
	public String exchangeRate;

	/**
	 * These static accessors and the setter below let code that holds only a fragment reference
	 * read the application and the values submitTransfer prepared, or store the quoted rate.
	 */
	public static MyApplication getApp(AmountEntryFragment fragment) {
		return fragment.app;
	}

	public static String getReceiverId(AmountEntryFragment fragment) {
		return fragment.receiverId;
	}

	public static String getPrincipalJson(AmountEntryFragment fragment) {
		return fragment.principalJson;
	}

	public static String getPayoutJson(AmountEntryFragment fragment) {
		return fragment.payoutJson;
	}

	public static String getDeliveryJson(AmountEntryFragment fragment) {
		return fragment.deliveryJson;
	}

	public static String getDeliveryCode(AmountEntryFragment fragment) {
		return fragment.deliveryCode;
	}

	public static void setExchangeRate(AmountEntryFragment fragment, String rate) {
		fragment.exchangeRate = rate;
	}

	/**
	 * Fills TransactionStatusActivity's static fields before starting it, so they are already set
	 * when the activity launches. The same reference serves as both detail and transaction
	 * reference, with type 4 and category 1.
	 */
	public static void showTransactionStatus(AmountEntryFragment fragment, String reference) {
		TransactionStatusActivity.transactionType = 4;
		TransactionStatusActivity.transactionDetail = reference;
		TransactionStatusActivity.transactionReference = reference;
		TransactionStatusActivity.tagCategory = "";
		TransactionStatusActivity.statusText = "Fetching IMTS";
		TransactionStatusActivity.operationCode = "MLS";
		TransactionStatusActivity.categoryId = 1;
		fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Typeface robotoThin = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Thin.ttf");
		Typeface robotoLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		Typeface robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface robotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface robotoBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

		sendAmountInput.setOnEditorActionListener(new AmountEditorActionListener(this, 0));	  
		receiveAmountInput.setOnEditorActionListener(new AmountEditorActionListener(this, 1));
		continueButton.setOnClickListener(new SwitchClickListener(13, this));


		// showSoftInput is only called when requestFocus succeeds, and SHOW_IMPLICIT is a request
		// the system may decline. The insets controller below asks for the IME again.
		View currentFocus = this.receiveAmountInput;
		Context context = this.getActivity();
		if (currentFocus.requestFocus()) {
			context.getSystemService(InputMethodManager.class).showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT);
		}
		this.receiveAmountInput.requestFocus();
		// Show the soft keyboard through the insets controller that fits the platform version
		Window window = this.getActivity().getWindow();
		EditText inputEdit = this.receiveAmountInput;
		WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, inputEdit);
		insetsController.show(WindowInsetsCompat.Type.ime());

		// Focusing one amount field clears the other (see HintFocusListener), so normally only one
		// amount is filled in at submit.
		sendAmountInput.setOnFocusChangeListener(new HintFocusListener(0, this));
		receiveAmountInput.setOnFocusChangeListener(new HintFocusListener(1, this)); 

		// WesternUnionFragment.transferForm must already exist here, since both labels read its
		// currencyCode and payoutCurrency.
		youSendLabel.setText("You Send [ " + WesternUnionFragment.transferForm.currencyCode + " ]");
		theyReceiveLabel.setText("They'll receive [ " + WesternUnionFragment.transferForm.payoutCurrency + " ]");
    }


    @Override
	public void  onActivityResult(final int requestCode, final int responseCode, final Intent intent){
		super.onActivityResult(requestCode, responseCode, intent); 

		// 522 is the request code submitTransfer uses to launch PasscodeActivity.
		if (requestCode == 522) {
			// app is looked up again if null, because the passcode check below reads it.
			if (app == null)
				app = (MyApplication)this.getActivity().getApplication();
			if (responseCode==Activity.RESULT_OK) {
				if (app != null) {
					String storedPasscode = app.passcode;
					// The task only starts on RESULT_OK with a non-empty app.passcode. A cancelled
					// or empty entry sends no request and leaves the form as it is.
					if ((storedPasscode != null) && (storedPasscode.length() > 0)) {
						final String pin = app.passcode;
						new BackgroundTask(this, pin).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
					}
				}
			} 
		}
	}  


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		app = (MyApplication) getActivity().getApplication();		

		// Requires an arguments bundle: getArguments() returns null when none was set, and this
		// call then throws NullPointerException.
		getArguments().getInt("FRAGMENTPOSITION");
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fm_enter_amount,
				container, false);

		sendAmountBox = (LinearLayout) rootView.findViewById(R.id.sendAmountBox);
		receiveAmountBox = (LinearLayout) rootView.findViewById(R.id.receiveAmountBox);
		sendAmountInput = (EditText) rootView.findViewById(R.id.sendAmountInput);
		receiveAmountInput = (EditText) rootView.findViewById(R.id.receiveAmountInput);
		receiveIcon = (ImageView)rootView.findViewById(R.id.receiveIcon);
		sendIcon = (ImageView)rootView.findViewById(R.id.sendIcon);
		youSendLabel = (TextView)rootView.findViewById(R.id.youSendLabel);
		theyReceiveLabel = (TextView)rootView.findViewById(R.id.theyReceiveLabel);
		// Both inputs show a Done key, the action id that AmountEditorActionListener turns into
		// submitTransfer.
		receiveAmountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		sendAmountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		continueButton = (RelativeLayout)rootView.findViewById(R.id.accountRow);
		return rootView;
	}


	/**
	 * Validates and packages the entered amounts, then asks for the passcode; the actual request
	 * starts in onActivityResult.
	 */
	public final void submitTransfer() {
		// Every exception, such as a JSONException from put or a null transfer form, is caught at
		// the end and only printed, so a failure leaves the user on this screen.
		try {
			String sendAmountText = this.sendAmountInput.getText().toString().trim();
			String receiveAmountText = this.receiveAmountInput.getText().toString().trim();
			// The send field's text becomes payoutAmount and the receive field's text becomes
			// principalAmount, with a blank field stored as "0". For example, send "150" and
			// receive "" give payoutAmount "150" and principalAmount "0".
			if (!sendAmountText.equals("")) {
				WesternUnionFragment.transferForm.payoutAmount = sendAmountText;
			} else {
				WesternUnionFragment.transferForm.payoutAmount = "0";
			}
			if (!receiveAmountText.equals("")) {
				WesternUnionFragment.transferForm.principalAmount = receiveAmountText;
			} else {
				WesternUnionFragment.transferForm.principalAmount = "0";
			}
			// This check runs after both form amounts were already overwritten, so a rejected
			// empty submit still leaves "0" in both shared form amounts.
			if (receiveAmountText.equals("") && sendAmountText.equals("")) {
				Toast.makeText((Context)this.getActivity(), (CharSequence)"Please enter amount", Toast.LENGTH_LONG).show();
				return;
			}
			final JSONObject principal = new JSONObject();
			principal.put("principalAmount", WesternUnionFragment.transferForm.principalAmount);
			principal.put("currencyIsoCode", WesternUnionFragment.transferForm.currencyCode);
			principal.put("countryIsoCode", WesternUnionFragment.transferForm.countryCode);
		
			principalJson = principal.toString();
			final JSONObject payout = new JSONObject();
			payout.put("expectedPayoutAmount", WesternUnionFragment.transferForm.payoutAmount);
			payout.put("currencyIsoCode", WesternUnionFragment.transferForm.payoutCurrency);
			payout.put("countryIsoCode", WesternUnionFragment.transferForm.destinationCode);
			
			payoutJson = payout.toString();
			final JSONObject delivery = new JSONObject();
			delivery.put("deliveryMode", WesternUnionFragment.transferForm.bankName);
			delivery.put("deliveryCode", WesternUnionFragment.transferForm.bankCode);
			if (WesternUnionFragment.transferForm.service != null) {
				// The concatenations produce flat keys such as "destination.state.code" on the
				// delivery object, not nested objects. They are added only when a service was
				// picked.
				delivery.put("destination" + "." + "state" + "." + "code", WesternUnionFragment.transferForm.service.stateCode);
				delivery.put("destination" + "." + "city" + "." + "name", WesternUnionFragment.transferForm.service.city);
			} 
			
			deliveryJson = delivery.toString();

			// deliveryCode and receiverId are stored now, so the static accessors return the
			// values that belonged to this submit.
			deliveryCode = WesternUnionFragment.transferForm.bankCode;
			receiverId = WesternUnionFragment.transferForm.receiverId;

			// The request code must stay 522 to match onActivityResult.
			startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
			getActivity().overridePendingTransition(R.anim.app_slide_left_to_right, R.anim.app_slide_right_to_left);
		} catch (Exception ex) {
			ex.toString();
			ex.printStackTrace();
		}
	}
   

}
