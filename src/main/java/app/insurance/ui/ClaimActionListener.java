/*
 * Serves one question row of the insurance form fragment, either as a date field or as a document
 * upload field. The constructor chosen fixes the action: the (fragment, view, int, list) signature
 * sets 0 and the (fragment, view, list, int) signature sets 1, so only the argument order tells
 * them apart. Action 0 opens a DatePickerDialog set to today and hands the row's question id, key
 * and template to a DateSetListener. Action 1 shows an upload source dialog and leaves the row's
 * context on the fragment for the SubmitClickListener handling the chosen source.
 */
package app.insurance.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.android.R;
import insurance.model.InsuranceQuestionItem;

import java.util.ArrayList;
import java.util.Calendar;

// Handles click events for claim input fields (date picker or document upload)
public final class ClaimActionListener implements View.OnClickListener {

    /**
     * 0 means the date picker and 1 the upload dialog; onClick treats any value other than 0 as
     * upload.
     */
    public final int action;
    public final InsuranceFormFragment fragment;
    public final TextView dateView;
    public final int index;
    /**
     * The form's question items. index must be a valid position in this list, because both
     * branches cast the entry at index to InsuranceQuestionItem.
     */
    public final ArrayList claims;

    public ClaimActionListener(InsuranceFormFragment fragment, TextView dateView, int index, ArrayList claims) {
        this.action = 0; // Date picker mode
        this.fragment = fragment;
        this.dateView = dateView;
        this.index = index;
        this.claims = claims;
    }

    public ClaimActionListener(InsuranceFormFragment fragment, TextView dateView, ArrayList claims, int index) {
        this.action = 1; // Document upload mode
        this.fragment = fragment;
        this.dateView = dateView;
        this.claims = claims;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        int currentAction = this.action;
        int position = this.index;
        ArrayList claimsList = this.claims;
        InsuranceFormFragment formFragment = this.fragment;

        if (currentAction == 0) {
            // Get the claim item's question id, key, and template info
            String questionId = ((InsuranceQuestionItem) claimsList.get(position)).questionId;
            String key = ((InsuranceQuestionItem) claimsList.get(position)).key;
            String template = ((InsuranceQuestionItem) claimsList.get(position)).template;

            String[] projection = InsuranceFormFragment.DATA_PROJECTION;

            // Initialize the calendar to current date
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Today's year, month and day are parked in the fragment's currentIndex, fileIndex and
            // docIndex and then read back as the dialog's initial date. Calendar.MONTH is
            // zero-based, as DatePickerDialog expects, so March is passed as 2.
            formFragment.currentIndex = year;
            int month = calendar.get(Calendar.MONTH);
            formFragment.fileIndex = month;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            formFragment.docIndex = day;

            // Show date picker dialog for date selection
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    formFragment.getActivity(),
                    R.style.DatePickerDialogTheme,
                    new DateSetListener(position, dateView, questionId, key, template),
                    formFragment.currentIndex,
                    formFragment.fileIndex,
                    formFragment.docIndex
            );
            datePickerDialog.show();

        } else {
            String[] projection = InsuranceFormFragment.DATA_PROJECTION;

            // Open upload source dialog for document upload
            AlertDialog.Builder builder = new AlertDialog.Builder(formFragment.getActivity());
            LayoutInflater inflater = formFragment.getLayoutInflater();

            // Create the dialog UI with the two upload options
            View dialogView = inflater.inflate(R.layout.dialog_claim_actions, null);
            LinearLayout uploadGallery = (LinearLayout) dialogView.findViewById(R.id.dialog_first_option);
            LinearLayout uploadFiles = (LinearLayout) dialogView.findViewById(R.id.dialog_second_option);
            TextView galleryText = (TextView) dialogView.findViewById(R.id.dialog_first_label);
            TextView filesText = (TextView) dialogView.findViewById(R.id.second_label);

            galleryText.setTypeface(formFragment.montserratFont);
            filesText.setTypeface(formFragment.montserratFont);

            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            // Stored on the fragment as sourceDialog, where the SubmitClickListener instances
            // built below with the same fragment can reach it.
            formFragment.sourceDialog = dialog;

            Window window = dialog.getWindow();
            // The attributes come from sourceDialog's window, which is the same window as
            // dialog's. The dialog is centered and the dimming behind it is removed.
            WindowManager.LayoutParams layoutParams = formFragment.sourceDialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // A back press or an outside tap closes it. The row context below is still written,
            // because it is set later in this same call, after show().
            formFragment.sourceDialog.setCancelable(true);
            formFragment.sourceDialog.setCanceledOnTouchOutside(true);
            formFragment.sourceDialog.setTitle("Upload Document");
            formFragment.sourceDialog.show();

            // Set click listeners for upload options
            SubmitClickListener galleryListener = new SubmitClickListener(formFragment, 1);
            uploadGallery.setOnClickListener(galleryListener);
            SubmitClickListener fileListener = new SubmitClickListener(formFragment, 2);
            uploadFiles.setOnClickListener(fileListener);

            // Store current claim context for upload processing
            formFragment.uploadStatus = dateView;
            formFragment.sectionId = ((InsuranceQuestionItem) claimsList.get(position)).questionId;
            formFragment.fieldIndex = position;
            formFragment.fieldType = ((InsuranceQuestionItem) claimsList.get(position)).key;
            formFragment.fieldKey = ((InsuranceQuestionItem) claimsList.get(position)).template;
        }
    }
}
