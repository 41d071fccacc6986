/*
 * Exercises ViewHelper in three constructions. Built over an EmojiTrie it scans text for emoji and
 * deletes emoji spans. Built over a RecyclerChildHost it keeps a RecyclerView's child list with
 * hidden children. Built over a WidgetContainer it measures and lays out widgets. The emoji tests
 * share one trie root, which the field initializers fill through emoji(); found() collects the
 * callback's start and end pairs, and the tests write metadata flags directly. Robolectric
 * supplies the Android context and views.
 */
package game.battlefield.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.DefaultGlyphChecker;
import androidx.emoji2.text.EmojiMetadata;
import androidx.emoji2.text.EmojiProcessCallback;
import androidx.emoji2.text.EmojiSpan;
import androidx.emoji2.text.EmojiTrieNode;
import androidx.recyclerview.widget.RecyclerView;

import audio.ambiance.EmojiTrie;
import compat.MetadataTable;
import constraint.Widget;
import constraint.WidgetContainer;
import emoji.EmojiSpanFactory;
import recycler.ChildHolder;
import recycler.RecyclerChildHost;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ViewHelper's library kinds: emoji matching (4), a RecyclerView's child list (3), widget measuring (11). */
@RunWith(RobolectricTestRunner.class)
public class ViewHelperLibraryTest {
    /**
     * GRIN is one supplementary code point, so it takes two chars and a match over it spans two
     * indices; FLAG is two such code points and spans four.
     */
    private static final String GRIN = new String(Character.toChars(0x1F600));
    private static final String FLAG = new String(Character.toChars(0x1F1E9)) + new String(Character.toChars(0x1F1EA));
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The three field initializers below fill this root in order; JUnit builds a fresh instance
     * for each test, so the flags that emojiMatchingRules writes into this metadata never reach
     * another test.
     */
    private final EmojiTrieNode root = new EmojiTrieNode();
    private final EmojiMetadata grin = emoji(root, true, 0x1F600);
    private final EmojiMetadata flag = emoji(root, false, 0x1F1E9, 0x1F1EA);
    private final EmojiMetadata copyright = emoji(root, false, 0xA9);

    @Test
    public void emojiKindFindsEmojiAndMarksExceptions() {
        // Only grin's code point is passed as an exception, and building the helper records that
        // in the metadata: bit 4 ends up set on grin and clear on flag.
        ViewHelper helper = emojiHelper(Collections.singleton(new int[]{0x1F600}));
        assertEquals(4, grin.flags & 4);
        assertEquals(0, flag.flags & 4);
        // In "a" + GRIN + "b" + FLAG, a is at 0, GRIN spans 1 to 3, b is at 3 and FLAG spans 4 to
        // 8, so the pairs are (1, 3) and (4, 8); the plain letters are skipped.
        assertEquals(Arrays.asList(1, 3, 4, 8), found(helper, "a" + GRIN + "b" + FLAG, 9, true, true));
    }

    @Test
    public void emojiMatchingRules() {
        ViewHelper helper = emojiHelper(Collections.emptySet());
        // the count limit, and a callback that says stop
        assertEquals(Arrays.asList(0, 2), found(helper, GRIN + FLAG, 1, true, true));
        // Here the limit is 9, but the callback returns false after the grin, so the scan stops
        // with the same single pair.
        assertEquals(Arrays.asList(0, 2), found(helper, GRIN + FLAG, 9, true, false));
        // a text-style single code point is an emoji only with U+FE0F; U+FE0E makes any text style
        assertEquals(Collections.emptyList(), found(helper, "\u00A9 \u00A9", 9, true, true));
        // With U+FE0F after it, the pair runs from 0 to 2, so the selector is taken into the
        // match.
        assertEquals(Arrays.asList(0, 2), found(helper, "\u00A9\uFE0F", 9, true, true));
        assertEquals(Collections.emptyList(), found(helper, GRIN + "\uFE0E", 9, true, true));
        // a sequence broken off restarts one code point after its start
        assertEquals(Arrays.asList(2, 6), found(helper, new String(Character.toChars(0x1F1E9)) + FLAG, 9, true, true));
        // without keepNonExistent, emoji the font draws (known or looked up once) are skipped
        grin.flags = 2;
        copyright.flags = 1;
        assertEquals(Arrays.asList(2, 4), found(helper, GRIN + "\u00A9\uFE0F", 9, false, true));
        // Flag starts with only bit 4 set; checkEmojiGlyph must record a result in the two low
        // bits without clearing bit 4.
        flag.flags = 4;
        helper.checkEmojiGlyph(FLAG, 0, 4, flag);
        assertTrue((flag.flags & 3) != 0 && (flag.flags & 4) == 4);
    }

