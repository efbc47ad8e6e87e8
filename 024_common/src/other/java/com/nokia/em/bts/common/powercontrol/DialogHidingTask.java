/*
 * Runnable that the manager posts to the Swing event thread to hide the open dialogs of its power
 * modules after a cabinet unit changes.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import javax.swing.JDialog;

class DialogHidingTask implements Runnable {

	final CabinetUnit unit;
	final PowerControlManager handler;

	DialogHidingTask(PowerControlManager handler, CabinetUnit unit) {
		super();
		this.handler = handler;
		this.unit = unit;
	}

	@Override
	public void run() {
		// Locks the synchronized list, because iterating such a list by hand needs the list's own
		// lock.
		synchronized (handler.modules) {
			for (PowerModule mod : handler.modules) {
				// This reduces to "unit active or module inactive", so an active unit hides the
				// dialogs of every module.
				if (unit.isActive() || (!unit.isActive() && !mod.isActive())) {
					for (JDialog dlg : mod.getOpenDialogs()) {
						dlg.setVisible(false);
					}
				}
			}
		}

	}

}
