/*
 * Names the kinds of creature effect as enum constants and picks a facing variant for each host.
 * variantFor reads only the host's current facing, so kind, clip and this variant together form
 * the key under which a hidden effect may be reused.
 */
package effect;

import game.creature.CreatureCore;

/**
 * Kinds of the effects attached to a creature (BattleScene.addEffect): walking dust, smoke, puffs,
 * bursts and the like. Script "magic [kind][clip][frame]" names them by these constants.
 */
public enum EffectType {
    walking_dust,
    overlay,
    EFFECT,
    E,
    F,
    G,
    x,
    y,
    burst,
    salvo,
    shots_fired1,
    magic_bricks_dust,
    magic_execution_dust,
    magic_explosion_big1,
    magic_house_smoke,
    magic_inside_jam_dust,
    magic_panzer_smoke,
    magic_panzerfaust,
    magic_pond_smoke,
    magic_puff_tankcommander,
    magic_sherman_backpuff,
    magic_sherman_burst,
    magic_sherman_puff,
    magic_sherman_puff2,
    magic_sherman_smoke,
    sheman_extra_smoke,
    sheman_smoking;

    /**
     * The variant of an effect for its host: 1 when the host faces left, else 0. A hidden effect
     * is reused only for the same kind, clip and variant, so an effect keeps its mirroring.
     */
    public int variantFor(CreatureCore host) {
        // Read at each call: a host that has turned since an effect was made gets the other
        // variant the next time one is picked.
        return host.isFacingLeft() ? 1 : 0;
    }
}
