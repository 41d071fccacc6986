/*
 * Lists the world's objects (characters, items, exits, overlays, smoke and similar) with a fixed
 * numeric id and a speed for each. Ids are unique but not contiguous, and they are mostly grouped
 * by scene prefix: city 100s, store 200s, officers 300s, and so on up to suitcase 1100s, then
 * garden 1230s and pond 1270s. From 2000 onward the ids run in one mixed sequence across scenes
 * rather than by prefix. BaseSprite passes name() as the object's name and uses speed as its
 * movement distance.
 */
package game.objects;

/**
 * Each constant carries a numeric id and a speed. Code that stores or compares objects should use
 * id rather than ordinal(), because reordering or inserting constants changes ordinal() but leaves
 * id unchanged.
 */
public enum ObjectId {

    /**
     * Id 0 is taken by empty, and id 3 is skipped before home_soldier1.
     */
    empty(0, 20),
    hero(1, 20),
    repair_guard(2, 20),

    /**
     * The home soldiers are split across ranges: 1 to 5 use ids 4 to 8, while 6, 7 and 8 use 29,
     * 30 and 34.
     */
    home_soldier1(4, 20),
    home_soldier2(5, 20),
    home_soldier3(6, 20),
    home_soldier4(7, 20),
    home_soldier5(8, 20),
    officers_guard(9, 20),
    /**
     * The head, officers and repair constants have speed 0, so any BaseSprite built from them gets
     * a distance of 0.
     */
    officers_officer1_head(10, 0),
    officers_officer2_head(11, 0),
    officers_officer3_head(12, 0),
    officers_officer4_head(13, 0),
    officers_officers(14, 0),
    officers_repair1(15, 0),
    officers_repair2(16, 0),
    /**
     * The platoon numeric suffixes do not follow id order: platoon_soldier7 has id 23, next after
     * platoon_soldier2's 22.
     */
    platoon_commander(20, 20),
    platoon_soldier1(21, 20),
    platoon_soldier2(22, 20),
    platoon_soldier7(23, 20),
    city_soldier1(24, 20),

    city_soldier2(25, 20),
    /**
     * Speeds are not all 20: city_soldier3 and city_karel use 16.
     */
    city_soldier3(26, 16),
    city_karel(27, 16),
    officers_painter(28, 20),
    /**
     * At 30, this is the highest speed in the table.
     */
    home_soldier6(29, 30),
    home_soldier7(30, 20),
    officers_repair3(32, 20),
    chapter_title(33, 12),
    home_soldier8(34, 20),

    /**
     * Named characters occupy 40 to 49, all with speed 20.
     */
    merel(40, 20),
    mother(41, 20),
    pieter(42, 20),
    johnny(43, 20),
    dirk(44, 20),
    fred(45, 20),
    betty(46, 20),
    willem(47, 20),
    jan(48, 20),
    kees(49, 20),


    /**
     * Carried items run from 51 to 65 with speed 0; ids 50 and 54 are not used.
     */
    chalk(51, 0),
    brush(52, 0),
    logbook(53, 0),
    jumprow(55, 0),
    camera(56, 0),
    potatoes(57, 0),
    basket_potatoes(58, 0),
    basket_gun(59, 0),
    gun(60, 0),
    rod(61, 0),
    cart(62, 0),
    hammer(63, 0),
    memo(64, 0),
    basket_on_bike(65, 0),


    /**
     * From here each scene has its own block of a hundred ids, with the exit or first target at
     * the block's base.
     */
    city_blackboard(100, 0),
    city_goto_store(101, 0),
    city_exit(102, 0),
    city_johnny(105, 0),
    city_goto_garden(106, 0),


    store_exit(200, 0),
    store_goto_basement(201, 0),
    store_bell(202, 0),


    officers_exit(300, 0),
    officers_map(301, 0),
    officers_glue(302, 0),

    platoon_exit(400, 0),
    platoon_poster(401, 0),


    home_exit(500, 0),
    home_flowers(501, 0),
    home_art(502, 0),

    farm_exit(600, 0),
    farm_hole(601, 0),


    basement_exit(700, 0),
    basement_stairs_overlay(701, 0),


    repair_exit(800, 0),
    repair_tiger(801, 0),
    repair_toolbox(802, 0),
    repai3_pillar_overlay(803, 0),


    johnny_exit(900, 0),
    johnny_cabin(901, 0),


    ausweis_exit(1000, 0),


    suitcase_exit(1100, 0),
    suitcase_number1(1101, 0),
    suitcase_number2(1102, 0),
    suitcase_number3(1103, 0),
    suitcase_number4(1104, 0),
    suitcase_open(1105, 0),


    garden_goto_pond(1230, 0),
    garden_goto_city(1231, 0),
    garden_overlay1(1232, 0),
    garden_glittering(1233, 0),
    garden_wallbrick(1234, 0),
    garden_throwing(1235, 0),
    garden_wallbrick2(1236, 0),


    pond_goto_garden(1270, 0),
    pond_overlay1(1271, 0),
    pond_overlay2(1272, 0),
    pond_duckweed(1273, 0),
    pond_smoke(1274, 0),

    /**
     * Soldier, officer and guard constants here have speed 20 even though the surrounding ids are
     * scene objects with speed 0.
     */
    execute_soldier1(2000, 20),
    execute_soldier2(2001, 20),
    execute_officer1(2002, 20),
    execute_soldier3(2003, 20),
    thomas(2004, 20),


