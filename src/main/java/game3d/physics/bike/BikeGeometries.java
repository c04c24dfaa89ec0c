/*
 * Byte offsets OBJECT, ORIGIN and ORIENTATION within a geometry entry of STRIDE 3, and indices of
 * the five bike geometries.
 */
package game3d.physics.bike;

public interface BikeGeometries {
	
	int OBJECT = 0;
	int ORIGIN = 1;
	int ORIENTATION = 2;

	int GEOM_BIKE = 0;
	int GEOM_SUSPENSION_REAR = 1;
	int GEOM_SUSPENSION_FRONT = 2;
	int GEOM_WHEEL_REAR = 3;
	int GEOM_WHEEL_FRONT = 4;
	
	int BIKEGEOMETRIES_COUNT = 5;
	int BIKEGEOMETRIES_STRIDE = 3;
	
}
