/*
 * Assigns fixed int numbers to every named asset as compile-time constants, and holds no methods
 * or state. Most names get a position within the range set by RESOURCE_COUNT, and many get -1,
 * which lies outside that range. Classes use them either by implementing the interface, which lets
 * them write the bare names, or by qualifying them as Res.NAME. The values are constant
 * expressions, so javac copies them into each class that uses them. After a renumbering, every
 * such class must be recompiled, or it keeps the old numbers.
 */
package resources;

/**
 * Fields of an interface are implicitly public, static and final, so the explicit modifiers below
 * change nothing. Implementing the interface only brings these names into scope, and the
 * implementing class takes on no behaviour.
 */
public interface Res
{
  /**
   * At 134788380 this value is far above RESOURCE_COUNT, so it cannot stand for a position in the
   * 340-entry range used by the index constants. Keep it apart from them when iterating or
   * validating indices.
   */
  public static final int TYPECONF = 134788380;
  
  /**
   * Zero, like IDS_INCLUDED and PACK_STARTUP. Any comparison against it in other code is a
   * constant expression, so its outcome is fixed when that code is compiled, not when it runs.
   */
  public static final int RESPACK_INDEX_TYPE = 0;
  
  /**
   * A test such as IDS_INCLUDED != 0 is always false with this value, and javac may leave out the
   * guarded branch. Changing the value therefore needs a rebuild of the code that reads it.
   */
  public static final int IDS_INCLUDED = 0;
  
  /**
   * Upper bound for the index constants: valid positions run from 0 to 339. The largest value
   * shown is DATA_MENU = 339, one below this count. A table sized by this constant can therefore
   * be indexed by any non-negative constant here, but not by -1.
   */
  public static final int RESOURCE_COUNT = 340;
  
  /**
   * With a single subpack, a zero-based subpack index has only one legal value, which PACK_STARTUP
   * supplies.
   */
  public static final int NUM_SUBPACKS = 1;
  
  /**
   * Two chunks means zero-based chunk positions 0 and 1. Nothing else in this interface ties a
   * resource index to a chunk.
   */
  public static final int NUM_CHUNKS = 2;
  
  /**
   * Zero, the only legal subpack position while NUM_SUBPACKS is 1. Raising NUM_SUBPACKS adds room
   * for more subpacks but does not change this value.
   */
  public static final int PACK_STARTUP = 0;
  
  /**
   * Declaration order does not follow index order. DATA_ATAN_TABLE is 99, the next line is 22,
   * then 20 and 44. Code must not assume that neighbouring names hold neighbouring numbers.
   */
  public static final int DATA_ATAN_TABLE = 99;
  
  public static final int DATA_CAMERAS = 22;
  
  public static final int DATA_FNT_CAPTION_METRICS = 20;
  
  public static final int DATA_FNT_TEXT_METRICS = 44;
  
  public static final int DATA_MATERIALS = 236;
  
  public static final int DATA_SINE_TABLE = 133;
  
  public static final int DATA_STATE_CACHE = 84;
  
  public static final int DATA_VECTORFONT = 9;
  
  public static final int DATA_ACHIEVEMENTS = 318;
  
  /**
   * The ragdoll animation names take the block 264 to 280, but not in name order. START is 264,
   * FAILED_ON_BIKE 266, WON_ON_BIKE 267, LEAN 268 and the tricks 269 to 280. 265 in between
   * belongs to DATA_RAGDOLL_SKIN_GHOST_01_3D, so a loop over 264..280 would also pick up a skin.
   */
  public static final int DATA_ANIM_RAGDOLL_FAILED_ON_BIKE = 266;
  
  public static final int DATA_ANIM_RAGDOLL_LEAN = 268;
  
  public static final int DATA_ANIM_RAGDOLL_START = 264;
  
  public static final int DATA_ANIM_RAGDOLL_TRICK_APOCALYPSE = 279;
  
  public static final int DATA_ANIM_RAGDOLL_TRICK_CLIFFHANGER = 269;
  
  public static final int DATA_ANIM_RAGDOLL_TRICK_COFFIN = 270;
  
  public static final int DATA_ANIM_RAGDOLL_TRICK_CORDOVA = 274;
  
  public static final int DATA_ANIM_RAGDOLL_TRICK_DEATHWALKER = 278;
  
  public static final int DATA_ANIM_RAGDOLL_TRICK_HEARTATTACK = 271;
  
  public static final int DATA_ANIM_RAGDOLL_TRICK_HELLSURFER = 280;
  
  public static final int DATA_ANIM_RAGDOLL_TRICK_HOLYGRAB = 277;
  
  public static final int DATA_ANIM_RAGDOLL_TRICK_HURRICANE = 276;
  
  public static final int DATA_ANIM_RAGDOLL_TRICK_INDIANAIR = 273;
  
