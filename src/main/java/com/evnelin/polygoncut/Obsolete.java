/*
 * Cuts polygon P along the infinite line through two points. It builds a convex clip region S on
 * one side of that line inside the stage rectangle, intersects P with S, collects the result in
 * polyList, and triangulates the clipped polygon into a Mesh with 2D positions. P and polyList
 * must be set before oldMethod is called, since both are used without checks.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Common.UI;
import com.evnelin.library.Utils.Log;

import java.util.Arrays;

public class Obsolete {
	Polygon P;
	Polygon S;
	Array<Polygon> polyList;


	public void oldMethod(Vector2 lineStart, Vector2 lineEnd) {
		Vector2 aTop = new Vector2();
		Vector2 aBottom = new Vector2();
		Vector2 aLeft = new Vector2();
		Vector2 aRight = new Vector2();
		// Intersections with the four stage edges extended to infinite lines; for an edge parallel
		// to the cut line the vector stays at (0,0).
		Intersector.intersectLines(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, 0, UI.stageTop, UI.stageRight, UI.stageTop, aTop);
		Intersector.intersectLines(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, 0, 0, 0, UI.stageTop, aLeft);
		Intersector.intersectLines(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, UI.stageRight, 0, UI.stageRight, UI.stageTop, aRight);
		Intersector.intersectLines(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, 0, 0, UI.stageRight, 0, aBottom);
		
		// The line crosses the top edge inside the stage; if it also crosses the bottom, S is the
		// quadrilateral right of the line: a vertical line at x 100 on a 480-wide stage gives a
		// rectangle from x 100 to 480.
		if (aTop.x >= 0 && aTop.x <= UI.stageRight) {
			if ((aBottom.x >= 0 && aBottom.x <= UI.stageRight)) {
				S = new Polygon(new float[] { aTop.x, aTop.y, UI.stageRight, UI.stageTop, UI.stageRight, 0, aBottom.x, aBottom.y });
			} else if (aBottom.x >= 0) {
				S = new Polygon(new float[] { aTop.x, aTop.y, UI.stageRight, UI.stageTop, UI.stageRight, aRight.y });
			} else {
				S = new Polygon(new float[] { aTop.x, aTop.y, 0, UI.stageTop, 0, aLeft.y });
			}
		} else if (aBottom.x >= 0 && aBottom.x <= UI.stageRight) {
			if (aTop.x >= 0) {
				S = new Polygon(new float[] { aRight.x, aRight.y, UI.stageRight, 0, aBottom.x, 0});
			} else {
				S = new Polygon(new float[] { aLeft.x, aLeft.y, 0, 0, aBottom.x, 0});
			}
		} else {
			// The line crosses neither top nor bottom, so it spans left to right and S is the
			// region below it.
			S = new Polygon(new float[] { aLeft.x, aLeft.y, 0, 0, UI.stageRight, 0, aRight.x, aRight.y});			
		}
		
		Polygon clipped = new Polygon();
		// The overlap of P and S is written into clipped.
		Intersector.intersectPolygons(P, S, clipped);
		polyList.clear();
			
		// Runs only when the overlap has more than one coordinate pair.
		if (clipped.getVertices().length > 2) {
			float[] verts = clipped.getTransformedVertices();
			float pVerts[] = P.getTransformedVertices();
			int start = 0;
			Vector2 a = new Vector2(), b = new Vector2(), mid = new Vector2();
			for (int i = 0; i < verts.length; i+=2) {
				int j = (i + 2) % verts.length;
				a.set(verts[i], verts[i + 1]);
				b.set(verts[j], verts[j + 1]);
				mid.set(a.cpy().add((b.x - a.x) / 2, (b.y - a.y) / 2));
				if (i < 0 && !P.contains(mid)) {					
					Log.d("  SEP1: " + i + "," + a);
					for(int k=0;k<pVerts.length; k+=2) {
						if (Math.abs(pVerts[k] - a.x) < 0.01f && Math.abs(pVerts[k + 1] - a.y) < 0.01f) {							
							Log.d("  SEP2: " + i + "," + b);
							if (Math.abs(pVerts[(k+2)%pVerts.length] - b.x) > 0.01f && Math.abs(pVerts[(k+3)%pVerts.length] - b.y) > 0.01f) {
								Log.d("  SEP3: " + i + "," + mid);								
								try {
									clipped.setVertices(Arrays.copyOfRange(verts, start, i+2));
									polyList.add( clipped);
									start = j;									
									clipped = new Polygon();
									clipped.setVertices( Arrays.copyOfRange(verts, start, verts.length));
								} catch (Exception e) {	}
							}							
						}
					}
				}
			}
			polyList.add( clipped);
		}
		// Logs the fraction of P's area kept and the clipped vertex data.
		Log.d(((clipped.area()/P.area()) +"%"));
		Log.d(((clipped.getVertices().length) + ": "+Arrays.toString(clipped.getTransformedVertices())));
		
		EarClippingTriangulator ec = new EarClippingTriangulator();
		// Index triples into clipped's vertex pairs, one triple per triangle.
		short t[] = ec.computeTriangles(clipped.getTransformedVertices()).toArray();
		float[] vert = clipped.getTransformedVertices();
		Mesh mesh = 
				new Mesh(true, vert.length, t.length, 
					new VertexAttribute(Usage.Position, 2, "a_position"));
				
		mesh.setVertices(vert);
		mesh.setIndices(t);
		mesh.dispose();
	}

}
