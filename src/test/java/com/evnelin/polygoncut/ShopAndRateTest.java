/*
 * Drives the shop dialog, the rate button and the launch-time rate prompt through a headless game,
 * recording what reaches the platform hooks. startGame swaps the pay handler, ad handler and game
 * services in HeadlessGame.config for subclasses that log purchase requests, offerwall callbacks,
 * credit checks and rate requests into the fields. It then runs one second so the first scene
 * exists. Each test presses buttons and asserts on those logs. One test replaces Gdx.net with a
 * proxy, so restoreNet puts the saved instance back after every test.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.TimeUtils;
import com.evnelin.library.Ads.OfferwallResult;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.PlatformSpecifics.DummyAdHandler;
import com.evnelin.library.PlatformSpecifics.DummyGameServices;
import com.evnelin.library.PlatformSpecifics.DummyPayHandler;
import com.evnelin.library.Save.SaveFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The shop, rate button and rate prompt, on the desktop start.
 */
public class ShopAndRateTest {
    /**
     * Product ids passed to requestPurchase, in press order; the test compares the whole list, so
     * order matters.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Offerwall callbacks are kept so the test can call onResult and onClosed itself, playing the
     * part of the wall.
     */
    private final List<OfferwallResult> offerwalls = new ArrayList<>();
    private int rateRequests;
    /**
     * Counts calls to checkOfferwallCredits; that override never calls super, so only the count is
     * kept.
     */
    private int creditChecks;
    private Net net;

    @Before
    public void startGame() {
        HeadlessGame.start();
        // Saved before any test can replace Gdx.net, and put back in restoreNet.
        net = Gdx.net;
        // The purchase and offerwall overrides call super after logging, so the dummy behaviour
        // still runs.
        HeadlessGame.config.payHandler = new DummyPayHandler() {
            @Override
            public void requestPurchase(String productId) {
                asked.add(productId);
                super.requestPurchase(productId);
            }
        };
        HeadlessGame.config.adHandler = new DummyAdHandler() {
            @Override
            public void showOfferwall(OfferwallResult result) {
                offerwalls.add(result);
                super.showOfferwall(result);
            }

            @Override
            public void checkOfferwallCredits() {
                creditChecks++;
            }
        };
        HeadlessGame.config.gameServices = new DummyGameServices() {
            @Override
            public void askToRate() {
                rateRequests++;
            }
        };
        // Lets the first scene build, since each test reads MainGame.currentScene.stage straight
        // away.
        HeadlessGame.seconds(1);
    }

    @After
    public void restoreNet() {
        // Undoes the proxy set in the rate test, so later tests see the real net.
        Gdx.net = net;
    }

    @Test
    public void shopSendsPacksAndNoAdsToThePayHandlerAndEarnToTheOfferwall() {
        Stage stage = MainGame.currentScene.stage;
        Play.press(GameUi.button(stage, "Shop"));
        HeadlessGame.seconds(1);
        // Exactly one ShopDialog must exist, which would catch a duplicate opened by the press.
        assertEquals(1, Play.all(stage.getRoot(), ShopDialog.class, d -> true).size);

        // Buttons are matched by their exact text, including the trailing space and the line
        // break.
        for (String row : new String[]{"200 ", "Remove\nall ads!", "1000", "5000"}) {
            Play.press(GameUi.button(stage, row));
        }
        // Ads are on, so the 1000 and 5000 packs come with ad removal.
        assertEquals(List.of(GameServiceItems.P_200D, GameServiceItems.P_NO_ADS, GameServiceItems.P_1KDA,
                GameServiceItems.P_5KDA), asked);
        HeadlessGame.seconds(1);
        // Diamonds stay at 100 because the dummy handler takes requests but never completes one.
        assertEquals("no purchase completes on desktop", 100, DiamondWindow.getDiamondCount());
        assertTrue(MainGame.config.adHandler.getAdsEnabled());

        // What the store runs once a purchase does complete.
        MainGame.config.payHandler.actions.get(GameServiceItems.P_1KDA).act(0);
        assertEquals(1100, DiamondWindow.getDiamondCount());
        assertFalse(MainGame.config.adHandler.getAdsEnabled());
        HeadlessGame.seconds(1);
        // The shop reopens without the ad-removal rows.
        assertEquals(4, Play.all(stage.getRoot(), ShopButton.class, b -> true).size);

        Play.press(GameUi.button(stage, "Earn free diamonds!"));
        assertEquals(1, offerwalls.size());
        // A zero-credit result adds nothing; the 30-credit result adds 30 (1100 -> 1130) and opens
        // exactly one DiamondsEarnedDialog.
        offerwalls.get(0).onResult(0, 0, false);
        assertEquals(1100, DiamondWindow.getDiamondCount());
        offerwalls.get(0).onResult(30, 30, false);
        assertEquals(1130, DiamondWindow.getDiamondCount());
        assertEquals(1, Play.all(stage.getRoot(), DiamondsEarnedDialog.class, d -> true).size);
        offerwalls.get(0).onClosed();
        // Ten and a half seconds after closing covers ticks at 1 through 10 seconds, and the half
        // second keeps the count clear of a tick boundary.
        HeadlessGame.seconds(10.5f);
        assertEquals("credits are checked each second after the wall closes", 10, creditChecks);
    }

    @Test
    public void rateButtonOpensTheStorePageAndOnDesktopDebugTheShapeEditor() {
        List<String> opened = new ArrayList<>();
        // Records every openURI argument and reports success; all other Net methods return null.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class[]{Net.class}, (p, m, args) -> {
            if (m.getName().equals("openURI")) {
                opened.add((String) args[0]);
                return true;
            }
            return null;
        });
        Play.press(GameUi.button(MainGame.currentScene.stage, "Rate game"));
        assertEquals(List.of("market://details?id=com.evnelin.split"), opened);
        // The same press also switches the scene to ShapePreview.
        assertTrue(MainGame.currentScene instanceof ShapePreview);
    }

    @Test
    public void ratePromptComesAfterTenRunsAndSevenDays() {
        SaveFile save = MainGame.progress.getSaveFile();
        // The first run starts both counters.
        assertEquals(1, save.getInteger("runs", 0));
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        assertTrue(TimeUtils.millis() - save.getLong("firstRunTime", 0) < day);

        // With runs at 8 this start counts as run nine; eight days have passed, but fewer than ten
        // runs means no prompt.
        save.put("firstRunTime", TimeUtils.millis() - 8 * day);
        save.put("runs", 8);
        MainGame.game.setFirstScreen();
        assertEquals("ninth run", 0, rateRequests);

        // Runs is now 9, so this start is the tenth, but six days is under the seven needed.
        save.put("firstRunTime", TimeUtils.millis() - 6 * day);
        MainGame.game.setFirstScreen();
        assertEquals("tenth run, but only six days", 0, rateRequests);

        // Runs is reset to 9 and the date to eight days back, so this tenth start meets both
        // conditions and asks once.
        save.put("firstRunTime", TimeUtils.millis() - 8 * day);
        save.put("runs", 9);
        MainGame.game.setFirstScreen();
        assertEquals(1, rateRequests);
        // Reads the save back from disk, so the count of 10 was flushed and not only held in
        // memory.
        assertEquals(10, GameUi.fromDisk("_save").getInteger("runs"));
        assertTrue(MainGame.currentScene instanceof CutMenu);

        // Once askForRate is stored, the prompt stays silent even with both conditions still met.
        MainGame.progress.storeEvent("askForRate");
        MainGame.game.setFirstScreen();
        assertEquals("asked once only", 1, rateRequests);
    }
}
