package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ads.interstitial.AdSdkHolder;
import config.AdConfig;
import server.ApiServer;
import util.PrefsStore;

/**
 * Starts the replacement server, points HttpRequest at it and logs in as a member with ads.
 * Robolectric keeps static fields between tests, so the process-wide state is set here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        System.setProperty("api.server", server.start());
        AdConfig.loggedIn = true;
        AdConfig.userToken = "token-ann";
        AdConfig.userInfo = null;
        setHolderField("sdkStarted", false);
        setHolderField("uuidChecking", false);
        setHolderField("uuid", "");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsStore.init(activity);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.server");
    }

    protected static void setHolderField(String name, Object value) throws Exception {
        Field field = AdSdkHolder.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, its clock held, until the condition holds, for at most 5 s. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for the given real time, for answers that change nothing. */
    protected static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() >= end);
    }

    /** What the stand-in TT SDK logged in this test. */
    protected static List<String> sdkLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TTAdSdk")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
