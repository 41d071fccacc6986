/*
 * A fixed TargetIndicator: the CPR clip at design offset 500, 300 from its creature, scaled by the
 * view.
 */
package patterns;

import app.battle.BattleView;
import app.image.AnimationClip;

import indicator.TargetIndicator;

/** The mark for the chest compressions of the CPR mini-game, on the right (chest) side. */
public final class CprPattern extends TargetIndicator {

    public CprPattern(BattleView context) {
        super(AnimationClip.cpr_indicator, 500, 300, context);
    }
}
