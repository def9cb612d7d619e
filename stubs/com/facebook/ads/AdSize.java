/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): banner sizes.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
