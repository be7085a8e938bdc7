// Stand-in for the IronSource SDK's offerwall callbacks (com.ironsource.mediationsdk.sdk). It does
// no network.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Offerwall show, availability and credit callbacks.
 */
public interface OfferwallListener {
    void onOfferwallShowFailed(IronSourceError error);

    void onOfferwallOpened();

    void onOfferwallClosed();

    void onOfferwallAvailable(boolean available);

    /**
     * Returns whether the app took the credits.
     */
    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetOfferwallCreditsFailed(IronSourceError error);
}
