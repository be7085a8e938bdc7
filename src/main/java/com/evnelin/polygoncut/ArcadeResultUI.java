/*
 * Rates one cut by how far its split percent is from 50 and updates the arcade score to match.
 * Within 5 points the cut counts as good, and the closest cuts also add clock time. It plays a
 * success or error sound and adds a rating panel with an icon and text below the result display.
 * It refreshes the scene's clock and restarts its pulse. It relies on the fields H and delay
 * inherited from CutResultUI.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.Utils.BWActions;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;
import com.evnelin.polygoncut.common.GameSounds;

public class ArcadeResultUI extends CutResultUI {

    public ArcadeResultUI(ArcadeScene scene, int percentA, int percentB) {
        super(scene, percentA, percentB);
    }

    @Override
    protected void setupSpecifics(CutSceneBase scene, int percent) {
        // Distance from an even split: 47 or 53 both give 3, "Great cut!".
        int result = Math.abs(percent - 50);

        String bonusText = "Too far off!";
        // Distances 0 to 5 count as good cuts; 6 and above keep "Too far off!".
        if (result < 6) {
            scene.score.goodCuts ++;
            MainGame.sounds.playSound(GameSounds.correct);
        } else {
            MainGame.sounds.playSound(GameSounds.error);
            MainGame.sounds.playSound(GameSounds.error2);
        }

        // Distances 4 to 5 give only the text, 3 a better text, and 2, 1 and 0 add 1, 2 and 3
        // seconds to the clock.
        if ( result > 3 && result < 6 ) bonusText = "Good enough!";
        if ( result == 3 ) bonusText = "Great cut!";
        if ( result == 2 ) {
            bonusText = "Excellent cut!\n+1 second";
            scene.score.addTime(1);
        }
        if ( result == 1 ) {
            bonusText = "Amazing cut!\n+2 seconds";
            scene.score.addTime(2);
        }
        if ( result == 0 ) {
            bonusText = "Perfect cut!\n+3 seconds";
            scene.score.addTime(3);
        }
        float padding = 20;

        Label bonusLabel = new Label(bonusText,SkinManager.defaultSkin);
        Fonts.scaleLabel(bonusLabel,GameFonts.white,2.4f);
        bonusLabel.setAlignment(Align.left,Align.center);

        // Create bonus-table showing the cut rating
        Table bonus = new Table();
        float iconsize = 150;
        // A miss icon above 5, a star for a perfect cut, and the correct icon for 1 to 5.
        Drawable drawable = result > 5 ? Drawables.miss :
                ( result == 0 ? Drawables.starBasic : Drawables.correct);

        bonus.add(new Image(drawable)).size(iconsize).pad(padding).padLeft(padding-5);
        // The size is set by hand from the label: a 400-wide label gives 400 + 150 + 80 = 630
        // wide, and the height is the larger of 150 and the label plus 40.
        bonus.setSize( bonusLabel.getPrefWidth() + iconsize + 4*padding , Math.max(iconsize,bonusLabel.getPrefHeight()) + 2*padding);
        bonus.add(bonusLabel).padRight(padding);

        bonus.setTransform(true);
        bonus.setOrigin(Align.center);
        addActor(bonus);

        // The panel's top edge sits 5 units below -H and it starts fully transparent.
        bonus.setPosition(0,-H-5,Align.top);
        bonus.setColor(1,1,1,0);

        ArcadeScene arcadeScene = (ArcadeScene) scene;
        // Called after addTime so the bonus seconds and the new cut count show at once.
        arcadeScene.updateClock();

        // Any pending pulse is dropped first and the clock set back to its normal size, so a
        // quick run of cuts neither stacks queued scale steps nor leaves the clock enlarged.
        arcadeScene.clockLabelContainer.clearActions();
        arcadeScene.clockLabelContainer.setScale(1);

        // Add timer effects
        if (result<4) { // pulse the timer on a good cut
            float scale = 0.3f; // how much we increase
            arcadeScene.clockLabelContainer.addAction(
                            Actions.sequence(
                            Actions.delay(delay-0.1f),
                            Actions.scaleBy(scale,scale,0.1f),
                            Actions.scaleBy(-scale,-scale, 0.6f, Interpolation.bounceOut)
                    )
            );
        }
        // The panel is revealed 0.25 past the shared delay.
        bonus.addAction (
                BWActions.zoomSwingReveal(delay + 0.25f));

    }
}
