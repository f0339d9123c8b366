package com.velrotro.android;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lists merchant deals (PaymentPlan) as rows of a container, one row per deal with its merchant,
 * title and payable price. reset() empties the container; HomeFragment keeps one over its deals
 * section (dealsLayout) and refills it from the cached deals (DataLoadTask case 7).
 */
public final class DealsLoader {
    public final LinearLayout container;

    public DealsLoader(LinearLayout container) {
        this.container = container;
    }

    public final void reset() {
        container.removeAllViews();
    }

    public final void add(PaymentPlan deal) {
        TextView row = new TextView(container.getContext());
        row.setPadding(16, 12, 16, 12);
        row.setText(deal.billerName + ": " + deal.title + " (KES " + deal.payablePrice + ")");
        container.addView(row);
    }
}