  public static final int DATA_ANIM_RAGDOLL_TRICK_NACNAC = 275;
  
  public static final int DATA_ANIM_RAGDOLL_TRICK_TSUNAMI = 272;
  
  public static final int DATA_ANIM_RAGDOLL_WON_ON_BIKE = 267;
  
  public static final int DATA_BACKGROUNDS_3D = 256;
  
  /**
   * Each of the four background sets has BACKGROUND_00, BACKGROUND_10, BACKGROUND_MOVING and
   * TRACK_25 entries. Their numbers are scattered: set 01 uses 285, 284, 288 and 301. A set number
   * cannot be turned into an index by arithmetic.
   */
  public static final int DATA_BACKGROUND_01_BACKGROUND_00 = 285;
  
  public static final int DATA_BACKGROUND_01_BACKGROUND_10 = 284;
  
  public static final int DATA_BACKGROUND_01_BACKGROUND_MOVING = 288;
  
  public static final int DATA_BACKGROUND_01_TRACK_25 = 301;
  
  public static final int DATA_BACKGROUND_02_BACKGROUND_00 = 295;
  
  public static final int DATA_BACKGROUND_02_BACKGROUND_10 = 292;
  
  public static final int DATA_BACKGROUND_02_BACKGROUND_MOVING = 298;
  
  public static final int DATA_BACKGROUND_02_TRACK_25 = 294;
  
  public static final int DATA_BACKGROUND_03_BACKGROUND_00 = 300;
  
  public static final int DATA_BACKGROUND_03_BACKGROUND_10 = 299;
  
  public static final int DATA_BACKGROUND_03_BACKGROUND_MOVING = 291;
  
  /**
   * The only TRACK_25 entry of the four sets that holds -1. Code that loops over sets 01 to 04
   * must test for -1 here before using the value as an index into a RESOURCE_COUNT-sized table.
   * Otherwise that access throws ArrayIndexOutOfBoundsException.
   */
  public static final int DATA_BACKGROUND_03_TRACK_25 = -1;
  
  public static final int DATA_BACKGROUND_04_BACKGROUND_00 = 296;
  
  public static final int DATA_BACKGROUND_04_BACKGROUND_10 = 297;
  
  public static final int DATA_BACKGROUND_04_BACKGROUND_MOVING = 302;
  
  public static final int DATA_BACKGROUND_04_TRACK_25 = 293;
  
  /**
   * Not every 2D name is -1. AXIS_CONSTRAINTS_2D (317), PARTS_2D (286), STICKS_2D (287) and
   * VPARTS_2D (322) have real positions, while the 2D geometries, orientations and skins below
   * hold -1. The 2D/3D suffix alone does not say whether a value is usable.
   */
  public static final int DATA_BIKE_AXIS_CONSTRAINTS_2D = 317;
  
  public static final int DATA_BIKE_GEOMETRIES_2D = -1;
  
  /**
   * The 2D and 3D twins differ here: GEOMETRIES_2D is -1 and GEOMETRIES_3D is 327. The same holds
   * for ORIENTATIONS, with -1 versus 289.
   */
  public static final int DATA_BIKE_GEOMETRIES_3D = 327;
  
  public static final int DATA_BIKE_ORIENTATIONS_2D = -1;
  
  public static final int DATA_BIKE_ORIENTATIONS_3D = 289;
  
  public static final int DATA_BIKE_PARAMS = 310;
  
  public static final int DATA_BIKE_PARTS_2D = 286;
  
  public static final int DATA_BIKE_SKIN_01_2D = -1;
  
  /**
   * Bike skins 01 to 04 in 3D run 306, 307, 308 and 309, so here skin n is 305 + n. The ghost
   * skins are separate at 258 to 261, and each 2D skin is -1.
   */
  public static final int DATA_BIKE_SKIN_01_3D = 306;
  
  public static final int DATA_BIKE_SKIN_02_2D = -1;
  
  public static final int DATA_BIKE_SKIN_02_3D = 307;
  
  public static final int DATA_BIKE_SKIN_03_2D = -1;
  
  public static final int DATA_BIKE_SKIN_03_3D = 308;
  
  public static final int DATA_BIKE_SKIN_04_2D = -1;
  
  public static final int DATA_BIKE_SKIN_04_3D = 309;
  
  public static final int DATA_BIKE_SKIN_GHOST_01_2D = -1;
  
  public static final int DATA_BIKE_SKIN_GHOST_01_3D = 258;
  
  public static final int DATA_BIKE_SKIN_GHOST_02_2D = -1;
  
  public static final int DATA_BIKE_SKIN_GHOST_02_3D = 259;
  
  public static final int DATA_BIKE_SKIN_GHOST_03_2D = -1;
  
  public static final int DATA_BIKE_SKIN_GHOST_03_3D = 260;
  
  public static final int DATA_BIKE_SKIN_GHOST_04_2D = -1;
  
