package core;

import core.graphics.ITBGraphics;
import core.graphics.MIDPGraphics;

import javax.microedition.lcdui.AndroidOpenGLCanvas;
import javax.microedition.lcdui.Canvas;

/**
 * The game loop's screen and input. It owns an lcdui canvas whose key, pointer and size events
 * arrive on the UI thread; they are queued and handed to keyPressed/keyReleased,
 * handleTouchscreenEvent and screenSizeChanged on the loop thread at the start of a frame.
 * Each frame then runs handleInput, handleSoftkeyInput, tick and draw and shows the frame.
 */
public abstract class GCanvas extends MainThread {

	// queued events: touch 1 press, 2 drag, 3 release (handleTouchscreenEvent's codes), then keys and size
	private static final int EVENT_KEY_PRESSED = 4;
	private static final int EVENT_KEY_RELEASED = 5;
	private static final int EVENT_SIZE = 6;
	private static final int EVENTS_MAX = 32;

	private final int[] mEvents = new int[3 * EVENTS_MAX];
	private final int[] mEventsDrained = new int[3 * EVENTS_MAX];
	private int mEventCount;

	private final AndroidOpenGLCanvas mCanvas;
	private ITBGraphics mTargetGraphics;
	private boolean mInitialized;

	private int mScreenWidth;
	private int mScreenHeight;

	/** Key bits pressed since the last frame (keys and softkeys share one bit field). */
	private int mKeysPressed;
	/** Key bits held down. */
	private int mKeysDown;

	protected Rect mViewPort = new Rect();

	/** [0] = the MIDlet-Name application property. */
	protected String[] mMidletInfo;

	public GCanvas() {
		mCanvas = new AndroidOpenGLCanvas() {
			protected void keyPressed(int key) {
				postEvent(EVENT_KEY_PRESSED, key, 0);
			}

			protected void keyRepeated(int key) {
				postEvent(EVENT_KEY_PRESSED, key, 0);
			}

			protected void keyReleased(int key) {
				postEvent(EVENT_KEY_RELEASED, key, 0);
			}

			protected void pointerPressed(int x, int y) {
				postEvent(1, x, y);
			}

			protected void pointerDragged(int x, int y) {
				postEvent(2, x, y);
			}

			protected void pointerReleased(int x, int y) {
				postEvent(3, x, y);
			}

			protected void sizeChanged(int w, int h) {
				postEvent(EVENT_SIZE, w, h);
			}
		};
	}

	public static GCanvas getGCanvasInstance() {
		return (GCanvas) getInstance();
	}

	public static void globalStaticReset() {
		// no statics of its own
	}

