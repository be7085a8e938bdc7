package com.evnelin.polygoncut;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.polygoncut.common.Drawables;
import com.evnelin.polygoncut.common.GameFonts;

public class CutButton extends Button {

    /**
     * Assigned only by the two preview constructors, and only when one of their cost branches
     * runs.
     */
    public Actor LOCK;
    public Label L;
    public Image I2;
    /**
     * Assigned by the three text constructors; the price and preview constructors leave it unset.
     */
    public Image I;

    public CutButton(String txt, Drawable drawable) {
        this(txt, null, drawable);
    }

    public CutButton(String txt, String byline, Drawable drawable) {
        super(SkinManager.defaultSkin, "theme");

        // Base size is 188 by 235; the size constructor keeps this aspect ratio.
        setSize(188, 235);

        I = new Image(drawable);
        I.setScaling(Scaling.fit);
        // The image column is fixed at 160 wide and grows vertically, so Scaling.fit keeps the
        // art's proportions inside that box.
        add(I).width(160).expand().growY().row();

        L = new Label(txt, SkinManager.defaultSkin);
        L.setAlignment(Align.center);

        // Titles containing a line break get a smaller scale, 1.1 instead of 1.2, so both lines
        // fit.
        float f = 1.2f;
        if(txt.indexOf("\n") >= 0){
            f = 1.1f;
        }
        Fonts.scaleLabel(L, GameFonts.white, f);

        // Negative bottom padding pulls the label down toward the button's lower edge.
        add(L).padBottom(-18f).row();

        if(byline != null){
            Label bylineLabel = new Label(byline, SkinManager.defaultSkin, "solid");
            Fonts.scaleLabel(bylineLabel, GameFonts.white, 1.1f);

            Container<Label> container = new Container<>(bylineLabel);
            // The badge is the text size plus 30 horizontally and 5 vertically. It is centered 10
            // above the button's top. It is added with addActor rather than add, so it sits
            // outside the table cells.
            container.setSize(bylineLabel.getPrefWidth() + 30, bylineLabel.getPrefHeight() + 5);
            container.setPosition(getX(Align.center), getY(Align.top) + 10, Align.center);

            addActor(container);
        }
    }

    public CutButton(String txt, Drawable drawable, float size){
        super(SkinManager.defaultSkin, "theme");

        // Height follows the 188:235 ratio; for example, a size of 94 gives a height of 117.5.
        setSize(size, 235 * size / 188f);

        I = new Image(drawable);
        I.setScaling(Scaling.fit);
        add(I).width(160).expand().growY().row();

        L = new Label(txt, SkinManager.defaultSkin);
        L.setAlignment(Align.center);

        Fonts.scaleLabel(L, GameFonts.white, 1f);

        add(L).padBottom(-18f).row();
    }

    public CutButton(String txt, int diamonds, Drawable drawable) {
        super(SkinManager.defaultSkin, "theme");

        setSize(188, 235);

        Image image = new Image(drawable);
        image.setScaling(Scaling.fit);
        // colspan(2) lets the image and title span both cells of the price row below. In that row
        // the right-aligned number and the left-aligned diamond icon meet in the middle.
        add(image).width(130).expand().growY().colspan(2).row();

        Label label = new Label(txt, SkinManager.defaultSkin);
        Fonts.scaleLabel(label, GameFonts.white, 1.2f);
        add(label).padBottom(-10f).colspan(2).row();

        Label diamondsLabel = new Label(Integer.toString(diamonds), SkinManager.defaultSkin);
        Fonts.scaleLabel(diamondsLabel, GameFonts.white, 1.1f);
        add(diamondsLabel).padBottom(-18f).right();

        Image diamondImage = new Image(Drawables.diamondSmall);
        // The icon is 70% of the number's height; for example, a 40-high label gives a 28-square
        // icon.
        add(diamondImage).size(diamondsLabel.getPrefHeight() * 0.7f).padBottom(-18f).left().padLeft(4f).padTop(4);
    }

