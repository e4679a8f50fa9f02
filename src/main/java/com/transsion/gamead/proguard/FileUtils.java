package com.transsion.gamead.proguard;

import java.io.File;

public abstract class FileUtils {

    /**
     * Deletes the file or the directory with all it holds. True when nothing is left at the path.
     */
    public static boolean delete(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child.getAbsolutePath());
            }
        }
        return !file.exists() || file.delete();
    }
}
