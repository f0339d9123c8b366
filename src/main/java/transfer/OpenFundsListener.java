package transfer;

/**
 * A screen that can open the funds transfer form with its own presets (UserRecipientsActivity).
 */
public interface OpenFundsListener {
    void openFundsTransfer();
}
