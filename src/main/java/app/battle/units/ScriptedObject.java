/*
 * Scripted scene props are driven by an integer kind fixed at construction, which picks the object
 * id, depth offset, starting visibility, rendering rule, tap response and opening script through
 * parallel switches. A tap's reaction is a comma-separated command string assembled with
 * StringBuilder and passed to triggerEvent for a named actor or to playEvent for this object, and
 * one tap often queues scripts for the hero, this object and other actors together. Progress flags
 * read through context are the shared state: tap scripts carry done and undone commands naming the
 * same DoneType values that the constructor, isRendered and getActingScript test.
 */
package app.battle.units;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import app.image.AnimationClip;
import state.StateFlag;
import game.objects.ObjectId;
import items.Item;
import velvora.studios.occupation.progress.data.DoneType;

/**
 * One class for many scripted scene objects, told apart by kind. The constructor sets depth and
 * starting life from progress flags. isRendered hides overlays and flag-gated items. onTapped
 * turns a use into action scripts for the hero and others. getActingScript builds the opening
 * placement script.
 */
public final class ScriptedObject extends ConditionalActor
{
	/**
	 * Selects the behaviour in every switch. A kind needs matching cases in the constructor,
	 * objectIdFor, isRendered, onTapped and getActingScript to behave consistently.
	 */
	public final int kind;

	/**
	 * Builds an object with an explicit id and skips the kind switch of the other constructor, so
	 * depth, visibility and state stay as the superclass sets them. Kind still selects the
	 * branches of isRendered, onTapped and getActingScript, and unused is forwarded to the
	 * superclass unchanged.
	 */
	public ScriptedObject(final ObjectId objectId, final BattleView context, final boolean unused, final int kind)
	{
		super(objectId, context, unused, 2);
		this.kind = kind;
	}

	public ScriptedObject(final int kind, final BattleView context)
	{
		// objectIdFor is static, so it can run inside the super call; the last argument, 2, is the
		// same value the other constructor passes.
		super(objectIdFor(kind), context, false, 2);
		this.kind = kind;
		
		// Applied to every object built from a kind, before the per-kind settings; the id-based
		// constructor does not call it.
		setState(1);
		
		// Each case may set visible from progress flags, scale a depth offset into
		// sprite.movingObjectHeight, or both. For example kind 24 is visible only while
		// ch1_duckweed_open is unset and gets scaleHeight(3000), while kind 7 gets
		// scaleHeight(-500) and keeps the superclass visibility. Of the kinds used elsewhere in
		// the class, 0, 4, 6, 12, 13 and 15 have no case here and fall to the default depth of
		// 500.
		switch(kind)
		{
			case 1:
			{
				sprite.movingObjectHeight = context.scaleHeight(500);
				break;
			}
			
			case 3:
			{
				sprite.movingObjectHeight = context.scaleHeight(1000);
				break;
			}
			
			case 5:
			{
				// Hidden from the start once the basket has been taken, which the plain-use branch
				// of onTapped records as ch1_basket_found; depth is left untouched.
				visible = !context.isDone(DoneType.ch1_basket_found);
				break;
			}
			
			case 7:
			{
				sprite.movingObjectHeight = context.scaleHeight(-500);
				break;
			}
			
			case 8:
			{
				sprite.movingObjectHeight = context.scaleHeight(1500);
				break;
			}
			
			case 9:
			{
				// The branch stays visible until the shirt is used on it in onTapped, whose script
				// names ch2_white_flag_created.
				visible = !context.isDone(DoneType.ch2_white_flag_created);
				break;
			}
			
			case 14:
			{
				sprite.movingObjectHeight = context.scaleHeight(-999);
				break;
			}
			
			case 16:
			{
				sprite.movingObjectHeight = context.scaleHeight(-200);
				break;
			}
			
			case 17:
			{
				sprite.movingObjectHeight = context.scaleHeight(-200);
				break;
			}
			
			case 18:
			{
				// Kinds 18 and 27 share the spot xy [1133, 456] and depth -888, and both need
				// ch1_cart_pushed. With the cart pushed, kind 27 is visible while ch1_gun_found is
				// unset and kind 18 once it is set, so exactly one of them is visible; without the
				// cart pushed both are hidden.
				visible = context.isDone(DoneType.ch1_gun_found) && context.isDone(DoneType.ch1_cart_pushed);
				sprite.movingObjectHeight = context.scaleHeight(-888);
				break;
			}
			
			case 19:
			{
				sprite.movingObjectHeight = context.scaleHeight(-444);
				break;
			}
			
			case 20:
			{
				sprite.movingObjectHeight = context.scaleHeight(-2019);
				break;
			}
			
			case 21:
			{
				sprite.movingObjectHeight = context.scaleHeight(-888);
				break;
			}
			
			case 22:
			{
				sprite.movingObjectHeight = context.scaleHeight(-1999);
				break;
			}
			
			case 23:
			{
				sprite.movingObjectHeight = context.scaleHeight(1500);
				break;
			}
			
			case 24:
			{
				visible = !context.isDone(DoneType.ch1_duckweed_open);
				sprite.movingObjectHeight = context.scaleHeight(3000);
				break;
			}
			
			case 26:
			{
				visible = !context.isDone(DoneType.ch1_wallbrick_found);
				sprite.movingObjectHeight = context.scaleHeight(-1000);
				break;
			}
			
			case 27:
			{
				// Mirror of kind 18: taking the gun in onTapped names ch1_gun_found, kills the gun
				// and revives farm_hole, and putting the gun back through kind 18 undoes all
				// three.
				visible = !context.isDone(DoneType.ch1_gun_found) && context.isDone(DoneType.ch1_cart_pushed);
				sprite.movingObjectHeight = context.scaleHeight(-888);
				break;
			}
			
			case 28:
			{
				// Visibility depends on which battlefield is loaded. On repair the hammer shows
				// until ch1_hammer_found. On officers it also needs ch1_officers_and_repair_gone
				// and must not already have been taken there. On any other battlefield visible
				// keeps the superclass value.
				if(context.getBattlefieldView().battlefieldId == BattlefieldId.repair.id)
				{
					visible = !context.isDone(DoneType.ch1_hammer_found);
				}
				
				else if(context.getBattlefieldView().battlefieldId == BattlefieldId.officers.id)
				{
					visible = !context.isDone(DoneType.ch1_hammer_found)
							&& context.isDone(DoneType.ch1_officers_and_repair_gone)
							&& !context.isDone(DoneType.ch1_took_hammer_at_officers);
				}
				
				break;
			}
			
			case 29:
			{
				// Shown only in the window after ch2_thomas_dead and before ch2_helmet_found.
				visible = context.isDone(DoneType.ch2_thomas_dead) && !context.isDone(DoneType.ch2_helmet_found);
				break;
			}
			
			// Listed so that these kinds keep the superclass depth instead of reaching the default
			// 500 below.
			case 2:
			case 10:
			case 11:
			case 25:
			{
				break;
			}
			
			default:
			{
				// Kind 1 also gets 500, through its own case.
				sprite.movingObjectHeight = context.scaleHeight(500);
				break;
			}
		}
	}
	
