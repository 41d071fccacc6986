/*
 * Decodes sprite-sheet bitmaps from drawable resources, caches one bitmap per clip, and sizes an
 * ImageProperties from the bitmap. loadBitmap looks the clip up in the map and decodes and stores
 * it on a miss. It then sets width and height on the properties from the frame size and the view's
 * screen ratio. trim and evict drop entries from the same map.
 */
package app.image;

import app.battle.BattleView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class BitmapCache {
    public final BattleView context;
    public final HashMap<AnimationClip, Bitmap> bitmapCache;
    /**
     * Created lazily on the first decode and reused by every later decode.
     */
    public BitmapFactory.Options decodeOptions;

    public BitmapCache(BattleView context) {
        this.context = context;
        this.bitmapCache = new HashMap<>();
        this.decodeOptions = null;
    }

    public void trim(boolean partial) {
        HashMap<AnimationClip, Bitmap> bitmapCache = this.bitmapCache;
        // Keys are gathered first and removed after the loop, because removing from the map while
        // iterating its keySet would throw ConcurrentModificationException.
        ArrayList<AnimationClip> tmp = null;
        for (AnimationClip t : bitmapCache.keySet()) {
            // a partial trim keeps the sprites that are always on screen
            if (partial) {
                if (t == AnimationClip.hero_idle || t == AnimationClip.hero_walk || t == AnimationClip.fred_idle
                        || t == AnimationClip.fred_sol_walk || t == AnimationClip.fred_priv_walk || t.name().contains("home_soldier") || t.name().contains("_indicator")
                        || t == AnimationClip.balloon_bar1 || t == AnimationClip.balloon_bar2 || t == AnimationClip.balloon_fred || t == AnimationClip.balloon_hero
                        || t.name().contains("_idle")) {
                    continue;
                }
            }
            if (tmp == null)
                tmp = new ArrayList<>();
            tmp.add(t);
        }
        if (tmp != null)
            for (AnimationClip t : tmp)
                bitmapCache.remove(t);
        // With partial false, every key is already collected, so clear finds nothing left; bitmaps
        // removed by trim are not recycled, unlike in evict.
        if (!partial) {
            bitmapCache.clear();
        }
    }
    public void evict(AnimationClip spriteType) {
        Bitmap bitmap = this.bitmapCache.remove(spriteType);
        // Skips an absent entry and a bitmap that is already recycled.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    public Bitmap loadBitmap(AnimationClip spriteType, ImageProperties spriteProps) {
        Bitmap result;
        AnimationClip oldSpriteType = spriteProps.type;
        if (oldSpriteType == null || oldSpriteType != spriteType)
            spriteProps.setAnimatedImageType(spriteType);
        HashMap<AnimationClip, Bitmap> bitmapCache = this.bitmapCache;
        if (bitmapCache.containsKey(spriteType)) {
            // A cached bitmap is returned at once only when the properties already have a height;
            // otherwise the code falls through to size them.
            if (spriteProps.height > 0)
                return bitmapCache.get(spriteType);
            result = bitmapCache.get(spriteType);
        } else {
            if (this.decodeOptions == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                // inScaled false keeps the resource's own pixel size instead of scaling it to the
                // screen density, so the screen ratio below is the only scaling applied.
                options.inScaled = false;
                this.decodeOptions = options;
            }
            String resourceName = spriteType.spriteName;
            BattleView context = this.context;
            Resources resources = context.getResources();
            // Looks the drawable up by its package-qualified name. An unknown name gives id 0,
            // decodeResource then returns null, that null is cached, and requireNonNull below
            // throws NullPointerException.
            int resourceId = resources.getIdentifier(context.getContext().getPackageName().concat(":drawable/").concat(resourceName), null, null);
            BitmapFactory.Options decodeOptions = this.decodeOptions;
            result = BitmapFactory.decodeResource(resources, resourceId, decodeOptions);
            bitmapCache.put(spriteType, result);
        }
        Objects.requireNonNull(result);
        // Frames sit side by side, so one frame's width is the sheet width divided by frameStep.
        // Example: a 400x100 sheet with frameStep 4 and ratio 1.5 gives 150x150.
        int frameWidth = result.getWidth() / spriteProps.frameStep;
        int frameHeight = result.getHeight();
        // Properties with a dispatcher take the full, unscaled sheet size.
        if (spriteProps.dispatcher != null) {
            spriteProps.setWidth(result.getWidth());
            spriteProps.setHeight(result.getHeight());
        } else {
            if (spriteProps.scale != 1.0) {
                spriteProps.setWidth((int) ((float) spriteProps.scale * frameWidth * context.getScreenRatios().ratio));
                spriteProps.setHeight((int) ((float) spriteProps.scale * frameHeight * context.getScreenRatios().ratio));
            } else {
                // Only this branch clamps to at least 1; with a scale, a small product truncates
                // to 0.
                spriteProps.setWidth(Math.max(1, (int) (frameWidth * context.getScreenRatios().ratio)));
                spriteProps.setHeight(Math.max(1, (int) (frameHeight * context.getScreenRatios().ratio)));
            }
        }
        return result;
    }




}
