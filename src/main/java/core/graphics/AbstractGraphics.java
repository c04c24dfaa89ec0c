/*
 * Holds the drawing state that a concrete graphics builds on. Colour and alpha combine into one
 * draw colour, the translation is added to coordinates, and the clip is stored already translated.
 * pushClip/popClip and pushTranslation/popTranslation save into fixed arrays sized from
 * CoreFeatures, so every push needs a matching pop and nesting must stay within those depths. Each
 * change of the clip ends in clipChanged, which a subclass uses to pass the clip on.
 */
package core.graphics;

import core.CoreFeatures;
import core.Point;

/**
 * The state that every 2D graphics keeps: colour, alpha, the translation and the clip (in
 * device coordinates), each with a stack of CoreFeatures' depth.
 */
public abstract class AbstractGraphics implements ITBGraphics {

	protected int mColor = 0xFF000000;
	protected int mAlpha = 255;

	protected int mTranslateX;
	protected int mTranslateY;

	protected int mClipX;
	protected int mClipY;
	protected int mClipWidth;
	protected int mClipHeight;

	/**
	 * Each saved clip takes four ints: x, y, width and height.
	 */
	private int[] mClipStack = new int[4 * CoreFeatures.GRAPHICS_CLIPSTACK_DEPTH];
	private int mClipDepth;

	private int[] mTranslationStack = new int[2 * CoreFeatures.GRAPHICS_TRANSLATIONSTACK_DEPTH];
	private int mTranslationDepth;

	private Point mTranslation = new Point();

	protected AbstractGraphics(int width, int height) {
		mClipWidth = width;
		mClipHeight = height;
	}

	public static void globalStaticReset() {
	}

	/** Called after every change of the clip. */
	protected abstract void clipChanged();

	/** The colour with the alpha applied. */
	protected int getDrawColor() {
		// Scales the colour's own alpha by mAlpha and leaves the RGB bits unchanged: colour alpha
		// 128 with mAlpha 128 gives 128*128/255 = 64.
		return (mColor & 0xFFFFFF) | ((((mColor >>> 24) * mAlpha) / 255) << 24);
	}

	public int setColor(int argb) {
		int old = mColor;
		mColor = argb;
		return old;
	}

	public int getAlpha() {
		return mAlpha;
	}

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	/**
	 * No clipChanged call is needed here because the clip itself is unchanged; popClip restores a
	 * clip and does call it.
	 */
	public void pushClip() {
		int[] stack = mClipStack;
		int i = mClipDepth++ * 4;
		stack[i] = mClipX;
		stack[i + 1] = mClipY;
		stack[i + 2] = mClipWidth;
		stack[i + 3] = mClipHeight;
	}

	public void popClip() {
		int[] stack = mClipStack;
		int i = --mClipDepth * 4;
		mClipX = stack[i];
		mClipY = stack[i + 1];
		mClipWidth = stack[i + 2];
		mClipHeight = stack[i + 3];
		clipChanged();
	}

	public void setClip(int x, int y, int width, int height) {
		// The rectangle is stored translated, and a negative size becomes 0, which is an empty
		// clip.
		mClipX = x + mTranslateX;
		mClipY = y + mTranslateY;
		mClipWidth = Math.max(0, width);
		mClipHeight = Math.max(0, height);
		clipChanged();
	}

	public boolean clipRect(int x, int y, int width, int height) {
		x += mTranslateX;
		y += mTranslateY;
		int left = Math.max(x, mClipX);
		int top = Math.max(y, mClipY);
		// For example, clip 0,0,100,100 and rectangle 80,-10,50,50 give left 80, top 0, width
		// min(130,100)-80 = 20 and height 40. With no overlap the size clamps to 0.
		mClipWidth = Math.max(0, Math.min(x + width, mClipX + mClipWidth) - left);
		mClipHeight = Math.max(0, Math.min(y + height, mClipY + mClipHeight) - top);
		// x and y are set only after the sizes because the size lines above read the old mClipX
		// and mClipY.
		mClipX = left;
		mClipY = top;
		clipChanged();
		return mClipWidth > 0 && mClipHeight > 0;
	}

	public void pushTranslation() {
		int i = mTranslationDepth++ * 2;
		mTranslationStack[i] = mTranslateX;
		mTranslationStack[i + 1] = mTranslateY;
	}

	public void popTranslation() {
		int i = --mTranslationDepth * 2;
		mTranslateX = mTranslationStack[i];
		mTranslateY = mTranslationStack[i + 1];
	}

	public void translate(int dx, int dy) {
		mTranslateX += dx;
		mTranslateY += dy;
	}

	public Point getTranslation() {
		// One shared Point is refilled and returned on every call, so a caller's value changes at
		// the next call.
		mTranslation.set(mTranslateX, mTranslateY);
		return mTranslation;
	}

	public void flushInternals() {
	}
}
