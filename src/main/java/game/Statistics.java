/*
 * Integer constants for a statistics table: stat ids, row field offsets, display formats, value
 * kinds and a hidden flag. The stride matches the six field offsets, so field f of stat s sits at
 * s * 6 + f; for example the value of STAT_NUMBER_KUDOS (24) is entry 24 * 6 + 4 = 148.
 */
package game;

public interface Statistics
{
	/**
	 * Stat ids are not listed in numeric order, but together they cover 0 to 27 once each,
	 * matching STATISTICS_COUNT.
	 */
	final int STAT_NUMBER_STARS = 1;
	final int STAT_GAME_PROGRESS = 0;
	
	final int STAT_NUMBER_TRICKS = 5;
	final int STAT_NUMBER_CRASHES = 6;
	
	final int STAT_NUMBER_MISSIONS_PLAYED = 7;
	final int STAT_NUMBER_RESTARTS = 8;
	final int STAT_NUMBER_SHOWOFFS_PLAYED = 9;
	final int STAT_NUMBER_TIMEATTACKS_PLAYED = 10;
	final int STAT_NUMBER_WHEELIES_PLAYED = 11;
	final int STAT_NUMBER_FLIPPERS_PLAYED = 12;
	
	final int STAT_NUMBER_NEW_BESTTIME = 13;
	final int STAT_NUMBER_REPLAYS_WATCHED = 14;
	final int STAT_NUMBER_MISSIONS_LOST = 15;
	final int STAT_NUMBER_3RD_PLACES = 16;
	final int STAT_NUMBER_2ND_PLACES = 17;
	final int STAT_NUMBER_1ST_PLACES = 18;
	final int STAT_LONGEST_WHEELIE = 19;
	
	final int STAT_GREATEST_COMBO = 20;
	final int STAT_NUMBER_FLIPS_PER_JUMP = 21;
	final int STAT_MOST_PAINFULL_CRASH = 22;
	final int STAT_GAME_PLAYTIME = 23;
	final int STAT_NUMBER_KUDOS = 24;
	final int STAT_PERFORMED_TRICKS_LEVEL_1 = 25; // level 1
	final int STAT_PERFORMED_TRICKS_LEVEL_2 = 26; // level 2
	final int STAT_PERFORMED_TRICKS_LEVEL_3 = 27; // level 3
	
	final int STAT_MEDAL_RATIO = 2;
	final int STAT_UNLOCKABLES_RATIO = 4;
	final int STAT_ACHIEVEMENT_RATIO = 3;
	
	

	/**
	 * Format and type codes reuse numbers that are also stat ids (5 is both STAT_FORMAT_COUNT and
	 * STAT_NUMBER_TRICKS), so each has meaning only in its own field.
	 */
	final int STAT_FORMAT_COUNT = 5;
	final int STAT_FORMAT_DISTANCE = 6;
	final int STAT_FORMAT_TIME = 7;
	final int STAT_FORMAT_PERCENTAGE = 8;

	final int STAT_FLAG_HIDDEN = 1;	

	final int STATS_NAME = 0;
	final int STATS_TYPE = 1;
	final int STATS_FORMAT = 2;
	final int STATS_VAL_ID = 3;
	final int STATS_VALUE = 4;
	final int STATS_FLAGS = 5;

	final int STAT_TYPE_COUNT = 2;
	final int STAT_TYPE_MAX = 3;
	final int STAT_TYPE_VALUE = 4;
	
	final int STATISTICS_STRIDE = 6;
	final int STATISTICS_COUNT = 28;
	
}
