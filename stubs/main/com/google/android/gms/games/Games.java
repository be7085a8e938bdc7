// Stand-in for the Play Games client API (com.google.android.gms.games, the GoogleApiClient form).
// It does no network: calls are kept in the client's `sent` list.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Leaderboard and achievement calls. Like the real API, each needs a connected client and throws
 * IllegalStateException otherwise.
 */
public final class Games {

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    private Games() {
    }

    /**
     * Scores and the screen listing every leaderboard.
     */
    public static final class LeaderboardsApi {

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            connected(client).sent.add("submitScore " + leaderboardId + " " + score);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            connected(client);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }

    /**
     * Achievement progress and the screen listing it.
     */
    public static final class AchievementsApi {

        public void unlock(GoogleApiClient client, String achievementId) {
            connected(client).sent.add("unlock " + achievementId);
        }

        public void increment(GoogleApiClient client, String achievementId, int steps) {
            connected(client).sent.add("increment " + achievementId + " " + steps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            connected(client);
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    private static GoogleApiClient connected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return client;
    }
}
