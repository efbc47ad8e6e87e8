/*
 * Connects to each BTS in a list, read from a file or given directly, and either queries or
 * deletes its licences, logging the progress. Each batch method loops over the hosts and calls a
 * per-host method. The per-host method logs in, builds a scenario manager on the connection,
 * starts an asynchronous licence scenario, and blocks on the listener until a callback arrives or
 * a 30-second wait ends. The callbacks and the waiting thread share the timeout flag and a
 * one-element result array. The batch methods are synchronized on the instance, so no two of them
 * use its connection, flag and feature code at once.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.TimeZoneChangeAdapter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceAdapter;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFeatureInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tool for fetching and deleting BTS licences
 */
public class LicenceImpl extends Tool implements LicenceTool
{
    /**
     * How long, in milliseconds, each scenario reply is awaited before the step counts as timed
     * out; 30000 is 30 seconds.
     */
    private final static int REQUEST_TIMEOUT = 30000;
    /**
     * Static and shared by every instance; each constructor call puts the same six entries again,
     * which overwrites rather than duplicates them. A reason code not listed makes get return
     * null, so the log then reads "reason: null".
     */
    private final static Map<Integer, String> FAILREASONMAP = new HashMap<Integer, String>();
    
    /**
     * Feature filter read by getLicencesSingle: -1 queries every feature, any other value queries
     * only that code. Each three-argument batch fetch sets it, and the value stays afterwards.
     */
    private int myFeatureCode = -1;
    /**
     * True while a scenario reply is awaited. A callback clears it under the listener's monitor,
     * and the waiter checks it after wait returns to tell a reply from a timeout.
     */
    private boolean timeout;

