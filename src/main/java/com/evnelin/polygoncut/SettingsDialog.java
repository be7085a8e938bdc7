/*
 * Builds a settings dialog with two horizontally scrolling rows of toggle buttons: the upper row
 * picks a color theme and the lower row picks a pattern. Each row's buttons share a ButtonGroup.
 * Checking an unlocked entry applies it right away through Theme or ThemePattern. Checking a
 * locked entry opens a BuyThemeDialog: its unlockButton override applies and reveals the entry,
 * and its restoreFocus override re-checks the button of whatever is current. show puts a dimming
 * image on the stage beneath the dialog, and hide fades that image out and removes it, so hide
 * relies on show having run first.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Assets.Sounds;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Common.UI;
import com.evnelin.library.UI.Extensions.bwDialog;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.Utils.BWActions;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;

public class SettingsDialog  extends bwDialog{
    public Image fade;

    public SettingsDialog(){
        super(getConfig());
        setTransform(true);
    }

    /**
     * fadeInTime is non-negative, so show() takes the zoom-reveal branch. The width of 90% of the
     * UI width is also the width given to both scroll rows.
     */
    private static DialogConfig getConfig() {
        DialogConfig cfg = new DialogConfig();
        cfg.fadeInTime = 0.6f;
        cfg.title = "Customize!";
        cfg.fontFamily = GameFonts.white;
        cfg.fontSize = 1.6f;
        cfg.btnFontSize = 1.8f;
        cfg.width = UI.uiWidth * 0.9f;
        cfg.escapeCloses = true;
        cfg.styleName = "solid";
        return cfg;
    }

    protected void result(Object object) {

    }

    /**
     * The colors row is added before the patterns row, so it appears above it. stageBackground is
     * cleared so the dimming comes only from the fade image added in show.
     */
    @Override
    public void setupLayout(DialogConfig config) {
        super.setupLayout(config);
        setupColors();
        setupPatterns();
        getButtonTable().padTop(20);
        getStyle().stageBackground = null;
    }


    public void setupColors(){
        // Shrinks every size in this row when the UI is shorter than eleven 120-unit rows, capped
        // at 1 so sizes never grow.
        float compressScale = Math.min(1,UI.uiHeight/11/120);
        Label COLORS_TITLE = new Label("Select colors",SkinManager.defaultSkin);
        Fonts.scaleLabel(COLORS_TITLE, GameFonts.white,compressScale*1.8f);
        getContentTable().add(COLORS_TITLE).row();

        Table colorTable = new Table();
        Array<Theme> themes = Theme.getThemes();
        final float btnHeight = 220*compressScale;
        // An idle theme icon is pWidth square. The group holding it, and the icon while its button
        // is checked, are pWidthLarge square, so the images are always centered at pWidthLarge/2
        // inside the group.
        final float pWidth = 140*compressScale;
        final float pWidthLarge = 150*compressScale;
        ButtonGroup<Button> select = new ButtonGroup<>();
        for(int i = 0; i < themes.size; i++) {
            final Theme T = themes.get(i);
            // Read once here for the displayed cost and the grey tint. The change listener reads
            // the save file again, so a purchase made while the dialog is open is seen.
            boolean locked = T.locked.getFromSavefile();
            Group G = new Group();
            final Image A = new Image(Drawables.polygonSideA);
            A.setSize(pWidth,pWidth);
            A.setOrigin(Align.center);
            A.setColor(T.colorA);
            A.setPosition(pWidthLarge/2f,pWidthLarge/2f,Align.center);

            final Image B = new Image(Drawables.polygonSideB);
            B.setSize(pWidth,pWidth);
            B.setOrigin(Align.center);
            B.setColor(T.colorB);
            B.setPosition(pWidthLarge/2f,pWidthLarge/2f,Align.center);
            G.addActor(A);
            G.addActor(B);
            G.setSize(pWidthLarge,pWidthLarge);
            G.setOrigin(Align.center);

            int cost = T.getCost();
            // Only locked themes pass their cost to CutButton; unlocked ones pass 0.
            final CutButton btn = new CutButton(locked?cost:0,G,180,btnHeight,pWidthLarge);
            select.add(btn);
            if (locked) {
                // mul changes each image's own color, darkening both halves of a locked theme.
                A.getColor().mul(Color.LIGHT_GRAY);
                B.getColor().mul(Color.LIGHT_GRAY);
            }

            btn.addListener(new ClickListener(){
                public void clicked(InputEvent event, float x, float y) {
                    MainGame.sounds.playSound(Sounds.defaultButtonSound);
                }
            });
            // ButtonGroup unchecks the previous button when a new one is checked, so one change
            // event enlarges and applies the new theme while another shrinks the old one back to
            // pWidth with a white button.
            btn.addListener(new ChangeListener(){
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    G.setTransform(true);
                    // Red is the default here. It is replaced by green on an unlocked check or
                    // white on an uncheck, so it remains only while a purchase dialog is open.
                    btn.setColor(Color.RED);
                    if (btn.isChecked()) {
                        if (T.locked.getFromSavefile()){

                            Dialog D = new BuyThemeDialog(T,btn){
                                // After purchase, the button's children are replaced by the icon
                                // group alone, the theme is made current, the lock actor is
                                // removed, and the darkened colors are reset to the theme's own
                                // colors.
                                public void unlockButton() {
                                    btn.clearChildren();
                                    btn.add(G);
                                    Theme.setCurrent(T);
                                    btn.LOCK.remove();
                                    btn.setColor(Color.GREEN);
                                    A.getColor().set(T.colorA);
                                    B.getColor().set(T.colorB);
                                }

                                @Override
                                public void restoreFocus() {
                                    // Indexes the group's buttons by Theme.getCurrent().nr, so
                                    // this requires each theme's nr to equal its position in
                                    // Theme.getThemes().
                                    select.getButtons().get(Theme.getCurrent().nr).setChecked(true);
                                }
                            };
                            D.pack();
                            D.setOrigin(Align.center);
                            // scaleBy(-0f,-1f) instantly drops the Y scale by 1 (from 1 to 0). The
                            // dialog then grows back to full height over 0.2 s while fading in,
                            // which gives a vertical unfold.
                            D.show(getStage(),
                                    Actions.parallel(
                                        Actions.fadeIn(0.2f,Interpolation.smooth),
                                        Actions.sequence(Actions.scaleBy(-0f,-1f),Actions.scaleBy(0f,1f,0.2f,Interpolation.smooth))
                                    )
                            );
                        }else {
                            A.setSize(pWidthLarge,pWidthLarge);
                            A.setOrigin(Align.center);
                            A.setPosition(pWidthLarge/2f,pWidthLarge/2f,Align.center);
                            B.setSize(pWidthLarge,pWidthLarge);
                            B.setOrigin(Align.center);
                            B.setPosition(pWidthLarge/2f,pWidthLarge/2f,Align.center);

                            Theme.setTheme(T);
                            btn.setColor(Color.GREEN);
                        }
                    }else {
                        A.setSize(pWidth,pWidth);
                        A.setOrigin(Align.center);
                        A.setPosition(pWidthLarge/2f,pWidthLarge/2f,Align.center);
                        B.setSize(pWidth,pWidth);
                        B.setOrigin(Align.center);
                        B.setPosition(pWidthLarge/2f,pWidthLarge/2f,Align.center);
                        btn.setColor(Color.WHITE);
                    }
                }
            });
            colorTable.add(btn).size(180,btnHeight).space(10);
        }
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        final ScrollPane scroll = new ScrollPane(colorTable,style);
        scroll.setScrollingDisabled(false, true);
        getContentTable().add(scroll).width(config.width).padTop(6).row();
        // A minimum of 0 lets uncheckAll leave nothing checked. If the current theme is locked,
        // nothing is checked afterwards.
        select.setMinCheckCount(0);
        select.uncheckAll();
        for(int i = 0; i < themes.size; i++) {
            final Theme T = themes.get(i);
            if (T.equals(Theme.getCurrent())){
                if (!T.locked.getFromSavefile()) {
                    // A programmatic setChecked still fires the change listener above, so the
                    // current theme is enlarged, tinted green and passed to Theme.setTheme again.
                    select.getButtons().get(i).setChecked(true);
                    // Scrolling is deferred into an action that runs on the next act, once layout
                    // has sized the pane, and returns true so it runs only once. The x offset is
                    // nr times the 180-wide button plus 10 spacing, e.g. nr 3 scrolls to 570.
                    scroll.addAction(new Action() {
                        public boolean act(float delta) {
                            scroll.scrollTo(T.nr * (180 + 10), 0, 180, btnHeight, true, true);
                            scroll.updateVisualScroll();
                            return true;
                        }
                    });
                }
            }

        }
        // from now on one button of the group always stays checked
        select.setMinCheckCount(1);
    }


    /**
     * Mirrors setupColors for patterns, with some differences. Index 0 shows the noPattern
     * drawable, and the others tile their patternA. Selection is shown by tinting rather than
     * resizing: a light green icon with a green button when chosen, and a light grey icon for
     * locked entries.
     */
    public void setupPatterns(){
        float compressScale = Math.min(1,UI.uiHeight/11/120);
        Label PATTERN_TITLE = new Label("Select pattern",SkinManager.defaultSkin);
        Fonts.scaleLabel(PATTERN_TITLE, GameFonts.white,compressScale*1.8f);
        getContentTable().add(PATTERN_TITLE).padTop(40*compressScale).growY().row();

        Table patternTable = new Table();
        final Array<ThemePattern> patterns = ThemePattern.getPatterns();
        final float btnWidth = 190*compressScale;
        final float btnHeight = 260*compressScale;
        final float pWidthLarge = 180*compressScale;
        final ButtonGroup<Button> select = new ButtonGroup<>();
        for(int i = 0; i < patterns.size; i++) {
            final ThemePattern T = patterns.get(i);
            boolean locked = T.locked.getFromSavefile();
            Drawable ICON;
            if (i==0) ICON= Drawables.noPattern;
            else {
                ICON=new TiledDrawable(T.patternA);
            }
            final Image A = new Image(ICON);
            A.setSize(btnWidth-6,btnHeight-6);
            A.setOrigin(Align.center);
            A.setPosition(btnWidth/2f,btnHeight/2f,Align.center);
            final int cost = T.getCost();
            final CutButton btn = new CutButton(locked?cost:0,A,btnWidth,btnHeight,pWidthLarge);
            A.setColor(locked ? Color.LIGHT_GRAY : Color.WHITE);
            btn.setColor(Color.WHITE);
            select.add(btn);

            btn.addListener(new ClickListener(){
                public void clicked(InputEvent event, float x, float y) {
                    MainGame.sounds.playSound(Sounds.defaultButtonSound);
                }
            });
            btn.addListener(new ChangeListener(){
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    if (btn.isChecked()) {
                        if (T.locked.getFromSavefile()){
                            // While the purchase dialog is open, a locked pattern shows a grey
                            // icon on a red button.
                            A.setColor(Color.LIGHT_GRAY);
                            btn.setColor(1,0,0,1);
                            Dialog D = new BuyThemeDialog(T,btn){
                                @Override
                                public void unlockButton() {
                                    btn.clearChildren();
                                    // Rebuilding the children puts back only the icon, dropping
                                    // the lock. The pattern is then applied and tinted as
                                    // selected.
                                    btn.addActor(A);
                                    ThemePattern.setPattern(T);
                                    btn.LOCK.remove();
                                    A.setColor(0.95f,1f,0.95f,1f);
                                    btn.setColor(0f,1f,0f,1f);
                                }
                                @Override
                                public void restoreFocus() {
                                    select.getButtons().get(ThemePattern.getCurrent().nr).setChecked(true);
                                }
                            };
                            D.pack();
                            D.setOrigin(Align.center);
                            D.show(getStage(),
                                    Actions.parallel(
                                            Actions.fadeIn(0.2f,Interpolation.smooth),
                                            Actions.sequence(Actions.scaleBy(-0f,-1f),Actions.scaleBy(0f,1f,0.2f,Interpolation.smooth))
                                    )
                            );
                        }else {
                            ThemePattern.setPattern(T);
                            A.setColor(0.95f,1f,0.95f,1f);
                            btn.setColor(0f,1f,0f,1f);
                        }
                    }else {
                        // The lock is read again so that a pattern bought earlier goes back to
                        // white instead of grey.
                        A.setColor(T.locked.getFromSavefile() ? Color.LIGHT_GRAY : Color.WHITE);
                        btn.setColor(Color.WHITE);
                    }
                }
            });
            patternTable.add(btn).size(btnWidth,btnHeight).space(10).padTop(10);
        }
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        final ScrollPane scroll = new ScrollPane(patternTable,style);
        scroll.setScrollingDisabled(false, true);

        getContentTable().add(scroll).width(config.width).padTop(6).row();
        select.setMinCheckCount(0);
        select.uncheckAll();
        for(int i = 0; i < patterns.size; i++) {
            final ThemePattern T = patterns.get(i);
            if (T.equals(ThemePattern.getCurrent())){
                if (!T.locked.getFromSavefile()) {
                    select.getButtons().get(i).setChecked(true);
                    final int nr = i;
                    scroll.addAction(new Action() {
                        public boolean act(float delta) {
                            // Unlike the colors row, this offset uses the scaled btnWidth and the
                            // loop index rather than the pattern's nr.
                            scroll.scrollTo(nr * (btnWidth+10), 0, btnWidth, btnHeight, true, true);
                            scroll.updateVisualScroll();
                            return true;
                        }
                    });
                }
            }
        }
        // from now on one button of the group always stays checked
        select.setMinCheckCount(1);
    }

    public Dialog show(Stage stage) {
        // A 66%-opaque black full-screen image is added before the dialog, so it sits beneath it.
        // act(0) applies the first frame of the reveal at once, so the image doesn't flash at full
        // strength for one frame.
        fade = new Image(Drawables.white.tint(new Color(0,0,0,0.66f)));
        fade.addAction(BWActions.reveal(0.3f));
        fade.setBounds(0,0,UI.uiWidth,UI.uiHeight);
        fade.act(0);
        stage.addActor(fade);
        DiamondWindow.show();
        // A positive configured height wins. Otherwise the preferred height is used.
        if (config.height > 0) setHeight(config.height);
        else setHeight(getPrefHeight());
        setWidth(getPrefWidth());
        Dialog result;

        if(config.fadeInTime >= 0) {
            setOrigin(Align.center);
            result =  show(stage, BWActions.zoomSwingReveal(0));
        } else {
            result =  super.show(stage);
        }

        postShow();
        return result;
    }

    public void hide() {
        // The dialog zooms out while the dim image fades over 0.3 s and then removes itself from
        // the stage.
        super.hide(BWActions.zoomSwingHide(0));
        fade.addAction(
                Actions.sequence(
                        Actions.fadeOut(0.3f),
                        Actions.removeActor()
                )
        );
        DiamondWindow.hide();
    }

    /**
     * Squashes the Y scale to 0 over 0.3 s. The second action waits that same 0.3 s, snaps to 0
     * and grows back to full height over another 0.3 s, giving a 0.6 s flip.
     */
    public void flipTo(Dialog D) {
        addAction(
                Actions.scaleTo(1,0,0.3F, Interpolation.sineIn)
        );
        addAction(
                Actions.sequence(
                        Actions.delay(0.3f),Actions.scaleTo(1,0),
                        Actions.scaleTo(1,1,0.3F, Interpolation.sineOut)
                )
        );
    }

}
