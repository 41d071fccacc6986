/*
 * A one-method callback interface whose onUpdate takes no arguments and returns nothing.
 */
package game.battlefield.ui;

public interface Updatable {
    public abstract void onUpdate();
}
