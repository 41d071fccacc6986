/*
 * Turns a textual act into a list of Action objects and plays them for one creature against a
 * BattleView. parse() tokenizes the act with this object's ImageViewHelper, fills one Action per
 * keyword and sets currentIndex to -1; startIfHasActions() or run() then advances the index and
 * executes actions in a loop. Actions that take effect at once let the loop go on, while blocking
 * ones (movement, destinations, calls, balloons, swaps and others) return with the index left on
 * them, so run() must be called again to continue. A swap lends a slice of the hero's act to
 * another creature's Acting, which resumes the hero when it runs out.
 */
package app.acting;

import app.path.GameUtils;

import snapshot.ActingCopy;

import audio.ambiance.AmbianceSound;
import audio.ambiance.Sound;
import audio.ambiance.FadeTask;
import audio.ambiance.MediaPlayerFader;
import audio.ambiance.MediaPlayerManager;

import geometry.Offset;

import app.compat.ViewUtils;

import app.battle.BattleView;
import app.battle.triggers.GameEventHandler;
import app.battle.triggers.TextBuilder;
import app.battle2.BattleScene;
import app.color.ImageViewHelper;
import app.game.Logger;
import app.image.AnimationClip;
import app.image.AnimationState;
import app.image.BitmapCache;
import app.image.ImageProperties;
import app.strings.FontAssets;
import app.strings.BitmapGoodies;
import app.strings.ScreenPositions;
import app.text.RandomUtils;
import app.text.TextLayoutPaint;
import app.text.TextParams;
import app.text.TextRenderer;
import scene.Fade;
import game.battlefield.ui.ViewHelper;
import game.creature.CreatureCore;
import game.objects.ObjectId;
import hero.Hero;
import items.InventoryManager;
import items.Item;
import items.ItemSlot;

import state.StateFlag;
import state.StateProgress;

import announcement.Announcement;
import announcement.Cue;

import effect.EffectType;
import util.ActValueCodes;
import ability.Ability;
import debug.Diagnostics;
import ui.ActivityRunnable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;
import android.text.TextPaint;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import velvora.studios.occupation.GameActivity;
import velvora.studios.occupation.progress.data.DoneType;
import velvora.studios.occupation.progress.data.InventoryProgressItem;

public final class Acting {

    /**
     * The BattleView that every action resolves through: battlefield scene, inventory, progress,
     * audio and screen scaling. run() and startDestAction() also use creature.context for a few
     * lookups.
     */
    public final BattleView imageContext;
    public final CreatureCore creature;
    /**
     * Raw list of Action, built by parse() or copied from the hero's act by a swap. It is null
     * when no act is loaded, and clear() sets it back to null.
     */
    public List actions;
    /**
     * Tokenizer reused by every parse() call on this Acting; its tint holds the owning creature,
     * which parse() reads back when handling a "copy" x position.
     */
    public final ImageViewHelper parser;
    /**
     * Index of the action being run. parse() and a swap set it to -1 so the first run() lands on
     * 0; a blocking action leaves it pointing at itself, so the next run() moves past it.
     */
    public int currentIndex;
    /**
     * Snapshot of this creature's interrupted act (its name, its index and 3 as the last
     * argument), saved when a swap hands it part of the hero's act. It is only written while null.
     */
    public ActingCopy currentActingCopy;
    /**
     * Snapshot of the idle clip and frame (with 4 as the last argument), saved by a swap only when
     * no acting copy was saved in its place. It is only written while null.
     */
    public ActingCopy currentIdleCopy;
    /**
     * Set to ObjectId.hero while this Acting plays a slice borrowed from the hero's act; when
     * run() finds nothing left to run it resets this field and resumes the hero's own act.
     */
    public ObjectId swappedType;
    /**
     * Trimmed act text from parse(). The call action searches this text for "mark [label]" before
     * jumping, and toString() prints it.
     */
    public String actName;
    /**
     * Read by clear() to decide whether the inventory view is refreshed; a swap sets it to true on
     * the receiving Acting, and nothing in this class sets it back to false.
     */
    public boolean running;
    // Whether the act counts as acting for BattleScene.canAct/updateTurn: set with running when an
    // act is started for real (not a tap walk), cleared once it holds an animation's last frame.
    public boolean ready;
    /**
     * When true, a swap onto this creature saves neither snapshot; the creature setting
     * "nocopyswap" writes it.
     */
    public boolean noCopySwap;
    // Copied with the hero's act across a battlefield change; nothing else reads it.
    public boolean paused;
    // Work queued for this creature, applied by BattleScene.updateTurn: an act (first) with its
    // state (second), or a clip (first) with its data (second). Nothing queues any yet.
    public Pair pendingScript;
    public Pair pendingAnimation;
    public Object scriptState;
    public boolean marked;

    /**
     * Each Acting builds its own ImageViewHelper, so two creatures parsing acts do not share a
     * parse position; the tint assignment is what lets parse() reach the creature later.
     */
    public Acting(CreatureCore creature, BattleView view) {
        this.creature = creature;
        this.imageContext = view;
        ImageViewHelper parser = new ImageViewHelper();
        parser.tint = creature;
        this.parser = parser;
        this.currentActingCopy = null;
        this.currentIdleCopy = null;
        this.swappedType = null;
        this.actName = null;
        this.actions = null;
        this.running = false;
        this.noCopySwap = false;
    }

