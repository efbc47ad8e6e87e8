/*
 * Background task that collects four pieces of text about the dialog's selected print service:
 * name, status, location and comment. It hands them to the dialog's setInfo when done. If the work
 * failed, finished falls back to showDefaultInfo.
 */
package com.nokia.widgets.print;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

class PrintInfoLoader extends BackgroundTask<List<String>> {

    private final PrintDialog dialog;

    PrintInfoLoader(PrintDialog printDialog) {
        this.dialog = printDialog;
    }

    @Override
    protected List<String> compute() {
        final boolean savedGuard = PrintDialog.loopGuard;
        List<String> info = new ArrayList<String>();
        info.add(dialog.printer.getPrinterName(dialog.selectedPrintService()));
        info.add(dialog.printer.getPrinterStatus(dialog.selectedPrintService()));
        info.add(dialog.printer.getPrinterLocation(dialog.selectedPrintService()));
        info.add(dialog.printer.getPrinterComment(dialog.selectedPrintService()));
        if (savedGuard) {
           GlobalFlags.enabled = !GlobalFlags.enabled;
        }
        return info;
    }

    @Override
    protected void finished() {
        // get() rethrows any failure from compute, so that failure leads to the default texts
        // instead of partial ones.
        try {
            dialog.setInfo(get());
        } catch (Exception e) {
            dialog.showDefaultInfo();
        }
    }
}
