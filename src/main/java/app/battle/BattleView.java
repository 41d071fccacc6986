package app.battle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import actions.Ability;
import announce.Announcement;
import announce.Tooltip;
import app.acting.Acting;
import app.battle2.BattlefieldId;
import app.battle2.SceneController;
import app.game.FadeAction;
import app.game.HintEntry;
import app.game.HintPanel;
import app.game.HintTopic;
import app.game.IntroPanel;
import app.game.MenuThread;
import app.game.MissionHint;
import app.game.TipText;
import app.game.TitleView;
import app.strings.FontAssets;
import app.strings.Palette;
import app.strings.ScreenPositions;
import app.strings.ScreenRatios;
import app.strings.ThemeColors;
import app.text.RandomRange;
import app.text.SpriteSheet;
import app.text.TextDrawing;
import app.text.TextLayoutPaint;
import app.text.TextParams;
import app.text.TouchRect;
import audio.AmbienceType;
import audio.LoopTask;
import audio.MusicPlayer;
import audio.Sound;
import audio.SoundLoop;
import buttons.IconButton;
import buttons.InventoryButton;
import chapters.Chapter;
import common.Container;
import common.OffsetOverlay;
import common.TouchTask;
import content.Behavior;
import content.ChapterOverview;
import content.FlagEntry;
import content.Texts;
import creature.Creature;
import debug.DeveloperOverlay;
import game.battlefield.ui.ImageKey;
import game.battlefield.ui.ImageLoader;
import game.battlefield.ui.SpriteFrame;
import hero.HeroCreature;
import hero.ResumeState;
import intro.IntroOverlay;
import items.InventoryBar;
import items.InventoryController;
import items.Item;
import items.ItemSlot;
import json.ProgressParser;
import layout.LayoutUtils;
import layout.TextBlock;
import lifecycle.Lifecycle;
import markers.MapMarker;
import markers.MapOverlay;
import overlay.Overlay;
import retry.RetryView;
import roster.CreatureKey;
import scene.Fade;
import scene.Layer;
import scene.SceneView;
import setup.BattleSetup;
import setup.SetupOptions;
import setup.UnitEntry;
import sorting.DepthComparator;
import states.StateFlag;
import util.Helpers;
import util.Holder;

import velvora.studios.occupation.GameActivity;
import velvora.studios.occupation.progress.data.DoneType;
import velvora.studios.occupation.progress.data.GameProgress;

/**
 * Surface view that runs its own render thread (run) and owns the battlefield's lifecycle: loading
 * it, drawing one screen per frame, and routing taps to whichever panel is on top.
 */
public final class BattleView extends SurfaceView implements Runnable, Lifecycle, SurfaceHolder.Callback {
    public GameProgress gameProgress;
    public ThemeColors bitmapGoodies;
    public Canvas canvas;
    public String flagCode;
    public boolean videoCaptureMode;
    public boolean shouldPaintBlackScreen;
    public DeveloperOverlay developerView;
    public Thread thread;
    public SpriteSheet generalSpriteManager;
    public SceneView sceneView;
    public final GameActivity activity;
    public final Handler handler;
    public final ImageLoader animatedImageMap;
    public int gameFlowPause;
    public int shakeCamValue;
    public boolean gameViewReady;
    public boolean sceneViewHidden;
    public boolean battleActLoading;
    public InventoryController inventoryView;
    public IntroPanel introView;
    public HintPanel hintsView;
    public TitleView titleView;
    public InventoryButton inventoryOpenButton;
    public RetryView retryView;
    public ResumeState resumeHeroAfterAusweisExit;
    public Announcement announcement;
    public final ScreenRatios screenRatios;
    public boolean shouldDestroyBattlefieldView;
    public SceneController battlefieldView;
    public boolean running;
    public Acting heroActing;
    public final FontAssets fontAssets;
    public String battleActLoadingText;
    public String loadingText;

    public BattleView(GameActivity activity, Point point) {
        super(activity);
        getHolder().addCallback(this);
        this.activity = activity;
        handler = new Handler(activity.getMainLooper());
        animatedImageMap = new ImageLoader(this);
        gameFlowPause = 70;
        shakeCamValue = 0;
        gameViewReady = false;
        sceneViewHidden = false;
        battleActLoading = false;
        inventoryView = null;
        introView = null;
        hintsView = null;
        titleView = null;
        inventoryOpenButton = null;
        retryView = null;
        resumeHeroAfterAusweisExit = null;
        announcement = null;
        screenRatios = new ScreenRatios(point, getResources());
        shouldDestroyBattlefieldView = false;
        battlefieldView = null;
        running = true;
        heroActing = null;
        fontAssets = new FontAssets(getResources());
        battleActLoadingText = Texts.getString(this, "battle_act_loading");
        loadingText = Texts.getString(this, "battle_act_loading");
        getHolder().setFormat(1);
    }

    public static void postTouch(BattleView view, MotionEvent event, int action) {
        // Touches are posted to the main looper, so taps are handled on the UI thread while
        // drawing happens on the render thread.
        view.handler.post(new TouchTask(view, event, action));
    }

    public final void refreshDeveloperView() {
        // Intentionally empty.
    }

    /**
     * Converts a design value to screen pixels, truncating. For example, 200 at a scale of 1.5
     * gives 300.
     */
    public final int scaleX(int value) {
        return (int) (value * getScreenRatios().scaleX);
    }

    public final int scaleY(int value) {
        return (int) (value * getScreenRatios().scaleY);
    }

