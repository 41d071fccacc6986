/*
 * Holds a fixed table of named animation clips. Each clip binds three things: the name of a sprite
 * sheet, how many frames that sheet has, and a space-separated string of frame numbers to show one
 * step at a time. Many constants point at the same sheet and differ only in their sequence, so one
 * stored strip of frames can serve a looping clip and several still poses. The constructor stores
 * the three values unchanged in public final fields. allClips hands out the constants in a newly
 * built array. The sequence strings stay unparsed and unchecked here; they are kept as plain text
 * for the code that reads the fields.
 */
package app.image;

/**
 * Each constant passes its arguments in the same order: sprite sheet name, frame count of that
 * sheet, then the frame sequence. The constant's own name and its sprite name often match, but
 * many constants borrow another sheet, so the constant name alone does not tell which image is
 * drawn.
 */
public enum AnimationClip {
    /**
     * Three frames on the hero_idle sheet, but the sequence names only frame 1, so this clip holds
     * a single pose. hero_neck and hero_think below take other frames of the same sheet.
     */
    hero_idle("hero_idle", 3, "1"),
    /**
     * Same sheet and frame count as hero_idle, fixed on frame 3 instead of frame 1. The two clips
     * differ only in which stored frame they select.
     */
    hero_neck("hero_idle", 3, "3"),
    hero_whisper("hero_whisper", 3, "3"),
    /**
     * Six steps alternating frames 2 and 3 of the hero_idle sheet. Writing each number twice keeps
     * each frame for two steps, and 2 2 3 3 2 2 ends on the frame it started with, so repeating it
     * shows no jump.
     */
    hero_think("hero_idle", 3, "2 2 3 3 2 2"),
    hero_depri("hero_depri", 1, "1"),
    hero_down("hero_down", 1, "1"),
    /**
     * Seven frames declared but only frame 1 listed. hero_grab on the next line plays through the
     * same sheet.
     */
    hero_kneel("hero_kneel", 7, "1"),
    /**
     * Eighteen steps over the seven hero_kneel frames. The clip starts on 5 and dips to 1, rises
     * through 2, 6 and 7, then comes back through 6, 2, 1 and 4 to end on 5 again. Frame 3 of the
     * sheet is never used here.
     */
    hero_grab("hero_kneel", 7, "5 5 4 4 1 1 2 6 6 7 7 6 6 2 2 1 4 5"),
    /**
     * Eighteen steps that show each of the nine frames twice. The clip starts at frame 4 and wraps
     * from 9 back to 1, so it ends on 3, the frame just before its start, and a repeat flows on
     * without a jump. pieter_walk, pieter_crawl and barn_frank_walk use the same numbers.
     */
    hero_walk("hero_walk", 9, "4 4 5 5 6 6 7 7 8 8 9 9 1 1 2 2 3 3"),
    /**
     * Ten steps: frame 3 held for three steps, frame 2 for one, then frame 1 for the last six, so
     * the clip finishes on a long hold of the first frame.
     */
    hero_rod("hero_rod", 3, "3 3 3 2 1 1 1 1 1 1"),
    /**
     * Two frames, each shown for a single step per pass.
     */
    hero_draw("hero_draw", 2, "1 2"),
    hero_give("hero_give", 3, "3"),
    hero_art("hero_art", 2, "1"),
    hero_search("hero_search", 1, "1"),
    /**
     * Sixteen steps. Frames 1 to 4 are held three steps each on the way up, then 3 and 2 are held
     * two steps each on the way back. The return to 1 happens at the start of the next pass, so no
     * frame is doubled at the seam.
     */
    hero_paint("hero_paint", 4, "1 1 1 2 2 2 3 3 3 4 4 4 3 3 2 2"),
    /**
     * Four steps through frames 2 to 5. Frame 1 of this sheet is left out of the motion and is
     * used on its own by hero_look on the next line.
     */
    hero_take("hero_take", 5, "2 3 4 5"),
    hero_look("hero_take", 5, "1"),
    /**
     * A third still pose from the hero_take sheet, on frame 3, which hero_take itself passes
     * through.
     */
    hero_look3("hero_take", 5, "3"),
    hero_front("hero_front", 1, "1"),
    hero_read("hero_read", 1, "1"),
    hero_cabin("hero_cabin", 1, "1"),
    hero_camera("hero_camera", 2, "1"),
    hero_focus("hero_focus", 1, "1"),
    /**
     * Five steps, 1 2 3 2 1, rising to frame 3 and back. Frames 4 and 5 of the same sheet are used
     * only by hero_basket_walk on the next line.
     */
    hero_basket("hero_basket", 5, "1 2 3 2 1"),
    /**
     * Seven steps: frame 4 for three steps, then frame 5 for four. The second frame stays on
     * screen one step longer than the first.
     */
    hero_basket_walk("hero_basket", 5, "4 4 4 5 5 5 5"),
    hero_lookup("hero_lookup", 1, "1"),
    /**
     * Eight frames declared. This clip and hero_wallbrick2 each pick one still frame, 3 and 8,
     * from the sheet.
     */
    hero_wallbrick1("hero_wallbrick", 8, "3"),
    hero_wallbrick2("hero_wallbrick", 8, "8"),
    /**
     * Like the wallbrick pair, this clip and the next select two still frames, the first and the
     * last, of the seven-frame hero_throwbrick sheet.
     */
    hero_throwbrick1("hero_throwbrick", 7, "1"),
    hero_throwbrick2("hero_throwbrick", 7, "7"),
    /**
     * First and last frames, 1 and 5, of the hero_walkingstick sheet, one per constant. The
     * walkingstickfail pair below does the same with 1 and 3.
     */
    hero_walkingstick1("hero_walkingstick", 5, "1"),
    hero_walkingstick2("hero_walkingstick", 5, "5"),
    hero_walkingstickfail1("hero_walkingstickfail", 3, "1"),
    hero_walkingstickfail2("hero_walkingstickfail", 3, "3"),
    /**
     * Three still poses from the six-frame hero_hoor sheet, on frames 1, 4 and 6 in turn.
     */
    hero_hoor1("hero_hoor", 6, "1"),
    hero_hoor2("hero_hoor", 6, "4"),
    hero_hoor3("hero_hoor", 6, "6"),
    hero_lookcamera("hero_lookcamera", 3, "3"),
    hero_lookhoor("hero_lookhoor", 3, "3"),
    hero_pond("hero_pond", 1, "1"),
    /**
     * Eight steps: 1 1 2 2 3 3 2 2. Each frame is held two steps, and the clip ends on frame 2, so
     * the next pass returns to 1 without repeating it.
     */
    hero_brush("hero_brush", 3, "1 1 2 2 3 3 2 2"),
    /**
     * A long idle loop on four frames. Frame 1 is held for long runs, broken by short swings 2 2 3
     * 3 up to a held 4 and back down. There is also one long hold on 2 and one on 3. The small
     * movements therefore come at uneven intervals instead of at a steady beat.
     */
    fred_idle("fred_idle", 4, "1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 4 4 4 4 4 4 4 4 4 4 4 3 3 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 4 4 4 4 4 4 4 4 4 4 4 3 3 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 2 1 1 1 1 1 1 1 1"),
    /**
     * fred_gun and fred_warns share one three-frame sheet and show frame 3 and frame 1
     * respectively.
     */
    fred_gun("fred_gun", 3, "3"),
    fred_warns("fred_gun", 3, "1"),
    fred_whisper("fred_whisper", 3, "3"),
    /**
     * Seven frames, each shown once, in order. barn_merel_jumprow further down uses the same sheet
     * and the same sequence, so both constants hold identical values.
     */
    merel_idle("merel_idle", 7, "1 2 3 4 5 6 7"),
    /**
     * Four steps, 1 2 3 2, that rise to 3 and stop on 2, so the restart at 1 continues the swing.
     * Frame 4 of this sheet is left for merel_refuse.
     */
    merel_draw("merel_draw", 4, "1 2 3 2"),
    merel_refuse("merel_draw", 4, "4"),
    /**
     * merel_talk and merel_art split the two merel_talk frames, one each. barn_merel_idle below
     * repeats merel_talk's values.
     */
    merel_talk("merel_talk", 2, "1"),
    merel_art("merel_talk", 2, "2"),
    /**
     * Six steps showing frames 1 to 3 two steps each, with no return path. A repeat therefore
     * jumps from 3 straight back to 1.
     */
    merel_kneel("merel_kneel", 3, "1 1 2 2 3 3"),
    mother_idle("mother_idle", 2, "1"),
    mother_smile("mother_smile", 1, "1"),
    /**
     * Frame 2 of the mother_idle sheet; mother_idle itself stays on frame 1.
     */
    mother_cry("mother_idle", 2, "2"),
    jan_idle("jan_idle", 1, "1"),
    /**
     * A long loop on five frames. Frame 1 and frames 4 and 5 are held for long stretches, while
     * frames 2 and 3 appear for single steps in between. The moves between poses are quick and the
     * poses themselves are long.
     */
    kees_idle("kees_idle", 5, "1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 3 4 4 4 4 4 4 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 3 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 3 4 5 5 5 5 5 5 5 5 5 5 5 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 3 2 1"),
    /**
     * Nine frames declared, and each pieter constant on this sheet picks one still frame: 1 here,
     * then 8, 4 and 9.
     */
    pieter_idle("pieter_idle", 9, "1"),
    pieter_head_out("pieter_idle", 9, "8"),
    pieter_demo("pieter_idle", 9, "4"),
    pieter_sitting("pieter_idle", 9, "9"),
    /**
     * Same 18-step pattern as hero_walk, starting at frame 4 and wrapping after 9, on its own
     * nine-frame sheet.
     */
    pieter_walk("pieter_walk", 9, "4 4 5 5 6 6 7 7 8 8 9 9 1 1 2 2 3 3"),
    pieter_talk("pieter_talk", 1, "1"),
    pieter_kneel("pieter_kneel", 3, "1"),
    pieter_crawl("pieter_crawl", 9, "4 4 5 5 6 6 7 7 8 8 9 9 1 1 2 2 3 3"),
    /**
     * pieter_sit and pieter_sit2 show frames 1 and 2 of the same two-frame sheet.
     */
    pieter_sit("pieter_sit", 2, "1"),
    pieter_sit2("pieter_sit", 2, "2"),
    pieter_radio("pieter_radio", 4, "3"),
    pieter_smiles("pieter_smiles", 1, "1"),
    pieter_thumbsup("pieter_thumbsup", 3, "3"),
    /**
     * johnny_idle and johnny_talk differ only in frame, 1 against 2, of the johnny_idle sheet.
     */
    johnny_idle("johnny_idle", 2, "1"),
    johnny_talk("johnny_idle", 2, "2"),
    johnny_rope("johnny_rope", 1, "1"),
    /**
     * A long loop on three frames. It holds frame 3 for long runs and frame 1 for shorter ones,
     * with a two-step 2 2 as the bridge each time it changes pose. johnny_beg on the next line
     * reuses frame 1 as a still.
     */
    johnny_handsup("johnny_handsup", 3, "3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3"),
    johnny_beg("johnny_handsup", 3, "1"),
    johnny_listen("johnny_listen", 3, "3"),
    /**
     * dirk_idle and dirk_whisper take frames 1 and 3 of one sheet; frame 2 is not named by either.
     */
    dirk_idle("dirk_idle", 3, "1"),
    dirk_whisper("dirk_idle", 3, "3"),
    /**
     * dirk_cart and dirk_nocart split the two-frame dirk_cart sheet, one frame each.
     */
    dirk_cart("dirk_cart", 2, "1"),
    dirk_nocart("dirk_cart", 2, "2"),
    dirk_logbook("dirk_logbook", 1, "1"),
    dirk_execute("dirk_execute", 1, "1"),
    dirk_dead("dirk_dead", 1, "1"),
    cart_idle("cart_idle", 1, "1"),
    betty_idle("betty_idle", 1, "1"),
    /**
     * Three willem constants map to the three frames of one sheet, in order 1, 2, 3.
     */
    willem_idle("willem_idle", 3, "1"),
    willem_down("willem_idle", 3, "2"),
    willem_right("willem_idle", 3, "3"),
    willem_nostick("willem_nostick", 1, "1"),
    willem_stick("willem_stick", 3, "3"),
    /**
     * A one-frame clip whose sprite name is the text none. inside_radio_idle further down points
     * at this same sprite.
     */
    none("none", 1, "1"),
    /**
     * A one-frame sprite that many constants below name as their sheet, for example
     * chapter_title_idle, officers_map_idle and the city bushes. All of them therefore draw the
     * same image.
     */
    thing_idle("thing_idle", 1, "1"),
    shadow_default("shadow_default", 1, "1"),
    /**
     * Borrows the thing_idle sheet, so its values equal thing_idle's.
     */
    chapter_title_idle("thing_idle", 1, "1"),
    /**
     * The sceneact clips are single-frame entries whose sprite names equal their constant names;
     * only the listed numbers exist.
     */
    sceneact1("sceneact1", 1, "1"),
    sceneact3("sceneact3", 1, "1"),
    sceneact4("sceneact4", 1, "1"),
    sceneact5("sceneact5", 1, "1"),
    sceneact6("sceneact6", 1, "1"),
    sceneact8("sceneact8", 1, "1"),
    sceneact21("sceneact21", 1, "1"),
    sceneact24("sceneact24", 1, "1"),
    sceneact26("sceneact26", 1, "1"),
    sceneact27("sceneact27", 1, "1"),
    sceneact28("sceneact28", 1, "1"),
    sceneact29("sceneact29", 1, "1"),
    basket_idle("basket_idle", 1, "1"),
    basket_empty("basket_empty", 1, "1"),
    /**
     * Draws the hammer_idle sprite. hoor_idle and hammer_idle carry identical values under two
     * names.
     */
    hoor_idle("hammer_idle", 1, "1"),
    hammer_idle("hammer_idle", 1, "1"),
    hammer_lying("hammer_lying", 1, "1"),
    chalk_idle("chalk_idle", 1, "1"),
    brush_idle("brush_idle", 1, "1"),
    keys_idle("keys_idle", 1, "1"),
    jumprow_idle("jumprow_idle", 1, "1"),
    camera_idle("camera_idle", 1, "1"),
    potatoes_idle("potatoes_idle", 1, "1"),
    gun_idle("gun_idle", 1, "1"),
    basket_potatoes_idle("basket_potatoes_idle", 1, "1"),
    /**
     * Uses the basket_potatoes_idle sprite, so it holds the same values as basket_potatoes_idle on
     * the line above.
     */
    basket_gun_idle("basket_potatoes_idle", 1, "1"),
    basket_on_bike_idle("basket_on_bike_idle", 1, "1"),
    basket_on_bike_flowers("basket_on_bike_flowers", 1, "1"),
    logbook_idle("logbook_idle", 1, "1"),
    rod_idle("rod_idle", 1, "1"),
    rod_good("rod_good", 1, "1"),
    rod_grass("rod_grass", 1, "1"),
    helmet_idle("helmet_idle", 1, "1"),
    flowers_idle("flowers_idle", 1, "1"),
    /**
     * Points at the exitdoor_idle sprite, the same one the exitdoor_idle constant uses. Most of
     * the exit and goto constants below do likewise.
     */
    officers_exit_idle("exitdoor_idle", 1, "1"),
    officers_map_idle("thing_idle", 1, "1"),
    /**
     * The three officers_guard constants take frames 1, 2 and 3 of a four-frame sheet. None of
     * them names frame 4.
     */
    officers_guard_idle("officers_guard_idle", 4, "1"),
    officers_guard_point("officers_guard_idle", 4, "2"),
    officers_guard_proceed("officers_guard_idle", 4, "3"),
    /**
     * A long loop on five frames. It rises 1 to 5 in two-step pairs, then rests mostly on 4 with
     * brief 5 5 flicks. It falls back to 1 twice and ends on 1, so a repeat starts from the frame
     * it left.
     */
    officers_officer1_head_idle("officers_officer1_head_idle", 5, "1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 4 4 5 5 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 5 5 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 5 5 4 4 4 4 4 4 4 4 4 5 5 3 3 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 4 4 4 4 4 4 5 5 4 4 4 4 4 5 5 4 4 4 4 4 4 4 4 4 5 5 5 5 4 4 4 4 4 4 4 4 4 4 4 5 5 4 4 4 4 4 4 4 4 4 3 3 2 2 1 1 1"),
    /**
     * A long loop that uses all six frames in an irregular order. It starts on a long hold of
     * frame 3 and ends on frame 3 again, so a repeat joins cleanly.
     */
    officers_officer2_head_idle("officers_officer2_head_idle", 6, "3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 6 6 3 3 2 2 1 1 2 2 1 1 2 2 2 1 1 6 6 1 1 1 4 4 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 4 4 3 3 2 2 2 1 1 1 6 6 1 1 1 2 5 5 2 2 1 1 2 2 3 3 5 5 3 3 2 2 1 1 2 2 3 3 3 3 3 3 3 3 3 3 3 3 3 6 6 3 3 3 3 3 3 3 3 3 3 3 3 6 6 3 3 3 3 3 3 3"),
    officers_officer3_head_idle("officers_officer3_head_idle", 4, "1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 3 3 3 3 4 4 3 3 3 3 3 3 3 3 3 4 4 3 3 3 3 3 3 3 3 3 3 3 4 4 3 3 3 3 3 3 3 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 3 3 3 3 4 4 3 3 3 3 3 3 3 3 3 4 4 3 3 3 3 3 3 3 3 3 3 3 3 4 4 3 3 3 3 3 3 2 2 1 1 1 1"),
    officers_officer4_head_idle("officers_officer4_head_idle", 6, "5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 6 6 5 5 5 5 5 5 5 5 6 6 5 5 5 5 5 5 5 5 6 6 5 5 5 5 5 5 5 5 6 6 5 5 5 5 5 5 5 5 4 4 3 3 4 4 5 5 4 4 3 3 3 3 3 4 4 5 5 5 5 5 4 4 4 3 3 3 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 4 4 4 5 5 6 6 5 5 5 5 5 5 5 5 6 6"),
    officers_officers_idle("officers_officers_idle", 1, "1"),
    officers_repair1_idle("officers_repair1_idle", 1, "1"),
    /**
     * Thirteen steps. Frames 1 and 2 are held three steps each, frames 3 to 5 two steps each, and
     * a final single step falls back to 3.
     */
    officers_repair1_hammer("officers_repair1_hammer", 5, "1 1 1 2 2 2 3 3 4 4 5 5 3"),
    officers_repair1_receives("officers_repair1_receives", 1, "1"),
    officers_repair2_idle("officers_repair2_idle", 1, "1"),
    /**
     * A long loop on four frames. It rests on 1, climbs 2 3 to held runs of 4 broken by short runs
     * of 3, and falls back to 1 several times before ending on 1.
     */
    officers_repair3_idle("officers_repair3_idle", 4, "1 1 1 1 1 1 1 1 2 3 4 4 4 4 3 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 3 3 4 4 4 4 4 4 4 3 3 3 3 4 4 4 4 4 3 3 3 3 4 4 4 4 3 2 1 2 3 3 4 4 4 4 4 4 4 3 3 3 4 4 4 3 3 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 4 4 4 4 4 4 4 4 4 4 4 3 2 1 1 1 1 2 2 3 3 4 4 4 4 4 4 4 4 4 4 4 4 4 4 3 3 3 3 3 4 4 4 4 4 4 4 4 4 4 3 3 3 3 3 3 4 4 4 4 4 4 4 3 2 1 1"),
    /**
     * Eighteen steps, up from 1 to 4 and down to 2, each frame held three steps. Because it stops
     * on 2, the restart at 1 continues the motion.
     */
    officers_painter_idle("officers_painter_idle", 4, "1 1 1 2 2 2 3 3 3 4 4 4 3 3 3 2 2 2"),
    officers_glue_idle("thing_idle", 1, "1"),
    platoon_exit_idle("exitdoor_idle", 1, "1"),
    platoon_poster_idle("thing_idle", 1, "1"),
    /**
     * A long loop on four frames. It rests on frame 1 with two brief 2 3 4 sweeps and one short
     * hold on 2, and ends on 1.
     */
    platoon_commander_idle("platoon_commander_idle", 4, "1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 4 4 3 3 4 4 3 3 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 4 4 3 3 2 2 1 1 1 1 1 1 1 1 2 2 2 2 2 2 1 1 1 1 1 1"),
    platoon_soldier1_idle("platoon_soldier1_idle", 1, "1"),
    platoon_soldier2_idle("platoon_soldier2_idle", 1, "1"),
    /**
     * platoon_soldier7_idle and _point take frames 1 and 4 of one four-frame sheet.
     * platoon_soldier7_right uses frame 4 of a separate sheet.
     */
    platoon_soldier7_idle("platoon_soldier7_idle", 4, "1"),
    platoon_soldier7_point("platoon_soldier7_idle", 4, "4"),
    platoon_soldier7_right("platoon_soldier7_right", 4, "4"),
    /**
     * Sixteen steps, the eight frames from 1 to 8 two steps each. Unlike the hero walk, this one
     * starts at frame 1.
     */
    platoon_soldier7_walk("platoon_soldier7_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    platoon_soldier7_talk("platoon_soldier7_talk", 1, "1"),
    home_exit_idle("exitdoor_idle", 1, "1"),
    home_flowers_idle("thing_idle", 1, "1"),
    /**
     * Despite its idle name, this clip points at the walk sheet with the full walking sequence.
     * The idle and walk constants for soldiers 1 to 5, 7 and 8 therefore hold identical values.
     */
    home_soldier1_idle("home_soldier1_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    home_soldier1_walk("home_soldier1_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    home_soldier2_idle("home_soldier2_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    home_soldier2_walk("home_soldier2_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    home_soldier3_idle("home_soldier3_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    home_soldier3_walk("home_soldier3_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    home_soldier4_idle("home_soldier4_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    home_soldier4_walk("home_soldier4_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    home_soldier5_idle("home_soldier5_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    home_soldier5_walk("home_soldier5_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    /**
     * Both bike constants for soldier 5 show frame 1 of the same one-frame sheet; the soldier 6
     * pair below does the same.
     */
    home_soldier5_bike_idle("home_soldier5_bike_walk", 1, "1"),
    home_soldier5_bike_walk("home_soldier5_bike_walk", 1, "1"),
    /**
     * Same five frames as home_soldier6_walk, but each held two steps, 10 in all, against three
     * steps each, 15 in all, for the walk. This idle passes through the frames faster than the
     * walk.
     */
    home_soldier6_idle("home_soldier6_walk", 5, "1 1 2 2 3 3 4 4 5 5"),
    home_soldier6_walk("home_soldier6_walk", 5, "1 1 1 2 2 2 3 3 3 4 4 4 5 5 5"),
    home_soldier6_bike_idle("home_soldier6_bike_walk", 1, "1"),
    home_soldier6_bike_walk("home_soldier6_bike_walk", 1, "1"),
    home_soldier7_idle("home_soldier7_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    home_soldier7_walk("home_soldier7_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    home_soldier8_idle("home_soldier8_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    home_soldier8_walk("home_soldier8_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    /**
     * home_art_idle and home_art_finished differ only in frame, 1 against 2, of the home_art_idle
     * sheet.
     */
    home_art_idle("home_art_idle", 2, "1"),
    home_art_finished("home_art_idle", 2, "2"),
    /**
     * Fifteen steps through five frames, each held three steps, matching the pacing of
     * home_soldier6_walk.
     */
    home_spokes_walk("home_spokes_walk", 5, "1 1 1 2 2 2 3 3 3 4 4 4 5 5 5"),
    farm_exit_idle("exitdoor_idle", 1, "1"),
    farm_hole_idle("farm_hole_idle", 1, "1"),
    /**
     * Three repair_guard constants take frames 1, 3 and 5 of one sheet. Frames 2 and 4 are not
     * named by any of them.
     */
    repair_guard_idle("repair_guard_idle", 5, "1"),
    repair_guard_point("repair_guard_idle", 5, "3"),
    repair_guard_halt("repair_guard_idle", 5, "5"),
    repair_guard_memo("repair_guard_memo", 3, "3"),
    repair_exit_idle("exitdoor_idle", 1, "1"),
    repair_tiger_idle("thing_idle", 1, "1"),
    repair_toolbox_idle("thing_idle", 1, "1"),
    repai3_pillar_overlay_idle("repai3_pillar_overlay_idle", 1, "1"),
    johnny_exit_idle("exitdoor_idle", 1, "1"),
    johnny_cabin_idle("thing_idle", 1, "1"),
    johnny_cabin_open("johnny_cabin_open", 1, "1"),
    city_exit_idle("exitdoor_idle", 1, "1"),
    /**
     * Despite its name, this clip draws the exitdoor_idle sprite, like the exit constants around
     * it.
     */
    city_johnny_idle("exitdoor_idle", 1, "1"),
    city_blackboard_idle("city_blackboard_idle", 1, "1"),
    city_blackboard_fixed("city_blackboard_fixed", 1, "1"),
    city_goto_store_idle("thing_idle", 1, "1"),
    city_goto_garden_idle("thing_idle", 1, "1"),
    /**
     * A long loop on four frames. It holds frame 1, rises in single steps 2 3 to a long hold on 4,
     * and falls 3 2 back to 1. This happens twice, with the second hold on 4 the longer one.
     */
    city_soldier1_idle("city_soldier1_idle", 4, "1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 3 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 3 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 3 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 3 2 1"),
    /**
     * Two frames declared but only frame 2 listed, so this clip is a still of the second frame.
     */
    city_soldier1_talk("city_soldier1_talk", 2, "2"),
    /**
     * Starts 1 2 3, holds frame 3 for a long run, then ends 2 1 1. The clip moves quickly into a
     * held pose and quickly out of it.
     */
    city_soldier1_angry("city_soldier1_angry", 4, "1 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 1 1"),
    /**
     * Frame 1 of the city_soldier1_search sheet as a still, the same frame the search clip starts
     * and ends on.
     */
    city_soldier1_waiting("city_soldier1_search", 5, "1"),
    /**
     * Forty-two steps, two per frame. It rises from 1 to 5 and swings between 5 and 3 until frame
     * 5 has been reached four times, then falls back to 1.
     */
    city_soldier1_search("city_soldier1_search", 5, "1 1 2 2 3 3 4 4 5 5 4 4 3 3 4 4 5 5 4 4 3 3 4 4 5 5 4 4 3 3 4 4 5 5 4 4 3 3 2 2 1 1"),
    /**
     * A long loop on three frames. It holds 1, steps once through 2 to a long hold on 3, and
     * returns through 2 to 1, twice. The second hold on 3 is longer than the first.
     */
    city_soldier2_idle("city_soldier2_idle", 3, "1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 1 1 1 1 1 1 1 1 1 1 1"),
    city_soldier3_idle("city_soldier3_idle", 1, "1"),
    city_soldier3_walk("city_soldier3_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    city_soldier4_idle("city_soldier4_idle", 1, "1"),
    /**
     * city_karel_idle uses frame 1 of a five-frame sheet. city_karel_walk plays a separate
     * nine-frame sheet from 1 to 9, two steps per frame.
     */
    city_karel_idle("city_karel_idle", 5, "1"),
    city_karel_walk("city_karel_walk", 9, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8 9 9"),
    city_bush1_idle("thing_idle", 1, "1"),
    city_bush2_idle("thing_idle", 1, "1"),
    city_special_offer_idle("thing_idle", 1, "1"),
    store_exit_idle("exitdoor_idle", 1, "1"),
    /**
     * The constant that shares its name with the exitdoor_idle sprite; the many exit, goto and
     * door constants reuse this sprite.
     */
    exitdoor_idle("exitdoor_idle", 1, "1"),
    store_goto_basement_idle("exitdoor_idle", 1, "1"),
    /**
     * store_bell_idle rests on frame 1. store_bell_ring plays the same three frames.
     */
    store_bell_idle("store_bell_idle", 3, "1"),
    /**
     * Thirteen steps: 1 2 2 3 3 1 1 2 2 3 3 2 1. It runs 1 to 3 twice and steps back through 2 to
     * 1, so it finishes on store_bell_idle's frame.
     */
    store_bell_ring("store_bell_idle", 3, "1 2 2 3 3 1 1 2 2 3 3 2 1"),
    basement_exit_idle("exitdoor_idle", 1, "1"),
    basement_stairs_overlay_idle("basement_stairs_overlay", 1, "1"),
    ausweis_exit_idle("exitdoor_idle", 1, "1"),
    suitcase_exit_idle("exitdoor_idle", 1, "1"),
    /**
     * The four suitcase_number constants carry identical values: a ten-frame sheet with sequence
     * 1. Nothing in this table tells them apart except the constants themselves.
     */
    suitcase_number1_idle("suitcase_number_idle", 10, "1"),
    suitcase_number2_idle("suitcase_number_idle", 10, "1"),
    suitcase_number3_idle("suitcase_number_idle", 10, "1"),
    suitcase_number4_idle("suitcase_number_idle", 10, "1"),
    suitcase_open_idle("suitcase_open_idle", 1, "1"),
    garden_goto_city_idle("exitdoor_idle", 1, "1"),
    garden_goto_pond_idle("exitdoor_idle", 1, "1"),
    garden_wallbrick_idle("garden_wallbrick_idle", 1, "1"),
    garden_wallbrick2_idle("garden_wallbrick_idle", 1, "1"),
    garden_overlay1_idle("garden_overlay1", 1, "1"),
    /**
     * Seven steps, 1 2 3 4 5 3 1. It climbs through every frame but returns in jumps of two,
     * skipping 4 and 2 on the way down.
     */
    garden_glittering_idle("garden_glittering_idle", 5, "1 2 3 4 5 3 1"),
    /**
     * Twelve steps, six frames two steps each. development_idle at the end of the list repeats
     * these exact values.
     */
    garden_throwing_idle("garden_throwing_idle", 6, "1 1 2 2 3 3 4 4 5 5 6 6"),
    pond_goto_garden_idle("exitdoor_idle", 1, "1"),
    pond_overlay1_idle("pond_overlay1_idle", 1, "1"),
    pond_overlay2_idle("pond_overlay2_idle", 1, "1"),
    pond_hoor_idle("thing_idle", 1, "1"),
    /**
     * Three still poses from the thirteen-frame pond_duckweed_idle sheet: frame 1 here, then 10
     * and 13 on the next two lines.
     */
    pond_duckweed_idle("pond_duckweed_idle", 13, "1"),
    pond_duckweed_open("pond_duckweed_idle", 13, "10"),
    pond_duckweed_hoor("pond_duckweed_idle", 13, "13"),
    /**
     * The sprite name pond_smoke1_idle differs from the constant name pond_smoke_idle.
     */
    pond_smoke_idle("pond_smoke1_idle", 1, "1"),
    fred_priv_idle("fred_priv_idle", 1, "1"),
    /**
     * Nine steps, each frame once, starting at 4 and wrapping after 9 like hero_walk. With one
     * step per frame instead of two, it has half of hero_walk's 18 steps.
     */
    fred_priv_walk("fred_priv_walk", 9, "4 5 6 7 8 9 1 2 3"),
    /**
     * fred_priv_execute and fred_priv_looose take frames 1 and 2 of the same sheet.
     * execute_fred_dummy_idle later reuses frame 1.
     */
    fred_priv_execute("fred_priv_execute", 2, "1"),
    fred_priv_looose("fred_priv_execute", 2, "2"),
    /**
     * A long irregular loop on three frames that starts and ends on frame 2.
     */
    fred_priv_dressup("fred_priv_dressup", 3, "1 1 2 2 3 3 2 2 2 3 3 2 2 1 1 1 2 2 2 3 3 3 2 3 3 3 2 2 1 1 2 3 2 2 1 1 1 2 3 3 3 3 3 2 2 1 1 1 2 2"),
    /**
     * Three steps, 1 2 1, that return to the start frame.
     */
    fred_priv_take("fred_priv_take", 2, "1 2 1"),
    fred_priv_prey("fred_priv_prey", 1, "1"),
    fred_priv_door("fred_priv_door", 3, "3"),
    fred_sol_door("fred_sol_door", 3, "3"),
    fred_sol_shovel("fred_sol_shovel", 3, "3"),
    fred_sol_idle("fred_sol_idle", 1, "1"),
    fred_sol_down("fred_sol_down", 1, "1"),
    fred_sol_up("fred_sol_up", 1, "1"),
    /**
     * The same nine-step walk order as fred_priv_walk, on the fred_sol_walk sheet.
     */
    fred_sol_walk("fred_sol_walk", 9, "4 5 6 7 8 9 1 2 3"),
    fred_sol_kneel("fred_sol_kneel", 5, "1"),
    /**
     * fred_sol_oilcan1 and fred_sol_oilcan2 take the first and last frames of a three-frame sheet.
     */
    fred_sol_oilcan1("fred_sol_oilcan", 3, "1"),
    fred_sol_oilcan2("fred_sol_oilcan", 3, "3"),
    fred_sol_handsup("fred_sol_handsup", 2, "2"),
    fred_sol_wheel("fred_sol_wheel", 3, "3"),
    /**
     * Seven steps, 1 2 3 4 3 2 1, a full out-and-back. fred_sol_taking on the next line holds
     * frame 4, the turning point.
     */
    fred_sol_take("fred_sol_take", 4, "1 2 3 4 3 2 1"),
    fred_sol_taking("fred_sol_take", 4, "4"),
    fred_sol_takehigh("fred_sol_takehigh", 3, "3"),
    /**
     * The three warm_oil constants map to frames 1, 2 and 3 of one sheet, one frame each.
     */
    fred_sol_warm_oil1("fred_sol_warm_oil", 3, "1"),
    fred_sol_warm_oil2("fred_sol_warm_oil", 3, "2"),
    fred_sol_warm_oil3("fred_sol_warm_oil", 3, "3"),
    /**
     * Twenty-three steps. It rises 1 to 5, swings 4 3 4 5 four times, then finishes 6 7.
     * fred_sol_tray_bend on the next line holds frame 7, where this clip stops.
     */
    fred_sol_tray("fred_sol_tray", 7, "1 2 3 4 5 4 3 4 5 4 3 4 5 4 3 4 5 4 3 4 5 6 7"),
    fred_sol_tray_bend("fred_sol_tray", 7, "7"),
    fred_sol_bricks("fred_sol_bricks", 3, "3"),
    fred_sol_uniform("fred_sol_uniform", 1, "1"),
    fred_sol_bike("fred_sol_bike", 3, "1"),
    fred_sol_grab("fred_sol_grab", 3, "3"),
    /**
     * Twelve steps: frames 1 to 4 once each, then frame 5 held for eight steps. fred_sol_broken
     * holds that same last frame.
     */
    fred_sol_break("fred_sol_break", 5, "1 2 3 4 5 5 5 5 5 5 5 5"),
    fred_sol_broken("fred_sol_break", 5, "5"),
    fred_sol_rope("fred_sol_rope", 4, "3"),
    fred_sol_think("fred_sol_think", 2, "2"),
    fred_sol_tray_glass("fred_sol_tray_glass", 1, "1"),
    fred_sol_tray_bucket("fred_sol_tray_bucket", 1, "1"),
    /**
     * Eight frames declared; this clip selects only frame 5.
     */
    fred_sol_matches("fred_sol_matches", 8, "5"),
    fred_sol_knock("fred_sol_knock", 4, "2"),
    fred_sol_medium("fred_sol_medium", 3, "3"),
    fred_sol_lookback("fred_sol_lookback", 1, "1"),
    fred_sol_putstep("fred_sol_putstep", 3, "1"),
    fred_sol_oiling("fred_sol_oiling", 3, "3"),
    fred_front_idle("fred_front_idle", 1, "1"),
    /**
     * Points at the fred_sol_grab sheet with the same count and sequence, so its values equal
     * fred_sol_grab's.
     */
    fred_front_grab("fred_sol_grab", 3, "3"),
    fred_front_binoculars("fred_front_binoculars", 4, "4"),
    /**
     * fred_front_binoculars and fred_front_church use the same four-frame sheet, on frames 4 and
     * 1.
     */
    fred_front_church("fred_front_binoculars", 4, "1"),
    fred_front_ground("fred_front_ground", 1, "1"),
    fred_front_break("fred_front_break", 4, "4"),
    fred_front_walk("fred_front_walk", 9, "4 5 6 7 8 9 1 2 3"),
    fred_front_strafing("fred_front_strafing", 1, "1"),
    /**
     * Borrows the fred_sol_kneel sheet and values.
     */
    fred_front_kneel("fred_sol_kneel", 5, "1"),
    fred_front_take("fred_front_take", 3, "1 2 3"),
    /**
     * Nine steps running backwards, 6 down to 1, then wrapping to 9, 8, 7. The frames play in
     * reverse order compared with the walk clips.
     */
    fred_front_drag("fred_front_drag", 9, "6 5 4 3 2 1 9 8 7"),
    /**
     * Thirteen steps. It falls 3 2 1, holds 1 for four steps, rises through 2, and holds 3 for six
     * steps. fred_front_breath_ready below holds frame 3, which is both the first and the last
     * frame here.
     */
    fred_front_breath("fred_front_breath", 3, "3 2 1 1 1 1 2 3 3 3 3 3 3"),
    /**
     * Four steps, 1 2 3 2, so a repeat continues the back-and-forth. fred_front_cpr_ready holds
     * frame 1.
     */
    fred_front_cpr("fred_front_cpr", 3, "1 2 3 2"),
    fred_front_cpr_ready("fred_front_cpr", 3, "1"),
    fred_front_breath_ready("fred_front_breath", 3, "3"),
    /**
     * Twelve steps. It goes 1, holds 2 for five steps, back to 1, then plays 3 to 7 once each.
     * fred_front_dead holds frame 7, the last one.
     */
    fred_front_die("fred_front_die", 7, "1 2 2 2 2 2 1 3 4 5 6 7"),
    fred_front_dead("fred_front_die", 7, "7"),
    /**
     * Same nine-step order as the other single-step walks, starting at 4 and wrapping after 9.
     */
    fred_front_whiteflag("fred_front_whiteflag", 9, "4 5 6 7 8 9 1 2 3"),
    fred_front_surrender("fred_front_surrender", 3, "1"),
    shirt_idle("shirt_idle", 1, "1"),
    panzerfaust_idle("panzerfaust_idle", 1, "1"),
    panzertube_idle("panzertube_idle", 1, "1"),
    rope_idle("rope_idle", 1, "1"),
    rope_kar_idle("rope_kar_idle", 1, "1"),
    branch_idle("branch_idle", 1, "1"),
    shovel_idle("shovel_idle", 1, "1"),
    jumprow2_idle("jumprow2_idle", 1, "1"),
    execute_soldier1_idle("execute_soldier1_idle", 1, "1"),
    execute_soldier1_walk("execute_soldier1_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    /**
     * Eleven steps on two frames: 1, then 2 held three steps, 1 held four, and 2 held three.
     */
    execute_soldier1_untie("execute_soldier1_untie", 2, "1 2 2 2 1 1 1 1 2 2 2"),
    /**
     * Thirteen steps that rise 1 2 3 and fall back to 1. Frame 3 is held for six steps in the
     * middle.
     */
    execute_soldier1_loossen("execute_soldier1_loossen", 3, "1 2 2 2 3 3 3 3 3 3 2 2 1"),
    execute_soldier1_dirk("execute_soldier1_dirk", 8, "1 2 3 4 5 6 7"),
    /**
     * execute_soldier2 and execute_soldier3 each rest on frame 3 and aim on frame 1 of their own
     * three-frame sheet.
     */
    execute_soldier2_idle("execute_soldier2_idle", 3, "3"),
    execute_soldier2_aim("execute_soldier2_idle", 3, "1"),
    execute_soldier3_idle("execute_soldier3_idle", 3, "3"),
    execute_soldier3_aim("execute_soldier3_idle", 3, "1"),
    /**
     * A long loop on four frames with long holds on each. It ends on 4 and the loop starts on 1,
     * so a repeat jumps between them.
     */
    execute_guard_idle("execute_guard_idle", 4, "1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 3 3 3 3 3 3 4 4 4 4 4 4 4 4 4 4 1 1 1 1 1 1 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 3 3 3 3 3 3 3 4 4"),
    /**
     * execute_guard_left and execute_guard_right use frames 2 and 3 of the execute_guard_stand
     * sheet; neither names frame 1.
     */
    execute_guard_left("execute_guard_stand", 3, "2"),
    execute_guard_right("execute_guard_stand", 3, "3"),
    /**
     * Three execute_officer1 stills take frames 1, 2 and 3 of one sheet in order.
     */
    execute_officer1_idle("execute_officer1_idle", 3, "1"),
    execute_officer1_point("execute_officer1_idle", 3, "2"),
    execute_officer1_halt("execute_officer1_idle", 3, "3"),
    execute_officer1_walk("execute_officer1_walk", 8, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8"),
    execute_exit_idle("exitdoor_idle", 1, "1"),
    execute_fred_dummy_idle("fred_priv_execute", 2, "1"),
    escape_soldier1_idle("escape_soldier1_idle", 3, "3"),
    /**
     * Frame 4 of the escape_soldier1_stand sheet. escape_soldier1_stand plays only 1 2 3, so this
     * frame appears only through this constant.
     */
    escape_soldier1_pills("escape_soldier1_stand", 4, "4"),
    escape_soldier1_stand("escape_soldier1_stand", 4, "1 2 3"),
    /**
     * All three escape_soldier2 constants use one four-frame sheet: idle on 1, stand playing 1 2
     * 3, and pills on 4.
     */
    escape_soldier2_idle("escape_soldier2_idle", 4, "1"),
    escape_soldier2_stand("escape_soldier2_idle", 4, "1 2 3"),
    escape_soldier2_pills("escape_soldier2_idle", 4, "4"),
    escape_soldier3_idle("escape_soldier3_idle", 1, "1"),
    /**
     * escape_soldier3_stand plays 1 2 3. The talk and pills constants hold frames 3 and 4 of the
     * same sheet.
     */
    escape_soldier3_stand("escape_soldier3_stand", 4, "1 2 3"),
    escape_soldier3_talk("escape_soldier3_stand", 4, "3"),
    escape_soldier3_pills("escape_soldier3_stand", 4, "4"),
    escape_house1_overlay_idle("escape_house1_overlay_idle", 1, "1"),
    escape_house2_overlay_idle("escape_house2_overlay_idle", 1, "1"),
    medic_exit_idle("exitdoor_idle", 1, "1"),
    medic_goto_wc_idle("exitdoor_idle", 1, "1"),
    medic_table_idle("medic_table", 1, "1"),
    medic_cabin_closed("medic_cabin_closed", 1, "1"),
    medic_cabin_doors_broken("medic_cabin_doors_broken", 1, "1"),
    medic_patient_idle("thing_idle", 1, "1"),
    /**
     * medic_doctor_idle and medic_doctor_joke take frames 1 and 2 of the same sheet.
     */
    medic_doctor_idle("medic_doctor_idle", 2, "1"),
    medic_doctor_joke("medic_doctor_idle", 2, "2"),
    medic_doctor_pills("medic_doctor_pills", 1, "1"),
    /**
     * medic_doctor_bucket and medic_doctor_smile split a two-frame sheet, one frame each.
     */
    medic_doctor_bucket("medic_doctor_bucket", 2, "1"),
    medic_doctor_smile("medic_doctor_bucket", 2, "2"),
    /**
     * Frame 3 of a four-frame sheet. medic_doctor_hide below holds frame 4 of the same sheet, and
     * no constant here names frames 1 or 2.
     */
    medic_doctor_door("medic_doctor_door", 4, "3"),
    /**
     * Alternates frames 1 and 2 in an irregular pattern with short runs, so the flicker has no
     * steady rhythm.
     */
    medic_doctor_locked("medic_doctor_locked", 2, "1 1 2 2 2 1 2 1 2 1 2 1 2 2 2 1 1 1 1 2 2 2 2 1 2 1 2 1 1 2 2 1 2 2 1 1 2 1 2 1 1 1 2 2 2 2 1"),
    medic_doctor_hide("medic_doctor_door", 4, "4"),
    /**
     * Four medic_closet constants map to the four frames of one sheet: idle 1, locked 2, open 3,
     * broken 4.
     */
    medic_closet_idle("medic_closet_idle", 4, "1"),
    medic_closet_locked("medic_closet_idle", 4, "2"),
    medic_closet_open("medic_closet_idle", 4, "3"),
    medic_closet_broken("medic_closet_idle", 4, "4"),
    wc_goto_medic_idle("exitdoor_idle", 1, "1"),
    wc_toilet_overlay_idle("wc_toilet_overlay_idle", 1, "1"),
    wc_sink_idle("thing_idle", 1, "1"),
    /**
     * An irregular two-frame alternation, like medic_doctor_locked, with occasional repeats of one
     * frame.
     */
    wc_sink_water("wc_sink_water", 2, "1 2 1 2 1 2 2 1 2 1 2 1 2 1 1 1 2 1 2 1 1 2 2 1 2 2 1 1 2 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 1 2 2 1 2 2 1 1 2 2 1 2 1 2 1"),
    wc_cpr_idle("thing_idle", 1, "1"),
    /**
     * The five wc_tray frames are split without overlap: idle takes 1, water plays 2 3, and bucket
     * plays 4 5.
     */
    wc_tray_idle("wc_tray_idle", 5, "1"),
    wc_tray_water("wc_tray_idle", 5, "2 3"),
    wc_tray_bucket("wc_tray_idle", 5, "4 5"),
    wc_shirt_idle("wc_shirt_idle", 1, "1"),
    wc_fred_clothes("wc_fred_clothes", 1, "1"),
    thomas_idle("thomas_idle", 1, "1"),
    thomas_cool("thomas_cool", 3, "1"),
    /**
     * Nine steps, frames 1 to 9 once each, starting at 1 instead of the 4 used by the hero and
     * fred walks.
     */
    thomas_walk("thomas_walk", 9, "1 2 3 4 5 6 7 8 9"),
    /**
     * thomas_side, thomas_points and thomas_talk take frames 1, 2 and 3 of the thomas_talk sheet.
     */
    thomas_side("thomas_talk", 3, "1"),
    thomas_points("thomas_talk", 3, "2"),
    thomas_talk("thomas_talk", 3, "3"),
    /**
     * Six steps through six frames once. The resting pose that follows, thomas_front_dead, lives
     * on its own one-frame sheet.
     */
    thomas_front_die("thomas_front_die", 6, "1 2 3 4 5 6"),
    thomas_front_dead("thomas_front_dead", 1, "1"),
    thomas_front_idle("thomas_front_idle", 1, "1"),
    thomas_front_walk("thomas_front_walk", 9, "1 2 3 4 5 6 7 8 9"),
    thomas_front_wall("thomas_front_wall", 1, "1"),
    thomas_front_kneel("thomas_front_kneel", 3, "1"),
    /**
     * Frame 1 of the five-frame front_leader_idle sheet. front_leader_hunt below plays this same
     * sheet.
     */
    front_leader_idle("front_leader_idle", 5, "1"),
    front_leader_pf("front_leader_pf", 1, "1"),
    front_leader_tube("front_leader_tube", 2, "1"),
    /**
     * A long loop using only frames 1 to 3 of the five-frame sheet. It holds 1, moves through 2 to
     * a long hold on 3, and returns through 2 to 1, twice.
     */
    front_leader_hunt("front_leader_idle", 5, "1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 1"),
    front_leader_walk("front_leader_walk", 9, "1 2 3 4 5 6 7 8 9"),
    /**
     * Three front_leader stills take frames 1, 2 and 3 of the front_leader_kneel sheet: kneel,
     * wait and back.
     */
    front_leader_kneel("front_leader_kneel", 3, "1"),
    front_leader_wait("front_leader_kneel", 3, "2"),
    front_leader_back("front_leader_kneel", 3, "3"),
    /**
     * It alternates 1 2 eight times, then holds 3 for fourteen steps. It then alternates fifteen
     * more times and ends on a hold of 3 for eleven steps.
     */
    front_leader_shoot("front_leader_shoot", 3, "1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 3 3 3 3 3 3 3 3 3 3 3"),
    /**
     * Fifteen steps: frame 1 once, then frame 2 for fourteen. front_leader_after_shot holds frame
     * 3, which this clip never reaches.
     */
    front_leader_panzerfaust("front_leader_panzerfaust", 3, "1 2 2 2 2 2 2 2 2 2 2 2 2 2 2"),
    front_leader_after_shot("front_leader_panzerfaust", 3, "3"),
    front_leader_points("front_leader_points", 3, "1"),
    front_leader_panzer("front_leader_panzer", 3, "1"),
    /**
     * front_trooper_idle and front_trooper_wall carry identical values.
     */
    front_trooper_idle("front_trooper_idle", 3, "3"),
    front_trooper_wall("front_trooper_idle", 3, "3"),
    front_trooper_kneel("front_trooper_kneel", 3, "3"),
    front_trooper_walk("front_trooper_walk", 9, "1 2 3 4 5 6 7 8 9"),
    front_trooper_dead("front_trooper_dead", 1, "1"),
    front_trooper_wait("front_trooper_wait", 1, "1"),
    /**
     * Four frames declared; this clip selects only frame 4.
     */
    front_mg_idle("front_mg_idle", 4, "4"),
    front_mg_half("front_mg_half", 1, "1"),
    front_mg_walk("front_mg_walk", 9, "1 2 3 4 5 6 7 8 9"),
    front_mg_shoot("front_mg_shoot", 2, "1"),
    front_camo_idle("front_camo_idle", 3, "3"),
    front_camo_half("front_camo_half", 1, "1"),
    front_camo_walk("front_camo_walk", 9, "1 2 3 4 5 6 7 8 9"),
    front_gunner_idle("front_gunner_idle", 3, "3"),
    front_gunner_half("front_gunner_half", 1, "1"),
    front_gunner_walk("front_gunner_walk", 9, "1 2 3 4 5 6 7 8 9"),
    front_gunner_dead("front_gunner_dead", 1, "1"),
    front_hatch_idle("front_hatch_idle", 2, "2"),
    front_halftrack_idle("front_halftrack_idle", 1, "1"),
    /**
     * The walk constant has the same single frame as front_halftrack_idle. The sheets named
     * front_sherman_walk and mg_panzer_walk likewise show a still image.
     */
    front_halftrack_walk("front_halftrack_idle", 1, "1"),
    front_halftrack_wheels("front_halftrack_wheels", 3, "1 2 3"),
    front_halftrack_cabin_idle("front_halftrack_cabin_idle", 1, "1"),
    front_halftrack_cabin_closed("thing_idle", 1, "1"),
    front_halftrack_soldiers_idle("front_halftrack_soldiers_idle", 1, "1"),
    front_sherman_idle("front_sherman_idle", 1, "1"),
    front_sherman_walk("front_sherman_idle", 1, "1"),
    /**
     * Fifteen steps. Each of the seven frames is shown twice, except frame 5, which is held for
     * three steps.
     */
    front_sherman_explode("front_sherman_explode", 7, "1 1 2 2 3 3 4 4 5 5 5 6 6 7 7"),
    front_sherman_done("front_sherman_done", 1, "1"),
    front_sherman_ashes("front_sherman_ashes", 1, "1"),
    front_sherman_shoots("front_sherman_shoots", 3, "1"),
    front_sherman_burst("front_sherman_burst", 4, "1 2 3 4"),
    front_sherman_puff("front_sherman_puff", 1, "1"),
    front_exit_idle("exitdoor_idle", 1, "1"),
    /**
     * Holds 3 for seventeen steps, alternates 1 2 eleven times, and holds 3 again to the end, so
     * the clip both starts and ends on frame 3.
     */
    front_halftrack_gunner_idle("front_halftrack_gunner_idle", 3, "3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3"),
    front_halftrack_gunner_gone("front_halftrack_gunner_gone", 1, "1"),
    front_building_overlay_idle("front_building_overlay_idle", 1, "1"),
    front_halftrack_gun_merge("front_halftrack_gun_merge", 1, "1"),
    front_goto_sherman_idle("exitdoor_idle", 1, "1"),
    front_house_smoke_idle("thing_idle", 1, "1"),
    /**
     * Seven steps, each frame once from 1 to 7.
     */
    front_fire_idle("front_fire_idle", 7, "1 2 3 4 5 6 7"),
    sherman_goto_front_idle("exitdoor_idle", 1, "1"),
    sherman_exit_idle("exitdoor_idle", 1, "1"),
    sherman_destroyed_smoke_idle("thing_idle", 1, "1"),
    mg_goto_tankcrew_idle("exitdoor_idle", 1, "1"),
    mg_exit_idle("exitdoor_idle", 1, "1"),
    /**
     * The sprite name battlefield29_ol has no relation in text to the constant name.
     */
    mg_overlay_idle("battlefield29_ol", 1, "1"),
    mg_panzer_idle("mg_panzer_idle", 1, "1"),
    mg_panzer_walk("mg_panzer_idle", 1, "1"),
    /**
     * open on frame 1, closing on 2 2 3 3 4 4 5, and closed on 5. The closing clip picks up right
     * after open's frame and ends on closed's frame, so played in that order the frames follow on
     * without a gap.
     */
    mg_panzer_commander_open("mg_panzer_commander", 5, "1"),
    mg_panzer_commander_closing("mg_panzer_commander", 5, "2 2 3 3 4 4 5"),
    mg_panzer_commander_closed("mg_panzer_commander", 5, "5"),
    /**
     * mg_mg42_flames_idle and mg_mg42_flames carry identical values.
     */
    mg_mg42_flames_idle("mg_mg42_flames", 1, "1"),
    mg_mg42_flames("mg_mg42_flames", 1, "1"),
    tankcrew_goto_mg_idle("exitdoor_idle", 1, "1"),
    /**
     * Four tankcrew_gate constants map to the four frames of one sheet in order.
     */
    tankcrew_gate_idle("tankcrew_gate_idle", 4, "1"),
    tankcrew_gate_tube("tankcrew_gate_idle", 4, "2"),
    tankcrew_gate_tube_helm("tankcrew_gate_idle", 4, "3"),
    tankcrew_gate_helm("tankcrew_gate_idle", 4, "4"),
    tankcrew_commander_idle("tankcrew_commander_idle", 1, "1"),
    tankcrew_commander_talk("tankcrew_commander_talk", 1, "1"),
    /**
     * tankcrew_commander_lie holds frame 1 and tankcrew_commander_awake holds frame 3 of a
     * four-frame sheet.
     */
    tankcrew_commander_lie("tankcrew_commander_lie", 4, "1"),
    tankcrew_commander_awake("tankcrew_commander_lie", 4, "3"),
    /**
     * Mostly frame 1, with one rise 2 3 to a held 4 and a fall 3 2 back to 1. Frame 5 of this
     * sheet is left to tankcrew_commander_door2 on the next line.
     */
    tankcrew_commander_door("tankcrew_commander_door", 5, " 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 3 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 3 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1"),
    tankcrew_commander_door2("tankcrew_commander_door", 5, "5"),
    tankcrew_commander_bed_idle("tankcrew_commander_bed", 3, "1"),
    tankcrew_commander_bed_talk("tankcrew_commander_bed", 3, "3"),
    tankcrew_explosion_big_idle("thing_idle", 1, "1"),
    tankcrew_explosion_big_walk("thing_idle", 1, "1"),
    tankcrew_building_smoke1_idle("tankcrew_building_smoke_idle", 1, "1"),
    tankcrew_building_smoke1_walk("tankcrew_building_smoke_idle", 1, "1"),
    tankcrew_building_overlay_idle("tankcrew_building_overlay_idle", 1, "1"),
    /**
     * Seven steps over three frames, 1 2 3 2 3 1 2. It ends on 2, so the restart at 1 does not
     * repeat a frame.
     */
    tankcrew_leader_gun("tankcrew_leader_gun", 3, "1 2 3 2 3 1 2"),
    tankcrew_panzer_smoke_idle("thing_idle", 1, "1"),
    /**
     * A long irregular loop on seven frames, mostly in two-step pairs, giving a flicker with no
     * short repeating cycle.
     */
    tankcrew_fire_idle("tankcrew_fire_idle", 7, "1 1 2 2 3 3 4 4 5 5 6 6 7 7 4 2 2 6 6 1 1 2 6 6 3 7 7 1 1 2 2 3 3 4 4 5 5 6 6 5 5 4 4 3 3 2 2 1 1 2 2 7 7 5 5 3 6 6 1 1 7 7 4 4 3 3 6 3 3 5 5 7 7 2 2 4 3 3 5 5 2 7 7 2 6 6 2 7 3 3 4 4 2 2 3 3 4 4 5 5 6 6 7 7 6 6 4 4 2 2"),
    /**
     * The same run of steps as tankcrew_fire_idle, but beginning partway through and wrapping
     * round. Two fires driven by these clips from the same step would show different frames.
     */
    tankcrew_fire2_idle("tankcrew_fire2_idle", 7, "3 3 5 5 7 7 2 2 4 3 3 5 5 2 7 7 2 6 6 2 7 3 3 4 4 2 2 3 3 4 4 5 5 6 6 7 7 6 6 4 4 2 2 1 1 2 2 3 3 4 4 5 5 6 6 7 7 4 2 2 6 6 1 1 2 6 6 3 7 7 1 1 2 2 3 3 4 4 5 5 6 6 5 5 4 4 3 3 2 2 1 1 2 2 7 7 5 5 3 6 6 1 1 7 7 4 4 3 3 6 "),
    hideout_exit_idle("exitdoor_idle", 1, "1"),
    /**
     * hideout_spotter_wounded_idle and hideout_spotter_wounded carry identical values.
     */
    hideout_spotter_wounded_idle("hideout_spotter_wounded", 1, "1"),
    hideout_spotter_idle("hideout_spotter_idle", 1, "1"),
    /**
     * Sixteen steps, eight frames two steps each, starting at 4 and wrapping after 8. The crawl
     * clip below uses the same order with one step per frame, so it has 8 steps.
     */
    hideout_spotter_walk("hideout_spotter_walk", 8, "4 4 5 5 6 6 7 7 8 8 1 1 2 2 3 3"),
    hideout_spotter_crawl("hideout_spotter_crawl", 8, "4 5 6 7 8 1 2 3"),
    /**
     * hideout_spotter_shoot and hideout_spotter_kneel take frames 1 and 2 of the same sheet.
     */
    hideout_spotter_shoot("hideout_spotter_shoot", 2, "1"),
    hideout_spotter_kneel("hideout_spotter_shoot", 2, "2"),
    hideout_spotter_wounded("hideout_spotter_wounded", 1, "1"),
    hideout_spotter_hide("hideout_spotter_hide", 1, "1"),
    hideout_spotter_sit("hideout_spotter_sit", 2, "1"),
    hideout_spotter_up("hideout_spotter_sit", 2, "2"),
    /**
     * Three clips on the four-frame hideout_spotter_smoke sheet. smoke1 holds 1 and smoke2 holds
     * 4, while smoke3 loops between 1 and 3 and never reaches 4.
     */
    hideout_spotter_smoke1("hideout_spotter_smoke", 4, "1"),
    hideout_spotter_smoke2("hideout_spotter_smoke", 4, "4"),
    hideout_spotter_smoke3("hideout_spotter_smoke", 4, "1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1"),
    hideout_shots_idle("thing_idle", 1, "1"),
    /**
     * Six steps, frames 1 to 6 once each.
     */
    hideout_shot1("hideout_shot1", 6, "1 2 3 4 5 6"),
    escape_exit_idle("exitdoor_idle", 1, "1"),
    escape_goto_end_idle("exitdoor_idle", 1, "1"),
    /**
     * Both escape_fred_dummy constants reuse the fred_front_idle and fred_front_walk sheets and
     * values.
     */
    escape_fred_dummy_idle("fred_front_idle", 1, "1"),
    escape_fred_dummy_walk("fred_front_walk", 9, "4 5 6 7 8 9 1 2 3"),
    escape_building_smoke1_idle("tankcrew_building_smoke_idle", 1, "1"),
    escape_building_smoke1_walk("tankcrew_building_smoke_idle", 1, "1"),
    cpr_exit_idle("exitdoor_idle", 1, "1"),
    end_exit_idle("exitdoor_idle", 1, "1"),
    end_bunker_idle("end_bunker_idle", 1, "1"),
    end_goto_barn_idle("exitdoor_idle", 1, "1"),
    end_goto_mill_idle("exitdoor_idle", 1, "1"),
    /**
     * The barn_frank idle, walk, down and focus constants reuse the hero sheets with values
     * identical to hero_idle, hero_walk, hero_down and hero_focus.
     */
    barn_frank_idle("hero_idle", 3, "1"),
    barn_frank_walk("hero_walk", 9, "4 4 5 5 6 6 7 7 8 8 9 9 1 1 2 2 3 3"),
    barn_frank_down("hero_down", 1, "1"),
    barn_frank_focus("hero_focus", 1, "1"),
    /**
     * barn_frank_hello1 and barn_frank_hello2 take the first and last frames of the four-frame
     * hero_hello sheet.
     */
    barn_frank_hello1("hero_hello", 4, "1"),
    barn_frank_hello2("hero_hello", 4, "4"),
    barn_frank_ladder("hero_ladder", 3, "3"),
    barn_frank_throwaway("hero_throwaway", 8, "1"),
    barn_frank_greets("hero_greets", 3, "3"),
    /**
     * Same values as merel_talk; the next line repeats merel_idle's values.
     */
    barn_merel_idle("merel_talk", 2, "1"),
    barn_merel_jumprow("merel_idle", 7, "1 2 3 4 5 6 7"),
    barn_merel_up("merel_up", 1, "1"),
    /**
     * barn_merel_sit1 and barn_merel_sit2 split the two-frame merel_sit sheet.
     */
    barn_merel_sit1("merel_sit", 2, "1"),
    barn_merel_sit2("merel_sit", 2, "2"),
    barn_jumprow2("barn_jumprow2", 1, "1"),
    /**
     * Same values as mother_idle.
     */
    barn_mother_idle("mother_idle", 2, "1"),
    /**
     * barn_mother_sit and barn_mother_greets share the two-frame mother_sit sheet, on frames 1 and
     * 2.
     */
    barn_mother_sit("mother_sit", 2, "1"),
    barn_mother_greets("mother_sit", 2, "2"),
    /**
     * barn_mother_stands1 and barn_mother_stands2 use frames 1 and 2 of the three-frame
     * mother_stands sheet; frame 3 is not named.
     */
    barn_mother_stands1("mother_stands", 3, "1"),
    barn_mother_stands2("mother_stands", 3, "2"),
    barn_goto_end_idle("exitdoor_idle", 1, "1"),
    barn_goto_bricks_idle("exitdoor_idle", 1, "1"),
    barn_goto_ladder_idle("exitdoor_idle", 1, "1"),
    barn_hay_overlay1_idle("barn_hay_overlay1_idle", 1, "1"),
    barn_hay_overlay2_idle("barn_hay_overlay2_idle", 1, "1"),
    barn_jutte_bag_idle("barn_jutte_bag", 1, "1"),
    bricks_goto_barn_idle("exitdoor_idle", 1, "1"),
    bricks_goto_shed_idle("exitdoor_idle", 1, "1"),
    bricks_goto_bombs_idle("exitdoor_idle", 1, "1"),
    /**
     * Despite its name, this clip draws the exitdoor_idle sprite.
     */
    bricks_wall_idle("exitdoor_idle", 1, "1"),
    bricks_bike_idle("thing_idle", 1, "1"),
    bricks_bike_no_wheel("bricks_bike_no_wheel", 1, "1"),
    bricks_bricks1_idle("bricks_bricks1_idle", 1, "1"),
    bricks_bricks2_idle("bricks_bricks2_idle", 1, "1"),
    brinks_wall_left("brinks_wall_left", 1, "1"),
    brinks_wall_right("brinks_wall_right", 1, "1"),
    brinks_wall_done("brinks_wall_done", 1, "1"),
    /**
     * brinks_dust1 and brinks_dust2 carry identical values.
     */
    brinks_dust1("brinks_dust", 1, "1"),
    brinks_dust2("brinks_dust", 1, "1"),
    mill_goto_end_idle("exitdoor_idle", 1, "1"),
    mill_goto_inside_idle("exitdoor_idle", 1, "1"),
    mill_wood_idle("thing_idle", 1, "1"),
    mill_stand_high("mill_stand_high", 1, "1"),
    mill_stand_low("mill_stand_low", 1, "1"),
    mill_blade_idle("thing_idle", 1, "1"),
    mill_wheel_on_blade("mill_wheel_on_blade", 1, "1"),
    mill_juttebag_on_blade("mill_juttebag_on_blade", 1, "1"),
    inside_goto_mill_idle("exitdoor_idle", 1, "1"),
    inside_goto_wire_idle("exitdoor_idle", 1, "1"),
    inside_jam_idle("inside_jam_idle", 3, "1"),
    /**
     * Nine steps, frames 1 to 3 three steps each. inside_jam_idle on the line above holds frame 1,
     * where this clip starts.
     */
    inside_jam_turn("inside_jam_idle", 3, "1 1 1 2 2 2 3 3 3"),
    inside_jam_dust_idle("inside_jam_dust_idle", 1, "1"),
    /**
     * Points at the none sprite, the same as the none constant.
     */
    inside_radio_idle("none", 1, "1"),
    inside_left_overlay_idle("inside_left_overlay_idle", 1, "1"),
    inside_right_overlay_idle("inside_right_overlay_idle", 1, "1"),
    wire_goto_inside_idle("exitdoor_idle", 1, "1"),
    wire_blade_idle("thing_idle", 1, "1"),
    wire_toolbox_idle("thing_idle", 1, "1"),
    wire_railing_overlay_idle("wire_railing_overlay_idle", 1, "1"),
    wire_stand_high("wire_stand_high", 1, "1"),
    wire_stand_low("wire_stand_low", 1, "1"),
    wire_wheel_on_blade("wire_wheel_on_blade", 1, "1"),
    /**
     * Uses the mill_juttebag_on_blade sheet, while wire_wheel_on_blade above has its own. Its
     * values equal mill_juttebag_on_blade's.
     */
    wire_juttebag_on_blade("mill_juttebag_on_blade", 1, "1"),
    ladder_goto_barn_idle("exitdoor_idle", 1, "1"),
    ladder_ladder_idle("thing_idle", 1, "1"),
    ladder_loose_step_idle("ladder_loose_step_idle", 1, "1"),
    ladder_loose_step_fixed("ladder_loose_step_fixed", 1, "1"),
    ladder_missing_step_idle("ladder_missing_step_idle", 1, "1"),
    shed_oil_can_idle("shed_oil_can_idle", 1, "1"),
    shed_oil_lamp_idle("thing_idle", 1, "1"),
    shed_lamp_on_idle("shed_lamp_on", 1, "1"),
    shed_overlay1_idle("shed_overlay1_idle", 1, "1"),
    shed_goto_bricks_idle("exitdoor_idle", 1, "1"),
    bombs_grass_overlay1_idle("bombs_grass_overlay1_idle", 1, "1"),
    bombs_flames1_idle("bombs_flames1_idle", 1, "1"),
    bombs_city_idle("bombs_city_idle", 1, "1"),
    magic_dust1("magic_dust1", 1, "1"),
    magic_dust2("magic_dust2", 1, "1"),
    magic_panzerfaust("magic_panzerfaust", 1, "1"),
    magic_building_smoke1("magic_building_smoke1", 1, "1"),
    sherman_explosion_smoke1("sherman_explosion_smoke1", 1, "1"),
    sherman_explosion_smoke2("sherman_explosion_smoke2", 1, "1"),
    magic_sherman_dust1("magic_sherman_dust1", 1, "1"),
    magic_sandstorm1("magic_sandstorm1", 1, "1"),
    magic_panzer_smoke("magic_panzer_smoke", 1, "1"),
    magic_sherman_smoke("magic_sherman_smoke", 1, "1"),
    front_house_smoke("front_house_smoke", 1, "1"),
    /**
     * Same values as magic_sandstorm1.
     */
    magic_execution_dust("magic_sandstorm1", 1, "1"),
    magic_explosion_big1("magic_explosion_big1", 1, "1"),
    intro_chapter_bg("intro_chapter_bg", 1, "1"),
    profile("profile", 1, "1"),
    intro("intro", 1, "1"),
    credits("credits", 1, "1"),
    balloon_bar1("balloon_bar1", 1, "1"),
    balloon_bar2("balloon_bar2", 1, "1"),
    balloon_hero("balloon_hero", 1, "1"),
    /**
     * balloon_end_frank draws balloon_hero, and balloon_end_merel below draws balloon_merel, so
     * each repeats another balloon's values.
     */
    balloon_end_frank("balloon_hero", 1, "1"),
    balloon_mother("balloon_mother", 1, "1"),
    balloon_merel("balloon_merel", 1, "1"),
    balloon_end_merel("balloon_merel", 1, "1"),
    balloon_fred("balloon_fred", 1, "1"),
    balloon_fred_priv("balloon_fred_priv", 1, "1"),
    balloon_fred_sol("balloon_fred_sol", 1, "1"),
    balloon_fred_front("balloon_fred_front", 1, "1"),
    balloon_dirk("balloon_dirk", 1, "1"),
    balloon_pieter("balloon_pieter", 1, "1"),
    balloon_johnny("balloon_johnny", 1, "1"),
    balloon_betty("balloon_betty", 1, "1"),
    balloon_willem("balloon_willem", 1, "1"),
    balloon_platoon_commander("balloon_platoon_commander", 1, "1"),
    balloon_platoon_soldier7("balloon_platoon_soldier7", 1, "1"),
    balloon_officers_guard("balloon_officers_guard", 1, "1"),
    /**
     * Draws balloon_merel rather than a sheet named for itself.
     */
    balloon_officers_repair("balloon_merel", 1, "1"),
    balloon_repair_guard("balloon_repair_guard", 1, "1"),
    balloon_city_soldier1("balloon_city_soldier1", 1, "1"),
    balloon_officers_repair1("balloon_officers_repair1", 1, "1"),
    balloon_execute_soldier1("balloon_execute_soldier1", 1, "1"),
    balloon_execute_officer1("balloon_execute_officer1", 1, "1"),
    balloon_execute_guard("balloon_execute_guard", 1, "1"),
    balloon_thomas("balloon_thomas", 1, "1"),
    balloon_thomas_front("balloon_thomas_front", 1, "1"),
    balloon_medic_doctor("balloon_medic_doctor", 1, "1"),
    balloon_tankcrew_commander("balloon_tankcrew_commander", 1, "1"),
    /**
     * Draws balloon_tankcrew_commander, so its values equal that balloon's.
     */
    balloon_mg_panzer("balloon_tankcrew_commander", 1, "1"),
    balloon_front_leader("balloon_front_leader", 1, "1"),
    balloon_hideout_spotter("balloon_hideout_spotter", 1, "1"),
    balloon_escape_soldier3("balloon_escape_soldier3", 1, "1"),
    balloon_barn_mother("balloon_barn_mother", 1, "1"),
    balloon_barn_merel("balloon_barn_merel", 1, "1"),
    balloon_barn_frank("balloon_barn_frank", 1, "1"),
    /**
     * The indicator, cover, chapter and intro entries below are all single-frame stills whose
     * sprite names equal their constant names.
     */
    use_indicator("use_indicator", 1, "1"),
    walk_indicator("walk_indicator", 1, "1"),
    exit_indicator("exit_indicator", 1, "1"),
    wrong_indicator("wrong_indicator", 1, "1"),
    cpr_indicator("cpr_indicator", 1, "1"),
    breath_indicator("breath_indicator", 1, "1"),
    chapter_completed("chapter_completed", 1, "1"),
    hiddensp("hiddensp", 1, "1"),
    cover1("cover1", 1, "1"),
    cover2("cover2", 1, "1"),
    cover3("cover3", 1, "1"),
    cover4("cover4", 1, "1"),
    intro1("intro1", 1, "1"),
    chapter_frank("chapter_frank", 1, "1"),
    chapter_fred("chapter_fred", 1, "1"),
    chapter_pieter("chapter_pieter", 1, "1"),
    premium("premium", 1, "1"),
    intro_flames1("intro_flames1", 1, "1"),
    /**
     * Same values as garden_throwing_idle. The semicolon ends the constant list, and the fields
     * and methods follow.
     */
    development_idle("garden_throwing_idle", 6, "1 1 2 2 3 3 4 4 5 5 6 6");

    /**
     * Name of the sprite sheet. Many constants share one, exitdoor_idle above all, so this value
     * does not identify a single constant.
     */
    public final String spriteName;
    /**
     * Number of frames in the sheet, not the length of the sequence. hero_walk has 9 frames but 18
     * steps, and fred_idle has 4 frames with a far longer sequence. Constants sharing a sheet
     * repeat its count, for example 3 for hero_idle, hero_neck and hero_think.
     */
    public final int frameCount;
    /**
     * Frame numbers separated by spaces, one per step, counted from 1. In hero_walk, for example,
     * 1 to 9 cover the nine frames. The text is stored as given; nothing in this class splits it
     * or checks it against frameCount.
     */
    public final String frameSequence;

    /**
     * Runs once for each constant when the enum is initialised. It copies the arguments unchanged
     * and does not check that frameCount is positive or that the sequence fits it.
     */
    AnimationClip(final String spriteName, final int frameCount, final String frameSequence) {
        this.spriteName = spriteName;
        this.frameCount = frameCount;
        this.frameSequence = frameSequence;
    }

    /**
     * Builds a new array on each call, so a caller can sort or overwrite it without affecting
     * other callers. The constants are listed by hand, so a constant added to the enum appears
     * here only if it is also added to this list, unlike the built-in values().
     */
    public static AnimationClip[] allClips() {
        // The list runs from hero_idle to development_idle in the order the constants are declared
        // above.
        return new AnimationClip[]{
                hero_idle, hero_neck, hero_whisper, hero_think, hero_depri, hero_down, hero_kneel, hero_grab,
                hero_walk, hero_rod, hero_draw, hero_give, hero_art, hero_search, hero_paint, hero_take, hero_look,
                hero_look3, hero_front, hero_read, hero_cabin, hero_camera, hero_focus, hero_basket, hero_basket_walk,
                hero_lookup, hero_wallbrick1, hero_wallbrick2, hero_throwbrick1, hero_throwbrick2, hero_walkingstick1,
                hero_walkingstick2, hero_walkingstickfail1, hero_walkingstickfail2, hero_hoor1, hero_hoor2, hero_hoor3,
                hero_lookcamera, hero_lookhoor, hero_pond, hero_brush, fred_idle, fred_gun, fred_warns, fred_whisper,
                merel_idle, merel_draw, merel_refuse, merel_talk, merel_art, merel_kneel, mother_idle, mother_smile,
                mother_cry, jan_idle, kees_idle, pieter_idle, pieter_head_out, pieter_demo, pieter_sitting, pieter_walk,
                pieter_talk, pieter_kneel, pieter_crawl, pieter_sit, pieter_sit2, pieter_radio, pieter_smiles,
                pieter_thumbsup, johnny_idle, johnny_talk, johnny_rope, johnny_handsup, johnny_beg, johnny_listen,
                dirk_idle, dirk_whisper, dirk_cart, dirk_nocart, dirk_logbook, dirk_execute, dirk_dead, cart_idle,
                betty_idle, willem_idle, willem_down, willem_right, willem_nostick, willem_stick, none, thing_idle,
                shadow_default, chapter_title_idle, sceneact1, sceneact3, sceneact4, sceneact5, sceneact6, sceneact8,
                sceneact21, sceneact24, sceneact26, sceneact27, sceneact28, sceneact29, basket_idle, basket_empty,
                hoor_idle, hammer_idle, hammer_lying, chalk_idle, brush_idle, keys_idle, jumprow_idle, camera_idle,
                potatoes_idle, gun_idle, basket_potatoes_idle, basket_gun_idle, basket_on_bike_idle,
                basket_on_bike_flowers, logbook_idle, rod_idle, rod_good, rod_grass, helmet_idle, flowers_idle,
                officers_exit_idle, officers_map_idle, officers_guard_idle, officers_guard_point,
                officers_guard_proceed, officers_officer1_head_idle, officers_officer2_head_idle,
                officers_officer3_head_idle, officers_officer4_head_idle, officers_officers_idle, officers_repair1_idle,
                officers_repair1_hammer, officers_repair1_receives, officers_repair2_idle, officers_repair3_idle,
                officers_painter_idle, officers_glue_idle, platoon_exit_idle, platoon_poster_idle,
                platoon_commander_idle, platoon_soldier1_idle, platoon_soldier2_idle, platoon_soldier7_idle,
                platoon_soldier7_point, platoon_soldier7_right, platoon_soldier7_walk, platoon_soldier7_talk,
                home_exit_idle, home_flowers_idle, home_soldier1_idle, home_soldier1_walk, home_soldier2_idle,
                home_soldier2_walk, home_soldier3_idle, home_soldier3_walk, home_soldier4_idle, home_soldier4_walk,
                home_soldier5_idle, home_soldier5_walk, home_soldier5_bike_idle, home_soldier5_bike_walk,
                home_soldier6_idle, home_soldier6_walk, home_soldier6_bike_idle, home_soldier6_bike_walk,
                home_soldier7_idle, home_soldier7_walk, home_soldier8_idle, home_soldier8_walk, home_art_idle,
                home_art_finished, home_spokes_walk, farm_exit_idle, farm_hole_idle, repair_guard_idle,
                repair_guard_point, repair_guard_halt, repair_guard_memo, repair_exit_idle, repair_tiger_idle,
                repair_toolbox_idle, repai3_pillar_overlay_idle, johnny_exit_idle, johnny_cabin_idle, johnny_cabin_open,
                city_exit_idle, city_johnny_idle, city_blackboard_idle, city_blackboard_fixed, city_goto_store_idle,
                city_goto_garden_idle, city_soldier1_idle, city_soldier1_talk, city_soldier1_angry,
                city_soldier1_waiting, city_soldier1_search, city_soldier2_idle, city_soldier3_idle, city_soldier3_walk,
                city_soldier4_idle, city_karel_idle, city_karel_walk, city_bush1_idle, city_bush2_idle,
                city_special_offer_idle, store_exit_idle, exitdoor_idle, store_goto_basement_idle, store_bell_idle,
                store_bell_ring, basement_exit_idle, basement_stairs_overlay_idle, ausweis_exit_idle,
                suitcase_exit_idle, suitcase_number1_idle, suitcase_number2_idle, suitcase_number3_idle,
                suitcase_number4_idle, suitcase_open_idle, garden_goto_city_idle, garden_goto_pond_idle,
                garden_wallbrick_idle, garden_wallbrick2_idle, garden_overlay1_idle, garden_glittering_idle,
                garden_throwing_idle, pond_goto_garden_idle, pond_overlay1_idle, pond_overlay2_idle, pond_hoor_idle,
                pond_duckweed_idle, pond_duckweed_open, pond_duckweed_hoor, pond_smoke_idle, fred_priv_idle,
                fred_priv_walk, fred_priv_execute, fred_priv_looose, fred_priv_dressup, fred_priv_take, fred_priv_prey,
                fred_priv_door, fred_sol_door, fred_sol_shovel, fred_sol_idle, fred_sol_down, fred_sol_up,
                fred_sol_walk, fred_sol_kneel, fred_sol_oilcan1, fred_sol_oilcan2, fred_sol_handsup, fred_sol_wheel,
                fred_sol_take, fred_sol_taking, fred_sol_takehigh, fred_sol_warm_oil1, fred_sol_warm_oil2,
                fred_sol_warm_oil3, fred_sol_tray, fred_sol_tray_bend, fred_sol_bricks, fred_sol_uniform, fred_sol_bike,
                fred_sol_grab, fred_sol_break, fred_sol_broken, fred_sol_rope, fred_sol_think, fred_sol_tray_glass,
                fred_sol_tray_bucket, fred_sol_matches, fred_sol_knock, fred_sol_medium, fred_sol_lookback,
                fred_sol_putstep, fred_sol_oiling, fred_front_idle, fred_front_grab, fred_front_binoculars,
                fred_front_church, fred_front_ground, fred_front_break, fred_front_walk, fred_front_strafing,
                fred_front_kneel, fred_front_take, fred_front_drag, fred_front_breath, fred_front_cpr,
                fred_front_cpr_ready, fred_front_breath_ready, fred_front_die, fred_front_dead, fred_front_whiteflag,
                fred_front_surrender, shirt_idle, panzerfaust_idle, panzertube_idle, rope_idle, rope_kar_idle,
                branch_idle, shovel_idle, jumprow2_idle, execute_soldier1_idle, execute_soldier1_walk,
                execute_soldier1_untie, execute_soldier1_loossen, execute_soldier1_dirk, execute_soldier2_idle,
                execute_soldier2_aim, execute_soldier3_idle, execute_soldier3_aim, execute_guard_idle,
                execute_guard_left, execute_guard_right, execute_officer1_idle, execute_officer1_point,
                execute_officer1_halt, execute_officer1_walk, execute_exit_idle, execute_fred_dummy_idle,
                escape_soldier1_idle, escape_soldier1_pills, escape_soldier1_stand, escape_soldier2_idle,
                escape_soldier2_stand, escape_soldier2_pills, escape_soldier3_idle, escape_soldier3_stand,
                escape_soldier3_talk, escape_soldier3_pills, escape_house1_overlay_idle, escape_house2_overlay_idle,
                medic_exit_idle, medic_goto_wc_idle, medic_table_idle, medic_cabin_closed, medic_cabin_doors_broken,
                medic_patient_idle, medic_doctor_idle, medic_doctor_joke, medic_doctor_pills, medic_doctor_bucket,
                medic_doctor_smile, medic_doctor_door, medic_doctor_locked, medic_doctor_hide, medic_closet_idle,
                medic_closet_locked, medic_closet_open, medic_closet_broken, wc_goto_medic_idle, wc_toilet_overlay_idle,
                wc_sink_idle, wc_sink_water, wc_cpr_idle, wc_tray_idle, wc_tray_water, wc_tray_bucket, wc_shirt_idle,
                wc_fred_clothes, thomas_idle, thomas_cool, thomas_walk, thomas_side, thomas_points, thomas_talk,
                thomas_front_die, thomas_front_dead, thomas_front_idle, thomas_front_walk, thomas_front_wall,
                thomas_front_kneel, front_leader_idle, front_leader_pf, front_leader_tube, front_leader_hunt,
                front_leader_walk, front_leader_kneel, front_leader_wait, front_leader_back, front_leader_shoot,
                front_leader_panzerfaust, front_leader_after_shot, front_leader_points, front_leader_panzer,
                front_trooper_idle, front_trooper_wall, front_trooper_kneel, front_trooper_walk, front_trooper_dead,
                front_trooper_wait, front_mg_idle, front_mg_half, front_mg_walk, front_mg_shoot, front_camo_idle,
                front_camo_half, front_camo_walk, front_gunner_idle, front_gunner_half, front_gunner_walk,
                front_gunner_dead, front_hatch_idle, front_halftrack_idle, front_halftrack_walk, front_halftrack_wheels,
                front_halftrack_cabin_idle, front_halftrack_cabin_closed, front_halftrack_soldiers_idle,
                front_sherman_idle, front_sherman_walk, front_sherman_explode, front_sherman_done, front_sherman_ashes,
                front_sherman_shoots, front_sherman_burst, front_sherman_puff, front_exit_idle,
                front_halftrack_gunner_idle, front_halftrack_gunner_gone, front_building_overlay_idle,
                front_halftrack_gun_merge, front_goto_sherman_idle, front_house_smoke_idle, front_fire_idle,
                sherman_goto_front_idle, sherman_exit_idle, sherman_destroyed_smoke_idle, mg_goto_tankcrew_idle,
                mg_exit_idle, mg_overlay_idle, mg_panzer_idle, mg_panzer_walk, mg_panzer_commander_open,
                mg_panzer_commander_closing, mg_panzer_commander_closed, mg_mg42_flames_idle, mg_mg42_flames,
                tankcrew_goto_mg_idle, tankcrew_gate_idle, tankcrew_gate_tube, tankcrew_gate_tube_helm,
                tankcrew_gate_helm, tankcrew_commander_idle, tankcrew_commander_talk, tankcrew_commander_lie,
                tankcrew_commander_awake, tankcrew_commander_door, tankcrew_commander_door2,
                tankcrew_commander_bed_idle, tankcrew_commander_bed_talk, tankcrew_explosion_big_idle,
                tankcrew_explosion_big_walk, tankcrew_building_smoke1_idle, tankcrew_building_smoke1_walk,
                tankcrew_building_overlay_idle, tankcrew_leader_gun, tankcrew_panzer_smoke_idle, tankcrew_fire_idle,
                tankcrew_fire2_idle, hideout_exit_idle, hideout_spotter_wounded_idle, hideout_spotter_idle,
                hideout_spotter_walk, hideout_spotter_crawl, hideout_spotter_shoot, hideout_spotter_kneel,
                hideout_spotter_wounded, hideout_spotter_hide, hideout_spotter_sit, hideout_spotter_up,
                hideout_spotter_smoke1, hideout_spotter_smoke2, hideout_spotter_smoke3, hideout_shots_idle,
                hideout_shot1, escape_exit_idle, escape_goto_end_idle, escape_fred_dummy_idle, escape_fred_dummy_walk,
                escape_building_smoke1_idle, escape_building_smoke1_walk, cpr_exit_idle, end_exit_idle, end_bunker_idle,
                end_goto_barn_idle, end_goto_mill_idle, barn_frank_idle, barn_frank_walk, barn_frank_down,
                barn_frank_focus, barn_frank_hello1, barn_frank_hello2, barn_frank_ladder, barn_frank_throwaway,
                barn_frank_greets, barn_merel_idle, barn_merel_jumprow, barn_merel_up, barn_merel_sit1, barn_merel_sit2,
                barn_jumprow2, barn_mother_idle, barn_mother_sit, barn_mother_greets, barn_mother_stands1,
                barn_mother_stands2, barn_goto_end_idle, barn_goto_bricks_idle, barn_goto_ladder_idle,
                barn_hay_overlay1_idle, barn_hay_overlay2_idle, barn_jutte_bag_idle, bricks_goto_barn_idle,
                bricks_goto_shed_idle, bricks_goto_bombs_idle, bricks_wall_idle, bricks_bike_idle, bricks_bike_no_wheel,
                bricks_bricks1_idle, bricks_bricks2_idle, brinks_wall_left, brinks_wall_right, brinks_wall_done,
                brinks_dust1, brinks_dust2, mill_goto_end_idle, mill_goto_inside_idle, mill_wood_idle, mill_stand_high,
                mill_stand_low, mill_blade_idle, mill_wheel_on_blade, mill_juttebag_on_blade, inside_goto_mill_idle,
                inside_goto_wire_idle, inside_jam_idle, inside_jam_turn, inside_jam_dust_idle, inside_radio_idle,
                inside_left_overlay_idle, inside_right_overlay_idle, wire_goto_inside_idle, wire_blade_idle,
                wire_toolbox_idle, wire_railing_overlay_idle, wire_stand_high, wire_stand_low, wire_wheel_on_blade,
                wire_juttebag_on_blade, ladder_goto_barn_idle, ladder_ladder_idle, ladder_loose_step_idle,
                ladder_loose_step_fixed, ladder_missing_step_idle, shed_oil_can_idle, shed_oil_lamp_idle,
                shed_lamp_on_idle, shed_overlay1_idle, shed_goto_bricks_idle, bombs_grass_overlay1_idle,
                bombs_flames1_idle, bombs_city_idle, magic_dust1, magic_dust2, magic_panzerfaust, magic_building_smoke1,
                sherman_explosion_smoke1, sherman_explosion_smoke2, magic_sherman_dust1, magic_sandstorm1,
                magic_panzer_smoke, magic_sherman_smoke, front_house_smoke, magic_execution_dust, magic_explosion_big1,
                intro_chapter_bg, profile, intro, credits, balloon_bar1, balloon_bar2, balloon_hero, balloon_end_frank,
                balloon_mother, balloon_merel, balloon_end_merel, balloon_fred, balloon_fred_priv, balloon_fred_sol,
                balloon_fred_front, balloon_dirk, balloon_pieter, balloon_johnny, balloon_betty, balloon_willem,
                balloon_platoon_commander, balloon_platoon_soldier7, balloon_officers_guard, balloon_officers_repair,
                balloon_repair_guard, balloon_city_soldier1, balloon_officers_repair1, balloon_execute_soldier1,
                balloon_execute_officer1, balloon_execute_guard, balloon_thomas, balloon_thomas_front,
                balloon_medic_doctor, balloon_tankcrew_commander, balloon_mg_panzer, balloon_front_leader,
                balloon_hideout_spotter, balloon_escape_soldier3, balloon_barn_mother, balloon_barn_merel,
                balloon_barn_frank, use_indicator, walk_indicator, exit_indicator, wrong_indicator, cpr_indicator,
                breath_indicator, chapter_completed, hiddensp, cover1, cover2, cover3, cover4, intro1, chapter_frank,
                chapter_fred, chapter_pieter, premium, intro_flames1, development_idle
        };
    }
}
