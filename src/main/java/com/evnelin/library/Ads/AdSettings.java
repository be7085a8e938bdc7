/*
 * A plain holder of two public flags, set once by the constructor, plus showAdNow. In this class
 * showAdNow ignores both of its arguments and always answers true; a platform narrows it by
 * overriding.
 */
package com.evnelin.library.Ads;

/**
 * What AdHandler asks of a platform's ads: whether to load an interstitial and a rewarded ad when
 * the ad service starts, and whether a triggered ad may show now.
 */
public class AdSettings {

	public boolean loadAdAtStart;
	public boolean loadRewardedAtStart;

	public AdSettings(boolean loadAdAtStart, boolean loadRewardedAtStart) {
		this.loadAdAtStart = loadAdAtStart;
		this.loadRewardedAtStart = loadRewardedAtStart;
	}

	/**
	 * Asked by AdHandler.triggerAd once ads are enabled and no home ad showed. By default every
	 * trigger may show an ad; platforms override it with a rule of their own (the Android launcher
	 * waits for the ad clock).
	 */
	public boolean showAdNow(AdHandler adHandler, int[] context) {
		return true;
	}
}
