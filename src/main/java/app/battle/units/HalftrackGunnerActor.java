/*
 * Draws the halftrack's gunner. While the front checkpoint is not done and the gunner is not gone,
 * it also draws an overlay sprite below it and plays one sound per cycle. On draws where the frame
 * is not 2, the overlay is drawn and the sound plays once, and reaching frame 2 re-arms the sound.
 * After the checkpoint, the gunner is moved to the gone clip.
 */
package app.battle.units;

import android.graphics.Canvas;
import android.graphics.Rect;
import audio.ambiance.Sound;
import app.battle.BattleView;
import app.sprite.Sprite;
import app.image.AnimationClip;
import velvora.studios.occupation.progress.data.DoneType;

/**
 * Kanonnier op de halftrack.
 */
public final class HalftrackGunnerActor extends Sprite {

    public final HalftrackActor halftrack;
    public Sprite overlay;
    public boolean soundPlayed;
    public final int overlayOffsetY;

    public HalftrackGunnerActor(HalftrackActor halftrack, BattleView view) {
        super((view.isDone(DoneType.ch2_front_checkpoint_reached)
                ? AnimationClip.front_halftrack_gunner_gone
                : AnimationClip.front_halftrack_gunner_idle),
                -1000, -1000, 0.82f, view);
        this.halftrack = halftrack;
        this.overlay = null;
        this.soundPlayed = false;
        // The overlay is drawn this many scaled pixels below the gunner's y.
        this.overlayOffsetY = view.scaleHeight(80);
        enabled = true;
    }

    @Override
    public final void draw(Canvas canvas) {
        // teken de kanonnier
        super.draw(canvas);
        BattleView view = context;
        if (!view.isDone(DoneType.ch2_front_checkpoint_reached)) {
            if (clip != AnimationClip.front_halftrack_gunner_gone) {
                // buiten het zichtbare deel van het slagveld niets extra tekenen
                if (!view.isBattlefieldReady() || Rect.intersects((Rect) view.getBattlefieldView().translator.target, getBounds())) {
                    // For example, frames 0 and 1 play the sound once and draw the overlay, frame
                    // 2 clears soundPlayed, and the next frame 0 plays the sound again.
                    if (frame != 2) {
                        // The overlay is created lazily at the gunner's current position and
                        // reused afterwards; its position is rewritten on every draw.
                        if (overlay == null) {
                            overlay = new Sprite(x, y, view);
                            overlay.enabled = true;
                        }
                        if (!soundPlayed) {
                            halftrack.playSound(Sound.H);
                            soundPlayed = true;
                        }
                        overlay.x = (x + frameOffsetX);
                        overlay.y = (y + overlayOffsetY);
                        overlay.draw(canvas);
                    } else {
                        soundPlayed = false;
                    }
                }
            }
        } else if (clip != AnimationClip.front_halftrack_gunner_gone) {
            setAnimation(AnimationClip.front_halftrack_gunner_gone);
        }
    }

}
