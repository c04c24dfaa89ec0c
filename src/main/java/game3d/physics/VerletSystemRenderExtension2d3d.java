/*
 * Shows a 2D verlet physics system as 3D objects. The GEOMETRIES table has one entry per object: a
 * skin object index, a position particle and an orientation. init builds a hidden renderer scene
 * with one slot per entry, and each frame updateScene sets the scene's visibility from a frustum
 * test and writes each slot's transform. draw instead sends each object straight to the renderer,
 * and debugDraw draws the bounds, sticks, constraints, particles and plane separations as 2D
 * lines. A static Game3d listener is shared by every instance; setListener sets it and
 * globalStaticReset clears it.
 */
package game3d.physics;

import core.Matrix33;
import core.Point;
import core.Point3D;
import core.RM;
import core.Rect;
import core.graphics.ITBGraphics;

import game3d.Game3d;
import game3d.physics.bike.BikeGeometries;

import render3d.IRenderer;

import pelvonex.VerletSystem2d;

public class VerletSystemRenderExtension2d3d extends VerletSystem2d {
	
	/**
	 * Shared by all instances; updateScene consults it, while draw uses the inherited sListener
	 * instead.
	 */
	private static Game3d sListener3d;
	
	public static void globalStaticReset(){
		sListener3d = null;
	}
	public static void setListener(Game3d listener){
		sListener3d = listener;
	}
	
	/**
	 * GEOMETRIES table bytes cached by init; entry i starts at i * BIKEGEOMETRIES_STRIDE, so entry
	 * 2 starts at byte 6 and its ORIGIN byte is byte 7.
	 */
	byte[] mGeometriesData;
	int mNumGeometries;
	int mSkin;
	/**
	 * Scene handle from init; it keeps its default 0 when init creates no scene because the
	 * renderer is null or geometriesList is negative.
	 */
	int mScene;
	
	public VerletSystemRenderExtension2d3d(int handle, IRenderer renderer, int pScope, int resid, int residx) {
		super(resid, residx, handle);
		// Uses the skin from the DEFAULTSKIN column of this system's resource row; the other
		// constructor takes an explicit skin.
		init(renderer, RM.getValue(resid, residx, VerletSystems3d.DEFAULTSKIN), pScope);
	}
	
	public VerletSystemRenderExtension2d3d(int handle, IRenderer renderer, int pScope, int resid, int residx, int skin) {
		super(resid, residx, handle);
		init(renderer, skin, pScope);
	}
	
