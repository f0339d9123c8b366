package insurance.model;

import java.util.ArrayList;

/**
 * A policy from the policies_data list of LAMI_FTCH_CUST_INS_DETAILS. startDate and endDate are the
 * cover's from and thru dates, amount the total premium, agreedDate the agreement date; hideActions
 * is the policy's is_expired flag. coverages holds BalanceItem rows (description, amount).
 */
public final class PolicyItem {
    public final String status;
    public final String description;
    public final String name;
    public final String provider;
    public final String quoteId;
    public final String startDate;
    public final String endDate;
    public final String policyNumber;
    public final String amount;
    public final String agreedDate;
    public final String agreementId;
    public final boolean hideActions;
    public final ArrayList coverages;

    public PolicyItem(String status, String description, String name, String provider, String quoteId, String startDate,
            String endDate, String policyNumber, String amount, String agreedDate, String agreementId, boolean hideActions,
            ArrayList coverages) {
        this.status = status;
        this.description = description;
        this.name = name;
        this.provider = provider;
        this.quoteId = quoteId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.policyNumber = policyNumber;
        this.amount = amount;
        this.agreedDate = agreedDate;
        this.agreementId = agreementId;
        this.hideActions = hideActions;
        this.coverages = coverages;
    }
}
