package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Utility for string operations
 */
public final class StringUtils {

    private static final String EMPTY = "";

    /**
     * Text table, decoded once when the class is loaded.
     */
    private static final String[] TEXTS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        TEXTS = new String[encoded.length];
        for (int x = 0; x < encoded.length; x++) {
            TEXTS[x] = reveal(encoded[x]);
        }
    }

    /**
     * Decodes an entry of the text table by XOR with a repeating five-value key.
     * @param encoded encoded text
     * @return decoded, interned text
     */
    private static String reveal(String encoded) {
        char[] cA = encoded.toCharArray();
        for (int x = 0; x < cA.length; x++) {
            int k = 0;
            switch (x % 5) {
                case 0:
                    k = 17;
                    break;
                case 1:
                    k = 73;
                    break;
                case 2:
                    k = 92;
                    break;
                case 3:
                    k = 105;
                    break;
                default:
                    k = 121;
                    break;
            }
            cA[x] = (char) ((int) cA[x] ^ k);
        }
        return new String(cA).intern();
    }

    /**
     * private constructor.
     */
    private StringUtils() {
    }

    /**
     * Joins a list of logical units into a String.
     * Duplicates are removed.
     * @param hwUnits hardware units.
     * @return a String
     */
    public static String joinNames(List <? extends HardwareUnit> hwUnits) {
        Set < String > unitNames = new LinkedHashSet < String > ();
        for (HardwareUnit unit : hwUnits) {
            if (unit.getLogicalName().equalsIgnoreCase(TEXTS[4])) {
                unitNames.add(unit.getPrefix() + unit.getSuffix());
            } else {
                unitNames.add(unit.getLogicalName());
            }
        }
        boolean isFirst = true;
        StringBuilder builder = new StringBuilder();
        for (String unitName : unitNames) {
            if (!isFirst) {
                builder.append(TEXTS[5]);
            }
            isFirst = false;
            builder.append(unitName);
        }
        return builder.toString();
    }

    /**
     * Joins the sorted cell ids of the given cells.
     *
     * @param selectedCells cells whose ids are joined.
     * @return joined cell ids .
     */
    public static String joinCellIds(Set <? extends CellModel> selectedCells) {

        StringBuilder strBuilder = new StringBuilder();
        Set < Integer > cellIdList = new TreeSet < Integer > ();
        for (CellModel cellGroup : selectedCells) {
            cellIdList.add(cellGroup.getCellId());
        }
        for (Integer cellId : cellIdList) {
            if (strBuilder.length() > 0) {
                strBuilder.append(TEXTS[3]);
            }
            strBuilder.append(cellId);
        }
        return strBuilder.toString();
    }
    
    /**
     * Formats text
     * @param string message
     * @param args format arguments
     * @return formatted string
     */
    public static String formatI18n(String string, Object ... args) {
        return MessageFormat.format(I18nManager.getInstance().getDefaultBundle().getString(string), args);
    }

    /**
     * Formats text
     * @param string message
     * @param arg token
     * @return formatted string
     */
    public static String formatI18nSingle(String string, String arg) {
        return formatI18n(string, arg);
    }

    public static void setFormattedTooltip(JMenuItem item, String string) {
        Object[] args = new Object[]{string};
        String tooltipBase = item.getToolTipText();
        if (tooltipBase == null) {
            return;
        }
        item.setToolTipText(
            MessageFormat.format(tooltipBase, args));
    }
    
    public static void applyToMenuItems(JPopupMenu menu, String string) {
        if (menu == null) {
            return; // nothing to do
        }
        Component[] components = menu.getComponents();
        for (int x = 0; x < components.length; x++) {
            Component component = components[x];
            if (component instanceof JMenuItem) {
                setFormattedTooltip ((JMenuItem)component, string);
            }
        }
    }
    

    public static String capitalize(String input) {
        if (input == null || input.isEmpty()) {
            return input; // returning same string
        }
        char firstChar = input.charAt(0);
        if (!Character.isLowerCase(firstChar)) {
            return input;
        }
        StringBuilder sb = new StringBuilder(input);
        sb.setCharAt(0, Character.toUpperCase(input.charAt(0)));
        return sb.toString();
    }


    /**
     * Returns the default string if the value is null or a string that,
     * trimmed and ignoring case, equals a reserved marker text.
     * @param value input value
     * @param defaultValue default string
     * @return string
     */
    public static String valueOrDefault(Object value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof String && ((String) value).trim().equalsIgnoreCase(TEXTS[1])) {
            return defaultValue;
        }
        return value.toString();
    }

    /**
     * Converts an integer in numerical format into a string format
     *
     * @param aValue  Int to convert.
     * @return  Text for 1 to 25, otherwise the number in string format.
     */
    public static String intToWord(int aValue) {
        String word = String.valueOf(aValue);


        switch (aValue) {
            case 1:
                word = TEXTS[14];
                break;
            case 2:
                word = TEXTS[7];
                break;
            case 3:
                word = TEXTS[24];
                break;
            case 4:
                word = TEXTS[9];
                break;
            case 5:
                word = TEXTS[16];
                break;
            case 6:
                word = TEXTS[19];
                break;
            case 7:
                word = TEXTS[21];
                break;
            case 8:
                word = TEXTS[22];
                break;
            case 9:
                word = TEXTS[8];
                break;
            case 10:
                word = TEXTS[15];
                break;
            case 11:
                word = TEXTS[30];
                break;
            case 12:
                word = TEXTS[13];
                break;
            case 13:
                word = TEXTS[11];
                break;
            case 14:
                word = TEXTS[28];
                break;
            case 15:
                word = TEXTS[27];
                break;
            case 16:
                word = TEXTS[23];
                break;
            case 17:
                word = TEXTS[17];
                break;
            case 18:
                word = TEXTS[26];
                break;
            case 19:
                word = TEXTS[6];
                break;
            case 20:
                word = TEXTS[20];
                break;
            case 21:
                word = TEXTS[10];
                break;
            case 22:
                word = TEXTS[25];
                break;
            case 23:
                word = TEXTS[29];
                break;
            case 24:
                word = TEXTS[18];
                break;
            case 25:
                word = TEXTS[12];
                break;
            default:
                break;
        }
        return word;
    }


    /**
     * Returns the string from the position of the first character whose
     * string form is not empty.
     *
     * @param aString The string to be "processed"
     * @return the remaining string
     */
    public static String trimLeading(String aString) {
        String contents = aString;

        if (null == contents || contents.length() == 0) {
            return contents;
        }

        boolean done = false;

        int position = 0;
        for (char ch : contents.toCharArray()) {
            if (!String.valueOf(ch).equals(EMPTY)) {
                position = contents.indexOf(ch);
                done = true;
            }
            if (done) {
                break;
            }
        }
        contents = contents.substring(position, contents.length());

        return contents;
    }

    /**
     * Compare if a string is either a null or empty.
     * @param sayso string to be tested
     * @return true if empty, false otherwise
     */
    public static boolean isEmpty(String sayso) {
        return (null == sayso || sayso.length() == 0);
    }


    /**
     * converts double to a string.
     * @param value value to convert.
     * @return string .
     */
    public static String doubleToString(final double value) {
        String string = String.valueOf(value);
        if (string.endsWith(TEXTS[2])) {
            string = string.substring(0, string.indexOf(EMPTY));
        }
        return string;
    }
    

    /**
     * Appends the count text and the label, plus a localized suffix when the count is above one.
     */
    public static void appendCountLabel(StringBuilder tooltip, int count, String string) {
        tooltip.append(intToWord(count)).append(" ").append(string);
        if (count > 1) {
            tooltip.append(I18nManager.getInstance().getDefaultBundle().getString(TEXTS[0]));
        }
    }
    
}
