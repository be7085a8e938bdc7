/*
 * Game-over dialog for the timed arcade mode. getConfig runs before the superclass constructor and
 * packs the score at dataObjects index 0 and the saved best at index 1. It also credits one
 * diamond per good cut. setupLayout reads those two entries back and builds the diamond bonus,
 * score, best score and optional "New Record!" rows, each shown in turn by delayed fade and scale
 * actions. It picks a win or lose sound to play after one second and sets goodResult, which result
 * later passes to the ad handler. show sizes the dialog and zooms in the dialog and then its
 * buttons.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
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
import com.evnelin.polygoncut.common.ThisGame;

public class ArcadeResultDialog extends bwDialog {
    /**
     * True only when a saved best above 20 was beaten; it chooses the second value sent to the ad
     * handler.
     */
    boolean goodResult;
    int oldRecord;

    public ArcadeResultDialog(ArcadeScene scene) {
        super(getConfig(scene));
        // Transform is on so the zoom reveal in show can scale the dialog about its centre.
        setTransform(true);
        setBackground((Drawable) null);
    }

    /**
     * Static because it must run inside the super(...) call, before this instance exists.
     */
    private static DialogConfig getConfig(ArcadeScene scene) {
        DialogConfig cfg = new DialogConfig();
        cfg.dataObjects = new Array<Object>();
        cfg.dataObjects.add(scene.score);
        // The best score is read from the save file when the dialog is built; the entry's default
        // of -1 means no best saved yet.
        cfg.dataObjects.add(scene.bestResult.getFromSavefile());
        cfg.fadeInTime = 0.6f;

        cfg.title = "Game over!";
        cfg.fontFamily = GameFonts.white;
        cfg.fontSize = 2.0f;
        cfg.btnFontSize = 1.8f;

        // Crediting diamonds here means each dialog built adds the good-cut count once, before any
        // layout runs.
        if (scene.score.goodCuts > 0) {
            DiamondWindow.getInstance().addDiamondsDirect(scene.score.goodCuts,false);
        }

        return cfg;
    }

    @Override
    protected void result(Object msg) {
        // Every button result leads to the same ad call; only goodResult changes the array sent.
        Log.d("Trigger ads.");
        MainGame.config.adHandler.triggerAd( new int[]{3, goodResult ? 3 : 1} );
    }

    @Override
    public void setupLayout(DialogConfig config) {
        super.setupLayout(config);

        // The casts at indexes 0 and 1 depend on the insertion order in getConfig.
        CutScore score = (CutScore) config.dataObjects.get(0);

        // Add main stuff
        Table T = new Table();

        // Base text scale; the diamond count uses 1.5 times this (3.3) and the record banner 1.3
        // times (2.86).
        float textSize = 2.2f;
        if (ThisGame.useDiamonds) {
            if (score.goodCuts > 0) {
                Table BONUS = new Table();

                int nrOfDiamonds = score.goodCuts;

                // Add diamond nr
                Label DIAMONDS = new Label("+" + nrOfDiamonds, SkinManager.defaultSkin);
                Fonts.scaleLabel(DIAMONDS, GameFonts.white, 1.5f*textSize);
                DIAMONDS.setAlignment(Align.right);

                Container<Label> DCONT = new Container<Label>();
                DCONT.setActor(DIAMONDS);
                BONUS.add(DCONT).expandX().align(Align.right).space(10);

                // Add diamond-image
                Image DIAMOND = new Image(Drawables.diamond);
                BONUS.add(DIAMOND).size(DIAMONDS.getPrefHeight()*1.2f).expandX().align(Align.left);

                T.add(BONUS).colspan(2).padBottom(30).row();

                // Some action trickery to make the correct sequence happen
                DCONT.setTransform(true);
                // The origin is set to the middle of the label's preferred size so the scale
                // bounce happens about its centre.
                DCONT.setOrigin(DIAMONDS.getPrefWidth()*0.5f, DIAMONDS.getPrefHeight()*0.5f);
                // The label starts hidden, waits 1 s, jumps to 1.7 times size and then bounces
                // back to 1 over 1.6 s while fading in over 0.2 s; the diamond image runs the same
                // steps 0.1 s later.
                DCONT.addAction(
                        Actions.sequence(
                            Actions.alpha(0),
                            Actions.delay(1),

                            Actions.scaleBy(0.7f, 0.7f),
                                Actions.parallel(
                                        Actions.scaleBy(-0.7f, -0.7f, 1.6f, Interpolation.elasticOut),
                                        Actions.fadeIn(0.2f)
                                )
                        )
                );
                DIAMOND.setOrigin(DIAMOND.getPrefWidth()*0.5f, DIAMOND.getPrefHeight()*0.5f);
                DIAMOND.addAction(
                        Actions.sequence(
                            Actions.alpha(0),
                            Actions.delay(1.1f),
                            Actions.scaleBy(0.7f, 0.7f),
                            Actions.parallel(
                                        Actions.scaleBy(-0.7f, -0.7f, 1.6f, Interpolation.elasticOut),
                                        Actions.fadeIn(0.2f)
                                )
                        )
                );
            }
        }

        int record = (Integer) config.dataObjects.get(1);

        // Sub-scores go here
        Label GOOD = new Label("Score:", SkinManager.defaultSkin);
        GOOD.setAlignment(Align.left);
        Fonts.scaleLabel(GOOD, GameFonts.white, textSize);
        // Extra top spacing of 36 is added when the score did not pass the best. With best 12 and
        // score 9 the row gets 36. With no saved best (-1) it gets 0.
        T.add(GOOD).fillX().padLeft(60).padTop(record >= score.goodCuts ? 36 : 0);
        // Score rows fade in at 1.1 s and the best-score rows at 1.2 s, so the rows appear top to
        // bottom.
        GOOD.addAction(
                Actions.sequence(
                    Actions.alpha(0),
                    Actions.delay(1.1f),
                    Actions.fadeIn(0.15f)
                )
        );

        Label GOOD_NR = new Label( "" + score.goodCuts , SkinManager.defaultSkin);
        GOOD_NR.setAlignment(Align.right);
        Fonts.scaleLabel(GOOD_NR, GameFonts.white, textSize);
        T.add(GOOD_NR).growX().padRight(60).padLeft(50).padTop(record >= score.goodCuts ? 36 : 0).row();
        GOOD_NR.addAction(
                Actions.sequence(
                    Actions.alpha(0),
                    Actions.delay(1.1f),
                    Actions.fadeIn(0.15f)
                )
        );

        // Record
        Label RECORD_NR = null;
        // Best-score rows are built only when a best exists; otherwise RECORD_NR stays null.
        if (record >= 0 ) {
            Label RECORD = new Label("Best score:", SkinManager.defaultSkin);
            RECORD.setAlignment(Align.left);
            Fonts.scaleLabel(RECORD, GameFonts.white, textSize);
            T.add(RECORD).padLeft(60).fillX();
            RECORD.addAction(Actions.sequence(
                    Actions.alpha(0),
                    Actions.delay(1.2f,
                            Actions.fadeIn(0.15f)
                    )
            ));

            RECORD_NR = new Label("" + record, SkinManager.defaultSkin);
            RECORD_NR.setAlignment(Align.right);
            Fonts.scaleLabel(RECORD_NR, GameFonts.white, textSize);
            T.add(RECORD_NR).padLeft(50).padRight(60).growX().row();
            RECORD_NR.addAction(
                    Actions.sequence(
                            Actions.alpha(0),
                            Actions.delay(1.2f,
                                    Actions.fadeIn(0.15f)
                            )
                    )
            );
        }

        // Both conditions are needed: a best of 20 or less never sets goodResult, however high the
        // score.
        if (record > 20)
            if (score.goodCuts > record) goodResult = true;

        getContentTable().add(T).grow().pad(20);

        // Calculate stats
        float accuracy = 0;
        if (score.totalCuts > 0) {
            // This reduces to 100 minus twice the miss ratio: 10 cuts with 2 misses give 100 -
            // 400/1000 = 99.6.
            accuracy = 100.0f - 200.0f * score.totalMiss / (score.totalCuts * 100.0f);
        }
        float accuracyTime = Math.min(0.75f, 0.01f * accuracy);
        float diffToBest = score.goodCuts - record;
        // The count-up time is 0.1 s per point above the best, capped at 0.6 s: 3 points give 0.3
        // s and 10 points give 0.6 s.
        float newRecordTime = Math.min(0.60f, 0.1f * diffToBest );

        // Display
        float delay = 0.15f + 1.3f;

        String sound = GameSounds.lose;
        // Requiring a saved best (record >= 0) keeps RECORD_NR non-null in this branch.
        boolean newRecord = diffToBest > 0 && record >= 0;
        if ( newRecord ) {
            // After the delay, ChangeTextAction is given the count time, the old best and the new
            // score for the best-score number.
            RECORD_NR.addAction(
                Actions.delay(delay,
                        new StandardResultDialog.ChangeTextAction( newRecordTime, record, score.goodCuts, 0, false)
                )
            );

            // Add Actor: Highscore !!
            Label NEW_RECORD = new Label("New Record!",SkinManager.defaultSkin);

            NEW_RECORD.setAlignment(Align.center);
            Fonts.scaleLabel(NEW_RECORD, GameFonts.white, 1.3f * textSize);
            T.add(NEW_RECORD).fillX().padTop(46).colspan(2);

            // After fading in at 1.3 s the banner blinks forever in a 1.25 s cycle: on 0.8 s, off
            // 0.15 s, on 0.1 s, off 0.2 s.
            NEW_RECORD.addAction(Actions.sequence(
                    Actions.alpha(0),
                    Actions.delay(1.3f),
                    Actions.fadeIn(0.15f),
                    Actions.forever(
                            Actions.sequence(
                                    Actions.delay(0.8f),
                                    Actions.alpha(0.0f),
                                    Actions.delay(0.15f),
                                    Actions.alpha(1.0f),
                                    Actions.delay(0.10f),
                                    Actions.alpha(0.0f),
                                    Actions.delay(0.2f),
                                    Actions.alpha(1.0f)
                            )
                    )
            ));
            NEW_RECORD.setColor(Color.GOLD);

            delay += record >= 0 && diffToBest > 0 ? 0.6f + newRecordTime : 0;
            sound = GameSounds.win;
        } else if (record < 0 && score.goodCuts > 0) {
            sound = GameSounds.win;
        }
        else if (record < 0) {
            sound = GameSounds.lose;
        } else if (score.goodCuts > 0) {
            sound = GameSounds.win1;
            if (!ThisGame.useDiamonds) sound = GameSounds.lose;
        }
        final String result_sound = sound;
        // Returning true makes the action finish after its first act, so the sound plays once, one
        // second after layout.
        T.addAction(Actions.delay(1.0f, new Action() {
            @Override
            public boolean act(float delta) {
                MainGame.sounds.playSound(result_sound);
                return true;
            }
        }));
    }

    @Override
    public Dialog show(Stage stage) {
        // A positive configured height wins; otherwise the preferred height is used.
        if (config.height > 0 ) setHeight(config.height);
        else setHeight(getPrefHeight());
        setWidth(getPrefWidth());
        Dialog result;
        // getConfig sets fadeInTime to 0.6, so dialogs built through it take the zoom branch.
        if ( config.fadeInTime >= 0 ) {
            setOrigin(Align.center);
            result = show(stage, BWActions.zoomSwingReveal(0.5f));

            // Let buttons appear later
            getButtonTable().setTransform(true);
            getButtonTable().setOrigin(Align.center);
            // The button table gets its own reveal with a larger argument than the dialog's, so
            // the buttons show up after the body.
            getButtonTable().addAction(BWActions.zoomSwingReveal(1.5f));
        } else {
            result = super.show(stage);
        }
        // postShow runs after either path.
        postShow();
        return result;
    }
}
