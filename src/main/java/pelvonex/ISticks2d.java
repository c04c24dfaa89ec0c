/*
 * Four-field stick record; debugDraw reads P0 and P1 as position indices for each line it draws.
 */
package pelvonex;

public interface ISticks2d 
{
	static final int P0			= 0;
	static final int P1			= P0 + 1;
	static final int RL			= P1 + 1;
	static final int STRENGTH	= RL + 1;
	static final int ISTICKS2D_COUNT=0;
	static final int ISTICKS2D_STRIDE=STRENGTH + 1; 
		
}
