/*
 * Renders a verlet system as sprites, using a geometry table loaded once at construction. Each
 * geometry entry gives a skin slot, a position and an orientation. draw looks up the sprite,
 * derives the orientation vector and offers the entry to the listener. It then converts the
 * position from physics units to pixels and calls drawRotated, which picks a sprite frame from the
 * angle, or draws a line when the sprite is negative. debugDraw instead draws every stick as a
 * line, and each temporary Point or Rect is taken from a local pool and released before its method
 * exits.
 */
package pelvonex;

import core.Point;
import core.RM;
import core.Rect;
import core.graphics.ITBGraphics;
import core.math.FM;

public class VerletSystemRenderExtension2d extends VerletSystem2d 	
{
	/**
	 * drawRotated uses this colour for geometries with a negative sprite; it is -1 until
	 * setLineColor is called.
	 */
	int					mLineColor	=-1;
	/**
	 * Resource id of the skin table that maps each geometry's object byte to a sprite.
	 */
	int					mSkin;
	
	/**
	 * Raw geometry table, holding IGEOMETRIES2D_STRIDE bytes per geometry in the order draw walks
	 * it.
	 */
	byte[]				mGeometriesData;
	int					mNumGeometries;

	public VerletSystemRenderExtension2d(int resid, int residx, int handle)
	{
		super(resid, residx, handle);
		// When no explicit skin is passed, the skin comes from the system's DEFAULTSKIN column.
		init(RM.getValue(resid, residx, IVerletSystems2d.DEFAULTSKIN));
	}
	
	public VerletSystemRenderExtension2d(int resid, int residx, int defaultSkin, int handle)
	{
		super(resid, residx, handle);
		init(defaultSkin);
	}
	
	/**
	 * ori is an orientation record index; the origin and axis positions of that record are read
	 * into p1 and p2 in physics units.
	 */
	private void drawRotated(ITBGraphics g, int sprite, Point position, Point orientation, int ori )
	{
		int dX, dY, angle, frames;
		Point p2	= Point.getLocal();
		Point p1	= Point.getLocal();
		
		int []orientations	= mOrientationData;
		// Turns the record index into an offset into the flat orientation array.
		ori *= IOrientations2d.IORIENTATIONS2D_STRIDE;
		
		int ori_geom 	= orientations[ori + IOrientations2d.ORIGIN];
		int ori_axis = orientations[ori + IOrientations2d.AXIS];
		getPosition(ori_geom, p1);
		getPosition(ori_axis, p2);
		
		if(sprite >= 0)
		{	
			// pick the sprite frame matching the orientation angle (1024 units per full turn)
			angle	 =	FM.atan2(orientation.x, orientation.y);
			// Negative angles wrap into 0..1023; for example, -256 becomes 768.
			if(angle < 0) 
				angle+= 1024;	
			// Scales the angle to a frame index; with 16 frames and an angle of 768, (16*768)>>10
			// = 12.
			frames = (RM.getSpriteFrames(sprite)*angle)>>10;
			
			// ori has already been multiplied by the stride, so this tests for orientation record
			// zero, which draws at the passed position instead.
			if(ori != 0)
			{
				// draw at the midpoint between the orientation origin and its axis point
				dX = p2.x - p1.x;
				dY = p2.y - p1.y;
				p1.x += dX/2;
				p1.y += dY/2;
				// The midpoint is shifted to pixels here because p1 and p2 are still in physics
				// units.
				p1.x >>= PelvoNexFeatures.PHYSICS_SCALE_SHIFT;
				p1.y >>= PelvoNexFeatures.PHYSICS_SCALE_SHIFT;
				
				g.drawSprite(sprite, p1.x, p1.y, frames);					
			}	
			else
			{
				// draw has already shifted position to pixels.
				g.drawSprite(sprite, position.x, position.y, frames);					
			}
		}
		else
		{
			// With no sprite, a line is drawn in pixels from the origin to the axis point, and
			// angle and frames are reused as the end coordinates.
			dX = p1.x >> PelvoNexFeatures.PHYSICS_SCALE_SHIFT;
			dY = p1.y >> PelvoNexFeatures.PHYSICS_SCALE_SHIFT;
			angle = p2.x >> PelvoNexFeatures.PHYSICS_SCALE_SHIFT;				
			frames = p2.y >> PelvoNexFeatures.PHYSICS_SCALE_SHIFT;
			g.setColor(mLineColor);
			g.drawLine(dX, dY, angle, frames);
		}
		
		Point.freeLocal(p1);
		Point.freeLocal(p2);		
	}
	
