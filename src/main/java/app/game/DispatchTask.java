/*
 * Wraps one deferred action as a kind code plus a target object and runs it through whichever
 * interface the caller uses. onUpdate serves game and fade callbacks, createInstance builds
 * objects, and commitContent takes content sent from an input method. The kind decides how target
 * is cast, so each creator must pair a kind with the matching target type, or the cast throws a
 * ClassCastException. In onUpdate, kind 0 hides a HintPanel, kind 1 leaves the intro and loads its
 * battlefield, kind 2 loads or starts a saved game, kind 4 ends a media fade, and any other kind
 * reapplies the current chapter's progress.
 */
package app.game;

import viewcompat.ViewTintHelper;
import viewcompat.ContentBuilder;
import viewcompat.LegacyContentBuilder;
import inputcontent.ContentInfoProvider;
import json.ProgressParser;
import instances.InstanceFactory;
import tint.DrawableTintUtil;
import reflection.ReflectionSupport;
import chapters.Chapter;
import ui.ActivityRunnable;
import app.battle.BattleView;
import app.battle2.BattlefieldId;
import app.image.AnimationClip;
import app.path.GameUtils;
import app.path.SceneRoot;
import audio.ambiance.FadeCallback;
import audio.ambiance.MediaPlayerManager;
import game.battlefield.ui.LabelRenderer;
import game.battlefield.ui.Updatable;
import items.InventoryController;
import debug.Diagnostics;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import widget.TextInput;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import velvora.studios.occupation.GameActivity;
import velvora.studios.occupation.progress.data.DoneType;
import velvora.studios.occupation.progress.data.GameProgress;

public final class DispatchTask implements Updatable, FadeCallback, InstanceFactory {
    /**
     * Selects the branch in onUpdate and createInstance; commitContent ignores it and treats
     * target as a TextInput.
     */
    public final int kind;
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onUpdate() {
        switch (this.kind) {
            case 0:
                ((HintPanel) this.target).setVisible(false);
                return;
            case 1: {
                IntroPanel intro = (IntroPanel) this.target;
                intro.active = false;
                BattleView game = intro.game;
                Chapter chapterData = Chapter.of(game);
                int battlefieldId = chapterData.battlefield.id;
                int nextBattlefield;
                // At the front battlefield with the chapter-2 checkpoint already reached, play
                // moves on to the sherman battlefield; every other battlefield reloads itself.
                if (battlefieldId == BattlefieldId.front.id && game.isDone(DoneType.ch2_front_checkpoint_reached)) {
                    nextBattlefield = BattlefieldId.sherman.id;
                } else {
                    nextBattlefield = battlefieldId;
                }
                game.loadBattlefield(nextBattlefield, 1, true);
                return;
            }
            case 2: {
                // The target is a ChapterTask whose payload must be a SceneLayout; that layout's
                // gameView is the battle being set up.
                SceneLayout payload = (SceneLayout) ((ChapterTask) this.target).payload;
                payload.visible = false;
                BattleView battle = payload.gameView;
                // sceneViewHidden stays true while the scene view is replaced and progress is
                // loaded, and it is cleared only at the end of this branch.
                battle.sceneViewHidden = true;
                // An existing inventory controller is kept; only a missing one is created.
                if (battle.inventoryView == null) {
                    battle.inventoryView = new InventoryController(battle);
                }

                battle.sceneView = new LabelRenderer(battle);

                try {
                    String json = battle.getGameActivity().getPreferences().getString("json", "");
                    // An empty or whitespace-only saved string, which includes the default when
                    // the key is absent, starts a new game instead of being parsed.
                    if (json != null && !json.trim().isEmpty()) {
                        int enabled = Diagnostics.level;
                        GameProgress progress = (GameProgress) (new ProgressParser()).parse(json);
                        GameUtils.applyProgress(battle, progress);
                        // A save at chapter_frank with ch1_end_of_game done jumps to the farm
                        // battlefield, and one at chapter_fred with ch2_end_of_game done jumps to
                        // battlefield38_bombs; other saves stay where applyProgress put them.
                        if (progress.getChapter() == Chapter.chapter_frank.number && battle.isDone(DoneType.ch1_end_of_game)) {
                            battle.loadBattlefield(BattlefieldId.farm.id, 1, false);
                        } else if (progress.getChapter() == Chapter.chapter_fred.number && battle.isDone(DoneType.ch2_end_of_game)) {
                            battle.loadBattlefield(BattlefieldId.battlefield38_bombs.id, 1, false);
                        }
                    } else {
                        int enabled = Diagnostics.level;
                        GameUtils.startNewGame(battle);
                    }
                } catch (Exception ex) {
                    // A failure while reading, parsing or applying the save shows a load-error
                    // message on the UI thread, prints the trace and falls back to startNewGame.
                    GameActivity activity = battle.getGameActivity();
                    String message = "Load error: " + ex.getMessage();
                    activity.runOnUiThread(new ActivityRunnable(activity, message, 1));
                    int enabled = Diagnostics.level;
                    ex.printStackTrace();
                    GameUtils.startNewGame(battle);
                }

                // A leftover title view releases its cover1 animation from the image map and is
                // then dropped.
                SceneLayout tutorial = battle.titleView;
                if (tutorial != null) {
                    tutorial.gameView.getAnimatedImageMap().evict(AnimationClip.cover1);
                    battle.titleView = null;
                }

                battle.sceneView.showLabel(55);
                battle.sceneViewHidden = false;
                return;
            }
            case 4:
                ((MediaPlayerManager) this.target).inFadeTransition = false;
                return;
            default: {
                // Reads the chapter from the gameProgress field, writes it back through
                // getGameProgress, then applies that progress to the game again.
                BattleView game = (BattleView) this.target;
                int chapter = game.gameProgress.getChapter();
                int enabled = Diagnostics.level;
                game.getGameProgress().setChapter(chapter);
                GameUtils.applyProgress(game, game.getGameProgress());
                // The retry has been used: the inventory button takes its place again.
                game.setRetryAfterYoureDeadVisible(false);
            }
        }
    }

