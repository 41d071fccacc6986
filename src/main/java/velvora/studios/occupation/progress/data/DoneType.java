/*
 * Enumerates numbered progress flags, each tied to a chapter and optionally pointing at another
 * flag's id through startsMissionId, paired with a hint text code and an ObjectId. Callers look
 * flags up by the numeric id, not the ordinal, and the lookups scan values() linearly. Three
 * static validators walk all constants. validateUniqueIds throws on the first repeated id.
 * validateChapters checks chapter ranges, and validateReferenceIds checks that mission references
 * resolve to an existing id and that the hint fields are filled together. None of the validators
 * is called from inside the enum, so callers decide when they run.
 */
package velvora.studios.occupation.progress.data;

import chapters.Chapter;
import game.objects.ObjectId;
import debug.Diagnostics;

import java.util.HashSet;
import java.util.Set;

public enum DoneType {
    /**
     * Arguments are (id, chapter) or (id, chapter, startsMissionId, hintTextcode, hintCreature).
     * Chapter 1 ids run from 1 to 78 and chapter 2 ids start at 200, with gaps such as 202 and 214
     * to 217, so an id can't be derived from a constant's position.
     */
    ch1_basket_has_potatoes		(   1,  1),
    ch1_basket_has_gun			(   2,  1),
    ch1_basket_found			(   3,  1),
    ch1_blackboard_fixed		(   4,  1),
    ch1_brush_found				(   5,  1),
    ch1_chalk_found				(   6,  1),
    ch1_gun_found				(   7,  1),
    ch1_basket_gun_found		(   8,  1),
    ch1_rod_removed				(   9,  1),
    ch1_suitcase_open			(  10,  1),
    ch1_logbook_found			(  11,  1),
    ch1_betty_talked			(  12,  1),
    /**
     * startsMissionId 20 points at ch1_willem_told_about_camera; it is resolved through
     * getDoneType only when validateReferenceIds runs, so a mistyped number still compiles.
     */
    ch1_camera_found			(  13,  1, 20, "city_willem_talk_about_camera_2_willem", ObjectId.willem),
    ch1_willem_at_garden		(  14,  1),
    ch1_hammer_found			(  15,  1),
    ch1_memo_received			(  16,  1),
    ch1_repair_guard_lets_pass	(  17,  1),
    ch1_dirk_ask_to_leave		(  18,  1, 67, "hero_use_logbook_again_1", ObjectId.hero),		// hero usen!
    ch1_officers_guard_lets_pass(  19,  1),
    ch1_willem_told_about_camera(  20,  1),
    ch1_rod_good				(  21,  1),
    ch1_fred_ask_for_gun		(  22,  1),
    ch1_fred_ask_for_jumprow	(  23,  1),
    ch1_fred_has_gun			(  24,  1, 22, "store_fred_ask_for_gun_again_fred_1", ObjectId.fred),
    ch1_fred_has_jumprow		(  25,  1, 23, "basement_fred_want_jumprow_urgent_1", ObjectId.fred),
    ch1_cart_pushed				(  26,  1),
    ch1_jumprow_found			(  27,  1),
    ch1_rod_needed_for_cart		(  28,  1),
    ch1_access_city				(  29,  1),
    ch1_access_store			(  30,  1),
    ch1_access_officers			(  31,  1),
    ch1_access_platoon			(  32,  1),
    ch1_access_home				(  33,  1),
    ch1_access_farm				(  34,  1),
    ch1_access_basement			(  35,  1),
    ch1_access_repair			(  36,  1),
    ch1_access_johnny			(  37,  1),
    ch1_access_ausweis			(  38,  1),
    ch1_access_suitcase			(  39,  1),
    ch1_pieter_has_mission_geo	(  40,  1, 69, "store_dirk_use_seek_again_pieter_1", ObjectId.dirk),
    ch1_mission_completed_geo	(  41,  1),
    ch1_pieter_has_mission_tiger(  42,  1, 78, "store_dirk_hint_1", ObjectId.dirk),
    ch1_mission_completed_tiger	(  43,  1),
    ch1_chalk_given_to_merel	(  44,  1),
    ch1_johnny_cabin_open		(  45,  1),
    ch1_mission_completed_johnny(  46,  1),
    ch1_dirk_has_logbook		(  47,  1),
    ch1_keys_found				(  48,  1),
    ch1_repair_crew_received_hammer(49, 1, 16, "platoon_commander_use_commander_4", ObjectId.platoon_commander),
    ch1_pieter_compliments_mission_geo(50,1,40, "farm_pieter_asks_about_mission_geo_pieter_1", ObjectId.pieter),
    ch1_pieter_has_camera		(  51,  1,  42, "farm_pieter_asks_about_mission_geo_tiger_1", ObjectId.pieter),
    ch1_pieter_head_out_of_bunker(52,  1),
    ch1_pieter_sitting_on_bunker(  53,  1),
    ch1_basket_on_bike_has_flowers(54,  1),
    ch1_basket_flowers_removed  (  55,  1),
    ch1_dirk_fred_johnny_in_basement(56,1),
    ch1_city_search_started		(  57,  1),
    ch1_soldier3_left_with_karel(  58,  1),
    ch1_soldier1_had_searched	(  59,  1),
    ch1_officers_and_repair_gone(  60,  1),
    ch1_brush_has_glue			(  61,  1),
    ch1_poster_was_brushed		(  62,  1),
    ch1_finished_art			(  63,  1),
    ch1_hero_saw_tiger			(  64,  1),
    ch1_took_hammer_at_officers	(  65,  1),
    ch1_johnny_greets_hero		(  66,  1),
    ch1_logbook_read			(  67,  1),
    /**
     * References can chain: this constant points at 18 (ch1_dirk_ask_to_leave), which in turn
     * points at 67 (ch1_logbook_read).
     */
    ch1_end_of_game				(  68,  1, 18, "basement_use_dirk_leave_1", ObjectId.dirk),
    ch1_dirk_find_pieter		(  69,  1),
    ch1_exit_home				(  70,  1),
    ch1_walking_stick_found		(  71,  1),
    ch1_saw_glittering			(  72,  1),
    ch1_wallbrick_found			(  73,  1),
    ch1_wallbrick2_throwed		(  74,  1),
    ch1_hoor_found				(  75,  1),
    ch1_walking_stick_returned	(  76,  1),
    ch1_duckweed_open			(  77,  1),
    ch1_told_dick_fred_camera	(  78,  1),

