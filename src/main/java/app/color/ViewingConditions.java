/*
 * Holds precomputed CAM16 viewing parameters and builds one shared default set, standard, in a
 * static initializer. The initializer takes the D65 white point and mid-gray luminance from
 * ColorUtils and maps the white into CAT16 cone space. It then derives the degree of adaptation,
 * the per-channel discount factors and the luminance adaptation, and compresses the adapted white
 * to get its achromatic response. Every field is public and final, so callers read the parameters
 * directly; only the contents of the rgbD array can still change.
 */
package app.color;

/* ---- Viewing conditions for CAM16 ---- */
public final class ViewingConditions {
    public final float n;
    public final float aw;
    public final float nbb;
    public final float ncb;
    public final float c;
    public final float nc;
    /**
     * Per-channel discount factors in R, G, B order.
     */
    public final float[] rgbD;
    public final float fl;
    public final float flRoot;
    public final float z;

    /**
     * Stores every argument as given; rgbD keeps the caller's array reference, so later
     * changes to that array show through this instance.
     */
    public ViewingConditions(float n, float aw,
                             float nbb, float ncb, float c,
                             float nc, float[] rgbD,
                             float fl, float flRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    /* ---- Default viewing conditions ---- */
    public static final ViewingConditions standard;

    static {
        float[] white = ColorUtils.WHITE_POINT_D65;
        float adaptingLuminance = (float) (ColorUtils.midGrayY() * 63.66197723675813 / 100.0);

        // White point converted to cone responses
        float[][] xyzToCAT16 = ColorUtils.XYZ_TO_CAT16;
        // Each line dots one row of the CAT16 matrix with the white XYZ, giving the white's cone
        // responses that rgbD and rgbA use below.
        float rW = white[0] * xyzToCAT16[0][0] + white[1] * xyzToCAT16[0][1] + white[2] * xyzToCAT16[0][2];
        float gW = white[0] * xyzToCAT16[1][0] + white[1] * xyzToCAT16[1][1] + white[2] * xyzToCAT16[1][2];
        float bW = white[0] * xyzToCAT16[2][0] + white[1] * xyzToCAT16[2][1] + white[2] * xyzToCAT16[2][2];
        // Surround factor for an average surround
        float surroundFactor = 1.0F >= 0.9 ? 0.69F : 0.655F;

        // Degree of adaptation, clamped to [0, 1]
        float d = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        if ((double) d > 1.0) d = 1.0F;
        else if ((double) d < 0.0) d = 0.0F;
        // d blends full white normalisation with none: at d = 1 the factor is 100 / rW, at d = 0
        // it is 1, so rW = 95 with d = 1 gives about 1.053.
        float rgbD0 = 100.0F / rW * d + 1.0F - d;
        float rgbD1 = 100.0F / gW * d + 1.0F - d;
        float rgbD2 = 100.0F / bW * d + 1.0F - d;
        float[] rgbD = new float[]{rgbD0, rgbD1, rgbD2};

        // Luminance-level adaptation factor
        float k = (1.0F / (5.0F * adaptingLuminance + 1.0F));
        float k4 = k * k * k * k; // k^4
        // fl mixes a linear term weighted by k^4 with a cube-root term weighted by (1 - k^4)^2; as
        // adaptingLuminance grows, k shrinks and the cube-root term dominates.
        float fl = k4 * adaptingLuminance
                + 0.1F * (1.0F - k4) * (1.0F - k4) * (float) Math.cbrt(5.0 * adaptingLuminance);
        float n = ColorUtils.midGrayY() / white[1];
        float z = (float) Math.sqrt(n) + 1.48F;
        float nbb = 0.725F / (float) Math.pow(n, 0.2);

        float[] rgbAFactors = {
                (float) Math.pow(
                        (fl * rgbD[0] * rW) / 100.0,
                        0.42
                ),
                (float) Math.pow(
                        (fl * rgbD[1] * gW) / 100.0,
                        0.42
                ),
                (float) Math.pow(
                        (fl * rgbD[2] * bW) / 100.0,
                        0.42
                )
        };
        float rA = rgbAFactors[0];
        float gA = rgbAFactors[1];
        float bA = rgbAFactors[2];

        float[] rgbA = new float[]{
                (400.0F * rA) / (rA + 27.13F),
                (400.0F * gA) / (gA + 27.13F),
                (400.0F * bA) / (bA + 27.13F)
        };
        // Achromatic response to the white point
        float a = (2.0F * rgbA[0] + rgbA[1] + 0.05F * rgbA[2]) * nbb;
        // nbb is passed for both nbb and ncb, nc is fixed at 1, and flRoot is the fourth root of
        // fl, so callers need not recompute it.
        standard = new ViewingConditions(n, a, nbb, nbb, surroundFactor, 1.0F, rgbD,
                fl, (float) Math.pow(fl, 0.25), z);
    }
}
