/*
 * Static lookup tables, filled once when the class loads and keyed by the same integer code, so
 * messages and names must be changed together. Only code -1 is registered, so get returns null for
 * any other key.
 */
package K0;

import java.util.HashMap;

/**
 * Review error codes: messages holds the message of each code, names the name of its constant.
 */
public final class ReviewErrorCodes {
    public static final HashMap<Integer, String> messages = new HashMap<>();
    public static final HashMap<Integer, String> names = new HashMap<>();

    static {
        messages.put(-1, "The Play Store app is either not installed or not the official version.");
        names.put(-1, "PLAY_STORE_NOT_FOUND");
    }
}
