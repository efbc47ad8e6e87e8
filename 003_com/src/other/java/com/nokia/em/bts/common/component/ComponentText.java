package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.TextUtil;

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
 * Text utility class.
 */
public final class ComponentText {

    /**
     * Constructor.
     */
    private ComponentText() {
        // utility class
    }

    private static final String EMPTY = "";

    /**
     * Texts used by this class, stored in masked form.
     */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Restores a text that is stored in masked form.
     * 
     * @param masked
     *            the masked text.
     * @return the restored text.
     */
    private static String decode(final String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 103;
                break;
            case 1:
                mask = 48;
                break;
            case 2:
                mask = 26;
                break;
            case 3:
                mask = 24;
                break;
            default:
                mask = 112;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Joins the distinct names of given hardware units. Units with a certain name are represented by their BTS id
     * and cell number.
     * 
     * @param units
     *            the hardware units whose names to join.
     * @return the joined names of the given hardware units.
     */
    public static String joinNames(final List<? extends HardwareUnit2> units) {
        Set<String> names = new LinkedHashSet<String>();
        for (HardwareUnit2 unit : units) {
            String name = unit.getName().equalsIgnoreCase(TEXTS[5]) 
                          ? unit.getBtsId()+unit.getCellNumber()
                          : unit.getName(); 
            names.add(name);
        }
        boolean first = true;
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            if (!first) {
                text.append(TEXTS[4]);
            }
            first = false;
            text.append(name);
        }
        return text.toString();
    }
    
    /**
     *  Joined list of sorted cell id list.
     *  @param cells Cell set.
     *  @return Separated list of Integer cell ids.
     */
    public static String cellIdList(final Set<? extends CellModel> cells) {
        StringBuilder sb = new StringBuilder();
        Set<Integer> temp = new TreeSet<Integer>(); //NOPMD

        for (CellModel cellModel : cells) {
            temp.add(cellModel.getCellId());
        }
        
        for (Integer i : temp) {
            if (sb.length() > 0) {
                sb.append(TEXTS[3]);
            }
            sb.append(i);
        }
        return sb.toString();
    }

    /**
     * Returns a formatted and translated message.
     * 
     * @param key
     *            the key for translating the message.
     * @param messageParameters
     *            the parameters for the formatting message.
     * @return the translated message string.
     */
    public static String formatMessage(final String key, final Object... messageParameters) {
        String messagePattern = TranslatorFactory.getInstance().getTranslator().translate(key);
        String result = MessageFormat.format(messagePattern, messageParameters);
        return result;
    }

    /**
     * Formats and translates a message string with one argument.
     * 
     * @param key
     *            the key for translating the message.
     * @param argument
     *            the argument to formatting message.
     * @return the translated message string.
     */
    public static String formatSingle(final String key, final String argument) {
        return formatMessage(key, argument);
    }

    /**
     * Sets an argument to a menu item's tooltip text.
     * 
     * @param menuItem
     *            the menu item whose tooltip text is set.
     * @param argument
     *            the argument to the menu item's tooltip text.
     */
    public static void setTooltipArgument(final JMenuItem menuItem, final String argument) {
        Object[] messageParameters = { argument };

        String toolTipText = menuItem.getToolTipText();

        if (toolTipText == null) {
            return;
        }
        String result = MessageFormat.format(toolTipText, messageParameters);

        menuItem.setToolTipText(result);
    }

    /**
     * Applies an arguement to a tooltip text of a menu item.
     * 
     * @param popup
     *            popup menu to apply.
     * @param argument
     *            argument to apply.
     */
    public static void applyTooltipArgument(final JPopupMenu popup, final String argument) {
        if (popup != null) {
            Component[] components = popup.getComponents();
            for (int i = 0; i < components.length; ++i) {
                if (components[i] instanceof JMenuItem) {
                    setTooltipArgument((JMenuItem) components[i], argument);
                }

            }
        }
    }

    /**
     * Capitalizes first letter of input string.
     * 
     * @param string
     *            the string to capitalize.
     * @return a converted string which has been capitalized first. If input was NULL or zero length, it is returned
     *         unchanged.
     */
    public static String capitalize(final String string) {

        if (string == null || string.isEmpty()) {
            return string;
        }
        else if (Character.isLowerCase(string.charAt(0))) {
            StringBuilder result = new StringBuilder(string);
            result.setCharAt(0, Character.toUpperCase(string.charAt(0)));
            return result.toString();
        }
        else {
            return string;
        }
    }

