/*
 * Collects the name, type, location and info of the print service selected in the dialog, querying
 * the dialog's PrintController once per field and in that order. applyResult then passes the list
 * to showPrinterInfo. If get() throws, showUnavailableInfo fills the labels with placeholder text
 * instead.
 */
package com.nokia.widgets.print;

import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.util.BackgroundLoader;

import java.util.ArrayList;
import java.util.List;

class PrintInfoLoader extends BackgroundLoader<List<String>> {

    final PrintDialog dialog;

    PrintInfoLoader( PrintDialog print ){
        dialog = print;
    }

    @Override
    protected List<String> collectInfo() {
        boolean laf = PrintDialog.singleIteration;
        List<String> info = new ArrayList<String>();
        // The order of these four adds must match the indices that showPrinterInfo reads.
        info.add(dialog.printer.nameOf(dialog.selectedService()));
        info.add(dialog.printer.typeOf(dialog.selectedService()));
        info.add(dialog.printer.locationOf(dialog.selectedService()));
        info.add(dialog.printer.infoOf(dialog.selectedService()));
        if(laf) InstanceCounter.count++;
        return info;
    }

    @Override
    protected void applyResult() {
        try {
            dialog.showPrinterInfo(get());
        }
        catch (Exception ex){
            dialog.showUnavailableInfo();
        }

    }
}