    /**
     * Executes actions from currentIndex + 1 onwards until one blocks, the list ends or an action
     * empties the list. Each branch reads the fields its keyword filled in parse(), and the switch
     * after the branches decides whether the loop goes on. The call action re-enters run()
     * recursively after moving the index, and a swap can run another creature's Acting from inside
     * this call.
     */
    public final void run() {

        CreatureCore creature = this.creature;
        BattleView context = creature.context;
        ImageProperties image = creature.sprite;
        ObjectId type = creature.type;
        
        // Steps past the action that blocked last time; after parse() or a swap the index is -1,
        // so this reaches 0 and the first action runs.
        currentIndex++;

        BattleView game = this.imageContext;

        // Nothing left to run: the act is cleared, and when this was a borrowed slice the hero
        // takes over again. hero.effects.run() advances the hero's index from where the swap
        // parked it, which is the swap action that returned control.
        if (!hasNextAction()) {
            
            clear();
            
            if (swappedType != null) {
                swappedType = null;
                Log.i("mmb", "End of swapped creature " + type.name() + ". Proceed to hero");
                game.getBattlefieldView().hero.clearAnimation();
                game.getBattlefieldView().hero.effects.run();
            }

            return;
        }

        // hasNextAction() is checked on every round because a handled action can replace or null
        // this list, for example through clear().
        while (hasNextAction() && currentIndex < actions.size()) {
            
            Action action = (Action) actions.get(currentIndex);

            int actionType = action.type;
            
            if (actionType == 44 || actionType == 45) {
                // Both 44 and 45 go to setPosition(): parse() reads a coordinate pair for 44 and a
                // single x value for 45.
                setPosition(action);
            }

            else if (actionType == 7) startMovement(action);
            else if (actionType == 9) {
                // A destination only sets a walk target; the switch below stops the loop on type
                // 9, so the act waits for the walk to finish and run() to be called again.
                startDestAction(action);
            }

            else if (actionType == 14) {
                // Type 14 is in the continue list below, so the fade-out plays while the following
                // actions of the act keep executing.
                BattleScene scene = game.getBattlefieldView();
                scene.hero.moveCooldown = action.integerValue;
                // The fade-out length is the action value divided by 1.7. Example: 340 gives 200,
                // and the hero's moveCooldown gets the full 340.
                scene.getOrCreateFadeOut((int) (action.integerValue / 1.7));
                scene.fadeOutActive = true;
            }

            else if (actionType == 13 || actionType == 12) {

                // Direction words: "battlefield" turns the creature toward the middle of the
                // screen, "hero" toward the hero, "left" and "right" toward points far off screen,
                // and "dest" depends on the walk target. Any other word must be an ObjectId name;
                // ObjectId.valueOf throws IllegalArgumentException for a name that is not a
                // constant, and the creature then faces that unit.
                String direction = action.stringValue;
                
                if (direction.equals("battlefield")) {
                    ScreenPositions positions = game.getScreenPositions();
                    // Example: on an 800-wide screen a creature at x 300 is left of 400, so it
                    // faces 9999 and looks right; at x 500 it faces 0. The "left" word uses -9999
                    // instead of 0.
                    if (creature.getScreenX() < positions.width / 2) creature.faceTowards(9999);
                    else creature.faceTowards(0);
                }

                else if (direction.equals("hero")) {
                    int heroScreenX = game.getBattlefieldView().hero.getScreenX();
                    creature.faceTowards(heroScreenX);
                }

                else if (direction.equals("left")) {
                    creature.faceTowards(-9999);
                }

                else if (direction.equals("right")) {
                    creature.faceTowards(9999);
                }

                else if (direction.equals("dest")) {
                    
                    // Only stateful creatures react: state 3 when the target x lies left of the
                    // screen x, else 4, with the frame reset to 0.
                    int dest = creature.getTargetScreenX();
                    
                    if (creature.isStateful()) {
                        if (dest < creature.getScreenX()) {
                            
                            creature.frame = 0;
                            creature.setState(3);
                        } else {
                            creature.frame = 0;
                            creature.setState(4);
                        }
                    }

                } else {
                    ObjectId objectId = ObjectId.valueOf(action.stringValue);
                    CreatureCore other = game.getBattlefieldView().unitImages.findCreatureByType(objectId);
                    int x = other.getScreenX();
                    creature.faceTowards(x);
                }
            }

            else if (actionType == 24 || actionType == 25) {
                
                // movementType 1 replaces the idle clip and 2 the walk clip with the clip named in
                // the action; when booleanValue is true the creature type is first re-initialized
                // from the same name. Any other movement type throws.
                if (action.movementType == 1) {
                    if (action.booleanValue) creature.initType(action.stringValue);
                    creature.idleAnimation = AnimationClip.valueOf(action.stringValue);
                } else if (action.movementType == 2) {
                    if (action.booleanValue) creature.initType(action.stringValue);
                    creature.walkAnimation = AnimationClip.valueOf(action.stringValue);
                } else {
                    String movement = "Ongeldige movement '" + TextBuilder.movementName(action.movementType);
                    throw new IllegalStateException(movement);
                }
            }

            else if (actionType == 26 || actionType == 27) {
                
                String target = action.stringValue;
                
                // Restarts the acts of other creatures. The hero gets clearAnimation() and a
                // direct run() of its Acting; the others get clearAnimation() then
                // updateEffects(). "all" and "foes" skip this creature, invisible creatures and
                // those with nothing left to run, and "foes" also skips the hero. Type 27 stops
                // this act after the restart, type 26 goes on.
                switch (target) {

                    case "hero" :
                        game.getBattlefieldView().hero.clearAnimation();
                        game.getBattlefieldView().hero.effects.run();
                        break;

                    case "all" : {
                        List creatures = (List) game.getBattlefieldView().unitImages.list;
                        int size = creatures.size();
                        for (int index = 0; index < size; index++) {
                            CreatureCore other = (CreatureCore) creatures.get(index);
                            if (other != creature && other.visible && other.effects.hasNextAction()) {
                                other.clearAnimation();
                                other.updateEffects();
                            }
                        }
                        break;
                    }

                    case "foes" : {
                        List creatures = (List) game.getBattlefieldView().unitImages.list;
                        int size = creatures.size();
                        for (int index = 0; index < size; index++) {
                            CreatureCore other = (CreatureCore) creatures.get(index);
                            if (other != creature && !other.isHero() && other.visible && other.effects.hasNextAction()) {
                                other.clearAnimation();
                                other.updateEffects();
                            }
                        }
                        break;
                    }

                    default: {

                        ObjectId objectId = ObjectId.valueOf(action.stringValue);
                        CreatureCore other = game.getBattlefieldView().unitImages.findCreatureByType(objectId);

                        if (other.effects.hasNextAction()) {
                            other.clearAnimation();
                            other.updateEffects();
                        }

                        break;
                    }
                }
            }

            else if (actionType == 29 || actionType == 31) {

                // Replays the idle clip with repeat kind 4 and a count: 29 takes the count from
                // the act, 31 always carries 1. The clip name loses the prefix and its separator,
                // so prefix "foo" and clip "foo_idle" give "idle". Both types block.
                AnimationState state = creature.setAnimation(creature.idleAnimation.name().substring(creature.getAnimationPrefix().length() + 1));
                state.setActionType(4, action.integerValue);
                state.advance();
            }

            else if (actionType == 33) {
                // The value is a percentage: 150 sets scale 1.5 and 50 sets 0.5; 100 leaves
                // whatever scale is already set untouched.
                if (action.integerValue != 100) image.scale = action.integerValue / 100.0D;
            }

            else if (actionType == 1 || actionType == 6) {
                // 1 and 6 both route to applyAlpha(); in the switch below type 1 continues the
                // loop and type 6 blocks.
                applyAlpha(action);
            }

            else if (actionType == 5) {
                
                // adjustValueType is 1 for "value" and 2 for "Default", as set in parse().
                // adjustSetting is always 1, meaning speed. The default speed is the creature
                // type's speed.
                if (action.adjustValueType == 1) {
                    
                    if (action.adjustSetting == 1) creature.setDistance(action.integerValue);
                    else throw new IllegalStateException("Wrong");

                } else {
                    boolean adjusted = false;

                    if (action.adjustValueType == 2) {
                        int defaultSpeed = type.speed;
                        Log.i("mmb", type.name() + " adjust speed to default: " + defaultSpeed);
                        if (action.adjustSetting == 1) {
                            creature.setDistance(defaultSpeed);
                            adjusted = true;
                        }
                    }

                    // Reached when adjustValueType is neither 1 nor 2, or when the Default path
                    // finds a setting other than speed.
                    if (!adjusted) throw new IllegalStateException("Onjuiste adjust setting: '" + (action.adjustSetting == 1 ? "speed" : "null") + "' value: '" + TextBuilder.valueTypeName(action.adjustValueType) + "'");
                }
            }

            else if (actionType == 36) {

                // endX selects a system setting (named in the switch further down); each case
                // writes one scene flag or starts a fade. For endX 1 the stored flag is the
                // inverse, so "true" turns input off.
                if (action.endX == 1) game.getBattlefieldView().inputEnabled = !action.booleanValue;
                else if (action.endX == 4) game.getBattlefieldView().cameraSyncDisabled = action.booleanValue;
                else if (action.endX == 2) {
                    // show_battlefield_buttons needs no handling here
                }
                else if (action.endX == 3) game.getBattlefieldView().hero.followCamera = action.booleanValue;
                else if (action.endX == 5) game.getBattlefieldView().setInterruptionType(action.booleanValue ? 2 : 1);
                else if (action.endX == 6) game.getBattlefieldView().setInterruptionType(action.booleanValue ? 3 : 1);
                else if (action.endX == 7) game.getBattlefieldView().setInterruptionType(action.booleanValue ? 4 : 1);

                else if (action.endX == 8)
                    game.setShakeCamValue(action.integerValue);

                else if (action.endX == 9) {
                    game.getBattlefieldView().balloonPlacement = action.placement;
                }
                
                else if (action.endX == 10) {
                    // The listener goes onto whatever fade-out the scene returns, so an already
                    // existing fade-out also gets a new completion listener for this creature.
                    game.getBattlefieldView().getOrCreateFadeOut(action.integerValue).onDone = new ActionCompletionListener(creature);
                    game.getBattlefieldView().fadeOutActive = true;
                }
                
                else if (action.endX == 11) {
                    BattleScene scene = game.getBattlefieldView();
                    int duration = action.integerValue;

                    // The fade-in object is built only once per scene, starting at alpha 255 with
                    // the given step count; a later fadein keeps the first object's steps and only
                    // replaces its onDone listener.
                    if (scene.fadeIn == null) {
                        BattleView activity = scene.activity;
                        Fade loader = new Fade(activity);
                        scene.fadeIn = loader;
                        loader.fadingIn = true;
                        if (loader.fadingIn) loader.alpha = 255;
                        loader.steps = duration;
                    }

                    scene.fadeIn.onDone = new ActionCompletionListener(creature);
                    game.getBattlefieldView().fadeInActive = true;
                }
                
                else if (action.endX == 12) {
                    // endX 12 ignores the boolean parse() read for it.
                    game.onBattlefieldDestroyed();
                }
                
                else {
                    String setting;

                    switch (action.endX) {
                        case 1: setting = "disable_mouse_events"; break;
                        case 2: setting = "show_battlefield_buttons"; break;
                        case 3: setting = "follow_hero_when_walking"; break;
                        case 4: setting = "disable_camera_sync"; break;
                        case 5: setting = "interrupt_end_of_game"; break;
                        case 6: setting = "interrupt_end_of_demo"; break;
                        case 7: setting = "interrupt_youre_dead"; break;
                        case 8: setting = "shaky_cam"; break;
                        case 9: setting = "balloon_placement"; break;
                        case 10: setting = "fadeout"; break;
                        case 11: setting = "fadein"; break;
                        case 12: setting = "purge_all_sounds_and_ambiance"; break;
                        default: throw null;
                    }

                    String mode = "Onjuiste enable setting: '" + setting + "' boolean: " + action.booleanValue;
                    throw new IllegalStateException(mode);
                }
            }

            else if (actionType == 38) {
                
                // "hero" returns control to the hero: from the hero's own act the act simply
                // continues, from another creature the hero's animation is cleared first. Any
                // other word hands the part of the hero's act up to the next swap action over to
                // that creature. Type 38 always blocks this act afterwards.
                if (action.stringValue.equals("hero")) {

                    if (type == ObjectId.hero) {
                        game.getBattlefieldView().hero.effects.run();
                    } else {
                        game.getBattlefieldView().hero.clearAnimation();
                        game.getBattlefieldView().hero.effects.run();
                    }
                } else {
                    
                    // Handing out a slice requires the acting creature to be the hero;
                    // requireCondition checks this with the given message.
                    GameUtils.requireCondition("Alleen hero kan swap acties starten!", creature.isHero());
                    
                    ObjectId objectId = ObjectId.valueOf(action.stringValue);
                    CreatureCore swappedCreature = game.getBattlefieldView().unitImages.findCreatureByType(objectId);
                    
                    ObjectId other = swappedCreature.type;
                    Acting actingCopy = swappedCreature.effects;
                    
                    // The hero plays its idle clip from a random frame while the other creature
                    // takes over.
                    game.getBattlefieldView().hero.effects.moveRandomly();
                    
                    int index;
                    // start is the action after this swap, and the search stops one past the next
                    // type-38 action, so the slice keeps the swap that returns control. Example:
                    // swaps at 1 and 4 give start 2 and index 5, the slice holds actions 2 to 4
                    // and the hero's index is parked at 4.
                    int start = index = game.getBattlefieldView().hero.effects.currentIndex + 1;

                    // find the swap action that hands the act back to the hero
                    while (true) {
                        if (index >= actions.size()) {
                            index = -1;
                            break;
                        }
                        if (((Action) game.getBattlefieldView().hero.effects.actions.get(index)).type == 38) {
                            index++;
                            break;
                        }
                        index++;
                    }
                    
                    GameUtils.requireCondition("CreatureType '" + other + "' moet verplicht een swap action hebben naar hero (hero moet de act afsluiten)", index != -1);
                    // Parks the hero on the returning swap action, so its next run() moves to
                    // index, the first action after the slice.
                    game.getBattlefieldView().hero.effects.currentIndex = index - 1;
                    
                    // Only one snapshot is saved per swap: the act name and index when the
                    // creature has an act and no acting copy yet, otherwise the idle clip and
                    // frame when no idle copy is saved yet.
                    if (!actingCopy.noCopySwap) {
                        
                        String copyName;

                        if (actingCopy.currentActingCopy == null && (copyName = actingCopy.actName) != null) {
                            actingCopy.currentActingCopy = new ActingCopy(copyName, actingCopy.currentIndex, 3);
                            Log.i("mmb", other + " saving CurrentActingCopy: " + actingCopy.currentActingCopy);
                        }
                        
                        else if (actingCopy.currentIdleCopy == null) {
                            actingCopy.currentIdleCopy = new ActingCopy(swappedCreature.idleAnimation, swappedCreature.frame, 4);
                            Log.i("mmb", other + " saving CurrentIdleMovementCopy: " + swappedCreature.idleAnimation);
                        }
                    }
                    
                    // The receiving creature's own act is dropped before it takes the slice; the
                    // snapshot above is what keeps track of it.
                    swappedCreature.clearAnimation();
                    actingCopy.clear();
                    
                    actingCopy.swappedType = ObjectId.hero;
                    
                    // subList is only a view backed by the hero's list, so it is copied into a new
                    // ArrayList before the receiver owns it.
                    List actions = this.actions.subList(start, index);
                    ArrayList _actions = new ArrayList(actions);
                    
                    // The receiver starts from -1 and is marked running and ready like a real act;
                    // startIfHasActions() then runs it right away, inside this swap.
                    actingCopy.currentIndex = -1;
                    actingCopy.actions = _actions;
                    actingCopy.running = true;
                    actingCopy.ready = true;
                    actingCopy.startIfHasActions();
                    
                    // The hero is made selectable while the other creature plays its slice.
                    game.getBattlefieldView().hero.selectable = true;
                }
            }

            else if (actionType == 8) {
                
                CreatureCore subjectCreature;
                
                // "self" resolves to this creature's own type; the hero type uses the scene's hero
                // and every other type is looked up among the unit images by ObjectId.
                ObjectId objectId = action.stringValue.equals("self") ? type : ObjectId.valueOf(action.stringValue);
                
                switch (objectId) {
                    
                    case hero:
                        subjectCreature = game.getBattlefieldView().hero;
                        break;

                    default:
                        subjectCreature = game.getBattlefieldView().unitImages.findCreatureByType(objectId);
                        break;
                }
                
                String param = action.settingValue;

                // creatureSetting comes from parse() and selects the property to change; the error
                // switch further down names each value.
                switch (action.creatureSetting) {
                    case 1:
                        // Alpha: "default" restores 255, anything else must parse as an int or
                        // NumberFormatException is thrown.
                        if (param.equalsIgnoreCase("default")) {
                            subjectCreature.sprite.paint.setAlpha(255);
                        } else {
                            subjectCreature.sprite.paint.setAlpha(Integer.parseInt(param));
                            Integer.parseInt(param);
                        }
                        break;

                    case 5:
                        // Only the exact string "true" makes the subject selectable; the inventory
                        // view is then refreshed under the conditions of refreshInventoryView().
                        subjectCreature.selectable = param.equals("true");
                        refreshInventoryView();
                        break;

                    case 6:
                        playSound(subjectCreature, action);
                        break;

                    case 2:

                        // "current" turns the subject toward the acting creature; direction words
                        // other than the three cases are ignored.
                        switch (param) {
                            case "current":
                                subjectCreature.faceTowards(creature.getScreenX());
                                break;

                            case "left":
                                subjectCreature.faceTowards(0);
                                break;

                            case "right":
                                subjectCreature.faceTowards(9999);
                                break;
                        }
                        break;

                    case 4: {
                        // Merge bakes a clip into the backdrop bitmap at the subject's position
                        // and then hides the subject, so only the painted copy stays on screen.
                        ViewHelper backdrop = game.getBattlefieldView().backdrop;
                        AnimationClip clip = action.clip;
                        boolean flip = action.booleanValue;

                        Log.i("mmb", "Creature " + subjectCreature.type.name() + " Merging " + clip.name() + " into background");

                        String clipName = clip.spriteName;
                        BattleView view = (BattleView) backdrop.owner;
                        BitmapGoodies bitmapGoodies = view.getBitmapGoodies();

                        // The scaler is created lazily, once per BitmapGoodies, and reused by
                        // later merges.
                        if (bitmapGoodies.scaler == null) {
                            BattleView goodiesView = bitmapGoodies.view;
                            bitmapGoodies.scaler = new GameEventHandler(3, goodiesView);
                        }

                        GameEventHandler scaler = bitmapGoodies.scaler;
                        // The drawable is looked up by the clip's spriteName; inScaled set to
                        // false turns off Android's density scaling on decode, leaving sizing to
                        // the scaler.
                        int identifier = view.getResources().getIdentifier(clipName, "drawable", view.getContext().getPackageName());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inScaled = false;
                        Bitmap bitmap = scaler.scaleBitmap(BitmapFactory.decodeResource(view.getResources(), identifier, options));

                        if (flip) bitmap = GameUtils.flipHorizontal(bitmap);

                        // Draws straight onto the backdrop's payload bitmap at camera offset plus
                        // screen x and at worldY, with the shared default paint.
                        Canvas canvas = new Canvas((Bitmap) backdrop.payload);
                        int screenX = subjectCreature.getScreenX();
                        canvas.drawBitmap(bitmap, subjectCreature.getCameraOffsetX() + screenX, subjectCreature.worldY, GameUtils.defaultPaint());

                        Set<AnimationClip> cachedClips = view.getBattleImageMap().bitmapCache.keySet();

                        for (AnimationClip cached : cachedClips) {
                            if (cached.name().startsWith(subjectCreature.getAnimationPrefix())) {
                                cached.toString();
                                int logLevel = Diagnostics.level;
                            }
                        }

                        subjectCreature.visible = false;
                        break;
                    }

                    case 3:
                        // "key" re-initializes the subject's type from the setting text.
                        subjectCreature.initType(param);
                        break;

                    case 7:
                        // "zindex" passes the parsed integer and the BattleView to the sprite.
                        subjectCreature.sprite.updateMovingObjectHeight(Integer.parseInt(param), game);
                        break;

                    case 9:
                        Log.i("mmb", "acting: creature [" + subjectCreature.type.name() + "] shadow [" + param + "]");
                        // The setting named "shadow" writes the subject's hittable flag from
                        // Boolean.parseBoolean, which is true only for "true" in any case.
                        subjectCreature.hittable = Boolean.parseBoolean(param);
                        break;

                    case 10: {
                        Log.i("mmb", "acting: creature [" + subjectCreature.type.name() + "] nocopyswap [" + param + "]");
                        // Writes noCopySwap on the subject's Acting, which can be another
                        // creature's; it affects later swaps onto that creature.
                        subjectCreature.effects.noCopySwap = Boolean.parseBoolean(param);
                        break;
                    }

                    case 11: {
                        Log.i("mmb", "acting: creature [" + subjectCreature.type.name() + "] renewproperties [" + param + "]");
                        // Width and height are reset to 0 on the subject's sprite.
                        subjectCreature.sprite.height = 0;
                        subjectCreature.sprite.width = 0;
                        break;
                    }

                    case 8: {

                        // "default" is rewritten on the Action itself to "1f", so later runs of
                        // the same action parse that value; both shadow axes then get the same
                        // float, for example "0.5" sets x and y to 0.5.
                        if (param.equalsIgnoreCase("default")) action.settingValue = "1f";

                        subjectCreature.getShadow().x = Float.parseFloat(action.settingValue);
                        subjectCreature.getShadow().y = Float.parseFloat(action.settingValue);
                        break;
                    }

                    default: {
                        String setting;

                        // creatureSetting 1 to 11 are all handled above, so only values outside
                        // that range reach this switch.
                        switch (action.creatureSetting) {
                            case 1: setting = "alpha"; break;
                            case 2: setting = "direction"; break;
                            case 3: setting = "key"; break;
                            case 4: setting = "merge"; break;
                            case 5: setting = "checkable"; break;
                            case 6: setting = "noambiance"; break;
                            case 7: setting = "zindex"; break;
                            case 8: setting = "volume"; break;
                            case 9: setting = "shadow"; break;
                            case 10: setting = "nocopyswap"; break;
                            case 11: setting = "renewproperties"; break;
                            default: throw null;
                        }

                        throw new IllegalStateException("Onjuiste adjust creature setting: '" + setting + "' value=" + param);
                    }
                }
            }

            else if (actionType == 37) creature.playSound(action.sound);
            else if (actionType == 3) playSound(creature, action);
            else if (actionType == 4) {
                // Announcement timing is fixed: alpha starts at 0 after a delay of 6 frames, fades in
                // by 10 and out by 20 per frame, and holds for 90 frames. The text size is 50 scaled
                // to the view, with a margin of 30 on both sides.
                Announcement announcement = game.getAnnouncement();
                // The action string goes through TextBuilder.getString before layout. The layout
                // width is the screen width less the margin on both sides: with a screen width of
                // 1080 and a scaled margin of 30 it is 1020.
                String text = TextBuilder.getString(game, action.stringValue);
                Cue cue = action.cue;
                announcement.text = text;
                announcement.cue = cue;
                TextPaint paint = announcement.paint;
                BattleView view = announcement.view;
                FontAssets fontAssets = view.getFontAssets();
                paint.setTypeface(fontAssets.regular);
                paint.setAlpha(255);
                double size = 50;
                paint.setTextSize((int) ViewUtils.scale(size, view));
                TextParams params = announcement.params;
                params.textSize = (int) ViewUtils.scale(size, view);
                params.x = view.scaleWidth(30);
                params.width = view.getScreenRatios().width - params.x - params.x;
                announcement.layout = TextRenderer.buildLayout(text, paint, params);
                announcement.phase = 0;
                announcement.fadeInStep = 10;
                announcement.delay = 6;
                announcement.alpha = 0;
                paint.setAlpha(0);
                announcement.fadeOutStep = 20;
                announcement.holdTime = 90;
            }
            else if (actionType == 17 || actionType == 18) {
                // Types 17 and 18 both start the idle clip at a random frame through
                // moveRandomly(); the switch below stops the act there.
                type.name();
                int logLevel = Diagnostics.level;
                moveRandomly();
            }

            else if (actionType == 10) {
                // The DoneType id is added to the done progress; DoneType.valueOf throws
                // IllegalArgumentException for a name that is not a constant. Type 40 removes the
                // same id.
                DoneType doneType = DoneType.valueOf(action.stringValue);
                game.getGameProgress().getDoneProgress().add(doneType.getId());
                doneType.name();
            }

            else if (actionType == 35) {
                // The named StateFlag is added to the state progress flags; type 41 removes it.
                StateProgress stateProgress = game.getGameProgress().getStateProgress();
                StateFlag flag = StateFlag.valueOf(action.stringValue);
                stateProgress.flags.add(flag);
            }

            else if (actionType == 30) {

                CreatureCore subjectCreature;
                
                // Hides the hero, this creature, or the unit found by ObjectId; type 2 below is
                // its counterpart and refuses the hero.
                if (action.stringValue.equals("hero")) subjectCreature = game.getBattlefieldView().hero;
                else if (action.stringValue.equals("self")) subjectCreature = this.creature;
                else {
                    ObjectId objectId = ObjectId.valueOf(action.stringValue);
                    subjectCreature = game.getBattlefieldView().unitImages.findCreatureByType(objectId);
                }

                subjectCreature.visible = false;
            }

            else if (actionType == 28) {
                
                // purgeType 1 evicts only the named clip; 2 walks the whole battle image cache,
                // not just this creature's clips.
                if (action.purgeType == 1) game.getBattleImageMap().evict(action.clip);
                else if (action.purgeType == 2) {
                    BitmapCache cache = game.getBattleImageMap();
                    List removed = null;
                    Set<AnimationClip> keys = cache.bitmapCache.keySet();

                    // For the hero, idle and walk clips are kept. An invisible acting creature
                    // drops every other clip, a visible one drops every clip without "_idle" in
                    // its name.
                    for (AnimationClip animationClip : keys) {
                        if (creature.isHero() && (animationClip.name().contains("_idle") || animationClip.name().contains("_walk"))) {
                            continue;
                        }
                        if (!creature.visible) {
                            if (removed == null) removed = new ArrayList();
                            removed.add(animationClip);
                            
                        } else if (!animationClip.name().contains("_idle")) {
                            if (removed == null) removed = new ArrayList();
                            removed.add(animationClip);
                        }
                    }

                    // Clips are collected first and evicted after the loop, so the cache's key set
                    // is not changed while it is being iterated.
                    if (removed != null)
                        for (Iterator i = removed.iterator(); i.hasNext();) {
                            Object value = i.next();
                            AnimationClip animationClip = (AnimationClip) value;
                            Objects.toString(animationClip);
                            type.name();
                            int logLevel = Diagnostics.level;
                            cache.evict(animationClip);
                        }
                } else {
                    String purgeType;

                    switch (action.purgeType) {
                        case 1: purgeType = "image"; break;
                        case 2: purgeType = "all"; break;
                        default: purgeType = "null"; break;
                    }

                    throw new IllegalStateException("Wrong PURGE type: " + purgeType);
                }
            }

            else if (actionType == 2) {
                
                CreatureCore subjectCreature;
                
                // A creature other than the hero is made visible; "self" means this creature and
                // any other word is an ObjectId name.
                if (action.stringValue.equals("hero")) throw new IllegalStateException("Kan hero niet alive maken..");
                else if (action.stringValue.equals("self")) subjectCreature = this.creature;
                else {
                    ObjectId objectId = ObjectId.valueOf(action.stringValue);
                    subjectCreature = game.getBattlefieldView().unitImages.findCreatureByType(objectId);
                }

                subjectCreature.visible = true;
            }

            else if (actionType == 32) {

                // itemAction must be 1 (add), 2 (remove) or 3 (keep). Any other value ends in a
                // NullPointerException.
                if (action.itemAction != 1 && action.itemAction != 2 && action.itemAction != 3) throw null;

                action.item.name();
                
                int itemActionCode = action.itemAction;
                
                // Add: creates a slot for the item, updates the active slot, records the item in
                // game progress and plays the pickup sound.
                if (itemActionCode == 1) {
                    
                    if (action.item != null) {
                        ItemSlot slot = game.getInventoryView().inventory.createSlot(action.item);
                        game.getInventoryView().inventory.updateActiveSlot();
                        game.getGameProgress().getItems().add(new InventoryProgressItem(slot));
                        game.getGameActivity().settings.play(Sound.itemPickup, null);
                    }

                } else if (itemActionCode == 2) {
                    InventoryManager inventoryManager = game.getInventoryView().inventory;
                    Item item = action.item;
                    HashSet slots = inventoryManager.slots;
                    Iterator iterator = slots.iterator();
                    ItemSlot slot;

                    // Finds the slot holding this exact item instance and removes it, with its saved
                    // item. The active slot falls back to the walk slot in both cases.
                    while (true) {
                        if (!iterator.hasNext()) {
                            slot = null;
                            break;
                        }
                        slot = (ItemSlot) iterator.next();
                        if (slot.item == item) {
                            slots.remove(slot);
                            break;
                        }
                    }

                    inventoryManager.activeSlot = inventoryManager.walkSlot;
                    if (slot != null) game.getGameProgress().getItems().remove(new InventoryProgressItem(slot));
                } else if (itemActionCode == 3) {
                    // Keep: stores the item (or null) on the scene; parse() only accepts use or
                    // walk for this action, and refreshInventoryView() skips its refresh while an
                    // item is kept.
                    if (action.item == null) game.getBattlefieldView().keptItem = null;
                    else game.getBattlefieldView().keptItem = action.item;
                } else {
                    String itemAction;

                    switch (action.itemAction) {
                        case 1: itemAction = "add"; break;
                        case 2: itemAction = "remove"; break;
                        case 3: itemAction = "keep"; break;
                        default: itemAction = "null"; break;
                    }

                    throw new IllegalStateException("unknow item action " + itemAction);
                }
            }

            else if (actionType == 19) {
                
                // Battlefield load: the hero's Acting is handed to the game, the screen painted
                // black and the current battlefield reset and destroyed before the battlefield
                // numbered by integerValue is loaded. Scene load: the battlefield view is flagged
                // for destruction, the game saved and label 66 shown. Type 19 blocks afterwards.
                if (action.loadType == 2) {
                    game.setHeroActing(game.getBattlefieldView().hero.effects);
                    game.setShouldPaintBlackScreen(true);
                    game.getBattlefieldView().reset();
                    game.onBattlefieldDestroyed();
                    game.loadBattlefield(action.integerValue, 2, false);
                    game.getInventoryView().inventory.updateActiveSlot();
                } else if (action.loadType == 1) {
                    game.setShouldDestroyBattlefieldView(true);
                    game.refreshDeveloperView();
                    game.getInventoryView().inventory.updateActiveSlot();
                    GameUtils.saveGame(game, false);
                    game.getSceneView().showLabel(66);
                } else {
                    String loadType = "Unknown " + TextBuilder.loadTypeName(action.loadType);
                    throw new IllegalStateException(loadType);
                }
            }

            else if (actionType == 40) {
                game.getGameProgress().getDoneProgress().remove(DoneType.valueOf(action.stringValue).getId());
            }

            else if (actionType == 41) {
                game.getGameProgress().getStateProgress().remove(StateFlag.valueOf(action.stringValue));
            }

            else if (actionType == 42) {
                // Restores the default clip: movementType 1 calls setIdleAnimation(), 2 sets
                // prefix + "_walk" and restarts at frame 0.
                if (action.movementType == 1) {
                    creature.setIdleAnimation();
                } else if (action.movementType == 2) {
                    creature.walkAnimation = AnimationClip.valueOf(creature.getAnimationPrefix() + "_walk");
                    creature.frame = 0;
                } else {
                    String st = "Ongeldige movement '" + TextBuilder.movementName(action.movementType);
                    throw new IllegalStateException(st);
                }
            }

            else if (actionType == 15 || actionType == 34) {
                // Hide (15) and show (34) rewrite the action in place into a direct alpha of 0 or
                // 255 and reuse applyAlpha().
                action.integerValue = actionType == 15 ? 0 : 255;
                action.alphaType = 1;
                applyAlpha(action);
            }

            else if (actionType == 21) {
                // Paints the clip onto the backdrop at the action's offset, flipped when
                // booleanValue is true, then evicts the clip from the scene's image map.
                ViewHelper backdrop = game.getBattlefieldView().backdrop;
                Offset offset = action.xyValue;
                backdrop.drawBitmapAt(offset.x, offset.y, action.clip, action.booleanValue);
                game.getBattlefieldView().imageMap.evict(action.clip);
            }

            else if (actionType == 20) {
                // Type 20 always throws, with the action in the message, after parse() stored its
                // single argument.
                throw new IllegalStateException("Unknown call " + action);
            }

            else if (actionType == 22) {
                // The effect is added through creature.context rather than imageContext, with the
                // effect type, clip and integer parsed for it.
                context.getBattlefieldView().addEffect(creature, action.effect, action.effectClip, action.integerValue);
            }

            else if (actionType == 23) {
                // Marks only serve as jump targets for calls
            }

            else if (actionType == 16) {

                // Call: the argument may list several mark labels separated by commas; one is
                // picked and the act jumps to the mark with that label.
                String mark = action.stringValue;

                // The limit -1 keeps trailing empty entries: "a,b," gives three labels, the last
                // one empty after trimming.
                String[] labels = mark.split(",", -1);

                for (int i = 0; i < labels.length; i++) labels[i] = labels[i].trim();

                // A single label is used directly without drawing a random number.
                int idx = labels.length == 1 ? 0 : RandomUtils.randomInt(0, labels.length - 1);

                String selectedLabelValue = labels[idx];

                // The text check on actName is case-sensitive, while the search for the mark
                // action below ignores case.
                boolean found = actName.indexOf("mark [" + selectedLabelValue + "]") != -1;
                GameUtils.requireCondition("Kan mark [" + selectedLabelValue + "] in act niet vinden. Values van de mark [" + mark + "], Act: " + actName, found);

                int currentActionIndex = 0;

                for (Iterator i = actions.iterator(); i.hasNext(); ) {
                    Object value = i.next();
                    Action currentAction = (Action) value;

                    // The index is set to the mark itself and run() is re-entered, which
                    // increments it past the mark; returning right after keeps this invocation
                    // from running the rest of its loop.
                    if (currentAction.type == 23 && currentAction.stringValue.equalsIgnoreCase(selectedLabelValue)) {
                        currentIndex = currentActionIndex;
                        run();
                        return;
                    }
                    currentActionIndex++;
                }
                
                String _mark = "Mark with value [" + selectedLabelValue + "] not found in values: [" + mark + "] of act: " + actName;
                throw new IllegalStateException(_mark);
            }

            else if (actionType == 39) {
                
                // An empty string closes the balloon and resumes the creature that spoke, through
                // updateEffects(). Any other text opens a balloon for this creature; type 39
                // blocks in both cases.
                if (action.stringValue.isEmpty()) {
                    
                    BattleScene scene = game.getBattlefieldView();
                    
                    if (scene.ability == null) scene.ability = new Ability(scene.activity);
                    
                    Ability ability = scene.ability;
                    ability.open = false;
                    
                    CreatureCore speaker = ability.target;
                    if (speaker != null) speaker.updateEffects();
                    
                } else {
                    
                    String text = action.stringValue;
                    
                    BattleScene scene = context.getBattlefieldView();
                    
                    if (scene.ability == null) scene.ability = new Ability(scene.activity);
                    
                    Ability ability = scene.ability;
                    
                    // The balloon's x starts at ability.baseY. With placement 1 half the screen
                    // height is added only when the creature's centre (screen x plus half width)
                    // lies left of the middle; placement 2 adds nothing; any other placement
                    // always adds it.
                    int x = ability.baseY;
                    ability.target = this.creature;
                    
                    BattleView sceneView = (BattleView) ability.battle;
                    
                    if (sceneView.getBattlefieldView().balloonPlacement == 1) {
                        ScreenPositions positions = sceneView.getScreenPositions();
                        
                        if (creature.getScreenX() + image.halfWidth < positions.width / 2) x += sceneView.getScreenRatios().height / 2;
                        ability.x = x;
                    } else {
                        
                        if (sceneView.getBattlefieldView().balloonPlacement != 2) x += sceneView.getScreenRatios().height / 2;
                        ability.x = x;
                    }

                    String balloonText = TextBuilder.getString(sceneView, text);
                    ability.text = balloonText;
                    ability.layout = TextRenderer.createStaticLayout(balloonText, (TextLayoutPaint) ability.paint);
                    // The layout is built a second time after the paint's maxWidth is set.
                    // Example: a scaled width of 680 with padding 20 gives a maxWidth of 640.
                    int maxWidth = sceneView.scaleWidth(680);
                    int padding = ability.padding;
                    TextLayoutPaint paint = (TextLayoutPaint) ability.paint;
                    paint.maxWidth = maxWidth - padding - padding;
                    ability.layout = TextRenderer.createStaticLayout((String) ability.text, paint);
                    // openedAt stores the elapsed realtime at the moment the balloon opens.
                    ability.openedAt = SystemClock.elapsedRealtime();
                    ability.open = true;
                }
            }

            else if (actionType == 11) {
                
                // debugMode 1 or 2 only logs the text, and 3 or 4 sets the ground clip from target.
                if (action.debugMode == 1 || action.debugMode == 2) {
                    Log.i("mmb", action.stringValue);
                }

                else if (action.debugMode == 3 || action.debugMode == 4) {
                    // debugMode 3 and 4 set the idle clip from the name in target;
                    // AnimationClip.valueOf throws IllegalArgumentException when no clip has that
                    // name.
                    creature.idleAnimation = AnimationClip.valueOf(action.target);
                } else {
                    throw new IllegalStateException("Wrong!");
                }
            }

            else {
                throw new IllegalStateException();
            }

            // A handled action can leave this Acting without a list, for example through clear();
            // the loop then returns without touching currentIndex.
            if (!hasActions()) return;

            boolean hasNextAction = true;
            
            // Blocking types return with currentIndex still on the action, so the act waits for
            // the next run() call; the others fall through to the increment below and the next
            // action runs in the same call.
            switch (actionType) {

                case 9:
                case 17:
                case 18:
                case 19:
                case 27:
                case 29:
                case 31:
                case 38:
                case 39:
                case 6:
                case 7:
                case 16:
                    hasNextAction = false;
                    break;

                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 8:
                case 13:
                case 10:
                case 11:
                case 12:
                case 14:
                case 15:
                case 20:
                case 21:
                case 22:
                case 26:
                case 28:
                case 35:
                case 36:
                case 37:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 30:
                case 32:
                case 33:
                case 34:
                case 23:
                case 24:
                case 25:
                    hasNextAction = true;
                    break;

                default:
                    throw null;
            }

            // "animate .. last" holds its last frame and so never ends by itself: an act goes on
            // past it, and one that ends with it keeps the frame without blocking taps.
            if (actionType == 7 && action.repeat == 3) {
                if (currentIndex + 1 < actions.size()) hasNextAction = true;
                else ready = false;
            }

            // Returning here keeps currentIndex on the blocking action; run() increments it first
            // when it is called again.
            if (!hasNextAction) return;

            currentIndex++;
        }

        // The loop ran past the last action in this call, so the act is cleared without the
        // hand-back to the hero that the start of run() performs.
        clear();
    }

