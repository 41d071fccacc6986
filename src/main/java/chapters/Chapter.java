/*
 * Defines the playable chapters and the fixed data each one needs; of gets a view's chapter from
 * its game progress.
 */
package chapters;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import velvora.studios.occupation.progress.data.DoneType;

/**
 * The two chapters. number is the chapter kept in GameProgress; heroName is the prefix of the hero's
 * idle and walk clips and heroDistance the hero's speed. battlefield is where the chapter starts,
 * and doneType is set when the hero first leaves it, after which the chapter opens on the map
 * instead of its intro.
 */
public enum Chapter {
    /**
     * The constructor arguments are, in order: number, hero clip prefix, distance, done marker and
     * starting battlefield.
     */
    chapter_frank(1, "hero", 20, DoneType.ch1_exit_home, BattlefieldId.home),
    chapter_fred(2, "fred_priv", 20, DoneType.ch2_access_medic, BattlefieldId.execution);

    public final int number;
    public final String heroName;
    public final int heroDistance;
    public final DoneType doneType;
    public final BattlefieldId battlefield;

    Chapter(int number, String heroName, int heroDistance, DoneType doneType, BattlefieldId battlefield) {
        this.number = number;
        this.heroName = heroName;
        this.heroDistance = heroDistance;
        this.doneType = doneType;
        this.battlefield = battlefield;
    }

    /**
     * The chapter of the view's current progress.
     */
    public static Chapter of(BattleView view) {
        // The progress object supplies the constant directly, so number is not used to find it.
        return view.getGameProgress().getChapterType();
    }
}
