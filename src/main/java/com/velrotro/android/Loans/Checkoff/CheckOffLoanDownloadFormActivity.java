package com.velrotro.android.Loans.Checkoff;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velrotro.android.BillerSearchTask;
import com.velrotro.android.MyApplication;

import app.checkoff.CheckOffDownloadFormFragment;

/**
 * Downloads the check-off loan application form (FTCHSWMLNPDFFRM, then the PDF). Storage
 * permission is asked with request 1; once granted the form is fetched.
 */
public class CheckOffLoanDownloadFormActivity extends CheckOffHostActivity {
    public CheckOffDownloadFormFragment downloadFormFragment;
    public MyApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        downloadFormFragment = new CheckOffDownloadFormFragment();
        host("DOWNLOAD FORM", downloadFormFragment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new BillerSearchTask(downloadFormFragment, application).execute(new Integer[0]);
        }
    }
}
