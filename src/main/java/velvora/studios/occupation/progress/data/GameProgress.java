/*
 * Holds saved progress: a chapter number, a flag code, a DoneProgress record, a StateProgress and
 * a synchronized set of inventory entries. The Chapter enum value is derived from the chapter
 * number and cached in chapterType, either eagerly by setChapter or lazily by getChapterType.
 * clearItemsOfCurrentChapter removes each item whose group equals the current chapter.
 */
package velvora.studios.occupation.progress.data;

import chapters.Chapter;

import state.StateProgress;

import app.battle.triggers.TextBuilder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GameProgress {
    /**
     * 0 means unset; getChapter reports it as 1, so a fresh object behaves as chapter 1.
     */
    private int chapter = 0;
    private String flagCode = null;
    private DoneProgress doneProgress = new DoneProgress();

    private transient StateProgress stateProgress = new StateProgress();
    private transient Chapter chapterType = null;

    private Set<InventoryProgressItem> items = Collections.synchronizedSet(new HashSet<>());

    /**
     * Matches on Chapter.number rather than the ordinal, and throws IllegalStateException when no
     * constant has that number, so setChapter rejects unknown indexes.
     */
    private void setChapterType(int chapterIndex) {
        for (Chapter chapter : Chapter.values()) {
            if (chapter.number == chapterIndex) {
                chapterType = chapter;
                return;
            }
        }
        throw new IllegalStateException(TextBuilder.build("Onbekende chapter index ", chapterIndex));
    }

    public void clearItemsOfCurrentChapter() {
        // Iterating a Collections.synchronizedSet requires holding its lock. Matches are gathered
        // in toRemove first because removing inside the for-each would throw
        // ConcurrentModificationException.
        synchronized (items) {
            HashSet<InventoryProgressItem> toRemove = new HashSet<>(items.size());
            for (InventoryProgressItem item :
                items) {
                if (item.getInventoryItemType().group == getChapter()) {
                    toRemove.add(item);
                }
            }
            items.removeAll(toRemove);
        }
    }

    public int getChapter() {
        return Math.max(1, chapter);
    }

    public Chapter getChapterType() {
        if (chapterType == null) {
            setChapterType(getChapter());
        }
        return chapterType;
    }

    public DoneProgress getDoneProgress() {
        return doneProgress;
    }

    public String getFlagCode() {
        return flagCode;
    }

    public Set<InventoryProgressItem> getItems() {
        return items;
    }

    public StateProgress getStateProgress() {
        return stateProgress;
    }

    public boolean isChapter1() {
        return getChapter()==1;
    }

    public boolean isChapter2() {
        return getChapter()==2;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
        setChapterType(chapter);
    }

    public void setDoneProgress(DoneProgress doneProgress) {
        this.doneProgress = doneProgress;
    }

    public void setFlagCode(String flagCode) {
        this.flagCode = flagCode;
    }

    public void setItems(Set<InventoryProgressItem> items) {
        this.items = items;
    }

    public void setStateProgress(StateProgress stateProgress) {
        this.stateProgress = stateProgress;
    }
}
