package com.nokia.em.elm.model.sw.fxfa;

import com.nokia.em.elm.comm.q1.DelayedOperation;
import com.nokia.em.elm.comm.q1.sw.CopySwOperation;
import com.nokia.em.elm.comm.q1.sw.EraseSwPackageOperation;
import com.nokia.em.elm.comm.q1.sw.GetSwInfoOperation;
import com.nokia.em.elm.comm.q1.sw.ReadSwDlInfoOperation;
import com.nokia.em.elm.comm.q1.tftp.SendTftpPacketOperation;
import com.nokia.em.elm.comm.q1.tftp.TftpPacket;
import com.nokia.em.elm.comm.q1.tftp.TftpSwPackageCarrier;
import com.nokia.em.elm.model.sw.SwBankInfo;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwPackage;
import com.nokia.em.elm.model.sw.SwTask;
import com.nokia.em.elm.model.sw.SwTaskImpl;
import com.nokia.em.elm.model.sw.SwTransferInfo;
import com.nokia.em.elm.model.sw.SwVersionItem;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.io.File;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.log4j.Logger;

/**
 * Q1 specific version of SwTaskImpl, for upgrading a single SW variant in a
 * single unit.
 * 
 * <p>
 * Operations are (MONITOR_COPY is a shadow operation: not run on Q1, only
 * polled internally in model):
 * <ul>
 * <li>ERASE: inactive bank</li>
 * <li>REFRESH_BANK: refresh comm/model content (erased bank is empty)</li>
 * <li>TRANSFER, replaced by one of:
 * <ul>
 * <li>COPY followed by MONITOR_COPY, when copying from another unit</li>
 * <li>DOWNLOAD over TFTP, when the source is a local file</li>
 * </ul>
 * </li>
 * <li>REFRESH_BANK: refresh comm/model content (transferred bank has the
 * target variant)</li>
 * </ul>
 * 
 */
public class Q1UpdateTask extends SwTaskImpl {

    /**
     * A failed TFTP send is retried; after more than 5 failures in a row the response packet is
     * cleared.
     */
    private static final int MAX_Q1_ERROR_COUNT = 5;
    /**
     * The TFTP carrier utility, available only when downloading a local file.
     */
    private TftpSwPackageCarrier tftpCarrier;

    /**
     * The response packet of the last sent TFTP packet, used by the carrier to
     * produce the next packet.
     */
    private TftpPacket responsePacket;

    /**
     * Flag that indicates if a download or a monitored copy is in progress.
     */
    private boolean downloadOngoing = false;

    /**
     * The version that is transferred. Used for re-calculating the source of
     * transfer.
     */
    private final String versionToUpdate;

    /**
     * The SDN to act as source. Available only when copying between units.
     */
    private String sourceSdn;

    /**
     * The bank number from where source version will be acquired, Available
     * only when copying between source units.
     */
    private int sourceBankNumber;

    /**
     * The file that is used as a source of transfer. Available only when
     * uploading the file from local source. Also, for simply copying operation,
     * this is null, and kept so.
     */
    private File sourceFile;

    private SwModelGroupImpl swModelGroup;

    /**
     * Count of consecutive failed TFTP sends; reset to 0 on any success.
     */
    private int errorCount;

    /**
     * Operation order is ERASE, REFRESH_BANK, TRANSFER, REFRESH_BANK; TRANSFER is replaced at run
     * time by COPY or DOWNLOAD.
     */
    Q1UpdateTask(SwModelGroupImpl group, String targetSdn,
        String desiredVersion) {
        super(SwTask.TaskType.UPDATE, targetSdn, false);
        swModelGroup = group;
        this.addOperation(SwPackage.SwOperation.ERASE);
        this.addOperation(SwPackage.SwOperation.REFRESH_BANK);
        this.addOperation(SwPackage.SwOperation.TRANSFER);
        this.addOperation(SwPackage.SwOperation.REFRESH_BANK);
        this.versionToUpdate = desiredVersion;
        getProgress().setPredictable(true);
        getProgress().setOperation(null);
    }

