package game.battlefield.ui;

import app.battle.BattleView;

import java.io.Serializable;

/**
 * LocationSnapshot - Stores a location's state for serialization.
 * <p>
 * Captures the battlefield number, screen coordinates (scaled) and indoor status.
 * </p>
 * 
 * @see Location
 * @see BattleView
 */
public final class LocationSnapshot implements Serializable {

    public final int group;
    public final int x;
    public final int y;
    public final boolean indoor;

    /**
     * Constructs a LocationSnapshot from a Location and BattleView.
     * Scales coordinates through the view.
     * 
     * @param location The location to snapshot
     * @param view The BattleView providing scaling context
     */
    public LocationSnapshot(Location location, BattleView view) {
        // group takes the battlefield's number, not Location.group.
        this.group = location.battlefield.id;
        // Scaled through the view; indoor locations store 0, 0, so they scale from 0.
        this.x = view.scaleWidth(location.x);
        this.y = view.scaleHeight(location.y);
        this.indoor = location.indoor;
    }
}
