/*
 * Routes performance-data notifications from a BTS connection to per-session scenarios and
 * acknowledges each batch. The constructor subscribes the handler to the connection.
 * btsNotificationReceived then parses each announced file ID and looks up the scenario registered
 * under its session part. If one is found, that scenario fetches the file through a client from
 * the connection's transfer factory. If none is found, the listener only gets
 * performanceDataAvailable. A FileLoadCompleted with the notification's sequence number and all
 * file IDs is then sent back.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSNotificationListener;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.PerformanceDataUpdatedNotif;

import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class PerformanceDataScenarioHandler implements BTSNotificationListener
{
    /**
     * Maps session ID strings to PerformanceDataScenario objects; filled by addPerformanceScenario
     * and read when a file's session part is matched.
     */
    private HashMap myScenarioThreads;
    private BTSConnection myBTSConnection;
    private Logger myLogger = Logger.getLogger(this.getClass());
    private PerformanceDataListener myPMListener;

    public PerformanceDataScenarioHandler(BTSConnection aBTSConnection)
    {
        myScenarioThreads = new HashMap();
        myBTSConnection = aBTSConnection;
        // Notifications can arrive as soon as this returns, before any scenario is registered;
        // their files then take the not-found branch.
        myBTSConnection.subscribeNotification(this);
    }

    public void cleanUp()
    {
        myBTSConnection.unsubscribeNotification(this);
        // After clearing, every session lookup misses until scenarios are added again.
        myScenarioThreads.clear();    	
    }
    
    public void setConnection(BTSConnection aBTSConnection)
    {
        myBTSConnection = aBTSConnection;
        // This connection is used afterwards both for file transfer clients and for the
        // FileLoadCompleted reply.
        myBTSConnection.subscribeNotification(this);        
    }
    
    protected void addPerformanceScenario(String aSessionID, PerformanceDataScenario aScenario)
    {
        // The first scenario registered for a session is kept; adding again with the same ID is
        // ignored, so remove it first to replace it.
        if(myScenarioThreads.containsKey(aSessionID) == false)
        {
            myScenarioThreads.put(aSessionID, aScenario);
        }
    }
    
    protected void removePerformanceScenario(String aSessionID)
    {
        myScenarioThreads.remove(aSessionID);
    }
    
    protected void setPeformanceListener(PerformanceDataListener aListener)
    {
        myPMListener = aListener;
    }
    
    @Override
    public void btsNotificationReceived(BTSMessage aMessage)
    {
        try
        {
            if(aMessage instanceof PerformanceDataUpdatedNotif)
            {
                FTPTransferInfo[] ftpInformation =
                    ((PerformanceDataUpdatedNotif)aMessage).getFTPTransferInfo();
                // One slot per transfer entry, filled for every entry including rejected names, so
                // the reply lists every announced ID.
                String[] fileIDs = new String[ftpInformation.length];
                if(ftpInformation.length > 0)
                {
                    for(int i=0; i<ftpInformation.length; i++)
                    {
                        String fileID = ftpInformation[i].getFileId();
                        fileIDs[i] = fileID;
                        StringTokenizer st = new StringTokenizer(fileID,".");
                        // StringTokenizer skips empty parts between adjacent dots, so those do not
                        // count toward the 7 or 8 tokens.
                        if(st.countTokens() == 8 || st.countTokens() == 7)
                        {
                            // The file name consists of 7 or 8 dot-separated parts
                            myLogger.debug("PM file is "+fileID);

                            // Ignore parts one and two
                            st.nextToken();
                            st.nextToken();

                            // Datetime has two parts
                            String dateTime = st.nextToken()+st.nextToken();
                            
                            // Session ID is used as the scenario key
                            String sessionID = st.nextToken();

                            // Skip the extra part of an 8-part name
                            if(st.countTokens() == 3)
                            {
                                // Example: "p1.p2.d.t.S7.e.f.g" has 8 tokens, so "dt" is the
                                // date-time, "S7" the session and 3 remain, so "e" is skipped;
                                // "p1.p2.d.t.S7.f.g" leaves 2 and nothing is skipped. The
                                // remaining tokens are never read.
                                st.nextToken();
                            }

                            // The raw map needs the cast; an unregistered session gives null.
                            PerformanceDataScenario scenario = (PerformanceDataScenario)myScenarioThreads.get(sessionID);

                            if(scenario == null)
                            {
                                myLogger.debug("Scenario "+sessionID+" not found. Send performanceDataAvailable");
                                myPMListener.performanceDataAvailable();
                            }
                            else
                            {
                                try
                                {
                                    // The scenario is told of the update before the transfer
                                    // starts, so it hears of it even if getFile fails.
                                    scenario.sendPerformanceDataUpdating();

                                    FileTransferClient client = myBTSConnection.getFileTransferFactory().getFileTransferClient();
                                    client.setFTPTransferInfo(ftpInformation[i]);
                                    // The file from getFile is handed over with the joined
                                    // date-time; transfer callbacks go to the scenario's own FTP
                                    // listener.
                                    scenario.processPerformanceData(dateTime, client.getFile(scenario.getFTPListener()));
                                }
                                catch(FileTransferException fte)
                                {
                                    myLogger.warn("FTP error. ", fte);
                                    // The failure reaches only this scenario, with code 3, and the
                                    // loop goes on to the next file.
                                    scenario.sendPerformanceDataFailed(3);
                                }
                            }
                        }
                        else
                        {
                            // The file is skipped but its ID stays in fileIDs for the reply.
                            myLogger.warn("Invalid file name "+fileID);
                        }
                    }
                }

                // The reply reuses the notification's sequence number.
                int waitForSeqNbr = aMessage.getSeqNbr();

                 // Send file load completed
                FileLoadCompleted message = new FileLoadCompleted(waitForSeqNbr, fileIDs);
                // Sent even for an empty array; an exception anywhere above jumps to the catch,
                // and then no reply is sent.
                myBTSConnection.sendToBTS(message);
            }
        }
        catch(Exception e)
        {
            // Exceptions are only logged and never leave this callback.
            myLogger.error("Unexpected error, ", e);
        }
    }
}
