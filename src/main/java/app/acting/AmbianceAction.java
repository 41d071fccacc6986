/*
 * Holds one of two shapes, chosen by which constructor runs and recorded in kind. Kind 0 is an
 * ambiance sound step: a start code, a Sound and a loop type. Kind 1 is read from an XML resource;
 * the same int fields then hold resource ids, soundType is an empty list, and a layout's
 * constraints may be captured into snapshot. toString formats only kind 0, and kind 1 falls back
 * to Object.toString.
 */
package app.acting;

import audio.ambiance.Sound;
import app.battle.triggers.TextBuilder;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.Serializable;
import java.util.ArrayList;

import layout.ConstraintSnapshot;
import layout.Styleables;

public final class AmbianceAction {
    /**
     * In kind 0 this is a start code printed through TextBuilder.soundTypeName. In kind 1 it is
     * the resource id read from index 0, and stays 0 if that attribute is absent.
     */
    public int ambianceSoundStart;
    /**
     * Typed as Serializable so it can hold either a Sound in kind 0 or an ArrayList in kind 1.
     * Code that reads it must check kind before casting.
     */
    public final Serializable soundType;
    public final int kind;
    /**
     * In kind 0, 1 means "once", 2 means "loop", and any other value prints "null". In kind 1 it
     * holds the layout resource id, or -1 when no layout attribute is present.
     */
    public int ambianceSoundLoopType;
    public ConstraintSnapshot snapshot;

    public AmbianceAction(int start, Sound sound, int loopType) {
        this.kind = 0;
        this.ambianceSoundStart = start;
        this.soundType = sound;
        this.ambianceSoundLoopType = loopType;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0: {
                int loopType = this.ambianceSoundLoopType;
                // Example: loop type 2 prints "loop", while 0 or 3 prints "null".
                return "ActionAmbiance{start=" + TextBuilder.soundTypeName(this.ambianceSoundStart) + ", soundType=" + ((Sound) this.soundType) + ", soundLoopType=" + (loopType != 1 ? loopType != 2 ? "null" : "loop" : "once") + '}';
            }
            default:
                return super.toString();
        }
    }

    // Reads a state element: index 0 holds its id, index 1 a layout whose constraints are captured
    // into snapshot.
    public AmbianceAction(Context context, XmlResourceParser xmlResourceParser) {
        this.kind = 1;
        this.soundType = new ArrayList();
        // -1 marks "no layout". getResourceId below uses the current value as its fallback, so a
        // missing id keeps -1.
        this.ambianceSoundLoopType = -1;
        int[] stateAttrs = Styleables.CONSTRAINT_STATE;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), stateAttrs);
        int indexCount = obtainStyledAttributes.getIndexCount();
        // Visits only the attributes actually present on the element. getIndex gives each one's
        // position within the CONSTRAINT_STATE array, which is what the 0 and 1 tests compare
        // against.
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 0) {
                this.ambianceSoundStart = obtainStyledAttributes.getResourceId(index, this.ambianceSoundStart);
            } else if (index == 1) {
                this.ambianceSoundLoopType = obtainStyledAttributes.getResourceId(index, this.ambianceSoundLoopType);
                String resourceTypeName = context.getResources().getResourceTypeName(this.ambianceSoundLoopType);
                context.getResources().getResourceName(this.ambianceSoundLoopType);
                // Only a resource of type "layout" is inflated, and for any other type snapshot
                // stays null.
                if ("layout".equals(resourceTypeName)) {
                    this.snapshot = new ConstraintSnapshot();
                    // Inflated with no parent only so its constraints can be read. The cast
                    // assumes the layout's root is a ConstraintLayout and throws
                    // ClassCastException otherwise.
                    ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(this.ambianceSoundLoopType, (ViewGroup) null);
                    snapshot.capture(constraintLayout);
                }
            }
        }
        // Android requires a TypedArray to be recycled after use, and it must not be read after
        // this call.
        obtainStyledAttributes.recycle();
    }
}
