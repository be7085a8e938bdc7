/*
 * Holds the product-id-to-action map that callers fill, and one abstract purchase request that
 * each platform implements.
 */
package com.evnelin.library.Services;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The platform's in-app purchases. The shop puts an action under a product id before requesting
 * it; the platform runs that action once the purchase completes.
 */
public abstract class PayHandler {
    public ObjectMap<String, Action> actions = new ObjectMap<>();

    public abstract void requestPurchase(String productId);
}
