/*
 * Builds the level-select menu: a fading title, a five-column grid of 30 LevelButtons, and a back
 * button. Buttons fade in as a diagonal wave. A level stays playable only until three starless
 * levels have been passed; after that the rest fade to 25% and ignore touches. Pressing an
 * unlocked button fades the menu table out, then switches to a StandardScene for that level.
 */
package com.evnelin.polygoncut;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Assets.Sounds;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Common.Scene;
import com.evnelin.library.Common.UI;
import com.evnelin.library.Menus.Menu;
import com.evnelin.library.UI.ButtonLocks.StickyButton;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;
import com.evnelin.polygoncut.common.ThisGame;

public class LevelSelectMenu extends Menu {

	@Override
	public void setupLayout() {
		
		Label title = new Label("Select level", SkinManager.defaultSkin);
		Fonts.scaleLabel(title, GameFonts.white, 3);
		table.add(title).padTop(100).row();
		
		title.setColor(1,1,1,0);
		title.addAction(sequence(
				delay(0.05f),
				parallel(
					fadeIn(0.3f, Interpolation.sineIn)
				)
		));
		
		Table btnTable = new Table();
		btnTable.defaults().space(20).spaceTop(30).spaceBottom(30);

		table.add(btnTable).expand().row();
		
		boolean unlocked = true;
		// How many starless levels may still be playable.
		int toProgress = 3;
		
		int maxScore = 0;
		int maxScorePerShape = StandardResultUI.getPoints(0);
		for (int i=0;i<30;i++) {
			final StandardLevelData lvlData = StandardLevelData.allLevels.get(i);
			float width = UI.uiWidth / 7f;
			LevelButton btn = new LevelButton(lvlData, width);
			
			// Row plus column in integer math, so buttons on the same anti-diagonal appear
			// together: i 7 gives 1 + 2 = 3, a 0.09 s delay after the first 0.01 s.
			float delay = i / 5 + i % 5;
			btn.getColor().a = 0;
			btn.addAction(sequence(				
				delay(0.01f),
				delay(0.03f * delay),
				parallel(	
					alpha(unlocked ? 1 : 0.25f, 0.35f, Interpolation.sineIn)
				)
			));
			btnTable.add(btn).width(width).expandY();
			if (i % 5 == 4) btnTable.row();
			// unlocked is read before this level's stars update it, so the starless level that
			// uses up the allowance is still playable.
			if (unlocked) 
			btn.addListener(new StickyButton(btn) {				
				@Override public void onPressed() {
					MainGame.sounds.playSound(Sounds.defaultButtonSound);
					removeInput();
					transitionTo(new StandardScene(lvlData));
				}
			});
			else {
				btn.setTouchable(Touchable.disabled);
			}
			
			maxScore += (lvlData.totalShapes * maxScorePerShape);
			// With levels 0 and 1 starred and 2, 3, 4 starless, levels 2 to 4 stay playable and 5
			// onward lock; once false, unlocked never turns true again.
			if (btn.stars < 1) {
				if (--toProgress > 0) unlocked = true;
				else unlocked = false;
			}
		}
		Button back = new Button(Drawables.BACKBTN);
		back.setSize(80, 80);
		back.setPosition(8, UI.stageTop - 8, Align.topLeft);		
		stage.addActor(back);
		back.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				MainGame.sounds.playSound(Sounds.defaultButtonSound);
				ThisGame.currentScene.confirmSceneBack();
			}
		});	
		back.getColor().a = 0;
		back.addAction(fadeIn(0.4f));
	}

	@Override
	public void sceneBack() {
		// Back navigation from this menu goes to CutMenu.
		ThisGame.setScene(new CutMenu());
	}
	
	public void transitionTo(final Scene scene) {
		table.addAction(sequence(				
				Actions.fadeOut(.4f, Interpolation.smooth2),				
				new Action() {
					public boolean act(float delta) {
						MainGame.setScene(scene);
						return true;
					}
				}
		));
	}
	
	@Override
	public void render(float dt) {
		// CutRenderer runs before the base render each frame.
		CutRenderer.render(this, dt);
		super.render(dt);
	}
}
