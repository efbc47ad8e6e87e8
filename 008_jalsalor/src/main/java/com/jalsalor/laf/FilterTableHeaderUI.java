/*
 * Swing header delegate for JTable that stacks up to four bands in each header cell: an optional
 * group row on top, the renderer's label, an optional value row, and an optional row of
 * ColumnFilterComboBox filters at the bottom. computeHeaderHeight, reached through
 * getPreferredSize, sets groupHeight, valueRowHeight and filterHeight; paint, the mouse handlers
 * and the filter layout then read those fields, so a layout pass must come before they mean
 * anything. Clicks and Alt mnemonics re-sort a SortableTableModel through handleSelectionClick,
 * which keeps the selection in model rows across the sort. The model can also drive saveSelection
 * then restoreSelection, because this object is registered as its selection saver. propertyChange
 * keeps listeners, mnemonic keys and filters in step when the table, model or client properties
 * change.
 */
package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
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

import com.jalsalor.laf.table.ColumnFilterComboBox;
import com.jalsalor.laf.table.SortHeaderPopupMenu;
import com.jalsalor.laf.table.TableFilterHeader;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.table.CellStateModel;
import com.jalsalor.widgets.table.ExtendedTable;
import com.jalsalor.widgets.table.FilterSettings;
import com.jalsalor.widgets.table.FilterState;
import com.jalsalor.widgets.table.HeaderCellRenderer;
import com.jalsalor.widgets.table.SelectionEvent;
import com.jalsalor.widgets.table.SelectionSaver;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.table.ToggleHeaderRenderer;
import com.jalsalor.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ScaleUtil;
import com.jalsalor.widgets.util.PropertyUtil;

/**
 * Acts as a property listener on the header and on its table, as a selection saver for a
 * SortableTableModel, and as a model listener for a CellStateModel, so one instance serves a
 * single header and holds per-header state.
 */
public class FilterTableHeaderUI extends BasicTableHeaderUI implements PropertyChangeListener, SelectionSaver, TableModelListener {

	/**
	 * The header's default renderer as it was at install time; uninstallUI puts it back only if
	 * the current default is still a UIResource, so a renderer the application set later is kept.
	 */
	protected TableCellRenderer originalRenderer;
    
    /**
     * Values indexed by model column; they are painted in the value row only while this array is
     * non-null and showHeaderValues is true.
     */
    protected Object[] headerValues = null;
    /**
     * Height of the value row, reset and recomputed by computeHeaderHeight; zero means there is no
     * value row, and the click and hover tests use it to find that row.
     */
    protected int valueRowHeight = 0;
    protected boolean showHeaderValues = false;
    /**
     * Replaces the default renderer at install only when the original was a UIResource.
     */
    protected TableCellRenderer blankRenderer = new HeaderRenderers.DefaultHeaderRenderer();
    protected TableCellRenderer valueRenderer;
    protected TableCellRenderer groupRenderer;
    
    /**
     * Height of the group row at the top of the header; it is zero when the table has no group map
     * or no group component, and every paint offset below the top uses it.
     */
    private int groupHeight;

    /**
     * Shared by every instance and overwritten for each cell in paint, so it holds no state
     * between calls.
     */
    private static final Rectangle scratchRect = new Rectangle();

    /**
     * Created lazily by addFilterKey; it stays installed once made, and clearFilterKeys only
     * empties it.
     */
    private InputMap keyInputMap;
    /**
     * Maps a key code to the column index that syncFilterColumns read its mnemonic from;
     * MnemonicAction reads it.
     */
    private Map keyColumns = new HashMap();

    private SortHeaderPopupMenu headerPopup;
    private int filterHeight;
    /**
     * Filter combo boxes keyed by model column index, so they stay bound to their data column when
     * columns are moved.
     */
    private Map<Integer,ColumnFilterComboBox> filterFields = new HashMap<Integer,ColumnFilterComboBox>();

    /**
     * Replaced by installFilters and set to null by uninstallFilters; the null value is how
     * uninstallFilters knows there is nothing left to remove.
     */
    private FilterState filterState = new FilterState();

    /**
     * Holds whichever cursor is not shown at the moment; swapCursor exchanges it with the header's
     * cursor, and it starts as the east-resize cursor.
     */
    private Cursor savedCursor;
    
    /**
     * Always read through getResizeColumnIndex, which clamps it to the last column.
     */
    private int resizeColumn = 0;
    /**
     * Selection snapshot taken by saveSelection: rows in model coordinates, columns in view
     * coordinates, and -1 for a missing lead.
     */
    private int[] selectedRows;
    private int leadRow = -1;
    private int[] selectedColumns;
    private int leadColumn = -1;

    /**
     * Lookup keys decoded once when the class loads; code picks them by array position, so entries
     * must not be reordered.
     */
    private static final String[] STRINGS = {
            headerString(""), headerString(""), headerString(""), headerString(""), headerString(""), headerString(""),
            headerString(""), headerString(""), headerString(""), headerString(""), headerString(""), headerString(""),
            headerString(""), headerString(""), headerString(""), headerString(""), headerString(""), headerString(""),
            headerString(""), headerString(""), headerString(""), headerString(""), headerString(""), headerString(""),
            headerString(""), headerString(""), headerString(""), headerString(""), headerString(""), headerString(""),
            headerString(""), headerString(""), headerString(""), headerString(""), headerString(""), headerString(""),
            headerString(""), headerString(""), headerString(""), headerString(""), headerString(""), headerString(""),
            headerString(""), headerString(""), headerString(""), headerString(""), headerString(""), headerString(""),
            headerString(""), headerString(""), headerString(""), headerString(""), headerString(""), headerString(""),
            headerString(""), headerString(""), headerString(""), headerString(""), headerString(""), headerString(""),
            headerString(""), headerString(""), headerString(""), headerString(""), headerString(""), headerString("")
    };

    private static final String[] HANDLER_STRINGS = { handlerString(""), handlerString("") };

    private static final String[] MOTION_HANDLER_STRINGS = { motionString(""), motionString(""), motionString("") };

    /**
     * Each of the three key families below uses its own five-value mask with the shared decode
     * routine.
     */
    private static String headerString(String value) {
        return decode(value, 38, 20, 82, 81, 41);
    }

    private static String handlerString(String value) {
        return decode(value, 94, 68, 36, 88, 102);
    }

    private static String motionString(String value) {
        return decode(value, 91, 59, 126, 80, 19);
    }

    // strings are kept XOR-encoded with a rolling five-value mask and decoded once at class load
    private static String decode(String value, int mask0, int mask1, int mask2, int mask3, int mask4) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask repeats every five characters: character 7 takes 7 % 5 = 2, which is mask2,
            // and character 10 goes back to mask0.
            switch (index % 5) {
                case 0:
                    mask = mask0;
                    break;
                case 1:
                    mask = mask1;
                    break;
                case 2:
                    mask = mask2;
                    break;
                case 3:
                    mask = mask3;
                    break;
                default:
                    mask = mask4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning makes equal decoded keys the same String instance wherever they appear.
        return new String(chars).intern();
    }

	/**
	 * Each header gets a new delegate, because this class keeps per-header state such as the
	 * filters and the selection snapshot.
	 */
	public static ComponentUI createUI(JComponent h) {
        return new FilterTableHeaderUI();
    }


    /**
     * super.installUI runs first because it sets the header field that everything after it uses.
     * The renderer is swapped only when the original is a UIResource, filters are built only when
     * the table's property asks for them, and the sort popup is installed only when the header has
     * no popup or only a UIResource one. savedCursor is set last so that the first swapCursor
     * shows the resize cursor.
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        
        c.putClientProperty(STRINGS[38], Boolean.TRUE);
        c.setOpaque(false);
        
        // A mutable Point placed as a client property at (-1,-1); the mouse code later fetches
        // such points and moves them in place, and never replaces them.
        header.putClientProperty(STRINGS[42], new Point(-1,-1));
        originalRenderer = header.getDefaultRenderer();
        valueRenderer = createValueRenderer();
        groupRenderer = createGroupRenderer();

        JTable table = header.getTable();

        ActionMap ancestorActionMap = createActionMap();

        // The action map registers MnemonicAction; the Alt key strokes that addFilterKey adds
        // point at it.
        SwingUtilities.replaceUIActionMap(header, ancestorActionMap);

        if (originalRenderer instanceof UIResource) {
            header.setDefaultRenderer(blankRenderer);
        }
        

        if(table != null) {
            headerValues = (Object[])table.getClientProperty(STRINGS[40]);
            showHeaderValues = Boolean.TRUE.equals(table.getClientProperty(STRINGS[43]));
            
            
            // Mnemonic keys are synced for any sortable model, even one without filters, so Alt
            // shortcuts sort in both cases.
            if(table.getModel() instanceof SortableTableModel) {
            	syncFilterColumns((SortableTableModel)table.getModel());
                if(PropertyUtil.isPropertySet(table, STRINGS[39])) {
                    installFilters((SortableTableModel)table.getModel());
                }
            }
        }
        
        // getFilterableModel returns non-null only for a SortableTableModel, so only sortable
        // tables get the sort popup.
        if(getFilterableModel()!=null && (header.getComponentPopupMenu() == null || 
                header.getComponentPopupMenu() instanceof UIResource))  {
            headerPopup = new SortHeaderPopupMenu(header);
            header.setComponentPopupMenu(headerPopup);
        }

        header.putClientProperty(STRINGS[41], new Point(-1,-1));

        updateCursor();
        savedCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    }

    /**
     * Width is the sum of the columns' preferred widths, taken as a long so the clamp in
     * createPreferredSize can catch overflow. The height comes from computeHeaderHeight, which
     * also resets the three band heights as a side effect, so this call refreshes the layout state
     * used by painting. Only horizontal insets are added here, because the vertical ones are
     * already part of the height.
     */
    @Override
	public Dimension getPreferredSize(JComponent c) {
		
		long width = 0;
		Enumeration enumeration = header.getColumnModel().getColumns();
		
		while (enumeration.hasMoreElements()) {
			TableColumn aColumn = (TableColumn)enumeration.nextElement();
			width += aColumn.getPreferredWidth();
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
		}
		Dimension res = createPreferredSize(width);
		
		Insets insets = header.getInsets();
        res.width += (insets.left + insets.right);
        return res;
	}

    /**
     * Adds both horizontal insets to the base minimum but only the top inset to its height.
     */
    @Override
    public Dimension getMinimumSize(JComponent c) {
        Dimension size = super.getMinimumSize(c);
        Insets insets = header.getInsets();
        size.width += (insets.left + insets.right);
        size.height += insets.top;
        return size;
    }

