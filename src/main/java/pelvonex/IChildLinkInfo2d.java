/*
 * Consecutive field offsets for a child link record; the final constant is the field count five,
 * and there is no separate stride.
 */
package pelvonex;

public interface IChildLinkInfo2d 
{
	static final int LINK_ORIGIN			= 0;
	static final int LOCAL_TRANSFORM_X		= LINK_ORIGIN + 1;
	static final int LOCAL_TRANSFORM_Y		= LOCAL_TRANSFORM_X + 1;
	static final int LINK_ORIENTATION		= LOCAL_TRANSFORM_Y + 1;
	static final int LOCAL_TRANSFORM_ANGLE	= LINK_ORIENTATION + 1;
	static final int ICHILDLINKINFO2D_COUNT	= LOCAL_TRANSFORM_ANGLE + 1;
	
}
