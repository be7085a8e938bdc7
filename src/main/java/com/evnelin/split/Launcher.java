/*
 * Android activity that starts the game and supplies its platform services. onCreate builds the
 * LaunchConfig, connects Google Play Games through GameHelper, sets up the ad handler, whose
 * home-ads hook decides when to ask for a rating, and registers in-app purchase offers. It also
 * implements IGameServices, so the game reaches leaderboards, achievements and the rating dialog
 * through config.gameServices. Lifecycle callbacks are passed on to GameHelper and the ad handler,
 * and eventRequestingLogin remembers which Play Games screen to open once a pending sign-in
 * succeeds.
 */
package com.evnelin.split;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;
import com.evnelin.androidlibrary.ads.IronSourceHelper;
import com.evnelin.library.Ads.AdHandler;
import com.evnelin.library.Ads.AdService;
import com.evnelin.library.Ads.AdSettings;
import com.evnelin.library.Ads.HomeAds;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Common.UI;
import com.evnelin.library.Messages.Message;
import com.evnelin.library.PlatformSpecifics.FileIO_Android;
import com.evnelin.library.PlatformSpecifics.LaunchConfig;
import com.evnelin.library.Services.Android.AndroidPayHandler;
import com.evnelin.library.Services.Android.MobilePurchaseManager;
import com.evnelin.library.Services.IGameServices;
import com.evnelin.library.UI.DialogBtnCfg;
import com.evnelin.library.UI.Extensions.bwDialog;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.UI.uiSystem;
import com.evnelin.library.Utils.BWActions;
import com.evnelin.polygoncut.GameServiceItems;
import com.evnelin.polygoncut.common.GameFonts;
import com.evnelin.polygoncut.common.ThisGame;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.example.games.basegameutils.GameHelper;
import com.unity3d.ads.metadata.MetaData;

public class Launcher extends AndroidApplication implements GameHelper.GameHelperListener, IGameServices {

    public GameHelper gameHelper;
    public LaunchConfig bwConfig;
    public AdHandler adHandler;

    /**
     * These two values serve both as activity request codes and as markers in eventRequestingLogin
     * for the screen to reopen after sign-in.
     */
    public final static int SHOW_ALL_LEADERBOARDS = 100;
    public final static int SHOW_ACHIEVEMENTS = 101;
    /**
     * -1 means no screen is waiting for a sign-in to finish.
     */
    public int eventRequestingLogin = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set up android config
        AndroidApplicationConfiguration androidApplicationConfiguration = new AndroidApplicationConfiguration();
        androidApplicationConfiguration.useImmersiveMode = true;

        //Set up bwConfig
        bwConfig = new LaunchConfig();
        bwConfig.backgroundColor = Color.BLACK;
        bwConfig.fileIO = new FileIO_Android();
        bwConfig.longName = "Perfect Split";
        bwConfig.shortName = "perfectsplit";

        // Enable this to push gpgs alerts
        ThisGame.useGoogleServices = true;

        Log.d(bwConfig.shortName, "Creating android application");

        // Set up Google Play Game Services
        gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        gameHelper.enableDebugLog(true);

        // The signed_in preference written by the sign-in callbacks decides whether GameHelper
        // connects on its own at start, so a player who signed in once is reconnected silently.
        gameHelper.setConnectOnStart(getPreferences(MODE_PRIVATE).getBoolean("signed_in", false));

        Log.d(bwConfig.shortName, "Setting up Game Services");
        gameHelper.setup(this);

        // Must be set before the game is created, since ThisGame and the rating hook call
        // askToRate through config.gameServices.
        bwConfig.gameServices = this;

        // IronSource
        AdSettings adsettings = new AdSettings(true, true) {
            @Override
            public boolean showAdNow(AdHandler adHandler, int[] context) {

                // Show an ad only once the ad clock has passed the limit
                float t = adHandler.getAdclock();
                int maxT = 40;
                com.evnelin.library.Utils.Log.d("ADCLOCK: " + (int) t + "/" + maxT);

                // Example: with the ad clock at 41.5 this returns true; at exactly 40 it returns
                // false, because the test is strict.
                if (t > maxT) {
                    return true;
                } else {
                    return false;
                }

            }
        };

