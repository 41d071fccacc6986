/*
 * Orders creatures for drawing by worldY plus sprite.movingObjectHeight, ascending, using
 * Integer.compare so large offsets cannot overflow as a subtraction could; equal sums compare as
 * 0.
 */
package sorting;

import java.util.Comparator;

import game.creature.CreatureCore;

/**
 * Draw order of the battlefield: creatures lower on the screen are drawn later, in front. A
 * creature's movingObjectHeight shifts its place (-999 keeps it behind, 1500 in front).
 */
public final class DepthComparator implements Comparator<CreatureCore> {
    @Override
    public int compare(CreatureCore a, CreatureCore b) {
        return Integer.compare(a.worldY + a.sprite.movingObjectHeight, b.worldY + b.sprite.movingObjectHeight);
    }
}
