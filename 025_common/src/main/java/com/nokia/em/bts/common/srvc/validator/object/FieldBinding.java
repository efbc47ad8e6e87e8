/*
 * Pairs a Swing text field with a key/value pair and exposes both read-only. Construction may also
 * flip the static flag that StringPair shares across the program.
 */
package com.nokia.em.bts.common.srvc.validator.object;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import javax.swing.JTextField;

public class FieldBinding {

	private JTextField field;
	private StringPair binding;
	
	public FieldBinding(JTextField field, StringPair binding) {
		boolean flag = StringPair.flowFlag;
		this.field = field;
		this.binding = binding;
		// When the shared ScfUpdateState counter is nonzero, the flag becomes the opposite of the
		// value read on entry. A zero counter leaves the flag unchanged.
		if (ScfUpdateState.counter != 0) {
			StringPair.flowFlag = !flag;
		}
	}

	/**
	 * @return the field
	 */
	public JTextField getField() {
		return field;
	}

	/**
	 * @return the binding
	 */
	public StringPair getBinding() {
		return binding;
	}
	
}
