package photos;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.FileDescriptor;

import images.ImageLoader;

/**
 * Loads a contact's photo (the thumbnail URI the contacts provider gives) scaled down to the
 * loader's image size, for the screens that show a picked contact.
 */
public final class ImageLoaderImpl extends ImageLoader {
    private final ContentResolver resolver;

    public ImageLoaderImpl(Fragment owner, FragmentActivity activity, int imageSize, int kind) {
        super(activity, imageSize);
        this.resolver = activity.getContentResolver();
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        AssetFileDescriptor descriptor = null;
        try {
            descriptor = resolver.openAssetFileDescriptor(Uri.parse(String.valueOf(data)), "r");
            if (descriptor == null) {
                return null;
            }
            FileDescriptor file = descriptor.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(file, null, options);
            int sample = 1;
            while (imageSize > 0 && (options.outWidth / (sample * 2) >= imageSize || options.outHeight / (sample * 2) >= imageSize)) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFileDescriptor(file, null, options);
        } catch (Exception e) {
            return null;
        } finally {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
