/*
 * Shared per-view state; the weak keys drop entries once their views are collected.
 */
package compat;

import java.util.WeakHashMap;

/**
 * Per-view state the compat library keeps outside the views.
 */
public final class ViewStates {
    public static final WeakHashMap states = new WeakHashMap();

    private ViewStates() {
    }
}