    public CutButton(int diamonds, Group group, float width, float height, float pWidth) {
        super(SkinManager.defaultSkin, "theme");

        ButtonStyle style = new ButtonStyle();
        style.up = Drawables.solidSquare;
        setStyle(style);
        setSize(width, height);

        // The cell is kept so that a later branch can widen it to span two columns.
        Cell<Group> cell = add(group).size(pWidth).expand().center();
        cell.row();

        //diamonds or colored cost
        if(diamonds > Theme.getCurrent().getCost()) {
            // This branch runs when the cost exceeds the current theme's cost. A padlock at 80% of
            // pWidth is centered in the group (pWidth 100 gives an 80-square lock at 50,50), and a
            // boxed price tag is added on the next row.
            LOCK = new Image(Drawables.padlock);
            LOCK.setSize(pWidth * 0.8f, 0.8f * pWidth);
            LOCK.setOrigin(Align.center);
            LOCK.setPosition(pWidth / 2, pWidth / 2, Align.center);
            group.addActor(LOCK);

            //show diamond count
            Table table = new Table();
            table.setBackground(Drawables.cutButtonUp);

            L = new Label(Integer.toString(diamonds), SkinManager.defaultSkin);
            Fonts.scaleLabel(L, GameFonts.white, 1.5f);

            table.add(L).right();

            I2 = new Image(Drawables.diamondSmall);
            table.add(I2).size(L.getPrefHeight() * 0.7f).left().padLeft(2f).padTop(4f);

            // The tag is packed before it is added. Its cell is then sized from the label width
            // plus the icon width plus 8, and from the label height.
            table.pack();

            add(table).height(L.getPrefHeight()).width(L.getPrefWidth() + I2.getPrefWidth() + 8).padTop(10f).padBottom(-10f).expandX().center();
        }

        else if( diamonds > 0){
            // This branch runs for any other positive cost. The price is split across two cells,
            // label and icon, so the group's cell spans both columns. A cost of zero or less adds
            // only the group.
            cell.colspan(2);

            LOCK = new Image(Drawables.padlock);
            LOCK.setSize(pWidth * 0.8f, 0.8f * pWidth);
            LOCK.setOrigin(Align.center);
            LOCK.setPosition(pWidth / 2, pWidth / 2, Align.center);
            group.addActor(LOCK);

            L = new Label(Integer.toString(diamonds), SkinManager.defaultSkin);
            Fonts.scaleLabel(L, GameFonts.white, 1.5f);
            add(L).padBottom(-20f).right().padTop(10f);

            I2 = new Image(Drawables.diamondSmall);
            add(I2).size(L.getPrefHeight() * 0.7f).padBottom(-20f).left().padLeft(2f).padTop(14f);
        }

    }


    /**
     * Preview variant for a plain image added as a free child, outside the table. A positive cost
     * adds a padlock cell and a boxed price tag below it.
     */
    public CutButton(int diamonds, Image image, float width, float height, float pWidth) {
        super(SkinManager.defaultSkin, "theme");

        ButtonStyle style = new ButtonStyle();
        style.up = Drawables.white;
        setStyle(style);
        setSize(width, height);

        addActor(image);

        if(diamonds > 0) {

            LOCK = new Image(Drawables.padlock);
            LOCK.setSize(pWidth * 0.8f, pWidth * 0.8f);
            LOCK.setOrigin(Align.center);
            LOCK.setPosition(width / 2, width / 2, Align.center);
            add(LOCK).size(pWidth * 0.8f).row();

            //show diamond count
            Table table = new Table();
            table.setBackground(Drawables.cutButtonUp);

            L = new Label(Integer.toString(diamonds), SkinManager.defaultSkin);
            Fonts.scaleLabel(L, GameFonts.white, 1.5f);

            table.add(L).right();

            I2 = new Image(Drawables.diamondSmall);
            table.add(I2).size(L.getPrefHeight() * 0.7f).left().padLeft(2f).padTop(4f);

            table.pack();

            add(table).height(L.getPrefHeight()).width(L.getPrefWidth() + I2.getPrefWidth() + 8).padTop(10f).padBottom(-10f).expandX().center();
        }

    }

    @Override
    public void setDisabled(boolean isDisabled) {
        super.setDisabled(isDisabled);
        // Both values are 0.6 when disabled and 1 when enabled, so the tint darkens evenly rather
        // than shifting hue.
        float red = isDisabled ? 0.6f : 1f;
        float other = !isDisabled ? 1f : 0.6f;

        setTransform(true);

        setColor(red, other, other, 1f);
        // The label and image are tinted directly as well as the button itself.
        L.setColor(red, other, other, 1f);
        I.setColor(red, other, other, 1f);
    }

}
