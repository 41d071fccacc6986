/*
 * Immutable Entry carrying two Key references, a primary and a secondary index, and a label, all
 * fixed by the constructor as public final fields.
 */
package app.color;

import model.Key;

public final class DataEntry implements Entry {
    public final Key firstRef;
    public final Key secondRef;
    public final int primaryIndex;
    public final int secondaryIndex;
    public final String label;

    public DataEntry(Key firstRef, Key secondRef, int primaryIndex, int secondaryIndex, String label) {
        this.firstRef = firstRef;
        this.secondRef = secondRef;
        this.primaryIndex = primaryIndex;
        this.secondaryIndex = secondaryIndex;
        this.label = label;
    }
}
