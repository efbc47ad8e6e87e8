/*
 * Handles clicks on a direction button made by BaseEacDialog.createButton. Unless the dialog shows
 * a snapshot-opening warning, or then a busy error, it asks the dialog model's item manager to
 * start that button's direction.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement.Direction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener 
{
    final Direction type;
    final BaseEacDialog dialog;
    
    ButtonActionListener(final BaseEacDialog dialog, final Direction type) 
    {
        this.dialog = dialog;
        this.type = type;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent evt) 
    {
        if (!this.dialog.showSnapshotWarning() && !this.dialog.showBusyWarning()) 
        {
            this.dialog.model.getItemManager().start(this.type);
        }
    }
}
