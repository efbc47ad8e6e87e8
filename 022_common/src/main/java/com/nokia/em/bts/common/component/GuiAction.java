package com.nokia.em.bts.common.component;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * This class defines a single action and its presenting information
 * such as name and mnemonics.
 *
 */
public class GuiAction extends AbstractAction
{
    // i18.resources keys for presentation.

    private static final String TEXT = "_Text";

    /**
     * Suffixes added to the description's resource ID to form the bundle keys, for example
     * "SiteBlockAction_Text".
     */
    private static final String MNEMONIC = "_Mnemonic";

    private static final String ICON = "_Icon";

    private static final String TOOLTIP = "_ToolTipText";

    private final ActionDescription myDescription;

    private GuiActionListener myListener;
    
    /**
     * The bundle is chosen by the runtime class, so a subclass reads its keys from its own bundle.
     */
    protected ResourceBundle myResourceBundle = I18n.getI18n().getBundle(
    			getClass());
    
    /**
     * This makes this action only as disable.
     */
    public static final int DISABLE_ONLY = 0;
    
    /**
     * The enable modes run from 0 to 3 and are not used inside this class.
     */
    public static final int ALWAYS_ENABLED = 1;
    /**
     * This makes no update, it will keep previous status.
     */
    public static final int NO_HANDLING = 2;
    
    /**
     * This makes full handling based on current system status.
     */
    public static final int FULL_HANDLING = 3;

    /**
     * Constructs a new GuiAction. The presentation values are read from the
     * resource bundle using the resource identity of the description.
     * 
     * @param id
     *            Description of this GuiAction.
     * @param listener
     *            The GuiActionListener which receives events for this
     *            action
     */    
    /**
     * Constructs a new GuiAction with the given state handling (DISABLE_ONLY, ALWAYS_ENABLED,
     * NO_HANDLING or FULL_HANDLING).
     */
    public GuiAction(ActionDescription id, GuiActionListener listener, int stateHandling)
    {
        this(id, listener);
        myState = stateHandling;
    }

    /** The state handling of this action; FULL_HANDLING unless given at construction. */
    private int myState = FULL_HANDLING;

    public GuiAction(ActionDescription id, GuiActionListener listener)
    {
        super();
		myDescription  = id;
        myListener = listener;
        
        // Presentation is read once at construction; later bundle changes are not picked up except
        // through setTooltipText.
        putValue(Action.MNEMONIC_KEY, getResourceMnemonic());
        putValue(Action.NAME, getResourceText());    	        
        putValue(Action.SHORT_DESCRIPTION, getResourceTooltip());
        
		Icon icon = getResourceIcon();
		// The bundle hands back a shared not-found image instead of null, so comparing with it is
		// how a missing icon is detected.
		ImageIcon notFoundImage = (ImageIcon) 
			myResourceBundle.getResourceCacheManager().getNotFoundObject(ImageIcon.class);
		// Setting no icon when it is missing leaves the action text-only rather than showing the
		// placeholder image.
		if (!icon.equals(notFoundImage)) 
		{
			putValue(SMALL_ICON, icon);
		}
    }

    /**
     * Gets the text from ResourceBundle.
     * 
     * @return text
     */
    public String getResourceText()
    {
        return myResourceBundle.getString(getActionDescription()
        		.getResourceID() + TEXT);
    }

    /**
     * Gets the tool tip field from ResourceBundle.
     * 
     * @return tooltip text
     */
    public String getResourceTooltip()
    {
        return myResourceBundle.getString(getActionDescription()
        		.getResourceID() + TOOLTIP);
    }

    /**
     * Get icon from ResourceBundle.
     * 
     * @return icon
     */
    public Icon getResourceIcon()
    {    	    	
        return myResourceBundle.getImageIcon(getActionDescription()
        		.getResourceID() + ICON);
    }
    
    /**
     * Gets mnemonic from ResourceBundle.
     * 
     * @return mnemonic
     */
    public int getResourceMnemonic()
    {    	    	
        return myResourceBundle.getMnemonic(getActionDescription()
        		.getResourceID() + MNEMONIC);
    }
    
    /**
     * Gets the listener for this action.
     * 
     * @return listener
     */
    public GuiActionListener getListener()
    {
        return myListener;
    }
    
    /**
     * This sets the listener to this action.
     * 
     * @param listener
     *            Listener for this action.
     */
    public void setListener(GuiActionListener listener)
    {
        myListener = listener;
    }

    /** Forwards the action to the listener as a GuiActionEvent. */
    public void actionPerformed(ActionEvent e)
    {
        if (myListener != null)
        {

            // The Swing event is rewrapped with the description and resource IDs so the listener
            // can tell which action fired.
            GuiActionEvent event = new GuiActionEvent(e.getSource(), e.getID(),
            												  myDescription.getDescriptionID(),
            												  myDescription.getResourceID(),
                		 									  e.getWhen(), e.getModifiers());
            myListener.guiActionPerformed(event);
        }
        else
        {
        	// Having no listener is logged rather than thrown, so the click is ignored.
        	Logger.getLogger(getClass()).error("GuiAction: " + myDescription.getResourceID() 
        			+ " has listener null");
        }
    }

	/**
	 * @return the action description.
	 */
	public ActionDescription getActionDescription() {
		return myDescription;
	}

	public void setTooltipText(String text) 
	{
		putValue(Action.SHORT_DESCRIPTION, text);
	}

	public String getToolTipText() {
		// Returns whatever the constructor or setTooltipText last stored.
		return (String) getValue(Action.SHORT_DESCRIPTION);
	}
}
