/*
 * Pairs a hints-panel card's text with a kind number stored alongside it.
 */
package app.game;

/**
 * A text card of the hints panel (the general tips joined into one text).
 */
public final class TipText {
    public final String text;
    public final int kind;

    public TipText(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }
}
