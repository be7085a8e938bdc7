/*
 * Static fields shared by all drawing code. setSize derives the edges and centre from the width
 * and height, with the lower left corner fixed at zero.
 */
package com.evnelin.library.Common;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * The shared UI space: its virtual size, the visible edges and the batches and camera that draw
 * it. MainGame fills these in create().
 */
public class UI {
    public static float uiWidth = 720;
    public static float uiHeight = 1280;
    public static float uiLeft, uiBottom;
    public static float stageTop, stageRight;
    public static float stageCenterX, stageCenterY;

    /**
     * Begun by MainGame around gameRender.
     */
    public static Batch batch;
    /**
     * A second batch, for stages and for drawing while batch is still begun.
     */
    public static Batch stageBatch;
    public static Camera stageCamera;

    /**
     * Sets the virtual size and the edges and centre that follow from it.
     */
    public static void setSize(float width, float height) {
        uiWidth = width;
        uiHeight = height;
        // The corner is fixed at zero, so for the default 720 by 1280 the right edge is 720, the
        // top is 1280 and the centre is 360, 640.
        uiLeft = 0;
        uiBottom = 0;
        stageRight = uiLeft + uiWidth;
        stageTop = uiBottom + uiHeight;
        stageCenterX = uiLeft + uiWidth / 2f;
        stageCenterY = uiBottom + uiHeight / 2f;
    }
}