    ch2_access_execution		( 200,  2),
    ch2_access_medic			( 201,  2),
    ch2_access_front			( 203,  2),
    ch2_access_tankcrew			( 204,  2),
    ch2_access_hideout			( 205,  2, 234, "medic_commander_find_friends_1", ObjectId.tankcrew_commander),
    ch2_access_escape			( 206,  2),
    ch2_access_end				( 207,  2),
    ch2_access_mill				( 208,  2),
    ch2_access_barn				( 209,  2),
    ch2_access_bricks			( 210,  2),
    ch2_access_inside			( 211,  2),
    ch2_access_wire				( 212,  2),
    ch2_access_ladder			( 213,  2),
    ch2_thomas_left_medic		( 218,  2),
    ch2_thomas_introduced		( 219,  2),
    ch2_fred_in_uniform			( 220,  2, 219, "medic_firsttime_thomas_5", ObjectId.thomas),
    ch2_shirt_found				( 221,  2),
    ch2_front_checkpoint_reached( 222,  2),
    ch2_fred_sees_sherman		( 223,  2),
    ch2_leader_has_panzerfaust	( 224,  2, 223, "front_leader_sherman_in_the_open_2", ObjectId.front_leader),
    ch2_sherman_destroyed		( 225,  2),
    ch2_panzerfaust_found		( 226,  2),
    ch2_halftrack_cabin_open    ( 227,  2),
    ch2_panzertube_found		( 228,  2),
    ch2_thomas_dead				( 229,  2),
    ch2_helmet_found			( 230,  2),
    ch2_helmet_tube_on_gate		( 231,  2),
    ch2_rope_found				( 232,  2),
    ch2_commander_dragged		( 233,  2, 229, "tankcrew_use_leader_save_commander_1", ObjectId.front_leader),
    ch2_commander_awake			( 234,  2),
    ch2_medic_exists_with_bucket( 235,  2),
    ch2_medic_doctor_gave_tray	( 236,  2),
    ch2_glass_has_water			( 237,  2),
    ch2_commander_has_water		( 238,  2, 236, "medic_give_water_commander_no_1", ObjectId.tankcrew_commander),
    ch2_tankcrew_checkpoint_reached(239, 2),
    ch2_tube_on_gate			( 240,  2),
    ch2_commander_has_pills		( 241,  2),
    ch2_commander_wants_choco	( 242,  2),
    ch2_choco_found_1st_time	( 243,  2),
    ch2_commander_has_choco		( 244,  2, 242, "medic_give_commander_ask_cholocate_1", ObjectId.tankcrew_commander),
    ch2_doctor_has_empty_bucket ( 245,  2),
    ch2_doctor_gave_empty_bucket( 246,  2),
    ch2_bucket_has_water		( 247,  2),
    ch2_closet_is_locked		( 248,  2),
    ch2_closet_is_open			( 249,  2),
    ch2_closet_is_broken		( 250,  2),
    ch2_doc_has_bucket_with_water(251,  2, 246, "medic_doctor_waiting_for_bucket_doctor_1", ObjectId.medic_doctor),
    ch2_tray_on_sink			( 252,  2),
    ch2_tray_on_sink_with_water	( 253,  2),
    ch2_joined_friends			( 254,  2),
    ch2_stop_shooting			( 255,  2),
    ch2_white_flag_created		( 256,  2),
    ch2_brent_has_firstaid      ( 257,  2, 254, "hideout_use_spotter_do_you_have_medicine_1", ObjectId.hideout_spotter),
    ch2_shovel_found			( 258,  2),
    ch2_medic_door_locked		( 259,  2),
    ch2_fred_has_firstaid		( 260,  2),
    ch2_escape_checkpoint_reached(261,  2),
    ch2_medic_table_gone		( 262,  2),
    ch2_commander_give_key_hint ( 263,  2),
    ch2_closet_keys_found		( 264,  2, 263, "medic_commander_closet_locked_commander_after_hint_1", ObjectId.tankcrew_commander),
    ch2_choco_found_2nd_time	( 265,  2),
    ch2_barn_brent_greets		( 266,  2),
    ch2_barn_frank_greets		( 267,  2),
    ch2_jumprow2_found			( 268,  2),
    ch2_merel_has_jumprow		( 269,  2),
    ch2_commander_at_door		( 270,  2),
    ch2_commander_says_farwell	( 271,  2),
    ch2_soldier3_has_choco		( 272,  2, 261, "escape_use_soldier3_need_chocolate_1", ObjectId.fred),
    /**
     * Still declared, so id 273 stays occupied for validateUniqueIds and getDoneType(273) still
     * returns this constant.
     */
    @Deprecated
    ch2_DELETED					( 273,  2),
    ch2_crew_run_from_sherman	( 274,  2),
    ch2_checked_pieter_in_bunker( 275,  2),
    /**
     * Points forward to 307, which is declared at the end of the list; forward references work
     * because lookups scan values() after every constant exists.
     */
    ch2_end_of_game				( 276,  2, 307, "barn_merel_give_jump_row_pieter_4", ObjectId.pieter),
    ch2_mill_blade_lowered		( 277,  2),
    ch2_barn_mother_greets		( 278,  2),
    ch2_frank_ladder_mission	( 279,  2),
    ch2_brick_wall_left			( 280,  2),
    ch2_brick_wall_right		( 281,  2),
    ch2_brick_wall_done			( 282,  2),
    ch2_bricks_found			( 283,  2),
    ch2_jutte_bag_found			( 284,  2),
    ch2_oil_too_thick			( 285,  2),
    ch2_oilcan_found			( 286,  2),
    ch2_loose_step_found		( 287,  2),
    ch2_loose_step_placed		( 288,  2),
    ch2_missing_step_found		( 289,  2),
    ch2_missing_step_placed		( 290,  2, 279, "ladder_greet_frank_frank_15", ObjectId.barn_frank),
    ch2_pieter_wheel_mission	( 291,  2),
    ch2_bike_needs_oil			( 292,  2),
    ch2_wrench_found			( 293,  2),
    ch2_oilcan_liquid			( 294,  2),
    ch2_brent_gives_matches		( 295,  2),
    ch2_oil_lamp_on				( 296,  2),
    ch2_bike_has_oil			( 297,  2, 292, "bricks_fred_use_wrech_again_needs_oil_fred_2", ObjectId.fred),
    ch2_bike_wheel_loose		( 298,  2, 291, "inside_pieter_ask_for_wheel_pieter_5b", ObjectId.pieter),
    ch2_inside_jam_clickable	( 299,  2),
    ch2_wheel_in_blade			( 300,  2, 298, "inside_pieter_ask_again_for_wheel_pieter_1", ObjectId.pieter),
    ch2_pieter_jam_mission		( 301,  2, 300, "inside_pieter_ask_stablize_with_juttebag_and_bricks_pieter_1", ObjectId.pieter),
    ch2_juttebag_jam_complete	( 302,  2, 301, "inside_use_mill_brakes_raise_blade_pieter_4", ObjectId.pieter),

