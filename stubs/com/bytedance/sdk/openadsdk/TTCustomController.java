/** Stand-in for the TT ad SDK: only what this app calls, so that its code runs without the SDK. */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

public interface TTCustomController {
    boolean isCanUseLocation();

    LocationProvider getTTLocation();

    boolean isCanUsePhoneState();

    String getDevImei();

    boolean isCanUseWifiState();

    String getMacAddress();

    boolean isCanUseWriteExternal();

    String getDevOaid();

    String getAndroidId();

    IMediationPrivacyConfig getMediationPrivacyConfig();

    boolean alist();

    boolean isCanUsePermissionRecordAudio();
}
