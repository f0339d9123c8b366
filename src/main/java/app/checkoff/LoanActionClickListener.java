/*
 * Dispatches taps from the attachment screen's buttons by a fixed choice number. Choices 0 to 4
 * open the image-source dialog and store a document-type prefix on the fragment for the photo
 * being taken. Choice 5 checks that every attachment row has a file before it starts ScreenTask on
 * the fragment. Any other choice dismisses the pending dialog and returns to HomeActivity on a
 * fresh task.
 */
package app.checkoff;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.async.ScreenTask;
import com.velrotro.android.HomeActivity;

public final class LoanActionClickListener implements View.OnClickListener {
    public final int choice;
    public final AttachmentFragment fragment;

    public LoanActionClickListener(AttachmentFragment fragment, int choice) {
        this.choice = choice;
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        Intent intent ;
        switch(this.choice){

            case 0:
                AttachmentFragment.showImageSourceDialog(this.fragment);
                // Cases 0 to 4 differ only in the photoFileNamePrefix they leave on the fragment;
                // the same image-source dialog is shown in each case.
                fragment.photoFileNamePrefix = "loan_application_form";
                break;

            case 1:
                AttachmentFragment.showImageSourceDialog(this.fragment);
                fragment.photoFileNamePrefix = "national_id";
                break;

            case 2:
                AttachmentFragment.showImageSourceDialog(this.fragment);
                fragment.photoFileNamePrefix = "kra_pin";
                break;

            case 3:
                AttachmentFragment.showImageSourceDialog(this.fragment);
                fragment.photoFileNamePrefix = "pay_slip";
                break;

            case 4:
                AttachmentFragment.showImageSourceDialog(this.fragment);
                fragment.photoFileNamePrefix = "account_statement";
                break;

            case 5:
                String[] headers = AttachmentFragment.DOCUMENT_PROJECTION;
                fragment.attachmentRows.toString();
                // Stops at the first row whose filePath is null or empty and names that row's
                // attachmentDisplay in a toast, so ScreenTask starts only when all rows have a
                // file. With no rows at all, the check passes at once.
                for (int i = 0; i < fragment.attachmentRows.size(); i++){
                    if (fragment.attachmentRows.get(i).filePath == null || fragment.attachmentRows.get(i).filePath.equalsIgnoreCase("") || fragment.attachmentRows.get(i).filePath.isEmpty()){
                        Toast.makeText(fragment.getActivity(), "Kindly upload "+ fragment.attachmentRows.get(i).attachmentDisplay, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                fragment.attachmentRows.toString();
                new ScreenTask(fragment).execute() ;
                break;

            default:
                fragment.pendingDialog.dismiss();
                intent = new Intent(fragment.getActivity(), HomeActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes every activity in the current task, so
                // HomeActivity becomes its only entry and Back cannot return to the attachment
                // screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.startActivity(intent);
                break;
        }
    }
}
