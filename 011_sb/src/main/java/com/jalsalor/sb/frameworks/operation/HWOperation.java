package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ModelListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.connection.TimeZoneChangeAdapter;
import com.jalsalor.sb.frameworks.hw.HWFactory;
import com.jalsalor.sb.frameworks.hw.SiteModel;
import com.jalsalor.sb.ui.progress.SBProgress;
import com.jalsalor.sb.util.CoreUtils;

import org.apache.log4j.Logger;

/**
 * HW Model Operation implementation class  
 *
 */
public class HWOperation extends OperationBase implements ModelListener
{
	/** Connection where operation is executed */
	protected Connection myConnection;
    /** Site where operation is executed */
	protected SiteNode myNode;
    /** Configuration manager used to build the HW model */
    protected BTSConfigurationManager myBTSConfigurationManager;
  
    /**
     * Constructor
     * 
     * @param aNode to execute operation on
     */
    public HWOperation(final SiteNode aNode)
    {
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        myNode = aNode;
    }

    /**
     * called when hw model build succeeded
     */
    public void buildSucceeded()
    {
        myLogger.debug("HW model build succeeded from " + myNode.getIPAddress());

        //store site model
        SiteModel site = HWFactory.createSite(myBTSConfigurationManager.getSite());
        // The model is stored before the BTS type is derived, because the type is created from the
        // node itself.
        myNode.setSiteModel(site);
        //get type with ne protocol
        myNode.setBTSType(HWFactory.createManagerType(myNode));

        // Observers of the node are told about the new model even when abort was requested; only
        // the state text is skipped.
        myNode.modelUpdated(myNode);
        
        if (!isAbortRequested())
        {
        	informState();
        }
        
        // Always called last so the configuration manager is destroyed and observers learn the
        // operation finished.
        finishOperation();
    }

	/**
	 * Sets the site state only if state info is wanted: RUNNING while a started alarm co-operation
	 * is still unfinished, OK once every co-operation is executed, otherwise unchanged.
	 */
	private void informState() 
	{
        //check if alarm operation is set and still ongoing
        OperationBase coOperation = getCoOperation(AlarmOperation.class);
        if (coOperation != null && !coOperation.isExecuted() && isStateInfoNeeded())
            //set as running (alarms ongoing)
            myNode.setState(ProcessIconState.RUNNING, myRB.getString("Site.Waiting.Alarms"));
        else if (areAllCoOperationsExecuted() && isStateInfoNeeded())
            myNode.setState(ProcessIconState.OK, myRB.getString("Site.Ok"));
	}

    /**
     * called when hw model build failed 
     */
    public void buildFailed()
    {
        myLogger.debug("HW model build failed from " + myNode.getIPAddress());
        
        // Clears any earlier model so the node does not show stale hardware after a failed build.
        myNode.setSiteModel(null);
        myNode.setState(ProcessIconState.FAILED, myRB.getString("Site.Connection.Failed"));
        PoseidonRuntime.getRuntime().getService(SBProgress.class).finishCurrentProgress(myNode);
          
        // Finishing happens before disconnecting, so the manager is destroyed while the connection
        // is still open.
        finishOperation();
        myNode.disconnect();
    }

    public void executeOperation(final SiteNode aNode, Connection aConn)
    {
        myConnection = aConn;
        //set operation name as site state
        if (isStateInfoNeeded())
            myNode.setState(ProcessIconState.RUNNING, myRB.getString("Site.Scanning"));
        
        // A new manager is created on each execution; finishOperation destroys the current one.
        myBTSConfigurationManager =
            new BTSConfigurationManagerImpl(aConn.getBTSConnection(), new TimeZoneChangeAdapter());
        
        myLogger.debug("Building HWModel from " + aNode.getIPAddress());
        // The build result arrives later through buildSucceeded or buildFailed, passed through
        // CoreUtils.spinOver.
        myBTSConfigurationManager.buildHWModel(CoreUtils.spinOver(this));
    }


    /**
     * returns no result, the site model is stored to the site node
     * 
     * @return null
     */
    public SiteModel getResult()
    {
        return null;
    }

    /**
     * destroys the configuration manager and finishes the operation
     */
    public void finishOperation()
    {
        // Null when the operation finishes, for example by abort, before executeOperation has run.
        if (null != myBTSConfigurationManager)
        	myBTSConfigurationManager.destroy();

        super.finishOperation();
    }
}
