/*
 * Drives Dirk, Fred and Johnny, chosen by variant, across the store, the basement and, for Dirk
 * only, the execution battlefield. getActingScript builds each one's start-up script from the
 * battlefield and the chapter-one progress flags. onTapped branches on the battlefield, the active
 * inventory item and those same flags to queue paired scripts for the tapped companion, the hero
 * and sometimes another companion. The scripts set flags through done [..], so each tap moves the
 * dialogue forward and a later rebuild of the scene matches it.
 */
package app.battle.units;

import android.graphics.Canvas;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import effect.EffectType;
import app.image.AnimationClip;
import items.Item;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

public final class CompanionActor extends CheckpointActor
{
	// 0 = Dirk, 1 = Fred, anders Johnny
	public final int variant;

	@Override
	public final boolean isReady()
	{
		switch (variant)
		{
			// Dirk and Fred become ready only in chapter 2, while Johnny's readiness depends on
			// the battlefield alone, in any chapter.
			case 0: return context.getGameProgress().isChapter2();
			case 1: return context.getGameProgress().isChapter2();
			
			default:
			{
				// Johnny alleen in de winkel
				return context.getBattlefieldView().battlefieldId == BattlefieldId.battlefield2_store.id;
			}
		}
	}
	
		// reageren als de speler erop klikt
	@Override
	public final void onTapped()
	{
		switch (variant)
		{
			default: // Johnny
			{
				BattleView context = this.context;
				int currentBlock = context.getBattlefieldView().battlefieldId;
				ObjectId type = this.type;
				
				// In the store Johnny answers only a usable slot, with a single hero line; holding
				// any item does nothing.
				if (currentBlock == BattlefieldId.battlefield2_store.id)
				{
					if (context.getInventoryView().inventory.activeSlot.isUsable())
					{
						triggerEvent(ObjectId.hero, "dir [" + type + "], text [store_johnny_use_1]");
					}
				}
				else if (context.getBattlefieldView().battlefieldId == BattlefieldId.basement.id && context.getInventoryView().inventory.activeSlot.isUsable())
				{
					DoneType keysFound = DoneType.ch1_keys_found;
					
					// Checked first, so the mission-completed line can appear only after the keys
					// are found. The find-keys script walks the hero to x 560, kneels, sets
					// ch1_keys_found and ch1_access_johnny and adds the keys, so a later tap takes
					// one of the two lines below.
					if (!context.isDone(keysFound)) // sleutels nog niet gevonden
					{
						triggerEvent(ObjectId.hero,
							"dest x [560], dir [right]"
						+				", text [basement_johnny_use_find_keys_1]"
						+				", animate kneel [5 5 4 4], move idle [hero_kneel], idle"
						+				", text [basement_johnny_use_find_keys_2]"
						+				", done [" + keysFound + "], done [" + DoneType.ch1_access_johnny + "]"
						+				", item add [keys], animate kneel [3 3 4 4 5 5], unmove idle, idle" );
					}
					else if (context.isDone(DoneType.ch1_mission_completed_johnny)) triggerEvent(ObjectId.hero, "dir [" + type + "], text [basement_johnny_use_mission_completed_1]");
					else                                                         triggerEvent(ObjectId.hero, "dir [" + type + "], text [basement_johnny_use_1]");
				}
				
				break;
			}
			
			case 1: // Fred
			{
				BattleView context = this.context;
				
				// Fred reacts only in chapter 1; outside it, tapping him does nothing here.
				if (context.getGameProgress().isChapter1())
				{
					int currentBlock = context.getBattlefieldView().battlefieldId;

					ObjectId type = this.type;

					if (currentBlock == BattlefieldId.battlefield2_store.id)
					{
						if (context.getInventoryView().inventory.activeSlot.isUsable())
						{
							if (!context.isDone(DoneType.ch1_fred_has_gun))
							{
								DoneType fred_ask_for_gun = DoneType.ch1_fred_ask_for_gun;
								
								if (!context.isDone(fred_ask_for_gun))
								{
									playEvent ( "move idle [fred_idle], wait, animate whisper [1 2 3], move idle [fred_whisper]"
									+           ", text [store_fred_ask_for_gun_fred_1], text [store_fred_ask_for_gun_fred_2], proceed [hero]"
									+           ", animate whisper [3 2 1], move idle [fred_idle]"
									);
									
									triggerEvent(ObjectId.hero
									,          "dest x [597], dir [right]"
									+                  ", proceed [" + type + "], wait, idle, animate whisper [1 2 3], move idle [hero_whisper], done [" + fred_ask_for_gun + "]"
									+                  ", text [store_fred_ask_for_gun_hero_3], animate whisper [3 2 1], unmove idle"
									);
								}
								else // al om het geweer gevraagd
								{
									playEvent ( "move idle [fred_idle], wait, animate whisper [1 2 3], move idle [fred_whisper]"
									+           ", text [store_fred_ask_for_gun_again_fred_1], animate whisper [3 2 1], proceed [hero]"
									+           ", move idle [fred_idle]"
									);
									
									triggerEvent(ObjectId.hero
									,          "dest x [597], dir [right], proceed [" + type + "], wait, idle"
									);
								}
							}
							else
							{
								// Once Fred has the gun, a usable slot gets only this hero line.
								triggerEvent(ObjectId.hero, "text [store_fred_use_1]");
							}
						}
						else if (context.getInventoryView().inventory.activeSlot.item == Item.basket_gun)
						{
							// The basket gun is merged into the background at [610, 420], the same
							// merge getActingScript adds when ch1_fred_has_gun is set, so the store
							// looks the same when rebuilt.
							playEvent ( "animate whisper [1 2 3], move idle [fred_whisper], wait, text [store_fred_use_basket_gun_give_gun_fred_3], done [" + DoneType.ch1_fred_has_gun + "]"
							+           ", item remove [basket_gun], mergebackground [basket_gun_idle][610, 420][false], animate whisper [3 2 1], proceed [hero], move idle [fred_idle]"
							);
							
							triggerEvent(ObjectId.hero
							,          "dest x [597], dir [right]"
							+                  ", animate whisper [1 2 3], move idle [hero_whisper], text [store_fred_use_basket_gun_give_gun_hero_1], text [store_fred_use_basket_gun_give_gun_hero_2], proceed [" + type + "], wait, animate whisper [3 2 1], unmove idle"
							);
						}
						else if (context.getInventoryView().inventory.activeSlot.item == Item.camera)
						{
							// Sets the same ch1_told_dick_fred_camera flag as showing the camera
							// to Dirk, so telling either companion records it.
							playEvent ( "move idle [fred_idle], wait, animate whisper [1 2 3], move idle [fred_whisper]"
							+           ", done [" + DoneType.ch1_told_dick_fred_camera + "], text [store_fred_use_camera_tell_fred_2], proceed [hero]"
							+           ", animate whisper [3 2 1], move idle [fred_idle]"
							);
							
							triggerEvent(ObjectId.hero
							,          "dest x [597], dir [right]"
							+                  ", animate whisper [1 2 3], move idle [hero_whisper], text [store_fred_use_camera_tell_hero_1], proceed [" + type + "], wait, animate whisper [3 2 1], unmove idle, idle"
							);
						}
					}
					else if (context.getBattlefieldView().battlefieldId == BattlefieldId.basement.id)
					{
						if (context.getInventoryView().inventory.activeSlot.isUsable())
						{
							if (!context.isDone(DoneType.ch1_fred_has_jumprow))
							{
								ObjectId johnny = ObjectId.johnny;
								
								triggerEvent(johnny
								,          "wait, animate handsup [2 2 1 1], move idle [johnny_beg], text [basement_fred_want_jumprow_johnny_2]"
								+                  ", proceed [" + type + "], animate handsup [1 1 2 2 3 3 3], move idle [johnny_handsup]"
								);
								
								playEvent ( "animate warns [3 3 2 2 1 1], move idle [fred_warns], text [basement_fred_want_jumprow_fred_1], done [" + DoneType.ch1_fred_ask_for_jumprow + "]"
								+           ", animate warns [1 1 2 2 3 3], move idle [fred_gun], proceed [" + johnny + "]"
								+           ", wait, animate warns [3 3 2 2 1 1], move idle [fred_warns], text [basement_fred_want_jumprow_fred_3], animate warns [1 1 2 2 3 3], move idle [fred_gun]"
								);
							}
							else if (context.isDone(DoneType.ch1_mission_completed_johnny))
							{
								playEvent("animate warns [3 3 2 2 1 1], move idle [fred_warns], text [basement_fred_use_leave_1], animate warns [1 1 2 2 3 3], move idle [fred_gun]");
							}
							else
							{
								triggerEvent(ObjectId.hero, "text [basement_fred_angry_1]");
							}
						}
						else if (context.getInventoryView().inventory.activeSlot.item == Item.jumprow)
						{
							// Setting ch1_fred_has_jumprow also switches Johnny's basement idle to
							// johnny_rope in getActingScript and unlocks the logbook hand-over to Dirk.
							playEvent ( "wait, idle, text [basement_fred_use_jumprow_fred_2], done [" + DoneType.ch1_fred_has_jumprow + "]"
							+           ", item remove [jumprow], proceed [hero]"
							);
							
							triggerEvent(ObjectId.hero
							,          "dest x [124], dir [right], text [basement_fred_use_jumprow_hero_1]"
							+                  ", proceed [" + type + "], wait, idle"
							);
						}
						else if (context.getInventoryView().inventory.activeSlot.item == Item.logbook)
						{
							// Neither script removes the logbook; Fred only asks for the rope
							// first or says he cannot read it.
							if (!context.isDone(DoneType.ch1_fred_has_jumprow))
							{
								playEvent("text [basement_fred_want_jumprow_urgent_1]");
							}
							else
							{
								playEvent("text [basement_fred_give_logbook_cant_read_1]");
							}
						}
					}
				}
				
				break;
			}
			
			case 0: // Dirk
			{
				BattleView context = this.context;
				
				int currentBlock = context.getBattlefieldView().battlefieldId;
				ObjectId type = this.type;
				
				if (currentBlock == BattlefieldId.battlefield2_store.id)
				{
					if (context.getInventoryView().inventory.activeSlot.isUsable())
					{
						DoneType access_farm = DoneType.ch1_access_farm;
						
						if (!context.isDone(access_farm))
						{
							playEvent ( "wait, animate whisper [1 2 3], move idle [dirk_whisper]"
							+           ", text [store_dirk_use_seek_pieter_dirk_2], proceed [fred]"
							+           ", wait, text [store_dirk_use_seek_pieter_dirk_5], text [store_dirk_use_seek_pieter_dirk_6]"
							+           ", animate whisper [3 2 1], unmove idle"
							);
							
							triggerEvent(ObjectId.fred
							,          "wait, animate whisper [1 2 3], move idle [fred_whisper]"
							+                  ", text [store_dirk_use_seek_pieter_fred_3], proceed [hero]"
							+          ", animate whisper [3 2 1], unmove idle"
							);
							
							triggerEvent(ObjectId.hero
							,          "dest x [359], dir [right]"
							+                  ", text [store_dirk_use_seek_pieter_hero_1], proceed [dirk], wait"
							+                  ", animate whisper [1 2 3], move idle [hero_whisper]"
							+                  ", text [store_dirk_use_seek_pieter_hero_4], proceed [dirk]"
							+                  ", done [" + access_farm + "], done [" + DoneType.ch1_dirk_find_pieter + "], done [" + DoneType.ch1_access_officers + "]"
							+                  ", animate whisper [3 2 1], unmove idle"
							);
						}
						else if (!context.isDone(DoneType.ch1_pieter_has_mission_geo))
						{
							playEvent ( "wait, animate whisper [1 2 3], move idle [dirk_whisper]"
							+           ", text [store_dirk_use_seek_again_pieter_1], text [store_dirk_use_seek_again_pieter_2]"
							+           ", animate whisper [3 2 1], move idle [dirk_idle], idle"
							);
							
							triggerEvent(ObjectId.hero
							,          "dest x [359], dir [right], proceed [" + type + "]"
							);
						}
						else
						{
							triggerEvent(ObjectId.hero, "text [store_dirk_use_1]");
						}
					}
					else if (context.getInventoryView().inventory.activeSlot.item == Item.camera)
					{
						playEvent ( "wait, animate whisper [1 2 3], move idle [dirk_whisper], done [" + DoneType.ch1_told_dick_fred_camera + "]"
						+           ", text [store_dirk_use_camera_tell_dirk_2], proceed [hero]"
						+           ", animate whisper [3 2 1], move idle [dirk_idle], idle"
						);
						
						triggerEvent(ObjectId.hero
						,          "dest x [359], dir [right]"
						+                  ", animate whisper [1 2 3], move idle [hero_whisper], text [store_dirk_use_camera_tell_hero_1], proceed [" + type + "]"
						+                  ", wait, animate whisper [3 2 1], unmove idle"
						);
					}
				}
				else if (context.getBattlefieldView().battlefieldId == BattlefieldId.basement.id)
				{
					boolean noItemSelected = context.getInventoryView().inventory.activeSlot.isUsable();
					Item logbook = Item.logbook;
					
					if (noItemSelected)
					{
						DoneType mission_completed_johnny = DoneType.ch1_mission_completed_johnny;
						
						// Once the logbook hand-over below has set ch1_mission_completed_johnny,
						// Dirk has only his leave line.
						if (context.isDone(mission_completed_johnny))
						{
							playEvent("text [basement_use_dirk_leave_1]");
						}
						else
						{
							// The ausweis hand-over needs the keys, no logbook and no ausweis yet.
							// For example, holding only the keys gives the ausweis, while holding
							// the keys and the ausweis falls through to the rope check below.
							if (!context.isDone(mission_completed_johnny) && context.hasItem(Item.keys) && !context.hasItem(logbook))
							{
								Item ausweis = Item.ausweis;
								
								if (!context.hasItem(ausweis))
								{
									// Setting ch1_access_ausweis and switching to dirk_nocart
									// matches getActingScript, which picks dirk_nocart from the same
									// flag when the basement is rebuilt.
									playEvent ( "wait, text [basement_dirk_shows_ausweis_1], done [" + DoneType.ch1_access_ausweis + "]"
									+           ", item add [" + ausweis + "], move idle [dirk_nocart], idle"
									);
										
									triggerEvent(ObjectId.hero
									,          "dest x [739], dir [right], proceed [" + type + "]"
									);
									
									// Returns so that the rope check below does not queue a second
									// Dirk line on the same tap.
									return;
								}
							}
							
							if (!context.isDone(DoneType.ch1_fred_has_jumprow))
							{
								playEvent("text [basement_dirk_want_jumprow_1]");
							}
							else
							{
								triggerEvent(ObjectId.hero, "text [store_dirk_use_1]");
							}
						}
					}
					else if (context.getInventoryView().inventory.activeSlot.item == logbook) // we geven het logboek aan Dirk
					{
						if (!context.isDone(DoneType.ch1_fred_has_jumprow))
						{
							playEvent("text [basement_dirk_want_jumprow_urgent_1]");
						}
						else
						{
							ObjectId fred_id = ObjectId.fred;

							triggerEvent(fred_id
							,          "wait, text [basement_dirk_give_logbook_fred_4], done ["
							+                  DoneType.ch1_dirk_ask_to_leave + "], proceed [hero], idle"
							);
							
							playEvent ( "wait, item remove [logbook], move idle [dirk_logbook], idle"
							+           ", text [basement_dirk_give_logbook_dirk_2], text [basement_dirk_give_logbook_dirk_3a], text [basement_dirk_give_logbook_dirk_3b], done ["
							+                   DoneType.ch1_dirk_has_logbook + "], done [" + DoneType.ch1_mission_completed_johnny + "], proceed [" + fred_id + "]"
							+                   ", idle"
							);
									
							triggerEvent(ObjectId.hero
							,          "dest x [739], dir [right], text [basement_dirk_give_logbook_hero_1]"
							+          ", proceed [" + type + "], wait, idle"
							);
						}
					}
				}

				break;
			}
		}
	}

