package verletphysics3d;

import core.Matrix33;
import core.Point3D;

public interface VerletSystemListener3d
{
	void preSatisfy(VerletSystem3d sys);
	void postSatisfy(VerletSystem3d sys);
	void preIntegrate(VerletSystem3d sys);
	
	void onDeactivate(VerletSystem3d sys);
	
	/**
	 * state holds VerletSystem3d.PSTRIDE ints per part, flags one int per part; called once per
	 * iteration.
	 */
	void onSatisfy(VerletSystem3d sys, int[] state, int[] flags);
	
	/**
	 * Returning true skips this geometry; position is still in physics scale here.
	 */
	boolean preDraw(VerletSystem3d sys, int id, Point3D position, Matrix33 orientation);
}
