package sound;

/**
 * Sound playback by row of a sound data table (sound.mmapi.Sound).
 */
public interface ITBSound {
	void initialize(int dataID);

	void reinitialize(int dataID, int unused);

	void updateData(int index);

	void play(int index);

	void playSolo(int index);

	void forcePlay(int index);

	void stop();

	void stop(int index);

	void pause();

	void pause(int index);

	void mute(int index, boolean state);

	void setMute(boolean value);

	void externalPause();

	void shutDown();

	void tick();
}
