package com.transsion.gamead;

/**
 * Show callbacks of a rewarded ad, with the reward the user earned.
 */
public interface GameAdRewardShowListener extends GameAdShowListener {
    void onUserEarnedReward(GameRewardItem item);
}
