/*
 * Scores one cut in the standard mode and shows a small animated panel with an icon, a rating and
 * the points gained or lost. The cut's split percentage is folded into a distance from an even
 * 50/50 split, which getPoints maps to points and setupSpecifics maps to a rating text. The points
 * update the scene's score, clamped at zero, and positive results count as good cuts.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.Utils.BWActions;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;

public class StandardResultUI extends CutResultUI {
    public StandardResultUI(StandardScene scene, int percentA, int percentB) {
        super(scene, percentA, percentB);
    }

    /**
     * diff is the distance from a perfect split: 0 gives 500, 1 to 5 give 400 down to 50, 6 to 9
     * give 0, 10 gives -50, 11 gives -100, 15 gives -300, and 20 or more give -500.
     */
    static public int getPoints(int diff){
        int diff_result = 0;

        if(diff >= 20){
            diff_result = -50;
        }
        else if(diff > 10){
            diff_result = -5 * (diff + 1 - 10);
        }
        else if(diff == 10){
            diff_result = -5;
        }
        if(diff == 5) diff_result = 5;
        if(diff == 4) diff_result = 10;
        if(diff == 3) diff_result = 20;
        if(diff == 2) diff_result = 30;
        if(diff == 1) diff_result = 40;
        if(diff == 0) diff_result = 50;

        // Base values are multiplied by 10 to get displayed points.
        return 10*diff_result;
    }
    @Override
    protected void setupSpecifics(CutSceneBase scene, int diff) {
        // A 47/53 split gives diff 3, which earns "Great cut!" and 200 points.
        diff = Math.abs(diff - 50);
        String diff_title = "Too far off!";

        int diff_result = getPoints(diff);

        if(diff > 25){
            diff_title = "Very bad cut!";
        }
        else if(diff > 10){
            if(diff>=15) diff_title = "Bad cut!";
            else diff_title = "Bad cut!";
        }
        else if(diff == 10){
            diff_title = "Bad cut!";
        }
        else if(diff > 5){
            diff_title = "Not good enough!";
        }

        if(diff == 5) diff_title = "Good cut!";
        if(diff == 4) diff_title = "Good cut!";
        if(diff == 3) diff_title = "Great cut!";
        if(diff == 2) diff_title = "Excellent cut!";
        if(diff == 1) diff_title = "Amazing cut!";
        if(diff == 0) diff_title = "Perfect cut!";

        // The score label animation lasts 0.01 s per point, capped at 0.5 s; 200 points take the
        // full 0.5 s.
        float dt = Math.min(0.5f, 0.01f*Math.abs(diff_result));

        ((StandardScene)scene).updateScoreLabel(diff_result, dt, 0.4f);

        // The score never drops below zero, even after a large penalty.
        scene.score.points = Math.max(0, scene.score.points + diff_result);
        scene.updateLabels();

        boolean positive = diff_result > 0;
        if(positive) scene.score.goodCuts += 1;

        String diff_title_key = diff_result != 0 ? diff_title+"\n"+(positive?"+":"")+diff_result + " points" : diff_title;
        float padSize = 20f;
        Label label = new Label(diff_title_key, SkinManager.defaultSkin);
        Fonts.scaleLabel(label, GameFonts.white, 2.4f);
        label.setAlignment(Align.left, Align.center);
        if(diff_result != 0) diff_title += "\n"+(positive?"+":"")+diff_result + " points";

        // The final text is the rating, followed by a signed points line when the result is
        // non-zero.
        label.setText(diff_title);

        Table table = new Table();
        float imgSize = 150;
        // A perfect cut shows a star, other positive cuts show a check icon, and zero or negative
        // results show the miss icon.
        Drawable dr = !positive ? Drawables.miss : diff==0 ? Drawables.starBasic : Drawables.correct;
        table.add(new Image(dr)).size(imgSize).pad(padSize).padLeft(padSize-5);
        table.setSize(label.getPrefWidth()+imgSize+padSize*4, Math.max(imgSize,label.getPrefHeight()) + padSize*2);
        table.add(label).padRight(padSize);
        table.setTransform(true);
        table.setOrigin(Align.center);

        addActor(table);
        // The panel is anchored by its top edge just below H, then revealed after the base delay
        // plus 0.25 s.
        table.setPosition(0, -(H+5), Align.top);
        table.setColor(1f, 1f, 1f, 0f);
        table.addAction(BWActions.zoomSwingReveal(delay+0.25f));
    }

    /**
     * Counts a label's points line from 0 up to end under a fixed base text; a zero end shows only
     * the base.
     */
    public class ChangeTextAction extends TemporalAction {
        public float end;
        public String base;

        public ChangeTextAction(String base, float time, float end){
            super(time);
            this.end = end;
            this.base = base;
        }
        @Override
        protected void update(float percent) {
            float value = percent * end;
            String text = base;
            if(end != 0) {
                boolean positive = end >= 0;
                text += "\n"+(positive?"+":"")+ Math.round(value) + " points";
            }
            Label label = (Label)getTarget();
            label.setText(text);
        }
    }
}
