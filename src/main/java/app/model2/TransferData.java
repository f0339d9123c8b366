package app.model2;

import java.util.ArrayList;

/**
 * The Western Union transfer being built or shown (WesternUnionFragment.transferForm): the picks of
 * the send form (destination country, payout currency and index, state as service, delivery option
 * as label and name with its receiver fields in items, bank), the fee quote (fees, tax, amounts,
 * rate, quoteId), the receiver details and, for a receipt, the values of a past transfer. Strings
 * start empty, so screens can compare them without null checks.
 */
public final class TransferData {
    public String accountNumber = "";
    public String accountType = "";
    public String address = "";
    public String adminAreaId = "";
    public String amount = "";
    public String badge = "";
    public String bankCode = "";
    public String bankName = "";
    public String beneficiaryAccount = "";
    public String beneficiaryFirstName = "";
    public String beneficiaryLastName = "";
    public String beneficiaryMiddleName = "";
    public String beneficiaryMobile = "";
    public String beneficiaryPersonalId = "";
    public String branchCode = "";
    public String branchName = "";
    public String channel = "";
    public String charge = "";
    public String chargeBearer = "";
    public String city = "";
    public String clientId = "";
    public String comments = "";
    public String countryCode = "";
    public String currency = "";
    public String currencyCode = "";
    public String customerAccount = "";
    public String deliveryModeCode = "";
    public String departmentCode = "";
    public String departmentName = "";
    public String destinationCode = "";
    public String destinationName = "";
    public String exchangeRate = "";
    public String expectedPayout = "";
    public String extraFlag = "";
    public String extraId = "";
    public String fees = "";
    public String fieldsJson = "";
    public String firstName = "";
    public String foreignCurrency = "";
    public String frequency = "";
    public String grossAmount = "";
    public String imtId = "";
    public String imtReference = "";
    public String json = "";
    public String label = "";
    public String lastName = "";
    public String localCurrency = "";
    public String middleName = "";
    public String name = "";
    public String narration = "";
    public String payee = "";
    public String paymentDate = "";
    public String paymentType = "";
    public String payoutAmount = "";
    public String payoutCurrency = "";
    public String payoutName = "";
    public String phoneNumber = "";
    public String pin = "";
    public String principalAmount = "";
    public String purpose = "";
    public String purposeCode = "";
    public String quoteId = "";
    public String receiverCity = "";
    public String receiverCountryCode = "";
    public String receiverCurrencyCode = "";
    public String receiverFirstName = "";
    public String receiverId = "";
    public String receiverLastName = "";
    public String receiverStateCode = "";
    public String recipientAccount = "";
    public String reference = "";
    public String remarks = "";
    public String responseCode = "";
    public String schedule = "";
    public String senderCountry = "";
    public String senderCountryCode = "";
    public String senderCurrencyCode = "";
    public String senderPhone = "";
    public String tax = "";
    public String transactionDate = "";
    public String transactionId = "";
    public String transferPurpose = "";
    public String trxDate = "";
    public int adminAreaLevel;
    public int destinationDetails;
    public int payoutIndex;
    public int payoutStatus;
    public int type;
    public boolean ready;
    public boolean sent;
    public ArrayList banks = new ArrayList();
    public ArrayList departments = new ArrayList();
    public ArrayList items = new ArrayList();
    public ArrayList providers = new ArrayList();
    /** The payout state picked on the send form. */
    public LabelSet service;

    public final void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }
}
