// Stand-in for LevelPlay's init request.
package com.unity3d.mediation;

import java.util.List;

public class LevelPlayInitRequest {

    private final String appKey;
    private List<LevelPlay.AdFormat> legacyAdFormats;
    private String userId;

    private LevelPlayInitRequest(String appKey) {
        this.appKey = appKey;
    }

    public static class Builder {
        private final LevelPlayInitRequest request;

        public Builder(String appKey) {
            request = new LevelPlayInitRequest(appKey);
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> formats) {
            request.legacyAdFormats = formats;
            return this;
        }

        public Builder withUserId(String userId) {
            request.userId = userId;
            return this;
        }

        public LevelPlayInitRequest build() {
            return request;
        }
    }
}
