/*
 * Draws through an lcdui Graphics, adding the current translation to every coordinate and setting
 * the alpha-scaled colour from getDrawColor before each primitive. Images and sprite frames all
 * end in drawRegion, which scales the region by scale/1024, shifts it by the anchor and draws it
 * with the current alpha. Image numbers from 10000 up are sprite handles. The handle yields the
 * sprite row and the frame, and the sprite table then gives the image, the frame size and the
 * column count. Clip changes from AbstractGraphics go straight to the lcdui clip.
 */
package core.graphics;

import core.RM;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import resources.Res;

/**
 * 2D graphics over an lcdui Graphics. Images come from RM.getImage; sprite frames are regions of
 * the sprite's image as the sprite table (250) lays them out.
 */
public class MIDPGraphics extends AbstractGraphics {

	private static final int SPRITE_HANDLE = 10000;

	private Graphics mGraphics;

	public MIDPGraphics(Graphics g, int width, int height) {
		super(width, height);
		mGraphics = g;
	}

	protected void clipChanged() {
		mGraphics.setClip(mClipX, mClipY, mClipWidth, mClipHeight);
	}

	public void fillRect(int x, int y, int width, int height) {
		// A negative size is flipped: x 10 with width -4 becomes x 6 with width 4, which covers 6
		// to 9.
		if (width < 0) {
			x += width;
			width = -width;
		}
		if (height < 0) {
			y += height;
			height = -height;
		}
		mGraphics.setColor(getDrawColor());
		mGraphics.fillRect(x + mTranslateX, y + mTranslateY, width, height);
	}

	public void drawRect(int x, int y, int width, int height) {
		mGraphics.setColor(getDrawColor());
		mGraphics.drawRect(x + mTranslateX, y + mTranslateY, width, height);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		mGraphics.setColor(getDrawColor());
		mGraphics.drawLine(x1 + mTranslateX, y1 + mTranslateY, x2 + mTranslateX, y2 + mTranslateY);
	}

	public void setFont(Font font) {
		mGraphics.setFont(font);
	}

	public void drawString(String s, int x, int y, int anchor) {
		mGraphics.setColor(getDrawColor());
		mGraphics.drawString(s, x + mTranslateX, y + mTranslateY, anchor);
	}

	public void drawImage(int image, int x, int y) {
		drawImageAligned(image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void drawImageAligned(int image, int x, int y, int anchor) {
		if (image >= SPRITE_HANDLE) {
			// A handle is 10000 + 100*sprite + frame, so 12307 gives sprite 23 and frame 7.
			drawSpriteAligned((image - SPRITE_HANDLE) / 100, x, y, image % 100, anchor);
		} else {
			Image img = RM.getImage(image);
			if (img != null) {
				// When RM.getImage gives null, nothing is drawn.
				drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), x, y, anchor, 1024);
			}
		}
	}

	public void drawSprite(int sprite, int x, int y, int frame) {
		// Columns 2 and 3 of the sprite row are the reference point, and subtracting it puts that
		// point at (x, y) under the top-left anchor.
		drawFrame(sprite, x - RM.getValue(Res.DATA_SPRITES, sprite, 2), y - RM.getValue(Res.DATA_SPRITES, sprite, 3), frame,
				Graphics.TOP | Graphics.LEFT, 1024);
	}

	public void drawSpriteAligned(int sprite, int x, int y, int frame, int anchor) {
		drawFrame(sprite, x, y, frame, anchor, 1024);
	}

	public void drawSpriteScaled(int sprite, int x, int y, int frame, int anchor, int scale) {
		drawFrame(sprite, x, y, frame, anchor, scale);
	}

	/** The frame's region of the sprite's image, whose frames lie in COLS columns. */
	private void drawFrame(int sprite, int x, int y, int frame, int anchor, int scale) {
		Image img = RM.getImage(RM.getValue(Res.DATA_SPRITES, sprite, 0));
		if (img != null) {
			int cols = RM.getValue(Res.DATA_SPRITES, sprite, 6);
			int w = RM.getValue(Res.DATA_SPRITES, sprite, 4);
			int h = RM.getValue(Res.DATA_SPRITES, sprite, 5);
			// Frames run row by row: with 4 columns of 16x16 frames, frame 6 starts at (32, 16).
			drawRegion(img, (frame % cols) * w, (frame / cols) * h, w, h, x, y, anchor, scale);
		}
	}

	private void drawRegion(Image img, int sx, int sy, int w, int h, int x, int y, int anchor, int scale) {
		// The drawn size is scaled, so 30 pixels at scale 1536 draw as 45. The anchor shifts use
		// this scaled size. HCENTER is tested before RIGHT and VCENTER before BOTTOM, and LEFT or
		// TOP leave the point where it is.
		int dw = (w * scale) >> 10;
		int dh = (h * scale) >> 10;
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= dw >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= dw;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= dh >> 1;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= dh;
		}
		// The source region stays at full size; dw and dh give the drawn size, and mAlpha is
		// passed separately, so images and sprites follow the graphics alpha rather than
		// getDrawColor.
		mGraphics.drawRegion(img, sx, sy, w, h, x + mTranslateX, y + mTranslateY, dw, dh, mAlpha);
	}
}
