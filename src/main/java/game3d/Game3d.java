/*
 * Runs the 3D version of the game on top of Game: it builds the renderer scenes for each mission,
 * drives the camera and visual effects every frame, and acts as listener for the 2D and 3D Verlet
 * physics systems so their particles are held to the track's height map. In each frame, draw calls
 * drawGame, which runs prepareCamera and tickCamera to blend the camera toward the chosen view,
 * updates the effect scenes, hands the camera to the renderer, lets the bikes prepare their
 * objects and then renders. initMission must build the scenes before initBikes, because the bikes
 * need the rider scene it creates. The height map, the left and right track limits and the active
 * bike are set up once per mission and then shared by the physics callbacks, the camera and the
 * effects.
 */
package game3d;

import core.Matrix33;
import core.Point;
import core.Point3D;
import core.RM;
import core.Rect;
import core.graphics.ITBGraphics;
import core.math.FM;

import game.Bike;
import game.Cheats;
import game.Game;
import game.GameConstants;
import game.GameOptions;
import game.HeightMap;
import game.Menus;
import game.States;
import game.SteeringDigital;
import game.WidgetTypes;
import game.levels.Missions;
import game.physics.BikeParams;
import game.physics.CharacterParams;
import game.physics.IBikeSystemInfo;
import game.physics.PartFlags;

import game2d.physics.VerletSystems;
import game2d.physics.bike.BikeParts;

import game3d.physics.RagdollAnimationInfos;
import game3d.physics.VerletSystemRenderExtension2d3d;
import game3d.physics.VerletSystems3d;
import game3d.physics.bike.BikeGeometries;
import game3d.render.Backgrounds3D;
import game3d.render.Cameras;
import game3d.render.Lights;
import game3d.render.Objects3D;
import game3d.render.ParticleEffects3D;

import gui.Widget;

import render3d.IParticleSystem3D;
import render3d.IRenderer;

import pelvonex.VerletSystem2d;
import pelvonex.VerletSystemListener2d;

import resources.Res;

import verletphysics3d.VerletSystem3d;
import verletphysics3d.VerletSystemListener3d;

public class Game3d extends Game implements VerletSystemListener2d, VerletSystemListener3d {
	/**
	 * Cap on the per-wheel grounded counters in the bike's user data. The 2D onSatisfy adds to a
	 * counter only while it is below this cap, so a wheel resting on the ground counts up to at
	 * most 5.
	 */
	private static final int GROUNDED_WHEEL_MAX = 5;
	/**
	 * Depth limit for dust in the 3D onSatisfy. Penetration comes back from project as a negative
	 * value, so dust appears only for impacts deeper than 128 units.
	 */
	private static final int DUST_THRESHOLD = -128;
	/**
	 * Projection hardness used for 2D parts. 3D parts use 850 instead, and the push-out in
	 * preSatisfy uses 1024.
	 */
	private static final int HEIGHTMAP_HARDNESS = 512;
	/**
	 * Object slots in the three-object shadow scene. updateShadow chooses which slots to show from
	 * the crash and finish state.
	 */
	private static final int SHADOW_INDEX_BIKE = 1;
	private static final int SHADOW_INDEX_BIKE_RIDER = 0;
	private static final int SHADOW_INDEX_RIDER = 2;
	private static final int DUSTTRAIL_PARTICLES_PER_SPAWN = 1;
	
	/**
	 * Minimum clearance, in physics units, that tickCamera keeps between the camera and the
	 * highest ground between the camera and its target.
	 */
	private static final int CAMERA_MIN_HEIGHT = 46000;
	/**
	 * If the lowest FPS sampled between 2000 ms and 5000 ms after the first game frame is below
	 * this value, drawGame switches the renderer to cinemascope.
	 */
	private static final int MIN_FPS_FOR_CINEMASCOPE = 6;
	private static final int FPS_CHECK_TIME_START = 2000;
	private static final int FPS_CHECK_TIME_END = 5000;
	/**
	 * Divisor that updateLighting uses to map the rider's render-space x onto a light-hint index.
	 */
	private static final int TRACK_LENGTH = 128;
	
	/**
	 * Points to the same object as mActiveBike (see setActiveBike). This typed copy avoids casts
	 * on every frame.
	 */
	private Bike3d mActiveBike3d;
	
	/**
	 * Number of frames spent blending toward a new camera position and a new target.
	 * setImmediately jumps both counters to the end.
	 */
	private int mCurrentCameraMatchTick;
	private int mCurrentTargetMatchTick;
	/**
	 * Frames since the last camera switch. This drives the circling and helicopter camera motion.
	 */
	private int mCurrentCameraTick;
	/**
	 * Camera id last passed to tickCamera. A different id resets the tick counters.
	 */
	private int mCurrentCamera;
	private IRenderer mRenderer;
	
	/**
	 * Resource id of the moving-spot rows, which is negative when the track has none. When there
	 * are no spots, mNumSpots stays 0 and updateEffects skips updateSpots.
	 */
	private int mSpotsData;
	private int mSpotScene;
	private int mNumSpots;
	private int mShadowScene;
	
	/**
	 * initMission resets both flare fields to -1, and updateFlares does nothing while mFlareDataID
	 * is negative.
	 */
	private int mFlareScene;
	private int mFlareDataID;
	
	private int mNitroScene;
	
	/**
	 * Set on the first draw call, after the target graphics has been swapped for the renderer's
	 * wrapper.
	 */
	private boolean mGraphicsInitialized;
	
	/**
	 * Created once on the first mission and only reset on later missions.
	 */
	private IParticleSystem3D mEffects;
	/**
	 * Grows by 1024 per tickEffects. Together with the bullet-time accumulator, it forms the time
	 * given to updateSpots.
	 */
	private int mEffectTime;
	
	/**
	 * Two halves of equal length: updateLighting takes the background color from the first half
	 * and the track color from the second half, at the same index.
	 */
	private int[] mCurrentLightHint;

	/**
	 * In non-interactive runs, a random intro camera is held for a random 1500 to 3000 ms before
	 * another one is picked.
	 */
	private int mActiveIntroCamera = Cameras.CAMERA_DEMO_DEFAULT;
	private long mActiveIntroCameraPeriod;
	private long mActiveIntroCameraStartTime;
	
	/**
	 * The current position and target are what the renderer receives. The "should" values are the
	 * goals they blend toward. mCamStaticPosition is frozen when a static camera becomes active.
	 */
	private Point3D mCamCurrentPosition;
	private Point3D mCamShouldPosition;
	private Point3D mCamStaticPosition;
	
	private Point3D mCamCurrentTarget;
	private Point3D mCamShouldTarget;
	/**
	 * Previous vertical clearance correction. It is averaged into the next one, so the camera
	 * rises smoothly.
	 */
	private int mLastCamCorrectionY;
	
	/**
	 * Light handles from the renderer, starting at -1. updateLighting disables each old handle
	 * before it registers the light again.
	 */
	private int mLight00 = -1;
	private int mLight01 = -1;
	private int mLight02 = -1;
	
	/**
	 * 0 means the FPS check has not started, a start time means it is running, and -1 means it has
	 * finished. mMaxFPSCheck starts at 99 and keeps the lowest FPS seen during the sampling
	 * window.
	 */
	private long mFPSCheckStart = 0;
	private int mMaxFPSCheck = 0;
	
	/**
	 * Registers this instance, through static setters, as the listener of both Verlet system types
	 * and of the 2D-to-3D render extension, then allocates the reusable camera points.
	 */
	public Game3d() {
		
		VerletSystem2d.setListener(this);
		VerletSystem3d.setListener(this);
		VerletSystemRenderExtension2d3d.setListener(this);
		
		mCamCurrentPosition = new Point3D();
		mCamShouldPosition = new Point3D();
		mCamStaticPosition = new Point3D();
		
		mCamCurrentTarget = new Point3D();
		mCamShouldTarget = new Point3D();
	}
	
