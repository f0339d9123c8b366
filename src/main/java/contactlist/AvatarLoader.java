package contactlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.InputStream;

/**
 * Loads the contacts' thumbnails for the contacts list, scaled to imageSize pixels, through a memory
 * cache that attach sets up for the screen. While it is not active (the list is flung, or the screen
 * paused) only cached thumbnails are shown and the others keep loadingBitmap; a contact without a
 * thumbnail keeps it too.
 */
public final class AvatarLoader {
    public final Fragment fragment;
    public final Resources resources;
    public final int imageSize;
    public final int kind;
    public Bitmap loadingBitmap;
    public LruCache<String, Bitmap> cache;
    public boolean active = true;

    public AvatarLoader(Fragment fragment, Context context, int imageSize, int kind) {
        this.fragment = fragment;
        this.resources = context.getResources();
        this.imageSize = imageSize;
        this.kind = kind;
    }

    /** Sets up the thumbnail cache (an eighth of the memory the app may use) for the screen's life. */
    public final void attach(FragmentManager fragmentManager) {
        int kilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(kilobytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void loadImage(String address, ImageView view) {
        Bitmap bitmap = address == null || cache == null ? null : cache.get(address);
        if (bitmap == null && address != null && active) {
            bitmap = decode(address);
            if (bitmap != null && cache != null) {
                cache.put(address, bitmap);
            }
        }
        view.setImageBitmap(bitmap != null ? bitmap : loadingBitmap);
    }

    private Bitmap decode(String address) {
        try (InputStream in = fragment.requireContext().getContentResolver().openInputStream(Uri.parse(address))) {
            Bitmap full = in == null ? null : BitmapFactory.decodeStream(in);
            return full == null || imageSize <= 0 ? full : Bitmap.createScaledBitmap(full, imageSize, imageSize, true);
        } catch (Exception e) {
            return null;
        }
    }
}
