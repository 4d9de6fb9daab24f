/*
 * Robolectric harness that runs the app against local catalog and license servers. It writes their
 * URLs into the app's settings, builds the launch intent from system properties and replays a
 * simulated activity stack. start and resumeBelowFinished share stack and resumed, and drive
 * controllers through the lifecycle order a device uses. settle advances real and looper time
 * together and starts each app activity requested meanwhile. After the launch.steps keys, clicks,
 * text and waits, it saves a PNG of the top window and prints its texts, any dialog's texts and
 * the license ping count.
 */
package cc.quabetra.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.CatalogServer;
import stubs.LicenseServer;

/**
 * The app's start (README): starts the stand-ins of stubs/ on loopback, points the app at them
 * through its settings, boots QuabeTraApp and the LAUNCHER activity (or launch.activity with
 * launch.extras), follows the activities the app starts, runs launch.steps, then writes a PNG of
 * the screen and prints the activity on top and its visible texts. Not part of the test run.
 */
@RunWith(AppTestSupport.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppLauncher {
    /**
     * Every controller started, finished ones included, in start order; topController scans it
     * from the end. resumed is the controller last brought to resumed.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ActivityController<? extends Activity> resumed;

    @Test
    public void launch() throws Exception {
        CatalogServer server = CatalogServer.start();
        LicenseServer license = LicenseServer.attach(server, new File("stubs/data/ota"));
        // Settings are written before getApplication on the next line. With the lazy application
        // setting, that call is when the app object is created, so the app reads the server URLs
        // from its first start.
        AppTestSupport.presetSettings("kronos_cloud4k_prefs", settings(server, license));

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String activity = System.getProperty("launch.activity", "");
        // Without launch.activity, the first launcher activity of the package is used; get(0)
        // throws if the package declares none.
        if (activity.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
            activity = info.activityInfo.name;
        }
        intent.setComponent(new ComponentName(app, activity));
        // launch.extras is a semicolon list of name=value. Entries with no name before "=" are
        // skipped. "{play}" becomes the server's /media/ base before parsing, so
        // "extra_urls={play}a.mp4,{play}b.mp4" yields two full URLs.
        for (String extra : System.getProperty("launch.extras", "").split(";")) {
            int eq = extra.indexOf('=');
            // extra_media_item takes a title id from the data file rather than a literal value.
            if (eq > 0 && extra.trim().startsWith("extra_media_item=")) {
                intent.putExtra("extra_media_item", mediaItem(server, extra.substring(eq + 1).trim()));
            } else if (eq > 0) {
                putExtra(intent, extra.substring(0, eq).trim(), extra.substring(eq + 1).trim().replace("{play}", server.baseUrl() + "/media/"));
            }
        }
        start(intent);
        // The 3 second settle lets the first screen load its data and start any activity it asks
        // for.
        settle(3000);
        // Steps are comma separated. An empty property splits into one empty step, which step
        // ignores.
        for (String step : System.getProperty("launch.steps", "").split(",")) {
            step(step.trim());
        }
        settle(1500);
        Activity top = top();
        File shot = new File(System.getProperty("launch.shot", "target/screen.png"));
        if (top != null) {
            screenshot(top, shot);
            System.out.println("TOP ACTIVITY: " + top.getClass().getName());
            System.out.println("VISIBLE TEXTS:");
            texts(top.getWindow().getDecorView());
            if (shownDialog() != null) {
                System.out.println("DIALOG TEXTS:");
                texts(shownDialog().getWindow().getDecorView());
            }
            System.out.println("SCREENSHOT: " + shot.getAbsolutePath());
        } else {
            System.out.println("TOP ACTIVITY: none (all finished)");
        }
        // The ping count covers the whole run, from launch to the last step.
        System.out.println("ACCESS PINGS AT THE STAND-IN: " + license.pings().size());
        server.stop();
    }

    static Map<String, String> settings(CatalogServer server, LicenseServer license) {
        // A copy in insertion order of the catalog server's settings; the two put calls add or
        // override the auth ping and backup config URLs.
        Map<String, String> s = new LinkedHashMap<>(server.settings());
        s.put("k4k_auth_ping_url", license.authUrl());
        s.put("k4k_backup_config_url", server.configUrl());
        return s;
    }

    // ── player: "{play}" in an extra is the media host's base URL (/media/); *_urls extras are comma lists ──
    private static void putExtra(Intent intent, String name, String value) {
        // Checks run in a fixed order: a name ending in "_urls" always gives a string list, even
        // for "true". Then exactly "true" or "false" gives a boolean, and 1 to 9 digits with an
        // optional minus gives an int. At most 9 digits always fit in an int, so "1234567890"
        // stays a string.
        if (name.endsWith("_urls")) {
            intent.putStringArrayListExtra(name, new ArrayList<>(java.util.Arrays.asList(value.split(","))));
            return;
        }
        if (value.equals("true") || value.equals("false")) {
            intent.putExtra(name, Boolean.parseBoolean(value));
        } else if (value.matches("-?\\d{1,9}")) {
            intent.putExtra(name, Integer.parseInt(value));
        } else {
            intent.putExtra(name, value);
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        // A component that is not an Activity fails here with ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("START: " + intent);
        // As on a device: the activity on top pauses, the new one starts, then the one below stops
        // (or is destroyed if it finished); one that finishes in onCreate is neither started nor
        // resumed, and the one below resumes again.
        ActivityController<? extends Activity> below = resumed;
        if (below != null) {
            below.pause();
        }
        // Only create runs first, so an activity that finishes in onCreate can be detected before
        // start and resume.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
        if (!c.get().isFinishing()) {
            c.start().postCreate(null).resume().visible().windowFocusChanged(true);
            resumed = c;
            // The activity below is destroyed if it finished while the new one started, and only
            // stopped otherwise.
            if (below != null && below.get().isFinishing()) {
                below.close();
            } else if (below != null) {
                below.stop();
            }
        } else if (below != null) {
            below.resume();
        }
        // Finished activities are kept too; topController skips them.
        stack.add(c);
    }

    /** As on a device, when the resumed activity finishes it is destroyed and the one below it resumes. */
    private void resumeBelowFinished() {
        // Nothing happens unless the resumed activity has finished.
        if (resumed == null || !resumed.get().isFinishing()) {
            return;
        }
        // pause returns the same controller, which is closed only after the activity below has
        // resumed, matching the device order.
        ActivityController<? extends Activity> gone = resumed.pause();
        // topController skips the finishing one, so this is the next live activity below it, or
        // null when all are finished.
        resumed = topController();
        if (resumed != null) {
            resumed.restart().resume().windowFocusChanged(true);
        }
        gone.close();
    }

    /** Lets real and looper time pass together, starting each activity the app asks for. */
    private void settle(long millis) throws Exception {
        // Every 50 ms of wall time, the main looper also advances 50 ms. Real sleeping lets server
        // and background threads progress while posted and delayed UI work keeps pace.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            // Every pending start request is drained on each tick. Only components of the app's
            // package are built; others, such as browser or system intents, are just printed.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals("cc.quabetra.tv")) {
                    start(next);
                } else {
                    System.out.println("STARTED OUTSIDE THE APP: " + next + (next.getData() != null ? " data=" + next.getData() : ""));
                }
            }
            // Checked every tick, so an activity that finishes during the settle hands back to the
            // one below it.
            resumeBelowFinished();
        }
    }

    private Activity top() {
        return topController() == null ? null : topController().get();
    }

    private ActivityController<? extends Activity> topController() {
        // Walks from the newest start and returns the first activity that is neither finishing nor
        // destroyed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return stack.get(i);
            }
        }
        return null;
    }

    private void step(String step) throws Exception {
        Activity top = top();
        if (step.isEmpty() || top == null) {
            return;
        }
        System.out.println("STEP: " + step);
        // The argument is the text after the first colon. Steps look like "key:DPAD_DOWN",
        // "click:btnMenuMovies", "text:editSearch=matrix" and "wait:2000".
        String arg = step.substring(step.indexOf(':') + 1);
        if (step.startsWith("key:")) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
            // A key is first used to leave touch mode. If that does not consume it, it goes to the
            // activity, and only a key nobody handled moves focus the way the window would.
            if (!leaveTouchMode(top, code) && !top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
                moveFocus(top, code);
            }
            // The key-up is always sent, so views that act on release still see it.
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        } else if (step.startsWith("click:")) {
            view(top, arg).performClick();
        } else if (step.startsWith("text:")) {
            // The limit of 2 lets the typed text itself contain "=".
            String[] parts = arg.split("=", 2);
            View field = view(top, parts[0]);
            ((TextView) field).setText(parts[1]);
            field.requestFocus();
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(arg));
        }
        // Each step ends with a 600 ms settle, so a "wait" step lasts its own time plus that.
        settle(600);
        if (step.startsWith("key:")) {
            // Focus is read from the activity on top after the settle, which may differ from the
            // one that got the key.
            View focus = top() == null ? null : top().getWindow().getDecorView().findFocus();
            System.out.println("FOCUS: " + (focus == null ? "none" : describe(focus)));
        }
    }

    /** The dialog on screen, if one is. */
    private static android.app.Dialog shownDialog() {
        // Only the most recently created dialog is checked, and only while it is showing.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * A TV has no touch mode: a key leaves it, as the window does. With nothing focused, the first
     * focusable view takes focus and a D-pad key goes no further.
     */
    private static boolean leaveTouchMode(Activity activity, int code) {
        View decor = activity.getWindow().getDecorView();
        ArrayList<View> focusables = new ArrayList<>();
        decor.addFocusables(focusables, View.FOCUS_DOWN, View.FOCUSABLES_ALL);
        // Outside touch mode, or with nothing focusable, the key goes on untouched.
        if (!decor.isInTouchMode() || focusables.isEmpty()) {
            return false;
        }
        View focused = decor.findFocus();
        (focused != null ? focused : focusables.get(0)).requestFocusFromTouch();
        // The key is consumed only when nothing was focused and it is one of the four D-pad
        // directions, whose codes are contiguous from UP to RIGHT. Centre and other keys still
        // reach the activity.
        return focused == null && code >= KeyEvent.KEYCODE_DPAD_UP && code <= KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    /** What the window does with a D-pad key that no view handled: focus moves to the next view that way. */
    private static void moveFocus(Activity activity, int code) {
        int direction;
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            // Keys other than the four directions never move focus here.
            default: return;
        }
        View focused = activity.getWindow().getDecorView().findFocus();
        if (focused == null) {
            // With nothing focused, the window's default focus is restored instead of searching
            // from a missing view.
            activity.getWindow().getDecorView().restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        // A search that finds nothing or returns the same view leaves focus where it is.
        if (next != null && next != focused) {
            next.requestFocus(direction);
        }
    }

    /** The focused view's id and the first text in it, e.g. "btnMenuMovies" or "card \"Title\"". */
    private static String describe(View v) {
        String id = v.getClass().getSimpleName();
        try {
            // A view with no id, or with an id created in code, throws NotFoundException and keeps
            // its class name.
            id = v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // no id, or one set in code
        }
        String text = firstText(v);
        return text == null ? id : id + " \"" + text + "\"";
    }

    private static String firstText(View v) {
        // The search is depth first and ignores visibility, so hidden children can supply the
        // text.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A view of the app's ids or, like button1 of a dialog, of android's; the dialog on top first. */
    private View view(Activity activity, String idName) {
        // getIdentifier returns 0 for an unknown name, so the lookup falls back to android's ids,
        // such as button1 of an alert dialog.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android");
        }
        // A showing dialog is searched first, so a dialog button wins over a view with the same id
        // behind it.
        View v = shownDialog() != null ? shownDialog().findViewById(id) : null;
        v = v != null ? v : activity.findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getName());
        }
        return v;
    }

    private void texts(View v) {
        // Hidden subtrees are skipped, so only on-screen texts are printed, depth first.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap creation rejects a zero size, so an unlaid-out window still gets a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Parent folders are created, so a nested launch.shot path works on a clean checkout.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // detail: launch.extras=extra_media_item=<id> hands the screen that title of the data file
    private static cc.solsavia.tv.data.model.MediaItem mediaItem(CatalogServer server, String id) {
        // Looks up the id in the server's "titles" array. Type and name come from that entry, the
        // two image URLs are built from the id under the server's /img/ path, and the remaining
        // arguments are null.
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("titles")) {
            com.google.gson.JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsString().equals(id)) {
                return new cc.solsavia.tv.data.model.MediaItem(id, null, t.get("type").getAsString(), t.get("name").getAsString(),
                        server.baseUrl() + "/img/poster/" + id + ".png", server.baseUrl() + "/img/background/" + id + ".png", null, null, null, null);
            }
        }
        // An id that is not in the data file stops the run before any activity starts.
        throw new IllegalArgumentException("no title " + id + " in the data file");
    }
}
