/*
 * Stand-in: a small working replacement of the J2ME (MIDP) API over Android.
 * Canvas: passes the activity's events to the MIDP callbacks (on the UI thread).
 */
package javax.microedition.lcdui;

public abstract class Canvas extends Displayable {

    public abstract int getWidth();

    public abstract int getHeight();

    protected void keyPressed(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    protected void sizeChanged(int w, int h) {
    }

    public void keyPressedAndroid(int keyCode) {
        keyPressed(keyCode);
    }

    public void keyRepeatedAndroid(int keyCode) {
        keyRepeated(keyCode);
    }

    public void keyReleasedAndroid(int keyCode) {
        keyReleased(keyCode);
    }

    public void pointerPressedAndroid(int x, int y) {
        pointerPressed(x, y);
    }

    public void pointerDraggedAndroid(int x, int y) {
        pointerDragged(x, y);
    }

    public void pointerReleasedAndroid(int x, int y) {
        pointerReleased(x, y);
    }
}
