/*
 * Keeps one final context object for subclasses: the given BattleView, or else a new empty
 * LinkedHashMap.
 */
package items;

import app.battle.BattleView;

import java.util.LinkedHashMap;

public abstract class ContextHolder {
   public final Object context;

   public ContextHolder(BattleView context) {
      this.context = context;
   }

   public ContextHolder() {
      this.context = new LinkedHashMap();
   }
}