        // Trigger ask for rate here...
        HomeAds homeads = new HomeAds() {

            @Override
            public int triggerAds(int[] controlVariables) {

                // Check if we should prompt
                int runs = MainGame.progress.getSaveFile().getInteger("runs", 1);

                boolean show = false;

                // Check if have played some time
                if (!MainGame.progress.hasEventHappened("askForRate")) {

                    // Check playtime
                    long firstRunTime = MainGame.progress.getSaveFile().getLong("firstRunTime", TimeUtils.millis());
                    long nowTime = TimeUtils.millis();
                    long aDay = 1000 * 60 * 60 * 24;
                    com.evnelin.library.Utils.Log.d("Days running: " + ((nowTime - firstRunTime) / aDay) + " (" + (nowTime - firstRunTime) + " ms)");

                    // A rating prompt needs a second run, more than 86,400,000 ms since the first
                    // start, no earlier prompt and Play Games enabled.
                    if (runs > 1 && (nowTime - firstRunTime) > aDay) {
                        show = true;

                        if (!ThisGame.useGoogleServices) {
                            show = false;
                        }
                    }
                }

                // We want to ask for rating here...
                if (show) {

                    if (controlVariables != null && controlVariables.length > 1) {

                        // Inside this branch runs is always above 1, so userLevel is -1 and any
                        // non-negative first value passes the level test.
                        int userLevel = runs > 1 ? -1 : 5;
                        int minLevel = controlVariables[0];

                        int nrOfSplits = controlVariables[0] > 3 ? 0 : 2;
                        int minnrOfSplits = controlVariables[1];


                        // Example: {5, 1} gives nrOfSplits 0 and 1 > 0, so ASK_FOR_RATE; {2, 2}
                        // gives nrOfSplits 2 and 2 > 2 fails, so NOTHING. Arrays with fewer than
                        // two entries never prompt.
                        if (minLevel > userLevel && minnrOfSplits > nrOfSplits) {
                            return ASK_FOR_RATE;
                        } else {
                            return NOTHING;
                        }
                    }
                }

                return NOTHING;
            }

            @Override
            public boolean showAd(AdHandler adHandler, int adType, int[] context) {

                // Handle ask for rate..
                if (adType == ASK_FOR_RATE) {
                    // Storing and flushing the event first makes triggerAds skip every later
                    // check, even if the app closes before the dialog is answered.
                    MainGame.progress.storeEvent("askForRate");
                    MainGame.progress.flushCurrent();

                    // Pausing the game while ignoreAdPauseForBackground is set lets ThisGame draw
                    // a frozen frame behind the dialog; the dialog's result and hide clear adPause
                    // again.
                    MainGame.adPause = true;

                    ThisGame.ignoreAdPauseForBackground = true;
                    MainGame.config.gameServices.askToRate();

                    return true;
                } else {
                    return false;
                }

            }
        };

        // Set up identifier
        AdService adService = new IronSourceHelper(this, "YOUR_IRONSOURCE_APP_KEY");

        // Set GDPR consent metadata
        MetaData metaData = new MetaData(this);
        // Consent is written as false and committed before the ad handler is created, so the ad
        // service starts with it in place.
        metaData.set("gdpr.consent", false);
        metaData.commit();


        //Create the ad handler
        adHandler = new AdHandler(adsettings, adService, homeads);
        bwConfig.adHandler = adHandler;

        adHandler.setAdsEnabled(true);

        //Create the game
        ThisGame game = new ThisGame(bwConfig);

        //Start
        initialize(game, androidApplicationConfiguration);

        Log.d(bwConfig.shortName, "Finished creating");

        // Create purchase manager
        MobilePurchaseManager.shopID = "YOUR_PLAY_LICENSE_KEY";

