/*
 * Contract each ad backend implements for AdHandler: loading and showing interstitial and rewarded
 * ads, forwarding activity lifecycle events, and showing the offerwall and checking its credits.
 */
package com.evnelin.library.Ads;

import com.badlogic.gdx.scenes.scene2d.Action;

public interface AdService {
	void initiate(boolean loadAd, boolean loadRewarded);
	boolean showAd();
	void showRewardedAd(Action onComplete, Action onAborted, Action onFailedToLoad);
	boolean hasAdLoaded();
	boolean hasRewardedAdLoaded();
	void loadAd();
	void loadRewardedAd();

	void onStart();
	void onResume();
	void onStop();
	void onPause();
	boolean onBackPressed();
	void onDestroy();

	boolean showOfferwall(OfferwallResult result);
	boolean isOfferwallAvailable();
	void checkOfferwallCredits();
}
