/*
 * Maps each button position in a TutorialsActivity to a tutorial number and title, then passes
 * both to openTutorial.
 */
package com.velrotro.android;

import android.view.View;

public final class TutorialClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Tutorial numbers do not match the positions. For example, position 1 opens tutorial 7,
        // position 7 opens 8, and any position above 7 (or below 0) opens 10.
        switch (this.position) {
            case 0:
                this.activity.openTutorial(1, "KCB App Basics");
                break;
            case 1:
                this.activity.openTutorial(7, "Open a KCB Account");
                break;
            case 2:
                this.activity.openTutorial(2, "Activate App");
                break;
            case 3:
                this.activity.openTutorial(3, "Transact");
                break;
            case 4:
                this.activity.openTutorial(4, "KCB M-MPESA");
                break;
            case 5:
                this.activity.openTutorial(5, "Mobiloan");
                break;
            case 6:
                this.activity.openTutorial(6, "Manage Cards");
                break;
            case 7:
                this.activity.openTutorial(8, "Track Account Activity");
                break;
            default:
                this.activity.openTutorial(10, "Simba Points");
                break;
        }
    }

    /**
     * Fixed per button when the listener is created; it selects the case in onClick.
     */
    public final int position;

    public final TutorialsActivity activity;

    public TutorialClickListener(TutorialsActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }
}