	public void debugDraw(ITBGraphics graphics){
		if(mVisible){
			Point pt0 = Point.getLocal();
			Point pt1 = Point.getLocal();
			Rect rect = Rect.getLocal();
			getScreenBounds(rect);
			{
				graphics.setColor(-16711936);
				graphics.drawRect(rect.left, rect.top, rect.getWidth(), rect.getHeight());
			}
			Rect.freeLocal(rect);
			{
				int stickeslist = get(VerletSystems3d.STICKS);
				int height = RM.getHeight(stickeslist);
				graphics.setColor(-16711936);
				{
					for(int i=0;i<height;i++){
						getPosition(RM.getValue(stickeslist, i, 0), pt0);
						getPosition(RM.getValue(stickeslist, i, 1), pt1);
						// Positions are shifted right by 5 (divided by 32) before drawing, so 320
						// becomes 10.
						pt0.shiftR(5);
						pt1.shiftR(5);
						graphics.drawLine(pt0.x, pt0.y, pt1.x, pt1.y);
					}
				}
			}
			{
				int axisConstraints = get(VerletSystems3d.AXIS_CONSTRAINTS);
				// A negative table handle means the system has no such table, so its block is
				// skipped.
				if(axisConstraints >= 0){
					int height = RM.getHeight(axisConstraints);
					{
						for(int i=0;i<height;i++){
							getPosition(RM.getValue(axisConstraints, i, 0), pt0);
							getPosition(RM.getValue(axisConstraints, i, 1), pt1);
							pt0.shiftR(5);
							pt1.shiftR(5);
							graphics.setColor(-256);
							graphics.drawLine(pt0.x, pt0.y, pt1.x, pt1.y);
						}
					}
				}
			}
			{
				int vparts = get(VerletSystems3d.VPARTS);
				if(vparts >= 0){
					int height = RM.getHeight(vparts);
					graphics.setColor(-65536);
					{
						for(int i=0;i<height;i++){
							getPosition(RM.getValue(vparts, i, 0), pt0);
							pt0.shiftR(5);
							pt1.set(pt0);
							// Each particle is drawn as a plus spanning x-2..x+2 and y-2..y+2; the
							// position is read again because the first stroke changed pt0.
							pt0.x -= 2;
							pt1.x += 2;
							graphics.drawLine(pt0.x, pt0.y, pt1.x, pt1.y);
							getPosition(RM.getValue(vparts, i, 0), pt0);
							pt0.shiftR(5);
							pt1.set(pt0);
							pt0.y -= 2;
							pt1.y += 2;
							graphics.drawLine(pt0.x, pt0.y, pt1.x, pt1.y);
						}
					}
				}
			}
			{
				int planeSeparations = get(VerletSystems3d.PLANE_SEPARATIONS);
				if(planeSeparations >= 0){
					graphics.setColor(-1);
					int height = RM.getHeight(planeSeparations);
					Point pt2 = Point.getLocal();
					Point pt3 = Point.getLocal();
					Point pt4 = Point.getLocal();
					{
						int k = 0;
						for(int i=0;i<height;i++){
							// Only rows 0, 4, 8, … start a separation, since k moves on by 4 after
							// each one. Column 0 gives the orientation, column 1 the anchor
							// particle and column 3 a buffer of segments.
							if(i == k){
								int plane1 = RM.getValue(planeSeparations, i, 1);
								deriveOrientation(RM.getValue(planeSeparations, i, 0), pt3);
								getScreenPosition(plane1, pt2);
								int segmentBuffer = RM.getValue(planeSeparations, i, 3);
								int[] data = RM.getInts(segmentBuffer);
								int segments = RM.getHeight(segmentBuffer);
								int stride = RM.getWidth(segmentBuffer);
								int l = 0;
								for(int j=0;j<segments;j++){
									// Each segment's first two ints are rotated by the
									// orientation, scaled and shifted, then added to the anchor's
									// screen position and drawn as a spoke from it; l steps by the
									// buffer width to reach the next row.
									pt4.set(data[l], data[l + 1]);
									pt3.transform(pt4);
									pt4.scale(8000);
									pt4.shiftR(5);
									pt4.add(pt2);
									graphics.drawLine(pt2.x, pt2.y, pt4.x, pt4.y);
									l += stride;
								}
								k += 4;
							}
						}
					}
					Point.freeLocal(pt4);
					Point.freeLocal(pt3);
					Point.freeLocal(pt2);
				}
			}
			Point.freeLocal(pt1);
			Point.freeLocal(pt0);
		}
	}

	public void draw(IRenderer renderer) {
		if(mVisible){
			Point3D center = Point3D.getLocal();
			Point screenCenter = Point.getLocal();
			getScreenCenter(screenCenter);
			center.set(screenCenter.x, screenCenter.y, 0);
			// One frustum test on the screen center and squared radius culls the whole system
			// before any per-object work.
			if(renderer.isInFrustum(center, getScreenRadiusSquared())){
				int geometriesList = get(VerletSystems3d.GEOMETRIES);
				int height = RM.getHeight(geometriesList);
				Matrix33 rotation = Matrix33.getLocal();
				Point orientation = Point.getLocal();
				for(int i=0;i<height;i++){
					int geometryIndex = RM.getValue(geometriesList, i, BikeGeometries.OBJECT);
					int object = RM.getValue(mSkin, geometryIndex);
					getPosition(RM.getValue(geometriesList, i, BikeGeometries.ORIGIN), screenCenter);
					deriveOrientation(RM.getValue(geometriesList, i, BikeGeometries.ORIENTATION), orientation);
					rotation.deriveOrientationZ(orientation);
					{
						if(sListener != null){
							// A listener returning true from preDraw skips this object; the shift
							// comes afterwards, so the listener sees the unshifted position.
							if(sListener.preDraw(this, i, screenCenter, orientation)){
								continue;
							}
						}
						screenCenter.shiftR(5);
						center.set(screenCenter.x, screenCenter.y, 0);
						renderer.drawObject(object, rotation, center);
					}
				}
				Matrix33.freeLocal(rotation);
				Point.freeLocal(orientation);
			}
			Point.freeLocal(screenCenter);
			Point3D.freeLocal(center);
		}
	}
	
