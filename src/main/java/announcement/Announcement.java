/*
 * Holds the state of a full-screen announcement: the text, its layout, the current phase and the
 * timing values for each phase. The constructor prepares a white anti-aliased paint and text
 * parameters that span the screen and centre the text both ways. The render loop reads and
 * advances the remaining fields.
 */
package announcement;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.battle.BattleView;
import app.text.TextParams;

/**
 * A text shown centred over the whole screen by the "announcement" action. The render loop steps
 * it through its phases: 0 waits delay frames, 1 fades in by fadeInStep, 2 holds holdTime frames,
 * 3 fades out by fadeOutStep, and 4 is done (text null).
 */
public final class Announcement {
    public final BattleView view;
    public final TextPaint paint;
    public final TextParams params;
    public String text;
    public Cue cue;
    public StaticLayout layout;
    public int phase;
    public int delay;
    public int alpha;
    public int fadeInStep;
    public int holdTime;
    public int fadeOutStep;

    public Announcement(BattleView view) {
        this.view = view;
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(Color.WHITE);
        TextParams params = new TextParams();
        // The screen size is taken once at construction, so these params do not follow a later
        // change of size.
        params.width = view.getScreenRatios().width;
        params.height = view.getScreenRatios().height;
        params.centered = true;
        params.verticalAlign = TextParams.CENTER;
        this.params = params;
    }
}
