package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Utility methods mainly for GUI components
 * 
 */
public final class ComponentTextUtil {
	
	// Encoded string table, decoded once when the class is loaded
	private static final String[] strings;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int entry = 0; entry < encoded.length; entry++) {
			char[] chars = encoded[entry].toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 71;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			strings[entry] = new String(chars).intern();
		}
	}
	
	/**
	 * Private constructor due to utility class
	 */
	private ComponentTextUtil()
	{
		super();
	}
	
	
	/**
	 * Creates a separated list of unit labels.
	 * @param components list containing components
	 * @return joined list of labels
	 */
	public static String joinLabels(List<? extends HwUnit> components)
	{
		boolean singleBreakFlag = BaseComponent.singleStepFlag;
		Set<String> idSet = new LinkedHashSet<String>();
		for (HwUnit component : components) {
			if (!component.getLabel().equalsIgnoreCase(strings[2])) {
				idSet.add(component.getLabel());
			} else {
				idSet.add("" + component.getLabelPrefix() + component.getLabelSuffix());
			}
			if (singleBreakFlag) {
				break;
			}
		}
		boolean first = true;
		StringBuilder ids = new StringBuilder();
		for (String compId : idSet) {
			if (first) {
				first = false;
			} else {
				ids.append(strings[3]);
			}
			ids.append(compId);
			if (singleBreakFlag) {
				break;
			}
		}
		return ids.toString();
	}
	
	/**
	 * Creates a sorted, separated list of cell ids.
	 * @param cellModels set containing cell models
	 * @return joined list of cell ids
	 */
	public static String joinCellIds(Set<CellModel> cellModels)
	{
		boolean singleBreakFlag = BaseComponent.singleStepFlag;
		StringBuilder ids = new StringBuilder();
		Set<Integer> idSet = new TreeSet<Integer>();
		for (CellModel cellModel : cellModels) {
			idSet.add(cellModel.getCellId());
			if (singleBreakFlag) {
				break;
			}
		}
		for (Integer id : idSet) {
			if (ids.length() > 0) {
				ids.append(strings[0]);
			}
			ids.append(id);
			if (singleBreakFlag) {
				break;
			}
		}
		return ids.toString();
	}
	
	/**
	 * Formats optional arguments to the message string
	 * @param message to format
	 * @param args arguments
	 * @return formatted message as string
	 */
	public static String formatMessage(final String message, final Object... args)
	{
		return MessageFormat.format(MessageBundleFactory.getInstance().getDefaultBundle().getString(message), args);
	}
	
	/**
	 * Format message with single argument
	 * @param message to format
	 * @param arg single argument
	 * @return message
	 */
	public static String formatMessage(final String message, final String arg)
	{
		return formatMessage(message, new Object[]{arg});
	}
	
	/**
	 * Sets tooltip with formatted argument
	 * @param menuItem menu item to modify
	 * @param arg argument value
	 */
	public static void formatTooltipArgument(final JMenuItem menuItem, final String arg)
	{
		final Object[] params = {arg};
		String menuttip = menuItem.getToolTipText();
		if (menuttip == null) {
			return;
		}
		menuttip = MessageFormat.format(menuttip, params);
		menuItem.setToolTipText(menuttip);
	}
	
	/**
	 * Formats the tooltips of all menu items of the given popup menu
	 * with the given argument.
	 * @param menu
	 * @param disableCause
	 */
	public static void formatMenuTooltips(final JPopupMenu menu, final String disableCause)
	{
		boolean singleBreakFlag = BaseComponent.singleStepFlag;
		if (menu == null) {
			return;
		}
		Component[] components = menu.getComponents();
		for (int index = 0; index < components.length; index++) {
			if (components[index] instanceof JMenuItem) {
				ComponentTextUtil.formatTooltipArgument((JMenuItem) components[index], disableCause);
			}
			if (singleBreakFlag) {
				break;
			}
		}
	}
	
	/**
	 * Capitalizes the first letter of given string
	 * @param message string to be capitalized
	 * @return capitalized message
	 */
	public static String capitalize(final String message)
	{
		if (message == null || message.isEmpty()) {
			return message;
		}
		if (Character.isLowerCase(message.charAt(0))) {
			StringBuilder builder = new StringBuilder(message);
			builder.setCharAt(0, Character.toUpperCase(message.charAt(0)));
			return builder.toString();
		}
		return message;
	}
	
	/**
	 * Returns <i>valueStr</i> if <i>valueObj</i> is <code>null</code> or a string
	 * that, trimmed, equals a reserved marker (ignoring case),
	 * otherwise returns <i>valueObj</i> as string.
	 * @param valueObj
	 * @param valueStr
	 * @return
	 */
	public static String valueOrDefault(Object valueObj, String valueStr)
	{
		return (valueObj != null) ? ((valueObj instanceof String && ((String) valueObj).trim().equalsIgnoreCase(strings[1])) ? valueStr : valueObj.toString()) : valueStr;
	}
	
	/**
	 * Returns the text for given count.
	 * @param val
	 * @return text for values between 1 - 25, otherwise the value as digits
	 */
	public static String countToText(int val)
	{
		final boolean singleBreakFlag = BaseComponent.singleStepFlag;
		String returnVal = String.valueOf(val);
		switch (val) {
		case 1:
			returnVal = strings[10];
			if (!singleBreakFlag) {
				break;
			}
		case 2:
			returnVal = strings[24];
			if (!singleBreakFlag) {
				break;
			}
		case 3:
			returnVal = strings[12];
			if (!singleBreakFlag) {
				break;
			}
		case 4:
			returnVal = strings[8];
			if (!singleBreakFlag) {
				break;
			}
		case 5:
			returnVal = strings[13];
			if (!singleBreakFlag) {
				break;
			}
		case 6:
			returnVal = strings[28];
			if (!singleBreakFlag) {
				break;
			}
		case 7:
			returnVal = strings[5];
			if (!singleBreakFlag) {
				break;
			}
		case 8:
			returnVal = strings[19];
			if (!singleBreakFlag) {
				break;
			}
		case 9:
			returnVal = strings[15];
			if (!singleBreakFlag) {
				break;
			}
		case 10:
			returnVal = strings[11];
			if (!singleBreakFlag) {
				break;
			}
		case 11:
			returnVal = strings[4];
			if (!singleBreakFlag) {
				break;
			}
		case 12:
			returnVal = strings[25];
			if (!singleBreakFlag) {
				break;
			}
		case 13:
			returnVal = strings[17];
			if (!singleBreakFlag) {
				break;
			}
		case 14:
			returnVal = strings[14];
			if (!singleBreakFlag) {
				break;
			}
		case 15:
			returnVal = strings[21];
			if (!singleBreakFlag) {
				break;
			}
		case 16:
			returnVal = strings[16];
			if (!singleBreakFlag) {
				break;
			}
		case 17:
			returnVal = strings[7];
			if (!singleBreakFlag) {
				break;
			}
		case 18:
			returnVal = strings[6];
			if (!singleBreakFlag) {
				break;
			}
		case 19:
			returnVal = strings[9];
			if (!singleBreakFlag) {
				break;
			}
		case 20:
			returnVal = strings[23];
			if (!singleBreakFlag) {
				break;
			}
		case 21:
			returnVal = strings[20];
			if (!singleBreakFlag) {
				break;
			}
		case 22:
			returnVal = strings[22];
			if (!singleBreakFlag) {
				break;
			}
		case 23:
			returnVal = strings[18];
			if (!singleBreakFlag) {
				break;
			}
		case 24:
			returnVal = strings[27];
			if (!singleBreakFlag) {
				break;
			}
		case 25:
			returnVal = strings[26];
			if (!singleBreakFlag) {
				break;
			}
		default:
			break;
		}
		return returnVal;
	}
	
	/**
	 * Strips the leading characters
	 * 
	 * @param input
	 * @return
	 */
	public static String stripLeadingChars(String input)
	{
		boolean singleBreakFlag = BaseComponent.singleStepFlag;
		String strippedString = input;
		int indexValue = 0;
		if (null != strippedString && strippedString.length() != 0) {
			for (char c : strippedString.toCharArray()) {
				if (!String.valueOf(c).equals("")) {
					indexValue = strippedString.indexOf(c);
					if (!singleBreakFlag) {
						break;
					}
				}
				if (singleBreakFlag) {
					break;
				}
			}
			strippedString = strippedString.substring(indexValue, strippedString.length());
		}
		return strippedString;
	}
	
	/**
	 * Checks if the passed string is empty
	 * 
	 * @param input
	 * @return true if empty else false
	 */
	public static boolean isEmpty(String input)
	{
		return (null == input || input.length() == 0) ? true : false;
	}
	
	/**
	 * Formats double values; a value whose text ends with a reserved suffix
	 * is cut down before returning.
	 * @param value
	 * @return string representation of value
	 */
	public static String doubleToString(double value)
	{
		String strValue = String.valueOf(value);
		if (strValue.endsWith(strings[30])) {
			strValue = strValue.substring(0, strValue.indexOf(""));
		}
		return strValue;
	}
	
	/**
	 * Appends the count with message tag.
	 * If the count is more than one, a localized suffix is appended
	 * to message tag.
	 * @param builder a string builder that collects messages.
	 * @param count count to be appended with <code>builder</code>
	 * @param messageTag message label that will be appended with <code>builder</code>
	 */
	public static void appendCountLabel(StringBuilder builder, int count, String messageTag)
	{
		builder.append(countToText(count)).append(" ").append(messageTag);
		if (count > 1) {
			builder.append(MessageBundleFactory.getInstance().getDefaultBundle().getString(ComponentTextUtil.strings[29]));
		}
	}
}
