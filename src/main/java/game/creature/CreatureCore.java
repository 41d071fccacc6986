package game.creature;

import app.path.GameUtils;

import audio.ambiance.Sound;

import app.text.RandomUtils;

import app.compat.ViewUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import app.battle.BattleView;

import app.acting.Acting;

import app.image.AnimationClip;
import app.image.AnimationState;
import app.image.BitmapCache;
import app.image.ImageProperties;

import app.battle.units.ChapterTitle;

import app.strings.BitmapGoodies;

import effect.EffectType;

import indicator.AnimatedIndicator;
import indicator.Indicator;

import setup.BattleSetup;

import game.objects.ObjectId;

import common.Entry;

/**
 * Base class for all game creatures.
 * 
 * <p>Handles position and movement towards a target, facing direction and walking state,
 * animation selection, collision checks, step sounds and scripted events.</p>
 */
public abstract class CreatureCore implements CreatureApi
{
	public final BattleView context;
	public final Acting effects;
	public final ObjectId type;

    public int worldX;									// X location of image
    public int worldY;									// Y location of image

	public int targetX;									// X destination
	public int targetY;									// Y destination
	public boolean facingLeft;							// True if the target lies to the left
	public double speedX;									// Horizontal speed
	public double speedY;									// Vertical speed
	public boolean hittable;
	public boolean ambiance;
    public boolean visible;								// True if image is visible
    public final int halfWidth;		            	// Half width of the collision box
    public final int halfHeight;		    	        // Half height of the collision box
	public int frame;									// Current animation frame
	public final ImageProperties sprite;
	public Rect bodyRect = null;
	public Rect zoneRect = null;
	public Rect rangeRect = null;
	public Rect hitRect = null;
	public Entry shadow = null;
	public int state;									// standL = 1, standR = 2, walkL = 3, walkR = 4; setState(5) turns around
    public AnimationClip idleAnimation, walkAnimation;          // Animations used while standing and while walking
    public Indicator indicator;                // Lazily created exit or use indicator
	public boolean selectable;							// True if image is selectable
	public boolean participating;						// True while its queued scripts are applied by the scene

	public CreatureCore(ObjectId type, String name, BattleView context)
    {
	    this.context = context;
        ViewUtils.scaleForHeight(10, context);
        halfWidth = (int) ViewUtils.scaleForWidth(6, context);
        halfHeight = (int) ViewUtils.scaleForHeight(6, context);
        frame = 0;
        sprite = new ImageProperties();
        sprite.paint.setAlpha(255);
		setState(1);
        this.type = type;
        visible = true;
        selectable = true;
        participating = true;
		hittable = false;
        indicator = null;
        effects = new Acting(this, context);
        
        // Called last, once every field here is set. Field initializers of the subclass have not
        // run yet at this point.
        initType(name);
    }

    public boolean isBlocking()
    {
        return false;
    }

    public boolean isEnemy()
    {
        return !(this instanceof ChapterTitle);
    }
	
	public abstract void initType(String type);

    public final boolean isHero()
    {
        return type == ObjectId.hero;
    }

    @Override
    public final String toString() {
        return "CreatureCore{" +
                "creatureType=" + type.name() +
                ", x=" + worldX +
                ", y=" + worldY +
                '}';
    }

    public abstract void update();

    public boolean isSelectable()
    {
        return selectable;
    }

    /** Hidden by the script's "hide", which fades the creature to alpha 0; "show" undoes it. */
    public final boolean isHidden()
    {
        return sprite.paint.getAlpha() == 0;
    }

    public final void unhide()
    {
        sprite.paint.setAlpha(255);
    }

    public boolean isRendered()
    {
        // An alpha of 0 counts as not rendered even when visible.
        return visible && sprite.paint.getAlpha() > 0;
    }

    public abstract String getActingScript();

    public boolean isDamageable()
    {
        return hittable;
    }

