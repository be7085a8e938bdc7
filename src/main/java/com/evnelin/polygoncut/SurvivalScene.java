/*
 * Runs the survival mode, where the run lasts only while every cut has been good. Setup slides in
 * a score label, adds a crown-marked record line when a best score is saved, and adds a shape
 * counter. After each cut, nextShape and retryShape wait for the clearing animation and end the
 * level once totalCuts exceeds goodCuts. Otherwise they make another shape, whose difficulty band
 * rises as totalCuts grows. Ending the level submits the score to the leaderboard and saves it if
 * it beats the stored best; closing the result dialog returns to the menu.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Assets.Sounds;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Common.UI;
import com.evnelin.library.FileIO.DataEntry;
import com.evnelin.library.UI.ButtonLocks.StickyButton;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.Utils.DetectOS;
import com.evnelin.library.Utils.Log;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;
import com.evnelin.polygoncut.common.GameSounds;
import com.evnelin.polygoncut.common.ThisGame;

public class SurvivalScene extends CutSceneBase {
	public DataEntry<Integer> bestResult;
	public ArcadeResultUI resultUI;
	public Label scoreLabel;
	public Label goodCuts;

	@Override
	public void setupLayout() {
		PolygonSets.resetArcadeMap();
		// The gold colour tag colours only the number, and the empty tag restores the previous
		// colour. Markup is switched on for the label's font further down.
		String scoreString = "Score:  [#" + Color.GOLD.toString() + "]0[]";
		scoreLabel = new Label(scoreString, SkinManager.defaultSkin);
		// The label starts one UI width right of centre and slides left by that width in 0.4 s,
		// ending centred.
		scoreLabel.setPosition(UI.stageCenterX + UI.uiWidth, 160, Align.center);
		scoreLabel.addAction(Actions.moveBy(-UI.uiWidth, 0, 0.4f, Interpolation.sineOut));
		scoreLabel.setAlignment(Align.center, Align.center);
		Fonts.scaleLabel(scoreLabel, GameFonts.white, 2.6f);

		stage.addActor(scoreLabel);
		// The flag is set on the font's shared data rather than on the label, so it affects
		// anything else drawn with that BitmapFont.
		scoreLabel.getStyle().font.getData().markupEnabled = true;

		// The default is -1 when nothing is saved, so the record line appears only once a best
		// score has been stored.
		bestResult = new DataEntry<>("bestsplit_survival", -1);
		int record = bestResult.getFromSavefile();
		if (record >= 0) {
			Table recordTable = new Table();
			Label recordLabel = new Label("" + record, SkinManager.defaultSkin);
			recordLabel.setAlignment(Align.center, Align.center);
			Fonts.scaleLabel(recordLabel, GameFonts.white, 1.6f);

			Image recordImg = new Image(Drawables.crown);
			// This keeps the crown's aspect ratio at a width of 60 units.
			float ratio = recordImg.getPrefHeight() / recordImg.getPrefWidth();
			recordImg.setSize(60, 60 * ratio);
			recordTable.add(recordLabel);
			recordTable.add(recordImg).width(60).padLeft(5);

			stage.addActor(recordTable);
			// This mirrors the score label: the record starts one UI width left of centre and
			// slides right into place.
			recordTable.setPosition(UI.stageCenterX - UI.uiWidth, 60, Align.center);
			recordTable.addAction(Actions.moveBy(UI.uiWidth, 0, 0.4f, Interpolation.sineOut));
		}
		super.setupLayout();
		goodCuts = new Label("#1", SkinManager.defaultSkin);
		// The counter starts invisible, and updateLabels fades it in when shapeCount is 1.
		goodCuts.getColor().a = 0;

		goodCuts.setPosition(UI.uiWidth - 8, UI.uiHeight - 4, Align.topRight);
		goodCuts.setAlignment(Align.right);
		Fonts.scaleLabel(goodCuts, GameFonts.white, 1.4f);
		stage.addActor(goodCuts);

		updateLabels();
	}

	@Override
	public void retryShape() {
		clearUp(0.5f);
		MainGame.sounds.playSound(GameSounds.undo);
		// Actions.after waits for the stage actions already running, including the clearUp
		// animation, before making a decision.
		stage.addAction(Actions.after(new Action() {
			@Override
			public boolean act(float delta) {
				// Any missed cut ends the run here instead of rebuilding the previous shape.
				if (score.totalCuts > score.goodCuts)
					endLevel();
				else {
					makeShape(lastShape, false);
					shapeCount--;
				}
				return true;
			}
		}));
	}

	@Override
	public void nextShape() {
		clearUp(0.5f);
		stage.addAction(Actions.after(new Action() {
			@Override
			public boolean act(float delta) {
				if (score.totalCuts > score.goodCuts)
					endLevel();
				else
					makeShape();
				return true;
			}
		}));
	}

	@Override
	public void updateLabels() {
		// The fade-in happens only for the first shape; later calls just update the text.
		if (shapeCount == 1)
			goodCuts.addAction(Actions.fadeIn(0.2f));

		goodCuts.setText("#" + shapeCount);
	}

	@Override
	public void endLevel() {
		super.endLevel();

		// The old best is read before saving so the comparison uses the previous record. Every
		// final score goes to the leaderboard, but only an improvement goes to the save file. With
		// nothing saved, oldBest is -1, so any score of 0 or more is stored.
		int oldBest = bestResult.getFromSavefile();
		ThisGame.config.gameServices.submitScoreGPGS(GameServiceItems.SURVIVAL_LEADERBOARD, score.points);
		if (oldBest < score.points) {
			bestResult.set(score.points);
			bestResult.putInto(MainGame.progress.getSaveFile(), true);
		}
	}

	@Override
	public CutResultUI makeResultUI(int percent) {
		// The two shares of a cut always add up to 100, for example 47 and 53.
		return new SurvivalResultUI(this, percent, 100 - percent);
	}

	@Override
	public String getIntroMessage() {
		return (DetectOS.isHandHeld() ?
				"Cut the shapes exactly in half. Get as many as you can without any miss!\n\nTap to start!"
				:
				"Cut the shapes exactly in half. Get as many as you can without any miss!\n\nClick to start!"
		);
	}

	@Override
	public void showResultDialog() {
		// Closing the dialog with any result leaves for the menu.
		new SurvivalResultDialog(this) {
			@Override
			public void result(Object obj) {
				super.result(obj);
				SurvivalScene.this.sceneBack();
			}
		}.show(stage);
	}

	@Override
	public void makeShape() {
		// The difficulty depends on totalCuts. Zero cuts gives 1, 1 to 4 gives 1 or 2, 5 to 10
		// gives 1 to 4, 11 to 18 gives 3 to 6, and above 18 gives 5 to 9, with both bounds
		// inclusive. For example, after 12 cuts a value from 3 to 6 is drawn.
		int diff = 1;
		if (score.totalCuts > 0 && score.totalCuts <= 4)
			diff = MathUtils.random(1, 2);
		if (score.totalCuts > 4)
			diff = MathUtils.random(1, 4);
		if (score.totalCuts > 10)
			diff = MathUtils.random(3, 6);
		if (score.totalCuts > 18)
			diff = MathUtils.random(5, 9);

		float[] p = PolygonSets.getRandom(diff);
		// This logs the chosen polygon's index within its difficulty list, found by identity.
		Log.d("LEVEL " + PolygonSets.polygonMap.get(diff).indexOf(p, true) + " (" + diff + ")");
		makeShape(p);
		updateLabels();
	}

	@Override
	public void sceneBack() {
		ThisGame.setScene(new CutMenu());
	}

	@Override
	public void restartLevel() {
		ThisGame.setScene(new SurvivalScene());
	}

	public void updateScoreLabel(int points, float time, float delay) {
		// Clearing all actions drops any count-up still running, and also the slide-in if it has
		// not finished.
		scoreLabel.clearActions();
		scoreLabel.addAction(Actions.delay(delay, new ChangeTextAction(time, points)));
	}

	/**
	 * Counts the score label from the current score to the new one over the action's duration.
	 * start and end are captured at construction; SurvivalResultUI builds it before it adds the
	 * points to score.points. end is never below zero.
	 */
	public class ChangeTextAction extends TemporalAction {
		public int start, end;
		public String base;

		public ChangeTextAction(float time, int points) {
			super(time);
			start = score.points;
			end = Math.max(0, score.points + points);
		}

		@Override
		protected void update(float percent) {
			// The value is interpolated linearly: start 100, end 130 and percent 0.5 show 115.
			float value = start + (end - start) * percent;
			String text = "Score:  [#" + Color.GOLD.toString() + "]" + Math.round(value) + "[]";

			// The target is the label the action was added to, the score label in
			// updateScoreLabel.
			Label label = (Label) getTarget();
			label.setText(text);
		}
	}

	/**
	 * Shows a modal dialog after a miss, offering a rewarded-ad retry and an accept-defeat button.
	 * Retry is offered only while retryCount is below 3 and a rewarded ad is loaded.
	 */
	public void onFailedCutOld(final int percent) {
		DiamondWindow.show();
		final Dialog dialog = new Dialog("", SkinManager.defaultSkin) {
			@Override
			public void result(Object obj) {
				nextShape();
				DiamondWindow.hide();
			}
		};
		dialog.getContentTable().clear();
		dialog.getContentTable().defaults().space(50);

		Button retryButton = new Button(Drawables.RETRYBTN);
		if (retryCount < 3 && MainGame.config.adHandler.isRewardedAdLoaded())
			dialog.getContentTable().add(retryButton);
		retryButton.addListener(new StickyButton(retryButton) {
			@Override
			public void onPressed() {
				// Presses are ignored while the dialog is still mostly transparent, which is the
				// case during its 0.6 s delay and fade-in.
				if (dialog.getColor().a < 0.7f) {
					releaseSticky();
				} else {
					MainGame.sounds.playSound(Sounds.defaultButtonSound);
					// A fully watched ad reverses this cut's counts: one more cut remaining, one
					// fewer total cut, and the miss distance removed. The shape is then retried
					// and the ad clock reset.
					final Action reward = new Action() {
						@Override
						public boolean act(float delta) {
							// TODO: Avoid storing cutsRemaining all over the place
							score.cutsRemaining++;
							score.totalCuts--;
							score.totalMiss -= Math.abs(50 - percent);
							retryCount++;
							retryShape();
							dialog.hide();
							DiamondWindow.hide();
							ThisGame.config.adHandler.setAdclock(0f);
							return true;
						}
					};
					// Aborted and failed ads both close the dialog, call onFailedCut again and
					// show a toast explaining why.
					final Action abort = new Action() {
						@Override
						public boolean act(float delta) {
							dialog.hide();
							onFailedCut(percent);
							showToast("You must view the entire ad\nto get another try!");
							return true;
						}
					};
					final Action failed = new Action() {
						@Override
						public boolean act(float delta) {
							dialog.hide();
							onFailedCut(percent);
							showToast("Oh no, something went wrong!\nNo ad can be shown.");
							return true;
						}
					};
					ThisGame.config.adHandler.showRewardedAd(reward, abort, failed);
				}
			}
		});

		Button acceptDefeatButton = new Button(Drawables.DEFEATBTN);
		dialog.getContentTable().add(acceptDefeatButton);
		acceptDefeatButton.addListener(new StickyButton(acceptDefeatButton) {
			@Override
			public void onPressed() {
				if (dialog.getColor().a < 0.8f) {
					releaseSticky();
				} else {
					MainGame.sounds.playSound(Sounds.defaultButtonSound);
					dialog.hide();
					DiamondWindow.hide();
					nextShape();
				}
			}
		});
		dialog.setModal(true);
		// Back and Escape map to a null result, which runs the overridden result and so moves on
		// to the next shape.
		dialog.key(Input.Keys.BACK, null);
		dialog.key(Input.Keys.ESCAPE, null);
		// The dialog appears transparent, waits 0.6 s, then fades in over 0.6 s.
		dialog.show(stage, Actions.sequence(Actions.alpha(0), Actions.delay(0.6f, Actions.fadeIn(0.6f))));
		dialog.setBackground(Drawables.black80);
		dialog.setSize(UI.uiWidth, dialog.getHeight() + 100);
		// The dialog is centred over the shape, shifted by shapeCenterY.
		dialog.setPosition(UI.stageCenterX, UI.stageCenterY + shapeCenterY, Align.center);
	}

	@Override
	protected Button makeContinueButton(final Dialog dialog) {
		// The inherited failure dialog's continue button becomes "Accept defeat". Pressing it
		// calls nextShape, which ends the run if the miss is still counted.
		Button continueButton = new CutButton("Accept\ndefeat", Drawables.acceptDefeat);
		continueButton.addListener(new StickyButton(continueButton) {
			@Override
			public void onPressed() {
				if (dialog.getColor().a < 0.8f) {
					releaseSticky();
				} else {
					MainGame.sounds.playSound(Sounds.defaultButtonSound);
					nextShape();
					dialog.hide();
					DiamondWindow.hide();
				}
			}
		});
		return continueButton;
	}
}
