package cc.quabetra.tv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The test runner of the app's tests and launcher: they begin behind the integrity check, which
 * stays in force in main code. A build signed with the product's key passes the signature check,
 * whose outcome IntegrityChecker caches in signatureCheckCache; each test starts from that state,
 * set before Robolectric creates QuabeTraApp (whose onCreate runs the check).
 */
public class AppTestSupport extends RobolectricTestRunner {
    public AppTestSupport(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.getRobolectricClassLoader().loadClass("cc.quabetra.tv.ui2.IntegrityChecker")
                .getField("signatureCheckCache").set(null, Boolean.TRUE);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * Writes the app's settings file (SharedPreferences name) before the app starts, as the
     * settings of an installed app would be on a device. Needs @LazyApplication(LazyLoad.ON) on
     * the test class, so that QuabeTraApp is created (and reads them) on first use.
     */
    public static void presetSettings(String name, Map<String, String> values) throws IOException {
        File dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("cc.quabetra.tv-dataDir").resolve("shared_prefs").toFile();
        dir.mkdirs();
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n");
        for (Map.Entry<String, String> e : values.entrySet()) {
            xml.append("    <string name=\"").append(e.getKey()).append("\">").append(e.getValue()
                    .replace("&", "&amp;").replace("<", "&lt;")).append("</string>\n");
        }
        Files.write(new File(dir, name + ".xml").toPath(), xml.append("</map>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until done holds (the network and the players answer on threads of their own), 20 s at most. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets real and looper time pass together (the app's timers run as on a device) until done holds, millis at most. */
    public static void settle(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
