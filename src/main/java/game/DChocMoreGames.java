/*
 * Finds a more-games URL once and caches it in a static field shared by all instances. init passes
 * the menu's midlet to getDChocGMGUrl, which tries an application property first and otherwise
 * reads records from the resource /p; it returns "none" rather than null. isEnabled and
 * isGMGOnline test the cached value, and globalStaticReset clears it, so both give false until
 * init runs again.
 */
package game;

import com.sellaza.FmxIV.xyzApplication;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

import menu.Menu;

public class DChocMoreGames  implements IMoreGames
{

	private static final String PROPERTY_FILE_NAME 							= "p";
	
	private static final String GMG_JAD_PARAM 								= "DCHOC-GMG-0";
	private static final String GMG_URL_GMGL 								= "GMGL";
	public static final String GMG_URL_NOLINK 								= "nolink";
	public static final String GMG_URL_NONE 								= "none";
	
	private static final int PROPERTY_ID_CARRIER_ID 						= 2;
	private static final int PROPERTY_ID_GET_MORE_GAMES_URL 				= 5;
	
	
	private static String sGMGUrl;

	/**
	 * A property other than "GMGL" is returned as is; the clk and car parameters are added only to
	 * URLs read from /p.
	 */
	private final String getDChocGMGUrl( MIDlet midlet ) {
		String gmgID = "";
		String gmgUrl = null;
		
		gmgUrl = midlet.getAppProperty(GMG_JAD_PARAM);
		
		if( gmgUrl == null || gmgUrl.equals("") )
		{
			// An empty attribute counts as none, unless the property file gives a URL.
			gmgUrl = null;
			InputStream properties = null;
			DataInputStream dis = null;
			
			try
			{
				properties = xyzApplication.getResourceAsStreamWrapper("/" + PROPERTY_FILE_NAME);
				
				if ( properties != null )
				{
					dis = new DataInputStream( properties );
					
					// the property file is read until its end
					while ( true )
					{
						// Each record is a byte id followed by a UTF string; the loop ends only
						// when a read hits end of stream.
						byte id = dis.readByte();
						
						switch ( id )
						{
							case PROPERTY_ID_CARRIER_ID:
								gmgID = dis.readUTF();
								break;
							// A carrier record reaches car only if it comes before this one;
							// otherwise gmgID is still empty. Example: u?a=1 after carrier 7
							// becomes u?a=1&clk=0&car=7.
							case PROPERTY_ID_GET_MORE_GAMES_URL:
								{
									gmgUrl = dis.readUTF();
									
									if ( ! gmgUrl.equals(GMG_URL_NOLINK) && ! gmgUrl.equals(GMG_URL_NONE) )
									{ 
										if ( gmgUrl.indexOf("clk=") == -1 )
											gmgUrl += "&clk=0";
										
										if ( gmgUrl.indexOf("car=") == -1 )
											gmgUrl += "&car=" + gmgID;
									}
								}
								break;
							default:
								// Every record carries a UTF string, read past here.
								dis.readUTF();
								break;
						}
					}
				}
				
			}
			catch (EOFException eofe)
			{
				if( dis != null )
				{
					try { dis.close(); } catch (IOException e) { e.printStackTrace(); }
				}
			}
			catch (Exception e)
			{
				// Other read errors end the loop early, keeping any URL already read.
				e.printStackTrace();
			}
		}
		else
		{
			if( gmgUrl.equals(GMG_URL_GMGL) )
				gmgUrl = null;
		}
		
		return ( gmgUrl == null ) ? GMG_URL_NONE : gmgUrl;
	}
	
	// ----------------------------------------------------------------------
	// STATIC METHODS
	// ----------------------------------------------------------------------

	public static void globalStaticReset() {
		sGMGUrl = null;
	}
	
	// ----------------------------------------------------------------------
	// PUBLIC METHODS
	// ----------------------------------------------------------------------

	public final String getURL()
	{		
		return sGMGUrl;
	}
	
	public final void init()
	{
		sGMGUrl = getDChocGMGUrl( Menu.getInstance().getTinlet() );
	}
	
	public final boolean isEnabled()
	{
		return (sGMGUrl != null) && !(sGMGUrl != null && sGMGUrl.equals(GMG_URL_NONE) ); // <!> the second condition is just for sanity check, can be removed
	}
	
	/**
	 * Unlike isEnabled, this is false for "nolink" too, so a nolink URL counts as enabled but not
	 * online.
	 */
	public final boolean isGMGOnline()
	{
		return sGMGUrl != null && !sGMGUrl.equals(GMG_URL_NOLINK) && !sGMGUrl.equals(GMG_URL_NONE);
	}
	
	
}
