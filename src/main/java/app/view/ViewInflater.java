/*
 * Builds view widgets in two ways: factory methods that construct the AppCompat or custom widget
 * directly, or createView, which loads a class by name and calls its (Context, AttributeSet)
 * constructor through reflection. Constructors found by name are kept in a shared static cache.
 * Attribute arrays and package prefixes sit alongside as constants.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.tasks.TaskEditText;

import java.lang.reflect.Constructor;

import collection.ConstructorCache;

public class ViewInflater {

    /**
     * The signature createView looks up. getConstructor finds only public constructors, so a view
     * class without a public constructor of this shape yields null.
     */
    @SuppressWarnings("rawtypes")
    public static final Class[] CONSTRUCTOR_SIGNATURE = new Class[]{
            Context.class,
            AttributeSet.class
    };

    public static final int[] ONCLICK_ATTRS = new int[]{
            android.R.attr.onClick
    };

    public static final int[] HEADING_ATTRS = new int[]{
            android.R.attr.accessibilityHeading
    };
    public static final int[] PANE_TITLE_ATTRS = new int[]{
            android.R.attr.accessibilityPaneTitle
    };
    public static final int[] SCREEN_READER_ATTRS = new int[]{
            android.R.attr.screenReaderFocusable
    };

    // Package prefixes for framework view class names
    public static final String[] CLASS_PREFIXES = new String[]{
            "android.widget.",
            "android.view.",
            "android.webkit."
    };

    // Constructors cached by view name
    public static final ConstructorCache CONSTRUCTOR_CACHE = new ConstructorCache();

    // Arguments passed to the view constructor
    public final Object[] constructorArgs = new Object[2];

    /**
     * Each factory method builds a new widget from the given context and attributes; an edit text
     * comes back as a TaskEditText.
     */
    public TaskEditText createEditText(Context context, AttributeSet attrs) {
        return new TaskEditText(context, attrs);
    }

    public AppCompatButton createButton(Context context, AttributeSet attrs) {
        return new AppCompatButton(context, attrs);
    }

    public AppCompatCheckBox createCheckBox(Context context, AttributeSet attrs) {
        return new AppCompatCheckBox(context, attrs);
    }

    public AppCompatRadioButton createRadioButton(Context context, AttributeSet attrs) {
        return new AppCompatRadioButton(context, attrs);
    }

    public AppCompatTextView createTextView(Context context, AttributeSet attrs) {
        return new AppCompatTextView(context, attrs);
    }

    public final View createView(Context context, String name, String prefix) {
        @SuppressWarnings("unchecked")
        Constructor<? extends View> constructor = (Constructor<? extends View>) CONSTRUCTOR_CACHE.get(name);
        try {
            if (constructor == null) {
                String fullName = (prefix != null) ? prefix + name : name;
                @SuppressWarnings("unchecked")
                Class<? extends View> clazz = (Class<? extends View>)
                        Class.forName(fullName, false, context.getClassLoader())
                                .asSubclass(View.class);
                constructor = clazz.getConstructor(CONSTRUCTOR_SIGNATURE);
                CONSTRUCTOR_CACHE.put(name, constructor);
            }
            constructor.setAccessible(true);
            return constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            return null;
        }
    }
}
