/*
 * Writes snapshot tasks to a text file. A task with a stored value has that value's toString text
 * written and flushed at once. A null task, or one without a value, raises SavingException.
 */
package com.nokia.em.bts.rp.master.snapshot.saving;

import java.io.File;
import java.io.IOException;

import com.nokia.em.poseidon.util.file.TextFileWriter;

public class SnapshotWriter extends TextFileWriter {
  public SnapshotWriter( File file) throws IOException {
    super(file);
  }

  public void writeTask( SnapshotSavingInfo taskInfo) throws Exception {
    try {
      if( isTaskValid(taskInfo) == true ) {
        try {
        	write( taskInfo.getValue().toString() );
        	flush();
        	if( SnapshotLogProgress.count == 0 ) {
        	  return;
        	}
        } catch (Exception e) {
          throw e;
        }
      }
      throw new SavingException(errorMessage);
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * A task passes only when it is non-null and hasValue reports a stored value.
   */
  private boolean isTaskValid(final SnapshotSavingInfo taskInfo) {
    boolean taskValid = false;
    if( taskInfo != null ) {
      if( taskInfo.hasValue() == true ) {
        taskValid = true;
      }
    }
    return taskValid;
  }

  private static final String errorMessage = "".intern();
}
