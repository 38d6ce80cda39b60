package com.oblarel.NewCloudApp.jiuwei44283;

import android.content.Context;
import android.os.Looper;

import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.LoginRequest;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.function.BooleanSupplier;

import backend.StandInServer;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test under Robolectric with the stand-in server started once for the whole JVM; the
 * server's classes stay outside the sandboxes, so every test sees the same server.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    public static Store server() {
        try {
            return StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend").build();
    }

    /** Runs the main looper until the condition holds, while the app's requests go to the server. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in the way the app does it silently, from a stored phone and password. */
    public static void signIn(String phone, String password) {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesStore.getInstance(context).setRegistPhone(phone);
        PreferencesStore.getInstance(context).setPassword(password);
        new LoginRequest(context).login();
        waitFor(() -> !PreferencesStore.getInstance(context).getUserSid().equals(""));
    }
}
