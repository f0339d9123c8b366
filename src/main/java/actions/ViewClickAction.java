package actions;

import android.app.Activity;
import android.view.View;

/**
 * One click listener shared by several screens; kind picks what the tap does. Kinds 6 to 10 and
 * 12 are the back rows of the business-loan screens: the screen closes and the one below it
 * shows again. Kind 11 is the hub's new-loan row, which is given the limit row as its target and
 * passes the tap on to it. Kinds 4 (tap-to-pay settings submit) and 5 (a pending loan's review
 * row) do nothing.
 */
public final class ViewClickAction implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ViewClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
                ((Activity) target).finish();
                return;
            case 11:
                ((View) target).performClick();
                return;
            case 4:
                // The tap-to-pay settings screen's submit: the settings belong to the card SDK,
                // which this build does not have, so there is nothing to submit to.
                return;
            case 5:
                // A pending loan's review row: the loan is waiting on the bank's review, and the row
                // only tells so; tapping it starts nothing.
                return;
            default:
                return;
        }
    }
}
