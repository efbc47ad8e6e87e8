package com.nokia.em.bts.common.component.module;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Hashtable;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Holds the animated icons that are known, so callers can tell whether a shown icon is animated.
 */
public final class IconUtils {

    private static ResourceBundle theRB = I18n.getI18n().getBundle( IconUtils.class );

    private static final Map<String, ImageIcon> theIcons =
            new Hashtable<String, ImageIcon>();
    

    /**
     * String forms are kept as a fallback so an icon that is a different instance, but prints the
     * same way, still counts as animated.
     */
    private static final Map<String, String> theIconsStrings =
            new Hashtable<String, String>();
    
    static {
        theIcons.put( "InitialisingStateAnimated",
                theRB.getImageIcon( "InitialisingStateAnimated" ) );
        theIcons.put( "FlexiLedBlinkingRed",
                theRB.getImageIcon( "FlexiLedBlinkingRed" ) );
        theIcons.put( "FlexiLedBlinkingYellow",
                theRB.getImageIcon( "FlexiLedBlinkingYellow" ) );
        theIcons.put( "FlexiLedBlinkingGreen",
                theRB.getImageIcon( "FlexiLedBlinkingGreen" ) );
        theIcons.put( "DeferredBlock_Icon",
                theRB.getImageIcon( "DeferredBlock_Icon" ) );
        theIcons.put( "DeferredBlock_12_Icon",
                theRB.getImageIcon( "DeferredBlock_12_Icon" ) );
        theIcons.put( "DeferredBlockState",
                theRB.getImageIcon( "DeferredBlockState" ) );
        theIcons.put( "LockedCellAnimation",
                theRB.getImageIcon( "LockedCellAnimation" ) );
        theIcons.put( "LockedCellAnimation_12",
                theRB.getImageIcon( "LockedCellAnimation_12" ) );
        theIcons.put( "LedRedGreen",
                theRB.getImageIcon( "LedRedGreen" ) );
        theIcons.put( "LedGreenYellow",
                theRB.getImageIcon( "LedGreenYellow" ) );
        theIcons.put( "LedRedYellow",
                theRB.getImageIcon( "LedRedYellow" ) );
        
        // A name missing from the bundle makes toString fail here, and class initialisation fails
        // with it.
        theIconsStrings.put( "InitialisingStateAnimated",
                theRB.getImageIcon( "InitialisingStateAnimated" ).toString() );
        theIconsStrings.put( "FlexiLedBlinkingRed",
                theRB.getImageIcon( "FlexiLedBlinkingRed" ).toString() );
        theIconsStrings.put( "FlexiLedBlinkingYellow",
                theRB.getImageIcon( "FlexiLedBlinkingYellow" ).toString() );
        theIconsStrings.put( "FlexiLedBlinkingGreen",
                theRB.getImageIcon( "FlexiLedBlinkingGreen" ).toString() );
        theIconsStrings.put( "DeferredBlock_Icon",
                theRB.getImageIcon( "DeferredBlock_Icon" ).toString() );
        theIconsStrings.put( "DeferredBlock_12_Icon",
                theRB.getImageIcon( "DeferredBlock_12_Icon" ).toString() );
        theIconsStrings.put( "DeferredBlockState",
                theRB.getImageIcon( "DeferredBlockState" ).toString() );
        theIconsStrings.put( "LockedCellAnimation",
                theRB.getImageIcon( "LockedCellAnimation" ).toString() );
        theIconsStrings.put( "LockedCellAnimation_12",
                theRB.getImageIcon( "LockedCellAnimation_12" ).toString() );
        theIconsStrings.put( "LedRedGreen",
                theRB.getImageIcon( "LedRedGreen" ).toString() );
        theIconsStrings.put( "LedGreenYellow",
                theRB.getImageIcon( "LedGreenYellow" ).toString() );
        theIconsStrings.put( "LedRedYellow",
                theRB.getImageIcon( "LedRedYellow" ).toString() );
    }

    private IconUtils() { }

    /**
     * Checks whether or not an icon represents an animated icon that is shown
     * in the GUI.
     * 
     * @param name
     *            the name as it is specified in the i18n properties file entry.
     * @return true, if it refers to an icon that will be shown as animated icon
     *         in the GUI.
     */
    public static boolean isAnimated(String name) {
        // Hashtable cannot take null keys, so the null check must come before the lookup.
        return name != null && !name.isEmpty() && theIcons.get(name) != null;
    }

    /**
     * Checks whether or not an icon represents an animated icon that is shown
     * in the GUI.
     * 
     * @param icon
     *            the actually shown icon.
     * @return true, if it refers to an icon that will be shown as animated icon
     *         in the GUI.
     */
    public static boolean isAnimated(Icon icon) {
        if (icon == null) {
            return false;
        } else {
            // It first checks for the same icon object, then falls back to matching by toString.
            return theIcons.containsValue(icon) || theIconsStrings.containsValue(icon.toString());
        }
    }
}