	/**
	 * Caches the geometry count and bytes from the GEOMETRIES sub-table, so draw does not go back
	 * to RM for them.
	 */
	private void init(int defaultSkin)
	{
		mSkin=defaultSkin;
		int idx=get(IVerletSystems2d.GEOMETRIES);
		mNumGeometries	= RM.getHeight(idx);
		mGeometriesData = RM.getBytes(idx);
	}
	
	
	/**
	 * Draws each row of the STICKS table as a green line between its two endpoint positions; it
	 * does nothing when the system is hidden.
	 */
	public void debugDraw(ITBGraphics g)
	{
		if(!mVisible)
			return;
		
		int i,j,sticks	= get(IVerletSystems2d.STICKS);
		
		Point pos1	= Point.getLocal();
		Point pos2	= Point.getLocal();
		
		g.setColor(0xFF00FF00);
		
		for(i=0,j=RM.getHeight(sticks);i<j;i++)
		{
			getPosition(RM.getValue(sticks,i,ISticks2d.P0), pos1);
			getPosition(RM.getValue(sticks,i,ISticks2d.P1), pos2);
			// Positions are in physics units; shifting by PHYSICS_SCALE_SHIFT divides by 32 to get
			// pixels.
			pos1.shiftR(PelvoNexFeatures.PHYSICS_SCALE_SHIFT);
			pos2.shiftR(PelvoNexFeatures.PHYSICS_SCALE_SHIFT);
			g.drawLine(pos1.x, pos1.y, pos2.x , pos2.y);
		}
		Point.freeLocal(pos2);
		Point.freeLocal(pos1);
		
	}
	
	/**
	 * Draws every cached geometry, clipped against rect.
	 */
	public void draw(ITBGraphics g, Rect rect)
	{
		draw(g, rect, 0, mNumGeometries);
	}
	
	
	
	/**
	 * Draws geometries from geom_start up to, but not including, geom_end; it returns early when
	 * the system is hidden or its screen bounds miss rect.
	 */
	public void draw(ITBGraphics g, Rect rect, int geom_start, int geom_end)
	{
		
		if(!mVisible)
		{
			return;
		}
		
		// without a clip rect everything is drawn, otherwise only if the screen bounds intersect it
		boolean visible = rect == null;
		if(!visible)
		{
			Rect bounds = Rect.getLocal();
			getScreenBounds(bounds);
			// The screen bounds are moved by the graphics translation so they are compared in the
			// same space as rect.
			bounds.move(g.getTranslation());
			visible = rect.intersects(bounds);
			Rect.freeLocal(bounds);
		}
		if(!visible)
		{
			return;
		}
		
		byte[] ptr	= mGeometriesData;
		
		Point curr	= Point.getLocal();
		Point p1	= Point.getLocal();
				
		getScreenCenter(curr);
		
		// ptr_pos starts one before the first entry because every read pre-increments it; for
		// example, geom_start 2 gives 5, so the first read is byte 6.
		int sprite, i = geom_start, j = geom_end, ptr_pos = geom_start * IGeometries2d.IGEOMETRIES2D_STRIDE - 1;
		
		for(;i < j; ++i)
		{
			// Three reads per loop keep ptr_pos aligned to the stride; the object byte indexes the
			// skin to get the sprite.
			sprite	= RM.getValue(mSkin,ptr[++ptr_pos]);
			byte origin = ptr[++ptr_pos];
			byte ori = ptr[++ptr_pos];
			
			
			getPosition(origin, curr);
			
			// p1 receives the orientation vector that drawRotated later turns into a sprite frame.
			deriveOrientation(ori, p1);
			
		
			// A listener that returns true takes over this geometry, and the remaining steps are
			// skipped for it.
			if(sListener != null && sListener.preDraw(this, i, curr, p1))
				continue;
			
			// Only the position is converted to pixels; p1 is left unshifted because atan2 depends
			// only on its direction.
			curr.shiftR(PelvoNexFeatures.PHYSICS_SCALE_SHIFT);
			
			drawRotated(g, sprite , curr, p1, ori);
			
		}
		
		g.flushInternals();
		
		Point.freeLocal(p1);
		Point.freeLocal(curr);
		
	}
	/**
	 * This affects only geometries without a sprite, which drawRotated draws as lines.
	 */
	public void setLineColor(int lineColor)
	{
		mLineColor	= lineColor;
	}

}
