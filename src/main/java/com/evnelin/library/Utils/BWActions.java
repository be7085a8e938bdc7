/*
 * Builds scene2d action trees for showing and hiding actors, and each call returns a new tree. The
 * reveals set their start state in an instant first step. The hide ends at scale 0 and alpha 0 but
 * leaves the actor in place.
 */
package com.evnelin.library.Utils;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Ready-made scene2d actions. Scaling only shows on groups with setTransform(true), about their
 * origin.
 */
public class BWActions {
    private static final float ZOOM_TIME = 0.5f;
    private static final float HIDE_TIME = 0.3f;
    private static final float FADE_TIME = 0.25f;

    /**
     * Zooms the actor in from nothing with a slight overshoot while fading it in, after delay
     * seconds. The first act (even act(0)) already sets scale 0 and alpha 0.
     */
    public static Action zoomSwingReveal(float delay) {
        // The delay wraps only the growth, so the actor stays invisible during the wait. After the
        // wait the fade ends at 0.25 s and the scale reaches 1 at 0.5 s.
        return Actions.sequence(
                Actions.parallel(Actions.scaleTo(0f, 0f), Actions.alpha(0f)),
                Actions.delay(delay, Actions.parallel(
                        Actions.scaleTo(1f, 1f, ZOOM_TIME, Interpolation.swingOut),
                        Actions.fadeIn(FADE_TIME, Interpolation.fade))));
    }

    /**
     * The reverse of zoomSwingReveal: after delay seconds the actor swings back and shrinks to
     * nothing while fading out, ending at scale 0 and alpha 0.
     */
    public static Action zoomSwingHide(float delay) {
        return Actions.delay(delay, Actions.parallel(
                Actions.scaleTo(0f, 0f, HIDE_TIME, Interpolation.swingIn),
                Actions.fadeOut(HIDE_TIME, Interpolation.fade)));
    }

    /**
     * Fades the actor in from alpha 0 over time seconds; the first act (even act(0)) sets alpha 0.
     */
    public static Action reveal(float time) {
        return Actions.sequence(Actions.alpha(0f), Actions.fadeIn(time, Interpolation.fade));
    }
}
