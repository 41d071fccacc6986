package app.battle2;

import app.color.CallbackTask;

import app.path.GameUtils;
import app.path.SceneRoot;

import audio.ambiance.AmbientSpawner;
import audio.ambiance.SoundList;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.battle.BattleView;

import app.acting.ActionTypes;
import app.acting.Acting;

import app.image.BitmapCache;
import app.image.AnimationClip;
import app.image.ImageProperties;
import app.image.AnimationState;

import game.battlefield.ui.ViewHelper;
import scene.Fade;

import items.Item;
import items.InventoryManager;

import app.battle.triggers.TextBuilder;

import indicator.AnimatedIndicator;

import overlay.Overlay;

import ability.Ability;

import game.creature.CreatureCore;

import hero.Hero;

import effect.EffectType;
import effect.Effect;

import common.Container;
import markers.MapOverlay;
import scene.Fade;
import util.Holder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * State of the battle scene: hero, creatures, effects, timelines and interruption texts.
 */
public final class BattleScene {
    public final boolean enabled;
    public final BattleView activity;

    /**
     * Creatures on the battlefield.
     */
    public ViewHelper unitImages;

    public ViewHelper backdrop;

    public final BitmapCache imageMap;

    public CallbackTask effects;

    public AnimatedIndicator indicator;

    public Overlay overlay;

    public Item keptItem;

    public Fade fadeOut;

    public String interruptionTitle;

    public String interruptionText;

    public final CallbackTask pool;

    public boolean gameOver;

    public boolean dialogOpen;
    public boolean updated;
    public boolean scrolling;

    public boolean retryVisible;

    public int interruptionType;
    public ViewHelper dimmer;

    public boolean showingEnd;
    public boolean touched;

    public Hero hero;
    public SceneRoot gameRoot;
    public ArrayList pendingEvents;

    public ViewTranslator translator;
    public int difficulty;

    /**
     * Holds the timelines created by addTimeline.
     */
    public CallbackTask timers;

    public Ability ability;

    public int selectedIndex;
    public int battlefieldId;

    public boolean fadeInOnEntry;
    public boolean loaded;
    public boolean ready;
    public boolean leaving;
    public boolean closing;
    public boolean inputEnabled;
    public boolean cameraSyncDisabled;
    public boolean fadeOutActive;
    public boolean fadeInActive;
    public Fade fadeIn;
    public boolean hideIndicators;
    public boolean autoTurn;
    // "normal" (1) until a script's system balloon_placement changes it; scripts set it back to normal.
    public int balloonPlacement = 1;
    public int tapX;
    public ArrayList ambience;
    public Holder setup;
    public ViewHelper drawOrder;
    public final Container tooltips;
    public Fade entryFade;
    public MapOverlay mapOverlay;

    /**
     * Sets up the battle scene.
     */
    public BattleScene(BattleView battle) {
        enabled = true;
        activity = battle;

        imageMap = new BitmapCache(battle);

        effects = null;
        indicator = null;
        overlay = null;

        keptItem = null;
        fadeOut = null;
        interruptionTitle = null;
        interruptionText = null;
        pool = new CallbackTask(18, battle);

        gameOver = false;
        dialogOpen = false;
        updated = false;
        scrolling = false;
        // Starting at type 1 makes the call at the end of the constructor load no texts.
        interruptionType = 1;
        retryVisible = false;
        showingEnd = false;
        touched = false;

        gameRoot = null;
        pendingEvents = null;
        translator = null;
        difficulty = 1;

        timers = null;
        ability = null;
        selectedIndex = -1;
        tooltips = new Container(battle);
        inputEnabled = true;
        // Creatures set off on their own toward the target of a script's dest action.
        autoTurn = true;

        updateInterruptionText();
    }

    /**
     * Attaches an effect to a creature, reusing a matching effect that is not visible.
     *
     * @param clip animation clip of the effect.
     */
    public void addEffect(CreatureCore host, EffectType animType, AnimationClip clip, int elementIndex) {
        if (this.effects == null) {
            this.effects = new CallbackTask(20, activity);
        }

        // Lookup and insertion run under the list's lock, so two callers locking the same list
        // cannot both add an effect for one match.
        synchronized ((List) this.effects.items) {

            int r = animType.variantFor(host);

            for (Effect instance : (List<Effect>) this.effects.items) {
                // Only hidden effects are reused, and only when animation type, clip and variant
                // all match.
                if (instance.visible || instance.animationType != animType
                    || instance.sprite.type != clip || instance.variant != r) {
                    continue;
                }

                instance.attach(host);

                return;
            }

            // The new effect is given the view stored as the data of the effect task.
            Effect obj = new Effect(host, animType, clip, elementIndex, (BattleView) effects.data);

            obj.attach(host);

            ((List) effects.items).add(obj);
        }
    }

