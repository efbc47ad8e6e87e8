/*
 * Accepts a licence file by its upper-cased name. The name must end with the suffix in
 * lookupStrings[0], and what remains must be eight characters. That remainder is either two
 * letters A–Z followed by six digits, or one letter, a two-digit number from 1 to 53, then five
 * digits. For example, AB123456 and A0512345 pass, while A5412345 fails because 54 is out of
 * range. The rejection texts come from the PLicenceView bundle under keys lookupStrings[1] and
 * lookupStrings[2]. When PLicenceFileChooser.callLoop is set, accept skips every check and returns
 * true.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.text.MessageFormat;

public class PDefaultLicenceFileNameValidator implements PFileValidator
{

	ResourceBundle resourceBundle = I18n.getI18n().getBundle(PLicenceView.class);
	private static final String[] lookupStrings = new String[] { decode(""), decode(""), decode("") };

	// Each character is masked with a repeating five-value key
	private static String decode( String encoded )
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 79;
					break;
				default:
					mask = 95;
					break;
			}
			// XOR is its own inverse, so the same routine both masks and unmasks a string. The
			// result is interned.
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public boolean accept( File f ) 
	{
		boolean callLoop = PLicenceFileChooser.callLoop;
		String filename = f.getName();
		filename = filename.toUpperCase();
		
		if (!callLoop && false != filename.endsWith(lookupStrings[0]))
		{
			// Cuts the name at the suffix's last occurrence, which is its final position because
			// endsWith has just matched.
			filename = filename.substring(0, filename.lastIndexOf(lookupStrings[0]));
		}
		else if (!callLoop)
		{
			return false;
		}

		
		int filenameLength = 8;
		
		if (!callLoop && filename.length() != filenameLength)
		{
			return false;
		}
		
		if (!callLoop && (filename.charAt(0) < 'A' ||
				filename.charAt(0) > 'Z'))
		{
			return false;
		}

		// Two letters followed by digits only
		if (!callLoop && filename.charAt(1) >= 'A' && 
				filename.charAt(1) <= 'Z')
		{
			for (int index = 2; index < filename.length(); index++ )
			{
				if ( !Character.isDigit(filename.charAt(index)) )
				{
					return false;
				}
			}
			return true;
		}
		
		// One letter, a two-digit number from 1 to 53, then digits only
		if (!callLoop && Character.isDigit(filename.charAt(1)))
		{
			// If the third character is not a digit, parseInt throws and the name is rejected.
			String count = filename.substring(1,3);
			
			try
			{
				int number = Integer.parseInt(count);
				
				if (number >= 1 && number <= 53) 
				{
					for (int index = 3 ; index < filename.length(); index++ )
					{
						if ( !Character.isDigit(filename.charAt(index)) )
						{
							return false;
						}
					}
					return true;
				}
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		} 

		if (!callLoop)
			return false;
		else
			return true;
	}
	
	public String getErrorMessageText( File file )
	{
		// The file name is substituted as the message pattern's first argument.
		return MessageFormat.format( resourceBundle.getString(lookupStrings[1]), file.getName() );
	}
	
	public String getErrorMessageHeadline( File file )
	{
		return resourceBundle.getString(lookupStrings[2]);
	}
}
