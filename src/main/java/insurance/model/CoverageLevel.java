package insurance.model;

/**
 * One level of a motor coverage type as LAMI_FTCH_QUESTIONS sends it in coverages_data: the covered
 * amount and its basis, the level and insurance-rate ids the premium request refers to, the
 * factor description, cost-sharing values, limits, and whether the level is optional or standard.
 */
public final class CoverageLevel {
    public final String amount;
    public final String levelId;
    public final String basis;
    public final String factorDescription;
    public final String rateId;
    public final String deductible;
    public final String copay;
    public final String coinsurance;
    public final String otherDescription;
    public final String rangeFrom;
    public final String rangeThru;
    public final Boolean optional;
    public final Boolean standard;
    public final String levelType;

    public CoverageLevel(String amount, String levelId, String basis, String factorDescription, String rateId, String deductible,
            String copay, String coinsurance, String otherDescription, String rangeFrom, String rangeThru, Boolean optional,
            Boolean standard, String levelType) {
        this.amount = amount;
        this.levelId = levelId;
        this.basis = basis;
        this.factorDescription = factorDescription;
        this.rateId = rateId;
        this.deductible = deductible;
        this.copay = copay;
        this.coinsurance = coinsurance;
        this.otherDescription = otherDescription;
        this.rangeFrom = rangeFrom;
        this.rangeThru = rangeThru;
        this.optional = optional;
        this.standard = standard;
        this.levelType = levelType;
    }
}
