package com.velrotro.android;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;
import java.util.List;

/**
 * What keeps a user from a screen's controls, as a phone shows the laid-out window: a control or text that is 0 px,
 * off the screen or cut off where nothing scrolls, covered by another view, reached by no touch, without a word or
 * image, or in the colour of its background.
 */
final class ScreenFaults {
    private ScreenFaults() {
    }

    /** Each fault of the shown views under the window's root, one line each. */
    static List<String> of(View root) {
        List<String> faults = new ArrayList<>();
        check(root, root, faults);
        return faults;
    }

    private static void check(View view, View root, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) return;
        // The pull-to-refresh spinner waits above the page until the page is pulled.
        if (view.getClass().getName().equals("androidx.swiperefreshlayout.widget.CircleImageView")) return;
        boolean tapped = view.hasOnClickListeners() || view instanceof CompoundButton || view instanceof EditText || view instanceof Spinner;
        boolean content = view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        if (tapped || content) {
            View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
            Rect shown = new Rect();
            boolean any = view.getGlobalVisibleRect(shown);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                if ((parent == null || parent.getWidth() > 0 && parent.getHeight() > 0) && !titledTwice(view)) faults.add("0 px: " + name(view));
            } else if (!any && !scrolls(view, true) && !scrolls(view, false)) {
                faults.add("off the screen: " + name(view));
            } else if (any && (shown.width() < view.getWidth() - 2 && !scrolls(view, false)
                    || shown.height() < view.getHeight() - 2 && !scrolls(view, true))) {
                faults.add("cut off (" + shown.width() + "x" + shown.height() + " of " + view.getWidth() + "x" + view.getHeight() + "): " + name(view));
            } else if (any) {
                int x = shown.centerX(), y = shown.centerY();
                // A picture laid over another (a tab's state over its icon) hides nothing a user reads or taps.
                View over = tapped || view instanceof TextView ? coveredBy(view, x, y) : null;
                if (over != null) faults.add("covered by " + name(over) + ": " + name(view));
                else if (view.hasOnClickListeners()) {
                    int[] origin = new int[2];
                    root.getLocationInWindow(origin);
                    View touched = touchTarget(root, x - origin[0], y - origin[1]);
                    if (touched != null && !within(touched, view) && !within(view, touched)) {
                        faults.add("a touch reaches " + name(touched) + ", not: " + name(view));
                    }
                }
            }
            // A bare view laid over another that shows its word (a tab) takes that word's taps.
            if (view.hasOnClickListeners() && !paints(view) && (!any || paintsAt(root, shown.centerX(), shown.centerY()) == null)) {
                faults.add("no word or image: " + name(view));
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                Integer background = backgroundColour(view);
                int text = ((TextView) view).getCurrentTextColor();
                if (Color.alpha(text) < 40 || background != null && contrast(text, background) < 1.5) {
                    faults.add(String.format("text in its background's colour (#%08x on #%08x): %s", text, background, name(view)));
                }
            }
        }
        if ((view instanceof ScrollView || view instanceof NestedScrollView || view instanceof AbsListView || view instanceof RecyclerView)
                && view.getHeight() > 0) {
            // What scrolls to its foot must not come to rest under a bar.
            Rect shown = new Rect();
            if (view.getGlobalVisibleRect(shown)) {
                View over = coveredBy(view, shown.centerX(), shown.bottom - 2);
                if (over != null) faults.add("its foot lies under " + name(over) + ": " + name(view));
            }
        }
        if (view instanceof DrawerLayout && (((DrawerLayout) view).isDrawerOpen(GravityCompat.START) || ((DrawerLayout) view).isDrawerOpen(GravityCompat.END))) {
            // An open drawer lies over the page on purpose: only the drawer is checked.
            for (int i = 1; i < ((ViewGroup) view).getChildCount(); i++) check(((ViewGroup) view).getChildAt(i), root, faults);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(((ViewGroup) view).getChildAt(i), root, faults);
        }
    }

    /** A toolbar's own title that the screen also writes into a title view of the toolbar's, which shows it. */
    private static boolean titledTwice(View view) {
        if (!(view instanceof TextView) || !(view.getParent() instanceof androidx.appcompat.widget.Toolbar)) return false;
        ViewGroup bar = (ViewGroup) view.getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            View other = bar.getChildAt(i);
            if (other != view && other instanceof TextView && other.getWidth() > 0 && other.getVisibility() == View.VISIBLE
                    && ((TextView) other).getText().toString().equalsIgnoreCase(((TextView) view).getText().toString())) return true;
        }
        return false;
    }

    /** Whether a view around this one scrolls along that axis (what lies beyond its edge is scrolled to). */
    private static boolean scrolls(View view, boolean vertical) {
        for (Object up = view.getParent(); up instanceof View; up = ((View) up).getParent()) {
            if (vertical && (up instanceof ScrollView || up instanceof NestedScrollView || up instanceof AbsListView)) return true;
            if (!vertical && (up instanceof HorizontalScrollView || up instanceof ViewPager || up instanceof androidx.viewpager2.widget.ViewPager2)) return true;
            if (up instanceof RecyclerView && ((RecyclerView) up).getLayoutManager() != null
                    && (vertical ? ((RecyclerView) up).getLayoutManager().canScrollVertically() : ((RecyclerView) up).getLayoutManager().canScrollHorizontally())) return true;
            if (!vertical && up instanceof com.google.android.material.tabs.TabLayout) return true;
        }
        return false;
    }

    /** A view drawn after this one (or after a view around it) that paints over the point. */
    private static View coveredBy(View view, int x, int y) {
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup group = (ViewGroup) child.getParent();
            if (group instanceof android.widget.LinearLayout) continue;
            for (int i = group.indexOfChild(child) + 1; i < group.getChildCount(); i++) {
                View over = paintsAt(group.getChildAt(i), x, y);
                if (over != null && !within(view, over) && !twin(view, over)) return over;
            }
        }
        return null;
    }

    /** A view of the same kind on the same spot: one layout's id sets for its several callers, seen as one control. */
    private static boolean twin(View view, View over) {
        Rect place = new Rect(), overPlace = new Rect();
        view.getGlobalVisibleRect(place);
        over.getGlobalVisibleRect(overPlace);
        return view.getClass() == over.getClass() && place.equals(overPlace);
    }

    /** The view under the point that paints something there: a background, a word or an image. */
    private static View paintsAt(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) return null;
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View inner = paintsAt(((ViewGroup) view).getChildAt(i), x, y);
                if (inner != null) return inner;
            }
        }
        return opaque(view.getBackground()) || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null ? view : null;
    }

    /** The view a finger on the point reaches: the last-drawn view under it that takes touches, the innermost first. */
    private static View touchTarget(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                View inner = touchTarget(child, x + group.getScrollX() - child.getLeft() - (int) child.getTranslationX(),
                        y + group.getScrollY() - child.getTop() - (int) child.getTranslationY());
                if (inner != null) return inner;
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Whether the view shows anything of its own or through a view inside it: a word, an image or a background. */
    private static boolean paints(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (opaque(view.getBackground()) || view instanceof TextView && (((TextView) view).getText().length() > 0
                || ((TextView) view).getHint() != null && ((TextView) view).getHint().length() > 0
                || view instanceof CompoundButton) || view instanceof ImageView && (((ImageView) view).getDrawable() != null
                || fetched((ImageView) view))) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (paints(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /** Whether the app has Glide fetch the image's picture from the web (a picture the bank serves). */
    private static boolean fetched(ImageView image) {
        int tag = image.getResources().getIdentifier("glide_custom_view_target_tag", "id", image.getContext().getPackageName());
        return tag != 0 && image.getTag(tag) != null;
    }

    private static boolean opaque(Drawable drawable) {
        if (drawable == null || drawable.getAlpha() == 0) return false;
        if (drawable instanceof ColorDrawable) return Color.alpha(((ColorDrawable) drawable).getColor()) > 0;
        return true;
    }

    /** The colour behind the view: the nearest plain background around it, the window's when there is none. */
    private static Integer backgroundColour(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            // A view drawn under it (a camera's viewfinder, a picture) is a background of unknown colour.
            if (up != view && up instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) up).getChildCount() && !within(view, ((ViewGroup) up).getChildAt(i)); i++) {
                    if (paintsAt(((ViewGroup) up).getChildAt(i), shown.centerX(), shown.centerY()) != null) return null;
                }
            }
            Drawable drawable = up.getBackground();
            if (drawable instanceof android.graphics.drawable.StateListDrawable || drawable instanceof android.graphics.drawable.LayerDrawable) {
                drawable = drawable.getCurrent();
            }
            if (drawable instanceof ColorDrawable && Color.alpha(((ColorDrawable) drawable).getColor()) > 200) return ((ColorDrawable) drawable).getColor();
            if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
                int colour = ((GradientDrawable) drawable).getColor().getColorForState(up.getDrawableState(), 0);
                if (Color.alpha(colour) > 200) return colour;
            }
            // A gradient (a card's face) is a background of no one colour.
            if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColors() != null) return null;
            if (drawable != null && !(drawable instanceof ColorDrawable) && !(drawable instanceof GradientDrawable)) return null;
        }
        return null;
    }

    private static double contrast(int a, int b) {
        double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    private static boolean within(View inner, View outer) {
        for (Object up = inner; up instanceof View; up = ((View) up).getParent()) if (up == outer) return true;
        return false;
    }

    private static String name(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + StartApp.id(view) + text + " [" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "]";
    }
}
