/*
 * Column offsets for an animation info record; offsets run consecutively from zero, so the stride
 * of six is the last offset plus one.
 */
package pelvonex;

public interface IAnimationInfos2d 
{
	static final int ANIM_NUM_KEYFRAMES	= 0;
	
	static final int ANIM_TYPE					= ANIM_NUM_KEYFRAMES + 1;
	/**
	 * These are values stored in the ANIM_TYPE column, not offsets.
	 */
	static final int ANIM_TYPE_ONESHOT			= 0,
					 ANIM_TYPE_PINGPONG			= 1;
	
	static final int ANIM_LOOP			= ANIM_TYPE + 1;
	
	static final int ANIM_TICKS			= ANIM_LOOP + 1;
	
	static final int ANIM_DATA			= ANIM_TICKS + 1;
	
	static final int ANIM_FLAGS			= ANIM_DATA + 1;
	
	static final int IANIMATIONINFOS2D_COUNT=0;
	static final int IANIMATIONINFOS2D_STRIDE=ANIM_FLAGS+1;

}
