/*
 * Turns saved JSON back into a GameProgress with Gson, then replaces the done and item sets Gson
 * built with ones of the kinds the game keeps.
 */
package json;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashSet;

import velvora.studios.occupation.progress.data.DoneProgress;
import velvora.studios.occupation.progress.data.GameProgress;

/**
 * Reads saved progress from the JSON that GameUtils.saveProgress writes.
 */
public final class ProgressParser {

    /**
     * The GameProgress in json; the done and item sets are made synchronized again, as the game
     * keeps them.
     */
    public Object parse(String json) {
        GameProgress progress = new Gson().fromJson(json, GameProgress.class);
        // The done ids are added one by one into a fresh DoneProgress rather than keeping the
        // object Gson made.
        DoneProgress done = new DoneProgress();
        for (Integer id : progress.getDoneProgress().getDones()) {
            done.add(id);
        }
        progress.setDoneProgress(done);
        // Copied into a new HashSet and wrapped, so the set stored is not the one Gson built.
        progress.setItems(Collections.synchronizedSet(new HashSet<>(progress.getItems())));
        return progress;
    }
}
