package com.transsion.gamead.proguard;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public abstract class ProcessUtils {

    /**
     * True only when a running process has this pid and is named after the package. No
     * ActivityManager, no process list or no match gives false.
     */
    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
            if (processList == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo process : processList) {
                if (process.pid == pid) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return false;
    }

}
