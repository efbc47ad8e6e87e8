/*
 * Action behind the command bar's import button. updateImportAction enables and disables it, and
 * triggering it saves the table through onImport.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ImportAction extends AbstractAction {

    ImportAction(AntennaSwUpdateDialog dialog) {
        this.dialog = dialog;
    }

    final AntennaSwUpdateDialog dialog;

    public void actionPerformed(ActionEvent evt) {
        dialog.onImport();

    }

}
