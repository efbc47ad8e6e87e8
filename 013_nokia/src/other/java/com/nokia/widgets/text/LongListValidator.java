/*
 * Accepts document text only when it is blank or parses to a Long found in the configured list.
 * The list is set through a constructor or setValues. A list argument is checked so that every
 * element is a Long, while the long-array constructor builds such a list itself. validate reads
 * the full text, parses it and throws ValidationException on a bad location, a number format error
 * or a value absent from the list.
 */
package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

public class LongListValidator implements Listener
{
	private List values;
	private static final String strings[] =
	{
		decode(""), decode("")
	};

	public LongListValidator(List elements)
	{
		checkElements(elements);
		values = elements;
	}

	public LongListValidator(long elements[])
	{
		values = toLongList(elements);
	}

	public void setValues(List elements)
	{
		checkElements(elements);
		values = elements;
	}

	public List getValues()
	{
		return values;
	}

	/**
	 * The check matters because Long.equals returns false for an Integer of the same value, so a
	 * list holding Integer 4 would never match the parsed Long 4 in validate.
	 */
	protected void checkElements(List elements)
	{
		if (elements != null)
		{
			Iterator iterator = elements.iterator();
			while (iterator.hasNext())
			{
				Object obj = iterator.next();
				if (!(obj instanceof Long))
				{
					StringBuilder stringbuilder = new StringBuilder(strings[1]);
					throw new IllegalArgumentException((stringbuilder.append(obj).append(strings[0])).toString());
				}
			}
		}
	}

	@Override
	public void validate(Request request)
		throws ValidationException
	{
		try
		{
			String s1 = "";
			String s = request.getDocument().getText(0, request.getDocument().getLength());
			// Whitespace-only text is treated as valid and is not parsed.
			if (s.trim().length() == 0) return;
			// Long.valueOf rejects surrounding spaces, decimals and anything beyond the long
			// range, such as "9223372036854775808". Each of these ends in a ValidationException.
			Long long1 = Long.valueOf(s);
			if (!values.contains(long1)) throw new ValidationException();
		}
		catch (BadLocationException e1)
		{
			throw new ValidationException();
		}
		catch (NumberFormatException nfe)
		{
			throw new ValidationException();
		}
	}

	/**
	 * Boxes each long in array order. An empty array gives an empty list, so only blank text will
	 * validate.
	 */
	private static List<Long> toLongList(long al[])
	{
		List arraylist = new ArrayList();
		for (int i = 0; i < al.length; i++)
		{
			arraylist.add(Long.valueOf(al[i]));
		}
		return arraylist;
	}

	// Strings are stored XOR-encoded with a five-value repeating key.
	private static String decode(String text)
	{
		char ac[] = text.toCharArray();
		for (int i = 0; i < ac.length; i++)
		{
			char c;
			switch (i % 5)
			{
				case 0:
					c = '\034';
					break;
				case 1:
					c = ':';
					break;
				case 2:
					c = '\002';
					break;
				case 3:
					c = 'T';
					break;
				default:
					c = '\177';
					break;
			}
			ac[i] = (char) (ac[i] ^ c);
		}
		return (new String(ac)).intern();
	}
}
