/*
 * Slot offsets of a 5-int virtual part record and three virtual part indices 0 to 2.
 */
package game2d.physics.bike;

public interface BikeVirtualParts {
	int PART = 0;
	int TYPE = 1;
	int ANCHOR_0 = 2;
	int ANCHOR_1 = 3;
	int LAMBDA = 4;
	
	int BIKEVIRTUALPARTS_STRIDE = 5;
	int BIKEVIRTUALPARTS_COUNT = 3;
	/**
	 * These share names with BikeParts anchors 0, 3 and 6; NITRO_ANCHOR_02 is -1 in both.
	 */
	int VPART_BIKE_ANCHOR = 0;
	int VPART_SUSPENSION_REAR_ANCHOR = 1;
	int VPART_NITRO_ANCHOR_01 = 2;
	int VPART_NITRO_ANCHOR_02 = -1;
}
