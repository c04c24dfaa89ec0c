/*
 * Per-part record of four consecutive fields, so the stride is four.
 */
package pelvonex;

public interface IParts2d
{
	static final int TRANSFORMS_X	= 0;
	static final int TRANSFORMS_Y	= TRANSFORMS_X + 1;
	
	static final int FLAGS			= TRANSFORMS_Y + 1;

	static final int INVMASS		= FLAGS + 1;
	
	static final int IPARTS2D_COUNT=0;
	static final int IPARTS2D_STRIDE=INVMASS +1;
}