  public static final int DATA_BIKE_SKIN_GHOST_04_3D = 261;
  
  public static final int DATA_BIKE_STICKS_2D = 287;
  
  public static final int DATA_BIKE_VPARTS_2D = 322;
  
  public static final int DATA_CHARACTER_PARAMS = 312;
  
  public static final int DATA_CHEATS = 253;
  
  public static final int DATA_CRASH_GEOMETRIES_3D = 324;
  
  public static final int DATA_CRASH_ORIENTATIONS_3D = 316;
  
  public static final int DATA_CRASH_PARTS_3D = 315;
  
  public static final int DATA_CRASH_STICKS_3D = 323;
  
  public static final int DATA_CRASH_VPARTS_3D = 319;
  
  public static final int DATA_FLASH_DIST = 229;
  
  public static final int DATA_FONTS = 252;
  
  /**
   * Per-track entries come in eights, under HEIGHTS, LIGHT_HINT_TRACK, OBJECT_TRACK and SECTIONS,
   * and each group is shuffled. HEIGHTS_01 is 244, HEIGHTS_02 is 242 and HEIGHTS_08 is 249, so a
   * track number must be mapped name by name.
   */
  public static final int DATA_HEIGHTS_01 = 244;
  
  public static final int DATA_HEIGHTS_02 = 242;
  
  public static final int DATA_HEIGHTS_03 = 243;
  
  public static final int DATA_HEIGHTS_04 = 247;
  
  public static final int DATA_HEIGHTS_05 = 248;
  
  public static final int DATA_HEIGHTS_06 = 245;
  
  public static final int DATA_HEIGHTS_07 = 246;
  
  public static final int DATA_HEIGHTS_08 = 249;
  
  public static final int DATA_LIGHT_HINT_TRACK_01 = 207;
  
  public static final int DATA_LIGHT_HINT_TRACK_02 = 209;
  
  public static final int DATA_LIGHT_HINT_TRACK_03 = 208;
  
  public static final int DATA_LIGHT_HINT_TRACK_04 = 211;
  
  public static final int DATA_LIGHT_HINT_TRACK_05 = 210;
  
  public static final int DATA_LIGHT_HINT_TRACK_06 = 213;
  
  public static final int DATA_LIGHT_HINT_TRACK_07 = 212;
  
  public static final int DATA_LIGHT_HINT_TRACK_08 = 215;
  
  public static final int DATA_LIGHTS = 237;
  
  public static final int DATA_MEDALS = 251;
  
  public static final int DATA_MISSIONS = 313;
  
  /**
   * Object constants come in GEOMETRY and, for some parts, SPHERE pairs. The two members of a pair
   * are not adjacent numbers: FLAG is 199 with SPHERE 130, and HEAD_01 is 32 with SPHERE 159.
   */
  public static final int DATA_OBJECT_BACKGROUND_01_01_GEOMETRY = 149;
  
  public static final int DATA_OBJECT_BACKGROUND_01_02_GEOMETRY = 39;
  
  public static final int DATA_OBJECT_BACKGROUND_02_01_GEOMETRY = 17;
  
  public static final int DATA_OBJECT_BACKGROUND_02_02_GEOMETRY = 10;
  
  public static final int DATA_OBJECT_BACKGROUND_03_01_GEOMETRY = 23;
  
  public static final int DATA_OBJECT_BACKGROUND_03_02_GEOMETRY = 102;
  
  public static final int DATA_OBJECT_BACKGROUND_04_01_GEOMETRY = 217;
  
  public static final int DATA_OBJECT_BACKGROUND_04_02_GEOMETRY = 225;
  
  public static final int DATA_OBJECT_BIKE_01_GEOMETRY = 150;
  
  public static final int DATA_OBJECT_BIKE_02_GEOMETRY = 103;
  
  public static final int DATA_OBJECT_BIKE_03_GEOMETRY = 109;
  
  public static final int DATA_OBJECT_BIKE_04_GEOMETRY = 218;
  
  public static final int DATA_OBJECT_BIKE_RIDER_SHADOW_GEOMETRY = 94;
  
  public static final int DATA_OBJECT_BIKE_SHADOW_GEOMETRY = 137;
  
  public static final int DATA_OBJECT_FLAG_GEOMETRY = 199;
  
  public static final int DATA_OBJECT_FLAG_SPHERE = 130;
  
  public static final int DATA_OBJECT_HAND_LEFT_01_GEOMETRY = 38;
  
  public static final int DATA_OBJECT_HAND_LEFT_01_SPHERE = 201;
  
  public static final int DATA_OBJECT_HAND_RIGHT_01_GEOMETRY = 54;
  
  public static final int DATA_OBJECT_HAND_RIGHT_01_SPHERE = 41;
  
  public static final int DATA_OBJECT_HEAD_01_GEOMETRY = 32;
  
