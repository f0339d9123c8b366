/*
 * Runs one of several background server requests for different screens and applies each result
 * back to the screen that started it. The mode, fixed by the constructor, picks a branch at every
 * stage. onPreExecute shows a progress dialog and clears the lists that will be refilled.
 * doInBackground routes the work to runStringTask or runModeTask, which call the server and write
 * status codes, messages and parsed items into the target's fields or into static fields of screen
 * classes. onPostExecute then calls handleResult, which reads those same values on the UI thread
 * to update views, start screens or end the session. The dialog and payload fields hold different
 * types in different modes, so every read casts them to what that mode's constructor or
 * onPreExecute stored.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapters.ProductListAdapter;
import app.adapters.MultiTypeListAdapter;
import app.adapters.QuotesAdapter;
import app.checkoff.CheckOffDownloadFormFragment;
import app.checkoff.LoanApplicationFragment;
import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.Loans.Checkoff.LoanCategoriesActivity;
import app.insurance.ui.AgreementListFragment;
import app.insurance.ui.PrivateMotorCoveragesFragment;
import app.insurance.ui.InsuranceFormFragment;
import app.insurance.ui.MotorInsuranceFragment;
import app.insurance.ui.InsuranceDetailsFragment;
import app.insurance.ui.MotorProductTypesFragment;
import loans.LoanProduct;
import insurance.model.InsuranceQuestionItem;
import insurance.model.ClaimCategory;
import insurance.model.CoverageLevel;
import insurance.model.MotorCoverage;
import insurance.model.NoteItem;
import insurance.model.QuestionOption;
import insurance.model.MotorUsage;
import app.cipher.RequestContext;
import pager.PageTransformer;
import validation.FieldValidator;
import widget.SlidingTabLayout;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.util2.DeviceInfo;

// One task type shared by several screens; mode selects the request and how its result is shown.
public final class BillerSearchTask extends AsyncTask {
   /**
    * Holds a ProgressDialog in most modes. It holds the search query string in mode 1, the
    * MyApplication instance in mode 10, and preference or response strings in modes 2 and 3. In
    * mode 12 it stays null until onPreExecute creates the dialog. Every read casts it to the type
    * its mode stored, so pairing a mode with the wrong constructor fails with a
    * ClassCastException.
    */
   public Object dialog;
   /**
    * Holds the request command string in the network modes, which is sent with the request and
    * later passed to the logging calls. It holds an ArrayList filled on the worker thread in modes
    * 0 and 12, and a raw response string in modes 1 to 3. A constructor that leaves it unset
    * leaves it null until onPreExecute or the background step writes it.
    */
   public Serializable payload;
   /**
    * The fragment, activity or adapter the task serves. Each branch casts it back to the exact
    * type its constructor accepted, so the mode and the target type must always match.
    */
   public final Object target;
   /**
    * Selects the branch in onPreExecute, doInBackground and handleResult. Mode 12, and any other
    * value above 11, reaches the default branches, and each of those casts the target to
    * UserRecipientsActivity.
    */
   public int mode;

   /**
    * Mode 0 builds the statement for a StatementFragment. The dialog is bound to the statementFragment's context
    * here, so it must exist before onPreExecute shows it.
    */
   public BillerSearchTask(StatementFragment statementFragment) {
      this.mode = 0;
      this.target = (Object)statementFragment;
      // The list starts empty here and is cleared again in onPreExecute. parseGroupedEntries
      // appends one StatementMonthSummary per month to it, and statementCache keeps each month's
      // index into it.
      this.payload = new ArrayList();
      this.dialog = new ProgressDialog(statementFragment.getActivity());
   }

   /**
    * Gives the same mode 0 setup as the single-argument constructor: the target, an empty list and
    * a dialog on the fragment's activity.
    */
   public BillerSearchTask(StatementFragment statementFragment, int type) {
      this(statementFragment);
   }

   /**
    * Mode 1 keeps the query in the dialog field, because runStringTask passes that field to
    * searchLipaKaroSchools. No progress dialog exists in this mode, and onPreExecute does nothing.
    * The payload stays null until a status 1 response that carries "userbills" arrives.
    */
   public BillerSearchTask(BillerListFragment billerListFragment, String query) {
      this.mode = 1;
      this.target = (Object)billerListFragment;
      this.dialog = query;
   }

   /**
    * Leaves dialog and payload null. Modes 2 and 3 fill both in onPreExecute from the activity's
    * preferences before the background step runs.
    */
   public BillerSearchTask(AppCompatActivity activity, int mode) {
      this.mode = mode;
      this.target = activity;
   }

   /**
    * Mode 2 loads billers into preferences and opens a bills screen afterwards.
    */
   public BillerSearchTask(InitializeBillersActivity initializeBillersActivity) {
      this(initializeBillersActivity, 2);
   }

   /**
    * Mode 3 does the same for the school biller data under the school preference keys.
    */
   public BillerSearchTask(InitializeLipaKaroActivity initializeLipaKaroActivity) {
      this(initializeLipaKaroActivity, 3);
   }

   /**
    * Mode 4 sends the payload command to fetchInsuranceQuestions. The same command string is
    * passed to logServiceEvent in finishOnStatusA.
    */
   public BillerSearchTask(ProductListAdapter adapter) {
      this.mode = 4;
      this.target = (Object)adapter;
      this.dialog = new ProgressDialog(adapter.context);
      this.payload = "LAMI_FTCH_QUESTIONS";
   }

   /**
    * Same dialog and command as mode 4. Only the mode differs: it routes the work to
    * loadQuestionsB and the result to finishOnStatusB, which can open the save-quote screen when
    * no questions come back.
    */
   public BillerSearchTask(ProductListAdapter adapter, int type) {
      this.mode = 5;
      this.target = (Object)adapter;
      this.dialog = new ProgressDialog(adapter.context);
      this.payload = "LAMI_FTCH_QUESTIONS";
   }

   /**
    * Mode 6 uses the same command as modes 4 and 5. It also parses coverage data and routes the
    * result through the mode 6 branch of handleResult.
    */
   public BillerSearchTask(QuotesAdapter adapter) {
      this.mode = 6;
      this.target = (Object)adapter;
      this.dialog = new ProgressDialog(adapter.context);
      this.payload = "LAMI_FTCH_QUESTIONS";
   }

   /**
    * Mode 7 sends its own command to fetchClaimTypes. handleResult later lists the claim types
    * through a new ProductListAdapter.
    */
   public BillerSearchTask(AgreementListFragment fragment) {
      this.mode = 7;
      this.target = (Object)fragment;
      this.dialog = new ProgressDialog(fragment.getActivity());
      this.payload = "LAMI_FTCH_CLAIMS_TYPE";
   }

   /**
    * Mode 8 sends its own command to fetchInsuranceProductTypes, which returns both product types
    * and vehicle usages.
    */
   public BillerSearchTask(MotorProductTypesFragment fragment) {
      this.mode = 8;
      this.target = (Object)fragment;
      this.dialog = new ProgressDialog(fragment.getActivity());
      this.payload = "LAMI_FTCH_PROD_TYPES";
   }

   /**
    * The given string is sent with the loan request. On status 1 or 3 it is stored in
    * settings.postalCode, the same field that mode 0 fills from the fragment's pin.
    */
   public BillerSearchTask(LoanApplicationFragment loanApplicationFragment, String command) {
      this.mode = 9;
      this.target = (Object)loanApplicationFragment;
      this.dialog = new ProgressDialog(loanApplicationFragment.getActivity());
      this.payload = command;
   }

   /**
    * Mode 10 shows a static ProgressDialog owned by the fragment, so the dialog field holds the
    * application instead. Its "0" payload goes as the PIN, which the form fetch does not need; the
    * session PIN stays as it is.
    */
   public BillerSearchTask(CheckOffDownloadFormFragment checkOffDownloadFormFragment, MyApplication application) {
      this.mode = 10;
      this.target = (Object)checkOffDownloadFormFragment;
      this.payload = "0";
      this.dialog = application;
   }

   /**
    * Like mode 9, the string is sent with the request and stored in settings.postalCode on
    * success. The background step runs in the default branch of runModeTask.
    */
   public BillerSearchTask(LoanCategoriesActivity loanCategoriesActivity, String command) {
      this.mode = 11;
      this.target = (Object)loanCategoriesActivity;
      this.dialog = new ProgressDialog(loanCategoriesActivity);
      this.payload = command;
   }

   /**
    * Mode 12: the payload list collects one SavedAccountRecord per saved recipient. The dialog is
    * created in onPreExecute, because only then is the activity used to build it.
    */
   public BillerSearchTask(UserRecipientsActivity userRecipientsActivity) {
      this.mode = 12;
      this.target = (Object)userRecipientsActivity;
      this.payload = new ArrayList();
   }

   /**
    * Gives the same mode 12 setup as the single-argument constructor.
    */
   public BillerSearchTask(UserRecipientsActivity userRecipientsActivity, int type) {
      this(userRecipientsActivity);
   }

   /**
    * This runs on the worker thread in mode 0. It fills the payload with one summary per month and
    * copies them into statementFragment.statementItems. The response's status goes to selectedTab and its
    * description goes to accountNumber, which showResults later shows as a message. Any exception
    * replaces that message with a generic error text.
    */
   private void parseGroupedEntries() {
      StatementFragment statementFragment = (StatementFragment) this.target;
      try {
         // serverRequestTrace and endToEndTrace are stopped at the end of the try block only. When
         // any exception is thrown, the catch blocks leave both traces running.
         statementFragment.serverRequestTrace.start();
         // The same request object is passed again to AppUtils.getStatementEntries below, together
         // with the response, to get the entries object.
         RequestContext request = new RequestContext(StatementFragment.getApp(statementFragment), 0);
         statementFragment.getActivity();
         // Sends mobile, name, account number, the "accNum" value from the static
         // StatementFragment.accountDetails, the fragment's pin, the account number again, and the
         // static statementPeriod.
         JSONObject response = BankRequests.getStatistics(request, StatementFragment.getApp(statementFragment), StatementFragment.getApp(statementFragment).settings.mobile,
               StatementFragment.getApp(statementFragment).settings.name, StatementFragment.getApp(statementFragment).settings.accountNumber,
               (String) StatementFragment.accountDetails.get("accNum"), statementFragment.pin, StatementFragment.getApp(statementFragment).settings.accountNumber,
               StatementFragment.statementPeriod);
         // The status is stored first. If a later step throws, selectedTab keeps this value, so
         // showResults can still take its status 1 path even though the message was replaced with
         // the error text.
         StatementFragment.setSelectedTab(statementFragment, response.getInt("status"));
         statementFragment.accountNumber = response.getString("status_desc");
         // Only status 1 parses entries. For any other status, statementItems stays as
         // onPreExecute left it (empty), so showResults shows the retry dialog with the
         // status_desc text.
         if (statementFragment.selectedTab == 1) {
            JSONObject entries = AppUtils.getStatementEntries(request, response);
            entries.toString();
            // Copying into a TreeMap orders the entries by key as strings, not as numbers. For
            // example, keys "1", "2" and "10" sort as "1", "10", "2".
            TreeMap<String, String> sortedEntries = new TreeMap<>();
            Iterator<String> keys = entries.keys();
            while (keys.hasNext()) {
               String key = keys.next();
               sortedEntries.put(key, entries.getString(key));
            }
            // keyList holds the sorted keys. The loop below walks it from the end, so with keys
            // "1", "10" and "2" the entries are handled in the order "2", "10", "1".
            ArrayList<String> keyList = new ArrayList<>(sortedEntries.keySet());
            ArrayList summaries = (ArrayList) this.payload;
            // newest keys first; entries are grouped into one summary per month
            for (int i = keyList.size() - 1; i >= 0; i--) {
               // Each entry value is itself a JSON object string with the fields "1" to "6". If
               // any of these is missing, getString or getDouble throws a JSONException, which
               // abandons all remaining entries and replaces the message with the error text.
               JSONObject entry = new JSONObject(sortedEntries.get(keyList.get(i)));
               String entryId = entry.getString("1");
               String entryType = entry.getString("4").trim();
               double amount = entry.getDouble("5");
               String narration = entry.getString("2").trim();
               String entryDate = entry.getString("6").trim();
               String valueDate = entry.getString("3");
               // item.sign and item.date, used below, come from the Transaction object built from
               // these six values.
               Transaction item = new Transaction(entryId, entryType, amount, entryDate, narration, valueDate);
               // "rngbal" is optional. When it is present it must parse as a double. A non-numeric
               // value throws a NumberFormatException, which the generic catch turns into the
               // error message.
               if (entry.has("rngbal")) {
                  item.setRunningBalance(Double.parseDouble(entry.getString("rngbal")));
               }
               // monthKey selects the summary bucket. monthLabel is only used as the display label
               // when a new bucket is created.
               String monthKey = AppUtils.formatStatementMonthKey(item.date).trim();
               String monthLabel = AppUtils.formatStatementMonth(item.date).trim();
               AppUtils.formatShortMonth(item.date);
               AppUtils.formatYear(item.date);
               int index;
               // statementCache maps each monthKey to its index in summaries, so entries of the
               // same month join one summary. For example, with a first entry in March, a second
               // in March and a third in February, they get indexes 0, 0 and 1.
               if (statementFragment.statementCache.containsKey(monthKey)) {
                  index = (Integer) statementFragment.statementCache.get(monthKey);
               } else {
                  StatementMonthSummary statement = new StatementMonthSummary(monthLabel, monthKey);
                  summaries.add(statement);
                  statementFragment.statementCache.put(monthKey, summaries.size() - 1);
                  index = summaries.size() - 1;
               }
               ((StatementMonthSummary) summaries.get(index)).addTransaction(item);
               // A "+" sign counts as a credit. Any other sign counts as a debit. Each amount is
               // added both to the fragment's running totals and to its month summary.
               if (item.sign.equals("+")) {
                  StatementFragment.addCredit(statementFragment, item.amount);
                  ((StatementMonthSummary) summaries.get(index)).addCredit(amount);
               } else {
                  StatementFragment.addDebit(statementFragment, item.amount);
                  ((StatementMonthSummary) summaries.get(index)).addDebit(amount);
               }
            }

            // Seeds the largest-month search with the first summary's totals. When status is 1 but
            // there are no entries, summaries.get(0) throws an IndexOutOfBoundsException, and the
            // generic catch replaces the message with the error text.
            statementFragment.pendingAmount = ((StatementMonthSummary) summaries.get(0)).creditTotal;
            statementFragment.pendingTotal = ((StatementMonthSummary) summaries.get(0)).debitTotal;
            // Sorts each month's transactions with FieldOrderComparator(1), copies the months into
            // statementItems, and keeps the largest monthly credit and debit totals. For example,
            // months with credits 100, 250 and 80 leave pendingAmount at 250.
            for (int i = summaries.size() - 1; i >= 0; i--) {
               Collections.sort(((StatementMonthSummary) summaries.get(i)).transactions, new FieldOrderComparator(1));
               statementFragment.statementItems.add((StatementMonthSummary) summaries.get(i));
               if (((StatementMonthSummary) summaries.get(i)).creditTotal > statementFragment.pendingAmount) {
                  statementFragment.pendingAmount = ((StatementMonthSummary) summaries.get(i)).creditTotal;
               }
               if (((StatementMonthSummary) summaries.get(i)).debitTotal > statementFragment.pendingTotal) {
                  statementFragment.pendingTotal = ((StatementMonthSummary) summaries.get(i)).debitTotal;
               }
            }
            // The final order of statementItems comes from this sort with FieldOrderComparator(0),
            // not from the order the loop added them in.
            Collections.sort(statementFragment.statementItems, new FieldOrderComparator(0));
         }
         statementFragment.serverRequestTrace.stop();
         statementFragment.endToEndTrace.stop();
      } catch (IOException e) {
         e.printStackTrace();
         statementFragment.accountNumber = DeviceInfo.errorMessage(statementFragment.getActivity(), StatementFragment.getApp(statementFragment));
      } catch (JSONException e) {
         e.printStackTrace();
         e.toString();
         statementFragment.accountNumber = DeviceInfo.errorMessage(statementFragment.getActivity(), StatementFragment.getApp(statementFragment));
      } catch (Exception e) {
         e.printStackTrace();
         e.toString();
         statementFragment.accountNumber = DeviceInfo.errorMessage(statementFragment.getActivity(), StatementFragment.getApp(statementFragment));
      }
   }

   /**
    * Background step of mode 4. It fetches the insurance questions, writes the status and
    * description into the static ProductListAdapter.retryCount and retryMessage, and appends the
    * parsed questions to the static InsuranceFormFragment.sections, which onPreExecute has
    * cleared. On any exception it writes the local failure code 4 and a message, and
    * finishOnStatusA reads these values on the UI thread.
    */
   private void loadQuestionsA() {
      ProductListAdapter adapter = (ProductListAdapter) this.target;
      try {
         RequestContext request = new RequestContext(adapter.app, 0);
         // The token comes from the request context built just above and is sent as one of the
         // request arguments.
         String requestKey = AppUtils.getRequestToken(request);
         // Arguments include the command from the payload, the user's settings, adapter.mode, the
         // country currency, the email, the current premium, the value 10 as a string, selectedId
         // and "0". loadQuestionsAndCoverages sends "1" in the last position instead.
         JSONObject response = ServiceRequests.fetchInsuranceQuestions(request, adapter.app, (String) this.payload, adapter.app.settings.mobile,
               adapter.app.settings.name, adapter.app.settings.accountNumber, (String) adapter.app.settings.accountDetails.get("accNum"),
               adapter.app.settings.accountNumber, adapter.app.settings.accountNumber, requestKey, adapter.mode, AppUtils.getCountryCurrency(adapter.app),
               adapter.email, String.valueOf(InsuranceDetailsFragment.insurancePremium), String.valueOf(10), adapter.selectedId, "0");
         // retryCount and retryMessage are static. When the response lacks "status" or
         // "status_desc", they keep whatever an earlier run of this or another task left in them.
         if (response.has("status")) {
            ProductListAdapter.retryCount = response.getInt("status");
         }
         if (response.has("status_desc")) {
            ProductListAdapter.retryMessage = response.getString("status_desc");
         }
         // Each question starts as a new InsuranceQuestionItem. Keys absent from its JSON leave
         // that item's default field values in place.
         if (response.has("questions_data")) {
            JSONArray questions = response.getJSONArray("questions_data");
            for (int i = 0; i < questions.length(); i++) {
               InsuranceQuestionItem question = new InsuranceQuestionItem();
               JSONObject questionJson = questions.getJSONObject(i);
               if (questionJson.has("application_question_id")) {
                  question.questionId = questionJson.getString("application_question_id");
               }
               if (questionJson.has("key")) {
                  question.key = questionJson.getString("key");
               }
               if (questionJson.has("template")) {
                  question.template = questionJson.getString("template");
               }
               if (questionJson.has("label")) {
                  question.label = questionJson.getString("label");
               }
               if (questionJson.has("title")) {
                  question.title = questionJson.getString("title");
               }
               if (questionJson.has("file_options")) {
                  question.fileOptions = questionJson.getString("file_options");
               }
               // optJSONArray returns null when "validators" is not an array. A string or object
               // value is therefore skipped instead of making getJSONArray throw.
               if (questionJson.has("validators") && questionJson.optJSONArray("validators") != null) {
                  JSONArray validatorsJson = questionJson.getJSONArray("validators");
                  ArrayList<FieldValidator> validators = new ArrayList<>();
                  validators.clear();
                  for (int j = 0; j < validatorsJson.length(); j++) {
                     FieldValidator validator = new FieldValidator();
                     JSONObject validatorJson = validatorsJson.getJSONObject(j);
                     if (validatorJson.has("type")) {
                        validator.type = validatorJson.getString("type");
                     }
                     if (validatorJson.has("message")) {
                        validator.message = validatorJson.getString("message");
                     }
                     validators.add(validator);
                  }
                  question.validators = validators;
               }
               // A question is appended to sections only when it has an "options" key. Without
               // that key it is parsed and then dropped. With an "options" value that is not an
               // array, it is added without options.
               if (questionJson.has("options")) {
                  if (questionJson.optJSONArray("options") != null) {
                     JSONArray optionsJson = questionJson.getJSONArray("options");
                     ArrayList<QuestionOption> options = new ArrayList<>();
                     options.clear();
                     for (int j = 0; j < optionsJson.length(); j++) {
                        QuestionOption option = new QuestionOption();
                        JSONObject optionJson = optionsJson.getJSONObject(j);
                        if (optionJson.has("label")) {
                           option.label = optionJson.getString("label");
                        }
                        if (optionJson.has("icon")) {
                           option.icon = optionJson.getString("icon");
                        }
                        if (optionJson.has("option_value")) {
                           option.optionValue = optionJson.getString("option_value");
                        }
                        if (optionJson.has("display_value")) {
                           option.displayValue = optionJson.getString("display_value");
                        }
                        if (optionJson.has("display_value")) {
                           option.displayValue = optionJson.getString("display_value");
                        }
                        if (optionJson.has("message")) {
                           option.message = optionJson.getString("message");
                        }
                        // org.json's getBoolean accepts a boolean or the strings "true" and
                        // "false" in any case. Any other value throws, and the catch below handles
                        // it.
                        if (optionJson.has("preselected")) {
                           option.preselected = optionJson.getBoolean("preselected");
                        }
                        if (optionJson.has("form_elements")) {
                           optionJson.getJSONArray("form_elements");
                        }
                        options.add(option);
                     }
                     question.options = options;
                     options.toString();
                  }
                  InsuranceFormFragment.sections.add(question);
               }
            }
            Objects.toString(InsuranceFormFragment.sections);
         }
      } catch (Exception e) {
         ProductListAdapter.retryCount = 4;
         ProductListAdapter.retryMessage = "An error occurred.";
         e.toString();
         e.printStackTrace();
         // The offline check replaces the generic text, so the user sees the network hint only
         // when AppUtils.isNetworkAvailable reports no connection.
         if (!AppUtils.isNetworkAvailable(adapter.context)) {
            ProductListAdapter.retryMessage = "An error occurred. Kindly check your internet connection";
         }
      }
   }

   /**
    * This is mode 5, the same parse as mode 4. It sends the value 3 in place of
    * 10, and writes the status to pendingCount and pendingMessage, which
    * finishOnStatusB reads.
    */
   private void loadQuestionsB() {
      ProductListAdapter adapter = (ProductListAdapter) this.target;
      try {
         RequestContext request = new RequestContext(adapter.app, 0);
         String requestKey = AppUtils.getRequestToken(request);
         JSONObject response = ServiceRequests.fetchInsuranceQuestions(request, adapter.app, (String) this.payload, adapter.app.settings.mobile,
               adapter.app.settings.name, adapter.app.settings.accountNumber, (String) adapter.app.settings.accountDetails.get("accNum"),
               adapter.app.settings.accountNumber, adapter.app.settings.accountNumber, requestKey, adapter.mode, AppUtils.getCountryCurrency(adapter.app),
               adapter.email, String.valueOf(InsuranceDetailsFragment.insurancePremium), String.valueOf(3), adapter.selectedId, "0");
         if (response.has("status")) {
            ProductListAdapter.pendingCount = response.getInt("status");
         }
         if (response.has("status_desc")) {
            ProductListAdapter.pendingMessage = response.getString("status_desc");
         }
         // The parse matches loadQuestionsA. The size of sections matters more here, because
         // finishOnStatusB opens the save-quote screen when no question was added.
         if (response.has("questions_data")) {
            JSONArray questions = response.getJSONArray("questions_data");
            for (int i = 0; i < questions.length(); i++) {
               InsuranceQuestionItem question = new InsuranceQuestionItem();
               JSONObject questionJson = questions.getJSONObject(i);
               if (questionJson.has("application_question_id")) {
                  question.questionId = questionJson.getString("application_question_id");
               }
               if (questionJson.has("key")) {
                  question.key = questionJson.getString("key");
               }
               if (questionJson.has("template")) {
                  question.template = questionJson.getString("template");
               }
               if (questionJson.has("label")) {
                  question.label = questionJson.getString("label");
               }
               if (questionJson.has("title")) {
                  question.title = questionJson.getString("title");
               }
               if (questionJson.has("file_options")) {
                  question.fileOptions = questionJson.getString("file_options");
               }
               if (questionJson.has("validators") && questionJson.optJSONArray("validators") != null) {
                  JSONArray validatorsJson = questionJson.getJSONArray("validators");
                  ArrayList<FieldValidator> validators = new ArrayList<>();
                  validators.clear();
                  for (int j = 0; j < validatorsJson.length(); j++) {
                     FieldValidator validator = new FieldValidator();
                     JSONObject validatorJson = validatorsJson.getJSONObject(j);
                     if (validatorJson.has("type")) {
                        validator.type = validatorJson.getString("type");
                     }
                     if (validatorJson.has("message")) {
                        validator.message = validatorJson.getString("message");
                     }
                     validators.add(validator);
                  }
                  question.validators = validators;
               }
               if (questionJson.has("options")) {
                  if (questionJson.optJSONArray("options") != null) {
                     JSONArray optionsJson = questionJson.getJSONArray("options");
                     ArrayList<QuestionOption> options = new ArrayList<>();
                     options.clear();
                     for (int j = 0; j < optionsJson.length(); j++) {
                        QuestionOption option = new QuestionOption();
                        JSONObject optionJson = optionsJson.getJSONObject(j);
                        if (optionJson.has("label")) {
                           option.label = optionJson.getString("label");
                        }
                        if (optionJson.has("icon")) {
                           option.icon = optionJson.getString("icon");
                        }
                        if (optionJson.has("option_value")) {
                           option.optionValue = optionJson.getString("option_value");
                        }
                        if (optionJson.has("display_value")) {
                           option.displayValue = optionJson.getString("display_value");
                        }
                        if (optionJson.has("display_value")) {
                           option.displayValue = optionJson.getString("display_value");
                        }
                        if (optionJson.has("message")) {
                           option.message = optionJson.getString("message");
                        }
                        if (optionJson.has("preselected")) {
                           option.preselected = optionJson.getBoolean("preselected");
                        }
                        if (optionJson.has("form_elements")) {
                           optionJson.getJSONArray("form_elements");
                        }
                        options.add(option);
                     }
                     question.options = options;
                     options.toString();
                  }
                  InsuranceFormFragment.sections.add(question);
               }
            }
            Objects.toString(InsuranceFormFragment.sections);
         }
      } catch (Exception e) {
         ProductListAdapter.pendingCount = 4;
         ProductListAdapter.pendingMessage = "An error occurred.";
         e.toString();
         e.printStackTrace();
         if (!AppUtils.isNetworkAvailable(adapter.context)) {
            ProductListAdapter.pendingMessage = "An error occurred. Kindly check your internet connection";
         }
      }
   }

   /**
    * Background step of mode 6. It fetches questions the same way as mode 4, but sends the quote
    * adapter's selectedPosition, userEmail, savedQuoteId, the value 3 and "1". It also rebuilds
    * the coverage list. The status goes to the static QuotesAdapter.pendingRequestCode and the
    * message to the static pendingQuoteId, which the mode 6 branch of handleResult reads.
    */
   private void loadQuestionsAndCoverages() {
      QuotesAdapter quotesAdapter = (QuotesAdapter) this.target;
      try {
         RequestContext request = new RequestContext(quotesAdapter.app, 0);
         String requestKey = AppUtils.getRequestToken(request);
         JSONObject response = ServiceRequests.fetchInsuranceQuestions(request, quotesAdapter.app, (String) this.payload, quotesAdapter.app.settings.mobile,
               quotesAdapter.app.settings.name, quotesAdapter.app.settings.accountNumber, (String) quotesAdapter.app.settings.accountDetails.get("accNum"),
               quotesAdapter.app.settings.accountNumber, quotesAdapter.app.settings.accountNumber, requestKey, quotesAdapter.selectedPosition, AppUtils.getCountryCurrency(quotesAdapter.app),
               quotesAdapter.userEmail, String.valueOf(InsuranceDetailsFragment.insurancePremium), String.valueOf(3), quotesAdapter.savedQuoteId, "1");
         if (response.has("status")) {
            QuotesAdapter.pendingRequestCode = response.getInt("status");
         }
         if (response.has("status_desc")) {
            QuotesAdapter.pendingQuoteId = response.getString("status_desc");
         }
         // Same question parse as modes 4 and 5, appending to the static
         // InsuranceFormFragment.sections.
         if (response.has("questions_data")) {
            JSONArray questions = response.getJSONArray("questions_data");
            for (int i = 0; i < questions.length(); i++) {
               InsuranceQuestionItem question = new InsuranceQuestionItem();
               JSONObject questionJson = questions.getJSONObject(i);
               if (questionJson.has("application_question_id")) {
                  question.questionId = questionJson.getString("application_question_id");
               }
               if (questionJson.has("key")) {
                  question.key = questionJson.getString("key");
               }
               if (questionJson.has("template")) {
                  question.template = questionJson.getString("template");
               }
               if (questionJson.has("label")) {
                  question.label = questionJson.getString("label");
               }
               if (questionJson.has("title")) {
                  question.title = questionJson.getString("title");
               }
               if (questionJson.has("file_options")) {
                  question.fileOptions = questionJson.getString("file_options");
               }
               if (questionJson.has("validators") && questionJson.optJSONArray("validators") != null) {
                  JSONArray validatorsJson = questionJson.getJSONArray("validators");
                  ArrayList<FieldValidator> validators = new ArrayList<>();
                  validators.clear();
                  for (int j = 0; j < validatorsJson.length(); j++) {
                     FieldValidator validator = new FieldValidator();
                     JSONObject validatorJson = validatorsJson.getJSONObject(j);
                     if (validatorJson.has("type")) {
                        validator.type = validatorJson.getString("type");
                     }
                     if (validatorJson.has("message")) {
                        validator.message = validatorJson.getString("message");
                     }
                     validators.add(validator);
                  }
                  question.validators = validators;
               }
               if (questionJson.has("options")) {
                  if (questionJson.optJSONArray("options") != null) {
                     JSONArray optionsJson = questionJson.getJSONArray("options");
                     ArrayList<QuestionOption> options = new ArrayList<>();
                     options.clear();
                     for (int j = 0; j < optionsJson.length(); j++) {
                        QuestionOption option = new QuestionOption();
                        JSONObject optionJson = optionsJson.getJSONObject(j);
                        if (optionJson.has("label")) {
                           option.label = optionJson.getString("label");
                        }
                        if (optionJson.has("icon")) {
                           option.icon = optionJson.getString("icon");
                        }
                        if (optionJson.has("option_value")) {
                           option.optionValue = optionJson.getString("option_value");
                        }
                        if (optionJson.has("display_value")) {
                           option.displayValue = optionJson.getString("display_value");
                        }
                        if (optionJson.has("display_value")) {
                           option.displayValue = optionJson.getString("display_value");
                        }
                        if (optionJson.has("message")) {
                           option.message = optionJson.getString("message");
                        }
                        if (optionJson.has("preselected")) {
                           option.preselected = optionJson.getBoolean("preselected");
                        }
                        if (optionJson.has("form_elements")) {
                           optionJson.getJSONArray("form_elements");
                        }
                        options.add(option);
                     }
                     question.options = options;
                     options.toString();
                  }
                  InsuranceFormFragment.sections.add(question);
               }
            }
            Objects.toString(InsuranceFormFragment.sections);
         }

         // Coverages are replaced only when the response carries them. Without "coverages_data"
         // the earlier PrivateMotorCoveragesFragment.coverages stay as they were.
         if (response.has("coverages_data")) {
            JSONArray coverages = response.getJSONArray("coverages_data");
            // Clearing cachedItems first drops the coverages of any earlier run before the new
            // ones are added.
            quotesAdapter.cachedItems.clear();
            // After this clear, PrivateMotorCoveragesFragment.coverages refers to the same list as
            // quotesAdapter.cachedItems. That list is filled below and then assigned back.
            PrivateMotorCoveragesFragment.coverages.clear();
            // These two values are declared outside the loop. A coverage without
            // "coverage_type_id" or "description" therefore keeps the previous coverage's value;
            // for example, a second coverage with no description shows the first one's.
            String coverageTypeId = "";
            String description = "";
            for (int i = 0; i < coverages.length(); i++) {
               JSONObject coverageJson = coverages.getJSONObject(i);
               // A coverage with no "coverage_level_items" gets an empty levels list, not null.
               ArrayList<CoverageLevel> levels = new ArrayList<>();
               if (coverageJson.has("coverage_level_items")) {
                  levels.clear();
                  JSONArray levelsJson = coverageJson.getJSONArray("coverage_level_items");
                  String basis = "";
                  String amount = "";
                  String levelId = "";
                  String rateId = "";
                  String factorDescription = "";
                  String deductible = "";
                  String copay = "";
                  String coinsurance = "";
                  String otherDescription = "";
                  String rangeFrom = "";
                  String rangeThru = "";
                  String levelType = "";
                  // Both flags start as true, so the first level item gets true for any flag it
                  // omits. Later items inherit the value before them.
                  boolean standard = true;
                  boolean optional = true;
                  // values missing from an item keep those of the previous item
                  for (int j = 0; j < levelsJson.length(); j++) {
                     JSONObject levelJson = levelsJson.getJSONObject(j);
                     if (levelJson.has("coverage_level_id")) {
                        levelId = levelJson.getString("coverage_level_id");
                     }
                     if (levelJson.has("coverage_level_basis")) {
                        basis = levelJson.getString("coverage_level_basis");
                     }
                     if (levelJson.has("coverage_amount")) {
                        amount = levelJson.getString("coverage_amount");
                     }
                     if (levelJson.has("insurance_rate_id")) {
                        rateId = levelJson.getString("insurance_rate_id");
                     }
                     if (levelJson.has("standard_coverage")) {
                        standard = levelJson.getBoolean("standard_coverage");
                     }
                     if (levelJson.has("optional_coverage")) {
                        optional = levelJson.getBoolean("optional_coverage");
                     }
                     if (levelJson.has("deductible_amount")) {
                        deductible = levelJson.getString("deductible_amount");
                     }
                     if (levelJson.has("copay_amount")) {
                        copay = levelJson.getString("copay_amount");
                     }
                     if (levelJson.has("coinsurance_percentage")) {
                        coinsurance = levelJson.getString("coinsurance_percentage");
                     }
                     if (levelJson.has("other_coverage_description")) {
                        otherDescription = levelJson.getString("other_coverage_description");
                     }
                     if (levelJson.has("coverage_range_limit_from")) {
                        rangeFrom = levelJson.getString("coverage_range_limit_from");
                     }
                     if (levelJson.has("coverage_range_limit_thru")) {
                        rangeThru = levelJson.getString("coverage_range_limit_thru");
                     }
                     if (levelJson.has("insurance_factor_desc")) {
                        factorDescription = levelJson.getString("insurance_factor_desc");
                     }
                     if (levelJson.has("coverage_level_type")) {
                        levelType = levelJson.getString("coverage_level_type");
                     }
                     // A new CoverageLevel is built for each item from the current carried values.
                     // The optional flag is passed before the standard flag in this constructor.
                     levels.add(new CoverageLevel(amount, levelId, basis, factorDescription, rateId, deductible, copay, coinsurance,
                           otherDescription, rangeFrom, rangeThru, Boolean.valueOf(optional), Boolean.valueOf(standard), levelType));
                  }
               }
               if (coverageJson.has("coverage_type_id")) {
                  coverageTypeId = coverageJson.getString("coverage_type_id");
               }
               if (coverageJson.has("description")) {
                  description = coverageJson.getString("description");
               }
               MotorCoverage coverageType = new MotorCoverage();
               coverageType.coverageTypeId = coverageTypeId;
               coverageType.description = description;
               coverageType.coverageLevelItems = levels;
               quotesAdapter.cachedItems.add(coverageType);
               quotesAdapter.cachedItems.toString();
            }
            // Points the static PrivateMotorCoveragesFragment.coverages at the freshly filled
            // cachedItems list.
            PrivateMotorCoveragesFragment.coverages = quotesAdapter.cachedItems;
         }
      } catch (Exception e) {
         // On failure the status becomes 4. Any coverages already added before the exception stay
         // in cachedItems.
         QuotesAdapter.pendingRequestCode = 4;
         QuotesAdapter.pendingQuoteId = "An error occurred.";
         e.toString();
         e.printStackTrace();
         if (!AppUtils.isNetworkAvailable(quotesAdapter.context)) {
            QuotesAdapter.pendingQuoteId = "An error occurred. Kindly check your internet connection";
         }
      }
   }

   /**
    * UI step of mode 0. It times the rendering with renderTrace and dismisses the progress dialog.
    * It then either binds the month summaries to the expandable statement list or shows a retry
    * dialog with the stored message. Separately, on status 1 it saves the pin and restarts the
    * session timer.
    */
   private void showResults() {
      StatementFragment statementFragment = (StatementFragment) this.target;
      statementFragment.renderTrace.start();

      try {
         // The dialog is dismissed before either branch, so it does not stay over the statement
         // list or the retry dialog.
         if (((ProgressDialog)this.dialog).isShowing()) {
            ((ProgressDialog)this.dialog).dismiss();
         }

         // The list is non-empty only when status was 1 and at least one entry was parsed without
         // an exception.
         if (!statementFragment.statementItems.isEmpty()) {
            statementFragment.periodLayout.setVisibility(View.VISIBLE);
            // The adapter is built from the fragment's statementItems list and amountFormat. The
            // group click, group expand and child click listeners are attached before the adapter
            // is set.
            statementFragment.statementAdapter = new TransactionsAdapter(statementFragment.getActivity(), statementFragment.app, statementFragment.statementItems, statementFragment.amountFormat);
            statementFragment.statementList.setOnGroupClickListener(new ExpandGroupListener(0, statementFragment));
            statementFragment.statementList.setOnGroupExpandListener(new GroupExpandListener(0, statementFragment));
            statementFragment.statementList.setOnChildClickListener(new ChildClickListener(0, statementFragment));
            statementFragment.statementList.setAdapter(statementFragment.statementAdapter);
         } else {
            // The message shown is the server's status_desc or the error text set by the parser,
            // passed through AppUtils.messageOrDefault.
            statementFragment.accountNumber = AppUtils.messageOrDefault(statementFragment.app, statementFragment.accountNumber);
            StatementFragment.displayRetryDialog(statementFragment, DeviceInfo.sorryLabel(statementFragment.getActivity(), statementFragment.app), statementFragment.accountNumber);
         }

         // This is checked apart from the list. When status 1 was stored before a parse failure,
         // the pin is still saved to settings.postalCode and the timer restarted.
         if (statementFragment.selectedTab == 1) {
            statementFragment.app.settings.postalCode = statementFragment.pin;
            statementFragment.app.restartTimer();
         }

         // renderTrace is stopped only when nothing above threw. The catch below only prints the
         // stack trace.
         statementFragment.renderTrace.stop();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Result of mode 4. Status 404 goes to AppUtils.endExpiredSession. Statuses 1 and 3 open the quote questions. Any
    * other status, including the local failure code 4, shows the transaction status and finishes
    * the activity. The event is logged in every case.
    */
   private void finishOnStatusA() {
      try {
         if (((ProgressDialog)this.dialog).isShowing()) {
            ((ProgressDialog)this.dialog).dismiss();
         }

         // Reads the static status written by loadQuestionsA on the worker thread.
         int status = ProductListAdapter.retryCount;
         ProductListAdapter adapter = (ProductListAdapter) this.target;
         if (status != 404) {
            if (status != 1 && status != 1 && status != 3) {
               adapter.openTransactionStatus(ProductListAdapter.retryMessage);
               ((Activity) adapter.context).finish();
            } else {
               // Opens the questions screen on success even when sections is empty.
               // finishOnStatusB and mode 6 check that size first.
               adapter.openQuoteQuestions(adapter.items, adapter.mode);
            }
         } else {
            AppUtils.endExpiredSession(adapter.context, adapter.app);
         }

         // Logs the status together with the command in payload. If an earlier step in this try
         // throws, the empty catch skips this log.
         adapter.logServiceEvent(ProductListAdapter.retryCount, (String)this.payload);
      } catch (Exception e) {
      }
   }

   /**
    * UI step of mode 5. It follows the same status rule as finishOnStatusA but reads pendingCount
    * and pendingMessage. On status 1 or 3 it opens the questions screen when sections has at least
    * one question, and the save-quote screen otherwise. For example, status 3 with zero questions
    * opens the save-quote screen.
    */
   private void finishOnStatusB() {
      try {
         if (((ProgressDialog)this.dialog).isShowing()) {
            ((ProgressDialog)this.dialog).dismiss();
         }

         int status = ProductListAdapter.pendingCount;
         ProductListAdapter adapter = (ProductListAdapter) this.target;
         if (status != 404) {
            if (status != 1 && status != 1 && status != 3) {
               adapter.openTransactionStatus(ProductListAdapter.pendingMessage);
               ((Activity) adapter.context).finish();
            } else {
               ArrayList sections = InsuranceFormFragment.sections;
               // sections is filled by loadQuestionsB and cleared in onPreExecute, so its size
               // reflects this run only.
               if (sections != null && sections.size() != 0) {
                  adapter.openQuoteQuestions(adapter.items, adapter.mode);
               } else {
                  ProductListAdapter.openSaveQuote(adapter, adapter.mode, adapter.items);
               }
            }
         } else {
            AppUtils.endExpiredSession(adapter.context, adapter.app);
         }

         adapter.logServiceEvent(ProductListAdapter.pendingCount, (String)this.payload);
      } catch (Exception e) {
      }
   }

   /**
    * Worker-thread dispatcher for modes 4 to 11. Modes 4 to 6 go to the question loaders. Modes 7
    * to 10 and the default branch, which mode 11 reaches, run inline and share one pattern: build
    * a RequestContext, get a token, call the service, and store the status and message in static
    * fields of the target's class. On any exception they set the local code 4 and a message, with
    * a network hint when offline.
    */
   public final void runModeTask(Integer... values) {
      switch (this.mode) {
         case 4:
            this.loadQuestionsA();
            return;
         case 5:
            this.loadQuestionsB();
            return;
         case 6:
            this.loadQuestionsAndCoverages();
            return;
         // Mode 7 loads claim types for the agreement. They are appended to agreementListFragment.items,
         // which onPreExecute does not clear for this mode.
         case 7: {
            AgreementListFragment agreementListFragment = (AgreementListFragment) this.target;
            try {
               // The token from this context is sent with the claim-type request, along with the
               // fragment's initialPage and the static agreementId.
               RequestContext request = new RequestContext(agreementListFragment.application, 0);
               String requestKey = AppUtils.getRequestToken(request);
               agreementListFragment.getActivity();
               JSONObject response = ServiceRequests.fetchClaimTypes(agreementListFragment.initialPage, request, agreementListFragment.application, (String) this.payload,
                     agreementListFragment.application.settings.mobile, agreementListFragment.application.settings.name,
                     agreementListFragment.application.settings.accountNumber, (String) agreementListFragment.application.settings.accountDetails.get("accNum"),
                     agreementListFragment.application.settings.accountNumber, agreementListFragment.application.settings.accountNumber, requestKey,
                     AppUtils.getCountryCurrency(agreementListFragment.application), agreementListFragment.email, AgreementListFragment.agreementId);
               // The status is stored in the static listPosition and the description in the static
               // selectedAgreement. The mode 7 branch of handleResult reads both under these
               // names.
               if (response.has("status")) {
                  AgreementListFragment.listPosition = response.getInt("status");
               }
               if (response.has("status_desc")) {
                  AgreementListFragment.selectedAgreement = response.getString("status_desc");
               }
               if (response.has("claim_type_data")) {
                  JSONArray claimTypes = response.getJSONArray("claim_type_data");
                  for (int i = 0; i < claimTypes.length(); i++) {
                     JSONObject claimTypeJson = claimTypes.getJSONObject(i);
                     // Each claim type starts blank. A key missing from its JSON leaves that field
                     // at its default, and the item is still appended.
                     ClaimCategory claimType = new ClaimCategory();
                     if (claimTypeJson.has("description")) {
                        claimType.description = claimTypeJson.getString("description");
                     }
                     if (claimTypeJson.has("claim_type_id")) {
                        claimType.claimTypeId = claimTypeJson.getString("claim_type_id");
                     }
                     if (claimTypeJson.has("claim_type_template")) {
                        claimType.claimTypeTemplate = claimTypeJson.getString("claim_type_template");
                     }
                     if (claimTypeJson.has("product_category_id")) {
                        claimType.productCategoryId = claimTypeJson.getString("product_category_id");
                     }
                     agreementListFragment.items.add(claimType);
                  }
               }
            } catch (Exception e) {
               // Claim types appended before the exception stay in items. The status 4 makes
               // handleResult show the message and finish the activity.
               AgreementListFragment.listPosition = 4;
               AgreementListFragment.selectedAgreement = "An error occurred.";
               e.toString();
               e.printStackTrace();
               if (!AppUtils.isNetworkAvailable(agreementListFragment.getActivity())) {
                  AgreementListFragment.selectedAgreement = "An error occurred. Kindly check your internet connection";
               }
            }
            return;
         }
         // Mode 8 loads vehicle usages into a static list and product types into productTypesFragment.items.
         // onPreExecute clears both lists first.
         case 8: {
            MotorProductTypesFragment productTypesFragment = (MotorProductTypesFragment) this.target;
            try {
               RequestContext request = new RequestContext(productTypesFragment.application, 0);
               String requestKey = AppUtils.getRequestToken(request);
               productTypesFragment.getActivity();
               // Sends the fragment's mode first, then the command, the user settings, the
               // currency, the insurance email and the value 70 as a string.
               JSONObject response = ServiceRequests.fetchInsuranceProductTypes(productTypesFragment.mode, request, productTypesFragment.application, (String) this.payload,
                     productTypesFragment.application.settings.mobile, productTypesFragment.application.settings.name,
                     productTypesFragment.application.settings.accountNumber, (String) productTypesFragment.application.settings.accountDetails.get("accNum"),
                     productTypesFragment.application.settings.accountNumber, productTypesFragment.application.settings.accountNumber, requestKey,
                     AppUtils.getCountryCurrency(productTypesFragment.application), productTypesFragment.insuranceEmail, String.valueOf(70));
               // The status and description go to static fields that the mode 8 branch of
               // handleResult reads.
               if (response.has("status")) {
                  MotorProductTypesFragment.statusCode = response.getInt("status");
               }
               if (response.has("status_desc")) {
                  MotorProductTypesFragment.requestMessage = response.getString("status_desc");
               }
               if (response.has("vehicle_usage_data")) {
                  JSONArray usages = response.getJSONArray("vehicle_usage_data");
                  for (int i = 0; i < usages.length(); i++) {
                     MotorUsage usage = new MotorUsage();
                     JSONObject usageJson = usages.getJSONObject(i);
                     if (usageJson.has("description")) {
                        usage.description = usageJson.getString("description");
                     }
                     if (usageJson.has("long_description")) {
                        usage.longDescription = usageJson.getString("long_description");
                     }
                     if (usageJson.has("insured_asset_usage_id")) {
                        // insured_asset_usage_id must be an integer, or a string that parses as
                        // one. Any other value throws, and the usages and product types after it
                        // are not read.
                        usage.insuredAssetUsageId = usageJson.getInt("insured_asset_usage_id");
                     }
                     MotorProductTypesFragment.motorUsages.add(usage);
                  }
                  Objects.toString(MotorProductTypesFragment.motorUsages);
               }
               if (response.has("data")) {
                  JSONArray productTypes = response.getJSONArray("data");
                  // These values live outside the loop. A product type missing a key keeps the
                  // previous item's value; for example, a second entry without "long_description"
                  // repeats the first's.
                  String type = "";
                  String longDescription = "";
                  String productTypeId = "";
                  for (int i = 0; i < productTypes.length(); i++) {
                     JSONObject productTypeJson = productTypes.getJSONObject(i);
                     if (productTypeJson.has("type")) {
                        type = productTypeJson.getString("type");
                     }
                     if (productTypeJson.has("long_description")) {
                        longDescription = productTypeJson.getString("long_description");
                     }
                     if (productTypeJson.has("insurance_product_type_id")) {
                        productTypeId = productTypeJson.getString("insurance_product_type_id");
                     }
                     NoteItem note = new NoteItem();
                     note.type = type;
                     note.longDescription = longDescription;
                     note.insuranceProductTypeId = productTypeId;
                     productTypesFragment.items.add(note);
                  }
               }
            } catch (Exception e) {
               MotorProductTypesFragment.statusCode = 4;
               MotorProductTypesFragment.requestMessage = "An error occurred.";
               e.toString();
               e.printStackTrace();
               if (!AppUtils.isNetworkAvailable(productTypesFragment.getActivity())) {
                  MotorProductTypesFragment.requestMessage = "An error occurred. Kindly check your internet connection";
               }
            }
            return;
         }
         // Mode 9 submits a check-off loan application with the fragment's amount, mode,
         // institution, option, product and refinance details, and the payload string.
         case 9: {
            LoanApplicationFragment loanApplicationFragment = (LoanApplicationFragment) this.target;
            try {
               RequestContext request = new RequestContext(loanApplicationFragment.app, 0);
               String requestKey = AppUtils.getRequestToken(request);
               loanApplicationFragment.getActivity();
               JSONObject response = ServiceRequests.applyForCheckOffLoan(loanApplicationFragment.loanAmountValue, loanApplicationFragment.mode, request, loanApplicationFragment.app, loanApplicationFragment.app.settings.mobile,
                     loanApplicationFragment.app.settings.name, loanApplicationFragment.app.settings.accountNumber, (String) loanApplicationFragment.app.settings.accountDetails.get("accNum"),
                     (String) this.payload, loanApplicationFragment.app.settings.accountNumber, requestKey, loanApplicationFragment.institution,
                     String.valueOf(loanApplicationFragment.optionId), loanApplicationFragment.productId, loanApplicationFragment.refinanceDetails);
               // Unlike the insurance modes, both keys are required and the message comes from
               // "message". A response without either throws, and the catch records it as failure
               // code 4.
               LoanApplicationFragment.pendingCount = response.getInt("status");
               LoanApplicationFragment.pendingValue = response.getString("message");
            } catch (Exception e) {
               LoanApplicationFragment.pendingCount = 4;
               LoanApplicationFragment.pendingValue = "An error occurred.";
               e.printStackTrace();
               if (!AppUtils.isNetworkAvailable(loanApplicationFragment.getActivity())) {
                  LoanApplicationFragment.pendingValue = "An error occurred. Kindly check your internet connection";
               }
            }
            return;
         }
         // Mode 10 sends the fixed query "FTCHSWMLNPDFFRM" with the fragment's formType and does
         // not read the response. Any call that returns without an exception is recorded as status
         // 1 with a fixed success message, so this step only ever writes 1 or 4.
         case 10: {
            CheckOffDownloadFormFragment form = (CheckOffDownloadFormFragment) this.target;
            try {
               // The application comes from the dialog field, which the mode 10 constructor set to
               // the MyApplication instance.
               RequestContext request = new RequestContext((MyApplication) this.dialog, 0);
               String requestKey = AppUtils.getRequestToken(request);
               form.getActivity();
               MyApplication application = (MyApplication) this.dialog;
               ServiceRequests.sendCheckOffLoanQuery(request, application, "FTCHSWMLNPDFFRM", application.settings.mobile, application.settings.name,
                     application.settings.accountNumber, (String) application.settings.accountDetails.get("accNum"), (String) this.payload,
                     application.settings.accountNumber, requestKey, form.formType);
               CheckOffDownloadFormFragment.pendingDownloads = 1;
               CheckOffDownloadFormFragment.downloadMessage = "Request processed successfully";
            } catch (Exception e) {
               CheckOffDownloadFormFragment.pendingDownloads = 4;
               CheckOffDownloadFormFragment.downloadMessage = "An error occurred.";
               e.printStackTrace();
               if (!AppUtils.isNetworkAvailable(form.getActivity())) {
                  CheckOffDownloadFormFragment.downloadMessage = "An error occurred. Kindly check your internet connection";
               }
            }
            return;
         }
         // Mode 11, and any other value that reaches here, sends the fixed query "FTCHSWMLN" with
         // activity.defaultCode, stores the status and message in static fields, and on status 1
         // or 3 reads the loan summary.
         default: {
            LoanCategoriesActivity activity = (LoanCategoriesActivity) this.target;
            try {
               RequestContext request = new RequestContext(activity.application, 0);
               String requestKey = AppUtils.getRequestToken(request);
               JSONObject response = ServiceRequests.sendCheckOffLoanQuery(request, activity.application, "FTCHSWMLN", activity.application.settings.mobile,
                     activity.application.settings.name, activity.application.settings.accountNumber,
                     (String) activity.application.settings.accountDetails.get("accNum"), (String) this.payload,
                     activity.application.settings.accountNumber, requestKey, activity.defaultCode);
               // Both keys are required. A response without "status" or "message" throws, and the
               // catch records failure code 4.
               LoanCategoriesActivity.transactionType = response.getInt("status");
               LoanCategoriesActivity.transactionTitle = response.getString("message");
               int status = LoanCategoriesActivity.transactionType;
               // Products are parsed only on status 1 or 3 and only when "loanSummary" is present.
               // Otherwise the static categories stay empty after the clear in onPreExecute.
               if ((status == 1 || status == 3) && response.has("loanSummary")) {
                  JSONObject loanSummary = response.getJSONObject("loanSummary");
                  if (loanSummary.has("customerProducts")) {
                     JSONArray products = loanSummary.getJSONArray("customerProducts");
                     Objects.toString(products);
                     for (int i = 0; i < products.length(); i++) {
                        JSONObject productJson = products.getJSONObject(i);
                        LoanProduct product = new LoanProduct();
                        // optString returns an empty string for a missing key, so a product with
                        // absent fields is still added with empty values.
                        product.productId = productJson.optString("productId");
                        product.loanOptions = productJson.optString("options");
                        product.productName = productJson.optString("productName");
                        product.productDescription = productJson.optString("productDescription");
                        product.productLimit = productJson.optString("productLimit");
                        LoanCategoriesActivity.categories.add(product);
                     }
                  }
                  if (loanSummary.has("applications")) {
                     // The "applications" and "loans" strings are kept as raw text in the
                     // activity's accountNumber and accountType fields.
                     activity.accountNumber = loanSummary.getString("applications");
                  }
                  if (loanSummary.has("loans")) {
                     activity.accountType = loanSummary.getString("loans");
                  }
                  Objects.toString(LoanCategoriesActivity.categories);
               }
            } catch (Exception e) {
               // Products appended before a failure stay in categories. The status 4 sends the UI
               // step to its failure path.
               LoanCategoriesActivity.transactionType = 4;
               LoanCategoriesActivity.transactionTitle = "An error occurred.";
               e.printStackTrace();
               if (!AppUtils.isNetworkAvailable(activity)) {
                  LoanCategoriesActivity.transactionTitle = "An error occurred. Kindly check your internet connection";
               }
            }
            return;
         }
      }
   }

   /**
    * Worker-thread dispatcher for mode 0, the biller modes 1 to 3, and the default recipients
    * mode. The biller modes store raw response strings in payload or dialog and in
    * SharedPreferences, committing only on status 1. Their exceptions are swallowed, so
    * handleResult then works with whatever the fields held before.
    */
   public final void runStringTask(String... values) {
      switch (this.mode) {
         case 0:
            this.parseGroupedEntries();
            return;
         case 1:
            try {
               BillerListFragment fragment = (BillerListFragment) this.target;
               boolean loaded = LipaKaroBillsFragment.loaded;
               // The query stored in the dialog field by the mode 1 constructor is sent as the
               // search text.
               JSONObject response = ServiceRequests.searchLipaKaroSchools(fragment.getActivity(), fragment.application, (String) this.dialog);
               // On status 1 the editor is committed even when "userbills" is absent. In that case
               // payload keeps its earlier value, which is null from the constructor.
               if (response.getInt("status") == 1) {
                  if (response.has("userbills")) {
                     String userBills = response.getString("userbills");
                     this.payload = userBills;
                     fragment.preferencesEditor.putString("PS_SCHOOLS_BILLERS", userBills);
                  }
                  fragment.preferencesEditor.commit();
               }
            } catch (Exception e) {
               e.toString();
            }
            return;
         case 2:
            try {
               InitializeBillersActivity activity = (InitializeBillersActivity) this.target;
               boolean loaded = MyBillsFragment.loaded;
               // The value 1 is passed to fetchBillers as given.
               JSONObject response = ServiceRequests.fetchBillers(activity, activity.application, 1);
               if (response.getInt("status") == 1) {
                  // The biller string replaces the preference value that onPreExecute loaded into
                  // payload and is also written back under "PS_MERCHANTS".
                  if (response.has("billrs")) {
                     String billers = response.getString("billrs");
                     this.payload = billers;
                     activity.editor.putString("PS_MERCHANTS", billers);
                  }
                  // filteredBillers, cleared in onPreExecute, is refilled only from a response
                  // that carries "userbills". Without that key the list stays empty.
                  if (response.has("userbills")) {
                     String userBills = response.getString("userbills");
                     this.dialog = userBills;
                     activity.editor.putString("PS_USER_BILLS", userBills);
                     ArrayList billerList = MyBillsFragment.filteredBillers;
                     billerList.clear();
                     billerList.addAll(AppUtils.parseFrequentBills((String) this.dialog));
                  }
                  activity.editor.commit();
               }
            } catch (Exception e) {
            }
            return;
         case 3:
            try {
               InitializeLipaKaroActivity activity = (InitializeLipaKaroActivity) this.target;
               boolean loaded = LipaKaroBillsFragment.loaded;
               // Mode 3 writes to the school keys "PS_SCHOOLS_BILLERS" and "PS_USER_BILLS_SCHOOLS"
               // and refills the static LipaKaroBillsFragment.filteredBillers.
               JSONObject response = ServiceRequests.fetchLipaKaroSchools(activity, activity.application);
               if (response.getInt("status") == 1) {
                  if (response.has("billrs")) {
                     String billers = response.getString("billrs");
                     this.payload = billers;
                     activity.editor.putString("PS_SCHOOLS_BILLERS", billers);
                  }
                  if (response.has("userbills")) {
                     String userBills = response.getString("userbills");
                     this.dialog = userBills;
                     activity.editor.putString("PS_USER_BILLS_SCHOOLS", userBills);
                     ArrayList billerList = LipaKaroBillsFragment.filteredBillers;
                     billerList.clear();
                     billerList.addAll(AppUtils.parseFrequentBills((String) this.dialog));
                  }
                  activity.editor.commit();
               }
            } catch (Exception e) {
               e.toString();
               e.printStackTrace();
            }
            return;
         default: {
            // Default recipients mode. It reloads settings, fetches the saved recipients with a
            // command chosen by the static UserRecipientsActivity.mode, and turns each one into a
            // SavedAccountRecord in the payload list. The "message" value sets
            // CashTransferFragment.pendingFlag.
            UserRecipientsActivity activity = (UserRecipientsActivity) this.target;
            ServiceUtils.reloadSettings(activity, activity.app);
            // The mode read here is the static transfer type of UserRecipientsActivity, not this
            // task's own mode field.
            int transferType = UserRecipientsActivity.mode;
            try {
               // Type 7 sends "FTFETCHUSERRECSWFT", types 5, 6 and 8 send "FTFETCHUSERRECEFT", and
               // every other type sends "FTFETCHUSERREC". For example, type 6 gets the EFT
               // command.
               String command = transferType == 7 ? "FTFETCHUSERRECSWFT"
                     : transferType != 5 && transferType != 6 && transferType != 8 ? "FTFETCHUSERREC" : "FTFETCHUSERRECEFT";
               // The installation id and the subscriber id are sent along with the account number,
               // the reference and the activity's secondPageIndex.
               String deviceId = DeviceInfo.installationId(activity);
               String imsi = AppUtils.getSubscriberId(activity, activity.app);
               JSONObject response = ServiceRequests.fetchSavedRecipients(new RequestContext(activity.app, 0), activity.app, command, deviceId,
                     imsi, activity.app.settings.accountNumber, activity.app.settings.accountNumber,
                     activity.app.settings.accountNumber, activity.app.settings.accountNumber,
                     activity.app.settings.reference, activity.secondPageIndex);
               // On status 1, "userrec" must be an array. A missing key throws, and the catch
               // leaves the payload list empty.
               if (response.getInt("status") == 1) {
                  JSONArray recipients = response.getJSONArray("userrec");
                  // Records are read from last to first and each is inserted at index 0, so the
                  // list ends in server order. For example, with A, B, C: C goes in, then B before
                  // it, then A, giving A, B, C.
                  for (int i = recipients.length() - 1; i >= 0; i--) {
                     JSONObject recipientJson = recipients.getJSONObject(i);
                     long id = recipientJson.getLong("id");
                     String name = recipientJson.getString("name").trim();
                     String account = recipientJson.getString("acc").trim();
                     // the name field carries "*"-separated transfer details
                     String[] parts = name.split("\\*");
                     // Each record starts with an empty name and the account. updatedAt gets the
                     // recipient id, and tags keeps every "*"-separated part.
                     SavedAccountRecord record = new SavedAccountRecord("", 1, account);
                     record.updatedAt = id;
                     record.tags = parts;
                     // Names with fewer than two parts get only the account, the id and the tags.
                     // Names with two or more parts take parts[1] as the description and parts[0]
                     // as the kind.
                     if (parts != null && parts.length > 1) {
                        String kind = parts[0].trim();
                        record.description = parts[1].trim();
                        // For example, "PLNKA2A*Rent*044*123456*x" gives bank code "044" and
                        // account "123456". Because it has fewer than nine parts, the account name
                        // falls back to the bank code. Both kinds set flagged, and PLNKA2P also
                        // sets deleted.
                        if ((kind.equals("PLNKA2A") || kind.equals("PLNKA2P")) && parts.length > 4) {
                           String bankCode = parts[2].trim();
                           String accountNumber = parts[3].trim();
                           String accountName = parts.length > 8 ? parts[8].trim() : bankCode;
                           record.sender = new TransferRecord(accountNumber, accountName, bankCode, "", "", 1);
                           record.flagged = true;
                           if (kind.equals("PLNKA2P")) {
                              record.deleted = true;
                           }
                        } else if (kind.equals("IFTMSISDN") && parts.length > 4) {
                           String bankCode = parts[2].trim();
                           String accountNumber = parts[3].trim();
                           record.sender = new TransferRecord(accountNumber, bankCode, bankCode, "", "", 1);
                           record.deleted = true;
                        } else if (kind.equals("MB2BB") && parts.length > 4) {
                           String bankCode = parts[2].trim();
                           String accountNumber = parts[3].trim();
                           String accountName = parts.length > 8 ? parts[8].trim() : bankCode;
                           TransferRecord transfer = new TransferRecord(accountNumber, accountName, bankCode, "", "", 1);
                           record.flagged = true;
                           record.sender = transfer;
                        } else if (kind.equals("SWIFT") && parts.length > 8) {
                           String bankCode = parts[2].trim();
                           String accountNumber = parts[3].trim();
                           String country = parts[4].trim();
                           String currency = parts[5].trim();
                           int hops = Integer.parseInt(parts[6]);
                           String intermediaryBank = parts[7].trim();
                           String intermediaryAccount = parts[8].trim();
                           String note = parts.length > 9 ? parts[9].trim() : "";
                           String reference = parts.length > 10 ? parts[10].trim() : "";
                           TransferRecord transfer = new TransferRecord(accountNumber, accountNumber, bankCode, country, currency, hops);
                           record.synced = true;
                           record.sender = transfer;
                           // A hop count other than 1 adds an intermediary receiver built from
                           // parts[7] and parts[8], with the same country and currency.
                           if (hops != 1) {
                              record.receiver = new TransferRecord(intermediaryAccount, intermediaryAccount, intermediaryBank,
                                    country, currency, 1);
                           }
                           record.notes = note;
                           record.memo = reference;
                        }
                     }
                     ((ArrayList) this.payload).add(0, record);
                  }
                  // message must be an integer string. Exactly 1 sets pendingFlag. A non-numeric
                  // value throws before the flag is set, so pendingFlag keeps its earlier value
                  // while the parsed records stay in payload.
                  if (Integer.parseInt(response.getString("message")) == 1) {
                     CashTransferFragment.pendingFlag = true;
                  } else {
                     CashTransferFragment.pendingFlag = false;
                  }
               }
            } catch (JSONException e) {
               // Both catch blocks discard the error. handleResult still runs and shows whatever
               // records were collected.
               e.toString();
            } catch (Exception e) {
               e.toString();
            }
            return;
         }
      }
   }

   /**
    * Runs on the worker thread and always returns null, so onPostExecute gets no result and
    * handleResult relies only on the fields and statics written here.
    */
   @Override
   public final Object doInBackground(Object[] params) {
       // Callers execute with no arguments or with strings, which arrive as an Object array; the string
       // cases read a String[].
       if (params.getClass() == Object[].class && java.util.Arrays.stream(params).allMatch(String.class::isInstance)) {
           params = java.util.Arrays.copyOf(params, params.length, String[].class);
       }
      // Modes 0 to 3, and any mode above 11, go to runStringTask. Modes 4 to 11 go to runModeTask,
      // whose default branch handles mode 11.
      switch(this.mode) {
         case 0:
            this.runStringTask((String[])params);
            return null;
         case 1:
            this.runStringTask((String[])params);
            return null;
         case 2:
            this.runStringTask((String[])params);
            return null;
         case 3:
            this.runStringTask((String[])params);
            return null;
         case 4:
            this.runModeTask((Integer[])params);
            return null;
         case 5:
            this.runModeTask((Integer[])params);
            return null;
         case 6:
            this.runModeTask((Integer[])params);
            return null;
         case 7:
            this.runModeTask((Integer[])params);
            return null;
         case 8:
            this.runModeTask((Integer[])params);
            return null;
         case 9:
            this.runModeTask((Integer[])params);
            return null;
         case 10:
            this.runModeTask((Integer[])params);
            return null;
         case 11:
            this.runModeTask((Integer[])params);
            return null;
         default:
            this.runStringTask((String[])params);
            return null;
      }
   }

   /**
    * Runs on the UI thread after doInBackground and reads the fields and statics the background
    * step wrote. The network-backed modes share one status rule: 404 goes to AppUtils.endExpiredSession, 1 or 3 is
    * success, and anything else shows the message and usually finishes the screen. Exceptions in
    * most branches are swallowed.
    */
   public final void handleResult() {
      switch (this.mode) {
         case 0:
            this.showResults();
            return;
         case 1: {
            // displayedBillers is a static list. Clearing it before addAll replaces the previous
            // search results, and the list view is hidden when none remain.
            ArrayList userBills = BillerListFragment.displayedBillers;
            userBills.clear();
            userBills.addAll(AppUtils.parseBillers((String) this.payload));
            BillerListFragment fragment = (BillerListFragment) this.target;
            if (!userBills.isEmpty()) {
               fragment.billerList.setVisibility(View.VISIBLE);
            } else {
               fragment.billerList.setVisibility(View.GONE);
            }
            userBills.size();
            // The adapter is notified after the static list changes, so the adapter must be backed
            // by that same list for the change to show.
            fragment.billerAdapter.notifyDataSetChanged();
            return;
         }
         case 2: {
            InitializeBillersActivity activity = (InitializeBillersActivity) this.target;
            boolean initialized = InitializeBillersActivity.initialized;
            int launchMode = InitializeBillersActivity.billerMode;
            boolean loaded = MyBillsFragment.loaded;
            // The screen opens whatever the background fetch returned. billerMode 3 goes to
            // PayMultipleBillsActivity; any other value copies accountsFlag and goes to
            // UserBillerAccountsActivity.
            if (launchMode == 3) {
               activity.startActivity(new Intent(activity, PayMultipleBillsActivity.class));
            } else {
               UserBillerAccountsActivity.accountsFlag = InitializeBillersActivity.accountsFlag;
               activity.startActivity(new Intent(activity, UserBillerAccountsActivity.class));
            }
            return;
         }
         case 3: {
            InitializeLipaKaroActivity activity = (InitializeLipaKaroActivity) this.target;
            // The flag is copied into UserBillerAccountsActivity.accountsFlag even though the
            // screen opened next is LipaKaroActivity.
            UserBillerAccountsActivity.accountsFlag = InitializeLipaKaroActivity.accountsFlag;
            activity.startActivity(new Intent(activity, LipaKaroActivity.class));
            return;
         }
         case 4:
            this.finishOnStatusA();
            return;
         case 5:
            this.finishOnStatusB();
            return;
         case 6:
            // Mode 6 follows the finishOnStatusB rule with the quotes adapter. On success it opens
            // the questions screen when sections has questions, and the save-quote screen
            // otherwise, passing selectedPosition and the quotes.
            try {
               if (((ProgressDialog) this.dialog).isShowing()) {
                  ((ProgressDialog) this.dialog).dismiss();
               }
               int status = QuotesAdapter.pendingRequestCode;
               QuotesAdapter quotesAdapter = (QuotesAdapter) this.target;
               if (status != 404) {
                  if (status != 1 && status != 1 && status != 3) {
                     QuotesAdapter.openTransactionStatus(quotesAdapter, QuotesAdapter.pendingQuoteId);
                     ((Activity) quotesAdapter.context).finish();
                  } else {
                     ArrayList sections = InsuranceFormFragment.sections;
                     if (sections != null && sections.size() != 0) {
                        QuotesAdapter.openQuoteQuestions(quotesAdapter, quotesAdapter.selectedPosition, quotesAdapter.quotes);
                     } else {
                        QuotesAdapter.openSaveQuote(quotesAdapter, quotesAdapter.selectedPosition, quotesAdapter.quotes);
                     }
                  }
               } else {
                  AppUtils.endExpiredSession(quotesAdapter.context, quotesAdapter.app);
               }
               QuotesAdapter.logAnalyticsEvent(quotesAdapter, QuotesAdapter.pendingRequestCode, (String) this.payload);
            } catch (Exception e) {
            }
            return;
         case 7:
            try {
               if (((ProgressDialog) this.dialog).isShowing()) {
                  ((ProgressDialog) this.dialog).dismiss();
               }
               // On status 1 or 3, the claim types collected in items are shown through a new
               // ProductListAdapter built with 0. Any other status except 404 finishes the
               // activity after launchInsureTransaction.
               int status = AgreementListFragment.listPosition;
               AgreementListFragment agreementListFragment = (AgreementListFragment) this.target;
               if (status != 404) {
                  if (status != 1 && status != 1 && status != 3) {
                     AgreementListFragment.launchInsureTransaction(agreementListFragment, AgreementListFragment.selectedAgreement);
                     agreementListFragment.getActivity().finish();
                  } else {
                     agreementListFragment.adapter = new ProductListAdapter(agreementListFragment.getActivity(), agreementListFragment.items, 0);
                     agreementListFragment.agreementList.setAdapter(agreementListFragment.adapter);
                     agreementListFragment.adapter.notifyDataSetChanged();
                  }
               } else {
                  AppUtils.endExpiredSession(agreementListFragment.getActivity(), agreementListFragment.application);
               }
               AgreementListFragment.sendServiceEvent(agreementListFragment, AgreementListFragment.listPosition, (String) this.payload);
            } catch (Exception e) {
            }
            return;
         case 8:
            try {
               if (((ProgressDialog) this.dialog).isShowing()) {
                  ((ProgressDialog) this.dialog).dismiss();
               }
               MotorProductTypesFragment productTypesFragment = (MotorProductTypesFragment) this.target;
               // "input_method" is the value of Context.INPUT_METHOD_SERVICE. The keyboard is
               // hidden and focus cleared before the result screen opens or the list refreshes.
               InputMethodManager inputManager = (InputMethodManager) productTypesFragment.getActivity().getSystemService("input_method");
               if (productTypesFragment.getActivity().getCurrentFocus() != null) {
                  inputManager.hideSoftInputFromWindow(productTypesFragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                  productTypesFragment.getActivity().getCurrentFocus().clearFocus();
               }
               int status = MotorProductTypesFragment.statusCode;
               if (status != 404) {
                  if (status != 1 && status != 1 && status != 3) {
                     MotorProductTypesFragment.openTransactionStatus(productTypesFragment, MotorProductTypesFragment.requestMessage);
                     productTypesFragment.getActivity().finish();
                  } else {
                     // The session timer restarts only on success. The vehicle list gets a new
                     // MultiTypeListAdapter over items built with 1.
                     productTypesFragment.application.restartTimer();
                     productTypesFragment.vehicleAdapter = new MultiTypeListAdapter(productTypesFragment.getActivity(), productTypesFragment.items, 1);
                     productTypesFragment.vehicleList.setAdapter(productTypesFragment.vehicleAdapter);
                     productTypesFragment.vehicleAdapter.notifyDataSetChanged();
                  }
               } else {
                  AppUtils.endExpiredSession(productTypesFragment.getActivity(), productTypesFragment.application);
               }
               MotorProductTypesFragment.logPurchaseEvent(productTypesFragment, MotorProductTypesFragment.statusCode, (String) this.payload);
            } catch (Exception e) {
            }
            return;
         case 9:
            try {
               if (((ProgressDialog) this.dialog).isShowing()) {
                  ((ProgressDialog) this.dialog).dismiss();
               }
               LoanApplicationFragment loanApplicationFragment = (LoanApplicationFragment) this.target;
               InputMethodManager inputManager = (InputMethodManager) loanApplicationFragment.getActivity().getSystemService("input_method");
               if (loanApplicationFragment.getActivity().getCurrentFocus() != null) {
                  inputManager.hideSoftInputFromWindow(loanApplicationFragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                  loanApplicationFragment.getActivity().getCurrentFocus().clearFocus();
               }
               // The pin is cleared before the status check, so it is cleared in every outcome
               // unless an earlier line threw.
               loanApplicationFragment.pin = "";
               int status = LoanApplicationFragment.pendingCount;
               if (status == 404) {
                  AppUtils.endExpiredSession(loanApplicationFragment.getActivity(), loanApplicationFragment.app);
               } else if (status != 1 && status != 1 && status != 3) {
                  // The values 4 and 1 passed to openTransactionStatus separate the failure and
                  // success outcomes. Both paths finish the activity afterwards.
                  LoanApplicationFragment.openTransactionStatus(loanApplicationFragment, 4, LoanApplicationFragment.pendingValue, loanApplicationFragment.loanAmountValue);
                  loanApplicationFragment.getActivity().finish();
               } else {
                  // The payload string is stored in settings.postalCode only on success.
                  loanApplicationFragment.app.settings.postalCode = (String) this.payload;
                  loanApplicationFragment.app.restartTimer();
                  LoanApplicationFragment.openTransactionStatus(loanApplicationFragment, 1, LoanApplicationFragment.pendingValue, loanApplicationFragment.loanAmountValue);
                  loanApplicationFragment.getActivity().finish();
               }
            } catch (Exception e) {
            }
            return;
         case 10:
            try {
               CheckOffDownloadFormFragment form = (CheckOffDownloadFormFragment) this.target;
               InputMethodManager inputManager = (InputMethodManager) form.getActivity().getSystemService("input_method");
               if (form.getActivity().getCurrentFocus() != null) {
                  inputManager.hideSoftInputFromWindow(form.getActivity().getCurrentFocus().getWindowToken(), 0);
                  form.getActivity().getCurrentFocus().clearFocus();
               }
               // Only the 404 path dismisses the fragment's static progressDialog here. The
               // failure and success paths leave it as it is when they call openTransactionStatus
               // or downloadForm.
               int status = CheckOffDownloadFormFragment.pendingDownloads;
               if (status == 404) {
                  AppUtils.endExpiredSession(form.getActivity(), (MyApplication) this.dialog);
                  if (CheckOffDownloadFormFragment.progressDialog.isShowing()) {
                     CheckOffDownloadFormFragment.progressDialog.dismiss();
                  }
               } else if (status != 1 && status != 1 && status != 3) {
                  CheckOffDownloadFormFragment.openTransactionStatus(form, CheckOffDownloadFormFragment.downloadMessage);
                  form.getActivity().finish();
               } else {
                  // The application comes from the dialog field and has its session timer
                  // restarted before the form download starts.
                  MyApplication application = (MyApplication) this.dialog;
                  application.restartTimer();
                  CheckOffDownloadFormFragment.downloadForm(form);
               }
            } catch (Exception e) {
            }
            return;
         case 11:
            try {
               if (((ProgressDialog) this.dialog).isShowing()) {
                  ((ProgressDialog) this.dialog).dismiss();
               }
               LoanCategoriesActivity activity = (LoanCategoriesActivity) this.target;
               InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
               if (activity.getCurrentFocus() != null) {
                  inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                  activity.getCurrentFocus().clearFocus();
               }
               activity.pin = "";
               int status = LoanCategoriesActivity.transactionType;
               if (status == 404) {
                  AppUtils.endExpiredSession(activity, activity.application);
               } else if (status != 1 && status != 1 && status != 3) {
                  // A failure whose message equals "Customer details not found. Kindly try
                  // later.", ignoring case, hides contentLayout and keeps the activity open. Every
                  // other failure shows the status screen and finishes.
                  if (LoanCategoriesActivity.transactionTitle.equalsIgnoreCase("Customer details not found. Kindly try later.")) {
                     activity.contentLayout.setVisibility(View.GONE);
                  } else {
                     LoanCategoriesActivity.openTransactionStatus(activity, LoanCategoriesActivity.transactionTitle);
                     activity.finish();
                  }
               } else {
                  activity.application.settings.postalCode = (String) this.payload;
                  activity.application.restartTimer();
                  // On success the payload string is saved first, and then showCategories presents
                  // the products parsed into the static categories.
                  LoanCategoriesActivity.showCategories(activity);
               }
            } catch (Exception e) {
            }
            return;
         default: {
            try {
               // The dismissal has its own empty catch, so a failure there does not stop the tab
               // setup below.
               if (((ProgressDialog) this.dialog).isShowing()) {
                  ((ProgressDialog) this.dialog).dismiss();
               }
            } catch (Exception e) {
            }
            UserRecipientsActivity activity = (UserRecipientsActivity) this.target;
            int transferType = UserRecipientsActivity.mode;
            // Types other than 5 to 8 put the user's own accounts ahead of the saved recipients,
            // but only when settings hold more than one account. Types 5 to 8 show the saved
            // recipients alone.
            if (transferType != 7 && transferType != 5 && transferType != 6 && transferType != 8) {
               ArrayList recipients = TransferRecipientFragment.visibleRecipients;
               recipients.clear();
               recipients.addAll((ArrayList) this.payload);
               // the user's own accounts are listed ahead of saved recipients
               if (activity.app.settings.accounts.size() > 1) {
                  // Each account is inserted at index 0, so the accounts appear in reverse order.
                  // For example, accounts X and Y end up listed as Y, X, followed by the
                  // recipients.
                  for (Object item : activity.app.settings.accounts) {
                     HashMap account = (HashMap) item;
                     // Both "accName" and "accNum" must be present in every account map. A missing
                     // one makes trim throw, and this part of the branch has no catch.
                     String accountName = ((String) account.get("accName")).trim();
                     String accountNumber = ((String) account.get("accNum")).trim();
                     SavedAccountRecord record = new SavedAccountRecord(accountName, 1, accountNumber);
                     record.pending = true;
                     TransferRecipientFragment.visibleRecipients.add(0, record);
                  }
               }
            } else {
               ArrayList recipients = TransferRecipientFragment.visibleRecipients;
               recipients.clear();
               recipients.addAll((ArrayList) this.payload);
            }
            String savedTitle;
            String newTitle;
            // French titles come from string resources. Any other language gets the fixed English
            // "SAVED" and "NEW".
            if (activity.app.settings.language.equals("FR")) {
               savedTitle = activity.getResources().getString(R.string.billers_saved_fr);
               newTitle = activity.getResources().getString(R.string.billers_new_fr);
            } else {
               newTitle = "NEW";
               savedTitle = "SAVED";
            }
            activity.tabLayout.setVisibility(View.GONE);
            ArrayList titles = activity.recipients;
            titles.clear();
            int type = UserRecipientsActivity.mode;
            // Every branch adds the saved title first and then the new title, so titles always
            // holds exactly those two entries in that order.
            if (type != 7 && type != 5 && type != 6 && type != 8 && type != 4) {
               if (type == 9) {
                  titles.add(savedTitle);
                  titles.add(newTitle);
               } else if (activity.app.settings.accounts.size() <= 1 && TransferRecipientFragment.visibleRecipients.isEmpty()) {
                  titles.add(savedTitle);
                  titles.add(newTitle);
               } else {
                  titles.add(savedTitle);
                  titles.add(newTitle);
               }
            } else {
               titles.add(savedTitle);
               titles.add(newTitle);
            }
            (activity.pagerAdapter = new SharedTabPagerAdapter(activity, activity.getSupportFragmentManager(), 20)).notifyDataSetChanged();
            activity.viewPager.setAdapter(activity.pagerAdapter);
            SlidingTabLayout tabLayout = activity.tabLayout;
            tabLayout.tabViewLayoutId = R.layout.tab_biller_search;
            tabLayout.tabViewTextViewId = android.R.id.text1;
            tabLayout.setBackgroundResource(activity.toolbarColor);
            activity.tabLayout.addTab(0, "SAVED");
            activity.getResources();
            activity.tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(activity, android.R.color.transparent));
            activity.tabLayout.setDistributeEvenly(true);
            activity.tabLayout.setViewPager(activity.viewPager);
            activity.tabLayout.setOnPageChangeListener(new RecipientsPageListener(activity, 0));
            // Runs once per pager page and reads titles.get(i), so the pager must not have more
            // pages than titles. 0 and 8 are View.VISIBLE and View.GONE. With two titles, tab 0
            // keeps bg_first_tab_3 and tab 1 gets bg_background.
            for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
               String title = (String) titles.get(i);
               int size = titles.size();
               int background = R.drawable.bg_first_tab_3;
               int leftVisibility;
               int rightVisibility;
               if (size == 3) {
                  if (i != 0) {
                     if (i != 2) {
                        background = R.drawable.bg_second_tab_2;
                        leftVisibility = 0;
                     } else {
                        leftVisibility = 8;
                        background = R.drawable.bg_background;
                     }
                  } else {
                     leftVisibility = 8;
                  }
                  rightVisibility = leftVisibility;
               } else if (i != 0) {
                  background = R.drawable.bg_background;
                  leftVisibility = 0;
                  rightVisibility = 8;
               } else {
                  leftVisibility = 8;
                  rightVisibility = leftVisibility;
               }
               // The tabs are the children of the tab layout's first child, in page order.
               RelativeLayout tab = (RelativeLayout) ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(i);
               TextView label = (TextView) tab.findViewById(android.R.id.text1);
               LinearLayout leftDivider = (LinearLayout) tab.findViewById(R.id.left_divider);
               LinearLayout rightDivider = (LinearLayout) tab.findViewById(R.id.right_divider);
               tab.setBackgroundResource(background);
               leftDivider.setVisibility(leftVisibility);
               rightDivider.setVisibility(rightVisibility);
               // Both dividers end up hidden whatever visibility was chosen above.
               leftDivider.setVisibility(View.GONE);
               rightDivider.setVisibility(View.GONE);
               label.setOnTouchListener(new TabTouchListener(tab, 9));
               label.setText(title);
               label.setTypeface(activity.montserratTypeface);
            }
            activity.viewPager.addOnPageChangeListener(new RecipientsPageListener(activity, 1));
            // With no recipients the pager opens on page 1, the "new" tab. Otherwise it moves to
            // page 1 and then to page 0, ending on the saved list.
            if (TransferRecipientFragment.visibleRecipients.isEmpty()) {
               activity.viewPager.setCurrentItem(1);
               activity.updateTabStyles(1);
            } else {
               activity.viewPager.setCurrentItem(1);
               activity.viewPager.setCurrentItem(0);
               activity.updateTabStyles(0);
            }
            activity.viewPager.setPageTransformer(true, new PageTransformer());
            // pendingFlag, set from the response message in the background step, decides whether
            // toggleMenuItems gets false or true.
            if (CashTransferFragment.pendingFlag) {
               UserRecipientsActivity.toggleMenuItems(activity, false);
            } else {
               UserRecipientsActivity.toggleMenuItems(activity, true);
            }
            return;
         }
      }
   }

   /**
    * The result is always null from doInBackground. All the work happens in handleResult.
    */
   @Override
   public final void onPostExecute(Object result) {
      this.handleResult();
   }

   /**
    * Runs on the UI thread before the background step. It shows the mode's progress dialog and
    * clears the lists that the background step appends to. Many of these are static, so without
    * the clear they would keep items from an earlier run.
    */
   @Override
   public final void onPreExecute() {
      String defaultMessage = "Processing...";
      switch(this.mode) {
         case 0: {
            ProgressDialog progressDialog = (ProgressDialog) this.dialog;
            StatementFragment statementFragment = (StatementFragment) this.target;
            Context context = statementFragment.getActivity();
            // The message is the French resource when the app language is "FR", and
            // "Processing..." otherwise.
            progressDialog.setMessage(statementFragment.app.settings.language.equals("FR") ? context.getResources().getString(R.string.processing_fr) : defaultMessage);
            ((ProgressDialog)this.dialog).show();
            statementFragment.statementItems.clear();
            ((ArrayList) this.payload).clear();
            // The fragment's totals are reset to 0, while statementItems and the payload list are
            // cleared so the month grouping starts empty.
            statementFragment.totalCredit = 0.0D;
            statementFragment.totalDebit = 0.0D;
            return;
         }
         case 1:
            return;
         case 2: {
            // Clears the static filteredBillers and loads the cached "PS_MERCHANTS" and
            // "PS_USER_BILLS" strings into payload and dialog before the fetch.
            MyBillsFragment.filteredBillers.clear();
            InitializeBillersActivity activity = (InitializeBillersActivity)this.target;
            this.payload = activity.preferences.getString("PS_MERCHANTS", "");
            this.dialog = activity.preferences.getString("PS_USER_BILLS", "");
            return;
         }
         case 3: {
            // Mode 3 clears MyBillsFragment.filteredBillers and reads the same two preference keys
            // as mode 2.
            MyBillsFragment.filteredBillers.clear();
            InitializeLipaKaroActivity activity = (InitializeLipaKaroActivity)this.target;
            this.payload = activity.preferences.getString("PS_MERCHANTS", "");
            this.dialog = activity.preferences.getString("PS_USER_BILLS", "");
            return;
         }
         case 4: {
            ((ProgressDialog)this.dialog).setMessage("Processing...");
            ((ProgressDialog)this.dialog).show();
            String mobileNumber = ((ProductListAdapter)this.target).app.settings.accountNumber;
            // sections is cleared so questions from an earlier fetch do not mix in. The size
            // checks in finishOnStatusB and mode 6 depend on it holding this run's questions only.
            InsuranceFormFragment.sections.clear();
            return;
         }
         case 5: {
            ((ProgressDialog)this.dialog).setMessage("Processing...");
            ((ProgressDialog)this.dialog).show();
            String mobileNumber = ((ProductListAdapter)this.target).app.settings.accountNumber;
            InsuranceFormFragment.sections.clear();
            return;
         }
         case 6: {
            ((ProgressDialog)this.dialog).setMessage("Processing...");
            ((ProgressDialog)this.dialog).show();
            String mobileNumber = ((QuotesAdapter)this.target).app.settings.accountNumber;
            InsuranceFormFragment.sections.clear();
            return;
         }
         case 7: {
            ((ProgressDialog)this.dialog).setMessage("Processing...");
            ((ProgressDialog)this.dialog).show();
            String mobileNumber = ((AgreementListFragment)this.target).application.settings.accountNumber;
            return;
         }
         case 8: {
            ((ProgressDialog)this.dialog).setMessage("Processing...");
            ((ProgressDialog)this.dialog).show();
            MotorProductTypesFragment productTypesFragment = (MotorProductTypesFragment) this.target;
            // Both the product-type items and the static vehicle usages are cleared, because the
            // background step only appends to them.
            productTypesFragment.items.clear();
            MotorProductTypesFragment.motorUsages.clear();
            String mobileNumber = productTypesFragment.application.settings.accountNumber;
            return;
         }
         // The dialog cannot be dismissed with the back key or an outside touch, so the screen
         // waits for the loan result.
         case 9:
            ((ProgressDialog)this.dialog).setMessage("Processing...");
            ((ProgressDialog)this.dialog).show();
            ((ProgressDialog)this.dialog).setCancelable(false);
            ((ProgressDialog)this.dialog).setCanceledOnTouchOutside(false);
            return;
         case 10:
            // Mode 10 shows the fragment's static progressDialog instead of the dialog field,
            // which holds the application in this mode.
            CheckOffDownloadFormFragment.progressDialog.setMessage("Processing...");
            CheckOffDownloadFormFragment.progressDialog.show();
            CheckOffDownloadFormFragment.progressDialog.setCancelable(false);
            CheckOffDownloadFormFragment.progressDialog.setCanceledOnTouchOutside(false);
            return;
         case 11:
            ((ProgressDialog)this.dialog).setMessage("Processing...");
            ((ProgressDialog)this.dialog).show();
            ((ProgressDialog)this.dialog).setCancelable(false);
            ((ProgressDialog)this.dialog).setCanceledOnTouchOutside(false);
            // The static categories are cleared because the background step only appends products
            // to them.
            LoanCategoriesActivity.categories.clear();
            return;
         // The payload list is emptied and a new "Loading..." dialog is built on the recipients
         // activity and stored in the dialog field, which handleResult dismisses later.
         default: {
            ((ArrayList)this.payload).clear();
            ProgressDialog progressDialog = new ProgressDialog((UserRecipientsActivity)this.target);
            this.dialog = progressDialog;
            progressDialog.setMessage("Loading...");
            ((ProgressDialog)this.dialog).show();
            return;
         }
      }
   }
}
