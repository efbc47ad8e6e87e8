package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManagerImpl;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.util.CoreUtils;

import java.io.File;
import java.util.List;

/**
 * Commissions a legacy site: the commissioning file is sent through the managers' commissioning
 * manager. A BTS configuration file (configuration version 1) is parsed by the site after the
 * transfer; another file is only stored and distributed.
 */
public class SendLegacySCFOperation extends OperationBase implements CommissioningListener
{
    /** Parameter key of the configuration version, an Integer: 1 for a BTS configuration file */
    public static final String CONFIGURATION_VERSION_PARAM_KEY = "CONFIGURATION_VERSION";

    private SiteNode myNode;

    @Override
    public void executeOperation(SiteNode node, Connection conn)
    {
        if (isAbortRequested())
            return;
        myNode = node;
        // OPERATION_FILE is the key inherited from OperationBase; the file is handed to the
        // commissioning manager as given.
        File file = (File) getParameters().getParameter(OPERATION_FILE);
        Integer version = (Integer) getParameters().getParameter(CONFIGURATION_VERSION_PARAM_KEY);
        // Only version 1 makes the site parse the file. A missing version or any other number,
        // e.g. 2, gives parse false, and the file is only stored and distributed.
        boolean parse = version != null && version.intValue() == 1;

        myLogger.debug(node.getName() + " legacy commissioning started");
        myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Commissioning.Started"));
        // The transfer listener is an empty adapter, so per-file transfer events are dropped. The
        // outcome arrives through this operation's CommissioningListener callbacks.
        new CommissioningManagerImpl(conn.getBTSConnection()).updateCommissioningFile(
            CoreUtils.spinOver(this), new FileTransferAdapter(), file, parse);
    }

    /**
     * The file transfer runs in the managers' worker and cannot be stopped once started.
     */
    @Override
    public boolean doAbort()
    {
        // False tells callers the operation did not stop. It runs on until a sending or
        // distribution callback finishes it.
        return false;
    }

    /**
     * Sending is not the end: the operation finishes only when distribution succeeds or fails, or
     * when sending fails.
     */
    public void fileSent()
    {
        myLogger.debug(myNode.getName() + " commissioning file sent");
    }

    public void fileSendingFailed(int reason)
    {
        myLogger.debug(myNode.getName() + " commissioning file sending failed because: " + reason);
        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Commissioning.Failed"));
        finishOperation();
    }

    public void fileDistributed()
    {
        myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Commissioning.Completed"));
        finishOperation();
    }

    public void fileDistributionFailed(int reason)
    {
        myLogger.debug(myNode.getName() + " commissioning file distribution failed because: " + reason);
        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Commissioning.Failed"));
        finishOperation();
    }

    /**
     * Commissioning information callbacks are not used by this operation.
     */
    public void commissioningInformationUpdated(List<FTPTransferInfo> ftpTransferInfos)
    {
    }

    public void commissioningInformationUpdateFailed(int reason)
    {
    }
}
