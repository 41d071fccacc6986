/*
 * Steps through a clip's frame list, given as space-separated 1-based numbers, and exposes the
 * current zero-based frame in frameCode. advance moves to the next frame. At the end of the list,
 * it uses actionAnimationLastFrameType and repeatNumberOfTimes to loop, hold the last frame or
 * reset; setActionType sets those two fields. Instances compare equal by clip alone.
 */
package app.image;

import app.path.GameUtils;
import app.text.RandomUtils;
import app.battle.triggers.TextBuilder;

import java.util.Arrays;

public final class AnimationState {
    public final AnimationClip animatedImageType;
    public String[] frames;
    /**
     * Zero-based: the token minus one, so a token of 3 gives frameCode 2.
     */
    public int frameCode;

    public int actionAnimationLastFrameType;
    public int frameIndex = -1;

    public int repeatNumberOfTimes;

    public AnimationState(AnimationClip spriteType) {
        this.animatedImageType = spriteType;
        // Starts in mode 2 with no repeats left, so reaching the end of the list resets rather
        // than loops.
        this.actionAnimationLastFrameType = 2;
        this.repeatNumberOfTimes = 0;
        // Every token must parse as an integer; a sequence that trims to empty splits into one
        // empty token, and parseInt then throws NumberFormatException.
        this.frames = spriteType.frameSequence.trim().split(" ", -1);
        frameIndex = -1;
        // Moves frameIndex from -1 to 0, so frameCode holds the first frame right after
        // construction.
        advance();
    }

    public void advance() {
        frameIndex += 1;
        if (frameIndex >= frames.length) {
            // Counted repeats take precedence over the mode. Example: repeatNumberOfTimes 2 with
            // frames [1, 2]: the first end drops it to 1 and wraps to index 0, and the second end
            // drops it to 0 and resets.
            if (repeatNumberOfTimes > 0) {
                repeatNumberOfTimes -= 1;
                if (repeatNumberOfTimes == 0) {
                    reset();
                    return;
                } else {
                    frameIndex = 0;
                }
            } else {
                // 1 loops, 3 stays on the last frame, anything else restarts
                if (actionAnimationLastFrameType == 1) {
                    frameIndex = 0;
                } else if (actionAnimationLastFrameType == 3) {
                    // Returns before frameCode is recomputed, so frameCode keeps the last frame's
                    // value.
                    frameIndex = frames.length - 1;
                    return;
                } else {
                    reset();
                    return;
                }
            }
        }
        frameCode = Integer.parseInt(frames[frameIndex]) - 1;
    }

    /**
     * frameIndex -1 makes the next advance show index 0, while frameCode already shows the first
     * frame in the meantime.
     */
    public void reset() {
        frameIndex = -1;
        frameCode = Integer.parseInt(frames[0]) - 1;
    }

    /**
     * Mode 2 plays once by setting one repeat and ignores repeatTimes. Modes 1 and 3 require a
     * null repeatTimes, and mode 1 leaves the repeat count as it is. Mode 4 requires a positive
     * count, and any other mode throws IllegalStateException.
     */
    public void setActionType(int actionType, Integer repeatTimes) {
        actionAnimationLastFrameType = actionType;
        if (actionType == 2) {
            repeatNumberOfTimes = 1;
        } else if (actionType == 1) {
            GameUtils.checkState(repeatTimes == null);
        } else if (actionType == 3) {
            GameUtils.checkState(repeatTimes == null);
            repeatNumberOfTimes = 0;
        } else if (actionType == 4) {
            GameUtils.checkState(repeatTimes != null);
            GameUtils.checkState(repeatTimes > 0);
            repeatNumberOfTimes = repeatTimes;
        } else
            throw new IllegalStateException();
    }

    public void randomizeFrame() {
        // frameCode is left unchanged; the next advance starts from the chosen index plus one. A
        // single-frame list goes to -1, so the next advance shows frame 0.
        frameIndex = frames.length == 1 ? -1 : RandomUtils.randomInt(0, frames.length - 1);
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || AnimationState.class != o.getClass())
            return false;

        AnimationState ad = (AnimationState) o;
        return animatedImageType == ad.animatedImageType;
    }

    public int hashCode() {
        return animatedImageType.hashCode();
    }

    public String toString() {
        return "Animation{" +
                "animatedImageType=" + (animatedImageType == null ? null : animatedImageType.name()) +
                ", showing=" + true +
                ", frames=" + Arrays.toString(frames) +
                ", frameCode=" + frameCode +
                ", actionAnimationLastFrameType=" + TextBuilder.repeatTypeName(actionAnimationLastFrameType) +
                ", repeatNumberOfTimes=" + repeatNumberOfTimes +
                '}';
    }
}
