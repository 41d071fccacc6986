/*
 * Serves either as the battle scene's root holder, where view is read, or as a ContentBuilder. In
 * that role content holds a platform ContentInfo.Builder, which the setters fill and build
 * finishes.
 */
package app.path;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import viewcompat.ContentBuilder;

/**
 * Holder with two uses: as the battle scene's game root its view is the root view; as content it
 * holds what content carries (a ContentInfoProvider for content from the keyboard, or a
 * ContentInfo.Builder while content is being built).
 */
public final class SceneRoot implements ContentBuilder {
    public Object view;
    public Object content;

    /** Starts building content of clip coming from source. */
    public SceneRoot(ClipData clip, int source) {
        this.content = new ContentInfo.Builder(clip, source);
    }

    /**
     * The setters and build cast content, so they work only on an instance made by the ClipData
     * constructor.
     */
    @Override
    public void setLinkUri(Uri linkUri) {
        ((ContentInfo.Builder) content).setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        ((ContentInfo.Builder) content).setExtras(extras);
    }

    @Override
    public Object build() {
        return ((ContentInfo.Builder) content).build();
    }
}
