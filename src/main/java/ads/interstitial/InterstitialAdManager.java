/*
 * Loads and shows one interstitial ad per call. loadAd asks the backend which ad code to use, then
 * loads either an ExpressInterstitialAd, when the response's channel is 3, or a TTAdSdk
 * full-screen video ad. Most request failures fall back to a fixed full-screen code id. Show and
 * click events are reported to the backend with the load's track id, and show, close and failure
 * events go to the caller's AdListener. All state lives on the one shared instance, so each loadAd
 * replaces the context, listener, type and code id that callbacks from earlier loads also read.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import net.HttpCallback;
import net.HttpRequest;
import util.StringTools;
import config.AdConfig;
import app.storage.LocalStore;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile InterstitialAdManager instance;
    private Context context;
    private AdListener listener;
    private ExpressInterstitialAd baiduAd;
    private String adCodeId = "";
    /**
     * Ad type from the latest loadAd, sent in every report URL.
     */
    private int adType = 0;
    /**
     * tid from the last successful load response; it stays "0" until one arrives, and a fallback
     * load after a failure reports whatever value was last stored.
     */
    private String trackId = "0";
    /**
     * Current readiness poll for the ExpressInterstitialAd, or null when none runs; its identity
     * also tells queued ticks whether they still belong to the live poll.
     */
    private Timer timer;
    /**
     * Time the current poll has run, advanced 500 ms per tick and reset by each loadBaiduAd.
     */
    private long elapsedMs = 0L;
    /**
     * Every callback defaults to doing nothing, so callers override only the ones they need;
     * onFailed covers request, load, no-fill and exposure failures alike.
     */
    public static class AdListener{
        public void onExposed() {
        }

        public void onClose() {
        }

        public void onFailed() {
        }
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check stops two threads that both saw null from each creating one.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the arguments on the singleton first, because every later callback reads them from
     * the fields, then sends a GET for the ad decision with adType in the query.
     */
    public void loadAd(Context context, int adType, AdListener listener) {
        this.context = context;
        this.adType = adType;
        this.listener = listener;
        HttpRequest httpRequest = new HttpRequest(context, new HttpCallback() {
            @Override
            public void onFailure(ArrayMap<String, Object> header, Context context) {
                // A header without "code" keeps -1, which falls into the last branch below.
                int errorCode = -1;
                if(header.containsKey("code")){
                    errorCode = Integer.parseInt(String.valueOf(header.get("code")));
                }
                // Code 40303 ends here with no listener call; 40304 runs the default failure
                // handling and then onFailed; any other code, -1 included, loads the full-screen
                // video under the fixed code id.
                if(errorCode == 40303){
                }else if(errorCode == 40304){
                    super.onFailure(header, context);
                    if(listener != null){
                        listener.onFailed();
                    }
                }else{
                    adCodeId = "YOUR_FULLSCREEN_CODE_ID";
                    loadTtFullScreenAd();
                }
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> body) {
                if(body.containsKey("aid") && (!StringTools.isEmpty(String.valueOf(body.get("aid"))))) {
                    // tid is read without a presence check, so a missing tid is stored as the text
                    // "null".
                    trackId = String.valueOf(body.get("tid"));
                    adCodeId = String.valueOf(body.get("aid"));
                    // Example: a body of aid "x", tid "7", channel 3 loads an
                    // ExpressInterstitialAd for code "x" and reports under tid "7"; the same body
                    // with channel 1 or no channel loads a full-screen video instead.
                    if (body.containsKey("channel") && Integer.parseInt(String.valueOf(body.get("channel"))) == 3) {
                        loadBaiduAd();
                    } else {
                        loadTtFullScreenAd();
                    }
                }else{
                    if(listener != null){
                        listener.onFailed();
                    }
                }
            }
        }, "GET");
        httpRequest.send("https://api.example/api/v2/ads/action/load?minor=2&class=10001&channel=0&type=" + adType, null);
    }

    /**
     * Cancels any earlier poll and zeroes the clock before building the new ad, so an older poll
     * can neither show nor use up time for this one.
     */
    private void loadBaiduAd() {
        elapsedMs = 0L;
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        baiduAd = new ExpressInterstitialAd(context, adCodeId);
        baiduAd.setLoadListener(new ExpressInterstitialListener() {

            @Override
            public void onADLoaded() {
                // Poll until the ad is ready to show, giving up after 3 seconds. Each tick runs on
                // the main thread, where show and the fields are safe, and a tick still queued
                // there once its poll is cancelled or replaced does nothing.
                final Timer poll = new Timer();
                final Handler main = new Handler(Looper.getMainLooper());
                // Published before scheduling so that the first tick, which runs at once, passes
                // the timer == poll check.
                timer = poll;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (timer != poll) {
                                    return;
                                }
                                // Example: ticks seeing 0, 500, 1000, 1500, 2000 and 2500 each
                                // check readiness and add 500; the seventh sees 3000 and cancels,
                                // so at most six readiness checks run.
                                if (elapsedMs >= 3000) {
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    return;
                                }
                                // Showing cancels the poll; the increment below still runs but
                                // goes unread until the next load resets it.
                                if (baiduAd != null && baiduAd.isReady()) {
                                    baiduAd.show((Activity) context);
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                }
                                elapsedMs += 500;
                            }
                        });
                    }
                }, 0, 500);
            }

            @Override
            public void onAdClose() {
                if(listener != null){
                    listener.onClose();
                }
            }

            @Override
            public void onAdClick() {
                // A null ECPM level is sent as an empty value; the click report reuses this load's
                // type and tid, with platformname left empty.
                String ecpm = "";
                if(baiduAd.getECPMLevel() != null){
                    ecpm = baiduAd.getECPMLevel();
                }
                HttpRequest httpRequest = new HttpRequest(context, null, "GET");
                httpRequest.send("https://api.example/api/v2/ads/action/clicked?class=10001&channel=" + AdConfig.channel + "&type=" + adType + "&ecpm=" + ecpm + "&tid=" + trackId + "&platformname=", null);

            }

            @Override
            public void onNoAd(int errorCode, String message) {
                // No fill, load failure and exposure failure all reach the caller as the same
                // onFailed.
                if(listener != null){
                    listener.onFailed();
                }
            }

            @Override
            public void onAdFailed(int errorCode, String message) {
                if(listener != null){
                    listener.onFailed();
                }
            }

            @Override
            public void onADExposed() {
                // The listener hears of the exposure before the show report is sent.
                if(listener != null){
                    listener.onExposed();
                }
                String ecpm = "";
                if(baiduAd.getECPMLevel() != null){
                    ecpm = baiduAd.getECPMLevel();
                }
                HttpRequest httpRequest = new HttpRequest(context, null, "GET");
                httpRequest.send("https://api.example/api/v2/ads/action/showed?class=10001&channel=" + AdConfig.channel + "&type=" + adType + "&ecpm=" + ecpm + "&tid=" + trackId + "&platformname=", null);

            }

            @Override
            public void onADExposureFailed() {
                if(listener != null){
                    listener.onFailed();
                }
            }

            // Cache, landing-page and video-download events are ignored.
            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onAdCacheSuccess() {
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onVideoDownloadSuccess() {
            }
        });
        baiduAd.load();
    }
    /**
     * Ends a pending readiness poll from outside; a tick already queued then finds timer != poll
     * and returns.
     */
    public void stopTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Loads the full-screen video for adCodeId through a new TTAdNative from the shared manager.
     * It wires reporting on load and shows at once, with no caching step.
     */
    private void loadTtFullScreenAd() {
        AdConfig.ttAdLoading = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setOrientation(1)
                .build();
        TTAdManager adManager = AdSdkHolder.getAdManager();
        TTAdNative adNative = adManager.createAdNative(context);
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if(listener != null){
                    listener.onFailed();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        HttpRequest httpRequest = new HttpRequest(context, null, "GET");
                        // The ecpm and SDK name come from getShowEcpm for this showing, so the
                        // report carries values for the ad that was shown.
                        httpRequest.send("https://api.example/api/v2/ads/action/showed?class=10001&channel=" + AdConfig.channel + "&type=" + adType + "&ecpm=" + ad.getMediationManager().getShowEcpm().getEcpm() + "&tid=" + trackId + "&platformname=" + ad.getMediationManager().getShowEcpm().getSdkName(), null);
                        try{
                            // A stored "BaiduCustomerInterstitialBindding" value is used up once:
                            // it is deleted and replaced by a "BaiduCustomerInterstitial" entry
                            // formatted as sdkName|ecpm|current time in ms. Storage errors are
                            // only printed, after the show report has been sent.
                            if(!StringTools.isEmpty(LocalStore.from(context).getString("BaiduCustomerInterstitialBindding"))){
                                LocalStore.from(context).delete("BaiduCustomerInterstitialBindding");
                                LocalStore.from(context).put("BaiduCustomerInterstitial", ad.getMediationManager().getShowEcpm().getSdkName() + "|" + ad.getMediationManager().getShowEcpm().getEcpm() + "|" + System.currentTimeMillis());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        HttpRequest httpRequest = new HttpRequest(context, null, "GET");
                        // The click report uses the same ecpm and SDK name as the show report.
                        httpRequest.send("https://api.example/api/v2/ads/action/clicked?class=10001&channel=" + AdConfig.channel + "&type=" + adType + "&ecpm=" + ad.getMediationManager().getShowEcpm().getEcpm() + "&tid=" + trackId + "&platformname=" + ad.getMediationManager().getShowEcpm().getSdkName(), null);
                    }

                    @Override
                    public void onAdClose() {
                        if(listener != null){
                            listener.onClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Shown as soon as it loads; the cast needs the Context given to loadAd to be an
                // Activity.
                ad.showFullScreenVideoAd((Activity) context);
            }

            // The cache callbacks stay empty because the ad is shown on load.
            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }
}
