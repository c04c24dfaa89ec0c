/*
 * Draws through MIDPGraphics on an AndroidOpenGLCanvas and reads back the frame that the canvas's
 * View shows, checking the clip stack, the translation stack, negative-size fills, alpha and text.
 * Each test starts from a 40 by 40 black frame with red as the current color.
 */
package core.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.sellaza.FmxIV.MidpTestRunner;

import javax.microedition.lcdui.AndroidOpenGLCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The 2D graphics' clip and translation rules, and its drawing reaching the shown frame. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MIDPGraphicsTest {

	/**
	 * Opaque ARGB values, compared against Bitmap.getPixel.
	 */
	private static final int RED = 0xFFFF0000, BLACK = 0xFF000000;

	private AndroidOpenGLCanvas mCanvas;
	private MIDPGraphics g;

	@Before
	public void setUp() {
		MIDlet.androidActivity = Robolectric.buildActivity(Activity.class).create().get();
		mCanvas = new AndroidOpenGLCanvas();
		// The graphics cover 40 by 40, the size shown() draws.
		g = new MIDPGraphics(mCanvas.getGraphics(), 40, 40);
		g.setColor(BLACK);
		g.fillRect(0, 0, 40, 40);
		g.setColor(RED);
	}

	/** The frame as the canvas's View shows it. */
	private Bitmap shown() {
		// present comes first, so the bitmap holds what the View displays after presenting.
		mCanvas.present();
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		mCanvas.getView().draw(new Canvas(b));
		return b;
	}

	@Test
	public void clipStackIntersectsAndRestores() {
		g.pushClip();
		assertTrue(g.clipRect(10, 10, 10, 10));
		g.pushClip();
		// The clip is already 10..20, so 30, 30, 5, 5 leaves nothing: clipRect returns false and
		// the next fill paints no pixels, as (32, 32) stays black.
		assertFalse(g.clipRect(30, 30, 5, 5));
		g.fillRect(0, 0, 40, 40);
		g.popClip();
		g.fillRect(0, 0, 40, 40);
		g.popClip();
		// Both pops have restored the full clip, so this 2 by 2 fill reaches pixel (1, 39).
		g.fillRect(0, 38, 2, 2);
		Bitmap b = shown();
		assertEquals(RED, b.getPixel(15, 15));
		assertEquals(BLACK, b.getPixel(5, 5));
		assertEquals(BLACK, b.getPixel(32, 32));
		assertEquals(RED, b.getPixel(1, 39));
	}

	@Test
	public void translationMovesDrawingAndClipAndIsRestored() {
		g.pushTranslation();
		g.translate(5, 5);
		g.translate(5, 0);
		assertEquals(10, g.getTranslation().x);
		g.pushClip();
		// The clip is in translated coordinates, so it covers pixels 10..11 by 5..6: (11, 6) turns
		// red and (12, 6) stays black.
		g.setClip(0, 0, 2, 2);
		g.fillRect(0, 0, 40, 40);
		g.popClip();
		g.popTranslation();
		assertEquals(0, g.getTranslation().x);
		// Width -10 and height -5 give x 10..19 and y 25..29, so (15, 27) is red and (20, 27) is
		// black.
		g.fillRect(20, 30, -10, -5); // extends left and up
		g.setAlpha(0);
		// At alpha 0 this fill leaves (2, 2) black.
		g.fillRect(0, 0, 5, 5);
		Bitmap b = shown();
		assertEquals(RED, b.getPixel(11, 6));
		assertEquals(BLACK, b.getPixel(12, 6));
		assertEquals(RED, b.getPixel(15, 27));
		assertEquals(BLACK, b.getPixel(20, 27));
		assertEquals(BLACK, b.getPixel(2, 2));
	}

	@Test
	public void drawStringReachesPixels() {
		g.setColor(0xFFFFFFFF);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		// Anchor 3 is MIDP's HCENTER (1) plus VCENTER (2), which centres the text on (20, 20),
		// away from the corner checked below.
		g.drawString("WW", 20, 20, 3);
		Bitmap b = shown();
		int lit = 0;
		for (int i = 0; i < 40 * 40; i++) {
			lit += b.getPixel(i % 40, i / 40) != BLACK ? 1 : 0;
		}
		assertTrue(lit > 20);
		assertEquals(BLACK, b.getPixel(0, 0));
	}
}
