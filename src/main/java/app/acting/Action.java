/*
 * A mutable record for one scripted step. It has a numeric type from 1 to 45 that is fixed when
 * the object is built, plus public fields that other code fills in for whichever kind of step it
 * is. Nothing here checks which fields belong to which type, and every field but type can be
 * changed at any time. toString reports only the type name, the xy offset, the integer, string and
 * boolean values, and the load type name. The other fields never appear in log output.
 */
package app.acting;

import audio.ambiance.Sound;
import app.battle.triggers.TextBuilder;
import app.game.Logger;
import app.image.AnimationClip;
import announcement.Cue;
import easing.CubicBezierTween;
import effect.EffectType;
import items.Item;
import geometry.Offset;
import motion.ProjectableTween;

public final class Action {
    public int actionDelay;
    public int endX;
    public int creatureSetting;
    public int itemAction;
    public int actionFrame;
    public Item item;
    public int loadType;
    public String actionMapUUID;
    public Sound sound;
    public int actionNumberValue;
    public ProjectableTween actionProjectableTween;
    public int repeat;
    public AmbianceAction ambiance;
    public int alphaType;
    public Logger timing;
    public int destType;
    public int debugMode;
    public String stringValue;
    public AnimationClip clip;
    public AnimationClip effectClip;
    public String settingValue;
    public int placement;
    public boolean booleanValue;
    public CubicBezierTween actionValueCubicBezierTween;
    public int actionValueIdleRepeat;
    public int actionValueTickAmount;
    public Offset xyValue;
    public String target;
    public int movementType;
    public int adjustValueType;
    public int adjustSetting;
    public int purgeType;
    public int positionType;
    public Cue cue;
    public EffectType effect;
    // Read by BattleScene.canAct; no action sets it.
    public int mode;
    /**
     * The only final field and the only one the constructor sets. Its codes are the same ones that
     * ActionTypes.actionTypeName and actionTypeFromName convert to and from names.
     */
    public final int type;

    /**
     * Boxed and null by default, so an unset integer can be told apart from an explicit 0.
     * toString prints an unset value as "null".
     */
    public Integer integerValue = null;
    /**
     * Every field other than type keeps its Java default (0, false or null) until a caller assigns
     * it.
     */
    public Action(int type) {
        this.type = type;
    }

    @Override
    public final String toString() {
        // Uses the same code-to-name table as ActionTypes.actionTypeName, but the default branch
        // yields the text "null" instead of throwing. A bad code such as 0 or 46 can therefore
        // still be logged.
        String typeName;
        switch (this.type) {
            case 1:
                typeName = "alpha";
                break;
            case 2:
                typeName = "alive";
                break;
            case 3:
                typeName = "ambiance";
                break;
            case 4:
                typeName = "announcement";
                break;
            case 5:
                typeName = "adjust";
                break;
            case 6:
                typeName = "alphawait";
                break;
            case 7:
                typeName = "animate";
                break;
            case 8:
                typeName = "creature";
                break;
            case 9:
                typeName = "dest";
                break;
            case 10:
                typeName = "done";
                break;
            case 11:
                typeName = "debug";
                break;
            case 12:
                typeName = "dir";
                break;
            case 13:
                typeName = "direction";
                break;
            case 14:
                typeName = "exitdest";
                break;
            case 15:
                typeName = "hide";
                break;
            case 16:
                typeName = "go";
                break;
            case 17:
                typeName = "wait";
                break;
            case 18:
                // Names are case-sensitive, so 17 is "wait" and 18 is the separate type "WAIT".
                typeName = "WAIT";
                break;
            case 19:
                typeName = "load";
                break;
            case 20:
                typeName = "method";
                break;
            case 21:
                typeName = "mergebackground";
                break;
            case 22:
                typeName = "magic";
                break;
            case 23:
                typeName = "mark";
                break;
            case 24:
                typeName = "movement";
                break;
            case 25:
                typeName = "move";
                break;
            case 26:
                typeName = "proceed";
                break;
            case 27:
                typeName = "proceedwait";
                break;
            case 28:
                typeName = "purge";
                break;
            case 29:
                typeName = "pause";
                break;
            case 30:
                typeName = "kill";
                break;
            case 31:
                typeName = "idle";
                break;
            case 32:
                typeName = "item";
                break;
            case 33:
                typeName = "resize";
                break;
            case 34:
                typeName = "show";
                break;
            case 35:
                typeName = "state";
                break;
            case 36:
                typeName = "system";
                break;
            case 37:
                typeName = "sound";
                break;
            case 38:
                typeName = "swap";
                break;
            case 39:
                typeName = "text";
                break;
            case 40:
                typeName = "undone";
                break;
            case 41:
                typeName = "unstate";
                break;
            case 42:
                typeName = "unmove";
                break;
            case 43:
                typeName = "uuid";
                break;
            case 44:
                typeName = "xy";
                break;
            case 45:
                typeName = "x";
                break;
            default:
                typeName = "null";
                break;
        }
        // The load type is printed through TextBuilder.loadTypeName rather than as a raw number.
        // The ambiance, sound, clip and tween fields are left out.
        return "Action{actionType=" + typeName + ", actionValueXY=" + this.xyValue + ", actionIntegerValue=" + this.integerValue + ", actionStringValue=" + this.stringValue + ", actionBooleanValue=" + this.booleanValue + ", actionLoadType=" + TextBuilder.loadTypeName(this.loadType) + '}';
    }
}