	/**
	 * The height map stores interleaved x,y values. This draws each segment between consecutive
	 * points in render scale (shifted right by 5), then draws 6000-unit vertical markers at the
	 * left and right track limits.
	 */
	private void debugDrawHeights() {
		
		Point3D p1 = Point3D.getLocal();
		Point3D p2 = Point3D.getLocal();
		HeightMap heights = mHeights;
		// Number of x,y points, which is half of the raw value count.
		int count = heights.getNumSegments() >> 1;
		for (int segment = 1; segment < count; segment++) {
			int index = segment << 1;
			int x1 = heights.getDirectHeight(index - 2);
			int y1 = heights.getDirectHeight(index - 1);
			int x2 = heights.getDirectHeight(index);
			int y2 = heights.getDirectHeight(index + 1);
			p1.set(x1, y1, 0);
			p2.set(x2, y2, 0);
			// alternate green and red segments
			int color = (segment & 1) == 0 ? 0xFF00FF00 : 0xFFFF0000;
			p1.shiftR(5);
			p2.shiftR(5);
			mRenderer.drawLine(p1, p2, color);
		}
		
		// mark the track limits.
		int leftHeight = heights.getAt(mLeftLimit) >> 5;
		int left = mLeftLimit >> 5;
		int right = mRightLimit >> 5;
		p1.set(left, leftHeight, 0);
		p2.set(left, leftHeight + 6000, 0);
		mRenderer.drawLine(p1, p2, 0xFFFF0000);
		int rightHeight = mHeights.getAt(mRightLimit);
		p1.set(right, rightHeight, 0);
		p2.set(right, rightHeight + 6000, 0);
		mRenderer.drawLine(p1, p2, 0xFFFF0000);
		
		Point3D.freeLocal(p2);
		Point3D.freeLocal(p1);
	}
	
	/**
	 * The camera blends only when drawGame also ran on the previous render frame. For example,
	 * with mGameFrame at 2 and mRenderFrame at 4 after a skipped frame, the increment gives 3,
	 * which is not 4, so the camera snaps and mGameFrame resyncs to 4.
	 */
	private void drawGame(ITBGraphics g) {
		
		if (++mGameFrame != mRenderFrame) {
			prepareCamera(true);
			mGameFrame = mRenderFrame;
		} else {
			prepareCamera(false);
		}
		
		// Samples getFPS only between FPS_CHECK_TIME_START and FPS_CHECK_TIME_END after the first
		// frame, then makes a single cinemascope decision and sets the start to -1 so the check
		// never runs again.
		if (mFPSCheckStart > -1) {
			if (mFPSCheckStart == 0) {
				mFPSCheckStart = getUpTimeMillis();
				mMaxFPSCheck = 99;
			} else if (getUpTimeMillis() - mFPSCheckStart < FPS_CHECK_TIME_END) {
				if (getUpTimeMillis() - mFPSCheckStart > FPS_CHECK_TIME_START) {
					int fps = getFPS();
					if (fps < mMaxFPSCheck) {
						mMaxFPSCheck = fps;
					}
				}
			} else {
				mFPSCheckStart = -1;
				
				if (mMaxFPSCheck < MIN_FPS_FOR_CINEMASCOPE) {
					mRenderer.setShowCinemaScope(true);
				}
			}
		}
		
		mRenderer.setBackground(Res.DATA_BACKGROUNDS_3D, mMissionBackground);
		mRenderer.begin(g, 3);
		// Effects are updated before the camera is handed over and before the bikes place their
		// objects, so all scenes are current when renderScenes runs.
		updateEffects();
		
		setCameraPositionTarget();
		prepareBikesForRendering();
		mRenderer.renderScenes();
		
		mRenderer.flush();
		mRenderer.end(1);
	}
	
	private void flashLight() {
		mRenderer.setLightColor(Res.DATA_LIGHTS, Lights.LIGHT_TRACK, 0xFFFFFFFF);
	}
	
	/**
	 * Called from initAfterLoading before the base class continues. It loads the 3D objects,
	 * matches the viewport and starts from a black background.
	 */
	private void initRenderer() {
		
		mRenderer.init(Res.DATA_OBJECTS_3D);
		mRenderer.setViewport(mViewPort.left, mViewPort.top, mViewPort.getWidth(), mViewPort.getHeight());
		mRenderer.setBackground(Res.DATA_BACKGROUNDS_3D, Backgrounds3D.BACKGROUND_BLACK);
	}
	
	private void prepareBikesForRendering() {
		
		// Render the bikes as 3D objects.
		
		int count = mBikes.length;
		for (int bike = 0; bike < count; bike++) {
			Bike3d b = (Bike3d)mBikes[bike];
			if (b != null) {
				b.prepareRendering(mRenderer);
			}
		}
		
		// No dust trail is spawned while paused.
		if (mState != States.STATE_PAUSED) {
			if (mActiveBike3d.isVisible()) {
				// do the dusttrail.
				Point3D p = Point3D.getLocal();
				Point3D v = Point3D.getLocal();
				Point3D s = Point3D.getLocal();
				if (mActiveBike3d.getDustTrailPosition(p)
						&& mActiveBike3d.getVelocity(v)) {
					// Velocity is brought to render scale. Above 175 units in x, two particles are
					// spread back along half the velocity. For example, with v.x = 200, xPas is 2,
					// so particles go at p and at p minus v/2, each with random y and z jitter.
					int xPas = 1;
					v.shiftR(5);
					if (v.x > 175) {
						xPas *= 2;
					}
					for (int xI = 0; xI < xPas; xI++) {
						s.set(p);
						s.shiftR(5);
						s.x = s.x - v.x / xPas * xI;
						s.y = s.y - v.y / xPas * xI;
						s.y = s.y + FM.getRandom(-32, 16);
						s.z = s.z + FM.getRandom(-16, 32);
						mEffects.addParticle(ParticleEffects3D.EFFECT_DUSTTRAIL_SLOW, s);
					}
				}
				Point3D.freeLocal(s);
				Point3D.freeLocal(v);
				Point3D.freeLocal(p);
			}
		}
	}
	
	/**
	 * Picks the camera: the bike's suggestion by default, the rotating intro camera in
	 * non-interactive runs until the bike finishes, and the crash camera while paused. Leaving the
	 * crash camera forces a snap instead of a blend.
	 */
	private void prepareCamera(boolean noLerp) {
		
		if (mActiveBike3d != null) {
			int targetCamera = mActiveBike3d.suggestCamera(Cameras.CAMERA_NORMAL, mHeights);
			if (!isInterActive()
					&& !mActiveBike3d.isFinished()) {
				targetCamera = mActiveIntroCamera;
				// doStartIntro resets the start time to 0, so the first call after an intro starts
				// picks a new camera at once.
				if (System.currentTimeMillis() - mActiveIntroCameraStartTime > mActiveIntroCameraPeriod) {
					mActiveIntroCameraStartTime = System.currentTimeMillis();
					mActiveIntroCamera = FM.getRandom(0, Cameras.CAMERAS_COUNT);
					mActiveIntroCameraPeriod = FM.getRandom(1500, 3000);
				}
			}
			if (mState == States.STATE_PAUSED) {
				targetCamera = Cameras.CAMERA_CRASH;
			}
			
			if (mCurrentCamera == Cameras.CAMERA_CRASH && mCurrentCamera != targetCamera) {
				noLerp = true;
			}
			
			Point3D target = Point3D.getLocal();
			Point3D velocity = Point3D.getLocal();
			mActiveBike3d.getCameraTarget(target, velocity);
			tickCamera(target, velocity, noLerp, targetCamera, true);
			
			Point3D.freeLocal(velocity);
			Point3D.freeLocal(target);
		}
	}
	
