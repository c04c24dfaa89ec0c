/*
 * Single-bit part flags that combine with OR, e.g. rear wheel plus groundable = 1|4 = 5.
 */
package game.physics;

public interface PartFlags {
	int PART_TYPE_WHEEL_REAR = 1;
	int PART_TYPE_WHEEL_FRONT = 2;
	int PART_TYPE_GROUNDABLE = 4;
	int PART_TYPE_HEIGHT_PROJECTED = 8;
}
