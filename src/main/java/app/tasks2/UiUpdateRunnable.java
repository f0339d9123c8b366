package app.tasks2;

import android.view.View;
import android.widget.TextView;

import com.velrotro.android.R;

import app.checkoff.AttachmentFragment;
import app.tasks.MaxLengthWatcher;
import app.transfer.SearchableAccountFragment;
import app.transfer.SearchableBeneficiaryFragment;

import com.velrotro.android.BeneficiaryDialogFragment;
import com.velrotro.android.IndexedTextWatcher;
import com.velrotro.android.TillsFragment;

import java.util.ArrayList;
import java.util.Objects;

import model.AttachmentItem;

/**
 * The screen updates that app.tasks2.DispatchRunnable runs for the app's own screens (its types
 * 23 to 29), posted to the main thread by AttachmentFragment, MaxLengthWatcher,
 * BeneficiaryDialogFragment and IndexedTextWatcher. DispatchRunnable itself stays out of the
 * build: its other types are library internals. type selects the branch and fixes how target and
 * payload are cast.
 */
public final class UiUpdateRunnable implements Runnable {
    public final int type;
    public final Object payload;
    public final Object target;

    public UiUpdateRunnable(Object target, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 23: {
                AttachmentFragment fragment = (AttachmentFragment) this.target;
                // The row the customer tapped (ItemClickListener2 kind 6 stores its position).
                int index = fragment.imageCounter;
                // A negative index means no attachment slot is selected, so the picked file is
                // ignored.
                if (index >= 0) {
                    View row = fragment.attachmentContainer.getChildAt(index);
                    if (row != null) {
                        TextView view = (TextView) row.findViewById(R.id.textIndex);
                        if (view != null) {
                            String path = (String) this.payload;
                            // Shows only the file name; lastIndexOf returns -1 when there is no
                            // slash, so the whole path is shown, e.g. "a/b/c.png" shows "c.png".
                            view.setText(path.substring(path.lastIndexOf("/") + 1));
                            AttachmentItem item = new AttachmentItem();
                            item.filePath = path;
                            // The fragment offers a PDF picker and two image sources (camera,
                            // gallery), so a picked ".pdf" file is the document kind.
                            String documentType = path.toLowerCase().endsWith(".pdf") ? "pdf" : "image";
                            if ((item.attachmentType = documentType).equals("image")) {
                                // Image extensions come from the file name, e.g. "scan.jpeg" gives
                                // "jpeg", and a name without a dot gives ""; every other document
                                // type is recorded as "pdf".
                                item.extension = path.contains(".") ? path.substring(path.lastIndexOf(".") + 1) : "";
                            } else {
                                item.extension = "pdf";
                            }
                            item.referenceNumber = fragment.referenceNumber;
                            ArrayList list = AttachmentFragment.attachments;
                            item.attachmentTypeCode = ((AttachmentItem) list.get(index)).attachmentTypeCode;
                            // Count is the number of required documents, not of documents selected
                            // so far.
                            item.documentCount = String.valueOf(list.size());
                            item.attachmentName = ((AttachmentItem) list.get(index)).attachmentType;
                            item.attachmentDisplay = ((AttachmentItem) list.get(index)).attachmentType;
                            ArrayList selected = AttachmentFragment.attachmentRows;
                            // The upload rows are as long as the required list (rebuilt with it),
                            // because set replaces an entry and does not add one.
                            selected.set(index, item);
                            Objects.toString(selected);
                        }
                    }
                }
                return;
            }
            case 24: {
                MaxLengthWatcher watcher = (MaxLengthWatcher) this.target;
                ((TillsFragment) watcher.target).totalTitle.setText((String) this.payload);
                ((TillsFragment) watcher.target).clearSearchButton.setVisibility(View.VISIBLE);
                ((TillsFragment) watcher.target).filterIcon.setVisibility(View.GONE);
                ((TillsFragment) watcher.target).sortIcon.setVisibility(View.GONE);
                TillsFragment fragment = (TillsFragment) watcher.target;
                // Lists are hidden only when position 0 is selected.
                if (fragment.selectedPosition == 0) {
                    fragment.tillsContainer.setVisibility(View.GONE);
                    ((TillsFragment) watcher.target).bottomPager.setVisibility(View.GONE);
                    int position = ((TillsFragment) watcher.target).selectedPosition;
                }
                return;
            }
            case 25: {
                ((TillsFragment) this.target).popularContainer.addView((View) this.payload);
                return;
            }
            case 26: {
                MaxLengthWatcher watcher = (MaxLengthWatcher) this.target;
                TextView title = ((BeneficiaryDialogFragment) watcher.target).titleText;
                String query = (String) this.payload;
                title.setText(query);
                ((BeneficiaryDialogFragment) watcher.target).clearIcon.setVisibility(View.VISIBLE);
                ((BeneficiaryDialogFragment) watcher.target).searchIcon.setVisibility(View.GONE);
                ((BeneficiaryDialogFragment) watcher.target).backIcon.setVisibility(View.GONE);
                BeneficiaryDialogFragment fragment = (BeneficiaryDialogFragment) watcher.target;
                // The list is hidden only before the first item is added, since the counter is
                // raised afterwards.
                if (fragment.itemCount == 0) {
                    fragment.listContainer.setVisibility(View.GONE);
                    ((BeneficiaryDialogFragment) watcher.target).categoryPager.setVisibility(View.GONE);
                    int count = ((BeneficiaryDialogFragment) watcher.target).itemCount;
                }
                ((BeneficiaryDialogFragment) watcher.target).filterBills(query);
                ((BeneficiaryDialogFragment) watcher.target).itemCount++;
                return;
            }
            case 27:
                ((BeneficiaryDialogFragment) this.target).listContainer.addView((View) this.payload);
                return;
            case 28: {
                String query = (String) this.payload;
                // Blank or whitespace-only input clears the filter by passing null, not an empty
                // string.
                boolean blank = query.trim().equals("");
                Object watcher = this.target;
                if (blank) {
                    ((SearchableAccountFragment) ((IndexedTextWatcher) watcher).target).filter(null);
                } else {
                    ((SearchableAccountFragment) ((IndexedTextWatcher) watcher).target).filter(query);
                }
                return;
            }
            // Type 29 and any other unknown type fall here and filter beneficiaries; a wrong type
            // code therefore fails on the casts here.
            default: {
                String query = (String) this.payload;
                boolean blank = query.trim().equals("");
                Object watcher = this.target;
                if (blank) {
                    ((SearchableBeneficiaryFragment) ((IndexedTextWatcher) watcher).target).filter(null);
                } else {
                    ((SearchableBeneficiaryFragment) ((IndexedTextWatcher) watcher).target).filter(query);
                }
                return;
            }
        }
    }
}
