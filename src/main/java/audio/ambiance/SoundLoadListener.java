/*
 * Listens for SoundPool loads and, for each loaded sample, plays a random sound from the first
 * spawner whose soundId matches it. If no spawner matches, the sample itself is played.
 */
package audio.ambiance;

import android.media.SoundPool;
import android.util.Log;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

/* Once a sample is loaded, plays a random sound of the spawner using it, else the sample itself */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final AmbianceSettings sounds;

    public SoundLoadListener(AmbianceSettings ambienceSounds) {
        sounds = ambienceSounds;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        AmbianceSettings ambienceSounds = sounds;
        AmbientSpawner spawner = null;
        label:
        try {
            // This is a linear scan that stops at the first match, so a second spawner with the
            // same id is never picked.
            Iterator iterator = ambienceSounds.spawners.values().iterator();
            AmbientSpawner candidate;
            do {
                if(!iterator.hasNext())
                    break label;
                candidate = (AmbientSpawner)iterator.next();
            } while(candidate.soundId != sampleId);
            spawner = candidate;
        } catch(ConcurrentModificationException e) {
            Log.w(null, "ConcurrentModificationException catched..move on");
        }
        if(spawner != null)
            ambienceSounds.play(spawner.pickRandomSound());
        else
            ambienceSounds.soundPool.play(sampleId, 1.0f, 1.0f, 1, 0, 1.0f);

    }
}
