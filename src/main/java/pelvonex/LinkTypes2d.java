/*
 * Link type codes and bit flags; the flag values 1, 2 and 4 occupy separate bits.
 */
package pelvonex;

public interface LinkTypes2d
{
	static final int	LINKTYPE_EXCLUSIVE		= 2,
						LINKFLAG_EXCLUSIVE_POSITION	= 2,
						LINKFLAG_EXCLUSIVE_ORIENTATION= 4;
	
	static final int	LINKTYPE_PARTS			= 1;
	static final int	LINKFLAG_PARENT_INFLUENCED	= 1;
	
}
