/*
 * MainGame puts this last in the input chain, so it only gets the key presses that the stages
 * passed on.
 */
package com.evnelin.library.Input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.UI.uiSystem;

/**
 * Input after the stages: Back or Escape asks the current scene to go back, unless a dialog holds
 * the keyboard.
 */
public class Controls extends InputAdapter {

    @Override
    public boolean keyDown(int keycode) {
        // Focus on either stage means a widget is using the keys, so Back is left alone. Returning
        // true stops further handling.
        if ((keycode == Keys.BACK || keycode == Keys.ESCAPE) && MainGame.currentScene != null
                && MainGame.currentScene.stage.getKeyboardFocus() == null && uiSystem.globalStage.getKeyboardFocus() == null) {
            MainGame.currentScene.confirmSceneBack();
            return true;
        }
        return false;
    }
}
