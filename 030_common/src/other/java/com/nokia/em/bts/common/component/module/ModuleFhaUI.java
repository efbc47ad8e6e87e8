/*
 * Paints a module's name as one vertically centred line of primary plus secondary text, and places
 * its state-1 icon near the right edge. It reuses ModuleTextUI's paintText but replaces the name
 * step and empties the number step, so only the name is drawn. The value that secondaryText is
 * compared with is built once at class load by the XOR decode helper.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.component.xml.Extras;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.widgets.util.WidgetSizes;

/**
 * Extension of regular module UI delegate to support paint module text
 * with different layout.
 *
 */
public final class ModuleFhaUI extends ModuleTextUI {
    private static final ModuleFhaUI INSTANCE = new ModuleFhaUI();
    private static final String textKey = decode("");
    private ModuleFhaUI(){};

    public static ComponentUI createUI(JComponent c) {
      return INSTANCE;
    }
     
    @Override
    protected ModuleFHA getModule(){
        return (ModuleFHA) super.getModule();
    }
    
    @Override
    protected void paintModuleName(){
        ModuleFHA lModule = getModule();
        Extras lExtras = lModule.getDescriptor().getExtras();
        Font font = lModule.getFont();
        HardwareUnit lHWUnit = lModule.getModuleModel();
        
        // A missing font, descriptor extras or hardware model skips the label entirely, and an
        // empty primary text does the same.
        if(font == null || lExtras == null || lHWUnit == null) return;
        
        String
            primaryText = lHWUnit.getPrimaryText(),
            secondaryText,
            baseText = null;
        if("".equals(primaryText))
            return;
        secondaryText = lHWUnit.getSecondaryText();
        // A secondary text equal to the decoded key is dropped, so only the primary text shows.
        if(secondaryText.equals(textKey))
            secondaryText = "";
        baseText = primaryText+secondaryText;
       
        graphics2D.setColor(getForeground());
        Insets mInsets = getModule().getInsets();
        
        // Text starts 5 pixels inside the left inset; y centres half the ascent in the
        // inset-reduced height, e.g. height 30, insets 2 and 2 and ascent 10 give 13 + 5 + 2 = 20.
        int x = 5 + mInsets.left,
            y = (lModule.getSize().height - mInsets.top - mInsets.bottom) / 2 + 
                fontMetrics.getAscent() / 2 + mInsets.top;
        
        this.drawText(baseText, x + offset, y + offset);
    }
    
    /**
     * No extra number - only base text.
     */
    @Override
    protected void paintModuleNumber(){}
    
    /**
     * Paint stock icon in rightish position
     * @param aState icon state
     * @param aIcon icon
     */
    @Override
    protected Point getIconPosition(int aState, Icon aIcon){
        if(aIcon == null) return null;
        if(aState == 1){
                ModuleView lModule = getModule();
                // The icon is right-aligned with a scaled 24-pixel gap and vertically centred in
                // the full module height.
                location.x = lModule.getWidth() - aIcon.getIconWidth() - WidgetSizes.scale(24);
                location.y = (lModule.getHeight() - aIcon.getIconHeight()) / 2;
                return location;
            }
            return null;
        }

    /**
     * Reverse the XOR encoding of the string constant.
     *
     * @param aText encoded text
     * @return decoded, interned text
     */
    private static String decode(final String aText) {
        // Each character is XORed with one of five keys, picked by its index modulo 5, and the
        // result is interned so equal constants share one instance.
        final char[] lChars = aText.toCharArray();
        for (int i = 0; i < lChars.length; i++) {
            final int lKey;
            switch (i % 5) {
                case 0:
                    lKey = 126;
                    break;
                case 1:
                    lKey = 58;
                    break;
                case 2:
                    lKey = 16;
                    break;
                case 3:
                    lKey = 126;
                    break;
                default:
                    lKey = 94;
                    break;
            }
            lChars[i] = (char) (lChars[i] ^ lKey);
        }
        return new String(lChars).intern();
    }
}
