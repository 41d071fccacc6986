/*
 * Paint subclass with its own public alpha field and visibility flag.
 */
package app.image;

import android.graphics.Paint;

public final class AlphaPaint extends Paint {
    public int alpha = 0xFF;

    public boolean visible = true;
}
