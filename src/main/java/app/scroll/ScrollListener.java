package app.scroll;

import android.widget.AbsListView;

/**
 * Tracks how fast the first visible item changes while scrolling.
 */
public final class ScrollListener implements AbsListView.OnScrollListener {
    public double scrollSpeed = 0; //scroll speed (items per second)
    public int firstVisibleItem = 0;
    public long lastTimeMillis = 0;

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(this.firstVisibleItem != firstVisibleItem) {
            long currentTimeMillis = System.currentTimeMillis();
            // Counts one item per change, however far the position jumped: 250 ms apart gives 4.0.
            // Equal timestamps give Infinity. The first change measures from 0, so it gives nearly
            // 0.
            scrollSpeed = 1 / (double) (currentTimeMillis - lastTimeMillis) * 1000D;
            this.firstVisibleItem = firstVisibleItem;
            lastTimeMillis = currentTimeMillis;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        //do nothing
    }
}
