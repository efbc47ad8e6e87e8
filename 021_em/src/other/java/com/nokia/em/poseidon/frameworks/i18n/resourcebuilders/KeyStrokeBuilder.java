/*
 * Builds a Swing KeyStroke from a numeric "keyCode" or "keyCode,modifiers" key or, when numeric
 * parsing fails, from the textual KeyStroke format.
 */
package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.i18n.IResourceBuilder;
import com.nokia.em.poseidon.util.ReusableStringTokenizer;

import javax.swing.KeyStroke;

/**
 * Creates a java KeyStroke from a String, which can have various formats.
 *
 */
public class KeyStrokeBuilder implements IResourceBuilder {

	private static final char                 KEYSTROKE_VALUE_SEPARATOR_CHAR = ',';

	/** Tokenizer. */
	private ReusableStringTokenizer myTokenizer = new ReusableStringTokenizer();

	public Object buildResource(String theKey)
	{
		KeyStroke aKeyStroke = null;

		myTokenizer.init( theKey, KEYSTROKE_VALUE_SEPARATOR_CHAR );


		try
		{
			// One token is a key code with no modifiers; two give key code then modifiers, so
			// "65,2" becomes getKeyStroke(65, 2). Any other token count leaves the result null.
			if( myTokenizer.countTokens() == 1 ) {
				aKeyStroke = KeyStroke.getKeyStroke(Integer.parseInt(myTokenizer.nextToken()), 0);
			} else if(myTokenizer.countTokens() == 2) {
				aKeyStroke = KeyStroke.getKeyStroke( Integer.parseInt(myTokenizer.nextToken()), Integer.parseInt(myTokenizer.nextToken()) );
			}
		}
		catch(NumberFormatException e)
		{
			// Any non-numeric token sends the whole key to KeyStroke.getKeyStroke(String), e.g.
			// "control S", which returns null for text it cannot parse.
			aKeyStroke = KeyStroke.getKeyStroke( theKey );
		}

		// Null here covers both unsupported token counts and unparseable text.
		if(aKeyStroke == null)
		{
			throw new IllegalArgumentException( "Invalid Keystroke key: " + theKey );
		}

		return aKeyStroke;
	}
}
