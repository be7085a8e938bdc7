// Stand-in for the IronSource SDK's Supersonic adapter settings
// (com.ironsource.adapters.supersonicads). It does no network.
package com.ironsource.adapters.supersonicads;

/**
 * Adapter settings read when the SDK starts; one shared instance.
 */
public class SupersonicConfig {

    private static final SupersonicConfig CONFIG = new SupersonicConfig();

    private boolean clientSideCallbacks;

    public static SupersonicConfig getConfigObj() {
        return CONFIG;
    }

    /**
     * Whether offerwall credits are reported to the app rather than to a server of its own.
     */
    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        // Kept but never read here, unlike the real SDK's setting.
        this.clientSideCallbacks = clientSideCallbacks;
    }
}
