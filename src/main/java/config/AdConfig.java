package config;

import android.util.ArrayMap;

/**
 * App-wide state shared by the ad and member classes. The larger app's login sets loggedIn and
 * userToken.
 */
public class AdConfig {
    public static boolean loggedIn;
    /** The cached member profile, as the profile request returned it. */
    public static ArrayMap<String, Object> userInfo;
    public static String userToken;
    public static boolean profileRequested;
    /** The app's distribution channel, sent in the showed and clicked reports. */
    public static String channel = "0";
    public static boolean ttAdLoading;
}
