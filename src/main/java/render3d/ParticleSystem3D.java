package render3d;

import core.Point3D;
import core.RM;
import core.math.FM;

/**
 * A fixed pool of MAX_PARTICLES particles, each PI_STRIDE ints in mPInfos. Fixed point uses 1024
 * as 1.0. Velocity is implicit: position minus the previous position (the origin).
 */
public class ParticleSystem3D implements IParticleSystem3D {

	private static final int PI_TYPE = 8;
	private static final int PI_X = 0;
	private static final int PI_Y = 1;
	private static final int PI_Z = 2;
	private static final int PI_OX = 3;
	private static final int PI_OY = 4;
	private static final int PI_OZ = 5;
	private static final int PI_COLOR_BIRTH = 6;
	private static final int PI_COLOR_DEATH = 7;
	private static final int PI_DAMP = 9;
	private static final int PI_GRAVITY = 13;
	private static final int PI_TRAIL = 14;
	private static final int PI_TRAIL_CUTOFF = 15;
	private static final int PI_LIFE = 10;
	private static final int PI_SIZE_BIRTH = 11;
	private static final int PI_SIZE_DEATH = 12;

	private static final int PI_PALETTE_INDEX = 16;
	private static final int PI_PALETTE_OFFSET_X = 17;
	private static final int PI_PALETTE_OFFSET_Y = 18;
	
	private static final int PI_STRIDE = 19; 
	
	public static final int MAX_PARTICLES = 32; 
	
	private int mNext;

	int mPInfos[];

	private int mBulletFactor = 1024;

	int mParticles[];

	int mEffects[];
	
	int mEnumPart;
	
	public int mActiveParticles;
	
	int mParticleInfo[];
	
	int mPaletteHeights[];
	int mPaletteWidths[];
	int mPalettes[][];
	
	public ParticleSystem3D(int particledef, int effects) {
		mParticleInfo = new int[7];
		mPInfos = new int[PI_STRIDE * MAX_PARTICLES];
		mEffects = RM.getInts(effects);
		mParticles = RM.getInts(particledef);
		int numEffects = RM.getHeight(effects);
		mPalettes = new int[numEffects][];
		mPaletteWidths = new int[numEffects];
		mPaletteHeights = new int[numEffects];
		for (int i = 0; i<numEffects; i++) {
			// Palette resource of the effect
			int paletteId = RM.getValue(effects, i, 10);
			if (paletteId >= 0) {
				mPaletteWidths[i] = RM.getWidth(paletteId);
				mPaletteHeights[i] = RM.getHeight(paletteId);
				mPalettes[i] = RM.getInts(paletteId);				
			}
		}
		reset();
	}
	
	/**
	 * Scans the ring from mNext and returns the first free slot (life below 0). If the pool is
	 * full, it returns the slot with the least life left, which is then overwritten.
	 */
	private int getNext() {
		int pInfos[] = mPInfos;
		int ti = mNext * PI_STRIDE;

		int min = Integer.MAX_VALUE;
		int mini = -1;

		for (int i = 0; i < MAX_PARTICLES; i++) {
			int life = pInfos[ti + PI_LIFE];
			if (life < 0) {
				mini = mNext;
				break;
			}
			if (life < min) {
				min = life;
				mini = mNext;
			}
			mNext++;
			ti += PI_STRIDE;
			if (mNext >= MAX_PARTICLES) {
				mNext = 0;
				ti = 0;
			}
		}
		return mini;
	}
	
	@Override
	public void addParticle(int type, int sx, int sy, int sz) {
		addParticle(type, sx, sy, sz, 0, 0, 0);
	}	


