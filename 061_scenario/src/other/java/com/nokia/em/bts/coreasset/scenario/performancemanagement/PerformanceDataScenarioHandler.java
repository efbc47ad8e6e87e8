/*
 * Reacts to performance-data notifications from a BTS connection by downloading each announced
 * file through the connection's file transfer client and handing it to the scenario registered for
 * the file's technology type. The constructor and setConnection subscribe the handler. Scenarios
 * sit in a map keyed by group name, and the type field parsed from each file name is looked up
 * against that key. A file with no matching scenario makes the listener report available data
 * instead. After the loop, a FileLoadCompleted carrying the notification's sequence number and all
 * file ids is sent back, including ids whose names were rejected or whose transfer failed.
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

import java.io.File;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * 
 * Listens to BTSConnection and initiates scenario based on the PerformanceDataUpdatedNotif
 *
 */
public class PerformanceDataScenarioHandler implements BTSNotificationListener
{    
    /**
     * Raw map from group name to PerformanceDataScenario; lookups use the technology-type token of
     * a file name, so registrations must use the same string.
     */
    private HashMap myScenarioThreads;
    private BTSConnection myBTSConnection;
    private Logger myLogger = Logger.getLogger(getClass());
    private PerformanceDataListener myPMListener;
    
    /**
     * Constructor. Stores btsConnection and subscribes to it for notifications.
     *
     * @param   btsConnection
     */
    public PerformanceDataScenarioHandler(BTSConnection btsConnection)
    {
        myScenarioThreads = new HashMap();
        myBTSConnection = btsConnection;
        myBTSConnection.subscribeNotification(this);
    } // end of constructor

    /**
     * Unsubscribes from BTSConnection as notification listener and clears
     * the registered scenarios.
     *
     */
    public void cleanUp()
    {
        myBTSConnection.unsubscribeNotification(this);
        myScenarioThreads.clear();
    } // end of cleanUp
    
    /**
     * Subscribes this handler to the new connection; later file transfers and the
     * FileLoadCompleted reply go through it.
     */
    public void setConnection(BTSConnection connection)
    {
        myBTSConnection = connection;
        myBTSConnection.subscribeNotification(this);
    }
    
    protected void addPerformanceScenario(String groupName, PerformanceDataScenario scenario)
    {
        // The first registration for a group wins; a later scenario under the same name is ignored
        // until removePerformanceScenario drops the entry.
        if (!myScenarioThreads.containsKey(groupName))
        {
            myScenarioThreads.put(groupName, scenario);
        }
    } // end of addPerformanceScenario
    
    protected void removePerformanceScenario(String techType)
    {
        myScenarioThreads.remove(techType);
    } // end of removePerformanceScenario

    protected void setPeformanceListener(PerformanceDataListener pmListener)
    {
        myPMListener = pmListener;
    }
    
    
    /**
     * @see BTSNotificationListener#btsNotificationReceived(BTSMessage)
     */
    public void btsNotificationReceived(BTSMessage btsMessage)
    {
        try
        {    
            if (btsMessage instanceof PerformanceDataUpdatedNotif)
            {
                PerformanceDataUpdatedNotif performanceNotif = (PerformanceDataUpdatedNotif)btsMessage;
                FTPTransferInfo[] ftpTransferInfos = performanceNotif.getFTPTransferInfo();
                // Filled in step with ftpTransferInfos before any name check, so the reply lists
                // every announced file id.
                String[] fileIds = new String[ftpTransferInfos.length];
                String fileId;
                
                if (ftpTransferInfos.length > 0)
                {    
                    for (int i = 0; i < ftpTransferInfos.length; i++)
                    {
                        fileId  = ftpTransferInfos[i].getFileId();
                        fileIds[i] = fileId;
                        // File names are dot separated fields: the 3rd and 4th
                        // give the time and date, the 5th the technology type.

                        StringTokenizer tokenizer = null;
                        
                        tokenizer = new StringTokenizer(fileId, ".");
                        // 8 and 7 tokens for the two expected filename formats
                        if (tokenizer.countTokens() == 8 ||
                            tokenizer.countTokens() == 7)
                        {
                            myLogger.debug("PM file is "+ fileId);
                            // The first two fields are skipped; for a name a.b.T.D.LTE.x.y this
                            // gives timeDate "TD" (no separator) and techType "LTE".
                            tokenizer.nextToken();
                            tokenizer.nextToken();
                            String timeDate = tokenizer.nextToken() + tokenizer.nextToken();
                            String techType = tokenizer.nextToken();
                            
                            // skip the extra field of the 8 token format
                            if(tokenizer.countTokens() == 3)
                            {
                                // Five tokens have been read, so three remaining means the 8-field
                                // format; its extra field is consumed here.
                                tokenizer.nextToken();
                            }

                            PerformanceDataScenario scenario = (PerformanceDataScenario)myScenarioThreads.get(techType);
                            
                            if (scenario != null)
                            {
                                try
                                {
                                    // The scenario is told an update is starting before the
                                    // download, and its own FTP listener receives the transfer
                                    // progress.
                                    scenario.sendPerformanceDataUpdating();

                                    // A fresh client is taken from the factory for each file and
                                    // given only that file's transfer info.
                                    FileTransferClient client = myBTSConnection.getFileTransferFactory().getFileTransferClient();
                                    client.setFTPTransferInfo(ftpTransferInfos[i]);
                                    File file = client.getFile(scenario.getFTPListener());

                                    scenario.processPerformanceData(timeDate, file); 
                                }
                                catch (FileTransferException e)
                                {
                                    myLogger.warn("FTP error. " , e);
                                    // An FTP failure is reported through the scenario with code 3;
                                    // the loop then moves on to the next file.
                                    scenario.sendPerformanceDataFailed(3);
                                }
                            } // end if scenario found
                            else 
                            {
                                myLogger.debug("Scenario "+ techType + " not found. Send performanceDataAvailable");
                                // Called once per unmatched file, so a notification with several
                                // unmatched files triggers it several times.
                                myPMListener.performanceDataAvailable();
                            }
                        }
                        else
                        {
                            myLogger.warn("Invalid file name "+ fileId);
                        } // end if file name not correct
                    } // end for all files.
                } 
                // The reply reuses the notification's sequence number.
                int sequence = btsMessage.getSeqNbr(); 
                BTSMessage reply = new FileLoadCompleted( sequence, fileIds);           
                myBTSConnection.sendToBTS(reply);
            } // end if of correct notification
        }
        catch(Exception e)
        {
            // Any other exception, including a runtime error from a scenario, ends up here, so no
            // FileLoadCompleted is sent for that notification.
            myLogger.error("Unexpected error, ",e);
        }
        
    } // end of btsNotificationReceived

} // End of the PerformanceDataScenarioHandler class
