/*
 * Defines the integer constants that link the program to its localized text. The LANGUAGE_INDEX_*
 * values pick one of LANGCOUNT languages. The IDS_* values are string ids, and STRING_COUNT is one
 * more than the largest id in use. The non-negative ids run from 0 to 334, so a per-language table
 * of STRING_COUNT entries can be indexed directly by any of them. Many related ids sit in
 * contiguous runs, so a caller can reach the n-th entry of a group by adding an offset to its
 * first id. Every id set to -1 has the same value as IDS_NULL.
 */
package localization;

/**
 * Java makes each field of an interface implicitly public, static and final. Because these are
 * compile-time constants, classes that read them take in the values when they are compiled. Any
 * class that uses a constant must therefore be recompiled after that constant's value changes.
 * Fields are listed roughly by name rather than by value, so finding the name for a given id means
 * searching the whole list.
 */
public interface Strings {

  /**
   * The five language indices are 0 to 4, in the order EN 0, FR 1, IT 2, DE 3, ES 4. LANGCOUNT is
   * one past the largest index, so a loop from 0 to LANGCOUNT - 1 visits each of them once.
   */
  static final int LANGUAGE_INDEX_DE = 3;
  static final int LANGUAGE_INDEX_EN = 0;
  static final int LANGUAGE_INDEX_ES = 4;
  static final int LANGUAGE_INDEX_FR = 1;
  static final int LANGUAGE_INDEX_IT = 2;
  static final int LANGCOUNT = 5;
  /**
   * The about screen ids are contiguous: ABOUT is 79, ABOUT_LEGAL is 80 and ABOUT_TEAM is 81.
   */
  static final int IDS_ABOUT = 79;
  static final int IDS_ABOUT_LEGAL = 80;
  static final int IDS_ABOUT_TEAM = 81;
  /**
   * PROGRESS 149, ACHIEVEMENTS 150, ACHIEVED 151, REQUIREMENTS 152 and CURRENT_MISSION_TYPE 153
   * form one unbroken run of ids.
   */
  static final int IDS_ACHIEVED = 151;
  static final int IDS_ACHIEVEMENTS = 150;
  /**
   * Description n has id 235 + n, which is the matching name id plus 24. For example, achievement
   * 10 has its name at 221 and its description at 245.
   */
  static final int IDS_ACHIEVEMENT_DESC_01 = 236;
  static final int IDS_ACHIEVEMENT_DESC_02 = 237;
  static final int IDS_ACHIEVEMENT_DESC_03 = 238;
  static final int IDS_ACHIEVEMENT_DESC_04 = 239;
  static final int IDS_ACHIEVEMENT_DESC_05 = 240;
  static final int IDS_ACHIEVEMENT_DESC_06 = 241;
  static final int IDS_ACHIEVEMENT_DESC_07 = 242;
  static final int IDS_ACHIEVEMENT_DESC_08 = 243;
  static final int IDS_ACHIEVEMENT_DESC_09 = 244;
  static final int IDS_ACHIEVEMENT_DESC_10 = 245;
  static final int IDS_ACHIEVEMENT_DESC_11 = 246;
  static final int IDS_ACHIEVEMENT_DESC_12 = 247;
  static final int IDS_ACHIEVEMENT_DESC_13 = 248;
  static final int IDS_ACHIEVEMENT_DESC_14 = 249;
  static final int IDS_ACHIEVEMENT_DESC_15 = 250;
  static final int IDS_ACHIEVEMENT_DESC_16 = 251;
  static final int IDS_ACHIEVEMENT_DESC_17 = 252;
  static final int IDS_ACHIEVEMENT_DESC_18 = 253;
  static final int IDS_ACHIEVEMENT_DESC_19 = 254;
  static final int IDS_ACHIEVEMENT_DESC_20 = 255;
  static final int IDS_ACHIEVEMENT_DESC_21 = 256;
  static final int IDS_ACHIEVEMENT_DESC_22 = 257;
  static final int IDS_ACHIEVEMENT_DESC_23 = 258;
  static final int IDS_ACHIEVEMENT_DESC_24 = 259;
  /**
   * DESC_GUESS takes 260, which lies between the last description (259) and the first value (261).
   * Because of that gap, a value id is the matching description id plus 25, not plus 24.
   */
  static final int IDS_ACHIEVEMENT_DESC_GUESS = 260;
  /**
   * Name n has id 211 + n, for n from 1 to 24. For example, NAME_01 is 212 and NAME_24 is 235.
   */
  static final int IDS_ACHIEVEMENT_NAME_01 = 212;
  static final int IDS_ACHIEVEMENT_NAME_02 = 213;
  static final int IDS_ACHIEVEMENT_NAME_03 = 214;
  static final int IDS_ACHIEVEMENT_NAME_04 = 215;
  static final int IDS_ACHIEVEMENT_NAME_05 = 216;
  static final int IDS_ACHIEVEMENT_NAME_06 = 217;
  static final int IDS_ACHIEVEMENT_NAME_07 = 218;
  static final int IDS_ACHIEVEMENT_NAME_08 = 219;
  static final int IDS_ACHIEVEMENT_NAME_09 = 220;
  static final int IDS_ACHIEVEMENT_NAME_10 = 221;
  static final int IDS_ACHIEVEMENT_NAME_11 = 222;
  static final int IDS_ACHIEVEMENT_NAME_12 = 223;
  static final int IDS_ACHIEVEMENT_NAME_13 = 224;
  static final int IDS_ACHIEVEMENT_NAME_14 = 225;
  static final int IDS_ACHIEVEMENT_NAME_15 = 226;
  static final int IDS_ACHIEVEMENT_NAME_16 = 227;
  static final int IDS_ACHIEVEMENT_NAME_17 = 228;
  static final int IDS_ACHIEVEMENT_NAME_18 = 229;
  static final int IDS_ACHIEVEMENT_NAME_19 = 230;
  static final int IDS_ACHIEVEMENT_NAME_20 = 231;
  static final int IDS_ACHIEVEMENT_NAME_21 = 232;
  static final int IDS_ACHIEVEMENT_NAME_22 = 233;
  static final int IDS_ACHIEVEMENT_NAME_23 = 234;
  static final int IDS_ACHIEVEMENT_NAME_24 = 235;
  /**
   * Value n has id 260 + n. For example, VALUE_01 is 261 and VALUE_24 is 284, the last id of the
   * achievement run that begins at 212.
   */
  static final int IDS_ACHIEVEMENT_VALUE_01 = 261;
  static final int IDS_ACHIEVEMENT_VALUE_02 = 262;
  static final int IDS_ACHIEVEMENT_VALUE_03 = 263;
  static final int IDS_ACHIEVEMENT_VALUE_04 = 264;
  static final int IDS_ACHIEVEMENT_VALUE_05 = 265;
  static final int IDS_ACHIEVEMENT_VALUE_06 = 266;
  static final int IDS_ACHIEVEMENT_VALUE_07 = 267;
  static final int IDS_ACHIEVEMENT_VALUE_08 = 268;
  static final int IDS_ACHIEVEMENT_VALUE_09 = 269;
  static final int IDS_ACHIEVEMENT_VALUE_10 = 270;
  static final int IDS_ACHIEVEMENT_VALUE_11 = 271;
  static final int IDS_ACHIEVEMENT_VALUE_12 = 272;
  static final int IDS_ACHIEVEMENT_VALUE_13 = 273;
  static final int IDS_ACHIEVEMENT_VALUE_14 = 274;
  static final int IDS_ACHIEVEMENT_VALUE_15 = 275;
  static final int IDS_ACHIEVEMENT_VALUE_16 = 276;
  static final int IDS_ACHIEVEMENT_VALUE_17 = 277;
  static final int IDS_ACHIEVEMENT_VALUE_18 = 278;
  static final int IDS_ACHIEVEMENT_VALUE_19 = 279;
  static final int IDS_ACHIEVEMENT_VALUE_20 = 280;
  static final int IDS_ACHIEVEMENT_VALUE_21 = 281;
  static final int IDS_ACHIEVEMENT_VALUE_22 = 282;
  static final int IDS_ACHIEVEMENT_VALUE_23 = 283;
  static final int IDS_ACHIEVEMENT_VALUE_24 = 284;
  /**
   * BACK (70) is separate from the per-language run at 111 to 116, so the two kinds of back label
   * are reached through different ids.
   */
  static final int IDS_BACK = 70;
  /**
   * The back block runs BACK_LANG 111, then EN 112, FR 113, DE 114, IT 115 and ES 116. In this
   * block DE comes before IT, but LANGUAGE_INDEX_IT is 2 and DE is 3. As a result, first id plus
   * language index gives the right id only for EN, FR and ES. For example, 112 + LANGUAGE_INDEX_IT
   * (2) = 114, which is BACK_DE.
   */
  static final int IDS_BACK_DE = 114;
  static final int IDS_BACK_EN = 112;
  static final int IDS_BACK_ES = 116;
  static final int IDS_BACK_FR = 113;
  static final int IDS_BACK_IT = 115;
  static final int IDS_BACK_LANG = 111;
  static final int IDS_BEST_RESULT = 9;
  /**
   * The bike stat labels are contiguous in the order SPEED 328, ACCELERATION 329, HANDLING 330.
   */
  static final int IDS_BIKESTATS_ACCELERATION = 329;
  static final int IDS_BIKESTATS_HANDLING = 330;
  static final int IDS_BIKESTATS_SPEED = 328;
  /**
   * Bike name n has id 306 + n, for n from 1 to 4.
   */
  static final int IDS_BIKE_NAME_01 = 307;
  static final int IDS_BIKE_NAME_02 = 308;
  static final int IDS_BIKE_NAME_03 = 309;
  static final int IDS_BIKE_NAME_04 = 310;
  static final int IDS_BIKE_SELECTION = 92;
  static final int IDS_BRONZE_LIMIT = 88;
  static final int IDS_CHEAT_ALL_MISSIONS = 313;
  static final int IDS_CHEAT_FPS = 311;
  static final int IDS_CHEAT_MEMORY = 312;
  static final int IDS_CHEAT_NO_HUD = 317;
  static final int IDS_CHEAT_NO_UI = 318;
  /**
   * The win ids count down: WIN_3 is 314, WIN_2 is 315 and WIN_1 is 316. So WIN_n = 317 - n.
   */
  static final int IDS_CHEAT_WIN_1 = 316;
  static final int IDS_CHEAT_WIN_2 = 315;
  static final int IDS_CHEAT_WIN_3 = 314;
  static final int IDS_CHOOSE_EVENT = 58;
  /**
   * CHOOSE_LANG 99 is followed by EN 100, FR 101, DE 102, IT 103 and ES 104. This is the same
   * DE-before-IT order as the back, select and loading blocks, and unlike the LANGUAGE_INDEX_*
   * order.
   */
  static final int IDS_CHOOSE_LANG = 99;
  static final int IDS_CHOOSE_LANG_DE = 102;
  static final int IDS_CHOOSE_LANG_EN = 100;
  static final int IDS_CHOOSE_LANG_ES = 104;
  static final int IDS_CHOOSE_LANG_FR = 101;
  static final int IDS_CHOOSE_LANG_IT = 103;
  static final int IDS_CONFIRM_EXIT = 83;
  static final int IDS_CONFIRM_EXIT_TEXT = 85;
  static final int IDS_CONTINUE = 62;
  static final int IDS_CURRENT_MISSION_TYPE = 153;
  /**
   * The language name block runs EN 94, FR 95, DE 96, IT 97, ES 98. For example, IDS_EN +
   * LANGUAGE_INDEX_DE = 97, which is IDS_IT.
   */
  static final int IDS_DE = 96;
  static final int IDS_DEMO = 64;
  static final int IDS_DEV_CHEATS = 319;
  static final int IDS_DISTANCE_FORMAT = 10;
  static final int IDS_EGYPT = 47;
  static final int IDS_EGYPT_STAGE_TIP = 53;
  static final int IDS_ELLIPSIS = 15;
  static final int IDS_EN = 94;
  static final int IDS_ES = 98;
  static final int IDS_EVENT_FINISHED = 86;
  static final int IDS_EXIT = 69;
  static final int IDS_EXITTO_MAINMENU = 84;
  /**
   * FLIP through FLIP5 are 322 to 326, so the n-th flip label is 321 + n with FLIP counted as 1.
   * FLIPX follows at 327, and WHEELIE sits just below at 321.
   */
  static final int IDS_FLIP = 322;
  static final int IDS_FLIP2 = 323;
  static final int IDS_FLIP3 = 324;
  static final int IDS_FLIP4 = 325;
  static final int IDS_FLIP5 = 326;
  static final int IDS_FLIPX = 327;
  static final int IDS_FPS = 320;
  static final int IDS_FR = 95;
  static final int IDS_GAME_NAME = 14;
  static final int IDS_GHOST_SETTING = 8;
  static final int IDS_HELP = 74;
  static final int IDS_HELP_BALANCING = 76;
  static final int IDS_HELP_INSANITY = 77;
  static final int IDS_HELP_MENU = 75;
  static final int IDS_HELP_TIPS = 78;
  static final int IDS_HINT = 306;
  /**
   * Insanity level n has name id 33 + n, for n from 1 to 3.
   */
  static final int IDS_INSANITY_LEVEL_01_NAME = 34;
  static final int IDS_INSANITY_LEVEL_02_NAME = 35;
  static final int IDS_INSANITY_LEVEL_03_NAME = 36;
  static final int IDS_IT = 97;
  static final int IDS_LANGUAGE = 68;
  static final int IDS_LOADING = 93;
  static final int IDS_LOADING_DE = 120;
  static final int IDS_LOADING_EN = 118;
  static final int IDS_LOADING_ES = 122;
  static final int IDS_LOADING_FR = 119;
  static final int IDS_LOADING_IT = 121;
  static final int IDS_LOADING_LANG = 117;
  /**
   * Each location's stage tip is its name id plus 6. For example, TUTORIAL 45 pairs with tip 51,
   * MEXICO 46 with 52, and XFIGHTERS 50 with 56.
   */
  static final int IDS_MEXICO = 46;
  static final int IDS_MEXICO_STAGE_TIP = 52;
  static final int IDS_MGG_CAPTION = 333;
  static final int IDS_MG_CONFIRMATION = 332;
  static final int IDS_MISSED_REQUIREMENTS = 91;
  static final int IDS_MISSIONTYPE = 28;
  static final int IDS_MISSION_NAME_FLIPPER = 43;
  static final int IDS_MISSON_NAME_WHEELIE = 42;
  static final int IDS_MOSCOW = 48;
  static final int IDS_MOSCOW_STAGE_TIP = 54;
  /**
   * NEWUNLOCK_EVENT, BIKE and TRICK are 5, 6 and 7. Each is the matching NEXTUNLOCK id (2, 3, 4)
   * plus 3, so the two groups keep the same order.
   */
  static final int IDS_NEWUNLOCK_BIKE = 6;
  /**
   * NEWUNLOCK_DESCn has id 29 + n, for n from 1 to 4. It directly follows NEXTUNLOCK_DESCRIPTION
   * at 29.
   */
  static final int IDS_NEWUNLOCK_DESC1 = 30;
  static final int IDS_NEWUNLOCK_DESC2 = 31;
  static final int IDS_NEWUNLOCK_DESC3 = 32;
  static final int IDS_NEWUNLOCK_DESC4 = 33;
  static final int IDS_NEWUNLOCK_EVENT = 5;
  static final int IDS_NEWUNLOCK_TRICK = 7;
  static final int IDS_NEW_RECORD = 87;
  static final int IDS_NEXTUNLOCK_BIKE = 3;
  static final int IDS_NEXTUNLOCK_DESCRIPTION = 29;
  static final int IDS_NEXTUNLOCK_EVENT = 2;
  static final int IDS_NEXTUNLOCK_TRICK = 4;
  static final int IDS_NEXT_EVENT = 59;
  static final int IDS_NO = 26;
  static final int IDS_OFF = 20;
  static final int IDS_ON = 19;
  static final int IDS_OPTIONS = 73;
  static final int IDS_PAUSE = 27;
  static final int IDS_PERCENTAGE_FORMAT = 11;
  static final int IDS_PERFORMER = 41;
  static final int IDS_PLAY = 71;
  static final int IDS_PROGRESS = 149;
  static final int IDS_REPLAY = 63;
  static final int IDS_REQUIREMENTS = 152;
  static final int IDS_RESET_CONFIRMATION = 22;
  static final int IDS_RESET_GAME = 21;
  static final int IDS_RESTART = 57;
  static final int IDS_RESULT = 155;
  static final int IDS_RESULTS = 154;
  static final int IDS_RESULT_FAILED = 157;
  static final int IDS_RESULT_SUCCESS = 156;
  static final int IDS_RESUME = 61;
  static final int IDS_RMS_WARNING = 334;
  static final int IDS_ROME = 49;
  static final int IDS_ROME_STAGE_TIP = 55;
  /**
   * SELECT_LANG 105 is followed by EN 106, FR 107, DE 108, IT 109 and ES 110. This is the same
   * block layout as the back block at 111.
   */
  static final int IDS_SELECT = 82;
  static final int IDS_SELECT_DE = 108;
  static final int IDS_SELECT_EN = 106;
  static final int IDS_SELECT_ES = 110;
  static final int IDS_SELECT_FR = 107;
  static final int IDS_SELECT_IT = 109;
  static final int IDS_SELECT_LANG = 105;
  static final int IDS_SELECT_LOCATION = 37;
  static final int IDS_SHOW_DEMO = 67;
  static final int IDS_SHOW_OFF = 40;
  static final int IDS_SHOW_RECORD = 66;
  static final int IDS_SHOW_REPLAY = 65;
  static final int IDS_SILVER_LIMIT = 89;
  static final int IDS_SOUND = 16;
  static final int IDS_SOUND_OFF = 18;
  static final int IDS_SOUND_ON = 17;
  static final int IDS_SOUND_SETTING = 1;
  static final int IDS_SPLASH_CONTINUE = 23;
  static final int IDS_SPLASH_SOUND_TEXT = 24;
  static final int IDS_STAGE_NAME = 44;
  static final int IDS_START = 72;
  /**
   * STATS 159 directly precedes the label and value pairs that begin at 160.
   */
  static final int IDS_STATS = 159;
  /**
   * The stats ids form 26 pairs from 160 to 211. Each label has an even id, and its value is the
   * label id plus 1. In id order the pairs begin with NUMBER_STARS 160/161 and end with
   * PERFORMED_TRICKS_LEVEL_3 210/211. The place pairs run 3RD 184, 2ND 186, 1ST 188, which is the
   * reverse of their names.
   */
  static final int IDS_STATS_ACHIEVEMENTS_RATIO = 200;
  static final int IDS_STATS_ACHIEVEMENTS_RATIO_VALUE = 201;
  static final int IDS_STATS_GAME_PROGRESS = 204;
  static final int IDS_STATS_GAME_PROGRESS_VALUE = 205;
  static final int IDS_STATS_GREATEST_COMBO = 192;
  static final int IDS_STATS_GREATEST_COMBO_VALUE = 193;
  static final int IDS_STATS_LONGEST_WHEELIE = 190;
  static final int IDS_STATS_LONGEST_WHEELIE_VALUE = 191;
  static final int IDS_STATS_MEDALS_RATIO = 198;
  static final int IDS_STATS_MEDALS_RATIO_VALUE = 199;
  static final int IDS_STATS_MOST_PAINFULL_CRASH = 196;
  static final int IDS_STATS_MOST_PAINFULL_CRASH_VALUE = 197;
  static final int IDS_STATS_NUMBER_1ST_PLACES = 188;
  static final int IDS_STATS_NUMBER_1ST_PLACES_VALUE = 189;
  static final int IDS_STATS_NUMBER_2ND_PLACES = 186;
  static final int IDS_STATS_NUMBER_2ND_PLACES_VALUE = 187;
  static final int IDS_STATS_NUMBER_3RD_PLACES = 184;
  static final int IDS_STATS_NUMBER_3RD_PLACES_VALUE = 185;
  static final int IDS_STATS_NUMBER_CRASHES = 164;
  static final int IDS_STATS_NUMBER_CRASHES_VALUE = 165;
  static final int IDS_STATS_NUMBER_FLIPPERS_PLAYED = 176;
  static final int IDS_STATS_NUMBER_FLIPPERS_PLAYED_VALUE = 177;
  static final int IDS_STATS_NUMBER_FLIPS_PER_JUMP = 194;
  static final int IDS_STATS_NUMBER_FLIPS_PER_JUMP_VALUE = 195;
  static final int IDS_STATS_NUMBER_MISSIONS_LOST = 182;
  static final int IDS_STATS_NUMBER_MISSIONS_LOST_VALUE = 183;
  static final int IDS_STATS_NUMBER_MISSIONS_PLAYED = 166;
  static final int IDS_STATS_NUMBER_MISSIONS_PLAYED_VALUE = 167;
  static final int IDS_STATS_NUMBER_NEW_BESTTIME = 178;
  static final int IDS_STATS_NUMBER_NEW_BESTTIME_VALUE = 179;
  static final int IDS_STATS_NUMBER_REPLAYS_WATCHED = 180;
  static final int IDS_STATS_NUMBER_REPLAYS_WATCHED_VALUE = 181;
  static final int IDS_STATS_NUMBER_RESTARTS = 168;
  static final int IDS_STATS_NUMBER_RESTARTS_VALUE = 169;
  static final int IDS_STATS_NUMBER_SHOWOFFS_PLAYED = 170;
  static final int IDS_STATS_NUMBER_SHOWOFFS_PLAYED_VALUE = 171;
  static final int IDS_STATS_NUMBER_STARS = 160;
  static final int IDS_STATS_NUMBER_STARS_VALUE = 161;
  static final int IDS_STATS_NUMBER_TIMEATTACKS_PLAYED = 172;
  static final int IDS_STATS_NUMBER_TIMEATTACKS_PLAYED_VALUE = 173;
  static final int IDS_STATS_NUMBER_TRICKS = 162;
  static final int IDS_STATS_NUMBER_TRICKS_VALUE = 163;
  static final int IDS_STATS_NUMBER_WHEELIES_PLAYED = 174;
  static final int IDS_STATS_NUMBER_WHEELIES_PLAYED_VALUE = 175;
  /**
   * The label for performed tricks at level n has id 204 + 2n. For example, level 2 gives 208, and
   * its value is 209.
   */
  static final int IDS_STATS_PERFORMED_TRICKS_LEVEL_1 = 206;
  static final int IDS_STATS_PERFORMED_TRICKS_LEVEL_1_VALUE = 207;
  static final int IDS_STATS_PERFORMED_TRICKS_LEVEL_2 = 208;
  static final int IDS_STATS_PERFORMED_TRICKS_LEVEL_2_VALUE = 209;
  static final int IDS_STATS_PERFORMED_TRICKS_LEVEL_3 = 210;
  static final int IDS_STATS_PERFORMED_TRICKS_LEVEL_3_VALUE = 211;
  static final int IDS_STATS_UNLOCKABLES_RATIO = 202;
  static final int IDS_STATS_UNLOCKABLES_RATIO_VALUE = 203;
  static final int IDS_STOP_REPLAY = 60;
  static final int IDS_TIMEATTACK = 39;
  static final int IDS_TIMEFORMAT = 13;
  static final int IDS_TIMETRIAL = 38;
  static final int IDS_TODO = 158;
  /**
   * The thirteen trick names fill 285 to 297 without a gap, from BOOK 285 to HELLSURFER 297. A
   * trick's position in that run is its id minus 285.
   */
  static final int IDS_TRICK_APOCALYPSE = 296;
  static final int IDS_TRICK_BOOK = 285;
  static final int IDS_TRICK_CLIFFHANGER = 287;
  static final int IDS_TRICK_COFFIN = 288;
  static final int IDS_TRICK_CORDOVA = 292;
  static final int IDS_TRICK_DEATHWALKER = 295;
  /**
   * The key name ids run UP 301, DOWN 302, LEFT 303, RIGHT 304, FIRE 305, following the trick
   * score labels.
   */
  static final int IDS_TRICK_DOWN_KEY_NAME = 302;
  static final int IDS_TRICK_FIRE_KEY_NAME = 305;
  static final int IDS_TRICK_HEARTATTACK = 289;
  static final int IDS_TRICK_HELLSURFER = 297;
  static final int IDS_TRICK_HOLYGRAB = 293;
  static final int IDS_TRICK_HURRICANE = 294;
  static final int IDS_TRICK_INDIANAIR = 286;
  static final int IDS_TRICK_LEFT_KEY_NAME = 303;
  static final int IDS_TRICK_NACNAC = 291;
  static final int IDS_TRICK_RIGHT_KEY_NAME = 304;
  /**
   * The score labels are ordered by difficulty: EASY 298, MEDIUM 299, HARD 300.
   */
  static final int IDS_TRICK_SCORE_EASY = 298;
  static final int IDS_TRICK_SCORE_HARD = 300;
  static final int IDS_TRICK_SCORE_MEDIUM = 299;
  static final int IDS_TRICK_TSUNAMI = 290;
  static final int IDS_TRICK_UP_KEY_NAME = 301;
  static final int IDS_TUTORIAL = 45;
  /**
   * The tutorial lesson names run BALANCE 141, ACCELERATION 142, WHEELIE 143, TRICKBASICS 144,
   * CHAINING 145, INSANITY 146, BOOST 147 and BRAKE 148. This id order differs from the order of
   * their names in the list.
   */
  static final int IDS_TUTORIAL_ACCELERATION_NAME = 142;
  static final int IDS_TUTORIAL_BALANCE_NAME = 141;
  static final int IDS_TUTORIAL_BOOST_NAME = 147;
  static final int IDS_TUTORIAL_BRAKE_NAME = 148;
  static final int IDS_TUTORIAL_CHAINING_NAME = 145;
  static final int IDS_TUTORIAL_INSANITY_NAME = 146;
  /**
   * INTRO 139 and INTRO_TIP 140 come directly after the eight numbered intro and tip pairs, which
   * end at 138.
   */
  static final int IDS_TUTORIAL_INTRO = 139;
  /**
   * The intro texts and their tips are interleaved: INTRO_n has id 121 + 2n and TIP_n is that id
   * plus 1. For example, INTRO_04 is 129 and TIP_04 is 130.
   */
  static final int IDS_TUTORIAL_INTRO_01 = 123;
  static final int IDS_TUTORIAL_INTRO_02 = 125;
  static final int IDS_TUTORIAL_INTRO_03 = 127;
  static final int IDS_TUTORIAL_INTRO_04 = 129;
  static final int IDS_TUTORIAL_INTRO_05 = 131;
  static final int IDS_TUTORIAL_INTRO_06 = 133;
  static final int IDS_TUTORIAL_INTRO_07 = 135;
  static final int IDS_TUTORIAL_INTRO_08 = 137;
  static final int IDS_TUTORIAL_INTRO_TIP = 140;
  static final int IDS_TUTORIAL_INTRO_TIP_01 = 124;
  static final int IDS_TUTORIAL_INTRO_TIP_02 = 126;
  static final int IDS_TUTORIAL_INTRO_TIP_03 = 128;
  static final int IDS_TUTORIAL_INTRO_TIP_04 = 130;
  static final int IDS_TUTORIAL_INTRO_TIP_05 = 132;
  static final int IDS_TUTORIAL_INTRO_TIP_06 = 134;
  static final int IDS_TUTORIAL_INTRO_TIP_07 = 136;
  static final int IDS_TUTORIAL_INTRO_TIP_08 = 138;
  static final int IDS_TUTORIAL_NAME = 331;
  static final int IDS_TUTORIAL_STAGE_TIP = 51;
  static final int IDS_TUTORIAL_TRICKBASICS_NAME = 144;
  static final int IDS_TUTORIAL_WHEELIE_NAME = 143;
  static final int IDS_WHEELIE = 321;
  static final int IDS_XFIGHTERS = 50;
  static final int IDS_XFIGHTERS_STAGE_TIP = 56;
  static final int IDS_X_OUTOF_Y_FORMAT = 12;
  static final int IDS_YES = 25;
  /**
   * These ten slots hold five nonzero values in LANGUAGE_0 to LANGUAGE_4, which matches LANGCOUNT.
   * Slots 5 to 9 are 0, so zero marks an unused slot.
   */
  static final int LANGUAGE_0 = 17742;
  static final int LANGUAGE_1 = 18002;
  static final int LANGUAGE_2 = 18772;
  static final int LANGUAGE_3 = 17477;
  static final int LANGUAGE_4 = 17747;
  static final int LANGUAGE_5 = 0;
  static final int LANGUAGE_6 = 0;
  static final int LANGUAGE_7 = 0;
  static final int LANGUAGE_8 = 0;
  static final int LANGUAGE_9 = 0;
  /**
   * STRING_COUNT is 335, the largest id in use (RMS_WARNING, 334) plus 1. Giving a new string an
   * id of 335 or more means raising this count as well, or a table sized by it cannot hold that
   * id.
   */
  static final int STRING_COUNT = 335;
  static final int VAR_COUNT = 14;
  /**
   * At -1, IDS_NULL lies outside the range 0 to STRING_COUNT - 1. Used directly as a Java array
   * index, it would raise ArrayIndexOutOfBoundsException.
   */
  static final int IDS_NULL = -1;
  /**
   * Each of the PT, PL, TR, CS and RU groups sets all six of its constants to -1. This includes
   * LANGUAGE_INDEX_*, which therefore falls outside the 0 to LANGCOUNT - 1 range of the five
   * indexed languages.
   */
  static final int IDS_PT = -1;
  static final int IDS_BACK_PT = -1;
  static final int IDS_SELECT_PT = -1;
  static final int IDS_LOADING_PT = -1;
  static final int IDS_CHOOSE_LANG_PT = -1;
  static final int LANGUAGE_INDEX_PT = -1;
  static final int IDS_PL = -1;
  static final int IDS_BACK_PL = -1;
  static final int IDS_SELECT_PL = -1;
  static final int IDS_LOADING_PL = -1;
  static final int IDS_CHOOSE_LANG_PL = -1;
  static final int LANGUAGE_INDEX_PL = -1;
  static final int IDS_TR = -1;
  static final int IDS_BACK_TR = -1;
  static final int IDS_SELECT_TR = -1;
  static final int IDS_LOADING_TR = -1;
  static final int IDS_CHOOSE_LANG_TR = -1;
  static final int LANGUAGE_INDEX_TR = -1;
  static final int IDS_CS = -1;
  static final int IDS_BACK_CS = -1;
  static final int IDS_SELECT_CS = -1;
  static final int IDS_LOADING_CS = -1;
  static final int IDS_CHOOSE_LANG_CS = -1;
  static final int LANGUAGE_INDEX_CS = -1;
  static final int IDS_RU = -1;
  static final int IDS_BACK_RU = -1;
  static final int IDS_SELECT_RU = -1;
  static final int IDS_LOADING_RU = -1;
  static final int IDS_CHOOSE_LANG_RU = -1;
  static final int LANGUAGE_INDEX_RU = -1;
  /**
   * From here on, every id except ABOUT_VERSION is -1, the same value as IDS_NULL. A comparison
   * against IDS_NULL cannot tell these ids apart from it.
   */
  static final int IDS_SPLASH_CONTINUE2 = -1;
  static final int IDS_RMS_TEXT = -1;
  static final int IDS_GAME_NAME_INT = -1;
  static final int IDS_GAME_NAME_SHORT_INT = -1;
  static final int IDS_HELP_MENU_TRACKBALL = -1;
  static final int IDS_RB_MORE_APPS_CAPTION = -1;
  static final int IDS_RB_MORE_APPS_LOADING = -1;
  static final int IDS_RB_MORE_APPS_RETRY = -1;
  static final int IDS_RB_MORE_APPS_GET_APP = -1;
  static final int IDS_RB_MORE_APPS_ERROR_CONNECT = -1;
  static final int IDS_RB_MORE_APPS_ERROR_MARKET = -1;
  static final int IDS_GMG_CAPTION = -1;
  static final int IDS_GMG_OFFLINE_CAPTION = -1;
  static final int IDS_GMG_OFFLINE = -1;
  static final int IDS_GMG_GET_IT = -1;
  static final int IDS_GMG_OK = -1;
  static final int IDS_MORE_GAMES_CAPTION = -1;
  static final int IDS_MORE_GAMES_LINK = -1;
  static final int IDS_LANDSCAPE_SETTING = -1;
  static final int IDS_ORIENTATION_TEXT = -1;
  static final int IDS_TILTCONTROL_SETTING = -1;
  /**
   * ABOUT_VERSION is the only id at 0, the first slot of a table sized by STRING_COUNT. Its value
   * equals LANGUAGE_INDEX_EN only by number, since language indices and string ids are separate
   * ranges.
   */
  static final int IDS_ABOUT_VERSION = 0;
  static final int IDS_ABOUT_LEGAL_PUBLISHER = -1;
  static final int IDS_ABOUT_LEGAL_LICENSOR = -1;
  static final int IDS_HELP_MENU_LANDSCAPE = -1;
  static final int IDS_HELP_BALANCING_LANDSCAPE = -1;
  static final int IDS_HELP_INSANITY_LANDSCAPE = -1;
  static final int IDS_HELP_KEYPAD = -1;
  static final int IDS_HELP_KEYPAD_LANDSCAPE = -1;
  static final int IDS_TUTORIAL_INTRO_TIP_01_LANDSCAPE = -1;
  static final int IDS_TUTORIAL_INTRO_TIP_02_LANDSCAPE = -1;
  static final int IDS_TUTORIAL_INTRO_TIP_03_LANDSCAPE = -1;
  static final int IDS_TUTORIAL_INTRO_TIP_04_LANDSCAPE = -1;
  static final int IDS_TUTORIAL_INTRO_TIP_05_LANDSCAPE = -1;
  static final int IDS_TUTORIAL_INTRO_TIP_06_LANDSCAPE = -1;
  static final int IDS_TUTORIAL_INTRO_TIP_07_LANDSCAPE = -1;
  static final int IDS_TUTORIAL_INTRO_TIP_08_LANDSCAPE = -1;
  static final int IDS_CHEAT_VALID_HTTP = -1;
  static final int IDS_CHEAT_HEIGHTMAP = -1;
  static final int IDS_MEMORY = -1;
  static final int IDS_CHEAT_PROFILE = -1;
}
