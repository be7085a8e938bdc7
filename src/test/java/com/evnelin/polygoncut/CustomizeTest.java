/*
 * Drives the Customize screen through the headless game. openCustomize collects the theme and
 * pattern buttons, answer checks a purchase prompt and presses one of its buttons, and the tests
 * compare diamonds and saved choices after each step. The second test seeds the save file before
 * the screen opens.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Common.MainGame;
import org.junit.Test;

import static org.junit.Assert.*;

/** Customize: themes and patterns, paid unlocks, the saved choice and its fallback. */
public class CustomizeTest {

    /** The Customize dialog's buttons: [0] theme colours, [1] patterns, each in list order. */
    static CutButton[][] openCustomize() {
        HeadlessGame.seconds(1);
        Play.press(Play.label(Play.stage(), "Customize"));
        HeadlessGame.seconds(1);
        SettingsDialog dialog = Play.find(Play.stage(), SettingsDialog.class, d -> true);
        // The first ScrollPane found is taken as the theme list and the second as the pattern
        // list, and the returned arrays depend on that order.
        Array<ScrollPane> lists = Play.all(dialog, ScrollPane.class, p -> true);
        return new CutButton[][]{Play.all(lists.get(0), CutButton.class, b -> true).toArray(CutButton.class),
                Play.all(lists.get(1), CutButton.class, b -> true).toArray(CutButton.class)};
    }

    static void answer(String message, String button) {
        BuyThemeDialog buy = Play.find(Play.stage(), BuyThemeDialog.class, d -> true);
        // The prompt text is checked anywhere on the stage, then the button with exactly the given
        // label inside the BuyThemeDialog is pressed.
        assertNotNull("asks: " + message, Play.label(Play.stage(), message));
        Play.press(Play.find(buy, TextButton.class, b -> b.getText().toString().equals(button)));
        HeadlessGame.seconds(1);
    }

    @Test
    public void lockedChoicesCostDiamondsAndTheChoiceIsSavedAndDrawn() {
        HeadlessGame.start();
        Play.setDiamonds(100);
        CutButton[][] buttons = openCustomize();
        CutButton[] themes = buttons[0], patterns = buttons[1];
        assertEquals(Theme.getThemes().size, themes.length);
        assertTrue(themes[0].isChecked());
        assertNull(themes[1].LOCK);
        assertNotNull(themes[2].LOCK);

        Play.press(themes[2]);
        // With 100 diamonds the locked theme is refused: nothing is spent and the selection goes
        // back to theme 0.
        answer("You cannot afford this!", "OK");
        assertEquals(100, Play.diamonds());
        assertTrue("back to the current theme", themes[0].isChecked());
        assertEquals(0, Play.saved("current_theme"));

        Play.setDiamonds(250);
        Play.press(themes[2]);
        answer("Do you want to unlock this?", "Yes");
        // Going from 250 to 50 shows that theme 2 costs 200, and the save file then holds false
        // under theme_2.
        assertEquals(50, Play.diamonds());
        assertEquals(2, Play.saved("current_theme"));
        assertFalse(MainGame.progress.getSaveFile().get("theme_2", true));

        Play.press(themes[1]);
        assertEquals("an open theme is picked at once", 1, Play.saved("current_theme"));
        assertEquals(50, Play.diamonds());
        Play.press(themes[2]);
        assertEquals("unlocked for good", 2, Play.saved("current_theme"));

        Play.setDiamonds(650);
        Play.press(patterns[1]);
        answer("Do you want to unlock this?", "Yes");
        assertEquals(50, Play.diamonds());
        assertEquals(1, Play.saved("current_pattern"));

        // The level must draw the chosen pattern on its shape, and after a cut every piece must
        // carry one of theme 2's two colours. Alpha is set to 1 so it plays no part in the colour
        // check.
        StandardScene level = StandardLevelTest.openLevel(0);
        PolygonSprite shape = level.sprites.first();
        assertSame("pattern drawn", ThemePattern.getPatterns().get(1).patternA, shape.getRegion().getRegion());
        Play.cut(49);
        HeadlessGame.seconds(1);
        Theme theme = Theme.getThemes().get(2);
        for (PolygonSprite piece : level.sprites) {
            Color c = piece.getColor().cpy();
            c.a = 1;
            assertTrue("piece in theme colours: " + c, c.equals(theme.colorA) || c.equals(theme.colorB));
        }
    }

    @Test
    public void aSavedChoiceThatIsLockedFallsBackToTheFirst() {
        HeadlessGame.start();
        // Theme 5 is saved as current while theme_4 is saved as false, and both saved choices are
        // expected to fall back to index 0 once the screen opens.
        MainGame.progress.getSaveFile().put("current_theme", 5);
        MainGame.progress.getSaveFile().put("current_pattern", 3);
        MainGame.progress.getSaveFile().put("theme_4", false);
        CutButton[][] buttons = openCustomize();
        assertTrue(buttons[0][0].isChecked());
        assertTrue(buttons[1][0].isChecked());
        assertEquals(0, Play.saved("current_theme"));
        assertEquals(0, Play.saved("current_pattern"));

        // Saving 4 afterwards, with theme_4 still false, makes Theme.getCurrent() return theme 4
        // directly.
        MainGame.progress.getSaveFile().put("current_theme", 4);
        assertSame("an unlocked saved theme stays", Theme.getThemes().get(4), Theme.getCurrent());
    }
}
