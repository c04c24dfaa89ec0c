/*
 * Decides whether an upsell link is offered by reading two application properties from the running
 * MIDlet after init() is called. The result is kept in static fields, so every instance and any
 * later getURL() or isEnabled() call sees the same values.
 */
package game;

import javax.microedition.midlet.MIDlet;

import menu.Menu;

public class GluMoreGames implements IMoreGames
{
	private static final String	GLU_UPSELL_ENABLED	= "Glu-Upsell-Enabled";
	private static final String	GLU_UPSELL_URL		= "Glu-Upsell-URL";
	private static boolean		mEnabled;
	private static String		mURL;
	
	/**
	 * Constructing an instance clears the shared static state too, just as globalStaticReset()
	 * does.
	 */
	GluMoreGames()
	{
		mURL = null;
		mEnabled = false;
	}
	
	public static void globalStaticReset()
	{
		mURL = null;
		mEnabled = false;
	}
	
	@Override
	final public String getURL()
	{
		return mURL;
	}
	
	@Override
	final public void init()
	{
		final MIDlet midlet = Menu.getInstance().getTinlet();
		final String enabledValue = midlet.getAppProperty(GLU_UPSELL_ENABLED);
		
		// compareTo returns 0 only for the exact lowercase text "true", so "TRUE" leaves the
		// feature off. A missing URL also leaves it off.
		if (enabledValue != null && enabledValue.compareTo("true") == 0)
		{
			final String url = midlet.getAppProperty(GLU_UPSELL_URL);
			
			if (url != null)
			{
				mURL = url;
				mEnabled = true;
			}
		}
	}
	
	@Override
	final public boolean isEnabled()
	{
		return mEnabled;
	}
}
