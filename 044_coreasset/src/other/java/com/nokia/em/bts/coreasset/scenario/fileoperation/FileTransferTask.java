/*
 * Worker that performs one file send for a FileTransferScenario2. It stages the source file in a
 * fresh temporary directory, opens a file-transfer session serving the source file's parent
 * directory, and announces the file to the base station in a FileListMessage on a temporary
 * scenario. The reply is mapped onto the owner's callback: success with detail for status 36, the
 * raw status for any other FileSendRequest, and fixed codes 68, 28 or 30 for an ErrorMessage, any
 * other reply, or an exception. The session is released in finally on each path.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileSendRequest;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.TempFileProtectService;
import com.nokia.em.poseidon.util.file.FileCopier;

import java.io.File;
import java.nio.file.Files;

class FileTransferTask
extends WorkerThread {
    /**
     * Stays null until the session is created, so release sees null if the task ends earlier.
     */
    FileTransferSession transfer;
    final FileTransferScenario2 owner;
    private static final String[] messages;

    static {
        // XOR-decode the obfuscated log texts
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 62;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 95;
                        break;
                    case 3:
                        key = 91;
                        break;
                    default:
                        key = 3;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            messages[n] = new String(chars).intern();
        }
    }

    FileTransferTask(FileTransferScenario2 fileTransferScenario2) {
        this.owner = fileTransferScenario2;
    }

    @Override
    protected Object performTransfer() {
        // In snapshot mode nothing is sent; status 85 is reported and the task counts as done.
        if (BTSCoreFactory.isSnapshotMode()) {
            this.owner.logger.debug(messages[5]);
            this.owner.callback.reportStatus(85, -1, "");
            return true;
        }
        try {
            String localIPAddress = this.owner.connection.getLocalIPAddress();
            File file = new File(this.owner.sourcePath);
            String tempRoot = System.getProperty(messages[2]);
            if (!tempRoot.endsWith("") && !tempRoot.endsWith("")) {
                tempRoot = tempRoot + BTSCoreFactory.DEFAULT_KEY;
            }
            // The directory is named by the current time in milliseconds, so two tasks started in
            // the same millisecond share it.
            String tempDirPath = tempRoot + System.currentTimeMillis();
            this.owner.tempDir = new File(tempDirPath);
            try {
                // A failure here is only logged; the task still goes on to copy into the path.
                Files.createDirectories(this.owner.tempDir.toPath());
            }
            catch (Exception e) {
                this.owner.logger.error(messages[7] + tempDirPath, e);
            }
            // Registered before tempFile. deleteOnExit runs in reverse order of registration, so
            // the file is removed before its directory, which can only be deleted once empty.
            this.owner.tempDir.deleteOnExit();
            this.owner.tempFile = new File(tempDirPath + BTSCoreFactory.DEFAULT_KEY + this.owner.fileName);
            FileCopier.copy(this.owner.tempFile, file);
            this.owner.tempFile.deleteOnExit();
            TempFileProtectService tempFileProtectService = (TempFileProtectService) PoseidonRuntime.getInstance().getService(TempFileProtectService.class);
            if (tempFileProtectService != null) {
                tempFileProtectService.protect(this.owner.tempFile);
            }
            // The scenario id correlates the request with its reply and is deleted right after the
            // receive.
            int scenarioId = this.owner.connection.createScenario();
            this.transfer = this.owner.connection.getFileTransferFactory().createSession();
            // The session serves the source file's own parent directory, and the announced name is
            // the source file's name, not the staged copy.
            this.transfer.start(new FileTransferHandler(), file.getParent());
            FileTransferInfo fileTransferInfo = new FileTransferInfo(file.getName(), localIPAddress, this.transfer.getUserName(), this.transfer.getPassword().toCharArray());
            try {
                int port = this.transfer.getPort();
                // a non-standard port is appended to the address
                if (port != 21) {
                    fileTransferInfo.setAddress(fileTransferInfo.getAddress() + "" + port);
                }
            }
            catch (Exception e) {
                this.owner.logger.error(messages[4], e);
                // Returns without a callback status; finally still releases the session.
                return false;
            }
            FileListMessage fileListMessage;
            if (this.owner.typeOverride != -1) {
                fileListMessage = new FileListMessage(scenarioId, fileTransferInfo, this.owner.transferId, this.owner.typeOverride);
            } else if (this.owner.checksumEnabled) {
                fileListMessage = new FileListMessage(scenarioId, fileTransferInfo, this.owner.transferId, this.owner.computeChecksum(file), this.owner.target);
            } else {
                fileListMessage = new FileListMessage(scenarioId, fileTransferInfo, this.owner.transferId, this.owner.target);
            }
            this.owner.connection.sendToBTS(fileListMessage);
            // Blocks for at most the owner's receiveTimeout.
            BtsMessage btsMessage = this.owner.connection.receiveFromBTS(scenarioId, this.owner.receiveTimeout);
            this.owner.connection.deleteScenario(scenarioId);
            // Status 36 reports success with the request's detail code and text. Any other status
            // is passed to reportStatus unchanged.
            if (btsMessage instanceof FileSendRequest) {
                FileSendRequest fileSendRequest = (FileSendRequest) btsMessage;
                int status = fileSendRequest.getStatus();
                if (status == 36) {
                    this.owner.callback.reportSuccess(this.owner.sourcePath, fileSendRequest.getDetailCode(), fileSendRequest.getDetailText());
                    this.owner.logger.debug(messages[3] + this.owner.sourcePath);
                    return true;
                }
                this.owner.logger.debug(messages[1] + status);
                this.owner.callback.reportStatus(status, fileSendRequest.getDetailCode(), fileSendRequest.getDetailText());
                return false;
            }
            if ((Object) btsMessage instanceof ErrorMessage) {
                this.owner.logger.warn(messages[6]);
                this.owner.callback.reportStatus(68, -1, "");
                return false;
            }
            // Reached for any other reply type, including null.
            this.owner.logger.error(messages[0]);
            this.owner.callback.reportStatus(28, -1, "");
            return false;
        }
        catch (Exception e) {
            // Any exception reports status 30, then falls through to the final return false.
            this.owner.logger.error(messages[8] + e.getMessage());
            this.owner.callback.reportStatus(30, -1, "");
        }
        finally {
            this.owner.release(this.transfer);
        }
        return false;
    }
}
