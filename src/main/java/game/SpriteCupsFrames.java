/*
 * Cup frame numbers. Frames 0 to 3 share their values with the medal levels NONE through GOLD.
 */
package game;

public interface SpriteCupsFrames
{
	public static int	CUP_NONE	= 0;
	public static int	CUP_BRONZE	= 1;
	public static int	CUP_SILVER	= 2;
	public static int	CUP_GOLD	= 3;
	public static int	CUP_LOCK	= 4;
}