  public static final int DATA_OBJECT_HEAD_01_SPHERE = 159;
  
  public static final int DATA_OBJECT_HIP_01_GEOMETRY = 14;
  
  public static final int DATA_OBJECT_HIP_01_SPHERE = 48;
  
  public static final int DATA_OBJECT_MOVING_SPOT_01_GEOMETRY = 11;
  
  public static final int DATA_OBJECT_NITRO_GEOMETRY = 16;
  
  public static final int DATA_OBJECT_RIDER_SHADOW_GEOMETRY = 46;
  
  public static final int DATA_OBJECT_SHANK_LEFT_01_GEOMETRY = 40;
  
  public static final int DATA_OBJECT_SHANK_LEFT_01_SPHERE = 160;
  
  public static final int DATA_OBJECT_SHANK_RIGHT_01_GEOMETRY = 228;
  
  public static final int DATA_OBJECT_SHANK_RIGHT_01_SPHERE = 222;
  
  public static final int DATA_OBJECT_SIGN_01_GEOMETRY = 135;
  
  public static final int DATA_OBJECT_SIGN_01_SPHERE = 136;
  
  public static final int DATA_OBJECT_SIGN_02_GEOMETRY = 82;
  
  public static final int DATA_OBJECT_SIGN_02_SPHERE = 115;
  
  public static final int DATA_OBJECT_SKY_SPOTS_01_GEOMETRY = 31;
  
  public static final int DATA_OBJECT_SKY_SPOTS_02_GEOMETRY = 175;
  
  public static final int DATA_OBJECT_SKY_SPOTS_03_GEOMETRY = 42;
  
  public static final int DATA_OBJECT_SKY_SPOTS_04_GEOMETRY = 196;
  
  public static final int DATA_OBJECT_SPOT_01_GEOMETRY = 58;
  
  public static final int DATA_OBJECT_SPOT_02_GEOMETRY = 98;
  
  public static final int DATA_OBJECT_SPOT_03_GEOMETRY = 95;
  
  public static final int DATA_OBJECT_SUSPENSION_FRONT_01_GEOMETRY = 140;
  
  public static final int DATA_OBJECT_SUSPENSION_REAR_01_GEOMETRY = 194;
  
  public static final int DATA_OBJECT_THIGH_LEFT_01_GEOMETRY = 13;
  
  public static final int DATA_OBJECT_THIGH_LEFT_01_SPHERE = 111;
  
  public static final int DATA_OBJECT_THIGH_RIGHT_01_GEOMETRY = 230;
  
  public static final int DATA_OBJECT_THIGH_RIGHT_01_SPHERE = 93;
  
  public static final int DATA_OBJECT_TORSO_01_GEOMETRY = 125;
  
  public static final int DATA_OBJECT_TORSO_01_SPHERE = 30;
  
  public static final int DATA_OBJECT_TRACK_01_GEOMETRY = 34;
  
  public static final int DATA_OBJECT_TRACK_02_GEOMETRY = 56;
  
  public static final int DATA_OBJECT_TRACK_03_GEOMETRY = 52;
  
  public static final int DATA_OBJECT_TRACK_04_GEOMETRY = 21;
  
  public static final int DATA_OBJECT_TRACK_05_GEOMETRY = 100;
  
  public static final int DATA_OBJECT_TRACK_06_GEOMETRY = 152;
  
  public static final int DATA_OBJECT_TRACK_07_GEOMETRY = 85;
  
  public static final int DATA_OBJECT_TRACK_08_GEOMETRY = 118;
  
  public static final int DATA_OBJECT_TRIBUNE_FLARE_01_GEOMETRY = 112;
  
  public static final int DATA_OBJECT_TRIBUNE_FLARE_02_GEOMETRY = 214;
  
  public static final int DATA_OBJECT_TRIBUNE_FLARE_03_GEOMETRY = 200;
  
  public static final int DATA_OBJECT_TRIBUNE_FLARE_04_GEOMETRY = 178;
  
  public static final int DATA_OBJECT_UPPERARM_LEFT_01_GEOMETRY = 28;
  
  public static final int DATA_OBJECT_UPPERARM_LEFT_01_SPHERE = 142;
  
  public static final int DATA_OBJECT_UPPERARM_RIGHT_01_GEOMETRY = 89;
  
  public static final int DATA_OBJECT_UPPERARM_RIGHT_01_SPHERE = 174;
  
  public static final int DATA_OBJECT_WHEEL_FRONT_01_GEOMETRY = 49;
  
  public static final int DATA_OBJECT_WHEEL_REAR_01_GEOMETRY = 202;
  
  /**
   * Aggregate 3D lists sit in the upper range: OBJECTS_3D 257, PARTICLES_3D 304 and
   * PARTICLE_EFFECTS_3D 305. They are not next to the individual object geometries declared above.
   */
  public static final int DATA_OBJECTS_3D = 257;
  
