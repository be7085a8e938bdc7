/*
 * A plain scene2d Dialog with a title and skin, adding nothing to its base class.
 */
package com.evnelin.library.UI;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A plain dialog that uiSystem.setupDialog fills with a message and buttons.
 */
public class xDialog extends Dialog {

    public xDialog(String title, Skin skin) {
        super(title, skin);
    }
}
