/*
 * Pairs a context with a string key; the static instances map is shared across every instance.
 */
package app.tasks3;

import android.content.Context;

import java.util.HashMap;

public final class InstanceRegistry {
    public static final HashMap instances = new HashMap();
    public final Context context;
    public final String key;

    public InstanceRegistry(Context context, String key) {
        this.context = context;
        this.key = key;
    }
}
