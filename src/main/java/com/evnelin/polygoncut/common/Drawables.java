/*
 * Builds the game's shared UI drawables and button styles from the "basic" texture atlas and keeps
 * them in public static fields that the rest of the program reads directly. Each field stays null
 * until init runs. GameGraphics.onLoadComplete calls init right after assigning
 * GameGraphics.basic, and init reads that atlas for each drawable, so an earlier call would
 * dereference a null atlas. The styles are composites of drawables from the same method, so init
 * assigns the plain drawables before the styles that hold them. Calling init again replaces each
 * field it assigns with new instances.
 */
package com.evnelin.polygoncut.common;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

public class Drawables {
    /**
     * Built from the atlas region itself rather than a copied sprite, and repeated to fill
     * whatever area it is drawn into.
     */
    public static TiledDrawable bg_pattern;

    public static SpriteDrawable black80;
    public static SpriteDrawable blurTile;
    public static SpriteDrawable beamA, beamB;
    public static SpriteDrawable circleA, circleB;
    public static SpriteDrawable crown;
    public static SpriteDrawable starLarge, starBasic, starSmall, starWhite;
    public static SpriteDrawable diamond, diamondSmall;
    public static SpriteDrawable white;
    /**
     * Price badges indexed in the order of their region names, from d50 up to d500;
     * diamondCostDisabled holds the g-suffixed variant at the same index.
     */
    public static Drawable[] diamondCost;
    public static Drawable[] diamondCostDisabled;
    /**
     * Eight-entry counterparts that put d20 in front, so index i here shows the same badge as
     * index i - 1 in diamondCost.
     */
    public static Drawable[] diamondCostDisabledStandard;
    public static Drawable[] diamondCostStandard;
    public static SpriteDrawable videoAd, videoAdSmall;
    public static Drawable noAds;
    public static Drawable solidSquare;
    public static Drawable noPattern;
    public static Drawable padlock;

    public static Drawable failmenu_bg;
    public static Drawable acceptDefeat;
    public static Drawable btnExit;

    public static Drawable incorrect, correct;

    public static SpriteDrawable polygonSideA, polygonSideB;

    public static Drawable icon_restart;
    public static Drawable icon_next;

    public static SpriteDrawable baseBar,redBar;
    public static SpriteDrawable splitTitle;
    public static SpriteDrawable cutline;

    public static Drawable miss;

    /**
     * Nine-patch frames for the generic button; BASESTYLE stores these references, and window_bg
     * and window_bg_solid reuse the same patch regions.
     */
    public static NinePatchDrawable cutButtonUp,cutButtonDown,cutButtonDisabled,cutButtonSolid;

    public static NinePatchDrawable window_bg,window_bg_solid;

    public static SpriteDrawable greenBar;
    public static SpriteDrawable blueBar;

    public static Drawable icon_home;
    public static Drawable icon_stats;
    public static Drawable icon_achievement;
    public static Drawable icon_leaderboard;
    public static Drawable icon_back;
    public static Drawable icon_menuA;
    public static Drawable icon_menuB;
    public static Drawable icon_help;
    public static Drawable icon_settingsA;
    public static Drawable icon_settingsB;
    public static Drawable icon_rate;
    public static Drawable icon_shop;

    public static NinePatchDrawable progressbar_bg;
    public static NinePatchDrawable progressbar_knob;
    public static NinePatchDrawable progressbar_bar;
    public static NinePatchDrawable progressbar_rect_bg;
    public static Drawable progressbar_rect_bar;
    public static Drawable progressbar_rect_knob;

    /**
     * Assigned in init with only a background and a knobBefore drawable.
     */
    public static ProgressBar.ProgressBarStyle progressbar_style;

