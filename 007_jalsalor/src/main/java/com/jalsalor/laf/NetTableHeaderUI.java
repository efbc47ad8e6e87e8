package com.jalsalor.laf;

import com.nokia.em.poseidon.widgets.nlaf.NetTableHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PSortableTableModel;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class NetTableHeaderUI extends BasicTableHeaderUI implements PropertyChangeListener {
	
	/** key of action map entry for sorter actions */
	private static final String SORT_ACTION_KEY = "sort";
	
	/** the current version of the info row */
	protected Object[] myCurrentInfoRow = null;
	
	/** the current info row's height */
	protected int myInfoRowHeight = 0;
	
	/** is the info row visible */
	protected boolean myInfoRowVisible = false;
	
	/** maps Integer (keycode) to Integer (columns index) */
	private Map myMnemonicToColumnMap = new HashMap();
	
	/** maps KeyStroke to action keys */
	private InputMap myMnemonicInputMap;
	
	/** the original renderer assigned to the JTableHeader, before redirecting to the client property renderer */
	protected TableCellRenderer myOriginalHeaderRenderer;
	
	/** the default renderer for the headers */
	protected TableCellRenderer myDefaultRenderer = new NetTableHeaderRenderer.UIResource();
	
	/** the default renderer for info rows */
	protected TableCellRenderer myInfoRowRenderer;
	
	/** shared scratch rectangle used while painting the header cells */
	private static final Rectangle theTempCellRect = new Rectangle();
	
	/* (non-Javadoc)
	 * @see javax.swing.plaf.ComponentUI#createUI(javax.swing.JComponent)
	 */
	public static ComponentUI createUI(JComponent c) {
		return new NetTableHeaderUI();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
	 */
	public void installUI(JComponent c) {
		super.installUI(c);
		
		c.putClientProperty("clearOppositeBorder", Boolean.TRUE);
		// The rollover column is kept in a Point stored as a client property; only x is used, and
		// -1 means no column.
		header.putClientProperty("BlueTouch.rolloveredCell", new Point(-1,-1));
		
		myOriginalHeaderRenderer = header.getDefaultRenderer();
		myInfoRowRenderer = createInfoRowRenderer();
		
		JTable table = header.getTable();
	   	ActionMap map = createActionMap();
		SwingUtilities.replaceUIActionMap(header, map);
	    	
	   	// Only a renderer installed by the look and feel (a UIResource) is replaced; a renderer
	   	// set by the application is kept.
	   	if (myOriginalHeaderRenderer instanceof UIResource) {
	   		header.setDefaultRenderer(myDefaultRenderer);
	   	}
	   	
	   	if (table != null) {
	   		myCurrentInfoRow = (Object[]) table.getClientProperty("infoRow");
	   		myInfoRowVisible = Boolean.TRUE.equals(table.getClientProperty("infoRowVisible"));
	   		if (table.getModel() instanceof PSortableTableModel)
	   			updateMnemonics((PSortableTableModel) table.getModel());
	   	}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.plaf.ComponentUI#uninstallUI(javax.swing.JComponent)
	 */
	public void uninstallUI(JComponent c) {
		// The original renderer is restored only if the current one is still a look-and-feel
		// renderer.
		if (header.getDefaultRenderer() instanceof UIResource)
			header.setDefaultRenderer(myOriginalHeaderRenderer);
			
		myCurrentInfoRow = null;
		resetMnemonics();
		
		// The focused-window input map holds the mnemonic bindings and is removed along with the
		// action map.
		SwingUtilities.replaceUIActionMap(c, null);
		SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW, null);
		
		super.uninstallUI(c);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics, javax.swing.JComponent)
	 */
	public void paint(Graphics g, JComponent c) {
		NetLookAndFeel.toggleTextAntialiasing(g);
	        // Without columns there is nothing to paint, and accessing
	        // a column in the column model below would fail.
       		if (header.getColumnModel().getColumnCount() <= 0)
       			return; 
                        		
		boolean ltr = header.getComponentOrientation().isLeftToRight();

		Rectangle clipBounds = g.getClipBounds();
		Point left = clipBounds.getLocation();
		Point right = new Point(clipBounds.x + clipBounds.width - 1, clipBounds.y);
		TableColumnModel cm = header.getColumnModel();
		// For right-to-left orientation the two clip corners are swapped, so cMin is always the
		// lower column index.
		int cMin = header.columnAtPoint(ltr ? left : right);
		int cMax = header.columnAtPoint(ltr ? right : left);
		if (cMin == -1) {
			cMin = 0 ;
		}
		// If the table does not have enough columns to fill the view we'll get -1.
		// Replace this with the index of the last column.
		if (cMax == -1) {
			cMax = cm.getColumnCount() - 1;
		}
		
		TableColumn draggedColumn = header.getDraggedColumn();
		int columnWidth;
		int columnMargin = cm.getColumnMargin();
		Rectangle cellRect = header.getHeaderRect(cMin);
		boolean isTableNotInJScrollPane = !(header.getParent() instanceof JViewport);
		TableColumn aColumn;
		if (ltr) {
			for(int column = cMin; column <= cMax ; column++) {
				aColumn = cm.getColumn(column);
				columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth - columnMargin;
				
				// add 2 pixels on the right side, so the
				// upper edge of the table contents doesn't blend with the header.
				theTempCellRect.setBounds(cellRect);
				theTempCellRect.width += 2;
				
				if (column == cMax) {
					// The last visible column grows one more pixel when it ends before the visible
					// edge inside a scroll pane; outside a scroll pane it shrinks by one pixel.
					if (((theTempCellRect.x + theTempCellRect.width) < header.getVisibleRect().width) && !isTableNotInJScrollPane)
						theTempCellRect.width += 1;
					else if (isTableNotInJScrollPane)
						theTempCellRect.width -= 1;
				}
				
				// Outside a scroll pane each cell except the first is moved one pixel left, so
				// neighbouring borders overlap instead of doubling.
				if (isTableNotInJScrollPane) {
				    if (column == 0)
				        theTempCellRect.width -= 1;
				    else
				        theTempCellRect.x -= 1;
				    if (column == cm.getColumnCount() - 1) 
				        theTempCellRect.width += 1;
				}
				if (aColumn != draggedColumn) {
					paintCell(g, theTempCellRect, column);
				}
				cellRect.x += columnWidth;
			}
		} else {
			aColumn = cm.getColumn(cMin);
			if (aColumn != draggedColumn) {
				columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth - columnMargin;
				// In right-to-left order, cells are laid out from the right edge, so x moves left
				// by each column width.
				cellRect.x += columnMargin;
				// add 2 pixels on the right side, so the
				// upper edge of the table contents doesn't blend with the header.
				theTempCellRect.setBounds(cellRect);
				theTempCellRect.width += 2;
				
				paintCell(g, theTempCellRect, cMin);
			}

			for(int column = cMin+1; column <= cMax; column++) {
				aColumn = cm.getColumn(column);
				columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth - columnMargin;
				cellRect.x -= columnWidth;
				
				if (aColumn != draggedColumn) {
					// add 2 pixels on the right side, so the
					// upper edge of the table contents doesn't blend with the header.
					theTempCellRect.setBounds(cellRect);
					theTempCellRect.width += 2;
					
					paintCell(g, theTempCellRect, column);
				}
			}
		}

		// Paint the dragged column if we are dragging.
		if (draggedColumn != null) {
			// The dragged column is painted last so that it lies above the other cells.
			int draggedColumnIndex = viewIndexForColumn(draggedColumn);
			Rectangle draggedCellRect = header.getHeaderRect(draggedColumnIndex);
	                
                        // Clear the column's original position.
                        g.setColor(header.getParent().getBackground());
	                  // The original slot is cleared in the parent background, one pixel narrower
	                  // than the column.
	                  g.fillRect(draggedCellRect.x, draggedCellRect.y, draggedCellRect.width - 1, draggedCellRect.height);

	                // Move to where the cell has been dragged and fill its background.
	                draggedCellRect.x += header.getDraggedDistance();
	                
	                g.setColor(header.getBackground());
	                g.fillRect(draggedCellRect.x, draggedCellRect.y, draggedCellRect.width , draggedCellRect.height);

			paintCell(g, draggedCellRect, draggedColumnIndex);
		}

		// Remove all components in the rendererPane.
		rendererPane.removeAll();
	}
	
	/**
	 * Returns true if the table's <code>resizingAllowed</code> property and
	 * the column's <code>resizable</code> property are both true.
	 * 
	 * @param column the column to be tested
	 * @param header the table header
	 * @return true if the column is resizeable
	 */
	private static boolean canResizeColumn(TableColumn column, JTableHeader header) {
		return column != null && header.getResizingAllowed() && column.getResizable();
	}
	
	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		TableModel model = null;
		
		if ("enabled".equals(name)) {
			if (header != null) {
				header.repaint();
			}
		}
		
		if (!("table".equals(name) ||  "model".equals(name) || "infoRow".equals(name) || "infoRowVisible".equals(name)))
			return;
	
		// A new info row or a visibility change can both change the header height, so both
		// branches revalidate.
		if ("infoRow".equals(name)) {
			myCurrentInfoRow = (Object[]) e.getNewValue();
			header.revalidate();
			header.repaint();
			
			return;
		} else if ("infoRowVisible".equals(name)) {
			myInfoRowVisible = Boolean.TRUE.equals(e.getNewValue());
			header.revalidate();
			
			return;
		}
		
		if ("table".equals(name)) {
		        JTable newTable = (JTable)e.getNewValue();
		        JTable oldTable = (JTable)e.getOldValue();
		        
		        if (newTable != null) {
		        	// The listener moves with the header's table, so table property changes always
		        	// come from the current table.
		        	newTable.addPropertyChangeListener(this);
		        	model = newTable.getModel();
		        }
		        if (oldTable != null) {
		        	oldTable.removePropertyChangeListener(this);
		        }
		} else if ("model".equals(name)) {
			model = (TableModel)e.getNewValue();
	   	}
		
		// Mnemonics are rebuilt only while a look-and-feel header renderer is installed.
		if (header != null && header.getDefaultRenderer() instanceof UIResource) { 
			if (model instanceof PSortableTableModel)
			    updateMnemonics((PSortableTableModel) model);
			else
			    resetMnemonics();
			header.repaint();
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicTableHeaderUI#createMouseInputListener()
	 */
	protected MouseInputListener createMouseInputListener() {
		return new SorterMouseHandler();
	}
    
    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicTableHeaderUI#installListeners()
     */
    protected void installListeners() {
    		super.installListeners();
    		
    		header.addPropertyChangeListener("table", this);
    		
    		JTable table = header.getTable();
    		
    		if (table != null)
    	         table.addPropertyChangeListener(this);
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicTableHeaderUI#uninstallListeners()
     */
    protected void uninstallListeners() {
    		super.uninstallListeners();
    		
    		header.removePropertyChangeListener("table", this);
    		
    		JTable table = header.getTable();
    		
    		if (table != null)
    			table.removePropertyChangeListener(this);
    }

	/**
	 * Paints a single cell.
	 */
	private void paintCell(Graphics g, Rectangle cellRect, int columnIndex) {
		// The sorted column is shown by the header renderer (with its sorter arrow).
		Component component = getHeaderRenderer(columnIndex);
		// The header cell is shortened by the info row height, and the info row is painted in the
		// strip below it.
		rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height - myInfoRowHeight, true);
		
		if (myCurrentInfoRow != null && myInfoRowVisible) {
			Component infoRowComponent = getInfoRowRenderer(columnIndex);
		
			rendererPane.paintComponent(g, infoRowComponent, header, cellRect.x, cellRect.y + cellRect.height - myInfoRowHeight, cellRect.width, myInfoRowHeight, true);
		}
		
	}
	
	/**
	 * Creates the default renderer for the info row.
	 * @return the default renderer for the info row
	 */
	protected TableCellRenderer createInfoRowRenderer() {
		return new NetInfoRowRenderer();
	}

	/**
	 * Configures the info row renderer for the specified column and returns its component.
	 * 
	 * @param column the column to render
	 * @return the renderer component for the specified column
	 */
	protected Component getInfoRowRenderer(int column) {
	        Object value = null;
		// The info row is indexed by model column, so reordering columns in the view keeps each
		// value with its column.
		int modelCol = header.getTable().convertColumnIndexToModel(column);
		
		// An info row shorter than the column count leaves the remaining columns with a null
		// value.
		if (modelCol < myCurrentInfoRow.length)
		    value = myCurrentInfoRow[modelCol];
		
		return myInfoRowRenderer.getTableCellRendererComponent(header.getTable(), value, false, false, -1, column);
	}
	
	/**
	 * Returns the view index of a specified column.
	 */
	private int viewIndexForColumn(TableColumn aColumn) {
		TableColumnModel cm = header.getColumnModel();
		for (int column = 0; column < cm.getColumnCount(); column++) {
			if (cm.getColumn(column) == aColumn) {
				return column;
			}
		}
		return -1;
	}

	/**
	 * Gets the header renderer component from the table and returns it.
	 */
	private Component getHeaderRenderer(int columnIndex) {
		TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
		TableCellRenderer renderer = aColumn.getHeaderRenderer();

		if (renderer == null)
			renderer = header.getDefaultRenderer();
		return renderer.getTableCellRendererComponent(header.getTable(), aColumn.getHeaderValue(), false, false, -1, columnIndex);
	}
	
	/**
	 * Creates the sort action
	 * 
	 * @return an ActionMap with a sorter action assigned to a global name
	 */
	protected ActionMap createActionMap() {
		ActionMap map = new ActionMapUIResource();
		
	    map.put("sort", new SortAction());
	    
	    return map;
	}
	
	/**
	 * Create mnemonics for sorting.
	 * @param	model	The model that supplies the sort mnemonics.
	 */
	private void updateMnemonics(PSortableTableModel model) {
		resetMnemonics();
		TableColumnModel columnModel = header.getColumnModel();
		
		// Columns are walked from last to first, so when two columns share a mnemonic the lower
		// index is put last and wins.
		for (int column = columnModel.getColumnCount() - 1; column >= 0; --column) {
			int mnemonic = model.getSortMnemonicAt(column);
			
			// A mnemonic of zero or less means the column has no sort mnemonic.
			if (mnemonic > 0) {
				addMnemonic(column, mnemonic);
			}
		}
	}
	
	/**
	 * Adds a mnemonic for a specified column for sorting its content.
	 * 
	 * @param column the table column this sort action is for
	 * @param key the keycode that will trigger the sort action
	 */
	private void addMnemonic(int column, int key) {
		if (myMnemonicInputMap == null)
			initMnemonics();
		
		// Every mnemonic maps to the same "sort" action; the column is found later from the key
		// code in myMnemonicToColumnMap.
		myMnemonicInputMap.put(KeyStroke.getKeyStroke(key, KeyEvent.ALT_MASK), SORT_ACTION_KEY);
		myMnemonicToColumnMap.put(new Integer(key), new Integer(column));
	}
	
	/**
	 * Creates a mnemonic input map for the table header and sets this as
	 * UIInputMap.
	 */
	private void initMnemonics() {
		myMnemonicInputMap = new ComponentInputMapUIResource(header);
		
	    // The existing focused-window UI input map is chained as the parent, so earlier bindings
	    // keep working.
	    myMnemonicInputMap.setParent(SwingUtilities.getUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW));
	    
	    SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW, myMnemonicInputMap);
	}
	  
	/**
	 * Resets and clears the internal mnemonic input maps.
	 */
	private void resetMnemonics() {
		// Without an input map no mnemonic was ever added, so there is nothing to clear.
		if (myMnemonicInputMap != null) {
		    myMnemonicToColumnMap.clear();
		    myMnemonicInputMap.clear();
		}
	}
	
	
	/**
	 * Retrieves the index of the column over which the mouse currently is over. Returns -1 if none.
	 * @return		the index of the column over which the mouse currently is over. Returns -1 if none.
	 */
	int getRolloverColumnIndex() {
		Point rollover = (Point)(header.getClientProperty("BlueTouch.rolloveredCell"));
		
		if (rollover != null)
			return (int)rollover.getX();
		else
			return -1;
	}
	
	/**
	 * Register the index of the column over which the mouse currently is over.
	 * 
	 * @param	columnIndex	The index of the rollover column.
	 */
	void setRolloverColumnIndex(int columnIndex) {
		Point rollover = (Point)(header.getClientProperty("BlueTouch.rolloveredCell"));
		
		if (rollover != null)
			rollover.setLocation(columnIndex, 0);
	}
	
	
	/* (non-Javadoc)
	 * @see javax.swing.plaf.ComponentUI#getPreferredSize(JComponent)
	 */
	public Dimension getPreferredSize(JComponent c) {
		// Widths are summed as a long and capped at Integer.MAX_VALUE, so many wide columns cannot
		// overflow into a negative width.
		long width = 0;
		Enumeration enumeration = header.getColumnModel().getColumns();
		
		while (enumeration.hasMoreElements()) {
			TableColumn aColumn = (TableColumn)enumeration.nextElement();
			
			width = width + aColumn.getPreferredWidth();
		}
		
		return createHeaderSize(width);
	}
	
	/**
	 * Returns a size with the given width, capped at Integer.MAX_VALUE,
	 * and the header height.
	 */
	private Dimension createHeaderSize(long width) {
		if (width > Integer.MAX_VALUE) {
			width = Integer.MAX_VALUE;
		}
	
		return new Dimension((int)width, getHeaderHeight());
	}
	
	private int getHeaderHeight() {
		int height = 0;
		boolean accommodatedDefault = false;
		TableColumnModel cm = header.getColumnModel();
		
		myInfoRowHeight = 0;
		
		for(int column = 0; column < cm.getColumnCount(); column++) {
			// The info row height is recomputed on every size query and also used by painting and
			// mouse hit testing, so it must be computed before paint reads it.
			if (myCurrentInfoRow != null && myInfoRowVisible) {
				Dimension size = getInfoRowRenderer(column).getPreferredSize();
				
				myInfoRowHeight = Math.max(myInfoRowHeight, size.height);
			}
			
			// Configuring the header renderer to calculate its preferred size is expensive.
			// Once the default renderer has shown a height beyond its insets,
			// only columns with their own header renderer are measured.
			if (cm.getColumn(column).getHeaderRenderer() != null || !accommodatedDefault) {
				Component comp = getHeaderRenderer(column);
				int insetsHeight = 0;
				if (comp instanceof JComponent) {
		  			Insets insets = ((JComponent)comp).getInsets();
					if (insets != null) {
					  insetsHeight = insets.top + insets.bottom;
					}
				}
				int cHeight = comp.getPreferredSize().height;
				height = Math.max(height, cHeight);
				if (cHeight > insetsHeight) {
					accommodatedDefault = true;
				}
			}				
		}
		
		// The info row is stacked below the header cells, so the two heights add up.
		return height + myInfoRowHeight;
	}
	
	private class SortAction extends AbstractAction {
		/**
		 * Gets the keycode from the action command, tries to find a matching column and
		 * triggers sort for this column (if found). 
		 */
		public void actionPerformed(ActionEvent event) {
			if (!(event.getSource() instanceof JTableHeader)) return;
			
			JTableHeader header = (JTableHeader)event.getSource();
			
			if (!header.isEnabled()) return;
			
			TableModel model = header.getTable().getModel();
			
			if (!(model instanceof PSortableTableModel)) return;
			
			PSortableTableModel sortableModel = (PSortableTableModel)model;
			String actionCommand = event.getActionCommand();
			int column = -1;
			
			if (actionCommand != null && actionCommand.length() > 0) {
				// Only the first character of the action command is used as the mnemonic key.
				int key = actionCommand.charAt(0);

				// convert lowercase letters to uppercase to match the registered keycodes
				if (key >= 97 && key <= 122)
					key -= 32;
				
				Integer columnInteger = (Integer)myMnemonicToColumnMap.get(new Integer(key));
				
				if (columnInteger != null)
					column = columnInteger.intValue();
			}
			
			sortColumn(header, sortableModel, column);
		}
	}
	
	/**
	 * The sorter mouse handler.
	 *
	 */
	public class SorterMouseHandler extends BasicTableHeaderUI.MouseInputHandler {
		
		/**
		 * Default constructor.
		 */
		public SorterMouseHandler() {}
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
		 */
		public void mouseExited(MouseEvent event) {
			super.mouseExited(event);
			
			// The stored index is checked against the column count because columns may have been
			// removed since it was stored.
			if (getRolloverColumnIndex() != -1 
					&& getRolloverColumnIndex() < header.getColumnModel().getColumnCount()  ) {
				header.repaint();
				setRolloverColumnIndex(-1);
			}
		}

		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
		 */
		public void mouseMoved(MouseEvent event) {
			super.mouseMoved(event);
			
			if (header == null || !header.isEnabled())
				return;
			
			
			int viewColunmIndex = header.getTable().columnAtPoint(event.getPoint());
			// Inside the info row strip the rollover is cleared, so no header cell is highlighted
			// there.
			boolean needsRepaint = (event.getY() > header.getSize().height - myInfoRowHeight);
			
			if (needsRepaint) {
				setRolloverColumnIndex(-1);
				header.repaint();
				return;
			} else if (viewColunmIndex != getRolloverColumnIndex() && getRolloverColumnIndex() != -1) {					
					if (getRolloverColumnIndex() >= 0 && getRolloverColumnIndex() < header.getColumnModel().getColumnCount()) {
						Rectangle rect = header.getHeaderRect(getRolloverColumnIndex());					
					
						// The repaint area is widened by two pixels on each side, matching the
						// extra width the cells are painted with.
						header.repaint(rect.x-2, rect.y, rect.width+4, rect.height);
					}					
					
					if (viewColunmIndex == -1)
						setRolloverColumnIndex(-1);
			}
			
			if (viewColunmIndex >= 0 
					&& viewColunmIndex < header.getColumnModel().getColumnCount() 
					&& viewColunmIndex != getRolloverColumnIndex()) {
				setRolloverColumnIndex(viewColunmIndex);
				header.repaint();
			}			
		}
		
		/**
		 * Calculates the preferred width of a column.
		 * @param	columnIndex		The index of the column to calculate the width for.
		 * @return	The preferred width of the column.
		 */
		public int getPreferredColumnWidth(int columnIndex) {
			JTable table = header.getTable();
			// Ten pixels is the minimum data width, which also applies when the table has no rows.
			int prefDataWidth = 10;
			
			if (table != null && table.getModel() != null) {
				for (int i = 0; i < table.getRowCount(); i++) {
					Component comp = table.prepareRenderer(table.getCellRenderer(i, columnIndex), i, columnIndex);
					
					if (comp instanceof JLabel && PropertyUtil.booleanValue((JLabel)comp, "OrangeTouch.isFileChooserRenderer")) {
					  JLabel label = (JLabel)comp;
					  
					  if (label.getUI().getPreferredSize(label) != null)
					    prefDataWidth = Math.max(prefDataWidth, label.getUI().getPreferredSize(label).width);
					} else
						prefDataWidth = Math.max(prefDataWidth, comp.getPreferredSize().width);
				}
			}
			
			// The width is the larger of the widest cell and the header, plus intercell spacing;
			// the last column also gets spacing plus one more pixel, and every column gets a final
			// extra pixel.
			int colWidth = Math.max(prefDataWidth, getHeaderRenderer(columnIndex).getPreferredSize().width) + table.getIntercellSpacing().width;
			if (columnIndex == header.getColumnModel().getColumnCount() - 1) 
				  colWidth = colWidth + table.getIntercellSpacing().width + 1;
			return colWidth + 1;
		}
		
		/**
		 * Calculates the widths of all columns after a specified index, taking minimum widths or maximum widths into account.
		 * @param	columnIndex		The index of the column to start from.
		 * @param	appliesToShrinking	The shrink/grow flag.
		 * @return	The width of all columns including minimum/maximum width restrictions.
		 */
		public int getAvailableWidthForSubsequentColumns(int columnIndex, boolean appliesToShrinking) {
			int result = 0;
			
			// The last column has no following columns to take up the change.
			if (columnIndex == header.getColumnModel().getColumnCount() - 1) 
				return 0;
			
			for (int i = columnIndex + 1; i < header.getColumnModel().getColumnCount(); i++) {
				TableColumn column = header.getColumnModel().getColumn(i);
				int width = 0;
				
				if (appliesToShrinking)
					width = column.getWidth() - column.getMinWidth();
				else {
					// A single unbounded maximum makes the available growth unbounded, so
					// Integer.MAX_VALUE is returned at once instead of summing.
					if (column.getMaxWidth() == Integer.MAX_VALUE)
						return column.getMaxWidth();
					else
						width = column.getMaxWidth() - column.getWidth();
				}
					
				result = result + width;
			}
			
			return result;
		}
		
		/**
		 * Returns the index of the resizable column whose border is under the mouse,
		 * or -1 if there is none.
		 */
		private int getResizedColumnIndex(MouseEvent event) {
			Point p = event.getPoint();
			int col = header.columnAtPoint(p);
			
			if (col < 0)
				return -1;
			
			// Only the three pixels next to either border of the column count as resize area.
			Rectangle r = header.getHeaderRect(col);
			// Shrinking the rectangle by three pixels on each side leaves only the edge strips as
			// resize handles.
			r.grow(-3, 0);
			
			if (r.contains(p))
				return -1;
			
			// Near the left border the column to the left is resized.
			if (p.getX() < r.getX() + r.getWidth() / 2.0) {
				// The first column has no left neighbour to resize.
				if (col <= 0)
					return -1;
				col--;
			}
			
			if (!canResizeColumn(header.getColumnModel().getColumn(col), header))
				return -1;
			else
				return col;
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.event.MouseInputListener#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent e) {
			int resizingIndex = getResizedColumnIndex(e);
			
			// A click on a resize handle must not reach the base handler, which could treat it as
			// a normal header click.
			if (resizingIndex < 0) {
				super.mouseClicked(e);
			}

			if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
				// A double click with the left button sizes the column under the handle to its
				// preferred width; a negative index, meaning no handle was hit, is ignored there.
				resizeColumnToPreferredWidth(resizingIndex);
				return;
			} else {
				TableModel model = header.getTable().getModel();
				
				if (!(model instanceof PSortableTableModel))
					return;
				
				// A click on a resize handle never sorts.
				if (resizingIndex >= 0)
					return;
				
				PSortableTableModel sortableModel = (PSortableTableModel)model;
				JTableHeader header = (JTableHeader)e.getSource();

				if (!header.isEnabled()) 
					return;
					
				int viewColumnIndex = header.columnAtPoint(e.getPoint());
				int columnIndex = header.getTable().convertColumnIndexToModel(viewColumnIndex);
				
				// Clicks on the info row strip at the bottom of the header do not sort.
				boolean onInfoRow = (e.getY() > header.getSize().height - myInfoRowHeight);
				
				if (!onInfoRow)
					sortColumn(header, sortableModel, columnIndex);
			}
		}
		
		private void resizeColumnToPreferredWidth(int columnIndex) {
			if (columnIndex < 0)
				return;
			
			TableColumn column = header.getColumnModel().getColumn(columnIndex);
			int newColWidth = getPreferredColumnWidth(columnIndex);
			int delta = newColWidth - column.getWidth();			
			
			
		    if (delta == 0)
		    	return; // no change
		    
		    boolean grow = (delta > 0);
		    
		    // A growing column takes width from the space the following columns can lose, down to
		    // their minimums; a shrinking column gives width to the space they can gain, up to
		    // their maximums.
		    int reflowWidth = getAvailableWidthForSubsequentColumns(columnIndex, grow);
		    int previousMode = -1;
		    
		    // Example: delta 50 with only 20 pixels absorbable by the following columns switches
		    // the table to ALL_COLUMNS, and the previous mode is restored afterwards.
		    if (Math.abs(reflowWidth) < Math.abs(delta)) {
		    	// The subsequent columns cannot absorb the whole change:
		          // force resize mode to ALL_COLUMNS while acting, so all columns change at a time.
		    	previousMode = header.getTable().getAutoResizeMode();
		    	header.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		    }

		      // Apply the width repeatedly so the layout settles on it.
		      header.setResizingColumn(column);
		      // The width is set ten times with a layout in between because each doLayout can
		      // redistribute widths and move this column off the target.
		      for (int i = 0; i < 10; i++) {
		    	  column.setWidth(newColWidth);
		    	  column.setPreferredWidth(newColWidth);	
                    
		    	  // make sure the header and the table columns line up:
		    	  header.getTable().doLayout();
		      }
		      header.getTable().repaint();
		      // The resizing column is reset so later layouts no longer favour this column.
		      header.setResizingColumn(null);
		      		      
		      if (previousMode != -1) {
		    	  header.getTable().setAutoResizeMode(previousMode);
		      }
		}
	}
	
	/**
	 * Sorts the table using a sortable model.
	 */
	private void sortColumn(JTableHeader header, PSortableTableModel sortableModel, int columnIndex) {
		JTable table = header.getTable();

		// A negative index means no column was resolved, for example an unmatched mnemonic, so
		// nothing is sorted.
		if (table == null || !table.isEnabled() || columnIndex < 0)
			return;

		if (table.isEditing()) {
			if (table.getCellEditor() != null) {
				// Editing must end before sorting, otherwise the editor value would be written to
				// whatever row lands under it; if the value cannot be committed, the edit is
				// discarded.
				if (!table.getCellEditor().stopCellEditing()) {
					table.getCellEditor().cancelCellEditing();
				}
			}
		}

		int[] selectedRows = table.getSelectedRows();

		for (int i = 0; i < selectedRows.length; i++) {
			// Selected view rows are converted to original model indices before sorting, because
			// the view positions are no longer valid once the model is reordered.
			selectedRows[i] = sortableModel.getOriginalIndex(selectedRows[i]);
		}

		int leadingSelectedRow = table.getSelectionModel().getLeadSelectionIndex();

		if (leadingSelectedRow > -1) {
			leadingSelectedRow = sortableModel.getOriginalIndex(leadingSelectedRow);
		}

		int[] selectedColumns = table.getSelectedColumns();
		int leadingSelectedColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

		header.repaint();
		sortableModel.sort(true, columnIndex);
		header.getTable().clearSelection();

		for (int i = 0; i < selectedRows.length; i++) {
			int selectedRow = selectedRows[i];
			// The sorted index is mapped back from the original model index captured before
			// sort(), so the same data rows stay selected after their positions change.
			int sortedIndex = sortableModel.getSortedIndex(selectedRow);

			selectedRows[i] = sortedIndex;
		}

		if (leadingSelectedRow > -1) {
			leadingSelectedRow = sortableModel.getSortedIndex(leadingSelectedRow);
		}

		// A contiguous selection is restored as a single interval; a run counts as contiguous only
		// if neighbours differ by exactly one, in either direction, so 4,5,6 and 6,5,4 both
		// qualify.
		boolean rowSelectionIsContinuous = checkContinuity(selectedRows);
		boolean columnSelectionIsContinuous = checkContinuity(selectedColumns);

		if (rowSelectionIsContinuous && columnSelectionIsContinuous) {
			if (selectedRows.length > 0 && selectedRows[0] > -1 && selectedRows[selectedRows.length-1] > -1
					&& selectedColumns.length > 0 && selectedColumns[0] > -1
					&& selectedColumns[selectedColumns.length-1] > -1) {
				// When the first selected row is the lead, the interval is added in reverse, so
				// that row stays the lead and the anchor sits at the other end.
				if (selectedRows[0] == leadingSelectedRow) {
					table.addRowSelectionInterval(selectedRows[selectedRows.length-1], selectedRows[0]);
				} else {
					table.addRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length-1]);
				}

				if (selectedColumns[0] == leadingSelectedColumn) {
					table.addColumnSelectionInterval(selectedColumns[selectedColumns.length-1], selectedColumns[0]);
				} else {
					table.addColumnSelectionInterval(selectedColumns[0], selectedColumns[selectedColumns.length-1]);
				}
			}
		} else {
			// A scattered selection cannot be rebuilt in single-interval mode, so the selection
			// cleared above stays empty.
			if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
				return;
			} else {
				for (int i = 0; i < selectedRows.length; i++) {
					int row = selectedRows[i];

					if (row > -1 && row != leadingSelectedRow)
					table.addRowSelectionInterval(row, row);
				}

				// The lead row is added last, because the last interval added becomes the lead.
				if (leadingSelectedRow > -1 && selectedRows.length > 0) {
					table.addRowSelectionInterval(leadingSelectedRow, leadingSelectedRow);
				}

				for (int i = 0; i < selectedColumns.length; i++) {
					int column = selectedColumns[i];

					if (column > -1 && column != leadingSelectedColumn)
						table.addColumnSelectionInterval(column, column);
				}

				if (leadingSelectedColumn > -1 && selectedColumns.length > 0) {
					table.addColumnSelectionInterval(leadingSelectedColumn, leadingSelectedColumn);
				}
			}
		}
	}

	private boolean checkContinuity(int[] selected) {
		for (int i = 0; i < selected.length; i++) {
			// An empty or one-element array counts as contiguous.
			if (i > 0 && Math.abs(selected[i-1] - selected [i]) != 1)
				return false;
		}
	
		return true;
	}
}
