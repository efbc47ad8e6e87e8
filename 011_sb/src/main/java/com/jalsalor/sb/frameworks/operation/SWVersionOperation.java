/*
 * Reads a site's software version through a scenario that transfers a file. The inner listener
 * parses that file as XML, takes its softwareReleaseVersion attribute, and stores it both here as
 * the result and on the site node; any failure puts "-" on the node instead. Either way the
 * listener may set the site state to OK and then finishes the operation.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.util.CoreUtils;
import com.jalsalor.sb.util.XMLUtils;

import java.io.File;

import org.w3c.dom.Document;

/**
 * Operation implementation which handles reading of exising sw version for site
 * 
 *
 */
public class SWVersionOperation extends OperationBase
{
    /** sw version of site */
    String mySWVersion;
    /** site object to get version for */
    SiteNode myNode;
    /** Site SW version fetching scenario */
    Scenario myScenario;

    /**
     * Constructor
     * 
     * @param aNode to handle SW version operation for
     */
    public SWVersionOperation(SiteNode aNode)
    {
        // The node given here is replaced by the one passed to executeOperation.
        myNode = aNode;
        mySWVersion = "";
    }

    /**
     * @inheritDoc
     */
    @Override
    public void executeOperation(final SiteNode aNode, Connection aConn)
    {
        myNode = aNode;
        // getResult returns this empty string until a transfer succeeds, and still returns it
        // after a failure.
        mySWVersion = "";
        
        //get sw version scenario instance
        ScenarioManager sc = new ScenarioManagerImpl(aConn.getBTSConnection());
        myScenario = sc.getSWVersionScenario(CoreUtils.spinOver(new SWVersionListener()));
        
        myScenario.execute();
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getResult()
    {
        return mySWVersion;
    }
    
    /**
     * {@inheritDoc} 
     */
    public boolean doAbort()
    {
        // The scenario's own abort result is ignored; super.doAbort returns true, so
        // OperationBase.abort always goes on to finishOperation.
        if (null != myScenario)
            myScenario.abort();
        
        return super.doAbort();
    }

    /**
     * result listener for sw version retrieval
     * 
     *
     */
    private class SWVersionListener extends FileTransferAdapter
    {
        public final void fileTransferFailed(String strFileName)
        {
            // Only the node gets "-"; mySWVersion stays empty.
            myNode.setSWVersion("-");
            updateSiteNodeState();
        }
        

        public final void fileSetTransferFailed(int failReason)
        {
            myLogger.debug("SW Version fetching failed due to reason " + failReason);
            // The empty file name is never used by fileTransferFailed.
            fileTransferFailed("");
        }
        
        public final void fileTransferSucceeded(String strFileName)
        {
            //parse software version
            Document swVersionDocument = XMLUtils.parseDoc(new File(strFileName));
            mySWVersion =
                XMLUtils.getAttributeValue(swVersionDocument.getDocumentElement(),
                    "softwareReleaseVersion");
            myNode.setSWVersion(mySWVersion);
            
            updateSiteNodeState();
        }
        
        private void updateSiteNodeState()
        {
            // OK is set only if state info is wanted, all co-operations are done, the site already
            // has a HW model, and no abort was asked; otherwise the state is left alone, but the
            // operation is still finished.
            if (isStateInfoNeeded() && areAllCoOperationsExecuted() && null != myNode.getSiteModel() && !isAbortRequested())
            {
                //set state to OK
                myNode.setState(ProcessIconState.OK, myRB.getString("Site.Ok"));
            }
 
            finishOperation();
        }
    }

}
