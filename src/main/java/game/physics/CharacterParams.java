/*
 * One character, index 0, with a 2-int record of skin and ghost slots.
 */
package game.physics;

public interface CharacterParams {
	int CHARACTER_01 = 0;
	
	int SKIN = 0;
	int GHOST = 1;
	
	int CHARACTERPARAMS_STRIDE = 2;
	int CHARACTERPARAMS_COUNT = 1;
}
