/** Stand-in for the TT ad SDK: only what this app calls, so that its code runs without the SDK. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private String userId;

    public String getCodeId() {
        return codeId;
    }

    public String getUserID() {
        return userId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
