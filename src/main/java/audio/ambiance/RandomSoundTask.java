package audio.ambiance;

import java.util.TimerTask;

import app.battle.BattleView;
import app.text.RandomUtils;
import debug.Diagnostics;
import game.creature.CreatureCore;
import common.Entry;

/**
 * Runs on a Timer tick: it may skip the tick on a failed chance roll, moves the spawner target's
 * shadow to a random spot while the spawner runs, then plays one of the spawner's sounds through
 * the activity's settings.
 */
public final class RandomSoundTask extends TimerTask {
    public final AmbientSpawner spawner;
    public final BattleView host;

    public RandomSoundTask(AmbientSpawner spawner1, BattleView battleView) {
        super();
        spawner = spawner1;
        host = battleView;
    }

    @Override
    public final void run() {
        AmbientSpawner holder = spawner;
        CreatureCore tempTarget = holder.target;
        double chance = holder.chance;

        // With a chance set, skip this tick unless the roll succeeds
        if(chance != 0.0D && !(RandomUtils.random.nextInt(1000) + 1 <= chance * 1000.0D))
            return;

        if (holder.running && tempTarget != null) {
            if (tempTarget != null && tempTarget.getShadow() == null)
                tempTarget.shadow = new Entry(1);
                
            // Half the time x and y are drawn apart; otherwise one value is used for both, e.g. 55
            // gives 0.55 for each.
            if (RandomUtils.chance(0.5D)) {
                tempTarget.getShadow().x = (float) RandomUtils.randomInt(10, 100) / 100.0F;
                tempTarget.getShadow().y = (float) RandomUtils.randomInt(10, 100) / 100.0F;
            } else {
                 float f = RandomUtils.randomInt(10, 100) / 100.0F;
                 tempTarget.getShadow().x = f;
                 tempTarget.getShadow().y = f;
            }
            
        }

        // This still runs when the spawner is not running or has no target. Exceptions are caught
        // here because one escaping run() would stop the Timer's thread.
        try {
            host.getGameActivity().settings.play(holder.pickRandomSound(), tempTarget);
        } catch (Exception s) {
            int level = Diagnostics.level;
            s.printStackTrace();
        }
    }
}
