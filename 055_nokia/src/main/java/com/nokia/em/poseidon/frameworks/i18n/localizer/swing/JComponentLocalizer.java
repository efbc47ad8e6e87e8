/*
 * Applies localized tool-tip text and component orientation to a Swing component. Keys are the
 * component's name plus a fixed suffix, looked up in the Localizer's current bundle. A bundle
 * result equal to the requested key is taken as "no entry", so the component keeps its existing
 * value.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.JComponent;

public class JComponentLocalizer implements IObjectLocalizer
{

    /**
     * Compared case-sensitively with the bundle's _Orientation value; an exact "LEFT_TO_RIGHT"
     * selects ComponentOrientation.LEFT_TO_RIGHT.
     */
    private static String ORIENTATION_LEFT_TO_RIGHT = "LEFT_TO_RIGHT";
    
    private static String ORIENTATION_RIGHT_TO_LEFT = "RIGHT_TO_LEFT";

    @Override
    public void localize(Object a_ComponentInstance, Localizer a_Localizer)
    {
        ResourceBundle _bundle = a_Localizer.getResourceBundle();
        JComponent _jComponent = (JComponent)a_ComponentInstance;
        // A component without a name yields keys such as "null_ToolTipText", because Java string
        // concatenation renders null as "null".
        String _jComponentName = _jComponent.getName();
        
        // Set localized tool tip text.
        String _key = _jComponentName + "_ToolTipText"; 
        String _toolTipText = _bundle.getString(_key);
        
        if (!_toolTipText.equals(_key))
        {
            _jComponent.setToolTipText(_toolTipText);
        }
        
        // Orientation uses the same name-plus-suffix key scheme, through the helper below.
        this.setComponentOrientation((Component)_jComponent, _bundle);
    }
    
    /**
     * Tries to load component orientation information from resource bundle.
     * If it could be loaded, this information is set to the component.
     * @param anAWTComponent
     * @param an_RB
     */
    private void setComponentOrientation(Component anAWTComponent, ResourceBundle an_RB)
    {
        String _orientationKey = anAWTComponent.getName() + "_Orientation";
        String _orientation = an_RB.getString(_orientationKey);
        
        if (!_orientation.equals(_orientationKey))
        {
            // Any other value, such as "left_to_right", leaves the orientation unchanged.
            if (_orientation.equals(ORIENTATION_LEFT_TO_RIGHT))
            {
                anAWTComponent.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            }
            else if (_orientation.equals(ORIENTATION_RIGHT_TO_LEFT))
            {
                anAWTComponent.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            }
        }
    }
}
