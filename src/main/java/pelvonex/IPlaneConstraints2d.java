/*
 * Five consecutive field offsets for a plane constraint record, with the stride one past the last
 * offset.
 */
package pelvonex;

public interface IPlaneConstraints2d 
{
	static final int PLANE_X			= 0;
	static final int PLANE_Y			= PLANE_X + 1;							
	static final int PLANE_DIST			= PLANE_Y + 1;							
	static final int PLANE_STRENGTH		= PLANE_DIST + 1;
	static final int PARTS_RESTRICT		= PLANE_STRENGTH + 1;
	static final int IPLANECONSTRAINTS2D_COUNT=0;
	static final int IPLANECONSTRAINTS2D_STRIDE=PARTS_RESTRICT + 1;
}
