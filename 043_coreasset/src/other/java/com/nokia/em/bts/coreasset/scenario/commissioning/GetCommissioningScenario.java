/*
 * Fetches the commissioning files from the BTS on a CoreAssetThread worker and reports progress to
 * an SCFTransferListener. The worker sends a CommissioningRequest under a new sequence number and
 * accepts either the CommissioningReply directly or an Ack followed by it. It stores the reply's
 * BTS id on the connection, then downloads each listed file in order through a FileTransferClient.
 * After each file it sends a FileLoadCompleted naming that file. File callbacks are matched to ids
 * through two FIFO queues shared between the worker and FileTransferListenerImpl.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.CommissioningReply;
import com.nokia.em.bts.rp.master.message.CommissioningRequest;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * This class represents Commissioning scenario between Coreasset and BTS.
 * Every file listed in the CommissioningReply is fetched from the BTS and
 * reported to the BTS with a FileLoadCompleted message.
 */
public class GetCommissioningScenario implements Scenario{
    private final SCFTransferListener myListener;
    private final Logger myLogger;
    private final BTSConnection myConnection;
    /**
     * FIFO queues of file ids: an id is appended to both just before its getFile call, and
     * FileTransferListenerImpl takes the head for each callback, so callbacks report the id queued
     * here rather than the one passed to them.
     */
    protected List<String> myFiles;
    protected List<String> myStartedFiles;
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    public GetCommissioningScenario(SCFTransferListener listener,
            BTSConnection connection){
        myListener = listener;
        myLogger = Logger.getLogger(getClass());
        myConnection = connection;
        myFiles = new CopyOnWriteArrayList<String>();
        myStartedFiles = new CopyOnWriteArrayList<String>();
    }

    public GetCommissioningScenario(SCFTransferListener listener,
            BTSConnection connection,
            BTSMessage.Type type){
        this(listener, connection);
        myType = type;
    }

    /**
     * Cannot abort this scenario. Just returns true.
     * @return true
     */
    public boolean abort() {
        // Nothing is interrupted: the worker, its receives and any running transfer carry on.
        myLogger.debug("This scenario cannot be aborted.");
        return true;
    }

    /**
     * Executes the scenario in a new worker thread.
     */
    public void execute() {
        CoreAssetThread commissioningWorker = new CoreAssetThread(){

            @Override
            protected Object construct() {
                // During a snapshot opening nothing is sent; the listener gets failure cause 85
                // and the worker returns true.
                if(CoreAsset.isSnapshotOpening()){
                    myLogger.debug("No support for snapshot opening.");
                    myListener.fileTransfersFailed(85);
                    return true;
                }
                int seqNumber = myConnection.createScenario();
                CommissioningRequest commissioningRequest = new CommissioningRequest(seqNumber, myType);
                myConnection.sendToBTS(commissioningRequest);
                BTSMessage response = myConnection.receiveFromBTS(seqNumber);
                // The BTS may answer first with an Ack. A Nack ends the scenario with its reason
                // as the failure cause, while a positive Ack is followed by a second receive for
                // the CommissioningReply itself.
                if(response instanceof Ack){
                    Ack ackResponse = (Ack)response;
                    if(!ackResponse.getAck()){
                        myConnection.deleteScenario(seqNumber);
                        myLogger.debug("CommissioningStateUnknown. BTS replied Nack to CommissionRequest with reason " + ackResponse.getNackReason());
                        myListener.fileTransfersFailed(ackResponse.getNackReason());
                        return false;
                    }
                    response = myConnection.receiveFromBTS(seqNumber);
                }
                if(response instanceof CommissioningReply){
                    myConnection.deleteScenario(seqNumber);
                    CommissioningReply commissioningReply = (CommissioningReply)response;
                    // The BTS id from the reply is stored on the connection before any file is
                    // fetched.
                    myConnection.setBTSId(commissioningReply.getBtsId());
                    List<FTPTransferInfo> ftpTransferInfos = commissioningReply.getFTPTransferInfo();
                    if(ftpTransferInfos != null && ftpTransferInfos.size() > 0){
                        // Only the first entry's transfer info is stored in ScenarioManagerImpl.
                        ScenarioManagerImpl.setFTPTransferInfo(ftpTransferInfos.get(0));
                        Iterator<FTPTransferInfo> iter = ftpTransferInfos.iterator();
                        // Files are fetched one at a time in list order, and a failed file does
                        // not stop the rest.
                        while(iter.hasNext()){
                            FTPTransferInfo info = iter.next();
                            FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
                            client.setFTPTransferInfo(info);
                            try {
                                myFiles.add(info.getFileId());
                                myStartedFiles.add(info.getFileId());
                                client.getFile(new FileTransferListenerImpl());
                            } catch (FileTransferException e) {                                
                                myFiles.remove(info.getFileId());
                                myStartedFiles.remove(info.getFileId());
                                myListener.fileTransferFailed(info.getFileId());
                            }
                            // Sent after every file, whether it transferred or failed; each
                            // message names just that one file and uses the seqNumber deleted
                            // above.
                            myConnection.sendToBTS(new FileLoadCompleted(seqNumber, new String[]{info.getFileId()}));
                        }
                        myListener.fileTransfersFinished();
                        return true;
                    } else {
                        // A null or empty list still reports finished, but the worker returns null
                        // instead of true.
                        myListener.fileTransfersFinished();
                        return null;
                    }
                } else {
                    myConnection.deleteScenario(seqNumber);
                    myLogger.error("Wrong reply received from BTS. CommissioningReply or Ack expected.");
                    // Any reply that is neither an Ack nor a CommissioningReply, including one
                    // received after a positive Ack, is reported as cause 28.
                    myListener.fileTransfersFailed(28);
                    return null;
                }
            }
        };
        commissioningWorker.start();
    }

    /**
     * Listener for file transfer to LMT. Filetransfer starting, success and
     * failure are listened and forwarded to the SCFTransferListener with the
     * file id queued for the transfer.
     */
    private class FileTransferListenerImpl extends FileTransferAdapter {
        /**
         * Reports the failure of the next queued file.
         */
        @Override
        public void fileTransferFailed(String strFileId){
            // Takes the oldest queued id and ignores strFileId. Example: with a then b queued, the
            // first failure reports a and leaves b.
            myListener.fileTransferFailed(myFiles.remove(0));
        }

        /**
         * Reports the start of the next queued file.
         */
        @Override
        public void fileTransferStarted(String strFileId, long size){
            // Draws from the separate started queue, so the start and the later success or failure
            // of the same file each get that file's id.
            myListener.fileTransferStarted(myStartedFiles.remove(0));
        }

        /**
         * Reports the success of the next queued file.
         */
        @Override
        public void fileTransferSucceeded(String strFileId){
            // Passes both the client's id and the oldest queued id to the listener.
            myListener.fileTransferSucceeded(strFileId, myFiles.remove(0));
        }
    }
}
