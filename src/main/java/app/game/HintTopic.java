/*
 * Lists every question of the hints panel with the two progress flags that show and hide it, and
 * resolves each question's battlefield once, when the enum constants are built. A topic with no
 * requiredDone is shown from the start of its chapter. A topic whose requiredDone is another
 * topic's completedBy takes over once that one is finished, so several questions form a chain.
 * Several topics can share one completedBy and then disappear together.
 */
package app.game;

import app.battle2.BattlefieldId;

import velvora.studios.occupation.progress.data.DoneType;

/**
 * One question of the hints panel. index picks the texts ch<chapter>_hint_q<index> and
 * ch<chapter>_hint_a<index>; a topic belongs to the battlefield whose id is index / 10 and is
 * listed while requiredDone (if any) is done and completedBy is not. The missions entries and the
 * general tips use the texts 0 and 1000 and are added by BattleView on their own.
 */
public enum HintTopic {
    /**
     * These four use the shared texts 0 and 1000 and drop out when their chapter's end flag is
     * set; missions_overview, ch2_show_missions and general_tips all end with chapter 2.
     */
    missions_overview(0, null, DoneType.ch2_end_of_game),
    ch1_show_missions(0, null, DoneType.ch1_end_of_game),
    ch2_show_missions(0, null, DoneType.ch2_end_of_game),
    general_tips(1000, null, DoneType.ch2_end_of_game),
    ch1_q10(10, null, DoneType.ch1_chalk_given_to_merel),
    ch1_q11(11, null, DoneType.ch1_poster_was_brushed),
    ch1_q12(12, DoneType.ch1_camera_found, DoneType.ch1_willem_told_about_camera),
    ch1_q13(13, null, DoneType.ch1_access_store),
    ch1_q20(20, DoneType.ch1_fred_ask_for_gun, DoneType.ch1_fred_has_gun),
    ch1_q30(30, null, DoneType.ch1_officers_guard_lets_pass),
    ch1_q31(31, null, DoneType.ch1_took_hammer_at_officers),
    ch1_q32(32, DoneType.ch1_officers_guard_lets_pass, DoneType.ch1_officers_and_repair_gone),
    ch1_q40(40, null, DoneType.ch1_memo_received),
    ch1_q41(41, DoneType.ch1_memo_received, DoneType.ch1_repair_crew_received_hammer),
    ch1_q50(50, null, DoneType.ch1_exit_home),
    ch1_q51(51, DoneType.ch1_exit_home, DoneType.ch1_basket_found),
    ch1_q60(60, null, DoneType.ch1_basket_has_potatoes),
    /**
     * Example of a chain: ch1_q30 is listed until ch1_officers_guard_lets_pass is done, and that
     * same flag makes ch1_q32 appear, which then stays until ch1_officers_and_repair_gone.
     */
    ch1_q61(61, null, DoneType.ch1_basket_gun_found),
    ch1_q62(62, DoneType.ch1_pieter_has_mission_geo, DoneType.ch1_mission_completed_geo),
    ch1_q63(63, DoneType.ch1_pieter_has_mission_tiger, DoneType.ch1_mission_completed_tiger),
    ch1_q70(70, DoneType.ch1_fred_ask_for_jumprow, DoneType.ch1_fred_has_jumprow),
    ch1_q71(71, DoneType.ch1_dirk_ask_to_leave, DoneType.ch1_end_of_game),
    ch1_q80(80, null, DoneType.ch1_repair_guard_lets_pass),
    ch1_q110(110, null, DoneType.ch1_rod_removed),
    ch1_q111(111, DoneType.ch1_rod_removed, DoneType.ch1_rod_good),
    ch1_q112(112, DoneType.ch1_rod_needed_for_cart, DoneType.ch1_cart_pushed),
    ch1_q113(113, null, DoneType.ch1_suitcase_open),
    ch1_q114(114, DoneType.ch1_suitcase_open, DoneType.ch1_logbook_found),
    ch2_q210(210, null, DoneType.ch2_fred_in_uniform),
    ch2_q211(211, DoneType.ch2_commander_wants_choco, DoneType.ch2_commander_has_choco),
    ch2_q212(212, DoneType.ch2_closet_is_locked, DoneType.ch2_closet_is_open),
    ch2_q220(220, null, DoneType.ch2_fred_in_uniform),
    ch2_q250(250, DoneType.ch2_commander_dragged, DoneType.ch2_commander_awake),
    ch2_q251(251, DoneType.ch2_medic_doctor_gave_tray, DoneType.ch2_commander_has_water),
    ch2_q252(252, DoneType.ch2_commander_awake, DoneType.ch2_access_hideout),
    ch2_q260(260, DoneType.ch2_access_hideout, DoneType.ch2_joined_friends),
    ch2_q270(270, null, DoneType.ch2_escape_checkpoint_reached),
    ch2_q271(271, null, DoneType.ch2_shovel_found),
    ch2_q272(272, DoneType.ch2_commander_give_key_hint, DoneType.ch2_closet_keys_found),
    ch2_q273(273, null, DoneType.ch2_soldier3_has_choco),
    ch2_q274(274, DoneType.ch2_choco_found_2nd_time, DoneType.ch2_soldier3_has_choco),
    ch2_q275(275, null, DoneType.ch2_medic_table_gone),
    ch2_q276(276, DoneType.ch2_brent_gives_matches, DoneType.ch2_oil_lamp_on),
    ch2_q277(277, null, DoneType.ch2_commander_at_door),
    ch2_q278(278, DoneType.ch2_commander_at_door, DoneType.ch2_commander_says_farwell),
    ch2_q279(279, null, DoneType.ch2_access_end),
    ch2_q280(280, null, DoneType.ch2_barn_merel_has_jumprow2),
    ch2_q281(281, DoneType.ch2_barn_merel_has_jumprow2, DoneType.ch2_end_of_game);

    /**
     * Question number; dropping its last digit gives the battlefield id, so 112 belongs to
     * battlefield 11 and 281 to battlefield 28.
     */
    public final int index;
    public final BattlefieldId battlefield;
    /**
     * Null means no flag is needed before the topic is shown.
     */
    public final DoneType requiredDone;
    /**
     * Set on every constant above; each topic has a flag that retires it.
     */
    public final DoneType completedBy;

    HintTopic(int index, DoneType requiredDone, DoneType completedBy) {
        this.index = index;
        this.requiredDone = requiredDone;
        this.completedBy = completedBy;
        // The special topics have no battlefield of their own; they get the first one, which the
        // panel never matches them against.
        BattlefieldId found = BattlefieldId.values()[0];
        // Walks all battlefields and keeps the last one whose id equals index / 10; with no match,
        // the first battlefield chosen on the line above stays.
        for (BattlefieldId id : BattlefieldId.values()) {
            if (id.id == index / 10) {
                found = id;
            }
        }
        this.battlefield = found;
    }
}
