/*
 * Resets static state across the game's packages by calling globalStaticReset on each class in a
 * fixed list, one after another.
 */
package com.sellaza.FmxIV;

public class StaticProxy {

    /**
     * Reached through xyzApplication.resetStatics from midletCreate, after the activity reference
     * is set and before a new Tinlet is constructed, so the new MIDlet does not start from static
     * values left by an earlier one in the same process. A class whose statics must be cleared is
     * reset only if it has its own call here.
     */
    public static void resetStatics() {
        core.graphics.AbstractGraphics.globalStaticReset();
        render3d.AbstractSceneObject.globalStaticReset();
        core.AsyncLoader.globalStaticReset();
        game.Bike.globalStaticReset();
        core.graphics.BitmapFont.globalStaticReset();
        game.DChocMoreGames.globalStaticReset();
        debug.Debug.globalStaticReset();
        core.math.FM.globalStaticReset();
        core.GCanvas.globalStaticReset();
        game.GluMoreGames.globalStaticReset();
        game.HeightMap.globalStaticReset();
        core.MainThread.globalStaticReset();
        core.Matrix33.globalStaticReset();
        core.Matrix34.globalStaticReset();
        menu.Menu.globalStaticReset();
        core.Point.globalStaticReset();
        core.Point3D.globalStaticReset();
        debug.Profiler.globalStaticReset();
        core.nativewrappers.psp.PSPSaveData.globalStaticReset();
        core.Quaternion.globalStaticReset();
        core.Rect.globalStaticReset();
        render3d.opengles_android.RendererGLESAndroid.globalStaticReset();
        core.RM.globalStaticReset();
        sound.mmapi.Sound.globalStaticReset();
        core.Temporaries.globalStaticReset();
        localization.Text.globalStaticReset();
        core.Tinlet.globalStaticReset();
        pelvonex.VerletSystem2d.globalStaticReset();
        verletphysics3d.VerletSystem3d.globalStaticReset();
        game3d.physics.VerletSystemRenderExtension2d3d.globalStaticReset();
        core.WatchDog.globalStaticReset();
        gui.Widget.globalStaticReset();
    }
}
