/*
 * Wraps one toast so it can be posted, for example with runOnUiThread, from other threads.
 */
package ui;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a message as a toast; run it on the UI thread. duration is Toast.LENGTH_SHORT (0) or
 * Toast.LENGTH_LONG (1).
 */
public final class ActivityRunnable implements Runnable {
    public final Activity activity;
    public final String message;
    public final int duration;

    public ActivityRunnable(Activity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Each run builds and shows a new toast, so running it twice shows the message twice.
        Toast.makeText(activity, message, duration).show();
    }
}
