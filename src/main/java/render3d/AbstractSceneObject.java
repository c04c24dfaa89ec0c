/*
 * Keeps a scene object's placement and a bounding sphere that follows it. init reads translation,
 * optional rotation and the object index from one resource row, then setObject looks the object up
 * in the shared definition table to find its sphere record. setScale and setTransform change the
 * transform and recompute the sphere whenever a record was found. The axis-aligned box is
 * refreshed only through its own method, from a second column of the same table.
 */
package render3d;

import core.Matrix33;
import core.Point3D;
import core.RM;

public abstract class AbstractSceneObject {
	protected static final int ANIM_INFO_START = 0;
	protected static final int ANIM_INFO_FRAMES = 1;
	protected static final int ANIM_INFO_FRAMETIME = 2;
	protected static final int ANIM_INFO_SIZE = 3;

	/**
	 * Shared by every instance: setObject reads column 0 and updateBoundingAABB reads column 1 of
	 * row obj in this table, so it must be set before init or setObject; globalStaticReset puts it
	 * back to 0.
	 */
	protected static int sObjDef;
	public int color = -1;
	public Point3D translation;
	public Matrix33 rotation;
	public Point3D scale;
	public int obj;
	public Point3D sphereCenter;
	public int sphereRadiusSq;
	public byte bestFrustumPlane;

	public Point3D aabbCenter;
	public Point3D aabbExtent;
	
	/**
	 * Sets the resource that holds the object definitions.
	 */
	public final static void setObjectDefinitions(int objectDefinitions) {
		sObjDef = objectDefinitions;
	}

	public static void globalStaticReset() {
		sObjDef = 0;
	}

	private int[] sphereData;
	private int sphereID;

	/**
	 * A sphereID of -1 means no sphere record, so setScale and setTransform skip the bounding
	 * update until setObject finds one.
	 */
	public AbstractSceneObject() {
		this.sphereID = -1;
		this.translation = new Point3D();
	}

	protected void init(int resourceID, int row, int rotated) {
		// The resource row holds the object index in column 0, the translation starting at column
		// 1 and, when rotated is 1, the rotation starting at column 4.
		this.translation.setFromResource(resourceID, row, 1);
		if (rotated == 1) {
			// Created only when first needed, so rotation stays null for objects that were never
			// given one.
			if (this.rotation == null) this.rotation = new Matrix33();
			this.rotation.setFromResource(resourceID, row, 4);
		}
		this.setObject(RM.getValue(resourceID, row, 0));
	}

	/**
	 * Updates the object and refreshes the sphere data for it.
	 */
	protected void setObject(int obj) {
		this.obj = obj;
		this.sphereID = RM.getValue(sObjDef, obj, 0);
		if (this.sphereID >= 0) {
			// Kept so that later scale or transform changes can recompute the sphere without
			// reading the resource again.
			sphereData = RM.getInts(this.sphereID);
			updateBounding();
		} else {
			this.sphereCenter = null;
		}
	}

	public void setScale(Point3D scale) {
		if (this.scale == null) {
			this.scale = new Point3D(scale);
		} else {
			this.scale.set(scale);
		}
		if (this.sphereID >= 0) {
			this.updateBounding();
		}
	}

	public void setTransform(Matrix33 rotation, Point3D translation) {
		if (translation != null) this.translation.set(translation);
		if (rotation != null) {
			if (this.rotation == null) this.rotation = new Matrix33();
			this.rotation.set(rotation);
		}
		if (this.sphereID >= 0) {
			this.updateBounding();
		}
	}

	/**
	 * Updates the bounding sphere of the object.
	 */
	protected void updateBounding() {
		if (this.obj < 0) return;
		
		this.updateBoundingSphere();
	}
	
	/**
	 * Reads the axis-aligned bounding box of the object and scales its
	 * extent by the current scale.
	 */
	protected void updateBoundingAABB() {
		int aabbResourceId = RM.getValue(sObjDef, this.obj, 1);
		if (aabbResourceId >= 0) {
			int aabbData[] = RM.getInts(aabbResourceId);
			if (this.aabbCenter == null) {
				this.aabbCenter = new Point3D();
				this.aabbExtent = new Point3D();
			}
			int index = 0;
			this.aabbCenter.x = aabbData[index++];
			this.aabbCenter.y = aabbData[index++];
			this.aabbCenter.z = aabbData[index++];
			this.aabbExtent.x = aabbData[index++];
			this.aabbExtent.y = aabbData[index++];
			this.aabbExtent.z = aabbData[index];
			// Only the extent is scaled, per axis; the center is used as read.
			if (this.scale != null)
				this.aabbExtent.scale(this.scale.x, this.scale.y, this.scale.z);
		} else {
			this.aabbCenter = null;
			this.aabbExtent = null;
		}
	}

	protected void updateBoundingSphere() {
		if (this.sphereID >= 0) {
			if (this.sphereCenter == null) {
				this.sphereCenter = new Point3D();
			}
			// The sphere record holds the center in its first three ints and the squared radius in
			// the fourth.
			this.sphereCenter.set(sphereData, 0);
			this.sphereRadiusSq = sphereData[3];
			if (this.scale != null) {
				int scale = this.scale.x;
				int y = this.scale.y;
				int z = this.scale.z;
				if (y > scale) scale = y;
				if (z > scale) scale = z;
				// Scale is fixed point with 1024 as one; the largest axis keeps the sphere around
				// the whole object, and it is squared to match the squared radius: a largest axis
				// of 2048 gives 2048*2048>>10 = 4096, so the radius squared grows four times.
				scale = scale * scale >> 10;
				this.sphereRadiusSq = (this.sphereRadiusSq * scale >> 10);
			}
		} else {
			this.sphereCenter = null;
		}
	}
}
