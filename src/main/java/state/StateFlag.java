/*
 * Names the battlefield's passing states as enum constants, which StateProgress keeps in a set, so
 * each flag is either present or absent.
 */
package state;

/**
 * Passing states of a battlefield, set and cleared by the "state" and "unstate" actions and by
 * code. They live in StateProgress and are not saved.
 */
public enum StateFlag {
    doctor_standing_next_to_commander,
    end_showing_knocking_effect,
    infantry_and_panzer_gone,
    karel_showing_knocking_effect,
    leader_running_with_halftrack,
    return_from_ausweis_act,
    store_ring_door_bell,
    tank_commander_showing_cpr,
    thomas_ask_to_check_dead_soldier,
    thomas_running_with_halftrack;

    /** Read by GameEventHandler's language switch; nothing sets it, so it stays 0. */
    public static int current;
}
