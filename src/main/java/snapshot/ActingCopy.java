/*
 * Stores a creature's activity as value, either a String act name or an AnimationClip, plus an
 * index. kind is not checked against the constructor used and only chooses toString's wording,
 * where any kind other than 3 prints as idle.
 */
package snapshot;

import app.image.AnimationClip;

/**
 * What a creature was doing when the hero's swap took it over: its act and action index (kind 3),
 * or its idle clip and frame (kind 4).
 */
public final class ActingCopy {
    public final Object value;
    public final int index;
    public final int kind;

    public ActingCopy(String actName, int index, int kind) {
        this.value = actName;
        this.index = index;
        this.kind = kind;
    }

    public ActingCopy(AnimationClip clip, int frame, int kind) {
        this.value = clip;
        this.index = frame;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return kind == 3 ? "ActingCopy{act='" + value + "', index=" + index + '}' : "IdleCopy{clip=" + value + ", frame=" + index + '}';
    }
}
