/*
 * Draws a two-layer bar in stage-camera coordinates: a dark track and, over it, a white fill of
 * the same height whose width is progress times the track width.
 */
package com.evnelin.library.Common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Shown while the assets load: a bar that fills with the loading progress.
 */
public class BaseLoadingScreen {
    private ShapeRenderer shapes;

    public void render(float progress) {
        if (shapes == null) {
            shapes = new ShapeRenderer();
        }
        // For 720 by 1280 the bar is 432 by 25.6, with its lower left corner at 144, 627.2.
        float width = UI.uiWidth * 0.6f;
        float height = UI.uiHeight * 0.02f;
        float x = UI.stageCenterX - width / 2f;
        float y = UI.stageCenterY - height / 2f;
        shapes.setProjectionMatrix(UI.stageCamera.combined);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(Color.DARK_GRAY);
        shapes.rect(x, y, width, height);
        shapes.setColor(Color.WHITE);
        shapes.rect(x, y, width * progress, height);
        shapes.end();
    }
}
