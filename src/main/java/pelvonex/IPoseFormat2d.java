/*
 * A pose entry is three fields: a part, then its x and y.
 */
package pelvonex;

public interface IPoseFormat2d 
{
	static final int POSE_PART			= 0;
	static final int POSE_X				= POSE_PART + 1;	
	static final int POSE_Y				= POSE_X + 1;
	
	static final int IPOSEFORMAT2D_COUNT=0;
	static final int IPOSEFORMAT2D_STRIDE=POSE_Y + 1;
	
	
}
