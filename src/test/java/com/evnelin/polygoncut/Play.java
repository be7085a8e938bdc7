/*
 * Helpers that play the headless game as a player would. They search scene2d groups recursively
 * for actors and press them through their stage's touch path. Waiting loops are bounded by game
 * time. A cut routine places a vertical drag so the current shape splits at a requested area
 * share. Everything acts on MainGame.currentScene, so it follows whichever scene the last frame
 * left. The save helpers read and write the same preferences the game uses.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.PlatformSpecifics.DummyGameServices;
import com.evnelin.library.UI.uiSystem;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.*;

/** Drives the headless game as a player does: finds actors, taps them, cuts shapes. */
final class Play {
    private Play() {
    }

    /**
     * Depth-first pre-order: a matching group is added before its matching descendants, and the
     * search always descends into groups whether they matched or not. The predicate only sees
     * actors of the given type.
     */
    static <T extends Actor> Array<T> all(Group root, Class<T> type, Predicate<T> test) {
        Array<T> found = new Array<>();
        for (Actor a : root.getChildren()) {
            if (type.isInstance(a) && test.test(type.cast(a))) found.add(type.cast(a));
            if (a instanceof Group) found.addAll(all((Group) a, type, test));
        }
        return found;
    }

    static <T extends Actor> T find(Stage stage, Class<T> type, Predicate<T> test) {
        return find(stage.getRoot(), type, test);
    }

    static <T extends Actor> T find(Group root, Class<T> type, Predicate<T> test) {
        Array<T> found = all(root, type, test);
        // Returns null rather than throwing, so callers such as press fail with their own message.
        return found.isEmpty() ? null : found.first();
    }

    static Label label(Stage stage, String text) {
        // Substring match, unlike textButton and GameUi.button, which need the exact text; the
        // first match in depth-first order wins.
        return find(stage, Label.class, l -> l.getText().toString().contains(text));
    }

    /** The verdict a cut's result shows (its one label that is not a percentage). */
    static String verdict(Group resultUI) {
        // Takes the first label in depth-first order whose text does not end in a percent sign.
        return find(resultUI, Label.class, l -> !l.getText().toString().endsWith("%")).getText().toString();
    }

    /** A game tile button (retry, continue, pause menu) by its caption. */
    static CutButton cutButton(String text) {
        // Buttons whose L is null are skipped.
        return find(stage(), CutButton.class, b -> b.L != null && b.L.getText().toString().equals(text));
    }

    static TextButton textButton(Stage stage, String text) {
        return find(stage, TextButton.class, b -> b.getText().toString().equals(text));
    }

