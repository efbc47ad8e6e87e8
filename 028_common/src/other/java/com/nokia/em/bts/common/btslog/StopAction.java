/*
 * Stop button handler. It sets cancelFlag, which stopLogging, finishLogging and RowAcceptedUpdater
 * read, then asks the controller to stop collecting.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StopAction
  extends AbstractAction
{
  final LogSaveDialog dialog;
  
  StopAction(LogSaveDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.dialog.cancelFlag = true;
    this.dialog.controller.stopCollection();
  }
}
