/*
 * Keeps a list of booleans indexed by child position; inserting or removing shifts the later flags
 * just as the children shift.
 */
package recycler;

import java.util.ArrayList;

/**
 * One flag per child position telling if that child is hidden.
 */
public final class HiddenChildTracker {
    private final ArrayList<Boolean> hidden = new ArrayList<>();

    /** Inserts a position at index, moving the later ones up by one. */
    public void addHidden(int index, boolean value) {
        // Gaps are filled with false: adding true at 3 to an empty list gives 0001.
        while (hidden.size() < index) {
            hidden.add(false);
        }
        hidden.add(index, value);
    }

    /** Removes position index, moving the later ones down by one; returns whether it was hidden. */
    public boolean removeHidden(int index) {
        // An index past the end removes nothing and gives false; a negative index throws.
        return index < hidden.size() && hidden.remove(index);
    }

    /** The number of hidden positions before index. */
    public int countHiddenBefore(int index) {
        int count = 0;
        // For flags 0101, index 3 gives 1; an index past the end counts only up to the list's
        // size.
        for (int i = 0; i < index && i < hidden.size(); i++) {
            if (hidden.get(i)) {
                count++;
            }
        }
        return count;
    }

    public boolean isHidden(int index) {
        return index < hidden.size() && hidden.get(index);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (boolean value : hidden) {
            builder.append(value ? '1' : '0');
        }
        return builder.toString();
    }
}
