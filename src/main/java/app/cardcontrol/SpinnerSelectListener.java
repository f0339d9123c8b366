/*
 * Handles selections in three CardListFragment spinners chosen by mode, reading the value under
 * key "3" of the selected row's HashMap: mode 1 stores it in regionCode and any mode other than 0
 * or 1 stores it in merchantCode. Each item list is indexed by spinner position, so it must line
 * up with the adapter's entries.
 */
package app.cardcontrol;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    public final int mode;
    public final CardListFragment host;

    public SpinnerSelectListener(CardListFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        int mode = this.mode;
        CardListFragment host = this.host;
        switch (mode) {
            case 0:

                // Position 0 is never looked up in any mode, so choosing it leaves regionCode and
                // merchantCode as they were.
                if (position > 0) {
                    HashMap item = (HashMap) host.countryItems.get(position);
                    String countryCode = (String) item.get("3");

                }
                break;
            case 1:
                if (position > 0) {
                    HashMap item = (HashMap) host.actionItems.get(position);
                    host.regionCode = (String) item.get("3");
                }
                // Position 1 shows extraRow and sets listType 1; every other position, 0 included,
                // hides it and sets listType 2.
                if (position == 1) {
                    host.extraRow.setVisibility(View.VISIBLE);
                    host.listType = 1;
                } else {
                    host.extraRow.setVisibility(View.GONE);
                    host.listType = 2;
                }
                break;
            default:

                if (position > 0) {
                    final HashMap item = (HashMap) host.reasonItems.get(position);
                    host.merchantCode = (String) item.get("3");
                }

                break;
        }
    }


    /**
     * Leaves all host fields as they were.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
