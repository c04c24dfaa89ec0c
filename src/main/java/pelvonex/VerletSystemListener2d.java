/*
 * Callbacks a verlet system can notify around solving, integration and drawing.
 */
package pelvonex;

import core.Point;

public interface VerletSystemListener2d 
{
	void preSatisfy(VerletSystem2d sys);
	void postSatisfy(VerletSystem2d sys);
	void preIntegrate(VerletSystem2d sys);
	
	void onDeactivate(VerletSystem2d sys);
	
	void onSatisfy(VerletSystem2d sys, int[]first, int[]second);
	
	/**
	 * Returning true makes draw skip that geometry; position is still in physics units when this
	 * is called.
	 */
	public boolean preDraw(VerletSystem2d sys, int id, Point position, Point orientation);
}
