// Stand-in for the ThinkingData analytics SDK: no network. It keeps what it is sent in `sent`
// ("track name {properties}" or "user_set {properties}") and logs it.
package cn.thinkingdata.analytics;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ThinkingDataSdk {
    private static final String TAG = "ThinkingData";
    private static final ThinkingDataSdk INSTANCE = new ThinkingDataSdk();

    public final List<String> sent = new ArrayList<>();

    public static ThinkingDataSdk getInstance() {
        return INSTANCE;
    }

    public void track(String eventName, JSONObject properties) {
        keep("track " + eventName + " " + properties);
    }

    public void userSet(JSONObject properties) {
        keep("user_set " + properties);
    }

    private void keep(String record) {
        sent.add(record);
        Log.i(TAG, record);
    }
}
