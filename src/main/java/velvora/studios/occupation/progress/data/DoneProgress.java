/*
 * Tracks which DoneType ids have been recorded, in a synchronized set that every method also locks
 * explicitly, so compound steps such as clearChapter run as one unit.
 */
package velvora.studios.occupation.progress.data;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DoneProgress {
    private final Set<Integer> done = Collections.synchronizedSet(new HashSet<>());

    /**
     * Returns the live set, not a copy; code that iterates over it must synchronize on it.
     */
    public Set<Integer> getDones() {
        synchronized ((done)) {
            return done;
        }
    }

    public boolean wasDone(DoneType type) {
        synchronized ((done)) {
            return done.contains(type.getId());
        }
    }

    /**
     * Adding an id that is already present has no effect.
     */
    public void add(DoneType type) {
        synchronized ((done)) {
            done.add(type.getId());
        }
    }

    public void remove(int doneId) {
        synchronized ((done)) {
            done.remove(doneId);
        }

    }

    public void add(int doneId) {
        synchronized (done) {
            done.add(doneId);
        }

    }

    /**
     * Collects matches first and removes them after the loop, since removing during iteration
     * would throw ConcurrentModificationException; ids with no DoneType are kept.
     */
    public void clearChapter(int chapterId) {
        synchronized ((done)) {
            Set<Integer> doneToRemove = new HashSet<>(done.size());

            for (Integer id : done) {
                DoneType doneType = DoneType.getDoneType(id);
                if (doneType != null && doneType.getChapter() == chapterId) {
                    doneToRemove.add(id);
                }
            }

            done.removeAll(doneToRemove);
        }
    }
}