	public void addParticle(int type, int sx, int sy, int sz, int ox, int oy,
			int oz) {

		// Each effect takes 24 values in the effect table
		int sper = type * 24;
		int cnt = mEffects[sper + 3];
		int pInfos[] = mPInfos;
		int effects[] = mEffects;
		
		cnt = Math.abs(cnt);
		
		for (int c = 0; c < cnt; c++) {
			int mInd = getNext() * PI_STRIDE;

			// Set the particle type
			pInfos[mInd + PI_TYPE] = type;
			// Set the "TTL"
			pInfos[mInd + PI_LIFE] = effects[sper
					+ 2];
			// Set the beginning size and the death scale
			pInfos[mInd + PI_SIZE_BIRTH] = effects[sper
					+ 4];
			pInfos[mInd + PI_SIZE_DEATH] = effects[sper
					+ 5];
			// Randomize the particle between the different
			// available ranges for the colors.
			pInfos[mInd + PI_COLOR_BIRTH] = effects[sper
					+ 6
					+ FM.getRandom(0, 3)];
			pInfos[mInd + PI_COLOR_DEATH] = effects[sper
					+ 9];
			// Set the gravity value
			pInfos[mInd + PI_GRAVITY] = effects[sper
					+ 1];
			// The trail type
			pInfos[mInd + PI_TRAIL] = effects[sper
					+ 14];
			// The trail particle will not be created if it will die next turn.
			// If in doubt, set this to -1024 to always generate a trail.
			pInfos[mInd + PI_TRAIL_CUTOFF] = effects[sper
					+ 15];
			// Palette index for the particle colors
			int paletteIndex = -1;
			if (effects[sper + 10] >= 0) {
				// Palettes are loaded per effect row, so the effect type is the palette index.
				paletteIndex = type;
			}
			pInfos[mInd + PI_PALETTE_INDEX] = paletteIndex;
			if (paletteIndex >= 0) {
				pInfos[mInd + PI_PALETTE_OFFSET_X] = FM.getRandom(0, effects[sper + 11]);
				pInfos[mInd + PI_PALETTE_OFFSET_Y] = FM.getRandom(0, mPaletteHeights[paletteIndex]);
			}
			
			// Get the randomized damping and the "offset"
			int dampmin = effects[sper + 16];
			int dampmax = effects[sper + 17];
			int offsetmin = effects[sper + 18];
			int offsetmax = effects[sper + 19];

			dampmin = FM.getRandom(dampmin, dampmax);
			offsetmin = FM.getRandom(offsetmin, offsetmax);

			// Set the damping
			pInfos[mInd + PI_DAMP] = dampmin;
			// Set the position
			pInfos[mInd + PI_X] = sx;
			pInfos[mInd + PI_Y] = sy;
			pInfos[mInd + PI_Z] = sz;
			// Set the origin of the particle, by default the source position
			pInfos[mInd + PI_OX] = sx - ox;
			pInfos[mInd + PI_OY] = sy - oy;
			pInfos[mInd + PI_OZ] = sz - oz;
			// Take the constant "wind" in account as well, if any.
			// Moves the origin to the wind direction to simulate
			// the speed of the wind effect.

			int windX = effects[sper + 20];
			int windY = effects[sper + 21];
			int windZ = effects[sper + 22];
			
			
			if (windX != 0 || windY != 0 || windZ != 0) {

				int vari = effects[sper + 23];
				if (vari != 0) {
					windX += FM.getRandom(-vari, vari);
					windY += FM.getRandom(-vari, vari);
					windZ += FM.getRandom(-vari, vari);
				}
				// Wind is scaled by the random offset factor over 1024. Example: wind 2048 with
				// offset 512 shifts the origin by -1024, adding 1024 to each tick's movement.
				pInfos[mInd + PI_OX] -= windX * offsetmin >> 10;
				pInfos[mInd + PI_OY] -= windY * offsetmin >> 10;
				pInfos[mInd + PI_OZ] -= windZ * offsetmin >> 10;
			}
		}
	}

	@Override
	public void addParticle(int type, Point3D source) {
		addParticle(type, source, Point3D.ZERO);
	}


	@Override
	public void addParticle(int type, Point3D s, Point3D offset) {
		addParticle(type, s.x, s.y, s.z, offset.x, offset.y, offset.z);
	}

