/*
 * Runs GameActivity under Robolectric as if on a device and replays a script of player actions
 * against it. play registers the review binder first, then builds a Device and hands it each line
 * of the steps file. Device owns the activity controller and the DeviceHolder that the
 * DeviceSurfaceView shadow gives the game view, and it calls the holder's callbacks itself around
 * lifecycle steps. Posted frames land in the holder as bitmaps for shot, and each step ends by
 * printing the log entries not yet printed.
 */
package velvora.studios.occupation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import store.PlayStoreReviewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the game with Robolectric as its host and plays a steps file (system property play.steps):
 * {@code wait MS}, {@code tap X Y}, {@code back}, {@code pause}, {@code resume}, {@code restart},
 * {@code shot NAME} (the last frame as target/play/NAME.png). It does the device's part and no more:
 * the surface the game view draws on, the surface callbacks, the media info that Robolectric's
 * MediaPlayer asks for, and the Play Store's review service (a stand-in from stubs/). Not a test: run it with {@code mvn test -Dtest=Play -Dplay.steps=FILE}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class Play {
    /**
     * Robolectric device qualifiers: a 1280 by 720 dp landscape screen at mdpi, where one dp is
     * one pixel, so the frame bitmaps are 1280 by 720 pixels.
     */
    public static final String SCREEN = "w1280dp-h720dp-land-mdpi";

    /** The Play Store's in-app review service, as the review code binds it. */
    public static final Intent STORE = new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending");

    @Test
    public void play() throws IOException {
        // setupService creates the service and runs its onCreate. The binder is registered before
        // the Device exists, so any bind the game makes while starting already finds the store.
        installStore(Robolectric.setupService(PlayStoreReviewService.class).onBind(STORE));
        Device device = new Device();
        // The whole file is read before the first step runs, and a missing play.steps property
        // makes Path.of throw a NullPointerException. The '#' test looks at the untrimmed line, so
        // an indented '#' line is not skipped and fails in step as an unknown step.
        for (String line : Files.readAllLines(Path.of(System.getProperty("play.steps")))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                device.step(line.trim());
            }
        }
        // Reached only when every step succeeds; a throwing step leaves the activity undestroyed.
        device.close();
    }

    /** Installs a Play Store whose review service binds to the given binder. */
    public static void installStore(IBinder service) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.vending";
        // The package must exist for the store to count as installed. The second call makes
        // bindService with STORE connect to the given binder, under a component named after the
        // service class.
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(STORE,
                new ComponentName("com.android.vending", PlayStoreReviewService.class.getName()), service);
    }

    /** A SurfaceView whose holder hands out a valid surface, as a device's does. */
    @Implements(SurfaceView.class)
    public static class DeviceSurfaceView extends ShadowSurfaceView {
        /**
         * There is one holder per shadowed view, so every getHolder call returns the same object.
         * This lets Device cast it and reach the callbacks the view registered.
         */
        private final DeviceHolder holder = new DeviceHolder();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** Draws into a bitmap of the screen's size and keeps the last posted frame. */
    public static class DeviceHolder implements SurfaceHolder {
        /**
         * Copy-on-write, so Device's loops can run callbacks that add or remove themselves without
         * a ConcurrentModificationException; each loop sees the list as it was when it began.
         */
        final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        /**
         * Always valid, so code that checks isValid before locking a canvas goes on to draw.
         */
        final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        /**
         * The one bitmap every canvas draws into. It is null until size is called, and
         * getSurfaceFrame throws a NullPointerException before then.
         */
        private Bitmap drawing;
        /**
         * A copy of drawing taken at the last post; null until the first unlockCanvasAndPost.
         */
        private Bitmap frame;

        synchronized void size(int width, int height) {
            drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        /**
         * Returns another copy, so the caller's picture stays fixed while the game keeps posting.
         */
        public synchronized Bitmap lastFrame() {
            return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
        }

        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        /**
         * Size and format are fixed by size and ARGB_8888, so these requests change nothing.
         */
        @Override public void setType(int type) {}
        @Override public void setFixedSize(int width, int height) {}
        @Override public void setSizeFromLayout() {}
        @Override public void setFormat(int format) {}
        @Override public void setKeepScreenOn(boolean screenOn) {}
        /**
         * This is neither synchronized nor ever null, and each call wraps the shared drawing
         * bitmap. That bitmap is not cleared between frames, so any area the game skips keeps its
         * earlier pixels.
         */
        @Override public Canvas lockCanvas() { return new Canvas(drawing); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // The canvas argument is ignored: the whole drawing bitmap is copied, whatever area
            // was drawn.
            frame = drawing.copy(Bitmap.Config.ARGB_8888, false);
        }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, drawing.getWidth(), drawing.getHeight()); }
        @Override public Surface getSurface() { return surface; }
    }

    /** The game on a device: the activity, its surface, and the player's input. */
    public static class Device {
        public ActivityController<GameActivity> controller;
        public GameActivity activity;
        public DeviceHolder holder;
        /**
         * Index of the next ShadowLog entry to print. It is kept across restart, so each entry
         * prints once.
         */
        private int logged;

        public Device() {
            // Every data source the game's MediaPlayers set is answered with a 500 ms duration and
            // no preparation delay.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
            start();
        }

        private void start() {
            // setup takes the activity through create, start and resume, and makes it visible
            // before any surface exists.
            controller = Robolectric.buildActivity(GameActivity.class).setup();
            activity = controller.get();
            holder = (DeviceHolder) activity.gameView.getHolder();
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getRealSize(size);
            // The bitmap must exist before the callbacks run, so a canvas locked from inside a
            // callback already has something to draw into.
            holder.size(size.x, size.y);
            for (SurfaceHolder.Callback callback : holder.callbacks) {
                callback.surfaceCreated(holder);
                // Format 1 is PixelFormat.RGBA_8888; the size matches the bitmap just made.
                callback.surfaceChanged(holder, 1, size.x, size.y);
            }
        }

        /**
         * Only the callbacks are told. The holder keeps both bitmaps, so lastFrame still returns
         * the last picture after a pause or close.
         */
        private void stopSurface() {
            for (SurfaceHolder.Callback callback : holder.callbacks) {
                callback.surfaceDestroyed(holder);
            }
        }

        /** Lets the game run for ms of real time while the main looper runs what is posted to it. */
        public void waitMs(long ms) {
            // This runs on wall-clock time: each pass advances the main looper's clock by 10 ms
            // and then sleeps 10 ms. The do-while makes at least one pass, even for 0 ms, and
            // "wait 1000" gives at most about 100 passes.
            long end = System.currentTimeMillis() + ms;
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored instead of ending the wait. Later sleeps then
                    // throw at once, so the loop keeps idling without pause until the end time.
                    Thread.currentThread().interrupt();
                }
            } while (System.currentTimeMillis() < end);
            printLog();
        }

        /** Waits, as waitMs does, until the condition holds; fails after timeoutMs. */
        public void waitUntil(java.util.function.BooleanSupplier condition, long timeoutMs) {
            long end = System.currentTimeMillis() + timeoutMs;
            // The condition is tested before each wait, so one that is already true returns at
            // once. The timeout is checked only after a failed test, so the last wait can run
            // about 20 ms past it.
            while (!condition.getAsBoolean()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out after " + timeoutMs + " ms");
                }
                waitMs(20);
            }
        }

        /** A tap: a down and an up event through the game view's own touch path. */
        public void tap(int x, int y) {
            long now = SystemClock.uptimeMillis();
            // Both events share the down time, and the up is stamped 50 ms later. They go straight
            // to the game view, not through the window, and the idle afterwards runs whatever the
            // tap posted.
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
            activity.gameView.dispatchTouchEvent(down);
            activity.gameView.dispatchTouchEvent(up);
            down.recycle();
            up.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }

        /**
         * A null name only returns the frame, as StartTest uses it, and with no frame yet nothing
         * is written. The path is relative to the working directory, and PNG is lossless, so the
         * quality 100 has no effect.
         */
        public Bitmap shot(String name) throws IOException {
            Bitmap frame = holder.lastFrame();
            if (frame != null && name != null) {
                File file = new File("target/play/" + name + ".png");
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            return frame;
        }

        public void step(String line) throws IOException {
            // The line is already trimmed, so word[0] is the command. A missing argument throws
            // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException, which
            // ends the run.
            String[] word = line.split("\\s+");
            System.out.println("step: " + line);
            switch (word[0]) {
                case "wait" -> waitMs(Long.parseLong(word[1]));
                case "tap" -> tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
                case "back" -> {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    shadowOf(Looper.getMainLooper()).idle();
                }
                case "pause" -> {
                    // resume below sends only surfaceCreated and not surfaceChanged, since the
                    // holder keeps its size.
                    controller.pause();
                    stopSurface();
                }
                case "resume" -> {
                    controller.resume();
                    for (SurfaceHolder.Callback callback : holder.callbacks) {
                        callback.surfaceCreated(holder);
                    }
                }
                case "restart" -> {
                    // This builds a fresh activity, shadow and holder, while the media info
                    // provider and the log index carry over.
                    close();
                    start();
                }
                case "shot" -> System.out.println(shot(word[1]) == null ? "no frame yet" : "saved target/play/" + word[1] + ".png");
                default -> throw new IllegalArgumentException("unknown step: " + line);
            }
            // Printing after every step keeps the log output next to the step that caused it.
            printLog();
        }

        public void close() {
            stopSurface();
            controller.pause().stop().destroy();
            printLog();
        }

        private void printLog() {
            List<ShadowLog.LogItem> items = ShadowLog.getLogs();
            // ShadowLog keeps every entry for the run, so only entries past logged are printed,
            // each with any throwable's stack trace.
            for (; logged < items.size(); logged++) {
                ShadowLog.LogItem item = items.get(logged);
                System.out.println("log " + item.tag + ": " + item.msg + (item.throwable != null ? " " + Log.getStackTraceString(item.throwable) : ""));
            }
        }
    }
}
