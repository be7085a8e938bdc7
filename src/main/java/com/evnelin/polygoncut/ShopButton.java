/*
 * Builds the three kinds of store button: a diamond pack that may also remove ads, a plain
 * ad-removal purchase, and an offerwall entry that earns diamonds. Each button lays out its
 * content in its own table cells, then attaches a change listener. The purchase buttons register a
 * callback in the pay handler's action map under a product ID and then request that product. The
 * static diamond table is shared across instances: each diamond-pack button replaces it, and both
 * the next diamond-pack button and the ad-removal button that ShopDialog builds read its height,
 * so construction order sets icon sizes.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.evnelin.library.Ads.OfferwallResult;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Assets.Sounds;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Common.UI;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;
import com.evnelin.polygoncut.common.GameSounds;

public class ShopButton extends Button {

    /**
     * Holds the diamond table from the most recently built diamond-pack button; ShopDialog reads
     * its height to size the ad-removal icon.
     */
    public static Table dTable;

    /**
     * Diamond-pack button: shows the diamond count with an icon, optionally a plus sign and no-ads
     * icon, then the price split into dollars and superscript cents.
     */
    public ShopButton(final ShopDialog dialog, final float cost, Actor icon, final int diamonds, int bonus, boolean ads) {
        super(Drawables.SHOPBTN);

        // The pack includes ad removal only when the caller asks for it and ads are still enabled,
        // so once ads are off the same call builds a plain diamond pack.
        final boolean removeAds = ads && MainGame.config.adHandler.getAdsEnabled();

        float compressScale = 1;
        defaults().pad(5f);

        // Stays -1 unless the previous button's table had more than one row, in which case its
        // height is reused so icons match across buttons.
        float dTableHeight = -1;
        if (dTable != null && dTable.getRows() > 1)
            dTableHeight = dTable.getHeight();

        dTable = new Table();
        Group dGroup = new Group();

        String s;
        // Counts under 1000 get a trailing space, which widens the label's preferred width and so
        // pushes the diamond icon placed below slightly further right.
        if (diamonds < 1000)
            s = " ";
        else
            s = "";

        String dString = diamonds + s;
        final Label dLabel = new Label(dString, SkinManager.defaultSkin);
        Fonts.scaleLabel(dLabel, GameFonts.white, 1.9f * compressScale);
        Image dImg = new Image(Drawables.diamondSmall);
        float dSize = dLabel.getPrefHeight() * 1.4f;
        dImg.setSize(dSize, dSize);
        // The icon overlaps the end of the text by 40% of its size and sits 10% of its size below
        // the baseline; dSize is 1.4 times the label height.
        dImg.setPosition(dLabel.getPrefWidth() - dSize * 0.4f, -dSize * 0.1f);

        // A plain Group does not size itself from its children, so its bounds are set by hand to
        // cover the label plus 30% of the icon.
        dGroup.setSize(dLabel.getPrefWidth() + dSize * 0.3f, dLabel.getPrefHeight() * 1.1f);
        dGroup.addActor(dImg);
        dGroup.addActor(dLabel);
        dLabel.pack();

        dTable.add(dGroup).center().padTop(10).padBottom(10).row();

        // With the ad-removal icon following, the diamond table is pushed right so the group
        // centers on the plus sign.
        Cell cell = add(dTable).padLeft(20).expandX();
        if (removeAds)
            cell.right();

        dTable.pack();

        // The no-ads icon is a square as tall as the reused height, or as this button's own
        // diamond table when none was reused.
        if (removeAds) {
            float size;

            if (dTableHeight < 0)
                size = dTable.getHeight();
            else
                size = dTableHeight;

            Label plusLabel = new Label("+", SkinManager.defaultSkin);
            Fonts.scaleLabel(plusLabel, GameFonts.white, 2.3f);
            add(plusLabel).padLeft(25).padBottom(20);

            Image noAds = new Image(Drawables.noAds);
            add(noAds).size(size * 1f * compressScale).expandX().left();
        } else {
            // Without ad removal, an empty cell sized 0.9 of the diamond table height keeps the
            // price column where it would be.
            if (dTableHeight < 0)
                dTableHeight = dTable.getHeight();

            add().size(dTableHeight * 0.9f * compressScale).padLeft(35).growX();
        }

        // A cost of 4.99 gives dollars 4 and cents Math.round(0.99 * 100) = 99; rounding absorbs
        // float error such as 98.99999.
        int dollars = (int) Math.floor(cost);
        int cents = Math.round((cost - dollars) * 100);

        boolean big = dollars >= 10;
        float scale = 0.9f;
        if (big)
            scale = 0.9f;

        scale *= compressScale;

        Label pLabel = new Label("$" + Integer.toString(dollars), SkinManager.defaultSkin);
        pLabel.setAlignment(Align.right);
        Fonts.scaleLabel(pLabel, GameFonts.white, 2.3f * scale);

        add(pLabel).right().padLeft(70).padRight(0).padBottom(10);

        Label cLabel = new Label(Integer.toString(cents), SkinManager.defaultSkin);
        cLabel.setAlignment(Align.topLeft);
        Fonts.scaleLabel(cLabel, GameFonts.white, 1.2f * scale);
        // The cents cell is as tall as the dollar label and top-left aligned, so cents render
        // raised; a single dollar narrows the gap to -1.
        add(cLabel).height(pLabel.getPrefHeight()).padRight(big ? 2 : 15).padLeft(dollars == 1 ? -1 : 2).padTop(10).padBottom(10);

        add().width(5);
        // pack() sizes the button to its preferred layout once all cells are added.
        pack();

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String offer = "";

                // Maps the count and the ad-removal flag to a product ID; 200 maps to the same ID
                // either way.
                if(diamonds == 200)
                    offer = GameServiceItems.P_200D;
                else if(diamonds == 1000 && !removeAds)
                    offer = GameServiceItems.P_1KD;
                else if(diamonds == 1000 && removeAds)
                    offer = GameServiceItems.P_1KDA;
                else if(diamonds == 5000 && !removeAds)
                    offer = GameServiceItems.P_5KD;
                else if(diamonds == 5000 && removeAds)
                    offer = GameServiceItems.P_5KDA;
                else if(diamonds == 30000 && !removeAds)
                    offer = GameServiceItems.P_30KD;
                else if(diamonds == 30000 && removeAds)
                    offer = GameServiceItems.P_30KDA;

                // The grant callback is stored under the product ID before the purchase is
                // requested.
                MainGame.config.payHandler.actions.put(offer, new Action() {
                    @Override
                    public boolean act(float delta) {
                        MainGame.sounds.playSound(GameSounds.cash);

                        DiamondWindow.getInstance().addDiamondsDirect(diamonds, false);

                        // After disabling ads, a fresh ShopDialog replaces this one; its layout
                        // reads the ad flag, so the ad-removal row is gone and the title shows.
                        if(removeAds) {
                            MainGame.config.adHandler.setAdsEnabled(false);
                            dialog.flipTo(new ShopDialog());
                        }

                        return true;
                    }
                });

                MainGame.sounds.playSound(Sounds.defaultButtonSound);
                MainGame.config.payHandler.requestPurchase(offer);
            }
        });
    }

    /**
     * Ad-removal-only button; the caller passes the icon size, which ShopDialog takes from the
     * diamond table's height.
     */
    public ShopButton(final ShopDialog dialog, float iconSize, final float cost) { //no-ad btn
        super(Drawables.SHOPBTN);

        float compressScale = 1;
        defaults().pad(5f);

        Image noAds = new Image(Drawables.noAds);
        noAds.setScaling(Scaling.fit);
        add(noAds).size(iconSize * compressScale).expandX().right();

        Label textLabel = new Label("Remove\nall ads!", SkinManager.defaultSkin);
        Fonts.scaleLabel(textLabel, GameFonts.white, 1.4f * compressScale);
        textLabel.setAlignment(Align.center);
        add(textLabel).padLeft(20).padBottom(10).expandX().left();

        int dollars = (int) Math.floor(cost);
        int cents = Math.round((cost - dollars) * 100);

        boolean big = dollars >= 10;
        float scale = 0.9f;
        if (big)
            scale = 0.9f;

        scale *= compressScale;

        Label pLabel = new Label("$" + Integer.toString(dollars), SkinManager.defaultSkin);
        pLabel.setAlignment(Align.right);
        Fonts.scaleLabel(pLabel, GameFonts.white, 2.3f * scale);

        add(pLabel).right().padLeft(70).padRight(0).padBottom(10);

        Label cLabel = new Label(Integer.toString(cents), SkinManager.defaultSkin);
        cLabel.setAlignment(Align.topLeft);
        Fonts.scaleLabel(cLabel, GameFonts.white, 1.2f * scale);
        add(cLabel).height(pLabel.getPrefHeight()).padRight(big ? 2 : 15).padLeft(dollars == 1 ? -1 : 2).padTop(10).padBottom(10);

        add().width(5);
        pack();

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                MainGame.config.payHandler.actions.put(GameServiceItems.P_NO_ADS, new Action() {
                    @Override
                    public boolean act(float delta) {

                        MainGame.sounds.playSound(GameSounds.cash);
                        // Same grant path as the ad-removal bundle, minus the diamonds.
                        MainGame.config.adHandler.setAdsEnabled(false);

                        dialog.flipTo(new ShopDialog());
                        return true;
                    }
                });

                MainGame.sounds.playSound(Sounds.defaultButtonSound);
                MainGame.config.payHandler.requestPurchase(GameServiceItems.P_NO_ADS);
            }
        });
    }

    /**
     * Offerwall button: no price, a diamond icon at 80% of the given height and centered text;
     * earned credits arrive through the callbacks below.
     */
    public ShopButton(float height) {
        super(Drawables.SHOPADBTN);

        float compressScale;
        defaults().pad(5f);

        Image img = new Image(Drawables.diamondSmall);
        img.setScaling(Scaling.fit);
        add(img).size(height * 0.8f).padLeft(20);

        Table textTable = new Table();

        // shrink the text on short screens
        compressScale = Math.min(1f, UI.uiHeight / 11f / 120f);

        Label textLabel = new Label("Earn free diamonds!", SkinManager.defaultSkin);
        textLabel.setAlignment(Align.center, Align.center);

        // compressScale is min(1, uiHeight / 1320): a 1100-unit-tall UI gives 100 / 120, about
        // 0.83, so the text scale drops from 1.75 to about 1.46.
        Fonts.scaleLabel(textLabel, GameFonts.white, 1.75f * compressScale);

        textLabel.pack();
        textTable.add(textLabel).grow().center();

        // The text table is sized to the label so the cell width below can be fixed to it.
        textTable.setSize(textLabel.getPrefWidth(), textLabel.getPrefHeight());

        add(textTable).height(height).grow().align(Align.center).width(textTable.getWidth()).padRight(20);

        this.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                MainGame.sounds.playSound(Sounds.defaultButtonSound);

                MainGame.config.adHandler.showOfferwall(new OfferwallResult() {
                    @Override
                    public void onOfferwallMadeAvailable() {

                    }

                    @Override
                    public boolean onResult(int credits, int totalCredits, boolean totalCreditsFlag) {
                        // Only a positive credit count is added and announced; the callback
                        // returns true in every case.
                        if(credits > 0) {
                            MainGame.sounds.playSound(GameSounds.cash);

                            DiamondWindow.getInstance().addDiamondsDirect(credits, false);
                            new DiamondsEarnedDialog(false, credits).show(getStage());
                        }
                        return true;
                    }

                    @Override
                    public void onClosed() {
                        // After the wall closes, credits are checked ten times, a second apart,
                        // so late-arriving credits still reach onResult.
                        getStage().addAction(Actions.repeat(10, Actions.delay(1, new Action() {
                            @Override
                            public boolean act(float delta) {
                                // Each of the ten delayed runs asks the ad handler for credits,
                                // which come back through onResult above.
                                MainGame.config.adHandler.checkOfferwallCredits();
                                return true;
                            }
                        })));
                    }

                    @Override
                    public void onOpened() {

                    }

                    @Override
                    public void onFailureToShow() {
                        // Failures only show a message dialog on this button's stage; no diamonds
                        // change.
                        new OfferwallDialog("An error occured! Try again later!").show(getStage());
                    }

                    @Override
                    public void onFailureToAddCredits() {
                        new OfferwallDialog("An unknown error occured!").show(getStage());
                    }
                });
            }
        });
    }
}
