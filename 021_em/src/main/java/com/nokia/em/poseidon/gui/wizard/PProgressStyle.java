package com.nokia.em.poseidon.gui.wizard;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * PProgressStyle holds information about certain progress bar status.
 * 
 */
class PProgressStyle {
    /**
     * All fields are final and package-private, so PWizardBar and its tooltip read them directly;
     * a style never changes after construction.
     */
    final ImageIcon myIcon;
    final ImageIcon myNonAnimatedIcon;
    final Icon myTooltipIcon;
    final Color myTooltipFontColor;
    final int myFontModifiers;
    
    /**
     * Creates new progress style.
     *@param icon Animated icon for current step.
     *@param nonAnimatedIcon Non-animated icon for current step.
     *@param tooltipIcon Tooltip icon for current step.
     *@param fontColor Font color for tooltip text.
     *@param modifiers Font style\modifiers. For example java.awt.Font.BOLD.
     *@see java.awt.Font#PLAIN
     */
    public PProgressStyle(
            final ImageIcon icon,
            final ImageIcon nonAnimatedIcon,
            final ImageIcon tooltipIcon,
            final Color fontColor,
            int modifiers) {
        myIcon = icon;
        myNonAnimatedIcon = nonAnimatedIcon;
        myTooltipIcon = tooltipIcon;
        myTooltipFontColor = fontColor;
        myFontModifiers = modifiers;
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Icons are left out of the text; only the tooltip color and the numeric font style are
        // printed.
        return getClass().getName() +
            " [Font color=" + myTooltipFontColor +
            ", Font style=" + myFontModifiers + "]";
    }
}
