package com.bumptech.glide;

import api.ApiClient;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.CardSettings;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.InitializeLipaKaroActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.UserProfile;
import com.velrotro.android.security.Secrets;
import java.io.IOException;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import params.NameValuePair;
import com.velrotro.android.AccountDetails;
import java.util.List;
import com.velrotro.android.Destination;
import java.lang.reflect.Method;
import android.util.Pair;
import org.json.JSONArray;
import network.ConnectionConfigurer;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import app.core.TypedWrapper;
import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import com.velrotro.android.InitializeSchoolsActivity;
import com.google.android.gms.maps.model.LatLng;
import java.io.InputStream;
import java.io.StringReader;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.cipher.RequestContext;
import app.util2.DeviceInfo;

public abstract class ServiceRequests {

	/**
	 * Sends an FTCHFOREX request in which every account, pin and device field is the literal "0"
	 * and amount is "0". Only dialcode, langcode, release and the current-time trxk vary between
	 * calls. Unlike the other builders, nothing here is encrypted.
	 */
	public static JSONObject fetchForex(MyApplication app) throws JSONException, IOException {
		Secrets secrets = new Secrets();
		String serviceName = "FTCHFOREX";
		int amount = 0;

		ArrayList<NameValuePair> nameValuePairs;
		nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
		nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
		nameValuePairs.add(new NameValuePair("svc_code", serviceName));

		String imsi = "0";
		String msisdn = "0";
		String userAcc = "0";
		String recipientAcc = "0";
		String amnt = String.valueOf(amount);

		String pin = "0";

		String phoneId = "0";

		nameValuePairs.add(new NameValuePair("phone_id", phoneId));
		nameValuePairs.add(new NameValuePair("imsi", imsi));
		nameValuePairs.add(new NameValuePair("msisdn", msisdn));
		nameValuePairs.add(new NameValuePair("pin", pin));
		nameValuePairs.add(new NameValuePair("userAcc", userAcc));
		nameValuePairs.add(new NameValuePair("recipientAcc", recipientAcc));
		nameValuePairs.add(new NameValuePair("amount", amnt));
		nameValuePairs.add(new NameValuePair("dialcode", app.settings.reference));
		// app.settings.language must be non-null, or trim throws a NullPointerException. This
		// method has no catch, so that exception reaches the caller.
		nameValuePairs.add(new NameValuePair("langcode", app.settings.language.trim()));
		nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

		// trxk is the wall-clock time in milliseconds, sent in plain text.
		long trxk = System.currentTimeMillis();
		nameValuePairs.add(new NameValuePair("trxk", String.valueOf(trxk)));

		// Unlike the other methods, this sends through FieldUtils.addFieldAndPost, passing the pair list twice plus a
		// separate langcode pair. A JSONException from a non-JSON response propagates to the
		// caller.
		String response = FieldUtils.addFieldAndPost(nameValuePairs, new NameValuePair("langcode", app.settings.language.trim()), nameValuePairs, app, serviceName);

		return new JSONObject(response);
	}

	/**
	 * Builds and sends a payment request for the given serviceName. Every field except phone_id,
	 * svc_auth_ref, dialcode, langcode and release goes out encrypted. On any exception the method
	 * prints the stack trace and returns the placeholder from FieldUtils.errorAnswer() rather than throwing, so
	 * callers must inspect the returned object instead of catching.
	 */
	public static JSONObject sendCardRequest(double amount, int catId, int paymethod, RequestContext cipher, MyApplication app, String serviceName, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String cardNumber, String cardName, String cardExpiry, String dob, String svc_auth_ref, String svc_auth_code, String mcode, String trxk) throws IOException {
		JSONObject response = FieldUtils.errorAnswer();
		try {
			Secrets secrets = new Secrets();
			String cardNo = cardNumber;
			String cardAlias = cardName;
			String cardExpiryDate = cardExpiry;
			String dateOfBirth = dob;
			String cat_id = String.valueOf(catId);

			// paymethod 2 keeps pin and userAcc as given and sends placeholder imsi/msisdn
			if (paymethod == 2) {
				recipientAcc = RequestContext.toHex(cipher.encrypt(recipientAcc));
				msisdn = "0";
				imsi = "0";
			} else {
				// Only this branch encrypts with a RequestContext built from app. The passed-in
				// cipher is used for every other field, so pin, userAcc and recipientAcc use a
				// different helper than imsi, msisdn and the card fields.
				RequestContext ecipher = new RequestContext(app);
				pin = RequestContext.toHex(ecipher.encrypt(pin));
				userAcc = RequestContext.toHex(ecipher.encrypt(userAcc));
				recipientAcc = RequestContext.toHex(ecipher.encrypt(recipientAcc));
			}

			// This runs after the branch in both paths, so with paymethod 2 the "0" placeholders
			// are what get encrypted here.
			imsi = RequestContext.toHex(cipher.encrypt(imsi));
			msisdn = RequestContext.toHex(cipher.encrypt(msisdn));
			cardNo = RequestContext.toHex(cipher.encrypt(cardNo));
			cardAlias = RequestContext.toHex(cipher.encrypt(cardAlias));
			// The amount is formatted by String.valueOf(double) before encryption, so 150 becomes
			// "150.0", and very large or small values appear in exponent form, for example
			// "1.0E7".
			String amnt = RequestContext.toHex(cipher.encrypt(String.valueOf(amount)));
			cat_id = RequestContext.toHex(cipher.encrypt(cat_id));
			trxk = RequestContext.toHex(cipher.encrypt(trxk));


			ArrayList<NameValuePair> nameValuePairs;
			nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
			nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
			nameValuePairs.add(new NameValuePair("svc_code", serviceName));

			nameValuePairs.add(new NameValuePair("phone_id", phoneId));


			nameValuePairs.add(new NameValuePair("imsi", imsi));
			nameValuePairs.add(new NameValuePair("msisdn", msisdn));
			nameValuePairs.add(new NameValuePair("pin", pin));
			nameValuePairs.add(new NameValuePair("userAcc", userAcc));
			nameValuePairs.add(new NameValuePair("recipientAcc", recipientAcc));
			nameValuePairs.add(new NameValuePair("amount", String.valueOf(amnt)));
			nameValuePairs.add(new NameValuePair("cardno", cardNo));
			nameValuePairs.add(new NameValuePair("cardalias", cardAlias));
			// cardExpiry, dob, svc_auth_code and mcode are each dereferenced with equals, so null
			// throws a NullPointerException. That lands in the generic catch and returns the
			// placeholder response. An empty string leaves the key out of the request entirely; it
			// is not sent blank.
			if (!cardExpiry.equals("")) {
				cardExpiryDate = RequestContext.toHex(cipher.encrypt(cardExpiryDate));
				nameValuePairs.add(new NameValuePair("cardexpiry", cardExpiryDate));
			}
			if (!dob.equals("")) {
				dateOfBirth = RequestContext.toHex(cipher.encrypt(dateOfBirth));
				nameValuePairs.add(new NameValuePair("dateofbirth", dateOfBirth));
			}
			nameValuePairs.add(new NameValuePair("catid", cat_id));
			nameValuePairs.add(new NameValuePair("dialcode", app.settings.reference));
			nameValuePairs.add(new NameValuePair("langcode", app.settings.language.trim()));
			nameValuePairs.add(new NameValuePair("trxk", trxk));
			nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
			nameValuePairs.add(new NameValuePair("svc_auth_ref", svc_auth_ref));
			if (!svc_auth_code.equals("")) {
				svc_auth_code = RequestContext.toHex(cipher.encrypt(svc_auth_code));
				nameValuePairs.add(new NameValuePair("svc_auth_code", svc_auth_code));
			}
			String paymethodEncrypted = String.valueOf(paymethod);
			paymethodEncrypted = RequestContext.toHex(cipher.encrypt(paymethodEncrypted));
			nameValuePairs.add(new NameValuePair("paymethod", paymethodEncrypted));
			if (!mcode.equals("")) {
				mcode = RequestContext.toHex(cipher.encrypt(mcode));
				nameValuePairs.add(new NameValuePair("mcode", mcode));
			}

			String jsonString = ApiClient.post(nameValuePairs, app, serviceName).trim();
			response = new JSONObject(jsonString);
			return response;

		} catch (IOException e) {
			e.printStackTrace();
			return response;
		} catch (JSONException e) {
			e.printStackTrace();
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return response;
		}

	}

	/**
	 * Tags an existing transaction (trxid) with a category and narration under service TRXTAG.
	 * Encryption happens before the try block, so a failure there propagates to the caller.
	 * Failures inside the try return the FieldUtils.errorAnswer() placeholder silently, with no stack trace
	 * printed.
	 */
	public static JSONObject tagTransaction(RequestContext cipher, MyApplication app, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recAcc, String transId, String catRef, String narration) {
		Secrets secrets = new Secrets();
		String serviceName = "TRXTAG";
		ArrayList<NameValuePair> nameValuePairs;
		// ecipher is built from app and handles pin, userAcc and recipientAcc. The passed-in cipher
		// handles imsi, msisdn, catRef, narration and the amount value.
		RequestContext ecipher = new RequestContext(app);

		String imsiX = RequestContext.toHex(cipher.encrypt(imsi));
		String msisdnX = RequestContext.toHex(cipher.encrypt(msisdn));
		String pinX = RequestContext.toHex(ecipher.encrypt(pin));
		String userAccX = RequestContext.toHex(ecipher.encrypt(userAcc));
		String catRefX = RequestContext.toHex(cipher.encrypt(catRef));
		String narrationX = RequestContext.toHex(cipher.encrypt(narration));

		String encryptedAmount = FieldUtils.encryptNumber(0, cipher);
		String recipientAcc = recAcc;
		// An empty recAcc is sent as an empty string, not encrypted. A null recAcc throws here,
		// outside the try.
		if (!recAcc.equals("")) {
			recipientAcc = RequestContext.toHex(ecipher.encrypt(recAcc));
		}
		JSONObject response = FieldUtils.errorAnswer();
		try {
			nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
			nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
			nameValuePairs.add(new NameValuePair("svc_code", serviceName));

			nameValuePairs.add(new NameValuePair("phone_id", phoneId));

			nameValuePairs.add(new NameValuePair("imsi", imsiX));
			nameValuePairs.add(new NameValuePair("msisdn", msisdnX));
			nameValuePairs.add(new NameValuePair("pin", pinX));
			nameValuePairs.add(new NameValuePair("userAcc", userAccX));
			nameValuePairs.add(new NameValuePair("recipientAcc", recipientAcc));
			// The amount field carries whatever FieldUtils.encryptNumber(0, cipher) returns, not a caller-supplied
			// amount.
			nameValuePairs.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
			// transId is sent as given, without encryption.
			nameValuePairs.add(new NameValuePair("trxid", transId));
			nameValuePairs.add(new NameValuePair("catid", catRefX));
			nameValuePairs.add(new NameValuePair("narration", narrationX));
			nameValuePairs.add(new NameValuePair("extra", ""));
			nameValuePairs.add(new NameValuePair("dialcode", app.settings.reference));
			nameValuePairs.add(new NameValuePair("langcode", app.settings.language.trim()));
			String trxkAdd = AppUtils.getRequestToken(cipher);
			nameValuePairs.add(new NameValuePair("trxk", trxkAdd));

			nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
			String jsonString = ApiClient.post(nameValuePairs, app, serviceName).trim();
			response = new JSONObject(jsonString);
			return response;

		} catch (Exception e) {
			return response;

		}

	}

	/**
	 * Fetches INVST news headlines for cat_id. The credentials are sent twice, as app_id/app_pass
	 * and as APPID/PASSWD. post gets a null context and a null service name. JSONException
	 * propagates.
	 */
	public static JSONObject fetchHeadlines(final long cat_id, CardSettings cardSettings, final UserProfile userProfile) throws JSONException, IOException {

		Secrets secrets = new Secrets();

		ArrayList<NameValuePair> nameValuePairs;
		nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
		nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
		nameValuePairs.add(new NameValuePair("svc_code", "INVST"));

		nameValuePairs.add(new NameValuePair("handler", "NewsInterface"));
		nameValuePairs.add(new NameValuePair("task", "fetchHeadlines"));
		nameValuePairs.add(new NameValuePair("APPID", secrets.getSecretId()));
		nameValuePairs.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
		nameValuePairs.add(new NameValuePair("NEWSCATID", String.valueOf(cat_id)));
		nameValuePairs.add(new NameValuePair("DESTCATID", String.valueOf(1)));
		// The location sent is always the fixed pair 0.4 / 37.85, not the device position.
		nameValuePairs.add(new NameValuePair("CURLAT", String.valueOf(0.4)));
		nameValuePairs.add(new NameValuePair("CURLNG", String.valueOf(37.85)));

		nameValuePairs.add(new NameValuePair("sp", AppUtils.toFlag(cardSettings.spFlag)));
		nameValuePairs.add(new NameValuePair("sh", AppUtils.toFlag(cardSettings.showHeadlines)));
		nameValuePairs.add(new NameValuePair("soffers", AppUtils.toFlag(cardSettings.showOffers)));
		nameValuePairs.add(new NameValuePair("skcbstck", AppUtils.toFlag(cardSettings.stockFlag)));


		// MYNEWS is added only when it is non-null and non-empty.
		if (cardSettings.categoryIds != null) {
			if (!cardSettings.categoryIds.equals("")) {
				nameValuePairs.add(new NameValuePair("MYNEWS", cardSettings.categoryIds));
			}
		}


		if (userProfile.active || userProfile.registered) {
			//-- Add MSISDN & REGID if not empty.
			if (userProfile.accountNumber != null && !userProfile.accountNumber.equals("") && !userProfile.accountNumber.equals(userProfile.reference) && (HomeActivity.userPhone != null && !HomeActivity.userPhone.equals("") && HomeActivity.userPhone.length() > 0)) {
				nameValuePairs.add(new NameValuePair("MSISDN", userProfile.accountNumber));
				nameValuePairs.add(new NameValuePair("REGID", HomeActivity.userPhone));
			}
		}

		String jsonString;

		jsonString = ApiClient.post(nameValuePairs, null, null).trim();

		return new JSONObject(jsonString);
	}

	/**
	 * Same pattern as sendCardRequest, for a transfer with currency and destination. The category is fixed at
	 * "10". destination is sent under the key "extra", and trxk, currency, store_acc and narration
	 * are sent unencrypted. Any exception returns the FieldUtils.errorAnswer() placeholder without printing a
	 * trace.
	 */
	public static JSONObject sendBankTransfer(double amount, int paymethod, RequestContext cipher, MyApplication app, String serviceName, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String currency, String destination, String store_acc, String trxk, String svc_auth_ref, String svc_auth_code, String mcode, String narration) {
		JSONObject response = FieldUtils.errorAnswer();
		try {
			Secrets secrets = new Secrets();

			String cat_id = String.valueOf(10);

			// paymethod 2 keeps pin and userAcc as given and sends placeholder imsi/msisdn
			if (paymethod == 2) {
				recipientAcc = RequestContext.toHex(cipher.encrypt(recipientAcc));
				imsi = "0";
				msisdn = "0";
			} else {
				RequestContext ecipher = new RequestContext(app);
				pin = RequestContext.toHex(ecipher.encrypt(pin));
				userAcc = RequestContext.toHex(ecipher.encrypt(userAcc));
				recipientAcc = RequestContext.toHex(ecipher.encrypt(recipientAcc));
			}

			imsi = RequestContext.toHex(cipher.encrypt(imsi));
			msisdn = RequestContext.toHex(cipher.encrypt(msisdn));

			String amnt = RequestContext.toHex(cipher.encrypt(String.valueOf(amount)));

			cat_id = RequestContext.toHex(cipher.encrypt(cat_id));


			ArrayList<NameValuePair> nameValuePairs;
			nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
			nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
			nameValuePairs.add(new NameValuePair("svc_code", serviceName));

			nameValuePairs.add(new NameValuePair("phone_id", phoneId));


			nameValuePairs.add(new NameValuePair("imsi", imsi));
			nameValuePairs.add(new NameValuePair("msisdn", msisdn));
			nameValuePairs.add(new NameValuePair("pin", pin));
			nameValuePairs.add(new NameValuePair("userAcc", userAcc));
			nameValuePairs.add(new NameValuePair("recipientAcc", recipientAcc));


			nameValuePairs.add(new NameValuePair("amount", String.valueOf(amnt)));
			nameValuePairs.add(new NameValuePair("currency", currency));
			nameValuePairs.add(new NameValuePair("extra", destination));
			nameValuePairs.add(new NameValuePair("saveacc", store_acc));
			nameValuePairs.add(new NameValuePair("catid", cat_id));
			nameValuePairs.add(new NameValuePair("dialcode", app.settings.reference));
			nameValuePairs.add(new NameValuePair("langcode", app.settings.language.trim()));
			nameValuePairs.add(new NameValuePair("trxk", trxk));

			// This value comes from a map lookup, so if "accBranch" is absent, null is passed as
			// the branchCode value.
			nameValuePairs.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
			nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
			nameValuePairs.add(new NameValuePair("narration", narration));
			nameValuePairs.add(new NameValuePair("svc_auth_ref", svc_auth_ref));
			if (!svc_auth_code.equals("")) {
				svc_auth_code = RequestContext.toHex(cipher.encrypt(svc_auth_code));
				nameValuePairs.add(new NameValuePair("svc_auth_code", svc_auth_code));
			}


			String paymethodEncrypted = String.valueOf(paymethod);
			paymethodEncrypted = RequestContext.toHex(cipher.encrypt(paymethodEncrypted));
			nameValuePairs.add(new NameValuePair("paymethod", paymethodEncrypted));

			if (!mcode.equals("")) {
				mcode = RequestContext.toHex(cipher.encrypt(mcode));
				nameValuePairs.add(new NameValuePair("mcode", mcode));
			}


			String jsonString = ApiClient.post(nameValuePairs, app, serviceName).trim();
			response = new JSONObject(jsonString);
			return response;

		} catch (Exception e) {
			return response;
		}

	}

	/**
	 * Card payment to a paypoint with the category fixed at "1". The paypoint is sent under the
	 * key "recipientAcc" and currency under the key "currency". svc_auth_ref is always empty and
	 * mno_code is always blank.
	 */
	public static JSONObject loadCard(double amount, int paymethod, RequestContext cipher, MyApplication app, String serviceName, String phoneId, String imsi, String msisdn, String userAcc, String pin, String paypoint, String trxk, String cardNumber, String cardAlias, String cardUid, String currency) {
		JSONObject response = FieldUtils.errorAnswer();
		try {
			Secrets secrets = new Secrets();

			// paymethod 2 keeps pin and userAcc as given and sends placeholder imsi/msisdn
			if (paymethod == 2) {
				// Unlike sendCardRequest and sendBankTransfer, this method encrypts imsi and msisdn inside each branch rather
				// than after it. For paymethod 2, the literal "0" is what gets encrypted.
				paypoint = RequestContext.toHex(cipher.encrypt(paypoint));
				msisdn = RequestContext.toHex(cipher.encrypt("0"));
				imsi = RequestContext.toHex(cipher.encrypt("0"));
			} else {
				RequestContext ecipher = new RequestContext(app);
				pin = RequestContext.toHex(ecipher.encrypt(pin));
				userAcc = RequestContext.toHex(ecipher.encrypt(userAcc));
				paypoint = RequestContext.toHex(ecipher.encrypt(paypoint));
				msisdn = RequestContext.toHex(cipher.encrypt(msisdn));
				imsi = RequestContext.toHex(cipher.encrypt(imsi));
			}

			String amnt = RequestContext.toHex(cipher.encrypt(String.valueOf(amount)));
			// String.valueOf turns a null argument into the text "null", which is then encrypted,
			// so a null card field is sent as encrypted "null" rather than throwing.
			cardNumber = RequestContext.toHex(cipher.encrypt(String.valueOf(cardNumber)));
			cardAlias = RequestContext.toHex(cipher.encrypt(String.valueOf(cardAlias)));
			cardUid = RequestContext.toHex(cipher.encrypt(String.valueOf(cardUid)));
			currency = RequestContext.toHex(cipher.encrypt(String.valueOf(currency)));

			String cat_id = String.valueOf(1);
			cat_id = RequestContext.toHex(cipher.encrypt(cat_id));


			ArrayList<NameValuePair> nameValuePairs;
			nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
			nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
			nameValuePairs.add(new NameValuePair("svc_code", serviceName));

			nameValuePairs.add(new NameValuePair("phone_id", phoneId));


			nameValuePairs.add(new NameValuePair("imsi", imsi));
			nameValuePairs.add(new NameValuePair("msisdn", msisdn));
			nameValuePairs.add(new NameValuePair("pin", pin));
			nameValuePairs.add(new NameValuePair("userAcc", userAcc));
			nameValuePairs.add(new NameValuePair("recipientAcc", paypoint));


			nameValuePairs.add(new NameValuePair("amount", String.valueOf(amnt)));
			nameValuePairs.add(new NameValuePair("mno_code", ""));
			nameValuePairs.add(new NameValuePair("cardNumber", cardNumber));
			nameValuePairs.add(new NameValuePair("cardName", cardAlias));
			nameValuePairs.add(new NameValuePair("cardUID", cardUid));
			nameValuePairs.add(new NameValuePair("catid", cat_id));
			nameValuePairs.add(new NameValuePair("dialcode", app.settings.reference));
			nameValuePairs.add(new NameValuePair("langcode", app.settings.language.trim()));
			nameValuePairs.add(new NameValuePair("trxk", trxk));

			nameValuePairs.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
			nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
			nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));


			String paymethodEncrypted = String.valueOf(paymethod);
			paymethodEncrypted = RequestContext.toHex(cipher.encrypt(paymethodEncrypted));
			nameValuePairs.add(new NameValuePair("paymethod", paymethodEncrypted));
			nameValuePairs.add(new NameValuePair("currency", currency));


			String jsonString = ApiClient.post(nameValuePairs, app, serviceName).trim();
			response = new JSONObject(jsonString);
			return response;

		} catch (IOException e) {
			e.printStackTrace();
			return response;
		} catch (JSONException e) {
			e.printStackTrace();
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return response;
		}

	}

	/**
	 * Sends an LKAROVOOMA request with reqtype 1 and the pin fixed at encrypted "0". accountNumber
	 * serves as msisdn, userAcc and recipientAcc. imsi, msisdn, amount and trxk use
	 * RequestContext(app, 0); pin and the account fields use RequestContext(app).
	 */
	public static JSONObject fetchLipaKaroSchools(InitializeLipaKaroActivity activity, MyApplication app) throws JSONException, IOException {
		Secrets secrets = new Secrets();
		String serviceName = "LKAROVOOMA";
		ArrayList<NameValuePair> nameValuePairs;


		// Reading imsi and phoneId needs the activity, so this method cannot run without a live
		// InitializeLipaKaroActivity.
		String imsi = AppUtils.getSubscriberId(activity, app);
		String phoneId = DeviceInfo.installationId(activity);
		String msisdn = app.settings.accountNumber;

		RequestContext cipher = new RequestContext(app);
		RequestContext ecipher = new RequestContext(app, 0);
		imsi = RequestContext.toHex(ecipher.encrypt(imsi));
		msisdn = RequestContext.toHex(ecipher.encrypt(msisdn));
		String amnt = FieldUtils.encryptNumber(0, ecipher);
		String pin = RequestContext.toHex(cipher.encrypt("0"));
		String userAcc = RequestContext.toHex(cipher.encrypt(app.settings.accountNumber));
		String recipientAcc = RequestContext.toHex(cipher.encrypt(app.settings.accountNumber));
		nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
		nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
		nameValuePairs.add(new NameValuePair("svc_code", serviceName));

		nameValuePairs.add(new NameValuePair("phone_id", phoneId));
		nameValuePairs.add(new NameValuePair("imsi", imsi));
		nameValuePairs.add(new NameValuePair("msisdn", msisdn));
		nameValuePairs.add(new NameValuePair("pin", pin));
		nameValuePairs.add(new NameValuePair("userAcc", userAcc));
		nameValuePairs.add(new NameValuePair("recipientAcc", recipientAcc));
		nameValuePairs.add(new NameValuePair("amount", amnt));

		nameValuePairs.add(new NameValuePair("dialcode", app.settings.reference));
		nameValuePairs.add(new NameValuePair("reqtype", String.valueOf(1)));
		nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
		String trxkAdd = AppUtils.getRequestToken(ecipher);
		nameValuePairs.add(new NameValuePair("trxk", trxkAdd));


		// Unlike the other methods, no langcode is added. post again receives a null
		// context and service name. A non-JSON reply throws a JSONException to the caller.
		String jsonString = ApiClient.post(nameValuePairs, null, null);
		// langCode is computed but never read.
		String langCode = String.valueOf(HomeActivity.defaultLevel);
		jsonString = jsonString.trim();


		final JSONObject resp = new JSONObject(jsonString);

		return resp;


	}

    /*
     * Each method builds one form request as name/value pairs, sends it and returns the reply parsed
     * as JSON. Field names such as userAcc, recipientAcc, amount and trxk recur with a different
     * meaning per service, so the values sent matter more than the names.
     */
    /**
     * Only payment method 2 takes the plain path. Any other value, including 0 or a negative,
     * encrypts the PIN and both accounts under a context built from app. The caller sees no
     * failure: any exception during encryption, sending or parsing is swallowed and the initial
     * result is returned.
     */
    public static JSONObject paySchoolFees(final RequestContext context, final MyApplication app, final String serviceCode, final String phoneId, final String Imsi, final String msisdn, final String userAcc, final String pin, final String recipientAcc, final double amount, final AccountDetails school, final String refId, final String payerName, String saveAcc, final String trxk, final String svcAuthRef, final String svcAuthCode, final String mcode, final int paymeth) {
        JSONObject result = FieldUtils.errorAnswer();

        try {
            final Secrets sec = new Secrets();
            String encryptedUserAcc;
            String encryptedRecipientAcc;
            String encryptedPin;
            String encryptedImsi;
            String encryptedMsisdn;
            // Payment method 2 sends the account and PIN as given
            if (paymeth == 2) {
                // On this path only recipientAcc goes through the caller's context. userAcc and
                // pin are sent exactly as passed, so a caller using method 2 must supply them
                // already in the form the service expects.
                encryptedRecipientAcc =  RequestContext.toHex(context.encrypt(recipientAcc));
                encryptedPin = pin;
                // The literal "0" is encrypted below like a real IMSI and MSISDN, so the imsi and
                // msisdn fields are never empty on this path.
                encryptedImsi = "0";
                encryptedUserAcc = userAcc;
                encryptedMsisdn = "0";
            } else {
                final RequestContext masterContext = new RequestContext(app);
                encryptedPin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
                encryptedImsi = Imsi;
                encryptedMsisdn = msisdn;

            }
            // Under method 2 this encrypts "0". Otherwise it encrypts the caller's Imsi. The same
            // applies to the MSISDN on the next line.
            final String encryptedEncIMSI = RequestContext.toHex(context.encrypt(encryptedImsi));
            final String encryptedEncMsisdn = RequestContext.toHex(context.encrypt(encryptedMsisdn));
            // school must not be null. Its timestamp is sent under schoolid, and its name and
            // currency fill the schoolname and schoolmsisdn fields further down.
            final String encryptedSchoolId = RequestContext.toHex(context.encrypt(String.valueOf(school.timestamp)));
            final String encryptedCatId = RequestContext.toHex(context.encrypt(String.valueOf(7)));
            final String encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(amount)));

            // The initial capacity of 2 is only a hint. The list grows as pairs are added, and
            // pairs are sent in insertion order.
            final List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
            arrData.add(new NameValuePair("app_id", sec.getSecretId()));
            arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
            arrData.add(new NameValuePair("svc_code", serviceCode));
            arrData.add(new NameValuePair("phone_id", phoneId));
            arrData.add(new NameValuePair("imsi", encryptedEncIMSI));
            arrData.add(new NameValuePair("msisdn", encryptedEncMsisdn));
            arrData.add(new NameValuePair("pin", encryptedPin));
            arrData.add(new NameValuePair("userAcc", encryptedUserAcc));
            arrData.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            // String.valueOf on a String returns the same text, so the value is just the encrypted
            // amount.
            arrData.add(new NameValuePair("amount",  String.valueOf(encryptedAmount)));
            arrData.add(new NameValuePair("schoolid", encryptedSchoolId));
            arrData.add(new NameValuePair("schoolname", school.name));
            arrData.add(new NameValuePair("schoolmsisdn", school.currency));
            arrData.add(new NameValuePair("channel", "APP"));
            arrData.add(new NameValuePair("sendalert", String.valueOf(0)));
            // payerName must not be null, or equals throws and the whole request is silently
            // dropped. The customer name is sent only when it is neither empty nor "Me".
            if (!payerName.equals("") && !payerName.equals("Me")) {
                arrData.add(new NameValuePair("customername", payerName));
            }
            arrData.add(new NameValuePair("catid", encryptedCatId));
            arrData.add(new NameValuePair("extra", refId));
            arrData.add(new NameValuePair("saveacc", saveAcc));
            arrData.add(new NameValuePair("dialcode", app.settings.reference));
            arrData.add(new NameValuePair("langcode", app.settings.language.trim()));
            arrData.add(new NameValuePair("trxk", trxk));
            arrData.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            arrData.add(new NameValuePair("svc_auth_ref", svcAuthRef));
            // svcAuthCode and mcode must be non-null. Each optional field is omitted entirely
            // when its value is empty, rather than sent blank.
            if (!svcAuthCode.equals(""))
                arrData.add(new NameValuePair("svc_auth_code", RequestContext.toHex(context.encrypt(svcAuthCode))));
            arrData.add(new NameValuePair("paymethod", RequestContext.toHex(context.encrypt(String.valueOf(paymeth)))));
            if (!mcode.equals(""))
                arrData.add(new NameValuePair("mcode", RequestContext.toHex(context.encrypt(mcode))));

            // serviceCode is passed both as the svc_code field and to post. Keep the two in step.
            String response = ApiClient.post(arrData, app, serviceCode);
            
            // Trimming removes surrounding whitespace or newlines that would otherwise come before
            // the JSON text. A reply that is not a JSON object still leaves result at its initial
            // value.
            response = response.trim();
            result = new JSONObject(response);

        } catch (final IOException e) {

        } catch (final JSONException jE) {

        } catch (final Exception e) {

        }
        return result;
    }

    /**
     * This has the same shape as paySchoolFees but uses catid 1 and adds cardNumber and branchCode. Failures
     * are printed, not rethrown, and the initial result is returned.
     */
    public static JSONObject loadCardFromMpesa(final double amount, final int paymeth, final RequestContext context, final MyApplication app, final String serviceCode, final String phoneId, final String Imsi, final String msisdn, final String userAcc, final String pin, final String recipientAcc, final String refId, final String cardPAN){
        JSONObject result = FieldUtils.errorAnswer();

        try {
            String encryptedPin, encryptedImsi, encryptedMsisdn, encryptedUserAcc, encryptedRecipientAcc;

            final Secrets sec = new Secrets();

            // Unlike paySchoolFees, this method encrypts the "0" placeholders here in the branch. The imsi
            // and msisdn values are therefore already final and are not wrapped a second time.
            if(paymeth == 2){
                encryptedRecipientAcc = RequestContext.toHex(context.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(context.encrypt("0"));
                encryptedImsi = RequestContext.toHex(context.encrypt("0"));
                // userAcc and pin pass through unchanged for method 2, as in paySchoolFees.
                encryptedUserAcc = userAcc;
                encryptedPin = pin;
            } else {
                final RequestContext masterContext = new RequestContext(app);
                encryptedPin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(Imsi));
            }

            final String encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(amount)));
            // If cardPAN is null, String.valueOf turns it into the text "null", and that text is
            // what gets encrypted.
            final String encryptedCardPAN = RequestContext.toHex(context.encrypt(String.valueOf(cardPAN)));
            final String encryptedCatId = RequestContext.toHex(context.encrypt(String.valueOf(1)));

            final List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
            arrData.add(new NameValuePair("app_id", sec.getSecretId()));
            arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
            arrData.add(new NameValuePair("svc_code", serviceCode));
            arrData.add(new NameValuePair("phone_id", phoneId));
            arrData.add(new NameValuePair("imsi", encryptedImsi));
            arrData.add(new NameValuePair("msisdn", encryptedMsisdn));
            arrData.add(new NameValuePair("pin", encryptedPin));
            arrData.add(new NameValuePair("userAcc", encryptedUserAcc));
            arrData.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            arrData.add(new NameValuePair("amount",  String.valueOf(encryptedAmount)));
            arrData.add(new NameValuePair("mno_code",""));
            arrData.add(new NameValuePair("cardNumber",encryptedCardPAN));
            arrData.add(new NameValuePair("catid", encryptedCatId));
            arrData.add(new NameValuePair("dialcode", app.settings.reference));
            arrData.add(new NameValuePair("langcode", app.settings.language.trim()));
            // Here the caller's refId travels as trxk. fetchLoyaltyBalance, fetchSavedRecipients and sendWalletTransaction instead derive trxk from the
            // context.
            arrData.add(new NameValuePair("trxk", refId));
            // The cast requires accountInfo to hold a String or null under accBranch. Any other
            // type throws ClassCastException, which the final catch absorbs.
            arrData.add(new NameValuePair("branchCode", (String)app.settings.accountDetails.get("accBranch")));
            arrData.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

            arrData.add(new NameValuePair("svc_auth_ref", ""));
            arrData.add(new NameValuePair("paymethod", RequestContext.toHex(context.encrypt(String.valueOf(paymeth)))));

            String response = ApiClient.post(arrData, app, serviceCode);
            
            response = response.trim();
            result = new JSONObject(response);

        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final JSONException jE) {
            jE.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * This method always uses svc_code LPBAL and sends an amount of 0. Encryption and parse errors
     * propagate to the caller as JSONException or unchecked exceptions. Nothing is caught here.
     */
    public static JSONObject fetchLoyaltyBalance(RequestContext context, MyApplication app, String phoneId, String Imsi, String msisdn, String pin, String dialCode) throws JSONException, IOException {
        RequestContext masterContext = new RequestContext(app);

        Secrets sec = new Secrets();

        String encryptedIMSI = RequestContext.toHex(context.encrypt(Imsi));
        String encryptedMSISDN =  RequestContext.toHex(context.encrypt(msisdn));
        String encryptedPIN = RequestContext.toHex(masterContext.encrypt(pin));
        String encryptedAMOUNT = FieldUtils.encryptNumber(0, context);
        // accountInfo must hold a String under accNum. A missing key gives null to encrypt.
        String encryptedACCOUNT = RequestContext.toHex(masterContext.encrypt((String)app.settings.accountDetails.get("accNum")));
        // This encrypts the already encrypted and encoded MSISDN a second time, under the master
        // context, and sends it as recipientAcc.
        String encryptedRecipientAcc =  RequestContext.toHex(masterContext.encrypt(encryptedMSISDN));

        AppUtils.installHostnameVerifier();

        List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
        arrData.add(new NameValuePair("app_id", sec.getSecretId()));
        arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
        arrData.add(new NameValuePair("svc_code", "LPBAL"));
        arrData.add(new NameValuePair("product", String.valueOf(1)));
        // authplatform is 1 when useAppPlatform is set and 2 otherwise. fetchSavedRecipients and fetchMsmeAttachmentTypes read the same
        // field through AppUtils.getAuthPlatform instead.
        arrData.add(new NameValuePair("authplatform", String.valueOf(app.settings.primaryAuthPlatform?1:2)));
        arrData.add(new NameValuePair("phone_id", phoneId));
        arrData.add(new NameValuePair("imsi", encryptedIMSI));
        arrData.add(new NameValuePair("msisdn", encryptedMSISDN));
        arrData.add(new NameValuePair("pin", encryptedPIN));
        arrData.add(new NameValuePair("userAcc", encryptedACCOUNT));
        arrData.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
        arrData.add(new NameValuePair("amount", encryptedAMOUNT));
        arrData.add(new NameValuePair("dialcode", dialCode));
        arrData.add(new NameValuePair("langcode", app.settings.language.trim()));
        arrData.add(new NameValuePair("trxk", AppUtils.getRequestToken(context)));
        // Here release is not added to arrData. It is handed to FieldUtils.addFieldAndPost as a separate pair, and
        // arrData is passed twice, so the final request contents depend on that method.
        String result = FieldUtils.addFieldAndPost(arrData, new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)), arrData, app, "LPBAL");
        // A reply that is not valid JSON throws JSONException to the caller. It is not mapped to a
        // default object.
        JSONObject resultJSON = new JSONObject(result);
        return resultJSON;
    }

    /**
     * Only app_id and app_pass reach the server, through the unsigned sender. serviceCode and amount do
     * not change the request. accNum must be non-null because equals is called on it.
     */
    public  static JSONObject sendMasterPassRequest(final RequestContext context, final MyApplication app, final String serviceCode, final String phoneId, final String Imsi, final String msisdn, final String accNum, final double amount){
        JSONObject result = FieldUtils.errorAnswer();

        try {
            final Secrets sec = new Secrets();

            final RequestContext masterContext = new RequestContext(app);

            // The encoded values are computed but not added to the request
            RequestContext.toHex(context.encrypt(serviceCode));
            RequestContext.toHex(context.encrypt(phoneId));
            RequestContext.toHex(masterContext.encrypt(msisdn));
            RequestContext.toHex(masterContext.encrypt(Imsi));
            if (!(accNum.equals("")))
               RequestContext.toHex(masterContext.encrypt(accNum));
            RequestContext.toHex(context.encrypt(String.valueOf(amount)));

            final List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
            arrData.add(new NameValuePair("app_id", sec.getSecretId()));
            arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
            String response = ApiClient.sendUnsignedRequest(arrData);
            
            response = response.trim();
            result = new JSONObject(response);

        } catch (final IOException e) {

        } catch (final JSONException jE) {

        } catch (final Exception e) {

        }

        return result;
    }

    /**
     * For every paymeth the amount is encrypted 0. Method 2 encrypts both accounts with the
     * caller's context and leaves pin as given. Other methods use the master context for the PIN
     * and accounts.
     */
    public static JSONObject fetchSavedRecipients(final RequestContext context, final MyApplication app, final String serviceCode, final String phoneId, final String Imsi, final String msisdn, final String pin, final String userAcc, final String recipientAcc, final String dialCode, final int paymeth) throws JSONException, IOException {
        final Secrets sec = new Secrets();
        // This is assigned only in the else branch. Method 2 never constructs a master context.
        final RequestContext masterContext;

        String encryptedUserAcc, encryptedPin, encryptedMsisdn, encryptedImsi, encryptedAmount, encryptedRecipientAcc;

        if(paymeth == 2){
            encryptedUserAcc = RequestContext.toHex(context.encrypt(userAcc));
            encryptedRecipientAcc = RequestContext.toHex(context.encrypt(recipientAcc));
            encryptedMsisdn = RequestContext.toHex(context.encrypt("0"));
            encryptedImsi = RequestContext.toHex(context.encrypt("0"));
            encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(0)));
            encryptedPin = pin;
        } else {
            masterContext = new RequestContext(app);
            encryptedPin = RequestContext.toHex(masterContext.encrypt(pin));
            encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
            encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
            encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));
            encryptedImsi = RequestContext.toHex(context.encrypt(Imsi));
            encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(0)));
        }

        AppUtils.installHostnameVerifier();

        List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
        arrData.add(new NameValuePair("app_id", sec.getSecretId()));
        arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
        arrData.add(new NameValuePair("svc_code", serviceCode));
        arrData.add(new NameValuePair("product", String.valueOf(1) ));
        arrData.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(app) ) ) );
        arrData.add(new NameValuePair("phone_id", phoneId));
        arrData.add(new NameValuePair("imsi", encryptedImsi));
        arrData.add(new NameValuePair("msisdn", encryptedMsisdn));
        arrData.add(new NameValuePair("pin", encryptedPin));
        arrData.add(new NameValuePair("userAcc", encryptedUserAcc));
        arrData.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
        arrData.add(new NameValuePair("extra", ""));
        arrData.add(new NameValuePair("amount", encryptedAmount));
        arrData.add(new NameValuePair("dialcode", dialCode));
        arrData.add(new NameValuePair("langcode", app.settings.language.trim()));
        arrData.add(new NameValuePair("trxk", AppUtils.getRequestToken(context)));
        arrData.add(new NameValuePair( "release", String.valueOf(HomeActivity.defaultLevel) ) );

        // paymethod is passed to FieldUtils.addFieldAndPost separately, not added to arrData. It is produced by FieldUtils.encryptNumber
        // from paymeth and the context.
        String result = FieldUtils.addFieldAndPost(arrData, new NameValuePair("paymethod", FieldUtils.encryptNumber(paymeth, context) ), arrData, app, serviceCode );
        JSONObject resultJSON = new JSONObject(result);
        return resultJSON;
    }

    /**
     * This starts from an empty JSONObject, unlike the other methods, so callers get {} on any
     * failure. The amount is fixed at 0.0 and the currency literal is encrypted.
     */
    public static JSONObject fetchMsmeAttachmentTypes(final RequestContext context, final MyApplication app, final String serviceCode, final String phoneId, final String Imsi, final String msisdn, final String userAcc, final String pin, final String recipientAcc, final String trxk, final int paymeth, final String refId){
        JSONObject result = new JSONObject();
        final Secrets sec = new Secrets();

        // This runs before the try block, so an exception here reaches the caller, unlike the
        // failures inside the try.
        AppUtils.installHostnameVerifier();

        try {
            String encryptedPin, encryptedUserAcc, encryptedRecipientAcc, encryptedMsisdn, encryptedImsi;
            if (paymeth == 2) {
                encryptedRecipientAcc = RequestContext.toHex(context.encrypt(recipientAcc));
                // Even under method 2 the real msisdn and Imsi are sent, unlike paySchoolFees and loadCardFromMpesa, which
                // substitute "0".
                encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(Imsi));
                encryptedUserAcc = userAcc;
                encryptedPin = pin;
            } else {
                final RequestContext masterContext = new RequestContext(app);
                encryptedPin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(Imsi));
            }
            final String encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(0.00)));
            final String encryptedCurrency = RequestContext.toHex(context.encrypt("KES"));
            final String encryptedCatId = RequestContext.toHex(context.encrypt(String.valueOf(1)));

            List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
            arrData.add(new NameValuePair("app_id", sec.getSecretId()));
            arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
            arrData.add(new NameValuePair("svc_code", serviceCode));
            arrData.add(new NameValuePair("phone_id", phoneId));
            arrData.add(new NameValuePair("imsi", encryptedImsi));
            arrData.add(new NameValuePair("msisdn", encryptedMsisdn));
            arrData.add(new NameValuePair("pin", encryptedPin));
            arrData.add(new NameValuePair("platform", String.valueOf(1) ));
            arrData.add(new NameValuePair("userAcc", encryptedUserAcc));
            arrData.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            arrData.add(new NameValuePair("currency", encryptedCurrency));
            arrData.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(app) ) ) );
            arrData.add(new NameValuePair("product", String.valueOf(1) ));
            arrData.add(new NameValuePair("amount",  String.valueOf(encryptedAmount)));
            arrData.add(new NameValuePair("mno_code",""));
            arrData.add(new NameValuePair("catid",encryptedCatId));
            arrData.add(new NameValuePair("dialcode", app.settings.reference));
            arrData.add(new NameValuePair("langcode", app.settings.language.trim()));
            arrData.add(new NameValuePair("trxk", trxk));
            arrData.add(new NameValuePair("branchCode", (String)app.settings.accountDetails.get("accBranch")));
            arrData.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

            arrData.add(new NameValuePair("svc_auth_ref", ""));
            // The key here is spelled payMethod with a capital M. The other requests use
            // paymethod, so keep the spelling the service expects.
            arrData.add(new NameValuePair("payMethod", RequestContext.toHex(context.encrypt(String.valueOf(paymeth)))));
            arrData.add(new NameValuePair("loanReference", refId));

            String response = ApiClient.post(arrData, app, serviceCode);

            response = response.trim();
            result = new JSONObject(response);
        } catch (final IOException e) {

        } catch (final JSONException jE) {

        } catch (final Exception e) {

        }
        return result;
    }

    /**
     * The same patronMobile is encrypted twice: under context it becomes msisdn, and under the
     * master context it fills both userAcc and recipientAcc. loanDuration is sent both encrypted
     * as duration and in plain form as extra, so 12 yields duration=enc("12") and extra="12".
     */
    public static JSONObject sendWalletTransaction(final RequestContext context, final MyApplication app, final String serviceCode, final String phoneId, final String Imsi, final String patronMobile, final String pin, final double amount, final int loanDuration, final int amountCode) throws JSONException, IOException {
        RequestContext masterContext = new RequestContext(app);
        Secrets sec = new Secrets();

        String encryptedEncIMSI = RequestContext.toHex(context.encrypt(Imsi));
        String encryptedMsisdn = RequestContext.toHex(context.encrypt(patronMobile));
        String encryptedPIN = RequestContext.toHex(masterContext.encrypt(pin));
        String encryptedACCOUNT = RequestContext.toHex(masterContext.encrypt(patronMobile));
        String encryptedAMOUNT = RequestContext.toHex(context.encrypt(String.valueOf(amount)));
        // amountsrc comes from FieldUtils.encryptNumber with the numeric code, as paymethod does in fetchSavedRecipients.
        String encAmountCode = FieldUtils.encryptNumber(amountCode, context);
        String encLoanDuration = RequestContext.toHex(context.encrypt(String.valueOf(loanDuration)));

        AppUtils.installHostnameVerifier();

        List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
        arrData.add(new NameValuePair("app_id", sec.getSecretId()));
        arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
        arrData.add(new NameValuePair("svc_code", serviceCode));
        arrData.add(new NameValuePair("product", String.valueOf(2)));
        arrData.add(new NameValuePair("authplatform", String.valueOf(app.settings.primaryAuthPlatform?1:2)));
        arrData.add(new NameValuePair("phone_id", phoneId));
        arrData.add(new NameValuePair("imsi", encryptedEncIMSI));
        arrData.add(new NameValuePair("msisdn", encryptedMsisdn));
        arrData.add(new NameValuePair("pin", encryptedPIN));
        arrData.add(new NameValuePair("userAcc", encryptedACCOUNT));
        arrData.add(new NameValuePair("recipientAcc", encryptedACCOUNT));
        arrData.add(new NameValuePair("amount", encryptedAMOUNT));
        arrData.add(new NameValuePair("amountsrc", encAmountCode));
        arrData.add(new NameValuePair("duration", encLoanDuration));
        arrData.add(new NameValuePair("extra", String.valueOf(loanDuration)));

        arrData.add(new NameValuePair("dialcode", app.settings.reference));
        arrData.add(new NameValuePair("langcode", app.settings.language.trim()));
        arrData.add(new NameValuePair("trxk", AppUtils.getRequestToken(context)));
        String result = FieldUtils.addFieldAndPost(arrData, new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)), arrData, app, serviceCode);

        JSONObject resultJSON = new JSONObject(result);
        return resultJSON;
    }

    /**
     * svc_code is fixed and must match the key given to post below. payMethod is sent
     * encrypted as paymethod, and reqType is sent in plain form as reqtype.
     */
    public static JSONObject validateRecipient(final RequestContext context, final MyApplication app, final String phoneId, final String Imsi, final String msisdn, final String patron, final String pin, final String recipientAcc, final String trxKey, final int payMethod, final int reqType){
        JSONObject result = FieldUtils.errorAnswer();

        try {
            final Secrets sec = new Secrets();
            final RequestContext masterContext = new RequestContext(app);
            final String encryptedPIN = RequestContext.toHex(masterContext.encrypt(pin));
            final String encryptedPATRON = RequestContext.toHex(masterContext.encrypt(patron));
            // recipientAcc is encrypted under the master context and sent as recipientAcc.
            final String encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
            final String encryptedIMSI = RequestContext.toHex(context.encrypt(Imsi));
            final String encryptedMSISDN = RequestContext.toHex(context.encrypt(msisdn));
            final String encryptedAMOUNT = RequestContext.toHex(context.encrypt(String.valueOf(0.0)));
            // Computed but not added to the request
            RequestContext.toHex(context.encrypt(app.settings.name));

            final List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
            arrData.add(new NameValuePair("app_id", sec.getSecretId()));
            arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
            arrData.add(new NameValuePair("svc_code", "MPB2BVALIDATEv2"));
            arrData.add(new NameValuePair("phone_id", phoneId));
            arrData.add(new NameValuePair("imsi", encryptedIMSI));
            arrData.add(new NameValuePair("msisdn", encryptedMSISDN));
            arrData.add(new NameValuePair("pin", encryptedPIN));
            arrData.add(new NameValuePair("userAcc", encryptedPATRON));
            arrData.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            arrData.add(new NameValuePair("amount", encryptedAMOUNT));
            arrData.add(new NameValuePair("dialcode", app.settings.reference));
            arrData.add(new NameValuePair("langcode", app.settings.language.trim()));
            arrData.add(new NameValuePair("trxk", trxKey));
            arrData.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

            arrData.add(new NameValuePair("svc_auth_ref", ""));
            arrData.add(new NameValuePair("paymethod", RequestContext.toHex(context.encrypt(String.valueOf(payMethod)))));
            arrData.add(new NameValuePair("reqtype", String.valueOf(reqType)));

            String response = ApiClient.post(arrData, app, "MPB2BVALIDATEv2");

            response = response.trim();
            result = new JSONObject(response);

        } catch (final IOException e) {
            e.toString();
        } catch (final JSONException jE) {
            jE.toString();
        } catch (final Exception e) {
            e.toString();
        }
        return result;
    }

    /**
     * The encryption steps run outside the try, so their exceptions reach the caller. Only sending
     * and parsing are guarded.
     */
    public static JSONObject fetchNetWorth(final RequestContext context, final MyApplication app, final String phoneId, final String Imsi, final String msisdn, final String patron, final String pin, final String recipientAcc, final String encodedAccounts, final String transactionKey){
        Secrets sec = new Secrets();
        RequestContext masterContext = new RequestContext(app);
        final String encryptedImsi = RequestContext.toHex(context.encrypt(Imsi));
        final String encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));
        final String encryptedPIN = RequestContext.toHex(masterContext.encrypt(pin));
        final String encryptedPatron = RequestContext.toHex(masterContext.encrypt(patron));
        final String encryptedAmount = FieldUtils.encryptNumber(0, context);
        // transactionKey is encrypted and sent as trxk. encodedAccounts goes as accts without
        // encryption.
        final String encryptedTrxk = RequestContext.toHex(context.encrypt(transactionKey));
        // An empty recipientAcc value is sent empty instead of being encrypted. A null value throws
        // here, before any request is made.
        final String encryptedRecipientAcc = (recipientAcc.equals(""))? recipientAcc : RequestContext.toHex(masterContext.encrypt(recipientAcc));

        JSONObject result = FieldUtils.errorAnswer();
        try {
            List<NameValuePair> arrData = new ArrayList<>(2);
            arrData.add(new NameValuePair("app_id", sec.getSecretId()));
            arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
            arrData.add(new NameValuePair("svc_code", "NETWTH"));
            arrData.add(new NameValuePair("phone_id", phoneId));
            arrData.add(new NameValuePair("imsi", encryptedImsi));
            arrData.add(new NameValuePair("msisdn", encryptedMsisdn));
            arrData.add(new NameValuePair("pin", encryptedPIN));
            arrData.add(new NameValuePair("userAcc", encryptedPatron));
            arrData.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));

            arrData.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            arrData.add(new NameValuePair("accts", encodedAccounts));
            arrData.add(new NameValuePair("dialcode", app.settings.reference));
            arrData.add(new NameValuePair("langcode", app.settings.language.trim()));
            arrData.add(new NameValuePair("trxk", encryptedTrxk));
            arrData.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            arrData.add(new NameValuePair("reqtype", String.valueOf(1)));

            String response = ApiClient.post(arrData, app, "NETWTH");
            
            response = response.trim();
            result = new JSONObject(response);

        } catch (final IOException e) { e.toString(); e.printStackTrace(); }
        catch (final JSONException jE) { jE.toString(); jE.printStackTrace(); }
        catch (final Exception e) { e.toString(); e.printStackTrace(); }
        return result;
    }

    public static JSONObject buildTransferRequest(double amount, int payMethod, RequestContext cipher, com.velrotro.android.MyApplication app, String serviceCode, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAcc, String mnoCode, String trxk, String svcAuthRef, String svcAuthCode, String merchantCode, String extra) {
        JSONObject root = FieldUtils.errorAnswer();
        try {
            String encryptedRecipient;
            String encryptedImsi;
            String encryptedUser;
            String encryptedMsisdn;
            String encryptedPin;
            com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
            // Pay method 2 sends account and PIN as given; otherwise they are encrypted with the app's own cipher
            if (payMethod == 2) {
                encryptedRecipient = RequestContext.toHex(cipher.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(cipher.encrypt("0"));
                encryptedImsi = RequestContext.toHex(cipher.encrypt("0"));
                encryptedUser = userAccount;
                encryptedPin = pin;
            } else {
                RequestContext cipherLocal = new RequestContext(app);
                encryptedPin = RequestContext.toHex(cipherLocal.encrypt(pin));
                encryptedUser = RequestContext.toHex(cipherLocal.encrypt(userAccount));
                encryptedRecipient = RequestContext.toHex(cipherLocal.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(cipher.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(cipher.encrypt(imsi));
            }
            String encodedAmount = RequestContext.toHex(cipher.encrypt(String.valueOf(amount)));
            String encodedCategory = RequestContext.toHex(cipher.encrypt(String.valueOf(11)));
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", serviceCode));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedUser));
            formData.add(new NameValuePair("recipientAcc", encryptedRecipient));
            formData.add(new NameValuePair("amount", String.valueOf(encodedAmount)));
            formData.add(new NameValuePair("mno_code", mnoCode));
            formData.add(new NameValuePair("catid", encodedCategory));
            formData.add(new NameValuePair("dialcode", app.settings.reference));
            formData.add(new NameValuePair("langcode", app.settings.language.trim()));
            formData.add(new NameValuePair("trxk", trxk));
            formData.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.defaultLevel)));
            formData.add(new NameValuePair("svc_auth_ref", svcAuthRef));
            if (!svcAuthCode.equals("")) {
                formData.add(new NameValuePair("svc_auth_code",
                        RequestContext.toHex(cipher.encrypt(svcAuthCode))));
            }
            formData.add(new NameValuePair("paymethod",
                    RequestContext.toHex(cipher.encrypt(String.valueOf(payMethod)))));
            formData.add(new NameValuePair("extra", extra));
            if (!merchantCode.equals("")) {
                formData.add(new NameValuePair("mcode",
                        RequestContext.toHex(cipher.encrypt(merchantCode))));
            }
            String response = ApiClient.post(formData, app, serviceCode).trim();
            root = new JSONObject(response);
        } catch (Exception e) {
        }
        return root;
    }

    public static JSONObject buildTypedRequest(RequestContext cipher, com.velrotro.android.MyApplication app, String serviceCode, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAcc, String trxk, int payMethod, int reqType, String extra) {
        String rawImsi;
        String rawMsisdn;
        String encryptedPin;
        String encryptedRecipient;
        String encryptedUser;
        JSONObject root = FieldUtils.errorAnswer();
        try {
            com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
            if (payMethod == 2) {
                encryptedRecipient = RequestContext.toHex(cipher.encrypt(recipientAcc));
                rawImsi = "0";
                encryptedUser = userAccount;
                encryptedPin = pin;
                rawMsisdn = "0";
            } else {
                RequestContext cipherLocal = new RequestContext(app);
                encryptedPin = RequestContext.toHex(cipherLocal.encrypt(pin));
                encryptedUser = RequestContext.toHex(cipherLocal.encrypt(userAccount));
                encryptedRecipient = RequestContext.toHex(cipherLocal.encrypt(recipientAcc));
                rawImsi = imsi;
                rawMsisdn = msisdn;
            }
            String encryptedImsi = RequestContext.toHex(cipher.encrypt(rawImsi));
            String encryptedMsisdn = RequestContext.toHex(cipher.encrypt(rawMsisdn));
            String encodedAmount = RequestContext.toHex(cipher.encrypt(String.valueOf(0.0d)));
            RequestContext.toHex(cipher.encrypt(app.settings.reference));
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", serviceCode));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedUser));
            formData.add(new NameValuePair("recipientAcc", encryptedRecipient));
            formData.add(new NameValuePair("amount", encodedAmount));
            formData.add(new NameValuePair("dialcode", app.settings.reference));
            formData.add(new NameValuePair("langcode", app.settings.language.trim()));
            formData.add(new NameValuePair("trxk", trxk));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.defaultLevel)));
            formData.add(new NameValuePair("svc_auth_ref", ""));
            formData.add(new NameValuePair("paymethod",
                    RequestContext.toHex(cipher.encrypt(String.valueOf(payMethod)))));
            formData.add(new NameValuePair("reqtype", String.valueOf(reqType)));
            formData.add(new NameValuePair("extra", extra));
            String response = ApiClient.post(formData, app, serviceCode).trim();
            root = new JSONObject(response);
        } catch (IOException e) {
            e.toString();
        } catch (JSONException e2) {
            e2.toString();
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.toString();
        }
        return root;
    }

    public static JSONObject buildFetchRequest(RequestContext cipher, com.velrotro.android.MyApplication app, String svcCode, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, int fetchType, String extra, String trxk) throws IOException {
        com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
        RequestContext cipherLocal = new RequestContext(app);
        String encryptedImsi = RequestContext.toHex(cipher.encrypt(imsi));
        String encryptedMsisdn = RequestContext.toHex(cipher.encrypt(msisdn));
        String encryptedPin = RequestContext.toHex(cipherLocal.encrypt(pin));
        String encryptedAcc = RequestContext.toHex(cipherLocal.encrypt(userAcc));
        String encryptedAmount = FieldUtils.encryptNumber(0, cipher);
        String encryptedTrxk = RequestContext.toHex(cipher.encrypt(trxk));
        if (!recipientAcc.equals("")) {
            recipientAcc = RequestContext.toHex(cipherLocal.encrypt(recipientAcc));
        }
        JSONObject json = FieldUtils.errorAnswer();
        try {
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", svcCode));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedAcc));
            formData.add(new NameValuePair("recipientAcc", recipientAcc));
            formData.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            formData.add(new NameValuePair("fetchtype", String.valueOf(fetchType)));
            formData.add(new NameValuePair("fetchcat", String.valueOf(1)));
            formData.add(new NameValuePair("fetchsvc", "SVC"));
            formData.add(new NameValuePair("dialcode", app.settings.reference));
            formData.add(new NameValuePair("langcode", app.settings.language.trim()));
            formData.add(new NameValuePair("trxk", encryptedTrxk));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.defaultLevel)));
            if (!extra.equals("")) {
                formData.add(new NameValuePair("extra", extra));
            }
            String response = ApiClient.post(formData, app, svcCode).trim();
            json = new JSONObject(response);
        } catch (Exception e) {
        }
        return json;
    }

    public static JSONObject buildQrPaymentRequest(double amount, int payMethod, RequestContext cipher, com.velrotro.android.MyApplication app, String serviceCode, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAcc, String qrType, String mvisaData, String trxk, String svcAuthRef, String svcAuthCode) {
        String encryptedMsisdn;
        String encryptedImsi;
        String encryptedPin;
        String encryptedRecipient;
        String encryptedUser;
        JSONObject root = new JSONObject();
        try {
            com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
            if (payMethod == 2) {
                encryptedRecipient = RequestContext.toHex(cipher.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(cipher.encrypt("0"));
                encryptedImsi = RequestContext.toHex(cipher.encrypt("0"));
                encryptedUser = userAccount;
                encryptedPin = pin;
            } else {
                RequestContext cipherLocal = new RequestContext(app);
                encryptedPin = RequestContext.toHex(cipherLocal.encrypt(pin));
                encryptedUser = RequestContext.toHex(cipherLocal.encrypt(userAccount));
                encryptedRecipient = RequestContext.toHex(cipherLocal.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(cipher.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(cipher.encrypt(imsi));
            }
            String encodedAmount = RequestContext.toHex(cipher.encrypt(String.valueOf(amount)));
            String encodedCategory = RequestContext.toHex(cipher.encrypt(String.valueOf(10)));
            String encodedMvisa = (mvisaData == null || mvisaData.equals("")) ? "" : RequestContext.toHex(cipher.encrypt(mvisaData));
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", serviceCode));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedUser));
            formData.add(new NameValuePair("recipientAcc", encryptedRecipient));
            formData.add(new NameValuePair("amount", String.valueOf(encodedAmount)));
            formData.add(new NameValuePair("catid", encodedCategory));
            formData.add(new NameValuePair("dialcode", app.settings.reference));
            formData.add(new NameValuePair("langcode", app.settings.language.trim()));
            formData.add(new NameValuePair("mvisadata", encodedMvisa));
            formData.add(new NameValuePair("qrtype", qrType));
            formData.add(new NameValuePair("trxk", trxk));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.defaultLevel)));
            formData.add(new NameValuePair("svc_auth_ref", svcAuthRef));
            if (!svcAuthCode.equals("")) {
                formData.add(new NameValuePair("svc_auth_code",
                        RequestContext.toHex(cipher.encrypt(svcAuthCode))));
            }
            formData.add(new NameValuePair("paymethod",
                    RequestContext.toHex(cipher.encrypt(String.valueOf(payMethod)))));
            String response = ApiClient.post(formData, app, serviceCode).trim();
            root = new JSONObject(response);
        } catch (Exception e) {
        }
        return root;
    }

    public static ArrayList fetchNearbyDestinations(Destination homeDestination, String filter) {
        ArrayList<Destination> destinations = new ArrayList<>();
        try {
            com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", "INVST"));
            formData.add(new NameValuePair("handler", "DestinationsInterface"));
            formData.add(new NameValuePair("task", "FetchNearByDestinations"));
            formData.add(new NameValuePair("APPID", secrets.getSecretId()));
            formData.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
            formData.add(new NameValuePair("CATID", Integer.toString(homeDestination.categoryId)));
            formData.add(new NameValuePair("DEST_ID", Long.toString(homeDestination.destId)));
            formData.add(new NameValuePair("LAT", homeDestination.latitude));
            formData.add(new NameValuePair("LONG", homeDestination.longitude));
            if (!filter.equals("")) {
                formData.add(new NameValuePair("search", filter));
            }
            String response = ApiClient.post(formData, null, "INVST").trim();
            JSONObject json = new JSONObject(response);
            if (json.getInt("STATUS") == 1) {
                JSONArray data = json.getJSONArray("DATA");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    destinations.add(new Destination(
                            item.getLong("1"), item.getInt("2"), item.getString("3"),
                            item.getString("4"), item.getString("5"), item.getString("6"),
                            item.getString("7"), item.getString("8"), item.getString("9"),
                            item.getString("10"), item.getString("11"), item.getString("12"),
                            item.getString("13"), item.getString("14")
                    ));
                }
            }
        } catch (Exception e) {
        }
        return destinations;
    }

    public static JSONObject buildSavedTransferRequest(RequestContext cipher, com.velrotro.android.MyApplication app, String serviceCode, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAcc, double amount, String payRef, String saveAcc, String trxk, String svcAuthRef, String svcAuthCode) {
        JSONObject root = FieldUtils.errorAnswer();
        try {
            com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
            RequestContext cipherLocal = new RequestContext(app);
            String encryptedImsi = RequestContext.toHex(cipher.encrypt(imsi));
            String encryptedMsisdn = RequestContext.toHex(cipher.encrypt(msisdn));
            String encryptedPin = RequestContext.toHex(cipherLocal.encrypt(pin));
            String encryptedAcc = RequestContext.toHex(cipherLocal.encrypt(userAccount));
            if (!recipientAcc.equals("")) {
                recipientAcc = RequestContext.toHex(cipherLocal.encrypt(recipientAcc));
            }
            String encodedAmount = RequestContext.toHex(cipher.encrypt(String.valueOf(amount)));
            String encodedCategory = RequestContext.toHex(cipher.encrypt(String.valueOf(10)));
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", serviceCode));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedAcc));
            formData.add(new NameValuePair("recipientAcc", recipientAcc));
            formData.add(new NameValuePair("amount", String.valueOf(encodedAmount)));
            formData.add(new NameValuePair("extra", payRef));
            formData.add(new NameValuePair("catid", encodedCategory));
            formData.add(new NameValuePair("dialcode", app.settings.reference));
            formData.add(new NameValuePair("langcode", app.settings.language.trim()));
            formData.add(new NameValuePair("trxk", trxk));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.defaultLevel)));
            formData.add(new NameValuePair("saveacc", saveAcc));
            formData.add(new NameValuePair("svc_auth_ref", svcAuthRef));
            if (!svcAuthCode.equals("")) {
                formData.add(new NameValuePair("svc_auth_code",
                        RequestContext.toHex(cipher.encrypt(svcAuthCode))));
            }
            String response = ApiClient.post(formData, app, serviceCode).trim();
            root = new JSONObject(response);
        } catch (Exception e) {
        }
        return root;
    }

    public static Object invokeStatic(Class clazz, String methodName, Pair<Class, Object>... reflectArgs) {
        try {
            Class paramTypes[] = new Class[reflectArgs.length];
            Object paramValues[] = new Object[reflectArgs.length];
            for (int i = 0; i < reflectArgs.length; i++) {
                reflectArgs[i].getClass();
                paramTypes[i] = Class.class.cast(reflectArgs[i].first);
                paramValues[i] = reflectArgs[i].second;
            }
            Method method = clazz.getDeclaredMethod(methodName, paramTypes);
            return method.invoke(null, paramValues);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static JSONObject buildBalanceRequest(int payMethod, RequestContext cipher, com.velrotro.android.MyApplication app, String serviceCode, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAcc, String trxk, String countryCode) {
        String encryptedMsisdn;
        String encryptedImsi;
        String encryptedPin;
        String encryptedRecipient;
        String encryptedUser;
        JSONObject root = FieldUtils.errorAnswer();
        com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
        try {
            if (payMethod == 2) {
                encryptedRecipient = RequestContext.toHex(cipher.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(cipher.encrypt("0"));
                encryptedImsi = RequestContext.toHex(cipher.encrypt("0"));
                encryptedUser = userAccount;
                encryptedPin = pin;
            } else {
                RequestContext cipherLocal = new RequestContext(app);
                encryptedPin = RequestContext.toHex(cipherLocal.encrypt(pin));
                encryptedUser = RequestContext.toHex(cipherLocal.encrypt(userAccount));
                encryptedRecipient = RequestContext.toHex(cipherLocal.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(cipher.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(cipher.encrypt(imsi));
            }
            String encodedAmount = RequestContext.toHex(cipher.encrypt(String.valueOf(0.0d)));
            String encodedCategory = RequestContext.toHex(cipher.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", serviceCode));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedUser));
            formData.add(new NameValuePair("recipientAcc", encryptedRecipient));
            formData.add(new NameValuePair("amount", String.valueOf(encodedAmount)));
            formData.add(new NameValuePair("mno_code", ""));
            formData.add(new NameValuePair("catid", encodedCategory));
            formData.add(new NameValuePair("countryCode", countryCode));
            formData.add(new NameValuePair("dialcode", app.settings.reference));
            formData.add(new NameValuePair("langcode", app.settings.language.trim()));
            formData.add(new NameValuePair("trxk", trxk));
            formData.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.defaultLevel)));
            formData.add(new NameValuePair("svc_auth_ref", ""));
            formData.add(new NameValuePair("paymethod",
                    RequestContext.toHex(cipher.encrypt(String.valueOf(payMethod)))));
            String response = ApiClient.post(formData, app, serviceCode).trim();
            root = new JSONObject(response);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return root;
    }

    public static JSONObject buildRraPaymentRequest(RequestContext cipher, com.velrotro.android.MyApplication app, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAcc, double amount, String extra, String trxk, String svcAuthRef, String svcAuthCode) {
        JSONObject root = FieldUtils.errorAnswer();
        try {
            com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
            RequestContext cipherLocal = new RequestContext(app);
            String encryptedImsi = RequestContext.toHex(cipher.encrypt(imsi));
            String encryptedMsisdn = RequestContext.toHex(cipher.encrypt(msisdn));
            String encryptedPin = RequestContext.toHex(cipherLocal.encrypt(pin));
            String encryptedAcc = RequestContext.toHex(cipherLocal.encrypt(userAccount));
            if (!recipientAcc.equals("")) {
                recipientAcc = RequestContext.toHex(cipherLocal.encrypt(recipientAcc));
            }
            String encodedAmount = RequestContext.toHex(cipher.encrypt(String.valueOf(amount)));
            String encodedCategory = RequestContext.toHex(cipher.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", "RRA"));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedAcc));
            formData.add(new NameValuePair("recipientAcc", recipientAcc));
            formData.add(new NameValuePair("amount", String.valueOf(encodedAmount)));
            formData.add(new NameValuePair("extra", extra));
            formData.add(new NameValuePair("catid", encodedCategory));
            formData.add(new NameValuePair("dialcode", app.settings.reference));
            formData.add(new NameValuePair("langcode", app.settings.language.trim()));
            formData.add(new NameValuePair("trxk", trxk));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.defaultLevel)));
            formData.add(new NameValuePair("svc_auth_ref", svcAuthRef));
            if (!svcAuthCode.equals("")) {
                formData.add(new NameValuePair("svc_auth_code",
                        RequestContext.toHex(cipher.encrypt(svcAuthCode))));
            }
            String response = ApiClient.post(formData, app, "RRA").trim();
            root = new JSONObject(response);
        } catch (Exception e) {
        }
        return root;
    }

    /**
     * Builds and sends a request for the service named by serviceCode, with a zero amount and catid 1. On
     * any failure it returns the object from FieldUtils.errorAnswer() that was created before the try.
     */
    public static JSONObject fetchPapssCountries(
            RequestContext context,
            MyApplication app,
            String serviceCode,
            String phoneId,
            String imsi,
            String msisdn,
            String userAcc,
            String pin,
            String recipientAcc,
            String trxk,
            int payMethod) {

        JSONObject out = FieldUtils.errorAnswer();

        Secrets secrets = new Secrets();

        try {
            String encryptedRecipientAccount = "";
            String encryptedMsisdn = "";
            String encryptedImsi = "";
            String encryptedUserAcc = "";

            String pinValue = "";

            // When payMethod is 2, userAcc and pin go into the request exactly as passed in. Only the
            // recipient account and the two "0" placeholders are encoded through context.
            if (payMethod == 2) {
                encryptedRecipientAccount = RequestContext.toHex(context.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(context.encrypt("0"));
                encryptedImsi = RequestContext.toHex(context.encrypt("0"));

                encryptedUserAcc = userAcc;
                pinValue = pin;
            } else {
                RequestContext masterContext = new RequestContext(app);

                pinValue = RequestContext.toHex(masterContext.encrypt(pin));

                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));

                encryptedRecipientAccount = RequestContext.toHex(masterContext.encrypt(recipientAcc));

                encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));

                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
            }

            // The amount is fixed at 0.0 here, encoded in the same way as a real amount.
            String encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(0.0)));

            String encryptedCatId = RequestContext.toHex(context.encrypt(String.valueOf(1)));

            ArrayList nvps = new ArrayList(2);
            nvps.add(new NameValuePair("app_id", secrets.getSecretId()));
            nvps.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nvps.add(new NameValuePair("svc_code", serviceCode));
            nvps.add(new NameValuePair("phone_id", phoneId));
            nvps.add(new NameValuePair("imsi", encryptedImsi));
            nvps.add(new NameValuePair("msisdn", encryptedMsisdn));
            nvps.add(new NameValuePair("pin", pinValue));
            nvps.add(new NameValuePair("userAcc", encryptedUserAcc));
            nvps.add(new NameValuePair("recipientAcc", encryptedRecipientAccount));
            nvps.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            nvps.add(new NameValuePair("mno_code", ""));
            nvps.add(new NameValuePair("catid", encryptedCatId));
            nvps.add(new NameValuePair("dialcode", app.settings.reference));
            nvps.add(new NameValuePair("langcode", app.settings.language.trim()));
            nvps.add(new NameValuePair("trxk", trxk));
            // The branch code is read from the profile map; this assumes that accBranch holds a
            // String.
            nvps.add(new NameValuePair("branchCode", ((String) app.settings.accountDetails.get("accBranch"))));
            nvps.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

            nvps.add(new NameValuePair("svc_auth_ref", ""));

            // paymethod carries the encoded payMethod, so the server can tell which of the two
            // encodings above was used.
            String encryptedPayMethod = RequestContext.toHex(context.encrypt(String.valueOf(payMethod)));

            nvps.add(new NameValuePair("paymethod", encryptedPayMethod));

            // The trimmed response must be a JSON object. Any other text throws JSONException, and
            // the object from FieldUtils.errorAnswer() is returned instead.
            String response = ApiClient.post(nvps, app,
                    serviceCode).trim();
            out = new JSONObject(response);

        } catch (IOException error) {
            error.printStackTrace();
        } catch (JSONException err) {
            err.printStackTrace();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return out;
    }

    /**
     * Builds and sends an MLRQ request, with the loan amount and duration as encoded strings.
     * Every exception is swallowed, and the object from FieldUtils.errorAnswer() is returned.
     */
    public static JSONObject requestMobileLoan(
            RequestContext context,
            MyApplication app,
            String phoneId,
            String imsi,
            String msisdn,
            String userAcc,
            String pin,
            String recipientAcc,
            double loan,
            long duration,
            String trxk,
            String authrefcode,
            String authcode) {

        JSONObject out = FieldUtils.errorAnswer();

        try {

            RequestContext masterContext = new RequestContext(app);

            Secrets secrets = new Secrets();

            String encryptedRecipientAccount = "";

            String encryptedImsi = RequestContext.toHex(context
                    .encrypt(imsi));

            String encryptedMsisdn = RequestContext.toHex(context
                    .encrypt(msisdn));

            String encryptedPin = RequestContext.toHex(masterContext.encrypt(pin));

            String encryptedUserAcc = RequestContext.toHex(masterContext
                    .encrypt(userAcc));

            // The duration is passed to encoding as a decimal string, so 30 becomes "30".
            String encryptedDuration = RequestContext.toHex(context.encrypt(String.valueOf(duration)));

            // An empty recipientAcc leaves recipientAcc as an empty string instead of an encoded value.
            if (!recipientAcc.equals("")) {
                encryptedRecipientAccount = RequestContext.toHex(masterContext
                        .encrypt(recipientAcc));
            }

            // The loan amount is turned into a string with String.valueOf(double), so 500 becomes
            // "500.0" before it is encoded.
            String encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(loan)));

            ArrayList nvps = new ArrayList(2);
            nvps.add(new NameValuePair("app_id", secrets
                    .getSecretId()));
            nvps.add(new NameValuePair("app_pass",
                    secrets.getSecretKey()));
            nvps.add(new NameValuePair("svc_code", "MLRQ"));
            nvps.add(new NameValuePair("phone_id", phoneId));
            nvps.add(new NameValuePair("imsi", encryptedImsi));
            nvps.add(new NameValuePair("msisdn", encryptedMsisdn));
            nvps.add(new NameValuePair("pin", encryptedPin));
            nvps.add(new NameValuePair("userAcc",
                    encryptedUserAcc));
            nvps.add(new NameValuePair("recipientAcc",
                    encryptedRecipientAccount));
            nvps.add(new NameValuePair("amount", String
                    .valueOf(encryptedAmount)));
            nvps.add(new NameValuePair("duration",
                    encryptedDuration));

            nvps.add(new NameValuePair("dialcode",
                    app
                            .settings
                            .reference));
            nvps.add(new NameValuePair("langcode",
                    app
                            .settings
                            .language
                            .trim()));
            nvps.add(new NameValuePair("trxk", trxk));

            nvps.add(new NameValuePair("svc_auth_ref", authrefcode));

            // svc_auth_code is added only when authcode is non-empty; an empty authcode leaves the
            // parameter out of the request entirely.
            if (!authcode.equals("")) {
                authcode = RequestContext.toHex(context
                        .encrypt(authcode));

                nvps.add(new NameValuePair("svc_auth_code", authcode));
            }

            nvps.add(new NameValuePair("release",
                    String.valueOf(HomeActivity.defaultLevel)));

            String response = ApiClient.post(nvps, app,
                    "MLRQ").trim();
            out = new JSONObject(response);

        } catch (Exception error) {
            return out;
        }
        return out;
    }

    /**
     * Builds and sends a PESv2 request. Unlike the other builders here, this method does not catch
     * anything: crypto, network or parse failures reach the caller.
     */
    public static JSONObject activateDevice(int product, RequestContext context, MyApplication app, String phoneId, String imsi, String msisdn, String pin, String act_code, String dialcode, String trxk, String deviceId) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, IOException {

        Secrets secrets = new Secrets();
        RequestContext masterContext = new RequestContext(app);

        // authplatform follows product: 2 maps to 2, and every other product maps to 1.
        int authMethod = 1;
        // Only product 2 changes the auth method.
        if (product == 2) {
            authMethod = 2;
        }

        String encryptedImsi = RequestContext.toHex(context.encrypt(imsi));

        String encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));

        String encryptedPin = RequestContext.toHex(masterContext.encrypt(pin));

        String encryptedActCode = RequestContext.toHex(context.encrypt(act_code));

        // The device id is encrypted and hex-encoded, then sent as deviceFingerPrint.
        String ciphertext = TypedWrapper.toHex(new TypedWrapper(17, 0).encrypt(deviceId));

        String encryptedAmount = FieldUtils.encryptNumber(0, context);

        // The already encoded phone number is encoded again as the account
        String encryptedAcc = RequestContext.toHex(masterContext.encrypt(encryptedMsisdn));

        String encryptedTrxk = RequestContext.toHex(context.encrypt(trxk));

        AppUtils.installHostnameVerifier();

        ArrayList nvps = new ArrayList(2);
        nvps.add(new NameValuePair("app_id", secrets.getSecretId()));
        nvps.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nvps.add(new NameValuePair("svc_code", "PESv2"));
        nvps.add(new NameValuePair("product", String.valueOf(product)));
        nvps.add(new NameValuePair("authplatform", String.valueOf(authMethod)));
        nvps.add(new NameValuePair("phone_id", phoneId));
        nvps.add(new NameValuePair("imsi", encryptedImsi));
        nvps.add(new NameValuePair("msisdn", encryptedMsisdn));
        nvps.add(new NameValuePair("pin", encryptedPin));
        nvps.add(new NameValuePair("act_code", encryptedActCode));
        nvps.add(new NameValuePair("userAcc", encryptedAcc));
        // The same value is sent as both userAcc and recipientAcc.
        nvps.add(new NameValuePair("recipientAcc", encryptedAcc));
        nvps.add(new NameValuePair("amount", encryptedAmount));
        nvps.add(new NameValuePair("dialcode", dialcode));
        nvps.add(new NameValuePair("langcode", app.settings.language.trim()));
        nvps.add(new NameValuePair("trxk", encryptedTrxk));
        nvps.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

        nvps.add(new NameValuePair("deviceFingerPrint", ciphertext));
        nvps.add(new NameValuePair("platform", "1"));

        String response = ApiClient.post(nvps, app,
                "PESv2").trim();
        JSONObject json = new JSONObject(response);

        return json;
    }


    /**
     * Builds and sends a request with a caller-supplied amount, MNO code and category. Every
     * exception is swallowed silently, and the object from FieldUtils.errorAnswer() is returned.
     */
    public static JSONObject submitTransaction(RequestContext context, MyApplication app, String serviceCode, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, double amount, String mnoCode, int catId, String trxk, String authrefcode, String authcode, String mcode, int payMethod) {

        JSONObject out = FieldUtils.errorAnswer();

        try {
            String encryptedRecipientAccount = "";
            String encryptedMsisdn = "";
            String encryptedImsi = "";
            String encryptedUserAcc = "";

            Secrets secrets = new Secrets();

            String pinValue = "";

            // When payMethod is 2, the account and PIN are sent exactly as passed in, with no
            // encoding, and the phone and IMSI slots carry an encoded "0". For any other payMethod,
            // the PIN and both accounts go through a RequestContext built from app, while the
            // phone and IMSI go through the caller's context.
            if (payMethod == 2) {
                encryptedRecipientAccount = RequestContext.toHex(context.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(context.encrypt("0"));
                encryptedImsi = RequestContext.toHex(context.encrypt("0"));

                encryptedUserAcc = userAcc;
                pinValue = pin;
            } else {
                RequestContext masterContext = new RequestContext(app);

                pinValue = RequestContext.toHex(masterContext.encrypt(pin));

                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));

                encryptedRecipientAccount = RequestContext.toHex(masterContext.encrypt(recipientAcc));

                encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));

                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
            }

            // The amount is encoded from String.valueOf(double), so 1000 becomes "1000.0".
            String encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(amount)));

            String encryptedCatId = RequestContext.toHex(context.encrypt(String.valueOf(catId)));

            ArrayList nvps = new ArrayList(2);
            nvps.add(new NameValuePair("app_id", secrets.getSecretId()));
            nvps.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nvps.add(new NameValuePair("svc_code", serviceCode));
            nvps.add(new NameValuePair("phone_id", phoneId));
            nvps.add(new NameValuePair("imsi", encryptedImsi));
            nvps.add(new NameValuePair("msisdn", encryptedMsisdn));
            nvps.add(new NameValuePair("pin", pinValue));
            nvps.add(new NameValuePair("userAcc", encryptedUserAcc));
            nvps.add(new NameValuePair("recipientAcc", encryptedRecipientAccount));
            nvps.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            nvps.add(new NameValuePair("mno_code", mnoCode));
            nvps.add(new NameValuePair("catid", encryptedCatId));
            nvps.add(new NameValuePair("dialcode", app.settings.reference));
            nvps.add(new NameValuePair("langcode", app.settings.language.trim()));
            nvps.add(new NameValuePair("trxk", trxk));
            nvps.add(new NameValuePair("branchCode", ((String) app.settings.accountDetails.get("accBranch"))));
            nvps.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

            nvps.add(new NameValuePair("svc_auth_ref", authrefcode));

            // svc_auth_code is added only when authcode is non-empty. svc_auth_ref above is always
            // sent, even if it is empty.
            if (!authcode.equals("")) {
                authcode = RequestContext.toHex(context.encrypt(authcode));
                nvps.add(new NameValuePair("svc_auth_code", authcode));
            }

            String encryptedPayMethod = RequestContext.toHex(context.encrypt(String.valueOf(payMethod)));
            nvps.add(new NameValuePair("paymethod", encryptedPayMethod));

            // mcode is added, encoded, only when it is non-empty.
            if (!mcode.equals("")) {
                nvps.add(new NameValuePair("mcode", RequestContext.toHex(context.encrypt(mcode))));
            }

            String response = ApiClient.post(nvps, app, serviceCode).trim();
            out = new JSONObject(response);

        } catch (Exception localException) {
        }
        return out;
    }

    /**
     * Builds the social request and posts it as a form body. Credentials are sent twice, once
     * under the lowercase names and once under the uppercase names.
     */
    public static JSONObject fetchSocialFeed(int catid, String acc) throws JSONException, IOException {

        Secrets secrets = new Secrets();

        ArrayList nvps = new ArrayList(2);
        nvps.add(new NameValuePair("app_id", secrets.getSecretId()));
        nvps.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nvps.add(new NameValuePair("svc_code", "SOCMED"));
        nvps.add(new NameValuePair("handler", "kcb_social"));
        nvps.add(new NameValuePair("task", "index"));
        nvps.add(new NameValuePair("APPID", secrets.getSecretId()));
        nvps.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
        nvps.add(new NameValuePair("CATID", String.valueOf(catid)));
        nvps.add(new NameValuePair("ACCOUNT", acc));

        String responseText = "";
        try {
            String data = "resp=json";
            // The body is built by plain concatenation with no URL encoding, so a name or value
            // that contains '&' or '=' would split into extra fields.
            for (Object entry : nvps) {
                NameValuePair nvp = (NameValuePair) entry;
                data += "&" + nvp.getName() + "=" + nvp.getValue();
            }

            URLConnection connection = new URL(com.google.android.gms.internal.measurement.Endpoints.url("https://social.example/handler/index.php")).openConnection();
            // The connection is configured before it is cast and written to.
            ConnectionConfigurer.configure(connection);
            HttpURLConnection  con = (HttpURLConnection) connection;
            con.setRequestMethod("POST");

            con.setRequestProperty("User-Agent", "MOBILE");
            con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

            con.setDoOutput(true);
            DataOutputStream outputStream = new DataOutputStream(con.getOutputStream());
            outputStream.writeBytes(data);
            outputStream.flush();
            outputStream.close();

            // Reading the status code first forces the request to complete; an error status then
            // throws from getInputStream and ends up in the catch.
            con.getResponseCode();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            responseText = response.toString();

        } catch (Exception e) {
            // A failed request leaves the response empty
        }

        // When the request fails, this parses an empty string, so the JSONException declared by
        // the method is thrown. The caller does not receive an empty object.
        responseText = responseText.trim();

        JSONObject json = new JSONObject(responseText);

        return json;
    }


    /**
     * Builds and sends a request that carries a country. The same country value is sent as both
     * country and extra, and category 1 is always used.
     */
    public static JSONObject receiveWesternUnionCash(RequestContext context, MyApplication app, String serviceCode, String phoneId, String imsi, String msisdn, String userAcc,
                                String pin, String recipientAcc, double amount, String Country, String trxk, String authrefcode, String authcode) {

        JSONObject out = FieldUtils.errorAnswer();

        try {

            Secrets secrets = new Secrets();

            RequestContext masterContext = new RequestContext(app);

            String encryptedRecipientAccount = "";

            String encryptedImsi = RequestContext.toHex(context
                    .encrypt(imsi));

            String encryptedMsisdn = RequestContext.toHex(context
                    .encrypt(msisdn));

            String encryptedPin = RequestContext.toHex(masterContext.encrypt(pin));

            String encryptedUserAcc = RequestContext.toHex(masterContext
                    .encrypt(userAcc));

            // When recipientAcc is empty, the recipient account stays as an empty string.
            if (!recipientAcc.equals("")) {
                encryptedRecipientAccount = RequestContext.toHex(masterContext
                        .encrypt(recipientAcc));
            }

            String encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(amount)));

            String encryptedCatId = RequestContext.toHex(context.encrypt(String.valueOf(1)));

            ArrayList nvps = new ArrayList(2);
            nvps.add(new NameValuePair("app_id", secrets.getSecretId()));
            nvps.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nvps.add(new NameValuePair("svc_code", serviceCode));
            nvps.add(new NameValuePair("phone_id", phoneId));
            nvps.add(new NameValuePair("imsi", encryptedImsi));
            nvps.add(new NameValuePair("msisdn", encryptedMsisdn));
            nvps.add(new NameValuePair("pin", encryptedPin));
            nvps.add(new NameValuePair("userAcc", encryptedUserAcc));
            nvps.add(new NameValuePair("recipientAcc", encryptedRecipientAccount));
            nvps.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            nvps.add(new NameValuePair("country", Country));
            nvps.add(new NameValuePair("extra", Country));

            nvps.add(new NameValuePair("catid", encryptedCatId));
            nvps.add(new NameValuePair("dialcode", app.settings.reference));
            nvps.add(new NameValuePair("langcode", app.settings.language.trim()));
            nvps.add(new NameValuePair("trxk", trxk));
            nvps.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

            nvps.add(new NameValuePair("svc_auth_ref", authrefcode));

            if (!authcode.equals("")) {
                authcode = RequestContext.toHex(context.encrypt(authcode));
                nvps.add(new NameValuePair("svc_auth_code", authcode));
            }

            String response = ApiClient.post(nvps, app, serviceCode).trim();
            out = new JSONObject(response);

        } catch (Exception localException) {
        }
        return out;
    }


    /**
     * Builds a stock history query in which every user field is "0" and the dial code is fixed at
     * "254". The order code is sent as extra.
     */
    public static JSONObject fetchStockHistory(String orderCode) throws JSONException, IOException {
        Secrets secrets = new Secrets();
        String amount = String.valueOf(0);

        ArrayList nvps = new ArrayList(2);
        nvps.add(new NameValuePair("app_id", secrets.getSecretId()));
        nvps.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nvps.add(new NameValuePair("svc_code", "FTCHSTOCKHIST"));
        nvps.add(new NameValuePair("phone_id", "0"));
        nvps.add(new NameValuePair("imsi", "0"));
        nvps.add(new NameValuePair("msisdn", "0"));
        nvps.add(new NameValuePair("pin", "0"));
        nvps.add(new NameValuePair("userAcc", "0"));
        nvps.add(new NameValuePair("recipientAcc", "0"));
        nvps.add(new NameValuePair("amount", amount));
        nvps.add(new NameValuePair("dialcode", "254"));
        nvps.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
        nvps.add(new NameValuePair("extra", orderCode));

        // The trxk pair is built from the current time in milliseconds, so each call carries a
        // different value.
        String out = FieldUtils.addFieldAndPost(nvps,
                new NameValuePair("trxk", String.valueOf(System.currentTimeMillis())), nvps, null, null);

        JSONObject json = new JSONObject(out);
        return json;
    }

    /**
     * Builds and sends a card request. Every card field is encoded through context, and the amount is
     * fixed at 0.0.
     */
    public static JSONObject manageCard(RequestContext context, MyApplication app,
                                String serviceCode, String phoneId, String imsi, String msisdn, String userAcc, String pin,
                                String recipientAcc, String trxk, int payMethod, String cardUID, String cardRsn, String cardAction, String cardNo, String cardMbr) {

        JSONObject out = FieldUtils.errorAnswer();

        try {
            String encryptedRecipientAccount = "";
            String encryptedMsisdn = "";
            String encryptedImsi = "";
            String encryptedUserAcc = "";

            Secrets secrets = new Secrets();

            String pinValue = "";

            // Same split as the other pay-method builders: when payMethod is 2, userAcc and pin go in
            // exactly as passed. Otherwise, the PIN and accounts are encoded with a context built
            // from app.
            if (payMethod == 2) {
                encryptedRecipientAccount = RequestContext.toHex(context.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(context.encrypt("0"));
                encryptedImsi = RequestContext.toHex(context.encrypt("0"));

                encryptedUserAcc = userAcc;
                pinValue = pin;
            } else {
                RequestContext masterContext = new RequestContext(app);

                pinValue = RequestContext.toHex(masterContext.encrypt(pin));

                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));

                encryptedRecipientAccount = RequestContext.toHex(masterContext.encrypt(recipientAcc));

                encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));

                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
            }

            String encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(0.0)));

            // String.valueOf turns a null card value into "null" before it is encoded.
            String encryptedCardUid = RequestContext.toHex(context.encrypt(String.valueOf(cardUID)));

            String encryptedCardReason = RequestContext.toHex(context.encrypt(String.valueOf(cardRsn)));

            String encryptedCardAction = RequestContext.toHex(context.encrypt(String.valueOf(cardAction)));

            String encryptedCardNumber = RequestContext.toHex(context.encrypt(String.valueOf(cardNo)));

            String encryptedCardMbr = RequestContext.toHex(context.encrypt(String.valueOf(cardMbr)));

            String encryptedCatId = RequestContext.toHex(context.encrypt(String.valueOf(1)));

            ArrayList nvps = new ArrayList(2);
            nvps.add(new NameValuePair("app_id", secrets.getSecretId()));
            nvps.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nvps.add(new NameValuePair("svc_code", serviceCode));
            nvps.add(new NameValuePair("phone_id", phoneId));
            nvps.add(new NameValuePair("imsi", encryptedImsi));
            nvps.add(new NameValuePair("msisdn", encryptedMsisdn));
            nvps.add(new NameValuePair("pin", pinValue));
            nvps.add(new NameValuePair("userAcc", encryptedUserAcc));
            nvps.add(new NameValuePair("recipientAcc", encryptedRecipientAccount));
            nvps.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            nvps.add(new NameValuePair("cardUID", encryptedCardUid));
            nvps.add(new NameValuePair("cardReason", encryptedCardReason));
            nvps.add(new NameValuePair("cardAction", encryptedCardAction));
            nvps.add(new NameValuePair("cardNumber", encryptedCardNumber));
            nvps.add(new NameValuePair("cardmbr", encryptedCardMbr));
            nvps.add(new NameValuePair("mno_code", ""));
            nvps.add(new NameValuePair("catid", encryptedCatId));
            nvps.add(new NameValuePair("dialcode", app.settings.reference));
            nvps.add(new NameValuePair("langcode", app.settings.language.trim()));
            nvps.add(new NameValuePair("trxk", trxk));
            nvps.add(new NameValuePair("branchCode", ((String) app.settings.accountDetails.get("accBranch"))));
            nvps.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

            nvps.add(new NameValuePair("svc_auth_ref", ""));

            // paymethod is encoded from the payMethod number in the same way as the other builders.
            nvps.add(new NameValuePair("paymethod", RequestContext.toHex(context.encrypt(String.valueOf(
                    payMethod)))));

            String response = ApiClient.post(nvps, app,
                    serviceCode).trim();
            out = new JSONObject(response);

        } catch (IOException error) {
            error.printStackTrace();
        } catch (JSONException err) {
            err.printStackTrace();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return out;
    }

    // Payment request; with payType 2 the pin and userAcc are sent unchanged.
    public static JSONObject payOutSavingsGoal(double amount, int payType, RequestContext requestContext, MyApplication myApplication, String svcCode, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String trxk) {
        // This default comes back unchanged whenever anything below throws, because the catch
        // swallows every exception. Callers cannot tell a failed request from an empty reply.
        JSONObject result = FieldUtils.errorAnswer();
        try {
            Secrets secrets = new Secrets();
            String pinEnc, userAccEnc, recipientAccEnc, msisdnEnc, imsiEnc;
            // With payType 2 the pin and userAcc go out exactly as the caller passed them.
            // Recipient, msisdn and imsi are encrypted and encoded on both branches.
            if (payType == 2) {
                pinEnc = pin;
                userAccEnc = userAcc;
                recipientAccEnc = RequestContext.toHex(requestContext.encrypt( recipientAcc));
                msisdnEnc = RequestContext.toHex(requestContext.encrypt( msisdn));
                imsiEnc = RequestContext.toHex(requestContext.encrypt( imsi));
            }
            else {
                // A second context built from the application encrypts the pin and the account
                // fields. msisdn and imsi still use the caller's context, so the two contexts must
                // stay split this way.
                RequestContext masterContext = new RequestContext(myApplication);
                pinEnc = RequestContext.toHex(masterContext.encrypt( pin));
                userAccEnc = RequestContext.toHex(masterContext.encrypt( userAcc));
                recipientAccEnc = RequestContext.toHex(masterContext.encrypt( recipientAcc));
                msisdnEnc = RequestContext.toHex(requestContext.encrypt( msisdn));
                imsiEnc = RequestContext.toHex(requestContext.encrypt( imsi));
            }


            // The amount goes through String.valueOf(double), so 150 is sent as "150.0" and 0 as
            // "0.0" before encryption.
            String amountEnc = RequestContext.toHex(requestContext.encrypt(String.valueOf(amount)));
            String product = "1";
            String platform = "1";
            String catId = RequestContext.toHex(requestContext.encrypt(String.valueOf(1)));


            // Two is only the starting capacity; the list grows to hold all the pairs added below.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", svcCode));
            params.add(new NameValuePair("phone_id", phoneId));
            params.add(new NameValuePair("imsi", imsiEnc));
            params.add(new NameValuePair("msisdn", msisdnEnc));
            params.add(new NameValuePair("pin", pinEnc));
            params.add(new NameValuePair("platform", platform));
            params.add(new NameValuePair("userAcc", userAccEnc));
            params.add(new NameValuePair("recipientAcc", recipientAccEnc));

            params.add(new NameValuePair("currency", "KES"));
            params.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(myApplication))));
            params.add(new NameValuePair("product", product));
            params.add(new NameValuePair("amount", String.valueOf(amountEnc)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", catId));
            params.add(new NameValuePair("dialcode", myApplication.settings.reference));
            // If langCode is null, this throws, and the catch turns the failure into the default
            // result.
            params.add(new NameValuePair("langcode", myApplication.settings.language.trim()));
            params.add(new NameValuePair("trxk", trxk));
            // The branch is read from accountDetails. If the "accBranch" key is missing, a null
            // value goes into the pair.
            String branchC = (String) myApplication.settings.accountDetails.get("accBranch");
            params.add(new NameValuePair("branchCode", branchC));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref", ""));

            // The pay type is sent encrypted under payMethod, separately from the plain/encrypted
            // choice made above.
            params.add(new NameValuePair( "payMethod", RequestContext.toHex(requestContext.encrypt( String.valueOf(payType)))));

            // The reply is trimmed so that surrounding whitespace does not break JSON parsing.
            String response  = ApiClient.post(params, myApplication, svcCode).trim();
            result = new JSONObject(response);
        }

        catch (Exception ignored) {
        }
        return result;
    }

    // Payment request with option and product ids; with payType 2 the pin and userAcc are sent unchanged.
    public static JSONObject sendCheckOffLoanQuery(RequestContext requestContext, MyApplication myApplication, String svcCode, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String trxk, int payType) {
        // This default is returned if encryption fails or if the send or parse throws.
        JSONObject result = FieldUtils.errorAnswer();
        String pinEnc, userAccEnc, recipientAccEnc, amountEnc, catId;
        String optionId, productId, msisdnEnc, imsiEnc;
        // The amount is fixed at zero, so the encrypted amount is always "0.0".
        double amount = 0;
        Secrets secrets = new Secrets();
        try {
            if (payType == 2) {
                pinEnc = pin;
                userAccEnc = userAcc;
                recipientAccEnc = RequestContext.toHex(requestContext.encrypt( recipientAcc));
                // With payType 2, msisdn and imsi are replaced by "0", whatever the caller passes
                // in.
                msisdnEnc = RequestContext.toHex(requestContext.encrypt( "0"));
                imsiEnc = RequestContext.toHex(requestContext.encrypt( "0"));
                // On this branch optionID and productId go out as plain "1"; the other branch
                // encrypts them.
                optionId = "1";
                productId = "1";
            }
            else {
                RequestContext masterContext = new RequestContext(myApplication);
                pinEnc = RequestContext.toHex(masterContext.encrypt( pin));
                userAccEnc = RequestContext.toHex(masterContext.encrypt( userAcc));
                recipientAccEnc = RequestContext.toHex(masterContext.encrypt( recipientAcc));
                msisdnEnc = RequestContext.toHex(requestContext.encrypt( msisdn));
                imsiEnc = RequestContext.toHex(requestContext.encrypt( imsi));
                productId = RequestContext.toHex(requestContext.encrypt( "1"));
                optionId = RequestContext.toHex(requestContext.encrypt( "1"));
            }


            amountEnc = RequestContext.toHex(requestContext.encrypt( String.valueOf(amount)));
            catId = RequestContext.toHex(requestContext.encrypt( String.valueOf(1)));
        }
        catch (Exception e) {
            e.printStackTrace();
            return result;
        }


        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", svcCode));
            params.add(new NameValuePair("phone_id", phoneId));
            params.add(new NameValuePair("imsi", imsiEnc));
            params.add(new NameValuePair("msisdn", msisdnEnc));
            params.add(new NameValuePair("pin", pinEnc));
            params.add(new NameValuePair("userAcc", userAccEnc));
            params.add(new NameValuePair("recipientAcc", recipientAccEnc));
            params.add(new NameValuePair("amount", String.valueOf(amountEnc)));

            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", catId));
            params.add(new NameValuePair("dialcode", myApplication.settings.reference));
            params.add(new NameValuePair("langcode", myApplication.settings.language.trim()));
            params.add(new NameValuePair("trxk", trxk));

            params.add(new NameValuePair("optionID", optionId));
            params.add(new NameValuePair("productId", productId));

            String branchC = (String) myApplication.settings.accountDetails.get("accBranch");
            params.add(new NameValuePair("branchCode", branchC));
            params.add(new NameValuePair( "release", String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair( "svc_auth_ref", ""));

            // The key is spelled "paymethod" here, while the other payment requests in this class
            // use "payMethod".
            params.add(new NameValuePair( "paymethod", RequestContext.toHex(requestContext.encrypt( String.valueOf(payType)))));
            String response = ApiClient.post(params, myApplication, svcCode).trim();
            result = new JSONObject(response);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Fetches the stock list (FTCHSTOCKS) with placeholder account fields.
    public static JSONObject fetchStocks() throws JSONException, IOException {
        Secrets secrets = new Secrets();
        String amount = String.valueOf(0);
        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "FTCHSTOCKS"));
        params.add(new NameValuePair("phone_id", "0"));
        params.add(new NameValuePair("imsi", "0"));
        params.add(new NameValuePair("msisdn", "0"));


        params.add(new NameValuePair("pin", "0"));
        params.add(new NameValuePair("userAcc", "0"));
        params.add(new NameValuePair("recipientAcc", "0"));
        params.add(new NameValuePair("amount", amount));
        params.add(new NameValuePair("dialcode", "254"));
        params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
        // trxk is the current time in milliseconds, so two calls within the same millisecond share
        // a value.
        String trxk = String.valueOf(System.currentTimeMillis());
        String response = FieldUtils.addFieldAndPost(params, new NameValuePair("trxk", trxk), params, null, null);
        return new JSONObject(response);
    }

    // Payment request with an encrypted currency; with payType 2 the pin and userAcc are sent unchanged.
    public static JSONObject repayMsmeLoan(double amount, int payType, RequestContext requestContext, MyApplication myApplication, String svcCode, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String trxk)
    {
        // Unlike payOutSavingsGoal, this starts from a plain empty JSONObject, so a failed request returns {}.
        JSONObject result = new JSONObject();
        Secrets secrets = new Secrets();
        String platform;
        AppUtils.installHostnameVerifier();
        try {
            String pinEnc, userAccEnc, recipientAccEnc, imsiEnc, msisdnEnc;
            if (payType == 2) {
                pinEnc = pin;
                userAccEnc = userAcc;
                recipientAccEnc = RequestContext.toHex(requestContext.encrypt(recipientAcc));
                msisdnEnc = RequestContext.toHex(requestContext.encrypt(msisdn));
                imsiEnc = RequestContext.toHex(requestContext.encrypt(imsi));
            }
            else
                {
                RequestContext masterContext = new RequestContext(myApplication);

                pinEnc = RequestContext.toHex(masterContext.encrypt(pin));
                userAccEnc = RequestContext.toHex(masterContext.encrypt(userAcc));
                recipientAccEnc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
                msisdnEnc = RequestContext.toHex(requestContext.encrypt(msisdn));
                imsiEnc = RequestContext.toHex(requestContext.encrypt(imsi));
            }

            String  amountEnc = RequestContext.toHex(requestContext.encrypt( String.valueOf(amount)));
            // The currency is encrypted here, whereas payOutSavingsGoal sends "KES" in plain text.
            String currencyEnc = RequestContext.toHex(requestContext.encrypt( "KES"));

            String product = "1";
            platform = "1";
            String catId = RequestContext.toHex(requestContext.encrypt( String.valueOf(1)));
            ArrayList<NameValuePair> params = new ArrayList<>(2);
            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", svcCode));
            params.add(new NameValuePair("phone_id", phoneId));
            params.add(new NameValuePair("imsi", imsiEnc));
            params.add(new NameValuePair("msisdn", msisdnEnc));
            params.add(new NameValuePair("pin", pinEnc));
            params.add(new NameValuePair("platform", platform));
            params.add(new NameValuePair("userAcc", userAccEnc));
            params.add(new NameValuePair("recipientAcc", recipientAccEnc));
            params.add(new NameValuePair("currency", currencyEnc));

            params.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(myApplication))));
            params.add(new NameValuePair("product", product));
            params.add(new NameValuePair("amount", String.valueOf(amountEnc)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", catId));
            params.add(new NameValuePair("dialcode", myApplication.settings.reference));
            params.add(new NameValuePair("langcode", myApplication.settings.language.trim()));
            params.add(new NameValuePair("trxk", trxk));
            String branchC = (String) myApplication.settings.accountDetails.get("accBranch");
            params.add(new NameValuePair("branchCode", branchC));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref", ""));
            params.add(new NameValuePair( "payMethod", RequestContext.toHex(requestContext.encrypt( String.valueOf(payType)))));
            String response  = ApiClient.post(params, myApplication, svcCode).trim();
            result = new JSONObject(response);
        }
        catch (Exception ignored)
            {
        }
        return result;
    }

    // Fetches investment tariffs; the search term is sent only when not empty.
    public static JSONObject fetchTariffs(MyApplication myApplication, String dialcode, int tariffCategory, String query) throws JSONException, IOException {
        Secrets secrets = new Secrets();
        AppUtils.installHostnameVerifier();
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
        // Credentials are sent under both APPID/PASSWD and app_id/app_pass keys.
        params.add(new NameValuePair("APPID", secrets.getSecretId()));
        params.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "INVST"));
        params.add(new NameValuePair("handler", "Tariffs"));
        params.add(new NameValuePair("task", "fetchTariff"));
        // tariffCategory is sent as its decimal text under TYPE; for example, 3 becomes "3".
        params.add(new NameValuePair("TYPE", String.valueOf(tariffCategory)));
        params.add(new NameValuePair("dialcode", dialcode));
        params.add(new NameValuePair("langcode", myApplication.settings.language.trim()));
        params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
        if(!query.equals("")){params.add(new NameValuePair("search", query));}
        // No try here, so JSONException from the parse propagates to the caller.
        String response = ApiClient.post(params, myApplication, "INVST").trim();
        return new JSONObject(response);
    }

    // Payment request carrying an extra field; with payType 2 the pin and userAcc are sent unchanged.
    public static JSONObject requestMsmeLoan(RequestContext requestContext, MyApplication myApplication, String svcCode, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String trxk, int payType, String extra)
    {
        JSONObject result = new JSONObject();
        Secrets secrets = new Secrets();
        AppUtils.installHostnameVerifier();

        try
            {
            String pinEnc, userAccEnc, recipientAccEnc,msisdnEnc,imsiEnc;
            if (payType == 2) {
                pinEnc = pin;
                userAccEnc = userAcc;
                recipientAccEnc = RequestContext.toHex(requestContext.encrypt(recipientAcc));
                msisdnEnc = RequestContext.toHex(requestContext.encrypt(msisdn));
                imsiEnc = RequestContext.toHex(requestContext.encrypt(imsi));
            }
            else {
                RequestContext masterContext = new RequestContext(myApplication);
                pinEnc = RequestContext.toHex(masterContext.encrypt( pin));
                userAccEnc = RequestContext.toHex(masterContext.encrypt( userAcc));
                recipientAccEnc = RequestContext.toHex(masterContext.encrypt( recipientAcc));
                msisdnEnc = RequestContext.toHex(requestContext.encrypt( msisdn));
                imsiEnc = RequestContext.toHex(requestContext.encrypt( imsi));
            }

            // The amount is fixed, and String.valueOf(0.00) sends "0.0".
            String amountEnc = RequestContext.toHex(requestContext.encrypt( String.valueOf(0.00)));
            String currencyEnc = RequestContext.toHex(requestContext.encrypt( "KES"));

            // If extra is null, String.valueOf turns it into the text "null" before encryption.
            String  extraEnc = RequestContext.toHex(requestContext.encrypt( String.valueOf(extra)));
            String  catId = RequestContext.toHex(requestContext.encrypt( String.valueOf(1)));


            ArrayList<NameValuePair> params = new ArrayList<>(2);

            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", svcCode));
            params.add(new NameValuePair("phone_id", phoneId));
            params.add(new NameValuePair("imsi", imsiEnc));
            params.add(new NameValuePair("msisdn", msisdnEnc));
            params.add(new NameValuePair("pin", pinEnc));
            params.add(new NameValuePair("platform", String.valueOf(1)));
            params.add(new NameValuePair("userAcc", userAccEnc));
            params.add(new NameValuePair("recipientAcc", recipientAccEnc));

            params.add(new NameValuePair("currency", currencyEnc));
            params.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(myApplication))));
            params.add(new NameValuePair("extra", extraEnc));
            params.add(new NameValuePair("product", String.valueOf(1)));
            params.add(new NameValuePair("amount", String.valueOf(amountEnc)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", catId));
            params.add(new NameValuePair("dialcode", myApplication.settings.reference));
            params.add(new NameValuePair("langcode", myApplication.settings.language.trim()));
            params.add(new NameValuePair("trxk", trxk));
            String branchC = (String) myApplication.settings.accountDetails.get("accBranch");
            params.add(new NameValuePair("branchCode", branchC));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

            params.add(new NameValuePair( "svc_auth_ref", ""));
            params.add(new NameValuePair( "payMethod", RequestContext.toHex(requestContext.encrypt( String.valueOf(payType)))));
            String response  = ApiClient.post(params, myApplication, svcCode).trim();
            result = new JSONObject(response);
        } catch (Exception ignored) {
        }
        return result;
    }

    // Fetches the investment terms; dial code 255 uses its own task.
    public static JSONObject fetchTerms(MyApplication myApplication) throws JSONException, IOException {
        Secrets secrets = new Secrets();
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "INVST"));
        params.add(new NameValuePair("handler", "Terms"));

        // The check is an exact string match, so a dial code with padding or a plus sign falls
        // through to FetchTerms.
        if (myApplication.settings.reference.equals("255")) {
            params.add(new NameValuePair("task", "FetchTermsTz"));
        } else {
            params.add(new NameValuePair("task", "FetchTerms"));
        }
        params.add(new NameValuePair("APPID", secrets.getSecretId()));
        params.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
        String response = FieldUtils.addFieldAndPost(params, new NameValuePair("PRODUCT", String.valueOf(1)), params, myApplication, "INVST");
        return new JSONObject(response);
    }

    // Opt-in request (MVISAOPTIN); the recipient is the encrypted msisdn encrypted again.
    public static JSONObject optInToMvisa(RequestContext requestContext, MyApplication myApplication, String phoneId, String imsi, String msisdn, String pin, String actCode, String dialCode) throws JSONException, IOException
    {
        // The pin, the account number and the recipient use this application-built context; imsi,
        // msisdn, act code and amount use the caller's.
        RequestContext masterContext = new RequestContext(myApplication);
        Secrets secrets = new Secrets();

        String imsiEnc = RequestContext.toHex(requestContext.encrypt( imsi));
        String msisdnEnc = RequestContext.toHex(requestContext.encrypt( msisdn));
        String pinEnc = RequestContext.toHex(masterContext.encrypt( pin));
        String actionCodeEnc = RequestContext.toHex(requestContext.encrypt( actCode));
        // The account number comes from accountDetails under "accNum". If that key is missing,
        // null is passed to encrypt.
        String userAcc = RequestContext.toHex(masterContext.encrypt( (String) myApplication.settings.accountDetails.get("accNum")));
        // The recipient is the already encoded msisdn, encrypted and encoded a second time with
        // the other context.
        String recipientAcc = RequestContext.toHex(masterContext.encrypt( msisdnEnc));


        // The amount is the integer zero, so it is sent as "0", not "0.0".
        String  amountEnc = RequestContext.toHex(requestContext.encrypt( String.valueOf(0)));
        AppUtils.installHostnameVerifier();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "MVISAOPTIN"));
        params.add(new NameValuePair("product", String.valueOf(1)));
        params.add(new NameValuePair("authplatform", String.valueOf(1)));
        params.add(new NameValuePair("phone_id", phoneId));
        params.add(new NameValuePair("imsi", imsiEnc));
        params.add(new NameValuePair("msisdn", msisdnEnc));
        params.add(new NameValuePair("pin", pinEnc));
        params.add(new NameValuePair("act_code", actionCodeEnc));
        params.add(new NameValuePair("userAcc", userAcc));
        params.add(new NameValuePair("recipientAcc", recipientAcc));
        params.add(new NameValuePair("amount", amountEnc));
        params.add(new NameValuePair("dialcode", dialCode));
        params.add(new NameValuePair("langcode", myApplication.settings.language.trim()));
        params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
        // trxk here is derived from the caller's context through AppUtils.getRequestToken, not passed in.
        String response = FieldUtils.addFieldAndPost(params, new NameValuePair("trxk", AppUtils.getRequestToken(requestContext)), params, myApplication, "MVISAOPTIN");
        return new JSONObject(response);
    }

    // Fetches locations (FETCHLOCATIONS); the hex-encoded pin fills msisdn, userAcc and recipientAcc.
    public static JSONObject fetchLocations(MyApplication myApplication, String imsi, String pin, String dialcode, String trxk) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, IOException {
        Secrets secrets = new Secrets();
        // The pin is first encrypted with this TypedWrapper and converted to hex. Only then is it
        // encrypted and encoded again below.
        TypedWrapper pinCipher = new TypedWrapper(17, 0);
        // This context is built with an extra 0 argument, unlike the single-argument contexts in
        // the other methods.
        RequestContext requestContext = new RequestContext(myApplication, 0);
        String encryptedHexedPin = TypedWrapper.toHex(pinCipher.encrypt(pin));
        String pinEnc = RequestContext.toHex(requestContext.encrypt( encryptedHexedPin));
        String imsiEnc = RequestContext.toHex(requestContext.encrypt( imsi));
        String phoneIdEnc = RequestContext.toHex(requestContext.encrypt( "0"));
        String encryptedDialcode = RequestContext.toHex(requestContext.encrypt( dialcode));

        String amount = String.valueOf(0);
        String logChunk;
        AppUtils.installHostnameVerifier();

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "FETCHLOCATIONS"));
        params.add(new NameValuePair("phone_id", phoneIdEnc));
        params.add(new NameValuePair("imsi", imsiEnc));
        // The doubly encrypted pin is sent under msisdn, userAcc and recipientAcc, while the pin
        // field itself carries an encrypted "0".
        params.add(new NameValuePair("msisdn", pinEnc));
        params.add(new NameValuePair("pin", RequestContext.toHex(requestContext.encrypt( "0"))));
        params.add(new NameValuePair("userAcc", pinEnc));
        params.add(new NameValuePair("recipientAcc", pinEnc));
        // The amount goes out as plain "0" here, without encryption.
        params.add(new NameValuePair("amount", amount));
        params.add(new NameValuePair("dialcode", encryptedDialcode));
        params.add(new NameValuePair("langcode", myApplication.settings.language.trim()));
        // The release is fixed at 37 here instead of HomeActivity.defaultLevel.
        params.add(new NameValuePair("release", String.valueOf(37)));
        params.add(new NameValuePair("platform", String.valueOf(1)));
        params.add(new NameValuePair("trxk", trxk));
        params.add(new NameValuePair("langcode", myApplication.settings.language.trim()));
        params.add(new NameValuePair("extra", ""));
        // Crypto and JSON exceptions are declared rather than caught, so any failure reaches the
        // caller.
        String response = ApiClient.post(params, myApplication, "FETCHLOCATIONS").trim();

        JSONObject result = new JSONObject(response);
        final int maxLogStringSize = 2048;
        for (int i = 0; i < response.length(); i += maxLogStringSize) {
            int end = Math.min(response.length(), i + maxLogStringSize);
            logChunk = response.substring(i, end);
        }
        return result;
    }

    /*
     * Each method builds one request as an ordered list of name/value pairs, sends it and parses the
     * trimmed reply as JSON. Pairs go out in the order they are added.
     */
    // ============= CREATE SAVINGS GOAL =============
    public static JSONObject createSavingsGoal(
            RequestContext cipherHelper, MyApplication myApplication,
            String svcCode, String phoneId, String imsi, String userMsisdn,
            String userAcc, String pin, String accountNumber,
            double amount, String trxk, int paymentMethod,
            String goalName, String goalPeriodMonths, String termsandConditionsFlag, String initialAmount) {

        String encryptedUserAcc;
        String encryptedRecipientAcc;
        String encAmount;
        String encCatId;
        JSONObject responseObject = FieldUtils.errorAnswer();

        try {
            String encryptedPin;
            Secrets secrets = new Secrets();
            // Payment method 2 takes userAcc and pin as already prepared and
            // only encrypts the account, msisdn and imsi. Every other method value takes the else
            // branch.
            if (paymentMethod == 2) {
                // Payment method 2 sends pin and user account as given
                encryptedRecipientAcc = RequestContext.toHex(cipherHelper.encrypt(accountNumber));
                userMsisdn = RequestContext.toHex(cipherHelper.encrypt(userMsisdn));
                imsi = RequestContext.toHex(cipherHelper.encrypt(imsi));
                // "userAcc" gets userAcc and "pin" gets pin, in both branches.
                encryptedUserAcc = userAcc;
                encryptedPin = pin;
            } else {
                // Account fields are encrypted with a cipher built from the application
                RequestContext cipher = new RequestContext(myApplication);
                encryptedPin = RequestContext.toHex(cipher.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(cipher.encrypt(userAcc));
                encryptedRecipientAcc = RequestContext.toHex(cipher.encrypt(accountNumber));
                userMsisdn = RequestContext.toHex(cipherHelper.encrypt(userMsisdn));
                imsi = RequestContext.toHex(cipherHelper.encrypt(imsi));
            }

            // The amount goes out as Java's double text, so 1500 is encrypted as "1500.0" and 0.5
            // as "0.5".
            encAmount = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(amount)));
            // The category id is always 1 and is sent encrypted.
            encCatId = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(1)));

            ArrayList nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", svcCode));
            nameValuePairs.add(new NameValuePair("phone_id", phoneId));
            nameValuePairs.add(new NameValuePair("imsi", imsi));
            nameValuePairs.add(new NameValuePair("msisdn", userMsisdn));
            nameValuePairs.add(new NameValuePair("pin", encryptedPin));
            nameValuePairs.add(new NameValuePair("platform", String.valueOf(1)));
            nameValuePairs.add(new NameValuePair("userAcc", encryptedUserAcc));
            nameValuePairs.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            nameValuePairs.add(new NameValuePair("currency", "KES"));
            nameValuePairs.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(myApplication))));
            nameValuePairs.add(new NameValuePair("goalName", goalName));
            nameValuePairs.add(new NameValuePair("goalPeriodMonths", goalPeriodMonths));
            nameValuePairs.add(new NameValuePair("termsandConditionsFlag", termsandConditionsFlag));
            nameValuePairs.add(new NameValuePair("initialAmount", initialAmount));
            nameValuePairs.add(new NameValuePair("product", String.valueOf(1)));
            nameValuePairs.add(new NameValuePair("amount", String.valueOf(encAmount)));
            // Empty values are still sent so the key is present in the request.
            nameValuePairs.add(new NameValuePair("mno_code", ""));
            nameValuePairs.add(new NameValuePair("catid", encCatId));
            nameValuePairs.add(new NameValuePair("dialcode", myApplication.settings.reference));
            // The language code is trimmed, so " en " goes out as "en". A null langCode throws
            // here and lands in the catch.
            nameValuePairs.add(new NameValuePair("langcode", myApplication.settings.language.trim()));
            nameValuePairs.add(new NameValuePair("trxk", trxk));
            // The cast needs "accBranch" to hold a String. Any other type throws
            // ClassCastException, and this method then returns the default object.
            nameValuePairs.add(new NameValuePair("branchCode", (String) myApplication.settings.accountDetails.get("accBranch")));
            nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));
            // This request uses the key "payMethod". The transfer requests below use "paymethod".
            nameValuePairs.add(new NameValuePair("payMethod", RequestContext.toHex(cipherHelper.encrypt(String.valueOf(paymentMethod)))));

            // The service code is passed to both the request body and the sender.
            String response = ApiClient.post(nameValuePairs, myApplication, svcCode).trim();
            responseObject = new JSONObject(response);
            return responseObject;
        } catch (Exception e) {
            return responseObject;
        }
    }

    // ============= FETCH TILLS BY CATEGORY =============
    public static JSONObject fetchTillsByCategory(FragmentActivity activity, MyApplication myApplication, long categoryId) throws JSONException, IOException {
        Secrets secrets = new Secrets();
        String imsi = AppUtils.getSubscriberId(activity, myApplication);
        String phoneId = DeviceInfo.installationId(activity);
        String msisdn = myApplication.settings.accountNumber;
        RequestContext cipherHelper = new RequestContext(myApplication);
        // Two ciphers are used. The imsi, msisdn and amount use the one built with 0, and the
        // placeholder pin uses the default one.
        RequestContext sessionCipher = new RequestContext(myApplication, 0);
        String encryptedImsi = RequestContext.toHex(sessionCipher.encrypt(imsi));
        String encryptedMsisdn = RequestContext.toHex(sessionCipher.encrypt(msisdn));
        // No real pin or account is needed for this lookup. An encrypted "0" fills "pin",
        // "userAcc" and "recipientAcc".
        String encryptedPin = RequestContext.toHex(cipherHelper.encrypt("0"));
        String encryptedAmount = FieldUtils.encryptNumber(0, sessionCipher);

        ArrayList nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new NameValuePair("svc_code", "FTCHTILLSBYCATEGORY"));
        nameValuePairs.add(new NameValuePair("phone_id", phoneId));
        nameValuePairs.add(new NameValuePair("imsi", encryptedImsi));
        nameValuePairs.add(new NameValuePair("msisdn", encryptedMsisdn));
        nameValuePairs.add(new NameValuePair("pin", encryptedPin));
        nameValuePairs.add(new NameValuePair("userAcc", encryptedPin));
        nameValuePairs.add(new NameValuePair("recipientAcc", encryptedPin));
        nameValuePairs.add(new NameValuePair("amount", encryptedAmount));
        nameValuePairs.add(new NameValuePair("dialcode", myApplication.settings.reference));
        nameValuePairs.add(new NameValuePair("langcode", myApplication.settings.language.trim()));
        nameValuePairs.add(new NameValuePair("reqtype", String.valueOf(1)));
        nameValuePairs.add(new NameValuePair("category", String.valueOf(categoryId)));
        nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

        // The "trxk" pair is handed to FieldUtils.addFieldAndPost separately instead of being added to the list here.
        String resultString = FieldUtils.addFieldAndPost(nameValuePairs, new NameValuePair("trxk", AppUtils.getRequestToken(sessionCipher)), nameValuePairs, myApplication, "FTCHTILLSBYCATEGORY");
        return new JSONObject(resultString);
    }

    // ============= OPEN ACCOUNT =============
    public static JSONObject openAccount(RequestContext cipherHelper, String phoneId, String imsi,
                                          String msisdn, String custName, String accountNumber, String actCode) throws IOException {
        Secrets secrets = new Secrets();
        String encryptedActCode = RequestContext.toHex(cipherHelper.encrypt(actCode));
        String encryptedImsi = RequestContext.toHex(cipherHelper.encrypt(imsi));
        String encryptedMsisdn = RequestContext.toHex(cipherHelper.encrypt(msisdn));
        JSONObject responseObject = FieldUtils.errorAnswer();

        try {
            ArrayList nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", "OPENACC"));
            nameValuePairs.add(new NameValuePair("phone_id", phoneId));
            nameValuePairs.add(new NameValuePair("imsi", encryptedImsi));
            nameValuePairs.add(new NameValuePair("msisdn", encryptedMsisdn));
            // String.valueOf sends a null name or id as the text "null".
            nameValuePairs.add(new NameValuePair("cust_name", String.valueOf(custName)));
            nameValuePairs.add(new NameValuePair("cust_id", String.valueOf(accountNumber)));
            // The encrypted msisdn fills "pin", "userAcc", "recipientAcc" and "amount", because
            // account opening carries no pin or amount.
            nameValuePairs.add(new NameValuePair("pin", encryptedMsisdn));
            nameValuePairs.add(new NameValuePair("userAcc", encryptedMsisdn));
            nameValuePairs.add(new NameValuePair("recipientAcc", encryptedMsisdn));
            nameValuePairs.add(new NameValuePair("amount", String.valueOf(encryptedMsisdn)));
            nameValuePairs.add(new NameValuePair("act_code", encryptedActCode));
            nameValuePairs.add(new NameValuePair("telco", "SAF"));

            // No application object is passed to the sender for this service.
            String resultString = ApiClient.post(nameValuePairs, null, "OPENACC").trim();
            responseObject = new JSONObject(resultString);
            return responseObject;
        } catch (Exception e) {
            return responseObject;
        }
    }

    // ============= FETCH TUTORIALS =============
    public static JSONObject fetchTutorials(int tutorialType, MyApplication myApplication, String dialCode) throws JSONException, IOException {
        Secrets secrets = new Secrets();
        AppUtils.installHostnameVerifier();
        ArrayList nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new NameValuePair("APPID", secrets.getSecretId()));
        nameValuePairs.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
        nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new NameValuePair("svc_code", "INVST"));
        nameValuePairs.add(new NameValuePair("handler", "Tutorials"));
        nameValuePairs.add(new NameValuePair("task", "fetchTutorial"));
        nameValuePairs.add(new NameValuePair("TYPE", String.valueOf(tutorialType)));
        // The dial code comes from the argument, not from the settings as in the other requests.
        nameValuePairs.add(new NameValuePair("dialcode", dialCode));
        nameValuePairs.add(new NameValuePair("langcode", myApplication.settings.language.trim()));

        // The "release" pair is handed to FieldUtils.addFieldAndPost separately instead of being added to the list
        // here.
        String resultString = FieldUtils.addFieldAndPost(nameValuePairs, new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)), nameValuePairs, myApplication, "INVST");
        return new JSONObject(resultString);
    }

    // ============= SEND INTERNATIONAL TRANSFER =============
    public static JSONObject sendInternationalTransfer(
            RequestContext cipherHelper, MyApplication myApplication,
            String svcCode, String phoneId, String imsi, String userMsisdn,
            String userAcc, String pin, String accountNumber,
            double amount, String trxk, int paymentMethod,
            String receiverCurrency, String receiverCountryCode, String receiverAcc, String currency) {

        JSONObject errorResponse = new JSONObject();
        Secrets secrets = new Secrets();
        AppUtils.installHostnameVerifier();

        try {
            String encryptedUserAcc;
            String encryptedRecipientAcc;
            String encryptedPin;
            // Payment method 2 sends an encrypted "0" for both imsi and msisdn, ignoring the
            // values passed in. The pin and user account go out as given.
            if (paymentMethod == 2) {
                // Payment method 2 sends "0" for imsi and msisdn, pin and user account as given
                encryptedRecipientAcc = RequestContext.toHex(cipherHelper.encrypt(accountNumber));
                userMsisdn = RequestContext.toHex(cipherHelper.encrypt("0"));
                imsi = RequestContext.toHex(cipherHelper.encrypt("0"));
                encryptedUserAcc = userAcc;
                encryptedPin = pin;
            } else {
                RequestContext cipher = new RequestContext(myApplication);
                encryptedPin = RequestContext.toHex(cipher.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(cipher.encrypt(userAcc));
                encryptedRecipientAcc = RequestContext.toHex(cipher.encrypt(accountNumber));
                userMsisdn = RequestContext.toHex(cipherHelper.encrypt(userMsisdn));
                imsi = RequestContext.toHex(cipherHelper.encrypt(imsi));
            }

            String encryptedAmount = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(amount)));
            // String.valueOf turns a null receiverAcc into the text "null" before encryption. The
            // encrypted result goes out under "receiverBank".
            String encryptedReceiverAcc = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(receiverAcc)));
            String encryptedCatId = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(1)));

            ArrayList nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", svcCode));
            nameValuePairs.add(new NameValuePair("phone_id", phoneId));
            nameValuePairs.add(new NameValuePair("imsi", imsi));
            nameValuePairs.add(new NameValuePair("msisdn", userMsisdn));
            nameValuePairs.add(new NameValuePair("pin", encryptedPin));
            nameValuePairs.add(new NameValuePair("userAcc", encryptedUserAcc));
            nameValuePairs.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            nameValuePairs.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            nameValuePairs.add(new NameValuePair("receiverCurrency", receiverCurrency));
            nameValuePairs.add(new NameValuePair("receiverCountryCode", receiverCountryCode));
            nameValuePairs.add(new NameValuePair("receiverBank", encryptedReceiverAcc));
            nameValuePairs.add(new NameValuePair("countryCode", "KE"));
            // The sender currency comes from the argument here. The savings and PAPSS requests
            // always send "KES".
            nameValuePairs.add(new NameValuePair("currency", currency));
            nameValuePairs.add(new NameValuePair("mno_code", ""));
            nameValuePairs.add(new NameValuePair("catid", encryptedCatId));
            nameValuePairs.add(new NameValuePair("countryCode", "KE"));
            nameValuePairs.add(new NameValuePair("dialcode", myApplication.settings.reference));
            nameValuePairs.add(new NameValuePair("langcode", myApplication.settings.language.trim()));
            nameValuePairs.add(new NameValuePair("trxk", trxk));
            nameValuePairs.add(new NameValuePair("branchCode", (String) myApplication.settings.accountDetails.get("accBranch")));
            nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));
            nameValuePairs.add(new NameValuePair("paymethod", RequestContext.toHex(cipherHelper.encrypt(String.valueOf(paymentMethod)))));

            String resultString = ApiClient.post(nameValuePairs, myApplication, svcCode).trim();
            return new JSONObject(resultString);
        } catch (JSONException e2) {
            // A non-JSON reply and every other failure return the same empty object.
            e2.printStackTrace();
            return errorResponse;
        } catch (Exception e3) {
            e3.printStackTrace();
            return errorResponse;
        }
    }

    // ============= FETCH BILLERS =============
    public static JSONObject fetchBillers(Context context, MyApplication myApplication, int reqtype) throws JSONException, IOException {
        Secrets secrets = new Secrets();
        String imsi = AppUtils.getSubscriberId(context, myApplication);
        String phoneId = DeviceInfo.installationId(context);
        String msisdn = myApplication.settings.accountNumber;
        RequestContext cipherHelper = new RequestContext(myApplication);
        RequestContext sessionCipher = new RequestContext(myApplication, 0);
        String encryptedImsi = RequestContext.toHex(sessionCipher.encrypt(imsi));
        String encryptedMsisdn = RequestContext.toHex(sessionCipher.encrypt(msisdn));
        // Only the pin placeholder uses the default cipher. Everything else uses the one built
        // with 0.
        String encryptedPin = RequestContext.toHex(cipherHelper.encrypt("0"));
        String encryptedAmount = FieldUtils.encryptNumber(0, sessionCipher);

        ArrayList nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new NameValuePair("svc_code", "BPSFETCHBILLERS"));
        nameValuePairs.add(new NameValuePair("phone_id", phoneId));
        nameValuePairs.add(new NameValuePair("imsi", encryptedImsi));
        nameValuePairs.add(new NameValuePair("msisdn", encryptedMsisdn));
        nameValuePairs.add(new NameValuePair("pin", encryptedPin));
        nameValuePairs.add(new NameValuePair("userAcc", encryptedMsisdn));
        nameValuePairs.add(new NameValuePair("recipientAcc", encryptedMsisdn));
        nameValuePairs.add(new NameValuePair("amount", encryptedAmount));
        nameValuePairs.add(new NameValuePair("dialcode", myApplication.settings.reference));
        nameValuePairs.add(new NameValuePair("langcode", myApplication.settings.language.trim()));
        nameValuePairs.add(new NameValuePair("reqtype", String.valueOf(reqtype)));

        String resultString = FieldUtils.addFieldAndPost(nameValuePairs, new NameValuePair("trxk", AppUtils.getRequestToken(sessionCipher)), nameValuePairs, myApplication, "BPSFETCHBILLERS");
        return new JSONObject(resultString);
    }

    // ============= SEND PAPSS TRANSFER =============
    public static JSONObject sendPapssTransfer(
            RequestContext cipherHelper, MyApplication myApplication,
            String svcCode, String phoneId, String imsi, String userMsisdn,
            String userAcc, String pin, String accountNumber,
            double amount, String trxk, String authCode, int paymentMethod,
            String narration, String bic, String recipientName, String exchangeRate,
            String receiverCountryCode, String receiverPapssId, String email,
            String recipientMobileNumber, String receiverCurrency, String recipientAmount,
            String saveAcc, String customerRate) {

        String encryptedPin;
        JSONObject errorResponse = new JSONObject();
        Secrets secrets = new Secrets();
        AppUtils.installHostnameVerifier();

        try {
            String encryptedRecipientAcc;
            String encryptedUserAcc;
            // Payment method 2 sends an encrypted "0" for imsi and msisdn. The pin and user
            // account go out as given, as in the international transfer.
            if (paymentMethod == 2) {
                // Payment method 2 sends "0" for imsi and msisdn, pin and user account as given
                encryptedRecipientAcc = RequestContext.toHex(cipherHelper.encrypt(accountNumber));
                userMsisdn = RequestContext.toHex(cipherHelper.encrypt("0"));
                imsi = RequestContext.toHex(cipherHelper.encrypt("0"));
                encryptedUserAcc = userAcc;
                encryptedPin = pin;
            } else {
                RequestContext cipher = new RequestContext(myApplication);
                encryptedPin = RequestContext.toHex(cipher.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(cipher.encrypt(userAcc));
                encryptedRecipientAcc = RequestContext.toHex(cipher.encrypt(accountNumber));
                userMsisdn = RequestContext.toHex(cipherHelper.encrypt(userMsisdn));
                imsi = RequestContext.toHex(cipherHelper.encrypt(imsi));
            }

            String encryptedAmount = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(amount)));
            // Each optional text field goes through String.valueOf, so a null narration, bic,
            // name, rate, email, mobile or amount is encrypted as "null" instead of failing.
            String encryptedNarration = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(narration)));
            String encryptedBic = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(bic)));
            String encryptedRecipientName = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(recipientName)));
            String encryptedExchangeRate = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(exchangeRate)));
            String encryptedEmail = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(email)));
            String encryptedCustomerRate = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(customerRate)));
            String encryptedMobile = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(recipientMobileNumber)));
            String encryptedRecipientAmount = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(recipientAmount)));
            String encryptedCatId = RequestContext.toHex(cipherHelper.encrypt(String.valueOf(1)));

            ArrayList nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", svcCode));
            // "saveacc", "receiverCurrency" and "receiverCountryCode" are sent in plain text. The
            // recipient details are encrypted.
            nameValuePairs.add(new NameValuePair("saveacc", saveAcc));
            nameValuePairs.add(new NameValuePair("phone_id", phoneId));
            nameValuePairs.add(new NameValuePair("imsi", imsi));
            nameValuePairs.add(new NameValuePair("msisdn", userMsisdn));
            nameValuePairs.add(new NameValuePair("pin", encryptedPin));
            nameValuePairs.add(new NameValuePair("userAcc", encryptedUserAcc));
            nameValuePairs.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            nameValuePairs.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            nameValuePairs.add(new NameValuePair("receiverCurrency", receiverCurrency));
            nameValuePairs.add(new NameValuePair("receiverCountryCode", receiverCountryCode));
            nameValuePairs.add(new NameValuePair("narration", encryptedNarration));
            nameValuePairs.add(new NameValuePair("currency", "KES"));
            nameValuePairs.add(new NameValuePair("countryCode", "KE"));
            nameValuePairs.add(new NameValuePair("bic", encryptedBic));
            nameValuePairs.add(new NameValuePair("customerRate", encryptedCustomerRate));
            // The sender id is always "KE1002", with currency "KES" and country "KE".
            nameValuePairs.add(new NameValuePair("senderPapssId", "KE1002"));
            nameValuePairs.add(new NameValuePair("recipientname", encryptedRecipientName));
            nameValuePairs.add(new NameValuePair("exchangeRate", encryptedExchangeRate));
            nameValuePairs.add(new NameValuePair("receiverCountryCode", receiverCountryCode));
            nameValuePairs.add(new NameValuePair("receiverPapssId", receiverPapssId));
            nameValuePairs.add(new NameValuePair("email", encryptedEmail));
            nameValuePairs.add(new NameValuePair("recipientMobileNumber", encryptedMobile));
            nameValuePairs.add(new NameValuePair("receiverCurrency", receiverCurrency));
            nameValuePairs.add(new NameValuePair("receiverCountryCode", receiverCountryCode));
            nameValuePairs.add(new NameValuePair("recipientAmount", encryptedRecipientAmount));
            nameValuePairs.add(new NameValuePair("mno_code", ""));
            nameValuePairs.add(new NameValuePair("catid", encryptedCatId));
            // These values are read through the settings getters, while the other methods read the
            // fields directly.
            nameValuePairs.add(new NameValuePair("dialcode", myApplication.getSettings().reference));
            nameValuePairs.add(new NameValuePair("langcode", myApplication.getSettings().language.trim()));
            nameValuePairs.add(new NameValuePair("trxk", trxk));
            nameValuePairs.add(new NameValuePair("branchCode", (String) myApplication.getSettings().getAccountDetails().get("accBranch")));
            nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));
            // "svc_auth_code" is added only when authCode is non-empty. authCode must not be null,
            // or equals throws and the method returns the empty object.
            if (!authCode.equals("")) {
                nameValuePairs.add(new NameValuePair("svc_auth_code", RequestContext.toHex(cipherHelper.encrypt(authCode))));
            }
            // The payment method is sent as its encrypted decimal text, for example "2".
            nameValuePairs.add(new NameValuePair("paymethod", RequestContext.toHex(cipherHelper.encrypt(String.valueOf(paymentMethod)))));

            String resultString = ApiClient.post(nameValuePairs, myApplication, svcCode).trim();
            return new JSONObject(resultString);
        } catch (JSONException e2) {
            e2.printStackTrace();
            return errorResponse;
        } catch (Exception e3) {
            e3.printStackTrace();
            return errorResponse;
        }
    }

    // ============= FETCH FREQUENT BENEFICIARIES =============
    public static JSONObject fetchFrequentBeneficiaries(FragmentActivity activity, MyApplication myApplication) throws JSONException, IOException {
        Secrets secrets = new Secrets();
        String imsi = AppUtils.getSubscriberId(activity, myApplication);
        String phoneId = DeviceInfo.installationId(activity);
        String msisdn = myApplication.settings.accountNumber;
        RequestContext cipherHelper = new RequestContext(myApplication);
        RequestContext sessionCipher = new RequestContext(myApplication, 0);
        String encryptedImsi = RequestContext.toHex(sessionCipher.encrypt(imsi));
        String encryptedMsisdn = RequestContext.toHex(sessionCipher.encrypt(msisdn));
        String encryptedPin = RequestContext.toHex(cipherHelper.encrypt("0"));
        String encryptedAmount = FieldUtils.encryptNumber(0, sessionCipher);

        ArrayList nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new NameValuePair("svc_code", "FTCHFRQNTSBENFICIARIES"));
        nameValuePairs.add(new NameValuePair("phone_id", phoneId));
        nameValuePairs.add(new NameValuePair("imsi", encryptedImsi));
        nameValuePairs.add(new NameValuePair("msisdn", encryptedMsisdn));
        nameValuePairs.add(new NameValuePair("pin", encryptedPin));
        nameValuePairs.add(new NameValuePair("userAcc", encryptedMsisdn));
        nameValuePairs.add(new NameValuePair("recipientAcc", encryptedMsisdn));
        nameValuePairs.add(new NameValuePair("amount", encryptedAmount));
        nameValuePairs.add(new NameValuePair("dialcode", myApplication.settings.reference));
        nameValuePairs.add(new NameValuePair("langcode", myApplication.settings.language.trim()));
        nameValuePairs.add(new NameValuePair("reqtype", String.valueOf(1)));

        // The service code here is "BPSFETCHBILLERS", while the body's "svc_code" is
        // "FTCHFRQNTSBENFICIARIES".
        String resultString = FieldUtils.addFieldAndPost(nameValuePairs, new NameValuePair("trxk", AppUtils.getRequestToken(sessionCipher)), nameValuePairs, myApplication, "BPSFETCHBILLERS");
        return new JSONObject(resultString);
    }

    /**
     * Builds and sends one request for the service named by serviceCode. It returns the parsed
     * reply, or the object from FieldUtils.errorAnswer() if any step throws, because every exception is caught and
     * only printed.
     */
    public static JSONObject fetchInsurancePrice(RequestContext crypto, MyApplication bankApp, String serviceCode, String phoneIdentifier, String imsi, String msisdn, String srcAccount, String pin, String destAccount, String trxk, int payMethod, String appCurrency, String email, String appProduct, String carValue, String coverages, String answers, String passengersNumber, String tonnage, String manufactureDate) {
        JSONObject responseObject = FieldUtils.errorAnswer();
        try {
            Secrets secrets = new Secrets();
            String pinValue;
            String encryptedUserAcc;
            String encryptedRecipientAcc;
            String encryptedMsisdn;
            String encryptedImsi;
            // When payMethod is 2, pin and srcAccount must already be in the form the server
            // expects. In every other case they are encoded here with a new RequestContext(bankApp),
            // not with the crypto argument.
            if (payMethod == 2) {
                // Pin and source account are passed on as given
                encryptedRecipientAcc = RequestContext.toHex(crypto.encrypt(destAccount));
                encryptedMsisdn = RequestContext.toHex(crypto.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(crypto.encrypt(imsi));
                encryptedUserAcc = srcAccount;
                pinValue = pin;
            } else {
                RequestContext masterContext = new RequestContext(bankApp);
                pinValue = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(srcAccount));
                encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(destAccount));
                // msisdn and imsi use the passed crypto in both branches. Only pin and the two
                // accounts switch helper.
                encryptedMsisdn = RequestContext.toHex(crypto.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(crypto.encrypt(imsi));
            }
            // The amount is always the encoded text "0.0", whatever the caller passes.
            String encryptedAmount = RequestContext.toHex(crypto.encrypt(String.valueOf(0.0)));
            String encryptedCurrency = RequestContext.toHex(crypto.encrypt(appCurrency));
            // String.valueOf turns a null argument into the text "null" before encoding, so null
            // input is sent as that word rather than failing.
            String encryptedEmail = RequestContext.toHex(crypto.encrypt(String.valueOf(email)));
            String encryptedProductId = RequestContext.toHex(crypto.encrypt(String.valueOf(appProduct)));
            String encryptedCarValue = RequestContext.toHex(crypto.encrypt(String.valueOf(carValue)));
            String encryptedPassengersNumber = RequestContext.toHex(crypto.encrypt(String.valueOf(passengersNumber)));
            String encryptedTonnage = RequestContext.toHex(crypto.encrypt(String.valueOf(tonnage)));
            String encryptedManufactureDate = RequestContext.toHex(crypto.encrypt(String.valueOf(manufactureDate)));
            // catid is always the encoded text "1".
            String encryptedCatId = RequestContext.toHex(crypto.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> params = new ArrayList<>(2);
            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", serviceCode));
            params.add(new NameValuePair("phone_id", phoneIdentifier));
            params.add(new NameValuePair("imsi", encryptedImsi));
            params.add(new NameValuePair("msisdn", encryptedMsisdn));
            params.add(new NameValuePair("pin", pinValue));
            params.add(new NameValuePair("platform", String.valueOf(1)));
            params.add(new NameValuePair("userAcc", encryptedUserAcc));
            params.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            params.add(new NameValuePair("currency", encryptedCurrency));
            params.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(bankApp))));
            params.add(new NameValuePair("email", encryptedEmail));
            params.add(new NameValuePair("product_id", encryptedProductId));
            params.add(new NameValuePair("car_value", encryptedCarValue));
            params.add(new NameValuePair("passengers_number", encryptedPassengersNumber));
            params.add(new NameValuePair("tonnage", encryptedTonnage));
            params.add(new NameValuePair("year_of_manufacture", encryptedManufactureDate));
            params.add(new NameValuePair("coverages", coverages));
            params.add(new NameValuePair("questions", answers));
            params.add(new NameValuePair("product", String.valueOf(1)));
            params.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", encryptedCatId));
            params.add(new NameValuePair("dialcode", bankApp.getProfile().reference));
            // A null language code throws NullPointerException here. That exception is caught
            // below, and the default response object is returned.
            params.add(new NameValuePair("langcode", bankApp.getProfile().language.trim()));
            params.add(new NameValuePair("trxk", trxk));
            // The cast throws ClassCastException if accBranch holds a non-String value. A missing
            // key sends null.
            params.add(new NameValuePair("branchCode", (String) bankApp.getProfile().getAccountDetails().get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref", ""));

            // The pay method is sent as the encoded decimal text of payMethod, so 2 is sent as
            // encoded "2".
            String encryptedPayMethod = RequestContext.toHex(crypto.encrypt(String.valueOf(payMethod)));
            params.add(new NameValuePair("payMethod", encryptedPayMethod));

            String result = ApiClient.post(params, bankApp, serviceCode);
            // Surrounding whitespace is trimmed so that JSONObject parses only the body. A
            // non-JSON reply lands in the JSONException branch.
            result = result.trim();
            return new JSONObject(result);
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return responseObject;
    }

    /**
     * Fetches data for the current profile under "FTCHTUSERDEALS". No real pin or account is
     * involved: the account fields carry the encoded phone number.
     */
    public static JSONObject fetchCustomerDeals(FragmentActivity activity, MyApplication bankApp) throws JSONException, IOException {
        Secrets secrets = new Secrets();
        String deviceImsi = AppUtils.getSubscriberId(activity, bankApp);
        String phoneIdentifier = DeviceInfo.installationId(activity);
        String accPhone = bankApp.settings.accountNumber;
        RequestContext crypto = new RequestContext(bankApp);
        RequestContext sessionCrypto = new RequestContext(bankApp, 0);

        // imsi and msisdn are encoded with the helper built with 0, but the pin uses the plain
        // helper. Swapping them changes what the server receives.
        String imsi = RequestContext.toHex(sessionCrypto.encrypt(deviceImsi));

        String mobile = RequestContext.toHex(sessionCrypto.encrypt(accPhone));

        // The pin is always the encoded text "0".
        String pin = RequestContext.toHex(crypto.encrypt("0"));

        String amount = FieldUtils.encryptNumber(0, sessionCrypto);

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "FTCHTUSERDEALS"));
        params.add(new NameValuePair("phone_id", phoneIdentifier));
        params.add(new NameValuePair("imsi", imsi));
        params.add(new NameValuePair("msisdn", mobile));
        params.add(new NameValuePair("pin", pin));
        params.add(new NameValuePair("userAcc", mobile));
        params.add(new NameValuePair("recipientAcc", mobile));
        params.add(new NameValuePair("amount", amount));
        params.add(new NameValuePair("dialcode", bankApp.settings.reference));
        // A null langCode throws NullPointerException, which this method passes to the caller.
        params.add(new NameValuePair("langcode", bankApp.settings.language.trim()));
        params.add(new NameValuePair("reqtype", String.valueOf(1)));

        String trxk = AppUtils.getRequestToken(sessionCrypto);
        // The trxk pair is passed separately from params, and the call is made with the code
        // "BPSFETCHBILLERS".
        String responseText = FieldUtils.addFieldAndPost(params, new NameValuePair("trxk", trxk), params, bankApp, "BPSFETCHBILLERS");
        return new JSONObject(responseText);
    }

    /**
     * Confirms a receive-money request under "WU_RECEIVE_MNY_CNFM". A reply that is not JSON
     * throws JSONException to the caller.
     */
    public static JSONObject confirmWesternUnionReceipt(RequestContext crypto, MyApplication bankApp, String phoneIdentifier, String imsi, String msisdn, String pin, String dialCode, String senderAccount, String accBene, String imtCode, String mtcnNumber, String accAmount, String statementSummary) throws JSONException, IOException {
        RequestContext masterContext = new RequestContext(bankApp);

        Secrets secrets = new Secrets();
        String encryptedImsi = RequestContext.toHex(crypto.encrypt(imsi));

        String encryptedMsisdn = RequestContext.toHex(crypto.encrypt(msisdn));

        // pin and both accounts use a new RequestContext(bankApp). imsi, msisdn, amount, MTCN and
        // statement summary use the passed crypto.
        String encryptedPin = RequestContext.toHex(masterContext.encrypt(pin));

        String encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(senderAccount));

        String encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(accBene));

        String encryptedAmount = RequestContext.toHex(crypto.encrypt(accAmount));

        String encryptedMtcn = RequestContext.toHex(crypto.encrypt(mtcnNumber));

        String encryptedStatementSummary = RequestContext.toHex(crypto.encrypt(statementSummary));
        AppUtils.installHostnameVerifier();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code","WU_RECEIVE_MNY_CNFM"));
        // Sends 1 when the profile uses default authentication, otherwise 2.
        params.add(new NameValuePair("authplatform", String.valueOf(!bankApp.settings.primaryAuthPlatform ? 2 : 1 )));
        params.add(new NameValuePair("phone_id", phoneIdentifier));
        params.add(new NameValuePair("imsi", encryptedImsi));
        params.add(new NameValuePair("msisdn", encryptedMsisdn));
        params.add(new NameValuePair("pin", encryptedPin));
        params.add(new NameValuePair("userAcc", encryptedUserAcc));
        params.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
        params.add(new NameValuePair("amount", encryptedAmount));
        // The dial code comes from the dialCode argument, not from the profile.
        params.add(new NameValuePair("dialcode", dialCode));
        params.add(new NameValuePair("langcode", bankApp.settings.language.trim()));

        String trxk = AppUtils.getRequestToken(crypto);
        params.add(new NameValuePair("trxk", trxk));
        params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

        // imtCode is sent as given, without encoding.
        params.add(new NameValuePair("imtCode",imtCode));
        params.add(new NameValuePair("mtcn",encryptedMtcn));
        params.add(new NameValuePair("statementSummary",encryptedStatementSummary));

        String result = ApiClient.post(params,bankApp,"WU_RECEIVE_MNY_CNFM");
        result = result.trim();
        return new JSONObject(result);
    }

    /**
     * Loads the school list for the current profile. The phone number fills msisdn, userAcc and
     * recipientAcc.
     */
    public static JSONObject fetchSchools(InitializeSchoolsActivity activity, MyApplication bankApp) throws JSONException, IOException {
        Secrets secrets = new Secrets();
        String deviceImsi = AppUtils.getSubscriberId(activity,bankApp);
        String phoneIdentifier = DeviceInfo.installationId(activity);
        String accPhone = bankApp.settings.accountNumber;
        RequestContext crypto = new RequestContext(bankApp);
        RequestContext sessionCrypto = new RequestContext(bankApp, 0);

        String imsi = RequestContext.toHex(sessionCrypto.encrypt(deviceImsi));

        String mobile = RequestContext.toHex(sessionCrypto.encrypt(accPhone));

        String pin = RequestContext.toHex(crypto.encrypt("0"));

        // The account fields encode the phone number with the plain helper, while msisdn encodes
        // it with the helper built with 0. The two values therefore differ.
        String account = RequestContext.toHex(crypto.encrypt(accPhone));

        String recipientAcc = RequestContext.toHex(crypto.encrypt(accPhone));

        String amount = FieldUtils.encryptNumber(0, sessionCrypto);

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "SCHOOLS"));
        params.add(new NameValuePair("phone_id", phoneIdentifier));
        params.add(new NameValuePair("imsi", imsi));
        params.add(new NameValuePair("msisdn", mobile));
        params.add(new NameValuePair("pin", pin));
        params.add(new NameValuePair("userAcc", account));
        params.add(new NameValuePair("recipientAcc", recipientAcc));
        params.add(new NameValuePair("amount", amount));
        params.add(new NameValuePair("dialcode", bankApp.settings.reference));
        params.add(new NameValuePair("langcode", bankApp.settings.language.trim()));
        params.add(new NameValuePair("reqtype", String.valueOf(1)));
        String trxk = AppUtils.getRequestToken(sessionCrypto);
        params.add(new NameValuePair("trxk", trxk));

        String release = String.valueOf(HomeActivity.defaultLevel);
        // The release pair is passed separately from params.
        String responseText = FieldUtils.addFieldAndPost(params, new NameValuePair("release", release), params, bankApp, "SCHOOLS");
        return new JSONObject(responseText);
    }

    /**
     * Sends serviceCode with product 2 for the given device and number.
     */
    public static JSONObject sendWalletRequest(RequestContext crypto, MyApplication bankApp, String serviceCode, String phoneIdentifier, String imsi, String msisdn, String pin) throws JSONException, IOException {
        RequestContext masterContext = new RequestContext(bankApp);

        Secrets secrets = new Secrets();
        String encryptedImsi = RequestContext.toHex(crypto.encrypt(imsi));

        String encryptedMsisdn = RequestContext.toHex(crypto.encrypt(msisdn));

        // Both pin and the accounts use a new RequestContext(bankApp).
        pin = RequestContext.toHex(masterContext.encrypt(pin));

        // msisdn is reassigned here. encryptedMsisdn must be computed before this line, or the msisdn field
        // would be encoded twice.
        msisdn = RequestContext.toHex(masterContext.encrypt(msisdn));

        // The amount is the encoded text "0", not "0.0".
        String amount = RequestContext.toHex(crypto.encrypt(String.valueOf(0)));
        AppUtils.installHostnameVerifier();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", serviceCode));
        params.add(new NameValuePair("product", String.valueOf(2)));
        params.add(new NameValuePair("authplatform", String.valueOf(!bankApp.settings.primaryAuthPlatform ? 2 : 1 )));
        params.add(new NameValuePair("phone_id", phoneIdentifier));
        params.add(new NameValuePair("imsi", encryptedImsi));
        params.add(new NameValuePair("msisdn", encryptedMsisdn));
        params.add(new NameValuePair("pin", pin));
        params.add(new NameValuePair("userAcc", msisdn));
        params.add(new NameValuePair("recipientAcc", msisdn));
        params.add(new NameValuePair("amount", amount));
        params.add(new NameValuePair("dialcode", bankApp.settings.reference));
        params.add(new NameValuePair("langcode", bankApp.settings.language.trim()));
        String trxk = AppUtils.getRequestToken(crypto);
        params.add(new NameValuePair("trxk", trxk));

        String release = String.valueOf(HomeActivity.defaultLevel);
        String responseText = FieldUtils.addFieldAndPost(params, new NameValuePair("release", release), params, bankApp, serviceCode);
        return new JSONObject(responseText);
    }

    /**
     * Requests news without an application context. Both context and code are passed to ApiClient
     * as null.
     */
    public static JSONObject fetchNews() throws JSONException, IOException {
        Secrets secrets = new Secrets();
        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "INVST"));
        params.add(new NameValuePair("handler", "NewsInterface"));
        params.add(new NameValuePair("task", "fetchNews"));
        // The same id and key are sent again under upper-case names, alongside app_id and
        // app_pass.
        params.add(new NameValuePair("APPID", secrets.getSecretId()));
        params.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
        params.add(new NameValuePair("CATID", Integer.toString(700007)));
        // A last id of 0 asks from the start of the list.
        params.add(new NameValuePair("LASTID", Long.toString(0)));
        params.add(new NameValuePair("sp", "YES"));
        params.add(new NameValuePair("sh", "YES"));

        String responseText = ApiClient.post(params, null, null);
        responseText = responseText.trim();
        return new JSONObject(responseText);
    }

    /**
     * Registers a customer with the INVST service. type is sent as its decimal text.
     */
    public static JSONObject registerCustomerDetails(int type, String phone, String names, String email, String id_no, String narration) throws JSONException, IOException {
        Secrets secrets = new Secrets();
        AppUtils.installHostnameVerifier();
        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "INVST"));
        params.add(new NameValuePair("handler", "Registrations"));
        params.add(new NameValuePair("task", "registerCustomer"));
        params.add(new NameValuePair("APPID", secrets.getSecretId()));
        params.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
        params.add(new NameValuePair("TYPE", String.valueOf(type)));
        params.add(new NameValuePair("PHONE_NO", phone));
        // Optional fields are left out entirely when null or empty, so the server sees no key
        // rather than an empty value.
        if (names != null && !names.equals("")) {
            params.add(new NameValuePair("NAMES", names));
        }
        if (email != null && !email.equals("")) {
            params.add(new NameValuePair("EMAIL", email));
        }
        if (id_no != null && !id_no.equals("")) {
            params.add(new NameValuePair("ID_NUMBER", id_no));
        }
        if (narration != null && !narration.equals("")) {
            params.add(new NameValuePair("NARRATION", narration));
        }

        String result = ApiClient.post(params, null, "INVST");
        result = result.trim();
        return new JSONObject(result);
    }

    /**
     * Sends serviceCode with personal details for the customer. The encoding rules and the error
     * handling are the same as in fetchInsurancePrice.
     */
    public static JSONObject fetchInsuranceCustomerDetails(RequestContext crypto, MyApplication bankApp, String serviceCode, String phoneIdentifier, String imsi, String msisdn, String srcAccount, String pin, String destAccount, String trxk, int payMethod, String appCurrency, String email, String firstname, String lastname, String kraPin, String identityNumber, String productCategoryId) {
        JSONObject responseObject = FieldUtils.errorAnswer();
        try {
            Secrets secrets = new Secrets();
            String pinValue;
            String encryptedUserAcc;
            String encryptedRecipientAcc;
            String encryptedMsisdn;
            String encryptedImsi;
            // When payMethod is 2, pin and srcAccount must already be encoded by the caller.
            // Otherwise they are encoded with a new RequestContext(bankApp).
            if (payMethod == 2) {
                // Pin and source account are passed on as given
                encryptedRecipientAcc = RequestContext.toHex(crypto.encrypt(destAccount));
                encryptedMsisdn = RequestContext.toHex(crypto.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(crypto.encrypt(imsi));
                encryptedUserAcc = srcAccount;
                pinValue = pin;
            } else {
                RequestContext masterContext = new RequestContext(bankApp);
                pinValue = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(srcAccount));
                encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(destAccount));
                encryptedMsisdn = RequestContext.toHex(crypto.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(crypto.encrypt(imsi));
            }
            String encryptedAmount = RequestContext.toHex(crypto.encrypt(String.valueOf(0.0)));
            String encryptedCurrency = RequestContext.toHex(crypto.encrypt(appCurrency));
            String encryptedEmail = RequestContext.toHex(crypto.encrypt(String.valueOf(email)));
            String encryptedFirstName = RequestContext.toHex(crypto.encrypt(String.valueOf(firstname)));
            String encryptedLastName = RequestContext.toHex(crypto.encrypt(String.valueOf(lastname)));
            String encryptedKraPin = RequestContext.toHex(crypto.encrypt(String.valueOf(kraPin)));
            String encryptedIdentityNumber = RequestContext.toHex(crypto.encrypt(String.valueOf(identityNumber)));
            // date_of_birth and gender are always these fixed encoded values; they are not taken
            // from the arguments.
            String encryptedDateOfBirth = RequestContext.toHex(crypto.encrypt("10-09-1998"));
            String encryptedGender = RequestContext.toHex(crypto.encrypt("M"));
            String encryptedProductCategoryId = RequestContext.toHex(crypto.encrypt(String.valueOf(productCategoryId)));
            String encryptedCatId = RequestContext.toHex(crypto.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> params = new ArrayList<>(2);
            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", serviceCode));
            params.add(new NameValuePair("phone_id", phoneIdentifier));
            params.add(new NameValuePair("imsi", encryptedImsi));
            params.add(new NameValuePair("msisdn", encryptedMsisdn));
            params.add(new NameValuePair("pin", pinValue));
            params.add(new NameValuePair("platform", String.valueOf(1)));
            params.add(new NameValuePair("userAcc", encryptedUserAcc));
            params.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            params.add(new NameValuePair("currency", encryptedCurrency));
            params.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(bankApp))));
            params.add(new NameValuePair("email", encryptedEmail));
            params.add(new NameValuePair("first_name", encryptedFirstName));
            params.add(new NameValuePair("last_name", encryptedLastName));
            params.add(new NameValuePair("kra_pin", encryptedKraPin));
            params.add(new NameValuePair("identity_number", encryptedIdentityNumber));
            params.add(new NameValuePair("date_of_birth", encryptedDateOfBirth));
            params.add(new NameValuePair("product_category_id", encryptedProductCategoryId));
            params.add(new NameValuePair("gender", encryptedGender));
            params.add(new NameValuePair("product", String.valueOf(1)));
            params.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", encryptedCatId));
            params.add(new NameValuePair("dialcode", bankApp.getProfile().reference));
            params.add(new NameValuePair("langcode", bankApp.getProfile().language.trim()));
            params.add(new NameValuePair("trxk", trxk));
            params.add(new NameValuePair("branchCode", (String) bankApp.getProfile().getAccountDetails().get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref", ""));

            String encryptedPayMethod = RequestContext.toHex(crypto.encrypt(String.valueOf(payMethod)));
            params.add(new NameValuePair("payMethod", encryptedPayMethod));

            String result = ApiClient.post(params, bankApp, serviceCode);
            result = result.trim();
            // responseObject changes only after a successful parse. Any earlier failure returns
            // the value from FieldUtils.errorAnswer().
            responseObject = new JSONObject(result);
            // Walks the response in 2048-character chunks; the chunks are not used
            int maxLogSize = 2048;
            // The loop bound is inclusive. A 4096-character reply gives i = 0, 1, 2, and the last
            // chunk is substring(4096, 4096), which is empty. An empty reply gives one empty
            // chunk.
            for (int i = 0; i <= result.length() / maxLogSize; i++) {
                int start = i * maxLogSize;
                int end = (i + 1) * maxLogSize;
                end = end > result.length() ? result.length() : end;
                result.substring(start, end);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return responseObject;
    }

    /**
     * Registers a customer under "REGCUS" with product 1 and authplatform 1, using the dial code
     * given as an argument.
     */
    public static JSONObject registerCustomer(RequestContext crypto, MyApplication bankApp, String phoneIdentifier, String imsi, String msisdn, String dialCode) throws JSONException, IOException {
        RequestContext masterContext = new RequestContext(bankApp);

        Secrets secrets = new Secrets();
        String encryptedImsi = RequestContext.toHex(crypto.encrypt(imsi));

        String encryptedMsisdn = RequestContext.toHex(crypto.encrypt(msisdn));

        // The already encoded number is encoded again for pin and accounts
        msisdn = RequestContext.toHex(masterContext.encrypt(encryptedMsisdn));

        // The amount is built with the passed crypto, unlike fetchCustomerDeals and fetchSchools, which use a helper built
        // with 0.
        String amount = FieldUtils.encryptNumber(0, crypto);

        // account repeats the same double encoding as the pin line, so pin, userAcc and
        // recipientAcc carry one value.
        String account = RequestContext.toHex(masterContext.encrypt(encryptedMsisdn));
        AppUtils.installHostnameVerifier();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "REGCUS"));
        params.add(new NameValuePair("product", String.valueOf(1)));
        params.add(new NameValuePair("authplatform", String.valueOf(1)));
        params.add(new NameValuePair("phone_id", phoneIdentifier));
        params.add(new NameValuePair("imsi", encryptedImsi));
        params.add(new NameValuePair("msisdn", encryptedMsisdn));
        params.add(new NameValuePair("pin", msisdn));
        params.add(new NameValuePair("userAcc", account));
        params.add(new NameValuePair("recipientAcc", account));
        params.add(new NameValuePair("amount", amount));
        params.add(new NameValuePair("dialcode", dialCode));
        params.add(new NameValuePair("langcode", bankApp.settings.language.trim()));
        // The telco is always "SAF".
        params.add(new NameValuePair("telco", "SAF"));
        String trxk = AppUtils.getRequestToken(crypto);
        params.add(new NameValuePair("trxk", trxk));

        String release = String.valueOf(HomeActivity.defaultLevel);
        String responseText = FieldUtils.addFieldAndPost(params, new NameValuePair("release", release), params, bankApp, "REGCUS");
        return new JSONObject(responseText);
    }

    // Builds request payloads for the bank's backend: payment, card, activation, agreement,
    // goal and card-control requests, along with a binary search helper over sorted integers.
    /**
     * Sends a PACT request and returns the parsed reply. Failures from encryption or JSON parsing
     * reach the caller, unlike the other request builders here.
     */
    public static JSONObject requestActivationCode(RequestContext sessionContext, MyApplication app, int transactionmode, String phoneId, String imsi, String msisdn, String pin, String dialcode, String destination, String fingerprint) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, IOException {
        Secrets secrets = new Secrets();
        RequestContext requestContext = new RequestContext(app);

        int authplatform = 1;
        // Only transaction mode 2 selects auth platform 2; every other mode, including invalid
        // ones, falls back to 1.
        if(transactionmode == 2){
            authplatform = 2;
        }

        imsi = RequestContext.toHex(sessionContext.encrypt(imsi));
        msisdn = RequestContext.toHex(sessionContext.encrypt(msisdn));
        // The PIN is prepared with a context built from the application, not with the caller's
        // session context, while the other fields use the session. Swapping the two changes what
        // the server receives.
        pin = RequestContext.toHex(requestContext.encrypt(pin));
        String encryptedAmount = FieldUtils.encryptNumber(0, sessionContext);

        // encrypt the device fingerprint
        TypedWrapper fingerprintCipher = new TypedWrapper(17, 0);
        byte[] enc_fingerprint = fingerprintCipher.encrypt(fingerprint);
        String encryptedFingerprint = TypedWrapper.toHex(enc_fingerprint);

        String transactionpayload = FieldUtils.encryptNumber(1, sessionContext);
        destination = RequestContext.toHex(sessionContext.encrypt(destination));
        // Called after the session-prepared fields and before trxk is read from the same context;
        // keep this order when adding fields.
        AppUtils.installHostnameVerifier();

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new NameValuePair("svc_code", "PACT"));
        nameValuePairs.add(new NameValuePair("platform", String.valueOf(1)));
        nameValuePairs.add(new NameValuePair("lu", transactionpayload));
        nameValuePairs.add(new NameValuePair("fr", destination));
        nameValuePairs.add(new NameValuePair("product", String.valueOf(transactionmode)));
        nameValuePairs.add(new NameValuePair("authplatform", String.valueOf(authplatform)));
        nameValuePairs.add(new NameValuePair("phone_id", phoneId));
        nameValuePairs.add(new NameValuePair("imsi", imsi));
        nameValuePairs.add(new NameValuePair("msisdn", msisdn));
        nameValuePairs.add(new NameValuePair("pin", pin));
        // userAcc and recipientAcc both carry the encoded msisdn, so this request names the same
        // account on both sides.
        nameValuePairs.add(new NameValuePair("userAcc", msisdn));
        nameValuePairs.add(new NameValuePair("recipientAcc", msisdn));
        nameValuePairs.add(new NameValuePair("amount", encryptedAmount));
        nameValuePairs.add(new NameValuePair("dialcode", dialcode));
        nameValuePairs.add(new NameValuePair("langcode", app.settings.language.trim()));
        nameValuePairs.add(new NameValuePair("trxk", AppUtils.getRequestToken(sessionContext)));
        nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
        nameValuePairs.add(new NameValuePair("deviceFingerPrint", encryptedFingerprint));
        String output = ApiClient.post(nameValuePairs, app, "PACT");
        // The reply is trimmed before parsing so surrounding whitespace does not break the JSON
        // parse.
        String fin = output.trim();
        return new JSONObject(fin);
    }

    /**
     * Returns the default from FieldUtils.errorAnswer() when anything in the build, post or parse throws, so
     * callers cannot tell a failed call from that default. The stack trace is the only record of
     * the failure.
     */
    public static JSONObject fetchCardLimits(RequestContext session,
                                MyApplication myapp, String serviceCode,
                                String phoneId, String imsi, String msisdn,
                                String accountNumber, String PIN,
                                String phoneNumber, double amount, String trxk,
                                int pMode, String cardnumber, String cardmbr) {
        JSONObject result = FieldUtils.errorAnswer();

        try {
            Secrets secrets = new Secrets();

            String encryptedUserAcc, encryptedRecipientAcc, encryptedMsisdn, encryptedImsi;
            // In pay mode 2 the PIN and account number are sent as passed in, without encoding,
            // and msisdn and imsi are sent as an encoded "0". Other modes encode the PIN, account
            // and phone with the application context and msisdn and imsi with the session.
            if(pMode == 2) {
                encryptedRecipientAcc = RequestContext.toHex(session.encrypt(phoneNumber));
                encryptedMsisdn = RequestContext.toHex(session.encrypt("0"));
                encryptedImsi = RequestContext.toHex(session.encrypt("0"));

                encryptedUserAcc = accountNumber;
            }else{
                RequestContext requestContext = new RequestContext(myapp);

                PIN = RequestContext.toHex(requestContext.encrypt(PIN));
                encryptedUserAcc = RequestContext.toHex(requestContext.encrypt(accountNumber));
                encryptedRecipientAcc = RequestContext.toHex(requestContext.encrypt(phoneNumber));
                encryptedMsisdn = RequestContext.toHex(session.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(session.encrypt(imsi));
            }
            String encAmount = RequestContext.toHex(session.encrypt(String.valueOf(amount)));
            // String.valueOf turns a null card number or card member into the text "null" before
            // it is encoded, so a null input is still sent as a field.
            cardnumber = RequestContext.toHex(session.encrypt(String.valueOf(cardnumber)));
            cardmbr = RequestContext.toHex(session.encrypt(String.valueOf(cardmbr)));
            String catid = RequestContext.toHex(session.encrypt(String.valueOf(1)));

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", serviceCode));
            nameValuePairs.add(new NameValuePair("phone_id", phoneId));
            nameValuePairs.add(new NameValuePair("imsi", encryptedImsi));
            nameValuePairs.add(new NameValuePair("msisdn", encryptedMsisdn));
            nameValuePairs.add(new NameValuePair("pin", PIN));
            nameValuePairs.add(new NameValuePair("userAcc", encryptedUserAcc));
            nameValuePairs.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            nameValuePairs.add(new NameValuePair("amount", String.valueOf(encAmount)));
            nameValuePairs.add(new NameValuePair("mno_code", ""));
            nameValuePairs.add(new NameValuePair("cardNumber", cardnumber));
            nameValuePairs.add(new NameValuePair("cardmbr", cardmbr));
            nameValuePairs.add(new NameValuePair("catid", catid));
            nameValuePairs.add(new NameValuePair("dialcode", myapp.settings.reference));
            nameValuePairs.add(new NameValuePair("langcode", myapp.settings.language.trim()));
            nameValuePairs.add(new NameValuePair("trxk", trxk));
            // Throws ClassCastException if accBranch holds a non-String; the catch above then
            // returns the default response.
            nameValuePairs.add(new NameValuePair("branchCode", (String)myapp.settings.accountDetails.get("accBranch")));
            nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));
            // This builder uses the key "paymethod" while fetchClaimTypes and renewSavingsGoal send "payMethod"; the server
            // sees them as distinct keys.
            nameValuePairs.add(new NameValuePair("paymethod", RequestContext.toHex(session.encrypt(String.valueOf(pMode)))));

            String output = ApiClient.post(nameValuePairs, myapp, serviceCode);
            String fin = output.trim();
            result = new JSONObject(fin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sends an activation request with product and auth platform fixed at 2 and an amount of 0.
     * JSON parse errors reach the caller.
     */
    public static JSONObject registerWallet(RequestContext sessionContext,
                                MyApplication myapp, String serviceCode, String phoneId,
                                String _imsi, String _msisdn, String pin,
                                String activationcode, String dialcode) throws JSONException, IOException {

        // The context created here is discarded, so every field in this request is prepared with
        // the caller's session.
        new RequestContext(myapp);
        Secrets secrets = new Secrets();

        String imsi = RequestContext.toHex(sessionContext.encrypt(_imsi));
        String msisdn = RequestContext.toHex(sessionContext.encrypt(_msisdn));
        String encryptedPin = RequestContext.toHex(sessionContext.encrypt(pin));
        activationcode = RequestContext.toHex(sessionContext.encrypt(activationcode));
        String encryptedAmount = RequestContext.toHex(sessionContext.encrypt(String.valueOf(0)));

        AppUtils.installHostnameVerifier();

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new NameValuePair("svc_code", serviceCode));
        nameValuePairs.add(new NameValuePair("product", String.valueOf(2)));
        nameValuePairs.add(new NameValuePair("authplatform", String.valueOf(2)));
        nameValuePairs.add(new NameValuePair("phone_id", phoneId));
        nameValuePairs.add(new NameValuePair("imsi", imsi));
        nameValuePairs.add(new NameValuePair("msisdn", msisdn));
        nameValuePairs.add(new NameValuePair("pin", encryptedPin));
        nameValuePairs.add(new NameValuePair("act_code", activationcode));
        nameValuePairs.add(new NameValuePair("userAcc", msisdn));
        nameValuePairs.add(new NameValuePair("recipientAcc", msisdn));
        nameValuePairs.add(new NameValuePair("amount", encryptedAmount));
        nameValuePairs.add(new NameValuePair("dialcode", dialcode));
        nameValuePairs.add(new NameValuePair("langcode", myapp.settings.language.trim()));
        nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

        // Unlike the other builders, trxk is passed to FieldUtils.addFieldAndPost separately from the pair list, which
        // also goes through that call.
        String output = FieldUtils.addFieldAndPost(nameValuePairs, new NameValuePair("trxk", AppUtils.getRequestToken(sessionContext)), nameValuePairs, myapp, serviceCode);
        return new JSONObject(output);
    }

    // Binary search over a sorted array; returns the index of key, or -(insertion point + 1).
    public static final int binarySearch(int[] values, int key) {
        // An empty array gives high = -1, so the loop is skipped and the result is -1.
        int high = values.length - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift halves the sum without going negative even when low + high
            // overflows int; + binds tighter than >>>, so this is (low + high) >>> 1.
            int mid = low + high >>> 1;
            int midValue = values[mid];
            if (key > midValue) {
                low = mid + 1;
                continue;
            }
            // Reached only when key <= midValue, so this test means equality and the match is
            // returned.
            if (key >= midValue) {
                return mid;
            }
            high = mid - 1;
        }
        // Here low is the insertion point; returning -(low + 1) keeps a miss negative even when
        // the insertion point is 0. For values {2, 5, 9} and key 6 the loop ends with low = 2 and
        // returns -3.
        low++;
        return -low;
    }

    /**
     * Returns the FieldUtils.errorAnswer() default on any exception, without logging it. The amount is always an
     * encoded 0.0.
     */
    public static JSONObject fetchClaimTypes(int pMode, RequestContext session, MyApplication myapp, String svcCode, String phoneId,
                                String imsi, String msisdn, String accountNumber, String PIN, String phoneNumber,
                                String trxk, String currency, String email, String agreementId) {
        JSONObject result = FieldUtils.errorAnswer();
        try {
            Secrets secrets = new Secrets();
            String encryptedRecipientAcc;
            String encryptedMsisdn;
            String encryptedImsi;
            String encryptedUserAcc;
            // Here pay mode 2 still encodes msisdn and imsi from the caller's values, unlike fetchCardLimits
            // and blacklistCard, which send "0" for both.
            if (pMode == 2) {
                encryptedRecipientAcc = RequestContext.toHex(session.encrypt(phoneNumber));
                encryptedMsisdn = RequestContext.toHex(session.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(session.encrypt(imsi));
                encryptedUserAcc = accountNumber;
            } else {
                RequestContext requestContext = new RequestContext(myapp);
                PIN = RequestContext.toHex(requestContext.encrypt(PIN));
                encryptedUserAcc = RequestContext.toHex(requestContext.encrypt(accountNumber));
                encryptedRecipientAcc = RequestContext.toHex(requestContext.encrypt(phoneNumber));
                encryptedMsisdn = RequestContext.toHex(session.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(session.encrypt(imsi));
            }
            String encAmount = RequestContext.toHex(session.encrypt(String.valueOf(0.0)));
            String encCurrency = RequestContext.toHex(session.encrypt(currency));
            // A null email or agreement id is sent as the encoded text "null".
            String encEmail = RequestContext.toHex(session.encrypt(String.valueOf(email)));
            String encAgreementId = RequestContext.toHex(session.encrypt(String.valueOf(agreementId)));
            String catid = RequestContext.toHex(session.encrypt(String.valueOf(1)));

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", svcCode));
            nameValuePairs.add(new NameValuePair("phone_id", phoneId));
            nameValuePairs.add(new NameValuePair("imsi", encryptedImsi));
            nameValuePairs.add(new NameValuePair("msisdn", encryptedMsisdn));
            nameValuePairs.add(new NameValuePair("pin", PIN));
            nameValuePairs.add(new NameValuePair("platform", String.valueOf(1)));
            nameValuePairs.add(new NameValuePair("userAcc", encryptedUserAcc));
            nameValuePairs.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            nameValuePairs.add(new NameValuePair("currency", encCurrency));
            // The auth platform comes from AppUtils.getAuthPlatform for this request rather than from the
            // transaction mode.
            nameValuePairs.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(myapp))));
            nameValuePairs.add(new NameValuePair("email", encEmail));
            nameValuePairs.add(new NameValuePair("agreement_id", encAgreementId));
            nameValuePairs.add(new NameValuePair("product", String.valueOf(1)));
            nameValuePairs.add(new NameValuePair("amount", String.valueOf(encAmount)));
            nameValuePairs.add(new NameValuePair("mno_code", ""));
            nameValuePairs.add(new NameValuePair("catid", catid));
            nameValuePairs.add(new NameValuePair("dialcode", myapp.settings.reference));
            nameValuePairs.add(new NameValuePair("langcode", myapp.settings.language.trim()));
            nameValuePairs.add(new NameValuePair("trxk", trxk));
            nameValuePairs.add(new NameValuePair("branchCode", (String) myapp.settings.accountDetails.get("accBranch")));
            nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));
            nameValuePairs.add(new NameValuePair("payMethod", RequestContext.toHex(session.encrypt(String.valueOf(pMode)))));
            String output = ApiClient.post(nameValuePairs, myapp, svcCode).trim();
            return new JSONObject(output);
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Builds a goal request. The currency is always "KES", and goalPeriodMonths and initialAmount
     * are sent without encoding, while amount and goalName are encoded with the session.
     */
    public static JSONObject renewSavingsGoal(double amount, int pMode, RequestContext session, MyApplication myapp, String svcCode,
                                String phoneId, String imsi, String msisdn, String accountNumber, String PIN,
                                String phoneNumber, String trxk, String goalName, String goalPeriodMonths,
                                String initialAmount) {
        JSONObject result = FieldUtils.errorAnswer();
        try {
            Secrets secrets = new Secrets();
            String encryptedRecipientAcc;
            String encryptedMsisdn;
            String encryptedImsi;
            String encryptedUserAcc;
            if (pMode == 2) {
                encryptedRecipientAcc = RequestContext.toHex(session.encrypt(phoneNumber));
                encryptedMsisdn = RequestContext.toHex(session.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(session.encrypt(imsi));
                encryptedUserAcc = accountNumber;
            } else {
                RequestContext requestContext = new RequestContext(myapp);
                PIN = RequestContext.toHex(requestContext.encrypt(PIN));
                encryptedUserAcc = RequestContext.toHex(requestContext.encrypt(accountNumber));
                encryptedRecipientAcc = RequestContext.toHex(requestContext.encrypt(phoneNumber));
                encryptedMsisdn = RequestContext.toHex(session.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(session.encrypt(imsi));
            }
            String encAmount = RequestContext.toHex(session.encrypt(String.valueOf(amount)));
            // A null goal name is sent as the encoded text "null".
            String encGoalName = RequestContext.toHex(session.encrypt(String.valueOf(goalName)));
            String catid = RequestContext.toHex(session.encrypt(String.valueOf(1)));

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", svcCode));
            nameValuePairs.add(new NameValuePair("phone_id", phoneId));
            nameValuePairs.add(new NameValuePair("imsi", encryptedImsi));
            nameValuePairs.add(new NameValuePair("msisdn", encryptedMsisdn));
            nameValuePairs.add(new NameValuePair("pin", PIN));
            nameValuePairs.add(new NameValuePair("platform", String.valueOf(1)));
            nameValuePairs.add(new NameValuePair("userAcc", encryptedUserAcc));
            nameValuePairs.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            nameValuePairs.add(new NameValuePair("currency", "KES"));
            nameValuePairs.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(myapp))));
            nameValuePairs.add(new NameValuePair("goalName", encGoalName));
            nameValuePairs.add(new NameValuePair("goalPeriodMonths", goalPeriodMonths));
            nameValuePairs.add(new NameValuePair("initialAmount", initialAmount));
            nameValuePairs.add(new NameValuePair("product", String.valueOf(1)));
            nameValuePairs.add(new NameValuePair("amount", String.valueOf(encAmount)));
            nameValuePairs.add(new NameValuePair("mno_code", ""));
            nameValuePairs.add(new NameValuePair("catid", catid));
            nameValuePairs.add(new NameValuePair("dialcode", myapp.settings.reference));
            nameValuePairs.add(new NameValuePair("langcode", myapp.settings.language.trim()));
            nameValuePairs.add(new NameValuePair("trxk", trxk));
            nameValuePairs.add(new NameValuePair("branchCode", (String) myapp.settings.accountDetails.get("accBranch")));
            nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));
            nameValuePairs.add(new NameValuePair("payMethod", RequestContext.toHex(session.encrypt(String.valueOf(pMode)))));
            String output = ApiClient.post(nameValuePairs, myapp, svcCode).trim();
            return new JSONObject(output);
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Card-control request. The branches are written in the reverse order of fetchCardLimits, but behave the
     * same: pay mode 2 sends an unencoded PIN and account with "0" for msisdn and imsi.
     */
    public static JSONObject blacklistCard(RequestContext session, MyApplication myapp, String svcCode, String phoneId, String imsi,
                               String msisdn, String accountNumber, String PIN, String phoneNumber, String trxk,
                               int pMode, String cardUid, String categoryCodeFrom, String categoryCodeTo,
                               String minAmount, String maxAmount, String cardScheme, String cardCurrency,
                               String country, String startDate, String cardReason) {
        JSONObject result = FieldUtils.errorAnswer();
        try {
            Secrets secrets = new Secrets();
            String encryptedRecipientAcc;
            String encryptedMsisdn;
            String encryptedImsi;
            String encryptedUserAcc;
            if (pMode != 2) {
                RequestContext requestContext = new RequestContext(myapp);
                PIN = RequestContext.toHex(requestContext.encrypt(PIN));
                encryptedUserAcc = RequestContext.toHex(requestContext.encrypt(accountNumber));
                encryptedRecipientAcc = RequestContext.toHex(requestContext.encrypt(phoneNumber));
                encryptedMsisdn = RequestContext.toHex(session.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(session.encrypt(imsi));
            } else {
                encryptedRecipientAcc = RequestContext.toHex(session.encrypt(phoneNumber));
                encryptedMsisdn = RequestContext.toHex(session.encrypt("0"));
                encryptedImsi = RequestContext.toHex(session.encrypt("0"));
                encryptedUserAcc = accountNumber;
            }
            // The amount is always an encoded 0.0; the limits travel only in minAmount and
            // maxAmount.
            String encAmount = RequestContext.toHex(session.encrypt(String.valueOf(0.0)));
            // Each optional card field passes through String.valueOf, so a null input arrives at
            // the server as the text "null" and not as an empty field.
            String encCardUid = RequestContext.toHex(session.encrypt(String.valueOf(cardUid)));
            String encCategoryFrom = RequestContext.toHex(session.encrypt(String.valueOf(categoryCodeFrom)));
            String encCategoryTo = RequestContext.toHex(session.encrypt(String.valueOf(categoryCodeTo)));
            String encMinAmount = RequestContext.toHex(session.encrypt(String.valueOf(minAmount)));
            String encMaxAmount = RequestContext.toHex(session.encrypt(String.valueOf(maxAmount)));
            String encCardScheme = RequestContext.toHex(session.encrypt(String.valueOf(cardScheme)));
            String encCardCurrency = RequestContext.toHex(session.encrypt(String.valueOf(cardCurrency)));
            String encCountry = RequestContext.toHex(session.encrypt(String.valueOf(country)));
            String encStartDate = RequestContext.toHex(session.encrypt(String.valueOf(startDate)));
            String encCardReason = RequestContext.toHex(session.encrypt(String.valueOf(cardReason)));
            String catid = RequestContext.toHex(session.encrypt(String.valueOf(1)));

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", svcCode));
            nameValuePairs.add(new NameValuePair("phone_id", phoneId));
            nameValuePairs.add(new NameValuePair("imsi", encryptedImsi));
            nameValuePairs.add(new NameValuePair("msisdn", encryptedMsisdn));
            nameValuePairs.add(new NameValuePair("pin", PIN));
            nameValuePairs.add(new NameValuePair("userAcc", encryptedUserAcc));
            nameValuePairs.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            nameValuePairs.add(new NameValuePair("amount", String.valueOf(encAmount)));
            nameValuePairs.add(new NameValuePair("mno_code", ""));
            nameValuePairs.add(new NameValuePair("cardUID", encCardUid));
            nameValuePairs.add(new NameValuePair("merchantCategoryCodeFrom", encCategoryFrom));
            nameValuePairs.add(new NameValuePair("merchantCategoryCodeTo", encCategoryTo));
            nameValuePairs.add(new NameValuePair("minAmount", encMinAmount));
            nameValuePairs.add(new NameValuePair("maxAmount", encMaxAmount));
            nameValuePairs.add(new NameValuePair("cardScheme", encCardScheme));
            nameValuePairs.add(new NameValuePair("cardCurrency", encCardCurrency));
            nameValuePairs.add(new NameValuePair("country", encCountry));
            nameValuePairs.add(new NameValuePair("startDate", encStartDate));
            nameValuePairs.add(new NameValuePair("cardReason", encCardReason));
            nameValuePairs.add(new NameValuePair("catid", catid));
            // Reads settings through getters, while the other builders read the fields directly;
            // both must stay in step with the same settings object.
            nameValuePairs.add(new NameValuePair("dialcode", myapp.getSettings().reference));
            nameValuePairs.add(new NameValuePair("langcode", myapp.getSettings().language.trim()));
            nameValuePairs.add(new NameValuePair("trxk", trxk));
            nameValuePairs.add(new NameValuePair("branchCode", (String) myapp.getSettings().getAccountDetails().get("accBranch")));
            nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));
            nameValuePairs.add(new NameValuePair("paymethod", RequestContext.toHex(session.encrypt(String.valueOf(pMode)))));
            String output = ApiClient.post(nameValuePairs, myapp, svcCode).trim();
            return new JSONObject(output);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Builds and sends one request with a fixed zero amount and returns the parsed server reply.
     * If any step throws, the object from FieldUtils.errorAnswer() is returned instead, so callers never get null
     * and must check its content.
     */
    public static org.json.JSONObject sendCardAction(int payMethod, RequestContext context, MyApplication myApp, String svcCode, String phoneID, String imsi, String msisdn, String userAcc, String pin, String RecipientAcct, String trxk, String cardUID) {
        org.json.JSONObject responseObj = FieldUtils.errorAnswer();
        try {
            Secrets secrets = new Secrets();
            String appId = secrets.getSecretId();
            String appPass = secrets.getSecretKey();

            String encryptedMobile = null;
            String encryptedUserAcc = null;
            String encryptedImsi = null;
            String encryptedRecipientAcct = null;

            // Other pay methods send the PIN, user account and recipient through a new
            // RequestContext(myApp), but the phone fields through the caller's context. The two sides
            // must not be swapped.
            if (payMethod == 2) {
                // This pay method sends the account and PIN as given and zero placeholders for the phone fields
                encryptedRecipientAcct = RequestContext.toHex(context.encrypt(RecipientAcct));
                encryptedMobile = RequestContext.toHex(context.encrypt("0"));
                encryptedImsi = RequestContext.toHex(context.encrypt("0"));
                encryptedUserAcc = userAcc;

            } else {

                RequestContext masterContext = new RequestContext(myApp);
                // The pin parameter is overwritten with its encoded form. Only this value is
                // posted afterwards, never the plain one.
                pin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encryptedRecipientAcct = RequestContext.toHex(masterContext.encrypt(RecipientAcct));
                encryptedMobile = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
            }

            // The amount is always String.valueOf(0.00), which is "0.0", encoded like the other
            // fields.
            String amount = RequestContext.toHex(context.encrypt(String.valueOf((0.00))));


            // String.valueOf turns a null cardUID into the text "null", which is then encoded and
            // sent.
            String encryptedCardUID = RequestContext.toHex(context.encrypt(String.valueOf(cardUID)));


            String encryptedCatId = RequestContext.toHex(context.encrypt(String.valueOf(1)));

            // The capacity of 2 is only a starting size. The list grows to hold every field added
            // below.
            List<NameValuePair> dataToPost = new ArrayList<NameValuePair>(2);
            dataToPost.add(new NameValuePair("app_id", appId));
            dataToPost.add(new NameValuePair("app_pass", appPass));
            dataToPost.add(new NameValuePair("svc_code", svcCode));
            dataToPost.add(new NameValuePair("phone_id", phoneID));
            dataToPost.add(new NameValuePair("imsi", encryptedImsi));
            dataToPost.add(new NameValuePair("msisdn", encryptedMobile));
            dataToPost.add(new NameValuePair("pin", pin));
            dataToPost.add(new NameValuePair("userAcc", encryptedUserAcc));
            dataToPost.add(new NameValuePair("recipientAcc", encryptedRecipientAcct));
            dataToPost.add(new NameValuePair("amount", String.valueOf(amount)));
            dataToPost.add(new NameValuePair("mno_code", ""));
            dataToPost.add(new NameValuePair("cardUID", encryptedCardUID));

            dataToPost.add(new NameValuePair("catid", encryptedCatId));
            dataToPost.add(new NameValuePair("dialcode", myApp.settings.reference));
            // A null languageCode throws here. The catch below then returns the default object
            // without sending anything.
            dataToPost.add(new NameValuePair("langcode", myApp.settings.language.trim()));
            dataToPost.add(new NameValuePair("trxk", trxk));
            // branchCodes.get returns null when there is no "accBranch" entry, and that null is
            // posted as the value.
            dataToPost.add(new NameValuePair("branchCode", (String) myApp.settings.accountDetails.get("accBranch")));
            dataToPost.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            dataToPost.add(new NameValuePair("svc_auth_ref", ""));

            String encryptedPaymethod = RequestContext.toHex(context.encrypt(String.valueOf(payMethod)));

            dataToPost.add(new NameValuePair("paymethod", encryptedPaymethod));

            String httpResponse = "";
            httpResponse = ApiClient.post(dataToPost, myApp, svcCode);
            // A null reply throws here and ends in the catch. Leading and trailing whitespace is
            // removed so that it cannot break JSON parsing.
            httpResponse = httpResponse.trim();

            responseObj = new org.json.JSONObject(httpResponse);
        } catch (JSONException jsoe) {
            jsoe.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return responseObj;
    }

    /**
     * Same flow as sendCardAction, plus a real amount, card details and an optional auth code. Each card field
     * is encoded separately with context.
     */
    public static org.json.JSONObject createCard(RequestContext context, MyApplication myApp, String svcCode, String phoneID, String imsi, String msisdn, String userAcc, String pin, String RecipientAcct, double amount, String trxk, String svcAuthRef, String svcAuthCode, int payMethod, String cardSchemeType, String cardCurrency, String card_Scheme, String cardCustomerID, String cardOutletID, String card_CardType, String card_LinkAccount) {
        org.json.JSONObject responseObj = FieldUtils.errorAnswer();
        try {
            Secrets secrets = new Secrets();
            String appId = secrets.getSecretId();
            String appPass = secrets.getSecretKey();

            String encryptedMobile = null;
            String encryptedUserAcc = null;
            String encryptedImsi = null;
            String encryptedRecipientAcct = null;

            if (payMethod == 2) {
                // This pay method sends the account and PIN as given and zero placeholders for the phone fields
                encryptedRecipientAcct = RequestContext.toHex(context.encrypt(RecipientAcct));
                encryptedMobile = RequestContext.toHex(context.encrypt("0"));
                encryptedImsi = RequestContext.toHex(context.encrypt("0"));
                encryptedUserAcc = userAcc;

            } else {

                RequestContext masterContext = new RequestContext(myApp);
                pin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encryptedRecipientAcct = RequestContext.toHex(masterContext.encrypt(RecipientAcct));
                encryptedMobile = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
            }

            // The amount is sent as Java's double text: 1500 becomes "1500.0", and 10000000
            // becomes "1.0E7".
            String encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(amount)));
            String encryptedCardSchemeType = RequestContext.toHex(context.encrypt(String.valueOf(cardSchemeType)));
            String encryptedCardCurrencyType = RequestContext.toHex(context.encrypt(String.valueOf(cardCurrency)));
            String encryptedCardScheme = RequestContext.toHex(context.encrypt(String.valueOf(card_Scheme)));
            String encryptedCardCustomerID = RequestContext.toHex(context.encrypt(String.valueOf(cardCustomerID)));
            String encryptedCardOutletID = RequestContext.toHex(context.encrypt(String.valueOf(cardOutletID)));
            String encryptedCardType = RequestContext.toHex(context.encrypt(String.valueOf(card_CardType)));
            String encryptedCardLinkAccount = RequestContext.toHex(context.encrypt(String.valueOf(card_LinkAccount)));


            String encryptedCatId = RequestContext.toHex(context.encrypt(String.valueOf(1)));

            List<NameValuePair> dataToPost = new ArrayList<NameValuePair>(2);
            dataToPost.add(new NameValuePair("app_id", appId));
            dataToPost.add(new NameValuePair("app_pass", appPass));
            dataToPost.add(new NameValuePair("svc_code", svcCode));
            dataToPost.add(new NameValuePair("phone_id", phoneID));
            dataToPost.add(new NameValuePair("imsi", encryptedImsi));
            dataToPost.add(new NameValuePair("msisdn", encryptedMobile));
            dataToPost.add(new NameValuePair("pin", pin));
            dataToPost.add(new NameValuePair("userAcc", encryptedUserAcc));
            dataToPost.add(new NameValuePair("recipientAcc", encryptedRecipientAcct));
            dataToPost.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            dataToPost.add(new NameValuePair("mno_code", ""));

            dataToPost.add(new NameValuePair("cardSchemeType", encryptedCardSchemeType));
            dataToPost.add(new NameValuePair("cardCurrency", encryptedCardCurrencyType));
            dataToPost.add(new NameValuePair("cardScheme", encryptedCardScheme));
            dataToPost.add(new NameValuePair("cardCustomerID", encryptedCardCustomerID));
            // The outlet id goes out under the key "cardBranch".
            dataToPost.add(new NameValuePair("cardBranch", encryptedCardOutletID));
            dataToPost.add(new NameValuePair("cardLinkAccount", encryptedCardLinkAccount));
            dataToPost.add(new NameValuePair("cardType", encryptedCardType));


            dataToPost.add(new NameValuePair("catid", encryptedCatId));
            dataToPost.add(new NameValuePair("dialcode", myApp.settings.reference));
            dataToPost.add(new NameValuePair("langcode", myApp.settings.language.trim()));
            dataToPost.add(new NameValuePair("trxk", trxk));
            dataToPost.add(new NameValuePair("branchCode", (String) myApp.settings.accountDetails.get("accBranch")));
            dataToPost.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            dataToPost.add(new NameValuePair("svc_auth_ref", svcAuthRef));

            // A null svcAuthCode throws here and returns the default object. An empty one leaves
            // the field out of the request entirely.
            if (!svcAuthCode.equals("")) {
                dataToPost.add(new NameValuePair("svc_auth_code", RequestContext.toHex(context.encrypt(svcAuthCode))));
            }
            String encryptedPaymethod = RequestContext.toHex(context.encrypt(String.valueOf(payMethod)));

            dataToPost.add(new NameValuePair("paymethod", encryptedPaymethod));

            String httpResponse = "";
            httpResponse = ApiClient.post(dataToPost, myApp, svcCode);
            httpResponse = httpResponse.trim();

            responseObj = new org.json.JSONObject(httpResponse);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObj;
    }

    /**
     * Same flow as createCard, but carries an e-mail, a date range and a quote id instead of card data.
     * The dates are sent as given, encoded but not reformatted.
     */
    public static org.json.JSONObject buyInsurancePolicy(double amount, int payMethod, RequestContext context, MyApplication myApp, String svcCode, String phoneID, String imsi, String msisdn, String userAcc, String pin, String RecipientAcct, String trxk, String svcAuthRef, String svcAuthCode, String startDate, String endDate, String quoteID, String eMail) {
        org.json.JSONObject responseObj = FieldUtils.errorAnswer();
        try {
            Secrets secrets = new Secrets();
            String appId = secrets.getSecretId();
            String appPass = secrets.getSecretKey();

            String encryptedMobile = null;
            String encryptedUserAcc = null;
            String encryptedImsi = null;
            String encryptedRecipientAcct = null;

            if (payMethod == 2) {
                // This pay method sends the account and PIN as given and zero placeholders for the phone fields
                encryptedRecipientAcct = RequestContext.toHex(context.encrypt(RecipientAcct));
                encryptedMobile = RequestContext.toHex(context.encrypt("0"));
                encryptedImsi = RequestContext.toHex(context.encrypt("0"));
                encryptedUserAcc = userAcc;

            } else {

                RequestContext masterContext = new RequestContext(myApp);
                pin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encryptedRecipientAcct = RequestContext.toHex(masterContext.encrypt(RecipientAcct));
                encryptedMobile = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
            }

            String encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(amount)));


            String encryptedEMail = RequestContext.toHex(context.encrypt(String.valueOf(eMail)));
            // end_date is added before from_date. Both values are passed through unchanged apart
            // from encoding.
            String encryptedEndDate = RequestContext.toHex(context.encrypt(String.valueOf(endDate)));
            String encryptedStartDate = RequestContext.toHex(context.encrypt(String.valueOf(startDate)));
            String encryptedQuoteID = RequestContext.toHex(context.encrypt(String.valueOf(quoteID)));


            String encryptedCatId = RequestContext.toHex(context.encrypt(String.valueOf(1)));

            List<NameValuePair> dataToPost = new ArrayList<NameValuePair>(2);
            dataToPost.add(new NameValuePair("app_id", appId));
            dataToPost.add(new NameValuePair("app_pass", appPass));
            dataToPost.add(new NameValuePair("svc_code", svcCode));
            dataToPost.add(new NameValuePair("phone_id", phoneID));
            dataToPost.add(new NameValuePair("imsi", encryptedImsi));
            dataToPost.add(new NameValuePair("msisdn", encryptedMobile));
            dataToPost.add(new NameValuePair("pin", pin));
            dataToPost.add(new NameValuePair("userAcc", encryptedUserAcc));
            dataToPost.add(new NameValuePair("recipientAcc", encryptedRecipientAcct));
            dataToPost.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            dataToPost.add(new NameValuePair("mno_code", ""));

            dataToPost.add(new NameValuePair("email", encryptedEMail));
            dataToPost.add(new NameValuePair("end_date", encryptedEndDate));
            dataToPost.add(new NameValuePair("from_date", encryptedStartDate));
            dataToPost.add(new NameValuePair("quote_id", encryptedQuoteID));


            dataToPost.add(new NameValuePair("catid", encryptedCatId));
            dataToPost.add(new NameValuePair("dialcode", myApp.settings.reference));
            dataToPost.add(new NameValuePair("langcode", myApp.settings.language.trim()));
            dataToPost.add(new NameValuePair("trxk", trxk));
            dataToPost.add(new NameValuePair("branchCode", (String) myApp.settings.accountDetails.get("accBranch")));
            dataToPost.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            dataToPost.add(new NameValuePair("svc_auth_ref", svcAuthRef));

            if (!svcAuthCode.equals("")) {
                dataToPost.add(new NameValuePair("svc_auth_code", RequestContext.toHex(context.encrypt(svcAuthCode))));
            }
            String encryptedPaymethod = RequestContext.toHex(context.encrypt(String.valueOf(payMethod)));

            dataToPost.add(new NameValuePair("paymethod", encryptedPaymethod));

            String httpResponse = "";
            httpResponse = ApiClient.post(dataToPost, myApp, svcCode);
            httpResponse = httpResponse.trim();

            responseObj = new org.json.JSONObject(httpResponse);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObj;
    }

    /**
     * In this variant, pay method 2 sends the real msisdn and imsi, not zero placeholders. Every
     * exception is swallowed without logging, and the FieldUtils.errorAnswer() default is returned.
     */
    public static org.json.JSONObject sendServiceRequest(double amount, int payMethod, RequestContext context, MyApplication myApp, String svcCode, String phoneID, String imsi, String msisdn, String userAcc, String pin, String RecipientAcct, String trxk) {
        org.json.JSONObject responseObj = FieldUtils.errorAnswer();
        try {
            Secrets secrets = new Secrets();
            String appId = secrets.getSecretId();
            String appPass = secrets.getSecretKey();

            String encryptedMobile = null;
            String encryptedUserAcc = null;
            String encryptedImsi = null;
            String encryptedRecipientAcct = null;

            if (payMethod == 2) {
                encryptedRecipientAcct = RequestContext.toHex(context.encrypt(RecipientAcct));
                encryptedMobile = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
                encryptedUserAcc = userAcc;

            } else {
                RequestContext masterContext = new RequestContext(myApp);
                pin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encryptedRecipientAcct = RequestContext.toHex(masterContext.encrypt(RecipientAcct));
                encryptedMobile = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
            }

            String encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(amount)));


            String encryptedCatId = RequestContext.toHex(context.encrypt(String.valueOf(1)));

            List<NameValuePair> dataToPost = new ArrayList<NameValuePair>(2);
            dataToPost.add(new NameValuePair("app_id", appId));
            dataToPost.add(new NameValuePair("app_pass", appPass));
            dataToPost.add(new NameValuePair("svc_code", svcCode));
            dataToPost.add(new NameValuePair("phone_id", phoneID));
            dataToPost.add(new NameValuePair("imsi", encryptedImsi));
            dataToPost.add(new NameValuePair("msisdn", encryptedMobile));
            dataToPost.add(new NameValuePair("pin", pin));
            dataToPost.add(new NameValuePair("platform", String.valueOf(1)));
            dataToPost.add(new NameValuePair("userAcc", encryptedUserAcc));
            dataToPost.add(new NameValuePair("recipientAcc", encryptedRecipientAcct));
            // The currency is fixed as "KES", and platform and product are fixed as "1", sent
            // without encoding.
            dataToPost.add(new NameValuePair("currency", "KES"));
            // authplatform comes from AppUtils.getAuthPlatform(myApp) on every call.
            dataToPost.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(myApp))));
            dataToPost.add(new NameValuePair("product", String.valueOf(1)));
            dataToPost.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            dataToPost.add(new NameValuePair("mno_code", ""));
            dataToPost.add(new NameValuePair("catid", encryptedCatId));
            dataToPost.add(new NameValuePair("dialcode", myApp.settings.reference));
            dataToPost.add(new NameValuePair("langcode", myApp.settings.language.trim()));
            dataToPost.add(new NameValuePair("trxk", trxk));
            dataToPost.add(new NameValuePair("branchCode", (String) myApp.settings.accountDetails.get("accBranch")));
            dataToPost.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            dataToPost.add(new NameValuePair("svc_auth_ref", ""));

            String encryptedPaymethod = RequestContext.toHex(context.encrypt(String.valueOf(payMethod)));

            // This request names the key "payMethod" with a capital M, while the other methods
            // here use "paymethod".
            dataToPost.add(new NameValuePair("payMethod", encryptedPaymethod));

            String httpResponse = "";
            httpResponse = ApiClient.post(dataToPost, myApp, svcCode);
            httpResponse = httpResponse.trim();

            responseObj = new org.json.JSONObject(httpResponse);
        } catch (Exception e) {

        }
        return responseObj;
    }

    /**
     * Sends a DELETEBEN request and returns the server's "status". Nothing here is caught, so a
     * JSON error or a missing "status" key propagates to the caller.
     */
    public static int deleteBeneficiary(FragmentActivity activity, MyApplication myApp, long ext, String recipientAccount, String extraInfo, int billSource, long billerID, String acctRef, String benName, String payBillNumber, String payBillName) throws org.json.JSONException, IOException {
        Secrets secrets = new Secrets();
        String appId = secrets.getSecretId();
        String appPass = secrets.getSecretKey();
        String imsi = AppUtils.getSubscriberId(activity, myApp);
        String phoneID = DeviceInfo.installationId(activity);
        String msisdn = myApp.settings.accountNumber;
        // The PIN is always the fixed value "0" for this request, encoded below with ctx.
        String pin = "0";

        RequestContext ctx = new RequestContext(myApp);
        // Two contexts are used: the one built with 0 encodes the imsi, the msisdn, the amount and
        // trxk, while ctx encodes the account, the PIN and the recipient. Keep each field with its
        // context.
        RequestContext sessionContext = new RequestContext(myApp, 0);
        imsi = RequestContext.toHex(sessionContext.encrypt(imsi));
        msisdn = RequestContext.toHex(sessionContext.encrypt(msisdn));

        // The user account and the msisdn both come from settings.accountNumber, each encoded with
        // a different context.
        String userAcc = RequestContext.toHex(ctx.encrypt(myApp.settings.accountNumber));
        pin = RequestContext.toHex(ctx.encrypt(pin));
        // The amount is always 0, formatted and encoded by FieldUtils.encryptNumber with sessionContext.
        String amount = FieldUtils.encryptNumber(0, sessionContext);
        String recipientAcc = RequestContext.toHex(ctx.encrypt(recipientAccount));

        List<NameValuePair> dataToPost = new ArrayList<NameValuePair>(2);
        dataToPost.add(new NameValuePair("app_id", appId));
        dataToPost.add(new NameValuePair("app_pass", appPass));
        // The service code is written both here and in the post call below. The two must
        // match.
        dataToPost.add(new NameValuePair("svc_code", "DELETEBEN"));
        dataToPost.add(new NameValuePair("phone_id", phoneID));
        dataToPost.add(new NameValuePair("imsi", imsi));
        dataToPost.add(new NameValuePair("msisdn", msisdn));
        dataToPost.add(new NameValuePair("pin", pin));
        dataToPost.add(new NameValuePair("userAcc", userAcc));
        dataToPost.add(new NameValuePair("recipientAcc", recipientAcc));
        dataToPost.add(new NameValuePair("amount", amount));
        dataToPost.add(new NameValuePair("dialcode", myApp.settings.reference));
        dataToPost.add(new NameValuePair("langcode", myApp.settings.language.trim()));
        // ext, extraInfo, the biller and beneficiary fields are sent as plain text without encoding.
        dataToPost.add(new NameValuePair("extra", String.valueOf(ext)));
        dataToPost.add(new NameValuePair("extra2", extraInfo));
        dataToPost.add(new NameValuePair("billschedule", String.valueOf(1)));
        dataToPost.add(new NameValuePair("trxk", AppUtils.getRequestToken(sessionContext)));
        dataToPost.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
        dataToPost.add(new NameValuePair("type", String.valueOf(billSource)));
        dataToPost.add(new NameValuePair("billerid", String.valueOf(billerID)));
        dataToPost.add(new NameValuePair("accountref", acctRef));
        dataToPost.add(new NameValuePair("service", "1"));
        dataToPost.add(new NameValuePair("beneficiaryname", benName));
        dataToPost.add(new NameValuePair("paybillnumber", payBillNumber));
        dataToPost.add(new NameValuePair("paybillname", payBillName));


        String httpResponse = "";
        httpResponse = ApiClient.post(dataToPost, myApp, "DELETEBEN");

        httpResponse = httpResponse.trim();

        org.json.JSONObject jsonDelBen = new org.json.JSONObject(httpResponse);
        int status = jsonDelBen.getInt("status");
        return status;

    }

    /**
     * Builds a CALCCUSTLNRT request for a loan calculation. Unlike the other methods, the fallback
     * here is an empty JSONObject.
     */
    public static org.json.JSONObject calculateCheckOffLoan(RequestContext context, MyApplication myApp, String phoneID, String imsi, String msisdn, String userAcc, String pin, String acctNo, double amount, String trxk, int payMethod, String totalLoanAmount, String loanBalanceAmount, String refinancedAmount, String loanPurpose, String isFound) {


        org.json.JSONObject responseObj = new org.json.JSONObject();
        Secrets secrets = new Secrets();

        String appId = secrets.getSecretId();
        String appPass = secrets.getSecretKey();
        String svcCode = "CALCCUSTLNRT";

        String encryptedMobile = null;
        String encryptedUserAcc = null;
        String encryptedImsi = null;
        String encryptedRecipientAcct = null;

        // This call runs outside the try block, so anything it throws reaches the caller and no
        // request is sent.
        AppUtils.installHostnameVerifier();

        try {
            if (payMethod == 2) {
                // This pay method sends the account and PIN as given and zero placeholders for the phone fields
                encryptedRecipientAcct = RequestContext.toHex(context.encrypt(acctNo));
                encryptedMobile = RequestContext.toHex(context.encrypt("0"));
                encryptedImsi = RequestContext.toHex(context.encrypt("0"));
                encryptedUserAcc = userAcc;
            } else {
                RequestContext masterContext = new RequestContext(myApp);
                pin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encryptedRecipientAcct = RequestContext.toHex(masterContext.encrypt(acctNo));
                encryptedMobile = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
            }


            String encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(amount)));

            String encryptedCatId = RequestContext.toHex(context.encrypt(String.valueOf(1)));

            List<NameValuePair> dataToPost = new ArrayList<NameValuePair>(2);

            dataToPost.add(new NameValuePair("app_id", appId));
            dataToPost.add(new NameValuePair("app_pass", appPass));
            dataToPost.add(new NameValuePair("svc_code", svcCode));

            dataToPost.add(new NameValuePair("phone_id", phoneID));
            dataToPost.add(new NameValuePair("imsi", encryptedImsi));
            dataToPost.add(new NameValuePair("msisdn", encryptedMobile));
            dataToPost.add(new NameValuePair("pin", pin));

            dataToPost.add(new NameValuePair("userAcc", encryptedUserAcc));
            dataToPost.add(new NameValuePair("recipientAcc", encryptedRecipientAcct));
            dataToPost.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            dataToPost.add(new NameValuePair("mno_code", ""));

            // These loan fields are passed through as given, without encoding.
            dataToPost.add(new NameValuePair("existingLoanBalance", loanBalanceAmount));
            dataToPost.add(new NameValuePair("refinanceDetails", refinancedAmount));

            dataToPost.add(new NameValuePair("serviceSubCategory", loanPurpose));
            // isFound is sent under the key "minorServiceVersion", and loanPurpose under
            // "serviceSubCategory".
            dataToPost.add(new NameValuePair("minorServiceVersion", isFound));

            dataToPost.add(new NameValuePair("catid", encryptedCatId));
            dataToPost.add(new NameValuePair("dialcode", myApp.settings.reference));
            dataToPost.add(new NameValuePair("langcode", myApp.settings.language.trim()));
            dataToPost.add(new NameValuePair("trxk", trxk));
            // totalLoanAmount is posted under the key "period", not under "amount". The double
            // amount goes in "amount".
            dataToPost.add(new NameValuePair("period", totalLoanAmount));
            dataToPost.add(new NameValuePair("branchCode", (String) myApp.settings.accountDetails.get("accBranch")));
            dataToPost.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            dataToPost.add(new NameValuePair("svc_auth_ref", ""));

            String encryptedPaymethod = RequestContext.toHex(context.encrypt(String.valueOf(payMethod)));

            dataToPost.add(new NameValuePair("paymethod", encryptedPaymethod));

            String httpResponse = "";
            httpResponse = ApiClient.post(dataToPost, myApp, svcCode);
            httpResponse = httpResponse.trim();

            // A reply that is not valid JSON leaves responseObj as the empty object.
            responseObj = new org.json.JSONObject(httpResponse);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObj;
    }

    /*
     * Static builders that each assemble a name/value parameter list with encrypted fields for one
     * service code, send it through ApiClient, and parse the reply as JSON.
     */
    /**
     * Sends a DELETEBENTILL request. The beneficiary and biller details go in plain text, except
     * recipientAcc, which is encrypted, and the method returns the integer status from the JSON
     * reply.
     */
    public static int deleteSavedTill(FragmentActivity activity,MyApplication app,long extra,String recipientAcc,String extra2,int billtype,long billerid,String accountref,String beneficiaryName,String payBillnumber,String paybillname)
    {
        try{
            JSONObject response;
            Secrets secrets=new Secrets();
            String imsi=AppUtils.getSubscriberId(activity,app);

            String phone_id= DeviceInfo.installationId(activity);
            // The stored msisdn is sent twice, once encrypted as msisdn and once as userAcc, each
            // with a different helper.
            String accountNumber=app.settings.accountNumber;
            RequestContext masterContext=new RequestContext(app);
            // Two helpers are in use: sessionContext, built with the extra 0 argument, encrypts imsi and
            // msisdn, while masterContext encrypts the account, pin and recipient. Each field must keep its
            // helper to match what the server expects.
            RequestContext sessionContext=new RequestContext(app,0);
            String dto_imsi=RequestContext.toHex(sessionContext.encrypt(imsi));
            String dto_msisdn=RequestContext.toHex(sessionContext.encrypt(accountNumber));
            String dto_userAcc=RequestContext.toHex(masterContext.encrypt(accountNumber));

            // The pin field is filled with an encrypted "0" instead of a user pin, so this request
            // never asks for the user's pin.
            String dto_pin=RequestContext.toHex(masterContext.encrypt("0"));
            String dto_svc_code="DELETEBENTILL";
            String dto_amount= FieldUtils.encryptNumber(0, sessionContext);

            String dto_recipientAcc=RequestContext.toHex(masterContext.encrypt(recipientAcc));

            ArrayList<NameValuePair> param=new ArrayList<>(2);
            param.add(new NameValuePair("app_id", secrets.getSecretId()));
            param.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            param.add(new NameValuePair("svc_code", dto_svc_code));
            param.add(new NameValuePair("phone_id", phone_id));
            param.add(new NameValuePair("imsi", dto_imsi));
            param.add(new NameValuePair("msisdn", dto_msisdn));
            param.add(new NameValuePair("pin",dto_pin ));
            param.add(new NameValuePair("userAcc", dto_userAcc));
            param.add(new NameValuePair("recipientAcc", dto_recipientAcc));
            param.add(new NameValuePair("amount",dto_amount));
            param.add(new NameValuePair("dialcode", app.settings.reference));
            param.add(new NameValuePair("langcode", app.settings.language.trim()));
            param.add(new NameValuePair("extra",String.valueOf(extra)));
            param.add(new NameValuePair("extra2", extra2));
            // billschedule is always sent as 1 by this request.
            param.add(new NameValuePair("billschedule", String.valueOf(1)));
            param.add(new NameValuePair("trxk", AppUtils.getRequestToken(sessionContext)));
            param.add(new NameValuePair("release",String.valueOf(HomeActivity.defaultLevel)));
            param.add(new NameValuePair("type", String.valueOf(billtype)));
            param.add(new NameValuePair("billerid", String.valueOf(billerid)));
            param.add(new NameValuePair("accountref", accountref));
            param.add(new NameValuePair("service", "1"));
            param.add(new NameValuePair("beneficiaryname", beneficiaryName));
            param.add(new NameValuePair("paybillnumber", payBillnumber));
            param.add(new NameValuePair("paybillname", paybillname));
            // Before parsing, the reply is trimmed so that leading or trailing whitespace does not
            // break the JSON parse.
            String responseText=ApiClient.post(param,app, "DELETEBEN").trim();

            int status=0;
            response=new JSONObject(responseText);
            // The status field is required; if the reply lacks it or it is not numeric, getInt
            // throws, and the catch below passes that on.
            status=response.getInt("status");

            return status;
        }
        catch (Throwable thrown)
        {
            // Every Throwable, checked or not, goes through rethrowUnchecked, so this method declares no
            // checked exceptions yet can still fail with whatever the send or the parse threw.
            throw rethrowUnchecked(thrown);
        }
    }
    /**
     * Sends the PCP request with the old pin and the new pin. Any type other than 2 is reported as
     * authplatform 1. The JSONException from parsing reaches the caller.
     */
    public static JSONObject changePin(int type, RequestContext helper, MyApplication app, String phoneId, String imsi, String phoneNumber, String oldPin, String newPin, String dialCode,String auth_ref,String auth_code)
            throws JSONException, IOException
    {
        RequestContext masterContext=new RequestContext(app);
        Secrets secrets=new Secrets();
        // Example: type 2 gives authplatform 2, while type 1, 3 or 0 all give 1.
        int platform=type==2?2:1;


        String dto_imsi=RequestContext.toHex(helper.encrypt(imsi));
        String dto_msisdn=RequestContext.toHex(helper.encrypt(phoneNumber));
        // The old pin is encrypted with the application helper and the new pin with the passed-in
        // helper, so the two pins are sent under different helpers.
        String dto_pin=RequestContext.toHex(masterContext.encrypt(oldPin));
        String dto_newPin=RequestContext.toHex(helper.encrypt(newPin));
        String dto_userAcc=RequestContext.toHex(masterContext.encrypt(phoneNumber));
        String dto_recipientAcc=RequestContext.toHex(masterContext.encrypt(phoneNumber));
        // amount is the encrypted string "0", while fetchInsuranceProductTypes and fetchNonMotorProducts encrypt "0.0"; the server gets
        // different plain text depending on the request.
        String dto_amount=RequestContext.toHex(helper.encrypt(String.valueOf(0)));
        AppUtils.installHostnameVerifier();

        ArrayList<NameValuePair> params=new ArrayList<>(2);
        params.add(new NameValuePair("app_id",secrets.getSecretId()));
        params.add(new NameValuePair("app_pass",secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code","PCP"));
        params.add(new NameValuePair("product",String.valueOf(type)));
        params.add(new NameValuePair("authplatform",String.valueOf(platform)));
        params.add(new NameValuePair("phone_id",phoneId));
        params.add(new NameValuePair("imsi",dto_imsi));
        params.add(new NameValuePair("msisdn",dto_msisdn));
        params.add(new NameValuePair("pin",dto_pin));
        params.add(new NameValuePair("newPin",dto_newPin));
        params.add(new NameValuePair("act_code",""));
        params.add(new NameValuePair("userAcc", dto_userAcc));
        params.add(new NameValuePair("recipientAcc",dto_recipientAcc));
        params.add(new NameValuePair("amount", String.valueOf(dto_amount)));
        params.add(new NameValuePair("dialcode", dialCode));
        params.add(new NameValuePair("langcode", app.settings.language.trim()));
        params.add(new NameValuePair("trxk",AppUtils.getRequestToken(helper)));
        params.add(new NameValuePair("release",String.valueOf(HomeActivity.defaultLevel)));
        // trxk is added a second time, computed again from the same helper; the list keeps both
        // entries in order and nothing here removes either one.
        params.add(new NameValuePair("trxk",AppUtils.getRequestToken(helper)));
        params.add(new NameValuePair("svc_auth_ref",auth_ref));
        // The auth code is encrypted and sent only when it is non-empty; an empty code leaves the
        // svc_auth_code field out of the request altogether.
        if(!auth_code.equals(""))
            params.add(new NameValuePair("svc_auth_code",RequestContext.toHex(helper.encrypt(auth_code))));
        String responseText= ApiClient.post(params, app, "PCP").trim();
        JSONObject response=new JSONObject(responseText);
        return response;
    }
    /**
     * Sends the request named by serviceCode with a zero amount. currency is sent as currency, email
     * as email, and category_id under the key category_id.
     */
    public static JSONObject fetchInsuranceProductTypes(int payMethod,RequestContext helper,MyApplication app,String serviceCode,String phoneId,String imsi,String msisdn,String account,String pin,String recipientAcc,String trxk,String currency,String email,String category_id)
    {
        String response="";
        JSONObject jsonObject = FieldUtils.errorAnswer();
        try
        {

            Secrets secrets=new Secrets();
            String dto_imsi,dto_pin,dto_userAcc,dto_recipientAcc,dto_msisdn;
            // Pay method 2 encrypts recipient, msisdn and imsi with the caller's helper and sends
            // pin and account exactly as passed in; the caller must already have prepared those
            // two values for that method.
            if(payMethod==2)
            {
                RequestContext callerContext=helper;
                dto_recipientAcc=RequestContext.toHex(callerContext.encrypt(recipientAcc));
                dto_msisdn=RequestContext.toHex(callerContext.encrypt(msisdn));
                dto_imsi=RequestContext.toHex(callerContext.encrypt(imsi));
                dto_pin=pin;
                dto_userAcc=account;

            }
            else{
                RequestContext masterContext=new RequestContext(app);
                dto_pin=RequestContext.toHex(masterContext.encrypt(pin));
                dto_userAcc=RequestContext.toHex(masterContext.encrypt(account));
                dto_recipientAcc=RequestContext.toHex(masterContext.encrypt(recipientAcc));
                dto_msisdn=RequestContext.toHex(helper.encrypt(msisdn));
                dto_imsi=RequestContext.toHex(helper.encrypt(imsi));
            }
            // String.valueOf(0.0) yields "0.0", and that text is what gets encrypted as the
            // amount.
            String dto_amount=RequestContext.toHex(helper.encrypt(String.valueOf(0.0)));
            String dto_currency=RequestContext.toHex(helper.encrypt(currency));
            String dto_email=RequestContext.toHex(helper.encrypt(String.valueOf(email)));
            String dto_category_id=RequestContext.toHex(helper.encrypt(String.valueOf(category_id)));
            String dto_catid=RequestContext.toHex(helper.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> params=new ArrayList<>(2);
            params.add(new NameValuePair("app_id",secrets.getSecretId()));
            params.add(new NameValuePair("app_pass",secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code",serviceCode));
            // phone_id is filled from the parameter named phoneId.
            params.add(new NameValuePair("phone_id",phoneId));
            params.add(new NameValuePair("imsi", dto_imsi));
            params.add(new NameValuePair("msisdn", dto_msisdn));
            params.add(new NameValuePair("pin", dto_pin));
            params.add(new NameValuePair("platform", String.valueOf(1)));
            params.add(new NameValuePair("userAcc", dto_userAcc));
            params.add(new NameValuePair("recipientAcc",dto_recipientAcc));
            params.add(new NameValuePair("currency",  dto_currency));
            params.add(new NameValuePair("authplatform",String.valueOf(AppUtils.getAuthPlatform(app))));
            params.add(new NameValuePair("email",dto_email));
            params.add(new NameValuePair("category_id",dto_category_id));
            params.add(new NameValuePair("product",String.valueOf(1)));
            params.add(new NameValuePair("amount",String.valueOf(dto_amount)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", dto_catid));
            params.add(new NameValuePair("dialcode", app.settings.reference));
            params.add(new NameValuePair("langcode", app.settings.language.trim()));
            params.add(new NameValuePair("trxk",trxk));
            // branchCode comes from the stored account info and is null when "accBranch" is
            // absent.
            params.add(new NameValuePair("branchCode",(String) app.settings.accountDetails.get("accBranch")));
            params.add(new NameValuePair("release",String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref",""));

            // The pay method number itself is encrypted and sent, so the server receives the same
            // value that picked the branch above.
            String dto_payMethod=RequestContext.toHex(helper.encrypt(String.valueOf(payMethod)));
            params.add(new NameValuePair("payMethod",dto_payMethod));
            response= ApiClient.post(params, app, serviceCode).trim();
            // If sending or parsing fails, jsonObject keeps the object created before the try
            // block, so callers always get a non-null result and must inspect its content to
            // detect failure.
            jsonObject = new JSONObject(response);

        } catch (Exception e)
        {
            // any failure falls back to the default response object
        }
        return jsonObject;
    }
    /**
     * Identical to fetchInsuranceProductTypes except that category_id goes out under the key prod_type_id, and the two
     * failure kinds are caught and logged separately.
     */
    public static JSONObject fetchNonMotorProducts(int payMethod,RequestContext helper,MyApplication app,String serviceCode,String phoneId,String imsi,String msisdn,String account,String pin,String recipientAcc,String trxk,String currency,String email,String category_id)
    {
        String response="";
        JSONObject jsonObject = FieldUtils.errorAnswer();
        try
        {

            Secrets secrets=new Secrets();
            String dto_imsi,dto_pin,dto_userAcc,dto_recipientAcc,dto_msisdn;
            if(payMethod==2)
            {
                RequestContext callerContext=helper;
                dto_recipientAcc=RequestContext.toHex(callerContext.encrypt(recipientAcc));
                dto_msisdn=RequestContext.toHex(callerContext.encrypt(msisdn));
                dto_imsi=RequestContext.toHex(callerContext.encrypt(imsi));
                dto_pin=pin;
                dto_userAcc=account;

            }
            else{
                RequestContext masterContext=new RequestContext(app);
                dto_pin=RequestContext.toHex(masterContext.encrypt(pin));
                dto_userAcc=RequestContext.toHex(masterContext.encrypt(account));
                dto_recipientAcc=RequestContext.toHex(masterContext.encrypt(recipientAcc));
                dto_msisdn=RequestContext.toHex(helper.encrypt(msisdn));
                dto_imsi=RequestContext.toHex(helper.encrypt(imsi));
            }
            String dto_amount=RequestContext.toHex(helper.encrypt(String.valueOf(0.0)));
            String dto_currency=RequestContext.toHex(helper.encrypt(currency));
            String dto_email=RequestContext.toHex(helper.encrypt(String.valueOf(email)));
            String dto_category_id=RequestContext.toHex(helper.encrypt(String.valueOf(category_id)));
            String dto_catid=RequestContext.toHex(helper.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> params=new ArrayList<>(2);
            params.add(new NameValuePair("app_id",secrets.getSecretId()));
            params.add(new NameValuePair("app_pass",secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code",serviceCode));
            params.add(new NameValuePair("phone_id",phoneId));
            params.add(new NameValuePair("imsi", dto_imsi));
            params.add(new NameValuePair("msisdn", dto_msisdn));
            params.add(new NameValuePair("pin", dto_pin));
            params.add(new NameValuePair("platform", String.valueOf(1)));
            params.add(new NameValuePair("userAcc", dto_userAcc));
            params.add(new NameValuePair("recipientAcc",dto_recipientAcc));
            params.add(new NameValuePair("currency",  dto_currency));
            params.add(new NameValuePair("authplatform",String.valueOf(AppUtils.getAuthPlatform(app))));
            params.add(new NameValuePair("email",dto_email));
            params.add(new NameValuePair("prod_type_id",dto_category_id));
            params.add(new NameValuePair("product",String.valueOf(1)));
            params.add(new NameValuePair("amount",String.valueOf(dto_amount)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", dto_catid));
            params.add(new NameValuePair("dialcode", app.settings.reference));
            params.add(new NameValuePair("langcode", app.settings.language.trim()));
            params.add(new NameValuePair("trxk",trxk));
            params.add(new NameValuePair("branchCode",(String) app.settings.accountDetails.get("accBranch")));
            params.add(new NameValuePair("release",String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref",""));

            String dto_payMethod=RequestContext.toHex(helper.encrypt(String.valueOf(payMethod)));
            params.add(new NameValuePair("payMethod",dto_payMethod));
            response= ApiClient.post(params, app, serviceCode).trim();
            // A JSONException from parsing is logged and the pre-built object is returned
            // unchanged, so a malformed reply looks the same to the caller as a failed send.
            jsonObject = new JSONObject(response);

        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Sends a vehicle quote request. Every vehicle field is encrypted through String.valueOf, so a
     * null argument becomes the text "null". questions and coverages are sent as given, without
     * encryption.
     */
    public static JSONObject createMotorQuote(RequestContext helper,MyApplication app,
                                          String serviceCode,
                                          String phoneId,String imsi,String msisdn,String account,String pin,String recipientAcc,String trxk,
                                          int payMethod,String email,
            String productId,String carValue,String registrationPlate,
            String carModel,String carBrand,String policyExpiryDate,String yearOfManufacture,String vehicleUsage,String questions,String coverages)
    {
        String response="";
        JSONObject jsonObject = FieldUtils.errorAnswer();
        try
        {

            Secrets secrets=new Secrets();
            String dto_imsi,dto_pin,dto_userAcc,dto_recipientAcc,dto_msisdn;
            // payMethod plays the pay-method role here: a value of 2 passes pin and account through
            // unchanged, and any other value has them encrypted.
            if(payMethod==2)
            {
                RequestContext callerContext=helper;
                dto_recipientAcc=RequestContext.toHex(callerContext.encrypt(recipientAcc));
                dto_msisdn=RequestContext.toHex(callerContext.encrypt(msisdn));
                dto_imsi=RequestContext.toHex(callerContext.encrypt(imsi));
                dto_pin=pin;
                dto_userAcc=account;

            }
            else{
                RequestContext masterContext=new RequestContext(app);
                dto_pin=RequestContext.toHex(masterContext.encrypt(pin));
                dto_userAcc=RequestContext.toHex(masterContext.encrypt(account));
                dto_recipientAcc=RequestContext.toHex(masterContext.encrypt(recipientAcc));
                dto_msisdn=RequestContext.toHex(helper.encrypt(msisdn));
                dto_imsi=RequestContext.toHex(helper.encrypt(imsi));
            }
            String dto_amount=RequestContext.toHex(helper.encrypt(String.valueOf(0.0)));
            // Unlike fetchInsuranceProductTypes and fetchNonMotorProducts, the currency here is a fixed value and does not come from an
            // argument.
            String dto_currency=RequestContext.toHex(helper.encrypt("KES"));
            String dto_email=RequestContext.toHex(helper.encrypt(String.valueOf(email)));
            String dto_car_value=RequestContext.toHex(helper.encrypt(String.valueOf(carValue)));
            String dto_registration_plate=RequestContext.toHex(helper.encrypt(String.valueOf(registrationPlate)));
            String dto_car_model=RequestContext.toHex(helper.encrypt(String.valueOf(carModel)));
            String dto_car_brand=RequestContext.toHex(helper.encrypt(String.valueOf(carBrand)));
            String dto_current_policy_expiry_date=RequestContext.toHex(helper.encrypt(String.valueOf(policyExpiryDate)));
            String dto_year_of_manufacture=RequestContext.toHex(helper.encrypt(String.valueOf(yearOfManufacture)));
            String dto_vehicle_usage=RequestContext.toHex(helper.encrypt(String.valueOf(vehicleUsage)));
            String dto_product_id=RequestContext.toHex(helper.encrypt(String.valueOf(productId)));
            String dto_catid=RequestContext.toHex(helper.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> params=new ArrayList<>(2);
            params.add(new NameValuePair("app_id",secrets.getSecretId()));
            params.add(new NameValuePair("app_pass",secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code",serviceCode));
            params.add(new NameValuePair("phone_id",phoneId));
            params.add(new NameValuePair("imsi", dto_imsi));
            params.add(new NameValuePair("msisdn", dto_msisdn));
            params.add(new NameValuePair("pin", dto_pin));
            params.add(new NameValuePair("platform", String.valueOf(1)));
            params.add(new NameValuePair("userAcc", dto_userAcc));
            params.add(new NameValuePair("recipientAcc",dto_recipientAcc));
            params.add(new NameValuePair("currency",  dto_currency));
            params.add(new NameValuePair("authplatform",String.valueOf(AppUtils.getAuthPlatform(app))));
            params.add(new NameValuePair("questions", questions));
            params.add(new NameValuePair("email",dto_email));
            params.add(new NameValuePair("product_id",dto_product_id));
            params.add(new NameValuePair("coverages", coverages));
            params.add(new NameValuePair("car_value", dto_car_value));
            params.add(new NameValuePair("car_model", dto_car_model));
            params.add(new NameValuePair("car_brand",  dto_car_brand));
            params.add(new NameValuePair("current_policy_expiry_date", dto_current_policy_expiry_date));
            params.add(new NameValuePair("year_of_manufacture",dto_year_of_manufacture));
            params.add(new NameValuePair("vehicle_usage",dto_vehicle_usage));
            params.add(new NameValuePair("registration_plate",dto_registration_plate));
            params.add(new NameValuePair("product",String.valueOf(1)));
            params.add(new NameValuePair("amount",String.valueOf(dto_amount)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", dto_catid));
            // Settings are read through getters here, while the other methods read the fields
            // directly; both must yield the same values.
            params.add(new NameValuePair("dialcode", app.getSettings().reference));
            params.add(new NameValuePair("langcode", app.getSettings().language.trim()));
            params.add(new NameValuePair("trxk",trxk));
            params.add(new NameValuePair("branchCode", (String) app.getSettings().getAccountDetails().get("accBranch")));
            params.add(new NameValuePair("release",String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref",""));

            // payMethod goes out encrypted as payMethod, matching the branch taken above.
            String dto_payMethod=RequestContext.toHex(helper.encrypt(String.valueOf(payMethod)));
            params.add(new NameValuePair("payMethod",dto_payMethod));
            response= ApiClient.post(params, app, serviceCode).trim();
            // On any failure the method still returns the object built before the try block; the
            // stack trace is only printed.
            jsonObject = new JSONObject(response);

        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Precondition check: throws IllegalArgumentException carrying the given message whenever
     * condition is false, and does nothing otherwise.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static JSONObject fetchMotorProducts(RequestContext ctx, MyApplication app, String serviceCode, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAccount, String trxk, int payMethod, String currency, String email, String productTypeId, String carValue, String assetUsageId, String vehicleAge, String passengerCount, String tonnage, String yearOfManufacture) {
        JSONObject result = FieldUtils.errorAnswer();
        String encryptedMsisdn;
        String encryptedImsi;
        String encryptedPin;
        String encryptedAcc;
        String encryptedRecipientAcc;
        try {
            Secrets secrets = new Secrets();
            // Pay method 2 sends the account and PIN as given
            if (payMethod == 2) {
                encryptedRecipientAcc = RequestContext.toHex(ctx.encrypt(recipientAccount));
                encryptedMsisdn = RequestContext.toHex(ctx.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(ctx.encrypt(imsi));
                encryptedPin = pin;
                encryptedAcc = userAccount;
            } else {
                RequestContext masterContext = new RequestContext(app);
                encryptedPin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedAcc = RequestContext.toHex(masterContext.encrypt(userAccount));
                encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAccount));
                encryptedMsisdn = RequestContext.toHex(ctx.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(ctx.encrypt(imsi));
            }
            String encryptedAmount = RequestContext.toHex(ctx.encrypt(String.valueOf(0.0d)));
            String encryptedCurrency = RequestContext.toHex(ctx.encrypt(currency));
            String encryptedEmail = RequestContext.toHex(ctx.encrypt(String.valueOf(email)));
            String encryptedProductTypeId = RequestContext.toHex(ctx.encrypt(String.valueOf(productTypeId)));
            String encryptedCarValue = RequestContext.toHex(ctx.encrypt(String.valueOf(carValue)));
            String encryptedAssetUsageId = RequestContext.toHex(ctx.encrypt(String.valueOf(assetUsageId)));
            String encryptedVehicleAge = RequestContext.toHex(ctx.encrypt(String.valueOf(vehicleAge)));
            String encryptedPassengerCount = RequestContext.toHex(ctx.encrypt(String.valueOf(passengerCount)));
            String encryptedTonnage = RequestContext.toHex(ctx.encrypt(String.valueOf(tonnage)));
            String encryptedYear = RequestContext.toHex(ctx.encrypt(String.valueOf(yearOfManufacture)));
            String encryptedCatId = RequestContext.toHex(ctx.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> httpParams = new ArrayList(2);
            httpParams.add(new NameValuePair("app_id", secrets.getSecretId()));
            httpParams.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            httpParams.add(new NameValuePair("svc_code", serviceCode));
            httpParams.add(new NameValuePair("phone_id", phoneId));
            httpParams.add(new NameValuePair("imsi", encryptedImsi));
            httpParams.add(new NameValuePair("msisdn", encryptedMsisdn));
            httpParams.add(new NameValuePair("pin", encryptedPin));
            httpParams.add(new NameValuePair("platform", String.valueOf(1)));
            httpParams.add(new NameValuePair("userAcc", encryptedAcc));
            httpParams.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            httpParams.add(new NameValuePair("currency", encryptedCurrency));
            httpParams.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(app))));
            httpParams.add(new NameValuePair("email", encryptedEmail));
            httpParams.add(new NameValuePair("prod_type_id", encryptedProductTypeId));
            httpParams.add(new NameValuePair("car_value", encryptedCarValue));
            httpParams.add(new NameValuePair("insured_asset_usage_id", encryptedAssetUsageId));
            httpParams.add(new NameValuePair("passengers_number", encryptedPassengerCount));
            httpParams.add(new NameValuePair("vehicle_age", encryptedVehicleAge));
            httpParams.add(new NameValuePair("tonnage", encryptedTonnage));
            httpParams.add(new NameValuePair("year_of_manufacture", encryptedYear));
            httpParams.add(new NameValuePair("product", String.valueOf(1)));
            httpParams.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            httpParams.add(new NameValuePair("mno_code", ""));
            httpParams.add(new NameValuePair("catid", encryptedCatId));
            httpParams.add(new NameValuePair("dialcode", app.getSettings().reference));
            httpParams.add(new NameValuePair("langcode", app.getSettings().language.trim()));
            httpParams.add(new NameValuePair("trxk", trxk));
            httpParams.add(new NameValuePair("branchCode", (String) app.getSettings().getAccountDetails().get("accBranch")));
            httpParams.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            httpParams.add(new NameValuePair("svc_auth_ref", ""));
            httpParams.add(new NameValuePair("payMethod", RequestContext.toHex(ctx.encrypt(String.valueOf(payMethod)))));
            String response = ApiClient.post(httpParams, app, serviceCode).trim();
            return new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONObject createNonMotorQuote(int payMethod, RequestContext ctx, MyApplication app, String serviceCode, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAccount, String trxk, String email, String productId, String questions) {
        JSONObject result = FieldUtils.errorAnswer();
        String encryptedMsisdn;
        String encryptedImsi;
        String encryptedPin;
        String encryptedAcc;
        String encryptedRecipientAcc;
        try {
            Secrets secrets = new Secrets();
            // Pay method 2 sends zeros for the phone values and the account and PIN as given
            if (payMethod == 2) {
                encryptedRecipientAcc = RequestContext.toHex(ctx.encrypt(recipientAccount));
                encryptedMsisdn = RequestContext.toHex(ctx.encrypt("0"));
                encryptedImsi = RequestContext.toHex(ctx.encrypt("0"));
                encryptedAcc = userAccount;
                encryptedPin = pin;
            } else {
                RequestContext masterContext = new RequestContext(app);
                encryptedPin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedAcc = RequestContext.toHex(masterContext.encrypt(userAccount));
                encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAccount));
                encryptedMsisdn = RequestContext.toHex(ctx.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(ctx.encrypt(imsi));
            }
            String encryptedAmount = RequestContext.toHex(ctx.encrypt(String.valueOf(0.0d)));
            String encryptedEmail = RequestContext.toHex(ctx.encrypt(String.valueOf(email)));
            String encryptedCoverages = RequestContext.toHex(ctx.encrypt("0"));
            String encryptedProductId = RequestContext.toHex(ctx.encrypt(String.valueOf(productId)));
            String encryptedCatId = RequestContext.toHex(ctx.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> httpParams = new ArrayList(2);
            httpParams.add(new NameValuePair("app_id", secrets.getSecretId()));
            httpParams.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            httpParams.add(new NameValuePair("svc_code", serviceCode));
            httpParams.add(new NameValuePair("phone_id", phoneId));
            httpParams.add(new NameValuePair("imsi", encryptedImsi));
            httpParams.add(new NameValuePair("msisdn", encryptedMsisdn));
            httpParams.add(new NameValuePair("pin", encryptedPin));
            httpParams.add(new NameValuePair("userAcc", encryptedAcc));
            httpParams.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            httpParams.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            httpParams.add(new NameValuePair("questions", questions));
            httpParams.add(new NameValuePair("email", encryptedEmail));
            httpParams.add(new NameValuePair("product_id", encryptedProductId));
            httpParams.add(new NameValuePair("coverages", encryptedCoverages));
            httpParams.add(new NameValuePair("mno_code", ""));
            httpParams.add(new NameValuePair("catid", encryptedCatId));
            httpParams.add(new NameValuePair("dialcode", app.settings.reference));
            httpParams.add(new NameValuePair("langcode", app.settings.language.trim()));
            httpParams.add(new NameValuePair("trxk", trxk));
            httpParams.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            httpParams.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            httpParams.add(new NameValuePair("svc_auth_ref", ""));
            httpParams.add(new NameValuePair("paymethod", RequestContext.toHex(ctx.encrypt(String.valueOf(payMethod)))));
            String response = ApiClient.post(httpParams, app, serviceCode).trim();
            return new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void checkNonNegative(int amount) {
        if (amount < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static JSONObject fetchInsuranceQuestions(RequestContext ctx, MyApplication app, String serviceCode, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAccount, String trxk, int payMethod, String currency, String email, String productCategoryId, String stageTypeId, String productId, String isMotor) {
        JSONObject result = FieldUtils.errorAnswer();
        String encryptedRecipientAcc;
        String encryptedMsisdn;
        String encryptedImsi;
        String encryptedAcc;
        String encryptedPin;
        try {
            Secrets secrets = new Secrets();
            // Pay method 2 sends the account and PIN as given
            if (payMethod == 2) {
                encryptedRecipientAcc = RequestContext.toHex(ctx.encrypt(recipientAccount));
                encryptedMsisdn = RequestContext.toHex(ctx.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(ctx.encrypt(imsi));
                encryptedAcc = userAccount;
                encryptedPin = pin;
            } else {
                RequestContext masterContext = new RequestContext(app);
                encryptedPin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedAcc = RequestContext.toHex(masterContext.encrypt(userAccount));
                encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAccount));
                encryptedMsisdn = RequestContext.toHex(ctx.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(ctx.encrypt(imsi));
            }
            String encryptedAmount = RequestContext.toHex(ctx.encrypt(String.valueOf(0.0d)));
            String encryptedCurrency = RequestContext.toHex(ctx.encrypt(currency));
            String encryptedEmail = RequestContext.toHex(ctx.encrypt(String.valueOf(email)));
            String encryptedCategoryId = RequestContext.toHex(ctx.encrypt(String.valueOf(productCategoryId)));
            String encryptedStageTypeId = RequestContext.toHex(ctx.encrypt(String.valueOf(stageTypeId)));
            String encryptedProductId = RequestContext.toHex(ctx.encrypt(String.valueOf(productId)));
            String encryptedIsMotor = RequestContext.toHex(ctx.encrypt(isMotor));
            String encryptedCatId = RequestContext.toHex(ctx.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> httpParams = new ArrayList(2);
            httpParams.add(new NameValuePair("app_id", secrets.getSecretId()));
            httpParams.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            httpParams.add(new NameValuePair("svc_code", serviceCode));
            httpParams.add(new NameValuePair("phone_id", phoneId));
            httpParams.add(new NameValuePair("imsi", encryptedImsi));
            httpParams.add(new NameValuePair("msisdn", encryptedMsisdn));
            httpParams.add(new NameValuePair("pin", encryptedPin));
            httpParams.add(new NameValuePair("platform", String.valueOf(1)));
            httpParams.add(new NameValuePair("userAcc", encryptedAcc));
            httpParams.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            httpParams.add(new NameValuePair("currency", encryptedCurrency));
            httpParams.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(app))));
            httpParams.add(new NameValuePair("email", encryptedEmail));
            httpParams.add(new NameValuePair("product_category_id", encryptedCategoryId));
            httpParams.add(new NameValuePair("stage_type_id", encryptedStageTypeId));
            httpParams.add(new NameValuePair("product_id", encryptedProductId));
            httpParams.add(new NameValuePair("is_motor", encryptedIsMotor));
            httpParams.add(new NameValuePair("product", String.valueOf(1)));
            httpParams.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            httpParams.add(new NameValuePair("mno_code", ""));
            httpParams.add(new NameValuePair("catid", encryptedCatId));
            httpParams.add(new NameValuePair("dialcode", app.settings.reference));
            httpParams.add(new NameValuePair("langcode", app.settings.language.trim()));
            httpParams.add(new NameValuePair("trxk", trxk));
            httpParams.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            httpParams.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            httpParams.add(new NameValuePair("svc_auth_ref", ""));
            httpParams.add(new NameValuePair("payMethod", RequestContext.toHex(ctx.encrypt(String.valueOf(payMethod)))));
            String response = ApiClient.post(httpParams, app, serviceCode).trim();
            return new JSONObject(response);
        } catch (Exception e) {
        }
        return result;
    }

    public static int saveBeneficiary(FragmentActivity activity, MyApplication app, long extraId, String recipientAccount, String extraInfo, int customerType, long billerId, String accountReference, String service, String beneficiaryName, String payBillNumber, String payBillName) throws JSONException, IOException {
        String serviceCode = "SAVEBEN";
        Secrets secrets = new Secrets();
        String imsi = AppUtils.getSubscriberId(activity, app);
        String phoneId = DeviceInfo.installationId(activity);
        String msisdn = app.settings.accountNumber;
        RequestContext ctx = new RequestContext(app);
        RequestContext sessionContext = new RequestContext(app, 0);
        String encryptedImsi = RequestContext.toHex(sessionContext.encrypt(imsi));
        String encryptedMsisdn = RequestContext.toHex(sessionContext.encrypt(msisdn));
        String encryptedUserAccount = RequestContext.toHex(ctx.encrypt(msisdn));
        String encryptedPin = RequestContext.toHex(ctx.encrypt("0"));
        String encryptedAmount = FieldUtils.encryptNumber(0, sessionContext);
        String encryptedRecipient = RequestContext.toHex(ctx.encrypt(recipientAccount));
        ArrayList<NameValuePair> nameValuePairs = new ArrayList(2);
        nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new NameValuePair("svc_code", serviceCode));
        nameValuePairs.add(new NameValuePair("phone_id", phoneId));
        nameValuePairs.add(new NameValuePair("imsi", encryptedImsi));
        nameValuePairs.add(new NameValuePair("msisdn", encryptedMsisdn));
        nameValuePairs.add(new NameValuePair("pin", encryptedPin));
        nameValuePairs.add(new NameValuePair("userAcc", encryptedUserAccount));
        nameValuePairs.add(new NameValuePair("recipientAcc", encryptedRecipient));
        nameValuePairs.add(new NameValuePair("amount", encryptedAmount));
        nameValuePairs.add(new NameValuePair("dialcode", app.settings.reference));
        nameValuePairs.add(new NameValuePair("langcode", app.settings.language.trim()));
        nameValuePairs.add(new NameValuePair("extra", String.valueOf(extraId)));
        nameValuePairs.add(new NameValuePair("extra2", extraInfo));
        nameValuePairs.add(new NameValuePair("billschedule", String.valueOf(12)));
        nameValuePairs.add(new NameValuePair("trxk", AppUtils.getRequestToken(sessionContext)));
        nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
        nameValuePairs.add(new NameValuePair("type", String.valueOf(customerType)));
        nameValuePairs.add(new NameValuePair("billerid", String.valueOf(billerId)));
        nameValuePairs.add(new NameValuePair("accountref", accountReference));
        nameValuePairs.add(new NameValuePair("service", service));
        nameValuePairs.add(new NameValuePair("beneficiaryname", beneficiaryName));
        nameValuePairs.add(new NameValuePair("paybillnumber", payBillNumber));
        nameValuePairs.add(new NameValuePair("paybillname", payBillName));
        return new JSONObject(ApiClient.post(nameValuePairs, app, serviceCode).trim()).getInt("status");
    }

    public static JSONObject requestUserKeys(String phoneId, String imsi, String msisdn, String dialCode, String extra, String trxk, String deviceFingerPrint) {
        try {
            Secrets secrets = new Secrets();
            TypedWrapper aes = new TypedWrapper(17, 0);
            String encryptedImsi = TypedWrapper.toHex(aes.encrypt(imsi));
            String encryptedMsisdn = TypedWrapper.toHex(aes.encrypt(msisdn));
            String encryptedFingerPrint = TypedWrapper.toHex(aes.encrypt(deviceFingerPrint));
            String amount = String.valueOf(0);
            AppUtils.installHostnameVerifier();
            ArrayList<NameValuePair> httpParams = new ArrayList(2);
            httpParams.add(new NameValuePair("app_id", secrets.getSecretId()));
            httpParams.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            httpParams.add(new NameValuePair("svc_code", "CCP"));
            httpParams.add(new NameValuePair("phone_id", phoneId));
            httpParams.add(new NameValuePair("imsi", encryptedImsi));
            httpParams.add(new NameValuePair("msisdn", encryptedMsisdn));
            httpParams.add(new NameValuePair("pin", encryptedMsisdn));
            httpParams.add(new NameValuePair("userAcc", encryptedMsisdn));
            httpParams.add(new NameValuePair("recipientAcc", encryptedMsisdn));
            httpParams.add(new NameValuePair("amount", amount));
            httpParams.add(new NameValuePair("dialcode", dialCode));
            httpParams.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            httpParams.add(new NameValuePair("trxk", trxk));
            httpParams.add(new NameValuePair("extra", extra));
            httpParams.add(new NameValuePair("deviceFingerPrint", encryptedFingerPrint));
            return new JSONObject(ApiClient.post(httpParams, null, "CCP").trim());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject fetchWesternUnionStatement(RequestContext ctx, MyApplication app, String phoneId, String imsi, String msisdn, String pin, String dialCode, String userAccount, String recipientAccount) throws JSONException, IOException {
        RequestContext masterContext = new RequestContext(app);
        Secrets secrets = new Secrets();

        String encryptedImsi = RequestContext.toHex(ctx.encrypt(imsi));
        String encryptedMsisdn = RequestContext.toHex(ctx.encrypt(msisdn));
        String encryptedPin = RequestContext.toHex(masterContext.encrypt(pin));
        String encryptedUserAccount = RequestContext.toHex(masterContext.encrypt(userAccount));
        String encryptedRecipientAccount = RequestContext.toHex(masterContext.encrypt(recipientAccount));
        String encryptedAmount = RequestContext.toHex(ctx.encrypt(String.valueOf(0)));
        AppUtils.installHostnameVerifier();
        ArrayList<NameValuePair> httpParams = new ArrayList(2);
        httpParams.add(new NameValuePair("app_id", secrets.getSecretId()));
        httpParams.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        httpParams.add(new NameValuePair("svc_code", "WU_STMNT"));
        httpParams.add(new NameValuePair("authplatform", String.valueOf(app.settings.primaryAuthPlatform ? 1 : 2)));
        httpParams.add(new NameValuePair("phone_id", phoneId));
        httpParams.add(new NameValuePair("imsi", encryptedImsi));
        httpParams.add(new NameValuePair("msisdn", encryptedMsisdn));
        httpParams.add(new NameValuePair("pin", encryptedPin));
        httpParams.add(new NameValuePair("userAcc", encryptedUserAccount));
        httpParams.add(new NameValuePair("recipientAcc", encryptedRecipientAccount));
        httpParams.add(new NameValuePair("amount", encryptedAmount));
        httpParams.add(new NameValuePair("dialcode", dialCode));
        httpParams.add(new NameValuePair("langcode", app.settings.language.trim()));
        httpParams.add(new NameValuePair("trxk", AppUtils.getRequestToken(ctx)));
        return new JSONObject(FieldUtils.addFieldAndPost(httpParams, new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)), httpParams, app, "WU_STMNT"));
    }

    public static int saveBillAccount(FragmentActivity activity, MyApplication app, long extraId, String recipientAccount, String extraInfo, int billSchedule) throws JSONException, IOException {
        String serviceCode = "BPSSAVEUBA";
        Secrets secrets = new Secrets();
        String imsi = AppUtils.getSubscriberId(activity, app);
        String phoneId = DeviceInfo.installationId(activity);
        String msisdn = app.settings.accountNumber;
        RequestContext ctx = new RequestContext(app);
        RequestContext sessionContext = new RequestContext(app, 0);
        String encryptedImsi = RequestContext.toHex(sessionContext.encrypt(imsi));
        String encryptedMsisdn = RequestContext.toHex(sessionContext.encrypt(msisdn));
        String encryptedUserAccount = RequestContext.toHex(ctx.encrypt(msisdn));
        String encryptedPin = RequestContext.toHex(ctx.encrypt("0"));
        String encryptedAmount = FieldUtils.encryptNumber(0, sessionContext);
        String encryptedRecipient = RequestContext.toHex(ctx.encrypt(recipientAccount));
        ArrayList<NameValuePair> nameValuePairs = new ArrayList(2);
        nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new NameValuePair("svc_code", serviceCode));
        nameValuePairs.add(new NameValuePair("phone_id", phoneId));
        nameValuePairs.add(new NameValuePair("imsi", encryptedImsi));
        nameValuePairs.add(new NameValuePair("msisdn", encryptedMsisdn));
        nameValuePairs.add(new NameValuePair("pin", encryptedPin));
        nameValuePairs.add(new NameValuePair("userAcc", encryptedUserAccount));
        nameValuePairs.add(new NameValuePair("recipientAcc", encryptedRecipient));
        nameValuePairs.add(new NameValuePair("amount", encryptedAmount));
        nameValuePairs.add(new NameValuePair("dialcode", app.settings.reference));
        nameValuePairs.add(new NameValuePair("langcode", app.settings.language.trim()));
        nameValuePairs.add(new NameValuePair("extra", String.valueOf(extraId)));
        nameValuePairs.add(new NameValuePair("extra2", extraInfo));
        nameValuePairs.add(new NameValuePair("billschedule", String.valueOf(billSchedule)));
        nameValuePairs.add(new NameValuePair("trxk", AppUtils.getRequestToken(sessionContext)));
        String response = FieldUtils.addFieldAndPost(nameValuePairs, new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)), nameValuePairs, app,
                serviceCode);
        return new JSONObject(response).getInt("status");
    }

    /*
     * Builder helpers that assemble the form parameters for the bank's
     * various API operations (account statements, payments, searches, etc.).
     */
    /**
     * Builds and submits the MKFCD request.
     *
     * @param context      cipher used for the device fields and the transaction key
     * @param pin       the user's PIN
     * @param dialCode  dial code
     * @return parsed JSON response
     * @throws JSONException if parsing fails
     */
    public static JSONObject fetchWalletCustomer(
            RequestContext context, MyApplication app,
            String phoneId, String imsi, String msisdn, String pin, String dialCode)
            throws JSONException, IOException {
        RequestContext masterContext = new RequestContext(app);
        Secrets secrets = new Secrets();

        String encImsi = RequestContext.toHex(context.encrypt(imsi));
        String encMsisdn = RequestContext.toHex(context.encrypt(msisdn));
        String encPin = RequestContext.toHex(masterContext.encrypt(pin));
        // String.valueOf(0) gives "0", not the "0.0" that double-based requests produce.
        String encAmt = RequestContext.toHex(context.encrypt(String.valueOf(0)));

        AppUtils.installHostnameVerifier();
        // The capacity of 2 is only the starting size. The list grows as the parameters below are
        // added.
        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "MKFCD"));
        // A primary-auth setting maps to 1 and anything else maps to 2.
        params.add(new NameValuePair("authplatform",
                String.valueOf(app.settings.primaryAuthPlatform ? 1 : 2)));
        params.add(new NameValuePair("phone_id", phoneId));
        params.add(new NameValuePair("imsi", encImsi));
        params.add(new NameValuePair("msisdn", encMsisdn));
        params.add(new NameValuePair("pin", encPin));
        // userAcc and recipientAcc both reuse the encrypted msisdn, because this request names no
        // separate accounts.
        params.add(new NameValuePair("userAcc", encMsisdn));
        params.add(new NameValuePair("recipientAcc", encMsisdn));
        params.add(new NameValuePair("amount", encAmt));
        params.add(new NameValuePair("dialcode", dialCode));
        // trim() is called on languageCode, so a null language code throws here. This method has
        // no catch, so the exception reaches the caller.
        params.add(new NameValuePair("langcode", app.settings.language.trim()));
        params.add(new NameValuePair("trxk", AppUtils.getRequestToken(context)));
        String response = FieldUtils.addFieldAndPost(params,
                new NameValuePair("release",
                        String.valueOf(HomeActivity.defaultLevel)),
                params,
                app,
                "MKFCD");

        return new JSONObject(response);
    }

    /**
     * Sends a payment.
     *
     * @param payMethod payment method selection
     * @return parsed JSON response, or empty object on failure
     */
    public static JSONObject topUpSavingsGoal(double amount, int payMethod, RequestContext context,
                                MyApplication app,
                                String svcCode, String phoneId,
                                String imsi, String msisdn,
                                String userAcc, String pin,
                                String recipientAcc, String trxk) {
        // The fallback object is built before the try block so the catch can return it. Any
        // exception, whether from encryption, the post or JSON parsing, yields this object instead
        // of propagating.
        JSONObject result = FieldUtils.errorAnswer();
        try {
            String encryptedRecipientAcc;
            String encryptedMsisdn;
            String encryptedImsi;
            String encryptedUserAcc;
            String encPin;

            if (false) {
                throw new IOException();
            }
            Secrets secrets = new Secrets();

            // With payMethod 2 the recipient account is encrypted with the context cipher instead of
            // a fresh app cipher, and userAcc and pin are sent exactly as passed, so the caller
            // must hand them in already in their wire form. Any value other than 2 takes the else
            // branch.
            if (payMethod == 2) {
                // pay method 2 passes the user account and pin through unchanged
                encryptedRecipientAcc = RequestContext.toHex(context.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
                encryptedUserAcc = userAcc;
                encPin = pin;
            } else {
                RequestContext masterContext = new RequestContext(app);
                encPin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
            }
            // The amount is turned into a string with Double's formatting before encryption, so
            // 1500 becomes "1500.0" and 0.1 becomes "0.1".
            String encAmount = RequestContext.toHex(context.encrypt(String.valueOf(amount)));
            String encCatId = RequestContext.toHex(context.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> params = new ArrayList<>(2);
            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", svcCode));
            params.add(new NameValuePair("phone_id", phoneId));
            params.add(new NameValuePair("imsi", encryptedImsi));
            params.add(new NameValuePair("msisdn", encryptedMsisdn));
            params.add(new NameValuePair("pin", encPin));
            params.add(new NameValuePair("platform", String.valueOf(1)));
            params.add(new NameValuePair("userAcc", encryptedUserAcc));
            params.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            params.add(new NameValuePair("currency", "KES"));
            params.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(app))));
            params.add(new NameValuePair("product", String.valueOf(1)));
            // encAmount is already a String, so String.valueOf leaves its content unchanged.
            params.add(new NameValuePair("amount", String.valueOf(encAmount)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", encCatId));
            params.add(new NameValuePair("dialcode", app.settings.reference));
            params.add(new NameValuePair("langcode", app.settings.language.trim()));
            params.add(new NameValuePair("trxk", trxk));
            // The cast assumes accountInfo holds a String under "accBranch". A missing key puts
            // null into the parameter.
            params.add(new NameValuePair("branchCode",
                    (String) app.settings.accountDetails.get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref", ""));
            params.add(new NameValuePair("payMethod",
                    RequestContext.toHex(context.encrypt(String.valueOf(payMethod)))));
            // The response is trimmed before parsing so that surrounding whitespace does not break
            // the JSONObject constructor.
            String response = ApiClient.post(params, app, svcCode).trim();
            return new JSONObject(response);
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Builds the LKAROVOOMASEARCH search request.
     */
    public static JSONObject searchLipaKaroSchools(
            FragmentActivity host, MyApplication app, String extra)
            throws JSONException, IOException {
        Secrets secrets = new Secrets();
        String imsi = AppUtils.getSubscriberId(host, app);
        String phoneId = DeviceInfo.installationId(host);
        String msisdn = app.settings.accountNumber;
        RequestContext masterContext = new RequestContext(app);
        RequestContext sessionContext = new RequestContext(app, 0);

        // The device fields are encrypted with the mode-0 helper, and the trxk value sent further
        // down is derived from that same helper. The pin and account fields use the default helper
        // instead.
        String encImsi = RequestContext.toHex(sessionContext.encrypt(imsi));
        String encMsisdn = RequestContext.toHex(sessionContext.encrypt(msisdn));
        String encPin = RequestContext.toHex(masterContext.encrypt("0"));
        // Both the user and recipient account fields carry the user's own msisdn, because a search
        // names no counterparty.
        String encUserAcc = RequestContext.toHex(masterContext.encrypt(app.settings.accountNumber));
        String encRecipientAcc = RequestContext.toHex(masterContext.encrypt(app.settings.accountNumber));
        String encAmount = FieldUtils.encryptNumber(0, sessionContext);

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "LKAROVOOMASEARCH"));
        params.add(new NameValuePair("phone_id", phoneId));
        params.add(new NameValuePair("imsi", encImsi));
        params.add(new NameValuePair("msisdn", encMsisdn));
        params.add(new NameValuePair("pin", encPin));
        params.add(new NameValuePair("userAcc", encUserAcc));
        params.add(new NameValuePair("recipientAcc", encRecipientAcc));
        params.add(new NameValuePair("amount", encAmount));
        params.add(new NameValuePair("dialcode", app.settings.reference));
        params.add(new NameValuePair("reqtype", String.valueOf(1)));
        params.add(new NameValuePair("extra", extra));
        params.add(new NameValuePair("trxk", AppUtils.getRequestToken(sessionContext)));

        // Unlike the SCHOOLS request, this call passes null for both the app and the service code.
        String response = FieldUtils.addFieldAndPost(params,
                new NameValuePair("release",
                        String.valueOf(HomeActivity.defaultLevel)),
                params,
                null,
                null);

        return new JSONObject(response);
    }

    /**
     * Throws a NullPointerException with the given message when the value is null.
     */
    public static void checkNotNull(Object value, String message) {
        // Only null is rejected. Empty strings and other values pass through without a check.
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Builds the Google Directions API URL for the given origin and destination.
     */
    public static String buildDirectionsUrl(LatLng origin, LatLng dest) {
        // Coordinates are appended using Java's double formatting, for example
        // origin=-1.2921,36.8219&destination=-1.3,36.8.
        return com.google.android.gms.internal.measurement.Endpoints.url("https://maps.googleapis.com/maps/api/directions/json?") + "origin=" + origin.latitude + "," + origin.longitude + "&"
                        + "destination=" + dest.latitude + "," + dest.longitude + "&sensor=false";
    }

    /**
     * Builds the SCHOOLS search request.
     */
    public static JSONObject searchSchools(
            FragmentActivity host, MyApplication app, String query)
            throws JSONException, IOException {
        Secrets secrets = new Secrets();
        String imsi = AppUtils.getSubscriberId(host, app);
        String phoneId = DeviceInfo.installationId(host);
        String msisdn = app.settings.accountNumber;
        RequestContext masterContext = new RequestContext(app);
        RequestContext sessionContext = new RequestContext(app, 0);

        // The device fields use the mode-0 helper, whose value is also what gets sent as trxk. The
        // pin and accounts use the default helper.
        String encImsi = RequestContext.toHex(sessionContext.encrypt(imsi));
        String encMsisdn = RequestContext.toHex(sessionContext.encrypt(msisdn));
        String encPin = RequestContext.toHex(masterContext.encrypt("0"));
        String encUserAcc = RequestContext.toHex(masterContext.encrypt(msisdn));
        String encRecipientAcc = RequestContext.toHex(masterContext.encrypt(msisdn));
        String encAmount = FieldUtils.encryptNumber(0, sessionContext);

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "SCHOOLS"));
        params.add(new NameValuePair("phone_id", phoneId));
        params.add(new NameValuePair("imsi", encImsi));
        params.add(new NameValuePair("msisdn", encMsisdn));
        params.add(new NameValuePair("pin", encPin));
        params.add(new NameValuePair("userAcc", encUserAcc));
        params.add(new NameValuePair("recipientAcc", encRecipientAcc));
        params.add(new NameValuePair("amount", encAmount));
        // The query is sent unencrypted alongside the encrypted identity fields.
        params.add(new NameValuePair("search", query));
        params.add(new NameValuePair("dialcode", app.settings.reference));
        params.add(new NameValuePair("langcode", app.settings.language.trim()));
        params.add(new NameValuePair("reqtype", String.valueOf(2)));
        params.add(new NameValuePair("trxk", AppUtils.getRequestToken(sessionContext)));

        String response = FieldUtils.addFieldAndPost(params,
                new NameValuePair("release",
                        String.valueOf(HomeActivity.defaultLevel)),
                params,
                app,
                "SCHOOLS");

        return new JSONObject(response);
    }

    /**
     * Sends a payment that carries a purpose.
     *
     * @return parsed JSON response, or empty object on failure
     */
    public static JSONObject requestCheckOffTopUp(double amount, int payMethod, RequestContext context,
                               MyApplication app,
                               String svcCode, String phoneId,
                               String imsi, String msisdn,
                               String userAcc, String pin,
                               String recipientAcc, String trxk, String purpose) {
        // The fallback object is built before the try block so the catch can return it on any
        // exception.
        JSONObject result = FieldUtils.errorAnswer();
        try {
            String encryptedRecipientAcc;
            String encryptedImsi;
            String encryptedUserAcc;
            String encryptedMsisdn;
            String encPin;

            if (false) {
                throw new IOException();
            }
            Secrets secrets = new Secrets();

            // With payMethod 2 this variant sends an encrypted "0" for msisdn and imsi instead of
            // the real device values, and userAcc and pin are sent exactly as passed. Any other
            // payMethod encrypts the real values in the else branch.
            if (payMethod == 2) {
                // pay method 2 sends zeroed device fields and passes the user account and pin through
                encryptedRecipientAcc = RequestContext.toHex(context.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(context.encrypt("0"));
                encryptedImsi = RequestContext.toHex(context.encrypt("0"));
                encryptedUserAcc = userAcc;
                encPin = pin;
            } else {
                RequestContext masterContext = new RequestContext(app);
                encPin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
            }
            // Double formatting applies here as well, so 250 is encrypted as "250.0".
            String encAmount = RequestContext.toHex(context.encrypt(String.valueOf(amount)));
            String encCatId = RequestContext.toHex(context.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> params = new ArrayList<>(2);
            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", svcCode));
            params.add(new NameValuePair("phone_id", phoneId));
            params.add(new NameValuePair("imsi", encryptedImsi));
            params.add(new NameValuePair("msisdn", encryptedMsisdn));
            params.add(new NameValuePair("pin", encPin));
            params.add(new NameValuePair("userAcc", encryptedUserAcc));
            params.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            params.add(new NameValuePair("amount", String.valueOf(encAmount)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("purpose", purpose));
            params.add(new NameValuePair("catid", encCatId));
            params.add(new NameValuePair("dialcode", app.settings.reference));
            params.add(new NameValuePair("langcode", app.settings.language.trim()));
            params.add(new NameValuePair("trxk", trxk));
            // The branch comes from accountInfo. If the key is absent the value is null.
            params.add(new NameValuePair("branchCode",
                    (String) app.settings.accountDetails.get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref", ""));
            params.add(new NameValuePair("paymethod",
                    RequestContext.toHex(context.encrypt(String.valueOf(payMethod)))));
            // The response is trimmed before parsing. Any failure here falls through to the empty
            // result.
            String response = ApiClient.post(params, app, svcCode).trim();
            return new JSONObject(response);
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Fetches the details of a service.
     *
     * @return parsed JSON response, or empty object on failure
     */
    public static JSONObject fetchServiceToken(
            RequestContext context, MyApplication app,
            String svcCode, String phoneId,
            String imsi, String msisdn,
            String userAcc, String pin) throws IOException {
        // These encryptions run before the try block, so a failure in them propagates to the
        // caller instead of producing the empty result object.
        Secrets secrets = new Secrets();
        RequestContext masterContext = new RequestContext(app);
        String encImsi = RequestContext.toHex(context.encrypt(imsi));
        String encMsisdn = RequestContext.toHex(context.encrypt(msisdn));
        String encPin = RequestContext.toHex(masterContext.encrypt(pin));
        String encUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
        String encAmount = FieldUtils.encryptNumber(0, context);
        String encRecipientAcc = RequestContext.toHex(masterContext.encrypt("SVC")); // Hardcoded 'SVC' for service fetch

        JSONObject result = FieldUtils.errorAnswer();
        try {
            if (false) {
                throw new IOException();
            }

            ArrayList<NameValuePair> params = new ArrayList<>(2);
            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", svcCode));
            params.add(new NameValuePair("phone_id", phoneId));
            params.add(new NameValuePair("imsi", encImsi));
            params.add(new NameValuePair("msisdn", encMsisdn));
            params.add(new NameValuePair("pin", encPin));
            params.add(new NameValuePair("userAcc", encUserAcc));
            params.add(new NameValuePair("recipientAcc", encRecipientAcc));
            params.add(new NameValuePair("amount", String.valueOf(encAmount)));
            params.add(new NameValuePair("fetchtype", String.valueOf(1)));
            params.add(new NameValuePair("fetchcat", String.valueOf(1)));
            params.add(new NameValuePair("fetchsvc", ""));
            params.add(new NameValuePair("dialcode", app.settings.reference));
            params.add(new NameValuePair("langcode", app.settings.language.trim()));
            params.add(new NameValuePair("trxk", AppUtils.getRequestToken(context)));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            String response = ApiClient.post(params,
                    app, svcCode).trim();
            return new JSONObject(response);
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Builds and submits the WU_SND_MNY request.
     */
    public static JSONObject sendWesternUnionMoney(
            RequestContext context, MyApplication app, String phoneId, String imsi,
            String msisdn, String pin, String dialCode,
            String userAcc, String recipientAcc, String imtCode,
            String recipientMobile, String quoteId, String lastName,
            String firstName, String deliveryOption, String bankId,
            String middleName, String amount, String statementSummary,
            String additionalDetails)
            throws JSONException, IOException {
        RequestContext masterContext = new RequestContext(app);
        Secrets secrets = new Secrets();
        // The recipient number is normalised against the app's dial code before it is encrypted,
        // so the raw entry is never sent.
        String formattedMobile = DeviceInfo.normalizePhoneNumber(
                recipientMobile, app.settings.reference);
        String encImsi = RequestContext.toHex(context.encrypt(imsi));
        String encMsisdn = RequestContext.toHex(context.encrypt(msisdn));
        String encPin = RequestContext.toHex(masterContext.encrypt(pin));
        String encUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
        String encRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
        String encAmount = RequestContext.toHex(context.encrypt(amount));
        String encMobile = RequestContext.toHex(context.encrypt(formattedMobile));
        String encQuoteId = RequestContext.toHex(context.encrypt(quoteId));
        String encLastName = RequestContext.toHex(context.encrypt(lastName));
        String encFirstName = RequestContext.toHex(context.encrypt(firstName));
        String encMiddleName = RequestContext.toHex(context.encrypt(middleName));
        String encDeliveryOption = RequestContext.toHex(context.encrypt(deliveryOption));
        String encStatementSummary = RequestContext.toHex(context.encrypt(statementSummary));

        AppUtils.installHostnameVerifier();
        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "WU_SND_MNY"));
        // A primary-auth setting maps to 1 and anything else maps to 2.
        params.add(new NameValuePair("authplatform",
                String.valueOf(app.settings.primaryAuthPlatform ? 1 : 2)));
        params.add(new NameValuePair("phone_id", phoneId));
        params.add(new NameValuePair("imsi", encImsi));
        params.add(new NameValuePair("msisdn", encMsisdn));
        params.add(new NameValuePair("pin", encPin));
        params.add(new NameValuePair("userAcc", encUserAcc));
        params.add(new NameValuePair("recipientAcc", encRecipientAcc));
        params.add(new NameValuePair("amount", encAmount));
        params.add(new NameValuePair("dialcode", dialCode));
        params.add(new NameValuePair("langcode", app.settings.language.trim()));
        params.add(new NameValuePair("trxk", AppUtils.getRequestToken(context)));
        params.add(new NameValuePair("release",
                String.valueOf(HomeActivity.defaultLevel)));
        // imtCode, bankID and additionalDetails are sent as given, while the other receiver fields
        // are encrypted above.
        params.add(new NameValuePair("imtCode", imtCode));
        params.add(new NameValuePair("recipientMobileNumber",
                encMobile));
        params.add(new NameValuePair("quoteID", encQuoteId));
        params.add(new NameValuePair("receiverLastName", encLastName));
        params.add(new NameValuePair("receiverFirstName", encFirstName));
        params.add(new NameValuePair("receiverMiddleName", encMiddleName));
        params.add(new NameValuePair("deliveryOption", encDeliveryOption));
        params.add(new NameValuePair("bankID", bankId));
        params.add(new NameValuePair("statementSummary",
                encStatementSummary));
        params.add(new NameValuePair("additionalDetails",
                additionalDetails));
        String response = ApiClient.post(params, app,
                "WU_SND_MNY")
                .trim();

        return new JSONObject(response);
    }

    /**
     * Requests an account statement for the given period.
     *
     * @return parsed JSON response, or empty object on failure
     */
    public static JSONObject fetchSavingsGoalStatement(int payMethod, RequestContext context,
                                MyApplication app,
                                String svcCode, String phoneId,
                                String imsi, String msisdn,
                                String userAcc, String pin,
                                String recipientAcc, String trxk, String trxSdate, String trxEdate, String statementPeriod) {
        // The fallback object is built before the try block so the catch can return it on any
        // exception.
        JSONObject result = FieldUtils.errorAnswer();

        try {
            String encryptedRecipientAcc;
            String encryptedMsisdn;
            String encryptedImsi;
            String encryptedUserAcc;
            String encPin;

            if (false) {
                throw new IOException();
            }
            Secrets secrets = new Secrets();

            // With payMethod 2 the recipient account is encrypted with context, and userAcc and pin
            // go out unchanged, so the caller supplies them already encoded. Every other value
            // encrypts them here with a fresh app cipher.
            if (payMethod == 2) {
                // pay method 2 passes the user account and pin through unchanged
                encryptedRecipientAcc = RequestContext.toHex(context.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
                encryptedUserAcc = userAcc;
                encPin = pin;
            } else {
                RequestContext masterContext = new RequestContext(app);
                encPin = RequestContext.toHex(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encryptedRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.toHex(context.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(context.encrypt(imsi));
            }
            // A statement request carries no amount, so a fixed "0.0" is encrypted in its place.
            String encAmount = RequestContext.toHex(context.encrypt(String.valueOf(0.0)));
            String encCatId = RequestContext.toHex(context.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> params = new ArrayList<>(2);
            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", svcCode));
            params.add(new NameValuePair("phone_id", phoneId));
            params.add(new NameValuePair("imsi", encryptedImsi));
            params.add(new NameValuePair("msisdn", encryptedMsisdn));
            params.add(new NameValuePair("pin", encPin));
            params.add(new NameValuePair("platform", String.valueOf(1)));
            params.add(new NameValuePair("userAcc", encryptedUserAcc));
            params.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            params.add(new NameValuePair("currency", "KES"));
            params.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(app))));
            params.add(new NameValuePair("product", String.valueOf(1)));
            // The start date, end date and period are passed through exactly as the caller formats
            // them.
            params.add(new NameValuePair("startDate", trxSdate));
            params.add(new NameValuePair("endDate", trxEdate));
            params.add(new NameValuePair("period", statementPeriod));
            params.add(new NameValuePair("amount", String.valueOf(encAmount)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", encCatId));
            params.add(new NameValuePair("dialcode", app.settings.reference));
            params.add(new NameValuePair("langcode", app.settings.language.trim()));
            params.add(new NameValuePair("trxk", trxk));
            // The branch comes from accountInfo. If the key is absent the value is null.
            params.add(new NameValuePair("branchCode",
                    (String) app.settings.accountDetails.get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref", ""));
            params.add(new NameValuePair("payMethod",
                    RequestContext.toHex(context.encrypt(String.valueOf(payMethod)))));
            String response = ApiClient.post(params, app, svcCode).trim();
            return new JSONObject(response);
        } catch (Exception e) {
            return result;
        }
    }

    // Request builders for transfer, Western Union and account services: each encrypts the
    // sensitive fields and sends the parameter list under a service code.
    /**
     * Builds and sends the WU_FEE_INQRY request, then parses the trimmed reply with the JSON
     * reader. Any parse failure comes back as a JsonParseException.
     */
    public static JsonObject fetchWesternUnionFees(RequestContext requestContext, MyApplication application, String phoneId, String imsi, String msisdn, String pin, String dialcode,
                            String userAcc, String recipientAcc, String imtCode, String origination,String destination,String additionalDetails,
                            String deliveryOption) throws JSONException, IOException {
        RequestContext masterContext = new RequestContext(application);
        Secrets secrets = new Secrets();
        String app_id = secrets.getSecretId();
        String app_pass = secrets.getSecretKey();
        String svc_code = "WU_FEE_INQRY";
        // imsi, msisdn and the transfer detail fields use the caller's context requestContext. Pin and the two
        // account numbers use the fresh context masterContext. Keep each field on the same context when
        // adding fields.
        String encrypted_imsi=RequestContext.toHex(requestContext.encrypt(imsi));
        String encrypted_msisdn=RequestContext.toHex(requestContext.encrypt(msisdn));
        String encrypted_pin=RequestContext.toHex(masterContext.encrypt(pin));
        String encrypted_userAcc=RequestContext.toHex(masterContext.encrypt(userAcc));
        // The amount for a fee inquiry is always 0, produced by FieldUtils.encryptNumber.
        String encrypted_amount=FieldUtils.encryptNumber(0, requestContext);
        String encrypted_recipientAcc=RequestContext.toHex(masterContext.encrypt(recipientAcc));
        String encrypted_origination = RequestContext.toHex(requestContext.encrypt(origination));
        String encrypted_destination = RequestContext.toHex(requestContext.encrypt(destination));
        String encrypted_additionalDetails = RequestContext.toHex(requestContext.encrypt(additionalDetails));
        String encrypted_deliveryOption = RequestContext.toHex(requestContext.encrypt(deliveryOption));
        AppUtils.installHostnameVerifier();
        // The capacity of 2 is only a starting size. The list grows to hold every pair added
        // below.
        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id",app_id));
        params.add(new NameValuePair("app_pass",app_pass));
        params.add(new NameValuePair("svc_code",svc_code));
        // authplatform is 1 when primaryAuthPlatform is set and 2 otherwise.
        params.add(new NameValuePair("authplatform", String.valueOf(application.settings.primaryAuthPlatform ? 1 : 2)));
        params.add(new NameValuePair("phone_id",phoneId));
        params.add(new NameValuePair("imsi",encrypted_imsi));
        params.add(new NameValuePair("msisdn",encrypted_msisdn));
        params.add(new NameValuePair("pin",encrypted_pin));
        params.add(new NameValuePair("userAcc",encrypted_userAcc));
        params.add(new NameValuePair("recipientAcc", encrypted_recipientAcc));
        params.add(new NameValuePair("amount", encrypted_amount));
        params.add(new NameValuePair("dialcode",dialcode));
        // languageCode is trimmed before sending, and a null value throws here.
        params.add(new NameValuePair("langcode",application.settings.language.trim()));
        params.add(new NameValuePair("trxk",AppUtils.getRequestToken(requestContext)));
        params.add(new NameValuePair("release",String.valueOf(HomeActivity.defaultLevel)));
        params.add(new NameValuePair("imtCode",imtCode));
        params.add(new NameValuePair("origination",encrypted_origination));
        params.add(new NameValuePair("destination",encrypted_destination));
        params.add(new NameValuePair("additionalDetails",encrypted_additionalDetails));
        params.add(new NameValuePair("deliveryOption",encrypted_deliveryOption));
        // Trimming the reply first means trailing whitespace or newlines never count as unconsumed
        // content in the check below.
        String responseString = ApiClient.post(params, application, "WU_FEE_INQRY").trim();
        StringReader in = new StringReader(responseString);
        // anything left after the parsed value is rejected
        JsonElement parsedReply = JsonParser.parseReader(in);
        return parsedReply.getAsJsonObject();
    }

    /**
     * Sends BPSDELUBA for the given billAccountId and returns the integer "status" from the reply. Throws
     * JSONException when the reply is not JSON or has no integer status.
     */
    public static int deleteBillAccount(FragmentActivity activity, MyApplication application,
                        long billAccountId) throws JSONException, IOException {
        Secrets secrets = new Secrets();

        String app_id = secrets.getSecretId();
        String app_pass = secrets.getSecretKey();
        ArrayList<NameValuePair> params = new ArrayList<>(2);

        String svc_code = "BPSDELUBA";

        String imsi = AppUtils.getSubscriberId(activity, application);
        String phoneId =  DeviceInfo.installationId(activity);

        String msisdn = application.settings.accountNumber;
        RequestContext requestContext =  new RequestContext(application);

        // This context is built with a second argument of 0. It encrypts imsi and msisdn, while requestContext
        // encrypts userAcc, pin and recipientAcc, so the two contexts must not be swapped.
        RequestContext sessionContext = new RequestContext(application,0);
        String encrypted_imsi = RequestContext.toHex(sessionContext.encrypt(imsi));
        String encrypted_msisdn = RequestContext.toHex(sessionContext.encrypt(msisdn));
        // The stored msisdn is sent twice: once as msisdn under sessionContext and once as userAcc under requestContext.
        String encrypted_userAcc = RequestContext.toHex(requestContext.encrypt(msisdn));
        // No PIN is asked for here, so the pin field carries an encrypted "0".
        String encrypted_pin = RequestContext.toHex(requestContext.encrypt("0"));
        String encrypted_amount = FieldUtils.encryptNumber(0, sessionContext);
        // billAccountId travels as its decimal text in recipientAcc. For example, 42 is sent as the
        // encryption of "42".
        String encrypted_recipientAcc = RequestContext.toHex(requestContext.encrypt(String.valueOf(billAccountId)));

        String dialcode = application.settings.reference;
        params.add(new NameValuePair("app_id",app_id));
        params.add(new NameValuePair("app_pass",app_pass));
        params.add(new NameValuePair("svc_code",svc_code));
        params.add(new NameValuePair("phone_id",phoneId));

        params.add(new NameValuePair("imsi",encrypted_imsi));
        params.add(new NameValuePair("msisdn",encrypted_msisdn));
        params.add(new NameValuePair("pin",encrypted_pin));
        params.add(new NameValuePair("userAcc",encrypted_userAcc));
        params.add(new NameValuePair("recipientAcc",encrypted_recipientAcc));
        params.add(new NameValuePair("amount",encrypted_amount));
        params.add(new NameValuePair("dialcode",dialcode));
        params.add(new NameValuePair("langcode", application.settings.language.trim()));
        params.add(new NameValuePair("trxk", AppUtils.getRequestToken(sessionContext)));

        // release is not in the list. It is passed to FieldUtils.addFieldAndPost as a separate pair together with the
        // list.
        final String responseStr = FieldUtils.addFieldAndPost(params,new NameValuePair("release",String.valueOf(HomeActivity.defaultLevel)),params,application,
                "BPSDELUBA");
        JSONObject resp = new JSONObject(responseStr);
        return resp.getInt("status");
    }

    /**
     * Sends a payment under the given service code. Any failure, including a non-JSON reply, is
     * printed and an empty JSONObject is returned. Callers must check for missing keys instead of
     * catching exceptions.
     */
    public static JSONObject verifyPapssRecipient(RequestContext requestContext, MyApplication application,
                                String serviceCode, String phoneId, String imsi, String msisdn, String userAcc, String pin,
                                String recipientAcc,
                                double amount,
                                String transactionKey,
                                int payMethod,
                                String countryCode,
                                String papss_id,
                                String receiverBankName,
                                String recipientMobileNumber,
                                String email
    ){

        JSONObject out = new JSONObject();

        Secrets secrets = new Secrets();
        AppUtils.installHostnameVerifier();
        try {
            String encrypted_userAcc;
            String encrypted_pin;
            String encrypted_recipientAcc;
            String encrypted_imsi;
            String encrypted_msisdn;

            // pay method 2 sends account and pin as given; other methods encrypt them with a fresh context
            if (payMethod == 2) {
                encrypted_userAcc = userAcc;
                encrypted_pin = pin;
                encrypted_recipientAcc = RequestContext.toHex(requestContext.encrypt(recipientAcc));
                // Under pay method 2, msisdn and imsi are always sent as an encrypted "0",
                // whatever was passed in.
                encrypted_msisdn = RequestContext.toHex(requestContext.encrypt("0"));
                encrypted_imsi = RequestContext.toHex(requestContext.encrypt("0"));
            } else {
                RequestContext masterContext = new RequestContext(application);
                encrypted_pin = RequestContext.toHex(masterContext.encrypt(pin));
                encrypted_userAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encrypted_recipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
                encrypted_msisdn = RequestContext.toHex(requestContext.encrypt(msisdn));
                encrypted_imsi = RequestContext.toHex(requestContext.encrypt(imsi));
            }

            String app_id = secrets.getSecretId();
            String app_pass = secrets.getSecretKey();
            ArrayList<NameValuePair> params = new ArrayList<>(2);

            // The amount is encrypted as Java's double text. For example, 1500 becomes "1500.0"
            // and 10000000 becomes "1.0E7", so the receiving side must accept both forms.
            String encrypted_amount = RequestContext.toHex(requestContext.encrypt(String.valueOf(amount)));

            // String.valueOf turns a null argument into the text "null", and that text is what
            // gets encrypted.
            String encrypted_receiverBankName = RequestContext.toHex(requestContext.encrypt(String.valueOf(receiverBankName)));
            String encrypted_recipientMobileNumber = RequestContext.toHex(requestContext.encrypt(String.valueOf(recipientMobileNumber)));
            String encrypted_email =  RequestContext.toHex(requestContext.encrypt(String.valueOf(email)));
            // catid is always 1.
            String encrypted_catid= RequestContext.toHex(requestContext.encrypt(String.valueOf(1)));

            params.add(new NameValuePair("app_id", app_id));
            params.add(new NameValuePair("app_pass", app_pass));
            params.add(new NameValuePair("svc_code", serviceCode));
            params.add(new NameValuePair("phone_id", phoneId));
            params.add(new NameValuePair("imsi", encrypted_imsi));
            params.add(new NameValuePair("msisdn", encrypted_msisdn));

            params.add(new NameValuePair("pin", encrypted_pin));
            params.add(new NameValuePair("userAcc", encrypted_userAcc));
            params.add(new NameValuePair("recipientAcc", encrypted_recipientAcc));
            params.add(new NameValuePair("amount", encrypted_amount));
            params.add(new NameValuePair("receiverBankName", encrypted_receiverBankName));
            params.add(new NameValuePair("recipientMobileNumber", encrypted_recipientMobileNumber));
            params.add(new NameValuePair("email", encrypted_email));
            // The PAPSS id is sent as given, without encryption.
            params.add(new NameValuePair("receiverPapssId", papss_id));
            params.add(new NameValuePair("mno_code",""));
            params.add(new NameValuePair("catid", encrypted_catid));
            params.add(new NameValuePair("countryCode",countryCode));
            params.add(new NameValuePair("dialcode", application.settings.reference));
            params.add(new NameValuePair("langcode", application.settings.language.trim()));
            params.add(new NameValuePair("trxk", transactionKey));
            // The branch value must be a String. Any other type throws ClassCastException, which
            // the outer catch turns into an empty result.
            params.add(new NameValuePair("branchCode", (String)application.settings.accountDetails.get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref", ""));
            // The pay method is encrypted as its decimal text, under the key "paymethod" in lower
            // case.
            params.add(new NameValuePair("paymethod", RequestContext.toHex(requestContext.encrypt(String.valueOf(payMethod)))));


            final String responseStr = ApiClient.post(params, application, serviceCode).trim();
            out = new JSONObject(responseStr);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Sends WU_RECEIVE_MNY_VALIDATE and returns the parsed reply. Throws JSONException when the
     * reply is not JSON.
     */
    public static JSONObject validateWesternUnionReceipt(RequestContext requestContext, MyApplication application, String phoneId, String imsi, String msisdn, String pin, String dialcode, String userAcc, String recipientAcc,
                                String imtCode, String accType,String firstName,String middleName,String lastName,String email,String receiverDob,
                                String receiverIdType,String receiverIdNumber,String mtcn,String destinationCountry, String amounts) throws JSONException, IOException {
        RequestContext masterContext = new RequestContext(application);
        // An empty middle name is sent as "0". A null middle or last name throws here.
        middleName = middleName.equals("") ? "0" : middleName;
        // An empty last name is replaced by the first name.
        lastName = lastName.equals("") ? firstName : lastName;
        Secrets secrets = new Secrets();
        String app_id = secrets.getSecretId();
        String app_pass = secrets.getSecretKey();
        String svc_code = "WU_RECEIVE_MNY_VALIDATE";
        String encrypted_userAcc=RequestContext.toHex(masterContext.encrypt(userAcc));
        String encrypted_pin=RequestContext.toHex(masterContext.encrypt(pin));
        String encrypted_recipientAcc=RequestContext.toHex(masterContext.encrypt(recipientAcc));
        String encrypted_msisdn=RequestContext.toHex(requestContext.encrypt(msisdn));
        String encrypted_imsi=RequestContext.toHex(requestContext.encrypt(imsi));
        String encrypted_amounts=RequestContext.toHex(requestContext.encrypt(amounts));
        String encrypted_accType = RequestContext.toHex(requestContext.encrypt(accType));
        String encrypted_ReceiverFName = RequestContext.toHex(requestContext.encrypt(firstName));
        String encrypted_receiverMName = RequestContext.toHex(requestContext.encrypt(middleName));
        String encrypted_receiverLName = RequestContext.toHex(requestContext.encrypt(lastName));
        String encrypted_email = RequestContext.toHex(requestContext.encrypt(email));
        String encrypted_receiverDob = RequestContext.toHex(requestContext.encrypt(receiverDob));
        String encrypted_receiverIdNumber = RequestContext.toHex(requestContext.encrypt(receiverIdNumber));
        String encrypted_receiverIdType = RequestContext.toHex(requestContext.encrypt(receiverIdType));
        String encrypted_destinationCountry = RequestContext.toHex(requestContext.encrypt(destinationCountry));
        String encrypted_mtcn = RequestContext.toHex(requestContext.encrypt(mtcn));
        AppUtils.installHostnameVerifier();
        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id",app_id));
        params.add(new NameValuePair("app_pass",app_pass));
        params.add(new NameValuePair("svc_code",svc_code));
        params.add(new NameValuePair("authplatform", String.valueOf(application.settings.primaryAuthPlatform ? 1 : 2)));
        params.add(new NameValuePair("phone_id",phoneId));
        params.add(new NameValuePair("imsi",encrypted_imsi));
        params.add(new NameValuePair("msisdn",encrypted_msisdn));
        params.add(new NameValuePair("pin",encrypted_pin));
        params.add(new NameValuePair("userAcc",encrypted_userAcc));
        params.add(new NameValuePair("recipientAcc",encrypted_recipientAcc));
        params.add(new NameValuePair("amount",encrypted_amounts));
        params.add(new NameValuePair("dialcode",dialcode));
        params.add(new NameValuePair("langcode",application.settings.language.trim()));
        params.add(new NameValuePair("trxk",AppUtils.getRequestToken(requestContext)));
        params.add(new NameValuePair("release",String.valueOf(HomeActivity.defaultLevel)));
        params.add(new NameValuePair("imtCode",imtCode));
        params.add(new NameValuePair("accType",encrypted_accType));
        params.add(new NameValuePair("receiverLastName",encrypted_receiverLName));
        // recipientMobileNumber reuses the encrypted msisdn rather than a separate value.
        params.add(new NameValuePair("recipientMobileNumber",encrypted_msisdn));
        params.add(new NameValuePair("receiverMiddleName",encrypted_receiverMName));
        params.add(new NameValuePair("receiverFirstName",encrypted_ReceiverFName));
        params.add(new NameValuePair("email",encrypted_email));
        params.add(new NameValuePair("receiverDob",encrypted_receiverDob));
        // receiverIDType carries the receiverIdType argument.
        params.add(new NameValuePair("receiverIDType", encrypted_receiverIdType));
        params.add(new NameValuePair("receiverIDNumber",encrypted_receiverIdNumber));
        // originatingCountryIsoCode carries the destinationCountry argument.
        params.add(new NameValuePair("originatingCountryIsoCode",encrypted_destinationCountry));
        // mtcn carries the mtcn argument.
        params.add(new NameValuePair("mtcn",encrypted_mtcn));
        String responseStr = ApiClient.post(params,application,"WU_RECEIVE_MNY_VALIDATE").trim();
        JSONObject json = new JSONObject(responseStr);
        return json;
    }

    /**
     * Fetches the URL and returns the body with line breaks removed. For example, a body of "a\nb"
     * returns "ab". Any failure while connecting or reading returns "".
     */
    public static String downloadUrl(String urlString) throws IOException {
        String result = "";
        HttpURLConnection connection = null;
        InputStream stream = null;
        try {
            URL url = new URL(urlString);
            URLConnection urlConnection = url.openConnection();
            ConnectionConfigurer.configure(urlConnection);
            connection = (HttpURLConnection) urlConnection;
            connection.connect();
            stream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) buffer.append(line);
            result = buffer.toString();
            reader.close();
        } catch (Exception exp) {
            // any failure leaves the result empty
        } finally {
            // The stream is closed before the connection is released and disconnected. An
            // IOException from close escapes to the caller, as the signature declares.
            if (stream != null) stream.close();
            if (connection != null) {
                ConnectionConfigurer.release(connection);
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Sends MKINREG and returns the parsed reply. Throws JSONException when the reply is not JSON.
     */
    public static JSONObject initiateRegistration(RequestContext requestContext, MyApplication application, String phoneId, String imsi, String msisdn, String pin, String dialcode) throws JSONException, IOException {
        Secrets secrets = new Secrets();
        RequestContext masterContext = new RequestContext(application);
        String app_id = secrets.getSecretId();
        String app_pass = secrets.getSecretKey();
        String svc_code = "MKINREG";
        String encrypted_imsi=RequestContext.toHex(requestContext.encrypt(imsi));
        String encrypted_msisdn=RequestContext.toHex(requestContext.encrypt(msisdn));
        // Unlike the other builders, the pin here is encrypted with requestContext.
        String encrypted_pin=RequestContext.toHex(requestContext.encrypt(pin));
        String encrypted_amount=RequestContext.toHex(requestContext.encrypt(String.valueOf(0)));
        AppUtils.installHostnameVerifier();
        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id",app_id));
        params.add(new NameValuePair("app_pass",app_pass));
        params.add(new NameValuePair("svc_code",svc_code));
        // product and authplatform are fixed at 2 for this service, whatever the settings say.
        params.add(new NameValuePair("product",String.valueOf(2)));
        params.add(new NameValuePair("authplatform", String.valueOf(2)));
        params.add(new NameValuePair("phone_id",phoneId));
        params.add(new NameValuePair("imsi",encrypted_imsi));
        params.add(new NameValuePair("msisdn",encrypted_msisdn));
        params.add(new NameValuePair("pin",encrypted_pin));
        // userAcc and recipientAcc both carry the encrypted msisdn.
        params.add(new NameValuePair("userAcc",encrypted_msisdn));
        params.add(new NameValuePair("recipientAcc", encrypted_msisdn));
        params.add(new NameValuePair("amount", encrypted_amount));
        params.add(new NameValuePair("dialcode",dialcode));
        params.add(new NameValuePair("langcode", application.settings.language.trim()));
        params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
        // trxk is passed to FieldUtils.addFieldAndPost as a separate pair instead of being added to the list.
        String responseString = FieldUtils.addFieldAndPost(params,new NameValuePair("trxk", AppUtils.getRequestToken(requestContext)),params,application,"MKINREG");
        JSONObject respObj = new JSONObject(responseString);
        return respObj;
    }

    /**
     * The svc_code field uses the caller's value, while FieldUtils.addFieldAndPost is given "MKFCD". prodId is sent as
     * imtCode in its decimal form.
     */
    public static JSONObject fetchRemittanceServices(int prodId, RequestContext requestContext, MyApplication application, String phoneId, String imsi, String msisdn, String pin, String dialcode,
                                String userAcc, String recipientAcc, String svc_code) throws JSONException, IOException {
        RequestContext masterContext = new RequestContext(application);
        Secrets secrets = new Secrets();
        String app_id = secrets.getSecretId();
        String app_pass = secrets.getSecretKey();
        String encrypted_imsi=RequestContext.toHex(requestContext.encrypt(imsi));
        String encrypted_msisdn=RequestContext.toHex(requestContext.encrypt(msisdn));
        String encrypted_pin=RequestContext.toHex(masterContext.encrypt(pin));
        String encrypted_userAcc=RequestContext.toHex(masterContext.encrypt(userAcc));
        String encrypted_recipientAcc=RequestContext.toHex(masterContext.encrypt(recipientAcc));
        // The amount is always an encrypted "0".
        String encrypted_amount=RequestContext.toHex(requestContext.encrypt(String.valueOf(0)));
        AppUtils.installHostnameVerifier();
        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id",app_id));
        params.add(new NameValuePair("app_pass",app_pass));
        params.add(new NameValuePair("svc_code",svc_code));
        params.add(new NameValuePair("authplatform", String.valueOf(application.settings.primaryAuthPlatform ? 1 : 2)));
        params.add(new NameValuePair("phone_id",phoneId));
        params.add(new NameValuePair("imsi",encrypted_imsi));
        params.add(new NameValuePair("msisdn",encrypted_msisdn));
        params.add(new NameValuePair("pin",encrypted_pin));
        params.add(new NameValuePair("userAcc",encrypted_userAcc));
        params.add(new NameValuePair("recipientAcc", encrypted_recipientAcc));
        params.add(new NameValuePair("amount", encrypted_amount));
        params.add(new NameValuePair("dialcode",dialcode));
        params.add(new NameValuePair("langcode", application.settings.language.trim()));
        params.add(new NameValuePair("trxk", AppUtils.getRequestToken(requestContext)));
        params.add(new NameValuePair("release",String.valueOf(HomeActivity.defaultLevel)));
        String responseString = FieldUtils.addFieldAndPost(params,new NameValuePair("imtCode", String.valueOf(prodId)),params,application,"MKFCD");
        JSONObject respObj = new JSONObject(responseString);
        return respObj;
    }

    /**
     * Starts from the default result of FieldUtils.errorAnswer(). Any failure returns that default unchanged.
     */
    public static JSONObject amendSavingsGoal(
            double amount,
            int payMethod,
            RequestContext requestContext, MyApplication application,
            String svcCode,
            String phoneId, String imsi,
            String msisdn, String userAcc,
            String pin,
            String recipientAcc,
            String transactionKey,
            String goalName,
            String goalPeriodMonths
    ){
        JSONObject out = FieldUtils.errorAnswer();
        try {
            String encrypted_userAcc;
            String encrypted_pin;
            String encrypted_recipientAcc;
            String encrypted_imsi;
            String encrypted_msisdn;
            Secrets secrets = new Secrets();
            // Pay method 2 sends the account and pin as given. Unlike verifyPapssRecipient, it keeps the real msisdn
            // and imsi, encrypted with requestContext.
            if (payMethod == 2) {
                encrypted_userAcc = userAcc;
                encrypted_pin = pin;
                encrypted_recipientAcc = RequestContext.toHex(requestContext.encrypt(recipientAcc));
                encrypted_msisdn = RequestContext.toHex(requestContext.encrypt(msisdn));
                encrypted_imsi = RequestContext.toHex(requestContext.encrypt(imsi));
            } else {
                RequestContext masterContext = new RequestContext(application);
                encrypted_pin = RequestContext.toHex(masterContext.encrypt(pin));
                encrypted_userAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encrypted_recipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
                encrypted_msisdn = RequestContext.toHex(requestContext.encrypt(msisdn));
                encrypted_imsi = RequestContext.toHex(requestContext.encrypt(imsi));
            }
            String encrypted_amount = RequestContext.toHex(requestContext.encrypt(String.valueOf(amount)));
            String encrypted_catid = RequestContext.toHex(requestContext.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> params = new ArrayList<>(2);
            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", svcCode));
            params.add(new NameValuePair("phone_id", phoneId));
            params.add(new NameValuePair("imsi", encrypted_imsi));
            params.add(new NameValuePair("msisdn", encrypted_msisdn));
            params.add(new NameValuePair("pin", encrypted_pin));
            // platform and product are fixed at 1 for this request.
            params.add(new NameValuePair("platform", String.valueOf(1)));
            params.add(new NameValuePair("userAcc", encrypted_userAcc));
            params.add(new NameValuePair("recipientAcc", encrypted_recipientAcc));
            // The currency is always KES.
            params.add(new NameValuePair("currency", "KES"));
            // authplatform comes from AppUtils.getAuthPlatform here, not from the settings flag.
            params.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(application))));
            // goalName and goalPeriodMonths are sent without encryption.
            params.add(new NameValuePair("goalName", goalName));
            params.add(new NameValuePair("goalPeriodMonths", goalPeriodMonths));
            params.add(new NameValuePair("product", String.valueOf(1)));
            params.add(new NameValuePair("amount", encrypted_amount));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", encrypted_catid));
            params.add(new NameValuePair("dialcode", application.settings.reference));
            params.add(new NameValuePair("langcode", application.settings.language.trim()));
            params.add(new NameValuePair("trxk", transactionKey));
            params.add(new NameValuePair("branchCode", (String) application.settings.accountDetails.get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref", ""));
            // The key is "payMethod" in camel case here, where verifyPapssRecipient uses "paymethod". Each service
            // expects its own spelling.
            params.add(new NameValuePair("payMethod", RequestContext.toHex(requestContext.encrypt(String.valueOf(payMethod)))));
            final String responseStr = ApiClient.post(params, application, svcCode).trim();
            out = new JSONObject(responseStr);
        }catch (Exception e){
            // any failure returns the default response
        }
        return out;

    }

    /**
     * Sends INOPENACC without an application object. Only the pairs below are sent, with no
     * langcode, trxk or release.
     */
    public static JSONObject requestAccountOpeningCode(RequestContext requestContext,  String phoneId, String imsi, String msisdn, String pin) throws JSONException, IOException {
        Secrets secrets = new Secrets();
        String app_id = secrets.getSecretId();
        String app_pass = secrets.getSecretKey();
        String svc_code = "INOPENACC";

        String encrypted_imsi=RequestContext.toHex(requestContext.encrypt(imsi));
        String encrypted_msisdn=RequestContext.toHex(requestContext.encrypt(msisdn));
        // All fields use the single context requestContext.
        String encrypted_pin=RequestContext.toHex(requestContext.encrypt(pin));
        String encrypted_amount=RequestContext.toHex(requestContext.encrypt(String.valueOf(0)));
        AppUtils.installHostnameVerifier();
        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id",app_id));
        params.add(new NameValuePair("app_pass",app_pass));
        params.add(new NameValuePair("svc_code",svc_code));
        params.add(new NameValuePair("product",String.valueOf(2)));
        params.add(new NameValuePair("authplatform", String.valueOf(2)));
        params.add(new NameValuePair("phone_id",phoneId));
        params.add(new NameValuePair("imsi",encrypted_imsi));
        params.add(new NameValuePair("msisdn",encrypted_msisdn));
        params.add(new NameValuePair("pin",encrypted_pin));
        params.add(new NameValuePair("userAcc",encrypted_msisdn));
        params.add(new NameValuePair("recipientAcc", encrypted_msisdn));
        params.add(new NameValuePair("amount", encrypted_amount));
        // The dial code is fixed at "254" instead of coming from the settings.
        params.add(new NameValuePair("dialcode","254"));
        // The application argument to post is null here, so post must work without
        // one.
        final String responseStr = ApiClient.post(params, null, "INOPENACC").trim();
        JSONObject respObj = new JSONObject(responseStr);
        return respObj;
    }

    /**
     * Builds and sends a card-related request for svcCode and returns the parsed JSON reply. Every
     * exception is caught and printed. On any failure the caller gets the object from FieldUtils.errorAnswer()
     * rather than null or a thrown error.
     */
    public static JSONObject setCardLimit(RequestContext requestContext, MyApplication app,
                                String svcCode, String phoneId, String imsi,
                                String msisdn, String userAcc, String pin, String recipientAcc,
                                double amount, String trxk, int paymentMethod, String cardUID,
                                String cardScheme, String cardReason, String limitID,
                                String limitValue) {

        JSONObject response = FieldUtils.errorAnswer();
        String result;
        String encodedRecipientAcc, encodedPin, encodedUserAcc, encodedImsi;
        String encodedMsisdn;
        try {
            final ArrayList<NameValuePair> nameValuePairs;
            Secrets secrets = new Secrets();
            // for payment method 2 the pin and the user account go out as passed in
            if (paymentMethod == 2) {

                encodedRecipientAcc = RequestContext.toHex(requestContext.encrypt(recipientAcc));
                encodedMsisdn = RequestContext.toHex(requestContext.encrypt("0"));
                encodedImsi = RequestContext.toHex(requestContext.encrypt("0"));
                encodedPin = pin;
                encodedUserAcc = userAcc;

            } else {

                // The pin and both accounts are encrypted with a RequestContext built from app.
                // MSISDN and IMSI use the caller's requestContext. Both contexts are needed for one request.
                RequestContext masterContext = new RequestContext(app);
                encodedPin = RequestContext.toHex(masterContext.encrypt(pin));
                encodedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));

                encodedRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
                encodedMsisdn = RequestContext.toHex(requestContext.encrypt(msisdn));
                encodedImsi = RequestContext.toHex(requestContext.encrypt(imsi));

            }

            // As in fetchCardBalance, 100 is encrypted as "100.0".
            String encodedAmount = RequestContext.toHex(requestContext.encrypt(String.valueOf(amount)));

            // String.valueOf turns a null cardUID, scheme, reason or limit into the text "null"
            // before encryption, so these fields are never absent from the request.
            String encodedCardUID = RequestContext.toHex(requestContext.encrypt(String.valueOf(cardUID)));
            String encodedCardScheme = RequestContext.toHex(requestContext.encrypt(String.valueOf(cardScheme)));
            String encodedCardReason = RequestContext.toHex(requestContext.encrypt(String.valueOf(cardReason)));
            String encodedLimitID = RequestContext.toHex(requestContext.encrypt(String.valueOf(limitID)));
            String encodedLimitValue = RequestContext.toHex(requestContext.encrypt(String.valueOf(limitValue)));
            // catid is always the encrypted form of "1".
            String catid = RequestContext.toHex(requestContext.encrypt(String.valueOf(1)));

            nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", svcCode));
            nameValuePairs.add(new NameValuePair("phone_id", phoneId));
            nameValuePairs.add(new NameValuePair("imsi", encodedImsi));
            nameValuePairs.add(new NameValuePair("msisdn", encodedMsisdn));

            nameValuePairs.add(new NameValuePair("pin", encodedPin));
            nameValuePairs.add(new NameValuePair("userAcc", encodedUserAcc));
            nameValuePairs.add(new NameValuePair("recipientAcc",
                    encodedRecipientAcc));
            nameValuePairs.add(new NameValuePair("amount",
                    String.valueOf(encodedAmount)));
            // mno_code and svc_auth_ref are always sent as empty strings.
            nameValuePairs.add(new NameValuePair("mno_code", ""));
            nameValuePairs.add(new NameValuePair("cardUID",
                    encodedCardUID));
            nameValuePairs.add(new NameValuePair("cardReason",
                    encodedCardReason));
            nameValuePairs.add(new NameValuePair("cardScheme",
                    encodedCardScheme));
            nameValuePairs.add(new NameValuePair("limitID",
                    encodedLimitID));
            nameValuePairs.add(new NameValuePair("limitValue",
                    encodedLimitValue));
            nameValuePairs.add(new NameValuePair("catid", catid));
            nameValuePairs.add(new NameValuePair("dialcode",
                    app.settings.reference));
            nameValuePairs.add(new NameValuePair("langcode",
                    app.settings.language.trim()));
            nameValuePairs.add(new NameValuePair("trxk", trxk));
            // A missing "accBranch" entry makes this value null. The entry is still added with
            // that value.
            nameValuePairs.add(new NameValuePair("branchCode",
                    (String) app.settings.accountDetails.get("accBranch")));
            nameValuePairs.add(new NameValuePair("release",
                    String.valueOf(HomeActivity.defaultLevel)));
            nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));
            nameValuePairs.add(new NameValuePair("paymethod",
                    RequestContext.toHex(requestContext.encrypt(String.valueOf(paymentMethod)))));

            // The reply is trimmed before parsing. Surrounding whitespace would otherwise reach
            // the JSON parser.
            result = ApiClient.post(nameValuePairs, app, svcCode);
            result = result.trim();
            response = new JSONObject(result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Sends a location lookup under service code FTCHBANKLOC. Only lat and lng are encrypted; the
     * identity fields go out as plain "0". A JSONException from the reply propagates to the
     * caller.
     */
    public static JSONObject fetchBranchLocations(double lat, double lon, int type,
            MyApplication app, String query) throws JSONException, IOException {

        Secrets secrets = new Secrets();
        RequestContext requestContext = new RequestContext(app, 0);
        String encodedLat = RequestContext.toHex(requestContext.encrypt(String.valueOf(lat)));
        String encodedLon = RequestContext.toHex(requestContext.encrypt(String.valueOf(lon)));
        String amount = String.valueOf(0);
        final ArrayList<NameValuePair> nameValuePairs;
        nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new NameValuePair("svc_code", "FTCHBANKLOC"));
        nameValuePairs.add(new NameValuePair("phone_id", "0"));
        nameValuePairs.add(new NameValuePair("imsi", "0"));
        nameValuePairs.add(new NameValuePair("msisdn", "0"));
        nameValuePairs.add(new NameValuePair("pin", "0"));
        nameValuePairs.add(new NameValuePair("userAcc", "0"));
        nameValuePairs.add(new NameValuePair("recipientAcc", "0"));
        nameValuePairs.add(new NameValuePair("amount", amount));
        nameValuePairs.add(new NameValuePair("dialcode", "254"));
        nameValuePairs.add(new NameValuePair("release",
            String.valueOf(HomeActivity.defaultLevel)));
        // The current time in milliseconds serves as trxk, so two calls in the same millisecond
        // carry the same value.
        nameValuePairs.add(new NameValuePair("trxk",
                String.valueOf(System.currentTimeMillis())));

        nameValuePairs.add(new NameValuePair("lat", encodedLat));
        nameValuePairs.add(new NameValuePair("lng", encodedLon));
        nameValuePairs.add(new NameValuePair("reqtype", String.valueOf(type)));
        // The search field is added only for non-null, non-empty query. Otherwise the request omits
        // it entirely rather than sending an empty value.
        if (query != null && !query.equals(""))
            nameValuePairs.add(new NameValuePair("search", query));

        String result = ApiClient.post(nameValuePairs, app, "FTCHBANKLOC");
        result = result.trim();
        JSONObject response = new JSONObject(result);

        return response;
    }

    /**
     * Fetches the MK_VOOMA_LN_SVNGS_SUM summary. With no active settings or no stored account
     * number, IMSI, device id and account are all sent as "0". The pin is still encrypted and sent
     * in either case.
     */
    public static JSONObject fetchLoanSavingsSummary(FragmentActivity mainActivity,
            MyApplication app, String extra, CardSettings cardSettings, String pin) throws JSONException, IOException {

        Secrets secrets = new Secrets();
        String imsi = AppUtils.getSubscriberId(mainActivity, app);
        String deviceId = DeviceInfo.installationId(mainActivity);

        String accountNo;
        // The null check on app.settings guards only this condition. Later lines read
        // app.settings.reference and language without a check, so null settings still fail further
        // down.
        if (app.settings != null && app.settings.active &&
                app.settings.accountNumber != null && !app.settings.accountNumber.equals(""))
            accountNo = app.settings.accountNumber;

        else {

            imsi = "0";
            deviceId = "0";
            accountNo = "0";

        }

        String userPhone;
        // The isEmpty check already implies length() > 0. When there is no phone, extra2 is sent
        // as an empty string.
        if (HomeActivity.userPhone != null && !HomeActivity.userPhone.equals("")
            && HomeActivity.userPhone.length() > 0) userPhone = HomeActivity.userPhone;
        else userPhone = "";

        // This object is constructed and then discarded. Only side effects of its constructor can
        // matter here.
        new TypedWrapper(17,0);

        RequestContext requestContext = new RequestContext(app, 0);
        RequestContext masterContext = new RequestContext(app);

        String encryptedPin = RequestContext.toHex(masterContext.encrypt(pin));
        String userAcc = RequestContext.toHex(masterContext.encrypt("0"));
        String recipientAcc = RequestContext.toHex(masterContext.encrypt("0"));
        String msisdn = RequestContext.toHex(requestContext.encrypt(accountNo));
        String encryptedImsi = RequestContext.toHex(requestContext.encrypt(imsi));
        String encryptedDeviceId = RequestContext.toHex(requestContext.encrypt(deviceId));
        String latitude = RequestContext.toHex(requestContext.encrypt(String.valueOf(0.4)));
        String longitude = RequestContext.toHex(requestContext.encrypt(String.valueOf(37.85)));

        String encryptedAmount = RequestContext.toHex(requestContext.encrypt("0"));
        String encryptedExtra = RequestContext.toHex(requestContext.encrypt(extra));

        AppUtils.installHostnameVerifier();
        String trxk = RequestContext.toHex(requestContext.encrypt(String.valueOf(System.currentTimeMillis())));

        final ArrayList<NameValuePair> arguments;
        arguments = new ArrayList<>(2);
        arguments.add(new NameValuePair("app_id", secrets.getSecretId()));
        arguments.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        arguments.add(new NameValuePair("svc_code", "MK_VOOMA_LN_SVNGS_SUM"));
        arguments.add(new NameValuePair("phone_id", encryptedDeviceId));
        arguments.add(new NameValuePair("imsi", encryptedImsi));
        arguments.add(new NameValuePair("msisdn", msisdn));

        arguments.add(new NameValuePair("pin", encryptedPin));
        arguments.add(new NameValuePair("userAcc", userAcc));
        arguments.add(new NameValuePair("recipientAcc", recipientAcc));
        arguments.add(new NameValuePair("amount", encryptedAmount));

        arguments.add(new NameValuePair("dialcode", app.settings.reference));
        arguments.add(new NameValuePair("langcode", app.settings.language.trim()));
        // Unlike the other requests, release is fixed at 37 here and not taken from
        // HomeActivity.defaultLevel.
        arguments.add(new NameValuePair("release", String.valueOf(37)));
        arguments.add(new NameValuePair("platform", String.valueOf(1)));
        arguments.add(new NameValuePair("extra", encryptedExtra));
        arguments.add(new NameValuePair("extra2", userPhone));
        arguments.add(new NameValuePair("transferChannel", "ACCOUNT"));
        arguments.add(new NameValuePair("countryCode", "KE"));
        // The "platform" field is added twice with the same value "1". Both entries go into the
        // list.
        arguments.add(new NameValuePair("platform",
                "1"));
        arguments.add(new NameValuePair("lat", String.valueOf(latitude)));
        arguments.add(new NameValuePair("lng", String.valueOf(longitude)));
        // Each card-settings flag is passed through AppUtils.toFlag before sending. cardSettings must not
        // be null.
        arguments.add(new NameValuePair("sh", AppUtils.toFlag(cardSettings.showHeadlines)));
        arguments.add(new NameValuePair("soffers", AppUtils.toFlag(cardSettings.showOffers)));
        arguments.add(new NameValuePair("ss", AppUtils.toFlag(cardSettings.showStocks)));
        arguments.add(new NameValuePair("sf", AppUtils.toFlag(cardSettings.showForex)));
        arguments.add(new NameValuePair("sdeals", AppUtils.toFlag(cardSettings.showDeals)));
        arguments.add(new NameValuePair("trxk", trxk));

        String result = FieldUtils.addFieldAndPost(arguments,
                new NameValuePair("langcode", app.settings.language.trim()),
                arguments, app, "INIT");
        // The JSON is parsed before the chunk walk below, so a malformed reply throws before the
        // loop runs.
        JSONObject response = new JSONObject(result);

        // walks the response in 2048-character chunks; the chunks are not used
        int offSet = 0;
        // For a 5000-character reply the offsets are 0, 2048 and 4096. The last substring is cut
        // at 5000 by Math.min.
        while (offSet < result.length()) {

            int maxLength = result.length();
            result.substring(offSet, Math.min(maxLength, offSet + 2048));
            offSet += 2048;

        }

        return response;
    }

    /**
     * Delivers an outcome to callback. A successful status passes object to setResult. Otherwise
     * setException is called with an ApiException when the status has no resolution, or a
     * ResolvableApiException when it has one.
     */
    public static void setResultOrException(Status status, Object object,
            TaskCompletionSource callback) {

        if (status.isSuccess()) {

            callback.setResult(object);
            return;

        }

        if (!status.hasResolution())
            callback.setException(new ApiException(status));
        else callback.setException(new ResolvableApiException(status));

    }

    /**
     * Fetches billers for one category under FTCHBILLERSBYCATEGORY. The pin and both account
     * fields all carry the same encrypted "0".
     */
    public static JSONObject fetchBillersByCategory(FragmentActivity activity, MyApplication app,
            long category) throws JSONException, IOException {

        Secrets secrets = new Secrets();
        String imsi = AppUtils.getSubscriberId(activity, app);
        String deviceId = DeviceInfo.installationId(activity);
        String pin;
        String msisdn;
        // This reads app.settings without a null check, so this method needs settings to be
        // loaded.
        String accountNo = app.settings.accountNumber;
        RequestContext masterContext = new RequestContext(app);
        RequestContext requestContext = new RequestContext(app, 0);
        String encryptedImsi = RequestContext.toHex(requestContext.encrypt(imsi));

        msisdn = RequestContext.toHex(requestContext.encrypt(accountNo));
        pin = RequestContext.toHex(masterContext.encrypt("0"));
        String encryptedAmount = FieldUtils.encryptNumber(0, requestContext);
        final ArrayList<NameValuePair> arguments;
        arguments = new ArrayList<>(2);

        arguments.add(new NameValuePair("app_id", secrets.getSecretId()));
        arguments.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        arguments.add(new NameValuePair("svc_code", "FTCHBILLERSBYCATEGORY"));
        // Unlike imsi and msisdn, the device id goes out unencrypted.
        arguments.add(new NameValuePair("phone_id", deviceId));
        arguments.add(new NameValuePair("imsi", encryptedImsi));
        arguments.add(new NameValuePair("msisdn", msisdn));
        arguments.add(new NameValuePair("pin", pin));
        arguments.add(new NameValuePair("userAcc", pin));
        arguments.add(new NameValuePair("recipientAcc", pin));
        arguments.add(new NameValuePair("amount", encryptedAmount));
        arguments.add(new NameValuePair("dialcode", app.settings.reference));
        arguments.add(new NameValuePair("langcode", app.settings.language.trim()));
        arguments.add(new NameValuePair("reqtype", String.valueOf(
            1)));
        arguments.add(new NameValuePair("category",
            String.valueOf(category)));
        arguments.add(new NameValuePair("release",
                String.valueOf(HomeActivity.defaultLevel)));

        // The trxk entry is passed separately to FieldUtils.addFieldAndPost and is not added to arguments. It is
        // produced by AppUtils.getRequestToken from requestContext.
        String result = FieldUtils.addFieldAndPost(arguments,
            new NameValuePair("trxk", AppUtils.getRequestToken(requestContext)),
                arguments, app, "BPSFETCHBILLERS");
        JSONObject response = new JSONObject(result);

        return response;
    }

    /**
     * Sends an LENR request with product 1 and authplatform 1. The activation code goes out as
     * act_code, and the user account is the "accNum" entry of the account details.
     */
    public static JSONObject enrolInLoyalty(RequestContext requestContext, MyApplication app, String deviceId,
            String imsi, String msisdn, String pin, String code, String dialCode) throws JSONException, IOException {

        RequestContext masterContext = new RequestContext(app);
        Secrets secrets = new Secrets();
        String encodedImsi = RequestContext.toHex(requestContext.encrypt(imsi));
        String encodedMsisdn = RequestContext.toHex(requestContext.encrypt(msisdn));
        String encodedPin = RequestContext.toHex(masterContext.encrypt(pin));
        String encodedCode = RequestContext.toHex(requestContext.encrypt(code));
        String encodedUserAcc = RequestContext.toHex(masterContext.encrypt((String) app.settings.accountDetails.get("accNum")));
        // The recipient account is built from encodedMsisdn, which is already encrypted and
        // hex-encoded with requestContext. It is then encrypted again with masterContext, so this field is wrapped
        // twice. Changing the order of these two lines would change what goes out.
        String encodedRecipientAcc = RequestContext.toHex(masterContext.encrypt(encodedMsisdn));
        String encodedAmount = RequestContext.toHex(requestContext.encrypt(String.valueOf(0)));

        AppUtils.installHostnameVerifier();

        final ArrayList<NameValuePair> arguments;
        arguments = new ArrayList<>(2);
        arguments.add(new NameValuePair("app_id",secrets.getSecretId()));
        arguments.add(new NameValuePair("app_pass",secrets.getSecretKey()));
        arguments.add(new NameValuePair("svc_code","LENR"));

        arguments.add(new NameValuePair("product", String.valueOf(1)));
        arguments.add(new NameValuePair("authplatform", String.valueOf(1)));

        // deviceId is sent exactly as passed, while IMSI and MSISDN are encrypted with requestContext.
        arguments.add(new NameValuePair("phone_id",deviceId));
        arguments.add(new NameValuePair("imsi", encodedImsi));
        arguments.add(new NameValuePair("msisdn",encodedMsisdn));
        arguments.add(new NameValuePair("pin",encodedPin));
        arguments.add(new NameValuePair("act_code",encodedCode));
        arguments.add(new NameValuePair("userAcc",encodedUserAcc));
        arguments.add(new NameValuePair("recipientAcc",encodedRecipientAcc));

        arguments.add(new NameValuePair("amount",encodedAmount));
        arguments.add(new NameValuePair("dialcode", dialCode));
        arguments.add(new NameValuePair("langcode",app.settings.language.trim()));
        arguments.add(new NameValuePair("release", String.valueOf(
            HomeActivity.defaultLevel)));

        String result=FieldUtils.addFieldAndPost(
                arguments,
                new NameValuePair("trxk", AppUtils.getRequestToken(requestContext)),
                arguments, app, "LENR");
        JSONObject response = new JSONObject(result);

        return response;
    }


    /**
     * Sends a savings request to the caller's serviceCode with product 2. The MSISDN doubles as both
     * userAcc and recipientAcc, encrypted with masterContext.
     */
    public static JSONObject sendWalletSavingsRequest(RequestContext requestContext,
            MyApplication app, String serviceCode, String deviceId, String imsi, String msisdn, String pin,
            double amount, double paymentAmount, int periodOfSavings, int amountSrc) throws JSONException, IOException {

        RequestContext masterContext = new RequestContext(app);
        Secrets secrets = new Secrets();
        String encodedImsi = RequestContext.toHex(requestContext.encrypt(imsi));
        String encodedMsisdn = RequestContext.toHex(requestContext.encrypt(msisdn));
        String encodedPin = RequestContext.toHex(masterContext.encrypt(pin));
        String encodedUserAcc = RequestContext.toHex(masterContext.encrypt(msisdn));
        String encodedAmount = RequestContext.toHex(requestContext.encrypt(String.valueOf(amount)));
        String encodedMarketTarget = RequestContext.toHex(requestContext.encrypt(String.valueOf(paymentAmount)));
        // amountSrc is encoded through FieldUtils.encryptNumber with requestContext rather than by direct encryption like the
        // other numbers.
        String encodedAmountSrc = FieldUtils.encryptNumber(amountSrc, requestContext);
        String encodedPeriod = RequestContext.toHex(requestContext.encrypt(String.valueOf(periodOfSavings)));

        AppUtils.installHostnameVerifier();

        final ArrayList<NameValuePair> arguments;
        arguments = new ArrayList<>(2);
        arguments.add(new NameValuePair("app_id", secrets.getSecretId()));
        arguments.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        arguments.add(new NameValuePair("svc_code", serviceCode));

        arguments.add(new NameValuePair("product", String.valueOf(2)));
        // authplatform is 1 when the settings are active and 2 otherwise.
        arguments.add(new NameValuePair("authplatform", String.valueOf(app.settings.active ?
            1 : 2)));

        arguments.add(new NameValuePair("phone_id", deviceId));
        arguments.add(new NameValuePair("imsi", encodedImsi));
        arguments.add(new NameValuePair("msisdn", encodedMsisdn));
        arguments.add(new NameValuePair("pin", encodedPin));
        arguments.add(new NameValuePair("userAcc", encodedUserAcc));
        arguments.add(new NameValuePair("recipientAcc", encodedUserAcc));

        arguments.add(new NameValuePair("amount", encodedAmount));
        arguments.add(new NameValuePair("mktargetamt", encodedMarketTarget));
        arguments.add(new NameValuePair("amountsrc", encodedAmountSrc));
        arguments.add(new NameValuePair("duration", encodedPeriod));

        arguments.add(new NameValuePair("dialcode", app.settings.reference));
        arguments.add(new NameValuePair("langcode", app.settings.language.trim()));
        arguments.add(new NameValuePair("trxk", AppUtils.getRequestToken(requestContext)));

        // Here release is the field passed separately, because trxk is already in arguments.
        String result = FieldUtils.addFieldAndPost(arguments,
                new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)),
                arguments, app, serviceCode);
        JSONObject response = new JSONObject(result);

        return response;
    }

    /**
     * Same request shape as setCardLimit but without the card scheme, reason and limit fields. Failures are
     * swallowed in the same way, so callers must check the returned JSON instead of catching.
     */
    public static JSONObject fetchCardBalance(double amount, int paymentMethod, RequestContext requestContext,
                               MyApplication app, String svcCode, String phoneId,
                               String imsi, String msisdn, String userAcc, String pin,
                               String recipientAcc, String trxk, String cardUID) {
        // This starts as the FieldUtils.errorAnswer() object and is replaced only after a reply parses. Any caught
        // exception leaves the starting object as the return value.
        JSONObject response = FieldUtils.errorAnswer();
        String result;
        String encodedImsi, encodedUserAcc, encodedMsisdn;

        String encodedPin, encodedRecipientAcc;

        try {
            final ArrayList<NameValuePair> nameValuePairs;

            Secrets secrets = new Secrets();

            // for payment method 2 the pin and the user account go out as passed in
            if (paymentMethod == 2) {

                encodedRecipientAcc = RequestContext.toHex(requestContext.encrypt(recipientAcc));
                encodedMsisdn = RequestContext.toHex(requestContext.encrypt("0"));
                encodedImsi = RequestContext.toHex(requestContext.encrypt("0"));
                encodedPin = pin;
                encodedUserAcc = userAcc;

            } else {

                RequestContext masterContext = new RequestContext(app);
                encodedPin = RequestContext.toHex(masterContext.encrypt(pin));
                encodedUserAcc = RequestContext.toHex(masterContext.encrypt(userAcc));
                encodedRecipientAcc = RequestContext.toHex(masterContext.encrypt(recipientAcc));
                encodedMsisdn = RequestContext.toHex(requestContext.encrypt(msisdn));
                encodedImsi = RequestContext.toHex(requestContext.encrypt(imsi));

            }

            // String.valueOf on a double always yields a decimal form, so 100 is encrypted as
            // "100.0".
            String encodedAmount = RequestContext.toHex(requestContext.encrypt(String.valueOf(amount)));

            String encodedCardUID = RequestContext.toHex(requestContext.encrypt(String.valueOf(cardUID)));
            String catid = RequestContext.toHex(requestContext.encrypt(String.valueOf(1)));

            nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", svcCode));
            nameValuePairs.add(new NameValuePair("phone_id", phoneId));
            nameValuePairs.add(new NameValuePair("imsi", encodedImsi));
            nameValuePairs.add(new NameValuePair("msisdn", encodedMsisdn));

            nameValuePairs.add(new NameValuePair("pin", encodedPin));
            nameValuePairs.add(new NameValuePair("userAcc", encodedUserAcc));
            nameValuePairs.add(new NameValuePair("recipientAcc",
                    encodedRecipientAcc));
            nameValuePairs.add(new NameValuePair("amount",
                    String.valueOf(encodedAmount)));
            nameValuePairs.add(new NameValuePair("cardUID",
                    encodedCardUID));
            nameValuePairs.add(new NameValuePair("mno_code", ""));
            nameValuePairs.add(new NameValuePair("catid", catid));
            nameValuePairs.add(new NameValuePair("dialcode",
                    app.settings.reference));
            nameValuePairs.add(new NameValuePair("langcode",
                    app.settings.language.trim()));
            nameValuePairs.add(new NameValuePair("trxk", trxk));
            nameValuePairs.add(new NameValuePair("branchCode",
                    (String) app.settings.accountDetails.get("accBranch")));
            nameValuePairs.add(new NameValuePair("release",
                    String.valueOf(HomeActivity.defaultLevel)));
            nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));
            nameValuePairs.add(new NameValuePair("paymethod",
                    RequestContext.toHex(requestContext.encrypt(String.valueOf(paymentMethod)))));

            result = ApiClient.post(nameValuePairs, app, svcCode);
            result = result.trim();
            response = new JSONObject(result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Same as enrolInLoyalty except that the service code comes from the caller instead of being fixed to
     * LENR.
     */
    public static JSONObject sendLoyaltyRequest(RequestContext requestContext, MyApplication app, String svcCode,
                                String deviceId, String imsi, String msisdn, String pin,
                                String code, String dialCode) throws JSONException, IOException {

        RequestContext masterContext = new RequestContext(app);
        Secrets secrets = new Secrets();
        String encodedImsi = RequestContext.toHex(requestContext.encrypt(imsi));
        String encodedMsisdn = RequestContext.toHex(requestContext.encrypt(msisdn));
        String encodedPin = RequestContext.toHex(masterContext.encrypt(pin));
        String encodedCode = RequestContext.toHex(requestContext.encrypt(code));
        String encodedUserAcc = RequestContext.toHex(masterContext.encrypt((String) app.settings.accountDetails.get("accNum")));
        // The recipient account is encrypted twice here, as in enrolInLoyalty: first with requestContext through
        // encodedMsisdn, then again with masterContext.
        String encodedRecipientAcc = RequestContext.toHex(masterContext.encrypt(encodedMsisdn));
        String encodedAmount = RequestContext.toHex(requestContext.encrypt(String.valueOf(0)));

        AppUtils.installHostnameVerifier();

        final ArrayList<NameValuePair> arguments;
        arguments = new ArrayList<>(2);
        arguments.add(new NameValuePair("app_id", secrets.getSecretId()));
        arguments.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        arguments.add(new NameValuePair("svc_code", svcCode));

        arguments.add(new NameValuePair("product", String.valueOf(1)));
        arguments.add(new NameValuePair("authplatform", String.valueOf(1)));

        arguments.add(new NameValuePair("phone_id", deviceId));
        arguments.add(new NameValuePair("imsi", encodedImsi));
        arguments.add(new NameValuePair("msisdn", encodedMsisdn));
        arguments.add(new NameValuePair("pin", encodedPin));
        arguments.add(new NameValuePair("act_code", encodedCode));
        arguments.add(new NameValuePair("userAcc", encodedUserAcc));
        arguments.add(new NameValuePair("recipientAcc", encodedRecipientAcc));

        arguments.add(new NameValuePair("amount", encodedAmount));
        arguments.add(new NameValuePair("dialcode", dialCode));
        arguments.add(new NameValuePair("langcode", app.settings.language.trim()));
        arguments.add(new NameValuePair("release", String.valueOf(
            HomeActivity.defaultLevel)));

        String result = FieldUtils.addFieldAndPost(
            arguments,
            new NameValuePair("trxk", AppUtils.getRequestToken(requestContext)),
            arguments, app, svcCode);
        JSONObject response = new JSONObject(result);
        return response;
    }

    public static JSONObject fetchWalletPosition(RequestContext context, MyApplication app, String phone_id, String imsi, String msisdn, String pin, String dialcode) throws JSONException, IOException {
        RequestContext requestContext = new RequestContext(app);
        Secrets secrets = new Secrets();
        imsi = RequestContext.toHex(context.encrypt(imsi));
        msisdn = RequestContext.toHex(context.encrypt(msisdn));
        // The pin is encrypted with requestContext, a context built from app, not with the caller's context. imsi
        // and msisdn use context.
        pin = RequestContext.toHex(requestContext.encrypt(pin));
        // amount is taken as returned and is not encrypted, unlike the other sensitive fields.
        String amount = FieldUtils.encryptNumber(0, context);
        // msisdn already holds the value encoded with context on the line above, so recipientAcc is that
        // string encrypted again with requestContext. Moving this line above the msisdn reassignment would
        // change what the server receives.
        String recipientAcc = RequestContext.toHex(requestContext.encrypt(msisdn));

        AppUtils.installHostnameVerifier();

        // The capacity of 2 is only an initial size. The list grows as more than a dozen fields
        // are added.
        ArrayList<NameValuePair> postParametersToSend = new ArrayList<NameValuePair>(2);
        postParametersToSend.add(new NameValuePair("app_id", secrets.getSecretId()));
        postParametersToSend.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        postParametersToSend.add(new NameValuePair("svc_code", "MKPOS"));
        postParametersToSend.add(new NameValuePair("product", String.valueOf(2)));
        // authplatform is "1" when primaryAuth is set and "2" otherwise.
        postParametersToSend.add(new NameValuePair("authplatform", String.valueOf(app.settings.primaryAuthPlatform ? 1 : 2)));

        postParametersToSend.add(new NameValuePair("phone_id", phone_id));
        postParametersToSend.add(new NameValuePair("imsi", imsi));
        postParametersToSend.add(new NameValuePair("msisdn", msisdn));
        postParametersToSend.add(new NameValuePair("pin", pin));
        // userAcc and recipientAcc both carry the same doubly encrypted msisdn value.
        postParametersToSend.add(new NameValuePair("userAcc", recipientAcc));
        postParametersToSend.add(new NameValuePair("recipientAcc", recipientAcc));
        postParametersToSend.add(new NameValuePair("amount", amount));
        postParametersToSend.add(new NameValuePair("dialcode", dialcode));
        postParametersToSend.add(new NameValuePair("langcode", app.settings.language.trim()));
        postParametersToSend.add(new NameValuePair("trxk", AppUtils.getRequestToken(context)));

        // release is passed as its own argument here rather than being added to the list as in the
        // other methods.
        String response = FieldUtils.addFieldAndPost(postParametersToSend, new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)), postParametersToSend, app, "MKPOS");

        return new JSONObject(response);
    }


    public static JSONObject payBill(RequestContext context, MyApplication app, String service, String phone_id, String imsi, String msisdn, String userAcc, String pin, String recipient_acc, String recipientname, String customerName, double amount, String merchantCode, int catid, long billerid, String extra, long invoiceid, String saveacc, String trxk, String auth_ref, String auth_code, String mcode, int paymethod, String accBank, String merchantName, String presetTrxid) {

        // An empty accBank is sent as "0" before encryption. A null accBank throws here, outside
        // the try, so the exception reaches the caller instead of returning the default response.
        if (accBank.equals("")){
            accBank = "0";
        }
        // This default object is what the method returns when any step inside the try throws, so
        // callers always get a non-null JSONObject.
        JSONObject jsonResponse = FieldUtils.errorAnswer();
        try {
            Secrets secrets = new Secrets();
            // When no trxid is supplied, it is built from "0*" plus the plain recipient_acc,
            // encrypted with context. For recipient_acc "12345" that means encrypting "0*12345". This
            // must run before recipient_acc is reassigned below, or the trxid would wrap an
            // already encrypted value.
            String trxid = presetTrxid == null ? RequestContext.toHex(context.encrypt("0*"+recipient_acc)) : presetTrxid;
            // With paymethod 2, imsi and msisdn are replaced by "0" and encrypted with context further
            // down. pin and userAcc are sent exactly as passed. Any other paymethod encrypts pin,
            // userAcc and recipient_acc with requestContext and keeps the real imsi and msisdn.
            if (paymethod == 2){
                imsi = "0";
                recipient_acc = RequestContext.toHex(context.encrypt(recipient_acc));
                msisdn = "0";
            } else {
                RequestContext requestContext = new RequestContext(app);
                pin = RequestContext.toHex(requestContext.encrypt(pin));
                userAcc = RequestContext.toHex(requestContext.encrypt(userAcc));
                recipient_acc = RequestContext.toHex(requestContext.encrypt(recipient_acc));
            }
            imsi = RequestContext.toHex(context.encrypt(imsi));
            msisdn = RequestContext.toHex(context.encrypt(msisdn));
            String storeNumber = RequestContext.toHex(context.encrypt(accBank));
            String catId = RequestContext.toHex(context.encrypt(String.valueOf(catid)));
            // The double goes through String.valueOf before encryption, so 150 is encrypted as
            // "150.0", not "150".
            String encryptedAmount = RequestContext.toHex(context.encrypt(String.valueOf(amount)));
            String encryptedCustomerName = RequestContext.toHex(context.encrypt(customerName));

            ArrayList<NameValuePair> postParametersToSend = new ArrayList<NameValuePair>(2);
            postParametersToSend.add(new NameValuePair("app_id", secrets.getSecretId()));
            postParametersToSend.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            postParametersToSend.add(new NameValuePair("svc_code", service));

            postParametersToSend.add(new NameValuePair("phone_id", phone_id));
            postParametersToSend.add(new NameValuePair("imsi", imsi));
            postParametersToSend.add(new NameValuePair("msisdn", msisdn));
            postParametersToSend.add(new NameValuePair("pin", pin));
            postParametersToSend.add(new NameValuePair("trxid", trxid));
            postParametersToSend.add(new NameValuePair("userAcc", userAcc));
            postParametersToSend.add(new NameValuePair("recipientAcc", recipient_acc));
            postParametersToSend.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));

            postParametersToSend.add(new NameValuePair("merchant_code", merchantCode));
            postParametersToSend.add(new NameValuePair("merchant_name", merchantName));
            postParametersToSend.add(new NameValuePair("storenumber", storeNumber));
            postParametersToSend.add(new NameValuePair("catid", catId));
            postParametersToSend.add(new NameValuePair("billerid", String.valueOf(billerid)));
            postParametersToSend.add(new NameValuePair("extra", extra));
            postParametersToSend.add(new NameValuePair("saveacc", saveacc));
            postParametersToSend.add(new NameValuePair("dialcode", app.settings.reference));
            postParametersToSend.add(new NameValuePair("langcode", app.settings.language.trim()));
            postParametersToSend.add(new NameValuePair("trxk", trxk));
            // The branch code is read from the cached user info at call time and is not encrypted.
            postParametersToSend.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            postParametersToSend.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

            // An invoiceid of 0 means no invoice, and the invoiceid field is left out of the
            // request entirely.
            if (invoiceid != 0) {
                postParametersToSend.add(new NameValuePair("invoiceid", String.valueOf(invoiceid)));
            }
            postParametersToSend.add(new NameValuePair("customername", encryptedCustomerName));
            // recipientname is only added when non-empty. A null value throws here and is
            // swallowed by the catch, so the default response is returned.
            if (!recipientname.equals(""))
            postParametersToSend.add(new NameValuePair("recipientname", recipientname));

            postParametersToSend.add(new NameValuePair("svc_auth_ref", auth_ref));
            // auth_code is encrypted and sent only when non-empty. svc_auth_ref above is always
            // sent as passed, even when empty.
            if (!auth_code.equals("")) {
                auth_code = RequestContext.toHex(context.encrypt(auth_code));
                postParametersToSend.add(new NameValuePair("svc_auth_code", auth_code));
            }
            // paymethod is sent encrypted with context whichever branch ran above.
            postParametersToSend.add(new NameValuePair("paymethod", RequestContext.toHex(context.encrypt((String.valueOf(paymethod))))));
            // mcode is encrypted and then encoded in two steps. An empty mcode omits the field. A
            // null mcode throws and falls through to the default response.
            if (!mcode.equals("")){
                mcode = RequestContext.toHex(context.encrypt(mcode));
                postParametersToSend.add(new NameValuePair("mcode", mcode));
            }
            // The reply is trimmed before parsing so surrounding whitespace cannot break the
            // JSONObject constructor.
            String response = ApiClient.post(postParametersToSend, app, service).trim();
            return jsonResponse = new JSONObject(response);
        } catch (JSONException ex2) {
            ex2.toString();
            ex2.printStackTrace();
        } catch (Exception ex) {
            ex.toString();
            ex.printStackTrace();
        }
        return jsonResponse;
    }

    public static JSONObject addInsuranceClaim(RequestContext context, MyApplication app, String service, String phone_id, String imsi, String msisdn, String userAcc, String pin, String recipient_acc, String trxk, int paymethod, String email, String agreementId, String claimTypeId, String claimAmount, String incidentDate, String incidentDescription, String idNumber, String kraPin, String questions) {

        JSONObject jsonResponse = FieldUtils.errorAnswer();
        try {
            Secrets secrets = new Secrets();
            // The amount is fixed at "0.0", the String.valueOf form of the double 0.0, and is
            // encrypted like the other fields.
            String amount = (String.valueOf(0.0));
            if (paymethod == 2){
                recipient_acc = RequestContext.toHex(context.encrypt(recipient_acc));
                // With paymethod 2, msisdn and imsi are sent as an encrypted "0", and pin and
                // userAcc stay unencrypted. Otherwise pin, userAcc and recipient_acc use requestContext, and
                // msisdn and imsi use context.
                msisdn = RequestContext.toHex(context.encrypt("0"));
                imsi = RequestContext.toHex(context.encrypt("0"));
            } else {
                RequestContext requestContext = new RequestContext(app);
                pin = RequestContext.toHex(requestContext.encrypt(pin));
                userAcc = RequestContext.toHex(requestContext.encrypt(userAcc));
                recipient_acc = RequestContext.toHex(requestContext.encrypt(recipient_acc));
                msisdn = RequestContext.toHex(context.encrypt(msisdn));
                imsi = RequestContext.toHex(context.encrypt(imsi));
            }
            amount = RequestContext.toHex(context.encrypt(String.valueOf(amount)));
            // For a null String argument, String.valueOf returns "null", so a missing field is
            // sent as the encryption of that text instead of failing.
            email = RequestContext.toHex(context.encrypt(String.valueOf(email)));
            agreementId = RequestContext.toHex(context.encrypt(String.valueOf(agreementId)));
            claimTypeId = RequestContext.toHex(context.encrypt(String.valueOf(claimTypeId)));
            claimAmount = RequestContext.toHex(context.encrypt(String.valueOf(claimAmount)));
            incidentDate = RequestContext.toHex(context.encrypt(String.valueOf(incidentDate)));
            incidentDescription = RequestContext.toHex(context.encrypt(String.valueOf(incidentDescription)));
            idNumber = RequestContext.toHex(context.encrypt(String.valueOf(idNumber)));
            kraPin = RequestContext.toHex(context.encrypt(String.valueOf(kraPin)));
            // The category is fixed at 1 for this request.
            String catId = RequestContext.toHex(context.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> postParametersToSend = new ArrayList<NameValuePair>(2);
            postParametersToSend.add(new NameValuePair("app_id", secrets.getSecretId()));
            postParametersToSend.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            postParametersToSend.add(new NameValuePair("svc_code", service));

            postParametersToSend.add(new NameValuePair("phone_id", phone_id));
            postParametersToSend.add(new NameValuePair("imsi", imsi));
            postParametersToSend.add(new NameValuePair("msisdn", msisdn));
            postParametersToSend.add(new NameValuePair("pin", pin));
            postParametersToSend.add(new NameValuePair("userAcc", userAcc));
            postParametersToSend.add(new NameValuePair("recipientAcc", recipient_acc));
            postParametersToSend.add(new NameValuePair("amount", String.valueOf(amount)));

            // questions is the only claim field sent without encryption.
            postParametersToSend.add(new NameValuePair("questions", questions));
            postParametersToSend.add(new NameValuePair("email", email));
            postParametersToSend.add(new NameValuePair("agreement_id", agreementId));
            postParametersToSend.add(new NameValuePair("claim_type_id", claimTypeId));
            postParametersToSend.add(new NameValuePair("claim_amount", claimAmount));
            postParametersToSend.add(new NameValuePair("incident_date", incidentDate));
            postParametersToSend.add(new NameValuePair("incident_description", incidentDescription));
            postParametersToSend.add(new NameValuePair("id_number", idNumber));
            postParametersToSend.add(new NameValuePair("kra_pin", kraPin));
            postParametersToSend.add(new NameValuePair("mno_code", ""));
            postParametersToSend.add(new NameValuePair("catid", catId));
            postParametersToSend.add(new NameValuePair("dialcode", app.settings.reference));
            postParametersToSend.add(new NameValuePair("langcode", app.settings.language.trim()));
            postParametersToSend.add(new NameValuePair("trxk", trxk));
            postParametersToSend.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            postParametersToSend.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            // svc_auth_ref is always sent empty in this request.
            postParametersToSend.add(new NameValuePair("svc_auth_ref", ""));

            postParametersToSend.add(new NameValuePair("paymethod", RequestContext.toHex(context.encrypt(String.valueOf(paymethod)))));
            String response = ApiClient.post(postParametersToSend, app, service).trim();
            return jsonResponse = new JSONObject(response);
        } catch (JSONException ex2) {
            ex2.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonResponse;
    }

    /**
     * This request carries no user identity. The identity fields are "0", the dial code is fixed,
     * and parse errors propagate to the caller through the throws clause.
     */
    public static JSONObject fetchDeals(double latitude, double longitude, MyApplication app, String search) throws JSONException, IOException {
        Secrets secrets=new Secrets();
        String amount = String.valueOf(0);
        // This context uses the two-argument constructor, unlike the app-only
        // contexts used elsewhere.
        RequestContext sessionContext = new RequestContext(app, 0);
        String lat = RequestContext.toHex(sessionContext.encrypt(String.valueOf(latitude)));
        String lng = RequestContext.toHex(sessionContext.encrypt(String.valueOf(longitude)));
        ArrayList<NameValuePair> postParametersToSend = new ArrayList<NameValuePair>(2);
        postParametersToSend.add(new NameValuePair("app_id", secrets.getSecretId()));
        postParametersToSend.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        postParametersToSend.add(new NameValuePair("svc_code", "FTCHDEALS"));

        postParametersToSend.add(new NameValuePair("phone_id", "0"));
        postParametersToSend.add(new NameValuePair("imsi", "0"));
        postParametersToSend.add(new NameValuePair("msisdn", "0"));
        postParametersToSend.add(new NameValuePair("pin", "0"));
        postParametersToSend.add(new NameValuePair("userAcc", "0"));
        postParametersToSend.add(new NameValuePair("recipientAcc", "0"));

        postParametersToSend.add(new NameValuePair("amount", amount));
        postParametersToSend.add(new NameValuePair("dialcode", "254"));
        postParametersToSend.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
        // trxk is the current time in milliseconds, so it differs on every call.
        postParametersToSend.add(new NameValuePair("trxk", String.valueOf(System.currentTimeMillis())));
        postParametersToSend.add(new NameValuePair("reqtype", String.valueOf(1)));
        postParametersToSend.add(new NameValuePair("search", search));
        postParametersToSend.add(new NameValuePair("lat", lat));
        postParametersToSend.add(new NameValuePair("lng", lng));
        String response = ApiClient.post(postParametersToSend, app, "FTCHDEALS").trim();
        return new JSONObject(response);
    }

    public static JSONObject payBillWithStudentDetails(RequestContext context, MyApplication app, String service, String phone_id, String imsi, String msisdn, String userAcc, String pin, String recipient_acc, String recipientname, String customerName, double amount, String merchantCode, int catid, long billerid, String extra, long invoiceid, String saveacc, String trxk, String auth_ref, String auth_code, String mcode, int paymethod, String ledgerCode, String accountNumber, String enrollNumber, String currency) {
        // An empty ledgerCode becomes "0". A null ledgerCode throws before the try and reaches the
        // caller.
        ledgerCode = ledgerCode.equals("") ? "0" : ledgerCode;
        JSONObject jsonResponse = FieldUtils.errorAnswer();
        try {
            Secrets secrets = new Secrets();
            // The branch rules match payBill. With paymethod 2, imsi and msisdn become "0" before
            // encryption with context, and pin and userAcc are sent as passed.
            if (paymethod == 2){
                imsi = "0";
                recipient_acc = RequestContext.toHex(context.encrypt(recipient_acc));
                msisdn = "0";
            } else {
                RequestContext requestContext = new RequestContext(app);
                pin = RequestContext.toHex(requestContext.encrypt(pin));
                userAcc = RequestContext.toHex(requestContext.encrypt(userAcc));
                recipient_acc = RequestContext.toHex(requestContext.encrypt(recipient_acc));
            }
            imsi = RequestContext.toHex(context.encrypt(imsi));
            msisdn = RequestContext.toHex(context.encrypt(msisdn));
            String storeNumber = RequestContext.toHex(context.encrypt(ledgerCode));
            String catId = RequestContext.toHex(context.encrypt(String.valueOf(catid)));
            String amnt = RequestContext.toHex(context.encrypt(String.valueOf(amount)));
            String encryptedCustomerName = RequestContext.toHex(context.encrypt(customerName));
            String admissionNumber = RequestContext.toHex(context.encrypt(enrollNumber));
            // Any merchantCode that contains the text "null", such as one produced by
            // String.valueOf on a null, is sent as an empty string.
            merchantCode = merchantCode.contains("null") ? "" : merchantCode;

            ArrayList<NameValuePair> postParametersToSend = new ArrayList<NameValuePair>(2);
            postParametersToSend.add(new NameValuePair("app_id", secrets.getSecretId()));
            postParametersToSend.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            postParametersToSend.add(new NameValuePair("svc_code", service));

            postParametersToSend.add(new NameValuePair("phone_id", phone_id));
            postParametersToSend.add(new NameValuePair("imsi", imsi));
            postParametersToSend.add(new NameValuePair("msisdn", msisdn));
            postParametersToSend.add(new NameValuePair("pin", pin));
            // ledgerCode is sent under the recipientname key. When recipientname is non-empty
            // further down, the list holds two entries with that name.
            postParametersToSend.add(new NameValuePair("recipientname", ledgerCode));
            postParametersToSend.add(new NameValuePair("userAcc", userAcc));
            postParametersToSend.add(new NameValuePair("recipientAcc", recipient_acc));
            postParametersToSend.add(new NameValuePair("amount", String.valueOf(amnt)));

            postParametersToSend.add(new NameValuePair("merchant_code", merchantCode));
            // accountNumber and currency are sent unencrypted, while the enroll number is
            // encrypted as studentAdmn.
            postParametersToSend.add(new NameValuePair("school_acc", accountNumber));
            postParametersToSend.add(new NameValuePair("storenumber", storeNumber));
            postParametersToSend.add(new NameValuePair("catid", catId));
            postParametersToSend.add(new NameValuePair("billerid", String.valueOf(billerid)));
            postParametersToSend.add(new NameValuePair("extra", extra));
            postParametersToSend.add(new NameValuePair("saveacc", saveacc));
            postParametersToSend.add(new NameValuePair("dialcode", app.settings.reference));
            postParametersToSend.add(new NameValuePair("langcode", app.settings.language.trim()));
            postParametersToSend.add(new NameValuePair("trxk", trxk));
            postParametersToSend.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            postParametersToSend.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

            if (invoiceid != 0) {
                postParametersToSend.add(new NameValuePair("invoiceid", String.valueOf(invoiceid)));
            }
            postParametersToSend.add(new NameValuePair("customername", encryptedCustomerName));
            // The null check lets a missing recipientname just omit the field, unlike payBill, where
            // null ends in the default response.
            if (recipientname != null) {
                if (!recipientname.equals(""))
                    postParametersToSend.add(new NameValuePair("recipientname", recipientname));
            }
            postParametersToSend.add(new NameValuePair("svc_auth_ref", auth_ref));
            if (!auth_code.equals("")) {
                auth_code = RequestContext.toHex(context.encrypt(auth_code));
                postParametersToSend.add(new NameValuePair("svc_auth_code", auth_code));
            }
            postParametersToSend.add(new NameValuePair("paymethod", RequestContext.toHex(context.encrypt(String.valueOf(paymethod)))));
            if (!mcode.equals("")) {
                mcode = RequestContext.toHex(context.encrypt(mcode));
                postParametersToSend.add(new NameValuePair("mcode", mcode));
            }
            postParametersToSend.add(new NameValuePair("studentAdmn", admissionNumber));
            postParametersToSend.add(new NameValuePair("currency", currency));
            String response = ApiClient.post(postParametersToSend, app, service).trim();
            return jsonResponse = new JSONObject(response);
        } catch (Exception ex) {
            return jsonResponse;
        }
    }

    /**
     * The service code is fixed to SWMLNAPP and the category to 1. Only amount and paymethod are
     * encrypted among the non-identity fields.
     */
    public static JSONObject applyForCheckOffLoan(double amount, int paymethod, RequestContext context, MyApplication app, String phone_id, String imsi, String msisdn, String userAcc, String pin, String recipient_acc, String trxk, String additionalDetails, String productOptionId, String productId, String refinanceDetails) {
        JSONObject jsonResponse = FieldUtils.errorAnswer();
        Secrets secrets = new Secrets();
        try {
            // With paymethod 2, recipient_acc is encrypted with context and msisdn and imsi become an
            // encrypted "0", while pin and userAcc are sent unencrypted. Otherwise requestContext encrypts pin
            // and both accounts, and context encrypts msisdn and imsi.
            if (paymethod == 2) {
                recipient_acc = RequestContext.toHex(context.encrypt(recipient_acc));
                msisdn = RequestContext.toHex(context.encrypt("0"));
                imsi = RequestContext.toHex(context.encrypt("0"));
            } else {
                RequestContext requestContext = new RequestContext(app);
                pin = RequestContext.toHex(requestContext.encrypt(pin));
                userAcc = RequestContext.toHex(requestContext.encrypt(userAcc));
                recipient_acc = RequestContext.toHex(requestContext.encrypt(recipient_acc));

                msisdn = RequestContext.toHex(context.encrypt(msisdn));
                imsi = RequestContext.toHex(context.encrypt(imsi));
            }
            // A double amount of 2500 is encrypted as "2500.0".
            String encodedAmount = RequestContext.toHex(context.encrypt(String.valueOf(amount)));
            String catid = RequestContext.toHex(context.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> postParametersToSend = new ArrayList<NameValuePair>(2);
            postParametersToSend.add(new NameValuePair("app_id", secrets.getSecretId()));
            postParametersToSend.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            postParametersToSend.add(new NameValuePair("svc_code", "SWMLNAPP"));

            postParametersToSend.add(new NameValuePair("phone_id", phone_id));
            postParametersToSend.add(new NameValuePair("imsi", imsi));

            postParametersToSend.add(new NameValuePair("msisdn", msisdn));
            postParametersToSend.add(new NameValuePair("pin", pin));

            postParametersToSend.add(new NameValuePair("userAcc", userAcc));
            postParametersToSend.add(new NameValuePair("recipientAcc", recipient_acc));
            postParametersToSend.add(new NameValuePair("amount", String.valueOf(encodedAmount)));
            postParametersToSend.add(new NameValuePair("mno_code", ""));
            // refinanceDetails, productOptionId, productId and additionalDetails are sent as
            // passed, with no encryption and no empty or null check.
            postParametersToSend.add(new NameValuePair("refinanceDetails", refinanceDetails));
            postParametersToSend.add(new NameValuePair("catid", catid));

            postParametersToSend.add(new NameValuePair("dialcode", app.settings.reference));
            postParametersToSend.add(new NameValuePair("langcode", app.settings.language.trim()));
            postParametersToSend.add(new NameValuePair("trxk", trxk));
            postParametersToSend.add(new NameValuePair("productOptionId", productOptionId));
            postParametersToSend.add(new NameValuePair("productId", productId));
            postParametersToSend.add(new NameValuePair("additionalDetails", additionalDetails));
            postParametersToSend.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            postParametersToSend.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            postParametersToSend.add(new NameValuePair("svc_auth_ref", ""));
            postParametersToSend.add(new NameValuePair("paymethod", RequestContext.toHex(context.encrypt(String.valueOf(paymethod)))));
            String response = ApiClient.post(postParametersToSend, app, "SWMLNAPP").trim();
            // The parsed reply is returned directly, and only on failure does the method fall back
            // to the default object.
            return new JSONObject(response);
        } catch (JSONException ex2) {
            ex2.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonResponse;
    }

    public abstract List m(String str, List list);

    public abstract void G1(byte[] bytes, int offset, int length);

    /**
     * Rethrows any throwable, checked or not, without declaring it. It never returns; the return
     * type only lets callers write "throw rethrowUnchecked(throwable)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
