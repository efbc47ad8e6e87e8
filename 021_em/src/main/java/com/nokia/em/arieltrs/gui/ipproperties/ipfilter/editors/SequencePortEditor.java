package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import com.nokia.em.bts.trs.model.dcn.RmIpPort;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles the IP port sequence type. This type of port is used to define custom
 * ones how are only limited to the amount of port defined in a sequence.
 * 
 */
public class SequencePortEditor extends DynamicPortEditor implements DocumentListener {
	
    /** indicates whether or not input updates from UI are being processed*/
    private boolean myProcessChanges;
	/** the port sequence value */
	private PTextField mySequenceField;

	/**
	 * Creates the editor features to handle the sequence port type
	 * 
	 * @param sequenceField
	 *            UI component to input values
	 */
	public SequencePortEditor(PTextField sequenceField) {
		// The sequence type is passed to the base editor, which this editor shares with
		// SinglePortEditor.
		super (RmIpPort.IpPortType.IP_PORT_SEQUENCED);
		
		final ResourceBundle BUNDLE = I18n.getI18n().getBundle(getClass());
		myName = BUNDLE.getString("IpRulePropertyView.PortTypeSequence_Text");
		myRange = BUNDLE.getString("IpRulePropertyView.PortSequenceRange_Text");

		mySequenceField = sequenceField;
		mySequenceField.addDocumentListener(this);
	}

	/** @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent) */
	public void changedUpdate (DocumentEvent event) {
		// The base handler runs first, even while updates are suppressed.
		super.changedUpdate(event);
		
		// The flag is off while the field is filled from the rule, so programmatic text changes do
		// not write back or fire change events.
		if (myProcessChanges) {
			myCopyValue.setSequencePort (mySequenceField.getText());
			fireChangedEvent();
		}
	}

	/** @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicPortEditor#clearImpl() */
	@Override
	public void clearImpl() {
        // Processing stays off after clearing until updateVisibility turns it back on, so the
        // empty text is not copied into the rule.
        myProcessChanges = false;
		mySequenceField.setText ("");
	}

	/** @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicPortEditor#destroyImpl() */
	@Override
	public void destroyImpl() {
		if (mySequenceField != null) {
			// The listener is removed from the document before the reference is dropped, so the
			// field no longer calls this destroyed editor.
			mySequenceField.getDocument().removeDocumentListener(this);
			mySequenceField = null;
		}
	}

	/** @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.AbstractEditor#getFocusableComponents() */
	public Collection<Component> getFocusableComponents() {
		final List<Component> COMPONENTS = new ArrayList<Component> (1);
		COMPONENTS.add (mySequenceField);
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
		return !(mySequenceField.isInvalidOrMissing());
	}

	/** @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.AbstractEditor#setEditingEnabledImpl(boolean) */
	@Override
	public void setEditingEnabledImpl(boolean enable) {
		mySequenceField.setEnabled (enable);
	}

	/** @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicPortEditor#getBalloonComponent(com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.RuleValidator.ValidationError) */
	@Override
	protected JComponent getBalloonComponent(RuleValidator.ValidationError error) {
		return mySequenceField;
	}

	/** @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicPortEditor#updateVisibility(boolean) */
	@Override
	protected void updateVisibility(boolean isVisible) {
		if (isVisible) {
			// builds up the port sequence list with the current value in the rule
			myProcessChanges = false;
			mySequenceField.setText (myCopyValue == null ? null : myCopyValue.getSequencePort());
            myProcessChanges = true;
            // The type is set only after the flag is restored, and only when a rule copy is
            // present, as the line above allows null.
            if (myCopyValue != null) {
                myCopyValue.setType(RmIpPort.IpPortType.IP_PORT_SEQUENCED);
            }
		}
		mySequenceField.setVisible (isVisible);
	}

	/** @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicPortEditor#validateImpl() */
	@Override
	protected RuleValidator.ValidationError validateImpl() {
		// An empty or comma-only field gives null rather than an error constant.
		return RuleValidator.validateSequence (mySequenceField.getText());
	}
}
