/*
 * Lets the user attach one file per required document type for a loan, then upload each one.
 * onCreateView reads the loan reference from the intent, then builds one AttachmentItem per entry
 * of PendingLoansFragment.statusJson "attachmentTypes", up to 10, with one row view each. A picked
 * file arrives through onActivityResult in one of three ways: request 23 for a document, request 1
 * for a gallery image resolved through a CursorLoader and resolveImagePath, or request 2 or 100
 * for a camera photo. All three end in setAttachment, which writes into the row at selectedIndex,
 * so selectedIndex must point at the intended row before the result arrives. uploadDocument then
 * posts one row's file as a blocking multipart request.
 */
package app.loan;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import loans.ui.LoanCallback;

import com.google.android.material.imageview.ShapeableImageView;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.security.Secrets;

import app.cipher.RequestContext;



import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import model.AttachmentItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import files.FileUtils;
import androidx.loader.content.Loader;
import androidx.loader.content.CursorLoader;

public class DocumentUploadFragment extends Fragment implements LoaderManager.LoaderCallbacks, LoanCallback {

    /**
     * Holds AttachmentItem objects in row order. A row's index here is the index given to its
     * click listeners, to setAttachment through selectedIndex, and to uploadDocument.
     */
    public final ArrayList attachments = new ArrayList();
    public LinearLayout attachmentList;
    public AlertDialog dialog;
    public Uri documentUri;
    public RelativeLayout addAttachmentButton;
    public SharedPreferences prefs;
    public MyApplication app;
    /**
     * This field is static, so every instance shares it. It holds the last path passed to
     * setAttachment.
     */
    public static String selectedImagePath = "";
    public String loanReference = "";
    /**
     * selectedIndex picks the row that setAttachment and createImageFile act on. It defaults to
     * the first row.
     */
    public int selectedIndex = 0, selectedSlot;
    /**
     * Set to true by the first image-loader delivery handled in onLoadFinished. onActivityResult
     * sets it back to false before each new gallery load.
     */
    public boolean loadingImage = false;
    /**
     * Path of the latest camera file or resolved gallery image. Requests 2 and 100 attach it as it
     * stands.
     */
    public String lastImagePath = "";
    /**
     * Gallery URI from request 1. onCreateLoader queries it and onLoadFinished resolves it.
     */
    public Uri pickedUri;
    /**
     * Projection for the gallery CursorLoader. Only the file-path column is asked for.
     */
    public static final String[] dataColumns = {MediaStore.Images.Media.DATA};

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 23 is the document picker. The cursor is read without a null or
        // empty check, so the provider must return at least one row.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                this.documentUri = uri;
                Cursor c = requireActivity().getContentResolver().query(this.documentUri, null, null, null, null);
                int column_index = c.getColumnIndex("_display_name");
                c.moveToFirst();
                String filename = c.getString(column_index);
                c.close();
                // FileUtils.fromUri turns the content URI into a File, and its path is stored.
                // File type 1 makes the row read "PDF Document Selected." and makes the upload
                // send the "pdf" extension.
                setAttachment(1, FileUtils.fromUri(getActivity(), this.documentUri).getPath());
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The gallery URI is kept for onCreateLoader, which runs inside initLoader.
                this.pickedUri = data.getData();
                this.loadingImage = false;
                // Loader id 1 is the only id that onLoadFinished handles.
                LoaderManager.getInstance(getActivity()).initLoader(1, null, this);
            } else if (resultCode != Activity.RESULT_CANCELED) {
                // A cancelled pick is ignored without a message. Only results other than OK and
                // cancelled show the toast.
                Toast.makeText(getActivity(), "An error occurred", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String jsonPath = this.prefs.getString("PS_CAMERA_PHOTO_PATH_JSON", "");
                    // An empty lastImagePath means launchCamera never created a file, so nothing
                    // is attached and no message is shown.
                    if (!this.lastImagePath.equals("")) {
                        setAttachment(0, this.lastImagePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Objects.toString(e);
                    Toast.makeText(getActivity(), "An error occurred", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Request 100 attaches lastImagePath once the camera took a photo.
            setAttachment(0, this.lastImagePath);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.fragment_document_upload, viewGroup, false);
        this.app = (MyApplication) getActivity().getApplication();
        // Reads the preferences file shared with LoanRepaymentFragment under the same name.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        sharedPreferences.edit();
        this.attachmentList = (LinearLayout) view.findViewById(R.id.attachment_list);
        this.addAttachmentButton = (RelativeLayout) view.findViewById(R.id.buttonAdd);
        // The reference is sent with every upload as the loanReference form part. It is null if
        // the intent has no such extra.
        this.loanReference = getActivity().getIntent().getStringExtra("loanReference");
        // Mode 0 of DocumentPickerClickListener is wired to the add button.
        this.addAttachmentButton.setOnClickListener(new DocumentPickerClickListener(this, 0));
        try {
            // attachmentList must be assigned first, because loadAttachmentTypes clears and fills
            // it. A malformed JSON entry stops the loading, and only the rows already built are
            // kept.
            loadAttachmentTypes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public final void run() {
        if (this.documentUri != null) {
            Objects.toString(FileUtils.fromUri(getActivity(), this.documentUri));
        }
    }

    /**
     * Takes a photo for the selected document: the camera writes it to a new file in the app's
     * pictures directory (lastImagePath), which request 2 then attaches.
     */
    public final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // createTempFile adds a unique part to the name, so each photo gets a new file and
            // earlier photos are not overwritten.
            File photo = File.createTempFile("loan_document_", ".jpg",
                    getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            this.lastImagePath = photo.getPath();
            // getUriForFile only works when this authority and the pictures directory are declared
            // as a FileProvider. Otherwise it throws IllegalArgumentException, which the catch
            // turns into a toast.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, androidx.core.content.FileProvider.getUriForFile(
                    getActivity(), "com.velrotro.android.provider", photo));
            startActivityForResult(intent, 2);
        } catch (IOException | IllegalArgumentException e) {
            Toast.makeText(getActivity(), "An error occurred", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        Context context = getActivity();
        Uri uri = this.pickedUri;
        String[] projection = dataColumns;
        // The loader id is not checked, so every id builds the same query over pickedUri.
        return new CursorLoader(context, uri, projection, null, null, null);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object result) {
        Cursor cursor = (Cursor) result;
        // Only the first delivery for the image loader is handled
        if (loader.getId() == 1 && !this.loadingImage) {
            this.loadingImage = true;
            try {
                if (cursor != null) {
                    // A non-null cursor only shows that the query ran. The path itself comes from
                    // resolveImagePath, which runs its own query.
                    String image_path = resolveImagePath(this.pickedUri);
                    if (image_path == null) {
                        Toast.makeText(getActivity(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        this.lastImagePath = image_path;
                        setAttachment(0, image_path);
                        return;
                    }
                }
                String uriPath = this.pickedUri.getPath();
                if (uriPath == null) {
                    Toast.makeText(getActivity(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
                } else {
                    this.lastImagePath = uriPath;
                    setAttachment(0, uriPath);
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
                e.getMessage();
                Objects.toString(e);
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    // Resolves a document URI through the media store; falls back to the URI's own data column or path
    public final String resolveImagePath(Uri uri) {
        String documentId;
        try {
            // getDocumentId throws for URIs that do not come from a documents provider, so the
            // catch branch handles plain content and file URIs.
            documentId = DocumentsContract.getDocumentId(uri);
        } catch (Exception e) {
            if (uri == null) {
                return null;
            }
            String[] projection = {"_data"};
            Cursor c = getActivity().getContentResolver().query(uri, projection, null, null, null);
            // The URI path is the result when the resolver returns no cursor.
            String filePath = uri.getPath();
            if (c != null) {
                // Throws if the provider has no _data column. The exception reaches the catch in
                // onLoadFinished.
                int columnIndex = c.getColumnIndexOrThrow("_data");
                c.moveToFirst();
                filePath = c.getString(columnIndex);
                c.close();
            }
            return filePath;
        }
        // Document ids have the form type:id; for example, "image:42" gives "42". An id without a
        // colon throws ArrayIndexOutOfBoundsException.
        String id = documentId.split(":")[1];
        String[] column = {"_data"};
        String selection = "_id=?";
        String[] selectionArgs = {id};
        // The id is looked up only in the external images table, so a document that is not an
        // image finds no row here.
        Cursor c = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, selection, selectionArgs, null);
        int columnIndex = c.getColumnIndex(column[0]);
        // When no media row matches, this returns null, which triggers the "Could not retrieve"
        // toast in onLoadFinished.
        String path = c.moveToFirst() ? c.getString(columnIndex) : null;
        c.close();
        return path;
    }

    public final void loadAttachmentTypes() throws JSONException {
        // Clearing first keeps a reload from adding rows twice. When "attachmentTypes" is absent,
        // the list ends up empty but the old row views stay on screen.
        this.attachments.clear();
        if (PendingLoansFragment.statusJson.has("attachmentTypes")) {
            JSONArray types = PendingLoansFragment.statusJson.getJSONArray("attachmentTypes");
            // Caps the list at 10 rows; for example, 14 types from the server give 10 rows.
            int len = Math.min(types.length(), 10);
            Objects.toString(Integer.valueOf(len));
            for (int i = 0; i < len; i++) {
                JSONObject entry = types.getJSONObject(i);
                String attachmentType = "";
                String attachmentTypeCode = "";
                String docBase64 = "";
                String id = "";
                // Any key missing from an entry leaves that field as an empty string.
                if (entry.has("attachmentType")) {
                    attachmentType = entry.getString("attachmentType");
                }
                if (entry.has("attachmentTypeCode")) {
                    attachmentTypeCode = entry.getString("attachmentTypeCode");
                }
                if (entry.has("doc")) {
                    docBase64 = entry.getString("doc");
                }
                if (entry.has("id")) {
                    id = entry.getString("id");
                }
                AttachmentItem item = new AttachmentItem();
                item.attachmentType = attachmentType;
                item.attachmentTypeCode = attachmentTypeCode;
                item.doc = docBase64;
                item.id = id;
                // Every row starts with no file and file type 0.
                item.filePath = "";
                item.fileType = 0;
                this.attachments.add(item);
            }
            this.attachments.toString();
            this.attachmentList.removeAllViews();
            LinearLayout[] views = new LinearLayout[this.attachments.size() + 1];
            for (int i = 0; i < this.attachments.size(); i++) {
                // Passing i ties each row view to its position in attachments.
                addAttachmentView((AttachmentItem) this.attachments.get(i), i);
            }
        }
    }

    public final void addAttachmentView(AttachmentItem attachment, int index) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_document_upload, this.attachmentList, false);
        RelativeLayout attachedImage = (RelativeLayout) view.findViewById(R.id.previewWrap);
        LinearLayout addAnother = (LinearLayout) view.findViewById(R.id.addAnother);
        TextView tapToAdd = (TextView) view.findViewById(R.id.tapToAdd);
        TextView fieldName = (TextView) view.findViewById(R.id.fieldName);
        ShapeableImageView preview = (ShapeableImageView) view.findViewById(R.id.preview);
        fieldName.setText(attachment.attachmentType);
        // An empty filePath shows the "tap to add" state. Any other value shows the selected
        // state.
        if (!attachment.filePath.isEmpty()) {
            // Type 0 comes from images and photos; any other type is shown as a PDF.
            if (attachment.fileType == 0) {
                tapToAdd.setText("Document Selected.");
            } else {
                tapToAdd.setText("PDF Document Selected.");
            }
            attachedImage.setBackgroundResource(R.drawable.bg_attached_image_2);
        } else {
            // Highlights the tail of the hint text from position 16
            SpannableStringBuilder hint = new SpannableStringBuilder(tapToAdd.getText().toString());
            // The span starts at 16, so the hint text must be at least 16 characters long or
            // setSpan throws.
            hint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tap_to_add_text)), 16, tapToAdd.getText().toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tapToAdd.setText(hint);
            attachedImage.setBackgroundResource(R.drawable.bg_attached_image);
        }
        // Both listeners get the row index. Mode 0 is for the preview area and mode 1 for the "add
        // another" area.
        attachedImage.setOnClickListener(new SelectionClickListener(this, index, 0));
        addAnother.setOnClickListener(new SelectionClickListener(this, index, 1));
        try {
            // If adding the row fails, the error is printed and the row is skipped, and the rows
            // after it are still added.
            this.attachmentList.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showPickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent, because the dialog sets the view as its content.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_document_upload, (ViewGroup) null);
        final LinearLayout imageButton = (LinearLayout) dialogView.findViewById(R.id.image_option);
        final LinearLayout cameraButton = (LinearLayout) dialogView.findViewById(R.id.camera_option);
        final LinearLayout documentButton = (LinearLayout) dialogView.findViewById(R.id.doc_option);
        builder.setView(dialogView);
        this.dialog = builder.create();
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();
        // Masking out FLAG_DIM_BEHIND means the screen behind
        // is not dimmed.
        params.gravity = Gravity.CENTER;
        params.flags = params.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
        // Modes 1, 2 and 3 are wired to the image, camera and document options in the dialog.
        imageButton.setOnClickListener(new DocumentPickerClickListener(this, 1));
        cameraButton.setOnClickListener(new DocumentPickerClickListener(this, 2));
        documentButton.setOnClickListener(new DocumentPickerClickListener(this, 3));
    }

    public final File createImageFile() throws IOException {
        // Builds a prefix from the row index and type code; for example, row 2 with code "ID"
        // gives "2_ID". createTempFile needs at least three prefix characters, so an empty code,
        // as in "0_", makes it throw IllegalArgumentException.
        String filePrefix = this.selectedIndex + "_" + ((AttachmentItem) this.attachments.get(this.selectedIndex)).attachmentTypeCode;
        File imageFile = File.createTempFile(filePrefix, ".jpg", getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        return imageFile;
    }

    public final void setAttachment(int fileType, String filePath) {
        try {
            selectedImagePath = filePath;
            // If selectedIndex is outside the list, this throws. The catch prints the error and
            // leaves every row unchanged.
            AttachmentItem item = (AttachmentItem) this.attachments.get(this.selectedIndex);
            item.filePath = selectedImagePath;
            item.fileType = fileType;
            this.attachments.set(this.selectedIndex, item);
            // Every row is rebuilt so the changed row shows its selected state.
            this.attachmentList.removeAllViews();
            for (int i = 0; i < this.attachments.size(); i++) {
                addAttachmentView((AttachmentItem) this.attachments.get(i), i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one multipart request for row index. Amount, pin and recipient are fixed "0" values,
     * encrypted like the real fields. Keep each field paired with the RequestContext it uses now.
     * A failure, or an answer with an HTTP error status, is printed and thrown on, so the upload
     * task reports it.
     */
    public final void uploadDocument(int index, String documentPath) {
        Secrets secrets = new Secrets();
        try {
            // Each upload makes its own client.
            OkHttpClient client = new OkHttpClient();
            File file = new File(documentPath);
            Objects.toString(file);
            RequestContext reqContext = new RequestContext(this.app);
            RequestContext appKeyContext = new RequestContext(this.app, 0);
            String msisdn = this.app.settings.accountNumber;
            String userAccount = (String) this.app.settings.accountDetails.get("accNum");
            String appID = secrets.getSecretId();
            String appPass = secrets.getSecretKey();
            // The current time in milliseconds is sent as the trxk part.
            String time = String.valueOf(System.currentTimeMillis());
            String imsi = this.app.settings.name;
            // Sensitive fields are encrypted and encoded before sending
            String enc_amount = RequestContext.toHex(appKeyContext.encrypt("0"));
            String enc_pin = RequestContext.toHex(reqContext.encrypt("0"));
            String enc_destAccount = RequestContext.toHex(reqContext.encrypt("0"));
            String enc_msisdn = RequestContext.toHex(appKeyContext.encrypt(msisdn));
            String enc_imsi = RequestContext.toHex(appKeyContext.encrypt(imsi));
            String enc_userAccount = RequestContext.toHex(reqContext.encrypt(userAccount));
            String attachmentType = ((AttachmentItem) this.attachments.get(index)).attachmentTypeCode;
            // Type 0 is sent as "png" whatever the image format; any other type is sent as "pdf".
            String type = ((AttachmentItem) this.attachments.get(index)).fileType == 0 ? "png" : "pdf";
            MultipartBody.Builder build = new MultipartBody.Builder();
            build.setType(MultipartBody.FORM);
            MultipartBody.Builder build2 = build.addFormDataPart("app_id", appID);
            MultipartBody.Builder build3 = build2.addFormDataPart("app_pass", appPass).addFormDataPart("svc_code", "MSME_UPLD_DOC").addFormDataPart("phone_id", this.app.settings.mobile).addFormDataPart("imsi", enc_imsi).addFormDataPart("msisdn", enc_msisdn);
            MultipartBody.Builder build4 = build3.addFormDataPart("userAcc", enc_userAccount).addFormDataPart("recipientAcc", enc_destAccount).addFormDataPart("amount", enc_amount).addFormDataPart("trxk", time).addFormDataPart("pin", enc_pin).addFormDataPart("dialcode", this.app.settings.reference).addFormDataPart("release", String.valueOf(HomeActivity.defaultLevel)).addFormDataPart("platform", "1");
            MultipartBody.Builder build5 = build4.addFormDataPart("invokingPlatform", "1").addFormDataPart("branchCode", (String) this.app.settings.accountDetails.get("accBranch")).addFormDataPart("langcode", "EN").addFormDataPart("attachmentType", ((AttachmentItem) this.attachments.get(index)).attachmentTypeCode).addFormDataPart("loanReference", this.loanReference);
            // imageCounter is the total number of rows, not the number of rows that have a file.
            build5.addFormDataPart("imageCounter", String.valueOf(this.attachments.size())).addFormDataPart("fileExtention", type);
            MediaType imageType = MediaType.parse("image/*");
            build.addPart(MultipartBody.Part.createFormData("img", "img", RequestBody.create(file, imageType)));
            MediaType imageType2 = MediaType.parse("image/*");
            build.addPart(MultipartBody.Part.createFormData("img1", "img1", RequestBody.create(file, imageType2)));
            MultipartBody body = build.build();
            Request.Builder req = new Request.Builder();
            req.url(com.google.android.gms.internal.measurement.Endpoints.url("https://banking.example:9448/api_v2/ProcessRequestServlet"));
            req.header("content-type", "multipart/form-data");
            req.method("POST", body);
            Call call = client.newCall(req.build());
            // execute blocks until the reply arrives, so Android requires this method to run off
            // the main thread.
            if (!call.execute().isSuccessful()) {
                throw new IOException("The upload was refused");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Objects.toString(e);
            // The cause is wrapped in an unchecked exception so callers receive it without a
            // throws clause.
            throw new RuntimeException(e);
        }
    }
}
