package com.nokia.em.bts.common.logcollection.table;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Extension of <code>MouseInputAdapter</code> class with an inner
 * <code>KeyAdapter</code>. Use it to display info tips when some table cell was
 * clicked or key was pressed.
 * 
 * Constructor takes table from which info tips should be shown,
 * <code>TableInfoTipProvider</code> instance and a map of columns for which
 * info tips are shown to the columns their data is taken from.
 * 
 * Trigger is connected to Mouse events to invoke in one of following ways: -
 * mouse click on cell - pressing on cell the space bar - pressing on cell
 * enter key
 * 
 */

public class TableCellShowInfoTipTrigger extends MouseInputAdapter {

    /**
     * Keeps defined keys for which info tip should be shown.
     */
    private static final int[] SUPPORTED_KEYS = {KeyEvent.VK_SPACE, KeyEvent.VK_ENTER};
    
    /**
     * Table from which info tips should be shown.
     */
    protected JTable myTable;
    
    /**
     * Provides info tip.
     */
    private TableInfoTipProvider myInfoTipProvider;
    
    /**
     * Maps a column that triggers an info tip to the column whose value is shown; an empty map
     * lets every column trigger and show its own value.
     */
    private Map<Integer, Integer> myRestrictedTriggerInfoDetailMap;

    /**
     * Constructor.
     * 
     * @param table
     *            Table from which info tips will be shown
     * @param infoTip
     *            Class that provides info tips
     * @param triggerInfoDetailMap
     *            Columns that trigger info tips mapped to the columns holding
     *            their data; empty to allow every column
     */
    public TableCellShowInfoTipTrigger(JTable table, TableInfoTipProvider infoTip,
        Map<Integer, Integer> triggerInfoDetailMap) {
        // The table must be assigned before the key listener and the default provider, which both
        // use it.
        myTable = table;
        // Keyboard triggers are wired here, but mouse events reach this object only after the
        // caller registers it as a mouse listener on the table.
        myTable.addKeyListener(new CellShowInfoKeyAdapter());
        myInfoTipProvider = new TableInfoTipProvider(myTable);
        myRestrictedTriggerInfoDetailMap = triggerInfoDetailMap;
        // A null provider fails here with IllegalArgumentException, so a constructed trigger
        // always holds a usable provider.
        setTableInfoTipProvider(infoTip);
    }

    /**
     * Set info tip provider.
     * 
     * @param infoTip
     *            Info tip provider to use
     * @throws IllegalArgumentException
     *             If infotip passed is null
     */
    private void setTableInfoTipProvider(TableInfoTipProvider infoTip) throws NullPointerException {
        if (infoTip == null) {
            throw new IllegalArgumentException("Infotip provider cannot be null");
        }
        myInfoTipProvider = infoTip;
    }

    /**
     * If there is info to show, show the info tip as a balloon. Balloon comes
     * on pressing defined key.
     * 
     * @param column
     *            Column associated to the cell pressed
     * @param row
     *            Row associated to the cell pressed
     */
    public void showCellInfoViaKeyPress(int column, int row) {
        // The tip is anchored at the middle of the cell, because a key press carries no pointer
        // location.
        showCellInfo(getOnScreenLocationForKeyPress(column, row), getLocationFromCell(column, row), column, row);
    }

    /**
     * With an empty map every column qualifies, and otherwise only columns present as keys do. A
     * key mapped to null counts as absent.
     */
    private boolean isInfoTipShouldShown(int column) {
        return myRestrictedTriggerInfoDetailMap.isEmpty() 
            || myRestrictedTriggerInfoDetailMap.get(column) != null;
    }
    
