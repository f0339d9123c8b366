package com.bumptech.glide;

import api.ApiClient;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.CardSettings;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.InitializeLipaKaroActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.UserProfile;
import com.velrotro.android.security.Secrets;
import crypto.CipherHelper;
import device.SessionUtils;
import java.io.IOException;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import params.NameValuePair;

public abstract class f_2 {

	/**
	 * Sends an FTCHFOREX request in which every account, pin and device field is the literal "0"
	 * and amount is "0". Only dialcode, langcode, release and the current-time trxk vary between
	 * calls. Unlike the other builders, nothing here is encrypted.
	 */
	public static JSONObject A(MyApplication mh) throws JSONException {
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
		nameValuePairs.add(new NameValuePair("dialcode", mh.settings.reference));
		// mh.settings.language must be non-null, or trim throws a NullPointerException. This
		// method has no catch, so that exception reaches the caller.
		nameValuePairs.add(new NameValuePair("langcode", mh.settings.language.trim()));
		nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));

		// trxk is the wall-clock time in milliseconds, sent in plain text.
		long trxk = System.currentTimeMillis();
		nameValuePairs.add(new NameValuePair("trxk", String.valueOf(trxk)));

		// Unlike the other methods, this sends through f0_2.k, passing the pair list twice plus a
		// separate langcode pair. A JSONException from a non-JSON response propagates to the
		// caller.
		String response = f0_2.k(nameValuePairs, new NameValuePair("langcode", mh.settings.language.trim()), nameValuePairs, mh, serviceName);

		return new JSONObject(response);
	}

	/**
	 * Builds and sends a payment request for the given serviceName. Every field except phone_id,
	 * svc_auth_ref, dialcode, langcode and release goes out encrypted. On any exception the method
	 * prints the stack trace and returns the placeholder from f0_2.o() rather than throwing, so
	 * callers must inspect the returned object instead of catching.
	 */
	public static JSONObject A0(double amount, int catId, int paymethod, CipherHelper cipher, MyApplication mh, String serviceName, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String cardNumber, String cardName, String cardExpiry, String dob, String svc_auth_ref, String svc_auth_code, String mcode, String trxk) {
		JSONObject response = f0_2.o();
		try {
			Secrets secrets = new Secrets();
			String cardNo = cardNumber;
			String cardAlias = cardName;
			String cardExpiryDate = cardExpiry;
			String dateOfBirth = dob;
			String cat_id = String.valueOf(catId);

			// paymethod 2 keeps pin and userAcc as given and sends placeholder imsi/msisdn
			if (paymethod == 2) {
				recipientAcc = CipherHelper.encrypt(cipher.encode(recipientAcc));
				msisdn = "0";
				imsi = "0";
			} else {
				// Only this branch encrypts with a CipherHelper built from mh. The passed-in
				// cipher is used for every other field, so pin, userAcc and recipientAcc use a
				// different helper than imsi, msisdn and the card fields.
				CipherHelper ecipher = new CipherHelper(mh);
				pin = CipherHelper.encrypt(ecipher.encode(pin));
				userAcc = CipherHelper.encrypt(ecipher.encode(userAcc));
				recipientAcc = CipherHelper.encrypt(ecipher.encode(recipientAcc));
			}

			// This runs after the branch in both paths, so with paymethod 2 the "0" placeholders
			// are what get encrypted here.
			imsi = CipherHelper.encrypt(cipher.encode(imsi));
			msisdn = CipherHelper.encrypt(cipher.encode(msisdn));
			cardNo = CipherHelper.encrypt(cipher.encode(cardNo));
			cardAlias = CipherHelper.encrypt(cipher.encode(cardAlias));
			// The amount is formatted by String.valueOf(double) before encryption, so 150 becomes
			// "150.0", and very large or small values appear in exponent form, for example
			// "1.0E7".
			String amnt = CipherHelper.encrypt(cipher.encode(String.valueOf(amount)));
			cat_id = CipherHelper.encrypt(cipher.encode(cat_id));
			trxk = CipherHelper.encrypt(cipher.encode(trxk));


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
				cardExpiryDate = CipherHelper.encrypt(cipher.encode(cardExpiryDate));
				nameValuePairs.add(new NameValuePair("cardexpiry", cardExpiryDate));
			}
			if (!dob.equals("")) {
				dateOfBirth = CipherHelper.encrypt(cipher.encode(dateOfBirth));
				nameValuePairs.add(new NameValuePair("dateofbirth", dateOfBirth));
			}
			nameValuePairs.add(new NameValuePair("catid", cat_id));
			nameValuePairs.add(new NameValuePair("dialcode", mh.settings.reference));
			nameValuePairs.add(new NameValuePair("langcode", mh.settings.language.trim()));
			nameValuePairs.add(new NameValuePair("trxk", trxk));
			nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
			nameValuePairs.add(new NameValuePair("svc_auth_ref", svc_auth_ref));
			if (!svc_auth_code.equals("")) {
				svc_auth_code = CipherHelper.encrypt(cipher.encode(svc_auth_code));
				nameValuePairs.add(new NameValuePair("svc_auth_code", svc_auth_code));
			}
			String paymethodEncrypted = String.valueOf(paymethod);
			paymethodEncrypted = CipherHelper.encrypt(cipher.encode(paymethodEncrypted));
			nameValuePairs.add(new NameValuePair("paymethod", paymethodEncrypted));
			if (!mcode.equals("")) {
				mcode = CipherHelper.encrypt(cipher.encode(mcode));
				nameValuePairs.add(new NameValuePair("mcode", mcode));
			}

			String jsonString = ApiClient.sendRequest(nameValuePairs, mh, serviceName).trim();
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
	 * Failures inside the try return the f0_2.o() placeholder silently, with no stack trace
	 * printed.
	 */
	public static JSONObject A1(CipherHelper cipher, MyApplication mh, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recAcc, String transId, String catRef, String exRef) {
		Secrets secrets = new Secrets();
		String serviceName = "TRXTAG";
		ArrayList<NameValuePair> nameValuePairs;
		// ecipher is built from mh and handles pin, userAcc and recipientAcc. The passed-in cipher
		// handles imsi, msisdn, catRef, exRef and the amount value.
		CipherHelper ecipher = new CipherHelper(mh);

		String imsiX = CipherHelper.encrypt(cipher.encode(imsi));
		String msisdnX = CipherHelper.encrypt(cipher.encode(msisdn));
		String pinX = CipherHelper.encrypt(ecipher.encode(pin));
		String userAccX = CipherHelper.encrypt(ecipher.encode(userAcc));
		String catRefX = CipherHelper.encrypt(cipher.encode(catRef));
		String exRefX = CipherHelper.encrypt(cipher.encode(exRef));

		String mcode = f0_2.g(0, cipher);
		String recipientAcc = recAcc;
		// An empty recAcc is sent as an empty string, not encrypted. A null recAcc throws here,
		// outside the try.
		if (!recAcc.equals("")) {
			recipientAcc = CipherHelper.encrypt(ecipher.encode(recAcc));
		}
		JSONObject response = f0_2.o();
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
			// The amount field carries whatever f0_2.g(0, cipher) returns, not a caller-supplied
			// amount.
			nameValuePairs.add(new NameValuePair("amount", String.valueOf(mcode)));
			// transId is sent as given, without encryption.
			nameValuePairs.add(new NameValuePair("trxid", transId));
			nameValuePairs.add(new NameValuePair("catid", catRefX));
			nameValuePairs.add(new NameValuePair("narration", exRefX));
			nameValuePairs.add(new NameValuePair("extra", ""));
			nameValuePairs.add(new NameValuePair("dialcode", mh.settings.reference));
			nameValuePairs.add(new NameValuePair("langcode", mh.settings.language.trim()));
			String trxkAdd = P1_2.S(cipher);
			nameValuePairs.add(new NameValuePair("trxk", trxkAdd));

			nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
			String jsonString = ApiClient.sendRequest(nameValuePairs, mh, serviceName).trim();
			response = new JSONObject(jsonString);
			return response;

		} catch (Exception e) {
			return response;

		}

	}

	/**
	 * Fetches INVST news headlines for cat_id. The credentials are sent twice, as app_id/app_pass
	 * and as APPID/PASSWD. sendRequest gets a null context and a null service name. JSONException
	 * propagates; any IOException from sendRequest is not declared here, so it surfaces only if it
	 * is unchecked.
	 */
	public static JSONObject B(final long cat_id, CardSettings cardSettings, final UserProfile p) throws JSONException {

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

		nameValuePairs.add(new NameValuePair("sp", P1_2.e(cardSettings.spFlag)));
		nameValuePairs.add(new NameValuePair("sh", P1_2.e(cardSettings.shFlag)));
		nameValuePairs.add(new NameValuePair("soffers", P1_2.e(cardSettings.offersFlag)));
		nameValuePairs.add(new NameValuePair("skcbstck", P1_2.e(cardSettings.stockFlag)));


		// MYNEWS is added only when it is non-null and non-empty.
		if (cardSettings.myNews != null) {
			if (!cardSettings.myNews.equals("")) {
				nameValuePairs.add(new NameValuePair("MYNEWS", cardSettings.myNews));
			}
		}


		if (p.active || p.registered) {
			//-- Add MSISDN & REGID if not empty.
			if (p.accountNumber != null && !p.accountNumber.equals("") && !p.accountNumber.equals(p.reference) && (HomeActivity.userPhone != null && !HomeActivity.userPhone.equals("") && HomeActivity.userPhone.length() > 0)) {
				nameValuePairs.add(new NameValuePair("MSISDN", p.accountNumber));
				nameValuePairs.add(new NameValuePair("REGID", HomeActivity.userPhone));
			}
		}

		String jsonString;

		jsonString = ApiClient.sendRequest(nameValuePairs, null, null).trim();

		return new JSONObject(jsonString);
	}

	/**
	 * Same pattern as A0, for a transfer with currency and destination. The category is fixed at
	 * "10". destination is sent under the key "extra", and trxk, currency, store_acc and narration
	 * are sent unencrypted. Any exception returns the f0_2.o() placeholder without printing a
	 * trace.
	 */
	public static JSONObject B0(double amount, int paymethod, CipherHelper cipher, MyApplication mh, String serviceName, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String currency, String destination, String store_acc, String trxk, String svc_auth_ref, String svc_auth_code, String mcode, String narration) {
		JSONObject response = f0_2.o();
		try {
			Secrets secrets = new Secrets();

			String cat_id = String.valueOf(10);

			// paymethod 2 keeps pin and userAcc as given and sends placeholder imsi/msisdn
			if (paymethod == 2) {
				recipientAcc = CipherHelper.encrypt(cipher.encode(recipientAcc));
				imsi = "0";
				msisdn = "0";
			} else {
				CipherHelper ecipher = new CipherHelper(mh);
				pin = CipherHelper.encrypt(ecipher.encode(pin));
				userAcc = CipherHelper.encrypt(ecipher.encode(userAcc));
				recipientAcc = CipherHelper.encrypt(ecipher.encode(recipientAcc));
			}

			imsi = CipherHelper.encrypt(cipher.encode(imsi));
			msisdn = CipherHelper.encrypt(cipher.encode(msisdn));

			String amnt = CipherHelper.encrypt(cipher.encode(String.valueOf(amount)));

			cat_id = CipherHelper.encrypt(cipher.encode(cat_id));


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
			nameValuePairs.add(new NameValuePair("dialcode", mh.settings.reference));
			nameValuePairs.add(new NameValuePair("langcode", mh.settings.language.trim()));
			nameValuePairs.add(new NameValuePair("trxk", trxk));

			// This value comes from a map lookup, so if "accBranch" is absent, null is passed as
			// the branchCode value.
			nameValuePairs.add(new NameValuePair("branchCode", mh.settings.accountDetails.get("accBranch")));
			nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
			nameValuePairs.add(new NameValuePair("narration", narration));
			nameValuePairs.add(new NameValuePair("svc_auth_ref", svc_auth_ref));
			if (!svc_auth_code.equals("")) {
				svc_auth_code = CipherHelper.encrypt(cipher.encode(svc_auth_code));
				nameValuePairs.add(new NameValuePair("svc_auth_code", svc_auth_code));
			}


			String paymethodEncrypted = String.valueOf(paymethod);
			paymethodEncrypted = CipherHelper.encrypt(cipher.encode(paymethodEncrypted));
			nameValuePairs.add(new NameValuePair("paymethod", paymethodEncrypted));

			if (!mcode.equals("")) {
				mcode = CipherHelper.encrypt(cipher.encode(mcode));
				nameValuePairs.add(new NameValuePair("mcode", mcode));
			}


			String jsonString = ApiClient.sendRequest(nameValuePairs, mh, serviceName).trim();
			response = new JSONObject(jsonString);
			return response;

		} catch (Exception e) {
			return response;
		}

	}

	/**
	 * Card payment to a paypoint with the category fixed at "1". The paypoint is sent under the
	 * key "recipientAcc" and mor under the key "currency". svc_auth_ref is always empty and
	 * mno_code is always blank.
	 */
	public static JSONObject B1(double amount, int paymethod, CipherHelper cipher, MyApplication mh, String serviceName, String phoneId, String imsi, String msisdn, String userAcc, String pin, String paypoint, String trxk, String cardNumber, String cardAlias, String cardUid, String mor) {
		JSONObject response = f0_2.o();
		try {
			Secrets secrets = new Secrets();

			// paymethod 2 keeps pin and userAcc as given and sends placeholder imsi/msisdn
			if (paymethod == 2) {
				// Unlike A0 and B0, this method encrypts imsi and msisdn inside each branch rather
				// than after it. For paymethod 2, the literal "0" is what gets encrypted.
				paypoint = CipherHelper.encrypt(cipher.encode(paypoint));
				msisdn = CipherHelper.encrypt(cipher.encode("0"));
				imsi = CipherHelper.encrypt(cipher.encode("0"));
			} else {
				CipherHelper ecipher = new CipherHelper(mh);
				pin = CipherHelper.encrypt(ecipher.encode(pin));
				userAcc = CipherHelper.encrypt(ecipher.encode(userAcc));
				paypoint = CipherHelper.encrypt(ecipher.encode(paypoint));
				msisdn = CipherHelper.encrypt(cipher.encode(msisdn));
				imsi = CipherHelper.encrypt(cipher.encode(imsi));
			}

			String amnt = CipherHelper.encrypt(cipher.encode(String.valueOf(amount)));
			// String.valueOf turns a null argument into the text "null", which is then encrypted,
			// so a null card field is sent as encrypted "null" rather than throwing.
			cardNumber = CipherHelper.encrypt(cipher.encode(String.valueOf(cardNumber)));
			cardAlias = CipherHelper.encrypt(cipher.encode(String.valueOf(cardAlias)));
			cardUid = CipherHelper.encrypt(cipher.encode(String.valueOf(cardUid)));
			mor = CipherHelper.encrypt(cipher.encode(String.valueOf(mor)));

			String cat_id = String.valueOf(1);
			cat_id = CipherHelper.encrypt(cipher.encode(cat_id));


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
			nameValuePairs.add(new NameValuePair("dialcode", mh.settings.reference));
			nameValuePairs.add(new NameValuePair("langcode", mh.settings.language.trim()));
			nameValuePairs.add(new NameValuePair("trxk", trxk));

			nameValuePairs.add(new NameValuePair("branchCode", mh.settings.accountDetails.get("accBranch")));
			nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
			nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));


			String paymethodEncrypted = String.valueOf(paymethod);
			paymethodEncrypted = CipherHelper.encrypt(cipher.encode(paymethodEncrypted));
			nameValuePairs.add(new NameValuePair("paymethod", paymethodEncrypted));
			nameValuePairs.add(new NameValuePair("currency", mor));


			String jsonString = ApiClient.sendRequest(nameValuePairs, mh, serviceName).trim();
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
	 * CipherHelper(mh, 0); pin and the account fields use CipherHelper(mh).
	 */
	public static JSONObject C(InitializeLipaKaroActivity licenceActivity, MyApplication mh) throws JSONException {
		Secrets secrets = new Secrets();
		String serviceName = "LKAROVOOMA";
		ArrayList<NameValuePair> nameValuePairs;


		// Reading imsi and phoneId needs the activity, so this method cannot run without a live
		// InitializeLipaKaroActivity.
		String imsi = P1_2.e0(licenceActivity, mh);
		String phoneId = SessionUtils.getPhoneId(licenceActivity);
		String msisdn = mh.settings.accountNumber;

		CipherHelper cipher = new CipherHelper(mh);
		CipherHelper ecipher = new CipherHelper(mh, 0);
		imsi = CipherHelper.encrypt(ecipher.encode(imsi));
		msisdn = CipherHelper.encrypt(ecipher.encode(msisdn));
		String amnt = f0_2.g(0, ecipher);
		String pin = CipherHelper.encrypt(cipher.encode("0"));
		String userAcc = CipherHelper.encrypt(cipher.encode(mh.settings.accountNumber));
		String recipientAcc = CipherHelper.encrypt(cipher.encode(mh.settings.accountNumber));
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

		nameValuePairs.add(new NameValuePair("dialcode", mh.settings.reference));
		nameValuePairs.add(new NameValuePair("reqtype", String.valueOf(1)));
		nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
		String trxkAdd = P1_2.S(ecipher);
		nameValuePairs.add(new NameValuePair("trxk", trxkAdd));


		// Unlike the other methods, no langcode is added. sendRequest again receives a null
		// context and service name. A non-JSON reply throws a JSONException to the caller.
		String jsonString = ApiClient.sendRequest(nameValuePairs, null, null);
		// langCode is computed but never read.
		String langCode = String.valueOf(HomeActivity.regionCode);
		jsonString = jsonString.trim();


		final JSONObject resp = new JSONObject(jsonString);

		return resp;


	}
}
