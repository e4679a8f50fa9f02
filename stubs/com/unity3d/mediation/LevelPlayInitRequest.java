// Stand-in for LevelPlay's init request.
package com.unity3d.mediation;

import java.util.List;

/**
 * Keeps no app key, formats or user id, unlike LevelPlay.
 */
public class LevelPlayInitRequest {

    private LevelPlayInitRequest(String appKey) {
    }

    public static class Builder {
        private final LevelPlayInitRequest request;

        public Builder(String appKey) {
            request = new LevelPlayInitRequest(appKey);
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> formats) {
            return this;
        }

        public Builder withUserId(String userId) {
            return this;
        }

        public LevelPlayInitRequest build() {
            return request;
        }
    }
}
