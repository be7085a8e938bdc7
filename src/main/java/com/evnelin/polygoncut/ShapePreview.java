/*
 * Shows the polygons of PolygonSets.all in pages of 28, as a grid of 4 columns by 7 rows, and lets
 * the arrow keys page through them. Clicking a shape reorders it within its difficulty list or
 * moves it to a neighboring difficulty. The flat list is then rebuilt, the change is flushed, and
 * the page is redrawn. polygonList, posList and sprites are filled in step, one entry per shape on
 * the page, so a page slot's index is the same in all three.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Common.UI;
import com.evnelin.library.Menus.Menu;
import com.evnelin.library.Utils.Log;
import com.evnelin.polygoncut.common.ThisGame;

import java.util.ArrayList;
import java.util.List;

public class ShapePreview extends Menu{
    public Array<Polygon> polygonList;
    public Array<Vector2> posList;
    public Array<PolygonSprite> sprites;

    public void setupLayout() {
        sprites = new Array<>();
        polygonList = new Array<>();
        posList = new Array<>();
        showShapes(0);
        table.setTouchable(Touchable.disabled);
        stage.addListener(new InputListener(){
            public boolean keyDown (InputEvent event, int keycode) {
                // The number of pages, e.g. 60 shapes gives ceil(60/28) = 3. LEFT wraps from page
                // 0 to the last page, and RIGHT wraps forward with modulo.
                int maxSet = (int)Math.ceil(PolygonSets.all.size/28f );
                int set;
                if (keycode == Input.Keys.LEFT) {
                    set = currentSet - 1;
                    if (set < 0) set += maxSet;
                    showShapes(set);
                }
                if (keycode == Input.Keys.RIGHT) {
                    set = (currentSet + 1) % maxSet;
                    showShapes(set);
                }
                return false;
            }


            // button 0 moves the touched shape one place earlier (or down a difficulty),
            // button 1 moves it one place later (or up a difficulty)
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Picks the shape whose grid center is nearest the touch, by squared distance. hit
                // stays 0 when the page is empty.
                float minD = Float.POSITIVE_INFINITY;
                int hit = 0;
                for (int i = 0; i < polygonList.size; i++){
                    Vector2 P = posList.get(i);
                    float d = P.dst2(x,y);
                    if (d < minD){
                        minD = d;
                        hit = i;
                    }
                }

                // Converts the page slot into an index into all. The loop below walks difficulties
                // 1 to 9 with c as the running start offset, which treats all as those lists
                // placed back to back. For example, with 5 shapes in difficulty 1, hit 7 falls in
                // difficulty 2 at local index 2.
                hit += currentSet * 28;
                int c = 0;
                for(int d = 1; d < 10; d++) {
                    Array<float[]> diffSet = PolygonSets.polygonMap.get(d);
                    for (int i = c; i < diffSet.size + c; i++) {
                        if (i == hit) {
                            if (i > c && button == 0) {
                                diffSet.swap(i - c, i - c - 1);
                            } else if (button == 0 && d > 1) {
                                PolygonSets.setDiff(diffSet.get(i - c),d-1);
                            }
                            if (i < diffSet.size + c - 1 && button == 1) {
                                diffSet.swap(i - c, i - c + 1);
                            } else if (button == 1 && d < 9) {
                                PolygonSets.setDiff(diffSet.get(i - c),d+1);
                                Array<float[]> next = PolygonSets.polygonMap.get(d+1);
                                float[] last = next.removeIndex(next.size-1);
                                next.insert(1,last);
                            }
                        }
                    }
                    c += diffSet.size;
                }
                Log.d("CLOSEST: "+hit);
                // Rebuilds the flat list and flushes it, then redraws the same page so the new
                // order shows.
                PolygonSets.all = PolygonSets.getAllInOrder();
                PolygonSets.flushChanges();
                showShapes(currentSet);
                return true;
            }
        });
    }
    public int currentSet;

    public void showShapes(int set){
        currentSet = set;
        sprites.clear();
        polygonList.clear();
        posList.clear();
        for(int i = 0; i < 28; i++) {
            if (set*28+i < PolygonSets.all.size) {
                makeShape(set*28 + i);
            }
        }
    }

    public void makeShape(int nr){
        float[] p = PolygonSets.all.get(nr);

        float width = UI.uiWidth/5f;

        // Column 0 to 3 and row 0 to 6 within the page. The left edge centers four cells plus
        // three paddings, half of which is 2 widths plus 1.5 paddings, on the stage center.
        int xMod = nr%4;
        int yMod = nr%28/4;

        float padding = UI.uiWidth/25;
        float left = UI.stageCenterX-2*width-1.5f*padding ;
        float xPos = left + xMod*(width+padding)+width/2;
        float yPos = UI.stageTop-padding-yMod*(width+padding)-width/2;

        posList.add(new Vector2(xPos,yPos));

        Polygon P = new Polygon(p);
        centerPolygon(P,width,xPos,yPos);
        polygonList.add(P);
        PolygonRegion polygonRegion = new PolygonRegion(CutRenderer.getTexture(false),
                P.getTransformedVertices(),
                new EarClippingTriangulator().computeTriangles(P.getTransformedVertices()).toArray()
        );

        PolygonSprite PS = new PolygonSprite(polygonRegion);
        // Colors alternate in blocks of ten global indices: 0 to 9 red, 10 to 19 blue, and so on.
        PS.setColor(nr/10%2==0?Color.RED:Color.BLUE);
        sprites.add(PS);

    }

    /**
     * Bakes the polygon's current transform into plain vertices, resets its rotation and replaces
     * the vertices with a fitted, centered copy.
     */
    public static void centerPolygon(Polygon P, float width, float x, float y){
        List<Vector2> poly = new ArrayList<>();
        float[] V = P.getTransformedVertices();
        for(int i = 0; i < V.length; i+=2){
            poly.add( new Vector2(V[i],V[i+1]));
        }
        P.setRotation(0);
        P.setVertices(centerPolygon(poly,width,x,y));
    }


    /**
     * Fits the bounding box into a width-by-width square while keeping its aspect ratio, then
     * centers it on (x, y). For example, a 0..4 by 0..2 box with width 100 gives rescale 25, so it
     * spans x-50..x+50 and y-25..y+25. An axis of zero extent gives an infinite scale on that
     * axis, so min picks the other one.
     */
    public static float[] centerPolygon(List<Vector2> poly, float width, float x, float y){
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        for(int i = 0; i < poly.size(); i ++){
            maxX = Math.max(maxX,poly.get(i).x);
            maxY = Math.max(maxY,poly.get(i).y);
            minX = Math.min(minX,poly.get(i).x);
            minY = Math.min(minY,poly.get(i).y);
        }

        float diffX = maxX-minX;
        float diffY = maxY-minY;

        float rescaleX = width/diffX;
        float rescaleY = width/diffY;
        float rescale = Math.min(rescaleX,rescaleY);
        float[] p = new float[poly.size()*2];
        for(int i = 0; i< poly.size(); i++){
            p[i*2] = (poly.get(i).x-minX)*rescale-diffX*rescale/2f+x;
            p[i*2+1] = (poly.get(i).y-minY)*rescale-diffY*rescale/2f+y;
        }

        return p;
    }

    public final static Color[] colors = {
            new Color(1,0,0,1),
            new Color(0x17/255f,0x85/255f,1f,1),
            Color.GREEN,
            new Color(0xffb300FF),
            new Color(0xc800ffFF),
    };


    @Override
    public void render(float delta){
        // Stage actors are advanced before CutRenderer draws the menu.
        act(delta);
        CutRenderer.render(this,delta);
    }
    @Override
    public void sceneBack() {
        ThisGame.setScene(new CutMenu());
    }
}
