/*
 * Lets a kind code override the character's blocking, activity, targeting and readiness. Kind 1 is
 * non-blocking, is active only while the current battlefield's checkpoint flag is unset, and is
 * ready once ch2_tankcrew_checkpoint_reached is done. Kind 2 answers false to all four checks, and
 * other kinds defer to CharacterBase.
 */
package app.battle.units;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

public abstract class CheckpointActor extends CharacterBase
{
	public final int actorKind;
	
	public CheckpointActor(ObjectId type, BattleView battleView, int actorKind)
	{
		this.actorKind = actorKind;
		
		super(type, battleView);
	}
	
	@Override public boolean isBlocking()
	{
		switch (actorKind)
		{
			case 1: return false;
			case 2: return false;
			default: return super.isBlocking();
		}
	}
	
	@Override public boolean isActive()
	{
		switch (actorKind)
		{
			case 1: return super.isActive() && hasPendingCheckpoint();
			case 2: return false;
			default: return super.isActive();
		}
	}
	
	@Override public boolean isTargetable()
	{
		switch (actorKind)
		{
			case 2: return false;
			default: return super.isTargetable();
		}
	}
	
	@Override public boolean isReady()
	{
		switch (actorKind)
		{
			case 1: return context.isDone(DoneType.ch2_tankcrew_checkpoint_reached);
			case 2: return false;
			default: return super.isReady();
		}
	}
	
	public boolean hasPendingCheckpoint()
	{
		// For example, on sherman before ch2_crew_run_from_sherman is done this is true; on any
		// battlefield other than front, sherman and tankcrew it is false.
		return
		(context.isBattlefield(BattlefieldId.front)                  && !context.isDone(DoneType.ch2_front_checkpoint_reached))
		||
		(context.isBattlefield(BattlefieldId.sherman)           && !context.isDone(DoneType.ch2_crew_run_from_sherman    ))
		||
		(context.isBattlefield(BattlefieldId.tankcrew)    && !context.isDone(DoneType.ch2_tankcrew_checkpoint_reached    ))
		;
	}
	
	public CheckpointActor(ObjectId type, BattleView battleView)
	{
		this.actorKind = 0;
		
		super(type, battleView);
		
		// Store and basement read opposite sides of one flag, so once
		// ch1_dirk_fred_johnny_in_basement is done the actor hides in the store and shows in the
		// basement; on other battlefields visible keeps its inherited value.
		if (battleView.getBattlefieldView().battlefieldId == BattlefieldId.battlefield2_store.id)
		{
			visible = !battleView.isDone(DoneType.ch1_dirk_fred_johnny_in_basement);
		}
		else if (battleView.getBattlefieldView().battlefieldId == BattlefieldId.basement.id)
		{
			visible = battleView.isDone(DoneType.ch1_dirk_fred_johnny_in_basement);
			sprite.movingObjectHeight = battleView.scaleHeight(2000);
		}
	}
}
