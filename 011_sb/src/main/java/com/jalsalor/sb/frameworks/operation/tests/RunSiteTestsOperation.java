package com.jalsalor.sb.frameworks.operation.tests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.SelfTestListener;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.ui.testreport.TestReportModel;
import com.jalsalor.sb.util.CoreUtils;

/**
 * Runs the self tests of a site. Every module test that does not succeed is added to the site's
 * test failure report; the overall result gives the final state of the site.
 */
public class RunSiteTestsOperation extends OperationBase implements SelfTestListener
{
    /** Parameter key of the tests to activate, a Long bit mask */
    public static final String TESTS_PARAM_KEY = "TESTS";
    /** Parameter key of the spectrum input test id, a String */
    public static final String SPECTRUM_INPUT_TEST_ID_PARAM_KEY = "SPECTRUM_INPUT_TEST_ID";

    private Scenario myScenario;
    private boolean myTestsFailed;

    @Override
    public void executeOperation(SiteNode aNode, Connection aConn)
    {
        if (isAbortRequested())
            return;
        // The tests mask must be set, or unboxing throws a NullPointerException. The spectrum
        // input id may be null and is passed on as it is.
        long tests = ((Long) getParameters().getParameter(TESTS_PARAM_KEY)).longValue();
        String spectrumInputTestId = (String) getParameters().getParameter(SPECTRUM_INPUT_TEST_ID_PARAM_KEY);
        // Reset on every run so that failures from an earlier run on this instance don't carry
        // over; the report is cleared for the same reason.
        myTestsFailed = false;
        TestReportModel report = aNode.getTestFailureReportModel();
        if (report != null)
            report.clear();

        aNode.setState(ProcessIconState.RUNNING, myRB.getString("Site.Tests.Running"));
        myScenario = new ScenarioManagerImpl(aConn.getBTSConnection()).getSelfTestTestingScenario(
            CoreUtils.spinOver(this), tests, spectrumInputTestId);
        myScenario.execute();
    }

    @Override
    public boolean doAbort()
    {
        if (myScenario != null)
            return myScenario.abort();
        return true;
    }

    private void failed(int aReason)
    {
        myLogger.debug("Site tests failed, reason " + aReason);
        getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("Site.Tests.Failed"));
        finishOperation();
    }

    public void selfTestInitStarted()
    {
    }

    public void selfTestInitCompleted()
    {
    }

    public void selfTestInitFailed(final int reason)
    {
        failed(reason);
    }

    public void selfTestResetStarted()
    {
    }

    public void selfTestResetCompleted()
    {
    }

    public void selfTestResetFailed(final int reason)
    {
        failed(reason);
    }

    public void selfTestTestingStarted()
    {
        myLogger.debug("Site tests started");
    }

    /**
     * A module test that does not succeed goes into the site's test failure report.
     */
    public void selfTestPartialResult(String strModuleTestId, int resultId)
    {
        // Each entry is the module test id and the numeric result, e.g. module "M1" with result 3
        // gives "M1: 3".
        if (resultId != SUCCESSFUL)
        {
            myTestsFailed = true;
            TestReportModel report = getTargetSite().getTestFailureReportModel();
            // Without a report model, the failure is still counted; only the report entry is
            // skipped.
            if (report != null)
                report.addReport(strModuleTestId + ": " + resultId);
        }
    }

    public void selfTestOverallTestResult(int resultId)
    {
        // An overall failure with no failed part still makes completion report failures.
        if (resultId != SUCCESSFUL)
            myTestsFailed = true;
    }

    public void selfTestTestingFailed(final int reason)
    {
        failed(reason);
    }

    /**
     * Aborted tests end in state OK with the aborted text, not FAILED.
     */
    public void selfTestAbortCompleted()
    {
        getTargetSite().setState(ProcessIconState.OK, myRB.getString("Site.Tests.Aborted"));
        finishOperation();
    }

    /**
     * A failed abort leaves the operation running; it ends only through a later completion,
     * failure or abort callback.
     */
    public void selfTestAbortFailed(final int reason)
    {
        myLogger.debug("Aborting site tests failed, reason " + reason);
    }

    public void selfTestTestingCompleted()
    {
        // Partial and overall results only set the flag; the final site state is decided here.
        if (myTestsFailed)
            getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("Site.Tests.Completed.Failures"));
        else
            getTargetSite().setState(ProcessIconState.OK, myRB.getString("Site.Tests.Completed"));
        finishOperation();
    }

    public void selfTestOpenSnapshot(String baseline, SelfTestStep step, int successCode)
    {
    }

    public void selfTestSaveSnapshot()
    {
    }
}