  public static final int DATA_PARTICLE_EFFECTS_3D = 305;
  
  public static final int DATA_PARTICLES_3D = 304;
  
  /**
   * Every ragdoll 2D name from here to DATA_RAGDOLL_VPARTS_2D is -1. The matching 3D names have
   * positions such as ANIMATIONS_3D 281 and GEOMETRIES_3D 325. DATA_RAGDOLL_PLANE_CONSTRAINTS_3D
   * and PLANE_SEPARATIONS_3D are also -1 despite their 3D suffix.
   */
  public static final int DATA_RAGDOLL_ANIMATIONS_2D = -1;
  
  public static final int DATA_RAGDOLL_ANIMATIONS_3D = 281;
  
  public static final int DATA_RAGDOLL_GEOMETRIES_2D = -1;
  
  public static final int DATA_RAGDOLL_GEOMETRIES_3D = 325;
  
  public static final int DATA_RAGDOLL_ORIENTATIONS_2D = -1;
  
  public static final int DATA_RAGDOLL_ORIENTATIONS_3D = 263;
  
  public static final int DATA_RAGDOLL_PARTS_2D = -1;
  
  public static final int DATA_RAGDOLL_PARTS_3D = 262;
  
  public static final int DATA_RAGDOLL_PLANE_CONSTRAINTS_3D = -1;
  
  public static final int DATA_RAGDOLL_PLANE_SEPARATIONS_3D = -1;
  
  public static final int DATA_RAGDOLL_REACHCONES_2D = -1;
  
  public static final int DATA_RAGDOLL_REACHCONES_3D = 334;
  
  public static final int DATA_RAGDOLL_SKIN_01_2D = -1;
  
  public static final int DATA_RAGDOLL_SKIN_01_3D = 311;
  
  public static final int DATA_RAGDOLL_SKIN_GHOST_01_2D = -1;
  
  public static final int DATA_RAGDOLL_SKIN_GHOST_01_3D = 265;
  
  public static final int DATA_RAGDOLL_STICKS_2D = -1;
  
  public static final int DATA_RAGDOLL_STICKS_3D = 321;
  
  public static final int DATA_RAGDOLL_VPARTS_2D = -1;
  
  public static final int DATA_RAGDOLL_VPARTS_3D = 320;
  
  /**
   * The RC names with a 2D suffix are all -1, while the plain ones have positions, for example
   * HEAD 35 and SHANK 50. SHANK has no LEFT/RIGHT split, unlike HAND, THIGH and UPPERARM.
   */
  public static final int DATA_RC_HAND2D = -1;
  
  public static final int DATA_RC_HAND_LEFT = 90;
  
  public static final int DATA_RC_HAND_RIGHT = 87;
  
  public static final int DATA_RC_HEAD = 35;
  
  public static final int DATA_RC_HEAD2D = -1;
  
  public static final int DATA_RC_SHANK = 50;
  
  public static final int DATA_RC_SHANK2D = -1;
  
  public static final int DATA_RC_THIGH2D = -1;
  
  public static final int DATA_RC_THIGH_LEFT = 15;
  
  public static final int DATA_RC_THIGH_RIGHT = 62;
  
  public static final int DATA_RC_UPPERARM2D = -1;
  
  public static final int DATA_RC_UPPERARM_LEFT = 129;
  
  public static final int DATA_RC_UPPERARM_RIGHT = 189;
  
  /**
   * Fifty replay entries, DATA_REPLAY_0 to DATA_REPLAY_49, with no pattern in their numbers. 0, 1
   * and 2 map to 65, 64 and 63, while 3 maps to 77. A replay number must be looked up through
   * these names or a table built from them, not computed from DATA_REPLAY_0.
   */
  public static final int DATA_REPLAY_0 = 65;
  
  public static final int DATA_REPLAY_1 = 64;
  
  public static final int DATA_REPLAY_2 = 63;
  
  public static final int DATA_REPLAY_3 = 77;
  
  public static final int DATA_REPLAY_4 = 79;
  
  public static final int DATA_REPLAY_5 = 73;
  
  public static final int DATA_REPLAY_6 = 75;
  
  public static final int DATA_REPLAY_7 = 69;
  
  public static final int DATA_REPLAY_8 = 71;
  
  public static final int DATA_REPLAY_9 = 67;
  
  /**
   * From replay 10 the numbers jump to the 140s and later fall to the 110s. DATA_REPLAY_49 is 113,
   * lower than DATA_REPLAY_10 at 148, so the replay positions have no usable minimum or maximum.
   */
  public static final int DATA_REPLAY_10 = 148;
  
  public static final int DATA_REPLAY_11 = 147;
  
  public static final int DATA_REPLAY_12 = 144;
  
  public static final int DATA_REPLAY_13 = 143;
  
  public static final int DATA_REPLAY_14 = 146;
  
