/*
 * Lets the user attach the documents a request needs, one row per document type listed in a JSON
 * array that the launching intent passes as "documents" along with a "referenceNumber". Camera,
 * gallery and PDF sources are each started with startActivityForResult (codes 100, 1 and 23), and
 * onActivityResult checks the size, resolves a local path and passes it to uploadFile, which posts
 * a UiUpdateRunnable to the main thread. uploadDocument builds a multipart POST with encrypted
 * account fields and runs it synchronously. The fields currentFilePath, pendingImageUri and
 * pendingFileUri carry state from launching an intent to handling its result. onCreateView must
 * bind the views before onActivityCreated wires them.
 */
package app.checkoff;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.ItemClickListener2;
import com.velrotro.android.R;
import com.velrotro.android.security.Secrets;

import files.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;


import app.tasks2.UiUpdateRunnable;

import app.cipher.RequestContext;






import androidx.loader.content.CursorLoader;

import loans.ui.LoanCallback;

import model.AttachmentItem;

import androidx.loader.content.Loader;

public class AttachmentFragment extends Fragment implements LoaderManager.LoaderCallbacks, LoanCallback {

    /**
     * Assigned in onActivityCreated, so launchCamera (as the FileProvider context) and
     * uploadDocument (for settings and RequestContext) need that callback to have run first.
     */
    public MyApplication app;
    /**
     * Holds only the _data column; the image CursorLoader in onCreateLoader uses it as its
     * projection.
     */
    public static final String[] DOCUMENT_PROJECTION = new String[]{MediaStore.Images.Media.DATA};
    public RelativeLayout cameraOptionLayout;
    public RelativeLayout galleryOptionLayout;
    public RelativeLayout pdfOptionLayout;
    public RelativeLayout thirdOptionLayout;
    public RelativeLayout fourthOptionLayout;
    public CardView submitCard;
    public LinearLayout attachmentContainer;
    /**
     * Built by showImageSourceDialog; dismissed by its camera option and by pickImageFromGallery.
     */
    public AlertDialog imageSourceDialog;
    /**
     * Set from the gallery result before loader 1 restarts, because onCreateLoader and
     * onLoadFinished both read it.
     */
    public Uri pendingImageUri;
    /**
     * Empty by default; launchCamera pads any prefix shorter than three characters.
     */
    public String photoFileNamePrefix = "";
    /**
     * Path of the last camera temp file or of the resolved gallery image; the empty string means
     * nothing is prepared, which the request-code-2 branch checks for.
     */
    public String currentFilePath = "";
    public boolean imageLoadHandled = false;
    /**
     * Set only by the PDF result branch and read again in run().
     */
    public Uri pendingFileUri;
    public String statusMessage = "";
    public String referenceNumber;
    public String documentsJson;
    public int imageCounter;
    /**
     * Static, so both lists are shared by every instance in the process. onActivityCreated clears
     * attachments and rebuildAttachmentViews clears attachmentRows; a JSON array of three objects
     * gives three entries in each.
     */
    public static final ArrayList<AttachmentItem> attachments = new ArrayList<>();
    public static final ArrayList<AttachmentItem> attachmentRows = new ArrayList<>();
    public AlertDialog pendingDialog;
    /**
     * Reassigned for every row in addAttachmentView, so after a rebuild it refers to the last
     * row's label.
     */
    public TextView indexLabel;

