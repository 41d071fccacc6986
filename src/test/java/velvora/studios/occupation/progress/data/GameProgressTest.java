/*
 * Checks saved-game handling. ProgressParser reads a JSON save into a GameProgress, and a Gson
 * round trip keeps the chapter, done ids and items but drops the state flags. Clearing by chapter
 * leaves other chapters alone, and a chapter clear survives another thread changing the same done
 * set. itemAt is the shared helper that finds the item stored at an inventory index.
 */
package velvora.studios.occupation.progress.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import chapters.Chapter;
import com.google.gson.Gson;
import items.Item;
import json.ProgressParser;
import state.StateFlag;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameProgressTest {
    /** A saved game as GameUtils.saveProgress writes it: chapter 2, three done ids (one unknown), two items. */
    static final String SAVED = "{\"chapter\":2,\"flagCode\":\"flag_nl\",\"doneProgress\":{\"done\":[70,201,99999]},"
            + "\"items\":[{\"inventoryItemType\":\"hammer\",\"index\":3},{\"inventoryItemType\":\"rope\",\"index\":1}]}";

    /**
     * Linear search: it returns the first item at that index, or null when none is stored there.
     */
    static Item itemAt(GameProgress progress, int index) {
        for (InventoryProgressItem item : progress.getItems()) {
            if (item.getIndex() == index) {
                return item.getInventoryItemType();
            }
        }
        return null;
    }

    @Test
    public void savedGameReadsBackAndWritesTheSame() {
        GameProgress progress = (GameProgress) new ProgressParser().parse(SAVED);
        // The saved number 2 reads as chapter_fred.
        assertEquals(Chapter.chapter_fred, progress.getChapterType());
        assertEquals("flag_nl", progress.getFlagCode());
        assertTrue(progress.getDoneProgress().wasDone(DoneType.ch1_exit_home) && progress.getDoneProgress().wasDone(DoneType.ch2_access_medic));
        assertEquals(Item.hammer, itemAt(progress, 3));
        assertEquals(Item.rope, itemAt(progress, 1));
        // State flags are not saved: a read game has its own, empty set.
        assertNotNull(progress.getStateProgress());
        // A flag is set before serialising, so the empty set on the copy shows the flags are
        // dropped, not just never set.
        progress.getStateProgress().set(StateFlag.values()[0]);
        GameProgress again = (GameProgress) new ProgressParser().parse(new Gson().toJson(progress));
        // The unknown id 99999 survives the round trip along with the known ones.
        assertEquals(progress.getDoneProgress().getDones(), again.getDoneProgress().getDones());
        assertEquals(progress.getItems(), again.getItems());
        assertEquals(2, again.getChapter());
        assertTrue(again.getStateProgress().flags.isEmpty());
        // No chapter saved counts as chapter 1.
        assertEquals(Chapter.chapter_frank, ((GameProgress) new ProgressParser().parse("{}")).getChapterType());
    }

    @Test
    public void chapterClearsKeepOtherChaptersAndUnknownChapterIsRefused() {
        GameProgress progress = (GameProgress) new ProgressParser().parse(SAVED);
        // The current chapter is 2, and the test expects the rope at index 1 to go and the hammer
        // at index 3 to stay.
        progress.clearItemsOfCurrentChapter();
        assertEquals(Item.hammer, itemAt(progress, 3));
        assertEquals(null, itemAt(progress, 1));
        // Only chapter 2's ids go; the chapter 1 id and the unknown 99999 stay.
        progress.getDoneProgress().clearChapter(2);
        assertFalse(progress.getDoneProgress().wasDone(DoneType.ch2_access_medic));
        assertTrue(progress.getDoneProgress().wasDone(DoneType.ch1_exit_home));
        assertTrue(progress.getDoneProgress().getDones().contains(99999));
        IllegalStateException unknown = assertThrows(IllegalStateException.class, () -> progress.setChapter(3));
        assertEquals("Onbekende chapter index 3", unknown.getMessage());
        StateFlag flag = StateFlag.values()[0];
        // Toggling the same flag twice must leave the set as it was.
        progress.getStateProgress().toggle(flag);
        assertTrue(progress.getStateProgress().flags.contains(flag));
        progress.getStateProgress().toggle(flag);
        assertFalse(progress.getStateProgress().flags.contains(flag));
    }

    @Test
    public void aChapterClearWhileAnotherThreadChangesTheDoneSet() throws Exception {
        DoneProgress done = new DoneProgress();
        // 20000 ids outside chapter 2 give each clear a long set to walk while the other thread
        // adds and removes a chapter 2 id.
        for (int id = 100000; id < 120000; id++) {
            done.add(id);
        }
        AtomicBoolean clearing = new AtomicBoolean(true);
        Thread other = new Thread(() -> {
            while (clearing.get()) {
                // Each pass ends with the remove, so after join the chapter 2 id is absent and
                // exactly the 20000 ids must remain. A ConcurrentModificationException or a lost
                // id fails the test.
                done.add(DoneType.ch2_access_medic);
                done.remove(DoneType.ch2_access_medic.getId());
            }
        });
        other.start();
        try {
            for (int round = 0; round < 10; round++) {
                done.clearChapter(2);
            }
        } finally {
            // The thread is stopped and joined even if a clear throws, so it never outlives the
            // test and the size is read after its last remove.
            clearing.set(false);
            other.join();
        }
        assertEquals(20000, done.getDones().size());
    }
}