	/**
	 * Keeps both active-bike fields pointing to one object. Set them only through this method.
	 */
	private void setActiveBike(Bike3d bike) {
		/* same memory */
		mActiveBike = bike;
		mActiveBike3d = bike;
	}
	
	private void setActiveGhost(Bike bike) {
		mActiveGhost = bike;
	}
	
	private void setCameraPositionTarget() {
		mRenderer.setCamera(mCamCurrentPosition, mCamCurrentTarget);
	}
	
	/**
	 * Effects are updated in a fixed order each frame, and sound is updated only while the game
	 * state is active.
	 */
	private void updateEffects() {
		
		if (mNumSpots > 0) {
			updateSpots(mEffectTime + mBulletTimeAccu);
		}
		
		updateNitro();
		updateFlashes();
		updateLighting();
		updateFlares();
		updateShadow();
		
		if (mState == States.STATE_GAME) {
			updateSound();
		}
	}
	
	/**
	 * Each flare row holds 13 ints, with the position at offsets 1 to 3 and the normal, negated,
	 * at 10 to 12. Strength is (normal·v)(camera-z·v)/|v|², which is then roughly cubed and
	 * scaled. For example, 32 gives 32*(1024>>6)>>6<<4 = 128, just visible, and 64 gives 1024, the
	 * cap, which becomes 255 after the shift by 2.
	 */
	private void updateFlares() {
		
		if (mFlareDataID >= 0) {
			// shift is 4. Coordinates are shifted down before the squared and dot products below to
			// keep them smaller.
			int shift = 10 - 6;
			int flareCount = RM.getHeight(mFlareDataID);
			int[] flares = RM.getInts(mFlareDataID);
			int index = 0;
			int cx = mCamCurrentPosition.x >> shift;
			int cy = mCamCurrentPosition.y >> shift;
			int cz = mCamCurrentPosition.z >> shift;
			Matrix33 cam = Matrix33.getLocal();
			mRenderer.getCameraOrientation(cam);
			Point3D zVec = cam.az;
			int azx = zVec.x >> shift;
			int azy = zVec.y >> shift;
			int azz = zVec.z >> shift;
			Matrix33.freeLocal(cam);
			
			int flaresShown = 0;
			
			for (int flare = 0; flare < flareCount; flare++) {
				int fx = flares[index + 1] >> shift;
				int fy = flares[index + 2] >> shift;
				int fz = flares[index + 3] >> shift;
				int fnx = -flares[index + 10] >> shift;
				int fny = -flares[index + 11] >> shift;
				int fnz = -flares[index + 12] >> shift;
				
				int vx = fx - cx;
				int vy = fy - cy;
				int vz = fz - cz;
				
				int l = vx * vx + vy * vy + vz * vz >> 6;
				// A zero squared distance would divide by zero below, so a flare at the camera
				// position is hidden instead.
				if (l > 0) {
					int nv = vx * fnx + vy * fny + vz * fnz >> 6;
					int az = vx * azx + vy * azy + vz * azz >> 6;
					int strength = nv * az / l;
					strength = strength * (strength * strength >> 6) >> 6 << 4;
					if (strength < 128) {
						mRenderer.setObjectVisibility(mFlareScene, flare, false);
					} else {
						flaresShown++;
						if (strength > 1024) {
							strength = 1024;
						}
						
						strength = strength >> 2;
						
						if (strength > 255) {
							strength = 255;
						}
						
						if (strength < 0) {
							strength = 0;
						}
						
						// The same 0 to 255 strength goes into all four ARGB bytes, so a flare's
						// alpha and brightness fade together.
						int color = (strength << 24 | (strength << 16)
								| (strength << 8) | (strength));
						
						mRenderer.setObjectVisibility(mFlareScene, flare, true);
						mRenderer.setObjectColor(mFlareScene, flare, color);
					}
				} else {
					mRenderer.setObjectVisibility(mFlareScene, flare, false);
				}
				index += 13;
			}
		}
	}
	
	private void updateFlashes() {
		
		if (mActiveBike3d != null) {
			// One flash appears when FM.getRandom(0, 8) returns 0, and three appear on every frame
			// in which isInteresting is true.
			int count = FM.getRandom(0, 8) == 0 ? 1 : 0;
			if (isInteresting()) {
				count = 3;
			}
			
			Point3D position = Point3D.getLocal();
			mActiveBike3d.getCameraTarget(position);
			
			byte[] xzs = RM.getBytes(Res.DATA_FLASH_DIST);
			int height = RM.getHeight(Res.DATA_FLASH_DIST);
			int width = RM.getWidth(Res.DATA_FLASH_DIST);
			int sign;
			
			// The flash depth is ±12000, and its sign is the opposite of the camera's side
			// relative to the bike's z.
			if (mCamCurrentPosition.z > position.z) {
				sign = -1;
			} else {
				sign = 1;
			}
			
			int depth = 12000 * sign;
			for (int flash = 0; flash < count; flash++) {
				// Picks a random row of the DATA_FLASH_DIST table. The row's first byte offsets x
				// from the bike (shifted left by 8) and its second byte sets the height above 5000
				// (shifted left by 6).
				int index = FM.getRandom(0, height - 1) * width;
				int x = position.x + (xzs[index] << 8);
				int y = 5000 + (xzs[index + 1] << 6);
				mEffects.addParticle(ParticleEffects3D.EFFECT_FLASH, x, y, depth);
			}
			
			Point3D.freeLocal(position);
		}
	}
	
	/**
	 * The light-hint index follows the x of ragdoll part 9. For example, with halfWay = 8 and a
	 * render-space x of 65536, the index is 65536*8/128 = 4096, then 4096>>11 = 2, so the track
	 * light is hint[10] and the background light is hint[2].
	 */
	private void updateLighting() {
		
		if (mCurrentLightHint != null) {
			Point3D bv = Point3D.getLocal();
			mActiveBike3d.getRagdollPartPosition(9, bv);
			bv.shiftR(5);
			int halfWay = mCurrentLightHint.length / 2;
			int colorIndex = bv.x * halfWay / TRACK_LENGTH;
			colorIndex >>= 1;
			colorIndex >>= 10;
			colorIndex = FM.clamp(colorIndex, 0, halfWay - 1);
			int src = mCurrentLightHint[halfWay + colorIndex];
			int dst = mCurrentLightHint[colorIndex];
			
			mRenderer.setLightColor(Res.DATA_LIGHTS, Lights.LIGHT_TRACK, src);
			mRenderer.setLightColor(Res.DATA_LIGHTS, Lights.LIGHT_BACKGROUND, dst);
			
			Point3D.freeLocal(bv);
		}
		
		// Each frame, every previous light handle is disabled before setLight returns a new one,
		// so lights do not pile up.
		mRenderer.disableLight(mLight00);
		mLight00 = mRenderer.setLight(Res.DATA_LIGHTS, Lights.LIGHT_DYNAMIC_AMBIENT);
		mRenderer.disableLight(mLight01);
		mRenderer.disableLight(mLight02);
		mLight01 = mRenderer.setLight(Res.DATA_LIGHTS, Lights.LIGHT_TRACK);
		mLight02 = mRenderer.setLight(Res.DATA_LIGHTS, Lights.LIGHT_BACKGROUND);
		
		// In interesting moments when the bike has not crashed, about 2 frames in 10 override the
		// track light with white.
		if (isInteresting()) {
			if (!mActiveBike.isCrashed()) {
				if (FM.getRandom(0, 10) < 2) {
					flashLight();
				}
			}
		}
	}
	
