/*
 * Stand-in: a small working replacement of the J2ME (MMAPI) API over Android.
 * Manager: a Player over android.media.MediaPlayer for a raw resource named like a J2ME
 * resource ("/r57" -> raw r57), or for a stream.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.xyzApplicationImpl;

public class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        int id = xyzApplicationImpl.getRawResourceId(locator);
        if (id == 0) {
            throw new MediaException("no such sound: " + locator);
        }
        return createPlayer(MIDlet.androidActivity.getResources().openRawResource(id), null);
    }

    /** The content type is not needed: MediaPlayer finds the format from the data. */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = stream.read(buffer)) > 0) {
            data.write(buffer, 0, n);
        }
        stream.close();
        return new Player(data.toByteArray());
    }
}
