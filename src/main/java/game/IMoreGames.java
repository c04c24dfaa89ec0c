/*
 * Contract for a provider that says whether a more-games link is on and which URL it opens.
 */
package game;

public interface IMoreGames
{
	public String getURL();
	
	public void init();
	
	public boolean isEnabled();
}
