/*
 * Holds one setup creature: the key is fixed at construction, while scale, image and mirrored
 * start at their defaults for setup code to fill in.
 */
package setup;

import app.image.AnimationClip;
import game.objects.ObjectId;

/**
 * One creature of a battlefield's setup. A scale of 0 uses the setup's default scale; image, when
 * given, is loaded with the creature.
 */
public final class UnitEntry {
    public final ObjectId key;
    public double scale;
    public AnimationClip image;
    public boolean mirrored;

    public UnitEntry(ObjectId key) {
        this.key = key;
    }
}
