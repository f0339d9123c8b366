package com.bumptech.glide;

import androidx.fragment.app.z_2;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.security.Secrets;
import E6.NetworkHelper;
import K8.NameValuePair;
import g4.ApiClient;
import u1.RequestContext;
import x1.DeviceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

// Request builders for transfer, Western Union and account services: each encrypts the
// sensitive fields and sends the parameter list under a service code.
public abstract class f_2 {

    /**
     * Builds and sends the WU_FEE_INQRY request, then parses the trimmed reply with the JSON
     * reader. Any parse failure comes back as K4.m_2.
     */
    public static P5.r_2 m1(RequestContext rc, MyApplication application, String phoneId, String imsi, String msisdn, String pin, String dialcode,
                            String userAcc, String recipientAcc, String imtCode, String origination,String destination,String additionalDetails,
                            String deliveryOption) {
        RequestContext rc0 = new RequestContext(application);
        Secrets sk = new Secrets();
        String app_id = sk.getSecretId();
        String app_pass = sk.getSecretKey();
        String svc_code = "WU_FEE_INQRY";
        // imsi, msisdn and the transfer detail fields use the caller's context rc. Pin and the two
        // account numbers use the fresh context rc0. Keep each field on the same context when
        // adding fields.
        String encrypted_imsi=RequestContext.toHex(rc.encrypt(imsi));
        String encrypted_msisdn=RequestContext.toHex(rc.encrypt(msisdn));
        String encrypted_pin=RequestContext.toHex(rc0.encrypt(pin));
        String encrypted_userAcc=RequestContext.toHex(rc0.encrypt(userAcc));
        // The amount for a fee inquiry is always 0, produced by f0_2.g.
        String encrypted_amount=f0_2.g(0, rc);
        String encrypted_recipientAcc=RequestContext.toHex(rc0.encrypt(recipientAcc));
        String encrypted_origination = RequestContext.toHex(rc.encrypt(origination));
        String encrypted_destination = RequestContext.toHex(rc.encrypt(destination));
        String encrypted_additionalDetails = RequestContext.toHex(rc.encrypt(additionalDetails));
        String encrypted_deliveryOption = RequestContext.toHex(rc.encrypt(deliveryOption));
        P1_2.m0();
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
        params.add(new NameValuePair("langcode",application.settings.languageCode.trim()));
        params.add(new NameValuePair("trxk",P1_2.S(rc)));
        params.add(new NameValuePair("release",String.valueOf(HomeActivity.regionCode)));
        params.add(new NameValuePair("imtCode",imtCode));
        params.add(new NameValuePair("origination",encrypted_origination));
        params.add(new NameValuePair("destination",encrypted_destination));
        params.add(new NameValuePair("additionalDetails",encrypted_additionalDetails));
        params.add(new NameValuePair("deliveryOption",encrypted_deliveryOption));
        // Trimming the reply first means trailing whitespace or newlines never count as unconsumed
        // content in the check below.
        String responseString = ApiClient.sendRequest(params, application, "WU_FEE_INQRY").trim();
        StringReader in = new StringReader(responseString);
        P5.p_2 je;
        try {
            X5.a_2 jsonReader = new X5.a_2(in);
            je = N4.d_2.m(jsonReader);
            // anything left after the parsed value is rejected
            if (!(je instanceof P5.q_2) && jsonReader.k0() != 10) {
                throw new K4.m_2("Did not consume the entire document.");
            }
        } catch (X5.c_2 | NumberFormatException e) {
            throw new K4.m_2(e);
        } catch (IOException io){
            throw new K4.m_2(io);
        }
        return je.j();
    }

