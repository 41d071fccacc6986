/*
 * Defers one of six actions, chosen by kind, to whatever thread runs it. The actions are:
 * delivering a retrieved font to ColorUtils; showing a confirmation dialog through
 * PlayCoreDialogWrapperActivity or completing at once; posting a message to the GameActivity UI
 * thread; running a queued task for a SerialExecutor; reporting a game load failure; and
 * forwarding a tap to BattleView. target and argument are cast to the types each kind expects, so
 * creators must pair them with the right kind.
 */
package app.color;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import velvora.studios.occupation.GameActivity;

import app.battle.BattleView;
import app.battle.triggers.CompletionListener;
import app.battle.triggers.ConfirmationController;
import items.ContextHolder;

import review.ConfirmationRequest;
import review.ConfirmationResult;
import review.ResultReceiver;

import app.task.ResultCallback;
import app.task.ResultHolder;

import exec.SerialExecutor;
import ui.ActivityRunnable;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * This constructor ignores its kind parameter and always stores 5, so run sends the event to
     * the tap branch.
     */
    public DispatchTask(BattleView battleView, MotionEvent argument, int kind) {
        this.kind = 5;
        this.target = battleView;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ColorUtils) this.target).onFontRetrieved((Typeface) this.argument);
                return;
            // Kind 1 expects a ConfirmationController target whose context is a BattleView, and a
            // ConfirmationResult argument.
            case 1: {
                ConfirmationController controller = (ConfirmationController) this.target;
                ConfirmationRequest request = (ConfirmationRequest) this.argument;
                GradientStops stops = controller.dispatcher;
                Activity activity = ((BattleView) controller.context).getGameActivity();
                ConfirmationResult result = (ConfirmationResult) request;
                ResultHolder holder;
                // A no-op result needs no dialog. A ResultHolder is completed with a null result
                // while holding its lock, and its listeners are flushed after the lock is
                // released.
                if (result.isNoOp) {
                    holder = new ResultHolder();
                    synchronized (holder.lock) {
                        holder.ensureNotComplete();
                        holder.complete = true;
                        holder.result = null;
                    }
                    holder.listeners.flush(holder);
                } else {
                    // The wrapper activity receives the confirmation intent, the current system UI
                    // visibility flags and a ResultReceiver. The receiver reports back on the
                    // Handler stored in the dispatcher's second field.
                    Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                    intent.putExtra("confirmation_intent", result.confirmationIntent);
                    intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                    ResultCallback resultCallback = new ResultCallback();
                    Handler handler = (Handler) stops.second;
                    intent.putExtra("result_receiver", new ResultReceiver(handler, resultCallback));
                    activity.startActivity(intent);
                    // In this branch the holder completes later, when the ResultReceiver delivers,
                    // rather than before the listener is attached.
                    holder = resultCallback.task;
                }
                // Both branches attach the same completion listener, so callers see one path
                // whether or not a dialog appeared.
                holder.addOnCompleteListener(new CompletionListener(0));
                return;
            }
            case 2: {
                ContextHolder holder = (ConfirmationController) this.target;
                String str = (String) this.argument;
                GameActivity gameActivity = ((BattleView) holder.context).getGameActivity();
                // The message is handed to the activity's UI thread because run may execute on
                // another thread.
                gameActivity.runOnUiThread(new ActivityRunnable(gameActivity, str, 0));
                return;
            }
            case 3: {
                SerialExecutor runner = (SerialExecutor) this.target;
                Runnable runnable = (Runnable) this.argument;
                try {
                    runnable.run();
                } finally {
                    // The finally block releases the executor even when the task throws.
                    runner.release();
                }
                return;
            }
            case 4: {
                Activity activity = (GameActivity) this.target;
                Throwable th = (Exception) this.argument;
                // Shows the exception message in a long toast and closes the activity, so a failed
                // load never leaves a half-initialised game screen.
                Toast.makeText(activity, "Fout bij laden van game: " + th.getMessage(), Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            }
            default: {
                BattleView battleView = (BattleView) this.target;
                MotionEvent event = (MotionEvent) this.argument;
                try {
                    // Converts view coordinates to game coordinates by subtracting the current
                    // screen offsets. Exceptions from the tap handler are caught and dropped
                    // inside run.
                    battleView.onTap((int) event.getX() - battleView.getScreenRatios().offsetX, (int) event.getY() - battleView.getScreenRatios().offsetY);
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
