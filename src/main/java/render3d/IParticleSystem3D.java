package render3d;

import core.Point3D;

/**
 * A pool of 3D particles spawned by effect rows. Positions are in render units. A renderer walks
 * the live particles with resetEnumeration() and then enumerate() until it returns null.
 */
public interface IParticleSystem3D {

	void addParticle(int type, int x, int y, int z);

	void addParticle(int type, Point3D position);

	void addParticle(int type, Point3D position, Point3D offset);

	int[] enumerate();

	int getMaxParticles();

	int[] getParticleDefinitions();

	void reset();

	void resetEnumeration();

	/**
	 * 1024 while ticking; the 0..1023 fraction between two ticks while rendering.
	 */
	void setBulletFactor(int bulletFactor);

	void tick();
}
