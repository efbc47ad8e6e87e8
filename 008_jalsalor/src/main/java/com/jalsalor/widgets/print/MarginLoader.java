/*
 * Gathers four text attributes of the dialog's selected printer in a background task and hands
 * them to the dialog when the task finishes. doInBackground asks the print helper for
 * accepting-jobs status, make and model, location and operator message, in that order. done()
 * passes the list to setMarginValues, which fills the labels by position. If get() throws for any
 * reason, done() restores the default label texts through resetMarginLabels instead.
 */
package com.jalsalor.widgets.print;

import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the details of the selected printer in the background.
 */
class MarginLoader extends BackgroundTask<List<String>> {
      final PrintSettingsDialog dialog;

      MarginLoader(final PrintSettingsDialog dialog) {
    	  this.dialog = dialog;
      }

      @Override
      protected List<String> doInBackground() {
    	  boolean toggleFlag = PrintSettingsDialog.toggleFlag;
    	  List<String> list = new ArrayList<String>();
    	  
    	  list.add(dialog.printController.getAcceptingJobsStatus(dialog.getSelectedPrinter()));
    	  list.add(dialog.printController.getMakeAndModel(dialog.getSelectedPrinter()));
    	  list.add(dialog.printController.getLocation(dialog.getSelectedPrinter()));
    	  list.add(dialog.printController.getOperatorMessage(dialog.getSelectedPrinter()));
    	  
    	  if (toggleFlag) {
    		  GlobalFlags.flag = (!GlobalFlags.flag);
    	  }
    	  
    	  return list;
      }

      @Override
      protected void done() {
            List<String> info = null;
            try {
                  info = get();
                  this.dialog.setMarginValues(info);
            } catch (Exception e) {
                  this.dialog.resetMarginLabels();
            }
      }
}
