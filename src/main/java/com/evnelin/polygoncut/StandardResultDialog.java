/*
 * Builds the end-of-level result dialog: it turns the scene's score into a star count, awards
 * diamonds, lays out animated score and best-score rows, and reports the outcome to the ad handler
 * when the dialog resolves. getConfig runs inside the super() call, before the instance exists, so
 * it keeps its results in static fields that setupLayout and result read later. setupLayout also
 * sets the improvement flag that result uses. The show override sizes the dialog and runs the
 * reveal animations before postShow.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.UI.Extensions.bwDialog;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.Utils.BWActions;
import com.evnelin.library.Utils.Log;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;
import com.evnelin.polygoncut.common.GameSounds;

public class StandardResultDialog extends bwDialog{
    /**
     * Static and shared by every instance; each construction overwrites them through getConfig.
     */
    static public StandardLevelData lvlData;
    static public int stars;
    /**
     * Indexed by the star count, so it needs exactly four entries for the values 0 to 3.
     */
    static public final String[] titles = {"Level failed!", "Well done!", "Excellent!", "Amazing!"};
    /**
     * Set in setupLayout when the score beats a saved record or no record exists yet.
     */
    public boolean improvement;

    public StandardResultDialog(StandardScene scene) {
        super(getConfig(scene));

        // Transform is enabled so that the origin-based zoom reveal in show can scale the dialog.
        setTransform(true);
        setBackground((Drawable)null);
    }

    /**
     * Static because it is evaluated as the argument to super(), before instance fields exist.
     */
    static private DialogConfig getConfig(StandardScene scene){
        lvlData = scene.lvlData;
        stars = 0;
        final int points = scene.score.points;
        // Each threshold met raises stars to its rank, e.g. targets {100, 200, 300} and 250 points
        // give stars = 2 and the title "Excellent!".
        for (int i = 0; i < 3; i++) {
            if (points >= scene.score.targetPoints[i]) stars = i + 1;
        }
        // Each star is worth 10 diamonds, so two stars show and add 20.
        if(stars > 0){
            DiamondWindow.show(10*stars, true);
            DiamondWindow.getInstance().addDiamondsDirect(10*stars);
        }

        DialogConfig cfg = new DialogConfig();
        cfg.dataObjects = new Array<>();
        // The score is passed at index 0, where setupLayout casts it back to CutScore.
        cfg.dataObjects.add(scene.score);
        cfg.fadeInTime = 0.6f;
        cfg.title = titles[stars];
        cfg.fontFamily = GameFonts.white;
        cfg.fontSize = 2.0f;
        cfg.btnFontSize = 1.8f;
        return cfg;
    }

    @Override
    protected void result(Object msg) {
        Log.d("Trigger ads.");
        int star_trigger = stars;
        // Without an improvement the ad handler gets 0 stars, so replaying a level without beating
        // the record reports no stars.
        if(!improvement) star_trigger = 0;
        MainGame.config.adHandler.triggerAd(new int[]{lvlData.levelNr, star_trigger});
        DiamondWindow.hide();
    }

    /**
     * Animates a label's text from start to end over the action's duration, optionally with a
     * fixed number of decimals and a percent sign.
     */
    public static class ChangeTextAction extends TemporalAction {
        public float start;
        public float end;
        public int decimals;
        public boolean percent;

        public ChangeTextAction(float time, float start, float end, int decimals, boolean percent){
            super(time);
            this.start = start;
            this.end = end;
            this.decimals = decimals;
            this.percent = percent;
        }
        @Override
        protected void update(float percent) {
            // Linear interpolation: percent runs 0 to 1 over the action, so the final update shows
            // end.
            float value = start + (end - start) * percent;
            String text;
            if(decimals == 0){
                text = "" + Math.round(value) + (this.percent ? "%" : "");
            }
            else{
                // For value 3.05 and 2 decimals: predec 3, pad 100, postdec floor(5.0) = 5, plus
                // 100 gives 105, and substring(1) gives "05", so the text is "3.05" with leading
                // zeros kept.
                int predec = (int) Math.floor(value);
                int pad = (int)Math.floor(Math.pow(10, decimals));
                int postdec = (int) Math.floor(Math.pow(10, decimals)*(value - predec));
                postdec += pad;
                text = predec + "." + ("" + postdec).substring(1) + (this.percent ? "%" : "");
            }
            // The target must be a Label, or the cast fails.
            Label label = (Label)getTarget();
            label.setText(text);
        }
    }

    @Override
    public void setupLayout(DialogConfig config) {
        super.setupLayout(config);
        // Relies on getConfig having put the CutScore at index 0.
        CutScore score = (CutScore)config.dataObjects.get(0);

        Table table = new Table();

        float textSize = 2.2f;

        if(stars>0){
            Table stars_tbl = new Table();
            for(int i = 0; i < stars; i++){
                Image star = new Image(Drawables.starLarge);
                star.setSize(120, 120);
                stars_tbl.add(star).pad(5).size(120).padBottom(25);
                // With three stars, the outer stars scale about their inner edges, so the row's
                // width stays stable while they pop.
                if(stars == 3) {
                    if (i == 0) star.setOrigin(Align.right);
                    if (i == 1) star.setOrigin(Align.center);
                    if (i == 2) star.setOrigin(Align.left);
                }
                else{
                    star.setOrigin(Align.center);
                }

                // Each star starts invisible, waits 1 s plus 0.2 s per index, jumps to 1.7x scale,
                // then springs back elastically to 1x while fading in.
                star.addAction(
                        Actions.sequence(
                                Actions.alpha(0),
                                Actions.delay(1.f+i*0.2f),
                                Actions.scaleBy(0.7f, 0.7f),
                                Actions.parallel(
                                        Actions.scaleBy(-0.7f, -0.7f, 1.2f, Interpolation.elasticOut),
                                        Actions.fadeIn(.2f)
                                )
                        )
                );
            }
            table.add(stars_tbl).expandX().center().colspan(2).row();
        }

        // The win or lose sound plays one second after layout, matching the stars' first
        // appearance.
        table.addAction(Actions.delay(1.f, new Action() {
            public boolean act(float delta) {
                MainGame.sounds.playSound(stars>0? GameSounds.win : GameSounds.lose);
                return true;
            }
        }));

        Label scoreLabel = new Label("Score:", SkinManager.defaultSkin);
        scoreLabel.setAlignment(Align.left);
        Fonts.scaleLabel(scoreLabel, GameFonts.white, textSize);
        table.add(scoreLabel).fillX().padLeft(60.f);
        // The rows fade in once the stars have started, or after only 0.2 s when there are no
        // stars.
        scoreLabel.addAction(
                Actions.sequence(
                        Actions.alpha(0.f),
                        Actions.delay(stars>0 ? 1.2f : 0.2f),
                        Actions.fadeIn(.15f)
                )
        );
        Label scoreLabelValue = new Label(""+score.points, SkinManager.defaultSkin);
        scoreLabelValue.setAlignment(Align.right);
        Fonts.scaleLabel(scoreLabelValue, GameFonts.white, textSize);
        table.add(scoreLabelValue).growX().padLeft(50.f).padRight(60.f).row();
        scoreLabelValue.addAction(Actions.sequence(
                Actions.alpha(0.f),
                Actions.delay(stars>0 ? 1.2f : 0.2f),
                Actions.fadeIn(.15f)
        ));

        Label recordLabelValue = null;
        // A negative value means no saved result, so the best-score row is omitted.
        int record = lvlData.bestResult.getFromSavefile();
        if(record >= 0) {
            Label recordLabel = new Label("Best score:", SkinManager.defaultSkin);
            recordLabel.setAlignment(Align.left);
            Fonts.scaleLabel(recordLabel, GameFonts.white, textSize);
            table.add(recordLabel).fillX().padLeft(60.f);
            recordLabel.addAction(Actions.sequence(
                    Actions.alpha(0),
                    Actions.delay(stars>0 ? 1.3f : 0.3f),
                    Actions.fadeIn(0.15f)
            ));

            recordLabelValue = new Label("" + record, SkinManager.defaultSkin);
            recordLabelValue.setAlignment(Align.right);
            Fonts.scaleLabel(recordLabelValue, GameFonts.white, textSize);
            table.add(recordLabelValue).growX().padLeft(50.f).padRight(60.f).row();
            recordLabelValue.addAction(Actions.sequence(
                    Actions.alpha(0),
                    Actions.delay(stars>0 ? 1.3f : 0.3f),
                    Actions.fadeIn(0.15f)
            ));
        }

        // For 250 points and a record of 247 the difference is 3; with no record (negative) the
        // difference is large but isNewRecord stays false.
        float diffToBest = score.points - record;
        boolean isNewRecord = diffToBest > 0 && record >=0;
        // Count-up time grows 0.1 s per point, capped at 0.6 s; 3 points give 0.3 s.
        float timeIncrease = Math.min(0.6f, diffToBest*0.1f);
        if(isNewRecord){
            Label hintTitle = new Label("New Record!", SkinManager.defaultSkin);
            hintTitle.setAlignment(Align.center);
            Fonts.scaleLabel(hintTitle, GameFonts.white, textSize*1.3f);
            table.add(hintTitle).fillX().padTop(46).colspan(2);
            hintTitle.addAction(Actions.sequence(
                    Actions.alpha(0),
                    Actions.delay(1.3f),
                    Actions.fadeIn(0.15f),
                    Actions.forever(
                            Actions.sequence(
                                    Actions.delay(0.8f),
                                    Actions.alpha(0f),
                                    Actions.delay(0.15f),
                                    Actions.alpha(1.f),
                                    Actions.delay(0.1f),
                                    Actions.alpha(0f),
                                    Actions.delay(0.2f),
                                    Actions.alpha(1f)
                            )
                    )
            ));
            hintTitle.setColor(Color.GOLD);
        }
        // A first completion counts as an improvement as well as a beaten record.
        if(isNewRecord || record < 0) improvement = true;

        getContentTable().add(table).grow().pad(20);

        float accuracy = 0.f;
        // Zero cuts leave accuracy at 0 instead of dividing by zero.
        if(score.totalCuts > 0){
            float maxMiss = score.totalCuts * 100.f;
            float missRatio = score.totalMiss / maxMiss;

            // Each cut allows 100 miss units; 4 cuts with 40 total miss give ratio 0.1 and
            // accuracy 80.
            accuracy = 100 - 200 * missRatio;
        }

        float dt_1 = Math.min(0.8f, accuracy*0.01f);
        float dt_2 = Math.min(0.6f, timeIncrease);
        // The count-up starts after the stars settle (1.6 s) or sooner without stars, plus 0.4 s
        // when a new record is shown.
        float delay = stars>0 ? 1.6f : 0.75f;
        delay += record >=0 && diffToBest>0 ? 0.4f : 0;
        // This only runs when the record row was created, so recordLabelValue is non-null here.
        if(record >=0 && diffToBest>0) {
            // count the best score label up to the new score
            recordLabelValue.addAction(Actions.delay(delay, new ChangeTextAction(dt_2, record, score.points, 0, false)));
        }

        delay += record >=0 && diffToBest>0 ? 0.2f + dt_2 : 0;
    }

    @Override
    public Dialog show(Stage stage) {
        // A positive configured height wins; otherwise the preferred height from the laid-out
        // content is used.
        if(config.height>0) setHeight(config.height); else setHeight(getPrefHeight());
        setWidth(getPrefWidth());
        Dialog d;
        // A non-negative fade time selects the zoom-swing reveal, with the buttons revealed more
        // slowly (1.5 s) than the dialog (0.5 s).
        if(config.fadeInTime >= 0){
            setOrigin(Align.center);
            d = show(stage, BWActions.zoomSwingReveal(0.5f));
            getButtonTable().setTransform(true);
            getButtonTable().setOrigin(Align.center);
            getButtonTable().addAction(BWActions.zoomSwingReveal(1.5f));
        }
        else d =super.show(stage);
        // Runs after either show path, once the dialog is on the stage.
        postShow();
        return d;
    }
}
