/*
 * Shows one check-off product and sends the user on to borrow, top up, refinance, upload documents
 * or download the form. onCreateView binds the views. onActivityCreated then wires six
 * LoanOptionClickListener instances, copies product data and four JSON strings from the host
 * activity's intent, and fills the scheme, limit, application and loan cards from them. The
 * listeners later call selectLoanOption, which reads loanOptionsJson, so they rely on
 * onActivityCreated having run. amount, productId and applicationStatus are shared by the
 * application and loan passes, so a matching loan overwrites what a matching application wrote.
 */
package app.checkoff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import com.velrotro.android.R;
import java.util.ArrayList;

import model.ApplicationEntry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one check-off product: scheme, limits, the latest application and the active loan, all
 * read from JSON string extras in onActivityCreated.
 */
public class CheckOffLoanOptionsFragment extends Fragment {
    /**
     * Strings start empty so that isEmpty checks on amount and fields mean nothing matched.
     * balance alone starts at "0", which is the value passed on to the next screen when no loan
     * matches.
     */
    public CheckOffLoanOptionsFragment() {
        this.loanApplicationsJson = "";
        this.referenceNumber = "";
        this.productLimitJson = "";
        this.schemeName = "";
        this.limit = "";
        this.minimumLimit = "";
        this.maximumLimit = "";
        this.loansJson = "";
        this.balance = "0";
        this.applicationStatus = "";
        this.amount = "";
        this.loanOption = "";
        this.documents = "";
        this.fields = "";
    }

    /**
     * The list is static, so entries from earlier screens stay in it and it grows each time
     * onActivityCreated runs.
     */
    public static final ArrayList loanApplicationList;
    public LinearLayout detailsLayout;
    /**
     * JSON array text of the chosen option's documents, or "[]" when the option lists none.
     * selectLoanOption never resets it.
     */
    public String documents;
    public RelativeLayout loanSectionLayout;
    public LinearLayout emptyApplicationsLayout;
    public LinearLayout emptyLoansLayout;
    public LinearLayout pendingDocumentsLayout;
    public TextView applicationStatusText;
    public LinearLayout defaultOptionLayout;
    public TextView applicationAmountText;
    /**
     * Option of the last matching application; the upload-documents tap looks it up with
     * selectLoanOption.
     */
    public String loanOption;
    public LinearLayout pendingDocsLayout;
    /**
     * JSON array text of the chosen option's fields. The listeners treat an empty value as meaning
     * the option is unavailable.
     */
    public String fields;
    public String productName;
    public String productDescription;
    /**
     * JSON array of loan options taken from the loanOptions extra and searched by
     * selectLoanOption.
     */
    public String loanOptionsJson;
    public TextView applicationProductText;
    public TextView limitText;
    public CircularProgressIndicator progressIndicator;
    public TextView percentText;
    public TextView loanStatusText;

