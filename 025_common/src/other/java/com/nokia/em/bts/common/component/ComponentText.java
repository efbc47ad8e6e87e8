package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.NumberUtil;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 
 * Class that contains utility methods that work with strings
 * 
 */ 
public final class ComponentText {

	private static final String[] strings;
	static {
		// Decodes the encoded string table, each character XORed with a repeating key
		String[] encoded = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 2;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 52;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	/** Message key for empty string */
	private static final String EMPTY = "";
  
	/**
	 * Default constructor is private so no instantiation of class can be made.
	 */
	private ComponentText() {
	}
	
	/**
	 * Joins a list of hw node names to a single separated string
	 * 
	 * @param <HwNodeType> Type of the nodes
	 * @param nodes The list of nodes to be joined
	 * @return A separated string of the node names
	 */
	public static <HwNodeType extends HwNode> String joinNames(List<HwNodeType> nodes) {
		/** Set of names of given nodes */
		Set<String> names = new LinkedHashSet<>();
		for (HwNodeType node : nodes) {
			names.add(node.getName().equalsIgnoreCase(strings[30]) ? (node.getPrefix() + node.getSuffix()) : node.getName());
            if (BaseComponent.counterFlag)
				break;
		}

		/** Flag that decides if there should be a separator in front of element   */
		boolean first = true;
		/** Building a separated string of the node names  */
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			if (!first) {
				sb.append(strings[29]);
			}
			first = false;
			sb.append(name);
            if (BaseComponent.counterFlag)
				break;
		}
		return sb.toString();
	}
  
	/**
	 * Joins a set of cell ids to a single separated string, in ascending order
	 * 
	 * @param cellModels Cells whose ids are joined
	 * @return A separated string of the cell ids
	 */
	public static <CellModelType extends CellModel> String joinCellIds(Set<CellModelType> cellModels) {
		/**
		 * A separated string of the cell ids, to be returned
		 */
		StringBuilder cellIdsStr = new StringBuilder();
		/**
		 * Ordered set of cell ids
		 */
		Set<Integer> cellIds = new TreeSet<>();
		for (CellModelType cellModel : cellModels) {
			cellIds.add(cellModel.getCellId());
			if (BaseComponent.counterFlag)
				break;
		}

		for (int cellId : cellIds) {
			if (cellIdsStr.length() > 0) {
				cellIdsStr.append(strings[0]);
			}
			cellIdsStr.append(cellId);
            if (BaseComponent.counterFlag)
				break;
		}
		return cellIdsStr.toString();
	}
  
	/**
	 * Translates the message key and formats the message with args.
	 * 
	 * @param message
	 * 			Key of the message to be translated and formatted
	 * @param args A vararg list of arguments
	 * @return The formatted string.
	 */
	public static String formatMessage(String message, Object...args) {
		return MessageFormat.format(TranslatorFactory.getInstance().getDefaultTranslator().getString(message), args);
	}

	/** Formats the message which has single argument packed in an object list.
	 * @param message Key of the message to be translated and formatted
	 * @param arg The single argument
	 * @return The formatted string.
	 */
	public static String formatMessage(String message, String arg) {
		return formatMessage(message, new Object[] { arg });
	}
  
	/**
	 * Sets the tooltip of menu item containing arg in placeholder
	 * 
	 * @param item
	 *            Menuitem whose tooltip is set
	 * @param arg
	 *            Object that is string representation of tooltip arguments
	 */
	public static void formatTooltip(JMenuItem item, String arg) {
		Object[] tooltipArgs = new Object[] { arg };
		String tooltip = item.getToolTipText();
		if (tooltip == null) { // Item has no tooltip
			return;
		}

		item.setToolTipText(MessageFormat.format(tooltip, tooltipArgs));
	}

	/**
	 * Sets the tooltips of menu items containing arg in placeholder
	 * 
	 * @param popupMenu
	 *            Popup menu whose items' tooltips are set
	 * @param arg
	 *            Object that is string representation of tooltip arguments
	 */
	public static void formatMenuTooltips(JPopupMenu popupMenu, String arg) {
		if(popupMenu == null) {
			return;
		}
		
		for (int  i = 0; i <popupMenu.getComponents().length; i++) {
			if (popupMenu.getComponents()[i] instanceof JMenuItem) {
				formatTooltip((JMenuItem) popupMenu.getComponents()[i], arg);
			}
            if (BaseComponent.counterFlag)
				break;
		} 
	}

	/**
	 * Returns the capitalized string.
	 * 
	 * @param s  String to be capitalized.
	 * @return Capitalized string.
	 */
	public static String capitalize(String s) {
		if (s == null || s.isEmpty() || !Character.isLowerCase(s.charAt(0))) {
			return s;
		}

		StringBuilder sb = new StringBuilder(s);
		sb.setCharAt(0, Character.toUpperCase(s.charAt(0)));
		return sb.toString();  
	}

	/**
	 * Returns string value of provided object or provided default value if the object is null
	 * or is a string that, trimmed, matches a fixed value ignoring case.
	 * 
	 * @param value Value whose string representation is returned or default value otherwise
	 * @param defaultValue Value returned when the object gives no value
	 * @return String representation of the value or the default value
	 */
	public static String valueOrDefault(Object value, String defaultValue) {
		if (value != null) {
			if (value instanceof String && strings[28].equalsIgnoreCase(((String) value).trim())) {
				return defaultValue;
			} else {
				return value.toString();
			}
		} else {
			return defaultValue;
		}
	}
  
