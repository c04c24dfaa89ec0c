/*
 * Offsets of the three fields in a part link record, plus its stride.
 */
package pelvonex;

public interface IPartLinkInfo2d 
{
	static final int PART_MASTER		= 0;
	static final int PART_SLAVE			= PART_MASTER	+ 1;
	static final int STRENGTH			= PART_SLAVE	+ 1;
	
	static final int IPARTLINKINFO2D_COUNT=0;
	static final int IPARTLINKINFO2D_STRIDE=STRENGTH+1;
}
