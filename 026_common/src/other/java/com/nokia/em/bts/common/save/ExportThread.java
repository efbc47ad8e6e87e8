/*
 * Runs the exporter's file save, with its error dialog, on a separate named thread when a file
 * name is set.
 */
package com.nokia.em.bts.common.save;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

class ExportThread extends NamedThread {
   TableTextExporter owner;
   
   ExportThread(TableTextExporter owner, String name) {
      super(name);
      this.owner = owner;
   }
   
   @Override
   public void run() {
      // startSaveAsync clears inMemory before starting this thread, so the save writes to fileName
      // and needs it set.
      if (owner.fileName != null) {
         owner.saveWithErrorDialog();
      }
   }

}
