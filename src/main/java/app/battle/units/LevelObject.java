/*
 * Describes one scene object per numeric variant. For each variant it supplies a script of
 * position and animation directives, screen offsets, a draw size, whether it is drawn, and what
 * happens when it is tapped. The numbered constructor picks the object type through objectIdFor,
 * sets state 1, and fixes the initial visible flag and movingObjectHeight from progress flags in
 * the BattleView. getActingScript and isRendered re-read those flags through context on every
 * call. onTapped never writes flags itself: it queues scripts whose done [...] and undone [...]
 * entries carry the changes, so later script builds and scene rebuilds follow what the taps
 * recorded.
 */
package app.battle.units;

import app.battle.BattleView;
import app.battle.triggers.TextBuilder;
import app.battle2.BattlefieldId;
import game.objects.ObjectId;
import state.StateFlag;
import items.Item;
import velvora.studios.occupation.progress.data.DoneType;

/**
 * Every override switches on objectId. A number without a case in a given switch falls to that
 * switch's default. Variant 28, for example, gets the default acting script "xy [1157, 483], dir
 * [left]" and the inherited rendering, while objectIdFor maps it to wire_toolbox.
 */
public final class LevelObject extends ConditionalActor {
	// Selects which scene object this instance represents
	public final int objectId;

	/**
	 * The result is a comma-separated directive list. It is rebuilt on each call rather than
	 * cached, which is what lets it reflect flags set by earlier taps.
	 */
	@Override
	public final String getActingScript() {
		// The returned descriptor depends on progress flags for several variants. It has to match
		// the state that onTapped leaves behind, or a reloaded scene would show a different pose
		// than the one just played.
		switch(objectId) {
			// Nine magic entries with offsets from 10 to 240 come before mark [1]. After the mark
			// come one more magic entry at 0, an idle animation run 15 times, and go [1], which
			// names the same mark. Variants 11, 19, 20 and 21 use the same mark/go pairing.
			case 0:
				return "xy [600, 127], creature [self][checkable][false], magic [magic_pond_smoke][pond_smoke_idle][10], magic [magic_pond_smoke][pond_smoke_idle][25], magic [magic_pond_smoke][pond_smoke_idle][50], magic [magic_pond_smoke][pond_smoke_idle][80], magic [magic_pond_smoke][pond_smoke_idle][120], magic [magic_pond_smoke][pond_smoke_idle][150], magic [magic_pond_smoke][pond_smoke_idle][180], magic [magic_pond_smoke][pond_smoke_idle][210], magic [magic_pond_smoke][pond_smoke_idle][240], mark [1], magic [magic_pond_smoke][pond_smoke_idle][0], animate idle times [15][default], go [1]";
			case 1:
				return "xy [1800, 415]";
			case 2:
				return "xy [1747, 0]";
			case 3:
				return "xy [1117, 209]";
			case 4:
				return "xy [81, 232]";
			case 5:
				// These coordinates and the rod_good idle must match the "fix rod" playEvent in
				// onTapped. The rod is not expected to jump when the scene is rebuilt.
				return context.isDone(DoneType.ch1_rod_good) ? "xy [964, 128], movement idle [rod_good]" : "xy [973, 131], movement idle [rod_idle]";
			case 6:
				return "xy [3195, 512]";
			case 7:
				return "xy [371, 389]";
			// ", hide" is appended once the oil can has been found. The constructor's visible flag
			// and isRendered check the same flag, and the take-oilcan tap in onTapped sets it.
			case 8:
				return "xy [801, 365], dir [left]" + (context.isDone(DoneType.ch2_oilcan_found) ? ", hide" : "");
			case 9:
				return "xy [378, 108], dir [left]";
			case 10:
				return "xy [894, 330], dir [left]";
			// Until the destroyed flag is done the whole script is just "hide". Afterwards the
			// object is shown and runs eight smoke entries, at offsets 20 to 330, before mark [1],
			// then loops its idle animation 99 times per pass.
			case 11:
				return context.isDone(DoneType.ch2_sherman_destroyed) ? "xy [893, 271], magic [magic_sherman_smoke][magic_sherman_smoke][20], magic [magic_sherman_smoke][magic_sherman_smoke][50], magic [magic_sherman_smoke][magic_sherman_smoke][100], magic [magic_sherman_smoke][magic_sherman_smoke][130], magic [magic_sherman_smoke][magic_sherman_smoke][160], magic [magic_sherman_smoke][magic_sherman_smoke][180], magic [magic_sherman_smoke][magic_sherman_smoke][300], magic [magic_sherman_smoke][magic_sherman_smoke][330], show, creature [self][checkable][false], mark [1], magic [magic_sherman_smoke][magic_sherman_smoke][0], animate idle times [99][default], go [1]" : "hide";
			case 12:
				return "xy [892, 86]";
			case 13:
				return "xy [2671, 455]";
			// This variant reads a StateFlag through hasState, not a DoneType. The ring sound and
			// animation are added only while store_ring_door_bell holds.
			case 14:
				return context.hasState(StateFlag.store_ring_door_bell) ? "xy [129, 0], sound [foe_store_bell1], animate ring [default]" : "xy [129, 0]";
			case 15:
				return "xy [-50, 0]";
			// The big explosion script opens with "wait" and plays once. The constructor hides
			// this variant once ch2_tankcrew_checkpoint_reached is done.
			case 16:
				return "xy [870, 0], wait, ambiance [start][panzer_explode][once], magic [magic_explosion_big1][magic_explosion_big1][0]";
			case 17:
				// The helmet check comes first. onTapped sets ch2_helmet_tube_on_gate only when
				// ch2_tube_on_gate is already done, so both flags are then true and the fuller
				// pose must win.
				if(context.isDone(DoneType.ch2_helmet_tube_on_gate))
					return "xy [1367, 245], move idle [tankcrew_gate_tube_helm]";
				if(context.isDone(DoneType.ch2_tube_on_gate))
					return "xy [1367, 245], move idle [tankcrew_gate_tube]";
				return "xy [1367, 245]";
			case 18:
				return "xy [497, 0]";
			case 19:
				return "xy [2275, 233], creature [self][checkable][false], mark [1], animate idle [default], go [1]";
			case 20:
				return "xy [2681, 246], creature [self][checkable][false], mark [1], animate idle [default], go [1]";
			case 21:
				return "xy [2540, 110], creature [self][checkable][false], mark [1], magic [magic_panzer_smoke][magic_panzer_smoke][0], animate idle times [110][default], go [1]";
			case 22:
				return "xy [589, 221]";
			case 23:
				return "xy [27, 267]";
			// The clothes background is merged at [709, 79] once the uniform flag is done. The
			// same flag makes the shirt (variant 12) visible in the constructor.
			case 24:
				return "xy [881, 165]" + (context.isDone(DoneType.ch2_fred_in_uniform) ? ", mergebackground [wc_fred_clothes][709, 79][false]" : "");
			case 25:
				// The water check comes first. onTapped sets ch2_tray_on_sink_with_water only
				// while ch2_tray_on_sink is done, so the water pose must take priority.
				if(context.isDone(DoneType.ch2_tray_on_sink_with_water))
					return "xy [24, 270], move idle [wc_tray_water], idle";
				if(context.isDone(DoneType.ch2_tray_on_sink))
					return "xy [24, 270], move idle [wc_tray_idle], idle";
				return "xy [24, 270]";
			// The first argument to TextBuilder.concat chooses between the low stand at [63, -14]
			// and the high stand at [0,0]. It adds the wheel overlay only while the wheel is in
			// the blade and the blade is not lowered. Example: wheel in blade and not lowered
			// gives "mergebackground [wire_stand_high][0,0][false], mergebackground
			// [wire_wheel_on_blade][31, 227][false], ". Once lowered, only the low-stand piece
			// remains.
			case 26:
				return TextBuilder.concat(
					(context.isDone(DoneType.ch2_mill_blade_lowered) ? "mergebackground [wire_stand_low][63, -14][false], " : "mergebackground [wire_stand_high][0,0][false], ") +
					(context.isDone(DoneType.ch2_wheel_in_blade) && !context.isDone(DoneType.ch2_mill_blade_lowered)? "mergebackground [wire_wheel_on_blade][31, 227][false], " : ""), "xy [79, 187], dir [left]"
				);
			case 27:
				return "xy [290, 487], dir [left]";
			default:
				return "xy [1157, 483], dir [left]";
		}
	}

