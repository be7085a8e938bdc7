/*
 * Offerwall callback set: subclasses must handle credit results, while every other hook defaults
 * to doing nothing.
 */
package com.evnelin.library.Ads;

public abstract class OfferwallResult {
	public abstract boolean onResult(int credits, int totalCredits, boolean totalCreditsFlag);
	public void onFailureToShow() { }
	public void onFailureToAddCredits() { }
	public void onOpened() { }
	public void onClosed() { }
	public void onOfferwallMadeAvailable() { }
}
