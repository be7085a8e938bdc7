/*
 * Describes one dialog button: its label, the Message handed to the dialog as its result, and the
 * keys that press it. It also builds the matching TextButton, and bwDialog reads these fields to
 * add the buttons and their key bindings.
 */
package com.evnelin.library.UI;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evnelin.library.Messages.Message;

/**
 * One dialog button: its text, the result it hands to the dialog and the keys that press it.
 */
public class DialogBtnCfg {
    /**
     * A single "OK" button; Enter, Escape and Back press it too.
     */
    public static final DialogBtnCfg[] OK_SETUP = {
            new DialogBtnCfg("OK", Message.OK, Keys.ENTER, Keys.ESCAPE, Keys.BACK)
    };

    /**
     * "No" (Escape, Back, N) and "Yes" (Enter, Y), in that order.
     */
    public static final DialogBtnCfg[] NO_YES_SETUP = {
            new DialogBtnCfg("No", Message.NO, Keys.ESCAPE, Keys.BACK, Keys.N),
            new DialogBtnCfg("Yes", Message.YES, Keys.ENTER, Keys.Y)
    };

    public String text;
    public Message result;
    public int[] keycodes;

    public DialogBtnCfg(String text, Message result, int... keycodes) {
        this.text = text;
        this.result = result;
        // A null keycode array becomes an empty one, so callers can loop over keycodes without a
        // null check.
        this.keycodes = keycodes == null ? new int[0] : keycodes;
    }

    /**
     * A text button in the skin's default style, with some room around its text.
     */
    public TextButton makeButton(Skin skin) {
        TextButton button = new TextButton(text, skin);
        button.getLabelCell().pad(10, 30, 10, 30);
        // The button is sized after its label cell is padded, so the padding counts in the
        // button's own preferred size.
        button.setSize(button.getPrefWidth(), button.getPrefHeight());
        return button;
    }
}
