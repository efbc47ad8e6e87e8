package com.nokia.em.poseidon.services.cl;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for shared data object which contains confirmation request data for
 * CLManager and EM communication.
 * 
 * 
 */
public class ConfirmationRequestInfo {

    /**
     * Icon shown with the confirmation request.
     */
    public enum ICON {
        WARNING, ERROR, INFO
    };

    private ICON myIcon;

    private String myHeaderText;

    private String myText;

    private String myDetails;

    /**
     * Actions keep their insertion order; the list is never null, but it may be empty.
     */
    private List<ConfirmationAction> myConfirmationActions = new ArrayList<ConfirmationAction>();

    /**
     * Remains null when the three-argument constructor is used.
     */
    private String myDefaultActionName;

    /**
     * Type of the request, e.g. "relogin"; null when not set.
     */
    private String myType;

    /**
     * Constructor for creating shared data object for communication between CLManager and EM.
     * 
     * @param icon
     *            as ICON enum
     * @param header
     *            as String
     * @param text
     *            as String
     */
    public ConfirmationRequestInfo(ICON icon, String header, String text) {
        myIcon = icon;
        myHeaderText = header;
        myText = text;
    }

    /**
     * Constructor for creating shared data object for communication between CLManager and EM.
     * 
     * @param icon
     *            as ICON enum
     * @param header
     *            as String
     * @param text
     *            as String
     * @param defaultActionName
     *            as String
     */
    public ConfirmationRequestInfo(ICON icon, String header, String text, String defaultActionName) {
        myIcon = icon;
        myHeaderText = header;
        myText = text;
        myDefaultActionName = defaultActionName;
    }

    /**
     * Sets text of details.
     * 
     * @param details
     *            as String
     */
    public void setDetails(String details) {
        myDetails = details;
    }

    /**
     * Adds confirmation action to actions list.
     * 
     * @param action
     *            action to add
     */
    public void addConfirmationAction(ConfirmationAction action) {
        myConfirmationActions.add(action);
    }

    /**
     * Gets icon enumeration
     * 
     * @return Shared data object icon as ICON enumeration
     */
    public ICON getIcon() {
        return myIcon;
    }

    /**
     * Gets shared data object header text.
     * 
     * @return Header string.
     */
    public String getHeaderText() {
        return myHeaderText;
    }

    /**
     * Gets shared data object text.
     * 
     * @return shared data object text as string
     */
    public String getText() {
        return myText;
    }

    /**
     * Sets shared data object text.
     * 
     * @param text
     *            as string
     */
    public void setText(String text) {
        myText = text;
    }

    /**
     * Gets shared data object details string.
     * 
     * @return shared data object details string
     */
    public String getDetails() {
        return myDetails;
    }

    /**
     * Gets list of confirmation actions.
     * 
     * @return List<ConfirmationAction> object
     */
    public List<ConfirmationAction> getConfirmationActions() {
        // Returns the live list; callers can change the actions directly.
        return myConfirmationActions;
    }

    /**
     * Gets confirmation actions default action name
     * 
     * @return confirmation actions default action name
     */
    public String getDefaultActionName() {
        // May be null; nothing here checks that the name matches one of the added actions.
        return myDefaultActionName;
    }


    /**
     * Sets the type of the request.
     * 
     * @param type the request type, e.g. "relogin"
     */
    public void setType(String type) {
        myType = type;
    }

    /**
     * Returns the type of the request, or null when it is not set.
     * 
     * @return the request type
     */
    public String getType() {
        return myType;
    }
}
