/*
 * Layout-change listener whose kind, set at construction, picks the branch and the type that
 * target is cast to. For kind 0 it sizes and shifts a SearchView's AutoCompleteTextView dropdown
 * to line up with a frame view read from the SearchView, and it does this again on every layout
 * pass.
 */
package app.tasks;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class DropdownWidthListener implements View.OnLayoutChangeListener {

    public final int kind;
    public final Object target;

    public DropdownWidthListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        switch (kind) {

            case 0:
            { SearchView sv = (SearchView) target;
                View editFrame = sv.M;
                // Widths of 0 or 1 are skipped, so the dropdown is sized only once the frame has a
                // real layout.
                if (editFrame.getWidth() > 1) {
                    Resources res = sv.getContext().getResources();
                    int autoEditPad = sv.G.getPaddingLeft();
                    Rect rect = new Rect();
                    boolean sdkSupported = ViewUtils.sdkSupported;
                    // 1 is View.LAYOUT_DIRECTION_RTL.
                    boolean isLayoutRtl = sv.getLayoutDirection() == 1;
                    int actualPad = 0;
                    if (sv.f0) {
                        int iconPad = res.getDimensionPixelSize(2131165225)
                                + res.getDimensionPixelSize(2131165226);
                        actualPad += iconPad;
                    }
                    AutoCompleteTextView searchTextView = sv.E;
                    searchTextView.getDropDownBackground().getPadding(rect);
                    // In RTL only the background's left inset is cancelled. In LTR, with padding
                    // 8, inset 4 and no extra padding, the offset is 8 - (4 + 0) = 4.
                    searchTextView.setDropDownHorizontalOffset(isLayoutRtl ? -rect.left : autoEditPad - (rect.left + actualPad));
                    // Both background insets and the extra padding are added and the left padding
                    // is taken off: frame 300, insets 4 and 4, extra 0 and padding 8 give 300.
                    searchTextView.setDropDownWidth(editFrame.getWidth() + rect.left + rect.right + actualPad - autoEditPad);
                }
                break; }

            default:
                ((BottomAppBar.Behavior) target).getClass();
                throw null;
        }
    }
}
