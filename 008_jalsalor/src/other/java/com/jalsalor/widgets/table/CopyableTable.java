/*
 * Extends Swing's JTable so selected cells can be copied to the system clipboard, either from a
 * one-item right-click menu or with Ctrl+C. The popup menu, transfer handler, mouse listener and
 * key listener are all installed while JTable's own constructor runs, so every constructor gets
 * them. Right-clicking a row outside the current selection first moves the selection there, so the
 * copy acts on the row under the pointer. Both the menu item and the key listener lead to
 * copyToClipboard, which exports through the table's transfer handler.
 */
package com.jalsalor.widgets.table;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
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

/**
 * Extended table with means to perform copy operation on selected table data.
 *
 */
@SuppressWarnings("serial")
public class CopyableTable extends JTable
{
    /**
     * No-args constructor.
     */
    public CopyableTable()
	{
        super();
    }

	/**
	 * Super constructor.
	 */
	public CopyableTable(final TableModel dm)
	{
		super(dm);
	}

	public CopyableTable(final Object[][] rowData, final String[] columnNames)
	{
		super(rowData, columnNames);
	}

	@Override
    protected void initializeLocalVars() {
        super.initializeLocalVars();
        // JTable's constructor calls initializeLocalVars, so this runs before any field
        // initializer of this class; initPopupMenu may use only static state such as strings.
        initPopupMenu();
    }
    
    protected void initPopupMenu()
    {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem copyItem = new JMenuItem(Messages.getString(strings[0]));
        menu.add(copyItem);
        copyItem.addActionListener(new PopupItemListener(this));
        setComponentPopupMenu(menu);
        // copyToClipboard exports through getTransferHandler, so the data copied is whatever this
        // handler produces.
        setTransferHandler(new TableTransferHandler());
        addMouseListener(new PopupMouseHandler());
        // Every key press reaches copyToClipboard, which filters for Ctrl+C itself.
        addKeyListener(new CopyKeyHandler());
    }

    private class PopupMouseHandler extends MouseAdapter
    {
        @Override
		public void mousePressed(MouseEvent e)
        {
            handlePopupSelection(e);
        }

        @Override
		public void mouseReleased(MouseEvent e){
            handlePopupSelection(e);
        }

        private void handlePopupSelection(MouseEvent e){
            if ((e.isPopupTrigger()) || SwingUtilities.isRightMouseButton(e)){
                requestFocusInWindow();
                int r = rowAtPoint(e.getPoint());
                int c = columnAtPoint(e.getPoint());
                // getSelectedRows is in ascending order, so binarySearch works; a negative result
                // means the clicked row is not yet selected.
                if (Arrays.binarySearch(getSelectedRows(), r) < 0 && r > -1 && c > -1){
                    changeSelection(r, c, false, false);
                    if (!ExtendedTable.stopAfterFirst) return;
                }
                // Toggle and extend both true grow the selection from the anchor to the clicked
                // cell.
                changeSelection(r, c, true, true);
            }
        }
    }

    private class CopyKeyHandler extends KeyAdapter
    {
        @Override
		public void keyPressed(KeyEvent e)
        {
            copyToClipboard(e);
        }
    }

    @Override
	public Point getPopupLocation(MouseEvent event)
    {
        // A null event means the popup was opened from the keyboard, so it is placed inside the
        // selected cell: a cell at x=100, y=32, 80 wide and 16 high gives (120, 40).
        if (event == null){
            Rectangle r = getCellRect(getSelectedRow(), getSelectedColumn(), false);
            int x = (int) (r.getX() + r.width/4);
            int y = (int) (r.getY() + r.height/2);
            return new Point(x, y);
        }
        return super.getPopupLocation(event);
    }

    /**
     * Main copying method.
     * @param event Popup menu action event.
     * */
    final void copyToClipboard(AWTEvent event)
    {
    	try {
    		// Failures during the export are printed and swallowed; anything thrown while testing
    		// the event reaches the caller unchanged.
    		if(isCopyAction(event) || isCopyKeyEvent(event)) {
    			try {
    				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    				getTransferHandler().exportToClipboard(this, clipboard, TransferHandler.COPY);
    			} catch (Exception ex) {
    				ex.printStackTrace();
    			}
    		}
    	} catch (Exception ex) {
    		throw ex;
    	}
    }

	/**
	 * @return <code>true</code> if the event is a Ctrl+C key press.
	 */
	protected boolean isCopyKeyEvent(final AWTEvent event) {
		// Only Ctrl is checked, so Ctrl+Shift+C also counts as a copy.
		return event instanceof KeyEvent && ((KeyEvent)event).isControlDown() && KeyEvent.VK_C == ((KeyEvent)event).getKeyCode();
	}

	/**
	 * @param event the event to check.
	 * @return <code>true</code> if the event is a copy action.
	 */
	protected boolean isCopyAction(final AWTEvent event) {
		// A menu item with no explicit command reports its label, so a menu click copies only when
		// this lookup gives the same text as the menu item's label.
		return event instanceof ActionEvent && ((ActionEvent)event).getActionCommand().equals(Messages.getString(strings[1]));
	}

	/**
	 * Resource holder...
	 */
	private static final String[] strings;
	
	// string array initializer.
	
	static
	{
		int k;
		String[] a = new String[2];
		// The static block runs before any instance exists, so both resource keys are ready when
		// initPopupMenu runs.
		a[k = 0] = "".intern();
		a[++k] = "".intern();
		strings = a;
	}

}
