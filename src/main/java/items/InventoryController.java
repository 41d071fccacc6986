/*
 * Routes taps on the in-game menu and keeps what that needs: the item bar manager, the
 * ConfirmationController that holds the menu's flags and buttons, and the regions set from
 * outside. onTouch tests one region after another and returns on the first handled hit, so the
 * order of its checks decides which control wins where regions overlap. The exit and new-game
 * buttons take two taps: the first sets a pending flag and changes the label, and only the second
 * acts. reset and refresh put the menu back to a closed state and evict one chapter animation clip
 * from the screen's image cache.
 */
package items;

import A.ReviewManager;

import app.battle.BattleView;
import app.battle.triggers.ChapterChoice;
import app.battle.triggers.ConfirmationController;
import app.battle.triggers.GameEventHandler;
import app.battle.triggers.MenuListener;
import app.battle.triggers.TextBuilder;
import chapters.Chapter;
import app.game.ChapterTask;
import app.image.AnimationClip;
import app.image.ImageProperties;
import app.text.RectHelper;
import audio.ambiance.Sound;
import scene.Fade;
import menu.MenuButton;
import I0.ReviewService;
import app.serviceconnect.ServiceConnector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

public final class InventoryController extends ContextHolder {
   public final InventoryManager inventory;
   public boolean pendingSkip;
   public final Paint blackPaint;
   public final Paint whitePaint;
   public final ConfirmationController state;
   public Bitmap background;
   public final ImageProperties touchRegion;
   public MenuButton menuRegion;
   public Fade newGameRegion;
   public boolean exitRegion;
   public int step;

   /**
    * The bar manager and the menu controller are both built on the same screen, and hideMenu runs
    * at once so the menu starts closed.
    */
   public InventoryController(BattleView screen) {
	   super(screen);
      this.pendingSkip = false;
      this.blackPaint = new Paint(1);
      this.whitePaint = new Paint(1);
      this.touchRegion = new ImageProperties();
      this.step = 0;
      this.inventory = new InventoryManager(screen);
      this.state = new ConfirmationController(screen);
      // menuRegion and newGameRegion stay null until assigned from outside; onTouch and the
      // new-game path use them without a null check.
      this.menuRegion = null;
      this.exitRegion = false;
      this.state.hideMenu();
      this.newGameRegion = null;
   }

   /**
    * Clears the exit flag, evicts the chapter_pieter clip from the screen's animated image map and
    * drops the background bitmap reference.
    */
   public final void reset() {
	   this.exitRegion = false;
	   ((BattleView)this.state.context).getAnimatedImageMap().evict(AnimationClip.chapter_pieter);
	   this.background = null;
   }

   /**
    * After a chapter was loaded from the menu: the menu goes back to its chapter view and closes,
    * so the intro or the map shows, and the bar selects its default slot.
    */
   public final void refresh() {
      this.state.hideMenu();
      this.reset();
      // Runs last, so the bar picks walk or use from the hero's state after the menu has been
      // reset.
      this.inventory.updateActiveSlot();
   }

