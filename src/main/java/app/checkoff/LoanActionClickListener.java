package app.checkoff;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.async.ScreenTask;
import com.velrotro.android.HomeActivity;

/**
 * Handles the upload screen buttons: 0 to 4 choose which document is captured next, 5 submits,
 * anything else leaves for the home screen.
 */
public final class LoanActionClickListener implements View.OnClickListener {
    public final int v;
    public final AttachmentFragment g;

    public LoanActionClickListener(AttachmentFragment g, int v) {
        this.v = v;
        this.g = g;
    }

    public final void onClick(View v) {
        Intent intent ;
        switch(this.v){

            case 0:
                AttachmentFragment.showImageSourceDialog(this.g);
                // The prefix names the captured file and is set after the dialog is shown, before
                // the user can pick a source.
                g.photoFileNamePrefix = "loan_application_form";
                break;

            case 1:
                AttachmentFragment.showImageSourceDialog(this.g);
                g.photoFileNamePrefix = "national_id";
                break;

            case 2:
                AttachmentFragment.showImageSourceDialog(this.g);
                g.photoFileNamePrefix = "kra_pin";
                break;

            case 3:
                AttachmentFragment.showImageSourceDialog(this.g);
                g.photoFileNamePrefix = "pay_slip";
                break;

            case 4:
                AttachmentFragment.showImageSourceDialog(this.g);
                g.photoFileNamePrefix = "account_statement";
                break;

            case 5:
                String[] headers = AttachmentFragment.DOCUMENT_PROJECTION;
                g.attachmentRows.toString();
                // Submission is blocked at the first row without an uploaded URL, so every listed
                // attachment must be uploaded before ScreenTask runs.
                for (int i = 0; i < g.attachmentRows.size(); i++){
                    if (g.attachmentRows.get(i).filePath == null || g.attachmentRows.get(i).filePath.equalsIgnoreCase("") || g.attachmentRows.get(i).filePath.isEmpty()){
                        Toast.makeText(g.getActivity(), "Kindly upload "+ g.attachmentRows.get(i).attachmentDisplay, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                g.attachmentRows.toString();
                new ScreenTask(g).execute() ;
                break;

            default:
                g.pendingDialog.dismiss();
                intent = new Intent(g.getActivity(), HomeActivity.class);
                // Clears the task so back navigation cannot return to the loan flow after leaving
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                g.startActivity(intent);
                break;
        }
    }
}
