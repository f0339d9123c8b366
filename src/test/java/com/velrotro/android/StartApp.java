package com.velrotro.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import bankserver.BankServer;

import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.renlelix.fcm.MyFirebaseMessagingService;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = {ActivatedCustomer.PlayServicesPresent.class,
        ActivatedCustomer.PlayServicesPresent.Util.class, ActivatedCustomer.PlayServicesPresent.Clients.class,
        ActivatedCustomer.PlayServicesPresent.FusedLocation.class, ActivatedCustomer.PlayServicesPresent.MapsModule.class})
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
        Activity activity = walk(startDevice(System.getProperty("start.activity", "com.velrotro.android.SplashActivity")), System.getProperty("start.clicks", ""));
        View root = topRoot(activity);
        System.out.println("== " + activity.getClass().getName() + (root != activity.getWindow().getDecorView() ? " (dialog)" : ""));
        print(root, "");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; popup != null && shadowOf(popup).isShowing() && i < popup.getMenu().size(); i++) {
            System.out.println("popup menu #" + activity.getResources().getResourceEntryName(popup.getMenu().getItem(i).getItemId()) + ": " + popup.getMenu().getItem(i).getTitle());
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        for (String fault : ScreenFaults.of(root)) System.out.println("fault: " + fault);
        String png = System.getProperty("start.png", "target/start.png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    /** Sets the phone up and launches the activity (the app's start). */
    static Activity startDevice(String activity) throws Exception {
        // As on a device: the installed app is signed, the device has an id, and the user grants what activation asks.
        Application device = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(device.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4068");
        shadowOf(device.getPackageManager()).getInternalMutablePackageInfo(device.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100c5")};
        shadowOf(device).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Its shared storage: a volume, mounted.
        ShadowEnvironment.addExternalDir("emulated/0");
        // The phone has a camera app.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(device.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Where the phone is, as its location service tells ("lat,lng"; Nairobi when not given).
        String[] where = System.getProperty("start.location", "").split(",");
        if (where.length == 2) ActivatedCustomer.PlayServicesPresent.where = new double[] {Double.parseDouble(where[0]), Double.parseDouble(where[1])};
        return launchAnew(activity, null);
    }

    /** Clicks the named views in turn (as -Dstart.clicks names them) and returns the screen on top. */
    static Activity walk(Activity activity, String clicks) throws Exception {
        // A comma inside a name is written "\\,", a line break (a row of two lines) "\\n".
        for (String name : clicks.split("(?<!\\\\),")) {
            name = name.replace("\\,", ",").replace("\\n", "\n");
            if (name.isEmpty()) continue;
            if (name.equals("restart")) {
                System.out.println("restart");
                activity = launchAnew("com.velrotro.android.SplashActivity", null);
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
                // The SMS consent answer: the bank's newest SMS (to the number being activated) goes to the screen waiting for it.
                String sms = String.valueOf(server.lastSms(null));
                System.out.println("sms " + sms.replaceAll("[0-9]{4,}", "<code>"));
                Intent answer = new Intent().putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", sms);
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    fragment.onActivityResult(222, Activity.RESULT_OK, answer);
                }
                settle();
                activity = follow(activity);
                continue;
            }
            if (name.startsWith("wait=")) {
                // The user waits that many seconds (a countdown before a dialog; a timer thread, as a typed answer's).
                System.out.println("wait " + name.substring(5) + " s");
                Thread.sleep(1000L * Long.parseLong(name.substring(5)));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(name.substring(5))));
                settle();
                activity = follow(activity);
                continue;
            }
            if (name.startsWith("scan=")) {
                // The camera reads the QR: a scan screen gets the decoded text through its callback; zxing's capture
                // screen returns it as its result, as it does once it has read a code.
                System.out.println("scan " + name.substring(5));
                BarcodeResult read = new BarcodeResult(new Result(name.substring(5), null, null, BarcodeFormat.QR_CODE), null);
                boolean handed = false;
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof BarcodeCallback) {
                        ((BarcodeCallback) fragment).barcodeResult(read);
                        handed = true;
                    }
                }
                if (!handed) {
                    activity.setResult(Activity.RESULT_OK, CaptureManager.resultIntent(read, null));
                    activity.finish();
                }
                settle();
                activity = follow(activity);
                continue;
            }
            if (name.startsWith("scroll=")) {
                // The user scrolls the page until that view shows (a list at the foot of a long page).
                System.out.println("scroll " + name.substring(7));
                View shown = topRoot(activity).findViewById(activity.getResources().getIdentifier(name.substring(7), "id", activity.getPackageName()));
                shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
                settle();
                continue;
            }
            if (name.equals("pick")) {
                activity = pick(activity);
                continue;
            }
            if (name.startsWith("push=")) {
                activity = push(name.substring(5), activity);
                continue;
            }
            // "long:name" presses and holds the view.
            boolean hold = name.startsWith("long:");
            if (hold) name = name.substring(5);
            // "id=text" types the text into that field ("id=sms": the code in the bank's newest SMS, as the user reads it).
            String text = null, typed = null;
            if (name.contains("=")) {
                typed = text = name.substring(name.indexOf('=') + 1);
                name = name.substring(0, name.indexOf('='));
                if (text.equals("sms")) text = String.valueOf(server.lastSms(null)).replaceAll("[^0-9]", "");
            }
            // "id@N": the Nth view with that id (fields that share an id).
            int nth = name.contains("@") ? Integer.parseInt(name.substring(name.indexOf('@') + 1)) : 1;
            if (name.contains("@")) name = name.substring(0, name.indexOf('@'));
            View root = topRoot(activity);
            // The app's id, else android's own (a dialog's button1, a list's list).
            java.util.List<View> same = new java.util.ArrayList<>();
            withId(root, activity.getResources().getIdentifier(name, "id", activity.getPackageName()), same);
            try {
                if (same.isEmpty()) withId(root, android.R.id.class.getField(name).getInt(null), same);
            } catch (NoSuchFieldException e) {
                // no id of android's either
            }
            View view = same.size() >= nth ? same.get(nth - 1) : null;
            // A name that is no id taps the view showing that text (the confirmation banner's buttons have no id).
            if (view == null && text == null) view = ActivatedCustomer.find(root, name);
            // A finger on a link in a text fires it: the link with those words, or the one in a text tapped by its id
            // that takes no tap of its own (a check box's tap checks it).
            Object[] link = view == null && text == null ? link(root, name) : view instanceof TextView && text == null
                    && !view.hasOnClickListeners() && !(view instanceof android.widget.Checkable) ? link(view, null) : null;
            if (link != null) {
                System.out.println("click link " + name);
                ((ClickableSpan) link[0]).onClick((View) link[1]);
                settle();
                activity = follow(activity);
                continue;
            }
            // A menu item's id picks it from the popup menu that shows, else from the screen's toolbar menu, as a tap
            // in its overflow does.
            int menuItem = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            androidx.appcompat.widget.Toolbar bar = view == null && text == null ? toolbar(root) : null;
            Menu menu = view != null || text != null ? null : popup != null && shadowOf(popup).isShowing()
                    && popup.getMenu().findItem(menuItem) != null ? popup.getMenu() : bar != null ? bar.getMenu() : null;
            if (menu != null && menu.findItem(menuItem) != null) {
                System.out.println("menu " + name);
                menu.performIdentifierAction(menuItem, 0);
                if (popup != null && menu == popup.getMenu()) popup.dismiss();
                settle();
                activity = follow(activity);
                continue;
            }
            if (view == null) throw new AssertionError("no view with id " + name + " on " + activity.getClass().getName());
            // "id=N" on a list or spinner picks its item N, as a tap on that item does.
            if (text != null && view instanceof android.widget.AdapterView) {
                System.out.println("pick " + name + " " + text);
                int item = Integer.parseInt(text);
                if (view instanceof android.widget.Spinner) {
                    // The spinner tells its listener once, at its next layout, as after a tap (Robolectric's shadow
                    // would tell it at once as well).
                    System.setProperty("robolectric.useRealSpinnerSelection", "true");
                    ((android.widget.AdapterView<?>) view).setSelection(item);
                    System.clearProperty("robolectric.useRealSpinnerSelection");
                } else {
                    ((android.widget.AdapterView<?>) view).performItemClick(null, item, item);
                }
                settle();
                activity = follow(activity);
                continue;
            }
            if (text != null) {
                System.out.println("type " + name + " " + typed);
                ((TextView) view).setText(text);
                settle();
                continue;
            }
            // A tap lands on the view, or on the row or item around it that answers taps.
            while (!(hold ? view.isLongClickable() : view.hasOnClickListeners() || view instanceof android.widget.Checkable
                    || view instanceof android.widget.AdapterView) && view.getParent() instanceof View
                    && !(view.getParent() instanceof android.widget.AdapterView)) {
                view = (View) view.getParent();
            }
            if (!hold && !view.hasOnClickListeners() && view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int item = list.getPositionForView(view);
                System.out.println("tap " + name + ", item " + item);
                list.performItemClick(view, item, list.getItemIdAtPosition(item));
                settle();
                activity = follow(activity);
                continue;
            }
            System.out.println((hold ? "long press " : "click ") + name);
            if (hold) view.performLongClick();
            else view.performClick();
            settle();
            activity = follow(activity);
        }
        return activity;
    }

    /**
     * Waits until the app's background tasks are done and the main looper has nothing due, then lets a second pass
     * (what falls due within a second) run, until a pass starts nothing: the click's screen is then complete.
     */
    private static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long started;
        int passes = 0;
        do {
            // A task posts its result before it counts as completed: counted first, the looper then holds it. A
            // worker that has just taken a task counts for nothing yet: idle is what three looks in a row see.
            for (int i = 0, still = 0; i < 2000 && still < 3; i++) {
                main.idle();
                Thread.sleep(10);
                still = pool.getTaskCount() == pool.getCompletedTaskCount() && main.isIdle() ? still + 1 : 0;
            }
            started = pool.getTaskCount();
            main.idleFor(Duration.ofSeconds(1));
            // The windows draw a frame, as a phone's screen does: what moves as it draws (a drawer sliding open) comes to rest.
            for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
                window.draw(new android.graphics.Picture().beginRecording(Math.max(1, window.getWidth()), Math.max(1, window.getHeight())));
            }
        } while ((pool.getTaskCount() != started || !main.isIdle()) && ++passes < 10);
        download();
    }

    /** How many of the downloads the app queued the phone's download manager has fetched. */
    private static int downloaded;

    /** The phone's download manager fetches each download queued into its destination (a name taken gets "-N"). */
    private static void download() {
        android.app.DownloadManager manager = RuntimeEnvironment.getApplication().getSystemService(android.app.DownloadManager.class);
        for (android.app.DownloadManager.Request queued; (queued = shadowOf(manager).getRequest(downloaded)) != null; downloaded++) {
            String path = shadowOf(queued).getDestination().getPath();
            File file = new File(path);
            for (int n = 1; file.exists(); n++) file = new File(path.replaceFirst("(\\.[^./]*)?$", "-" + n + "$1"));
            file.getParentFile().mkdirs();
            try (java.io.InputStream in = new java.net.URL(shadowOf(queued).getUri().toString()).openStream()) {
                java.nio.file.Files.copy(in, file.toPath());
                System.out.println("downloaded " + file.getName() + " (" + file.length() + " bytes)");
            } catch (java.io.IOException e) {
                System.out.println("download failed: " + e);
            }
        }
    }

    /**
     * Launches the activity that the current one started, if any, hands a finished activity's result back to the
     * one that asked for it, and returns the one on top.
     */
    private static Activity follow(Activity activity) throws InterruptedException {
        Intent next;
        while (true) {
            if (activity.isFinishing() && !callers.isEmpty()) {
                Object[] c = callers.pop();
                Activity caller = (Activity) c[0];
                System.out.println("result " + shadowOf(activity).getResultCode() + " to " + caller.getClass().getName());
                shadowOf(caller).receiveResult((Intent) c[1], shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                activity = caller;
                settle();
                continue;
            }
            ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
            if ((next = shadowOf(activity).getNextStartedActivity()) == null || next.getComponent() == null) {
                if (!activity.isFinishing() || below.isEmpty()) break;
                activity = below.pop().pause().resume().get();
                System.out.println("back to " + activity.getClass().getName());
                settle();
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
            settle();
        }
        return activity;
    }

    /** Starts the activity in a new task (the app's start, a tapped notification), with nothing below it. */
    private static Activity launchAnew(String name, Intent intent) throws InterruptedException {
        callers.clear();
        below.clear();
        Activity activity = launch(name, intent);
        settle();
        return follow(activity);
    }

    /**
     * A push message as Firebase delivers it ("KEY=value&..."; FCM's own keys such as gcm.n.title too): the app's
     * messaging service gets it, runs the services it starts; the user then taps the notification it posted.
     */
    private static Activity push(String keys, Activity activity) throws InterruptedException {
        Bundle message = new Bundle();
        for (String pair : keys.split("&")) message.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        System.out.println("push " + keys);
        Application device = RuntimeEnvironment.getApplication();
        NotificationManager notifications = device.getSystemService(NotificationManager.class);
        notifications.cancelAll();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        for (Intent service; (service = shadowOf(device).getNextStartedService()) != null; ) {
            if (service.getComponent() == null) continue;
            try {
                Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.IntentService.class), service).create().handleIntent();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        settle();
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification " + shown.extras.get(Notification.EXTRA_TITLE) + ": " + shown.extras.get(Notification.EXTRA_TEXT));
            notifications.cancelAll();
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            return launchAnew(tap.getComponent().getClassName(), tap);
        }
        return activity;
    }

    /**
     * The user picks an image in the phone's gallery, or takes one with its camera, for the screen that asked
     * (its newest request): a small image the phone holds, handed back as the gallery does (its address) or
     * written where the camera was told to put it.
     */
    private static Activity pick(Activity activity) throws Exception {
        ShadowActivity.IntentForResult request = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) request = next;
        if (request == null) throw new AssertionError("no screen asks for an image");
        Bitmap image = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF5C6BC0);
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent answer = new Intent();
        if (output == null) {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            File picked = new File(pictures, "IMG_0001.png");
            try (FileOutputStream out = new FileOutputStream(picked)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            answer.setData(Uri.fromFile(picked));
        } else {
            try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("pick an image for " + activity.getClass().getName());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        settle();
        return follow(activity);
    }

    /** The link shown under the view whose words are the name (the view's own first link when the name is null), with its text. */
    private static Object[] link(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (name == null || text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim().equals(name)) {
                    return new Object[] {span, view};
                }
            }
        }
        for (int i = 0; name != null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Object[] found = link(((ViewGroup) view).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    /** The views with this id under the view that show (not GONE or INVISIBLE, nor inside such a view), in the order they show. */
    private static void withId(View view, int id, java.util.List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (id != 0 && view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) withId(((ViewGroup) view).getChildAt(i), id, found);
        }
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

    static View topRoot(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && shownOver(dialog, activity)) return dialog.getWindow().getDecorView();
        return activity.getWindow().getDecorView();
    }

    /** " #name" of the view's id ("#number" for an id with no name), "" when it has none. */
    static String id(View view) {
        if (view.getId() == View.NO_ID) return "";
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return " #" + view.getId();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = id(view);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        } else if (!id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