    /** Play sound on walking footsteps based on surface and animation frame. */
    public void playStepSound()
    {
    	// The surface is read through the battlefield view, so nothing plays while it is inactive.
    	if (!context.isBattlefieldReady() || !canAct())
    		return;
    	
		// Surface codes: 1 none, 2 sand, 3 stone, 4 wood
    	switch (((BattleSetup) context.getBattlefieldView().setup.value).surface)
    	{
    	// Sand tests the raw frame counter, while stone and wood test the mapped value from
    	// frameValues.
    	case 2: 
    		if (isWalking())
    		{
    			if (frame == 3 || frame == 9)
	    			playRandomSound(Sound.sand_walk1, Sound.sand_walk2, Sound.sand_walk3);
    		}
    		break;
    	case 3:
    		if (isWalking() && (isAnimFrame(2) || isAnimFrame(6)))
    			playRandomSound(Sound.walking_marble1, Sound.walking_marble2, Sound.walking_marble3, Sound.walking_marble4);
    		break;
    	case 4:
    		if (isWalking() && (isAnimFrame(2) || isAnimFrame(6)))
    			playRandomSound(Sound.walking_medium1, Sound.walking_medium2, Sound.walking_medium3, Sound.walking_medium4);
    		break;
    	case 1:
    		break;
		default:
			int surface = ((BattleSetup) context.getBattlefieldView().setup.value).surface;
			throw new IllegalStateException("Unknown surface: " +
					(surface == 1 ? "none" : surface == 2 ? "sand" : surface == 3 ? "stone" : surface == 4 ? "wood" : "null"));
    	}
    }
    
    public final void playRandomSound(Sound... types)
    {
        // Picks one of the given sounds at random so repeated steps vary.
        int rndInt = RandomUtils.randomInt(0, types.length - 1);
        context.getGameActivity().settings.play(types[rndInt], this);
    }

    public final boolean isFacingLeft()
   	{
   		// Derived from state. The facingLeft field is set separately by setTarget and is what the marker
   		// draw uses for mirroring.
   		return state == 3 || state == 1;
    }

	/** Drawn flipped: a creature's frames face left, so one facing right is mirrored. */
	public final boolean isMirrored()
	{
		return !isFacingLeft();
	}

	/** Check if the creature's rectangle intersects the visible area of the battlefield. */
	public final boolean isOnScreen()
	{
		BattleView battlefieldView = context;
		if (battlefieldView.getBattlefieldView() == null)
			return false;
		
        if (battlefieldView.getBattlefieldView().translator == null) return false;
        Rect worldRect = (Rect) battlefieldView.getBattlefieldView().translator.target;
		if (rangeRect == null)
			rangeRect = new Rect();
		// Screen x plus the camera offset gives back worldX. A height of at least 1 keeps a row
		// before the sprite height is known.
		rangeRect.set(getScreenX() + getCameraOffsetX(), worldY, getScreenX() + getCameraOffsetX() + getWidth2(), worldY + Math.max(1, sprite.height));
		return Rect.intersects(worldRect, rangeRect);
	}

	public final boolean isWalking()
	{
		return state == 3 || state == 4;
	}

	public final boolean isWalkingLeft()
	{
		return state == 3;
	}

	public final boolean isWalkingRight()
	{
		return state == 4;
	}

	/**
	 * A creature takes part in the battlefield while it is alive ("kill" hides it) and checkable
	 * (the script setting "checkable" sets selectable; fires and smoke turn it off).
	 */
	public boolean isActive()
	{
		return visible && selectable;
	}

	/** Overridden by units (objects are never ready; checkpoint soldiers after the tank crew). */
	public boolean isReady()
	{
		return true;
	}

	/** Overridden by units that can never be targeted (officer heads, panzer, Pieter by chapter). */
	public boolean isTargetable()
	{
		return true;
	}

	@Override
	public final boolean isFacingRight()
	{
		return state == 4 || state == 2;
	}

