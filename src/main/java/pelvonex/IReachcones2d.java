/*
 * Four field offsets and the stride of a reach cone record.
 */
package pelvonex;

public interface IReachcones2d 
{
	/**
	 * DEBUG_GEOM is negative, so it lies outside the record's field range.
	 */
	static final int DEBUG_GEOM	= -1;
	
	static final int PARENT		= 0;
	static final int ORIGIN		= PARENT + 1;
	static final int AXIS		= ORIGIN + 1;
	
	static final int CONE		= AXIS + 1;
	
	static final int IREACHCONES2D_COUNT=0;
	static final int IREACHCONES2D_STRIDE=CONE + 1;
}
