/*
 * Packs several unrelated helper roles into one class: each constructor fixes a type code and
 * fills the untyped fields list, owner and payload with what that role needs, and each method
 * casts those fields back, so a method works only on an instance of the matching role. Type 3
 * tracks RecyclerView children and hides them from accessibility, type 4 matches emoji sequences
 * against a trie, type 6 resolves styled attributes, and type 11 measures constraint widgets.
 * BattleView-bound helpers search creature or map-marker lists and draw onto a bitmap.
 * ContentInfoProvider is answered from the fields set by the type 2 constructor.
 */
package game.battlefield.ui;

import app.battle.BattleView;
import app.battle.triggers.GameEventHandler;
import app.battle2.BattlefieldId;
import app.color.TypefaceResolver;
import app.game.Logger;
import app.image.AnimationClip;
import app.image.ImageProperties;
import app.path.Constants;
import app.path.GameUtils;
import app.strings.BitmapGoodies;

import audio.ambiance.EmojiTrie;

import compat.MetadataTable;
import compat.ViewStates;

import constraint.Widget;
import constraint.WidgetContainer;

import emoji.EmojiSpanFactory;

import game.creature.CreatureCore;
import game.objects.ObjectId;

import hero.Hero;

import inputcontent.ContentInfoProvider;

import measure.MeasureState;

import measurer.WidgetMeasurer;

import modes.InteractionMode;

import sorting.DepthComparator;

import recycler.ChildHolder;
import recycler.HiddenChildTracker;
import recycler.RecyclerChildHost;
import app.compat.ViewUtils;

import registry.DayNightState;

import tint.DrawableTintUtil;
import tint.FontCallback;

import markers.MapMarker;

