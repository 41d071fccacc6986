/*
 * Read by tintDrawable, where the has flags rather than null fields decide whether a tint is
 * cleared.
 */
package tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A tint to apply to a drawable: its colours and blend mode, each with a flag telling if set.
 */
public class TintInfo {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTintList;
    public boolean hasTintMode;
}
