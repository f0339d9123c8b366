package com.velrotro.android;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Profile state for the signed-in customer; strings default to "" so equals checks do not hit
 * null. customerName "Me" is the placeholder that CustomerInfoTask treats as not set.
 */
public final class UserProfile {

  /** The customer's phone number, sent as msisdn; set through setAccountNumber. */
  public String accountNumber;
  public final ArrayList accountNumbers;
  public final ArrayList accounts;
  public boolean active;

  public String address;
  public boolean loaded;
  public String phone;
  public String email;
  public String accountCategory;
  /** The phone id sent with each request (phone_id). */
  public String mobile;
  public String idNumber;
  public String city;
  public String customerName;
  /** The SIM's IMSI sent with each request. */
  public String name;
  /**
   * The PIN cached after a successful PIN request; MyApplication.restartTimer starts the session
   * timer that empties it again, and a failed or expired request empties it too.
   */
  public String postalCode;
  public final ArrayList otherAccounts;
  public boolean registered;
  /** The home country's dialling code: "254", "255", "256", "250" or "257". */
  public String reference;
  public boolean verified;
  /** The default account the user picked: accNum, accName, accBranch, accType... */
  public HashMap accountDetails;
  public String language;
  public String token;

  /** Path of the profile picture. */
  public String imagePath = "";
  /** Sent as authplatform: 1 when true, else 2. */
  public boolean primaryAuthPlatform;
  /** Transactions carry no fee, so no fee lookup is made. */
  public boolean feeWaived;
  /** Enrolled in the loyalty programme. */
  public boolean enrolled;
  /** PIN prompt wording: "Enter PIN" when true, else the M-PESA PIN wording. */
  public boolean hasPin;
  public String currency = "";
  public String mvisaAccount = "";
  public String headline = "";
  public String branch = "";
  public String payeeId = "";
  public String recipientName = "";

  public UserProfile() {

    this.accountNumber = "";
    this.customerName = "Me";
    this.email = "";
    this.phone = "";
    this.idNumber = "";
    this.accountDetails = new HashMap();
    this.accounts = new ArrayList();
    this.otherAccounts = new ArrayList();
    this.accountNumbers = new ArrayList();
    this.address = "";
    this.city = "";
    this.postalCode = "";
    this.reference = "";
    this.language = "EN";
    this.active = false;
    this.loaded = false;

  }

  public final HashMap getAccountDetails() {

    return this.accountDetails;

  }

  public final String getReference() {

    return this.reference;

  }

  /**
   * Returns a new list, so callers can change it without touching accounts; the HashMap entries
   * are shared, not copied.
   */
  public final ArrayList copyAccounts() {

    new ArrayList().addAll(this.accounts);
    ArrayList copy = new ArrayList();
    copy.addAll(this.accounts);
    return copy;

  }

  /**
   * Builds a new copy of accounts, adding a "SIMBA POINTS" redeem entry when reference is "254".
   * Only the second list built here is returned.
   */
  public final ArrayList getAccountsForApp(MyApplication app) {

    ArrayList<HashMap<String, String>> firstList = new ArrayList<HashMap<String, String>>();
    firstList.addAll(this.accounts);

    String reference = app.settings.reference;

    if (reference.equals("254")) {

      HashMap pointsEntry = new HashMap();
      pointsEntry.put("accName", "SIMBA POINTS");
      pointsEntry.put("accNum", "Redeem");
      pointsEntry.put("accType", "SIMBAPOINTS");
      firstList.add(pointsEntry);

    }

    ArrayList result = new ArrayList();
    ArrayList accountsCopy = new ArrayList();
    accountsCopy.addAll(this.accounts);
    result.addAll(accountsCopy);
    reference = app.settings.reference;

    if (reference.equals("254")) {

      HashMap resultPointsEntry = new HashMap();
      resultPointsEntry.put("accName", "SIMBA POINTS");
      resultPointsEntry.put("accNum", "Redeem");
      resultPointsEntry.put("accType", "SIMBAPOINTS");
      result.add(resultPointsEntry);

    }

    return result;

  }

  public final String getAccountNumber() {

    return this.accountNumber;

  }

  public final String getLanguage() {

    return this.language;

  }

  public final void setCustomerName(String customerName) {

    if (!customerName.equals("")) {
      this.customerName = customerName;
    }
  }

  /**
   * "0" is ignored, so the previous account number stays.
   */
  public final void setAccountNumber(String accountNumber) {

    if (!accountNumber.equals("0")) {
      this.accountNumber = accountNumber;
    }
  }

  /**
   * Entries whose trimmed accType is "ACCOUNTNUM" go to accounts and all others go to
   * otherAccounts; both lists are cleared first. An entry without accType throws.
   */
  public final void splitAccounts(ArrayList list) {

    ArrayList primary = this.accounts;
    primary.clear();

    ArrayList others = this.otherAccounts;
    others.clear();

    for (Object element : list) {

      HashMap account = (HashMap) element;

      String accType = ((String) account.get("accType")).trim();

      if (accType.equals("ACCOUNTNUM")) {
        primary.add(account);
      } else {
        others.add(account);
      }
    }
  }

  /**
   * Keeps only the trimmed accNum of "ACCOUNTNUM" entries, each in its own map.
   */
  public final void extractAccountNumbers(ArrayList accountList) {

    ArrayList target = this.accountNumbers;
    target.clear();

    for (Object element : accountList) {
      HashMap account = (HashMap) element;
      String type = ((String) account.get("accType")).trim();
      String number = ((String) account.get("accNum")).trim();

      if (type.equals("ACCOUNTNUM")) {
        HashMap<String, String> map = new HashMap();
        map.put("accNum", number);
        target.add(map);
      }
    }
  }
}
