/*
 * Stand-in for the OpenGL ES renderer: it keeps the scenes, objects, transforms, visibility,
 * lights and camera that the game gives it and answers from them, and draws no 3D.
 */
package render3d.opengles_android;

import java.util.ArrayList;

import core.Matrix33;
import core.Point3D;
import core.RM;
import core.graphics.ITBGraphics;

import render3d.AbstractSceneObject;
import render3d.IParticleSystem3D;
import render3d.IRenderer;
import render3d.ParticleSystem3D;
import render3d.Render3dFeatures;

/**
 * Scene ids are indexes into a list that only clearScenes and shutDown empty, and light handles
 * are the first free of eight slots. begin fills the viewport with the background row's colour,
 * and isInFrustum tests a sphere against a cone built from the stored camera. Apart from these
 * answers, the drawing, flush, texture, and 2D begin and end calls do nothing.
 */
public class RendererGLESAndroid implements IRenderer {

	static class SceneObject extends AbstractSceneObject {
		boolean visible = true;

		public void init(int resourceID, int row, int rotated) {
			super.init(resourceID, row, rotated);
		}

		public void setObject(int obj) {
			super.setObject(obj);
		}
	}

	static class Scene {
		SceneObject[] objects;
		boolean visible = true;
		int flags;
		int scope;

		Scene(int numObjects, int flags, int scope) {
			objects = new SceneObject[numObjects];
			for (int i = 0; i < numObjects; i++) {
				objects[i] = new SceneObject();
			}
			this.flags = flags;
			this.scope = scope;
		}
	}

	private final ArrayList<Scene> mScenes = new ArrayList<Scene>();
	private final int[] mProperties = new int[2];
	private final int[] mViewport = new int[4];
	private int mBackgrounds = -1;
	private int mBackgroundRow;
	private boolean mCinemaScope;
	private final Point3D mCameraPosition = new Point3D();
	private final Point3D mCameraTarget = new Point3D();
	private final int[] mLightColors = new int[8];
	/** The light row switched on under each handle, -1 when free. */
	private final int[] mLights = { -1, -1, -1, -1, -1, -1, -1, -1 };
	private ParticleSystem3D mParticles;
	private boolean mParticlesAdded;

	public RendererGLESAndroid() {
	}

	public static void globalStaticReset() {
		// No static state.
	}

	private SceneObject object(int scene, int index) {
		return mScenes.get(scene).objects[index];
	}

	private int addScene(int sceneData, int flags, int scope) {
		if (sceneData < 0) {
			return -1;
		}
		int n = RM.getHeight(sceneData);
		Scene s = new Scene(n, flags, scope);
		for (int i = 0; i < n; i++) {
			s.objects[i].init(sceneData, i, 1);
		}
		mScenes.add(s);
		return mScenes.size() - 1;
	}

	@Override
	public void setRendererProperty(int property, int value) {
		mProperties[property] = value;
	}

	@Override
	public void init(int objectDefinitions) {
		AbstractSceneObject.setObjectDefinitions(objectDefinitions);
	}

	@Override
	public void setViewport(int x, int y, int width, int height) {
		mViewport[0] = x;
		mViewport[1] = y;
		mViewport[2] = width;
		mViewport[3] = height;
	}

	@Override
	public void setBackground(int backgrounds, int row) {
		mBackgrounds = backgrounds;
		mBackgroundRow = row;
	}

	@Override
	public ITBGraphics getGraphics(ITBGraphics target) {
		return target;
	}

	@Override
	public boolean supports(int feature) {
		return false;
	}

	@Override
	public void begin(ITBGraphics g, int mode) {
		// a frame starts cleared to the background's colour, as a GL renderer clears it
		g.setColor(0xFF000000 | RM.getValue(mBackgrounds, mBackgroundRow, 1));
		g.fillRect(mViewport[0], mViewport[1], mViewport[2], mViewport[3]);
	}

	@Override
	public void end(int mode) {
	}

	@Override
	public void begin2D(ITBGraphics g) {
	}

	@Override
	public void end2D() {
	}

	/**
	 * Walks the live particles as a renderer does; they are ticked by the game.
	 */
	@Override
	public void renderScenes() {
		if (mParticlesAdded) {
			mParticles.resetEnumeration();
			while (mParticles.enumerate() != null) {
			}
		}
	}

	@Override
	public void flush() {
	}

	@Override
	public void setShowCinemaScope(boolean show) {
		mCinemaScope = show;
	}

