/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here). The stand-in never
 * fails, so no error is ever made.
 */
package com.facebook.ads;

public class AdError {
}
