/*
 * Runs the game's screen: an Android SurfaceView whose own render thread draws one layer per
 * frame, and whose main-looper handler turns copied touch-down events into game actions. Taps and
 * drawing check the layers in nearly the same priority order: open inventory, active intro,
 * visible hints panel, visible title screen, then the battlefield or the map. Taps therefore
 * normally go to the layer on screen. loadBattlefield builds a BattleScene from its setup
 * (backdrop, creatures, hero script, overlay, ambient sound loops) and marks it ready last. The
 * render loop tears the scene down once shouldDestroyBattlefieldView is set and any entry fade has
 * finished. surfaceCreated starts the render thread and surfaceDestroyed stops and joins it, while
 * the public fields are read and written by both that thread and the main thread.
 */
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

import ability.Ability;
import announcement.Announcement;
import announce.Tooltip;
import app.acting.Acting;
import app.battle2.BattlefieldId;
import app.battle2.BattleScene;
import app.color.CallbackTask;
import app.game.HintEntry;
import app.game.HintPanel;
import app.game.HintTopic;
import app.game.IntroPanel;
import app.game.ChapterTask;
import app.game.HintLayout;
import app.game.TipText;
import app.game.SceneLayout;
import app.image.AnimationClip;
import app.image.BitmapCache;
import app.image.ImageProperties;
import app.strings.FontAssets;
import app.strings.Palette;
import app.strings.ScreenPositions;
import app.strings.ScreenRatios;
import app.strings.BitmapGoodies;
import app.text.RandomUtils;
import app.text.SpriteSheet;
import app.text.TextRenderer;
import app.text.TextLayoutPaint;
import app.text.TextParams;
import app.text.RectHelper;
import audio.ambiance.SoundCategory;
import audio.ambiance.RandomSoundTask;
import audio.MusicPlayer;
import audio.ambiance.Sound;
import audio.ambiance.AmbientSpawner;
import menu.MenuButton;
import buttons.InventoryButton;
import chapters.Chapter;
import common.Container;
import app.color.ImageViewHelper;
import app.color.DispatchTask;
import app.battle.triggers.GameEventHandler;
import app.battle.triggers.TextBuilder;
import app.path.GameUtils;
import app.battle.triggers.ConfirmationController;
import app.battle.triggers.ChapterChoice;
import content.Texts;
import game.creature.CreatureCore;
import debug.DeveloperOverlay;
import hero.Hero;
import hero.ResumeState;
import intro.IntroOverlay;
import items.InventoryManager;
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
import game.objects.ObjectId;
import scene.Fade;
import game.battlefield.ui.ViewHelper;
import game.battlefield.ui.LabelRenderer;
import setup.BattleSetup;
import setup.SetupOptions;
import setup.UnitEntry;
import sorting.DepthComparator;
import state.StateFlag;
import util.Helpers;
import util.Holder;

import velvora.studios.occupation.GameActivity;
import velvora.studios.occupation.progress.data.DoneType;
import velvora.studios.occupation.progress.data.GameProgress;

/**
 * Implements Runnable for the render loop in run(), SurfaceHolder.Callback to start and stop that
 * loop together with the surface, and Lifecycle. The game objects built here (scene, panels,
 * inventory) keep this view as their owner and call back into its getters for sizes, fonts,
 * progress and image caches.
 */
public final class BattleView extends SurfaceView implements Runnable, Lifecycle, SurfaceHolder.Callback {
    /**
     * Saved progress supplying chapter, done steps and state flags. isDone, hasState, the hint
     * lists and several hero scripts read it, so it has to be set through setGameProgress before a
     * battlefield is loaded or the hints panel is opened.
     */
    public GameProgress gameProgress;
    public BitmapGoodies bitmapGoodies;
    public Canvas canvas;
    /**
     * Flag code chosen in initViews from saved progress. The inventory's flag list compares its
     * choices with the code held in GameProgress, not with this field.
     */
    public String flagCode;
    public boolean videoCaptureMode;
    /**
     * While true, the render loop draws none of the game layers (only the announcement and the
     * letterbox bars) and onTap drops every tap. loadBattlefield clears it once the new
     * battlefield is built.
     */
    public boolean shouldPaintBlackScreen;
    public DeveloperOverlay developerView;
    /**
     * Render thread running run(). Each surfaceCreated replaces it with a new Thread, and
     * surfaceDestroyed joins it.
     */
    public Thread thread;
    public SpriteSheet generalSpriteManager;
    /**
     * Battlefield map. When no battlefield is ready and the map is not hidden, the render loop
     * draws its covers and markers, and a tap on a marker loads that battlefield.
     */
    public LabelRenderer sceneView;
    public final GameActivity activity;
    public final Handler handler;
    /**
     * Bitmap cache shared by the intro, title, hints, inventory and map screens. getBattleImageMap
     * prefers the battlefield's own imageMap while a battlefield exists. Clips such as intro1,
     * cover3 and cover4 are evicted when their screen is left.
     */
    public final BitmapCache animatedImageMap;
    /**
     * Target frame time in milliseconds for run(). 70 gives at most about 14 frames per second,
     * and a frame that takes longer is followed by no sleep at all.
     */
    public int gameFlowPause;
    /**
     * Camera shake amplitude in pixels. Above 0, each battlefield frame shifts the canvas by a
     * fresh random amount between minus and plus this value on each axis.
     */
    public int shakeCamValue;
    /**
     * False while initViews rebuilds the views. During that time taps are dropped, and the loading
     * text is drawn over the non-battlefield screens.
     */
    public boolean gameViewReady;
    public boolean sceneViewHidden;
    /**
     * True while loadBattlefield runs. The render loop then shows battleActLoadingText and skips
     * the map covers, and a failed map tap resets the flag.
     */
    public boolean battleActLoading;
    /**
     * Inventory screen. Its exitRegion flag means the screen is open; while it is open, the
     * inventory alone is drawn and takes every tap.
     */
    public InventoryController inventoryView;
    public IntroPanel introView;
    public HintPanel hintsView;
    public SceneLayout titleView;
    public InventoryButton inventoryOpenButton;
    /**
     * Retry button shown after the hero dies. While non-null it replaces the inventory button in
     * battlefield frames, and onTap checks it before that button.
     */
    public RetryView retryView;
    public ResumeState resumeHeroAfterAusweisExit;
    /**
     * Announcement animated by the render loop. loadBattlefield sets this to null, and
     * getAnnouncement creates a new one on demand.
     */
    public Announcement announcement;
    public final ScreenRatios screenRatios;
    /**
     * Asks the render thread to tear the battlefield down. The teardown waits for the
     * battlefield's entry fade to finish. While the flag is set, the battlefield draws a closing
     * fade instead of its entry fade or interruption text.
     */
    public boolean shouldDestroyBattlefieldView;
    public BattleScene battlefieldView;
    /**
     * Loop condition of run(). surfaceDestroyed clears it before joining the thread, and
     * surfaceCreated sets it again.
     */
    public boolean running;
    /**
     * Hero script state carried across a battlefield change. When entryMode is not 1,
     * loadBattlefield restores its act name, index and paused flag; when entryMode is 1 it
     * discards the state.
     */
    public Acting heroActing;
    public final FontAssets fontAssets;
    /**
     * Drawn while battleActLoading is set; loadingText is drawn while gameViewReady is false. The
     * constructor fills both fields from the same string key, so the two screens show the same
     * text.
     */
    public String battleActLoadingText;
    public String loadingText;

    /**
     * Needs the screen size in point to build ScreenRatios, which every scaling helper, layout and
     * letterbox bar reads. The fields are initialised here; the render thread starts only when the
     * surface callback fires.
     */
    public BattleView(GameActivity activity, Point point) {
        super(activity);
        // Registers this view for the surface callbacks that start and stop the render thread.
        getHolder().addCallback(this);
        this.activity = activity;
        // Bound to the main looper, so posted taps run on the UI thread while run() draws on its
        // own thread.
        handler = new Handler(activity.getMainLooper());
        animatedImageMap = new BitmapCache(this);
        // Frames start at 70 ms each until setGameFlowPause changes this value.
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
        // Set before any surface exists. surfaceCreated sets it again because surfaceDestroyed
        // clears it.
        running = true;
        heroActing = null;
        fontAssets = new FontAssets(getResources());
        battleActLoadingText = TextBuilder.getString(this, "battle_act_loading");
        loadingText = TextBuilder.getString(this, "battle_act_loading");
        // Format 1 is PixelFormat.RGBA_8888, so the surface is created with an alpha channel.
        getHolder().setFormat(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger going down is one tap. The event is copied because the system reuses it once
        // this returns, and the tap is handled later on the main looper.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            postTouch(this, MotionEvent.obtain(event), event.getActionMasked());
        }
        // Every event is consumed, so the view keeps receiving the rest of each gesture, even
        // though only the down events are acted on.
        return true;
    }

    /**
     * Static so other code can post a tap for a given view. The DispatchTask runs later on the
     * main looper with the copied event and its action.
     */
    public static void postTouch(BattleView view, MotionEvent event, int action) {
        view.handler.post(new DispatchTask(view, event, action));
    }

    public final void refreshDeveloperView() {
        // Intentionally empty.
    }

    /**
     * Converts a design-space width to screen pixels, truncating toward zero. With scaleX 1.5, 800
     * becomes 1200 and 333 becomes 499.
     */
    public final int scaleWidth(int value) {
        return (int) (value * getScreenRatios().scaleX);
    }

    /**
     * Same conversion as scaleWidth along the vertical axis, using scaleY. For example, 520 at
     * scaleY 0.75 gives 390.
     */
    public final int scaleHeight(int value) {
        return (int) (value * getScreenRatios().scaleY);
    }

