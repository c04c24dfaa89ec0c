package localization;

import core.RM;
import core.graphics.BitmapFont;
import core.graphics.ITBGraphics;

import resources.Res;

/**
 * The strings of the current language. The text mapping 290 names the text table of each
 * language index; ids 0..13 are variable strings whose %0, %1, %2 take values. Id -1 is ignored.
 * Fonts are rows of the fonts table 252 (BitmapFont).
 */
public class Text {

	/** The language's strings as loaded, and the strings as set since. */
	private static String[] sTemplates;
	private static String[] sStrings;

	public static void globalStaticReset() {
		sTemplates = null;
		sStrings = new String[Strings.STRING_COUNT];
	}

	static {
		globalStaticReset();
	}

	public static void setLocale(int language) {
		int res = RM.getValue(Res.DATA_TEXTMAPPING, language);
		String[] table = RM.getStrings(res);
		sTemplates = new String[Strings.STRING_COUNT];
		System.arraycopy(table, 0, sTemplates, 0, Math.min(table.length, sTemplates.length));
		System.arraycopy(sTemplates, 0, sStrings, 0, sStrings.length);
		RM.unload(res);
	}

	/** 0 until a language is set. */
	public static int getNumStrings() {
		return sTemplates == null ? 0 : sTemplates.length;
	}

	public static String t(int id) {
		String s = id < 0 ? null : sStrings[id];
		return s == null ? "" : s;
	}

	public static void setString(int id, String s) {
		if (id >= 0) {
			sStrings[id] = s;
		}
	}

	/** Copies the current text of srcId into id. */
	public static void setString(int id, int srcId) {
		setString(id, t(srcId));
	}

	/** Sets variable string id to its loaded text with %0 replaced by value. */
	public static void prepareVarText(int id, String value) {
		setString(id, format(id, value, null, null));
	}

	private static String format(int id, String v0, String v1, String v2) {
		String s = (id < 0 || sTemplates == null || sTemplates[id] == null) ? "" : sTemplates[id];
		s = s.replace("%0", v0);
		if (v1 != null) {
			s = s.replace("%1", v1).replace("%2", v2);
		}
		return s;
	}

	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	public static String formatAsTime(int ms) {
		return format(Strings.IDS_TIMEFORMAT, String.valueOf(ms / 60000), twoDigits(ms / 1000 % 60), twoDigits(ms / 10 % 100));
	}

	public static String formatAsDistance(int distance) {
		return format(Strings.IDS_DISTANCE_FORMAT, String.valueOf(distance), null, null);
	}

	public static String formatAsPercentage(int percent) {
		return format(Strings.IDS_PERCENTAGE_FORMAT, String.valueOf(percent), null, null);
	}

	public static String formatAsXoutofY(int x, int y) {
		return format(Strings.IDS_X_OUTOF_Y_FORMAT, String.valueOf(x), String.valueOf(y), "");
	}

	public static int getFontHeight(int font) {
		return BitmapFont.getFont(font).getHeight();
	}

	public static int getStringWidth(int id, int font) {
		return getStringWidth(t(id), font);
	}

	public static int getStringWidth(String s, int font) {
		return BitmapFont.getFont(font).stringWidth(s);
	}

	public static void drawString(ITBGraphics g, String s, int font, int x, int y, int anchor) {
		BitmapFont.getFont(font).drawString(g, s, x, y, anchor);
	}
}
