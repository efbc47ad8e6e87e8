package com.nokia.em.poseidon.services.cl;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Contains error information data for Client Launcher messages
 * 
 * 
 */
public class CLErrorInfo {
    /**
     * Failure text, failure type and user options as carried in a CL error message; every field
     * may be null.
     */
    private String myFailureText;

    private String myFailureType;

    /**
     * This initial empty list is replaced by the constructor argument, so a null argument leaves
     * the list null and addUserOption throws.
     */
    private List<UserOption> myUserOptions = new ArrayList<UserOption>();

    public CLErrorInfo(String failureText, String failureType, List<UserOption> userOptions) {
        this.myFailureText = failureText;
        this.myFailureType = failureType;
        // Stores the caller's list itself, so later changes by either side are visible to the
        // other.
        this.myUserOptions = userOptions;
    }

    /**
     * Get failure text
     * 
     * @return Failure text string
     */
    public String getFailureText() {
        return this.myFailureText;
    }

    /**
     * Set failure text
     * 
     * @param failureText failure text
     */
    public void setFailureText(String failureText) {
        this.myFailureText = failureText;
    }

    /**
     * Get failure type
     * 
     * @return Failure type string
     */
    public String getFailureType() {
        return this.myFailureType;
    }

    /**
     * Set failure type
     * 
     * @param failureType failure type
     */
    public void setFailureType(String failureType) {
        this.myFailureType = failureType;
    }

    /**
     * Get user options as list
     * 
     * @return List of user options
     */
    public List<UserOption> getUserOptions() {
        // Returns the live list; changes made through it change this object.
        return this.myUserOptions;
    }

    /**
     * Set user options as list
     * 
     * @param userOptions List of user options
     */
    public void setUserOptions(List<UserOption> userOptions) {
        this.myUserOptions = userOptions;
    }

    /**
     * Adds user option into user option list
     * 
     * @param userOption new user option
     * @return true if item was changed false otherwise
     */
    public boolean addUserOption(UserOption userOption) {
        return this.myUserOptions.add(userOption);
    }

    /**
     * Removes user option from user option list
     * 
     * @param userOption user option item for deletion
     * @return true if item was changed false otherwise
     */
    public boolean removeUserOption(UserOption userOption) {
        // Removes only the first equal entry and returns false if none is found.
        return this.myUserOptions.remove(userOption);
    }
}
