/*
 * Carries the store's reply in two final fields: the dialog's intent and whether there is nothing
 * to show.
 */
package review;

import android.app.PendingIntent;

/**
 * The store's answer: the intent of its review dialog, or isNoOp when it has no review to show.
 */
public final class ConfirmationResult extends ConfirmationRequest {
    public final PendingIntent confirmationIntent;
    public final boolean isNoOp;

    public ConfirmationResult(PendingIntent confirmationIntent, boolean isNoOp) {
        this.confirmationIntent = confirmationIntent;
        this.isNoOp = isNoOp;
    }
}
