/*
 * Gathers the sRGB and CIE XYZ conversions that ColorModel shares. linearized and delinearized
 * move between 0..255 channels and linear light, the matrices link sRGB, XYZ and CAT16 cone space,
 * and intFromLstar builds greys through xyzToColor. Subclasses implement the two abstract font
 * callbacks, one for a loaded typeface and one with a failure reason.
 */
package app.color;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Colour science constants and conversions (CIE XYZ, L*, CAM16) used by the colour state list
 * inflater, and the callback told when a font resource has been loaded.
 */
public abstract class ColorUtils {
    /** The white point of the default viewing conditions (sRGB, D65), Y = 100. */
    public static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    /** Matrix from XYZ to the cone responses CAM16 adapts. */
    public static final float[][] XYZ_TO_CAT16 = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    /** Matrix from CAM16 cone responses back to XYZ. */
    static final float[][] CAT16_TO_XYZ = {
            {1.86206786f, -1.01125463f, 0.14918677f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.01584150f, -0.03412294f, 1.04996444f}
    };

    /** Matrix from linear sRGB (0..100) to XYZ; row 1 gives the luminance Y. */
    public static final float[][] srgbToXyz = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}
    };

    public abstract void onFontRetrieved(Typeface typeface);

    public abstract void onFontRetrievalFailed(int reason);

    /** Y (0..100) of a mid grey, L* = 50. */
    public static float midGrayY() {
        // L* = 50 gives fy = 66/116 ≈ 0.569, and its cube times 100 is about 18.42.
        float fy = (50.0f + 16.0f) / 116.0f;
        return fy * fy * fy * 100.0f;
    }

    /** One sRGB channel (0..255) as linear light on a 0..100 scale. */
    public static float linearized(int component) {
        float normalized = component / 255.0f;
        // Dark values use the linear segment, so 10/255 ≈ 0.0392 gives about 0.30; above the knee
        // the 2.4 power applies, and 255 gives exactly 100.
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    /** The grey of lightness lStar (0..100). */
    public static int intFromLstar(float lStar) {
        // Inputs below 1 or above 99 skip the conversion and return pure black or pure white.
        if (lStar < 1.0f) {
            return 0xff000000;
        } else if (lStar > 99.0f) {
            return 0xffffffff;
        }
        float kappa = 24389.0f / 27.0f;
        float epsilon = 216.0f / 24389.0f;
        float f = (lStar + 16.0f) / 116.0f;
        float y = lStar > 8.0f ? f * f * f : lStar / kappa;
        float xz = f * f * f > epsilon ? f * f * f : (116.0f * f - 16.0f) / kappa;
        return xyzToColor(xz * WHITE_POINT_D65[0], y * WHITE_POINT_D65[1], xz * WHITE_POINT_D65[2]);
    }

    /** An opaque sRGB colour from XYZ (Y 0..100). */
    static int xyzToColor(float x, float y, float z) {
        // Applies the inverse sRGB matrix to XYZ with Y in 0..100; dividing by 100 brings the
        // linear channels to 0..1 for delinearized.
        double r = (x * 3.2406 + y * -1.5372 + z * -0.4986) / 100.0;
        double g = (x * -0.9689 + y * 1.8758 + z * 0.0415) / 100.0;
        double b = (x * 0.0557 + y * -0.2040 + z * 1.0570) / 100.0;
        return Color.rgb(delinearized(r), delinearized(g), delinearized(b));
    }

    private static int delinearized(double linear) {
        double value = linear > 0.0031308 ? 1.055 * Math.pow(linear, 1 / 2.4) - 0.055 : 12.92 * linear;
        // Out-of-gamut values are clamped after rounding: a linear 1.2 encodes above 1 and becomes
        // 255, and a negative value becomes 0.
        return (int) Math.max(0, Math.min(255, Math.round(value * 255.0)));
    }

    /** Reads attrs from set, resolving theme references when a theme is given. */
    public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // With no theme, plain resources read the attributes, and theme references are not
        // resolved.
        if (theme == null) {
            return resources.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }
}
