package app.battle.units;

import android.graphics.Canvas;

import app.battle.BattleView;
import game.objects.BaseSprite;
import game.objects.ObjectId;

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
	public boolean isBlocked()
	{
		switch (variant)
		{
			case 2: return false;

			default: return super.isBlocked();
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
	public void onUpdate()
	{
		switch (variant)
		{
			case 1:
			{
				// Off screen, variant 1 skips the inherited update entirely, not just the sound.
				if (isOnScreen())
				{
					super.onUpdate();
					
					playStepSound();
				}
				
				break;
			}
			
			default:
				super.onUpdate();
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
			
			default: super.draw(canvas); break;
		}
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
	public ConditionalActor(ObjectId type, BattleView battleView, boolean bypassCheckedStates_UNUSED, int variant)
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
				damageable = true;
				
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
}
