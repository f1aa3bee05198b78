/** Stand-in for the TT ad SDK: only what this app calls, so that its code runs without the SDK. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

import java.util.List;

/** Logs under the tag "TTAdSdk" what the app hands in, so that a run can read it. */
public class TTAdSdk {
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        TTCustomController c = adConfig.customController;
        String allows = "everything";
        if (c != null) {
            IMediationPrivacyConfig privacy = c.getMediationPrivacyConfig();
            allows = "location=" + c.isCanUseLocation() + " phoneState=" + c.isCanUsePhoneState()
                    + " wifi=" + c.isCanUseWifiState() + " writeExternal=" + c.isCanUseWriteExternal()
                    + " oaid=" + privacy.isCanUseOaid() + " imei=" + c.getDevImei()
                    + " androidId=" + c.getAndroidId() + " limitPersonalAds=" + privacy.isLimitPersonalAds();
        }
        Log.i("TTAdSdk", "init appId=" + adConfig.appId + " appName=" + adConfig.appName + " allows " + allows);
    }

    public static void start(Callback callback) {
        if (isInitSuccess()) {
            callback.success();
        } else {
            callback.fail(4000, "init first");
        }
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public static MediationManager getMediationManager() {
        return new MediationManager();
    }

    public static class MediationManager {
        /**
         * Only logs each request's code id and user id and loads nothing, ignoring activity,
         * parallel and times. The real SDK's preload requests ads.
         */
        public void preload(Activity activity, List<IMediationPreloadRequestInfo> requests, int parallel, int times) {
            for (IMediationPreloadRequestInfo request : requests) {
                Log.i("TTAdSdk", "preload codeId=" + request.getAdSlot().getCodeId()
                        + " userId=" + request.getAdSlot().getUserID());
            }
        }
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
