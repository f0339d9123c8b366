/*
 * Declares a callback with a single run method taking no arguments and returning nothing.
 */
package loans.ui;

public interface LoanCallback {
    void run();
}
