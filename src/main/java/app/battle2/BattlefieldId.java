/*
 * Lists every battlefield with its script id, stacked flag and map access flag, deriving enabled
 * from the flag; of turns a script id back into its constant. Ids are not ordinals: chapter 2
 * starts at id 20, while its first constant, execution, has ordinal 13, so lookups must go through
 * id or of.
 */
package app.battle2;

import velvora.studios.occupation.progress.data.DoneType;

/**
 * Every battlefield. id is the number that scripts load ("load battlefield [n]") and that names the
 * background drawable ("battlefield" + id). Chapter 1 uses 1 to 13 and chapter 2 uses 20 to 38,
 * in the order of their access flags in DoneType; Location places them on the chapter maps.
 * access is the flag that puts the battlefield on its chapter's map; battlefields reached only
 * through exits have none. Stacked (indoor) places have no map position of their own and are
 * listed in a column.
 */
public enum BattlefieldId {
    city(1, false, DoneType.ch1_access_city),
    battlefield2_store(2, true, DoneType.ch1_access_store),
    officers(3, false, DoneType.ch1_access_officers),
    platoon(4, false, DoneType.ch1_access_platoon),
    home(5, false, DoneType.ch1_access_home),
    farm(6, false, DoneType.ch1_access_farm),
    basement(7, true, DoneType.ch1_access_basement),
    repair(8, false, DoneType.ch1_access_repair),
    johnny(9, true, DoneType.ch1_access_johnny),
    ausweis(10, true, DoneType.ch1_access_ausweis),
    suitcase(11, true, DoneType.ch1_access_suitcase),
    /**
     * A null access flag leaves enabled false, so garden and pond, like the other null entries
     * below, get no map marker.
     */
    garden(12, true, null),
    pond(13, true, null),

    execution(20, true, DoneType.ch2_access_execution),
    medic(21, false, DoneType.ch2_access_medic),
    toilet(22, true, null),
    battlefield23_cpr(23, true, null),
    front(24, false, DoneType.ch2_access_front),
    tankcrew(25, true, DoneType.ch2_access_tankcrew),
    hideout(26, false, DoneType.ch2_access_hideout),
    escape(27, false, DoneType.ch2_access_escape),
    end(28, false, DoneType.ch2_access_end),
    mg(29, false, null),
    sherman(30, true, null),
    mill(31, true, DoneType.ch2_access_mill),
    barn(32, true, DoneType.ch2_access_barn),
    bricks(33, true, DoneType.ch2_access_bricks),
    inside(34, true, DoneType.ch2_access_inside),
    battlefield35_wire(35, true, DoneType.ch2_access_wire),
    ladder(36, true, DoneType.ch2_access_ladder),
    shed(37, true, null),
    battlefield38_bombs(38, true, null);

    public final int id;
    public final boolean stacked;
    public final DoneType access;
    /** Only battlefields with an access flag get a map marker. */
    public final boolean enabled;
    /** Every battlefield offers the use slot and the chapter's items next to walk and hints. */
    public final boolean hasExtraSlot;

    BattlefieldId(int id, boolean stacked, DoneType access) {
        this.id = id;
        this.stacked = stacked;
        this.access = access;
        this.enabled = access != null;
        // hasExtraSlot is set to true for every constant, since the constructor takes no argument
        // for it.
        this.hasExtraSlot = true;
    }

    /** The battlefield with this id, or null. */
    public static BattlefieldId of(int id) {
        // Linear scan over the 32 constants. An id in the gap 14..19, above 38 or below 1 returns
        // null, which callers must check; for example of(20) is execution and of(15) is null.
        for (BattlefieldId battlefield : values()) {
            if (battlefield.id == id) {
                return battlefield;
            }
        }
        return null;
    }
}
