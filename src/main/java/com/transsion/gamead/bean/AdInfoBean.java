package com.transsion.gamead.bean;

/**
 * The offline ad the ps provider answers, read from its "adInfo" JSON; the field names are the
 * JSON keys.
 */
public class AdInfoBean {
    public String planId;
    public Integer psVer;
    public String sourcePath;
    public String sourceIcon;
    public String sourceName;
    public String iconPath;
    public String iconName;
    public String imagePath;
    public String imageName;
    public Integer openType;
    public String link;
    public String appName;
    public String appDesc;
    public String button;
}
