package actions;

/** Reactions a creature performs at once, outside its act script (CreatureCore-based perform). */
public enum ActorAction {
    /** Picking up an item: plays the item pick-up sound, as the script step "item add" does. */
    pickUp
}
