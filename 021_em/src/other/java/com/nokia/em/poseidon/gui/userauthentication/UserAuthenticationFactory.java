/*
 * Builds user authentication controllers paired with either a modal dialog or an embedded panel
 * view. It is a lazily created singleton. Properties set on it are kept in an enum-keyed map and
 * applied to every controller it creates until they are removed.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * This class should be used for building User Authentication dialog and panel
 */
public class UserAuthenticationFactory {    
    private static UserAuthenticationFactory theInstance;
    private Map<PROPERTY, Object> myProperties = new HashMap<PROPERTY, Object>();
    
    private UserAuthenticationFactory() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized UserAuthenticationFactory getInstance() {
        if ( theInstance == null ) {
            theInstance = new UserAuthenticationFactory();
        }
        return theInstance;
    }

    public static enum PROPERTY {
        VALIDATOR,
        MESSAGEFACTORY,
        TIMEOUT,
        ENABLE_TIMEOUT_NOTIFCATION
    }

    /**
     * The value's type must match its key: a UserAuthenticationValidator, a
     * UserAuthenticationMessageFactory, an Integer count of seconds for TIMEOUT, or a Boolean for
     * the notification flag. A mismatch throws ClassCastException only later, when a controller is
     * created.
     */
    public void setProperty( PROPERTY key, Object value ) {
        myProperties.put( key, value );
    }

    public void removeProperty( PROPERTY key ) {
        myProperties.remove( key );
    }

    public UserAuthenticationController createControllerWithDialog ( JFrame frame ) {
        UserAuthenticationController controller = new UserAuthenticationController();
        // setView runs before handleProperties because setMessagefactory only reaches a view that
        // is already set.
        controller.setView( new UserAuthenticationDialog( controller, frame, true ) );
        handleProperties( controller );
        return controller;
    }

    public UserAuthenticationController createControllerWithDialog () {
        // With no frame given, the dialog's parent is the frame of the UserInterface service.
        return createControllerWithDialog( PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame() );
    }

    public UserAuthenticationController createControllerWithPanel () {
        UserAuthenticationController controller = new UserAuthenticationController();
        controller.setView( new UserAuthenticationPanel( controller, true ) );
        handleProperties( controller );
        return controller;
    }
    protected void handleProperties( UserAuthenticationController controller ) {
        if (myProperties.containsKey(PROPERTY.VALIDATOR)) {
            controller.setValidator( (UserAuthenticationValidator)myProperties.get(PROPERTY.VALIDATOR) );
        }
        if (myProperties.containsKey(PROPERTY.MESSAGEFACTORY)) {
            controller.setMessagefactory( (UserAuthenticationMessageFactory)myProperties.get(PROPERTY.MESSAGEFACTORY) );
        }
         if (myProperties.containsKey(PROPERTY.ENABLE_TIMEOUT_NOTIFCATION)) {
            controller.enableTimeoutNotification( (Boolean)myProperties.get(PROPERTY.ENABLE_TIMEOUT_NOTIFCATION) );
         }
        if (myProperties.containsKey(PROPERTY.TIMEOUT)) {
            // The controller compares its one-second tick count for equality with this value, so
            // TIMEOUT 300 asks for confirmation at the 300th tick.
            controller.setTimeoutTime( (Integer)myProperties.get(PROPERTY.TIMEOUT));
        }
    }
}
