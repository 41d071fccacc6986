/*
 * Maps act-script keywords to 1-based int codes and back, with one name array per kind. codeOf
 * walks an array for an exact match and nameFor indexes into it, so an entry's position is its
 * meaning, and reordering an array renumbers every script value of that kind. Also builds texts,
 * finds string resources by name, and turns menu flag indexes and sprite ids into resource names
 * and sheet cells.
 */
package app.battle.triggers;

/**
 * Static helpers for act scripts: the name-to-code parsers and their inverse names, and text
 * look-ups by key. Parsers use exact, case-sensitive equals and number their values from 1; a
 * null name throws NullPointerException and an unknown name IllegalArgumentException. The name
 * methods give "null" for a code they do not know.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    /**
     * Returns the first equal entry's index plus one; for example "xy" is at index 2 of DEST_TYPES
     * and gives 3. type only names the kind in the exception text. With no names passed the loop
     * never runs, so every non-null name throws.
     */
    private static int codeOf(String name, String type, String... names) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No enum constant velvora.studios.occupation.creature.acting." + type + "." + name);
    }

    private static String nameFor(int code, String... names) {
        // Out-of-range codes, including 0 and negatives, give the four-letter string "null", never
        // a null reference; for example code 3 with MOVEMENT_TYPES (length 2) gives "null".
        return code >= 1 && code <= names.length ? names[code - 1] : "null";
    }

    private static final String[] DEST_TYPES = {"foe", "x", "xy", "real", "left", "right", "add", "sub"};
    private static final String[] MOVEMENT_TYPES = {"idle", "walk"};
    private static final String[] ALPHA_TYPES = {"value", "dest", "Default"};
    private static final String[] ITEM_ACTIONS = {"add", "remove", "keep"};
    private static final String[] CREATURE_SETTINGS = {"alpha", "direction", "key", "merge", "checkable", "noambiance", "zindex", "volume", "shadow", "nocopyswap", "renewproperties"};
    private static final String[] SOUND_TYPES = {"start", "stop", "purge"};
    // Animation repeat types, the same codes as AnimationState's last-frame type: 1 loops, 2
    // plays once, 3 holds the last frame and 4 plays a given number of times.
    private static final String[] REPEAT_TYPES = {"loop", "once", "last", "times"};
    private static final String[] VALUE_TYPES = {"value", "Default"};
    private static final String[] LOAD_TYPES = {"scene", "battlefield"};

    /** dest kinds: 1 foe, 2 x, 3 xy, 4 real, 5 left, 6 right, 7 add, 8 sub. */
    public static int parseDestType(String name) {
        return codeOf(name, "ActionDestType", DEST_TYPES);
    }

    /** 1 idle, 2 walk. */
    public static int parseMovementType(String name) {
        return codeOf(name, "ActionMovementType", MOVEMENT_TYPES);
    }

    public static String movementName(int type) {
        return nameFor(type, MOVEMENT_TYPES);
    }

    /** Alpha types: 1 value, 2 dest, 3 Default. */
    public static int parseAlphaType(String name) {
        return codeOf(name, "ActionAlphaType", ALPHA_TYPES);
    }

    /** Item actions: 1 add, 2 remove, 3 keep. */
    public static int parseItemAction(String name) {
        return codeOf(name, "ActionItemType", ITEM_ACTIONS);
    }

    /** Creature settings, from 1 alpha to 11 renewproperties. */
    public static int parseCreatureSetting(String name) {
        return codeOf(name, "ActionCreatureSettingType", CREATURE_SETTINGS);
    }

    /** Ambiance actions: 1 start, 2 stop, 3 purge. */
    public static int parseSoundType(String name) {
        return codeOf(name, "ActionAmbianceType", SOUND_TYPES);
    }

    public static String soundTypeName(int type) {
        return nameFor(type, SOUND_TYPES);
    }

    /** Animation repeat types: 1 loop, 2 once, 3 last, 4 times. */
    public static int parseRepeatType(String name) {
        return codeOf(name, "ActionAnimationLastFrameType", REPEAT_TYPES);
    }

    public static String repeatTypeName(int type) {
        return nameFor(type, REPEAT_TYPES);
    }

    /** The debug action's modes: no mode name is known, so every name is refused. */
    public static int parseDebugMode(String name) {
        // Passing no names leaves the varargs array empty, so this always throws:
        // IllegalArgumentException for any name and NullPointerException for null.
        return codeOf(name, "ActionDebugType");
    }

    /** Adjust value types: 1 value, 2 Default. */
    public static String valueTypeName(int type) {
        return nameFor(type, VALUE_TYPES);
    }

    /** Load types: 1 scene, 2 battlefield. */
    public static String loadTypeName(int type) {
        return nameFor(type, LOAD_TYPES);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends the number's decimal form, so ("Day ", 3) gives "Day 3"; string concatenation turns
     * a null text into "null".
     */
    public static String build(String text, int value) {
        return text + value;
    }

    /** The app's string resource of this name, in the current language; an unknown key throws. */
    public static String getString(app.battle.BattleView view, String key) {
        // getIdentifier looks the key up as a string resource in the app's own package and returns
        // 0 when there is none, and getString(0) then throws Resources.NotFoundException.
        android.content.res.Resources resources = view.getResources();
        return resources.getString(resources.getIdentifier(key, "string", view.getContext().getPackageName()));
    }

    // The language flags of the menu, in the order of its flag list (strings flag_<code>).
    static final String[] FLAG_CODES = {"en", "nl", "it", "de", "fr", "ja", "ko", "ch", "es", "pt", "br", "pl", "ru", "in", "tr"};

    /** The flag code (flag_<language>) of the menu's flag at this index. */
    public static String flagCodeAt(int index) {
        // Index 0 gives "flag_en" and index 14 gives "flag_tr"; an index outside 0..14 throws
        // ArrayIndexOutOfBoundsException.
        return "flag_" + FLAG_CODES[index];
    }

    /**
     * Icon sheets have four columns of 100x100 cells; the cell of icon or item id n is the
     * (n - 1)th, counted row by row, on whichever sheet holds it.
     */
    public static int spriteColumn(int id) {
        // Example: id 6 is cell 5, so its column is 5 % 4 = 1 and its row is 5 / 4 = 1, the second
        // cell of the second row; id 1 is column 0, row 0. Ids start at 1: id 0 would give column
        // -1, because Java's remainder keeps the sign.
        return (id - 1) % 4;
    }

    public static int spriteRow(int id) {
        return (id - 1) / 4;
    }
}
