// The device's part around the app inside Robolectric: it starts the activities the app asks
// for and keeps their back stack, returns activity results, answers camera and gallery requests
// with image files, grants the permissions the app asks for, gives a location fix, delivers push
// messages, and acts on and prints the top window (open popup, dialog, else the top activity).
// Use it on the Robolectric main thread: from a @RunWith(RobolectricTestRunner.class) test or
// from the Console. Every action ends with idle(), which lets the app run (including its
// Retrofit callbacks from OkHttp threads) until it is quiet.
package standin.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class Device {
    /** Where the default location fix comes from: system property "standin.location" = "lat,lng". */
    public static final String LOCATION_PROPERTY = "standin.location";
    public static final String DEFAULT_LOCATION = "28.6139,77.2090";
    /** Longest an action waits for the app to become quiet (real time). */
    public static long timeoutMs = 10_000;

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final Entry caller;    // who asked for a result, or null
        final Intent request;  // the intent it was started with (key for the result)
        boolean stopped;
        Object seenPermissionRequest;

        Entry(ActivityController<? extends Activity> controller, Entry caller, Intent request) {
            this.controller = controller;
            this.activity = controller.get();
            this.caller = caller;
            this.request = request;
        }
    }

    /** A camera or gallery request waiting for an image file. */
    private static final class ImageRequest {
        final Entry caller;
        final Intent request;  // as started (a chooser too)
        final Intent target;   // the camera / gallery intent itself
        ImageRequest(Entry caller, Intent request, Intent target) {
            this.caller = caller;
            this.request = request;
            this.target = target;
        }
        boolean camera() {
            return MediaStore.ACTION_IMAGE_CAPTURE.equals(target.getAction());
        }
    }

    private final PrintStream log;
    private final Application app;
    private final List<Entry> stack = new ArrayList<>();
    private final List<Intent> external = new ArrayList<>();
    private ImageRequest imageRequest;
    private File nextImage;
    private int galleryCount;
    private Object shownToast;
    private int shownNotifications;
    private final List<View> numbered = new ArrayList<>();

    /** A device that prints what it does to System.out. */
    public Device() {
        this(System.out);
    }

    /** A device that prints what it does (starts, finishes, results, requests) to log; null = silent. */
    public Device(PrintStream log) {
        this.log = log;
        this.app = RuntimeEnvironment.getApplication();
        grantManifestPermissions();
        String[] ll = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
        setLocation(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
        Robolectric.buildContentProvider(GalleryProvider.class).create("media");
        startManifestProviders();
    }

    /** As a device does at the app's start: creates the content providers its manifest declares. */
    private void startManifestProviders() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) return;
            for (android.content.pm.ProviderInfo p : info.providers) {
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the manifest's providers", e);
        }
    }

    // ---------------------------------------------------------------- starting and the stack

    /** Starts the launcher activity and waits until the app is quiet (a splash screen has passed). */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("the manifest declares no launcher activity");
        return start(intent);
    }

    /** Starts a declared activity by its simple or full class name ("AddTaskActivity") as a new task, with string extras "key=value". */
    public Activity start(String activityName, String... extras) {
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
            for (android.content.pm.ActivityInfo ai : pi.activities) {
                if (ai.name.equals(activityName) || ai.name.endsWith("." + activityName)) {
                    // Any activity the manifest declares can be started this way, exported or not,
                    // unlike a start from another app on Android, which is refused for an activity
                    // that is not exported.
                    Intent intent = new Intent().setClassName(app, ai.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    for (String kv : extras) {
                        int eq = kv.indexOf('=');
                        if (eq < 0) throw new IllegalArgumentException("extra " + kv + " is not key=value");
                        intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
                    }
                    return start(intent);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("the manifest declares no activity " + activityName);
    }

    public Activity start(Class<? extends Activity> cls) {
        return start(new Intent(app, cls));
    }

    /** Starts the activity the intent names on top of the back stack (its flags are honoured) and idles. */
    public Activity start(Intent intent) {
        open(activityClass(intent), intent, null, intent);
        idle();
        return activity();
    }

    /** The top activity, or null when the app has no activity left. */
    public Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    /** The activities from the bottom of the back stack to the top. */
    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (Entry e : stack) list.add(e.activity);
        return list;
    }

    /** Intents for other apps (browser, dialer, camera, gallery, ...) in the order the app sent them. */
    public List<Intent> externalIntents() {
        return Collections.unmodifiableList(external);
    }

    /** Destroys every activity. */
    public void close() {
        while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null || !app.getPackageName().equals(ri.activityInfo.packageName)) return null;
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        try {
            Class<?> cls = Class.forName(cn.getClassName(), false, Device.class.getClassLoader());
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Starts cls with intent; a result goes to caller under the request intent (a chooser's, or intent). */
    private void open(Class<? extends Activity> cls, Intent intent, Entry caller, Intent request) {
        if (cls == null) throw new IllegalArgumentException("not an activity of this app: " + intent);
        int flags = intent.getFlags();
        // Only the intent's flags decide here: unlike Android, a launchMode or taskAffinity in the
        // manifest is not read, and one list holds every activity, so FLAG_ACTIVITY_NEW_TASK alone
        // adds to it like a plain start.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
        } else if ((flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0) {
            int at = -1;
            for (int i = 0; i < stack.size(); i++) if (stack.get(i).activity.getClass() == cls) at = i;
            boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            if (at >= 0 && (clearTop || at == stack.size() - 1)) {
                while (stack.size() > at + 1) destroy(stack.remove(stack.size() - 1));
                Entry e = stack.get(at);
                if (singleTop) {
                    say("new intent for " + name(e.activity));
                    e.controller.newIntent(intent);
                    wake(e);
                    return;
                }
                destroy(stack.remove(at));
            }
        }
        Entry below = top();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        Entry e = new Entry(controller, caller, request);
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        stack.add(e);
        say("start " + name(e.activity) + describeExtras(intent));
        try {
            controller.create();
        } catch (RuntimeException | Error ex) {
            stack.remove(e);
            try { controller.destroy(); } catch (RuntimeException | Error ignored) { }
            if (below != null && !below.stopped) below.controller.resume();
            throw ex;
        }
        // Each step also runs the looper's due tasks: a crash there (a callback) leaves the activity up.
        RuntimeException failure = null;
        for (Runnable r : new Runnable[]{controller::start, () -> controller.postCreate(null), controller::resume, controller::visible, () -> controller.topActivityResumed(true),
                () -> { if (below != null && !below.stopped) { below.controller.stop(); below.stopped = true; } }}) {
            try {
                r.run();
            } catch (RuntimeException ex) {
                if (failure == null) failure = ex;
            }
        }
        // The first failure is rethrown only after every step has run, so the new activity is left
        // resumed and the one below it stopped; on Android an uncaught exception on the main
        // thread would end the app's process instead.
        if (failure != null) throw failure;
    }

    private void destroy(Entry e) {
        try {
            if (!e.stopped) {
                e.controller.pause();
                e.controller.stop();
                e.stopped = true;
            }
            if (!e.activity.isDestroyed()) e.controller.destroy();
        } catch (RuntimeException | Error ex) {
            say("destroying " + name(e.activity) + " threw " + ex);
        }
    }

    /** Brings a stopped activity back to the foreground. */
    private void wake(Entry e) {
        if (e.stopped) {
            e.controller.restart();
            e.controller.resume();
            e.stopped = false;
        }
    }

    /** Gives a result to the activity that asked for it, as the system does. */
    private void deliver(Entry caller, Intent request, int resultCode, Intent data) {
        if (caller == null || !stack.contains(caller)) return;
        say("result " + (resultCode == Activity.RESULT_OK ? "OK" : resultCode == Activity.RESULT_CANCELED ? "CANCELED" : String.valueOf(resultCode))
                + " to " + name(caller.activity));
        boolean restart = caller.stopped && caller == top();
        if (restart) caller.controller.restart();
        shadowOf(caller.activity).receiveResult(request, resultCode, data);
        if (restart) {
            caller.controller.resume();
            caller.stopped = false;
        }
    }

    /** One pass over what the app asked for since the last pass; true when anything happened. */
    private boolean process() {
        boolean changed = false;
        // activities started (chronological; the instrumentation hands out the newest first)
        ShadowApplication shadowApp = shadowOf(app);
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = shadowApp.getNextStartedActivityForResult()) != null; ) started.add(r);
        shadowApp.clearNextStartedActivities();
        Collections.reverse(started);
        for (ShadowActivity.IntentForResult r : started) {
            changed = true;
            handleStart(r.intent, r.requestCode);
        }
        // finished activities
        for (Entry e : new ArrayList<>(stack)) {
            if (e.activity.isFinishing() || e.activity.isDestroyed()) {
                changed = true;
                finished(e);
            }
        }
        // permission requests: the user taps Allow
        Entry t = top();
        if (t != null) {
            ShadowActivity.PermissionsRequest p = shadowOf(t.activity).getLastRequestedPermission();
            if (p != null && p != t.seenPermissionRequest) {
                t.seenPermissionRequest = p;
                changed = true;
                // Unlike Android, each runtime permission request of the top activity is granted
                // at once, with no dialog and no way to deny; the new int array holds zeros, which
                // is PackageManager.PERMISSION_GRANTED for every permission asked.
                shadowOf(app).grantPermissions(p.requestedPermissions);
                int[] granted = new int[p.requestedPermissions.length];
                say("allow " + String.join(", ", p.requestedPermissions));
                t.activity.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, granted);
            }
        }
        return changed;
    }

    private void handleStart(Intent intent, int requestCode) {
        Entry caller = requestCode >= 0 ? top() : null;
        Intent target = intent;
        // No chooser is shown: its EXTRA_INTENT is taken as if the user had chosen at once, while
        // the chooser intent stays the key the result is delivered under.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        Class<? extends Activity> cls = activityClass(target);
        if (cls != null) {
            int size = stack.size();
            try {
                open(cls, target, caller, intent);
            } catch (RuntimeException | Error ex) {
                if (caller != null && stack.size() < size) deliver(caller, intent, Activity.RESULT_CANCELED, null);
                throw ex;
            }
            return;
        }
        external.add(target);
        String action = target.getAction();
        boolean image = MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)
                || Intent.ACTION_PICK.equals(action);
        if (caller != null && image) {
            imageRequest = new ImageRequest(caller, intent, target);
            say((imageRequest.camera() ? "camera" : "gallery") + " opened for " + name(caller.activity)
                    + ": answer with  image <file>  (or  image  to cancel)");
            if (!caller.stopped) {
                caller.controller.pause();
                caller.controller.stop();
                caller.stopped = true;
            }
            if (nextImage != null) {
                File f = nextImage;
                nextImage = null;
                answerImage(f);
            }
            return;
        }
        // No other app runs here: the intent is only recorded in externalIntents, and a caller
        // waiting for a result gets RESULT_CANCELED at once, where on Android the other app would
        // open and answer.
        say("other app: " + target + (target.getData() != null ? " " + target.getData() : ""));
        if (caller != null) deliver(caller, intent, Activity.RESULT_CANCELED, null);
    }

    private void finished(Entry e) {
        boolean wasTop = e == top();
        stack.remove(e);
        ShadowActivity s = shadowOf(e.activity);
        say("finish " + name(e.activity));
        try {
            if (wasTop && !e.stopped) e.controller.pause();
        } catch (RuntimeException | Error ex) {
            say("pausing " + name(e.activity) + " threw " + ex);
        }
        if (e.caller != null) deliver(e.caller, e.request, s.getResultCode(), s.getResultIntent());
        if (wasTop && top() != null) wake(top());
        try {
            if (!e.stopped && !e.activity.isDestroyed()) e.controller.stop();
            e.stopped = true;
            if (!e.activity.isDestroyed()) e.controller.destroy();
        } catch (RuntimeException | Error ex) {
            say("destroying " + name(e.activity) + " threw " + ex);
        }
        if (stack.isEmpty()) say("the app has no activity left (launch starts it again)");
    }

    // ---------------------------------------------------------------- waiting

    /** Lets the app run until it is quiet: no HTTP call in flight, nothing started or finished, no timer due soon. */
    public void idle() {
        settle(null, timeoutMs);
    }

    /** Lets the app run until the condition holds; false after timeoutMs of real time. */
    public boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        return settle(condition, timeoutMs);
    }

    /** Moves the app's clock forward by ms (timers, animations, delayed posts), then idles. */
    public void waitFor(long ms) {
        // The app's clock moves only as settle steps the main looper, so unlike on a device no app
        // time passes between actions; this call moves it on by ms.
        long end = SystemClock.uptimeMillis() + ms;
        settle(() -> SystemClock.uptimeMillis() >= end, Math.max(timeoutMs, ms));
        idle();
    }

    private void step(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, ms)));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private boolean runProcess() {
        boolean changed = false;
        for (int i = 0; i < 20 && process(); i++) changed = true;
        return changed;
    }

    /**
     * Steps the main looper's clock (50 ms, or up to the next timer when nothing runs) with a real
     * pause each step, handling what the app asked for, until quiet: no work and no timer due
     * within 5 s for 1 s of app time, or no work for 4 s of app time (only animations or a
     * blinking cursor left).
     */
    private boolean settle(BooleanSupplier until, long maxRealMs) {
        List<RuntimeException> errors = new ArrayList<>();
        try {
            return settle(until, maxRealMs, errors);
        } finally {
            if (!errors.isEmpty()) {
                RuntimeException first = errors.get(0);
                for (int i = 1; i < errors.size(); i++) first.addSuppressed(errors.get(i));
                throw first;
            }
        }
    }

    /** An app exception (a crash in a callback) is kept for the caller; waiting goes on. */
    private boolean guarded(List<RuntimeException> errors, java.util.function.Supplier<Boolean> work) {
        try {
            return work.get();
        } catch (RuntimeException e) {
            if (errors.size() < 20) errors.add(e);
            return true;
        }
    }

    private boolean settle(BooleanSupplier until, long maxRealMs, List<RuntimeException> errors) {
        long deadline = System.currentTimeMillis() + maxRealMs;
        long hardStop = System.currentTimeMillis() + 6 * maxRealMs;
        long quietMs = 0, calmMs = 0;
        while (true) {
            boolean changed = guarded(errors, this::runProcess);
            if (until != null && until.getAsBoolean()) return true;
            boolean busy = changed || httpBusy();
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            boolean timerSoon = next > 0 && next <= 5000;
            if (until == null && !busy && ((!timerSoon && quietMs >= 1000) || calmMs >= 4000)) return true;
            long now = System.currentTimeMillis();
            if (changed) deadline = Math.max(deadline, now + maxRealMs); // app work (a first inflation) is not waiting
            if (now > Math.min(deadline, hardStop)) {
                if (until == null) say("still busy after " + maxRealMs + " ms" + (httpBusy() ? " (HTTP call in flight)" : ""));
                return false;
            }
            long dt = busy || next <= 50 ? 50 : Math.min(next, 500);
            if (guarded(errors, () -> { step(dt); return false; })) busy = true;
            quietMs = busy || timerSoon ? 0 : quietMs + dt;
            calmMs = busy ? 0 : calmMs + dt;
        }
    }

    /** OkHttp names its thread after the URL while a call runs ("OkHttp http://..."). */
    private static boolean httpBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- the device's services

    private void grantManifestPermissions() {
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Every permission the manifest requests is granted before the app runs, unlike
            // Android, where a dangerous permission stays denied until the user allows it at run
            // time.
            if (pi.requestedPermissions != null) shadowOf(app).grantPermissions(pi.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The location fix the device reports: network and GPS providers on, both with this last known location. */
    public void setLocation(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager slm = shadowOf(lm);
        if (!lm.isLocationEnabled()) slm.setLocationEnabled(true);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            // Location and both providers are switched on when they are off, unlike on a device,
            // where the user's settings decide whether they are on.
            if (!lm.isProviderEnabled(provider)) slm.setProviderEnabled(provider, true);
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setAccuracy(15f);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            slm.setLastKnownLocation(provider, l);
            // Network and GPS report the same fix with a fixed 15 m accuracy, where a device's
            // providers each report their own fix.
            slm.simulateLocation(l);
        }
    }

    /** Sets the location (see setLocation) and idles. */
    public void location(double lat, double lng) {
        setLocation(lat, lng);
        say("location " + lat + ", " + lng);
        idle();
    }

    /** True while a camera or gallery request waits for image(...). */
    public boolean imagePending() {
        return imageRequest != null;
    }

    /**
     * Answers the open camera/gallery request with this image file (null = the user backs out:
     * RESULT_CANCELED). With no request open, the file answers the next one as soon as it comes.
     */
    public void image(File file) {
        if (imageRequest == null) {
            if (file == null) throw new IllegalStateException("no camera or gallery request is open");
            if (!file.isFile()) throw new IllegalArgumentException("no such file: " + file);
            nextImage = file;
            say("the next camera/gallery request gets " + file);
            return;
        }
        answerImage(file);
        idle();
    }

    private void answerImage(File file) {
        ImageRequest r = imageRequest;
        imageRequest = null;
        Entry caller = r.caller;
        if (file == null) {
            deliver(caller, r.request, Activity.RESULT_CANCELED, null);
            return;
        }
        if (!file.isFile()) {
            imageRequest = r;
            throw new IllegalArgumentException("no such file: " + file);
        }
        Intent data = new Intent();
        try {
            if (r.camera()) {
                Uri out = r.target.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (out != null) {
                    try (InputStream in = new FileInputStream(file);
                         OutputStream os = "file".equals(out.getScheme()) ? new FileOutputStream(out.getPath())
                                 : app.getContentResolver().openOutputStream(out)) {
                        in.transferTo(os);
                    }
                } else {
                    // With no EXTRA_OUTPUT the whole file is decoded at full size into the data
                    // extra, where a camera app returns only a small thumbnail there.
                    data.putExtra("data", BitmapFactory.decodeFile(file.getAbsolutePath()));
                }
                say("camera took " + file + (out != null ? " -> " + out : ""));
            } else {
                // Gallery URIs count up from 1 for each Device and are not ids of a real media
                // store; they resolve only through GalleryProvider.files and the input stream
                // registered for them.
                Uri uri = Uri.parse("content://media/external/images/media/" + (++galleryCount));
                GalleryProvider.files.put(uri.toString(), file);
                shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                    try {
                        return new FileInputStream(file);
                    } catch (java.io.FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                });
                data.setData(uri);
                data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                say("gallery picked " + file + " as " + uri);
            }
        } catch (java.io.IOException e) {
            imageRequest = r;
            throw new IllegalStateException("could not copy " + file + ": " + e, e);
        }
        deliver(caller, r.request, Activity.RESULT_OK, data);
    }

    /**
     * Delivers a push (a data message with "title", "body" and "message") to the app's
     * FirebaseMessagingService declared in the manifest; returns what happened.
     */
    public String push(String title, String body) {
        Class<? extends FirebaseMessagingService> cls = null;
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo si : pi.services == null ? new ServiceInfo[0] : pi.services) {
                try {
                    Class<?> c = Class.forName(si.name, false, Device.class.getClassLoader());
                    if (FirebaseMessagingService.class.isAssignableFrom(c)) cls = c.asSubclass(FirebaseMessagingService.class);
                } catch (ClassNotFoundException ignored) {
                    // declared but not built: not a service that can take the message
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (cls == null) {
            String msg = "the app's manifest declares no FirebaseMessagingService: push not delivered";
            say(msg);
            return msg;
        }
        Bundle data = new Bundle();
        data.putString("from", "standin");
        data.putString("google.message_id", "0:" + SystemClock.uptimeMillis());
        data.putString("title", title);
        data.putString("body", body);
        data.putString("message", body);
        ServiceController<? extends FirebaseMessagingService> sc = Robolectric.buildService(cls).create();
        try {
            sc.get().onMessageReceived(new RemoteMessage(data));
        } finally {
            sc.destroy();
        }
        String msg = "push delivered to " + cls.getSimpleName();
        say(msg);
        idle();
        return msg;
    }

    // ---------------------------------------------------------------- the top window

    /** The open dialog of the top activity (the newest one still showing), or null. */
    public Dialog dialog() {
        Activity a = activity();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow() != null) {
                Activity owner = owner(d.getContext());
                if (owner == null || owner == a) return d;
            }
        }
        return null;
    }

    /** A showing modal popup (a Spinner's drop-down); an error bubble or tooltip takes no input. */
    private PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() && p.isFocusable() && p.getContentView() != null ? p : null;
    }

    private static Activity owner(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The root view of the top window: an open popup, else the open dialog, else the top activity. */
    public View root() {
        PopupWindow p = popup();
        if (p != null) return p.getContentView().getRootView();
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        Activity a = activity();
        if (a == null) throw new IllegalStateException("the app has no activity");
        return a.getWindow().getDecorView();
    }

    /** Resource id of an id name ("btn_login", "R.id.btn_login", "android:id/button1", "home"). */
    public int id(String name) {
        String n = name.replace("@+id/", "").replace("@id/", "").replace("R.id.", "");
        if (n.equals("home") || n.equals("up")) return android.R.id.home;
        String pkg = app.getPackageName();
        if (n.startsWith("android:")) {
            pkg = "android";
            n = n.substring(8).replace("id/", "");
        }
        int id = app.getResources().getIdentifier(n, "id", pkg);
        if (id == 0) id = app.getResources().getIdentifier(n, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id named " + name);
        return id;
    }

    /**
     * The view with this id name (or "#n": the n-th view of the last screen()) in the top window:
     * a shown one first, else a hidden one (actions on it fail, its state can be read).
     */
    public View view(String name) {
        if (name.startsWith("#")) {
            int n = Integer.parseInt(name.substring(1));
            if (n < 1 || n > numbered.size()) throw new IllegalArgumentException("no view " + name + " on the last screen");
            return numbered.get(n - 1);
        }
        int id = id(name);
        View root = root();
        View found = find(root, id);
        if (found == null) found = root.findViewById(id);
        if (found == null) throw new IllegalArgumentException("no view " + name + " on this screen");
        return found;
    }

    private View shownView(String name) {
        View v = view(name);
        if (!v.isShown()) throw new IllegalStateException(name + " is not shown");
        return v;
    }

    /** Depth-first over shown views, not into list rows or pages of a ViewPager that are not current. */
    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ViewPager p = pager(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    private static View find(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (!(v instanceof ViewGroup) || isList(v)) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (g instanceof ViewPager && !currentPage((ViewPager) g, c)) continue;
            View f = find(c, id);
            if (f != null) return f;
        }
        return null;
    }

    private static boolean currentPage(ViewPager pager, View child) {
        int x = pager.getScrollX();
        return child.getLeft() < x + Math.max(1, pager.getWidth()) && child.getRight() > x;
    }

    private static boolean isList(View v) {
        return v instanceof RecyclerView || v instanceof AdapterView || v instanceof TabLayout;
    }

    /** Types text into an EditText (or the first EditText inside the view, e.g. a PIN box). */
    public void type(String id, String text) {
        View v;
        String[] inRow = id.split("/");
        if (inRow.length == 3) {
            // "<list-id>/<n>/<id>": the field <id> inside row n of the list
            v = rowView(shownView(inRow[0]), Integer.parseInt(inRow[1])).findViewById(id(inRow[2]));
            if (v == null) throw new IllegalArgumentException("row " + inRow[1] + " has no " + inRow[2]);
        } else {
            v = shownView(id);
        }
        TextView t = v instanceof TextView ? (TextView) v : firstEditText(v);
        if (t == null) throw new IllegalArgumentException(id + " is a " + v.getClass().getSimpleName() + ", not a text field");
        t.requestFocus();
        t.setText(text);
        if (t instanceof EditText) ((EditText) t).setSelection(t.getText().length());
        idle();
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = firstEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Clicks the view (performClick). A view that takes no clicks passes it to its nearest clickable parent. */
    public void click(String id) {
        tap(shownView(id));
        idle();
    }

    private static void tap(View v) {
        if (!v.isEnabled()) throw new IllegalStateException(name(v) + " is disabled");
        View target = v;
        while (!target.isClickable() && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.isClickable() && !target.hasOnClickListeners()) target = v;
        target.performClick();
    }

    /** Clicks row n (from 0) of a list (id name, or null for the only list on screen), or the view childId inside it. */
    public void row(String listId, int n, String childId) {
        View list = listId != null ? shownView(listId) : onlyList();
        if (list instanceof AbsSpinner) {
            pickIn((AbsSpinner) list, n);
        } else if (list instanceof TabLayout) {
            TabLayout tabs = (TabLayout) list;
            if (n < 0 || n >= tabs.getTabCount()) throw new IllegalArgumentException("no tab " + n);
            // move the pager first, as a finished swipe would: once a selected tab has started its smooth
            // scroll (which never ends here), the pager's item is already current and it stays on the old page
            ViewPager pager = pager(root());
            if (pager != null) pager.setCurrentItem(n, false);
            tabs.getTabAt(n).select();
        } else {
            View row = rowView(list, n);
            if (childId != null) {
                View c = row.findViewById(id(childId));
                if (c == null) throw new IllegalArgumentException("row " + n + " has no " + childId);
                tap(c);
            } else if (list instanceof AdapterView && !row.hasOnClickListeners()) {
                AdapterView<?> av = (AdapterView<?>) list;
                av.performItemClick(row, n, av.getItemIdAtPosition(n));
            } else {
                View t = row.hasOnClickListeners() ? row : firstClickable(row);
                (t != null ? t : row).performClick();
            }
        }
        idle();
    }

    private View rowView(View list, int n) {
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            if (n < 0 || n >= count) throw new IllegalArgumentException("the list has " + count + " rows");
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(n);
            if (vh == null) {
                rv.scrollToPosition(n);
                step(50);
                vh = rv.findViewHolderForAdapterPosition(n);
            }
            if (vh == null) throw new IllegalStateException("row " + n + " is not laid out");
            return vh.itemView;
        }
        if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            int count = av.getCount();
            if (n < 0 || n >= count) throw new IllegalArgumentException("the list has " + count + " rows");
            View row = av.getChildAt(n - av.getFirstVisiblePosition());
            if (row == null) {
                av.setSelection(n);
                step(50);
                row = av.getChildAt(n - av.getFirstVisiblePosition());
            }
            if (row == null) throw new IllegalStateException("row " + n + " is not laid out");
            return row;
        }
        throw new IllegalArgumentException(name(list) + " is not a list");
    }

    private static View firstClickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = firstClickable(g.getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    private View onlyList() {
        List<View> lists = new ArrayList<>();
        collectLists(root(), lists);
        if (lists.size() != 1) throw new IllegalArgumentException(lists.isEmpty() ? "no list on this screen" : "several lists on this screen: name one");
        return lists.get(0);
    }

    private static void collectLists(View v, List<View> out) {
        if (!v.isShown()) return;
        if ((v instanceof RecyclerView || v instanceof AdapterView) && !(v instanceof AbsSpinner)) {
            out.add(v);
            return;
        }
        if (v instanceof ViewGroup && !isList(v)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g instanceof ViewPager && !currentPage((ViewPager) g, g.getChildAt(i))) continue;
                collectLists(g.getChildAt(i), out);
            }
        }
    }

    /** Selects item n (from 0) of a Spinner. */
    public void pick(String spinnerId, int n) {
        View v = shownView(spinnerId);
        if (!(v instanceof AbsSpinner)) throw new IllegalArgumentException(spinnerId + " is not a Spinner");
        pickIn((AbsSpinner) v, n);
        idle();
    }

    private static void pickIn(AbsSpinner s, int n) {
        int count = s.getAdapter() == null ? 0 : s.getAdapter().getCount();
        if (n < 0 || n >= count) throw new IllegalArgumentException("the spinner has " + count + " items");
        s.setSelection(n);
    }

    /** Presses a button of the open dialog: "positive", "negative" or "neutral". */
    public void button(String which) {
        Dialog d = dialog();
        if (d == null) throw new IllegalStateException("no dialog is open");
        int w;
        switch (which) {
            case "positive": w = DialogInterface.BUTTON_POSITIVE; break;
            case "negative": w = DialogInterface.BUTTON_NEGATIVE; break;
            case "neutral": w = DialogInterface.BUTTON_NEUTRAL; break;
            default: throw new IllegalArgumentException("positive, negative or neutral");
        }
        View b = dialogButton(d, w);
        if (b == null || !b.isShown()) throw new IllegalStateException("the dialog has no " + which + " button");
        b.performClick();
        idle();
    }

    private static View dialogButton(Dialog d, int which) {
        if (d instanceof android.app.AlertDialog) return ((android.app.AlertDialog) d).getButton(which);
        if (d instanceof androidx.appcompat.app.AlertDialog) return ((androidx.appcompat.app.AlertDialog) d).getButton(which);
        return null;
    }

    /** Clicks item n (from 0) of the open dialog's list. */
    public void item(int n) {
        Dialog d = dialog();
        if (d == null) throw new IllegalStateException("no dialog is open");
        ListView lv = null;
        if (d instanceof android.app.AlertDialog) lv = ((android.app.AlertDialog) d).getListView();
        if (d instanceof androidx.appcompat.app.AlertDialog) lv = ((androidx.appcompat.app.AlertDialog) d).getListView();
        if (lv != null) {
            View row = rowView(lv, n);
            lv.performItemClick(row, n, lv.getItemIdAtPosition(n));
            idle();
        } else {
            row(null, n, null);
        }
    }

    /** Sets the open DatePickerDialog to this day (month 1-12) and presses OK. */
    public void date(int year, int month, int day) {
        Dialog d = dialog();
        if (!(d instanceof DatePickerDialog)) throw new IllegalStateException("no date picker is open");
        DatePickerDialog dp = (DatePickerDialog) d;
        dp.updateDate(year, month - 1, day);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sets the open TimePickerDialog to this time and presses OK. */
    public void time(int hour, int minute) {
        Dialog d = dialog();
        if (!(d instanceof TimePickerDialog)) throw new IllegalStateException("no time picker is open");
        TimePickerDialog tp = (TimePickerDialog) d;
        tp.updateTime(hour, minute);
        tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Chooses an options-menu item (toolbar menu or the activity's options menu; "home" = the up arrow). */
    public void menu(String id) {
        int mid = id(id);
        Activity a = activity();
        if (a == null) throw new IllegalStateException("the app has no activity");
        Toolbar tb = toolbar(a.getWindow().getDecorView());
        boolean done = false;
        if (tb != null && mid == android.R.id.home && tb.getNavigationIcon() != null) {
            View nav = org.robolectric.util.ReflectionHelpers.getField(tb, "mNavButtonView");
            if (nav != null && nav.isShown()) done = nav.performClick();
        }
        boolean inToolbar = tb != null && tb.getMenu().findItem(mid) != null;
        if (!done && inToolbar) done = tb.getMenu().performIdentifierAction(mid, 0) || true;
        if (!done) done = shadowOf(a).clickMenuItem(mid);
        if (!done) say("menu item " + id + " was not handled");
        idle();
    }

    private static Toolbar toolbar(View v) {
        if (!v.isShown()) return null;
        if (v instanceof Toolbar) return (Toolbar) v;
        if (v instanceof ViewGroup && !isList(v)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Toolbar t = toolbar(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Back: closes the open popup or dialog, else presses back in the top activity (or cancels an open camera/gallery). */
    public void back() {
        PopupWindow p = popup();
        Dialog d = dialog();
        if (imageRequest != null) {
            answerImage(null);
        } else if (p != null) {
            p.dismiss();
        } else if (d != null) {
            d.onBackPressed();
        } else {
            Activity a = activity();
            if (a == null) throw new IllegalStateException("the app has no activity");
            a.onBackPressed();
        }
        idle();
    }

    /** The text of the latest toast, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---------------------------------------------------------------- printing

    /** The top window as text: activity (and dialog), its shown views with id names, list rows, a new toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        numbered.clear();
        Activity a = activity();
        if (a == null) {
            sb.append("== (no activity: the app is closed)\n");
        } else {
            sb.append("== ").append(name(a));
            if (stack.size() > 1) {
                sb.append("   (back stack:");
                for (int i = stack.size() - 2; i >= 0; i--) sb.append(' ').append(name(stack.get(i).activity));
                sb.append(')');
            }
            sb.append('\n');
            if (imageRequest != null) {
                sb.append("   [").append(imageRequest.camera() ? "camera" : "gallery")
                        .append(" is open: image <file> answers it, back cancels]\n");
            }
            Toolbar tb = toolbar(a.getWindow().getDecorView());
            PopupWindow p = popup();
            Dialog d = dialog();
            View root;
            if (p != null) {
                sb.append("-- popup\n");
                root = p.getContentView();
            } else if (d != null) {
                sb.append("-- dialog ").append(d.getClass().getSimpleName());
                CharSequence title = shadowOf(d).getTitle();
                if (title != null && title.length() > 0) sb.append(" \"").append(title).append('"');
                sb.append('\n');
                root = d.getWindow().getDecorView();
            } else {
                root = a.getWindow().getDecorView();
                if (tb != null && tb.getTitle() != null && tb.getTitle().length() > 0) {
                    sb.append("   toolbar \"").append(tb.getTitle()).append("\"\n");
                }
            }
            describe(root, sb);
            if (p == null && d == null && tb != null) {
                Menu m = tb.getMenu();
                StringBuilder items = new StringBuilder();
                for (int i = 0; i < m.size(); i++) {
                    MenuItem mi = m.getItem(i);
                    if (!mi.isVisible()) continue;
                    items.append(' ').append(entryName(mi.getItemId()));
                    if (mi.getTitle() != null) items.append(" \"").append(mi.getTitle()).append('"');
                }
                if (items.length() > 0) sb.append("   menu:").append(items).append('\n');
            }
        }
        Object t = ShadowToast.getLatestToast();
        if (t != null && t != shownToast) {
            shownToast = t;
            sb.append("   toast: \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        for (int i = shownNotifications; i < all.size(); i++) {
            Bundle x = all.get(i).extras;
            sb.append("   notification: \"").append(x.getCharSequence(Notification.EXTRA_TITLE)).append("\" \"")
                    .append(x.getCharSequence(Notification.EXTRA_TEXT)).append("\"\n");
        }
        shownNotifications = all.size();
        return sb.toString();
    }

    private void describe(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String line = line(v);
        if (line != null) {
            numbered.add(v);
            sb.append(String.format("%4s ", "#" + numbered.size())).append(line).append('\n');
        }
        if (v instanceof RecyclerView || (v instanceof AdapterView && !(v instanceof AbsSpinner))) {
            rows(v, sb);
            return;
        }
        if (v instanceof TabLayout) {
            TabLayout tabs = (TabLayout) v;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                sb.append("        [").append(i).append("] \"").append(tab.getText()).append('"')
                        .append(tab.isSelected() ? " (selected)" : "").append('\n');
            }
            return;
        }
        if (v instanceof AbsSpinner || v instanceof Toolbar || !(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g instanceof ViewPager && !currentPage((ViewPager) g, g.getChildAt(i))) continue;
            describe(g.getChildAt(i), sb);
        }
    }

    /** One line for a view worth showing, else null. */
    private static String line(View v) {
        String id = v.getId() != View.NO_ID ? entryName(v.getId()) : null;
        String cls = v.getClass().getSimpleName();
        String state = (v.isEnabled() ? "" : " (disabled)");
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%-24s %-14s", id == null ? "-" : id, cls));
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            sb.append(" \"").append(e.getText()).append('"');
            if (e.getError() != null) sb.append("  error \"").append(e.getError()).append('"');
            if (e.getHint() != null && e.getHint().length() > 0) sb.append("  hint \"").append(e.getHint()).append('"');
        } else if (v instanceof CompoundButton) {
            CompoundButton c = (CompoundButton) v;
            sb.append(c.isChecked() ? " [x] " : " [ ] ").append('"').append(c.getText()).append('"');
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            boolean empty = t.getText() == null || t.getText().length() == 0;
            if (id == null && empty) return null;
            sb.append(" \"").append(oneLine(t.getText())).append('"');
            if (empty && t.getHint() != null && t.getHint().length() > 0) sb.append("  hint \"").append(t.getHint()).append('"');
            if (!(v instanceof android.widget.Button) && v.hasOnClickListeners()) sb.append(" (clickable)");
        } else if (v instanceof AbsSpinner) {
            AbsSpinner s = (AbsSpinner) v;
            Object sel = s.getSelectedItem();
            int count = s.getAdapter() == null ? 0 : s.getAdapter().getCount();
            sb.append(" \"").append(sel == null ? "" : oneLine(String.valueOf(sel))).append("\" (item ")
                    .append(s.getSelectedItemPosition()).append(" of ").append(count).append(')');
        } else if (v instanceof ImageView) {
            if (id == null && !v.hasOnClickListeners()) return null;
            sb.append(((ImageView) v).getDrawable() != null ? " [image]" : " [no image]");
            if (v.hasOnClickListeners()) sb.append(" (clickable)");
        } else if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> ad = ((RecyclerView) v).getAdapter();
            sb.append(" list of ").append(ad == null ? 0 : ad.getItemCount()).append(" rows");
        } else if (v instanceof AdapterView) {
            sb.append(" list of ").append(((AdapterView<?>) v).getCount()).append(" rows");
        } else if (v instanceof TabLayout) {
            sb.append(" tabs");
        } else if (v instanceof Toolbar) {
            return null;
        } else {
            boolean plain = v.getClass().getName().startsWith("android.") || v.getClass().getName().startsWith("androidx.");
            if (id == null || (!v.hasOnClickListeners() && plain)) return null;
            if (v.hasOnClickListeners()) sb.append(" (clickable)");
        }
        if (id != null && id.startsWith("android:") && !(v instanceof TextView)) return null;
        return sb.append(state).toString();
    }

    private static void rows(View list, StringBuilder sb) {
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(i);
                if (vh != null) {
                    sb.append("        [").append(i).append("] ").append(rowText(vh.itemView)).append('\n');
                    continue;
                }
                int j = i;
                while (j + 1 < count && rv.findViewHolderForAdapterPosition(j + 1) == null) j++;
                sb.append("        [").append(i).append(j > i ? ".." + j : "").append("] (off screen; row <n> scrolls to it)\n");
                i = j;
            }
        } else {
            AdapterView<?> av = (AdapterView<?>) list;
            Adapter ad = av.getAdapter();
            int count = ad == null ? 0 : ad.getCount();
            for (int i = 0; i < count; i++) {
                View row = av.getChildAt(i - av.getFirstVisiblePosition());
                String text = row != null ? rowText(row) : "\"" + oneLine(String.valueOf(ad.getItem(i))) + "\" (off screen)";
                sb.append("        [").append(i).append("] ").append(text).append('\n');
            }
        }
    }

    private static String rowText(View row) {
        List<String> texts = new ArrayList<>();
        List<String> clicks = new ArrayList<>();
        rowParts(row, row, texts, clicks);
        String s = String.join(" | ", texts);
        if (!clicks.isEmpty()) s += "   (click: " + String.join(", ", clicks) + ")";
        return s;
    }

    private static void rowParts(View row, View v, List<String> texts, List<String> clicks) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v != row && v.getId() != View.NO_ID && v.hasOnClickListeners()) clicks.add(entryName(v.getId()));
        if (v instanceof CompoundButton) texts.add((((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + oneLine(((TextView) v).getText()));
        else if (v instanceof EditText) texts.add(entryName(v.getId()) + "=\"" + oneLine(((EditText) v).getText()) + "\"");
        else if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(oneLine(((TextView) v).getText()));
        else if (v instanceof AbsSpinner && ((AbsSpinner) v).getSelectedItem() != null) texts.add(oneLine(String.valueOf(((AbsSpinner) v).getSelectedItem())));
        if (v instanceof ViewGroup && !(v instanceof AbsSpinner)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) rowParts(row, g.getChildAt(i), texts, clicks);
        }
    }

    private static String oneLine(CharSequence s) {
        return s == null ? "" : s.toString().replace('\n', ' ').trim();
    }

    private static String entryName(int id) {
        try {
            android.content.res.Resources r = RuntimeEnvironment.getApplication().getResources();
            String pkg = r.getResourcePackageName(id);
            String n = r.getResourceEntryName(id);
            return "android".equals(pkg) ? "android:" + n : n;
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    private static String name(Object o) {
        return o.getClass().getSimpleName();
    }

    private static String name(View v) {
        return v.getId() != View.NO_ID ? entryName(v.getId()) : v.getClass().getSimpleName();
    }

    private static String describeExtras(Intent i) {
        Bundle b = i.getExtras();
        if (b == null || b.isEmpty()) return "";
        List<String> parts = new ArrayList<>();
        for (String k : b.keySet()) parts.add(k + "=" + b.get(k));
        return " " + parts;
    }

    private void say(String s) {
        if (log != null) log.println("   > " + s);
    }

    // ---------------------------------------------------------------- screenshot

    /** Draws the top window into a PNG file. Needs Robolectric's NATIVE graphics (x86_64 only; Console --png). */
    public void png(File file) throws java.io.IOException {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            throw new IllegalStateException("png needs Robolectric's NATIVE graphics mode (x86_64 only): start the console with --png");
        }
        Activity a = activity();
        if (a == null) throw new IllegalStateException("the app has no activity");
        View base = a.getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        base.draw(canvas);
        PopupWindow p = popup();
        Dialog d = dialog();
        if (p != null) {
            View pv = p.getContentView().getRootView();
            int[] at = new int[2];
            pv.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            pv.draw(canvas);
            canvas.restore();
        } else if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            canvas.translate((bm.getWidth() - dv.getWidth()) / 2f, Math.max(0, bm.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) Files.createDirectories(parent.toPath());
        try (OutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("saved " + file);
    }

    // ---------------------------------------------------------------- gallery content

    /** content://media/... rows for the pictures the gallery handed out: _data is the file's path. */
    public static class GalleryProvider extends ContentProvider {
        static final Map<String, File> files = Collections.synchronizedMap(new java.util.HashMap<>());

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            File f = files.get(uri.toString());
            if (f == null) return null;
            // Unlike MediaStore, which applies them, this query ignores the selection, its
            // arguments and the sort order: a URI this provider handed out gives its one row, and
            // any other URI gives null.
            String[] cols = projection != null ? projection
                    : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
            MatrixCursor c = new MatrixCursor(cols);
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                switch (cols[i]) {
                    case MediaStore.Images.Media.DATA: row[i] = f.getAbsolutePath(); break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row[i] = f.getName(); break;
                    case MediaStore.Images.Media.SIZE: row[i] = f.length(); break;
                    case MediaStore.Images.Media.MIME_TYPE: row[i] = getType(uri); break;
                    case MediaStore.Images.Media._ID: row[i] = uri.getLastPathSegment(); break;
                    default: row[i] = null;
                }
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            File f = files.get(uri.toString());
            String n = f == null ? "" : f.getName().toLowerCase(java.util.Locale.ROOT);
            // The type follows the file name only: .png gives image/png and any other name gives
            // image/jpeg, where MediaStore reports the type it stored for the picture.
            return n.endsWith(".png") ? "image/png" : "image/jpeg";
        }

        /**
         * Nothing can be added, deleted or changed here: insert gives null, and delete and update
         * report 0 rows, unlike MediaStore, which stores and changes pictures.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