    /**
     * Sends BPSDELUBA for the given UdapId and returns the integer "status" from the reply. Throws
     * JSONException when the reply is not JSON or has no integer status.
     */
    public static int n(z_2 Task, MyApplication application,
                        long UdapId) throws JSONException {
        Secrets sk = new Secrets();

        String app_id = sk.getSecretId();
        String app_pass = sk.getSecretKey();
        ArrayList<NameValuePair> params = new ArrayList<>(2);

        String svc_code = "BPSDELUBA";

        String pid = P1_2.e0(Task, application);
        String mobile =  DeviceInfo.getPhoneNumber(Task);

        String imsi3 = application.settings.msisdn;
        RequestContext rc =  new RequestContext(application);

        // This context is built with a second argument of 0. It encrypts pid and msisdn, while rc
        // encrypts userAcc, pin and recipientAcc, so the two contexts must not be swapped.
        RequestContext rc0 = new RequestContext(application,0);
        String encrypted_imsi = RequestContext.toHex(rc0.encrypt(pid));
        String encrypted_msisdn = RequestContext.toHex(rc0.encrypt(imsi3));
        // The stored msisdn is sent twice: once as msisdn under rc0 and once as userAcc under rc.
        String encrypted_userAcc = RequestContext.toHex(rc.encrypt(imsi3));
        // No PIN is asked for here, so the pin field carries an encrypted "0".
        String encrypted_pin = RequestContext.toHex(rc.encrypt("0"));
        String encrypted_amount = f0_2.g(0, rc0);
        // UdapId travels as its decimal text in recipientAcc. For example, 42 is sent as the
        // encryption of "42".
        String encrypted_recipientAcc = RequestContext.toHex(rc.encrypt(String.valueOf(UdapId)));

        String dialcode = application.settings.dialCode;
        params.add(new NameValuePair("app_id",app_id));
        params.add(new NameValuePair("app_pass",app_pass));
        params.add(new NameValuePair("svc_code",svc_code));
        params.add(new NameValuePair("phone_id",mobile));

        params.add(new NameValuePair("imsi",encrypted_imsi));
        params.add(new NameValuePair("msisdn",encrypted_msisdn));
        params.add(new NameValuePair("pin",encrypted_pin));
        params.add(new NameValuePair("userAcc",encrypted_userAcc));
        params.add(new NameValuePair("recipientAcc",encrypted_recipientAcc));
        params.add(new NameValuePair("amount",encrypted_amount));
        params.add(new NameValuePair("dialcode",dialcode));
        params.add(new NameValuePair("langcode", application.settings.languageCode.trim()));
        params.add(new NameValuePair("trxk", P1_2.S(rc0)));

        // release is not in the list. It is passed to f0_2.k as a separate pair together with the
        // list.
        final String responseStr = f0_2.k(params,new NameValuePair("release",String.valueOf(HomeActivity.regionCode)),params,application,
                "BPSDELUBA");
        JSONObject resp = new JSONObject(responseStr);
        return resp.getInt("status");
    }

    /**
     * Sends a payment under the given service code. Any failure, including a non-JSON reply, is
     * printed and an empty JSONObject is returned. Callers must check for missing keys instead of
     * catching exceptions.
     */
    public static JSONObject n0(RequestContext rc, MyApplication application,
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

        Secrets sk = new Secrets();
        P1_2.m0();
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
                encrypted_recipientAcc = RequestContext.toHex(rc.encrypt(recipientAcc));
                // Under pay method 2, msisdn and imsi are always sent as an encrypted "0",
                // whatever was passed in.
                encrypted_msisdn = RequestContext.toHex(rc.encrypt("0"));
                encrypted_imsi = RequestContext.toHex(rc.encrypt("0"));
            } else {
                RequestContext rc0 = new RequestContext(application);
                encrypted_pin = RequestContext.toHex(rc0.encrypt(pin));
                encrypted_userAcc = RequestContext.toHex(rc0.encrypt(userAcc));
                encrypted_recipientAcc = RequestContext.toHex(rc0.encrypt(recipientAcc));
                encrypted_msisdn = RequestContext.toHex(rc.encrypt(msisdn));
                encrypted_imsi = RequestContext.toHex(rc.encrypt(imsi));
            }

            String app_id = sk.getSecretId();
            String app_pass = sk.getSecretKey();
            ArrayList<NameValuePair> params = new ArrayList<>(2);

            // The amount is encrypted as Java's double text. For example, 1500 becomes "1500.0"
            // and 10000000 becomes "1.0E7", so the receiving side must accept both forms.
            String encrypted_amount = RequestContext.toHex(rc.encrypt(String.valueOf(amount)));

