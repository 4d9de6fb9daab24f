package cc.quabetra.tv;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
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
}
