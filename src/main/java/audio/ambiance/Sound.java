/*
 * Lists every sound effect with its raw resource and the way an ambiance of it begins.
 * AmbianceSettings loads resourceId into its SoundPool on the first play and keys sample ids by
 * the constant, so each sound is loaded once. MusicPlayer copies fadeType into the AmbianceSound
 * it starts. The comment groups show which constants the code plays, which ones the act scripts
 * play once and which ones the scripts start as ambiances.
 */
package audio.ambiance;

import velvora.studios.occupation.R;

/**
 * Every sound effect, named as the code and the act scripts name it. resourceId is its raw
 * resource; fadeType is how an ambiance of it starts: 1 at full volume, 2 fading in.
 */
public enum Sound {
    // Played by the code
    city_intro(R.raw.city_intro),
    /**
     * Each numbered variant is its own constant, resource and loaded sample.
     */
    gunfire1(R.raw.gunfire1),
    gunfire2(R.raw.gunfire2),
    gunfire3(R.raw.gunfire3),
    gunfire4(R.raw.gunfire4),
    gunfire5(R.raw.gunfire5),
    gunfire6(R.raw.gunfire6),
    gunfire7(R.raw.gunfire7),
    gunfire8(R.raw.gunfire8),
    gunfire9(R.raw.gunfire9),
    explosion1(R.raw.explosion1),
    explosion2(R.raw.explosion2),
    explosion3(R.raw.explosion3),
    explosion4(R.raw.explosion4),
    explosion5(R.raw.explosion5),
    inventory_open(R.raw.inventory_open),
    intro_tick(R.raw.intro_tick),
    /**
     * A constant's name can differ from its resource name, as menuClick uses R.raw.menuclick, so
     * find the resource from the argument.
     */
    menuClick(R.raw.menuclick),
    itemPickup(R.raw.itempickup),
    sand_walk1(R.raw.sand_walk1),
    sand_walk2(R.raw.sand_walk2),
    sand_walk3(R.raw.sand_walk3),
    walking_marble1(R.raw.walking_marble1),
    walking_marble2(R.raw.walking_marble2),
    walking_marble3(R.raw.walking_marble3),
    walking_marble4(R.raw.walking_marble4),
    walking_medium1(R.raw.walking_medium1),
    walking_medium2(R.raw.walking_medium2),
    walking_medium3(R.raw.walking_medium3),
    walking_medium4(R.raw.walking_medium4),
    flames1(R.raw.flames1),
    flames2(R.raw.flames2),
    flames3(R.raw.flames3),
    flames4(R.raw.flames4),
    knock(R.raw.knock),
    hammer_hit(R.raw.hammer_hit),
    /**
     * Constants keep the case they are written in, and callers must use the exact name.
     */
    DIAL_TURN(R.raw.dial_turn),
    SUITCASE_OPEN(R.raw.suitcase_open),
    H(R.raw.h),
    // Played by act scripts: sound [name]
    action_drop6(R.raw.action_drop6),
    action_move1(R.raw.action_move1),
    action_move2(R.raw.action_move2),
    bricks_bike(R.raw.bricks_bike),
    bricks_brick1(R.raw.bricks_brick1),
    bricks_brick2(R.raw.bricks_brick2),
    bricks_falling(R.raw.bricks_falling),
    city_chalk(R.raw.city_chalk),
    closet_door_close(R.raw.closet_door_close),
    closet_door_open(R.raw.closet_door_open),
    door_banging(R.raw.door_banging),
    door_close1(R.raw.door_close1),
    door_open1(R.raw.door_open1),
    foe_camera1(R.raw.foe_camera1),
    foe_store_bell1(R.raw.foe_store_bell1),
    front_leader_shoot(R.raw.front_leader_shoot),
    garden_stone_drop(R.raw.garden_stone_drop),
    garden_tree(R.raw.garden_tree),
    garden_twigs1(R.raw.garden_twigs1),
    geenral_stairs2(R.raw.geenral_stairs2),
    geenral_stairs3(R.raw.geenral_stairs3),
    geenral_stairs4(R.raw.geenral_stairs4),
    general_drums1(R.raw.general_drums1),
    general_gun_shot1(R.raw.general_gun_shot1),
    general_horn1(R.raw.general_horn1),
    general_pistol1(R.raw.general_pistol1),
    general_sniper1(R.raw.general_sniper1),
    gun_cock(R.raw.gun_cock),
    hero_cart(R.raw.hero_cart),
    home_rod_remove(R.raw.home_rod_remove),
    home_rod_up(R.raw.home_rod_up),
    inside_static1(R.raw.inside_static1),
    inside_static2(R.raw.inside_static2),
    inside_static3(R.raw.inside_static3),
    inside_static4(R.raw.inside_static4),
    inside_static5(R.raw.inside_static5),
    inside_static6(R.raw.inside_static6),
    inside_static7(R.raw.inside_static7),
    johnny_cabin_open(R.raw.johnny_cabin_open),
    karel_knock(R.raw.karel_knock),
    ladder_tree_placed(R.raw.ladder_tree_placed),
    ladder_tree_throw(R.raw.ladder_tree_throw),
    medic_closet(R.raw.medic_closet),
    mg42_1(R.raw.mg42_1),
    mg42_2(R.raw.mg42_2),
    mg42_3(R.raw.mg42_3),
    mg42_4(R.raw.mg42_4),
    mill_wheel(R.raw.mill_wheel),
    panzerfaust_shoot(R.raw.panzerfaust_shoot),
    pieter_open_basement(R.raw.pieter_open_basement),
    platoon_paint(R.raw.platoon_paint),
    pond_stick(R.raw.pond_stick),
    pond_throw(R.raw.pond_throw),
    shed_match(R.raw.shed_match),
    sherman_shoots(R.raw.sherman_shoots),
    spotter_shoot1(R.raw.spotter_shoot1),
    spotter_shoot2(R.raw.spotter_shoot2),
    spotter_shoot3(R.raw.spotter_shoot3),
    wc_sink(R.raw.wc_sink),
    // Started by act scripts: ambiance [start][name][once|loop]; the idle and walk loops fade in
    inside_jam(R.raw.inside_jam),
    panzer_explode(R.raw.panzer_explode),
    sherman_explode(R.raw.sherman_explode),
    /**
     * The second argument, 2, makes these loops fade in; inside_jam and the two explosions above
     * get fadeType 1 from the one-argument constructor and start at full volume.
     */
    halftrack_idle(R.raw.halftrack_idle, 2),
    panzer_idle(R.raw.panzer_idle, 2),
    sherman_walk(R.raw.sherman_walk, 2),
    // The background music of MusicPlayer
    music(R.raw.music, 2);

    /**
     * This raw resource id is passed to SoundPool.load the first time the sound is played.
     */
    public final int resourceId;
    /**
     * Only the values 1 and 2 are used by the constants here.
     */
    public final int fadeType;

    /**
     * Defaults to fadeType 1, full volume from the start.
     */
    Sound(int resourceId) {
        this(resourceId, 1);
    }

    Sound(int resourceId, int fadeType) {
        this.resourceId = resourceId;
        this.fadeType = fadeType;
    }
}
