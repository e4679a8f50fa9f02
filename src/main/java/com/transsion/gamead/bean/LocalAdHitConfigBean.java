package com.transsion.gamead.bean;

/**
 * The local ad source strategy this app hit, stored as JSON under "HitLocalAdConfig".
 */
public class LocalAdHitConfigBean {
    public int adSourceType;
    public String networkType;

    public LocalAdHitConfigBean(int adSourceType, String networkType) {
        this.adSourceType = adSourceType;
        this.networkType = networkType;
    }
}
