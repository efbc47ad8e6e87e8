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

} // end class TextUtils