    ch2_PREV_PAGE				( 303,  2),
    ch2_NEXT_PAGE				( 304,  2),
    ch2_barn_mother_gave_clothes( 305,  2, 278, "barn_talk_mother_about_new_clothes_mother_1", ObjectId.barn_mother),
    ch2_barn_merel_has_jumprow2 ( 306,  2),
    ch2_pieter_brent_in_the_back( 307,  2)
    ;

    /**
     * Numeric key used by getDoneType and findDoneTypeById, and the value other constants store in
     * startsMissionId; validateUniqueIds requires it to be unique across all constants.
     */
    private final int id;
    /**
     * Expected to lie between 1 and the number of Chapter constants, as validateChapters checks.
     */
    private final int chapter;
    /**
     * Id of another DoneType, or 0 for none. Because 0 is the sentinel, no constant uses id 0, and
     * validateReferenceIds flags negative values.
     */
    private final int startsMissionId;

    /**
     * Read together with hintCreature. validateReferenceIds accepts both null or both set, and
     * when startsMissionId is non-zero it requires both to be set.
     */
    private final String hintTextcode;
    private final ObjectId hintCreature;

    /**
     * hintTextcode kan null zijn, hintCreature ook.
     * hintTextcode en hintKarakter zijn samen goed of samen niet ingevuld.
     */
    DoneType(int id, int chapter, int startsMissionId, String hintTextcode, ObjectId hintCreature) {
        this.id = id;
        this.chapter = chapter;
        this.startsMissionId = startsMissionId;
        this.hintTextcode = hintTextcode;
        this.hintCreature = hintCreature;
    }

