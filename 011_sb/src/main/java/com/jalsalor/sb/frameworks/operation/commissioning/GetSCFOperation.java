package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.util.CoreUtils;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Fetches the commissioning file (SCF) of a site, or its vendor parameter file, from the BTS. The
 * fetched file is the result of the operation.
 */
public class GetSCFOperation extends OperationBase {

    /** File type of the vendor parameter file, as it is sent by SendVendorParametersOperation. */
    private static final int VENDOR_FILE_TYPE = 100;

    private static final Logger theLogger = Logger.getLogger(GetSCFOperation.class);

    /**
     * Fixed at construction: one instance fetches either the vendor file or the SCF, never both.
     */
    private final boolean myVendor;
    private Scenario myScenario;
    private File myResult;

    /**
     * @param aVendor true to fetch the vendor parameter file, false for the SCF
     */
    public GetSCFOperation(boolean aVendor) {
        myVendor = aVendor;
    }

    @Override
    public void executeOperation(SiteNode node, Connection conn) {
        if (isAbortRequested()) {
            return;
        }
        theLogger.trace("Executing get scf operation, vendor " + myVendor);
        node.setState(ProcessIconState.RUNNING, myRB.getString(myVendor ? "Operation.GetVendorSCF" : "Operation.GetSCF"));
        ScenarioManagerImpl sc = new ScenarioManagerImpl(conn.getBTSConnection());
        // Both branches set myScenario, so once execution gets this far doAbort has a scenario to
        // stop.
        if (myVendor) {
            myScenario = sc.getGetFileFromBTSScenario(CoreUtils.spinOver(new VendorFileListener()), VENDOR_FILE_TYPE);
        } else {
            myScenario = sc.getGetCommissioningScenario(CoreUtils.spinOver(new SCFListener()));
        }
        myScenario.execute();
    }

    @Override
    public boolean doAbort() {
        // The scenario's answer to abort is ignored; the abort is always reported as done.
        if (myScenario != null) {
            myScenario.abort();
        }
        return true;
    }

    /**
     * @return the fetched file, or null when it was not fetched
     */
    @Override
    public File getResult() {
        return myResult;
    }

    /**
     * The result is stored before finishOperation so observers told of the finish can read it.
     */
    private void succeeded(String aFile) {
        myResult = new File(aFile);
        getTargetSite().setState(ProcessIconState.OK, myRB.getString("Site.Ok"));
        finishOperation();
    }

    private void failed() {
        getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("SCFGet.Failed"));
        finishOperation();
    }

    protected class SCFListener implements SCFTransferListener {

        /**
         * A single file failure fails the operation even after an abort request, unlike a failed
         * file set.
         */
        @Override
        public void fileTransferFailed(String originalFileName) {
            failed();
        }

        @Override
        public void fileTransferStarted(String originalFileName) {
            theLogger.debug("SCF transfer started " + originalFileName);
        }

        @Override
        public void fileTransferSucceeded(String tempFileName, String originalFileName) {
            succeeded(tempFileName);
        }

        @Override
        public void fileTransfersFailed(int failReason) {
            // Once an abort was requested, a failed file set leaves the site state alone and does
            // not finish the operation here.
            if (!isAbortRequested()) {
                failed();
            }
        }

        @Override
        public void fileTransfersFinished() {
            theLogger.debug("All files transferred");
        }
    }

    protected class VendorFileListener implements GetFileFromBTSListener {

        @Override
        public void fileTransferFailed(String fileName) {
            failed();
        }

        @Override
        public void fileTransferStarted(String fileName) {
            theLogger.debug("Vendor file transfer started " + fileName);
        }

        @Override
        public void fileTransferSucceeded(String filePath, String fullOriginalPath) {
            succeeded(filePath);
        }

        /**
         * A file delivered with a fail reason still counts as success; the reason is only logged.
         */
        @Override
        public void fileTransferSucceeded(String tempFileName, String originalFileName, int failReason) {
            theLogger.debug("Vendor file transferred with fail reason " + failReason);
            succeeded(tempFileName);
        }

        @Override
        public void filesetTransferFailed(int failReason) {
            // Once an abort was requested, a failed file set leaves the site state alone and does
            // not finish the operation here.
            if (!isAbortRequested()) {
                failed();
            }
        }

        @Override
        public void filesetTransferFinished() {
            theLogger.debug("All files transferred");
        }
    }
}
