/*
 * Lists every item the bar can show, with its chapter group (0 for the bar's own actions), bar
 * position values, whether it is a bar action, a sprite id and a text resource name.
 */
package items;

public enum Item {
   // Action items shown in the bar
   walk(0, -1, 7, true, 1, "item_walk"),
   use(0, 0, 7, true, 2, "item_use"),
   hint(0, -3, 7, true, 3, "hints_title"),

   // Chapter 1 items
   hammer(1, 0, 0, false, 28, "item_hammer"),
   basket(1, 0, 0, false, 29, "item_basket"),
   chalk(1, 0, 0, false, 30, "item_chalk"),
   brush(1, 0, 0, false, 31, "item_brush"),
   logbook(1, 0, 0, false, 32, "item_logbook"),
   keys(1, 0, 0, false, 33, "item_keys"),
   jumprow(1, 0, 0, false, 34, "item_jumprow"),
   camera(1, 0, 0, false, 35, "item_camera"),

   /**
    * Ids need not follow declaration order, because each icon's sheet position is worked out from
    * the id alone.
    */
   rod(1, 0, 0, false, 38, "item_rod"),
   basket_gun(1, 0, 0, false, 36, "item_basket_gun"),
   gun(1, 0, 0, false, 37, "item_gun"),
   memo(1, 0, 0, false, 39, "item_memo"),
   flowers(1, 0, 0, false, 40, "item_flowers"),
   ausweis(1, 0, 0, false, 41, "item_ausweis"),
   wallbrick(1, 0, 0, false, 25, "item_wallbrick"),
   hoor(1, 0, 0, false, 26, "item_hoor"),
   stick(1, 0, 0, false, 27, "item_stick"),

   // Chapter 2 items
   uniform(2, 0, 0, false, 42, "item_uniform"),
   shirt(2, 0, 0, false, 43, "item_shirt"),
   panzerfaust(2, 0, 0, false, 44, "item_panzerfaust"),
   panzertube(2, 0, 0, false, 45, "item_panzertube"),
   helmet(2, 0, 0, false, 46, "item_helmet"),
   rope(2, 0, 0, false, 47, "item_rope"),
   tray_pills(2, 0, 0, false, 49, "item_tray_pills"),
   tray_empty(2, 0, 0, false, 48, "item_tray_empty"),
   glass(2, 0, 0, false, 50, "item_glass"),
   chocolate(2, 0, 0, false, 51, "item_chocolate"),
   binoculars(2, 0, 0, false, 52, "item_binoculars"),
   bucket(2, 0, 0, false, 53, "item_bucket"),
   tray_bend(2, 0, 0, false, 54, "item_tray_bend"),
   whiteflag(2, 0, 0, false, 55, "item_whiteflag"),
   shovel(2, 0, 0, false, 56, "item_shovel"),
   firstaid(2, 0, 0, false, 57, "item_firstaid"),
   closet_keys(2, 0, 0, false, 58, "item_closet_keys"),
   jumprow2(2, 0, 0, false, 68, "item_jumprow2"),
   loosestep(2, 0, 0, false, 59, "item_loosestep"),
   oilcan(2, 0, 0, false, 60, "item_oilcan"),
   juttebag_empty(2, 0, 0, false, 61, "item_jutte_bag_empty"),
   juttebag_full(2, 0, 0, false, 62, "item_jutte_bag_bricks"),
   missingstep(2, 0, 0, false, 63, "item_missingstep"),
   wrench(2, 0, 0, false, 64, "item_wrench"),
   bikewheel(2, 0, 0, false, 65, "item_bikewheel"),
   matches(2, 0, 0, false, 66, "item_matches"),
   cigarettes(2, 0, 0, false, 67, "item_cigarettes"),
   cleanclothes(2, 0, 0, false, 69, "item_cleanclothes");

   public final int group;
   public final transient int offset;
   public final transient int size;
   /**
    * True only for walk, use and hint. It decides which sprite sheet draws the item and whether
    * ItemSlot positions it at construction.
    */
   public final transient boolean inBar;
   /**
    * Passed to TextBuilder.spriteColumn and spriteRow to find the icon on its sheet.
    */
   public final transient int id;
   public final transient String resName;

   private Item(int group, int offset, int size, boolean inBar, int id, String res) {
      this.group = group;
      this.offset = offset;
      this.size = size;
      this.inBar = inBar;
      this.id = id;
      this.resName = res;
   }
}
