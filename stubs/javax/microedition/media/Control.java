/*
 * Stand-in: a small working replacement of the J2ME (MMAPI) API over Android.
 */
package javax.microedition.media;

public interface Control {
}
