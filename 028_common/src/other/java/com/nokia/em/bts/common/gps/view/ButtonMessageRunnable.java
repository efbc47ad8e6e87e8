/*
 * Holds a report, a button, a title and a message so that a call to the report's static
 * showButtonMessage can be handed on as a Runnable and made later with exactly those values.
 */
package com.nokia.em.bts.common.gps.view;

import javax.swing.JButton;

class ButtonMessageRunnable
  implements Runnable
{
  private final FileAutoConfReport report;
  private final JButton component;
  private final String title;
  private final String message;

  ButtonMessageRunnable(FileAutoConfReport paramFileAutoConfReport, JButton paramJButton, String paramString1, String paramString2)
  {
    this.report = paramFileAutoConfReport;
    this.component = paramJButton;
    this.title = paramString1;
    this.message = paramString2;
  }
  
  @Override
  public void run()
  {
    FileAutoConfReport.showButtonMessage(this.report, this.component, this.title, this.message);
  }
}
