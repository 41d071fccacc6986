/*
 * One class serving several roles through three untyped fields whose meaning depends on the
 * constructor used. As a complex color result from inflate, it holds a Shader, or a ColorStateList
 * with its default color. As an ImageView tint helper, it holds the view and a TintInfo. As an
 * Overlay trigger, it holds a BattleView, a CreatureCore and an offset. As a token reader, it
 * holds a command String and a cursor. Each method casts the fields to its own types, so calling
 * one on an instance built for another role throws ClassCastException whenever the field holds a
 * different non-null type.
 */
package app.color;

import geometry.Offset;
import viewcompat.ViewTintHelper;

import app.battle.BattleView;

import attrs.ViewAttrs;

import game.battlefield.ui.ViewHelper;
import game.creature.CreatureCore;
import game.objects.ObjectId;

import styleable.StyleableAttrs;

import app.compat.ViewUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.widget.ImageView;

import tint.TintInfo;
import tint.TintModeHelper;
import tint.DrawableTintUtil;

import overlay.Overlay;

import java.io.IOException;
import java.util.ArrayList;

import velvora.studios.occupation.progress.data.DoneType;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ImageViewHelper implements Overlay {
    /**
     * Holds a Shader, an ImageView, a BattleView or a command String, depending on the role.
     */
    public Object target;
    /**
     * Holds a ColorStateList, a TintInfo or a CreatureCore; checkTrigger fills it in lazily.
     */
    public Object tint;
    /**
     * Holds the default color of an inflated selector, the offset added in checkTrigger, or the
     * read cursor of nextToken.
     */
    public int position;

    /**
     * Leaves every field unset, so target must be assigned before the token reader or trigger
     * methods are used.
     */
    public ImageViewHelper() {
    }

    /**
     * Used by inflate, with either a shader alone or a color state list plus its default color.
     */
    public ImageViewHelper(Shader shader, ColorStateList colorStateList, int i) {
        this.target = shader;
        this.tint = colorStateList;
        this.position = i;
    }

    /**
     * The cursor starts at 0, and tint stays null until it is assigned.
     */
    public ImageViewHelper(ImageView imageView) {
        this.position = 0;
        this.target = imageView;
    }

    /**
     * Reads a complex color resource. A selector root becomes a ColorStateList result; a gradient
     * root becomes a Shader result. Any other root, or a file with no element, throws.
     */
    public static ImageViewHelper inflate(Resources resources, int i, Resources.Theme theme) throws IOException, XmlPullParserException {
        XmlPullParser xml = resources.getXml(i);
        AttributeSet attrs = Xml.asAttributeSet(xml);
        int next;
        do {
            next = xml.next();
        } while (next != 2 && next != 1);
        if (next != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        String name = xml.getName();
        if (!name.equals("gradient")) {
            if (!name.equals("selector")) {
                throw new XmlPullParserException(xml.getPositionDescription() + ": unsupported complex color tag " + name);
            }
            ColorStateList parseSelector = ColorStateListInflater.parseSelector(resources, xml, attrs, theme);
            return new ImageViewHelper(null, parseSelector, parseSelector.getDefaultColor());
        }
        String name2 = xml.getName();
        if (!name2.equals("gradient")) {
            throw new XmlPullParserException(xml.getPositionDescription() + ": invalid gradient color tag " + name2);
        }
        // Each gradient attribute is read only when present in the android namespace; missing ones
        // default to 0. That makes absent colors transparent black and the type linear.
        TypedArray array = ColorUtils.obtainAttributes(resources, theme, attrs, StyleableAttrs.gradientColor);
        float startX = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startX") != null ? array.getFloat(8, 0.0f) : 0.0f;
        float startY = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startY") != null ? array.getFloat(9, 0.0f) : 0.0f;
        float endX = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endX") != null ? array.getFloat(10, 0.0f) : 0.0f;
        float endY = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endY") != null ? array.getFloat(11, 0.0f) : 0.0f;
        float centerX = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX") != null ? array.getFloat(3, 0.0f) : 0.0f;
        float centerY = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY") != null ? array.getFloat(4, 0.0f) : 0.0f;
        // Type 1 is radial and type 2 is sweep; any other value builds a linear gradient.
        int type = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "type") != null ? array.getInt(2, 0) : 0;
        int startColor = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor") != null ? array.getColor(0, 0) : 0;
        boolean hasCenterColor = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null;
        int centerColor = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null ? array.getColor(7, 0) : 0;
        int endColor = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor") != null ? array.getColor(1, 0) : 0;
        int tileMode = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode") != null ? array.getInt(6, 0) : 0;
        float gradientRadius = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "gradientRadius") != null ? array.getFloat(5, 0.0f) : 0.0f;
        array.recycle();
        // As in the selector parser, only direct item children of the gradient are read, and the
        // gradient's closing tag ends the loop.
        int innerDepth = xml.getDepth() + 1;
        ArrayList offsets = new ArrayList(20);
        ArrayList colors = new ArrayList(20);
        while (true) {
            int next2 = xml.next();
            if (next2 == 1) {
                break;
            }
            int currentDepth = xml.getDepth();
            if (currentDepth < innerDepth && next2 == 3) {
                break;
            }
            if (next2 == 2 && currentDepth <= innerDepth && xml.getName().equals("item")) {
                TypedArray itemArray = ColorUtils.obtainAttributes(resources, theme, attrs, StyleableAttrs.gradientColorItem);
                boolean hasColor = itemArray.hasValue(0);
                boolean hasOffset = itemArray.hasValue(1);
                // Each item must carry both a color and an offset; a partial item fails the whole
                // inflate rather than being skipped.
                if (!hasColor || !hasOffset) {
                    throw new XmlPullParserException(xml.getPositionDescription()
                            + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                }
                int itemColor = itemArray.getColor(0, 0);
                float itemOffset = itemArray.getFloat(1, 0.0f);
                itemArray.recycle();
                colors.add(Integer.valueOf(itemColor));
                offsets.add(Float.valueOf(itemOffset));
            }
        }
        // Explicit items take priority over the start, center and end attributes. Without items, a
        // center color gives three stops and its absence gives two.
        GradientStops gradientStops = colors.size() > 0 ? new GradientStops(colors, offsets) : null;
        if (gradientStops == null) {
            gradientStops = hasCenterColor ? new GradientStops(startColor, centerColor, endColor) : new GradientStops(startColor, endColor);
        }
        Shader shader;
        // Tile mode 1 repeats, 2 mirrors and anything else clamps. The sweep gradient takes no
        // tile mode.
        if (type != 1) {
            shader = type != 2
                    ? new LinearGradient(startX, startY, endX, endY, (int[]) gradientStops.first, (float[]) gradientStops.second,
                    tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT)
                    : new SweepGradient(centerX, centerY, (int[]) gradientStops.first, (float[]) gradientStops.second);
        } else {
            // A radial gradient cannot be built without a positive radius, so a missing or zero
            // radius throws.
            if (gradientRadius <= 0.0f) {
                throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
            }
            shader = new RadialGradient(centerX, centerY, gradientRadius, (int[]) gradientStops.first, (float[]) gradientStops.second,
                    tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
        }
        return new ImageViewHelper(shader, null, 0);
    }

    /**
     * Accepts two numbers separated by a comma, or by a space when no comma is present. For
     * example, "1.5, 2" gives true, while "3", "1," and null give false. Any exception, including
     * fewer than two parts, yields false.
     */
    public static boolean isCoordinatePair(String str) {
        try {
            // A limit of -1 keeps trailing empty parts, so "1," yields an empty second part that
            // fails to parse.
            String[] split = str.split(str.contains(",") ? "," : " ", -1);
            split[0] = split[0].trim();
            split[1] = split[1].trim();
            try {
                Double.parseDouble(split[0]);
                try {
                    Double.parseDouble(split[1]);
                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            } catch (NumberFormatException e2) {
                return false;
            }
        } catch (Exception e3) {
            return false;
        }
    }

    @Override
    public boolean checkTrigger() {
        // On each call, if the tracked creature exists, the translator position is below 1614, and
        // the translator offset plus position is below the creature's worldX, the hero plays a
        // scripted death event. Otherwise the ch2 front checkpoint is recorded once, when the
        // position exceeds 2892.
        BattleView battleView = (BattleView) this.target;
        if (((CreatureCore) this.tint) != null && battleView.getBattlefieldView().translator.getPosition() < 1614
                && battleView.getBattlefieldView().translator.getOffset() + this.position < ((CreatureCore) this.tint).worldX) {
            battleView.getCreature(ObjectId.hero).playEvent("sound [general_sniper1], animate die times [1][default], move idle [fred_front_dead], system interrupt_youre_dead [true], idle");
        } else {
            if (!battleView.isDone(DoneType.ch2_front_checkpoint_reached) && battleView.getBattlefieldView().translator.getPosition() > 2892) {
                battleView.getGameProgress().getDoneProgress().add(DoneType.ch2_front_checkpoint_reached);
            }
        }
        // The first call only finds the creature, so the death check can apply from the second
        // call on.
        if (((CreatureCore) this.tint) == null) {
            this.tint = battleView.getCreature(ObjectId.front_halftrack);
        }
        // Always returns false, whichever branch ran.
        return false;
    }

    /**
     * Normalises the drawable and then tints it against the view's current drawable state; with no
     * drawable or no TintInfo, nothing is tinted.
     */
    public void applyTint() {
        ImageView imageView = (ImageView) this.target;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            TintModeHelper.fixDrawable(drawable);
        }
        if (drawable != null) {
            TintInfo tintInfo = (TintInfo) this.tint;
            if (tintInfo != null) {
                DrawableTintUtil.tintDrawable(drawable, tintInfo, imageView.getDrawableState());
            }
        }
    }

    /**
     * Appends the creature's worldY divided by the screen scale, truncated. For example, "y" with
     * worldY 300 and scale 1.5 gives "y 200".
     */
    public Offset buildLabel(String str) {
        CreatureCore creatureCore = (CreatureCore) this.tint;
        BattleView battleView = creatureCore.context;
        String label = str + " " + (int) (creatureCore.worldY / battleView.getScreenRatios().scale);
        return new Offset(label);
    }

    /**
     * True only for a selector result whose list is stateful; a shader result never reports
     * stateful.
     */
    public boolean hasStatefulTint() {
        if (((Shader) this.target) == null) {
            ColorStateList colorStateList = (ColorStateList) this.tint;
            if (colorStateList != null && colorStateList.isStateful()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the ImageView attributes for the given default style attribute: a source drawable at
     * index 1, a tint list at index 2 and a tint mode at index 3.
     */
    public void loadFromAttributes(AttributeSet attributeSet, int i) {
        ImageView imageView = (ImageView) this.target;
        Context context = imageView.getContext();
        int[] styleable = ViewAttrs.imageView;
        ViewHelper helper = ViewHelper.obtain(context, attributeSet, styleable, i);
        TypedArray array = (TypedArray) helper.payload;
        ViewTintHelper.saveAttributeData(imageView, imageView.getContext(), styleable, attributeSet, (TypedArray) helper.payload, i);
        try {
            Drawable drawable = imageView.getDrawable();
            // The resource at index 1 is loaded only when the view has no drawable yet, so an
            // existing drawable is kept.
            if (drawable == null) {
                int resourceId = array.getResourceId(1, -1);
                if (resourceId != -1 && (drawable = ViewUtils.loadDrawableCompat(imageView.getContext(), resourceId)) != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
            if (drawable != null) {
                TintModeHelper.fixDrawable(drawable);
            }
            if (array.hasValue(2)) {
                imageView.setImageTintList(helper.getColorStateList(2));
            }
            if (array.hasValue(3)) {
                imageView.setImageTintMode(TintModeHelper.parseTintMode(array.getInt(3, -1), null));
            }
        } finally {
            // Recycling happens in finally, so the typed array is returned even when loading or
            // tinting throws.
            helper.recycle2();
        }
    }

    public Offset nextLabel() {
        return new Offset(nextToken());
    }

    public boolean nextBoolean() {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other token
        // reads as false.
        return Boolean.parseBoolean(nextToken());
    }

    public Integer nextInteger() {
        // A non-numeric token throws NumberFormatException.
        return Integer.parseInt(nextToken());
    }

    // Reads the next space-delimited token, or the next bracketed one when it starts with '['
    public String nextToken() {
        char terminator = ']';
        // Separators are skipped only after the first read. This skips spaces, commas and the
        // closing bracket left behind by a bracketed token; leading spaces at position 0 stay in
        // place.
        if (this.position != 0) {
            while (this.position < ((String) this.target).length()
                    && (((String) this.target).charAt(this.position) == ' ' || ((String) this.target).charAt(this.position) == ',' || ((String) this.target).charAt(this.position) == ']')) {
                this.position++;
            }
        }
        int indexOf;
        try {
            // A token opening with '[' is read up to the next ']', so it can contain spaces. Other
            // tokens end at the next space. For example, "move idle [fred_front_dead]" reads
            // "move", then "idle", then "fred_front_dead".
            if (((String) this.target).charAt(this.position) == '[') {
                this.position++;
            } else {
                terminator = ' ';
            }
            indexOf = ((String) this.target).indexOf(terminator, this.position);
            // A missing terminator makes the token run to the end of the string.
            if (indexOf == -1) {
                indexOf = ((String) this.target).length();
            }
        } catch (Exception e) {
            Log.i(null, "ERROR in act: " + ((String) this.target) + " step: " + this.position);
            throw e;
        }
        String substring = ((String) this.target).substring(this.position, indexOf);
        this.position = indexOf;
        // Drops a trailing comma from space-terminated tokens such as "idle," in comma-separated
        // lists.
        if (substring.endsWith(",")) {
            return substring.substring(0, substring.length() - 1);
        }
        // The literal token default is returned as "Default"; other tokens keep their original
        // letter case.
        if (substring.equals("default")) {
            return "Default";
        }
        return substring;
    }
}
