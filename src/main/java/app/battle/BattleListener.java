/*
 * Implemented by whatever must react once BattleView has finished tearing down a battlefield.
 */
package app.battle;

/**
 * Told by BattleView when a battlefield has been torn down.
 */
public interface BattleListener {
    void onBattleExit();
}
