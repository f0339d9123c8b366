package loans;

/**
 * A screen listing the customer's business loans, told which row was picked (its position in the
 * list it gave the adapter). PendingLoansFragment uploads the documents of the picked application.
 */
public interface ItemListener {
    void onItemSelected(int position);
}
