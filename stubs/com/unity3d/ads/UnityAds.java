/*
 * Stand-in for Unity Ads (an ad service, not rebuilt here): it keeps the listeners given to
 * initialize, or the one given to setListener in their place, is initialized and ready after
 * initialize, and show() later tells them onUnityAdsStart and onUnityAdsFinish(placement,
 * COMPLETED) on the main thread.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        listeners.add(listener);
        initialized = true;
    }

    /** The given listener replaces the ones that heard the ads until now. */
    public static void setListener(IUnityAdsListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static void load(String placementId) {
    }

    public static void show(Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                    listener.onUnityAdsStart(placementId);
                    listener.onUnityAdsFinish(placementId, UnityAds.FinishState.COMPLETED);
                }
            }
        });
    }
}
