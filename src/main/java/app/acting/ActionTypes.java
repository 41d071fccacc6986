/*
 * Static conversions between the step-type codes used by Action and their text names. It also
 * turns names into codes for xy modes, balloon placements and system types. All codes start at 1,
 * so no method here returns 0. Every name lookup matches exactly and is case-sensitive: "wait"
 * gives 17, "WAIT" gives 18, and "Wait" throws. A null name throws NullPointerException with "Name
 * is null", and an unknown name throws IllegalArgumentException whose message ends with that name.
 * The class holds only static members.
 */
package app.acting;

public abstract class ActionTypes {
    /**
     * The inverse of actionTypeFromName over codes 1 to 45, so
     * actionTypeFromName(actionTypeName(n)) == n for each of them. Example: 24 gives "movement"
     * and 25 gives "move".
     */
    public static String actionTypeName(int actionType) {
        switch (actionType) {
            case 1:
                return "alpha";
            case 2:
                return "alive";
            case 3:
                return "ambiance";
            case 4:
                return "announcement";
            case 5:
                return "adjust";
            case 6:
                return "alphawait";
            case 7:
                return "animate";
            case 8:
                return "creature";
            case 9:
                return "dest";
            case 10:
                return "done";
            case 11:
                return "debug";
            case 12:
                return "dir";
            case 13:
                return "direction";
            case 14:
                return "exitdest";
            case 15:
                return "hide";
            case 16:
                return "go";
            case 17:
                return "wait";
            case 18:
                return "WAIT";
            case 19:
                return "load";
            case 20:
                return "method";
            case 21:
                return "mergebackground";
            case 22:
                return "magic";
            case 23:
                return "mark";
            case 24:
                return "movement";
            case 25:
                return "move";
            case 26:
                return "proceed";
            case 27:
                return "proceedwait";
            case 28:
                return "purge";
            case 29:
                return "pause";
            case 30:
                return "kill";
            case 31:
                return "idle";
            case 32:
                return "item";
            case 33:
                return "resize";
            case 34:
                return "show";
            case 35:
                return "state";
            case 36:
                return "system";
            case 37:
                return "sound";
            case 38:
                return "swap";
            case 39:
                return "text";
            case 40:
                return "undone";
            case 41:
                return "unstate";
            case 42:
                return "unmove";
            case 43:
                return "uuid";
            case 44:
                return "xy";
            case 45:
                return "x";
            default:
                // `throw null` raises a NullPointerException for any code outside 1 to 45.
                // Action.toString handles the same case by printing "null".
                throw null;
        }
    }

    /**
     * Checks each name in turn with equals, not startsWith. "movement" therefore gives 24 and
     * never 25, and the order of checks does not change any result because no name repeats.
     */
    public static int actionTypeFromName(String name) {
        if (name != null) {
            if (name.equals("alpha")) {
                return 1;
            }
            if (name.equals("alive")) {
                return 2;
            }
            if (name.equals("ambiance")) {
                return 3;
            }
            if (name.equals("announcement")) {
                return 4;
            }
            if (name.equals("adjust")) {
                return 5;
            }
            if (name.equals("alphawait")) {
                return 6;
            }
            if (name.equals("animate")) {
                return 7;
            }
            if (name.equals("creature")) {
                return 8;
            }
            if (name.equals("dest")) {
                return 9;
            }
            if (name.equals("done")) {
                return 10;
            }
            if (name.equals("debug")) {
                return 11;
            }
            if (name.equals("dir")) {
                return 12;
            }
            if (name.equals("direction")) {
                return 13;
            }
            if (name.equals("exitdest")) {
                return 14;
            }
            if (name.equals("hide")) {
                return 15;
            }
            if (name.equals("go")) {
                return 16;
            }
            if (name.equals("wait")) {
                return 17;
            }
            if (name.equals("WAIT")) {
                return 18;
            }
            if (name.equals("load")) {
                return 19;
            }
            if (name.equals("method")) {
                return 20;
            }
            if (name.equals("mergebackground")) {
                return 21;
            }
            if (name.equals("magic")) {
                return 22;
            }
            if (name.equals("mark")) {
                return 23;
            }
            if (name.equals("movement")) {
                return 24;
            }
            if (name.equals("move")) {
                return 25;
            }
            if (name.equals("proceed")) {
                return 26;
            }
            if (name.equals("proceedwait")) {
                return 27;
            }
            if (name.equals("purge")) {
                return 28;
            }
            if (name.equals("pause")) {
                return 29;
            }
            if (name.equals("kill")) {
                return 30;
            }
            if (name.equals("idle")) {
                return 31;
            }
            if (name.equals("item")) {
                return 32;
            }
            if (name.equals("resize")) {
                return 33;
            }
            if (name.equals("show")) {
                return 34;
            }
            if (name.equals("state")) {
                return 35;
            }
            if (name.equals("system")) {
                return 36;
            }
            if (name.equals("sound")) {
                return 37;
            }
            if (name.equals("swap")) {
                return 38;
            }
            if (name.equals("text")) {
                return 39;
            }
            if (name.equals("undone")) {
                return 40;
            }
            if (name.equals("unstate")) {
                return 41;
            }
            if (name.equals("unmove")) {
                return 42;
            }
            if (name.equals("uuid")) {
                return 43;
            }
            if (name.equals("xy")) {
                return 44;
            }
            if (name.equals("x")) {
                return 45;
            }
            // The message is a fixed prefix concatenated with the given name. An unknown name
            // "Walk" yields a message ending in "Walk", which helps find the bad entry in the
            // source data.
            throw new IllegalArgumentException("No enum constant velvora.studios.occupation.creature.acting.ActionType.".concat(name));
        }
        // Reached only when name is null. The null test wraps every comparison, so equals is never
        // called on null.
        throw new NullPointerException("Name is null");
    }

