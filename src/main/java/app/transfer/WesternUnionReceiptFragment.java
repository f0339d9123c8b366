package app.transfer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.model2.TransferData;

import com.velrotro.android.R;

/**
 * Receipt of the Western Union transfer just sent or received (TransactionStatusActivity), or of a
 * past one (the history row's values, copied into WesternUnionFragment.transferForm by
 * ClickActionHandler): MTCN, date, counterpart, amounts, fees and rate. Done returns home (ReceiptNavListener 0); Share (1) saves the receipt as a picture and
 * shares it, asking first for the storage permission where the platform needs it (request 13,
 * answered through WesternUnionReceiptActivity).
 */
public class WesternUnionReceiptFragment extends Fragment {
    public View receiptContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wu_receipt_fragment, container, false);
        receiptContent = root.findViewById(R.id.receiptContent);
        TransferData receipt = WesternUnionFragment.transferForm;
        // Type 1 is a transfer sent (the quote marks it), any other a transfer received.
        ((TextView) root.findViewById(R.id.receiptTitle)).setText(receipt.type == 1 ? "SEND MONEY" : "RECEIVE MONEY");
        ((TextView) root.findViewById(R.id.receiptMtcn)).setText("MTCN: " + receipt.badge);
        ((TextView) root.findViewById(R.id.receiptDate)).setText(receipt.trxDate);
        // A send names its receiver, a receive its sender (the bank's lookup).
        ((TextView) root.findViewById(R.id.receiptName)).setText(receipt.firstName + " " + receipt.lastName);
        ((TextView) root.findViewById(R.id.receiptPhone)).setText(receipt.phoneNumber);
        ((TextView) root.findViewById(R.id.receiptCountry)).setText(receipt.destinationName);
        ((TextView) root.findViewById(R.id.receiptAmount)).setText(receipt.grossAmount + " " + receipt.localCurrency);
        ((TextView) root.findViewById(R.id.receiptFees)).setText("Fees: " + receipt.fees + " " + receipt.localCurrency
                + (receipt.tax.equals("") ? "" : "  Tax: " + receipt.tax + " " + receipt.localCurrency));
        ((TextView) root.findViewById(R.id.receiptRate)).setText("1 " + receipt.localCurrency + " = " + receipt.exchangeRate + " " + receipt.foreignCurrency);
        // Only a send has a fee and a rate.
        root.findViewById(R.id.receiptFees).setVisibility(receipt.fees.equals("") ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.receiptRate).setVisibility(receipt.exchangeRate.equals("") ? View.GONE : View.VISIBLE);
        ((TextView) root.findViewById(R.id.receiptPayout)).setText(receipt.expectedPayout + " " + receipt.foreignCurrency);
        root.findViewById(R.id.receiptDone).setOnClickListener(new ReceiptNavListener(this, 0));
        root.findViewById(R.id.receiptShare).setOnClickListener(new ReceiptNavListener(this, 1));
        return root;
    }

    /** Shares the receipt, once the picture may be saved. */
    public final void shareReceipt() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
            return;
        }
        onPermissionGranted();
    }

    /** Saves the receipt view as a picture and offers it to the apps that share images. */
    public final void onPermissionGranted() {
        Bitmap bitmap = Bitmap.createBitmap(receiptContent.getWidth(), receiptContent.getHeight(), Bitmap.Config.ARGB_8888);
        receiptContent.draw(new Canvas(bitmap));
        String savedImageUri = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap,
                "Western Union receipt " + WesternUnionFragment.transferForm.badge, null);
        if (savedImageUri == null) {
            Toast.makeText(getActivity(), "The receipt could not be saved", Toast.LENGTH_LONG).show();
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(savedImageUri));
        startActivity(Intent.createChooser(share, "Share receipt"));
    }
}