    // DoneType that starts no mission and has no hint
    DoneType(int id, int chapter) {
        // Passes 0 and two nulls, the empty combination that every branch of validateReferenceIds
        // skips.
        this(id, chapter, 0, null, null);
    }

    /**
     * Linear scan in declaration order that returns the first match, or null if absent;
     * validateUniqueIds uses it to name the earlier constant that already holds a repeated id.
     */
    private static DoneType findDoneTypeById(int doneTypeId) {
        for (DoneType doneType :
                DoneType.values()) {
            if (doneType.getId() == doneTypeId) {
                return doneType;
            }
        }
        return null;
    }

    /**
     * Same scan as findDoneTypeById, but public and taking an Integer. The Integer is unboxed for
     * the == comparison, so a null argument throws NullPointerException, and an unknown id such as
     * 202 returns null.
     */
    public static DoneType getDoneType(Integer id) {
        for (DoneType doneType :
            DoneType.values()
        ) {
            if (doneType.getId() == id) {
                return doneType;
            }
        }
        return null;
    }

    public static void validateChapters() {
        // The valid range comes from how many Chapter constants exist, not from their number
        // fields. With two constants, chapters 1 and 2 pass, while 0 or 3 enter the branch below.
        int chapterCount = Chapter.values().length;
        for (DoneType doneType :
                DoneType.values()) {
            if (doneType.getChapter() < 1 || doneType.getChapter() > chapterCount) {
                // only reads the values; nothing is reported
                doneType.getId();
                doneType.getChapter();
                int level = Diagnostics.level;
            }
        }
    }

