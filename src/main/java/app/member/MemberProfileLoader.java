/*
 * Fetches the signed-in member's profile with an HTTP GET, stores the response in the shared
 * AdConfig state, then passes it to an optional listener. Nothing is sent unless
 * AdConfig.userToken is non-empty. AdConfig.profileRequested is set before sending.
 */
package app.member;

import android.content.Context;
import android.util.ArrayMap;

import net.HttpCallback;
import net.HttpRequest;

import util.StringTools;

import config.AdConfig;

public class MemberProfileLoader {

    private Context context;
    /**
     * Stays null with the one-argument constructor, which is why onSuccess checks it before
     * calling.
     */
    private HttpCallback listener;

    public MemberProfileLoader(Context c) {
        this.context = c;
    }

    public MemberProfileLoader(Context c, HttpCallback listener) {
        this.context = c;
        this.listener = listener;
    }

    public void update() {
        if (!StringTools.isEmpty(AdConfig.userToken)) {
            // Set before the request goes out, so it stays true even if the request later fails.
            AdConfig.profileRequested = true;
            new HttpRequest(context, new HttpCallback() {
                @Override
                public void onSuccess(ArrayMap<String, Object> response) {
                    // The shared profile is stored before the listener runs, so the listener gets
                    // the same map held in AdConfig.userInfo.
                    AdConfig.userInfo = response;
                    if (listener != null) {
                        listener.onSuccess(AdConfig.userInfo);
                    }
                    if (response.containsKey("has_ecpm")) {
                        // Parsed result is not used
                        Integer.parseInt(String.valueOf(response.get("has_ecpm")));
                    }
                }

                // Failures are dropped: AdConfig.userInfo keeps its previous value and the
                // listener is not called.
                @Override
                public void onFailure(ArrayMap<String, Object> error, Context c) {
                }
            }, "GET").send("https://app.example/api/v2/member/profile", null);
        }
    }
}
