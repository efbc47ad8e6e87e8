package com.nokia.em.bts.common.synchronisation;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action class for the Show frequency difference dialog button.
 */
class ShowDialogAction
        extends AbstractAction {
    final SynchronisationView owner;
    /*
     * Action class for the Show difference button constructor.
     */
    ShowDialogAction(SynchronisationView newOwner) {
        super();
        owner = newOwner;
    }
    /**
     * Called upon triggering the action event.
     * @param event  not used
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Create printer with the current table data
        FrequencyDifferencePrinter printer =
                new FrequencyDifferencePrinter(owner.getOwner(), owner.table);
        // Show dialog
        printer.printReport();
    }
}
