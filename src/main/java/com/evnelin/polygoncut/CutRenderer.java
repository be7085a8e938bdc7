/*
 * Draws each frame of the game: a scrolling patterned background, then one of three views, which
 * are a cut level (filled pieces, two-tone outlines and the drag preview), a stage-only scene, or
 * a shape preview. The polygon batch, frame buffer, edge image and background clock are static and
 * shared by every call, and each render method creates the batch and image on first use. When
 * drawShadows is set, the level or stage is first drawn into the frame buffer and composited
 * offset and faint black beneath the normal pass. drawBackground ends and restarts UI.batch, so
 * that batch must already be drawing when any render method runs.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.evnelin.library.Common.Scene;
import com.evnelin.library.Common.UI;
import com.evnelin.library.Settings.Resolution;
import com.evnelin.library.Tools.ShapeDrawer;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.polygoncut.common.Drawables;

public class CutRenderer{

	/**
	 * Off-screen RGBA target sized to the UI on the first render with shadows on; once created it
	 * keeps that size.
	 */
	protected static FrameBuffer fbo;
	protected static PolygonSpriteBatch polyBatch;
	/**
	 * Turns the extra shadow pass on or off for render(CutSceneBase) and render(Scene);
	 * render(ShapePreview) ignores it.
	 */
	public static boolean drawShadows = false;

	/**
	 * Background scroll time in seconds scaled by 1.2, shared by every render call and never reset
	 * here.
	 */
	public static float clock = 0;
	
	/**
	 * Eager setup; the render methods make the same objects lazily when they are null, so calling
	 * this first is optional.
	 */
	public static void initiate(){
		polyBatch = new PolygonSpriteBatch();
		edgeImage = new Image(Drawables.beamA);
	}
	
	public static void render(CutSceneBase scene, float dt){
		
		if (polyBatch == null)
			polyBatch = new PolygonSpriteBatch();
		if (edgeImage == null)
			edgeImage = new Image(Drawables.beamA);
		
		if (drawShadows && fbo == null)
			fbo = new FrameBuffer(Pixmap.Format.RGBA8888, (int) UI.uiWidth, (int) UI.uiHeight, false);

		drawBackground(dt);

		if (drawShadows){
			// render the level into the frame buffer, then draw it offset and darkened as a shadow
			fbo.begin();
			// Clearing to fully transparent keeps pixels the level does not touch out of the
			// shadow.
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);			

			// With shadow set, every sprite fill is drawn black, so the buffer holds a silhouette
			// plus outlines.
			drawLevel(scene, dt, true);

			fbo.end();			

			Texture T = fbo.getColorBufferTexture();

			Batch B = UI.stageBatch;

			B.begin();
			// Tinting black at 12% alpha turns the whole buffer into a faint dark shade whatever
			// colours it holds.
			B.setColor(0, 0, 0, 0.12f);
			// Shifted 10 right and 20 down; flipY is true because a frame buffer texture is stored
			// upside down relative to the batch's y-up coordinates.
			B.draw(T, 10, -20, (int)UI.uiWidth, (int)UI.uiHeight, 0, 0, (int)UI.uiWidth, (int)UI.uiHeight, false, true);
			B.flush();
			B.end();
		}
		
		// Normal pass, drawn over the shadow.
		drawLevel(scene, dt, false);
	}
	
	/**
	 * Copies the BASESTYLE drawables into the default skin's shared TextButtonStyle, so every
	 * button using that style changes at once; checked always mirrors down.
	 */
	public static void updateButtonStyle(){
		
		TextButtonStyle btnStyle = SkinManager.defaultSkin.get(TextButtonStyle.class);
		btnStyle.up = Drawables.BASESTYLE.up;
		btnStyle.down = Drawables.BASESTYLE.down;
		btnStyle.checked = btnStyle.down;
		
	}
	
	public static void render(Scene scene, float dt){

		if (polyBatch == null)
			polyBatch = new PolygonSpriteBatch();
		if (edgeImage == null)
			edgeImage = new Image(Drawables.beamA);
		
		if (drawShadows && fbo == null)
			fbo = new FrameBuffer(Pixmap.Format.RGBA8888, (int) UI.uiWidth, (int) UI.uiHeight, false);

		drawBackground(dt);

		if (drawShadows){
			// Buttons are swapped to a solid drawable before the stage is drawn into the buffer,
			// so their shadow is a filled shape.
			Drawables.BASESTYLE.up = Drawables.cutButtonSolid;
			Drawables.BASESTYLE.down = Drawables.cutButtonSolid;
			Drawables.BASESTYLE.checked = Drawables.cutButtonSolid;
			
			updateButtonStyle();
			
			fbo.begin();
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);			
			
			scene.stage.draw();
			fbo.end();

			Texture T = fbo.getColorBufferTexture();
			Batch B = UI.stageBatch;

			B.begin();
			B.setColor(0, 0, 0, 0.12f);
			B.draw(T, 10, -20, (int)UI.uiWidth, (int)UI.uiHeight, 0, 0, (int)UI.uiWidth, (int)UI.uiHeight, false, true);
			B.flush();
			B.end();
		}
		
		// Restores the normal button look before the visible stage draw; without this the solid
		// style would appear on screen.
		if (drawShadows){
			Drawables.BASESTYLE.up = Drawables.cutButtonUp;
			Drawables.BASESTYLE.down = Drawables.cutButtonDown;

			updateButtonStyle();
		}
				
		scene.stage.draw();
	}
	
	/**
	 * Preview view with no shadow pass and no theme tinting of the fills.
	 */
	public static void render(ShapePreview scene, float dt){

		if (polyBatch == null)
			polyBatch = new PolygonSpriteBatch();
		
		drawBackground(dt);
		
		if (scene.sprites != null){
			// Uses the stage camera so the fills line up with the outlines the stage batch draws.
			polyBatch.setProjectionMatrix(UI.stageCamera.combined);
			polyBatch.begin();

			for (PolygonSprite polySprite : scene.sprites){
				polySprite.draw(polyBatch);
			}

			polyBatch.end();
		}
		
		Batch batch = UI.stageBatch;
		batch.begin();
		{
			
			// Polygon i is paired with sprite i, so polygonList and sprites must match in length
			// and order; the 8-wide pass at half brightness is drawn under the 4-wide pass at 75%,
			// leaving a darker rim.
			for (int i = 0; i < scene.polygonList.size; i++){
				Polygon P = scene.polygonList.get(i);
				Color C = scene.sprites.get(i).getColor();
				
				float dark = 0.5f;
				ShapeDrawer.setColor(C.r*dark, C.g*dark, C.b*dark, 1.0f);

				ShapeDrawer.drawPolygon(batch, P, Drawables.white, 8.0f);
			}
			
			for (int i = 0; i < scene.polygonList.size; i++){
				Polygon P = scene.polygonList.get(i);
				Color C = scene.sprites.get(i).getColor();
				float dark = 0.75f;

				ShapeDrawer.setColor(C.r*dark, C.g*dark, C.b*dark, 1.0f);
				ShapeDrawer.drawPolygon(batch, P, Drawables.white, 4.0f);
			}
			
		}
		batch.end();

		scene.stage.draw();
	}
	
	protected static void drawLevel(CutSceneBase scene, float dt, boolean shadow){		
		// Holding L adds vertex index labels for the main shape.
		boolean debug = Gdx.input.isKeyPressed(Input.Keys.L);

		if (scene.sprites != null){
			polyBatch.setProjectionMatrix(UI.stageCamera.combined);
			polyBatch.begin();
			
			for (PolygonSprite polySprite : scene.sprites){
				Color C = polySprite.getColor();
				
				// The original colour is saved because the sprite is tinted only for this draw and
				// restored afterwards.
				float r = C.r, g = C.g, b = C.b, a = C.a;
				
				if (shadow)
					polySprite.setColor(0, 0, 0, 1);
				else{
					// Blends each channel toward white by 1 - saturation: with r = 0.2 and sat =
					// 0.5, r becomes 0.2*0.5 + 0.5 = 0.6; sat = 1 leaves the colour unchanged.
					float sat = ThemePattern.getCurrent().saturation;
					polySprite.setColor(r*sat+(1-sat), g*sat+(1-sat), b*sat+(1-sat), a);
				}
				polySprite.draw(polyBatch);
				
				// Restoring keeps the tint from compounding from frame to frame.
				polySprite.setColor(r, g, b, a);
			}
			
			polyBatch.end();
		}
		
		Batch batch = UI.stageBatch;
		batch.begin();
		{
			// Pooled scratch colour so the loop allocates nothing; it is returned to the pool
			// after the loop.
			Color tempC = Pools.obtain(Color.class);
			
			for (int i = 0; i < scene.polygonList.size; i++){
				Polygon P = scene.polygonList.get(i);
				Color C = scene.sprites.get(i).getColor();
				
				// A single uncut shape takes the theme's border colour instead of its sprite
				// colour.
				if (scene.polygonList.size == 1)
					C = ThemePattern.getCurrent().borderColor;
				
				tempC.set(C);
				// Lerping by 1 - separationPercent starts cut pieces at cutBorderColor and fades
				// them to their own colour: at 0 the colour is fully cutBorderColor, at 0.25 it is
				// 75% of the way there, at 1 it is the piece colour.
				if (scene.polygonList.size > 1)
					tempC.lerp(ThemePattern.getCurrent().cutBorderColor, 1-scene.separationPercent);
				float dark = 0.5f;
				ShapeDrawer.setColor(tempC.r*dark, tempC.g*dark, tempC.b*dark, 1.0f);

				ShapeDrawer.drawPolygon(batch, P, Drawables.white, 8.0f);

				dark = 0.75f;
				ShapeDrawer.setColor(tempC.r*dark, tempC.g*dark, tempC.b*dark, 1.0f);
				ShapeDrawer.drawPolygon(batch, P, Drawables.white, 4.0f);
			}
			
			Pools.free(tempC);

			if (debug && scene.mainShape != null){
				Polygon P = scene.mainShape;
				float[] V = P.getTransformedVertices();
				
				// Transformed vertices are flat x,y pairs, so i/2 is the vertex index: i = 6
				// labels vertex 3.
				for (int i = 0; i < V.length; i+=2){
					Label L = new Label("", SkinManager.defaultSkin);
					L.setText(""+i/2);
					L.setPosition(V[i], V[i+1]);
					L.draw(UI.stageBatch, 1);
				}
			}
			
			if (scene.cutInput.dragging){
				// A cut is valid only when neither endpoint lies inside the main shape.
				boolean valid = !(scene.mainShape.contains(scene.cutInput.A) || scene.mainShape.contains(scene.cutInput.B));
				
				// The translucent beam goes under the line and endpoint markers drawn next.
				drawEdge(scene, valid);
				
				ShapeDrawer.setColor(valid ? Color.GREEN : Color.RED);
				// An 8-wide green or red line under the 4-wide white one leaves a coloured rim
				// showing validity.
				ShapeDrawer.drawLine(batch, scene.cutInput.A, scene.cutInput.B, Drawables.white, 8.0f);

				ShapeDrawer.setColor(Color.WHITE);
				SpriteDrawable circle = valid ? Drawables.circleA : Drawables.circleB;

				ShapeDrawer.draw(batch, scene.cutInput.A, circle, 16, 16);
				ShapeDrawer.draw(batch, scene.cutInput.B, circle, 16, 16);

				ShapeDrawer.setColor(Color.WHITE);
				ShapeDrawer.drawLine(batch, scene.cutInput.A, scene.cutInput.B, Drawables.white, 4.0f);
			}
		}
		batch.end();
		
		scene.stage.draw();
		
		scene.drawSpecifics(dt);
	}
	
	/**
	 * Shared scratch vectors; the midpoint C in drawEdge is temp itself, so it holds only until
	 * the next drawEdge call.
	 */
	private static Vector2 diff = new Vector2();
	private static Vector2 temp = new Vector2();
	
	protected static Image edgeImage;	
	/**
	 * Stretches edgeImage along the drag segment: length is the distance, height is the scaled 40,
	 * rotation is the segment angle about the centre. A = (0,0), B = (100,100) gives d ≈ 141.4, 45
	 * degrees, centre (50,50).
	 */
	protected static void drawEdge(CutSceneBase scene, boolean valid){
		Vector2 A = scene.cutInput.A;
		Vector2 B = scene.cutInput.B;
		
        diff.set(B).sub(A);
        Vector2 C = temp.set(A).mulAdd(diff, 0.5f);
        float d = A.dst(B);
        float degrees = (float) (Math.atan2(B.y - A.y, B.x - A.x) * 180.0d / Math.PI);
        
		Image I = edgeImage;
		
		I.setSize(d, Resolution.scale(40f));
		I.setOrigin(Align.center);
		I.setRotation(degrees);
		I.setPosition(C.x, C.y, Align.center);
		
		I.setDrawable(valid ? Drawables.beamA : Drawables.beamB);
		
		Batch batch = UI.stageBatch;
		// Drawn at half alpha over the level.
		I.draw(batch, 0.5f);
	}
	
	public static void drawBackground(float dt){	

		// Solid fill at 72/255 gray covers the whole UI area under the pattern.
		float gray = 72f/255f;
		UI.batch.setColor(gray,gray,gray,1);
		
		Drawables.white.draw(UI.batch, UI.uiLeft, UI.uiBottom, UI.uiWidth, UI.uiHeight);
		
		UI.batch.end();
		// Ending and restarting the batch flushes the solid fill before the pattern is drawn.
		UI.batch.begin();
		
		float deltaTime = Gdx.graphics.getDeltaTime();

		float cw = Drawables.bg_pattern.getMinWidth();
		clock += deltaTime * 1.2f;
		
		// The offset cycles through 0 to 4 pattern widths; clock grows 1.2 per second, so one
		// cycle takes 64 / 1.2 ≈ 53 seconds, and clock = 24 gives 1.5 widths.
		float x = (clock/16f) % 4;
		x *= cw;
		
		UI.batch.setColor(Color.WHITE);
		// The pattern starts one UI width left and one height below and is twice the UI size, so
		// it can slide diagonally by x in both directions.
		Drawables.bg_pattern.draw(UI.batch, UI.uiLeft-UI.uiWidth+x, UI.uiBottom-UI.uiHeight+x, UI.uiWidth*2, UI.uiHeight*2);
		
		UI.batch.flush();
	}
	
	/**
	 * Returns the current theme's patternB when colored is true, otherwise patternA.
	 */
	public static TextureRegion getTexture(boolean colored){
		
		ThemePattern T = ThemePattern.getCurrent();
		
		return colored ? T.patternB : T.patternA;
	}
	
}
