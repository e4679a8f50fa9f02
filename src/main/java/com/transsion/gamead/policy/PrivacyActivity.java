/*
 * Shows the privacy text from a string resource in a scrollable plain text view, built in code
 * without a layout file.
 */
package com.transsion.gamead.policy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.transsion.gamead.R;

/**
 * The SDK's privacy page, opened by AdHelper.openPrivacy.
 */
public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.game_ad_privacy);
        ScrollView scroll = new ScrollView(this);
        // Wrapping the text lets a policy longer than the screen be scrolled.
        scroll.addView(text);
        setContentView(scroll);
    }
}
