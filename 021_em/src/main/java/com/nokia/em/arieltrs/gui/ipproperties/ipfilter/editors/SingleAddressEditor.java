package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Specialized modeler for the address type Single. It monitors for UI changes
 * that are immediately transmitted to the rule data provider through this
 * modeler.
 * 
 */
public class SingleAddressEditor extends DynamicAddressEditor implements DocumentListener {
	
    /** indicates whether or not input updates from UI are being processed*/
    private boolean myProcessChanges;

	/** the single address value */
	private PTextField myAddressField;
	/** the label of the address field */
	private JLabel myAddressLabel;
	/** the place holder to display the address edition pen */
	private JLabel myPenIconPlaceHolder;

	/**
	 * Creates the editor features to handle the single address type
	 * 
	 * @param addressLabel
	 *            UI component to display the "IP Address" text
	 * @param penIconPlaceHolder
	 *            UI component to display an edition pen
	 * @param addressField
	 *            UI component to input values
	 */
	public SingleAddressEditor(JLabel addressLabel,
			JLabel penIconPlaceHolder, PTextField addressField) {
		super (RmIpAddress.IpAddrType.IP_ADDR_SINGLE);
		
		final ResourceBundle BUNDLE = I18n.getI18n().getBundle(getClass());
		myName = BUNDLE.getString("IpRulePropertyView.AddressTypeSingle_Text");

		myAddressLabel = addressLabel;
		myPenIconPlaceHolder = penIconPlaceHolder;
		myAddressField = addressField;
		myAddressField.addDocumentListener(this);
	}

	/**
	 * 	@see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 * Updates the rule with the new input from the user when editing the
	 * address manually.
	 */
	public void changedUpdate(DocumentEvent event) {
		if (myProcessChanges) {
            // Each text change replaces the copy's address with a new IpAddress built from the
            // raw, possibly partial, text.
            myCopyValue.setSingleAddress(new IpAddress(myAddressField.getText()));
            fireChangedEvent();
        }
	}

	/** 
	 * @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicAddressEditor#destroyImpl()
	 */
	@Override
	public void destroyImpl() {
        if (myAddressField != null) {
            // The change listener is dropped before the field is released, so no change event can
            // be fired during teardown.
            setChangeListener(null);
            myAddressField.getDocument().removeDocumentListener(this);
            myAddressField = null;
        }

        myPenIconPlaceHolder = null;
        myAddressLabel = null;
	}

	/** 
	 * @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicAddressEditor#clearImpl()
	 */
    @Override
    public void clearImpl() {
        // Clearing leaves processing off so the empty text never reaches the rule copy.
        myProcessChanges = false;
        myAddressField.setText("");
    }

    /** @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.AbstractEditor#getFocusableComponents() */
	public Collection<Component> getFocusableComponents() {
		final Collection<Component> COMPONENTS = new ArrayList<Component> (1);
		COMPONENTS.add(myAddressField);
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
		return !(myAddressField.isInvalidOrMissing());
	}

	/** @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.AbstractEditor#setEditingEnabledImpl(boolean) */
	@Override
	public void setEditingEnabledImpl(boolean enable) {
		myAddressField.setEnabled(enable);
	}

	/**
	 * Gets at what UI component the balloon will point at. This UI component
	 * will be only used if the selected address type applies to this type of
	 * address editor.
	 * 
	 * @param error
	 *            the validation error to show
	 * @return an UI component whose location is going to be used to
	 *         place the balloon pointer
	 */
	@Override
	protected JComponent getBalloonComponent(RuleValidator.ValidationError error) {
		return myAddressField;
	}

	/**
	 * @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicAddressEditor#updateVisibility(boolean)
	 */
	protected void updateVisibility(boolean isVisible) {
        if (isVisible) {
            // builds up the the IP address value with the current address defined in the rule
        	myProcessChanges = false;
            // The copy is expected to return a non-null address object; an empty one shows as an
            // empty field.
            final IpAddress ADDRESS = myCopyValue.getSingleAddress();
            // refresh IP address value
            myAddressField.setText(ADDRESS.isEmpty() ? "" : ADDRESS.getAddress());
            // Processing resumes only after the field holds the rule value, so the load itself
            // creates no change.
            myProcessChanges = true;
            myCopyValue.setType(RmIpAddress.IpAddrType.IP_ADDR_SINGLE);
            // update pens for identify modifications
            updatePens();
        }

        myAddressLabel.setVisible(isVisible);
        myPenIconPlaceHolder.setVisible(isVisible);
        myAddressField.setVisible(isVisible);
	}

	/**
	 * @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicAddressEditor#validateImpl()
	 */
	@Override
	protected RuleValidator.ValidationError validateImpl() {
		// An address that converts to zero is rejected; every other value passes this check, and
		// format is left to the field.
		final long ADDRESS = Helper.getIpAddressLong (myAddressField.getText());
		return ADDRESS == 0 ? RuleValidator.ValidationError.ZERO_ADDRESS_NOT_ALLOWED : RuleValidator.ValidationError.NONE;
	}

	/** 
	 * @see com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicAddressEditor#updatePens()
	 */
	@Override
	protected void updatePens() {
		// The pen shows only when the original and the edited value can both be compared.
		boolean toDo = false;

		// check if there are data to compare
		if (myOriginalValue != null && isEnabled() &&
				// check the editor's selection against the original rule type
				(myOriginalValue.getType() == myCopyValue.getType()) &&
				// assures that there are addresses to compare: neither the
				// original nor the current value may be empty
				!(myOriginalValue.getSingleAddress().isEmpty() || myAddressField.getText().isEmpty())) {
			// Incomplete text already differs from any stored address, so it is marked modified
			// without comparing.
			if (myAddressField.isInvalidEntry()) {
				// user entered an incomplete address
				toDo = true;
			} else {
				final IpAddress ORIGINAL_ADDRESS = myOriginalValue.getSingleAddress();
				final IpAddress CURRENT_ADDRESS = myCopyValue.getSingleAddress();
				
				// look for data related to the selected type
				if (ORIGINAL_ADDRESS != null) {
					// The copy's address is compared, not the field text; both are kept equal by
					// changedUpdate while processing is on.
					toDo = !ORIGINAL_ADDRESS.equals(CURRENT_ADDRESS);
				}
			}
		}
		
		myPenIconPlaceHolder.setIcon(toDo ? myPenIcon : myNoPenIcon);
	}
}
