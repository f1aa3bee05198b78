/*
 * Checks MemberProfileLoader.update against the replacement server. A known token caches the
 * returned profile body in AdConfig.userInfo and hands that same map to the listener. No token
 * sends nothing, and an unknown token leaves the cached profile untouched.
 */
package app.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.util.ArrayMap;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.AppTest;
import config.AdConfig;
import net.HttpCallback;

public class MemberProfileLoaderTest extends AppTest {
    /**
     * Every body the listener's onSuccess receives; onFailure keeps HttpCallback's toast.
     */
    private final List<ArrayMap<String, Object>> heard = new ArrayList<>();
    private final HttpCallback listener = new HttpCallback() {
        @Override
        public void onSuccess(ArrayMap<String, Object> body) {
            heard.add(body);
        }
    };

    @Test
    public void updateCachesTheMembersProfileAndTellsTheListener() throws Exception {
        new MemberProfileLoader(activity, listener).update();

        await(() -> heard.size() == 1);
        // assertSame: the cached profile is the very map handed to the listener, not a copy.
        assertSame(AdConfig.userInfo, heard.get(0));
        assertEquals("u-ann-1001", heard.get(0).get("uuid"));
        assertEquals(1, heard.get(0).get("has_ecpm"));
    }

    @Test
    public void noTokenSendsNothingAndFailureKeepsTheOldProfile() throws Exception {
        AdConfig.userToken = null;
        AdConfig.profileRequested = false;
        new MemberProfileLoader(activity, listener).update();
        // profileRequested stays false when no token is set.
        assertFalse(AdConfig.profileRequested);

        ArrayMap<String, Object> old = new ArrayMap<>();
        AdConfig.userInfo = old;
        AdConfig.userToken = "token-unknown";
        new MemberProfileLoader(activity, listener).update();
        // The unknown token's failure gets a second to arrive, and neither the cache nor the
        // listener changes.
        runFor(1000);
        assertSame(old, AdConfig.userInfo);
        assertEquals(0, heard.size());
    }
}
