/*
 * Shows the game-over results of a survival run. getConfig stores the CutScore at index 0 and the
 * saved best at index 1 of dataObjects, and setupLayout reads them back by those indices.
 * setupLayout then builds staggered, fading rows for diamonds, score and best score, plus a
 * blinking new-record banner, and schedules a result sound. getConfig also credits one diamond per
 * good cut while the dialog is being built. show sizes the dialog and zooms it in; result triggers
 * an ad whose second value depends on goodResult, which is set at the end of setupLayout.
 */
package com.evnelin.polygoncut;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.UI.Extensions.bwDialog;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.Utils.BWActions;
import com.evnelin.library.Utils.Log;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;
import com.evnelin.polygoncut.common.GameSounds;
import com.evnelin.polygoncut.common.ThisGame;

public class SurvivalResultDialog extends bwDialog
{
	
	/**
	 * True only when a record above 3000 was beaten; result reads it.
	 */
	boolean goodResult;
	int oldRecord;
	
	public SurvivalResultDialog(SurvivalScene scene)
	{
		// getConfig is static because it must run inside the super call, before the instance
		// exists.
		super(getConfig(scene));
		
		// The transform lets the zoom reveal in show scale the dialog; the background is removed
		// entirely.
		setTransform(true);
		setBackground((Drawable)null);
	}
	
	private static bwDialog.DialogConfig getConfig(SurvivalScene scene)
	{
		bwDialog.DialogConfig cfg = new bwDialog.DialogConfig();
		cfg.dataObjects = new Array<Object>();
		cfg.dataObjects.add(scene.score);
		// Stored as a boxed Integer, which setupLayout casts back with (int); a negative value
		// means no best-score row is built.
		cfg.dataObjects.add(scene.bestResult.getFromSavefile());
		cfg.fadeInTime = 0.6f;
		
		cfg.title = "Game over!";
		cfg.fontFamily = GameFonts.white;
		cfg.fontSize = 2.0f;
		cfg.btnFontSize = 1.8f;
		
		// Diamonds are credited here, while the dialog is constructed, not when it is shown or
		// closed; with no good cuts, nothing is added.
		if(scene.score.goodCuts > 0)
			DiamondWindow.getInstance().addDiamondsDirect(scene.score.goodCuts, false);
		
		return cfg;
	}
	
	@Override
	protected void result(final Object object)
	{
		Log.d("Trigger ads.");
		// The second entry is 3 for a good result and 1 otherwise; super.result is not called.
		MainGame.config.adHandler.triggerAd(new int[]{3,  !goodResult ? 1 : 3 });
	}
	
