package com.evnelin.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.evnelin.library.Ads.AdHandler;
import com.evnelin.library.Ads.OfferwallResult;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.PlatformSpecifics.LaunchConfig;
import com.evnelin.library.Save.Progress;
import com.evnelin.library.Save.SaveFile;
import com.evnelin.library.Services.Android.AndroidPayHandler;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.UI.uiSystem;
import com.evnelin.polygoncut.GameServiceItems;
import com.evnelin.polygoncut.common.ThisGame;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.play.billing.PlayStore;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * The Android start under Robolectric: Launcher.onCreate runs whole (the GPU is stood in for by
 * ShadowAndroidGraphics), then its jobs run through the real Launcher. The GL thread never starts,
 * so the game's own create() does not run: each test gives MainGame a Progress, and the global
 * stage and skin the rate dialog needs are built here without GL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LauncherTest {

    /**
     * One hour in milliseconds: 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void startLauncher() {
        // calls is static, so it is cleared before the new activity starts, or earlier tests'
        // calls would leak in.
        IronSource.calls.clear();
        // setup() takes the activity through create, start and resume, so onCreate's wiring is
        // done before any test body runs.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        // A fresh Progress for each test, and adPause reset because the rate tests set it.
        MainGame.progress = new Progress();
        MainGame.adPause = false;
        uiSystem.globalStage = glFreeStage();
        SkinManager.defaultSkin = glFreeSkin();
    }

    @Test
    public void onCreateWiresConfigServicesAdsAndPurchases() {
        LaunchConfig config = launcher.bwConfig;
        assertSame(config, MainGame.config);
        assertTrue(Gdx.app.getApplicationListener() instanceof ThisGame);
        assertSame(launcher, config.gameServices);
        assertSame(launcher.adHandler, config.adHandler);
        assertTrue(launcher.adHandler.getAdsEnabled());
        assertTrue(config.payHandler instanceof AndroidPayHandler);
        // The restore at the end of onCreate set the ads up: IronSource started with the app key.
        assertTrue(IronSource.calls.contains("init YOUR_IRONSOURCE_APP_KEY"));
        // Consent is stored as the string "false" in the unityads-metadata preferences.
        assertEquals("false", launcher.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).getString("gdpr.consent", null));
        // Not signed in last time, so no sign-in was tried on start.
        assertFalse(prefs(launcher).contains("signed_in"));
    }

    @Test
    public void signedInLastTimeSignsInOnNextStart() {
        // signIn saves the flag that the second Launcher reads during its own create.
        signIn();
        assertTrue(prefs(launcher).getBoolean("signed_in", false));

        // This device has no account, so the start-up sign-in fails and clears the flag.
        Launcher next = Robolectric.buildActivity(Launcher.class).setup().get();
        // The default of true makes this prove the key was written as false, not merely left
        // absent.
        assertFalse(prefs(next).getBoolean("signed_in", true));
    }

    @Test
    public void highscoresSignInSuccessReopensLeaderboards() {
        // With an account, the sign-in triggered by the leaderboard request succeeds, and the
        // pending request resumes and opens the leaderboards screen.
        launcher.gameHelper.accountForTests = "player";
        launcher.getLeaderboardGPGS(null);

        assertTrue(prefs(launcher).getBoolean("signed_in", false));
        ShadowActivity.IntentForResult opened = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", opened.intent.getAction());
        // -1 means no event is waiting on a login any more.
        assertEquals(-1, launcher.eventRequestingLogin);
    }

    @Test
    public void highscoresSignInFailureDropsRequest() {
        // With no account, the sign-in fails: the flag is false, the request is dropped and
        // nothing opens.
        launcher.getLeaderboardGPGS(null);

        assertFalse(prefs(launcher).getBoolean("signed_in", true));
        assertEquals(-1, launcher.eventRequestingLogin);
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
    }

    @Test
    public void signOutResultDisconnects() {
        signIn();
        // A RESULT_SIGN_OUT result from the leaderboards screen signs the player out.
        launcher.onActivityResult(Launcher.SHOW_ALL_LEADERBOARDS, GamesActivityResultCodes.RESULT_SIGN_OUT, null);
        assertFalse(launcher.getSignedInGPGS());
    }

    @Test
    public void scoresAndAchievementsGoOnlyWhenSignedIn() {
        List<String> sent = launcher.gameHelper.getApiClient().sent;
        // Before sign-in nothing reaches the client. After it, the score with a null id is dropped
        // and the rest are sent in call order.
        launcher.submitScoreGPGS(GameServiceItems.SURVIVAL_LEADERBOARD, 12);
        launcher.unlockAchievementGPGS("first");
        assertTrue(sent.isEmpty());

        signIn();
        launcher.submitScoreGPGS(GameServiceItems.SURVIVAL_LEADERBOARD, 42);
        launcher.submitScoreGPGS(null, 7);
        launcher.unlockAchievementGPGS("first");
        launcher.incrementAchievementGPGS("many", 3);
        assertEquals(Arrays.asList("submitScore YOUR_SURVIVAL_LEADERBOARD_ID 42", "unlock first", "increment many 3"), sent);
    }

    @Test
    public void interstitialAskedForOnlyPast40SecondsWithAdsEnabled() {
        AdHandler ads = launcher.adHandler;
        IronSource.calls.clear();
        // A clock of 40 is not past the threshold, and 41 with ads disabled also loads nothing;
        // only 41 with ads enabled asks for an interstitial.
        ads.setAdclock(40);
        ads.triggerAd(null);
        ads.setAdclock(41);
        ads.setAdsEnabled(false);
        ads.triggerAd(null);
        assertFalse(IronSource.calls.contains("loadInterstitial"));

        ads.setAdsEnabled(true);
        ads.triggerAd(null);
        // None is loaded here, so the helper asks for one and the clock runs on.
        assertTrue(IronSource.calls.contains("loadInterstitial"));
        // No ad was shown, so the clock is not reset.
        assertEquals(41f, ads.getAdclock(), 0f);
    }

    @Test
    public void homeAdsAskForRateAfterASecondRunAndADay() {
        SaveFile save = MainGame.progress.getSaveFile();
        save.put("runs", 2);
        // Two runs and 23 hours is short of a day, so no prompt yet; at 25 hours with the clock at
        // 30, the prompt fires, pauses ads, resets the clock and shows the dialog.
        save.put("firstRunTime", TimeUtils.millis() - 23 * HOUR);
        // flush stores the values before triggerAd reads them.
        save.flush();
        launcher.adHandler.triggerAd(new int[]{5, 1});
        assertFalse(MainGame.progress.hasEventHappened("askForRate"));

        save.put("firstRunTime", TimeUtils.millis() - 25 * HOUR);
        save.flush();
        launcher.adHandler.setAdclock(30);
        launcher.adHandler.triggerAd(new int[]{5, 1});
        assertTrue(MainGame.progress.hasEventHappened("askForRate"));
        assertTrue(MainGame.adPause);
        assertEquals(0f, launcher.adHandler.getAdclock(), 0f);
        assertNotNull(rateDialog());
    }

    @Test
    public void lifecycleAndBackPressReachTheSdk() {
        IronSource.calls.clear();
        // The SDK must see onPause before onResume, in lifecycle order.
        controller.pause().resume();
        int paused = IronSource.calls.indexOf("onPause");
        assertTrue(paused >= 0 && paused < IronSource.calls.indexOf("onResume"));

        // The ads SDK leaves the back press to the activity, which closes.
        launcher.onBackPressed();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void offerwallFailureReachesOnFailureToShow() {
        final boolean[] failed = {false};
        // showOfferwall reports the failure back before it returns, so the flag can be checked
        // right after.
        launcher.adHandler.showOfferwall(new OfferwallResult() {
            @Override
            public boolean onResult(int credits, int totalCredits, boolean totalCreditsFlag) {
                return true;
            }

            @Override
            public void onFailureToShow() {
                failed[0] = true;
            }
        });
        assertTrue(failed[0]);
    }

    @Test
    public void completedNoAdsPurchaseTurnsAdsOffAndRunsItsAction() {
        // The delay action serves only as a token to find on the stage; it must appear there only
        // once the purchase is paid.
        Action bought = Actions.delay(1);
        launcher.bwConfig.payHandler.actions.put(GameServiceItems.P_NO_ADS, bought);
        launcher.bwConfig.payHandler.requestPurchase(GameServiceItems.P_NO_ADS);
        // Nobody pays here: the request ends unpaid.
        assertTrue(launcher.adHandler.getAdsEnabled());
        assertFalse(uiSystem.globalStage.getRoot().getActions().contains(bought, true));

        // Completing the pending purchase turns ads off and adds the registered action to the
        // global stage root.
        PlayStore.completePurchaseForTests(GameServiceItems.P_NO_ADS);
        assertFalse(launcher.adHandler.getAdsEnabled());
        assertTrue(uiSystem.globalStage.getRoot().getActions().contains(bought, true));
    }

    @Test
    public void restoreOfOwnedNoAdsTurnsAdsOffAndSetsAdsUp() {
        // Buys the no-ads product first, then turns ads back on so initialize has something to
        // restore.
        AndroidPayHandler pay = (AndroidPayHandler) launcher.bwConfig.payHandler;
        pay.requestPurchase(GameServiceItems.P_NO_ADS);
        PlayStore.completePurchaseForTests(GameServiceItems.P_NO_ADS);
        launcher.adHandler.setAdsEnabled(true);
        IronSource.calls.clear();

        // initialize re-reads the owned products: ads go off again and the ads SDK is initialised
        // again.
        pay.initialize();
        assertFalse(launcher.adHandler.getAdsEnabled());
        assertTrue(IronSource.calls.contains("init YOUR_IRONSOURCE_APP_KEY"));
    }

    @Test
    public void rateDialogStoresEventAndRateNowOpensStorePage() {
        // Set first, so the test can see Rate now clear it.
        MainGame.adPause = true;
        launcher.askToRate();
        assertTrue(MainGame.progress.hasEventHappened("askForRate"));

        // toggle fires the button's change listener like a tap, and the next started activity
        // carries the store page.
        button(rateDialog(), "Rate now!").toggle();
        assertEquals("market://details?id=com.evnelin.split", shadowOf(launcher).getNextStartedActivity().getDataString());
        assertFalse(MainGame.adPause);
    }

    private void signIn() {
        launcher.gameHelper.accountForTests = "player";
        // With an account set, the login succeeds, and the assert stops a caller from going on
        // signed out.
        launcher.loginGPGS(null);
        assertTrue(launcher.getSignedInGPGS());
    }

    private static SharedPreferences prefs(Launcher activity) {
        return activity.getPreferences(Context.MODE_PRIVATE);
    }

    private static Dialog rateDialog() {
        // Searches the global stage's top-level actors for a dialog holding a Rate now button;
        // null if there is none.
        for (Actor actor : uiSystem.globalStage.getActors()) {
            if (actor instanceof Dialog && button((Dialog) actor, "Rate now!") != null) {
                return (Dialog) actor;
            }
        }
        return null;
    }

    private static TextButton button(Dialog dialog, String text) {
        // Only the dialog's button table is searched, matching the exact button text.
        for (Actor actor : dialog.getButtonTable().getChildren()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
                return (TextButton) actor;
            }
        }
        return null;
    }

    /**
     * A stage that never calls GL: its viewport skips glViewport and its batch draws nothing.
     */
    private static Stage glFreeStage() {
        // Every Batch method returns null through the proxy, so drawing does nothing.
        Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[]{Batch.class}, (proxy, method, args) -> null);
        return new Stage(new ScreenViewport() {
            @Override
            public void update(int screenWidth, int screenHeight, boolean centerCamera) {
            }
        }, batch);
    }

    /**
     * The styles and drawable the rate dialog looks up, with a glyph-less font on a texture-less
     * page, so no GL is needed to lay them out.
     */
    private static Skin glFreeSkin() {
        // Empty font data on one empty region; the true flag rounds glyph positions to integers.
        BitmapFont font = new BitmapFont(new BitmapFont.BitmapFontData(), new Array<>(new TextureRegion[]{new TextureRegion()}), true);
        Skin skin = new Skin();
        // Skin keys resources by type and name, so the three "default" entries do not collide.
        skin.add("default", new Window.WindowStyle(font, font.getColor(), null));
        skin.add("default", new Label.LabelStyle(font, font.getColor()));
        skin.add("default", new TextButton.TextButtonStyle(null, null, null, font));
        // Registered under the Drawable type, so a lookup of "rateus" as a Drawable finds it.
        skin.add("rateus", new BaseDrawable(), Drawable.class);
        return skin;
    }
}
