/*
 * A sprite whose fixed integer variant picks its starting position. getActingScript returns one of
 * four xy scripts for variants 0 to 3, and a fifth script for any other value. Both isSelectable
 * and isTargetable return false for every variant, so the unit can be neither selected nor
 * targeted.
 */
package app.battle.units;

import app.battle.BattleView;
import game.objects.BaseSprite;
import game.objects.ObjectId;

public final class IndexedUnit extends BaseSprite
{
    public final int variant;

    public IndexedUnit(ObjectId type, BattleView context, int variant)
    {
        super(type, context);
        this.variant = variant;
    }

    @Override
    public final boolean isSelectable()
    {
        switch (variant)
        {
            case 0: return false;
            case 1: return false;
            case 2: return false;
            case 3: return false;
            default: return false;
        }
    }

    @Override
    public final boolean isTargetable()
    {
        switch (variant)
        {
            case 0: return false;
            case 1: return false;
            case 2: return false;
            case 3: return false;
            default: return false;
        }
    }

    @Override
    public final String getActingScript()
    {
        // Variants outside 0 to 3, negative values included, fall through to the default position.
        switch (variant)
        {
            case 0: return "xy [1244, 218]";
            case 1: return "xy [1554, 213]";
            case 2: return "xy [2011, 152]";
            case 3: return "xy [2271, 201]";
            default: return "xy [1187, 243]";
        }
    }
}
