package game.creature;

import android.graphics.Paint;

import app.image.ImageProperties;

/**
 * Screen position, facing, frame and sprite accessors, all implemented by CreatureCore.
 */
public interface CreatureApi
{
    int getScreenY();

    boolean hasAnimation();
    int getFrame();

    /** True when the creature faces right, standing or walking. **/
    boolean isFacingRight();

    ImageProperties getSprite();

    int getScreenX();

    Paint getPaint();
}