	// Object id scripted by each kind.
	private static ObjectId objectIdFor(final int kind)
	{
		// Kinds with no case, including 0, 4, 6, 12, 13 and 15, all share barn_hay_overlay1, while
		// kind 1 gets barn_hay_overlay2. A new kind needs a case here or it shares the default id.
		switch(kind)
		{
			case 1: return ObjectId.barn_hay_overlay2;
			case 2: return ObjectId.basement_exit;
			case 3: return ObjectId.basement_stairs_overlay;
			case 5: return ObjectId.basket_on_bike;
			case 7: return ObjectId.bombs_city;
			case 8: return ObjectId.bombs_grass_overlay1;
			case 9: return ObjectId.branch;
			case 10: return ObjectId.bricks_bike;
			case 11: return ObjectId.bricks_wall;
			case 14: return ObjectId.city_blackboard;
			case 16: return ObjectId.escape_house1_overlay;
			case 17: return ObjectId.escape_house2_overlay;
			case 18: return ObjectId.farm_hole;
			case 19: return ObjectId.front_building_overlay;
			case 20: return ObjectId.front_fire;
			case 21: return ObjectId.front_halftrack_cabin;
			case 22: return ObjectId.front_house_smoke;
			case 23: return ObjectId.garden_overlay1;
			case 24: return ObjectId.garden_throwing;
			case 25: return ObjectId.garden_wallbrick2;
			case 26: return ObjectId.garden_wallbrick;
			case 27: return ObjectId.gun;
			case 28: return ObjectId.hammer;
			case 29: return ObjectId.helmet;
			default: return ObjectId.barn_hay_overlay1;
		}
	}

	@Override
	public boolean isRendered()
	{
		// The overlay kinds listed first are never rendered whatever the flags. The other cases
		// combine progress flags with the superclass answer, and any kind without a case defers
		// entirely to super.isRendered().
		switch(kind)
		{
			case 0:
			case 1:
			case 3:
			case 7:
			case 8:
			case 16:
			case 17:
			case 19:
			case 20:
			case 22:
			case 23:
			{
				return false;
			}
			
			case 25:
			{
				// The chain short-circuits, so super.isRendered() is not called unless
				// ch1_wallbrick2_throwed is set. The tap on kind 25 clears that flag, which stops
				// the brick from rendering.
				boolean rendered = true;
				
				rendered = rendered && context.isDone(DoneType.ch1_wallbrick2_throwed);
				rendered = rendered && super.isRendered();
				
				return rendered;
			}
			
			case 26:
			{
				boolean rendered = true;
				
				// The loose brick renders only in the window after ch1_saw_glittering and before
				// ch1_wallbrick_found; with both set, the chain stops at the second check and
				// returns false.
				rendered = rendered && context.isDone(DoneType.ch1_saw_glittering);
				rendered = rendered && !context.isDone(DoneType.ch1_wallbrick_found);
				rendered = rendered && super.isRendered();
				
				return rendered;
			}
			
			case 21:
			{
				// Unlike the other flag cases, kind 21 does not consult super.isRendered(); it
				// renders exactly while ch2_halftrack_cabin_open is unset.
				boolean rendered = true;
				
				rendered = rendered && !context.isDone(DoneType.ch2_halftrack_cabin_open);

				return rendered;
			}
			
			case 11:
			{
				boolean rendered = true;
				
				// The brick wall stops rendering once the final push in onTapped names
				// ch2_brick_wall_done, and getActingScript merges brinks_wall_done into the
				// background for that same flag.
				rendered = rendered && !context.isDone(DoneType.ch2_brick_wall_done);
				rendered = rendered && super.isRendered();
				
				return rendered;
			}

		}
		
		return super.isRendered();
	}
	
	@Override
	public void onTapped()
	{
		// Every case first checks activeSlot.isUsable() for a plain use and otherwise compares
		// activeSlot.item with the items that kind reacts to; any other item does nothing. Kinds
		// without a case here, such as the overlay kinds 0, 1, 3, 7, 8 and 16, ignore taps.
		switch(kind)
		{
			case 2:
			{
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					// Two scripts are queued: this object's own script, which opens with wait and
					// plays the stair sounds, and the hero's script, which names this object in
					// proceed before walking off and loading battlefield 2. The same
					// wait-then-proceed pairing between a waiting script and a hero script recurs
					// in kinds 5, 14 and 21.
					StringBuilder sb = new StringBuilder();
					
					sb.append("wait, pause [3], ")
					.append("sound [geenral_stairs4], ")
					.append("pause [9], ")
					.append("sound [geenral_stairs2], ")
					.append("pause [9], ")
					.append("sound [geenral_stairs3]");
					
					final String str = sb.toString();
					triggerEvent(type, str);

					sb = new StringBuilder();
					
					// The hero's zindex changes before the proceed step, and the battlefield is
					// loaded only after dest xy [115, -175], so the scripted order is walk, cue
					// the stairs, walk off, load, then place and walk the hero again.
					sb.append("dest x [9]")
					.append(", ").append("creature hero zindex [0]")
					.append(", ").append("proceed [").append(type).append("]")
					.append(", ").append("dest xy [115, -175]")
					.append(", ").append("load battlefield [2]")
					.append(", ").append("sound [door_close1]")
					.append(", ").append("xy [2100 121]")
					
					.append(", ").append("dest xy [2000, 141]")
					.append(", ").append("idle");
					
					final String str2 = sb.toString();
					triggerEvent(ObjectId.hero, str2);
				}
				
				break;
			}
			
			case 28:
			{
				// The two battlefield branches build the same pickup script except for one step:
				// on repair it revives repair_toolbox, on officers it names
				// ch1_took_hammer_at_officers, which the constructor's officers branch checks to
				// keep the hammer hidden. Both name ch1_hammer_found. Any other battlefield
				// ignores the tap.
				if(context.getBattlefieldView().battlefieldId == BattlefieldId.repair.id)
				{
					if(context.getInventoryView().inventory.activeSlot.isUsable())
					{
						StringBuilder sb = new StringBuilder();
						sb.append("dest foe [").append(type).append("]")
						.append(", ");
						
						sb.append("move idle [hero_look]")
						.append(", ").append("done [").append(DoneType.ch1_hammer_found).append("]")
						.append(", ").append("alive [").append(ObjectId.repair_toolbox).append("]")
						.append(", ").append("kill [").append(type).append("]")
						.append(", ").append("item add [hammer]");
						
						final String str = sb.toString();
						triggerEvent(ObjectId.hero, str);
					}
				}
				
				else if(context.getBattlefieldView().battlefieldId == BattlefieldId.officers.id)
				{
					if(context.getInventoryView().inventory.activeSlot.isUsable())
					{
						StringBuilder sb = new StringBuilder();
						sb.append("dest foe [").append(type).append("]")
						.append(", ");
						
						sb.append("move idle [hero_look]")
						.append(", ").append("done [").append(DoneType.ch1_hammer_found).append("]")
						.append(", ").append("done [").append(DoneType.ch1_took_hammer_at_officers).append("]")
						.append(", ").append("kill [").append(type).append("]")
						.append(", ").append("item add [hammer]");
						
						final String str = sb.toString();
						triggerEvent(ObjectId.hero, str);
					}
				}
				
				break;			
			}
			
			case 27:
			{
				// Taking the gun names ch1_gun_found and ch1_city_search_started, kills the gun
				// object and revives farm_hole, the object of kind 18 at the same spot; the two
				// grab animations frame the kill and item add.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					StringBuilder sb = new StringBuilder();
					
					sb.append("dest x [1260]")
					.append(", ").append("dest xy [1140, 48]")
					.append(", ").append("dir [left]")
					.append(", ").append("move idle [hero_down]")
					.append(", ").append("pause [3]")
					.append(", ").append("animate grab [5 5 4 4 1 1 2 6 6 7 7]")
					.append(", ").append("done [").append(DoneType.ch1_gun_found).append("]")
					.append(", ").append("done [").append(DoneType.ch1_city_search_started).append("]")
					.append(", ").append("kill [").append(ObjectId.gun).append("]")
					.append(", ").append("alive [").append(ObjectId.farm_hole).append("]")
					.append(", ").append("item add [gun]")
					.append(", ").append("animate grab [6 6 2 2 1 4 5]")
					.append(", ").append("dest xy backwards [1280, 89]")
					.append(", ").append("unmove idle");
					
					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}
				
				break;			
			}
			
