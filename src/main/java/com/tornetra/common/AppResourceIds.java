/*
 * Hard-coded resource ids grouped by type in nested holder classes shaped like an Android R class.
 * The fields are static but not final, so code can reassign them at runtime.
 */
package com.tornetra.common;

public final class AppResourceIds {

    /**
     * Private constructors here and in each nested class keep these holders from being
     * instantiated.
     */
    private AppResourceIds() {
    }

    /**
     * Drawable resources Ids.
     */
    public static final class drawable {
        public static int ad_choice = 0x7f080060;

        private drawable() {
        }
    }

    /**
     * Layout resources Ids.
     */
    public static final class layout {
        public static int fb_native_ad_view = 0x7f0d018b;
        public static int google_native_app_unified_ad_view = 0x7f0d018e;

        private layout() {
        }
    }

    public static final class id {
        public static int icon_image_view = 0x7f0a032e;

        private id() {
        }
    }

    /**
     * String resources Ids.
     */
    public static final class string {
        public static int app_name = 0x7f1200dd;

        private string() {
        }
    }
}
