/*
 * Runs a group of scripted scene characters from one class. An int variant, fixed at construction,
 * selects each behaviour through switch statements. The query methods (canInteract, canAct,
 * isRendered and the offsets) read story flags from the shared context through isDone and
 * hasState. getActingScript builds the command script a character plays on a battlefield and picks
 * its position and pose from those flags. onTapped picks reply scripts from the active inventory
 * slot and starts them with playEvent or triggerEvent; many of those scripts carry done [...]
 * tokens, which change what the other methods return later. draw adds extra effects around the
 * base sprite for three variants.
 */
package app.battle.units;

import android.graphics.Canvas;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import effect.EffectType;
import app.image.AnimationClip;
import state.StateFlag;
import game.objects.ObjectId;
import items.Item;

import static velvora.studios.occupation.progress.data.DoneType.*;

// Several scripted characters in one class; the variant selects the behaviour.
public final class ScriptedCharacter extends CharacterBase
{
	/**
	 * Never changes after construction. canInteract, canAct, isRendered, the offset getters and
	 * draw fall back to CharacterBase for values they do not list. getActingScript gives unlisted
	 * values a fixed default script, and onTapped does nothing for them.
	 */
	private final int variant;

	/**
	 * Uses the caller's object id as given, so id and variant are not tied together. Unlike the
	 * other constructor, it sets none of hittable, state, movingObjectHeight or visible and leaves
	 * whatever CharacterBase sets.
	 */
	public ScriptedCharacter(final ObjectId objectId, final BattleView battleView,
							 final boolean ignored, final int variant)
	{
		super(objectId, battleView, 1);
		this.variant = variant;
	}

	/**
	 * Gates interaction per variant. Variants 0, 8 and 19 never consult the base check. Variants 1
	 * and 16 need both their own flag test and super.canInteract(). Variants 5, 6, 10 to 15, 17
	 * and 18 are never interactive.
	 */
	@Override
	public boolean canInteract()
	{
		return switch (this.variant)
			{
				// Only battlefield O. getActingScript also places this variant on K, where it shows but
				// stays non-interactive.
				case 0 -> this.context.isBattlefield(BattlefieldId.ladder);
				// Open only after the clothes were given and before the jump row was handed over.
				// Both flags are set in onTapped for variants 2 and 1.
				case 1 -> this.context.isDone(ch2_barn_mother_gave_clothes) && !this.context.isDone(ch2_barn_merel_has_jumprow2) && super.canInteract();
				case 8 -> true;
				case 15 -> false;
				case 5, 6, 10, 11, 12, 13, 17, 18 -> false;
				case 14 -> false;
				// Becomes false once the door is locked, which the shovel branch of onTapped
				// does.
				case 19 -> !this.context.isDone(ch2_medic_door_locked);
				// On battlefield F this variant only plays its intro script (see getActingScript) and is
				// never interactive.
				case 16 -> this.context.getBattlefieldView().battlefieldId != BattlefieldId.escape.id && super.canInteract();
				// Includes variants 2, 3, 4, 9 and 20 to 25, which onTapped handles, so whether
				// those can be tapped depends entirely on the base rule.
				default -> super.canInteract();
			};
	}

	/**
	 * Returns false outright for 3, 14, 17, 18, 20, 21, 24 and 25, whatever the base class would
	 * say. Variants 15, 19 and 23 compute their own answer, and the rest defer to CharacterBase.
	 */
	@Override
	public boolean canAct()
	{
		return switch (this.variant)
			{
				case 17, 18 -> false;
				case 3 -> false;
				case 14 -> false;
				// The trooper stops acting once ch2_tankcrew_checkpoint_reached is done. The same
				// flag switches its tankcrew script in getActingScript to the static dead pose.
				case 15 -> !this.context.isDone(ch2_tankcrew_checkpoint_reached);
				case 20 -> false;
				case 21 -> false;
				case 24 -> false;
				case 25 -> false;
				// Reuses canInteract, so the doctor acts only while ch2_medic_door_locked is not
				// done and isDoctorPresent holds.
				case 19 -> this.canInteract() && isDoctorPresent();
				// Acts only while walking, the same condition draw checks before painting this
				// variant's effect.
				case 23 -> this.isWalking();
				default -> super.canAct();
			};
	}

	/**
	 * Returns false for variants 14 and 15 whatever the flags are. Every other variant defers to
	 * CharacterBase.
	 */
	@Override
	public boolean isRendered()
	{
		return switch (this.variant)
			{
				case 14 -> false;
				case 15 -> false;
				default -> super.isRendered();
			};
	}

	/**
	 * Shifts the sprite horizontally by a per-variant amount taken from the shared screen
	 * positions. Variant 6 negates officerOffset, so with a positive value it shifts the opposite
	 * way to variants 4 and 9.
	 */
	@Override
	public int getOffsetX()
	{
		return switch (this.variant)
			{
				// A quarter of the sprite's own width, so the shift scales with the frame size; a
				// 120-pixel-wide sprite shifts by 30.
				case 16 -> this.sprite.quarterWidth;
				case 9 -> this.context.getScreenPositions().guardOffset;
				case 4 -> this.context.getScreenPositions().soldierOffset;
				case 6 -> -this.context.getScreenPositions().officerOffset;
				default -> super.getOffsetX();
			};
	}

	/**
	 * Only the doctor overrides this second vertical offset. Variant 19 leaves getOffsetY itself
	 * to the base class.
	 */
	@Override
	public int getOffsetY2()
	{
		return switch (this.variant)
			{
				case 19 -> this.context.getScreenPositions().baseOffset;
				default -> super.getOffsetY2();
			};
	}

	/**
	 * Each case measures down from the sprite height: the height minus baseOffset, minus an extra
	 * amount for some variants. With height 200, baseOffset 20 and guardHeightOffset 15, the guard
	 * (variant 9) gets 165.
	 */
	@Override
	public int getOffsetY()
	{
		return switch (this.variant)
			{
				case 9 -> this.sprite.height - this.context.getScreenPositions().baseOffset -
						this.context.getScreenPositions().guardHeightOffset;
				// Variants 5 and 4 use the same formula with no extra term; with height 200 and
				// baseOffset 20 both get 180.
				case 5 -> this.sprite.height - this.context.getScreenPositions().baseOffset;
				case 4 -> this.sprite.height - this.context.getScreenPositions().baseOffset;
				// The officer subtracts soldierOffset here, the same value variant 4 uses for its
				// horizontal shift in getOffsetX.
				case 6 -> this.sprite.height - this.context.getScreenPositions().baseOffset -
						this.context.getScreenPositions().soldierOffset;
				default -> super.getOffsetY();
			};
	}