    /**
     * Static helper that shows a centred three-option chooser for the given fragment. The camera
     * option dismisses the dialog itself, the gallery option leaves that to pickImageFromGallery,
     * and the PDF option calls pickPdfDocument, which does not dismiss it.
     */
    public static void showImageSourceDialog(AttachmentFragment attachmentFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(attachmentFragment.getActivity());
        LayoutInflater layoutInflater = attachmentFragment.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_image_source, null);
        LinearLayout cameraOption = view.findViewById(R.id.dialogCameraOption);
        LinearLayout galleryOption = view.findViewById(R.id.dialogGalleryOption);
        LinearLayout pdfOption = view.findViewById(R.id.dialogPdfOption);
        builder.setView(view);
        attachmentFragment.imageSourceDialog = builder.create();
        Window window = attachmentFragment.imageSourceDialog.getWindow();
        WindowManager.LayoutParams layoutParams = attachmentFragment.imageSourceDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
        attachmentFragment.imageSourceDialog.setCancelable(true);
        attachmentFragment.imageSourceDialog.setCanceledOnTouchOutside(true);
        attachmentFragment.imageSourceDialog.show();
        cameraOption.setOnClickListener(v1 -> {
            attachmentFragment.imageSourceDialog.dismiss();
            attachmentFragment.launchCamera();
        });
        galleryOption.setOnClickListener(v -> attachmentFragment.pickImageFromGallery());
        pdfOption.setOnClickListener(v -> attachmentFragment.pickPdfDocument());
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        cameraOptionLayout.setOnClickListener(v -> launchCamera());
        galleryOptionLayout.setOnClickListener(v -> pickImageFromGallery());
        pdfOptionLayout.setOnClickListener(v -> pickPdfDocument());
        thirdOptionLayout.setOnClickListener(view -> showImageSourceDialog(AttachmentFragment.this));
        fourthOptionLayout.setOnClickListener(view -> showImageSourceDialog(AttachmentFragment.this));
        // The submit card is handled by LoanActionClickListener with action code 5.
        submitCard.setOnClickListener(new LoanActionClickListener(this, 5));

