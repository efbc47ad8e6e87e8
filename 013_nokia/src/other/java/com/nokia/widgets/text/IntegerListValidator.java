/*
 * Limits a document's text to blank or to an Integer from a configured list. List input passes a
 * type check first, because contains in validate finds a match only between equal Integers. The
 * int-array constructor boxes values directly and skips that check. Any read error, parse error or
 * unlisted value becomes a ValidationException.
 */
package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

public class IntegerListValidator implements Listener
{
	private List values;
	private static final String strings[] =
	{
		decode(""), decode("")
	};

	public IntegerListValidator(List elements)
	{
		checkElements(elements);
		values = elements;
	}

	public IntegerListValidator(int elements[])
	{
		values = toIntegerList(elements);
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
	 * Throws IllegalArgumentException on the first non-Integer element. A Long 5, for example,
	 * fails even though it holds the same number.
	 */
	protected void checkElements(List elements)
	{
		if (elements != null)
		{
			for (Iterator iterator = elements.iterator(); iterator.hasNext();)
			{
				Object obj = iterator.next();
				if (!(obj instanceof Integer)) throw new IllegalArgumentException((new StringBuilder(strings[0])).append(obj).append(strings[1]).toString());
			}
		}
	}

	@Override
	public void validate(Request request)
		throws ValidationException
	{
		String s1 = "";
		try
		{
			String s = request.getDocument().getText(0, request.getDocument().getLength());
			// Blank input is accepted without parsing.
			if (s.trim().length() == 0) return;
			// A sign and leading zeros parse, so "007" matches 7. Surrounding spaces, "7.0" and
			// values outside the int range throw NumberFormatException, which is turned into a
			// ValidationException below.
			Integer v = Integer.valueOf(s);
			if (!values.contains(v)) throw new ValidationException();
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
	 * An empty array yields an empty list, which rejects every non-blank entry.
	 */
	private static List<Integer> toIntegerList(int ai[])
	{
		List list = new ArrayList();
		for (int i = 0; i < ai.length; i++)
		{
			list.add(Integer.valueOf(ai[i]));
		}

		return list;
	}

	// Strings are stored XOR-encoded with a five-value repeating key.
	private static String decode(String text)
	{
		char ac[] = text.toCharArray();
		for (int k = 0; k < ac.length; k++)
		{
			int key;
			switch (k % 5)
			{
				case 0:
					key = 0x7b;
					break;
				case 1:
					key = 0x19;
					break;
				case 2:
					key = 0x48;
					break;
				case 3:
					key = 0x4a;
					break;
				default:
					key = 0x42;
					break;
			}
			ac[k] = (char) (ac[k] ^ key);
		}
		return (new String(ac)).intern();
	}
}