	@Override
	public void setCamera(Point3D position, Point3D target) {
		mCameraPosition.set(position);
		mCameraTarget.set(target);
	}

	/**
	 * Only the view axis az is set.
	 */
	@Override
	public void getCameraOrientation(Matrix33 orientation) {
		long dx = mCameraTarget.x - mCameraPosition.x;
		long dy = mCameraTarget.y - mCameraPosition.y;
		long dz = mCameraTarget.z - mCameraPosition.z;
		double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (len > 0) {
			orientation.az.set((int) (dx * 1024 / len), (int) (dy * 1024 / len), (int) (dz * 1024 / len));
		}
	}

	@Override
	public void clearScenes() {
		mScenes.clear();
		mParticlesAdded = false;
	}

	@Override
	public int createScene(int numObjects, int flags, int scope) {
		mScenes.add(new Scene(numObjects, flags, scope));
		return mScenes.size() - 1;
	}

	@Override
	public int addStaticScene(int sceneData, int flags, int scope) {
		return addScene(sceneData, flags, scope);
	}

	@Override
	public int addDynamicScene(int sceneData, int flags, int scope) {
		return addScene(sceneData, flags, scope);
	}

	@Override
	public void setObject(int scene, int index, int obj) {
		object(scene, index).setObject(obj);
	}

	@Override
	public void setObjectTransform(int scene, int index, Matrix33 rotation, Point3D position) {
		object(scene, index).setTransform(rotation, position);
	}

	@Override
	public void setObjectVisibility(int scene, int index, boolean visible) {
		object(scene, index).visible = visible;
	}

	@Override
	public void setObjectColor(int scene, int index, int color) {
		object(scene, index).color = color;
	}

	/**
	 * The game sets only property 0, the light scope.
	 */
	@Override
	public void setObjectProperty(int scene, int property, int value) {
		mScenes.get(scene).scope = value;
	}

	@Override
	public void setSceneVisibility(int scene, boolean visible) {
		mScenes.get(scene).visible = visible;
	}

	/**
	 * A sphere is in view when it reaches in front of the camera, no farther than
	 * Render3dFeatures.CAMERA_FAR_PLANE_DISTANCE along the view axis, and into the view cone whose
	 * half-angle has the tangent CAMERA_FOV / 1024.
	 */
	@Override
	public boolean isInFrustum(Point3D center, int radiusSquared) {
		double vx = mCameraTarget.x - mCameraPosition.x;
		double vy = mCameraTarget.y - mCameraPosition.y;
		double vz = mCameraTarget.z - mCameraPosition.z;
		double len = Math.sqrt(vx * vx + vy * vy + vz * vz);
		if (len == 0) {
			return true;
		}
		double px = center.x - mCameraPosition.x;
		double py = center.y - mCameraPosition.y;
		double pz = center.z - mCameraPosition.z;
		double r = Math.sqrt(radiusSquared);
		double depth = (px * vx + py * vy + pz * vz) / len;
		if (depth < -r || depth > Render3dFeatures.CAMERA_FAR_PLANE_DISTANCE + r) {
			return false;
		}
		double tan = Render3dFeatures.CAMERA_FOV / 1024.0;
		double side = Math.sqrt(Math.max(0, px * px + py * py + pz * pz - depth * depth));
		return side <= depth * tan + r * Math.sqrt(1 + tan * tan);
	}

	@Override
	public void drawObject(int obj, Matrix33 rotation, Point3D position) {
	}

	@Override
	public void drawLine(Point3D from, Point3D to, int color) {
	}

	@Override
	public void setLightColor(int lights, int row, int color) {
		mLightColors[row] = color;
	}

	@Override
	public int setLight(int lights, int row) {
		for (int i = 0; i < mLights.length; i++) {
			if (mLights[i] < 0) {
				mLights[i] = row;
				return i;
			}
		}
		return -1;
	}

	@Override
	public void disableLight(int handle) {
		if (handle >= 0) {
			mLights[handle] = -1;
		}
	}

	@Override
	public IParticleSystem3D createParticleSystem(int particles, int effects) {
		mParticles = new ParticleSystem3D(particles, effects);
		return mParticles;
	}

	@Override
	public void addParticleSystem() {
		mParticlesAdded = mParticles != null;
	}

	@Override
	public void discardTexture(int image) {
	}

	@Override
	public void shutDown() {
		clearScenes();
	}
}
