/*
 * Integer constants for an unlock table: four slot offsets within a 4-int unlock record, and the
 * rank at which each listed bike, mission and trick unlocks.
 */
package game.levels;

public interface Unlocks {
	int UNLOCKS_MISSION = 0;
	int UNLOCKS_BIKE = 1;
	int UNLOCKS_TRICK = 2;
	int UNLOCKS_STARS = 3;
	int UNLOCKS_STRIDE = 4;
	
	/**
	 * The 49 UNLOCK_RANK_ values below use each of 0 to 48 exactly once, so every rank from 0 to
	 * UNLOCKS_COUNT-1 names one unlock.
	 */
	int UNLOCKS_COUNT = 49;
	
	/**
	 * There is no rank for BIKE_01, and none for missions 0_x or 1_1 to 1_4.
	 */
	int UNLOCK_RANK_BIKE_2 = 3;
	int UNLOCK_RANK_BIKE_3 = 12;
	int UNLOCK_RANK_BIKE_4 = 22;
	
	int UNLOCK_RANK_M_1_5 = 0;
	int UNLOCK_RANK_M_1_6 = 2;
	int UNLOCK_RANK_M_1_7 = 6;
	int UNLOCK_RANK_M_1_8 = 7;

	int UNLOCK_RANK_M_2_1 = 4;
	int UNLOCK_RANK_M_2_2 = 9;
	int UNLOCK_RANK_M_2_3 = 11;
	int UNLOCK_RANK_M_2_4 = 13;
	int UNLOCK_RANK_M_2_5 = 15;
	int UNLOCK_RANK_M_2_6 = 17;
	int UNLOCK_RANK_M_2_7 = 19;
	int UNLOCK_RANK_M_2_8 = 21;
	int UNLOCK_RANK_M_2_9 = 24;

	int UNLOCK_RANK_M_3_1 = 23;
	int UNLOCK_RANK_M_3_2 = 26;
	int UNLOCK_RANK_M_3_3 = 28;
	int UNLOCK_RANK_M_3_4 = 29;
	int UNLOCK_RANK_M_3_5 = 31;
	int UNLOCK_RANK_M_3_6 = 32;
	int UNLOCK_RANK_M_3_7 = 34;
	int UNLOCK_RANK_M_3_8 = 36;
	int UNLOCK_RANK_M_3_9 = 37;

	int UNLOCK_RANK_M_4_1 = 35;
	int UNLOCK_RANK_M_4_2 = 39;
	int UNLOCK_RANK_M_4_3 = 41;
	int UNLOCK_RANK_M_4_4 = 42;
	int UNLOCK_RANK_M_4_5 = 43;
	int UNLOCK_RANK_M_4_6 = 45;
	int UNLOCK_RANK_M_4_7 = 46;
	int UNLOCK_RANK_M_4_8 = 47;

	int UNLOCK_RANK_M_5_1 = 10;
	int UNLOCK_RANK_M_5_2 = 14;
	int UNLOCK_RANK_M_5_3 = 18;
	int UNLOCK_RANK_M_5_4 = 25;
	int UNLOCK_RANK_M_5_5 = 30;
	int UNLOCK_RANK_M_5_6 = 38;
	int UNLOCK_RANK_M_5_7 = 44;
	int UNLOCK_RANK_M_5_8 = 48;
	
	/**
	 * Trick ranks start at 1 (TRICK_2_2) and reach 40; no trick has an _1 entry.
	 */
	int UNLOCK_RANK_TRICK_1_3 = 5;
	int UNLOCK_RANK_TRICK_1_4 = 27;
	
	int UNLOCK_RANK_TRICK_2_2 = 1;
	int UNLOCK_RANK_TRICK_2_3 = 16;
	int UNLOCK_RANK_TRICK_2_4 = 33;
	
	int UNLOCK_RANK_TRICK_3_2 = 8;
	int UNLOCK_RANK_TRICK_3_3 = 20;
	int UNLOCK_RANK_TRICK_3_4 = 40;
	
}
