package bankserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the bank's request servlet (see {@link BankServer}): the bank behind it. It
 * holds the customers, accounts, cards, wallet loans, billers and products of the data file
 * ({@code stubs/server/bank-data.json}) in memory, answers each service code ({@code svc_code}) from
 * the request's fields and that data, and moves balances when money moves. Answers carry the fields
 * the app's tasks read ({@code status}, {@code status_desc}, {@code message}, ...); fields the app
 * decrypts are encrypted with the cipher the request came under.
 */
final class Bank {

    static final int OK = 1;
    static final int WRONG_PIN = 2;
    static final int NOT_FOUND = 5;
    static final int INSUFFICIENT_FUNDS = 6;
    /** LPBAL / LSTATS: the customer has left the points programme (the points screen offers to enrol again). */
    static final int NOT_ENROLLED = 6;
    /** CCP: the number may go on to activation; the app asks for the PIN (ServerCallTask). */
    static final int PIN_REQUIRED = 715;
    /** PACT / PESv2: no customer holds the number (AccountTask shows it, PhoneVerificationTask opens the non-customer options). */
    static final int NOT_A_CUSTOMER = 501;
    /** PCP: a code was sent by SMS; the app asks for it and sends the request again with it. */
    static final int OTP_SENT = 301;
    /** PCP: the current PIN given is not the customer's (the app shows its own wrong-PIN text). */
    static final int PCP_WRONG_PIN = 503;
    /** MVISAPES: the customer is registered for mVisa. */
    static final int MVISA_REGISTERED = 815;
    /** MVISAPES: the customer is not registered for mVisa yet (the app offers the sign-up). */
    static final int MVISA_NOT_REGISTERED = 801;

    /** Service codes that move money out of the customer's account (or wallet). */
    private static final String[] PAYMENTS = {
            "IFT", "IFTMSISDN", "IFT_GLACC", "MB2BB", "PLNKA2A", "PLNKA2P", "SWIFT", "EFT", "RTGS",
            "MPS", "VMB2C", "B2MTN", "B2W", "BPS", "BPSv2", "LRBP", "ABW", "ATW", "MB2ABW", "MB2BBAF",
            "MB2BPB", "MB2BPT", "VMBAF", "VMPB", "VMPBv2", "VMPT", "VMPTv2", "ATO", "ATS", "LRAIRT",
            "LKARO", "LKAROv2", "LKAROVOOMA", "RRA", "WU_SND_MNY", "MVISAPES"};

    private final JSONObject data;
    private final List<JSONObject> customers = new ArrayList<>();
    /** Keys handed out at activation: each device's request cipher (userk = key, appk = IV). */
    private final List<Session> sessions = new ArrayList<>();
    /** Activation codes sent (here: printed) per phone number. */
    private final Map<String, String> activationCodes = new HashMap<>();
    /** Account-opening codes sent by SMS (INOPENACC) per phone number. */
    private final Map<String, String> openingCodes = new HashMap<>();
    /** The last SMS the bank sent to each phone number (its text, as the phone would receive it); newest (sent or read) last. */
    private final Map<String, String> sentSms = new java.util.LinkedHashMap<>(16, 0.75f, true);
    /** PCP: the phone number and SMS code of each PIN change waiting for its code, by reference. */
    private final Map<String, String> pinChangeCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextReference = 100000;

    static final class Session {
        final FieldCipher cipher;
        String msisdn;

        Session(FieldCipher cipher, String msisdn) {
            this.cipher = cipher;
            this.msisdn = msisdn;
        }
    }

    /** One request: its raw fields, their decrypted values and what was found out about it. */
    final class Request {
        final Map<String, String> raw;
        final Map<String, String> plain = new HashMap<>();
        final String code;
        Session session;
        JSONObject customer;

        Request(Map<String, String> raw) {
            this.raw = raw;
            this.code = raw.getOrDefault("svc_code", "");
            for (Map.Entry<String, String> field : raw.entrySet()) {
                plain.put(field.getKey(), decode(field.getValue()));
            }
            customer = findCustomer();
            if (session == null && customer != null) {
                for (Session s : sessions) {
                    if (customer.optString("msisdn").equals(s.msisdn)) {
                        session = s;
                    }
                }
            }
        }

        String get(String name) {
            String value = plain.get(name);
            return value == null ? "" : value.trim();
        }

        double amount() {
            try {
                return Double.parseDouble(get("amount"));
            } catch (NumberFormatException e) {
                return 0.0;
            }
        }

        /** A field value as the app reads it back: encrypted under the request's own cipher. */
        String seal(String text) {
            return (session != null ? session.cipher : FieldCipher.device()).encrypt(text);
        }

        /** The plain text of one field value: tried under each cipher the app encrypts with. */
        private String decode(String value) {
            if (value == null) {
                return "";
            }
            for (Session s : sessions) {
                String text = s.cipher.decrypt(value);
                if (text != null) {
                    if (session == null) {
                        session = s;
                    }
                    return text;
                }
            }
            String text = FieldCipher.app().decrypt(value);
            if (text != null) {
                return text;
            }
            // The device cipher carries the app cipher's hex inside (RequestContext encodes first).
            text = FieldCipher.device().decrypt(value);
            if (text != null) {
                String inner = FieldCipher.app().decrypt(text);
                return inner != null ? inner : text;
            }
            return value;
        }

        /** The customer the request is about: by its account fields, else by a phone number it names. */
        private JSONObject findCustomer() {
            for (String field : new String[] {"userAcc", "recipientAcc"}) {
                JSONObject owner = accountOwner(get(field));
                if (owner != null) {
                    return owner;
                }
            }
            for (String value : plain.values()) {
                JSONObject c = customerByPhone(value);
                if (c != null) {
                    return c;
                }
            }
            if (session != null) {
                return customerByPhone(session.msisdn);
            }
            return null;
        }
    }

    Bank(Path dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        JSONArray list = data.getJSONArray("customers");
        for (int i = 0; i < list.length(); i++) {
            customers.add(list.getJSONObject(i));
        }
        bringLedgerToToday();
    }

    /**
     * The data file's ledger entries are dated once: at load all of them move on by the same number
     * of days, so that the newest falls within the last day, never after now (their spacing stays), as the
     * statements by period count back from today and a payment made now is the newest.
     */
    private void bringLedgerToToday() throws JSONException {
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        java.time.LocalDateTime newest = null;
        for (JSONObject customer : customers) {
            JSONArray ledger = customer.optJSONArray("ledger");
            for (int i = 0; ledger != null && i < ledger.length(); i++) {
                java.time.LocalDateTime day = java.time.LocalDateTime.parse(ledger.getJSONObject(i).getString("date"), format);
                if (newest == null || day.isAfter(newest)) {
                    newest = day;
                }
            }
        }
        long days = newest == null ? 0 : java.time.temporal.ChronoUnit.DAYS.between(newest, java.time.LocalDateTime.now());
        for (JSONObject customer : customers) {
            JSONArray ledger = customer.optJSONArray("ledger");
            for (int i = 0; ledger != null && i < ledger.length(); i++) {
                JSONObject entry = ledger.getJSONObject(i);
                entry.put("date", java.time.LocalDateTime.parse(entry.getString("date"), format).plusDays(days).format(format));
            }
        }
    }

    /** The text of the last SMS the bank sent to the phone number (null: its newest SMS), or null if it sent none. */
    synchronized String lastSms(String msisdn) {
        return msisdn != null ? sentSms.get(msisdn) : sentSms.values().stream().reduce((a, b) -> b).orElse(null);
    }

    /** The answer to one request of the servlet, as JSON text. */
    synchronized String answer(Map<String, String> fields) {
        try {
            if (!BankServer.setting("secret_id").equals(fields.get("app_id"))
                    || !BankServer.setting("secret_key").equals(fields.get("app_pass"))) {
                return status(NOT_FOUND, "This application is not registered with the bank.").toString();
            }
            Request r = new Request(fields);
            return serve(r).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return status(NOT_FOUND, "The request could not be processed.").toString();
        }
    }

    private JSONObject serve(Request r) throws JSONException {
        String code = r.code;
        switch (code) {
            case "CCP":
            case "APPK":
                return issueKeys(r);
            case "PACT":
                return sendActivationCode(r);
            case "PESv2":
                return activate(r);
            case "PCP":
                return changePin(r);
            case "INIT":
                return homeSession(r);
            case "REGCUS":
            case "MKINREG":
                return register(r);
            case "INOPENACC":
                return sendOpeningCode(r);
            case "OPENACC":
                return openAccount(r);
            case "MKFCD":
                return walletCustomer(r);
            case "BALENQ":
                return balance(r);
            case "NETWTH":
                return netWorth(r);
            case "LSTATS":
            case "LOPTOUT":
            case "LENR":
            case "LPBAL":
                return loyalty(r);
            case "LTRFP":
                return transferPoints(r);
            case "LRCSH":
                return redeemCash(r);
            case "MKPOS":
                return walletPage(r);
            case "MK_VOOMA_LN_SVNGS_SUM":
                return walletSummary(r);
            case "STATS":
                return statistics(r);
            case "TRXFTCH":
                return statement(r);
            case "TRXTAG":
                return tagTransaction(r);
            case "CARDSTAT":
                return cardStatement(r);
            case "EXPENSESETBUDGET":
                return setBudget(r);
            case "MKCSD":
                return walletStatement(r);
            case "FTCHGOLACC":
                return goalAccounts(r);
            case "CRTGOLACC":
                return openGoal(r);
            case "RENWGOLAC":
                return renewGoal(r);
            case "AMNDGOLACC":
                return amendGoal(r);
            case "WDRWGOLACC":
            case "TRMNGOLACC":
                return payOutGoal(r);
            case "GOLACCMINSTAT":
                return goalStatement(r);
            case "MPB2BVALIDATE":
            case "MPB2BVALIDATEv2":
                return validateRecipient(r);
            case "FTFETCHUSERREC":
            case "FTFETCHUSERRECEFT":
            case "FTFETCHUSERRECSWFT":
                return savedRecipients(r);
            case "FTDELUSERREC":
            case "FTDELUSERRECEFT":
            case "FTDELUSERRECSWFT":
                return deleteRecipient(r);
            case "PLNKREG":
            case "PLNKDLNK":
                return pesalinkRegistration(r);
            case "MKSSO":
                return standingOrder(r);
            case "MKTSTSO":
                return stopStandingOrders(r);
            case "BPSFETCHBILLERS":
            case "FTCHBILLERSBYCATEGORY":
                return billers(r);
            case "FTCHTILLSBYCATEGORY":
                return tillsOfCategory(r);
            case "FTCHTVOOMABILLTILL":
                return searchTills(r);
            case "FTCHFRQNTSBENFICIARIES":
                return frequentBeneficiaries(r);
            case "SAVEBEN":
                return saveFavourite(r);
            case "DELETEBEN":
                return deleteFavourite(r);
            case "DELETEBENTILL":
                return deleteTill(r);
            case "LKAROVOOMA":
                if (r.get("reqtype").equals("1")) {
                    return schoolBillers(r);
                }
                return pay(r);
            case "BPSFETCH":
                return fetchBill(r);
            case "BPSSAVEUBA":
            case "BPSDELUBA":
                return saveBill(r);
            case "MLS":
                return loanLimit(r);
            case "MLRQ":
            case "MKLRS":
                return borrow(r);
            case "MLRP":
            case "MKLPS":
                return repay(r);
            case "MKM2B":
            case "MKB2M":
                return walletMobileMoney(r);
            case "MKFSA":
            case "MKTSA":
                return openWalletSavings(r);
            case "MKTST":
            case "MKFST":
                return saveToWalletSavings(r);
            case "MKRTS":
            case "MKRFS":
                return unlockWalletSavings(r);
            case "FTCHSWMLN":
                return checkOffProducts(r);
            case "CLS":
            case "CLREQINF":
            case "CLREQ":
                return checkOffStatus(r);
            case "CALCCUSTLNRT":
                return checkOffQuote(r);
            case "SWMLNAPP":
                return checkOffApplication(r);
            case "SWMLN_UPLD_DOC":
                return checkOffUpload(r);
            case "FTCHSWMLNPDFFRM":
                return checkOffForm(r);
            case "CLIMUPLD":
            case "MSME_UPLD_DOC":
            case "LAMI_FILE_UPLOAD":
                // Documents and photos the bank keeps on file; the app reads only the HTTP status.
                return status(OK, "Received.");
            case "MSME_FTCHLOANSTATUS":
                return msmeStatus(r);
            case "MSME_OPTIN":
                return msmeOptIn(r);
            case "MSME_OPTOUT":
                return msmeOptOut(r);
            case "MSME_LOANREQUEST":
                return msmeRequest(r);
            case "MSME_LOANREPAY":
                return msmeRepay(r);
            case "MSME_GT_ATTCHMNT_TYPS":
                return msmeAttachmentTypes(r);
            case "OCP_FTCHCARDS":
                return cards(r);
            case "OCP_CARDBALANCE":
                return cardBalance(r);
            case "OCP_LOADCARD":
                return loadCard(r);
            case "CARDLCASH":
            case "CRCARDLCASH":
                return loadCash(r);
            case "OCP_CREATECARD":
                return createCard(r);
            case "OCP_WHITELIST_RSN_RGN":
                return cardSettings(r);
            case "OCP_PREPAID_VIRTUAL_LIMIT_AMT":
            case "OCP_PHY_DEBIT_LIMIT_AMT":
            case "OCP_PREPAID_LIMIT_AMT":
                return cardLimits(r);
            case "OCP_CARDLIMIT":
                return setCardLimit(r);
            case "OCP_MANAGECARDSTATUS":
            case "OCP_RENEWCARD":
            case "OCP_REPLACECARD":
                return manageCard(r);
            case "CARDACT":
            case "CRCARDADD":
                return listCard(r);
            case "CARDDEACT":
                return unlistCard(r);
            case "FTCH_IMTS":
                return remittanceServices(r);
            case "FTCH_IMT_CNTRY":
                return remittanceCountries(r);
            case "WU_STMNT":
                return remittanceStatement(r);
            case "WU_FEE_INQRY":
                return remittanceQuote(r);
            case "WU_SND_MNY":
                return remittanceSend(r);
            case "WU_RECEIVE_MNY_VALIDATE":
                return remittanceReceiveCheck(r);
            case "WU_RECEIVE_MNY_CNFM":
                return remittanceReceive(r);
            case "WU_TOKN":
                return remittanceToken(r);
            case "FTCHDEALS":
                return deals(r);
            case "LAMI_INIT":
                return insuranceInit(r);
            case "LAMI_FTCH_PROD_TYPES":
                return insuranceProducts(r);
            case "FTCH_PROD_NON_MOTOR":
            case "FTCH_PROD_MOTOR":
                return insuranceOffers(r);
            case "LAMI_FTCH_QUESTIONS":
                return insuranceQuestions(r);
            case "LAMI_FTCH_PROD_PRICE":
                return insurancePrice(r);
            case "LAMI_CREATE_QUOTE_MOTOR":
            case "LAMI_CREATE_QUOTE_NON_MOTOR":
                return insuranceQuote(r);
            case "LAMI_FTCH_CUST_INS_DETAILS":
                return insuranceDetails(r);
            case "LAMI_BUY_POLICY":
                return buyPolicy(r);
            case "FTCHPAPSCNTRY":
                return papssCountries(r);
            case "FTCHPAPSBNKS":
                return papssBanks(r);
            case "PAPPSHAKIKISHA":
                return papssRecipient(r);
            case "CALCPAPPSFXRT":
                return papssQuote(r);
            case "PAPPSFT":
                return papssTransfer(r);
            case "LAMI_FTCH_CLAIMS_TYPE":
                return claimTypes(r);
            case "LAMI_ADD_CLAIM":
                return addClaim(r);
            case "MVISAPES":
                return mvisaStatus(r);
            case "MVISAOPTIN":
                return mvisaOptIn(r);
            case "MVISADASHB":
                return mvisaDashboard(r);
            case "MVISAPAY":
            case "MVISAPAYBILL":
            case "MVISACASHOUT":
                return mvisaPay(r);
            case "MVISASEND":
                return mvisaSend(r);
            case "MVISAADDPAYEE":
                return mvisaAddPayee(r);
            case "MVISADELPAYEE":
                return mvisaDeletePayee(r);
            case "MVISACHGACC":
                return mvisaChangeAccount(r);
            case "INBX":
                return secureMessage(r);
            case "FTCHFOREX":
                return forex(r);
            case "FTCHSTOCKHIST":
                return stockHistory(r);
            case "STCKPORTFOLIO":
                return stockPortfolio(r);
            case "FTCHBANKLOC":
                return branchLocations(r);
            case "FETCHLOCATIONS":
                return locations(r);
            case "REQUESTTILL":
                return requestTill(r);
            case "SEARCH":
                if (r.get("handler").equals("Markets")) {
                    return banks(r);
                }
                return content(r);
            case "INVST":
                if (r.get("handler").equals("Tariffs")) {
                    return tariffs(r);
                }
                if (r.get("handler").equals("Registrations")) {
                    return registerCustomer(r);
                }
                return content(r);
            case "SCHOOLS":
                return schools(r);
            case "FTCHNEWS":
            case "FTCHSTOCKS":
            case "SOCMED":
                return content(r);
            default:
                for (String payment : PAYMENTS) {
                    if (payment.equals(code)) {
                        return pay(r);
                    }
                }
                return status(NOT_FOUND, "The service " + code + " is not available.");
        }
    }

    // ---- PAPSS cross-border bank transfers ----