    /**
     * Assembled in init: BASESTYLE uses the nine-patch frames for four states, and the others use
     * only an up and a down sprite.
     */
    public static Button.ButtonStyle PLAYBTN;
    public static Button.ButtonStyle BACKBTN;
    public static Button.ButtonStyle SHOPBTN;
    public static Button.ButtonStyle SHOPADBTN;
    public static Button.ButtonStyle NOADBTN;
    public static Button.ButtonStyle BASESTYLE;
    public static Button.ButtonStyle RETRYBTN;
    public static Button.ButtonStyle CONTINUEBTN;
    public static Button.ButtonStyle RESTARTBTN;
    public static Button.ButtonStyle DEFEATBTN;
    public static Button.ButtonStyle EXITBTN;

    /**
     * A style copies a field's current reference when it is assigned, so the button and progress
     * bar styles come after the drawables they hold. Moved above those drawables, a style would
     * keep null.
     */
    public static void init(){
        bg_pattern = new TiledDrawable(GameGraphics.basic.findRegion("hexagons"));

        // createSprite and createPatch build a new Sprite or NinePatch on each call, so every
        // drawable here owns its own copy, even where two fields use the same region name.
        noAds = new SpriteDrawable(GameGraphics.basic.createSprite("noAds"));
        solidSquare = new NinePatchDrawable(GameGraphics.basic.createPatch("solidsquare"));
        noPattern = new SpriteDrawable(GameGraphics.basic.createSprite("no_pattern"));
        acceptDefeat = new SpriteDrawable(GameGraphics.basic.createSprite("acceptdefeat"));
        padlock = new SpriteDrawable(GameGraphics.basic.createSprite("padlock"));

        // Seven badges, index 0 for d50 through index 6 for d500; an index above 6 throws
        // ArrayIndexOutOfBoundsException.
        diamondCost = new Drawable[]{
                new SpriteDrawable(GameGraphics.basic.createSprite("d50")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d100")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d150")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d200")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d300")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d400")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d500"))
        };

        // Same order and length as diamondCost, so one index picks the matching pair, e.g. index 2
        // gives d150 here and d150g in the disabled array.
        diamondCostDisabled = new Drawable[]{
                new SpriteDrawable(GameGraphics.basic.createSprite("d50g")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d100g")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d150g")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d200g")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d300g")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d400g")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d500g"))
        };

        // Eight badges with d20 at index 0, which shifts every later name up by one: d150 is index
        // 3 here but index 2 in diamondCost.
        diamondCostStandard = new Drawable[]{
                new SpriteDrawable(GameGraphics.basic.createSprite("d20")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d50")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d100")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d150")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d200")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d300")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d400")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d500"))
        };

        // Parallel to diamondCostStandard entry for entry, with each name carrying the g suffix.
        diamondCostDisabledStandard = new Drawable[]{
                new SpriteDrawable(GameGraphics.basic.createSprite("d20g")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d50g")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d100g")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d150g")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d200g")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d300g")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d400g")),
                new SpriteDrawable(GameGraphics.basic.createSprite("d500g"))
        };

        videoAd = new SpriteDrawable(GameGraphics.basic.createSprite("videoad"));
        videoAdSmall = new SpriteDrawable(GameGraphics.basic.createSprite("videoad_small"));

        btnExit = new SpriteDrawable(GameGraphics.basic.createSprite("exitbutton"));
        failmenu_bg = new NinePatchDrawable(GameGraphics.basic.createPatch("failmenu_bg"));

        polygonSideA = new SpriteDrawable(GameGraphics.basic.createSprite("polyA"));
        polygonSideB = new SpriteDrawable(GameGraphics.basic.createSprite("polyB"));

        icon_restart = new SpriteDrawable(GameGraphics.basic.createSprite("restart"));
        icon_next = new SpriteDrawable(GameGraphics.basic.createSprite("nextsymbol"));

        cutline = new SpriteDrawable(GameGraphics.basic.createSprite("cutline"));

        cutButtonUp = new NinePatchDrawable(GameGraphics.basic.createPatch("button_up"));

        cutButtonDown = new NinePatchDrawable(GameGraphics.basic.createPatch("button_down"));

        cutButtonSolid = new NinePatchDrawable(GameGraphics.basic.createPatch("button_solid"));

        // Built from the same button_down region as cutButtonDown, so a disabled BASESTYLE button
        // draws like a pressed one, though as its own instance.
        cutButtonDisabled = new NinePatchDrawable(GameGraphics.basic.createPatch("button_down"));
        diamond = new SpriteDrawable(GameGraphics.basic.createSprite("diamond_sharp"));
        diamondSmall = new SpriteDrawable(GameGraphics.basic.createSprite("diamondS"));

        // down and checked share the cutButtonDown instance, so a checked button keeps the pressed
        // frame after it is released.
        BASESTYLE = new Button.ButtonStyle();
        BASESTYLE.up = cutButtonUp;
        BASESTYLE.down = cutButtonDown;
        BASESTYLE.checked = cutButtonDown;
        BASESTYLE.disabled = cutButtonDisabled;

        // This style and the ones after it set only up and down; their checked and disabled fields
        // stay null.
        BACKBTN = new Button.ButtonStyle();
        BACKBTN.up =  new SpriteDrawable(GameGraphics.basic.createSprite("backBtn"));
        BACKBTN.down =  new SpriteDrawable(GameGraphics.basic.createSprite("backBtn_down"));

        SHOPBTN = new Button.ButtonStyle();
        SHOPBTN.up = new SpriteDrawable(GameGraphics.basic.createSprite("shopBtn"));
        SHOPBTN.down = new SpriteDrawable(GameGraphics.basic.createSprite("shopBtn_down"));


        SHOPADBTN = new Button.ButtonStyle();
        SHOPADBTN.up = new SpriteDrawable(GameGraphics.basic.createSprite("adButton_up"));
        SHOPADBTN.down = new SpriteDrawable(GameGraphics.basic.createSprite("adButton_down"));

        NOADBTN = new Button.ButtonStyle();
        NOADBTN.up = new SpriteDrawable(GameGraphics.basic.createSprite("noAdButton_up"));
        NOADBTN.down = new SpriteDrawable(GameGraphics.basic.createSprite("noAdButton_down"));

        PLAYBTN = new Button.ButtonStyle();
        PLAYBTN.up = new SpriteDrawable(GameGraphics.basic.createSprite("playBtn_up"));
        PLAYBTN.down = new SpriteDrawable(GameGraphics.basic.createSprite("playBtn_down"));

        RETRYBTN = new Button.ButtonStyle();
        RETRYBTN.up = new SpriteDrawable(GameGraphics.basic.createSprite("retry_up"));
        RETRYBTN.down = new SpriteDrawable(GameGraphics.basic.createSprite("retry_down"));

        DEFEATBTN = new Button.ButtonStyle();
        DEFEATBTN.up = new SpriteDrawable(GameGraphics.basic.createSprite("defeat_up"));
        DEFEATBTN.down = new SpriteDrawable(GameGraphics.basic.createSprite("defeat_down"));

        CONTINUEBTN = new Button.ButtonStyle();
        CONTINUEBTN.up = new SpriteDrawable(GameGraphics.basic.createSprite("continue_up"));
        CONTINUEBTN.down = new SpriteDrawable(GameGraphics.basic.createSprite("continue_down"));

        EXITBTN = new Button.ButtonStyle();
        EXITBTN.up = new SpriteDrawable(GameGraphics.basic.createSprite("quit_up"));
        EXITBTN.down = new SpriteDrawable(GameGraphics.basic.createSprite("quit_down"));

        RESTARTBTN = new Button.ButtonStyle();
        RESTARTBTN.up = new SpriteDrawable(GameGraphics.basic.createSprite("restart_up"));
        RESTARTBTN.down = new SpriteDrawable(GameGraphics.basic.createSprite("restart_down"));

        white = new SpriteDrawable(GameGraphics.basic.createSprite("white"));
        crown = new SpriteDrawable(GameGraphics.basic.createSprite("crown"));

        starLarge = new SpriteDrawable(GameGraphics.basic.createSprite("goldstar_large"));
        starSmall = new SpriteDrawable(GameGraphics.basic.createSprite("goldstar"));
        starBasic = new SpriteDrawable(GameGraphics.basic.createSprite("goldstar_basic"));
        starWhite = new SpriteDrawable(GameGraphics.basic.createSprite("whitestar"));

        splitTitle = new SpriteDrawable(GameGraphics.basic.createSprite("splittitle"));

        // Window backgrounds reuse the button_up and button_solid patches, as instances separate
        // from cutButtonUp and cutButtonSolid.
        window_bg = new NinePatchDrawable(GameGraphics.basic.createPatch("button_up"));

        window_bg_solid = new NinePatchDrawable(GameGraphics.basic.createPatch("button_solid"));

        blurTile = new SpriteDrawable(GameGraphics.basic.createSprite("blurTile"));
        beamA = new SpriteDrawable(GameGraphics.basic.createSprite("beamA"));
        beamB = new SpriteDrawable(GameGraphics.basic.createSprite("beamB"));

        circleA = new SpriteDrawable(GameGraphics.basic.createSprite("circleA"));
        circleB = new SpriteDrawable(GameGraphics.basic.createSprite("circleB"));


        baseBar = new SpriteDrawable(GameGraphics.basic.createSprite("bar"));
        redBar = new SpriteDrawable(GameGraphics.basic.createSprite("c1"));
        blueBar = new SpriteDrawable(GameGraphics.basic.createSprite("c0"));

        // Shares the progressbar_rect_bar_gray region with progressbar_rect_bar, but as a separate
        // drawable, so the minimum height of 90 set on that one further down does not apply here.
        greenBar = new SpriteDrawable(GameGraphics.basic.createSprite("progressbar_rect_bar_gray"));



        icon_home = new SpriteDrawable(GameGraphics.basic.createSprite("icon_home"));
        icon_stats = new SpriteDrawable(GameGraphics.basic.createSprite("icon_stats"));
        icon_achievement = new SpriteDrawable(GameGraphics.basic.createSprite("icon_achievement"));
        icon_leaderboard = new SpriteDrawable(GameGraphics.basic.createSprite("icon_leaderboard"));
        icon_back = new SpriteDrawable(GameGraphics.basic.createSprite("icon_back"));
        icon_menuA = new SpriteDrawable(GameGraphics.basic.createSprite("icon_menuA"));
        icon_menuB = new SpriteDrawable(GameGraphics.basic.createSprite("icon_menuB"));
        icon_help = new SpriteDrawable(GameGraphics.basic.createSprite("icon_help"));
        icon_settingsA = new SpriteDrawable(GameGraphics.basic.createSprite("icon_settingsA"));
        icon_settingsB = new SpriteDrawable(GameGraphics.basic.createSprite("icon_settingsB"));
        icon_rate = new SpriteDrawable(GameGraphics.basic.createSprite("icon_rate"));
        icon_shop = new SpriteDrawable(GameGraphics.basic.createSprite("icon_shop"));

        // The background and the fill both get a minimum height of 90, so the two ask for the same
        // height.
        progressbar_bg = new NinePatchDrawable(GameGraphics.basic.createPatch("progressbar_rect_bg"));
        progressbar_bg.setMinHeight(90f);
        progressbar_rect_bar = new SpriteDrawable(GameGraphics.basic.createSprite("progressbar_rect_bar_gray"));
        progressbar_rect_bar.setMinHeight(90f);

        // No knob drawable is set, and knobBefore is drawn from the start of the bar up to the
        // current value, so the gray fill alone shows progress.
        progressbar_style = new ProgressBar.ProgressBarStyle();

        progressbar_style.background = progressbar_bg;
        progressbar_style.knobBefore = progressbar_rect_bar;

        correct = new SpriteDrawable(GameGraphics.basic.createSprite("correct"));
        incorrect = new SpriteDrawable(GameGraphics.basic.createSprite("incorrect"));
        miss = new SpriteDrawable(GameGraphics.basic.createSprite("miss"));
    }

}