    @Test
    public void deleteTakesTheEmojiOnItsSideOfTheCursor() {
        // One key event serves both directions; the boolean argument, not the key code, selects
        // backspace or forward delete.
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        for (boolean backward : new boolean[]{true, false}) {
            SpannableStringBuilder text = new SpannableStringBuilder("a" + GRIN + "b" + GRIN + "c");
            // Each EmojiSpan covers exactly one grin's two chars, 1 to 3 and 4 to 6, so removing a
            // span's text removes the whole surrogate pair.
            text.setSpan(new EmojiSpan(), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new EmojiSpan(), 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // the cursor between the first emoji and "b" for a backspace, between "b" and the second for a delete
            Selection.setSelection(text, backward ? 3 : 4);
            // The call returns true and deletes the span next to the cursor: the first grin when
            // the cursor sits at its end (3), the second when it sits at its start (4).
            assertTrue(ViewHelper.deleteSpanAtCursor(text, key, backward));
            assertEquals(backward ? "ab" + GRIN + "c" : "a" + GRIN + "bc", text.toString());
        }
    }

    @Test
    public void childListKindHidesAndMapsChildren() {
        // Each child-list test builds its own RecyclerView, so children added here do not carry
        // over.
        RecyclerView recyclerView = new RecyclerView(context);
        ViewHelper children = new ViewHelper(new RecyclerChildHost(recyclerView));
        // child() gives each view a ChildHolder, which the RecyclerView.getChildViewHolderInt
        // calls below read back.
        View a = child(), b = child(), c = child();
        b.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        children.addView(a, -1, false);
        // Adding b with hidden true keeps it in the list but out of the visible count. Of a, b and
        // c only two are visible, and visible index 1 is c.
        children.addView(b, -1, true);
        children.addView(c, -1, false);
        assertEquals(2, children.getVisibleChildCount());
        assertSame(c, children.getChildAt(1));
        // Hiding replaced b's YES importance with NO_HIDE_DESCENDANTS; unhideView puts YES back
        // rather than AUTO.
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, b.getImportantForAccessibility());
        children.unhideView(b);
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, b.getImportantForAccessibility());
        // After the unhide, the string reports an empty hidden list.
        assertEquals("010, hidden list:0", children.toString());
    }

    @Test
    public void childListRules() {
        RecyclerView recyclerView = new RecyclerView(context);
        ViewHelper children = new ViewHelper(new RecyclerChildHost(recyclerView));
        View a = child(), b = child(), c = child();
        // a is added hidden and b visible, so b alone is visible.
        children.addView(a, -1, true);
        children.addView(b, -1, false);
        // an index counts visible children only: 0 is b, and a is put in front of b
        assertSame(b, children.getChildAt(0));
        // Index 0 is read among visible children, so c lands at b's raw position after the hidden
        // a, giving a, c, b.
        children.addView(c, 0, false);
        assertEquals(Arrays.asList(a, c, b), Arrays.asList(children.getChildView(0), children.getChildView(1), children.getChildView(2)));
        // convertToChildIndex answers -1 for a negative index and for 2, which is past the two
        // visible children c and b.
        assertEquals(-1, children.convertToChildIndex(-1));
        assertEquals(-1, children.convertToChildIndex(2));
        // detaching marks the holder; attaching needs a detached child
        children.detachViewFrom(0);
        assertTrue(RecyclerView.getChildViewHolderInt(c).isDetached());
        assertEquals(2, children.getChildViewCount());
        // Reattaching c at visible index 0 clears the detached mark and makes it the first visible
        // child again.
        children.attachView(c, 0, c.getLayoutParams(), false);
        assertFalse(RecyclerView.getChildViewHolderInt(c).isDetached());
        assertSame(c, children.getChildAt(0));
        try {
            // b was never detached, so attaching it throws IllegalArgumentException.
            children.attachView(b, 0, b.getLayoutParams(), false);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // With flag 256 added to b's holder, detaching b at visible index 1 throws as well.
        RecyclerView.getChildViewHolderInt(b).addFlags(256);
        try {
            children.detachViewFrom(1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // during layout the importance change is queued
        recyclerView.computingLayout = true;
        View d = child();
        children.addView(d, -1, true);
        // Instead of changing d's importance, the hide stores 4 as the holder's pendingImportance
        // and leaves the view at AUTO.
        assertEquals(4, RecyclerView.getChildViewHolderInt(d).pendingImportance);
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, d.getImportantForAccessibility());
        children.unhideView(d);
        // The unhide rewrites the pending value to 0; after both calls, the RecyclerView's pending
        // list has size 2.
        assertEquals(0, RecyclerView.getChildViewHolderInt(d).pendingImportance);
        assertEquals(2, recyclerView.mPendingAccessibilityImportanceChange.size());
    }

    @Test
    public void measureKindMeasuresAndLaysOut() {
        // The helper is built over this container, and the measure methods below act on it and its
        // children.
        WidgetContainer container = new WidgetContainer();
        ViewHelper measure = new ViewHelper(container);
        Widget widget = new Widget();
        // With these settings, the measurer is asked for horizontal behavior 3, vertical 1 and
        // strategy 2, which is the first argument of measureWidget.
        widget.dimensionBehaviors[0] = 3;
        widget.dimensionBehaviors[1] = 3;
        widget.ratio = 1.5f;
        widget.resolvedMatchDefaults[1] = 4;
        int[] asked = new int[3];
        // The lambda receives the shared state, records what it was asked, and writes back a 30 by
        // 20 size with a baseline and needsSolverPass set.
        boolean again = measure.measureWidget(2, widget, (w, state) -> {
            asked[0] = state.horizontalBehavior;
            asked[1] = state.verticalBehavior;
            asked[2] = state.strategy;
            state.measuredWidth = 30;
            state.measuredHeight = 20;
            state.measuredHasBaseline = true;
            state.needsSolverPass = true;
        });
        // measureWidget returns true once needsSolverPass is set, copies the size and baseline
        // onto the widget, and leaves the owner's strategy at 0 afterwards.
        assertTrue(again);
        assertEquals(0, ((measure.MeasureState) measure.owner).strategy);
        assertEquals(Arrays.asList(3, 1, 2), Arrays.asList(asked[0], asked[1], asked[2]));
        assertEquals(30, widget.getWidth());
        assertEquals(20, widget.getHeight());
        assertTrue(widget.hasBaseline);

        Widget fixed = new Widget();
        // Of the two children, only widget, with behaviors 3, is collected into measure.list.
        // fixed keeps its defaults and is left out, and the container's graph is marked dirty.
        container.children.add(widget);
        container.children.add(fixed);
        // minHeight -1 is written back as 0 by applyLayoutBounds, while minWidth 50 is kept even
        // though it exceeds the new width of 40.
        container.minWidth = 50;
        container.minHeight = -1;
        measure.collectWrapContentWidgets(container);
        assertEquals(Collections.singletonList(widget), measure.list);
        assertTrue(container.graph.dirty);
        // Pass 3 and the size 40 by 10 go to the container and to the collected widget alike, and
        // the graph is no longer dirty afterwards.
        measure.applyLayoutBounds(container, 3, 40, 10);
        assertEquals(40, container.getWidth());
        assertEquals(50, container.minWidth);
        assertEquals(0, container.minHeight);
        assertEquals(3, container.pass);
        assertEquals(40, widget.getWidth());
        assertEquals(10, widget.getHeight());
        assertFalse(container.graph.dirty);
    }

    /**
     * The ChildHolder is created only for its effect on the view; its reference is dropped here.
     */
    private View child() {
        View view = new View(context);
        new ChildHolder(view);
        return view;
    }

    private ViewHelper emojiHelper(java.util.Set<int[]> exceptions) {
        EmojiTrie trie = new EmojiTrie();
        trie.root = root;
        return new ViewHelper(trie, new EmojiSpanFactory(), new DefaultGlyphChecker(), exceptions);
    }

    /** Start/end pairs of the emoji found in text; the callback goes on only when goOn. */
    private static List<Integer> found(ViewHelper helper, String text, int max, boolean keepNonExistent, boolean goOn) {
        List<Integer> found = new ArrayList<>();
        // The whole text, 0 to its length, is scanned. The list is returned directly, so getResult
        // is never read here.
        helper.emojify(text, 0, text.length(), max, keepNonExistent, new EmojiProcessCallback() {
            @Override
            public boolean handleEmoji(CharSequence chars, int start, int end, EmojiMetadata metadata) {
                found.add(start);
                found.add(end);
                return goOn;
            }

            @Override
            public Object getResult() {
                return found;
            }
        });
        return found;
    }

    /** Adds the emoji of codePoints to the trie; its metadata says whether it is emoji style by default. */
    private static EmojiMetadata emoji(EmojiTrieNode root, boolean defaultEmoji, int... codePoints) {
        // FlatBuffers table: a vtable (size 8, table size 8, field 0 at 0, field 1 at 4) and the table
        ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(0, (short) 8).putShort(2, (short) 8).putShort(6, (short) 4);
        buffer.putInt(8, 8).put(12, (byte) (defaultEmoji ? 1 : 0));
        EmojiMetadata emoji = new EmojiMetadata(new MetadataTable(buffer, 8));
        EmojiTrieNode node = root;
        // Each code point gets one node. The children SparseArray is created on first need and an
        // existing node is reused, so entries that share a prefix share its path; the metadata
        // goes on the last node.
        for (int codePoint : codePoints) {
            if (node.children == null) {
                node.children = new SparseArray();
            }
            EmojiTrieNode next = (EmojiTrieNode) node.children.get(codePoint);
            if (next == null) {
                next = new EmojiTrieNode();
                node.children.put(codePoint, next);
            }
            node = next;
        }
        node.metadata = emoji;
        return emoji;
    }
}
