/*
 * Checks PathSegment.toPath, which replays SVG path commands onto an android Path. The path helper
 * turns a data string into one PathSegment per command letter. The outline helper samples every
 * contour at half-unit steps, so two paths are compared point by point, and PathMeasure supplies
 * lengths and single positions. The tests cover absolute and relative moves and lines, repeated
 * coordinate groups, closing, smooth cubic and quadratic reflection, and arc flags, radii,
 * rotation and degenerate arcs.
 */
package app.path;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Path;
import android.graphics.PathMeasure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SVG path data (as PathParser hands it over: one segment per command letter) replayed onto a Path. */
@RunWith(RobolectricTestRunner.class)
public class PathSegmentTest {

    @Test
    public void pathDataBecomesPath() {
        // a 20x20 square whose right side bulges out as a half circle of radius 10
        Path path = path("M0,0 L20,0 A10,10,0,0,1,20,20 L0,20 z");
        PathMeasure measure = new PathMeasure(path, false);
        // Length: three straight sides of 20 each give 60 (top, bottom, and z back to the start),
        // plus a half circle of radius 10, pi*10 ≈ 31.4.
        assertEquals(60 + Math.PI * 10, measure.getLength(), 0.5);
        // Halfway along the arc, at 20 + 5pi, lies the bulge's tip: centre (20,10) plus radius 10
        // to the right gives (30,10).
        assertPoint(measure, 20 + (float) Math.PI * 5, 30, 10);
        // Ten units before the end lies on the closing side from (0,20) to (0,0), at (0,10).
        assertPoint(measure, measure.getLength() - 10, 0, 10);
    }

    @Test
    public void relativeCommandsRepeatsAndClose() {
        // m's second pair is a line; h, v, l move from the current point; z returns to the subpath
        // start, where the next relative command begins
        Path path = path("m10,10 10,0 h5 v5 l-10,0 z v5 V20");
        // Trace: m10,10, then the pair 10,0 as a line to (20,10); h5 to (25,10); v5 to (25,15);
        // l-10,0 to (15,15); z back to (10,10); v5 from there to (10,15); V20 goes to absolute y
        // 20.
        assertArrayEquals(outline(path("M10,10 L20,10 L25,10 L25,15 L15,15 Z M10,10 L10,15 L10,20")), outline(path), 0.01f);
        // repeated groups of one command, absolute and relative
        assertArrayEquals(outline(path("M0,0 L5,0 L5,5 L0,5")), outline(path("M0,0 L5,0 5,5 0,5")), 0.01f);
        assertArrayEquals(outline(path("M0,0 L5,0 L5,5 L0,5")), outline(path("M0,0 l5,0 0,5 -5,0")), 0.01f);
        // H and V keep the other coordinate: H7 from (0,0) goes to (7,0), then V3 to (7,3).
        assertArrayEquals(outline(path("M0,0 H7 V3")), outline(path("M0,0 L7,0 L7,3")), 0.01f);
    }

    @Test
    public void smoothCurvesReflectOnlyAfterCurves() {
        // S reflects the last cubic control point (6,8) about (10,10); s measures from the current point
        assertArrayEquals(outline(path("M0,0 C0,10 6,8 10,10 C14,12 20,0 20,5")),
                outline(path("M0,0 C0,10 6,8 10,10 S20,0 20,5")), 0.01f);
        // Relative trace: c offsets from (0,0), so it equals the absolute curve; s10,-10 10,-5
        // from (10,10) gives control (20,0) and end (20,5), and the first control point is
        // reflected to (14,12).
        assertArrayEquals(outline(path("M0,0 C0,10 6,8 10,10 C14,12 20,0 20,5")),
                outline(path("M0,0 c0,10 6,8 10,10 s10,-10 10,-5")), 0.01f);
        // after a line there is nothing to reflect: the first control point is the current point
        assertArrayEquals(outline(path("M0,0 L10,0 C10,0 20,10 30,0")), outline(path("M0,0 L10,0 S20,10 30,0")), 0.01f);
        // T reflects the last quadratic control point, repeatedly within one segment
        assertArrayEquals(outline(path("M0,0 Q5,10 10,0 Q15,-10 20,0 Q25,10 30,0")),
                outline(path("M0,0 Q5,10 10,0 T20,0 30,0")), 0.01f);
        // q and t measure from the current point: t10,0 from (10,0) ends at (20,0), and the
        // control point (5,10) is reflected about (10,0) to (15,-10).
        assertArrayEquals(outline(path("M0,0 Q5,10 10,0 Q15,-10 20,0")), outline(path("M0,0 q5,10 10,0 t10,0")), 0.01f);
        // After a line, T's control point is the current point (10,0), so the curve is the
        // straight segment to (20,0).
        assertArrayEquals(outline(path("M0,0 L10,0 Q10,0 20,0")), outline(path("M0,0 L10,0 T20,0")), 0.01f);
    }

