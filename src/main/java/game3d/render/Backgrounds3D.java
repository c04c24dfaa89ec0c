/*
 * Column indices of a background row and the five background indices; COUNT and STRIDE are both 5
 * but count rows and columns.
 */
package game3d.render;

public interface Backgrounds3D {

	int FLAGS = 0;
	int COLOR = 1;
	int IMAGE = 2;
	int SCENE = 3;
	int CAMERA_TRANSLATION_SCALE = 4;
	
	int BACKGROUNDS3D_COUNT = 5;
	int BACKGROUNDS3D_STRIDE = 5;
	
	int BACKGROUND_BLACK = 0;
	int BACKGROUND_01 = 1;
	int BACKGROUND_02 = 2;
	int BACKGROUND_03 = 3;
	int BACKGROUND_04 = 4;
	
}
