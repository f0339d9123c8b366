package app.model2;

/**
 * One row of the Western Union transfer history (BackgroundTask fills the sent and received lists
 * from the server's history entries): amount as title, date as subtitle, the transfer reference as
 * summary, the counterpart's name as hint, the receipt data (a JSON text, "statementSummary") as
 * footer, the MTCN as badge and the transfer type (1 received, other values sent) as index.
 * ClickActionHandler opens the receipt from footer and badge.
 */
public final class ViewOptions {
    public String title = "";
    public String subtitle = "";
    public String summary = "";
    public String hint = "";
    public String footer = "";
    public String badge = "";
    public int index;
}
