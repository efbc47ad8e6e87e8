/*
 * Lets the user pick a file and opens it through the controller.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetrndController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class OpenFileAction extends ControllerAction implements ActionListener
{
    public OpenFileAction(SetrndController controller)
    {
        super(controller);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        perform();
    }

    @Override
    public void perform()
    {
        // The message area is cleared before the chooser opens, so earlier messages are gone even
        // if no file is picked.
        controller.getWindowController().getMessageArea().clear();
        File fileSelection = controller.getView().chooseOpenFile();
        if (fileSelection != null)
        {
            controller.openFile(fileSelection);
        }
    }
}