  public static final int DATA_REPLAY_15 = 145;
  
  public static final int DATA_REPLAY_16 = 153;
  
  public static final int DATA_REPLAY_17 = 151;
  
  public static final int DATA_REPLAY_18 = 156;
  
  public static final int DATA_REPLAY_19 = 155;
  
  public static final int DATA_REPLAY_20 = 179;
  
  public static final int DATA_REPLAY_21 = 177;
  
  public static final int DATA_REPLAY_22 = 176;
  
  public static final int DATA_REPLAY_23 = 183;
  
  public static final int DATA_REPLAY_24 = 182;
  
  public static final int DATA_REPLAY_25 = 181;
  
  public static final int DATA_REPLAY_26 = 180;
  
  public static final int DATA_REPLAY_27 = 188;
  
  public static final int DATA_REPLAY_28 = 186;
  
  public static final int DATA_REPLAY_29 = 185;
  
  public static final int DATA_REPLAY_30 = 164;
  
  public static final int DATA_REPLAY_31 = 162;
  
  public static final int DATA_REPLAY_32 = 166;
  
  public static final int DATA_REPLAY_33 = 165;
  
  public static final int DATA_REPLAY_34 = 168;
  
  public static final int DATA_REPLAY_35 = 167;
  
  public static final int DATA_REPLAY_36 = 170;
  
  public static final int DATA_REPLAY_37 = 169;
  
  public static final int DATA_REPLAY_38 = 172;
  
  public static final int DATA_REPLAY_39 = 171;
  
  public static final int DATA_REPLAY_40 = 161;
  
  public static final int DATA_REPLAY_41 = 122;
  
  public static final int DATA_REPLAY_42 = 123;
  
  public static final int DATA_REPLAY_43 = 120;
  
  public static final int DATA_REPLAY_44 = 121;
  
  public static final int DATA_REPLAY_45 = 117;
  
  public static final int DATA_REPLAY_46 = 119;
  
  public static final int DATA_REPLAY_47 = 114;
  
  public static final int DATA_REPLAY_48 = 116;
  
  public static final int DATA_REPLAY_49 = 113;
  
  /**
   * The sections run backwards: DATA_SECTIONS_01 is 8 and DATA_SECTIONS_08 is 1, with a shuffle in
   * between (03 is 7, 04 is 3). For track 4, DATA_SECTIONS_01 + 3 would give 11, which is
   * DATA_OBJECT_MOVING_SPOT_01_GEOMETRY, not DATA_SECTIONS_04.
   */
  public static final int DATA_SECTIONS_01 = 8;
  
  public static final int DATA_SECTIONS_02 = 6;
  
  public static final int DATA_SECTIONS_03 = 7;
  
  public static final int DATA_SECTIONS_04 = 3;
  
  public static final int DATA_SECTIONS_05 = 2;
  
  public static final int DATA_SECTIONS_06 = 5;
  
  public static final int DATA_SECTIONS_07 = 4;
  
  public static final int DATA_SECTIONS_08 = 1;
  
  public static final int DATA_SOFTKEYS = 330;
  
  public static final int DATA_SOUNDS = 329;
  
  public static final int DATA_SPRITES = 250;
  
  public static final int DATA_STAGES = 184;
  
  public static final int DATA_STARS = -1;
  
  public static final int DATA_STATISTICS = 283;
  
  /**
   * The text names with a digit suffix split into two halves: 0 to 4 have positions 238, 235, 241,
   * 240 and 239, and DATA_TEXT_ and 5 to 9 hold -1. Code that chooses a text set by number must
   * reject the -1 ones before indexing.
   */
  public static final int DATA_TEXT_ = -1;
  
  public static final int DATA_TEXT_0 = 238;
  
  public static final int DATA_TEXT_1 = 235;
  
  public static final int DATA_TEXT_2 = 241;
  
  public static final int DATA_TEXT_3 = 240;
  
  public static final int DATA_TEXT_4 = 239;
  
  public static final int DATA_TEXT_5 = -1;
  
  public static final int DATA_TEXT_6 = -1;
  
  public static final int DATA_TEXT_7 = -1;
  
  public static final int DATA_TEXT_8 = -1;
  
  public static final int DATA_TEXT_9 = -1;
  
  public static final int DATA_TEXTMAPPING = 290;
  
  public static final int DATA_TEXTURE_BACKGROUND_01 = 107;
  
  public static final int DATA_TEXTURE_BACKGROUND_02 = 106;
  
  public static final int DATA_TEXTURE_BACKGROUND_03 = 105;
  
  public static final int DATA_TEXTURE_BACKGROUND_04 = 104;
  
  public static final int DATA_TEXTURE_BASE_01 = 81;
  
  public static final int DATA_TEXTURE_BASE_02 = 80;
  
  public static final int DATA_TEXTURE_BASE_03 = 74;
  
