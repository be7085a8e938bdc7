/*
 * Confirmation dialog for spending diamonds to unlock an Unlockable that is shown on a CutButton.
 * A static config builder runs inside the super call. It compares the cost with the diamond count
 * and picks either an OK-only message or a no/yes question. It also passes the theme through
 * dataObjects so that setupLayout can read it. A YES result deducts the cost, unlocks the theme
 * and flips the button, calling the subclass's unlockButton at the midpoint of the flip; any other
 * result calls restoreFocus.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Common.UI;
import com.evnelin.library.Messages.Message;
import com.evnelin.library.UI.DialogBtnCfg;
import com.evnelin.library.UI.Extensions.bwDialog;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;

public abstract class BuyThemeDialog extends bwDialog{

    public Unlockable theme;
    public CutButton btn;

    public float newIconSize;

    public BuyThemeDialog(Unlockable theme, CutButton btn) {
        super(makeConfig(theme));
        this.theme = theme;
        this.btn = btn;

        setBackground(Drawables.white);
    }

    /**
     * This is static because it is evaluated in the super(...) call, before theme and btn are
     * assigned. Example: a cost of 50 with 40 diamonds takes the first branch, while 50 diamonds
     * takes the second, because the test is strictly greater.
     */
    private static DialogConfig makeConfig(Unlockable theme){
        DialogConfig cfg = new DialogConfig();

        cfg.width = UI.uiWidth;
        cfg.fontSize = 1.8f;
        cfg.btnFontSize = 1.8f;
        cfg.btnFontFamily = GameFonts.white;
        cfg.fontFamily = GameFonts.white;
        cfg.dataObjects = new Array<Object>();
        cfg.dataObjects.add(theme);

        if(theme.getCost() > DiamondWindow.getDiamondCount()) {
            cfg.buttonConfig = DialogBtnCfg.OK_SETUP;
            cfg.message = "You cannot afford this!";
        } else {
            cfg.buttonConfig = DialogBtnCfg.NO_YES_SETUP;
            cfg.message = "Do you want to unlock this?";
        }

        return cfg;
    }

    @Override
    public void setupLayout(DialogConfig config) {
        super.setupLayout(config);

        // The theme is read from dataObjects, filled in by makeConfig, so layout does not depend
        // on the theme field having been assigned yet.
        Unlockable theme = (Unlockable) config.dataObjects.get(0);

        Table table = new Table();

        Label label = new Label(Integer.toString(theme.getCost()), SkinManager.defaultSkin);
        Fonts.scaleLabel(label, GameFonts.white, 3f);

        table.add(label);

        Image diamondImage = new Image(Drawables.diamondSmall);
        // The diamond icon is a square as tall as the scaled cost label, so it matches the text.
        table.add(diamondImage).size(label.getPrefHeight());

        getContentTable().add(table);

        for(Cell cell : getButtonTable().getCells()){
            cell.space(30f);
        }
    }


    @Override
    public void result(Object object) {
        if(object == Message.YES) {
            completePurchase();
        } else {
            restoreFocus();
        }
    }

    public void completePurchase(){
        // Diamonds are deducted before unlocking. Affordability was only checked when the dialog
        // was built.
        DiamondWindow.getInstance().addDiamondsDirect(-theme.getCost(),0, false);
        theme.setLocked(false);

        // Transform and a centered origin are needed for scaleBy to visibly squeeze the button
        // around its middle.
        btn.setTransform(true);
        btn.setOrigin(Align.center);

        // X scale drops by 1 over 0.3s (from 1 to 0, edge-on), then unlockButton runs once because
        // the inline action returns true, then X scale grows back by 1.
        btn.addAction(Actions.sequence(Actions.scaleBy(-1f,0f, 0.3f, Interpolation.sineIn), new Action() {
            @Override
            public boolean act(float delta) {
                unlockButton();
                return true;
            }
        },Actions.scaleBy(1f,0f, 0.3f, Interpolation.sineOut) ));
    }


    public abstract void restoreFocus();

    public abstract void unlockButton();
}
