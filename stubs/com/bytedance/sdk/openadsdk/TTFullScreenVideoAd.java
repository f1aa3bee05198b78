/** Stand-in for the TT ad SDK: only what this app calls, so that its code runs without the SDK. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;

/** Shows a plain dialog naming the code id: its button is a click on the ad, dismissing it closes the ad. */
public class TTFullScreenVideoAd {
    public static final String ECPM = "1250.00";
    public static final String SDK_NAME = "standin";
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage(codeId)
                .setPositiveButton("Open", (dialog, which) -> listener.onAdVideoBarClick())
                .setOnDismissListener(dialog -> listener.onAdClose())
                .show();
        listener.onAdShow();
    }

    public MediationManager getMediationManager() {
        return new MediationManager();
    }

    public static class MediationManager {
        public ShowEcpm getShowEcpm() {
            return new ShowEcpm();
        }
    }

    public static class ShowEcpm {
        public String getEcpm() {
            return ECPM;
        }

        public String getSdkName() {
            return SDK_NAME;
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
