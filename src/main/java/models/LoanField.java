package models;

/** A field of a check-off loan form (term, bank, amount...). */
public class LoanField {
    public String name;
    public String value;
}
