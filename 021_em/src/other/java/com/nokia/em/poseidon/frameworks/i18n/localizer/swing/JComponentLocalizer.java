package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.JComponent;

/**
 * Localizer for javax.swing.JComponent objects.
 */

public class JComponentLocalizer implements IObjectLocalizer {
    
    private static String ORIENTATION_LEFT_TO_RIGHT = "LEFT_TO_RIGHT";
    private static String ORIENTATION_RIGHT_TO_LEFT = "RIGHT_TO_LEFT";

    /**
     * Sets the tooltip and then the orientation, both keyed by the component's name plus a suffix.
     */
    public void localize(Object objectToLocalize, Localizer localizer) {
        ResourceBundle myResourceBundle = localizer.getResourceBundle();

        JComponent object = (JComponent) objectToLocalize;
        String objName = object.getName();
        
        /*************** ToolTipText ****************/
        String key_text = objName + "_ToolTipText";
        String text = myResourceBundle.getString(key_text);
        if (text.equals(key_text) == false) {
            // A valid result was found, so let's change the value
            object.setToolTipText(text);
        }

        /*************** ComponentOrientation ****************/    
        this.setComponentOrientation(object, myResourceBundle);
    }
    
    /**
	 * Sets component orientation for a component if one was found in the resource bundle.
     * 
     * @param component Component whose orientation to possibly change.
     * @param bundle ResourceBundle to use.
	 */
    private void setComponentOrientation(Component component, ResourceBundle bundle) {
        String orientationStr;
        String key = component.getName() + "_Orientation";
        orientationStr = bundle.getString(key);
        if(orientationStr.equals(key) == false) {
            if(orientationStr.equals(ORIENTATION_LEFT_TO_RIGHT)) {
                component.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            }
            else if(orientationStr.equals(ORIENTATION_RIGHT_TO_LEFT)) {
                component.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            }
        }
    }
}
