package game.battlefield.ui;

import app.battle2.BattlefieldId;

/**
 * Location - Enum representing all game locations with coordinates.
 * <p>
 * Defines battlefield locations in two groups.
 * Indoor locations have no coordinates.
 * </p>
 */
public enum Location {

    // Group 1
    officers(1, 728, 332, BattlefieldId.officers, false),
    /**
     * Declaration order fixes ordinal() and the order of values(), so inserting a constant shifts
     * the ordinals of those that follow.
     */
    platoon(1, 811, 50, BattlefieldId.platoon, false),
    home(1, 465, 30, BattlefieldId.home, false),
    farm(1, 134, 300, BattlefieldId.farm, false),
    repair(1, 129, 34, BattlefieldId.repair, false),
    city(1, 425, 245, BattlefieldId.city, false),
    /**
     * Indoor constants carry 0, 0, which looks like a real point, so check indoor before using x
     * and y.
     */
    basement(1, 0, 0, BattlefieldId.basement, true),
    store(1, 0, 0, BattlefieldId.battlefield2_store, true),
    johnny(1, 0, 0, BattlefieldId.johnny, true),
    ausweis(1, 0, 0, BattlefieldId.ausweis, true),
    suitcase(1, 0, 0, BattlefieldId.suitcase, true),
    garden(1, 0, 0, BattlefieldId.garden, true),
    pond(1, 0, 0, BattlefieldId.pond, true),
    
    // Group 2
    medic(2, 485, 30, BattlefieldId.medic, false),
    front(2, 811, 22, BattlefieldId.front, false),
    mg(2, 740, 355, BattlefieldId.mg, false),
    hideout(2, 130, 40, BattlefieldId.hideout, false),
    escape(2, 116, 440, BattlefieldId.escape, false),
    end(2, 465, 410, BattlefieldId.end, false),
    execution(2, 0, 0, BattlefieldId.execution, true),
    toilet(2, 0, 0, BattlefieldId.toilet, true),
    cpr(2, 0, 0, BattlefieldId.battlefield23_cpr, true),
    tankcrew(2, 0, 0, BattlefieldId.tankcrew, true),
    sherman(2, 0, 0, BattlefieldId.sherman, true),
    mill(2, 0, 0, BattlefieldId.mill, true),
    barn(2, 0, 0, BattlefieldId.barn, true),
    bricks(2, 0, 0, BattlefieldId.bricks, true),
    inside(2, 0, 0, BattlefieldId.inside, true),
    wire(2, 0, 0, BattlefieldId.battlefield35_wire, true),
    ladder(2, 0, 0, BattlefieldId.ladder, true),
    shed(2, 0, 0, BattlefieldId.shed, true),
    bombs(2, 0, 0, BattlefieldId.battlefield38_bombs, true);

    /**
     * Every constant uses group 1 or 2.
     */
    public final int group;       // Location group (1 or 2)
    public final int x;           // X coordinate on world map
    public final int y;           // Y coordinate on world map
    public final BattlefieldId battlefield;  // Associated battlefield ID
    public final boolean indoor;  // Whether this is an indoor location

    /**
     * Constructs a Location with its properties.
     * 
     * @param group The location group (1 or 2)
     * @param x X coordinate on world map (0 for indoor)
     * @param y Y coordinate on world map (0 for indoor)
     * @param battlefield Associated battlefield ID
     * @param indoor Whether this is an indoor location
     */
    private Location(int group, int x, int y, BattlefieldId battlefield, boolean indoor) {
        this.group = group;
        this.x = x;
        this.y = y;
        this.battlefield = battlefield;
        this.indoor = indoor;
    }
}
