package com.jalsalor.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.jalsalor.laf.WidgetTableHeaderUI;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;

/**
 * This class extends JTable to provide additional functionality.
 */
public class EnhancedTable extends JTable {
	/**
	 * Vertical offset of the tooltip below the mouse position.
	 */
	public static final int TOOLTIP_Y_OFFSET = 20;
    
    /**
     * Set true once the preferred column widths were fitted.
     */
    private boolean widthFitted                = false;
    /**
     * The last table location where a tooltip was
     * displayed. <tt>Point.x</tt> is the row index,
     * and <tt>Point.y</tt> is the column index.
     */
    private Point lastToolTipCell              = new Point(-1, -1);
    
	/**
	 * Set to true in order to stop any longer lasting operations.
	 */
	public static boolean                  stopRequested = false;

    
    public EnhancedTable() {
    }
    
    public EnhancedTable(TableModel m) {
        super(m);
    }
    
    public EnhancedTable(TableModel m, TableColumnModel cm) {
        super(m, cm);
    }
    
    public EnhancedTable(int numRows, int numColumns) {
        super(numRows, numColumns);
    }
    
    public EnhancedTable(Vector<?> rowData, Vector<?> columnNames) {
        super((Vector) rowData, columnNames);
    }
    
    public EnhancedTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }
    
    public EnhancedTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
    }
    
	/**
	 * This is an convenience function that extracts the model index of a view index.
	 * Do this if you want to get some data information from the table, or want to
	 * transfer a view index to the model (e.g. for filtering).
	 * 
	 * @param viewRow The row index of the view (in the JTable).
	 * @return The row index of the model.
	 */
	public int toModelRow (int viewRow) {
		if (viewRow < 0) return viewRow;
		if(getModel() instanceof SortableTableModel) {
			return ((SortableTableModel)getModel()).getModelRow(viewRow);
		}
		return viewRow;
	}


	/**
	 * This is an convenience function that extracts the model index of a view index.
	 * Do this if you want to get some data information from the table, or want to
	 * transfer a view index to the model (e.g. for filtering).
	 * 
	 * @param viewCol The column index of the view (in the JTable).
	 * @return The column index of the model.
	 */
	public int toModelColumn (int viewCol) {
		if (viewCol < 0) return viewCol;
		if(getModel() instanceof SortableTableModel) {
			return ((SortableTableModel)getModel()).getModelColumn(viewCol);
		}
		return viewCol;
	}


	/**
	 * Use this if the table rows should be highlighted alternately.
	 * 
	 * @param value <tt>true</tt>, if the table rows should be highlighted alternately.
	 */
	public void setAlternate(boolean value) {
		putClientProperty(lookupStrings[9], value);
	}


	@Override
	public void doLayout() {
	    putClientProperty(lookupStrings[7], Boolean.TRUE);
		super.doLayout();
		putClientProperty(lookupStrings[8], Boolean.FALSE);
	}


    /**
     * Overrides getCellRect() to return a rectangle with
     * x moved by the left inset. The width is widened by
     * one for the last table column inside a viewport.
     * 
     * @param row The row of the cell to position
     * @param col The column of the cell
     * @param fromCellOrigin if <code>true</code>, the <code>x</code> and <code>y</code>
     *        coordinates refer to this <code>JTable</code>'s coordinate system;
     *        otherwise they are relative to the origin of the cell at <code>row</code>
     *        and <code>column</code>
     */
    @Override
    public Rectangle getCellRect(int row, int col, boolean fromCellOrigin) {
        Rectangle rect = super.getCellRect(row, col, fromCellOrigin);
        // Respect the left inset
        rect.x += getInsets().left;
        if(col == getColumnCount()-1 && getParent() instanceof JViewport) {
        	// Widen the last column by one pixel
        	++rect.width;
        }
        return rect;
    }


    /**
     * Get the component width. This getWidth() checks for a certain property
     * in order to also respect horizontal insets.
     */
    @Override
    public int getWidth() {
        int w = super.getWidth(); 
        if (PropertyUtil.isTrue(this, lookupStrings[24])) { 
            Insets insets = getInsets();
            w -= insets.left + insets.right;
        }
        return w;
    }
    
    
	/**
	 * This method returns true, if filtering is allowed for this
	 * table. Filtering is allowed if the property is not set at all.
	 * 
	 * @return <tt>true</tt>, if filtering for this table.
	 */
	public boolean isFilteringAllowed() {
		if(getClientProperty(lookupStrings[21]) == null) return true;
		return Boolean.TRUE.equals(getClientProperty(lookupStrings[22]));
	}
	
	/**
	 * Enables or disables simple filtering for the table.
	 * 
	 * @param value <tt>true</tt> means enable filtering for the columns.
	 * 
	 * @see #setFilteringEnabled(int, boolean)
	 */
	public void setSimpleFilteringEnabled(boolean value) {
		putClientProperty(lookupStrings[13], value);
	}
	
	/**
	 * This method returns true, if the table rows should be highlighted alternately.
	 * 
	 * @return <tt>true</tt>, if the table rows should be highlighted alternately.
	 */
	public boolean isAlternate() {
		return Boolean.TRUE.equals(getClientProperty(lookupStrings[6]));
	}
	

    /**
     * Enables or disables filtering for a column.
     * A property change is fired if the setting changed.
	 * 
     * @param column	The column which to configure.
     * @param value		If <tt>true</tt>, filtering is enabled.
     */
    public void setFilteringEnabled(int column, boolean value) {
    	FilterSettings fm = getFilterModel();
    	if(fm.setFilteringEnabled(column, value)) {
 	        firePropertyChange(lookupStrings[26], null, fm);
    	}
    }


    /**
     * Shows or hides the filter combo box in the column header.
     * A property change is fired if the setting changed.
	 * 
     * @param column	The column which to configure.
     * @param show		If <tt>true</tt>, the filter combo box is visible.
     */
    public void setFilterComboBoxVisible(int column, boolean show) {
    	FilterSettings fm = getFilterModel();
    	if(fm.setComboBoxVisible(column, show)) {
 	        firePropertyChange(lookupStrings[0], null, fm);
    	}
    }


    /**
     * Sets the renderer of the simple filter for a column.
     * A property change is fired if the setting changed.
	 * 
     * @param column		The column which to configure.
     * @param renderer		The renderer to use.
     */
    public void setSimpleFilterRenderer(int column, ListCellRenderer renderer) {
    	FilterSettings fm = getFilterModel();
    	if(fm.setRenderer(column, renderer)) {
 	        firePropertyChange(lookupStrings[18], null, fm);
    	}
    }


    /**
     * This method is used to configure a group title for separating
     * certain columns. The header is changed as well.
     * 
     * @param column		The first column in the group.
     * @param title			The title object.
     */
    public void setColumnHeaderGroup(int column, Object title) {
    	Map groups = (Map)getClientProperty(lookupStrings[14]);
    	if(groups == null) {
    		groups = new TreeMap<Integer,Object>();
    		putClientProperty(lookupStrings[15], groups);
    	}
        groups.put(column, title);
        if(getTableHeader() != null) {
            getTableHeader().revalidate();
            getTableHeader().repaint();
        }
    }


    /**
     * Sets the header column group title font.
     * @param font The font for the column header group titles.
     */
    public void setHeaderGroupFont(Font font) {
        putClientProperty(lookupStrings[2], font);
    }


    /**
     * This method is used to remove the group title starting
     * at the specified column. The header is changed.
     * 
     */
    public void removeHeaderGroup(int column) {
    	Map groups = (Map)getClientProperty(lookupStrings[12]);
    	if(groups != null) {
    		Object old = groups.remove(column);
	        if(old != null && getTableHeader() != null) {
	            getTableHeader().revalidate();
	            getTableHeader().repaint();
	        }
    	}
    }


    /**
     * This method is used to remove all previously set group titles.
     * The header is changed if at least one group was defined.
     */
    public void clearHeaderGroups() {
        Object old = getClientProperty(lookupStrings[11]);
        if(old != null) {
            putClientProperty(lookupStrings[10], null);
	        if(getTableHeader() != null) {
	            getTableHeader().revalidate();
	            getTableHeader().repaint();
	        }
        }
    }


    /**
     * Sets the read-only property of the table.
     * 
     * @param value If <tt>true</tt>, all editing is locked.
     */
    public void setReadOnly(boolean value) {
        putClientProperty(lookupStrings[27], value);
    }


    /**
     * Returns the boolean value of the cell selection lock property.
     * 
     * @return The state of the cell lock.
     */
    public boolean isCellSelectionLocked() {
        return PropertyUtil.isTrue(this, lookupStrings[16]);
    }


    /**
     * Sets the text that is shown if no rows are in the table.
     * 
     * @param text The text to show, may be <tt>null</tt>.
     */
    public void setEmptyText(Object text) {
        putClientProperty(lookupStrings[5], text);
    }


    /**
     * Returns the table caption.
     * 
     * @return The caption of the table.
     */
    public Object getCaption() {
        return getClientProperty(lookupStrings[3]);
    }


    /**
     * Lets the header height be calculated from the preferred heights
     * of the header renderers.
     * 
     * @param value If <tt>true</tt>, the header height is calculated from the renderer heights. 
     */
    public void setCalculateHeaderHeightFromRendererHeights(boolean value) {
        putClientProperty(lookupStrings[4], value);
    }


    /**
     * Returns whether the table title is visible.
     * 
     * @return <tt>true</tt>, if table title is visible.
     */
    public boolean isTitleVisible() {
        Object value = getClientProperty(lookupStrings[1]);
        return Boolean.TRUE.equals(value);
    }
    
    
    /**
     * Packs the columns of the table to the preferred width of the cells.
     * This implementation does not use JTable.TableColumn.sizeWidthToFit().
     * 
     * @param margin The margin beyond cell width.
     */
    public void packColumns(final int margin) {
    	final boolean breakit = stopRequested;
        widthFitted = true;
    	/*
    	 * Get maximum width of column data
    	 */
    	TableColumnModel columnModel = getColumnModel();
    	for (int column = 0; column < getColumnCount(); column++) {
    		TableColumn tableColumn = columnModel.getColumn(column);
    		int preferredWidth = headerWidth(tableColumn);
    		int maxWidth = preferredWidth; 
    		for (int row = 0; row < getRowCount(); row++) {
                TableCellRenderer cellRenderer = getCellRenderer(row, column);
                Object value = getValueAt(row, column);
                Component c = cellRenderer.getTableCellRendererComponent(this, 
                        value, false, false, row, column);
    			preferredWidth = c.getPreferredSize().width;
    			maxWidth = Math.max(preferredWidth, maxWidth);
                if(breakit) break;
    		}
    		/*
    		 * Apply the column margin and the additional margin.
    		 */
    		tableColumn.setPreferredWidth(maxWidth+columnModel.getColumnMargin() + margin);
            if(breakit) break;
    	}
    }


    /**
     * Packs the columns of the table to the preferred width of the cells.
     * This implementation does not use JTable.TableColumn.sizeWidthToFit().
     */
    public void packColumns() {
        packColumns(0);
    }
    
    
    /**
     * Packs the rows of the table to the maximum preferred height of the cells.
     */
    public void packRows() {
    	final boolean breakit = stopRequested;
        for (int row = 0; row < getRowCount(); row++) {
            int maxHeight = 0; 
            for (int column = 0; column < getColumnCount(); column++) {
                TableCellRenderer cellRenderer = getCellRenderer(row, column);
                Object value = getValueAt(row, column);
                Component c = cellRenderer.getTableCellRendererComponent(this, 
                        value, false, false, row, column);
                maxHeight = Math.max(c.getPreferredSize().height, maxHeight);
                if(breakit) break;
            }
            int neededHeight = maxHeight + getRowMargin();
            if(getRowHeight(row) < neededHeight) setRowHeight(row, neededHeight);
            if(breakit) break;
        }
    }


    /**
     * Packs the columns and rows of the table to its content.
     */
    public void packRowsAndColumns() {
        packRowsAndColumns(0);
    }
    
    
    /**
     * Packs the columns and rows of the table to its content.
     * @param margin The column margin.
     */
    public void packRowsAndColumns(int margin) {
    	final boolean breakit = stopRequested;
        widthFitted = true;
    	TableColumnModel columnModel = getColumnModel();
        int[] heights = new int[getRowCount()];
    	for (int column = 0; column < getColumnCount(); column++) {
    		TableColumn tableColumn = columnModel.getColumn(column);
    		int preferredWidth = headerWidth(tableColumn);
    		int maxWidth = preferredWidth; 
    		for (int row = 0; row < getRowCount(); row++) {
                TableCellRenderer cellRenderer = getCellRenderer(row, column);
                Object value = getValueAt(row, column);
                Component c = cellRenderer.getTableCellRendererComponent(this, 
                        value, false, false, row, column);
    			maxWidth = Math.max(c.getPreferredSize().width, maxWidth);
                heights[row] = Math.max(heights[row], c.getPreferredSize().height);
                if(breakit) break;
    		}
    		tableColumn.setPreferredWidth(maxWidth+columnModel.getColumnMargin() + margin);
    		if(breakit) break;
    	}
        int rowMargin = getRowMargin();
        for (int row = 0; row < getRowCount(); row++) {
            if(getRowHeight(row) < heights[row] + rowMargin) setRowHeight(row, heights[row] + rowMargin);
            if(breakit) break;
        }
    }


    /**
     * Determines the viewport size for a scrolled table.
     * If the columns were packed, the preferred table width is used.
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension result = super.getPreferredScrollableViewportSize();
        if(widthFitted) {
            result.width = getPreferredSize().width;
        }
        return result;
    }


    /**
     * Fits the column width to the header caption size.
     * This implementation does not use JTable.TableColumn.sizeWidthToFit().
     * @param margin The margin beyond the header width
     */
    public void packColumnsToHeader(final int margin) {
    	final boolean breakit = stopRequested;
        widthFitted = true;
    	TableColumnModel columnModel = getColumnModel();
    	for (int column = 0; column < getColumnCount(); column++) {
    		TableColumn tableColumn = columnModel.getColumn(column);
    		int preferredWidth = headerWidth(tableColumn);
    		tableColumn.setPreferredWidth(preferredWidth + columnModel.getColumnMargin() + margin);
    		if(breakit) break;
    	}
    }


    /**
     * Fits the column width to the header caption size.
     * This implementation does not use JTable.TableColumn.sizeWidthToFit().
     */
    public void packColumnsToHeader() {
    	packColumnsToHeader(0);
    }


    /**
     * Sets the table caption text and repaints the table.
     * 
     * @param value The new caption text.
     */
    public void setCaption(String value) {
        putClientProperty(lookupStrings[25], value);
        repaint();
    }


	/**
	 * Calculate the preferred width of the header for a certain column
	 */
	private int headerWidth(TableColumn tableColumn) {
        TableCellRenderer cellRenderer = tableColumn.getHeaderRenderer();
        if(cellRenderer == null && getTableHeader() != null) {
            cellRenderer = getTableHeader().getDefaultRenderer();
        }
        if(cellRenderer != null) {
            Object value = tableColumn.getHeaderValue();
            Component c = cellRenderer.getTableCellRendererComponent(this, 
                    value, false, false, -1, tableColumn.getModelIndex());
           return c.getPreferredSize().width;
        } else {
            return 0;
        }
	}


    /**
     * Set the columns of the table to the given array.
     * 
     * @param columns The replacement columns.
     */
    public void setTableColumnArray(TableColumn[] columns) {
        final boolean breakit = stopRequested;
        int columnsToDelete = getColumnCount(); 
        for (int i = 0; i < columnsToDelete; i++) {
            removeColumn(getColumnModel().getColumn(getColumnCount()-1));
            if(breakit) break;
        }
        for (int i = 0; i < columns.length; i++) {
            addColumn(columns[i]);
            if(breakit) break;
        }
    }


    /**
     * Prevents editing at all if the table is read-only.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        if(ComponentUtil.isReadOnly(this)) return false;
        return super.isCellEditable(row, column);
    }


	/**
	 * Prevents editing at all if the table is read-only.
	 */
	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
	    if(ComponentUtil.isReadOnly(this)) return false;
		return super.editCellAt(row, column, e);
	}
	
	
    /**
     * Ignores key events with Alt or Ctrl held down, F1, and
     * Escape while no cell is being edited.
     */
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
			int condition, boolean pressed) {
	    if(e.isAltDown() || e.isControlDown() || e.getKeyCode() == KeyEvent.VK_F1) {
	        return false;
	    } else if(e.getKeyChar() == 27 && !isEditing()) {
	        return false;
	    } else {
	        return super.processKeyBinding(ks, e, condition, pressed);
	    }
	}


	private FilterSettings getFilterModel() {
		Object obj = getClientProperty(lookupStrings[19]);
		if(obj != null) {
			return (FilterSettings)obj;
		} else {
			FilterSettings fm = new FilterSettings();
			putClientProperty(lookupStrings[20], fm);
			return fm;
		}
	}


	/**
	 * Re-calculates the column header cells after the renderers were configured.
	 */
	public void refreshHeaderUI() {
		JTableHeader header = getTableHeader();
		if(header.getUI() instanceof WidgetTableHeaderUI) {
			WidgetTableHeaderUI widgetUI = (WidgetTableHeaderUI)header.getUI();
			widgetUI.refreshCells();
			repaint();
		}
	}


	/**
	 * Shows the error counts in the table column headers.
	 * 
	 * @param value <tt>true</tt>, if the error counts should
	 * 				be displayed in the header.
	 */
	public void setErrorCountsVisibleInHeader(boolean value) {
		putClientProperty(lookupStrings[23], value);
	}


	/**
	 * Sets the standalone property of the table.
	 * 
	 * @param value <tt>true</tt>, if the table is standalone.
	 */
	public void setStandalone(boolean value) {
		putClientProperty(lookupStrings[17], value);
	}

	
	/**
	 * Adds an additional offset to the y value, so that the tooltip
	 * is shown below the mouse pointer. The tooltip is only moved
	 * if the cell under the pointer has changed.
	 * 
	 * @return A new point, with a y +{@link #TOOLTIP_Y_OFFSET} below the previous.
	 */
	@Override
	public Point getToolTipLocation(MouseEvent event) {
		Point p = event.getPoint();
		int row = rowAtPoint(p), col = columnAtPoint(p);
		String toolTipText = getToolTipText(event);
		
		if(toolTipText != null && !toolTipText.isEmpty()) {
			if(row != lastToolTipCell.x || col != lastToolTipCell.y) {
				lastToolTipCell.setLocation(row, col);
				return new Point(p.x, p.y+TOOLTIP_Y_OFFSET);
			}
		}
		return super.getToolTipLocation(event);
	}

		
	private static final String[] lookupStrings;
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", 
			"", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		char[] key = { 75, 107, 68, 21, 25 };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			// decode string
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; ++i) {
				chars[i] ^= key[i % key.length];
			}
			decoded[index] = new String(chars).intern();
		}
		lookupStrings = decoded;
	}
	
}
