/*
 * Wraps one stage made by uiSystem.makeStage. render acts the stage and then draws it, and Back
 * handling passes from confirmSceneBack to sceneBack, which does nothing unless overridden.
 */
package com.evnelin.library.Common;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evnelin.library.UI.uiSystem;

/**
 * One screen of the game with its own stage. MainGame.setScene shows it and runs setupLayout().
 */
public class Scene {
    public Stage stage;

    public Scene() {
        stage = uiSystem.makeStage();
    }

    /**
     * Builds the screen; runs right after the scene becomes current.
     */
    public void setupLayout() {
    }

    public void act(float delta) {
        stage.act(delta);
    }

    public void render(float dt) {
        // Acting before drawing lets actions move the actors before the frame shows them.
        act(dt);
        stage.draw();
    }

    /**
     * Back was pressed; scenes that ask first override this.
     */
    public void confirmSceneBack() {
        sceneBack();
    }

    /**
     * Leaves the scene.
     */
    public void sceneBack() {
    }
}
