/*
 * Turns an integer object-state code into the localised text for that state. A resource bundle is
 * loaded once in the static initialiser and shared by every call to get, which picks a bundle key
 * through a switch on the code and looks it up. Codes with no case of their own get the text for
 * the unknown-state key.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * This class is used to translate the object states to their localised String
 * representations.
 * 
 * 
 */
public class ObjectStates {
    /**
     * Shared by all calls to get; it is set once when the class is initialised, so a lookup needs
     * no further setup.
     */
    private static ResourceBundle theI18n;

    static {
        // The bundle is looked up by this class, so the DeviceStatus_ keys below must be present
        // in that bundle.
        theI18n = I18n.getI18n().getBundle(ObjectStates.class);
    }

    /**
     * Blocks a user from instaniating this class.
     */
    private ObjectStates() {
    }

    /**
     * Returns a translated string for the given index.
     * 
     * @param index The index of the state to get.
     * 
     * @return A translated string for the given index.
     */
    public static final String get(int index) {

        // This starting value is never returned, because every branch, including default, assigns
        // toReturn.
        String toReturn = "";

        // The handled codes are not contiguous, so a code falling in a gap is not an error. For
        // example, get(27) returns the DeviceStatus_Enabled text, while get(29), which lies
        // between 28 and 36, takes the default branch.
        switch (index) {

        case 27:
            toReturn = theI18n.getString("DeviceStatus_Enabled");
            break;

        case 28:
            toReturn = theI18n.getString("DeviceStatus_Disabled");
            break;

        case 36:
            toReturn = theI18n.getString("DeviceStatus_Initialising");
            break;

        case 37:
            toReturn = theI18n.getString("DeviceStatus_NotCommissioned");
            break;

        case 38:
            toReturn = theI18n.getString("DeviceStatus_Commissioned");
            break;

        case 39:
            toReturn = theI18n.getString("DeviceStatus_Configured");
            break;

        case 40:
            toReturn = theI18n.getString("DeviceStatus_IntegratedToRan");
            break;

        case 41:
            toReturn = theI18n.getString("DeviceStatus_OnAir");
            break;

        case 42:
            toReturn = theI18n.getString("DeviceStatus_TestDedicated");
            break;

        case 46:
            toReturn = theI18n.getString("DeviceStatus_Active");
            break;

        case 47:
            toReturn = theI18n.getString("DeviceStatus_Inactive");
            break;

        case 52:
            toReturn = theI18n.getString("DeviceStatus_Working");
            break;

        case 53:
            toReturn = theI18n.getString("DeviceStatus_Degraded");
            break;

        case 54:
            toReturn = theI18n.getString("DeviceStatus_Faulty");
            break;

        case 55:
            toReturn = theI18n.getString("DeviceStatus_Blocked");
            break;

        case 57:
            toReturn = theI18n.getString("DeviceStatus_Unblocked");
            break;

        case 58:
            toReturn = theI18n.getString("DeviceStatus_Resetting");
            break;

        case 62:
            toReturn = theI18n.getString("DeviceStatus_DeferredBlock");
            break;

        case 66:
            toReturn = theI18n.getString("DeviceStatus_Operational");
            break;

        case 68:
            toReturn = theI18n.getString("DeviceStatus_NotDetected");
            break;

        case 69:
            toReturn = theI18n.getString("DeviceStatus_Detected");
            break;

        case 70:
            toReturn = theI18n.getString("DeviceStatus_Lost");
            break;

        case 71:
            toReturn = theI18n.getString("DeviceStatus_Rejected");
            break;

        // Covers zero, negative values, gaps between cases and any code above 71, all giving the
        // same unknown-state text.
        default:
            toReturn = theI18n.getString("DeviceStatus_Unknown");
            break;
        }
        return toReturn;
    }
}