  public static final int DATA_TEXTURE_BASE_04 = 72;
  
  public static final int DATA_TEXTURE_BASE_05 = 78;
  
  public static final int DATA_TEXTURE_BASE_06 = 76;
  
  public static final int DATA_TEXTURE_BASE_07 = 68;
  
  public static final int DATA_TEXTURE_BASE_08 = 66;
  
  public static final int DATA_TEXTURE_BIKE_RIDER = 101;
  
  /**
   * Of the detail textures only DATA_TEXTURE_DETAIL_01 (131) has a position. The unsuffixed
   * DATA_TEXTURE_DETAIL and numbers 02 to 04 hold -1, unlike the BACKGROUND and BASE texture
   * groups, which are filled for every number.
   */
  public static final int DATA_TEXTURE_DETAIL = -1;
  
  public static final int DATA_TEXTURE_DETAIL_01 = 131;
  
  public static final int DATA_TEXTURE_DETAIL_02 = -1;
  
  public static final int DATA_TEXTURE_DETAIL_03 = -1;
  
  public static final int DATA_TEXTURE_DETAIL_04 = -1;
  
  public static final int DATA_TEXTURE_SIGNS = 25;
  
  public static final int DATA_TRACKS = 303;
  
  public static final int DATA_TRICKS = 282;
  
  public static final int DATA_UNLOCKS = 314;
  
  public static final int DATA_VISUAL_OPTIONS = 328;
  
  public static final int DATA_WIDGETS = 255;
  
  public static final int DATA_WIDGET_TYPES = 254;
  
  /**
   * The menu names occupy the top of the range: ITEMS 337, MENUS 338 and MENU 339. 339 is the
   * highest legal position under RESOURCE_COUNT, so adding an entry means raising RESOURCE_COUNT.
   */
  public static final int DATA_MENU = 339;
  
  public static final int DATA_MENU_ITEMS = 337;
  
  public static final int DATA_MENU_MENUS = 338;
  
  public static final int DATA_PHYSICS_SYSTEMS_2D = 336;
  
  public static final int DATA_PHYSICS_SYSTEMS_3D = 335;
  
  public static final int DATA_KEYMAPPING = 326;
  
  /**
   * IMG and SND names share the same 0..339 range as the DATA names and are interleaved with them
   * by value. IMG_CAPTION_ICON_HELP is 37 and DATA_OBJECT_HAND_LEFT_01_GEOMETRY is 38, so the
   * prefix does not mark a separate numbering.
   */
  public static final int IMG_CAPTION_ICON_ABOUT = 108;
  
  public static final int IMG_CAPTION_ICON_HELP = 37;
  
  public static final int IMG_CAPTION_ICON_REQUIREMENTS = 138;
  
  public static final int IMG_CAPTION_ICON_ACHIEVEMENTS = 204;
  
  /**
   * Both caption font image names here hold -1, while IMG_FNT_CAPTION further down has position
   * 198. Only the latter can index a RESOURCE_COUNT-sized table.
   */
  public static final int IMG_FNT_CAPTION_DISABLED = -1;
  
  public static final int IMG_FNT_CAPTION_MENU = -1;
  
  public static final int IMG_MENU_OK = 234;
  
  public static final int IMG_MENU_BACK = 233;
  
  public static final int IMG_MENU_BULLET = 97;
  
  public static final int IMG_CAPTION_ICON_BIKESELECTION = 53;
  
  public static final int IMG_MENU_PAUSE = 132;
  
  /**
   * A sound name declared inside the image block. Its position 57 sits among the image numbers,
   * which again shows that the prefix, not the number, tells the kinds apart.
   */
  public static final int SND_SOUND_ON = 57;
  
  public static final int IMG_MENU_BIKE_01 = 128;
  
  public static final int IMG_MENU_BIKE_02 = 126;
  
  public static final int IMG_MENU_BIKE_03 = 127;
  
  public static final int IMG_MENU_BIKE_04 = 124;
  
  public static final int IMG_MENU_BIKESTAT_BOX = 231;
  
  public static final int IMG_MENU_ELIPSIS = 141;
  
  public static final int IMG_MENU_EXIT = 139;
  
  public static final int IMG_FNT_CAPTION = 198;
  
  public static final int IMG_FNT_TEXT = 55;
  
  public static final int IMG_LOGO = 221;
  
  public static final int IMG_MENU_STAR = 226;
  
  public static final int IMG_MENU_BIKE_SHADOW = 219;
  
  public static final int IMG_CUPS = 110;
  
  public static final int IMG_MENU_BACKGROUND = 332;
  
  /**
   * The _NDS variant holds -1 while IMG_MENU_BACKGROUND has 332. Code that picks between the two
   * must test for -1 before using the variant.
   */
  public static final int IMG_MENU_BACKGROUND_NDS = -1;
  
