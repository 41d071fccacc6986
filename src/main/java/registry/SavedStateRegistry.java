/*
 * register collects providers; save asks each for a bundle and puts it into the outgoing state;
 * restore keeps the incoming bundle, from which consumeRestoredState hands out and removes one key
 * at a time.
 */
package registry;

import android.os.Bundle;

import java.util.LinkedHashMap;

/**
 * The saved-state registry: each provider's state is saved under its key and handed back, once,
 * after the activity is created again.
 */
public final class SavedStateRegistry {
    /**
     * Keeps insertion order, so save writes keys in registration order; registering a key again
     * replaces its provider.
     */
    public final LinkedHashMap<String, AppCompatStateProvider> providers = new LinkedHashMap<>();
    public Bundle restored;

    public void register(String key, AppCompatStateProvider provider) {
        providers.put(key, provider);
    }

    public void save(Bundle outState) {
        for (String key : providers.keySet()) {
            outState.putBundle(key, providers.get(key).saveState());
        }
    }

    public void restore(Bundle savedState) {
        // The bundle itself is kept, so consuming a key also removes it from the bundle passed in;
        // before any restore, or after restore(null), every lookup gives null.
        restored = savedState;
    }

    /**
     * The state saved under key, or null; a second call for the same key gives null.
     */
    public Bundle consumeRestoredState(String key) {
        if (restored == null) {
            return null;
        }
        Bundle state = restored.getBundle(key);
        restored.remove(key);
        return state;
    }
}
