package com.nokia.widgets.toggle;

import com.nokia.widgets.util.WidgetResources;

import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * The <code>Toggle</code> class provides toggle functionality in the form of a
 * switch whose knob sits on the left when selected and on the right when not selected.
 * Like a button, this widget supports events.
 * <p>
 * <code>Toggle</code> apart from the L&F classes is inherited from JToggleButton.
 * After appropriate component registration, the L&F classes will take care of <code>Toggle</code> functionality.
 * <PRE>
 * <CODE>
 *      Toggle toggle = new Toggle(); 
 * </CODE>
 * </PRE>
 * 
 * A item event is fired when the switch is moved from one position to another.
 */
public class Toggle extends JToggleButton
{
    private static final String UI_CLASS_ID = "ToggleUI";

    /**
     * Registers the UI delegate class before any instance asks UIManager for its UI.
     */
    static
    {
        UIManager.put(UI_CLASS_ID, ToggleUI.class.getName());
    }

    private boolean myAlternate = false; 

    /**
     * Creates a <code>Toggle</code> with its default text shown on the widget.
     */
    public Toggle()
    {
        super(WidgetResources.getString("Toggle_Text"));
    }

    /**
     * Creates a <code>Toggle</code> with the specified state set.
     * 
     * @param isSelected
     *            Set to True for the toggle to be "On" and false for the toggle to be "Off".
     */
    public Toggle(final boolean isSelected)
    {
        this();
        setSelected(isSelected);        
    }

    /**
     * Creates a <code>Toggle</code> with the specified state set and with the desired alternative
     * color scheme set.
     * 
     * @param isSelected
     *            Set to True for the toggle to be "On" and false for the toggle to be "Off".
     * @param isAlternate
     *            Set to True for the toggle to use an alternative color scheme and false for the default.
     */
    public Toggle(final boolean isSelected, final boolean isAlternate)
    {
        this();
        // Alternate is set before selection so the first state update already runs with the final
        // color scheme.
        setAlternate(isAlternate);
        setSelected(isSelected);           
    }

    /**
     * Makes the Toggle move to the desired position.
     * 
     * @param isSelected A boolean, true to select Toggle else false.
     */
    @Override
    public void setSelected(final boolean isSelected)
    {
        // Each state change also snaps the UI knob state to its resting position, left for
        // selected, right for not selected.
        super.setSelected(isSelected);
        updateState(isSelected);
    }

    @Override
    public void doClick(final int pressTime)
    {
        super.doClick(pressTime);
        // doClick flips the selection through the model, bypassing setSelected, so the knob state
        // is synced here as well.
        updateState(isSelected());
    }
    
    @Override
    public String getUIClassID()
    {
        return UI_CLASS_ID;
    }

    @Override
    public void updateUI()
    {
        // The cast relies on the ToggleUI registration made in the static block.
        setUI((ToggleUI) UIManager.getUI(this));
    }
    
    /**
     * Sets the desired Toggle size.
     * 
     * @param sizeVariant String describing the widget size, can be mini, small, large or 
     * regular.
     */
    public void setSizeVariant(final String sizeVariant)
    {
        putClientProperty("JComponent.sizeVariant", sizeVariant);
    }
    
    /**
     * Returns true if the Toggle is set to use the alternative color scheme, false otherwise.
     * 
     * @return True if the switch is using an alternative color scheme, false for the default.
     */    
    public boolean isAlternate()
    {
        return myAlternate;
    }
    
    /**
     * Sets the color scheme of the Toggle.
     * 
     * @param value True to set the switch to use an alternative color scheme and false for the default.
     */
    public void setAlternate(final boolean value)
    {
        if (myAlternate != value)
        {
            myAlternate = value;
            repaint();
        }
    }
    
    /**
     * Requires the UI to be a ToggleUI; the state is set without animation.
     */
    private void updateState(final boolean isSelected)
    {
        //Set the updated state
        int state = (isSelected)
            ? ToggleUI.KNOB_STATE_LEFT
            : ToggleUI.KNOB_STATE_RIGHT;
        ToggleUI toggleUI = (ToggleUI) getUI();
        toggleUI.setState(state);        
    }

}
