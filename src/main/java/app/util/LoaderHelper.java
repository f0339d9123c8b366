package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import java.util.concurrent.Future;

/**
 * Sizes a list view to show all its rows, and waits out a finished future.
 */
public final class LoaderHelper {

    /**
     * Sizes the list so every row shows at once: row heights are summed and one divider is added
     * between each pair of rows. Each row is built fresh with no recycled view, so the cost grows
     * with the adapter. Example: three 40 px rows and a 2 px divider give 2 * 2 + 120 = 124 px.
     * With a null adapter the layout is left untouched.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Each row reports its natural size. The height spec
        // passed to measure is unspecified as well.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int i = 0;
        for (int i2 = 0; i2 < adapter.getCount(); i2++) {
            View view = adapter.getView(i2, null, listView);
            view.measure(makeMeasureSpec, 0);
            i += view.getMeasuredHeight();
        }
        // The list must already have layout params, or the height assignment throws
        // NullPointerException.
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // An empty adapter has no dividers.
        layoutParams.height = Math.max(adapter.getCount() - 1, 0) * dividerHeight + i;
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
    }

    /**
     * The future must already be done, and it is awaited only to surface its outcome. Any failure,
     * including ExecutionException, is rethrown unwrapped and unchecked. The result is discarded.
     */
    public static void getUninterruptibly(Future future) {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean z = false;
        while (true) {
            try {
                future.get();
                break;
            } catch (InterruptedException unused) {
                // The interrupt is remembered and get is retried. The flag is restored before the
                // method returns or throws.
                z = true;
            } catch (Throwable th) {
                if (z) {
                    Thread.currentThread().interrupt();
                }
                throw sneakyThrow(th);
            }
        }
        if (z) {
            Thread.currentThread().interrupt();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
