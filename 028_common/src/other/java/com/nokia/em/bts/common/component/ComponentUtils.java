package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HardwareItem;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.EqualityUtil;

/** Utility functions for components. */
public final class ComponentUtils
{
    private static final String EMPTY = "";

    /** Texts used by this class, decoded once when the class is loaded. */
    private static final String[] STRINGS;

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int idx = 0; idx < encoded.length; ++idx)
        {
            STRINGS[idx] = decode(encoded[idx]);
        }
    }

    /** No instances allowed. */
    private ComponentUtils()
    {
        //
    }

    /** Reverses the character masking applied to the stored texts. */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int idx = 0; idx < chars.length; ++idx)
        {
            int mask;
            switch (idx % 5)
            {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 57;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the distinct names of given hardware items joined into one string.
     *
     * @param hardware list of hardware
     * @return concatenated names in string format
     */
    public static String joinNames(List<? extends HardwareItem> hardware)
    {
        // Items whose name matches the configured text are represented by prefix and suffix
        Set<String> names = new LinkedHashSet<String>();
        for (HardwareItem item : hardware)
        {
            names.add(!item.getName().equalsIgnoreCase(STRINGS[30]) ? item.getName() : item.getNamePrefix() + item.getNameSuffix());
        }

        // Join all distinct names with a separator between them.
        boolean first = true;
        StringBuilder text = new StringBuilder();
        for (String name : names)
        {
            if (!first)
            {
                text.append(STRINGS[31]);
            }
            first = false;

            text.append(name);
        }
        return text.toString();
    }

    /** Joins the sorted distinct cell identifiers as one representative string. */
    public static String joinCellIds(Set<? extends CellModel> cells)
    {
        StringBuilder text = new StringBuilder();
        Set<Integer> cellIds = new TreeSet<Integer>();
        for (CellModel cell : cells)
        {
            cellIds.add(cell.getCellId());
        }
        for (Integer cellId : cellIds)
        {
            if (text.length() > 0)
            {
                text.append(STRINGS[29]);
            }
            text.append(cellId);
        }
        return text.toString();
    }

    /** Delegates to {@link EqualityUtil#formatText(String, Object...)}. */
    @Deprecated
    public static String formatText(String key, Object... arg)
    {
        return EqualityUtil.formatText(key, arg);
    }

    /** Delegates to {@link EqualityUtil#translate(String, String)}. */
    @Deprecated
    public static String translate(String key, String by)
    {
        return EqualityUtil.translate(key, by);
    }

    /**
     * Formats given menu item tooltip by using standard message formatting
     * facility.
     *
     * @param item Menu item.
     * @param collaborator Argument for the tooltip pattern.
     */
    public static void formatTooltip(JMenuItem item, String collaborator)
    {
        Object[] args = { collaborator };
        String text = item.getToolTipText();
        if (text == null)
        {
            return;
        }

        item.setToolTipText(MessageFormat.format(text, args));
    }

    /**
     * Formats all menu items tooltips by using standard message formatting
     * facility.
     *
     * @param menu Popup menu.
     * @param collaborator Argument for the tooltip patterns.
     */
    public static void formatMenuTooltips(JPopupMenu menu, String collaborator)
    {
        if (menu == null)
        {
            return;
        }

        Component[] components = menu.getComponents();
        for (int idx = 0; idx < components.length; ++idx)
        {
            if (components[idx] instanceof JMenuItem)
            {
                formatTooltip((JMenuItem) components[idx], collaborator);
            }
        }
    }

    /**
     * Capitalize the first character of the string.
     *
     * @param text the text to capitalize.
     * @return the capitalized text.
     */
    public static String capitalize(String text)
    {
        if (text == null || text.isEmpty() || !Character.isLowerCase(text.charAt(0)))
        {
            return text;
        }

        StringBuilder builder = new StringBuilder(text);
        builder.setCharAt(0, Character.toUpperCase(text.charAt(0)));
        return builder.toString();
    }

    /**
     * Translates null value and the configured placeholder text to default text,
     * otherwise to object string value.
     *
     * @param value object about to translate
     * @param dfl translation for null string
     * @return translation or default text
     */
    public static String valueOrDefault(Object value, String dfl)
    {
        if (value == null)
        {
            return dfl;
        }

        if (value instanceof String)
        {
            String text = (String) value;
            if (STRINGS[1].equalsIgnoreCase(text.trim()))
            {
                return dfl;
            }
        }

        return value.toString();
    }

    /**
     * Converts integer to readable text.
     * Values less than 1 or more than 25 are converted to integer text.
     *
     * @param value integer to convert
     * @return value converted to text
     */
    public static String ordinalText(int value)
    {
        String text = String.valueOf(value);

        switch (value)
        {
            case 1:
                text = STRINGS[25];
                break;
            case 2:
                text = STRINGS[18];
                break;
            case 3:
                text = STRINGS[26];
                break;
            case 4:
                text = STRINGS[14];
                break;
            case 5:
                text = STRINGS[12];
                break;
            case 6:
                text = STRINGS[16];
                break;
            case 7:
                text = STRINGS[28];
                break;
            case 8:
                text = STRINGS[5];
                break;
            case 9:
                text = STRINGS[19];
                break;
            case 10:
                text = STRINGS[15];
                break;
            case 11:
                text = STRINGS[23];
                break;
            case 12:
                text = STRINGS[10];
                break;
            case 13:
                text = STRINGS[9];
                break;
            case 14:
                text = STRINGS[27];
                break;
            case 15:
                text = STRINGS[21];
                break;
            case 16:
                text = STRINGS[13];
                break;
            case 17:
                text = STRINGS[11];
                break;
            case 18:
                text = STRINGS[4];
                break;
            case 19:
                text = STRINGS[20];
                break;
            case 20:
                text = STRINGS[6];
                break;
            case 21:
                text = STRINGS[22];
                break;
            case 22:
                text = STRINGS[8];
                break;
            case 23:
                text = STRINGS[24];
                break;
            case 24:
                text = STRINGS[7];
                break;
            case 25:
                text = STRINGS[17];
                break;

            default:
                // no conversion supported
        }

        return text;
    }

  /** Returns the string from the first character that differs from the skipped text */
  public static String stripLeading( String inputStr )
  {
    String result = inputStr;

    if ( null != result && 0 != result.length() )
    {
      char[] chars = result.toCharArray();
      int startPos = 0;

      for ( char current : chars )
      {
        if ( !String.valueOf( current ).equals( "" ) )
        {
          startPos = result.indexOf( current );
          break;
        }
      }

      result = result.substring( startPos, result.length() );
    }

    return result;
  }

    /** Delegates to {@link EqualityUtil#isNumeric(String)}. */
    @Deprecated
    public static boolean isNumeric(String text)
    {
        return EqualityUtil.isNumeric(text);
    }

    /**
     * Convert number as text, cut when it ends with the configured suffix.
     *
     * @param number the double to convert
     * @return number as text
     */
    public static String formatNumber(double number)
    {
        String text = String.valueOf(number);
        if (text.endsWith(STRINGS[2]))
        {
            text = text.substring(0, text.indexOf(""));
        }

        return text;
    }

    /**
     * Add item count to the string builder buffer along with text suffix.
     * For counts above one a translated text is appended as well.
     *
     * @param buffer the string builder to contribute
     * @param count the count for the items
     * @param text item description
     */
    public static void appendWithCount(StringBuilder buffer, int count, String text)
    {
        buffer.append(ordinalText(count)).append(" ").append(text);
        if (count > 1)
        {
            buffer.append(TranslatorFactory.getInstance().getDefaultTranslator().getText(STRINGS[3]));
        }
    }

    /**
     * Format given value as string, as an integer when possible.
     */
    public static String formatDecimal(double value)
    {
        // Create decimal formatter
        DecimalFormat format = new DecimalFormat(STRINGS[0]);

        return EqualityUtil.isInteger(String.valueOf(value))
                ? String.valueOf((int) value) : format.format(value);
    }

    /**
     * Join strings as one.
     *
     * @param strings strings to join
     * @return joined string of pieces
     */
    @Deprecated
    public static String joinStrings(List<String> strings)
    {
        return EqualityUtil.join(strings);
    }

    /**
     * Join strings as lines.
     *
     * @param strings strings to join
     * @return joined string of lines
     */
    @Deprecated
    public static String joinLines(List<String> strings)
    {
        return EqualityUtil.joinLines(strings);
    }
}
