package app.battle.units;

import android.graphics.Canvas;

import actions.ActorAction;

import app.battle.BattleView;
import app.path.GameUtils;
import game.objects.BaseSprite;
import game.objects.ObjectId;

import audio.ambiance.Sound;

/**
 * Variant 1 updates and plays step sounds only on screen and is damageable. Variant 2 is never
 * selectable, blocked or ready and starts in state 1.
 */
public abstract class ConditionalActor extends BaseSprite
{
	@Override
	public boolean isSelectable()
	{
		switch (variant)
		{
			case 2: return false;

			default: return super.isSelectable();
		}
	}
		
	@Override
	public boolean isBlocking()
	{
		switch (variant)
		{
			case 2: return false;

			default: return super.isBlocking();
		}
	}

	@Override
	public boolean isReady()
	{
		switch (variant)
		{
			case 2: return false;
			
			default: return super.isReady();
		}
	}
	
	@Override
	public void nextFrame()
	{
		switch (variant)
		{
			case 1:
			{
				// Off screen, variant 1 skips the inherited frame step entirely, not just the sound.
				if (isOnScreen())
				{
					super.nextFrame();
					
					playStepSound();
				}
				
				break;
			}
			
			default:
				super.nextFrame();
				break;
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		switch (variant)
		{
			case 1:
			{
				if (this.visible && isOnScreen())
				{
					render(canvas);
				}
				
				super.draw(canvas);
				break;
			}
			
			// Objects draw their frame and use indicator (BaseSprite.drawExtra).
			default: super.drawExtra(canvas); break;
		}
	}

	/**
	 * The battlefield draws each creature through drawExtra; the units shape their drawing in
	 * draw (flicker, blink, labels, extra sprites), so it is routed there.
	 */
	@Override
	public void drawExtra(Canvas canvas)
	{
		draw(canvas);
	}

	@Override
	public int getSize()
	{
		switch (variant)
		{
			case 2:
				// Size is 1 while active and 4 otherwise.
				return isActive() ? 1 : 4;
			
			default:
				return super.getSize();
		}
	}
	
	/**
	 * The boolean is ignored and the variant setup of the other constructor is skipped, so callers
	 * must apply state or damageable themselves.
	 */
	public ConditionalActor(ObjectId type, BattleView battleView, boolean unused, int variant)
	{
		this.variant = variant;
		
		super(type, battleView);
	}
	
	public ConditionalActor(ObjectId type, BattleView battleView, int variant)
	{
		this.variant = variant;
		
		super(type, battleView);
			
		switch (variant)
		{
			case 1:
			{
				hittable = true;
				
				break;
			}
			
			case 2:
			{
				setState(1);
				
				break;
			}
		}
	}
	
	public final int variant;

	/** Whether a tap may reach this character now; characters narrow it per variant. */
	public boolean canInteract()
	{
		return true;
	}

	/** Whether the character is busy with a clip of its own (not idle). */
	public boolean isBusy()
	{
		return false;
	}

	public boolean canMove()
	{
		return true;
	}

	public boolean isComplete()
	{
		return false;
	}

	public boolean isAvailable()
	{
		return canAct();
	}

	public int getLayer()
	{
		return 0;
	}

	/** Ends a running CPR cycle; only the tank commander has one. */
	public void resetCpr()
	{
	}

	/** Ends a running knock sequence; only Pieter has one. */
	public void resetKnock()
	{
	}

	/** Draws the current frame of the sprite. */
	public void render(Canvas canvas)
	{
		GameUtils.drawBitmap(canvas, getBitmap(), this);
	}

	/** Draws the current frame at half alpha (a blink's dark phase). */
	public void drawDimmed(Canvas canvas)
	{
		int alpha = sprite.paint.getAlpha();
		sprite.paint.setAlpha(alpha / 2);
		GameUtils.drawBitmap(canvas, getBitmap(), this);
		sprite.paint.setAlpha(alpha);
	}

	/** Performs a reaction at once: pickUp plays the item pick-up sound. */
	public void perform(ActorAction action)
	{
		switch (action)
		{
			case pickUp: playSound(Sound.itemPickup); break;
		}
	}
}
