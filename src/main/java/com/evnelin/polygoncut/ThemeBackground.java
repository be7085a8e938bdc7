package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.g2d.Batch;

public abstract class ThemeBackground {
	/**
	 * parentAlpha is the alpha passed down by the caller.
	 */
	public abstract void draw(Batch batch, float parentAlpha);
}