    /** A tap at the actor's centre, through its stage. */
    static void press(Actor actor) {
        assertNotNull("nothing to press", actor);
        // Taps the centre in stage coordinates, then runs one frame so the game handles the click.
        HeadlessGame.tap(actor.getStage(), actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        HeadlessGame.frames(1);
    }

    /** Back/Escape, routed as MainGame.setScene routes input (headless input keeps no processor). */
    static void back() {
        // The global stage comes first, so a dialog there can take the key before the scene stage
        // and controls see it.
        new InputMultiplexer(uiSystem.globalStage, stage(), MainGame.controls).keyDown(Input.Keys.ESCAPE);
        HeadlessGame.frames(1);
    }

    static CutSceneBase scene() {
        return (CutSceneBase) MainGame.currentScene;
    }

    static Stage stage() {
        return MainGame.currentScene.stage;
    }

    /** Runs frames while the condition holds, for at most a minute of game time. */
    static void runWhile(BooleanSupplier condition) {
        // 3600 frames at 1/60 s are sixty seconds. The assert fails the test if the condition
        // still holds after that.
        for (int i = 0; i < 3600 && condition.getAsBoolean(); i++) HeadlessGame.frames(1);
        assertFalse("still waiting after a minute", condition.getAsBoolean());
    }

    /** Runs frames until the scene's stage has no pending actions of its own (slides, separations). */
    static void settle() {
        // Only actions on the root actor itself count; actions on its children are not waited for.
        runWhile(() -> scene().stage.getRoot().hasActions());
        HeadlessGame.frames(2);
    }

    /** Taps the intro toast away and waits for the first shape to slide in. */
    static void dismissIntro() {
        HeadlessGame.seconds(0.5f);
        // (360, 640) is the centre of the 720x1280 stage.
        HeadlessGame.tap(stage(), new Vector2(360, 640));
        HeadlessGame.seconds(0.5f);
        settle();
        assertEquals("one shape on the table", 1, scene().polygonList.size);
    }

    /** Taps the table between shapes: moves on to the next shape. */
    static void next() {
        settle();
        HeadlessGame.tap(stage(), new Vector2(360, 600));
        HeadlessGame.frames(1);
        settle();
    }

    /**
     * Cuts the current shape with a vertical drag across its whole box (shapes fit y 320..880),
     * placed so about the given percentage of its area lies left of the line. Returns the share the
     * line really leaves on the left, as touches land on whole screen pixels.
     */
    static float cut(float leftPercent) {
        Stage stage = stage();
        float[] v = scene().mainShape.getTransformedVertices();
        // Bisection on stage x over 0..720: when the share left of mid is too small, the line
        // moves right. Forty halvings shrink the interval far below a pixel.
        float lo = 0, hi = 720;
        for (int i = 0; i < 40; i++) {
            float mid = (lo + hi) / 2;
            if (leftShare(v, mid) < leftPercent / 100f) lo = mid; else hi = mid;
        }
        float bestX = lo, bestShare = -1;
        // Touches land on whole screen pixels, so the pixels on either side of the ideal line are
        // converted back to stage x. The one whose share is closer to the target is kept.
        float screenX = stage.stageToScreenCoordinates(new Vector2(lo, 0)).x;
        for (double sx : new double[]{Math.floor(screenX), Math.ceil(screenX)}) {
            float x = stage.screenToStageCoordinates(new Vector2((float) sx, 0)).x;
            float share = leftShare(v, x) * 100;
            if (bestShare < 0 || Math.abs(share - leftPercent) < Math.abs(bestShare - leftPercent)) {
                bestX = x;
                bestShare = share;
            }
        }
        // Fails when neither pixel column comes within 0.4 percentage points of the target.
        assertEquals("a line this close to the target exists", leftPercent, bestShare, 0.4f);
        // From y 940 down to 260, past both ends of the 320..880 band, so the line crosses the
        // whole shape.
        HeadlessGame.drag(stage, new Vector2(bestX, 940), new Vector2(bestX, 260));
        HeadlessGame.frames(1);
        return bestShare;
    }

    /** Share of the polygon's area left of the vertical line at x (half-plane clip, shoelace). */
    static float leftShare(float[] v, float x) {
        Array<float[]> kept = new Array<>();
        int n = v.length / 2;
        for (int i = 0; i < n; i++) {
            // Vertices are flat x,y pairs; the modulo wraps the last edge back to the first
            // vertex.
            float ax = v[2 * i], ay = v[2 * i + 1], bx = v[(2 * i + 2) % v.length], by = v[(2 * i + 3) % v.length];
            // Keeps each vertex on the left side, and adds the crossing point wherever an edge
            // crosses the line; bx - ax cannot be zero there because the ends lie on opposite
            // sides. Worked: the square (0,0),(10,0),(10,10),(0,10) cut at x=4 keeps
            // (0,0),(4,0),(4,10),(0,10), giving 40/100 = 0.4.
            if (ax <= x) kept.add(new float[]{ax, ay});
            if ((ax <= x) != (bx <= x)) kept.add(new float[]{x, ay + (by - ay) * (x - ax) / (bx - ax)});
        }
        // Both areas are absolute, so winding order does not matter; the result is a fraction from
        // 0 to 1, not a percentage.
        return Math.abs(area(kept)) / Math.abs(new Polygon(v).area());
    }

    /**
     * Shoelace sum. An empty list gives 0, so a line left of the whole shape gives a share of 0.
     */
    private static float area(Array<float[]> p) {
        float sum = 0;
        for (int i = 0; i < p.size; i++) {
            float[] a = p.get(i), b = p.get((i + 1) % p.size);
            sum += a[0] * b[1] - b[0] * a[1];
        }
        return sum / 2;
    }

    static int diamonds() {
        return DiamondWindow.getDiamondCount();
    }

    static void setDiamonds(int count) {
        DiamondWindow.getInstance();
        MainGame.progress.getSaveFile().put("cutDiamonds", count);
        // Flushed so the count reaches the file on disk, not only the in-memory preferences.
        MainGame.progress.getSaveFile().flush();
    }

    static int saved(String key) {
        // Integer.MIN_VALUE marks a missing key, so a test can tell an absent value from 0.
        return MainGame.progress.getSaveFile().getInteger(key, Integer.MIN_VALUE);
    }

    /** Game services that remember the scores handed to them ("leaderboard=score"). */
    static Array<String> recordScores() {
        Array<String> scores = new Array<>();
        // Replaces the shared services on MainGame.config. The returned list fills as the game
        // submits scores, and the replacement stays for the rest of the run.
        MainGame.config.gameServices = new DummyGameServices() {
            @Override
            public void submitScoreGPGS(String leaderboard, int score) {
                scores.add(leaderboard + "=" + score);
            }
        };
        return scores;
    }
}
