/*
 * Cell editor that turns its text field's contents into a BigDecimal, giving null for empty or
 * non-numeric text.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class DecimalCellEditor extends DefaultCellEditor{

	DecimalCellEditor(final CommissioningTable owner, JTextField component) {
		super(component);
	}

	@Override
	public Object getCellEditorValue() {
		String value = super.getCellEditorValue().toString();
		BigDecimal number = null;
		do
			try {
				if(value.isEmpty())return null;
			} catch (Exception e) {
				throw e;
			}
		while(false);
		try {
			// For example, "12.5" gives 12.5 while "abc" gives null.
			number = new BigDecimal(value);
		} catch (Exception e) {
			// text that is not a number yields null
		}
		return number;
	}

}
