/** Stand-in for the express-interstitial ad SDK: only what this app calls, so that its code runs without the SDK. */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdClose();

    void onAdClick();

    void onNoAd(int errorCode, String message);

    void onAdFailed(int errorCode, String message);

    void onADExposed();

    void onADExposureFailed();

    void onAdCacheFailed();

    void onAdCacheSuccess();

    void onLpClosed();

    void onVideoDownloadFailed();

    void onVideoDownloadSuccess();
}
