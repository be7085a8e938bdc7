/*
 * Every method is a no-op or a debug log line, and getSignedInGPGS answers false each time.
 */
package com.evnelin.library.PlatformSpecifics;

import com.evnelin.library.Services.IGameServices;
import com.evnelin.library.Utils.Log;

/**
 * Game services for builds without a game service: never signed in, so scores, achievements and
 * the screens go nowhere.
 */
public class DummyGameServices implements IGameServices {

    @Override
    public boolean getSignedInGPGS() {
        return false;
    }

    @Override
    public void loginGPGS(Runnable onLogin) {
        // onLogin is never run, so a caller waiting for sign-in gets no callback.
        Log.d("No game services on this platform.");
    }

    @Override
    public void submitScoreGPGS(String leaderboard, int score) {
    }

    @Override
    public void unlockAchievementGPGS(String id) {
    }

    @Override
    public void incrementAchievementGPGS(String id, int steps) {
    }

    @Override
    public void getLeaderboardGPGS(Runnable onLogin) {
        // Both screen requests fall through to loginGPGS, so they only log as well.
        loginGPGS(onLogin);
    }

    @Override
    public void getAchievementsGPGS() {
        loginGPGS(null);
    }

    @Override
    public void askToRate() {
        Log.d("No store to rate in on this platform.");
    }
}