    public ModelOperationImpl getNextModelOperation() {
        ModelOperationImpl op = null;
        if (getCurrentOperation() != null) {
            switch (getCurrentOperation()) {
            case ERASE: {
                SwBankInfo bank = swModelGroup.getInactiveBankForUnit(getTargetUnitSdn());
                op = new EraseSwPackageOperation(swModelGroup, getTargetUnitSdn(), bank.getBankNumber());
                break;
            }
            case REFRESH_BANK: {
                GetSwInfoOperation refresh = new GetSwInfoOperation(swModelGroup, getTargetUnitSdn());
                int delay = 2;
                // The last refresh, after the transfer, waits 15 instead of 2 before reading the
                // banks, giving the unit time to settle.
                if (getRemainingOperationCount() <= 1) { 
                    delay = 15;
                }
                op = new DelayedOperation(swModelGroup,refresh, delay);
                break;
            }
            case TRANSFER: {
                // The source is worked out again at transfer time, since the model may have
                // changed since the task was queued.
                SwVersionItem item = swModelGroup.getPreferredSwVersionItem(getTargetUnitSdn(), versionToUpdate);
                // sanity check, should not be empty
                if (item != null) {
                    if (getTargetUnitSdn().equals(item.getSourceSdn())) {
                        Logger.getLogger(getClass()).debug("COPY INSIDE UNIT");
                        // The version is already on the target, so TRANSFER is dropped and the
                        // next operation is taken by the recursion below.
                        removeCurrentOperation();
                    }
                    else if (item.isRemoteFile() || item.getSourceFile() == null) {
                        sourceBankNumber = item.getSourceBankNumber();
                        sourceSdn = item.getSourceSdn();
                        Logger.getLogger(getClass()).debug("COPY");
                        replaceCurrentOperation(SwPackage.SwOperation.COPY);
                       
                    }
                    else {
                        sourceFile = item.getSourceFile();
                        Logger.getLogger(getClass()).debug("DOWNLOAD");
                        replaceCurrentOperation(SwPackage.SwOperation.DOWNLOAD);
                    }
                    // Recursion builds the operation for the replaced or following step in the
                    // same call.
                    op = getNextModelOperation();
                }
                break;
            }
            case DOWNLOAD: {
                TftpPacket packet = null;
                // The first call creates the carrier and sends the first packet; later calls build
                // each packet from the last response.
                if (downloadOngoing) {
                    packet = tftpCarrier.getNextTftpPacket(responsePacket);
                }
                else {
                    tftpCarrier = new TftpSwPackageCarrier();
                    packet = tftpCarrier.startLocalFileTransfer(sourceFile);
                    downloadOngoing = true;
                }
                // A null packet yields no operation.
                if (packet != null) {
                    op = new SendTftpPacketOperation(swModelGroup, packet, getTargetUnitSdn());
                }
                break;
            }
            case COPY: {
                op = new CopySwOperation(swModelGroup, sourceSdn, sourceBankNumber, getTargetUnitSdn(), true);
                break;

            }
            // Polls the source unit every 2 until handleTransferInfo or updateCopyStatus clears
            // downloadOngoing.
            case MONITOR_COPY: {
                DelayedOperation delay = new DelayedOperation(swModelGroup, new ReadSwDlInfoOperation(swModelGroup, sourceSdn), 2);
                op = delay;
                break;
            }
            }
        }
        return op;
    }

