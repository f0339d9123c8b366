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
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int position = 0; position < adapter.getCount(); position++) {
            View view = adapter.getView(position, null, listView);
            view.measure(widthSpec, 0);
            totalHeight += view.getMeasuredHeight();
        }
        // The list must already have layout params, or the height assignment throws
        // NullPointerException.
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // An empty adapter has no dividers.
        layoutParams.height = Math.max(adapter.getCount() - 1, 0) * dividerHeight + totalHeight;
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
        boolean interrupted = false;
        while (true) {
            try {
                future.get();
                break;
            } catch (InterruptedException unused) {
                // The interrupt is remembered and get is retried. The flag is restored before the
                // method returns or throws.
                interrupted = true;
            } catch (Throwable th) {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                throw sneakyThrow(th);
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
