/*
 * Plays tune 1 of sound table 329 on a Robolectric shadow media player and checks that after
 * stop() the player keeps running for seven ticks and stops on the eighth.
 */
package sound.mmapi;

import static org.junit.Assert.*;

import com.sellaza.FmxIV.MidpTestRunner;
import core.RMTest;
import javax.microedition.media.Player;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(MidpTestRunner.class)
public class SoundTest {

	Player mPlayer;

	@Test
	public void tunePlaysLoopsAndFadesOut() {
		RMTest.start();
		// Every source reports a 1000 ms duration with no preparation delay, so the shadow player
		// can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		Sound sound = new Sound() {
			protected Player createPlayer(int index) {
				// Keeps the player Sound creates so the test can read its state.
				return mPlayer = super.createPlayer(index);
			}
		};
		sound.initialize(329);
		sound.play(1);
		assertEquals(Player.STARTED, mPlayer.getState());
		sound.stop();
		for (int i = 0; i < 7; ++i) {
			sound.tick();
		}
		assertEquals(Player.STARTED, mPlayer.getState());
		sound.tick();
		assertNotEquals(Player.STARTED, mPlayer.getState());
	}
}
