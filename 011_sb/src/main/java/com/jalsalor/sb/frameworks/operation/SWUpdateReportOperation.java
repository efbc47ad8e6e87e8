package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.util.CoreUtils;

/**
 * Fetches the report of the last software update from the site. The result is the path of the
 * fetched report file, which SWUpdateReportController shows.
 */
public class SWUpdateReportOperation extends OperationBase
{
    private Scenario myScenario;
    private String myReportFile;

    @Override
    public void executeOperation(final SiteNode aNode, Connection aConn)
    {
        // An abort asked before this point starts nothing and leaves myScenario null.
        if (isAbortRequested())
            return;
        aNode.setState(ProcessIconState.RUNNING, myRB.getString("Site.Getting.SW.Update.Report"));
        ScenarioManager sc = new ScenarioManagerImpl(aConn.getBTSConnection());
        myScenario = sc.getSWUpdateReportScenario(CoreUtils.spinOver(new ReportListener()));
        myScenario.execute();
    }

    /**
     * @return path of the fetched report, or null when it was not fetched
     */
    @Override
    public String getResult()
    {
        // Set only by fileTransferSucceeded, so this is also null while the fetch runs and after a
        // failure or an abort.
        return myReportFile;
    }

    @Override
    public boolean doAbort()
    {
        if (myScenario != null)
            return myScenario.abort();
        return true;
    }

    private class ReportListener extends FileTransferAdapter
    {
        public void fileTransferSucceeded(String strFileName)
        {
            // Stored before finishOperation so observers told of the finish find the path in
            // getResult.
            myReportFile = strFileName;
            getTargetSite().setState(ProcessIconState.OK, myRB.getString("Site.Ok"));
            finishOperation();
        }

        public void fileTransferFailed(String strFileName)
        {
            myLogger.debug("SW update report fetching failed " + strFileName);
            getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("Site.Getting.SW.Update.Report.Failed"));
            finishOperation();
        }

        /**
         * A failed file set has no file name, so the single-file failure path runs with an empty
         * name.
         */
        public void fileSetTransferFailed(int failReason)
        {
            myLogger.debug("SW update report fetching failed due to reason " + failReason);
            fileTransferFailed("");
        }
    }
}
