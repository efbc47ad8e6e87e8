package com.nokia.em.poseidon.services.cl;

/**
 * Container for user options.
 */
public class UserOption
{
    private String myOptionText;
    private String myOptionMnemonic;
    private String myDesiredAction;

    /**
     * Constructor.
     * @param aText Option text
     * @param aMnemonic Option Mnemonic
     * @param aDesiredAction Desired Option Action
     */
    public UserOption(String aText, String aMnemonic, String aDesiredAction)
    {
        // Every field is stored as given and can be changed later through the setters.
        myOptionText = aText;
        myOptionMnemonic = aMnemonic;
        myDesiredAction = aDesiredAction;
    }

    /**
     * Gets the option text
     * @return option text
     */
    public String getOptionText()
    {
        return myOptionText;
    }

    /**
     * Sets the option text
     * @param aText Option text
     */
    public void setOptionText(String aText)
    {
        myOptionText = aText;
    }

    /**
     * Gets the option mnemonic
     * @return option mnemonic
     */
    public String getOptionMnemonic()
    {
        return myOptionMnemonic;
    }

    /**
     * Sets the option mnemonic
     * @param aMnemonic Option mnemonic
     */
    public void setOptionMnemonic(String aMnemonic)
    {
        myOptionMnemonic = aMnemonic;
    }

    /**
     * Gets the desired action
     * @return desired action
     */
    public String getDesiredAction()
    {
        return myDesiredAction;
    }

    /**
     * Sets the desired action
     * @param aDesiredAction Desired action
     */
    public void setDesiredAction(String aDesiredAction)
    {
        myDesiredAction = aDesiredAction;
    }
}
