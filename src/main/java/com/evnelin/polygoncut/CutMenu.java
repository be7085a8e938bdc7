/*
 * Main menu. It lays out the title and mode buttons in the inherited table, places corner icon
 * buttons and a sound toggle directly on the stage, and animates each one in with a staggered
 * reveal. A running delay counter grows after each element, so the elements appear one after
 * another. Mode buttons call removeInput and then transitionTo, which fades every stage actor and
 * swaps the scene after the fade. Back exits the app, and render hands each frame to CutRenderer
 * before the base render.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Assets.Sounds;
import com.evnelin.library.Common.Debug;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Common.Scene;
import com.evnelin.library.Common.UI;
import com.evnelin.library.Menus.Menu;
import com.evnelin.library.Settings.Options;
import com.evnelin.library.UI.ButtonLocks.StickyButton;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.Utils.BWActions;
import com.evnelin.library.Utils.DetectOS;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;
import com.evnelin.polygoncut.common.ThisGame;

public class CutMenu extends Menu {

    @Override
    public void setupLayout() {
        //Split title
        Image title = new Image(Drawables.splitTitle);
        title.setScaling(Scaling.fit);
        title.setTouchable(Touchable.disabled);

        title.setSize(UI.uiWidth * 0.9f, UI.uiHeight * 0.35f);
        // Top padding is 5% of the UI height; expand lets the title and the button table share the
        // spare vertical space.
        table.add(title).pad(30).padTop(UI.uiHeight * 0.05f).expand().row();

        //Buttons
        Table btnTable = new Table();
        btnTable.defaults().space(25);

        table.add(btnTable).expand().padBottom(UI.uiHeight * 0.05f);

        // Resulting reveal start times are: title 0, play 0.1, Time Attack 0.2, Endurance 0.25,
        // leaderboard 0.35, settings 0.4, shop 0.45, rate 0.5.
        float delay = 0f;
        title.setOrigin(Align.center);
        title.addAction(BWActions.zoomSwingReveal(delay));
        delay += 0.1f;

        final float fontSize = 1.7f;
        float btnWidth = UI.uiWidth * 0.4f;

        //STANDARD
        Button STANDARD = new Button(Drawables.PLAYBTN);
        // The play button is a square 85% as wide as the text buttons' minimum width.
        btnTable.add(STANDARD).minWidth(btnWidth * 0.85f).minHeight(btnWidth * 0.85f).expandY().row();
        STANDARD.addListener(new StickyButton(STANDARD){
            @Override
            public void onPressed() {
                MainGame.sounds.playSound(Sounds.defaultButtonSound);
                removeInput();
                transitionTo(new LevelSelectMenu());
            }
        });
        STANDARD.setOrigin(Align.center);
        STANDARD.addAction(BWActions.zoomSwingReveal(delay));
        // Transform is enabled so the reveal's scaling is actually drawn.
        STANDARD.setTransform(true);
        delay += 0.1f;

        //ARCADE
        TextButton ARCADE = new TextButton("Time Attack", SkinManager.defaultSkin);
        Fonts.scaleLabel(ARCADE, GameFonts.white, fontSize);
        btnTable.add(ARCADE).minWidth(btnWidth).expandY().padTop(10).row();
        ARCADE.setOrigin(Align.center);
        // Origin X is set from the minimum width because the button has no laid-out width yet, so
        // the reveal scales around the intended center.
        ARCADE.setOriginX(btnWidth/2);
        ARCADE.addAction(BWActions.zoomSwingReveal(delay));
        ARCADE.setTransform(true);
        delay += 0.05f;
        ARCADE.addListener(new StickyButton(ARCADE){
            @Override
            public void onPressed() {
                MainGame.sounds.playSound(Sounds.defaultButtonSound);
                removeInput();
                transitionTo(new ArcadeScene());
            }
        });

        //SURVIVAL
        final TextButton SURVIVAL = new TextButton("Endurance", SkinManager.defaultSkin);
        Fonts.scaleLabel(SURVIVAL, GameFonts.white, fontSize);
        btnTable.add(SURVIVAL).minWidth(btnWidth).expandY().row();

        SURVIVAL.addListener(new StickyButton(SURVIVAL){
            @Override
            public void onPressed() {
                MainGame.sounds.playSound(Sounds.defaultButtonSound);
                removeInput();
                transitionTo(new SurvivalScene());
            }
        });
        SURVIVAL.setOrigin(Align.center);
        SURVIVAL.setOriginX(btnWidth/2);
        SURVIVAL.addAction(BWActions.zoomSwingReveal(delay));
        SURVIVAL.setTransform(true);
        delay += 0.1f;

        // This is the free width on each side of the button column. Corner buttons are 60% of it
        // and centered in it. Example: uiWidth 720 gives btnWidth 288, sideSpace 216, corner
        // buttons 129.6 and icons 97.2.
        float sideSpace = (UI.uiWidth - btnWidth) / 2f;
        float btnSize = sideSpace * 0.6f;

        if(ThisGame.useGoogleServices){
            //LEADERBOARDS
            Button LEADERBOARDS = new Button(Drawables.BASESTYLE);
            LEADERBOARDS.add(new Image(Drawables.icon_leaderboard)).size(0.45f * sideSpace);
            LEADERBOARDS.setSize(btnSize, btnSize);
            // In the left column, the leaderboard sits 100 below the stage center and settings
            // sits a further btnSize plus 50 below. Shop and rate mirror them on the right.
            LEADERBOARDS.setPosition(sideSpace/2, UI.stageCenterY - 100, Align.center);

            Label highscoresLabel = new Label("Highscores", SkinManager.defaultSkin);
            Fonts.scaleLabel(highscoresLabel, GameFonts.white, 0.8f);

            LEADERBOARDS.row();
            // Negative top padding tucks the caption up under the icon.
            LEADERBOARDS.add(highscoresLabel).growX().padTop(-12);
            highscoresLabel.setAlignment(Align.center);
            LEADERBOARDS.addListener(new StickyButton(LEADERBOARDS){
                @Override
                public void onPressed() {
                    MainGame.sounds.playSound(Sounds.defaultButtonSound);
                    //SHOW LEADERBOARDS
                    ThisGame.config.gameServices.getLeaderboardGPGS(null);
                }
            });

            stage.addActor(LEADERBOARDS);

            LEADERBOARDS.setOrigin(Align.center);
            LEADERBOARDS.addAction(BWActions.zoomSwingReveal(delay));
            LEADERBOARDS.setTransform(true);
            delay += 0.05f;

            //OPTIONS
            Button SETTINGS = new Button(Drawables.BASESTYLE);
            SETTINGS.add( new Image(Drawables.icon_settingsA)).size(0.45f * sideSpace);
            SETTINGS.setSize(btnSize * 1f, btnSize * 1f);
            SETTINGS.setPosition(sideSpace/2, UI.stageCenterY - 100 - btnSize - 50,Align.center);
            SETTINGS.addListener(new StickyButton(SETTINGS){
                @Override
                public void onPressed() {
                    MainGame.sounds.playSound(Sounds.defaultButtonSound);
                    // Settings and shop open as dialogs on this stage instead of changing the
                    // scene.
                    Dialog dialog = new SettingsDialog();
                    dialog.show(stage);
                }
            });

            stage.addActor(SETTINGS);

            Label customizeLabel = new Label("Customize", SkinManager.defaultSkin);
            Fonts.scaleLabel(customizeLabel, GameFonts.white, 0.8f);

            SETTINGS.row();
            SETTINGS.add(customizeLabel).growX().padTop(-12);
            customizeLabel.setAlignment(Align.center);


            SETTINGS.setOrigin(Align.center);
            SETTINGS.addAction(BWActions.zoomSwingReveal(delay));
            SETTINGS.setTransform(true);
            delay += 0.05f;

            //SHOP
            Button SHOP = new Button(Drawables.BASESTYLE);
            SHOP.add(new Image(Drawables.icon_shop)).size(0.45f * sideSpace);
            SHOP.setSize(btnSize * 1f, btnSize * 1f);
            SHOP.setPosition(UI.stageRight - sideSpace/2, UI.stageCenterY - 100, Align.center);
            SHOP.addListener(new StickyButton(SHOP){
                @Override
                public void onPressed() {
                    MainGame.sounds.playSound(Sounds.defaultButtonSound);
                    Dialog dialog = new ShopDialog();
                    dialog.show(stage);
                }
            });
            stage.addActor(SHOP);

            Label shopLabel = new Label("Shop", SkinManager.defaultSkin);
            Fonts.scaleLabel(shopLabel, GameFonts.white, 0.8f);

            SHOP.row();
            SHOP.add(shopLabel).growX().padTop(-12);
            shopLabel.setAlignment(Align.center);

            SHOP.setOrigin(Align.center);
            SHOP.setTransform(true);
            SHOP.addAction(BWActions.zoomSwingReveal(delay));
            delay += 0.05f;

            //Rate
            Button RATE = new Button(Drawables.BASESTYLE);
            RATE.add(new Image(Drawables.icon_rate)).size(0.45f * sideSpace);
            RATE.setSize(btnSize * 1f, btnSize * 1f);
            RATE.setPosition(UI.stageRight - sideSpace/2, UI.stageCenterY - 100 - btnSize - 50 , Align.center);
            RATE.addListener(new StickyButton(RATE){
                @Override
                public void onPressed() {
                    MainGame.sounds.playSound(Sounds.defaultButtonSound);
                    Gdx.net.openURI("market://details?id=com.evnelin.split");

                    // On desktop with debug on, this button also switches to the ShapePreview
                    // scene.
                    if(DetectOS.isDesktop() && Debug.debug){
                        ThisGame.setScene(new ShapePreview());
                    }
                }
            });
            stage.addActor(RATE);

            RATE.setTransform(true);
            RATE.setOrigin(Align.center);
            RATE.addAction(BWActions.zoomSwingReveal(delay));
            delay += 0.05f;

            Label rateLabel = new Label("Rate game", SkinManager.defaultSkin);
            Fonts.scaleLabel(rateLabel, GameFonts.white, 0.8f);

            RATE.row();
            RATE.add(rateLabel).growX().padTop(-12);
            rateLabel.setAlignment(Align.center);

        }

        Button SOUND = new Button(SkinManager.defaultSkin, "soundicon");
        SOUND.setSize(50,50);
        SOUND.setPosition(UI.stageRight - 15, UI.stageTop - 15, Align.topRight);
        // The stored option is reloaded so the toggle starts in sync with it. The checked state
        // means sound off, hence the negation.
        Options.soundOn.loadFromFile();
        SOUND.setChecked(!Options.soundOn.value);
        SOUND.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Saves the inverse of the checked state, then plays the click.
                MainGame.settings.set(Options.soundOn, !SOUND.isChecked());
                MainGame.sounds.playSound(Sounds.defaultButtonSound);
            }
        });

        stage.addActor(SOUND);
        SOUND.addAction(BWActions.reveal(0.3f));

        // Running every queued action once with zero elapsed time lets each reveal set its
        // starting state before the first frame is drawn.
        stage.act(0);
    }

    @Override
    public void sceneBack() {
        // Back from the main menu closes the application.
        Gdx.app.exit();
    }

    public void transitionTo(final Scene scene){
        Array<Actor> actors = stage.getActors();
        float totalDelay = 0f;
        // With totalDelay at 0 the per-actor stagger is 0, so all stage actors start their 0.4s
        // fade together.
        float delay = totalDelay / actors.size;

        for(int i = 0; i < actors.size; i++){
            Actor actor = actors.get(i);
            actor.addAction(Actions.delay(i * delay, Actions.fadeOut(0.4f, Interpolation.smooth2)));
        }

        // The scene switch waits 0.4 plus totalDelay, which with no stagger is exactly when the
        // fades end. It is queued on table, and the action returns true so it runs only once.
        table.addAction(Actions.delay(0.4f + totalDelay, new Action() {
            @Override
            public boolean act(float delta) {
                MainGame.setScene(scene);
                return true;
            }
        }));
    }

    @Override
    public void render(float dt) {

        // CutRenderer runs before the base render, so anything the base class draws lands on top
        // of it.
        CutRenderer.render(this, dt);

        super.render(dt);
    }
}
