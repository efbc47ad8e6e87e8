/*
 * Document capped at a maximum length, which defaults to Integer.MAX_VALUE. Insertions are cut to
 * the remaining room, and an insertion into a full document calls notifyError and is dropped.
 * Lowering the limit trims the existing text from the end.
 */
package com.nokia.em.poseidon.widgets.uicl.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

	public class PFixedLengthDocument extends DocumentBase
	{
		private int maxLength = Integer.MAX_VALUE;
	
		public PFixedLengthDocument () 
		{
			super();
		}
		
		public PFixedLengthDocument (int maxLength) 
		{
			super();
			this.maxLength = maxLength;
		}
		
		public void insertString (int offset, String str, AttributeSet atributeSet)
			throws BadLocationException
			{
				int docLength = getLength();
				int checkedOffset;
				// Takes the larger of the offset and the current length as the starting point for
				// the room check.
				if (offset > docLength)
				{
					checkedOffset = offset;
				}
				else 
				{
					checkedOffset = docLength;
				}
				if ((checkedOffset >= maxLength))
				{
					notifyError();
					return;
				}
				if ((checkedOffset + str.length()) > maxLength)
				{
					// With a limit of 5 and "abc" present, inserting "xyz" keeps "xy".
					str = str.substring(0, ((maxLength - checkedOffset)));
				}
				super.insertString (offset, str, atributeSet);
			}
		
		public void setLength(int length)
		{
			maxLength = length;
			int docLength = getLength();
			if (docLength > maxLength)
			{
				try
				{
					// Removes the tail past the new limit, so "abcdef" with a limit of 4 becomes
					// "abcd".
					remove(maxLength, docLength-maxLength);
				}
				catch (BadLocationException e){}
			}
		}
		
		public void setValue(String str)
		{
			try
			{
				remove(0, getLength());
				// The new value passes through insertString, so an overlong value is cut to the
				// limit.
				insertString(0, str, null);
			}
			catch (BadLocationException e){}
		}
		
		public String getValue()
		{
			String str;
			try
			{
				str = getText(0, getLength());
			}
			catch (BadLocationException e)
			{
				// null is returned only when reading the text fails.
				str = null;			
			}
			return str;
		}
	}