    /**
     * Turns a destination action into a walk target for this creature, by destType: 1 pushes away
     * from a named unit, 2 to 4 build a point, 5 and 6 pick a screen edge, 7 and 8 move relative
     * to the current position. After a target is set, finishAction() chooses the facing.
     */
    private void startDestAction(Action action) {

        CreatureCore creature = this.creature;
        BattleView context = creature.context;
        BattleView game = this.imageContext;

        Point position;
        int destType = action.destType;
        
        switch (destType) {
         
            // destType 1 pushes this creature away from the hero or from the unit named by
            // ObjectId.
            case 1:
                
                if (action.stringValue.equals("hero")) {
                    CreatureCore other = game.getBattlefieldView().hero;
                    creature.pushAway(other);
                } else {
                    ObjectId objectId = ObjectId.valueOf(action.stringValue);
                    CreatureCore other = game.getBattlefieldView().unitImages.findCreatureByType(objectId);
                    creature.pushAway(other);
                }
                break;

            case 3:
            case 4:
            case 2:
                
                position = null;

                // 3 scales both coordinates through creature.context, 2 scales x and keeps worldY,
                // 4 uses the offset unscaled. Any exception while building the point, such as a
                // missing xyValue, leaves position null and the action is skipped.
                try {

                    if (destType == 3) {
                        Offset offset = action.xyValue;
                        position = new Point(context.scaleWidth(offset.x), context.scaleHeight(offset.y));
                        
                    } else if (destType == 2) {
                        position = new Point(game.scaleWidth(action.integerValue), creature.worldY);
                        
                    } else if (destType == 4) {
                        Offset offset = action.xyValue;
                        position = new Point(offset.x, offset.y);
                    }
                    
                } catch (Exception ex) {
                    // no usable destination: the action is skipped
                }

                if (position != null) {

                    // Hero targets are shifted by the camera-corrected x: a destination of 500
                    // with a correction of 200 becomes 300.
                    if (creature.isHero()) position.x -= game.getCameraCorrectedX();
                    
                    creature.setTarget(position.x, position.y);
                    finishAction(action);
                    creature.clearAnimation();
                }
                
                break;

            case 7:
                
                // Add: current screen x plus scaled offset plus camera offset. Example: screen x
                // 200, scaled offset 50 and camera offset 100 give target x 350; y is worldY plus
                // the scaled y offset.
                int sx = creature.getScreenX() + game.scaleWidth(action.xyValue.x) + creature.getCameraOffsetX();
                int sy = creature.worldY + game.scaleHeight(action.xyValue.y);
                
                creature.setTarget(sx, sy);
                finishAction(action);
                break;

            case 8:
                
                // Sub mirrors add: screen x 200, scaled offset 50 and camera offset 100 give 250,
                // and the scaled y offset is subtracted from worldY.
                sx = creature.getScreenX() - game.scaleWidth(action.xyValue.x) + creature.getCameraOffsetX();
                sy = creature.worldY - game.scaleHeight(action.xyValue.y);
                
                creature.setTarget(sx, sy);
                finishAction(action);
                break;

            case 5:
                
                // The target sits one sprite width past the left edge: a width of 64 gives x -64
                // at the current worldY.
                creature.setTarget(-creature.sprite.width, creature.worldY);
                finishAction(action);
                creature.clearAnimation();
                break;

            case 6:
                
                // The right edge is the translator's width; for the hero the camera-corrected x is
                // subtracted as in the other hero targets.
                int rightEdge = game.getBattlefieldView().translator.width;
                
                creature.setTarget(creature.isHero() ? rightEdge - game.getCameraCorrectedX() : rightEdge, creature.worldY);
                finishAction(action);
                creature.clearAnimation();
                break;

            default:
                String _destType;

                switch (action.destType) {
                    case 1: _destType = "foe"; break;
                    case 2: _destType = "x"; break;
                    case 3: _destType = "xy"; break;
                    case 4: _destType = "real"; break;
                    case 5: _destType = "left"; break;
                    case 6: _destType = "right"; break;
                    case 7: _destType = "add"; break;
                    case 8: _destType = "sub"; break;
                    default: _destType = "null"; break;
                }

                String message = "Verkeerde dest type: " + _destType;
                throw new IllegalStateException(message);
        }

        // After any handled destType the unit images are refreshed when the hero moves; unknown
        // types have already thrown above.
        if (creature.isHero()) game.getBattlefieldView().unitImages.refresh();
    }

