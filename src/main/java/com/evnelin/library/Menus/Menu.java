/*
 * Creates a Table that fills the scene's stage and adds it during construction, so subclasses put
 * their widgets into table.
 */
package com.evnelin.library.Menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evnelin.library.Common.Scene;

/**
 * A scene laid out in a root table that fills its stage.
 */
public abstract class Menu extends Scene {
    public Table table;

    public Menu() {
        table = new Table();
        table.setFillParent(true);
        stage.addActor(table);
    }

    /**
     * Stops the stage from taking input, e.g. while the menu fades out.
     */
    public void removeInput() {
        InputProcessor input = Gdx.input.getInputProcessor();
        // Works only with the InputMultiplexer that MainGame.setScene installs. Only this stage is
        // taken out; the global stage and Controls still get input.
        if (input instanceof InputMultiplexer) {
            ((InputMultiplexer) input).removeProcessor(stage);
        }
    }
}