	@Override
	public void setupLayout(DialogConfig config)
	{
		super.setupLayout(config);
		
		CutScore score = (CutScore)config.dataObjects.get(0);
		Table table = new Table();
		float textSize = 2.2F;
		
		if(ThisGame.useDiamonds)
		{
			if(score.goodCuts > 0)
			{
				Table BONUS = new Table();
				final int nrOfDiamonds = score.goodCuts;
				final Label DIAMONDS = new Label("+"+nrOfDiamonds, SkinManager.defaultSkin);
				Fonts.scaleLabel(DIAMONDS, GameFonts.white, 1.5F * textSize);
				DIAMONDS.setAlignment(Align.right);
				Container<Label> DCONT = new Container<Label>();
				DCONT.setActor(DIAMONDS);
				BONUS.add(DCONT).expandX().align(Align.right).space(10);
				final Image DIAMOND = new Image(Drawables.diamond);
				// The icon is sized at 1.2 times the label's preferred height.
				BONUS.add(DIAMOND).size(DIAMONDS.getPrefHeight() * 1.2f).expandX().align(Align.left);
				table.add(BONUS).colspan(2).padBottom(30).row();
				// The container must be transformed for its scale action to show, and an origin at
				// half the label's preferred size makes it scale about its centre.
				DCONT.setTransform(true);
				DCONT.setOrigin(DIAMONDS.getPrefWidth() * 0.5f, DIAMONDS.getPrefHeight() * 0.5f);
				// Hidden for 1 second, then jumps to 1.7 scale and springs back to 1 over 1.6
				// seconds while fading in over 0.2 seconds; the diamond icon repeats this 0.1
				// seconds later.
				DCONT.addAction(sequence(alpha(0), delay(1), Actions.scaleBy(0.7f,  0.7f), parallel(Actions.scaleBy(-0.7f,  -0.7f, 1.6f, Interpolation.elasticOut),  fadeIn(0.2f)) ));
				DIAMOND.setOrigin(DIAMOND.getPrefWidth() * 0.5f, DIAMOND.getPrefHeight() * 0.5f);
				DIAMOND.addAction(sequence(alpha(0), delay(1.1f), Actions.scaleBy(0.7f,  0.7f), parallel(Actions.scaleBy(-0.7f,  -0.7f, 1.6f, Interpolation.elasticOut),  fadeIn(0.2f)) ));
			}
		}
		final Label POINTS = new Label("Score:", SkinManager.defaultSkin);
		POINTS.setAlignment(Align.left);
		Fonts.scaleLabel(POINTS, GameFonts.white, textSize);
		table.add(POINTS).padRight(60).padLeft(20).padTop(30).fillX();
		// The score row fades in at 1.1 seconds and the best-score row at 1.2 seconds, so the rows
		// appear in turn.
		POINTS.addAction(sequence(alpha(0), delay(1.1f), fadeIn(0.15f)));
		final Label POINTS_NR = new Label(""+score.points, SkinManager.defaultSkin);
		POINTS_NR.setAlignment(Align.right);
		Fonts.scaleLabel(POINTS_NR, GameFonts.white, textSize);
		table.add(POINTS_NR).padRight(20).padLeft(50).padTop(30).growX().row();
		POINTS_NR.addAction(sequence(alpha(0), delay(1.1f), fadeIn(0.15f)));
		
		int record = (int)config.dataObjects.get(1);
		Label RECORD_NR = null;
		// A negative stored best skips this row and leaves RECORD_NR null.
		if(record >= 0)
		{
			final Label RECORD = new Label("Best score:", SkinManager.defaultSkin);
			RECORD.setAlignment(Align.left);
			Fonts.scaleLabel(RECORD, GameFonts.white, textSize);
			table.add(RECORD).padLeft(20).fillX();
			RECORD.addAction(sequence(alpha(0), delay(1.2f, fadeIn(0.15f))));
			RECORD_NR = new Label(""+record, SkinManager.defaultSkin);
			RECORD_NR.setAlignment(Align.right);
			Fonts.scaleLabel(RECORD_NR, GameFonts.white, textSize);
			table.add(RECORD_NR).padLeft(50).padRight(20).growX().row();
			RECORD_NR.addAction(sequence(alpha(0), delay(1.2f, fadeIn(0.15f))));
		}
		getContentTable().add(table).grow().pad(20);
		
		/* ACCURACY */
		float accuracy = 0;
		
		if(score.totalCuts > 0)
		{
			accuracy = 100F  - ((200F * (score.totalMiss)) / (score.totalCuts * 100F));
		}
		float accTime = Math.min(0.75F, 0.01F  * accuracy);
		
		/* RECORD */
		float diffToBest = score.points - record;
		// With a 3-point gain the count-up lasts 0.3 seconds; any gain of 6 or more is capped at
		// 0.6 seconds.
		float newRecordTime = Math.min(0.6F, 0.1F * diffToBest);
		
		float time = 1.45F;
		// The count-up starts after 1.45 seconds, or after 1.85 seconds when the old record was
		// beaten.
		time += (record >= 0 && diffToBest > 0) ? 0.4F : 0F;
		
		String sound = GameSounds.lose;
		
		// Requires record >= 0, the same condition that created RECORD_NR, so the call below never
		// meets a null label.
		final boolean newRecord = (diffToBest > 0 && record >= 0);
		if(newRecord)
		{
			// Counts the best-score label up from the old record to the new score.
			RECORD_NR.addAction(delay(time, new StandardResultDialog.ChangeTextAction(newRecordTime, record, score.points, 0, false)));
			final Label NEW_RECORD = new Label("New Record!", SkinManager.defaultSkin);
			NEW_RECORD.setAlignment(Align.center);
			Fonts.scaleLabel(NEW_RECORD, GameFonts.white, textSize * 1.3F);
			table.add(NEW_RECORD).fillX().padTop(46f).colspan(2);
			// After fading in, the banner blinks forever in a 1.25-second cycle: on for 0.8, off
			// for 0.15, on for 0.1, off for 0.2.
			NEW_RECORD.addAction(sequence(alpha(0), delay(1.3f), fadeIn(0.15f), 
				forever(sequence(delay(0.8f), alpha(0), delay(0.15f), alpha(1), delay(0.1f), alpha(0), delay(0.2f), alpha(1) ))));
			NEW_RECORD.setColor(Color.GOLD);
			time = time + 0.6F + newRecordTime;
			
			sound = GameSounds.win;
		}
		else if(record < 0  &&  score.goodCuts > 0)
		{
			// no record system active!
			sound = GameSounds.win;
		}
		else if(record < 0)
		{
			// no record system active!
			sound = GameSounds.lose;
		}
		else if(score.goodCuts > 0)
		{
			// Reached only with an unbeaten existing record and at least one good cut; without
			// diamonds enabled, this case falls back to lose.
			sound = GameSounds.win1;
			if(!ThisGame.useDiamonds)
				sound = GameSounds.lose;
		}
		
		final String result_sound = sound;
		// The chosen sound plays once, 1 second after the layout is built.
		table.addAction(delay(1, new Action()
		{
			@Override 
			public boolean act(float dt)
			{
				MainGame.sounds.playSound(result_sound);
				return true;
			}
		}));
		
		// Needs both an old record above 3000 and a strictly higher score; an equal score does not
		// count.
		if(record > 3000 &&  score.points > record)
			goodResult = true;
	}
	
	@Override
	public Dialog show(Stage stage)
	{
		// A positive configured height takes priority over the preferred height, while the width
		// always follows the preferred width.
		if(config.height > 0)
			setHeight(config.height);
		else
			setHeight(getPrefHeight());
		setWidth(getPrefWidth());
		
		Dialog result;
		// getConfig sets fadeInTime to 0.6, so dialogs built from it take this branch; the centred
		// origin makes the zoom grow from the middle.
		if(config.fadeInTime >= 0)
		{
			setOrigin(Align.center);
			result = show(stage, BWActions.zoomSwingReveal(0.5f));
			
			// Animate the button table in around its center.
			getButtonTable().setTransform(true);
			getButtonTable().setOrigin(Align.center);
			getButtonTable().addAction(BWActions.zoomSwingReveal(1.5f));
		}
		else
			result = super.show(stage);
		
		// postShow runs after both branches.
		postShow();
		return result;
	}
	
	
}
