/*
 * Holds one ambiance sound's settings (ambiance type, fading type and sound) and gives it value
 * equality, hashing and a readable form. Equality and hashing use only ambianceType and soundType,
 * so fadingType never tells two settings apart.
 */
package audio.ambiance;

import support.UnboxedEnums;

/* Settings used to play an ambiance sound */
public final class AmbianceSound {
    public int ambianceType, fadingType;
    public Sound soundType;

    @Override
    public final boolean equals(final Object o) {
        if(this == o)
            return true;

        if(o == null || getClass() != o.getClass())
            return false;

        AmbianceSound other = (AmbianceSound)o;
        // fadingType is left out, so two settings that differ only in fading compare equal.
        return ambianceType == other.ambianceType && soundType == other.soundType;
    }

    @Override
    public final int hashCode() {
        // This uses the same two fields as equals, which keeps equal settings on equal hashes;
        // soundType must be non-null here.
        return 31 * UnboxedEnums.ordinal(ambianceType) + soundType.hashCode();
    }

    @Override
    public final String toString() {
        return "LastAmbianceSound{" +
                "mediaPlayerAmbianceType=" + switch (ambianceType) {
            case 1 -> "scene_play_loop";
            case 2 -> "battlefield_play_once";
            case 3 -> "battlefield_play_loop";
            case 4 -> "extra_play_once";
            case 5 -> "extra_play_loop";
            default -> "null";
        } +
                ", soundType=" + soundType +
                ", leftVolume=" + 1.0f +
                ", rightVolume=" + 1.0f +
                ", pauseBetweenLoops=" + 0 +
                ", fadingTypeWhenStartingPlay=" + switch (fadingType) {
            case 1 -> "none";
            case 2 -> "fadeIn";
            case 3 -> "fadeOut";
            default -> "null";
        }
                + ", isSceneAmbiance? " + (ambianceType == 1) + '}';
    }
}
