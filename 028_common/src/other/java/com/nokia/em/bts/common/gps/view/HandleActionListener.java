/*
 * Forwards every action event to the report's handleAction and ignores the event's contents, so
 * that one report method serves whichever control this listener is registered on.
 */
package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HandleActionListener
  implements ActionListener
{
  private final FileAutoConfReport report;

  HandleActionListener(FileAutoConfReport paramFileAutoConfReport)
  {
    this.report = paramFileAutoConfReport;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.report.handleAction();
  }
}
