/*
 * Animation records hold a single field at offset zero, giving a stride of one.
 */
package pelvonex;

public interface IAnimation2d 
{
	static final int TRANSFORMS_RA 	= 0;
	static final int IANIMATION2D_COUNT =0;
	static final int IANIMATION2D_STRIDE=IANIMATION2D_COUNT+1; 
}
