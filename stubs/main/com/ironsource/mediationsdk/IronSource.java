// Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk). It does no network, so
// no ad or offerwall ever loads: every show or load request is answered through the set listener
// with a failure.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's static entry point, without an ad network behind it. Calls that only pass state in
 * (init, user id, consent, resume, pause, load) are written to {@link #calls}.
 */
public class IronSource {

    /**
     * Each state-passing call as "name" or "name value", in order (any thread may add).
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static OfferwallListener offerwallListener;
    private static boolean reportingLoadFailure;

    /**
     * No advertising-id service here, so the id is empty.
     */
    public static String getAdvertiserId(Activity activity) {
        return "";
    }

    public static void setUserId(String userId) {
        calls.add("setUserId " + userId);
    }

    public static void init(Activity activity, String appKey) {
        // Only recorded; the real init starts the SDK with this app key and begins fetching ads.
        calls.add("init " + appKey);
    }

    public static void setConsent(boolean consent) {
        calls.add("setConsent " + consent);
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Fails at once. A load asked for from inside that failure report is recorded but not
     * answered again, so a listener that reloads on failure cannot loop.
     */
    public static void loadInterstitial() {
        calls.add("loadInterstitial");
        // The failure is reported inside this call, whereas the real SDK reports load results
        // later and asynchronously.
        if (interstitialListener == null || reportingLoadFailure) {
            return;
        }
        reportingLoadFailure = true;
        try {
            interstitialListener.onInterstitialAdLoadFailed(noAd());
        } finally {
            reportingLoadFailure = false;
        }
    }

    public static boolean isInterstitialReady() {
        // Always false here; the real SDK returns true once a loaded interstitial is waiting.
        return false;
    }

    public static void showInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(noAd());
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void removeRewardedVideoListener() {
        rewardedVideoListener = null;
    }

    public static boolean isRewardedVideoAvailable() {
        // Fixed false; in the real SDK, availability follows what the ad networks have loaded.
        return false;
    }

    public static void showRewardedVideo() {
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(noAd());
        }
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static void removeOfferwallListener() {
        offerwallListener = null;
    }

    public static boolean isOfferwallAvailable() {
        return false;
    }

    public static void showOfferwall() {
        if (offerwallListener != null) {
            offerwallListener.onOfferwallShowFailed(noAd());
        }
    }

    public static void getOfferwallCredits() {
        if (offerwallListener != null) {
            offerwallListener.onGetOfferwallCreditsFailed(noAd());
        }
    }

    private static IronSourceError noAd() {
        return new IronSourceError("No ad network here");
    }
}