    public boolean processOperation(ModelOperationImpl op) {
        boolean processed = false;
        if (op instanceof EraseSwPackageOperation) {
            processed = true;
            super.removeCurrentOperation();
        }
        else if (op instanceof SendTftpPacketOperation) {
            // A failed send keeps DOWNLOAD current, so the next call re-sends; after the limit,
            // the next packet is built from a null response.
            if (!op.isSuccessful()) {
                errorCount++;
                if (errorCount > MAX_Q1_ERROR_COUNT) {
                    responsePacket = null;
                }
                return true;
            }
            errorCount = 0;
            setProgress(tftpCarrier.getCurrentProgressEvent());
            // A carrier error ends DOWNLOAD and clears the carrier so a later download starts
            // fresh.
            if (tftpCarrier.getLastError() != null) {
                op.updateError(tftpCarrier.getLastError());
                super.removeCurrentOperation();
                downloadOngoing = false;
                tftpCarrier = null;
                return true;
            }
            if (tftpCarrier.isCompleted()) {
                super.removeCurrentOperation();
                downloadOngoing = false;
                tftpCarrier = null;
                processed = true;
            }
            else {
                responsePacket = ((SendTftpPacketOperation) op)
                    .getResponsePacket();
                processed = true;
            }
        }
        else if (op instanceof CopySwOperation) {
            processed = true;
            // A started copy is followed by polling; MONITOR_COPY takes COPY's place.
            replaceCurrentOperation(SwPackage.SwOperation.MONITOR_COPY);
        }

        else if (op instanceof DelayedOperation) {
            // A delayed poll ends monitoring only once the copy is no longer reported ongoing.
            if (!downloadOngoing && SwPackage.SwOperation.MONITOR_COPY.equals(getCurrentOperation())) {
                removeCurrentOperation();
                processed =true;
            }
        }
        else if (op instanceof ReadSwDlInfoOperation) {
            processed = true;
            List list = (List) ((ReadSwDlInfoOperation)op).getResponse();
            if (list.size() > 0) {
                handleTransferInfo((SwTransferInfo)list.get(0));
            }
        }
        else if (op instanceof GetSwInfoOperation) {
            if (SwPackage.SwOperation.REFRESH_BANK.equals(getCurrentOperation())) {
                removeCurrentOperation();
                processed = true;
            }
        }
        return processed;
    }

    /**
     * Readings outside MONITOR_COPY are ignored; a null operation means the unit has no transfer
     * running.
     */
    private void handleTransferInfo(SwTransferInfo response) {
        SwPackage.SwOperation copyOp = getCurrentOperation();
        if (SwPackage.SwOperation.MONITOR_COPY.equals(copyOp)) {
            if (response.getOperation() == null) {
                downloadOngoing = false;
            }
            else {
                updateCopyStatus(response.getTotalSwPackageSize(), response
                    .getNextPacketNumber(), response.getPacketSize());
            }
        }
    }

    final String getSourceSdn() {
        return sourceSdn;
    }

    private void updateCopyStatus(long total, long nextPacketToSend,
        long packetsize) {
        // Copying counts as finished once fewer than one packet is left. Example: total 1000,
        // packet 100, next 8 gives 800 < 900, still running; next 9 gives 900, done.
        if (packetsize * nextPacketToSend < total - packetsize) {
            if (!downloadOngoing) {
                downloadOngoing = true;
                // Last block is the total rounded up in packets: 1050 / 100 gives 10, plus 1 for
                // the remainder, max 11.
                long endblock = (total / packetsize);
                if (total % packetsize != 0) {
                    endblock++;
                }
                getProgress().setMax((int) endblock);
            }
            getProgress().setCurrent((int) nextPacketToSend);
        }
        else {
            downloadOngoing = false;
        }
    }

    @Override
    public void cancel() {
        if (tftpCarrier != null) {
            tftpCarrier.cancel();
        }

        SwPackage.SwOperation current = getCurrentOperation();
        if (current != null) {
            if (current.equals(SwPackage.SwOperation.MONITOR_COPY)
                || current.equals(SwPackage.SwOperation.COPY)) {
                // Sending the copy command with false on the same source and target stops a
                // running copy before the base cancel.
                CopySwOperation cancel = new CopySwOperation(swModelGroup,
                    sourceSdn, sourceBankNumber, getTargetUnitSdn(), false);
                cancel.run();
            }
            if (current.equals(SwPackage.SwOperation.ERASE)) {
                // nothing is done for an interrupted erase
            }
        }
        super.cancel();
    }

    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
            .append("tftpCarrier", tftpCarrier).append("versionToUpdate",
                versionToUpdate).append("sourceSdn", sourceSdn).append(
                "responsePacket", responsePacket).append("downloadOngoing",
                downloadOngoing).append("sourceFile", sourceFile).append(
                "sourceBankNumber", sourceBankNumber).append(super.toString())
            .toString();
    }

    public String getTargetVersion() {
        return versionToUpdate;
    }

}
