/*
 * Runs a standard level of the cutting game. setupLayout builds a score bar with three target
 * stars, an optional record crown, and score and cut-count labels, and most of these slide in from
 * the side. Each cut goes through cutPolygon, which plays a success sound for a 45 to 55 percent
 * split and otherwise calls onFailedCut. nextShape waits for the clear-up actions, then either
 * builds the next polygon from PolygonSets.all or ends the level. ChangeTextAction animates the
 * score label and bar together, endLevel saves a higher score, and drawSpecifics draws target and
 * record ticks over the bar each frame.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Assets.Sounds;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Common.Scene;
import com.evnelin.library.Common.UI;
import com.evnelin.library.Tools.ShapeDrawer;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.Utils.DetectOS;
import com.evnelin.library.Utils.Log;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;
import com.evnelin.polygoncut.common.GameSounds;
import com.evnelin.polygoncut.common.ThisGame;

public class StandardScene extends CutSceneBase
{
	
	/**
	 * Level definition that supplies shape indices, shape count, score targets and the saved best
	 * result; restartLevel hands the same object to a new scene.
	 */
	public StandardLevelData lvlData;
	
	/**
	 * Constructor
	 * @param lvlData The StandardLevelData of the level to be made
	 */
	public StandardScene(StandardLevelData lvlData)
	{
		this.lvlData = lvlData;
	}
	
	@Override
	public void setupLayout()
	{
		// The score must exist by this point, because the bar range and the star positions both
		// read it.
		super.setupLayout();
		
		costArray = new int[]{20,50,100,150,200,300,400,500};
		
		// add score keeper UI
		scoreBar = new ProgressBar(0, score.maxPossiblePoints(), 10f, false, Drawables.progressbar_style);
		// These calls change the style object the bar was built with and the shared greenBar
		// drawable, so the green fill and the 70-unit height reach every user of those Drawables.
		scoreBar.getStyle().knobBefore = Drawables.greenBar;
		scoreBar.getStyle().background = Drawables.progressbar_bg.tint(new Color(1,1,1,0.8f));
		Drawables.greenBar.getSprite().setColor(Color.GREEN);
		scoreBar.getStyle().background.setMinHeight(70);
		Drawables.greenBar.setMinHeight(70);
		// The bar spans 80 percent of the UI width and is centred horizontally, with its top 160
		// units up.
		scoreBar.setSize(UI.uiWidth * 0.8f, 70);
		scoreBar.setPosition(UI.stageCenterX, 160, Align.top);
		scoreBarContainer = new Group();
		
		// add targets on scoreBar
		stars = new Image[3];
		// Each star sits at the fraction of the bar that its target represents: with a 600-point
		// maximum, a 150-point target on an 800-wide bar gives pos 0.25, which puts it 200 units
		// from the bar's left edge. The loop reads targetPoints[0] to [2], so a level needs at
		// least three targets.
		for(int i=0; i < stars.length; i++)
		{
			float pos = score.targetPoints[i] / scoreBar.getMaxValue();
			Image star = new Image(Drawables.starWhite);
			stars[i] = star;
			star.setSize(60,60);
			star.setPosition(scoreBar.getX(Align.left) + scoreBar.getWidth() * pos, scoreBar.getY(Align.bottom) - 7, Align.top);
			scoreBarContainer.addActor(star);
		}
		
		scoreBarContainer.addActor(scoreBar);
		
		int record = this.lvlData.bestResult.getFromSavefile();
		// A negative saved value skips the crown and leaves recordImg null, which drawSpecifics
		// checks before it draws the gold tick.
		if(record >= 0)
		{
			// add record crown
			recordImg = new Image(Drawables.crown);
			float ratio = recordImg.getPrefHeight() / recordImg.getPrefWidth();
			recordImg.setSize(66, 66 * ratio);
			float pos = record / scoreBar.getMaxValue();
			// Centred vertically on the first star so that the crown lines up with the target
			// markers.
			recordImg.setPosition(scoreBar.getX(Align.left) + scoreBar.getWidth() * pos, stars[0].getY(Align.center), Align.center);
			scoreBarContainer.addActor(recordImg);
		}
		
		// The container jumps one UI width to the left, then slides back over 0.4 seconds; its
		// children keep container-local coordinates, which drawSpecifics compensates for.
		scoreBarContainer.addAction(Actions.sequence(Actions.moveBy(-UI.uiWidth, 0), Actions.moveBy(UI.uiWidth, 0, 0.4f, Interpolation.sineOut)));
		stage.addActor(scoreBarContainer);
		
		// add labels
		scoreLabel = new Label("Score: 0", SkinManager.defaultSkin);
		// Both labels start one UI width right of their final spot and slide left over 0.4
		// seconds, in step with the bar's entrance.
		scoreLabel.setPosition(scoreBar.getX() + UI.uiWidth, 180, Align.bottomLeft);
		scoreLabel.addAction(Actions.moveBy(-UI.uiWidth, 0, 0.4f, Interpolation.sineOut));
		scoreLabel.setAlignment(Align.left);
		Fonts.scaleLabel(scoreLabel, GameFonts.white, 2f);
		stage.addActor(scoreLabel);
		
		cutCountLabel = new Label("0/10", SkinManager.defaultSkin);
		cutCountLabel.setPosition(scoreBar.getX(Align.right) + UI.uiWidth, 180, Align.bottomRight);
		cutCountLabel.addAction(Actions.moveBy(-UI.uiWidth, 0, 0.4f, Interpolation.sineOut));
		cutCountLabel.setAlignment(Align.right);
		Fonts.scaleLabel(cutCountLabel, GameFonts.white, 2f);
		stage.addActor(cutCountLabel);
		
		// levelNr is zero-based, so level 0 is shown as "Level 1".
		Label levelLabel = new Label("Level "+ (lvlData.levelNr+1), SkinManager.defaultSkin);
		levelLabel.setPosition(UI.uiWidth - 8, UI.uiHeight - 4, Align.top | Align.right);
		levelLabel.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(1)));
		levelLabel.setAlignment(Align.right);
		Fonts.scaleLabel(levelLabel, GameFonts.white, 1.4f);
		stage.addActor(levelLabel);
		
		updateLabels();
	}
	
	/** Display back button only. */
	@Override
	public void setupBackButton()
	{
		Button back = new Button(Drawables.BACKBTN);
		back.setSize(80,80);
		back.setPosition(8, UI.stageTop - 8, Align.topLeft);
		stage.addActor(back);
		back.addListener(new ClickListener()
		{
			@Override 
			public void clicked(InputEvent e, float x, float y)
			{
				MainGame.sounds.playSound(Sounds.defaultButtonSound);
				// Goes through the current scene's confirmSceneBack rather than calling sceneBack
				// directly.
				ThisGame.currentScene.confirmSceneBack();
			}
		});
		
	}
	
	@Override
	public void updateLabels()
	{
		// update cut count label
		cutCountLabel.setText(shapeCount + "/" + (score.totalCuts + score.cutsRemaining));
	}
	
	public void updateScoreLabel(int points, float time, float delay)
	{
		// update score label
		this.scoreLabel.clearActions();
		this.scoreLabel.addAction(Actions.delay(delay, new ChangeTextAction(time, points)));
	}
	
	/**
	 * Counts the score label from the current points to the points after a change and moves
	 * scoreBar in step; its target must be a Label, because update casts it.
	 */
	public class ChangeTextAction extends TemporalAction
	{
		public int start, end;
		public String base;
		
		public ChangeTextAction(float duration, int points)
		{
			super(duration);
			start = score.points;
			// The end is clamped at zero, so 120 points with a change of -200 ends at 0, not -80.
			end = Math.max(0, score.points + points);
		}
		
		@Override
	  protected void update (float percent) {
			// Linear interpolation: going from 120 to 200, percent 0.5 gives 160, shown as "Score:
			// 160"; the bar receives the unrounded value.
			float currentValue = start + (end - start) * percent;
			String newText = "Score: " + Math.round(currentValue);
			Label target = (Label)getTarget();
			target.setText(newText);
			scoreBar.setValue(currentValue);      
		}
	}
	
	@Override
	public String getIntroMessage()
	{
		int nr = score.cutsRemaining;
		int target = score.targetPoints[0];
		// Only the last word differs: handheld devices get "Tap" and others get "Click". The goal
		// quoted is the first score target.
		return DetectOS.isHandHeld() ?
				"Cut the shapes exactly in half. Score "+ target +" points on "+nr+" shapes to win!\n\nTap to start!" :
					"Cut the shapes exactly in half. Score "+ target +" points on "+nr+" shapes to win!\n\nClick to start!";
	}
	@Override
	public void nextShape()
	{
		// Actions.after waits for the actions already on the stage's root when it is added;
		// returning true makes this action run once.
		clearUp(0.5F);
		stage.addAction(Actions.after(new Action()
		{
			@Override
			public boolean act(float delta)
			{
				// With no cuts left, the level ends instead of building another polygon.
				if(score.cutsRemaining == 0)
				{
					endLevel();
				}
				else
					makeShape();
				return true;
			}
		}));
	}
	
	@Override
	public void sceneBack()
	{
		Scene nextScene = new LevelSelectMenu();
		ThisGame.setScene(nextScene);
		// Advances the new scene by one second right after it becomes current.
		nextScene.act(1);
	}
	
	/**
	 * Cuts the current polygon.
	 * @param firstVertex The start of the cutline
	 * @param secondVertex The end of the cutline
	 * @return Integer with the percentage of the cut
	 */
	@Override
	public int cutPolygon(Vector2 firstVertex, Vector2 secondVertex)
	{
		// cut
		int percent = super.cutPolygon(firstVertex, secondVertex);
		
		// A negative result from the base cut skips all feedback and is returned unchanged. 45 to
		// 55 inclusive counts as a success, so 44 or 56 goes to onFailedCut.
		if(percent >= 0)
		{
			// cut graphic
			if(percent <= 55 && percent >= 0 && percent >= 45)
			{
				// SUCCESFULL CUT
				MainGame.sounds.playSound(GameSounds.correct);
			}
			else
			{
				// NOT SO SUCCESFUL CUT
				onFailedCut(percent);
			}
		}
		return percent;
	}
	
	@Override
	public CutResultUI makeResultUI(int percent)
	{
		// Passes the cut share and its complement, so 47 becomes 47 and 53.
		return new StandardResultUI(this, percent, 100-percent);
	}
	
	@Override
	public void restartLevel()
	{
		ThisGame.setScene(new StandardScene(lvlData));
	}
	
	@Override
	public void showResultDialog()
	{
		new StandardResultDialog(this)
		{
			@Override 
			public void result(Object obj)
			{
				super.result(obj);
				// Any dialog result returns to level select after the base handling.
				sceneBack();
			}
		}.show(stage);
	}
	
	@Override
	public CutScore setupScoreKeeper()
	{
		CutScore score = new CutScore(lvlData.totalShapes);
		// Shares the level's targets array by reference; the stars and the intro message read its
		// entries.
		score.targetPoints = lvlData.scoreTargets;
		return score;
	}
	
	@Override
	public void makeShape()
	{
		Array<float[]> polygonSet = PolygonSets.all;
		Log.d("LEVEL NR: "+lvlData.firstShapeID+"+"+score.totalCuts);
		// Levels use consecutive polygons: firstShapeID 40 after 3 cuts loads entry 43, so the
		// entries from firstShapeID onward must exist for every shape the level makes.
		int nr = lvlData.firstShapeID + score.totalCuts;
		makeShape(polygonSet.get(nr), false);
		updateLabels();
	}
	
	@Override
	public void endLevel()
	{
		super.endLevel();
		
		// save results
		int oldBest = lvlData.bestResult.getFromSavefile();
		// Only a strictly higher score is written, so tying the record leaves the save file
		// untouched.
		if(oldBest < score.points)
		{
			lvlData.bestResult.set(score.points);
			lvlData.bestResult.putInto(MainGame.progress.getSaveFile(), true);
		}
		
		// google games
		if(ThisGame.config.OS.equals("kong"))
		{
			ThisGame.config.gameServices.submitScoreGPGS(GameServiceItems.STANDARD_LEADERBOARD, StandardLevelData.getTotalPoints());
			ThisGame.config.gameServices.submitScoreGPGS("stars", StandardLevelData.getTotalStars());
		}
	}
	
	@Override
	public void retryShape()
	{
		super.retryShape();
		// A zero change over zero time snaps the label and the bar to the current points after a
		// retry.
		updateScoreLabel(0, 0, 0);		
	}
	
	@Override
	public void drawSpecifics(float delta)
	{
		UI.stageBatch.begin();
		
		// draw score ticks on the scoreBar
		
		for(Image star : stars)
		{
			// draw short vertical lines, signalling the targets
			
			float x = star.getX(Align.center) + scoreBarContainer.getX(); //center of the star
			// Ticks stop 2 units inside the bar's bottom and top edges.
			float y1 = scoreBar.getY(Align.bottom) + 2;
			float y2 = scoreBar.getY(Align.top) - 2;
			
			ShapeDrawer.setColor(Color.WHITE);
			ShapeDrawer.drawLine(UI.stageBatch, x, y1, x, y2, Drawables.white, 3);
		}
		
		if(recordImg != null)
		{
			// draw short vertical line, signalling record
			float x = recordImg.getX(Align.center) + scoreBarContainer.getX(); //center of img
			float y1 = scoreBar.getY(Align.bottom) + 2;
			float y2 = scoreBar.getY(Align.top) - 2;
			ShapeDrawer.setColor(Color.GOLD);
			ShapeDrawer.drawLine(UI.stageBatch, x, y1, x, y2, Drawables.white, 3);
		}
		
		UI.stageBatch.end();
	}
	
	//
	// -----
	// FIELDS
	// -----
	//
	
	// score bar details
	public Label scoreLabel;
	public ProgressBar scoreBar;
	public Image[] stars;
	/**
	 * Stays null when the saved record is negative.
	 */
	public Image recordImg;
	public Label cutCountLabel;
	public Group scoreBarContainer;
	
}
