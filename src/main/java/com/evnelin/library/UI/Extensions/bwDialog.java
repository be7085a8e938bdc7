/*
 * Builds a scene2d Dialog from a DialogConfig. The constructor copies the window style, stores the
 * config and calls setupLayout, which adds the title and message and then either buttons with key
 * bindings or toast behaviour. show() places and fades in the dialog and, for a toast, schedules
 * or waits for its close; hide() fades it out. dialogKeys is shared by key registration and a
 * listener that marks those keys as handled, and toastClosing keeps a toast from being hidden
 * twice.
 */
package com.evnelin.library.UI.Extensions;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Assets.Fonts.FontFamily;
import com.evnelin.library.Common.UI;
import com.evnelin.library.Messages.Message;
import com.evnelin.library.UI.DialogBtnCfg;
import com.evnelin.library.UI.Skins.SkinManager;

/**
 * Dialog built from a DialogConfig: a title, a message and buttons (or, as a toast, only the
 * message), shown centred on the stage with a fade. Subclasses override setupLayout(config) to add
 * content; it runs inside the constructor, after the field config is set.
 */
public class bwDialog extends Dialog {

    /**
     * Everything a bwDialog is built from. Sizes are font sizes for Fonts.scaleLabel, lengths are
     * in UI units, times in seconds.
     */
    public static class DialogConfig {
        public String title = "";
        /**
         * Null or empty: no message label.
         */
        public String message = null;
        /**
         * Null: the skin's default label style, scaled by the size alone.
         */
        public FontFamily fontFamily = null;
        public float fontSize = 1f;
        /**
         * Null: fontFamily is used for the buttons.
         */
        public FontFamily btnFontFamily = null;
        public float btnFontSize = 1f;
        /**
         * Scale for the title label, applied only when the title is not empty.
         */
        public float titleFontSize = 2f;
        /**
         * Alignment of the message text.
         */
        public int align = Align.center;
        /**
         * For a toast, modal means it closes when tapped. Otherwise it takes no touches and hands
         * keyboard and scroll focus back to whatever had them.
         */
        public boolean modal = true;
        /**
         * Above 0: the dialog is at least this wide and the message wraps inside it.
         */
        public float width = 0;
        /**
         * Above 0: the dialog gets this height when shown.
         */
        public float height = 0;
        /**
         * Vertical padding around the title, the content and the buttons.
         */
        public float paddingV = 30f;
        /**
         * Escape and Back close the dialog with Message.CANCEL (unless a button uses those keys).
         */
        public boolean escapeCloses = false;
        /**
         * Name of the WindowStyle in the skin.
         */
        public String styleName = "default";
        /**
         * Message only, no buttons. Escape/Back give Message.CANCEL and close it.
         */
        public boolean toast = false;
        /**
         * Seconds a toast stays after fading in; below 0 it stays until tapped.
         */
        public float toastTime = 3f;
        /**
         * Below 0: shown without fading.
         */
        public float fadeInTime = 0.4f;
        /**
         * 0 or less: hidden at once.
         */
        public float fadeOutTime = 0.4f;
        /**
         * Null on a dialog that is not a toast: one OK button (DialogBtnCfg.OK_SETUP).
         */
        public DialogBtnCfg[] buttonConfig = null;
        /**
         * Free payload for subclasses' setupLayout.
         */
        public Array<Object> dataObjects = new Array<>();
        /**
         * Null: SkinManager.defaultSkin.
         */
        public Skin skin = null;
    }

    /**
     * show() and hide() read the fade, height and toast settings from this field after
     * construction; setupLayout gets the same object as its parameter.
     */
    public DialogConfig config;

    /**
     * Keys already bound with key(). The first binding of a key wins, so a button's own Escape
     * beats escapeCloses.
     */
    private final IntSet dialogKeys = new IntSet();
    private boolean toastClosing;

