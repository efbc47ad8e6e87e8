/*
 * Asks the BTS for a SW update report on a CoreAssetThread worker and, when the response carries
 * FTP transfer info with a non-blank file id, downloads that file with a FileTransferClient and
 * then sends FileLoadCompleted. Download callbacks reach the given listener through an
 * SWOperationFTPListener, which drops per-file failure calls, so this scenario reports failures
 * itself with fileTransferFailed. The sequence number and FTP client are kept in fields so that
 * abort can interrupt receiving and stop the download, while finished deletes the scenario.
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

/**
 * The scenario for sending update report request
 */
public class SWUpdateReportScenario implements Scenario
{
    /**
     * The listener listens the file transfers.
     */
    private FileTransferListener myFtpListener;

    /**
     * Handles connection to the BTS.
     */
    private BTSConnection myConnection;

    /**
     * Logger
     */
    private Logger myLogger;

    /**
     * FTP client.
     */
    private FileTransferClient myFTPClient;

    /**
     * Sequence number of scenario.
     */
    private int mySeqNumber;

    /**
     * Type of the receiver of the SW operation.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * Initializes SWUpdateReportScenario.
     *
     * @param btsConnection    The BTS connection.
     * @param swFTPListener    The listener for sw file transfer.
     */
    public SWUpdateReportScenario(BTSConnection btsConnection, FileTransferListener swFTPListener)
    {
        myLogger  = Logger.getLogger(this.getClass());
        myConnection = btsConnection;
        myFtpListener = swFTPListener;
    }

    /**
     * Initializes SWUpdateReportScenario.
     *
     * @param btsConnection    The BTS connection.
     * @param swFTPListener    The listener for sw file transfer.
     * @param type             Type of the receiver of the SW operation
     */
    public SWUpdateReportScenario(BTSConnection btsConnection, FileTransferListener swFTPListener, BTSMessage.Type type)
    {
        // The other constructor sets up the fields, and this one then replaces the default
        // receiver type BTS.
        this(btsConnection, swFTPListener);
        myType = type;
    }

    /**
     * Executes the scenario.
     */
    public void execute()
    {
        // construct does the whole request, download and acknowledgement, and finished does the
        // cleanup.
        CoreAssetThread worker = new CoreAssetThread()
        {
            protected Object construct()
            {
                // create scenario
                mySeqNumber = myConnection.createScenario();

                // send message
                SWUpdateReportRequest reportRequest = new SWUpdateReportRequest(mySeqNumber, myType);
                // The sequence number from createScenario ties this request to the response that
                // receiveFromBTS waits for.
                myConnection.sendToBTS(reportRequest);

                // Wait for response
                BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);

                // Any other message type falls through to the else branch and is reported with the
                // placeholder id Coreasset_Unknown.
                if (response instanceof SWUpdateReportResponse)
                {
                    myLogger.debug("SW update report response received.");
                    SWUpdateReportResponse reportResponse = (SWUpdateReportResponse)response;
                    FTPTransferInfo ftpTransferInfo = reportResponse.getFTPInformation();

                    // A file id of only spaces, such as "  ", trims to length 0 and is rejected
                    // here before any client is created.
                    if (ftpTransferInfo == null || ftpTransferInfo.getFileId() == null || ftpTransferInfo.getFileId().trim().length() < 1)
                    {
                        myFtpListener.fileTransferFailed("Coreasset_Unknown");
                        return null;
                    }

                    // Kept in a field rather than a local so abort can reach the running transfer.
                    myFTPClient = myConnection.getFileTransferFactory().getFileTransferClient();
                    myFTPClient.setFTPTransferInfo(ftpTransferInfo);

                    try
                    {
                        // Failures raised by the client are not forwarded through this wrapper.
                        // The catch below reports an exception instead.
                        SWOperationFTPListener localFTPListener = new SWOperationFTPListener(myFtpListener);
                        myFTPClient.getFile(localFTPListener);
                    }
                    catch (FileTransferException e)
                    {
                        myLogger.error("Cannot get file.", e);
                        // The real file id is available here, unlike the placeholder used on the
                        // earlier failure paths.
                        myFtpListener.fileTransferFailed(ftpTransferInfo.getFileId());
                    }

                    // Placed after the try/catch, so the BTS gets this acknowledgement even when
                    // getFile threw.
                    myConnection.sendToBTS(new FileLoadCompleted(mySeqNumber, new String[]{ ftpTransferInfo.getFileId()}));

                }
                else
                {
                    myLogger.debug("SWReport get failed, invalid message or connection lost.");
                    myFtpListener.fileTransferFailed("Coreasset_Unknown");
                }

                return null;
            }

            protected void finished()
            {
                // Frees the sequence number on every path, including the early returns from
                // construct.
                myConnection.deleteScenario(mySeqNumber);
            }
        };

        worker.start();
    }

    /**
     * Aborts the scenario
     *
     * @return always true.
     */
    public boolean abort()
    {
        // disable listener first
        myFtpListener = new FileTransferAdapter();

        // The null checks let abort be called before execute or before any download began.
        if (null != myConnection)
        {
            myLogger.debug("Trying to interrupt message receiving...");
            myConnection.interruptScenario(mySeqNumber);
        }

        if (null != myFTPClient)
        {
            myFTPClient.abort();
        }

        // true is returned no matter which parts were actually interrupted.
        return true; // trying to abort anyway ...
    }
}
