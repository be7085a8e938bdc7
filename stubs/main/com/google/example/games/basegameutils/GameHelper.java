// Stand-in for the Play Games sample sign-in helper (com.google.example.games.basegameutils). It
// does no network, and this device has no Play Games account, so every sign-in fails unless a
// test has set accountForTests.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in to Play Games and reports the outcome to its listener at once.
 */
public class GameHelper {

    public static final int CLIENT_GAMES = 0x01;

    /**
     * Told how each sign-in attempt ended.
     */
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /**
     * The account signed in to Play Games on this device; null here, as there is none. Only tests
     * set it, to take the path of a player who has one.
     */
    public String accountForTests;

    private GameHelperListener listener;
    private GoogleApiClient apiClient;
    private boolean connectOnStart = true;
    private boolean debugLog;

    /**
     * Ignores both arguments; the real helper keeps the activity and builds its client for the
     * requested APIs in setup.
     */
    public GameHelper(Activity activity, int clients) {
    }

    public void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    /**
     * Whether onStart signs in by itself.
     */
    public void setConnectOnStart(boolean connectOnStart) {
        this.connectOnStart = connectOnStart;
    }

    /**
     * There is no check against a second call here, unlike the real helper, which throws if setup
     * runs twice.
     */
    public void setup(GameHelperListener listener) {
        this.listener = listener;
        apiClient = new GoogleApiClient();
    }

    public void onStart(Activity activity) {
        if (connectOnStart) {
            connect();
        }
    }

    public void onStop() {
        apiClient.disconnect();
    }

    /**
     * Drops the connection; the player stays signed in for the next connect.
     */
    public void disconnect() {
        apiClient.disconnect();
    }

    /**
     * The helper starts no sign-in screens of its own here, so no result is for it.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public boolean isSignedIn() {
        return apiClient != null && apiClient.isConnected();
    }

    /**
     * Answers at once: success when already signed in or an account is there, else failure. A
     * player who asked to sign in is signed in on later starts too.
     */
    public void beginUserInitiatedSignIn() {
        connectOnStart = true;
        if (isSignedIn()) {
            listener.onSignInSucceeded();
        } else {
            connect();
        }
    }

    public GoogleApiClient getApiClient() {
        if (apiClient == null) {
            throw new IllegalStateException("No GoogleApiClient. Did you call setup()?");
        }
        return apiClient;
    }

    public void reconnectClient() {
        apiClient.disconnect();
        connect();
    }

    /**
     * Sign-in answers at once, so the helper is never part way through one.
     */
    public boolean isConnecting() {
        // Fixed false; the real helper reports true while a connection attempt is under way.
        return false;
    }

    private void connect() {
        if (accountForTests == null) {
            log("No Play Games account on this device; sign-in failed.");
            listener.onSignInFailed();
            return;
        }
        apiClient.connect();
        log("Signed in as " + accountForTests);
        listener.onSignInSucceeded();
    }

    private void log(String message) {
        if (debugLog) {
            Log.d("GameHelper", message);
        }
    }
}
