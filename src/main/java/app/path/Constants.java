/*
 * Holds device facts that are read once, when the class is first used.
 */
package app.path;

import android.os.Build;

/**
 * Facts of the device the game runs on.
 */
public final class Constants {
    /** The Android API level. */
    public static final int apiLevel = Build.VERSION.SDK_INT;

    private Constants() {
    }
}
