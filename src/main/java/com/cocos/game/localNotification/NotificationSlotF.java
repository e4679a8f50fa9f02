/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.cocos.game.localNotification;

public final class NotificationSlotF {}
