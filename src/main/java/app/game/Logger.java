/*
 * Serves as a tagged debug logger, as the holder of an animation timing string, or as an
 * emoji-scan callback, depending on kind. Only debug reads value as a tag, and only handleEmoji
 * reads it as text.
 */
package app.game;

import android.util.Log;

import java.util.Locale;

import androidx.emoji2.text.EmojiMetadata;
import androidx.emoji2.text.EmojiProcessCallback;

/**
 * One class with three shapes, chosen by kind. Kind 1 is a named logger whose name is the log tag.
 * Kind 3 holds an animation timing as written in an act ("default", "random" or a frame list).
 * Kind 2 is told of the emoji found in value and marks the one that spans all of it as excluded
 * from emoji style.
 */
public final class Logger implements EmojiProcessCallback {
    public final String value;
    public final int kind;

    public Logger(String tag) {
        this.value = tag;
        this.kind = 1;
    }

    public Logger(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    /**
     * The line a Play Core logger writes: "tag : message", the message formatted with args.
     */
    public static String format(String tag, String format, Object[] args) {
        // Locale.US keeps digits and decimal marks the same on every device; with no args the text
        // is used as is, so a stray % is not parsed.
        return tag + " : " + (args.length == 0 ? format : String.format(Locale.US, format, args));
    }

    public void debug(String format, Object... args) {
        Log.d(value, args.length == 0 ? format : String.format(format, args));
    }

    @Override
    public boolean handleEmoji(CharSequence text, int start, int end, EmojiMetadata metadata) {
        // With a two-char value, only an emoji with start 0 and end 2 is marked.
        if (start == 0 && end == value.length()) {
            metadata.flags |= 4;
            return false;
        }
        return true;
    }

    @Override
    public Object getResult() {
        // The caller gets the callback itself back.
        return this;
    }
}
