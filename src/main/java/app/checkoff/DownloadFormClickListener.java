/*
 * Handles the two taps wired by CheckOffDownloadFormFragment. Index 0 starts the form download
 * once storage access is in place, and any other index closes the host activity. Index 0 casts the
 * host to CheckOffLoanDownloadFormActivity and starts a BillerSearchTask with that activity's
 * downloadFormFragment and application fields, rather than the fragment held here.
 */
package app.checkoff;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;


import com.velrotro.android.Loans.Checkoff.CheckOffLoanDownloadFormActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.BillerSearchTask;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;


public final class DownloadFormClickListener implements View.OnClickListener {
    /**
     * Index 0 comes from the download layout and index 1 from the card.
     */
    public DownloadFormClickListener(CheckOffDownloadFormFragment checkOffDownloadFormFragment, int index) {
        this.index = index;
        this.fragment = checkOffDownloadFormFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        CheckOffDownloadFormFragment checkOffDownloadFormFragment = this.fragment;
        switch (i) {
            case 0:
                // If the fragment is hosted by any other activity type, this cast throws
                // ClassCastException.
                CheckOffLoanDownloadFormActivity checkOffLoanDownloadFormActivity = (CheckOffLoanDownloadFormActivity) checkOffDownloadFormFragment.getActivity();
                checkOffLoanDownloadFormActivity.getClass();
                // Android 11 and later need all-files access instead of the storage permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // With all-files access granted, the task starts at once. Otherwise the
                    // settings screen for this package opens with request code 1 and this tap
                    // ends, so the user must tap again once access is given.
                    if (Environment.isExternalStorageManager()) {
                        CheckOffDownloadFormFragment checkOffDownloadFormFragment2 = checkOffLoanDownloadFormActivity.downloadFormFragment;
                        MyApplication myApplication = checkOffLoanDownloadFormActivity.application;
                        checkOffDownloadFormFragment2.getClass();
                        new BillerSearchTask(checkOffDownloadFormFragment2, myApplication).execute(new Integer[0]);
                        return;
                    }
                    Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                    intent.setData(Uri.parse("package:" + checkOffLoanDownloadFormActivity.getPackageName()));
                    checkOffLoanDownloadFormActivity.startActivityForResult(intent, 1);
                    return;
                } else if (ContextCompat.checkSelfPermission(checkOffLoanDownloadFormActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(checkOffLoanDownloadFormActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                    return;
                } else {
                    CheckOffDownloadFormFragment checkOffDownloadFormFragment3 = checkOffLoanDownloadFormActivity.downloadFormFragment;
                    MyApplication myApplication2 = checkOffLoanDownloadFormActivity.application;
                    checkOffDownloadFormFragment3.getClass();
                    new BillerSearchTask(checkOffDownloadFormFragment3, myApplication2).execute(new Integer[0]);
                    return;
                }
            default:
                // Any index other than 0, which here means the card, only finishes the activity.
                checkOffDownloadFormFragment.getActivity().finish();
                return;
        }
    }

    public final int index;
    public final CheckOffDownloadFormFragment fragment;
}