	/**
	 * Variant 17 moves left by the context's objectOffset and variant 23 by its edgeOffset, both
	 * negated. Every other variant keeps the inherited horizontal offset.
	 */
	@Override
	public final int getOffsetX2() {
		switch(objectId) {
			case 17:
				return -context.getScreenPositions().objectOffset;
			case 23:
				return -context.getScreenPositions().edgeOffset;
			default:
				return super.getOffsetX2();
		}
	}

	/**
	 * Variants 8, 9 and 17 move by a positive objectOffset. Variant 17 is therefore shifted on
	 * both axes, left here in getOffsetX2 and by the same objectOffset in this method.
	 */
	@Override
	public final int getOffsetY2() {
		switch(objectId) {
			case 8:
				return context.getScreenPositions().objectOffset;
			case 9:
				return context.getScreenPositions().objectOffset;
			case 17:
				return context.getScreenPositions().objectOffset;
			default:
				return super.getOffsetY2();
		}
	}

	/**
	 * Variants 15, 16 and 25 report a fixed size of 4. All other variants defer to the superclass.
	 */
	@Override
	public final int getSize() {
		switch(objectId) {
			case 15:
				return 4;
			case 16:
				return 4;
			case 25:
				return 4;
			default:
				return super.getSize();
		}
	}

	/**
	 * Fifteen variants return false whatever the flags are. Some of them still carry scripts or a
	 * visible flag from the constructor; variant 25, for example, is made visible once the tray is
	 * on the sink. Variant 26 stops rendering at the same flag that makes getActingScript switch
	 * to the low stand.
	 */
	@Override
	public final boolean isRendered() {
		switch(objectId) {
			case 14:
			case 27:
			case 10:
			case 2:
			case 19:
			case 20:
			case 21:
			case 0:
			case 18:
			case 15:
			case 11:
			case 16:
			case 24:
			case 7:
			case 25:
				return false;
			case 26:
				return !context.isDone(DoneType.ch2_mill_blade_lowered);
			case 8:
				// The oil can is drawn only between ch2_bike_needs_oil and ch2_oilcan_found.
				// onTapped throws if it is taken outside that window, so keep the two conditions
				// in step.
				return context.isDone(DoneType.ch2_bike_needs_oil) && !context.isDone(DoneType.ch2_oilcan_found) && super.isRendered();
			default:
				return super.isRendered();
		}
	}

