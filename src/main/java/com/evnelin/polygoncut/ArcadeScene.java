/*
 * Timed arcade mode of the cut game. setupLayout resets the arcade polygon map and slides in the
 * clock, cut count and, if one is saved, the best score, before the base layout runs. render
 * counts time down only while exactly one polygon is listed and the game is not paused. It ends
 * the level once updateClock reports no time left. endLevel submits the score to the leaderboard
 * and saves a new best. Shapes get harder as cuts add up, and the result UI, result dialog and
 * back or restart all route back to new scenes.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Common.UI;
import com.evnelin.library.FileIO.DataEntry;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.Utils.DetectOS;
import com.evnelin.library.Utils.Lib;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;
import com.evnelin.polygoncut.common.GameSounds;
import com.evnelin.polygoncut.common.ThisGame;

public class ArcadeScene extends CutSceneBase {
    /**
     * Saved under "bestsplit_arcade" with -1 meaning no best saved yet.
     */
    public DataEntry<Integer> bestResult;
    public Container<Label> clockLabelContainer;
    public ArcadeResultUI resultUI;
    /**
     * timeLeft from the previous updateClock call, used to detect a whole second being crossed.
     */
    public float lastTime;
    public Label scoreLabel;

    @Override
    public void setupLayout() {
        PolygonSets.resetArcadeMap();

        // Time-Display
        Label clockLabel = new Label("",SkinManager.defaultSkin);
        clockLabel.setAlignment(Align.center, Align.center);
        Fonts.scaleLabel(clockLabel, GameFonts.white, 2.4f);
        clockLabelContainer = new Container<Label>(clockLabel);
        clockLabelContainer.setTransform(true);
        // The clock starts one UI width left of its place and slides right by that width in 0.4 s,
        // ending centred at y 180; the score label mirrors this from the right at y 100.
        clockLabelContainer.setPosition(UI.stageCenterX-UI.uiWidth, 180, Align.center);
        clockLabelContainer.addAction(Actions.moveBy(UI.uiWidth,0,0.4f, Interpolation.sineOut));
        stage.addActor(clockLabelContainer);

        scoreLabel = new Label("",SkinManager.defaultSkin);
        scoreLabel.setPosition(UI.stageCenterX + UI.uiWidth,100,Align.center);
        scoreLabel.addAction(Actions.moveBy(-UI.uiWidth,0,0.4f, Interpolation.sineOut));
        scoreLabel.setAlignment(Align.center, Align.center);
        Fonts.scaleLabel(scoreLabel, GameFonts.white, 2.0f);
        stage.addActor(scoreLabel);
        // Markup is turned on for this font so the colour tags built in updateClock are drawn as
        // colour, not as text.
        scoreLabel.getStyle().font.getData().markupEnabled = true;

        bestResult = new DataEntry<Integer>("bestsplit_arcade", -1);
        int record = bestResult.getFromSavefile();
        // The crown row appears only when a best exists; the crown is 60 wide with its height kept
        // in proportion.
        if (record>=0) {
            Table recordTable = new Table();
            Label recordLabel = new Label(""+record,SkinManager.defaultSkin);
            recordLabel.setAlignment(Align.center,Align.center);
            Fonts.scaleLabel(recordLabel,GameFonts.white,1.6f);

            Image recordImg = new Image( Drawables.crown);
            float ratio = recordImg.getPrefHeight() / recordImg.getPrefWidth();
            recordImg.setSize(60,60*ratio);

            recordTable.add(recordLabel);
            recordTable.add(recordImg).width(60).padLeft(5);
            stage.addActor(recordTable);
            recordTable.setPosition(UI.stageCenterX+UI.uiWidth,40,Align.center);
            recordTable.addAction(Actions.moveBy(-UI.uiWidth,0,0.4f, Interpolation.sineOut));
        }


        // The clock and score labels exist by this point, so the updateClock call below can use
        // them.
        super.setupLayout();

        updateClock();
    }

    public boolean updateClock() {
        if (score.timeLeft < 5) {
            // Under 5 seconds the clock shows red for the second half of each second: 3.7 is red
            // and 3.2 is white.
            clockLabelContainer.getActor().setColor(score.timeLeft % 1 > 0.5f ? Color.RED : Color.WHITE);
            // Beep sound
            if (score.timeLeft > 0 && score.timeLeft < lastTime) {
                // A beep sounds when time falls across a whole second, for example from 4.02 to
                // 3.98.
                if ( Math.floor(score.timeLeft) != Math.floor(lastTime)) {
                    MainGame.sounds.playSound(GameSounds.beep);
                }
            }
        } else clockLabelContainer.getActor().setColor(Color.WHITE);
        lastTime = score.timeLeft;
        clockLabelContainer.getActor().setText( Lib.formatTime(score.timeLeft) );

        // The score is wrapped in a gold colour tag, and [] ends the colour.
        scoreLabel.setText("Successful cuts:  [#"+Color.GOLD.toString()+"]"+score.goodCuts+"[]");
        return score.timeLeft > 0;
    }

    @Override
    public void render(float dt) {
        super.render(dt);

        if (polygonList.size == 1 && !pause) {
            score.update(dt);
            // Check time, end the level when it has run out
            if (active) if ( !updateClock() ) {
                MainGame.sounds.playSound(GameSounds.ding);
                endLevel();
            }
        }
    }

    @Override
    public void updateLabels() {
        updateClock();
    }

    @Override
    public void endLevel() {
        super.endLevel();
        active = false;
        // The old best is read before saving; only a strictly higher score is written, so with no
        // best (-1) even 0 cuts is saved.
        int old_best_result = bestResult.getFromSavefile();
        ThisGame.config.gameServices.submitScoreGPGS(GameServiceItems.TIMEATTACK_LEADERBOARD, score.goodCuts);

        // Save progress
        if (old_best_result < score.goodCuts ) {
            bestResult.set(score.goodCuts);
            bestResult.putInto(MainGame.progress.getSaveFile(), true);
        }
    }

    @Override
    public CutResultUI makeResultUI(int percent ) {
        // The second share is the complement of the first: a 47% cut passes 47 and 53.
        return new ArcadeResultUI(this,percent,100-percent);
    }

    @Override
    public String getIntroMessage() {
        return DetectOS.isHandHeld() ? "Cut the shapes exactly in half. Get as many as you can in 30 seconds!\n\nTap to start!" :
                "Cut the shapes exactly in half. Get as many as you can in 30 seconds!\n\nClick to start!";
    }

    @Override
    public void showResultDialog() {
        // After the ad call in the dialog's result, every button leads back to the menu.
        new ArcadeResultDialog(this) {
            @Override
            public void result(Object obj) {
                super.result(obj);
                ArcadeScene.this.sceneBack();
            }
        }.show(stage);
    }

    @Override
    public void makeShape() {
        int DIFF = 1;
        // Later checks override earlier ones. Total cuts of 0 give level 1, 1 to 4 give 1 to 2, 5
        // to 10 give 1 to 4, 11 to 18 give 3 to 6, and above 18 give 5 to 9, with both ends
        // included.
        if (score.totalCuts > 0 && score.totalCuts <= 4) DIFF = MathUtils.random(1,2);
        if (score.totalCuts > 4) DIFF = MathUtils.random(1,4);
        if (score.totalCuts > 10) DIFF = MathUtils.random(3,6);
        if (score.totalCuts > 18) DIFF = MathUtils.random(5,9);
        float[] p = PolygonSets.getRandom( DIFF );
        makeShape(p);
    }
    @Override
    public void sceneBack() {
        ThisGame.setScene( new CutMenu() );
    }


    @Override
    public void restartLevel() {
        // Restart swaps in a new ArcadeScene, so the score, clock and map reset in its
        // setupLayout.
        ThisGame.setScene( new ArcadeScene() );
    }
}
