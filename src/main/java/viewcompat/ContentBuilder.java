/*
 * The setters collect the link and the extras; build returns the assembled content, typed only as
 * Object.
 */
package viewcompat;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the content handed to a view (a clip with its source, link and extras).
 */
public interface ContentBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    Object build();
}
