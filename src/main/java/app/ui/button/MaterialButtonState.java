/*
 * Saved view state for the button that stores one extra flag, checked, after the superclass's
 * data; the parcel constructor and writeToParcel must read and write it at the same position.
 */
package app.ui.button;

import android.os.Parcel;
import android.os.Parcelable;

import common.StateCreator;

import savedstate.AbsSavedState;

public final class MaterialButtonState extends AbsSavedState {
    public static final Parcelable.Creator<MaterialButtonState> CREATOR = new StateCreator(6);
    public boolean checked;

    public MaterialButtonState(Parcel in, ClassLoader loader) {
        super(in, loader);
        loader = loader == null ? MaterialButtonState.class.getClassLoader() : loader;
        // Any stored value other than 1 reads as unchecked.
        this.checked = in.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.checked ? 1 : 0);
    }

    public MaterialButtonState(Parcelable superState) {
        super(superState);
    }
}
