/*
 * Builds a full-width congratulation dialog that shows a diamond amount beside a diamond icon,
 * with the OK button setup. makeConfig picks the message by whether the diamonds were purchased
 * and passes the amount through the config's dataObjects, where setupLayout reads it back.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Common.UI;
import com.evnelin.library.UI.DialogBtnCfg;
import com.evnelin.library.UI.Extensions.bwDialog;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;

public class DiamondsEarnedDialog extends bwDialog {
	
	public DiamondsEarnedDialog(boolean purchased, int amount) {
		super(makeConfig(purchased, amount));
		setBackground(Drawables.white);
	}
	private static DialogConfig makeConfig(boolean purchased, int amount) {
		DialogConfig cfg = new DialogConfig();
		cfg.width = UI.uiWidth;
		cfg.fontSize = 1.8f;
		cfg.btnFontSize = 1.8f;
		cfg.btnFontFamily = GameFonts.white;
		cfg.fontFamily = GameFonts.white;
		cfg.buttonConfig = DialogBtnCfg.OK_SETUP;
		cfg.dataObjects = new Array<Object>();
		cfg.dataObjects.add(amount);
		if (purchased) cfg.message = "Congratulations! You just gained:";
		else cfg.message = "Congratulations! You have earned:";
		
		return cfg;
	}
	
	@Override
	public void setupLayout(DialogConfig config) {		
		super.setupLayout(config);
		Table table = new Table();
		// Element 0 must be the Integer added by makeConfig; any other type there fails the cast.
		Label label = new Label(Integer.toString((Integer)config.dataObjects.get(0)), SkinManager.defaultSkin);
		Fonts.scaleLabel(label, GameFonts.white, 3);
		table.add(label);
		Image image = new Image(Drawables.diamondSmall);
		// The icon is a square sized to the label height so it matches the large digits.
		table.add(image).size(label.getPrefHeight());
		this.getContentTable().add(table);
		// Puts 30 units of space around every button cell.
		for(Cell c : this.getButtonTable().getCells()) {
			c.space(30);
		}
	}
}
