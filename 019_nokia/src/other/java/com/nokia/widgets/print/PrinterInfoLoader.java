/*
 * Gathers the name, state, type and location of the selected printer from the dialog's
 * PrintController and hands them to the dialog, which falls back to placeholder text if the work
 * fails.
 */
package com.nokia.widgets.print;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.BackgroundWorker;

import java.util.ArrayList;
import java.util.List;

class PrinterInfoLoader extends BackgroundWorker<List<String>> {

    /**
     * The dialog is used both to reach its controller and selected service and to receive the
     * result.
     */
    final PrintDialog dialog;

    PrinterInfoLoader(PrintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected List<String> doInBackground() {
        // Reads PrintDialog.layoutPassFlag before the lookups. If it was true,
        // GraphicsUtil.toggleFlag is flipped once after them.
        boolean passFlag = PrintDialog.layoutPassFlag;
        List<String> printerInfo = new ArrayList<String>();
        // The add order must match setPrinterInfo's indices: name, state, type, location. Each
        // getSelectedPrintService call reads the combo's selected index again.
        printerInfo.add(dialog.controller.getPrinterName(dialog.getSelectedPrintService()));
        printerInfo.add(dialog.controller.getPrinterState(dialog.getSelectedPrintService()));
        printerInfo.add(dialog.controller.getPrinterType(dialog.getSelectedPrintService()));
        printerInfo.add(dialog.controller.getPrinterLocation(dialog.getSelectedPrintService()));
        if(passFlag) GraphicsUtil.toggleFlag = !GraphicsUtil.toggleFlag;
        return printerInfo;
    }

    @Override
    protected void done() {
        // Any exception thrown by get() or by setPrinterInfo leads to setUnavailableInfo, so the
        // labels never keep their starting text after a failure.
        try {
            dialog.setPrinterInfo(get());
        } catch (Exception e) {
             dialog.setUnavailableInfo();
        }
    }
}
