/*
 * Keeps the offered ids with their consumable flag, and one PlayStore connection that restore()
 * opens on first use. Restores report through a separate listener as refills; purchases use this
 * object as the listener and report as new purchases.
 */
package com.evnelin.library.Services.Android;

import com.badlogic.gdx.utils.ObjectMap;
import com.evnelin.library.Utils.Log;
import com.google.android.play.billing.PlayStore;

/**
 * Asks the Play store for an AndroidPayHandler's purchases and restores, and reports what they
 * complete back to it.
 */
public class MobilePurchaseManager implements PlayStore.Listener {

    /**
     * The app's Play licence key, handed to the store on initialize().
     */
    public static String shopID;

    private final AndroidPayHandler handler;
    /**
     * Offered product ids, each to whether it is consumable.
     */
    private final ObjectMap<String, Boolean> offers = new ObjectMap<>();
    private PlayStore store;

    MobilePurchaseManager(AndroidPayHandler handler) {
        this.handler = handler;
    }

    void addOffer(boolean consumable, String productId) {
        // A repeated id keeps the consumable flag given last.
        offers.put(productId, consumable);
    }

    /**
     * Connects to the store (once) and passes each owned, offered product on as a refill.
     */
    void restore() {
        if (store == null) {
            // Opened with shopID, which must be set before the first restore.
            store = new PlayStore(shopID);
        }
        store.restorePurchases(new PlayStore.Listener() {
            @Override
            public void onPurchaseResult(String productId, boolean purchased) {
                // Owned products that are not in offers are ignored.
                if (purchased && offers.containsKey(productId)) {
                    handler.onCompletedTransaction(productId, true);
                }
            }
        });
    }

    /**
     * Asks the store for an offered product; ignored before restore() has connected.
     */
    void purchase(String productId) {
        // Without restore() there is no store, so purchase() must follow initialize().
        if (store == null || !offers.containsKey(productId)) {
            Log.d("PURCHASE: Cannot buy %1 (store not connected or product not offered)", productId);
            return;
        }
        store.requestPurchase(productId, this);
    }

    @Override
    public void onPurchaseResult(String productId, boolean purchased) {
        if (!purchased) {
            Log.d("PURCHASE: %1 not purchased", productId);
            return;
        }
        // Consumables are consumed so the store lets the player buy them again.
        if (offers.get(productId)) {
            store.consume(productId);
        }
        // The handler's boolean answer is only logged.
        Log.d("PURCHASE: %1 completed, handled: %2", productId, handler.onCompletedTransaction(productId, false));
    }
}
