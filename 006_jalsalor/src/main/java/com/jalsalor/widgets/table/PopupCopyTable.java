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
 * Adds copy functionality to a table. A popup menu is installed
 * to copy the selected content to the clipboard; pressing 
 * the CTRL-C key does the same.
 */
public class PopupCopyTable extends JTable {
	private static final String[] strings = { decode(""), decode("") };

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 32;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

    /**
	 * PopupCopyTable(), creates a new copy table
	 */
	public PopupCopyTable() {
	}
	/**
	 * PopupCopyTable(), creates a new copy table with the given model.
	 */
	public PopupCopyTable(TableModel m) {
		super(m);
	}

	/**
	 * PopupCopyTable(), creates a new copy table with the given data
	 * and heads
	 */
	public PopupCopyTable(Object[][] data, String[] headers) {
		super(data, headers);
	}

	/**
	 * the declaration to initialize local variables
	 *
	 */
	protected void initializeLocalVars() {
		super.initializeLocalVars();
		installPopupAndListeners();
	}

	/**
	 * installes the popup menue, the transfer handler, the mouse
	 * listener and the key listener to copy the selected cells
	 *  
	 */
	protected void installPopupAndListeners() {
		final JPopupMenu menu = new JPopupMenu();
		JMenuItem copy = new JMenuItem(Messages.getMessage(strings[1]));
		menu.add(copy);
				
		copy.addActionListener(new CopyMenuListener(this));
		setComponentPopupMenu(menu);
		setTransferHandler(new TableCopyHandler());
		addMouseListener(new PopupMouseListener());
		addKeyListener(new CopyKeyListener());
	}

	/**
	 * Returns the menu popup location.
	 * 
	 * @param event MouseEvent
	 * @return location
	 */
	public Point getPopupLocation(MouseEvent event) {
		if (event == null) {
			Rectangle selectionBounds = getCellRect(getSelectedRow(), getSelectedColumn(),false);
			int last_x = (int) (selectionBounds.getX() + selectionBounds.width / 4);
			int last_y = (int) (selectionBounds.getY() + selectionBounds.height / 2);
			return new Point(last_x, last_y);
		} else {
			return super.getPopupLocation(event);
		}
	}
	
	final void copyToClipboard(AWTEvent event) {
		try {				
				if (isCopyActionEvent(event) || isCopyKeyEvent(event)) {
					try {
						Clipboard c = Toolkit.getDefaultToolkit()
								.getSystemClipboard();
						getTransferHandler().exportToClipboard(this, c,
								TransferHandler.COPY);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		} catch (Exception e) {
			throw e;
		}
	}
		
	/**
	 * Returns TRUE if this is the key handler Event and FALSE if not
	 * 
	 * @param event AWTEvent
	 * @return boolean
	 */
	protected boolean isCopyKeyEvent(AWTEvent event) {
		if (event instanceof KeyEvent) {
			KeyEvent keyEvent= (KeyEvent)event;
			if (keyEvent.isControlDown() && KeyEvent.VK_C==keyEvent.getKeyCode()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns TRUE if this is the menu handler Event and FALSE if not
	 * 
	 * @param event AWTEvent
	 * @return boolean
	 */
	protected boolean isCopyActionEvent(AWTEvent event) {
		if (event instanceof ActionEvent) {
			ActionEvent ae = (ActionEvent) event;
			if (ae.getActionCommand().equals(Messages.getMessage(strings[0]))) {
				return true;
			}
		}
	
		return false;
	}
	
	/**
	 *  The popup mouse listener.
	 *  
	 */
	private class PopupMouseListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			handlePopupTrigger(e);
		}
		public void mouseReleased(MouseEvent e) {
			handlePopupTrigger(e);
		}
		private void handlePopupTrigger(MouseEvent e) {
			if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
				requestFocusInWindow();
				int rowNumber = rowAtPoint(e.getPoint());
				int columnNumber = columnAtPoint(e.getPoint());
				int[] selectedRows = getSelectedRows();
				int foundIndex = Arrays.binarySearch(selectedRows, rowNumber);
				if ((foundIndex < 0) && (rowNumber > -1)) {
					if (columnNumber > -1) {
						changeSelection(rowNumber, columnNumber, false, false);
						return;
					}
				}
				changeSelection(rowNumber, columnNumber, true, true);
			}
		}
	}

	/**
	 * The copy key listener.
	 *  
	 */
	private class CopyKeyListener extends KeyAdapter {

		public void keyPressed(KeyEvent event) {
			copyToClipboard(event);
		}
	}

}
