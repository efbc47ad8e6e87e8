package com.nokia.em.bts.gui.common.action;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * <p>
 * GuiActions can be handled just as regular actions with the action listener model but additionally they carry a
 * state handling value. The handling values are DISABLE_ONLY, ALWAYS_ENABLED, NO_HANDLING and FULL_HANDLING.
 * </p>
 * <p>
 * The name, mnemonic, tooltip and icon of the action are read from the resource bundle using the resource id of the
 * action description.
 * </p>
 */
public class GuiAction extends AbstractAction
{
    /** Used as suffix when looking for tooltip string */
    private static final String TOOLTIP = "_ToolTipText";

    /** holds the information of the guiAction - description id and resource id */
    private final ActionDescription myDescription;

    /** Holds the actual handler for the GuiAction */
    private GuiActionListener myListener;

    /**
     * Hold information of the state of the action. by default FULL_HANDLING is selected
     */
    private int myState = FULL_HANDLING;

    /**
     * Resource bundle, this is given for all actions and subclasses to use when needed
     */
    protected ResourceBundle myResourceBundle;

    /**
     * No handling at all required for the GUI, in plain terms there is only disabling
     */
    public static final int DISABLE_ONLY = 0;

    /**
     * ALWAYS_ENABLED state, the item should always be enabled.
     */
    public static final int ALWAYS_ENABLED = 1;

    /**
     * No handling, the action will take care of itself in execute. State and policy handlings are omitted.
     */
    public static final int NO_HANDLING = 2;

    /**
     * FULL_HANDLING goes through all state handlings.
     */
    public static final int FULL_HANDLING = 3;


    /**
     * Constructor for the GuiActions
     * 
     * @param theDescription A description for the GuiAction.
     * @param theListener A listener for the GuiAction.
     * @param theState The GuiAction's state handling.
     */
    public GuiAction(final ActionDescription theDescription, final GuiActionListener theListener, final int theState)
    {
        // The bundle is looked up by the runtime class, so subclasses get their own bundle and
        // must supply all keys derived from the resource id.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        myDescription = theDescription;
        myListener = theListener;

        // The value is stored without range checks; the meaning of values outside 0 to 3 is left
        // to callers.
        myState = theState;

        // Keys are the resource id plus a suffix, e.g. "BlockAction" gives "BlockAction_Mnemonic",
        // "BlockAction_Text", "BlockAction_ToolTipText" and "BlockAction_Icon".
        String resId = myDescription.getResourceID();
        // The mnemonic is read from the bundle in the constructor, so changing the bundle later
        // does not update the action.
        putValue(Action.MNEMONIC_KEY, new Integer(myResourceBundle.getMnemonic(resId + "_Mnemonic")));
        putValue(Action.NAME, myResourceBundle.getString(resId + "_Text"));
        putValue(Action.SHORT_DESCRIPTION, getResourceTooltip());
        // The icon lookup returns a not-found placeholder rather than null, which is why it is
        // compared below instead of null-checked.
        ImageIcon icon = myResourceBundle.getImageIcon(resId + "_Icon");
        // If icon was not found no need to set it
        if (!icon.equals((ImageIcon) myResourceBundle.getResourceCacheManager().getNotFoundObject(ImageIcon.class)))
        {
            putValue(Action.SMALL_ICON, icon);
        }
    }


    /**
     * Gets the listener object that handles this GuiAction instance.
     * 
     * @return The event listener for this action.
     */
    public GuiActionListener getListener()
    {
        return myListener;
    }


    /**
     * Sets the GuiAction listener
     * 
     * @param listener Listens the GuiAction actionPerformed() events
     */
    public void setListener(final GuiActionListener listener)
    {
        myListener = listener;
    }


    /**
     * ActionPerformed method chains only upwards to the listener. A new GuiActionEvent is created from the event.
     * 
     * The action listener that was provided for this GuiAction is used.
     * 
     * The GuiActionEvents id is taken from this action's description object.
     */
    public void actionPerformed(final ActionEvent ae)
    {
        if (myListener != null)
        {

            // The Swing id and the WN GUI id are kept apart: the event id comes from the Swing
            // event, and the description ID and resource id are passed as the GUI id and the
            // action command.
            final GuiActionEvent guiEvent =
                new GuiActionEvent(ae.getSource(), ae.getID(), myDescription.getDescriptionID(), myDescription
                    .getResourceID(), ae.getWhen(), ae.getModifiers());
            myListener.guiActionPerformed(guiEvent);
        }
        else
        {
            // With no listener the click is only logged and nothing else happens.
            Logger.getLogger(getClass()).error("GuiAction: " + myDescription.getResourceID() + " has listener null");
        }
    }


    /**
     * Gets the state handling of the GuiAction.
     * 
     * @return State handling of the GuiAction
     */
    public int getStateHandling()
    {
        return myState;
    }


    /**
     * Set's the GuiAction's state property
     * 
     * @param state the state handling
     */
    public void setStateHandling(final int state)
    {
        // Changing the state handling here does not enable or disable the action by itself.
        myState = state;
    }


    /**
     * Gets the internal GuiActionDescription object for the GuiAction.
     * 
     * @return ActionDescription
     */
    public ActionDescription getActionDescription()
    {
        return myDescription;
    }


    /**
     * Sets the Tooltip text
     * 
     * @param tooltip the new tooltip text
     */
    public void setTooltipText(String tooltip)
    {
        // Overrides the resource tooltip that was set at construction; getResourceTooltip still
        // returns the bundle value.
        putValue(Action.SHORT_DESCRIPTION, tooltip);
    }


    /**
     * Gets the tool tip text. This ignores the resource bundle.
     * 
     * @return the current tooltip text
     */
    public String getToolTipText()
    {
        return (String) getValue(Action.SHORT_DESCRIPTION);
    }


    /**
     * Returns tooltip string for this button depending on the resource id of this action.
     * 
     * @return tooltip string
     */
    public String getResourceTooltip()
    {
    	// Called from the constructor as well, so a subclass override runs before the subclass is
    	// fully constructed.
    	return myResourceBundle.getString(getActionDescription().getResourceID() + TOOLTIP);
    }
}
