/*
 * Puts the parent view's state first in the parcel; a subclass writes its own fields after
 * super.writeToParcel and reads them, in the same order, after the parcel constructor.
 */
package savedstate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved view state that carries the state of the superclass in front of its own.
 */
public abstract class AbsSavedState implements Parcelable {
    public final Parcelable superState;

    protected AbsSavedState(Parcelable superState) {
        this.superState = superState;
    }

    protected AbsSavedState(Parcel in, ClassLoader loader) {
        this.superState = in.readParcelable(loader);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
    }
}
