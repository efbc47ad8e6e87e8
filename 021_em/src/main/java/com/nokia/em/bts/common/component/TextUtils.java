package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Static helpers only; the private constructor stops instances from being created.
 */
public class TextUtils {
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

    private TextUtils() {
        // Utility class
    }

    /**
     * Make a comma separated string of unit names.
     *
     * @param in__units
     *            The units list.
     * @return The unique unit names separated by ", ".
     */
    public static String toNameString(final List<? extends UnitModel> in__units) {
        // A HashSet drops duplicate names but does not keep list order, so the order of names in
        // the result can vary.
        Set<String> _set = new HashSet<String>();
        for (UnitModel _u : in__units) {
            // A unit whose extra name is "Unknown" (ignoring case) is shown as type followed by
            // variant, for example type "AB" and variant "1" give "AB1"; a null extra name throws.
            _set.add(_u.getUnitExtraName().equalsIgnoreCase("Unknown") ? _u.getType() + _u.getVariant() : _u.getUnitExtraName());
        }
        StringBuilder _result = new StringBuilder();
        // Marks the first element so that ", " goes only between names; an empty list gives "".
        boolean _b = true;
        for (String s : _set) {
            if (!_b) {
                _result.append(", ");
            }
            _b = false;
            _result.append(s);
        }
        return (_result.toString());
    }

    /**
     * Format i18n string.
     *
     * @param in__pattern
     *      Pattern.
     * @param in__params
     *      List of params.
     *
     * @return Formated string.
     */
    public static String format(final String in__pattern, final Object... in__params) {
        // The pattern argument is a key in the base bundle, not the pattern text itself.
        String _formated = MessageFormat.format(I18n.getI18n().getBaseBundle().getString(in__pattern), in__params);
        return (_formated);
    } // end method format

    /**
     * Format i18n string.
     *
     * @param in__pattern
     *      Pattern.
     * @param in__param1
     *      Param.
     *
     * @return Formated string.
     */
    public static String format(final String in__pattern, final String in__param1) {
        // The cast makes the call go to the varargs overload instead of calling this same method
        // again forever.
        String _formated = format(in__pattern, (Object) in__param1);
        return (_formated);
    } // end method format

    /**
     * Format i18n tooltip for menu item.
     *
     * @param in__item
     *      Menu item.
     *
     * @param in__param1
     *      Param.
     *
     */
    public static void formatTooltip(final JMenuItem in__item, final String in__param1) {
        Object[] _fp = new Object[]{in__param1};
        String _tooltip = in__item.getToolTipText();
        // Items with no tooltip are left as they are.
        if (_tooltip == null) {
            return;
        }
        // The tooltip itself is the MessageFormat pattern, so calling this twice formats text that
        // was already formatted.
        in__item.setToolTipText(MessageFormat.format(_tooltip, _fp));
    } // end method formatTooltip

    /**
     * Format i18n tooltips for context menu items.
     *
     * @param in__items
     *      Menu items.
     *
     * @param in__param1
     *      Param.
     *
     */
    public static void formatTooltips(final JPopupMenu in__items, final String in__param1) {
        if (in__items == null) {
            return;
        }
        // Only direct children of the popup are visited, so items inside submenus are not
        // formatted.
        Component[] _list = in__items.getComponents();
        for (int i = 0; i < _list.length; i++) {
            if (_list[i] instanceof JMenuItem) {
                formatTooltip((JMenuItem) _list[i], in__param1);
            }
        }
    } // end method formatTooltips

    /**
     * @param in__text
     *      Text.
     * @return True when the text is null or has no characters.
     */
    public static boolean isNullOrEmpty(final String in__text) {
        return (in__text == null || in__text.length() == 0);
    } // end method isNullOrEmpty

    /**
     * @param in__text
     *      Text.
     * @return The text with its first letter in upper case; null or empty text is returned as it is.
     */
    public static String upperFirstLetter(final String in__text) {
        if (isNullOrEmpty(in__text)) {
            return (in__text);
        }
        return (in__text.substring(0, 1).toUpperCase() + in__text.substring(1));
    } // end method upperFirstLetter

    /**
     * Make a comma separated string of names.
     *
     * @param in__names
     *            The names list.
     * @return The names in list order separated by ", ".
     */
    public static String getNamesWithComma(final List<String> in__names) {
        StringBuilder _result = new StringBuilder();
        for (String s : in__names) {
            if (_result.length() > 0) {
                _result.append(", ");
            }
            _result.append(s);
        }
        return (_result.toString());
    } // end method getNamesWithComma

    /**
     * @param in__licenseCode
     *      Licence code, e.g. "0000123".
     * @return The licence code without its leading zeros, e.g. "123"; a code of zeros only is returned as it is.
     */
    public static String subLicenseCodeWithoutZero(final String in__licenseCode) {
        if (isNullOrEmpty(in__licenseCode)) {
            return (in__licenseCode);
        }
        int _pos = 0;
        while (_pos < in__licenseCode.length() && in__licenseCode.charAt(_pos) == '0') {
            _pos++;
        }
        return (_pos == in__licenseCode.length() ? in__licenseCode : in__licenseCode.substring(_pos));
    } // end method subLicenseCodeWithoutZero

    /**
     * @param in__number
     *      Number.
     * @return The text of a number from 1 to 25; other numbers give their decimal string.
     */
    public static String changeNumberToEnglish(final int in__number) {
        switch (in__number) {
        case 1:
            return strings[5];
        case 2:
            return strings[2];
        case 3:
            return strings[16];
        case 4:
            return strings[25];
        case 5:
            return strings[23];
        case 6:
            return strings[24];
        case 7:
            return strings[17];
        case 8:
            return strings[6];
        case 9:
            return strings[3];
        case 10:
            return strings[15];
        case 11:
            return strings[1];
        case 12:
            return strings[19];
        case 13:
            return strings[18];
        case 14:
            return strings[12];
        case 15:
            return strings[9];
        case 16:
            return strings[8];
        case 17:
            return strings[10];
        case 18:
            return strings[14];
        case 19:
            return strings[13];
        case 20:
            return strings[11];
        case 21:
            return strings[4];
        case 22:
            return strings[21];
        case 23:
            return strings[20];
        case 24:
            return strings[7];
        case 25:
            return strings[22];
        default:
            return (String.valueOf(in__number));
        }
    } // end method changeNumberToEnglish

    /**
     * Append a licence count as text, a space and the licence name (plus the plural suffix) to a licence text.
     *
     * @param in__licences
     *      The licence text.
     * @param in__licenceCount
     *      The number of licences.
     * @param in__licence
     *      The licence name.
     */
    public static void formatOverallConfigurationLicences(final StringBuilder in__licences, final int in__licenceCount,
            final String in__licence) {
        in__licences.append(changeNumberToEnglish(in__licenceCount)).append(" ").append(in__licence);
        // The plural suffix is added only for counts above one.
        if (in__licenceCount > 1) {
            in__licences.append(I18n.getI18n().getBaseBundle().getString("flexi_Plural"));
        }
    } // end method formatOverallConfigurationLicences

} // end class TextUtils