    /**
     * Sets fields and documents from the first option whose id equals optionId; fields is cleared
     * first so a missing id leaves it empty.
     */
    public static void selectLoanOption(final CheckOffLoanOptionsFragment checkOffLoanOptionsFragment, final String optionId) {
        checkOffLoanOptionsFragment.getClass();
        try {
            checkOffLoanOptionsFragment.fields = "";
            // A null or unparsable string ends in the catch, with fields still empty from the step
            // above.
            final JSONArray jsonArray = new JSONArray(checkOffLoanOptionsFragment.loanOptionsJson);
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                // the id may come as a string or as a number
                String id = jsonObject.optString("id", (String) null);
                if (id == null) {
                    // When the object has no id key, optString returns the null fallback and
                    // optInt returns -1, so id becomes "-1".
                    id = String.valueOf(jsonObject.optInt("id", -1));
                }
                // The first option with a matching id wins; later duplicates are never read.
                if (id.equals(optionId)) {
                    jsonObject.toString();
                    final JSONArray documentsArray = jsonObject.optJSONArray("documents");
                    String documentsJson;
                    // A missing or non-array documents or fields entry becomes "[]", so after a
                    // match neither value is empty.
                    if (documentsArray != null) {
                        documentsJson = documentsArray.toString();
                    }
                    else {
                        documentsJson = "[]";
                    }
                    final JSONArray fieldsArray = jsonObject.optJSONArray("fields");
                    String fieldsJson;
                    if (fieldsArray != null) {
                        fieldsJson = fieldsArray.toString();
                    }
                    else {
                        fieldsJson = "[]";
                    }
                    checkOffLoanOptionsFragment.documents = documentsJson;
                    checkOffLoanOptionsFragment.fields = fieldsJson;
                    return;
                }
            }
            // With no match, fields stays empty and documents keeps whatever an earlier call
            // stored.
            return;
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The index selects the branch in LoanOptionClickListener: 0 borrow, 1 upload documents, 2
        // download form, 3 top up, 4 refinance, and 5 for the default layout, which repeats the
        // refinance branch.
        borrowCard.setOnClickListener(new app.checkoff.LoanOptionClickListener(this, 0));
        uploadDocsLayout.setOnClickListener(new app.checkoff.LoanOptionClickListener(this, 1));
        downloadFormLayout.setOnClickListener(new app.checkoff.LoanOptionClickListener(this, 2));
        topUpLayout.setOnClickListener(new app.checkoff.LoanOptionClickListener(this, 3));
        refinanceLayout.setOnClickListener(new app.checkoff.LoanOptionClickListener(this, 4));
        defaultOptionLayout.setOnClickListener(new app.checkoff.LoanOptionClickListener(this, 5));
        // A missing extra gives null. loanOptionsJson is measured below, before the try. The other
        // strings are read inside the try, where a failure is caught and skips the rest of the
        // setup.
        productId = getActivity().getIntent().getStringExtra("productId");
        productName = getActivity().getIntent().getStringExtra("productName");
        productDescription = getActivity().getIntent().getStringExtra("productDescription");
        loanOptionsJson = getActivity().getIntent().getStringExtra("loanOptions");
        loanApplicationsJson = getActivity().getIntent().getStringExtra("loanApplications");
        productLimitJson = getActivity().getIntent().getStringExtra("productLimit");
        loansJson = getActivity().getIntent().getStringExtra("loans");
        // walks the options JSON in 1000-character pieces; the pieces are not used
        int i = 0;
        // For a length of 2500 the loop runs with i at 0, 1 and 2 and takes the ranges 0 to 1000,
        // 1000 to 2000 and 2000 to 2500. For a length of exactly 2000 the last range is 2000 to
        // 2000, which is empty, so substring never goes out of range.
        while (i <= loanOptionsJson.length() / 1000) {
            final int start = i * 1000;
            i++;
            int end = i * 1000;
            if (end > loanOptionsJson.length()) {
                end = loanOptionsJson.length();
            }
            this.loanOptionsJson.substring(start, end);
        }
        try {
            // Keys missing from the limit object leave the empty defaults, which later show as an
            // empty scheme or limit.
            final JSONObject jsonObject = new JSONObject(this.productLimitJson);
            if (jsonObject.has("scheme")) {
                this.schemeName = jsonObject.getString("scheme");
            }
            if (jsonObject.has("limit")) {
                this.limit = jsonObject.getString("limit");
            }
            if (jsonObject.has("maxLimit")) {
                this.maximumLimit = jsonObject.getString("maxLimit");
            }
            if (jsonObject.has("minLimit")) {
                this.minimumLimit = jsonObject.getString("minLimit");
            }
            // An empty string and "[]" both count as no applications.
            if (!this.loanApplicationsJson.isEmpty() && !this.loanApplicationsJson.equalsIgnoreCase("[]")) {
                final JSONArray applications = new JSONArray(this.loanApplicationsJson);
                for (int j = 0; j < applications.length(); ++j) {
                    final JSONObject application = applications.getJSONObject(j);
                    final ApplicationEntry entry = new ApplicationEntry(6);
                    // productId is compared ignoring case. When several applications match, the
                    // last one sets amount, reference, option and status. A null productId from
                    // the intent matches nothing, because equalsIgnoreCase(null) is false.
                    if (application.getString("productId").equalsIgnoreCase(this.productId)) {
                        // getInt throws when amount is missing or not numeric. That skips
                        // everything after it in the try, including the scheme and limit texts.
                        this.amount = String.valueOf(application.getInt("amount"));
                        this.referenceNumber = application.getString("referenceNo");
                        this.productId = application.getString("productId");
                        this.loanOption = application.getString("option");
                        this.applicationStatus = application.getString("status");
                        // Only matching applications are added to the static list shared across
                        // instances.
                        loanApplicationList.add(entry);
                    }
                }
                // The application card is shown only when an entry matched the product.
                if (!this.amount.isEmpty()) {
                this.applicationCard.setVisibility(View.VISIBLE);
                this.emptyApplicationsLayout.setVisibility(View.GONE);
                this.detailsLayout.setVisibility(View.VISIBLE);
                this.emptyLoansLayout.setVisibility(View.GONE);
                this.limitText.setText(("of " + AppUtils.formatAmountCompact(this.limit)));
                this.applicationProductText.setText(this.productName);
                // Underscores become spaces for display, so "PENDING_DOCUMENTS" shows as "PENDING
                // DOCUMENTS".
                this.applicationStatusText.setText((CharSequence)this.applicationStatus.replace("_", " ").trim());
                this.applicationAmountText.setText(AppUtils.formatAmountCompact(this.amount));
                if (this.applicationStatus.equalsIgnoreCase("PENDING_DOCUMENTS")) {
                    this.pendingDocsLayout.setVisibility(View.VISIBLE);
                }
                // This check runs after the PENDING_DOCUMENTS one. It hides the pending-documents
                // layout and replaces the displayed status with a fixed text.
                if (this.applicationStatus.equalsIgnoreCase("PENDING_CQ_SUBMISSION")) {
                    pendingDocsLayout.setVisibility(View.GONE);
                    applicationStatusText.setText("APPLICATION UNDER REVIEW");
                }
                }
            }
            // A matching loan overwrites amount, productId and applicationStatus from the
            // application pass, and with several matches the last loan wins. balance stays "0"
            // when no loan matches.
            if (!this.loansJson.isEmpty() && !this.loansJson.equalsIgnoreCase("[]")) {
                final JSONArray loans = new JSONArray(this.loansJson);
                for (int k = 0; k < loans.length(); ++k) {
                    final JSONObject loan = loans.getJSONObject(k);
                    if (loan.getString("productId").equalsIgnoreCase(this.productId)) {
                        this.emptyLoansLayout.setVisibility(View.VISIBLE);
                        this.loanSectionLayout.setVisibility(View.VISIBLE);
                        this.amount = String.valueOf(loan.getInt("principalAmount"));
                        this.productId = loan.getString("productId");
                        this.applicationStatus = loan.getString("status");
                        final String issueDate = loan.getString("issueDate");
                        final String maturityDate = loan.getString("maturityDate");
                        this.balance = loan.getString("balance");
                        final String principalAmount = loan.getString("principalAmount");
                        final String repayment = loan.getString("repayment");
                        // pendingDocumentsLayout appears only when there are no applications at
                        // all.
                        if (this.loanApplicationsJson.isEmpty() || this.loanApplicationsJson.equalsIgnoreCase("[]")) {
                            this.pendingDocumentsLayout.setVisibility(View.VISIBLE);
                        }
                        this.emptyApplicationsLayout.setVisibility(View.GONE);
                        this.detailsLayout.setVisibility(View.VISIBLE);
                        // This follows the VISIBLE set at the top of the loop body, so a matched
                        // loan ends with the empty-loans layout hidden.
                        this.emptyLoansLayout.setVisibility(View.GONE);
                        this.loanDetailsLayout.setVisibility(View.VISIBLE);
                        // A balance that Double cannot parse throws here, before any loan text is
                        // set.
                        final double balanceValue = Double.parseDouble(this.balance);
                        final double amountValue = Double.parseDouble(this.amount);
                        this.loanPrincipalText.setText(("of " + AppUtils.formatAmountCompact(principalAmount)));
                        this.loanProductNameText.setText(this.productName);
                        this.maturityDateText.setText(("Maturity Date " + AppUtils.formatLoanDate(maturityDate)));
                        this.issueDateText.setText(("Issue Date " + AppUtils.formatLoanDate(issueDate)));
                        this.repaymentText.setText(AppUtils.formatAmountCompact(repayment));
                        this.loanStatusText.setText((CharSequence)this.applicationStatus.replace("_", " ").trim());
                        // The ring shows repayment as a share of principal; the calculation is in
                        // updateProgress.
                        this.updateProgress(principalAmount, repayment, this.progressIndicator);
                    }
                }
            }
            // The screen resets to the empty state only when both strings are exactly "[]". An
            // empty string for either one does not trigger it.
            if (this.loanApplicationsJson.equalsIgnoreCase("[]") && this.loansJson.equalsIgnoreCase("[]")) {
                this.detailsLayout.setVisibility(View.GONE);
                this.emptyApplicationsLayout.setVisibility(View.VISIBLE);
                this.emptyLoansLayout.setVisibility(View.VISIBLE);
                this.loanDetailsLayout.setVisibility(View.GONE);
            }
            // These texts are set last, so any exception earlier in the try leaves them unset.
            this.schemeText.setText(("Scheme: " + this.schemeName));
            this.limitAmountText.setText(("Limit KES " + AppUtils.formatAmountCompact(this.limit)));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Several fields bind to ids with different names: topUpLayout to fragment_submit_layout,
        // loanPrincipalText to fragment_amount_input and loanStatusText to loan_name_view. Follow
        // the ids when editing the layout.
        View rootView = layoutInflater.inflate(R.layout.fragment_check_off_loan_options, viewGroup, false);
        borrowCard = (CardView)rootView.findViewById(R.id.borrow_card);
        uploadDocsLayout = (LinearLayout)rootView.findViewById(R.id.upload_docs_layout);
        downloadFormLayout = (LinearLayout)rootView.findViewById(R.id.download_layout);
        emptyApplicationsLayout = (LinearLayout)rootView.findViewById(R.id.empty_applications_layout);
        detailsLayout = (LinearLayout)rootView.findViewById(R.id.details_layout);
        loanDetailsLayout = (LinearLayout)rootView.findViewById(R.id.loan_details_layout);
        emptyLoansLayout = (LinearLayout)rootView.findViewById(R.id.empty_loans_layout);
        topUpLayout = (RelativeLayout)rootView.findViewById(R.id.fragment_submit_layout);
        refinanceLayout = (RelativeLayout)rootView.findViewById(R.id.fragment_refinance_layout);
        schemeText = (TextView)rootView.findViewById(R.id.scheme_text);
        limitAmountText = (TextView)rootView.findViewById(R.id.limit_amount_text);
        loanPrincipalText = (TextView)rootView.findViewById(R.id.fragment_amount_input);
        loanProductNameText = (TextView)rootView.findViewById(R.id.loan_product_name_text);
        percentText = (TextView)rootView.findViewById(R.id.percent_text);
        loanStatusText = (TextView)rootView.findViewById(R.id.loan_name_view);
        RelativeLayout rootLayout = (RelativeLayout)rootView.findViewById(R.id.fragment_root_layout);
        pendingDocumentsLayout = (LinearLayout)rootView.findViewById(R.id.pending_documents_layout);
        defaultOptionLayout = (LinearLayout)rootView.findViewById(R.id.default_option_layout);
        pendingDocsLayout = (LinearLayout)rootView.findViewById(R.id.pending_docs_layout);
        maturityDateText = (TextView)rootView.findViewById(R.id.maturity_date_text);
        issueDateText = (TextView)rootView.findViewById(R.id.issue_date_text);
        repaymentText = (TextView)rootView.findViewById(R.id.repayment_text);
        progressIndicator = (CircularProgressIndicator)rootView.findViewById(R.id.progress_indicator);
        applicationCard = (CardView)rootView.findViewById(R.id.application_card);
        applicationStatusText = (TextView)rootView.findViewById(R.id.application_status_text);
        applicationProductText = (TextView)rootView.findViewById(R.id.application_product_text);
        applicationAmountText = (TextView)rootView.findViewById(R.id.application_amount_text);
        limitText = (TextView)rootView.findViewById(R.id.limit_text);
        loanSectionLayout = (RelativeLayout)rootView.findViewById(R.id.loan_section_layout);
        return rootView;
    }

    public String loanApplicationsJson;
    public String referenceNumber;
    public String productLimitJson;
    public String schemeName;

    /**
     * principalAmount is the principal and repaymentAmount the repayment; the ring shows repayment as a share of principal.
     */
    public final void updateProgress(final String principalAmount, final String repaymentAmount, final CircularProgressIndicator circularProgressIndicator) {
        try {
            // Commas are removed first so that grouped amounts such as "10,000" parse.
            final double repayment = Double.parseDouble(repaymentAmount.replaceAll(",", ""));
            final double principal = Double.parseDouble(principalAmount.replaceAll(",", ""));
            String.valueOf((int)repayment);
            String.valueOf((int)principal);
            // both amounts are cut to whole numbers before dividing
            final double ratio = (double) (int) repayment / (int) principal;
            // A principal below 1 truncates to 0. The division is done in double, so it yields
            // Infinity, or NaN when repayment also truncates to 0, instead of throwing.
            String.valueOf(ratio);
            // For repayment "2,500.75" and principal "10,000": 2500 / 10000 = 0.25, so percent is
            // 25.0, the text is "25.0%" and the ring progress is 25.
            final double percent = ratio * 100.0;
            // Math.floor returns a double, so the text keeps ".0"; a third shows as "33.0%".
            this.percentText.setText(String.valueOf(Math.floor(percent)) + "%");
            // setProgress takes the int part of the unfloored percent.
            this.getActivity().runOnUiThread(() -> circularProgressIndicator.setProgress((int) percent));
        }
        catch (Exception ex) {
            ex.toString();
            // Parse failures are only logged, and the percent text and ring keep their previous
            // state.
            ex.printStackTrace();
        }
    }

    public String limit;
    public String minimumLimit;
    public String maximumLimit;
    public String loansJson;
    /**
     * Balance of the last matching loan, or "0" otherwise; LoanOptionClickListener passes it on as
     * an extra.
     */
    public String balance;
    /**
     * Starts as the productId extra and is then replaced by the matching record's id, which equals
     * it ignoring case.
     */
    public String productId;
    public TextView loanProductNameText;
    public LinearLayout uploadDocsLayout;
    public TextView loanPrincipalText;
    public TextView maturityDateText;
    public TextView issueDateText;
    public TextView repaymentText;
    public CardView applicationCard;
    public String amount;
    public String applicationStatus;
    public LinearLayout loanDetailsLayout;
    public RelativeLayout topUpLayout;
    public RelativeLayout refinanceLayout;
    public TextView schemeText;
    public CardView borrowCard;
    public TextView limitAmountText;
    public LinearLayout downloadFormLayout;

    static {
        // Created once when the class loads and never cleared in this class.
        loanApplicationList = new ArrayList<>();
    }
}
