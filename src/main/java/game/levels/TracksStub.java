package game.levels;

public interface TracksStub {
		/**
		 * This is the column offset of the sections field within a track row.
		 */
		int TRACKS_SECTIONS_FIELD = 11;
}
