package com.jalsalor.sb.frameworks.operation.tests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.util.CoreUtils;

import java.io.File;
import java.util.Vector;

/**
 * Runs the WCDMA loop test of a site's coverage modules; the site writes its report into the
 * operation's file, which is the result of the operation.
 */
public class LoopTestOperation extends OperationBase implements TestListener
{
    /** Parameter key of the test duration in seconds, an Integer */
    public static final String DURATION_PARAM_KEY = "DURATION";
    /** Parameter key of the coverage modules tested, a Vector */
    public static final String COVERAGE_MODULES_PARAM_KEY = "COVERAGE_MODULES";
    /** Parameter key of the report filter, an Integer */
    public static final String REPORT_FILTER_PARAM_KEY = "REPORT_FILTER";
    /** Parameter key of the reporting interval in seconds, an Integer */
    public static final String REPORTING_INTERVAL_PARAM_KEY = "REPORTING_INTERVAL";
    /** Parameter key of the loop test mode, a String */
    public static final String LOOP_TEST_MODE_PARAM_KEY = "LOOP_TEST_MODE";

    private Scenario myScenario;
    private File myReportFile;

    @Override
    public void executeOperation(SiteNode aNode, Connection aConn)
    {
        if (isAbortRequested())
            return;
        // All parameters must be set. A missing duration, filter or interval throws a
        // NullPointerException when unboxed, and a missing report file throws at getAbsolutePath.
        File reportFile = (File) getParameters().getParameter(OPERATION_FILE);
        int duration = ((Integer) getParameters().getParameter(DURATION_PARAM_KEY)).intValue();
        Vector<?> modules = (Vector<?>) getParameters().getParameter(COVERAGE_MODULES_PARAM_KEY);
        int filter = ((Integer) getParameters().getParameter(REPORT_FILTER_PARAM_KEY)).intValue();
        int interval = ((Integer) getParameters().getParameter(REPORTING_INTERVAL_PARAM_KEY)).intValue();
        String mode = (String) getParameters().getParameter(LOOP_TEST_MODE_PARAM_KEY);

        aNode.setState(ProcessIconState.RUNNING, myRB.getString("Site.Loop.Test.Running"));
        myScenario = new ScenarioManagerImpl(aConn.getBTSConnection()).getWcdmaLoopTestScenario(
            CoreUtils.spinOver(this), duration, modules, reportFile.getAbsolutePath(), filter, interval, mode);
        myScenario.execute();
    }

    @Override
    public boolean doAbort()
    {
        if (myScenario != null)
            return myScenario.abort();
        return true;
    }

    /**
     * @return the report file written by the site, or null while the test has not completed
     */
    @Override
    public File getResult()
    {
        return myReportFile;
    }

    private void failed(int aCode)
    {
        myLogger.debug("Loop test failed with code " + aCode);
        getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("Site.Loop.Test.Failed"));
        finishOperation();
    }

    public void testStarted()
    {
        myLogger.debug("Loop test started");
    }

    /**
     * Per-model starts, execution status and progress are not shown on the site.
     */
    public void testModelStarted(String strTestModel, int intCellId, int intSuccessCode)
    {
    }

    /**
     * An aborted test leaves the site OK with the aborted text; successCode is not checked.
     */
    public void testAborted(int successCode)
    {
        getTargetSite().setState(ProcessIconState.OK, myRB.getString("Site.Loop.Test.Aborted"));
        finishOperation();
    }

    /**
     * A per-cell abort ends the whole operation, the same as an overall abort.
     */
    public void testAborted(int cellId, int successCode)
    {
        testAborted(successCode);
    }

    public void testFailed(int testErrCode)
    {
        failed(testErrCode);
    }

    public void testCompleted(File testReportFile)
    {
        // Stored before finishOperation so observers see the result when told of the finish.
        myReportFile = testReportFile;
        getTargetSite().setState(ProcessIconState.OK, myRB.getString("Site.Loop.Test.Completed"));
        finishOperation();
    }

    /**
     * This completion carries no file, so myReportFile stays null and getResult answers null even
     * though the test completed.
     */
    public void testCompleted(String cdmaIs95TesterResult)
    {
        getTargetSite().setState(ProcessIconState.OK, myRB.getString("Site.Loop.Test.Completed"));
        finishOperation();
    }

    public void testExecuting(boolean testStatus)
    {
    }

    public void reportProgress(int percent)
    {
    }
}