    /** Position on the battlefield in screen pixels, the camera's scroll included. */
    public final int getOffset() {
        return worldX;
    }

    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return sprite.height - context.getScreenPositions().groundOffset;
    }

    @Override
    public final int getScreenX() {
        return worldX - getCameraOffsetX();
    }

    public final int getTargetScreenX()
    {
        return targetX - getCameraOffsetX();
    }

	@Override
	public int getScreenY() {
        return worldY;
    }
	
	public int getWidth2()
	{
		// A width of 0 means the sprite is not loaded yet, so the default width is used instead.
		return sprite.width == 0 ? context.getScreenPositions().defaultWidth : sprite.width;
	}
	
	/** What a tap on it means: 1 usable (a hittable creature), 3 exit, 4 nothing. */
	public int getSize()
	{
		return hittable ? 1 : 4;
	}
	
	public boolean isStateful()
	{
		return true;
	}

	public boolean canAct()
	{
		return true;
	}

    public int getCameraOffsetX() {
        return context.getCameraCorrectedX();
    }

    public final void setTarget(int x, int y)
	{
		this.targetX = x;
		this.targetY = y;
		// Both sides subtract the same camera offset, so this is targetX < worldX.
		this.facingLeft = getTargetScreenX() < getScreenX();
	}

	public final void setState(int state)
	{
        // 5 flips the direction of states 1 to 4 and throws for any other current state.
        if (state == 5)
        {
            // Turn around, keeping walking or standing
            if (this.state == 4)
                this.state = 3;
            else if (this.state == 3)
                this.state = 4;
            else if (this.state == 1)
                this.state = 2;
            else if (this.state == 2)
                this.state = 1;
            else
                throw new IllegalStateException("Unknown!");
        }
        else
            this.state = state;
	}

	public final void setDistance(int distance)
	{
		// Each axis is scaled on its own, so speedX and speedY can differ for the same distance.
		speedX = ViewUtils.scaleForWidth(distance, context);
		speedY = ViewUtils.scaleForHeight(distance, context);
	}

    public final Entry getShadow()
    {
        if (shadow == null)
        {
            shadow = new Entry(1);
        }
        return shadow;
    }

    /** True when the creature's box overlaps the box around its target. */
    public final boolean isColliding()
    {
        if (bodyRect == null)
            bodyRect = new Rect();
        bodyRect.set
        (
            getScreenX() - halfWidth, worldY - halfHeight,
            getScreenX() + halfWidth, worldY + halfHeight
        );
        if (zoneRect == null)
            zoneRect = new Rect();
        // The target box grows by one step on each side, so a step that would overshoot still
        // counts as arrival. Example: halfWidth 6 and speedX 10 overlap when |dx| < 22.
        zoneRect.set
        (
             getTargetScreenX() - halfWidth - (int) speedX, targetY - halfHeight - (int) speedY,
             getTargetScreenX() + halfWidth + (int) speedX, targetY + halfHeight + (int) speedY
        );

        return Rect.intersects(bodyRect, zoneRect);
    }

    public Rect getHitRect(boolean reset)
	{
		if (hitRect == null)
		{
			hitRect = new Rect();
		}
		if (reset)
		{
			// The box extends hitboxTopOffset above worldY. Without reset the last box is
			// returned, which is empty before the first reset.
			hitRect.set
			(
				getScreenX(), 
				worldY - context.getScreenPositions().hitboxTopOffset,
				getScreenX() + sprite.width, 
				worldY + sprite.height
			);
		}
		return hitRect;
	}

    public final void updateEffects()
	{
		effects.run();
	}
	
	public final void pushAway(CreatureCore creature)
	{
		int offsetLeft;
		if (creature.getScreenX() < this.getScreenX())
			offsetLeft = creature.getScreenX() + creature.sprite.halfWidth;
		else
			offsetLeft = creature.getScreenX() - creature.sprite.halfWidth;
		
		int offsetTop = creature.worldY - (sprite.height - creature.sprite.height);
		
		setTarget((new Point(offsetLeft, offsetTop)).x + getCameraOffsetX(), worldY);
		
		int targetScreenX = getTargetScreenX();
		
		// The walk state follows the side of the new target, and the frame restarts at 0.
		if (isStateful())
		{
			if (targetScreenX < this.getScreenX())
			{
				frame = 0;
				setState(3);
			}
			else
			{
				frame = 0;
				setState(4);
			}
		}
	}

	public void onSpawn()
	{
	}
	
	public void onUpdate()
	{
	}

	/** Called when the player taps this creature; does nothing unless overridden. */
	public void onTapped()
	{
	}

	@Override
	public final boolean hasAnimation()
	{
		return sprite.animation != null;
	}

	@Override
	public final ImageProperties getSprite()
	{
		return sprite;
	}

	/** Value of the current frame, zero based. */
	@Override
	public final int getFrame()
	{
		// A frame past frameCount reads entry 0. frameValues is one-based. Example: values {1, 1,
		// 2, 2} at frame 2 give 1. frameValues must not be null.
		int value = frame >= sprite.frameCount ? 0 : frame;
		return sprite.frameValues[value] - 1;
	}

	@Override
	public final Paint getPaint()
	{
		return sprite.paint;
	}

	/** Step horizontally towards the target, then vertically. */
	public void moveX()
    {
        int px = getTargetScreenX() - getScreenX();
        int py = targetY - worldY;

        float angle = (float) Math.atan2(py, px);

        // Since getScreenX() plus getCameraOffsetX() is worldX again, this adds the rounded step
        // to worldX. Example: dx 30, dy 40 and speedX 10 give cos 0.6 and a step of 6. On the
        // target itself atan2(0, 0) is 0, so the step is a full speedX to the right.
        worldX = (int) (getScreenX() + getCameraOffsetX() + Math.round(Math.cos(angle) * speedX));
        // The vertical step runs after x has moved, so its angle comes from the updated position,
        // not the one used here.
        moveY();
    }

    public abstract void drawExtra(Canvas canvas);

	public void nextFrame()
	{
		// Wraps to 0 after the last frame.
		if (++frame >= sprite.frameCount)
			frame = 0;
	}
    
	public final boolean isInFrames(AnimationClip clip, int... frames)
	{
		if (hasAnimation())
		{
     		if (getCurrentAnimation() == clip)
			{
     			int currentFrame = sprite.animation != null ? sprite.animation.frameCode : -1;
				// With an animation running, frames are compared with frameCode + 1, so they are
				// one-based here.
				for (int frame : frames)
					if (frame == currentFrame + 1)
						return true;
			}
		}
		else
		{
			if (sprite.frameValues != null)
			{
				if (getCurrentAnimation() == clip)
				{
					int currentFrame = getFrame();
					// Without an animation, frames are compared with getFrame(), so they are
					// zero-based here.
					for (int frame : frames)
						if (frame == currentFrame)
							return true;
				}
			}
		}
		
		return false;
	}
	
	public final boolean isAnimFrame(int frameNumber)
	{
		return sprite != null && sprite.frameValues != null && getFrame() == frameNumber;
	}

	/** Turn towards the given screen x, keeping walking or standing. */
	public final void faceTowards(int x)
	{
		// The state only changes when facing away from x, and equal x turns left. States other
		// than 1 to 4 are left unchanged.
		if (getScreenX() < x)
		{
			if (state == 3)
			{
				frame = 0;
				setState(4);
			}
			else if (state == 1)
			{
				frame = 0;
				setState(2);
			}
		}
		else
		{
			if (state == 4)
			{
				frame = 0;
				setState(3);
			}
			else if (state == 2)
			{
				frame = 0;
				setState(1);
			}
		}
	}
	
	/** Start walking in the direction of the target; the frame is reset when not already walking. */
	public final void updateDirection()
	{
		if (isStateful())
		{
			// The frame is reset only when starting to walk, so an ongoing walk cycle continues.
			if (!isWalking())
			{
				frame = 0;
			}
			// Equal x walks right.
			if (getTargetScreenX() < getScreenX())
				setState(3);
			else
				setState(4);
		}
	}

	public void draw(Canvas canvas)
    {
		// Only damageable creatures get the marker, mirrored when not facing left.
		if (isDamageable() && visible && sprite.width > 0)
		{
            if (isOnScreen())
			{
				BattleView battlefieldView = context;
                GameUtils.drawBitmap
                (
                    canvas, battlefieldView.getBitmapGoodies().getMarkerBitmap(), getScreenX() + getOffsetX(),
					worldY + getOffsetY(),
					!facingLeft,
					battlefieldView.getBitmapGoodies().getMarkerPaint()
				);
            }
		}
	}

	/** Stop walking, keeping the facing direction. */
	public final void resetState()
	{
		// Standing states and non-stateful creatures are left unchanged.
		if (isStateful())
		{
			if (state == 3)
			{
				frame = 0;
				setState(1);
			}
			else if (state == 4)
			{
				frame = 0;
				setState(2);
			}
		}
	}

	public final void clearAnimation()
	{
		sprite.animation = null;
	}

	public abstract String getAnimationPrefix();

	public final AnimationClip getCurrentAnimation()
	{
		if (sprite.animation != null)
			return sprite.animation.animatedImageType;

		if (isWalking())
			return walkAnimation;

		switch (state)
		{
		case 1:
		case 2:
			return idleAnimation;
		default:
			break;
		}

		// Reached only for states outside 1 to 4 with no animation running.
		throw new IllegalStateException("wrong");
	}

	public final void setIdleAnimation()
	{
		this.idleAnimation = AnimationClip.valueOf(getAnimationPrefix() + "_idle");
	}

	/**
	 * Start the animation for the given key when none is running, and reset frame to 0
	 *
	 * @param animationKey String
	 * @return AnimationState animation
	 */
	public final AnimationState setAnimation(String animationKey)
	{
		// The whole condition reduces to no animation running, so a running animation is never
		// replaced, even by another key. The frame is still reset to 0 either way.
		if (sprite.animation == null && (sprite.animation == null || !sprite.animation.animatedImageType.name().equals(getAnimationPrefix() + "_" + animationKey)))
		{
			try
			{
				// The clip name is prefix, "_" and key. An unknown name makes valueOf throw, which
				// is logged and rethrown as IllegalStateException.
				sprite.animation = new AnimationState(AnimationClip.valueOf(getAnimationPrefix() + "_" + animationKey));
			}
			catch (IllegalArgumentException e)
			{
				String fault = "Error in Act: " + getActingScript();
				Log.e("mmb", fault);
				throw new IllegalStateException("Unknow enum: " + getAnimationPrefix() + "_" + animationKey + " (bestaat animationKey '" + animationKey + "'?)");
			}
		}
		frame = 0;
		return sprite.animation;
	}
	
	public final void playEvent(String event) {
        triggerEvent(type, event);
    }
	
	public final void playSound(Sound name)
	{
    	context.getGameActivity().settings.play(name, this);
	}
	
	/**
	 * Run an event on the hero or on the creature of the given type.
	 * @param creatureType
	 * @param event
	 */
	public final void triggerEvent(ObjectId creatureType, String event)
	{
		GameUtils.checkState(context.isBattlefieldReady());
		switch (creatureType)
		{
		case hero:
			context.getBattlefieldView().hero.selectable = true;
			CreatureCore creature = context.getBattlefieldView().hero;
			// Clearing first lets a new clip start, since setAnimation keeps any running one.
			creature.clearAnimation();
			creature.effects.running = true;
			creature.effects.ready = true;
			creature.effects.parse(event).startIfHasActions();
			break;
		default:
			CreatureCore unit = context.getBattlefieldView().unitImages.findCreatureByType(creatureType);
			unit.clearAnimation();
			unit.effects.running = true;
			unit.effects.ready = true;
			unit.effects.parse(event).startIfHasActions();
			break;
		}
	}
	
	public final void syncPosition()
	{
		setTarget(worldX, worldY);
	}
	
	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		CreatureCore creature = (CreatureCore) obj;
		// Equality depends only on class and type, so two creatures with the same ObjectId are
		// equal. This stays consistent with hashCode.
		if (this.type == creature.type)
			return true;
		return false;
	}
	
	@Override
	public final int hashCode()
	{
		return type.hashCode();
	}
	
	public final void spawnDust()
	{
		BattleView battlefieldView = context;
		// Roughly one call in twenty spawns dust, only for enemies with a known width.
		if (isEnemy() && sprite.width > 0 && RandomUtils.chance(0.05))
		{
			if (sprite.paint.getAlpha() > 0)
			{
				if (((BattleSetup) battlefieldView.getBattlefieldView().setup.value).surface == 2)
					battlefieldView.getBattlefieldView().addEffect
						(this,
						EffectType.walking_dust, AnimationClip.magic_dust1
						, this.frame);
			}
		}
	}

	public final Indicator getIndicator()
    {
        if (indicator == null)
        {
            // Type 3 gets the exit indicator and every other type the use indicator. The result is
            // cached, so a later change of type has no effect.
            if (getSize() == 3)
            {
                AnimatedIndicator exitIndicator = new AnimatedIndicator(AnimationClip.exit_indicator, context, 0);
				exitIndicator.sprite.animation.reset();
				exitIndicator.looping = true;
				indicator = exitIndicator;
            }
            else
            {
                AnimatedIndicator useIndicator = new AnimatedIndicator(AnimationClip.use_indicator, context, 1);
				useIndicator.sprite.animation.reset();
				useIndicator.looping = true;
				indicator = useIndicator;
            }
        }
		
		return indicator;
    }

	public final Bitmap getBitmap()
	{
		Bitmap bmp;
		BattleView battlefieldView = context;
		try
		{
			if (hasAnimation())
			{
				bmp = battlefieldView.getBattlefieldView().imageMap.loadBitmap(sprite.animation.animatedImageType, sprite);
			}
			else
			{
				if (isWalking())
				{
					bmp = battlefieldView.getBattlefieldView().imageMap.loadBitmap(walkAnimation, sprite);
				}
				else
				{
					bmp = battlefieldView.getBattlefieldView().imageMap.loadBitmap(idleAnimation, sprite);
				}
			}
		}
		catch (Exception ex)
		{
			// Fall back to the placeholder bitmap, created once
			BitmapGoodies bitmapGoodies = battlefieldView.getBitmapGoodies();
			BattleView owner = bitmapGoodies.view;
			if (bitmapGoodies.emptyBitmap == null)
			{
				Bitmap bitmap;
				if (owner.isBattlefieldReady())
				{
					BitmapCache cache = owner.getBattlefieldView().imageMap;
					if (bitmapGoodies.emptySprite == null)
						bitmapGoodies.emptySprite = new ImageProperties();
					bitmap = cache.loadBitmap(AnimationClip.none, bitmapGoodies.emptySprite);
				}
				else
				{
					BitmapCache animatedImageMap = owner.getAnimatedImageMap();
					if (bitmapGoodies.emptySprite == null)
						bitmapGoodies.emptySprite = new ImageProperties();
					bitmap = animatedImageMap.loadBitmap(AnimationClip.none, bitmapGoodies.emptySprite);
				}
				bitmapGoodies.emptyBitmap = bitmap;
			}
            return bitmapGoodies.emptyBitmap;
        }
		return bmp;
	}

	/** Step vertically towards the target. */
	public final void moveY()
    {
        int px = getTargetScreenX() - getScreenX();
        int py = targetY - worldY;

        float angle = (float) Math.atan2(py, px);

        // With dy 40, speedY 10 and the x step already taken, sin is a bit above 0.8, giving a
        // step of about 8 or 9.
        worldY += Math.round(Math.sin(angle) * speedY);
    }
}
