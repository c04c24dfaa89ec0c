package core.graphics;

import core.RM;

import javax.microedition.lcdui.Font;

import resources.Res;

/**
 * A font row of the fonts table 252 [METRICS, IMAGE, FACE, SIZE, STYLE, COLOR]. No font image is
 * in the data (IMAGE is -1), so every row draws with the device font of its FACE, STYLE and SIZE
 * in its COLOR.
 */
public class BitmapFont {

	private static BitmapFont[] sFonts;

	private final Font mFont;
	private final int mColor;

	private BitmapFont(int row) {
		mFont = Font.getFont(RM.getValue(Res.DATA_FONTS, row, 2), RM.getValue(Res.DATA_FONTS, row, 4), RM.getValue(Res.DATA_FONTS, row, 3));
		mColor = RM.getValue(Res.DATA_FONTS, row, 5);
	}

	public static BitmapFont getFont(int row) {
		if (sFonts == null) {
			sFonts = new BitmapFont[RM.getHeight(Res.DATA_FONTS)];
		}
		if (sFonts[row] == null) {
			sFonts[row] = new BitmapFont(row);
		}
		return sFonts[row];
	}

	public int getHeight() {
		return mFont.getHeight();
	}

	public int stringWidth(String s) {
		return mFont.stringWidth(s);
	}

	public void drawString(ITBGraphics g, String s, int x, int y, int anchor) {
		int color = g.setColor(mColor);
		g.setFont(mFont);
		g.drawString(s, x, y, anchor);
		g.setColor(color);
	}

	public static void globalStaticReset() {
		sFonts = null;
	}
}
