/*
 * Drives the Thomas character in the battle scene: the script he acts out on entering each
 * battlefield, what tapping him does, and where he is drawn once dead. Scripts are comma-separated
 * command strings. A tap usually plays one script on Thomas and triggers a paired script on the
 * hero, and the two name each other in their proceed commands. The branches compare the current
 * battlefieldId with BattlefieldId ids and read progress flags through isDone. Visibility and
 * activity both depend on isAtCheckpoint, which pairs each battlefield with one progress flag.
 */
package app.battle.units;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import app.compat.ViewUtils;
import state.StateFlag;
import game.objects.ObjectId;
import items.Item;
import velvora.studios.occupation.progress.data.DoneType;

public final class ThomasBehavior extends CharacterBase {
	// Constants/variables
	public final int deadOffsetX;
	public final int deadOffsetY;

	// Constructors
	public ThomasBehavior(final BattleView battle) {
		super(ObjectId.thomas, battle, false, 1);
		hittable = true;
		setState(1);
		deadOffsetX = (int) ViewUtils.scaleForHeight(-270, battle);
		deadOffsetY = (int) ViewUtils.scaleForHeight(300, battle);
		// Hides Thomas when he is created on a battlefield whose checkpoint flag is already set,
		// for example the medic battlefield after ch2_thomas_left_medic.
		visible = !isAtCheckpoint();
	}

	// Methods
	@Override
	public final boolean isComplete() {
		// Completion is tied to the same test as activity, so Thomas counts as complete only while
		// he is active.
		return isActive();
	}

	@Override
	public final boolean isActive() {
		// Thomas is active only if the base class says so, he is not past his checkpoint on this
		// battlefield, and he is not busy.
		return super.isActive() &&
			!isAtCheckpoint() &&
			!isBusy();
	}

