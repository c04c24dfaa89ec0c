package verletphysics3d;

import core.Matrix33;
import core.Point3D;
import core.RM;

import render3d.IRenderer;

/**
 * Verlet system whose geometry entries are mirrored into one renderer scene object each. Each
 * geometry entry (column 4 of the system row, a byte table) holds: skin slot, position part,
 * orientation row. Positions are physics units; shiftR(5) turns them into render units.
 */
public class VerletSystemRenderExtension3d extends VerletSystem3d {
	
	byte[] mGeometriesData;
	int mNumGeometries;
	int mSkin;
	int mScene;
	private int[] mFrame = new int[9];
	
	/**
	 * Fills scene with the skin's objects, or a scene of its own when scene is -1. The scene
	 * starts hidden until updateScene decides its visibility.
	 */
	public VerletSystemRenderExtension3d(int handle, IRenderer renderer, int pScope, int resid, int residx, int skin, int scene) {
		super(resid, residx, handle);
		mSkin = skin;
		int geometriesList = get(4);
		mNumGeometries = RM.getHeight(geometriesList);
		mGeometriesData = RM.getBytes(geometriesList);
		mScene = scene >= 0 ? scene : renderer.createScene(mNumGeometries, 1, pScope);
		renderer.setSceneVisibility(mScene, false);
		for (int i = 0, j = 0; i < mNumGeometries; i++, j += 3) {
			renderer.setObject(mScene, i, RM.getValue(mSkin, mGeometriesData[j]));
		}
	}
	
	/**
	 * Draws the sticks as lines.
	 */
	public void debugDraw(IRenderer renderer) {
		if (mVisible) {
			Point3D p0 = Point3D.getLocal();
			Point3D p1 = Point3D.getLocal();
			for (int i = 0; i < mNumSticks; i++) {
				getScreenPosition(mSticks[i * 4], p0);
				getScreenPosition(mSticks[i * 4 + 1], p1);
				renderer.drawLine(p0, p1, 0xFF00FF00);
			}
			Point3D.freeLocal(p1);
			Point3D.freeLocal(p0);
		}
	}
	
	public int getScene() {
		return mScene;
	}
	
	/**
	 * Hides the scene when the system is invisible, or when it is out of the frustum and pForce is
	 * false. Transforms are recomputed only when the system is active, dirty or forced.
	 */
	public void updateScene(IRenderer renderer, boolean pForce) {
		if (mVisible) {
			Point3D center = Point3D.getLocal();
			getScreenCenter(center);
			if (!pForce && !renderer.isInFrustum(center, getScreenRadiusSquared())) {
				renderer.setSceneVisibility(mScene, false);
			} else {
				renderer.setSceneVisibility(mScene, true);
				if (mActive || mSystemDirty || pForce) {
					mSystemDirty = false;
					Matrix33 rotation = Matrix33.getLocal();
					for (int i = 0, j = 0; i < mNumGeometries; i++, j += 3) {
						getPosition(mGeometriesData[j + 1], center);
						deriveOrientation(mGeometriesData[j + 2], mFrame);
						rotation.set(mFrame, 0);
						// A true result from the listener leaves this object's last transform.
						if (sListener == null || !sListener.preDraw(this, i, center, rotation)) {
							center.shiftR(5);
							renderer.setObjectTransform(mScene, i, rotation, center);
						}
					}
					Matrix33.freeLocal(rotation);
				}
			}
			Point3D.freeLocal(center);
		} else {
			renderer.setSceneVisibility(mScene, false);
		}
	}
}
