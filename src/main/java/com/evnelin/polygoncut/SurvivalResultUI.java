/*
 * Builds the feedback panel shown after each survival-mode cut. The distance of the cut's
 * percentage from 50 picks a rating text, a pass or fail, and an icon. A pass counts a good cut
 * and plays a sound, while a fail passes the percentage to the scene's failed-cut handling. Points
 * from StandardResultUI.getPoints are clamped at zero, animated into the scene's score label and
 * added to the running score. The panel then slides in with a zoom reveal after the inherited
 * delay.
 */
package com.evnelin.polygoncut;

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

public class SurvivalResultUI extends CutResultUI {
	public SurvivalResultUI(SurvivalScene scene, int percentA, int percentB) {
		super(scene, percentA, percentB);
	}

	@Override
	protected void setupSpecifics(CutSceneBase scene, int percent) {
		// result is the distance from an even split: percent 47 gives 3, and percent 60 gives 10.
		int result = Math.abs(percent - 50);
		String bonusText = "Too far off!";
		int cuts = scene.score.totalCuts;
		// increasedDiff tightens the pass limit as the run goes on: more than 25 cuts gives 1,
		// more than 50 gives 2, and more than 100 gives 3. Each later check overwrites the earlier
		// one.
		int increasedDiff = 0;
		if (cuts > 25)
			increasedDiff = 1;
		if (cuts > 50)
			increasedDiff = 2;
		if (cuts > 100)
			increasedDiff = 3;
		boolean failed = false;
		if (result > 25) {
			bonusText = "Very bad cut!";
			failed = true;
		} else if (result > 10) {
			if (result >= 15)
				bonusText = "Bad cut!";
			else
				bonusText = "Bad cut!";
			failed = true;
		} else if (result == 10) {
			bonusText = "Bad cut!";
			failed = true;
		} else if (result > 5 - increasedDiff) {
			bonusText = "Not good enough!";
			failed = true;
		} else if (result == 5) {
			bonusText = "Good cut!";
		} else if (result == 4) {
			bonusText = "Good cut!";
		} else if (result == 3) {
			bonusText = "Great cut!";
		} else if (result == 2) {
			bonusText = "Excellent cut!";
		} else if (result == 1) {
			bonusText = "Amazing cut!";
		} else if (result == 0) {
			bonusText = "Perfect cut!";
		}

		float padding = 20;

		if (! failed) {
			scene.score.goodCuts++;
			MainGame.sounds.playSound(GameSounds.correct);
		} else {
			((SurvivalScene) scene).onFailedCut(percent);
		}

		// Calculate points
		int points = Math.max(0, StandardResultUI.getPoints(result));

		// The count-up runs 0.01 s per point, capped at half a second, so 30 points animate for
		// 0.3 s.
		float time = Math.min(0.5f, 0.01f * Math.abs(points));
		((SurvivalScene) scene).updateScoreLabel(failed ? 0 : points, time, 0.4f);

		// A failed cut adds nothing to the score, even when getPoints returned a positive value.
		if (failed)
			if (points > 0)
				points = 0;

		// The points line is shown only for a nonzero award, so a failed cut shows only its rating
		// text.
		if (points != 0)
			bonusText += "\n" + (points >= 0 ? "+" : "") + points + " points";
		scene.score.points += points;

		Label bonusLabel = new Label(bonusText, SkinManager.defaultSkin);
		Fonts.scaleLabel(bonusLabel, GameFonts.white, 2.4f);
		bonusLabel.setAlignment(Align.left, Align.center);

		Table bonus = new Table();

		float iconsize = 150;
		Drawable drawable = (failed ? Drawables.miss : (result == 0 ? Drawables.starBasic : Drawables.correct));
		bonus.add(new Image(drawable)).size(iconsize).pad(padding).padLeft(padding - 5);
		// The size is set by hand from the label's preferred size plus the icon and padding, so
		// that the centred origin used for the scale animation is correct.
		bonus.setSize(
				bonusLabel.getPrefWidth() + iconsize + 4*padding,
				Math.max(iconsize, bonusLabel.getPrefHeight()) + 2 * padding
		);
		bonus.add(bonusLabel).padRight(padding);
		bonus.setTransform(true);
		bonus.setOrigin(Align.center);

		addActor(bonus);
		// The panel is anchored by its top edge and starts fully transparent, so the reveal action
		// brings it in after the inherited delay plus 0.25 s.
		bonus.setPosition(0, -H - 5f, Align.top);
		bonus.setColor(1, 1, 1, 0);
		bonus.addAction(BWActions.zoomSwingReveal(delay + 0.25f));
	}

}