    public final void loadBattlefield(int battlefieldId, int entryMode, boolean fadeIn) {
        // While this flag is set, the render loop shows the loading text instead of the map. It is
        // cleared only at the end of the load, so an exception on the way leaves it set.
        battleActLoading = true;
        IntroPanel intro = this.introView;
        if (intro != null) {
            intro.owner.getAnimatedImageMap().release(ImageKey.intro1);
            this.introView = null;
        }
        SceneController battlefield = new SceneController(this);
        battlefieldView = battlefield;
        battlefield.fadeInOnEntry = fadeIn;
        battlefield.battlefieldId = battlefieldId;
        battlefield.hero = new HeroCreature(this);
        Holder setupHolder = new Holder(25, false);
        BattleSetup setup = LayoutUtils.createSetup(battlefield.battlefieldId, new SetupOptions(), this);
        setupHolder.value = setup;
        setup.battlefieldId = battlefield.battlefieldId;
        Layer background = new Layer(7, this);
        String name = Texts.resourceName("battlefield", setup.battlefield.id);
        int identifier = getResources().getIdentifier("bonuman.game.studio.wwii.brave.people:drawable/" + name, null, null);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), identifier);
        Bitmap scaled;
        if (bitmap == null) {
            scaled = null;
        } else {
            int height = getScreenRatios().height;
            // Scales the background to the screen height while keeping its aspect ratio. For
            // example, a 4000x800 image on a 600 px high screen becomes 3000x600. The camera is
            // then built from this width.
            scaled = Bitmap.createScaledBitmap(bitmap, (int) (height * ((float) bitmap.getWidth() / bitmap.getHeight())),
                    height, true);
        }
        if (scaled != null) {
            Bitmap previous = (Bitmap) background.content;
            if (previous != null && !previous.isRecycled()) {
                ((Bitmap) background.content).recycle();
            }
            // The layer gets a mutable ARGB_8888 copy. Any previous bitmap is recycled first, and
            // the scaled intermediate is recycled afterwards unless it is the very object kept.
            background.content = scaled.copy(Bitmap.Config.ARGB_8888, true);
            if (scaled != background.content && !scaled.isRecycled()) {
                scaled.recycle();
            }
            new Canvas((Bitmap) background.content);
            System.gc();
        }
        battlefield.background = background;
        battlefield.camera = new app.battle2.Camera(((Bitmap) background.content).getWidth(), this);
        BattleSetup units = (BattleSetup) setupHolder.value;
        Layer creatures = new Layer(8, this);
        Behavior factory = (Behavior) creatures.content;
        BattleView owner = factory.owner;
        ArrayList list = new ArrayList<>();
        ArrayList entries = units.units;
        int size = entries.size();
        for (int index = 0; index < size; index++) {
            UnitEntry entry = (UnitEntry) entries.get(index);
            CreatureKey key = entry.key;
            if (key == CreatureKey.hero) {
                // A scale of 0 in the setup means "use the setup's default scale". The same rule
                // applies to the other creatures below.
                if (entry.scale != 0.0) {
                    owner.getBattlefieldView().hero.frame.scale = entry.scale;
                } else {
                    owner.getBattlefieldView().hero.frame.scale = units.defaultScale;
                }
                // Entry mode 1 gives the hero a fresh placement script chosen per battlefield from
                // progress flags, for example walking in from an off-screen x.
                if (entryMode == 1) {
                    Acting acting = owner.getBattlefieldView().hero.acting;
                    acting.active = true;
                    String script;
                    if (owner.isBattlefield(BattlefieldId.ch1_opening)) {
                        script = owner.wasDone(DoneType.ch1_end_of_game)
                                ? "xy [2517, 217], hide, system interrupt_end_of_game [true]"
                                : "xy [-200 217], undone [" + DoneType.ch1_soldier1_had_searched
                                + "], dest x [228], idle";
                    } else if (owner.isBattlefield(BattlefieldId.battlefield2_store)) {
                        script = "xy [628, 141]";
                    } else if (owner.isBattlefield(BattlefieldId.ch1_north_road)) {
                        script = "xy [-200 40], dest x [218], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch1_south_road)) {
                        script = "xy [-200 200], dest x [218], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch1_city_gate)) {
                        String ending;
                        if (!owner.wasDone(DoneType.ch1_access_city)) {
                            owner.getGameActivity().soundPlayer.play(Sound.city_intro, null);
                            ending = ", move idle [hero_front], idle";
                        } else {
                            ending = ", idle";
                        }
                        script = "xy [-200 189], dest x [280], direction [right]".concat(ending);
                    } else if (owner.isBattlefield(BattlefieldId.ch1_final)) {
                        script = owner.wasDone(DoneType.ch1_end_of_game)
                                ? "xy [378, 89], move idle [hero_depri], system interrupt_end_of_demo [true]"
                                : "xy [2800 89], dest x [2500], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch1_hideout)) {
                        script = "xy [150, 133], direction [right], creature hero zindex [1500], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch1_east_road)) {
                        script = "xy [2945, 210], dest x [2624], direction [left], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch1_square)) {
                        script = "xy [935, 150], direction [right], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch1_cutscene)) {
                        script = "";
                    } else if (owner.isBattlefield(BattlefieldId.ch1_item_scene)) {
                        // Needs the inventory view to exist. Entering this battlefield resets the
                        // selected slot to walk.
                        InventoryBar bar = owner.getInventoryView().bar;
                        bar.selectedSlot = bar.walkSlot;
                        script = "";
                    } else if (owner.isBattlefield(BattlefieldId.ch1_west_room)) {
                        script = "xy [688, 322], dir [left], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch1_east_room)) {
                        script = "xy [721, 134], dir [right], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch1_execution)) {
                        StringBuilder builder = new StringBuilder("hide, system show_battlefield_buttons [false], xy [700, 98], pause [22], sound [general_horn1], dest xy [2234 98], xy copy [2234, 98], move idle [fred_priv_execute], dir [left], idle, proceed [");
                        builder.append(CreatureKey.execute_fred_dummy);
                        builder.append("], show, idle, proceed [");
                        CreatureKey executeSoldier = CreatureKey.execute_soldier1;
                        Texts.append(builder, executeSoldier,
                                "], wait, move idle [fred_priv_looose], wait, dest xy [2200 180], dest xy [1290 170], dir [left], move idle [fred_priv_prey], proceed [",
                                executeSoldier, "], wait, text [execute_fred_3], proceed [");
                        script = builder.append(executeSoldier)
                                .append("], wait, system show_battlefield_buttons [true], idle").toString();
                    } else if (owner.isBattlefield(BattlefieldId.ch2_camp)) {
                        // This state flag is set on every entry here, before the script is chosen.
                        owner.getGameProgress().getStateProgress().set(StateFlag.doctor_standing_next_to_commander);
                        script = !owner.wasDone(DoneType.ch2_thomas_introduced) ? "xy [3000 77], dest x [2759], idle"
                                : owner.wasDone(DoneType.ch2_fred_in_uniform)
                                ? "creature [self] key [fred_sol], xy [3000 77], dest x [2859], idle"
                                : "xy [3000 77], dest x [2859], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch2_barracks)) {
                        script = "creature [self] key [fred_sol], xy [293, 75]";
                    } else if (owner.isBattlefield(BattlefieldId.ch2_front)) {
                        // Both halftrack state flags are set on every entry, whichever script
                        // follows.
                        owner.getGameProgress().getStateProgress().set(StateFlag.leader_running_with_halftrack);
                        owner.getGameProgress().getStateProgress().set(StateFlag.thomas_running_with_halftrack);
                        script = !owner.wasDone(DoneType.ch2_front_checkpoint_reached)
                                ? "system show_battlefield_buttons [false], creature [self] key [fred_front], xy [-400, 255], sound [general_drums1], wait, dest x [8], dir [right], animate kneel [3 2 1], move idle [fred_front_kneel], proceed ["
                                + CreatureKey.front_leader + "], wait, system show_battlefield_buttons [true], idle"
                                : "mergebackground [front_halftrack_idle][1853, 245][true], mergebackground [front_halftrack_gun_merge][2371, 111][false]creature [self] key [fred_front], xy [2540, 255], dir [right], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch2_sherman)) {
                        script = owner.wasDone(DoneType.ch2_sherman_destroyed)
                                ? "creature [self] key [fred_front], xy [1333, 245], dest x [980], idle"
                                : "creature [self] key [fred_front], xy [47, 245], dir [right], move idle [fred_front_kneel], done ["
                                + DoneType.ch2_crew_run_from_sherman + "], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch2_gate)) {
                        script = owner.wasDone(DoneType.ch2_helmet_tube_on_gate)
                                ? "creature [self] key [fred_front], xy [-400, 220], dest x [220], idle"
                                : "creature [self] key [fred_front], xy [-400, 220], dest x [220], move idle [fred_front_strafing], dir [left], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch2_trench)) {
                        script = owner.wasDone(DoneType.ch2_thomas_dead)
                                ? "creature [self] key [fred_front], xy [300, 226], dest x [400], idle"
                                : "creature [self] key [fred_front], xy [-400, 226], dest x [220], unstate ["
                                + StateFlag.thomas_ask_to_check_dead_soldier + "], unstate ["
                                + StateFlag.infantry_and_panzer_gone + "], pause [10], proceed [" + CreatureKey.thomas
                                + "], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch2_friends)) {
                        script = owner.wasDone(DoneType.ch2_joined_friends)
                                ? "creature [self] key [fred_sol], xy [-200, 403], dest x [260], dir [right]"
                                : "creature [self] key [fred_front], xy [-200, 403], dest x [260], dir [right]";
                    } else if (owner.isBattlefield(BattlefieldId.ch2_escape)) {
                        DoneType escapeCheckpointReached = DoneType.ch2_escape_checkpoint_reached;
                        if (!owner.wasDone(escapeCheckpointReached)) {
                            StringBuilder builder = new StringBuilder("system show_battlefield_buttons [false], creature [self] key [fred_front], hide, xy [261, 243], proceed [");
                            CreatureKey escapeFredDummy = CreatureKey.escape_fred_dummy;
                            builder.append(escapeFredDummy);
                            builder.append("], wait, proceed [");
                            CreatureKey hideoutSpotter = CreatureKey.hideout_spotter;
                            builder.append(hideoutSpotter);
                            builder.append("], wait, idle, proceed [");
                            Texts.append(builder, CreatureKey.pieter, "], wait, proceed [", hideoutSpotter,
                                    "], wait, text [escape_intro_hero_6], text [escape_intro_hero_7], proceed [");
                            Texts.append(builder, escapeFredDummy, "], wait, proceed [", hideoutSpotter,
                                    "], wait, done [");
                            script = builder.append(escapeCheckpointReached).append("], done [")
                                    .append(DoneType.ch2_medic_table_gone).append("], done [")
                                    .append(DoneType.ch2_closet_is_locked)
                                    .append("], creature [self] key [fred_sol], xy [-350 243], show, idle, dest x [85], system show_battlefield_buttons [true], idle")
                                    .toString();
                        } else {
                            script = owner.wasDone(DoneType.ch2_access_end)
                                    ? "creature [self] key [fred_sol], xy [1474 243], show, idle, dest x [900], idle"
                                    : "creature [self] key [fred_sol], xy [-350 243], show, idle, dest x [250], idle";
                        }
                    } else if (owner.isBattlefield(BattlefieldId.ch2_ridge)) {
                        script = "creature [self] key [fred_sol], xy [2800 27], dest x [2400], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch2_slow_path)) {
                        script = "creature [self] key [fred_sol], adjust speed value [16], xy [900 343], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch2_road)) {
                        script = "creature [self] key [fred_sol], xy [1300 339], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch2_west_hall)) {
                        script = "creature [self] key [fred_sol], xy [447, 105], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch2_east_hall)) {
                        script = "creature [self] key [fred_sol], xy [555, 105], idle";
                    } else if (owner.isBattlefield(BattlefieldId.battlefield35_wire)) {
                        script = "creature [self] key [fred_sol], creature [self] shadow [false], xy [735, 365], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch2_outpost)) {
                        script = "creature [self] key [fred_sol], xy [935, 131], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ch2_bunker)) {
                        script = "creature [self] key [fred_sol], xy [469, 145], idle";
                    } else {
                        // Every battlefield without its own branch throws, except
                        // battlefield38_bombs. A new battlefield entered in mode 1 needs a hero
                        // script here.
                        if (!owner.isBattlefield(BattlefieldId.battlefield38_bombs)) {
                            throw new IllegalStateException("heroAct is niet gedefinieerd voor battlefield "
                                    + owner.getBattlefieldView().battlefieldId);
                        }
                        script = owner.wasDone(DoneType.ch2_end_of_game) ? "hide, system interrupt_end_of_game [true]"
                                : "creature [self] key [fred_sol], xy [1030, 381], idle";
                    }
                    acting.load(script);
                }
            } else {
                // All non-hero entries become creatures in setup order. That list is both the
                // update list and, below, part of the draw order.
                Creature creature = factory.createCreature(key);
                BattleView creatureOwner = creature.owner;
                SpriteFrame frame = creature.frame;
                list.add(creature);
                double scale = entry.scale;
                if (scale != 0.0) {
                    frame.scale = scale;
                } else {
                    frame.scale = units.defaultScale;
                }
                creature.acting.load(creature.getActingScript());
                ImageKey image = entry.image;
                if (image != null) {
                    if (entry.mirrored) {
                        creatureOwner.getBattlefieldView().imageMap.getBitmap(image, frame);
                    } else {
                        creatureOwner.getBattlefieldView().imageMap.getBitmap(image, frame);
                    }
                }
            }
        }
        creatures.extra = list;
        battlefield.creatures = creatures;
        // The hero's acting is started unconditionally. Other creatures start only if their script
        // left something pending.
        battlefield.hero.acting.start();
        ArrayList spawned = (ArrayList) battlefield.creatures.extra;
        int spawnedCount = spawned.size();
        for (int index = 0; index < spawnedCount; index++) {
            Creature creature = (Creature) spawned.get(index);
            if (creature.acting.hasPending()) {
                creature.acting.start();
            }
        }
        ArrayList ambience = ((BattleSetup) setupHolder.value).ambience;
        if (ambience != null) {
            battlefield.ambience = ambience;
        }
        battlefield.setup = setupHolder;
        // Mode 1 discards any saved hero acting. Any other mode resumes a saved non-blank script,
        // keeping its cursor and pause state, so the hero continues mid-script.
        if (entryMode == 1) {
            setHeroActing(null);
        } else if (getHeroActing() != null && getHeroActing().script != null
                && !getHeroActing().script.trim().isEmpty()) {
            Acting acting = battlefield.hero.acting;
            Acting saved = getHeroActing();
            // Cursor and pause state are copied from the saved acting after the script is loaded
            // and before start.
            acting.load(saved.script);
            acting.cursor = saved.cursor;
            acting.active = true;
            acting.paused = saved.paused;
            acting.start();
        }
        battlefield.drawOrder = new Layer(9, this);
        announcement = null;
        int setupId = ((BattleSetup) battlefield.setup.value).battlefieldId;
        Overlay overlay;
        if (setupId == BattlefieldId.ch1_opening.id) {
            overlay = new IntroOverlay(this);
        } else if (setupId == BattlefieldId.battlefield2_store.id) {
            overlay = new Behavior(13, this);
        } else if (setupId == BattlefieldId.ch1_north_road.id) {
            overlay = new Behavior(21, this);
        } else if (setupId == BattlefieldId.ch1_south_road.id) {
            overlay = new Behavior(22, this);
        } else if (setupId == BattlefieldId.ch1_city_gate.id) {
            overlay = new Behavior(23, this);
        } else if (setupId == BattlefieldId.ch1_final.id) {
            overlay = new Behavior(24, this);
        } else if (setupId == BattlefieldId.ch1_hideout.id) {
            overlay = new Behavior(25, this);
        } else if (setupId == BattlefieldId.ch1_east_road.id) {
            overlay = new Behavior(26, this);
        } else if (setupId == BattlefieldId.ch1_square.id) {
            overlay = new Behavior(27, this);
        } else if (setupId == BattlefieldId.ch1_west_room.id) {
            overlay = new Behavior(5, this);
        } else if (setupId == BattlefieldId.ch1_east_room.id) {
            overlay = new Behavior(6, this);
        } else if (setupId == BattlefieldId.ch1_execution.id) {
            overlay = new Behavior(7, this);
        } else if (setupId == BattlefieldId.ch2_camp.id) {
            overlay = new Behavior(8, this);
        } else if (setupId == BattlefieldId.ch2_barracks.id) {
            overlay = new Behavior(9, this);
        } else if (setupId == BattlefieldId.ch2_front.id) {
            OffsetOverlay offsetOverlay = new OffsetOverlay();
            overlay = offsetOverlay;
            offsetOverlay.owner = this;
            // Only ch2_front uses an offset overlay. Its offset is 800 scaled for this screen.
            offsetOverlay.offset = (int) LayoutUtils.scale(800, this);
            offsetOverlay.target = null;
        } else {
            // Battlefields not listed here get no overlay: ch1_cutscene, ch1_item_scene,
            // ch2_trench, ch2_escape, ch2_west_hall and battlefield38_bombs.
            overlay = setupId == BattlefieldId.ch2_gate.id ? new Behavior(10, this)
                    : setupId == BattlefieldId.ch2_friends.id ? new Behavior(11, this)
                    : setupId == BattlefieldId.ch2_ridge.id ? new Behavior(12, this)
                    : setupId == BattlefieldId.ch2_sherman.id ? new Behavior(14, this)
                    : setupId == BattlefieldId.ch2_road.id ? new Behavior(15, this)
                    : setupId == BattlefieldId.ch2_slow_path.id ? new Behavior(16, this)
                    : setupId == BattlefieldId.ch2_east_hall.id ? new Behavior(17, this)
                    : setupId == BattlefieldId.battlefield35_wire.id ? new Behavior(18, this)
                    : setupId == BattlefieldId.ch2_outpost.id ? new Behavior(19, this)
                    : setupId == BattlefieldId.ch2_bunker.id ? new Behavior(20, this) : null;
        }
        battlefield.overlay = overlay;
        ArrayList ambienceTypes = battlefield.ambience;
        if (ambienceTypes != null) {
            int typeCount = ambienceTypes.size();
            // Each gunfire entry registers nine loops and each explosions entry five. A type
            // listed twice adds its full set twice.
            for (int index = 0; index < typeCount; index++) {
                AmbienceType type = (AmbienceType) ambienceTypes.get(index);
                if (type == AmbienceType.gunfire) {
                    SoundLoop gunfire1 = battlefield.addSoundLoop(Sound.gunfire1);
                    // Delay and period are in milliseconds once the Timer schedules them. This
                    // loop first fires after 4.3 s and then every 1.5 s.
                    gunfire1.setDelay(4300);
                    gunfire1.setPeriod(1500);
                    gunfire1.setVolume(0.59);
                    gunfire1.commit();
                    SoundLoop gunfire2 = battlefield.addSoundLoop(Sound.gunfire2);
                    gunfire2.setDelay(5100);
                    gunfire2.setPeriod(1200);
                    gunfire2.setVolume(0.58);
                    gunfire2.commit();
                    SoundLoop gunfire3 = battlefield.addSoundLoop(Sound.gunfire3);
                    gunfire3.setDelay(3100);
                    gunfire3.setPeriod(3200);
                    gunfire3.setVolume(0.53);
                    gunfire3.commit();
                    SoundLoop gunfire4 = battlefield.addSoundLoop(Sound.gunfire4);
                    gunfire4.setDelay(4100);
                    gunfire4.setPeriod(4200);
                    gunfire4.setVolume(0.53);
                    gunfire4.commit();
                    SoundLoop gunfire5 = battlefield.addSoundLoop(Sound.gunfire5);
                    gunfire5.setDelay(4300);
                    gunfire5.setPeriod(3200);
                    gunfire5.setVolume(0.55);
                    gunfire5.commit();
                    SoundLoop gunfire6 = battlefield.addSoundLoop(Sound.gunfire6);
                    gunfire6.setDelay(5200);
                    gunfire6.setPeriod(4200);
                    gunfire6.setVolume(0.15);
                    gunfire6.commit();
                    SoundLoop gunfire7 = battlefield.addSoundLoop(Sound.gunfire7);
                    gunfire7.setDelay(5100);
                    gunfire7.setPeriod(3200);
                    gunfire7.setVolume(0.44);
                    gunfire7.commit();
                    SoundLoop gunfire8 = battlefield.addSoundLoop(Sound.gunfire8);
                    gunfire8.setDelay(5100);
                    gunfire8.setPeriod(3200);
                    gunfire8.setVolume(0.44);
                    gunfire8.commit();
                    SoundLoop gunfire9 = battlefield.addSoundLoop(Sound.gunfire9);
                    gunfire9.setDelay(4766);
                    gunfire9.setPeriod(3744);
                    gunfire9.setVolume(0.44);
                    gunfire9.commit();
                    continue;
                }
                if (type == AmbienceType.explosions) {
                    SoundLoop explosion1 = battlefield.addSoundLoop(Sound.explosion1);
                    explosion1.setDelay(3655);
                    explosion1.setPeriod(3200);
                    explosion1.setVolume(0.59);
                    explosion1.commit();
                    SoundLoop explosion2 = battlefield.addSoundLoop(Sound.explosion2);
                    explosion2.setDelay(5100);
                    explosion2.setPeriod(3200);
                    explosion2.setVolume(0.44);
                    explosion2.commit();
                    SoundLoop explosion3 = battlefield.addSoundLoop(Sound.explosion3);
                    explosion3.setDelay(5100);
                    explosion3.setPeriod(3200);
                    explosion3.setVolume(0.44);
                    explosion3.commit();
                    SoundLoop explosion4 = battlefield.addSoundLoop(Sound.explosion4);
                    explosion4.setDelay(5766);
                    explosion4.setPeriod(3744);
                    explosion4.setVolume(0.24);
                    explosion4.commit();
                    SoundLoop explosion5 = battlefield.addSoundLoop(Sound.explosion5);
                    explosion5.setDelay(4255);
                    explosion5.setPeriod(3640);
                    explosion5.setVolume(0.49);
                    explosion5.commit();
                }
            }
            // The battlefield holds the setup's own list, so clearing it also empties the setup's
            // ambience. The field is then nulled so the types are not applied again.
            battlefield.ambience.clear();
        }
        battlefield.ambience = null;
        battlefield.loaded = true;
        setShouldPaintBlackScreen(false);
        Layer drawOrder = battlefieldView.drawOrder;
        List drawItems = (List) drawOrder.content;
        BattleView drawOwner = (BattleView) drawOrder.owner;
        // The draw order holds the hero plus every creature, and run() re-sorts it each frame with
        // the layer's DepthComparator.
        drawItems.add(drawOwner.getBattlefieldView().hero);
        drawItems.addAll((ArrayList) drawOwner.getBattlefieldView().creatures.extra);
        battlefieldView.ready = true;
        getInventoryView().bar.refresh();
        // All sounds are stopped before this battlefield's loops are started below, so nothing
        // from the previous screen keeps playing.
        getGameActivity().soundPlayer.stopAll();
        BattleView sceneOwner = getSceneView().owner;
        // The map covers are released once a battlefield is loaded. The map screen asks the image
        // map for them again when it draws.
        sceneOwner.getAnimatedImageMap().release(ImageKey.cover3);
        sceneOwner.getAnimatedImageMap().release(ImageKey.cover4);
        SceneController current = battlefieldView;
        Container loops = current.soundLoops;
        if (loops != null) {
            ArrayList loopList = (ArrayList) loops.content;
            if (loopList != null && !loopList.isEmpty()) {
                Container sameLoops = current.soundLoops;
                BattleView loopOwner = (BattleView) sameLoops.owner;
                ArrayList registered = (ArrayList) sameLoops.content;
                if (registered != null && !registered.isEmpty()) {
                    ArrayList pending = (ArrayList) sameLoops.content;
                    int loopCount = pending.size();
                    for (int index = 0; index < loopCount; index++) {
                        SoundLoop loop = (SoundLoop) pending.get(index);
                        int period = loop.period;
                        if (period > 0) {
                            Helpers.check("Design error", period > 0);
                            // A loop whose timer already exists is not scheduled again. Each
                            // scheduled loop runs its LoopTask on its own Timer thread.
                            if (loop.timer == null) {
                                loop.timer = new Timer();
                                LoopTask task = loop.task = new LoopTask(loop, loopOwner);
                                loop.timer.schedule(task, loop.delay, loop.period);
                            }
                            continue;
                        }
                        // A loop with no positive period is played once, immediately, instead of
                        // being scheduled.
                        loopOwner.getGameActivity().soundPlayer.play(loop.getSound(), null);
                    }
                }
            }
        }
        battleActLoading = false;
    }

    public final void initViews() {
        String code;
        try {
            String json = getGameActivity().getSettings().getString("json", "");
            // The flag code comes from the progress JSON stored under "json". A missing or blank
            // value, or any parse failure, falls back to resolving with null. The result is
            // resolved once more before it is stored.
            code = json == null || json.trim().isEmpty() ? Helpers.resolveFlagCode(this, null)
                    : ((GameProgress) new ProgressParser().parse(json)).getFlagCode();
        } catch (Exception e) {
            code = Helpers.resolveFlagCode(this, null);
        }
        flagCode = Helpers.resolveFlagCode(this, code);
        gameViewReady = false;
        developerView = null;
        bitmapGoodies = null;
        inventoryView = null;
        sceneView = null;
        introView = null;
        titleView = null;
        this.generalSpriteManager = new SpriteSheet(2131165833, 6, this);
        inventoryOpenButton = new InventoryButton(this);
        gameViewReady = true;
        // The title view is created after gameViewReady is set, so the title is the first screen
        // to accept taps.
        titleView = new TitleView(this);
    }

    public final boolean isBattlefieldReady() {
        SceneController battlefield = battlefieldView;
        return battlefield != null && battlefield.ready;
    }

    public BaseActivity getActivity() {
        return getGameActivity();
    }

    public ImageLoader getAnimatedImageMap() {
        return animatedImageMap;
    }

    public Announcement getAnnouncement() {
        // Created on first request and cached until a load clears it.
        if (announcement == null) {
            announcement = new Announcement(this);
        }
        return announcement;
    }

    public ImageLoader getBattleImageMap() {
        // Without a battlefield, images come from the view-wide loader.
        if (getBattlefieldView() != null) {
            return getBattlefieldView().imageMap;
        }
        return getAnimatedImageMap();
    }

    public SceneController getBattlefieldView() {
        return battlefieldView;
    }

    public ThemeColors getBitmapGoodies() {
        if (bitmapGoodies == null) {
            bitmapGoodies = new ThemeColors(this);
        }
        return bitmapGoodies;
    }

    public int getCameraCorrectedX() {
        // Without a battlefield or camera there is no scroll, so this returns 0.
        if (getBattlefieldView() != null && getBattlefieldView().camera != null) {
            return getBattlefieldView().camera.offsetX;
        }
        return 0;
    }

    public DeveloperOverlay getDeveloperView() {
        if (developerView == null) {
            developerView = new DeveloperOverlay();
        }
        return developerView;
    }

    public String getFlagCode() {
        return flagCode;
    }

    public FontAssets getFontAssets() {
        return fontAssets;
    }

    public int getGameFlowPause() {
        return gameFlowPause;
    }

    public GameProgress getGameProgress() {
        return gameProgress;
    }

    public SpriteSheet getGeneralSpriteManager() {
        return generalSpriteManager;
    }

    public Acting getHeroActing() {
        return heroActing;
    }

    public int getHeroVirtualX() {
        // The inverse of scaleX: a hero at screen x 300 with scale 1.5 is at virtual x 200. Needs
        // a loaded battlefield.
        return (int) (getBattlefieldView().hero.getPositionX() / getScreenRatios().scaleX);
    }

    public int getHeroVirtualY() {
        return (int) (getBattlefieldView().hero.positionY / getScreenRatios().scaleY);
    }

    public HintPanel getHintsView() {
        return hintsView;
    }

    public InventoryButton getInventoryOpenButton() {
        return inventoryOpenButton;
    }

    public InventoryController getInventoryView() {
        return inventoryView;
    }

    public ResumeState getResumeHeroAfterAusweisExit() {
        return resumeHeroAfterAusweisExit;
    }

    public SceneView getSceneView() {
        return sceneView;
    }

    public ScreenPositions getScreenPositions() {
        return getScreenRatios().positions;
    }

    public ScreenRatios getScreenRatios() {
        return screenRatios;
    }

    public final boolean hasItem(Item item) {
        return getInventoryView().bar.contains(item);
    }

    public final Creature getCreature(CreatureKey key) {
        // The hero is not in the creature list, so it is looked up directly.
        if (key == CreatureKey.hero) {
            return getBattlefieldView().hero;
        }
        return getBattlefieldView().creatures.findCreature(key);
    }

    public final void onTap(int x, int y) {
        // No taps are handled until the views are ready, or while the black screen is painted.
        if (gameViewReady && !shouldPaintBlackScreen) {
            InventoryController inventory = inventoryView;
            if (inventory != null && inventory.open) {
                inventory.onTap(x, y);
                return;
            }
            // Tap priority matches draw priority: open inventory, intro, hints, title, retry,
            // inventory button, battlefield, then map. While the intro is visible, a tap off its
            // button does nothing.
            IntroPanel intro = this.introView;
            if (intro != null && intro.visible) {
                if (intro.button.contains(x, y)) {
                    Fade fade = intro.fade;
                    fade.start(true);
                    fade.onDone = new FadeAction(1, intro);
                    return;
                }
            } else {
                HintPanel hints = this.hintsView;
                if (hints != null && hints.visible) {
                    BattleView hintsOwner = hints.owner;
                    if (!hints.handleButtons(x, y, false) && hints.selected == null) {
                        ArrayList entries = hints.entries;
                        int size = entries.size();
                        for (int index = 0; index < size; index++) {
                            HintEntry entry = (HintEntry) entries.get(index);
                            Rect bounds = entry.bounds;
                            HintTopic topic = entry.topic;
                            // The tap is treated as a 3x3 px rectangle around the finger when it
                            // is tested against entry bounds.
                            if (Rect.intersects(bounds, new Rect(x - 1, y - 1, x + 1, y + 1))) {
                                if (topic != HintTopic.missions_overview && topic != HintTopic.ch2_show_missions) {
                                    if (topic == HintTopic.general_tips) {
                                        // The tip text is the four general tips joined with blank
                                        // lines.
                                        hints.tip = new TipText(Helpers.getString(hintsOwner, "general_tip_1") + "\n\n"
                                                + Helpers.getResourceString("general_tip_2", hintsOwner.getContext().getResources()) + "\n\n"
                                                + Helpers.getResourceString("general_tip_3", hintsOwner.getContext().getResources()) + "\n\n"
                                                + Helpers.getResourceString("general_tip_4", hintsOwner.getContext().getResources()), 0);
                                        hints.showTip = true;
                                        hints.showMissions = false;
                                        continue;
                                    }
                                    hints.selected = entry;
                                    continue;
                                }
                                hints.missions = new ArrayList<>();
                                // A mission is listed when it belongs to the current chapter, its
                                // starting mission is done, and it is not yet done itself.
                                for (DoneType type : DoneType.values()) {
                                    if (type.getChapter() == hintsOwner.getGameProgress().getChapter()
                                            && type.getStartsMissionId() > 0
                                            && hintsOwner.wasDone(DoneType.getDoneType(type.getStartsMissionId()))
                                            && !hintsOwner.wasDone(type)) {
                                        hints.missions.add(new MissionHint(Texts.getString(hintsOwner, type.getHintTextcode()),
                                                ImageKey.valueOf("balloon_" + type.getHintCreature().name())));
                                    }
                                }
                                hints.showTip = false;
                                hints.showMissions = true;
                            }
                        }
                    }
                } else {
                    TitleView title = this.titleView;
                    if (title != null && title.visible) {
                        if (title.startButton.contains(x, y)) {
                            new MenuThread(0, title).start();
                            return;
                        }
                    } else {
                        RetryView retry = this.retryView;
                        // Retry schedules teardown and starts a 40-step fade. The fade's action
                        // runs when it completes.
                        if (retry != null && retry.contains(x, y)) {
                            setShouldDestroyBattlefieldView(true);
                            SceneController battlefield = battlefieldView;
                            battlefield.leaving = true;
                            Fade fade = battlefield.createFade(40);
                            fade.onDone = new FadeAction(8, this);
                            fade.draw(canvas);
                            return;
                        }
                        boolean buttonTapped = this.inventoryOpenButton.contains(x, y);
                        Creature tapped = null;
                        if (buttonTapped) {
                            InventoryController opening = inventoryView;
                            Fade openingFade = opening.fade;
                            BattleView inventoryOwner = (BattleView) opening.owner;
                            if (openingFade != null) {
                                // The fade is reset to transparent each time the inventory opens.
                                openingFade.alpha = 0;
                            }
                            if (opening.background == null) {
                                opening.background = inventoryOwner.getAnimatedImageMap().getBitmap(ImageKey.cover2, opening.props);
                            }
                            // The fade and close button are created only on the first open.
                            if (!opening.prepared) {
                                opening.prepared = true;
                                opening.fade = new Fade(inventoryOwner);
                                IconButton closeButton = new IconButton(inventoryOwner, 22);
                                // The close button sits in the bottom-right corner, inset by
                                // buttonMargin on both axes.
                                closeButton.place(inventoryOwner.getScreenRatios().width - inventoryOwner.getScreenRatios().positions.buttonMargin,
                                        inventoryOwner.getScreenRatios().height - inventoryOwner.getScreenRatios().positions.buttonMargin);
                                opening.closeButton = closeButton;
                            }
                            opening.open = true;
                            inventoryOwner.getGameActivity().soundPlayer.play(Sound.inventory_open, null);
                            opening.overview.open();
                            return;
                        }
                        if (isBattlefieldReady()) {
                            SceneController battlefield = getBattlefieldView();
                            Container tooltips = battlefield.tooltips;
                            if (battlefield.ready) {
                                Ability ability = battlefield.ability;
                                if (ability != null) {
                                    if (ability.open) {
                                        // Taps in the first 600 ms after the ability opens are
                                        // swallowed, so the tap that opened it cannot also trigger
                                        // it. Opened at t, a tap at t+400 ms does nothing; one at
                                        // t+700 ms closes it and acts on the target. Every tap
                                        // returns while the ability is open.
                                        if (SystemClock.elapsedRealtime() - ability.openedAt > 600L) {
                                            ability.open = false;
                                            Creature target = ability.target;
                                            if (target != null) {
                                                target.performAction();
                                                return;
                                            }
                                        }
                                        return;
                                    }
                                }
                                if (battlefield.state == 1 && !battlefield.isScripting()) {
                                    InventoryBar bar = ((BattleView) tooltips.owner).getInventoryView().bar;
                                    ItemSlot extraSlot = bar.extraSlot;
                                    ItemSlot walkSlot = bar.walkSlot;
                                    ItemSlot hintsSlot = bar.hintsSlot;
                                    BattleView barOwner = bar.owner;
                                    boolean handled;
                                    if (barOwner.getBattlefieldView().dialog != null) {
                                        handled = false;
                                    } else {
                                        boolean extraEnabled = barOwner.isBattlefieldReady()
                                                && ((BattleSetup) barOwner.getBattlefieldView().setup.value).battlefield.hasExtraSlot;
                                        ItemSlot touched;
                                        // Slot priority is walk, then hints, then extra. Chapter
                                        // item slots are tested only when the battlefield has an
                                        // extra slot, and only items of the current chapter are
                                        // considered.
                                        if (Rect.intersects(walkSlot.bounds, TouchRect.around(x, y))) {
                                            touched = walkSlot;
                                        } else if (Rect.intersects(hintsSlot.bounds, TouchRect.around(x, y))) {
                                            touched = hintsSlot;
                                        } else if (extraEnabled && Rect.intersects(extraSlot.bounds, TouchRect.around(x, y))) {
                                            touched = extraSlot;
                                        } else {
                                            touched = null;
                                            if (extraEnabled) {
                                                // First item slot of the current chapter under the finger
                                                Iterator iterator = bar.itemSlots.iterator();
                                                while (iterator.hasNext()) {
                                                    ItemSlot slot = (ItemSlot) iterator.next();
                                                    if (slot.item.chapter == barOwner.getGameProgress().getChapter()
                                                            && Rect.intersects(slot.bounds, TouchRect.around(x, y))) {
                                                        touched = slot;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (touched != null) {
                                            if (touched == hintsSlot) {
                                                if (barOwner.hintsView == null) {
                                                    barOwner.hintsView = new HintPanel(barOwner);
                                                }
                                                HintPanel panel = barOwner.hintsView;
                                                BattleView panelOwner = panel.owner;
                                                ArrayList panelEntries = panel.entries;
                                                panelEntries.clear();
                                                HintTopic[] topics = HintTopic.values();
                                                int position = 0;
                                                for (HintTopic topic : topics) {
                                                    // Lists the topics of the current battlefield whose
                                                    // required step is done (or that have none) and
                                                    // whose completing step is not yet done. The three
                                                    // special topics are added separately below.
                                                    if (topic.battlefield.id == panelOwner.getBattlefieldView().battlefieldId
                                                            && topic != HintTopic.missions_overview
                                                            && topic != HintTopic.ch2_show_missions
                                                            && topic != HintTopic.general_tips) {
                                                        DoneType required = topic.requiredDone;
                                                        if ((required == null || panelOwner.wasDone(required))
                                                                && !panelOwner.wasDone(topic.completedBy)) {
                                                            panelEntries.add(new HintEntry(topic, position, panelOwner));
                                                            position++;
                                                        }
                                                    }
                                                }
                                                for (DoneType type : DoneType.values()) {
                                                    if (type.getChapter() == panelOwner.getGameProgress().getChapter()
                                                            && type.getStartsMissionId() > 0
                                                            && panelOwner.wasDone(DoneType.getDoneType(type.getStartsMissionId()))
                                                            && !panelOwner.wasDone(type)) {
                                                        // Builds the enum name from the chapter number, so
                                                        // chapter 2 gives ch2_show_missions. Enum.valueOf
                                                        // throws IllegalArgumentException if that chapter
                                                        // has no such topic. The break keeps this to at most
                                                        // one missions entry.
                                                        panelEntries.add(new HintEntry(HintTopic.valueOf("ch"
                                                                + panelOwner.getGameProgress().getChapter() + "_show_missions"),
                                                                position, panelOwner));
                                                        position++;
                                                        break;
                                                    }
                                                }
                                                // General tips is always added last, so the panel is
                                                // never empty after a hints-slot tap.
                                                panelEntries.add(new HintEntry(HintTopic.general_tips, position, panelOwner));
                                                barOwner.hintsView.show(true);
                                            } else {
                                                bar.selectedSlot = touched;
                                            }
                                            Container tooltipHolder = barOwner.getBattlefieldView().tooltips;
                                            Rect slotBounds = bar.selectedSlot.bounds;
                                            int left = slotBounds.left;
                                            int top = slotBounds.top - barOwner.getScreenPositions().tooltipOffset;
                                            String label = Texts.getString(barOwner, bar.selectedSlot.item.labelKey);
                                            if ((Tooltip) tooltipHolder.content == null) {
                                                tooltipHolder.content = new Tooltip((BattleView) tooltipHolder.owner);
                                            }
                                            Tooltip tooltip = (Tooltip) tooltipHolder.content;
                                            tooltip.above = true;
                                            int paddingX = tooltip.paddingX;
                                            tooltip.lifetime = 340;
                                            tooltip.alpha = 170;
                                            tooltip.x = left;
                                            tooltip.y = top;
                                            tooltip.backgroundPaint.setAlpha(170);
                                            TextPaint textPaint = tooltip.textPaint;
                                            textPaint.setAlpha(170);
                                            // Tooltip width is the text layout width plus padding
                                            // on both sides. For example, a layout 120 px wide
                                            // with paddingX 10 gives a width of 140.
                                            tooltip.width = (tooltip.layout = new StaticLayout(label, textPaint, tooltip.maxTextWidth,
                                                    Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false)).getWidth() + paddingX + paddingX;
                                            int height = tooltip.layout.getHeight();
                                            int paddingY = tooltip.paddingY;
                                            int boxHeight = tooltip.height = height + paddingY + paddingY;
                                            if (tooltip.above) {
                                                // Raises the box by its own height plus one
                                                // paddingY, so it sits above the slot rather than
                                                // over it.
                                                tooltip.y -= boxHeight + paddingY;
                                            }
                                            // Shifts the box left by a third of (width +
                                            // paddingX). In the example above that is (140 + 10) /
                                            // 3 = 50 px.
                                            tooltip.x -= (tooltip.width + paddingX) / 3;
                                            tooltip.visible = true;
                                            handled = true;
                                        } else {
                                            // A tap in the hints area counts as handled even when
                                            // no slot was hit, so it never walks the hero.
                                            handled = Rect.intersects(barOwner.getScreenRatios().positions.hintsArea, TouchRect.around(x, y));
                                        }
                                    }
                                    if (!handled) {
                                        BattleView fieldOwner = battlefield.owner;
                                        // Field taps need a loaded, started battlefield in state 1
                                        // with input enabled and not leaving.
                                        if (!battlefield.leaving && battlefield.started && battlefield.inputEnabled
                                                && battlefield.loaded && battlefield.state == 1) {
                                            battlefield.tapX = x;
                                            if (fieldOwner.getInventoryView().bar.selectedSlot.isWalkMode()) {
                                                Creature creature = battlefield.creatures.creatureAt(x, y);
                                                if (creature != null) {
                                                    creature.onTapped();
                                                } else {
                                                    battlefield.walkHeroTo(x);
                                                }
                                            } else {
                                                boolean heroHit;
                                                // Look mode never hits the hero, so only creatures
                                                // or walking remain.
                                                if (!fieldOwner.getInventoryView().bar.selectedSlot.isLookMode()) {
                                                    Bitmap sheet = battlefield.hero.getSpriteSheet();
                                                    Creature hero = battlefield.hero;
                                                    SpriteFrame frame = hero.frame;
                                                    boolean transparent;
                                                    // Only an opaque pixel of the hero's sprite counts as a hit
                                                    if (frame.dest.contains(x, y)) {
                                                        Rect dest = frame.dest;
                                                        float offsetX = (float) x - dest.left;
                                                        float offsetY = (float) y - dest.top;
                                                        // Maps the tap from screen pixels to sprite-sheet
                                                        // pixels. If a 100 px source column is drawn 200 px
                                                        // wide, the ratio is 2, and a tap 50 px into dest
                                                        // lands on source x 25.
                                                        float ratioX = (float) frame.scaledWidth / frame.source.width();
                                                        float ratioY = (float) frame.scaledHeight / frame.source.height();
                                                        float sourceX = offsetX / ratioX;
                                                        float sourceY = offsetY / ratioY;
                                                        // A mirrored hero is drawn flipped, so the column is
                                                        // counted from the right. In the same example, x 25
                                                        // becomes 100 - 25 = 75.
                                                        float column = hero.isMirrored() ? frame.source.width() - sourceX : sourceX;
                                                        Rect source = frame.source;
                                                        int pixelX = source.left + (int) column;
                                                        int pixelY = source.top + (int) sourceY;
                                                        // A pixel outside the sheet, or a failed getPixel,
                                                        // counts as transparent, so such a tap never hits
                                                        // the hero.
                                                        if (pixelX >= 0 && pixelX < sheet.getWidth() && pixelY >= 0
                                                                && pixelY < sheet.getHeight()) {
                                                            try {
                                                                transparent = Color.alpha(sheet.getPixel(pixelX, pixelY)) == 0;
                                                            } catch (Exception e) {
                                                                Log.e("mmb",
                                                                        "Error getting pixel for alpha check at (" + pixelX
                                                                        + "," + pixelY + ") on sprite sheet. "
                                                                        + e.getMessage());
                                                                transparent = true;
                                                            }
                                                        } else {
                                                            transparent = true;
                                                        }
                                                    } else {
                                                        transparent = true;
                                                    }
                                                    heroHit = !transparent;
                                                } else {
                                                    heroHit = false;
                                                }
                                                if (heroHit) {
                                                    battlefield.hero.onTapped();
                                                }
                                                if (!battlefield.isScripting()) {
                                                    tapped = battlefield.creatures.creatureAt(x, y);
                                                    if (tapped != null) {
                                                        // Tapping a creature stops a walking hero first, so
                                                        // the hero interacts from where it stands.
                                                        if (battlefield.hero.isMoving()) {
                                                            battlefield.hero.stopMoving();
                                                            battlefield.hero.standIdle();
                                                        }
                                                        tapped.onTapped();
                                                    } else if (!heroHit) {
                                                        battlefield.walkHeroTo(x);
                                                    }
                                                }
                                                // The marker is shown on the hero first; if the hero
                                                // was not hit, it goes on the tapped creature.
                                                if (heroHit) {
                                                    battlefield.showTapMarker(x, y, battlefield.hero);
                                                } else if (tapped != null) {
                                                    battlefield.showTapMarker(x, y, tapped);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (sceneView != null && !sceneViewHidden) {
                            SceneView scene = getSceneView();
                            BattleView sceneOwner = scene.owner;
                            try {
                                MapMarker marker = scene.markers.markerAt(x, y);
                                if (marker != null) {
                                    int id = marker.battlefield.id;
                                    // Once the front checkpoint is reached, the ch2_front marker
                                    // leads to ch2_sherman instead. Map entries always use entry
                                    // mode 1 with no fade-in.
                                    sceneOwner.loadBattlefield(id == BattlefieldId.ch2_front.id
                                            && sceneOwner.wasDone(DoneType.ch2_front_checkpoint_reached)
                                            ? BattlefieldId.ch2_sherman.id : id, 1, false);
                                    sceneOwner.getInventoryView().bar.refresh();
                                }
                            } catch (Exception e) {
                                // A failed map tap leaves the scene as it is.
                            }
                        }
                    }
                }
            }
        }
    }

    public final boolean hasState(StateFlag flag) {
        return getGameProgress().getStateProgress().states.contains(flag);
    }

    /**
     * Needs a loaded battlefield.
     */
    public final boolean isBattlefield(BattlefieldId battlefield) {
        return getBattlefieldView().battlefieldId == battlefield.id;
    }

    public final boolean isSelectedItem(Item item) {
        return getInventoryView().bar.selectedSlot.item == item;
    }

    public final void onBattlefieldDestroyed() {
        getGameActivity().soundPlayer.stopAll();
        GameActivity gameActivity = getGameActivity();
        // Ensures a music player exists before restarting music, then hands control back to the
        // activity.
        if (gameActivity.music == null) {
            gameActivity.music = new MusicPlayer(2, gameActivity);
        }
        if (gameActivity.music != null) {
            GameActivity current = getGameActivity();
            if (current.music == null) {
                current.music = new MusicPlayer(2, current);
            }
            current.music.play();
        }
        getGameActivity().onBattleExit();
    }

    public final boolean wasDone(DoneType type) {
        return getGameProgress().getDoneProgress().wasDone(type);
    }

    @Override
    public final void run() {
        while (this.running) {
            long frameStart = SystemClock.elapsedRealtime();
            // The battlefield is torn down unless its fade has already finished
            boolean destroyNow = false;
            if (shouldDestroyBattlefieldView) {
                destroyNow = true;
                SceneController battlefield = battlefieldView;
                if (battlefield != null) {
                    Fade fade = battlefield.entryFade;
                    if (fade == null || fade.finished) {
                        destroyNow = false;
                    }
                }
            }
            if (destroyNow) {
                onBattlefieldDestroyed();
                battlefieldView.destroy();
                battlefieldView = null;
                shouldDestroyBattlefieldView = false;
                System.gc();
            } else if (getHolder().getSurface().isValid()) {
                // lockCanvas can return null, for example when the surface is not ready; that
                // frame then draws nothing.
                Canvas locked = getHolder().lockCanvas();
                canvas = locked;
                if (locked != null) {
                    // While the black screen is set, no view is drawn; only the announcement and
                    // the bars are.
                    if (!shouldPaintBlackScreen) {
                        InventoryController inventory = inventoryView;
                        if (inventory != null && inventory.open) {
                            locked.translate(getScreenRatios().offsetX, getScreenRatios().offsetY);
                            InventoryController shownInventory = inventoryView;
                            Canvas target = canvas;
                            if (shownInventory.open) {
                                Bitmap background = shownInventory.background;
                                if (background != null) {
                                    Helpers.drawBitmap(target, background, 0, 0, false, shownInventory.props);
                                }
                                int alpha = shownInventory.alpha;
                                // Fades in by 30 per frame, capped at 255. Starting from 0, it
                                // takes 9 frames (270 is capped to 255).
                                if (alpha < 255) {
                                    alpha += 30;
                                    shownInventory.alpha = alpha;
                                    if (alpha > 255) {
                                        shownInventory.alpha = 255;
                                    }
                                    // The chapter_fred overview fades its highlight paint; other
                                    // chapters fade the fade paint.
                                    if (shownInventory.overview.chapterType == Chapter.chapter_fred) {
                                        shownInventory.highlightPaint.setAlpha(shownInventory.alpha);
                                    } else {
                                        shownInventory.fadePaint.setAlpha(shownInventory.alpha);
                                    }
                                }
                                ChapterOverview overview = shownInventory.overview;
                                if (overview.chapterType == null) {
                                    overview.chapterType = ((BattleView) shownInventory.owner).getGameProgress().getChapterType();
                                }
                                ChapterOverview shown = shownInventory.overview;
                                if (shown.showFlags) {
                                    Object lock = shown.lock;
                                    // The flags are read under the overview's lock, so the array
                                    // is not iterated while another thread swaps it. The flag
                                    // matching the current progress flag code is drawn
                                    // highlighted.
                                    synchronized (lock) {
                                        FlagEntry[] flags = shown.flags;
                                        if (flags != null) {
                                            for (FlagEntry flag : flags) {
                                                flag.draw(target,
                                                        Texts.toFlagCode(flag.code)
                                                        .equals(((BattleView) shown.owner).getGameProgress().getFlagCode()));
                                            }
                                        }
                                    }
                                } else if (shown.showChapter) {
                                    shown.drawBackground(target);
                                    shown.chapterCard.draw(target);
                                    shown.leftButton.draw(target);
                                    shown.rightButton.draw(target);
                                    // The chapter text is shown only for chapter_fred, and only
                                    // until either chapter's end of game is done.
                                    if (shown.chapterType == Chapter.chapter_fred && !((BattleView) shown.owner).wasDone(DoneType.ch1_end_of_game)
                                            && !((BattleView) shown.owner).wasDone(DoneType.ch2_end_of_game)) {
                                        String chapterText = shown.chapterText;
                                        Rect cardBounds = shown.chapterCard.bounds;
                                        int left = cardBounds.left;
                                        int top = cardBounds.bottom + ((BattleView) shown.owner).getScreenPositions().lineSpacing;
                                        Rect cardArea = shown.chapterCard.bounds;
                                        TextDrawing.drawText(chapterText, left, top, cardArea.right - cardArea.left, 5000,
                                                ((BattleView) shown.owner).getScreenPositions().textSize, -1,
                                                ((BattleView) shown.owner).getFontAssets().regular, target);
                                    }
                                } else if (shown.showCredits) {
                                    shown.drawBackground(target);
                                    shown.creditsTitle.draw(target);
                                    shown.creditsBody.draw(target);
                                    shown.creditsFooter.draw(target);
                                }
                                shownInventory.closeButton.draw(target);
                                shownInventory.fade.draw(target);
                            }
                        } else {
                            IntroPanel intro = this.introView;
                            if (intro != null && intro.visible) {
                                locked.translate(getScreenRatios().offsetX, getScreenRatios().offsetY);
                                IntroPanel panel = this.introView;
                                Canvas target = canvas;
                                TextParams params = panel.textParams;
                                BattleView introOwner = panel.owner;
                                TextPaint textPaint = panel.textPaint;
                                if (panel.visible) {
                                    // Plays the tick at most three times, 45 frames apart. The
                                    // countdown is decremented only while ticks remain, because of
                                    // the short-circuit.
                                    if (panel.hornCount < 3 && --panel.hornCountdown == 0) {
                                        panel.hornCountdown = 45;
                                        Sound tick = Sound.intro_tick;
                                        introOwner.getGameActivity().soundPlayer.play(tick, null);
                                        panel.hornCount++;
                                    }
                                    Helpers.drawBitmap(target, introOwner.getAnimatedImageMap().getBitmap(ImageKey.intro1, panel.props), 0, 0, false,
                                            panel.props);
                                    int frames = panel.frameCount;
                                    // Text starts after 10 frames. Its alpha then rises by 6 per
                                    // frame to a cap of 250, so from 0 it takes 42 frames (252 is
                                    // capped to 250).
                                    if (frames > 10) {
                                        if (textPaint.getAlpha() < 250) {
                                            textPaint.setAlpha(textPaint.getAlpha() + 6);
                                            if (textPaint.getAlpha() > 250) {
                                                textPaint.setAlpha(250);
                                            }
                                        }
                                        TextDrawing.drawLayout(TextDrawing.createLayout(panel.text, textPaint, params), params, target);
                                    } else {
                                        frames++;
                                        panel.frameCount = frames;
                                    }
                                    panel.button.draw(target);
                                    panel.fade.draw(target);
                                }
                            } else {
                                HintPanel hints = this.hintsView;
                                if (hints != null && hints.visible) {
                                    locked.translate(getScreenRatios().offsetX, getScreenRatios().offsetY);
                                    HintPanel panel = this.hintsView;
                                    Canvas target = canvas;
                                    ArrayList entries = panel.entries;
                                    int cornerY = panel.cornerY;
                                    int cornerX = panel.cornerX;
                                    int cardWidth = panel.cardWidth;
                                    int contentTop = panel.contentTop;
                                    int left = panel.left;
                                    SpriteFrame props = panel.props;
                                    int titleY = panel.titleY;
                                    BattleView hintsOwner = panel.owner;
                                    if (panel.visible) {
                                        target.drawColor(Palette.overlayColor);
                                        InventoryController ownerInventory = hintsOwner.getInventoryView();
                                        ChapterOverview overview = ownerInventory.overview;
                                        if (overview.chapterType == null) {
                                            overview.chapterType = ((BattleView) ownerInventory.owner).getGameProgress().getChapterType();
                                        }
                                        target.drawText(panel.title, panel.titleX, titleY, panel.titlePaint);
                                        if (panel.showMissions) {
                                            int top = contentTop + hintsOwner.getScreenPositions().listTop;
                                            ArrayList missions = panel.missions;
                                            int size = missions.size();
                                            for (int index = 0; index < size; index++) {
                                                MissionHint mission = (MissionHint) missions.get(index);
                                                target.drawRoundRect((float) left - panel.indent,
                                                        (float) top - hintsOwner.getScreenPositions().cardPadding,
                                                        left + cardWidth + hintsOwner.getScreenPositions().cardPadding,
                                                        panel.cardHeight + top + hintsOwner.getScreenPositions().cardPadding, cornerX, cornerY, props.paint);
                                                TextDrawing.drawText(mission.text, left - hintsOwner.getScreenPositions().smallSpacing,
                                                        hintsOwner.getScreenPositions().smallSpacing + top, panel.cardWidth, 5000,
                                                        hintsOwner.getScreenPositions().textSize, -1, hintsOwner.getFontAssets().regular,
                                                        target);
                                                Helpers.drawBitmap(target, hintsOwner.getAnimatedImageMap().getBitmap(mission.balloon, props),
                                                        left - hintsOwner.getScreenPositions().iconSize - hintsOwner.getScreenPositions().iconGap,
                                                        top, false, panel.props);
                                                // Each mission card moves the next one down by
                                                // iconSize + lineSpacing + margin.
                                                top = hintsOwner.getScreenPositions().iconSize + hintsOwner.getScreenPositions().lineSpacing
                                                        + hintsOwner.getScreenPositions().margin + top;
                                            }
                                        } else if (panel.showTip) {
                                            int top = hintsOwner.getScreenPositions().listTop + contentTop;
                                            target.drawRoundRect((float) left - hintsOwner.scaleX(200),
                                                    (float) top - hintsOwner.getScreenPositions().cardPadding,
                                                    left + cardWidth + hintsOwner.getScreenPositions().cardPadding,
                                                    hintsOwner.scaleY(520) + top + hintsOwner.getScreenPositions().cardPadding, cornerX, cornerY, props.paint);
                                            TextDrawing.drawText(panel.tip.text,
                                                    left - hintsOwner.getScreenPositions().iconSize - hintsOwner.getScreenPositions().margin,
                                                    top + hintsOwner.getScreenPositions().margin, cardWidth + hintsOwner.getScreenPositions().iconGap,
                                                    5000, hintsOwner.getScreenPositions().textSize, -1, hintsOwner.getFontAssets().regular,
                                                    target);
                                        } else {
                                            HintEntry selected = panel.selected;
                                            if (selected != null) {
                                                Rect textArea = selected.textArea;
                                                BattleView entryOwner = selected.owner;
                                                target.drawRoundRect(selected.box, selected.cornerX, selected.cornerY, selected.paint);
                                                // Title and body blocks are built on the first draw
                                                // of a selected entry and cached on the entry.
                                                if (selected.bodyBlock == null) {
                                                    // These paints are static and created once, so their
                                                    // size and typeface come from whichever owner built
                                                    // them first.
                                                    if (Helpers.titlePaint == null) {
                                                        (Helpers.titlePaint = new Paint(1)).setColor(-1);
                                                        Helpers.titlePaint.setTextSize(entryOwner.getScreenRatios().positions.titleTextSize);
                                                        Helpers.titlePaint.setStyle(Paint.Style.FILL);
                                                        Helpers.titlePaint.setTypeface(entryOwner.getFontAssets().regular);
                                                    }
                                                    Paint titlePaint = Helpers.titlePaint;
                                                    TextBlock titleBlock = new TextBlock(titlePaint, entryOwner);
                                                    selected.titleBlock = titleBlock;
                                                    String titleText = selected.title;
                                                    titleBlock.text = titleText;
                                                    titleBlock.layout = TextDrawing.layoutFor(titleText, (TextLayoutPaint) titleBlock.paint);
                                                    ((TextLayoutPaint) selected.titleBlock.paint).setTextSize(entryOwner.getScreenPositions().bodyTextSize);
                                                    if (Helpers.bodyPaint == null) {
                                                        (Helpers.bodyPaint = new Paint(1)).setColor(-1);
                                                        Helpers.bodyPaint.setTextSize(entryOwner.getScreenRatios().positions.bodyTextSize);
                                                        Helpers.bodyPaint.setStyle(Paint.Style.FILL);
                                                        Helpers.bodyPaint.setTypeface(entryOwner.getFontAssets().regular);
                                                    }
                                                    Paint bodyPaint = Helpers.bodyPaint;
                                                    TextBlock bodyBlock = new TextBlock(bodyPaint, entryOwner);
                                                    selected.bodyBlock = bodyBlock;
                                                    String bodyText = selected.body;
                                                    bodyBlock.text = bodyText;
                                                    bodyBlock.layout = TextDrawing.layoutFor(bodyText, (TextLayoutPaint) bodyBlock.paint);
                                                    ((TextLayoutPaint) selected.bodyBlock.paint).setTextSize(entryOwner.getScreenPositions().bodyTextSize);
                                                    TextBlock sizedTitle = selected.titleBlock;
                                                    int titleWidth = textArea.width();
                                                    TextLayoutPaint titleLayoutPaint = (TextLayoutPaint) sizedTitle.paint;
                                                    titleLayoutPaint.layoutWidth = titleWidth;
                                                    // Layouts are rebuilt at the text area's width.
                                                    // These are the layouts drawn below.
                                                    sizedTitle.layout = TextDrawing.layoutFor((String) sizedTitle.text, titleLayoutPaint);
                                                    TextBlock sizedBody = selected.bodyBlock;
                                                    int bodyWidth = textArea.width();
                                                    TextLayoutPaint bodyLayoutPaint = (TextLayoutPaint) sizedBody.paint;
                                                    bodyLayoutPaint.layoutWidth = bodyWidth;
                                                    sizedBody.layout = TextDrawing.layoutFor((String) sizedBody.text, bodyLayoutPaint);
                                                }
                                                TextDrawing.drawLayoutAt(textArea.left, textArea.top, (StaticLayout) selected.titleBlock.layout, target);
                                                TextDrawing.drawLayoutAt(textArea.left, textArea.top + selected.bodyOffset, (StaticLayout) selected.bodyBlock.layout, target);
                                            } else if (!entries.isEmpty()) {
                                                int size = entries.size();
                                                for (int index = 0; index < size; index++) {
                                                    HintEntry entry = (HintEntry) entries.get(index);
                                                    if (entry.highlighted) {
                                                        target.drawRoundRect(entry.highlightBox, entry.cornerX, entry.cornerY, entry.paint);
                                                    }
                                                    Rect bounds = entry.bounds;
                                                    TextDrawing.drawLayoutAt(bounds.left + entry.textX, bounds.top + entry.textY, (StaticLayout) entry.label.layout,
                                                            target);
                                                }
                                            } else {
                                                TextDrawing.drawText(panel.emptyText, panel.titleX, titleY + hintsOwner.getScreenPositions().listTop,
                                                        hintsOwner.scaleX(500), 5000, hintsOwner.getScreenPositions().margin, -1,
                                                        hintsOwner.getFontAssets().regular, target);
                                            }
                                        }
                                        panel.closeButton.draw(target);
                                        panel.backButton.draw(target);
                                    }
                                } else {
                                    TitleView title = this.titleView;
                                    if (title != null && title.visible) {
                                        locked.translate(getScreenRatios().offsetX, getScreenRatios().offsetY);
                                        TitleView shownTitle = this.titleView;
                                        Canvas target = canvas;
                                        if (shownTitle.visible) {
                                            Helpers.drawBitmap(target, shownTitle.owner.getAnimatedImageMap().getBitmap(ImageKey.cover1, shownTitle.props), 0, 0,
                                                    false, shownTitle.props);
                                            String heading = shownTitle.heading;
                                            TextParams headingParams = shownTitle.headingParams;
                                            int headingLeft = headingParams.left;
                                            int headingTop = headingParams.top;
                                            int headingWidth = headingParams.width;
                                            int headingSize = headingParams.textSize;
                                            int headingColor = headingParams.color;
                                            Typeface headingTypeface = headingParams.typeface;
                                            TextParams headingCopy = new TextParams();
                                            headingCopy.left = headingLeft;
                                            headingCopy.top = headingTop;
                                            headingCopy.width = headingWidth;
                                            headingCopy.height = 0;
                                            headingCopy.textSize = headingSize;
                                            headingCopy.color = headingColor;
                                            headingCopy.wrap = true;
                                            headingCopy.align = 1;
                                            headingCopy.typeface = headingTypeface;
                                            TextPaint headingPaint = new TextPaint();
                                            headingPaint.setColor(headingCopy.color);
                                            headingPaint.setAntiAlias(true);
                                            headingPaint.setAlpha(headingCopy.alpha);
                                            headingPaint.setTypeface(headingCopy.typeface);
                                            headingPaint.setTextSize(headingCopy.textSize);
                                            TextDrawing.drawLayout(TextDrawing.createLayout(heading, headingPaint, headingCopy), headingCopy, target);
                                            String subheading = shownTitle.subheading;
                                            TextParams subheadingParams = shownTitle.subheadingParams;
                                            int subheadingLeft = subheadingParams.left;
                                            int subheadingTop = subheadingParams.top;
                                            int subheadingWidth = subheadingParams.width;
                                            int subheadingSize = subheadingParams.textSize;
                                            int subheadingColor = subheadingParams.color;
                                            Typeface subheadingTypeface = subheadingParams.typeface;
                                            TextParams subheadingCopy = new TextParams();
                                            subheadingCopy.left = subheadingLeft;
                                            subheadingCopy.top = subheadingTop;
                                            subheadingCopy.width = subheadingWidth;
                                            subheadingCopy.height = 0;
                                            subheadingCopy.textSize = subheadingSize;
                                            subheadingCopy.color = subheadingColor;
                                            subheadingCopy.wrap = true;
                                            subheadingCopy.align = 1;
                                            subheadingCopy.typeface = subheadingTypeface;
                                            TextPaint subheadingPaint = new TextPaint();
                                            subheadingPaint.setColor(subheadingCopy.color);
                                            subheadingPaint.setAntiAlias(true);
                                            subheadingPaint.setAlpha(subheadingCopy.alpha);
                                            subheadingPaint.setTypeface(subheadingCopy.typeface);
                                            subheadingPaint.setTextSize(subheadingCopy.textSize);
                                            TextDrawing.drawLayout(TextDrawing.createLayout(subheading, subheadingPaint, subheadingCopy), subheadingCopy, target);
                                            Rect divider = shownTitle.divider;
                                            target.drawLine(divider.left, divider.top, divider.right, divider.bottom, shownTitle.dividerPaint);
                                            String footer = shownTitle.footer;
                                            TextParams footerParams = shownTitle.footerParams;
                                            int footerLeft = footerParams.left;
                                            int footerTop = footerParams.top;
                                            int footerWidth = footerParams.width;
                                            int footerSize = footerParams.textSize;
                                            int footerColor = footerParams.color;
                                            Typeface footerTypeface = footerParams.typeface;
                                            TextParams footerCopy = new TextParams();
                                            footerCopy.left = footerLeft;
                                            footerCopy.top = footerTop;
                                            footerCopy.width = footerWidth;
                                            footerCopy.height = 0;
                                            footerCopy.textSize = footerSize;
                                            footerCopy.color = footerColor;
                                            footerCopy.wrap = true;
                                            footerCopy.align = 1;
                                            footerCopy.typeface = footerTypeface;
                                            TextPaint footerPaint = new TextPaint();
                                            footerPaint.setColor(footerCopy.color);
                                            footerPaint.setAntiAlias(true);
                                            footerPaint.setAlpha(footerCopy.alpha);
                                            footerPaint.setTypeface(footerCopy.typeface);
                                            footerPaint.setTextSize(footerCopy.textSize);
                                            TextDrawing.drawLayout(TextDrawing.createLayout(footer, footerPaint, footerCopy), footerCopy, target);
                                            shownTitle.startButton.draw(target);
                                            shownTitle.fade.draw(target);
                                        }
                                    } else {
                                        if (isBattlefieldReady()) {
                                            if (shakeCamValue > 0) {
                                                Canvas target = canvas;
                                                int offsetX = getScreenRatios().offsetX;
                                                int shakeX = shakeCamValue;
                                                // The shake adds a random offset in [-shakeCamValue,
                                                // shakeCamValue] to the letterbox offset on each
                                                // axis, every frame. A value of 0 falls back to the
                                                // plain offset.
                                                float shiftedX = RandomRange.between(-shakeX, shakeX) + offsetX;
                                                int offsetY = getScreenRatios().offsetY;
                                                int shakeY = shakeCamValue;
                                                target.translate(shiftedX, RandomRange.between(-shakeY, shakeY) + offsetY);
                                            } else {
                                                canvas.translate(getScreenRatios().offsetX, getScreenRatios().offsetY);
                                            }
                                            Canvas target = canvas;
                                            SceneController battlefield = battlefieldView;
                                            // An exception in creature or hero updates skips the
                                            // rest of that frame's logic, but the frame is still
                                            // drawn.
                                            try {
                                                if (battlefield.ready) {
                                                    ArrayList creatures = (ArrayList) battlefield.creatures.extra;
                                                    int size = creatures.size();
                                                    for (int index = 0; index < size; index++) {
                                                        Creature creature = (Creature) creatures.get(index);
                                                        if (creature.active) {
                                                            creature.update();
                                                        }
                                                    }
                                                    battlefield.hero.update();
                                                    Layer drawOrder = battlefield.drawOrder;
                                                    // Sorted every frame because update() can change
                                                    // positions and thus depth.
                                                    Collections.sort((List) drawOrder.content, (DepthComparator) drawOrder.extra);
                                                }
                                            } catch (Exception e) {
                                                // A failed update skips this frame's logic.
                                            }
                                            SceneController current = battlefieldView;
                                            BattleView currentOwner = current.owner;
                                            if (current.ready) {
                                                try {
                                                    Layer background = current.background;
                                                    Bitmap backgroundBitmap = (Bitmap) background.content;
                                                    BattleView backgroundOwner = (BattleView) background.owner;
                                                    target.drawBitmap(backgroundBitmap, (Rect) backgroundOwner.getBattlefieldView().camera.source,
                                                            (Rect) backgroundOwner.getBattlefieldView().camera.dest, (Paint) background.extra);
                                                    // Each creature is drawn between its own "before"
                                                    // and "after" layers.
                                                    for (Creature creature : (List<Creature>) current.drawOrder.content) {
                                                        current.drawCreatureLayer(target, creature, true);
                                                        creature.draw(target);
                                                        current.drawCreatureLayer(target, creature, false);
                                                    }
                                                    current.tooltips.draw(target);
                                                    Ability ability = current.ability;
                                                    if (ability != null) {
                                                        ability.draw(target);
                                                    }
                                                    MapOverlay mapOverlay = current.mapOverlay;
                                                    if (mapOverlay != null) {
                                                        mapOverlay.draw(target);
                                                    }
                                                    if (!current.closing && !currentOwner.shouldDestroyBattlefieldView) {
                                                        if (current.fadeInOnEntry) {
                                                            // The entry fade is created on the first drawn frame
                                                            // and reused afterwards. It steps by 20.
                                                            if (current.entryFade == null) {
                                                                BattleView fadeOwner = current.owner;
                                                                Fade fade = new Fade(fadeOwner);
                                                                current.entryFade = fade;
                                                                fade.fadingIn = true;
                                                                if (fade.startOpaque) {
                                                                    fade.alpha = 255;
                                                                }
                                                                fade.step = 20;
                                                            }
                                                            current.entryFade.draw(target);
                                                        } else if (current.state != 1) {
                                                            String headline = current.title;
                                                            int headlineSize = currentOwner.getScreenPositions().headlineSize;
                                                            ScreenRatios ratios = currentOwner.getScreenRatios();
                                                            Typeface bold = currentOwner.getFontAssets().bold;
                                                            int margin = ratios.positions.margin;
                                                            int width = ratios.width;
                                                            int height = ratios.height;
                                                            TextParams params = new TextParams();
                                                            params.left = margin;
                                                            params.top = 0;
                                                            params.width = width;
                                                            params.height = height;
                                                            params.textSize = headlineSize;
                                                            params.color = -1;
                                                            params.wrap = false;
                                                            params.align = 3;
                                                            params.typeface = bold;
                                                            TextPaint paint = new TextPaint();
                                                            paint.setColor(params.color);
                                                            paint.setAntiAlias(true);
                                                            paint.setAlpha(params.alpha);
                                                            paint.setTypeface(params.typeface);
                                                            paint.setTextSize(params.textSize);
                                                            TextDrawing.drawLayout(TextDrawing.createLayout(headline, paint, params), params, target);
                                                            String subtitle = current.subtitle;
                                                            if (subtitle != null) {
                                                                int sublineSize = currentOwner.getScreenPositions().sublineSize;
                                                                ScreenRatios subRatios = currentOwner.getScreenRatios();
                                                                Typeface subBold = currentOwner.getFontAssets().bold;
                                                                int subMargin = subRatios.positions.margin;
                                                                int subWidth = subRatios.width;
                                                                int subHeight = subRatios.height;
                                                                TextParams subParams = new TextParams();
                                                                subParams.left = subMargin;
                                                                subParams.top = 0;
                                                                subParams.width = subWidth;
                                                                subParams.height = subHeight;
                                                                subParams.textSize = sublineSize;
                                                                subParams.color = -1;
                                                                subParams.wrap = false;
                                                                subParams.align = 3;
                                                                subParams.typeface = subBold;
                                                                TextPaint subPaint = new TextPaint();
                                                                subPaint.setColor(subParams.color);
                                                                subPaint.setAntiAlias(true);
                                                                subPaint.setAlpha(subParams.alpha);
                                                                subPaint.setTypeface(subParams.typeface);
                                                                subPaint.setTextSize(subParams.textSize);
                                                                TextDrawing.drawLayout(TextDrawing.createLayout(subtitle, subPaint, subParams), subParams, target);
                                                            }
                                                        }
                                                    } else {
                                                        // While closing or while teardown is pending, a
                                                        // 70-step fade is drawn over the field.
                                                        current.createFade(70).draw(target);
                                                    }
                                                } catch (Exception e) {
                                                    // A failed draw skips the rest of this frame's battlefield.
                                                }
                                            }
                                            RetryView retry = this.retryView;
                                            // A visible retry view takes the place of the
                                            // inventory button.
                                            if (retry != null) {
                                                retry.draw(target);
                                            } else {
                                                this.inventoryOpenButton.draw(target);
                                            }
                                        } else {
                                            canvas.translate(getScreenRatios().offsetX, getScreenRatios().offsetY);
                                            Canvas target = canvas;
                                            SceneView scene = this.sceneView;
                                            if (scene != null && !sceneViewHidden) {
                                                SpriteFrame props = scene.props;
                                                BattleView sceneOwner = scene.owner;
                                                if (!scene.paused) {
                                                    if (sceneOwner.getGameProgress().isChapter1()) {
                                                        // Chapter 1 draws cover3 and chapter 2 draws cover4.
                                                        // Any other chapter gets no map background.
                                                        Helpers.drawBitmap(target,
                                                                sceneOwner.getAnimatedImageMap().getBitmap(ImageKey.cover3, props), 0, 0,
                                                                false, scene.props);
                                                    } else if (sceneOwner.getGameProgress().isChapter2()) {
                                                        Helpers.drawBitmap(target,
                                                                sceneOwner.getAnimatedImageMap().getBitmap(ImageKey.cover4, props), 0, 0,
                                                                false, scene.props);
                                                    }
                                                    int top = sceneOwner.getScreenPositions().smallSpacing;
                                                    Layer markers = scene.markers;
                                                    if (markers != null) {
                                                        ArrayList markerList = (ArrayList) markers.extra;
                                                        if (markerList != null) {
                                                            int size = markerList.size();
                                                            for (int index = 0; index < size; index++) {
                                                                MapMarker marker = (MapMarker) markerList.get(index);
                                                                // Stacked markers are laid out in a column at x 0.
                                                                // Each one is placed below the previous by its
                                                                // scaled height plus smallSpacing; unstacked markers
                                                                // keep their own position.
                                                                if (!marker.battlefield.stacked) {
                                                                    marker.draw(target);
                                                                    continue;
                                                                }
                                                                marker.x = 0;
                                                                marker.y = top;
                                                                marker.draw(target);
                                                                top = marker.frame.scaledHeight + sceneOwner.getScreenPositions().smallSpacing + top;
                                                            }
                                                        }
                                                    }
                                                    Fade fade = scene.fade;
                                                    if (fade != null) {
                                                        fade.draw(target);
                                                    }
                                                }
                                                this.inventoryOpenButton.draw(target);
                                            }
                                        }
                                        // Battlefield loading text takes precedence over the
                                        // general loading text.
                                        if (battleActLoading) {
                                            drawLoadingText(battleActLoadingText);
                                        } else if (!gameViewReady) {
                                            drawLoadingText(loadingText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Announcement current = announcement;
                    // Needs the inventory view to exist. Announcements are neither drawn nor
                    // advanced while the inventory is open.
                    if (current != null && current.text != null && !inventoryView.open) {
                        Canvas target = canvas;
                        Paint paint = current.paint;
                        // Phases: 0 wait, 1 fade in, 2 hold, 3 fade out, 4 done
                        if (current.phase == 0) {
                            int delay = current.delay;
                            if (delay > 0) {
                                delay--;
                                current.delay = delay;
                            } else {
                                current.phase = 1;
                            }
                        }
                        // The phase checks are separate ifs rather than an else chain, so a phase
                        // entered earlier in this frame also runs its first step in the same
                        // frame.
                        if (current.phase == 1) {
                            int alpha = current.alpha;
                            if (alpha <= 255) {
                                if ((current.alpha = alpha + current.fadeInStep) > 255) {
                                    current.alpha = 255;
                                    current.phase = 2;
                                }
                                paint.setAlpha(current.alpha);
                            }
                        }
                        if (current.phase == 2) {
                            int hold = current.holdTime;
                            if (hold > 0) {
                                hold--;
                                current.holdTime = hold;
                            } else {
                                current.phase = 3;
                            }
                        }
                        if (current.phase == 3) {
                            int alpha = current.alpha;
                            if (alpha > 0) {
                                if ((current.alpha = alpha - current.fadeOutStep) < 0) {
                                    current.alpha = 0;
                                    current.phase = 4;
                                    current.text = null;
                                }
                                paint.setAlpha(current.alpha);
                            }
                        }
                        StaticLayout layout = current.layout;
                        if (layout != null) {
                            TextDrawing.drawLayout(layout, current.params, target);
                        }
                    }
                    ScreenRatios ratios = getScreenRatios();
                    Canvas target = canvas;
                    int letterboxMode = ratios.letterboxMode;
                    int offsetX = ratios.offsetX;
                    int screenHeight = ratios.screenHeight;
                    int screenWidth = ratios.screenWidth;
                    int offsetY = ratios.offsetY;
                    // Bars over the area outside the game's aspect ratio
                    if (letterboxMode == 2) {
                        float right = screenWidth;
                        Paint barPaint = TextDrawing.barPaint;
                        // The canvas was already translated by the offsets, so the bars are drawn
                        // at negative local coordinates. With offsetY 60 and screenHeight 1080,
                        // the top bar spans local -60..0 (screen 0..60) and the bottom bar spans
                        // local 960..1020 (screen 1020..1080).
                        target.drawRect(0.0F, -offsetY, right, 0.0F, barPaint);
                        int bottom = screenHeight - offsetY;
                        target.drawRect(0.0F, bottom - offsetY, right, bottom, barPaint);
                    } else if (letterboxMode == 3) {
                        float top = -offsetY;
                        Paint barPaint = TextDrawing.barPaint;
                        // Side bars use the same local frame. The left bar covers screen
                        // 0..offsetX, and the right bar starts at screen x screenWidth - offsetX.
                        target.drawRect(-offsetX, top, 0.0F, screenHeight - offsetY, barPaint);
                        target.drawRect(screenWidth - offsetX - offsetX, top, screenWidth, screenHeight, barPaint);
                    }
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
            // Sleeps only for what is left of the frame budget. With the default of 70 ms, a frame
            // that took 25 ms sleeps 45 ms, and one that took 90 ms sleeps 0, so frames never run
            // faster than about 14 per second.
            int pause = Math.max(0, getGameFlowPause() - (int) (SystemClock.elapsedRealtime() - frameStart));
            try {
                Thread.sleep(pause);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void drawLoadingText(String text) {
        int textSize = getScreenPositions().textSize;
        int rgb = Color.rgb(237, 234, 222);
        ScreenRatios ratios = getScreenRatios();
        Typeface regular = getFontAssets().regular;
        Canvas target = canvas;
        int width = ratios.width;
        int height = ratios.height;
        TextParams params = new TextParams();
        params.left = 0;
        params.top = 0;
        params.width = width;
        params.height = height;
        params.textSize = textSize;
        params.color = rgb;
        params.wrap = true;
        params.align = 2;
        params.typeface = regular;
        TextPaint paint = new TextPaint();
        paint.setColor(params.color);
        paint.setAntiAlias(true);
        paint.setAlpha(params.alpha);
        paint.setTypeface(params.typeface);
        paint.setTextSize(params.textSize);
        TextDrawing.drawLayout(TextDrawing.createLayout(text, paint, params), params, target);
    }

    public void setBattleActLoading(boolean loading) {
        battleActLoading = loading;
    }

    public void setFlagCode(String code) {
        flagCode = code;
    }

    public void setGameFlowPause(int pause) {
        gameFlowPause = pause;
    }

    public void setGameProgress(GameProgress progress) {
        gameProgress = progress;
    }

    public void setGameViewReady(boolean ready) {
        gameViewReady = ready;
    }

    public void setHeroActing(Acting acting) {
        heroActing = acting;
    }

    public void setIntroView(IntroPanel intro) {
        this.introView = intro;
    }

    public void setResumeHeroAfterAusweisExit(ResumeState state) {
        resumeHeroAfterAusweisExit = state;
    }

    public void setRetryAfterYoureDeadVisible(boolean visible) {
        retryView = visible ? new RetryView(this) : null;
    }

    public void setShakeCamValue(int value) {
        shakeCamValue = value;
    }

    public void setShouldDestroyBattlefieldView(boolean destroy) {
        shouldDestroyBattlefieldView = destroy;
    }

    public void setShouldPaintBlackScreen(boolean paintBlack) {
        shouldPaintBlackScreen = paintBlack;
    }

    public void setVideoCaptureMode(boolean videoCaptureMode) {
        this.videoCaptureMode = videoCaptureMode;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Each new surface starts a new render thread. The previous one has ended by then, because
        // surfaceDestroyed joins it.
        running = true;
        (thread = new Thread(this)).start();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        boolean retry = true;
        // Blocks the calling thread until the render thread has left its loop. That can include
        // the rest of its current frame and sleep, up to gameFlowPause ms by default.
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public GameActivity getGameActivity() {
        return activity;
    }
}
