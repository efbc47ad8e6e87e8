package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.ObjectUtil;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Utility class for component
 * 
 */
public final class ComponentUtil
{
	private static final String EMPTY = "";

	/**
	 * Default constructor
	 */
	private ComponentUtil() 
	{
		// Default constructor
	}

	/**
	 * Join names of HW units.
	 * Remove duplicates.
	 * 
	 * @param units -
	 *            list of hw units
	 * @return joined list
	 */
	public static String joinNames(List<? extends HwUnit> units) {
		final Set<String> names = new LinkedHashSet<String>();
		for (HwUnit unit : units) {
			names.add(!unit.getName().equalsIgnoreCase(strings[2])
					? unit.getName()
					: unit.getNamePrefix() + unit.getNameSuffix());
		}

		Iterator<String> it = names.iterator();
		boolean first = true;
		StringBuilder sb = new StringBuilder();

		while (it.hasNext()) {
			if (!first) {
				sb.append(strings[3]);
			}
			first = false;
			sb.append(it.next());
		}

		return sb.toString();
	}

	/**
	 * Method that extracts & sorts the cell ids of all {@link CellModel} in a set
	 * 
	 * @param cells set of cells
	 * @return the sorted cell ids, joined
	 */
	public static String joinCellIds(Set<? extends CellModel> cells)
	{
		final StringBuilder sb = new StringBuilder();
		final Set<Integer> cellIds = new TreeSet<Integer>();

		for (CellModel cell : cells)
		{
			cellIds.add(cell.getCellId());
		}

		for (Integer cellId : cellIds)
		{
			if (sb.length() > 0)
			{
				sb.append(strings[31]);
			}
			sb.append(cellId);
		}

		return sb.toString();
	}

	/**
	 * Format string with parameters
	 * 
	 * @param pattern -
	 *            pattern
	 * @param par -
	 *            parameter(s)
	 * @return formated string
	 */
	@Deprecated
	public static String format(String pattern, Object... par) {

		return ObjectUtil.format(pattern, par);
	}

	/**
	 * Format string
	 * 
	 * @param pattern -
	 *            pattern
	 * @param value -
	 *            value to push in pattern
	 * @return formated string
	 */
	@Deprecated
	public static String formatWithText(String pattern, String value) {

		return ObjectUtil.formatWithText(pattern, value);
	}

	/**
	 * Utility method to format an item tooltip
	 * 
	 * @param component
	 * @param value
	 */
	public static void setTooltipArgument(JMenuItem component, String value)
	{
		Object[] arguments = new Object[1];
		arguments[0] = value;
		String tooltip  = component.getToolTipText();
		if(tooltip == null)
		{
			return;
		}
		component.setToolTipText(MessageFormat.format(tooltip, arguments));
	}

	/**
	 * Utility method to format tooltip of all subcomponents
	 * 
	 * @param component
	 * @param value
	 */
	public static void setTooltipArgumentForAll(JPopupMenu component, String value)
	{
		if(component == null)
		{
			return;
		}
		for(Component subComponent : component.getComponents())
		{
			if(subComponent instanceof JMenuItem)
			{
				setTooltipArgument((JMenuItem)subComponent,value);
			}
		}
	}

	/**
	 * Capitalize String firt character
	 * 
	 * @param name value of the name
	 * @return String capitalize string
	 */
	public static String capitalize(String name)
	{
		String capName = name;

		if(null != name && !name.isEmpty())
		{
			if(Character.isLowerCase(name.charAt(0)))
			{
				StringBuilder builder = new StringBuilder(capName);
				builder.setCharAt(0,Character.toUpperCase(name.charAt(0)));
				capName = builder.toString();
			}
		}

		return capName;
	}

	/**
	 * Returns the default when the value is null or a string that, trimmed, equals a marker text
	 * (ignoring case); otherwise the text of the value.
	 * 
	 * @param value to be verified
	 * @param i18nvalue represents the String comes from the translator
	 * @return String the correct string value
	 */
	public static String valueOrDefault(Object value, String i18nvalue)
	{
		String result = i18nvalue;

		if(value != null)
		{
			if(value instanceof String && strings[1].equalsIgnoreCase(((String)value).trim()) )
			{
				// Nothing to do
			}
			else
			{
				result = value.toString();
			}
		}
		return result;
	}

