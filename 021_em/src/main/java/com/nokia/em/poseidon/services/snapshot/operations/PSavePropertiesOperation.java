/*
 * Writes the current settings into a snapshot.properties file inside the snapshot service's
 * temporary directory. An IOException while opening or writing the file is only logged, so invoke
 * does not report it to the caller and snapshot building goes on without the file.
 */
package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.PSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class PSavePropertiesOperation implements PSnapshotCommonOperation {

    private String myOperationName;
    private PSnapshotServiceImpl myService;

    public PSavePropertiesOperation(String name, PSnapshotServiceImpl snapshotService) {
        myOperationName = name;
        myService = snapshotService;
    }

    public void invoke() {
        // The temporary directory must already exist, because FileOutputStream cannot create
        // directories and would fail here with an error that is only logged.
        File file = new File(myService.getSnapshotTempDir(), "snapshot.properties");
        
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            PSettings.getInstance().save(stream);
        } catch (IOException e) {
            Logger.getLogger(getClass()).error("Could not save settings to snapshot", e);
        } finally {
            // Closing in finally releases the file even when save fails; stream is still null if
            // opening failed, hence the null check.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                Logger.getLogger(getClass()).error("Could not close the outputstream", e);
            }
        }
    }

    public void setName(String name) {
        myOperationName = name;
    }

    public String getName() {
        return myOperationName;
    }
}
