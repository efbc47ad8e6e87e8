/*
 * Blocks, unblocks, or blocks and then unblocks the cells listed as BlockUnblockCellItem
 * parameters, taking the site node and mode from the first item. blockUnblockCells starts one
 * request per item in a single pass. Outcomes arrive through the BlockListener callbacks and are
 * counted in a blocked and an unblocked total. When the total for the final phase reaches the item
 * count, the site is set to OK or FAILED and the first co-operation is finished before this one.
 * In BLOCK_AND_UNBLOCK, each completed block starts that cell's unblock.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.hw.BlockListener;
import com.jalsalor.sb.frameworks.hw.CellModel;
import com.jalsalor.sb.frameworks.hw.SiteModel;
import com.jalsalor.sb.ui.block.BlockUnblockCellItem;
import com.jalsalor.sb.ui.block.BlockUnblockCellModel;
import com.jalsalor.sb.util.CoreUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BlockUnblockOperation extends OperationBase implements BlockListener {

    private BlockUnblockCellModel.BlockOperation myOperation;
    private List<CellModel> myCurrentCells;
    private ResourceBundle myBundle;
    /**
     * Both totals count every outcome, success or failure; completion depends on a total equalling
     * the item count, so each item has to be counted once in each phase it takes part in.
     */
    private int myTotalBlockedCount;
    private int myTotalUnblockedCount;
    
    private SiteNode mySiteNode;
    
    private List<BlockUnblockCellItem> myItems; 
    
    private Logger myLogger;

    /**
     * Once set by any failure it stays set, and at completion it selects the FAILED state and the
     * WithFailures message.
     */
    private boolean myFailed;
    
    public void executeOperation(SiteNode node, Connection conn) {
        myLogger = Logger.getLogger(getClass());
        
        myItems = new ArrayList<BlockUnblockCellItem>();
        myBundle = I18n.getI18n().getBundle(getClass());
        // An empty parameter list makes get(0) throw here; the counters are reset so a re-run
        // starts from zero.
        mySiteNode = getBlockUnblockItems().get(0).getSiteNode();
        myOperation = getBlockUnblockItems().get(0).getOperation();
        SiteModel site = mySiteNode.getSiteModel();
        myCurrentCells = site.getCells();
        myTotalBlockedCount = 0;
        myTotalUnblockedCount = 0;
        myFailed = false;
        blockUnblockCells();
    }

    public <T> T getResult() {
        return null;
    }
    
    public boolean doAbort() {
        // Returns true only in BLOCK_AND_UNBLOCK while fewer cells than items are counted as
        // blocked; every other case returns false.
        if (getBlockUnblockItems().get(0).getOperation().equals(BlockUnblockCellModel.BlockOperation.BLOCK_AND_UNBLOCK) && myTotalBlockedCount < getBlockUnblockItems().size()) {
            return true;
        } else {
            return false;
        }
    }

    public void blockCompleted(CellModel cell) {
        String tmp = myBundle.getString("BlockUnblock.BlockReady");
        String msg = MessageFormat.format(tmp, new String[] {"" + cell.getId()});
        mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
        myLogger.debug(cell.getId() + " Block completed.");
        addOneToTotalBlockedCount();
        // Unless an abort was requested, the cell's unblock starts right away with its item's
        // priority, and the progress message shows the updated blocked total over the item count.
        if (myOperation.equals(BlockUnblockCellModel.BlockOperation.BLOCK_AND_UNBLOCK) && !isAbortRequested()) {
            tmp = myBundle.getString("BlockUnblock.UnblockTotal");
            msg = MessageFormat.format(tmp, new String[] {"" + myTotalBlockedCount, "" + getBlockUnblockItems().size()});
            mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
            cell.unblock(CoreUtils.spinOver(this), getCellItem(cell.getId()).getBlockPriority());
        }
    }

    public void blockFailed(CellModel cell) {
        // Failures reported after an abort request are not counted. In BLOCK_AND_UNBLOCK a failed
        // block also counts as unblocked, since no unblock follows it.
        if (!isAbortRequested()) {
            String tmp = myBundle.getString("BlockUnblock.BlockFailed");
            String msg = MessageFormat.format(tmp, new String[] {"" + cell.getId()});
            mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
            myLogger.debug(cell.getId() + " Block failed.");
            myFailed = true;
            addOneToTotalBlockedCount();
            if (myOperation.equals(BlockUnblockCellModel.BlockOperation.BLOCK_AND_UNBLOCK)) {
                addOneToTotalUnblockedCount();
            }
        }
    }

    public void unblockCompleted(CellModel cell) {
        String tmp = myBundle.getString("BlockUnblock.UnblockReady");
        String msg = MessageFormat.format(tmp, new String[] {"" + cell.getId()});
        mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
        myLogger.debug(cell.getId() + " Unblock completed.");
        addOneToTotalUnblockedCount();
    }

    public void unblockFailed(CellModel cell) {
        if (!isAbortRequested()) {
            myFailed = true;
            String tmp = myBundle.getString("BlockUnblock.UnblockFailed");
            String msg = MessageFormat.format(tmp, new String[] {"" + cell.getId()});
            mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
            myLogger.debug(cell.getId() + " Unblock failed.");
            addOneToTotalUnblockedCount();
        }
    }
    
    /**
     * Synchronized so that two concurrent callbacks cannot both increment and see the same count;
     * the completion branch runs only on the call that makes the count equal the item count. Only
     * BLOCK finishes here; in BLOCK_AND_UNBLOCK this only sets the block-phase state.
     */
    private synchronized void addOneToTotalBlockedCount() {
        myTotalBlockedCount++;
        if (myTotalBlockedCount == getBlockUnblockItems().size()) {
            String msg = myFailed ? myBundle.getString("BlockUnblock.BlockCompletedWithFailures") : myBundle.getString("BlockUnblock.BlockCompleted");
            mySiteNode.setState(myFailed ? SiteNode.ProcessIconState.FAILED : SiteNode.ProcessIconState.OK, msg);
            if (myOperation.equals(BlockUnblockCellModel.BlockOperation.BLOCK)) {
                ((OperationBase) getCoOperations().get(0)).finishOperation();
                myLogger.debug("Operation " + myOperation + " completed.");
                finishOperation();
            } 
        }
    }

    /**
     * Ends UNBLOCK and BLOCK_AND_UNBLOCK runs. Example with 3 items in BLOCK_AND_UNBLOCK and one
     * missing cell: that cell counts 1 blocked and 1 unblocked; the other two count as blocked
     * when their blocks finish and as unblocked when their unblocks finish, so the third unblock
     * outcome finishes the operation.
     */
    private synchronized void addOneToTotalUnblockedCount() {
        myTotalUnblockedCount++;
        if (myTotalUnblockedCount == getBlockUnblockItems().size()) {
            String msg = myFailed ? myBundle.getString("BlockUnblock.UnblockCompletedWithFailures") : myBundle.getString("BlockUnblock.UnblockCompleted");
            mySiteNode.setState(myFailed ? SiteNode.ProcessIconState.FAILED : SiteNode.ProcessIconState.OK, msg);
            ((OperationBase) getCoOperations().get(0)).finishOperation();
            myLogger.debug("Operation " + myOperation + " completed.");
            finishOperation();
        }
    }
    
    /**
     * Linear search; null means the item's cell is no longer in the site model.
     */
    private CellModel getCell(String cellId) {
        for (CellModel cell : myCurrentCells) {
            if (cellId.equals(cell.getId())) {
                return cell;
            }
        }
        return null;
    }

    private BlockUnblockCellItem getCellItem(String cellId) {
        for (BlockUnblockCellItem item : getBlockUnblockItems()) {
            if (cellId.equals(item.getCellId())) {
                return item;
            }
        }
        return null;
    }

    private void blockUnblockCells() {
        // blockId is the item's 1-based position and appears in the progress message.
        int blockId = 1;
        for (BlockUnblockCellItem item : getBlockUnblockItems()) {
            CellModel cell = getCell(item.getCellId());
            // A cell no longer in the site model, or already in the target state, counts as a
            // failed item. In BLOCK_AND_UNBLOCK a missing cell also counts as unblocked and a cell
            // in the target state is still unblocked, so the unblock total can reach the item count.
            if (cell == null) {
                addFailed(item);
                if (myOperation.equals(BlockUnblockCellModel.BlockOperation.BLOCK_AND_UNBLOCK)) {
                    addOneToTotalUnblockedCount();
                }
            } else if (isBlockUnblockNeeded(cell)) {
                doBlockUnblock(blockId, cell, item);
            } else {
                addFailed(item);
                if (myOperation.equals(BlockUnblockCellModel.BlockOperation.BLOCK_AND_UNBLOCK)) {
                    String tmp = myBundle.getString("BlockUnblock.UnblockTotal");
                    String msg = MessageFormat.format(tmp, new String[] {"" + myTotalBlockedCount, "" + getBlockUnblockItems().size()});
                    mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
                    cell.unblock(CoreUtils.spinOver(this), getCellItem(cell.getId()).getBlockPriority());
                }
            }
            blockId++;
        }
    }

    private boolean isBlockUnblockNeeded(CellModel cell) {
        int blockingState = cell.getBlockingState();
        // A cell needs a request unless its blocking state already equals the code checked for the
        // mode: 57 for UNBLOCK, 55 for BLOCK and BLOCK_AND_UNBLOCK.
        if (myOperation.equals(BlockUnblockCellModel.BlockOperation.UNBLOCK)) {
            return 57 != blockingState;
        } else {
            return 55 != blockingState;
        }
    }

    private void doBlockUnblock(int id, CellModel currentCell, BlockUnblockCellItem item) {
        int totalCount = getBlockUnblockItems().size();
        // BLOCK_AND_UNBLOCK takes the block branch; its unblock starts later from blockCompleted.
        boolean unblock = myOperation.equals(BlockUnblockCellModel.BlockOperation.UNBLOCK);
        String key = unblock?"BlockUnblock.UnblockTotal" : "BlockUnblock.BlockTotal";
        String msg = MessageFormat.format(myBundle.getString(key), new String[] {""+id, ""+totalCount});
        mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
        myLogger.debug("Cell " + item.getCellId() + (unblock?" Unblocking ":" Blocking ") + "started.");

        if(unblock){
            currentCell.unblock(CoreUtils.spinOver(this), item.getBlockPriority());
        }else{
            currentCell.block(CoreUtils.spinOver(this), item.getBlockPriority());
        }
    }

    private void addFailed(BlockUnblockCellItem item) {
        myFailed = true;
        // The item is counted in the mode's own phase: unblocked for UNBLOCK, blocked otherwise,
        // so in BLOCK_AND_UNBLOCK the caller adds the unblocked count.
        boolean unblock = myOperation.equals(BlockUnblockCellModel.BlockOperation.UNBLOCK);
        String key = unblock?"BlockUnblock.UnblockFailed" : "BlockUnblock.BlockFailed";
        String msg = MessageFormat.format(myBundle.getString(key), new String[] {"" + item.getCellId()});
        mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
        myLogger.debug("Cell " + item.getCellId() + " state has changed after last scan, " + (unblock?" Unblock ":" Block ") + " not needed.");
        if(unblock){
            addOneToTotalUnblockedCount();
        }else{
            addOneToTotalBlockedCount();
        }
    }

    private List<BlockUnblockCellItem> getBlockUnblockItems() {
        // Fills myItems on first use by casting each parameter; myItems is created in
        // executeOperation, so this must not be called earlier, and an empty parameter list is
        // re-read on every call.
        if (myItems.isEmpty()) {
            for (Object o: getParameters().getParameters()) {
                myItems.add((BlockUnblockCellItem)o);
            }
        }
        return myItems;
    }
}
