// Stand-in for outside code that cannot be had: a loader the shipped APK attaches to the activity
// before its onCreate. Nothing of it is known beyond the call, so attach does nothing.
package com.unity.loader;

import android.app.Activity;

public final class Initializer {
    private Initializer() {
    }

    public static void attach(Activity activity) {
    }
}
