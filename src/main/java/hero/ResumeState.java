package hero;

import app.image.AnimationClip;

/**
 * Hero position, battlefield and animation saved when the Ausweis is used, so the hero can be put back later.
 */
public final class ResumeState {

    public final int x;
    public final int y;
    public final int battlefieldId;
    public final AnimationClip idleClip;
    public final int facing;

    /**
     * Hero passes unscaled x and y, the battlefield id, the ground clip and its state, in that
     * order.
     */
    public ResumeState(int x, int y, int battlefieldId, AnimationClip idleClip, int facing) {
        this.x = x;
        this.y = y;
        this.battlefieldId = battlefieldId;
        this.idleClip = idleClip;
        this.facing = facing;
    }
}