	@Override
	public final void onTapped() {
		final BattleView battle = context;
		final ObjectId tom = type;
		// On the medic battlefield, a usable active slot starts a dialogue chosen by
		// ch2_fred_in_uniform. Holding the shirt plays a short remark. Any other selected item
		// does nothing.
		if (battle.getBattlefieldView().battlefieldId == BattlefieldId.medic.id) {
			if (battle.getInventoryView().inventory.activeSlot.isUsable()) {
				if (!battle.isDone(DoneType.ch2_fred_in_uniform)) {
					playEvent(
						"wait, dir [right], move idle [thomas_cool], idle," +
						" text [medic_thomas_get_dressed_1]," +
						" text [medic_thomas_get_dressed_2]," +
						" proceed [hero]," +
						" idle");
					// Walks the hero to x 1568 facing left. The enum value tom is joined into the
					// string, so the hero's proceed names Thomas's object id.
					triggerEvent(
						ObjectId.hero,
						"dest x [1568], dir [left], idle, proceed [" + tom + "], wait, idle");
				} else {
					// Once Fred is in uniform, Thomas sets ch2_access_front and
					// ch2_thomas_left_medic, walks off to the right and removes himself. The
					// second flag makes isAtCheckpoint true on the medic battlefield, so he stays
					// hidden there afterwards.
					playEvent(
						"wait, dir [right], animate cool [1 2 3], unmove idle, idle," +
						" text [medic_lets_go_front_thomas_1], animate talk [1 2 3], move idle [thomas_talk]," +
						" text [medic_lets_go_front_thomas_2], animate talk [3 2 1], unmove idle, idle," +
						" text [medic_lets_go_front_thomas_3]," +
						" text [medic_lets_go_front_thomas_4]," +
						" pause [8]," +
						" text [medic_lets_go_front_thomas_5]," +
						" proceed [hero]," +
						" done [" + DoneType.ch2_access_front + "]," +
						" done [" + DoneType.ch2_thomas_left_medic + "]," +
						" dest [right], kill [self]");
					triggerEvent(
						ObjectId.hero,
						"dest x [1553]," +
						" dir [left], idle," +
						" proceed [" + tom + "], wait, pause [5], dir [right], idle");
				}
			} else if (battle.getInventoryView().inventory.activeSlot.item == Item.shirt) {
				playEvent(
					"wait, dir [right], text [medic_thomas_stink_shirt_1]," +
					" proceed [hero]," +
					" idle"
				);
				triggerEvent(
					ObjectId.hero,
					"dest x [1553]," +
					" dir [left], idle," +
					" proceed [" + tom + "], wait, idle");
			}
		} else if (battle.getBattlefieldView().battlefieldId == BattlefieldId.front.id) {
			if (battle.getInventoryView().inventory.activeSlot.isUsable()) {
				// Panzerfaust dialogue applies only after ch2_fred_sees_sherman and before
				// ch2_leader_has_panzerfaust. Outside that window a usable tap gives only the
				// take-cover line.
				if (battle.isDone(DoneType.ch2_fred_sees_sherman)&&
					!battle.isDone(DoneType.ch2_leader_has_panzerfaust)) {
					// Picks the dialogue by whether the hero already carries a panzerfaust.
					// Without one, the hero moves to x 3100 rather than kneeling at x 2669.
					if (battle.hasItem(Item.panzerfaust)) {
						playEvent(
							"wait, dir [right], text [front_use_thomas_already_have_panzerfaust_thomas_1], proceed [hero], idle");
						triggerEvent(
							ObjectId.hero,
							"dest x [2669], dir [right]," +
							" animate kneel [3 2 1], move idle [fred_front_kneel], idle," +
							" proceed [" + tom + "], wait," +
							" text [front_use_thomas_already_have_panzerfaust_hero_2]," +
							" animate kneel [1 2 3], unmove idle, idle");
					} else {
						playEvent(
							"wait, dir [right]," +
							" text [front_use_thomas_find_panzerfaust_1]," +
							" text [front_use_thomas_find_panzerfaust_2]," +
							" proceed [hero]");
						triggerEvent(
							ObjectId.hero,
							"dest x [3100], dir [left]," +
							" animate kneel [3 2 1], move idle [fred_front_kneel], proceed [" + tom + "], wait, unmove idle, idle");
					}
				} else {
					playEvent("dir [hero], text [front_use_thomas_take_cover_1], idle");
				}
			}
		} else if (
			battle.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id) {
			if (battle.getInventoryView().inventory.activeSlot.isUsable()) {
				// Between the key hint and the keys being found, the hero kneels, receives
				// closet_keys and sets ch2_closet_keys_found. A later tap therefore skips this
				// branch and falls through to the dead check.
				if (battle.isDone(DoneType.ch2_commander_give_key_hint)&&
					!battle.isDone(DoneType.ch2_closet_keys_found)) {
					triggerEvent(
						ObjectId.hero,
						"dest x [920]," +
						" dir [right]," +
						" animate kneel times [1][3 2 1], move idle [fred_front_kneel]," +
						" text [tankcrew_use_thomas_find_closet_key_1a]," +
						" animate kneel [1 4 5 5 5 5 4 4 1]," +
						" text [tankcrew_use_thomas_find_closet_key_1b]," +
						" item add [" + Item.closet_keys + "]," +
						" done [" + DoneType.ch2_closet_keys_found + "]," +
						" animate kneel times [1][1 2 3]," +
						" unmove idle, move idle [fred_sol_down]," +
						" text [tankcrew_use_thomas_find_closet_key_2]");
				} else if (
					battle.isDone(DoneType.ch2_thomas_dead)) {
					triggerEvent(ObjectId.hero,
					   "dest x [906], dir [right], animate kneel [3 2 1], move idle [fred_front_ground]," +
					   " idle," +
					   " text [tankcrew_use_thomas_is_dead_1], idle");
				}
			} else if (battle.getInventoryView().inventory.activeSlot.item == Item.helmet) {
				// Using the helmet on Thomas plays only a line from the hero and sets no flags.
				triggerEvent(
					ObjectId.hero,
					"dest x [906], dir [right]," +
					" animate kneel [3 2 1], move idle [fred_front_ground]," +
					" idle," +
					" text [tankcrew_use_helmet_on_thomas_1]," +
					" idle"
				);
			}
		} else if (battle.getBattlefieldView().battlefieldId == BattlefieldId.mg.id) {
			// The mg branch does not check the selected slot, so every tap replays this dialogue.
			playEvent(
				"wait, dir [left]," +
				" text [mp_thomas_informs_thomas_1]," +
				" text [mp_thomas_informs_thomas_2]," +
				" pause [11]," +
				" text [mp_thomas_informs_thomas_3]," +
				" text [mp_thomas_informs_thomas_4]," +
				" proceed [hero], idle");
			// The hero's script sets the thomas_ask_to_check_dead_soldier state after Thomas's
			// dialogue hands over.
			triggerEvent(ObjectId.hero,
			   "dest x [1650], dir [right]," +
			   " move idle [fred_front_strafing], idle," +
			   " proceed [" + tom + "]," +
			   " wait," +
			   " state [" + StateFlag.thomas_ask_to_check_dead_soldier + "], idle");
		}
	}

