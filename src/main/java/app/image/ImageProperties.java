/*
 * Holds the per-sprite drawing state: the clip, its parsed frame numbers, cached size fractions,
 * an anti-aliased opaque paint, and reusable Rect and Matrix objects. BitmapCache.loadBitmap fills
 * in width and height through setWidth and setHeight. It divides by frameStep, which
 * setAnimatedImageType copies from the clip. Instances compare equal by clip alone.
 */
package app.image;

import app.battle.BattleView;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Arrays;

public final class ImageProperties {

    public int[] frameValues = null;

    public AnimationState animation = null;
    public ImageDispatcher dispatcher = null;
   public final Rect bounds = new Rect();

 /**
  * frameStep is the number of frames across the sheet; frameCount is how many entries the frame
  * sequence lists.
  */
 public int width, height, frameCount = 1, frameStep = 1;

    public int halfWidth, halfHeight, quarterWidth, movingObjectHeight = 0;

    public final Rect tempBounds = new Rect();

   public final Matrix matrix = new Matrix();

    public Paint paint;

   public double scale = 1.0;
    public AnimationClip type = null;

    public ImageProperties() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAlpha(0xFF);
    }

    public ImageProperties(AnimationClip spriteType) {
        this();

        // AnimationState parses the sequence first and throws on an empty or non-numeric one
        // before setAnimatedImageType runs.
        this.animation = new AnimationState(spriteType);
        this.setAnimatedImageType(spriteType);
    }


    public void setAnimatedImageType(AnimationClip spriteType) {
        // Setting the same clip again does nothing, so parsing happens once per change. A null
        // clip while a type is set throws NullPointerException at the field reads.
        if (this.type != spriteType) {
            this.type = spriteType;

            AnimationClip spriteType1 = this.type;
            int d = spriteType1.frameCount;
            String frameList = spriteType1.frameSequence;
            this.frameStep = d;
            // A blank sequence leaves frameValues null and frameCount 0 instead of reaching
            // parseInt.
            if (frameList.trim().isEmpty()) {
                this.frameValues = null;
                this.frameCount = 0;
            } else {
                String[] parts = frameList.trim().split(" ", -1);
                this.frameValues = new int[parts.length];
                int idx = 0;
                for (String s : parts) {
                    this.frameValues[idx++] = Integer.parseInt(s);
                }
                this.frameCount = this.frameValues.length;
            }
        }
    }

    public void setHeight(int height) {
        // movingObjectHeight follows height unless it holds some other value, such as one set by
        // updateMovingObjectHeight. Example: with height 50 and movingObjectHeight 50,
        // setHeight(60) moves both to 60; with movingObjectHeight 30, it stays at 30.
        if (this.movingObjectHeight == 0 || this.movingObjectHeight == this.height)
            this.movingObjectHeight = height;
        this.height = height;
        this.halfHeight = height / 2;
    }

    public void updateMovingObjectHeight(int heightOfMovingObject, BattleView context) {
        this.movingObjectHeight = context.scaleHeight(heightOfMovingObject);
    }

    public void setWidth(int width) {
        this.width = width;
        // Integer division: width 101 gives halfWidth 50 and quarterWidth 25.
        this.halfWidth = width / 2;
        this.quarterWidth = width / 4;
    }


    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || ImageProperties.class != o.getClass())
            return false;
        ImageProperties obj = (ImageProperties) o;
        return type == obj.type;
    }

    public int hashCode() {
        // Throws NullPointerException while type is null, as after the no-argument constructor.
        return type.hashCode();
    }

    public String toString() {
        return "ImageProperties{" +
                "animatedImageType=" + type +
                ". animation=" + animation +
                ", width=" + width +
                ", height=" + height +
                ", movingObjectComperatorHeight=" + movingObjectHeight +
                ", frames=" + Arrays.toString(frameValues) +
                '}';
    }
}