    /**
     * alphaType comes from parse(): 3 means "default" (255), and 1 applies integerValue directly.
     * Values outside 1 to 3 end in a NullPointerException from the bare throw.
     */
    public final void applyAlpha(Action action) {

        ImageProperties image = creature.sprite;
        int alpha;

        switch (action.alphaType) {

            case 1:
                alpha = action.integerValue;
                image.paint.setAlpha(alpha);
                break;

            case 2:
                alpha = action.integerValue;
                break;

            case 3:
                alpha = 255;
                image.paint.setAlpha(alpha);
                break;

            default:
                
                String alphaType;

                switch (action.alphaType) {
                    case 1: alphaType = "value"; break;
                    case 2: alphaType = "dest"; break;
                    case 3: alphaType = "Default"; break;
                    default: throw null;
                }

                String message = "Onjuiste alpha type '" + alphaType + "' opgegeven";
                throw new IllegalStateException(message);
        }
    }

    public final void finishAction(Action action) {

        // booleanValue is set by the "backwards" keyword in parse(). Stateful creatures then
        // choose state 4 when their target x is left of their screen x, and 3 otherwise. The
        // "dest" facing action uses the opposite pairing.
        if (action.booleanValue) {

            if (creature.isStateful()) {
                if (creature.getTargetScreenX() < creature.getScreenX()) {
                    creature.frame = 0;
                    creature.setState(4);
                } else {
                    creature.frame = 0;
                    creature.setState(3);
                }
            }

        } else {
            creature.updateDirection();
        }
    }