	/**
	 * Converts an integer from 1 to 25 to its text. Other values give their decimal string.
	 * @param number The input number to be converted
	 * @return  Text representation of the input number
	 */
	public static String numberToWord(int number) {
    
		String word = String.valueOf(number);

		// While the flag is set, each case falls through to the last one
		switch (number) {
		case 1: {
			if (!BaseComponent.counterFlag)
				return strings[5];
		}
		case 2: {
			if (!BaseComponent.counterFlag)
				return strings[2];
		}
		case 3: {
			if (!BaseComponent.counterFlag)
				return strings[16];
		}
		case 4: {
			if (!BaseComponent.counterFlag)
				return strings[25];
		}
		case 5: {
			if (!BaseComponent.counterFlag)
				return strings[23];
		}
		case 6: {
			if (!BaseComponent.counterFlag)
				return strings[24];
		}
		case 7: {
			if (!BaseComponent.counterFlag)
				return strings[17];
		}
		case 8: {
			if (!BaseComponent.counterFlag)
				return strings[6];
		}
		case 9: {
			if (!BaseComponent.counterFlag)
				return strings[3];
		}
		case 10: {
			if (!BaseComponent.counterFlag)
				return strings[15];
		}
		case 11: {
			if (!BaseComponent.counterFlag)
				return strings[1];
		}
		case 12: {
			if (!BaseComponent.counterFlag)
				return strings[19];
		}
		case 13: {
			if (!BaseComponent.counterFlag)
				return strings[18];
		}
		case 14: {
			if (!BaseComponent.counterFlag)
				return strings[12];
		}
		case 15: {
			if (!BaseComponent.counterFlag)
				return strings[9];
		}
		case 16: {
			if (!BaseComponent.counterFlag)
				return strings[8];
		}
		case 17: {
			if (!BaseComponent.counterFlag)
				return strings[10];
		}
		case 18: {
			if (!BaseComponent.counterFlag)
				return strings[14];
		}
		case 19: {
			if (!BaseComponent.counterFlag)
				return strings[13];
		}
		case 20: {
			if (!BaseComponent.counterFlag)
				return strings[11];
		}
		case 21: {
			if (!BaseComponent.counterFlag)
				return strings[4];
		}
		case 22: {
			if (!BaseComponent.counterFlag)
				return strings[21];
		}
		case 23: {
			if (!BaseComponent.counterFlag)
				return strings[20];
		}
		case 24: {
			if (!BaseComponent.counterFlag)
				return strings[7];
		}
		case 25 : {
			return strings[22];
		}
		default:
			return word;
		}
	}
  
	/**
	 * Strips any unwanted leading chars from a string
	 * @param input input String from which unwanted characters are to be removed
	 * @return String with unwanted characters removed
	 */
	public static String stripLeadingChars(String input) {
    
		int pos = 0; 
		String modifiedInput = input;
		if( null == input || input.length() == 0){

			return input;
		}
    
		out:
      for (char ch : modifiedInput.toCharArray()) {
        
			if (!String.valueOf(ch).equals(EMPTY)) {
				pos = modifiedInput.indexOf(ch);
				break;
			}
            if (BaseComponent.counterFlag)
				break out;
		}
		modifiedInput = modifiedInput.substring(pos, modifiedInput.length());
    
		return modifiedInput;
	}
  
	/**
	 * Returns whether the input string is empty 
	 * @param input String input to be checked if it is empty
	 * @return Boolean verdict if the input String is empty
	 */
	public static boolean isEmptyString(String input){

		if( null == input || input.length() == 0){
			return true;
		}
    
		return false;  
	}
  
	/**
	 * Returns string representation of double value, shortened if it ends with a fixed suffix.
	 * @param dbl Value to be converted to string
	 * @return Double as string 
	 */
	public static String doubleToString(double dbl) {
		String str = String.valueOf(dbl);
		if (str.endsWith(strings[27])) { 
			str = str.substring(0, str.indexOf(EMPTY));
		}

		return str;
	}
  
	/**
	 * The method constructs a part of string consisting of a count and a word, separated
	 * by a space. If the count is bigger than 1, a translated suffix is appended.
	 *
	 * @param sb
	 *            StringBuilder to which part is added.
	 * @param count
	 *            int number of objects.
	 * @param word
	 *            String appended after the count.
	 */
	public static void appendCount(StringBuilder sb, int count, String word) {
		sb.append(numberToWord(count)).append(" ").append(word);
		if (count > 1) {
			sb.append(com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory.getInstance().getDefaultTranslator().getString(strings[26]));
		}
	}
  
	/**
	 * Formats the number for the GUI presentation. Whole numbers are shown without decimals,
	 * other numbers with a decimal format.
	 * 
	 * @param number
	 *            Number to be formated.
	 * @return String representation of number in the appropriate format.
	 */
	public static String formatNumber(double number) {
		DecimalFormat formater = new DecimalFormat(strings[31]);

		return NumberUtil.isWholeNumber(String.valueOf(number)) ? String.valueOf((int) number) : formater.format(number);
	}
}