			case 18:
			{
				// A plain use of the empty hole only shows text. Using the gun on it reverses kind
				// 27's pickup by clearing ch1_gun_found, reviving the gun, killing this object and
				// removing the gun from the inventory, so repeating the two taps swaps the objects
				// back and forth.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					StringBuilder sb = new StringBuilder();
					
					sb.append("dest x [1210], dir [left], move idle [hero_down], text [farm_hole_use_is_empty_1]");
					
					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}
				
				else if(context.getInventoryView().inventory.activeSlot.item == Item.gun)
				{
					StringBuilder sb = new StringBuilder();
					
					sb.append("dest x [1210], dir [left], animate grab times [1][default], undone [").append(DoneType.ch1_gun_found).append("], alive [").append(ObjectId.gun).append("], kill [").append(type).append("], item remove [gun]");
					
					final String str = sb.toString();
					
					triggerEvent(ObjectId.hero, str);
				}
				
				break;			
			}
			
			case 9:
			{
				// A plain use only shows the refusal text. With the shirt selected the hero
				// kneels, the branch is killed, the shirt is swapped for whiteflag and
				// ch2_white_flag_created is named, the flag the constructor uses to hide kind 9.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					StringBuilder sb = new StringBuilder();
					sb.append("dest foe [").append(type).append("]")
					.append(", ");
					sb.append("animate kneel times [1][3 2 1]")
					.append(", ").append("move idle [fred_front_kneel]")
					.append(", ").append("text [hideout_use_branch_no_1]")
					.append(", ").append("idle");

					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}

				else if(context.getInventoryView().inventory.activeSlot.item == Item.shirt)
				{
					StringBuilder sb = new StringBuilder();
					sb.append("dest x [580], dir [right]")
					.append(", ").append("sound [action_move1]");
					
					sb.append(", ").append("animate kneel [3 3 2 2 1 1]")
					.append(", ").append("move idle [fred_front_kneel]");
					sb.append(", ").append("sound [garden_tree]");
					sb.append(", ").append("text [hideout_use_shirt_on_branch_1]");
					sb.append(", ").append("animate kneel [1 1 4 4 5 5 4 4 1 1 2 2 3 3]")
					.append(", ").append("done [").append(DoneType.ch2_white_flag_created).append("]")
					.append(", ").append("kill [").append(ObjectId.branch).append("]")
					.append(", ").append("item remove [shirt]")
					.append(", ").append("item add [whiteflag]")
					.append(", ").append("idle");

					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}
				
				break;
			}
			
			case 4:
			{
				// One pickup script names ch1_basket_gun_found, kills this object and adds
				// basket_gun between two kneel animations. Kind 4 is placed at the same spot as
				// kind 6 in getActingScript, xy [1800, 415].
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					StringBuilder sb = new StringBuilder();
					
					sb.append("dest x [1650]");
					sb.append(", dir [right]");
					sb.append(", animate kneel times [1][5 4 3 3 3 3 3]");
					sb.append(", move idle [hero_kneel]");
					sb.append(", done [").append(DoneType.ch1_basket_gun_found).append("]");
					sb.append(", kill [").append(type.name()).append("]");
					sb.append(", item add [basket_gun]");
					sb.append(", animate kneel times [1][3 3 3 3 4 5 5]");
					sb.append(", unmove idle");

					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}

				break;
			}
			
			case 6:
			{
				// A plain use only shows text. Using the gun puts it into the basket:
				// ch1_basket_has_gun is named, this object is killed, the gun leaves the inventory
				// and basket_gun is revived.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					StringBuilder sb = new StringBuilder();
					
					sb.append("text [hero_use_basket_potatoes_wont_carry_now_1]")
					.append(", ").append("idle");
					
					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}
				
				else if(context.getInventoryView().inventory.activeSlot.item == Item.gun)
				{
					StringBuilder sb = new StringBuilder();
					sb.append("dest x [1650]");
					sb.append(", dir [right]");
					sb.append(", animate kneel times [1][5 4]");
					sb.append(", animate basket times [3][default]");
					sb.append(", move idle [hero_kneel]");
					sb.append(", idle");
					sb.append(", text [farm_basket_potatoes_use_gun_1]");
					sb.append(", done [").append(DoneType.ch1_basket_has_gun).append("]");
					sb.append(", kill [").append(type.name()).append("]");
					sb.append(", item remove [gun]");
					sb.append(", alive [").append(ObjectId.basket_gun).append("]");

					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}
				
				break;
			}
			
			case 5:
			{
				// Kind 5 walks through three flag states. Worked through: using flowers names
				// ch1_basket_on_bike_has_flowers; the next plain use clears it and names
				// ch1_basket_flowers_removed; a further plain use names ch1_basket_found, kills
				// the basket and adds it to the inventory. A plain use before any flowers only
				// shows the no-need text.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					DoneType doneType = DoneType.ch1_basket_on_bike_has_flowers;
					
					if(context.isDone(doneType))
					{					
						// Three scripts start together: this object switches to its idle clip,
						// soldier 7 walks over, talks and returns, and the hero takes the flowers.
						// The hero's script ends with proceed naming the soldier, whose script
						// opens with wait. Battlefield buttons are hidden at the start of the
						// hero's script and shown again at the end of the soldier's.
						StringBuilder sb = new StringBuilder();
						sb.append("wait, move idle [basket_on_bike_idle]")
						.append(", idle");
						final String str2 = sb.toString();
						playEvent(str2);

						sb = new StringBuilder();
						
						sb.append("wait");
						sb.append(", dest x [800]");
						sb.append(", dir [left]");
						sb.append(", move idle [platoon_soldier7_talk]");
						sb.append(", text [platoon_soldier7_remove_basket_1]");
						sb.append(", dest x [1330]");
						sb.append(", xy [1330, 185]");
						sb.append(", move idle [platoon_soldier7_idle]");
						sb.append(", dir [left]");
						sb.append(", system show_battlefield_buttons [true]");
						sb.append(", idle");
						
						final String str = sb.toString();
						triggerEvent(ObjectId.platoon_soldier7, str);
						

						sb = new StringBuilder();
						sb.append("system show_battlefield_buttons [false]");
						sb.append(", dest x [295]");
						sb.append(", dir [right]");
						sb.append(", animate take times [1][default]");
						
						sb.append(", undone [").append(DoneType.ch1_basket_on_bike_has_flowers).append("]");
						// Same background spot that getActingScript uses for kind 5 once
						// ch1_basket_flowers_removed is set.
						sb.append(", mergebackground [flowers_idle][400, 480][false]");
						sb.append(", done [").append(DoneType.ch1_basket_flowers_removed).append("]");
						sb.append(", proceed [").append(type).append("]");
						sb.append(", move idle [hero_down]");
						sb.append(", text [platoon_basket_removed_flowers_1]");

						sb.append(", proceed [").append(ObjectId.platoon_soldier7).append("]");

						final String str5 = sb.toString();
						triggerEvent(ObjectId.hero, str5);
					}
					
					else
					{
						// Reached only after the flowers were removed, so the basket can now be
						// taken; this is the only branch in the class that names ch1_basket_found.
						if(context.isDone(DoneType.ch1_basket_flowers_removed))
						{
							StringBuilder sb = new StringBuilder();
							sb.append("system show_battlefield_buttons [false]");
							sb.append(", dest x [295]");
							sb.append(", dir [right]");
							sb.append(", animate take times [1][default]");
							sb.append(", done [").append(DoneType.ch1_basket_found).append("]");
							sb.append(", kill [").append(type).append("]");
							
							sb.append(", item add [basket]");
							sb.append(", system show_battlefield_buttons [true]");

							final String str = sb.toString();
							triggerEvent(ObjectId.hero, str);
						}
						
						else
						{
							// No flowers on the bike yet: the hero just walks to the basket and
							// refuses.
							StringBuilder sb = new StringBuilder();
							sb.append("dest foe [").append(type).append("]");
							sb.append(", text [platoon_basket_use_no_need_1]");

							final String str = sb.toString();
							triggerEvent(ObjectId.hero, str);
						}
					}
				}
				
				else
				{
					if(context.getInventoryView().inventory.activeSlot.item == Item.flowers)
					{
						// Mirror of the removal branch: this object switches to the flowers clip,
						// soldier 7 reacts, and the hero names ch1_basket_on_bike_has_flowers and
						// gives up the flowers, with the same wait and proceed pairing.
						// getActingScript picks basket_on_bike_flowers from that flag.
						StringBuilder sb = new StringBuilder();
						sb.append("wait");
						sb.append(", ");

						sb.append("move idle [basket_on_bike_flowers]");
						final String str2 = sb.toString();

						playEvent(str2);

						sb = new StringBuilder();
						sb.append("wait");
						sb.append(", dest x [800]");
						sb.append(", dir [left]");
						sb.append(", move idle [platoon_soldier7_talk]");
						sb.append(", text [platoon_soldier7_remove_flowers_1]");
						sb.append(", dest x [1330]");
						sb.append(", xy [1330, 185]");
						sb.append(", move idle [platoon_soldier7_idle]");
						sb.append(", dir [left]");
						sb.append(", system show_battlefield_buttons [true]");

						sb.append(", idle");
						final String str = sb.toString();
						triggerEvent(ObjectId.platoon_soldier7, str);

						sb = new StringBuilder();

						sb.append("system show_battlefield_buttons [false]");
						sb.append(", dest x [295]");
						sb.append(", dir [right]");
						sb.append(", animate take times [1][default]");
						sb.append(", done [").append(DoneType.ch1_basket_on_bike_has_flowers).append("]");
						sb.append(", proceed [").append(type).append("]");
						sb.append(", item remove [flowers]");
						sb.append(", text [platoon_basket_has_flowers_1]");
						sb.append(", move idle [hero_down]");
						sb.append(", proceed [").append(ObjectId.platoon_soldier7).append("]");

						final String str5 = sb.toString();
						triggerEvent(ObjectId.hero, str5);
					}
				}
				
				break;
			}
			
			case 10:
			{
				// The bike puzzle advances through flags in a fixed order:
				// ch2_pieter_wheel_mission, then a first wrench use naming ch2_bike_needs_oil, an
				// oilcan use with ch2_oilcan_liquid naming ch2_bike_has_oil, and a wrench use
				// after that naming ch2_bike_wheel_loose and swapping the wrench for bikewheel. A
				// plain use picks one of three texts by the mission and wheel flags.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					if(context.isDone(DoneType.ch2_pieter_wheel_mission) == false)
					{
						StringBuilder sb = new StringBuilder();
						sb.append("dest x [1989]");
						sb.append(", dir [left]");
						sb.append(", animate think [1 1 2 2]");
						sb.append(", move idle [fred_sol_think]");
						sb.append(", text [bricks_fred_looks_at_bike_fred_1]");
						sb.append(", idle");
						
						final String str = sb.toString();
						triggerEvent(ObjectId.hero, str);
					}
					
					else if(context.isDone(DoneType.ch2_bike_wheel_loose))
					{
						StringBuilder sb = new StringBuilder();
						sb.append("dest x [1989]");
						sb.append(", dir [left]");
						sb.append(", animate think [1 1 2 2]");
						sb.append(", move idle [fred_sol_think]");
						sb.append(", text [bricks_fred_looks_bike_no_wheels_fred_1]");
						sb.append(", move idle [fred_sol_think]");
						
						final String str = sb.toString();
						triggerEvent(ObjectId.hero, str);
					}
					
					else
					{
						StringBuilder sb = new StringBuilder();
						sb.append("dest x [1989]");
						sb.append(", dir [left]");
						sb.append(", animate think [1 1 2 2]");
						sb.append(", move idle [fred_sol_think]");
						sb.append(", text [bricks_fred_finds_bike_wheel_fred_1]");
						sb.append(", text [bricks_fred_finds_bike_wheel_fred_2]");
						sb.append(", animate think [2 2 2 1 1]");
						sb.append(", unmove idle");
						sb.append(", idle");
						
						final String str = sb.toString();
						triggerEvent(ObjectId.hero, str);
					}
				}
				
				else if(context.getInventoryView().inventory.activeSlot.item == Item.wrench)
				{
					// The wheel comes off only once ch2_bike_has_oil is set; otherwise the first
					// wrench use plays the long needs-oil scene and later uses play the short
					// reminder.
					if(context.isDone(DoneType.ch2_bike_has_oil))
					{
						StringBuilder sb = new StringBuilder();
						sb.append("dest xy [2050, 84]");
						sb.append(", dir [left]");
						sb.append(", animate bike [3 3 2 2 1 1 1 1 1 1 1 2 2 1 1 2 2 1 1 2 2 1 1 2 2 1 1]");
						sb.append(", move idle [fred_sol_bike]");
						sb.append(", text [bricks_fred_use_wrech_gets_wheel_fred_1]");
						
						sb.append(", animate bike  [1 1 2 2 1 1 2 2]");
						sb.append(", text [bricks_fred_use_wrech_gets_wheel_fred_2]");
						sb.append(", animate bike  [1 1 2 2 2 2 1 1 2 2 2 2 2 3 3]");
						sb.append(", ");

						sb.append("sound [bricks_bike]");
						sb.append(", mergebackground [bricks_bike_no_wheel][1695, 304][false]");
						
						sb.append(", dest xy backwards [2200, 105]");

						sb.append(", unmove idle");
						sb.append(", done [").append(DoneType.ch2_bike_wheel_loose).append("]");
						sb.append(", item remove [").append(Item.wrench).append("]");
						sb.append(", item add [").append(Item.bikewheel).append("]");
						sb.append(", idle");
						final String str = sb.toString();
						
						triggerEvent(ObjectId.hero, str);
					}
					
					else
					{
						// The first failure plays the full scene and names ch2_bike_needs_oil, so
						// the branch below gives only the one-line reminder on later tries.
						if(context.isDone(DoneType.ch2_bike_needs_oil) == false)
						{
							StringBuilder sb = new StringBuilder();
							sb.append("dest xy [2050, 84]");
							sb.append(", dir [left]");
							sb.append(", animate bike [3 3 2 2 1 1 1 1 1 1 1 2 2 1 1 2 2 1 1 2 2 1 1 2 2 1 1]");
							sb.append(", move idle [fred_sol_bike]");
							sb.append(", text [bricks_fred_use_wrech_needs_oil_fred_1]");
							
							sb.append(", animate bike  [1 1 2 2 1 1 2 2]");
							sb.append(", text [bricks_fred_use_wrech_needs_oil_fred_2]");
							sb.append(", animate bike  [1 1 2 2 2 2 1 1 2 2 2 2 2 3 3]");
							
							sb.append(", dest xy backwards [2200, 105]");
							sb.append(", animate think [1 1 2 2]");
							sb.append(", move idle [fred_sol_think]");
							sb.append(", text [bricks_fred_use_wrech_needs_oil_fred_3]");
							sb.append(", animate think [2 2 2 1 1]");
							sb.append(", unmove idle");
							sb.append(", done [").append(DoneType.ch2_bike_needs_oil).append("]");
							
							sb.append(", idle");
							
							final String str = sb.toString();
							triggerEvent(ObjectId.hero, str);
						}
						
						else
						{
							StringBuilder sb = new StringBuilder();
							sb.append("dest x [1989]");
							sb.append(", dir [left]");
							sb.append(", animate think [1 1 2 2]");
							sb.append(", move idle [fred_sol_think]");
							sb.append(", text [bricks_fred_use_wrech_again_needs_oil_fred_2]");
							sb.append(", idle");
							
							final String str = sb.toString();
							triggerEvent(ObjectId.hero, str);
						}
					}
				}
				
				else if(context.getInventoryView().inventory.activeSlot.item == Item.oilcan)
				{
					// Only liquid oil works: it names ch2_bike_has_oil, removes the oilcan and
					// merges the can into the background at 2210, 411. Without ch2_oilcan_liquid
					// the first try names ch2_oil_too_thick and later tries play the shorter
					// repeat.
					if(context.isDone(DoneType.ch2_oilcan_liquid))
					{
						StringBuilder sb = new StringBuilder();
						sb.append("dest xy [2050, 84]");
						sb.append(", dir [left]");
						sb.append(", animate oiling [1 1 2 2 3 3]");
						sb.append(", move idle [fred_sol_oiling]");
						sb.append(", text [shed_use_liquid_oil_on_bike_fred_1]");
						sb.append(", animate oiling [3 3 2 2 1 1]");
						
						sb.append(", unmove idle");
						sb.append(", done [").append(DoneType.ch2_bike_has_oil).append("]");
						

						sb.append(", dest x backwards [2200]");
						sb.append(", animate grab [3 3 2 2 1 1 1]");
						sb.append(", mergebackground [shed_oil_can_idle][2210, 411][false]");
						

						sb.append(", item remove [").append(Item.oilcan).append("]");
						sb.append(", animate grab [1 1 1 2 2 3]");
						sb.append(", move idle [fred_sol_down]");
						
						final String str = sb.toString();
						triggerEvent(ObjectId.hero, str);
					}
					
					else
					{
						if(context.isDone(DoneType.ch2_oil_too_thick) == false)
						{
							StringBuilder sb = new StringBuilder();
							sb.append("dest xy [2050, 84]");
							sb.append(", dir [left]");
							sb.append(", animate oiling [1 1 2 2 3 3]");
							sb.append(", move idle [fred_sol_oiling]");
							sb.append(", text [shed_oil_is_thick_fred_1]");
							sb.append(", animate oiling [3 3 2 2 1 1 1]");
							
							sb.append(", animate oilcan2 [1 1 2 2 3 3]");
							sb.append(", move idle [fred_sol_oilcan2]");
							sb.append(", text [shed_oil_is_thick_fred_2]");
							sb.append(", animate oilcan2 [3 3 3 2 2 1 1]");
							
							sb.append(", unmove idle");
							sb.append(", done [").append(DoneType.ch2_oil_too_thick).append("]");

							sb.append(", idle");
							
							final String str = sb.toString();
							triggerEvent(ObjectId.hero, str);
						}
						
						else
						{
							StringBuilder sb = new StringBuilder();
							sb.append("dest xy [2050, 84]");
							sb.append(", dir [left]");
							sb.append(", animate oilcan1 [1 1 2 2 3 3]");
							sb.append(", move idle [fred_sol_oilcan2]");
							sb.append(", text [shed_oil_is_thick_again_fred_1]");
							sb.append(", animate oilcan1 [3 3 2 2 1 1]");
							sb.append(", animate think [2 2 2 1 1]");
							sb.append(", move idle [fred_sol_think]");
							
							final String str = sb.toString();
							triggerEvent(ObjectId.hero, str);
						}
					}
				}
				
				else if(context.getInventoryView().inventory.activeSlot.item == Item.bikewheel)
				{
					// Using the wheel on the bike only shows text and names no flag.
					StringBuilder sb = new StringBuilder();
					sb.append("dest x [1989]");
					sb.append(", dir [left]");
					sb.append(", animate think [1 1 2 2]");
					sb.append(", move idle [fred_sol_think]");
					sb.append(", text [bricks_fred_put_wheel_on_bike_fred_1]");
					sb.append(", animate think [2 2 2 1 1]");
					sb.append(", unmove idle");
					sb.append(", idle");
					
					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}
				
				break;
			}

			case 11:
			{
				// The wall falls in three pushes tracked by ch2_brick_wall_left,
				// ch2_brick_wall_right and ch2_brick_wall_done, the last two each from a required
				// side. Without ch2_pieter_jam_mission a plain use only shows text, and once all
				// three flags are set no branch matches and the tap does nothing.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					if(context.isDone(DoneType.ch2_pieter_jam_mission) == false)
					{
						StringBuilder sb = new StringBuilder();
						sb.append("dest x [335]");
						sb.append(", dir [left]");
						sb.append(", move idle [fred_sol_down]");
						sb.append(", text [bricks_look_bricks_no_mission_fred_1]");
						
						final String str = sb.toString();
						triggerEvent(ObjectId.hero, str);
					}
					
					else if(context.isDone(DoneType.ch2_brick_wall_left) == false)
					{
						StringBuilder sb = new StringBuilder();
						
						sb.append("dest x [335]");
						
						sb.append(", dest xy [305, 80]");
						sb.append(", dir [left]");

						sb.append(", sound [action_move2]");
						sb.append(", sound [bricks_brick2]");
						sb.append(", animate bricks [1 1 1 2 2 3 3 3 3 3 3 3]");

						sb.append(", move idle [fred_sol_bricks]");
						sb.append(", magic [magic_bricks_dust][brinks_dust1][0]");
						
						sb.append(", mergebackground [brinks_wall_left][0, 0][false]");
						sb.append(", sound [action_move1]");
						sb.append(", animate bricks [3 2 2 1 1]");
						sb.append(", done [").append(DoneType.ch2_brick_wall_left).append("]");
						
						sb.append(", dest xy backwards [400, 105]");
						sb.append(", unmove idle");
						
						final String str = sb.toString();
						triggerEvent(ObjectId.hero, str);
					}
					
					else if((context.isDone(DoneType.ch2_brick_wall_left) == true) &&
							(context.isDone(DoneType.ch2_brick_wall_right) == false))
					{
						// The right push needs the hero's scaled x below 65. For example with a
						// scaled x of 100 the check fails, the hero walks to 335, pushes and says
						// the can't-push-further line, and no flag is named.
						if(context.getBattlefieldView().hero.getScaledX() < 65)
						{
							StringBuilder sb = new StringBuilder();
							
							sb.append("dest x [-114]");
							sb.append(", dest xy [-94, 77]");
							sb.append(", dir [right]");
							sb.append(", sound [action_move2]");
							sb.append(", sound [bricks_brick2]");
							sb.append(", animate bricks [1 1 1 2 2 3 3 3 3 3 3 3]");
							sb.append(", move idle [fred_sol_bricks]");
							sb.append(", magic [magic_bricks_dust][brinks_dust1][0]");
							sb.append(", mergebackground [brinks_wall_right][0, 0][false]");
							sb.append(", sound [action_move1]");
							sb.append(", animate bricks [3 2 2 1 1]");
							sb.append(", done [").append(DoneType.ch2_brick_wall_right).append("]");
							sb.append(", dest xy [10, 105]");
							sb.append(", unmove idle");
							
							final String str = sb.toString();
							triggerEvent(ObjectId.hero, str);
						}
						
						else
						{
							StringBuilder sb = new StringBuilder();
							
							sb.append("dest x [335]");
							
							sb.append(", dest xy [270, 80]");
							sb.append(", dir [left]");
							sb.append(", animate bricks [1 1 1 2 2 3 3 3 3 3 3 3]");
							sb.append(", move idle [fred_sol_bricks]");

							sb.append(", text [bricks_cant_push_further_fred_1]");

							sb.append(", sound [action_move1]");
							sb.append(", animate bricks [3 2 2 1 1]");
							
							sb.append(", dest xy backwards [400, 105]");
							sb.append(", unmove idle");
							
							final String str = sb.toString();
							triggerEvent(ObjectId.hero, str);
						}
					}
					
					else if((context.isDone(DoneType.ch2_brick_wall_left) == true) &&
							(context.isDone(DoneType.ch2_brick_wall_right) == true))
					{
						if((context.isDone(DoneType.ch2_brick_wall_done) == false))
						{							
							// The last push needs the hero's scaled x above 175; from the other
							// side the hero only says the can't-push-further line. A successful
							// push names ch2_brick_wall_done, which isRendered uses to stop
							// drawing the wall.
							if(context.getBattlefieldView().hero.getScaledX() > 175)
							{
								StringBuilder sb = new StringBuilder();
								
								sb.append("dest x [390]");
								sb.append(", dir [left]");
								sb.append(", dest xy [305, 94]");
								sb.append(", sound [action_move2]");
								sb.append(", animate bricks [1 1 1 2 2 2 3 3 3 3 3 3 3]");
								sb.append(", sound [bricks_brick2]");
								sb.append(", move idle [fred_sol_bricks]");
								sb.append(", sound [bricks_falling]");
								sb.append(", mergebackground [brinks_wall_done][0, 0][false]");
								sb.append(", proceed [").append(ObjectId.bricks_bricks1).append("]");
								sb.append(", proceed [").append(ObjectId.bricks_bricks2).append("]");
								
								sb.append(", sound [action_move1]");
								sb.append(", animate bricks [3 2 2 1 1]");
								
								sb.append(", done [").append(DoneType.ch2_brick_wall_done).append("]");

								sb.append(", dest xy backwards [410, 105]");
								sb.append(", unmove idle");

								final String str = sb.toString();
								triggerEvent(ObjectId.hero, str);
								
								// Both brick piles get scripts that open with wait; the hero's
								// script names each of them in proceed right after merging
								// brinks_wall_done.
								triggerEvent(ObjectId.bricks_bricks1, "wait, show, magic [magic_bricks_dust][brinks_dust1][0]");
								triggerEvent(ObjectId.bricks_bricks2, "wait, show, magic [magic_bricks_dust][brinks_dust2][0]");
							}
						
							else
							{
								StringBuilder sb = new StringBuilder();
								
								sb.append("dest x [-114]");
								
								sb.append(", dest xy [-40, 77]");
								sb.append(", dir [right]");
								sb.append(", sound [action_move2]");
								sb.append(", animate bricks [1 1 1 2 2 2 3 3 3 3 3 3 3]");
								sb.append(", move idle [fred_sol_bricks]");
								
								sb.append(", text [bricks_cant_push_further_fred_1]");

								sb.append(", sound [action_move1]");
								sb.append(", animate bricks [3 2 2 1 1]");

								sb.append(", dest xy [10, 105]");
								sb.append(", unmove idle");
								
								final String str = sb.toString();
								triggerEvent(ObjectId.hero, str);
							}
						}
					}
				}
				
				break;
			}

			case 13:
			{
				// Chalk pickup; the kill step names ObjectId.chalk rather than this object's type.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					StringBuilder sb = new StringBuilder();
					
					sb.append("dest x [335]");
					sb.append(", dir [right]");
					sb.append(", move idle [hero_down]");
					sb.append(", pause [3]");
					sb.append(", animate grab [5 5 4 4 1 1 2 6 6 7 7 7 7 7 7]");
					sb.append(", done [").append(DoneType.ch1_chalk_found).append("]");
					sb.append(", kill [").append(ObjectId.chalk).append("]");
					sb.append(", item add [chalk]");
					
					sb.append(", animate grab [6 6 2 2 2 1 1 4 4 5 5]");
					sb.append(", unmove idle");
					
					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}
				
				break;
			}
			
			case 12:
			{
				// Brush pickup: names ch1_brush_found, kills this object and adds brush between
				// the two grab animations.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					StringBuilder sb = new StringBuilder();
					
					sb.append("dest x [900]");
					sb.append(", dir [right]");
					sb.append(", move idle [hero_down]");
					sb.append(", pause [3]");
					sb.append(", animate grab [5 5 4 4 1 1 2 2]");
					sb.append(", done [").append(DoneType.ch1_brush_found).append("]");
					sb.append(", kill [").append(type).append("]");
					sb.append(", item add [brush]");
					sb.append(", animate grab [2 2 1 4 5]");
					
					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}
				
				break;
			}
			
			case 21:
			{
				// Nothing opens until ch2_fred_sees_sherman is set; before that a plain use shows
				// the no-need text, and once the cabin is open a further tap does nothing. Opening
				// names ch2_halftrack_cabin_open and revives panzerfaust while this object
				// switches to its open clip.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					boolean done = context.isDone(DoneType.ch2_fred_sees_sherman);
					
					if(done)
					{
						done = context.isDone(DoneType.ch2_halftrack_cabin_open);

						if(done == false)
						{
							playEvent("wait, move idle [front_halftrack_cabin_idle], idle");
							StringBuilder sb = new StringBuilder();
							
							sb.append("dest x [2320], dir [left], animate take times [1][1 2 3 3 3 3 2 1]");
							sb.append(", done [").append(DoneType.ch2_halftrack_cabin_open).append("]");
							sb.append(", alive [").append(ObjectId.panzerfaust).append("]");
							sb.append(", proceed [").append(type).append("]");
							sb.append(", idle");
							
							final String str = sb.toString();
							triggerEvent(ObjectId.hero, str);							
						}
					}
					
					else
					{
						StringBuilder sb = new StringBuilder();
						sb.append("text [general_hero_no_need_now_1]");
						sb.append(", idle");

						final String str = sb.toString();
						triggerEvent(ObjectId.hero, str);
					}
				}
				
				break;
			}
			
			case 29:
			{
				// Helmet pickup; it names ch2_helmet_found, which together with ch2_thomas_dead
				// decides the constructor's visibility.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					StringBuilder sb = new StringBuilder();
					sb.append("dest x [790], dir [right]");
					sb.append(", animate grab [3 3 2 2 1 1 1]");
					sb.append(", done [").append(DoneType.ch2_helmet_found).append("]");
					sb.append(", kill [").append(ObjectId.helmet).append("]");
					sb.append(", item add [helmet]");
					
					
					sb.append(", animate grab [1 1 1 2 2 3]");
					
					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}
				
				break;
			}
			
			case 14:
			{
				// A plain use and any chalk use after the fix only show text. The first chalk use
				// switches this object to the fixed clip and names ch1_blackboard_fixed, which
				// getActingScript reads to pick the same clip.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					StringBuilder sb = new StringBuilder();
					sb.append("text [city_blackboard_use_1]");
					sb.append(", idle");
					
					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);				
				}
				
				else if(context.getInventoryView().inventory.activeSlot.item == Item.chalk)
				{
					if(context.isDone(DoneType.ch1_blackboard_fixed) == false)
					{
						// The hero's current virtual y is read before the script is built and
						// written into the backward walk. For example with y = 250 the step reads
						// dest xy backwards [320, 250], before xy [320 217] places the hero.
						int y = context.getHeroVirtualY();
						StringBuilder sb = new StringBuilder();
						playEvent("wait, move idle [city_blackboard_fixed]");
						
						sb = new StringBuilder();
						sb.append("dest xy [400, 169]");
						sb.append(", dir [right]");
						sb.append(", animate kneel times [1][5 4]");
						sb.append(", sound [city_chalk]");
						sb.append(", animate draw times [22][default]");
						sb.append(", proceed [").append(type).append("]");
						sb.append(", animate kneel times [1][4 5]");
						sb.append(", dest xy backwards [320, ").append(y).append("]");
						sb.append(", xy [320 217]");
						sb.append(", move idle [hero_down]");
						sb.append(", text [city_blackboard_use_chalk_write_1]");
						sb.append(", done [").append(DoneType.ch1_blackboard_fixed).append("]");
						
						final String str = sb.toString();
						triggerEvent(ObjectId.hero, str);	
					}
					
					else
					{
						StringBuilder sb = new StringBuilder();
						sb.append("text [city_blackboard_use_chalk_no_need_1]");
						sb.append(", idle");
						
						final String str = sb.toString();
						triggerEvent(ObjectId.hero, str);
					}
				}
				
				break;
			}
			case 15:
			{
				// A plain use shows the locked-door text; the keys open the door, load battlefield
				// 9 and place the hero at 935, 150, naming no flag.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					StringBuilder sb = new StringBuilder();
					sb.append("text [hero_use_keys_locked_door_1]");
					sb.append(", idle");
					
					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);				}
				
				else if(context.getInventoryView().inventory.activeSlot.item == Item.keys)
				{					
					StringBuilder sb = new StringBuilder();
					
					sb.append("dest x [270]");
					sb.append(", dest xy [270, 120]");
					sb.append(", dir [right]");
					sb.append(", animate look times [1][1 2 3]");
					sb.append(", sound [door_open1]");
					sb.append(", move idle [hero_look3]");
					sb.append(", idle");
					
					sb.append(", load battlefield [9]");
					sb.append(", sound [door_close1]");
					sb.append(", unmove idle");
					sb.append(", xy [935, 150]");
					sb.append(", idle");
					
					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}
				
				break;
			}
			
			case 25:
			{
				// The brick is hidden through its own waiting script and the hero's script names
				// it in proceed, then clears ch1_wallbrick2_throwed; with that flag unset
				// isRendered stops drawing kind 25 and getActingScript adds hide.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					triggerEvent(ObjectId.garden_wallbrick2, "wait, hide");
					
					StringBuilder sb = new StringBuilder();
					
					sb.append("dest x [429]");
					sb.append(", dir [left]");
					
					sb.append(", animate grab [default]");
					sb.append(", undone [").append(DoneType.ch1_wallbrick2_throwed).append("]");
					sb.append(", proceed [").append(ObjectId.garden_wallbrick2).append("]");
					
					sb.append(", item add [wallbrick]");
					sb.append(", dest x backwards [550]");
					
					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}
				
				break;
			}
			
			case 26:
			{
				// Picks up the loose brick: names ch1_wallbrick_found, which both the constructor
				// and isRendered use to hide kind 26 afterwards.
				if(context.getInventoryView().inventory.activeSlot.isUsable())
				{
					StringBuilder sb = new StringBuilder();
					
					sb.append("dest x [1790]");
					sb.append(", dest xy [1950, 255]");
					sb.append(", dir [right]");
					sb.append(", move idle [hero_down]");
					sb.append(", pause [3]");
					
					sb.append(", animate grab [5 5 4 4 1 1 2 6 6 7 7]");
					sb.append(", done [").append(DoneType.ch1_wallbrick_found).append("]");
					sb.append(", kill [").append(ObjectId.garden_wallbrick).append("]");
					sb.append(", item add [wallbrick]");
					sb.append(", animate grab [6 6 2 2 1 4 5]");

					sb.append(", dest xy backwards [1790 322]");
					sb.append(", unmove idle");
					
					final String str = sb.toString();
					triggerEvent(ObjectId.hero, str);
				}
				
				break;
			}
		}
	}
	
	/**
	 * Builds the opening script for the object: placement, facing, idle
	 * clip and background merges. The merges follow the progress flags, so the scene shows steps
	 * done earlier. Kinds without a case get the default spot.
	 */
	@Override
	public final String getActingScript()
	{
		StringBuilder sb = new StringBuilder();
		
		// Kind 29 has no case here and so takes the default spot, and kind 24 gets only hide with
		// no placement.
		switch(kind)
		{
			case 0:
			{
				sb.append("xy [154, 230], dir [left]");
				break;
			}
			
			case 25:
			{
				sb.append("xy").append(" ").append("[379, 496]");
				sb.append(", dir").append(" ").append("[left]");
				
				// Until the brick has been thrown it starts hidden, matching isRendered, which
				// also needs ch1_wallbrick2_throwed.
				final boolean done = context.isDone(DoneType.ch1_wallbrick2_throwed);
				
				if(done == false)
				{
					sb.append(", hide");					
				}
				
				
				break;
			}
			
			case 10:
			{
				sb.append("xy").append(" ").append("[2019, 383]");
				
				sb.append(", dir").append(" ").append("[left]");
				
				// The merge positions here must equal those in the wrench and oilcan scripts of
				// onTapped. Otherwise the background differs depending on whether a step happened
				// now or earlier.
				boolean b = context.isDone(DoneType.ch2_bike_wheel_loose);
				
				if(b)
				{
					sb.append(", mergebackground [bricks_bike_no_wheel][1695, 304][false]");
				}
				
				b = context.isDone(DoneType.ch2_bike_has_oil);
				
				if(b)
				{
					sb.append(", mergebackground [shed_oil_can_idle][2210, 411][false]");
				}
				
				break;
			}
			
			case 11:
			{
				// Only the most advanced stage is merged: done wins over right, right over left.
				// For example with left and right set but not done, only brinks_wall_right is
				// merged. Each merge ends with ", " so the xy step can follow, and positions are
				// [0, 0] as in the pushes of onTapped.
				boolean b = context.isDone(DoneType.ch2_brick_wall_done);
				
				if(b)
				{
					sb.append("mergebackground [brinks_wall_done][0, 0][false]");
					sb.append(", ");
				}
				
				else
				{
					b = context.isDone(DoneType.ch2_brick_wall_right);
					
					if(b)
					{
						sb.append("mergebackground [brinks_wall_right][0, 0][false]");
						sb.append(", ");
					}
								
					else
					{
						b = context.isDone(DoneType.ch2_brick_wall_left);
						
						if(b)
						{
							sb.append("mergebackground [brinks_wall_left][0, 0][false]");
							sb.append(", ");
						}
					}
				}
				
				// Placement comes after any merge; with no wall flag set the script is just xy
				// [220, 187], dir [left].
				sb.append("xy").append(" ").append("[220, 187]");
				sb.append(", dir").append(" ").append("[left]");
				
				break;
			}
			
			case 2:
			{
				StringBuilder str = new StringBuilder();
				
				// With StateFlag.return_from_ausweis_act set the stair sounds are skipped; both
				// branches use the same position.
				boolean b = context.hasState(StateFlag.return_from_ausweis_act);
				
				if(b)
				{
					str.append("xy [170, 206]");
				}
				
				else
				{
					str.append("xy [170, 206]");
					str.append(", ");
					
					str.append("pause [4]")
					.append(", ").append("sound [geenral_stairs3]");
					
					str.append(", ").append("pause [8]");
					str.append(", ").append("sound [geenral_stairs4]");
					str.append(", ").append("pause [9]");
					str.append(", ").append("sound [geenral_stairs2]");
				}
				
				// sb is still empty here, so the script is exactly the sequence built in str.
				sb.append(str);
				
				break;
			}
			
			case 6:
			{
				
				sb.append("xy [1800, 415]");

				break;
			}
			
			
			
			case 5:
			{
				if(context.isDone(DoneType.ch1_basket_flowers_removed))
				{
					// Building this string has a side effect. Once the flowers are removed,
					// flowers_idle is merged into the battlefield background at 400, 480, the same
					// spot the removal script in onTapped uses. Every call merges again.
					context.getBattlefieldView().backdrop.drawBitmapAt(400, 480, AnimationClip.flowers_idle, false);
				}
				
				// The idle clip follows the flag the flowers scripts in onTapped name:
				// basket_on_bike_flowers while the flowers are on the bike, basket_on_bike_idle
				// otherwise; the position is the same either way.
				boolean b = context.isDone(DoneType.ch1_basket_on_bike_has_flowers);
				
				if(b)
				{
					sb.append("xy").append(" ").append("[421, 229]");		
					sb.append(", move idle [basket_on_bike_flowers]");
				}
				
				else
				{
					sb.append("xy").append(" ").append("[421, 229]");
					sb.append(", move idle [basket_on_bike_idle]");
				}
				
				break;
			}
			
			case 19:
			{
				sb.append("xy").append(" ").append("[596, 121]");
				
				break;
			}
			
			case 20:
			{
				// Five idle animations with fixed frame orders sit between mark [1] and go [1],
				// after the creature [self][checkable][false] step.
				sb.append("xy [876, 201]");
				sb.append(", creature [self][checkable][false]");
				sb.append(", mark [1]");
				sb.append(", animate idle [default]");
				sb.append(", animate idle [6 4 3 7 5 6]");
				sb.append(", animate idle [5 1 6 7 3 4]");
				sb.append(", animate idle [5 1 3 7 4 6]");
				sb.append(", animate idle [1 2 7 4 6 5]");
				sb.append(", animate idle [1 5 7 4]");
				sb.append(", go [1]");
				
				break;
			}
			
			case 23:
			{
				sb.append("xy [1288, 462], dir [left]");
				break;
			}
			
			case 24:
			{
				// Only hide; the constructor still sets visibility from ch1_duckweed_open and a
				// depth of 3000.
				sb.append("hide");
				break;
			}
			
			case 21:
			{
				// The clip name is appended in its own brackets after "move idle ", so each branch
				// must supply the bracketed name. With the cabin open the script becomes xy [2268,
				// 279], dir [right], move idle [front_halftrack_cabin_idle], idle.
				sb.append("xy [2268, 279], dir [right], move idle ");
				
				boolean b = context.isDone(DoneType.ch2_halftrack_cabin_open);
				
				if(b)
				{
					sb.append("[front_halftrack_cabin_idle]");				
				}
				
				else
				{
					sb.append("[front_halftrack_cabin_closed]");
				}
				
				sb.append(", idle");
				
				break;
			}
			
			case 22:
			{
				sb.append("xy [933, 137]");
				sb.append(", creature [self][checkable][false]");
				// Three magic steps with 10, 15 and 30 come before mark [1]; the section from mark
				// [1] to go [1] holds one more magic step with 0 and an idle animation run 80
				// times.
				sb.append(", magic [magic_house_smoke][front_house_smoke][10]");
				sb.append(", magic [magic_house_smoke][front_house_smoke][15]");
				sb.append(", magic [magic_house_smoke][front_house_smoke][30]");
				sb.append(", mark [1]");
				sb.append(", magic [magic_house_smoke][front_house_smoke][0]");
				sb.append(", animate idle times [80][default]");
				sb.append(", go [1]");
				
				break;
			}
			
			case 17:
			{
				sb.append("xy [711, 146]");
				sb.append(", dir [left]");
				break;
			}
			
			case 12:
			{
				sb.append("xy [1080, 360]");
				break;
			}
			
			case 13:
			{
				sb.append("xy [432, 460]");
				break;
			}
			
			case 14:
			{
				// Same position in both branches; the clip follows ch1_blackboard_fixed and
				// matches the clip this object's own script plays when chalk is used.
				boolean b = context.isDone(DoneType.ch1_blackboard_fixed);
				
				if(b)
				{
					sb.append("xy [565, 320]");
					sb.append(", move idle ").append("[city_blackboard_fixed]");
				}
				
				else
				{
					sb.append("xy [565, 320]");
					sb.append(", move idle ").append("[city_blackboard_idle]");
				}

				break;
			}
			
			case 15:
			{
				sb.append("xy [317, 123]");
				
				break;
			}
			
			
			case 16:
			{
				sb.append("xy [0, 0]");
				sb.append(", dir [left]");

				break;
			}
			
			case 1:
			{
				sb.append("xy [1674, 412], dir [left]");
				break;
			}
			
			case 26:
			{
				sb.append("xy [1997, 431], dir [left]");
				break;
			}
			
			case 27:
			{
				// Kinds 27 and 18 share this spot, and the constructor makes at most one of them
				// visible.
				sb.append("xy [1133, 456]");
				
				break;
			}
			
			case 18:
			{
				sb.append("xy [1133, 456]");
				
				break;
			}
			
			case 8:
			{
				sb.append("xy [922, 612], dir [left]");

				break;
			}
			case 4:
			{
				// Same spot as kind 6.
				sb.append("xy [1800, 415]");
				
				break;
			}
			
			case 9:
			{
				sb.append("xy [649, 555]");
				break;
			}
			
			case 3:
			{
				sb.append("xy [324, 0]");
				break;
			}
			

			
			case 7:
			{
				sb.append("xy [-2, 140], dir [left]");
				break;
			}
			
			case 28:
			{
				// The hammer's spot and idle clip depend on the battlefield, matching the two
				// branches of the constructor and onTapped.
				if(context.getBattlefieldView().battlefieldId == BattlefieldId.repair.id)
				{
					sb.append("xy [32, 291]");
					sb.append(", move idle ").append("[hammer_idle]");
				}
				
				else if(context.getBattlefieldView().battlefieldId == BattlefieldId.officers.id)
				{
					sb.append("xy [2972, 31]");
					sb.append(", move idle ").append("[hammer_lying]");
				}
				
				else
				{
					// Any act other than these two throws here. The constructor and onTapped leave
					// kind 28 alone at other acts, so a hammer in a third act fails only when this
					// script is built.
					throw new IllegalStateException("Hammer kan niet de actId voorkomen: " + context.getBattlefieldView().battlefieldId);
				}
				
				
				
				break;
			}
			
			default:
			{
				sb.append("xy [993, 541]");
				break;
			}
		}
		
		return sb.toString();
	}
}
