/*
 * Tracks whether the screen is on: the receiver flips a static flag on the screen-off and
 * screen-on actions, and other code reads that flag.
 */
package app.strings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps screenOn up to date from the SCREEN_ON and SCREEN_OFF broadcasts. The screen is on when the
 * game starts.
 */
public final class ScreenReceiver extends BroadcastReceiver {
    public static boolean screenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action leaves the flag as it is.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            screenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            screenOn = true;
        }
    }
}