	/**
	 * Returns a comma-separated list of commands with bracketed arguments, chosen from the
	 * variant, the current battlefield and the story flags. Nothing is cached: each call rebuilds
	 * the string from the current flags, so a flag set by a tap script changes the placement the
	 * next time the script is requested. Some variants throw IllegalStateException on a
	 * battlefield they have no script for.
	 */
	@Override
	public String getActingScript()
	{
		return switch (this.variant)
			{
				case 20 -> "xy [1817, 169], movement idle [mother_idle]";
				case 22 -> "xy [2033, 216]";
				case 7 -> "xy [300, 100], move idle [garden_throwing_idle], dir [left]";
				// Gives three placements. Before ch1_willem_at_garden the character stands at
				// 2271. After it he stands at 3512 with the default idle. While the stick is found
				// but not yet returned he stands at 3512 with willem_nostick. Once
				// ch1_walking_stick_returned is done, the plain 3512 script applies again.
				case 24 -> this.context.isDone(ch1_willem_at_garden) ?
						(this.context.isDone(ch1_walking_stick_found) && !this.context.isDone(ch1_walking_stick_returned) ? "xy [3512, 141], move idle [willem_nostick]" : "xy [3512, 141]") :
						"xy [2271, 149]";
				case 21 -> "xy [784, 20]";
				case 0 ->
				{
					// The barn test comes first, so this variant can exist on two battlefields. On
					// the barn it starts hidden.
					if (this.context.isBattlefield(BattlefieldId.barn))
					{
						yield "hide, xy [1006, 292], dir [left], move idle [barn_frank_hello1], idle";
					}
					if (!this.context.isBattlefield(BattlefieldId.ladder))
					{
						// Any battlefield other than barn and ladder is a hard error, not a
						// fallback.
						throw new IllegalStateException("Wrong!");
					}
					// Placing both steps overrides every other flag. Otherwise the start x moves
					// as the story advances: 726 before ch2_barn_frank_greets, 267 after the
					// greeting but before ch2_frank_ladder_mission, and 240 once the mission is
					// done.
					yield this.context.isDone(ch2_missing_step_placed) && this.context.isDone(ch2_loose_step_placed) ? "xy [436, 173], dir [left], move idle [barn_frank_ladder], idle" : (!this.context.isDone(ch2_barn_frank_greets) ? "xy [726, 173], dir [right], idle" : (!this.context.isDone(ch2_frank_ladder_mission) ? "xy [267 173], dir [right], idle" : "xy [240, 173], dir [right], idle"));
				}
				// The mergebackground prefix repeats the exact merge done when the jump row is
				// given in onTapped, so re-entering the field shows the same background. Keep
				// its name and coordinates identical in both places.
				case 1 -> (this.context.isDone(ch2_missing_step_placed) && this.context.isDone(ch2_loose_step_placed) && this.context.isDone(ch2_juttebag_jam_complete) ? (this.context.isDone(ch2_barn_merel_has_jumprow2) ? "mergebackground [barn_jumprow2][1476, 600][false], " : "") + "xy [1707, 435], dir [left], move idle [barn_merel_sit1], show, idle" : "hide");
				// Three poses, ranked by flag. The clothes flag is tested first, so it wins even
				// if the step and jam flags are unset. Stands2 applies only when both steps and
				// the jam are done and the clothes were not yet given. Before that she sits at
				// 1707, 465.
				case 2 -> (this.context.isDone(ch2_barn_mother_gave_clothes) ? "xy [1537, 371], dir [left], move idle [barn_mother_stands1], idle" : (this.context.isDone(ch2_missing_step_placed) && this.context.isDone(ch2_loose_step_placed) && this.context.isDone(ch2_juttebag_jam_complete) ? "xy [1537, 371], dir [left], move idle [barn_mother_stands2], idle" : "xy [1707, 465], dir [left], move idle [barn_mother_sit], idle"));
				case 3 -> "xy [1953, 63]";
				// Before the search starts, the soldier loops between mark [1] and go [1],
				// alternating idle and angry animations. Once ch1_city_search_started is set by
				// the camera scene in onTapped, he waits at y 210 instead of 160 in the waiting
				// pose.
				case 4 -> this.context.isDone(ch1_city_search_started) ? "xy [833, 210], move idle [city_soldier1_waiting]" : "xy [833, 160], move idle [city_soldier1_idle], mark [1], animate idle [default], animate angry [default], go [1]";
				// Shifts 35 pixels left, from 1235 to 1200, once the search has started.
				case 5 -> this.context.isDone(ch1_city_search_started) ? "xy [1200, 179]" : "xy [1235, 179]";
				case 6 -> "xy [1471, 197]";
				case 9 -> "xy [833, 130], dir [left]";
				// Until the chocolate branch of onTapped sets ch2_soldier3_has_choco, the soldier
				// loops a stand animation between mark [1] and go [1] with pauses of 66 and 22.
				// After that he holds the pills pose at a new spot.
				case 8 ->
						this.context.isDone(ch2_soldier3_has_choco) ? ("xy [485, 228], dir [right], move idle [escape_soldier3_pills], idle") : ("xy [447, 241], dir [right], mark [1], idle, pause [66], animate stand times [1][1 2 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 2 1], " +
								"pause [" + 22 + "], go [1]");
				// Inserts execute_soldier1 into a proceed token through string concatenation, then
				// ends by walking off left and removing itself with kill [self].
				case 10 -> "xy [1300, 133], dir [right], wait, move idle [execute_officer1_halt], text [execute_officer1_4], dest x [1700], move idle [execute_officer1_point], text [execute_officer1_5], text [execute_officer1_6], unmove idle, text [execute_officer1_7], proceed [" + ObjectId.execute_soldier1 + "], wait, dest [left], kill [self]";
				case 11 ->
				{
					// A StringBuilder assembles the long script because literal text is
					// interleaved with many ObjectId values.
					final StringBuilder event = new StringBuilder();
					event.append("xy [1559, 160], dir [right], wait, text [execute_soldier1_1], text [execute_soldier1_2], sound [gun_cock], proceed [");
					event.append(ObjectId.execute_soldier2).append("], ");
					event.append("proceed [").append(ObjectId.execute_soldier3).append("], text [execute_soldier1_3], ");
					event.append("proceed [").append(ObjectId.execute_officer1).append("], wait, ");
					event.append("proceed [").append(ObjectId.execute_soldier2).append("], ");
					event.append("proceed [").append(ObjectId.execute_soldier3).append("], ");
					// The order of the proceed tokens here sets the order in which hero,
					// execute_officer1, dirk, execute_soldier2 and execute_soldier3 are addressed.
					// The scripts for variants 10, 12 and 13 contain wait steps between their own
					// parts, so moving a token shifts the whole sequence.
					event.append("dest xy [2093 170], dest xy [2093 118], animate untie times [1][default], animate loossen times [1][default], proceed [hero], dest xy [2093 178], dest xy [1800 160], dest xy backwards [1600 160], " +
							"dir [right], text [execute_soldier1_8], proceed [hero], " +
							"wait, text [execute_soldier1_final_1a], sound [gun_cock], text [execute_soldier1_final_1b], text [execute_soldier1_final_2], proceed [hero], wait, sound [general_gun_shot1], pause [2], sound [general_gun_shot1], proceed [")
							.append(ObjectId.execute_officer1).append("], proceed [")
							.append(ObjectId.dirk).append("], pause [22], " +
									"proceed [")
							.append(ObjectId.execute_soldier2).append("], ")
							.append("proceed [").append(ObjectId.execute_soldier3).append("], dest x [1810], animate dirk [default], ")
							.append("sound [general_pistol1], proceed [")
							.append(ObjectId.dirk).append("], animate dirk [7 8 7 7 7 7 7 7 7 7 7 7 7 7 7], sound [general_pistol1], ")
							.append("proceed [")
							.append(ObjectId.dirk).append("], animate dirk [7 8 7 7 7 7 7 7 7 7 7 7 7 7 7], animate ")
							.append("dirk [7 6 5 4 3 2 1], pause [6], proceed [hero], pause [1], dest [left], kill [self]");
					// Built fresh on every call; no copy is kept.
					yield event.toString();
				}
				// Alternates between idle and aim poses with a wait before each switch, then hides
				// at the end. Variant 13 follows the same pattern with its own clips and frame
				// lists.
				case 12 ->
						"xy [2334, 176], dir [left], move idle [execute_soldier2_idle], idle, wait, animate aim [3 3 3 2 2 1 1], move idle [execute_soldier2_aim], idle, wait, animate aim [1 1 1 1 2 2 3 3], move idle [execute_soldier2_idle], idle, wait, animate aim [3 3 3 3 2 2 1 1], move idle [execute_soldier2_aim], idle, hide";
				case 13 ->
						"xy [2513, 175], dir [left], move idle [execute_soldier3_idle], idle, wait, animate aim [3 3 2 2 1 1], move idle [execute_soldier3_aim], idle, wait, animate aim [1 1 2 2 3 3], move idle [execute_soldier3_idle], idle, wait, animate aim [3 3 2 2 1 1], move idle [execute_soldier3_aim], idle, hide";
				// Before ch2_front_checkpoint_reached, the hatch starts hidden off-screen at x
				// -400, waits, then moves to 1803, 245 and shows. Once the flag is done it starts
				// there directly.
				case 14 -> this.context.isDone(ch2_front_checkpoint_reached) ? "xy [1803, 245], dir [right], idle" : "xy [-400, 0], dir [right], hide, wait, xy [1803, 245], show, animate idle [1 1 1 2], idle";
				case 15 ->
				{
					// Compares the numeric battlefieldId with each enum's id in the order front,
					// sherman, tankcrew, mg. Any other battlefield throws with the type name.
					if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.front.id)
					{
						yield "xy [-400, 220], wait, dest x [190], dir [right], animate kneel [1 2 3], move idle [front_trooper_kneel], wait, animate kneel [3 2 1], dest xy [3023, 219], dir [right], animate kneel [1 2 3], move idle [front_trooper_kneel], idle";
					}
					else if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.sherman.id)
					{
						yield "xy [5, 211], dir [right], move idle [front_trooper_kneel], wait";
					}
					else if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id)
					{
						// Before the checkpoint the trooper walks in and ends in the dead pose at
						// 1975, 455. After it, the scene starts already in that pose, facing left.
						if (!this.context.isDone(ch2_tankcrew_checkpoint_reached))
						{
							yield "xy [700, 230], dir [right], pause [20], dest x [1700], xy [1975, 455], move idle [front_trooper_dead], idle";
						}
						else
						{
							yield "xy [1975, 455], move idle [front_trooper_dead], dir [left], idle";
						}
					}
					else if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.mg.id)
					{
						yield "xy [921, 211], dir [right], move idle [front_trooper_wait], wait";
					}
					else
					{
						throw new IllegalStateException(this.type.name() + " kan niet voorkomen in huidige battlefield.");
					}
				}
				case 16 ->
				{
					// Flag order matters on the hideout. ch2_access_escape hides the spotter
					// first, even if he is still wounded. The wounded pose applies between
					// ch2_joined_friends and ch2_brent_has_firstaid. Otherwise he stands at 1945,
					// 379. For example, friends joined but no first aid gives the wounded pose at
					// 2344, 400.
					if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.hideout.id)
					{
						if (this.context.isDone(ch2_access_escape))
						{
							yield "hide";
						}
						if (this.context.isDone(ch2_joined_friends) && !this.context.isDone(ch2_brent_has_firstaid))
						{
							yield "xy [2344, 400], move idle [hideout_spotter_wounded], dir [left], idle";
						}
						yield "xy [1945, 379], dir [left], idle";
					}
					else if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.escape.id)
					{
						yield "xy [281, 291], move idle [hideout_spotter_hide], dir [right], wait, text [escape_intro_spotter_1], text [escape_intro_spotter_2], text [escape_intro_spotter_3], proceed [hero], wait, text [escape_intro_spotter_5], proceed [hero], wait, idle, text [escape_intro_spotter_8], proceed [hero], idle";
					}
					else if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.barn.id)
					{
						// ch2_oil_too_thick hides him on the barn. Before ch2_barn_brent_greets he
						// plays the greeting dialogue; after it he only sits. Both visible
						// branches set zindex -1110 before anything else.
						if (this.context.isDone(ch2_oil_too_thick))
						{
							yield "hide";
						}
						else if (!this.context.isDone(ch2_barn_brent_greets))
						{
							yield "creature self zindex [-1110], move idle [hideout_spotter_sit], xy [540, 374], dir [left], pause [13], text [barn_greeting_brent_brent_1], proceed [hero], wait, move idle [hideout_spotter_up], text [barn_greeting_brent_brent_3], proceed [hero], wait, move idle [hideout_spotter_sit], idle";
						}
						else
						{
							yield "creature self zindex [-1110], move idle [hideout_spotter_sit], xy [540, 374], dir [left], idle";
						}
					}
					else if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.end.id)
					{
						// Mirrors the barn rule. Here he appears, smoking, only after
						// ch2_oil_too_thick, so between barn and end he shows on one of the two
						// battlefields and is hidden on the other.
						if (this.context.isDone(ch2_oil_too_thick))
						{
							yield "move idle [hideout_spotter_smoke3], xy [334, 125], dir [left], idle";
						}
						else
						{
							yield "hide";
						}
					}
					else if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.battlefield38_bombs.id)
					{
						// After ch2_end_of_game he starts directly in smoke3. Before it he first
						// plays the closing line and waits for the hero. Both versions set his
						// checkable creature flag to false.
						yield this.context.isDone(ch2_end_of_game) ? ("xy [860, 390], dir [right], idle, creature [self][checkable][false], move idle [hideout_spotter_smoke3]") : "xy [860, 390], dir [right], move idle [hideout_spotter_smoke1], wait, pause [" + 20 + "], text [bombs_final_scene_brent_3], proceed [hero], creature [self][checkable][false], move idle [hideout_spotter_smoke3]";
					}
					else
					{
						throw new IllegalStateException(this.type.name() + " kan niet voorkomen in huidige battlefield.");
					}
				}
				case 17 -> "xy [2110, 245]";
				case 18 -> "xy [1837, 236]";
				case 19 ->
				{
					// Default placement for the doctor: at 701, 20 and hidden. It stays in effect
					// when ch2_medic_table_gone is done. It also stays when he already has the
					// water bucket while the door is unlocked and friends have not joined, because
					// no inner branch reassigns it then.
					String script = "xy [701, 20], hide";
					if (!this.context.isDone(ch2_medic_table_gone))
					{
						// The locked door is tested before joined friends, so it shows the locked
						// pose even after friends join.
						if (this.context.isDone(ch2_medic_door_locked))
						{
							script = "xy [477, 35], dir [left], move idle [medic_doctor_locked], idle";
						}
						else if (this.context.isDone(ch2_joined_friends))
						{
							script = "xy [477, 35], dir [left], move idle [medic_doctor_hide], idle";
						}
						else if (!this.context.isDone(ch2_doc_has_bucket_with_water))
						{
							if (this.context.isDone(ch2_commander_dragged) && !this.context.isDone(ch2_medic_doctor_gave_tray))
							{
								// Yields straight out and bypasses the script variable. It runs
								// only while the tray was not yet given; the done flag in the
								// script closes it. It also sets the state flag that the chit-chat
								// branch of onTapped checks. The buttons are switched off at the
								// start and back on at the end.
								yield "system show_battlefield_buttons [false], xy [1268, 120], dir [right], state [" +
										StateFlag.doctor_standing_next_to_commander + "], move idle [medic_doctor_pills], wait, text [medic_doctor_gave_tray_doctor_1], text [medic_doctor_gave_tray_doctor_2a], text [medic_doctor_gave_tray_doctor_2b], text [medic_doctor_gave_tray_doctor_3], proceed [hero], wait, text [medic_doctor_gave_tray_doctor_5], proceed [hero], wait, text [medic_doctor_gave_tray_doctor_7], text [medic_doctor_gave_tray_doctor_8]" + ", " +
										"item add [" + Item.tray_pills + "], item add [" + Item.glass + "], done [" + ch2_medic_doctor_gave_tray + "], " + "unmove idle, proceed [hero], system show_battlefield_buttons [true], idle";
							}
							// With both gave-empty-bucket and exists-with-bucket done, he stands
							// plainly at 535, 106. With has-empty-bucket and exists-with-bucket
							// done, he holds the bucket at 547, 106. Otherwise he stays hidden at
							// 509, 124.
							script = this.context.isDone(ch2_doctor_gave_empty_bucket) && this.context.isDone(ch2_medic_exists_with_bucket) ? "xy [535, 106], dir [right], idle" : (this.context.isDone(ch2_doctor_has_empty_bucket) && this.context.isDone(ch2_medic_exists_with_bucket) ? "xy [547, 106], move idle [medic_doctor_bucket], dir [right], idle" : "xy [509, 124], hide");
						}
					}
					// Reached by every path except the tray scene, which yields directly.
					yield script;
				}
				case 23 ->
						"xy [1330, 185]";
				// Shared by every variant without its own case, for example 25.
				default -> "xy [2052, 190], direction [right]";
			};
	}

	/**
	 * Reacts to a tap based on the active inventory slot. The isUsable() branch is tested first,
	 * then comparisons with specific Item values. Most branches play the character's reply with
	 * playEvent and send the hero's part through triggerEvent, and each script names the other in
	 * proceed tokens. Variants without a case, and items without a branch, produce no reaction.
	 */
	@Override
	public void onTapped()
	{
		// Looked up once and reused by every branch.
		final ObjectId hero = ObjectId.hero;
		switch (this.variant)
		{
			case 19 -> {
				// With a usable slot, the tests run from the water-bucket state down to a default
				// refusal. Every branch except the last also requires isDoctorPresent.
				if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{
					if (this.context.isDone(ch2_doc_has_bucket_with_water) && !this.context.isDone(ch2_joined_friends) && this.isDoctorPresent())
					{
						this.playEvent("wait, dir [right], text [medic_doctor_has_bucket_water_doctor_1], proceed [hero], idle");
						this.triggerEvent(hero, "dest x [737], dir [left], proceed [" + this.type + "], wait, idle");
					}
					else if (this.context.isDone(ch2_doctor_has_empty_bucket) && !this.context.isDone(ch2_doctor_gave_empty_bucket) && this.isDoctorPresent())
					{
						final String endEvent = "unmove idle, idle";
						// The doctor's script sets ch2_doctor_gave_empty_bucket and the hero's
						// script adds the bucket. After this, the next usable tap falls into the
						// waiting branch until ch2_doc_has_bucket_with_water is done.
						this.playEvent("wait, dir [right], text [medic_doctor_has_bucket_doctor_1], text [medic_doctor_has_bucket_doctor_2], text [medic_doctor_has_bucket_doctor_3], move idle [medic_doctor_smile], text [medic_doctor_has_bucket_doctor_4], pause [10], move idle [medic_doctor_bucket], text [medic_doctor_has_bucket_doctor_5], done [" + ch2_doctor_gave_empty_bucket + "], proceed [hero], " + endEvent);
						this.triggerEvent(hero, "dest x [737], dir [left], proceed [" + this.type + "], " + "wait, animate take [1 2 2 2 2 2 1], item add [" + Item.bucket + "], idle");
					}
					else if (this.context.isDone(ch2_doctor_has_empty_bucket) && this.context.isDone(ch2_doctor_gave_empty_bucket) &&
							!this.context.isDone(ch2_doc_has_bucket_with_water) && this.isDoctorPresent())
					{
						this.playEvent("wait, dir [right], text [medic_doctor_waiting_for_bucket_doctor_1], idle");
						this.triggerEvent(hero, "dest x [737], dir [left], proceed [" + this.type + "], idle");
					}
					else if (this.context.hasState(StateFlag.doctor_standing_next_to_commander) && this.isDoctorPresent())
					{
						// Relies on the state flag set by the tray script in getActingScript, not
						// on a done flag.
						this.playEvent("wait, dir [right], text [medic_use_doctor_chitchat_doctor_1], move idle [medic_doctor_joke], text [medic_use_doctor_chitchat_doctor_2], pause [10], unmove idle, text [medic_use_doctor_chitchat_doctor_3], proceed [hero], wait, text [medic_use_doctor_chitchat_doctor_5], idle");
						this.triggerEvent(hero, "dest x [1500], dir [left], proceed [" + this.type + "], wait, text [medic_use_doctor_chitchat_hero_4], proceed [" + this.type + "], idle");
					}
					else
					{
						// Reached when no condition above matches, including every case where the
						// doctor is not present.
						this.triggerEvent(hero, "dir [" + this.type + "], " + "text [medic_use_doctor_door_no_1]");
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.bucket)
				{
					if (this.context.isDone(ch2_bucket_has_water) && !this.context.isDone(ch2_doc_has_bucket_with_water))
					{
						// Delivering the filled bucket removes it and sets three done flags in one
						// script. ch2_doc_has_bucket_with_water then keeps the doctor on his
						// default hidden placement in getActingScript, unless friends have joined
						// or the door is locked.
						this.playEvent("wait, dir [right], item remove [" + Item.bucket + "], text [medic_doctor_receives_bucket_water_doctor_1], done [" + ch2_doc_has_bucket_with_water + "], done [" + ch2_access_front + "], done [" + ch2_access_tankcrew + "], proceed [hero], idle");
						this.triggerEvent(hero, "dest x [685], dir [left], proceed [" + this.type + "], wait, idle");
					}
					else
					{
						// Any other bucket state gets the request text: no water yet, or already
						// delivered.
						this.playEvent("wait, dir [right], text [medic_doctor_ask_bucket_water_1], proceed [hero], idle");
						this.triggerEvent(hero, "dest x [685], dir [left], proceed [" + this.type + "], wait, idle");
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.shovel)
				{
					// The doctor's part switches to the locked pose at once, before the hero's
					// script reaches the step that sets the flag.
					this.playEvent("wait, dir [left], move idle [medic_doctor_locked], proceed [hero], wait, sound [door_banging], text [medic_use_shovel_on_cabin_lock_doctor_2], proceed [hero], idle");
					// Sets ch2_medic_door_locked, which ends interaction (canInteract) and moves
					// the doctor to the locked pose in getActingScript.
					this.triggerEvent(hero, "dest x [573], dest xy [551, 24], dir [left], animate shovel [1 1 2 2 3 3], move idle [fred_sol_shovel], text [medic_use_shovel_on_cabin_lock_hero_1], item remove [" + Item.shovel + "], move idle [fred_sol_medium], proceed [" + this.type + "], " + "wait, animate medium [3 3 3 2 2 1 1 1 1], unmove idle, pause [11], dest xy backwards [610 77], done [" + ch2_medic_door_locked + "], proceed [" + this.type + "], " + "wait, text [medic_use_shovel_on_cabin_lock_hero_3], sound [door_banging], idle");
				}
				else if (
						this.context.getInventoryView().inventory.activeSlot.item == Item.rope &&
								this.context.isDone(ch2_joined_friends) &&
								!this.context.isDone(ch2_medic_door_locked) && !this.isDoctorPresent())
				{
					// The rope gives only a hero line, and only when friends have joined, the door
					// is still unlocked and the doctor is absent. Otherwise the tap does nothing.
					this.triggerEvent(hero, "dest x [189], dir [right], text [medic_use_rope_on_door_1], idle");
				}
			}
			case 25 -> {
				if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{
					// Once ch1_repair_guard_lets_pass is done, the guard no longer replies and
					// only the hero speaks.
					if (this.context.isDone(ch1_repair_guard_lets_pass))
					{
						this.triggerEvent(hero, "text [general_hero_hurry_up]");
					}
					else
					{
						this.playEvent("wait, text [repair_guard_go_away_1]");
						this.triggerEvent(hero, "proceed [" + this.type + "]");
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.memo)
				{
					// Showing the memo sets ch1_repair_guard_lets_pass and removes the memo within
					// the guard's script, which the hero's give animation proceeds.
					this.playEvent("wait, animate memo [1 1 1 1 1 1 1 1 1 1 1 1 1 2 3], move idle [repair_guard_memo], text [repair_guard_show_memo_guard_2], animate memo [3 2 2 1 1 1 1 1], unmove idle, animate idle [1 2 3], move idle [repair_guard_point], text [repair_guard_show_memo_guard_3], done [" + ch1_repair_guard_lets_pass + "], item remove [memo], animate idle [3 2 1], unmove idle");
					this.triggerEvent(hero, "dest x [2280], dir [left], animate give [1 1 1 1 1 2 3 3], move idle [hero_give], text [repair_guard_show_memo_hero_1], proceed [" + this.type + "], animate give [3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 2 2 1 1 1 1 1 1 1 1], unmove idle");
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.hammer)
				{
					// The hammer gets the hero past only after ch1_repair_crew_received_hammer.
					// Before that the hero keeps it and says one line.
					if (this.context.isDone(ch1_repair_crew_received_hammer))
					{
						this.playEvent("wait, text [repair_guard_show_hammer_guard_2], done [" + ch1_repair_guard_lets_pass + "]");
						this.triggerEvent(hero, "dest x [2313], dir [left], text [repair_guard_show_hammer_hero_1], proceed [" + this.type + "]");
					}
					else
					{
						this.triggerEvent(hero, "text [repair_guard_show_hammer_I_need_it_1]");
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.gun)
				{
					this.triggerEvent(hero, "dir [" + this.type + "], idle, text [general_hero_use_gun_no_way]");
				}
			}
			case 20 -> {
				if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{
					// The first talk sets three access flags at once. Every later talk takes the
					// smiling branch, whose script ends by purging the mother_smile image.
					if (!this.context.isDone(ch1_access_city))
					{
						this.playEvent("wait, move idle [mother_cry], idle, text [home_mother_use_talk_mother_1], done [" + ch1_access_city + "], done [" + ch1_access_store + "], done [" + ch1_access_basement + "], proceed [hero], unmove idle");
						this.triggerEvent(hero, "dest x [1950], dir [left], move idle [hero_look], proceed [" + this.type + "], wait, idle, text [home_mother_use_talk_hero_2], text [home_mother_use_talk_hero_3]");
					}
					else
					{
						this.playEvent("wait, move idle [mother_smile], text [home_mother_use_talk_again_mother_1], proceed [hero], unmove idle, purge image [mother_smile], idle");
						this.triggerEvent(hero, "dest x [1950], dir [left], move idle [hero_look], proceed [" + this.type + "], wait, idle, text [home_mother_use_talk_again_hero_2]");
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.flowers)
				{
					// Flowers can be given under any flags; the hero's script removes them.
					this.playEvent("wait, move idle [mother_smile], text [home_mother_use_flowers_mother_2], text [home_mother_use_flowers_mother_3], proceed [hero], unmove idle, purge image [mother_smile], idle");
					this.triggerEvent(hero, "dest x [1950], dir [left], move idle [hero_look], text [home_mother_use_flowers_hero_1], proceed [" + this.type + "], item remove [" + Item.flowers + "], wait, idle");
				}
			}
			case 22 -> {
				// Read once before branching, so both tests below see the same value.
				final boolean memoWasRetrieved = this.context.isDone(ch1_memo_received);

				if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{
					// The memo handover needs the poster brushed and no memo yet; it adds the memo
					// and sets ch1_access_repair. With the memo but no hammer delivered, the hero
					// gets a hint. Every other case gets the commander's fallback line.
					if (!memoWasRetrieved && this.context.isDone(ch1_poster_was_brushed))
					{
						this.playEvent("wait, animate idle last [1], text [platoon_commander_use_commander_2], text [platoon_commander_use_commander_3], text [platoon_commander_use_commander_4], proceed [hero], wait, animate idle last [1], text [platoon_commander_use_commander_5], done [" + ch1_memo_received + "], done [" + ch1_access_repair + "], item add [memo], proceed [hero]");
						this.triggerEvent(hero, "dest x [2175], dir [left], move idle [hero_down], text [platoon_commander_use_hero_1], proceed [" + this.type + "], wait, idle, text [platoon_commander_use_hero_4], proceed [" + this.type + "], wait, idle");
					}
					else if (memoWasRetrieved && !this.context.isDone(ch1_repair_crew_received_hammer))
					{
						this.triggerEvent(hero, "text [platoon_commander_use_get_hammer_1]");
					}
					else
					{
						this.triggerEvent(hero, "text [platoon_commander_use_commander_1]");
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.hammer)
				{
					this.triggerEvent(hero, "text [platoon_commander_use_hammer_no_need_1]");
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.memo)
				{
					this.triggerEvent(hero, "text [platoon_commander_use_already_have_memo_1]");
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.gun)
				{
					this.triggerEvent(hero, "dir [" + this.type + "], idle, text [general_hero_use_gun_no_way]");
				}
			}
			case 23 -> {
				if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{
					// Uses the same memo and poster test as variant 22, so the soldier points
					// toward the commander only while that handover is pending.
					if (!this.context.isDone(ch1_memo_received) && this.context.isDone(ch1_poster_was_brushed))
					{
						// Only this character's script runs; the hero gets no event here.
						this.playEvent("animate point [1 1 2 2 3 3 4 4 4 4], move idle [platoon_soldier7_point], text [platoon_soldier7_use_go_to_commander_soldier7], animate point [4 4 4 4 3 3 2 2 1 1], move idle [platoon_soldier7_idle]");
					}
					else
					{
						this.triggerEvent(hero, "idle, text [general_hero_talk_soldiers_no_way]");
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.gun)
				{
					this.triggerEvent(hero, "dir [" + this.type + "], idle, text [general_hero_use_gun_no_way]");
				}
			}
			case 24 -> {
				// Before ch1_willem_at_garden only a usable slot reacts, because all item branches
				// are nested under this flag.
				if (this.context.isDone(ch1_willem_at_garden))
				{
					if (this.context.getInventoryView().inventory.activeSlot.isUsable())
					{
						// The tests run in order: camera scene not yet told, then the stick search
						// after seeing glittering, then camera found, then a reminder. The first
						// match wins.
						if (!this.context.isDone(ch1_willem_told_about_camera))
						{
							final ObjectId hero1 = ObjectId.hero;
							final ObjectId betty = ObjectId.betty;
							final ObjectId karel = ObjectId.city_karel;
							final ObjectId soldier3Betty = ObjectId.city_soldier3;
							final String diaS = "[city_willem_talk_about_camera_";
							final String diaE = "_willem]";
							// Builds the dialogue keys from diaS and diaE with indexes 0 to 3. The
							// hero's script uses its own key for index 4.
							this.playEvent("wait, pause [1], dir [left], text " + diaS + "0" + diaE + ", " + "sound [general_horn1], proceed [" + soldier3Betty + "], proceed [" + karel + "], wait, move idle [willem_right], pause [5], text " + diaS + "1" + diaE + ", move idle [willem_down], text "
									+ diaS + "2" + diaE + ", text " + diaS + "3" + diaE + ", unmove idle, proceed [hero]");
							// The soldier and karel each start with wait, then leave to the right
							// and remove themselves.
							this.triggerEvent(soldier3Betty, "wait, xy [1990 245], idle, dest [right], proceed [hero], kill [self]");
							this.triggerEvent(karel, "wait, xy [2180 200], idle, dest [right], kill [self]");
							// The hero's script sets the flags at the end of the scene, including
							// ch1_city_search_started, which moves variants 4 and 5 in getActingScript,
							// and it removes the betty object.
							this.triggerEvent(hero1, "system show_battlefield_buttons [false], dest xy [3345, 164], dir [right], move idle [hero_front], proceed [" + this.type +
									"], wait, proceed [" + this.type + "], unmove idle, wait, text [city_willem_talk_about_camera_4_hero], done [" + ch1_willem_told_about_camera +
									"], done [" + ch1_soldier3_left_with_karel + "], done [" + ch1_city_search_started + "], done [" + ch1_soldier1_had_searched + "], kill [" + betty + "], dir [right], system show_battlefield_buttons [true], dest xy [3220, 217], idle");
						}
						else if (this.context.isDone(ch1_willem_told_about_camera) && this.context.isDone(ch1_saw_glittering) && !this.context.isDone(ch1_walking_stick_found))
						{
							final ObjectId hero1 = ObjectId.hero;
							final ObjectId willem = ObjectId.willem;
							// One hero script drives both speakers by swapping between hero and
							// willem. It adds the stick and sets ch1_walking_stick_found, which
							// switches getActingScript to the nostick idle.
							this.triggerEvent(hero1, "dest xy [3345, 164], dir [right], move idle [hero_look], text [city_need_a_stick_after_seeeing_glittering_in_tree_hero_1], creature [" + willem + "] nocopyswap [true], swap [" + willem + "], text [city_need_a_stick_after_seeeing_glittering_in_tree_willem_2], swap [" + hero1 + "], text [city_need_a_stick_after_seeeing_glittering_in_tree_hero_3], swap [" + willem + "], move idle [willem_down], text [city_need_a_stick_after_seeeing_glittering_in_tree_willem_4], swap [" + hero1 + "], text [city_need_a_stick_after_seeeing_glittering_in_tree_hero_5], swap [" + willem + "], animate stick [1 1 2 2 3 3], move idle [willem_stick], text [city_need_a_stick_after_seeeing_glittering_in_tree_willem_6], move idle [willem_nostick], swap [" + hero1 + "], item add [" + Item.stick + "], done [" + ch1_walking_stick_found + "], dest xy [3220, 217], unmove idle");
						}
						else if (this.context.isDone(ch1_camera_found))
						{
							final ObjectId hero1 = ObjectId.hero;
							final ObjectId willem = ObjectId.willem;

							this.triggerEvent(hero1, "dest xy [3345, 164], dir [right], move idle [hero_look], text [city_camera_found_return_stick_hero_1], text [city_camera_found_return_stick_hero_2], swap [" + willem + "], text [city_camera_found_return_stick_willem_3], swap [" + hero1 + "], text [city_camera_found_return_stick_hero_4], dest xy [3220, 217], unmove idle");
						}
						else
						{
							// Reached after the camera scene while the camera is still missing and
							// the stick branch's conditions do not hold.
							this.playEvent("wait, dir [hero], text [city_willem_did_you_found_camera_willem_1], proceed [hero]");
							final ObjectId hero1 = ObjectId.hero;
							final ObjectId willem = ObjectId.willem;
							this.triggerEvent(hero1, "dest xy [3345, 164], dir [right], move idle [hero_look], proceed [" + willem + "], wait, text [city_willem_did_you_found_camera_hero_2], dest xy [3220, 217], unmove idle");
						}
					}
					else if (this.context.getInventoryView().inventory.activeSlot.item == Item.camera)
					{
						this.playEvent("wait, idle, text [city_willem_found_about_camera_willem_2], proceed [hero]");
						this.triggerEvent(hero, "dest xy [3345, 164], dir [right], move idle [hero_look], text [city_willem_found_about_camera_hero_1], proceed [" + this.type + "], wait, dest xy [3220, 217], unmove idle");
					}
					else if (this.context.getInventoryView().inventory.activeSlot.item == Item.stick)
					{
						// The stick can be returned only after ch1_camera_found. Returning it sets
						// ch1_walking_stick_returned, which restores the plain placement in
						// getActingScript.
						if (!this.context.isDone(ch1_camera_found))
						{
							this.triggerEvent(hero, "move idle [hero_down], text [city_return_walking_stick_to_willem_not_yet_hero_1], idle");
						}
						else
						{
							final ObjectId willem = ObjectId.willem;
							this.triggerEvent(hero, "dest xy [3345, 164], dir [right], move idle [hero_look], text [give_back_walking_stick_to_willem_oke_frank_1], creature [" + willem + "] nocopyswap [true], swap [" + willem + "], text [give_back_walking_stick_to_willem_oke_willem_2], move idle [willem_idle], idle, swap [" + hero + "], text [give_back_walking_stick_to_willem_oke_frank_3], item remove [" + Item.stick + "], done [" + ch1_walking_stick_returned + "], dest xy [3220, 217], unmove idle");
						}
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{
					this.playEvent("wait, idle, text [city_willem_about_karel_willem_1], proceed [hero]");
					this.triggerEvent(hero, "dest x [2296], dir [left], move idle [hero_focus], proceed [" + this.type + "], wait, idle");
				}
			}
			case 0 -> {
				// These branches play on the hero creature fetched from the context rather than
				// through triggerEvent. The barn_frank lines come in through swap.
				if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{
					// Asks about the ladder while the mission is active and at least one of the
					// two steps is still missing.
					if (this.context.isDone(ch2_frank_ladder_mission) && (!this.context.isDone(ch2_loose_step_placed) || !this.context.isDone(ch2_missing_step_placed)))
					{
						this.context.getCreature(hero).playEvent("dest x [562], dir [left], swap [" + ObjectId.barn_frank + "], text [ladder_frank_asks_about_ladder_frank_1], swap [" + hero + "], text [ladder_frank_asks_about_ladder_fred_2], idle");
					}
					else
					{
						this.context.getCreature(hero).playEvent("dir [" + this.type.name() + "], text [ladder_leave_frank_alone_now_fred_1], idle");
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.jumprow2)
				{
					this.context.getCreature(hero).playEvent("animate think [1 1 2 2], move idle [fred_sol_think], text [use_jumptow2_on_merel_1], idle");
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.missingstep || this.context.getInventoryView().inventory.activeSlot.item == Item.loosestep)
				{
					this.context.getCreature(hero).playEvent("move idle [fred_sol_up], text [use_steps_on_frank_1], idle");
				}
			}
			case 1 -> {
				if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{
					// After the jump row is given, only the follow-up line plays. Before that, the
					// same no-jump-row line plays whether or not the hero carries jumprow2.
					if (this.context.isDone(ch2_barn_merel_has_jumprow2))
					{
						this.context.getCreature(hero).playEvent("dir [" + ObjectId.barn_merel + "], move idle [fred_sol_down], text [barn_after_merel_got_jump_row_fred_1]");
					}
					else if (!this.context.hasItem(Item.jumprow2))
					{
						this.context.getCreature(hero).playEvent("dest x [1400], dir [right], move idle [fred_sol_down], text [barn_merel_no_jump_row_fred_1]");
					}
					else if (this.context.hasItem(Item.jumprow2) && !this.context.isDone(ch2_barn_merel_has_jumprow2))
					{
						this.context.getCreature(hero).playEvent("dest x [1400], dir [right], move idle [fred_sol_down], text [barn_merel_no_jump_row_fred_1]");
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.jumprow2)
				{
					final ObjectId hideoutSpotter = ObjectId.hideout_spotter;
					// The spotter's script starts first and opens with wait; the hero's script
					// later names it in proceed. Pieter's part inside the hero's script also ends
					// with kill [self].
					this.context.getCreature(hideoutSpotter).playEvent("wait, adjust speed value [16], show, xy [280, 326], creature [self][checkable][false], " + "dest [right], kill [self]");
					// The mergebackground here must match the prefix that getActingScript adds for
					// variant 1 once ch2_barn_merel_has_jumprow2 is done.
					this.context.getCreature(hero).playEvent("dest x [1360], dir [right], move idle [fred_sol_down], text [barn_merel_give_jump_row_fred_1], swap [" + ObjectId.barn_merel +
							"], move idle [barn_merel_sit2], swap [" + hero + "], text [barn_merel_give_jump_row_fred_2], animate grab [3 3 2 2 1 1 1], mergebackground [barn_jumprow2][1476, 600][false]" +
							", animate grab [1 1 1 2 2 3], swap [" + ObjectId.barn_merel + "], text [barn_merel_give_jump_row_merel_3], move idle [barn_merel_sit1], swap [" + hero + "], unmove idle, " +
							"swap [" + hero + "], " +
							"swap [" + ObjectId.pieter + "], proceed [" + hideoutSpotter + "], system balloon_placement [left], adjust speed value [16], show, xy [480, 343]," +
							" text [barn_merel_give_jump_row_pieter_4], system balloon_placement [normal], dest [right], kill [self], swap [" + hero + "]" +
							", done [" + ch2_barn_merel_has_jumprow2 + "], item remove [" + Item.jumprow2 + "], done [" + ch2_pieter_brent_in_the_back + "]");
				}
			}
			case 2 -> {
				if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{
					// Clothes are handed over only when both steps are placed, the jam is complete
					// and no clothes were given yet. This sets the flag that variant 1's
					// canInteract requires.
					if (this.context.isDone(ch2_missing_step_placed) && this.context.isDone(ch2_loose_step_placed) && this.context.isDone(ch2_juttebag_jam_complete) && !this.context.isDone(ch2_barn_mother_gave_clothes))
					{
						this.context.getCreature(hero).playEvent("dest x [1410], dir [right], creature [" + ObjectId.barn_mother + "], nocopyswap [true], swap [" + ObjectId.barn_mother + "], move idle [barn_mother_stands2], " + "text [barn_mother_gives_new_clothes_mother_1], animate stands2 [2 2 3 3 1 1], move idle [barn_mother_stands1], text [barn_mother_gives_new_clothes_mother_2]" +
								", move idle [barn_mother_stands1], swap [" + hero + "], text [barn_mother_gives_new_clothes_fred_3], done [" + ch2_barn_mother_gave_clothes + "], item add [" + Item.cleanclothes + "]");
					}
					else if (this.context.isDone(ch2_barn_mother_gave_clothes))
					{
						this.context.getCreature(hero).playEvent("dest x [1360], dir [right], swap [" + ObjectId.barn_mother + "], text [barn_after_mother_gave_new_clothes_mother_1], swap [" + hero + "], idle");
					}
					else if (this.context.isDone(ch2_barn_mother_greets))
					{
						// Outside the handover conditions and before the clothes are given, this
						// line plays only after ch2_barn_mother_greets; otherwise the tap does
						// nothing.
						this.context.getCreature(hero).playEvent("dest x [1400], dir [right], swap [" + ObjectId.barn_mother + "], move idle [barn_mother_greets], text [barn_talk_mother_about_new_clothes_mother_1]" +
								", swap [" + hero + "], swap [" + ObjectId.barn_mother + "], move idle [barn_mother_sit], idle, swap [" + hero + "]");
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.jumprow2)
				{
					this.context.getCreature(hero).playEvent("dest x [1400], dir [right], text [use_jumptow2_on_merel_1]");
				}
			}
			case 3 -> {
				if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{
					// The first talk sets ch1_betty_talked. Later talks play the where_is_willem
					// exchange once ch1_willem_at_garden is done. In between, only her single line
					// plays.
					if (!this.context.isDone(ch1_betty_talked))
					{
						this.playEvent("wait, text [city_betty_talks_about_karel_betty_2], proceed [hero]");
						this.triggerEvent(hero, "dest x [2045], dest xy [2045, 153], dir [left], idle, text [city_betty_talks_about_karel_hero_1], done [" + ch1_betty_talked + "], proceed [" + this.type + "], wait, dest xy [1920 217], move idle [hero_focus], idle");
					}
					else if (this.context.isDone(ch1_willem_at_garden))
					{
						this.playEvent("wait, text [city_betty_where_is_willem_betty_2], proceed [hero], wait, text [city_betty_where_is_willem_betty_4]");
						this.triggerEvent(hero, "dest xy [2045, 153], dir [left], move idle [hero_look], idle, text [city_betty_where_is_willem_hero_1], proceed [" + this.type + "], wait, text [city_betty_where_is_willem_hero_3], proceed [" + this.type + "], dest xy [1920 217], move idle [hero_down], idle");
					}
					else
					{
						this.playEvent("text [city_betty_use_1]");
					}
				}
			}
			case 4 -> {
				if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{
					// After ch1_soldier3_left_with_karel the hero gets the general refusal line;
					// before it he gets the soldier-specific line.
					if (this.context.isDone(ch1_soldier3_left_with_karel))
					{
						this.triggerEvent(hero, "dir [" + this.type + "], text [general_hero_talk_soldiers_no_way]");
					}
					else
					{
						this.triggerEvent(hero, "dir [" + this.type + "], move idle [hero_focus], idle, text [city_soldier1_use_1]");
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.gun)
				{
					this.triggerEvent(hero, "dir [" + this.type + "], idle, text [general_hero_use_gun_no_way]");
				}
			}
			case 8 -> {
				if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{
					// Each branch plays a single hero text, chosen by whether ch2_access_end is
					// done.
					if (this.context.isDone(ch2_access_end))
					{
						this.triggerEvent(hero, "dir [" + this.type + "]" + ", text [escape_use_soldier3_dont_wanna_talk_1], idle");
					}
					else
					{
						this.triggerEvent(hero, "dir [" + this.type + "]" + ", text [escape_use_soldier3_need_chocolate_1], idle");
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.chocolate)
				{
					// Five scripts are queued, all opening with wait. Spotter and pieter crawl to
					// x 1037 with volume 0 and remove themselves. The three soldiers switch to
					// pills poses after their own pauses.
					this.triggerEvent(ObjectId.hideout_spotter, "wait, creature [self] volume [0], " + "adjust speed value [9], move walk [hideout_spotter_crawl]," + " creature [self][checkable][false], dest x [1037], kill [self]");
					this.triggerEvent(ObjectId.pieter, "wait, creature [self] volume [0], adjust speed value [9], " +
							"move walk [pieter_crawl], creature [self][checkable][false], dest x [1037]," +
							" kill [self]");
					this.triggerEvent(ObjectId.escape_soldier1, "wait, pause [33], animate stand times [1][1 2 3], dir [left], move idle [escape_soldier1_pills], idle");
					this.triggerEvent(ObjectId.escape_soldier2, "wait, pause [25], dir [left], move idle [escape_soldier2_pills], idle");
					this.triggerEvent(ObjectId.escape_soldier3, "wait, animate stand times [1][1 2 3], dir [left], move idle [escape_soldier3_pills], idle, text [escape_use_give_chocolate_soldier3_2], text [escape_use_give_chocolate_soldier3_3], proceed [hero], dir [right], idle");
					// The hero's script names soldier3, soldier2, soldier1, pieter and the spotter
					// in proceed, in that order. It then sets ch2_soldier3_has_choco and
					// ch2_access_end, issues alive for escape_goto_end and removes the chocolate.
					// The battlefield buttons are off for the whole sequence.
					this.triggerEvent(hero, "system show_battlefield_buttons [false], dest xy [313, 233], " + "idle, dir [right]," +
							" text [escape_use_give_chocolate_hero_1], idle, proceed [" + ObjectId.escape_soldier3 + "], " +
							"proceed [" + ObjectId.escape_soldier2 + "], " +
							"proceed [" + ObjectId.escape_soldier1 + "]," +
							" proceed [" + ObjectId.pieter + "], " +
							"proceed [" + ObjectId.hideout_spotter + "], " +
							"done [" + ch2_soldier3_has_choco + "], done [" + ch2_access_end + "], alive [" + ObjectId.escape_goto_end + "], item remove [" + Item.chocolate + "], wait, text [escape_use_give_chocolate_hero_4], idle, dest xy" +
							" backwards [213, 233], system show_battlefield_buttons [true], idle");
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.jumprow2 || this.context.getInventoryView().inventory.activeSlot.item == Item.rope)
				{
					this.triggerEvent(hero, "dir [" + this.type + "]" + ", text [escape_use_rope_or_jumprow_soldier3_1], idle");
				}
			}
			case 16 -> {
				// Tap handling depends on the battlefield, matching the placements in
				// getActingScript. On hideout, barn and end it can react; on any other battlefield
				// the tap does nothing.
				if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.hideout.id)
				{
					if (this.context.getInventoryView().inventory.activeSlot.isUsable())
					{
						// A usable slot reacts only while the spotter is wounded.
						if (this.context.isDone(ch2_joined_friends) && !this.context.isDone(ch2_brent_has_firstaid))
						{
							this.playEvent("dir [left], text [hideout_use_spotter_do_you_have_medicine_1]");
						}
					}
					else if (this.context.getInventoryView().inventory.activeSlot.item == Item.firstaid)
					{
						// Pieter, the spotter and the hero each get a script. Pieter and the
						// spotter both finish by walking left and removing themselves.
						this.triggerEvent(ObjectId.pieter, "wait, dest x [2422], dir [left], move idle [pieter_talk], text [hideout_use_firstaid_on_spotter_pieter_3], text [hideout_use_firstaid_on_spotter_pieter_4], text [hideout_use_firstaid_on_spotter_pieter_5], proceed [" + this.type + "], wait, creature [self][checkable][false], dest [left], kill [self]");
						this.playEvent("wait, dir [left], text [hideout_use_firstaid_on_spotter_spotter_2], proceed [" + ObjectId.pieter + "], wait, move idle [hideout_spotter_idle], text [hideout_use_firstaid_on_spotter_spotter_6], proceed [" + ObjectId.pieter + "], proceed [hero], creature [self][checkable][false], dest [left], kill [self]");
						// Sets ch2_access_escape, after which getActingScript hides this variant on
						// battlefield E.
						this.triggerEvent(hero, "system show_battlefield_buttons [false], dest x [2271], dir [right], text [hideout_use_firstaid_on_spotter_hero_1], item remove [" + Item.firstaid + "], done [" + ch2_access_escape + "], done [" + ch2_brent_has_firstaid + "], proceed [" + this.type + "], wait, system show_battlefield_buttons [true], idle");
					}
				}
				else if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.barn.id)
				{
					if (this.context.isDone(ch2_oil_too_thick))
					{
						// Plays hide directly on this creature, matching the hidden placement
						// getActingScript gives on the barn after ch2_oil_too_thick.
						this.playEvent("hide");
					}
					else
					{
						this.context.getCreature(hero).playEvent("dest x [350], dir [right], text [barn_talk_brent_fred_1], swap [" + ObjectId.hideout_spotter + "], move idle [hideout_spotter_up], text [barn_talk_brent_brent_1], move idle [hideout_spotter_sit], swap [" + hero + "], proceed [" + ObjectId.hideout_spotter + "], idle");
					}
				}
				else if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.end.id)
				{
					// Tested in order. After ch2_bike_has_oil only a short hero line plays. Before
					// ch2_brent_gives_matches, the handover adds matches and cigarettes and sets
					// that flag. After it, a follow-up chat plays.
					if (this.context.isDone(ch2_bike_has_oil))
					{
						this.context.getCreature(hero).playEvent("dir [left], animate think [1 1 2 2], move idle [fred_sol_think], text [end_leave_brent_alone_fred_1]");
					}
					else if (!this.context.isDone(ch2_brent_gives_matches))
					{
						this.context.getCreature(hero).playEvent("dest x [704], dir [left], text [end_brent_gives_matches_fred_1], swap [" + ObjectId.hideout_spotter + "], move idle [hideout_spotter_smoke2], text [end_brent_gives_matches_brent_2], text [end_brent_gives_matches_brent_3], swap [" + hero + "], text [end_brent_gives_matches_fred_4], swap [" + ObjectId.hideout_spotter + "], text [end_brent_gives_matches_brent_5], swap [" + hero + "], item add [" + Item.matches + "], item add [" + Item.cigarettes +
								"], done [" + ch2_brent_gives_matches + "], idle");
					}
					else
					{
						this.context.getCreature(hero).playEvent("dest x [704], dir [left], text [end_brent_after_getting_matches_fred_1], swap [" + ObjectId.hideout_spotter + "], move idle [hideout_spotter_smoke2], text [end_brent_after_getting_matches_brent_2], swap [" + hero + "], text [end_brent_after_getting_matches_fred_3], swap [" + ObjectId.hideout_spotter + "], swap [" + hero + "], idle");
					}
				}
			}
			case 21 -> {
				if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{
					this.triggerEvent(hero, "text [general_hero_talk_soldiers_no_way]");
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.hammer)
				{
					// The hammer gets the hero past once and sets ch1_officers_guard_lets_pass;
					// after that a different line plays.
					if (!this.context.isDone(ch1_officers_guard_lets_pass))
					{
						this.playEvent("wait, move idle [officers_guard_proceed], idle, text [officers_guard_use_hammer_guard_2], done [" + ch1_officers_guard_lets_pass + "], unmove idle");
						this.triggerEvent(hero, "dest x [603], dir [right], text [officers_guard_use_hammer_hero_1], proceed [" + this.type + "]");
					}
					else
					{
						this.triggerEvent(hero, "text [officers_guard_use_hammer_no_need_1], proceed [" + this.type + "]");
					}
				}
				else if (this.context.getInventoryView().inventory.activeSlot.item == Item.gun)
				{
					this.triggerEvent(hero, "dir [" + this.type + "], idle, text [general_hero_use_gun_no_way]");
				}
			}
			case 9 -> {
				if (this.context.getInventoryView().inventory.activeSlot.isUsable())
				{

					// The guard reacts only to a usable slot; every item is ignored.
					this.playEvent("wait, dir [right], move idle [execute_guard_right], idle, text [execute_guard_3], move idle [execute_guard_left], idle, text [execute_guard_4], unmove idle");
					this.triggerEvent(hero, "dest x [1128], dir [left]" + ", text [execute_guard_hero_1], idle, proceed [" + this.type + "]");
				}
			}
		}
	}

	/**
	 * Only variants 0, 1, 2, 7 to 16 and 19 map to their own object id. Every other variant gets
	 * barn_frank as its object id.
	 */
	public ScriptedCharacter(final int variant, final BattleView battleView)
	{
		// Passes the mapped object id to the four-argument super constructor, with false and 1.
		super(
				switch (variant)
						{
							case 0 -> ObjectId.barn_frank;
							case 1 -> ObjectId.barn_merel;
							case 2 -> ObjectId.barn_mother;
							case 19 -> ObjectId.medic_doctor;
							case 8 -> ObjectId.escape_soldier3;
							case 7 -> ObjectId.development;
							case 9 -> ObjectId.execute_guard;
							case 10 -> ObjectId.execute_officer1;
							case 11 -> ObjectId.execute_soldier1;
							case 12 -> ObjectId.execute_soldier2;
							case 13 -> ObjectId.execute_soldier3;
							case 14 -> ObjectId.front_hatch;
							case 15 -> ObjectId.front_trooper;
							case 16 -> ObjectId.hideout_spotter;
							default -> ObjectId.barn_frank;
						},
				battleView,
				false,
				1);
		this.variant = variant;
		// Every case sets hittable and state 1; they differ in movingObjectHeight, which is scaled
		// through battleView.scaleHeight, and in visibility. Variants 7, 8, 10 to 13 and 15 keep
		// the movingObjectHeight from the base class.
		switch (variant)
		{
			case 0 -> {
				this.hittable = true;
				this.setState(1);
				// Uses the same -999 as most variants. Variants 1 and 2 use positive 999, 19 uses
				// -1000 and 14 uses -100.
				this.sprite.movingObjectHeight = battleView.scaleHeight(-999);
			}
			case 1 -> {
				this.hittable = true;
				this.setState(1);
				this.sprite.movingObjectHeight = battleView.scaleHeight(999);
			}
			case 2 -> {
				this.hittable = true;
				this.setState(1);
				this.sprite.movingObjectHeight = battleView.scaleHeight(999);
			}

			case 19 -> {
				this.hittable = true;
				this.setState(1);
				this.sprite.movingObjectHeight = battleView.scaleHeight(-1000);
			}
			case 16 -> {
				this.hittable = true;
				this.setState(1);
				// Only on the escape battlefield: before ch2_access_end the height is -1500, and
				// after it the spotter starts invisible. On other battlefields neither is set
				// here.
				if (battleView.getBattlefieldView().battlefieldId == BattlefieldId.escape.id)
				{
					if (!battleView.isDone(ch2_access_end))
					{
						this.sprite.movingObjectHeight = battleView.scaleHeight(-1500);
					}
					else
					{
						this.visible = false;
					}
				}
			}
			case 7 -> {
				this.hittable = true;
				this.setState(1);
			}
			case 8 -> {
				this.hittable = true;
				this.setState(1);
			}
			case 9 -> {
				this.hittable = true;
				this.setState(1);
				this.sprite.movingObjectHeight = battleView.scaleHeight(-999);
			}
			case 10 -> {
				this.hittable = true;
				this.setState(1);
			}
			case 11 -> {
				this.hittable = true;
				this.setState(1);
			}
			case 12 -> {
				this.hittable = true;
				this.setState(1);
			}
			case 13 -> {
				this.hittable = true;
				this.setState(1);
			}
			case 14 -> {
				this.hittable = true;
				this.setState(1);
				this.sprite.movingObjectHeight = battleView.scaleHeight(-100);
			}
			case 15 -> {
				this.hittable = true;
				this.setState(1);
				// && binds tighter than ||, so the trooper is hidden in three cases: front after
				// ch2_front_checkpoint_reached, sherman after ch2_sherman_destroyed, or mg after
				// ch2_tankcrew_checkpoint_reached. On tankcrew, with every flag done, the
				// expression is false and the trooper stays visible.
				this.visible = !((battleView.isBattlefield(BattlefieldId.front) && battleView.isDone(ch2_front_checkpoint_reached)) || ((battleView.isBattlefield(BattlefieldId.sherman)) && battleView.isDone(ch2_sherman_destroyed)) || battleView.isBattlefield(BattlefieldId.mg) && battleView.isDone(ch2_tankcrew_checkpoint_reached));
			}
			case 21 -> {
				this.hittable = true;
				this.setState(1);
				this.sprite.movingObjectHeight = battleView.scaleHeight(-999);
			}
			case 22 -> {
				this.hittable = true;
				this.setState(1);
				this.sprite.movingObjectHeight = battleView.scaleHeight(-999);
			}
			default -> {
				this.hittable = true;
				this.setState(1);
				this.sprite.movingObjectHeight = battleView.scaleHeight(-999);
			}
		}
	}

	/**
	 * Counts the doctor as present unless he plays the medic_doctor_hide clip or his paint alpha
	 * is 0. Android Paint alpha runs from 0 to 255, so any nonzero alpha counts. canAct and most
	 * doctor branches of onTapped depend on this.
	 */
	public boolean isDoctorPresent()
	{
		return this.getCurrentAnimation() != AnimationClip.medic_doctor_hide && this.sprite.paint.getAlpha() > 0;
	}

	/**
	 * Variant 23 paints its effect before super.draw, so the sprite lands on top of it on the
	 * Canvas. Variants 16 and 22 draw first and then add a battlefield effect.
	 */
	@Override
	public void draw(final Canvas g)
	{
		switch (this.variant)
		{
			case 16 -> {
				super.draw(g);
				if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.end.id)
				{
					// An effect is added only while in the smoke3 clip at frame 34 or earlier. The
					// end and bombs battlefields differ only in the EffectType constant.
					if (this.isInFrames(AnimationClip.hideout_spotter_smoke3, 2) && this.frame <= 34)
					{
						this.context.getBattlefieldView().addEffect(this,
								EffectType.F,
								AnimationClip.magic_dust2,
								0);
					}
				}
				else if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.battlefield38_bombs.id)
				{
					if (this.isInFrames(AnimationClip.hideout_spotter_smoke3, 2) && this.frame <= 34)
					{
						this.context.getBattlefieldView().addEffect(this,
								EffectType.G,
								AnimationClip.magic_dust2,
								0);
					}
				}
			}
			case 22 -> {
				super.draw(g);
				// Adds an effect during the platoon_commander_idle clip, checked on each draw
				// call.
				if (this.isInFrames(AnimationClip.platoon_commander_idle, 3))
				{
					this.context.getBattlefieldView().addEffect(this,
							EffectType.E,
							AnimationClip.magic_dust1,
							0);
				}
			}
			case 23 -> {
				if (this.isWalking())
				{
					// Skipped while standing, matching canAct, which is true for this variant only
					// while walking.
					this.drawEffect(g);
				}
				super.draw(g);
			}
			default -> super.draw(g);
		}
	}
}
