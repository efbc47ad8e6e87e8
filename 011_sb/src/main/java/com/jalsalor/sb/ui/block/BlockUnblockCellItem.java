package com.jalsalor.sb.ui.block;

import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.hw.CellModel;

import javax.swing.ImageIcon;

/**
 * One cell of the block/unblock dialog: the cell, the site it belongs to, the operation chosen for
 * it and the blocking priority. It is also the value of the dialog's blocking state column.
 */
public class BlockUnblockCellItem {

    private final SiteNode mySiteNode;
    private final CellModel myCell;
    private final BlockUnblockCellModel.BlockOperation myOperation;
    private final int myBlockPriority;

    /**
     * The operation is null for items that the table's state column builds. Only the items handed
     * to the site carry a real operation.
     */
    public BlockUnblockCellItem(SiteNode siteNode, CellModel cell, BlockUnblockCellModel.BlockOperation operation,
            int blockPriority) {
        mySiteNode = siteNode;
        myCell = cell;
        myOperation = operation;
        myBlockPriority = blockPriority;
    }

    public SiteNode getSiteNode() {
        return mySiteNode;
    }

    public String getCellId() {
        return myCell.getId();
    }

    public BlockUnblockCellModel.BlockOperation getOperation() {
        return myOperation;
    }

    public int getBlockPriority() {
        return myBlockPriority;
    }

    /**
     * The state, its text and its icon are read from the cell on each call, so an item always
     * shows the cell's current state.
     */
    public int getBlockingState() {
        return myCell.getBlockingState();
    }

    public String getBlockingStateText() {
        return myCell.getBlockingStateText();
    }

    public ImageIcon getBlockingStateIcon() {
        // The cell's icon must be an ImageIcon; any other Icon makes this cast throw
        // ClassCastException.
        return (ImageIcon) myCell.getBlockingStateIcon();
    }
}
