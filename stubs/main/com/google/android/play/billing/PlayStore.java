// Stand-in for the Play store's billing service. It does no network and takes no payment: every
// purchase request ends unpaid, and only a test's own call completes one.
package com.google.android.play.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One app's connection to the store, made with the app's licence key. It answers each purchase
 * request at once as not purchased and keeps the request open; completePurchaseForTests stands
 * for a payment that arrives later, as a pending purchase does. Restores list the products this
 * store sold and nobody consumed.
 */
public class PlayStore {

    /**
     * Told how a purchase ended, or, on restore, which products are owned.
     */
    public interface Listener {
        void onPurchaseResult(String productId, boolean purchased);
    }

    private static final Map<String, PlayStore> openStores = new HashMap<>();
    private static final Map<String, Listener> openListeners = new HashMap<>();

    private final List<String> owned = new ArrayList<>();

    public PlayStore(String licenceKey) {
    }

    public void requestPurchase(String productId, Listener listener) {
        openStores.put(productId, this);
        openListeners.put(productId, listener);
        listener.onPurchaseResult(productId, false);
    }

    public void restorePurchases(Listener listener) {
        for (String productId : new ArrayList<>(owned)) {
            listener.onPurchaseResult(productId, true);
        }
    }

    /**
     * Uses up a bought product, so it can be bought again and is no longer restored.
     */
    public void consume(String productId) {
        owned.remove(productId);
    }

    /**
     * Only tests call this: pays for the last open request for productId, which its listener is
     * then told. Throws if no request for it is open.
     */
    public static void completePurchaseForTests(String productId) {
        PlayStore store = openStores.remove(productId);
        Listener listener = openListeners.remove(productId);
        if (store == null) {
            throw new IllegalStateException("No open purchase request for " + productId);
        }
        store.owned.add(productId);
        listener.onPurchaseResult(productId, true);
    }
}
