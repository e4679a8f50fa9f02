/*
 * Holds the fields of one local notification: text, id, channel, repeat and alert flags, vibration
 * pattern, priority and extra.
 */
package com.cocos.game.localNotification;

/**
 * Notification payload.
 */
class NotificationPayload {
    public String title;
    public String body;
    public int id;
    public String channel;
    public boolean repeat;
    public boolean vibrate;
    public boolean sound;
    public boolean silent;
    public long[] pattern;
    public int priority;
    public String extra;
}