	/**
	 * The nitro scene is visible only while nitro is active. Its single object follows the nitro
	 * anchor part and the bike's orientation in render scale.
	 */
	private void updateNitro() {
		
		boolean visible = mActiveBike3d.isNitroActive();
		
		mRenderer.setSceneVisibility(mNitroScene, visible);
		
		if (visible) {
			Point3D b = Point3D.getLocal();
			Matrix33 q = Matrix33.getLocal();
			mActiveBike3d.getBikePartPosition(BikeParts.PART_NITRO_ANCHOR_01, b);
			mActiveBike3d.getBikeOrientation(q);
			b.shiftR(5);
			mRenderer.setObjectTransform(mNitroScene, 0, q, b);
			Matrix33.freeLocal(q);
			Point3D.freeLocal(b);
		}
	}
	
	/**
	 * When crashed, both the bike shadow and the rider shadow are shown. When finished but not
	 * crashed, only the rider shadow is shown. Otherwise only the combined bike-and-rider shadow
	 * is shown.
	 */
	private void updateShadow() {
		
		if (mActiveBike3d != null && mActiveBike3d.isVisible() && mHeights != null) {
			Point3D p = Point3D.getLocal();
			boolean crashed = mActiveBike3d.isCrashed();
			boolean showRider = crashed | mActiveBike3d.isFinished();
			boolean showBike = false;
			
			if (!crashed && !showRider) {
				showBike = true;
			}

			mRenderer.setObjectVisibility(mShadowScene, SHADOW_INDEX_BIKE_RIDER, showBike);
			mRenderer.setObjectVisibility(mShadowScene, SHADOW_INDEX_BIKE, crashed);
			mRenderer.setObjectVisibility(mShadowScene, SHADOW_INDEX_RIDER, showRider);

			if (crashed) {
				mActiveBike3d.getShadowCenterCrash(p);
				updateShadow(p, SHADOW_INDEX_BIKE);
			}

			if (showRider) {
				mActiveBike3d.getShadowCenterRider(p);
				updateShadow(p, SHADOW_INDEX_RIDER);
			}

			if (showBike) {
				mActiveBike3d.getShadowCenterBike(p);
				updateShadow(p, SHADOW_INDEX_BIKE_RIDER);
			}

			Point3D.freeLocal(p);
		}
	}
	
	/**
	 * A point above the ground has its shadow moved forward by half its height. For example, 10000
	 * units up moves the shadow 5000 units in x. The shadow sits 4000 below the ground at that x,
	 * rotated about Z to the slope measured across ±1024 in x.
	 */
	private void updateShadow(Point3D p, int shadowIndex) {
		int levelSrc = mHeights.getAt(p.x);
		int d = p.y - levelSrc;
		if (d > 0) {
			p.x = (d >> 1) + p.x;
		}
		p.y = mHeights.getAt(p.x) - 4000;

		int level1 = mHeights.getAt(p.x - 1024);
		int level2 = mHeights.getAt(p.x + 1024) - level1;
		Point point = Point.getLocal();
		point.set(2048, level2);
		point.unit();
		
		Matrix33 shadow = Matrix33.getLocal();
		shadow.setRotationZ(point.x, point.y);
		
		p.shiftR(5);
		mRenderer.setObjectTransform(mShadowScene, shadowIndex, shadow, p);
		Matrix33.freeLocal(shadow);
		Point.freeLocal(point);
	}
	
	/**
	 * Each spot row holds 13 ints, with the position at offset 1 and the rotation at offset 4. The
	 * x is replaced by the camera target's x plus 2000, so the spots keep pace with the bike.
	 */
	private void updateSpots(int time) {
		
		int[] spotData = RM.getInts(mSpotsData);
		
		Point3D position = Point3D.getLocal();
		mActiveBike3d.getCameraTarget(position);
		Point3D v1 = Point3D.getLocal();
		Point3D v2 = Point3D.getLocal();
		
		Matrix33 rot = Matrix33.getLocal();
		int i3 = 0;
		for (int i = 0; i < mNumSpots; i++) {
			v1.set(spotData, i3 + 1);
			rot.set(spotData, i3 + 4);
			v1.x = position.x + 2000;
			mRenderer.setObjectTransform(mSpotScene, i, rot, v1);
			i3 += 13;
		}
		
		Point3D.freeLocal(v2);
		Point3D.freeLocal(v1);
		Matrix33.freeLocal(rot);
		Point3D.freeLocal(position);
	}
	
	/**
	 * Zeroing the start time makes prepareCamera pick a new random intro camera on its next call.
	 */
	@Override
	protected void doStartIntro(int pushFinger, int startPosition) {
		mActiveIntroCameraStartTime = 0;
		super.doStartIntro(pushFinger, startPosition);
	}
	
	@Override
	public void draw(ITBGraphics g) {
		
		// On the first frame, the target graphics is replaced with the renderer's wrapper, and
		// that wrapper is also used for the rest of this call.
		if (!mGraphicsInitialized) {
			ITBGraphics gfx = getTargetGraphics();
			g = mRenderer.getGraphics(gfx);
			if (gfx != g) {
				setTargetGraphics(g);
			}
			mGraphicsInitialized = true;
		}
		
		// The 3D scene is drawn only when an active bike exists.
		boolean preDrawn = false;
		preDrawn |= mActiveBike != null;
		preDrawn |= getMenuTransitionTime() < 1024 ? mActiveBike != null : false;
		
		if (preDrawn) {
			drawGame(g);
		}
		
		// Renderers that support mode 1 need the 2D overlay bracketed by begin/begin2D and
		// end2D/end.
		if (mRenderer.supports(1)) {
			mRenderer.begin(g, 0);
			mRenderer.begin2D(g);
		}
		
		// States up to the splash game get an opaque fill over the game viewport. The previous
		// color and alpha are restored afterwards.
		if (mState <= States.STATE_SPLASH_GAME) {
			int old = g.setColor(0xFF707065);
			int alpha = g.getAlpha();
			g.setAlpha(255);
			
			g.fillRect(mGameViewPort.left, mGameViewPort.top, mViewPortWidth, mViewPortHeight);
			
			g.setColor(old);
			g.setAlpha(alpha);
		}
		
		if (!mHideUI) {
			super.draw(g);
		}
		
		if ((mState == States.STATE_GAME || mState == States.STATE_REPLAY)
				&& !isCheatActive(Cheats.CHEAT_NO_HUD)) {
			// do HUD.
			drawHud(g);
		}
		
		g.setAlpha(255);
		g.setColor(0xFFFFFFFF);
		g.drawLine(-4, -4, -2, -2);
		g.drawLine(-4, -4, -2, -2);
		
		if (mRenderer.supports(1)) {
			mRenderer.end2D();
			mRenderer.end(0);
		}
		// drawGame compares this counter with mGameFrame to detect skipped game frames.
		mRenderFrame++;
	}
	
	@Override
	protected void drawTransition(ITBGraphics g, int y) {
		super.drawTransition(g, y);
	}
	
	@Override
	protected void finishSplashSequence() {
		super.finishSplashSequence();
	}
	
	/**
	 * Bullet time is sent to both physics system types, and to the particle system once it exists.
	 */
	@Override
	protected void handleBulletTime(int time) {
		VerletSystem2d.setBulletTime(time);
		VerletSystem3d.setBulletTime(time);
		if (mEffects != null) {
			mEffects.setBulletFactor(time);
		}
	}
	
	/**
	 * Medal 0 plays the failed animation, and any other medal plays the win animation.
	 */
	@Override
	protected void handleFinishAnimations(Bike bike, int medal) {
		if (medal == 0) {
			bike.handleAnimationInput(RagdollAnimationInfos.RAGDOLL_ANIMATION_FAILED_ON_BIKE);
		} else {
			bike.handleAnimationInput(RagdollAnimationInfos.RAGDOLL_ANIMATION_WON_ON_BIKE);
		}
	}
	