  public static final int IMG_SPLASH_GAME = 331;
  
  public static final int IMG_SPLASH_DEVELOPER = 333;
  
  public static final int IMG_SPLASH_PUBLISHER = -1;
  
  public static final int IMG_BUTTON_BUY_EN = -1;
  
  public static final int IMG_BUTTON_PAUSE = 195;
  
  public static final int IMG_HUD_TRICKS_INACTIVE = 45;
  
  public static final int IMG_HUD_TRICKS_LOCKED = 12;
  
  public static final int IMG_HUD_INSANITY_BAR = 157;
  
  /**
   * IMG_DUST_01, IMG_FLASH_01 and IMG_SHADE_01 to 04 in this block are -1. Their neighbouring HUD
   * images all have positions, for example IMG_HUD_INSANITY_02 at 27.
   */
  public static final int IMG_DUST_01 = -1;
  
  public static final int IMG_HUD_INSANITY_02 = 27;
  
  public static final int IMG_HUD_INSANITY_03 = 26;
  
  public static final int IMG_HUD_TRICKS_SMALL = 134;
  
  public static final int IMG_HUD_TRICKS_XSMALL = -1;
  
  public static final int IMG_HUD_BRAKE = 70;
  
  /**
   * Another sound name inside the image block, at 216. Like SND_SOUND_ON, it shares the common
   * range with the images.
   */
  public static final int SND_HEARTBEAT = 216;
  
  public static final int IMG_FLASH_01 = -1;
  
  public static final int IMG_HUD_NITRO = 190;
  
  public static final int IMG_HUD_TRICKS_ACTIVE = 83;
  
  public static final int IMG_HUD_LEAN = 51;
  
  public static final int IMG_HUD_INSANITY_01 = 24;
  
  public static final int IMG_SHADE_01 = -1;
  
  public static final int IMG_SHADE_02 = -1;
  
  public static final int IMG_SHADE_03 = -1;
  
  public static final int IMG_SHADE_04 = -1;
  
  /**
   * Declared before SND_TUNE_01 and one lower in value (91 versus 92). Pick tunes by name, not by
   * adding an offset to SND_TUNE_01.
   */
  public static final int SND_TUNE_02 = 91;
  
  public static final int SND_TUNE_01 = 92;
  
  /**
   * Holds -1, unlike the other sound names in this interface. Any code that plays sounds by index
   * must check for it first.
   */
  public static final int SND_SILENCE = -1;
  
  /**
   * Every constant from here to the end of the interface is -1, 33 names covering backgrounds,
   * bikes, foregrounds, skies, body parts and ghosts. None of them can index a
   * RESOURCE_COUNT-sized table without first being checked for -1.
   */
  public static final int IMG_BACKGROUND_01 = -1;
  
  public static final int IMG_HAND_01 = -1;
  
  public static final int IMG_HAND_GHOST = -1;
  
  public static final int IMG_HEAD_01 = -1;
  
  public static final int IMG_HEAD_GHOST = -1;
  
  public static final int IMG_HIP_01 = -1;
  
  public static final int IMG_HIP_GHOST = -1;
  
  public static final int IMG_SHANK_01 = -1;
  
  public static final int IMG_SHANK_GHOST = -1;
  
  public static final int IMG_FOREGROUND_01 = -1;
  
  public static final int IMG_LIMITER_01 = -1;
  
  public static final int IMG_SKY_01 = -1;
  
  public static final int IMG_BACKGROUND_02 = -1;
  
  public static final int IMG_BIKE_02 = -1;
  
  public static final int IMG_FOREGROUND_02 = -1;
  
  public static final int IMG_SKY_02 = -1;
  
  public static final int IMG_BACKGROUND_03 = -1;
  
  public static final int IMG_BIKE_03 = -1;
  
  public static final int IMG_FOREGROUND_03 = -1;
  
  public static final int IMG_SKY_03 = -1;
  
  public static final int IMG_BACKGROUND_04 = -1;
  
  public static final int IMG_BIKE_04 = -1;
  
  public static final int IMG_FOREGROUND_04 = -1;
  
  public static final int IMG_SKY_04 = -1;
  
  public static final int IMG_THIGH_01 = -1;
  
  public static final int IMG_THIGH_GHOST = -1;
  
  public static final int IMG_TORSO_01 = -1;
  
  public static final int IMG_TORSO_GHOST = -1;
  
  public static final int IMG_UPPERARM_01 = -1;
  
  public static final int IMG_UPPERARM_GHOST = -1;
  
  /**
   * IMG_WHEEL, like its neighbours, is -1.
   */
  public static final int IMG_WHEEL = -1;
  
  public static final int IMG_BIKE_01 = -1;
  
  /**
   * Last constant. It holds -1, so the largest usable position in the interface remains DATA_MENU
   * at 339.
   */
  public static final int IMG_BIKE_GHOST = -1;
}
