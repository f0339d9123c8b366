package util;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

import java.util.HashMap;

/**
 * Small builders the screens share: the one-value bundles sent with analytics events, drawable
 * loads through Glide and the service-code to icon table of the home screen.
 */
public final class BundleFactory {

    private BundleFactory() {
    }

    /** A bundle holding one string, for example "service" and the service code of an event. */
    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** Loads the drawable resource into the view. */
    public static void loadImage(int resId, RequestManager requestManager, ImageView view) {
        requestManager.load(Integer.valueOf(resId)).into(view);
    }

    /** Maps two service codes to their icons. */
    public static void addMapping(int firstIcon, HashMap map, String firstCode, int secondIcon, String secondCode) {
        map.put(firstCode, Integer.valueOf(firstIcon));
        map.put(secondCode, Integer.valueOf(secondIcon));
    }
}