        AndroidPayHandler androidPayHandler = new AndroidPayHandler() {
            @Override
            public boolean onCompletedTransaction(String productID, boolean isRefill) {

                boolean success = false;

                // Only the no-ads and test products disable ads and report success; for every
                // other product this returns false.
                if (productID.equals(GameServiceItems.P_NO_ADS) || productID.equals(GameServiceItems.P_TESTBUY)) {
                    com.evnelin.library.Utils.Log.d("All ads are disabled!");
                    bwConfig.adHandler.setAdsEnabled(false);
                    success = true;
                }

                // For a new purchase rather than a restore, any action stored for that product in
                // the handler's actions map runs on the global stage.
                if (!isRefill) {

                    // There might be a triggered event for the bank update...
                    Action a = actions.get(productID);

                    if (a != null) {
                        uiSystem.globalStage.addAction(a);
                    }

                }

                return success;
            }

            @Override
            public void afterRestore() {

                // Set up ads after restore
                Launcher.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.evnelin.library.Utils.Log.d("Setting up ads.");
                        adHandler.initiate();
                        adHandler.onStart();
                    }
                });


            }
        };

        bwConfig.payHandler = androidPayHandler;

        // Offers
        androidPayHandler.addOffer(false, GameServiceItems.P_NO_ADS);
        androidPayHandler.addOffer(true, GameServiceItems.P_200D);
        androidPayHandler.addOffer(true, GameServiceItems.P_1KD);
        androidPayHandler.addOffer(true, GameServiceItems.P_1KDA);
        androidPayHandler.addOffer(true, GameServiceItems.P_5KD);
        androidPayHandler.addOffer(true, GameServiceItems.P_5KDA);
        androidPayHandler.addOffer(true, GameServiceItems.P_30KD);
        androidPayHandler.addOffer(true, GameServiceItems.P_30KDA);


        Log.d(bwConfig.shortName, "Initializing payment system");
        androidPayHandler.initialize();

    }

    @Override
    public void onStart() {

        // Login to play services
        gameHelper.onStart(this);

        adHandler.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        // Disconnect google play game services
        gameHelper.onStop();
        adHandler.onStop();
        super.onStop();
    }

    @Override
    protected void onResume() {

        adHandler.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {

        adHandler.onPause();
        super.onPause();

    }

    @Override
    public void onDestroy() {
        adHandler.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The ad handler gets the first chance to consume Back; only when it returns false does
        // the activity handle it.
        if (!adHandler.onBackPressed()) {
            super.onBackPressed();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        com.evnelin.library.Utils.Log.d("LIFECYCLE: Activity result. Request: %1, Response: %2", requestCode, responseCode);

        // Catch signing out
        if ((requestCode == SHOW_ALL_LEADERBOARDS || requestCode == SHOW_ACHIEVEMENTS) && responseCode == GamesActivityResultCodes.RESULT_SIGN_OUT) {
            try {
                com.evnelin.library.Utils.Log.d("LIFECYCLE: Signing out");
                gameHelper.disconnect();
                return;
            } catch (Exception e) {
                com.evnelin.library.Utils.Log.d("LIFECYCLE: Failed to sign out: " + (e.getMessage() != null ? e.getMessage() : "null"));
                e.printStackTrace();
            }
        }

        // GameHelper needs every result so that a sign-in resolution started by
        // beginUserInitiatedSignIn can finish.
        gameHelper.onActivityResult(requestCode, responseCode, intent);

        super.onActivityResult(requestCode, responseCode, intent);

    }

    @Override
    public boolean getSignedInGPGS() {
        return gameHelper.isSignedIn();
    }

    @Override
    public void loginGPGS(final Runnable onLogin) {
        try {
            // Sign-in is started on the Android UI thread, since it may open the system account
            // screen; nothing happens if already signed in.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (!gameHelper.isSignedIn()) {
                        gameHelper.beginUserInitiatedSignIn();
                    }
                }
            });
        } catch (final Exception ex) {

        }
    }

    @Override
    public void submitScoreGPGS(String leaderboard, int score) {

        if (leaderboard != null) {
            if (gameHelper.isSignedIn()) {
                try {

                    // Scores are sent only while signed in; if the call throws, the score is
                    // dropped and the client reconnects.
                    Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderboard, score);
                } catch (Exception e) {
                    gameHelper.reconnectClient();
                }
            }
        }
    }

    @Override
    public void unlockAchievementGPGS(String achievementId) {

        if (gameHelper.isSignedIn()) {

            try {
                Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
            } catch (Exception e) {
                gameHelper.reconnectClient();
            }
        }

    }

    @Override
    public void incrementAchievementGPGS(String achievementId, int steps) {

        if (gameHelper.isSignedIn()) {

            try {
                Games.Achievements.increment(gameHelper.getApiClient(), achievementId, steps);
            } catch (Exception e) {
                gameHelper.reconnectClient();
            }
        }

    }

    @Override
    public void getLeaderboardGPGS(Runnable onLogin) {

        // The marker is set before trying, so if a sign-in is needed, onSignInSucceeded reopens
        // the leaderboards; it is cleared only once the screen has been launched.
        eventRequestingLogin = SHOW_ALL_LEADERBOARDS;

        if (gameHelper.isSignedIn()) {
            try {
                startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), SHOW_ACHIEVEMENTS);
                eventRequestingLogin = -1;
            } catch (Exception e) {
                gameHelper.reconnectClient();
            }
        } else if (!gameHelper.isConnecting()) {
            loginGPGS(onLogin);
        }

    }

    @Override
    public void getAchievementsGPGS() {
        // Same flow as the leaderboards: marker first, cleared only after the achievements screen
        // has been launched.
        eventRequestingLogin = SHOW_ACHIEVEMENTS;

        if (gameHelper.isSignedIn()) {
            try {
                startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), SHOW_ALL_LEADERBOARDS);
                eventRequestingLogin = -1;
            } catch (Exception e) {
                gameHelper.reconnectClient();
            }
        } else if (!gameHelper.isConnecting()) {
            loginGPGS(null);
        }


    }

    @Override
    public void onSignInFailed() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Saving false keeps GameHelper from connecting on its own at the next start.
        editor.putBoolean("signed_in", false);
        editor.apply();

        eventRequestingLogin = -1;
    }

    @Override
    public void onSignInSucceeded() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("signed_in", true);
        editor.apply();

        Preferences pref = getPreferences(bwConfig.shortName + "_gameServices");
        pref.flush();

        // Was this call initiated for a specific reason?
        if (eventRequestingLogin == SHOW_ACHIEVEMENTS) {
            getAchievementsGPGS();
        }

        // Was this call initiated for a specific reason?
        if (eventRequestingLogin == SHOW_ALL_LEADERBOARDS) {
            getLeaderboardGPGS(null);
        }


        // Cleared last so a replay that threw does not leave a request pending.
        eventRequestingLogin = -1;

    }

    @Override
    public void askToRate() {

        // Store event, run once
        MainGame.progress.storeEvent("askForRate");
        MainGame.progress.flushCurrent();

        bwDialog.DialogConfig modalDialog = new bwDialog.DialogConfig();

        modalDialog.title = "Enjoying this game?";
        modalDialog.message = "If you like my game, please take a minute to rate it. It really helps me out, and I need your support to keep making games!";

        modalDialog.fontSize = 1.15f;
        modalDialog.titleFontSize = 1.95f;
        modalDialog.fontFamily = GameFonts.white;
        modalDialog.btnFontSize = 1.25f;
        modalDialog.width = UI.uiWidth * 0.92f;


        DialogBtnCfg btnConfirm = new DialogBtnCfg("Rate now!", Message.YES, Input.Keys.ENTER, Input.Keys.Y);
        DialogBtnCfg btnCancel = new DialogBtnCfg("No thanks", Message.NO, Input.Keys.ESCAPE, Input.Keys.N, Input.Keys.BACK);

        // Cancel is listed before confirm; Enter or Y confirms, and Escape, N or Back cancels.
        modalDialog.buttonConfig = new DialogBtnCfg[]{btnCancel, btnConfirm};

        bwDialog help = new bwDialog(modalDialog) {
            @Override
            public void setupLayout(DialogConfig conf) {

                Image rate = new Image(SkinManager.defaultSkin.getDrawable("rateus"));
                // The rating image is added to the content table before the standard layout, so it
                // sits above the title and message.
                getContentTable().add(rate).growX().height(170).padTop(30).row();
                rate.setScaling(Scaling.fit);

                super.setupLayout(conf);

                // After the standard layout has added its cells, bottom padding is removed from
                // every content cell.
                for (Cell<?> cell : getContentTable().getCells()) {
                    cell.padBottom(0);
                }
            }

            @Override
            protected void result(Object object) {

                // Disable pause
                MainGame.adPause = false;

                if (object == Message.YES) {
                    // Opens the app's store page through the market URI scheme.
                    Gdx.net.openURI("market://details?id=com.evnelin.split");
                } else if (object == Message.CANCEL) {

                }
            }


            @Override
            public void hide() {
                // Clearing the pause here too means a dialog closed without a button answer does
                // not leave the game paused.
                MainGame.adPause = false;
                hide(BWActions.zoomSwingHide(0f));
            }

            @Override
            public Dialog show(Stage stage, Action action) {
                // Size and origin are fixed before the reveal action starts, so the zoom animation
                // scales the dialog around its center.
                setHeight(getPrefHeight());
                setWidth(getPrefWidth());

                setOrigin(Align.center);

                return super.show(stage, action);
            }
        };

        help.show(uiSystem.globalStage, BWActions.zoomSwingReveal(0f));

    }

}
