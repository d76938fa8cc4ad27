package com.elnorix.myphotokeyboard.activity;

// Ad settings that the screens read: adtype is "facebook", "admob" or anything else for no banner.
public class Splash {
    /**
     * The default shows the AdMob banner; tests put it back after changing it.
     */
    public static String adtype = "admob";
    public static String fbanner = "";
    public static String gbanner = "";
}
