package com.transsion.gamead;

/**
 * The reward handed to GameAdRewardShowListener. Every reward path hands over DEFAULT_REWARD.
 */
public final class GameRewardItem {
    public static final GameRewardItem DEFAULT_REWARD = new GameRewardItem();
}
