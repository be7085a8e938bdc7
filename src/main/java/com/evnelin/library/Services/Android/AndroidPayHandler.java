/*
 * A thin layer over MobilePurchaseManager: offers and purchase requests pass straight through, and
 * the manager calls back onCompletedTransaction. Offers must be added before initialize(), because
 * restores and purchases pass on only offered ids.
 */
package com.evnelin.library.Services.Android;

import com.evnelin.library.Services.PayHandler;

/**
 * Play store purchases. The launcher adds its offers, then initialize() restores what the player
 * owns; each completed purchase or restored product is passed to onCompletedTransaction.
 */
public abstract class AndroidPayHandler extends PayHandler {

    /**
     * Made with this handler, so its results come back here.
     */
    private final MobilePurchaseManager manager = new MobilePurchaseManager(this);

    /**
     * Offers a product; consumable ones can be bought again and are never restored.
     */
    public void addOffer(boolean consumable, String productId) {
        manager.addOffer(consumable, productId);
    }

    /**
     * Connects to the store, restores the owned products, then calls afterRestore().
     */
    public void initialize() {
        manager.restore();
        // Runs as soon as restore() returns, within the same call.
        afterRestore();
    }

    @Override
    public void requestPurchase(String productId) {
        manager.purchase(productId);
    }

    /**
     * A purchase completed (isRefill false) or an owned product was restored (isRefill true).
     * Returns whether the product was handled.
     */
    public abstract boolean onCompletedTransaction(String productID, boolean isRefill);

    public abstract void afterRestore();
}
