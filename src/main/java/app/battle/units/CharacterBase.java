/*
 * Adds nothing to ConditionalActor but constructors, and all three forward to it unchanged. The
 * two-argument one fixes the variant at 1, so plain characters need not pass it.
 */
package app.battle.units;

import app.battle.BattleView;
import game.objects.ObjectId;

/**
 * Base of the battlefield's characters (people and vehicles that walk, talk and act): variant 1
 * of ConditionalActor, which updates and plays its steps only on screen and can be hit.
 */
public abstract class CharacterBase extends ConditionalActor {

    public CharacterBase(ObjectId type, BattleView context, boolean unused, int variant) {
        super(type, context, unused, variant);
    }

    public CharacterBase(ObjectId type, BattleView context, int variant) {
        super(type, context, variant);
    }

    public CharacterBase(ObjectId type, BattleView context) {
        super(type, context, 1);
    }
}
