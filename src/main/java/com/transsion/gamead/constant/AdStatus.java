package com.transsion.gamead.constant;

/**
 * Load status of an ad loader.
 */
public enum AdStatus {
    IDLE, LOADING, READY, FAILED
}