	@Override
	protected void init() {
		super.init();
	}
	
	@Override
	protected void initAfterLoading() {
		initRenderer();
		super.initAfterLoading();
	}
	
	/**
	 * Clears the per-mission state, then builds the scenes from the mission's track row in this
	 * order: rider, static backgrounds, spots, track, props, shadows, particles, nitro and finish
	 * flag. Bikes and the camera come last.
	 */
	@Override
	protected void initMission(int mission, int gameMode, int preselectedBike, int preselectedRider) {
		
		super.initMission(mission, gameMode, preselectedBike, preselectedRider);
		
		mFlareScene = -1;
		mHeights = null;
		mNumSpots = 0;
		mSpotScene = -1;
		mFlareDataID = -1;
		mCurrentLightHint = null;
		mCurrentCamera = Cameras.CAMERA_NORMAL;
		mRenderer.clearScenes();
		
		int missionProps = RM.getValue(Res.DATA_MISSIONS, mission, Missions.MISSIONS_TRACK);
		mMissionBackground = RM.getValue(Res.DATA_TRACKS, missionProps, Tracks.TRACKS_BACKGROUND);
		
		int heightMap = RM.getValue(Res.DATA_TRACKS, missionProps, Tracks.TRACKS_HEIGHT);
		int staticScene1 = RM.getValue(Res.DATA_TRACKS, missionProps, Tracks.TRACKS_BACKGROUND_00);
		int staticScene2 = RM.getValue(Res.DATA_TRACKS, missionProps, Tracks.TRACKS_BACKGROUND_10);
		mSpotsData = RM.getValue(Res.DATA_TRACKS, missionProps, Tracks.TRACKS_BACKGROUND_MOVING);
		int propsObject = RM.getValue(Res.DATA_TRACKS, missionProps, Tracks.TRACKS_TRACK_20);
		int staticScene3 = RM.getValue(Res.DATA_TRACKS, missionProps, Tracks.TRACKS_TRACK_25);
		
		mRenderer.setBackground(Res.DATA_BACKGROUNDS_3D, mMissionBackground);
		mHeights = new HeightMap(true);
		mHeights.setHeight(heightMap);
		
		// The rider scene gets one slot per ragdoll geometry row, and its id is handed to the
		// bikes in initBikes.
		int riderPartCount = RM.getHeight(Res.DATA_RAGDOLL_GEOMETRIES_3D);
		int riderScene = mRenderer.createScene(riderPartCount, 1, 0);
		mRenderer.addStaticScene(staticScene1, 1, 1);
		mRenderer.addStaticScene(staticScene2, 1, 1);
		
		if (mSpotsData >= 0) {
			mNumSpots = RM.getHeight(mSpotsData);
			mSpotScene = mRenderer.addDynamicScene(mSpotsData, 1, 1);
		}
		
		mRenderer.addStaticScene(staticScene3, 1, 1);
		
		int propsScene = mRenderer.createScene(1, 0, 1);
		mRenderer.setObject(propsScene, 0, propsObject);
		
		mShadowScene = mRenderer.createScene(3, 0, 1);
		mRenderer.setObject(mShadowScene, SHADOW_INDEX_BIKE_RIDER, Objects3D.OBJECT_BIKE_RIDER_SHADOW);
		mRenderer.setObject(mShadowScene, SHADOW_INDEX_BIKE, Objects3D.OBJECT_BIKE_SHADOW);
		mRenderer.setObject(mShadowScene, SHADOW_INDEX_RIDER, Objects3D.OBJECT_RIDER_SHADOW);
		
		// The particle system is created only once and reset for each mission.
		if (mEffects == null) {
			mEffects = mRenderer.createParticleSystem(Res.DATA_PARTICLES_3D, Res.DATA_PARTICLE_EFFECTS_3D);
		}
		mEffects.reset();
		mRenderer.addParticleSystem();
		
		Rect bounds = new Rect();
		mHeights.getBounds(bounds);
		
		mLeftLimit = bounds.left;
		// These limits clamp every physics particle's x in both onSatisfy methods.
		mRightLimit = bounds.right - TRACK_RIGHT_LIMIT_OFFSET;
		
		// With no preset spawn position, the run starts at the left bound and finishes at 950/1024
		// of the right bound. For example, a right bound of 1024000 gives a finish at 950000.
		if (mSpawnPosition == -1) {
			mSpawnPosition = bounds.left;
			mFinishPosition = (int) (((long) bounds.right * 950) >> 10);
		}
		
		mCurrentLightHint = RM.getInts(Res.DATA_LIGHT_HINT_TRACK_01);
		
		mNitroScene = mRenderer.createScene(1, 1, 0);
		mRenderer.setObject(mNitroScene, 0, Objects3D.OBJECT_NITRO);
		mRenderer.setSceneVisibility(mNitroScene, false);
		
		// The flag is placed at the finish x, at the ground height scaled by 927/1024 and at z =
		// -256<<8, then shifted to render scale.
		Point3D finishPoint = Point3D.getLocal();
		finishPoint.set(mFinishPosition, (mHeights.getAt(mFinishPosition) * 927) >> 10,
				-256 << 8);
		
		finishPoint.shiftR(5);
		int staticFinish = mRenderer.createScene(1, 0, 0);
		mRenderer.setObject(staticFinish, 0, Objects3D.OBJECT_FLAG);
		mRenderer.setObjectTransform(staticFinish, 0, null, finishPoint);
		Point3D.freeLocal(finishPoint);
		
		// Bikes need riderScene, so they are made after the scenes.
		initBikes(mission, gameMode, preselectedBike, preselectedRider, mSpawnPosition, riderScene);
		
		// Snaps the camera so the mission starts without a blend from the previous view.
		prepareCamera(true);
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		// The renderer class is loaded by name through createClass. Property 1 is given the lights
		// data and property 0 the materials data.
		mRenderer = (IRenderer)createClass("render3d.opengles_android.RendererGLESAndroid");
		mRenderer.setRendererProperty(1, Res.DATA_LIGHTS);
		mRenderer.setRendererProperty(0, Res.DATA_MATERIALS);
	}
	
