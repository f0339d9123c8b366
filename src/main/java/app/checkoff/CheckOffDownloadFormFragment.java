/*
 * Offers the check-off application form as a PDF download. onCreateView binds the download layout
 * and card, then onActivityCreated gives each one a DownloadFormClickListener (index 0 for the
 * layout, 1 for the card) and creates the shared progress dialog, so the views must exist before
 * the listeners are attached. downloadForm queues the file with the system DownloadManager, closes
 * the host activity and shows a toast. openTransactionStatus instead fills static fields on
 * TransactionStatusActivity and then starts it.
 */
package app.checkoff;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

/**
 * Screen offering the check-off application form as a PDF download; the fields are bound in onCreateView and
 * the click handlers are attached in onActivityCreated, so onCreateView must run first.
 */
public class CheckOffDownloadFormFragment extends Fragment {
    /**
     * formType is final and this is the only constructor, so every instance carries 1.
     */
    public CheckOffDownloadFormFragment() {
        this.formType = 1;
    }

    public static int pendingDownloads;
    public static String downloadMessage;
    public static ProgressDialog progressDialog;
    public final int formType;
    public CardView downloadCard;
    public RelativeLayout downloadLayout;

    /**
     * Data reaches TransactionStatusActivity through its static fields rather than intent extras,
     * so all of them are assigned before startActivity. The description fills both the detail and
     * the reference, and the amount is fixed at 0.0.
     */
    public static void openTransactionStatus(final CheckOffDownloadFormFragment checkOffDownloadFormFragment, final String description) {
        checkOffDownloadFormFragment.getClass();
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = description;
        TransactionStatusActivity.transactionReference = description;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "DOWNLOAD PDF FORM";
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.operationCode = "FTCHSWMLNPDFFRM";
        TransactionStatusActivity.categoryId = 1;
        checkOffDownloadFormFragment.startActivity(new Intent(checkOffDownloadFormFragment.getActivity(), TransactionStatusActivity.class));
    }

    /**
     * enqueue returns at once while DownloadManager fetches the file in the background. Visibility
     * 1 is its visible-and-notify-when-completed mode, and the file is saved as Checkoffform.pdf
     * in the public Downloads directory. The toast follows enqueue directly and does not wait for
     * the download to finish.
     */
    public static void downloadForm(CheckOffDownloadFormFragment checkOffDownloadFormFragment) {
        ((DownloadManager) checkOffDownloadFormFragment.getActivity().getSystemService("download")).enqueue(new DownloadManager.Request(Uri.parse(com.google.android.gms.internal.measurement.Endpoints.url("https://203.0.113.10/CHECK_OFF_APP_FORM.pdf"))).setNotificationVisibility(1).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Checkoffform.pdf"));
        checkOffDownloadFormFragment.getActivity().finish();
        Toast.makeText(checkOffDownloadFormFragment.getActivity(), "File downloaded successfully, please check your downloads", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Both listeners use fields bound in onCreateView, which the fragment lifecycle runs
        // before this method.
        this.downloadLayout.setOnClickListener(new app.checkoff.DownloadFormClickListener(this, 0));
        this.downloadCard.setOnClickListener(new app.checkoff.DownloadFormClickListener(this, 1));
        // The dialog is static, so each new instance replaces the one created by the previous
        // instance.
        progressDialog = new ProgressDialog(getActivity());
        MyApplication application = (MyApplication) getActivity().getApplication();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_check_off_download_form, viewGroup, false);
        this.downloadCard = (CardView) view.findViewById(R.id.submit_layout);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.fragment_check_off_download_form_linear_layout);
        this.downloadLayout = (RelativeLayout) view.findViewById(R.id.download_layout);
        return view;
    }

    /**
     * Results are ignored here. The all-files-access screen in DownloadFormClickListener is
     * started from the activity, so its result goes to the activity instead.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
