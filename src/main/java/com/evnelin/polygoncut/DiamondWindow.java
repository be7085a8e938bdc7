/*
 * Keeps one diamond-counter panel on the global UI stage that slides down from above the screen to
 * show the player's diamond total, stored in the save file under "cutDiamonds". The static show
 * and hide methods queue slide actions on the shared instance and flip the showing flag.
 * animateDiamond and addDiamondsDirect write the new total to the save file at once, then animate
 * the on-screen visualCount toward it. Holding delay actions on the panel make a later hide, which
 * is queued with after, wait until the counting animation ends.
 */
package com.evnelin.polygoncut;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Common.UI;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.UI.uiSystem;
import com.evnelin.library.Utils.Log;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;
import com.evnelin.polygoncut.common.GameSounds;
import com.evnelin.polygoncut.common.ThisGame;

public class DiamondWindow extends Table {
	/**
	 * Shared panel; getInstance rebuilds it when it is missing or no longer sits on the current
	 * global stage.
	 */
	private static DiamondWindow instance;
	public static final boolean showDiff = true;
	public static boolean showing;
	/**
	 * Panel height and also the distance it moves up when hidden; the constructor parks it this
	 * far above the UI top.
	 */
	private static float hideDistance = 170;
	
	/**
	 * Count shown on the label, which lags behind the saved count while an animation runs.
	 */
	public int visualCount;
	public Label label;
	public Image diamond;
	public static void setup() {
		instance = new DiamondWindow();
		showing = false;
		uiSystem.globalStage.addActor(instance);
	}
	public static DiamondWindow getInstance() {
		if (instance == null || instance.getStage() != uiSystem.globalStage) {
			setup();
		}
		return instance;
	}
	public DiamondWindow() {
		this.setBackground(Drawables.window_bg);
		
		// A missing key seeds the counter with 100 and writes it back; flush runs only when put
		// returns null.
		visualCount = MainGame.progress.getSaveFile().getInteger("cutDiamonds", 100);
		if (MainGame.progress.getSaveFile().put("cutDiamonds", visualCount) == null) {
			MainGame.progress.getSaveFile().flush();
		}
		label = new Label(Integer.toString(visualCount), SkinManager.defaultSkin);
		Fonts.scaleLabel(label, GameFonts.white, 1.8f);
		label.setAlignment(Align.center);
		add().height(80).colspan(2).row();
		add(label).width(label.getPrefWidth()).right().growX();
		diamond = new Image(Drawables.diamondSmall);
		add(diamond).size(70).padLeft(10).padRight(10);
		diamond.setOrigin(Align.center);
		
		setHeight(hideDistance);
		// Width fits the label text plus the 70-pixel icon and its padding.
		setWidth(label.getPrefWidth() + 70 + 55);
		setPosition(UI.stageCenterX, UI.uiHeight + hideDistance, Align.center);
		showing = false;
		
		layout();
		label.setText(Integer.toString(visualCount));
		if (!ThisGame.useDiamonds) setVisible(false);
	}
	
	public static boolean show() {
		return show(0);
	}
	public static boolean show(int expectedExtra) {
		return show(expectedExtra, true);
	}
	public static boolean show(int expectedExtra, boolean showJustDiff) {		
		boolean result = true;
		DiamondWindow window = getInstance();
		// The label shows "+n" instead of the total only for positive gains when both flags allow
		// it.
		boolean showJust = (showDiff && showJustDiff && expectedExtra > 0);
		window.clearChildren();
		Log.d(showJust);
		if (showJust) {
			window.label.setText("+"+expectedExtra);
		}
		else {
			// The label briefly holds the preview text so its preferred width sizes the panel,
			// then is reset to visualCount below: visualCount 120 and expectedExtra 5 without diff
			// view sizes for "125" but displays "120".
			window.label.setText(Integer.toString(window.visualCount + Math.max(0, expectedExtra)));
		}
		window.add().height(80).colspan(2).row();
		window.add(window.label);
		window.setOrigin(Align.right);
		window.setWidth(window.label.getPrefWidth() + 70 + 55);
		window.add(window.diamond).size(70).padLeft(10).padRight(-4);
		window.layout();
		window.setPosition(UI.stageCenterX, window.getY(Align.center), Align.center);
		window.label.setText(Integer.toString(window.visualCount));
		
		if (!showing) {
			window.clearActions();
			// clearActions just ran, so after starts the 1 s slide to the stage top at once.
			window.addAction(after(Actions.moveToAligned(UI.stageCenterX, UI.stageTop, Align.center, 1, Interpolation.sine)));
			// This holding action keeps a later hide, queued with after, from starting for 3.5 s.
			if (expectedExtra != 0) window.addAction(delay(3.5f));
			showing = true;			
		}
		else {
			// false tells the caller the panel was already shown and no slide was queued.
			result = false;
		}
		return result;
		
	}
	
