package core.graphics;

import core.Point;

import javax.microedition.lcdui.Font;

/**
 * 2D drawing. Colours are 0xAARRGGBB; anchors are the MIDP Graphics bits (HCENTER 1, VCENTER 2,
 * LEFT 4, RIGHT 8, TOP 16, BOTTOM 32). Images are resource ids; a sprite handle
 * (RM.encodeSprite, 10000 and up) draws that sprite frame. Sprites are rows of the sprite table.
 */
public interface ITBGraphics {

	/** Returns the previous colour. */
	public int setColor(int argb);

	/** Alpha 0..255 applied on top of everything drawn. */
	public int getAlpha();

	public void setAlpha(int alpha);

	/** A negative width or height extends to the left or up. */
	public void fillRect(int x, int y, int width, int height);

	public void drawRect(int x, int y, int width, int height);

	public void drawLine(int x1, int y1, int x2, int y2);

	public void drawImage(int image, int x, int y);

	public void drawImageAligned(int image, int x, int y, int anchor);

	/** Draws the frame with its reference point at (x, y). */
	public void drawSprite(int sprite, int x, int y, int frame);

	public void drawSpriteAligned(int sprite, int x, int y, int frame, int anchor);

	/** Scale 1024 = 1.0. */
	public void drawSpriteScaled(int sprite, int x, int y, int frame, int anchor, int scale);

	public void pushClip();

	public void popClip();

	/** Intersects the clip with the rectangle; true if something is left. */
	public boolean clipRect(int x, int y, int width, int height);

	public void setClip(int x, int y, int width, int height);

	public void pushTranslation();

	public void popTranslation();

	public void translate(int dx, int dy);

	public Point getTranslation();

	/** Draws what is batched. */
	public void flushInternals();

	public void setFont(Font font);

	public void drawString(String s, int x, int y, int anchor);
}