	// Maps a variant number to the object it shows
	private static final ObjectId objectIdFor(final int objectId) {
		// This method is static because the constructor calls it inside super(...), before
		// objectId is assigned. Variants 0 and 1, and any number without a case, map to
		// pond_smoke.
		switch(objectId) {
			case 12:
				return ObjectId.shirt;
			case 4:
				return ObjectId.repair_toolbox;
			case 28:
				return ObjectId.wire_toolbox;
			case 17:
				return ObjectId.tankcrew_gate;
			case 26:
				return ObjectId.wire_blade;
			case 2:
				return ObjectId.repai3_pillar_overlay;
			case 21:
				return ObjectId.tankcrew_panzer_smoke;
			case 15:
				return ObjectId.suitcase_open;
			case 13:
				return ObjectId.shovel;
			case 5:
				return ObjectId.rod;
			case 8:
				return ObjectId.shed_oil_can;
			case 11:
				return ObjectId.sherman_destroyed_smoke;
			case 25:
				return ObjectId.wc_tray;
			case 9:
				return ObjectId.shed_oil_lamp;
			case 6:
				return ObjectId.rope;
			case 3:
				return ObjectId.repair_tiger;
			case 24:
				return ObjectId.wc_toilet_overlay;
			case 16:
				return ObjectId.tankcrew_explosion_big;
			case 20:
				return ObjectId.tankcrew_fire;
			case 22:
				return ObjectId.wc_cpr;
			case 23:
				return ObjectId.wc_sink;
			case 7:
				return ObjectId.rope_kar;
			case 10:
				return ObjectId.shed_overlay1;
			case 18:
				return ObjectId.tankcrew_building_overlay;
			case 14:
				return ObjectId.store_bell;
			case 19:
				return ObjectId.tankcrew_fire2;
			case 27:
				return ObjectId.wire_railing_overlay;
			default:
				return ObjectId.pond_smoke;
		}
	}

	/**
	 * This constructor always stores variant 1, whatever objectType is passed. Every switch in
	 * this class then follows variant 1: debug name "xy [1800, 415]", the potato handling in
	 * onTapped and the inherited size and rendering. Unlike the numbered constructor it does not
	 * call setState(1).
	 */
	public LevelObject(final ObjectId objectType, final BattleView battleView, final boolean flag) {
		super(objectType, battleView, flag, 2);
		this.objectId = 1;
	}

	/**
	 * The object type is derived from the variant, then state 1 is set before the switch adjusts
	 * visible and sprite.movingObjectHeight. Visibility is read from flags only here, unlike
	 * isRendered and getActingScript, which re-read them on each call. Heights go through
	 * battleView.scaleHeight and range from -9999 to 9999 across the variants.
	 */
	public LevelObject(final int objectId, final BattleView battleView) {
		super(objectIdFor(objectId), battleView, false, 2);
		this.objectId = objectId;
		setState(1);
		switch(objectId) {
			case 15:
				visible = battleView.isDone(DoneType.ch1_suitcase_open);
				sprite.movingObjectHeight = battleView.scaleHeight(-999);
				break;
			case 2:
				sprite.movingObjectHeight = battleView.scaleHeight(1000);
				break;
			case 10:
				sprite.movingObjectHeight = battleView.scaleHeight(1500);
				break;
			case 26:
				break;
			case 16:
				visible = !battleView.isDone(DoneType.ch2_tankcrew_checkpoint_reached);
				sprite.movingObjectHeight = battleView.scaleHeight(9999);
				break;
			case 21:
				break;
			case 9:
				break;
			case 4:
				visible = battleView.isDone(DoneType.ch1_hammer_found);
				break;
			case 23:
				break;
			case 11:
				sprite.movingObjectHeight = battleView.scaleHeight(-9999);
				break;
			case 12:
				// The shirt is visible only between two flags: after the uniform flag is done and
				// before the shirt is found. Taking the shirt in onTapped sets ch2_shirt_found and
				// kills the shirt object.
				visible = battleView.isDone(DoneType.ch2_fred_in_uniform) && !battleView.isDone(DoneType.ch2_shirt_found);
				sprite.movingObjectHeight = battleView.scaleHeight(9999);
				break;
			case 22:
				break;
			case 13:
				visible = !battleView.isDone(DoneType.ch2_shovel_found);
				break;
			case 6:
				visible = !battleView.isDone(DoneType.ch2_rope_found);
				break;
			case 28:
				visible = !battleView.isDone(DoneType.ch2_wrench_found);
				break;
			case 18:
				sprite.movingObjectHeight = battleView.scaleHeight(-444);
				break;
			case 7:
				visible = battleView.isDone(DoneType.ch2_jumprow2_found);
				break;
			case 20:
				sprite.movingObjectHeight = battleView.scaleHeight(-1000);
				break;
			case 8:
				// Only the found flag is checked here. isRendered also requires
				// ch2_bike_needs_oil, so a constructed, visible oil can may still not be drawn.
				visible = !battleView.isDone(DoneType.ch2_oilcan_found);
				break;
			case 17:
				break;
			case 25:
				sprite.movingObjectHeight = battleView.scaleHeight(-999);
				// The tray becomes visible once it sits on the sink. Putting the bent tray on the
				// sink (variant 23) sets that flag and brings wc_tray alive in the same script.
				visible = battleView.isDone(DoneType.ch2_tray_on_sink);
				break;
			case 24:
				break;
			case 27:
				sprite.movingObjectHeight = battleView.scaleHeight(500);
				break;
			case 19:
				sprite.movingObjectHeight = battleView.scaleHeight(-1000);
				break;
			case 5:
				// The rod is hidden once removed. The take-rod tap sets ch1_rod_removed and kills
				// the rod in one script.
				visible = !battleView.isDone(DoneType.ch1_rod_removed);
				break;
			case 14:
				break;
			case 3:
				break;
			// Variants with an empty case above keep the inherited visible flag and height. Only
			// numbers without any case reach this branch and get -2000, including variant 0 and
			// variant 1 built through this constructor.
			default:
				sprite.movingObjectHeight = battleView.scaleHeight(-2000);
				break;
		}
	}

