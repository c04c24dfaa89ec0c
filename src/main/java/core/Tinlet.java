package core;

import game.Game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the game on the first start, shows its canvas and starts its loop.
 */
public class Tinlet extends MIDlet {

	private MainThread mGame;

	public static void globalStaticReset() {
		// no statics of its own
	}

	protected void startApp() {
		if (mGame == null) {
			mGame = Game.create();
			Display.getDisplay(this).setCurrent(((GCanvas) mGame).getCanvas());
			mGame.start(this);
		} else {
			mGame.externalPauseResume();
		}
	}

	protected void pauseApp() {
		if (mGame != null) {
			mGame.externalPause();
		}
	}

	/**
	 * Stops the loop and returns once the loop thread has run onExitGame (the game saved) and
	 * called notifyDestroyed, so that the next MIDlet never meets this one's late exit. Gives up
	 * after 10 s (a loop thread that died on an Error never exits).
	 */
	protected void destroyApp(boolean unconditional) {
		MainThread game = mGame;
		if (game != null) {
			game.stop();
			for (int i = 0; i < 1000 && !(game.hasExited() && myMIDletClosed); i++) {
				MainThread.sleep(10);
			}
		}
	}
}