    @Override
    public Object createInstance() {
        switch (this.kind) {
            case 6: {
                Constructor constructor = (Constructor) this.target;

                try {
                    // Passing null as the varargs array calls the constructor with no arguments.
                    return constructor.newInstance(null);
                } catch (InstantiationException ex) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionSupport.describe(constructor) + "' with no args", ex);
                } catch (InvocationTargetException ex) {
                    // The constructor's own exception is unwrapped and becomes the cause, instead
                    // of the reflective wrapper.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionSupport.describe(constructor) + "' with no args", ex.getCause());
                } catch (IllegalAccessException ex) {
                    GameUtils helper = ReflectionSupport.helper;
                    throw new RuntimeException(
                            "Unexpected IllegalAccessException occurred (Gson " + "2.13.1" + "). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                            ex
                    );
                }
            }
            default: {
                Class type = (Class) this.target;

                try {
                    // Without a constructor, the class is instantiated through DrawableTintUtil;
                    // any failure is rethrown with the type named in the message.
                    return DrawableTintUtil.INSTANCE.newInstance(type);
                } catch (Exception ex) {
                    throw new RuntimeException(
                            "Unable to create instance of "
                                    + type
                                    + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                            ex
                    );
                }
            }
        }
    }

    /**
     * Turns content committed by an input method into a ClipData and hands it to the TextInput
     * target, returning true only when receiveContent returns null. On API 25 and above with flag
     * bit 1 set, read permission is requested first, and if that fails the method returns false
     * without delivering anything.
     */
    public boolean commitContent(SceneRoot info, int flags, Bundle extras) {
        TextInput view = (TextInput) this.target;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfoProvider) info.content).requestPermission();
            } catch (Exception ex) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", ex);
                return false;
            }

            Parcelable inputContentInfo = (Parcelable) ((ContentInfoProvider) info.content).getExtra();
            // The caller's extras are copied before the content info is added, so the caller's
            // Bundle is left unchanged; null extras get a new empty Bundle.
            if (extras == null) {
                extras = new Bundle();
            } else {
                extras = new Bundle(extras);
            }

            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }

        ContentInfoProvider content = (ContentInfoProvider) info.content;
        ClipData clip = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        ContentBuilder builder;
        // API 31 and above use SceneRoot as the builder; older versions fill a
        // LegacyContentBuilder's fields directly. Both use source 2.
        if (sdk >= 31) {
            builder = new SceneRoot(clip, 2);
        } else {
            LegacyContentBuilder legacy = new LegacyContentBuilder();
            builder = legacy;
            legacy.clip = clip;
            legacy.source = 2;
        }

        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(extras);
        return ViewTintHelper.receiveContent(view, builder.build()) == null;
    }
}
