/*
 * Shows the card entered on the previous screen and submits a PIN to link it. onActivityCreated
 * reads the card number, expiry and CVV from the host activity's intent, splits the number into
 * four groups for display, and sets a brand logo. The link button is given a ClickListener. When a
 * result with request code 522 and RESULT_OK arrives, the passcode held by the application object
 * is copied into pin and sent through RequestTask. startTransactionStatus is the static hand-off
 * that fills TransactionStatusActivity's static fields and opens it.
 */
package app.cardcontrol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.view.ClickListener;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

public class CardPreviewFragment extends Fragment {
    public static int defaultValue = 0;
    public static String pendingPin;

    public final int mode = 1;
    public MyApplication app;
    public String pin = "";
    public RelativeLayout linkButton;
    public ShapeableImageView cardImage;
    public TextView holderNameView, cvvView, expiryView, cardPart1View, cardPart2View, cardPart3View, cardPart4View;
    public String cardNumber = "", cvv = "", expiryDate = "", formattedCardNumber = "";

    /**
     * The outcome is passed through TransactionStatusActivity's static fields rather than intent
     * extras, so they are all assigned before startActivity. The message fills both the detail and
     * the reference.
     */
    public static void startTransactionStatus(CardPreviewFragment fragment, int responseCode, String message) {
        TransactionStatusActivity.transactionType = responseCode;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.statusText = "LINK CARD";
        TransactionStatusActivity.operationCode = "OCP_LNK_EXISTNG_CARD";
        TransactionStatusActivity.categoryId = 1;
        TransactionStatusActivity.pendingPointsDisplay = true;
        HomeActivity.pendingBillCount = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
        // For response codes 1 and 901 the host activity is also finished, so going back from the
        // status screen does not return here. Any other code leaves it open underneath.
        if (responseCode == 1 || responseCode == 901) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FirebaseAnalytics.getInstance(this.getActivity());
        this.app = (MyApplication)this.getActivity().getApplication();
        Typeface fontLight = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface fontBook = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface fontBold = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        Drawable card1 = this.getResources().getDrawable(R.drawable.card_background_one);
        Drawable card2 = this.getResources().getDrawable(R.drawable.card_background_two);
        Drawable card3 = this.getResources().getDrawable(R.drawable.card_background_three);
        Drawable card4 = this.getResources().getDrawable(R.drawable.card_background_four);
        // getStringExtra returns null for a missing key. A null card number makes the split below
        // throw, and the catch absorbs that, leaving every card view unset.
        this.expiryDate = this.getActivity().getIntent().getStringExtra("expiryDate");
        this.cardNumber = this.getActivity().getIntent().getStringExtra("cardNumber");
        String holderName = this.getActivity().getIntent().getStringExtra("holderName");
        this.cvv = this.getActivity().getIntent().getStringExtra("cvv");
        String cardCopy = this.cardNumber;
        try {
            // Splitting on runs of whitespace turns "1234 5678 9012 3456" into four groups. All
            // four are indexed before any setText, so fewer than four groups throws
            // ArrayIndexOutOfBoundsException and no view is filled.
            String[] cardParts = cardCopy.split("\\s+");
            CharSequence part1 = cardParts[0];
            CharSequence part2 = cardParts[1];
            CharSequence part3 = cardParts[2];
            CharSequence part4 = cardParts[3];
            this.cardPart1View.setText(part1);
            this.cardPart2View.setText(part2);
            this.cardPart3View.setText(part3);
            this.cardPart4View.setText(part4);
            this.cvvView.setText(this.cvv);
            this.expiryView.setText(this.expiryDate);
            // The displayed holder name comes from the application's settings, upper-cased, not
            // from the holderName extra.
            this.holderNameView.setText(this.app.settings.customerName.toUpperCase());
            // Rejoins the groups without separators, so the example above becomes
            // "1234567890123456", and that string is used to choose the brand logo.
            this.formattedCardNumber = (String.format("%s%s%s%s", part1, part2, part3, part4));
            AppUtils.setCardBrandLogo(this.formattedCardNumber, this.cardImage);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placed after the try so the link button is wired even when the card number cannot be
        // split.
        linkButton.setOnClickListener(new ClickListener(18, this));
        this.hideKeyboard();

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 522 is handled. The PIN is submitted only on RESULT_OK with a
        // non-empty passcode held by the application.
        if (requestCode == 522) {
            // The application reference can still be null if this result arrives before onActivityCreated has run.
            if (this.app == null) {
                this.app = (MyApplication)this.getActivity().getApplication();
            }

            if (resultCode == Activity.RESULT_OK && this.app != null && this.app.passcode != null && this.app.passcode.length() > 0) {
                this.pin = this.app.passcode;
                this.submitPin();
            }
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.card_preview_fragment, container, false);
        this.cardPart1View = (TextView)root.findViewById(R.id.card_part1);
        this.cardPart2View = (TextView)root.findViewById(R.id.card_part2);
        this.cardPart3View = (TextView)root.findViewById(R.id.card_part3);
        this.cardPart4View = (TextView)root.findViewById(R.id.card_part4);
        this.expiryView = (TextView)root.findViewById(R.id.credit_card_expiry);
        this.cvvView = (TextView)root.findViewById(R.id.credit_card_cvv);
        this.holderNameView = (TextView)root.findViewById(R.id.holder_name);
        this.linkButton = (RelativeLayout)root.findViewById(R.id.link_button);
        this.cardImage = (ShapeableImageView)root.findViewById(R.id.credit_card_view);
        return root;
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService("input_method");
        // Hiding needs the focused view's window token, so nothing happens when no view in the
        // activity holds focus. Otherwise the keyboard closes and focus is cleared.
        if (this.getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), 0);
            this.getActivity().getCurrentFocus().clearFocus();
        }

    }


    public final void submitPin() {
        // pin stays "" until onActivityResult copies a non-empty passcode into it. An empty pin
        // shows a toast instead of starting a request.
        if (this.pin.equals("")) {
            Toast.makeText(this.getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        } else {
            (new RequestTask(this, this.pin)).execute();
        }
    }
}
