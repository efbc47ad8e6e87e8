/*
 * Fetches a software update report from the remote side on a background CoreAssetThread. The
 * worker sends a report request and expects a response carrying file transfer details. It then
 * downloads the named file through a client from the connection's transfer factory, and afterwards
 * sends FileLoadCompleted for that file. Progress and failures go to the file transfer listener
 * passed in. abort replaces that listener, interrupts the pending receive and aborts any download
 * under way; finished deletes the scenario using the sequence number that construct assigned.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.message.SWUpdateReportRequest;
import com.nokia.em.bts.coreasset.message.SWUpdateReportResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class SWUpdateReportScenario implements Scenario {

    // ------------------------------------------------------------------------
    // Private and package variables and constants
    // ------------------------------------------------------------------------

    private FileTransferListener myFtpListener;
    private BTSConnection myConnection;
    private Logger myLogger;
    /**
     * Stays null until the worker has received a usable response and asked the factory for a
     * client, which is why abort checks it.
     */
    private FileTransferClient myFTPClient;
    /**
     * Assigned inside the worker and read by abort and finished, which use it to interrupt and to
     * delete the scenario.
     */
    private int mySeqNumber;
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    // ------------------------------------------------------------------------
    // Package public methods
    // ------------------------------------------------------------------------

    /**
     * Constructor.
     * 
     * @param btsConnection
     *            Connection to remote BTS-OM
     * @param fileTransferListener
     *            Status listener for remote file transfer operation
     */
    public SWUpdateReportScenario(BTSConnection btsConnection, FileTransferListener fileTransferListener) {
        myLogger = Logger.getLogger(getClass());
        myConnection = btsConnection;
        myFtpListener = fileTransferListener;
    }

    /**
     * Constructor.
     * 
     * @param btsConnection
     *            Connection to remote BTS-OM
     * @param fileTransferListener
     *            Status listener for remote file transfer operation
     * @param type
     *            Message type
     */
    public SWUpdateReportScenario(BTSConnection btsConnection, FileTransferListener fileTransferListener,
            BTSMessage.Type type) {
        // Same as the two-argument constructor, but the request carries the given message type.
        this(btsConnection, fileTransferListener);
        myType = type;
    }

    @Override
    public void execute() {

        CoreAssetThread worker = new CoreAssetThread() {

            @Override
            protected Object construct() {

                // get sequence number for SWUpdateResportRequest
                mySeqNumber = myConnection.createScenario();

                SWUpdateReportRequest reportRequest = new SWUpdateReportRequest(mySeqNumber, myType);

                // sending request
                myConnection.sendToBTS(reportRequest);

                // get BTS reply to our request

                BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);

                // An unauthorized reply is reported with the text "Unauthorized" before any type
                // check, and the worker ends without deleting the file or sending
                // FileLoadCompleted.
                if (response != null && response.isUnauthorized()) {

                    myFtpListener.fileTransferFailed("Unauthorized");

                    myLogger.error("SW update report unauthorized.");

                    return false;
                }

                // check whether request was accepted or not
                if (response instanceof SWUpdateReportResponse) {

                    myLogger.debug("SW update report response received.");

                    SWUpdateReportResponse reportResponse = (SWUpdateReportResponse) response;

                    // get FTP info
                    FTPTransferInfo ftpTransferInfo = reportResponse.getFTPInformation();

                    // A missing transfer info or a blank file id fails with "Coreasset_Unknown"
                    // and sends no FileLoadCompleted; a whitespace-only id counts as blank because
                    // its trimmed length is 0.
                    if (ftpTransferInfo == null || ftpTransferInfo.getFileId() == null
                            || ftpTransferInfo.getFileId().trim().length() < 1) {

                        myFtpListener.fileTransferFailed("Coreasset_Unknown");
                        return null;
                    }

                    // file transfer

                    myFTPClient = myConnection.getFileTransferFactory().getFileTransferClient();
                    // The client needs the transfer info before getFile, which takes the same
                    // listener for its reports.
                    myFTPClient.setFTPTransferInfo(ftpTransferInfo);

                    try {
                        myFTPClient.getFile(myFtpListener);
                    }
                    catch (FileTransferException e) {

                        myLogger.error("Cannot get file.", e);
                        // A failed download is reported with the file id as its text, and the
                        // worker still goes on to the next step.
                        myFtpListener.fileTransferFailed(ftpTransferInfo.getFileId());
                    }

                    // FileLoadCompleted names this single file id and is sent whether or not
                    // getFile threw.
                    String[] files = { ftpTransferInfo.getFileId() };

                    myConnection.sendToBTS(new FileLoadCompleted(mySeqNumber, files));
                }
                else {
                    // Any other message type, or a null reply after a lost connection or an
                    // interrupt, ends here with the generic failure text.
                    myLogger.debug("SWReport get failed, invalid message or connection lost.");
                    myFtpListener.fileTransferFailed("Coreasset_Unknown");
                }

                return null;

            }

            @Override
            protected void finished() {
                // Deletes the scenario by the number that construct assigned; it runs on every
                // path that construct takes.
                myConnection.deleteScenario(mySeqNumber);
            }
        };

        worker.start();
    }

    @Override
    public boolean abort() {

        // Prevent that ftp listener methods are called from OM side
        myFtpListener = new FileTransferAdapter();

        // The listener is swapped before the interrupt, so failure calls the worker makes after
        // the receive is interrupted go to the adapter and not to the caller's listener.
        if (myConnection != null) {
            myLogger.debug("Trying to interrupt message receiving...");
            myConnection.interruptScenario(mySeqNumber);
        }

        // Before the worker reaches the download, the client is still null, so an early abort only
        // interrupts the receive.
        if (myFTPClient != null) {
            myFTPClient.abort();
        }

        return true;
    }
}