	@Override
	public final int getOffsetX2() {
		// Shifts the drawing position only once ch2_thomas_dead is set. Otherwise there is no
		// offset.
		if (context.isDone(DoneType.ch2_thomas_dead)) return deadOffsetX;
		return 0;
	}

	@Override
	public final int getOffsetY2() {
		if (context.isDone(DoneType.ch2_thomas_dead)) return deadOffsetY;
		return 0;
	}

	/**
	 * True when the current battlefield's paired flag is set: front with front checkpoint reached,
	 * sherman with the sherman destroyed, mg with the tankcrew checkpoint reached, and medic with
	 * Thomas having left.
	 */
	public final boolean isAtCheckpoint() {
		final BattleView battle = context;
		return
			(battle.isBattlefield(BattlefieldId.front) &&
				battle.isDone(DoneType.ch2_front_checkpoint_reached)) ||
			(battle.isBattlefield(BattlefieldId.sherman) &&
				battle.isDone(DoneType.ch2_sherman_destroyed)) ||
			(battle.isBattlefield(BattlefieldId.mg) &&
				battle.isDone(DoneType.ch2_tankcrew_checkpoint_reached)) ||
			(battle.isBattlefield(BattlefieldId.medic) &&
				battle.isDone(DoneType.ch2_thomas_left_medic));
	}

	@Override
	public final String getActingScript() {
		final BattleView battle = context;
		if (battle.getBattlefieldView().battlefieldId == BattlefieldId.medic.id)
			return "xy [1223, 64], move idle [thomas_cool], dir [right]";
		// On the front, the thomas_running_with_halftrack state is set while he runs in from x
		// -500 and is cleared before he leaves to the right and removes himself.
		if (battle.getBattlefieldView().battlefieldId == BattlefieldId.front.id) {
			final StateFlag thomas_running_with_halftrack =
				StateFlag.thomas_running_with_halftrack;
			return "creature [self] key [thomas_front]," +
				" state [" + thomas_running_with_halftrack + "]," +
				" xy [-500, 223], wait, pause [20], dest x [100]," +
				" dir [right], animate kneel [3 2 1], move idle [thomas_front_kneel], idle," +
				" proceed [" + ObjectId.front_leader + "]," +
				" wait, pause [2], animate kneel [1 2 3]," +
				" unstate [" + thomas_running_with_halftrack + "]," +
				" dest [right], kill [self]";
		}
		if (battle.getBattlefieldView().battlefieldId == BattlefieldId.sherman.id)
			return "creature [self] key [thomas_front], xy [4, 223], dir [right], move idle [thomas_front_kneel], idle";
		if (battle.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id) {
			// On the first visit the tankcrew script plays the whole sniper death. It brings the
			// helmet object alive and sets ch2_thomas_dead.
			if (!battle.isDone(DoneType.ch2_thomas_dead))
				return "creature [self] key [thomas_front], xy [330, 205], move idle [thomas_front_wall]," +
					" dir [right], wait, animate kneel [3 2 1], move idle [thomas_front_kneel]," +
					" wait, animate kneel [1 2 3], unmove idle," +
					" dest xy [1144 270], text [tankcrew_save_tank_commander_thomas_3], dest x [1353]," +
					" dir [left], text [tankcrew_save_tank_commander_thomas_4], xy [1110 270]," +
					" sound [general_sniper1], animate die times [1][default], alive [" + ObjectId.helmet + "], move idle [thomas_front_dead]," +
					" done [" + DoneType.ch2_thomas_dead + "], proceed [" + ObjectId.front_leader + "], idle";
			// After the death, Thomas is placed straight into the dead pose at the same spot,
			// 1110, 270, where the death scene ended.
			return "creature [self] key [thomas_front], xy [1110, 270], dir [left], move idle [thomas_front_dead], idle";
		}
		if (battle.getBattlefieldView().battlefieldId == BattlefieldId.mg.id)
			return "creature [self] key [thomas_front], xy [1749, 227], move idle [thomas_front_wall], dir [left]," +
				" wait, text [mp_thomas_calls_1], idle";
		// Any battlefield without a branch above has no script for Thomas and raises an exception.
		throw new IllegalStateException(type.name() + " kan niet voorkomen in huidige battlefield.");
	}
}
