package core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import resources.Res;

/**
 * Resources by id, read by name through MainThread.getResourceStream. At first use "/res.bin" names the
 * chunks, each holding many resources; an id found in no chunk is read from "/r<id>.bin". Data
 * files are plain text (README "Data"); a file starting with the PNG signature is an image.
 * Record stores are app-private files, one per store index.
 */
public class RM {

	/** int[], short[], byte[], String[], int[] pixels of an image resource, or an Image. */
	private static Object[] sData;
	private static int[] sWidth;
	private static int[] sHeight;
	private static Image[] sImages;
	private static Hashtable sFrames;
	private static boolean sLoaded;

	private static int sSpriteTable;
	private static int[] sSpriteCache;

	private static String[] sStoreNames;

	public static void globalStaticReset() {
		sData = null;
		sWidth = null;
		sHeight = null;
		sImages = null;
		sFrames = null;
		sLoaded = false;
		sSpriteTable = -1;
		sSpriteCache = null;
		sStoreNames = null;
	}

	static {
		globalStaticReset();
	}

	// ---------------------------------------------------------------- loading

	private static void init() {
		sData = new Object[Res.RESOURCE_COUNT];
		sWidth = new int[Res.RESOURCE_COUNT];
		sHeight = new int[Res.RESOURCE_COUNT];
		sImages = new Image[Res.RESOURCE_COUNT];
		sFrames = new Hashtable();
		String[] chunks = lines(read("/res.bin"));
		for (int i = 0; i < chunks.length; ++i) {
			String chunk = stripComment(chunks[i]).trim();
			if (chunk.length() > 0) {
				parse(chunk, read(chunk));
			}
		}
		sLoaded = true;
	}