	@Override
	public boolean isActive()
	{
		switch (variant)
		{
			case 0:
				// Dirk is active only in chapter 1, on any battlefield; Fred and Johnny defer to
				// CheckpointActor, which for kind 0 defers to CharacterBase.
				return context.getGameProgress().isChapter1();
			
			default:
				return super.isActive();
		}
	}

	@Override
	public final String getActingScript()
	{
		BattleView context = this.context;
		int currentBlock = context.getBattlefieldView().battlefieldId;
		String s;
		
		switch (variant)
		{
			default: // Johnny
			{
				if (currentBlock == BattlefieldId.battlefield2_store.id)
				{
					s = "xy [1451, 98], creature [self][checkable][false], mark [1], move idle [johnny_idle]"
					+   ", animate idle times [70][default], animate listen [1 1 1 1 1 2 2 2 3], animate listen times [50][default], animate listen [3 2 2 1 1 1 1 1], go [1]"
					;
				}
				else if (currentBlock == BattlefieldId.basement.id)
				{
					// Building the script also changes movingObjectHeight, to the same scaled 2000
					// that the kind-0 constructor sets in the basement.
					sprite.movingObjectHeight = context.scaleHeight(2000);
					
					// The idle follows ch1_fred_has_jumprow, so a rebuilt basement shows Johnny as
					// he was left after the rope hand-over.
					if (context.isDone(DoneType.ch1_fred_has_jumprow))
					{
						s = "xy [653, 203], move idle [johnny_rope]";
					}
					else
					{
						s = "xy [653, 203], move idle [johnny_handsup]";
					}
				}
				else
					throw new IllegalStateException("Fred kan alleen in store of basement zijn");
				
				break;
			}
			
			case 1: // Fred
			{
				if (currentBlock == BattlefieldId.battlefield2_store.id)
				{
					s = "xy [650, 57], move idle [fred_idle]";
					
					// The empty basket takes precedence over the gun basket: once
					// ch1_dirk_fred_johnny_in_basement is done, basket_empty is merged even if
					// ch1_fred_has_gun is done, and with neither flag no basket is merged.
					if      (context.isDone(DoneType.ch1_dirk_fred_johnny_in_basement)) s +=
					", mergebackground [basket_empty][610, 420][false]"
					;
					else if (context.isDone(DoneType.ch1_fred_has_gun)) s +=
					", mergebackground [basket_gun_idle][610, 420][false]"
					;
					
					// The potatoes are merged only after the same flag, alongside the empty
					// basket.
					if (context.isDone(DoneType.ch1_dirk_fred_johnny_in_basement))
					{
						s +=
						", mergebackground [potatoes_idle][800, 477][false], mergebackground [potatoes_idle][680, 469][true]"
						;
					}
				}
				else if (currentBlock == BattlefieldId.basement.id)
				{
					s = "xy [323, 100], move idle [fred_gun]";
				}
				else
					throw new IllegalStateException("Fred kan alleen in store of basement zijn");
				
				break;
			}
			
			case 0: // Dirk
			{
				if (currentBlock == BattlefieldId.battlefield2_store.id)
				{
					s = "xy [550, 61], move idle [dirk_idle]";
				}
				else if (currentBlock == BattlefieldId.basement.id)
				{
					s = "xy [840, 80], ";
					
					s += context.isDone(DoneType.ch1_access_ausweis) ? "move idle [dirk_nocart]" : "move idle [dirk_cart]";
				}
				else if (currentBlock == BattlefieldId.execution.id)
				{
					// The same dust magic step is spliced in three times: once before the dead
					// idle and twice after further waits.
					String dustMagic = "magic [magic_execution_dust][magic_execution_dust][0], ";
					s = "xy [2032, 170], move idle [dirk_execute], wait, "
					+   dustMagic
					+   "move idle [dirk_dead], wait, "
					+   dustMagic
					+   "wait, "
					+   dustMagic
					+   "idle"
					;
				}
				else
					throw new IllegalStateException("Dirk kan alleen in store of basement zijn");
				
				break;
			}
		}
		
		return s;
	}

	/**
	 * variant is assigned before super(...), so it is already set if the superclass constructor
	 * calls an overridden method such as isReady or getActingScript.
	 */
	public CompanionActor(ObjectId type, BattleView battleView, int variant)
	{
		this.variant = variant;
		
		// The two-argument CheckpointActor constructor sets actorKind to 0, so its store and
		// basement visibility rules apply to all three companions.
		super(type, battleView);
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		switch (variant)
		{
			case 1:
			{
				// FX voor Fred
				if (isInFrames(AnimationClip.fred_idle, 3) && frame <= 25)
				{
					AnimationClip magic_dust1 = AnimationClip.magic_dust1;
					context.getBattlefieldView().addEffect(this, EffectType.overlay, magic_dust1, 0);
				}

				break;
			}
			default: break;
		}
	}
}
