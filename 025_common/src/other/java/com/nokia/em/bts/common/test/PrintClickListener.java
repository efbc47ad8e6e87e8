/*
 * Handles clicks on the print dialog's Print button. It hides any warning balloon and shows a
 * message when the core is busy or a snapshot is opening. Otherwise it disables printing and asks
 * the controller to start the scenario tests. When TestFlags.singlePass is set, the messages still
 * appear but do not stop the run.
 */
package com.nokia.em.bts.common.test;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogUtil;

class PrintClickListener
    implements ActionListener
{
    final PrintDialog dialog;

    PrintClickListener(PrintDialog dialog)
    {
        this.dialog = dialog;
    }
        
    @Override
    public void actionPerformed(ActionEvent e)
    {
    	boolean exit = false;
        dialog.hideBalloon();

        // refuse to start while busy
        if (CoreContext.isBusy())
        {
            DialogUtil.showBusyMessage((Component)dialog.controller.getView(),
                         dialog.getTitle());
            // Only non-single-pass mode stops here; in single-pass mode the message is shown and
            // the checks continue.
            exit = !TestFlags.singlePass;
        }

        if(!exit)
        {
            if (CoreContext.getInstance().isSnapshotOpening())
            {
                DialogUtil.showSnapshotOpeningMessage((Component)dialog.controller.getView(),
                             dialog.getTitle());
                exit = !TestFlags.singlePass;
            }
        }

        if(!exit)
        {
            // Keeping printEnabled false makes showDialog leave the button disabled until
            // refreshState sets it back to true.
            dialog.printEnabled = false;

            // locks the print button      
            dialog.printButton.setEnabled(false);

            dialog.model.startScenarioTests();
        }
    }
}
