/*
 * Guesses which game engine the app was built with and returns "Cocos", "Unity", "LayaAir" or
 * "Other". It first probes known engine classes with Class.forName, checking Cocos before Unity.
 * Only when none of them loads does it scan the app's native library directory for known .so
 * names. The first match wins, so an app that bundles more than one engine reports whichever is
 * found first.
 */
package com.transsion.gamead.proguard;

import appcontext.AppContextHolder;

import java.io.File;

public abstract class GameEngineDetector {

    public static String detectEngine() {
        try {
            Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            return "Cocos";
        } catch (ClassNotFoundException unused) {
            try {
                Class.forName("com.cocos.lib.CocosActivity");
                return "Cocos";
            } catch (ClassNotFoundException unused2) {
                try {
                    Class.forName("com.unity3d.player.UnityPlayer");
                    return "Unity";
                } catch (ClassNotFoundException unused3) {
                    try {
                        Class.forName("com.unity3d.player.UnityPlayerActivity");
                        return "Unity";
                    } catch (ClassNotFoundException unused4) {
                        // Fall back to the bundled native libraries.
                        String[] list = new File(AppContextHolder.getContext().getApplicationInfo().nativeLibraryDir).list();
                        // File.list returns null when the directory cannot be listed, and that
                        // case falls through to "Other".
                        if (list != null) {
                            // Names come in directory-listing order, which is not defined, so with
                            // several engine libraries present the result depends on that order.
                            for (String str : list) {
                                if ("libgame.so".equals(str) || "libcocos.so".equals(str)) {
                                    return "Cocos";
                                }
                                if ("libunity.so".equals(str)) {
                                    return "Unity";
                                }
                                if ("liblayaair.so".equals(str)) {
                                    return "LayaAir";
                                }
                            }
                        }
                        return "Other";
                    }
                }
            }
        }
    }
}
