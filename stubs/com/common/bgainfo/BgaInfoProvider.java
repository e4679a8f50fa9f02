// Stand-in for the offline-ad provider app: another app on the device whose ContentProvider, under
// the authority com.common.bgainfo.provider, hands the ad SDK its offline ("ps") config, one
// interstitial ad and that ad's image files, and takes its status and click reports. Not in the
// app's manifest: the start and the tests register it (see README.md). It serves from a folder
// (setFolder; default: the system property "bgainfo.folder", else the sample
// src/test/resources/ps-ad) holding:
//   config.json  the offline config object, answered by getAdConfig/<pkg>/<sdkVer>;
//   ad.json      the ad (planId, appName, appDesc, button, link, openType, sourceName, iconName,
//                imageName, sourceIcon, psVer...), answered by getAdInfo[/<sdkVer>|/<pkg>/<sdkVer>];
//                its iconPath/imagePath/sourcePath name files of the folder (default: iconName,
//                imageName, sourceIcon) and are answered as content://<authority>/file/<name>;
//   the image files, opened read-only through openFile.
// Both answers come as the getType string, {"version":1,"result":true,...}. No folder, or no file,
// → null, which the SDK reads as the provider being absent. Every getType and query it receives is
// kept in `calls` (track: [planId, status, extraInfo]; openHalfPage: [planId, "", extraInfo]).
package com.common.bgainfo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BgaInfoProvider extends ContentProvider {
    private static final String AUTHORITY = "com.common.bgainfo.provider";
    public static final String PACKAGE = "com.common.bgainfo";
    private static final String FOLDER_PROPERTY = "bgainfo.folder";
    /** The provider app's version: its package's versionCode and the ad's psVer. */
    private static final int VERSION = 5;

    /** One request: the URI's first path segment and its arguments (later segments or selectionArgs). */
    public static final class Call {
        public final String path;
        public final String[] args;

        Call(String path, String[] args) {
            this.path = path;
            this.args = args;
        }

        @Override
        public String toString() {
            return path + Arrays.toString(args);
        }
    }

    public static final List<Call> calls = new CopyOnWriteArrayList<>();
    private static volatile File folder = defaultFolder();

    private static File defaultFolder() {
        return new File(System.getProperty(FOLDER_PROPERTY, "src/test/resources/ps-ad"));
    }

    /** The folder to serve from; null serves nothing. */
    public static void setFolder(File dir) {
        folder = dir;
    }

    /** Back to the default folder, with no calls kept. */
    public static void reset() {
        folder = defaultFolder();
        calls.clear();
    }

    /** The ProviderInfo to register it with (Robolectric's buildContentProvider(...).create(info)). */
    public static ProviderInfo providerInfo() {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.name = BgaInfoProvider.class.getName();
        info.packageName = PACKAGE;
        info.exported = true;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        return info;
    }

    /** The provider app's package, holding the provider, for a package manager to install. */
    public static PackageInfo packageInfo() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = VERSION;
        info.setLongVersionCode(VERSION);
        info.versionName = String.valueOf(VERSION);
        info.applicationInfo = providerInfo().applicationInfo;
        info.providers = new ProviderInfo[]{providerInfo()};
        return info;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            return null;
        }
        calls.add(new Call(segments.get(0), segments.subList(1, segments.size()).toArray(new String[0])));
        try {
            switch (segments.get(0)) {
                case "getAdConfig": {
                    String config = read("config.json");
                    return config == null ? null : answer("configInfo", new JSONObject(config).toString());
                }
                case "getAdInfo": {
                    String ad = read("ad.json");
                    return ad == null ? null : answer("adInfo", adInfo(new JSONObject(ad)).toString());
                }
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String answer(String key, String value) throws Exception {
        return new JSONObject().put("version", 1).put("result", true).put(key, value).toString();
    }

    private static JSONObject adInfo(JSONObject ad) throws Exception {
        if (!ad.has("psVer")) {
            ad.put("psVer", VERSION);
        }
        String[][] pathOfName = {{"iconPath", "iconName"}, {"imagePath", "imageName"}, {"sourcePath", "sourceIcon"}};
        for (String[] pair : pathOfName) {
            String name = ad.optString(pair[0], ad.optString(pair[1]));
            if (!name.isEmpty()) {
                ad.put(pair[0], "content://" + AUTHORITY + "/file/" + name);
            }
        }
        return ad;
    }

    /** A file of the folder, or null when there is none. */
    private static File file(String name) {
        File dir = folder;
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        File file = new File(dir, name);
        return file.isFile() ? file : null;
    }

    private static String read(String name) throws IOException {
        File file = file(name);
        return file == null ? null : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        File file = null;
        if (segments.size() == 2 && "file".equals(segments.get(0))) {
            file = file(segments.get(1));
        }
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** track and openHalfPage: kept in `calls`, answered by an empty cursor. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getLastPathSegment();
        if (!"track".equals(path) && !"openHalfPage".equals(path)) {
            return null;
        }
        calls.add(new Call(path, selectionArgs == null ? new String[0] : selectionArgs.clone()));
        return new MatrixCursor(new String[0]);
    }

    // The SDK does not write to the provider app.
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