    /** FTCHPAPSCNTRY (PAPSS home): the countries the data file reaches, and the customer's earlier PAPSS transfers from the ledger. */
    private JSONObject papssCountries(Request r) throws JSONException {
        if (r.customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        JSONArray countries = new JSONArray();
        JSONArray list = data.getJSONObject("papss").getJSONArray("countries");
        for (int i = 0; i < list.length(); i++) {
            JSONObject country = new JSONObject();
            country.put("code", list.getJSONObject(i).getString("code"));
            country.put("name", list.getJSONObject(i).getString("name"));
            countries.put(country);
        }
        JSONArray statement = new JSONArray();
        JSONArray ledger = r.customer.getJSONArray("ledger");
        for (int i = 0; i < ledger.length(); i++) {
            JSONObject papss = ledger.getJSONObject(i).optJSONObject("papss");
            if (papss != null) {
                JSONObject row = new JSONObject(papss.toString());
                row.put("amount", amountText(-ledger.getJSONObject(i).getDouble("amount")));
                row.put("dateCreated", ledger.getJSONObject(i).getString("date"));
                row.put("trxkRef", String.valueOf(ledger.getJSONObject(i).get("ref")));
                statement.put(row);
            }
        }
        JSONObject answer = status(OK, countries.length() + " countries");
        answer.put("countries", countries.toString());
        answer.put("statement", statement);
        return answer;
    }

    /** FTCHPAPSBNKS: the banks of the country (countryCode) that take PAPSS transfers, each with its currencies. */
    private JSONObject papssBanks(Request r) throws JSONException {
        JSONObject country = papssCountry(r.get("countryCode"));
        if (country == null) {
            return status(NOT_FOUND, "No PAPSS banks are available in " + r.get("countryCode") + ".");
        }
        JSONArray banks = new JSONArray();
        JSONArray list = country.getJSONArray("banks");
        for (int i = 0; i < list.length(); i++) {
            JSONObject bank = new JSONObject();
            bank.put("name", list.getJSONObject(i).getString("name"));
            bank.put("papssId", list.getJSONObject(i).getString("papssId"));
            bank.put("bic", list.getJSONObject(i).getString("bic"));
            bank.put("online", "1");
            bank.put("status", "ACTIVE");
            bank.put("currencies", new JSONArray().put(country.getString("currency")).toString());
            banks.put(bank);
        }
        JSONObject answer = status(OK, banks.length() + " banks");
        answer.put("banks", banks.toString());
        return answer;
    }

    /** PAPPSHAKIKISHA: the name of the holder of the recipient account at the chosen bank. */
    private JSONObject papssRecipient(Request r) throws JSONException {
        JSONObject bank = papssBank(papssCountry(r.get("countryCode")), r.get("receiverPapssId"));
        String name = bank == null ? null : bank.getJSONObject("accounts").optString(r.get("recipientAcc"), null);
        if (name == null) {
            return status(NOT_FOUND, "The account " + r.get("recipientAcc") + " was not found at the receiving bank.");
        }
        JSONObject info = new JSONObject();
        info.put("receiverCustomerName", name);
        JSONObject answer = status(OK, name);
        answer.put("transactionInfo", info);
        return answer;
    }

    /** CALCPAPPSFXRT: the amount in KES, the PAPSS fee on it and what the recipient gets at the country's rate. */
    private JSONObject papssQuote(Request r) throws JSONException {
        JSONObject country = papssCountry(r.get("receiverCountryCode"));
        double amount = r.amount();
        if (country == null || !country.getString("currency").equalsIgnoreCase(r.get("receiverCurrency"))) {
            return status(NOT_FOUND, "No rate for " + r.get("receiverCurrency") + " in " + r.get("receiverCountryCode") + ".");
        }
        if (amount <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        String ccy = country.getString("currency");
        double rate = country.getDouble("rate");
        JSONObject info = new JSONObject();
        info.put("senderAmount", papssAmount(currency(), amount));
        info.put("nationalFeeAmount", papssAmount(currency(), papssFee(amount)));
        info.put("receiverAmount", papssAmount(ccy, amount * rate));
        info.put("exchangeAmount", papssAmount(ccy, amount * rate));
        // The app keeps the USD/KES rate (KES per USD) of every answer and sends it back with the transfer.
        info.put("rate", new JSONArray().put(new JSONObject().put("type", currency() + "/" + ccy).put("value", String.valueOf(rate)))
                .put(new JSONObject().put("type", "USD/" + currency()).put("value", String.valueOf(data.getJSONObject("papss").getDouble("usdRate")))));
        JSONObject answer = status(OK, "1 " + currency() + " = " + rate + " " + ccy);
        answer.put("transactionInfo", info);
        return answer;
    }

    /** PAPPSFT: debits the amount and the fee, after the PIN, the recipient account and the balance are checked. */
    private JSONObject papssTransfer(Request r) throws JSONException {
        JSONObject refused = refusal(r);
        if (refused != null) {
            return refused;
        }
        JSONObject customer = r.customer;
        JSONObject account = sourceAccount(r);
        JSONObject country = papssCountry(r.get("receiverCountryCode"));
        JSONObject bank = papssBank(country, r.get("bic"));
        String name = bank == null ? null : bank.getJSONObject("accounts").optString(r.get("recipientAcc"), null);
        if (name == null) {
            return status(NOT_FOUND, "The account " + r.get("recipientAcc") + " was not found at the receiving bank.");
        }
        double amount = r.amount();
        if (amount <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        double total = amount + papssFee(amount);
        if (account.getDouble("balance") < total) {
            return status(INSUFFICIENT_FUNDS, "Insufficient funds in account " + account.getString("accNum") + ".");
        }
        String received = country.getString("currency") + " " + amountText(amount * country.getDouble("rate"));
        long ref = nextReference++;
        move(customer, account, -total, "PAPSS transfer to " + r.get("recipientAcc") + " " + bank.getString("name"), ref);
        JSONArray ledger = customer.getJSONArray("ledger");
        ledger.getJSONObject(ledger.length() - 1).put("papss", new JSONObject().put("destination", bank.getString("name") + ", " + country.getString("name"))
                .put("recipientName", name).put("currency", currency()));
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", " + currency() + " " + amountText(amount) + " (" + received
                + ") has been sent to " + name + ", " + r.get("recipientAcc") + " at " + bank.getString("name") + ". Fee " + currency() + " "
                + amountText(total - amount) + ". Reference " + ref + ". New balance " + money(account) + ".");
        answer.put("ref", String.valueOf(ref));
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    private JSONObject papssCountry(String code) throws JSONException {
        JSONArray list = data.getJSONObject("papss").getJSONArray("countries");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("code").equalsIgnoreCase(code)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject papssBank(JSONObject country, String papssId) throws JSONException {
        JSONArray list = country == null ? new JSONArray() : country.getJSONArray("banks");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("papssId").equals(papssId)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private double papssFee(double amount) throws JSONException {
        JSONObject papss = data.getJSONObject("papss");
        return Math.round(Math.max(papss.getDouble("minFee"), amount * papss.getDouble("feeRate")) * 100) / 100.0;
    }

    private static JSONObject papssAmount(String ccy, double value) throws JSONException {
        return new JSONObject().put("ccy", ccy).put("value", String.format(Locale.ROOT, "%.2f", value));
    }

    // ---- mVisa and secure messages ----

    /** Whether the customer is registered for mVisa (the "mvisa" entry MVISAOPTIN adds), with the number. */
    private JSONObject mvisaStatus(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        JSONObject mvisa = customer.optJSONObject("mvisa");
        if (mvisa == null) {
            return status(MVISA_NOT_REGISTERED, "Dear " + firstName(customer) + ", you are not registered for mVisa.");
        }
        JSONObject answer = status(MVISA_REGISTERED, "Dear " + firstName(customer) + ", your mVisa number is "
                + mvisa.getString("mvisanumber") + ".");
        answer.put("mvisanumber", mvisa.getString("mvisanumber"));
        answer.put("mvisaprimaryacc", mvisa.getString("mvisaprimaryacc"));
        answer.put("mvisaprofile", mvisa);
        return answer;
    }

    /**
     * MVISADASHB (the mVisa dashboard) after the PIN check: the customer's mVisa number and account
     * ("mvisaprofile") and the mVisa movements on that account (the ledger entries moveMvisa marks), newest
     * first, in the statement's numbered fields (1 reference, 2 kind, 3 what it was in words, 4 amount,
     * 5 narration, 6 the merchant's, agent's or mVisa number, 7 reference, 8 its name, 9 date).
     */
    private JSONObject mvisaDashboard(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject mvisa = customer.optJSONObject("mvisa");
        if (mvisa == null) {
            return status(MVISA_NOT_REGISTERED, "Dear " + firstName(customer) + ", you are not registered for mVisa.");
        }
        JSONArray rows = new JSONArray();
        JSONArray ledger = customer.getJSONArray("ledger");
        for (int i = ledger.length() - 1; i >= 0; i--) {
            JSONObject entry = ledger.getJSONObject(i);
            JSONObject party = entry.optJSONObject("mvisa");
            if (!entry.getString("account").equals(mvisa.getString("mvisaprimaryacc")) || party == null) {
                continue;
            }
            JSONObject row = new JSONObject();
            row.put("1", entry.getLong("ref"));
            row.put("2", 0);
            row.put("3", party.getString("kind"));
            row.put("4", entry.getDouble("amount"));
            row.put("5", entry.getString("narration"));
            row.put("6", party.getString("id"));
            row.put("7", String.valueOf(entry.getLong("ref")));
            row.put("8", party.getString("name"));
            row.put("9", entry.getString("date"));
            rows.put(row);
        }
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", your mVisa number is " + mvisa.getString("mvisanumber") + ".");
        answer.put("mvisaprofile", mvisa);
        answer.put("statement_array", rows);
        answer.put("userrec", mvisa.optJSONArray("payees") == null ? new JSONArray() : mvisa.getJSONArray("payees"));
        return answer;
    }

    /**
     * MVISAPAY, MVISAPAYBILL (merchant id*bill reference) and MVISACASHOUT after the PIN check: pays
     * the mVisa merchant (or cashes out at the agent) of the data file's "mvisaMerchants" from the
     * customer's mVisa account.
     */
    private JSONObject mvisaPay(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject mvisa = customer.optJSONObject("mvisa");
        if (mvisa == null) {
            return status(MVISA_NOT_REGISTERED, "Dear " + firstName(customer) + ", you are not registered for mVisa.");
        }
        boolean cashOut = r.code.equals("MVISACASHOUT");
        String id = r.get("recipientAcc").split("\\*")[0].trim();
        JSONObject payee = null;
        JSONArray merchants = data.getJSONArray("mvisaMerchants");
        for (int i = 0; i < merchants.length(); i++) {
            JSONObject merchant = merchants.getJSONObject(i);
            if (merchant.getString("id").equals(id) && merchant.getString("kind").equals(cashOut ? "agent" : "merchant")) {
                payee = merchant;
            }
        }
        if (payee == null) {
            return status(NOT_FOUND, "No mVisa " + (cashOut ? "agent" : "merchant") + " has the ID " + id + ".");
        }
        double amount = r.amount();
        if (amount <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        JSONObject account = account(mvisa.getString("mvisaprimaryacc"));
        if (account.getDouble("balance") < amount) {
            return status(INSUFFICIENT_FUNDS, "Insufficient funds in account " + account.getString("accNum") + ".");
        }
        long ref = nextReference++;
        moveMvisa(customer, account, -amount, cashOut ? "Cash-out at" : "Payment to", id, payee.getString("name"), ref);
        String[] bill = r.get("recipientAcc").split("\\*", 2);
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", " + currency() + " " + amountText(amount)
                + (cashOut ? " has been cashed out at " : " has been paid to ") + payee.getString("name") + " (" + id
                + (bill.length > 1 ? ") for bill reference " + bill[1].trim() : ")") + " from account "
                + account.getString("accNum") + ". Reference " + ref + ". New balance " + money(account) + ".");
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    /**
     * MVISASEND after the PIN check: sends from the customer's mVisa account to an mVisa (Visa card)
     * number of 16 digits; a customer of the bank who holds that mVisa number is credited. The
     * recipient's name comes in "extra"; saveacc 1 keeps the recipient among the saved ones.
     */
    private JSONObject mvisaSend(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject mvisa = customer.optJSONObject("mvisa");
        if (mvisa == null) {
            return status(MVISA_NOT_REGISTERED, "Dear " + firstName(customer) + ", you are not registered for mVisa.");
        }
        String number = r.get("recipientAcc").replace(" ", "");
        JSONArray payees = mvisa.optJSONArray("payees");
        for (int i = 0; payees != null && i < payees.length(); i++) {
            if (String.valueOf(payees.getJSONObject(i).getLong("id")).equals(number)) {
                number = payees.getJSONObject(i).getString("acc");
            }
        }
        if (!number.matches("[0-9]{16}") || number.equals(mvisa.getString("mvisanumber"))) {
            return status(NOT_FOUND, "Please enter a valid mVisa number.");
        }
        double amount = r.amount();
        if (amount <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        JSONObject account = account(mvisa.getString("mvisaprimaryacc"));
        if (account.getDouble("balance") < amount) {
            return status(INSUFFICIENT_FUNDS, "Insufficient funds in account " + account.getString("accNum") + ".");
        }
        long ref = nextReference++;
        moveMvisa(customer, account, -amount, "Money sent to", number, r.get("extra").isEmpty() ? "mVisa" : r.get("extra"), ref);
        for (JSONObject other : customers) {
            JSONObject theirs = other.optJSONObject("mvisa");
            if (theirs != null && theirs.getString("mvisanumber").equals(number)) {
                moveMvisa(other, account(theirs.getString("mvisaprimaryacc")), amount, "Money received from", mvisa.getString("mvisanumber"),
                        customer.getString("name"), ref);
            }
        }
        if (r.get("saveacc").equals("1")) {
            storePayee(mvisa, r.get("extra").isEmpty() ? "mVisa" : r.get("extra"), number);
        }
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", " + currency() + " " + amountText(amount)
                + " has been sent to mVisa number " + number + " from account " + account.getString("accNum")
                + ". Reference " + ref + ". New balance " + money(account) + ".");
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    /** Books an mVisa movement in words and marks its ledger entry for the dashboard: what it was, the other party's number and name. */
    private void moveMvisa(JSONObject customer, JSONObject account, double amount, String kind, String id, String name, long ref) throws JSONException {
        move(customer, account, amount, "mVisa " + kind.toLowerCase(Locale.ROOT) + " " + name + " " + id, ref);
        JSONArray ledger = customer.getJSONArray("ledger");
        ledger.getJSONObject(ledger.length() - 1).put("mvisa", new JSONObject().put("kind", kind).put("id", id).put("name", name));
    }

    /** Keeps an mVisa number among the customer's saved mVisa payees ("payees" of the mvisa entry), once. */
    private JSONObject storePayee(JSONObject mvisa, String name, String number) throws JSONException {
        JSONArray payees = list(mvisa, "payees");
        for (int i = 0; i < payees.length(); i++) {
            if (payees.getJSONObject(i).getString("acc").equals(number)) {
                return payees.getJSONObject(i);
            }
        }
        JSONObject payee = new JSONObject();
        payee.put("id", nextReference++);
        payee.put("name", name);
        payee.put("acc", number);
        payees.put(payee);
        return payee;
    }

    /** MVISAADDPAYEE after the PIN check: saves the mVisa number (recipientAcc) under the name in "extra". */
    private JSONObject mvisaAddPayee(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject mvisa = customer.optJSONObject("mvisa");
        if (mvisa == null) {
            return status(MVISA_NOT_REGISTERED, "Dear " + firstName(customer) + ", you are not registered for mVisa.");
        }
        String number = r.get("recipientAcc").replace(" ", "");
        if (!number.matches("[0-9]{16}") || number.equals(mvisa.getString("mvisanumber")) || r.get("extra").trim().isEmpty()) {
            return status(NOT_FOUND, "Please enter a valid mVisa number and the payee's name.");
        }
        JSONObject payee = storePayee(mvisa, r.get("extra").trim(), number);
        return status(OK, "Dear " + firstName(customer) + ", " + payee.getString("name") + " (mVisa number " + number
                + ") is one of your mVisa payees.");
    }

    /** MVISADELPAYEE: removes the saved mVisa payee whose id the request names (recipientAcc). */
    private JSONObject mvisaDeletePayee(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        JSONObject mvisa = customer.optJSONObject("mvisa");
        JSONArray payees = mvisa == null ? null : mvisa.optJSONArray("payees");
        for (int i = 0; payees != null && i < payees.length(); i++) {
            if (String.valueOf(payees.getJSONObject(i).getLong("id")).equals(r.get("recipientAcc"))) {
                JSONObject payee = (JSONObject) payees.remove(i);
                return status(OK, "The mVisa payee " + payee.getString("name") + " has been removed.");
            }
        }
        return status(NOT_FOUND, "The mVisa payee was not found.");
    }

    /** MVISACHGACC after the PIN check: the mVisa number pays from (and is paid into) another of the customer's accounts. */
    private JSONObject mvisaChangeAccount(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject mvisa = customer.optJSONObject("mvisa");
        if (mvisa == null) {
            return status(MVISA_NOT_REGISTERED, "Dear " + firstName(customer) + ", you are not registered for mVisa.");
        }
        JSONObject account = account(r.get("recipientAcc"));
        if (account == null || accountOwner(account.getString("accNum")) != customer) {
            return status(NOT_FOUND, "The account was not found.");
        }
        mvisa.put("mvisaprimaryacc", account.getString("accNum"));
        return status(OK, "Dear " + firstName(customer) + ", your mVisa number " + mvisa.getString("mvisanumber")
                + " now uses account " + account.getString("accNum") + ".");
    }

    /**
     * Registers the customer for mVisa after the PIN check: the mVisa number is the phone number behind a
     * leading 4, 16 digits long, and the account named in the request (else the first) receives payments.
     */
    private JSONObject mvisaOptIn(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject mvisa = customer.optJSONObject("mvisa");
        if (mvisa == null) {
            JSONObject account = account(r.get("userAcc"));
            if (account == null || accountOwner(account.getString("accNum")) != customer) {
                account = customer.getJSONArray("accounts").getJSONObject(0);
            }
            String msisdn = customer.getString("msisdn");
            StringBuilder number = new StringBuilder("4");
            for (int i = msisdn.length(); i < 15; i++) {
                number.append('0');
            }
            number.append(msisdn.length() > 15 ? msisdn.substring(msisdn.length() - 15) : msisdn);
            mvisa = new JSONObject();
            mvisa.put("mvisanumber", number.toString());
            mvisa.put("mvisaprimaryacc", account.getString("accNum"));
            customer.put("mvisa", mvisa);
        }
        return status(OK, "Dear " + firstName(customer) + ", you are registered for mVisa. Your mVisa number is "
                + mvisa.getString("mvisanumber") + " and payments go to account " + mvisa.getString("mvisaprimaryacc") + ".");
    }

    /** A secure message to the bank (its text in the narration), kept in the customer's "messages" after the PIN check. */
    private JSONObject secureMessage(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        String text = r.get("narration");
        if (text.isEmpty()) {
            return status(NOT_FOUND, "Please enter your message.");
        }
        long ref = nextReference++;
        JSONObject message = new JSONObject();
        message.put("ref", String.valueOf(ref));
        message.put("text", text);
        JSONArray messages = list(customer, "messages");
        messages.put(message);
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", your message has been received. Reference "
                + ref + ".");
        answer.put("ref", String.valueOf(ref));
        return answer;
    }

    // ---- activation ----

    private JSONObject issueKeys(Request r) throws JSONException {
        String msisdn = r.get("msisdn");
        JSONObject customer = customerByPhone(msisdn);
        String key = randomText(16);
        String iv = randomText(16);
        Session session = new Session(new FieldCipher(key, iv), customer != null ? customer.getString("msisdn") : msisdn);
        sessions.add(session);
        // Activation (CCP) goes on to the PIN pad; an app-key refresh (APPK) just succeeds.
        JSONObject answer = status(r.code.equals("CCP") ? PIN_REQUIRED : OK, customer != null
                ? "Welcome " + firstName(customer) + "."
                : "Welcome. Register for mobile banking to continue.");
        answer.put("userk", key);
        // The open-account form (CCP with no phone id) takes both keys sealed in "appk" as "key*iv"; the app key
        // asked before activation (APPK, no phone id either) is stored as it comes, the IV, as activation's is.
        answer.put("appk", r.code.equals("CCP") && r.get("phone_id").equals("0") ? FieldCipher.app().encrypt(key + "*" + iv) : iv);
        if (customer != null) {
            answer.put("ref", FieldCipher.app().encrypt(customer.getString("name")));
        }
        return answer;
    }

    private JSONObject sendActivationCode(Request r) {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_A_CUSTOMER, "CUSTOMER_DOES_NOT_EXIST");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        activationCodes.put(customer.optString("msisdn"), code);
        sentSms.put(customer.optString("msisdn"), "Your activation code is: " + code + ". Do not share it with anyone.");
        return status(OK, "An activation code has been sent to " + customer.optString("msisdn") + ".");
    }

    private JSONObject activate(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_A_CUSTOMER, "The phone number is not registered for mobile banking.");
        }
        String expected = activationCodes.get(customer.getString("msisdn"));
        if (expected == null || !expected.equals(r.get("act_code"))) {
            return status(WRONG_PIN, "The activation code is not correct.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        activationCodes.remove(customer.getString("msisdn"));
        JSONObject accounts = new JSONObject();
        JSONArray list = new JSONArray();
        JSONArray own = customer.getJSONArray("accounts");
        for (int i = 0; i < own.length(); i++) {
            JSONObject a = own.getJSONObject(i);
            JSONObject entry = new JSONObject();
            for (String k : new String[] {"accNum", "accName", "accType", "accCur", "accBranch"}) {
                entry.put(k, a.getString(k));
            }
            list.put(entry);
        }
        accounts.put("accounts", list);
        accounts.put("default", own.getJSONObject(0).getString("accNum"));
        // The text before "*" is kept as the customer's name (her full name: the app splits it where it needs first and last).
        JSONObject answer = status(OK, customer.getString("name") + "*Your app is now active.");
        // A 254 line reads accounts_new under the device cipher, other lines "accounts" under the request cipher.
        answer.put("accounts_new", FieldCipher.device().encrypt(accounts.toString()));
        answer.put("accounts", r.seal(accounts.toString()));
        answer.put("msisdn", r.seal(customer.getString("msisdn")));
        answer.put("trxk", r.seal(r.get("trxk")));
        if (customer.has("wallet")) {
            JSONObject info = new JSONObject();
            info.put("name", customer.getString("name"));
            info.put("mkaccno", customer.getJSONObject("wallet").getString("mkaccno"));
            answer.put("cust_info", info);
        }
        return answer;
    }

    /**
     * PCP: a PIN change confirmed by an SMS code. The first request (no svc_auth_code) checks the
     * current PIN and sends a code, answering 301 with the reference the second request must carry;
     * the second request with the right code sets the new PIN and answers with the accounts, sealed
     * as the app reads them. A wrong current PIN answers 503.
     */
    private JSONObject changePin(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        String msisdn = customer.getString("msisdn");
        if (!pinMatches(r, customer)) {
            return status(PCP_WRONG_PIN, "The current PIN is not correct.");
        }
        String newPin = r.get("newPin");
        if (newPin.length() < 4) {
            return status(NOT_FOUND, "The new PIN must have at least 4 digits.");
        }
        if (r.get("svc_auth_code").isEmpty()) {
            String code = String.valueOf(100000 + random.nextInt(900000));
            String reference = "PCP" + (nextReference++);
            pinChangeCodes.put(reference, msisdn + ":" + code);
            sentSms.put(msisdn, "Your PIN change code is: " + code + ". Do not share it with anyone.");
            JSONObject answer = status(OTP_SENT, "A confirmation code has been sent to " + msisdn + ".");
            answer.put("svc_auth_ref", reference);
            return answer;
        }
        String expected = pinChangeCodes.get(r.get("svc_auth_ref"));
        if (expected == null || !expected.equals(msisdn + ":" + r.get("svc_auth_code"))) {
            return status(WRONG_PIN, "The confirmation code is not correct.");
        }
        pinChangeCodes.remove(r.get("svc_auth_ref"));
        customer.put("pin", newPin);
        JSONObject accounts = new JSONObject();
        JSONArray list = new JSONArray();
        JSONArray own = customer.getJSONArray("accounts");
        for (int i = 0; i < own.length(); i++) {
            JSONObject a = own.getJSONObject(i);
            JSONObject entry = new JSONObject();
            for (String k : new String[] {"accNum", "accName", "accType", "accCur", "accBranch"}) {
                entry.put(k, a.getString(k));
            }
            list.put(entry);
        }
        accounts.put("accounts", list);
        accounts.put("default", own.getJSONObject(0).getString("accNum"));
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", your PIN has been changed.");
        answer.put("accounts", r.seal(accounts.toString()));
        return answer;
    }

    /**
     * MKFCD: the wallet's holder (cust_info name and wallet number), for the wallet's pages; a customer
     * without a wallet gets 601, on which the app offers the wallet sign-up.
     */
    private JSONObject walletCustomer(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        if (!customer.has("wallet")) {
            return status(601, "You are not registered for the wallet.");
        }
        JSONObject answer = status(OK, "Wallet of " + customer.getString("name"));
        JSONObject info = new JSONObject();
        info.put("name", customer.getString("name"));
        info.put("mkaccno", customer.getJSONObject("wallet").getString("mkaccno"));
        answer.put("cust_info", info);
        return answer;
    }

    private JSONObject register(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", you are registered for mobile banking.");
        answer.put("cust_name", customer.getString("name"));
        return answer;
    }

    /** INOPENACC (open an account): the code that authorises the opening goes to the phone number by SMS. */
    private JSONObject sendOpeningCode(Request r) {
        String msisdn = r.get("msisdn");
        if (!msisdn.matches("254[0-9]{9}")) {
            return status(1002, "The phone number is not valid.");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        openingCodes.put(msisdn, code);
        sentSms.put(msisdn, "Your account opening code is: " + code + ". Do not share it with anyone.");
        return status(OK, "A code has been sent to " + msisdn + ".");
    }

    /**
     * OPENACC: with the SMS code, a new current account (balance 0) for the name and ID number; a phone number no
     * customer holds becomes a new customer. The answer's cust_info names the account.
     */
    private JSONObject openAccount(Request r) throws JSONException {
        String msisdn = r.get("msisdn");
        if (!r.get("act_code").equals(openingCodes.get(msisdn))) {
            return status(WRONG_PIN, "The code is not correct.");
        }
        openingCodes.remove(msisdn);
        JSONObject customer = customerByPhone(msisdn);
        if (customer == null) {
            customer = new JSONObject().put("msisdn", msisdn).put("name", r.get("cust_name"))
                    .put("idNumber", r.get("cust_id")).put("accounts", new JSONArray()).put("ledger", new JSONArray());
            customers.add(customer);
        }
        JSONArray accounts = customer.getJSONArray("accounts");
        // Numbers as in the data file: 0110, the customer's number (from 002), the account's (from 001).
        String number = String.format("0110%03d%03d", customers.indexOf(customer) + 2, accounts.length() + 1);
        JSONObject account = new JSONObject().put("accNum", number).put("accName", "Current Account")
                .put("accType", "ACCOUNTNUM").put("accCur", data.getJSONObject("bank").getString("currency"))
                .put("accBranch", "101").put("balance", 0.0);
        accounts.put(account);
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", your account " + number + " has been opened.");
        answer.put("cust_info", new JSONObject().put("accNum", number).put("accName", "Current Account"));
        return answer;
    }

    /**
     * The home session (INIT): the message carries "challenge^^signature^^serial^^recent^^loan offers^^support
     * phone^^transfer limits" (the home screens split it on "^^"; the limits as "service*minimum*maximum" records,
     * comma-separated, from the data file's bank.transferLimits), "offers" the home offers, "mk" the wallet-loan
     * configuration and the home cards' rates.
     */
    private JSONObject homeSession(Request r) throws JSONException {
        JSONObject customer = r.customer;
        // A visitor (the app not activated sends "0" for its phone id, under the keys APPK gave it) gets the home
        // cards of the country of its dial code, without a customer's own bills, details and wallet.
        boolean visitor = customer == null && r.session != null && r.get("phone_id").equals("0");
        if (customer == null && !visitor) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        String challenge = Long.toHexString(random.nextLong());
        String serial = String.valueOf(100000 + random.nextInt(900000));
        JSONObject bank = data.getJSONObject("bank");
        StringBuilder limits = new StringBuilder();
        for (java.util.Iterator<String> services = bank.getJSONObject("transferLimits").keys(); services.hasNext(); ) {
            String service = services.next();
            JSONObject limit = bank.getJSONObject("transferLimits").getJSONObject(service);
            limits.append(limits.length() == 0 ? "" : ",").append(service).append('*').append(limit.getLong("min")).append('*').append(limit.getLong("max"));
        }
        JSONObject answer = status(OK, challenge + "^^" + challenge + "^^" + serial + "^^" + (visitor ? "[]" : dueBills(customer)) + "^^[]"
                + "^^" + bank.getString("supportPhone") + "^^" + limits);
        if (!visitor) {
            answer.put("cust_name", customer.getString("name"));
            // What the bank holds on the customer, kept by the app for the insurance forms.
            answer.put("customerInfo", new JSONObject().put("idNumber", customer.optString("idNumber"))
                    .put("email", customer.optString("email")).put("kraPin", customer.optString("kraPin")));
        }
        JSONArray offers = offers(visitor ? new JSONObject().put("msisdn", r.get("dialcode")) : customer);
        answer.put("offers", offers.toString());
        answer.put("offers_header", offers.length() == 0 ? "" : "Offers for you");
        if (!visitor && customer.has("wallet")) {
            answer.put("mk", walletConfig(r).toString());
        }
        // The home cards: today's exchange rates, no deals in the data file, and the stock list (FTCHSTOCKS).
        JSONObject rates = forex(r);
        answer.put("forex", rates.getJSONArray("forex"));
        answer.put("deals", rates.getString("deals"));
        answer.put("stocks", data.getJSONObject("content").getJSONObject("FTCHSTOCKS").getJSONArray("items"));
        return answer;
    }

    /** The home offers for the customer: those of the data file for the country of her number that still run today. */
    private JSONArray offers(JSONObject customer) throws JSONException {
        JSONArray all = data.getJSONArray("offers");
        JSONArray offers = new JSONArray();
        String country = customer.getString("msisdn").substring(0, 3);
        String today = java.time.LocalDate.now().toString();
        for (int i = 0; i < all.length(); i++) {
            JSONObject offer = all.getJSONObject(i);
            if (("," + offer.getString("countries") + ",").contains("," + country + ",") && offer.getString("until").compareTo(today) >= 0) {
                offers.put(offer);
            }
        }
        return offers;
    }

    /**
     * The customer's saved bills that fall due ("bills" with "day", the day of the month, and "due", the amount due)
     * as the bill rows AppUtils.parseFrequentBills reads (billRows): the home screens' bill cards.
     */
    private JSONArray dueBills(JSONObject customer) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray bills = customer.optJSONArray("bills");
        for (int i = 0; bills != null && i < bills.length(); i++) {
            JSONObject bill = bills.getJSONObject(i);
            if (bill.optInt("day") <= 0) {
                continue;
            }
            JSONArray billRows = billRows(new JSONObject().put("bills", new JSONArray().put(bill)), null);
            for (int j = 0; j < billRows.length(); j++) {
                rows.put(billRows.getJSONObject(j));
            }
        }
        return rows;
    }

    /**
     * The wallet-loan configuration the home answer carries as "mk" (stored as PS_MK_CONF and read by the
     * BORROW and SAVE tabs and the loan screens): the wallet position as MKPOS gives it, and the loan
     * periods the bank offers as the duration picker lists them ("1" days, "2" label, "3" fee in percent).
     */
    private JSONObject walletConfig(Request r) throws JSONException {
        JSONObject config = walletPosition(r);
        config.remove("status");
        config.remove("message");
        // The stored configuration is read with Double.parseDouble: its amounts go without thousands separators.
        plainAmounts(config.getJSONObject("vmaccmap"));
        for (String list : new String[] {"vmloans", "mkfixedsavingaccs", "mktargetsavingaccs"}) {
            for (int i = 0; i < config.getJSONArray(list).length(); i++) {
                plainAmounts(config.getJSONArray(list).getJSONObject(i));
            }
        }
        // The SAVE tab takes a listed savings key as an open account: a customer without one gets no key.
        for (String list : new String[] {"mkfixedsavingaccs", "mktargetsavingaccs"}) {
            if (config.getJSONArray(list).length() == 0) {
                config.remove(list);
            }
        }
        JSONObject loans = data.getJSONObject("loans");
        JSONArray periods = new JSONArray();
        for (int i = 0; i < loans.getJSONArray("periods").length(); i++) {
            JSONObject period = loans.getJSONArray("periods").getJSONObject(i);
            periods.put(new JSONObject().put("1", String.valueOf(period.getInt("days"))).put("2", period.getString("label"))
                    .put("3", amountText(loans.getDouble("fee") * 100)));
        }
        config.put("mkloanperiods", periods);
        return config;
    }

    /** Drops the thousands separators of the amount texts in one row ("20,000.00" becomes "20000.00"). */
    private static void plainAmounts(JSONObject row) throws JSONException {
        for (java.util.Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String value = row.optString(key);
            if (value.matches("-?[0-9,]+(\\.[0-9]+)?")) {
                row.put(key, value.replace(",", ""));
            }
        }
    }

    // ---- accounts and balances ----

    private JSONObject balance(Request r) throws JSONException {
        JSONObject refused = refusal(r);
        if (refused != null) {
            return refused;
        }
        JSONObject customer = r.customer;
        JSONObject account = sourceAccount(r);
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", your " + account.getString("accName") + " "
                + account.getString("accNum") + " balance is " + money(account) + ".");
        answer.put("cust_name", customer.getString("name"));
        answer.put("balance", amountText(account.getDouble("balance")));
        answer.put("accCur", account.getString("accCur"));
        return answer;
    }

