package audio.ambiance;

/* Called when a fade has finished */
public interface FadeCallback {
    /**
     * Called on the main thread from FadeListener when a fade animation ends.
     */
    void onUpdate();
}
