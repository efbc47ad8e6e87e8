/*
 * Once the hardware build succeeds, builds a SiteModel from the configuration manager's site and
 * stores it, with the BTS type, on the node. It then starts a CELL_BLOCK_UNBLOCK operation with
 * this operation's parameters, with each operation registered as a co-operation of the other; if
 * an abort was requested, it just finishes.
 */
package com.jalsalor.sb.frameworks.operation;

import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.hw.HWFactory;
import com.jalsalor.sb.frameworks.hw.SiteModel;

public class BlockUnblockHwOperation extends HWOperation {
    
    private boolean mySHWcanDone = false;
    
    public BlockUnblockHwOperation(SiteNode node) {
        super(node);
    }

    public void buildSucceeded() {
        if (!isAbortRequested()) {
            SiteModel site = HWFactory.createSite(myBTSConfigurationManager.getSite());
            myNode.setSiteModel(site);
            myNode.setBTSType(HWFactory.createManagerType(myNode));

            Operation blockUnblock = OperationFactory.createOperation(myNode, ExecutableOperation.CELL_BLOCK_UNBLOCK, null);
            blockUnblock.setParameters(getParameters());
            blockUnblock.addCoOperation(this);
            addCoOperation(blockUnblock);
            blockUnblock.execute(myNode, myConnection);
            mySHWcanDone = true;
        } else {
            finishOperation();
        }
    }
    
    public boolean doAbort() {
        // Once the child has started, an abort goes to the first registered co-operation instead
        // of this class's inherited doAbort.
        if (mySHWcanDone) {
            return getCoOperations().get(0).abort();
        } else {
            return super.doAbort();
        }
    }

}
