/*
 * Starts TTAdSdk at most once per process with mediation on and, while the stored "showAccess"
 * flag is false or unset, with a custom controller that withholds device data and limits
 * personalised ads. refreshUuid follows the logged-in user's uuid. It reads the uuid from the
 * cached AdConfig.userInfo, or fetches it through MemberProfileLoader. Each time the uuid changes,
 * it calls preloadAds to warm two mediation ad slots. The uuid and both flags are static, so every
 * caller shares them. preloadAds works through TTAdSdk.getMediationManager and so relies on init
 * having been called.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.qq.e.R;

import java.util.ArrayList;
import java.util.List;

import net.HttpCallback;
import util.PrefsStore;
import config.AdConfig;
import app.member.MemberProfileLoader;

public class AdSdkHolder {
  private static boolean sdkStarted;
  /**
   * Last uuid that preloadAds was requested for; each new uuid is compared with it so an unchanged
   * user triggers no second preload.
   */
  private static String uuid = "";
  /**
   * Set by the first logged-in call to refreshUuid and cleared only when a call finds the user
   * logged out, so after that first call later calls return at once until a logged-out call resets
   * it.
   */
  private static boolean uuidChecking;

  static String getUuid() {
    return uuid;
  }

  /**
   * Base config used for the single start: fixed app id, the app's name resource, debug off and
   * mediation on; initOnce may attach a privacy controller to it before init.
   */
  private static TTAdConfig buildConfig(Context context) {
    return new TTAdConfig.Builder()
        .appId("YOUR_APP_ID")
        .appName(context.getString(R.string.app_name))
        .debug(false)
        .useMediation(true)
        .build();
  }

  /**
   * sdkStarted is set as soon as start is requested, not when success arrives, so a failed start is
   * never retried through init.
   */
  private static void initOnce(Context context) {
    if (!sdkStarted) {
      TTAdConfig config = buildConfig(context);
      // The preference defaults to false when never saved, so a fresh install gets the restricted
      // controller.
      if (!PrefsStore.getInstance().getBoolean("showAccess", false)) {
        // Each permission query answers false and each identifier getter returns null, so the SDK
        // receives no location, phone state, Wi-Fi state, storage, audio or device IDs from the
        // app.
        config.setCustomController(
            new TTCustomController() {
              @Override
              public boolean isCanUseLocation() {
                return false;
              }

              @Override
              public LocationProvider getTTLocation() {
                return null;
              }

              @Override
              public boolean isCanUsePhoneState() {
                return false;
              }

              @Override
              public String getDevImei() {
                return null;
              }

              @Override
              public boolean isCanUseWifiState() {
                return false;
              }

              @Override
              public String getMacAddress() {
                return null;
              }

              @Override
              public boolean isCanUseWriteExternal() {
                return false;
              }

              @Override
              public String getDevOaid() {
                return null;
              }

              @Override
              public String getAndroidId() {
                return null;
              }

              @Nullable
              @Override
              public IMediationPrivacyConfig getMediationPrivacyConfig() {
                // Mediation privacy: personalised ads limited, programmatic recommendation and
                // OAID off, and no custom IMEI list or app list supplied.
                return new MediationPrivacyConfig() {
                  @Override
                  public boolean isLimitPersonalAds() {
                    return true;
                  }

                  @Override
                  public boolean isProgrammaticRecommend() {
                    return false;
                  }

                  @Nullable
                  @Override
                  public List<String> getCustomDevImeis() {
                    return null;
                  }

                  @Nullable
                  @Override
                  public List<String> getCustomAppList() {
                    return null;
                  }

                  @Override
                  public boolean isCanUseOaid() {
                    return false;
                  }
                };
              }

              @Override
              public boolean alist() {
                return false;
              }

              @Override
              public boolean isCanUsePermissionRecordAudio() {
                return false;
              }
            });
      }
      // Both callbacks only log under the tag TTAdManagerHolder, so callers of init get no success
      // or failure signal back from here.
      TTAdSdk.init(context, config);
      TTAdSdk.start(
          new TTAdSdk.Callback() {
            @Override
            public void success() {
              Log.i("TTAdManagerHolder", "success: " + TTAdSdk.isInitSuccess());
            }

            @Override
            public void fail(int code, String msg) {
              Log.i("TTAdManagerHolder", "fail:  code = " + code + " msg = " + msg);
            }
          });
      sdkStarted = true;
    }
  }

  /**
   * Returns the SDK's manager without starting anything; InterstitialAdManager uses it to create
   * its TTAdNative.
   */
  public static TTAdManager getAdManager() {
    return TTAdSdk.getAdManager();
  }

  public static void init(Context context) {
    initOnce(context);
  }

  /**
   * A missing uuid becomes the text "null" through String.valueOf and is then handled like any
   * other uuid. Example: with uuid "u1" stored and userInfo still holding "u1", nothing happens;
   * if userInfo now holds "u2", uuid becomes "u2" and both slots are preloaded for it.
   */
  public static void refreshUuid(final Activity activity) {
    try {
      if (!AdConfig.loggedIn) {
        uuidChecking = false;
        return;
      }
      if (uuidChecking) {
        return;
      }
      uuidChecking = true;
      if (AdConfig.userInfo != null) {
        // This early return, like the one below, leaves uuidChecking true.
        if (uuid.equals(String.valueOf(AdConfig.userInfo.get("uuid")))) {
          return;
        }
        uuid = String.valueOf(AdConfig.userInfo.get("uuid"));
        preloadAds(activity, uuid);
        return;
      }
      // No cached profile: the loader's onSuccess does the same compare, store and preload with
      // the fetched body.
      new MemberProfileLoader(
              activity,
              new HttpCallback() {
                @Override
                public void onSuccess(ArrayMap<String, Object> body) {
                  if (getUuid().equals(String.valueOf(body.get("uuid")))) {
                    return;
                  }
                  uuid = String.valueOf(body.get("uuid"));
                  preloadAds(activity, getUuid());
                }
              })
          .update();
    } catch (Exception e) {
      // Exceptions are only printed, and uuidChecking keeps whatever value it had reached.
      e.printStackTrace();
    }
  }

  /**
   * Builds two preload requests, each listing its own code id. Only the first carries the user's
   * id through setUserID. Both go to the mediation manager in a single preload call, and failures
   * are only printed.
   */
  private static void preloadAds(Activity activity, String uuid) {
    try {
      List<IMediationPreloadRequestInfo> requestInfoList = new ArrayList<>();
      AdSlot adSlot1 =
          new AdSlot.Builder()
              .setCodeId("YOUR_PRELOAD_CODE_ID")
              .setOrientation(1)
              .setUserID(uuid)
              .build();
      List<String> sdkConfigs1 = new ArrayList<>();
      sdkConfigs1.add("YOUR_PRELOAD_CODE_ID");

      requestInfoList.add(new MediationPreloadRequestInfo(7, adSlot1, sdkConfigs1));

      AdSlot adSlot2 =
          new AdSlot.Builder().setCodeId("YOUR_FULLSCREEN_CODE_ID").setOrientation(1).build();
      List<String> sdkConfigs2 = new ArrayList<>();
      sdkConfigs2.add("YOUR_FULLSCREEN_CODE_ID");

      requestInfoList.add(new MediationPreloadRequestInfo(8, adSlot2, sdkConfigs2));

      TTAdSdk.getMediationManager().preload(activity, requestInfoList, 2, 2);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