	/**
	 * Returns a text for the values 1 to 25; other values as plain numbers.
	 */
	public static String ordinal(int value) {

		String result = String.valueOf(value);

		switch(value)
		{
		case 1:
			result = strings[19];
			break;
		case 2:
			result = strings[10];
			break;
		case 3:
			result = strings[16];
			break;
		case 4:
			result = strings[7];
			break;
		case 5:
			result = strings[25];
			break;
		case 6:
			result = strings[27];
			break;
		case 7:
			result = strings[12];
			break;
		case 8:
			result = strings[11];
			break;
		case 9:
			result = strings[14];
			break;
		case 10:
			result = strings[21];
			break;
		case 11:
			result = strings[17];
			break;
		case 12:
			result = strings[18];
			break;
		case 13:
			result = strings[26];
			break;
		case 14:
			result = strings[9];
			break;
		case 15:
			result = strings[24];
			break;
		case 16:
			result = strings[28];
			break;
		case 17:
			result = strings[20];
			break;
		case 18:
			result = strings[6];
			break;
		case 19:
			result = strings[8];
			break;
		case 20:
			result = strings[15];
			break;
		case 21:
			result = strings[22];
			break;
		case 22:
			result = strings[30];
			break;
		case 23:
			result = strings[13];
			break;
		case 24:
			result = strings[23];
			break;
		case 25:
			result = strings[29];
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Method that returns the string from its first non-empty character on
	 * @param str
	 * @return String 
	 */ 
	public static String trimLeading(String str) 
	{
		String result = str;
		if(null != str && str.length()!=0)
		{
			int i = 0;
			for(char c : str.toCharArray())
			{
				if(!String.valueOf(c).equals(EMPTY))
				{
					i = str.indexOf(c);
					break;
				}
			}

			result = str.substring(i,str.length());
		}

		return result;
	}

	/**
	 * Method that verifies if a String is empty or null
	 * @param value
	 * @return boolean 
	 */
	@Deprecated
	public static boolean isEmptyOrNull(String value)
	{
		return ObjectUtil.isEmptyOrNull(value);
	}

	/**
	 * Method that returns a double as text, without the trailing suffix
	 * @param value
	 * @return String 
	 */
	public static String toPlainNumber(double value)
	{
		String result = String.valueOf(value);
		if(result.endsWith(strings[5]))
		{
			result = result.substring(0, result.lastIndexOf(strings[5]));
		}

		return result;
	}

	/**
	 * Appends the ordinal of the count and the subject, plus a translated suffix when the count is
	 * above one.
	 */
	public static void appendCounted(final StringBuilder sb, final int count,
			final String subject)
	{
		sb.append(ordinal(count)).append(" ").append(subject);
		if (count > 1)
		{
			sb.append(TranslatorFactory.getInstance().getDefaultTranslator().getString(strings[0]));
		}
	}

	public static String formatNumber(double value)
	{
		final String format = strings[4];
		DecimalFormat decimalFormat = new DecimalFormat(format);
		return ObjectUtil.isWholeNumber(String
				.valueOf(value)) ? String.valueOf((int)value) : decimalFormat
						.format(value);

	}

	@Deprecated
	public static String joinStrings(List<String> strings)
	{
		return ObjectUtil.joinStrings(strings);
	}

	@Deprecated
	public static String joinLines(List<String> lines)
	{
		return ObjectUtil.joinLines(lines);
	}

	private static final String[] strings = decode(new String[] {
		"", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", ""
	});

	/**
	 * Decodes the stored texts; each character is XORed with a key that repeats every five
	 * characters.
	 */
	private static String[] decode(String[] encoded)
	{
		final String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			final char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int key;
				switch (i % 5)
				{
				case 0:
					key = 113;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 2;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 33;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}
}
