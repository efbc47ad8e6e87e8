package com.jalsalor.sb.ui.block;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.hw.CellModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Model of the block/unblock dialog: the cells of one site, which of them are selected, and the
 * blocking priority. The table columns are the selection, the local cell id and the blocking state.
 * Blocking, unblocking or both are started on the site for the selected cells.
 */
public class BlockUnblockCellModel extends AbstractTableModel {

    /** What is done to the selected cells. */
    public static enum BlockOperation { BLOCK, UNBLOCK, BLOCK_AND_UNBLOCK }

    private static final int COLUMN_SELECT = 0;
    private static final int COLUMN_CELL = 1;
    private static final int COLUMN_STATE = 2;

    /** Handing calls over: the priority the dialog starts with */
    private static final int DEFAULT_PRIORITY = 0x10 + 0x22;

    private final ResourceBundle myBundle = I18n.getI18n().getBundle(BlockUnblockCellView.class);
    private final SiteNode mySiteNode;
    private final List<CellModel> myCells;
    private final List<Boolean> mySelected = new ArrayList<Boolean>();
    /**
     * A copy-on-write list lets an observer add or remove observers while setValueAt loops over
     * them.
     */
    private final List<ModelObserver> myObservers = new CopyOnWriteArrayList<ModelObserver>();
    /**
     * Starts at DEFAULT_PRIORITY, 0x10 + 0x22 = 50. setPriority accepts any int.
     */
    private int myPriority = DEFAULT_PRIORITY;

    public BlockUnblockCellModel(SiteNode siteNode) {
        mySiteNode = siteNode;
        // The site's cells are copied once. Row i is index i here and in mySelected, so the two
        // lists must keep the same length.
        myCells = new ArrayList<CellModel>(siteNode.getSiteModel().getCells());
        // One FALSE per cell, so nothing is selected at first and every row index is valid in both
        // lists.
        for (int i = 0; i < myCells.size(); i++) {
            mySelected.add(Boolean.FALSE);
        }
    }

    public SiteNode getSiteNode() {
        return mySiteNode;
    }

    public void addModelObserver(ModelObserver observer) {
        myObservers.add(observer);
    }

    public void removeModelObserver(ModelObserver observer) {
        myObservers.remove(observer);
    }

    public void setPriority(int priority) {
        myPriority = priority;
    }

    public int getPriority() {
        return myPriority;
    }

    public boolean isAnyRowSelected() {
        // False for a site with no cells.
        return mySelected.contains(Boolean.TRUE);
    }

    public void block() {
        start(BlockOperation.BLOCK);
    }

    public void unblock() {
        start(BlockOperation.UNBLOCK);
    }

    public void blockUnblock() {
        start(BlockOperation.BLOCK_AND_UNBLOCK);
    }

    private void start(BlockOperation operation) {
        // Items are made in row order, and each gets the priority current at this call.
        List<BlockUnblockCellItem> items = new ArrayList<BlockUnblockCellItem>();
        for (int i = 0; i < myCells.size(); i++) {
            if (mySelected.get(i)) {
                items.add(new BlockUnblockCellItem(mySiteNode, myCells.get(i), operation, myPriority));
            }
        }
        // With nothing selected, the site is not called at all.
        if (!items.isEmpty()) {
            mySiteNode.blockUnblock(items);
        }
    }

    @Override
    public int getRowCount() {
        return myCells.size();
    }

    @Override
    public int getColumnCount() {
        // Matches COLUMN_SELECT, COLUMN_CELL and COLUMN_STATE, 0 to 2.
        return 3;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
        case COLUMN_SELECT:
            return myBundle.getString("BlockUnblockTable.Select");
        case COLUMN_CELL:
            return myBundle.getString("BlockUnblockTable.LocalCell");
        // COLUMN_STATE and any other index get the blocking state title.
        default:
            return myBundle.getString("BlockUnblockTable.BlockingState");
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        switch (column) {
        case COLUMN_SELECT:
            return Boolean.class;
        case COLUMN_CELL:
            return String.class;
        default:
            return BlockUnblockCellItem.class;
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the check box column can be edited; setValueAt ignores the others.
        return column == COLUMN_SELECT;
    }

    @Override
    public Object getValueAt(int row, int column) {
        switch (column) {
        case COLUMN_SELECT:
            return mySelected.get(row);
        case COLUMN_CELL:
            return myCells.get(row).getId();
        case COLUMN_STATE:
            // A fresh item on every call, with no operation. It only carries the cell's live state
            // to the column.
            return new BlockUnblockCellItem(mySiteNode, myCells.get(row), null, myPriority);
        default:
            // Any column index outside 0..2.
            return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == COLUMN_SELECT) {
            // The value must be a Boolean, as the check box editor of a Boolean column gives.
            mySelected.set(row, (Boolean) value);
            // The table is updated before the observers. The observers get a null argument and
            // must read isAnyRowSelected themselves.
            fireTableCellUpdated(row, column);
            for (ModelObserver observer : myObservers) {
                observer.modelUpdated(null);
            }
        }
    }
}
