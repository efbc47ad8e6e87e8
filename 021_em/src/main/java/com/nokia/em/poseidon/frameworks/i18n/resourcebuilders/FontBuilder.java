/*
 * Parses a comma-separated "name,style,size" key into an AWT Font, reusing one tokenizer across
 * calls, so one instance handles one key at a time.
 */
package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.i18n.IResourceBuilder;
import com.nokia.em.poseidon.util.ReusableStringTokenizer;

import java.awt.Font;

/**
 * Creates a java Font from "name,style,size" string format.
 *
 */
public class FontBuilder implements IResourceBuilder {

	private static final char                 FONT_VALUE_SEPARATOR_CHAR = ',';

	/** Tokenizer. */
	private ReusableStringTokenizer myTokenizer = new ReusableStringTokenizer();


	public Object buildResource(String theKey)
	{
		Font aFont = null;

		myTokenizer.init( theKey, FONT_VALUE_SEPARATOR_CHAR );

		// Exactly three tokens are required, otherwise IllegalArgumentException; a non-numeric
		// style or size throws NumberFormatException uncaught.
		if( myTokenizer.countTokens() == 3 )
		{
			String aFontName = myTokenizer.nextToken();
			int aFontStyle = Integer.parseInt(myTokenizer.nextToken());
			int aFontSize  = Integer.parseInt(myTokenizer.nextToken());
			// An empty name or a size of zero or less returns null instead of throwing;
			// "Dialog,1,12" yields a 12-point Font with style 1.
			if(aFontName.length() > 0 && aFontSize > 0) {
				aFont = new Font( aFontName, aFontStyle, aFontSize );
			}
		}
		else
		{
			throw new IllegalArgumentException( "Invalid font key: " + theKey );
		}

		return aFont;
	}

}
