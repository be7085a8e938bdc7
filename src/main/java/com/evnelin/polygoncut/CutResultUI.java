/*
 * Shows the result of one cut as an animated bar split into two themed colours with a black frame
 * behind and counting percentage labels above each end. Constructing it fades out the scene's help
 * label, records the cut in the scene's score and then calls setupSpecifics, which each subclass
 * supplies. The animation runs as a TemporalAction after the static delay and sets bar bounds,
 * label text and positions, and the group's alpha each frame; all children start hidden.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Common.UI;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;
import com.evnelin.polygoncut.common.GameGraphics;

public abstract class CutResultUI extends Group{

	public static float delay = 0.15f;
	public static float H = 50f;

	public Image barA, barB, barC;

	/**
	 * The split uses only A; B only feeds the right label's text.
	 */
	public CutResultUI(CutSceneBase scene, int A, int B){
		this.setTouchable(Touchable.disabled);

		scene.helpLabel.addAction(Actions.fadeOut(0.25f));
		
		barA = new Image(Drawables.baseBar.tint(Theme.getCurrent().colorALight));
		barB = new Image(Drawables.baseBar.tint(Theme.getCurrent().colorBLight));
		barC = new Image(GameGraphics.blackSprite);
		
		// With uiWidth 1000 and A = 30, W = 700 and widthA = 210.
		final float W = UI.uiWidth*0.7f;
		final float widthA = A*W/100f;
		
		float lighten = 0.6f;
		
		// Mixes each channel 60% colour and 40% white: 0.5 becomes 0.5*0.6 + 0.4 = 0.7.
		Color colorA = Theme.getCurrent().colorA.cpy().mul(lighten).add(1-lighten, 1-lighten, 1-lighten, 1-lighten);
		Color colorB = Theme.getCurrent().colorB.cpy().mul(lighten).add(1-lighten, 1-lighten, 1-lighten, 1-lighten);
		
		final Label lblA = new Label(A+"%", SkinManager.defaultSkin);
		Fonts.scaleLabel(lblA, GameFonts.white, 1.8f);
		lblA.setAlignment(Align.left, Align.left);
		lblA.setColor(colorA);
		final Label lblB = new Label(B+"%", SkinManager.defaultSkin);
		Fonts.scaleLabel(lblB, GameFonts.white, 1.8f);
		lblB.setAlignment(Align.right, Align.right);
		lblB.setColor(colorB);

		setColor(1, 1, 1, 0);
		this.addAction(
				Actions.delay(delay, 
					new TemporalAction(0.5f){
						
						// Elastic easing makes the bars overshoot and settle.
						Interpolation I = new Interpolation.ElasticOut(2.0f, 8f, 6, 0.5f);
		
						@Override
						protected void update(float percent) {
							// Reaches 1 halfway through, so the counters finish in the first 0.25
							// s and the group is fully opaque by 0.125 s.
							float shortPercent = Math.min(1, 2*percent);
							
							lblA.setText(Math.round(A*shortPercent)+"%");
							lblB.setText(Math.round(B*shortPercent)+"%");
		
							setColor(1, 1, 1, Math.min(1, 2*shortPercent));
							
							percent = I.apply(percent);
		
							// At the end, with W = 700 and widthA = 210, barA spans x from -350
							// over 210 and barB starts at -140 over 490.
							barA.setBounds(-W/2 * percent * shortPercent, -H/2, widthA*percent*shortPercent, H);
							barB.setBounds((-W/2 + widthA) * percent*shortPercent, -H/2, (W-widthA) * percent*shortPercent, H);
		
							float mod = 2;
							// The black frame extends 2 past the bars on every side.
							barC.setBounds(-W/2*percent*shortPercent-mod,-H/2-mod,W*percent*shortPercent+mod*2,H+mod*2);
							
							lblA.setPosition(-W/2*percent, H/2+20, Align.bottomLeft);
							lblB.setPosition(W/2*percent, H/2+20, Align.bottomRight);
						}
					}
				)
			);
		
		// barC is added first so it draws behind the bars.
		this.addActor(barC);
		this.addActor(barA);
		this.addActor(barB);
		this.addActor(lblA);
		this.addActor(lblB);
		
		barA.setVisible(false);
		barB.setVisible(false);
		barC.setVisible(false);
		
		lblA.setVisible(false);
		lblB.setVisible(false);
		
		// Miss is the distance from an even split: A = 30 gives 20, A = 50 gives 0.
		int result = Math.abs(A-50);
		
		// The score changes once per constructed instance.
		scene.score.totalCuts++;
		scene.score.cutsRemaining--;
		scene.score.totalMiss += result;
		
		setupSpecifics(scene, A);
	}
	
	protected abstract void setupSpecifics(CutSceneBase scene, int cutPercent);
	
}