    public bwDialog(DialogConfig config) {
        // The super constructor needs the skin before this.config exists, so the skin comes from
        // the static helper.
        super(config.title == null ? "" : config.title, skinOf(config), config.styleName);
        // A copy, so changes to this dialog's style (e.g. clearing stageBackground) stay local.
        setStyle(new Window.WindowStyle(getStyle()));
        this.config = config;
        setMovable(false);
        // Keys this dialog reacts to count as handled, so they don't fall through to the scene.
        addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                return dialogKeys.contains(keycode);
            }
        });
        // Called last, so an overriding setupLayout already sees the copied style and this.config.
        // Field initialisers of a subclass have not run yet at this point, because this is still
        // inside the bwDialog constructor.
        setupLayout(config);
    }

    private static Skin skinOf(DialogConfig config) {
        return config.skin != null ? config.skin : SkinManager.defaultSkin;
    }

    /**
     * Builds the title, the message and the buttons (none for a toast) and sets up keys, padding,
     * width and modality. Runs inside the constructor.
     */
    public void setupLayout(DialogConfig config) {
        Skin skin = skinOf(config);
        float padV = config.paddingV;
        setModal(config.modal);

        // Title
        boolean hasTitle = config.title != null && config.title.length() > 0;
        Label titleLabel = getTitleLabel();
        if (hasTitle) {
            scaleText(titleLabel, config.fontFamily, config.titleFontSize);
            titleLabel.setAlignment(Align.center);
        }

        // Padding; the title is drawn in the top padding band.
        Drawable bg = getBackground();
        // The title is drawn in the top padding, so that band is the title's height plus padV
        // above and below it. For example, a 40-unit title with padV 30 gives padTop 100.
        float padTop = hasTitle ? titleLabel.getPrefHeight() + 2 * padV : padV;
        float padSide = padV;
        if (bg != null) {
            padTop = Math.max(padTop, bg.getTopHeight());
            padSide = Math.max(padSide, Math.max(bg.getLeftWidth(), bg.getRightWidth()));
        }
        pad(padTop, padSide, Math.max(padV, bg == null ? 0 : bg.getBottomHeight()), padSide);

        // For example, width 600 with padSide 30 leaves a content minimum of 540. A width below 2
        // * padSide gives 0, which means no minimum and no forced wrap.
        float contentWidth = config.width > 0 ? Math.max(0, config.width - 2 * padSide) : 0;
        if (contentWidth > 0) {
            getCell(getContentTable()).minWidth(contentWidth);
        }

        // Message
        if (config.message != null && config.message.length() > 0) {
            Label msg = new Label(config.message, skin.get(Label.LabelStyle.class));
            scaleText(msg, config.fontFamily, config.fontSize);
            msg.setAlignment(config.align);
            // Without a width, a message wider than the screen wraps at 90% of it.
            float wrapWidth = contentWidth > 0 ? contentWidth : UI.uiWidth * 0.9f - 2 * padSide;
            // With a set width the label always wraps at contentWidth. Otherwise it wraps only
            // when its one-line width is over the limit; for a uiWidth of 720 and padSide 30 that
            // limit is 648 - 60 = 588.
            if (contentWidth > 0 || msg.getPrefWidth() > wrapWidth) {
                msg.setWrap(true);
                getContentTable().add(msg).width(wrapWidth).padBottom(10).row();
            } else {
                getContentTable().add(msg).padBottom(10).row();
            }
        }

        // A toast gets no buttons, so buttonConfig and escapeCloses are never read for it.
        if (config.toast) {
            setupToast(config);
            return;
        }

        // Buttons
        DialogBtnCfg[] buttons = config.buttonConfig != null ? config.buttonConfig : DialogBtnCfg.OK_SETUP;
        FontFamily btnFamily = config.btnFontFamily != null ? config.btnFontFamily : config.fontFamily;
        Array<TextButton> made = new Array<>();
        float btnWidth = 0;
        for (DialogBtnCfg cfg : buttons) {
            TextButton btn = cfg.makeButton(skin);
            if (btnFamily != null) {
                Fonts.scaleLabel(btn, btnFamily, config.btnFontSize);
            } else {
                btn.getLabel().setFontScale(config.btnFontSize);
            }
            made.add(btn);
            btnWidth = Math.max(btnWidth, btn.getPrefWidth());
        }
        // All buttons share the widest preferred width, but never less than a fifth of UI.uiWidth;
        // for a uiWidth of 720 that minimum is 144.
        btnWidth = Math.max(btnWidth, UI.uiWidth * 0.2f);
        if (buttons.length > 0) {
            getButtonTable().padTop(padV);
        }
        getButtonTable().defaults().space(padV);
        for (int i = 0; i < buttons.length; i++) {
            DialogBtnCfg cfg = buttons[i];
            // button() makes a click pass cfg.result to result() and then call hide(). The made
            // list and the buttons array share indices.
            button(made.get(i), cfg.result);
            getButtonTable().getCell(made.get(i)).minWidth(btnWidth);
            // Keys go through addDialogKey, so a key listed by two buttons stays bound to the
            // earlier one.
            for (int keycode : cfg.keycodes) {
                addDialogKey(keycode, cfg.result);
            }
        }

        // These are added after the buttons, so an Escape or Back already set on a button keeps
        // that button's result.
        if (config.escapeCloses) {
            addDialogKey(Keys.ESCAPE, Message.CANCEL);
            addDialogKey(Keys.BACK, Message.CANCEL);
        }
    }

    /**
     * Toast: Escape/Back give CANCEL and close it; a modal toast closes on a tap; a toast that is
     * not modal lets touches through.
     */
    private void setupToast(DialogConfig config) {
        addDialogKey(Keys.ESCAPE, Message.CANCEL);
        addDialogKey(Keys.BACK, Message.CANCEL);
        if (config.modal) {
            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Claiming the touch-down is what lets touchUp reach this listener.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeToast();
                }
            });
        } else {
            // Touches pass through to the actors behind. A toast with toastTime below 0 is closed
            // by the stage capture listener added in show().
            setTouchable(Touchable.disabled);
        }
    }

    /**
     * Registers a key once; a second registration of the same key is ignored.
     */
    private void addDialogKey(int keycode, Object result) {
        // IntSet.add returns false for a key already present, so key() is called once per key.
        if (dialogKeys.add(keycode)) {
            key(keycode, result);
        }
    }

    /**
     * Shared by the title and the message. A FontFamily goes through Fonts.scaleLabel; otherwise
     * only the label's font scale changes.
     */
    private static void scaleText(Label label, FontFamily family, float size) {
        if (family != null) {
            Fonts.scaleLabel(label, family, size);
        } else {
            label.setFontScale(size);
        }
    }

    /**
     * Hides a toast once, whatever asks first (its timer or a tap).
     */
    private void closeToast() {
        if (toastClosing || getStage() == null) {
            return;
        }
        toastClosing = true;
        hide();
    }

    /**
     * Shows the dialog centred, fading in over config.fadeInTime (no fade when negative), then
     * runs postShow().
     */
    @Override
    public Dialog show(Stage stage) {
        Action action = null;
        if (config.fadeInTime >= 0) {
            action = Actions.sequence(Actions.alpha(0f), Actions.fadeIn(config.fadeInTime, Interpolation.fade));
        }
        return show(stage, action);
    }

    /**
     * Shows the dialog centred on the stage with the given action (null: at once). A toast starts
     * its timer here. Runs postShow().
     */
    @Override
    public Dialog show(Stage stage, Action action) {
        // Focus is read before super.show takes keyboard and scroll focus for the dialog, so a
        // toast that is not modal can hand it back.
        Actor keyFocus = stage.getKeyboardFocus();
        Actor scrollFocus = stage.getScrollFocus();
        toastClosing = false;

        // Dialog.show packs the dialog here, so a set height must be applied after this call or
        // the packing would overwrite it.
        super.show(stage, action);
        if (action != null) {
            // The first step (e.g. alpha 0) applies before the first draw.
            action.act(0);
        }
        if (config.height > 0) {
            setHeight(config.height);
        }
        // The dialog is placed once its height is final. For example, a 400 x 300 dialog with
        // centre (360, 640) lands at (160, 490).
        setPosition(Math.round(UI.stageCenterX - getWidth() / 2f), Math.round(UI.stageCenterY - getHeight() / 2f));

        if (config.toast) {
            if (!config.modal) {
                // A toast that is not modal leaves the keyboard to whatever had it.
                stage.setKeyboardFocus(keyFocus);
                stage.setScrollFocus(scrollFocus);
                if (config.toastTime < 0) {
                    final Stage toastStage = stage;
                    // A capture listener sees a touch before any actor does, so a tap anywhere on
                    // the stage closes the toast. Returning false leaves the touch to its normal
                    // target.
                    toastStage.addCaptureListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            toastStage.removeCaptureListener(this);
                            closeToast();
                            return false;
                        }
                    });
                }
            }
            // A toastTime of exactly 0 sets no timer, so that toast closes only by key or, when
            // modal, by a tap.
            if (config.toastTime > 0) {
                // The wait includes the fade-in. For example, fadeInTime 0.4 and toastTime 3 hide
                // the toast 3.4 seconds after show; a negative fadeInTime counts as 0.
                addAction(Actions.delay(Math.max(0, config.fadeInTime) + config.toastTime, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        closeToast();
                    }
                })));
            }
        }

        postShow();
        return this;
    }

    /**
     * Runs after the dialog is shown. Does nothing here, so calling it again is harmless.
     */
    public void postShow() {
    }

    /**
     * Fades out over config.fadeOutTime (at once when 0 or less), then removes the dialog.
     */
    @Override
    public void hide() {
        // Dialog's button and key handlers call hide(), so results chosen there also use this
        // fade. hide(null) removes the dialog at once.
        if (config.fadeOutTime > 0) {
            hide(Actions.fadeOut(config.fadeOutTime, Interpolation.fade));
        } else {
            hide(null);
        }
    }
}
