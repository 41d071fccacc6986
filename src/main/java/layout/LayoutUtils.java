/*
 * Builds the BattleSetup of a battlefield from its id: scale 1.0, the hero as first unit, then
 * every object picked by name prefix or by the battlefield's extra list, a footstep surface code
 * and an ambience list. The private lookups prefixOf, extrasOf and surfaceOf each map a
 * battlefield to one part of the setup, and createSetup calls them in that order. Adding a
 * battlefield means checking all three switches and the ambience switch.
 */
package layout;

import java.util.ArrayList;
import java.util.Arrays;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import audio.ambiance.SoundCategory;
import game.objects.ObjectId;
import setup.BattleSetup;
import setup.SetupOptions;
import setup.UnitEntry;

/**
 * The setup of each battlefield. Its creatures are the hero plus every object whose name starts
 * with the battlefield's place (city_, store_, ...), and the people and things its scripts, its
 * creature factory (GameEventHandler.createCharacter) and its units' battlefield checks put there.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * options and view are not read by this method.
     */
    public static BattleSetup createSetup(int battlefieldId, SetupOptions options, BattleView view) {
        BattlefieldId battlefield = BattlefieldId.of(battlefieldId);
        BattleSetup setup = new BattleSetup(battlefield);
        setup.defaultScale = 1.0;
        // The hero always comes first; the other units follow the declaration order of ObjectId,
        // not the order of the extra lists.
        setup.units.add(new UnitEntry(ObjectId.hero));
        // For toilet the prefix is "wc", so an object such as wc_goto_medic matches "wc_".
        String prefix = prefixOf(battlefield);
        // && binds tighter than ||, so the two exclusions narrow only the prefix match and an
        // extra list can still add front_sherman, as sherman's does. Each key is tested once, so a
        // key both prefixed and listed is added once.
        for (ObjectId key : ObjectId.values()) {
            // front_soldier_halftrack has no creature; the Sherman stands on its own battlefield.
            if (key.name().startsWith(prefix + "_") && key != ObjectId.front_soldier_halftrack
                    && key != ObjectId.front_sherman
                    || Arrays.asList(extrasOf(battlefield)).contains(key)) {
                setup.units.add(new UnitEntry(key));
            }
        }
        setup.surface = surfaceOf(battlefield);
        // Front, sherman, tankcrew and mg get gunfire and explosions; hideout and escape get
        // gunfire only.
        switch (battlefield) {
            case front, sherman, tankcrew, mg ->
                    setup.ambience = new ArrayList(Arrays.asList(SoundCategory.gunfire, SoundCategory.explosions));
            case hideout, escape -> setup.ambience = new ArrayList(Arrays.asList(SoundCategory.gunfire));
            // null, not an empty list, for every other battlefield.
            default -> setup.ambience = null;
        }
        return setup;
    }

    /** The name prefix of the battlefield's own objects. */
    private static String prefixOf(BattlefieldId battlefield) {
        // Battlefields whose objects do not start with the battlefield's own name map to their
        // prefix here; all others use the enum name, so city gives "city".
        return switch (battlefield) {
            case battlefield2_store -> "store";
            case execution -> "execute";
            case toilet -> "wc";
            case battlefield23_cpr -> "cpr";
            case battlefield35_wire -> "wire";
            case battlefield38_bombs -> "bombs";
            default -> battlefield.name();
        };
    }

    /** The creatures of a battlefield that do not carry its prefix. */
    private static ObjectId[] extrasOf(BattlefieldId battlefield) {
        return switch (battlefield) {
            case city -> new ObjectId[]{ObjectId.betty, ObjectId.willem, ObjectId.jan, ObjectId.kees, ObjectId.chalk};
            case battlefield2_store -> new ObjectId[]{ObjectId.johnny, ObjectId.dirk, ObjectId.fred};
            case officers -> new ObjectId[]{ObjectId.hammer};
            case platoon -> new ObjectId[]{ObjectId.basket_on_bike};
            case home -> new ObjectId[]{ObjectId.chapter_title, ObjectId.merel, ObjectId.mother, ObjectId.jumprow, ObjectId.rod};
            case farm -> new ObjectId[]{ObjectId.pieter, ObjectId.potatoes, ObjectId.basket_potatoes, ObjectId.basket_gun, ObjectId.gun, ObjectId.cart};
            case basement -> new ObjectId[]{ObjectId.johnny, ObjectId.dirk, ObjectId.fred, ObjectId.brush};
            case suitcase -> new ObjectId[]{ObjectId.logbook};
            case repair -> new ObjectId[]{ObjectId.repair_guard, ObjectId.hammer, ObjectId.repai3_pillar_overlay};
            case execution -> new ObjectId[]{ObjectId.chapter_title, ObjectId.dirk};
            case medic -> new ObjectId[]{ObjectId.thomas, ObjectId.tankcrew_commander, ObjectId.shovel, ObjectId.rope};
            case toilet -> new ObjectId[]{ObjectId.shirt};
            case front -> new ObjectId[]{ObjectId.thomas, ObjectId.panzerfaust};
            case sherman -> new ObjectId[]{ObjectId.thomas, ObjectId.front_leader, ObjectId.front_trooper, ObjectId.front_mg,
                    ObjectId.front_camo, ObjectId.front_gunner, ObjectId.front_sherman, ObjectId.panzertube};
            case tankcrew -> new ObjectId[]{ObjectId.thomas, ObjectId.front_leader, ObjectId.front_trooper,
                    ObjectId.front_camo, ObjectId.front_gunner, ObjectId.helmet};
            case mg -> new ObjectId[]{ObjectId.thomas, ObjectId.front_leader, ObjectId.front_trooper, ObjectId.front_mg,
                    ObjectId.front_camo, ObjectId.front_gunner};
            case hideout -> new ObjectId[]{ObjectId.pieter, ObjectId.branch};
            case escape -> new ObjectId[]{ObjectId.pieter, ObjectId.hideout_spotter, ObjectId.jumprow2, ObjectId.rope_kar};
            case end -> new ObjectId[]{ObjectId.hideout_spotter};
            case barn -> new ObjectId[]{ObjectId.pieter, ObjectId.hideout_spotter};
            case inside -> new ObjectId[]{ObjectId.pieter};
            case ladder -> new ObjectId[]{ObjectId.barn_frank};
            case battlefield38_bombs -> new ObjectId[]{ObjectId.pieter, ObjectId.hideout_spotter};
            // Unlisted battlefields get an empty array, so only prefixed objects join them.
            default -> new ObjectId[0];
        };
    }

    /** Footstep surface: 1 none (close-ups), 2 sand, 3 stone, 4 wood. */
    private static int surfaceOf(BattlefieldId battlefield) {
        // Every battlefield not listed, such as battlefield2_store or home, falls to 4.
        return switch (battlefield) {
            case ausweis, suitcase, battlefield23_cpr -> 1;
            case farm, front, sherman, tankcrew, mg, hideout, escape, end, battlefield38_bombs -> 2;
            case city, officers, platoon, repair, johnny, garden, pond, execution -> 3;
            default -> 4;
        };
    }
}