    public LicenceImpl(String logFileName)
    {
        super(logFileName);
    	FAILREASONMAP.put(9, "Execution error");
    	FAILREASONMAP.put(2, "Missing feature");
    	FAILREASONMAP.put(1, "Missing licence");
    	FAILREASONMAP.put(5, "Invalid message");
    	FAILREASONMAP.put(7, "Operation failed");
    	FAILREASONMAP.put(8, "Unknown feature code");
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.application.tools.LicenceTool.getLicences
     */
    public synchronized List<LicenceData> getLicences(String IPFileName, int delay)
    {
        // -1 selects the unfiltered query in getLicencesSingle.
        return getLicences(IPFileName, -1, delay);
    }
    
    public synchronized List<LicenceData> getLicences(String IPFileName, int featureCode, int delay)
    {
        try
        {
            // Any IOException from reading the file skips the whole batch before any host is
            // contacted.
            List<BTSInformation> btsInformations = readIPAddresses(IPFileName);
            return getLicences(btsInformations, featureCode, delay);
        }
        catch (IOException ioE)
        {
            // The batch method that would normally open a log writer never ran, so the read
            // failure gets a writer of its own.
            logWriter = new LogWriter(errorLogPath, true, null, true);
            logWriter.logInfo("Fetch Licences Tool version 1.1");
            logWriter.logError("Failed to fetch licences. Cannot read ip file " + 
                    IPFileName + ". " + ioE);
            logCommand("Get licences - Cannot read IP file");

            logWriter.closeWriters();
            // Reports the failure through exit(0); the null below is returned only if exit hands
            // control back.
            exit(0);
        }
        return null;
    }

    
    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.application.tools.LicenceTool.getLicences
     */
    public synchronized List<LicenceData> getLicences(List<BTSInformation> btsInformations, int delay)
    {
        // -1 again means no feature filter.
        return getLicences(btsInformations, -1, delay);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.application.tools.LicenceTool.deleteLicences
     */
    public synchronized boolean deleteLicences(String IPFileName)
    {
        try
        {
            List<BTSInformation> btsInformations = readIPAddresses(IPFileName);
            return deleteLicences(btsInformations);
        }
        catch (IOException ioE)
        {
            // Unlike the fetch path, a read failure here returns false instead of calling exit.
            logWriter = new LogWriter(errorLogPath, true, null, true);
            logWriter.logInfo("Delete Licences Tool version 1.0");
            logWriter.logError("Failed to delete licences. Cannot read ip file " + 
                    IPFileName + ". " + ioE);

            logWriter.closeWriters();
            return false;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.application.tools.LicenceTool.deleteLicences
     */
    public synchronized boolean deleteLicences(List<BTSInformation> btsInformations)
    {
        boolean returnValue = true;
        
        // A fresh log writer for each batch, closed after the loop; the per-host methods and their
        // listener callbacks log through this field.
        logWriter = new LogWriter(errorLogPath, true, logPath, false);
        logWriter.logInfo("Delete Licences Tool version 1.0");
        
        for (BTSInformation btsInformation : btsInformations)
        {
            String address = btsInformation.getBTSAddress();
            String userName = btsInformation.getUserName();
            String password = btsInformation.getPassword();
            try
            {
                // Resolves the host name first; an unresolvable host is logged and skipped, and
                // the loop goes on to the next entry.
                InetAddress.getByName(address);
                deleteLicencesSingle(address, userName, password);
            }
            catch (UnknownHostException uhE)
            {
                logWriter.logError("Cannot connect to unknown host " + address);
            }
        }
        logWriter.logInfo("Operation finished.");
        logWriter.closeWriters();
        
        return returnValue;
    }
    
    /**
     * Logs in, queries every licence to collect file IDs, then deletes those files one at a time,
     * awaiting each step on a listener for up to 30 seconds. Returns false on no connection, on
     * setup failure, on a failed or timed-out query, or on any failed or timed-out delete. It is
     * not synchronized itself, so direct callers must not overlap it with other calls on the same
     * instance.
     */
    public boolean deleteLicencesSingle(final String btsAddress, String userName, String password)
    {
        // Armed before the scenario starts, so a reply that comes even before the wait begins
        // still clears it.
        timeout = true;
        // A one-element array, so the anonymous listeners, which may capture only final locals,
        // can still change the result.
        final boolean[] returnValue = { true };
        
        boolean loginOk = connect(btsAddress, userName, password);
        final List<String> licenceFiles = new ArrayList<String>();
        
        // Both the connection state and the login result must hold; if either fails, control goes
        // to the no-connection branch.
        if (refBTSConnection.isBTSConnected() && loginOk)
        {
            try
            {
                refBtsConfigurationManager = CoreAsset.startBTSConfigurationManager(refBTSConnection,
                        new TimeZoneChangeAdapter());
                myScenarioManager = new ScenarioManagerImpl(refBTSConnection);
            }
            catch (Exception e)
            {
                logWriter.logError("Internal error (" + btsAddress + "). Cannot create configuration manager.");
                // The connection opened above is closed before returning false.
                disconnect();
                return false;
            }

            LicenceListener listener = new LicenceAdapter()
            {
                // Marks the result false before waking the waiter; no file IDs were collected, so
                // the delete loop below does nothing.
                public void queryFailed(int reason)
                {
                    logWriter.logError("Failed to get licences from " + btsAddress + 
                            ", reason: " + FAILREASONMAP.get(reason));
                    returnValue[0] = false;
                    
                    // Inside the listener, this is the listener itself, the same monitor the
                    // caller waits on, so the flag write is seen by the waiter and notifyAll wakes
                    // it.
                    synchronized (this)
                    {
                        timeout = false;
                        this.notifyAll();
                    }
                }
                
                public void querySuccessful(LicenceQueryData[] licenceQueryDatas)
                {
                    synchronized (this)
                    {
                        for (int i = 0; i < licenceQueryDatas.length; i++)
                        {
                            LicenceInfo [] licenceInfos = licenceQueryDatas[i].getLicenceInfo();
                            for (int j = 0; j < licenceInfos.length; j++)
                            {
                                // Every LicenceInfo of every feature adds its file ID; for
                                // example, two features holding two licences and one licence give
                                // three IDs to delete.
                                licenceFiles.add(licenceInfos[j].getFileId());
                            }
                        }
                        timeout = false;
                        this.notifyAll();
                    }    
                }
                
            };
        
            // Queries all features, with no feature filter, so every licence file is found.
            myScenarioManager.getQueryLicenceScenario(listener).execute();
        
            synchronized (listener)
            {
                try
                {
                    // The flag decides the outcome, not the wake-up. If the callback already ran
                    // before this wait, the notify is missed and the wait lasts the full 30
                    // seconds, but timeout is already false, so no error is logged.
                    listener.wait(REQUEST_TIMEOUT);
                    if (timeout)
                    {
                        logWriter.logError("Licence query timeouted in " + btsAddress);
                        returnValue[0] = false;
                    }
                }
                catch (InterruptedException e)
                {
                    // interrupted
                }
            }
            // Re-armed before the delete phase, since the query callback left it false.
            timeout = true;

            // One listener serves every delete; each callback names the file ID it concerns.
            listener = new LicenceAdapter()
            {
                public void deleteSuccessful(String fileId) 
                {
                    logWriter.logInfo("Successfully deleted licence file " + fileId);
                    synchronized (this)
                    {                
                        timeout = false;
                        this.notifyAll();
                    }
                }
                
                // Marks the host as failed but lets the remaining deletes go ahead.
                public void deleteFailed(String fileId, int reason) 
                {
                    logWriter.logError("Failed to delete licence file " + fileId + 
                            ", reason: " + FAILREASONMAP.get(reason));
                    returnValue[0] = false;
                    
                    synchronized(this)
                    {                
                        timeout = false;
                        this.notifyAll();    
                    }
                }
                
            };
            
            // If the query failed or found no licences, the list is empty and no delete is
            // attempted.
            for (String fileId : licenceFiles)
            {
                // Deletes run strictly one after another: the next file starts only after this
                // one's reply or its 30-second wait.
                myScenarioManager.getDeleteLicenceScenario(listener, fileId).execute();
            
                synchronized (listener)
                {
                    try
                    {
                        listener.wait(REQUEST_TIMEOUT);
                        if (timeout)
                        {
                            logWriter.logError("Licence file " + fileId + " delete timeouted in " + btsAddress);
                            returnValue[0] = false;
                        }
                    }
                    catch (InterruptedException e)
                    {
                        // interrupted
                    }
                }
            }
            
            // Disconnects after the delete loop whatever the outcome, before returning the
            // combined result.
            disconnect();

            return returnValue[0];
        }
        else
        {
            logWriter.logError("Cannot connect to '" + btsAddress + "'.");
            logCommand("Get licences - No connection");
            return false;
        }
    }
    
    public boolean deleteLicences()
    {
        return true;
    }
    
    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.application.tools.LicenceTool.getLicences
     */
    public synchronized List<LicenceData> getLicences(List<BTSInformation> btsInformations, int featureCode, int delay)
    {
        myDelay = delay;
        // Kept in a field because getLicencesSingle reads the filter from there rather than taking
        // it as a parameter.
        myFeatureCode = featureCode;
        
        List<LicenceData> licenceData = new ArrayList<LicenceData>();
        
        logWriter = new LogWriter(errorLogPath, true, logPath, false);
        logWriter.logInfo("Fetch Licences Tool version 1.1");
        
        for (BTSInformation btsInformation : btsInformations)
        {
            String address = btsInformation.getBTSAddress();
            String userName = btsInformation.getUserName();
            String password = btsInformation.getPassword();
            try
            {
                // An unresolvable host is logged and skipped without a connection attempt.
                InetAddress.getByName(address);
                List<LicenceQueryData> fetchedLicences = getLicencesSingle(address, userName, password);
                // A null result marks a failed host, which gets no entry. A host that answered
                // with no features still gets an entry, holding an empty list.
                if (fetchedLicences != null)
                {
                	licenceData.add(new LicenceDataImpl(address, fetchedLicences));
                }
                
            }
            catch (UnknownHostException uhE)
            {
                logWriter.logError("Unknown host: '" + address + "' Cannot connect.");
            }
        }
        logWriter.logInfo("Operation finished.");
        logWriter.closeWriters();
        // Empty if the input list was empty or every host failed.
        return licenceData;
    }
    
    /**
     * Logs in, runs one licence query filtered by myFeatureCode, and waits up to 30 seconds for
     * the reply. Returns the received feature records, possibly an empty list. Returns null on no
     * connection, on setup failure, on a reported query failure or on a timeout; each outcome is
     * also logged.
     */
    public List<LicenceQueryData> getLicencesSingle(final String btsAddress, String userName, String password)
    {
        timeout = true;
        // Filled by the callback, but returned only after the wait, once success is known.
        final List<LicenceQueryData> licenceData = new ArrayList<LicenceQueryData>();
        final boolean[] returnValue = { true };
        
        boolean loginOk = connect(btsAddress, userName, password);
        
        if (refBTSConnection.isBTSConnected() && loginOk)
        {
            try
            {
                refBtsConfigurationManager = CoreAsset.startBTSConfigurationManager(refBTSConnection,
                        new TimeZoneChangeAdapter());
                myScenarioManager = new ScenarioManagerImpl(refBTSConnection);
            }
            catch (Exception e)
            {
                logWriter.logError("Internal error (" + btsAddress + "). Cannot create configuration manager.");
                return null;
            }

            LicenceListener listener = new LicenceAdapter()
            {
                public void queryFailed(int reason)
                {
                    logWriter.logError("Licence query failed in '" + btsAddress + 
                            "', reason: " + FAILREASONMAP.get(reason));
                    logCommand("Get licences - Failed");
                    returnValue[0] = false;
                    
                    synchronized (this)
                    {
                        timeout = false;
                        this.notifyAll();
                    }
                }
                
                public void querySuccessful(LicenceQueryData[] licenceQueryDatas)
                {
                    logWriter.logInfo("Licence data received from '" + btsAddress + "'.");
                    logCommand("Get licences - OK");
                    synchronized (this)
                    {
                        // Each feature becomes one log line: its feature fields, then, for each
                        // licence file, a LICENCEINFO marker followed by that file's fields.
                        for (int i = 0; i < licenceQueryDatas.length; i++)
                        {
                            StringBuilder stringBuilder = new StringBuilder();
                            LicenceQueryData licenceQueryData = licenceQueryDatas[i];
                            LicenceFeatureInfo licenceFeatureInfo = licenceQueryData.getLicenceFeatureInfo();
                            stringBuilder.append("Capacity code: '" + licenceFeatureInfo.getCapacityCode() + "'");
                            stringBuilder.append(" Basic capacity: '" + licenceFeatureInfo.getBasicCapacity() + "'");
                            stringBuilder.append(" Feature code: '" + licenceFeatureInfo.getFeatureCode() + "'");
                            stringBuilder.append(" Feature name: '" + licenceFeatureInfo.getFeatureName() + "'");
                            stringBuilder.append(" Feature status: '" + licenceFeatureInfo.getFeatureStatus() + "'");
                            stringBuilder.append(" Max capacity: '" + licenceFeatureInfo.getMaxCapacity() + "'");
                            stringBuilder.append(" Used capacity: '" + licenceFeatureInfo.getUsedCapacity() + "'");
                            
                            LicenceInfo [] licenceInfos = licenceQueryData.getLicenceInfo();
                            for (int j = 0; j < licenceInfos.length; j++)
                            {
                                stringBuilder.append(" " + "LICENCEINFO" + " ");
                                LicenceInfo licenceInfo = licenceInfos[j];
                                stringBuilder.append(" File Id: '" + licenceInfo.getFileId() + "'");
                                stringBuilder.append(" Capacity: '" + licenceInfo.getCapacity() + "'");
                                stringBuilder.append(" Download time: '" + licenceInfo.getDownloadTime() + "'");
                                stringBuilder.append(" Start time: '" + licenceInfo.getStartTime() + "'");
                                stringBuilder.append(" End time: '" + licenceInfo.getEndTime() + "'");
                            }
                            logWriter.logInfo(stringBuilder.toString());
                            
                            // The raw record is kept for the caller; the formatted text is used
                            // only for the log.
                            licenceData.add(licenceQueryData);
                        }
                        timeout = false;
                        this.notifyAll();
                    }
                }
            };
        
            // -1 is the no-filter marker; for example, a feature code of 5 runs the query
            // restricted to feature 5.
            if (myFeatureCode == -1)
            {
                myScenarioManager.getQueryLicenceScenario(listener).execute();
            }
            else
            {
                myScenarioManager.getQueryLicenceScenario(listener, myFeatureCode).execute();
            }
        
            synchronized (listener)
            {
                try
                {
                    // As in the delete path, a reply that came before this wait leaves timeout
                    // false, so only a missing reply is reported as a timeout.
                    listener.wait(REQUEST_TIMEOUT);
                    if (timeout)
                    {
                        logWriter.logError("Licence query timeout in '" + btsAddress + "'.");
                        logCommand("Get licences - Timeout");
                        returnValue[0] = false;
                    }
                }
                catch (InterruptedException e)
                {
                    // interrupted
                }
            }
            // Disconnects on success, failure and timeout alike, before the result is chosen.
            disconnect();
    
            // A reported failure or a timeout returns null and discards anything collected.
            if (returnValue[0])
            {
                return licenceData;
            }
            else
            {
                return null;
            }
        }
        else
        {
            logWriter.logError("Cannot connect to '" + btsAddress + "'.");
            logCommand("Get licences - No connection");
            return null;
        }
    }
}
