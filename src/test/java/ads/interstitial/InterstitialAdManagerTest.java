package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.AppTest;
import app.storage.LocalStore;
import config.AdConfig;

public class InterstitialAdManagerTest extends AppTest {
    /**
     * JUnit builds a new test instance per test method, so the counts start at zero in each test.
     */
    private final Listener listener = new Listener();

    static class Listener extends InterstitialAdManager.AdListener {
        int exposed;
        int closed;
        int failed;

        @Override
        public void onExposed() {
            exposed++;
        }

        @Override
        public void onClose() {
            closed++;
        }

        @Override
        public void onFailed() {
            failed++;
        }
    }

    @Test
    public void ttPathShowsReportsAndSwapsTheBindingMarker() throws Exception {
        LocalStore.from(activity).put("BaiduCustomerInterstitialBindding", "1");
        InterstitialAdManager.getInstance().loadAd(activity, 1, listener);

        await(() -> server.reports().size() == 1);
        assertEquals("showed?class=10001&channel=0&type=1&ecpm=1250.00&tid=1&platformname=standin", server.reports().get(0));
        assertEquals("", LocalStore.from(activity).getString("BaiduCustomerInterstitialBindding"));
        assertTrue(LocalStore.from(activity).getString("BaiduCustomerInterstitial").matches("standin\\|1250\\.00\\|\\d+"));

        clickTheAd();
        assertEquals("clicked?class=10001&channel=0&type=1&ecpm=1250.00&tid=1&platformname=standin", server.reports().get(1));
    }

    @Test
    public void channel3ShowsTheExpressAdOnceReady() throws Exception {
        InterstitialAdManager.getInstance().loadAd(activity, 2, listener);
        // Robolectric's paused looper holds the clock, so the cache step queued by load completes
        // only when idleFor advances the clock by CACHE_MS.
        awaitExpressAdLoaded();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ExpressInterstitialAd.CACHE_MS));

        await(() -> listener.exposed == 1 && server.reports().size() == 1);
        assertEquals("express-5002", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("showed?class=10001&channel=0&type=2&ecpm=300&tid=1&platformname=", server.reports().get(0));
        clickTheAd();
        assertEquals("clicked?class=10001&channel=0&type=2&ecpm=300&tid=1&platformname=", server.reports().get(1));
    }

    @Test
    public void stopTimerEndsThePollSoTheExpressAdIsNeverShown() throws Exception {
        InterstitialAdManager.getInstance().loadAd(activity, 2, listener);
        awaitExpressAdLoaded();
        // Stopped before the cache completes, so the poll never reaches show.
        InterstitialAdManager.getInstance().stopTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ExpressInterstitialAd.CACHE_MS));

        runFor(1000);
        assertEquals(0, listener.exposed);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void answersThatAreNoPlacement() throws Exception {
        AdConfig.userToken = "token-bob";
        InterstitialAdManager.getInstance().loadAd(activity, 1, listener);
        // For this member the type-1 answer leads to no toast and no onFailed.
        runFor(1000);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, listener.failed);

        AdConfig.userToken = "token-ann";
        InterstitialAdManager.getInstance().loadAd(activity, 99, listener);
        await(() -> listener.failed == 1);
        // The failure's message reaches the user as a toast and the listener as onFailed.
        assertEquals("No placement for this ad type", ShadowToast.getTextOfLatestToast());

        InterstitialAdManager.getInstance().loadAd(activity, 3, listener);
        await(() -> listener.failed == 2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noAnswerLoadsTheFallbackCodeId() throws Exception {
        server.stop();
        InterstitialAdManager.getInstance().loadAd(activity, 1, listener);

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("YOUR_FULLSCREEN_CODE_ID", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The express ad has loaded once the stand-in's cache task is queued, its clock held. */
    private static void awaitExpressAdLoaded() throws InterruptedException {
        // onADLoaded is posted without delay and run by await's idle. A next task that is still
        // ahead of the clock can therefore only be the delayed cache step.
        await(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
    }

    /**
     * The positive button fires the click callback and also dismisses the dialog, whose dismiss
     * listener closes the ad. One click therefore gives both onClose and the clicked report.
     */
    private void clickTheAd() throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> listener.closed == 1 && server.reports().size() == 2);
    }
}
