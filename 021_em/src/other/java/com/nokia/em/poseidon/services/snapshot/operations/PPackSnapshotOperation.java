/*
 * Packs a snapshot by zipping the service's temporary directory into the snapshot location and
 * then deleting the temporary directory. A zip failure stops the operation with an
 * OperationException, while a failed cleanup is only logged.
 */
package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.plugin.operation.OperationException;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.file.PFileUtils;

import org.apache.log4j.Logger;

public class PPackSnapshotOperation implements PSnapshotCommonOperation {

    private String myOperationName;
    private PSnapshotServiceImpl myService;

    public PPackSnapshotOperation(String name, PSnapshotServiceImpl service) {
        myOperationName = name;
        myService = service;
    }

    public void invoke() throws OperationException {
        try {
            // Any zip failure, checked or runtime, is logged and rethrown as OperationException;
            // the throw leaves the method, so the temporary directory is kept for that case.
            PFileUtils.zip(myService.getSnapshotLocation(), myService.getSnapshotTempDir());
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Failed to zip the snapshot", e);
            throw new OperationException("Failed to zip the snapshot", e);
        }
        try {
            // A failed delete is only logged, so the operation still completes normally once the
            // zip exists. Only RuntimeException is caught here.
            PFileUtils.delete(myService.getSnapshotTempDir());
        } catch (RuntimeException e) {
            Logger.getLogger(getClass()).error("Failed to delete snapshot temporary directory: " + e.getMessage());
        }
    }

    public void setName(String name) {
        myOperationName = name;
    }

    public String getName() {
        return myOperationName;
    }
}
