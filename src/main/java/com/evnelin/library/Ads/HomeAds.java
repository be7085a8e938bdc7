/*
 * Both methods take the same int params array, and the type that triggerAds returns is the one
 * showAd receives. Zero is reserved for NOTHING, so real prompts start at one.
 */
package com.evnelin.library.Ads;

/**
 * The game's own prompts shown in place of a network ad, such as asking for a rating. AdHandler
 * asks triggerAds which one is due and, unless NOTHING, has showAd show it.
 */
public abstract class HomeAds {

	public static final int NOTHING = 0;
	public static final int ASK_FOR_RATE = 1;

	/**
	 * Returns the home ad due now, or NOTHING.
	 */
	public abstract int triggerAds(int[] params);

	/**
	 * Shows the home ad of the given type; returns whether it showed.
	 */
	public abstract boolean showAd(AdHandler adHandler, int type, int[] params);
}
