/*
 * Turns a sequence of SVG-style path commands into an android.graphics.Path. Each PathSegment
 * pairs one command letter with a flat parameter array. toPath walks an array of segments in
 * order, carrying the current point, the last control point and the subpath start from one segment
 * to the next, and calls the matching Path method for each parameter group. Elliptical arc
 * commands go through arcTo, which converts the endpoint form of an arc to a center and angle
 * range and emits cubic Bezier pieces of at most π/4 each.
 */
package app.path;

import android.graphics.Path;
import android.util.Log;

public final class PathSegment {
    /**
     * Upper-case letters take absolute coordinates, lower-case letters take offsets from the
     * current point.
     */
    public char command;
    /**
     * Read by toPath in groups whose size depends on the command; for a command that reads its
     * parameters, a length that is not a multiple of that size makes toPath index past the end and
     * throw ArrayIndexOutOfBoundsException.
     */
    public final float[] params;

    public PathSegment(char command, float[] params) {
        this.command = command;
        this.params = params;
    }

    public PathSegment(PathSegment pathSegment) {
        this.command = pathSegment.command;
        float[] params = pathSegment.params;
        this.params = GameUtils.copyOf(params, params.length);
    }

    // Approximates an elliptical arc from (x0, y0) to (x1, y1) with cubic Bezier segments.
    public static void arcTo(Path path, float x0, float y0, float x1, float y1, float radiusX, float radiusY,
            float rotation, boolean largeArc, boolean sweep) {
        // rotation is in degrees; its cosine and sine rotate the points into the ellipse's own
        // frame here, and rotate the center back out later.
        double theta = Math.toRadians(rotation);
        double cosTheta = Math.cos(theta);
        double sinTheta = Math.sin(theta);
        double startX = x0;
        double startY = y0;
        double rx = radiusX;
        // end points transformed into the unrotated, unit-radius space of the ellipse
        double x0p = (startY * sinTheta + startX * cosTheta) / rx;
        double ry = radiusY;
        double y0p = (startY * cosTheta + -x0 * sinTheta) / ry;
        double endY = y1;
        double x1p = (endY * sinTheta + x1 * cosTheta) / rx;
        double y1p = (endY * cosTheta + -x1 * sinTheta) / ry;
        // In that space the ellipse is a unit circle, so the chord (dx, dy) and its midpoint
        // decide where the center can lie.
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double midX = (x0p + x1p) / 2.0;
        double midY = (y0p + y1p) / 2.0;
        double distSquared = dy * dy + dx * dx;
        // Coincident end points leave no arc to draw, so nothing is added to the path.
        if (distSquared == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return;
        }
        // The center lies on the chord's perpendicular bisector at distance sqrt(1 - d²/4) from
        // the midpoint, and dividing that by d gives this root. It goes negative once the chord d
        // exceeds 2, the unit circle's diameter.
        double discriminant = 1.0 / distSquared - 0.25;
        if (discriminant < 0.0) {
            Log.w("PathParser", "Points are too far apart " + distSquared);
            // radii too small to reach both points: scale them up and retry
            float scale = (float) (Math.sqrt(distSquared) / 1.99999);
            arcTo(path, x0, y0, x1, y1, radiusX * scale, scale * radiusY, rotation, largeArc, sweep);
            return;
        }
        double root = Math.sqrt(discriminant);
        double scaledDx = root * dx;
        double scaledDy = root * dy;
        double centerX;
        double centerY;
        // The center is offset from the midpoint by root·(-dy, dx) when the two flags are equal,
        // and by the mirror offset when they differ; this chooses between the large and the small
        // arc for the requested direction.
        if (largeArc == sweep) {
            centerX = midX - scaledDy;
            centerY = midY + scaledDx;
        } else {
            centerX = midX + scaledDy;
            centerY = midY - scaledDx;
        }
        double startAngle = Math.atan2(y0p - centerY, x0p - centerX);
        double sweepAngle = Math.atan2(y1p - centerY, x1p - centerX) - startAngle;
        // atan2 differences fall in (-2π, 2π); when the sign disagrees with the sweep flag, a full
        // turn is added or removed so the arc goes the requested way. Example: start 0 and end
        // -π/2 give -π/2, which becomes 3π/2 when sweep is true.
        if (sweep != sweepAngle >= 0.0) {
            if (sweepAngle > 0.0) {
                sweepAngle -= 6.283185307179586;
            } else {
                sweepAngle += 6.283185307179586;
            }
        }
        // The center is scaled by the radii and rotated by the rotation angle, back into path
        // coordinates.
        double scaledCenterX = centerX * rx;
        double scaledCenterY = centerY * ry;
        double cx = scaledCenterX * cosTheta - scaledCenterY * sinTheta;
        double cy = scaledCenterY * cosTheta + scaledCenterX * sinTheta;
        // Each piece spans at most π/4 of the parametric angle: a sweep of 3π/2 gives 6 pieces of
        // π/4, and a sweep of 0.1 gives 1 piece.
        int segmentCount = (int) Math.ceil(Math.abs(sweepAngle * 4.0 / Math.PI));
        double cosRotation = Math.cos(theta);
        double sinRotation = Math.sin(theta);
        double cosStart = Math.cos(startAngle);
        double sinStart = Math.sin(startAngle);
        double negRx = -rx;
        double negRxCos = negRx * cosRotation;
        double rySin = ry * sinRotation;
        // derivX and derivY are the ellipse's derivative with respect to the angle at the start of
        // the current piece; they give the direction toward the first control point.
        double derivX = negRxCos * sinStart - rySin * cosStart;
        double negRxSin = negRx * sinRotation;
        double ryCos = ry * cosRotation;
        double anglePerSegment = sweepAngle / segmentCount;
        double derivY = cosStart * ryCos + sinStart * negRxSin;
        int segment = 0;
        // Each pass ends one piece at angle, then carries that piece's end point, angle and
        // derivative over as the start of the next piece.
        while (segment < segmentCount) {
            double angle = startAngle + anglePerSegment;
            double sinAngle = Math.sin(angle);
            double cosAngle = Math.cos(angle);
            double pointX = rx * cosRotation * cosAngle + cx - rySin * sinAngle;
            double pointY = ryCos * sinAngle + (rx * sinRotation * cosAngle + cy);
            double pointDerivX = negRxCos * sinAngle - rySin * cosAngle;
            double pointDerivY = cosAngle * ryCos + sinAngle * negRxSin;
            double delta = angle - startAngle;
            double tan = Math.tan(delta / 2.0);
            double sinDelta = Math.sin(delta);
            // alpha scales the tangents for a piece spanning delta, which always equals
            // anglePerSegment; for delta = π/4 it is about 0.265.
            double alpha = (Math.sqrt(tan * 3.0 * tan + 4.0) - 1.0) * sinDelta / 3.0;
            path.rLineTo(0.0F, 0.0F);
            // cubicTo starts at the path's current point, so callers must have the path at (x0,
            // y0). The first control point lies alpha along the start derivative, and the second
            // lies alpha back along the end derivative from the end point.
            path.cubicTo((float) (derivX * alpha + startX), (float) (derivY * alpha + startY),
                    (float) (pointX - alpha * pointDerivX), (float) (pointY - alpha * pointDerivY), (float) pointX,
                    (float) pointY);
            segment++;
            startY = pointY;
            startAngle = angle;
            derivY = pointDerivY;
            startX = pointX;
            derivX = pointDerivX;
        }
    }