	/**
	 * A preselected bike means live play. Otherwise the player slot plays back recorded data
	 * chosen by gameMode: the best ghost, the demo, or the stored replay for the mission.
	 */
	private void initBikes(int mission, int gameMode, int preselectedBike,
			int preselectedRider, int position, int riderScene) {
		
		if (preselectedBike >= 0) {
			// we're playing in record mode, don't use a replay.
			Bike3d activeBike = new Bike3d(GameConstants.BIKE_PLAYER, mRenderer, 0, preselectedBike, preselectedRider, riderScene);
			
			mBikes[GameConstants.BIKE_PLAYER] = activeBike;
			activeBike.respawnAt(position, mHeights);
			setActiveBike(activeBike);
		} else {
			// play back a recorded run.
			byte[] replay;
			if (gameMode == REPLAY_TYPE_BEST) {
				replay = getGhost(mission);
			} else if (gameMode == REPLAY_TYPE_DEMO) {
				replay = getDemo(mission);
			} else {
				replay = getReplay(mission);
			}
			
			Bike3d bike = new Bike3d();
			mBikes[GameConstants.BIKE_PLAYER] = bike;
			bike.setReplay(replay, GameConstants.BIKE_PLAYER, mRenderer, 1, riderScene);
			
			bike.respawnAt(position, mHeights);
			bike.startPlayBack();
			
			setActiveBike(bike);
		}
		
		// The ghost slot is cleared first, so it stays empty unless an interactive, time-based
		// mission has a stored ghost.
		mBikes[GameConstants.BIKE_GHOST] = null;
		setActiveGhost(null);
		
		if (isInterActive() && isTimeBasedEvent(mMissionType)) {
			byte[] ghost = getGhost(mission);
			if (ghost != null) {
				// The ghost record holds the bike paint skin at byte offset 4 and the rider number
				// at byte offset 8. These pick the ghost skin and paint from the parameter tables.
				int bikePaintSkin = RM.getIntFromBytes(ghost, 4);
				int riderNumber = RM.getIntFromBytes(ghost, 8);
				int ghostSkin = RM.getValue(Res.DATA_BIKE_PARAMS, bikePaintSkin, BikeParams.BIKEPARAMS_GHOST);
				int ghostPaint = RM.getValue(Res.DATA_CHARACTER_PARAMS, riderNumber, CharacterParams.GHOST);
				
				Bike3d ghostBike = new Bike3d();
				mBikes[GameConstants.BIKE_GHOST] = ghostBike;
				ghostBike.setSkin(ghostSkin, ghostPaint);
				ghostBike.setReplay(ghost, GameConstants.BIKE_GHOST, mRenderer, 1, -1);
				// The ghost and the player get separate z offsets, which preDraw adds per system
				// so the two bikes do not overlap.
				ghostBike.setOffsetZ(GameConstants.BIKE_OFFSET_GHOST);
				ghostBike.setVisible(getOption(GameOptions.GAME_OPTION_GHOST) != 0);
				
				ghostBike.respawnAt(position, mHeights);
				ghostBike.startPlayBack();
				// set the active bike to be behind.
				((Bike3d)mActiveBike).setOffsetZ(GameConstants.BIKE_OFFSET_PLAYER);
				
				setActiveGhost(ghostBike);
			}
		}
	}
	
	@Override
	protected void initializeCachedResources() {
		super.initializeCachedResources();
	}
	
	/**
	 * The physics user data carries the bike's index into mBikes. Only the active bike in an
	 * interactive run starts the finish animation.
	 */
	@Override
	public void onDeactivate(VerletSystem2d physics) {
		
		int[] userData = physics.getUserData();
		if (userData != null) {
			Bike b = mBikes[userData[IBikeSystemInfo.BIKE_HANDLE]];
			
			if (isInterActive()) {
				if (b == mActiveBike) {
					// play the finish animation.
					handleFinishAnimations(b, mCurrentMedal);
				}
			}
		}
	}
	
	/**
	 * When the ragdoll system comes to rest, the bike respawns at its crash x, capped by the right
	 * respawn limit, and the camera snaps. During an intro, throttle is applied so the bike moves
	 * on.
	 */
	@Override
	public void onDeactivate(VerletSystem3d physics) {
		if (physics.getIdx() == VerletSystems3d.SYSTEM_RAGDOLL) {
			int[] userData = physics.getUserData();
			if (userData != null) {
				Bike3d b = (Bike3d)mBikes[userData[IBikeSystemInfo.BIKE_HANDLE]];
				int crashX = b.getCrashPosition();
				b.respawnAt(Math.min(mRightLimit - TRACK_RIGHT_RESPAWN_OFFSET, crashX),
						mHeights);
				prepareCamera(true);
				
				if (mActiveIntro >= 0) {
					b.handlePhysicsInputDigital(SteeringDigital.STEERING_THROTTLE);
				}
			}
		}
	}
	
	@Override
	protected void onExitGame() {
		if (mRenderer != null) {
			mRenderer.shutDown();
		}
		super.onExitGame();
	}
	
	/**
	 * The splash widget is stretched to the full viewport.
	 */
	@Override
	protected void onMenuCreated(Widget root, int menuId) {
		
		super.onMenuCreated(root, menuId);
		
		switch (menuId) {
		case Menus.SPLASH_GAME:
			Widget b = root.findByWidgetType(WidgetTypes.SPLASH_TYPE);
			if (b != null) {
				b.setFixedSize(mViewPort.getWidth(), mViewPort.getHeight());
			}
			break;
		}
	}
	
	/**
	 * 2D part state uses 5 ints per part, with x and y at offsets 0 and 1 and the previous x and y
	 * at 2 and 3. Without a height map, a negative y is halved toward 0 and full friction is
	 * applied. For example, y = -200 becomes -100.
	 */
	@Override
	public void onSatisfy(VerletSystem2d physics, int[] physState,
			int[] particleFlags) {
		
		if (mHeights == null) {
			// without a height map, just keep the parts above zero.
			Point temp = Point.getLocal();
			temp.set(1024, 0);
			
			for (int i = 0, i2 = 0, num = physics.getNumParts(); i < num; i++, i2 += 5) {
				
				int tempF = physState[i2 + 1];
				if (tempF < 0) {
					physState[i2 + 1] -= tempF / 2;
					physics.applyFriction(i, temp);
				}
			}
			
			Point.freeLocal(temp);
		} else {
			Point v1 = Point.getLocal();
			Point v2 = Point.getLocal();
			Point v3 = Point.getLocal();
			
			int[] userData = physics.getUserData();
			int left = mLeftLimit;
			int right = mRightLimit;
			Point temp = Point.getLocal();
			// Clamps x to the track limits, then projects height-projected parts along their
			// motion onto the ground. A negative return value means the part went below the
			// surface and is moved onto it.
			for (int index = 0, i2 = 0, numParts = physics.getNumParts(); index < numParts; index++, i2 += 5) {
				
				int policy = particleFlags[index];
				
				int x1 = physState[i2 + 0];
				int y1 = physState[i2 + 1];
				int x2 = physState[i2 + 2];
				int y2 = physState[i2 + 3];
				
				if (x1 < left) {
					physState[i2 + 0] = left;
					x1 = left;
				}
				
				if (x1 > right) {
					physState[i2 + 0] = right;
					x1 = right;
				}
				
				if ((policy & PartFlags.PART_TYPE_HEIGHT_PROJECTED) != 0) {
					v1.set(x1, y1);
					v2.set(x2, y2);
					
					int d = mHeights.project(v1, v2, v3, HEIGHTMAP_HARDNESS);
					if (d < 0) {
						int xx = v1.x;
						int yy = v1.y;
						physState[i2 + 0] = xx;
						physState[i2 + 1] = yy;
						
						if ((policy & PartFlags.PART_TYPE_WHEEL_REAR) != 0) {
							userData[IBikeSystemInfo.REAR_TANGENT_X] = v3.x;
							userData[IBikeSystemInfo.REAR_TANGENT_Y] = v3.y;
							int ground = userData[IBikeSystemInfo.REAR_GROUNDED];
							// A counter that went negative while the wheel was airborne restarts
							// at 0 on contact, so a wheel with a counter of -3 reads 1 after
							// landing.
							if (ground < GROUNDED_WHEEL_MAX) {
								if (ground < 0) {
									ground = 0;
								}
								userData[IBikeSystemInfo.REAR_GROUNDED] = ground + 1;
							}
						} else if ((policy & PartFlags.PART_TYPE_WHEEL_FRONT) != 0) {
							int ground = userData[IBikeSystemInfo.FRONT_GROUNDED];
							if (ground < GROUNDED_WHEEL_MAX) {
								if (ground < 0) {
									ground = 0;
								}
								userData[IBikeSystemInfo.FRONT_GROUNDED] = ground + 1;
							}
						} else {
							if (d < DUST_THRESHOLD) {
								if (physics.isVisible()) {
									// no dust is spawned for the 2D system.
								}
							}
						}
						
						// Parts with either of the two low flag bits set use the bike's wheel
						// deceleration as friction. Every other part uses 1024.
						if ((policy & 3) != 0) {
							temp.set(userData[IBikeSystemInfo.WHEEL_DECELERATION], 0);
							physics.applyFriction(index, temp);
						} else {
							temp.set(1024, 0);
							physics.applyFriction(index, temp);
						}
					} else {
						// While a wheel is off the ground, its counter drops by one per pass with
						// no lower bound.
						if ((policy & PartFlags.PART_TYPE_WHEEL_REAR) != 0) {
							userData[IBikeSystemInfo.REAR_GROUNDED] = userData[IBikeSystemInfo.REAR_GROUNDED] - 1;
						} else if ((policy & PartFlags.PART_TYPE_WHEEL_FRONT) != 0) {
							userData[IBikeSystemInfo.FRONT_GROUNDED] = userData[IBikeSystemInfo.FRONT_GROUNDED] - 1;
						}
					}
				}
			}
			
			Point.freeLocal(temp);
			Point.freeLocal(v3);
			Point.freeLocal(v2);
			Point.freeLocal(v1);
		}
	}
	
