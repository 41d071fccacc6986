/*
 * Two constants; a tap is handled by whichever one is current.
 */
package modes;

/** What a tap on the battlefield does: walk there, or use the selected item on what is tapped. */
public enum InteractionMode {
    walk,
    use
}