    front_leader(2006, 21),
    front_halftrack(2007, 20),
    execute_exit(2008, 0),


    medic_exit(2009, 0),
    medic_goto_wc(2010, 0),


    wc_goto_medic(2012, 0),
    wc_sink(2013, 0),
    wc_cpr(2014, 0),


    medic_table(2015, 0),
    cpr_exit(2016, 0),
    medic_patient(2017, 0),


    tankcrew_goto_mg(2019, 0),


    hideout_exit(2020, 0),


    escape_exit(2021, 0),
    escape_goto_end(2022, 0),
    front_soldier_halftrack(2023, 0),
    end_exit(2024, 0),
    escape_soldier1(2025, 0),
    escape_house1_overlay(2026, 0),
    escape_soldier2(2027, 0),
    escape_soldier3(2028, 0),
    helmet(2029, 0),
    end_bunker(2030, 0),
    medic_closet(2031, 0),


    execute_fred_dummy(2032, 0),
    execute_guard(2033, 20),

    wc_toilet_overlay(2034, 0),
    shirt(2035, 0),
    /**
     * front_sherman moves at 6, well below the usual 20.
     */
    front_sherman(2036, 6),
    front_building_overlay(2037, 0),
    panzerfaust(2038, 0),


    front_halftrack_cabin(2039, 0),
    sherman_exit(2040, 0),
    panzertube(2041, 0),
    tankcrew_gate(2042, 0),
    rope(2043, 0),
    tankcrew_commander(2044, 0),
    medic_doctor(2045, 0),
    tankcrew_explosion_big(2046, 0),
    wc_tray(2047, 0),
    hideout_shots(2048, 0),
    branch(2050, 0),
    hideout_spotter(2051, 20),
    shovel(2052, 0),

    escape_fred_dummy(2054, 20),
    barn_frank(2055, 16),
    barn_merel(2056, 16),
    barn_mother(2057, 16),
    jumprow2(2058, 0),
    rope_kar(2059, 0),
    tankcrew_building_overlay(2060, 0),
    /**
     * These smoke constants have a nonzero speed of 12.
     */
    tankcrew_building_smoke1(2061, 12),
    tankcrew_building_smoke2(2062, 12),
    tankcrew_panzer_smoke(2063, 0),
    front_trooper(2064, 20),
    front_house_smoke(2065, 0),
    front_fire(2066, 0),
    front_gunner(2067, 20),
    front_mg(2068, 20),
    front_camo(2069, 20),
    front_hatch(2070, 0),
    front_goto_sherman(2071, 0),
    sherman_goto_front(2072, 0),
    mg_exit(2073, 0),
    mg_goto_tankcrew(2074, 0),
    mg_overlay(2075, 0),
    mg_panzer(2076, 20),
    mg_mg42_flames(2077, 0),
    sherman_destroyed_smoke(2078, 0),
    escape_house2_overlay(2079, 0),
    /**
     * These three smoke constants have speed 1, the lowest nonzero value in the table.
     */
    escape_building_smoke1(2080, 1),
    escape_building_smoke2(2081, 1),
    escape_building_smoke3(2082, 1),
    end_goto_barn(2083, 0),
    end_goto_mill(2084, 0),
    barn_goto_end(2085, 0),
    barn_goto_bricks(2086, 0),
    barn_goto_ladder(2087, 0),
    barn_hay_overlay1(2088, 0),
    barn_hay_overlay2(2089, 0),
    barn_jutte_bag(2090, 0),
    /**
     * From here the bricks, mill, inside, wire, ladder, shed and bombs groups each start at their
     * own round id.
     */
    bricks_goto_barn(2100, 0),
    bricks_wall(2101, 0),
    bricks_bike(2102, 0),
    bricks_bricks1(2103, 0),
    bricks_bricks2(2104, 0),
    bricks_goto_shed(2105, 0),
    bricks_goto_bombs(2106, 0),
    mill_goto_end(2200, 0),
    mill_goto_inside(2201, 0),
    mill_wood(2202, 0),
    mill_blade(2203, 0),
    inside_goto_mill(2300, 0),
    inside_goto_wire(2301, 0),
    inside_jam(2302, 0),
    inside_left_overlay(2303, 0),
    inside_right_overlay(2304, 0),
    wire_goto_inside(2350, 0),
    wire_blade(2351, 0),
    wire_railing_overlay(2352, 0),
    wire_toolbox(2353, 0),
    ladder_goto_barn(2380, 0),
    ladder_ladder(2381, 0),
    ladder_loose_step(2384, 0),
    shed_oil_can(2400, 0),
    shed_overlay1(2401, 0),
    shed_goto_bricks(2402, 0),
    shed_oil_lamp(2403, 0),
    shed_lamp_on(2404, 0),
    bombs_grass_overlay1(2420, 0),
    bombs_flames1(2421, 0),
    bombs_city(2422, 0),
    tankcrew_fire(2423, 0),
    tankcrew_fire2(2424, 0),
    inside_radio(2425, 0),
    /**
     * 9999 is the largest id, far above the rest.
     */
    development(9999, 0);

    public final int id;
    /**
     * In this table, speed ranges from 0 to 30. Marking it transient has no effect on an enum,
     * because Java serializes enum constants by name only.
     */
    public final transient int speed;

    /**
     * Both values are fixed at construction and are final.
     */
    ObjectId(final int id, final int speed) {
        this.id = id;
        this.speed = speed;
    }

    /**
     * Returns the same value as the public id field.
     */
    public final int getId() {
        return id;
    }
}
