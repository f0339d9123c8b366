/*
 * Hosts the Western Union send and receive screen and owns the static transferForm that the
 * transfer listeners fill. onCreate caches the application, and onCreateView resets transferForm
 * to blank values and binds the views. onActivityCreated wires the tabs, reads the stored IMT id
 * and asks for a passcode with request code 522. When that request returns OK with a passcode,
 * onActivityResult starts an ApiTask with it. showSendList and showReceiveList put their list into
 * the list view, or show the empty layout when it has no items.
 */
package app.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.model2.TransferData;
import app.task.ApiTask;

import com.velrotro.android.MultiTypeAdapter;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import java.util.ArrayList;

public class WesternUnionFragment extends Fragment {
    /**
     * Static and final: one list for the whole process, also read by SearchableAccountFragment, so
     * its contents outlive any single fragment.
     */
    public static final ArrayList sharedAccounts;
    /**
     * Static and replaced on every onCreateView, so FormRowClickListener and
     * FormSpinnerSelectionListener write into the newest form only; a reference kept from an
     * earlier view no longer sees their writes.
     */
    public static TransferData transferForm;

    static {
        sharedAccounts = new ArrayList();
    }
    public ListView itemList;
    public MyApplication app;
    public LinearLayout sendTab;
    public LinearLayout receiveTab;
    public MultiTypeAdapter listAdapter;
    public RelativeLayout emptyLayout,listLayout;
    public ImageView sendIcon,receiveIcon;
    /**
     * Both lists are final; showSendList and showReceiveList only read them.
     */
    public final ArrayList sendItems = new ArrayList();
    public final ArrayList receiveItems = new ArrayList();
    public SharedPreferences prefs;

    /**
     * Fills TransactionStatusActivity's static fields first and then starts it: type 4, operation
     * "MLS", category 1, with the message as both detail and reference, the same as
     * RemitMenuFragment's version.
     */
    public static void startTransactionStatus(WesternUnionFragment fragment, String statusMessage) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = statusMessage;
        TransactionStatusActivity.transactionReference = statusMessage;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "Fetching IMTS";
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
    }

    /**
     * Defaults to 1 when preferences hold no PS_WESTERN_UNION_IMT_ID.
     */
    public int imtsId;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        //shared preferences
        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefs.edit();
        //Fonts
        Typeface roboto_thin = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Thin.ttf");
        Typeface roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface roboto_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface roboto_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

        // Both tabs start with the grey shape, so neither looks chosen until one is tapped.
        sendTab.setBackgroundResource(R.drawable.shapedown_light_grey);
        receiveTab.setBackgroundResource(R.drawable.shapedown_light_grey);

        // The icons use positions 0 and 1 to open the send and receive pages; the tabs use 2 and
        // 3, which switch the list shown below.
        sendIcon.setOnClickListener(new TabClickListener(this,0));
        receiveIcon.setOnClickListener(new TabClickListener(this,1));
        sendTab.setOnClickListener(new TabClickListener(this,2));
        receiveTab.setOnClickListener(new TabClickListener(this,3));
        imtsId = prefs.getInt("PS_WESTERN_UNION_IMT_ID", 1);

        // ask for the passcode before loading the transfers
        Intent passcodeIntent = new Intent(getActivity(),PasscodeActivity.class);
        // Request code 522 must match the case in onActivityResult, or the result falls to the
        // default branch and is ignored.
        startActivityForResult(passcodeIntent,522);
        // Applies the zoom animations to the transition into the passcode screen.
        getActivity().overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
    }
    @Override
    public final void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        // default is listed first but is taken only when requestCode is not 522.
        switch (requestCode)
        {
            default:
                {break;}
            case 522:
                {
                    // app may not be set yet if the result arrives before onCreate has run.
                    if(this.app == null)
                    {
                        this.app = (MyApplication) getActivity().getApplication();
                    }
                    if(resultCode == Activity.RESULT_OK)
                    {
                        // Nothing is fetched when the passcode screen is cancelled or leaves a
                        // null or empty passcode.
                        if(this.app != null &&this.app.passcode != null&& this.app.passcode.length() > 0)
                        {
                            String pinCode = this.app.passcode;
                            new ApiTask(this, pinCode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        int fragmentPosition = getArguments().getInt("FRAGMENTPOSITION");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view;
        view = (ViewGroup) inflater.inflate(R.layout.wu_menu_layout, container, false);
        // Each new view starts a new form: every string field set to "", the two numeric fields
        // set to 0, and the department and provider lists set to new empty lists, so nothing from
        // an earlier visit carries over.
        transferForm = new TransferData();
        transferForm.clientId = "";
        transferForm.transactionId = "";
        transferForm.departmentName = "";
        transferForm.currencyCode = "";
        transferForm.countryCode = "";
        transferForm.comments = "";
        transferForm.imtId = "";
        transferForm.bankName = "";
        transferForm.bankCode = "";
        transferForm.chargeBearer = "";
        transferForm.beneficiaryMobile = "";
        transferForm.beneficiaryAccount = "";
        transferForm.customerAccount = "";
        transferForm.beneficiaryLastName = "";
        transferForm.beneficiaryFirstName = "";
        transferForm.beneficiaryMiddleName = "";
        transferForm.beneficiaryPersonalId = "";
        transferForm.departmentCode = "";
        transferForm.payoutCurrency = "";
        transferForm.paymentDate = "";
        transferForm.transactionDate = "";
        transferForm.adminAreaId = "";
        transferForm.adminAreaLevel = 0;
        transferForm.payoutStatus = 0;
        transferForm.imtReference = "";
        transferForm.pin = "";
        transferForm.amount = "";
        transferForm.address = "";
        transferForm.city = "";
        transferForm.senderCountry = "";
        transferForm.senderPhone = "";

        transferForm.paymentType = "";

        transferForm.recipientAccount = "";

        transferForm.departments = new ArrayList();
        transferForm.providers = new ArrayList();
        sendIcon = (ImageView) view.findViewById(R.id.westernUnionIcon);
        receiveIcon = (ImageView) view.findViewById(R.id.receiveTabIcon);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.emptyLayout);
        listLayout = (RelativeLayout) view.findViewById(R.id.listLayout);
       itemList = (ListView) view.findViewById(R.id.itemsList);
        sendTab = (LinearLayout) view.findViewById(R.id.sendTab);
        receiveTab = (LinearLayout) view.findViewById(R.id.receiveTab);
        return view;
    }

    /**
     * With items, sets the send tab to the grey shape and the receive tab to the white curved one,
     * shows the list layout, and binds a new type 4 adapter over sendItems. With none, it shows
     * the empty layout and leaves the tab styles as the caller set them.
     */
    public final void showSendList() {
        ArrayList sendItems = this.sendItems;
        sendItems.size();
        if (sendItems.size() > 0) {
            sendTab.setBackgroundResource(R.drawable.shapedown_light_grey);
            receiveTab.setBackgroundResource(R.drawable.shapeup_white_curved);
            emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);

            listAdapter = new MultiTypeAdapter(4, this.getActivity(), sendItems);
            itemList.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors showSendList for receiveItems, with the two tab shapes swapped.
     */
    public final void showReceiveList() {
        ArrayList receiveItems = this.receiveItems;
        receiveItems.size();
        if (receiveItems.size() > 0) {
            sendTab.setBackgroundResource(R.drawable.shapeup_white_curved);
            receiveTab.setBackgroundResource(R.drawable.shapedown_light_grey);
            emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);

            listAdapter = new MultiTypeAdapter(4, this.getActivity(), receiveItems);
            itemList.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
    }
}
