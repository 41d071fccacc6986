package app.chip;

/**
 * A drawable whose text a MediaPlayerFader in text mode measures; the fader's font callback
 * re-measures it when its font arrives.
 */
public interface ChipTextDelegate {
}
