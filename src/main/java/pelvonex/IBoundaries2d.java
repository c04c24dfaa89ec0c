/*
 * Offsets of the four fields in a boundary record, plus that record's stride.
 */
package pelvonex;

public interface IBoundaries2d 
{	
	static final int AXIS		= 0;
	static final int DIST		= 1;
	
	static final int FRICTION	= 2;
	static final int STRENGTH	= 3;
	
	static final int IBOUNDARIES2D_COUNT	= 0;
	static final int IBOUNDARIES2D_STRIDE	= IBOUNDARIES2D_COUNT + 4;
}
