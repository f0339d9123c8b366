/*
 * Scans QR codes with a DecoratedBarcodeView and sends each decoded text to a payment screen.
 * onActivityCreated checks the camera permission and, if it is granted, limits the decoder to QR
 * codes. onResume checks it again and either starts the camera or asks for the permission;
 * onRequestPermissionsResult starts the camera after a grant. startCamera picks a camera and
 * decodes one code into barcodeResult. Text containing "5802KE" goes to parseTlvData and any other
 * text goes to handleScanResult. Both routes pass data by setting static fields on other fragments
 * and then starting an activity.
 */
package com.velrotro.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.security.PublicKey;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import app.cipher.AppPublicKey;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.google.zxing.BarcodeFormat;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class QrScanFragment extends Fragment implements BarcodeCallback {
    public Typeface typeface;

    public TextView titleView;

    public DecoratedBarcodeView scannerView;

    public LinearLayout scannerContainer;

    @Override
    public final void onResume() {
        super.onResume();
        // Forces a fresh layout of the scanner container before the camera starts.
        scannerContainer.invalidate();
        scannerContainer.requestLayout();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{"android.permission.CAMERA"};
            // Code 6 is the request that onRequestPermissionsResult answers by starting the
            // camera.
            ActivityCompat.requestPermissions(getActivity(), permissions, 6);
        } else {
            startCamera();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        titleView.setTypeface(typeface);
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] arrayOfString = new String[]{"android.permission.CAMERA"};
            ActivityCompat.requestPermissions(getActivity(), arrayOfString, 100);
        } else {
            // Only QR codes are decoded, with autofocus and the laser line turned on; without the
            // permission these settings are skipped in this call.
            List<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.QR_CODE);
            scannerView.setDecoderFactory(new DefaultDecoderFactory(formats));
            scannerView.getCameraSettings().setAutoFocusEnabled(true);
            scannerView.setFocusable(true);
            scannerView.getViewFinder().setLaserVisibility(true);
            scannerView.getViewFinder().setMaskColor(R.color.scanner_overlay);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_qrscan, container, false);

        MyApplication app = (MyApplication) getActivity().getApplication();

        scannerContainer = rootView.findViewById(R.id.scannerLayout);
        titleView = rootView.findViewById(R.id.caption1);
        scannerView = rootView.findViewById(R.id.zxscan);

        SurfaceView surfaceView = rootView.findViewById(R.id.surfaceview);
        surfaceView.invalidate();

        return rootView;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        // Only the Regular face is kept, and it is used for titleView in onActivityCreated. This must run before
        // onActivityCreated, which reads it.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the scanner while the fragment is paused; onResume starts it again.
        scannerView.pause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts the camera only for request code 6, with a non-empty result whose first entry is
        // granted.
        if (requestCode == 6 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    public final void handleScanResult(String contents) {

        String nextCode = "";

        // "UN-" codes take the text between the first and second dash, e.g. "UN-1234-9" gives
        // "1234"; "UN-" alone has no second part and throws, which barcodeResult catches and
        // reports as a failed scan.
        if (contents.startsWith("UN-")) {
            nextCode = contents.split("-")[1];
        } else {
            // Other codes are hex-encoded RSA ciphertext
            try {
                AppPublicKey keyHolder = new AppPublicKey();
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                // Mode 2 is Cipher.DECRYPT_MODE, so the held public key decrypts the scanned
                // ciphertext.
                cipher.init(2, (PublicKey) keyHolder.value);

                byte[] bytes = null;
                // Each pair of hex digits becomes one byte, e.g. "0aff" gives the bytes 10 and -1;
                // an odd trailing digit is ignored, and text shorter than two characters leaves
                // bytes null.
                if (contents.length() >= 2) {
                    bytes = new byte[contents.length() / 2];
                    for (int i = 0; i < bytes.length; i++) {
                        int offset = i * 2;
                        bytes[i] = (byte) Integer.parseInt(contents.substring(offset, offset + 2), 16);
                    }
                }

                byte[] decrypted = cipher.doFinal(bytes);
                String decPlain = new String(decrypted);

                // Trimming drops spaces and line breaks around the decrypted text.
                nextCode = decPlain.trim();

            } catch (Exception exc) {
                exc.printStackTrace();
                exc.toString();
                // Any failure leaves an empty code, which is still passed to QrPayload below.
                nextCode = "";
            }
        }

        try {

            QrPayload payload = new QrPayload(nextCode);

            // Version 2 only sets the dashboard flag, version 3 does nothing, version 1 opens a
            // payment screen, and any other version shows "Could not scan".
            if (payload.version == 2) {
                MvisaDashboardFragment.dashboardVisible = true;
            } else if (payload.version == 3) {

            } else if (payload.version == 1) {

                // The biller preset depends on the format: "002" gives PayBill, "003" gives
                // withdraw, and any other format gives buy goods.
                if (payload.payloadFormat.equals("002")) {
                    BillerPaymentFragment.selectedBiller = com.google.android.gms.internal.measurement.AppUtils.presetVoomaPayBill();
                } else if (!payload.payloadFormat.equals("003")) {
                    BillerPaymentFragment.selectedBiller = com.google.android.gms.internal.measurement.AppUtils.presetVoomaBuyGoods();
                } else {
                    BillerPaymentFragment.selectedBiller = com.google.android.gms.internal.measurement.AppUtils.presetMpesaWithdraw();
                }

                PayVoomaAccountsActivity.resetBillState();

                // The screen depends on the format: "002" opens paybill with the payload as the
                // pending lookup, "001" opens buy goods with the payload, and every other format,
                // "003" included, opens withdraw with its SMS codes cleared.
                if (payload.payloadFormat.equals("002")) {
                    BillPaymentFragment.pendingLookup = payload;
                    BillPaymentFragment.lastPointsAmount = 1;
                    BillPaymentFragment.selectedBill = com.google.android.gms.internal.measurement.AppUtils.presetVoomaPayBill();
                    startActivity(new Intent(getActivity(), PaymentsVoomaPaybillActivity.class));
                } else if (payload.payloadFormat.equals("001")) {
                    BillPaymentFragment.lastPointsAmount = 2;
                    BuyGoodsFragment.scannedPayload = payload;
                    startActivity(new Intent(getActivity(), PaymentsVoomaBuygoodsActivity.class));
                } else {
                    WithdrawFragment.pendingSmsCode = "";
                    WithdrawFragment.lastSmsCode = "";
                    startActivity(new Intent(getActivity(), WithdrawActivity.class));
                }

            } else {
                Toast.makeText(getActivity(), "Could not scan", Toast.LENGTH_LONG).show();
            }

        } catch (Exception exc) {
            exc.toString();
            Toast.makeText(getActivity(), "Could not scan", Toast.LENGTH_LONG).show();
        }
    }

    // Each entry is a 2-character tag, a 4-digit length and the value
    public final void parseTlvData(String tlv) {
        int index1 = 0;

        // Each entry needs four characters for its tag and length; e.g. "5902AB" yields tag "59",
        // length 2 and value "AB", and the next entry starts at index 6.
        while (index1 + 4 <= tlv.length()) {
            String tag1 = tlv.substring(index1, index1 + 2);
            int index2 = index1 + 4;
            int length1 = parseTlvLength(tlv.substring(index1 + 2, index2));
            // A non-numeric length, or one that runs past the end, stops parsing; entries already
            // handled keep their effect.
            if (length1 < 0 || length1 > tlv.length() - index2) {
                break;
            }
            int index3 = index2 + length1;
            String value1 = tlv.substring(index2, index3);

            switch (tag1) {
                case "28":

                    Map<String, String> data = new HashMap<>();

                    int length2;
                    int index5;
                    int index = 0;
                    // Tag "28" holds nested entries in the same format, read from within its
                    // value.
                    while (index + 4 <= value1.length()) {
                        String tag2 = value1.substring(index, index + 2);
                        index5 = index + 4;
                        length2 = parseTlvLength(value1.substring(index + 2, index5));
                        if (length2 < 0 || length2 > value1.length() - index5) {
                            break;
                        }
                        int index6 = index5 + length2;
                        String value2 = value1.substring(index5, index6);
                        index = index6 + 0;

                        data.put(tag2, value2);

                        // Each nested "52" entry fills the buy-goods fields with its value and
                        // starts the buy-goods screen, so two such entries start it twice.
                        if (tag2.equalsIgnoreCase("52")) {
                            BuyGoodsFragment.selectedRecord = com.google.android.gms.internal.measurement.AppUtils.presetMpesaBuyGoods();
                            BuyGoodsFragment.accountNumber = value2;
                            BuyGoodsFragment.referenceNumber = "";
                            BuyGoodsFragment.secondaryAccount = "";
                            BuyGoodsFragment.fixedAmount = 0;
                            startActivity(new Intent(getActivity(), PaymentsVoomaBuygoodsActivity.class));
                        }
                    }


                    data.toString();
                    break;
                case "54":
                    BuyGoodsFragment.scannedPayload = null;

                    break;
                case "59":
                    BuyGoodsFragment.tillName = value1;
                    break;
            }
            // Skips past the tag, the length field and the value.
            index1 += 4 + length1;
        }
    }

    // Returns -1 when the length field is not a number
    private static int parseTlvLength(String digits) {
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public final void startCamera() {
        DecoratedBarcodeView scanner = scannerView;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int i = 0;
        // First back-facing camera, otherwise the last camera found
        int cameraId = -1;
        while (true) {
            if (i < numberOfCameras) {
                Camera.getCameraInfo(i, cameraInfo);
                int facing = cameraInfo.facing;
                // Facing 0 is Camera.CameraInfo.CAMERA_FACING_BACK; e.g. with a front camera at 0
                // and a back camera at 1, the id becomes 0, then 1, and the loop stops.
                if (facing == 0) {
                    cameraId = i;
                    break;
                } else {
                    cameraId = i;
                }
                i++;
            } else {
                break;
            }
        }
        // With no cameras the loop never runs, and -1 is passed on as the requested id.
        scanner.getCameraSettings().setRequestedCameraId(cameraId);
        // The scanner opens the camera on its own thread, not the main thread.
        scanner.resume();
        // The result handler is set after the open request is posted; one code is decoded per start.
        scannerView.decodeSingle(this);
    }

    /** A decoded code carrying the "5802KE" tag is parsed as TLV data, any other goes to handleScanResult. */
    @Override
    public final void barcodeResult(BarcodeResult result) {
        String text = result.getText();
        try {
            // The tag may appear anywhere in the text; an exception from either parser ends in the
            // "Could not scan" toast.
            if (text.contains("5802KE")) {
                parseTlvData(text);
            } else {
                handleScanResult(text);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Could not scan", Toast.LENGTH_LONG).show();
        }
    }
}
