package com.nokia.em.poseidon.services.cl;

/**
 * Class for shared data object which contains confirmation action data for
 * ConfirmationRequestInfo.
 * 
 *
 */

public class ConfirmationAction {

    /**
     * Identifies the action; there is no setter, so the name is fixed at construction.
     */
    private String myName;

    private String myText;

    private String myMnemonic;

    /**
     * False until setAsAutomaticDefault() is called; there is no way to clear it again.
     */
    private boolean myIsAutomaticDefault = false;

    /**
     * Constructor for creating shared object which contains confirmation action
     * data for ConfirmationRequestInfo.
     * 
     * @param name
     *            as String
     */
    public ConfirmationAction(String name) {
        this.myName = name;
    }

    /**
     * Sets text to action.
     * 
     * @param text
     *            as String
     */
    public void setText(String text) {
        this.myText = text;
    }

    /**
     * Sets mnemonic to action.
     * 
     * @param mnemonic
     *            as String
     */
    public void setMnemonic(String mnemonic) {
        // Text and mnemonic remain null until they are set.
        this.myMnemonic = mnemonic;
    }

    /**
     * Sets action as automatic default.
     */
    public void setAsAutomaticDefault() {
        this.myIsAutomaticDefault = true;
    }

    /**
     * Gets name of action.
     * 
     * @return Action name as String
     */
    public String getName() {
        return myName;
    }

    /**
     * Gets text of action.
     * 
     * @return Action text as String
     */
    public String getText() {
        return myText;
    }

    /**
     * Gets mnemonic of action.
     * 
     * @return Action mnemonic as String
     */
    public String getMnemonic() {
        return myMnemonic;
    }

    /**
     * Query, is this action is automatic default or not.
     * 
     * @return isAutomaticDefault as boolean
     */
    public boolean isAutomaticDefault() {
        return this.myIsAutomaticDefault;
    }

}
