/*
 * Resets a site by running a reset scenario built by ScenarioManagerImpl, with this operation
 * wrapped by CoreUtils.spinOver as its listener. Each of the four listener callbacks finishes the
 * operation, so it counts as executed as soon as the reset is reported started or failed. Only
 * resetStarted and resetFailed change the site state, to OK or FAILED with a bundle text. Aborting
 * is passed on to the scenario.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.util.CoreUtils;

import org.apache.log4j.Logger;

/**
 * This operation will reset the site.
 * 
 * 
 */
public class ResetOperation extends OperationBase implements ResetListener
{
    /**
     * Set only in executeOperation, as the factory builds this class without a site, so the
     * callbacks rely on execution having started.
     */
    private SiteNode myNode;
    /**
     * These fields hide OperationBase's myLogger and differ from its myRB bundle; the code in this
     * class uses these.
     */
    private Logger myLogger = Logger.getLogger(getClass());
    private String myState;
    private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());

    private Scenario myScenario;

    /**
     * @inheritDoc
     */
    public void executeOperation(SiteNode aNode, Connection aConn)
    {
        // Cleared on each run so a text from a previous run is not kept.
        myState = "";
        myNode = aNode;
        myLogger.debug("try start reset operation for Site: " + myNode.getName());
       
        ScenarioManager sc = new ScenarioManagerImpl(aConn.getBTSConnection());
        //start reset operation for one site
        myScenario = sc.getResetScenario(CoreUtils.spinOver(this), true);
        myScenario.execute();
    }

    /**
     * @inheritDoc
     */
    public String getResult()
    {
        return null;
    }

    /**
     * @inheritDoc
     */
    public void initializingCompleted(int intBtsOperationalState)
    {
       // Finishes without changing the site state, leaving the text set by resetStarted in place.
       finishOperation();
    }

    /**
     * @inheritDoc
     */
    public void initializingFailed(int intNackReason)
    {
        finishOperation();
    }

    /**
     * @inheritDoc
     */
    public void resetFailed(int intNackReason)
    {
        myLogger.debug("Reset failed for Site: " + myNode.getName());
        myState = myBundle.getString("ResetSelectedSiteResetFailed_Text");
        myNode.setState(ProcessIconState.FAILED, myState);
        finishOperation();
    }

    /**
     * @inheritDoc
     */
    public void resetStarted()
    {
        myLogger.debug("Reset started for Site: " + myNode.getName());
        myState = myBundle.getString("ResetSelectedSiteResetStarted_Text");
        myNode.setState(ProcessIconState.OK, myState);
        finishOperation();
    }
    
    
    /**
     * {@inheritDoc} 
     */
    public boolean doAbort()
    {
       // Before execution there is no scenario and abort trivially succeeds; otherwise the
       // scenario's result decides whether OperationBase.abort finishes the operation.
       return (myScenario == null) ? true : myScenario.abort();
    }
}
