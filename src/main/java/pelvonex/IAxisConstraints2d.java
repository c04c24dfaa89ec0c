/*
 * Offsets of the six fields in an axis constraint record, with the stride fixed at six to match.
 */
package pelvonex;

public interface IAxisConstraints2d
{
	static final int P0	=0;							
	static final int P1	=1;							
	
	static final int NX=2;							
	static final int NY=3;						
	
	static final int MINLENGTH=4;					
	static final int MAXLENGTH=5;						
	
	static final int IAXISCONSTRAINTS2D_COUNT	 =0;
	static final int IAXISCONSTRAINTS2D_STRIDE=IAXISCONSTRAINTS2D_COUNT+6;
}
