/*
 * Ids for the application's top-level states, from the splash sequence through menus to gameplay.
 * STATE_UNDEFINED is 0 and the other ids count up to 14 with no gaps.
 */
package game;

public interface States
{
	public int STATE_UNDEFINED = 0;

	public int STATE_SPLASH_INIT = 1;

	public int STATE_SPLASH_LOADING = 2;

	public int STATE_SPLASH_LOADING2 = 3;

	public int STATE_SPLASH_LANGUAGE = 4;

	public int STATE_SPLASH_RMS_WARNING = 5;

	public int STATE_SPLASH_SOUND = 6;

	public int STATE_SPLASH_DEVELOPER = 7;

	public int STATE_SPLASH_GAME = 8;

	public int STATE_MENU = 9;

	public int STATE_GAME = 10;
	
	public int STATE_REPLAY = 11;
	
	public int STATE_PAUSED = 12;
	
	public int STATE_FINISHED = 13;
	
	public int STATE_MENU_PAUSED = 14;
}