    /**
     * Returns an object's text reprsentation or default value for null or if object is a string matching a
     * placeholder text.
     * 
     * @param object
     *            the object whose value is returned or default value is returned if object is null or if object is a
     *            string matching the placeholder text
     * @param defaultValue
     *            the default value to return if the object is null or matches the placeholder text
     * @return object's text representation or defaultValue.
     */
    public static String valueOrDefault(final Object object, final String defaultValue) {
        String value = defaultValue;

        if (object != null) {
            if (object instanceof String && TEXTS[2].equalsIgnoreCase(((String) object).trim())) {
                value = defaultValue;
            }
            else {
                value = object.toString();
            }
        }

        return value;
    }

    /**
     * Returns the text for a number from 1 to 25, or the number's digits for other values.
     * 
     * @param n
     *            the value to convert
     * @return text for the number
     */
    public static String numberText(final int n) {
        String key = String.valueOf(n);

        switch (n) {
        case 1:
            key = TEXTS[23];
            break;
        case 2:
            key = TEXTS[31];
            break;
        case 3:
            key = TEXTS[25];
            break;
        case 4:
            key = TEXTS[14];
            break;
        case 5:
            key = TEXTS[10];
            break;
        case 6:
            key = TEXTS[26];
            break;
        case 7:
            key = TEXTS[21];
            break;
        case 8:
            key = TEXTS[15];
            break;
        case 9:
            key = TEXTS[28];
            break;
        case 10:
            key = TEXTS[20];
            break;
        case 11:
            key = TEXTS[7];
            break;
        case 12:
            key = TEXTS[11];
            break;
        case 13:
            key = TEXTS[27];
            break;
        case 14:
            key = TEXTS[16];
            break;
        case 15:
            key = TEXTS[22];
            break;
        case 16:
            key = TEXTS[30];
            break;
        case 17:
            key = TEXTS[19];
            break;
        case 18:
            key = TEXTS[8];
            break;
        case 19:
            key = TEXTS[12];
            break;
        case 20:
            key = TEXTS[29];
            break;
        case 21:
            key = TEXTS[17];
            break;
        case 22:
            key = TEXTS[18];
            break;
        case 23:
            key = TEXTS[13];
            break;
        case 24:
            key = TEXTS[24];
            break;
        case 25:
            key = TEXTS[9];
            break;
        default:
        }
        
        return key;
    }

    /**
     * Returns the given string starting at the index of its first character that does not equal the empty string.
     * 
     * @param string
     *            some string.
     * @return the substring of the given string from that index on, or the string itself if it is null or empty.
     */
    public static String stripLeading(final String string) {

        if (null == string || string.length() == 0) {
            return string;
        }
        int beginIndex = 0;

        char[] c = string.toCharArray();
        for (char element : c) {
            if (!String.valueOf(element).equals("")) {
                beginIndex = string.indexOf(element);
                break;
            }
        }
        return string.substring(beginIndex, string.length());
    }

    /**
     * Returns true if given string has null or zero length.
     * 
     * @param string
     *            some string that may be null or have zero length.
     * @return true if the string is null or its length is zero.
     */
    public static boolean isNullOrEmpty(final String string) {
        return ((null == string) || string.length() == 0);
    }

    /**
     * Converts a value to text; text ending with a known suffix is cut at the index of the empty string.
     * 
     * @param value
     *            value to convert
     * @return the value's text, possibly cut
     */
    public static String toPlainNumber(final double value) {
        String text = String.valueOf(value);

        if (text.endsWith(TEXTS[6])) {
            text = text.substring(0, text.indexOf(""));
        }

        return text;
    }

    /**
     * Appends the text of a count and a word to string builder; for counts above 1 a translated suffix is appended.
     * 
     * @param builder
     *            builder to fill
     * @param count
     *            number defining whether the suffix is appended
     * @param word
     *            base word to append.
     */
    public static void appendCounted(final StringBuilder builder, final int count, final String word) {
        builder.append(numberText(count)).append(" ").append(word);
        if (count > 1) {
            builder.append(TranslatorFactory.getInstance().getTranslator().translate(TEXTS[0]));
        }
    }
    
    /**
     * 
     * @param value value
     * @return formatted number as string
     */
    public static String formatNumber( final double value ) {
        DecimalFormat df = new DecimalFormat( TEXTS[1] );
        String number = String.valueOf( value );
        if ( TextUtil.isNumber( number ) ) {
            number = String.valueOf( (int) value );
        } else {
            number = df.format( value );
        }
        return number;
    }
}