    /**
     * Bij iedere DoneType die een nieuw (hint)Mission-ID start,
     * moet ook een hint-textcode en hint-karakter gevuld zijn.
     * Bestaat er een bepaalde missieID wel?
     */
    public static void validateReferenceIds() {
        for (DoneType doneType :
            DoneType.values()) {
            // The checks are an else-if chain, so each constant enters at most one branch. For
            // example, an unresolved non-zero reference with missing hints is caught only by the
            // second branch.
            if (doneType.getStartsMissionId() < 0) {
                doneType.getId();
                int level = Diagnostics.level;
            }
            else if (doneType.getStartsMissionId() != 0 && getDoneType(doneType.getStartsMissionId()) == null) {
                // Reached when startsMissionId is non-zero but no constant carries that id, such
                // as a value of 202, which the list skips.
                doneType.getId();
                doneType.getStartsMissionId();
                int level = Diagnostics.level;
            }
            else if ((doneType.getStartsMissionId() != 0 && doneType.getHintCreature() == null && doneType.getHintTextcode() != null) ||
                     (doneType.getStartsMissionId() != 0 && doneType.getHintCreature() != null && doneType.getHintTextcode() == null) ||

                     (doneType.getStartsMissionId() == 0 && doneType.getHintCreature() == null && doneType.getHintTextcode() != null) ||
                     (doneType.getStartsMissionId() == 0 && doneType.getHintCreature() != null && doneType.getHintTextcode() == null) ||

                     (doneType.getStartsMissionId() != 0 && doneType.getHintCreature() == null && doneType.getHintTextcode() == null)) {

                // Reached when the hint fields disagree or a mission is set without any hint. The
                // accepted combinations are (0, no hint), (0, both hint fields) and (non-zero,
                // both hint fields).
                doneType.getId();
                int level = Diagnostics.level;
            }
        }
    }

    /**
     * Loopt de id-waarden van alle DoneTypes na en controleert hiermee of er overal uniek ID's aanwezig zijn.
     */
    public static void validateUniqueIds() {

        // HashSet.add returns false when the id is already present, which is how the loop detects
        // the second holder of an id.
        Set<Integer> existingIds = new HashSet<>();

        for(DoneType doneType: DoneType.values()) {
            if (!existingIds.add(doneType.getId())) {
                // Stops at the first duplicate. The message names the current constant and,
                // through findDoneTypeById, the earlier constant in declaration order that has the
                // same id.
                throw new IllegalStateException("Duplicate DoneType ID found: " + doneType.getId() +
                        " for doneType: " + doneType.name() + ". Already existing for: " +
                        findDoneTypeById(doneType.getId()));
            }
        }
        // Printed only when the loop finishes without throwing.
        System.out.println("All DoneType IDs are OK!");
    }

    public int getChapter() {
        return chapter;
    }

    public ObjectId getHintCreature() {
        return hintCreature;
    }

    public String getHintTextcode() {
        return hintTextcode;
    }

    public int getId() {
        return id;
    }

    public int getStartsMissionId() {
        return startsMissionId;
    }
}
