/*
 * Holds the runner, the per-test cleanup and the helpers that the app's tests share. The server's
 * Store comes from server(), and the app's requests are driven by running the main looper with
 * short real sleeps in between. After each test, the Volley manager's singleton and
 * ActivityStack's list are cleared by reflection. The helpers act on the app the way a user or the
 * platform would: through stored preferences, touch events, installed packages and new server
 * rows.
 */
package com.oblarel.NewCloudApp.jiuwei44283;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.LoginRequest;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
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
        // Calling server() here has the server up before any test class under this runner is
        // built.
        super(testClass);
        server();
    }

    public static Store server() {
        try {
            // Any start failure becomes an unchecked exception, which fails the runner's
            // construction or the calling test.
            return StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Both packages are loaded by the parent class loader in every sandbox instead of being
        // instrumented for each test.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                // The uploads' Apache HttpClient comes whole from the build's httpmime line (put
                // before android-all), not partly from the framework's older copy.
                .doNotAcquirePackage("org.apache.http").build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /**
     * Ends each test's requests and activity stack with the test: the app keeps one request queue
     * and one stack for the process, and neither may reach the next test.
     */
    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            try {
                // instance is private, so it is read and cleared by reflection; a renamed field
                // turns into an IllegalStateException that fails the test.
                Field instance = VolleyManager.class.getDeclaredField("instance");
                instance.setAccessible(true);
                VolleyManager manager = (VolleyManager) instance.get(null);
                if (manager != null) {
                    // A filter that is always true cancels every request still held, so no late
                    // reply reaches the next test.
                    manager.getRequestQueue().getServedQueue().cancelAll(request -> true);
                    // stop() ends the queue's dispatching before the field is cleared, so the
                    // stopped manager is not left in place.
                    manager.getRequestQueue().getServedQueue().stop();
                    instance.set(null, null);
                }
                Field activities = ActivityStack.class.getDeclaredField("activities");
                activities.setAccessible(true);
                // Setting the static list to null drops every activity the test left on the stack.
                activities.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // Robolectric's own teardown runs only after the app's state is cleared.
            super.afterTest(method);
        }
    }

    /** Runs the main looper until the condition holds, while the app's requests go to the server. */
    public static void waitFor(BooleanSupplier condition) {
        // A condition that already holds returns at once, without running the looper; otherwise
        // the method fails with an AssertionError after about 15 s of real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping yields to the network and server threads, whose replies the next idle()
                // delivers.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The requests that the app has sent and that are not answered yet. */
    private static java.util.List<com.android.volley.Request<?>> unanswered() {
        java.util.List<com.android.volley.Request<?>> queued = new java.util.ArrayList<>();
        // The filter adds each request and returns false, so cancelAll cancels nothing and only
        // lists the queue's current requests.
        VolleyManager.getInstance().getRequestQueue().getServedQueue().cancelAll(request -> !queued.add(request));
        return queued;
    }

    /** Runs the main looper until each request that the app has sent is answered. */
    public static void waitForRequests() {
        // Holds while the queue still lists any request.
        waitFor(() -> unanswered().isEmpty());
    }

    /** Fails each request that the stopped queue still holds with the error, as a dropped network does; none is sent later. */
    public static void failQueued(com.android.volley.VolleyError error) {
        for (com.android.volley.Request<?> request : unanswered()) {
            // deliverError calls the request's error listener directly on this thread, so the app
            // takes its failure path at once; cancel() then keeps the queue from delivering
            // anything else for that request.
            request.deliverError(error);
            request.cancel();
        }
        // Runs whatever the error handlers posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in the way the app does it silently, from a stored phone and password. */
    public static void signIn(String phone, String password) {
        Context context = RuntimeEnvironment.getApplication();
        // These are the preferences the app's silent sign-in reads.
        PreferencesStore.getInstance(context).setRegistPhone(phone);
        PreferencesStore.getInstance(context).setPassword(password);
        new LoginRequest(context).login();
        // Done once a session id is stored; a failed sign-in ends in waitFor's timeout.
        waitFor(() -> !PreferencesStore.getInstance(context).getUserSid().equals(""));
    }

    /** A new account on the stand-in server, password 123456. */
    public static Store.User newUser(String phone, double money) {
        Store server = server();
        Store.User user = new Store.User();
        user.uid = server.id();
        user.phone = phone;
        user.password = "123456";
        user.nickName = "用户" + phone;
        user.money = money;
        // Added straight to the shared store, so the server knows the user at once, before any
        // request.
        server.users.add(user);
        return user;
    }

    /** The open period of a seeded goods. */
    public static Store.Period openPeriod(String goodsId) {
        for (Store.Period p : server().periods) {
            // Returns the first match in the order of server.periods.
            if (p.goods.id.equals(goodsId) && p.status.equals("1")) {
                return p;
            }
        }
        throw new AssertionError("no open period of goods " + goodsId);
    }

    /** Puts an app on the device, as its package manager would report it. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The shadow package manager reports the package to later lookups in this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A finger's tap: down and up at the view's middle, through its own touch handling. */
    public static void tap(View view) {
        // Half the width and height, e.g. (180, 60) for a 360x120 view; a view that is not laid
        // out yet has size 0 and is tapped at (0, 0).
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger's tap at a point of the view, in the view's own coordinates. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sent to the view itself and not to the window, so x and y are in its own coordinates and
        // the parents' interception is bypassed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time now; the up comes 50 ms later, well under the long-press
        // timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View posts the click when ACTION_UP arrives, so the looper must run for the click
        // listener to fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view in a list's row, as the adapter binds it. */
    public static String rowText(ListView list, int position, int id) {
        // Passing null as convertView makes the adapter build and bind a new row, so positions
        // that are off screen work as well.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
