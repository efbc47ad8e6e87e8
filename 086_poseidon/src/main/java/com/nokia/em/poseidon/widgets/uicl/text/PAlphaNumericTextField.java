/*
 * Text field whose document trims each insertion twice: to the character limit, and to the part
 * before the first character outside printable ASCII or equal to &, < or >. Only running past the
 * limit flashes the field, and only when red flashing was enabled at construction.
 */
package com.nokia.em.poseidon.widgets.uicl.text;

import com.nokia.widgets.text.PTextField;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

	/**
	 * A textfield accepting alphanumeric characters and a number of other special characters.
	 * Does not accept: & < > 
	 */
	public class PAlphaNumericTextField extends PTextField
	{
		/**
		 * Read by TextDocument on each insertion, so a change affects later insertions only.
		 */
		private int maxChars;
		private boolean useRedFlash;
		
		public PAlphaNumericTextField(int initialWidth) 
		{
			super();
			setMaxChars(initialWidth);
			setDocument(createDefaultModel());
		}
		
		public PAlphaNumericTextField(int initialWidth, boolean redEnabled) 
		{
			super();
			useRedFlash = redEnabled;
			setMaxChars(initialWidth);
			setDocument(createDefaultModel());
		}
	
		public PAlphaNumericTextField() 
		{
			super();
			setDocument (createDefaultModel());
		}
		
		public final void setMaxChars(int maxChars) 
		{
			this.maxChars = maxChars;
		}
		
		public static final boolean isAllowedChar(char c) 
		{
			// Accepts codes 32 to 126, space through tilde, except 38, 60 and 62, which are the &,
			// < and > of the class comment.
			return (c < 32 || c > 126 || c == 38 || c == 60 || c==62) ? false : true;
		}
		
		protected final Document createDefaultModel()
		{
			return new TextDocument();
		}
		
		private final class TextDocument extends PlainDocument
		{
			public final void insertString (int offset, String str, AttributeSet templateArg) throws BadLocationException
			{
				int lengthExceedance = 0;
				char currentCharacter;
				String tempStr;
				// Cuts the insertion to the remaining room: with a limit of 5 and "abc" present,
				// only "xy" of "xyz" is kept.
				if (getLength() + str.length() > maxChars)
				{
					str = str.substring(0, maxChars - getLength());
					lengthExceedance = 1;
				}
				for(int i = 0; i < str.length(); i++)
				{
					currentCharacter = str.charAt(i);
					// After the cut at index i the loop condition fails, so only the prefix before
					// the first disallowed character stays: "ab&cd" becomes "ab".
					if (!isAllowedChar(currentCharacter))
					{
						tempStr = str.substring(0, i);
						str = tempStr;
					}
				}
				if (lengthExceedance != 0 && useRedFlash)
				{
					flashField();
				}
				super.insertString(offset, str, templateArg);
			}
		}
	}
