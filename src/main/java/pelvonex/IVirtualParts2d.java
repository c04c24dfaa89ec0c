/*
 * Five consecutive field offsets for a virtual part record, with a stride of five.
 */
package pelvonex;

public interface IVirtualParts2d 
{
	/**
	 * These are values for the TYPE field, not field offsets.
	 */
	static final int VPART_TYPE_ANCHORED		= 0;
	static final int VPART_TYPE_POSITION		= 1;
	
	static final int PART	= 0;
	static final int TYPE	= PART + 1;
	static final int ANCHOR_0= TYPE + 1;
	static final int ANCHOR_1= ANCHOR_0 + 1;
	static final int LAMBDA	= ANCHOR_1 + 1;
	static final int IVIRTUALPARTS2D_COUNT	=0;
	static final int IVIRTUALPARTS2D_STRIDE	=LAMBDA + 1;
}