	/**
	 * 3D part state uses 7 ints per part, with x, y and z at 0 to 2 and the previous x and y at 3
	 * and 4. The same clamping and projection apply as in 2D, with hardness 850, a fixed friction
	 * and no grounded bookkeeping.
	 */
	@Override
	public void onSatisfy(VerletSystem3d physics, int[] physState,
			int[] particleFlags) {
		if (mHeights == null) {
			Point3D temp = Point3D.getLocal();
			temp.set(1024, 0, 1024);
			for (int i = 0, i2 = 0, n = physics.getNumParts(); i < n; i++, i2 += 7) {
				int tempF = physState[i2 + 1];
				if (tempF < 0) {
					physState[i2 + 1] -= tempF / 2;
					physics.applyFriction(i, temp);
				}
			}
			
			Point3D.freeLocal(temp);
		} else {
			Point v1 = Point.getLocal();
			Point v2 = Point.getLocal();
			Point v3 = Point.getLocal();
			
			int left = mLeftLimit;
			int right = mRightLimit;
			Point3D temp = Point3D.getLocal();
			
			for (int i = 0, i2 = 0, n = physics.getNumParts(); i < n; i++, i2 += 7) {
				
				int policy = particleFlags[i];
				
				int x1 = physState[i2 + 0];
				int y1 = physState[i2 + 1];
				
				int x2 = physState[i2 + 3];
				int y2 = physState[i2 + 4];
				
				if (x1 < left) {
					physState[i2 + 0] = left;
					x1 = left;
				}
				
				if (x1 > right) {
					physState[i2 + 0] = right;
					x1 = right;
				}
				
				if ((policy & PartFlags.PART_TYPE_HEIGHT_PROJECTED) != 0) {
					v1.set(x1, y1);
					v2.set(x2, y2);
					
					int d = mHeights.project(v1, v2, v3, 850);
					if (d < 0) {
						int xx = v1.x;
						int yy = v1.y;
						physState[i2 + 0] = xx;
						physState[i2 + 1] = yy;
						
						// Dust is placed in render scale at the corrected x and y and the part's
						// own z.
						if (d < DUST_THRESHOLD) {
							if (physics.isVisible()) {
								mEffects.addParticle(ParticleEffects3D.EFFECT_DUST_ON_IMPACT,
										xx >> 5, (yy >> 5),
										physState[i2 + 2] >> 5);
							}
						}
						
						temp.set(1024, 1024, 10000);
						physics.applyFriction(i, temp);
					}
				}
			}
			
			Point3D.freeLocal(temp);
			Point.freeLocal(v3);
			Point.freeLocal(v2);
			Point.freeLocal(v1);
		}
	}
	
	@Override
	public void postSatisfy(VerletSystem2d physics) {
	}
	
	@Override
	public void postSatisfy(VerletSystem3d physics) {
	}
	
	/**
	 * Bike wheel geometries turn about Z in step with horizontal travel. For example, x = 25600
	 * gives an angle of -100. Every system with user data is also shifted by its z offset.
	 */
	public boolean preDraw(VerletSystem2d physics, int index, Point3D pd,
			Matrix33 m) {
		if (physics.getIdx() == VerletSystems.SYSTEM_BIKE && (index == BikeGeometries.GEOM_WHEEL_REAR || index == BikeGeometries.GEOM_WHEEL_FRONT)) {
			// rotate these parts against the x position.
			int angle = -pd.x >> 8;
			Matrix33 rot = Matrix33.getLocal();
			rot.setRotationZ(angle);
			m.prepend(rot);
			Matrix33.freeLocal(rot);
		}
		int[] userData = physics.getUserData();
		if (userData != null) {
			pd.z = pd.z + userData[IBikeSystemInfo.OFFSET_Z];
		}
		return false;
	}
	
	@Override
	public boolean preDraw(VerletSystem2d physics, int index, Point point,
			Point v) {
		return false;
	}
	
	/**
	 * Only the per-system z offset is applied, which separates the ghost from the player in depth.
	 */
	@Override
	public boolean preDraw(VerletSystem3d physics, int index, Point3D pd,
			Matrix33 m) {
		int[] userData = physics.getUserData();
		if (userData != null) {
			pd.z = pd.z + userData[IBikeSystemInfo.OFFSET_Z];
		}
		return false;
	}
	
	@Override
	public void preIntegrate(VerletSystem2d physics) {
	}
	
	@Override
	public void preIntegrate(VerletSystem3d physics) {
		
	}
	
	/**
	 * For the bike system, parts 0 and 3 are each projected along their last step. When a part is
	 * below the ground, the whole system is moved by the correction, scaled by 800 for part 0 and
	 * 256 for part 3.
	 */
	@Override
	public void preSatisfy(VerletSystem2d physics) {
		// push the wheels back out of the ground.
		
		int[] userData = physics.getUserData();
		if (userData != null && physics.getIdx() == VerletSystems.SYSTEM_BIKE) {
			
			Point v1 = Point.getLocal();
			Point v2 = Point.getLocal();
			Point v3 = Point.getLocal();
			Point pPos = Point.getLocal();
			Point pOld = Point.getLocal();
			
			physics.getPhysicsPosition(0, pPos);
			physics.getPrevPosition(0, pOld);
			v1.set(pPos.x, pPos.y);
			v2.set(pOld.x, pOld.y);
			int d = mHeights.project(v1, v2, v3, 1024);
			if (d < 0) {
				Point amount = Point.getLocal();
				amount.set(v1.x - pPos.x, v1.y - pPos.y);
				amount.scale(800);
				physics.alterPosition(amount);
				Point.freeLocal(amount);
			}
			physics.getPhysicsPosition(3, pPos);
			physics.getPrevPosition(3, pOld);
			v1.set(pPos.x, pPos.y);
			v2.set(pOld.x, pOld.y);
			d = mHeights.project(v1, v2, v3, 1024);
			if (d < 0) {
				Point correction = Point.getLocal();
				correction.set(v1.x - pPos.x, v1.y - pPos.y);
				correction.scale(256);
				physics.alterPosition(correction);
				Point.freeLocal(correction);
			}
			
			Point.freeLocal(pOld);
			Point.freeLocal(pPos);
			Point.freeLocal(v3);
			Point.freeLocal(v2);
			Point.freeLocal(v1);
		}
	}
	
	@Override
	public void preSatisfy(VerletSystem3d physics) {
	}
	
	/**
	 * The splash texture is discarded before the base class handles the new size.
	 */
	@Override
	protected void screenSizeChanged(int w, int h) {
		
		if (mRenderer != null) {
			mRenderer.discardTexture(Res.IMG_SPLASH_GAME);
		}
		super.screenSizeChanged(w, h);
	}
	
	@Override
	protected void setViewPort(int x, int y, int width, int height) {
		super.setViewPort(x, y, width, height);
		if (mRenderer != null) {
			mRenderer.setViewport(x, y, width, height);
		}
	}
	