    /**
     * Starts or stops the ambiance tied to the given creature's type, from the AmbianceAction
     * parse() built. The ambiance map of the GameActivity is keyed by ObjectId.
     */
    public final void playSound(CreatureCore creature, Action action) {

        creature.type.name();
        Objects.toString(action.ambiance);
        BattleView imageContext = this.imageContext;
        
        Map ambiances = imageContext.getGameActivity().getAmbiances();
        ObjectId objectId = creature.type;
        ambiances.containsKey(objectId);
        int logLevel = Diagnostics.level;

        // start 1 plays a sound; 2 and 3 stop the ambiance for this creature's type, passing
        // false and true. "noambiance" in parse() builds 3.
        AmbianceAction musicAction = action.ambiance;

        if (musicAction.ambianceSoundStart == 1) {
            
            Sound soundType = (Sound) musicAction.soundType;
            
            // Loop type 2 ("loop" in parse()) gives ambiance type 5, "once" gives 4.
            int _musicType = musicAction.ambianceSoundLoopType == 2 ? 5 : 4;
            AmbianceSound sound = new AmbianceSound();
            sound.ambianceType = _musicType;
            sound.soundType = soundType;
            sound.fadingType = soundType.fadeType;

            GameActivity activity = imageContext.getGameActivity();
            // The manager stored for this creature type is reused; one is created on first use.
            MediaPlayerManager manager = (MediaPlayerManager) ambiances.get(objectId);
            if (manager == null) imageContext.getGameActivity().getAmbiances().put(objectId, manager = new MediaPlayerManager(3, activity));
            Log.i("MediaPlayerManager", "startPlaying: " + sound.soundType.name());

            // The type here is always 4 or 5, so a fade transition in progress is always cut
            // short: a FadeTask with 0 is posted to the fader's handler, the flag is cleared and
            // the new sound starts at once.
            if (manager.inFadeTransition) {
                int ambianceType = sound.ambianceType;

                if (ambianceType != 0 && ambianceType != 1) {

                    Log.i("MediaPlayerManager", "Aborting fade-out to play POI ambiance: " + sound.soundType.name());

                    MediaPlayerFader fader = manager.fader;

                    if (fader != null) {
                        ((Handler) fader.handler).post(new FadeTask(fader, 0));
                    }

                    manager.inFadeTransition = false;
                    manager.play(sound);
                    return;
                }
            }

            // A manager that is already playing gets fadeOut(sound) and this method returns
            // without calling play() itself.
            if (manager.isPlaying()) {
                manager.fadeOut(sound);
                return;
            }

            manager.play(sound);

        } else if (musicAction.ambianceSoundStart == 2) {
            imageContext.getGameActivity().stopAmbiance(objectId, false);
        } else if (musicAction.ambianceSoundStart == 3) {
            imageContext.getGameActivity().stopAmbiance(objectId, true);
        } else {
            throw new IllegalStateException("Wrong!");
        }
    }

