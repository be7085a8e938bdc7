/*
 * Builds and holds two scene2d stages, lays out and shows dialogs, and shows short toasts. The
 * global stage shares the UI batch and camera and has a fixed world size, while the screen stage
 * is a default Stage. resize keeps the screen size of both viewports in step. setupDialog and
 * showDebugToast add their windows to the global stage, so setup must run first; until then both
 * static stages are null.
 */
package com.evnelin.library.UI;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.evnelin.library.Common.UI;
import com.evnelin.library.UI.Extensions.bwDialog;
import com.evnelin.library.UI.Skins.SkinManager;

/**
 * Utilities to manage stages and scene2d gui layers, and dialog&toast handling.
 */
public class uiSystem {
    /**
     * Receives every dialog and toast shown through this class; assigned in setup.
     */
    public static Stage globalStage;
    public static Stage screenStage;

    public static void setup() {
        globalStage = makeStage();
        screenStage = makePixelPerfectStage();
    }

    /**
     * Builds the stage first and then sets the shared camera on its viewport, so the stage uses
     * UI.stageCamera through its viewport.
     */
    public static Stage makeStage()
    {
        Viewport port = new ScreenViewport();
        Stage stage = new Stage(port, UI.stageBatch);
        port.setCamera(UI.stageCamera);
        port.setWorldSize(UI.uiWidth, UI.uiHeight);
        return stage;
    }
    /**
     * A default Stage with its own viewport, camera and batch, not the shared UI ones.
     */
    public static Stage makePixelPerfectStage() {
        return new Stage();
    }
    /**
     * Only the stored screen sizes change here; no viewport update or apply is called in this
     * method.
     */
    public static void resize(int width, int height) {
        globalStage.getViewport().setScreenWidth(width);
        globalStage.getViewport().setScreenHeight(height);
        screenStage.getViewport().setScreenWidth(width);
        screenStage.getViewport().setScreenHeight(height);
    }

    /**
     * Same as the four-argument form, using the default skin.
     */
    public static void setupDialog(xDialog d, String text, DialogBtnCfg[] buttons) {
        setupDialog(d,text, SkinManager.defaultSkin, buttons);
    }
    public static void setupDialog(xDialog d, String text, Skin skin, DialogBtnCfg[] buttons) {

        // Both sizes scale with the UI width, so with uiWidth 1000 the padding is 50 and the
        // message wraps at 800.
        final float padding = UI.uiWidth *0.05f;
        final float toastWidth = UI.uiWidth *0.8f;

        Label lbl = new Label(text,skin);
        lbl.setWrap(true);
        lbl.setAlignment(Align.left);
        d.getContentTable().add(lbl).width(toastWidth);
        d.pad(padding);
        d.getButtonTable().padTop(padding);



        // Create buttons and calculate maximum width and height
        TextButton[] btns = new TextButton[buttons.length];
        int i ;
        for (i = 0; i < buttons.length; i++) {
            btns[i] = buttons[i].makeButton(skin);
        }
        // Seeds the maxima from the first button, so buttons must hold at least one entry or this
        // throws.
        float btnWidth = btns[0].getWidth();
        float btnHeight = btns[0].getLabel().getHeight();
        for (TextButton B : btns) {
            btnWidth = Math.max(btnWidth,B.getWidth());
            btnHeight = Math.max(btnHeight,B.getLabel().getHeight());
        }
        // Every button gets the same size, the largest width and label height plus padding; widths
        // 120 and 180 with padding 50 give 230.
        final float btnW = btnWidth + padding;
        final float btnH = btnHeight + padding;

        for (i = 0; i < buttons.length; i++) {
            DialogBtnCfg cfg = buttons[i];
            d.getButtonTable().add(btns[i]).size(btnW, btnH);
            // Links the button to its result value; each of the entry's keycodes is mapped to the
            // same result.
            d.setObject(btns[i], cfg.result);
            for (int keycode : cfg.keycodes) d.key(keycode, cfg.result);
        }

        d.setModal(true);
        d.setMovable(true);

        // Rounding is turned off only after show has run.
        d.show(globalStage);
        d.setRound(false);
    }



    /**
     * A non-modal toast on the global stage, placed centred with its bottom edge at 15% of the UI
     * height, at y 150 when uiHeight is 1000.
     */
    public static Dialog showDebugToast(String msg) {
        bwDialog.DialogConfig config = new bwDialog.DialogConfig();
        config.toast = true;
        config.skin = SkinManager.defaultSkin;
        config.message = msg;
        config.modal = false;
        bwDialog D = new bwDialog(config);
        D.show(globalStage);
        // The style is copied before its stage background is cleared, so the cleared field affects
        // only this toast and not the skin's style.
        D.setStyle(new Window.WindowStyle(D.getStyle()));
        D.getStyle().stageBackground = null;
        D.setPosition(UI.stageCenterX,UI.uiHeight*0.15f, Align.bottom);
        return D;
    }

}
