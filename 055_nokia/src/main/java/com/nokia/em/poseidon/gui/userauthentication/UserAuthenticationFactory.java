package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Factory for using the user authentication dialog.
 * 
 * <pre>
 * UserAuthenticationFactory.getInstance().createControllerWithDialog().start();
 *  
 * </pre>
 */
public final class UserAuthenticationFactory {

    /**
     * The instance of this class (singleton pattern)
     */
    private static UserAuthenticationFactory theInstance;

    /**
     * HashMap for storing the properties.
     */
    private Map<PROPERTY, Object> myProperties = new HashMap<PROPERTY, Object>();

    /**
     * Named property keys which can be used to parametrize the user authentication
     * panel.
     */
    public enum PROPERTY {
        /**
         * VALIDATOR
         */
        VALIDATOR,
        /**
         * MESSAGEFACTORY
         */
        MESSAGEFACTORY,
        /**
         * TIMEOUT
         */
        TIMEOUT,
        /**
         * ENABLE_TIMEOUT_NOTIFCATION
         */
        ENABLE_TIMEOUT_NOTIFCATION
    }

    /**
     * Private constructor (cannot be called from outside)
     */
    private UserAuthenticationFactory() {
    }

    /**
     * Method for getting the singleton instance of this class
     * 
     * @return instance (singleton)
     */
    public static synchronized UserAuthenticationFactory getInstance() {
        // Lazily created singleton; synchronization makes the creation happen once across threads.
        if (theInstance == null) {
            theInstance = new UserAuthenticationFactory();
        }
        return theInstance;
    }

    /**
     * Used for setting different properties for the user authentication panel.
     * 
     * @param property
     *            the property to be set (VALIDATOR, MESSAGEFACTORY, TIMEOUT or
     *            ENABLE_TIMEOUT_NOTIFCATION)
     * @param value
     *            the object, which is used for given property - look above.
     */
    public void setProperty(PROPERTY property, Object value) {
        // Properties are kept and applied to every controller the factory creates later;
        // removeProperty must be called to stop that.
        myProperties.put(property, value);
    }

    /**
     * Removes the property (if existing one)
     * 
     * @param property
     *            the property to be removed (VALIDATOR, MESSAGEFACTORY, TIMEOUT or
     *            ENABLE_TIMEOUT_NOTIFCATION)
     */
    public void removeProperty(PROPERTY property) {
        myProperties.remove(property);
    }

    /**
     * Creates a controller for a modal user authentication dialog.<br>
     * 
     * @param parent
     *            parent frame of the dialog
     * @return controller for the dialog
     */
    public UserAuthenticationController createControllerWithDialog(JFrame parent) {
        UserAuthenticationController contr = new UserAuthenticationController();
        UserAuthenticationDialog dialog = new UserAuthenticationDialog(contr, parent, true);
        // setView comes before handleProperties because setMessagefactory has no effect until a
        // view is set.
        contr.setView(dialog);
        handleProperties(contr);
        return contr;
    }

    /**
     * Creates a controller for a modal user authentication dialog.<br>
     * 
     * @return controller for the dialog
     */
    public UserAuthenticationController createControllerWithDialog() {
        // Uses the main application frame as the dialog's parent.
        return createControllerWithDialog(PoseidonRuntime.getRuntime()
                .getService(UserInterface.class).getFrame());
    }

    /**
     * Creates a controller for a user authentication panel.<br>
     * The view is not visible automagically, but has to be added somewhere in your GUI
     * layout
     * 
     * @return controller for the panel
     */
    public UserAuthenticationController createControllerWithPanel() {
        UserAuthenticationController contr = new UserAuthenticationController();
        UserAuthenticationPanel panel = new UserAuthenticationPanel(contr, true);
        contr.setView(panel);
        handleProperties(contr);
        return contr;
    }

    /**
     * Handles the given properties.
     * 
     * @param contr
     *            the used controller
     */
    protected void handleProperties(UserAuthenticationController contr) {
        if (myProperties.containsKey(PROPERTY.VALIDATOR)) {
            contr.setValidator(((UserAuthenticationValidator) myProperties
                    .get(PROPERTY.VALIDATOR)));
        }
        if (myProperties.containsKey(PROPERTY.MESSAGEFACTORY)) {
            contr.setMessagefactory(((UserAuthenticationMessageFactory) myProperties
                    .get(PROPERTY.MESSAGEFACTORY)));
        }
        // Values are cast without type checks; a wrong type or a null value throws when a
        // controller is created, not when it is stored.
        if (myProperties.containsKey(PROPERTY.ENABLE_TIMEOUT_NOTIFCATION)) {
            contr.enableTimeoutNotification(((Boolean) myProperties
                    .get(PROPERTY.ENABLE_TIMEOUT_NOTIFCATION)).booleanValue());
        }
        if (myProperties.containsKey(PROPERTY.TIMEOUT)) {
            contr.setTimeoutTime(((Integer) myProperties.get(PROPERTY.TIMEOUT))
                    .intValue());
        }
    }
}