	@Override
	public int[] enumerate() {
		int pInfos[] = mPInfos;
		int max = getMaxParticles();

		int life = 0;
		int p = mEnumPart * PI_STRIDE;
		
		// Resumes from mEnumPart and returns null once the pool is exhausted, so call
		// resetEnumeration before each pass. Each call refills and returns the same mParticleInfo
		// array.
		while (mEnumPart<max) {
			life = pInfos[p + PI_LIFE];
			if (life>0) break;
			mEnumPart++;
			p += PI_STRIDE;
		}
		if (mEnumPart>=getMaxParticles()) {
			return null;
		}

		p = mEnumPart * PI_STRIDE;
		
		// Time elapsed
		int te = (life - 1024 + mBulletFactor);

		int effects[] = mEffects;
		int pi[] = mParticleInfo;
		int effectType = pInfos[p + PI_TYPE];
		int sper = effectType * 24;
		int bf;
		int combf;
		
		int particleDef = effects[sper];
		int life_total = effects[sper + 2];
		int sizeb = pInfos[p + PI_SIZE_BIRTH];
		int sized = pInfos[p + PI_SIZE_DEATH];
		int colorb = pInfos[p + PI_COLOR_BIRTH];
		int colord = pInfos[p + PI_COLOR_DEATH];
		int paletteIndex = pInfos[p + PI_PALETTE_INDEX];
		
		bf = (te << 10) / life_total;
		combf = 1024 - bf;
		int size = (sizeb * bf + sized * combf) >> 10;
		int color;
		if (paletteIndex>=0) {			
			int width = mPaletteWidths[paletteIndex];
			// The x position moves across the palette as the particle ages, starting at its random
			// offset. The mask wraps it to 0..1023 before scaling to the width. Example: width 64,
			// px 1536 wraps to 512, giving column 32.
			int px = pInfos[p + PI_PALETTE_OFFSET_X] + combf;
			//Calculate the wrap around for the palette lookup
			px &= 0x3ff;
			px = (px * width)>>10;
			int py = pInfos[p + PI_PALETTE_OFFSET_Y];
			
			px += py * width; 
			color = mPalettes[paletteIndex][px];			
		} else {
			color = colorb;
		}

		// When birth and death colors differ, this blend replaces any palette color chosen above.
		if (colord != colorb) {
			int a = ((colorb >> 24) & 0xff) * bf + ((colord >> 24) & 0xff)
					* combf;
			a >>= 10;
			int r = ((colorb >> 16) & 0xff) * bf + ((colord >> 16) & 0xff)
					* combf;
			r >>= 10;
			int g = ((colorb >> 8) & 0xff) * bf + ((colord >> 8) & 0xff)
					* combf;
			g >>= 10;
			int b = ((colorb) & 0xff) * bf + ((colord) & 0xff) * combf;
			b >>= 10;

			// Fade the color by the alpha value
			if (effects[sper + 12] != 0) {
				// With flag column 12 set, RGB is multiplied by alpha; alpha 255 leaves the values
				// nearly unchanged.
				r = (r * a) >> 8;
				g = (g * a) >> 8;
				b = (b * a) >> 8;
			}
			color = ((a & 0xff) << 24) | 
					((r & 0xff) << 16) | 
					((g & 0xff) << 8) | 
					(b & 0xff);
		}
		int x = pInfos[p + PI_X];
		int y = pInfos[p + PI_Y];
		int z = pInfos[p + PI_Z];
		int ox = pInfos[p + PI_OX];
		int oy = pInfos[p + PI_OY];
		int oz = pInfos[p + PI_OZ];

		// Interpolates between the previous and current positions by the bullet factor; 1024 gives
		// the current position.
		long oldWeight = 1024 - mBulletFactor;
		long newWeight = mBulletFactor;

		pi[0] = particleDef;
		pi[1] = size;
		pi[2] = (int) ((ox * oldWeight + x * newWeight) >> 10);
		pi[3] = (int) ((oy * oldWeight + y * newWeight) >> 10);
		pi[4] = (int) ((oz * oldWeight + z * newWeight) >> 10);
		pi[5] = color;
		pi[6] = 1; 
		
		mEnumPart++;
		return pi;
	}