    /**
     * Sets up the creature's animation for a movement action. An IllegalArgumentException while
     * reading the timing skips the movement entirely.
     */
    public final void startMovement(Action action) {
    	
        String timing;
        
        boolean isDefault;
        
        try {
            timing = action.timing.value;
            isDefault = timing.equalsIgnoreCase("default");
        } catch (IllegalArgumentException e) {
            return;
        }

        CreatureCore creature = this.creature;

        try {
            
            // An explicit timing is itself the frame list; "default" and "random" take the
            // frameSequence of the clip named prefix + "_" + target, for example prefix "foo" and
            // target "walk" give clip "foo_walk".
            String frames = !isDefault && !timing.equals("random") ? timing : AnimationClip.valueOf(creature.getAnimationPrefix() + "_" + action.target).frameSequence;
            
            AnimationState state = creature.setAnimation(action.target);
            // Frames are split on single spaces after trimming: "0 1 2" gives three frames, while
            // two spaces in a row give an empty entry.
            state.frames = frames.trim().split(" ", -1);
            state.frameIndex = -1;
            state.reset();
            // repeat and its count come from parse(): repeat 4 carries a count in integerValue,
            // the others leave it at whatever the action holds.
            state.setActionType(action.repeat, action.integerValue);
            
            // The frame is randomized last, after reset() and setActionType() have run on the
            // state.
            if (timing.equals("random")) creature.sprite.animation.randomizeFrame();
            
        } catch (IllegalArgumentException exception) {
            // unknown animation: the movement is skipped
        }
    }

    /**
     * Builds a throwaway movement action for the idle clip (name stripped of prefix and separator)
     * with repeat 1 and timing "random", so startMovement() takes the clip's own frame sequence
     * and starts at a random frame.
     */
    public final void moveRandomly() {
        Action action = new Action(7);
        action.target = creature.idleAnimation.name().substring(creature.getAnimationPrefix().length() + 1);
        action.repeat = 1;
        action.timing = new Logger("random", 3);
        startMovement(action);
    }

    /**
     * Places the creature immediately, without walking. positionType 3 adds and 4 subtracts an
     * unscaled offset relative to the current position, 5 places a scaled point shifted by the
     * translator offset, 2 uses raw values and any other type scaled values.
     */
    public final void setPosition(Action action) {

        CreatureCore creature = this.creature;

        if (action.positionType == 3) {

            // Example: screen x 120, offset 30 and camera offset 400 give worldX 550; worldY 200
            // with offset 10 gives 210. Unlike destination add and sub, the offset is not scaled
            // here.
            int sx = creature.getScreenX() + action.xyValue.x + creature.getCameraOffsetX();
            int sy = creature.worldY + action.xyValue.y;
            creature.worldX = sx;
            creature.worldY = sy;
            return;
            
        } else if (action.positionType == 4) {
            
            int sx = creature.getScreenX() - action.xyValue.x + creature.getCameraOffsetX();
            int sy = creature.worldY - action.xyValue.y;
            creature.worldX = sx;
            creature.worldY = sy;
            return;
        }

        BattleView game = imageContext;

        // Types 3, 4 and 5 return early and so skip the hero camera sync at the end of this
        // method.
        if (action.positionType == 5) {
            
            int x = game.scaleWidth(action.xyValue.x) - game.getBattlefieldView().translator.offset;
            
            int y = game.scaleHeight(action.xyValue.y);
            
            creature.worldX = x;
            creature.worldY = y;
            return;
            
        } else if (action.positionType == 2) {
            
            int x = action.xyValue.x;
            int y = action.xyValue.y;
            creature.worldX = x;
            creature.worldY = y;
            
        } else {
            
            int x = game.scaleWidth(action.xyValue.x);
            int y = game.scaleHeight(action.xyValue.y);
            creature.worldX = x;
            creature.worldY = y;

        }

        // For the hero, unless camera sync is disabled, the target is set to its current screen
        // position, its world coordinates reset to 0, and moveX() repeats until isColliding()
        // reports true; that loop has no other exit.
        if (creature.isHero()) {
            
            if (!game.getBattlefieldView().cameraSyncDisabled) {
                
                Hero hero = game.getBattlefieldView().hero;
                hero.setTarget(hero.getScreenX(), hero.worldY);
                hero.worldX = 0;
                hero.worldY = 0;
                
                while (true) {
                    
                    if (!hero.isColliding()) hero.moveX();
                    else break;
                }

            }

        }
    }

