/*
 * The base activity that restores saved state, notifies context listeners and routes the back key.
 * onCreate restores the registry from the bundle and calls every listener added so far, before the
 * superclass onCreate runs. onSaveInstanceState writes the registry back. onBackPressed sends the
 * key to the one installed callback while it is enabled, and otherwise falls back to the platform
 * default.
 */
package app.battle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import androidx.fragment.app.BackPressedCallback;
import delegate.ContextReadyListener;
import registry.SavedStateRegistry;

/**
 * The Activity the game runs in: the saved-state registry, the context-ready listeners and the
 * back-key callback of a component activity, on top of Android's Activity.
 */
public class BaseActivity extends Activity {
    public final SavedStateController savedStateController = new SavedStateController();
    public final ArrayList<ContextReadyListener> contextListeners = new ArrayList<>();
    public BackPressedCallback backCallback;

    /** Holds the registry of the providers whose state is kept across a re-creation. */
    public static final class SavedStateController {
        public final SavedStateRegistry registry = new SavedStateRegistry();
    }

    public final void addContextListener(ContextReadyListener listener) {
        // Only listeners added before onCreate are called; ones added later are stored but never
        // called by this class.
        contextListeners.add(listener);
    }

    /**
     * The back-key dispatcher, which is the activity itself.
     */
    public final BaseActivity getBackDispatcher() {
        return this;
    }

    /**
     * The callback is told of each back key press while it is enabled.
     */
    public final void addCallback(BaseActivity owner, BackPressedCallback callback) {
        // owner is not read here. A second call replaces the earlier callback rather than adding
        // to it.
        backCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restoring before the listeners run lets them read the saved state. savedInstanceState is
        // null on a first start.
        savedStateController.registry.restore(savedInstanceState);
        Context context = this;
        for (ContextReadyListener listener : contextListeners) {
            listener.onContextAvailable(context);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The registry's state goes into the same bundle, after the platform's own state.
        savedStateController.registry.save(outState);
    }

    @Override
    public void onBackPressed() {
        if (backCallback != null && backCallback.enabled) {
            backCallback.handleOnBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
