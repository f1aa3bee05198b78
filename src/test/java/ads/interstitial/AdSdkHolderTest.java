package ads.interstitial;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.ArrayMap;

import org.junit.Test;

import java.util.Arrays;

import app.AppTest;
import config.AdConfig;

public class AdSdkHolderTest extends AppTest {
    private static final String INIT = "init appId=YOUR_APP_ID appName=Interstitial Ads allows ";

    @Test
    public void initStartsTheSdkOnceAndDeniesAccessUntilShowAccess() throws Exception {
        AdSdkHolder.init(activity);
        AdSdkHolder.init(activity);
        assertEquals(Arrays.asList(INIT + "location=false phoneState=false wifi=false writeExternal=false"
                + " oaid=false imei=null androidId=null limitPersonalAds=true"), sdkLog());

        activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("showAccess", true).commit();
        // Clearing sdkStarted lets the next init run again and read the new preference.
        setHolderField("sdkStarted", false);
        AdSdkHolder.init(activity);
        assertEquals(INIT + "everything", sdkLog().get(1));
    }

    @Test
    public void refreshUuidPreloadsACachedUuidOnceAndLoggingOutResetsTheCheck() {
        AdConfig.userInfo = new ArrayMap<>();
        AdConfig.userInfo.put("uuid", "u-1");
        AdSdkHolder.refreshUuid(activity);
        relogin();
        AdConfig.userInfo.put("uuid", "u-2");
        AdSdkHolder.refreshUuid(activity);
        relogin();

        // Each preload pairs the preload code id with the uuid and the full-screen code id with no
        // user. A login cycle with the same uuid adds nothing, while a new uuid preloads again.
        assertEquals(Arrays.asList(
                "preload codeId=YOUR_PRELOAD_CODE_ID userId=u-1", "preload codeId=YOUR_FULLSCREEN_CODE_ID userId=null",
                "preload codeId=YOUR_PRELOAD_CODE_ID userId=u-2", "preload codeId=YOUR_FULLSCREEN_CODE_ID userId=null"),
                sdkLog());
    }

    @Test
    public void refreshUuidWithoutUserInfoPreloadsTheFetchedUuid() throws Exception {
        // With no cached profile the uuid comes from the server's answer, so the test waits for
        // the preload.
        AdSdkHolder.refreshUuid(activity);
        await(() -> sdkLog().contains("preload codeId=YOUR_PRELOAD_CODE_ID userId=u-ann-1001"));
    }

    private void relogin() {
        AdConfig.loggedIn = false;
        AdSdkHolder.refreshUuid(activity);
        AdConfig.loggedIn = true;
        AdSdkHolder.refreshUuid(activity);
    }
}
