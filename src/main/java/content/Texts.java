/*
 * Builds strings for resource names, flag codes and general concatenation by plain joining.
 */
package content;

/**
 * String helpers of scripts, resource names and language flags.
 */
public final class Texts {

    private Texts() {
    }

    /** A drawable name of a numbered resource, e.g. ("battlefield", 12) gives "battlefield12". */
    public static String resourceName(String prefix, int id) {
        // No padding or separator is added: 7 gives battlefield7, not battlefield07.
        return prefix + id;
    }

    /** Appends each part in turn, as String.valueOf would write it. */
    public static void append(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            // StringBuilder writes a null part as "null".
            builder.append(part);
        }
    }

    /** The flag code of a language, e.g. "nl" gives "flag_nl". */
    public static String toFlagCode(String language) {
        return "flag_" + language;
    }
}
