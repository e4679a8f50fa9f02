// Stand-in for the mediation SDK's ViewBinder: the host's native template layout and the ids of the
// views in it that TNativeAd.bindNativeView fills.
package com.tornetra.mediation.ad;

public class ViewBinder {
    final int layoutId;
    final int titleId;
    final int mediaId;
    final int iconId;
    final int descriptionId;
    final int callToActionId;
    final int ratingId;

    ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        mediaId = builder.mediaId;
        iconId = builder.iconId;
        descriptionId = builder.descriptionId;
        callToActionId = builder.callToActionId;
        ratingId = builder.ratingId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int mediaId;
        private int iconId;
        private int descriptionId;
        private int callToActionId;
        private int ratingId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder adChoicesView(int adChoicesId) {
            return this;
        }

        public Builder mediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder iconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder descriptionId(int descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public Builder ratingId(int ratingId) {
            this.ratingId = ratingId;
            return this;
        }

        public Builder contextMode(int contextMode) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
