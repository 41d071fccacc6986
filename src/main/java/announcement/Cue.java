package announcement;

/**
 * The cue named first by an "announcement [cue][key]" action. No act in the game names one, so no
 * constant is known.
 */
public enum Cue {
}