	/** The lcdui canvas that shows the frames and receives the input. */
	public Canvas getCanvas() {
		return mCanvas;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	protected ITBGraphics getTargetGraphics() {
		return mTargetGraphics;
	}

	protected void setTargetGraphics(ITBGraphics g) {
		mTargetGraphics = g;
	}

	/** Runs on the calling thread before the loop starts. */
	protected void init() {
		mMidletInfo = new String[] { getTinlet().getAppProperty("MIDlet-Name") };
		mScreenWidth = mCanvas.getWidth();
		mScreenHeight = mCanvas.getHeight();
		int side = Math.max(mScreenWidth, mScreenHeight);
		mTargetGraphics = new MIDPGraphics(mCanvas.getGraphics(), side, side);
	}

	protected void internalTick() {
		if (!mInitialized) {
			mInitialized = true;
			initGraphics(mTargetGraphics);
			screenSizeChanged(mScreenWidth, mScreenHeight);
			initialize();
		}

		int[] events = mEventsDrained;
		int count;
		synchronized (mEvents) {
			count = mEventCount;
			System.arraycopy(mEvents, 0, events, 0, 3 * count);
			mEventCount = 0;
		}
		for (int i = 0; i < 3 * count; i += 3) {
			int type = events[i];
			if (type == EVENT_KEY_PRESSED) {
				keyPressed(events[i + 1]);
			} else if (type == EVENT_KEY_RELEASED) {
				keyReleased(events[i + 1]);
			} else if (type == EVENT_SIZE) {
				if (events[i + 1] != mScreenWidth || events[i + 2] != mScreenHeight) {
					screenSizeChanged(events[i + 1], events[i + 2]);
				}
			} else {
				handleTouchscreenEvent(type, events[i + 1], events[i + 2]);
			}
		}

		handleInput();
		handleSoftkeyInput();
		tick();
		draw(getTargetGraphics());
		mCanvas.present();

		// presses that nobody consumed in this frame are dropped
		mKeysPressed = 0;
	}

	/** Called from the UI thread; an event beyond the queue's size is dropped. */
	private void postEvent(int type, int a, int b) {
		synchronized (mEvents) {
			if (mEventCount < EVENTS_MAX) {
				int i = 3 * mEventCount++;
				mEvents[i] = type;
				mEvents[i + 1] = a;
				mEvents[i + 2] = b;
			}
		}
	}

	/** Key bits of a MIDP key code (see GameFeatures.KEY_*), softkeys included. */
	private static int getKeyMask(int key) {
		switch (key) {
			case -1: return 0x02;
			case -2: return 0x08;
			case -3: return 0x10;
			case -4: return 0x04;
			case -5: return 0x20;
			case 42: return 0x10000; // '*'
			case 35: return 0x20000; // '#'
			case -6: return 0x40000;
			case -7: return 0x80000;
			case -8: case -67: return 0x100000;
			case -74: return 0x200000;
		}
		return (key >= '0' && key <= '9') ? 1 << (key - '0' + 6) : 0;
	}

	public void keyPressed(int key) {
		int mask = getKeyMask(key);
		mKeysPressed |= mask;
		mKeysDown |= mask;
	}

	public void keyReleased(int key) {
		mKeysDown &= ~getKeyMask(key);
	}

	/** True if one of the keys was pressed in this frame; those presses are used up. */
	protected boolean consumeKey(int mask) {
		boolean pressed = (mKeysPressed & mask) != 0;
		mKeysPressed &= ~mask;
		return pressed;
	}

	protected boolean consumeSoftkey(int mask) {
		return consumeKey(mask);
	}

	protected boolean isLEFT() {
		return (mKeysDown & 0x410) != 0;
	}

	protected boolean isRIGHT() {
		return (mKeysDown & 0x1004) != 0;
	}

	protected boolean isDOWN() {
		return (mKeysDown & 0x4008) != 0;
	}

	/** Held, or pressed in this frame (the HUD's nitro button presses FIRE without holding it). */
	protected boolean isFIRE() {
		return ((mKeysDown | mKeysPressed) & 0x820) != 0;
	}

	/** A press and release of the MIDP key code. */
	protected void simulateKeyPress(int key) {
		keyPressed(key);
		keyReleased(key);
	}

	/** A press of the key bits. */
	protected void simulateVKeyPress(int mask) {
		mKeysPressed |= mask;
	}

	/** The key bits go down (a touch area held) until simulateVKeyReleaseTouch. */
	protected void simulateVKeyPressTouch(int mask) {
		mKeysPressed |= mask;
		mKeysDown |= mask;
	}

	protected void simulateVKeyReleaseTouch(int mask) {
		mKeysDown &= ~mask;
	}

	protected void softkeyPressed(int mask) {
		mKeysPressed |= mask;
	}

	/** event 1 press, 2 drag, 3 release; true if handled. */
	protected boolean handleTouchscreenEvent(int event, int x, int y) {
		return false;
	}

	protected boolean handleAcceleration(int[] accelerometer) {
		return false;
	}

	protected void handleInput() {
	}

	protected void handleSoftkeyInput() {
	}

	public int getPreferredLogicalScreenOrientation(int screenWidth, int screenHeight) {
		return 0;
	}

	protected void screenSizeChanged(int width, int height) {
		mScreenWidth = width;
		mScreenHeight = height;
		setViewPort(0, 0, width, height);
	}

	protected void setViewPort(int x, int y, int width, int height) {
		mViewPort.set(x, y, width, height);
	}

	protected void initGraphics(ITBGraphics g) {
	}

	/** Once, on the loop thread, before the first frame. */
	protected void initialize() {
	}

	/** Each frame. */
	protected void tick() {
	}

	/** Each frame, into the target graphics. */
	protected void draw(ITBGraphics g) {
	}

	protected void flashBacklight() {
	}

	protected void saveStore(int store, byte[] data) {
		RM.saveStore(store, data);
	}
}
