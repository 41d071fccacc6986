/*
 * Turns a color state list XML resource into a ColorStateList. inflate skips to the root element
 * and hands it to parseSelector. parseSelector reads each direct item child, resolves its color
 * (directly or from the default color of a nested list, via a recursive inflate), and applies an
 * optional alpha multiplier and an optional L* tone. It builds the item's state spec from its
 * remaining boolean attributes and stores color and spec in parallel growing arrays. A per-thread
 * TypedValue in resourceCache is shared by every call on that thread, including the recursive
 * ones.
 */
package app.color;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.path.GameUtils;
import styleable.StyleableAttrs;
import velvora.studios.occupation.R;

public abstract class ColorStateListInflater {
    /**
     * Holds one TypedValue per thread so that resolving item references does not allocate each
     * time, and so that inflation on different threads never shares the same instance.
     */
    public static final ThreadLocal resourceCache = new ThreadLocal();

    /**
     * Loops past events until a start tag (2) or end of document (1). A document with no element
     * throws; otherwise the root element goes to parseSelector.
     */
    public static ColorStateList inflate(Resources resources, XmlResourceParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
        AttributeSet set = Xml.asAttributeSet(parser);
        int next;
        do {
            next = parser.next();
        } while (next != 2 && next != 1);
        if (next != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        return parseSelector(resources, parser, set, theme);
    }

    /**
     * Only a root named selector is accepted; any other name reaches the exception at the end.
     * Items are stored in document order, and that order decides which state spec the resulting
     * ColorStateList tries first.
     */
    public static ColorStateList parseSelector(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        int color;
        String name = xmlPullParser.getName();
        if (name.equals("selector")) {
            // Items must sit exactly one level below the selector. Deeper elements and non-item
            // tags are passed over without being read.
            int innerDepth = xmlPullParser.getDepth() + 1;
            int[][] stateSpecs = new int[20][];
            int[] colors = new int[stateSpecs.length];
            int count = 0;
            while (true) {
                int next = xmlPullParser.next();
                if (next == 1) {
                    break;
                }
                int currentDepth = xmlPullParser.getDepth();
                // An end tag above item depth is the selector's own closing tag, so parsing stops
                // there even if the document continues.
                if (currentDepth < innerDepth && next == 3) {
                    break;
                }
                if (next == 2 && currentDepth <= innerDepth && xmlPullParser.getName().equals("item")) {
                    int[] attrs = StyleableAttrs.colorStateListItem;
                    TypedArray array;
                    // Without a theme, attributes are read unstyled, so theme attribute references
                    // in the item cannot be resolved.
                    if (theme == null) {
                        array = resources.obtainAttributes(attributeSet, attrs);
                    } else {
                        array = theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
                    }
                    // A value of -1 means index 0 holds a literal rather than a resource
                    // reference. In that case it is read directly, with -65281 as the fallback
                    // constant.
                    int resourceId = array.getResourceId(0, -1);
                    if (resourceId == -1) {
                        color = array.getColor(0, -65281);
                    } else {
                        ThreadLocal threadLocal = resourceCache;
                        TypedValue typedValue = (TypedValue) threadLocal.get();
                        if (typedValue == null) {
                            typedValue = new TypedValue();
                            threadLocal.set(typedValue);
                        }
                        // Resolves the reference fully into the shared TypedValue so its type can
                        // decide between a plain color and a nested list.
                        resources.getValue(resourceId, typedValue, true);
                        int type = typedValue.type;
                        // A reference that resolves to any of the color int types is read as a
                        // plain color.
                        if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) {
                            color = array.getColor(0, -65281);
                        } else {
                            // The color refers to another color state list: use its default color
                            try (XmlResourceParser nested = resources.getXml(resourceId)) {
                                // try-with-resources closes the nested parser. The nested list's
                                // own items may recurse further through inflate.
                                color = inflate(resources, nested, theme).getDefaultColor();
                            } catch (Exception e) {
                                // Any failure in the nested parse, including a malformed file,
                                // falls back to reading index 0 as a plain color.
                                color = array.getColor(0, -65281);
                            }
                        }
                    }
                    float alphaMod = 1.0f;
                    // The alpha multiplier comes from index 1, else from index 3, else defaults to
                    // 1.0, which leaves alpha unchanged.
                    if (array.hasValue(1)) {
                        alphaMod = array.getFloat(1, 1.0f);
                    } else if (array.hasValue(3)) {
                        alphaMod = array.getFloat(3, 1.0f);
                    }
                    float lStar;
                    // Index 2 is used only on API 31 and above when it is present; otherwise index
                    // 4 is used. In both cases -1 marks the value as absent.
                    if (Build.VERSION.SDK_INT < 31 || !array.hasValue(2)) {
                        lStar = array.getFloat(4, -1.0f);
                    } else {
                        lStar = array.getFloat(2, -1.0f);
                    }
                    array.recycle();
                    int attributeCount = attributeSet.getAttributeCount();
                    int[] stateSpec = new int[attributeCount];
                    int stateCount = 0;
                    // Every other attribute becomes one state entry. For example,
                    // state_pressed="true" with state_enabled="false" gives {pressed, -enabled}.
                    for (int index = 0; index < attributeCount; index++) {
                        int attrRes = attributeSet.getAttributeNameResource(index);
                        // color, alpha and lStar attributes are not part of the state spec
                        if (!(attrRes == android.R.attr.color || attrRes == android.R.attr.alpha || attrRes == R.attr.alpha || attrRes == R.attr.lStar)) {
                            int nextCount = stateCount + 1;
                            // A false value is stored as the negated attribute id, which is how
                            // StateSet encodes "state must be off".
                            if (!attributeSet.getAttributeBooleanValue(index, false)) {
                                attrRes = -attrRes;
                            }
                            stateSpec[stateCount] = attrRes;
                            stateCount = nextCount;
                        }
                    }
                    // Cuts the array down to the stateCount entries actually filled, because color
                    // and alpha attributes left unused slots at the end.
                    int[] trimStateSet = StateSet.trimStateSet(stateSpec, stateCount);
                    boolean hasLStar = false;
                    // Only an L* between 0 and 100 inclusive triggers toning, so the -1 default
                    // disables it.
                    if (lStar >= 0.0f && lStar <= 100.0f) {
                        hasLStar = true;
                    }
                    if (alphaMod != 1.0f || hasLStar) {
                        // Scales the existing alpha and rounds to the nearest value. For example,
                        // 255 × 0.5 + 0.5 = 128.0 gives 128. The result is clamped to 0–255, so
                        // multipliers above 1 cannot overflow the alpha byte.
                        int alpha = GameUtils.clamp((int) ((((float) Color.alpha(color)) * alphaMod) + 0.5f), 0, 255);
                        tone:
                        if (hasLStar) {
                            ColorModel source = ColorModel.fromInt(color);
                            float hue = source.hue;
                            float chroma = source.chroma;
                            ViewingConditions viewingConditions = ViewingConditions.standard;
                            // When the source chroma is below 1, or the rounded L* is 0 or 100 or
                            // beyond, no hue search is made and the color comes from
                            // ColorUtils.intFromLstar alone.
                            if (chroma < 1.0d || Math.round(lStar) <= 0.0d || Math.round(lStar) >= 100.0d) {
                                color = ColorUtils.intFromLstar(lStar);
                            } else {
                                // Keeps the hue inside 0–360 before it is used to build
                                // candidates.
                                if (hue < 0.0f) {
                                    hue = 0.0f;
                                } else if (hue > 360.0f) {
                                    hue = 360.0f;
                                }
                                // Binary search over chroma for a color with the requested L* and the same hue
                                float highChroma = chroma;
                                float lowChroma = 0.0f;
                                float trialChroma = chroma;
                                boolean firstPass = true;
                                ColorModel bestModel = null;
                                // The outer loop bisects chroma between 0 and the source chroma
                                // until the interval is narrower than 0.4. The first pass tests
                                // the source chroma itself. Later passes test the midpoint and
                                // keep the last chroma that produced a match.
                                while (Math.abs(lowChroma - highChroma) >= 0.4f) {
                                    float highJ = 100.0f;
                                    float lowJ = 0.0f;
                                    float bestDelta = 1000.0f;
                                    float bestDistance = 1000.0f;
                                    ColorModel match = null;
                                    // The inner loop bisects J between 0 and 100 until the
                                    // interval is 0.01 or narrower, looking for a candidate whose
                                    // L* lies within 0.2 of the target.
                                    while (Math.abs(lowJ - highJ) > 0.01f) {
                                        float midJ = ((highJ - lowJ) / 2.0f) + lowJ;
                                        int candidateColor = ColorModel.fromJch(midJ, trialChroma, hue).viewed(ViewingConditions.standard);
                                        float red = ColorUtils.linearized(Color.red(candidateColor));
                                        float green = ColorUtils.linearized(Color.green(candidateColor));
                                        float blue = ColorUtils.linearized(Color.blue(candidateColor));
                                        // Relative luminance Y is the linearized RGB weighted by
                                        // the second row of srgbToXyz, divided by 100 to give 0–1.
                                        float[] row = ColorUtils.srgbToXyz[1];
                                        float redPart = red * row[0];
                                        float greenPart = green * row[1] + redPart;
                                        float y = (blue * row[2] + greenPart) / 100.0f;
                                        float candidateLStar;
                                        // This is the standard CIE L* curve: linear below
                                        // 0.008856452, cube root above it. For example, y = 0.18
                                        // gives cbrt ≈ 0.5646, so 0.5646 × 116 − 16 ≈ 49.5.
                                        if (y <= 0.008856452f) {
                                            candidateLStar = y * 903.2963f;
                                        } else {
                                            candidateLStar = ((float) Math.cbrt(y)) * 116.0f - 16.0f;
                                        }
                                        float delta = Math.abs(lStar - candidateLStar);
                                        // A candidate close in L* is then checked for hue
                                        // fidelity. Its J*a*b* is compared with a reference
                                        // rebuilt from the candidate's own J and chroma at the
                                        // target hue.
                                        if (delta < 0.2f) {
                                            ColorModel candidate = ColorModel.fromInt(candidateColor);
                                            ColorModel reference = ColorModel.fromJch(candidate.j, candidate.chroma, hue);
                                            float jDiff = candidate.jstar - reference.jstar;
                                            float aDiff = candidate.astar - reference.astar;
                                            float bDiff = candidate.bstar - reference.bstar;
                                            // The Euclidean J*a*b* distance is compressed as 1.41
                                            // × d^0.63, so only differences that stay small after
                                            // scaling pass the 1.0 limit below.
                                            float distance = (float) (Math.pow(Math.sqrt(bDiff * bDiff + (aDiff * aDiff + jDiff * jDiff)), 0.63d) * 1.41d);
                                            // Every accepted candidate replaces the previous
                                            // match, so the inner loop keeps the last one accepted
                                            // rather than the closest.
                                            if (distance <= 1.0f) {
                                                bestDistance = distance;
                                                bestDelta = delta;
                                                match = candidate;
                                            }
                                        }
                                        // The loop exits early only on an exact hit in both L* and
                                        // distance; otherwise it runs until the J interval
                                        // collapses.
                                        if (bestDelta == 0.0f && bestDistance == 0.0f) {
                                            break;
                                        }
                                        // A candidate darker than the target moves the lower J
                                        // bound up; a lighter one moves the upper bound down.
                                        if (candidateLStar < lStar) {
                                            lowJ = midJ;
                                        } else {
                                            highJ = midJ;
                                        }
                                    }
                                    // If the source chroma already yields a match, that color is
                                    // used at once and the chroma search is skipped.
                                    if (firstPass) {
                                        if (match != null) {
                                            color = match.viewed(viewingConditions);
                                            break tone;
                                        }
                                        trialChroma = ((highChroma - lowChroma) / 2.0f) + lowChroma;
                                        firstPass = false;
                                    } else {
                                        // No match at the trial chroma means it is too high, so
                                        // the upper bound drops. A match is remembered, and the
                                        // lower bound rises to look for a more colorful result.
                                        if (match == null) {
                                            highChroma = trialChroma;
                                        } else {
                                            bestModel = match;
                                            lowChroma = trialChroma;
                                        }
                                        trialChroma = ((highChroma - lowChroma) / 2.0f) + lowChroma;
                                    }
                                }
                                // If no chroma level ever matched, the fallback is the color built
                                // from L* alone.
                                if (bestModel == null) {
                                    color = ColorUtils.intFromLstar(lStar);
                                } else {
                                    color = bestModel.viewed(viewingConditions);
                                }
                            }
                        }
                        // Keeps the RGB bits and replaces the alpha byte with the scaled alpha.
                        // This happens even when only the alpha multiplier was set.
                        color = (color & 16777215) | (alpha << 24);
                    }
                    int newCount = count + 1;
                    // Growth happens only when the 20-slot starting capacity is full. The new size
                    // is 8 when four or fewer items are stored, otherwise double the count, so 20
                    // items grow the array to 40.
                    if (newCount > colors.length) {
                        int[] grownColors = new int[(count <= 4 ? 8 : count * 2)];
                        System.arraycopy(colors, 0, grownColors, 0, count);
                        colors = grownColors;
                    }
                    colors[count] = color;
                    // stateSpecs grows in step with colors so the two arrays stay index-aligned.
                    // Array.newInstance with the int[] component type yields another int[][].
                    if (newCount > stateSpecs.length) {
                        Class<?> componentType = stateSpecs.getClass().getComponentType();
                        int[][] grownSpecs = (int[][]) Array.newInstance(componentType, count <= 4 ? 8 : count * 2);
                        System.arraycopy(stateSpecs, 0, grownSpecs, 0, count);
                        stateSpecs = grownSpecs;
                    }
                    stateSpecs[count] = trimStateSet;
                    count = newCount;
                }
            }
            // Copies exactly count entries, so the ColorStateList never sees unused slots. An
            // empty selector yields empty arrays.
            int[] finalColors = new int[count];
            int[][] finalSpecs = new int[count][];
            System.arraycopy(colors, 0, finalColors, 0, count);
            System.arraycopy(stateSpecs, 0, finalSpecs, 0, count);
            return new ColorStateList(finalSpecs, finalColors);
        }
        // Reached only when the root element is not selector. The position description in the
        // message locates the bad tag in the source.
        throw new XmlPullParserException(xmlPullParser.getPositionDescription() + ": invalid color state list tag " + name);
    }
}
