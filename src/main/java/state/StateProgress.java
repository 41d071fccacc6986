/*
 * Holds the running game's state flags in a synchronized set, so single adds and removes need no
 * extra locking.
 */
package state;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The state flags of the running game. GameProgress holds it transient, so the flags are not saved.
 */
public class StateProgress {
    public final Set<StateFlag> flags = Collections.synchronizedSet(new HashSet<>());

    public void set(StateFlag flag) {
        flags.add(flag);
    }

    public void remove(StateFlag flag) {
        flags.remove(flag);
    }

    /**
     * Sets the flag when it is clear and clears it when it is set.
     */
    public void toggle(StateFlag flag) {
        // Remove-then-add is two calls, so this locks the set itself, the same lock the
        // synchronized wrapper uses.
        synchronized (flags) {
            if (!flags.remove(flag)) {
                flags.add(flag);
            }
        }
    }
}
