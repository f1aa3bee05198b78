/*
 * Launches MainActivity and checks the whole start: the SDK is initialised, the logged-in member's
 * fetched uuid is preloaded, and the server's type-1 interstitial is shown and reported as showed.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: run this test to launch the app against the replacement server. */
public class MainActivityTest extends AppTest {
    @Test
    public void startPreloadsAndShowsTheServersInterstitial() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();

        // The three log lines are the init and the two preloads; the first report marks the ad as
        // shown.
        await(() -> server.reports().size() == 1 && sdkLog().size() == 3);
        assertTrue(sdkLog().get(0).startsWith("init appId=YOUR_APP_ID appName=Interstitial Ads"));
        assertEquals("preload codeId=YOUR_PRELOAD_CODE_ID userId=u-ann-1001", sdkLog().get(1));
        assertEquals("tt-full-5001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(server.reports().get(0).startsWith("showed?class=10001&channel=0&type=1&"));
    }
}
