package com.velrotro.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import bankserver.BankServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric for a person to look at (not a test; surefire runs it only when named), with the
 * bank's server stand-in (stubs/server) on 127.0.0.1:
 *   mvn -B test -Dtest=StartApp [-Dstart.activity=com.velrotro.android.SplashActivity]
 *       [-Dstart.clicks=first_layout,...] [-Dstart.png=target/start.png]
 * Launches the activity, clicks the named views in turn (following any activity a click starts; "id=text" types
 * into a field, "sms" hands the bank's last SMS to the screen waiting for it, "restart" starts the app again), then
 * prints the texts of the visible views of the screen on top (and of a dialog, when one shows) and writes a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ActivatedCustomer.PlayServicesPresent.class,
        instrumentedPackages = "com.google.android.gms.common")
public class StartApp {
    private static BankServer server;
    /** The activities waiting for a result (and the intent they started), newest first. */
    private static final ArrayDeque<Object[]> callers = new ArrayDeque<>();
    /** Screens that started another without asking for a result (a picker): each comes back when the one above finishes. */
    private static final ArrayDeque<org.robolectric.android.controller.ActivityController<? extends Activity>> below = new ArrayDeque<>();
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    /** The app reads the settings it shares with the bank when it starts: the stand-in makes them first. */
    @BeforeClass
    public static void bank() throws Exception {
        server = BankServer.start(0);
    }

    @Test
    public void start() throws Exception {
        // As on a device: the installed app is signed, the device has an id, and the user grants what activation asks.
        Application device = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(device.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4068");
        shadowOf(device.getPackageManager()).getInternalMutablePackageInfo(device.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100c5")};
        shadowOf(device).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS);
        Activity activity = launch(System.getProperty("start.activity", "com.velrotro.android.SplashActivity"), null);
        settle(activity);
        activity = follow(activity);
        for (String name : System.getProperty("start.clicks", "").split(",")) {
            if (name.isEmpty()) continue;
            if (name.equals("restart")) {
                System.out.println("restart");
                callers.clear();
                below.clear();
                activity = launch("com.velrotro.android.SplashActivity", null);
                settle(activity);
                activity = follow(activity);
                continue;
            }
            if (name.startsWith("date=")) {
                // The date the user scrolls to in the date picker that shows (date=yyyy-mm-dd); its OK follows as a click.
                String[] day = name.substring(5).split("-");
                System.out.println("date " + name.substring(5));
                ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
                continue;
            }
            if (name.equals("sms")) {
                // The SMS consent answer: the bank's last SMS to the phone goes to the screen waiting for it.
                String sms = String.valueOf(server.lastSms(System.getProperty("start.phone", "254700100200")));
                System.out.println("sms " + sms);
                Intent answer = new Intent().putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", sms);
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    fragment.onActivityResult(222, Activity.RESULT_OK, answer);
                }
                settle(activity);
                activity = follow(activity);
                continue;
            }
            // "id=text" types the text into that field.
            String text = null;
            if (name.contains("=")) {
                text = name.substring(name.indexOf('=') + 1);
                name = name.substring(0, name.indexOf('='));
            }
            View root = topRoot(activity);
            View view = root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            // A name that is no id clicks the view showing that text, or its row (the confirmation banner's buttons have no id).
            if (view == null && text == null) {
                view = ActivatedCustomer.find(root, name);
                while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
            }
            // A menu item's id picks it from the screen's toolbar menu, as a tap in its overflow does.
            androidx.appcompat.widget.Toolbar bar = view == null && text == null ? toolbar(root) : null;
            int menuItem = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            if (bar != null && bar.getMenu().findItem(menuItem) != null) {
                System.out.println("menu " + name);
                bar.getMenu().performIdentifierAction(menuItem, 0);
                settle(activity);
                activity = follow(activity);
                continue;
            }
            if (view == null) throw new AssertionError("no view with id " + name + " on " + activity.getClass().getName());
            // "id=N" on a list or spinner picks its item N, as a tap on that item does.
            if (text != null && view instanceof android.widget.AdapterView) {
                System.out.println("pick " + name + " " + text);
                int item = Integer.parseInt(text);
                if (view instanceof android.widget.Spinner) {
                    ((android.widget.AdapterView<?>) view).setSelection(item);
                } else {
                    ((android.widget.AdapterView<?>) view).performItemClick(null, item, item);
                }
                settle(activity);
                activity = follow(activity);
                continue;
            }
            if (text != null) {
                System.out.println("type " + name + " " + text);
                ((TextView) view).setText(text);
                continue;
            }
            System.out.println("click " + name);
            view.performClick();
            settle(activity);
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

    /** Waits for the app's background requests and runs the main looper until the screen is still. */
    private static void settle(Activity activity) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (i > 4 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) break;
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Launches the activity that the current one started, if any, hands a finished activity's result back to the
     * one that asked for it, and returns the one on top.
     */
    private static Activity follow(Activity activity) {
        Intent next;
        while (true) {
            if (activity.isFinishing() && !callers.isEmpty()) {
                Object[] c = callers.pop();
                Activity caller = (Activity) c[0];
                System.out.println("result " + shadowOf(activity).getResultCode() + " to " + caller.getClass().getName());
                shadowOf(caller).receiveResult((Intent) c[1], shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                activity = caller;
                try {
                    settle(activity);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                continue;
            }
            ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
            if ((next = shadowOf(activity).getNextStartedActivity()) == null || next.getComponent() == null) {
                if (!activity.isFinishing() || below.isEmpty()) break;
                activity = below.pop().pause().resume().get();
                System.out.println("back to " + activity.getClass().getName());
                try {
                    settle(activity);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                continue;
            }
            System.out.println("started " + next.getComponent().getClassName());
            if (forResult != null && forResult.intent == next) {
                shadowOf(activity).getNextStartedActivityForResult();
                if (forResult.requestCode >= 0) callers.push(new Object[] {activity, next});
            }
            if ((forResult == null || forResult.intent != next || forResult.requestCode < 0)
                    && !activity.isFinishing() && controllers.containsKey(activity)) {
                below.push(controllers.get(activity));
            }
            activity = launch(next.getComponent().getClassName(), next);
        }
        return activity;
    }

    private static Activity launch(String name, Intent intent) {
        try {
            org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the dialog is on the activity's window (a screen started over it hides it). */
    private static boolean shownOver(Dialog dialog, Activity activity) {
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == activity;
    }

    private static androidx.appcompat.widget.Toolbar toolbar(View view) {
        if (view instanceof androidx.appcompat.widget.Toolbar) return (androidx.appcompat.widget.Toolbar) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            androidx.appcompat.widget.Toolbar bar = toolbar(((ViewGroup) view).getChildAt(i));
            if (bar != null) return bar;
        }
        return null;
    }

    private static View topRoot(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && shownOver(dialog, activity)) return dialog.getWindow().getDecorView();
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
