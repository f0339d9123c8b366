package app.insurance.ui;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;


import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import strings.StringHelper;

/**
 * Lets the user attach up to three document photos, from camera or gallery, and shows each in the
 * slot picked by selectedSlot. It also reloads the profile fields as read-only text.
 */
public class DocumentUploadFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    public ImageView firstImageView, secondImageView, thirdImageView;
    public final int thumbWidth = 90, thumbHeight = 100;
    public RelativeLayout firstUploadLayout, secondUploadLayout, thirdUploadLayout, fourthUploadLayout;
    public ImageView firstPlaceholder, secondPlaceholder, thirdPlaceholder;
    /**
     * Holds the path of the last camera file or resolved gallery image; an empty string means no
     * photo is known yet.
     */
    public String currentPhotoPath = "";
    public static final String[] PROJECTION_COLUMNS = new String[]{MediaStore.Images.ImageColumns.DATA};
    public Uri selectedUri;
    public SharedPreferences preferences;
    public MyApplication application;
    /**
     * Static, so the chosen slot outlives this instance and is shared by every
     * DocumentUploadFragment. showImage only acts on values 1, 2 or 3; any other value draws nothing.
     */
    public static int selectedSlot;
    /**
     * Stops a loader callback from showing the same gallery pick twice; it is cleared only when a
     * new gallery result with RESULT_OK arrives.
     */
    public boolean selectionInProgress = false;
    public EditText fullNameField, emailField, phoneField, addressField, idNumberField, dateField;
    public TextView nameStatusText, firstStatusText, secondStatusText, thirdStatusText;
    public AlertDialog uploadDialog;
    public Typeface mediumFont;

    /**
     * Builds and shows the camera/gallery chooser. The listeners are attached after show(), but
     * the views come from the same inflated layout, so the clicks still reach them.
     */
    public static void showUploadDialog(DocumentUploadFragment fragment) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        LayoutInflater inflater = fragment.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_photo_picker, null);
        LinearLayout cameraLayout = (LinearLayout) dialogView.findViewById(R.id.camerLayout);
        LinearLayout galleryLayout = (LinearLayout) dialogView.findViewById(R.id.gallery_layout);
        TextView cameraTextView = (TextView) dialogView.findViewById(R.id.camera_text_view);
        TextView galleryTextView = (TextView) dialogView.findViewById(R.id.gallery_text_view);
        cameraTextView.setTypeface(fragment.mediumFont);
        galleryTextView.setTypeface(fragment.mediumFont);

        builder.setView(dialogView);
        fragment.uploadDialog = builder.create();
        Window window = fragment.uploadDialog.getWindow();
        WindowManager.LayoutParams lp = fragment.uploadDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.uploadDialog.setCancelable(true);
        fragment.uploadDialog.setCanceledOnTouchOutside(true);
        fragment.uploadDialog.setTitle("Upload Document");
        fragment.uploadDialog.show();

        // Codes 4 and 5 tell PhotoOptionClickListener to use the camera or the gallery, while
        // codes 0 to 3 are kept for the four upload areas.
        cameraLayout.setOnClickListener(new PhotoOptionClickListener(fragment, 4));
        galleryLayout.setOnClickListener(new PhotoOptionClickListener(fragment, 5));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferences = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        preferences.edit();
        application = (MyApplication) getActivity().getApplication();
        // The profile fields only display data here; making them unfocusable stops the soft
        // keyboard from opening on them.
        fullNameField.setFocusable(false);
        emailField.setFocusable(false);
        phoneField.setFocusable(false);
        addressField.setFocusable(false);
        nameStatusText.setFocusable(false);
        idNumberField.setFocusable(false);
        dateField.setFocusable(false);
        fullNameField.setText(application.settings.customerName);
        emailField.setText(application.settings.email);
        phoneField.setText(application.settings.accountNumber);
        addressField.setText(application.settings.address);
        nameStatusText.setText(application.settings.customerName);
        idNumberField.setText(application.settings.idNumber);
        firstImageView.setClipToOutline(true);
        thirdImageView.setClipToOutline(true);
        secondImageView.setClipToOutline(true);
        firstUploadLayout.setOnClickListener(new PhotoOptionClickListener(this, 0));
        secondUploadLayout.setOnClickListener(new PhotoOptionClickListener(this, 1));
        thirdUploadLayout.setOnClickListener(new PhotoOptionClickListener(this, 2));
        fourthUploadLayout.setOnClickListener(new PhotoOptionClickListener(this, 3));
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        // Only the medium font is kept, for the chooser dialog. The other typefaces are created
        // and then discarded.
        mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Black.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_load_documents, container, false);
        fullNameField = (EditText) root.findViewById(R.id.full_name);
        emailField = (EditText) root.findViewById(R.id.user_email);
        phoneField = (EditText) root.findViewById(R.id.phone_number);
        addressField = (EditText) root.findViewById(R.id.address);
        nameStatusText = (TextView) root.findViewById(R.id.name_status_text);
        idNumberField = (EditText) root.findViewById(R.id.id_number);
        dateField = (EditText) root.findViewById(R.id.expiry_date);
        firstStatusText = (TextView) root.findViewById(R.id.first_status_text);
        secondStatusText = (TextView) root.findViewById(R.id.second_status_text);
        thirdStatusText = (TextView) root.findViewById(R.id.third_status_text);
        thirdPlaceholder = (ImageView) root.findViewById(R.id.third_placeholder_image_view);
        thirdImageView = (ImageView) root.findViewById(R.id.third_image_view);
        firstPlaceholder = (ImageView) root.findViewById(R.id.first_placeholder_image_view);
        firstImageView = (ImageView) root.findViewById(R.id.first_image_view);
        secondPlaceholder = (ImageView) root.findViewById(R.id.second_placeholder_image_view);
        secondImageView = (ImageView) root.findViewById(R.id.second_image_view);
        firstUploadLayout = (RelativeLayout) root.findViewById(R.id.btn_first_layout);
        thirdUploadLayout = (RelativeLayout) root.findViewById(R.id.btn_third_layout);
        secondUploadLayout = (RelativeLayout) root.findViewById(R.id.btn_second_layout);
        fourthUploadLayout = (RelativeLayout) root.findViewById(R.id.btn_fourth_layout);
        return root;
    }

    /**
     * Creates an empty .jpg in the app's external Pictures folder and records its path, so the
     * camera result can be read back later. createTempFile adds a random part to the name, so two
     * files made in the same second get different names; a name looks like
     * IMG_20240101_120000_123.jpg.
     */
    public final File createImageFile() throws IOException {
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
                new Date());
        final String imageFileName = StringHelper.wrapWith("IMG_", timeStamp, "_");
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Objects.toString(storageDir);
        final File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // This must be set before the camera is started, because the result for request 2 reads
        // the path from this field and not from the Intent.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the gallery pick. The uri is read through a loader with id 1, and the image
        // is shown in d().
        if (requestCode ==1) {
            if (resultCode == Activity.RESULT_OK) {
                selectedUri = data.getData();
                // Clearing the flag lets the next loader delivery show this new pick.
                selectionInProgress = false;
                LoaderManager.getInstance(getActivity()).restartLoader(1, null, DocumentUploadFragment.this);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // cancelled by the user: nothing to report
            } else {
                Toast.makeText(getActivity(), "An error occurred", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String currentPhotoJson = preferences.getString("PS_CAMERA_PHOTO_PATH_JSON", "");
                    if (!currentPhotoPath.equals("")) {
                        showImage(currentPhotoPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.toString();
                    Toast.makeText(getActivity(), "An error occurred", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            showImage(currentPhotoPath);
        }
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        // Queries only the DATA column of the selected uri. The loader is created with no
        // selection, selection arguments or sort order.
        CursorLoader cursorLoader = new CursorLoader(getActivity(), selectedUri, PROJECTION_COLUMNS, null, null, null);
        return cursorLoader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object result) {
        Cursor data = (Cursor) result;
        // Only loader 1 is handled, and only once per pick. A redelivery, for example after a
        // configuration change, is ignored while the flag is set.
        if (loader.getId() == 1 && !selectionInProgress) {
            selectionInProgress = true;
            try {

                // If the query returns a cursor, the path is resolved through the media store.
                // With no cursor, the uri's own path is used as is.
                if (data != null) {
                    final String path = getPathFromUri(selectedUri);
                    if (path == null) {
                        Toast.makeText(getActivity(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
                    } else {
                        currentPhotoPath = path;
                        showImage(currentPhotoPath);
                    }
                } else {
                    final String path = selectedUri.getPath();
                    if (path == null) {
                        Toast.makeText(getActivity(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
                    } else {
                        currentPhotoPath = path;
                        showImage(currentPhotoPath);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
                e.getMessage();
                e.toString();
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        //nothing to do
    }

    /**
     * Resolves a file path for a picked image. For a document uri such as "image:42", the part
     * after the colon is used as the media _ID in the external images table, and an empty string
     * comes back if no row matches. For any other uri, the path comes from its own DATA column, or
     * from uri.getPath() if there is no cursor. A null uri gives null.
     */
    public final String getPathFromUri(Uri uri) {
        String[] selectionArgs;
        String wholeID;
        try {
            selectionArgs = new String[1];
            wholeID = DocumentsContract.getDocumentId(uri);
        } catch (Exception e) {
            // not a document uri: resolve the path from the uri itself
            String result;
            // DocumentsContract.getDocumentId also throws when the uri is null, so a null uri ends
            // up in this branch.
            if (null == uri) {
                result = null;
            } else {
                String[] projection = new String[]{MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                result = uri.getPath();
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    result = cursor.getString(column_index);
                    cursor.close();
                }
            }
            return result;
        }
        // A document id with no colon makes index 1 throw ArrayIndexOutOfBoundsException, and that
        // exception is not caught here.
        selectionArgs[0] = wholeID.split(":")[1];
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        String sel = BaseColumns._ID + "=?";
        Cursor cursor = getActivity().getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, sel, selectionArgs, null);
        int columnIndex = cursor.getColumnIndex(projection[0]);
        String result = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
        cursor.close();
        return result;
    }

    /**
     * Draws the image in the slot given by selectedSlot: a small bitmap first, then Glide loads
     * the file into the same view. Showing the image also hides the slot's placeholder and turns
     * its status text green.
     */
    public final void showImage(String imagePath) {
        Bitmap resultBitmap = null;

        if (selectedSlot == 1) {
            // thumbWidth and thumbHeight (90 by 100) are passed to AppUtils.decodeScaledImage with the path, and the
            // result is set straight away as the image.
            resultBitmap = AppUtils.decodeScaledImage(thumbWidth, thumbHeight, imagePath);
            firstImageView.setImageBitmap(resultBitmap);

            com.bumptech.glide.Glide.with(getActivity())
                    .load(new File(imagePath))
                    .into(firstImageView);
            firstImageView.setVisibility(View.VISIBLE);
            firstPlaceholder.setVisibility(View.GONE);
            firstStatusText.setTextColor(getResources().getColor(R.color.dark_green));
        }
        if (selectedSlot == 2) {
            resultBitmap = AppUtils.decodeScaledImage(thumbWidth, thumbHeight, imagePath);
            secondImageView.setImageBitmap(resultBitmap);

            com.bumptech.glide.Glide.with(getActivity())
                    .load(new File(imagePath))
                    .into(secondImageView);
            secondImageView.setVisibility(View.VISIBLE);
            secondPlaceholder.setVisibility(View.GONE);
            secondStatusText.setTextColor(getResources().getColor(R.color.dark_green));
        }
        if (selectedSlot == 3) {
            resultBitmap = AppUtils.decodeScaledImage(thumbWidth, thumbHeight, imagePath);
            thirdImageView.setImageBitmap(resultBitmap);

            com.bumptech.glide.Glide.with(getActivity())
                    .load(new File(imagePath))
                    .into(thirdImageView);
            thirdImageView.setVisibility(View.VISIBLE);
            thirdPlaceholder.setVisibility(View.GONE);
            thirdStatusText.setTextColor(getResources().getColor(R.color.dark_green));
        }
    }
}
