/*
 * Shows the store as a modal dialog whose rows are ShopButton instances stacked in one table.
 * Opening dims the screen with a semi-transparent overlay and shows the DiamondWindow; hiding
 * fades the overlay out and hides that window. flipTo hides this dialog and shows another after
 * the overlay's 0.3-second fade, which is how a purchase that disables ads rebuilds the store.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Common.UI;
import com.evnelin.library.UI.Extensions.bwDialog;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.Utils.BWActions;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;

public class ShopDialog extends bwDialog {

    public ShopDialog() {
        // getConfig is static because the config must exist before the superclass constructor
        // runs.
        super(getConfig());
        setTransform(true);
    }

    private static DialogConfig getConfig() {
        DialogConfig cfg = new DialogConfig();
        cfg.fadeInTime = 0.6f;
        // The title is set only on tall screens or once ads are off, when the ad-removal row is
        // absent.
        if(UI.uiHeight > 1200 || !MainGame.config.adHandler.getAdsEnabled())
            cfg.title = "Store";
        cfg.fontFamily = GameFonts.white;
        cfg.fontSize = 1.6f;
        cfg.btnFontSize = 1.8f;
        cfg.width = UI.uiWidth * 0.5f;
        cfg.escapeCloses = true;
        cfg.styleName = "solid";
        return cfg;
    }

    @Override
    protected void result(Object message) {
    }

    @Override
    public void setupLayout (final DialogConfig config) {
        super.setupLayout(config);
        // Row height caps at 120; an 840-unit-tall UI gives 80.
        float btnHeight = Math.min(120f, UI.uiHeight / 10.5f);

        Table shopTable = new Table();

        shopTable.defaults().padLeft(15).padRight(15).space(10);

        shopTable.add(new ShopButton(this, 0.99f, new Image(Drawables.diamond), 200, 0, false)).growX().height(btnHeight).row();

        // Built ahead of the ad-removal button so ShopButton.dTable then holds this 5000-diamond
        // button's table, whose height sizes the no-ads icon; reordering changes that icon's size.
        ShopButton btnTemplate = new ShopButton(this, 4.99f, new Image(Drawables.diamond), 5000, 50, true);

        // sized from the diamond table built by the last diamond button
        if(MainGame.config.adHandler.getAdsEnabled())
            shopTable.add(new ShopButton(this, ShopButton.dTable.getHeight() * 1,
                    1.49f)).growX().height(btnHeight).row();

        shopTable.add(new ShopButton(this, 1.99f, new Image(Drawables.diamond), 1000, 0, true)).growX().height(btnHeight).row();

        shopTable.add(btnTemplate).growX().height(btnHeight);
        shopTable.row();

        shopTable.add(new ShopButton(btnHeight)).growX().height(btnHeight).row();

        ScrollPane scroll = new ScrollPane(shopTable, SkinManager.defaultSkin);
        scroll.setScrollingDisabled(true, false);
        scroll.setFadeScrollBars(false);
        scroll.setScrollbarsOnTop(false);

        Cell contentCell = getContentTable().add(shopTable);

        getContentTable().setWidth(shopTable.getWidth());
        getButtonTable().setWidth(shopTable.getWidth());
        // With no title text, the content gets top padding instead.
        if(config.title.length() < 2)
            contentCell.padTop(config.paddingV);

        getButtonTable().padTop(-5);

        getTitleTable().setWidth(getTitleLabel().getPrefWidth());
    }

    /**
     * Set in show and used by hide, so hide expects show to have run first.
     */
    private Image fade;

    @Override
    public Dialog show(Stage stage) {
        // A 66% black tint over the whole UI; act(0) runs the reveal action once with zero delta
        // before the overlay is added.
        fade = new Image(Drawables.white.tint(new Color(0, 0, 0, 0.66f)));
        fade.addAction(BWActions.reveal(0.3f));
        fade.setBounds(0, 0, UI.uiWidth, UI.uiHeight);
        fade.act(0);
        stage.addActor(fade);

        DiamondWindow.show();

        if(config.height > 0)
            setHeight(config.height);
        else
            setHeight(getPrefHeight());

        setWidth(getPrefWidth());

        Dialog result;

        // getConfig sets a fade-in time of 0.6, so this dialog takes the zoom path, scaling about
        // its centre.
        if(config.fadeInTime >= 0) {
            setOrigin(Align.center);
            result = super.show(stage, BWActions.zoomSwingReveal(0));
        }
        else
            result = super.show(stage);

        postShow();
        return result;
    }

    @Override
    public void hide () {
        super.hide(BWActions.zoomSwingHide(0));
        fade.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor()));

        DiamondWindow.hide();
    }

    public void flipTo(final Dialog next) {
        // Captured before hide, because the library's Dialog.hide(action) removes the dialog from
        // its stage once the animation ends, while the delayed action still needs it.
        final Stage stage = getStage();

        hide();

        stage.addAction(Actions.delay(0.3f, new Action() {
            @Override
            public boolean act(float delta) {
                next.show(stage);
                return true;
            }
        }));

    }
}
