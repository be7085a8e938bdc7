/*
 * Lets a scene2d click run onPressed() once and then ignore further clicks until releaseSticky()
 * clears the stuck flag or a second has passed since the press. clicked(), isStuck() and
 * releaseSticky() share that flag and its timestamp, and isStuck() clears an expired flag only
 * when asked, so no timer runs.
 */
package com.evnelin.library.UI.ButtonLocks;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Click listener that runs onPressed() once per click and then stays stuck: further clicks are
 * ignored until releaseSticky() is called, or until AUTO_RELEASE_TIME seconds have passed (so a
 * button that opens a dialog and stays on screen works again later). Clicks on a disabled button
 * are ignored.
 */
public abstract class StickyButton extends ClickListener {
    /**
     * Seconds after a press when a stuck button takes clicks again by itself.
     */
    private static final float AUTO_RELEASE_TIME = 1f;

    private final Button stickyButton;
    private boolean stuck;
    private long stuckSince;

    public StickyButton(Button button) {
        this.stickyButton = button;
    }

    /**
     * Runs once per accepted click.
     */
    public abstract void onPressed();

    /**
     * Lets the button be pressed again.
     */
    public void releaseSticky() {
        stuck = false;
    }

    /**
     * Expiry is checked only here. For a press at time t, a click at t+0.5 s is dropped, while one
     * at t+1.0 s clears the flag and is accepted.
     */
    private boolean isStuck() {
        if (stuck && TimeUtils.timeSinceNanos(stuckSince) >= (long) (AUTO_RELEASE_TIME * 1e9)) {
            stuck = false;
        }
        return stuck;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (stickyButton != null && stickyButton.isDisabled()) {
            return;
        }
        if (isStuck()) {
            return;
        }
        stuck = true;
        stuckSince = TimeUtils.nanoTime();
        onPressed();
    }
}
