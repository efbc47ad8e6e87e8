/*
 * Menu action that opens the software update dialog. Its handler checks the controller singleton's
 * visibility when it runs and, if the dialog is hidden, logs and queues showView on the Swing
 * event thread.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.software.SWUpdateController;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Action for SW update
 * 
 */
public class SWUpdateAction extends
        BTSAction<SWUpdateAction.SWUpdateHandler> {

	/**
	 * Constructor
	 */
	public SWUpdateAction() {
		super(SWUpdateAction.class);
	}

	@Override
	protected SWUpdateHandler createExecutable() {
		return new SWUpdateHandler();
	}

	/**
	 * Handler to startup the Dialog
	 * 
	 */
	public static class SWUpdateHandler implements
	        BTSExecutable {
		@Override
		public void execute() {
			if (!SWUpdateController.getInstance().isVisible()) {
                Logger.getLogger(getClass()).debug("Showing SW update Dialog");
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
        			    SWUpdateController.getInstance().showView();
                    }
                };
                // invokeLater returns at once, so execute does not wait for the dialog. showView
                // later runs on the event dispatch thread, after the visibility check has already
                // passed.
                SwingUtilities.invokeLater(runnable);
			}
		}
	}
}