    private JSONObject netWorth(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        double total = 0;
        JSONArray accounts = customer.getJSONArray("accounts");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            total += a.getDouble("balance");
            JSONObject row = new JSONObject();
            row.put("accNum", a.getString("accNum"));
            row.put("accName", a.getString("accName"));
            row.put("avbal", amountText(a.getDouble("balance")));
            row.put("accCur", a.getString("accCur"));
            rows.put(row);
        }
        // The dashboard reads the rows as acct_bal (sealed; plain balance numbers, ledger = available here)
        // and checks the sealed msisdn and trxk, as in the statement answer.
        JSONArray balances = new JSONArray();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            String plain = String.format(java.util.Locale.US, "%.2f", a.getDouble("balance"));
            balances.put(new JSONObject().put("accNum", a.getString("accNum")).put("accName", a.getString("accName"))
                    .put("accType", a.getString("accType")).put("accCur", a.getString("accCur"))
                    .put("accBranch", a.optString("accBranch")).put("avbal", plain).put("lgbal", plain));
        }
        // Cards on the customer's accounts list (the data file's, and those added with CARDACT or CRCARDADD) follow the
        // accounts (any type but ACCOUNTNUM is drawn as a card).
        JSONArray cards = customer.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject c = cards.getJSONObject(i);
            if (c.has("listedAs")) {
                String plain = String.format(java.util.Locale.US, "%.2f", c.getDouble("balance"));
                balances.put(new JSONObject().put("accNum", c.getString("pan")).put("accName", c.getString("listedAs"))
                        .put("accType", "CARD").put("accCur", currency()).put("accBranch", "").put("avbal", plain).put("lgbal", plain));
            }
        }
        JSONObject answer = status(OK, "Your total balance is " + currency() + " " + amountText(total) + ".");
        answer.put("accounts", rows);
        answer.put("acct_bal", r.seal(balances.toString()));
        answer.put("msisdn", r.seal(customer.getString("msisdn")));
        answer.put("trxk", r.seal(r.get("trxk")));
        return answer;
    }

    private JSONObject loyalty(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        int points = customer.optInt("points");
        int pending = customer.optInt("pendingPoints");
        // Simba Points: LENR enrols the customer again, LOPTOUT takes her out (her points are kept), LSTATS
        // gives her points statement; a customer who has left gets NOT_ENROLLED for the balance and statement.
        if (r.code.equals("LENR") || r.code.equals("LOPTOUT")) {
            customer.put("leftLoyalty", r.code.equals("LOPTOUT"));
            return status(OK, r.code.equals("LENR") ? "Welcome back to Simba Points, " + firstName(customer) + ". You have "
                    + String.format(Locale.ROOT, "%,d", points) + " points."
                    : "Dear " + firstName(customer) + ", you have left Simba Points. Your "
                    + String.format(Locale.ROOT, "%,d", points) + " points are kept should you enrol again.");
        }
        if (customer.optBoolean("leftLoyalty")) {
            return status(NOT_ENROLLED, "You are not enrolled in Simba Points. Enrol to earn points on every payment.");
        }
        if (r.code.equals("LSTATS")) {
            return status(OK, "Available: " + String.format(Locale.ROOT, "%,d", points) + " points. Pending: "
                    + String.format(Locale.ROOT, "%,d", pending) + " points. "
                    + (points >= 1000 ? "You can redeem them as cash." : "You can redeem cash from 1,000 points."));
        }
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", you have " + points + " points.");
        // The dashboard reads the points as "available*pending" (EnrollmentFragment.updatePointsDisplay).
        answer.put("status_desc", points + "*" + customer.optInt("pendingPoints"));
        answer.put("redeem_cash_flag", points >= 1000 ? "1" : "0");
        answer.put("redeem_cash_not_available_message", "You need at least 1000 points to redeem cash.");
        answer.put("point_value", data.getJSONObject("loyalty").getDouble("pointValue"));
        return answer;
    }

    /** LTRFP (TRANSFER POINTS): the amount is a number of points, moved to the customer whose phone is recipientAcc. */
    private JSONObject transferPoints(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject recipient = customerByPhone(r.get("recipientAcc"));
        if (recipient == null || recipient == customer) {
            return status(NOT_FOUND, "The number " + r.get("recipientAcc") + " is not enrolled for points.");
        }
        int points = (int) r.amount();
        if (points <= 0 || points > customer.optInt("points")) {
            return status(INSUFFICIENT_FUNDS, "You have " + customer.optInt("points") + " points to transfer.");
        }
        customer.put("points", customer.optInt("points") - points);
        recipient.put("points", recipient.optInt("points") + points);
        long ref = nextReference++;
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", " + points + " points have been transferred to "
                + recipient.getString("name") + " " + recipient.getString("msisdn") + ". Reference " + ref
                + ". Your points balance is " + customer.optInt("points") + ".");
        answer.put("ref", String.valueOf(ref));
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    /**
     * LRCSH (Simba Points, REDEEM CASH): the cash amount (amount) paid into the account the form names
     * (userAcc) for the points it is worth at the bank's value of a point (loyalty.pointValue), from the
     * 1,000 points on that the points page offers cash for.
     */
    private JSONObject redeemCash(Request r) throws JSONException {
        JSONObject refused = refusal(r);
        if (refused != null) {
            return refused;
        }
        JSONObject customer = r.customer;
        JSONObject account = sourceAccount(r);
        if (customer.optBoolean("leftLoyalty")) {
            return status(NOT_ENROLLED, "You are not enrolled in Simba Points. Enrol to earn points on every payment.");
        }
        double amount = r.amount();
        if (amount <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        double value = data.getJSONObject("loyalty").getDouble("pointValue");
        int points = (int) Math.ceil(amount / value);
        if (customer.optInt("points") < 1000 || points > customer.optInt("points")) {
            return status(INSUFFICIENT_FUNDS, "You have " + customer.optInt("points") + " points, worth " + currency() + " "
                    + amountText(customer.optInt("points") * value) + ". You can redeem cash from 1,000 points.");
        }
        customer.put("points", customer.optInt("points") - points);
        long ref = nextReference++;
        move(customer, account, amount, "Simba Points redeemed", ref);
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", " + points + " points have been redeemed for " + currency() + " "
                + amountText(amount) + ", paid into account " + account.getString("accNum") + " (new balance " + money(account)
                + "). Your points balance is " + customer.optInt("points") + ".");
        answer.put("ref", String.valueOf(ref));
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    private JSONObject walletPosition(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        JSONObject wallet = customer.getJSONObject("wallet");
        JSONObject map = new JSONObject();
        map.put("mkstatus", "1");
        map.put("mkaccbal", amountText(wallet.getDouble("balance")));
        map.put("mkcreditlimit", amountText(wallet.getDouble("creditLimit")));
        map.put("avlblcreditlimit", amountText(wallet.getDouble("creditLimit") - wallet.getDouble("loan")));
        JSONObject answer = status(OK, "Wallet " + wallet.getString("mkaccno"));
        answer.put("vmaccmap", map);
        JSONArray loans = new JSONArray();
        if (wallet.getDouble("loan") > 0) {
            JSONObject loan = new JSONObject();
            loan.put("mkbalance", amountText(wallet.getDouble("loan")));
            loan.put("mkamount", amountText(wallet.getDouble("loan")));
            loan.put("mkopendate", wallet.optString("loanOpened"));
            loan.put("mkmaturitydate", wallet.optString("loanDue"));
            loans.put(loan);
        }
        answer.put("vmloans", loans);
        answer.put("mkfixedsavingaccs", savingsRows(wallet.optJSONArray("fixedSavings")));
        answer.put("mktargetsavingaccs", savingsRows(wallet.optJSONArray("targetSavings")));
        return answer;
    }

    /**
     * MKPOS: the wallet position under the names both its readers use: "vmaccmap" / "vmloans" (the
     * BORROW and SAVE tabs) and, as the wallet's own page (LoanDetailsActivity) reads it, "mkaccmap" /
     * "mkloans" with amounts without thousands separators and the loan periods ("mkloanperiods"); only with
     * the customer's PIN.
     */
    private JSONObject walletPage(Request r) throws JSONException {
        JSONObject answer = walletPosition(r);
        if (answer.getInt("status") != OK) {
            return answer;
        }
        if (!pinMatches(r, r.customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject config = walletConfig(r);
        answer.put("mkaccmap", config.getJSONObject("vmaccmap"));
        answer.put("mkloans", config.getJSONArray("vmloans"));
        answer.put("mkloanperiods", config.getJSONArray("mkloanperiods"));
        return answer;
    }

    /**
     * MK_VOOMA_LN_SVNGS_SUM (Home's savings icon, BillTask): with the customer's PIN, a new
     * session challenge ("x^^x", kept as PS_SESSION_CHALLENGE), the wallet configuration as the home
     * answer's "mk" (the BORROW and SAVE tabs) and the least first saving ("limit", loans.savingsMinimum).
     */
    private JSONObject walletSummary(Request r) throws JSONException {
        if (r.customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, r.customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        String challenge = Long.toHexString(random.nextLong());
        JSONObject answer = status(OK, challenge + "^^" + challenge);
        answer.put("mk", walletConfig(r).toString());
        answer.put("limit", String.format(Locale.US, "%.2f", data.getJSONObject("loans").optDouble("savingsMinimum")));
        return answer;
    }

    /**
     * The wallet's savings accounts as MKPOS lists them: mkamount the sum put in, mkbalance the balance
     * with its interest (the app shows their difference as the interest earned); none accrues here.
     */
    private static JSONArray savingsRows(JSONArray accounts) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            JSONObject row = new JSONObject();
            row.put("mkbalance", amountText(account.getDouble("balance")));
            row.put("mkamount", amountText(account.getDouble("balance")));
            row.put("mkopendate", account.getString("openDate"));
            row.put("mkmaturitydate", account.getString("maturityDate"));
            rows.put(row);
        }
        return rows;
    }

    /**
     * Takes the money of a wallet savings request (AmountEntryFragment through ApiTask, ServiceRequests.sendWalletSavingsRequest): with
     * amountsrc 1 from the wallet balance, which needs the PIN and enough balance; with any other
     * source it is paid in from M-PESA, which sends PIN "0" and debits nothing here. Returns the
     * refusal, or null when the money was taken.
     */
    private JSONObject takeSavingsMoney(Request r, JSONObject customer, double amount, String narration, long ref) throws JSONException {
        JSONObject wallet = customer.getJSONObject("wallet");
        if (!r.get("amountsrc").equals("1")) {
            return null;
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        if (wallet.getDouble("balance") < amount) {
            return status(INSUFFICIENT_FUNDS, "Insufficient funds in " + wallet.getString("mkaccno") + ".");
        }
        moveWallet(customer, -amount, narration, ref);
        return null;
    }

    /**
     * MKFSA opens a fixed savings account with the amount for the chosen number of months (duration);
     * MKTSA opens a target savings account with an initial amount towards a target (mktargetamt).
     */
    private JSONObject openWalletSavings(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        boolean target = r.code.equals("MKTSA");
        double amount = r.amount();
        double goal = target ? parseAmount(r.get("mktargetamt")) : amount;
        int months = (int) parseAmount(r.get("duration"));
        if (amount <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        if (months <= 0) {
            return status(NOT_FOUND, "Please select the savings period.");
        }
        if (target && goal <= amount) {
            return status(NOT_FOUND, "The target amount must be more than the initial amount.");
        }
        long ref = nextReference++;
        String kind = target ? "Target savings" : "Fixed savings";
        JSONObject refusal = takeSavingsMoney(r, customer, amount, kind + " deposit", ref);
        if (refusal != null) {
            return refusal;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        java.util.Calendar maturity = java.util.Calendar.getInstance();
        String opened = day.format(maturity.getTime());
        maturity.add(java.util.Calendar.MONTH, months);
        JSONObject account = new JSONObject();
        account.put("amount", goal);
        account.put("balance", amount);
        account.put("openDate", opened);
        account.put("maturityDate", day.format(maturity.getTime()));
        JSONObject wallet = customer.getJSONObject("wallet");
        String list = target ? "targetSavings" : "fixedSavings";
        if (!wallet.has(list)) {
            wallet.put(list, new JSONArray());
        }
        wallet.getJSONArray(list).put(account);
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", your " + kind.toLowerCase(Locale.ROOT)
                + " account of " + currency() + " " + amountText(amount) + " is open until " + account.getString("maturityDate") + ".");
        answer.put("ref", String.valueOf(ref));
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    /** MKTST (MKFST) puts the amount into the wallet's first target (fixed) savings account. */
    private JSONObject saveToWalletSavings(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        boolean target = r.code.equals("MKTST");
        JSONArray accounts = customer.getJSONObject("wallet").optJSONArray(target ? "targetSavings" : "fixedSavings");
        if (accounts == null || accounts.length() == 0) {
            return status(NOT_FOUND, "You have no " + (target ? "target" : "fixed") + " savings account.");
        }
        double amount = r.amount();
        if (amount <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        long ref = nextReference++;
        JSONObject refusal = takeSavingsMoney(r, customer, amount, (target ? "Target" : "Fixed") + " savings deposit", ref);
        if (refusal != null) {
            return refusal;
        }
        JSONObject account = accounts.getJSONObject(0);
        account.put("balance", Math.round((account.getDouble("balance") + amount) * 100) / 100.0);
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", " + currency() + " " + amountText(amount)
                + " has been saved. Savings balance " + currency() + " " + amountText(account.getDouble("balance")) + ".");
        answer.put("ref", String.valueOf(ref));
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    /**
     * MKRTS (MKRFS) unlocks the wallet's first target (fixed) savings account: with the PIN, its
     * balance moves to the wallet and the savings account closes.
     */
    private JSONObject unlockWalletSavings(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        boolean target = r.code.equals("MKRTS");
        JSONObject wallet = customer.getJSONObject("wallet");
        JSONArray accounts = wallet.optJSONArray(target ? "targetSavings" : "fixedSavings");
        if (accounts == null || accounts.length() == 0) {
            return status(NOT_FOUND, "You have no " + (target ? "target" : "fixed") + " savings account.");
        }
        double amount = accounts.getJSONObject(0).getDouble("balance");
        long ref = nextReference++;
        moveWallet(customer, amount, (target ? "Target" : "Fixed") + " savings unlocked", ref);
        accounts.remove(0);
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", your " + (target ? "target" : "fixed") + " savings of "
                + currency() + " " + amountText(amount) + " have been moved to " + wallet.getString("mkaccno") + ". New balance "
                + currency() + " " + amountText(wallet.getDouble("balance")) + ".");
        answer.put("ref", String.valueOf(ref));
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * FTCHSTOCKHIST: the closing prices of the stock (extra, its code) on the trading days back from today, newest
     * first: today's the stock list's price (content FTCHSTOCKS), the earlier ones from "stockHistory"; each row with
     * 4 the price, 5 the change from the day before and 6 that change in percent.
     */
    private JSONObject stockHistory(Request r) throws JSONException {
        JSONArray stocks = data.getJSONObject("content").getJSONObject("FTCHSTOCKS").getJSONArray("items");
        for (int i = 0; i < stocks.length(); i++) {
            JSONObject stock = stocks.getJSONObject(i);
            if (!stock.getString("3").equals(r.get("extra"))) {
                continue;
            }
            JSONArray earlier = data.getJSONObject("stockHistory").getJSONArray(stock.getString("3"));
            JSONArray rows = new JSONArray();
            Calendar day = Calendar.getInstance();
            for (int k = 0; k <= earlier.length(); k++) {
                while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    day.add(Calendar.DAY_OF_MONTH, -1);
                }
                double price = k == 0 ? stock.getDouble("4") : earlier.getDouble(k - 1);
                double before = k < earlier.length() ? earlier.getDouble(k) : price;
                JSONObject row = new JSONObject();
                row.put("1", k + 1);
                row.put("2", stock.getString("2"));
                row.put("3", stock.getString("3"));
                row.put("4", price);
                row.put("5", Math.round((price - before) * 100) / 100.0);
                row.put("6", Math.round((price - before) / before * 10000) / 100.0);
                row.put("7", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(day.getTime()));
                rows.put(row);
                day.add(Calendar.DAY_OF_MONTH, -1);
            }
            JSONObject answer = status(OK, rows.length() + " days");
            answer.put("data", rows);
            return answer;
        }
        return status(NOT_FOUND, "The stock was not found.");
    }

    /**
     * STCKPORTFOLIO: the customer's stock trades ("stockTrades": id, code, shares, price paid a share, date). reqtype 1
     * adds one (extra "code*shares*price*date", a stock of the list), 2 changes one (extra "id*shares*price*date"),
     * 3 deletes one (extra "id"); 4 lists them (stocks), each with the stock's price today and the trade's worth.
     */
    private JSONObject stockPortfolio(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        JSONArray trades = list(customer, "stockTrades");
        JSONArray stocks = data.getJSONObject("content").getJSONObject("FTCHSTOCKS").getJSONArray("items");
        String[] extra = r.get("extra").split("\\*", -1);
        String reqtype = r.get("reqtype");
        if (reqtype.equals("1")) {
            for (int i = 0; i < stocks.length(); i++) {
                if (stocks.getJSONObject(i).getString("3").equals(extra[0]) && extra.length == 4) {
                    long id = 1;
                    for (int j = 0; j < trades.length(); j++) {
                        id = Math.max(id, trades.getJSONObject(j).getLong("id") + 1);
                    }
                    trades.put(new JSONObject().put("id", id).put("code", extra[0]).put("shares", (long) parseAmount(extra[1]))
                            .put("price", parseAmount(extra[2])).put("date", extra[3]));
                    return status(OK, "The trade has been saved.");
                }
            }
            return status(NOT_FOUND, "The stock was not found.");
        }
        if (reqtype.equals("2") || reqtype.equals("3")) {
            for (int j = 0; j < trades.length(); j++) {
                JSONObject trade = trades.getJSONObject(j);
                if (String.valueOf(trade.getLong("id")).equals(extra[0])) {
                    if (reqtype.equals("3")) {
                        trades.remove(j);
                        return status(OK, "The trade has been deleted.");
                    }
                    if (extra.length == 4) {
                        trade.put("shares", (long) parseAmount(extra[1])).put("price", parseAmount(extra[2])).put("date", extra[3]);
                        return status(OK, "The trade has been saved.");
                    }
                }
            }
            return status(NOT_FOUND, "The trade was not found.");
        }
        JSONArray rows = new JSONArray();
        for (int j = 0; j < trades.length(); j++) {
            JSONObject trade = trades.getJSONObject(j);
            for (int i = 0; i < stocks.length(); i++) {
                JSONObject stock = stocks.getJSONObject(i);
                if (stock.getString("3").equals(trade.getString("code"))) {
                    JSONObject row = new JSONObject(stock.toString());
                    row.put("1", trade.getLong("id"));
                    row.put("6", trade.getLong("shares") * stock.getDouble("4"));
                    row.put("8", trade.getLong("shares"));
                    row.put("9", trade.getDouble("price"));
                    row.put("10", trade.getString("date"));
                    rows.put(row);
                }
            }
        }
        JSONObject answer = status(OK, rows.length() + " trades");
        answer.put("stocks", rows.toString());
        return answer;
    }

    private JSONObject forex(Request r) throws JSONException {
        JSONArray rates = data.getJSONArray("forex");
        JSONArray rows = new JSONArray();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < rates.length(); i++) {
            JSONObject rate = rates.getJSONObject(i);
            JSONObject row = new JSONObject();
            row.put("1", now);
            row.put("2", rate.getString("code"));
            row.put("3", rate.getString("name"));
            row.put("4", rate.getDouble("buy"));
            row.put("5", rate.getDouble("sell"));
            row.put("6", String.valueOf(i + 1));
            rows.put(row);
        }
        JSONObject answer = status(OK, "Exchange rates");
        answer.put("forex", rows);
        answer.put("deals", new JSONArray().toString());
        answer.put("customerdeals", new JSONArray().toString());
        answer.put("offers_header", "");
        return answer;
    }

    // ---- statements ----

    /**
     * TRXFTCH (MY MONEY, TaskRunner): the account's spending of the months its spending page shows, the
     * last and this one (its range "last - this month" adds up all it is sent): each entry of money out,
     * as the positive amount spent (the page, its pie and the budgets add them up as such), in its ledger
     * entry's spending category ("category", the ids of AppUtils.getSpendingCategories; General when it has none), with the other
     * party (its "details", else the account it was booked on) that the entry's title names after " - ".
     */
    private JSONObject statement(Request r) throws JSONException {
        JSONObject refused = refusal(r);
        if (refused != null) {
            return refused;
        }
        JSONObject customer = r.customer;
        JSONObject account = sourceAccount(r);
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.set(java.util.Calendar.DAY_OF_MONTH, 1);
        from.add(java.util.Calendar.MONTH, -1);
        String since = new SimpleDateFormat("yyyy-MM-01", Locale.ROOT).format(from.getTime());
        JSONArray rows = new JSONArray();
        JSONArray ledger = customer.getJSONArray("ledger");
        for (int i = 0; i < ledger.length(); i++) {
            JSONObject entry = ledger.getJSONObject(i);
            if (!entry.getString("account").equals(account.getString("accNum")) || entry.getString("date").compareTo(since) < 0
                    || entry.getDouble("amount") >= 0) {
                continue;
            }
            JSONObject row = new JSONObject();
            row.put("1", entry.getLong("ref"));
            row.put("2", entry.optInt("category", 1));
            row.put("3", entry.getString("narration"));
            row.put("4", -entry.getDouble("amount"));
            row.put("5", entry.getString("narration"));
            row.put("6", entry.optString("details", entry.getString("account")));
            row.put("7", entry.optString("code"));
            row.put("8", "");
            row.put("9", entry.getString("date"));
            rows.put(row);
        }
        JSONObject balance = new JSONObject();
        balance.put("avbal", amountText(account.getDouble("balance")));
        balance.put("lgbal", amountText(account.getDouble("balance")));
        balance.put("accCur", account.getString("accCur"));
        JSONObject answer = status(OK, "Statement of account " + account.getString("accNum"));
        answer.put("statement_array", r.seal(rows.toString()));
        answer.put("budgets", r.seal(customer.optJSONArray("budgets") == null ? "[]" : customer.getJSONArray("budgets").toString()));
        answer.put("acct_bal", r.seal(new JSONArray().put(balance).toString()));
        answer.put("msisdn", r.seal(customer.getString("msisdn")));
        answer.put("trxk", r.seal(r.get("trxk")));
        answer.put("data", rows);
        return answer;
    }

    /**
     * TRXTAG (Tag Expense on a payment's result): the customer's ledger entry of the reference (trxid) takes
     * the spending category (catid) that TRXFTCH reads; the app sends the phone number in the PIN's place.
     */
    private JSONObject tagTransaction(Request r) throws JSONException {
        JSONArray ledger = r.customer == null ? new JSONArray() : r.customer.getJSONArray("ledger");
        for (int i = 0; i < ledger.length(); i++) {
            JSONObject entry = ledger.getJSONObject(i);
            if (String.valueOf(entry.getLong("ref")).equals(r.get("trxid")) && entry.getDouble("amount") < 0) {
                entry.put("category", Integer.parseInt(r.get("catid")));
                return status(OK, "The transaction " + r.get("trxid") + " has been tagged.");
            }
        }
        return status(NOT_FOUND, "The transaction " + r.get("trxid") + " was not found.");
    }

    /**
     * CARDSTAT: a prepaid card's statement (the card "cardno", with the PIN) as the card statement
     * screen reads it: one line per card payment, "MMM dd, yyyy", narration, amount and card number,
     * the lines separated by <br>. A payment is dated by its "time", or today, as the limits count it.
     */
    private JSONObject cardStatement(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject card = cardByNumber(customer, r.get("cardno"));
        if (card == null) {
            return status(NOT_FOUND, "The card " + masked(r.get("cardno")) + " was not found.");
        }
        StringBuilder lines = new StringBuilder();
        JSONArray spending = card.optJSONArray("spending");
        SimpleDateFormat day = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        for (int i = 0; spending != null && i < spending.length(); i++) {
            JSONObject row = spending.getJSONObject(i);
            lines.append(lines.length() > 0 ? "<br>" : "").append(day.format(new Date(row.optLong("time", System.currentTimeMillis()))))
                    .append(" Card payment ").append(String.format(Locale.US, "%.2f", -row.getDouble("amount"))).append(" ").append(card.getString("pan"));
        }
        return status(OK, lines.toString());
    }

    /**
     * A spending category's budget (EXPENSESETBUDGET: category "catid", amount): kept with the
     * customer as the statement's budget rows ("2" category, "3" amount), which TRXFTCH returns.
     */
    private JSONObject setBudget(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        JSONArray budgets = list(customer, "budgets");
        int category = (int) parseAmount(r.get("catid"));
        JSONObject budget = null;
        for (int i = 0; i < budgets.length() && budget == null; i++) {
            if (budgets.getJSONObject(i).getInt("2") == category) {
                budget = budgets.getJSONObject(i);
            }
        }
        if (budget == null) {
            budget = new JSONObject().put("2", category);
            budgets.put(budget);
        }
        budget.put("3", parseAmount(r.get("amount")));
        return status(OK, "Budget saved");
    }

    /**
     * The account statement by period (STATS, BankRequests.getStatistics): the entries of the
     * account (userAcc) dated within the period, counted in calendar months back from the current
     * one (period 1 one month, 2 three months, 5 six months, any other number that many months).
     * Each entry carries its reference, narration, value date, sign ("+" credit, "-" debit), amount,
     * booking date (yyyyMMdd) and the running balance after it, worked back from the balance now.
     */
    private JSONObject statistics(Request r) throws JSONException {
        JSONObject refused = refusal(r);
        if (refused != null) {
            return refused;
        }
        JSONObject customer = r.customer;
        JSONObject account = sourceAccount(r);
        int period;
        try {
            period = Integer.parseInt(r.get("period").trim());
        } catch (NumberFormatException e) {
            period = 1;
        }
        int months = period == 2 ? 3 : period == 5 ? 6 : Math.max(1, period);
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.set(java.util.Calendar.DAY_OF_MONTH, 1);
        from.add(java.util.Calendar.MONTH, -(months - 1));
        String since = new SimpleDateFormat("yyyy-MM-01", Locale.ROOT).format(from.getTime());
        List<JSONObject> entries = new ArrayList<>();
        JSONArray ledger = customer.getJSONArray("ledger");
        for (int i = 0; i < ledger.length(); i++) {
            JSONObject entry = ledger.getJSONObject(i);
            if (entry.getString("account").equals(account.getString("accNum"))) {
                entries.add(entry);
            }
        }
        entries.sort((x, y) -> x.optString("date").compareTo(y.optString("date")));
        double balance = account.getDouble("balance");
        JSONArray rows = new JSONArray();
        for (int i = entries.size() - 1; i >= 0; i--) {
            JSONObject entry = entries.get(i);
            double amount = entry.getDouble("amount");
            String date = entry.getString("date");
            if (date.compareTo(since) >= 0) {
                String day = date.substring(0, 10).replace("-", "");
                JSONObject row = new JSONObject();
                row.put("1", String.valueOf(entry.getLong("ref")));
                row.put("2", entry.getString("narration"));
                row.put("3", day);
                row.put("4", amount < 0 ? "-" : "+");
                row.put("5", Math.abs(amount));
                row.put("6", day);
                row.put("rngbal", amountText(balance).replace(",", ""));
                rows.put(row);
            }
            balance -= amount;
        }
        JSONObject answer = status(OK, rows.length() == 0
                ? "There are no transactions on account " + account.getString("accNum") + " in this period."
                : "Statement of account " + account.getString("accNum"));
        // A period without entries still gets its summary line (the screen files the statement by it): no amount, the balance.
        if (rows.length() == 0) {
            String today = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
            rows.put(new JSONObject().put("1", "0").put("2", "No transactions in this period").put("3", today).put("4", "+")
                    .put("5", 0.0).put("6", today).put("rngbal", amountText(account.getDouble("balance")).replace(",", "")));
        }
        answer.put("statement_array", r.seal(rows.toString()));
        return answer;
    }

    // ---- money ----

    /** A payment or transfer out of the customer's account: debits it, credits a payee the bank holds. */
    private JSONObject pay(Request r) throws JSONException {
        JSONObject refused = refusal(r);
        if (refused != null) {
            return refused;
        }
        JSONObject customer = r.customer;
        JSONObject account = sourceAccount(r);
        double amount = r.amount();
        if (amount <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        double charge = quotedCharge(r, amount);
        if (account.getDouble("balance") < amount + charge) {
            return status(INSUFFICIENT_FUNDS, "Insufficient funds in account " + account.getString("accNum") + ".");
        }
        String payee = savedRecipientAccount(customer, r.get("recipientAcc"));
        JSONObject payeeAccount = account(payee);
        if (payeeAccount == account) {
            return status(NOT_FOUND, "The source and destination accounts are the same.");
        }
        long ref = nextReference++;
        // A goal top-up (IFT_GLACC) reads in words on both statements, as the other rows do.
        boolean topUp = r.code.equals("IFT_GLACC") && payeeAccount != null;
        move(customer, account, -(amount + charge), topUp ? "Top-up of " + payeeAccount.getString("accName") : paidTo(r, payee), ref);
        if (payeeAccount != null) {
            move(accountOwner(payee), payeeAccount, amount, (topUp ? "Goal top-up" : "Transfer") + " from " + account.getString("accNum"), ref);
        }
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", " + account.getString("accCur") + " " + amountText(amount)
                + " has been sent from account " + account.getString("accNum") + " to " + payee
                + (charge > 0 ? ". Fee " + currency() + " " + amountText(charge) : "")
                + ". Reference " + ref + ". New balance " + money(account) + ".");
        answer.put("ref", String.valueOf(ref));
        answer.put("trxid", String.valueOf(ref));
        answer.put("svc_auth_ref", "");
        // A transfer to a new recipient (saveacc 1) keeps the recipient among the saved ones; its
        // details ("extra", e.g. IFT*name) name it.
        if (r.get("saveacc").equals("1")) {
            storeRecipient(customer, r.code, r.get("extra"), payee);
        }
        return answer;
    }

    /**
     * A payment's statement row in words: what it was (airtime, a withdrawal, mobile money, a transfer) by its
     * service code, whom it paid where the bank knows (the biller, the till, the float agent, the customer), then
     * the number paid; "Lakeview Water 77005555".
     */
    private String paidTo(Request r, String payee) throws JSONException {
        String code = r.code;
        String kind = code.matches("ATS|ATO|LRAIRT") ? "Airtime for " : code.matches("ATW|ABW|MB2ABW") ? "Withdrawal at "
                : code.matches("MPS|VMB2C|B2W|B2MTN") ? "Mobile money to " : code.matches("IFT.*|MB2BB|PLNK.*|SWIFT|EFT|RTGS") ? "Transfer to " : "";
        // The biller by its code (a saved bill) or pay bill (merchant_code), else the till of the number.
        String name = null;
        JSONArray billers = data.getJSONArray("billers");
        for (int i = 0; i < billers.length(); i++) {
            JSONObject biller = billers.getJSONObject(i);
            name = r.get("merchant_code").matches(biller.getString("code") + "|" + biller.optString("paybill", "-")) ? biller.getString("name") : name;
        }
        JSONArray tills = data.getJSONArray("tills");
        for (int i = 0; name == null && i < tills.length(); i++) {
            name = tills.getJSONObject(i).getString("till").equals(payee) ? tills.getJSONObject(i).getString("name") : null;
        }
        JSONObject agent = agent(payee);
        JSONObject owner = accountOwner(payee) != null ? accountOwner(payee) : customerByPhone(payee);
        name = name != null ? name : agent != null ? agent.getString("business") : owner != null ? owner.getString("name") : null;
        return kind + (name != null ? name + " " : kind.isEmpty() ? "Payment to " : "") + payee;
    }

    /**
     * MPB2BVALIDATE: the holder of the account or phone number (recipientAcc; an account at another bank, the PesaLink
     * check, by the data file's banks[].accounts), a till or a biller's pay bill, by name; an agent of the
     * data file ("agents") as "number*business*name", the float screens reading the business or (M-PESA)
     * the agent's name, with the agent's charge: "charge" a fixed fee (svccharge), "chargePercent" a
     * share of the amount (percentFlag 1, percentValue). Where the bank holds no charge it sends none, and
     * the app takes its own fee table.
     */
    private JSONObject validateRecipient(Request r) throws JSONException {
        String payee = r.get("recipientAcc");
        JSONObject agent = agent(payee);
        if (agent != null) {
            JSONObject answer = status(OK, payee + "*" + agent.getString("business") + "*" + agent.getString("name"));
            answer.put("svccharge", agent.has("charge") ? String.valueOf(agent.getDouble("charge")) : "-1");
            answer.put("percentFlag", agent.has("chargePercent") ? "1" : "0");
            answer.put("percentValue", String.valueOf(agent.optDouble("chargePercent", 0)));
            return answer;
        }
        JSONObject owner = accountOwner(payee);
        if (owner == null) {
            owner = customerByPhone(payee);
        }
        // A merchant's till (a scanned till QR): the data file's till of that number.
        JSONArray tills = data.getJSONArray("tills");
        for (int i = 0; owner == null && i < tills.length(); i++) {
            owner = tills.getJSONObject(i).getString("till").equals(payee) ? tills.getJSONObject(i) : null;
        }
        // An account at another bank (the PesaLink check): its holder as that bank's list in the data file names it.
        JSONArray banks = data.getJSONArray("banks");
        for (int i = 0; owner == null && i < banks.length(); i++) {
            JSONArray held = banks.getJSONObject(i).optJSONArray("accounts");
            for (int j = 0; held != null && j < held.length(); j++) {
                owner = held.getJSONObject(j).getString("accNum").equals(payee) ? held.getJSONObject(j) : owner;
            }
        }
        // A pay bill (a scanned pay bill QR): the data file's biller of that number and its charge, where
        // the bank holds none -1.0 (the pay bill form then takes the app's fee table).
        JSONObject biller = owner == null ? payBill(payee) : null;
        if (biller != null) {
            return status(OK, biller.getString("name")).put("svccharge", String.valueOf(biller.optDouble("charge", -1)));
        }
        if (owner == null) {
            return status(NOT_FOUND, "The account " + payee + " was not found.");
        }
        return status(OK, owner.getString("name"));
    }

    /**
     * The charge MPB2BVALIDATE quoted for the payment's pay bill (merchant_code: the biller's "charge") or agent
     * (recipientAcc: its "chargePercent" of the amount, else its fixed "charge"); none where it quoted none.
     */
    private double quotedCharge(Request r, double amount) throws JSONException {
        JSONObject biller = payBill(r.get("merchant_code"));
        if (biller != null) {
            return Math.max(0, biller.optDouble("charge", 0));
        }
        JSONObject agent = agent(r.get("recipientAcc"));
        if (agent != null) {
            return agent.has("chargePercent") ? Math.round(amount * agent.getDouble("chargePercent")) / 100.0 : agent.optDouble("charge", 0);
        }
        return 0;
    }

    /** The data file's float agent of that number ("agents"), or null. */
    private JSONObject agent(String number) throws JSONException {
        JSONArray agents = data.getJSONArray("agents");
        for (int i = 0; i < agents.length(); i++) {
            if (agents.getJSONObject(i).getString("number").equals(number)) {
                return agents.getJSONObject(i);
            }
        }
        return null;
    }

    /** The data file's biller of that pay bill number, or null. */
    private JSONObject payBill(String number) throws JSONException {
        JSONArray billers = data.getJSONArray("billers");
        for (int i = 0; i < billers.length(); i++) {
            if (billers.getJSONObject(i).has("paybill") && billers.getJSONObject(i).getString("paybill").equals(number)) {
                return billers.getJSONObject(i);
            }
        }
        return null;
    }

    /** MLS (Banking, BORROW page, the mobile loan card): with the PIN, the customer's loan limit, what is left of it and what is due. */
    private JSONObject loanLimit(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject wallet = customer.getJSONObject("wallet");
        return status(OK, "Dear " + firstName(customer) + ", your loan limit is " + currency() + " " + amountText(wallet.getDouble("creditLimit"))
                + ". You can borrow up to " + currency() + " " + amountText(wallet.getDouble("creditLimit") - wallet.getDouble("loan"))
                + ". Amount due " + currency() + " " + amountText(wallet.getDouble("loan")) + ".");
    }

    /** MLRQ (the mobile loan form) pays the loan into the account it names (userAcc); MKLRS into the wallet. */
    private JSONObject borrow(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject account = r.code.equals("MLRQ") ? sourceAccount(r) : null;
        if (customer == null || r.code.equals("MLRQ") && account == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject wallet = customer.getJSONObject("wallet");
        double amount = r.amount();
        double available = wallet.getDouble("creditLimit") - wallet.getDouble("loan");
        if (amount <= 0 || amount > available) {
            return status(INSUFFICIENT_FUNDS, "You can borrow up to " + currency() + " " + amountText(available) + ".");
        }
        int days = (int) parse(r.get("duration"));
        JSONArray periods = data.getJSONObject("loans").getJSONArray("periods");
        boolean offered = false;
        for (int i = 0; i < periods.length(); i++) {
            offered |= periods.getJSONObject(i).getInt("days") == days;
        }
        if (!offered && r.code.equals("MLRQ")) {
            return status(NOT_FOUND, "Please select a loan duration.");
        }
        if (!offered) {
            days = periods.getJSONObject(0).getInt("days");
        }
        double fee = Math.round(amount * data.getJSONObject("loans").getDouble("fee") * 100) / 100.0;
        if (wallet.getDouble("loan") <= 0) {
            // A new loan runs from today for the chosen number of days; a top-up keeps the running loan's dates.
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            java.util.Calendar due = java.util.Calendar.getInstance();
            wallet.put("loanOpened", day.format(due.getTime()));
            due.add(java.util.Calendar.DAY_OF_MONTH, days);
            wallet.put("loanDue", day.format(due.getTime()));
        }
        wallet.put("loan", wallet.getDouble("loan") + amount + fee);
        long ref = nextReference++;
        if (account != null) {
            move(customer, account, amount, "Mobile loan disbursed", ref);
        } else {
            moveWallet(customer, amount, "Loan disbursed", ref);
        }
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", your loan of " + currency() + " " + amountText(amount)
                + " has been credited to " + (account != null ? account.getString("accNum") + ". New balance " + money(account) : wallet.getString("mkaccno"))
                + ". Amount due " + currency() + " "
                + amountText(wallet.getDouble("loan")) + ". Reference " + ref + ".");
        answer.put("ref", String.valueOf(ref));
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    /** MLRP (the mobile loan repayment form) takes the money from the account it names (userAcc); MKLPS from the wallet or M-PESA. */
    private JSONObject repay(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject account = r.code.equals("MLRP") ? sourceAccount(r) : null;
        if (customer == null || r.code.equals("MLRP") && account == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        // MKLPS paid from M-PESA (amountsrc 2) comes in from outside: it sends PIN "0" and debits nothing here.
        boolean fromMpesa = r.code.equals("MKLPS") && !r.get("amountsrc").equals("1");
        if (!fromMpesa && !pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject wallet = customer.getJSONObject("wallet");
        double amount = Math.min(r.amount(), wallet.getDouble("loan"));
        if (amount <= 0) {
            return status(NOT_FOUND, "You have no loan to repay.");
        }
        if (account != null && account.getDouble("balance") < amount) {
            return status(INSUFFICIENT_FUNDS, "Insufficient funds in account " + account.getString("accNum") + ".");
        }
        if (account == null && !fromMpesa && wallet.getDouble("balance") < amount) {
            return status(INSUFFICIENT_FUNDS, "Insufficient funds in " + wallet.getString("mkaccno") + ".");
        }
        wallet.put("loan", wallet.getDouble("loan") - amount);
        long ref = nextReference++;
        if (account != null) {
            move(customer, account, -amount, "Mobile loan repayment", ref);
        } else if (!fromMpesa) {
            moveWallet(customer, -amount, "Loan repayment", ref);
        }
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", " + currency() + " " + amountText(amount)
                + " has been paid to your loan" + (account != null ? " from account " + account.getString("accNum") + ". New balance " + money(account) : "") + ". Balance due "
                + currency() + " " + amountText(wallet.getDouble("loan")) + ".");
        answer.put("ref", String.valueOf(ref));
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    /**
     * The wallet's money services (ServiceSelection through ApiTask, ServiceRequests.sendWalletTransaction): MKM2B puts money from
     * M-PESA into the wallet (M-PESA asks the customer there: PIN "0", nothing is checked here); MKB2M
     * sends money from the wallet to the customer's M-PESA, with the PIN and enough wallet balance.
     */
    private JSONObject walletMobileMoney(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        JSONObject wallet = customer.getJSONObject("wallet");
        boolean deposit = r.code.equals("MKM2B");
        double amount = r.amount();
        if (amount <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        if (!deposit && !pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        if (!deposit && wallet.getDouble("balance") < amount) {
            return status(INSUFFICIENT_FUNDS, "Insufficient funds in " + wallet.getString("mkaccno") + ".");
        }
        long ref = nextReference++;
        String mpesa = "M-PESA " + customer.getString("msisdn");
        moveWallet(customer, deposit ? amount : -amount, deposit ? "Deposit from " + mpesa : "Withdrawal to " + mpesa, ref);
        JSONObject answer = status(OK, currency() + " " + amountText(amount) + (deposit ? " from " + mpesa + " has been deposited to "
                : " has been sent to " + mpesa + " from ") + wallet.getString("mkaccno") + ". New balance " + currency() + " "
                + amountText(wallet.getDouble("balance")) + ".");
        answer.put("ref", String.valueOf(ref));
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    /** Moves money in (+) or out (-) of the customer's wallet and books it on the wallet's ledger. */
    private void moveWallet(JSONObject customer, double amount, String narration, long ref) throws JSONException {
        JSONObject wallet = customer.getJSONObject("wallet");
        double before = wallet.getDouble("balance");
        wallet.put("balance", Math.round((before + amount) * 100) / 100.0);
        JSONObject entry = new JSONObject();
        entry.put("ref", ref);
        entry.put("account", wallet.getString("mkaccno"));
        entry.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        entry.put("narration", narration);
        entry.put("amount", amount);
        customer.getJSONArray("ledger").put(entry);
    }

    /**
     * The wallet's mini statement (MKCSD, BackgroundTask.loadAccountSummary): its ledger entries, oldest
     * first, each with its name, date (yyyy-MM-ddTHH:mm:ss), amount and the wallet balance before and
     * after it, worked back from the balance now.
     */
    private JSONObject walletStatement(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject wallet = customer.getJSONObject("wallet");
        List<JSONObject> entries = new ArrayList<>();
        JSONArray ledger = customer.getJSONArray("ledger");
        for (int i = 0; i < ledger.length(); i++) {
            if (ledger.getJSONObject(i).getString("account").equals(wallet.getString("mkaccno"))) {
                entries.add(ledger.getJSONObject(i));
            }
        }
        entries.sort((x, y) -> x.optString("date").compareTo(y.optString("date")));
        double after = wallet.getDouble("balance");
        JSONObject[] ordered = new JSONObject[entries.size()];
        for (int i = entries.size() - 1; i >= 0; i--) {
            JSONObject entry = entries.get(i);
            double amount = entry.getDouble("amount");
            JSONObject row = new JSONObject();
            row.put("mktrxname", entry.getString("narration"));
            row.put("mktrxdate", entry.getString("date").replace(' ', 'T'));
            row.put("mktrxamt", amount);
            row.put("mktrxbalbefore", Math.round((after - amount) * 100) / 100.0);
            row.put("mktrxbalafter", after);
            ordered[i] = row;
            after -= amount;
        }
        JSONArray rows = new JSONArray();
        for (JSONObject row : ordered) {
            rows.put(row);
        }
        JSONObject answer = status(OK, rows.length() == 0
                ? "There are no transactions on wallet " + wallet.getString("mkaccno") + "."
                : "Statement of wallet " + wallet.getString("mkaccno"));
        answer.put("statement_array", rows);
        return answer;
    }

    // ---- goal accounts ----

    /**
     * The customer's goal (target savings) accounts (FTCHGOLACC, RequestTask.fetchGoalAccounts): the
     * periods and opening limits a new goal may take ("min*max"), whether the goal terms were
     * accepted, the customer id and each goal with its target, period, maturity date and the amount
     * saved so far (the goal account's balance).
     */
    private JSONObject goalAccounts(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONArray goals = list(customer, "goals");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < goals.length(); i++) {
            JSONObject goal = goals.getJSONObject(i);
            JSONObject row = new JSONObject();
            row.put("accountNo", goal.getString("accNum"));
            row.put("goalName", goal.getString("accName"));
            row.put("goalAmount", amountText(goal.getDouble("goalAmount")).replace(",", ""));
            row.put("goalPeriod", String.valueOf(goal.getInt("goalPeriod")));
            row.put("maturityDate", maturity(goal));
            row.put("contractId", goal.getString("contractId"));
            row.put("amountContributed", amountText(goal.getDouble("balance")));
            rows.put(row);
        }
        JSONObject config = data.getJSONObject("goals");
        JSONObject answer = status(OK, rows.length() == 0
                ? "Dear " + firstName(customer) + ", you have no goal account yet."
                : "Dear " + firstName(customer) + ", you have " + rows.length() + " goal account" + (rows.length() == 1 ? "." : "s."));
        answer.put("termsandConditionsFlag", goals.length() > 0 || customer.optBoolean("goalTermsAccepted"));
        answer.put("configs", new JSONObject().put("open_goal_acc_periods", config.getString("periods"))
                .put("limits", config.getString("limits")));
        answer.put("responsePayload", new JSONObject()
                .put("goalAccountsInfo", new JSONObject().put("customerID", customer.optString("idNumber")))
                .put("accounts", rows));
        return answer;
    }

    /**
     * Opens a goal account (CRTGOLACC, ServiceRequests.createSavingsGoal): a target (amount) to reach over a
     * number of months (goalPeriodMonths, within the bank's goal periods) under the goal's name. The
     * new account starts empty; money goes in by top-up (IFT_GLACC). Opening accepts the goal terms.
     */
    private JSONObject openGoal(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        String name = r.get("goalName");
        double target = r.amount();
        int months = goalMonths(r.get("goalPeriodMonths"));
        if (name.isEmpty() || target <= 0) {
            return status(NOT_FOUND, "Please enter the goal's name and target amount.");
        }
        String[] periods = data.getJSONObject("goals").getString("periods").split("\\*");
        if (months < Integer.parseInt(periods[0]) || months > Integer.parseInt(periods[1])) {
            return status(NOT_FOUND, "A goal runs for " + periods[0] + " to " + periods[1] + " months.");
        }
        long ref = nextReference++;
        String number;
        long serial = 2009 + list(customer, "goals").length();
        do {
            number = String.format(Locale.ROOT, "0330%06d", serial++);
        } while (account(number) != null);
        JSONObject goal = new JSONObject();
        goal.put("accNum", number);
        goal.put("accName", name);
        goal.put("accType", "GOAL");
        goal.put("accCur", currency());
        goal.put("balance", 0.0);
        goal.put("goalAmount", target);
        goal.put("goalPeriod", months);
        goal.put("openDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        goal.put("contractId", "GC-" + ref);
        list(customer, "goals").put(goal);
        customer.put("goalTermsAccepted", true);
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", your goal account " + name + " " + number
                + " has been opened. Target " + currency() + " " + amountText(target) + " by " + maturity(goal) + ".");
        answer.put("ref", String.valueOf(ref));
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    /**
     * Renews a goal account (RENWGOLAC, ServiceRequests.renewSavingsGoal; recipientAcc the goal account): a new target over a
     * new number of months counted from today, keeping what was saved.
     */
    private JSONObject renewGoal(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject goal = goal(customer, r.get("recipientAcc"));
        if (customer == null || goal == null) {
            return status(NOT_FOUND, "The goal account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        int months = goalMonths(r.get("goalPeriodMonths"));
        if (months <= 0 || r.amount() <= 0) {
            return status(NOT_FOUND, "Please enter the goal's period and target amount.");
        }
        goal.put("goalAmount", r.amount());
        goal.put("goalPeriod", months);
        goal.put("openDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        if (!r.get("goalName").isEmpty()) {
            goal.put("accName", r.get("goalName"));
        }
        return status(OK, "Dear " + firstName(customer) + ", your goal account " + goal.getString("accName") + " "
                + goal.getString("accNum") + " has been renewed. Target " + currency() + " "
                + amountText(goal.getDouble("goalAmount")) + " by " + maturity(goal) + ".");
    }

    /**
     * Amends a goal account (AMNDGOLACC, ServiceRequests.amendSavingsGoal; recipientAcc the goal account): its target (amount),
     * its period in months (the maturity moves with it, counted from the opening date) and its name;
     * the app sends "0" for a name, a period or an amount left unchanged.
     */
    private JSONObject amendGoal(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject goal = goal(customer, r.get("recipientAcc"));
        if (customer == null || goal == null) {
            return status(NOT_FOUND, "The goal account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        if (r.amount() > 0) {
            goal.put("goalAmount", r.amount());
        }
        int months = goalMonths(r.get("goalPeriodMonths"));
        if (months > 0) {
            goal.put("goalPeriod", months);
        }
        if (!r.get("goalName").isEmpty() && !r.get("goalName").equals("0")) {
            goal.put("accName", r.get("goalName"));
        }
        return status(OK, "Dear " + firstName(customer) + ", your goal account " + goal.getString("accNum")
                + " now targets " + currency() + " " + amountText(goal.getDouble("goalAmount")) + " by " + maturity(goal) + ".");
    }

    /**
     * Pays a goal account out (WDRWGOLACC withdraws, TRMNGOLACC terminates; GoalRequestTask, ServiceRequests.payOutSavingsGoal;
     * recipientAcc the goal account, userAcc the customer's account that receives the money): a
     * withdrawal moves the amount asked, a termination the goal's whole balance and closes the goal
     * (its terms stay accepted). An amount above the goal's balance is refused.
     */
    private JSONObject payOutGoal(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject goal = goal(customer, r.get("recipientAcc"));
        JSONObject account = account(r.get("userAcc"));
        if (customer == null || goal == null || account == null || accountOwner(r.get("userAcc")) != customer) {
            return status(NOT_FOUND, "The goal account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        boolean terminate = r.code.equals("TRMNGOLACC");
        double balance = goal.getDouble("balance");
        if (r.amount() <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        if (r.amount() > balance) {
            return status(INSUFFICIENT_FUNDS, "Your goal account " + goal.getString("accName") + " holds " + currency() + " "
                    + amountText(balance) + " only.");
        }
        double amount = terminate ? balance : r.amount();
        long ref = nextReference++;
        String kind = terminate ? "Closing payout" : "Withdrawal";
        move(customer, goal, -amount, kind + " to " + account.getString("accNum"), ref);
        move(customer, account, amount, kind + " from goal " + goal.getString("accName"), ref);
        JSONArray goals = list(customer, "goals");
        customer.put("goalTermsAccepted", true);
        for (int i = 0; terminate && i < goals.length(); i++) {
            if (goals.getJSONObject(i) == goal) {
                goals.remove(i);
            }
        }
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", " + currency() + " " + amountText(amount) + " from your goal account "
                + goal.getString("accName") + " has been paid to " + account.getString("accNum") + (terminate ? " and the goal account is closed." : ".")
                + " New balance " + money(account) + ".");
        answer.put("ref", String.valueOf(ref));
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    /**
     * A goal account's statement (GOLACCMINSTAT, ServiceRequests.fetchSavingsGoalStatement; userAcc the goal account): its entries dated
     * between the two dates of the request (startDate, endDate, dd-MM-yyyy, either order), newest
     * first, each with the balance after it.
     */
    private JSONObject goalStatement(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject goal = goal(customer, r.get("userAcc"));
        if (goal == null) {
            goal = goal(customer, r.get("recipientAcc"));
        }
        if (customer == null || goal == null) {
            return status(NOT_FOUND, "The goal account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        String from = day(r.get("startDate"));
        String to = day(r.get("endDate"));
        if (from.compareTo(to) > 0) {
            String swap = from;
            from = to;
            to = swap;
        }
        List<JSONObject> entries = new ArrayList<>();
        JSONArray ledger = customer.getJSONArray("ledger");
        for (int i = 0; i < ledger.length(); i++) {
            if (ledger.getJSONObject(i).getString("account").equals(goal.getString("accNum"))) {
                entries.add(ledger.getJSONObject(i));
            }
        }
        entries.sort((x, y) -> y.optString("date").compareTo(x.optString("date")));
        double balance = goal.getDouble("balance");
        JSONArray rows = new JSONArray();
        for (JSONObject entry : entries) {
            String date = entry.getString("date").substring(0, 10);
            if ((from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)) {
                JSONObject row = new JSONObject();
                row.put("ftReference", String.valueOf(entry.getLong("ref")));
                row.put("txnDesc", entry.getString("narration"));
                row.put("txnDate", entry.getString("date"));
                row.put("valueDate", date);
                row.put("txnAmount", amountText(entry.getDouble("amount")));
                row.put("ledgerBalance", amountText(balance));
                row.put("currency", goal.getString("accCur"));
                rows.put(row);
            }
            balance -= entry.getDouble("amount");
        }
        JSONObject answer = status(OK, rows.length() == 0
                ? "There are no transactions on goal account " + goal.getString("accNum") + " in this period."
                : "Statement of goal account " + goal.getString("accNum"));
        answer.put("statement", rows);
        return answer;
    }

    private static JSONObject goal(JSONObject customer, String number) throws JSONException {
        if (customer == null) {
            return null;
        }
        JSONArray goals = list(customer, "goals");
        for (int i = 0; i < goals.length(); i++) {
            if (goals.getJSONObject(i).getString("accNum").equals(number)) {
                return goals.getJSONObject(i);
            }
        }
        return null;
    }

    /** A goal's maturity date (yyyy-MM-dd): its opening date plus its period in months. */
    private static String maturity(JSONObject goal) throws JSONException {
        java.time.LocalDate open = java.time.LocalDate.parse(goal.getString("openDate"));
        return open.plusMonths(goal.getInt("goalPeriod")).toString();
    }

    /** A goal period as the forms send it ("12", "12 Months"), in months; 0 when it is none. */
    private static int goalMonths(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** A dd-MM-yyyy date as yyyy-MM-dd, or "" when it is none. */
    private static String day(String text) {
        String[] parts = text.trim().split("-");
        return parts.length == 3 && parts[2].length() == 4 ? parts[2] + "-" + parts[1] + "-" + parts[0] : "";
    }

    // ---- bills ----

    private JSONObject billers(Request r) throws JSONException {
        JSONArray billers = data.getJSONArray("billers");
        // The bill reminder pushes (reqtype 2 and 3, NewsNotificationService) read the saved bills as DATA:
        // {"1": [{"1": {"1" account, "2" label, "3" logo}, "2" biller, "3" its name, "5" amount due}]}.
        if (r.customer != null && (r.get("reqtype").equals("2") || r.get("reqtype").equals("3"))) {
            JSONArray rows = billRows(r.customer, null), due = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject b = rows.getJSONObject(i);
                due.put(new JSONObject().put("1", new JSONObject().put("1", b.get("11")).put("2", b.get("12")).put("3", b.get("4")))
                        .put("2", b.get("2")).put("3", b.get("3")).put("5", b.get("14")));
            }
            return new JSONObject().put("STATUS", OK).put("DATA", new JSONObject().put("1", due).toString());
        }
        String category = r.get("catid");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < billers.length(); i++) {
            JSONObject biller = billers.getJSONObject(i);
            if (!category.isEmpty() && !category.equals("0") && !category.equals(biller.getString("category"))) {
                continue;
            }
            // The row the app's list parser reads: 1 id, 2 biller code, 3 account, 4 logo, 5 name,
            // 6 account label, 7 kind, 8 input type (2 digits only), 9 fee, 10 priority.
            JSONObject row = new JSONObject();
            row.put("1", i + 1);
            row.put("2", biller.getString("code"));
            row.put("3", "");
            row.put("4", biller.optString("logo"));
            row.put("5", biller.getString("name"));
            row.put("6", biller.getString("accountLabel"));
            row.put("7", 0);
            row.put("8", biller.optBoolean("numeric") ? 2 : 1);
            row.put("9", biller.optDouble("fee", 0));
            row.put("10", biller.optInt("priority"));
            rows.put(row);
        }
        JSONObject answer = status(OK, rows.length() + " billers");
        answer.put("billrs", rows);
        answer.put("tills", rows);
        answer.put("data", rows);
        // BPSFETCHBILLERS (BillerSearchTask mode 2) also brings the customer's saved bills (MY BILLS).
        if (r.code.equals("BPSFETCHBILLERS") && r.customer != null) {
            answer.put("userbills", billRows(r.customer, null));
        }
        return answer;
    }

    /**
     * BPSFETCH: the bill of the account (recipientAcc) at the biller (merchant_code), as the biller holds it
     * (a saved bill of that biller and account, "due" the amount due): the amount as the message, the
     * holder's name (customername) and the bill's id (trxid).
     */
    private JSONObject fetchBill(Request r) throws JSONException {
        JSONArray billers = data.getJSONArray("billers");
        JSONObject biller = null;
        for (int i = 0; i < billers.length(); i++) {
            if (billers.getJSONObject(i).getString("code").equals(r.get("merchant_code"))) {
                biller = billers.getJSONObject(i);
            }
        }
        if (biller == null) {
            return status(NOT_FOUND, "The biller " + r.get("merchant_code") + " is not available.");
        }
        for (JSONObject customer : customers) {
            JSONArray bills = customer.optJSONArray("bills");
            for (int i = 0; bills != null && i < bills.length(); i++) {
                JSONObject bill = bills.getJSONObject(i);
                if (bill.optString("biller").equals(biller.getString("code")) && bill.getString("1").equals(r.get("recipientAcc"))) {
                    JSONObject answer = status(OK, String.format(Locale.US, "%.2f", bill.optDouble("due", 0)));
                    answer.put("customername", customer.getString("name"));
                    answer.put("trxid", bill.getString("2"));
                    return answer;
                }
            }
        }
        return status(NOT_FOUND, "The " + biller.getString("accountLabel").toLowerCase(Locale.ROOT) + " " + r.get("recipientAcc")
                + " was not found at " + biller.getString("name") + ".");
    }

    private JSONObject saveBill(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        JSONArray saved = list(customer, "bills");
        // BPSDELUBA names the bill by its id (recipientAcc); BPSSAVEUBA by its id ("extra") or, when
        // that names none, by its account (recipientAcc), and brings the label ("extra2") and the
        // day of the month it falls due ("billschedule").
        String id = r.code.equals("BPSSAVEUBA") ? r.get("extra") : r.get("recipientAcc");
        JSONObject bill = null;
        for (int i = 0; i < saved.length() && bill == null; i++) {
            if (saved.getJSONObject(i).optString("2").equals(id)) {
                bill = saved.getJSONObject(i);
            }
        }
        for (int i = 0; i < saved.length() && bill == null && r.code.equals("BPSSAVEUBA"); i++) {
            if (saved.getJSONObject(i).optString("1").equals(r.get("recipientAcc"))) {
                bill = saved.getJSONObject(i);
            }
        }
        if (bill == null) {
            return status(NOT_FOUND, "The bill was not found.");
        }
        if (r.code.equals("BPSSAVEUBA")) {
            bill.put("1", r.get("recipientAcc"));
            bill.put("label", r.get("extra2"));
            bill.put("day", (int) parseAmount(r.get("billschedule")));
        } else {
            JSONArray kept = new JSONArray();
            for (int i = 0; i < saved.length(); i++) {
                if (saved.getJSONObject(i) != bill) {
                    kept.put(saved.getJSONObject(i));
                }
            }
            customer.put("bills", kept);
        }
        return status(OK, r.code.equals("BPSSAVEUBA") ? "The bill has been saved." : "The bill has been removed.");
    }

    // ---- tills (buy goods) ----

    /**
     * One till (data "tills") as the app's list parser reads it (AppUtils.parseTills): 1 id, 2 name, 3 till
     * number, 4 logo, 5 name shown, 6 category id, 8 times the customer paid it.
     */
    private static JSONObject tillRow(int id, JSONObject till, int paid) throws JSONException {
        JSONObject row = new JSONObject();
        row.put("1", id);
        row.put("2", till.getString("name"));
        row.put("3", till.getString("till"));
        row.put("4", till.optString("logo"));
        row.put("5", till.getString("name"));
        row.put("6", String.valueOf(till.getInt("category")));
        row.put("7", 0);
        row.put("8", paid);
        row.put("9", 0);
        row.put("10", 0);
        return row;
    }

    /** How often the customer's ledger shows a payment to the till or account ("<till name> <till>", paidTo). */
    private static int paymentsTo(JSONObject customer, String till) throws JSONException {
        JSONArray ledger = customer == null ? null : customer.optJSONArray("ledger");
        int count = 0;
        for (int i = 0; ledger != null && i < ledger.length(); i++) {
            if (ledger.getJSONObject(i).getString("narration").endsWith(" " + till)) {
                count++;
            }
        }
        return count;
    }

    /**
     * SAVEBEN (add a favourite): type 3, a till the bank knows (recipientAcc) joins the customer's saved tills;
     * type 2, a paybill the bank knows joins the saved bills with the account (recipientAcc) and its name (extra2).
     * The form sends the paybill's number as "paybillname" (and its name as "paybillnumber").
     */
    private JSONObject saveFavourite(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (r.get("type").equals("2")) {
            JSONArray billers = data.getJSONArray("billers");
            for (int i = 0; i < billers.length(); i++) {
                if (billers.getJSONObject(i).optString("paybill").equals(r.get("paybillname"))) {
                    JSONArray bills = list(customer, "bills");
                    int id = 0;
                    for (int j = 0; j < bills.length(); j++) {
                        id = Math.max(id, Integer.parseInt(bills.getJSONObject(j).getString("2")));
                    }
                    bills.put(new JSONObject().put("1", r.get("recipientAcc")).put("2", String.valueOf(id + 1))
                            .put("biller", billers.getJSONObject(i).getString("code")).put("label", r.get("extra2")));
                    return status(OK, "The bill has been saved.");
                }
            }
            return status(NOT_FOUND, "The paybill was not found.");
        }
        JSONArray tills = data.getJSONArray("tills");
        for (int i = 0; i < tills.length(); i++) {
            if (tills.getJSONObject(i).getString("till").equals(r.get("recipientAcc"))) {
                JSONArray saved = list(customer, "savedTills");
                if (!saved.toString().contains("\"" + r.get("recipientAcc") + "\"")) {
                    saved.put(r.get("recipientAcc"));
                }
                return status(OK, "The till has been saved.");
            }
        }
        return status(NOT_FOUND, "The till was not found.");
    }

    /** DELETEBEN (a saved-bill card's delete): the saved bill of the account (recipientAcc) with the biller (extra, its row id). */
    private JSONObject deleteFavourite(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONArray bills = customer == null ? null : customer.optJSONArray("bills");
        JSONArray billers = data.getJSONArray("billers");
        int biller = (int) parseAmount(r.get("extra")) - 1;
        for (int i = 0; bills != null && biller >= 0 && biller < billers.length() && i < bills.length(); i++) {
            JSONObject bill = bills.getJSONObject(i);
            if (bill.getString("1").equals(r.get("recipientAcc"))
                    && bill.optString("biller").equals(billers.getJSONObject(biller).getString("code"))) {
                bills.remove(i);
                return status(OK, "The bill has been removed.");
            }
        }
        return status(NOT_FOUND, "The bill was not found.");
    }

    /** DELETEBENTILL (a MY TILLS card's delete, ServiceRequests.deleteSavedTill): the saved till (recipientAcc). */
    private JSONObject deleteTill(Request r) throws JSONException {
        JSONArray saved = r.customer == null ? null : r.customer.optJSONArray("savedTills");
        for (int i = 0; saved != null && i < saved.length(); i++) {
            if (saved.getString(i).equals(r.get("recipientAcc"))) {
                saved.remove(i);
                return status(OK, "The till has been removed.");
            }
        }
        return status(NOT_FOUND, "The till was not found.");
    }

    /**
     * FTCHFRQNTSBENFICIARIES (DataLoadTask 14/15): every till, the till categories, the customer's
     * saved tills ("savedTills") and the tills the customer paid, most paid first; with the billers
     * for the paybill screen, the customer's saved bills and the ones the customer paid.
     */
    private JSONObject frequentBeneficiaries(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        JSONArray tills = data.getJSONArray("tills");
        JSONArray saved = customer.optJSONArray("savedTills");
        List<String> savedNumbers = new ArrayList<>();
        for (int i = 0; saved != null && i < saved.length(); i++) {
            savedNumbers.add(saved.getString(i));
        }
        JSONArray all = new JSONArray();
        JSONArray mine = new JSONArray();
        List<JSONObject> paid = new ArrayList<>();
        for (int i = 0; i < tills.length(); i++) {
            JSONObject till = tills.getJSONObject(i);
            JSONObject row = tillRow(i + 1, till, paymentsTo(customer, till.getString("till")));
            all.put(row);
            if (savedNumbers.contains(till.getString("till"))) {
                mine.put(row);
            }
            if (row.getInt("8") > 0) {
                paid.add(row);
            }
        }
        paid.sort((a, b) -> b.optInt("8") - a.optInt("8"));
        JSONArray categories = new JSONArray();
        JSONArray kinds = data.getJSONArray("tillCategories");
        for (int i = 0; i < kinds.length(); i++) {
            JSONObject kind = kinds.getJSONObject(i);
            // The category row (AppUtils.parseCategories): 1 id, 2 name, 4 logo.
            JSONObject row = new JSONObject();
            row.put("1", kind.getInt("id"));
            row.put("2", kind.getString("name"));
            row.put("3", "");
            row.put("4", kind.optString("logo"));
            row.put("5", kind.getString("name"));
            categories.put(row);
        }
        JSONObject answer = status(OK, all.length() + " tills");
        answer.put("tills", all);
        answer.put("categories", categories);
        answer.put("beneficiarybuygoods", mine);
        answer.put("frequentbuygoods", new JSONArray(paid));
        answer.put("billrs", billers(r).getJSONArray("billrs"));
        JSONArray bills = billRows(customer, null);
        // The saved bills the customer paid ("<biller> <account>" in the ledger, paidTo), most paid first.
        Map<JSONObject, Integer> payments = new HashMap<>();
        for (int i = 0; i < bills.length(); i++) {
            int count = paymentsTo(customer, bills.getJSONObject(i).getString("11"));
            if (count > 0) {
                payments.put(bills.getJSONObject(i), count);
            }
        }
        List<JSONObject> paidBills = new ArrayList<>(payments.keySet());
        paidBills.sort((a, b) -> payments.get(b) - payments.get(a));
        answer.put("beneficiarybillrs", bills);
        answer.put("frequentbillrs", new JSONArray(paidBills));
        return answer;
    }

    /**
     * The customer's saved bills ("bills": 1 account, 2 id, biller code, label) as the app's bill
     * parser reads them (AppUtils.parseSavedBills/parseFrequentBills): the biller's row as billers() sends it, but 3 the biller's
     * name (the bill card's title), with 11 the bill's account, 12 its label, 13 the day of the month
     * it falls due (0: none), 14 the amount due and 15 its id; only the billers of
     * the category given, or all.
     */
    private JSONArray billRows(JSONObject customer, String category) throws JSONException {
        JSONArray billers = data.getJSONArray("billers");
        JSONArray bills = customer.optJSONArray("bills");
        JSONArray rows = new JSONArray();
        for (int i = 0; bills != null && i < bills.length(); i++) {
            JSONObject bill = bills.getJSONObject(i);
            for (int j = 0; j < billers.length(); j++) {
                JSONObject biller = billers.getJSONObject(j);
                if (!biller.getString("code").equals(bill.optString("biller"))
                        || category != null && !category.equals(biller.getString("category"))) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("1", j + 1);
                row.put("2", biller.getString("code"));
                row.put("3", biller.getString("name"));
                row.put("4", biller.optString("logo"));
                row.put("5", biller.getString("name"));
                row.put("6", biller.getString("accountLabel"));
                row.put("7", 0);
                row.put("8", biller.optBoolean("numeric") ? 2 : 1);
                row.put("9", biller.optDouble("fee", 0));
                row.put("10", biller.optInt("priority"));
                row.put("11", bill.getString("1"));
                row.put("12", bill.optString("label"));
                row.put("13", bill.optInt("day"));
                row.put("14", bill.optDouble("due", 0));
                row.put("15", bill.getString("2"));
                rows.put(row);
            }
        }
        return rows;
    }

    /** FTCHTILLSBYCATEGORY (ScreenTask): the tills of the category the request names ("category"; 0 is all). */
    private JSONObject tillsOfCategory(Request r) throws JSONException {
        String category = r.get("category");
        JSONArray tills = data.getJSONArray("tills");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < tills.length(); i++) {
            JSONObject till = tills.getJSONObject(i);
            if (category.isEmpty() || category.equals("0") || category.equals(String.valueOf(till.getInt("category")))) {
                rows.put(tillRow(i + 1, till, paymentsTo(r.customer, till.getString("till"))));
            }
        }
        JSONObject answer = status(OK, rows.length() + " tills");
        answer.put("tills", rows);
        return answer;
    }

    /** FTCHTVOOMABILLTILL (ServiceTask, the Buy goods search): the tills whose name or number holds the query (recipientAcc). */
    private JSONObject searchTills(Request r) throws JSONException {
        String query = r.get("recipientAcc").trim().toLowerCase(Locale.ROOT);
        JSONArray tills = data.getJSONArray("tills");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < tills.length() && !query.isEmpty(); i++) {
            JSONObject till = tills.getJSONObject(i);
            if (till.getString("name").toLowerCase(Locale.ROOT).contains(query) || till.getString("till").contains(query)) {
                rows.put(tillRow(i + 1, till, paymentsTo(r.customer, till.getString("till"))));
            }
        }
        JSONObject answer = status(OK, rows.length() + " tills");
        answer.put("tills", rows);
        // The Pay Bill search (ServiceTask mode 2) reads the billers whose name or paybill holds the query.
        JSONArray billers = data.getJSONArray("billers");
        JSONArray billerRows = billers(r).getJSONArray("billrs");
        JSONArray found = new JSONArray();
        for (int i = 0; i < billers.length() && !query.isEmpty(); i++) {
            JSONObject biller = billers.getJSONObject(i);
            if (biller.getString("name").toLowerCase(Locale.ROOT).contains(query) || biller.optString("paybill").contains(query)) {
                found.put(billerRows.getJSONObject(i));
            }
        }
        answer.put("billrs", found);
        return answer;
    }

    /**
     * LKAROVOOMA with reqtype 1 (BillerSearchTask, Lipa Karo screen): the schools among the billers
     * (category 3) as "billrs", in the billers' row form, and the customer's saved schools as "userbills".
     */
    private JSONObject schoolBillers(Request r) throws JSONException {
        JSONArray billers = data.getJSONArray("billers");
        JSONArray schools = new JSONArray();
        for (int i = 0; i < billers.length(); i++) {
            JSONObject biller = billers.getJSONObject(i);
            if (!biller.getString("category").equals("3")) {
                continue;
            }
            JSONObject row = new JSONObject();
            row.put("1", i + 1);
            row.put("2", biller.getString("code"));
            row.put("3", "");
            row.put("4", biller.optString("logo"));
            row.put("5", biller.getString("name"));
            row.put("6", biller.getString("accountLabel"));
            row.put("7", 0);
            row.put("8", 1);
            row.put("9", biller.optDouble("fee", 0));
            row.put("10", 0);
            schools.put(row);
        }
        JSONObject answer = status(OK, schools.length() + " schools");
        answer.put("billrs", schools);
        if (r.customer != null) {
            answer.put("userbills", billRows(r.customer, "3"));
        }
        return answer;
    }

    /**
     * SCHOOLS (the schools of "Lipa Karo" fees, billers of category 3) in the rows the app parses (AppUtils.parseSchools: id,
     * name, acc the school's paybill, logo, schacclabel the label of the student's number, msisdn): reqtype 1
     * the customer's schools ("schools" of the customer, as the message) and all schools ("schools");
     * reqtype 2 the schools whose name or paybill holds the search text; reqtype 3 takes the school whose
     * paybill is recipientAcc off the customer's schools.
     */
    private JSONObject schools(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        JSONArray saved = list(customer, "schools");
        JSONArray billers = data.getJSONArray("billers");
        if (r.get("reqtype").equals("3")) {
            for (int i = 0; i < billers.length(); i++) {
                JSONObject biller = billers.getJSONObject(i);
                for (int j = 0; j < saved.length(); j++) {
                    if (biller.optString("paybill").equals(r.get("recipientAcc")) && saved.getString(j).equals(biller.getString("code"))) {
                        saved.remove(j);
                        return status(OK, biller.getString("name") + " has been removed from your schools.");
                    }
                }
            }
            return status(NOT_FOUND, "The school " + r.get("recipientAcc") + " is not among your schools.");
        }
        String search = r.get("search").toLowerCase(Locale.ROOT);
        JSONArray all = new JSONArray();
        JSONArray found = new JSONArray();
        JSONArray mine = new JSONArray();
        for (int i = 0; i < billers.length(); i++) {
            JSONObject biller = billers.getJSONObject(i);
            if (!biller.getString("category").equals("3")) {
                continue;
            }
            JSONObject row = new JSONObject().put("id", i + 1).put("name", biller.getString("name")).put("acc", biller.optString("paybill"))
                    .put("logo", biller.optString("logo")).put("schacclabel", biller.getString("accountLabel")).put("msisdn", "");
            all.put(row);
            if (biller.getString("name").toLowerCase(Locale.ROOT).contains(search) || biller.optString("paybill").contains(search)) {
                found.put(row);
            }
            for (int j = 0; j < saved.length(); j++) {
                if (saved.getString(j).equals(biller.getString("code"))) {
                    mine.put(row);
                }
            }
        }
        if (r.get("reqtype").equals("2")) {
            return status(OK, found.toString());
        }
        JSONObject answer = status(OK, mine.toString());
        answer.put("schools", all.toString());
        return answer;
    }

    // ---- cards ----

    private JSONObject cards(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONArray cards = customer.getJSONArray("cards");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            JSONObject row = new JSONObject();
            row.put("cardUid", card.getString("cardUid"));
            row.put("pan", cardNumberShown(card.getString("pan")));
            row.put("expiryDate", card.getString("expiryDate"));
            row.put("name", card.getString("name"));
            row.put("cardType", card.getString("cardType"));
            row.put("status", card.getString("status"));
            row.put("phoneNumber", customer.getString("msisdn"));
            row.put("email", customer.optString("email"));
            row.put("residentCountry", "KE");
            row.put("mbr", "0");
            rows.put(row);
        }
        JSONObject answer = status(OK, rows.length() + " cards");
        answer.put("cards", rows);
        JSONObject lists = data.getJSONObject("cardServices");
        answer.put("countries", lists.getJSONArray("countries"));
        answer.put("currencies", lists.getJSONArray("countries"));
        JSONObject reasons = new JSONObject();
        for (String kind : new String[] {"block", "unblock", "restrict"}) {
            reasons.put(kind, lists.getJSONObject("reasons").getJSONArray(kind));
        }
        answer.put("reasons", reasons);
        answer.put("reissue", lists.getJSONObject("reasons").getJSONArray("reissue"));
        answer.put("renew", lists.getJSONObject("reasons").getJSONArray("renew"));
        answer.put("branches_downstream", lists.getJSONArray("branches"));
        answer.put("providers", lists.getJSONArray("providers"));
        return answer;
    }

    private JSONObject cardBalance(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject card = card(r);
        if (customer == null || card == null) {
            return status(NOT_FOUND, "The card was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject balance = new JSONObject();
        balance.put("availableBalance", amountText(card.getDouble("balance")));
        balance.put("currency", currency());
        JSONObject answer = status(OK, "Card " + masked(card.getString("pan")) + " balance " + currency() + " "
                + amountText(card.getDouble("balance")));
        answer.put("balance", balance);
        return answer;
    }

    /**
     * Tops up one of the customer's cards from one of their accounts (OCP_LOADCARD, ServiceRequests.loadCard, the
     * linked-card top-up): the amount leaves the account (userAcc) and is added to the card's balance.
     */
    private JSONObject loadCard(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject card = card(r);
        JSONObject account = sourceAccount(r);
        if (customer == null || card == null || account == null) {
            return status(NOT_FOUND, "The card was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        double amount = r.amount();
        if (amount <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        if (account.getDouble("balance") < amount) {
            return status(INSUFFICIENT_FUNDS, "Insufficient funds in " + account.getString("accNum") + ".");
        }
        long ref = nextReference++;
        move(customer, account, -amount, "Top-up of card " + masked(card.getString("pan")), ref);
        card.put("balance", Math.round((card.getDouble("balance") + amount) * 100) / 100.0);
        JSONObject answer = status(OK, "Card " + masked(card.getString("pan")) + " has been loaded with " + currency() + " "
                + amountText(amount) + ". Card balance " + currency() + " " + amountText(card.getDouble("balance")) + ".");
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    /**
     * Loads cash onto a card of the bank, the customer's own or another's (CARDLCASH, or CRCARDLCASH
     * for a credit card; ServiceRequests.sendCardRequest from LoadCardFragment): the amount leaves the account the customer
     * chose (recipientAcc, else userAcc) and is added to the balance of the card numbered cardno. The
     * app reads msisdn and trxk back sealed, as in the statement answer.
     */
    private JSONObject loadCash(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject account = account(r.get("recipientAcc"));
        if (customer == null || accountOwner(r.get("recipientAcc")) != customer) {
            account = sourceAccount(r);
        }
        JSONObject card = null;
        boolean own = false;
        for (JSONObject holder : customers) {
            JSONArray cards = holder.getJSONArray("cards");
            for (int i = 0; i < cards.length(); i++) {
                if (cards.getJSONObject(i).getString("pan").equals(r.get("cardno"))) {
                    card = cards.getJSONObject(i);
                    own = holder == customer;
                }
            }
        }
        if (customer == null || account == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        if (card == null) {
            return status(NOT_FOUND, "The card " + masked(r.get("cardno")) + " was not found.");
        }
        double amount = r.amount();
        if (amount <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        if (account.getDouble("balance") < amount) {
            return status(INSUFFICIENT_FUNDS, "Insufficient funds in " + account.getString("accNum") + ".");
        }
        long ref = nextReference++;
        move(customer, account, -amount, "Cash loaded on card " + masked(card.getString("pan")), ref);
        card.put("balance", Math.round((card.getDouble("balance") + amount) * 100) / 100.0);
        JSONObject answer = status(OK, "Card " + masked(card.getString("pan")) + " has been loaded with " + currency() + " "
                + amountText(amount) + " from " + account.getString("accNum") + "."
                + (own ? " Card balance " + currency() + " " + amountText(card.getDouble("balance")) + "." : ""));
        answer.put("trxid", String.valueOf(ref));
        answer.put("ref", String.valueOf(ref));
        answer.put("msisdn", r.seal(customer.getString("msisdn")));
        answer.put("trxk", r.seal(r.get("trxk")));
        return answer;
    }

    /**
     * Issues a new card to the customer (OCP_CREATECARD, ServiceRequests.createCard): a card of the bank's provider
     * cardType (cardServices.providers), linked to the account cardLinkAccount, which pays the
     * provider's creation charge. The card starts active with a zero balance and runs three years.
     */
    private JSONObject createCard(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject provider = null;
        JSONArray providers = data.getJSONObject("cardServices").getJSONArray("providers");
        for (int i = 0; i < providers.length(); i++) {
            if (providers.getJSONObject(i).getString("id").equals(r.get("cardType"))) {
                provider = providers.getJSONObject(i);
            }
        }
        if (provider == null) {
            return status(NOT_FOUND, "Select card type.");
        }
        JSONObject account = account(r.get("cardLinkAccount"));
        if (account == null) {
            account = sourceAccount(r);
        }
        if (account == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        double fee = Double.parseDouble(provider.getString("creationCharges"));
        if (account.getDouble("balance") < fee) {
            return status(INSUFFICIENT_FUNDS, "Insufficient funds in " + account.getString("accNum") + ".");
        }
        long ref = nextReference++;
        if (fee > 0) {
            move(customer, account, -fee, "Fee for a new " + provider.getString("name") + " card", ref);
        }
        String pan = "411111" + String.format(Locale.ROOT, "%010d", ref);
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.YEAR, 3);
        JSONObject card = new JSONObject();
        card.put("cardUid", "C-" + ref);
        card.put("pan", pan);
        card.put("name", customer.getString("name").toUpperCase(Locale.ROOT));
        card.put("expiryDate", new SimpleDateFormat("MM/yy", Locale.ROOT).format(expiry.getTime()));
        card.put("cardType", provider.getString("type").equals("virtual") ? "virtual-prepaid-card" : "prepaid-card");
        card.put("status", "ACTIVE");
        card.put("balance", 0.0);
        card.put("linkedAccount", account.getString("accNum"));
        card.put("spending", new JSONArray());
        customer.getJSONArray("cards").put(card);
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", your " + provider.getString("name") + " card "
                + masked(pan) + " has been created" + (fee > 0 ? "; " + currency() + " " + amountText(fee) + " was charged to "
                + account.getString("accNum") : "") + ".");
        answer.put("trxid", String.valueOf(ref));
        answer.put("ref", "C-" + ref);
        return answer;
    }

    private JSONObject manageCard(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject card = card(r);
        if (customer == null || card == null) {
            return status(NOT_FOUND, "The card was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        String newStatus;
        switch (r.code) {
            case "OCP_RENEWCARD":
            case "OCP_REPLACECARD":
                newStatus = "ACTIVE";
                break;
            default:
                // cardAction: 1 block, 4 unblock, 5 restrict; each needs one of the bank's reasons.
                String action = r.get("cardAction");
                if (!action.isEmpty() && r.get("cardReason").isEmpty()) {
                    return status(NOT_FOUND, "Kindly select a reason.");
                }
                if (action.equals("1")) {
                    newStatus = "BLOCKED";
                } else if (action.equals("4")) {
                    newStatus = "ACTIVE";
                } else if (action.equals("5")) {
                    newStatus = "RESTRICTED";
                } else {
                    newStatus = card.getString("status").equals("ACTIVE") ? "BLOCKED" : "ACTIVE";
                }
        }
        card.put("status", newStatus);
        return status(OK, "Card " + masked(card.getString("pan")) + " is now " + newStatus.toLowerCase(Locale.ROOT) + ".");
    }

    /**
     * CARDACT (a prepaid card) and CRCARDADD (a Visa or Mastercard, with its expiry MMYY) after the PIN
     * check: one of the customer's cards joins the accounts list (NETWTH) under the name given.
     */
    private JSONObject listCard(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject card = cardByNumber(customer, r.get("cardno"));
        if (card == null) {
            return status(NOT_FOUND, "Card " + masked(r.get("cardno")) + " is not one of your cards.");
        }
        if (r.code.equals("CRCARDADD") && !card.getString("expiryDate").replace("/", "").equals(r.get("cardexpiry"))) {
            return status(NOT_FOUND, "The expiry date of card " + masked(card.getString("pan")) + " is not correct.");
        }
        card.put("listedAs", r.get("cardalias"));
        return status(OK, "Dear " + firstName(customer) + ", card " + masked(card.getString("pan")) + " ("
                + r.get("cardalias") + ") has been added to your accounts.");
    }

    /** CARDDEACT after the PIN check: the card leaves the accounts list; the app checks the sealed msisdn and trxk. */
    private JSONObject unlistCard(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject card = card(r);
        if (customer == null || card == null || !card.has("listedAs")) {
            return status(NOT_FOUND, "The card was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        card.remove("listedAs");
        JSONObject answer = status(OK, "Card " + masked(card.getString("pan")) + " has been removed from your accounts.");
        answer.put("msisdn", r.seal(customer.getString("msisdn")));
        answer.put("trxk", r.seal(r.get("trxk")));
        return answer;
    }

    // ---- insurance ----
    // Quotes, policies (agreements) and claims are kept on the customer (insuranceQuotes,
    // insurancePolicies, insuranceClaims). A saved quote comes with an unpaid policy; LAMI_BUY_POLICY
    // pays the premium from the customer's account and makes it active; claims need an active policy.

    /** An insurance answer: its status and message, the message also as status_desc (the key most insurance screens read). */
    private static JSONObject lami(int code, String message) {
        JSONObject answer = status(code, message);
        try {
            answer.put("status_desc", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    private JSONObject insuranceData() throws JSONException {
        return data.getJSONObject("insurance");
    }

    private static JSONArray list(JSONObject customer, String name) throws JSONException {
        if (!customer.has(name)) {
            customer.put(name, new JSONArray());
        }
        return customer.getJSONArray(name);
    }

    /** A price as the app parses it back: plain digits with two decimals. */
    private static String price(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** LAMI_INIT: the car makes and models the vehicle form picks from. */
    private JSONObject insuranceInit(Request r) throws JSONException {
        JSONObject lists = new JSONObject();
        lists.put("car_make_data", insuranceData().getJSONArray("carMakes"));
        lists.put("car_model_data", insuranceData().getJSONArray("carModels"));
        JSONObject answer = status(OK, "Insurance data");
        answer.put("status_desc", "Insurance data");
        answer.put("data", lists);
        return answer;
    }

    /** LAMI_FTCH_PROD_TYPES: the product types of the category asked for (113 non-motor, 70 motor). */
    private JSONObject insuranceProducts(Request r) throws JSONException {
        String category = r.get("category_id");
        JSONArray types = insuranceData().getJSONArray("productTypes");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < types.length(); i++) {
            JSONObject type = types.getJSONObject(i);
            if (category.isEmpty() || category.equals(type.getString("category"))) {
                JSONObject row = new JSONObject(type.toString());
                row.remove("category");
                rows.put(row);
            }
        }
        JSONObject answer = status(OK, rows.length() + " insurance products");
        answer.put("status_desc", answer.getString("message"));
        answer.put("data", rows);
        if (category.equals("70")) {
            answer.put("vehicle_usage_data", insuranceData().getJSONArray("vehicleUsages"));
        }
        return answer;
    }

    private JSONObject productById(String id) throws JSONException {
        JSONArray products = insuranceData().getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("id").equals(id)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    /** The premium of a motor product for a car value: the rate on the value, at least the minimum. */
    private static double motorPremium(JSONObject product, double carValue) throws JSONException {
        return Math.max(product.getDouble("minimum"), Math.round(carValue * product.getDouble("rate") * 100) / 100.0);
    }

    /** FTCH_PROD_NON_MOTOR / FTCH_PROD_MOTOR: the products of a product type with their prices. */
    private JSONObject insuranceOffers(Request r) throws JSONException {
        boolean motor = r.code.equals("FTCH_PROD_MOTOR");
        String typeId = r.get("prod_type_id");
        double carValue = parse(r.get("car_value"));
        if (motor && carValue <= 0) {
            return lami(NOT_FOUND, "Please enter the value of the vehicle.");
        }
        JSONArray products = insuranceData().getJSONArray("products");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (!p.optString("productTypeId").equals(typeId) || p.getString("kind").equals("motor") != motor) {
                continue;
            }
            JSONObject row = new JSONObject();
            row.put("product_id", p.getString("id"));
            row.put("name", p.getString("name"));
            row.put("description", p.getString("description"));
            row.put("provider", p.getString("provider"));
            row.put("duration", p.getString("duration"));
            if (motor) {
                row.put("insured_asset_type_description", p.optString("assetType"));
                row.put("price", price(motorPremium(p, carValue)));
            } else {
                row.put("type", p.getString("kind").equals("motor") ? "Motor" : "Non motor");
                row.put("price", price(p.getDouble("minimum")));
            }
            rows.put(row);
        }
        JSONObject answer = status(OK, rows.length() + " products");
        answer.put("status_desc", answer.getString("message"));
        answer.put("data", rows);
        return answer;
    }

    /**
     * LAMI_FTCH_QUESTIONS: the questions of a product (or, for stage 3, of a claim type); motor
     * products (is_motor 1) also get the coverage types with their levels.
     */
    private JSONObject insuranceQuestions(Request r) throws JSONException {
        JSONObject questions = insuranceData().getJSONObject("questions");
        String set;
        if (r.get("stage_type_id").equals("10")) {
            set = "claim";
        } else {
            JSONObject product = productById(r.get("product_id"));
            set = product != null ? product.getString("kind") : (r.get("is_motor").equals("1") ? "motor" : "non_motor");
        }
        JSONObject answer = status(OK, "Questions");
        answer.put("status_desc", "Questions");
        answer.put("questions_data", questions.getJSONArray(set));
        if (r.get("is_motor").equals("1")) {
            answer.put("coverages_data", insuranceData().getJSONArray("coverages"));
        }
        return answer;
    }

    /** The cost of the coverage levels picked (a JSON list of insurance_rate_id): flat amount plus rate on the car value. */
    private double coveragesCost(String picked, double carValue) throws JSONException {
        if (picked.isEmpty()) {
            return 0;
        }
        JSONArray rates = new JSONArray(picked);
        JSONArray types = insuranceData().getJSONArray("coverages");
        double total = 0;
        for (int i = 0; i < rates.length(); i++) {
            String rateId = rates.getJSONObject(i).optString("insurance_rate_id");
            for (int t = 0; t < types.length(); t++) {
                JSONArray levels = types.getJSONObject(t).getJSONArray("coverage_level_items");
                for (int l = 0; l < levels.length(); l++) {
                    JSONObject level = levels.getJSONObject(l);
                    if (level.getString("insurance_rate_id").equals(rateId)) {
                        total += level.getDouble("flat") + carValue * level.getDouble("rate");
                    }
                }
            }
        }
        return Math.round(total * 100) / 100.0;
    }

    /** LAMI_FTCH_PROD_PRICE: the total premium of a motor product with the coverages picked. */
    private JSONObject insurancePrice(Request r) throws JSONException {
        JSONObject product = productById(r.get("product_id"));
        double carValue = parse(r.get("car_value"));
        if (product == null || carValue <= 0) {
            return lami(NOT_FOUND, "The product or the vehicle value is not valid.");
        }
        double total = motorPremium(product, carValue) + coveragesCost(r.raw.getOrDefault("coverages", ""), carValue);
        JSONObject answer = status(OK, "The total premium is " + currency() + " " + amountText(total) + ".");
        answer.put("total_amount", price(total));
        return answer;
    }

    /**
     * LAMI_CREATE_QUOTE_MOTOR / LAMI_CREATE_QUOTE_NON_MOTOR: saves a quote for the product (premium
     * computed from the product and, for motor, the car value and coverages) and its unpaid policy.
     */
    private JSONObject insuranceQuote(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return lami(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return lami(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        boolean motor = r.code.equals("LAMI_CREATE_QUOTE_MOTOR");
        JSONObject product = productById(r.get("product_id"));
        if (product == null) {
            product = insuranceProduct(motor ? "motor" : "non_motor");
        }
        double value = parse(r.get("car_value"));
        double premium;
        JSONArray coverages = new JSONArray();
        if (motor) {
            if (value <= 0) {
                return lami(NOT_FOUND, "Please enter the value of the vehicle.");
            }
            String picked = r.raw.getOrDefault("coverages", "");
            premium = motorPremium(product, value) + coveragesCost(picked, value);
            JSONArray types = insuranceData().getJSONArray("coverages");
            JSONArray rates = new JSONArray(picked.isEmpty() ? "[]" : picked);
            for (int i = 0; i < rates.length(); i++) {
                for (int t = 0; t < types.length(); t++) {
                    JSONArray levels = types.getJSONObject(t).getJSONArray("coverage_level_items");
                    for (int l = 0; l < levels.length(); l++) {
                        if (levels.getJSONObject(l).getString("insurance_rate_id").equals(rates.getJSONObject(i).optString("insurance_rate_id"))) {
                            JSONObject cover = new JSONObject();
                            cover.put("description", types.getJSONObject(t).getString("description"));
                            cover.put("coverage_amount", levels.getJSONObject(l).getString("coverage_amount"));
                            coverages.put(cover);
                        }
                    }
                }
            }
        } else {
            premium = product.getDouble("minimum");
        }
        long quoteId = nextReference++;
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        String expiry = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        JSONObject quote = new JSONObject();
        quote.put("quote_id", String.valueOf(quoteId));
        quote.put("product_id", product.getString("id"));
        quote.put("product_name", product.getString("name"));
        quote.put("product_type", product.getString("kind").equals("motor") ? "Motor" : "Non motor");
        quote.put("product_description", product.getString("description"));
        quote.put("provider", product.getString("provider"));
        quote.put("product_duration", product.getString("duration"));
        quote.put("price", price(premium));
        quote.put("expiring_at", expiry);
        quote.put("registration_plate", r.get("registration_plate"));
        quote.put("coverages", coverages);
        list(customer, "insuranceQuotes").put(quote);
        JSONObject policy = new JSONObject();
        policy.put("agreement_id", "AG" + quoteId);
        policy.put("quote_id", String.valueOf(quoteId));
        policy.put("status", "unpaid");
        policy.put("agreement_date", today);
        // The cover the quote fixes: from today for the product's duration ("12 Months"), which the Pay screen shows.
        Calendar coverEnd = Calendar.getInstance();
        coverEnd.add(Calendar.MONTH, Integer.parseInt(product.getString("duration").split(" ")[0]));
        coverEnd.add(Calendar.DATE, -1);
        policy.put("from_date", today);
        policy.put("thru_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(coverEnd.getTime()));
        policy.put("total_premium", price(premium));
        list(customer, "insurancePolicies").put(policy);
        customer.put("quote_" + quoteId, premium);
        JSONObject answer = status(OK, "Your premium for " + product.getString("name") + " is " + currency() + " "
                + amountText(premium) + ".");
        JSONObject quoteData = new JSONObject();
        quoteData.put("quote_id", String.valueOf(quoteId));
        quoteData.put("premium", price(premium));
        answer.put("quote_data", quoteData);
        answer.put("quote_id", String.valueOf(quoteId));
        answer.put("amount", price(premium));
        return answer;
    }

    private JSONObject quoteById(JSONObject customer, String quoteId) throws JSONException {
        JSONArray quotes = list(customer, "insuranceQuotes");
        for (int i = 0; i < quotes.length(); i++) {
            if (quotes.getJSONObject(i).getString("quote_id").equals(quoteId)) {
                return quotes.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject policyBy(JSONObject customer, String key, String value) throws JSONException {
        JSONArray policies = list(customer, "insurancePolicies");
        for (int i = 0; i < policies.length(); i++) {
            if (policies.getJSONObject(i).getString(key).equals(value)) {
                return policies.getJSONObject(i);
            }
        }
        return null;
    }

    /** Whether the customer's quote is of the kind ("motor", "non_motor"; "" for any). */
    private boolean quoteOfKind(JSONObject customer, String quoteId, String kind) throws JSONException {
        return kind.isEmpty() || productById(quoteById(customer, quoteId).getString("product_id")).getString("kind").equals(kind);
    }

    /** LAMI_FTCH_CUST_INS_DETAILS: the customer's saved quotes, policies and claims of the category asked for (113 non-motor, 70 motor). */
    private JSONObject insuranceDetails(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return lami(NOT_FOUND, "The account was not found.");
        }
        String kind = insuranceData().getJSONObject("categories").optString(r.get("product_category_id"));
        JSONArray quotes = new JSONArray();
        JSONArray savedQuotes = list(customer, "insuranceQuotes");
        for (int i = 0; i < savedQuotes.length(); i++) {
            JSONObject quote = savedQuotes.getJSONObject(i);
            if (quoteOfKind(customer, quote.getString("quote_id"), kind)) {
                quotes.put(quote);
            }
        }
        JSONArray claims = new JSONArray();
        JSONArray savedClaims = list(customer, "insuranceClaims");
        for (int i = 0; i < savedClaims.length(); i++) {
            JSONObject claim = savedClaims.getJSONObject(i);
            if (quoteOfKind(customer, policyBy(customer, "agreement_id", claim.getString("agreement_id")).getString("quote_id"), kind)) {
                claims.put(claim);
            }
        }
        JSONArray policies = new JSONArray();
        JSONArray own = list(customer, "insurancePolicies");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        for (int i = 0; i < own.length(); i++) {
            JSONObject policy = new JSONObject(own.getJSONObject(i).toString());
            if (!quoteOfKind(customer, policy.getString("quote_id"), kind)) {
                continue;
            }
            JSONObject quote = quoteById(customer, policy.getString("quote_id"));
            JSONObject product = new JSONObject();
            product.put("product_name", quote.getString("product_name"));
            product.put("description", quote.getString("product_description"));
            policy.put("product", new JSONArray().put(product));
            policy.put("insurance_provider_name", quote.getString("provider"));
            policy.put("coverages", quote.getJSONArray("coverages"));
            policy.put("is_expired", policy.has("thru_date") && policy.getString("thru_date").compareTo(today) < 0);
            policies.put(policy);
        }
        JSONObject answer = status(OK, "Insurance details");
        answer.put("status_desc", "Insurance details");
        answer.put("quotes_data", quotes);
        answer.put("policies_data", policies);
        answer.put("claims_data", claims);
        return answer;
    }

    /** LAMI_BUY_POLICY: pays a quote's premium from the account and makes its policy active for the dates given. */
    private JSONObject buyPolicy(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject account = sourceAccount(r);
        if (customer == null || account == null) {
            return lami(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return lami(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        double premium = r.amount();
        JSONObject policy = policyBy(customer, "quote_id", r.get("quote_id"));
        if (policy != null) {
            if (!policy.getString("status").equals("unpaid")) {
                return lami(NOT_FOUND, "The policy for quote " + r.get("quote_id") + " is already paid.");
            }
            if (premium < parse(policy.getString("total_premium"))) {
                return lami(NOT_FOUND, "The premium for this policy is " + currency() + " "
                        + amountText(parse(policy.getString("total_premium"))) + ".");
            }
        }
        if (premium <= 0 || account.getDouble("balance") < premium) {
            return lami(INSUFFICIENT_FUNDS, "Insufficient funds in account " + account.getString("accNum") + ".");
        }
        long ref = nextReference++;
        move(customer, account, -premium, "Insurance premium", ref);
        if (policy != null) {
            policy.put("status", "active");
            policy.put("policy_number", "POL" + ref);
            policy.put("from_date", r.get("from_date"));
            policy.put("thru_date", r.get("end_date"));
        }
        JSONObject answer = status(OK, "Your policy is active. " + currency() + " " + amountText(premium)
                + " has been paid from account " + account.getString("accNum") + ".");
        answer.put("ref", String.valueOf(ref));
        answer.put("trxid", String.valueOf(ref));
        return answer;
    }

    /** LAMI_FTCH_CLAIMS_TYPE: the claim types of the policy's category (motor or non-motor). */
    private JSONObject claimTypes(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject policy = customer == null ? null : policyBy(customer, "agreement_id", r.get("agreement_id"));
        if (policy == null) {
            return lami(NOT_FOUND, "The policy was not found.");
        }
        String kind = productById(quoteById(customer, policy.getString("quote_id")).getString("product_id")).getString("kind");
        String category = kind.equals("motor") ? "70" : "113";
        JSONArray all = insuranceData().getJSONArray("claimTypes");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("product_category_id").equals(category)) {
                rows.put(all.getJSONObject(i));
            }
        }
        JSONObject answer = status(OK, rows.length() + " claim types");
        answer.put("status_desc", answer.getString("message"));
        answer.put("claim_type_data", rows);
        return answer;
    }

    /** LAMI_ADD_CLAIM: files a claim against an active policy of the customer. */
    private JSONObject addClaim(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return lami(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return lami(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject policy = policyBy(customer, "agreement_id", r.get("agreement_id"));
        if (policy == null || !policy.getString("status").equals("active")) {
            return lami(NOT_FOUND, "Claims can only be made on an active policy.");
        }
        double amount = parse(r.get("claim_amount"));
        if (amount <= 0) {
            return lami(NOT_FOUND, "Please enter the amount claimed.");
        }
        String claimType = r.get("claim_type_id");
        JSONArray types = insuranceData().getJSONArray("claimTypes");
        for (int i = 0; i < types.length(); i++) {
            if (types.getJSONObject(i).getString("claim_type_id").equals(claimType)) {
                claimType = types.getJSONObject(i).getString("description");
            }
        }
        long claimId = nextReference++;
        JSONObject content = new JSONObject();
        content.put("agreement_id", r.get("agreement_id"));
        content.put("claim_amount", price(amount));
        content.put("incident_date", r.get("incident_date"));
        content.put("incident_description", r.get("incident_description"));
        // The answers to the claim type's questions (a JSON list of answer and application_question_id), one "label: answer" line each.
        StringBuilder damage = new StringBuilder();
        JSONArray answers = new JSONArray(r.get("questions").isEmpty() ? "[]" : r.get("questions"));
        JSONArray asked = insuranceData().getJSONObject("questions").getJSONArray("claim");
        for (int i = 0; i < answers.length(); i++) {
            String label = answers.getJSONObject(i).optString("key");
            for (int q = 0; q < asked.length(); q++) {
                if (asked.getJSONObject(q).getString("application_question_id").equals(answers.getJSONObject(i).optString("application_question_id"))) {
                    label = asked.getJSONObject(q).getString("label");
                }
            }
            damage.append(damage.length() > 0 ? "\n" : "").append(label).append(": ").append(answers.getJSONObject(i).optString("answer"));
        }
        content.put("damage_description", damage.toString());
        content.put("garage_address", "");
        content.put("driver_licence_document", "");
        JSONObject claim = new JSONObject();
        claim.put("claim_id", "CL" + claimId);
        claim.put("agreement_id", r.get("agreement_id"));
        claim.put("claim_submission_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        claim.put("claim_type", claimType);
        claim.put("claim_content", content);
        list(customer, "insuranceClaims").put(claim);
        JSONObject answer = status(OK, "Your claim CL" + claimId + " of " + currency() + " " + amountText(amount)
                + " has been received.");
        JSONObject claimData = new JSONObject();
        claimData.put("claim_id", "CL" + claimId);
        answer.put("claim_data", claimData);
        return answer;
    }

    // ---- content ----

    /**
     * FETCHLOCATIONS: the regions and their towns that a till may be requested in (data "tillRegions"), as the
     * till-request form reads them: "locations" is a JSON text with "regions" (entries "2" name, "3" code) and,
     * under each region's key, its towns (entries "2" name).
     */
    private JSONObject locations(Request r) throws JSONException {
        JSONArray regions = data.getJSONArray("tillRegions");
        JSONObject locations = new JSONObject();
        JSONArray list = new JSONArray();
        for (int i = 0; i < regions.length(); i++) {
            JSONObject region = regions.getJSONObject(i);
            list.put(new JSONObject().put("2", region.getString("name")).put("3", region.getString("code")));
            JSONArray towns = new JSONArray();
            JSONArray names = region.getJSONArray("towns");
            for (int j = 0; j < names.length(); j++) {
                towns.put(new JSONObject().put("2", names.getString(j)));
            }
            locations.put(region.getString("key"), towns);
        }
        locations.put("regions", list);
        JSONObject answer = status(OK, regions.length() + " regions");
        answer.put("locations", locations.toString());
        return answer;
    }

    /** REQUESTTILL: a merchant till for the named person, outlet, region and town; every field is required. */
    private JSONObject requestTill(Request r) throws JSONException {
        for (String field : new String[]{"first_name", "middle_name", "last_name", "mobile_number", "outlet_name", "region", "town"}) {
            if (r.get(field).isEmpty()) {
                return status(NOT_FOUND, "The till request is missing its " + field.replace('_', ' ') + ".");
            }
        }
        boolean known = false;
        JSONArray regions = data.getJSONArray("tillRegions");
        for (int i = 0; i < regions.length(); i++) {
            known |= regions.getJSONObject(i).getString("name").equals(r.get("region"));
        }
        if (!known) {
            return status(NOT_FOUND, "We do not issue tills in " + r.get("region") + ".");
        }
        return status(OK, "Your request for a till for " + r.get("outlet_name") + " in " + r.get("town") + " has been received."
                + " Reference TR" + (nextReference++) + ".");
    }

    /**
     * INVST Registrations/registerCustomer: a request to be called back (TYPE 1 for mobile banking, TYPE 2 a
     * loan application for the loan type in ID_NUMBER, TYPE 3 "contact me" about the product in ID_NUMBER). It needs a name (NAMES) and a mobile number (PHONE_NO);
     * the answer (STATUS, STATUS_MESSAGE) gives the request's reference.
     */
    private JSONObject registerCustomer(Request r) throws JSONException {
        JSONObject answer = new JSONObject();
        String phone = r.get("PHONE_NO").replaceAll("[^0-9]", "");
        if (phone.length() < 9 || r.get("NAMES").isEmpty()) {
            answer.put("STATUS", NOT_FOUND);
            answer.put("STATUS_MESSAGE", "We need your name and a valid mobile number to call you back.");
            return answer;
        }
        String about = !r.get("TYPE").equals("1") && !r.get("ID_NUMBER").isEmpty() ? " for " + r.get("ID_NUMBER") : "";
        answer.put("STATUS", OK);
        answer.put("STATUS_MESSAGE", "Thank you " + r.get("NAMES").split(" ")[0] + ", we have received your request" + about
                + " and will call you on " + phone + ". Reference RG" + (nextReference++) + ".");
        return answer;
    }

    /**
     * FTCHBANKLOC: the bank's branches, ATMs and agents of the data file (entries "1" id, "2" name, "3"
     * kind, "4"/"5" position, "6" street, optional "phone" and "email"), nearest first from where the
     * app is (lat, lng), as the find-us screen reads them: "1" id, "2" kind (1 branch, 2 ATM, 3 agent),
     * "3" name, "4" address, "5"/"6" position, "7" phone, "8" e-mail, "9" distance in km. A search
     * (reqtype 103) keeps the places whose name or address holds the search text.
     */
    private JSONObject branchLocations(Request r) throws JSONException {
        JSONArray places = data.getJSONArray("locations");
        String search = r.get("reqtype").equals("103") ? r.get("search").toLowerCase(Locale.ROOT) : "";
        double lat = parse(r.get("lat")), lng = parse(r.get("lng"));
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            String name = place.optString("2"), address = place.optString("6");
            if (!search.isEmpty() && !(name + " " + address).toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            String kind = place.optString("3");
            double dLat = parse(place.optString("4")) - lat;
            double dLng = (parse(place.optString("5")) - lng) * Math.cos(Math.toRadians(lat));
            JSONObject row = new JSONObject();
            row.put("1", place.optLong("1"));
            row.put("2", kind.equals("ATM") ? 2 : kind.equals("AGENT") ? 3 : 1);
            row.put("3", name);
            row.put("4", address);
            row.put("5", parse(place.optString("4")));
            row.put("6", parse(place.optString("5")));
            row.put("7", place.optString("phone"));
            row.put("8", place.optString("email"));
            row.put("9", String.format(Locale.ROOT, "%.1f", Math.hypot(dLat, dLng) * 111.32));
            found.add(row);
        }
        found.sort((a, b) -> Double.compare(parse(a.optString("9")), parse(b.optString("9"))));
        JSONObject answer = status(OK, found.size() + " locations");
        answer.put("data", new JSONArray(found));
        return answer;
    }

    /** Content lists (INVST handlers, news, deals, markets): the data file's list for the handler and task. */
    private JSONObject content(Request r) throws JSONException {
        JSONObject content = data.getJSONObject("content");
        String key = r.code.equals("INVST") || r.code.equals("SEARCH")
                ? r.get("handler") + "." + r.get("task") : r.code;
        if (key.equals("DestinationsInterface.FetchNearByDestinations")) {
            return nearbyDestinations(r, content.getJSONObject("DestinationsInterface.FetchDestinations"));
        }
        JSONObject entry = content.optJSONObject(key);
        if (entry == null) {
            return status(NOT_FOUND, "No content for " + key + ".");
        }
        // NewsInterface/fetchHeadlines (the digest push, NewsNotificationService): the headlines under NEWS.
        if (key.equals("NewsInterface.fetchHeadlines")) {
            return new JSONObject().put("STATUS", OK).put("NEWS", entry.getJSONArray("items"));
        }
        // INVST Terms/FetchTerms (FetchTermsTz for Tanzania): the terms of service, as one HTML text.
        if (entry.has("terms")) {
            JSONObject terms = new JSONObject();
            terms.put("terms", entry.getString("terms"));
            JSONObject answer = new JSONObject();
            answer.put("STATUS", OK);
            answer.put("MESSAGE", "Terms of service");
            answer.put("DATA", terms);
            return answer;
        }
        boolean upper = entry.optBoolean("upperCaseKeys");
        JSONArray all = entry.getJSONArray("items");
        JSONArray items = new JSONArray();
        String search = r.get("search").toLowerCase(Locale.ROOT);
        long lastId = (long) parse(r.get("lastid"));
        double lat = parse(r.get("CURLAT")), lng = parse(r.get("CURLNG"));
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = new JSONObject(all.getJSONObject(i).toString());
            // Only items newer than the last one the app holds, and only those that match its search.
            if (lastId > 0 && item.optLong("1") <= lastId) {
                continue;
            }
            if (!search.isEmpty() && !item.toString().toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            // News (FTCHNEWS): only the category the app asks for (reqtype); a search looks in all of them.
            if (item.has("category") && search.isEmpty() && !item.getString("category").equals(r.get("reqtype"))) {
                continue;
            }
            // Places: the distance from where the app is, in km.
            if (upper && (lat != 0 || lng != 0)) {
                double dLat = parse(item.optString("4")) - lat;
                double dLng = (parse(item.optString("5")) - lng) * Math.cos(Math.toRadians(lat));
                item.put("9", String.format(Locale.ROOT, "%.1f", Math.hypot(dLat, dLng) * 111.32));
            }
            items.put(item);
        }
        JSONObject answer = new JSONObject();
        answer.put(upper ? "STATUS" : "status", OK);
        answer.put(upper ? "MESSAGE" : "message", items.length() + " items");
        answer.put(upper ? "DATA" : "data", items);
        return answer;
    }

    /**
     * INVST DestinationsInterface/FetchNearByDestinations: the other places of the category (CATID)
     * of the one the app shows (DEST_ID), nearest first from it (LAT, LONG), with the distance in km
     * as field 9; a search keeps only the places that match it.
     */
    private JSONObject nearbyDestinations(Request r, JSONObject entry) throws JSONException {
        JSONArray all = entry.getJSONArray("items");
        String search = r.get("search").toLowerCase(Locale.ROOT);
        double lat = parse(r.get("LAT")), lng = parse(r.get("LONG"));
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject place = new JSONObject(all.getJSONObject(i).toString());
            if (!place.optString("2").equals(r.get("CATID")) || place.optString("1").equals(r.get("DEST_ID"))) {
                continue;
            }
            if (!search.isEmpty() && !place.toString().toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            double dLat = parse(place.optString("4")) - lat;
            double dLng = (parse(place.optString("5")) - lng) * Math.cos(Math.toRadians(lat));
            place.put("9", String.format(Locale.ROOT, "%.1f", Math.hypot(dLat, dLng) * 111.32));
            found.add(place);
        }
        found.sort((a, b) -> Double.compare(parse(a.optString("9")), parse(b.optString("9"))));
        JSONObject answer = new JSONObject();
        answer.put("STATUS", OK);
        answer.put("MESSAGE", found.size() + " items");
        answer.put("DATA", new JSONArray(found));
        return answer;
    }

    /**
     * FTCHDEALS: the deals of the data file nearest first from where the app is (lat, lng), those
     * matching the search text only, with the vendors, categories and price range they span.
     */
    /**
     * FTCH_IMTS: the remittance (IMT) services the bank offers, from the data's "remittance" entry,
     * with the fraud-warning and terms pages (paths on this server) the app opens on a click.
     */
    private JSONObject remittanceServices(Request r) throws JSONException {
        if (r.customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        JSONObject entry = data.getJSONObject("remittance");
        String server = System.getProperty("bank.server", "");
        JSONObject answer = status(OK, "Success");
        answer.put("fraudAndWarningUrl", server + entry.getString("fraudAndWarningUrl"));
        answer.put("termsAndConditionsUrl", server + entry.getString("termsAndConditionsUrl"));
        answer.put("responsePayload", entry.getJSONArray("services"));
        return answer;
    }

    /** FTCH_IMT_CNTRY: with the PIN, the countries money can be sent to, their currencies, delivery modes and states. */
    private JSONObject remittanceCountries(Request r) throws JSONException {
        if (r.customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        if (!pinMatches(r, r.customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject answer = status(OK, "Success");
        answer.put("responsePayload", data.getJSONObject("wu").getJSONArray("countries"));
        return answer;
    }

    /** WU_STMNT: the customer's money transfers sent (trxType 0) and received (trxType 1), newest first. */
    private JSONObject remittanceStatement(Request r) throws JSONException {
        if (r.customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        JSONArray sent = r.customer.optJSONArray("wu");
        JSONArray rows = new JSONArray();
        for (int i = sent == null ? -1 : sent.length() - 1; i >= 0; i--) {
            rows.put(sent.getJSONObject(i));
        }
        JSONObject answer = status(OK, rows.length() + " transfers");
        answer.put("statement", rows);
        return answer;
    }

    /** Quotes of WU_FEE_INQRY by quote id, for the send that follows. */
    private final Map<String, JSONObject> remittanceQuotes = new HashMap<>();

    /**
     * WU_FEE_INQRY: with the PIN, the quote for sending to the destination country and currency: the
     * amount to send (origination) or to be paid out (destination) at the currency's rate, the fee
     * (a percentage, at least the minimum) and the receiver fields each delivery mode asks for.
     */
    private JSONObject remittanceQuote(Request r) throws JSONException {
        if (r.customer == null) {
            return status(NOT_FOUND, "No customer holds this phone number.");
        }
        if (!pinMatches(r, r.customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject wu = data.getJSONObject("wu");
        JSONObject origination = new JSONObject(r.get("origination").isEmpty() ? "{}" : r.get("origination"));
        JSONObject destination = new JSONObject(r.get("destination").isEmpty() ? "{}" : r.get("destination"));
        JSONObject country = null, currency = null;
        JSONArray countries = wu.getJSONArray("countries");
        for (int i = 0; i < countries.length(); i++) {
            if (countries.getJSONObject(i).getString("countryCode").equals(destination.optString("countryIsoCode"))) {
                country = countries.getJSONObject(i);
            }
        }
        if (country == null) {
            return status(NOT_FOUND, "Money cannot be sent to this country.");
        }
        JSONArray currencies = country.getJSONArray("currencies");
        currency = currencies.getJSONObject(0);
        for (int i = 0; i < currencies.length(); i++) {
            if (currencies.getJSONObject(i).getString("currencyCode").equals(destination.optString("currencyIsoCode"))) {
                currency = currencies.getJSONObject(i);
            }
        }
        double rate = currency.getDouble("rate");
        double principal = parse(origination.optString("principalAmount"));
        double payout = parse(destination.optString("expectedPayoutAmount"));
        if (principal > 0) {
            payout = Math.round(principal * rate * 100) / 100.0;
        } else if (payout > 0) {
            principal = Math.ceil(payout / rate * 100) / 100.0;
        } else {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        JSONObject fee = wu.getJSONObject("fee");
        double charges = Math.max(fee.getDouble("minimum"), Math.round(principal * fee.getDouble("percent")) / 100.0);
        double tax = Math.round(charges * fee.getDouble("taxPercent")) / 100.0;
        double gross = principal + charges + tax;
        String quoteId = "Q" + (nextReference++);
        JSONArray options = new JSONArray();
        JSONArray modes = currency.getJSONArray("deliveryModes");
        // A delivery mode the currency offers gives that option alone; any other code, all of them.
        boolean chosen = false;
        for (int i = 0; i < modes.length(); i++) {
            chosen |= modes.getJSONObject(i).getString("deliveryModeCode").equals(r.get("deliveryOption"));
        }
        for (int i = 0; i < modes.length(); i++) {
            JSONObject mode = modes.getJSONObject(i);
            String code = mode.getString("deliveryModeCode");
            if (chosen && !r.get("deliveryOption").equals(code)) {
                continue;
            }
            JSONObject details = new JSONObject();
            details.put("fees", new JSONObject().put("charges", amountText(charges)));
            details.put("taxes", new JSONObject().put("stateTax", amountText(tax)));
            details.put("destination", new JSONObject().put("expectedPayoutAmount", amountText(payout))
                    .put("currencyIsoCode", currency.getString("currencyCode")));
            details.put("origination", new JSONObject().put("grossAmount", amountText(gross))
                    .put("principalAmount", amountText(principal)));
            details.put("exchangeRate", String.valueOf(rate));
            JSONArray fields = new JSONArray(wu.getJSONArray("fields").toString());
            if (mode.getString("deliveryModeName").contains("Bank")) {
                // Named as the form fills them: the bank picked (its list) and the account typed.
                fields.put(new JSONObject().put("fieldLabel", "Bank Name").put("fieldName", "receiver.bank_account.name")
                        .put("fieldRequired", true).put("fieldType", "list").put("data", wu.getJSONArray("banks")));
                fields.put(new JSONObject().put("fieldLabel", "Account Number").put("fieldName", "receiver.bank_account.account_number")
                        .put("fieldRequired", true).put("fieldType", "inputText").put("data", JSONObject.NULL));
            }
            options.put(new JSONObject().put("paymentDetails", details).put("fields", fields)
                    .put("deliveryOption", new JSONObject().put("code", code).put("name", mode.getString("deliveryModeName"))));
        }
        remittanceQuotes.put(quoteId, new JSONObject().put("principal", principal).put("gross", gross).put("payout", payout)
                .put("currency", currency.getString("currencyCode")).put("country", country.getString("countryName")));
        JSONObject answer = status(OK, "Success");
        answer.put("quoteID", quoteId);
        answer.put("responsePayload", new JSONObject().put("optionsList", options));
        return answer;
    }

    /**
     * WU_SND_MNY: with the PIN, sends the quoted transfer: debits the quote's gross amount (principal,
     * fee and tax) from the account, keeps the transfer for WU_STMNT and gives its MTCN; a payout to a bank names
     * the account (recipientAcc, "0" for other payouts).
     */
    private JSONObject remittanceSend(Request r) throws JSONException {
        JSONObject refused = refusal(r);
        if (refused != null) {
            return refused;
        }
        JSONObject customer = r.customer;
        JSONObject account = sourceAccount(r);
        JSONObject quote = remittanceQuotes.get(r.get("quoteID"));
        if (quote == null) {
            return status(NOT_FOUND, "The quote was not found or has expired. Please start again.");
        }
        double gross = quote.getDouble("gross");
        if (account.getDouble("balance") < gross) {
            return status(INSUFFICIENT_FUNDS, "Insufficient funds in account " + account.getString("accNum") + ".");
        }
        remittanceQuotes.remove(r.get("quoteID"));
        long ref = nextReference++;
        String mtcn = String.format(Locale.ROOT, "%010d", Math.abs(random.nextLong()) % 10000000000L);
        String receiver = (r.get("receiverFirstName") + " " + r.get("receiverLastName")).trim();
        move(customer, account, -gross, "Western Union to " + quote.getString("country") + ", MTCN " + mtcn, ref);
        // The summary: the receipt the app made on its confirmation, as it lists it back.
        listTransfer(customer, 0, quote.getDouble("principal"), ref, quote.getString("country"), receiver.isEmpty() ? quote.getString("country") : receiver,
                r.get("statementSummary"), mtcn);
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", " + currency() + " " + amountText(quote.getDouble("principal"))
                + " has been sent to " + (receiver.isEmpty() ? "" : receiver + " in ") + quote.getString("country")
                + (r.get("recipientAcc").matches("0?") ? "" : ", account " + r.get("recipientAcc")) + " (" + quote.getString("currency") + " "
                + amountText(quote.getDouble("payout")) + "). MTCN " + mtcn + ". Charges " + currency() + " "
                + amountText(gross - quote.getDouble("principal")) + ". New balance " + money(account) + ".");
        answer.put("mtcn", mtcn);
        answer.put("ref", String.valueOf(ref));
        return answer;
    }

    /** Keeps a transfer sent (trxType 0) or received (1) now for WU_STMNT, its amount in shillings (the app adds the currency). */
    private void listTransfer(JSONObject customer, int trxType, double amount, long ref, String destination, String senderName,
            String statementSummary, String mtcn) throws JSONException {
        JSONObject row = new JSONObject();
        row.put("trxType", trxType);
        row.put("amount", amountText(amount));
        row.put("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        row.put("trxkRef", String.valueOf(ref));
        row.put("destination", destination);
        row.put("senderName", senderName);
        row.put("statementSummary", statementSummary);
        row.put("mtcn", mtcn);
        list(customer, "wu").put(row);
    }

    /** Transfers found by WU_RECEIVE_MNY_VALIDATE by MTCN, for the WU_RECEIVE_MNY_CNFM that follows. */
    private final Map<String, JSONObject> remittanceReceipts = new HashMap<>();

    /**
     * WU_RECEIVE_MNY_VALIDATE: with the PIN, the transfer waiting (wu.expected) for the customer's own ID number
     * (receiverIDNumber) from the country picked (originatingCountryIsoCode), if the sender's name the form gives
     * (receiverFirstName, receiverLastName; n1 repeats a lone first name as the last) and the amount match; it
     * answers the sender's name, the amount and the MTCN the confirmation sends back.
     */
    private JSONObject remittanceReceiveCheck(Request r) throws JSONException {
        JSONObject refused = refusal(r);
        if (refused != null) {
            return refused;
        }
        String id = r.get("receiverIDNumber");
        if (!id.equals(r.customer.optString("idNumber"))) {
            return status(NOT_FOUND, "The ID number " + id + " is not the one we hold for you.");
        }
        JSONArray expected = data.getJSONObject("wu").optJSONArray("expected");
        JSONObject transfer = null;
        for (int i = 0; expected != null && i < expected.length(); i++) {
            JSONObject waiting = expected.getJSONObject(i);
            if (waiting.getString("receiverId").equals(id) && waiting.getString("country").equals(r.get("originatingCountryIsoCode"))
                    && !waiting.optBoolean("paid")) {
                transfer = waiting;
            }
        }
        if (transfer == null) {
            return status(NOT_FOUND, "No Western Union transfer from this country is waiting for ID number " + id + ".");
        }
        String first = r.get("receiverFirstName"), last = r.get("receiverLastName");
        String sender = last.equals(first) ? first : first + " " + last;
        if (!transfer.getString("sender").equalsIgnoreCase(sender)) {
            return status(NOT_FOUND, "The sender's name " + sender + " does not match the transfer waiting for you.");
        }
        if (Math.abs(transfer.getDouble("amount") - r.amount()) >= 0.005) {
            return status(NOT_FOUND, "The amount " + currency() + " " + amountText(r.amount()) + " does not match the transfer waiting for you.");
        }
        remittanceReceipts.put(transfer.getString("mtcn"), transfer);
        String[] names = transfer.getString("sender").split(" ", 2);
        JSONObject answer = status(OK, currency() + " " + amountText(transfer.getDouble("amount")) + " from " + transfer.getString("sender")
                + " is waiting for you. MTCN " + transfer.getString("mtcn") + ".");
        answer.put("responsePayload", new JSONObject().put("senderFirstName", names[0]).put("senderLastName", names.length > 1 ? names[1] : "")
                .put("mtcn", transfer.getString("mtcn")).put("amount", amountText(transfer.getDouble("amount"))).put("currency", currency()));
        return answer;
    }

    /**
     * WU_RECEIVE_MNY_CNFM: with the PIN, pays the transfer WU_RECEIVE_MNY_VALIDATE found (mtcn, the same amount)
     * into the account (userAcc), once, and keeps it for WU_STMNT as received (trxType 1).
     */
    private JSONObject remittanceReceive(Request r) throws JSONException {
        JSONObject refused = refusal(r);
        if (refused != null) {
            return refused;
        }
        JSONObject customer = r.customer;
        JSONObject account = sourceAccount(r);
        JSONObject transfer = remittanceReceipts.get(r.get("mtcn"));
        if (transfer == null || transfer.optBoolean("paid") || !transfer.getString("receiverId").equals(customer.optString("idNumber"))
                || Math.abs(transfer.getDouble("amount") - r.amount()) >= 0.005) {
            return status(NOT_FOUND, "The transfer was not found or has been paid. Please start again.");
        }
        remittanceReceipts.remove(r.get("mtcn"));
        transfer.put("paid", true);
        long ref = nextReference++;
        move(customer, account, transfer.getDouble("amount"), "Western Union from " + transfer.getString("sender") + ", MTCN " + transfer.getString("mtcn"), ref);
        // The summary: the receipt the app made on its confirmation (firstName, lastName, amounts), as it lists it back.
        listTransfer(customer, 1, transfer.getDouble("amount"), ref, transfer.getString("country"), transfer.getString("sender"),
                r.get("statementSummary"), transfer.getString("mtcn"));
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", " + currency() + " " + amountText(transfer.getDouble("amount"))
                + " from " + transfer.getString("sender") + " (MTCN " + transfer.getString("mtcn") + ") has been paid into account "
                + account.getString("accNum") + ". New balance " + money(account) + ".");
        answer.put("mtcn", transfer.getString("mtcn"));
        answer.put("ref", String.valueOf(ref));
        return answer;
    }

    /**
     * WU_TOKN: with the PIN, the sign-in to the remittance partner's hosted page: a token (HS256 JWT) naming the
     * customer and the account she pays from, signed with a key made for it, both sealed, and the page's address
     * on this server ("message" carries what the app shows, "status_desc" its status text).
     */
    private JSONObject remittanceToken(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject account = sourceAccount(r);
        if (customer == null || account == null) {
            return status(NOT_FOUND, "The account was not found.").put("status_desc", "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.").put("status_desc", "Incorrect PIN. Please try again.");
        }
        long now = System.currentTimeMillis() / 1000;
        java.util.Base64.Encoder base64 = java.util.Base64.getUrlEncoder().withoutPadding();
        String body = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(new JSONObject().put("sub", customer.getString("msisdn")).put("name", customer.getString("name"))
                .put("account", account.getString("accNum")).put("iat", now).put("exp", now + 600).toString().getBytes(StandardCharsets.UTF_8));
        String key = randomText(32);
        String token;
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            token = body + "." + base64.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        JSONObject answer = status(OK, "Western Union for " + customer.getString("name") + ", paying from " + account.getString("accNum"));
        answer.put("status_desc", "Success");
        answer.put("jwt_key", r.seal(key));
        answer.put("jwt_token", r.seal(token));
        answer.put("wu_token_url", System.getProperty("bank.server", "") + data.getJSONObject("wu").getString("hostedPage"));
        return answer;
    }

    private JSONObject deals(Request r) throws JSONException {
        JSONObject entry = data.getJSONObject("content").getJSONObject("FTCHDEALS");
        JSONArray all = entry.getJSONArray("items");
        String search = r.get("search").toLowerCase(Locale.ROOT);
        double lat = parse(r.get("lat")), lng = parse(r.get("lng"));
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject deal = new JSONObject(all.getJSONObject(i).toString());
            if (!search.isEmpty() && !deal.toString().toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            double dLat = deal.getDouble("lat") - lat;
            double dLng = (deal.getDouble("lng") - lng) * Math.cos(Math.toRadians(lat));
            deal.put("6", String.format(Locale.ROOT, "%.1f", Math.hypot(dLat, dLng) * 111.32));
            found.add(deal);
        }
        if (found.isEmpty()) {
            JSONObject none = status(NOT_FOUND, "No deals were found" + (search.isEmpty() ? "." : " for " + r.get("search") + "."));
            none.put("status_desc", none.getString("message"));
            return none;
        }
        found.sort((a, b) -> Double.compare(parse(a.optString("6")), parse(b.optString("6"))));
        JSONArray items = new JSONArray();
        java.util.Set<String> vendors = new java.util.LinkedHashSet<>();
        java.util.Set<String> categories = new java.util.LinkedHashSet<>();
        double low = Double.MAX_VALUE, high = 0;
        for (JSONObject deal : found) {
            items.put(deal);
            vendors.add(deal.getString("2"));
            categories.add(deal.getString("5"));
            low = Math.min(low, deal.getDouble("price"));
            high = Math.max(high, deal.getDouble("price"));
        }
        JSONObject answer = status(OK, items.length() + " deals");
        answer.put("status_desc", answer.getString("message"));
        answer.put("data", items.toString());
        answer.put("vendors", new JSONArray(vendors).toString());
        answer.put("categories", new JSONArray(categories).toString());
        answer.put("pricerange", price(low) + "-" + price(high));
        return answer;
    }

    // ---- transfer recipients, bank lists, PesaLink, standing orders ----

    /** The list (FTFETCHUSERREC) each saved-recipient kind belongs to: SWIFT, EFT-like or the rest. */
    private static String recipientList(String code) {
        if (code.startsWith("SWIFT") || code.endsWith("SWFT")) {
            return "SWFT";
        }
        if (code.startsWith("PLNKA2") || code.startsWith("MB2BB") || code.endsWith("EFT")) {
            return "EFT";
        }
        return "";
    }

    /** A transfer to a saved recipient names it by its id: the account saved under that id, else the value itself. */
    private static String savedRecipientAccount(JSONObject customer, String payee) throws JSONException {
        JSONArray saved = customer.optJSONArray("recipients");
        for (int i = 0; saved != null && i < saved.length(); i++) {
            if (String.valueOf(saved.getJSONObject(i).getLong("id")).equals(payee)) {
                return saved.getJSONObject(i).getString("acc");
            }
        }
        return payee;
    }

    private void storeRecipient(JSONObject customer, String code, String details, String account) throws JSONException {
        JSONArray saved = list(customer, "recipients");
        String name = details.isEmpty() ? code : details;
        for (int i = 0; i < saved.length(); i++) {
            JSONObject known = saved.getJSONObject(i);
            if (known.getString("acc").equals(account) && known.getString("name").equals(name)) {
                return;
            }
        }
        JSONObject entry = new JSONObject();
        entry.put("id", nextReference++);
        entry.put("name", name);
        entry.put("acc", account);
        saved.put(entry);
    }

    /**
     * FTFETCHUSERREC (EFT, SWFT): the customer's saved recipients of that list; message says
     * whether the customer is registered for PesaLink ("1") or not ("0").
     */
    private JSONObject savedRecipients(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        String list = r.code.substring("FTFETCHUSERREC".length());
        JSONArray rows = new JSONArray();
        JSONArray saved = customer.optJSONArray("recipients");
        for (int i = 0; saved != null && i < saved.length(); i++) {
            JSONObject entry = saved.getJSONObject(i);
            if (recipientList(entry.getString("name").split("\\*")[0]).equals(list)) {
                rows.put(entry);
            }
        }
        JSONObject answer = status(OK, customer.optBoolean("pesalink") ? "1" : "0");
        answer.put("userrec", rows);
        return answer;
    }

    /** FTDELUSERREC (EFT, SWFT): removes the saved recipient whose id the request names. */
    private JSONObject deleteRecipient(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        JSONArray saved = customer.optJSONArray("recipients");
        for (int i = 0; saved != null && i < saved.length(); i++) {
            JSONObject entry = saved.getJSONObject(i);
            String id = String.valueOf(entry.getLong("id"));
            if (id.equals(r.get("recipientAcc")) || id.equals(r.get("extra"))) {
                saved.remove(i);
                return status(OK, "The recipient " + entry.getString("name").replaceAll("^[^*]*\\*", "").split("\\*")[0]
                        + " has been removed.");
            }
        }
        return status(NOT_FOUND, "The recipient was not found.");
    }

    /** PLNKREG / PLNKDLNK: links the customer's phone number to PesaLink, or unlinks it. */
    private JSONObject pesalinkRegistration(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        boolean link = r.code.equals("PLNKREG");
        customer.put("pesalink", link);
        return status(OK, "Dear " + firstName(customer) + ", your number " + customer.getString("msisdn")
                + (link ? " is now registered for PesaLink." : " is no longer registered for PesaLink."));
    }

    /**
     * SEARCH, handler Markets (fetchMarkets): the banks a transfer can go to. searchtype MPESALIST
     * lists the banks of the country in search2 (the local list), INTERNATIONALLIST the SWIFT banks
     * of that country, INTERMEDIARY the correspondent banks for that country code.
     */
    private JSONObject banks(Request r) throws JSONException {
        String type = r.get("searchtype");
        String country = r.get("search2");
        String text = r.get("search").toLowerCase(Locale.ROOT);
        JSONArray all = data.getJSONArray("banks");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject bank = all.getJSONObject(i);
            boolean listed = type.equals("INTERMEDIARY") ? bank.optBoolean("intermediary")
                    : type.equals("INTERNATIONALLIST") ? bank.optBoolean("swift") : bank.optBoolean("local");
            if (!listed || (!country.isEmpty() && !bank.getString("countrycode").equalsIgnoreCase(country))) {
                continue;
            }
            if (!text.isEmpty() && !bank.getString("bank").toLowerCase(Locale.ROOT).contains(text)) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (String key : new String[] {"bank", "bankcode", "code", "country", "countrycode"}) {
                row.put(key, bank.getString(key));
            }
            row.put("relation", bank.getInt("relation"));
            rows.put(row);
        }
        JSONObject answer = status(OK, rows.length() + " banks");
        answer.put("bcodes", rows);
        return answer;
    }

    /**
     * MKSSO: a monthly standing order of the amount on the given day of the month (valuedate) for
     * the given number of months (duration), from M-PESA (amountsrc 2) or the wallet (1), of the kind
     * chosen (extra: 1 M-PESA to the wallet, 2 M-PESA to target savings, 3 the wallet to target savings).
     */
    private JSONObject standingOrder(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        double amount = r.amount();
        int day = (int) parse(r.get("valuedate"));
        int months = (int) parse(r.get("duration"));
        if (amount <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        if (day < 1 || day > 31) {
            return status(NOT_FOUND, "The day of the month must be from 1 to 31.");
        }
        if (months < 1) {
            return status(NOT_FOUND, "Please choose how many months the standing order runs.");
        }
        JSONArray orders = list(customer, "standingOrders");
        long ref = nextReference++;
        JSONObject order = new JSONObject();
        order.put("ref", ref);
        order.put("amount", amount);
        order.put("day", day);
        order.put("months", months);
        order.put("source", r.get("amountsrc").equals("2") ? "M-PESA" : "wallet");
        order.put("kind", (int) parse(r.get("extra")));
        orders.put(order);
        return status(OK, "Dear " + firstName(customer) + ", your standing order of " + currency() + " " + amountText(amount)
                + " on day " + day + " of every month for " + months + " months has been set up. Reference " + ref + ".");
    }

    /**
     * MKTSTSO: stops the customer's standing orders of the kind chosen (extra, as MKSSO records it);
     * only with the PIN.
     */
    private JSONObject stopStandingOrders(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        int kind = (int) parse(r.get("extra"));
        JSONArray orders = list(customer, "standingOrders");
        int stopped = 0;
        for (int i = orders.length() - 1; i >= 0; i--) {
            if (orders.getJSONObject(i).optInt("kind") == kind) {
                orders.remove(i);
                stopped++;
            }
        }
        if (stopped == 0) {
            return status(NOT_FOUND, "Dear " + firstName(customer) + ", you have no standing order of this kind to stop.");
        }
        return status(OK, "Dear " + firstName(customer) + ", " + stopped + " standing order" + (stopped == 1 ? " has" : "s have")
                + " been stopped.");
    }

    // ---- tariffs ----

    /**
     * INVST Tariffs: the bank's charges of one category of the guide (TYPE; 0 is the whole guide),
     * those whose service matches the search text only.
     */
    private JSONObject tariffs(Request r) throws JSONException {
        JSONArray all = data.getJSONArray("tariffs");
        int type = (int) parse(r.get("TYPE"));
        String search = r.get("search").toLowerCase(Locale.ROOT);
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject tariff = all.getJSONObject(i);
            if (type != 0 && tariff.getInt("type") != type) {
                continue;
            }
            if (!search.isEmpty() && !tariff.getString("service").toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            found.put(new JSONObject().put("service", tariff.getString("service")).put("charge", tariff.getString("charge")));
        }
        JSONObject answer = new JSONObject();
        answer.put("STATUS", found.length() > 0 ? OK : NOT_FOUND);
        answer.put("STATUS_MESSAGE", found.length() > 0 ? found.length() + " charges" : "No charges match your search.");
        answer.put("DATA", found);
        return answer;
    }

    // ---- check-off (salary deduction) loans ----

    /**
     * FTCHSWMLN: the check-off loan products the customer's employer scheme offers, each with its
     * options (borrow 54, top up 97, refinance 3: the documents and form fields each needs, with the fields the
     * product adds, such as a branch to pick, and the terms it offers) and the customer's limits, with the
     * customer's applications and loans (as JSON text).
     */
    private JSONObject checkOffProducts(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject checkOff = customer.optJSONObject("checkOff");
        if (checkOff == null) {
            return status(NOT_FOUND, "Your employer is not part of a check-off loan scheme.");
        }
        JSONObject bank = data.getJSONObject("checkOff");
        JSONArray products = new JSONArray();
        for (int i = 0; i < bank.getJSONArray("products").length(); i++) {
            JSONObject product = bank.getJSONArray("products").getJSONObject(i);
            double borrowed = 0;
            for (int j = 0; j < checkOff.getJSONArray("loans").length(); j++) {
                JSONObject loan = checkOff.getJSONArray("loans").getJSONObject(j);
                if (loan.getString("productId").equals(product.getString("productId"))) {
                    borrowed += loan.getDouble("balance");
                }
            }
            // The limit is the share of the salary the scheme lends, less what is still owed.
            double limit = Math.max(0, checkOff.getDouble("salary") * product.getDouble("salaryMultiple") - borrowed);
            JSONObject productLimit = new JSONObject().put("scheme", checkOff.getString("scheme"))
                    .put("limit", String.valueOf((long) limit)).put("maxLimit", product.getString("maxLimit"))
                    .put("minLimit", product.getString("minLimit"));
            // Each option's form fields carry the terms the product offers (field "term", whose data the amount screen's
            // term picker lists as name and value in months).
            JSONArray terms = new JSONArray();
            for (int j = 0; j < product.getJSONArray("terms").length(); j++) {
                int months = product.getJSONArray("terms").getInt(j);
                terms.put(new JSONObject().put("name", months + " Months").put("value", String.valueOf(months)));
            }
            JSONArray options = new JSONArray(bank.getJSONArray("options").toString());
            for (int j = 0; j < options.length(); j++) {
                JSONArray fields = checkOffFields(options.getJSONObject(j), product);
                options.getJSONObject(j).put("fields", fields);
                fields.put(new JSONObject().put("inputType", "text").put("fieldName", "term").put("fieldLabel", "Loan Term")
                        .put("optional", false).put("type", 1).put("order", fields.length() + 1).put("data", terms.toString()));
            }
            products.put(new JSONObject().put("productId", product.getString("productId"))
                    .put("productName", product.getString("productName"))
                    .put("productDescription", product.getString("productDescription"))
                    .put("options", options.toString())
                    .put("productLimit", productLimit.toString()));
        }
        JSONObject summary = new JSONObject().put("customerProducts", products)
                .put("applications", checkOff.getJSONArray("applications").toString())
                .put("loans", checkOff.getJSONArray("loans").toString());
        JSONObject answer = status(OK, products.length() + " products");
        answer.put("loanSummary", summary);
        return answer;
    }

    /**
     * CLS (the loans page's CHECK-OFF LOANS): the customer's running check-off loan ("customerLoansInfo": amount,
     * dates, rate, monthly repayment, balance) and the top-up the scheme still lends on it (status "1" offers it);
     * CLREQINF (its TOP UP LOAN): the quote for topping it up by the amount ("topupInfo"); CLREQ (the top-up's
     * SUBMIT, for the purpose chosen): the request, which joins the applications waiting for the payslip that the
     * app then uploads (CLIMUPLD) under the reference it answers ("transactionReference").
     */
    private JSONObject checkOffStatus(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject checkOff = customer.optJSONObject("checkOff");
        if (checkOff == null) {
            return status(NOT_FOUND, "Your employer is not part of a check-off loan scheme.");
        }
        if (checkOff.getJSONArray("loans").length() == 0) {
            return status(NOT_FOUND, "You have no check-off loan yet.");
        }
        JSONObject loan = checkOff.getJSONArray("loans").getJSONObject(0);
        JSONObject product = null;
        for (int i = 0; i < data.getJSONObject("checkOff").getJSONArray("products").length(); i++) {
            JSONObject candidate = data.getJSONObject("checkOff").getJSONArray("products").getJSONObject(i);
            if (candidate.getString("productId").equals(loan.getString("productId"))) {
                product = candidate;
            }
        }
        // As FTCHSWMLN's limit: the share of the salary the scheme lends, less what is still owed.
        double topUp = Math.max(0, checkOff.getDouble("salary") * product.getDouble("salaryMultiple") - loan.getDouble("balance"));
        JSONObject info = new JSONObject().put("productName", product.getString("productName"))
                .put("scheme", checkOff.getString("scheme")).put("interestRate", amountText(product.getDouble("rate")))
                .put("principalAmount", amountText(loan.getDouble("principalAmount"))).put("openDate", loan.getString("issueDate"))
                .put("maturityDate", loan.getString("maturityDate")).put("repaymentAmount", amountText(loan.getDouble("repayment")))
                .put("outstandingAmount", amountText(loan.getDouble("balance"))).put("topUpAmount", String.valueOf((long) topUp))
                .put("loanApplicationStatus", topUp > 0 ? "1" : "0");
        if (!r.code.equals("CLS")) {
            // The top-up quote: the amount joins the balance as a new loan over the product's term.
            double amount = r.amount();
            if (amount <= 0 || amount > topUp) {
                return status(INSUFFICIENT_FUNDS, "You can top up your loan by up to " + currency() + " " + amountText(topUp) + ".");
            }
            if (r.code.equals("CLREQ")) {
                String reference = "SW" + (nextReference++);
                checkOff.getJSONArray("applications").put(new JSONObject().put("productId", product.getString("productId"))
                        .put("amount", (long) amount).put("referenceNo", reference).put("purpose", r.get("purpose"))
                        .put("option", "97").put("status", "PENDING_DOCUMENTS"));
                return status(OK, "Dear " + firstName(customer) + ", your request to top up your " + product.getString("productName")
                        + " by " + currency() + " " + amountText(amount) + " has been received. Reference " + reference + ".")
                        .put("transactionReference", reference);
            }
            double newLoan = loan.getDouble("balance") + amount;
            double rate = product.getDouble("rate") / 1200;
            int term = product.getInt("term");
            double instalment = newLoan * rate / (1 - Math.pow(1 + rate, -term));
            JSONObject quote = new JSONObject().put("termLimit", String.valueOf(term)).put("newLoan", amountText(newLoan))
                    .put("installmentAmount", amountText(instalment)).put("takeHomeAmount", amountText(amount));
            return status(OK, "Top up quote").put("topupInfo", quote);
        }
        // The applications as the loans page reads them: the status as an object whose code is 1 while the
        // application waits (every one here does), and its note (loanApplicationStatusCq).
        JSONArray applications = new JSONArray();
        for (int i = 0; i < checkOff.getJSONArray("applications").length(); i++) {
            JSONObject application = checkOff.getJSONArray("applications").getJSONObject(i);
            String state = application.getString("status");
            applications.put(new JSONObject().put("referenceNo", application.getString("referenceNo"))
                    .put("status", new JSONObject().put("code", 1).put("name", state))
                    .put("loanApplicationStatusCq", "Your " + checkOffProduct(application.getString("productId")).getString("productName")
                            + " application of " + currency() + " " + amountText(application.getDouble("amount")) + " ("
                            + application.getString("referenceNo") + ") is " + state.replace('_', ' ').toLowerCase(Locale.ROOT) + "."));
        }
        JSONObject answer = status(OK, "Loan " + loan.getString("reference"));
        answer.put("checkOff", new JSONObject().put("customerLoansInfo", info).put("loanApplications", applications));
        return answer;
    }

    /**
     * What the scheme still lends the customer on the product (as FTCHSWMLN's limit, within the product's
     * maximum) and what is still owed on it.
     */
    private double[] checkOffLimit(JSONObject checkOff, JSONObject product) throws JSONException {
        double borrowed = 0;
        for (int j = 0; j < checkOff.getJSONArray("loans").length(); j++) {
            JSONObject loan = checkOff.getJSONArray("loans").getJSONObject(j);
            if (loan.getString("productId").equals(product.getString("productId"))) {
                borrowed += loan.getDouble("balance");
            }
        }
        double limit = Math.min(parse(product.getString("maxLimit")),
                Math.max(0, checkOff.getDouble("salary") * product.getDouble("salaryMultiple") - borrowed));
        return new double[] {limit, borrowed};
    }

    /** The check-off product named by its id, or by its name without spaces in upper case; null when none. */
    private JSONObject checkOffProduct(String idOrName) throws JSONException {
        JSONArray products = data.getJSONObject("checkOff").getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (product.getString("productId").equals(idOrName)
                    || product.getString("productName").replace(" ", "").toUpperCase(Locale.ROOT).equals(idOrName)) {
                return product;
            }
        }
        return null;
    }

    /** The check-off option (borrow 54, top up 97, refinance 3) with the id; null when none. */
    private JSONObject checkOffOption(String id) throws JSONException {
        JSONArray options = data.getJSONObject("checkOff").getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            if (options.getJSONObject(i).getString("id").equals(id)) {
                return options.getJSONObject(i);
            }
        }
        return null;
    }

    /** The form fields of an option on the product: the option's own, then those the product adds (its branch). */
    private static JSONArray checkOffFields(JSONObject option, JSONObject product) throws JSONException {
        JSONArray fields = new JSONArray(option.getJSONArray("fields").toString());
        for (int i = 0; product.has("fields") && i < product.getJSONArray("fields").length(); i++) {
            fields.put(product.getJSONArray("fields").get(i));
        }
        return fields;
    }

    /**
     * CALCCUSTLNRT (the amount screen of a check-off borrow): the loan summary for the amount over the
     * period ("12M", at most the product's term) at the product's rate, with the processing fee; a
     * new loan ("minorServiceVersion" NEW) takes the whole amount home, a top-up or refinance less what
     * is still owed.
     */
    private JSONObject checkOffQuote(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject checkOff = customer.optJSONObject("checkOff");
        JSONObject product = checkOffProduct(r.get("serviceSubCategory"));
        if (checkOff == null || product == null) {
            return status(NOT_FOUND, "Your employer's scheme does not offer this loan.");
        }
        double[] limit = checkOffLimit(checkOff, product);
        double amount = r.amount();
        if (amount < parse(product.getString("minLimit")) || amount > limit[0]) {
            return status(INSUFFICIENT_FUNDS, "You can borrow between " + currency() + " " + amountText(parse(product.getString("minLimit")))
                    + " and " + currency() + " " + amountText(limit[0]) + ".");
        }
        int months = (int) parse(r.get("period").replace("M", ""));
        if (months < 1 || months > product.getInt("term")) {
            return status(NOT_FOUND, "The loan period is 1 to " + product.getInt("term") + " months.");
        }
        double rate = product.getDouble("rate") / 1200;
        double instalment = Math.round(amount * rate / (1 - Math.pow(1 + rate, -months)) * 100) / 100.0;
        double total = instalment * months;
        double fee = Math.round(amount * product.getDouble("fee")) / 100.0;
        double existing = r.get("minorServiceVersion").equals("NEW") ? 0 : limit[1];
        java.time.LocalDate today = java.time.LocalDate.now();
        JSONObject summary = new JSONObject().put("transactionCurrency", currency()).put("customerId", customer.optString("idNumber"))
                .put("loanAmount", amountText(amount)).put("loanTerm", months + "M").put("loanInstallments", String.valueOf(months))
                .put("loanInterestRate", amountText(product.getDouble("rate"))).put("loanInterestAmount", amountText(total - amount))
                .put("loanInstallmentAmount", amountText(instalment)).put("loanTotalRepaymentAmount", amountText(total))
                .put("loanCharges", amountText(fee)).put("loanNextDueDate", today.plusMonths(1).toString())
                .put("loanLastDueDate", today.plusMonths(months).toString()).put("existingLoanBalance", amountText(existing))
                .put("totalTakeHomeLoanAmount", amountText(amount - existing - fee));
        return status(OK, "Loan summary").put("loanSummary", summary);
    }

    /**
     * SWMLNAPP (the check-off application form): the application for the amount under the product and
     * option, with the form's values (additionalDetails) filled in as the option asks; it joins the
     * customer's applications, waiting for the option's documents when it has any.
     */
    private JSONObject checkOffApplication(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject checkOff = customer.optJSONObject("checkOff");
        JSONObject product = checkOffProduct(r.get("productId"));
        JSONObject option = checkOffOption(r.get("productOptionId"));
        if (checkOff == null || product == null || option == null) {
            return status(NOT_FOUND, "Your employer's scheme does not offer this loan.");
        }
        double amount = r.amount();
        if (amount <= 0 || amount > checkOffLimit(checkOff, product)[0]) {
            return status(INSUFFICIENT_FUNDS, "You can borrow up to " + currency() + " " + amountText(checkOffLimit(checkOff, product)[0]) + ".");
        }
        JSONArray details = new JSONArray(r.get("additionalDetails").isEmpty() ? "[]" : r.get("additionalDetails"));
        JSONArray fields = checkOffFields(option, product);
        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            boolean given = false;
            for (int j = 0; j < details.length(); j++) {
                given |= details.getJSONObject(j).optString("fieldName").equals(field.getString("fieldName"))
                        && !details.getJSONObject(j).optString("value").isEmpty();
            }
            if (!given && !field.optBoolean("optional")) {
                return status(NOT_FOUND, "Please give your " + field.getString("fieldLabel") + ".");
            }
        }
        List<String> documents = new ArrayList<>();
        for (int i = 0; i < option.getJSONArray("documents").length(); i++) {
            documents.add(option.getJSONArray("documents").getJSONObject(i).getString("attachmentType"));
        }
        String reference = "SW" + (nextReference++);
        checkOff.getJSONArray("applications").put(new JSONObject().put("productId", product.getString("productId"))
                .put("amount", (long) amount).put("referenceNo", reference).put("option", option.getString("id"))
                .put("status", documents.isEmpty() ? "PENDING_APPROVAL" : "PENDING_DOCUMENTS"));
        return status(OK, "Dear " + firstName(customer) + ", your " + product.getString("productName") + " application for "
                + currency() + " " + amountText(amount) + " has been received. Reference " + reference + "."
                + (documents.isEmpty() ? "" : " Please upload your " + String.join(" and ", documents) + "."));
    }

    /**
     * SWMLN_UPLD_DOC (SUBMIT on an application's supporting documents, one request a document): the document
     * (documentTypeCode) joins the application (loanReference); once it holds every document its option asks
     * for, the application moves on from PENDING_DOCUMENTS to PENDING_APPROVAL.
     */
    private JSONObject checkOffUpload(Request r) throws JSONException {
        JSONObject checkOff = r.customer == null ? null : r.customer.optJSONObject("checkOff");
        JSONObject application = null;
        for (int i = 0; checkOff != null && i < checkOff.getJSONArray("applications").length(); i++) {
            if (checkOff.getJSONArray("applications").getJSONObject(i).getString("referenceNo").equals(r.get("loanReference"))) {
                application = checkOff.getJSONArray("applications").getJSONObject(i);
            }
        }
        if (application == null) {
            return status(NOT_FOUND, "The application was not found.");
        }
        application.accumulate("uploaded", r.get("documentTypeCode"));
        boolean complete = true;
        JSONArray documents = checkOffOption(application.getString("option")).getJSONArray("documents");
        for (int i = 0; i < documents.length(); i++) {
            complete &= application.get("uploaded").toString().contains(documents.getJSONObject(i).getString("attachmentTypeCode"));
        }
        if (complete && application.getString("status").equals("PENDING_DOCUMENTS")) {
            application.put("status", "PENDING_APPROVAL");
        }
        return status(OK, "Your " + r.get("description") + " for application " + application.getString("referenceNo") + " was received.");
    }

    /**
     * FTCHSWMLNPDFFRM (DOWNLOAD FORM on a check-off product): the application form is ready for the customer's
     * scheme; the app then downloads it (CHECK_OFF_APP_FORM.pdf, {@link #checkOffFormDocument()}).
     */
    private JSONObject checkOffForm(Request r) throws JSONException {
        JSONObject checkOff = r.customer == null ? null : r.customer.optJSONObject("checkOff");
        if (checkOff == null) {
            return status(NOT_FOUND, "Your employer is not part of a check-off loan scheme.");
        }
        return status(OK, "The " + checkOff.getString("scheme") + " check-off loan application form is ready.");
    }

    /**
     * The check-off loan application form (a one-page PDF): for each product the bank offers, its terms and the
     * fields and documents its borrow option asks for, as lines to fill in.
     */
    synchronized String checkOffFormDocument() throws JSONException {
        List<String> lines = new ArrayList<>();
        lines.add(data.getJSONObject("bank").getString("name") + " - Check-off loan application form");
        lines.add("Name: ______________________  ID number: ____________  Employer: ______________________");
        JSONArray products = data.getJSONObject("checkOff").getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            lines.add("");
            lines.add(product.getString("productName") + ": " + product.getString("productDescription"));
            lines.add("  " + amountText(product.getDouble("rate")) + "% a year, up to " + product.getInt("term") + " months, "
                    + currency() + " " + product.getString("minLimit") + " to " + product.getString("maxLimit"));
            lines.add("  Amount: ____________  Term (months): ______");
            JSONArray fields = checkOffFields(checkOffOption("54"), product);
            for (int j = 0; j < fields.length(); j++) {
                lines.add("  " + fields.getJSONObject(j).getString("fieldLabel") + ": ______________________");
            }
            JSONArray documents = checkOffOption("54").getJSONArray("documents");
            for (int j = 0; j < documents.length(); j++) {
                lines.add("  Attach: " + documents.getJSONObject(j).getString("attachmentType"));
            }
        }
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL");
        for (String line : lines) {
            text.append(" (").append(line).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString();
    }

    // ---- business (MSME) loans ----

    /** The customer's business-loan profile (data file "msme"), or null when the customer has none. */
    private static JSONObject msme(JSONObject customer) {
        return customer.optJSONObject("msme");
    }

    /** What the customer may still borrow: the limit less what is owed and what is applied for. */
    private static double msmeAvailable(JSONObject msme) throws JSONException {
        double used = 0;
        JSONArray loans = msme.getJSONArray("loans");
        for (int i = 0; i < loans.length(); i++) {
            used += loans.getJSONObject(i).getDouble("outstanding");
        }
        JSONArray applications = msme.getJSONArray("applications");
        for (int i = 0; i < applications.length(); i++) {
            used += applications.getJSONObject(i).getDouble("amount");
        }
        return Math.max(0, msme.getDouble("limit") - used);
    }

    private JSONObject msmeProduct(String code) throws JSONException {
        JSONArray products = data.getJSONObject("msme").getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("code").equals(code)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * MSME_FTCHLOANSTATUS: the customer's limit, active loans and applications, with the products
     * and repayment periods the request form offers. A customer who has not opted in is refused.
     */
    private JSONObject msmeStatus(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject msme = msme(customer);
        if (msme == null || !msme.optBoolean("optedIn")) {
            return status(NOT_FOUND, "You have not opted in to MSME business loans.");
        }
        JSONObject answer = status(OK, "Success");
        JSONObject payload = new JSONObject();
        double owed = 0;
        JSONArray loans = new JSONArray();
        java.time.LocalDate today = java.time.LocalDate.now();
        for (int i = 0; i < msme.getJSONArray("loans").length(); i++) {
            JSONObject loan = msme.getJSONArray("loans").getJSONObject(i);
            JSONObject product = msmeProduct(loan.getString("product"));
            owed += loan.getDouble("outstanding");
            JSONObject detail = new JSONObject();
            detail.put("loanReference", loan.getString("reference"));
            detail.put("customerID", customer.getString("idNumber"));
            detail.put("categoryCode", loan.getString("product"));
            detail.put("categoryDescription", product != null ? product.getString("name") : loan.getString("product"));
            detail.put("interestRate", product != null ? String.valueOf(product.getDouble("rate")) : "");
            detail.put("valueDate", loan.getString("valueDate"));
            detail.put("maturityDate", loan.getString("maturityDate"));
            detail.put("numberOfDueDays", String.valueOf(Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(
                    java.time.LocalDate.parse(loan.getString("maturityDate")), today))));
            detail.put("totalOutstandingAmount", amountText(loan.getDouble("outstanding")));
            loans.put(detail);
        }
        JSONObject limit = new JSONObject();
        limit.put("custName", customer.getString("name"));
        limit.put("productName", "MSME Business Loan");
        limit.put("productCategory", 1);
        limit.put("limitCountry", "KE");
        limit.put("limitCurrency", currency());
        limit.put("availableLimit", (int) msmeAvailable(msme));
        limit.put("totalOutstandingAmount", (int) Math.round(owed));
        payload.put("limitDetails", new JSONArray().put(limit));
        payload.put("loanDetails", loans);
        JSONArray statuses = new JSONArray();
        for (int i = 0; i < msme.getJSONArray("applications").length(); i++) {
            JSONObject application = msme.getJSONArray("applications").getJSONObject(i);
            JSONObject product = msmeProduct(application.getString("product"));
            JSONObject item = new JSONObject();
            item.put("loanReference", application.getString("reference"));
            item.put("productCategory", application.getString("product"));
            item.put("productCategoryDesc", product != null ? product.getString("name") : application.getString("product"));
            item.put("loanAmount", amountText(application.getDouble("amount")));
            item.put("loanTerm", application.getString("months") + " Months");
            item.put("loanStatus", application.getString("status"));
            item.put("loanStatusComment", application.getString("status").equals("PENDING_DOCUMENTS")
                    ? "Upload the supporting documents" : "Under review");
            item.put("attachmentStatus", application.getString("status").equals("PENDING_DOCUMENTS") ? "0" : "1");
            statuses.put(item);
        }
        payload.put("statusDetails", statuses);
        answer.put("responsePayload", payload);
        JSONArray products = new JSONArray();
        for (int i = 0; i < data.getJSONObject("msme").getJSONArray("products").length(); i++) {
            JSONObject product = data.getJSONObject("msme").getJSONArray("products").getJSONObject(i);
            products.put(new JSONObject().put("code", product.getString("code")).put("name", product.getString("name"))
                    .put("tenor", product.getString("tenor")));
        }
        answer.put("loan_products", products);
        answer.put("loan_periods", data.getJSONObject("msme").getJSONArray("periods"));
        return answer;
    }

    /** MSME_OPTIN: the customer joins business loans with the bank's starting limit (701: already in). */
    private JSONObject msmeOptIn(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject msme = msme(customer);
        if (msme != null && msme.optBoolean("optedIn")) {
            return status(701, "You are already opted in to MSME business loans.");
        }
        if (msme == null) {
            msme = new JSONObject().put("loans", new JSONArray()).put("applications", new JSONArray());
            customer.put("msme", msme);
        }
        msme.put("optedIn", true);
        msme.put("limit", data.getJSONObject("msme").getDouble("startingLimit"));
        return status(OK, "Dear " + firstName(customer) + ", you have opted in to MSME business loans. Your limit is "
                + currency() + " " + amountText(msmeAvailable(msme)) + ".");
    }

    /** MSME_OPTOUT: the customer leaves business loans, unless a loan is still owed. */
    private JSONObject msmeOptOut(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject msme = msme(customer);
        if (msme == null || !msme.optBoolean("optedIn")) {
            return status(NOT_FOUND, "You have not opted in to MSME business loans.");
        }
        if (msme.getJSONArray("loans").length() > 0) {
            return status(INSUFFICIENT_FUNDS, "Repay your business loans before you opt out.");
        }
        msme.put("optedIn", false);
        msme.put("applications", new JSONArray());
        return status(OK, "Dear " + firstName(customer) + ", you have opted out of MSME business loans.");
    }

    /**
     * MSME_LOANREQUEST: the loans listed in extra ("code*amount*months", entries joined by ^)
     * become applications waiting for their documents, within the available limit.
     */
    private JSONObject msmeRequest(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject msme = msme(customer);
        if (msme == null || !msme.optBoolean("optedIn")) {
            return status(NOT_FOUND, "You have not opted in to MSME business loans.");
        }
        JSONArray requested = new JSONArray();
        double total = 0;
        for (String entry : r.get("extra").split("\\^")) {
            String[] parts = entry.split("\\*");
            JSONObject product = parts.length == 3 ? msmeProduct(parts[0]) : null;
            double amount = parts.length == 3 ? parse(parts[1]) : 0;
            if (product == null || amount <= 0 || parse(parts[2]) <= 0) {
                return status(NOT_FOUND, "The loan request is not valid.");
            }
            if (parse(parts[2]) > parse(product.getString("tenor"))) {
                return status(NOT_FOUND, product.getString("name") + " loans run for at most " + product.getString("tenor") + " months.");
            }
            total += amount;
            requested.put(new JSONObject().put("product", parts[0]).put("amount", amount).put("months", parts[2]));
        }
        double available = msmeAvailable(msme);
        if (total > available) {
            return status(INSUFFICIENT_FUNDS, "You can borrow up to " + currency() + " " + amountText(available) + ".");
        }
        StringBuilder references = new StringBuilder();
        for (int i = 0; i < requested.length(); i++) {
            String reference = "ML" + nextReference++;
            JSONObject application = requested.getJSONObject(i);
            application.put("reference", reference);
            application.put("status", "PENDING_DOCUMENTS");
            msme.getJSONArray("applications").put(application);
            references.append(i == 0 ? "" : ", ").append(reference);
        }
        return status(OK, "Dear " + firstName(customer) + ", your request for " + requested.length() + " loan(s) of "
                + currency() + " " + amountText(total) + " has been received. Upload the documents for " + references + ".");
    }

    /** MSME_LOANREPAY: pays the amount from the account into the business loan that matures first. */
    private JSONObject msmeRepay(Request r) throws JSONException {
        JSONObject refused = refusal(r);
        if (refused != null) {
            return refused;
        }
        JSONObject customer = r.customer;
        JSONObject account = sourceAccount(r);
        JSONObject msme = msme(customer);
        JSONArray loans = msme == null ? new JSONArray() : msme.getJSONArray("loans");
        JSONObject loan = null;
        for (int i = 0; i < loans.length(); i++) {
            if (loan == null || loans.getJSONObject(i).getString("maturityDate").compareTo(loan.getString("maturityDate")) < 0) {
                loan = loans.getJSONObject(i);
            }
        }
        if (loan == null) {
            return status(NOT_FOUND, "You have no business loan to repay.");
        }
        double amount = Math.min(r.amount(), loan.getDouble("outstanding"));
        if (amount <= 0) {
            return status(NOT_FOUND, "Please enter a valid amount.");
        }
        if (account.getDouble("balance") < amount) {
            return status(INSUFFICIENT_FUNDS, "Insufficient funds in " + account.getString("accNum") + ".");
        }
        long ref = nextReference++;
        move(customer, account, -amount, "Business loan repayment " + loan.getString("reference"), ref);
        loan.put("outstanding", Math.round((loan.getDouble("outstanding") - amount) * 100) / 100.0);
        String left = amountText(loan.getDouble("outstanding"));
        if (loan.getDouble("outstanding") <= 0) {
            for (int i = 0; i < loans.length(); i++) {
                if (loans.getJSONObject(i) == loan) {
                    loans.remove(i);
                    break;
                }
            }
        }
        JSONObject answer = status(OK, "Dear " + firstName(customer) + ", " + currency() + " " + amountText(amount)
                + " has been paid to loan " + loan.getString("reference") + ". Balance due " + currency() + " " + left + ".");
        answer.put("ref", String.valueOf(ref));
        return answer;
    }

    /** MSME_GT_ATTCHMNT_TYPS: the documents an application (loanReference) still needs. */
    private JSONObject msmeAttachmentTypes(Request r) throws JSONException {
        JSONObject customer = r.customer;
        if (customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject msme = msme(customer);
        JSONArray applications = msme == null ? new JSONArray() : msme.getJSONArray("applications");
        for (int i = 0; i < applications.length(); i++) {
            JSONObject application = applications.getJSONObject(i);
            if (application.getString("reference").equals(r.get("loanReference"))) {
                if (!application.getString("status").equals("PENDING_DOCUMENTS")) {
                    return status(NOT_FOUND, "The documents of " + application.getString("reference") + " have been received.");
                }
                JSONObject answer = status(OK, "Upload the documents for " + application.getString("reference") + ".");
                JSONArray types = new JSONArray();
                JSONArray all = data.getJSONObject("msme").getJSONArray("attachmentTypes");
                for (int j = 0; j < all.length(); j++) {
                    JSONObject type = new JSONObject(all.getJSONObject(j).toString());
                    type.put("id", String.valueOf(j + 1));
                    types.put(type);
                }
                answer.put("attachmentTypes", types);
                return answer;
            }
        }
        return status(NOT_FOUND, "The loan application was not found.");
    }

    // ---- data ----

    private void move(JSONObject customer, JSONObject account, double amount, String narration, long ref) throws JSONException {
        account.put("balance", Math.round((account.getDouble("balance") + amount) * 100) / 100.0);
        JSONObject entry = new JSONObject();
        entry.put("ref", ref);
        entry.put("account", account.getString("accNum"));
        entry.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        entry.put("narration", narration);
        entry.put("amount", amount);
        customer.getJSONArray("ledger").put(entry);
    }

    /** The account the request debits or reads: userAcc, else the customer's first account. */
    /** A request on the customer's own account refused: no such customer or account, or a wrong PIN; else null. */
    private JSONObject refusal(Request r) throws JSONException {
        if (r.customer == null || sourceAccount(r) == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        if (!pinMatches(r, r.customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        return null;
    }

    private JSONObject sourceAccount(Request r) throws JSONException {
        JSONObject account = account(r.get("userAcc"));
        if (account != null) {
            return account;
        }
        String named = r.get("userAcc");
        if (!named.isEmpty() && !named.equals("0") && customerByPhone(named) == null) {
            return null;
        }
        return r.customer == null ? null : r.customer.getJSONArray("accounts").getJSONObject(0);
    }

    private JSONObject account(String number) throws JSONException {
        for (JSONObject customer : customers) {
            JSONArray accounts = customer.getJSONArray("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                if (accounts.getJSONObject(i).getString("accNum").equals(number)) {
                    return accounts.getJSONObject(i);
                }
            }
            JSONObject goal = goal(customer, number);
            if (goal != null) {
                return goal;
            }
        }
        return null;
    }

    private JSONObject accountOwner(String number) {
        try {
            for (JSONObject customer : customers) {
                JSONArray accounts = customer.getJSONArray("accounts");
                for (int i = 0; i < accounts.length(); i++) {
                    if (accounts.getJSONObject(i).getString("accNum").equals(number)) {
                        return customer;
                    }
                }
                if (goal(customer, number) != null) {
                    return customer;
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private JSONObject customerByPhone(String phone) {
        if (phone == null || phone.length() < 9) {
            return null;
        }
        // A phone number in any of the forms the app sends: 2547..., +2547..., 07... or 7...
        String digits = phone.startsWith("+") ? phone.substring(1) : phone;
        if (!digits.matches("[0-9]{9,12}")) {
            return null;
        }
        String last = digits.substring(digits.length() - 9);
        for (JSONObject customer : customers) {
            if (customer.optString("msisdn").endsWith(last)) {
                return customer;
            }
        }
        return null;
    }

    /** The customer's card with this number (pan), or null. */
    private static JSONObject cardByNumber(JSONObject customer, String pan) throws JSONException {
        JSONArray cards = customer.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            if (cards.getJSONObject(i).getString("pan").equals(pan)) {
                return cards.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject card(Request r) throws JSONException {
        if (r.customer == null) {
            return null;
        }
        JSONArray cards = r.customer.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            for (String value : r.plain.values()) {
                if (value.equals(card.getString("cardUid")) || value.equals(card.getString("pan"))
                        || value.equals(cardNumberShown(card.getString("pan")))) {
                    return card;
                }
            }
        }
        return cards.length() > 0 ? cards.getJSONObject(0) : null;
    }

    private JSONObject insuranceProduct(String kind) throws JSONException {
        JSONArray products = data.getJSONObject("insurance").getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("kind").equals(kind)) {
                return products.getJSONObject(i);
            }
        }
        return products.getJSONObject(0);
    }

    private static boolean pinMatches(Request r, JSONObject customer) {
        return customer.optString("pin").equals(r.get("pin"));
    }

    private String currency() {
        return data.optJSONObject("bank").optString("currency");
    }

    private static String firstName(JSONObject customer) {
        return customer.optString("name").split(" ")[0];
    }

    /** A card number as the card list shows it: 16 characters, the middle eight hidden. */
    private static String cardNumberShown(String pan) {
        return pan.length() < 16 ? pan : pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
    }

    // ---- card settings and limits ----

    /** The lists the card management screen keeps: regions, merchant categories, limit kinds, reasons. */
    private JSONObject cardSettings(Request r) throws JSONException {
        if (r.customer == null) {
            return status(NOT_FOUND, "The account was not found.");
        }
        JSONObject lists = data.getJSONObject("cardServices");
        JSONObject answer = status(OK, "Card settings");
        answer.put("regions", lists.getJSONArray("regions"));
        answer.put("merchantcategories", lists.getJSONArray("merchantCategories"));
        JSONArray amountKinds = new JSONArray();
        JSONArray counterKinds = new JSONArray();
        JSONArray limits = lists.getJSONArray("limits");
        for (int i = 0; i < limits.length(); i++) {
            JSONObject limit = limits.getJSONObject(i);
            JSONObject kind = new JSONObject();
            kind.put("id", limit.getString("id"));
            kind.put("name", limit.getString("name"));
            (limit.getString("kind").equals("amount") ? amountKinds : counterKinds).put(kind);
        }
        answer.put("limiAmount", amountKinds);
        answer.put("limitCounter", counterKinds);
        answer.put("reasons", lists.getJSONObject("reasons").getJSONArray("blacklist"));
        return answer;
    }

    /** A card's spending limits: each with its maximum and what was spent against it so far. */
    private JSONObject cardLimits(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject card = card(r);
        if (customer == null || card == null) {
            return status(NOT_FOUND, "The card was not found.");
        }
        JSONArray own = new JSONArray();
        JSONArray limits = data.getJSONObject("cardServices").getJSONArray("limits");
        JSONObject set = card.optJSONObject("limits");
        for (int i = 0; i < limits.length(); i++) {
            JSONObject limit = limits.getJSONObject(i);
            if (!limit.getString("kind").equals("amount")) {
                continue;
            }
            JSONObject row = new JSONObject();
            row.put("id", limit.getString("id"));
            row.put("name", limit.getString("name"));
            row.put("period", limit.getString("period"));
            double max = set != null && set.has(limit.getString("id")) ? set.getDouble(limit.getString("id")) : limit.getDouble("default");
            row.put("maxValue", String.valueOf((long) max));
            row.put("currentValue", String.valueOf((long) spent(card, limit.getString("period"))));
            own.put(row);
        }
        JSONObject group = new JSONObject();
        group.put("limits", own);
        JSONObject answer = status(OK, "Card limits");
        answer.put("limits", new JSONArray().put(group));
        return answer;
    }

    /** Sets one limit of a card, up to the bank's ceiling for that limit. */
    private JSONObject setCardLimit(Request r) throws JSONException {
        JSONObject customer = r.customer;
        JSONObject card = card(r);
        if (customer == null || card == null) {
            return status(NOT_FOUND, "The card was not found.");
        }
        if (!pinMatches(r, customer)) {
            return status(WRONG_PIN, "Incorrect PIN. Please try again.");
        }
        JSONObject limit = null;
        JSONArray limits = data.getJSONObject("cardServices").getJSONArray("limits");
        for (int i = 0; i < limits.length(); i++) {
            if (limits.getJSONObject(i).getString("id").equals(r.get("limitID"))) {
                limit = limits.getJSONObject(i);
            }
        }
        if (limit == null) {
            return status(NOT_FOUND, "Select limit type.");
        }
        double value = parse(r.get("limitValue"));
        if (value <= 0) {
            return status(NOT_FOUND, "Enter a limit above zero.");
        }
        if (value > limit.getDouble("ceiling")) {
            return status(INSUFFICIENT_FUNDS, "The " + limit.getString("name") + " can't be more than " + currency() + " "
                    + amountText(limit.getDouble("ceiling")) + ".");
        }
        if (!card.has("limits")) {
            card.put("limits", new JSONObject());
        }
        card.getJSONObject("limits").put(limit.getString("id"), value);
        return status(OK, "The " + limit.getString("name") + " of card " + masked(card.getString("pan")) + " is now "
                + currency() + " " + amountText(value) + ".");
    }

    /** What a card spent in the limit's period (DAILY: the last day, else the last 30 days). */
    private static double spent(JSONObject card, String period) throws JSONException {
        JSONArray spending = card.optJSONArray("spending");
        if (spending == null) {
            return 0;
        }
        long since = System.currentTimeMillis() - (period.equals("DAILY") ? 1L : 30L) * 24 * 3600 * 1000;
        double total = 0;
        for (int i = 0; i < spending.length(); i++) {
            JSONObject row = spending.getJSONObject(i);
            if (row.optLong("time", System.currentTimeMillis()) >= since) {
                total += row.getDouble("amount");
            }
        }
        return total;
    }

    private static String masked(String pan) {
        return pan.length() < 8 ? pan : pan.substring(0, 4) + " **** **** " + pan.substring(pan.length() - 4);
    }

    private static String money(JSONObject account) throws JSONException {
        return account.getString("accCur") + " " + amountText(account.getDouble("balance"));
    }

    static String amountText(double amount) {
        return new DecimalFormat("#,##0.00").format(amount);
    }

    private static double parse(String text) {
        try {
            return Double.parseDouble(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    static JSONObject status(int status, String message) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("status", status);
            answer.put("status_desc", message);
            answer.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    private String randomText(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(random.nextInt(chars.length())));
        }
        return text.toString();
    }

    /** The directions web API's answer: one straight route between the two points asked for. */
    static String directions(Map<String, String> query) throws JSONException {
        String[] origin = query.getOrDefault("origin", "0,0").split(",");
        String[] destination = query.getOrDefault("destination", "0,0").split(",");
        double lat1 = Double.parseDouble(origin[0]), lng1 = Double.parseDouble(origin[1]);
        double lat2 = Double.parseDouble(destination[0]), lng2 = Double.parseDouble(destination[1]);
        double metres = Math.round(Math.hypot(lat2 - lat1, (lng2 - lng1) * Math.cos(Math.toRadians(lat1))) * 111_320);
        JSONObject start = new JSONObject().put("lat", lat1).put("lng", lng1);
        JSONObject end = new JSONObject().put("lat", lat2).put("lng", lng2);
        JSONObject step = new JSONObject()
                .put("start_location", start).put("end_location", end)
                .put("polyline", new JSONObject().put("points", polyline(lat1, lng1, lat2, lng2)))
                .put("distance", new JSONObject().put("value", metres).put("text", metres + " m"));
        JSONObject leg = new JSONObject()
                .put("steps", new JSONArray().put(step))
                .put("distance", new JSONObject().put("value", metres).put("text", metres + " m"))
                .put("start_location", start).put("end_location", end);
        JSONObject route = new JSONObject()
                .put("legs", new JSONArray().put(leg))
                .put("overview_polyline", new JSONObject().put("points", polyline(lat1, lng1, lat2, lng2)));
        return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route)).toString();
    }

    /** The two points in the encoded-polyline format of the directions web API. */
    private static String polyline(double lat1, double lng1, double lat2, double lng2) {
        StringBuilder out = new StringBuilder();
        long pLat = 0, pLng = 0;
        double[][] points = {{lat1, lng1}, {lat2, lng2}};
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(lat - pLat, out);
            encode(lng - pLng, out);
            pLat = lat;
            pLng = lng;
        }
        return out.toString();
    }

    private static void encode(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
