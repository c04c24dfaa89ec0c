/*
 * Four consecutive offsets for a plane separation record, with the stride one past the last
 * offset.
 */
package pelvonex;

public interface IPlaneSeparations2d 
{
	static final int PLANE_ORIGIN		= 0;
	static final int PLANE_AXIS			= PLANE_ORIGIN + 1;
	static final int PLANE_DIST			= PLANE_AXIS + 1;
	static final int PARTS_RESTRICT		= PLANE_DIST + 1;
	static final int IPLANESEPARATIONS2D_COUNT=0;
	static final int IPLANESEPARATIONS2D_STRIDE=PARTS_RESTRICT + 1;
	
}
