package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Convenience wrapper class for our custom actions
 */
public class CustomAction extends AbstractAction{

    /**
     * Suffixes added to the base key to find the resources, e.g. "Open" reads "Open_Text" and
     * "Open_Mnemonic".
     */
    private static final String POSTFIX_TEXT = "_Text";
    private static final String POSTFIX_MNEMONIC = "_Mnemonic";
    
    //Stores the action listener invoked when executing this action.
    private final ActionListener myActionListener;

    /**
     * Create the custom action based on resource names
     * @param baseKey
     * @param resourceBundle
     */
    public CustomAction(String baseKey, ResourceBundle resourceBundle){
        // A null listener makes actionPerformed do nothing.
        this(baseKey, resourceBundle, null);
    }
    
    /**
     * Create the custom action based on resource names
     * @param baseKey
     * @param resourceBundle
     * @param listener The listener that will be invoked when this action is run.
     */
    public CustomAction(String baseKey, ResourceBundle resourceBundle, ActionListener listener) {
        myActionListener = listener;

        //Add the name of the action
        putValue(Action.NAME, resourceBundle.getString(baseKey + POSTFIX_TEXT));

        //See if mnemonic available
        int mnemonic = resourceBundle.getMnemonic(baseKey + POSTFIX_MNEMONIC);
        // A negative value from getMnemonic means there is no mnemonic, so MNEMONIC_KEY stays
        // unset.
        if(mnemonic >= 0){
            putValue(MNEMONIC_KEY, Integer.valueOf(mnemonic));
        }
    }
    
    /**
     * Convenience method to create custom action which does nothing when run.
     * @param name
     */
    public CustomAction(String name) {
        // -1 is the value that means "no mnemonic" in the constructor it calls.
        this(name, -1, null);
    }
    
    /**
     * Convenience method to create custom action which does nothing when run, just displays a shortcut mnemonic
     * @param name
     * @param mnemonic
     */
    public CustomAction(String name, int mnemonic) {
        this(name, mnemonic, null);
    }
    
    
    /**
     * Convenience method to create custom action which runs the listener and displays a shortcut mnemonic
     * @param name
     * @param mnemonic
     * @param listener The listener that will be invoked when this action is run.
     */
    public CustomAction(String name, int mnemonic, ActionListener listener) {
        myActionListener = listener;
        
        //Add the name of the action
        putValue(Action.NAME, name);
        
        //See if mnemonic available
        if(mnemonic != -1){
            // Only -1 is treated as "no mnemonic" here; other negative values are still stored.
            putValue(MNEMONIC_KEY, Integer.valueOf(mnemonic));
        }
    }

    /**
     * @see AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Without a listener the action is only a label and does nothing when run.
        if (myActionListener != null) {
            myActionListener.actionPerformed(e);
        }
    }
}
