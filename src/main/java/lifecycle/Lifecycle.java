package lifecycle;

/**
 * Marks the view that owns the game's render thread and the battlefield's lifecycle.
 */
public interface Lifecycle {
}
