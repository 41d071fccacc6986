/*
 * Handles font loading results for one of two targets. For kind 0, a loaded font makes the chip
 * re-set its text, using the drawable's text when shouldDrawText is true, then request layout and
 * redraw; a failure is ignored. For any other kind, a failure or an asynchronous load sets
 * shouldFadeOut on the fader. It then fetches a ChipShapeDrawable through the fader's animator
 * WeakReference, and if that drawable is still alive it recomputes its size and invalidates it.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import java.lang.ref.WeakReference;

import audio.ambiance.MediaPlayerFader;
import tint.FontCallback;

// Kind 0 targets a Chip; any other kind targets a MediaPlayerFader.
public final class ChipFontCallback extends FontCallback {
    public final int kind;
    public final Object target;

    public ChipFontCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void handleError(int i) {
    }

    @Override
    public final void onRequestFailed(int i) {
        switch (this.kind) {
            case 0:
                return;
            default:
                MediaPlayerFader mediaPlayerFader = (MediaPlayerFader) this.target;
                mediaPlayerFader.shouldFadeOut = true;
                // animator must hold a WeakReference. get() returns null once the drawable has
                // been collected, and in that case nothing beyond the flag changes.
                ChipTextDelegate delegate = (ChipTextDelegate) ((WeakReference) mediaPlayerFader.animator).get();
                if (delegate != null) {
                    // The cast assumes the delegate is a ChipShapeDrawable and throws
                    // ClassCastException if it is not.
                    ChipShapeDrawable drawable = (ChipShapeDrawable) delegate;
                    drawable.onSizeChange();
                    drawable.invalidateSelf();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFontLoaded(Typeface typeface, boolean synchronous) {
        switch (this.kind) {
            case 0:
                Chip chip = (Chip) this.target;
                chip.setText(chip.chipDrawable.shouldDrawText ? chip.chipDrawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A synchronous load returns without touching the fader, so only a completion that
                // arrives later triggers the flag and the resize. Failure, by contrast, always
                // does.
                if (synchronous) {
                    return;
                }
                MediaPlayerFader mediaPlayerFader = (MediaPlayerFader) this.target;
                mediaPlayerFader.shouldFadeOut = true;
                ChipTextDelegate delegate = (ChipTextDelegate) ((WeakReference) mediaPlayerFader.animator).get();
                if (delegate != null) {
                    ChipShapeDrawable drawable = (ChipShapeDrawable) delegate;
                    drawable.onSizeChange();
                    drawable.invalidateSelf();
                    return;
                }
                return;
        }
    }
}
