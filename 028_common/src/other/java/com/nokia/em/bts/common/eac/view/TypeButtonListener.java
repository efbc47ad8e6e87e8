/*
 * Turns a click on a type button into activating that button's port direction in the dialog's type
 * manager, after the snapshot checks pass.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement.PortDirection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TypeButtonListener implements ActionListener
{
    final PortDirection type;

    final AbstractEacDialog dialog;

    /** Constructor. */
    TypeButtonListener(AbstractEacDialog dialog, PortDirection type)
    {
        super();

        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Either check shows its own message and returns true, and in that case the click does
        // nothing.
        if (!dialog.checkSnapshotOpening() && !dialog.checkSnapshotLocked())
        {
            dialog.model.getTypeManager().activate(type);
        }
    }
}
