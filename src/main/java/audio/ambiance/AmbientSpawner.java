/*
 * Holds a list of sounds tied to one loaded sample id and an optional target creature, plus the
 * interval, delay and chance that pace random plays. setInterval must come before setChance,
 * because setChance requires a positive interval and setInterval resets the chance to zero. A
 * RandomSoundTask reads chance, running and target on each tick and asks pickRandomSound for the
 * sound to play.
 */
package audio.ambiance;

import java.util.ArrayList;
import java.util.Timer;

import app.path.GameUtils;
import app.text.RandomUtils;
import game.creature.CreatureCore;

/* Random sounds tied to one loaded sample id, with an optional chance and target */
public final class AmbientSpawner {
    
    /**
     * Raw list; pickRandomSound casts each entry to Sound.
     */
    public final ArrayList sounds;
    
    public final int soundId;
    
    public final CreatureCore target;
    
    public int interval;
    
    public int delay;
    
    /**
     * Zero means no roll, so every tick plays.
     */
    public double chance;
    
    public Timer timer;
    
    public RandomSoundTask task;
    
    public boolean running;
    
    public AmbientSpawner(ArrayList sounds, int soundId, CreatureCore target)
    {
        
        this.sounds = sounds;
        this.soundId = soundId;
        this.target = target;
        interval = 0;
        delay = 0;
        chance = 0.0D;
        timer = null;
        task = null;
        running = false;
    }

    /**
     * The bounds are exclusive, so 0 and 1 are both rejected.
     */
    public final void setChance(double d) {
        GameUtils.require(interval > 0);
        GameUtils.require(d > 0.0D && d < 1.0D);
        chance = d;
    }

    public final void setDelay(int i) {
        GameUtils.require(i >= 0);
        delay = i;
    }

    public final void setInterval(int i) {
        GameUtils.require(i > 0);
        interval = i;
        // Any chance set before is dropped, so call setChance again after changing the interval.
        chance = 0.0D;
    }

    public final void start() {
        GameUtils.require(interval > 0);
        // This only sets the flag; RandomSoundTask moves the target's shadow only while it is set.
        running = true;
    }

        
    /**
     * sounds must hold Sound values. A single entry is returned without a random draw.
     */
    public final Sound pickRandomSound() {
        if(sounds.size() == 1) {
            return (Sound)sounds.get(0);
        } else {
            return (Sound)sounds.get(RandomUtils.randomInt(0, sounds.size() - 1));
        }
    }
}
