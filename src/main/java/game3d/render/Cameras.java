/*
 * Column indices of a camera row and the indices of the 17 cameras (0–16). STRIDE 10 covers
 * columns 0–9, with column 8 being CAMERA_FLAGS. The CAMERA_TYPE values are not in numeric order.
 */
package game3d.render;

public interface Cameras {

	int CAMERAS_TARGET_TICKS = 0;
	int CAMERAS_TARGETX = 1;
	int CAMERAS_TARGETY = 2;
	int CAMERAS_TARGETZ = 3;
	int CAMERAS_POS_TICKS = 4;
	int CAMERAS_POSX = 5;
	int CAMERAS_POSY = 6;
	int CAMERAS_POSZ = 7;
	int CAMERAS_TYPE = 9;
	
	int CAMERAS_COUNT = 17;
	int CAMERAS_STRIDE = 10;
	
	int CAMERA_TYPE_CIRCLING_SLOW = 4;
	int CAMERA_TYPE_CIRCLING_FAST = 5;
	int CAMERA_TYPE_HELICOPTER = 6;
	int CAMERA_TYPE_STATIC = 3;
	int CAMERA_TYPE_EGO = 7;
	int CAMERA_TYPE_SWIVEL = 8;
	int CAMERA_TYPE_NORMAL = 2;
	int CAMERA_TYPE_PAN = 9;
	
	int CAMERA_NORMAL = 0;
	int CAMERA_NORMAL_REPLAY = 1;
	int CAMERA_STUNT = 2;
	int CAMERA_STUNT_REPLAY_CIRCLING = 3;
	int CAMERA_STUNT_REPLAY_CIRCLING_FAST = 4;
	int CAMERA_STUNT_REPLAY_ZOOM = 5;
	int CAMERA_TRICK_BOOK = 6;
	int CAMERA_CRASH = 7;
	int CAMERA_EGO = 8;
	int CAMERA_HELICOPTER = 9;
	int CAMERA_FINISH = 10;
	int CAMERA_DEMO_DEFAULT = 11;
	int CAMERA_DEMO_DEFAULT_FRONT = 12;
	int CAMERA_DEMO_STATIC_01 = 13;
	int CAMERA_DEMO_STATIC_02 = 14;
	int CAMERA_SELECTION = 15;
	int CAMERA_SIDE = 16;
	
	/**
	 * CAMERA_FLAGS fills column 8, between CAMERAS_POSZ (7) and CAMERAS_TYPE (9);
	 * CAMERA_FLAG_LOCK_FROM_DEMO is the flag value 1.
	 */
	int CAMERA_FLAGS = 8;
	int CAMERA_FLAG_LOCK_FROM_DEMO = 1;
	
	int CAMERA_DISTANCE_CORRECTION = 400;
	
}
