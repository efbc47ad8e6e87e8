package com.nokia.em.bts.common.eac.view;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.widgets.table.CheckBoxHeaderRenderer;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

/**
 * Class defines custom check box header renderer, which only reacts to
 * actions while actions are executable
 */
public class EACCheckBoxHeaderRenderer extends CheckBoxHeaderRenderer {

	/**
	 * Resource bundle of this class
	 */
	protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	/**
	 * Public constructor for EACCheckBoxHeaderRenderer.
	 * 
	 * @param table
	 *            the 'hosting' table
	 */
	public EACCheckBoxHeaderRenderer(JTable table) {
		super(table);
	}

	/**
	 * Invoked when an action occurs.
	 * 
	 * @param e
	 *            the ActionEvent event
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// The monitor is passed an empty argument list.
		Object[] args = new Object[] {};
		// Header clicks are dropped while the monitor reports actions as not executable, so the
		// column's check boxes stay unchanged.
		if (ActionExecutableMonitor.checkExecutable(args)) {
			super.actionPerformed(e);
		}
	}
}
