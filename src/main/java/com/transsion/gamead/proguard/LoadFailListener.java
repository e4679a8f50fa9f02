/*
 * Callback that receives an error code and message when loading fails.
 */
package com.transsion.gamead.proguard;

/**
 * 加载失败的回调接口。
 */
public interface LoadFailListener {
    void onFailed(int error, String msg);
}
