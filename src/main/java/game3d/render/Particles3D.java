/*
 * Six column indices of a particle row, where STRIDE is 6, and indices of the two particle kinds.
 */
package game3d.render;

public interface Particles3D {

	int PARTICLES_TEXTURE = 0;
	int PARTICLES_OX = 1;
	int PARTICLES_OY = 2;
	int PARTICLES_WIDTH = 3;
	int PARTICLES_HEIGHT = 4;
	int PARTICLES_MATERIAL = 5;
	
	int PARTICLES3D_COUNT = 2;
	int PARTICLES3D_STRIDE = 6;
	
	int PARTICLE_DUST = 0;
	int PARTICLE_FLASH = 1;
	
}
