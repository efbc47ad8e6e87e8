package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.util.CoreUtils;

import java.io.File;

/**
 * Downloads a licence file to a site and has the site take it into use.
 */
public class DownloadLicenceOperation extends OperationBase implements LicenceListener
{
    /** Parameter key of the licence file, a File */
    public static final String LICENCE_FILE_PARAM_KEY = "LICENCE_FILE";

    private Scenario myScenario;

    @Override
    public void executeOperation(SiteNode aNode, Connection aConn)
    {
        // If an abort was asked before this runs, no scenario is started, myScenario stays null
        // and doAbort answers true.
        if (isAbortRequested())
            return;
        // The licence file must be set under LICENCE_FILE_PARAM_KEY; when it is missing, licence
        // is null and the scenario call below throws a NullPointerException.
        File licence = (File) getParameters().getParameter(LICENCE_FILE_PARAM_KEY);
        aNode.setState(ProcessIconState.RUNNING, myRB.getString("Site.Downloading.Licence"));
        myScenario = new ScenarioManagerImpl(aConn.getBTSConnection()).getUpdateLicenceScenario(
            CoreUtils.spinOver(this), licence.getAbsolutePath());
        myScenario.execute();
    }

    @Override
    public boolean doAbort()
    {
        // Before execution there is no scenario to stop, so the abort counts as done.
        if (myScenario != null)
            return myScenario.abort();
        return true;
    }

    /**
     * Acceptance is only logged; the operation keeps running until updateSuccessful, updateDenied
     * or updateFailed finishes it.
     */
    public void updateAccepted(String pFileId)
    {
        myLogger.debug("Licence " + pFileId + " accepted");
    }

    public void updateDenied(String pFileId)
    {
        getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("Site.Downloading.Licence.Denied"));
        finishOperation();
    }

    public void updateFailed(String pFileId, int pReason)
    {
        myLogger.debug("Licence " + pFileId + " download failed, reason " + pReason);
        getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("Site.Downloading.Licence.Failed"));
        finishOperation();
    }

    public void updateSuccessful(String pFileId)
    {
        getTargetSite().setState(ProcessIconState.OK, myRB.getString("Site.Ok"));
        finishOperation();
    }

    /**
     * Delete and query callbacks leave the site state and the operation untouched.
     */
    public void deleteSuccessful(String pFileId)
    {
    }

    public void deleteFailed(String pFileId, int pReason)
    {
    }

    public void queryFailed(int pReason)
    {
    }

    public void querySuccessful(LicenceQueryData[] pData)
    {
    }
}
