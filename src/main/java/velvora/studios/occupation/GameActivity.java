/*
 * Hosts the game screen. onCreate locks landscape, hides the system bars, builds a BattleView
 * sized to the real display with a centered loading spinner over it, registers a screen on/off
 * receiver and queues a startup Action on a single background thread. onPause saves progress when
 * the screen is on and pauses the music and ambiance players, and onResume resumes them.
 * Per-creature ambiance players live in a lazily created map keyed by ObjectId, which is emptied
 * on battle exit. onDestroy queues a final save on the same thread before shutting it down, so the
 * save runs after any earlier queued work.
 */
package velvora.studios.occupation;

import audio.MusicPlayer;
import audio.ambiance.AmbianceSettings;
import audio.ambiance.MediaPlayerManager;

import registry.AppCompatStateProvider;

import delegate.ContextReadyListener;

import common.IndexedRunnable;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.emoji2.text.SaveProgressTask;
import androidx.fragment.app.BackPressedCallback;

import com.unity.loader.Initializer;

import app.battle.BaseActivity;
import app.battle.BattleListener;
import app.battle.BattleView;
import app.battle.Action;
import app.battle.UiVisibilityListener;

import app.path.GameUtils;

import app.strings.ScreenReceiver;

import game.objects.ObjectId;

import debug.Diagnostics;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import velvora.studios.occupation.progress.data.GameProgress;

public class GameActivity extends BaseActivity implements BattleListener {
    public static final int INITIAL_STATE = 0;
    public BattleView gameView;
    public ProgressBar loadingBar;
    public AmbianceSettings settings;
    public HashMap ambiances;
    public MediaPlayerManager ambiancePlayer;
    public MusicPlayer music;
    /**
     * One worker thread runs the startup Action and the final save in the order they were
     * submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SharedPreferences preferences;
    public ScreenReceiver screenReceiver;

    public GameActivity() {
        // Registers the AppCompat saved-state provider under this key, along with a context-ready
        // listener; doing this in the constructor puts both in place before onCreate runs.
        savedStateController.registry.register("androidx:appcompat", new AppCompatStateProvider(this));
        addContextListener(new ContextReadyListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Initializer.attach(this);
        int level = Diagnostics.level;

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        getBackDispatcher().addCallback(this, new BackPressedCallback(this));

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        View decorView = getWindow().getDecorView();
        // Hides the navigation and status bars in immersive mode while laying content out as if
        // they were absent, so the game can use the whole screen.
        int uiOptions =  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        decorView.setSystemUiVisibility(uiOptions);
        decorView.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(decorView));


        // Left null so that getPreferences loads the store on first use.
        preferences = null;

        Point screenSize = new Point();
        // getRealSize reports the full display, including the areas normally taken by system bars,
        // which matches the full-screen flags above.
        getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        gameView = new BattleView(this, screenSize);
        // The view is handed to a runnable that runs on the UI thread through the view's own
        // activity.
        gameView.activity.runOnUiThread(new IndexedRunnable(10, gameView));

        // The FrameLayout stacks the indeterminate spinner, centered, above the game view.
        ViewGroup rootView = new FrameLayout(this);
        rootView.addView(gameView);

        loadingBar = new ProgressBar(this);
        FrameLayout.LayoutParams loadingBarParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        loadingBar.setLayoutParams(loadingBarParams);
        loadingBar.setIndeterminate(true);
        rootView.addView(loadingBar);

        setContentView(rootView);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenReceiver();
        // onPause reads ScreenReceiver.screenOn before saving; the receiver is unregistered in
        // onDestroy.
        registerReceiver(screenReceiver, filter);

        Action saveAction = new Action(0, this);
        // Runs off the main thread. Because it is first in the single-thread queue, it runs before
        // the save that onDestroy queues.
        this.executor.execute(saveAction);
    }

    @Override
    public final void onDestroy() {
        int level = Diagnostics.level;
        // Progress and the view are captured before gameView is cleared, so the save task still
        // receives them; with no view, progress is null.
        GameProgress gameProgress = gameView != null ? gameView.getGameProgress() : null;
        BattleView surfaceViewLocal = gameView;
        gameView = null;
        SaveProgressTask saveTask = new SaveProgressTask(this, gameProgress, surfaceViewLocal, 1);
        // shutdown below lets this already-queued task finish while refusing new work.
        this.executor.execute(saveTask);
        unregisterReceiver(screenReceiver);
        super.onDestroy();
        if (!this.executor.isShutdown()) {
            this.executor.shutdown();
        }

    }

    @Override
    public final void onPause() {
        int level = Diagnostics.level;
        // Saves only while the screen is on and progress exists; gameView must be non-null here.
        if (ScreenReceiver.screenOn && gameView.getGameProgress() != null) {
            GameUtils.saveGame(gameView, false);
        }

        super.onPause();
        // Each player is paused only if it exists. The ambiance map is iterated only when it
        // already exists, so pausing never creates it.
        if (music != null) {
            music.pause();
        }
        if (ambiancePlayer != null) {
            ambiancePlayer.pause();
        }
        if (ambiances != null) {
            for (MediaPlayerManager mediaPlayerManager : (Collection<MediaPlayerManager>) getAmbiances().values()) {
                if (mediaPlayerManager != null) mediaPlayerManager.pause();
            }
        }

    }

    @Override
    public final void onResume() {
        int level = Diagnostics.level;
        super.onResume();
        if (music != null) {
            music.resume();
        }
        if (ambiancePlayer != null) {
            ambiancePlayer.resume();
        }
        if (ambiances != null) {
            for (MediaPlayerManager mediaPlayerManager : (Collection<MediaPlayerManager>) getAmbiances().values()) {
                if (mediaPlayerManager != null) mediaPlayerManager.resume();
            }
        }

    }

    /**
     * Stops and releases every non-null player, then clears the map and drops it, so the next
     * getAmbiances call starts a new empty map.
     */
    public final void releaseAmbiances() {
        if (ambiances != null) {
            for (ObjectId creatureId : (Set<ObjectId>) this.getAmbiances().keySet()) {
                MediaPlayerManager mediaPlayerManager = (MediaPlayerManager) this.getAmbiances().get(creatureId);
                if (mediaPlayerManager != null) {
                    mediaPlayerManager.stop();
                    mediaPlayerManager.releasePlayers();
                }
            }
            this.getAmbiances().clear();
            this.ambiances = null;
            int level = Diagnostics.level;
        }
    }

