package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

/**
 * Header checkbox renderer whose select-all action is gated by an executability check.
 */
public class EACCheckBoxHeaderRenderer extends CheckBoxHeaderRenderer {

	//Resource bundle used in this class
	protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
	
	
	/**
	 * EACCheckBoxHeaderRenderer constructor
	 * @param table the table in which EACCheckBoxHeaderRenderer is used
	 */
	public EACCheckBoxHeaderRenderer(JTable table) {
		super(table);
	}
	
	/**
	 * Do necessary actions related to alarms table when alarms select all (or deselect) 
	 * checkbox action is performed
	 * @param e event related to the select all action
	 */
	public void actionPerformed(ActionEvent e) {		
		// The select-all toggle only runs when ManagerBundle allows the action for the EAC states
		// dialog title; otherwise the click is ignored and no rows change.
		if (ManagerBundle.isExecutable(null,myRB.getString("eacStatesMain_Title"))) {
			super.actionPerformed(e);
		}
	}
}
