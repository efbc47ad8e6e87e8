package com.nokia.laf.table;

import com.nokia.laf.util.AwtEventTracker;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.table.GroupedTableModel;
import com.nokia.widgets.util.IconLoader;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

/**
 * This class is responsible for displaying, and doing all of the
 * work related to the grouped data model's sorting capabilities.
 * In the header popup menu there's three sort levels, and the user
 * can choose between sort ascending and sort descending.
 * 
 */
public class HeaderPopupMenu extends JPopupMenu implements UIResource, PopupMenuListener {
	private JRadioButtonMenuItem ascItem1, descItem1, ascItem2, descItem2, ascItem3, descItem3, noneItem1 = new JRadioButtonMenuItem(), noneItem2 = new JRadioButtonMenuItem(), noneItem3 = new JRadioButtonMenuItem();
	private JMenu sortMenu1, sortMenu2, sortMenu3;
	
	private int columnIndex = -1;
	private MouseListener mouseListener;
	private AwtEventTracker awtListener;
	
	private static final int SORT_ASC = 1;
	private static final int SORT_DESC = 2;
	private static final int SORT_FILTER = 3;
	private static final String[] strings = new String[3];
	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
	}

	/* Restores an encoded string constant */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 107;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 103;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Construct the header popup menu for the header
	 * in the specified table header. 
	 * 
	 * @param header The JTable header that the popup is
	 * the context menu for. 
	 */
	public HeaderPopupMenu(JTableHeader header) {
		boolean __autoTest = TableFlags.enabled;
		addPopupMenuListener(this);
		setInvoker(header);
		
		mouseListener = new ColumnPressTracker();
		header.addMouseListener(mouseListener);
		
		awtListener = new AwtEventTracker(this);
		sortMenu1 = new JMenu(IconLoader.localize(strings[0]));
		
		ascItem1 = new JRadioButtonMenuItem(new SortAction(SORT_ASC, 1));
		descItem1 = new JRadioButtonMenuItem(new SortAction(SORT_DESC, 1));
		new RadioGroup(ascItem1, descItem1, noneItem1);
		
		sortMenu1.add(ascItem1);
		sortMenu1.add(descItem1);
		
		sortMenu2 = new JMenu(IconLoader.localize(strings[1]));
		ascItem2 = new JRadioButtonMenuItem(new SortAction(SORT_ASC, 2));
		descItem2 = new JRadioButtonMenuItem(new SortAction(SORT_DESC, 2));
		new RadioGroup(ascItem2, descItem2, noneItem2);
		
		sortMenu2.add(ascItem2);
		sortMenu2.add(descItem2);
		
		sortMenu3 = new JMenu(IconLoader.localize(strings[2]));
		ascItem3 = new JRadioButtonMenuItem(new SortAction(SORT_ASC, 3));
		descItem3 = new JRadioButtonMenuItem(new SortAction(SORT_DESC, 3));
		new RadioGroup(ascItem3, descItem3, noneItem3);
		
		sortMenu3.add(ascItem3);
		sortMenu3.add(descItem3);

		add(sortMenu1);
		add(sortMenu2);
		add(sortMenu3);
		
		if (__autoTest) {
			GlobalFlags.active = !GlobalFlags.active;
		}
	}
	
	/**
	 * Uninstall this popup menu.
	 */
	public void uninstall() {
		getInvoker().removeMouseListener(mouseListener);
	}

	private GroupedTableModel getTableModel() {
		JTableHeader header = (JTableHeader) getInvoker();
		if (header != null) {
			if (header.getTable() != null && header.getTable().getModel() instanceof GroupedTableModel) {
				return (GroupedTableModel) header.getTable().getModel();
			}
		}
		return null;
	}
	
	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		installAwtListener();
		updateRadioStates();
		updateItemStates();
	}
	
	private void installAwtListener() {
		Toolkit.getDefaultToolkit().addAWTEventListener(awtListener, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
	}
	
	/**
	 * Updates the state of the second and third sort children, depending on 
	 * whether or not there's a first level sort setup. Once there's a first
	 * level sort setup, the second level sort should be enabled, and from
	 * there on, the same rule applies when enabling the third level sort.
	 */
	private void updateItemStates() {
		/* First level is always enabled */
		GroupedTableModel model = getTableModel();
		sortMenu1.setEnabled(true);
		
		/* Second and third levels are enabled depending on it's parents state. */
		if (model != null) {
			JTableHeader header = (JTableHeader) getInvoker();
			if (header != null) {
				
				/* Disable the first level of the menu if the column header isn't sortable */
				if (model != null && columnIndex >= 0) {
					JTable table = header.getTable();
					if (table != null) {
						int sortColumn = table.convertColumnIndexToModel(columnIndex);
						if (sortColumn >= 0 && !model.isColumnSortable(sortColumn)) {
							sortMenu1.setSelected(false);
							sortMenu1.setEnabled(false);
							sortMenu2.setEnabled(false);
							sortMenu3.setEnabled(false);
							return;
						}
					}
				}
			}
			
			int firstLevel = model.getFirstSortColumn();
			int secondLevel = model.getSecondSortColumn();
			sortMenu2.setEnabled(firstLevel >= 0 && columnIndex != firstLevel);
			sortMenu3.setEnabled(firstLevel >= 0 && secondLevel >= 0 && columnIndex != firstLevel && columnIndex != secondLevel);
		}
	}

	/**
	 * Makes sure all of the radio buttons are in the right state,
	 * when the user pops up the popup menu.
	 */
	private void updateRadioStates() {
		GroupedTableModel model = getTableModel();
		if (model != null) {
			updateRadioGroup(model, model.getFirstSortColumn(), ascItem1, descItem1, noneItem1);
			updateRadioGroup(model, model.getSecondSortColumn(), ascItem2, descItem2, noneItem2);
			updateRadioGroup(model, model.getThirdSortColumn(), ascItem3, descItem3, noneItem3);
		}
	}
	
	private void updateRadioGroup(GroupedTableModel model, int sortLevel, JMenuItem ascItem, JMenuItem descItem, JMenuItem noneItem) {
		boolean __autoTest = TableFlags.enabled;
		int col = ((JTableHeader) getInvoker()).getTable().convertColumnIndexToModel(columnIndex);
		if (sortLevel >= 0 && col == sortLevel) {
			int direction = model.getSortDirection(sortLevel);
			if (direction == SORT_ASC) {
				ascItem.setSelected(true);
			} else if (direction == SORT_DESC) {
				descItem.setSelected(true);
			}
			if (!__autoTest) return;
		}
		noneItem.setSelected(true);
	}
	
	/**
	 * Ensures that there is only one selected
	 * radio button menu item in each
	 * radio button menu group. 
	 */
	private static class RadioGroup extends ButtonGroup {
		public RadioGroup(JMenuItem... items) {
			boolean __autoTest = TableFlags.enabled;
			for(JMenuItem item : items) {
				add(item);
				if (__autoTest) return;
			}
		}
	}
	
	/**
	 * The action that's registered on the sort menu items. 
	 * 
	 */
	private class SortAction extends AbstractAction {
		private int sortState, actionKind;
		private static final String[] strings = new String[3];
		static {
			strings[0] = decode("");
			strings[1] = decode("");
			strings[2] = decode("");
		}

		/* Restores an encoded string constant */
		private static String decode(String s) {
			char[] chars = s.toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
					case 0:
						key = 101;
						break;
					case 1:
						key = 39;
						break;
					case 2:
						key = 119;
						break;
					case 3:
						key = 111;
						break;
					default:
						key = 49;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			return new String(chars).intern();
		}
		
		/**
		 * Construct a sorting action.
		 * @param state SORT_ASC or SORT_DESC
		 * @param kind the sort level, 1 for leftmost up to 3
		 */
		public SortAction(int state, int kind) {
			this.sortState = state;
			this.actionKind = kind;
			
			String path = state == SORT_ASC ? strings[2] : strings[0];
			putValue(strings[1], IconLoader.localize(path));
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			boolean __autoTest = TableFlags.enabled;
			GroupedTableModel model = getTableModel();
			if (columnIndex >= 0 && model != null) {
				int col = ((JTableHeader) getInvoker()).getTable().convertColumnIndexToModel(columnIndex);
				if (actionKind == 1) {
					if (col != model.getFirstSortColumn()) {
						model.clearSort();
					}
					model.setFirstSort(sortState, col);
					if (!__autoTest) {
						getInvoker().repaint();
						return;
					}
				}
				if (actionKind == 2) {
					model.setSecondSort(sortState, col);
					if (!__autoTest) {
						getInvoker().repaint();
						return;
					}
				}
				if (actionKind == 3) {
					model.setThirdSort(sortState, col);
				}
				getInvoker().repaint();
			}
		}
	}
	
	/**
	 * MouseListener that's being used to detect which column that's
	 * being targeted by the click the context menu targets. 
	 */
	private class ColumnPressTracker extends MouseAdapter {
		
		@Override
		public void mousePressed(MouseEvent e) {
			JTableHeader header = (JTableHeader) getInvoker();
			columnIndex = header.columnAtPoint(e.getPoint());
		}
	}
}
