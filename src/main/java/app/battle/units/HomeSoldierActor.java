/*
 * Draws and scripts a soldier on a bike in two variants. The constructor fixes the object id, the
 * bike clip and three sprite offsets for the variant. draw repositions the bike and two side
 * sprites next to the actor each frame. getActingScript returns a ride across the screen that runs
 * from mark [1] to go [1]. The soldier starts hidden once ch1_fred_ask_for_jumprow is done and can
 * never be acted on.
 */
package app.battle.units;

import android.graphics.Canvas;

import app.battle.BattleView;
import app.compat.ViewUtils;
import app.image.AnimationClip;
import app.sprite.Sprite;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

/**
 * Soldier riding a bike, with two variants chosen by soldierVariant.
 */
public final class HomeSoldierActor extends ConditionalActor {

    /**
     * Only 0 and 1 give matching choices in every method. A value such as 2 gets the home_soldier5
     * id and offsets, but the right-then-left draw order and the script of variant 1.
     */
    public final int soldierVariant;
    public final Sprite leftSprite;
    public final Sprite rightSprite;
    public final Sprite bikeSprite;
    /**
     * Offsets from the actor's screen x and worldY, scaled once at construction and added in draw.
     */
    public final int bikeX;
    public final int bikeY;
    public final int leftX;
    public final int leftY;
    public final int rightX;
    public final int rightY;

    public HomeSoldierActor(int soldierVariant, BattleView view) {
        // soldierVariant == 1 selects home_soldier6 with its own bike clip and offsets. Any other
        // value selects home_soldier5.
        super(soldierVariant == 1 ? ObjectId.home_soldier6 : ObjectId.home_soldier5, view, false, 1);
        this.soldierVariant = soldierVariant;

        switch (soldierVariant) {
            case 1: {
                hittable = true;
                // Visibility is fixed here: the soldier starts hidden if ch1_fred_ask_for_jumprow
                // is already done.
                visible = !view.isDone(DoneType.ch1_fred_ask_for_jumprow);
                bikeSprite = new Sprite(AnimationClip.home_soldier6_bike_walk, 0, 0, 0.75, view);
                bikeSprite.flipped = true;
                leftSprite = new Sprite(view);
                rightSprite = new Sprite(view);
                bikeX = (int) ViewUtils.scaleForHeight(-130, view);
                bikeY = (int) ViewUtils.scaleForWidth(147, view);
                leftX = (int) ViewUtils.scaleForHeight(-110, view);
                leftY = (int) ViewUtils.scaleForWidth(450, view);
                rightX = (int) ViewUtils.scaleForHeight(410, view);
                rightY = (int) ViewUtils.scaleForWidth(450, view);
                break;
            }
            default: {
                hittable = true;
                visible = !view.isDone(DoneType.ch1_fred_ask_for_jumprow);
                bikeSprite = new Sprite(AnimationClip.home_soldier5_bike_walk, 0, 0, 0.75, view);
                bikeSprite.flipped = true;
                leftSprite = new Sprite(view);
                rightSprite = new Sprite(view);
                bikeX = (int) ViewUtils.scaleForHeight(-210, view);
                bikeY = (int) ViewUtils.scaleForWidth(190, view);
                leftX = (int) ViewUtils.scaleForHeight(-160, view);
                leftY = (int) ViewUtils.scaleForWidth(400, view);
                rightX = (int) ViewUtils.scaleForHeight(230, view);
                rightY = (int) ViewUtils.scaleForWidth(395, view);
                break;
            }
        }
    }

    @Override
    public boolean canAct() {
        // Both branches return false, so neither variant can be acted on.
        switch (soldierVariant) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override
    public void playStepSound() {
        // Every branch only breaks and super is not called, so no step sound plays for any
        // variant.
        switch (soldierVariant) {
            case 1:
            default:
                break;
            case 0:
                break;
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        // Each frame the bike and both side sprites are moved to the actor's screen position plus
        // their offsets before drawing. Case 0 draws left then right; other values draw right then
        // left, so the sprite drawn last lies on top. A hidden soldier takes his bike along.
        if (!visible) return;
        switch (soldierVariant) {
            case 0: {
                super.draw(canvas);
                bikeSprite.x = getScreenX() + bikeX;
                bikeSprite.y = worldY + bikeY;
                leftSprite.x = getScreenX() + leftX;
                leftSprite.y = worldY + leftY;
                rightSprite.x = getScreenX() + rightX;
                rightSprite.y = worldY + rightY;
                bikeSprite.draw(canvas);
                leftSprite.draw(canvas);
                rightSprite.draw(canvas);
                break;
            }
            default: {
                super.draw(canvas);
                bikeSprite.x = getScreenX() + bikeX;
                bikeSprite.y = worldY + bikeY;
                leftSprite.x = getScreenX() + leftX;
                leftSprite.y = worldY + leftY;
                rightSprite.x = getScreenX() + rightX;
                rightSprite.y = worldY + rightY;
                bikeSprite.draw(canvas);
                rightSprite.draw(canvas);
                leftSprite.draw(canvas);
                break;
            }
        }
    }

    @Override
    public String getActingScript() {
        switch (soldierVariant) {
            case 0:
                // Variant 0 rides from -1180 to 3350, which is 4530 units, then from -730 to 3800,
                // again 4530 units, before go [1].
                return "mark [1], xy [-1180, 260], pause [2], dest xy [3350 260], pause [1], xy [-730 250], dest xy [3800 260], go [1]";
            default:
                // Other variants ride from -2880 to 3350 and hide for pause [20]. They then
                // reappear at -1730 and ride to 3800 before go [1].
                return "mark [1], xy [-2880, 280], pause [2], dest xy [3350 280], hide, pause [20], xy [-1730 250], show, dest xy [3800 280], go [1]";
        }
    }
}
