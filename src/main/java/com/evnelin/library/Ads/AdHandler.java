/*
 * Game-side front for ads: it forwards lifecycle, rewarded and offerwall calls to an AdService and
 * decides when interstitials play. triggerAd first lets house ads try. If none shows, it falls
 * back to the service when ads are enabled and the settings agree. The ad clock is reset whenever
 * any ad shows, and it only grows when callers use addToAdclock or setAdclock.
 */
package com.evnelin.library.Ads;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.evnelin.library.Utils.Log;

public class AdHandler {

	private AdSettings settings;
	private AdService adService;
	private HomeAds homeAds;
	/**
	 * Accumulated by callers and reset to zero after any successful show; settings.showAdNow
	 * receives this handler and can read the value through getAdclock.
	 */
	private float adClock;
	/**
	 * Gates only the service ads in triggerAd; house ads are still tried when this is false.
	 */
	private boolean adsEnabled = true;


	public AdHandler(AdSettings settings, AdService adService, HomeAds homeAds) {
		this.settings = settings;
		this.adService = adService;
		this.homeAds = homeAds;
	}


	public void initiate() {
		adService.initiate(settings.loadAdAtStart, settings.loadRewardedAtStart);
	}

	public AdSettings getSettings() {
		return settings;
	}

	public void setAdsEnabled(boolean enabled) {
		this.adsEnabled = enabled;
	}

	public boolean getAdsEnabled() {
		return adsEnabled;
	}


	public float getAdclock() {
		return this.adClock;
	}

	public void setAdclock(float adClock) {
		this.adClock = adClock;
	}

	public void addToAdclock(float amount) {
		this.adClock += amount;
	}


	public void showRewardedAd(Action onComplete, Action onAborted, Action onFailedToLoad) {
		adService.showRewardedAd(onComplete, onAborted, onFailedToLoad);
	}


	public boolean isAdLoaded() {
		return adService.hasAdLoaded();
	}

	public boolean isRewardedAdLoaded() {
		return adService.hasRewardedAdLoaded();
	}


	public void triggerAd(int[] extraParams) {
		Log.d("AD: Ads triggered, adclock: " + this.adClock);
		if (homeAds != null) {
			int homeAdType = homeAds.triggerAds(extraParams);

			if (homeAdType != HomeAds.NOTHING) {
				// A house ad that is picked but fails to show falls through to the service path.
				if (homeAds.showAd(this, homeAdType, extraParams)) {
					setAdclock(0);
					return;
				}
			}
		}

		if (adsEnabled && settings.showAdNow(this, extraParams)) {
			boolean success = adService.showAd();
			// Example: with the clock at 40, a successful show sets it to 0; on failure it stays
			// 40, so the next trigger sees the same value.
			if (success)
				setAdclock(0);
			else
				Log.d("AD: Could not show ad.");
		}
	}


	// ACTIVITY EVENT HANDLING

	public void onStart() {
		adService.onStart();
	}

	public void onResume() {
		adService.onResume();
	}

	public void onStop() {
		adService.onStop();
	}

	public void onPause() {
		adService.onPause();
	}

	public boolean onBackPressed() {
		return adService.onBackPressed();
	}

	public void onDestroy() {
		adService.onDestroy();
	}

	// OFFERWALL 

	public void showOfferwall(OfferwallResult onResult) {
		// The service's boolean result is dropped here; callers hear of a failure only if the
		// service calls back on onResult.
		adService.showOfferwall(onResult);
	}

	public boolean isOfferwallAvailable() {
		return adService.isOfferwallAvailable();
	}

	public void checkOfferwallCredits() {
		adService.checkOfferwallCredits();
	}

}
