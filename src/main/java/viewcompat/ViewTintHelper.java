/*
 * Static wrappers over View calls, plus a shared weak map for per-view data. saveAttributeData
 * forwards to saveAttributeDataForStyleable with a default style resource of 0. receiveContent
 * passes a ContentInfo into the view's receive pipeline and hands any other object straight back.
 */
package viewcompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContentInfo;
import android.view.View;

import java.util.WeakHashMap;

/**
 * View helpers of the compat library.
 */
public final class ViewTintHelper {
    /** Per-view values the compat library keeps outside the view. */
    public static final WeakHashMap tagMap = new WeakHashMap();

    private ViewTintHelper() {
    }

    /** Keeps the styled attributes a view was made with, for the layout inspector. */
    public static void saveAttributeData(View view, Context context, int[] styleable, AttributeSet attrs, TypedArray array, int defStyleAttr) {
        view.saveAttributeDataForStyleable(context, styleable, attrs, array, defStyleAttr, 0);
    }

    /**
     * Hands content (a built ContentInfo) to view. Returns what the view did not take, null when it
     * took everything; content of any other kind is not taken.
     */
    public static Object receiveContent(View view, Object content) {
        // Any object that is not a ContentInfo is returned whole, so the caller treats it as
        // entirely unconsumed; a LegacyContentBuilder is such an object.
        if (content instanceof ContentInfo) {
            return view.performReceiveContent((ContentInfo) content);
        }
        return content;
    }
}