    /**
     * Builds the battlefield with the given id and makes it current. The steps are: backdrop
     * scaled to screen height, creatures and hero from the BattleSetup, the hero script (chosen
     * per battlefield when entryMode is 1, restored from heroActing otherwise), overlay, ambient
     * sound loops, then the draw order. ready is set only near the end, so until then the render
     * thread keeps drawing the loading text.
     */
    public final void loadBattlefield(int battlefieldId, int entryMode, boolean fadeIn) {
        // While this flag is set, the render loop shows the loading text instead of the map. It is
        // cleared at the end of the load; after an exception on the way, the map tap clears it.
        battleActLoading = true;
        // The intro's bitmap is evicted and the panel is dropped, since a battlefield now replaces
        // it.
        IntroPanel intro = this.introView;
        if (intro != null) {
            intro.game.getAnimatedImageMap().evict(AnimationClip.intro1);
            this.introView = null;
        }
        // The scene is published to battlefieldView at once but stays not ready.
        // isBattlefieldReady is therefore false, and the render loop keeps taking the map branch
        // (without covers, because battleActLoading is set) until this method finishes.
        BattleScene battlefield = new BattleScene(this);
        battlefieldView = battlefield;
        battlefield.fadeInOnEntry = fadeIn;
        battlefield.battlefieldId = battlefieldId;
        battlefield.hero = new Hero(this);
        // Holds the BattleSetup. The same holder later becomes battlefield.setup, which other
        // code, including onTap's extra-slot test, reads through setup.value.
        Holder setupHolder = new Holder(25, false);
        // The setup lists the units to spawn with their scales and images, the default scale, and
        // the ambient sound categories for this battlefield.
        BattleSetup setup = LayoutUtils.createSetup(battlefield.battlefieldId, new SetupOptions(), this);
        setupHolder.value = setup;
        setup.battlefieldId = battlefield.battlefieldId;
        ViewHelper background = new ViewHelper(7, this);
        // The backdrop drawable is looked up by resource name at run time, under this app's
        // package, from the setup's battlefield id.
        String name = Texts.resourceName("battlefield", setup.battlefield.id);
        int identifier = getResources().getIdentifier(getContext().getPackageName() + ":drawable/" + name, null, null);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), identifier);
        Bitmap scaled;
        if (bitmap == null) {
            scaled = null;
        } else {
            int height = getScreenRatios().height;
            // The backdrop is scaled to the screen height with its aspect ratio kept. A 3000 x 600
            // image on a 480 px high screen becomes 2400 x 480, and a wider image simply gives a
            // wider scrolling backdrop.
            scaled = Bitmap.createScaledBitmap(bitmap, (int) (height * ((float) bitmap.getWidth() / bitmap.getHeight())),
                    height, true);
        }
        if (scaled != null) {
            // Any bitmap already in the holder is recycled before being replaced, unless it was
            // recycled already.
            Bitmap previous = (Bitmap) background.payload;
            if (previous != null && !previous.isRecycled()) {
                ((Bitmap) background.payload).recycle();
            }
            // The stored copy is a mutable ARGB_8888 bitmap. The scaled bitmap is recycled
            // afterwards unless the copy call returned that same object.
            background.payload = scaled.copy(Bitmap.Config.ARGB_8888, true);
            if (scaled != background.payload && !scaled.isRecycled()) {
                scaled.recycle();
            }
            new Canvas((Bitmap) background.payload);
            System.gc();
        }
        battlefield.backdrop = background;
        // The translator is given the backdrop width. Its offset is what getCameraCorrectedX
        // returns, and its target and location rects are what the render loop uses to draw the
        // backdrop.
        battlefield.translator = new app.battle2.ViewTranslator(((Bitmap) background.payload).getWidth(), this);
        BattleSetup units = (BattleSetup) setupHolder.value;
        // The payload of this ViewHelper is a GameEventHandler used as the creature factory. Its
        // list, filled below, becomes battlefield.unitImages.
        ViewHelper creatures = new ViewHelper(8, this);
        GameEventHandler factory = (GameEventHandler) creatures.payload;
        BattleView owner = factory.activity;
        ArrayList list = new ArrayList<>();
        ArrayList entries = units.units;
        int size = entries.size();
        // Each setup entry is either the hero, which is configured in place because
        // battlefield.hero already exists, or a creature created by the factory and collected in
        // list in setup order.
        for (int index = 0; index < size; index++) {
            UnitEntry entry = (UnitEntry) entries.get(index);
            ObjectId key = entry.key;
            if (key == ObjectId.hero) {
                // A scale of 0.0 in an entry means the setup's defaultScale is used. Creatures
                // follow the same rule below.
                if (entry.scale != 0.0) {
                    owner.getBattlefieldView().hero.sprite.scale = entry.scale;
                } else {
                    owner.getBattlefieldView().hero.sprite.scale = units.defaultScale;
                }
                // Only a fresh entry (entryMode 1) gives the hero its per-battlefield script. The
                // scripts are comma-separated commands such as xy [..], dest x [..], dir [..] and
                // idle, which Acting.parse reads. Some branches also set state flags, play a sound
                // or change the active slot before the script is chosen.
                if (entryMode == 1) {
                    Acting acting = owner.getBattlefieldView().hero.effects;
                    // The hero's Acting is marked running and ready before its script is parsed.
                    acting.running = true;
                    acting.ready = true;
                    String script;
                    // The script is picked from the current battlefield id, and some scripts also
                    // depend on done steps. For example, the city script ends the game when
                    // ch1_end_of_game is done, and otherwise walks the hero in from x -200 to x
                    // 228.
                    if (owner.isBattlefield(BattlefieldId.city)) {
                        script = owner.isDone(DoneType.ch1_end_of_game)
                                ? "xy [2517, 217], hide, system interrupt_end_of_game [true]"
                                : "xy [-200 217], undone [" + DoneType.ch1_soldier1_had_searched
                                + "], dest x [228], idle";
                    } else if (owner.isBattlefield(BattlefieldId.battlefield2_store)) {
                        script = "xy [628, 141]";
                    } else if (owner.isBattlefield(BattlefieldId.officers)) {
                        script = "xy [-200 40], dest x [218], idle";
                    } else if (owner.isBattlefield(BattlefieldId.platoon)) {
                        script = "xy [-200 200], dest x [218], idle";
                    } else if (owner.isBattlefield(BattlefieldId.home)) {
                        String ending;
                        if (!owner.isDone(DoneType.ch1_access_city)) {
                            // The city intro sound plays only until ch1_access_city is done. That
                            // case also appends a move idle command before the final idle.
                            owner.getGameActivity().settings.play(Sound.city_intro, null);
                            ending = ", move idle [hero_front], idle";
                        } else {
                            ending = ", idle";
                        }
                        // On entry, the home script marks ch1_access_home as done, walks the hero
                        // to x 280 facing right, and ends with the suffix chosen above.
                        script = "xy [-200 189], done [" + DoneType.ch1_access_home + "], dest x [280], direction [right]".concat(ending);
                    } else if (owner.isBattlefield(BattlefieldId.farm)) {
                        script = owner.isDone(DoneType.ch1_end_of_game)
                                ? "xy [378, 89], move idle [hero_depri], system interrupt_end_of_demo [true]"
                                : "xy [2800 89], dest x [2500], idle";
                    } else if (owner.isBattlefield(BattlefieldId.basement)) {
                        script = "xy [150, 133], direction [right], creature hero zindex [1500], idle";
                    } else if (owner.isBattlefield(BattlefieldId.repair)) {
                        script = "xy [2945, 210], dest x [2624], direction [left], idle";
                    } else if (owner.isBattlefield(BattlefieldId.johnny)) {
                        script = "xy [935, 150], direction [right], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ausweis)) {
                        script = "";
                    } else if (owner.isBattlefield(BattlefieldId.suitcase)) {
                        // On this battlefield the walk slot becomes the active slot and the hero
                        // gets an empty script.
                        InventoryManager bar = owner.getInventoryView().inventory;
                        bar.activeSlot = bar.walkSlot;
                        script = "";
                    } else if (owner.isBattlefield(BattlefieldId.garden)) {
                        script = "xy [688, 322], dir [left], idle";
                    } else if (owner.isBattlefield(BattlefieldId.pond)) {
                        script = "xy [721, 134], dir [right], idle";
                    } else if (owner.isBattlefield(BattlefieldId.execution)) {
                        // Scripted scene: the hero is hidden and the battlefield buttons are
                        // switched off. Other objects are then sent proceed commands by their ids,
                        // with waits between them, and the buttons are switched back on at the
                        // end.
                        StringBuilder builder = new StringBuilder("hide, system show_battlefield_buttons [false], xy [700, 98], pause [22], sound [general_horn1], dest xy [2234 98], xy copy [2234, 98], move idle [fred_priv_execute], dir [left], idle, proceed [");
                        builder.append(ObjectId.execute_fred_dummy);
                        builder.append("], show, idle, proceed [");
                        ObjectId executeSoldier = ObjectId.execute_soldier1;
                        Texts.append(builder, executeSoldier,
                                "], wait, move idle [fred_priv_looose], wait, dest xy [2200 180], dest xy [1290 170], dir [left], move idle [fred_priv_prey], proceed [",
                                executeSoldier, "], wait, text [execute_fred_3], proceed [");
                        script = builder.append(executeSoldier)
                                .append("], wait, system show_battlefield_buttons [true], idle").toString();
                    } else if (owner.isBattlefield(BattlefieldId.medic)) {
                        // Entering this battlefield sets a state flag before the script is chosen,
                        // whatever the done steps are.
                        owner.getGameProgress().getStateProgress().set(StateFlag.doctor_standing_next_to_commander);
                        // Three cases. Before ch2_thomas_introduced, the hero walks in from x 3000
                        // to 2759. After it, ch2_fred_in_uniform also switches the creature key to
                        // fred_sol. Both later cases stop at x 2859.
                        script = !owner.isDone(DoneType.ch2_thomas_introduced) ? "xy [3000 77], dest x [2759], idle"
                                : owner.isDone(DoneType.ch2_fred_in_uniform)
                                ? "creature [self] key [fred_sol], xy [3000 77], dest x [2859], idle"
                                : "xy [3000 77], dest x [2859], idle";
                    } else if (owner.isBattlefield(BattlefieldId.toilet)) {
                        script = "creature [self] key [fred_sol], xy [293, 75]";
                    } else if (owner.isBattlefield(BattlefieldId.front)) {
                        // Both state flags are set on every fresh entry to this battlefield.
                        owner.getGameProgress().getStateProgress().set(StateFlag.leader_running_with_halftrack);
                        owner.getGameProgress().getStateProgress().set(StateFlag.thomas_running_with_halftrack);
                        // Before ch2_front_checkpoint_reached, a scripted arrival runs with the
                        // buttons hidden and a proceed sent to front_leader. Afterwards, the
                        // script merges two images into the background and places the hero at x
                        // 2540.
                        script = !owner.isDone(DoneType.ch2_front_checkpoint_reached)
                                ? "system show_battlefield_buttons [false], creature [self] key [fred_front], xy [-400, 255], sound [general_drums1], wait, dest x [8], dir [right], animate kneel [3 2 1], move idle [fred_front_kneel], proceed ["
                                + ObjectId.front_leader + "], wait, system show_battlefield_buttons [true], idle"
                                : "mergebackground [front_halftrack_idle][1853, 245][true], mergebackground [front_halftrack_gun_merge][2371, 111][false]creature [self] key [fred_front], xy [2540, 255], dir [right], idle";
                    } else if (owner.isBattlefield(BattlefieldId.sherman)) {
                        script = owner.isDone(DoneType.ch2_sherman_destroyed)
                                ? "creature [self] key [fred_front], xy [1333, 245], dest x [980], idle"
                                : "creature [self] key [fred_front], xy [47, 245], dir [right], move idle [fred_front_kneel], done ["
                                + DoneType.ch2_crew_run_from_sherman + "], idle";
                    } else if (owner.isBattlefield(BattlefieldId.tankcrew)) {
                        script = owner.isDone(DoneType.ch2_helmet_tube_on_gate)
                                ? "creature [self] key [fred_front], xy [-400, 220], dest x [220], idle"
                                : "creature [self] key [fred_front], xy [-400, 220], dest x [220], move idle [fred_front_strafing], dir [left], idle";
                    } else if (owner.isBattlefield(BattlefieldId.mg)) {
                        script = owner.isDone(DoneType.ch2_thomas_dead)
                                ? "creature [self] key [fred_front], xy [300, 226], dest x [400], idle"
                                : "creature [self] key [fred_front], xy [-400, 226], dest x [220], unstate ["
                                + StateFlag.thomas_ask_to_check_dead_soldier + "], unstate ["
                                + StateFlag.infantry_and_panzer_gone + "], pause [10], proceed [" + ObjectId.thomas
                                + "], idle";
                    } else if (owner.isBattlefield(BattlefieldId.hideout)) {
                        script = owner.isDone(DoneType.ch2_joined_friends)
                                ? "creature [self] key [fred_sol], xy [-200, 403], dest x [260], dir [right]"
                                : "creature [self] key [fred_front], xy [-200, 403], dest x [260], dir [right]";
                    } else if (owner.isBattlefield(BattlefieldId.escape)) {
                        // Until the checkpoint step is done, a scripted scene runs here. At its
                        // end it marks the checkpoint, medic-table and closet steps done, so later
                        // entries take the short branch. That branch starts the hero at x 1474
                        // after ch2_access_end and at x -350 before it.
                        DoneType escapeCheckpointReached = DoneType.ch2_escape_checkpoint_reached;
                        if (!owner.isDone(escapeCheckpointReached)) {
                            StringBuilder builder = new StringBuilder("system show_battlefield_buttons [false], creature [self] key [fred_front], hide, xy [261, 243], proceed [");
                            ObjectId escapeFredDummy = ObjectId.escape_fred_dummy;
                            builder.append(escapeFredDummy);
                            builder.append("], wait, proceed [");
                            ObjectId hideoutSpotter = ObjectId.hideout_spotter;
                            builder.append(hideoutSpotter);
                            builder.append("], wait, idle, proceed [");
                            Texts.append(builder, ObjectId.pieter, "], wait, proceed [", hideoutSpotter,
                                    "], wait, text [escape_intro_hero_6], text [escape_intro_hero_7], proceed [");
                            Texts.append(builder, escapeFredDummy, "], wait, proceed [", hideoutSpotter,
                                    "], wait, done [");
                            script = builder.append(escapeCheckpointReached).append("], done [")
                                    .append(DoneType.ch2_medic_table_gone).append("], done [")
                                    .append(DoneType.ch2_closet_is_locked)
                                    .append("], creature [self] key [fred_sol], xy [-350 243], show, idle, dest x [85], system show_battlefield_buttons [true], idle")
                                    .toString();
                        } else {
                            script = owner.isDone(DoneType.ch2_access_end)
                                    ? "creature [self] key [fred_sol], xy [1474 243], show, idle, dest x [900], idle"
                                    : "creature [self] key [fred_sol], xy [-350 243], show, idle, dest x [250], idle";
                        }
                    } else if (owner.isBattlefield(BattlefieldId.end)) {
                        script = "creature [self] key [fred_sol], xy [2800 27], dest x [2400], idle";
                    } else if (owner.isBattlefield(BattlefieldId.barn)) {
                        script = "creature [self] key [fred_sol], adjust speed value [16], xy [900 343], idle";
                    } else if (owner.isBattlefield(BattlefieldId.mill)) {
                        script = "creature [self] key [fred_sol], xy [1300 339], idle";
                    } else if (owner.isBattlefield(BattlefieldId.bricks)) {
                        script = "creature [self] key [fred_sol], xy [447, 105], idle";
                    } else if (owner.isBattlefield(BattlefieldId.inside)) {
                        script = "creature [self] key [fred_sol], xy [555, 105], idle";
                    } else if (owner.isBattlefield(BattlefieldId.battlefield35_wire)) {
                        script = "creature [self] key [fred_sol], creature [self] shadow [false], xy [735, 365], idle";
                    } else if (owner.isBattlefield(BattlefieldId.ladder)) {
                        script = "creature [self] key [fred_sol], xy [935, 131], idle";
                    } else if (owner.isBattlefield(BattlefieldId.shed)) {
                        script = "creature [self] key [fred_sol], xy [469, 145], idle";
                    } else {
                        // Any battlefield id not listed above, other than battlefield38_bombs,
                        // throws IllegalStateException. A new battlefield therefore needs a branch
                        // here before it can be entered with entryMode 1.
                        if (!owner.isBattlefield(BattlefieldId.battlefield38_bombs)) {
                            throw new IllegalStateException("heroAct is niet gedefinieerd voor battlefield "
                                    + owner.getBattlefieldView().battlefieldId);
                        }
                        script = owner.isDone(DoneType.ch2_end_of_game) ? "hide, system interrupt_end_of_game [true]"
                                : "creature [self] key [fred_sol], xy [1030, 381], idle";
                    }
                    // The chosen script, including an empty one, is parsed into the hero's Acting.
                    acting.parse(script);
                }
            } else {
                // For non-hero entries, the factory builds the creature from its key, and the
                // creature's own acting script is parsed right away.
                CreatureCore creature = factory.createCharacter(key);
                BattleView creatureOwner = creature.context;
                ImageProperties frame = creature.sprite;
                list.add(creature);
                double scale = entry.scale;
                if (scale != 0.0) {
                    frame.scale = scale;
                } else {
                    frame.scale = units.defaultScale;
                }
                creature.effects.parse(creature.getActingScript());
                AnimationClip image = entry.image;
                // When the entry names an image, it is loaded into the battlefield's imageMap
                // against the creature's sprite properties.
                if (image != null) {
                    if (entry.mirrored) {
                        creatureOwner.getBattlefieldView().imageMap.loadBitmap(image, frame);
                    } else {
                        creatureOwner.getBattlefieldView().imageMap.loadBitmap(image, frame);
                    }
                }
            }
        }
        creatures.list = list;
        battlefield.unitImages = creatures;
        // Scripts start only after every creature has been created and stored in unitImages: first
        // the hero, then each creature that has actions, in setup order.
        battlefield.hero.effects.startIfHasActions();
        ArrayList spawned = (ArrayList) battlefield.unitImages.list;
        int spawnedCount = spawned.size();
        for (int index = 0; index < spawnedCount; index++) {
            CreatureCore creature = (CreatureCore) spawned.get(index);
            if (creature.effects.hasActions()) {
                creature.effects.startIfHasActions();
            }
        }
        // The ambience list is copied to the battlefield only to build the sound loops below.
        // Afterwards it is cleared and set to null.
        ArrayList ambience = ((BattleSetup) setupHolder.value).ambience;
        if (ambience != null) {
            battlefield.ambience = ambience;
        }
        battlefield.setup = setupHolder;
        // A fresh entry discards the saved hero acting. Otherwise, a saved act with a non-blank
        // name is parsed again and resumed at its saved index with its paused flag. A null or
        // blank name adds no script to the hero.
        if (entryMode == 1) {
            setHeroActing(null);
        } else if (getHeroActing() != null && getHeroActing().actName != null
                && !getHeroActing().actName.trim().isEmpty()) {
            Acting acting = battlefield.hero.effects;
            Acting saved = getHeroActing();
            acting.parse(saved.actName);
            acting.currentIndex = saved.currentIndex;
            acting.running = true;
            acting.ready = true;
            acting.paused = saved.paused;
            acting.startIfHasActions();
        }
        // Draw-order holder, filled below once the hero and creatures are final.
        battlefield.drawOrder = new ViewHelper(9, this);
        // Any announcement from the previous screen is dropped.
        announcement = null;
        int setupId = ((BattleSetup) battlefield.setup.value).battlefieldId;
        // Each battlefield id maps to its own overlay: IntroOverlay for city, an ImageViewHelper
        // for front, and a GameEventHandler with a per-battlefield number for the others listed.
        // Any other id, such as mg, escape, bricks or suitcase, gets a null overlay.
        Overlay overlay;
        if (setupId == BattlefieldId.city.id) {
            overlay = new IntroOverlay(this);
        } else if (setupId == BattlefieldId.battlefield2_store.id) {
            overlay = new GameEventHandler(13, this);
        } else if (setupId == BattlefieldId.officers.id) {
            overlay = new GameEventHandler(21, this);
        } else if (setupId == BattlefieldId.platoon.id) {
            overlay = new GameEventHandler(22, this);
        } else if (setupId == BattlefieldId.home.id) {
            overlay = new GameEventHandler(23, this);
        } else if (setupId == BattlefieldId.farm.id) {
            overlay = new GameEventHandler(24, this);
        } else if (setupId == BattlefieldId.basement.id) {
            overlay = new GameEventHandler(25, this);
        } else if (setupId == BattlefieldId.repair.id) {
            overlay = new GameEventHandler(26, this);
        } else if (setupId == BattlefieldId.johnny.id) {
            overlay = new GameEventHandler(27, this);
        } else if (setupId == BattlefieldId.garden.id) {
            overlay = new GameEventHandler(5, this);
        } else if (setupId == BattlefieldId.pond.id) {
            overlay = new GameEventHandler(6, this);
        } else if (setupId == BattlefieldId.execution.id) {
            overlay = new GameEventHandler(7, this);
        } else if (setupId == BattlefieldId.medic.id) {
            overlay = new GameEventHandler(8, this);
        } else if (setupId == BattlefieldId.toilet.id) {
            overlay = new GameEventHandler(9, this);
        } else if (setupId == BattlefieldId.front.id) {
            // The front overlay targets this view at 800 design pixels scaled to screen width,
            // with no tint.
            ImageViewHelper offsetOverlay = new ImageViewHelper();
            overlay = offsetOverlay;
            offsetOverlay.target = this;
            offsetOverlay.position = scaleWidth(800);
            offsetOverlay.tint = null;
        } else {
            overlay = setupId == BattlefieldId.tankcrew.id ? new GameEventHandler(10, this)
                    : setupId == BattlefieldId.hideout.id ? new GameEventHandler(11, this)
                    : setupId == BattlefieldId.end.id ? new GameEventHandler(12, this)
                    : setupId == BattlefieldId.sherman.id ? new GameEventHandler(14, this)
                    : setupId == BattlefieldId.mill.id ? new GameEventHandler(15, this)
                    : setupId == BattlefieldId.barn.id ? new GameEventHandler(16, this)
                    : setupId == BattlefieldId.inside.id ? new GameEventHandler(17, this)
                    : setupId == BattlefieldId.battlefield35_wire.id ? new GameEventHandler(18, this)
                    : setupId == BattlefieldId.ladder.id ? new GameEventHandler(19, this)
                    : setupId == BattlefieldId.shed.id ? new GameEventHandler(20, this) : null;
        }
        battlefield.overlay = overlay;
        // Each ambience category adds its own set of spawners, each with its own start delay,
        // interval and chance. Gunfire adds nine spawners, explosions add five, and any other
        // category adds none.
        ArrayList ambienceTypes = battlefield.ambience;
        if (ambienceTypes != null) {
            int typeCount = ambienceTypes.size();
            for (int index = 0; index < typeCount; index++) {
                SoundCategory type = (SoundCategory) ambienceTypes.get(index);
                if (type == SoundCategory.gunfire) {
                    AmbientSpawner gunfire1 = battlefield.addTimeline(Sound.gunfire1);
                    gunfire1.setDelay(4300);
                    gunfire1.setInterval(1500);
                    gunfire1.setChance(0.59);
                    gunfire1.start();
                    AmbientSpawner gunfire2 = battlefield.addTimeline(Sound.gunfire2);
                    gunfire2.setDelay(5100);
                    gunfire2.setInterval(1200);
                    gunfire2.setChance(0.58);
                    gunfire2.start();
                    AmbientSpawner gunfire3 = battlefield.addTimeline(Sound.gunfire3);
                    gunfire3.setDelay(3100);
                    gunfire3.setInterval(3200);
                    gunfire3.setChance(0.53);
                    gunfire3.start();
                    AmbientSpawner gunfire4 = battlefield.addTimeline(Sound.gunfire4);
                    gunfire4.setDelay(4100);
                    gunfire4.setInterval(4200);
                    gunfire4.setChance(0.53);
                    gunfire4.start();
                    AmbientSpawner gunfire5 = battlefield.addTimeline(Sound.gunfire5);
                    gunfire5.setDelay(4300);
                    gunfire5.setInterval(3200);
                    gunfire5.setChance(0.55);
                    gunfire5.start();
                    AmbientSpawner gunfire6 = battlefield.addTimeline(Sound.gunfire6);
                    gunfire6.setDelay(5200);
                    gunfire6.setInterval(4200);
                    gunfire6.setChance(0.15);
                    gunfire6.start();
                    AmbientSpawner gunfire7 = battlefield.addTimeline(Sound.gunfire7);
                    gunfire7.setDelay(5100);
                    gunfire7.setInterval(3200);
                    gunfire7.setChance(0.44);
                    gunfire7.start();
                    AmbientSpawner gunfire8 = battlefield.addTimeline(Sound.gunfire8);
                    gunfire8.setDelay(5100);
                    gunfire8.setInterval(3200);
                    gunfire8.setChance(0.44);
                    gunfire8.start();
                    AmbientSpawner gunfire9 = battlefield.addTimeline(Sound.gunfire9);
                    gunfire9.setDelay(4766);
                    gunfire9.setInterval(3744);
                    gunfire9.setChance(0.44);
                    gunfire9.start();
                    // continue skips the explosions test for a gunfire entry.
                    continue;
                }
                if (type == SoundCategory.explosions) {
                    AmbientSpawner explosion1 = battlefield.addTimeline(Sound.explosion1);
                    explosion1.setDelay(3655);
                    explosion1.setInterval(3200);
                    explosion1.setChance(0.59);
                    explosion1.start();
                    AmbientSpawner explosion2 = battlefield.addTimeline(Sound.explosion2);
                    explosion2.setDelay(5100);
                    explosion2.setInterval(3200);
                    explosion2.setChance(0.44);
                    explosion2.start();
                    AmbientSpawner explosion3 = battlefield.addTimeline(Sound.explosion3);
                    explosion3.setDelay(5100);
                    explosion3.setInterval(3200);
                    explosion3.setChance(0.44);
                    explosion3.start();
                    AmbientSpawner explosion4 = battlefield.addTimeline(Sound.explosion4);
                    explosion4.setDelay(5766);
                    explosion4.setInterval(3744);
                    explosion4.setChance(0.24);
                    explosion4.start();
                    AmbientSpawner explosion5 = battlefield.addTimeline(Sound.explosion5);
                    explosion5.setDelay(4255);
                    explosion5.setInterval(3640);
                    explosion5.setChance(0.49);
                    explosion5.start();
                }
            }
            // The category list is cleared and then dropped; from here on the spawners keep the
            // sound going.
            battlefield.ambience.clear();
        }
        battlefield.ambience = null;
        // loaded is one of the conditions onTap checks before a world tap may move the hero or
        // target a creature.
        battlefield.loaded = true;
        // Clears the black screen that may hide the switch, so the first ready frame is visible.
        setShouldPaintBlackScreen(false);
        // The hero goes in first and the creatures after it. The render loop re-sorts this list by
        // depth every frame before drawing it.
        ViewHelper drawOrder = battlefieldView.drawOrder;
        List drawItems = (List) drawOrder.payload;
        BattleView drawOwner = (BattleView) drawOrder.owner;
        drawItems.add(drawOwner.getBattlefieldView().hero);
        drawItems.addAll((ArrayList) drawOwner.getBattlefieldView().unitImages.list);
        // From here isBattlefieldReady is true: the render loop draws this battlefield and onTap
        // routes taps to it.
        battlefieldView.ready = true;
        getInventoryView().inventory.updateActiveSlot();
        // All playing sounds are stopped before this battlefield's loops are scheduled, so map or
        // previous-battlefield sounds do not carry over.
        getGameActivity().settings.stopAll();
        BattleView sceneOwner = getSceneView().screen;
        // The map covers for both chapters are released now that the battlefield replaces the map.
        // The render loop did not reload them during the load because battleActLoading was set.
        sceneOwner.getAnimatedImageMap().evict(AnimationClip.cover3);
        sceneOwner.getAnimatedImageMap().evict(AnimationClip.cover4);
        BattleScene current = battlefieldView;
        // Walks the battlefield's registered loops. A loop with a positive interval is scheduled
        // on a Timer of its own; a loop without one plays a single random sound now.
        CallbackTask loops = current.timers;
        if (loops != null) {
            ArrayList loopList = (ArrayList) loops.data;
            if (loopList != null && !loopList.isEmpty()) {
                CallbackTask sameLoops = current.timers;
                BattleView loopOwner = current.activity;
                ArrayList registered = (ArrayList) sameLoops.data;
                if (registered != null && !registered.isEmpty()) {
                    ArrayList pending = (ArrayList) sameLoops.data;
                    int loopCount = pending.size();
                    for (int index = 0; index < loopCount; index++) {
                        AmbientSpawner loop = (AmbientSpawner) pending.get(index);
                        int period = loop.interval;
                        if (period > 0) {
                            GameUtils.requireCondition("Design error", period > 0);
                            // A loop whose timer already exists is not scheduled again. Each
                            // scheduled loop runs its RandomSoundTask on its own Timer thread.
                            if (loop.timer == null) {
                                loop.timer = new Timer();
                                RandomSoundTask task = loop.task = new RandomSoundTask(loop, loopOwner);
                                // Timer.schedule with a delay and a period runs the task first
                                // after loop.delay ms, then again loop.interval ms after each run.
                                // A loop with delay 3100 and interval 3200 fires at about 3100,
                                // 6300 and 9500 ms.
                                loop.timer.schedule(task, loop.delay, loop.interval);
                            }
                            continue;
                        }
                        // A loop with an interval of 0 or less is played once, immediately,
                        // through the activity's sound settings.
                        loopOwner.getGameActivity().settings.play(loop.pickRandomSound(), null);
                    }
                }
            }
        }
        battleActLoading = false;
    }

    /**
     * Resets the view layer and builds the inventory button and title screen. The flag code comes
     * from the progress saved as JSON under the preferences key json. An empty value, or one that
     * fails to parse, falls back to resolveFlagCode with null, and the result then passes through
     * resolveFlagCode once more.
     */
    public final void initViews() {
        String code;
        try {
            String json = getGameActivity().getPreferences().getString("json", "");
            code = json == null || json.trim().isEmpty() ? Helpers.resolveFlagCode(this, null)
                    : ((GameProgress) new ProgressParser().parse(json)).getFlagCode();
        } catch (Exception e) {
            code = Helpers.resolveFlagCode(this, null);
        }
        flagCode = Helpers.resolveFlagCode(this, code);
        // gameViewReady is false while the fields are rebuilt, so taps are dropped and the loading
        // text shows. It becomes true just before the title screen is created.
        gameViewReady = false;
        // The developer overlay and bitmap goodies are recreated on demand by their getters.
        // inventoryView and sceneView stay null until they are assigned again.
        developerView = null;
        bitmapGoodies = null;
        inventoryView = null;
        sceneView = null;
        introView = null;
        titleView = null;
        this.generalSpriteManager = new SpriteSheet(2131165833, 6, this);
        inventoryOpenButton = new InventoryButton(this);
        gameViewReady = true;
        titleView = new SceneLayout(this);
    }

    /**
     * True only after loadBattlefield has finished building the current battlefield. onTap and the
     * render loop both use it to choose between the battlefield and the map.
     */
    public final boolean isBattlefieldReady() {
        BattleScene battlefield = battlefieldView;
        return battlefield != null && battlefield.ready;
    }

    public BaseActivity getActivity() {
        return getGameActivity();
    }

    public BitmapCache getAnimatedImageMap() {
        return animatedImageMap;
    }

    /**
     * Created on first use. loadBattlefield sets the field to null, so the first call after a load
     * makes a fresh one.
     */
    public Announcement getAnnouncement() {
        if (announcement == null) {
            announcement = new Announcement(this);
        }
        return announcement;
    }

    /**
     * Image cache for battlefield sprites: the current battlefield's own map when one exists, else
     * the shared animatedImageMap.
     */
    public BitmapCache getBattleImageMap() {
        if (getBattlefieldView() != null) {
            return getBattlefieldView().imageMap;
        }
        return getAnimatedImageMap();
    }

    public BattleScene getBattlefieldView() {
        return battlefieldView;
    }

    public BitmapGoodies getBitmapGoodies() {
        if (bitmapGoodies == null) {
            bitmapGoodies = new BitmapGoodies(this);
        }
        return bitmapGoodies;
    }

    /**
     * Horizontal scroll offset of the battlefield camera, or 0 when there is no battlefield or no
     * translator.
     */
    public int getCameraCorrectedX() {
        if (getBattlefieldView() != null && getBattlefieldView().translator != null) {
            return getBattlefieldView().translator.offset;
        }
        return 0;
    }

    /**
     * Created on first use; initViews drops it, so the next call creates a new one.
     */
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

    /**
     * Hero position in design units: hero.scrollX divided by scaleX, so 1500 at scaleX 1.5 gives
     * 1000. Requires a current battlefield.
     */
    public int getHeroVirtualX() {
        return (int) (getBattlefieldView().hero.scrollX / getScreenRatios().scaleX);
    }

    /**
     * The vertical counterpart, dividing hero.worldY by scaleY.
     */
    public int getHeroVirtualY() {
        return (int) (getBattlefieldView().hero.worldY / getScreenRatios().scaleY);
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

    public LabelRenderer getSceneView() {
        return sceneView;
    }

    public ScreenPositions getScreenPositions() {
        return getScreenRatios().positions;
    }

    public ScreenRatios getScreenRatios() {
        return screenRatios;
    }

    /**
     * Asks the inventory, so inventoryView has to be set.
     */
    public final boolean hasItem(Item item) {
        return getInventoryView().inventory.hasItem(item);
    }

    /**
     * The hero is returned directly. Any other key is searched among the battlefield's creatures,
     * and what comes back for a key with no creature depends on findCreatureByType.
     */
    public final CreatureCore getCreature(ObjectId key) {
        if (key == ObjectId.hero) {
            return getBattlefieldView().hero;
        }
        return getBattlefieldView().unitImages.findCreatureByType(key);
    }

    /**
     * Handles one tap in screen coordinates. The first visible layer in this order takes it: open
     * inventory, active intro, visible hints panel, visible title screen, retry button, inventory
     * button, the ready battlefield, then the map. Taps that miss every target of the intro, hints
     * or title layer are dropped rather than passed further down.
     */
    public final void onTap(int x, int y) {
        // Taps are dropped while the views are rebuilding or while the black screen is up.
        if (gameViewReady && !shouldPaintBlackScreen) {
            InventoryController inventory = inventoryView;
            if (inventory != null && inventory.exitRegion) {
                inventory.onTouch(x, y);
                return;
            }
            IntroPanel intro = this.introView;
            // In the active intro, only a tap inside its touch region counts. It starts the
            // intro's fade, whose onDone task runs when the fade ends; every other tap is ignored.
            if (intro != null && intro.active) {
                if (intro.touchRegion.contains(x, y)) {
                    Fade fade = intro.transition;
                    fade.start(true);
                    fade.onDone = new app.game.DispatchTask(1, intro);
                    return;
                }
            } else {
                HintPanel hints = this.hintsView;
                // With the hints panel up, the panel's own handleTap goes first. Only if it does
                // not take the tap and no hint is open are the entries hit-tested. Every entry
                // under the tap is processed, so overlapping entries each act and the last one
                // wins.
                if (hints != null && hints.visible) {
                    BattleView hintsOwner = hints.game;
                    if (!hints.handleTap(x, y, false) && hints.activeHint == null) {
                        ArrayList entries = hints.entries;
                        int size = entries.size();
                        for (int index = 0; index < size; index++) {
                            HintLayout entry = (HintLayout) entries.get(index);
                            Rect bounds = entry.bounds;
                            HintTopic topic = entry.hintData;
                            // A 2 x 2 rect around the tap is tested. A tap at (100, 50) gives (99,
                            // 49, 101, 51).
                            if (Rect.intersects(bounds, new Rect(x - 1, y - 1, x + 1, y + 1))) {
                                // A mission topic opens the pending-missions list, general_tips
                                // opens the tips text, and any other topic becomes the active
                                // hint.
                                if (topic != HintTopic.missions_overview && topic != HintTopic.ch1_show_missions && topic != HintTopic.ch2_show_missions) {
                                    if (topic == HintTopic.general_tips) {
                                        // The four general tip strings are joined with blank
                                        // lines. closing set to true and dismissed set to false
                                        // make the render loop show this text.
                                        hints.currentHint = new TipText(TextBuilder.getString(hintsOwner, "general_tip_1") + "\n\n"
                                                + TextBuilder.getString(hintsOwner, "general_tip_2") + "\n\n"
                                                + TextBuilder.getString(hintsOwner, "general_tip_3") + "\n\n"
                                                + TextBuilder.getString(hintsOwner, "general_tip_4"), 0);
                                        hints.closing = true;
                                        hints.dismissed = false;
                                        continue;
                                    }
                                    hints.activeHint = entry;
                                    continue;
                                }
                                // Lists the missions of the current chapter whose starting mission
                                // is done and which are not done themselves. Each gets its text
                                // and a balloon image named after its hint creature. dismissed set
                                // to true makes the render loop draw this list.
                                hints.pendingEntries = new ArrayList<>();
                                for (DoneType type : DoneType.values()) {
                                    if (type.getChapter() == hintsOwner.getGameProgress().getChapter()
                                            && type.getStartsMissionId() > 0
                                            && hintsOwner.isDone(DoneType.getDoneType(type.getStartsMissionId()))
                                            && !hintsOwner.isDone(type)) {
                                        hints.pendingEntries.add(new HintEntry(TextBuilder.getString(hintsOwner, type.getHintTextcode()),
                                                AnimationClip.valueOf("balloon_" + type.getHintCreature().name())));
                                    }
                                }
                                hints.closing = false;
                                hints.dismissed = true;
                            }
                        }
                    }
                } else {
                    SceneLayout title = this.titleView;
                    if (title != null && title.visible) {
                        // On the title screen only the start button reacts, by starting a new
                        // ChapterTask for the title; every other tap is dropped.
                        if (title.startButton.contains(x, y)) {
                            new ChapterTask(0, title).start();
                            return;
                        }
                    } else {
                        RetryView retry = this.retryView;
                        // Retry schedules teardown and starts a 40-step fade, which the render
                        // thread draws. The fade's action runs when it completes.
                        if (retry != null && retry.contains(x, y)) {
                            setShouldDestroyBattlefieldView(true);
                            BattleScene battlefield = battlefieldView;
                            battlefield.leaving = true;
                            Fade fade = battlefield.createFade(40);
                            fade.onDone = new app.game.DispatchTask(8, this);
                            return;
                        }
                        // The inventory button is checked before the battlefield, so it responds
                        // whether a battlefield or the map is shown.
                        boolean buttonTapped = this.inventoryOpenButton.contains(x, y);
                        CreatureCore tapped = null;
                        if (buttonTapped) {
                            // Opening the inventory resets the fade's alpha and loads the cover2
                            // background once. On the first opening, a fade and a close button are
                            // also created. exitRegion then marks the screen as open for both
                            // onTap and the render loop.
                            InventoryController opening = inventoryView;
                            Fade openingFade = opening.newGameRegion;
                            BattleView inventoryOwner = (BattleView) opening.context;
                            if (openingFade != null) {
                                openingFade.alpha = 0;
                            }
                            if (opening.background == null) {
                                opening.background = inventoryOwner.getAnimatedImageMap().loadBitmap(AnimationClip.cover2, opening.touchRegion);
                            }
                            if (!opening.pendingSkip) {
                                opening.pendingSkip = true;
                                opening.newGameRegion = new Fade(inventoryOwner);
                                MenuButton closeButton = new MenuButton(inventoryOwner, 22);
                                // The close button sits at the bottom-right corner, inset by
                                // buttonMargin. With a 1280 x 720 game area and a margin of 40, it
                                // is placed at (1240, 680).
                                closeButton.place(inventoryOwner.getScreenRatios().width - inventoryOwner.getScreenRatios().positions.buttonMargin,
                                        inventoryOwner.getScreenRatios().height - inventoryOwner.getScreenRatios().positions.buttonMargin);
                                opening.menuRegion = closeButton;
                            }
                            opening.exitRegion = true;
                            inventoryOwner.getGameActivity().settings.play(Sound.inventory_open, null);
                            opening.state.open();
                            return;
                        }
                        // Battlefield taps. An open ability panel swallows taps for 600 ms after
                        // it opens. The next tap closes it and updates its target's effects, and
                        // in either case the tap goes no further.
                        if (isBattlefieldReady()) {
                            BattleScene battlefield = getBattlefieldView();
                            Container tooltips = battlefield.tooltips;
                            if (battlefield.ready) {
                                Ability ability = battlefield.ability;
                                if (ability != null) {
                                    if (ability.open) {
                                        if (SystemClock.elapsedRealtime() - ability.openedAt > 600L) {
                                            ability.open = false;
                                            CreatureCore target = ability.target;
                                            if (target != null) {
                                                target.updateEffects();
                                                return;
                                            }
                                        }
                                        return;
                                    }
                                }
                                // The inventory bar and the world are handled only when
                                // interruptionType is 1 and canAct() returns false. Otherwise the
                                // tap does nothing.
                                if (battlefield.interruptionType == 1 && !battlefield.canAct()) {
                                    InventoryManager bar = ((BattleView) tooltips.owner).getInventoryView().inventory;
                                    ItemSlot extraSlot = bar.useSlot;
                                    ItemSlot walkSlot = bar.walkSlot;
                                    ItemSlot hintsSlot = bar.hintSlot;
                                    BattleView barOwner = bar.screen;
                                    boolean handled;
                                    // With a dialog open, the bar is skipped and the tap goes
                                    // straight to the world handling below.
                                    if (barOwner.getBattlefieldView().dialogOpen) {
                                        handled = false;
                                    } else {
                                        // The extra slot and the chapter item slots respond only
                                        // on battlefields whose setup enables the extra slot.
                                        boolean extraEnabled = barOwner.isBattlefieldReady()
                                                && ((BattleSetup) barOwner.getBattlefieldView().setup.value).battlefield.hasExtraSlot;
                                        ItemSlot touched;
                                        // Slots are tested in the order walk, hints, extra, then
                                        // the item slots, and the first hit wins.
                                        if (Rect.intersects(walkSlot.bounds, RectHelper.pointRect(x, y))) {
                                            touched = walkSlot;
                                        } else if (Rect.intersects(hintsSlot.bounds, RectHelper.pointRect(x, y))) {
                                            touched = hintsSlot;
                                        } else if (extraEnabled && Rect.intersects(extraSlot.bounds, RectHelper.pointRect(x, y))) {
                                            touched = extraSlot;
                                        } else {
                                            touched = null;
                                            if (extraEnabled) {
                                                // First item slot of the current chapter under the finger
                                                Iterator iterator = bar.slots.iterator();
                                                while (iterator.hasNext()) {
                                                    ItemSlot slot = (ItemSlot) iterator.next();
                                                    if (slot.item.group == barOwner.getGameProgress().getChapter()
                                                            && Rect.intersects(slot.bounds, RectHelper.pointRect(x, y))) {
                                                        touched = slot;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (touched != null) {
                                            // The hints slot does not change the active slot. It
                                            // refills the hints panel, creating the panel on first
                                            // use, and shows it. The tooltip below then names
                                            // whichever slot is active.
                                            if (touched == hintsSlot) {
                                                if (barOwner.hintsView == null) {
                                                    barOwner.hintsView = new HintPanel(barOwner);
                                                }
                                                HintPanel panel = barOwner.hintsView;
                                                BattleView panelOwner = panel.game;
                                                ArrayList panelEntries = panel.entries;
                                                panelEntries.clear();
                                                HintTopic[] topics = HintTopic.values();
                                                int position = 0;
                                                for (HintTopic topic : topics) {
                                                    // Lists the topics of the current battlefield whose
                                                    // required step is done (or that have none) and
                                                    // whose completing step is not yet done. The special
                                                    // topics are added separately below.
                                                    if (topic.battlefield.id == panelOwner.getBattlefieldView().battlefieldId
                                                            && topic != HintTopic.missions_overview
                                                            && topic != HintTopic.ch1_show_missions
                                                            && topic != HintTopic.ch2_show_missions
                                                            && topic != HintTopic.general_tips) {
                                                        DoneType required = topic.requiredDone;
                                                        if ((required == null || panelOwner.isDone(required))
                                                                && !panelOwner.isDone(topic.completedBy)) {
                                                            panelEntries.add(new HintLayout(topic, position, panelOwner));
                                                            position++;
                                                        }
                                                    }
                                                }
                                                // At most one missions entry is added, because the
                                                // loop breaks after the first pending mission. Its
                                                // topic name is built from the chapter, so chapter 2
                                                // gives ch2_show_missions; valueOf throws if that
                                                // topic does not exist.
                                                for (DoneType type : DoneType.values()) {
                                                    if (type.getChapter() == panelOwner.getGameProgress().getChapter()
                                                            && type.getStartsMissionId() > 0
                                                            && panelOwner.isDone(DoneType.getDoneType(type.getStartsMissionId()))
                                                            && !panelOwner.isDone(type)) {
                                                        panelEntries.add(new HintLayout(HintTopic.valueOf("ch"
                                                                + panelOwner.getGameProgress().getChapter() + "_show_missions"),
                                                                position, panelOwner));
                                                        position++;
                                                        break;
                                                    }
                                                }
                                                // General tips is always the last entry, at the next
                                                // free position.
                                                panelEntries.add(new HintLayout(HintTopic.general_tips, position, panelOwner));
                                                barOwner.hintsView.setVisible(true);
                                            } else {
                                                bar.activeSlot = touched;
                                            }
                                            // The tooltip is placed above the active slot. top
                                            // starts tooltipOffset above the slot, then moves up
                                            // by the box height plus paddingY, and x moves left by
                                            // a third of the width plus paddingX. With a 120 px
                                            // wide label, paddingX 10, paddingY 8 and a 30 px high
                                            // layout, the box is 140 x 46, shifted left by 50 and
                                            // up by 54.
                                            Container tooltipHolder = barOwner.getBattlefieldView().tooltips;
                                            Rect slotBounds = bar.activeSlot.bounds;
                                            int left = slotBounds.left;
                                            int top = slotBounds.top - barOwner.getScreenPositions().tooltipOffset;
                                            String label = TextBuilder.getString(barOwner, bar.activeSlot.item.resName);
                                            // One tooltip per battlefield is created on first use
                                            // and reused for every later slot tap.
                                            if ((Tooltip) tooltipHolder.content == null) {
                                                tooltipHolder.content = new Tooltip((BattleView) tooltipHolder.owner);
                                            }
                                            Tooltip tooltip = (Tooltip) tooltipHolder.content;
                                            tooltip.above = true;
                                            int paddingX = tooltip.paddingX;
                                            // A lifetime of 340 and an alpha of 170 out of 255 are
                                            // set, and the same alpha is applied to the box and
                                            // text paints.
                                            tooltip.lifetime = 340;
                                            tooltip.alpha = 170;
                                            tooltip.x = left;
                                            tooltip.y = top;
                                            tooltip.backgroundPaint.setAlpha(170);
                                            TextPaint textPaint = tooltip.textPaint;
                                            textPaint.setAlpha(170);
                                            tooltip.width = (tooltip.layout = new StaticLayout(label, textPaint, tooltip.maxTextWidth,
                                                    Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false)).getWidth() + paddingX + paddingX;
                                            int height = tooltip.layout.getHeight();
                                            int paddingY = tooltip.paddingY;
                                            int boxHeight = tooltip.height = height + paddingY + paddingY;
                                            if (tooltip.above) {
                                                tooltip.y -= boxHeight + paddingY;
                                            }
                                            tooltip.x -= (tooltip.width + paddingX) / 3;
                                            tooltip.visible = true;
                                            handled = true;
                                        } else {
                                            // A tap that hits no slot still counts as handled when
                                            // it falls in the hints area, so it does not reach the
                                            // world.
                                            handled = Rect.intersects(barOwner.getScreenRatios().positions.hintsArea, RectHelper.pointRect(x, y));
                                        }
                                    }
                                    if (!handled) {
                                        BattleView fieldOwner = battlefield.activity;
                                        // A world tap requires a battlefield that is not leaving,
                                        // is enabled, accepts input, is loaded, and has
                                        // interruptionType 1.
                                        if (!battlefield.leaving && battlefield.enabled && battlefield.inputEnabled
                                                && battlefield.loaded && battlefield.interruptionType == 1) {
                                            // tapX records the tap for the battlefield. In walk
                                            // mode, the creature nearest the tap is tapped, or the
                                            // hero walks to x when no creature is found.
                                            battlefield.tapX = x;
                                            if (fieldOwner.getInventoryView().inventory.activeSlot.isWalk()) {
                                                CreatureCore creature = battlefield.unitImages.findClosestTarget(x, y);
                                                if (creature != null) {
                                                    creature.onTapped();
                                                } else {
                                                    battlefield.moveHeroTo(x);
                                                }
                                            } else {
                                                // With a non-walk slot that is not usable, the tap
                                                // is first tested against the hero's sprite pixels.
                                                // A usable slot never hits the hero.
                                                boolean heroHit;
                                                if (!fieldOwner.getInventoryView().inventory.activeSlot.isUsable()) {
                                                    Bitmap sheet = battlefield.hero.getBitmap();
                                                    CreatureCore hero = battlefield.hero;
                                                    ImageProperties frame = hero.sprite;
                                                    boolean transparent;
                                                    // Only an opaque pixel of the hero's sprite counts as a hit
                                                    if (frame.bounds.contains(x, y)) {
                                                        Rect dest = frame.bounds;
                                                        // Maps the tap into the sprite sheet: the offset
                                                        // inside the drawn bounds is divided by the
                                                        // drawn-to-source scale, and mirrored when the hero
                                                        // is mirrored. With bounds left 100, tap x 130, and
                                                        // a drawn width of 200 over a 100 px source, the
                                                        // ratio is 2 and the column is 15. Mirrored, the
                                                        // column becomes 85, and tempBounds.left is then
                                                        // added to either value.
                                                        float offsetX = (float) x - dest.left;
                                                        float offsetY = (float) y - dest.top;
                                                        float ratioX = (float) frame.width / frame.tempBounds.width();
                                                        float ratioY = (float) frame.height / frame.tempBounds.height();
                                                        float sourceX = offsetX / ratioX;
                                                        float sourceY = offsetY / ratioY;
                                                        float column = hero.isMirrored() ? frame.tempBounds.width() - sourceX : sourceX;
                                                        Rect source = frame.tempBounds;
                                                        int pixelX = source.left + (int) column;
                                                        int pixelY = source.top + (int) sourceY;
                                                        if (pixelX >= 0 && pixelX < sheet.getWidth() && pixelY >= 0
                                                                && pixelY < sheet.getHeight()) {
                                                            try {
                                                                // A fully transparent pixel, a point outside the
                                                                // sheet, or a failed read all count as a miss.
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
                                                // If the hero is walking, it is stopped and set idle
                                                // before a tapped creature reacts. With no creature
                                                // found and no hero hit, the hero walks to x
                                                // instead.
                                                if (!battlefield.canAct()) {
                                                    tapped = battlefield.unitImages.findClosestTarget(x, y);
                                                    if (tapped != null) {
                                                        if (battlefield.hero.isWalking()) {
                                                            battlefield.hero.resetState();
                                                            battlefield.hero.setIdleAnimation();
                                                        }
                                                        tapped.onTapped();
                                                    } else if (!heroHit) {
                                                        battlefield.moveHeroTo(x);
                                                    }
                                                }
                                                // The tap indicator is shown at the tap for the hero
                                                // when the hero was hit, otherwise for the tapped
                                                // creature. A plain move shows none.
                                                if (heroHit) {
                                                    battlefield.showIndicator(x, y, battlefield.hero);
                                                } else if (tapped != null) {
                                                    battlefield.showIndicator(x, y, tapped);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (sceneView != null && !sceneViewHidden) {
                            LabelRenderer scene = getSceneView();
                            BattleView sceneOwner = scene.screen;
                            try {
                                MapMarker marker = scene.helper.findWidgetAt(x, y);
                                if (marker != null) {
                                    int id = marker.battlefield.id;
                                    sceneOwner.loadBattlefield(id == BattlefieldId.front.id
                                            && sceneOwner.isDone(DoneType.ch2_front_checkpoint_reached)
                                            ? BattlefieldId.sherman.id : id, 1, false);
                                    sceneOwner.getInventoryView().inventory.updateActiveSlot();
                                }
                            } catch (Exception e) {
                                // A failed map tap leaves the map as it was: no half-built
                                // battlefield and no loading text.
                                sceneOwner.battlefieldView = null;
                                sceneOwner.battleActLoading = false;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the progress's state flags contain flag.
     */
    public final boolean hasState(StateFlag flag) {
        return getGameProgress().getStateProgress().flags.contains(flag);
    }

    /**
     * Compares with the current battlefield's id, so battlefieldView has to be set. The hero
     * script chain in loadBattlefield depends on this check.
     */
    public final boolean isBattlefield(BattlefieldId battlefield) {
        return getBattlefieldView().battlefieldId == battlefield.id;
    }

    public final boolean isSelectedItem(Item item) {
        return getInventoryView().inventory.activeSlot.item == item;
    }

    /**
     * Called by the render loop just before the scene is reset. It stops all sounds, starts the
     * music player (created on first need), and hands control back to the activity through
     * onBattleExit.
     */
    public final void onBattlefieldDestroyed() {
        getGameActivity().settings.stopAll();
        GameActivity gameActivity = getGameActivity();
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

    /**
     * Whether the step is recorded in the progress's done list.
     */
    public final boolean isDone(DoneType type) {
        return getGameProgress().getDoneProgress().wasDone(type);
    }

    /**
     * Render loop, run on the thread started in surfaceCreated. Each pass either tears down the
     * battlefield or draws one frame into the locked canvas, then sleeps for what is left of
     * gameFlowPause. Layers are drawn in the same priority order onTap uses, with the canvas
     * translated by the letterbox offsets.
     */
    @Override
    public final void run() {
        while (this.running) {
            long frameStart = SystemClock.elapsedRealtime();
            // The battlefield is torn down once its fade has finished (or when it has none)
            boolean destroyNow = false;
            if (shouldDestroyBattlefieldView) {
                destroyNow = true;
                BattleScene battlefield = battlefieldView;
                if (battlefield != null) {
                    Fade fade = battlefield.entryFade;
                    if (fade != null && !fade.finished) {
                        destroyNow = false;
                    }
                }
            }
            // Teardown pass: nothing is drawn. reset() runs before the field is cleared, and the
            // flag is cleared last, so the next pass draws normally.
            if (destroyNow) {
                onBattlefieldDestroyed();
                battlefieldView.reset();
                battlefieldView = null;
                shouldDestroyBattlefieldView = false;
                System.gc();
            } else if (getHolder().getSurface().isValid()) {
                Canvas locked = getHolder().lockCanvas();
                canvas = locked;
                if (locked != null) {
                    // The black-screen flag skips every game layer; the announcement and the
                    // letterbox bars below are still drawn.
                    if (!shouldPaintBlackScreen) {
                        InventoryController inventory = inventoryView;
                        if (inventory != null && inventory.exitRegion) {
                            // Shifts drawing into the letterboxed game area, so each layer draws
                            // in game coordinates from (0, 0).
                            locked.translate(getScreenRatios().offsetX, getScreenRatios().offsetY);
                            InventoryController shownInventory = inventoryView;
                            Canvas target = canvas;
                            if (shownInventory.exitRegion) {
                                Bitmap background = shownInventory.background;
                                if (background != null) {
                                    Helpers.drawBitmap(target, background, 0, 0, false, shownInventory.touchRegion);
                                }
                                // The overlay paint fades in by 30 alpha per frame, capped at 255.
                                // From 0 it reads 30, 60 and so on up to 240, then 255 on the
                                // ninth frame.
                                int alpha = shownInventory.step;
                                if (alpha < 255) {
                                    alpha += 30;
                                    shownInventory.step = alpha;
                                    if (alpha > 255) {
                                        shownInventory.step = 255;
                                    }
                                    // chapter_fred fades the white paint; any other chapter type
                                    // fades the black one.
                                    if (shownInventory.state.chapterType == Chapter.chapter_fred) {
                                        shownInventory.whitePaint.setAlpha(shownInventory.step);
                                    } else {
                                        shownInventory.blackPaint.setAlpha(shownInventory.step);
                                    }
                                }
                                ConfirmationController overview = shownInventory.state;
                                // The chapter type is taken from progress the first time it is
                                // needed.
                                if (overview.chapterType == null) {
                                    overview.chapterType = ((BattleView) shownInventory.context).getGameProgress().getChapterType();
                                }
                                ConfirmationController shown = shownInventory.state;
                                // The flag choices are read while holding shown.lock. Each choice
                                // is drawn with a flag saying whether its code matches the flag
                                // code stored in progress.
                                if (shown.flagListOpen) {
                                    Object lock = shown.lock;
                                    synchronized (lock) {
                                        ChapterChoice[] flags = shown.flagChoices;
                                        if (flags != null) {
                                            for (ChapterChoice flag : flags) {
                                                flag.draw(target,
                                                        Texts.toFlagCode(flag.code)
                                                        .equals(((BattleView) shown.context).getGameProgress().getFlagCode()));
                                            }
                                        }
                                    }
                                } else if (shown.showChapter) {
                                    shown.drawBackground(target);
                                    shown.chapterCard.draw(target);
                                    shown.leftButton.draw(target);
                                    shown.rightButton.draw(target);
                                    // The chapter text is shown for chapter_fred only while
                                    // neither chapter has reached its end of game.
                                    if (shown.chapterType == Chapter.chapter_fred && !((BattleView) shown.context).isDone(DoneType.ch1_end_of_game)
                                            && !((BattleView) shown.context).isDone(DoneType.ch2_end_of_game)) {
                                        String chapterText = shown.chapterText;
                                        Rect cardBounds = shown.chapterCard.bounds;
                                        int left = cardBounds.left;
                                        int top = cardBounds.bottom + ((BattleView) shown.context).getScreenPositions().lineSpacing;
                                        Rect cardArea = shown.chapterCard.bounds;
                                        TextRenderer.drawText(chapterText, left, top, cardArea.right - cardArea.left, 5000,
                                                ((BattleView) shown.context).getScreenPositions().textSize, -1,
                                                ((BattleView) shown.context).getFontAssets().regular, target);
                                    }
                                } else if (shown.showCredits) {
                                    shown.drawBackground(target);
                                    shown.creditsTitle.draw(target);
                                    shown.creditsBody.draw(target);
                                    shown.creditsFooter.draw(target);
                                }
                                // The menu button and fade are drawn last, on top of whichever
                                // page was shown.
                                shownInventory.menuRegion.draw(target);
                                shownInventory.newGameRegion.draw(target);
                            }
                        } else {
                            IntroPanel intro = this.introView;
                            if (intro != null && intro.active) {
                                locked.translate(getScreenRatios().offsetX, getScreenRatios().offsetY);
                                IntroPanel panel = this.introView;
                                Canvas target = canvas;
                                TextParams params = panel.textFrame;
                                BattleView introOwner = panel.game;
                                TextPaint textPaint = panel.textPaint;
                                if (panel.active) {
                                    // Plays up to three intro ticks. scrollSpeed counts down once
                                    // per frame; each time it reaches 0 it resets to 45, plays a
                                    // tick and increments charIndex. At 70 ms per frame, ticks
                                    // after the first come about 3.2 s apart. Once charIndex is 3,
                                    // the short-circuit stops the countdown.
                                    if (panel.charIndex < 3 && --panel.scrollSpeed == 0) {
                                        panel.scrollSpeed = 45;
                                        Sound tick = Sound.intro_tick;
                                        introOwner.getGameActivity().settings.play(tick, null);
                                        panel.charIndex++;
                                    }
                                    Helpers.drawBitmap(target, introOwner.getAnimatedImageMap().loadBitmap(AnimationClip.intro1, panel.background), 0, 0, false,
                                            panel.background);
                                    int frames = panel.lineIndex;
                                    // The text waits while lineIndex counts up past 10, 11 frames
                                    // from 0. It then fades in by 6 alpha per frame up to 250,
                                    // which takes 42 frames from alpha 0.
                                    if (frames > 10) {
                                        if (textPaint.getAlpha() < 250) {
                                            textPaint.setAlpha(textPaint.getAlpha() + 6);
                                            if (textPaint.getAlpha() > 250) {
                                                textPaint.setAlpha(250);
                                            }
                                        }
                                        TextRenderer.drawLayout(TextRenderer.buildLayout(panel.introText, textPaint, params), params, target);
                                    } else {
                                        frames++;
                                        panel.lineIndex = frames;
                                    }
                                    panel.touchRegion.draw(target);
                                    panel.transition.draw(target);
                                }
                            } else {
                                HintPanel hints = this.hintsView;
                                // The hints panel has three modes. dismissed draws the
                                // pending-missions list; closing draws the selected tip text.
                                // Otherwise the panel shows the open hint, the topic list, or,
                                // when there are no topics, the empty text.
                                if (hints != null && hints.visible) {
                                    locked.translate(getScreenRatios().offsetX, getScreenRatios().offsetY);
                                    HintPanel panel = this.hintsView;
                                    Canvas target = canvas;
                                    ArrayList entries = panel.entries;
                                    int cornerY = panel.paddingTop;
                                    int cornerX = panel.paddingLeft;
                                    int cardWidth = panel.panelWidth;
                                    int contentTop = panel.topMargin;
                                    int left = panel.padX;
                                    ImageProperties props = panel.background;
                                    int titleY = panel.padY;
                                    BattleView hintsOwner = panel.game;
                                    if (panel.visible) {
                                        target.drawColor(Palette.overlayColor);
                                        InventoryController ownerInventory = hintsOwner.getInventoryView();
                                        ConfirmationController overview = ownerInventory.state;
                                        if (overview.chapterType == null) {
                                            overview.chapterType = ((BattleView) ownerInventory.context).getGameProgress().getChapterType();
                                        }
                                        target.drawText(panel.titleText, panel.titleX, titleY, panel.titlePaint);
                                        if (panel.dismissed) {
                                            // Each mission row gets a rounded card, its label, and
                                            // its balloon icon to the left of the text. Rows start
                                            // listTop below topMargin and step down by iconSize
                                            // plus lineSpacing plus margin.
                                            int top = contentTop + hintsOwner.getScreenPositions().listTop;
                                            ArrayList missions = panel.pendingEntries;
                                            int size = missions.size();
                                            for (int index = 0; index < size; index++) {
                                                HintEntry mission = (HintEntry) missions.get(index);
                                                target.drawRoundRect((float) left - panel.indent,
                                                        (float) top - hintsOwner.getScreenPositions().cardPadding,
                                                        left + cardWidth + hintsOwner.getScreenPositions().cardPadding,
                                                        panel.panelHeight + top + hintsOwner.getScreenPositions().cardPadding, cornerX, cornerY, props.paint);
                                                TextRenderer.drawText(mission.label, left - hintsOwner.getScreenPositions().smallSpacing,
                                                        hintsOwner.getScreenPositions().smallSpacing + top, panel.panelWidth, 5000,
                                                        hintsOwner.getScreenPositions().textSize, -1, hintsOwner.getFontAssets().regular,
                                                        target);
                                                Helpers.drawBitmap(target, hintsOwner.getAnimatedImageMap().loadBitmap(mission.imageKey, props),
                                                        left - hintsOwner.getScreenPositions().iconSize - hintsOwner.getScreenPositions().iconGap,
                                                        top, false, panel.background);
                                                top = hintsOwner.getScreenPositions().iconSize + hintsOwner.getScreenPositions().lineSpacing
                                                        + hintsOwner.getScreenPositions().margin + top;
                                            }
                                        } else if (panel.closing) {
                                            int top = hintsOwner.getScreenPositions().listTop + contentTop;
                                            target.drawRoundRect((float) left - hintsOwner.scaleWidth(200),
                                                    (float) top - hintsOwner.getScreenPositions().cardPadding,
                                                    left + cardWidth + hintsOwner.getScreenPositions().cardPadding,
                                                    hintsOwner.scaleHeight(520) + top + hintsOwner.getScreenPositions().cardPadding, cornerX, cornerY, props.paint);
                                            TextRenderer.drawText(panel.currentHint.text,
                                                    left - hintsOwner.getScreenPositions().iconSize - hintsOwner.getScreenPositions().margin,
                                                    top + hintsOwner.getScreenPositions().margin, cardWidth + hintsOwner.getScreenPositions().iconGap,
                                                    5000, hintsOwner.getScreenPositions().textSize, -1, hintsOwner.getFontAssets().regular,
                                                    target);
                                        } else {
                                            HintLayout selected = panel.activeHint;
                                            if (selected != null) {
                                                Rect textArea = selected.panelRect;
                                                BattleView entryOwner = selected.game;
                                                target.drawRoundRect(selected.panelRectF, selected.offsetX, selected.offsetY, selected.backgroundPaint);
                                                // The open hint's title and body layouts are built
                                                // once, on the first frame it is shown, and cached
                                                // in pendingBlock and selectedBlock. The two paints
                                                // are static fields in Helpers, created once and
                                                // reused by every hint.
                                                if (selected.selectedBlock == null) {
                                                    if (Helpers.titlePaint == null) {
                                                        (Helpers.titlePaint = new Paint(1)).setColor(-1);
                                                        Helpers.titlePaint.setTextSize(entryOwner.getScreenRatios().positions.titleTextSize);
                                                        Helpers.titlePaint.setStyle(Paint.Style.FILL);
                                                        Helpers.titlePaint.setTypeface(entryOwner.getFontAssets().regular);
                                                    }
                                                    Paint titlePaint = Helpers.titlePaint;
                                                    TextBlock titleBlock = new TextBlock(titlePaint, entryOwner);
                                                    selected.pendingBlock = titleBlock;
                                                    String titleText = selected.questionText;
                                                    titleBlock.text = titleText;
                                                    titleBlock.layout = TextRenderer.createStaticLayout(titleText, (TextLayoutPaint) titleBlock.paint);
                                                    ((TextLayoutPaint) selected.pendingBlock.paint).setTextSize(entryOwner.getScreenPositions().titleTextSize);
                                                    if (Helpers.bodyPaint == null) {
                                                        (Helpers.bodyPaint = new Paint(1)).setColor(-1);
                                                        Helpers.bodyPaint.setTextSize(entryOwner.getScreenRatios().positions.bodyTextSize);
                                                        Helpers.bodyPaint.setStyle(Paint.Style.FILL);
                                                        Helpers.bodyPaint.setTypeface(entryOwner.getFontAssets().regular);
                                                    }
                                                    Paint bodyPaint = Helpers.bodyPaint;
                                                    TextBlock bodyBlock = new TextBlock(bodyPaint, entryOwner);
                                                    selected.selectedBlock = bodyBlock;
                                                    String bodyText = selected.answerText;
                                                    bodyBlock.text = bodyText;
                                                    bodyBlock.layout = TextRenderer.createStaticLayout(bodyText, (TextLayoutPaint) bodyBlock.paint);
                                                    ((TextLayoutPaint) selected.selectedBlock.paint).setTextSize(entryOwner.getScreenPositions().bodyTextSize);
                                                    TextBlock sizedTitle = selected.pendingBlock;
                                                    // Both layouts are rebuilt with maxWidth set to the
                                                    // text area's width, so the text wraps inside the
                                                    // hint card.
                                                    int titleWidth = textArea.width();
                                                    TextLayoutPaint titleLayoutPaint = (TextLayoutPaint) sizedTitle.paint;
                                                    titleLayoutPaint.maxWidth = titleWidth;
                                                    sizedTitle.layout = TextRenderer.createStaticLayout((String) sizedTitle.text, titleLayoutPaint);
                                                    TextBlock sizedBody = selected.selectedBlock;
                                                    int bodyWidth = textArea.width();
                                                    TextLayoutPaint bodyLayoutPaint = (TextLayoutPaint) sizedBody.paint;
                                                    bodyLayoutPaint.maxWidth = bodyWidth;
                                                    sizedBody.layout = TextRenderer.createStaticLayout((String) sizedBody.text, bodyLayoutPaint);
                                                }
                                                // The body is drawn maxHeight below the top of the
                                                // title.
                                                TextRenderer.drawLayoutAt(textArea.left, textArea.top, (StaticLayout) selected.pendingBlock.layout, target);
                                                TextRenderer.drawLayoutAt(textArea.left, textArea.top + selected.maxHeight, (StaticLayout) selected.selectedBlock.layout, target);
                                            } else if (!entries.isEmpty()) {
                                                int size = entries.size();
                                                for (int index = 0; index < size; index++) {
                                                    HintLayout entry = (HintLayout) entries.get(index);
                                                    // Only centered entries draw a background card;
                                                    // every entry draws its text inset by its own
                                                    // padding.
                                                    if (entry.centered) {
                                                        target.drawRoundRect(entry.floatBounds, entry.offsetX, entry.offsetY, entry.backgroundPaint);
                                                    }
                                                    Rect bounds = entry.bounds;
                                                    TextRenderer.drawLayoutAt(bounds.left + entry.paddingX, bounds.top + entry.paddingY, (StaticLayout) entry.textBlock.layout,
                                                            target);
                                                }
                                            } else {
                                                // With no topics, the panel's empty text is drawn
                                                // below the title, 500 design pixels wide.
                                                TextRenderer.drawText(panel.emptyText, panel.titleX, titleY + hintsOwner.getScreenPositions().listTop,
                                                        hintsOwner.scaleWidth(500), 5000, hintsOwner.getScreenPositions().textSize, -1,
                                                        hintsOwner.getFontAssets().regular, target);
                                            }
                                        }
                                        // The touch region, back button and transition are drawn
                                        // last on every hints frame, over whichever mode was
                                        // shown.
                                        panel.touchRegion.draw(target);
                                        panel.backButton.draw(target);
                                        panel.transition.draw(target);
                                    }
                                } else {
                                    SceneLayout title = this.titleView;
                                    if (title != null && title.visible) {
                                        locked.translate(getScreenRatios().offsetX, getScreenRatios().offsetY);
                                        SceneLayout shownTitle = this.titleView;
                                        Canvas target = canvas;
                                        // Title screen: the cover1 background, then the heading,
                                        // subheading and footer. Each text is drawn centered
                                        // through a fresh TextParams copy, so the stored params
                                        // are never changed. Alpha is not copied, so each copy
                                        // keeps the TextParams default.
                                        if (shownTitle.visible) {
                                            Helpers.drawBitmap(target, shownTitle.gameView.getAnimatedImageMap().loadBitmap(AnimationClip.cover1, shownTitle.cover), 0, 0,
                                                    false, shownTitle.cover);
                                            String heading = shownTitle.appNameUpper;
                                            TextParams headingParams = shownTitle.headerText;
                                            int headingLeft = headingParams.x;
                                            int headingTop = headingParams.y;
                                            int headingWidth = headingParams.width;
                                            int headingSize = headingParams.textSize;
                                            int headingColor = headingParams.color;
                                            Typeface headingTypeface = headingParams.typeface;
                                            TextParams headingCopy = new TextParams();
                                            headingCopy.x = headingLeft;
                                            headingCopy.y = headingTop;
                                            headingCopy.width = headingWidth;
                                            headingCopy.height = 0;
                                            headingCopy.textSize = headingSize;
                                            headingCopy.color = headingColor;
                                            headingCopy.centered = true;
                                            headingCopy.verticalAlign = 1;
                                            headingCopy.typeface = headingTypeface;
                                            TextPaint headingPaint = new TextPaint();
                                            headingPaint.setColor(headingCopy.color);
                                            headingPaint.setAntiAlias(true);
                                            headingPaint.setAlpha(headingCopy.alpha);
                                            headingPaint.setTypeface(headingCopy.typeface);
                                            headingPaint.setTextSize(headingCopy.textSize);
                                            TextRenderer.drawLayout(TextRenderer.buildLayout(heading, headingPaint, headingCopy), headingCopy, target);
                                            String subheading = shownTitle.openingInfo;
                                            TextParams subheadingParams = shownTitle.bodyText;
                                            int subheadingLeft = subheadingParams.x;
                                            int subheadingTop = subheadingParams.y;
                                            int subheadingWidth = subheadingParams.width;
                                            int subheadingSize = subheadingParams.textSize;
                                            int subheadingColor = subheadingParams.color;
                                            Typeface subheadingTypeface = subheadingParams.typeface;
                                            TextParams subheadingCopy = new TextParams();
                                            subheadingCopy.x = subheadingLeft;
                                            subheadingCopy.y = subheadingTop;
                                            subheadingCopy.width = subheadingWidth;
                                            subheadingCopy.height = 0;
                                            subheadingCopy.textSize = subheadingSize;
                                            subheadingCopy.color = subheadingColor;
                                            subheadingCopy.centered = true;
                                            subheadingCopy.verticalAlign = 1;
                                            subheadingCopy.typeface = subheadingTypeface;
                                            TextPaint subheadingPaint = new TextPaint();
                                            subheadingPaint.setColor(subheadingCopy.color);
                                            subheadingPaint.setAntiAlias(true);
                                            subheadingPaint.setAlpha(subheadingCopy.alpha);
                                            subheadingPaint.setTypeface(subheadingCopy.typeface);
                                            subheadingPaint.setTextSize(subheadingCopy.textSize);
                                            TextRenderer.drawLayout(TextRenderer.buildLayout(subheading, subheadingPaint, subheadingCopy), subheadingCopy, target);
                                            // The divider is drawn from the top-left to the
                                            // bottom-right corner of its bounds.
                                            Rect divider = shownTitle.bounds;
                                            target.drawLine(divider.left, divider.top, divider.right, divider.bottom, shownTitle.paint);
                                            String footer = shownTitle.label;
                                            TextParams footerParams = shownTitle.footerText;
                                            int footerLeft = footerParams.x;
                                            int footerTop = footerParams.y;
                                            int footerWidth = footerParams.width;
                                            int footerSize = footerParams.textSize;
                                            int footerColor = footerParams.color;
                                            Typeface footerTypeface = footerParams.typeface;
                                            TextParams footerCopy = new TextParams();
                                            footerCopy.x = footerLeft;
                                            footerCopy.y = footerTop;
                                            footerCopy.width = footerWidth;
                                            footerCopy.height = 0;
                                            footerCopy.textSize = footerSize;
                                            footerCopy.color = footerColor;
                                            footerCopy.centered = true;
                                            footerCopy.verticalAlign = 1;
                                            footerCopy.typeface = footerTypeface;
                                            TextPaint footerPaint = new TextPaint();
                                            footerPaint.setColor(footerCopy.color);
                                            footerPaint.setAntiAlias(true);
                                            footerPaint.setAlpha(footerCopy.alpha);
                                            footerPaint.setTypeface(footerCopy.typeface);
                                            footerPaint.setTextSize(footerCopy.textSize);
                                            TextRenderer.drawLayout(TextRenderer.buildLayout(footer, footerPaint, footerCopy), footerCopy, target);
                                            // The start button and fade are drawn last, so the
                                            // fade covers everything beneath it.
                                            shownTitle.startButton.draw(target);
                                            shownTitle.fade.draw(target);
                                        }
                                    } else {
                                        if (isBattlefieldReady()) {
                                            // Shake gives both offsets a fresh random shift each
                                            // frame. With shake 6 and offsetX 40, x lands between
                                            // 34 and 46.
                                            if (shakeCamValue > 0) {
                                                Canvas target = canvas;
                                                int offsetX = getScreenRatios().offsetX;
                                                int shakeX = shakeCamValue;
                                                float shiftedX = RandomUtils.randomInt(-shakeX, shakeX) + offsetX;
                                                int offsetY = getScreenRatios().offsetY;
                                                int shakeY = shakeCamValue;
                                                target.translate(shiftedX, RandomUtils.randomInt(-shakeY, shakeY) + offsetY);
                                            } else {
                                                canvas.translate(getScreenRatios().offsetX, getScreenRatios().offsetY);
                                            }
                                            Canvas target = canvas;
                                            BattleScene battlefield = battlefieldView;
                                            // The logic update runs before drawing: visible
                                            // creatures first, then the hero, then the draw list
                                            // is sorted by the DepthComparator held in
                                            // drawOrder.list.
                                            try {
                                                if (battlefield.ready) {
                                                    ArrayList creatures = (ArrayList) battlefield.unitImages.list;
                                                    int size = creatures.size();
                                                    for (int index = 0; index < size; index++) {
                                                        CreatureCore creature = (CreatureCore) creatures.get(index);
                                                        if (creature.visible) {
                                                            creature.update();
                                                        }
                                                    }
                                                    battlefield.hero.update();
                                                    ViewHelper drawOrder = battlefield.drawOrder;
                                                    Collections.sort((List) drawOrder.payload, (DepthComparator) drawOrder.list);
                                                }
                                            } catch (Exception e) {
                                                // A failed update skips this frame's logic.
                                            }
                                            BattleScene current = battlefieldView;
                                            BattleView currentOwner = current.activity;
                                            if (current.ready) {
                                                try {
                                                    ViewHelper background = current.backdrop;
                                                    Bitmap backgroundBitmap = (Bitmap) background.payload;
                                                    BattleView backgroundOwner = (BattleView) background.owner;
                                                    // The backdrop is drawn from the translator's target
                                                    // rect (source) into its location rect
                                                    // (destination), using the paint stored in
                                                    // background.list.
                                                    target.drawBitmap(backgroundBitmap, (Rect) backgroundOwner.getBattlefieldView().translator.target,
                                                            (Rect) backgroundOwner.getBattlefieldView().translator.location, (Paint) background.list);
                                                    // For each object in depth order, drawEffects runs
                                                    // with true, then drawExtra, then drawEffects with
                                                    // false.
                                                    for (CreatureCore creature : (List<CreatureCore>) current.drawOrder.payload) {
                                                        current.drawEffects(target, creature, true);
                                                        creature.drawExtra(target);
                                                        current.drawEffects(target, creature, false);
                                                    }
                                                    // The wrong-target marker (showIndicator), kept at its top-left corner.
                                                    if (current.indicator != null) {
                                                        current.indicator.draw(current.indicator.x + current.indicator.sprite.halfWidth,
                                                                current.indicator.y + current.indicator.sprite.halfHeight, target);
                                                    }
                                                    // The HUD is drawn over the scene in this order:
                                                    // inventory bar, tooltip, ability panel, map
                                                    // overlay, then the scripted fades.
                                                    getInventoryView().inventory.draw(target);
                                                    current.tooltips.draw(target);
                                                    Ability ability = current.ability;
                                                    if (ability != null) {
                                                        ability.draw(target);
                                                    }
                                                    MapOverlay mapOverlay = current.mapOverlay;
                                                    if (mapOverlay != null) {
                                                        mapOverlay.draw(target);
                                                    }
                                                    // The fades a script started (exitdest, fadeout,
                                                    // fadein); each calls its listener when it ends.
                                                    if (current.fadeOutActive && current.fadeOut != null) {
                                                        current.fadeOut.draw(target);
                                                    }
                                                    if (current.fadeInActive && current.fadeIn != null) {
                                                        current.fadeIn.draw(target);
                                                    }
                                                    // In normal frames with fadeInOnEntry set, the entry
                                                    // fade is created on first use, starting opaque at
                                                    // 255 and fading in over 20 steps. Without it, an
                                                    // interruptionType other than 1 draws its title and
                                                    // optional text. While closing or tearing down, the
                                                    // fade returned by createFade(70) is drawn instead.
                                                    if (!current.closing && !currentOwner.shouldDestroyBattlefieldView) {
                                                        if (current.fadeInOnEntry) {
                                                            if (current.entryFade == null) {
                                                                BattleView fadeOwner = current.activity;
                                                                Fade fade = new Fade(fadeOwner);
                                                                current.entryFade = fade;
                                                                fade.fadingIn = true;
                                                                if (fade.fadingIn) {
                                                                    fade.alpha = 255;
                                                                }
                                                                fade.steps = 20;
                                                            }
                                                            current.entryFade.draw(target);
                                                        } else if (current.interruptionType != 1) {
                                                            // The headline and subtitle are both laid out over
                                                            // the full game area at the left margin, in white
                                                            // bold with verticalAlign 3. They differ only in
                                                            // text and size.
                                                            String headline = current.interruptionTitle;
                                                            int headlineSize = currentOwner.getScreenPositions().headlineSize;
                                                            ScreenRatios ratios = currentOwner.getScreenRatios();
                                                            Typeface bold = currentOwner.getFontAssets().bold;
                                                            int margin = ratios.positions.margin;
                                                            int width = ratios.width;
                                                            int height = ratios.height;
                                                            TextParams params = new TextParams();
                                                            params.x = margin;
                                                            params.y = 0;
                                                            params.width = width;
                                                            params.height = height;
                                                            params.textSize = headlineSize;
                                                            params.color = -1;
                                                            params.centered = false;
                                                            params.verticalAlign = 3;
                                                            params.typeface = bold;
                                                            TextPaint paint = new TextPaint();
                                                            paint.setColor(params.color);
                                                            paint.setAntiAlias(true);
                                                            paint.setAlpha(params.alpha);
                                                            paint.setTypeface(params.typeface);
                                                            paint.setTextSize(params.textSize);
                                                            TextRenderer.drawLayout(TextRenderer.buildLayout(headline, paint, params), params, target);
                                                            String subtitle = current.interruptionText;
                                                            if (subtitle != null) {
                                                                int sublineSize = currentOwner.getScreenPositions().sublineSize;
                                                                ScreenRatios subRatios = currentOwner.getScreenRatios();
                                                                Typeface subBold = currentOwner.getFontAssets().bold;
                                                                int subMargin = subRatios.positions.margin;
                                                                int subWidth = subRatios.width;
                                                                int subHeight = subRatios.height;
                                                                TextParams subParams = new TextParams();
                                                                subParams.x = subMargin;
                                                                subParams.y = 0;
                                                                subParams.width = subWidth;
                                                                subParams.height = subHeight;
                                                                subParams.textSize = sublineSize;
                                                                subParams.color = -1;
                                                                subParams.centered = false;
                                                                subParams.verticalAlign = 3;
                                                                subParams.typeface = subBold;
                                                                TextPaint subPaint = new TextPaint();
                                                                subPaint.setColor(subParams.color);
                                                                subPaint.setAntiAlias(true);
                                                                subPaint.setAlpha(subParams.alpha);
                                                                subPaint.setTypeface(subParams.typeface);
                                                                subPaint.setTextSize(subParams.textSize);
                                                                TextRenderer.drawLayout(TextRenderer.buildLayout(subtitle, subPaint, subParams), subParams, target);
                                                            }
                                                        }
                                                    } else {
                                                        current.createFade(70).draw(target);
                                                    }
                                                } catch (Exception e) {
                                                    // A failed draw skips the rest of this frame's battlefield.
                                                }
                                            }
                                            // The retry button replaces the inventory button while
                                            // it exists.
                                            RetryView retry = this.retryView;
                                            if (retry != null) {
                                                retry.draw(target);
                                            } else {
                                                this.inventoryOpenButton.draw(target);
                                            }
                                        } else {
                                            // Map frame: cover3 for chapter 1, cover4 for chapter
                                            // 2, then the markers and popup fade. The inventory
                                            // button is drawn whenever the map is shown, even
                                            // while it is paused or a battlefield is loading.
                                            canvas.translate(getScreenRatios().offsetX, getScreenRatios().offsetY);
                                            Canvas target = canvas;
                                            LabelRenderer scene = this.sceneView;
                                            if (scene != null && !sceneViewHidden) {
                                                ImageProperties props = scene.drawState;
                                                BattleView sceneOwner = scene.screen;
                                                // Not while a battlefield loads: the load releases the covers at its end.
                                                if (!scene.paused && !battleActLoading) {
                                                    if (sceneOwner.getGameProgress().isChapter1()) {
                                                        Helpers.drawBitmap(target,
                                                                sceneOwner.getAnimatedImageMap().loadBitmap(AnimationClip.cover3, props), 0, 0,
                                                                false, scene.drawState);
                                                    } else if (sceneOwner.getGameProgress().isChapter2()) {
                                                        Helpers.drawBitmap(target,
                                                                sceneOwner.getAnimatedImageMap().loadBitmap(AnimationClip.cover4, props), 0, 0,
                                                                false, scene.drawState);
                                                    }
                                                    // Stacked markers are placed in a column at x 0,
                                                    // starting at smallSpacing. With smallSpacing 10 and
                                                    // 60 px high frames, they sit at y 10, 80 and 150.
                                                    // Other markers keep their own positions.
                                                    int top = sceneOwner.getScreenPositions().smallSpacing;
                                                    ViewHelper markers = scene.helper;
                                                    if (markers != null) {
                                                        ArrayList markerList = (ArrayList) markers.list;
                                                        if (markerList != null) {
                                                            int size = markerList.size();
                                                            for (int index = 0; index < size; index++) {
                                                                MapMarker marker = (MapMarker) markerList.get(index);
                                                                if (!marker.battlefield.stacked) {
                                                                    marker.draw(target);
                                                                    continue;
                                                                }
                                                                marker.x = 0;
                                                                marker.y = top;
                                                                marker.draw(target);
                                                                top = marker.frame.height + sceneOwner.getScreenPositions().smallSpacing + top;
                                                            }
                                                        }
                                                    }
                                                    Fade fade = scene.popup;
                                                    if (fade != null) {
                                                        fade.draw(target);
                                                    }
                                                }
                                                this.inventoryOpenButton.draw(target);
                                            }
                                        }
                                        // The loading text is drawn over the battlefield or map
                                        // branch: first while a battlefield loads, otherwise while
                                        // the views are being rebuilt.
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
                    // The announcement is skipped while the inventory screen is open. Each phase
                    // is tested after the one before, so a phase that runs out hands over within
                    // the same frame. Fading in by a fadeInStep of 25 from 0 reaches 250 after 10
                    // frames and hits 255, entering phase 2, on the 11th.
                    Announcement current = announcement;
                    if (current != null && current.text != null && !inventoryView.exitRegion) {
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
                                // Fading out past 0 clamps alpha to 0, sets phase 4 and nulls the
                                // text, so the announcement is no longer drawn from the next
                                // frame.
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
                            TextRenderer.drawLayout(layout, current.params, target);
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
                        Paint barPaint = TextRenderer.defaultPaint;
                        target.drawRect(0.0F, -offsetY, right, 0.0F, barPaint);
                        int bottom = screenHeight - offsetY;
                        target.drawRect(0.0F, bottom - offsetY, right, bottom, barPaint);
                    } else if (letterboxMode == 3) {
                        float top = -offsetY;
                        Paint barPaint = TextRenderer.defaultPaint;
                        target.drawRect(-offsetX, top, 0.0F, screenHeight - offsetY, barPaint);
                        target.drawRect(screenWidth - offsetX - offsetX, top, screenWidth, screenHeight, barPaint);
                    }
                    // Posts the frame; every pass that locked a canvas unlocks it here.
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
            // Sleeps for what is left of the frame budget. A 25 ms frame with a pause of 70 sleeps
            // 45 ms, and a frame of 70 ms or more sleeps 0.
            int pause = Math.max(0, getGameFlowPause() - (int) (SystemClock.elapsedRealtime() - frameStart));
            try {
                Thread.sleep(pause);
            } catch (InterruptedException e) {
                // An interrupt is printed and the loop goes on; only running becoming false ends
                // it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws text centered, with verticalAlign 2, over the whole game area in the regular font at
     * textSize. It uses the canvas locked for the current frame, so it only works while run()
     * holds that canvas.
     */
    private void drawLoadingText(String text) {
        int textSize = getScreenPositions().textSize;
        int rgb = Color.rgb(237, 234, 222);
        ScreenRatios ratios = getScreenRatios();
        Typeface regular = getFontAssets().regular;
        Canvas target = canvas;
        int width = ratios.width;
        int height = ratios.height;
        TextParams params = new TextParams();
        params.x = 0;
        params.y = 0;
        params.width = width;
        params.height = height;
        params.textSize = textSize;
        params.color = rgb;
        params.centered = true;
        params.verticalAlign = 2;
        params.typeface = regular;
        TextPaint paint = new TextPaint();
        paint.setColor(params.color);
        paint.setAntiAlias(true);
        paint.setAlpha(params.alpha);
        paint.setTypeface(params.typeface);
        paint.setTextSize(params.textSize);
        TextRenderer.drawLayout(TextRenderer.buildLayout(text, paint, params), params, target);
    }

    public void setBattleActLoading(boolean loading) {
        battleActLoading = loading;
    }

    public void setFlagCode(String code) {
        flagCode = code;
    }

    /**
     * Frame duration in milliseconds for run(); lower values make the loop draw more often.
     */
    public void setGameFlowPause(int pause) {
        gameFlowPause = pause;
    }

    public void setGameProgress(GameProgress progress) {
        gameProgress = progress;
    }

    public void setGameViewReady(boolean ready) {
        gameViewReady = ready;
    }

    /**
     * loadBattlefield reads this value on entries whose entryMode is not 1.
     */
    public void setHeroActing(Acting acting) {
        heroActing = acting;
    }

    public void setIntroView(IntroPanel intro) {
        this.introView = intro;
    }

    public void setResumeHeroAfterAusweisExit(ResumeState state) {
        resumeHeroAfterAusweisExit = state;
    }

    /**
     * Each call with true builds a new RetryView; false removes it, so the inventory button is
     * drawn again.
     */
    public void setRetryAfterYoureDeadVisible(boolean visible) {
        retryView = visible ? new RetryView(this) : null;
    }

    /**
     * A value of 0 or less turns the shake off.
     */
    public void setShakeCamValue(int value) {
        shakeCamValue = value;
    }

    /**
     * The render thread acts on this at the start of a pass, once any entry fade has finished.
     */
    public void setShouldDestroyBattlefieldView(boolean destroy) {
        shouldDestroyBattlefieldView = destroy;
    }

    /**
     * While true, taps are dropped and the game layers are not drawn.
     */
    public void setShouldPaintBlackScreen(boolean paintBlack) {
        shouldPaintBlackScreen = paintBlack;
    }

    public void setVideoCaptureMode(boolean videoCaptureMode) {
        this.videoCaptureMode = videoCaptureMode;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    /**
     * Starts a new render thread for each created surface. running is set first so that, after an
     * earlier surfaceDestroyed, the new loop does not exit at once.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        running = true;
        (thread = new Thread(this)).start();
    }

    /**
     * Stops the loop and waits for the render thread to end, retrying the join after an interrupt.
     * When this returns, the thread is no longer drawing to the surface.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        boolean retry = true;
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