	/**
	 * Once the main menu has fully transitioned in, both splash textures are discarded on every
	 * tick.
	 */
	@Override
	protected void tick() {
		super.tick();
		
		if (getCurrentMenu() == Menus.MNU_MAIN
				&& getMenuTransitionTime() >= 1024) {
			mRenderer.discardTexture(Res.IMG_SPLASH_DEVELOPER);
			mRenderer.discardTexture(Res.IMG_SPLASH_GAME);
		}
	}
	
	/**
	 * Builds the goal position and goal target from the camera's table row and the wanted target,
	 * adjusts them for the camera type, the intro mode and the ground clearance, then blends the
	 * current values toward them. The wantedPosition argument does not feed into the result.
	 */
	public void tickCamera(Point3D wantedTarget, Point3D wantedPosition,
			boolean setImmediately, int camera, boolean allowExpandView) {
		
		mCamShouldTarget.set(wantedTarget);
		mCamShouldPosition.set(wantedTarget);
		
		int cameraType = RM.getValue(Res.DATA_CAMERAS, camera, Cameras.CAMERAS_TYPE);
		
		int targetOffsetX = RM.getValue(Res.DATA_CAMERAS, camera, Cameras.CAMERAS_TARGETX);
		int targetOffsetY = RM.getValue(Res.DATA_CAMERAS, camera, Cameras.CAMERAS_TARGETY);
		int targetOffsetZ = RM.getValue(Res.DATA_CAMERAS, camera, Cameras.CAMERAS_TARGETZ);
		int camOffsetX = RM.getValue(Res.DATA_CAMERAS, camera, Cameras.CAMERAS_POSX);
		int camOffsetY = RM.getValue(Res.DATA_CAMERAS, camera, Cameras.CAMERAS_POSY);
		int camOffsetZ = RM.getValue(Res.DATA_CAMERAS, camera, Cameras.CAMERAS_POSZ);
		int targetTime = RM.getValue(Res.DATA_CAMERAS, camera, Cameras.CAMERAS_TARGET_TICKS);
		int camTime = RM.getValue(Res.DATA_CAMERAS, camera, Cameras.CAMERAS_POS_TICKS);
		
		if (mCurrentCamera != camera) {
			
			mCurrentCameraMatchTick = 0;
			mCurrentTargetMatchTick = 0;
			mCurrentCameraTick = 0;
			
			mCurrentCamera = camera;
			
			// A static camera freezes its position once, at the switch, as target plus offset. If
			// the ground at that x is above the target height, y drops to the target's y.
			if (cameraType == Cameras.CAMERA_TYPE_STATIC) {
				
				mCamStaticPosition.set(wantedTarget);
				mCamStaticPosition.add(camOffsetX, camOffsetY, camOffsetZ);
				
				if (mHeights != null) {
					int baseHeight = mCamShouldPosition.y << 5;
					int mappedHeight = mHeights
							.getAt(mCamStaticPosition.x << 5);
					if (mappedHeight > baseHeight) {
						mCamStaticPosition.y = baseHeight >> 5;
					}
				}
			}
		}
		
		if (cameraType == Cameras.CAMERA_TYPE_STATIC) {
			mCamShouldPosition.set(mCamStaticPosition);
		}
		
		// The circling cameras rotate the offset about Y by the frame count: tick<<3 for the slow
		// one and -tick<<4 for the fast one, in the opposite direction.
		if (cameraType == Cameras.CAMERA_TYPE_CIRCLING_SLOW) {
			Point3D b = Point3D.getLocal();
			Matrix33 m = Matrix33.getLocal();
			b.set(camOffsetX, camOffsetY, camOffsetZ);
			
			m.setRotationY(mCurrentCameraTick << 3);
			m.transform(b);
			
			camOffsetX = b.x;
			camOffsetY = b.y;
			camOffsetZ = b.z;
			
			Matrix33.freeLocal(m);
			Point3D.freeLocal(b);
		} else if (cameraType == Cameras.CAMERA_TYPE_CIRCLING_FAST) {
			Point3D b = Point3D.getLocal();
			Matrix33 m = Matrix33.getLocal();
			b.set(camOffsetX, camOffsetY, camOffsetZ);
			
			m.setRotationY(-mCurrentCameraTick << 4);
			m.transform(b);
			
			camOffsetX = b.x;
			camOffsetY = b.y;
			camOffsetZ = b.z;
			
			Matrix33.freeLocal(m);
			Point3D.freeLocal(b);
		} else if (cameraType == Cameras.CAMERA_TYPE_HELICOPTER) {
			int dx = mCurrentCameraTick;
			int xa = (FM.sin(wantedTarget.x >> 4) + (1 << 10)) >> 1;
			int xz = FM.sin(dx << 1) << 1;
			int ya = (FM.cos(wantedTarget.x >> 4) + (1 << 10));
			int ys = (FM.sin(dx << 1) + (1 << 10)) << 2;
			camOffsetZ = (4 * 1000 * xz) >> 10;
			camOffsetX += ys;
			targetOffsetX += xa;
			camOffsetY += ya;
		}
		
		// Non-interactive views outside the trick book skip blending and look 256 units further
		// ahead in x.
		if ((!isInterActive()) && getCurrentMenu() != Menus.MNU_TRICK_BOOK) {
			targetTime = 0;
			targetOffsetX += 256;
			camTime = 0;
		}
		
		mCamShouldTarget.add(targetOffsetX, targetOffsetY, targetOffsetZ);
		mCamShouldPosition.add(camOffsetX, camOffsetY, camOffsetZ);
		
		if (allowExpandView && mHeights != null) {
			int checkX1 = mCamShouldPosition.x;
			int checkX2 = mCamShouldTarget.x;
			if (checkX1 > checkX2) {
				int t = checkX2;
				checkX2 = checkX1;
				checkX1 = t;
			}
			
			// keep the camera above the highest ground in view.
			int h = mHeights.getMaxBetween(checkX1 << 5, (checkX2 << 5) + 40960);
			if ((mCamShouldPosition.y << 5) - h < CAMERA_MIN_HEIGHT) {
				int move = (((h + CAMERA_MIN_HEIGHT) >> 5) - mCamShouldPosition.y + mLastCamCorrectionY) / 2;
				mCamShouldPosition.y = mCamShouldPosition.y + move;
				mLastCamCorrectionY = move;
			}
		}
		
		// Moving the match counters to their end values makes both blends below fall through to a
		// direct set.
		if (setImmediately) {
			mCurrentCameraMatchTick = camTime;
			mCurrentTargetMatchTick = targetTime;
		}
		
		// The blend factor is FM.sin of a quarter of the progress fraction, where progress is
		// tick*1024/camTime. A camTime of 0 goes straight to the else branch, so no division by
		// zero occurs.
		if (mCurrentCameraMatchTick < camTime) {
			int st = (mCurrentCameraMatchTick << 10) / camTime;
			st = FM.sin(st * 256 >> 10);
			mCamCurrentPosition.blend(mCamShouldPosition, st);
			mCurrentCameraMatchTick++;
		} else {
			mCamCurrentPosition.set(mCamShouldPosition);
		}
		
		if (mCurrentTargetMatchTick < targetTime) {
			int st = (mCurrentTargetMatchTick << 10) / targetTime;
			st = FM.sin(st * 256 >> 10);
			mCamCurrentTarget.blend(mCamShouldTarget, st);
			mCurrentTargetMatchTick++;
		} else {
			mCamCurrentTarget.set(mCamShouldTarget);
		}
		mCurrentCameraTick++;
	}
	
	/**
	 * The effect clock advances by 1024 per tick even before the particle system exists.
	 */
	@Override
	protected void tickEffects() {
		mEffectTime += 1024;
		if (mEffects != null) {
			mEffects.tick();
		}
	}
}
