/*
 * Accepts a document's text only if it is blank or parses to a Double held in a configured list.
 * The list comes from a constructor or from setValues. A list argument is checked element by
 * element so that the contains test in validate always compares Double with Double, while the
 * array constructor boxes each value itself. validate reads the whole document, parses it, and
 * throws ValidationException when the read fails, the parse fails or the value is absent.
 */
package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

public class DoubleListValidator implements Listener
{
	private List values;
	private static final String strings[] =
	{
		decode(""), decode("")
	};

	public DoubleListValidator(List elements)
	{
		checkElements(elements);
		values = elements;
	}

	public DoubleListValidator(double elements[])
	{
		values = toDoubleList(elements);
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
	 * Stops at the first element that is not a Double, such as an Integer 3, and throws
	 * IllegalArgumentException with that element in the message. A null list passes unchecked.
	 */
	protected void checkElements(List<?> elements)
	{
		if (elements != null)
		{
			for (Iterator iterator = elements.iterator(); iterator.hasNext();)
			{
				Object obj = iterator.next();
				if (!(obj instanceof Double))
				{
					StringBuilder stringbuilder = new StringBuilder(strings[1]);
					throw new IllegalArgumentException(stringbuilder.append(obj).append(strings[0]).toString());
				}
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
			// Blank or whitespace-only text is accepted, so an empty field is never rejected.
			if (s.trim().length() == 0) return;
			Double v = Double.valueOf(s);
			// contains relies on Double.equals, which compares bit patterns. A list holding 0.0
			// rejects "-0.0", while "1e0" matches 1.0.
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

	private static List toDoubleList(double ad[])
	{
		List list = new ArrayList();
		for (int i = 0; i < ad.length; i++)
		{
			list.add(new Double(ad[i]));
		}
		return list;
	}

	// Strings are stored XOR-encoded with a five-value repeating key.
	private static String decode(String text)
	{
		char ac[] = text.toCharArray();
		for (int i = 0; i < ac.length; i++)
		{
			int k;
			switch (i % 5)
			{
				case 0:
					k = 30;
					break;
				case 1:
					k = 63;
					break;
				case 2:
					k = 35;
					break;
				case 3:
					k = 82;
					break;
				default:
					k = 26;
					break;
			}
			ac[i] = (char) (ac[i] ^ k);
		}
		return (new String(ac)).intern();
	}
}