    @Test
    public void arcFlagsRadiiAndDegenerateArcs() {
        // the large-arc flag picks three quarters of the circle instead of one, the sweep flag the side
        assertEquals(Math.PI * 5, new PathMeasure(path("M10,0 A10,10,0,0,1,0,10"), false).getLength(), 0.5);
        assertEquals(Math.PI * 15, new PathMeasure(path("M10,0 A10,10,0,1,1,0,10"), false).getLength(), 0.5);
        // The chord from (0,0) to (10,0) is a diameter for radius 5; sweep 1 passes midway through
        // (5,-5), sweep 0 through (5,5).
        assertPoint(new PathMeasure(path("M0,0 A5,5,0,0,1,10,0"), false), (float) Math.PI * 2.5f, 5, -5);
        assertPoint(new PathMeasure(path("M0,0 A5,5,0,0,0,10,0"), false), (float) Math.PI * 2.5f, 5, 5);
        // radii too small to reach are scaled up to a half circle; relative arcs end at current + delta
        assertEquals(Math.PI * 10, new PathMeasure(path("M0,0 A1,1,0,0,1,20,0"), false).getLength(), 0.5);
        assertArrayEquals(outline(path("M5,5 A5,5,0,0,1,15,5")), outline(path("M5,5 a5,5,0,0,1,10,0")), 0.01f);
        // an ellipse turned by 90 degrees: radius 20 along the chord, 10 across it
        PathMeasure turned = new PathMeasure(path("M0,0 A20,10,90,0,1,0,40"), false);
        // The chord of 40 along y equals twice the 20 radius that the 90 degree turn lays along y,
        // so the arc is half an ellipse whose midpoint is 10 across, at (10,20).
        assertPoint(turned, turned.getLength() / 2, 10, 20);
        // coincident end points draw nothing
        android.graphics.RectF bounds = new android.graphics.RectF();
        path("M3,3 A5,5,0,0,1,3,3").computeBounds(bounds, true);
        // The bounds collapse to the single point (3,3): no curve was added after the move.
        assertEquals(new android.graphics.RectF(3, 3, 3, 3), bounds);
    }

    private static void assertPoint(PathMeasure measure, float distance, float x, float y) {
        float[] pos = new float[2];
        // Passing null for the tangent fills only the position.
        measure.getPosTan(distance, pos, null);
        assertEquals(x, pos[0], 0.3f);
        assertEquals(y, pos[1], 0.3f);
    }

    /** Points every half unit along each contour of path. */
    private static float[] outline(Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        float[] pos = new float[2];
        java.util.ArrayList<Float> points = new java.util.ArrayList<>();
        // The do-while reads the first contour before nextContour advances, so every contour, such
        // as one starting after z, is sampled.
        do {
            // Both paths must give the same number of samples to compare, which holds only when
            // their lengths match to within a half step.
            for (float distance = 0; distance <= measure.getLength(); distance += 0.5f) {
                measure.getPosTan(distance, pos, null);
                points.add(pos[0]);
                points.add(pos[1]);
            }
        } while (measure.nextContour());
        float[] outline = new float[points.size()];
        for (int i = 0; i < outline.length; i++) {
            outline[i] = points.get(i);
        }
        return outline;
    }

    /** Splits path data into one segment per command letter, then replays them onto a new Path. */
    private static Path path(String data) {
        // The lookahead splits before each letter and keeps it, e.g. "M0,0 L5,0 5,5" becomes "M0,0
        // " and "L5,0 5,5", so a group repeated under one letter stays in one segment.
        String[] parts = data.trim().split("(?=[A-Za-z])");
        PathSegment[] segments = new PathSegment[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // substring(1) drops the letter; for z the rest is empty, which yields no parameters
            // rather than one empty number.
            String numbers = parts[i].substring(1).trim();
            String[] values = numbers.isEmpty() ? new String[0] : numbers.split("[ ,]+");
            float[] params = new float[values.length];
            for (int j = 0; j < values.length; j++) {
                params[j] = Float.parseFloat(values[j]);
            }
            segments[i] = new PathSegment(parts[i].charAt(0), params);
        }
        Path path = new Path();
        PathSegment.toPath(segments, path);
        return path;
    }
}
