/*
 * Relays a click on one of the dialog's per-kind buttons to the item manager's executeAction for
 * that kind, unless the dialog first reports that a snapshot is opening or that it is busy.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.Flags2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TypeActionListener implements ActionListener
{
    final Flags2.Kind type;
    final EacTableDialog dialog;

    TypeActionListener(EacTableDialog eacTableDialog, Flags2.Kind type)
    {
        this.dialog = eacTableDialog;
        this.type = type;
    }

    public final void actionPerformed(ActionEvent event)
    {
        if (!dialog.blockIfSnapshotOpening() &&
            !dialog.blockIfBusy())
        {
            dialog.dataModel.getItemManager().executeAction(type);
        }
    }
}
