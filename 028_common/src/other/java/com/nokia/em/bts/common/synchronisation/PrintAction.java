package com.nokia.em.bts.common.synchronisation;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class represents the Print button issue.
 * 
 */
class PrintAction extends AbstractAction
{
	final SynchronisationView owner;

	/**
	 * Constructor
	 * 
	 * @param synchronisationView
	 */
	PrintAction(SynchronisationView synchronisationView)
	{
		owner = synchronisationView;
	}

	/**
	 * Action to be taken when Print button is pressed.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		TablePrinter printer = new TablePrinter(owner.getController(), owner.table);
		printer.showPrintDialog();
	}
}