            // String.valueOf turns a null argument into the text "null", and that text is what
            // gets encrypted.
            String encrypted_receiverBankName = RequestContext.toHex(rc.encrypt(String.valueOf(receiverBankName)));
            String encrypted_recipientMobileNumber = RequestContext.toHex(rc.encrypt(String.valueOf(recipientMobileNumber)));
            String encrypted_email =  RequestContext.toHex(rc.encrypt(String.valueOf(email)));
            // catid is always 1.
            String encrypted_catid= RequestContext.toHex(rc.encrypt(String.valueOf(1)));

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
            params.add(new NameValuePair("dialcode", application.settings.dialCode));
            params.add(new NameValuePair("langcode", application.settings.languageCode.trim()));
            params.add(new NameValuePair("trxk", transactionKey));
            // The branch value must be a String. Any other type throws ClassCastException, which
            // the outer catch turns into an empty result.
            params.add(new NameValuePair("branchCode", (String)application.settings.accountInfo.get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            params.add(new NameValuePair("svc_auth_ref", ""));
            // The pay method is encrypted as its decimal text, under the key "paymethod" in lower
            // case.
            params.add(new NameValuePair("paymethod", RequestContext.toHex(rc.encrypt(String.valueOf(payMethod)))));


            final String responseStr = ApiClient.sendRequest(params, application, serviceCode).trim();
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
    public static JSONObject n1(RequestContext rc, MyApplication application, String phoneId, String imsi, String msisdn, String pin, String dialcode, String userAcc, String recipientAcc,
                                String imtCode, String accType,String firstName,String middleName,String lastName,String email,String receiverDob,
                                String paymentMethod,String receiverIdNumber,String smsMerchandiseRef,String destinationCountry, String amounts) throws JSONException {
        RequestContext rc0 = new RequestContext(application);
        // An empty middle name is sent as "0". A null middle or last name throws here.
        middleName = middleName.equals("") ? "0" : middleName;
        // An empty last name is replaced by the first name.
        lastName = lastName.equals("") ? firstName : lastName;
        Secrets sk = new Secrets();
        String app_id = sk.getSecretId();
        String app_pass = sk.getSecretKey();
        String svc_code = "WU_RECEIVE_MNY_VALIDATE";
        String encrypted_userAcc=RequestContext.toHex(rc0.encrypt(userAcc));
        String encrypted_pin=RequestContext.toHex(rc0.encrypt(pin));
        String encrypted_recipientAcc=RequestContext.toHex(rc0.encrypt(recipientAcc));
        String encrypted_msisdn=RequestContext.toHex(rc.encrypt(msisdn));
        String encrypted_imsi=RequestContext.toHex(rc.encrypt(imsi));
        String encrypted_amounts=RequestContext.toHex(rc.encrypt(amounts));
        String encrypted_accType = RequestContext.toHex(rc.encrypt(accType));
        String encrypted_ReceiverFName = RequestContext.toHex(rc.encrypt(firstName));
        String encrypted_receiverMName = RequestContext.toHex(rc.encrypt(middleName));
        String encrypted_receiverLName = RequestContext.toHex(rc.encrypt(lastName));
        String encrypted_email = RequestContext.toHex(rc.encrypt(email));
        String encrypted_receiverDob = RequestContext.toHex(rc.encrypt(receiverDob));
        String encrypted_receiverIdNumber = RequestContext.toHex(rc.encrypt(receiverIdNumber));
        String encrypted_paymentReason = RequestContext.toHex(rc.encrypt(paymentMethod));
        String encrypted_destinationCountry = RequestContext.toHex(rc.encrypt(destinationCountry));
        String encrypted_smsMerchandiseRef = RequestContext.toHex(rc.encrypt(smsMerchandiseRef));
        P1_2.m0();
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
        params.add(new NameValuePair("langcode",application.settings.languageCode.trim()));
        params.add(new NameValuePair("trxk",P1_2.S(rc)));
        params.add(new NameValuePair("release",String.valueOf(HomeActivity.regionCode)));
        params.add(new NameValuePair("imtCode",imtCode));
        params.add(new NameValuePair("accType",encrypted_accType));
        params.add(new NameValuePair("receiverLastName",encrypted_receiverLName));
        // recipientMobileNumber reuses the encrypted msisdn rather than a separate value.
        params.add(new NameValuePair("recipientMobileNumber",encrypted_msisdn));
        params.add(new NameValuePair("receiverMiddleName",encrypted_receiverMName));
        params.add(new NameValuePair("receiverFirstName",encrypted_ReceiverFName));
        params.add(new NameValuePair("email",encrypted_email));
        params.add(new NameValuePair("receiverDob",encrypted_receiverDob));
        // receiverIDType carries the paymentMethod argument.
        params.add(new NameValuePair("receiverIDType", encrypted_paymentReason));
        params.add(new NameValuePair("receiverIDNumber",encrypted_receiverIdNumber));
        // originatingCountryIsoCode carries the destinationCountry argument.
        params.add(new NameValuePair("originatingCountryIsoCode",encrypted_destinationCountry));
        // mtcn carries the smsMerchandiseRef argument.
        params.add(new NameValuePair("mtcn",encrypted_smsMerchandiseRef));
        String responseStr = ApiClient.sendRequest(params,application,"WU_RECEIVE_MNY_VALIDATE").trim();
        JSONObject json = new JSONObject(responseStr);
        return json;
    }

    /**
     * Fetches the URL and returns the body with line breaks removed. For example, a body of "a\nb"
     * returns "ab". Any failure while connecting or reading returns "".
     */
    public static String o(String urlString) throws IOException {
        String result = "";
        HttpURLConnection connection = null;
        InputStream stream = null;
        try {
            URL url = new URL(urlString);
            URLConnection urlConnection = url.openConnection();
            NetworkHelper.configure(urlConnection);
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
                NetworkHelper.release(connection);
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Sends MKINREG and returns the parsed reply. Throws JSONException when the reply is not JSON.
     */
    public static JSONObject o0(RequestContext rc, MyApplication application, String phoneId, String imsi, String msisdn, String pin, String dialcode) throws JSONException {
        Secrets sk = new Secrets();
        RequestContext rc0 = new RequestContext(application);
        String app_id = sk.getSecretId();
        String app_pass = sk.getSecretKey();
        String svc_code = "MKINREG";
        String encrypted_imsi=RequestContext.toHex(rc.encrypt(imsi));
        String encrypted_msisdn=RequestContext.toHex(rc.encrypt(msisdn));
        // Unlike the other builders, the pin here is encrypted with rc.
        String encrypted_pin=RequestContext.toHex(rc.encrypt(pin));
        String encrypted_amount=RequestContext.toHex(rc.encrypt(String.valueOf(0)));
        P1_2.m0();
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
        params.add(new NameValuePair("langcode", application.settings.languageCode.trim()));
        params.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
        // trxk is passed to f0_2.k as a separate pair instead of being added to the list.
        String responseString = f0_2.k(params,new NameValuePair("trxk", P1_2.S(rc)),params,application,"MKINREG");
        JSONObject respObj = new JSONObject(responseString);
        return respObj;
    }

    /**
     * The svc_code field uses the caller's value, while f0_2.k is given "MKFCD". prodId is sent as
     * imtCode in its decimal form.
     */
    public static JSONObject o1(int prodId, RequestContext rc, MyApplication application, String phoneId, String imsi, String msisdn, String pin, String dialcode,
                                String userAcc, String recipientAcc, String svc_code) throws JSONException {
        RequestContext rc0 = new RequestContext(application);
        Secrets sk = new Secrets();
        String app_id = sk.getSecretId();
        String app_pass = sk.getSecretKey();
        String encrypted_imsi=RequestContext.toHex(rc.encrypt(imsi));
        String encrypted_msisdn=RequestContext.toHex(rc.encrypt(msisdn));
        String encrypted_pin=RequestContext.toHex(rc0.encrypt(pin));
        String encrypted_userAcc=RequestContext.toHex(rc0.encrypt(userAcc));
        String encrypted_recipientAcc=RequestContext.toHex(rc0.encrypt(recipientAcc));
        // The amount is always an encrypted "0".
        String encrypted_amount=RequestContext.toHex(rc.encrypt(String.valueOf(0)));
        P1_2.m0();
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
        params.add(new NameValuePair("langcode", application.settings.languageCode.trim()));
        params.add(new NameValuePair("trxk", P1_2.S(rc)));
        params.add(new NameValuePair("release",String.valueOf(HomeActivity.regionCode)));
        String responseString = f0_2.k(params,new NameValuePair("imtCode", String.valueOf(prodId)),params,application,"MKFCD");
        JSONObject respObj = new JSONObject(responseString);
        return respObj;
    }

    /**
     * Starts from the default result of f0_2.o(). Any failure returns that default unchanged.
     */
    public static JSONObject p(
            double amount,
            int payMethod,
            RequestContext rc, MyApplication application,
            String svcCode,
            String phoneId, String imsi,
            String msisdn, String userAcc,
            String pin,
            String recipientAcc,
            String transationKey,
            String goalName,
            String goalPeriodMonths
    ){
        JSONObject out = f0_2.o();
        try {
            String encrypted_userAcc;
            String encrypted_pin;
            String encrypted_recipientAcc;
            String encrypted_imsi;
            String encrypted_msisdn;
            Secrets sk = new Secrets();
            // Pay method 2 sends the account and pin as given. Unlike n0, it keeps the real msisdn
            // and imsi, encrypted with rc.
            if (payMethod == 2) {
                encrypted_userAcc = userAcc;
                encrypted_pin = pin;
                encrypted_recipientAcc = RequestContext.toHex(rc.encrypt(recipientAcc));
                encrypted_msisdn = RequestContext.toHex(rc.encrypt(msisdn));
                encrypted_imsi = RequestContext.toHex(rc.encrypt(imsi));
            } else {
                RequestContext rc0 = new RequestContext(application);
                encrypted_pin = RequestContext.toHex(rc0.encrypt(pin));
                encrypted_userAcc = RequestContext.toHex(rc0.encrypt(userAcc));
                encrypted_recipientAcc = RequestContext.toHex(rc0.encrypt(recipientAcc));
                encrypted_msisdn = RequestContext.toHex(rc.encrypt(msisdn));
                encrypted_imsi = RequestContext.toHex(rc.encrypt(imsi));
            }
            String encrypted_amount = RequestContext.toHex(rc.encrypt(String.valueOf(amount)));
            String encrypted_catid = RequestContext.toHex(rc.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> params = new ArrayList<>(2);
            params.add(new NameValuePair("app_id", sk.getSecretId()));
            params.add(new NameValuePair("app_pass", sk.getSecretKey()));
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
            // authplatform comes from P1_2.W here, not from the settings flag.
            params.add(new NameValuePair("authplatform", String.valueOf(P1_2.W(application))));
            // goalName and goalPeriodMonths are sent without encryption.
            params.add(new NameValuePair("goalName", goalName));
            params.add(new NameValuePair("goalPeriodMonths", goalPeriodMonths));
            params.add(new NameValuePair("product", String.valueOf(1)));
            params.add(new NameValuePair("amount", encrypted_amount));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", encrypted_catid));
            params.add(new NameValuePair("dialcode", application.settings.dialCode));
            params.add(new NameValuePair("langcode", application.settings.languageCode.trim()));
            params.add(new NameValuePair("trxk", transationKey));
            params.add(new NameValuePair("branchCode", (String) application.settings.accountInfo.get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            params.add(new NameValuePair("svc_auth_ref", ""));
            // The key is "payMethod" in camel case here, where n0 uses "paymethod". Each service
            // expects its own spelling.
            params.add(new NameValuePair("payMethod", RequestContext.toHex(rc.encrypt(String.valueOf(payMethod)))));
            final String responseStr = ApiClient.sendRequest(params, application, svcCode).trim();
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
    public static JSONObject p0(RequestContext rc,  String phoneId, String imsi, String msisdn, String pin) throws JSONException {
        Secrets sk = new Secrets();
        String app_id = sk.getSecretId();
        String app_pass = sk.getSecretKey();
        String svc_code = "INOPENACC";

        String encrypted_imsi=RequestContext.toHex(rc.encrypt(imsi));
        String encrypted_msisdn=RequestContext.toHex(rc.encrypt(msisdn));
        // All fields use the single context rc.
        String encrypted_pin=RequestContext.toHex(rc.encrypt(pin));
        String encrypted_amount=RequestContext.toHex(rc.encrypt(String.valueOf(0)));
        P1_2.m0();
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
        // The application argument to sendRequest is null here, so sendRequest must work without
        // one.
        final String responseStr = ApiClient.sendRequest(params, null, "INOPENACC").trim();
        JSONObject respObj = new JSONObject(responseStr);
        return respObj;
    }
}