    /**
     * Refreshes only while the battlefield is active, no inventory item is selected and no
     * item is kept by a script.
     */
    public final void refreshInventoryView() {

        BattleView scene = this.imageContext;

        if (scene.isBattlefieldReady()) {
            if (!scene.getBattlefieldView().isInventorySelected() && scene.getBattlefieldView().keptItem == null) {
                scene.getInventoryView().inventory.updateActiveSlot();
            }
        }
    }

    /**
     * Drops the act text and the list; currentIndex, running, ready and the swap fields keep their
     * values.
     */
    public final void clear() {
        actName = null;
        actions = null;

        if (running) {
            refreshInventoryView();
        }
    }

    /**
     * True while a list exists and the index is inside it; at index -1 this holds even for an
     * empty list, so run() has to advance the index before the check decides.
     */
    public final boolean hasNextAction() {
        List actions = this.actions;
        return actions != null && currentIndex < actions.size();
    }

    /**
     * True for any non-empty list, whatever the index; startIfHasActions() and the loop in run()
     * use it.
     */
    public final boolean hasActions() {
        List actions = this.actions;
        return actions != null && !actions.isEmpty();
    }

    /**
     * Returns null when no act is loaded or when no action has started yet (index -1).
     */
    public final Action currentAction() {

        if (hasActions()) {
            int index = currentIndex;

            if (index != -1) {
                return (Action) actions.get(index);
            }
        }

        return null;
    }

