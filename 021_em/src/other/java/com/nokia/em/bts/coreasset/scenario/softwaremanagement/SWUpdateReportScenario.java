/*
 * Requests a software update report from the BTS and downloads the file it names, on a background
 * CoreAssetThread. construct sends an SWUpdateReportRequest under a new sequence number and waits
 * for an SWUpdateReportResponse. It fetches the file described by the response's FTP info, then
 * sends FileLoadCompleted for that file ID. Failures reach the listener through
 * fileTransferFailed. abort works on the same mySeqNumber, myFTPClient and myFtpListener fields
 * that the worker uses.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.SWUpdateReportRequest;
import com.nokia.em.bts.coreasset.message.SWUpdateReportResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class SWUpdateReportScenario implements Scenario {

    private BTSConnection myConnection;

    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * abort replaces this, and construct reads it at each use, so calls made after abort go to the
     * replacement.
     */
    private FileTransferListener myFtpListener;

    /**
     * Set only once a usable response arrives; before that abort has no client to stop.
     */
    private FileTransferClient myFTPClient;

    /**
     * Holds 0, or the previous run's value, until construct assigns it.
     */
    private int mySeqNumber;

    /**
    * Constructor.
    */
    public SWUpdateReportScenario(BTSConnection aConnection, FileTransferListener aFtpListener)
    {
        myConnection = aConnection;
        myFtpListener = aFtpListener;
    }


    @Override
    public void execute()
    {
        // No running flag: each execute starts a new thread, and a second run overwrites
        // mySeqNumber and myFTPClient.
        CoreAssetThread thread = new CoreAssetThread()
        {
            @Override
            protected Object construct()
            {
                mySeqNumber = myConnection.createScenario();

                SWUpdateReportRequest req = new SWUpdateReportRequest(mySeqNumber);

                myConnection.sendToBTS(req);
                // No timeout argument is given here; abort calls interruptScenario with this
                // number.
                BTSMessage msg = myConnection.receiveFromBTS(mySeqNumber);

                if (msg instanceof SWUpdateReportResponse)
                {
                    myLogger.debug("SW update report response received.");
                    SWUpdateReportResponse response = (SWUpdateReportResponse) msg;
                    FTPTransferInfo ftpInfo = response.getFTPInformation();
                    // The ID must be non-null and contain a non-whitespace character; for example
                    // "  " is rejected.
                    if (ftpInfo != null &&
                            ftpInfo.getFileId() != null &&
                            ftpInfo.getFileId().trim().length() >= 1)
                    {

                        myFTPClient = myConnection.getFileTransferFactory().getFileTransferClient();
                        myFTPClient.setFTPTransferInfo(ftpInfo);
                        try
                        {
                            myFTPClient.getFile(myFtpListener);
                        }
                        catch (FileTransferException e)
                        {
                            myLogger.error("Cannot get file.", e);
                            // The failure is reported with the real file ID, unlike the branches
                            // below.
                            myFtpListener.fileTransferFailed(ftpInfo.getFileId());
                        }
                        // Sent whether getFile returned or threw.
                        msg = new FileLoadCompleted(mySeqNumber, new String[] { ftpInfo.getFileId() });
                        myConnection.sendToBTS(msg);
                    }
                    else
                    {
                        // "Unknown" is passed because there is no usable file ID.
                        myFtpListener.fileTransferFailed("Unknown");
                    }
                }
                else
                {
                    // A null reply or any other message type ends up here.
                    myLogger.debug("SWRaport get failed, invalid message or connection lost.");
                    myFtpListener.fileTransferFailed("Unknown");
                }
                return null;
            }

            @Override
            protected void finished()
            {
                // finished does not call get, so this is its only step.
                myConnection.deleteScenario(mySeqNumber);
            }
        };

        thread.start();

    }

    @Override
    public boolean abort()
    {
        // The listener is swapped before interrupting, so failure callbacks caused by the
        // interrupt go to the new adapter, not the caller's listener.
        myFtpListener = new FileTransferAdapter();
        if (myConnection != null)
        {
            myLogger.debug("Trying to interrupt message receiving...");
            // Uses whatever mySeqNumber holds, which is 0 if abort comes before construct assigned
            // it.
            myConnection.interruptScenario(mySeqNumber);
        }
        if (myFTPClient != null)
        {
            myFTPClient.abort();
        }
        // Returns true whether or not a run was in progress.
        return true;
    }

}
