/*
 * Runs one cutting round: a shape is shown, the player cuts it, and the scene reports how evenly
 * the cut split its area. setupLayout builds the help label, score keeper, cut input and intro
 * dialog, and closing that dialog calls the subclass's makeShape(), which routes through
 * makeShape(float[]...) to centre the shape and slide it in. cutPolygon replaces the shape with
 * the cut pieces, animates them apart and scores the share. clearUp and nextShape slide everything
 * off before the next shape. polygonList and sprites are parallel arrays: sprite i always draws
 * polygon i. Subclasses supply shapes, messages, result UI, labels and restart behaviour.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.GeometryUtils;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Assets.Sounds;
import com.evnelin.library.Common.Debug;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Common.UI;
import com.evnelin.library.Menus.Menu;
import com.evnelin.library.Messages.Message;
import com.evnelin.library.Settings.Resolution;
import com.evnelin.library.UI.ButtonLocks.StickyButton;
import com.evnelin.library.UI.Extensions.bwDialog;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.UI.uiSystem;
import com.evnelin.library.Utils.BWActions;
import com.evnelin.library.Utils.DetectOS;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;
import com.evnelin.polygoncut.common.GameSounds;
import com.evnelin.polygoncut.common.ThisGame;

import java.util.ArrayList;
import java.util.List;

abstract public class CutSceneBase extends Menu {

	/**
	 * Parallel to sprites: index i in one matches index i in the other. makeShape and cutPolygon
	 * clear both and refill them in the same order, and clearUp reads both with one index.
	 */
	public Array<Polygon> polygonList;
	public Array<PolygonSprite> sprites;
	
	/**
	 * True from makeShape until a cut succeeds or endLevel runs. The debug keys only respond while
	 * it is set.
	 */
	public boolean active;
	/**
	 * Set while the quit/restart/continue dialog is open and cleared when that dialog hides.
	 */
	public boolean pause;
	/**
	 * Raised by every makeShape call and lowered by retryShape, so a retried shape is counted once
	 * after nextShape builds it again.
	 */
	public int shapeCount = 0;

	/**
	 * render divides dt by this before act. 1 means normal speed. A perfect cut raises it to 4, so
	 * stage actions run at a quarter speed, then eases it back to 1.
	 */
	public float timeScale;
	/**
	 * Number of retries bought with diamonds. onFailedCut uses it, capped, as the index into
	 * costArray.
	 */
	public int retryCount;
	protected float lastAngle;
	
	/**
	 * lastShapeOrig holds the vertex array exactly as passed to makeShape. lastShape holds the
	 * transformed vertices taken right after centring.
	 */
	protected float[] lastShape, lastShapeOrig;
	/**
	 * Score snapshot taken when a shape is made. retryShape restores points to it.
	 */
	public int lastPoints;
	/**
	 * Vertical offset of the shape area from the stage centre. It is used by centerPolygon, the
	 * intro label adjustment and the failure dialog position.
	 */
	public static float shapeCenterY = -40;
	/**
	 * Reset to 0 for each new shape. It follows the 0-to-1 progress of the piece separation
	 * animation after a cut.
	 */
	public float separationPercent = 0;
	
	// Per level:
	public Polygon mainShape;
	/**
	 * Built with this scene in setupLayout and attached to the table. endLevel clears its dragging
	 * flag.
	 */
	public CutInput cutInput;
	/**
	 * Diamond price of a bought retry, indexed by retryCount: the first retry costs 50 and later
	 * ones climb to 500.
	 */
	public int[] costArray;

	// Per level:
	public Label sideAresultLabel, sideBresultLabel, introLabel, helpLabel;
	/**
	 * Replaced on every successful cut. The previous one is removed first, and clearUp slides it
	 * out to the right.
	 */
	public CutResultUI resultUI;
	public CutScore score;
	
	/**
	 * Theme colours as strings from Color.toString, the hex form placed inside the [#...] markup
	 * tags of the help label.
	 */
	public String colorA_lighter, colorB_lighter;
	
	/**
	 * Resets the retry counter and time scale, then builds the scene in order. The arrays must
	 * exist before the intro dialog closes, because its remove() calls makeShape, which clears
	 * them.
	 */
	@Override
	public void setupLayout() {
		
		retryCount = 0;
        timeScale = 1;
        
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				boolean handled = false;

				if (Debug.debug && mainShape != null && active) {
					// Debug edits apply to the vertex data given to makeShape. Before any shape
					// has been made, the main shape's transformed vertices are used instead.
					float[] vertices = lastShapeOrig;
					if (lastShape == null) {
						vertices = mainShape.getTransformedVertices();
					}

					// keycode - NUM_0 turns NUM_1..NUM_9 into 1..9. Only these digit keys mark
					// the event as handled; the other debug keys let it propagate.
					if (keycode > Keys.NUM_0 && keycode <= Keys.NUM_9) {
						PolygonSets.setDiff(vertices, keycode - Keys.NUM_0);
						handled = true;
					}
					else if (keycode == Keys.DEL) {
						PolygonSets.remove(vertices);
					}
					else if (keycode == Keys.ENTER) {
						PolygonSets.flushChanges();
					}
					else if (keycode == Keys.N) {
						// N and B slide the current shape out over 0.4 s and immediately build the
						// next or previous entry from PolygonSets.
						clearUp(0.4f);
						makeShape(PolygonSets.getNext());
					}
					else if (keycode == Keys.B) {
						clearUp(0.4f);
						makeShape(PolygonSets.getPrevious());
					}
				}
				return handled;
			}
		});

		score = setupScoreKeeper();

		colorA_lighter = Theme.getCurrent().colorALight.toString();
		colorB_lighter = Theme.getCurrent().colorBLight.toString();
		
		helpLabel = new Label("[#"+colorA_lighter+"]CUT[] IN  [#"+colorB_lighter+"]HALF[]!", SkinManager.defaultSkin);
		Fonts.scaleLabel(helpLabel, GameFonts.white, 3f);
		// Markup must be enabled on the style's font data, or the colour tags would be drawn as
		// text.
		helpLabel.getStyle().font.getData().markupEnabled = true;
		helpLabel.setAlignment(Align.center, Align.center);
		// Places the label 240 below the stage top but never lower than 80% of the UI height. For
		// example, with stageTop and uiHeight both 1280, max(1040, 1024) gives 1040.
		float helplabelY = Math.max(UI.stageTop-240, UI.uiHeight*0.8f);
		helpLabel.setPosition(UI.stageCenterX, helplabelY, Align.center);
		stage.addActor(helpLabel);
        // Starts fully transparent so the delayed fadeIn brings it in from invisible.
        helpLabel.setColor(1, 1, 1, 0);
        helpLabel.addAction(Actions.delay(0.25f, Actions.fadeIn(0.4f)));

		sprites = new Array<PolygonSprite>();
		polygonList = new Array<Polygon>();

		// The table must accept touches, or cutInput would receive no drag events.
		table.setTouchable(Touchable.enabled);

		cutInput = new CutInput(this);
		table.addListener(cutInput);

        setupBackButton();

		showIntroDialog();

		costArray = new int[] {50, 100, 150, 200, 300, 400, 500};
	}

	/**
	 * Back button inset 8 units from the top-left corner. It calls confirmSceneBack on
	 * ThisGame.currentScene rather than on this instance directly.
	 */
	public void setupBackButton() {
		Button back = new Button(Drawables.BACKBTN);
		back.setSize(80, 80);
		back.setPosition(8, UI.stageTop-8, Align.topLeft);
        stage.addActor(back);

		back.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				MainGame.sounds.playSound(Sounds.defaultButtonSound);
				ThisGame.currentScene.confirmSceneBack();
			}
		});

		// Alpha is zeroed first so fadeIn animates from invisible.
		back.getColor().a = 0;
		back.addAction(Actions.fadeIn(0.6f));
	}
	
	/**
	 * Overridable hook. The default score keeper is built with the argument 30.
	 */
	public CutScore setupScoreKeeper() {
		return new CutScore(30);
	}
				
	/**
	 * Shows the intro message as a modal toast with no background. A CANCEL result leaves the
	 * scene. Removing the dialog from the stage builds the first shape.
	 */
	public void showIntroDialog() {
		bwDialog.DialogConfig cfg = new bwDialog.DialogConfig();
		cfg.fontFamily = GameFonts.white;
		cfg.fontSize = 1.8f;
		cfg.align = Align.center;
		cfg.fadeInTime = 0.4f;
        cfg.message = getIntroMessage();
        cfg.toast = true;
        cfg.toastTime = -1;
        cfg.modal = true;
		bwDialog introDialog = new bwDialog(cfg) {
			
			@Override
			public void result(Object result) {
				if (result==Message.CANCEL) {
					sceneBack();
					cancel();
				}
			}
			
			@Override
			public boolean remove() {
                // The first shape is created when the dialog leaves the stage, not when it is
                // shown.
                makeShape();
                // The extra instruction label appears only until the "intro" event has been stored
                // once.
                boolean intro = !MainGame.progress.hasEventHappened("intro");
				if (intro) {
                    // height matches the maximum shape height in centerPolygon. yAdjust is the gap
                    // between the help label and the top of the shape area plus a 205 margin, and
                    // a negative value means they overlap. Example: uiHeight 1280 gives height
                    // max(486.4, 560) = 560. With stageCenterY 640, the target is 640 - 40 + 280 +
                    // 205 = 1085. A label at y 1040 gives yAdjust -45, so it is moved up by 45.
                    float height = Math.max(UI.uiHeight*0.38f, UI.uiHeight - 720);
                    float yAdjust = helpLabel.getY() - (UI.stageCenterY+shapeCenterY + (height/2) + 205);
					if (yAdjust < 0) {
						helpLabel.addAction(Actions.moveBy(0,  -yAdjust, 0.25f, Interpolation.smooth));
					}
		        	if (DetectOS.isHandHeld()) {
		    			introLabel = new Label("Tap outside the shape,\nthen drag to decide where to cut!", SkinManager.defaultSkin);
		        	} else {
			    		introLabel = new Label("Click outside the shape,\nthen drag to decide where to cut!", SkinManager.defaultSkin);
		        	}
	            	Fonts.scaleLabel(introLabel, GameFonts.white, 1.35f);
	            	// The help label's moveBy is an action that has not run yet, so getY still
	            	// gives the old position. introLabel is therefore shifted by the same -yAdjust
	            	// right away.
	            	introLabel.setPosition(UI.stageCenterX, helpLabel.getY(Align.bottom)-60, Align.top);
					if (yAdjust < 0)
						introLabel.moveBy(0, -yAdjust);
	    			introLabel.setAlignment(Align.center, Align.center);
	    			stage.addActor(introLabel);
	    			introLabel.setColor(1, 1, 1, 0);
	    			introLabel.addAction(Actions.delay(0.25f, Actions.fadeIn(0.4f)));
	    			// Touch is disabled so the label does not swallow drags meant for the table.
	    			introLabel.setTouchable(Touchable.disabled);

                    MainGame.progress.storeEvent("intro");
				}

				return super.remove();
			}
		};
		
		// Removing the stage dimming and the window background leaves only the message text
		// visible.
		introDialog.getStyle().stageBackground = null;
		introDialog.setBackground((Drawable) null);
		introDialog.show(stage);
	}

	abstract public void makeShape();

	abstract public String getIntroMessage();
	
	@Override
	public void render(float dt) {
	    // Only stage actions are slowed by timeScale. Drawing and the ad clock receive the real
	    // dt.
	    act(dt/timeScale); // Update UI
	    
        CutRenderer.render(this, dt); // Draw
		
        ThisGame.config.adHandler.addToAdclock(dt);
	}

	/**
	 * Slides the pieces out, stops any drag in progress, hides the help label and lets the
	 * subclass show its result dialog.
	 */
	public void endLevel() {
		clearUp(0.4f);
		cutInput.dragging = false;
		helpLabel.addAction(BWActions.zoomSwingHide(0));
		showResultDialog();
		active = false;
	}
	
	public void nextShape() {
		clearUp(0.5f);
		// Actions.after waits for the actions already on the stage root, which include the
		// slide-outs clearUp just queued. makeShape therefore runs only once they finish.
		stage.addAction(Actions.after(new Action() {
			public boolean act(float delta) {
				makeShape();
				return true;
			}
		}));
	}

	/**
	 * Slides every polygon and its sprite left by one UI width using pow3In, which starts slowly
	 * and speeds up. Each start x is captured when the call is made. A lone unsplit shape starts
	 * from 0, while split pieces start from their current separation offset.
	 */
	public void clearUp(float moveTime) {
		final Interpolation interpolation = Interpolation.pow3In;
		
		for (int i=0; i<polygonList.size; i++) {
			final Polygon p = polygonList.get(i);
			final PolygonSprite s = sprites.get(i);
			final float x = polygonList.size==1? 0 : p.getX();

			stage.addAction(new TemporalAction(moveTime, interpolation) {
				protected void update (float percent) {
					// Positions are left unchanged when percent is 0.
					if (percent>0) {
						p.setPosition(x - UI.uiWidth*percent, p.getY());
						s.setPosition(x - UI.uiWidth*percent, p.getY());
					}
				}
			});
		}
		
		if (sideAresultLabel!=null) 			
			sideAresultLabel.addAction(Actions.sequence(Actions.moveBy(-UI.uiWidth, 0, moveTime, interpolation), Actions.removeActor()));
		if (sideAresultLabel!=null) 			
			sideBresultLabel.addAction(Actions.sequence(Actions.moveBy(-UI.uiWidth, 0, moveTime, interpolation), Actions.removeActor()));
		// The result UI moves right after 0.1 s. It is not removed here; the next successful cut
		// removes it.
		if (resultUI!=null) 
			resultUI.addAction(Actions.delay(0.1f, Actions.moveBy(UI.uiWidth, 0, moveTime, interpolation)));
	}
 
	/**
	 * Same as makeShape(p, true, 0), which gives a random rotation.
	 */
	public void makeShape(float[] p) {
		makeShape(p, true);
	}
	
	public void makeShape(float[] p, boolean rotate) {
		makeShape(p, rotate, 0);
	}
	
	/**
	 * Rotation rule: when rotate is false or angle is negative, lastAngle is set to angle;
	 * otherwise it is a random integer from 0 to 360. So makeShape(p) rotates randomly, (p, true,
	 * -30) rotates by -30, and (p, false, 45) stores 45 but does not rotate.
	 */
	public void makeShape(float[] p, boolean rotate, float angle) {

		sprites.clear();
		polygonList.clear();
		lastShapeOrig = p;

		mainShape = new Polygon(p);
		if (angle<0 || !rotate)
			lastAngle = angle;
		else
			lastAngle = MathUtils.random(360);

		if (rotate)
			mainShape.rotate(lastAngle);

		// Centring bakes the rotation into the vertices and resets the rotation to 0.
		centerPolygon(mainShape);
		
		lastShape = mainShape.getTransformedVertices();
		polygonList.add(mainShape);
		// The sprite is triangulated by ear clipping from the centred vertices while the position
		// is still 0.
		final PolygonRegion polygonRegion = new PolygonRegion(CutRenderer.getTexture(false), mainShape.getTransformedVertices(), new EarClippingTriangulator().computeTriangles(mainShape.getTransformedVertices()).toArray());
		final PolygonSprite polygonSprite = new PolygonSprite(polygonRegion);
		polygonSprite.setColor(1f, 1f, 1f, ThemePattern.getCurrent().alpha);

		// The shape starts two UI widths to the right. The slide action then moves x from uiWidth
		// to 0 over 0.35 s with sineOut.
		mainShape.setPosition(UI.uiWidth*2, 0);
        polygonSprite.setPosition(UI.uiWidth*2, 0);
		sprites.add(polygonSprite);

		final float moveTime = 0.35f;
		final Interpolation interpolation = Interpolation.sineOut;
		stage.addAction(new TemporalAction(moveTime, interpolation) {
			protected void update (float percent) {
				if (percent>0) {
					mainShape.setPosition(UI.uiWidth*(1 - percent), 0);
	                polygonSprite.setPosition(UI.uiWidth*(1 - percent), 0);
				}
			}
		});
		// Fades the help label back in and restores its default position, undoing any intro shift.
		helpLabel.addAction(Actions.delay(0.25f, Actions.fadeIn(0.25f)));
		float helplabelY = Math.max(UI.stageTop-240, UI.uiHeight*0.8f);
		helpLabel.setPosition(UI.stageCenterX, helplabelY, Align.center);

		active = true;
		lastPoints = score.points;
		shapeCount++;
	
		separationPercent = 0;
	}
	
	/**
	 * Reads the transformed vertices, so the current rotation and scale are included. Rotation is
	 * then set to 0 so the new, already-rotated vertices are not rotated a second time.
	 */
	public static void centerPolygon(Polygon polygon) {
		List<Vector2> poly = new ArrayList<Vector2>();
		float[] vertices = polygon.getTransformedVertices();
		for (int i=0; i < vertices.length; i+=2)
			poly.add(new Vector2(vertices[i], vertices[i+1]));

		polygon.setRotation(0);
		polygon.setVertices(centerPolygon(poly));
	}
	
	/**
	 * Scales the points uniformly to fit a box uiWidth-240 wide and max(0.38*uiHeight,
	 * uiHeight-720) tall, centred at (stageCenterX, stageCenterY+shapeCenterY). Example: bounds 10
	 * by 5 with uiWidth 720 and uiHeight 1280 give rescale min(480/10, 560/5) = 48, producing a
	 * 480 by 240 shape. A zero extent on one axis makes that factor infinite, so the other axis
	 * decides.
	 */
	public static float[] centerPolygon(List<Vector2> poly) {
		float minX = Float.POSITIVE_INFINITY;
		float minY = Float.POSITIVE_INFINITY;
		float maxX = Float.NEGATIVE_INFINITY;
		float maxY = Float.NEGATIVE_INFINITY;
				
		for (int i=0; i<poly.size(); i++) {
			maxX = Math.max(maxX, poly.get(i).x);
			maxY = Math.max(maxY, poly.get(i).y);
			minX = Math.min(minX, poly.get(i).x);
			minY = Math.min(minY, poly.get(i).y);
		}
		
		float width = UI.uiWidth-240;
        float height = Math.max(UI.uiHeight*0.38f, UI.uiHeight - 720);
		float diffX = maxX-minX;
		float diffY = maxY-minY;
		
		float rescaleX = width / diffX; 
		float rescaleY = height / diffY; 
		float rescale = Math.min(rescaleX, rescaleY);
		float[] p = new float[poly.size()*2];
		
		for (int i=0; i<poly.size(); i++) {
			p[i*2]   = (poly.get(i).x - minX)*rescale - diffX*rescale/2 + UI.stageCenterX;
			p[i*2+1] = (poly.get(i).y - minY)*rescale - diffY*rescale/2 + UI.stageCenterY + shapeCenterY;
		}
		
		return p;
	}

	/**
	 * On a successful cut it returns the rounded, direction-adjusted percentage from 0 to 100,
	 * replaces the shape with the cut pieces and starts all animations. Otherwise it returns -1.
	 */
	public int cutPolygon (Vector2 startPoint, Vector2 endPoint) {
		PolygonCutter cutter = new PolygonCutter();		
		
		if (cutter.cut(new Vector2[] { startPoint, endPoint }, mainShape)) {

			polygonList.clear();
			polygonList.addAll(cutter.sideA);
			polygonList.addAll(cutter.sideB);

			sprites.clear();

			if (introLabel!=null) {
				introLabel.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
			}

			// The normal is the unit direction from end to start, turned 90° counter-clockwise.
			// Example: start (0,0) and end (10,0) give (-1,0), which turns into (0,-1).
			Vector2 normal = startPoint.cpy().sub(endPoint).nor().rotate90(1);
			
			float totalA = 0;
			
			Vector2 sideACenter = new Vector2();
			float maxAreaA = 0;
			Vector2 sideBCenter = new Vector2();
			float maxAreaB = 0;
			boolean sideAisRed = true;
			
			for (int i=0; i<polygonList.size; i++) {
				Polygon p = polygonList.get(i);
				// Side membership is tested by reference identity.
				boolean sideA = cutter.sideA.contains(p, true);
				if (sideA) {
					// totalA sums signed areas and is later divided by the original's signed area.
					// The absolute value is used only to pick the largest piece.
					float area = p.area();
					totalA += area;
					area = Math.abs(area);
					// The centroid of the largest piece on each side anchors that side's label.
					// With >=, a later piece of equal area wins.
					if (area >= maxAreaA) {
						maxAreaA = area;
						float[] pv = p.getVertices();
						sideACenter = GeometryUtils.polygonCentroid(pv, 0, pv.length, sideACenter);
					}
				} else {
					float area = Math.abs(p.area());
					if (area >= maxAreaB) {
						maxAreaB = area;
						float[] pv = p.getVertices();
						sideBCenter = GeometryUtils.polygonCentroid(pv, 0, pv.length, sideBCenter);
					}
				}
				
				final PolygonRegion polygonRegion = new PolygonRegion(CutRenderer.getTexture(true), p.getTransformedVertices(), new EarClippingTriangulator().computeTriangles(p.getTransformedVertices()).toArray());
				final PolygonSprite polygonSprite = new PolygonSprite(polygonRegion);
				sprites.add(polygonSprite);

				// Whether a piece is red depends only on its side and the normal, so every piece
				// on one side gets the same value. When the normal is nearly vertical (|x| <
				// 0.01), the sign of normal.y decides instead.
				boolean red = normal.x * (sideA?1:-1) <= 0;
				boolean horizontal = Math.abs(normal.x) < 0.01f;
				if (horizontal) 
					red = sideA==normal.y>=0;
				
				if (red==sideA)
					sideAisRed = true;
				else 
					sideAisRed = false;

				// col is white minus the theme colour, so 1 - col*percent fades from white to that
				// colour. Example: a theme red of 0.8 gives col.r 0.2, so r moves from 1 to 0.8.
				final Color col = Color.WHITE.cpy().sub(Theme.getCurrent().getColor(red));
				final float alpha = ThemePattern.getCurrent().alpha;
				p.setPosition(0, 0);
				polygonSprite.setPosition(0, 0);
                polygonSprite.setColor(1f, 1f, 1f, alpha);

				// After 0.1 s, side A pieces move 20 units along the normal and side B pieces move
				// 20 against it, over 0.4 s.
				stage.addAction(Actions.delay(0.1f, new TemporalAction(0.4f, Interpolation.pow2InInverse) {
					protected void update (float percent) {
						float amount = 20*percent * (sideA?1:-1);
						polygonSprite.setPosition(normal.x * amount, normal.y * amount);
						p.setPosition(normal.x * amount, normal.y * amount);
				        float r = 1-(col.r * percent);
				        float g = 1-(col.g * percent);
				        float b = 1-(col.b * percent);
                        polygonSprite.setColor(r, g, b, alpha);

						// Every piece's action writes this value, and all of them share the same
						// timing.
						separationPercent = percent;
					}
				}));
			}
			// result is side A's share of the original area. It is flipped when the normal points
			// right, so percent is measured from the same side in both directions. For example, a
			// 45% share with normal.x > 0 gives 55.
			float result = totalA / mainShape.area();
			// The labels show the unflipped shares, for example 45% and 55%. Only percent, which
			// can be flipped, is used for the perfect check and the return value.
			int percentA = Math.round(100*totalA / mainShape.area());
			int percentB = 100-percentA;
			if (normal.x > 0) 
				result = 1-result;
			
			int percent = Math.round(100*result);
			// A share that rounds to 50, for example 49.6%, counts as perfect: it triggers the
			// flash, the time warp and five diamonds.
			if (percent == 50) {
				drawCutLine(startPoint, endPoint, 0.6f, true);
				DiamondWindow.getInstance().addDiamondsDirect(5);
			} else {
				drawCutLine(startPoint, endPoint, 0f, false);
			}
			
			/*** Make percentage labels for each part ***/
			float lighter = 1f;
			sideAresultLabel = new Label(percentA+"%", SkinManager.defaultSkin);
			sideAresultLabel.setTouchable(Touchable.disabled);
            Fonts.scaleLabel(sideAresultLabel, GameFonts.white, 2.3f);
            sideAresultLabel.setAlignment(Align.center);
			Color colA = new Color(sideAisRed? Theme.getCurrent().colorA : Theme.getCurrent().colorB);
			colA.add(lighter, lighter, lighter, -1);
			sideAresultLabel.setColor(colA);
			// Each label starts 10 units out along its side's direction and then drifts 20 more,
			// matching the pieces' movement.
			sideAresultLabel.setPosition(sideACenter.x + normal.x*10, sideACenter.y + normal.y*10, Align.center);
			stage.addActor(sideAresultLabel);
			sideAresultLabel.addAction(Actions.fadeIn(0.3f));
			sideAresultLabel.addAction(Actions.delay(0.1f, Actions.moveBy(normal.x*20, normal.y*20, 0.4f, Interpolation.pow2InInverse)));

			sideBresultLabel = new Label(percentB+"%", SkinManager.defaultSkin);
			sideBresultLabel.setTouchable(Touchable.disabled);
            Fonts.scaleLabel(sideBresultLabel, GameFonts.white, 2.3f);
            sideBresultLabel.setAlignment(Align.center);
			Color colB = new Color(!sideAisRed? Theme.getCurrent().colorA : Theme.getCurrent().colorB);
			colB.add(lighter, lighter, lighter, -1);
			sideBresultLabel.setColor(colB);
			sideBresultLabel.setPosition(sideBCenter.x - normal.x*10, sideBCenter.y - normal.y*10, Align.center);
			stage.addActor(sideBresultLabel);
			sideBresultLabel.addAction(Actions.fadeIn(0.3f));
			sideBresultLabel.addAction(Actions.delay(0.1f, Actions.moveBy(-normal.x*20, -normal.y*20, 0.4f, Interpolation.pow2InInverse)));
	
			/*** Show result ***/			
			if (resultUI!=null) 
				resultUI.remove();
			resultUI = makeResultUI(percent);
            // Placed 90 below the stage top but never lower than 92% of the UI height.
            float resultY = Math.max(UI.stageTop - 90, UI.uiHeight*0.92f);
			resultUI.setPosition(UI.stageCenterX, resultY, Align.center);
			stage.addActor(resultUI);
			
			active = false;
			
			if (Math.abs(percent - 50) < -1) {
				Vector2 intersectionStart = cutter.intersectionsSorted.get(0);
				Vector2 intersectionEnd = cutter.intersectionsSorted.get(cutter.intersectionsSorted.size-1);
				makeDiamonds(5, intersectionStart, intersectionEnd);
			}
			
			return percent;
		} else if (introLabel!=null) {
			if (mainShape.contains(startPoint) || mainShape.contains(endPoint))
				MainGame.game.showToast("Your cut must go all the way across the shape!");
		}
		
		return -1;
	}

	/**
	 * Plays the slash sound. A perfect cut adds the perfect sound, a slow-motion effect and a
	 * white flash, then the cut line is drawn.
	 */
	private void drawCutLine(Vector2 startPoint, Vector2 endPoint, float flashLevel, boolean timeWarp) {
		MainGame.sounds.playSound(GameSounds.slash);

		if (timeWarp) {
			MainGame.sounds.playSound(GameSounds.perfect);
			uiSystem.globalStage.addAction(Actions.delay(0.05f, new TemporalAction(1.1f) {
				@Override
				protected void update(float percent) {
					// timeScale eases from 4 to 1 over 1.1 s. At percent 0.5 it is 2.5.
					timeScale = 3*(1-percent)+1;
				}
			}));
		}

		float d = startPoint.dst(endPoint);
		float degrees = (float)(Math.atan2(endPoint.y-startPoint.y, endPoint.x-startPoint.x)*180 / Math.PI);
		
		// The line is drawn twice, additive at full alpha and then normal blend at half alpha. The
		// default blend function is restored afterwards.
		Image cutLine = new Image(Drawables.cutline) {
			@Override
			public void draw (Batch batch, float parentAlpha) {
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				super.draw(batch, 1f*parentAlpha);
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				super.draw(batch, 0.5f*parentAlpha);
			}
		};
		// The image is as long as the cut and rotates about its left origin, so it pivots on the
		// start point.
		cutLine.setSize(d, Resolution.scale(30));
		cutLine.setOrigin(Align.left);
		cutLine.setRotation(degrees);
		cutLine.setPosition(startPoint.x, startPoint.y, Align.left);
		cutLine.setOrigin(Align.left);
		stage.addActor(cutLine);
		cutLine.addAction(Actions.sequence(Actions.delay(0.1f), Actions.fadeOut(0.3f), Actions.removeActor()));
		
		// scaleBy(-1, 0) takes scaleX to 0 at once, then it grows back to 1 in 0.1 s, so the line
		// extends from start toward end.
		cutLine.addAction(Actions.sequence(Actions.scaleBy(-1, 0), Actions.scaleBy(1, 0, 0.1f, Interpolation.pow2In)));
		if (flashLevel > 0) {
			Image flash = new Image(Drawables.white) {
				@Override
				public void draw (Batch batch, float parentAlpha) {
					batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
					super.draw(batch, parentAlpha*parentAlpha *flashLevel);
					batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				}
			};
			flash.setSize(UI.uiWidth, UI.uiHeight);
			stage.addActor(flash);
			flash.addAction(Actions.sequence(
					Actions.alpha(0f),
					Actions.fadeIn(0.05f, Interpolation.exp5In),
					Actions.fadeOut(0.25f, Interpolation.exp5Out),
					Actions.removeActor()));
		}
	}

	/**
	 * Spaces the diamonds evenly from start to end, with r = i/(nr-1). For nr 5, r is 0, .25, .5,
	 * .75 and 1, and the third argument is 0.3 + 0.1*i. The temporary vector comes from a pool and
	 * is returned afterwards.
	 */
	public void makeDiamonds(int nr, Vector2 startPoint, Vector2 endPoint) {
		// Diamonds
		Vector2 diff = Pools.obtain(Vector2.class);
		diff.set(endPoint).sub(startPoint);
		DiamondWindow.show(nr);
		for (int i=0; i<nr; i++) {
			float r = (float) i/(nr-1);
			DiamondWindow.addDiamond(startPoint.x+diff.x*r, startPoint.y+diff.y*r, 0.3f + i*0.5f/nr);
		}
		DiamondWindow.hide();
		Pools.free(diff);
	}

	public abstract void showResultDialog();

	public void drawSpecifics(float dt) {}

	/**
	 * Before any cut has been made, it leaves at once. Otherwise it pauses the round and offers
	 * Quit, Restart and Continue. Hiding the dialog clears pause and restores active to its value
	 * from when the dialog opened.
	 */
	@Override
	public void confirmSceneBack() {
		if (score.totalCuts >= 1) {
			final boolean wasActive = active;
			pause = true;
			final Dialog dialog = new Dialog("", SkinManager.defaultSkin) {
				@Override
				public void hide() {
					super.hide();
					pause = false;
					active = wasActive;
				}
			};
			
			dialog.getContentTable().clear();
			dialog.getContentTable().defaults().space(20).padTop(8);
	
			Button QUIT = new CutButton("Quit", Drawables.btnExit);
			dialog.getContentTable().add(QUIT).size(QUIT.getWidth(), QUIT.getHeight());
			QUIT.addListener(new StickyButton(QUIT) {
				@Override
				public void onPressed () {
					// Presses are released and ignored until the dialog is at least 70% faded in,
					// so a tap during the fade does nothing.
					if (dialog.getColor().a < 0.7f) {
						releaseSticky();
					} else {
						MainGame.sounds.playSound(Sounds.defaultButtonSound);
						endLevel();
						dialog.hide();
						// This runs after hide(), whose override has just restored active, so the
						// round stays inactive after quitting.
						active = false;
					}
				}
			});
			
			Button RESTART = new CutButton("Restart", Drawables.icon_restart);
			dialog.getContentTable().add(RESTART).size(RESTART.getWidth(), RESTART.getHeight());
			RESTART.addListener(new StickyButton(RESTART) {
				@Override
				public void onPressed () {
					if (dialog.getColor().a < 0.7f) {
						releaseSticky();
					} else {
						MainGame.sounds.playSound(Sounds.defaultButtonSound);
						restartLevel();
						dialog.hide();
					}
				}
			});

			Button CONTINUE = new CutButton("Continue", Drawables.icon_next);
			dialog.getContentTable().add(CONTINUE).size(CONTINUE.getWidth(), CONTINUE.getHeight());
			CONTINUE.addListener(new StickyButton(CONTINUE) {
				@Override
				public void onPressed () {
					if (dialog.getColor().a < 0.8f) {
						releaseSticky();
					} else {
						MainGame.sounds.playSound(Sounds.defaultButtonSound);
						dialog.hide();
					}
				}
			});
	
			dialog.setModal(true);
	   	    // A null-result key hides the dialog, so Back and Escape act like Continue.
	   	    dialog.key(Keys.BACK, null);
			dialog.key(Keys.ESCAPE, null);
	
			dialog.show(stage, Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.4f)));
			dialog.setBackground(Drawables.failmenu_bg);
			dialog.setSize(UI.uiWidth, dialog.getHeight() + 30);
			dialog.setPosition(UI.stageCenterX, UI.stageCenterY, Align.center);
		} else {
			sceneBack();
		}
	}

	public abstract void updateLabels();

	public abstract void restartLevel();

	/**
	 * Shows a four-second toast on the global stage, 110 units above the bottom, that fades in and
	 * out over 0.6 s.
	 */
	public void showToast(String msg) {
		bwDialog.DialogConfig cfg = new bwDialog.DialogConfig();
		cfg.toast = true;
		cfg.message = msg;
		cfg.toastTime = 4;
		cfg.fadeInTime = 0.6f;
		cfg.fadeOutTime = 0.6f;
		cfg.align = Align.center;
		cfg.width = UI.uiWidth*.9f;
		cfg.fontFamily = GameFonts.white;
		bwDialog toast = new bwDialog(cfg);
		toast.setBackground(Drawables.window_bg_solid);
		toast.show(uiSystem.globalStage);
		toast.setPosition(UI.stageCenterX, 110, Align.bottom);
	}

	public abstract CutResultUI makeResultUI(int percent);

	/**
	 * Once set by a rewarded ad retry, the ad button is no longer offered by onFailedCut.
	 */
	public boolean retryVideo;

	/**
	 * Always plays the error sounds. With diamonds enabled, it opens a failure dialog offering an
	 * ad retry, a diamond retry and Continue. The dialog's result, including Back and Escape,
	 * moves on to the next shape.
	 */
	public void onFailedCut(int percent) {
		MainGame.sounds.playSound(GameSounds.error);		
		MainGame.sounds.playSound(GameSounds.error2);		

		if (ThisGame.useDiamonds) {
			DiamondWindow.show();
			
			final Dialog dialog = new Dialog("", SkinManager.defaultSkin) {
				@Override
				public void result(Object result) {
					nextShape();
					DiamondWindow.hide();
				}
			};
			
			dialog.getContentTable().clear();
			dialog.getContentTable().defaults().space(20).padTop(8);

			final CutButton RETRY = new CutButton("Try again", Drawables.videoAd);
			// The ad button is added only if it has not been used and an ad is loaded. The
			// listener is attached either way.
			if (!retryVideo && MainGame.config.adHandler.isRewardedAdLoaded())
				dialog.getContentTable().add(RETRY).size(RETRY.getWidth(), RETRY.getHeight());
			RETRY.addListener(new StickyButton(RETRY) {
				@Override
				public void onPressed () {
					if (dialog.getColor().a < 0.7f) {
						releaseSticky();
					} else {
						MainGame.sounds.playSound(Sounds.defaultButtonSound);
						
						// Undoes the failed cut's bookkeeping: one cut is given back and the miss
						// total drops by |50 - percent|. For example, percent 42 removes 8. The ad
						// clock is also reset.
						Action reward = new Action() {
							public boolean act(float delta) {
								score.cutsRemaining++;
								score.totalCuts--;
								score.totalMiss -= Math.abs(50-percent);
								retryVideo = true;
								retryShape();
								dialog.hide();
								DiamondWindow.hide();
								ThisGame.config.adHandler.setAdclock(0);
								return true;
							}
						};
						// Abort and failure close the dialog and reopen it by calling this method
						// again. retryVideo stays false, so the ad button can return.
						Action abort = new Action() {
							public boolean act(float delta) {
								dialog.hide();
								onFailedCut(percent);
								showToast("You must view the entire ad\nto get another try!");
								return true;
							}
						};
						Action failed = new Action() {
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

			// The index is capped at the last entry of Drawables.diamondCost, and the same index
			// is used for costArray.
			final int cost = Math.min(retryCount, Drawables.diamondCost.length-1);
			boolean canAfford = DiamondWindow.getDiamondCount() >= costArray[cost];
			
			Drawable drawable = canAfford? Drawables.diamondCost[cost] : Drawables.diamondCostDisabled[cost];
			if (this instanceof StandardScene)
				drawable = canAfford? Drawables.diamondCostStandard[cost] : Drawables.diamondCostDisabledStandard[cost];
			
			final CutButton RETRY_BUY = new CutButton("Try again", drawable);
			RETRY_BUY.setDisabled(!canAfford);
			// Polls each frame and enables the button once the player has enough diamonds, for
			// example after buying some in the shop. Returning true ends the polling after that
			// first change.
			RETRY_BUY.addAction(new Action() {
				public boolean act(float delta) {
					boolean changed = false;

					if (!canAfford)
						if (DiamondWindow.getDiamondCount() >= costArray[cost]) {
							RETRY_BUY.setDisabled(false);
							if (CutSceneBase.this instanceof StandardScene) 
								RETRY_BUY.I.setDrawable(Drawables.diamondCostStandard[cost]);
							else
								RETRY_BUY.I.setDrawable(Drawables.diamondCost[cost]);
							changed = true;
						}
					
					return changed;
				}
			});
			dialog.getContentTable().add(RETRY_BUY).size(RETRY_BUY.getWidth(), RETRY_BUY.getHeight());
			RETRY_BUY.addListener(new StickyButton(RETRY_BUY) {
				@Override
				public void onPressed () {
					if (dialog.getColor().a < 0.7f) {
						releaseSticky();
					} else {
						MainGame.sounds.playSound(Sounds.defaultButtonSound);
						score.cutsRemaining++;
						score.totalCuts--;
						score.totalMiss -= Math.abs(50-percent);
						retryCount ++;
						retryShape();
						dialog.hide();
						// The diamonds are charged only after the retry has been set up.
						DiamondWindow.getInstance().addDiamondsDirect(-costArray[cost], 0);
						DiamondWindow.hide();
					}
				}
			});
	
			Button CONTINUE = makeContinueButton(dialog);
			dialog.getContentTable().add(CONTINUE).size(CONTINUE.getWidth(), CONTINUE.getHeight());
	
			dialog.setModal(true);
	   	    dialog.key(Keys.BACK, null);
			dialog.key(Keys.ESCAPE, null);
	
			final float yPos = UI.stageCenterY + shapeCenterY;
			// The dialog waits 0.6 s before fading in, so the pieces' separation can be seen
			// first.
			dialog.show(stage, Actions.sequence(Actions.alpha(0), Actions.delay(0.6f, Actions.fadeIn(0.6f))));
			dialog.setBackground(Drawables.failmenu_bg);
			dialog.setSize(UI.uiWidth, dialog.getHeight()+30);
			dialog.setPosition(UI.stageCenterX, yPos, Align.center);
			dialog.layout();
			
			// When a retry is unaffordable, a shop link is attached below the dialog. Clipping is
			// turned off so it shows outside the dialog's bounds, and the dialog moves up 65 to
			// make room.
			if (!canAfford && ThisGame.useGoogleServices) {
				Table buyTable = new Table();
				buyTable.setBackground(Drawables.failmenu_bg);
				final Label buyLabel = new Label("Tap here for more ", SkinManager.defaultSkin);
				Fonts.scaleLabel(buyLabel, GameFonts.white, 1.7f);

				buyTable.add(buyLabel).padBottom(8);
				buyTable.add(new Image(Drawables.diamondSmall)).size(80);
				buyTable.setSize(UI.uiWidth, 90);
				buyTable.setPosition(UI.stageCenterX, -40, Align.top);
				dialog.setClip(false);
				dialog.addActor(buyTable);
				dialog.moveBy(0, 65);
				
				final Label exclaimLabel = new Label("!", SkinManager.defaultSkin);
				Fonts.scaleLabel(exclaimLabel, GameFonts.white, 1.7f);
				buyTable.add(exclaimLabel).padBottom(8);
				buyTable.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						MainGame.sounds.playSound(Sounds.defaultButtonSound);
						ShopDialog shopDialog = new ShopDialog();
						shopDialog.show(uiSystem.globalStage);
					}
				});
				buyTable.setTouchable(Touchable.enabled);
			}
		}
	}

	/**
	 * Builds the Continue button for the failure dialog. It ignores presses below 80% alpha, then
	 * moves on to the next shape and hides the diamond window.
	 */
	protected Button makeContinueButton(final Dialog dialog) {
		Button CONTINUE = new CutButton("Continue", Drawables.icon_next);
		CONTINUE.addListener(new StickyButton(CONTINUE) {
			@Override
			public void onPressed () {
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
		return CONTINUE;
	}
	
	/**
	 * Rolls the points back to the snapshot and lowers shapeCount because nextShape's makeShape
	 * will raise it again.
	 */
	protected void retryShape() {
		score.points = lastPoints;
		updateLabels();
		shapeCount--;
		nextShape();
		MainGame.sounds.playSound(GameSounds.undo);
	}

}
