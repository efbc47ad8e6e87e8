/*
 * Presents one report string as a Swing table model with one row, one column and an empty header,
 * so AntennaSetupTask.saveReport can pass it to TableExporter. Every cell returns the same string.
 */
package com.nokia.em.bts.common.antenna;

import javax.swing.table.AbstractTableModel;

class ReportTableModel
  extends AbstractTableModel
{
  final String report;
  final AntennaSetupTask owner;
  
  ReportTableModel(AntennaSetupTask paramAntennaSetupTask, String paramString)
  {
    this.owner = paramAntennaSetupTask;
    this.report = paramString;
  }
  
  public int getColumnCount()
  {
    return 1;
  }
  
  public int getRowCount()
  {
    return 1;
  }
  
  public Object getValueAt(int paramInt1, int paramInt2)
  {
    return this.report;
  }
  
  public String getColumnName(int paramInt)
  {
    return "";
  }
}
