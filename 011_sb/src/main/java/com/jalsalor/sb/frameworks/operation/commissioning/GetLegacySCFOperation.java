package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManagerImpl;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.util.CoreUtils;

import java.util.List;

/**
 * Asks a legacy site where its commissioning file is. The result is the transfer information of
 * the file the site reports first.
 */
public class GetLegacySCFOperation extends OperationBase implements CommissioningListener
{
    private SiteNode myNode;
    private FTPTransferInfo myResult;

    @Override
    public void executeOperation(SiteNode node, Connection conn)
    {
        if (isAbortRequested())
            return;
        // Kept for the callbacks, which update the node given to execute.
        myNode = node;
        myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Operation.GetSCF"));
        new CommissioningManagerImpl(conn.getBTSConnection()).updateCommissioningInformation(CoreUtils.spinOver(this));
    }

    /**
     * @return transfer information of the commissioning file, or null when the site gave none
     */
    @Override
    public FTPTransferInfo getResult()
    {
        return myResult;
    }

    public void commissioningInformationUpdated(List<FTPTransferInfo> ftpTransferInfos)
    {
        // A null or empty list counts as a failure. With several entries, only the first becomes
        // the result.
        if (ftpTransferInfos != null && !ftpTransferInfos.isEmpty())
        {
            myResult = ftpTransferInfos.get(0);
            myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
        }
        else
        {
            myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("SCFGet.Failed"));
        }
        finishOperation();
    }

    public void commissioningInformationUpdateFailed(int reason)
    {
        // The reason code is only logged; the site shows the same failure text as for an empty
        // answer.
        myLogger.debug(myNode.getName() + " commissioning information failed because: " + reason);
        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("SCFGet.Failed"));
        finishOperation();
    }

    /**
     * Send and distribution callbacks leave the site state and the operation untouched.
     */
    public void fileSent()
    {
    }

    public void fileSendingFailed(int reason)
    {
    }

    public void fileDistributed()
    {
    }

    public void fileDistributionFailed(int reason)
    {
    }
}