    /**
     * Called after a battlefield is torn down: the per-creature ambiances of that battlefield end.
     */
    @Override
    public final void onBattleExit() {
        releaseAmbiances();
    }

    public final void stopAmbiance(ObjectId creature, boolean remove) {
        // Looks the map up through the view's activity. An unknown creature only logs a warning,
        // and a key mapped to null is neither stopped nor removed. With remove false, a stopped
        // player stays in the map, so later pause and resume loops still reach it.
        if (this.gameView.getGameActivity().getAmbiances().containsKey(creature)) {
            MediaPlayerManager mediaPlayerManager = (MediaPlayerManager) this.gameView.getGameActivity().getAmbiances().get(creature);
            if (mediaPlayerManager != null) {
                mediaPlayerManager.stop();
                if (remove) {
                    this.gameView.getGameActivity().getAmbiances().remove(creature);
                }
            }
        } else {
            Log.w(null, "Kan geen ambiance in de ExtraAmbianceMediaPlayerManage vinden voor creature " + creature);
        }

    }
    /**
     * Creates the map on first use, so it never returns null.
     */
    public final Map getAmbiances() {
        if (this.ambiances == null) {
            this.ambiances = new HashMap();
        }

        return this.ambiances;
    }

    public final SharedPreferences getPreferences() {

        if (this.preferences == null) {
            // Mode 0 is Context.MODE_PRIVATE; the first call needs gameView to be set.
            this.preferences = this.gameView.getContext().getSharedPreferences("bonumangamestudiobravepeopledata", 0);
        }

        return this.preferences;
    }




}
