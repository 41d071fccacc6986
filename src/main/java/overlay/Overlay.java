package overlay;

/**
 * The battlefield's own rules, checked at each step of the walking hero: walk limits, walk-in
 * cutscenes and the like.
 */
public interface Overlay {
    /**
     * Returns true when it stopped the walking creature or started a cutscene.
     */
    boolean checkTrigger();
}