    /**
     * Creates a timeline for the given sounds and keeps it so that reset() can cancel it.
     */
    public AmbientSpawner addTimeline(audio.ambiance.Sound... sounds) {
        if (timers == null) {
            timers = new CallbackTask(3, (Object) activity);
        }
        // reset() sets data to null, so the list is recreated on the next call.
        if (timers.data == null) {
            timers.data = new ArrayList<AmbientSpawner>();
        }

        final SoundList sets = new SoundList();
        sets.addAll(Arrays.asList(sounds));

        final AmbientSpawner exec = new AmbientSpawner(sets, 0, null);

        ((ArrayList) timers.data).add(exec);

        return exec;
    }

    /**
     * @return Whether the hero or an active creature has a ready script to run.
     */
    public boolean canAct() {
        // Precondition: hero and unitImages must be set, since neither is assigned in the
        // constructor.
        if (hero.selectable) {
            if (hero.effects.actName != null) {
                if (hero.effects.ready) {
                    if (hero.effects.currentAction().type != 19) {
                        if (hero.effects.currentAction().mode != 1) {
                            return true;
                        }
                    }
                }
            }
        }

        // For creatures only an active creature with a ready script counts; the action type and
        // mode are not checked.
        for (CreatureCore enemy : (ArrayList<CreatureCore>) unitImages.list) {
            if (!enemy.isActive()) continue;
            if (enemy.effects.actName != null) {
                if (enemy.effects.ready) {
                    enemy.type.name();
                    ActionTypes.actionTypeName(enemy.effects.currentAction().type);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the fade-out, creating and starting it on first use.
     */
    public Fade getOrCreateFadeOut(int steps) {
        if (fadeOut == null) {
            fadeOut = new Fade(activity);
            fadeOut.steps = steps;

            fadeOut.start(true);
        }
        return fadeOut;
    }

    /**
     * Cancels the timelines and releases the bitmaps and lists held by the scene.
     */
    public void reset() {
        if (imageMap != null) {
            if (imageMap.bitmapCache != null) {
                imageMap.trim(false);
            }
        }
        if (timers != null) {
            if (timers.data != null) {
                // Every task and timer is cancelled before the list is dropped, so no spawner
                // scheduled earlier keeps running after reset.
                if (!((ArrayList) timers.data).isEmpty()) {
                    for (AmbientSpawner t : (ArrayList<AmbientSpawner>) timers.data) {
                        if (t.task != null) {
                            t.task.cancel();
                            t.task = null;
                        }
                        if (t.timer != null) {
                            t.timer.cancel();
                            t.timer.purge();
                            t.timer = null;
                        }
                    }
                }

                ((ArrayList) timers.data).clear();
                // Nulling the list makes a repeated reset skip this block.
                timers.data = null;
            }
        }

        if (backdrop != null) {

            if (backdrop.payload != null) {
                // A bitmap already recycled is not recycled again; the payload is cleared either
                // way so later code does not draw it.
                if (!((Bitmap) backdrop.payload).isRecycled()) {
                    ((Bitmap) backdrop.payload).recycle();
                }
                backdrop.payload = null;
            }
        }

        if (unitImages != null) {
            if (unitImages.list != null) {
                ((ArrayList) unitImages.list).clear();
            }
        }

        if (effects != null) {
            ((List) effects.items).clear();
        }

        if (pendingEvents != null) {
            pendingEvents.clear();
        }
    }

    /**
     * Paints the visible effects of a creature.
     *
     * @param host    the creature whose effects are drawn
     * @param overlay whether the effects drawn in front are painted
     */
    public void drawEffects(Canvas canvas, CreatureCore host, boolean overlay) {
        if (effects == null) return;

        for (Effect instance : (List<Effect>) effects.items) {
            if (overlay != instance.inFront) continue;

            // Ownership is compared with equals, not by reference.
            if (!instance.visible || !instance.owner.equals(host)) continue;

            instance.draw(canvas);
        }
    }

    /**
     * Applies the pending scripts and animations of the participating creatures once nothing is ready to act.
     *
     * @return Whether the hero or a participating creature still has a ready script.
     */
    public boolean updateTurn() {
        // Here the hero counts when its script is ready and it is selectable, without the action
        // type and mode checks used by canAct.
        if (hero.effects.actName != null) {
            if (hero.effects.ready) {
                if (hero.selectable) {
                    activity.getInventoryView().inventory.mode = 3;

                    updated = false;

                    return true;
                }
            }
        }

        for (CreatureCore enemy : (ArrayList<CreatureCore>) unitImages.list) {
            if (!enemy.participating)
                continue;
            if (!enemy.isActive()) continue;
            if (enemy.effects.actName != null) {
                if (enemy.effects.ready) {
                    updated = false;

                    activity.getInventoryView().inventory.mode = 3;

                    return true;
                }
            }
        }

        // The manager's mode changes only at full transparency (2) or full opacity (1); any alpha
        // in between keeps the current mode.
        final InventoryManager im = activity.getInventoryView().inventory;
        if (im.alpha == 0) {
            im.mode = 2;
        } else if (im.alpha == 255) {
            im.mode = 1;
        }

        // The pending scripts and animations are applied once, then not again until a ready script
        // clears updated.
        if (!updated) {
            updated = true;

            imageMap.trim(true);

            // Unlike the checks above, this loop does not test isActive, so inactive participating
            // creatures also get their pending work applied.
            for (CreatureCore enemy : (ArrayList<CreatureCore>) unitImages.list) {
                if (!enemy.participating)
                    continue;
                Acting anim = enemy.effects;

                // A pending script takes precedence over a pending animation, so a creature gets
                // at most one of them per pass; the other stays queued.
                if (anim.pendingScript != null) {
                    anim.parse((String) anim.pendingScript.first);

                    anim.scriptState = anim.pendingScript.second;

                    enemy.selectable = false;

                    anim.pendingScript = null;

                    anim.startIfHasActions();

                } else if (anim.pendingAnimation != null) {
                    enemy.sprite.animation = new AnimationState((AnimationClip) anim.pendingAnimation.first);

                    anim.scriptState = anim.pendingAnimation.second;

                    enemy.selectable = false;

                    anim.pendingAnimation = null;

                    anim.applyAnimation();

                }

                // marked is cleared for every participating creature, even one with nothing
                // pending.
                anim.marked = false;
            }
        }

        return false;
    }

    /**
     * Loads the interruption title and text for the current interruption type.
     */
    public void updateInterruptionText() {
        // Type 1 leaves title and text as they were; values outside 1 to 4 throw a
        // NullPointerException.
        if (interruptionType != 1) {
            String title;
            switch (interruptionType) {
                case 1:
                    title = "";
                    break;
                case 2:
                    title = "interruption_end_of_game";
                    break;
                case 3:
                    title = "interruption_end_of_demo_label";
                    break;
                case 4:
                    title = "interruption_youre_dead";
                    break;
                default:
                    throw null;
            }
            interruptionTitle = TextBuilder.getString(activity, title);

            String key = null;
            switch (interruptionType) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    key = "interruption_end_of_demo_text";
                    break;
                case 4:
                    break;
                default:
                    throw null;
            }
            // Only type 3 has a body text; types 2 and 4 keep whatever text was loaded before.
            if (key != null) {
                interruptionText = TextBuilder.getString(activity, key);
            }
        }
    }

    /**
     * Sets the interruption type, reloads its texts and updates the end and retry flags.
     */
    public void setInterruptionType(int type) {
        // The type and the interrupted flag are set before the text lookup, so an invalid type is
        // already stored when the lookup throws.
        interruptionType = type;

        GameUtils.setInterrupted(activity, true);

        updateInterruptionText();

        // Types 2 and 3 show the end screen; only type 4 shows the retry option.
        switch (type) {
            case 2:
            case 3:
                showingEnd = true;
                break;
            case 1:
            case 4:
                showingEnd = false;
                break;
            default:
                throw null;
        }
        boolean retryAfterDeath;
        switch (type) {
            case 1:
            case 2:
            case 3:
                retryAfterDeath = false;
                break;
            case 4:
                retryAfterDeath = true;
                break;
            default:
                throw null;
        }
        activity.setRetryAfterYoureDeadVisible(retryAfterDeath);
    }

    /**
     * Shows the wrong-target indicator at the given point when the creature's mode is 1 and nothing is ready to act.
     */
    public void showIndicator(int x, int y, CreatureCore creature) {
        if (activity.getInventoryView().inventory.activeSlot.isWalk()) return;
        int mode = creature.getSize();
        // Mode 0 throws; mode 1 goes on only when nothing is ready, and that check can itself
        // apply pending scripts; any other mode does nothing.
        switch (mode) {
            case 0:
                throw null;
            case 1:
                if (updateTurn()) return;
                break;
            default:
                return;
        }
        // Created once, hidden; later calls reuse it.
        if (indicator == null) {
            indicator = new AnimatedIndicator(AnimationClip.wrong_indicator, 0.5, activity);
            indicator.fadeStep = 0;
            indicator.alpha = 0;
            indicator.fadingIn = false;
            indicator.visible = false;
        }
        // Centres the indicator on the point by subtracting half the sprite size.
        indicator.x = x - indicator.sprite.halfWidth;
        indicator.y = y - indicator.sprite.halfHeight;
        indicator.visible = true;
        indicator.alpha = 255;
        indicator.paint.setAlpha(255);
        indicator.fadeStep = 5;
        indicator.fadingIn = false;
    }

    /**
     * Gives the hero a script that walks it to the given screen x.
     */
    public void moveHeroTo(int dstX) {
        activity.getInventoryView().inventory.updateActiveSlot();

        int marginRight = hero.rightBound;

        ImageProperties sprite = hero.sprite;

        BattleView context = hero.context;

        int finalDes;

        // Within 80 px of a screen edge, aim for the matching edge of the battlefield instead.
        if (context.getBattlefieldView().translator.offset > 0 && dstX <= 80) {
            dstX = -context.getCameraCorrectedX() + sprite.halfWidth;
        } else if (context.getBattlefieldView().translator.offset < ((Bitmap) context.getBattlefieldView().backdrop.payload).getWidth() - context.getScreenRatios().screenWidth - marginRight
            && context.getScreenRatios().screenWidth - dstX <= 80) {
            dstX = context.getBattlefieldView().translator.width - context.getCameraCorrectedX() - sprite.width - marginRight;
        }
        // A mirrored hero is offset by a quarter of its width, otherwise by half.
        if (hero.isMirrored()) {
            dstX -= sprite.quarterWidth;
        } else {
            dstX -= sprite.halfWidth;
        }
        finalDes = dstX - marginRight;

        int posY = hero.worldY;

        // Cleared before the new script starts, so the hero is not treated as ready to act until
        // its script runs.
        hero.effects.ready = false;

        StringBuilder sb = new StringBuilder();
        AnimationClip posture = hero.context.getBattlefieldView().hero.getCurrentAnimation();

        hero.context.getBattlefieldView().keptItem = null;

        // The current pose decides which animation precedes the walk.
        String posePrefix = "";
        if (posture == AnimationClip.hero_cabin
            || posture == AnimationClip.hero_kneel) {
            posePrefix = "animate kneel [3 3 4 4 5 5], ";
        } else if (posture == AnimationClip.fred_front_kneel) {
            posePrefix = "animate kneel [1 2 3], ";
        } else if (posture == AnimationClip.fred_front_cpr_ready) {
            posePrefix = "animate kneel [1 1 2 2 3 3], ";
        } else if (posture == AnimationClip.fred_sol_think) {
            posePrefix = "animate think [2 2 2 1 1], ";
        } else if (posture == AnimationClip.fred_sol_kneel) {
            posePrefix = "animate kneel [1 2 3], ";
        }

        // Converts screen to battlefield units: finalDes 300 with camera x 100 and scaleX 2 gives
        // 200; posY 400 with scaleY 2 gives 200; fractions are truncated.
        String action = sb.append(posePrefix)
            .append("dest xy [").append((int) ((finalDes + context.getCameraCorrectedX()) / context.getScreenRatios().scaleX))
            .append(" ").append((int) (posY / context.getScreenRatios().scaleY))
            .append("]").toString();
        hero.effects.parse(action).startIfHasActions();

        hero.update();

        unitImages.refresh();
    }

    /**
     * True while the player has one of the chapter's items selected in the bar (not walk, use or
     * hints).
     */
    public boolean isInventorySelected() {
        return activity.getInventoryView().inventory.activeSlot.item.group != 0;
    }

    /**
     * True when the creature walks into either end of the battlefield. On the right that is within
     * the two rightBound margins moveHeroTo keeps from the backdrop's end.
     */
    public boolean isAtEndOfMap(CreatureCore creature) {
        int worldX = creature.getScreenX() + translator.offset;
        return creature.isWalkingLeft() && worldX <= 0
            || creature.isWalkingRight() && worldX + creature.getWidth2() + 2 * hero.rightBound >= translator.width;
    }

    /**
     * Starts the closing fade to black, darkening by step alpha per frame; later calls return the
     * same fade. It takes the entry fade's place, so the teardown waits for it to finish.
     */
    public Fade createFade(int step) {
        if (!closing) {
            closing = true;
            entryFade = new Fade(activity);
            entryFade.steps = (255 + step - 1) / step;
            entryFade.start(true);
        }
        return entryFade;
    }
}
