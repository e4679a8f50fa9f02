package com.cocos.game.TD;

/**
 * What AdReward tells TDSdk.
 */
public interface DelegateReward {
    /** The rewarded video is on screen. */
    void onRewardAdStart();

    /** The rewarded video could not be shown. */
    void onRewardAdFailed();

    /**
     * The rewarded video was closed.
     *
     * @param res true when the reward was earned before the close
     */
    void onRewardAdComplete(boolean res);
}
