package com.velrotro.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bankserver.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric for a person to look at (not a test; surefire runs it only when named), with the
 * bank's server stand-in (stubs/server) on 127.0.0.1:
 *   mvn -B test -Dtest=StartApp [-Dstart.activity=com.velrotro.android.SplashActivity]
 *       [-Dstart.clicks=first_layout,...] [-Dstart.png=target/start.png]
 * Launches the activity, clicks the named views in turn (following any activity a click starts), then prints the
 * texts of the visible views of the screen on top (and of a dialog, when one shows) and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BankServer.start(0);
        Activity activity = launch(System.getProperty("start.activity", "com.velrotro.android.SplashActivity"), null);
        activity = follow(activity);
        for (String name : System.getProperty("start.clicks", "").split(",")) {
            if (name.isEmpty()) continue;
            View root = topRoot(activity);
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = root.findViewById(id);
            if (view == null) throw new AssertionError("no view with id " + name + " on " + activity.getClass().getName());
            System.out.println("click " + name);
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity = follow(activity);
        }
        View root = topRoot(activity);
        System.out.println("== " + activity.getClass().getName() + (root != activity.getWindow().getDecorView() ? " (dialog)" : ""));
        print(root, activity, "");
        String png = System.getProperty("start.png", "target/start.png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    /** Launches the activity that the current one started, if any, and returns the one on top. */
    private static Activity follow(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            System.out.println("started " + next.getComponent().getClassName());
            activity = launch(next.getComponent().getClassName(), next);
        }
        return activity;
    }

    private static Activity launch(String name, Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View topRoot(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return activity.getWindow().getDecorView();
    }

    private static void print(View view, Activity activity, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + activity.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        } else if (!id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), activity, indent + "  ");
        }
    }
}
