/*
 * Collects one battlefield's setup: the battlefield, its numeric id copied once from
 * battlefield.id in the constructor, a raw list of units, the default scale, the ambience list and
 * the surface code.
 */
package setup;

import java.util.ArrayList;

import app.battle2.BattlefieldId;

/**
 * What a battlefield holds: its creatures in setup order (the hero included), their default scale,
 * the ambience loops (SoundCategory) and the ground surface for footsteps: 1 none, 2 sand (dusty),
 * 3 stone, 4 wood.
 */
public final class BattleSetup {
    public final BattlefieldId battlefield;
    public int battlefieldId;
    public final ArrayList units = new ArrayList();
    public double defaultScale;
    public ArrayList ambience;
    public int surface;

    public BattleSetup(BattlefieldId battlefield) {
        this.battlefield = battlefield;
        this.battlefieldId = battlefield.id;
    }
}