	/**
	 * A shallow copy: callers can change the map without affecting the UI, but the combo boxes in
	 * it are the live ones.
	 */
	public Map<Integer,ColumnFilterComboBox> getFilterFields() {
		return new HashMap<Integer,ColumnFilterComboBox>(filterFields);
	}
	
	/**
	 * Iterates over a copy, so clearing a selection that causes a filter change cannot disturb the
	 * loop over filterFields.
	 */
	public void refreshFilterFields() {
		for(ColumnFilterComboBox filter : getFilterFields().values()) {
			filter.clearSelection();
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
		}
	}
	
	public int getFilterHeight() {
		return filterHeight;
	}
	
    /**
     * Steps run in reverse of install: restore the renderer, remove the popup only if it is still
     * ours, drop the mnemonic keys and filters, then clear the action and input maps before
     * super.uninstallUI releases the header.
     */
    @Override
	public void uninstallUI(JComponent c) {
        if (header.getDefaultRenderer() instanceof UIResource) {
            header.setDefaultRenderer(originalRenderer);
        }
        if(headerPopup != null && header.getComponentPopupMenu() == headerPopup) {
            headerPopup.uninstall();
            header.setComponentPopupMenu(null);
        }

        headerValues = null;

        clearFilterKeys();
        JTable table = header.getTable();
        if(table != null) {
        	if(table.getModel() instanceof SortableTableModel) {
        		uninstallFilters((SortableTableModel)table.getModel());
        	}
        }

        SwingUtilities.replaceUIActionMap(c, null);
        SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW, null);
        super.uninstallUI(c);
    }

    /**
     * Paints only the columns that the clip touches, from cMin to cMax. columnAtPoint gives -1 for
     * a point outside every column, so a clip that starts before the first column falls back to 0,
     * and one that ends past the last column falls back to the last index. For example, with 4
     * columns and a clip ending in empty space right of them, cMax becomes 3.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
		CustomMetalLookAndFeel.applyRenderingHints(g);
        if (header.getColumnModel().getColumnCount() <= 0) {
            return;
        }
        boolean ltr = header.getComponentOrientation().isLeftToRight();
        Rectangle clip = g.getClipBounds();
        Point left = clip.getLocation();
        Point right = new Point(clip.x + clip.width - 1, clip.y);
        TableColumnModel cm = header.getColumnModel();
        int cMin = header.columnAtPoint(ltr ? left : right);
        int cMax = header.columnAtPoint(ltr ? right : left);
        if (cMin == -1) {
            cMin = 0;
        }
        if (cMax == -1) {
            cMax = cm.getColumnCount() - 1;
        }

        TableColumn draggedColumn = header.getDraggedColumn();

        int columnWidth;
        int columnMargin = cm.getColumnMargin();
        Rectangle cellRect = header.getHeaderRect(cMin);
        TableColumn aColumn;

        // header.getParent().getParent() is taken without a null check, so paint needs the header
        // to sit in a parent that itself has a parent.
        boolean inViewport = header.getParent() instanceof JViewport;
        Container sp = header.getParent().getParent();

        boolean drawRightBorder = inViewport
                && (sp instanceof JScrollPane)
                && ((JScrollPane) sp).getCorner(STRINGS[8]) != null
                && ((JScrollPane) sp).getCorner(STRINGS[9]).getWidth() > 0;

        // Each cell is painted from scratchRect, which starts at the header rectangle moved by the
        // header insets and takes its width from row 0 of the table's cell rectangle, so header
        // cells line up with body cells.
        Insets hIns = header.getInsets();
        if (ltr) {
            for (int column = cMin; column <= cMax; column++) {
                aColumn = cm.getColumn(column);
                columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;

                scratchRect.setBounds(cellRect);
                scratchRect.y += hIns.top;
                scratchRect.x += hIns.left;
                scratchRect.width = header.getTable().getCellRect(0, column, false).width;

                boolean extendedTable = header.getTable() instanceof ExtendedTable;
                boolean insideScrollPlane = header.getTable().getParent() instanceof JViewport;
                
                // For an ExtendedTable inside a viewport the last column loses one pixel here and
                // gains two below, so its net change is +1.
                if (column == header.getTable().getColumnCount() - 1 && extendedTable && insideScrollPlane) {
                    scratchRect.width--;
                }

                scratchRect.height -= (hIns.top + hIns.bottom);
                
                if (insideScrollPlane || extendedTable) {
                    scratchRect.width += 2;
                }
                // Outside any viewport and for a plain JTable, each cell moves 3 px left and gains
                // 2 px of width, while the first column ends up at its own x and 1 px narrower,
                // which keeps the first cell from being pushed off the left edge.
                if (!(insideScrollPlane || extendedTable) || CustomMetalLookAndFeel.controlFlag != 0) {
                	scratchRect.width++;
                	scratchRect.x -= 3;
                	
                	if(column == 0) {
                		// for first cell paint is different
                		
                		scratchRect.x += 3; 
                		scratchRect.width -= 2;
                		
                		if(CustomMetalLookAndFeel.controlFlag != 0) {
                			scratchRect.width++;
                		}
                		
                	} else {
                		scratchRect.width++;
                	}
                }

                // Tables that ComponentUtil does not mark as sort tables shift every column after
                // the first 1 px left, and the last column loses 1 px unless the scroll pane's
                // corner draws a right border.
                if(!ComponentUtil.isSortTable(header.getTable()) && column > 0) {
                	if(column > 0) {
                		scratchRect.x--;
                	}
                	if (column == header.getColumnModel().getColumnCount() - 1 && !drawRightBorder) {
                		scratchRect.width -= 1;
                	}
                }

                
                // The last column gets one more pixel when it ends short of the visible width
                // inside a viewport, or when the corner draws a right border.
                if (column == cm.getColumnCount() - 1) {
                    if ((scratchRect.x + scratchRect.width) < header.getVisibleRect().width && inViewport || drawRightBorder) {
                        scratchRect.width++;
                    }
                    
	                // Taken with the step just below, the last column of a header outside a
	                // viewport keeps its width when the table has rows (−1 then +1) and ends 1 px
	                // narrower when the table is empty.
	                if(!inViewport) {
	                	scratchRect.width--;
	
	                	if(header.getTable().getRowCount() == 0) {
	                		scratchRect.width--;
	                	}
	                }
                }

                if(!inViewport && column == cm.getColumnCount() - 1) {
                    scratchRect.width++;
                }
                

                // The dragged column is skipped here and painted last, on top of the others.
                if (aColumn != draggedColumn) {
                    paintHeaderCell(g, scratchRect, column);
                }
                // The x position advances by the full column width, margin included, while the
                // painted width leaves the margin out.
                cellRect.x += columnWidth;
                if(CustomMetalLookAndFeel.controlFlag != 0) {
                    break;
                }
            }

            // With a filter row, a grid-colored line closes the bottom edge of the header.
            if(filterHeight > 0) {
                g.setColor(header.getTable().getGridColor());
                g.drawLine(0, header.getHeight() - 1, header.getWidth() - 1, header.getHeight() - 1);
            }
        }
        // Right-to-left layout starts from the rectangle of cMin, which lies at the right, and
        // steps left one column width at a time. Each cell is painted 2 px wider so that
        // neighbours overlap and no gap shows.
        if (!ltr || (filterHeight > 0 && CustomMetalLookAndFeel.controlFlag != 0)) {
            aColumn = cm.getColumn(cMin);
            if (aColumn != draggedColumn) {
                columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;
                cellRect.x += columnMargin;
                scratchRect.setBounds(cellRect);
                scratchRect.width++;
                scratchRect.width++;
                paintHeaderCell(g, scratchRect, cMin);
            }
            for (int column = cMin + 1; column <= cMax; column++) {
                aColumn = cm.getColumn(column);
                columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;
                cellRect.x -= columnWidth;
                if (aColumn != draggedColumn) {
                    scratchRect.setBounds(cellRect);
                    scratchRect.width++;
                    scratchRect.width++;
                    paintHeaderCell(g, scratchRect, column);
                }
                if(CustomMetalLookAndFeel.controlFlag != 0) {
                    break;
                }
            }
        }

        // Paint the dragged column last, on top of the regular columns.
        if (draggedColumn != null) {
            int draggedColumnIndex = getColumnViewIndex(draggedColumn);
            Rectangle draggedCellRect = header.getHeaderRect(draggedColumnIndex);

            // Paint a gray well in place of the moving column
            g.setColor(header.getParent().getBackground());
            // The well starts below the group row, so a group label spanning several columns stays
            // visible while one of them is dragged.
            g.fillRect(draggedCellRect.x, draggedCellRect.y + groupHeight, draggedCellRect.width - 1, draggedCellRect.height - groupHeight);

            draggedCellRect.x += header.getDraggedDistance();

            // Fill the background.
            g.setColor(header.getBackground());
            g.fillRect(draggedCellRect.x, draggedCellRect.y + groupHeight, draggedCellRect.width, draggedCellRect.height - groupHeight);
            paintHeaderCell(g, draggedCellRect, draggedColumnIndex);
            // The dragged column's filter combo box moves with it: the box keeps the bottom
            // filterHeight pixels of the header rectangle, 1 px wider, and takes the dragged x.
            ColumnFilterComboBox filter = filterFields.get(header.getTable().convertColumnIndexToModel(draggedColumnIndex));
            if(filter!=null) {
                final Rectangle r = header.getHeaderRect(draggedColumnIndex);
                r.y = r.height - filterHeight;
                r.height = filterHeight;
                r.width += 1;
                r.x = draggedCellRect.x;
                filter.setBounds(r);
                filter.doLayout();
            }
        }

        // Remove all components in the rendererPane.
        rendererPane.removeAll();
    }
    
    /**
     * installUI marks the header non-opaque, so normally no background is filled here and only the
     * filter background and the cells are painted.
     */
    @Override
    public void update(Graphics g, JComponent c) {
    	if(c.isOpaque()) {
			if(c.getBackground() instanceof UIResource) {
				BackgroundPainter.paintBackground(c, g);
                if(CustomMetalLookAndFeel.controlFlag != 0) {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
			} else {
    	    	g.setColor(c.getBackground());
	    		g.fillRect(0,0,c.getWidth(), c.getHeight());
			}
    	}
    	paintFilterBackground(g, c);
		paint(g, c);
    }
    
    /**
     * Nothing is drawn without a filter row. Otherwise a UIManager color is filled from y =
     * filterHeight − 4 down past the bottom (filterHeight 24 starts at y 20), and paint then draws
     * the cells over it.
     */
    private void paintFilterBackground(Graphics g, JComponent c) {
    	if(filterHeight > 0) {
    		g.setColor(UIManager.getColor(STRINGS[15]));
    		
    		g.fillRect(0, filterHeight-4, c.getWidth(), c.getHeight());
    	}
	}
    
    /**
     * Handled in a fixed order. The filter on/off, filter-settings and cursor keys each return
     * early, and the clear-button key falls through. After that, only the four names in the gate
     * below go on. The table and model branches then move listeners and set newModel, which the
     * renderer block at the end uses to resync the mnemonic keys.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        TableModel newModel = null;
        
        if (STRINGS[56].equals(name) && header != null ) {
            header.repaint();
        }

        if (STRINGS[47].equals(name)) {
            if(header.getTable() != null && header.getTable().getModel() instanceof SortableTableModel) {
                SortableTableModel model = (SortableTableModel)header.getTable().getModel();
                // Turning the property on builds the filter fields and attaches a new FilterState
                // to the model; turning it off removes them and sets the model's state to null.
                if(Boolean.TRUE.equals(evt.getNewValue())) {
                    installFilters(model);
                    if(CustomMetalLookAndFeel.controlFlag != 0) {
                        uninstallFilters(model);
                    }
                } else {
                    uninstallFilters(model);
                }
            }
            return;
        } else if (STRINGS[48].equals(name)) {
            if(header.getTable() != null && header.getTable().getModel() instanceof SortableTableModel) {
                applyFilterVisibility();
            }
            return;
        } else if (STRINGS[49].equals(name)) {
        	if(header != null) {
        		updateClearFilterButton(PropertyUtil.isPropertySet(header.getTable(), STRINGS[50]));
        	}
        }

        if (STRINGS[52].equals(name)) {
            updateCursor();
            return;
        }
        
		// Any name other than these four stops here, so the checks below act only on names that
		// pass this gate.
		if (!STRINGS[55].equals(name) && !STRINGS[51].equals(name) && !STRINGS[57].equals(name)
				&& !STRINGS[58].equals(name)) {
			return;
		}

        if (STRINGS[46].equals(name)) {
            headerValues = (Object[])evt.getNewValue();
            return;
        }
        
        
        if (STRINGS[45].equals(name)) {
            showHeaderValues = Boolean.TRUE.equals(evt.getNewValue());
            header.revalidate();
            return;
        }

        // On a table swap, this listener and the selection-saver registration move from the old
        // table to the new one. newModel is set so that the renderer block below resyncs the
        // mnemonic keys for the new table.
        if (STRINGS[53].equals(name)) {
            updateCursor();
            
            JTable newTable = (JTable)evt.getNewValue();
            JTable oldTable = (JTable)evt.getOldValue();
            
            if(newTable != null) {
                newTable.addPropertyChangeListener(this);
                newModel = newTable.getModel();
                registerTableListener(newTable);
            }
            if (oldTable != null) {
                oldTable.removePropertyChangeListener(this);
                unregisterTableListener(oldTable);
            }
        } else if (STRINGS[54].equals(name)) {
            updateCursor();
            
            newModel = (TableModel)evt.getNewValue();
            
            TableModel oldModel = (TableModel)evt.getOldValue();
            
            if(header != null && header.getTable() != null) {
                if(oldModel != null) {
                    unregisterTableListener(header.getTable());
                }
                if(newModel != null) {
                    registerTableListener(header.getTable());
                }
            }
                    
            if (oldModel instanceof CellStateModel) {
                oldModel.removeTableModelListener(this);
            }
            if (newModel instanceof CellStateModel) {
                newModel.addTableModelListener(this);
            }
        }

        // Mnemonic keys are kept only while the header uses a UIResource renderer: a sortable new
        // model resyncs them, and any other model, including none, clears them.
        if (header != null && header.getDefaultRenderer() instanceof UIResource) {
            if(newModel instanceof SortableTableModel) {
                SortableTableModel table = (SortableTableModel)newModel;
                syncFilterColumns(table);
                if(CustomMetalLookAndFeel.controlFlag != 0) {
                    clearFilterKeys();
                }
            } else {
                clearFilterKeys();
            }
            header.repaint();
        }
    }

    /**
     * Applies the table's filter settings to the filter fields again and repaints the header, after
     * the settings were changed.
     */
    public void refresh() {
        applyFilterVisibility();
        if (header != null) {
            header.revalidate();
            header.repaint();
        }
    }

    /**
     * Does nothing without a table or without FilterSettings in the table's client properties;
     * otherwise each existing filter field is updated from the settings.
     */
    private void applyFilterVisibility() {
        if(header == null || header.getTable() == null) return;
        
        FilterSettings settings = (FilterSettings)header.getTable().getClientProperty(STRINGS[17]);
        
        if(settings == null) {
            // nothing to apply
            return;
        }
        
        for(ColumnFilterComboBox fil : filterFields.values()) {
            applyFilterSettings(fil, settings);
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
        }
    }
    
    /**
     * Every lookup uses the field's model column. The field is shown only when filtering is
     * enabled for that column, and the drop-down button follows the settings. A null renderer from
     * the settings leaves the current renderer in place rather than clearing it.
     */
    private void applyFilterSettings(ColumnFilterComboBox fil, FilterSettings settings) {
        int modelColumn = fil.getColumnIndex();
        fil.setVisible(settings.isFilteringEnabled(modelColumn));
        boolean dropDown = settings.isComboBoxVisible(modelColumn);
        fil.setComboBoxButtonVisible(dropDown);
        
        
        JComponent editor = (JComponent)fil.getEditorComponent();
        if(editor != null) {
        	editor.putClientProperty(STRINGS[61], dropDown);
        }
        
        ListCellRenderer renderer = settings.getRenderer(modelColumn);
        if(renderer != null) {
            fil.setRenderer(renderer);
        }
    }

    /**
     * super.installListeners installs this handler for resizing and dragging; the motion handler
     * below is added on top of it, so each mouse event reaches both.
     */
    @Override
    protected MouseInputListener createMouseInputListener() {
        return new HeaderMouseHandler();
    }

    /**
     * Created with the delegate, so the same instance is added in installListeners and removed in
     * uninstallListeners.
     */
    private MouseInputAdapter mouseHandler = new HeaderMouseMotionHandler();
    
    @Override
    protected void installListeners() {
    	
    	super.installListeners();
    	header.addMouseMotionListener(mouseHandler);
    	header.addMouseListener(mouseHandler);
    	
        // The header listens only for two named properties; the table gets a listener for all of
        // its properties.
        header.addPropertyChangeListener(STRINGS[13], this);
        header.addPropertyChangeListener(STRINGS[12], this);
        
        JTable table = header.getTable();
        if(table != null) {
            table.addPropertyChangeListener(this);
            registerTableListener(table);
            // Changes in a CellStateModel reach tableChanged, which repaints the header.
            if(table.getModel() instanceof CellStateModel) {
                table.getModel().addTableModelListener(this);
            }
        }
    }
    
    @Override
    protected void uninstallListeners() {
    	super.uninstallListeners();
    	
        header.removeMouseMotionListener(mouseHandler);
        header.removeMouseListener(mouseHandler);
    	
    	header.removePropertyChangeListener(STRINGS[4], this);
    	header.removePropertyChangeListener(STRINGS[3], this);
    	
    	JTable table = header.getTable();
    	if(table != null) {
    	    table.removePropertyChangeListener(this);
    	    unregisterTableListener(table);
    	}
    }
    
    /**
     * Only a SortableTableModel accepts a selection saver; other models are left alone.
     */
    private void registerTableListener(JTable table) {
        if(table.getModel() instanceof SortableTableModel) {
            ((SortableTableModel) table.getModel()).addSelectionSaver(this);
        }
    }
    
    /**
     * The hand cursor is set only when the header shows the default cursor, so a cursor set by the
     * application is not replaced. The hand cursor is removed again (null falls back to the
     * parent's cursor) when there is no table, or when the model is neither sortable nor marked
     * editable. The removal test compares by identity with the cursor that CursorFactory returns.
     */
    private void updateCursor() {
        
        if(header == null) return;
         
        JTable table = header.getTable();
        if(table != null) {
            boolean isEditable = PropertyUtil.isPropertySet(table, STRINGS[44]);
            
            if(table.getModel() instanceof SortableTableModel || isEditable) {
                if(!(header.getCursor() == Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR))) return;

                header.setCursor(CursorFactory.getCursor(Cursor.HAND_CURSOR));
                if(CustomMetalLookAndFeel.controlFlag == 0) {
                    return;
                }
            } 
            if(header.getCursor()==CursorFactory.getCursor(Cursor.HAND_CURSOR)) {
                header.setCursor(null);
            }
        } else {
            if(header.getCursor()==CursorFactory.getCursor(Cursor.HAND_CURSOR)) {
                header.setCursor(null);
            }
        }
    }
    
    private void unregisterTableListener(JTable table) {
        if(table.getModel() instanceof SortableTableModel) {
            ((SortableTableModel) table.getModel()).removeSelectionSaver(this);
        }
    }

    /**
     * Overridable; the returned map replaces the header's UI action map during install.
     */
    protected ActionMap createActionMap() {
        ActionMap map = new ActionMapUIResource();
        map.put(STRINGS[11], new MnemonicAction());
        return map;
    }

    protected TableCellRenderer createValueRenderer() {
        return new HeaderRenderers.DefaultHeaderRenderer();
    }
    
    protected TableCellRenderer createFilterRenderer() {
        return new ToggleHeaderRenderer(true);
    }

    protected TableCellRenderer createGroupRenderer() {
        HeaderCellRenderer renderer = new HeaderCellRenderer();
        renderer.setGroupHeaderRenderer();
        return renderer;
    }

    /**
     * Takes a view column and converts it to the model index. A model index beyond the end of
     * headerValues renders a null value: with 3 values, model column 4 gets null. Callers check
     * that headerValues is non-null first.
     */
    protected Component getValueComponent(int column) {
        Object headerValue = null;
        int modelColumn = header.getTable().convertColumnIndexToModel(column);
        if(modelColumn < headerValues.length) {
            headerValue = headerValues[modelColumn];
        }
        return valueRenderer.getTableCellRendererComponent(header.getTable(), headerValue, false, false, -1, column);
    }

    /**
     * Group map keys are view column indexes. Only a column that starts a group has an entry, so
     * every other column yields null and paints no group cell.
     */
    protected Component getGroupComponent(int column) {
        Map headerMap = getGroupHeaderMap();
        if(headerMap != null && headerMap.containsKey(column)) {
            return groupRenderer.getTableCellRendererComponent(header.getTable(), headerMap.get(column), false, false, -1, column);
        }

        return null;
    }

    /**
     * Returns null when the header, its table, or a SortableTableModel is missing.
     */
    private SortableTableModel getFilterableModel() {
        if(header != null && header.getTable() != null && header.getTable().getModel() instanceof SortableTableModel) {
            return (SortableTableModel)header.getTable().getModel();
        }
        
        return null;
    }

    private Map<Integer, Object> getGroupHeaderMap() {
        return (Map<Integer, Object>)header.getTable().getClientProperty(STRINGS[14]);
    }

    /**
     * Resizing needs a non-null column, resizing allowed on the header, and the column's own
     * resizable flag.
     */
    private static boolean isColumnResizable(TableColumn resizingColumn, JTableHeader header) {
        return ((resizingColumn != null) && header.getResizingAllowed() && resizingColumn.getResizable());
    }


    private ListCellRenderer getColumnRenderer(int modelColumn) {
        FilterSettings settings = (FilterSettings)header.getTable().getClientProperty(STRINGS[59]);
        return (settings==null?null:settings.getRenderer(modelColumn));
    }

    /** 
     * Sets the new width of the resizing column and, for right-to-left headers inside a scroll pane,
     * grows the table and keeps the view position in step.
     * 
     * @return the applied width difference, or 0 if the view position was not changed
     */
    private int resizeColumnWidth(TableColumn resizingColumn, JTableHeader header, int oldWidth, int newWidth) {
    	// The width is applied first, in every case. Only a right-to-left header inside a
    	// JScrollPane also grows the table and moves the viewport. For example, old 100, new 120
    	// gives diff 20; a table 500 wide becomes 520; with a viewport 300 wide at view x 100, the
    	// new x is min(520 − 300, 100 + 20) = 120, and 20 is returned. This happens only when
    	// auto-resize is off.
    	resizingColumn.setWidth(newWidth);
        // take into consideration different orientations
        if (( header.getParent() != null )) {
            Container parent = header.getParent().getParent();
            if (parent == null) {
            	return 0;
            }
            
            if ((parent instanceof JScrollPane)) {
            	JTable table = header.getTable();
            	
            	if(table != null) {
                    if (!parent.getComponentOrientation().isLeftToRight() && !header.getComponentOrientation().isLeftToRight()) {

                    JViewport viewport = ((JScrollPane) parent).getViewport();
                    int viewportWidth = viewport.getWidth();
                    int diff = newWidth - oldWidth;
                    int newHeaderWidth = table.getWidth() + diff;
                    
                    Dimension tableSize = table.getSize();
                    tableSize.width += diff;	
                    
                    table.setSize(tableSize);

                    if ((newHeaderWidth >= viewportWidth) && (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)) {
                        Point p = viewport.getViewPosition();
                       
                        p.x = Math.max(0, Math.min(newHeaderWidth - viewportWidth, p.x + diff));
                        viewport.setViewPosition(p);
                    	return diff;
                    }
                    }
            	}
            }
        }
    	return 0;
	}

    /**
     * Clamps an index past the end: with 5 columns, a stored 7 becomes 4 and is stored back. With
     * no columns the value is returned unchanged.
     */
    private int getResizeColumnIndex() {
        int res = resizeColumn;
        int columnsCount = header.getColumnModel().getColumnCount();
        if(res >= columnsCount && columnsCount > 0) {
            resizeColumn = columnsCount - 1;
            res = resizeColumn;
        }
        return res;
    }

    /**
     * Nudges the resize column by one pixel and applies it through resizeColumnWidth. For a
     * left-to-right header with ltr true and controlFlag at zero, a width of 120 becomes 119; a
     * right-to-left header moves the other way. The mouse click handler calls this with true after
     * a double-click auto-resize when a filter row is shown.
     */
    private void adjustColumnWidth(boolean ltr, JTableHeader header, FilterTableHeaderUI adapter) {
    	int columnIndex = adapter.getResizeColumnIndex();

    	TableColumn resizingColumn = header.getColumnModel().getColumn(columnIndex);
    	header.setResizingColumn(resizingColumn);  // Preserve this for mouse drag
    	int oldWidth = resizingColumn.getWidth();

        int minWidth = oldWidth;

        if(header.getComponentOrientation().isLeftToRight()) {
        	minWidth += ltr?-1:1;
        	if(CustomMetalLookAndFeel.controlFlag != 0) {
                minWidth += ltr?1:-1;
            }
        } else {
        	minWidth += ltr?1:-1;
        }
        adapter.resizeColumnWidth(resizingColumn, header, oldWidth, minWidth);
    }

    /**
     * Runs in view order but keys each combo box by model column, adds it as a child of the
     * header, and adds its row filter to a new FilterState. Only after the loop is the complete
     * state handed to the model, and then the corner's clear-filter button is shown.
     */
    private void installFilters(SortableTableModel model) {
    	filterState = new FilterState();
    	JTable table = header.getTable();
    	Integer modelColumn;
    	ColumnFilterComboBox filter;
     	for(int i = 0; i < table.getColumnCount(); i++){
    		modelColumn = header.getTable().convertColumnIndexToModel(i);

    		filter = createFilterField(modelColumn);
	        header.add(filter);
    		filterFields.put(modelColumn, filter);
    		
    		ListCellRenderer renderer = getColumnRenderer(modelColumn);
    		if(renderer != null) {
    		    filter.setRenderer(renderer);
    		}
	        
	        filterState.addFilter(filter.createRowFilter());
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
    	}
    	model.setFilterState(filterState);

        updateClearFilterButton(true);
    }
    
    /**
     * Only a TableFilterHeader in the enclosing scroll pane's corner is updated; without one this
     * does nothing.
     */
    private void updateClearFilterButton(boolean filtered) {
    	if(header == null) return;

   		TableFilterHeader corner = getFilterCorner();
		if(corner!=null) {
			corner.setClearFilterButtonShown(filtered);
		}
    }




    /**
     * Uses the nearest JScrollPane ancestor, which is not always the direct parent, and returns
     * null unless that corner is a TableFilterHeader.
     */
    private TableFilterHeader getFilterCorner() {
        final JScrollPane pane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, header);
        if(pane != null) {
            if(pane.getCorner(STRINGS[62]) instanceof TableFilterHeader) {
        		return (TableFilterHeader)pane.getCorner(STRINGS[63]);
            } 
        }
        return null;
    }

    /**
     * Removes the combo boxes from the header, empties the map and the filter state, then sets the
     * field and the model's state to null. A second call returns at the null check. The
     * clear-filter button is hidden last.
     */
    private void uninstallFilters(SortableTableModel model) {
    	if(filterState == null) return;

    	for(ColumnFilterComboBox filter : filterFields.values()) {
            header.remove(filter);
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
        }

    	filterFields.clear();
    	
    	filterState.clearFilters();
    	filterState = null;
    	model.setFilterState(null);
    	
    	updateClearFilterButton(false);
	}

    /**
     * The label is painted between the group row and the lower bands. For a cell 80 px high with
     * group 21, value row 18 and filter row 24, the label sits at y + 21 and is 80 − 18 − 21 − 24
     * = 17 px high. The value and group rows are painted after it, so they draw over its edges.
     */
    private void paintHeaderCell(Graphics g, Rectangle cellRect, int column) {
        Component component = getHeaderComponent(column);
        if(component instanceof JComponent) {
            configureRenderer(cellRect, column, component);
        }
        // draw border for base header region
        if( filterHeight>0 ) {
            // prepareFilterCell also places the combo box for this column, so the filters follow
            // column widths as part of each paint.
            prepareFilterCell(g, column, component);
            paintColumnSeparators(g, cellRect, column);
        }

        rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y + groupHeight, cellRect.width, cellRect.height - valueRowHeight - groupHeight - filterHeight, true);
        if(headerValues != null && showHeaderValues) {
            paintValueRow(g, cellRect, column);
        }
        if(groupHeight > 0) {
            paintGroupRow(g, cellRect, column);
        }
    }

    /**
     * Passes painting hints to the renderer component through client properties. A cell counts as
     * first when its x is below 4, with separate flags for headers with and without a group row.
     * It counts as last when the column is the final one, no vertical scrollbar shows and there is
     * no group row.
     */
    private void configureRenderer(Rectangle cellRect, int column, Component component) {
        JComponent jcomponent = (JComponent)component;

        jcomponent.putClientProperty(STRINGS[33], true);
        jcomponent.putClientProperty(STRINGS[29], cellRect.x < 4 && groupHeight<=0);
        jcomponent.putClientProperty(STRINGS[23], groupHeight>0 && cellRect.x < 4);

        JTable table = header.getTable();
        if(table != null) {
            jcomponent.putClientProperty(STRINGS[25], table.getClientProperty(STRINGS[30]));
            jcomponent.putClientProperty(STRINGS[37], table.isEnabled());
            jcomponent.putClientProperty(STRINGS[20], table.getRowCount() == 0);
            jcomponent.putClientProperty(STRINGS[21], table.isFocusOwner() && table.getSelectedRowCount() == 0 && table.getSelectedColumnCount() == 0);
            jcomponent.putClientProperty(STRINGS[34], table.getClientProperty(STRINGS[35]));
            jcomponent.putClientProperty(STRINGS[28], table.getClientProperty(STRINGS[22]));
            jcomponent.putClientProperty(STRINGS[27], ComponentUtil.isColumnSelected(header, column));
            jcomponent.putClientProperty(STRINGS[26], false);
        }

        if(header.getParent().getParent() instanceof JScrollPane) {
            JScrollPane pane = (JScrollPane)header.getParent().getParent();
            jcomponent.putClientProperty(STRINGS[36], true);
            jcomponent.putClientProperty(STRINGS[32], pane.getClientProperty(STRINGS[31]));
        }
        jcomponent.putClientProperty(STRINGS[24], (column >= (header.getColumnModel().getColumnCount() - 1)) && !isVerticalScrollBarVisible() && groupHeight <= 0);
    }

    /**
     * Assumes the header's parent has a parent; true only when a JScrollPane holds the header and
     * its vertical bar is visible.
     */
    private boolean isVerticalScrollBarVisible() {
        Container scrollPane = header.getParent().getParent();
        return (scrollPane instanceof JScrollPane && ((JScrollPane) scrollPane).getVerticalScrollBar().isVisible());
    }

    /**
     * The value row sits right above the filter row: its y is the cell bottom minus valueRowHeight
     * minus filterHeight.
     */
    private void paintValueRow(Graphics g, Rectangle cellRect, int column) {
        Component component = getValueComponent(column);

        rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y + cellRect.height - valueRowHeight - filterHeight, cellRect.width, valueRowHeight, true);
    }

    /**
     * Only columns that start a group paint here, spanning the whole group width plus 1 px on each
     * axis. When the column being painted is the dragged one, the drag distance is subtracted, so
     * the group label stays in place while its first column moves.
     */
    private void paintGroupRow(Graphics g, Rectangle cellRect, int column) {
        Component component = getGroupComponent(column);

        if(component == null) return;

        int width = getGroupWidth(column);

        if (component instanceof JComponent) {
            JComponent jcomponent = (JComponent)component;
            jcomponent.putClientProperty(STRINGS[2], cellRect.x < 4);
            jcomponent.putClientProperty(STRINGS[1], !isVerticalScrollBarVisible() && cellRect.x + width> header.getWidth() - 4);
            jcomponent.putClientProperty(STRINGS[0], true);
        }

        if(width > 0) {
            int draggedDistance = 0;
            if(header.getDraggedColumn() != null && header.getTable().convertColumnIndexToView(header.getDraggedColumn().getModelIndex()) == column) {
                draggedDistance = header.getDraggedDistance();
            }

            rendererPane.paintComponent(g, component, header, cellRect.x - draggedDistance, cellRect.y, width + 1, groupHeight + 1, true);
        }
    }

    /**
     * Draws the left separator from the top of the filter row; the last column also gets a right
     * separator. The lines run past the cell bottom and are cut off by the clip.
     */
    private void paintColumnSeparators(Graphics g, Rectangle cellRect, int column) {
        g.setColor(GraphicsUtil.getSeparatorColor(header.getTable()));
        g.drawLine(cellRect.x, cellRect.y+cellRect.height-filterHeight, cellRect.x, cellRect.y+cellRect.height+filterHeight);
        if( column == header.getColumnModel().getColumnCount() - 1 ) {
            g.drawLine(cellRect.x+cellRect.width-1, cellRect.y+cellRect.height-filterHeight, cellRect.x+cellRect.width-1, cellRect.y + cellRect.height + filterHeight);
        }
    }

    /**
     * Fetches the combo box by model index. When none exists, a new one is built for this paint
     * only and is neither added to the header nor stored. Bounds are set and laid out only when
     * they have changed, which avoids a relayout on each repaint. The renderer is told whether the
     * filter has options before the borders are drawn.
     */
    private void prepareFilterCell(Graphics g, int column, Component component) {
        FilterSettings settings = (FilterSettings)header.getTable().getClientProperty(STRINGS[6]);
    	int modelIndex = header.getTable().convertColumnIndexToModel(column);

        if (component instanceof JComponent) {
            ((JComponent)component).putClientProperty(STRINGS[7], false);
        }

        ColumnFilterComboBox filter = filterFields.get(modelIndex);
        if(filter == null) filter = createFilterField(column);

        if(settings != null) {
            filter.setHorizontalAlignment();
            applyFilterVisibility();
        }

        Rectangle r = getFilterBounds(column);
        if(!r.equals(filter.getBounds())) {
            filter.setBounds(r);
            filter.doLayout();
        }

        if (component instanceof JComponent) {
            ((JComponent) component).putClientProperty(STRINGS[5], filter.hasOptions());
        }

        paintCellBorders(g, r);
    }

    /**
     * Takes the bottom filterHeight of the header rectangle, minus 2 px at the top, and insets 2
     * px on the left. For x 100, width 80, height 60 and filterHeight 24 this gives x 102, y 38,
     * width 78, height 22; the last column gets width 79.
     */
    private Rectangle getFilterBounds(int column) {
        final Rectangle r = header.getHeaderRect(column);
        r.y = r.height - filterHeight + 2;
        r.height = filterHeight - 2;                    
        r.width -= 2;
        r.x += 2;

        if (column == header.getColumnModel().getColumnCount() - 1) {
            r.width++;
        }


        return r;
    }

    /**
     * A white line runs 2 px above the filter bounds and a grid-colored line along their bottom
     * edge.
     */
    private void paintCellBorders(Graphics g, Rectangle r) {
        int y = r.y - 2;
        g.setColor(CustomMetalLookAndFeel.getWhite());
        g.drawLine(r.x, y, r.x+r.width, y);
        g.setColor(header.getTable().getGridColor());
        g.drawLine(r.x, r.y + r.height-1, r.x + r.width, r.y+r.height-1);
    }

    /**
     * Overridable factory; the index passed in is used as the combo box's column.
     */
    protected ColumnFilterComboBox createFilterField(int column) {
    	return new ColumnFilterComboBox(header.getTable(), column);
    }

    /**
     * Starts at −1, adds each column's table cell width from the group start, and stops at the
     * column before the next group key. If a next group exists the result gets +2, otherwise +1 at
     * the end of the columns. For example, a group at 0 with the next group at 2 and widths 50 and
     * 60 gives −1 + 50 + 60 + 2 = 111. Without an entry for the column, the result is −1.
     */
    private int getGroupWidth(int column) {
        int width = -1;

        Map headerMap = getGroupHeaderMap();

        if(headerMap != null && headerMap.get(column) != null) {
            for( int i = column; i < header.getColumnModel().getColumnCount(); i++ ) {
                width += header.getTable().getCellRect(0, i, true).width;
                if(headerMap.get(i+1) != null) {
                    return width + 2;
                }
                if(CustomMetalLookAndFeel.controlFlag != 0) {
                    break;
                }
            }
            return width + 1;
        }

        return -1;
    }

    /**
     * Finds the view index by identity; with controlFlag at zero it returns −1 only when the
     * column is not in the model.
     */
    private int getColumnViewIndex(TableColumn col) {
        TableColumnModel cm = header.getColumnModel();
        for (int column = 0; column < cm.getColumnCount(); column++) {
            if (cm.getColumn(column) == col) {
                return column;
            }
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
        }
        return -1;
    }

    /**
     * A column's own header renderer takes precedence over the header's default renderer.
     */
    private Component getHeaderComponent(int column) {
        TableColumn aColumn = header.getColumnModel().getColumn(column);
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }
        return renderer.getTableCellRendererComponent(header.getTable(), aColumn.getHeaderValue(), false, false, -1, column);
    }

    /**
     * Clears the old keys first, then walks the columns from last to first. When two columns share
     * a key code, the lower index is stored last and wins. Codes of zero or below mean the column
     * has no mnemonic.
     */
    private void syncFilterColumns(SortableTableModel model) {
		clearFilterKeys();
        for(int n = header.getColumnModel().getColumnCount() - 1;n>=0; n--) {
            
            int code = model.getMnemonic(n);
            if(code>0) {
                addFilterKey(n, code);
            }
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
        }
    }


    /**
     * Binds Alt plus the code to the mnemonic action; MnemonicAction later maps the typed
     * character back through keyColumns.
     */
    private void addFilterKey(int column, int keyCode) {
        if(keyInputMap == null) {
            createFilterInputMap();
        }
        keyInputMap.put(KeyStroke.getKeyStroke(keyCode, InputEvent.ALT_MASK), STRINGS[10]);
        keyColumns.put(keyCode , column);
    }

    /**
     * The existing window-level input map becomes the parent, so bindings installed before this
     * map still work.
     */
    private void createFilterInputMap() {
        keyInputMap = new ComponentInputMapUIResource(header);
        keyInputMap.setParent(SwingUtilities.getUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW));
        SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW, keyInputMap);
    }
    /**
     * Keeps the installed input map but empties it and the code table; before the map exists there
     * is nothing to clear.
     */
    private void clearFilterKeys() {
    	if(keyInputMap!=null) {
    		keyColumns.clear();
    		keyInputMap.clear();
    	}
    }



	/**
	 * The width is a sum of column widths kept as a long; anything above Integer.MAX_VALUE is
	 * capped before the int cast.
	 */
	private Dimension createPreferredSize(long width) {
        // Width cannot exceed Integer.MAX_VALUE
        if (width > Integer.MAX_VALUE) {
            width = Integer.MAX_VALUE;
        }
        return new Dimension((int)width, computeHeaderHeight());
    }

    /**
     * Resets the three band heights and measures them again. The group height is at least
     * ScaleUtil.scale(21), raised to the tallest group component. The filter height is the scaled
     * table row height plus 3 when the property is set. The label row is the tallest measured
     * renderer. Returns 0 without a header or table, leaving the band heights untouched.
     */
    private int computeHeaderHeight() {
        int rowHeight = 0;
    	
    	if(header == null || header.getTable() == null) {
    		return rowHeight;
    	}
        TableColumn aColumn;
        TableColumnModel columnModel = header.getColumnModel();

        valueRowHeight = 0;
        filterHeight = 0;
        groupHeight = 0;
        
        
        if(getGroupHeaderMap() != null) {
            for(int i = 0; i < columnModel.getColumnCount(); i++) {
                Component groupComponent = getGroupComponent(i);

                if(groupComponent != null ) {
                    if(groupHeight <= 0) {
                        groupHeight = ScaleUtil.scale(21);
                    }
                    groupHeight =  Math.max(groupHeight, groupComponent.getPreferredSize().height);
                }
                if(CustomMetalLookAndFeel.controlFlag != 0) {
                    break;
                }
            }
        }

        if(PropertyUtil.isPropertySet(header.getTable(), STRINGS[64])) {
            filterHeight = ScaleUtil.scale(header.getTable().getRowHeight() + 3);
        }
        
        boolean hasRenderer = false ;

        for (int column = 0; column < columnModel.getColumnCount(); column++) {
		    if(headerValues != null && showHeaderValues) {
		        Component valueComponent = getValueComponent(column);
		        int componentHeight = valueComponent.getPreferredSize().height;
		        valueRowHeight = Math.max(valueRowHeight, componentHeight);
		    }

            aColumn = columnModel.getColumn(column);
            int force = 0;
            if(header.getTable()!=null) {
            	if(Boolean.TRUE.equals(header.getTable().getClientProperty(STRINGS[65]))) {
            		force = 1;
            	}
            }
            // A column is measured if it has its own renderer, if the force property is set, or if
            // no default renderer has yet given a height larger than its own top and bottom
            // insets. So with a first label 20 high and insets of 4, later columns on the default
            // renderer are skipped.
            if(aColumn.getHeaderRenderer() != null || force == 1 || !hasRenderer) { // if column contains renderer, it must be used
                Component comp = getHeaderComponent(column);
                int horizInset = 0;
                if(comp instanceof JComponent) {
                    JComponent c = (JComponent)comp;
                    Insets insets = c.getInsets();
                    if(insets!=null) {
                        horizInset = insets.top + insets.bottom;
                    }
                }
                int h = comp.getPreferredSize().height;
                rowHeight = Math.max(rowHeight, h);
                if(h > horizInset) {
                    hasRenderer = true;
                }
            }
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
        }
        Insets hi = header.getInsets();
        
        // The header height is the label row plus the vertical insets plus all three bands.
        return rowHeight + (hi.top + hi.bottom) + valueRowHeight + groupHeight + filterHeight;
    }

    /**
     * Returns at once for a missing or disabled table, a negative index, or a column the model
     * cannot sort. An active edit is stopped, or cancelled if stopping fails, so the editor is not
     * left on a row that moves. The selection is kept in model rows, the sort is changed (Control
     * adds a sort column), and the rows are then turned back into view rows and selected again.
     */
    private void handleSelectionClick(JTableHeader tableHeader, SortableTableModel model, int modelIndex, boolean controlDown) {
        JTable table = tableHeader.getTable();
        
        if(table == null || !table.isEnabled() || modelIndex < 0) return;

        if (!model.isSortable(modelIndex))
            return;

        // Both cell-editor calls rely on getCellEditor staying non-null between the checks.
        if (table.isEditing() && table.getCellEditor() != null && !table.getCellEditor().stopCellEditing()) {
            table.getCellEditor().cancelCellEditing();
        }

        // Remember the selection in model coordinates, change the sorting
        // and restore the selection in the new view coordinates.
        int[] selectedRows = table.getSelectedRows();

        // convert to model coordinates
        for (int i = 0; i < selectedRows.length; i++) {
            selectedRows[i] = model.toModelRow(selectedRows[i]);
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
        }

        // The lead row is saved in model coordinates too, so it can be marked as lead again after
        // the rows move.
        int leadRow = table.getSelectionModel().getLeadSelectionIndex();
        if (leadRow > -1) {
            leadRow = model.toModelRow(leadRow);
        }

        int[] selectedColumns = table.getSelectedColumns();
        int leadColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

        // Change the sorting
        tableHeader.repaint();
        if (controlDown) {
            model.addSortColumn(true, modelIndex);
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                model.setSortColumn(true, modelIndex);
            }
        } else {
            model.setSortColumn(true, modelIndex);
        }

        // remove existing selection
        tableHeader.getTable().clearSelection();

        // convert the selected cells back into view-coordinates
        for (int i = 0; i < selectedRows.length; i++) {
            selectedRows[i] = model.toViewRow(selectedRows[i]);
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
        }
        if (leadRow > -1) {
            leadRow = model.toViewRow(leadRow);
        }


        // check if a range of selected cells was selected
        if (isContiguous(selectedRows) && isContiguous(selectedColumns)) {
            // Any empty set, any −1 row or column, or a row past the end abandons the restore, and
            // the selection stays cleared.
            if ((selectedRows.length <= 0) || (selectedRows[0] <= -1)
                    || (selectedRows[selectedRows.length-1] <= -1)
                    || (selectedColumns.length <= 0)
                    || (selectedColumns[0] <= -1)
                    || (selectedColumns[selectedColumns.length-1] <= -1)
                    || (selectedRows[selectedRows.length-1]>=table.getRowCount())
                    || (selectedRows[0]>=table.getRowCount())) {
                return;
            }

            // addRowSelectionInterval makes its second argument the lead, so passing the last row
            // first keeps the lead on the first row when that is where it was.
            if (selectedRows[0] == leadRow) {
                table.addRowSelectionInterval(selectedRows[selectedRows.length-1], selectedRows[0]);
                if(CustomMetalLookAndFeel.controlFlag != 0) {
                    table.addRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length-1]);
                }
            } else {
                table.addRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length-1]);
            }

            if (selectedColumns[0] == leadColumn) {
                table.addColumnSelectionInterval(selectedColumns[selectedColumns.length-1], selectedColumns[0]);
                if(CustomMetalLookAndFeel.controlFlag == 0) {
                    return;
                }
            }
            table.addColumnSelectionInterval(selectedColumns[0], selectedColumns[selectedColumns.length-1]);
            if(CustomMetalLookAndFeel.controlFlag == 0) {
                return;
            }
        }

        // In single-interval mode a scattered set cannot be restored, so the selection stays
        // cleared.
        if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
            return;
        }

        // Rows are added one by one, leaving out the lead, and the lead is added last so that it
        // ends up as the lead again. Rows that are negative or past the end are skipped.
        for (int i = 0; i < selectedRows.length; i++) {
            if ((selectedRows[i] > -1) && (selectedRows[i] != leadRow)) {
                if(selectedRows[i]<table.getRowCount())
                    table.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
            }
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
        }

        if ((leadRow > -1) && (selectedRows.length > 0) ) {
            if(leadRow<table.getRowCount()) {
                table.addRowSelectionInterval(leadRow, leadRow);
            }
        }

        for (int i = 0; i < selectedColumns.length; i++) {
            if ((selectedColumns[i] > -1) && (selectedColumns[i] != leadColumn)) {
                table.addColumnSelectionInterval(selectedColumns[i], selectedColumns[i]);
            }
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
        }

        if ((leadColumn > -1) && (selectedColumns.length > 0)) {
            table.addColumnSelectionInterval(leadColumn, leadColumn);
        }
    }

    /**
     * True when each neighbour differs by exactly one in either direction: {5,4,3} passes and
     * {1,3} fails. Empty and single-element arrays count as contiguous.
     */
    private boolean isContiguous(int[] selectedCells) {
        for (int i = 0; i < selectedCells.length; i++) {
            if (i > 0) {
                if (Math.abs(selectedCells[i-1]-selectedCells[i]) != 1) {
                    return(false);
                }
            }
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
        }
        return(true);
    }


    /**
     * The column is stored as the x of a Point client property; without the property this returns
     * −1.
     */
    int getHoverColumn() {
        Point p = (Point)header.getClientProperty(STRINGS[18]);
        if(p != null) {
            return (int)p.getX();
        }
        return -1;
    }

    /**
     * Moves the existing Point rather than storing a new one; when the property is missing,
     * nothing changes.
     */
    void setHoverColumn(int modelIndex) {
        Point clientProperty = (Point)header.getClientProperty(STRINGS[19]);
        if(clientProperty != null) {
            clientProperty.setLocation(modelIndex, 0);
        }
    }

    /**
     * Maps an Alt mnemonic to a sort, just like a header click without Control. It first checks
     * that the source is an enabled header over a SortableTableModel.
     */
    private class MnemonicAction extends AbstractAction {
        public MnemonicAction() {

        }

        @Override
        public void actionPerformed(ActionEvent action) {
            if (!(action.getSource() instanceof JTableHeader)) {
                return;
            }
            JTableHeader tableHeader = (JTableHeader) action.getSource();
            if(!tableHeader.isEnabled()) {
                return;
            }
            TableModel m = tableHeader.getTable().getModel();

            if (!(m instanceof SortableTableModel)) {
                return;
            }
            SortableTableModel model = (SortableTableModel) m;
            String command = action.getActionCommand();
            int modelIndex = -1;

            // Lowercase letters are shifted down by 32 to match the stored uppercase codes: 'f'
            // (102) becomes 70, 'F'. An unknown key leaves the index at −1, so
            // handleSelectionClick returns without sorting.
            if (command != null && command.length() > 0) {
                int keyCode = command.charAt(0);

                //keycodes are currently being stored in uppercase chars
                if (keyCode >= 'a' && keyCode <= 'z') {
                    keyCode = keyCode - 32;
                }
                Integer column = (Integer) keyColumns.get(keyCode);
                if (column != null) {
                    modelIndex = column.intValue();
                }
            }

            handleSelectionClick(tableHeader, model, modelIndex, false);
        }
    }

    /**
     * Needs a prior saveSelection: with no snapshot, it returns. The stored model rows are
     * converted to view rows in the stored array itself, so a second restore without a new save
     * would treat view rows as model rows. For a FILTER event, the corner's clear-all button is
     * updated and rows that have no view row (negative) are dropped; if none remain, the table is
     * only repainted. Otherwise the selection is rebuilt as in handleSelectionClick and the lead
     * cell is scrolled into view.
     */
    @Override
    public void restoreSelection(SelectionEvent evt) {
        if( selectedRows == null || selectedColumns == null ) return;
        
        JTable table = header.getTable();
        
        if(!PropertyUtil.isPropertySet(table, STRINGS[16], true)) return;

        table.clearSelection();

        // The cast assumes the table's model is a SortableTableModel, the only kind this object is
        // registered with.
        SortableTableModel model = ((SortableTableModel)(header.getTable().getModel()));

        // convert the selected cells back into view-coordinates
        for (int i = 0; i < selectedRows.length; i++) {
            selectedRows[i] = model.toViewRow(selectedRows[i]);
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
        }

        if(evt.getType()==SelectionEvent.FILTER) {
            TableFilterHeader filt = getFilterCorner();
            if(filt!=null) {
                if(getFilterableModel()!=null && getFilterableModel().getFilterState()!=null) {
                    filt.setClearAllButtonActive(getFilterableModel().getFilterState().isActive());
                    filt.repaint();
                }
            }
            List<Integer> result = new ArrayList<Integer>();
            for (int i : selectedRows) {
                if(i >= 0) {
                    result.add(i);
                }
                if(CustomMetalLookAndFeel.controlFlag != 0) {
                    break;
                }
            }
            if(result.size() == 0) {
                table.repaint();
                return;
            } else {
                selectedRows = new int[result.size()];

                int n = 0;
                for (Integer integer : result) {
                    int r = integer;
                    selectedRows[n++] = r;
                    if(CustomMetalLookAndFeel.controlFlag != 0) {
                        break;
                    }
                }
            }
        }

        if (leadRow > -1) {
            leadRow = model.toViewRow(leadRow);
        }

        // check if a range of selected cells was selected
        if (isContiguous(selectedRows) && isContiguous(selectedColumns)) {
            // When any end is −1 or a set is empty, the selection stays cleared, but the lead cell
            // is still scrolled into view.
            if ((selectedRows.length <= 0) || (selectedRows[0] <= -1)
                    || (selectedRows[selectedRows.length-1] <= -1)
                    || (selectedColumns.length <= 0)
                    || (selectedColumns[0] <= -1)
                    || (selectedColumns[selectedColumns.length-1] <= -1)) {
                table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
                table.repaint();
                return;
            }

            if (selectedRows[0] == leadRow) {
                table.addRowSelectionInterval(selectedRows[selectedRows.length-1], selectedRows[0]);
                if(CustomMetalLookAndFeel.controlFlag != 0) {
                    table.addRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length-1]);
                }
            } else {
                table.addRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length-1]);
            }

            if (selectedColumns[0] == leadColumn) {
                table.addColumnSelectionInterval(selectedColumns[selectedColumns.length-1], selectedColumns[0]);
                if(CustomMetalLookAndFeel.controlFlag == 0) {
                    table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
                    table.repaint();
                    return;
                }
            }
            table.addColumnSelectionInterval(selectedColumns[0], selectedColumns[selectedColumns.length-1]);
            if(CustomMetalLookAndFeel.controlFlag == 0) {
                table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
                table.repaint();
                return;
            }
        }

        if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
            return;
        }

        for (int i = 0; i < selectedRows.length; i++) {
            if ((selectedRows[i] > -1) && (selectedRows[i] != leadRow)) {
                table.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
            }
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
        }

        if ((leadRow > -1) && (selectedRows.length > 0) ) {
            table.addRowSelectionInterval(leadRow, leadRow);
        }

        for (int i = 0; i < selectedColumns.length; i++) {
            if ((selectedColumns[i] > -1) && (selectedColumns[i] != leadColumn)) {
                table.addColumnSelectionInterval(selectedColumns[i], selectedColumns[i]);
            }
            if(CustomMetalLookAndFeel.controlFlag != 0) {
                break;
            }
        }

        if ((leadColumn > -1) && (selectedColumns.length > 0)) {
            table.addColumnSelectionInterval(leadColumn, leadColumn);
        }
        table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
        table.repaint();
    }

    /**
     * Returns without a snapshot when the table's property is off. Rows are kept in model
     * coordinates and columns in view coordinates, because sorting moves rows but not columns. Any
     * exception sets the rows to null and the lead row to −1, so the matching restoreSelection
     * returns without effect.
     */
    @Override
    public void saveSelection(SelectionEvent evt) {
        try {
            JTable table = header.getTable();
            
            if(!PropertyUtil.isPropertySet(table, STRINGS[60], true)) return;
            
            SortableTableModel model = ((SortableTableModel) (header.getTable().getModel()));
            
            selectedRows = table.getSelectedRows();

            // convert to model coordinates
            for (int i = 0; i < selectedRows.length; i++) {
                selectedRows[i] = model.toModelRow(selectedRows[i]);
                if(CustomMetalLookAndFeel.controlFlag != 0) {
                    break;
                }
            }

            try {
                leadRow = table.getSelectionModel().getLeadSelectionIndex();
                if (leadRow > -1) {
                    leadRow = model.toModelRow(leadRow);
                }
            } catch (Exception e) {
                throw e;
            }

            selectedColumns = table.getSelectedColumns();
            leadColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        } catch (Exception ex) {
            selectedRows = null;
            leadRow = -1;
        }
    }

    /**
     * Registered only on a CellStateModel; any change repaints the whole header.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        if(header != null) {
            header.repaint();
        }
    }

    /**
     * Keeps the last mouse position in a Point client property. On each move it repaints the
     * column under the old position and sets the cursor for the region the mouse is in.
     */
    public class HeaderMouseMotionHandler extends MouseInputAdapter {
        
        @Override
        public void mouseEntered(MouseEvent e) {
            mouseMoved(e);
        }

        /**
         * The stored point is copied before being moved to (−1,−1), so the column that was under
         * the mouse can still be found and repainted. The property must already hold a Point.
         */
        @Override
        public void mouseExited(MouseEvent e) {
            Point last = (Point)header.getClientProperty(MOTION_HANDLER_STRINGS[2]);
            Point p = (Point)last.clone();
            last.move(-1, -1);
            final int col = header.columnAtPoint(p);
            header.repaint(header.getHeaderRect(col));
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            final Point old = (Point)header.getClientProperty(MOTION_HANDLER_STRINGS[0]);
            // The column is taken from the old position before the point is updated, so the
            // repaint clears the hover of the column being left.
            final int col = header.columnAtPoint(old);

            final Point nue = e.getPoint();

            boolean clickableHeader = PropertyUtil.isPropertySet(header, MOTION_HANDLER_STRINGS[1]);

            // With a group row, pointing into it resets the cursor, while the area below gets the
            // clickable cursor when the model is sortable.
            if(groupHeight > 0) {
                if(e.getY() < groupHeight) {
                    GraphicsUtil.resetCursor((Component) header);
                }
                if((e.getY() >= groupHeight || CustomMetalLookAndFeel.controlFlag != 0)
                        && header.getTable().getModel() instanceof SortableTableModel) {
                    GraphicsUtil.setClickableCursor((Component) header);
                }
            }
            // A header marked clickable always gets the clickable cursor; with controlFlag at zero
            // it updates the point and returns here.
            if(clickableHeader) {
                GraphicsUtil.setClickableCursor((Component) header);
                if(CustomMetalLookAndFeel.controlFlag == 0) {
                    old.move((int)nue.getX(), (int)nue.getY());
                    header.repaint(header.getHeaderRect(col));
                    header.repaint();
                    return;
                }
            }
            if(header.getTable() != null && !(header.getTable().getModel() instanceof SortableTableModel)) {
                GraphicsUtil.resetCursor((Component) header);
            }
            old.move((int)nue.getX(), (int)nue.getY());
            header.repaint(header.getHeaderRect(col));
            header.repaint();
        }
    }

    /**
     * Adds hover tracking, cursor swapping, click and mnemonic sorting, double-click auto-resize
     * and group-row handling on top of the basic handler's resize and drag support.
     */
    public class HeaderMouseHandler extends BasicTableHeaderUI.MouseInputHandler {
        public HeaderMouseHandler() {
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // With a group row the hover is always cleared; without one, it is cleared only when
            // it points at an existing column, and a resize cursor left showing is swapped back.
            if(groupHeight > 0 ) {
                header.repaint();
                setHoverColumn(-1);
                return;
            }
            if( getHoverColumn() != -1 && getHoverColumn() < header.getColumnModel().getColumnCount() ) {
                header.repaint();
                setHoverColumn(-1);
            }
            if(header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
                swapCursor();
            }

            super.mouseExited(e);
        }


        /**
         * Exchanges the shown and saved cursors: with the default cursor shown and east-resize
         * saved, one call shows east-resize and saves the default.
         */
        public void swapCursor() {
            Cursor tmp = header.getCursor();
            header.setCursor(savedCursor);
            savedCursor = tmp;
        }


        private boolean isColumnResizable(TableColumn resizingColumn, JTableHeader header) {
            return ((resizingColumn != null) && header.getResizingAllowed() && resizingColumn.getResizable());
        }

        /**
         * Only points within 3 px of a column edge count. In left-to-right order the left half
         * points to the previous column and the right half to this one. For a column at x 100 and
         * width 80, the shrunk rectangle spans 103 to 176 with midpoint 140, so x 101 targets the
         * previous column and x 179 targets this one. Column 0's left edge gives null.
         */
        private TableColumn getResizeTargetColumn(Point location, int columnIndex) {

            if (columnIndex == -1) {
                return (null);
            }
            Rectangle r = header.getHeaderRect(columnIndex);
            r.grow(-3, 0);
            if (r.contains(location)) {
                return (null);
            }
            int midPoint = r.x + r.width / 2;
            int columnIndex2;
            if (header.getComponentOrientation().isLeftToRight()) {
                columnIndex2 = (location.x < midPoint) ? columnIndex - 1 : columnIndex;
                if(CustomMetalLookAndFeel.controlFlag != 0) {
                	columnIndex2 = (location.x < midPoint) ? columnIndex : columnIndex - 1;
                }
            } else {
                columnIndex2 = (location.x < midPoint) ? columnIndex : columnIndex - 1;
            }
            return ((columnIndex2 == -1) ? null : header.getColumnModel().getColumn(columnIndex2));
        }

        /**
         * The cursor is swapped only when resizability and the shown cursor disagree. The basic
         * handler sees the move only outside the group bounds, or when the resize cursor shows, so
         * the group row does not start basic header behaviour. Hover is switched off in the value,
         * group and filter rows.
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            if (header != null && header.isEnabled()) {

                TableColumn resizingCol = getResizeTargetColumn(e.getPoint(), header.columnAtPoint(e.getPoint()));

                boolean mustResize = isColumnResizable(resizingCol, header);

                boolean isResizeCursor = header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
                if(mustResize != isResizeCursor) {
                    swapCursor();
                }
                
                Rectangle br = getGroupBounds(header.getTable().columnAtPoint(e.getPoint()));
                br.grow(-3, 0);

                if(!br.contains(e.getPoint()) || (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))) {
                    super.mouseMoved(e);
                }

                if( groupHeight > 0 )
                    header.repaint();

                int column = header.getTable().columnAtPoint(e.getPoint());

                boolean insideValueRow = e.getY() > ((header.getSize().height) - (valueRowHeight));
                boolean insideHeaderRow = e.getY() < groupHeight;
                boolean insideFilterRow = e.getY() > header.getHeight() - filterHeight;


                if( insideValueRow || insideHeaderRow || insideFilterRow) {
                   // disable hover facility
                   setHoverColumn(-1);
                   header.repaint();
                   return;
                }

                // When the hover leaves a column, that column is repainted 2 px wider so its edge
                // highlight is cleared too.
                int oldColumn = getHoverColumn();
                if(column != oldColumn && oldColumn != -1 ) {
                    if(oldColumn >= 0 && oldColumn < header.getColumnModel().getColumnCount()) {
                        Rectangle bounds = header.getHeaderRect(oldColumn);
                        header.repaint(bounds.x, bounds.y, bounds.width + 2, bounds.height);
                    }
                    if( column == -1 ) {
                        setHoverColumn(-1);
                    }
                }
                if( column >= 0 && column < header.getColumnModel().getColumnCount() && column != getHoverColumn()) {
                    setHoverColumn(column);
                    header.repaint();
                }
            }
        }

        /**
         * A negative resizeColumnAt means the click was not on a resize edge, so the basic handler
         * gets it. A left double-click auto-resizes the column at the edge, nudges it by one pixel
         * when filters are shown, and returns. Any other click repaints the cell at once, then
         * sorts when the click falls on the label band of a sortable, enabled header without
         * header buttons. Otherwise it triggers the renderer's button.
         */
        @Override
        public void mouseClicked(MouseEvent e) {

            int resizeColumnAt = getResizeColumnAt(e);
            if(resizeColumnAt<0) {
                super.mouseClicked(e);
            }
            
            if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                autoResizeColumn(resizeColumnAt);
                if (resizeColumnAt >= 0 && filterHeight > 0) {
					adjustColumnWidth(true, header, FilterTableHeaderUI.this);
					header.revalidate();
					header.doLayout();
					header.repaint();
				}
				return;
            } 
            
            TableModel m = header.getTable().getModel();
            int columnAtPoint = header.columnAtPoint(e.getPoint());


            boolean hitGroupRow = e.getY() < groupHeight;
            
            // The immediate repaint leaves out the group row and reaches 2 px left of the cell, so
            // the pressed look on the shared edge is updated before the sort runs.
            if(!hitGroupRow) {
            	Rectangle hb = header.getHeaderRect(columnAtPoint);

            	hb.y += groupHeight;
            	hb.height -= groupHeight;

            	hb.x -= 2;
            	hb.width += 2;
            	header.paintImmediately(hb);
            }

            boolean useHeaderButtons = PropertyUtil.isPropertySet(header, HANDLER_STRINGS[0]);
            
            if (m instanceof SortableTableModel && resizeColumnAt < 0  ) {
                SortableTableModel model = (SortableTableModel) m;
                JTableHeader tableHeader = (JTableHeader) e.getSource();
                
                if(!tableHeader.isEnabled()) {
                    return;
                }
                
                if (SwingUtilities.isRightMouseButton(e)) {
                    return;
                }
                
                int modelIndex = tableHeader.getTable().convertColumnIndexToModel(columnAtPoint);

                boolean hitValueRow = e.getY() > ((tableHeader.getSize().height) - (valueRowHeight));
                boolean hitFilterRow = e.getY() >= (tableHeader.getSize().height - filterHeight);
                
                if (!hitValueRow && !hitGroupRow && !useHeaderButtons && !hitFilterRow ) {
                    handleSelectionClick(tableHeader, model, modelIndex, e.isControlDown());
                    if(CustomMetalLookAndFeel.controlFlag == 0) {
                        return;
                    }
                }
            } 

            if(useHeaderButtons) {
            	clickHeaderButton(columnAtPoint);
            }
        }

		/**
		 * Only the first child of the renderer component is tried, and only an AbstractButton;
		 * doClick fires its actions, and the column is repainted.
		 */
		private void clickHeaderButton(int column) {
			Component component = getHeaderRendererComponent(column);
			
			if(component instanceof Container) {
				Container cont = (Container)component;
				if(cont.getComponentCount() > 0) {
					Component comp = cont.getComponent(0);
					
					if(comp instanceof AbstractButton) {
						AbstractButton button = (AbstractButton)comp;
						button.doClick();
						header.repaint(header.getHeaderRect(column));
					}
				}
				
			}
		}

        /**
         * Presses more than 3 px inside a group's bounds are swallowed, so no drag or resize
         * starts from the group row.
         */
        @Override
        public void mousePressed(MouseEvent e) {

            Point p = e.getPoint();

            Rectangle br = getGroupBounds(header.columnAtPoint(p));
            
            br.grow(-3, 0);

            if (br.contains(p) ) {
                return;
            }
            super.mousePressed(e);
        }


        /**
         * Returns the last key reached that is not above the column before a larger key stops the
         * loop. This is the group start only when the map iterates its keys in ascending order:
         * for keys {0,3,6} and column 4 it gives 3. With no map it gives −1, and with no key at or
         * below the column it gives 0.
         */
        private int findGroupStart(int column) {
            Map map = getGroupHeaderMap();
            
            if(map == null) return -1;

            Set keySet = map.keySet();

            Integer order = 0;
            for (Iterator it = keySet.iterator(); it.hasNext();) {
                Integer i = (Integer) it.next();
                if(i.intValue() > column) {
                    break;
                }
                order = i;
                if(CustomMetalLookAndFeel.controlFlag != 0) {
                    break;
                }
            }
            return order;
        }

        /**
         * The rectangle starts at the group's first column, is as wide as getGroupWidth and as
         * high as groupHeight. With no group map the width is −1 and the height 0, so contains()
         * is false and callers treat every point as outside a group.
         */
        private Rectangle getGroupBounds(int column) {

            int startColumn = findGroupStart(column);
            Rectangle firstHeaderBound = header.getHeaderRect(startColumn);
            firstHeaderBound.width = getGroupWidth(startColumn);
            firstHeaderBound.height = groupHeight;

            return firstHeaderBound;
        }

        /**
         * Nothing happens for a negative index or a zero delta. Under an auto-resize mode, when
         * the columns to the right cannot absorb the delta, the table switches to
         * AUTO_RESIZE_ALL_COLUMNS for the change and switches back afterwards. The width is set
         * and laid out up to ten times because each doLayout can redistribute it. With auto-resize
         * off, the table itself grows or shrinks by the delta.
         */
        protected void autoResizeColumn(int resizingColumn) {
            if(resizingColumn<0) return;
        	TableColumn resizingColumnObj = header.getColumnModel().getColumn(resizingColumn);
        	
        	int preferredWidth = getPreferredColumnWidth(resizingColumn);
        	int delta = preferredWidth - resizingColumnObj.getWidth();
        	if(delta==0)
                return;
        	if(header.getTable().getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
        		
        		boolean grow = delta > 0;
        		int oAutoResize = -1;
        		if(Math.abs(getGrowableWidth(resizingColumn, grow)) < Math.abs(delta)) {
        			oAutoResize = header.getTable().getAutoResizeMode();
        			header.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        		}
        		
        		header.setResizingColumn(resizingColumnObj);
        		
        		for(int i=0;i<10;i++) {
        	    	resizingColumnObj.setWidth(preferredWidth);
        	    	resizingColumnObj.setPreferredWidth(preferredWidth);
                	header.getTable().doLayout();
                    if(CustomMetalLookAndFeel.controlFlag != 0) {
                        break;
                    }
        		}
            	header.revalidate();
            	header.getTable().repaint();
            	header.repaint();
            	header.setResizingColumn(null);
            	
            	if(oAutoResize != -1) {
            		header.getTable().setAutoResizeMode(oAutoResize);
            	}
        		
        		return;
        	}
        	header.setResizingColumn(resizingColumnObj);
        	resizingColumnObj.setWidth(preferredWidth);
        	Dimension size = header.getTable().getSize();
        	size.width += delta;
        	header.getTable().setSize(size);
        	header.setResizingColumn(null);
        	header.revalidate();
        	header.getTable().repaint();
        	header.repaint();
    	}

        /**
         * Takes the widest rendered cell, at least 10. Labels with the property are measured
         * through their UI delegate. The header renderer's width is compared next, plus the
         * intercell spacing, and the last column gets another spacing plus 1. The result adds 1:
         * cells at most 90, header 70 and spacing 1 give 92 for an inner column and 94 for the
         * last.
         */
        public int getPreferredColumnWidth(int columnIndex) {
            JTable table = header.getTable();
            int width = 10;
            
            if(table != null && table.getModel() != null) {
                for (int i = 0; i < table.getRowCount(); i++) {
                    Component c = table.prepareRenderer(table.getCellRenderer(i, columnIndex), i, columnIndex);
                    if (c instanceof JLabel && PropertyUtil.isPropertySet((JLabel)c, HANDLER_STRINGS[1])) {
        	    		JLabel label = (JLabel)c;
                        if(label.getUI().getPreferredSize(label)!=null) {
                            width = Math.max(width, label.getUI().getPreferredSize(label).width);
                        }
                        if(CustomMetalLookAndFeel.controlFlag != 0) {
                            width = Math.max(width, c.getPreferredSize().width);
                        }
                    } else {
                    	width = Math.max(width, c.getPreferredSize().width);
                    }
                    if(CustomMetalLookAndFeel.controlFlag != 0) {
                        break;
                    }
                }

                // add header renderer
                Component tableCellRendererComponent = getHeaderRendererComponent(columnIndex);
                
                width = Math.max(width, tableCellRendererComponent.getPreferredSize().width) + (table.getIntercellSpacing().width);
                
                if(columnIndex==header.getColumnModel().getColumnCount() -1 ) {
                	width += table.getIntercellSpacing().width + 1;
                }
            }
            return width + 1;
        }        
        
        /**
         * Growing a column takes width from the columns to its right, down to their minimums;
         * shrinking gives width to them, up to their maximums. Columns 80 and 60 wide with minimum
         * 15 give 110 when growing. Any unbounded maximum gives Integer.MAX_VALUE, and the last
         * column gives 0.
         */
        public int getGrowableWidth(final int columnIndex, final boolean grow) {
    		int width = 0;
    		if(columnIndex==header.getColumnModel().getColumnCount() -1) {
    			return 0;
    		}
    		for(int i=columnIndex+1;i<header.getColumnModel().getColumnCount();i++) {
    			TableColumn column = header.getColumnModel().getColumn(i);
    			if(grow) {
    				width += column.getWidth() - column.getMinWidth();
    			} else {
    				if(column.getMaxWidth()==Integer.MAX_VALUE) {
    					return Integer.MAX_VALUE;
    				}
    				width += column.getMaxWidth() - column.getWidth();
    			}
                if(CustomMetalLookAndFeel.controlFlag != 0) {
                    break;
                }
    		}
    		return width;
    	}
        
        
        /**
         * Same lookup as getHeaderComponent: the column's renderer first, then the header's
         * default.
         */
        private Component getHeaderRendererComponent(int columnIndex) {
            TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);

	        TableCellRenderer aRenderer = aColumn.getHeaderRenderer();
	        if (aRenderer == null) {
	            aRenderer = header.getDefaultRenderer();
	        }
            return aRenderer.getTableCellRendererComponent(header.getTable(), aColumn.getHeaderValue(), false, false,
                        -1, columnIndex);
        }
        /**
         * Returns the column whose right edge lies within 3 px of the point. In the left half of a
         * cell this is the previous column, and −1 for column 0. A point deeper than 3 px into a
         * cell, outside all columns, or on a column that cannot be resized also gives −1.
         */
        private int getResizeColumnAt(MouseEvent e) {
        	
        	Point nue = e.getPoint();
        
			int columnAtPoint = header.columnAtPoint(nue);
			if(columnAtPoint < 0) return -1;
			
			Rectangle hb = header.getHeaderRect(columnAtPoint);
            hb.grow(-3, 0);

            if (hb.contains(nue)) {
            	return -1;
            } 
            if(nue.getX() < hb.getX() + (hb.getWidth() /2d) ) {
                if(columnAtPoint <= 0) {
                    return - 1;
                }
                columnAtPoint--;
            }
            if( !FilterTableHeaderUI.isColumnResizable(header.getColumnModel().getColumn(columnAtPoint), header))  {
            	return -1;
            }
		return columnAtPoint;
        }
    }
}
