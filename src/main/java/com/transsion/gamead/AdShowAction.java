/*
 * Contract for a deferred show request run against an AdManager.
 */
package com.transsion.gamead;

public interface AdShowAction {
    void show(AdManager manager);
}
