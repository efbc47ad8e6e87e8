/*
 * Fetches performance counter data from a BTS through a performance data scenario and saves it as
 * a zip in the destination folder passed as a parameter. executeOperation starts the scenario, and
 * the operation then ends in a callback: performanceDataReceived saves the file, records it as the
 * result and sets OK, while performanceDataFailed sets FAILED. doAbort aborts a started scenario
 * and always returns true.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataScenario;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class GetPMFilesOperation extends OperationBase implements PerformanceDataListener {

    /**
     * executeOperation casts the value under this key to File, so it must hold a File.
     */
    public static final String DESTINATION_FOLDER_PARAM_KEY = "DESTINATION_FOLDER";

    private static final Logger theLogger = Logger.getLogger(GetPMFilesOperation.class);

    private PerformanceDataScenario myScenario;

    private List<File> myPMFiles;

    private File myDestinationFolder;

    /** Set once the PM data of this execution has been received */
    private boolean myPMDataReceived;

    /**
     * A new list is created on each execution; it holds one zip for each performanceDataReceived
     * call and stays null before the first run.
     */
    public Collection<File> getResult() {
        return myPMFiles;
    }
    
    public void executeOperation(SiteNode node, Connection conn) {
        myDestinationFolder = (File) getParameters().getParameter(DESTINATION_FOLDER_PARAM_KEY);
        myPMFiles = new ArrayList<File>();
        
        theLogger.trace("Executing get pm files operation...");
        // If an abort was already requested, no scenario is created and myScenario stays null,
        // which doAbort checks for.
        if (!isAbortRequested()) {
            node.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Getting.PM.Files"));
            myScenario = (PerformanceDataScenario) new ScenarioManagerImpl(conn.getBTSConnection()).getPerformanceDataScenario(
                    this, new FileTransferAdapter(), "PM_Counters", new HashMap(), true);
            myScenario.execute();
        }
    }

    public boolean doAbort() {
        if (myScenario != null) {
            myScenario.abort();
        }
        return true;
    }

    public String toString() {
        return "GetPMFilesOperation";
    }

    public void performanceDataAvailable() {
    }

    public void performanceDataFailed(int reason) {
        // Reason 1 reports missing data and any other reason except 2 reports a failed transfer;
        // both set FAILED and finish, while reason 2 changes nothing.
        if (reason == 1) {
            theLogger.debug("No PM data available");
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Getting.PM.Files.NoData"));
            finishOperation();
        } else if (reason != 2) {
            theLogger.debug("PM File transfer failed with reason: " + reason);
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Getting.PM.Files.Failed"));
            finishOperation();
        }
    }

    public void performanceDataFileAmountToFetch(int fileAmount) {
    }
    
    public void performanceDataReceived(PMResult[] pmResultsData) {
        theLogger.debug("PM File transfer completed");
        // Example: for a site named S1 the file is PM_Counters_S1.zip in the destination folder.
        File zip = new File(myDestinationFolder, "PM_Counters_" + getTargetSite().getName() + ".zip");
        myScenario.savePMFile(zip);
        myPMFiles.add(zip);
        myPMDataReceived = true;
        getTargetSite().setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
        finishOperation();
    }

    public void performanceDataUpdating() {
    }

    public void perfomanceDataInitialized() {
    }

    public boolean isPMDataRecieved() {
        return myPMDataReceived;
    }
}
