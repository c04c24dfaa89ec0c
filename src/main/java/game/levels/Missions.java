/*
 * Integer constants describing a mission table: slot offsets in a 16-int mission record, the
 * values the type slot takes, mission indices and track section numbers 0 to 15.
 */
package game.levels;

public interface Missions {
	
	int MISSIONS_TYPE = 0;
	int TYPE_TIMEATTACK = 0;
	int TYPE_TIMETRIAL = 1;
	int TYPE_SHOWOFF = 2;
	int TYPE_PERFORMER = 3;
	int TYPE_WHEELIE = 4;
	int TYPE_FLIPPER = 5;
	
	int MISSIONS_TRACK = 1;
	int MISSIONS_STAGE = 2;
	int MISSIONS_EVENT = 3;
	
	/**
	 * Medal slots run gold 4, silver 5, bronze 6, unlike the declaration order; the tricks
	 * variants repeat this at 8, 9, 10.
	 */
	int MISSIONS_BRONZE = 6;
	int MISSIONS_GOLD = 4;
	int MISSIONS_SILVER = 5;
	
	int MISSIONS_BRONZE_TRICKS = 10;
	int MISSIONS_GOLD_TRICKS = 8;
	int MISSIONS_SILVER_TRICKS = 9;
	
	int MISSIONS_SECTION = 7;
	
	int MISSIONS_UNLOCK_RANK = 14;
	int MISSIONS_TUTORIAL_NAME = 15;
	
	int MISSIONS_INTRO_TEXT = 12;
	int MISSIONS_INTRO_TIP_TEXT = 13;
	/**
	 * -1 lies outside 0..15, so it addresses no slot of a record.
	 */
	int MISSIONS_INTRO_TIP_TEXT_LANDSCAPE = -1;
	
	/**
	 * If records sit end to end, slot f of mission m is at m*16+f, e.g. gold of MISSION_1_1 at
	 * 8*16+4 = 132.
	 */
	int MISSIONS_STRIDE = 16;
	
	int MISSIONS_DEMO = 11;
	/**
	 * Mission indices run 0 to 49 with no gaps, in groups of 8, 8, 9, 9, 8, 8, so 50 is one past
	 * the last.
	 */
	int MISSIONS_COUNT = 50;
	
	int MISSION_0_1 = 0;
	int MISSION_0_2 = 1;
	int MISSION_0_3 = 2;
	int MISSION_0_4 = 3;
	int MISSION_0_5 = 4;
	int MISSION_0_6 = 5;
	int MISSION_0_7 = 6;
	int MISSION_0_8 = 7;
	
	int MISSION_1_1 = 8;
	int MISSION_1_2 = 9;
	int MISSION_1_3 = 10;
	int MISSION_1_4 = 11;
	int MISSION_1_5 = 12;
	int MISSION_1_6 = 13;
	int MISSION_1_7 = 14;
	int MISSION_1_8 = 15;
	
	int MISSION_2_1 = 16;
	int MISSION_2_2 = 17;
	int MISSION_2_3 = 18;
	int MISSION_2_4 = 19;
	int MISSION_2_5 = 20;
	int MISSION_2_6 = 21;
	int MISSION_2_7 = 22;
	int MISSION_2_8 = 23;
	int MISSION_2_9 = 24;
	
	int MISSION_3_1 = 25;
	int MISSION_3_2 = 26;
	int MISSION_3_3 = 27;
	int MISSION_3_4 = 28;
	int MISSION_3_5 = 29;
	int MISSION_3_6 = 30;
	int MISSION_3_7 = 31;
	int MISSION_3_8 = 32;
	int MISSION_3_9 = 33;
	
	int MISSION_4_1 = 34;
	int MISSION_4_2 = 35;
	int MISSION_4_3 = 36;
	int MISSION_4_4 = 37;
	int MISSION_4_5 = 38;
	int MISSION_4_6 = 39;
	int MISSION_4_7 = 40;
	int MISSION_4_8 = 41;
	
	int MISSION_5_1 = 42;
	int MISSION_5_2 = 43;
	int MISSION_5_3 = 44;
	int MISSION_5_4 = 45;
	int MISSION_5_5 = 46;
	int MISSION_5_6 = 47;
	int MISSION_5_7 = 48;
	int MISSION_5_8 = 49;
	
	int TRACK_SECTION_01 = 0;
	int TRACK_SECTION_02 = 1;
	int TRACK_SECTION_03 = 2;
	int TRACK_SECTION_04 = 3;
	int TRACK_SECTION_05 = 4;
	int TRACK_SECTION_06 = 5;
	int TRACK_SECTION_07 = 6;
	int TRACK_SECTION_08 = 7;
	int TRACK_SECTION_09 = 8;
	int TRACK_SECTION_10 = 9;
	int TRACK_SECTION_11 = 10;
	int TRACK_SECTION_12 = 11;
	int TRACK_SECTION_13 = 12;
	int TRACK_SECTION_14 = 13;
	int TRACK_SECTION_15 = 14;
	int TRACK_SECTION_16 = 15;
}
