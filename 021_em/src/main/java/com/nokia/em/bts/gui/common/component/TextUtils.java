package com.nokia.em.bts.gui.common.component;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This class provides text functionality.
 */
public class TextUtils {
    /** Keep constructor private. This is a utility class. */
    private TextUtils() {
    }

    //==========================================================================
    // Text formatting
    //==========================================================================

    /**
     * This method looks up the pattern for the given key in the base bundle
     * and formats it with the given Objects.
     * 
     * @param key - The resource key of the pattern.
     * @param args - The arguments for the pattern.
     * 
     * @return The formatted String.
     */
    public static String format(String key, Object... args) {
        // The key is looked up in the base bundle. The pattern then goes through MessageFormat, so
        // single quotes in it act as escapes.
        String text = I18n.getI18n().getBaseBundle().getString(key);
        text = MessageFormat.format(text, args);
        return text;
    }
    
    /**
     * This method looks up the pattern for the given key in the base bundle
     * and formats it with 1 given String.
     * 
     * @param key - The resource key of the pattern.
     * @param arg - The string to replace {0} with.
     * 
     * @return The formatted String.
     */
    public static String format(String key, String arg) {
        // A single string is wrapped in an array. Without this, the call would bind ambiguously
        // against the varargs overload.
        return format(key, new Object[] { arg });
    }


    //==========================================================================
    // Specific component text formatting
    //==========================================================================

	/**
	 * This method populates the tooltip for the JMenuItem using the
	 * provided string.
	 * 
	 * @param menuItem - The JMenuItem on which to set the (formatted) tooltip.
	 * @param arg - The text to replace the &#123;&#048;&#125; with.
	 */
	public static void formatTooltip(JMenuItem menuItem, String arg) {
		Object[] argArray = { arg };
		String tooltipText = menuItem.getToolTipText();
		// An item without a tooltip is left unchanged.
		if( tooltipText == null ) {
			return;
		}
		// The tooltip text itself is used as the pattern, so a second call finds no {0} left to
		// replace.
		String tooltipText2 = MessageFormat.format(tooltipText, argArray);
		menuItem.setToolTipText(tooltipText2);
	}

	/**
	 * This method populates the tooltips for the JMenuItems using the
	 * provided string. The tooltips are a part of the JPopup Menu
	 * 
	 * @param popup - The JPopupMenu on which to set the (formatted) tooltips.
	 * @param arg - The text to replace the &#123;&#048;&#125; with.
	 */
	public static void formatTooltips(JPopupMenu popup, String arg) {
		if (popup == null) return; // nothing happens if no menu created.

		Component[] components = popup.getComponents();
		// Only direct JMenuItem children are formatted. Items in nested submenus are not reached.
		for(int i=0; i<components.length; i++) {
			if( components[i] instanceof JMenuItem ) {
				formatTooltip((JMenuItem) components[i], arg);
			}
		}
	}
}
