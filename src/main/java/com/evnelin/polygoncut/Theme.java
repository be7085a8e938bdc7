/*
 * Defines pairs of colours, A and B, each an Unlockable whose lock flag is kept in the progress
 * save file under a key built from its list position. getThemes builds the list once, and each
 * theme takes its list index as nr. The current choice is a saved index, and getCurrent falls back
 * to theme 0 when the saved one is locked. getCurrent must run before setCurrent or setTheme,
 * because only getCurrent creates the current entry.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.FileIO.DataEntry;

public class Theme implements Unlockable {
	public static float lighten = 0.8f;
	public static Color blue = new Color(23f / 255f, 133f / 255f, 1, 1);
	public static Color red = new Color(1, 0, 0, 1);
	public static Color gold = Color.GOLD;
	public static Color purple = Color.PURPLE;
	public static Color green = Color.GREEN;
	public static Color pink = Color.PINK;
	public static Color teal = Color.TEAL;

	public DataEntry<Boolean> locked;
	public int nr;
	public static DataEntry<Integer> current;
	public static Array<Theme> themes;

	public Color colorA, colorB;
	public Color colorALight, colorBLight;

	/**
	 * nr is the list size at construction, so themes must exist and each theme must be added right
	 * after it is built. Themes 0 and 1 default to unlocked, and later ones to locked.
	 */
	public Theme(Color colorA, Color colorB) {
		nr = themes.size;
		locked = new DataEntry<>("theme_" + nr, themes.size > 1);
		locked.getFrom(MainGame.progress.getSaveFile());
		this.colorA = colorA;
		this.colorB = colorB;
		// Each channel becomes c * 0.8 + 0.2. Blue's red channel, 23/255 or about 0.09, becomes
		// about 0.27, and alpha stays 1.
		colorALight = colorA.cpy().mul(lighten).add(1 - lighten, 1 - lighten, 1 - lighten, 1 - lighten);
		colorBLight = colorB.cpy().mul(lighten).add(1 - lighten, 1 - lighten, 1 - lighten, 1 - lighten);
	}

	public static Array<Theme> getThemes() {
		if (themes == null) {
			themes = new Array<>();
			themes.add(new Theme(red, blue));
			themes.add(new Theme(gold, green));
			themes.add(new Theme(red, gold));
			themes.add(new Theme(gold, purple));
			themes.add(new Theme(purple, green));
			themes.add(new Theme(purple, pink));
			themes.add(new Theme(blue, purple));
			themes.add(new Theme(blue, pink));
			themes.add(new Theme(red, green));
			themes.add(new Theme(pink, green));
			themes.add(new Theme(teal, red));
			themes.add(new Theme(teal, green));
			themes.add(new Theme(teal, purple));
		}
		return themes;
	}

	public Color getColor(boolean isColorA) {
		return (isColorA ? colorA : colorB);
	}

	public static void setTheme(Theme theme) {
		setCurrent(theme);
	}

	/**
	 * Themes compare by their two colours only, so nr and the lock state are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Theme other = (Theme) obj;
		if (colorA == null) {
			if (other.colorA != null)
				return false;
		} else if (!colorA.equals(other.colorA))
			return false;
		if (colorB == null) {
			if (other.colorB != null)
				return false;
		} else return colorB.equals(other.colorB);
		return true;
	}

	@Override
	public void setLocked(boolean lock) {
		locked.set(lock);
		locked.putInto(MainGame.progress.getSaveFile(), true);
	}

	public static Theme getCurrent() {
		if (current == null)
			current = new DataEntry<>("current_theme", 0);
		// If the saved theme is locked, the choice is reset to theme 0 and saved before returning.
		Theme theme = getThemes().get(current.getFromSavefile());
		if (theme.locked.getFromSavefile()) {
			setCurrent(getThemes().get(0));
			theme = getThemes().get(current.getFromSavefile());
		}
		return theme;
	}

	public static void setCurrent(Theme theme) {
		current.set(theme.nr);
		current.putInto(MainGame.progress.getSaveFile(), true);
	}

	@Override
	public int getCost() {
		return 200;
	}
}