	public static boolean hide() {
		boolean result = false;
		if (showing) {
			// after waits for every queued action, holding delays included, then pauses 0.5 s and
			// moves up by hideDistance; showing is cleared immediately.
			getInstance().addAction(after(delay(0.5f, Actions.moveBy(0, hideDistance, 1, Interpolation.sine))));
			showing = false;
			result = true;
		}
		return result;
	}
	
	public static void addDiamond(float x, float y, float delay) {
		Diamond diamondActor = new Diamond(x, y, delay);		
		uiSystem.globalStage.addActor(diamondActor);	
	}
	public void animateDiamond(float delay) {
		int old = getDiamondCount();
		// The saved count rises now; the label only catches up when the delayed action fires.
		MainGame.progress.getSaveFile().put("cutDiamonds", old + 1);
		MainGame.progress.getSaveFile().flush();
		diamond.setScale(1);
		diamond.clearActions();
		diamond.addAction(
				sequence(
					delay(delay),
					Actions.scaleBy(0.4f, 0.4f, 0.1f, Interpolation.sine),
					Actions.scaleBy(-0.4f, -0.4f, 0.4f, Interpolation.pow2Out)
				)				
		);
		label.addAction(
				delay(delay, new Action() {
					public boolean act(float delta) {
						visualCount++;
						label.setText(Integer.toString(visualCount));
						return true;
					}
				})
		);
	}
	public void addDiamondsDirect(int nr) {
		// A 1 s delay when hidden matches the 1 s slide-in; none when already visible.
		addDiamondsDirect(nr, (showing ? 0 : 1));
	}
	
	public void addDiamondsDirect(int nr, float delay) {
		addDiamondsDirect(nr, delay, true);
	}
	public void addDiamondsDirect(int nr, boolean diffView) {
		addDiamondsDirect(nr, (showing ? 0 : 1), diffView);
	}
	public void addDiamondsDirect(int nr, float delay, boolean diffView) {
		int old = getDiamondCount();
		if (ThisGame.useDiamonds) {
			// The cash sound plays only for spending shown as a countdown.
			if (nr < 0 && !diffView) MainGame.sounds.playSound(GameSounds.cash);
			MainGame.progress.getSaveFile().put("cutDiamonds", old + nr);
			MainGame.progress.getSaveFile().flush();
		}
		int absNr = Math.abs(nr);
		boolean visible = showing;
		show(nr, diffView);
		// Seconds per counted diamond, so counting takes at most 0.8 s: nr 10 gives 0.08 s, nr 2
		// gives 0.2 s.
		float time = Math.min(0.2f, 0.8f / (absNr));	
		diamond.setScale(1);
		diamond.clearActions();
		// Holding action for hide: nr 10 with delay 1 holds for 10 × 0.08 + 1 + 1 = 2.8 s.
		addAction(delay(absNr * time + delay + 1f));
		boolean showJustDiff = (showDiff && diffView && nr > 0);
		
		if (!showJustDiff)
		for(int i=0;i<absNr;++i) {
			boolean last = (i == absNr - 1);
			float scale = last ? 0.4f : 0.2f;
			// Only the first four gains pulse the icon; the last pulse is larger and shrinks more
			// slowly.
			if (i<4 && nr > 0)
			diamond.addAction(
				sequence(
					delay(i*0.2f+delay),
					Actions.scaleBy(scale, scale, 0.1f, Interpolation.sine),
					Actions.scaleBy(-scale, -scale, last ? 0.4f : 0.1f, Interpolation.pow2Out)
				)				
			);
			
		}	
		else {
			// Diff view shows "+nr" and moves the count in one jump.
			label.setText("+"+nr);
			visualCount += nr;
		}
		if (!showJustDiff)
		{
			final int aStart = visualCount;
			label.clearActions();
			Log.d(nr + " - " + nr*time);
			label.addAction(
				delay(delay, new Action(){
					float clock = 0;
					public boolean act(float delta) {
						clock += delta;
						if (nr > 0) {
							// One step per time seconds, clamped at old+nr: aStart 120, nr 10,
							// time 0.08 shows 125 at clock 0.4.
							visualCount = aStart + Math.round(clock/time);
							if (visualCount > old+nr) {
								visualCount = old+nr;
							}
						} else {
							visualCount = aStart - Math.round(clock/time);
							if (visualCount < old+nr) {
								visualCount = old+nr;
							}
						}
						
						label.setText(Integer.toString(visualCount));
						if (nr > 0) {
							return visualCount >= old + nr;
						} else {
							return visualCount <= old + nr;
						}
					}
				})
			);
		}
		// The panel was hidden before this call, so it hides again once the holding delays end.
		if (!visible) hide();
	}
	
	public static int getDiamondCount() {
		// Defaults to 0, unlike the constructor's 100.
		return MainGame.progress.getSaveFile().getInteger("cutDiamonds", 0);
	}
}
