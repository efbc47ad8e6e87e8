package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesListener;
import com.nokia.em.bts.rp.master.message.RAMLResponse;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.util.CoreUtils;

import java.util.List;

/**
 * Sends certificate download commands to a site, one after the other; the operation fails at the
 * first command the site does not carry out.
 */
public class DownloadCertificatesOperation extends OperationBase implements DownloadCertificatesListener
{
    /** Parameter key of the commands, a List of String */
    public static final String COMMANDS_PARAM_KEY = "COMMANDS";

    private ScenarioManager myScenarioManager;
    private Scenario myScenario;
    private List<String> myCommands;
    /**
     * Index of the next command to send.
     */
    private int myCommandIndex;

    @Override
    @SuppressWarnings("unchecked")
    public void executeOperation(SiteNode aNode, Connection aConn)
    {
        if (isAbortRequested())
            return;
        myCommands = (List<String>) getParameters().getParameter(COMMANDS_PARAM_KEY);
        myScenarioManager = new ScenarioManagerImpl(aConn.getBTSConnection());
        myCommandIndex = 0;
        aNode.setState(ProcessIconState.RUNNING, myRB.getString("Site.Downloading.Certificates"));
        sendNextCommand();
    }

    private void sendNextCommand()
    {
        // An empty command list ends with OK at once; after an abort the operation ends without
        // setting a final state.
        if (myCommandIndex >= myCommands.size() || isAbortRequested())
        {
            if (!isAbortRequested())
                getTargetSite().setState(ProcessIconState.OK, myRB.getString("Site.Ok"));
            finishOperation();
            return;
        }
        myScenario = myScenarioManager.getDownloadCertificatesScenario(CoreUtils.spinOver(this),
            myCommands.get(myCommandIndex++));
        myScenario.execute();
    }

    @Override
    public boolean doAbort()
    {
        if (myScenario != null)
            return myScenario.abort();
        return true;
    }

    public void downloadSuccessfull(RAMLResponse response)
    {
        // Each success sends the next command, so commands run one at a time, in list order.
        sendNextCommand();
    }

    public void downloadFailed(int reason)
    {
        myLogger.debug("Certificate download failed, reason " + reason);
        // The remaining commands are not sent.
        getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("Site.Downloading.Certificates.Failed"));
        finishOperation();
    }
}
