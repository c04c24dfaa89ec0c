/*
 * Checks that getResourceAsStreamWrapper turns J2ME-style resource paths into packaged resources:
 * it gives a stream for names that exist and null for names that don't.
 */
package com.sellaza.FmxIV;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.xyzApplicationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J2ME resource names reach the packaged raw files (MainThread.getResourceStream's lookup). */
@RunWith(MidpTestRunner.class)
public class ResourceNameTest {

    @Test
    public void namesMapToRawResources() throws Exception {
        // Set before any lookup so that the wrapper has an activity in place while it reads.
        MIDlet.androidActivity = Robolectric.buildActivity(Activity.class).create().get();
        // extension-less sound, "res.bin" -> res_bin, "icon.png" -> icon
        assertNotNull(xyzApplicationImpl.getResourceAsStreamWrapper("/r57"));
        assertNotNull(xyzApplicationImpl.getResourceAsStreamWrapper("/res.bin"));
        assertNotNull(xyzApplicationImpl.getResourceAsStreamWrapper("/icon.png"));
        // A well-formed name with no packaged file yields null rather than an exception.
        assertNull(xyzApplicationImpl.getResourceAsStreamWrapper("/r999.bin"));
        assertNull(xyzApplicationImpl.getResourceAsStreamWrapper("/nothing"));
    }
}