    /**
     * Maps five xy mode names to 1 to 5: "xy" 1, "real" 2, "add" 3, "sub" 4, "copy" 5. There is no
     * reverse lookup here.
     */
    public static int xyTypeFromName(String name) {
        if (name != null) {
            if (name.equals("xy")) {
                return 1;
            }
            if (name.equals("real")) {
                return 2;
            }
            if (name.equals("add")) {
                return 3;
            }
            if (name.equals("sub")) {
                return 4;
            }
            if (name.equals("copy")) {
                return 5;
            }
            throw new IllegalArgumentException("No enum constant velvora.studios.occupation.creature.acting.ActionXYType.".concat(name));
        }
        throw new NullPointerException("Name is null");
    }

    /**
     * Maps three placement names to 1 to 3: "normal" 1, "left" 2, "right" 3.
     */
    public static int balloonPlacementFromName(String name) {
        if (name != null) {
            if (name.equals("normal")) {
                return 1;
            }
            if (name.equals("left")) {
                return 2;
            }
            if (name.equals("right")) {
                return 3;
            }
            throw new IllegalArgumentException("No enum constant velvora.studios.occupation.creature.acting.BalloonPlacementType.".concat(name));
        }
        throw new NullPointerException("Name is null");
    }

    /**
     * Maps twelve system-command names, written in lowercase with underscores, to 1 to 12.
     * Example: "fadeout" gives 10 and "fadein" gives 11. A name with different case or spacing
     * throws.
     */
    public static int systemTypeFromName(String name) {
        if (name != null) {
            if (name.equals("disable_mouse_events")) {
                return 1;
            }
            if (name.equals("show_battlefield_buttons")) {
                return 2;
            }
            if (name.equals("follow_hero_when_walking")) {
                return 3;
            }
            if (name.equals("disable_camera_sync")) {
                return 4;
            }
            if (name.equals("interrupt_end_of_game")) {
                return 5;
            }
            if (name.equals("interrupt_end_of_demo")) {
                return 6;
            }
            if (name.equals("interrupt_youre_dead")) {
                return 7;
            }
            if (name.equals("shaky_cam")) {
                return 8;
            }
            if (name.equals("balloon_placement")) {
                return 9;
            }
            if (name.equals("fadeout")) {
                return 10;
            }
            if (name.equals("fadein")) {
                return 11;
            }
            if (name.equals("purge_all_sounds_and_ambiance")) {
                return 12;
            }
            throw new IllegalArgumentException("No enum constant velvora.studios.occupation.creature.acting.ActionSystemType.".concat(name));
        }
        throw new NullPointerException("Name is null");
    }
}
