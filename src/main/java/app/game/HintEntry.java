/*
 * Pairs a hint's display label with the animation clip used as its image.
 */
package app.game;

import app.image.AnimationClip;

public final class HintEntry {
    public final String label;
    public final AnimationClip imageKey;

    public HintEntry(String label, AnimationClip imageKey) {
        this.label = label;
        this.imageKey = imageKey;
    }
}
