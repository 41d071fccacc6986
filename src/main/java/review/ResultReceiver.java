/*
 * Runs on the handler given to it and passes null to the callback for any reply.
 */
package review;

import android.os.Bundle;
import android.os.Handler;

import app.task.ResultCallback;

/**
 * Told by the review dialog when it closes; completes the review flow's task with no result.
 */
public final class ResultReceiver extends android.os.ResultReceiver {
    public final ResultCallback callback;

    public ResultReceiver(Handler handler, ResultCallback callback) {
        super(handler);
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // resultCode and resultData are ignored, so a review left and a dialog dismissed complete
        // the task the same way.
        callback.setResult(null);
    }
}
