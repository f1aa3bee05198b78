package app;

import android.app.Activity;
import android.os.Bundle;

import ads.interstitial.AdSdkHolder;
import ads.interstitial.InterstitialAdManager;
import util.PrefsStore;

/**
 * The launcher: starts the ad SDK, preloads for the logged-in user's uuid and shows one
 * interstitial. Logging in belongs to the larger app, which sets AdConfig.loggedIn and userToken.
 */
public class MainActivity extends Activity {
    /** The ad type asked of the server for the start's interstitial. */
    static final int START_AD_TYPE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsStore.init(this);
        AdSdkHolder.init(this);
        AdSdkHolder.refreshUuid(this);
        InterstitialAdManager.getInstance().loadAd(this, START_AD_TYPE, new InterstitialAdManager.AdListener());
    }
}
