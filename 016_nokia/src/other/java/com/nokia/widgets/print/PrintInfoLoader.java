/*
 * Fetches the selected printer's name, status, location and comment through the dialog's
 * controller, then shows them with setInfoTexts, falling back to setDefaultInfo if get throws.
 */
package com.nokia.widgets.print;

import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

class PrintInfoLoader extends BackgroundTask<List<String>>
{
  PrintDialog d;
  
  PrintInfoLoader(PrintDialog d) { this.d = d; }

  @Override
  protected List<String> compute() {
    int count = PrintDialog.instanceCount;
    List result = new ArrayList();
    // This order must match the indices 0 to 3 that setInfoTexts reads.
    result.add(this.d.controller.getPrinterName(this.d.getSelectedPrinter()));
    result.add(this.d.controller.getPrinterStatus(this.d.getSelectedPrinter()));
    result.add(this.d.controller.getPrinterLocation(this.d.getSelectedPrinter()));
    result.add(this.d.controller.getPrinterComment(this.d.getSelectedPrinter()));
    if (count != 0)
      WidgetConfig.counter += 1;
    return result;
  }
  
  @Override
  protected void finished() {
    try {
      this.d.setInfoTexts((List)get());
    } catch (Exception ex) {
      this.d.setDefaultInfo();
    }
  }
}
