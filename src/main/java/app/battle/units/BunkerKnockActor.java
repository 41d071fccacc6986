/*
 * Stages the bunker knock. A tap with a usable active slot queues a scripted hero walk-and-knock
 * sequence and a bunker script that waits on it. While end_showing_knocking_effect is on, draw
 * shows a fixed line of text that rises 3 pixels per frame, then clears the flag after 156 frames.
 * The actor runs as ConditionalActor variant 2, so it is never selectable, blocking or ready, and
 * its size is 1 while the bunker check is pending and 4 after.
 */
package app.battle.units;

import app.compat.ViewUtils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;

import app.battle.BattleView;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;
import state.StateFlag;
import state.StateProgress;
import app.text.TextRenderer;
import app.battle.triggers.TextBuilder;

public final class BunkerKnockActor extends ConditionalActor
{
		// actief tot Pieter in de bunker gecontroleerd is
	@Override
	public final boolean isActive()
	{
		return !context.isDone(DoneType.ch2_checked_pieter_in_bunker);
	}
	
	@Override
	public final void onTapped()
	{
		BattleView context = this.context;
		
		if (context.getInventoryView().inventory.activeSlot.isUsable())
		{
			StateProgress stateProgress = context.getGameProgress().getStateProgress();
			StateFlag end_showing_knocking_effect = StateFlag.end_showing_knocking_effect;
			// Clears a leftover rising-text state. The bunker's script waits and raises it once the
			// hero's script reaches proceed [end_bunker].
			stateProgress.remove(end_showing_knocking_effect);
			
			ObjectId end_bunker = ObjectId.end_bunker;
			// The closing done [ch2_checked_pieter_in_bunker] makes isActive return false from
			// then on, which also moves getSize from 1 to 4.
			triggerEvent(ObjectId.hero
			,"dest x [330], dir [left]"
			+", text [end_check_pieter_in_bunker_1]"
			+", animate knock [4 4 4 3 3 3 2 2 2], move idle [fred_sol_knock]"
			+", text [end_check_pieter_in_bunker_2], proceed [" + end_bunker + "]"
			+ ", sound [karel_knock], animate knock [1 1 2 2], sound [karel_knock], animate knock [1 1 2 2 2 2 2 2]"
			+ ", sound [karel_knock], animate knock [1 1 2 2], sound [karel_knock], animate knock [1 1 2 2]"
			+ ", sound [karel_knock], animate knock [1 1 2 2 2 2 2 2 2], sound [karel_knock], animate knock [1 1 2 2 2]"
			+ ", pause [11], text [end_check_pieter_in_bunker_3], done [" + DoneType.ch2_checked_pieter_in_bunker + "], done [" + DoneType.ch2_access_barn + "], animate knock [2 2 2 2 2 3 3 4 4], unmove idle"
			);

			triggerEvent(end_bunker, "wait, state [" + end_showing_knocking_effect + "]");
		}
	}
			
	@Override
	public final void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		BattleView context = this.context;
		StateFlag end_showing_knocking_effect = StateFlag.end_showing_knocking_effect;
		
		if (context.hasState(end_showing_knocking_effect))
		{
			// tekst schuift omhoog
			int left   = this.getScreenX() - (int) ViewUtils.scaleForHeight(150, context);
			int top    = worldY - (int) ViewUtils.scaleForWidth(100, context);
			int right  = this.getScreenX() + (int) ViewUtils.scaleForHeight(400, context);
			int bottom = worldY - (int) ViewUtils.scaleForWidth(200, context);
	
			Rect bounds = this.bounds; bounds.set(left, top, right, bottom);
			
			int x = bounds.left + context.getScreenPositions().offsetX;
			// textY rises by offsetY, which grows by 3 per draw: draw k, counted from zero, uses
			// offsetY 3k, so the last draw before the reset (k = 155) sits 465 pixels above
			// bounds.top.
			int textY = bounds.top - offsetY;
			int width  = bounds.width();
			int height = bounds.height();
			Typeface typeface = context.getFontAssets().regular;
			
			// zwart
			TextRenderer.drawText(this.textLine, x, textY, width, height, fontSize, -16777216, typeface, canvas);
			
			offsetY += 3;
			// The reset runs on the 156th draw with the flag on; it toggles the flag off and
			// zeroes both counters for the next run.
			if (++frameCount > 155)
			{
				context.getGameProgress().getStateProgress().toggle(end_showing_knocking_effect);
				
				offsetY = 0;
				frameCount = 0;
			}
		}
	}
		
	@Override
	public final String getActingScript()
	{
		return "xy [-10, 450]";
	}
	
	public BunkerKnockActor(BattleView context)
	{
		// The four-argument constructor skips the variant-specific setup, so state 1 is set
		// explicitly below.
		super(ObjectId.end_bunker, context, false, 2);

		this.setState(1);
		
		sprite.movingObjectHeight = context.scaleHeight(-999);

		visible = true;
		
		this.fontSize = context.scaleHeight(34);
		this.bounds   = new Rect(); this.offsetY = 0; this.frameCount = 0;
		this.textLine = TextBuilder.getString(context, "city_karel_knock_1");
	}
	
		// tekstvak op scherm
	public final Rect bounds;
		
	public
	final String textLine;
    
	public final int fontSize;
    
	/**
	 * Both counters keep their values between draw calls and reset only when a run ends.
	 */
	public int frameCount;
	public int offsetY;
}
