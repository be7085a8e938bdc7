// Stand-in for Google Play services' API client (com.google.android.gms.common.api). It does no
// network: connecting only marks it connected, and what the games calls send stays in `sent`.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection to Play Games for one signed-in player.
 */
public class GoogleApiClient {

    /**
     * Every Play Games call made through this client, e.g. "submitScore board 42", in order.
     */
    public final List<String> sent = new ArrayList<>();

    private boolean connected;

    public void connect() {
        // Connects at once here; the real client connects asynchronously, reporting through
        // callbacks.
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
