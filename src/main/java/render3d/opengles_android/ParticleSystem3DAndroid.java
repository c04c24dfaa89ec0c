/*
 * Bridges the particle-system interface to native code: every addParticle overload ends in one
 * private native call that takes position and velocity as ints, with velocity set to zero when
 * none is given. The enumeration methods return null or do nothing.
 */
package render3d.opengles_android;

import core.Matrix33;
import core.Point3D;

import render3d.IParticleSystem3D;

public class ParticleSystem3DAndroid implements IParticleSystem3D
{
	public ParticleSystem3DAndroid(int maxParticles, int bulletFactor)
	{
		// Passes 32 as the bullet definition count, alongside the caller's particle limit and
		// bullet factor.
		init( 32, maxParticles, bulletFactor );
	}
	
	

	@Override
	public void addParticle(int type, int x, int y, int z) {
		addParticle(type, x, y, z, 0, 0, 0);
	}



	@Override
	public void addParticle(int type, Point3D position) {
		// Point3D.ZERO gives zero velocity, matching what the int overload passes.
		addParticle( type, position, Point3D.ZERO );
	}
	
	

	@Override
	public void addParticle(int type, Point3D position, Point3D velocity) {
		// The Point3D components go straight into the native call's int parameters.
		addParticle( type, position.x, position.y, position.z, velocity.x, velocity.y, velocity.z );
	}



	private native void addParticle(int type, int x, int y, int z, int velocityx, int velocityy, int velocityz);
	@Override
	public int[] enumerate() {
		// not supported
		return null;
	}

	@Override
	public native int getMaxParticles();

	@Override
	public int[] getParticleDefinitions() {
		// not supported
		return null;
	}

	@Override
	public void resetEnumeration() {
		// not supported
	}

	private native void init( int bulletDefinitions, int maxParticles, int bulletFactor );

	@Override
	public native void reset();

	@Override
	public native void setBulletFactor(int bulletFactor);

	@Override
	public native void tick();
	
	protected native void onCameraChanged( Matrix33 invMat );}
