/*
 * Runs the commissioning exchange with a BTS on a CoreAssetThread and reports the outcome to an
 * SCFTransferListener. It sends a CommissioningRequest, accepts an optional positive Ack ahead of
 * the CommissioningReply, stores the BTS id from that reply, then fetches each listed file in turn
 * through a fresh FileTransferClient. After each file it sends a FileLoadCompleted. Two queues of
 * file ids let the inner transfer listener match each callback to a file by arrival order, because
 * the callbacks themselves carry no file id.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.CommissioningReply;
import com.nokia.em.bts.coreasset.message.CommissioningRequest;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class GetCommissioningScenario implements Scenario {

    private final SCFTransferListener myListener;
    private final Logger myLogger;
    private final BTSConnection myConnection;

    /** Store the FileIds in the order they are sent to FileTransferClient. */
    protected List<String> myFiles;

    /** <b>ONLY FOR FileTransferListener</b> <br the order is different because this is filled as soon as transfer is started. */
    protected List<String> myStartedFiles;

    /**
     * Copy-on-write lists let the scenario thread and the transfer callbacks add and remove ids
     * without extra locking.
     */
    public GetCommissioningScenario(SCFTransferListener listener, BTSConnection connection) {
        myListener = listener;
        myLogger = Logger.getLogger(getClass());
        myConnection = connection;

        this.myFiles = new CopyOnWriteArrayList<String>();
        this.myStartedFiles = new CopyOnWriteArrayList<String>();
 
    }

    /**
     * Only logs and reports success. The worker thread and any running transfer carry on.
     */
    public boolean abort() {
        myLogger.debug("This scenario cannot be aborted.");
        return true;
    }

    public void execute() {
        CoreAssetThread scenario = new CoreAssetThread() {
            protected Object construct() {

                // In snapshot opening the BTS is never contacted. The listener gets cause 85, and
                // the thread result is true.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("No support for snapshot opening.");
                    myListener.fileTransfersFailed(85);
                    return true;
                }

                int scenarioKey = myConnection.createScenario();

                CommissioningRequest commReq = new CommissioningRequest(scenarioKey);
                myConnection.sendToBTS(commReq);

                // If the first reply is an Ack, a Nack ends the scenario with the Nack reason, and
                // a positive Ack means a second receive fetches the CommissioningReply. For
                // example, Ack(true) followed by CommissioningReply continues on to the downloads.
                // A first reply that is neither an Ack nor a reply falls through to the error
                // branch.
                BTSMessage msg = myConnection.receiveFromBTS(scenarioKey);
                if (msg instanceof Ack) {
                    Ack ack = (Ack) msg;
                    if (!ack.getAck()) {
                        myConnection.deleteScenario(scenarioKey);

                        myLogger.debug("CommissioningStateUnknown. BTS replied Nack to CommissionRequest with reason " + ack.getNackReason());
                        myListener.fileTransfersFailed(ack.getNackReason());
                        return false;
                    } else {
                        // Wait CommReply from the BTS
                        msg = myConnection.receiveFromBTS(scenarioKey);
                    }
                }
                // The key is deleted here, but it is still stamped on each FileLoadCompleted
                // below.
                if (msg instanceof CommissioningReply) {
                    // SCF Downloading can be started
                    myConnection.deleteScenario(scenarioKey);

                    CommissioningReply commReply = (CommissioningReply) msg;
                    // Save BTSId for later use
                    myConnection.setBTSId(commReply.getBtsId());

                    // Only the first transfer info is published to ScenarioManagerImpl, while
                    // every entry is downloaded.
                    List<FTPTransferInfo> scf = commReply.getFTPTransferInfo();
                    if (scf != null && scf.size() > 0) {
                        // set the latest FTPTransferInfo to ScenarioManager
                        ScenarioManagerImpl.setFTPTransferInfo(scf.get(0));
                        // start Downloading SCF
                        for (FTPTransferInfo info : scf) {

                            final FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
                            client.setFTPTransferInfo(info);
                            try {

                                // Both queues get the id before getFile, so callbacks raised
                                // during the transfer find it. On exception it is removed again
                                // (first matching occurrence), so later callbacks do not consume a
                                // stale id.
                                myFiles.add(info.getFileId());
                                myStartedFiles.add(info.getFileId());

                                client.getFile(new FileTransferListenerImpl());

                            } catch (FileTransferException e) {
                                myFiles.remove(info.getFileId());
                                myStartedFiles.remove(info.getFileId());
                                myListener.fileTransferFailed(info.getFileId());
                            }
                            // send FileLoadCompleted message to BTS
                            FileLoadCompleted flc = new FileLoadCompleted(scenarioKey, new String[] {info.getFileId()});
                            // Sent for every listed file, including one whose getFile threw.
                            myConnection.sendToBTS(flc);
                        }

                        // Reported after the loop even when individual files failed.
                        myListener.fileTransfersFinished();

                        return true;
                    } else {
                        myListener.fileTransfersFinished();
                        // An empty or missing list still counts as finished, with a null result.
                        return null;
                    }
                } else {
                    // Any other message, or a second reply after an Ack that is not a
                    // CommissioningReply, fails with cause 28.
                    myConnection.deleteScenario(scenarioKey);

                    myLogger.error("Wrong reply received from BTS. CommissioningReply or Ack expected.");
                    myListener.fileTransfersFailed(28);

                    return null;
                }
            }
        };

        scenario.start();
    }

    /**
     * Each callback pops the head of a queue: starts pop myStartedFiles, and successes or failures
     * pop myFiles. Every file needs exactly one start and one terminal callback, or later ids
     * shift onto the wrong files.
     */
    private class FileTransferListenerImpl extends FileTransferAdapter {

        @Override
        public void fileTransferFailed(String sizeInKB) {
            myListener.fileTransferFailed(myFiles.remove(0));
        }

        @Override
        public void fileTransferStarted(String sizeInKB, long estimatedTimeInSeconds) {
            myListener.fileTransferStarted(myStartedFiles.remove(0));
        }

        @Override
        public void fileTransferSucceeded(String sizeInKB) {
            // The callback's string is passed first, and the popped file id second.
            myListener.fileTransferSucceeded(sizeInKB, myFiles.remove(0));
        }
    }
}
