package com.transsion.gamead.bean;

/**
 * Where and how a native ad is placed: its box in the content view and its template.
 */
public class NativeAdConfig {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final int templateType;

    public NativeAdConfig(int x, int y, int width, int height, int templateType) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.templateType = templateType;
    }
}
