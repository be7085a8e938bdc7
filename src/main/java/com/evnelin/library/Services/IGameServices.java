/*
 * The contract the launchers implement. DummyGameServices shows the behaviour when no service
 * exists: never signed in, and every call a no-op or a log line.
 */
package com.evnelin.library.Services;

/**
 * The platform's game services (Play Games on Android): sign-in, leaderboards, achievements and
 * the rate prompt.
 */
public interface IGameServices {
    boolean getSignedInGPGS();

    void loginGPGS(Runnable onLogin);

    void submitScoreGPGS(String leaderboard, int score);

    void unlockAchievementGPGS(String id);

    void incrementAchievementGPGS(String id, int steps);

    /**
     * Opens the leaderboards, signing in first when needed.
     */
    void getLeaderboardGPGS(Runnable onLogin);

    void getAchievementsGPGS();

    void askToRate();
}
