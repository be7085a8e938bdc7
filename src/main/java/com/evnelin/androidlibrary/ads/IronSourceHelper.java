/*
 * Adapts the Iron Source mediation SDK to the game's AdService interface for interstitials,
 * rewarded videos and the offerwall. initiate must run first: it starts a thread that fetches the
 * advertiser id, initializes the SDK with the app key and installs the interstitial listener.
 * Showing an ad sets the shared MainGame.adPause flag, and SDK callbacks clear it when the ad
 * closes or fails to show. Rewarded and offerwall results come back through listeners that are
 * replaced on each show call, and the game's actions are queued on the global stage.
 */
package com.evnelin.androidlibrary.ads;

import android.app.Activity;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.evnelin.library.Ads.AdService;
import com.evnelin.library.Ads.OfferwallResult;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.UI.uiSystem;
import com.evnelin.library.Utils.Log;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceHelper implements AdService {

	private Activity activity;
	private String appKey;
	/**
	 * Set by the advertiser-id thread once the user id is registered; until then
	 * isOfferwallAvailable reports false.
	 */
	private boolean hasID;

	public IronSourceHelper(Activity act, String key) {
		this.activity = act;
		this.appKey = key;
	}

	@Override
	public void initiate(boolean loadAd, boolean loadRewarded) {
		// retrieve the advertising id in the thread
		Thread adIdThread = new Thread() {
			public void run() {
				String ID = IronSource.getAdvertiserId(activity);
				IronSource.setUserId(ID);
				hasID = true;
			}
		};
		adIdThread.start();

		SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
		IronSource.init(activity, appKey);

		IronSource.setInterstitialListener(new InterstitialListener() {
			@Override
			public void onInterstitialAdShowSucceeded() {
				Log.d("IRON SOURCE: Ad show succeeded!");
			}

			@Override
			public void onInterstitialAdShowFailed(IronSourceError error) {
				Log.d("IRON SOURCE: Ad show failed! Reason: " + error.getErrorMessage());
				// A failed show clears the pause flag set in showAd and starts loading a
				// replacement, so a later trigger can find an ad ready.
				MainGame.adPause = false;
				IronSource.loadInterstitial(); 
			}

			@Override
			public void onInterstitialAdReady() {
				Log.d("IRON SOURCE: Ad ready!");
			}

			@Override
			public void onInterstitialAdOpened() {
				Log.d("IRON SOURCE: Ad opened!");
			}

			@Override
			public void onInterstitialAdLoadFailed(IronSourceError error) {
				Log.d("IRON SOURCE: Ad load failed! Reason: " + error.getErrorMessage());
			}

			@Override
			public void onInterstitialAdClosed() {
				Log.d("IRON SOURCE: Ad closed!");
				// Closing unpauses the game and at once preloads the next interstitial.
				MainGame.adPause = false;
				IronSource.loadInterstitial(); 
			}

			@Override
			public void onInterstitialAdClicked() {
				Log.d("IRON SOURCE: Ad clicked!");
			}
		});	

		if (loadAd) {
			IronSource.loadInterstitial();
		}

		IronSource.setConsent(false);
	}

	@Override
	public void onStart() { }

	@Override
	public void onResume() {
		IronSource.onResume(activity);
	}

	@Override
	public void onStop() { }

	@Override
	public void onPause() {
		IronSource.onPause(activity);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onDestroy() { }

	@Override
	public boolean showAd() {
		// When nothing is ready this starts a load and returns false; for example, if initiate ran
		// with loadAd false, the first trigger only loads and a later trigger shows.
		boolean hasAd = IronSource.isInterstitialReady();

		if (hasAd) {
			Log.d("IRON SOURCE: Ad is available. Showing!");
			// The game is paused before showing; the closed or show-failed callbacks above clear
			// the flag again.
			MainGame.adPause = true;
			IronSource.showInterstitial();
		}
		else {
			Log.d("IRON SOURCE: Ad not available. Loading new ad!");
			IronSource.loadInterstitial();
		}

		return hasAd;
	}

	@Override
	public void showRewardedAd(final Action onComplete, final Action onAborted, final Action onFailedToLoad) {
		// Removing and then setting the listener means the actions from this call replace any from
		// an earlier call.
		IronSource.removeRewardedVideoListener();
		IronSource.setRewardedVideoListener(new RewardedVideoListener() {

			// True from the ad opening until the reward or the close; it decides whether closing
			// counts as an abort.
			public boolean running;

			@Override
			public void onRewardedVideoAvailabilityChanged(boolean available) {
				Log.d("IRON SOURCE: Rewarded video available: " + available);
			}

			@Override
			public void onRewardedVideoAdStarted() {
				Log.d("IRON SOURCE: Rewarded video ad started.");
			}

			@Override
			public void onRewardedVideoAdEnded() {
				Log.d("IRON SOURCE: Rewarded video ad ended.");
			}

			@Override
			public void onRewardedVideoAdRewarded(Placement placement)
			{
				Log.d("IRON SOURCE: Rewarded video ad rewarded.");
				// Actions are handed to the global stage so they run during the stage's act step
				// instead of inside the SDK callback.
				uiSystem.globalStage.addAction(onComplete);
				// Clearing running here stops the close that follows from also queuing onAborted.
				running = false;
			}

			@Override
			public void onRewardedVideoAdShowFailed(IronSourceError error) {
				Log.d("IRON SOURCE: Rewarded video ad failed to show. Reason: " + error.getErrorMessage());
				MainGame.adPause = false;
				uiSystem.globalStage.addAction(onFailedToLoad);
			}

			@Override
			public void onRewardedVideoAdOpened() {
				Log.d("IRON SOURCE: Rewarded video ad opened.");
				running = true;
			}

			@Override
			public void onRewardedVideoAdClosed() {
				Log.d("IRON SOURCE: Rewarded video ad closed.");
				MainGame.adPause = false;
				// Example: opened then closed with no reward leaves running true, so onAborted is
				// queued; opened, rewarded, then closed queues only onComplete.
				if (running) {
					uiSystem.globalStage.addAction(onAborted);
				}
				running = false;
			}

			@Override
			public void onRewardedVideoAdClicked(Placement placement)
			{
				Log.d("IRON SOURCE: Rewarded video ad clicked.");
			}
		});

		// Called only after the new listener is installed, so every callback of this show reaches
		// this call's actions.
		IronSource.showRewardedVideo();
	}

	@Override
	public boolean hasAdLoaded() {
		return IronSource.isInterstitialReady();
	}

	@Override
	public boolean hasRewardedAdLoaded() {
		return IronSource.isRewardedVideoAvailable();
	}

	@Override
	public void loadAd() {
		IronSource.loadInterstitial();
	}

	@Override
	public void loadRewardedAd() {

	}

	@Override
	public boolean showOfferwall(final OfferwallResult onResult) {
		// Unavailability is reported both through onFailureToShow and through the false return.
		if (!isOfferwallAvailable()) {
			onResult.onFailureToShow();
			return false;
		}
		
		IronSource.removeOfferwallListener();
		IronSource.setOfferwallListener(new OfferwallListener() {
			@Override
			public void onOfferwallShowFailed(IronSourceError error) {
				Log.d("IRONSOURCE: Offerwall failed to show! Reason: " + error.getErrorMessage());
				onResult.onFailureToShow();
			}

			@Override
			public void onOfferwallOpened() {
				Log.d("IRONSOURCE: Offerwall opened!");
			}

			@Override
			public void onOfferwallClosed() {
				Log.d("IRONSOURCE: Offerwall closed!");
				// Requesting credits on close is what leads to onOfferwallAdCredited or
				// onGetOfferwallCreditsFailed, which pass the outcome to onResult.
				IronSource.getOfferwallCredits();
			}

			@Override
			public void onOfferwallAvailable(boolean available) {
				Log.d("IRONSOURCE: Offerwall available: " + available);
			}

			@Override
			public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
				Log.d("IRONSOURCE: Offerwall credits: %1, total: %2, totalflag: %3", credits, totalCredits, totalCreditsFlag);
				// The boolean from onResult goes straight back to the SDK as this callback's
				// answer.
				return onResult.onResult(credits, totalCredits, totalCreditsFlag);
			}

			@Override
			public void onGetOfferwallCreditsFailed(IronSourceError error) {
				Log.d("IRONSOURCE: Offerwall failed to credit! Reason: " + error.getErrorMessage());
				onResult.onFailureToAddCredits();
			}
		});


		IronSource.showOfferwall();

		return true;
	}

	@Override
	public boolean isOfferwallAvailable() {
		// Both a registered advertiser id and SDK availability are required.
		if (hasID && IronSource.isOfferwallAvailable()) 
			return true;
		else
			return false;		
	}

	@Override
	public void checkOfferwallCredits() {
		// Results arrive through whichever offerwall listener showOfferwall last set; this class
		// sets none before its first showOfferwall call.
		IronSource.getOfferwallCredits();
	}
}
