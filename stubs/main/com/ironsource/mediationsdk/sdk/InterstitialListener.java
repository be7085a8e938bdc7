// Stand-in for the IronSource SDK's interstitial callbacks (com.ironsource.mediationsdk.sdk). It
// does no network.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Interstitial load and show callbacks.
 */
public interface InterstitialListener {
    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(IronSourceError error);

    void onInterstitialAdReady();

    void onInterstitialAdOpened();

    void onInterstitialAdLoadFailed(IronSourceError error);

    void onInterstitialAdClosed();

    void onInterstitialAdClicked();
}