import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.text.DefaultGlyphChecker;
import androidx.emoji2.text.EmojiMetadata;
import androidx.emoji2.text.EmojiProcessCallback;
import androidx.emoji2.text.EmojiSpan;
import androidx.emoji2.text.EmojiTrieNode;
import androidx.emoji2.text.GlyphChecker;
import androidx.emoji2.text.MatchState;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ViewHelper - multi-purpose helper.
 * 
 * The {@link #type} chosen by the constructor decides which role the
 * instance plays and which of the generic fields it uses.
 */
public final class ViewHelper implements ContentInfoProvider {

    /**
     * Role code set once by the constructor; only toString reads it, to print hidden-child details
     * for type 3.
     */
    public final int type;
    /**
     * Role-dependent: the hidden-view list (3), collected widgets (11), the GlyphChecker (4), a
     * link Uri (2), a lazily made TypedValue (6), a Paint (7), a DepthComparator (9), a
     * DayNightState (5), a CopyOnWriteArrayList (1), or a creature or MapMarker list assigned
     * after construction.
     */
    public Object list;
    /**
     * Role-dependent: usually the BattleView, Context or RecyclerChildHost that methods reach
     * through; the MeasureState for type 11, the content Uri for type 2 and the Runnable for type
     * 1.
     */
    public Object owner;
    /**
     * Role-dependent: the HiddenChildTracker (3), EmojiTrie (4), TypedArray (6), WidgetContainer
     * (11), ClipDescription (2) or LocationManager (5); no constructor stores the Bitmap that
     * isOffScreenRight and drawBitmapAt read, so it must be put here before those calls.
     */
    public Object payload;

    public static ViewHelper sharedInstance;

    /**
     * Type 10: empty helper
     */
    public ViewHelper() {
        this.type = 10;
    }

    /**
     * Types 7, 8, 9 and the default: helpers bound to a BattleView
     */
    public ViewHelper(int type, BattleView view) {
        this.type = type;
        // Every branch stores the view in owner; the cases differ only in what goes into list and
        // payload.
        switch (type) {
            case 7:
                this.owner = view;
                // Flag 2 is Paint.FILTER_BITMAP_FLAG, which turns on bitmap filtering when scaled
                // bitmaps are drawn with this paint.
                this.list = new Paint(2);
                return;
            case 8:
                this.owner = view;
                this.payload = new GameEventHandler(view);
                return;
            case 9:
                this.list = new DepthComparator();
                this.owner = view;
                // Collections.synchronizedList makes each single call synchronized, but iterating
                // the list still needs an explicit lock on it.
                this.payload = Collections.synchronizedList(new ArrayList());
                return;
            // Any other code, including the 0 that LabelRenderer passes, lands here; list starts
            // null, which findWidgetAt handles until a marker list is assigned.
            default:
                this.owner = view;
                this.payload = new HashMap();
                this.list = null;
                return;
        }
    }

    /**
     * Type 1: Runnable holder constructor
     */
    public ViewHelper(Runnable dimensions) {
        this.type = 1;
        // Each iterator of a CopyOnWriteArrayList works on a snapshot, so the list can be changed
        // while it is being iterated.
        this.list = new CopyOnWriteArrayList();
        this.payload = new HashMap();
        this.owner = dimensions;
    }

    /**
     * Type 2: Content info constructor
     */
    public ViewHelper(Uri location, ClipDescription resource, Uri sharedImages) {
        // The three arguments come back through getContentUri (owner), getDescription (payload)
        // and getLinkUri (list).
        this.type = 2;
        this.owner = location;
        this.payload = resource;
        this.list = sharedImages;
    }

    /**
     * Type 3: Child/hidden-view tracking constructor
     */
    public ViewHelper(RecyclerChildHost host) {
        this.type = 3;
        this.owner = host;
        // The tracker records which raw child positions are hidden so convertToChildIndex can skip
        // them, while list keeps the hidden View objects themselves.
        this.payload = new HiddenChildTracker();
        this.list = new ArrayList();
    }

    /**
     * Type 4: Emoji processing constructor
     */
    public ViewHelper(EmojiTrie trie, EmojiSpanFactory resources, DefaultGlyphChecker assets, Set<int[]> dependencies) {
        this.type = 4;
        this.owner = resources;
        this.payload = trie;
        this.list = assets;

        if (!dependencies.isEmpty()) {
            for (int[] dep : dependencies) {
                // The int array is read as code points, so a supplementary character takes one
                // array slot but two chars in spriteKey.
                String spriteKey = new String(dep, 0, dep.length);
                Logger args = new Logger(spriteKey, 2);
                // Must run after payload and list are set, because emojify reads the trie from
                // payload; with a limit of one and keepNonExistent true, the glyph checker is not
                // consulted and the Logger callback sees at most one match.
                this.emojify(spriteKey, 0, spriteKey.length(), 1, true, args);
            }
        }
    }

    /**
     * Type 5: Location helper constructor
     */
    public ViewHelper(Context context, LocationManager manager) {
        this.type = 5;
        this.list = new DayNightState();
        this.owner = context;
        this.payload = manager;
    }

    /**
     * Type 6: Styled-attributes helper constructor
     */
    public ViewHelper(Context context, TypedArray preferences) {
        // list stays null until getTypeface needs a TypedValue; recycle2 should be called once the
        // attribute reads are done, since a TypedArray is a pooled resource.
        this.type = 6;
        this.owner = context;
        this.payload = preferences;
    }

    /**
     * Type 11: Widget measuring helper constructor
     */
    public ViewHelper(WidgetContainer layout) {
        // list holds the widgets collectWrapContentWidgets gathers, owner is the MeasureState
        // reused by every measureWidget call, and payload is the container applyLayoutBounds lays
        // out.
        this.type = 11;
        this.list = new ArrayList();
        this.owner = new MeasureState();
        this.payload = layout;
    }

    /**
     * Static factory method - creates ViewHelper with preferences
     */
    public static ViewHelper obtain(Context context, AttributeSet attrs, int[] styleable, int defStyleRes) {
        // The third argument is the default style attribute and the fourth, 0, the default style
        // resource, so no fallback style resource is applied; the returned helper owns the
        // TypedArray until recycle2.
        TypedArray preferences = context.obtainStyledAttributes(attrs, styleable, defStyleRes, 0);
        return new ViewHelper(context, preferences);
    }

    /**
     * Static helper - deletes the emoji span at the cursor position
     */
    public static boolean deleteSpanAtCursor(Editable content, KeyEvent key, boolean isBackwardDelete) {
        // Any held modifier such as Shift or Alt returns false, leaving the key to normal
        // handling.
        if (!KeyEvent.metaStateHasNoModifiers(key.getMetaState())) {
            return false;
        }

        int selStart = Selection.getSelectionStart(content);
        int selEnd = Selection.getSelectionEnd(content);

        // Only a collapsed cursor qualifies: no selection (-1) or a selected range returns false,
        // so deleting a selection keeps the normal behaviour.
        if (selStart == -1 || selEnd == -1 || selStart != selEnd) {
            return false;
        }

        EmojiSpan[] spans = content.getSpans(selStart, selEnd, EmojiSpan.class);
        if (spans != null && spans.length > 0) {
            for (EmojiSpan span : spans) {
                int spanStart = content.getSpanStart(span);
                int spanEnd = content.getSpanEnd(span);
                
                // Backward delete takes a span ending at the cursor, forward delete a span
                // starting there, and either takes a span with the cursor strictly inside. For
                // example, span 4..6 with the cursor at 5 is removed. Only the first match is
                // deleted.
                if (isBackwardDelete && spanEnd == selStart || 
                    !isBackwardDelete && spanStart == selStart || 
                    selStart > spanStart && selStart < spanEnd) {
                    // The whole span range is deleted at once, so every char of the emoji goes in
                    // one key press, not just the one next to the cursor.
                    content.delete(spanStart, spanEnd);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Core emoji matching engine
     * Iterates through text and matches character sequences against emoji dictionary
     */
    public Object emojify(CharSequence charSequence, int start, int end, int maxEmojiCount, boolean keepNonExistent, EmojiProcessCallback callback) {
        // The matching state is built fresh on every call from the root of the EmojiTrie in
        // payload, so only type 4 can call this.
        MatchState node = new MatchState((EmojiTrieNode) ((EmojiTrie) this.payload).root);
        // start must lie inside the text, because the first code point is read here before start
        // is compared with end; afterwards codePoint is reread each time index moves.
        int codePoint = Character.codePointAt(charSequence, start);
        int emojiCount = 0;
        boolean continueProcessing = true;
        int index = start;

        // Each pass of the outer loop tries one match beginning at index; matchStart remembers
        // where it began, so a failed match can restart one code point later and a found emoji is
        // reported as matchStart..index.
        outer:
        while (true) {
            int matchStart = index;
            // Stops at end, when maxEmojiCount emojis have been handled, or when the callback
            // returned false; a match still open at that point is handled after the loop.
            while (index < end && emojiCount < maxEmojiCount && continueProcessing) {
                SparseArray children = node.current.children;
                EmojiTrieNode childNode;
                // A trie node without children gives a null child, which ends the match as if the
                // code point had no entry.
                if (children == null) {
                    childNode = null;
                } else {
                    childNode = (EmojiTrieNode) children.get(codePoint);
                }

                // 1 = reset and restart, 2 = keep matching, 3 = emoji found
                int processingStatus;
                // State 2 means a match is in progress; outside one, a missing child means this
                // code point cannot start an emoji.
                if (node.state != 2) {
                    if (childNode == null) {
                        node.reset();
                        processingStatus = 1;
                    } else {
                        node.state = 2;
                        node.current = childNode;
                        node.codePointCount = 1;
                        processingStatus = 2;
                    }
                } else if (childNode != null) {
                    node.current = childNode;
                    node.codePointCount++;
                    processingStatus = 2;
                } else if (codePoint == 65038) {
                    // U+FE0E text presentation selector
                    node.reset();
                    processingStatus = 1;
                } else if (codePoint != 65039) {
                    EmojiTrieNode currentNode = node.current;
                    if (currentNode.metadata != null) {
                        if (node.codePointCount == 1) {
                            if (!node.showsAsEmoji()) {
                                node.reset();
                                processingStatus = 1;
                            } else {
                                node.matched = node.current;
                                node.reset();
                                processingStatus = 3;
                            }
                        } else {
                            node.matched = currentNode;
                            node.reset();
                            processingStatus = 3;
                        }
                    } else {
                        node.reset();
                        processingStatus = 1;
                    }
                } else {
                    // U+FE0F emoji presentation selector
                    processingStatus = 2;
                }
                node.lastCodePoint = codePoint;

                if (processingStatus != 1) {
                    if (processingStatus != 2) {
                        if (processingStatus != 3) {
                            continue;
                        }
                        // With keepNonExistent false, a sequence the paint can already draw is
                        // skipped without a callback or a count, and scanning goes on at index,
                        // which still points at the code point that ended the match.
                        if (!keepNonExistent && this.checkEmojiGlyph(charSequence, matchStart, index, node.matched.metadata)) {
                            continue outer;
                        }
                        // The callback's return value decides whether scanning continues; only
                        // handled emojis count toward maxEmojiCount.
                        continueProcessing = callback.handleEmoji(charSequence, matchStart, index, node.matched.metadata);
                        ++emojiCount;
                        continue outer;
                    }
                    // index moves by one or two chars depending on whether the code point is
                    // supplementary; at index == end codePoint is left as is and the inner loop
                    // stops.
                    index += Character.charCount(codePoint);
                    if (index < end) {
                        codePoint = Character.codePointAt(charSequence, index);
                    }
                    continue;
                }
                // A failed match resumes one code point after matchStart, not at index, so an
                // emoji starting inside a longer failed attempt is still found. For example, a
                // failed match over 3..5 starting with a BMP char restarts at 4.
                index = Character.charCount(Character.codePointAt(charSequence, matchStart)) + matchStart;
                if (index < end) {
                    codePoint = Character.codePointAt(charSequence, index);
                }
                continue outer;
            }

            // A match still open when the loop stops, such as a complete sequence right at the end
            // of the text, is reported here under the same tests as inside the loop: metadata
            // present, more than one code point or showsAsEmoji, room under the limit, callback
            // still willing, and the glyph check. This callback's return value is not used.
            if (node.state == 2 && node.current.metadata != null && (node.codePointCount > 1 || node.showsAsEmoji()) && emojiCount < maxEmojiCount
                    && continueProcessing
                    && (keepNonExistent || !this.checkEmojiGlyph(charSequence, matchStart, index, node.current.metadata))) {
                callback.handleEmoji(charSequence, matchStart, index, node.current.metadata);
            }

            // What emojify returns comes entirely from the callback, so the result type depends on
            // the callback passed in.
            return callback.getResult();
        }
    }

    /**
     * Recycles the TypedArray resources
     */
    public void recycle2() {
        ((TypedArray) this.payload).recycle();
    }

    /**
     * Sets a container's size while keeping its minimum sizes, then lays it out
     */
    public void applyLayoutBounds(WidgetContainer widget, int measurePass, int top, int right) {
        // The minimums are zeroed around setWidth and setHeight and then restored, so those
        // setters see a minimum of 0; the parameter top becomes the width and right the height.
        int originalX1 = widget.minWidth;
        int originalY1 = widget.minHeight;
        
        widget.minWidth = 0;
        widget.minHeight = 0;
        widget.setWidth(top);
        widget.setHeight(right);
        
        // A negative original minimum comes back as 0. For example, minWidth -5 is restored as 0
        // and minWidth 20 as 20.
        if (originalX1 < 0) {
            widget.minWidth = 0;
        } else {
            widget.minWidth = originalX1;
        }
        
        if (originalY1 < 0) {
            widget.minHeight = 0;
        } else {
            widget.minHeight = originalY1;
        }
        
        WidgetContainer layout = (WidgetContainer) this.payload;
        // The pass number is stored on the container before layoutChildren is called.
        layout.pass = measurePass;
        layout.layoutChildren();
    }

    /**
     * Shows a previously hidden view
     */
    public void unhideView(View view) {
        // Only a view found in the hidden list is touched, so unknown views and repeated calls for
        // the same view do nothing.
        if (((ArrayList) this.list).remove(view)) {
            RecyclerChildHost host = (RecyclerChildHost) this.owner;
            ChildHolder holder = RecyclerView.getChildViewHolderInt(view);
            
            if (holder != null) {
                RecyclerView recyclerView = host.recyclerView;
                int originalImportance = holder.savedImportance;
                
                // During a layout pass the saved importance is not set directly but queued on the
                // RecyclerView through pendingImportance, as hideView does.
                if (recyclerView.isComputingLayout()) {
                    holder.pendingImportance = originalImportance;
                    recyclerView.mPendingAccessibilityImportanceChange.add(holder);
                } else {
                    View itemView = holder.itemView;
                    WeakHashMap states = ViewStates.states;
                    itemView.setImportantForAccessibility(originalImportance);
                }
                
                // 0 is View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, so the holder no longer keeps a
                // saved value.
                holder.savedImportance = 0;
            }
        }
    }

    /**
     * Unhides every hidden creature in the list
     */
    public void unhideAll() {
        // list must hold CreatureCore objects; the size is read once before the loop, so the list
        // must not shrink while creatures are unhidden.
        ArrayList creatures = (ArrayList) this.list;
        int size = creatures.size();
        int i = 0;
        
        while (i < size) {
            Object o = creatures.get(i);
            i++;
            CreatureCore creature = (CreatureCore) o;
            if (creature.isHidden()) {
                creature.unhide();
            }
        }
    }

    /**
     * Collects child widgets with a dimension behaviour of 3 in either direction
     */
    public void collectWrapContentWidgets(WidgetContainer widget) {
        ArrayList wrapWidgets = (ArrayList) this.list;
        // Cleared first, so list holds only the widgets found by this call.
        wrapWidgets.clear();
        
        int childCount = widget.children.size();
        for (int i = 0; i < childCount; i++) {
            Widget child = (Widget) widget.children.get(i);
            int[] dimensions = child.dimensionBehaviors;
            
            // Slot 0 is the horizontal and slot 1 the vertical behaviour, as measureWidget reads
            // them; a child matching in both is still added once.
            if (dimensions[0] == 3 || dimensions[1] == 3) {
                wrapWidgets.add(child);
            }
        }
        
        // The container's graph is marked dirty after every collection, even when no widget
        // matched.
        widget.graph.dirty = true;
    }

    @Override
    public ClipDescription getDescription() {
        // Returns the ClipDescription the type 2 constructor stored in payload.
        return (ClipDescription) this.payload;
    }

    @Override
    public Object getExtra() {
        return null;
    }

    @Override
    public Uri getContentUri() {
        // Returns the content Uri the type 2 constructor stored in owner.
        return (Uri) this.owner;
    }

    @Override
    public void releasePermission() {
        // no-op
    }

    @Override
    public Uri getLinkUri() {
        // Returns the link Uri the type 2 constructor stored in list.
        return (Uri) this.list;
    }

    /**
     * Adds a view to the layout at specified index, optionally hidden
     */
    public void addView(View view, int index, boolean hide) {
        ViewGroup viewGroup = ((RecyclerChildHost) this.owner).recyclerView;
        // A negative index appends after all children; otherwise a visible position is turned into
        // a raw child index that skips hidden children.
        int actualIndex = (index < 0) ? viewGroup.getChildCount() : this.convertToChildIndex(index);
        
        HiddenChildTracker tracker = (HiddenChildTracker) this.payload;
        // The tracker records the insert at actualIndex with its hidden flag before the view group
        // receives the view.
        tracker.addHidden(actualIndex, hide);
        
        if (hide) {
            // hideView runs before the view is added, so its accessibility importance is saved and
            // set before it becomes a child.
            this.hideView(view);
        }
        
        viewGroup.addView(view, actualIndex);
        RecyclerView.getChildViewHolderInt(view);
    }

    /**
     * Attaches a view to the layout with layout parameters
     */
    public void attachView(View view, int index, ViewGroup.LayoutParams params, boolean hide) {
        RecyclerView recyclerView = ((RecyclerChildHost) this.owner).recyclerView;
        int actualIndex = (index < 0) ? recyclerView.getChildCount() : this.convertToChildIndex(index);
        
        HiddenChildTracker tracker = (HiddenChildTracker) this.payload;
        tracker.addHidden(actualIndex, hide);
        
        if (hide) {
            this.hideView(view);
        }
        
        ChildHolder holder = RecyclerView.getChildViewHolderInt(view);
        if (holder != null) {
            // Attaching is allowed only for a holder that is detached or removed; otherwise this
            // throws.
            if (!holder.isDetached() && !holder.isRemoved()) {
                throw new IllegalArgumentException("Called attach on a child which is not detached: " + holder + recyclerView.exceptionLabel());
            }
            // -257 is the complement of 256, so this clears the 256 flag that detachViewFrom sets.
            holder.flags &= -257;
        }
        
        RecyclerView.attachChild(recyclerView, view, actualIndex, params);
    }

    /**
     * Detaches a view from the layout at specified index
     */
    public void detachViewFrom(int index) {
        // The visible index is converted once and the raw index n is used for both the tracker and
        // the RecyclerView.
        final int n = this.convertToChildIndex(index);
        ((HiddenChildTracker) this.payload).removeHidden(n);
        
        RecyclerView recyclerView = ((RecyclerChildHost) this.owner).recyclerView;
        View childView = recyclerView.getChildAt(n);
        
        if (childView != null) {
            ChildHolder holder = RecyclerView.getChildViewHolderInt(childView);
            if (holder != null) {
                // A holder that is already detached and not removed throws; otherwise flag 256
                // marks it detached until attachView clears it.
                if (holder.isDetached() && !holder.isRemoved()) {
                    throw new IllegalArgumentException("called detach on an already detached child " + holder + recyclerView.exceptionLabel());
                }
                holder.addFlags(256);
            }
        }
        
        RecyclerView.detachChild(recyclerView, n);
    }

    /**
     * Called on the creature list when the hero is given a new walk target. The list itself needs
     * no change then: the draw order is sorted again every frame.
     */
    public void refresh() {
    }

    /**
     * Finds the single creature of the given type
     */
    public CreatureCore findCreatureByType(ObjectId type) {
        ArrayList creatures = (ArrayList) this.list;
        int size = creatures.size();
        int i = 0;
        
        while (i < size) {
            Object o = creatures.get(i);
            i++;
            CreatureCore creature = (CreatureCore) o;
            ObjectId creatureType = creature.type;
            if (creatureType == type) {
                return creature;
            }
        }
        
        // No match throws instead of returning null, so callers get a non-null creature; with
        // duplicates the first in list order wins.
        throw new IllegalStateException("Unique creatureType verwacht: " + type.name());
    }

    /**
     * Finds the hit creature whose center is closest to the given point
     */
    public CreatureCore findClosestTarget(int x, int y) {
        ArrayList creatures = (ArrayList) this.list;
        int size = creatures.size();
        CreatureCore closest = null;
        // closestDistance is only read once closest is set, so its starting 0 never wins a
        // comparison.
        int closestDistance = 0;
        int i = 0;

        while (i < size) {
            Object o = creatures.get(i);
            i++;
            CreatureCore next = (CreatureCore) o;
            
            if (next.isActive()) {
                int targetType = next.getSize();
                
                if (targetType == 0) {
                    throw null;
                }
                
                // Only sizes 1 and 3 are candidates; other nonzero values are skipped.
                if (targetType == 1 || targetType == 3) {
                    BattleView view = (BattleView) this.owner;
                    // In walk mode only exits (3) are picked, and the point must lie inside
                    // getHitRect(true).
                    if ((view.getInventoryView().inventory.activeSlot.mode != InteractionMode.walk || targetType == 3) && 
                        next.getHitRect(true).contains(x, y)) {
                        
                        // Two rectangles are used: getHitRect(true) decides whether the point hits
                        // at all, and getHitRect(false) only supplies the width and height for the
                        // centre.
                        Rect bounds = next.getHitRect(false);
                        // Manhattan distance from the point to the centre of getHitRect(false),
                        // placed at getScreenX() and worldY. For example, x 100, width 40 and
                        // point x 110 give |100 + 20 - 110| = 10.
                        int relX = Math.abs(next.getScreenX() + bounds.width() / 2 - x);
                        int relY = Math.abs(next.worldY + bounds.height() / 2 - y);
                        int distance = relX + relY;
                        
                        // With <=, a later creature at an equal distance replaces the earlier one,
                        // so ties go to the last in list order.
                        if (closest == null || distance <= closestDistance) {
                            closest = next;
                            closestDistance = distance;
                        }
                    }
                }
            }
        }

        // null when no creature is active, hit and allowed by the current mode.
        return closest;
    }

    /**
     * Gets the child view at the specified index
     */
    public View getChildAt(int index) {
        // index counts visible children only; a -1 from convertToChildIndex is passed on, and
        // ViewGroup.getChildAt returns null for it.
        int actualIndex = this.convertToChildIndex(index);
        return ((RecyclerChildHost) this.owner).recyclerView.getChildAt(actualIndex);
    }

    /**
     * Gets the count of visible (unhidden) children
     */
    public int getVisibleChildCount() {
        // Assumes every view in the hidden list is a current child; for example 10 children with 3
        // hidden gives 7.
        return ((RecyclerChildHost) this.owner).recyclerView.getChildCount() - ((ArrayList) this.list).size();
    }

    /**
     * Hit test at position - finds topmost interactive widget
     */
    public MapMarker findWidgetAt(int x, int y) {
        ArrayList widgets = (ArrayList) this.list;
        
        // A null list, as in a default-type helper before LabelRenderer.showLabel assigns markers,
        // returns null.
        if (widgets != null) {
            int size = widgets.size();
            int i = 0;
            while (i < size) {
                Object o = widgets.get(i);
                i++;
                MapMarker entry = (MapMarker) o;
                BattlefieldId metrics = entry.battlefield;
                
                // The enabled and access tests repeat the filter showLabel applies when building
                // the list, so a marker whose state changed since then is not hit. Bounds are
                // inclusive on all four sides, and the first marker in list order wins where
                // markers overlap.
                if (metrics.enabled && entry.owner.isDone(metrics.access) && 
                    x >= entry.getBounds().left && y >= entry.getBounds().top && 
                    x <= entry.getBounds().right && y <= entry.getBounds().bottom) {
                    return entry;
                }
            }
        }
        
        return null;
    }

    /**
     * Resolves color state list - tries resource ID first, falls back to the typed array
     */
    public ColorStateList getColorStateList(int index) {
        TypedArray preferences = (TypedArray) this.payload;
        
        // A resource reference is loaded through ViewUtils; if there is none, or that load returns
        // null, the typed array's own getColorStateList is used.
        if (preferences.hasValue(index)) {
            int resId = preferences.getResourceId(index, 0);
            if (resId != 0) {
                Context context = (Context) this.owner;
                ColorStateList colorList = ViewUtils.loadColorStateList(context, resId);
                if (colorList != null) {
                    return colorList;
                }
            }
        }
        
        return preferences.getColorStateList(index);
    }

    /**
     * Resolves drawable - tries resource ID first, falls back to the typed array
     */
    public Drawable getDrawable(int index) {
        TypedArray preferences = (TypedArray) this.payload;
        
        // Unlike getColorStateList, a nonzero resource id returns the compat loader's result
        // directly, even null, without falling back to the typed array.
        if (preferences.hasValue(index)) {
            int resId = preferences.getResourceId(index, 0);
            if (resId != 0) {
                Context context = (Context) this.owner;
                return ViewUtils.loadDrawableCompat(context, resId);
            }
        }
        
        return preferences.getDrawable(index);
    }

    /**
     * Gets cached drawable using the drawable cache
     */
    public Drawable getCachedDrawable(int index) {
        // Returns null when the attribute is absent or not a resource reference; there is no typed
        // array fallback here.
        if (((TypedArray) this.payload).hasValue(index)) {
            int resId = ((TypedArray) this.payload).getResourceId(index, 0);
            if (resId != 0) {
                DrawableTintUtil cache = DrawableTintUtil.getInstance();
                Context context = (Context) this.owner;
                Drawable drawable;
                // The cache is read while holding the DrawableTintUtil instance's lock, so
                // concurrent getDrawable calls on it run one at a time.
                synchronized (cache) {
                    drawable = cache.cache.getDrawable(context, resId, true);
                }
                return drawable;
            }
        }
        
        return null;
    }

    /**
     * Gets a typeface from resources
     */
    public Typeface getTypeface(int index, int style, FontCallback callback) {
        // Only a font resource reference is handled; an absent or non-reference attribute returns
        // null.
        int resId = ((TypedArray) this.payload).getResourceId(index, 0);
        
        if (resId != 0) {
            // The TypedValue is made on first use and kept in list, so later calls reuse it.
            if ((TypedValue) this.list == null) {
                this.list = new TypedValue();
            }
            
            Context context = (Context) this.owner;
            TypedValue value = (TypedValue) this.list;
            ThreadLocal tempValue = TypefaceResolver.tempTypedValue;
            // A restricted context returns null instead of resolving the font.
            if (!context.isRestricted()) {
                return TypefaceResolver.resolve(context, resId, value, style, callback, true, false);
            }
        }
        
        return null;
    }

    /**
     * Converts view position index to actual child index accounting for hidden views
     */
    public int convertToChildIndex(int position) {
        HiddenChildTracker tracker = (HiddenChildTracker) this.payload;
        
        if (position < 0) {
            return -1;
        } else {
            int childCount = ((RecyclerChildHost) this.owner).recyclerView.getChildCount();
            int offset;

            // Each round jumps currentPos forward by how far the visible count before it
            // (currentPos minus hidden before) still falls short of position, then steps past
            // hidden slots. For example, position 1 where countHiddenBefore gives 1 at both 1 and
            // 2 and isHidden is true for 2 but not 3: offset is 1 - (1 - 1) = 1, so currentPos
            // moves to 2; offset becomes 1 - (2 - 1) = 0, and the hidden 2 is skipped to return 3.
            for (int currentPos = position; currentPos < childCount; currentPos += offset) {
                int hiddenBefore = tracker.countHiddenBefore(currentPos);
                offset = position - (currentPos - hiddenBefore);

                if (offset == 0) {
                    while (tracker.isHidden(currentPos)) {
                        ++currentPos;
                    }

                    return currentPos;
                }
            }

            // Reached when the search runs past the last child, and at once when there are no
            // children.
            return -1;
        }
    }

    /**
     * Gets child view by raw index, without skipping hidden views
     */
    public View getChildView(int position) {
        return ((RecyclerChildHost) this.owner).recyclerView.getChildAt(position);
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 3:
                // Type 3 prints the tracker plus how many views are hidden; every other type uses
                // Object.toString.
                String tracker = ((HiddenChildTracker) this.payload).toString();
                int hiddenCount = ((ArrayList) this.list).size();
                return tracker + ", hidden list:" + hiddenCount;
            default:
                return super.toString();
        }
    }

    /**
     * Gets total child count
     */
    public int getChildViewCount() {
        // Counts hidden children too, unlike getVisibleChildCount.
        return ((RecyclerChildHost) this.owner).recyclerView.getChildCount();
    }

    /**
     * Checks if character sequence contains/renders a valid emoji glyph
     */
    public boolean checkEmojiGlyph(CharSequence charSequence, int start, int end, EmojiMetadata metadata) {
        // The paint is consulted only while the low two bits of metadata.flags are 0. The result is
        // then written back as 2 (has glyph) or 1 (no glyph), keeping bit 4, so later calls reuse
        // it.
        int emojiStatus = metadata.flags & 3;
        
        if (emojiStatus == 0) {
            // list must hold a DefaultGlyphChecker, as in type 4, whose paint performs the check.
            GlyphChecker renderer = (GlyphChecker) this.list;
            MetadataTable table = metadata.getTable();
            int offset = table.lookup(8);
            
            if (offset != 0) {
                ((ByteBuffer) table.buffer).getShort(offset + table.offset);
            }
            
            DefaultGlyphChecker paintHolder = (DefaultGlyphChecker) renderer;
            ThreadLocal builderLocal = DefaultGlyphChecker.stringBuilder;
            
            // The StringBuilder is kept per thread and cleared before each use, so after the first
            // call no new builder is made.
            if (builderLocal.get() == null) {
                builderLocal.set(new StringBuilder());
            }
            
            StringBuilder builder = (StringBuilder) builderLocal.get();
            builder.setLength(0);
            
            // Copies chars start..end-1, so end is exclusive, matching the matchStart..index range
            // emojify passes.
            for (int i = start; i < end; i++) {
                builder.append(charSequence.charAt(i));
            }
            
            Paint paint = paintHolder.paint;
            String text = builder.toString();
            int sdkLevel = Constants.apiLevel;
            
            // Paint.hasGlyph tells whether the paint's typeface can draw the whole string as a
            // single glyph.
            if (paint.hasGlyph(text)) {
                metadata.flags = 2 | (metadata.flags & 4);
            } else {
                metadata.flags = 1 | (metadata.flags & 4);
            }
        }
        
        return (metadata.flags & 3) == 2;
    }

    /**
     * Checks if hero is positioned off-screen to the right
     */
    public boolean isOffScreenRight(Hero hero) {
        // The hero counts as off-screen right when the camera-corrected x plus its screen x plus
        // twice rightBound reaches the width of the Bitmap in payload, and only while the hero is
        // active. For example, camera 0, x 700, rightBound 50 and width 800 give 800, so the
        // result is true.
        int heroX = hero.getScreenX();
        int margin = hero.rightBound;
        if (((BattleView) this.owner).getCameraCorrectedX() + 
            heroX + margin + margin >= ((Bitmap) this.payload).getWidth() && 
            hero.isActive()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides a view, tracking its visibility state
     */
    public void hideView(View view) {
        ((ArrayList) this.list).add(view);
        // The view joins the hidden list even without a holder; only views with a holder have
        // their accessibility importance changed.
        RecyclerChildHost host = (RecyclerChildHost) this.owner;
        ChildHolder holder = RecyclerView.getChildViewHolderInt(view);
        
        if (holder != null) {
            View itemView = holder.itemView;
            RecyclerView recyclerView = host.recyclerView;
            int pendingImportance = holder.pendingImportance;
            
            // A pending change not yet applied (-1 means none) takes priority over the view's
            // current value, so unhideView restores the importance that would have been in effect.
            if (pendingImportance != -1) {
                holder.savedImportance = pendingImportance;
            } else {
                WeakHashMap states = ViewStates.states;
                holder.savedImportance = itemView.getImportantForAccessibility();
            }
            
            // 4 is View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, which hides the item and
            // its children from accessibility; during layout it is queued instead of set.
            if (recyclerView.isComputingLayout()) {
                holder.pendingImportance = 4;
                recyclerView.mPendingAccessibilityImportanceChange.add(holder);
            } else {
                WeakHashMap states = ViewStates.states;
                itemView.setImportantForAccessibility(4);
            }
        }
    }

    /**
     * Measures a widget for sizing constraints
     */
    public boolean measureWidget(int strategy, Widget widget, WidgetMeasurer measure) {
        // Copies the widget's behaviours and current size into the shared MeasureState, lets the
        // measurer fill the measured fields, then writes size and baseline back to the widget.
        MeasureState state = (MeasureState) this.owner;
        int[] behaviors = widget.dimensionBehaviors;
        int[] matchDefaults = widget.resolvedMatchDefaults;

        state.horizontalBehavior = behaviors[0];
        state.verticalBehavior = behaviors[1];
        state.width = widget.getWidth();
        state.height = widget.getHeight();
        state.needsSolverPass = false;
        state.strategy = strategy;

        int horizontal = state.horizontalBehavior;
        int matchBehavior = 3;
        boolean horizontalMatch = horizontal == matchBehavior;
        boolean verticalMatch = state.verticalBehavior == matchBehavior;
        // A behaviour of 3 with a positive ratio and a resolved match default of 4 is passed to
        // the measurer as 1; the widget's own dimensionBehaviors stay unchanged.
        boolean horizontalRatio = horizontalMatch && widget.ratio > 0.0F;
        boolean verticalRatio = verticalMatch && widget.ratio > 0.0F;
        
        if (horizontalRatio && matchDefaults[0] == 4) {
            state.horizontalBehavior = 1;
        }
        
        if (verticalRatio && matchDefaults[1] == 4) {
            state.verticalBehavior = 1;
        }

        measure.measure(widget, state);
        widget.setWidth(state.measuredWidth);
        widget.setHeight(state.measuredHeight);
        widget.hasBaseline = state.measuredHasBaseline;
        widget.setBaselineDistance(state.measuredBaseline);
        // strategy is reset to 0 so the shared state does not carry this call's strategy into the
        // next one.
        state.strategy = 0;

        // needsSolverPass is cleared at the start of every call, so true means the measurer asked
        // for it this time.
        return state.needsSolverPass;
    }

    /**
     * Draws a bitmap at the given position
     */
    public void drawBitmapAt(int x, int y, AnimationClip animClip, boolean grayscale) {
        BattleView view = (BattleView) this.owner;
        BitmapGoodies goodies = view.getBitmapGoodies();

        // The scaler is created on first use; the same check runs again before scaling.
        if (goodies.scaler == null) {
            BattleView goodiesView = goodies.view;
            goodies.scaler = new GameEventHandler(3, goodiesView);
        }

        GameEventHandler renderer = goodies.scaler;
        ImageProperties props = new ImageProperties();
        props.dispatcher = renderer;

        // The clip is loaded with a fresh ImageProperties whose dispatcher is the scaler, then
        // scaled, optionally made grey, and drawn at x and y scaled to the view.
        Bitmap bitmap = view.getBattlefieldView().imageMap.loadBitmap(animClip, props);
        BitmapGoodies goodies2 = view.getBitmapGoodies();
        if (goodies2.scaler == null) {
            BattleView goodiesView2 = goodies2.view;
            goodies2.scaler = new GameEventHandler(3, goodiesView2);
        }

        Bitmap bitmap2 = goodies2.scaler.scaleBitmap(bitmap);
        if (grayscale) {
            bitmap2 = GameUtils.toGrayscale(bitmap2);
        }

        Bitmap canvasBitmap = (Bitmap) this.payload;
        // A new Canvas wraps the payload bitmap on each call, and Canvas requires that bitmap to
        // be mutable.
        new Canvas(canvasBitmap).drawBitmap(bitmap2, 
            view.scaleWidth(x), 
            view.scaleHeight(y), 
            GameUtils.defaultPaint());
    }
}
