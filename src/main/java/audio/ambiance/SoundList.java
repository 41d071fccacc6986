package audio.ambiance;

import java.util.ArrayList;

/**
 * The sounds of one AmbientSpawner.
 */
public final class SoundList extends ArrayList {
}
