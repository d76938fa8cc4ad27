// Stand-in for the Facebook Audience Network ad SDK: there is no ad service here.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