    // Replays the segments onto the path; state holds current x/y, last control x/y and subpath start x/y.
    public static void toPath(PathSegment[] segments, Path path) {
        // All six slots start at 0, so a leading relative command is measured from the origin.
        float[] state = new float[6];
        // Because this starts as 'm', a leading S, s, T or t finds no earlier curve and does not
        // reflect a control point.
        char previousCommand = 'm';
        for (PathSegment pathSegment : segments) {
            char command = pathSegment.command;
            float[] params = pathSegment.params;
            float currentX = state[0];
            float currentY = state[1];
            float controlX = state[2];
            float controlY = state[3];
            float startX = state[4];
            float startY = state[5];
            int step;
            // step is the size of one parameter group; a params array can hold several groups, and
            // each group is drawn as a repeat of the command.
            switch (command) {
                case 'A':
                case 'a':
                    step = 7;
                    break;
                case 'C':
                case 'c':
                    step = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    step = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    step = 4;
                    break;
                case 'Z':
                case 'z':
                    // Closing puts both the current point and the control point back at the
                    // subpath start, and moveTo opens a new contour there so that following
                    // relative commands measure from it.
                    path.close();
                    path.moveTo(startX, startY);
                    currentX = startX;
                    controlX = currentX;
                    currentY = startY;
                    controlY = currentY;
                    // falls through
                default:
                    // Also the group size for L, M, T and their lower-case forms, which take x,y
                    // pairs.
                    step = 2;
                    break;
            }
            int index = 0;
            // An empty params array, as z normally has, draws nothing here and only saves the
            // state below.
            while (index < params.length) {
                float nextX;
                float nextY;
                switch (command) {
                    case 'A':
                        // Arc groups are rx, ry, rotation, large-arc flag, sweep flag, end x, end
                        // y; any nonzero flag counts as true.
                        arcTo(path, currentX, currentY, params[index + 5], params[index + 6], params[index],
                                params[index + 1], params[index + 2], params[index + 3] != 0.0F,
                                params[index + 4] != 0.0F);
                        // After an arc, the control point is moved to the arc's end.
                        controlX = params[index + 5];
                        nextY = params[index + 6];
                        controlY = nextY;
                        nextX = controlX;
                        break;
                    case 'C':
                        path.cubicTo(params[index], params[index + 1], params[index + 2], params[index + 3],
                                params[index + 4], params[index + 5]);
                        nextX = params[index + 4];
                        nextY = params[index + 5];
                        controlX = params[index + 2];
                        controlY = params[index + 3];
                        break;
                    case 'H':
                        nextY = currentY;
                        path.lineTo(params[index], nextY);
                        nextX = params[index];
                        break;
                    case 'Q':
                        path.quadTo(params[index], params[index + 1], params[index + 2], params[index + 3]);
                        controlX = params[index];
                        controlY = params[index + 1];
                        nextX = params[index + 2];
                        nextY = params[index + 3];
                        break;
                    case 'V':
                        nextX = currentX;
                        path.lineTo(nextX, params[index]);
                        nextY = params[index];
                        break;
                    // arcTo takes absolute coordinates, so the end offset is added to the current
                    // point first.
                    case 'a': {
                        float endX = params[index + 5] + currentX;
                        float endY = params[index + 6] + currentY;
                        arcTo(path, currentX, currentY, endX, endY, params[index], params[index + 1],
                                params[index + 2], params[index + 3] != 0.0F, params[index + 4] != 0.0F);
                        nextX = currentX + params[index + 5];
                        nextY = currentY + params[index + 6];
                        controlX = nextX;
                        controlY = nextY;
                        break;
                    }
                    case 'c':
                        path.rCubicTo(params[index], params[index + 1], params[index + 2], params[index + 3],
                                params[index + 4], params[index + 5]);
                        // Control points are stored in absolute coordinates, so these offsets are
                        // added to the curve's start point before currentX and currentY move to
                        // its end.
                        controlX = params[index + 2] + currentX;
                        controlY = params[index + 3] + currentY;
                        currentX += params[index + 4];
                        currentY += params[index + 5];
                        nextX = currentX;
                        nextY = currentY;
                        break;
                    case 'h':
                        path.rLineTo(params[index], 0.0F);
                        currentX += params[index];
                        nextX = currentX;
                        nextY = currentY;
                        break;
                    case 'q':
                        path.rQuadTo(params[index], params[index + 1], params[index + 2], params[index + 3]);
                        controlX = params[index] + currentX;
                        controlY = params[index + 1] + currentY;
                        currentX += params[index + 2];
                        currentY += params[index + 3];
                        nextX = currentX;
                        nextY = currentY;
                        break;
                    case 'v':
                        path.rLineTo(0.0F, params[index]);
                        currentY += params[index];
                        nextX = currentX;
                        nextY = currentY;
                        break;
                    case 'L':
                        path.lineTo(params[index], params[index + 1]);
                        nextX = params[index];
                        nextY = params[index + 1];
                        break;
                    case 'M':
                        nextX = params[index];
                        nextY = params[index + 1];
                        // Pairs after the first in an M group draw lines, and only the first pair
                        // sets the subpath start that z returns to.
                        if (index > 0) {
                            path.lineTo(nextX, nextY);
                        } else {
                            path.moveTo(nextX, nextY);
                            startX = nextX;
                            startY = nextY;
                        }
                        break;
                    case 'S':
                        // reflect the previous control point if the last command was a cubic curve
                        if (previousCommand == 'c' || previousCommand == 's' || previousCommand == 'C'
                                || previousCommand == 'S') {
                            // The reflection is taken about the current point: current (10, 10)
                            // with last control (6, 8) gives first control (14, 12); after any
                            // other command the first control is the current point itself.
                            // currentX can serve as scratch because it is overwritten from nextX
                            // after the switch.
                            currentX = currentX * 2.0F - controlX;
                            currentY = currentY * 2.0F - controlY;
                        }
                        path.cubicTo(currentX, currentY, params[index], params[index + 1], params[index + 2],
                                params[index + 3]);
                        controlX = params[index];
                        controlY = params[index + 1];
                        nextX = params[index + 2];
                        nextY = params[index + 3];
                        break;
                    case 'T':
                        // reflect the previous control point if the last command was a quadratic curve
                        if (previousCommand == 'q' || previousCommand == 't' || previousCommand == 'Q'
                                || previousCommand == 'T') {
                            currentX = currentX * 2.0F - controlX;
                            currentY = currentY * 2.0F - controlY;
                        }
                        path.quadTo(currentX, currentY, params[index], params[index + 1]);
                        nextX = params[index];
                        nextY = params[index + 1];
                        // The reflected point becomes the stored control point, so a following T
                        // reflects it again.
                        controlX = currentX;
                        controlY = currentY;
                        break;
                    case 'l':
                        path.rLineTo(params[index], params[index + 1]);
                        currentX += params[index];
                        currentY += params[index + 1];
                        nextX = currentX;
                        nextY = currentY;
                        break;
                    case 'm': {
                        float deltaX = params[index];
                        currentX += deltaX;
                        float deltaY = params[index + 1];
                        currentY += deltaY;
                        // Only the first pair moves the pen and sets the subpath start; later
                        // pairs draw relative lines.
                        if (index <= 0) {
                            path.rMoveTo(deltaX, deltaY);
                            nextX = currentX;
                            startX = nextX;
                            nextY = currentY;
                            startY = nextY;
                        } else {
                            path.rLineTo(deltaX, deltaY);
                            nextX = currentX;
                            nextY = currentY;
                        }
                        break;
                    }
                    case 's': {
                        float reflectX;
                        float reflectY;
                        // In the relative form the reflected control is the offset from control to
                        // current point, or (0, 0) after a non-cubic command.
                        if (previousCommand != 'c' && previousCommand != 's' && previousCommand != 'C'
                                && previousCommand != 'S') {
                            reflectX = 0.0F;
                            reflectY = 0.0F;
                        } else {
                            reflectY = currentY - controlY;
                            reflectX = currentX - controlX;
                        }
                        path.rCubicTo(reflectX, reflectY, params[index], params[index + 1], params[index + 2],
                                params[index + 3]);
                        controlX = params[index] + currentX;
                        controlY = params[index + 1] + currentY;
                        currentX += params[index + 2];
                        currentY += params[index + 3];
                        nextX = currentX;
                        nextY = currentY;
                        break;
                    }
                    case 't': {
                        float reflectX;
                        float reflectY;
                        if (previousCommand != 'q' && previousCommand != 't' && previousCommand != 'Q'
                                && previousCommand != 'T') {
                            reflectY = 0.0F;
                            reflectX = 0.0F;
                        } else {
                            reflectX = currentX - controlX;
                            reflectY = currentY - controlY;
                        }
                        path.rQuadTo(reflectX, reflectY, params[index], params[index + 1]);
                        // controlY is computed before currentY moves, and controlX can be computed
                        // later because currentX is not changed in this case; both end up as the
                        // absolute reflected point.
                        controlY = reflectY + currentY;
                        nextX = currentX + params[index];
                        currentY += params[index + 1];
                        controlX = reflectX + currentX;
                        nextY = currentY;
                        break;
                    }
                    // Unlisted letters, including Z and z with leftover params, draw nothing and
                    // leave the current point where it is.
                    default:
                        nextX = currentX;
                        nextY = currentY;
                        break;
                }
                index += step;
                currentX = nextX;
                currentY = nextY;
                // Updated for each group, so a second group in the same S or T segment reflects
                // against the first group's control point.
                previousCommand = command;
            }
            state[0] = currentX;
            state[1] = currentY;
            state[2] = controlX;
            state[3] = controlY;
            state[4] = startX;
            state[5] = startY;
            // This also runs when params is empty, so after a z the next S, s, T or t skips the
            // reflection.
            previousCommand = pathSegment.command;
        }
    }
}