	/**
	 * In each variant, isUsable() on the active slot is tested first and stands for a plain tap.
	 * The other branches compare activeSlot.item with a specific Item by reference. Variants
	 * without a case, such as 0, 2, 7 or 10, ignore taps.
	 */
	@Override
	public final void onTapped() {
		final BattleView battleView = context;
		switch(objectId) {
			case 12:
				if(battleView.getInventoryView().inventory.activeSlot.isUsable())
					// case: take shirt
					triggerEvent(ObjectId.hero, "dest x [785], done [" + DoneType.ch2_shirt_found + "], kill [" + ObjectId.shirt + "], item add [shirt]");
				break;
			case 4:
				// Using the hammer undoes ch1_hammer_found, revives the hammer and kills this
				// toolbox. Because the constructor shows variant 4 only while that flag is done, a
				// rebuilt scene keeps the toolbox hidden.
				if(battleView.getInventoryView().inventory.activeSlot.item == Item.hammer)
					// case: use hammer on toolbox
					triggerEvent(ObjectId.hero, "dest x [107], dir [left], move idle [hero_look], undone [" + DoneType.ch1_hammer_found + "], alive [" + ObjectId.hammer + "], kill [" + type + "], item remove [hammer]");
				break;
			case 28:
				if(battleView.getInventoryView().inventory.activeSlot.isUsable()) {
					// The wrench can be taken only after the wheel-mission flag is done. Before
					// that, a tap just plays the look text.
					if(battleView.isDone(DoneType.ch2_pieter_wheel_mission)) {
						ObjectId wire_toolbox = ObjectId.wire_toolbox;
						// case: find wrench in toolbox
						triggerEvent(wire_toolbox, "wait, hide");
						// The toolbox's own script waits before hiding. The hero's proceed
						// [wire_toolbox] releases it between the two grab animations, so the box
						// disappears mid-grab. ch2_wrench_found also keeps variant 28 hidden when
						// the scene is built again.
						triggerEvent(ObjectId.hero, "dest x [1057], dir [right], text [wire_toolbox_find_wrench_fred_1], animate grab [3 3 2 2 1 1 1], item add [" + Item.wrench + "], done [" + DoneType.ch2_wrench_found + "], proceed [" + wire_toolbox + "], animate grab [1 1 1 2 2 3], unmove idle, idle");
					} else {
						// case: look toolbox
						triggerEvent(ObjectId.hero, "dest x [1061], dir [right], animate think [1 1 2 2], move idle [fred_sol_think], text [wire_toolbox_no_need_fred_1], animate think [2 2 2 1 1], unmove idle");
					}
				}
				break;
			case 17:
				// Branch order is plain tap, then the tube item, then the helmet. Only the plain
				// tap checks the combined flag, to pick the longer look text.
				if(battleView.getInventoryView().inventory.activeSlot.isUsable()) {
					if(battleView.isDone(DoneType.ch2_helmet_tube_on_gate)) {
						// case: look gate with tube and helmet
						triggerEvent(ObjectId.hero, "dest x [1045], dir [" + type + "], animate kneel [3 2 1], move idle [fred_front_kneel], text [tankcrew_use_gate_with_helm_and_tube_1], animate kneel [1 2 3], unmove idle, idle");
					} else {
						// case: look gate
						triggerEvent(ObjectId.hero, "dest x [1045], dir [" + type + "], animate kneel [3 2 1], move idle [fred_front_kneel], text [tankcrew_use_gate_1]");
					}
				} else if(battleView.getInventoryView().inventory.activeSlot.item == Item.panzertube) {
					// case: use tube on gate
					playEvent("wait, move idle [tankcrew_gate_tube]");
					// The gate's playEvent pose matches the one getActingScript returns once
					// ch2_tube_on_gate is done. The hero's proceed [type] starts it as the tube is
					// placed.
					triggerEvent(ObjectId.hero, "dest x [1120], dir [right], animate take times [1][1 2 3 3 3], item remove [" + Item.panzertube + "], done [" + DoneType.ch2_tube_on_gate + "], proceed [" + type + "], animate kneel times [1][3 2 1], move idle [fred_front_kneel], text [tankcrew_use_tube_on_gate_1], animate kneel times [1][1 2 3], dest x backwards [900], unmove idle, idle");
				} else if(battleView.getInventoryView().inventory.activeSlot.item == Item.helmet) {
					// The helmet completes the gate only when the tube is already on it. This is
					// the ordering that lets getActingScript test the helmet flag first.
					if(battleView.isDone(DoneType.ch2_tube_on_gate)) {
						// case: use helmet on tube on gate
						playEvent("wait, move idle [tankcrew_gate_tube_helm]");
						triggerEvent(ObjectId.hero, "dest x [1120], dir [right], animate take times [1][1 2 3 3 3], item remove [" + Item.helmet + "], done [" + DoneType.ch2_helmet_tube_on_gate + "], proceed [" + type + "], animate kneel times [1][3 2 1], move idle [fred_front_kneel], text [tankcrew_use_helm_on_tube_yes_1], animate kneel times [1][1 2 3], dest x backwards [900], unmove idle, idle");
					} else {
						// case: use helmet on gate
						playEvent("wait, move idle [tankcrew_gate_helm], idle, wait, unmove idle, idle");
						// The gate's playEvent holds two waits and this script two proceed [type]
						// entries. The first shows the helmet pose and the second undoes it. No
						// flag and no item change is recorded, so the helmet stays in the
						// inventory.
						triggerEvent(ObjectId.hero, "dest x [1120], dir [right], animate take times [1][1 2 3 3 3], proceed [" + type + "], animate kneel times [1][3 2 1], move idle [fred_front_kneel], text [tankcrew_use_helm_on_gate_no_1a], text [tankcrew_use_helm_on_gate_no_1b], animate kneel times [1][1 2 3], animate take times [1][3 3 1], proceed [" + type + "], dest x backwards [900], unmove idle, idle");
					}
				}
				break;
			case 5:
				if(battleView.getInventoryView().inventory.activeSlot.isUsable()) {
					// Taking the rod for the cart is checked before the fix state, so the rod can
					// be removed whether or not it was fixed. Removal kills it and adds the rod
					// item.
					if(battleView.isDone(DoneType.ch1_rod_needed_for_cart)) {
						// case: take rod for cart
						triggerEvent(ObjectId.hero, "dest xy [846, 144], dir [right], sound [home_rod_remove], animate take [1 1 2 2 3 3 4 4 5 5 5 5 5 4 4 3 3 2 2 1], done [" + DoneType.ch1_rod_removed + "], kill [" + ObjectId.rod + "], text [home_rod_use_for_cart_1], item add [rod], dest xy backwards [740, 189]");
					} else if(!battleView.isDone(DoneType.ch1_rod_good)) {
						// case: fix rod
						playEvent("wait, idle, xy [964, 128], movement idle [rod_good]");
						// The playEvent pose and coordinates repeat the rod_good branch of
						// getActingScript. The hero's proceed [rod] starts the pose, and the same
						// script sets ch1_rod_good.
						triggerEvent(ObjectId.hero, "dest xy [844, 149], dir [right], proceed [" + ObjectId.rod + "], sound [home_rod_up], animate take [1 2 3 4 4 4 4 4 4 4 4 4 4 4 4 3 2 1], done [" + DoneType.ch1_rod_good + "], move idle [hero_look], text [home_rod_use_fixed_it_good_1], dest xy backwards [740, 189]");
					} else {
						// case: already fixed
						triggerEvent(ObjectId.hero, "dest x [860], dir [right], move idle [hero_look], text [home_rod_use_already_fixed_1]");
					}
				}
				break;
			case 3:
				if(battleView.getInventoryView().inventory.activeSlot.isUsable()) {
					// Either of two mission flags selects the think pose and text. With neither,
					// the hero shows the surprised focus pose.
					if(battleView.isDone(DoneType.ch1_mission_completed_tiger) || battleView.isDone(DoneType.ch1_pieter_has_mission_tiger))
						// case: tiger already known
						triggerEvent(ObjectId.hero, "dir [" + type + "], move idle [hero_think], idle, text [repair_tiger_use_1], unmove idle");
					else
						// case: surprised by tiger
						triggerEvent(ObjectId.hero, "dir [" + type + "], move idle [hero_focus], idle, text [repair_tiger_use_suprised_by_tiger_1], unmove idle");
				} else if(battleView.getInventoryView().inventory.activeSlot.item == Item.camera) {
					// The camera completes the mission only the first time. Once
					// ch1_mission_completed_tiger is done, a camera tap only plays the
					// already-done text.
					if(!battleView.isDone(DoneType.ch1_mission_completed_tiger))
						// case: use camera on tiger
						triggerEvent(ObjectId.hero, "dest foe [" + type + "], dir [left], animate camera times [20][2], sound [foe_camera1], move idle [hero_camera], idle, text [repair_tiger_use_camera_completes_mission_1], done [" + DoneType.ch1_mission_completed_tiger + "], animate camera times [5][2], unmove idle");
					else
						// case: use camera on tiger not anymore
						triggerEvent(ObjectId.hero, "text [repair_tiger_use_camera_already_done_1]");
				}
				break;
			case 26:
				// With the bike wheel and the blade not yet lowered, the tap only plays text and
				// sets ch2_inside_jam_clickable. The wheel is not placed here.
				if(battleView.getInventoryView().inventory.activeSlot.isUsable()) {
					// The first matching condition wins. Example: wheel mission done, wheel loose,
					// wheel not in blade and jam not complete skips the first four tests and plays
					// the yes-wheel texts.
					if(battleView.isDone(DoneType.ch2_juttebag_jam_complete))
						// case: look complete blade
						triggerEvent(ObjectId.hero, "dest x [300], dir [left], move idle [fred_sol_up], text [wire_look_blade_jutte_bag_mission_complete_fred_1], text [wire_look_blade_jutte_bag_mission_complete_fred_2], idle");
					else if(battleView.isDone(DoneType.ch2_wheel_in_blade) && !battleView.isDone(DoneType.ch2_juttebag_jam_complete))
						// case: look blade with bike wheel complete
						triggerEvent(ObjectId.hero, "dest x [300], dir [left], move idle [fred_sol_up], text [wire_look_blade_bike_wheel_mission_complete_fred_1], idle");
					else if(!battleView.isDone(DoneType.ch2_pieter_wheel_mission))
						// case: look blade
						triggerEvent(ObjectId.hero, "dest x [300], dir [left], move idle [fred_sol_up], text [wire_look_blade_fred_1], text [wire_look_blade_fred_2], idle");
					else if(battleView.isDone(DoneType.ch2_pieter_wheel_mission) && !battleView.isDone(DoneType.ch2_bike_wheel_loose))
						// case: look no wheel
						triggerEvent(ObjectId.hero, "dest x [300], dir [left], move idle [fred_sol_up], text [wire_look_blade_no_wheel_fred_1], idle");
					else if(battleView.isDone(DoneType.ch2_pieter_wheel_mission) && battleView.isDone(DoneType.ch2_bike_wheel_loose) && !battleView.isDone(DoneType.ch2_wheel_in_blade))
						// case: look yes wheel
						triggerEvent(ObjectId.hero, "dest x [300], dir [left], move idle [fred_sol_up], text [wire_look_blade_yes_wheel_fred_1], text [wire_look_blade_yes_wheel_fred_2], idle");
					else if(battleView.isDone(DoneType.ch2_pieter_wheel_mission) && battleView.isDone(DoneType.ch2_bike_wheel_loose) && battleView.isDone(DoneType.ch2_wheel_in_blade))
						// case: look blade that needs stabilizing
						triggerEvent(ObjectId.hero, "dest x [300], dir [left], move idle [fred_sol_up], text [wire_look_blade_needs_stabilize_fred_1], idle");
				} else if(battleView.getInventoryView().inventory.activeSlot.item == Item.bikewheel && !battleView.isDone(DoneType.ch2_mill_blade_lowered))
					// case: use bike wheel on blade
					triggerEvent(ObjectId.hero, "dest x [300], dir [left], move idle [fred_sol_up], text [wire_cant_reach_blade_to_hang_wheel_fred_1], text [wire_cant_reach_blade_to_hang_wheel_fred_2], done [" + DoneType.ch2_inside_jam_clickable + "], idle");
				break;
			case 23:
				// The sink and the tray form a cycle. Putting the bent tray on the sink sets
				// ch2_tray_on_sink and brings wc_tray alive. A plain tap then sets
				// ch2_tray_on_sink_with_water, and the next plain tap undoes it. Each step moves
				// the tray into the pose that getActingScript picks for variant 25.
				if(battleView.getInventoryView().inventory.activeSlot.isUsable()) {
					if(battleView.isDone(DoneType.ch2_tray_on_sink_with_water)) {
						// case: look sink with tray full of water
						triggerEvent(ObjectId.wc_tray, "wait, move idle [wc_tray_idle], idle");
						// The tray's script waits until the hero's proceed [wc_tray], then returns
						// to the idle tray pose while the water flag is undone.
						triggerEvent(ObjectId.hero, "dest x [-10], dir [left], animate take [1 2 2 2 2 2 1], undone [" + DoneType.ch2_tray_on_sink_with_water + "], proceed [" + ObjectId.wc_tray + "], dest x backwards [100], idle");
					} else if(battleView.isDone(DoneType.ch2_tray_on_sink)) {
						// case: look sink with tray
						triggerEvent(ObjectId.wc_tray, "wait, sound [wc_sink], move idle [wc_tray_water], idle");
						triggerEvent(ObjectId.hero, "dest x [-10], dir [left], animate take [1 2 2 2 2 2 1], done [" + DoneType.ch2_tray_on_sink_with_water + "], proceed [" + ObjectId.wc_tray + "], dest x backwards [100], idle");
					} else {
						// case: look sink
						playEvent("wait, sound [wc_sink], move idle [wc_sink_water], idle, proceed [hero], wait, unmove idle, idle");
						// This sink-only animation has two waits in playEvent and two proceed
						// [type] in the hero script. The pause [21] between them sets how long the
						// water runs.
						triggerEvent(ObjectId.hero, "dest x [-10], dir [left], animate take [1 2 2 2 2 2 2 2 1], proceed [" + type + "], wait, pause [21], animate take [1 2 2 2 2 2 2 1], proceed [" + type + "], dest x backwards [100], idle");
					}
				} else if(battleView.getInventoryView().inventory.activeSlot.item == Item.glass) {
					// The glass fills only once. Filling it also undoes
					// ch2_medic_exists_with_bucket.
					if(!battleView.isDone(DoneType.ch2_glass_has_water))
						// case: fill glass from sink
						triggerEvent(ObjectId.hero, "dest x [-10], dir [left], animate take [1 2 2], sound [wc_sink], animate tray_glass times [50][1], done [" + DoneType.ch2_glass_has_water + "], undone [" + DoneType.ch2_medic_exists_with_bucket + "], animate take [2 2 1], dest x backwards [100], unmove idle, idle");
					else
						// case: use glass on sink again
						triggerEvent(ObjectId.hero, "text [medic_use_glass_on_sink_no_1], idle");
				} else if(battleView.getInventoryView().inventory.activeSlot.item == Item.tray_bend) {
					// case: put bent tray on sink
					triggerEvent(ObjectId.hero, "dest x [-10], dir [left], animate take [1 2 2 2 2 2 1], done [" + DoneType.ch2_tray_on_sink + "], alive [" + ObjectId.wc_tray + "], item remove [" + Item.tray_bend + "], dest x backwards [100], idle");
				} else if(battleView.getInventoryView().inventory.activeSlot.item == Item.tray_empty) {
					// The empty tray becomes the bent tray only after ch2_doctor_gave_empty_bucket
					// is done. The item swap happens inside the script.
					if(battleView.isDone(DoneType.ch2_doctor_gave_empty_bucket))
					// case: use empty tray
						triggerEvent(ObjectId.hero, "dest x [-10], dir [left], text [wc_use_tray_sink_good_idea_1], dest x backwards [100], animate tray times [1][default], move idle [fred_sol_tray_bend], text [wc_use_tray_sink_good_idea_2], item remove [" + Item.tray_empty + "], item add [" + Item.tray_bend + "], unmove idle, idle");
					else
					// case: use empty tray - fred no need now
						triggerEvent(ObjectId.hero, "dir [" + type + "], text [wc_use_no_need_now_1]");
				} else if(battleView.getInventoryView().inventory.activeSlot.item == Item.bucket) {
					// The bucket fills only while the tray holds water. Filling sets
					// ch2_bucket_has_water and undoes the water flag, so the tray drops back to
					// its plain on-sink pose.
					if(!battleView.isDone(DoneType.ch2_bucket_has_water)) {
						if(battleView.isDone(DoneType.ch2_tray_on_sink_with_water)) {
							// case: fill bucket
							triggerEvent(ObjectId.wc_tray, "wait, sound [wc_sink], move idle [wc_tray_bucket], idle, wait, unmove idle, idle");
							// The tray script has two waits, matched by the two proceed [wc_tray]
							// entries placed before and after the hero's grab.
							triggerEvent(ObjectId.hero, "dest x [-10], dir [left], proceed [" + ObjectId.wc_tray + "], done [" + DoneType.ch2_bucket_has_water + "], undone [" + DoneType.ch2_tray_on_sink_with_water + "], dest x backwards [100], move idle [fred_sol_down], pause [40], text [wc_use_bucket_filled_succes_1], pause [11], dest x [0], dir [left], animate grab [3 3 2 2 1 1 1 1 1], proceed [" + ObjectId.wc_tray + "], animate grab [1 1 1 2 2 3], idle");
						} else if(battleView.isDone(DoneType.ch2_bucket_has_water))
							// case: bucket already filled
							triggerEvent(ObjectId.hero, "text [wc_use_bucket_sink_already_filled_1], idle");
						else
							// case: bucket under tap doesn't fit
							triggerEvent(ObjectId.hero, "dest x [70], dir [left], animate take [1 2 2], move idle [fred_sol_tray_bucket], text [wc_use_bucket_sink_doenst_fit_1], animate take [2 2 1], dest x backwards [100], unmove idle, idle");
					} else
						// case: already filled
						triggerEvent(ObjectId.hero, "text [wc_use_bucket_sink_already_filled_1], idle");
				}
				break;
			case 1:
				// The basket tap walks the hero through three dest sub steps of 85, 125 and 110
				// between four basket animations. It then kills the potatoes, sets
				// ch1_basket_has_potatoes and swaps the basket item for the basket_potatoes
				// object.
				if(battleView.getInventoryView().inventory.activeSlot.isUsable())
					// case: potatoes without basket
					triggerEvent(ObjectId.hero, "dir [" + type + "], move idle [hero_focus], idle, text [farm_potatoes_use_no_basket_1], text [farm_potatoes_use_no_basket_2], unmove idle");
				else if(battleView.getInventoryView().inventory.activeSlot.item == Item.basket)
					// case: use basket on potatoes
					triggerEvent(ObjectId.hero, "dest x [2010], dir [left], animate kneel [5 4], animate basket [default], move walk [hero_basket_walk], dest sub [85 0], animate basket [default], dest sub [125 0], animate basket [default], dest sub [110 0], animate basket [default], kill [" + ObjectId.potatoes + "], done [" + DoneType.ch1_basket_has_potatoes + "], item remove [basket], alive [basket_potatoes], move idle [hero_kneel], text [farm_potatoes_use_basket_1], animate kneel [4 4 5], unmove idle, unmove walk");
				break;
			case 6:
				if(battleView.getInventoryView().inventory.activeSlot.isUsable())
					// case: take rope
					triggerEvent(ObjectId.hero, "dest x [2984], dir [right], animate grab [3 3 2 2 1 1 1], done [" + DoneType.ch2_rope_found + "], kill [" + ObjectId.rope + "], item add [rope], animate grab [1 1 1 2 2 3]");
				break;
			case 22:
				// A plain tap walks the hero to x 560 and loads the battlefield whose id comes
				// from BattlefieldId.battlefield23_cpr.
				if(battleView.getInventoryView().inventory.activeSlot.isUsable())
					triggerEvent(ObjectId.hero, "dest x [560], dir [left], idle, load battlefield [" + BattlefieldId.battlefield23_cpr.id + "]");
				break;
			case 9:
				// A plain tap while the lamp is lit puts it out. The shed_lamp_on object hides on
				// the hero's proceed, and ch2_oil_lamp_on is undone.
				if(battleView.getInventoryView().inventory.activeSlot.isUsable()) {
					if(battleView.isDone(DoneType.ch2_oil_lamp_on)) {
						triggerEvent(ObjectId.shed_lamp_on, "wait, hide");
						triggerEvent(ObjectId.hero, "dest x [480], dir [left], animate takehigh [1 1 2 2 3 3 3], proceed [" + ObjectId.shed_lamp_on + "], undone [" + DoneType.ch2_oil_lamp_on + "], animate matches [3 3 2 2 1 1], dest x backwards [600], unmove idle");
					} else
					// case:oil lamp not on
						triggerEvent(ObjectId.hero, "dest x [400], dir [left], text [shed_see_oil_lamp_fred_1], idle");
				} else if(battleView.getInventoryView().inventory.activeSlot.item == Item.oilcan) {
					// Oil can outcomes: thick oil with the lamp off gives the too-thick text.
					// Thick oil with the lamp on and the oil not yet liquid warms it and sets
					// ch2_oilcan_liquid. Any state without ch2_oil_too_thick plays the first-time
					// text.
					if(battleView.isDone(DoneType.ch2_oil_too_thick) && !battleView.isDone(DoneType.ch2_oil_lamp_on))
						// case: use oilcan on lamp, oil too thick
						triggerEvent(ObjectId.hero, "animate oilcan2 [1 1 2 2 3 3], move idle [fred_sol_oilcan2], text [shed_use_oil_can_on_lamp_but_too_thick_fred_1], animate oilcan2 [3 3 3 2 2 1 1], unmove idle, idle");
					else {
						if(battleView.isDone(DoneType.ch2_oil_too_thick) && battleView.isDone(DoneType.ch2_oil_lamp_on) && !battleView.isDone(DoneType.ch2_oilcan_liquid))
							// case: warm oilcan on lamp
							triggerEvent(ObjectId.hero, "dest x [510], dir [left], move idle [fred_sol_warm_oil1], text [shed_use_oil_can_on_warm_lamp_fred_1], animate warm_oil3 [1 1 2 2 3 3], move idle [fred_sol_warm_oil3], text [shed_use_oil_can_on_warm_lamp_fred_2], pause [20], move idle [fred_sol_warm_oil2], text [shed_use_oil_can_on_warm_lamp_fred_3], animate warm_oil2 [2 2 1 1], done [" + DoneType.ch2_oilcan_liquid + "], dest x backwards [560], unmove idle");
						else if(battleView.isDone(DoneType.ch2_oil_too_thick) && battleView.isDone(DoneType.ch2_oil_lamp_on) && battleView.isDone(DoneType.ch2_oilcan_liquid))
							// case: oil already liquid
							triggerEvent(ObjectId.hero, "animate oilcan2 [1 1 2 2 3 3], move idle [fred_sol_oilcan2], text [shed_oil_already_liquid_fred_1], animate oilcan2 [3 3 3 2 2 1 1], unmove idle");
						else
						// case: use oilcan on lamp first time
							triggerEvent(ObjectId.hero, "dest x [480], dir [left], text [shed_use_oil_can_on_lamp_fred_1]");
					}
				} else if(battleView.getInventoryView().inventory.activeSlot.item == Item.matches) {
					// Matches light the lamp only when it is off. shed_lamp_on is shown on the
					// hero's proceed, in the same script that sets ch2_oil_lamp_on.
					if(!battleView.isDone(DoneType.ch2_oil_lamp_on)) {
						// case: use matches on lamp
						triggerEvent(ObjectId.shed_lamp_on, "wait, show");
						triggerEvent(ObjectId.hero, "dest x [480], dir [left], text [shed_light_lamp_with_matches_fred_1], sound [shed_match], animate matches [1 1 1 1 2 2 3 3 3 4 4 5 5 5 5 5 5 5 5 5 5 5 5], move idle [fred_sol_matches], proceed [" + ObjectId.shed_lamp_on + "], done [" + DoneType.ch2_oil_lamp_on + "], animate matches [5 5 5 5 5 5 5 5 5 5 5 5 5 6 6 7 7 8 8 8], dest x backwards [600], unmove idle");
					} else
					// case:oil lamp already on once
						triggerEvent(ObjectId.hero, "dest x [480], dir [left], text [shed_oil_lamp_already_on_fred_1]");
				}
				break;
			case 13:
				if(battleView.getInventoryView().inventory.activeSlot.isUsable())
					// case: take shovel
					triggerEvent(ObjectId.hero, "dest x [2571], dir [right], animate grab [3 3 2], done [" + DoneType.ch2_shovel_found + "], kill [" + ObjectId.shovel + "], item add [shovel], animate grab [2 3 3]");
				break;
			case 8:
				if(battleView.getInventoryView().inventory.activeSlot.isUsable()) {
					// The oil can is taken only after ch2_bike_needs_oil is done. Any other plain
					// tap throws IllegalStateException instead of playing a script.
					if(battleView.isDone(DoneType.ch2_bike_needs_oil))
						// case: take oilcan
						triggerEvent(ObjectId.hero, "dest x [600], dir [right], animate grab [3 3 2 2 1 1 1], done [" + DoneType.ch2_oilcan_found + "], kill [" + ObjectId.shed_oil_can + "], item add [oilcan], animate grab [1 1 1 2 2 3]");
					else
						throw new IllegalStateException("Wrong! Mag olican alleen pakken indien bike wheel needs oil true is!");
				}
				break;
		}
	}

}
