/*
 * Builds a labelled box for one location, sized from the text paint, and draws it with its
 * top-left corner at x, y. getBounds recomputes and returns the hit rectangle on each call, so
 * moving x or y needs no other update.
 */
package markers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import app.image.ImageProperties;
import game.battlefield.ui.Location;
import game.battlefield.ui.LocationSnapshot;

/**
 * A place on the world map: a light box with the place's name at the location's map position.
 * Tapping it loads its battlefield. Stacked (indoor) markers are placed in a column by the map.
 */
public final class MapMarker {
    public final BattlefieldId battlefield;
    public final BattleView owner;
    public final ImageProperties frame;
    public final String label;
    public final Paint textPaint;
    public final Paint boxPaint;
    public final int padding;
    public int x;
    public int y;

    public MapMarker(Location location, BattleView owner, Paint textPaint) {
        // The snapshot is used only for the starting position.
        LocationSnapshot snapshot = new LocationSnapshot(location, owner);
        this.battlefield = location.battlefield;
        this.owner = owner;
        this.x = snapshot.x;
        this.y = snapshot.y;
        this.label = location.name();
        this.textPaint = textPaint;
        this.boxPaint = new Paint(1);
        this.boxPaint.setColor(0xEEFFFFFF);
        this.padding = owner.scaleWidth(10);
        this.frame = new ImageProperties();
        // Text plus padding on both sides: with padding 10 and a label 120 px wide, the box is 140
        // px wide and text size plus 20 high.
        frame.setWidth((int) textPaint.measureText(label) + 2 * padding);
        frame.setHeight((int) textPaint.getTextSize() + 2 * padding);
    }

    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, boxPaint);
        // ascent is negative, so subtracting 0.8 of it moves the baseline down inside the box,
        // below the top padding.
        canvas.drawText(label, x + padding, y + padding - textPaint.ascent() * 0.8f, textPaint);
    }

    public Rect getBounds() {
        // The same Rect is updated and returned on each call, so a caller keeping it sees later
        // moves.
        frame.bounds.set(x, y, x + frame.width, y + frame.height);
        return frame.bounds;
    }
}
