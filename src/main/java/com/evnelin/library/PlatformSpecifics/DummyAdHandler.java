/*
 * AdHandler whose service and default house ads never show anything. triggerAd finds no house ad
 * and the service's showAd returns false, so only the failure log appears when the settings ask
 * for an ad. Rewarded requests still fire onFailedToLoad, and offerwall requests return false
 * without touching the callback.
 */
package com.evnelin.library.PlatformSpecifics;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.evnelin.library.Ads.AdHandler;
import com.evnelin.library.Ads.AdService;
import com.evnelin.library.Ads.AdSettings;
import com.evnelin.library.Ads.HomeAds;
import com.evnelin.library.Ads.OfferwallResult;
import com.evnelin.library.UI.uiSystem;

public class DummyAdHandler extends AdHandler {
	
	public DummyAdHandler() {
		this(new DummyHomeAds());
	}

	/**
	 * Lets a caller supply working house ads while the service ads stay inert.
	 */
	public DummyAdHandler(HomeAds ha) {
		super(new AdSettings(false, false), new DummyAdService(), ha);
	}
	
	
	public static class DummyHomeAds extends HomeAds {

		@Override
		public int triggerAds(int[] extraParams) {
			// Returning NOTHING makes AdHandler skip straight to the service path.
			return NOTHING;
		}

		@Override
		public boolean showAd(AdHandler handler, int type, int[] extraParams) {
			return false;
		}
		
	}
	
	public static class DummyAdService implements AdService {

		@Override
		public void initiate(boolean loadAd,boolean loadRewarded) {

		}

		@Override
		public boolean showAd() {
			return false;
		}

		@Override
		public void showRewardedAd(Action onComplete, Action onAborted, Action onFailedToLoad) {
			// Queuing the failure action means callers still receive one of their three actions.
			uiSystem.globalStage.addAction(onFailedToLoad);
		}

		@Override
		public boolean hasAdLoaded() {
			return false;
		}

		@Override
		public boolean hasRewardedAdLoaded() {
			return false;
		}

		@Override
		public void loadAd() {

		}

		@Override
		public void loadRewardedAd() {

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onResume() {

		}

		@Override
		public void onStop() {

		}

		@Override
		public void onPause() {

		}

		@Override
		public boolean onBackPressed() {
			return false;
		}

		@Override
		public void onDestroy() {

		}

		@Override
		public boolean showOfferwall(OfferwallResult result) {
			return false;
		}

		@Override
		public boolean isOfferwallAvailable() {
			return false;
		}

		@Override
		public void checkOfferwallCredits() {

		}

	}
}
