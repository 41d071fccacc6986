package audio.ambiance;

import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.Log;

import app.chip.ChipFontCallback;
import app.chip.ChipTextDelegate;

import java.lang.ref.WeakReference;

/* Fades the volume of a MediaPlayerManager's players with a ValueAnimator posted to the main thread.
 * The same class also measures and caches the width of a text with a TextPaint. */
public final class MediaPlayerFader {
    public boolean shouldFadeOut;
    public float targetVolume;
    public final Object listener;
    public Object animator;
    public final Object manager;
    public Object handler;

    /* Fades out to 0 or fades in to srcVolume, then calls listener. */
    public MediaPlayerFader(
            final MediaPlayerManager owner, final boolean fadeOut, final float srcVolume, final FadeCallback listener
    ) {
        manager = owner;
        shouldFadeOut = fadeOut;
        this.listener = listener;
        // A fade-out always targets 0, whatever srcVolume is.
        targetVolume = (fadeOut ? 0.0f : srcVolume);
        // A main-looper handler, so FadeTasks run on the main thread whichever thread creates the
        // fader.
        handler = new Handler(Looper.getMainLooper());
        Log.i("MediaPlayerFader", ">>> INITIALIZING FADER shouldFadeOut=" + fadeOut +
                ", sourceVolume=" + srcVolume + ", targetVolume=" + targetVolume);
    }

    /**
     * Text mode reuses the fields: manager holds the TextPaint, shouldFadeOut marks the width as
     * stale, targetVolume caches the width and animator weakly holds target.
     */
    public MediaPlayerFader(final ChipTextDelegate target) {
        manager = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        listener = new ChipFontCallback(1, this);
        shouldFadeOut = true;
        animator = new WeakReference<>(null);
        animator = new WeakReference<>(target);
    }

    /* Returns the cached text width, measuring it again while the flag is set */
    public float measureText(String str) {
        // While the flag is clear, the cached width is returned even for a different str. A null
        // str measures as 0.
        if(!shouldFadeOut) {
            return targetVolume;
        } else {
            TextPaint temp = (TextPaint)manager;
            targetVolume = (str == null ? 0.0f : temp.measureText((CharSequence)str, 0, str.length()));
            if(str != null) {
                Math.abs(temp.getFontMetrics().ascent);
            }
            shouldFadeOut = false;
            return targetVolume;
        }
    }
}