   /**
    * menuRegion must be set before touches arrive, because the constructor leaves it null. Checks
    * run in this order: the menu button, then the toggles, then the flag list, the main menu or
    * the sub-menu. Each handled hit returns, so one tap does one thing.
    */
   public final void onTouch(int x, int y) {
      if (this.menuRegion.hit(x, y)) {
    	  // The same screen supplies the click sound here and the developer view refresh below.
    	  BattleView screen = (BattleView)this.context;
    	  screen.getGameActivity().settings.play(Sound.menuClick, null);
         // The menu button closes the flag list if it is open. Otherwise it resets. The developer
         // view is updated in both cases.
         if (this.state.flagListOpen) {
            this.state.closeFlagList();
         } else {
        	this.reset();
            ((BattleView)this.context).refreshDeveloperView();
         }

         screen.refreshDeveloperView();
      } else {
         if (!this.state.flagListOpen) {
            // The toggles are ignored while the flag list is open.
            if (Rect.intersects(this.state.musicToggle.bounds, RectHelper.pointRect(x, y))) {
               this.state.onToggle(this.state.musicToggle);
               return;
            }
         }

         // This check is separate from the music one, so a tap that misses music still reaches
         // sound. Both checks are skipped while the flag list is open.
         if (!this.state.flagListOpen) {
            if (Rect.intersects(this.state.soundToggle.bounds, RectHelper.pointRect(x, y))) {
               this.state.onToggle(this.state.soundToggle);
               return;
            }
         }

         // The first flag hit switches to its language and closes both menus. If choices is null, or
         // the tap misses every choice, nothing happens.
         if (this.state.flagListOpen) {
        	ChapterChoice[] choices = this.state.flagChoices;
            if (choices != null) {
               for(ChapterChoice choice : choices) {
                  if (Rect.intersects(choice.bounds, RectHelper.pointRect(x, y))) {
                     int num = choice.index;
                     this.state.selectedFlagCode = TextBuilder.flagCodeAt(num);
                     // The event handler is created on the first flag pick and reused for later
                     // picks.
                     if (this.state.eventHandler == null) {
                        BattleView screen = (BattleView)this.state.context;
                        this.state.eventHandler = new GameEventHandler(0, screen);
                     }

                     this.state.eventHandler.applyLanguageFlag(TextBuilder.flagCodeAt(num), true);
                     this.state.flagListOpen = false;
                     this.state.subMenuOpen = false;
                     // The click sound uses the settings reached through the inventory view's
                     // context, not this controller's context.
                     BattleView screen = (BattleView)((BattleView)this.state.context).getInventoryView().context;
                     screen.getGameActivity().settings.play(Sound.menuClick, null);
                     	return;
                  }
               }
            }
         } else if (!this.state.subMenuOpen) {
            if (this.state.rateButton != null && this.state.rateButton.hit(x, y)) {
               // Ask the Play Store for an in-app review
               if (this.state.reviewManager == null) {
                  Context viewContext = ((BattleView)this.state.context).getContext();
                  Context applicationContext = viewContext.getApplicationContext();
                  Context reviewContext = applicationContext != null ? applicationContext : viewContext;
                  ReviewService reviewService = new ReviewService(reviewContext);
                  this.state.reviewManager = new ReviewManager(reviewService);
               }

               ReviewService reviewService = this.state.reviewManager.service;
               String packageName = reviewService.packageName;
               app.game.Logger reviewLogger = ReviewService.log;
               reviewLogger.debug("requestInAppReview (%s)", packageName);
               app.task.ResultHolder reviewTask;
               // Without a service connection no request is sent. Instead a task is built that is
               // already complete with a ReviewException, and flush runs any listeners it already
               // holds.
               if (reviewService.connection == null) {
                  Object[] logArgs = new Object[0];
                  // Logs only when the PlayCore tag allows level 6, which is Log.ERROR.
                  if (Log.isLoggable("PlayCore", 6)) {
                     Log.e("PlayCore",
                           app.game.Logger.format(reviewLogger.value, "Play Store app is either not installed or not the official version",
                           logArgs));
                  }
                  Locale locale = Locale.getDefault();
                  // The code is fixed at -1, so the message starts "-1: Review Error(-1): ". The
                  // mapped text and reference suffix are added only when errorMessages has key -1.
                  Integer errorCode = -1;
                  HashMap errorMessages = K0.ReviewErrorCodes.messages;
                  Integer errorKey = -1;
                  String message = "-1: "
                        .concat(String.format(locale, "Review Error(%d): %s", errorCode,
                        !errorMessages.containsKey(errorKey) ? ""
                        : (String) errorMessages.get(errorKey)
                        + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                        + K0.ReviewErrorCodes.names.get(errorKey) + ")"));
                  I0.ReviewException reviewError = new I0.ReviewException(message);
                  reviewTask = new app.task.ResultHolder();
                  // The complete flag and the exception are set together while holding the task's
                  // lock.
                  synchronized (reviewTask.lock) {
                     reviewTask.ensureNotComplete();
                     reviewTask.complete = true;
                     reviewTask.exception = reviewError;
                  }
                  reviewTask.listeners.flush(reviewTask);
               } else {
                  // With a connection, the request is posted to the connection's handler.
                  // taskSource is passed as both result targets, and its task is the one the
                  // listener is attached to.
                  app.task.ResultCallback taskSource = new app.task.ResultCallback();
                  ServiceConnector connection = reviewService.connection;
                  app.connect.ConnectRunnable requestCallback = new app.connect.ConnectRunnable(reviewService, taskSource, taskSource);
                  app.serviceconnect.ConnectAction request = new app.serviceconnect.ConnectAction(connection, taskSource, taskSource, requestCallback);
                  connection.getHandler().post(request);
                  reviewTask = taskSource.task;
               }
               // Both branches leave one task here, so the MenuListener is attached whether the
               // request failed up front or was posted.
               reviewTask.addOnCompleteListener(new MenuListener(this.state));
               return;
            }

            // Exit needs two taps. The first sets exitPending and relabels the button with its
            // confirm text, and the second finishes the activity.
            if (this.state.exitButton != null && this.state.exitButton.hit(x, y)) {
               if (this.state.exitPending) {
                  ((BattleView)this.state.context).getGameActivity().finish();
               } else {
                  this.state.exitPending = true;
                  this.state.exitButton.setLabel("inv_exit_confirm_label");
               }

               return;
            }

            // Opening the flag list clears subMenuOpen, so only one of the two is open at a time.
            if (this.state.flagsButton.hit(x, y)) {
               this.state.flagListOpen = true;
               this.state.subMenuOpen = false;
               this.state.showFlagChoices();
               BattleView screen = (BattleView)((BattleView)this.state.context).getInventoryView().context;
               screen.getGameActivity().settings.play(Sound.menuClick, null);
               return;
            }
            // The chapter card opens the sub-menu for the chapter on it. The arrows step through
            // the chapters; right of the last one come the credits.
            if (this.state.showChapter && this.state.chapterCard.hit(x, y)) {
               this.state.subMenuOpen = true;
               ((BattleView)this.context).getGameActivity().settings.play(Sound.menuClick, null);
               return;
            }
            // The step comes from which arrow is hit, and the right arrow wins if both are. From
            // ordinal 0, left gives -1, which Math.max clamps to 0. Right from the last chapter
            // gives chapters.length, which switches to the credits.
            if (this.state.showChapter && (this.state.leftButton.hit(x, y) || this.state.rightButton.hit(x, y))) {
               Chapter[] chapters = Chapter.values();
               int index = this.state.chapterType.ordinal() + (this.state.rightButton.hit(x, y) ? 1 : -1);
               if (index >= chapters.length) {
                  this.state.showChapter = false;
                  this.state.showCredits = true;
               } else {
                  this.state.chapterType = chapters[Math.max(0, index)];
                  this.state.updateChapterLabel();
               }
               ((BattleView)this.context).getGameActivity().settings.play(Sound.menuClick, null);
               return;
            }
            this.state.hideMenu();
            return;
         } else {
            // In the sub-menu, new game also takes two taps. The confirming tap stores the chosen
            // chapter number in the game progress, starts the new-game fade and sets a
            // MenuListener as its onDone.
            if (this.state.newGameButton.hit(x, y)) {
               if (this.state.newGamePending) {
            	  BattleView screen = (BattleView)this.state.context;
                  screen.getGameProgress().setChapter(this.state.chapterType.number);
                  screen.getInventoryView().newGameRegion.start(true);
                  screen.getInventoryView().newGameRegion.onDone = new MenuListener(this.state);
               } else {
                  this.state.newGamePending = true;
                  this.state.newGameButton.setLabel("inv_menu_new_game_confirm");
               }

               // The click sound plays for both the first tap and the confirming tap.
               BattleView screen = (BattleView)((BattleView)this.state.context).getInventoryView().context;
               screen.getGameActivity().settings.play(Sound.menuClick, null);
            } else if (this.state.loadButton.hit(x, y)) {
               ((ChapterTask)(new ChapterTask(1, this.state))).start();
            }

            // Cancel sets chapterType back to the chapter stored in the game progress, so chapters
            // browsed with the arrows are dropped before the menu closes.
            if (this.state.cancelButton.hit(x, y)) {
               this.state.chapterType = ((BattleView)this.state.context).getGameProgress().getChapterType();
               this.state.updateChapterLabel();
               this.state.hideMenu();
            }
         }
      }
   }
}
