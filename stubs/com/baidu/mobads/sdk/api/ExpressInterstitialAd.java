/** Stand-in for the express-interstitial ad SDK: only what this app calls, so that its code runs without the SDK. */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * load() reports onADLoaded at once; the creative is cached, and the ad ready to show, CACHE_MS
 * later. show builds a plain dialog naming the code id on the calling thread, as UI code does: its
 * button is a click on the ad, dismissing it closes the ad.
 */
public class ExpressInterstitialAd {
    public static final String ECPM_LEVEL = "300";
    public static final long CACHE_MS = 1000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String codeId;
    private ExpressInterstitialListener listener;
    private boolean loaded;
    private volatile boolean ready;

    public ExpressInterstitialAd(Context context, String codeId) {
        this.codeId = codeId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            loaded = true;
            listener.onADLoaded();
        });
        main.postDelayed(() -> {
            ready = true;
            listener.onAdCacheSuccess();
        }, CACHE_MS);
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return loaded ? ECPM_LEVEL : null;
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage(codeId)
                .setPositiveButton("Open", (dialog, which) -> listener.onAdClick())
                .setOnDismissListener(dialog -> listener.onAdClose())
                .show();
        listener.onADExposed();
    }
}
