/*
 * Diamond reward that pops up at a point, flies to the diamond window's icon and removes itself,
 * trailing sparkle particles. The constructor builds and starts the whole scale, fade and move
 * timeline, loads the particle effect and tints it toward a lightened cyan. act keeps the effect
 * centred on the moving image, and draw renders particles under the image at its alpha. Building
 * the move action reads the target from DiamondWindow's singleton and starts that window's own
 * animation, so the window must exist first.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.evnelin.library.Common.UI;
import com.evnelin.polygoncut.common.Drawables;

public class Diamond extends Image{

	/**
	 * Staggers the timeline so several diamonds can leave one after another.
	 */
	public float delay;
	
	protected Action moveAction;
	
	protected ParticleEffect effect;
	
	public Diamond(float x, float y, float delay) {
		
		super(Drawables.diamond);
		
		this.delay = delay;
		
		float scale = 1;
		setSize(70*scale, 70*scale);
		setOrigin(Align.center);
		
		// Starts invisible; the move action fades it in.
		getColor().a = 0;
		
		this.setPosition(x, y, Align.center);
		
		this.addAction(moveAction = getMoveAction(delay));
		
		effect = new ParticleEffect();

		effect.load(Gdx.files.internal("particles/cut_sparkles2.p"), Gdx.files.internal("particles"));
		
		// Scales the effect relative to a 160-wide reference: width 70 gives 0.4375.
		effect.scaleEffect(getWidth() / 160);
		
		Color C = Color.CYAN.cpy();
		// Color.add clamps, so cyan (0,1,1) becomes (0.2,1,1).
		C.add(0.2f, 0.2f, 0.2f, 1);
		
		Array<ParticleEmitter> emitters = effect.getEmitters();
		for (int i = 0; i < emitters.size; i++) {
			ParticleEmitter P = emitters.get(i);
			P.setAttached(false);
			
			// Two RGB triples, so the tint runs from white to that colour.
			P.getTint().setColors(new float[]{1,1,1,C.r,C.g,C.b});
			
			effect.setPosition(this.getX(Align.center), this.getY(Align.center));
		}
	}

	@Override
	public void act(float delta){
		super.act(delta);
		
		if (effect != null){
			Vector2 V = Pools.obtain(Vector2.class);
			
			effect.update(delta);
			Array<ParticleEmitter> emitters = effect.getEmitters();
			for (int i = 0; i < emitters.size; i++) {
				ParticleEmitter P = emitters.get(i);
				// Detached particles stay where they spawned instead of following the emitter,
				// leaving a trail.
				P.setAttached(false);

				V.set(this.getX(Align.center), this.getY(Align.center));
				
				// Re-centres the effect on the image each frame as it moves.
				effect.setPosition(V.x, V.y);
			}
			
			Pools.free(V);
		}
	}
	
	protected Action getMoveAction(float delay){

		Image diamond = DiamondWindow.getInstance().diamond;
		
		// Target is the centre of the window's diamond image in stage coordinates.
		Vector2 C = Pools.obtain(Vector2.class).set(diamond.getWidth()/2, diamond.getHeight()/2);
		diamond.localToStageCoordinates(C);

		DiamondWindow.getInstance().animateDiamond(0.9f + delay);
		
		// When the window's centre is at uiHeight, offsetY is 0 and the target is exactly that
		// centre.
		float offsetY = DiamondWindow.getInstance().getY(Align.center) - UI.uiHeight;
		
		// With delay 0: scale goes 0 to 2 in 0.5 s then back to 1 by 1.0 s; alpha fades in over
		// 0.2 s, drops to 0 at 0.9 s, and the actor is removed at 2.9 s; the move runs from 0 to 1
		// s.
		Action action = Actions.parallel(
					Actions.sequence(
						Actions.scaleBy(-1, -1),
						Actions.delay(0.25f*delay),
						Actions.scaleBy(2, 2, 0.5f, Interpolation.sine),
						Actions.delay(0.75f*delay),
						Actions.scaleBy(-1, -1, 0.5f, Interpolation.sine)
					),
					Actions.sequence(
						Actions.alpha(0),
						Actions.fadeIn(0.2f),
						Actions.delay(delay),
						Actions.delay(0.7f),
						
						Actions.fadeOut(0),
						Actions.delay(2),
						Actions.removeActor()
					),
					Actions.delay(delay,
					Actions.moveToAligned(C.x,C.y-offsetY, Align.center, 1, Interpolation.sine))
				);
		
		// The move action already holds copies of C's coordinates, so the pooled vector can go
		// back now.
		Pools.free(C);
		
		return action;
	}

	@Override
	public boolean remove(){
		// The particle effect owns the textures it loaded.
		effect.dispose();
		return super.remove();
	}

	@Override
	public void draw(Batch B, float parentAlpha){
		// Particles take the image's alpha, so they vanish with it at the fade-out.
		B.setColor(1, 1, 1, getColor().a);
		effect.draw(B);
		
		B.setColor(1, 1, 1, 1);
		// The image draws over its own particles.
		super.draw(B, parentAlpha);
		
		// restore standard alpha blending after the particle effect
		B.setBlendFunction(-1, -1);
		Gdx.gl20.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
}
