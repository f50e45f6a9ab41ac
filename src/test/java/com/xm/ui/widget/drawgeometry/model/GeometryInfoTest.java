/*
 * Tests GeometryInfo, the model of an editable shape on a canvas of a given size. Shapes are
 * created by type, either fitted to the canvas or from given points. Tests then hit-test them,
 * drag a selected vertex, move, rotate about the centre or a point, scale, build custom polygons
 * point by point, and draw line direction arrows. Screen coordinates have y growing downward, so a
 * positive angle turns clockwise; points are compared within 0.01.
 */
package com.xm.ui.widget.drawgeometry.model;

import static com.xm.ui.widget.drawgeometry.model.GeometryInfo.*;
import static org.junit.Assert.*;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometryInfoTest {

    private static GeometryInfo shape(int type, int width, int height) {
        GeometryInfo g = new GeometryInfo();
        g.setGeometryType(type);
        // A default shape is fitted to the middle of the canvas: a 1000x800 rectangle spans (250,
        // 200) to (750, 600), with centre (500, 400).
        g.createGeometry(width, height);
        return g;
    }

    private static GeometryPoints p(float x, float y) {
        return new GeometryPoints(x, y);
    }

    private static void at(float x, float y, GeometryPoints q) {
        assertEquals(x, q.x, 0.01);
        assertEquals(y, q.y, 0.01);
    }

    @Test
    public void rectangleEditMoveRotateScale() {
        GeometryInfo g = shape(GEOMETRY_RECTANGLE, 1000, 800);
        at(250, 200, g.getPoints(0));
        at(750, 600, g.getPoints(2));
        at(500, 400, g.getCenterPoints());
        assertTrue(g.pointInside(p(500, 400)));
        assertFalse(g.pointInside(p(100, 100)));
        // The hit near vertex 0 selects it for the changeGeometry call below.
        assertTrue(g.pointIsIntersection(p(260, 210)));
        // The opposite corner stays put and the centre follows: ((150 + 750) / 2, (100 + 600) / 2)
        // = (450, 350).
        g.changeGeometry(p(150, 100));
        at(150, 100, g.getPoints(0));
        at(450, 350, g.getCenterPoints());
        g.moveAllPoints(10, 20);
        at(160, 120, g.getPoints(0));
        at(460, 370, g.getCenterPoints());
        // A finger a quarter turn clockwise from vertex 0 turns every vertex by 90 degrees.
        g.rotateCenterOfGeometry(p(460 + 250, 370 - 300));
        at(710, 70, g.getPoints(0));
        at(210, 670, g.getPoints(2));
        // Scale 4 doubles each vertex's distance from the centre: (250, -300) becomes (500, -600).
        assertTrue(g.setScale(4));
        at(460 + 500, 370 - 600, g.getPoints(0));
    }

    @Test
    public void givenPointsCustomLineAndTrapezoid() {
        GeometryInfo t = new GeometryInfo();
        t.setGeometryType(GEOMETRY_TRIANGLE);
        GeometryPoints[] given = {p(0, 0), p(300, 0), p(0, 300)};
        // The given points are kept as they are, not copied: getPoints(1) is the same object.
        t.createGeometry(given, 1000, 800);
        assertSame(given[1], t.getPoints(1));
        assertTrue(t.pointInside(p(50, 50)));

        GeometryInfo c = shape(GEOMETRY_CUSTOM, 1000, 800);
        // A custom shape starts with one point; adding the rest up to MAX_CUSTOM_COUNT closes it
        // automatically.
        for (int i = 1; i < MAX_CUSTOM_COUNT; i++) {
            assertFalse(c.isClosed());
            assertTrue(c.addCustomPoints(p(250 + i * 10, 200 + i * i * 10)));
        }
        assertTrue(c.isClosed());
        // Turning toward the current operation point is a zero turn, so point 0 stays at (250,
        // 200).
        c.rotateCenterOfGeometry(c.getOperationPoints());
        at(250, 200, c.getPoints(0));
        // (250, 200) lies (0, 100) from the pivot; turning 90 degrees gives (-100, 0), so the
        // point moves to (150, 100).
        c.rotateCenterOfPoints(p(250, 100), 90);
        at(150, 100, c.getPoints(0));
        // A full shape refuses further points; retreatPoints drops the last point and reopens the
        // shape.
        assertFalse(c.addCustomPoints(p(0, 0)));
        assertTrue(c.retreatPoints());
        assertEquals(MAX_CUSTOM_COUNT - 1, c.getPointsCount());
        assertFalse(c.isClosed());
        c.setClosed(true);
        assertTrue(c.isClosed() && c.isSupportRotate());

        GeometryInfo l = shape(GEOMETRY_LINE, 1000, 800);
        assertTrue(l.setLineDirection(LINE_DIRECTION_UP));
        RectF bounds = new RectF();
        l.getLineDirectionPath().computeBounds(bounds, true);
        // The UP arrow lies around the centre (500, 400): 80 wide and 100 tall.
        assertEquals(460, bounds.left, 1);
        assertEquals(350, bounds.top, 1);
        assertEquals(540, bounds.right, 1);
        assertEquals(450, bounds.bottom, 1);

        GeometryInfo z = shape(GEOMETRY_TRAPEZOID, 1200, 1000);
        z.rotateCenterOfPoints(z.getCenterPoints(), 90);
        // Turned 90 degrees about (600, 500), vertex 0 ends at (900, 300), so it started at (400,
        // 200).
        at(900, 300, z.getPoints(0));
        at(300, 800, z.getPoints(2));
    }
    @Test
    public void circleAndLineHitRules() {
        GeometryInfo c = shape(GEOMETRY_CIRCULAR, 1000, 800);
        // (500, 250) lies 150 from the centre and is inside, while (500, 150) at 250 is not.
        assertTrue(c.pointInside(p(500, 250)));
        assertFalse(c.pointInside(p(500, 150)));
        // A point far outside the circle still counts as a hit.
        assertTrue(c.pointIsIntersection(p(3000, 400)));
        c.changeGeometry(p(500, 100));
        assertFalse(c.pointInside(p(500, 150)));
        // Moving point 0 out to (500, 100) grows the circle; moving it back in to (500, 300)
        // shrinks it again.
        c.changeGeometry(0, p(500, 100));
        assertTrue(c.pointInside(p(500, 150)));
        c.changeGeometry(0, p(500, 300));
        assertFalse(c.pointInside(p(500, 150)));

        GeometryInfo l = shape(GEOMETRY_LINE, 1000, 800);
        assertTrue(l.pointInside(p(500, 400)));
        assertFalse(l.pointInside(p(500, 300)));
        assertFalse(l.pointInside(p(900, 100)));
        // LINE_NO_DIRECTION returns false, and shapes other than lines refuse every direction.
        assertFalse(l.setLineDirection(LINE_NO_DIRECTION));
        assertFalse(shape(GEOMETRY_RECTANGLE, 1000, 800).setLineDirection(LINE_TWO_WAY));
    }

    @Test
    public void scaleStopsPastItsLimits() {
        GeometryInfo g = shape(GEOMETRY_RECTANGLE, 1000, 800);
        assertTrue(g.setScale(4));
        assertTrue(g.setScale(9));
        assertFalse(g.setScale(16));
        assertTrue(g.setScale(0.01f));
        assertFalse(g.setScale(0.001f));
        at(500, 400, g.getCenterPoints());
    }

    @Test
    public void selectionAndOpenShapeRules() {
        GeometryInfo g = shape(GEOMETRY_RECTANGLE, 1000, 800);
        // Neither null nor an interior point selects a vertex, so the changeGeometry below moves
        // nothing.
        assertFalse(g.pointIsIntersection(null));
        assertFalse(g.pointIsIntersection(p(400, 400)));
        g.changeGeometry(p(0, 0));
        at(250, 200, g.getPoints(0));

        GeometryInfo c = shape(GEOMETRY_CUSTOM, 1000, 800);
        c.addCustomPoints(p(750, 200));
        c.addCustomPoints(p(500, 600));
        // The start point plus two more make three, but an open shape contains no point until it
        // is closed.
        assertFalse(c.pointInside(p(500, 300)));
        c.setClosed(true);
        assertTrue(c.pointInside(p(500, 300)));
        for (int i = 0; i < 3; i++) {
            assertTrue(c.retreatPoints());
        }
        // Three retreats remove all three points; a fourth fails and no path is left.
        assertFalse(c.retreatPoints());
        assertNull(c.getPath());
    }
}
