package insurance.model;

/**
 * A submitted insurance claim from the claims_data list of LAMI_FTCH_CUST_INS_DETAILS. The claims
 * tab shows title (the claim type) with the submission date; the claim's details screen reads the
 * rest.
 */
public final class ClaimItem {
    public final String claimId;
    public final String agreementId;
    public final String garageAddress;
    public final String claimAmount;
    public final String incidentDate;
    public final String incidentDescription;
    public final String damageDescription;
    public final String dlDocuments;
    public final String submissionDate;
    public final String claimType;
    public final String title;

    public ClaimItem(String claimId, String agreementId, String garageAddress, String claimAmount, String incidentDate,
            String incidentDescription, String damageDescription, String dlDocuments, String submissionDate, String claimType) {
        this.claimId = claimId;
        this.agreementId = agreementId;
        this.garageAddress = garageAddress;
        this.claimAmount = claimAmount;
        this.incidentDate = incidentDate;
        this.incidentDescription = incidentDescription;
        this.damageDescription = damageDescription;
        this.dlDocuments = dlDocuments;
        this.submissionDate = submissionDate;
        this.claimType = claimType;
        this.title = claimType;
    }
}
