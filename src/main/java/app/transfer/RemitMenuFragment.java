/*
 * Shows the remittance partner menu and wires its cards. onCreateView inflates the layout and
 * binds the three cards. onActivityCreated then hides the Western Union card, gives each card a
 * MenuClickListener with positions 0, 1 and 2, and starts an ApiTask on the thread pool.
 * startTransactionStatus fills TransactionStatusActivity's static fields and then launches it.
 */
package app.transfer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.task.ApiTask;

import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

/**
 * Menu of remittance partners; views are bound in onCreateView and listeners attached later in onActivityCreated,
 * so the card fields are null until the view exists.
 */
public class RemitMenuFragment extends Fragment {
    /**
     * Static, so these two texts are shared by every instance and outlive any one fragment.
     */
    public static String statusText = "", statusDetail = "";
    public RelativeLayout extraCard, papsCard, westernUnionCard;
    public SharedPreferences.Editor prefsEditor;
    public MyApplication app;
    /**
     * Every static field is set before startActivity, so the new screen opens with this request:
     * type 4, operation code "MLS", category 1, and the message as both detail and reference.
     */
    public static void startTransactionStatus(RemitMenuFragment fragment, String statusMessage) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = statusMessage;
        TransactionStatusActivity.transactionReference = statusMessage;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "Fetching IMTS";
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
    }
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Fonts
        Typeface roboto_thin = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Thin.ttf");
        Typeface roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface roboto_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface roboto_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        // Same preferences file name as WesternUnionFragment, so both fragments use one store.
        prefsEditor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        // This card takes no space and its click listener below can't fire
        // while it stays hidden.
        this.westernUnionCard.setVisibility(View.GONE);//hide this card
        this.westernUnionCard.setOnClickListener(new MenuClickListener(this, 0));
        this.papsCard.setOnClickListener(new MenuClickListener(this, 1));
        this.extraCard.setOnClickListener(new MenuClickListener(this, 2));
        // Runs with no string arguments; the thread pool executor lets it run alongside other
        // AsyncTasks instead of queueing behind them on the serial executor.
        new ApiTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // and this line throws.
        int fragmentPosition = getArguments().getInt("FRAGMENTPOSITION");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view;
        view = (ViewGroup) inflater.inflate(R.layout.remittance_layout, container, false);
        this.app = (MyApplication) getActivity().getApplication();
        this.westernUnionCard = (RelativeLayout) view.findViewById(R.id.westernUnionCard);
        this.extraCard = (RelativeLayout) view.findViewById(R.id.moneygramCard);
        this.papsCard = (RelativeLayout) view.findViewById(R.id.papsCard);
        return view;
    }
}
