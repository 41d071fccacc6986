/*
 * A fixed TargetIndicator: the breath clip at design offset 150, 180 from its creature, scaled by
 * the view.
 */
package patterns;

import app.battle.BattleView;
import app.image.AnimationClip;

import indicator.TargetIndicator;

/** The mark for the rescue breaths of the CPR mini-game, on the left (head) side. */
public final class BreathPattern extends TargetIndicator {

    public BreathPattern(BattleView context) {
        super(AnimationClip.breath_indicator, 150, 180, context);
    }
}
