/*
 * Runs the loan document upload screen: onCreateView binds the layout's views, then
 * onActivityCreated loads the fonts, fills the purpose spinner and attaches numbered
 * UploadClickListener handlers to the rows. A gallery pick comes back through onActivityResult,
 * which stores the URI and starts a CursorLoader. onLoadFinished resolves that URI to a file path
 * with getRealPathFromUri, keeps it in cameraPath and shows it through showSelectedImage. A PIN
 * returned from the CHANGE_PIN screen passes through verifyPinAndUpload to RequestTask, and
 * uploadDocuments posts a file with encrypted account fields as a multipart form. Several values
 * are public static fields, so they are shared by every instance and visible to other classes.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.security.Secrets;

import app.adapters.FontListAdapter;
import app.cipher.RequestContext;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import app.cardcontrol.RequestTask;
import app.view.SelectionListener;
import util.BundleFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

/**
 * Hosts the upload form and is its own loader callback, so the gallery query's cursor comes back
 * to onLoadFinished on this same fragment.
 */
public class DocumentUploadFragment extends Fragment implements
		LoaderManager.LoaderCallbacks {

	/**
	 * Static, so shared by all instances; showSelectedImage draws a preview only while this is 1,
	 * and any other value leaves a picked image unshown.
	 */
	public static int uploadMode;
	/**
	 * Path of the last image showSelectedImage displayed; it starts empty and is written only
	 * while uploadMode is 1.
	 */
	public static String lastImagePath = "";
	public static int retryCount;
	public static String extraText;
	/** The message of the last CLREQ answer (set by RequestTask, shown on failure). */
	public static String pendingTitle;
	/**
	 * Projection for onCreateLoader's query: the single file-path column of the media store.
	 */
	public static final String[] imageColumns = {MediaStore.Images.Media.DATA};

	public TextView purposeLabel, amountLabel, accountLabel, subtitleLabel,
			titleText, hintText, headingText;
	public EditText amountInput;

	public TextView uploadLink;
	public CheckBox agreeCheckBox;
	public AlertDialog uploadDialog;
	public Spinner purposeSpinner;
	public LinearLayout imagePlaceholder;
	public ShapeableImageView previewImage;
	public RelativeLayout firstOptionRow;
	public RelativeLayout secondOptionRow;
	public RelativeLayout thirdOptionRow;
	public LinearLayout fourthOptionRow;

	public Typeface lightTypeface, regularTypeface, semiBoldTypeface, boldTypeface,
			mediumTypeface;
	public String imagePath = "";
	public MyApplication app;
	public Uri selectedUri;
	public SharedPreferences prefs;
	/**
	 * PICK_IMAGE is both the gallery request code and the loader id, so the PICK_IMAGE case in
	 * onLoadFinished matches the loader started in onActivityResult.
	 */
	private static final int PICK_IMAGE = 1;
	private static final int CAPTURE_PICTURE = 2;
	/**
	 * Request code for the PIN screen; its OK result feeds app.passcode into verifyPinAndUpload.
	 */
	private static final int CHANGE_PIN = 522;
	public final String[] pathHolder = new String[1];
	public FirebaseAnalytics analytics;
	public String pin = "";
	public String loanAmount = "";
	public String pinValue = "";
	public final int stepNumber = 1;

	/**
	 * Target size passed to decodeScaledImage when the preview bitmap is built.
	 */
	public final int imageWidth = 90, imageHeight = 100;

	// Guards against handling the same picked image twice
	public boolean pickerBusy = false;

	/**
	 * Last resolved image path; onLoadFinished writes it, and the CAPTURE_PICTURE and request-100
	 * results show whatever it holds.
	 */
	public String cameraPath = "";

	/**
	 * Spinner rows, each a map keyed "1", "2" and "3". onActivityCreated fills it once, with the "LOAN PURPOSE"
	 * hint row first, so the real purposes start at index 1.
	 */
	public final ArrayList<HashMap<String, String>> purposeOptions = new ArrayList<HashMap<String, String>>();

	/**
	 * Fills TransactionStatusActivity's static fields and only then starts it, since no intent
	 * extras are passed. The message becomes both the detail and the reference, and the amount is
	 * passed through unchanged.
	 */
	public static void openCheckOffLoanStatus(DocumentUploadFragment fragment,
			String message, double amount) {
		TransactionStatusActivity.transactionType = 4;
		TransactionStatusActivity.transactionDetail = message;
		TransactionStatusActivity.transactionReference = message;
		TransactionStatusActivity.tagCategory = "";
		TransactionStatusActivity.statusText = "CHECK OFF LOAN";
		TransactionStatusActivity.transactionAmount = amount;
		TransactionStatusActivity.operationCode = "MLS";
		TransactionStatusActivity.categoryId = 1;
		fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
	}

	/**
	 * Logs exactly one analytics event: result 1 gives a status event with value "0.0"
	 * (String.valueOf(0.0)) and the country currency from AppUtils; any other result gives a
	 * failure event tagged with service.
	 */
	public static void logPaymentEvent(DocumentUploadFragment fragment, int result,
			String service) {
		if (result == 1) {
			Bundle bundle = new Bundle();
			bundle.putString("value", String.valueOf(0.0));
			bundle.putString("currency",
					com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(fragment.app));
			fragment.analytics.logEvent("mobiloan_status", bundle);
		} else {
			Bundle bundle = BundleFactory.bundleOf("service", service);
			fragment.analytics.logEvent("transaction_failed", bundle);
		}
	}

	/**
	 * Builds and shows the two-option upload dialog, keeping it in fragment.uploadDialog so it
	 * stays reachable from the fragment after this static method returns.
	 */
	public static void showUploadDialog(DocumentUploadFragment fragment) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_claim_actions, null);
		LinearLayout firstOption = (LinearLayout) dialogView.findViewById(R.id.dialog_first_option);
		LinearLayout secondOption = (LinearLayout) dialogView.findViewById(R.id.dialog_second_option);
		TextView firstLabel = (TextView) dialogView.findViewById(R.id.dialog_first_label);
		TextView secondLabel = (TextView) dialogView.findViewById(R.id.second_label);
		firstLabel.setTypeface(fragment.mediumTypeface);
		secondLabel.setTypeface(fragment.mediumTypeface);
		builder.setView(dialogView);
		fragment.uploadDialog = builder.create();
		Window window = fragment.uploadDialog.getWindow();
		WindowManager.LayoutParams attributes = fragment.uploadDialog.getWindow()
				.getAttributes();
		attributes.gravity = Gravity.CENTER;
		window.setAttributes(attributes);
		// Clearing FLAG_DIM_BEHIND leaves the screen behind the centred dialog undimmed.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		fragment.uploadDialog.setCancelable(true);
		fragment.uploadDialog.setCanceledOnTouchOutside(true);
		fragment.uploadDialog.setTitle("Upload Document");
		fragment.uploadDialog.show();
		// Option clicks go to UploadClickListener with codes 6 and 7, which continue the 0 to 5
		// numbering used for the form rows in onActivityCreated.
		firstOption.setOnClickListener(new UploadClickListener(fragment, 6));
		secondOption.setOnClickListener(new UploadClickListener(fragment, 7));
	}

	/**
	 * Sets app, prefs and analytics first, because later callbacks and the static helpers read
	 * them through the fragment. Then it styles and wires the views.
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = (MyApplication) getActivity()
				.getApplication();
		prefs = getActivity().getSharedPreferences(
				"lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
		prefs.edit();

		analytics = FirebaseAnalytics.getInstance(getActivity());

		// Hint row shown first in the spinner; its "3" value is "0", while the real purposes carry
		// "1" or "2".
		HashMap<String, String> hint = DialogHelper.newMap("1", "1", "2", "LOAN PURPOSE");

		hint.put("3", "0");

		HashMap<String, String> accountOption = new HashMap<String, String>();
		accountOption.put("1", "1");
		accountOption.put("2", "BUSINESS");
		accountOption.put("3", "1");

		HashMap<String, String> debitCardOption = new HashMap<String, String>();
		debitCardOption.put("1", "1");
		debitCardOption.put("2", "PERSONAL");
		debitCardOption.put("3", "2");

		HashMap<String, String> investmentOption = new HashMap<String, String>();
		investmentOption.put("1", "1");
		investmentOption.put("2", "OTHER");
		investmentOption.put("3", "2");

		// Insertion order sets the spinner positions: 0 is the hint, then BUSINESS, PERSONAL and
		// OTHER at positions 1 to 3.
		purposeOptions.add(hint);
		purposeOptions.add(accountOption);
		purposeOptions.add(debitCardOption);
		purposeOptions.add(investmentOption);

		Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/Roboto-Light.ttf");

		// Each font is read from the app's assets; createFromAsset throws if a file is missing,
		// which would stop this callback before any view is wired.
		mediumTypeface = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/Montserrat-Medium.ttf");
		lightTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Montserrat-Light.ttf");
		regularTypeface = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/Montserrat-Regular.ttf");
		semiBoldTypeface = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/Montserrat-SemiBold.ttf");
		boldTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Montserrat-Bold.ttf");

		Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/Montserrat-Black.ttf");
		// The views are bound in onCreateView, so this method relies on onCreateView having already run.
		purposeLabel.setTypeface(semiBoldTypeface);
		amountLabel.setTypeface(lightTypeface);
		accountLabel.setTypeface(lightTypeface);
		amountInput.setTypeface(lightTypeface);
		uploadLink.setTypeface(semiBoldTypeface);
		subtitleLabel.setTypeface(semiBoldTypeface);
		agreeCheckBox.setTypeface(semiBoldTypeface);
		titleText.setTypeface(semiBoldTypeface);
		headingText.setTypeface(boldTypeface);
		hintText.setTypeface(regularTypeface);
		// OR-ing in UNDERLINE_TEXT_FLAG keeps the link's existing paint flags and adds an
		// underline.
		uploadLink.setPaintFlags(uploadLink.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		// Backed by purposeOptions, which is already filled at this point.
		BaseAdapter customSpinnerAdapter = new FontListAdapter(getActivity(), purposeOptions,
				R.color.onboarding_brand,
				R.color.screen_background_color_dark, 1);
		purposeSpinner.setAdapter(customSpinnerAdapter);
		customSpinnerAdapter.notifyDataSetChanged();
		// Taken from the host activity's intent; getStringExtra gives null when the extra is
		// absent, which replaces the empty default.
		loanAmount = getActivity().getIntent().getStringExtra(
				"loanamount");

		purposeSpinner.setOnItemSelectedListener(new SelectionListener(10, this));
		// Rows map to UploadClickListener codes 0 to 5, so a new row needs a code not already used
		// here or in showUploadDialog (6 and 7).
		firstOptionRow.setOnClickListener(new UploadClickListener(this, 0));
		imagePlaceholder.setOnClickListener(new UploadClickListener(this, 1));
		secondOptionRow.setOnClickListener(new UploadClickListener(this, 2));
		thirdOptionRow.setOnClickListener(new UploadClickListener(this, 3));
		uploadLink.setOnClickListener(new UploadClickListener(this, 4));
		fourthOptionRow.setOnClickListener(new UploadClickListener(this, 5));
	}

	/**
	 * Handles three flows by request code: the PIN screen, the gallery pick, and two camera codes
	 * (CAPTURE_PICTURE and 100) that both show cameraPath.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHANGE_PIN) {
			// app may still be null if this result arrives before onActivityCreated has run, so it is fetched
			// again here.
			if (app == null) {
				app = (MyApplication) getActivity()
						.getApplication();
			}

			// The upload proceeds only on an OK result with a non-empty passcode; a cancelled
			// screen or an empty PIN leaves everything unchanged.
			if (resultCode == Activity.RESULT_OK) {
				if (app != null
						&& app.passcode != null
						&& app.passcode.length() > 0) {
					pin = app.passcode;
					verifyPinAndUpload();
				}
			}
		}

		if (requestCode == PICK_IMAGE) {
			// Make sure the request was successful
			if (resultCode == Activity.RESULT_OK) {
				// The URI is stored before the loader starts because onCreateLoader queries
				// selectedUri. pickerBusy is cleared so that onLoadFinished handles this pick.
				selectedUri = data.getData();
				pickerBusy = false;

				LoaderManager.getInstance(getActivity())
						.initLoader(PICK_IMAGE, null, this);

			} else if (resultCode != Activity.RESULT_CANCELED) {
				Toast.makeText(getActivity(),
						"An error occurred", Toast.LENGTH_LONG)
						.show();
			}
		} else if (requestCode == CAPTURE_PICTURE) {
			// Make sure the request was successful
			if (resultCode == Activity.RESULT_OK) {
				try {
					prefs.getString(
							"PS_CAMERA_PHOTO_PATH_JSON", "");

					// Shows nothing until a path has been resolved into cameraPath.
					if (!cameraPath.equals("")) {
						showSelectedImage(cameraPath);
					}

				} catch (Exception e) {
					e.printStackTrace();
					e.toString();
					Toast.makeText(getActivity(),
							"An error occurred", Toast.LENGTH_LONG)
							.show();
				}
			}
		} else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			// Request code 100 shows cameraPath once the camera has taken the picture.
			showSelectedImage(cameraPath);
		}
	}

	/**
	 * Binds every view field from the layout. onActivityCreated uses these references straight
	 * away, so an id that no longer matches here gives a null view that fails there.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_loan_upload_documents, container, false);

		purposeLabel = (TextView) rootView
				.findViewById(R.id.txtvw_loan_purpose_label);
		amountLabel = (TextView) rootView.findViewById(R.id.txtvw_amount_label);
		accountLabel = (TextView) rootView
				.findViewById(R.id.txtvw_acc_number_label);

		amountInput = (EditText) rootView.findViewById(R.id.edt_amount);
		uploadLink = (TextView) rootView
				.findViewById(R.id.txtvw_upload_document);
		subtitleLabel = (TextView) rootView.findViewById(R.id.txtvw_subtitle);
		agreeCheckBox = (CheckBox) rootView.findViewById(R.id.agree_chk_box);
		firstOptionRow = (RelativeLayout) rootView
				.findViewById(R.id.pay_to_acc_option);
		secondOptionRow = (RelativeLayout) rootView
				.findViewById(R.id.paympesa_option);
		thirdOptionRow = (RelativeLayout) rootView
				.findViewById(R.id.pay_via_package);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		hintText = (TextView) rootView.findViewById(R.id.pd_hint_text);
		headingText = (TextView) rootView.findViewById(R.id.title_heading_text);
		imagePlaceholder = (LinearLayout) rootView
				.findViewById(R.id.payutility);
		fourthOptionRow = (LinearLayout) rootView
				.findViewById(R.id.pay_oficial_cheque_option);
		purposeSpinner = (Spinner) rootView.findViewById(R.id.loan_purpose_list);
		previewImage = (ShapeableImageView) rootView.findViewById(R.id.preview_image);
		return rootView;

	}

	/**
	 * Only the PICK_IMAGE loader is handled. pickerBusy stops a second delivery for the same pick
	 * from showing the image again, until onActivityResult clears the flag.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object result) {
		// The loader delivers a Cursor, or null when the resolver returned none.
		Cursor data = (Cursor) result;
		final int loaderId = loader.getId();
		switch (loaderId) {
			case PICK_IMAGE:

				if (pickerBusy)
					return;
				pickerBusy = true;

				try {
					// With a cursor, the path comes from getRealPathFromUri; without one, it comes
					// from the URI's own path component.
					if (data != null) {

						String filePath = getRealPathFromUri(selectedUri);
						if (filePath == null) {
							Toast.makeText(getActivity(),
									"Could not retrieve the selected image ",
									Toast.LENGTH_LONG).show();
						} else {

							// cameraPath keeps the path so that the later camera results can show
							// it again.
							cameraPath = filePath;
							showSelectedImage(filePath);

						}
					} else {
						String filePath = selectedUri.getPath();
						if (filePath == null) {
							Toast.makeText(getActivity(),
									"Could not retrieve the selected image ",
									Toast.LENGTH_LONG).show();
							break;
						} else {
							cameraPath = filePath;
							showSelectedImage(filePath);

						}
					}

				} catch (Exception e) {
					Toast.makeText(getActivity(),
							"Could not retrieve the selected image ",
							Toast.LENGTH_LONG).show();
					e.getMessage();
					e.toString();
				}

				break;

			default:
				break;
		}

	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	/**
	 * The id and args are ignored: every loader this fragment creates queries selectedUri for the
	 * file-path column.
	 */
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		Loader result = new CursorLoader(getActivity(), selectedUri, imageColumns,
				null, null, null);

		return result;
	}

	/**
	 * Resolves a content URI to a file path. Image and downloads (msf) document URIs go through the
	 * MediaStore images table by id, and other document URIs give null. Any other URI is queried
	 * directly, falling back to uri.getPath().
	 */
	public final String getRealPathFromUri(Uri contentUri) {
		String[] selectionArgs = new String[1];
		String wholeID;

		try {
			// getDocumentId throws for a URI that is not a document URI, and the catch below
			// handles that case.
			wholeID = DocumentsContract.getDocumentId(contentUri);
		} catch (Exception e) {
			String result;
			if (contentUri == null) {
				result = null;
			} else {
				// A plain content URI is queried directly; if the resolver gives no cursor, the
				// URI's path is returned unchanged.
				String[] proj = {MediaStore.Images.Media.DATA};
				Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);

				result = contentUri.getPath();
				if (cursor != null) {
					int column_index = cursor.
							getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					// Reads the first row. An empty result leaves the cursor off any row, so
					// getString throws and the caller's catch reports the failure.
					result = cursor.getString(column_index);
					cursor.close();
				}
			}
			return result;
		}

		// Split at colon, use second item in the array
		String[] idParts = wholeID.split(":");
		// Worked example: id "image:42" splits into "image" and "42", passes this check and looks
		// up _ID 42; "msf:17" is handled the same way. An id with another prefix, or with no
		// colon, returns null.
		if (idParts.length < 2 || !("image".equals(idParts[0]) || "msf".equals(idParts[0]))) {
			return null;
		}
		selectionArgs[0] = idParts[1];
		String[] column = {MediaStore.Images.Media.DATA};

		// Get where clause with our id
		String sel = MediaStore.Images.Media._ID + "=?";

		// Looks the id up among external media images, asking only for the file-path column.
		Cursor cursor = getActivity().getContentResolver().
				query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						column, sel, selectionArgs, null);

		int columnIndex = cursor.getColumnIndex(column[0]);

		// Returns null when no row matches, which the callers check for.
		String filePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
		cursor.close();
		return filePath;
	}

	/**
	 * Acts only when uploadMode is 1. A bitmap from decodeScaledImage at imageWidth by imageHeight
	 * is set first, then Glide loads the file into the same view. Finally the placeholder is
	 * hidden and lastImagePath is updated.
	 */
	public final void showSelectedImage(String filePath) {
		if (uploadMode == 1) {
			previewImage.setImageBitmap(
					com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(imageWidth,
							imageHeight, filePath));
			File file = new File(filePath);
			com.bumptech.glide.Glide.with(getActivity())
					.load(file)
					.into(previewImage);
			previewImage.setVisibility(View.VISIBLE);
			imagePlaceholder.setVisibility(View.GONE);
			lastImagePath = filePath;
		}
	}

	/**
	 * An empty pin stops with a toast; otherwise RequestTask is built with this fragment and the
	 * pin and started with execute().
	 */
	public final void verifyPinAndUpload() {
		if (pin.equals("")) {
			Toast.makeText(getActivity(), "Please enter pin",
					Toast.LENGTH_LONG).show();
			return;
		}

		new RequestTask(this, pin).execute();
	}

	// Sends the selected document as a multipart form together with the encrypted account details.
	// A failure, or an answer with an HTTP error status, is printed and thrown on, so the upload task
	// reports it.
	public final void uploadDocuments(String imagePath, String docType) {
		try {
			Secrets secrets = new Secrets();
			// execute() below is a blocking network call, so this method has to run off the main
			// thread, where Android rejects network access.
			OkHttpClient client = new OkHttpClient();
			File img = new File(imagePath);

			// Two cipher contexts: the one built from app alone encrypts the postal code, the
			// recipient amount and the loan account. The one built with 0 encrypts the amount, the
			// mobile account number and the name.
			RequestContext requestContext = new RequestContext(app);
			RequestContext textRequestContext = new RequestContext(app, 0);

			UserProfile settings = app.settings;
			String mobileaccountNumber = settings.accountNumber;
			String loanaccountNumber = (String) settings.accountDetails.get("accNum");
			String postalCode = app.settings.postalCode;

			secrets.getSecretId();
			secrets.getSecretKey();
			// Milliseconds since the epoch, sent as trxk, so requests made at different moments
			// carry different values.
			String currentTime = String.valueOf(System.currentTimeMillis());

			String name = app.settings.name;

			// The amount is fixed at "0", so both amount fields carry an encryption of "0",
			// hex-encoded by toHex like every other encrypted field.
			String amount = "0";

			String encryptedAmount = RequestContext.toHex(textRequestContext.encrypt(amount));

			String encryptedPostalCode = RequestContext.toHex(requestContext.encrypt(postalCode));
			String encryptedAmountForRecipient = RequestContext.toHex(requestContext.encrypt(amount));

			String encryptedMsisdn = RequestContext.toHex(textRequestContext.encrypt(mobileaccountNumber));

			String encryptedName = RequestContext.toHex(textRequestContext.encrypt(name));

			String encryptedLoanAccount = RequestContext.toHex(requestContext.encrypt(loanaccountNumber));

			// The FORM type makes this a multipart/form-data body.
			MultipartBody.Builder builder = new MultipartBody.Builder();
			builder.setType(MultipartBody.FORM);
			MediaType imageType = MediaType.parse("image/*");
			builder.addPart(MultipartBody.Part.createFormData("img", "img",
					RequestBody.create(img, imageType)));
			MediaType secondImageType = MediaType.parse("image/*");
			builder.addPart(MultipartBody.Part.createFormData("img1", "img1",
					RequestBody.create(img, secondImageType)));

			// app_id and app_pass come from Secrets, and the docType argument travels in
			// transactionReference.
			builder.addFormDataPart("app_id", secrets.getSecretId());
			builder.addFormDataPart("payslip", "payslip");
			builder.addFormDataPart("employmentLetter", "employmentLetter");
			builder.addFormDataPart("app_pass", secrets.getSecretKey());
			builder.addFormDataPart("svc_code", "CLIMUPLD");
			builder.addFormDataPart("msisdn", encryptedMsisdn);
			builder.addFormDataPart("pin", encryptedPostalCode);
			builder.addFormDataPart("trxk", currentTime);
			builder.addFormDataPart("userAcc", encryptedLoanAccount);
			builder.addFormDataPart("recipientAcc", encryptedAmountForRecipient);
			builder.addFormDataPart("invokingPlatform", "1");
			builder.addFormDataPart("amount", encryptedAmount);
			builder.addFormDataPart("transactionReference", docType);
			builder.addFormDataPart("phone_id", app.settings.mobile);
			builder.addFormDataPart("imsi", encryptedName);
			builder.addFormDataPart("employmentLetterType", "png");
			builder.addFormDataPart("payslipType", "png");
			// release comes from HomeActivity.defaultLevel, and branchCode from the accBranch
			// entry of the account details map.
			builder.addFormDataPart("release",
					String.valueOf(HomeActivity.defaultLevel));
			builder.addFormDataPart("branchCode",
					(String) app.settings.accountDetails.get("accBranch"));
			MultipartBody formBody = builder.build();

			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url(com.google.android.gms.internal.measurement.Endpoints.url("https://gateway.example:9448/mobile_v2/ProcessRequestServlet"));
			requestBuilder.addHeader("content-type", "multipart/form-data");
			requestBuilder.method("POST", formBody);
			Request request = requestBuilder.build();

			// Only the response's HTTP status is read.
			if (!client.newCall(request).execute().isSuccessful()) {
				throw new IOException("The upload was refused");
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.toString();
			// Wrapping the exception in RuntimeException lets the checked IOException leave a
			// method that declares no throws clause.
			throw new RuntimeException(e);
		}
	}

}
