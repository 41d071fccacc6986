/*
 * Hands over the parts of a keyboard-supplied content item; read permission on the content URI is
 * asked by requestPermission and given back by releasePermission, which has no default.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content the keyboard hands over: a content URI with its description and an optional link.
 */
public interface ContentInfoProvider {
    ClipDescription getDescription();

    /** The platform object behind this content, or null when there is none. */
    Object getExtra();

    Uri getContentUri();

    /** Asks for read permission on the content URI; plain content needs none. */
    default void requestPermission() {
    }

    void releasePermission();

    Uri getLinkUri();
}
