/*
 * Layout of a three-byte geometry entry: a skin slot, a position index and an orientation index,
 * as the renderer reads them.
 */
package pelvonex;

public interface IGeometries2d 
{
	static final int OBJECT			= 0;
	static final int ORIGIN			= OBJECT + 1;
	static final int ORIENTATION	= ORIGIN + 1;
	
	static final int IGEOMETRIES2D_COUNT	=0;
	static final int IGEOMETRIES2D_STRIDE  =IGEOMETRIES2D_COUNT+3;
	
}
