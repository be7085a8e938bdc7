/*
 * requestPurchase only writes a debug log line, so no action in the inherited actions map ever
 * runs.
 */
package com.evnelin.library.PlatformSpecifics;

import com.evnelin.library.Services.PayHandler;
import com.evnelin.library.Utils.Log;

/**
 * PayHandler for builds without a store: no purchase ever completes.
 */
public class DummyPayHandler extends PayHandler {

    @Override
    public void requestPurchase(String productId) {
        Log.d("No store on this platform, %1 not bought.", productId);
    }
}
