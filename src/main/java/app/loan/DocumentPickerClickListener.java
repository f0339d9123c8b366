package app.loan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import app.async.ScreenTask;

import com.velrotro.android.Loans.MSMEDocumentsUploadActivity;

import model.AttachmentItem;



import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public final class DocumentPickerClickListener implements View.OnClickListener {

  public final DocumentUploadFragment host;
  public final int actionType;

  public DocumentPickerClickListener(final DocumentUploadFragment host, final int actionType) {
    this.host = host;
    this.actionType = actionType;
  }

  @Override
  public final void onClick(final View v) {
    switch (actionType) {
      case 0:
        // Every document needs a selected file before the upload starts.
        for (int i = 0; i < host.attachments.size(); i++) {
          if (((AttachmentItem) host.attachments.get(i)).filePath.isEmpty()) {
            Toast.makeText(host.getActivity(), ((AttachmentItem) host.attachments.get(i)).attachmentType + " document not selected", Toast.LENGTH_SHORT).show();

            return;
          }
        }
        // The task starts only after every attachment has a path.
        new ScreenTask(host).execute(new String[0]);
        break;
      case 1:
        host.dialog.dismiss();
        // Both storage permissions are needed. Otherwise they are requested with code 7 and the
        // picker does not open.
        if (ContextCompat.checkSelfPermission(host.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(host.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
          host.dialog.dismiss();
          final Intent intent = new Intent();
          intent.setType("image/*");
          intent.setAction(Intent.ACTION_GET_CONTENT);
          // Request code 1 returns the chosen image to the host's result handler.
          host.startActivityForResult(Intent.createChooser(intent, "Pick a source"), 1);
        } else {
          ActivityCompat.requestPermissions(host.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
        }
        break;
      case 2:
        host.dialog.dismiss();
        if (ContextCompat.checkSelfPermission(host.getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(host.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(host.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
          host.launchCamera();
        } else {
          // Code 8 requests camera and storage permissions together.
          ActivityCompat.requestPermissions(host.getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8);
        }
        break;
      default:

        host.dialog.dismiss();
        final Context context = host.getActivity();

        // Registered before the permission check so the activity can forward the permission result
        // to this host.
        MSMEDocumentsUploadActivity.permissionHandler = host;

        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
          final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
          intent.addCategory(Intent.CATEGORY_OPENABLE);
          intent.setType("application/pdf");
          // Request code 23 returns the chosen PDF.
          host.startActivityForResult(intent, 23);
        } else {
          // Only the write permission is requested, though the check above also needs read; this
          // cast requires the context to be an AppCompatActivity.
          ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
        }
        break;
    }
  }
}
