package com.nokia.em.poseidon.widgets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * PForcedDefaultButton has possibility to set
 * default button parameter extern to button instance.
 */
public class PForcedDefaultButton extends JButton
{
    /**
     * Keeps information of setting value
     */
    private boolean forcedDefault;

    /**
     * Creates a button with no set text or icon.
     */
    public PForcedDefaultButton()
    {
        super(null, null);
        forceDefault();
    }
    
    /*
     * (non-Javadoc)
     * @see javax.swing.JButton#JButton(javax.swing.Icon)
     */
    public PForcedDefaultButton(Icon icon)
    {
        super(null, icon);
        forceDefault();
    }
    
    /*
     * (non-Javadoc)
     * @see javax.swing.JButton#JButton(java.lang.String)
     */
    public PForcedDefaultButton(String text)
    {
        super(text, null);
        forceDefault();
    }
    
    /*
     * (non-Javadoc)
     * @see javax.swing.JButton#JButton(java.lang.String, javax.swing.Icon)
     */
    public PForcedDefaultButton(String text, Icon icon)
    {
        super(text, icon);
        forceDefault();
    }

    /**
     * Sets default button to true
     */
    private void forceDefault()
    {
        forcedDefault = true;
    }

    /**
     * Set acting as default button
     * 
     * @param set if the button should force to default
     */
    public void setActingAsDefaultButton(boolean set)
    {
        forcedDefault = set;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.JButton#isDefaultButton()
     */
    @Override
    public boolean isDefaultButton()
    {
        return forcedDefault;
    }

}
