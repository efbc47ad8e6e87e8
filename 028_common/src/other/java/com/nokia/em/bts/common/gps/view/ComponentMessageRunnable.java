/*
 * Holds a report, any JComponent, a title and a message so that a call to the report's static
 * showMessage can be handed on as a Runnable and made later with exactly those values.
 */
package com.nokia.em.bts.common.gps.view;

import javax.swing.JComponent;

class ComponentMessageRunnable
  implements Runnable
{
  private final FileAutoConfReport report;
  private final JComponent component;
  private final String title;
  private final String message;

  ComponentMessageRunnable(FileAutoConfReport paramFileAutoConfReport, JComponent paramJComponent, String paramString1, String paramString2)
  {
    this.report = paramFileAutoConfReport;
    this.component = paramJComponent;
    this.title = paramString1;
    this.message = paramString2;
  }
  
  @Override
  public void run()
  {
    FileAutoConfReport.showMessage(this.report, this.component, this.title, this.message);
  }
}
