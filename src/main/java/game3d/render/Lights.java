/*
 * Column indices of a light row, where 13 columns (0–12) match STRIDE; LIGHT_TRACK,
 * LIGHT_BACKGROUND and LIGHT_DYNAMIC_AMBIENT index the three rows.
 */
package game3d.render;

public interface Lights {

	int LIGHTS_TYPE = 0;
	int LIGHTS_AMBIENT_R = 1;
	int LIGHTS_AMBIENT_G = 2;
	int LIGHTS_AMBIENT_B = 3;
	int LIGHTS_DIFFUSE_R = 4;
	int LIGHTS_DIFFUSE_G = 5;
	int LIGHTS_DIFFUSE_B = 6;
	int LIGHTS_POSX = 7;
	int LIGHTS_POSY = 8;
	int LIGHTS_POSZ = 9;
	int LIGHTS_DIRX = 10;
	int LIGHTS_DIRY = 11;
	int LIGHTS_DIRZ = 12;
	
	int LIGHTS_COUNT = 3;
	int LIGHTS_STRIDE = 13;
	
	int LIGHT_TRACK = 0;
	int LIGHT_BACKGROUND = 1;
	int LIGHT_DYNAMIC_AMBIENT = 2;
	
	int LIGHT_TYPE_DIR_DIFF_X = 1;
	
}
