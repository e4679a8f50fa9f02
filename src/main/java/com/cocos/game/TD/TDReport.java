package com.cocos.game.TD;

import com.cocos.game.ThinkingAnalytics;

import org.json.JSONObject;

import java.util.Collections;

/**
 * The game's analytics reports, sent to ThinkingData.
 */
public class TDReport {

    /** The app has started. */
    public static void reportAppstart() {
        ThinkingAnalytics.track("app_start", new JSONObject());
    }

    /** The product (recipe) id the game runs with, reported once the ads are initialized. */
    public static void reportEventRecipeId(String recipeId) {
        ThinkingAnalytics.track("recipe_id", new JSONObject(Collections.singletonMap("recipe_id", recipeId)));
    }
}