        app = (MyApplication) getActivity().getApplication();
        SharedPreferences userSettingsPreferences = getActivity().getSharedPreferences("sampleUserMeBankPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = userSettingsPreferences.edit();

        referenceNumber = getActivity().getIntent().getStringExtra("referenceNumber");
        documentsJson = getActivity().getIntent().getStringExtra("documents");
        // Cleared first so that a re-created fragment does not append duplicates to the shared
        // static list.
        attachments.clear();
        JSONArray filteredArray = new JSONArray();

        try {
            // A malformed extra throws into the catch before any item is added. A bad element
            // inside the loop keeps the items added so far but skips rebuildAttachmentViews, so no
            // rows appear.
            JSONArray jsonArray = new JSONArray(documentsJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AttachmentItem attachmentItem = new AttachmentItem();

                // optString returns "" and optInt returns 0 for missing keys, so an incomplete
                // object still yields an item.
                attachmentItem.attachmentType = jsonObject.optString("attachmentType");
                attachmentItem.attachmentTypeCode = jsonObject.optString("attachmentTypeCode");
                attachmentItem.doc = jsonObject.optString("doc");
                attachmentItem.id = jsonObject.optString("id");
                attachmentItem.order = jsonObject.optInt("order");

                attachments.add(attachmentItem);
            }
            rebuildAttachmentViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both the view container and attachmentRows from attachments, index for index. Each
     * row item gets the request reference and an empty filePath. Its documentCount is the total
     * list size, so with three attachments every row records "3".
     */
    public final void rebuildAttachmentViews() {
        attachmentRows.clear();
        try {
            attachmentContainer.removeAllViews();

            for (int count = 0; count < attachments.size(); count++) {
                AttachmentItem attachmentItem = new AttachmentItem();
                attachmentItem.referenceNumber = referenceNumber;
                attachmentItem.attachmentTypeCode = attachments.get(count).attachmentTypeCode;
                attachmentItem.documentCount = String.valueOf(attachments.size());
                attachmentItem.attachmentName = attachments.get(count).attachmentType;
                attachmentItem.attachmentDisplay = attachments.get(count).attachmentType;
                attachmentItem.filePath = "";
                attachmentRows.add(attachmentItem);
                addAttachmentView(attachments, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the byte size for content and file URIs, and 0 for any other scheme, a null scheme,
     * a provider without a SIZE column, or any exception. Because callers accept sizes up to the
     * limit, an unknown size of 0 always passes.
     */
    public final long getUriSize(Uri uri) {
        try {
            String scheme = uri.getScheme();
            long size = 0;

            if (scheme != null && scheme.equals("content")) {
                // try-with-resources closes the cursor even when reading the column throws.
                try (Cursor cursor = getActivity().getContentResolver().query(
                        uri,
                        null,
                        null,
                        null,
                        null
                )) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                        if (sizeIndex != -1) {
                            size = cursor.getLong(sizeIndex);
                        }
                    }
                }
            } else if (scheme != null && scheme.equals("file")) {
                // File.length gives 0 for a path that does not exist, which again passes the size
                // check.
                size = new File(uri.getPath()).length();
            }

            return size;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 23 is the PDF picker started by pickPdfDocument, so a cancelled pick falls through with nothing done.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                pendingFileUri = uri;
                // Files above 5 MB are rejected
                long maxSizeInBytes = 5 * 1024 * 1024;
                long fileSize = getUriSize(uri);
                if (fileSize <= maxSizeInBytes) {
                    Uri dataUri = pendingFileUri;
                    Cursor cursor = requireActivity().getContentResolver().query(dataUri, null, null, null, null);
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    cursor.moveToFirst();
                    cursor.getString(nameIndex);
                    cursor.close();
                    // The path handed to uploadFile comes from the object FileUtils.fromUri
                    // returns, not from the content URI itself.
                    String fileName = FileUtils.fromUri(getActivity(), pendingFileUri).getPath();

                    uploadFile(fileName);
                } else {
                    Toast.makeText(getActivity(), "File is too large! Please select a file smaller than 5 MB.", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                pendingImageUri = uri;
                long maxSizeInBytes = 5 * 1024 * 1024;
                long fileSize = getUriSize(uri);
                if (fileSize <= maxSizeInBytes) {
                    // Reset before the restart so that the first delivery for this new pick is
                    // handled.
                    imageLoadHandled = false;
                    LoaderManager.getInstance(getActivity()).restartLoader(1, null, AttachmentFragment.this);
                } else {
                    Toast.makeText(getActivity(), "File is too large! Please select a file smaller than 5 MB.", Toast.LENGTH_LONG).show();
                }

            } else if (resultCode != Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), "An error occurred", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2) {
            try {
                // Only uploads when a path was prepared; any exception is shown as a toast instead
                // of propagating.
                if (resultCode == Activity.RESULT_OK && !currentFilePath.equals("")) {
                    String fileName = currentFilePath;
                    uploadFile(fileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "An error occurred", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                uploadFile(currentFilePath);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view itself.
        View view = (ViewGroup) inflater.inflate(R.layout.activity_checkoff_requests_attachment, container, false);
        cameraOptionLayout = view.findViewById(R.id.cameraOptionLayout);
        galleryOptionLayout = view.findViewById(R.id.galleryOptionLayout);
        pdfOptionLayout = view.findViewById(R.id.pdfOptionLayout);
        thirdOptionLayout = view.findViewById(R.id.thirdOptionLayout);
        fourthOptionLayout = view.findViewById(R.id.fourthOptionLayout);
        TextView second = view.findViewById(R.id.titleCheckOffRequest);
        TextView first = view.findViewById(R.id.subtitleCheckOffRequest);
        TextView third = view.findViewById(R.id.attachmentInstruction);
        TextView fourth = view.findViewById(R.id.FourthsmallLabel);
        TextView fifth = view.findViewById(R.id.fifthsmallLabel);
        submitCard = view.findViewById(R.id.submitCard);
        attachmentContainer = view.findViewById(R.id.attachmentContainer);
        return view;
    }

    @Override
    public final void run() {
        if (pendingFileUri != null) {
            FileUtils.fromUri(getActivity(), pendingFileUri);
        }
    }

    /**
     * Resolves a filesystem path in two ways. For a document URI whose id looks like "image:42",
     * the part after the colon ("42") is looked up as _ID in the external MediaStore images table.
     * Any other URI makes getDocumentId throw, and the catch reads _data from the URI directly.
     */
    public final String getFilePathFromUri(Uri uri) {
        String wholeId;
        try {
            wholeId = DocumentsContract.getDocumentId(uri);
        } catch (Exception e) {
            // Not a document URI: read the _data column of the URI itself
            String filePath;
            if (uri == null) {
                filePath = null;
            } else {
                String[] column = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(uri, column, null, null, null);
                // Falls back to the URI's own path when the provider returns no cursor.
                filePath = uri.getPath();
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    filePath = cursor.getString(columnIndex);
                    cursor.close();
                }
            }
            return filePath;
        }
        // An id without a colon throws ArrayIndexOutOfBoundsException here; onLoadFinished catches
        // it and shows the retrieval toast.
        String id = wholeId.split(":")[1];
        String[] column = {MediaStore.Images.Media.DATA};
        String sel = MediaStore.Images.Media._ID + "=?";
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                column, sel, new String[]{id}, null);
        int columnIndex = cursor.getColumnIndex(column[0]);
        // When no row matches, this returns null, which the caller reports instead of uploading.
        String filePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
        cursor.close();

        return filePath;
    }

    /**
     * Only proceeds when some app can handle image capture. It creates an empty temp JPEG in the
     * app's external pictures directory and launches the camera to fill it. If createTempFile
     * fails, photoFile stays null and nothing is launched.
     */
    public final void launchCamera() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

                // createTempFile needs a prefix of at least three characters and throws
                // IllegalArgumentException, not IOException, for a shorter one. A shorter prefix,
                // such as the empty default, is therefore padded before the call.
                photoFile = File.createTempFile(
                        photoFileNamePrefix.length() >= 3 ? photoFileNamePrefix : photoFileNamePrefix + "img",
                        ".jpg",
                        storageDir
                );

                // Stored before the camera starts so that the request-code-100 result can upload
                // this same file.
                currentFilePath = photoFile.getPath();
            } catch (IOException ignored) {
            }

            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(app,
                        "com.velrotro.android.provider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * Limits the system picker to openable PDF documents; the result comes back under request code
     * 23.
     */
    public final void pickPdfDocument() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        startActivityForResult(intent, 23);
    }

    public final void pickImageFromGallery() {
        // The dialog is dismissed only if showImageSourceDialog has already built it. When the
        // picker is opened straight from galleryOptionLayout, the field may still be null.
        if (imageSourceDialog != null) {
            imageSourceDialog.dismiss();
        }
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Pick a source"), 1);
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(),
                pendingImageUri, DOCUMENT_PROJECTION, null, null, null);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object object) {
        // The loaded cursor only decides which branch runs; the path itself comes from
        // getFilePathFromUri or from the URI.
        Cursor cursor = (Cursor) object;
        // Loader id 1 is the image loader started in onActivityResult. The flag keeps a repeated delivery for the
        // same pick from uploading twice.
        if (loader.getId() == 1 && !imageLoadHandled) {
            imageLoadHandled = true;
            try {
                if (cursor != null) {
                    String path = getFilePathFromUri(pendingImageUri);

                    if (path == null) {
                        Toast.makeText(getActivity(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
                    } else {
                        // Kept in currentFilePath so the field matches the file that was just
                        // sent.
                        currentFilePath = path;

                        uploadFile(path);
                    }
                } else {
                    // Without a cursor, the URI's raw path is used as the file path.
                    String path = pendingImageUri.getPath();

                    if (path == null) {
                        Toast.makeText(getActivity(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
                    } else {
                        currentFilePath = path;

                        uploadFile(path);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {

    }



    /**
     * Returns at once and the runnable runs later on the main thread. The same code 23 is passed
     * whether the file came from the camera, the gallery or the PDF picker.
     */
    public final void uploadFile(String path) {
        new Handler(Looper.getMainLooper()).post(new UiUpdateRunnable(this, path, 23));
    }


    /**
     * Sends one file as a multipart POST on the calling thread. A failure, or an answer with an
     * HTTP error status, is printed and thrown on, so the upload task reports it.
     */
    public final void uploadDocument(String referenceNumber, String path, String docType, String code, String id, String callback, String order, String attachmentType) {
        // Parameters map to form fields as follows: docType to documentTypeCode, code to key,
        // file_name and documentName, callback to fileExtention, order to fileType, id to
        // imageCounter, and attachmentType to description.
        try {
            OkHttpClient client = AppUtils.getUploadClient();
            RequestContext requestContext = new RequestContext(app);
            // The two contexts differ only in the extra 0 argument. Amount, msisdn and imsi are
            // encrypted with this one, while pin, recipient token and account use the other; every
            // result is hex-encoded by toHex.
            RequestContext requestContextWithMode = new RequestContext(app, 0);

            Secrets secrets = new Secrets();

            File file = new File(path);
            String phoneNumber = app.settings.accountNumber;
            String accountNumber = (String) app.settings.accountDetails.get("accNum");
            // Current time in milliseconds, so two uploads started in the same millisecond share a
            // transaction key.
            final String transactionKey = String.valueOf(System.currentTimeMillis());
            String imsi = app.settings.name;
            // The fixed value "0" is encrypted for the amount, pin and recipient fields.
            String encryptedAmount = RequestContext.toHex(requestContextWithMode.encrypt("0"));
            String encryptedPin = RequestContext.toHex(requestContext.encrypt("0"));
            String encryptedToken = RequestContext.toHex(requestContext.encrypt("0"));
            String encryptedMsisdn = RequestContext.toHex(requestContextWithMode.encrypt(phoneNumber));
            String encryptedImsi = RequestContext.toHex(requestContextWithMode.encrypt(imsi));
            String encryptedAccount = RequestContext.toHex(requestContext.encrypt(accountNumber));

            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            MultipartBody.Part imgPart = MultipartBody.Part.createFormData("img", "img", RequestBody.create(file, MediaType.parse("image/*")));
            multipartBuilder.addPart(imgPart);
            multipartBuilder.addFormDataPart("app_id", secrets.getSecretId());
            multipartBuilder.addFormDataPart("answer", encryptedMsisdn);
            multipartBuilder.addFormDataPart("documentTypeCode", docType);
            multipartBuilder.addFormDataPart("key", code);
            multipartBuilder.addFormDataPart("file_name", code);
            multipartBuilder.addFormDataPart("documentName", code);
            multipartBuilder.addFormDataPart("loanReference", referenceNumber);
            // The same encrypted phone number fills the answer, template and msisdn fields.
            multipartBuilder.addFormDataPart("template", encryptedMsisdn);
            multipartBuilder.addFormDataPart("quote_id", "0");
            multipartBuilder.addFormDataPart("app_pass", secrets.getSecretKey());
            multipartBuilder.addFormDataPart("svc_code", "SWMLN_UPLD_DOC");
            multipartBuilder.addFormDataPart("msisdn", encryptedMsisdn);
            multipartBuilder.addFormDataPart("fileExtention", callback);
            multipartBuilder.addFormDataPart("description", attachmentType);
            multipartBuilder.addFormDataPart("fileType", order);
            multipartBuilder.addFormDataPart("pin", encryptedPin);
            multipartBuilder.addFormDataPart("trxk", transactionKey);
            multipartBuilder.addFormDataPart("userAcc", encryptedAccount);
            multipartBuilder.addFormDataPart("recipientAcc", encryptedToken);
            multipartBuilder.addFormDataPart("invokingPlatform", "1");
            multipartBuilder.addFormDataPart("amount", encryptedAmount);
            multipartBuilder.addFormDataPart("phone_id", app.settings.mobile);
            multipartBuilder.addFormDataPart("imsi", encryptedImsi);
            // Taken from the static HomeActivity.defaultLevel at the moment the upload is built.
            multipartBuilder.addFormDataPart("release", String.valueOf(HomeActivity.defaultLevel));
            multipartBuilder.addFormDataPart("imageCounter", String.valueOf(id));
            multipartBuilder.addFormDataPart("branchCode", (String) app.settings.accountDetails.get("accBranch"));

            MultipartBody requestBody = multipartBuilder.build();

            Request.Builder builder = new Request.Builder();
            builder.url(com.google.android.gms.internal.measurement.Endpoints.url("https://superapp.example:9448/mebank_v2/ProcessRequestServlet"));
            builder.addHeader("content-type", "multipart/form-data");
            builder.method("POST", requestBody);

            Request req = builder.build();
            // execute blocks until the server answers; any non-2xx status becomes an IOException.
            if (!client.newCall(req).execute().isSuccessful()) {
                throw new IOException("The upload was refused");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Wraps every failure, the refusal included, in an unchecked RuntimeException for the
            // caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * Inflates one row for attachments[count], shows its attachmentType as the title and adds it
     * to attachmentContainer. Inflating with attach set to false is what makes the explicit
     * addView needed.
     */
    public final void addAttachmentView(ArrayList<AttachmentItem> attachments, int count) {

        View attachmentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_attachment, attachmentContainer, false);
        try {

            String id = attachments.get(count).attachmentType;

            LinearLayout titleLayout = attachmentView.findViewById(R.id.titleLayout);

            indexLabel = attachmentView.findViewById(R.id.textIndex);
            TextView indexTitle = attachmentView.findViewById(R.id.textTitle);

            titleLayout.setVisibility(View.VISIBLE);
            indexTitle.setText(attachments.get(count).attachmentType);

            // The tag holds the row position, so the third row carries 2.
            indexLabel.setTag(count);

            // The click listener gets the list and position passed in here, plus code 6, so a tap
            // can identify its document.
            titleLayout.setOnClickListener(new ItemClickListener2(this, attachments, count, 6));

            attachmentContainer.addView(attachmentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
