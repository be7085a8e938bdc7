/*
 * Turns a touch drag into a cut line from A to B. While at most one polygon exists, a press sets
 * both ends, dragging moves B while the scene is active, and release calls cutPolygon. Once more
 * polygons exist, release calls nextShape instead. Releases are ignored while the stage root still
 * has actions running.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class CutInput extends InputListener{

    public Vector2 A, B;
    public CutSceneBase scene;
    public boolean dragging;

    public CutInput(CutSceneBase scene) {
        A = new Vector2();
        B = new Vector2();
        this.scene = scene;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if(scene.polygonList.size <= 1) {
            A.set(x, y);
            B.set(A);
            dragging = true;
        }
        // Returning true even when no drag starts keeps touchUp coming to this listener, so a tap
        // can still advance the shape.
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        if(scene.polygonList.size <= 1 && scene.active){
            B.set(x,y);
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        dragging = false;
        //make sure there's no action waiting to happen
        if(!scene.stage.getRoot().hasActions()) {
            if (scene.polygonList.size > 1) {
                scene.nextShape();
            } else {
                B.set(x, y);
                scene.cutPolygon(A, B);
            }
        }
    }

}
