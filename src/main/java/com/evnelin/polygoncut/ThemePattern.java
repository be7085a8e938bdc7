/*
 * Holds the selectable texture patterns, each an Unlockable with two texture regions, an alpha, a
 * saturation and two border colours. initiate builds the list in a fixed order from textures that
 * must already be loaded in the asset manager. Locks are saved per pattern file name, with the
 * first pattern unlocked and the rest locked by default. The current choice is a saved index, and
 * getCurrent falls back to pattern 0 when the saved one is locked. As with Theme, setPattern needs
 * getCurrent to have created the entry first.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Assets.Assets;
import com.evnelin.library.Assets.Graphics;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.FileIO.DataEntry;

public class ThemePattern implements Unlockable {
	public DataEntry<Boolean> locked;
	public int nr;
	public static DataEntry<Integer> current;
	public static Array<ThemePattern> patterns;

	public TextureRegion patternA, patternB;
	public float alpha, saturation;
	public Color borderColor, cutBorderColor;

	public static void initiate() {
		patterns = new Array<>();
		// The plain white pattern is index 0, the fallback choice, and it does not use repeat
		// wrapping.
		ThemePattern pattern = new ThemePattern("white.png", "white.png", 0.7f, Color.WHITE, Color.WHITE, false);
		patterns.add(pattern);

		// Pat A
		Color goodCutColor = new Color(0.5f, 0.25f, 0.2f, 1);
		pattern = new ThemePattern("1.jpg", "1g.jpg", 1f, goodCutColor, Color.WHITE, true);
		pattern.saturation = 0.6f;
		patterns.add(pattern);

		// Pat B
		Color pat = new Color(0.1f, 0.15f, 0.12f, 1);
		pattern = new ThemePattern("2.png", "2g.png", 1f, pat, pat, true);
		pattern.saturation = 0.8f;
		patterns.add(pattern);

		Color saw = new Color(1, 1, 1, 1);
		pattern = new ThemePattern("29.png", "29.png", 1f, saw, saw, true);
		pattern.saturation = 1f;
		patterns.add(pattern);

		// Pat C
		pat = new Color(0.2f, 0.16f, 0.12f, 1);
		pattern = new ThemePattern("3.jpg", "3g.jpg", 1f, pat, pat, true);
		pattern.saturation = 0.7f;
		patterns.add(pattern);

		// Pat D
		pat = new Color(0.65f, 0.97f, 1, 1);
		pattern = new ThemePattern("4.jpg", "4g.jpg", 0.66f, pat, pat, true);
		pattern.saturation = 0.8f;
		patterns.add(pattern);
	}

	public ThemePattern(String patternFileA, String patternFileB, float alpha, Color borderColor, Color cutBorderColor, boolean repeat) {
		nr = patterns.size;
		// The lock is keyed by the name of file A rather than by index, so two patterns sharing
		// file A would share one saved lock.
		locked = new DataEntry<>("pattern_" + patternFileA, nr > 0);

		// AssetManager.get throws if the texture has not finished loading.
		patternA = new TextureRegion(Assets.manager.get("textures/done/" + patternFileA, Texture.class));
		patternB = new TextureRegion(Assets.manager.get("textures/done/" + patternFileB, Texture.class));
		Graphics.fixTexture(patternA.getTexture());
		Graphics.fixTexture(patternB.getTexture());
		// Repeat wrapping lets the texture tile when it is drawn with coordinates beyond its size.
		if (repeat) {
			patternA.getTexture().setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
			patternB.getTexture().setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		}
		this.alpha = alpha;
		// Saturation defaults to 1, and initiate overrides it after construction.
		this.saturation = 1;
		this.borderColor = borderColor;
		this.cutBorderColor = cutBorderColor;
	}

	public static ThemePattern getCurrent() {
		if (current == null)
			current = new DataEntry<>("current_pattern", 0);
		ThemePattern p = getPatterns().get(current.getFromSavefile());
		if (p.locked.getFromSavefile()) {
			setPattern(getPatterns().get(0));
			p = getPatterns().get(current.getFromSavefile());
		}
		return p;
	}

	public static Array<ThemePattern> getPatterns() {
		if (patterns == null)
			initiate();
		return patterns;
	}

	public static void setPattern(ThemePattern pattern) {
		// The index is found by identity, so a pattern outside the list would store -1.
		current.set(getPatterns().indexOf(pattern, true));
		current.putInto(MainGame.progress.getSaveFile(), true);
	}

	@Override
	public void setLocked(boolean lock) {
		locked.set(lock);
		locked.putInto(MainGame.progress.getSaveFile(), true);
	}

	@Override
	public int getCost() {
		return 600;
	}
}