	private static byte[] read(String name) {
		InputStream in = MainThread.getInstance().getResourceStream(name);
		if (in == null) {
			throw new RuntimeException(name + ": no such resource file");
		}
		try {
			return readAll(in);
		} catch (IOException e) {
			throw new RuntimeException(name + ": " + e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static Object get(int res) {
		if (res < 0) {
			return null;
		}
		if (!sLoaded) {
			init();
		}
		if (sData[res] == null) {
			String name = getResfileName(res, ".bin");
			byte[] data = read(name);
			if (data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
				try {
					Image image = Image.createImage(new ByteArrayInputStream(data));
					store(name, res, image, image.getWidth(), image.getHeight());
				} catch (IOException e) {
					throw new RuntimeException(name + ": " + e);
				}
			} else {
				parse(name, data);
			}
			if (sData[res] == null) {
				throw new RuntimeException(name + ": resource " + res + " is not in it");
			}
		}
		return sData[res];
	}

	private static String[] lines(byte[] data) {
		try {
			return new String(data, "UTF-8").split("\r?\n");
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	private static String stripComment(String line) {
		int hash = line.indexOf('#');
		return hash < 0 ? line : line.substring(0, hash);
	}

	/** Reads every "@id kind ..." block of a data file. */
	static void parse(String name, byte[] data) {
		String[] lines = lines(data);
		int start = -1;
		for (int i = 0; i <= lines.length; ++i) {
			if (i == lines.length || lines[i].startsWith("@")) {
				if (start >= 0) {
					parseResource(name, lines, start, i);
				}
				start = i;
			} else if (start < 0 && stripComment(lines[i]).trim().length() > 0) {
				throw new RuntimeException(name + " line " + (i + 1) + ": data before the first @<id> line");
			}
		}
	}

	private static void parseResource(String name, String[] lines, int first, int end) {
		String[] head = stripComment(lines[first]).substring(1).trim().split("\\s+");
		String where = name + " line " + (first + 1);
		int res = -1;
		try {
			res = Integer.parseInt(head[0]);
		} catch (NumberFormatException e) {
		}
		if (res < 0 || res >= Res.RESOURCE_COUNT || head.length < 2) {
			throw new RuntimeException(where + ": expected @<id 0.." + (Res.RESOURCE_COUNT - 1) + "> <kind>");
		}
		where += " (@" + res + ")";
		String kind = head[1];
		if (kind.equals("text")) {
			String[] strings = new String[0];
			for (int i = first + 1; i < end; ++i) {
				String line = lines[i];
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				int space = line.indexOf(' ');
				int id;
				try {
					id = Integer.parseInt(space < 0 ? line : line.substring(0, space));
				} catch (NumberFormatException e) {
					throw new RuntimeException(name + " line " + (i + 1) + " (@" + res + "): expected <stringId> <text>");
				}
				if (id >= strings.length) {
					String[] grown = new String[id + 1];
					System.arraycopy(strings, 0, grown, 0, strings.length);
					strings = grown;
				}
				strings[id] = space < 0 ? "" : line.substring(space + 1).replace("\\n", "\n");
			}
			store(where, res, strings, 1, strings.length);
			return;
		}
		// all numbers after the kind, on the @ line and the lines below it
		int[] values = new int[64];
		int count = 0;
		for (int i = first; i < end; ++i) {
			String[] tokens = stripComment(lines[i]).trim().split("\\s+");
			for (int t = (i == first) ? 2 : 0; t < tokens.length; ++t) {
				if (tokens[t].length() == 0) {
					continue;
				}
				if (count == values.length) {
					int[] grown = new int[count * 2];
					System.arraycopy(values, 0, grown, 0, count);
					values = grown;
				}
				try {
					values[count++] = parseNumber(tokens[t], kind.equals("blob") ? 16 : 10);
				} catch (NumberFormatException e) {
					throw new RuntimeException(name + " line " + (i + 1) + " (@" + res + "): bad number '" + tokens[t] + "'");
				}
			}
		}
		if (kind.equals("blob")) {
			byte[] bytes = new byte[count];
			for (int i = 0; i < count; ++i) {
				bytes[i] = (byte) values[i];
			}
			store(where, res, bytes, 1, count);
		} else if (kind.equals("image")) {
			if (count < 3) {
				throw new RuntimeException(where + ": expected image <w> <h> <argb>...");
			}
			int w = values[0], h = values[1], frames = count - 2, width = w * frames;
			int[] pixels = new int[width * h];
			for (int p = 0; p < pixels.length; ++p) {
				pixels[p] = values[2 + (p % width) / w];
			}
			store(where, res, pixels, width, h);
		} else if (kind.equals("int") || kind.equals("short") || kind.equals("byte")) {
			int width = count > 0 ? values[0] : 0;
			if (width <= 0 || (count - 1) % width != 0) {
				throw new RuntimeException(where + ": " + (count - 1) + " values do not fill rows of width " + width);
			}
			Object table;
			if (kind.equals("int")) {
				int[] ints = new int[count - 1];
				System.arraycopy(values, 1, ints, 0, count - 1);
				table = ints;
			} else if (kind.equals("short")) {
				short[] shorts = new short[count - 1];
				for (int i = 1; i < count; ++i) {
					shorts[i - 1] = (short) values[i];
				}
				table = shorts;
			} else {
				byte[] bytes = new byte[count - 1];
				for (int i = 1; i < count; ++i) {
					bytes[i - 1] = (byte) values[i];
				}
				table = bytes;
			}
			store(where, res, table, width, (count - 1) / width);
		} else {
			throw new RuntimeException(where + ": unknown kind '" + kind + "'");
		}
	}

	private static int parseNumber(String token, int radix) {
		boolean negative = token.startsWith("-");
		String digits = negative ? token.substring(1) : token;
		if (digits.startsWith("0x") || digits.startsWith("0X")) {
			digits = digits.substring(2);
			radix = 16;
		}
		long value = Long.parseLong(digits, radix);
		return (int) (negative ? -value : value);
	}

	private static void store(String where, int res, Object data, int width, int height) {
		if (sData[res] != null) {
			throw new RuntimeException(where + ": resource " + res + " is defined twice");
		}
		sData[res] = data;
		sWidth[res] = width;
		sHeight[res] = height;
	}

	// ---------------------------------------------------------------- resources

	public static boolean isLoaded() {
		return sLoaded;
	}

	public static boolean isLoaded(int res) {
		return res >= 0 && sData != null && sData[res] != null;
	}

	/** Drops a resource; a resource with a file of its own is read again when next used. */
	public static void unload(int res) {
		if (isLoaded(res)) {
			sData[res] = null;
			sImages[res] = null;
		}
	}

	/** Table: column count; image: pixel width; -1: 0. */
	public static int getWidth(int res) {
		return get(res) == null ? 0 : sWidth[res];
	}

	/** Table: row count; text: string count; blob: byte count; image: pixel height; -1: 0. */
	public static int getHeight(int res) {
		return get(res) == null ? 0 : sHeight[res];
	}

	/** Element of a table (int, short or byte, sign-extended) at a row-major index. */
	public static int getValue(int res, int index) {
		Object data = get(res);
		if (data instanceof int[]) {
			return ((int[]) data)[index];
		} else if (data instanceof short[]) {
			return ((short[]) data)[index];
		}
		return ((byte[]) data)[index];
	}

	public static int getValue(int res, int row, int col) {
		return getValue(res, row * getWidth(res) + col);
	}

	/** Writes a cell of an int table in memory (not saved). */
	public static void setValue(int res, int row, int col, int value) {
		getInts(res)[row * sWidth[res] + col] = value;
	}

	/** The live row-major array of an int table (the one setValue writes). */
	public static int[] getInts(int res) {
		return (int[]) get(res);
	}

	public static short[] getShorts(int res) {
		return (short[]) get(res);
	}

	/** The bytes of a byte table or blob. */
	public static byte[] getBytes(int res) {
		return (byte[]) get(res);
	}

	/** The strings of a text resource, indexed by string id (null where none is given). */
	public static String[] getStrings(int res) {
		return (String[]) get(res);
	}

	/** First row whose column col holds value, else -1. */
	public static int getLink(int res, int col, int value) {
		int rows = getHeight(res);
		for (int row = 0; row < rows; ++row) {
			if (getValue(res, row, col) == value) {
				return row;
			}
		}
		return -1;
	}

	public static DataInputStream getDataInput(int res) {
		return getDataInput(getBytes(res));
	}

	public static DataInputStream getDataInput(byte[] data) {
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	public static String getResfileName(int res, String ext) {
		return "/r" + res + ext;
	}

	/** The same name: Manager.createPlayer and getResourceStream both take it. */
	public static String getResfileURL(int res, String ext) {
		return getResfileName(res, ext);
	}

	/**
	 * An image resource (PNG file or image resource) as an lcdui Image; a sprite handle
	 * (encodeSprite) gives that frame of the sprite's image.
	 */
	public static Image getImage(int res) {
		if (res >= 10000) {
			Integer key = Integer.valueOf(res);
			Image frame = (Image) sFrames.get(key);
			if (frame == null) {
				int sprite = (res - 10000) / 100, index = res % 100;
				int image = getValue(sSpriteTable, sprite, 0), cols = getValue(sSpriteTable, sprite, 6);
				int w = getSpriteWidth(sprite), h = getSpriteHeight(sprite);
				int[] pixels = (int[]) get(image), part = new int[w * h];
				int left = (index % cols) * w, top = (index / cols) * h;
				for (int y = 0; y < h; ++y) {
					System.arraycopy(pixels, (top + y) * sWidth[image] + left, part, y * w, w);
				}
				frame = Image.createRGBImage(part, w, h, true);
				sFrames.put(key, frame);
			}
			return frame;
		}
		Object data = get(res);
		if (data instanceof Image) {
			return (Image) data;
		}
		if (sImages[res] == null) {
			sImages[res] = Image.createRGBImage((int[]) data, sWidth[res], sHeight[res], true);
		}
		return sImages[res];
	}

	// ---------------------------------------------------------------- sprites

	/** Sprite table rows: IMAGE, FRAMES, REFX, REFY, FRAMEWIDTH, FRAMEHEIGHT, COLS. */
	public static void initSprites(int res) {
		sSpriteTable = res;
		sSpriteCache = getInts(res);
	}

	public static Object getSpriteCache() {
		return sSpriteCache;
	}

	public static int getSpriteFrames(int sprite) {
		return getValue(sSpriteTable, sprite, 1);
	}

	public static int getSpriteWidth(int sprite) {
		return getValue(sSpriteTable, sprite, 4);
	}

	public static int getSpriteHeight(int sprite) {
		return getValue(sSpriteTable, sprite, 5);
	}

	/** An image handle for a frame of a sprite, as the data stores it. */
	public static int encodeSprite(int sprite, int frame) {
		return 10000 + 100 * sprite + frame;
	}

	// ---------------------------------------------------------------- bytes and streams

	public static int getIntFromBytes(byte[] b, int off) {
		return (b[off] << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
	}

	public static void writeIntToBytes(byte[] b, int off, int value) {
		b[off] = (byte) (value >> 24);
		b[off + 1] = (byte) (value >> 16);
		b[off + 2] = (byte) (value >> 8);
		b[off + 3] = (byte) value;
	}

	public static void getInts(DataInputStream in, int[] dst) throws IOException {
		for (int i = 0; i < dst.length; ++i) {
			dst[i] = in.readInt();
		}
	}

	public static void getBytes(DataInputStream in, byte[] dst) throws IOException {
		in.readFully(dst);
	}

	public static void skipBytes(DataInputStream in, int count) throws IOException {
		in.readFully(new byte[count]);
	}

	public static void closeInputStream(DataInputStream in) {
		close(in, null);
	}

	public static void closeOutputStream(DataOutputStream out) {
		close(null, out);
	}

	private static void close(InputStream in, OutputStream out) {
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
		}
	}

	// ---------------------------------------------------------------- record stores

	public static void initRMS(String[] names) {
		sStoreNames = names;
	}

	public static String[] getStoreNames() {
		return sStoreNames;
	}

	/** Store files are named by index and name, so stores never share a file. */
	private static String getStoreFile(int store) {
		return "rms" + store + "_" + sStoreNames[store];
	}

	/** True when the app-private storage has room for the stores' nominal sizes. */
	public static boolean checkRMS(int[] sizes) {
		long total = 0;
		for (int i = 0; i < sizes.length; ++i) {
			total += sizes[i];
		}
		return MIDlet.androidActivity.getFilesDir().getUsableSpace() >= total;
	}

	/** The record of a store as a stream, null when there is none. */
	public static DataInputStream getRMS(int store) {
		byte[] data = getRMS(store, false);
		return data == null ? null : getDataInput(data);
	}

	/** The record of a store, null when there is none (the flag is unused: callers pass false). */
	public static byte[] getRMS(int store, boolean unused) {
		try {
			byte[] data = readAll(MIDlet.androidActivity.openFileInput(getStoreFile(store)));
			return data.length > 0 ? data : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes the record of a store; false when it could not be written. */
	public static boolean saveStore(int store, byte[] data) {
		try {
			OutputStream out = MIDlet.androidActivity.openFileOutput(getStoreFile(store), 0);
			out.write(data);
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static void deleteRecordStore(int store) {
		MIDlet.androidActivity.deleteFile(getStoreFile(store));
	}
}