	public int getScene() {
		return mScene;
	}
	
	public void init(IRenderer renderer, int skin, int pScope) {
		mSkin = skin;
		int geometriesList = get(VerletSystems3d.GEOMETRIES);
		mNumGeometries = RM.getHeight(geometriesList);
		mGeometriesData = RM.getBytes(geometriesList);
		if(renderer != null && geometriesList >= 0){
			{
				// One object slot per geometry; the scene starts hidden until updateScene finds it
				// in the frustum or is forced.
				mScene = renderer.createScene(mNumGeometries, 1, pScope);
				renderer.setSceneVisibility(mScene, false);
				// each geometry entry holds: skin object index, position particle, orientation
				int j = 0;
				for(int i=0;i<mNumGeometries;i++){
					byte geometryIndex = mGeometriesData[j + BikeGeometries.OBJECT];
					int geometry = RM.getValue(mSkin, geometryIndex);
					renderer.setObject(mScene, i, geometry);
					j += BikeGeometries.BIKEGEOMETRIES_STRIDE;
				}
			}
		}
	}
	
	public void updateScene(IRenderer renderer, boolean pForce) {
		if(mVisible){
			Point3D center = Point3D.getLocal();
			Point screenCenter = Point.getLocal();
			getScreenCenter(screenCenter);
			center.set(screenCenter.x, screenCenter.y, 0);
			// The scene is hidden only when it is out of the frustum and pForce is false; pForce
			// also forces the transforms to be rewritten.
			if(!pForce && !renderer.isInFrustum(center, getScreenRadiusSquared())){
				renderer.setSceneVisibility(mScene, false);
			}else{
				renderer.setSceneVisibility(mScene, true);
				// Transforms are rewritten only while the system is active, dirty or forced;
				// clearing the dirty flag here skips a resting system on later frames.
				if(mActive || mSystemDirty || pForce){
					mSystemDirty = false;
					Matrix33 rotation = Matrix33.getLocal();
					Point orientation = Point.getLocal();
					int j = 0;
					for(int i=0;i<mNumGeometries;i++){
						getPosition(mGeometriesData[j + BikeGeometries.ORIGIN], screenCenter);
						deriveOrientation(mGeometriesData[j + BikeGeometries.ORIENTATION], orientation);
						center.set(screenCenter.x, screenCenter.y, 0);
						rotation.deriveOrientationZ(orientation);
						{
							if(sListener3d != null){
								// Returning true leaves this slot's previous transform in place;
								// the stride is added before continue so later entries stay
								// aligned.
								if(sListener3d.preDraw(this, i, center, rotation)){
									j += BikeGeometries.BIKEGEOMETRIES_STRIDE;
									continue;
								}
							}
							center.shiftR(5);
							renderer.setObjectTransform(mScene, i, rotation, center);
						}
						j += BikeGeometries.BIKEGEOMETRIES_STRIDE;
					}
					Point.freeLocal(orientation);
					Matrix33.freeLocal(rotation);
				}
			}
			Point.freeLocal(screenCenter);
			Point3D.freeLocal(center);
		}else{
			// An invisible system keeps its scene hidden.
			renderer.setSceneVisibility(mScene, false);
		}
	}

}
