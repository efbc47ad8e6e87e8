/*
 * Abstract base for module views that draws the module's type-and-variant name and its number next
 * to the LED icon. drawText turns antialiasing on around drawName and drawNumber. Both place their
 * text from getIconPosition for the LED icon, falling back to a resource icon when the module has
 * none. The graphics, font metrics, bounds and myOffset they use are inherited.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.Point;

import javax.swing.Icon;

public abstract class ModuleUI extends EqObjectUI {
    // **********************************************************************
    // Variables
    // **********************************************************************
    /** Resource bundle */
    protected ResourceBundle myRB;    
    // **********************************************************************    

    // **********************************************************************
    // Construction
    // **********************************************************************

    /**
     * Constructor
     */
    public ModuleUI() {
        super();
        // The bundle is resolved for the runtime subclass, so each concrete view reads its own
        // texts.
        myRB = I18n.getI18n().getBundle(getClass());
    }
    // **********************************************************************       

    protected Module getObject() {
        // Narrows the inherited object to Module; any other type of object would throw
        // ClassCastException.
        return (Module) super.getObject();
    }
    // **********************************************************************
    protected void drawText() {
        // Antialiasing is on only while the text is drawn and is switched off again afterwards.
        setAnti(true);
        drawName();
        drawNumber();
        setAnti(false);
    }
    // **********************************************************************

    // **********************************************************************
    protected void drawName() {
        Module module = getObject();
        if (module == null) {
            return;
        }
        // An empty type suppresses the whole label, and a variant of "Unknown" is dropped, so type
        // "AB" with that variant draws as "AB".
        String sName = module.getHwModel().getType();
        if (sName.equals("")){
            return;
        }
        String sVariant = module.getHwModel().getVariant();
        if (sVariant.equals("Unknown")){
            sVariant = "";
        }
        
        sName += sVariant;

        // Falls back to the "FlexiUnknownLed" resource so the text can still be positioned when
        // the module has no LED icon.
        Icon ledIcon = module.getIcon(0);
        if (ledIcon == null) {
            ledIcon = module.getResourceIcon("FlexiUnknownLed");
        }
        final Point iconPoint = getIconPosition(0, ledIcon);
        
        myGrp.setColor(getFontColor());
        // Text starts at the left inset with its baseline at the LED icon's bottom edge; myOffset
        // shifts both coordinates by the same amount.
        int x = Tools.MODULE_TEXT_INSETS_LEFT;
        int y = iconPoint.y + ledIcon.getIconHeight();
        myGrp.drawString(sName, x + myOffset, y + myOffset);
    }
    // **********************************************************************

    // **********************************************************************
    protected void drawNumber() {
        Module module = getObject();
        // As in drawName, nothing is drawn without a module.
        if (module == null) {
            return;
        }
        String numberValue = String.valueOf(module.getHwModel().getNumber());
        int numberWidth = myFm.stringWidth(numberValue);
        Icon ledIcon = module.getIcon(0);
        if (ledIcon == null) {
            ledIcon = module.getResourceIcon("FlexiUnknownLed");
        }
        final Point iconPoint = getIconPosition(0, ledIcon);   
        
        myGrp.setColor(getFontColor());
        // Right-aligns the number so it ends G_T_MODULE_NUM_R pixels left of the LED icon, with
        // its baseline one pixel above the icon's bottom, e.g. width 12, LED at x 80 and gap 4
        // give x 64.
        int x = iconPoint.x - Tools.G_T_MODULE_NUM_R - numberWidth;
        int y = iconPoint.y + ledIcon.getIconHeight() - 1;
        myGrp.drawString(numberValue, x + myOffset, y + myOffset);
    }    
    // **********************************************************************

    // **********************************************************************
    protected Point getIconPosition(int index, Icon icon) {
        // A null icon, or any index other than 0 or 1, gives null.
        if (icon == null) {
            return null;
        }
        
        int iconWidth = icon.getIconWidth();
        int iconHeight = icon.getIconHeight();
        
        if (index == 1) { // State icon
            // The state icon is centred horizontally, shifted right by twice the left module
            // inset, and sits STATE_ICON_BOTTOM_INSETS above the bottom; the shared myPoint is
            // returned, so the next call with index 1 moves the same object.
            final int centeredX = (myRect.width - icon.getIconWidth()) / 2 + 2*Tools.MODULE_INSETS_LEFT;        
            final int y2 = myRect.height - icon.getIconHeight() - Tools.STATE_ICON_BOTTOM_INSETS;
            myPoint.setLocation(centeredX,y2);                
            return myPoint;
        } else if (index == 0) { // LED icon
            // The LED icon gets a new Point at the bottom-right corner, inset by the LED's right
            // and bottom margins.
            Point point = new Point();
            point.x = myRect.width - Tools.G_I_MODULE_LED_R - iconWidth;
            point.y = myRect.height - Tools.G_I_MODULE_LED_B - iconHeight;
            return point;
        } 
        return null;
    }

}
