/*
 * Holds one vector-path command, a type letter with its numeric parameters, and converts
 * elliptical arcs into cubic Bézier segments on an Android Path. drawArcToCubics maps both
 * endpoints into a frame where the ellipse is a unit circle and finds the center there. It then
 * picks the sweep direction from the two arc flags and emits one cubic per segment of at most π/4.
 * The copy constructor builds the copy's parameters with AnimatedProperty.copyArray over the
 * source's full length.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

public final class PathNode {
    public final float[] params;
    public char type;

    public static void drawArcToCubics(Path path, float x0, float y0, float x1, float y1, float a, float b, float theta, boolean isMoreThanHalf, boolean isPositiveArc) {
        double thetaRadians = Math.toRadians(theta);
        double cosTheta = Math.cos(thetaRadians);
        double sinTheta = Math.sin(thetaRadians);
        double segmentStartX = x0;
        double segmentStartY = y0;
        double radiusX = a;
        // Rotating by −theta and dividing by the radii turns the ellipse into a unit circle, so
        // the center can be found with circle geometry.
        double x0p = (segmentStartY * sinTheta + segmentStartX * cosTheta) / radiusX;
        double radiusY = b;
        double y0p = (segmentStartY * cosTheta + -x0 * sinTheta) / radiusY;
        double endY = y1;
        double x1p = (endY * sinTheta + x1 * cosTheta) / radiusX;
        double y1p = (endY * cosTheta + -x1 * sinTheta) / radiusY;
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double midX = (x0p + x1p) / 2.0;
        double midY = (y0p + y1p) / 2.0;
        double distanceSquared = dy * dy + dx * dx;
        // Coincident endpoints define no arc, so nothing is drawn and only a warning is logged.
        if (distanceSquared == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return;
        }
        // This value is negative when the transformed chord is longer than 2, the unit circle's
        // diameter, meaning no radius-1 circle passes through both points.
        double discriminant = 1.0 / distanceSquared - 0.25;
        if (discriminant < 0.0) {
            Log.w("PathParser", "Points are too far apart " + distanceSquared);
            // Both radii are scaled by the chord length over just under 2 and the arc is redrawn.
            // For example, a chord of 4 scales the radii by about 2.00001, leaving the new chord
            // slightly shorter than the diameter.
            float adjust = (float) (Math.sqrt(distanceSquared) / 1.99999);
            drawArcToCubics(path, x0, y0, x1, y1, a * adjust, adjust * b, theta, isMoreThanHalf, isPositiveArc);
            return;
        }
        double root = Math.sqrt(discriminant);
        double scaledDx = root * dx;
        double scaledDy = root * dy;
        double halfWayX;
        double halfWayY;
        // Two centers fit the chord, one on each side of it. Equal flags take one side and unequal
        // flags take the other.
        if (isMoreThanHalf == isPositiveArc) {
            halfWayX = midX - scaledDy;
            halfWayY = midY + scaledDx;
        } else {
            halfWayX = midX + scaledDy;
            halfWayY = midY - scaledDx;
        }
        double startAngle = Math.atan2(y0p - halfWayY, x0p - halfWayX);
        double sweep = Math.atan2(y1p - halfWayY, x1p - halfWayX) - startAngle;
        // When the sign of the sweep disagrees with the sweep flag, a full turn (2π) is added or
        // subtracted so the arc goes the requested way.
        if (isPositiveArc != sweep >= 0.0) {
            if (sweep > 0.0) {
                sweep -= 6.283185307179586;
            } else {
                sweep += 6.283185307179586;
            }
        }
        // The center is scaled back by the radii and rotated by theta to put it in path
        // coordinates.
        double scaledCenterX = halfWayX * radiusX;
        double scaledCenterY = halfWayY * radiusY;
        double centerX = scaledCenterX * cosTheta - scaledCenterY * sinTheta;
        double centerY = scaledCenterY * cosTheta + scaledCenterX * sinTheta;
        // Split the arc into segments of at most a quarter turn, each drawn as one cubic
        int segments = (int) Math.ceil(Math.abs(sweep * 4.0 / 3.141592653589793));
        double cosAxis = Math.cos(thetaRadians);
        double sinAxis = Math.sin(thetaRadians);
        double cosStart = Math.cos(startAngle);
        double sinStart = Math.sin(startAngle);
        double negRadiusX = -radiusX;
        double negRadiusXCos = negRadiusX * cosAxis;
        double radiusYSin = radiusY * sinAxis;
        // This is the ellipse's tangent, the derivative of the point with respect to angle, at the
        // segment start; it sets the direction of the first control point.
        double startDerivX = negRadiusXCos * sinStart - radiusYSin * cosStart;
        double negRadiusXSin = negRadiusX * sinAxis;
        double radiusYCos = radiusY * cosAxis;
        double anglePerSegment = sweep / segments;
        double startDerivY = cosStart * radiusYCos + sinStart * negRadiusXSin;
        int i = 0;
        while (i < segments) {
            double endAngle = startAngle + anglePerSegment;
            double sinEnd = Math.sin(endAngle);
            double cosEnd = Math.cos(endAngle);
            double segmentEndX = radiusX * cosAxis * cosEnd + centerX - radiusYSin * sinEnd;
            double segmentEndY = radiusYCos * sinEnd + (radiusX * sinAxis * cosEnd + centerY);
            double endDerivX = negRadiusXCos * sinEnd - radiusYSin * cosEnd;
            double endDerivY = cosEnd * radiusYCos + sinEnd * negRadiusXSin;
            double delta = endAngle - startAngle;
            double tanHalfDelta = Math.tan(delta / 2.0);
            double sinDelta = Math.sin(delta);
            // This is the control-arm length for approximating an elliptical arc segment of angle
            // δ by a cubic: sin δ · (√(4 + 3·tan²(δ/2)) − 1) / 3.
            double alpha = (Math.sqrt(tanHalfDelta * 3.0 * tanHalfDelta + 4.0) - 1.0) * sinDelta / 3.0;
            path.rLineTo(0.0F, 0.0F);
            path.cubicTo((float) (startDerivX * alpha + segmentStartX), (float) (startDerivY * alpha + segmentStartY), (float) (segmentEndX - alpha * endDerivX),
                    (float) (segmentEndY - alpha * endDerivY), (float) segmentEndX, (float) segmentEndY);
            i++;
            // Each segment's end point and tangent become the start point and tangent of the next
            // segment, so the cubics join smoothly.
            segmentStartY = segmentEndY;
            startAngle = endAngle;
            startDerivY = endDerivY;
            segmentStartX = segmentEndX;
            startDerivX = endDerivX;
        }
    }

    public PathNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    public PathNode(PathNode nodeCopy) {
        this.type = nodeCopy.type;
        float[] sourceParams = nodeCopy.params;
        this.params = AnimatedProperty.copyArray(sourceParams, sourceParams.length);
    }
}
