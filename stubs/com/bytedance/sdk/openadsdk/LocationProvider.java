/** Stand-in for the TT ad SDK: only what this app calls, so that its code runs without the SDK. */
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
