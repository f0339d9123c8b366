package com.bumptech.glide;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.security.Secrets;
import api.ApiClient;
import cipher.CounterConfig;
import http.HttpEntity;
import message.NameValuePair;
import net.RequestContext;
import network.ConnectionConfigurer;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class f_2 {

    /**
     * Builds and sends a request for the service named by cmds, with a zero amount and catid 1. On
     * any failure it returns the object from f0_2.o() that was created before the try.
     */
    public static JSONObject J(
            RequestContext opt,
            MyApplication mapp,
            String cmds,
            String pneid,
            String pman,
            String phone,
            String acc,
            String npin,
            String accnot,
            String order_code,
            int method) {

        JSONObject out = f0_2.o();

        Secrets Combustor = new Secrets();

        try {
            String cpu_gpu = "";
            String stopCmds = "";
            String data = "";
            String obsSourceFragment = "";

            String m = "";

            // When method is 2, acc and npin go into the request exactly as passed in. Only the
            // recipient account and the two "0" placeholders are encoded through opt.
            if (method == 2) {
                cpu_gpu = RequestContext.encode(opt.prepare(accnot));
                stopCmds = RequestContext.encode(opt.prepare("0"));
                data = RequestContext.encode(opt.prepare("0"));

                obsSourceFragment = acc;
                m = npin;
            } else {
                RequestContext bazAccount = new RequestContext(mapp);

                m = RequestContext.encode(bazAccount.prepare(npin));

                obsSourceFragment = RequestContext.encode(bazAccount.prepare(acc));

                cpu_gpu = RequestContext.encode(bazAccount.prepare(accnot));

                stopCmds = RequestContext.encode(opt.prepare(phone));

                data = RequestContext.encode(opt.prepare(pman));
            }

            // The amount is fixed at 0.0 here, encoded in the same way as a real amount.
            String listeners = RequestContext.encode(opt.prepare(String.valueOf(0.0)));

            String Disparos = RequestContext.encode(opt.prepare(String.valueOf(1)));

            ArrayList nvps = new ArrayList(2);
            nvps.add(new NameValuePair("app_id", Combustor.getSecretId()));
            nvps.add(new NameValuePair("app_pass", Combustor.getSecretKey()));
            nvps.add(new NameValuePair("svc_code", cmds));
            nvps.add(new NameValuePair("phone_id", pneid));
            nvps.add(new NameValuePair("imsi", data));
            nvps.add(new NameValuePair("msisdn", stopCmds));
            nvps.add(new NameValuePair("pin", m));
            nvps.add(new NameValuePair("userAcc", obsSourceFragment));
            nvps.add(new NameValuePair("recipientAcc", cpu_gpu));
            nvps.add(new NameValuePair("amount", String.valueOf(listeners)));
            nvps.add(new NameValuePair("mno_code", ""));
            nvps.add(new NameValuePair("catid", Disparos));
            nvps.add(new NameValuePair("dialcode", mapp.settings.phoneNumber));
            nvps.add(new NameValuePair("langcode", mapp.settings.mLangCode.trim()));
            nvps.add(new NameValuePair("trxk", order_code));
            // The branch code is read from the profile map; this assumes that accBranch holds a
            // String.
            nvps.add(new NameValuePair("branchCode", ((String) mapp.settings.ProfileMap.get("accBranch"))));
            nvps.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));

            nvps.add(new NameValuePair("svc_auth_ref", ""));

            // paymethod carries the encoded method, so the server can tell which of the two
            // encodings above was used.
            String pm = RequestContext.encode(opt.prepare(String.valueOf(method)));

            nvps.add(new NameValuePair("paymethod", pm));

            // The trimmed response must be a JSON object. Any other text throws JSONException, and
            // the object from f0_2.o() is returned instead.
            String FEEDReadPoster = ApiClient.sendRequest(nvps, mapp,
                    cmds).trim();
            out = new JSONObject(FEEDReadPoster);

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
     * Every exception is swallowed, and the object from f0_2.o() is returned.
     */
    public static JSONObject J0(
            RequestContext opt,
            MyApplication mapp,
            String pneid,
            String pman,
            String phone,
            String acc,
            String npin,
            String accnot,
            double loan,
            long duration,
            String order_code,
            String authrefcode,
            String authcode) {

        JSONObject out = f0_2.o();

        try {

            RequestContext bazAccount = new RequestContext(mapp);

            Secrets Combustor = new Secrets();

            String cpu_gpu = "";

            String data = RequestContext.encode(opt
                    .prepare(pman));

            String stopCmds = RequestContext.encode(opt
                    .prepare(phone));

            String m = RequestContext.encode(bazAccount.prepare(npin));

            String obsSourceFragment = RequestContext.encode(bazAccount
                    .prepare(acc));

            // The duration is passed to encoding as a decimal string, so 30 becomes "30".
            String DurationLimits = RequestContext.encode(opt.prepare(String.valueOf(duration)));

            // An empty accnot leaves recipientAcc as an empty string instead of an encoded value.
            if (!accnot.equals("")) {
                cpu_gpu = RequestContext.encode(bazAccount
                        .prepare(accnot));
            }

            // The loan amount is turned into a string with String.valueOf(double), so 500 becomes
            // "500.0" before it is encoded.
            String Disparos = RequestContext.encode(opt.prepare(String.valueOf(loan)));

            ArrayList nvps = new ArrayList(2);
            nvps.add(new NameValuePair("app_id", Combustor
                    .getSecretId()));
            nvps.add(new NameValuePair("app_pass",
                    Combustor.getSecretKey()));
            nvps.add(new NameValuePair("svc_code", "MLRQ"));
            nvps.add(new NameValuePair("phone_id", pneid));
            nvps.add(new NameValuePair("imsi", data));
            nvps.add(new NameValuePair("msisdn", stopCmds));
            nvps.add(new NameValuePair("pin", m));
            nvps.add(new NameValuePair("userAcc",
                    obsSourceFragment));
            nvps.add(new NameValuePair("recipientAcc",
                    cpu_gpu));
            nvps.add(new NameValuePair("amount", String
                    .valueOf(Disparos)));
            nvps.add(new NameValuePair("duration",
                    DurationLimits));

            nvps.add(new NameValuePair("dialcode",
                    mapp
                            .settings
                            .phoneNumber));
            nvps.add(new NameValuePair("langcode",
                    mapp
                            .settings
                            .mLangCode
                            .trim()));
            nvps.add(new NameValuePair("trxk", order_code));

            nvps.add(new NameValuePair("svc_auth_ref", authrefcode));

            // svc_auth_code is added only when authcode is non-empty; an empty authcode leaves the
            // parameter out of the request entirely.
            if (!authcode.equals("")) {
                authcode = RequestContext.encode(opt
                        .prepare(authcode));

                nvps.add(new NameValuePair("svc_auth_code", authcode));
            }

            nvps.add(new NameValuePair("release",
                    String.valueOf(HomeActivity.regionCode)));

            String FEEDReadPoster = ApiClient.sendRequest(nvps, mapp,
                    "MLRQ").trim();
            out = new JSONObject(FEEDReadPoster);

        } catch (Exception error) {
            return out;
        }
        return out;
    }

    /**
     * Builds and sends a PESv2 request. Unlike the other builders here, this method does not catch
     * anything: crypto, network or parse failures reach the caller.
     */
    public static JSONObject K(int product, RequestContext opt, MyApplication mapp, String pneid, String pman, String phone, String pin, String act_code, String dialcode, String order_code, String deviceId) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

        Secrets secrets = new Secrets();
        RequestContext bazAccount = new RequestContext(mapp);

        // authplatform follows product: 2 maps to 2, and every other product maps to 1.
        int authMethod = 1;
        // Only product 2 changes the auth method.
        if (product == 2) {
            authMethod = 2;
        }

        String mNestedHackJsAppInterface = RequestContext.encode(opt.prepare(pman));

        String dev_from = RequestContext.encode(opt.prepare(phone));

        String pword = RequestContext.encode(bazAccount.prepare(pin));

        String download = RequestContext.encode(opt.prepare(act_code));

        // The device id is encrypted and hex-encoded, then sent as deviceFingerPrint.
        String ciphertext = CounterConfig.toHex(new CounterConfig(17, 0).encrypt(deviceId));

        String loanAmount = f0_2.g(0, opt);

        // The already encoded phone number is encoded again as the account
        String rcpt = RequestContext.encode(bazAccount.prepare(dev_from));

        String odCode = RequestContext.encode(opt.prepare(order_code));

        P1_2.m0();

        ArrayList nvps = new ArrayList(2);
        nvps.add(new NameValuePair("app_id", secrets.getSecretId()));
        nvps.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nvps.add(new NameValuePair("svc_code", "PESv2"));
        nvps.add(new NameValuePair("product", String.valueOf(product)));
        nvps.add(new NameValuePair("authplatform", String.valueOf(authMethod)));
        nvps.add(new NameValuePair("phone_id", pneid));
        nvps.add(new NameValuePair("imsi", mNestedHackJsAppInterface));
        nvps.add(new NameValuePair("msisdn", dev_from));
        nvps.add(new NameValuePair("pin", pword));
        nvps.add(new NameValuePair("act_code", download));
        nvps.add(new NameValuePair("userAcc", rcpt));
        // The same value is sent as both userAcc and recipientAcc.
        nvps.add(new NameValuePair("recipientAcc", rcpt));
        nvps.add(new NameValuePair("amount", loanAmount));
        nvps.add(new NameValuePair("dialcode", dialcode));
        nvps.add(new NameValuePair("langcode", mapp.settings.mLangCode.trim()));
        nvps.add(new NameValuePair("trxk", odCode));
        nvps.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));

        nvps.add(new NameValuePair("deviceFingerPrint", ciphertext));
        nvps.add(new NameValuePair("platform", "1"));

        String FEEDReadPoster = ApiClient.sendRequest(nvps, mapp,
                "PESv2").trim();
        JSONObject json = new JSONObject(FEEDReadPoster);

        return json;
    }


    /**
     * Builds and sends a request with a caller-supplied amount, MNO code and category. Every
     * exception is swallowed silently, and the object from f0_2.o() is returned.
     */
    public static JSONObject K0(RequestContext opt, MyApplication mapp, String cmds, String pneid, String pman, String phone, String acc, String npin, String accnot, double DiscountaMOUNTS, String MNOs, int Disparos, String order_code, String authrefcode, String authcode, String mcode, int method) {

        JSONObject out = f0_2.o();

        try {
            String cpu_gpu = "";
            String stopCmds = "";
            String data = "";
            String obsSourceFragment = "";

            Secrets Combustor = new Secrets();

            String m = "";

            // When method is 2, the account and PIN are sent exactly as passed in, with no
            // encoding, and the phone and IMSI slots carry an encoded "0". For any other method,
            // the PIN and both accounts go through a RequestContext built from mapp, while the
            // phone and IMSI go through the caller's opt.
            if (method == 2) {
                cpu_gpu = RequestContext.encode(opt.prepare(accnot));
                stopCmds = RequestContext.encode(opt.prepare("0"));
                data = RequestContext.encode(opt.prepare("0"));

                obsSourceFragment = acc;
                m = npin;
            } else {
                RequestContext bazAccount = new RequestContext(mapp);

                m = RequestContext.encode(bazAccount.prepare(npin));

                obsSourceFragment = RequestContext.encode(bazAccount.prepare(acc));

                cpu_gpu = RequestContext.encode(bazAccount.prepare(accnot));

                stopCmds = RequestContext.encode(opt.prepare(phone));

                data = RequestContext.encode(opt.prepare(pman));
            }

            // The amount is encoded from String.valueOf(double), so 1000 becomes "1000.0".
            String listeners = RequestContext.encode(opt.prepare(String.valueOf(DiscountaMOUNTS)));

            String Disparos2 = RequestContext.encode(opt.prepare(String.valueOf(Disparos)));

            ArrayList nvps = new ArrayList(2);
            nvps.add(new NameValuePair("app_id", Combustor.getSecretId()));
            nvps.add(new NameValuePair("app_pass", Combustor.getSecretKey()));
            nvps.add(new NameValuePair("svc_code", cmds));
            nvps.add(new NameValuePair("phone_id", pneid));
            nvps.add(new NameValuePair("imsi", data));
            nvps.add(new NameValuePair("msisdn", stopCmds));
            nvps.add(new NameValuePair("pin", m));
            nvps.add(new NameValuePair("userAcc", obsSourceFragment));
            nvps.add(new NameValuePair("recipientAcc", cpu_gpu));
            nvps.add(new NameValuePair("amount", String.valueOf(listeners)));
            nvps.add(new NameValuePair("mno_code", MNOs));
            nvps.add(new NameValuePair("catid", Disparos2));
            nvps.add(new NameValuePair("dialcode", mapp.settings.phoneNumber));
            nvps.add(new NameValuePair("langcode", mapp.settings.mLangCode.trim()));
            nvps.add(new NameValuePair("trxk", order_code));
            nvps.add(new NameValuePair("branchCode", ((String) mapp.settings.ProfileMap.get("accBranch"))));
            nvps.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));

            nvps.add(new NameValuePair("svc_auth_ref", authrefcode));

            // svc_auth_code is added only when authcode is non-empty. svc_auth_ref above is always
            // sent, even if it is empty.
            if (!authcode.equals("")) {
                authcode = RequestContext.encode(opt.prepare(authcode));
                nvps.add(new NameValuePair("svc_auth_code", authcode));
            }

            String pm = RequestContext.encode(opt.prepare(String.valueOf(method)));
            nvps.add(new NameValuePair("paymethod", pm));

            // mcode is added, encoded, only when it is non-empty.
            if (!mcode.equals("")) {
                nvps.add(new NameValuePair("mcode", RequestContext.encode(opt.prepare(mcode))));
            }

            String FEEDReadPoster = ApiClient.sendRequest(nvps, mapp, cmds).trim();
            out = new JSONObject(FEEDReadPoster);

        } catch (Exception localException) {
        }
        return out;
    }

    /**
     * Builds the social request and posts it as a form body. Credentials are sent twice, once
     * under the lowercase names and once under the uppercase names.
     */
    public static JSONObject L(int catid, String acc) throws JSONException {

        Secrets Combustor = new Secrets();

        ArrayList nvps = new ArrayList(2);
        nvps.add(new NameValuePair("app_id", Combustor.getSecretId()));
        nvps.add(new NameValuePair("app_pass", Combustor.getSecretKey()));
        nvps.add(new NameValuePair("svc_code", "SOCMED"));
        nvps.add(new NameValuePair("handler", "kcb_social"));
        nvps.add(new NameValuePair("task", "index"));
        nvps.add(new NameValuePair("APPID", Combustor.getSecretId()));
        nvps.add(new NameValuePair("PASSWD", Combustor.getSecretKey()));
        nvps.add(new NameValuePair("CATID", String.valueOf(catid)));
        nvps.add(new NameValuePair("ACCOUNT", acc));

        String FEEDReadPoster = "";
        try {
            String data = "resp=json";
            // The body is built by plain concatenation with no URL encoding, so a name or value
            // that contains '&' or '=' would split into extra fields.
            for (HttpEntity entry : (ArrayList<HttpEntity>) nvps) {
                NameValuePair nvp = (NameValuePair) entry;
                data += "&" + nvp.name + "=" + nvp.value;
            }

            URLConnection connection = new URL("https://social.example/handler/index.php").openConnection();
            // The connection is configured before it is cast and written to.
            ConnectionConfigurer.configure(connection);
            HttpURLConnection  con = (HttpURLConnection) connection;
            con.setRequestMethod("POST");

            con.setRequestProperty("User-Agent", "MOBILE");
            con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

            con.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(data);
            wr.flush();
            wr.close();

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
            FEEDReadPoster = response.toString();

        } catch (Exception e) {
            // A failed request leaves the response empty
        }

        // When the request fails, this parses an empty string, so the JSONException declared by
        // the method is thrown. The caller does not receive an empty object.
        FEEDReadPoster = FEEDReadPoster.trim();

        JSONObject json = new JSONObject(FEEDReadPoster);

        return json;
    }


    /**
     * Builds and sends a request that carries a country. The same country value is sent as both
     * country and extra, and category 1 is always used.
     */
    public static JSONObject L0(RequestContext opt, MyApplication mapp, String cmds, String pneid, String pman, String phone, String acc,
                                String npin, String accnot, double DiscountaMOUNTS, String Country, String order_code, String authrefcode, String authcode) {

        JSONObject out = f0_2.o();

        try {

            Secrets Combustor = new Secrets();

            RequestContext bazAccount = new RequestContext(mapp);

            String cpu_gpu = "";

            String data = RequestContext.encode(opt
                    .prepare(pman));

            String stopCmds = RequestContext.encode(opt
                    .prepare(phone));

            String m = RequestContext.encode(bazAccount.prepare(npin));

            String obsSourceFragment = RequestContext.encode(bazAccount
                    .prepare(acc));

            // When accnot is empty, the recipient account stays as an empty string.
            if (!accnot.equals("")) {
                cpu_gpu = RequestContext.encode(bazAccount
                        .prepare(accnot));
            }

            String listeners = RequestContext.encode(opt.prepare(String.valueOf(DiscountaMOUNTS)));

            String Disparos = RequestContext.encode(opt.prepare(String.valueOf(1)));

            ArrayList nvps = new ArrayList(2);
            nvps.add(new NameValuePair("app_id", Combustor.getSecretId()));
            nvps.add(new NameValuePair("app_pass", Combustor.getSecretKey()));
            nvps.add(new NameValuePair("svc_code", cmds));
            nvps.add(new NameValuePair("phone_id", pneid));
            nvps.add(new NameValuePair("imsi", data));
            nvps.add(new NameValuePair("msisdn", stopCmds));
            nvps.add(new NameValuePair("pin", m));
            nvps.add(new NameValuePair("userAcc", obsSourceFragment));
            nvps.add(new NameValuePair("recipientAcc", cpu_gpu));
            nvps.add(new NameValuePair("amount", String.valueOf(listeners)));
            nvps.add(new NameValuePair("country", Country));
            nvps.add(new NameValuePair("extra", Country));

            nvps.add(new NameValuePair("catid", Disparos));
            nvps.add(new NameValuePair("dialcode", mapp.settings.phoneNumber));
            nvps.add(new NameValuePair("langcode", mapp.settings.mLangCode.trim()));
            nvps.add(new NameValuePair("trxk", order_code));
            nvps.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));

            nvps.add(new NameValuePair("svc_auth_ref", authrefcode));

            if (!authcode.equals("")) {
                authcode = RequestContext.encode(opt.prepare(authcode));
                nvps.add(new NameValuePair("svc_auth_code", authcode));
            }

            String FEEDReadPoster = ApiClient.sendRequest(nvps, mapp, cmds).trim();
            out = new JSONObject(FEEDReadPoster);

        } catch (Exception localException) {
        }
        return out;
    }


    /**
     * Builds a stock history query in which every user field is "0" and the dial code is fixed at
     * "254". The order code is sent as extra.
     */
    public static JSONObject M(String mOrderCode) throws JSONException {
        Secrets secrets = new Secrets();
        String ammount = String.valueOf(0);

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
        nvps.add(new NameValuePair("amount", ammount));
        nvps.add(new NameValuePair("dialcode", "254"));
        nvps.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
        nvps.add(new NameValuePair("extra", mOrderCode));

        // The trxk pair is built from the current time in milliseconds, so each call carries a
        // different value.
        String out = f0_2.k(nvps,
                new NameValuePair("trxk", String.valueOf(System.currentTimeMillis())), nvps, null, null);

        JSONObject json = new JSONObject(out);
        return json;
    }

    /**
     * Builds and sends a card request. Every card field is encoded through opt, and the amount is
     * fixed at 0.0.
     */
    public static JSONObject M0(RequestContext opt, MyApplication mapp,
                                String cmds, String pneid, String pman, String phone, String acc, String npin,
                                String accnot, String order_code, int method, String cardUID, String cardRsn, String cardAction, String cardNo, String cardMbr) {

        JSONObject out = f0_2.o();

        try {
            String cpu_gpu = "";
            String stopCmds = "";
            String data = "";
            String obsSourceFragment = "";

            Secrets Combustor = new Secrets();

            String m = "";

            // Same split as the other pay-method builders: when method is 2, acc and npin go in
            // exactly as passed. Otherwise, the PIN and accounts are encoded with a context built
            // from mapp.
            if (method == 2) {
                cpu_gpu = RequestContext.encode(opt.prepare(accnot));
                stopCmds = RequestContext.encode(opt.prepare("0"));
                data = RequestContext.encode(opt.prepare("0"));

                obsSourceFragment = acc;
                m = npin;
            } else {
                RequestContext bazAccount = new RequestContext(mapp);

                m = RequestContext.encode(bazAccount.prepare(npin));

                obsSourceFragment = RequestContext.encode(bazAccount.prepare(acc));

                cpu_gpu = RequestContext.encode(bazAccount.prepare(accnot));

                stopCmds = RequestContext.encode(opt.prepare(phone));

                data = RequestContext.encode(opt.prepare(pman));
            }

            String listeners = RequestContext.encode(opt.prepare(String.valueOf(0.0)));

            // String.valueOf turns a null card value into "null" before it is encoded.
            String cardUIDo = RequestContext.encode(opt.prepare(String.valueOf(cardUID)));

            String cardRsno = RequestContext.encode(opt.prepare(String.valueOf(cardRsn)));

            String cardActiono = RequestContext.encode(opt.prepare(String.valueOf(cardAction)));

            String cardNumbero = RequestContext.encode(opt.prepare(String.valueOf(cardNo)));

            String cardMbro = RequestContext.encode(opt.prepare(String.valueOf(cardMbr)));

            String Disparos = RequestContext.encode(opt.prepare(String.valueOf(1)));

            ArrayList nvps = new ArrayList(2);
            nvps.add(new NameValuePair("app_id", Combustor.getSecretId()));
            nvps.add(new NameValuePair("app_pass", Combustor.getSecretKey()));
            nvps.add(new NameValuePair("svc_code", cmds));
            nvps.add(new NameValuePair("phone_id", pneid));
            nvps.add(new NameValuePair("imsi", data));
            nvps.add(new NameValuePair("msisdn", stopCmds));
            nvps.add(new NameValuePair("pin", m));
            nvps.add(new NameValuePair("userAcc", obsSourceFragment));
            nvps.add(new NameValuePair("recipientAcc", cpu_gpu));
            nvps.add(new NameValuePair("amount", String.valueOf(listeners)));
            nvps.add(new NameValuePair("cardUID", cardUIDo));
            nvps.add(new NameValuePair("cardReason", cardRsno));
            nvps.add(new NameValuePair("cardAction", cardActiono));
            nvps.add(new NameValuePair("cardNumber", cardNumbero));
            nvps.add(new NameValuePair("cardmbr", cardMbro));
            nvps.add(new NameValuePair("mno_code", ""));
            nvps.add(new NameValuePair("catid", Disparos));
            nvps.add(new NameValuePair("dialcode", mapp.settings.phoneNumber));
            nvps.add(new NameValuePair("langcode", mapp.settings.mLangCode.trim()));
            nvps.add(new NameValuePair("trxk", order_code));
            nvps.add(new NameValuePair("branchCode", ((String) mapp.settings.ProfileMap.get("accBranch"))));
            nvps.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));

            nvps.add(new NameValuePair("svc_auth_ref", ""));

            // paymethod is encoded from the method number in the same way as the other builders.
            nvps.add(new NameValuePair("paymethod", RequestContext.encode(opt.prepare(String.valueOf(
                    method)))));

            String FEEDReadPoster = ApiClient.sendRequest(nvps, mapp,
                    cmds).trim();
            out = new JSONObject(FEEDReadPoster);

        } catch (IOException error) {
            error.printStackTrace();
        } catch (JSONException err) {
            err.printStackTrace();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return out;
    }

}
