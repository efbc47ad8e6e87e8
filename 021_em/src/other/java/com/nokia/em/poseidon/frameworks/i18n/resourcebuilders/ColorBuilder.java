/*
 * Turns a comma-separated "r,g,b" or "r,g,b,a" key into an AWT Color, reporting wrong token counts
 * and non-numeric parts as IllegalArgumentException.
 */
package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.i18n.IResourceBuilder;
import com.nokia.em.poseidon.util.ReusableStringTokenizer;

import java.awt.Color;

/**
 * Creete java Color from RGB values string.
 *
 */
public class ColorBuilder implements IResourceBuilder {

	private static final char                 COLOR_VALUE_SEPARATOR_CHAR = ',';

	/** Tokenizer. */
	private ReusableStringTokenizer myTokenizer = new ReusableStringTokenizer();

	public Object buildResource(String theKey)
	{
		Color aColor;

		myTokenizer.init( theKey, COLOR_VALUE_SEPARATOR_CHAR );

		try
		{
			// Three tokens give an opaque color, e.g. "255,128,0"; four add alpha as the last
			// value, e.g. "0,0,0,128" for half-transparent black. Values outside 0 to 255 make the
			// Color constructor throw IllegalArgumentException.
			if( myTokenizer.countTokens() == 3 )  // No alpha channel defined
			{
				aColor = new Color(Integer.parseInt(myTokenizer.nextToken()),
					   			   Integer.parseInt(myTokenizer.nextToken()),
					               Integer.parseInt(myTokenizer.nextToken()));
			}
			else if( myTokenizer.countTokens() == 4 ) // With alpha channel
			{
				aColor = new Color(Integer.parseInt(myTokenizer.nextToken()),
				                   Integer.parseInt(myTokenizer.nextToken()),
				                   Integer.parseInt(myTokenizer.nextToken()),
				                   Integer.parseInt(myTokenizer.nextToken()));
			}
			else
			{
				throw new IllegalArgumentException( "Invalid color key: " + theKey );
			}

		}
		catch( NumberFormatException e )
		{
			// Non-numeric parts are rewrapped so callers see one exception type, with the parse
			// message appended.
			throw new IllegalArgumentException( "Invalid color key: " + theKey + ", " + e.toString() );
		}


		return aColor;
	}

}
