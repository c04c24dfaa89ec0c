package render3d;

import core.Matrix33;
import core.Point3D;
import core.graphics.ITBGraphics;

/**
 * The 3D renderer. Positions are render units (physics units >> 5), colours ARGB, rotations
 * Matrix33 with 1024 = 1.0. Scenes are created per mission after clearScenes() and addressed by
 * the handle that createScene, addStaticScene and addDynamicScene return; objects are rows of the
 * object table given to init(). A resource id of -1 means none and is ignored.
 */
public interface IRenderer {

	/**
	 * Property 0 is the materials table, 1 the lights table; set before init().
	 */
	void setRendererProperty(int property, int value);

	void init(int objectDefinitions);

	void setViewport(int x, int y, int width, int height);

	void setBackground(int backgrounds, int row);

	/**
	 * Returns the graphics that 2D drawing goes to from now on, which may be the target itself.
	 */
	ITBGraphics getGraphics(ITBGraphics target);

	/**
	 * Feature 1: 2D drawing must be wrapped in begin(g, 0), begin2D(g) ... end2D(), end(0).
	 */
	boolean supports(int feature);

	void begin(ITBGraphics g, int mode);

	void end(int mode);

	void begin2D(ITBGraphics g);

	void end2D();

	void renderScenes();

	void flush();

	void setShowCinemaScope(boolean show);

	void setCamera(Point3D position, Point3D target);

	void getCameraOrientation(Matrix33 orientation);

	void clearScenes();

	/**
	 * An empty scene of numObjects objects, filled with setObject.
	 */
	int createScene(int numObjects, int flags, int scope);

	/**
	 * A scene of the rows of sceneData: object row, translation x, y, z, then a 9-int rotation.
	 */
	int addStaticScene(int sceneData, int flags, int scope);

	/**
	 * As addStaticScene, for objects whose transforms the game sets every frame.
	 */
	int addDynamicScene(int sceneData, int flags, int scope);

	void setObject(int scene, int index, int object);

	/**
	 * A null rotation keeps the current one.
	 */
	void setObjectTransform(int scene, int index, Matrix33 rotation, Point3D position);

	void setObjectVisibility(int scene, int index, boolean visible);

	void setObjectColor(int scene, int index, int color);

	/**
	 * Property 0 is the light scope of the scene's objects (RenderScopes).
	 */
	void setObjectProperty(int scene, int property, int value);

	void setSceneVisibility(int scene, boolean visible);

	boolean isInFrustum(Point3D center, int radiusSquared);

	void drawObject(int object, Matrix33 rotation, Point3D position);

	void drawLine(Point3D from, Point3D to, int color);

	void setLightColor(int lights, int row, int color);

	/**
	 * Switches on light row of the lights table and returns its handle for disableLight.
	 */
	int setLight(int lights, int row);

	void disableLight(int handle);

	IParticleSystem3D createParticleSystem(int particles, int effects);

	/**
	 * Adds the particle system made by createParticleSystem to the scenes again.
	 */
	void addParticleSystem();

	void discardTexture(int image);

	void shutDown();
}