    /**
     * Retrieve message for given column and row. For a mapped column the
     * message is taken from the column it is mapped to.
     * @param column
     *            Column of the cell
     * @param row
     *            Row of the cell
     * @return Message to show
     */
    private String getMessage(int column, int row) {
        // Map keys are view column positions and map values are model column indexes; the row
        // and an unmapped column are converted to model indexes before reading the model.
        int modelRow = myTable.convertRowIndexToModel(row);
        if (!myRestrictedTriggerInfoDetailMap.isEmpty() 
            && myRestrictedTriggerInfoDetailMap.get(column) != null) {
            // Example: with map {2 -> 5}, pressing column 2 of row 3 shows the model value at row
            // 3, column 5.
            return (String) myTable.getModel().getValueAt(modelRow, myRestrictedTriggerInfoDetailMap.get(column));
        } else {
            return (String) myTable.getModel().getValueAt(modelRow, myTable.convertColumnIndexToModel(column));
        }        
    }
    

    /**
     * Converts point of specific cell to a point on screen.
     * 
     * @param column
     *            Column of the cell
     * @param row
     *            Row of the cell
     * @return retrieved point
     */
    private Point getOnScreenLocationForKeyPress(int column, int row) {
        // getLocationFromCell returns a fresh Point, so converting it in place does not affect the
        // relative point passed alongside.
        Point point = getLocationFromCell(column, row);

        SwingUtilities
            .convertPointToScreen(point, myTable);

        return point;
    }

    /**
     * Gets point in the middle of the cell.
     * @param column
     *            Column of the cell
     * @param row
     *            Row of the cell
     * @return Point relative to the table
     */
    private Point getLocationFromCell(int column, int row) {
        Rectangle r = myTable.getCellRect(row, column, false);
        // Integer halves: a cell at x=100 with width 61 gives x=130.
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    /**
     * If there is info to show, show the info tip as a balloon. Balloon comes
     * on pressing a location under a mouse cursor.
     * 
     * @param event
     *            Mouse event of the press
     */
    public void showCellInfoViaMousePress(MouseEvent event) {
        Point pointClicked = event.getPoint();

        // An index is -1 when the press falls outside any row or column. showCellInfo then
        // hides the tip because the row or column check fails.
        int row = myTable.rowAtPoint(pointClicked);
        int column = myTable.columnAtPoint(pointClicked);

        showCellInfo(event.getLocationOnScreen(), pointClicked, column, row);
    }

    /**
     * The same cell pressed twice goes to the else branch and hides the tip, so repeated presses
     * toggle it. Hiding resets the current cell through the popup listener, so the next press
     * shows it again.
     */
    private void showCellInfo(Point onscreenPoint, Point relativePoint, int column, int row) {
        if (isInfoTipShouldShown(column) && row >= 0 && column >= 0
            && !myInfoTipProvider.isInfoTipInSameCell(column, row)) {
            String message = getMessage(column, row);
            // A null or empty value shows nothing and leaves any tip already open as it is.
            if (message != null && !message.isEmpty()) {
                myInfoTipProvider.setInfoTipContent(message);
                myInfoTipProvider.showInfoTip(onscreenPoint, relativePoint, column, row);
            }
        } else {
            myInfoTipProvider.hideInfoTip();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.event.MouseInputAdapter#mousePressed(java.awt.event.MouseEvent
     * )
     */
    @Override
    public void mousePressed(MouseEvent e) {
        showCellInfoViaMousePress(e);
    }

    /**
     * Key adapter responsible for displaying trigger info tips. Show info on
     * pressing enter or space keys.
     * 
     * 
     */
    private class CellShowInfoKeyAdapter extends KeyAdapter {
        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
         */
        @Override
        public void keyPressed(KeyEvent e) {
            if (isKeySupported(e.getKeyCode())) {
                // With no selection both indexes are -1, and showCellInfo hides the tip because
                // the row is negative.
                int colNumber = myTable.getSelectedColumn();
                int rowNumber = myTable.getSelectedRow();

                showCellInfoViaKeyPress(colNumber, rowNumber);
            }
        }

        /**
         * Linear scan over the two supported keys; any other key, including modified forms of
         * other keys, is ignored.
         */
        private boolean isKeySupported(int keyCode) {
            for (int key : SUPPORTED_KEYS) {
                if (key == keyCode) {
                    return true;
                }
            }
            return false;
        }

    }

  
}
