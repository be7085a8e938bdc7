/*
 * Draws a level-select button labelled with the one-based level number and overlays up to three
 * star images computed from the best saved result; any starred button is tinted gold.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;

public class LevelButton extends TextButton {
	/**
	 * The middle star (index 1) comes last so it is drawn over its neighbours.
	 */
	public static final int[] starOrder = {0, 2, 1};
	public int stars = 0;
	public LevelButton(StandardLevelData lvlData, float width) {
		super(""+(lvlData.levelNr + 1), SkinManager.defaultSkin);
		int best = lvlData.bestResult.getFromSavefile();
		
		stars = lvlData.getStars(best);
		float y, starSpace, starW;
		starW = width * 0.4f;
		
		if (stars < 3 && stars > 0) {			
			for (int i=0;i<stars;i++) {
				Image star = new Image(Drawables.starSmall);
				// Stars are centred in equal slots across the middle 80% of the width: width 100
				// with 2 stars gives slots of 40 and centres at x 30 and 70.
				starSpace = (width * 0.8f) / stars;
								
				star.setSize(starW, starW);
				
				star.setPosition(width * .1f + starSpace * (i + 0.5f), 10, Align.center);
				addActor(star);
			}
		} else if (stars == 3) {
			for (int i : starOrder) {
				Image star = new Image(Drawables.starSmall);
				starSpace = (width * 0.8f) / 3;
				// The middle star is 20% larger and sits lower (y 7 instead of 15).
				if (i == 1) {
					star.setSize(starW * 1.2f, starW * 1.2f);
					y = 7;				
				} else {
					star.setSize(starW, starW);
					y = 15;
				}
				star.setPosition(width * .1f + starSpace * (i + 0.5f), y, Align.center);
				addActor(star);
			}
		}
		Fonts.scaleLabel(this, GameFonts.white,2.2f);
		this.setColor(stars > 0 ? Color.GOLD : Color.WHITE);
		getLabelCell().padTop(-15);
	}
}
