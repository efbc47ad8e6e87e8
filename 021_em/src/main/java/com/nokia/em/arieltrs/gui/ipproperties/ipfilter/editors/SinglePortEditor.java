package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import com.nokia.em.bts.trs.model.dcn.RmIpPort;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles the single IP port type. The single port is kept in the rule as a
 * port sequence holding one value.
 * 
 */
public class SinglePortEditor extends DynamicPortEditor implements DocumentListener {

	/** the single port value */
	private PTextField myPortField;
	/** a pen icon place holder to mark the port has been modified */
	private JLabel myPenIconHolder;
    /** indicates whether or not input updates from UI are being processed*/
    private boolean myProcessChanges;

	/**
	 * Creates the editor features to handle the single port type
	 * 
	 * @param penHolder
	 *            UI component to display the pen to hint a modification in the
	 *            editor values
	 * @param portField
	 *            UI component to input values
	 */
	public SinglePortEditor(JLabel penHolder, PTextField portField) {
		// A single port is stored as a one-value sequence, so it uses the sequence type.
		super (RmIpPort.IpPortType.IP_PORT_SEQUENCED);
		
		final ResourceBundle BUNDLE = I18n.getI18n().getBundle(getClass());
		myName = BUNDLE.getString("IpRulePropertyView.PortTypeSingle_Text");
		myRange = BUNDLE.getString("IpRulePropertyView.PortSingleRange_Text");

		myPenIconHolder = penHolder;
		myPortField = portField;
		myPortField.addDocumentListener(this);
	}

    /** @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicPortEditor#clearImpl() */
    @Override
    public void clearImpl() {
        // Processing stays off after clearing until the editor is shown again.
        myProcessChanges = false;
        myPortField.setText("");
    }

	/** @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicPortEditor#destroyImpl() */
	@Override
	public void destroyImpl() {
		if (myPortField != null) {
			myPortField.getDocument().removeDocumentListener(this);
			myPortField = null;
		}
		
		myPenIconHolder = null;
	}

	/**
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 * 
	 */
	public void changedUpdate(DocumentEvent event) {
		// The base handler runs even when updates are suppressed.
		super.changedUpdate(event);
		
        if (myProcessChanges) {
            // The raw text is stored as the sequence value without validation.
            myCopyValue.setSequencePort(myPortField.getText());
            fireChangedEvent();
        }
	}

	/** @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.AbstractEditor#getFocusableComponents() */
	public Collection<Component> getFocusableComponents() {
		final List<Component> COMPONENTS = new ArrayList<Component> (1);
		COMPONENTS.add (myPortField);
		return COMPONENTS;
	}

	/**
	 * Indicates whether or not there is a valid decision to Apply the changes
	 * made on the rule.
	 * 
	 * @return {@code true} if there is a valid decision to Apply the changes
	 *         made on the rule, {@code false} otherwise
	 */
	public boolean isApplyAllowed() {
		return !(myPortField.isInvalidOrMissing());
	}

	/** @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.AbstractEditor#setEditingEnabledImpl(boolean) */
	@Override
	public void setEditingEnabledImpl(boolean enable) {
		myPortField.setEnabled(enable);
	}

	/**
	 * @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicPortEditor#updateVisibility(boolean)
	 */
	protected void updateVisibility(boolean isVisible) {
		if (isVisible) {
		    // builds up the port sequence value with the current port defined in the rule
            myProcessChanges = false;
            myPortField.setText(myCopyValue.getSequencePort());
            // Processing resumes only after the field is loaded, so loading fires no change event.
            myProcessChanges = true;
            // The type is set before updatePens, which compares types with the original.
            myCopyValue.setType(RmIpPort.IpPortType.IP_PORT_SEQUENCED);
		    // update pens to make aware about modifications
		    updatePens();
		}
		
		myPortField.setVisible(isVisible);
		myPenIconHolder.setVisible(isVisible);
	}

	/** 
	 * @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicPortEditor#updatePens()
	 */
	@Override
	protected void updatePens() {
        boolean isDifferent = false;

        // if there are no data to compare against, stop
        if (myOriginalValue != null && isEnabled() && myOriginalValue.getType() == myCopyValue.getType() && myPortField.getText().length() > 0) {
        	final Integer ORIGINAL = RuleValidator.validateSinglePort(myOriginalValue.getSequencePort());
        	final Integer CURRENT = RuleValidator.validateSinglePort(myCopyValue.getSequencePort());
        	
            // When either side cannot be parsed as a valid port, the values are treated as
            // different; for example "80" against "abc" shows the pen.
            isDifferent = ORIGINAL == null || CURRENT == null || !ORIGINAL.equals(CURRENT);
        }
        
        myPenIconHolder.setIcon(isDifferent ? myPenIcon : myNoPenIcon);
	}
}
