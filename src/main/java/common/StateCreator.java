/*
 * Recreates saved view states from parcels and picks the class from the kind given at
 * construction.
 */
package common;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.button.MaterialButtonState;

/**
 * Parcel creator of saved states; kind 6 makes MaterialButtonState.
 */
public final class StateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
        switch (kind) {
            case 6:
                // The loader is passed through and is null when the one-argument form is used.
                return new MaterialButtonState(in, loader);
            default:
                // An unknown kind throws instead of returning null to the parcel reader.
                throw new IllegalStateException("No saved state of kind " + kind);
        }
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createFromParcel(in, null);
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 6:
                // The array type must match the state class of the kind.
                return new MaterialButtonState[size];
            default:
                throw new IllegalStateException("No saved state of kind " + kind);
        }
    }
}
