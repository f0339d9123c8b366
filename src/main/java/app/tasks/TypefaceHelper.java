/*
 * Static wrapper that passes a base typeface, numeric weight and italic flag to Typeface.create.
 */
package app.tasks;

import android.graphics.Typeface;

public abstract class TypefaceHelper {
    public static Typeface create(Typeface typeface, int weight, boolean italic) {
        return Typeface.create(typeface, weight, italic);
    }
}
