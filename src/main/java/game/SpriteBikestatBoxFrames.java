/*
 * Frame numbers of the two states drawn for a stat box.
 */
package game;

public interface SpriteBikestatBoxFrames
{
	public static int	BOX_FULL				= 0;
	public static int	BOX_EMPTY				= 1;
}