	@Override
	public int getMaxParticles() {
		return MAX_PARTICLES;
	}

	@Override
	public int[] getParticleDefinitions() {
		return mParticles;
	}

	@Override
	public void reset() {
		int pi[] = mPInfos;
		int pc = MAX_PARTICLES;
		int p = PI_LIFE;
		for (int i = 0; i < pc; i++) {
			// Life -1 marks a slot as free for getNext.
			pi[p] = -1;
			p += PI_STRIDE;
		}
	}

	@Override
	public void resetEnumeration() {
		mEnumPart = 0;
	}

	@Override
	public void setBulletFactor(int bullet) {
		mBulletFactor = bullet;
	}

	@Override
	public void tick() {
		int p = 0;
		int pInfos[] = mPInfos;
		
		mActiveParticles = 0;
		
		for (int i = 0; i < MAX_PARTICLES; i++) {
			int life = pInfos[p + PI_LIFE];
			if (life>0) {
				// The bullet factor is the time step; 1024 removes 1024 life per tick.
				pInfos[p + PI_LIFE] -= mBulletFactor;
				life = pInfos[p + PI_LIFE];
				// Move particles that are alive
				if (life>0) {
					// Current Position
					int x = pInfos[p + PI_X];
					int y = pInfos[p + PI_Y];
					int z = pInfos[p + PI_Z];
					
					// Origin
					int ox = pInfos[p + PI_OX];
					int oy = pInfos[p + PI_OY];
					int oz = pInfos[p + PI_OZ];
					
					// Calculate the Delta Position
					ox = (x - ox);
					oy = (y - oy);
					oz = (z - oz);
					
					int damp = pInfos[p + PI_DAMP];
					// 1024 means no damping, so the multiply is skipped.
					if (damp != 1024 ) {
						ox = (ox * damp) >> 10;
						oy = (oy * damp) >> 10;
						oz = (oz * damp) >> 10;	
					}
					
					// Apply gravity 
					int g = pInfos[p + PI_GRAVITY];
					oy += g;
					
					// Set the new origin
					pInfos[p + PI_OX] = x;
					pInfos[p + PI_OY] = y;
					pInfos[p + PI_OZ] = z;
					
					// Append the origin in to the current position to set the new position
					pInfos[p + PI_X] += ox;
					pInfos[p + PI_Y] += oy;
					pInfos[p + PI_Z] += oz;
					
					mActiveParticles++;
				} else {
					// The particle died this tick: spawn the death effect from column 13 with its
					// last movement as the offset.
					int effect = pInfos[p + PI_TYPE];
					int sper = effect * 24;
					// The TTL for the particle was lost.
					// Spawn the effect of the dying particle, if any.
					int trail = mEffects[sper + 13];
					if (trail>=0) {

						int x = pInfos[p];
						int y = pInfos[p+1];
						int z = pInfos[p+2];

						// A spawned particle may take a slot later in this loop, and that particle
						// is then ticked in the same pass.
						addParticle(trail, x, y, z, x - pInfos[p+3], y - pInfos[p+4], z - pInfos[p+5]);
					}
				}
			}
			p += PI_STRIDE;
		}
		// If there is available space (particle capacity) for more particles
		if (mActiveParticles<MAX_PARTICLES) {
			int p1 = 0;
			// Loop again for the trails
			for (int i = 0; i < MAX_PARTICLES; i++) {
				int life = pInfos[p1 + PI_LIFE];
				if (life>0) {
					int trail = pInfos[p1 + PI_TRAIL];
					if (trail>=0) {
						int cutoff = pInfos[p1 + PI_TRAIL_CUTOFF];
						// Trails spawn only while remaining life exceeds the cutoff; -1024 always
						// passes.
						if (life>cutoff) {
							int x = pInfos[p1 + 0];
							int y = pInfos[p1 + 1];
							int z = pInfos[p1 + 2];
							addParticle(trail, x, y, z, x - pInfos[p1+3], y - pInfos[p1+4], z - pInfos[p1+5]);
						}
					}
				}
				p1 += PI_STRIDE;
			}
		}
	}
}
