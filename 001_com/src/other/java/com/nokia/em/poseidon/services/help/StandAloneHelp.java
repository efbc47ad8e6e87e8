package com.nokia.em.poseidon.services.help;

import com.nokia.em.poseidon.util.WindowBounds;
import com.nokia.laf.CustomLookAndFeel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.MalformedURLException;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Shows a stand-alone help window for the help set named on the command line.
 */
public class StandAloneHelp
{
	private static final String[] strings;
	static{
		String[] decoded = new String[3];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		strings = decoded;
	}

	/**
	 * Reverses the XOR encoding of the embedded strings.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 93; break;
				case 1: key = 70; break;
				case 2: key = 96; break;
				case 3: key = 12; break;
				default: key = 123; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * main method
	 *
	 */
	public static void main(String[] args)
	{
		StandAloneHelp aHelp = new StandAloneHelp();
		aHelp.applyLookAndFeel();
		aHelp.showHelp(args[0]);
	}



	/**
	 * Apply the custom look and feel
	 *
	 */
	private void applyLookAndFeel()
	{
		try
		{
			UIManager.setLookAndFeel( new CustomLookAndFeel() );
		}
		catch (Exception e)
		{
		}
	}


	/**
	 * call this method with the name of the help set file
	 *
	 */
	public void showHelp(String aHelpSet) {
		try
		{
			// the hs file in the jar -
			ClassLoader loader = StandAloneHelp.class.getClassLoader();
			java.net.URL url = HelpSet.findHelpSet(loader, aHelpSet);

			// create the hs instance -
			HelpSet standAloneHelpSet = new HelpSet(loader, url);

			// the default broker -
			DefaultHelpBroker stdHelpBroker = new DefaultHelpBroker(standAloneHelpSet);

			// get the look and feel font
			Font laf = UIManager.getFont( strings[2] );
			try
			{
				if ( laf != null ) stdHelpBroker.setFont( laf );
			}
			catch ( java.util.MissingResourceException mre )
			{
				throw mre;
			}

			// center the window on screen
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension size = stdHelpBroker .getSize();
			stdHelpBroker .setLocation(new Point((screenSize.width - size.width) / 2,
					(screenSize.height - size.height) / 2));

			// and display
			stdHelpBroker .setDisplayed(true);

			Window w = stdHelpBroker .getWindowPresentation().getHelpWindow();
			w.setMinimumSize(size);
			WindowBounds.apply(w);

			// Change also the window's icon
			javax.swing.ImageIcon anIcon = this.loadIcon();
			try
			{
				if ( null != anIcon )
					w.setIconImage( anIcon.getImage() );
			}
			catch ( Exception iconEx )
			{
				throw iconEx;
			}

			// listen for the help window's events
			stdHelpBroker.getWindowPresentation().getHelpWindow().addWindowListener(new HelpWindowListener(this));

		}
		catch(HelpSetException hse) {
			System.err.println(strings[1] + aHelpSet);
			hse.printStackTrace();
		}
	}


	/**
	 * Load the icon named by a system property,
	 * either as a URL or else as a file path
	 *
	 */
	public ImageIcon loadIcon()
	{
		ImageIcon icon = null;
		try
		{
			String iconPath = System.getProperty( strings[0] );
			if ( null != iconPath )
			{
				try
				{
					URL url = new URL( iconPath );
					icon = new ImageIcon( url );
				}
				catch ( MalformedURLException mue )
				{
					icon = new ImageIcon( iconPath );
				}
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		return icon;
	}

}
