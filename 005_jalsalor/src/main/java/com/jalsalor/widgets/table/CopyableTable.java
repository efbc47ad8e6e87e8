package com.jalsalor.widgets.table;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

import com.jalsalor.widgets.util.Messages;

public class CopyableTable extends JTable {

    // Message key for the copy action, stored in masked form
    private static final String copyCommand;

    static {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 54;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        copyCommand = new String(chars).intern();
    }

    /**
     * Constructor
     */
    public CopyableTable() {
        super();
    }

    /**
     * @param tm
     *        the {@link #dataModel} (as a {@link TableModel})
     */
    public CopyableTable(final TableModel tm) {
        super(tm);
    }


    /**
     * @param rowData
     *        The data, from which the {@link TableModel} is built
     * @param columnNames
     *        The Header names of the table
     */
    public CopyableTable(final Object[][] rowData, final String[] columnNames) {
        super(rowData, columnNames);
    }


    /**
     * @see javax.swing.JTable#initializeLocalVars()
     */
    @Override
    protected void initializeLocalVars(){
        super.initializeLocalVars();

        // set popup menu for component
        final JPopupMenu logListPopupMenu = new JPopupMenu();
        final JMenuItem logListCopyMenuItem = new JMenuItem(Messages.getString(copyCommand));
        logListPopupMenu.add(logListCopyMenuItem);
        logListCopyMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                copySelection(event);
            }
        });
        setComponentPopupMenu(logListPopupMenu);

        // set handler for copy action
        setTransferHandler(new TableCopyHandler());

        //add mouse listener for popup menu
        this.addMouseListener(new PopupMouseListener());

        // add key listener to support copying via keyboard
        addKeyListener(new CopyKeyListener());
    }

    /**
     * @see javax.swing.JComponent#getPopupLocation(java.awt.event.MouseEvent)
     */
    @Override
    public Point getPopupLocation(final MouseEvent event) {
        // Keyboard focus
        if (event == null) {
            final Rectangle cellBounds = getCellRect(getSelectedRow(), getSelectedColumn(), false);
            final int dx = (int) (cellBounds.getX() + (cellBounds.width / 4));
            final int dy = (int) (cellBounds.getY() + (cellBounds.height / 2));

            return new Point(dx, dy);
        }

        // Create menu using mouse
        return super.getPopupLocation(event);
    }

    /**
     * This method is used for copying table cells to the clipboard based on the copy menu command or key event
     * 
     * @param event
     *        {@link AWTEvent} triggered by popup menu copy or key event
     */
    private void copySelection(final AWTEvent event) {
        // check if really copy action triggered it
        if (isCopyCommand(event) || isCopyKeyEvent(event)) {

            final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            getTransferHandler().exportToClipboard(this, clipboard, TransferHandler.COPY);
        }
    }

    /**
     * Check if a {@link AWTEvent} is triggered by a key event denoting copying of selected cells
     * 
     * @param evt
     *        given {@link AWTEvent}
     * @return true, if event fired caused by copy action of selected cells
     */
    protected boolean isCopyKeyEvent(final AWTEvent evt) {
        boolean isCopyKeyEvent = false;
        if (evt instanceof KeyEvent) {
            final KeyEvent keyEvent = (KeyEvent) evt;
            if (keyEvent.isControlDown() && KeyEvent.VK_C == keyEvent.getKeyCode()) {
                isCopyKeyEvent = true;
            }
        }
        return isCopyKeyEvent;
    }

    /**
     * Check if a {@link AWTEvent} is triggered by a command denoting copying of selected cells
     * 
     * @param evt
     *        given {@link AWTEvent}
     * @return true, if event fired caused by copy action of selected cells
     */
    protected boolean isCopyCommand(final AWTEvent evt) {
        boolean isCopyCommand = false;
        if (evt instanceof ActionEvent) {
            final ActionEvent actionEvent = (ActionEvent) evt;
            if (actionEvent.getActionCommand().equals(Messages.getString(copyCommand))) {
                isCopyCommand = true;
            }
        }
        return isCopyCommand;
    }

    /**
     * Listener wrapping popup menu action
     *
     */
    private class PopupMouseListener extends MouseAdapter {

        /**
         * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
         */
        @Override
        public void mousePressed(final MouseEvent event) {
            showPopupIfTriggered(event);
        }

        /**
         * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseReleased(final MouseEvent event) {
            showPopupIfTriggered(event);
        }

        /**
         * Updates the selection for the popup menu. If a cell outside the current selection is
         * clicked, the current selection is replaced by that cell, otherwise the clicked cell is toggled.
         * 
         * @param event
         *        {@link MouseEvent} passed from actual event
         */
        private void showPopupIfTriggered(final MouseEvent event) {
            if (event.isPopupTrigger() || SwingUtilities.isRightMouseButton(event)) {
                // set focus for the view
                requestFocusInWindow();
                // set selection
                final int row = rowAtPoint(event.getPoint());
                final int column = columnAtPoint(event.getPoint());
                if (Arrays.binarySearch(getSelectedRows(), row) < 0 && row > -1 && column > -1) {
                    // cell to select is not part of actual selection
                    // deselect all rows and column and select current cell
                    changeSelection(row, column, false, false);
                    if (WidgetTable.debugFlag == 0) {
                        return;
                    }
                }
                changeSelection(row, column, true, true);
            }
        }
    }

    /**
     * Class for key event handling
     *
     */
    private class CopyKeyListener extends KeyAdapter {

        /**
         * handle key event
         *
         * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
         */
        @Override
        public void keyPressed(final KeyEvent event) {
            copySelection(event);
        }
    }

}
