package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.hwmodel.HwUnit;

import java.util.List;

import javax.swing.JDialog;

/**
 * Helper class for hiding the dialog or dialogs of the cabinet entries. Run on the event dispatch thread through
 * {@link javax.swing.SwingUtilities#invokeLater(Runnable)}.
 */
class DialogHideTask implements Runnable {
    final HwUnit cabinet;
    final PowerControlManager manager;

    /**
     * @param manager manager holding the entries whose dialogs are hidden.
     * 
     * @param cabinet the cabinet used to decide whether a particular PowerEntry hides all its associated dialogs or
     * not.
     */
    DialogHideTask(PowerControlManager manager, HwUnit cabinet) {
        this.manager = manager;
        this.cabinet = cabinet;
    }

    @Override
    public void run() {
        synchronized (manager.entries) {

            // Walk through each PowerEntry, while taking out the list of all opened dialogs, hide them.
            for (final PowerEntry entry : manager.entries) {
                if (cabinet.isLocked() || !cabinet.isLocked() && !entry.isPowerLocked()) {
                    final List<JDialog> dialogs = entry.getDialogs();
                    for (final JDialog dlg : dialogs) {
                        dlg.setVisible(false);
                    }
                }

            }
        }
    }

}
