/*
 * Converts colours between sRGB ints and CAM16 hue, chroma and lightness. fromInt runs the forward
 * model (linearize, XYZ, CAT16 cones, adaptation, opponent axes), withUcs adds the UCS coordinates
 * for both factories, and viewed runs the same steps backwards for any viewing conditions. The
 * forward paths always use ViewingConditions.standard, so reading a colour with fromInt and
 * writing it with viewed(ViewingConditions.standard) returns it up to float rounding and 0..255
 * clamping.
 */
package app.color;

import android.graphics.Color;

/**
 * A colour in the CAM16 colour appearance model: hue, chroma and lightness J, with the CAM16-UCS
 * coordinates J*, a*, b* used to measure colour distance.
 */
public final class ColorModel {
    public final float hue;
    public final float chroma;
    public final float j;
    public final float jstar;
    public final float astar;
    public final float bstar;

    private ColorModel(float hue, float chroma, float j, float jstar, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    /** The CAM16 appearance of an sRGB colour under the default viewing conditions. */
    public static ColorModel fromInt(int argb) {
        // ViewingConditions stores n, aw, nbb, ncb, c, nc, rgbD, fl, fl^0.25, z in its fields in this
        // order (see its constructor call).
        ViewingConditions vc = ViewingConditions.standard;
        // Each channel becomes linear light on 0..100, so white gives x, y and z near the D65
        // white point, with Y = 100.
        float red = ColorUtils.linearized(Color.red(argb));
        float green = ColorUtils.linearized(Color.green(argb));
        float blue = ColorUtils.linearized(Color.blue(argb));
        float[][] toXyz = ColorUtils.srgbToXyz;
        float x = red * toXyz[0][0] + green * toXyz[0][1] + blue * toXyz[0][2];
        float y = red * toXyz[1][0] + green * toXyz[1][1] + blue * toXyz[1][2];
        float z = red * toXyz[2][0] + green * toXyz[2][1] + blue * toXyz[2][2];
        float[][] m = ColorUtils.XYZ_TO_CAT16;
        float[] rgb = {
                x * m[0][0] + y * m[0][1] + z * m[0][2],
                x * m[1][0] + y * m[1][1] + z * m[1][2],
                x * m[2][0] + y * m[2][1] + z * m[2][2]
        };
        float[] adapted = new float[3];
        for (int i = 0; i < 3; i++) {
            // rgbD discounts the illuminant per channel. The 0.42-power compression then maps the
            // response into (-400, 400) and keeps its sign; at d = 0, af is 0 and the adapted
            // value is 0.
            float d = vc.rgbD[i] * rgb[i];
            float af = (float) Math.pow(vc.fl * Math.abs(d) / 100.0, 0.42);
            adapted[i] = Math.signum(d) * 400.0f * af / (af + 27.13f);
        }
        float a = (11.0f * adapted[0] - 12.0f * adapted[1] + adapted[2]) / 11.0f;
        float b = (adapted[0] + adapted[1] - 2.0f * adapted[2]) / 9.0f;
        float u = (20.0f * adapted[0] + 20.0f * adapted[1] + 21.0f * adapted[2]) / 20.0f;
        float p2 = (40.0f * adapted[0] + 20.0f * adapted[1] + adapted[2]) / 20.0f;
        // atan2 gives -180..180 degrees, so negative hues are moved up; for example -30 becomes
        // 330.
        float hue = (float) Math.toDegrees(Math.atan2(b, a));
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        float ac = p2 * vc.nbb;
        float j = 100.0f * (float) Math.pow(ac / vc.aw, vc.c * vc.z);
        // Hues below 20.14 are shifted by 360 only for the eccentricity term, so 10 is evaluated
        // as 370 while the stored hue stays 10.
        float huePrime = hue < 20.14f ? hue + 360.0f : hue;
        float eHue = 0.25f * ((float) Math.cos(Math.toRadians(huePrime) + 2.0) + 3.8f);
        float p1 = 50000.0f / 13.0f * eHue * vc.nc * vc.ncb;
        float t = p1 * (float) Math.sqrt(a * a + b * b) / (u + 0.305f);
        float alpha = (float) Math.pow(t, 0.9) * (float) Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73);
        // Chroma scales alpha by sqrt(J/100), so black (J = 0, alpha 0) gets chroma 0.
        float chroma = alpha * (float) Math.sqrt(j / 100.0);
        return withUcs(hue, chroma, j, vc);
    }

    /** The CAM16 colour of lightness j, chroma and hue under the default viewing conditions. */
    public static ColorModel fromJch(float j, float chroma, float hue) {
        return withUcs(hue, chroma, j, ViewingConditions.standard);
    }

    private static ColorModel withUcs(float hue, float chroma, float j, ViewingConditions vc) {
        // M (colourfulness) is chroma times fl^0.25. J* and M* then use the CAM16-UCS constants
        // 0.007 and 0.0228, and a* and b* are M* split along the hue angle.
        float m = chroma * vc.flRoot;
        float jstar = (1.0f + 100.0f * 0.007f) * j / (1.0f + 0.007f * j);
        float mstar = 1.0f / 0.0228f * (float) Math.log1p(0.0228f * m);
        double hueRadians = Math.toRadians(hue);
        return new ColorModel(hue, chroma, j, jstar, mstar * (float) Math.cos(hueRadians), mstar * (float) Math.sin(hueRadians));
    }

    /** The sRGB colour that looks like this one under the viewing conditions vc. */
    public int viewed(ViewingConditions vc) {
        // Inverts fromInt. alpha is 0 when chroma or J is 0, so there is never a division by a
        // zero sqrt(J/100).
        float alpha = (chroma == 0.0f || j == 0.0f) ? 0.0f : chroma / (float) Math.sqrt(j / 100.0);
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73), 1.0 / 0.9);
        double hueRadians = Math.toRadians(hue);
        float eHue = 0.25f * ((float) Math.cos(hueRadians + 2.0) + 3.8f);
        // The achromatic response comes back from J through the inverse exponent 1/(c·z); J = 100
        // gives exactly aw.
        float ac = vc.aw * (float) Math.pow(j / 100.0, 1.0 / vc.c / vc.z);
        float p1 = eHue * (50000.0f / 13.0f) * vc.nc * vc.ncb;
        float p2 = ac / vc.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        float gamma = 23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11.0f * t * hCos + 108.0f * t * hSin);
        float a = gamma * hCos;
        float b = gamma * hSin;
        float[] adapted = {
                (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f,
                (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f,
                (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f
        };
        float[] rgb = new float[3];
        for (int i = 0; i < 3; i++) {
            // Undoing the compression clamps its base at 0 and puts the adapted value's sign back
            // afterwards, mirroring the forward step.
            float base = (float) Math.max(0, 27.13 * Math.abs(adapted[i]) / (400.0 - Math.abs(adapted[i])));
            rgb[i] = Math.signum(adapted[i]) * (100.0f / vc.fl) * (float) Math.pow(base, 1.0 / 0.42) / vc.rgbD[i];
        }
        float[][] m = ColorUtils.CAT16_TO_XYZ;
        return ColorUtils.xyzToColor(
                rgb[0] * m[0][0] + rgb[1] * m[0][1] + rgb[2] * m[0][2],
                rgb[0] * m[1][0] + rgb[1] * m[1][1] + rgb[2] * m[1][2],
                rgb[0] * m[2][0] + rgb[1] * m[2][1] + rgb[2] * m[2][2]);
    }
}
