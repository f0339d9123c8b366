package images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Loads images off the main thread into ImageViews: the placeholder shows until the image is
 * decoded, and decoded images are kept in a memory cache that survives configuration changes once
 * a fragment manager is given. Subclasses decode one image from its data (processBitmap).
 */
public abstract class ImageLoader {
    private static final String CACHE_TAG = "ImageLoader.cache";

    public Bitmap placeholder;
    public final Resources resources;
    public final int imageSize;
    private LruCache<String, Bitmap> cache = newCache();

    protected ImageLoader(Context context, int imageSize) {
        this.resources = context.getResources();
        this.imageSize = imageSize;
    }

    /** Decodes the image for data, or returns null when there is none. Runs on a worker thread. */
    protected abstract Bitmap processBitmap(Object data);

    /** Keeps the memory cache in a retained fragment of this manager, so it outlives the screen. */
    public final void setTarget(FragmentManager manager) {
        CacheFragment holder = (CacheFragment) manager.findFragmentByTag(CACHE_TAG);
        if (holder == null) {
            holder = new CacheFragment();
            holder.cache = this.cache;
            manager.beginTransaction().add(holder, CACHE_TAG).commitAllowingStateLoss();
        } else {
            this.cache = holder.cache;
        }
    }

    /** Shows the image for data in view: at once when cached, else after a background decode. */
    public final void load(String data, ImageView view) {
        if (data == null) {
            return;
        }
        Bitmap cached = cache.get(data);
        view.setTag(data);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (placeholder != null) {
            view.setImageBitmap(placeholder);
        }
        new LoadTask(data, view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static LruCache<String, Bitmap> newCache() {
        int kilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        return new LruCache<String, Bitmap>(kilobytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    private final class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final String data;
        private final ImageView view;

        LoadTask(String data, ImageView view) {
            this.data = data;
            this.view = view;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = processBitmap(data);
            if (bitmap != null) {
                cache.put(data, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The view may have been given other data meanwhile (a recycled row): then it is left alone.
            if (bitmap != null && data.equals(view.getTag())) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    /** Headless fragment that carries the cache across configuration changes. */
    public static final class CacheFragment extends Fragment {
        LruCache<String, Bitmap> cache;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }
    }
}