    /**
     * Returns this, or null for null or blank text, in which case the existing act is left as it
     * was. The untrimmed text is tokenized while actName stores the trimmed form.
     */
    public final Acting parse(String act) {

        if (act != null && !act.trim().isEmpty()) {

            actName = act.trim();
            ImageViewHelper parser = this.parser;
            // The parser is rewound to the start of the new act text.
            parser.position = 0;
            parser.target = act;
            
            List actions = new ArrayList();

            while (true) {

                Action action = null;

                try {

                    // Parsing stops once at most one character remains after the position: in a
                    // 10-character act, position 9 ends the loop.
                    if ((parser.position + 1) >= ((String) parser.target).length()) break;
                    
                    String token = parser.nextToken();
                    int actionType;

                    // An unknown keyword throws before any Action exists, so the outer catch
                    // rethrows it and the whole parse fails.
                    try {
                        actionType = ActionTypes.actionTypeFromName(token);
                        
                    } catch (Exception ex) {
                        String message = "Unknown action '" + token + "' in act: " + parser.target;
                        throw new IllegalStateException(message);
                    }

                    action = new Action(actionType);

                    // Coordinate pair: "real" gives type 2, "copy", "add" and "sub" take their
                    // type from xyTypeFromName, and any other token is itself read as the
                    // coordinate through Offset.
                    if (actionType == 44) {

                        String mode = parser.nextToken();
                        
                        switch (mode) {
                            
                            case "real" :
                                action.positionType = 2;
                                action.xyValue = parser.nextLabel();
                                break;

                            case "copy" :
                                action.positionType = ActionTypes.xyTypeFromName(mode);
                                action.xyValue = parser.nextLabel();
                                break;

                            case "add" : case "sub" :
                                action.positionType = ActionTypes.xyTypeFromName(mode);
                                action.xyValue = parser.nextLabel();
                                break;

                            default:
                                action.positionType = 1;
                                action.xyValue = new Offset(mode);
                                break;
                        }
                    } else if (actionType == 45) {

                        // Single x value: "add" and "sub" pad the value with " 0", so "add 40"
                        // becomes Offset("40 0") and the y offset is 0.
                        String positionType = parser.nextToken();
                        
                        switch (positionType) {
                            
                            case "real" :
                                action.positionType = 2;
                                String point = parser.nextToken();
                                action.xyValue = parser.buildLabel(point);
                                break;

                            case "copy" :
                                // parser.tint holds the owning creature, set in the constructor.
                                // "copy" for this type shows a toast on the UI thread, then reads
                                // x like "real" does, as a copy position.
                                CreatureCore creature = (CreatureCore) parser.tint;
                                GameActivity gameActivity = creature.context.getGameActivity();
                                gameActivity.runOnUiThread(new ActivityRunnable(gameActivity, "'x copy' is vervallen. Gebruik 'x real'", 0));
                                action.positionType = ActionTypes.xyTypeFromName(positionType);
                                action.xyValue = parser.buildLabel(parser.nextToken());
                                break;

                            case "add" : case "sub" :
                                action.positionType = ActionTypes.xyTypeFromName(positionType);
                                point = parser.nextToken();
                                action.xyValue = new Offset(point + " 0");
                                break;
                                
                            default:
                                action.positionType = 1;
                                action.xyValue = parser.buildLabel(positionType);
                                break;
                        }
                    }

                    else if (actionType == 7) {
                        
                        // The movement takes a clip name and then either a repeat word or a
                        // timing. When the word after the clip is not a repeat name, repeat is 2
                        // and that word is the timing.
                        action.target = parser.nextToken();
                        String timing = parser.nextToken();
                        
                        boolean found = false;

                        // Repeat names are TextBuilder.repeatTypeName of each code from
                        // ActValueCodes.values(4), compared ignoring case.
                        int[] array = ActValueCodes.values(4);

                        for (int type : array) {
                            if (TextBuilder.repeatTypeName(type).equalsIgnoreCase(timing)) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            action.repeat = 2;
                            action.timing = new Logger(timing, 3);
                        } else {
                            // A repeat word was found: repeat 4 reads a count next, and the timing
                            // is the token after that.
                            action.repeat = TextBuilder.parseRepeatType(timing);
                            if (action.repeat == 4) {
                                action.integerValue = parser.nextInteger();
                            }

                            timing = parser.nextToken();
                            action.timing = new Logger(timing, 3);
                        }
                    }

                    else if (actionType == 14) {
                        action.integerValue = parser.nextInteger();
                    }

                    else if (actionType == 9) {
                        
                        // Destinations 5 and 6 read no target. For the others, "backwards" sets
                        // booleanValue and is followed by a number for destType 2 or a coordinate
                        // otherwise.
                        int targetType = TextBuilder.parseDestType(parser.nextToken());
                        action.destType = targetType;
                        
                        if (targetType != 5 && targetType != 6) {
                            
                            String target = parser.nextToken();

                            if (target.equals("backwards")) {
                                
                                action.booleanValue = true;
                                
                                if (action.destType == 2) {
                                    action.integerValue = parser.nextInteger();
                                } else {
                                    action.xyValue = parser.nextLabel();
                                }
                            } else {

                                // Without "backwards": a coordinate pair goes to xyValue, a number
                                // to integerValue and anything else, such as "hero" or a unit
                                // name, to stringValue.
                                if (ImageViewHelper.isCoordinatePair(target)) {
                                    action.xyValue = new Offset(target);
                                } else {
                                    boolean numeric;

                                    try {
                                        Double.parseDouble(target.trim());
                                        numeric = true;
                                    } catch (Exception ex) {
                                        numeric = false;
                                    }

                                    // A decimal such as "2.5" passes parseDouble but
                                    // Integer.valueOf throws NumberFormatException, which the
                                    // outer catch logs while the action is still added.
                                    if (numeric) action.integerValue = Integer.valueOf(target);
                                    else action.stringValue = target;
                                }
                            }
                        }
                    }

                    else if (actionType == 13 || actionType == 12) { // looking direction
                        String direction = parser.nextToken();
                        action.stringValue = direction;
                    }

                    else if (actionType == 10 || actionType == 40) {
                        action.stringValue = parser.nextToken();
                    } 
                    else if (actionType == 35 || actionType == 41) {
                        action.stringValue = parser.nextToken();
                    }

                    else if (actionType == 42) {
                        action.movementType = TextBuilder.parseMovementType(parser.nextToken());
                    }

                    else if (actionType == 24 || actionType == 25) {
                        action.movementType = TextBuilder.parseMovementType(parser.nextToken());

                        String label = parser.nextToken();
                        action.stringValue = label;
                    }

                    else if (actionType == 26 || actionType == 27) {
                        action.stringValue = parser.nextToken();
                    } else if (actionType == 38) {
                        action.stringValue = parser.nextToken();
                    } else if (actionType == 33) {
                        action.integerValue = parser.nextInteger();
                    }

                    else if (actionType == 1 || actionType == 6) {
                        // Alpha: "default" alone gives type 3; otherwise the first token picks the
                        // type through parseAlphaType and the second is either "default" or an
                        // integer, so "value 128" stores 128.
                        String mode = parser.nextToken();

                        if (mode.equalsIgnoreCase("default")) {
                            action.alphaType = 3;
                        } else {
                            action.alphaType = TextBuilder.parseAlphaType(mode);
                            mode = parser.nextToken();
                            
                            if (mode.equalsIgnoreCase("default")) {
                                action.alphaType = 3;
                            } else action.integerValue = Integer.parseInt(mode);
                        }
                    }

                    else if (actionType == 29 || actionType == 31) {

                        // Type 31 carries a fixed count of 1 and reads no token; type 29 reads its
                        // count.
                        if (actionType == 31) {
                            action.integerValue = 1;
                        } else {
                            action.integerValue = parser.nextInteger();
                        }

                    } else if (actionType == 2) {

                        action.stringValue = parser.nextToken();
                    } else if (actionType == 30) {
                        action.stringValue = parser.nextToken();
                    }

                    else if (actionType == 32) {
                        // An item action word and an Item name; keep (3) is only accepted for use
                        // or walk, which GameUtils.checkState enforces.
                        action.itemAction = TextBuilder.parseItemAction(parser.nextToken());
                        Item item = Item.valueOf(parser.nextToken());
                        action.item = item;
                        
                        if (action.itemAction == 3) {
                            boolean condition = true;
                            if (item != Item.use && item != Item.walk) condition = false;
                            GameUtils.checkState(condition);
                        }
                    }

                    else if (actionType == 19) {
                        // "scene" gives load type 1 and "battlefield" gives 2 followed by the
                        // battlefield number. Any other word throws after the Action was created,
                        // so the catch logs it and the action is added with load type 0, which
                        // run() then rejects.
                        String loadName = parser.nextToken();

                        if (loadName == null) {
                            throw new NullPointerException("Name is null");
                        }

                        int loadType;

                        if (loadName.equals("scene")) {
                            loadType = 1;
                        } else {
                            if (!loadName.equals("battlefield")) {
                                throw new IllegalArgumentException("No enum constant org.example.sample.creature.acting.ActionLoadType.".concat(loadName));
                            }
                            loadType = 2;
                        }

                        action.loadType = loadType;
                        
                        if (loadType == 2) {
                            action.integerValue = parser.nextInteger();
                        }

                    } else if (actionType == 5) {

                        // Only "speed" is accepted as setting, then "value" with a number or
                        // "Default" without one.
                        String setting = parser.nextToken();

                        if (setting == null) {
                            throw new NullPointerException("Name is null");
                        }

                        if (!setting.equals("speed")) {
                            throw new IllegalArgumentException("No enum constant org.example.sample.creature.acting.ActionAdjustSettingType.".concat(setting));
                        }

                        action.adjustSetting = 1;

                        String valueName = parser.nextToken();

                        if (valueName == null) {
                            throw new NullPointerException("Name is null");
                        }

                        int valueType;

                        if (valueName.equals("value")) {
                            valueType = 1;
                        } else {
                            if (!valueName.equals("Default")) {
                                throw new IllegalArgumentException("No enum constant org.example.sample.creature.acting.ActionAdjustValueType.".concat(valueName));
                            }
                            valueType = 2;
                        }

                        action.adjustValueType = valueType;
                        if (valueType == 1) action.integerValue = parser.nextInteger();
                        
                    } else if (actionType == 36) {
                        // Each system setting reads one argument: a boolean for 1 to 7 and 12, a
                        // number for 8, 10 and 11, and a placement name for 9.
                        action.endX = ActionTypes.systemTypeFromName(parser.nextToken());
                        
                        if (action.endX == 1) {
                            action.booleanValue = parser.nextBoolean();
                        } else if (action.endX == 4) {
                            action.booleanValue = parser.nextBoolean();
                        } else if (action.endX == 2) {
                            action.booleanValue = parser.nextBoolean();
                        } else if (action.endX == 3) {
                            action.booleanValue = parser.nextBoolean();
                        } else if (action.endX == 5) {
                            action.booleanValue = parser.nextBoolean();
                        } else if (action.endX == 6) {
                            action.booleanValue = parser.nextBoolean();
                        } else if (action.endX == 7) {
                            action.booleanValue = parser.nextBoolean();
                        } else if (action.endX == 8) {
                            action.integerValue = parser.nextInteger();
                        } else if (action.endX == 9) {
                            action.placement = ActionTypes.balloonPlacementFromName(parser.nextToken());
                        } else if (action.endX == 10 || action.endX == 11) {
                            action.integerValue = parser.nextInteger();
                        } else if (action.endX == 12) {
                            action.booleanValue = parser.nextBoolean();
                        }

                    } else if (actionType == 8) {
                        
                        String label = parser.nextToken();
                        action.stringValue = label;
                        
                        // Merge (4) reads a clip and a flip boolean, noambiance (6) reads nothing,
                        // and every other setting keeps one token in settingValue.
                        int param = TextBuilder.parseCreatureSetting(parser.nextToken());
                        action.creatureSetting = param;

                        if (param == 4) {
                            
                            action.clip = AnimationClip.valueOf(parser.nextToken());
                            action.booleanValue = parser.nextBoolean();

                        } else if (param == 6) {
                            action.ambiance = new AmbianceAction(3, null, 0);
                            
                        } else {
                            action.settingValue = parser.nextToken();
                        }

                    } else if (actionType == 37) {
                        action.sound = Sound.valueOf(parser.nextToken());
                        
                    } else if (actionType == 3) {
                        // Sound types 2 and 3 only stop, so they take no arguments; type 1 reads a
                        // Sound name and "once" or "loop".
                        int type = TextBuilder.parseSoundType(parser.nextToken());

                        if (type == 2 || type == 3) {
                            action.ambiance = new AmbianceAction(type, null, 0);
                        } else if (type == 1) {
                            
                            Sound sound = Sound.valueOf(parser.nextToken());
                            String label = parser.nextToken();

                            if (label == null) {
                                throw new NullPointerException("Name is null");
                            }

                            int loopType;

                            if (label.equals("once")) {
                                loopType = 1;
                            } else {
                                if (!label.equals("loop")) {
                                    throw new IllegalArgumentException("No enum constant org.example.sample.sound.SoundLoopType.".concat(label));
                                }
                                loopType = 2;
                            }

                            action.ambiance = new AmbianceAction(type, sound, loopType);
                            
                        } else {
                            String message = "Wrong " + TextBuilder.soundTypeName(type);
                            throw new IllegalStateException(message);
                        }

                    } else if (actionType == 4) {
                        action.cue = Cue.valueOf(parser.nextToken());
                        String label = parser.nextToken();
                        action.stringValue = label;
                    }

                    else if (actionType == 17 || actionType == 18 || actionType == 15 || actionType == 34) {
                        // these actions take no arguments
                    } else if (actionType == 21) {
                        
                        action.clip = AnimationClip.valueOf(parser.nextToken());
                        action.xyValue = parser.nextLabel();
                        action.booleanValue = parser.nextBoolean();

                    } else if (actionType == 28) {
                        // The purge type is followed by a clip token for both "image" and "all",
                        // though run() only uses the clip for "image".
                        String purgeType = parser.nextToken();

                        if (purgeType == null) {
                            throw new NullPointerException("Name is null");
                        }

                        int type;
                        
                        switch (purgeType) {
                            
                            case "all" :
                                type = 2;
                                break;

                            case "image" :
                                type = 1;
                                break;

                            default:
                                throw new IllegalArgumentException("No enum constant org.example.sample.creature.acting.ActionPurgeType." + purgeType);
                        }

                        action.purgeType = type;
                        action.clip = AnimationClip.valueOf(parser.nextToken());

                    } else if (actionType == 20) {
                        action.stringValue = parser.nextToken();

                    } else if (actionType == 22) {
                        action.effect = EffectType.valueOf(parser.nextToken());
                        action.effectClip = AnimationClip.valueOf(parser.nextToken());
                        action.integerValue = parser.nextInteger();
                        
                    } else if (actionType == 23) {
                        // Marks
                        action.stringValue = parser.nextToken();

                    } else if (actionType == 16) {

                        // Calls
                        String label = parser.nextToken();
                        action.stringValue = label;

                    } else if (actionType == 39) {
                        String label = parser.nextToken();
                        action.stringValue = label;
                        
                    } else if (actionType == 11) {
                        
                        // debugMode 1 and 2 read a text, 3 and 4 read a clip name into target; any
                        // other mode throws and is logged by the catch.
                        int logMode = TextBuilder.parseDebugMode(parser.nextToken());
                        action.debugMode = logMode;
                        
                        if (logMode == 1 || logMode == 2) {
                            String label = parser.nextToken();
                            action.stringValue = label;
                        } else {
                            
                            if (logMode != 3 && logMode != 4) {
                                throw new IllegalStateException("Wrong!");
                            }

                            String label = parser.nextToken();
                            action.target = label;
                        }
                    }

                } catch (Exception ex) {

                    // Errors before the Action exists propagate. Later errors are only logged, and
                    // the partly filled action is still added below with its remaining fields at
                    // their defaults.
                    if (action == null) {
                        throw ex;
                    }

                    String _action = ActionTypes.actionTypeName(action.type);
                    Log.w(null, "ERROR parsing act at action: " + _action);
                    Log.w(null, "ACT: " + parser.target);
                }

                actions.add(action);
            }

            // The new list replaces any previous one, and the index is set to -1 so the first
            // run() starts at action 0.
            this.actions = actions;
            currentIndex = -1;

            return this;
        }

        return null;
    }

    /**
     * Runs only a non-empty act; a swap calls this right after installing the borrowed slice.
     */
    public final void startIfHasActions() {
        if (hasActions()) this.run();
    }

    /**
     * Plays the creature's animation that BattleScene has just set, from its first frame.
     */
    public final void applyAnimation() {
        AnimationState state = creature.sprite.animation;
        if (state != null) state.reset();
    }

    /**
     * Prints the act text, or "null" when no act is loaded.
     */
    @Override
    public final String toString() {
        String actName = this.actName;
        
        String stringRes = "Acting{act='" + actName + "'" + '}';
        
        return stringRes;
    }
}
