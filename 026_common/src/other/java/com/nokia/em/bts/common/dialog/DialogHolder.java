package com.nokia.em.bts.common.dialog;

import javax.swing.JDialog;

public class DialogHolder {

	private JDialog dialog; 
	/**
	 * @param dialog the dialog to hold
	 */
	public void setDialog(JDialog dialog) {
		this.dialog = dialog; 
	}

	/**
	 * @return the dialog
	 */
	public JDialog getDialog() {
		return dialog; 
	}

}
