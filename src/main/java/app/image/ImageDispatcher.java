package app.image;

/**
 * A renderer that draws a picture whole: BitmapCache then sizes it by the whole sheet, neither
 * divided into frames nor scaled to the screen (GameEventHandler kind 3 scales it itself).
 */
public interface ImageDispatcher {
}
