/*
 * Swing table-header UI delegate built on BasicTableHeaderUI that paints column headers in up to
 * four vertical bands: a group row on top, the regular header cell, an optional bottom row of
 * extra values, and a filter row of combo boxes at the bottom. installUI and installListeners read
 * table client properties, install renderers, an Alt-key action map and a popup menu, and register
 * this object as property, model and selection listener. computeHeaderHeight sets groupHeight,
 * bottomHeight and filterHeight, which paint, the mouse handlers and the layout helpers then use
 * to split the header. Clicking a header sorts a SortableTableModel, and the table selection is
 * kept across sorts and filters by converting it to model rows and back.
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

import com.jalsalor.laf.table.FilterButtonPanel;
import com.jalsalor.laf.table.HeaderPopupMenu;
import com.jalsalor.laf.table.TableFilterComboBox;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.table.FilterSettings;
import com.jalsalor.widgets.table.FilterState;
import com.jalsalor.widgets.table.EnhancedTable;
import com.jalsalor.widgets.table.CellStateModel;
import com.jalsalor.widgets.table.SelectionEvent;
import com.jalsalor.widgets.table.SelectionSaver;
import com.jalsalor.widgets.table.ToggleHeaderRenderer;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.table.TableHeaderRenderer;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ScaleUtils;

/**
 * Serves as its own PropertyChangeListener on the header and table, as the SelectionSaver
 * registered with a SortableTableModel, and as TableModelListener on CellStateModel models so
 * cell-state changes repaint the header.
 */
public class WidgetTableHeaderUI extends BasicTableHeaderUI implements
		PropertyChangeListener, SelectionSaver, TableModelListener {
	/** String table used for property names and keys. */
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * The header's default renderer as found at install time; uninstallUI puts it back when the
	 * current default is still a UIResource.
	 */
	protected TableCellRenderer defaultRenderer;

	/**
	 * Bottom-row values indexed by model column, read from a table client property at install and
	 * replaced on property change; getHeaderRendererComponent uses null for columns past the array
	 * end.
	 */
	protected Object[] rowValues = null;

	/**
	 * Height of the bottom-row band, recomputed by computeHeaderHeight as the tallest bottom-row
	 * renderer; it stays zero unless rowValues is set and hasBottomRow is true.
	 */
	protected int bottomHeight = 0;

	protected boolean hasBottomRow = false;

	/**
	 * Installed as the header's default renderer only when the previous default is a UIResource,
	 * so an application renderer is left alone.
	 */
	protected TableCellRenderer blankRenderer = new HeaderRenderers.DefaultHeaderRenderer();

	/**
	 * Renders the bottom-row cells; created by createHeaderRenderer, so a subclass can supply its
	 * own.
	 */
	protected TableCellRenderer headerRenderer;

	/**
	 * Renders the group-row cells above group-start columns; created by createGroupHeaderRenderer.
	 */
	protected TableCellRenderer groupRenderer;

	/**
	 * Height of the top group band, zero when the table has no group values; computeHeaderHeight
	 * sets it to at least ScaleUtils.scale(21) as soon as one group renderer exists.
	 */
	private int groupHeight;

	/** Quick single cell rect */
	private static final Rectangle cellBounds = new Rectangle();

	/** Used to hook up keyboard actions. */
	private InputMap inputMap;

	/**
	 * Used to map keys to column indices.
	 */
	private Map keyColumns = new HashMap();

	/** Decodes an entry of the string table. */
	private static String decode(final String text) {
		// Each char is XORed with a mask picked by its position modulo five, for example position
		// 7 gives 7 % 5 = 2 and mask 25, and the result is interned.
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			switch (i % 5) {
			case 0:
				mask = 57;
				break;
			case 1:
				mask = 103;
				break;
			case 2:
				mask = 25;
				break;
			case 3:
				mask = 27;
				break;
			default:
				mask = 14;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public void installUI(final JComponent comp) {
		// super.installUI must run first because it sets the inherited header field that every
		// following step reads.
		super.installUI(comp);

		// Marks the component through a client property and makes it non-opaque, so update skips
		// its background fill unless the header is made opaque again later.
		comp.putClientProperty(STRINGS[25], Boolean.TRUE);
		comp.setOpaque(false);
		// Seeds a mutable Point at (-1,-1), the "no column" value; the hover code moves such
		// Points in place rather than replacing them.
		header.putClientProperty(STRINGS[26], new Point(-1, -1));

		// Captured before the default renderer can be replaced, so uninstallUI has the original to
		// restore.
		defaultRenderer = header.getDefaultRenderer();
		headerRenderer = createHeaderRenderer();
		groupRenderer = createGroupHeaderRenderer();

		// ui action map
		final JTable table = header.getTable();
		final ActionMap actionMap = createActionMap();
		// Installs the UI action map that holds the sort-by-key action bound later by
		// addKeyBinding.
		SwingUtilities.replaceUIActionMap(header, actionMap);

		// install our custom renderer only if its default
		if (defaultRenderer instanceof UIResource) {
			header.setDefaultRenderer(blankRenderer);
		}

		if (table != null) {
			// Bottom-row values and the bottom-row flag start from the table's client properties;
			// later changes arrive through propertyChange.
			rowValues = (Object[]) table.getClientProperty(STRINGS[24]);
			hasBottomRow = Boolean.TRUE.equals(table
					.getClientProperty(STRINGS[22]));
			if (table.getModel() instanceof SortableTableModel) {
				// Key bindings are rebuilt from the model's mnemonics for any sortable model, but
				// filter combo boxes are added only when the table's filter property is true.
				refreshFilters((SortableTableModel) table.getModel());

				if (PropertyUtil.isTrue(table, STRINGS[23])) {
					installModel((SortableTableModel) table.getModel());
				}
			}
		}

		// install popup menu
		if (getSortableModel() != null
				&& (header.getComponentPopupMenu() == null || header
						.getComponentPopupMenu() instanceof UIResource)) {
			// The popup is installed only when there is none or it is a UIResource, so a popup set
			// by the application survives.
			popupMenu = new HeaderPopupMenu(header);
			header.setComponentPopupMenu(popupMenu);
		}
		header.putClientProperty(STRINGS[21], new Point(-1, -1));
		updateHeaderCursor();
		// restoreCursor swaps savedCursor with the header's cursor, so starting with the resize
		// cursor here means the first swap shows it and the second swap puts the old cursor back.
		savedCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	}

	@Override
	public Dimension getPreferredSize(final JComponent c) {
		// Widths are summed as a long so many very wide columns cannot overflow; getSizeForWidth
		// clamps the total to Integer.MAX_VALUE and also recomputes the band heights as a side
		// effect.
		long width = 0;
		final Enumeration enumeration = header.getColumnModel().getColumns();
		Dimension dim;
		Insets ins;
		while (enumeration.hasMoreElements()) {
			width
					+= ((TableColumn) enumeration.nextElement())
							.getPreferredWidth();

			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}
		dim = getSizeForWidth(width);
		ins = header.getInsets();
		dim.width = dim.width + ins.left + ins.right;

		return dim;
	}

	@Override
	public Dimension getMinimumSize(final JComponent c) {
		// Only the horizontal insets and the top inset are added to the base minimum size.
		final Dimension dim = super.getMinimumSize(c);
		final Insets ins = header.getInsets();
		dim.width = dim.width + ins.left + ins.right;
		dim.height = dim.height + ins.top;
		return dim;
	}

	public Map<Integer, TableFilterComboBox> getHeaderCells() {
		// Returns a copy keyed by model column index, so callers can iterate while installModel or
		// uninstallModel change the live map.
		return new HashMap<Integer, TableFilterComboBox>(headerCells);
	}

	public void refreshCells() {
		for (final TableFilterComboBox cell : getHeaderCells().values()) {
			// Resets the selection of the filter combo boxes, working on the copy from
			// getHeaderCells.
			cell.resetSelection();

			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}
	}

	public int getFilterHeight() {
		// Zero when the filter row is off; set by computeHeaderHeight.
		return filterHeight;
	}

	@Override
	public void uninstallUI(final JComponent c) {
		// Restores the saved renderer only while the current default is a UIResource, so a
		// renderer set by the application after install is kept.
		if (header.getDefaultRenderer() instanceof UIResource) {
			header.setDefaultRenderer(defaultRenderer);
		}

		// The popup is removed only if it is still the one this UI installed.
		if (popupMenu != null && header.getComponentPopupMenu() == popupMenu) {
			popupMenu.uninstall();
			header.setComponentPopupMenu(null);
		}

		rowValues = null;
		// Clears the Alt-key bindings and their column map, but leaves the input map in place
		// until the replaceUIInputMap call below removes it.
		clearInputMap();

		final JTable table = header.getTable();
		// Removes the filter combo boxes and detaches the filter state from the model.
		if (table != null && table.getModel() instanceof SortableTableModel) {
			uninstallModel((SortableTableModel) table.getModel());
		}

		// The UI action and input maps are cleared before super.uninstallUI, which still expects
		// the header field to be set.
		SwingUtilities.replaceUIActionMap(c, null);
		SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW,
				null);
		super.uninstallUI(c);
	}

	@Override
	public void paint(final Graphics g, final JComponent c) {
		CustomMetalLookAndFeel.applyRenderingHints(g);
		// With no columns there is no header rect to paint, so nothing is drawn.
		if (header.getColumnModel().getColumnCount() <= 0) {
			return;
		}

		final boolean ltr = header.getComponentOrientation().isLeftToRight();
		final Rectangle clip = g.getClipBounds();
		final Point left = clip.getLocation();
		final Point right = new Point(clip.x + clip.width - 1, clip.y);
		final TableColumnModel cm = header.getColumnModel();
		// The clip's left and right edges give the first and last visible columns; in
		// right-to-left layout the right edge holds the lower index, so the points swap.
		int cMin = header.columnAtPoint(ltr ? left : right);
		int cMax = header.columnAtPoint(ltr ? right : left);
		// This should never happen.
		if (cMin == -1) {
			cMin = 0;
		}
		// If the table does not have enough columns to fill the view we'll
		// get -1. Replace this with the index of the last column.
		if (cMax == -1) {
			cMax = cm.getColumnCount() - 1;
		}

		// The dragged column is skipped in the loops below and painted last, on top, at its
		// dragged position.
		final TableColumn draggedColumn = header.getDraggedColumn();
		final int columnMargin = cm.getColumnMargin();
		final Rectangle cellRect = header.getHeaderRect(cMin);
		final boolean inViewport = header.getParent() instanceof JViewport;
		final Container parent = header.getParent().getParent();
		// True when the header sits in a viewport inside a scroll pane that shows a corner
		// component of nonzero width; the last column then stretches one pixel into that corner.
		final boolean hasCorner = inViewport
				&& parent instanceof JScrollPane
				&& ((JScrollPane) parent).getCorner(STRINGS[31]) != null
				&& ((JScrollPane) parent).getCorner(STRINGS[32]).getWidth() > 0;
		final Insets insets = header.getInsets();

		// cellRect starts at column cMin and advances by each column width; cellBounds is a shared
		// static rectangle rebuilt per column, so painting relies on running on one thread at a
		// time.
		if (ltr) {
			for (int column = cMin; column <= cMax; column++) {
				final TableColumn aColumn = cm.getColumn(column);
				final int columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth - columnMargin;
				cellBounds.setBounds(cellRect);
				cellBounds.y += insets.top;
				cellBounds.x += insets.left;
				// Row 0 is used only for its column x and width; JTable reports those even when
				// the row index is out of range, so empty tables still get the right width.
				cellBounds.width = header.getTable().getCellRect(0, column,
						false).width;

				final boolean enhancedTable = header.getTable() instanceof EnhancedTable;
				final boolean tableInViewport = header.getTable().getParent() instanceof JViewport;
				if (column == header.getTable().getColumnCount() - 1
						&& enhancedTable && tableInViewport) {
					// For an EnhancedTable in a viewport the last column is one pixel narrower;
					// the next steps then add two pixels for tables in a viewport or
					// EnhancedTables, so their cells overlap the grid lines of neighbours.
					cellBounds.width--;
				}
				cellBounds.height -= insets.top + insets.bottom;

				if (tableInViewport || enhancedTable) {
					cellBounds.width += 2;
				}
				if (!(tableInViewport || enhancedTable)
						|| CustomMetalLookAndFeel.flowControl != 0) {
					// Tables outside a viewport that are not EnhancedTables get cells shifted
					// three pixels left and widened, except column 0, which keeps its x and loses
					// a pixel.
					cellBounds.width++;
					cellBounds.x -= 3;
					if (column == 0) {
						cellBounds.x += 3;
						cellBounds.width -= 2;
						if (CustomMetalLookAndFeel.flowControl != 0) {
							cellBounds.width++;
						}
					} else {
						cellBounds.width++;
					}
				}

				// Without a table border, cells after the first move one pixel left, and the last
				// column loses a pixel unless a corner component is shown.
				if (!ComponentUtil.isBordered(header.getTable()) && column > 0) {
					if (column > 0) {
						cellBounds.x--;
					}
					if (column == header.getColumnModel().getColumnCount() - 1
							&& !hasCorner) {
						cellBounds.width--;
					}
				}

				if (column == cm.getColumnCount() - 1) {
					// Precedence makes this (ends before the visible width AND in a viewport) OR
					// hasCorner; for example a last column ending at x 380 in a 400-pixel viewport
					// gains one pixel.
					final boolean extend = cellBounds.x + cellBounds.width < header
							.getVisibleRect().width
							&& inViewport || hasCorner;
					if (extend) {
						cellBounds.width++;
					}
					if ((!extend || CustomMetalLookAndFeel.flowControl != 0) && !inViewport) {
						cellBounds.width--;
						if (header.getTable().getRowCount() == 0) {
							cellBounds.width--;
						}
					}
				}

				if (!inViewport && column == cm.getColumnCount() - 1) {
					cellBounds.width++;
				}

				// The dragged column is left out here so the well drawn for it later is not
				// covered.
				if (aColumn != draggedColumn) {
					paintColumn(g, cellBounds, column);
				}
				cellRect.x += columnWidth;

				if (CustomMetalLookAndFeel.flowControl != 0) {
					break;
				}
			}

			// With a filter row, a grid-colored line closes the bottom edge of the header.
			if (filterHeight > 0) {
				g.setColor(header.getTable().getGridColor());
				g.drawLine(0, header.getHeight() - 1, header.getWidth() - 1,
						header.getHeight() - 1);
			}
		}

		if (!ltr || filterHeight > 0 && CustomMetalLookAndFeel.flowControl != 0) {
			// Right-to-left headers are painted starting at cMin, with x moving left by each next
			// column's width.
			TableColumn aColumn = cm.getColumn(cMin);
			if (aColumn != draggedColumn) {
				cellRect.width = aColumn.getWidth() - columnMargin;
				cellRect.x += columnMargin;
				cellBounds.setBounds(cellRect);
				cellBounds.width += 2;
				paintColumn(g, cellBounds, cMin);
			}
			for (int column = cMin + 1; column <= cMax; column++) {
				aColumn = cm.getColumn(column);
				final int columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth - columnMargin;
				cellRect.x -= columnWidth;
				if (aColumn != draggedColumn) {
					cellBounds.setBounds(cellRect);
					cellBounds.width += 2;
					paintColumn(g, cellBounds, column);
				}

				if (CustomMetalLookAndFeel.flowControl != 0) {
					break;
				}
			}
		}

		// Paint the dragged column if we are dragging.
		if (draggedColumn != null) {
			final int draggedColumnIndex = getColumnIndex(draggedColumn);
			final Rectangle draggedCellRect = header
					.getHeaderRect(draggedColumnIndex);

			// Draw a gray well in place of the moving column.
			g.setColor(header.getParent().getBackground());
			// The well starts below the group row, so the group cells stay visible above the
			// moving column.
			g.fillRect(draggedCellRect.x, draggedCellRect.y + groupHeight,
					draggedCellRect.width - 1, draggedCellRect.height
							- groupHeight);

			// The header reports the drag offset in pixels; adding it to x draws the column where
			// the mouse has moved it.
			draggedCellRect.x += header.getDraggedDistance();

			// Fill the background.
			g.setColor(header.getBackground());
			g.fillRect(draggedCellRect.x, draggedCellRect.y + groupHeight,
					draggedCellRect.width, draggedCellRect.height - groupHeight);

			paintColumn(g, draggedCellRect, draggedColumnIndex);

			// move the filter cell along with the dragged column
			final TableFilterComboBox cb = headerCells.get(header.getTable()
					.convertColumnIndexToModel(draggedColumnIndex));
			if (cb != null) {
				final Rectangle bounds = header.getHeaderRect(draggedColumnIndex);
				bounds.y = bounds.height - filterHeight;
				bounds.height = filterHeight;
				bounds.width++;
				bounds.x = draggedCellRect.x;
				cb.setBounds(bounds);
				cb.doLayout();
			}
		}

		// Remove all components in the rendererPane.
		rendererPane.removeAll();
	}

	@Override
	public void update(final Graphics g, final JComponent c) {
		// Only opaque headers get a background: a UIResource background is painted by PainterUtil,
		// an application color is filled flat; the filter band is painted next, and the columns
		// last on top.
		if (c.isOpaque()) {
			if (c.getBackground() instanceof UIResource) {
				PainterUtil.paintBackground(c, g);
				if (CustomMetalLookAndFeel.flowControl != 0) {
					g.setColor(c.getBackground());
					g.fillRect(0, 0, c.getWidth(), c.getHeight());
				}
			} else {
				g.setColor(c.getBackground());
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
		}
		paintFilterBackground(g, c);
		paint(g, c);
	}

	private void paintFilterBackground(final Graphics g, final JComponent c) {
		// Fills from y = filterHeight - 4 to the bottom of the component, for example from y 20
		// when filterHeight is 24; the column painting that follows covers the upper part.
		if (filterHeight > 0) {
			g.setColor(UIManager.getColor(STRINGS[15]));
			g.fillRect(0, filterHeight - 4, c.getWidth(), c.getHeight());
		}
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// The checks run in order, and several return early, so a property handled near the top
		// never reaches the renderer refresh at the end.
		final String name = evt.getPropertyName();
		TableModel model = null;

		if (STRINGS[9].equals(name) && header != null) {
			header.repaint();
		}

		// Toggling this table property adds or removes the filter combo boxes; a true value
		// installs them, any other value removes them.
		if (STRINGS[4].equals(name)) {
			if (header.getTable() != null
					&& header.getTable().getModel() instanceof SortableTableModel) {
				final SortableTableModel sortableModel = (SortableTableModel) header
						.getTable().getModel();
				if (Boolean.TRUE.equals(evt.getNewValue())) {
					installModel(sortableModel);
					if (CustomMetalLookAndFeel.flowControl == 0) {
						return;
					}
				}
				uninstallModel(sortableModel);
				return;
			}
			return;
		}

		// New filter settings reconfigure the existing filter cells without rebuilding them.
		if (STRINGS[7].equals(name)) {
			if (header.getTable() != null
					&& header.getTable().getModel() instanceof SortableTableModel) {
				applyColumnFilter();
				return;
			}
			return;
		}

		if (STRINGS[10].equals(name) && header != null) {
			setFilterButtonShown(PropertyUtil.isTrue(header.getTable(),
					STRINGS[3]));
		}

		if (STRINGS[13].equals(name)) {
			updateHeaderCursor();
			return;
		}

		// Names outside this set of four stop here, so only those four reach the checks below.
		if (!STRINGS[2].equals(name) && !STRINGS[1].equals(name)
				&& !STRINGS[8].equals(name) && !STRINGS[11].equals(name)) {
			return;
		}

		if (STRINGS[12].equals(name)) {
			rowValues = (Object[]) evt.getNewValue();
			return;
		}

		if (STRINGS[5].equals(name)) {
			hasBottomRow = Boolean.TRUE.equals(evt.getNewValue());
			header.revalidate();
			return;
		}

		// On a table swap, this listener and the model's selection saver move from the old table
		// to the new one, and the new model is kept for the key-binding refresh below.
		if (STRINGS[0].equals(name)) {
			updateHeaderCursor();
			final JTable newTable = (JTable) evt.getNewValue();
			final JTable oldTable = (JTable) evt.getOldValue();
			if (newTable != null) {
				newTable.addPropertyChangeListener(this);
				model = newTable.getModel();
				installSelectionListener(newTable);
			}
			if (oldTable != null) {
				oldTable.removePropertyChangeListener(this);
				uninstallSelectionListener(oldTable);
			}
		} else if (STRINGS[6].equals(name)) {
			updateHeaderCursor();
			model = (TableModel) evt.getNewValue();
			final TableModel oldModel = (TableModel) evt.getOldValue();
			if (header != null && header.getTable() != null) {
				if (oldModel != null) {
					uninstallSelectionListener(header.getTable());
				}
				if (model != null) {
					installSelectionListener(header.getTable());
				}
			}
			if (oldModel instanceof CellStateModel) {
				oldModel.removeTableModelListener(this);
			}
			if (model instanceof CellStateModel) {
				model.addTableModelListener(this);
			}
		}

		// Key bindings are rebuilt for a sortable model and cleared otherwise, which includes the
		// case where no model was picked up above.
		if (header != null && header.getDefaultRenderer() instanceof UIResource) {
			if (model instanceof SortableTableModel) {
				refreshFilters((SortableTableModel) model);
				if (CustomMetalLookAndFeel.flowControl != 0) {
					clearInputMap();
				}
			} else {
				clearInputMap();
			}
			header.repaint();
		}
	}

	private void applyColumnFilter() {
		// Does nothing before install or while the header has no table.
		if (header == null || header.getTable() == null) {
			return;
		}

		// Each filter cell is reconfigured from the FilterSettings stored as a table client
		// property; without settings the cells are left unchanged.
		final FilterSettings cf = (FilterSettings) header.getTable()
				.getClientProperty(STRINGS[37]);
		if (cf != null) {
			for (final TableFilterComboBox cb : headerCells.values()) {
				configureCell(cb, cf);

				if (CustomMetalLookAndFeel.flowControl != 0) {
					break;
				}
			}
		}
	}

	private void configureCell(final TableFilterComboBox cb,
			final FilterSettings cf) {
		// Cells are shown only for columns where filtering is enabled; the editor also gets a
		// client property telling it whether the combo button is visible, and a list renderer is
		// applied only when the settings provide one.
		final int column = cb.getColumn();
		cb.setVisible(cf.isFilteringEnabled(column));
		final boolean buttonVisible = cf.isComboBoxVisible(column);
		cb.setComboBoxButtonVisible(buttonVisible);
		final JComponent comp = (JComponent) cb.getEditorComponent();
		if (comp != null) {
			comp.putClientProperty(STRINGS[64], buttonVisible);
		}
		final ListCellRenderer lcr = cf.getRenderer(column);
		if (lcr != null) {
			cb.setRenderer(lcr);
		}
	}

	@Override
	protected MouseInputListener createMouseInputListener() {
		// BasicTableHeaderUI installs whatever this returns as its mouse listener, so MouseHandler
		// handles clicks, presses and the resize cursor.
		return new MouseHandler();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		// mouseHandler is a separate MouseMotionHandler used for hover tracking, added next to the
		// base listener installed by super.
		header.addMouseMotionListener(mouseHandler);
		header.addMouseListener(mouseHandler);
		header.addPropertyChangeListener(STRINGS[27], this);
		header.addPropertyChangeListener(STRINGS[28], this);

		final JTable table = header.getTable();
		if (table != null) {
			// The table-wide listener catches filter, model and row-value property changes;
			// CellStateModel models also get a model listener so their changes repaint the header.
			table.addPropertyChangeListener(this);
			installSelectionListener(table);
			if (table.getModel() instanceof CellStateModel) {
				table.getModel().addTableModelListener(this);
			}
		}
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		header.removeMouseMotionListener(mouseHandler);
		header.removeMouseListener(mouseHandler);
		header.removePropertyChangeListener(STRINGS[30], this);
		header.removePropertyChangeListener(STRINGS[29], this);

		final JTable table = header.getTable();
		if (table != null) {
			table.removePropertyChangeListener(this);
			uninstallSelectionListener(table);
		}
	}

	private void installSelectionListener(final JTable table) {
		// Registers this UI as the model's SelectionSaver; nothing is done for other models.
		if (table.getModel() instanceof SortableTableModel) {
			((SortableTableModel) table.getModel()).addSelectionSaver(this);
		}
	}

	private void updateHeaderCursor() {
		if (header == null) {
			return;
		}

		final JTable table = header.getTable();
		if (table == null) {
			// Without a table, the special cursor is dropped only if this UI set it, so any other
			// cursor stays.
			if (header.getCursor() == CursorUtils.getCursor(12)) {
				header.setCursor(null);
			}
			return;
		}

		final boolean filtering = PropertyUtil.isTrue(table, STRINGS[42]);
		if (table.getModel() instanceof SortableTableModel || filtering) {
			// The special cursor replaces only the default cursor, so a resize cursor or an
			// application cursor set earlier is not overwritten.
			if (header.getCursor() != Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR)) {
				return;
			}
			header.setCursor(CursorUtils.getCursor(12));
			if (CustomMetalLookAndFeel.flowControl == 0) {
				return;
			}
		}

		// When the table is neither sortable nor filtering, a special cursor left from earlier is
		// cleared.
		if (header.getCursor() == CursorUtils.getCursor(12)) {
			header.setCursor(null);
		}
	}

	private void uninstallSelectionListener(final JTable table) {
		if (table.getModel() instanceof SortableTableModel) {
			((SortableTableModel) table.getModel())
					.removeSelectionSaver(this);
		}
	}

	// inner classes
	public class MouseMotionHandler extends MouseInputAdapter {

		private static final String[] STRINGS = { decode(""), decode(""),
				decode("") };

		/** Decodes an entry of the string table. */
		private static String decode(final String text) {
			// Same scheme as the outer decode with a different mask per position modulo five;
			// position 3, for example, uses mask 92.
			final char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int mask;
				switch (i % 5) {
				case 0:
					mask = 10;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 92;
					break;
				default:
					mask = 13;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}

		@Override
		public void mouseEntered(final MouseEvent e) {
			// Entering is treated as a move, so the hover point and cursor update at once.
			mouseMoved(e);
		}

		@Override
		public void mouseExited(final MouseEvent e) {
			// The stored Point is cloned before being reset in place to (-1,-1), so the column
			// under the old position can still be found and repainted.
			final Point prevPoint = (Point) header.getClientProperty(STRINGS[0]);
			final Point pt = (Point) prevPoint.clone();
			prevPoint.move(-1, -1);
			final int hoverIdx = header.columnAtPoint(pt);
			header.repaint(header.getHeaderRect(hoverIdx));
		}

		@Override
		public void mouseMoved(final MouseEvent e) {
			// The hovered column is taken from the previous point, so the column being left gets
			// repainted as well as the new one.
			final Point prevPoint = (Point) header.getClientProperty(STRINGS[2]);
			final int hoverIdx = header.columnAtPoint(prevPoint);
			final Point pt = e.getPoint();
			final boolean filtering = PropertyUtil.isTrue(header,
					STRINGS[1]);

			// Over the group row the cursor is reset; below it a sortable model shows the hand
			// cursor.
			if (groupHeight > 0) {
				final boolean inTopRow = e.getY() < groupHeight;
				if (inTopRow) {
					ColorUtil.resetCursor((Component) header);
				}
				if (!inTopRow || CustomMetalLookAndFeel.flowControl != 0) {
					if (header.getTable().getModel() instanceof SortableTableModel) {
						ColorUtil.setHandCursor((Component) header);
					}
				}
			}

			// In filtering mode every header area shows the hand cursor, and the method records
			// the point and returns before the non-sortable reset below.
			if (filtering) {
				ColorUtil.setHandCursor((Component) header);
				if (CustomMetalLookAndFeel.flowControl == 0) {
					prevPoint.move((int) pt.getX(), (int) pt.getY());
					header.repaint(header.getHeaderRect(hoverIdx));
					header.repaint();
					return;
				}
			}

			if (header.getTable() != null
					&& !(header.getTable().getModel() instanceof SortableTableModel)) {
				ColorUtil.resetCursor((Component) header);
			}

			// Moves the shared Point in place so readers of that client property see the new
			// position.
			prevPoint.move((int) pt.getX(), (int) pt.getY());
			header.repaint(header.getHeaderRect(hoverIdx));
			header.repaint();
		}
	}

	/**
	 * Extends the BasicTableHeaderUI mouse handler with a three-pixel resize border, group-cell
	 * handling, double-click auto-size, click-to-sort and forwarding of clicks to filter cells.
	 */
	public class MouseHandler extends MouseInputHandler {

		private static final String[] STRINGS = { decode(""), decode("") };

		/** Decodes an entry of the string table. */
		private static String decode(final String text) {
			// Same position-modulo-five XOR scheme as the other decode methods, with this class's
			// own masks.
			final char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int mask;
				switch (i % 5) {
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 70;
					break;
				default:
					mask = 90;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}

		public MouseHandler() {
		}

		@Override
		public void mouseExited(final MouseEvent e) {
			// With a group row present the header is repainted and the hover cleared, and the
			// method returns without calling super.
			if (groupHeight > 0) {
				header.repaint();
				setHoverColumn(-1);
				return;
			}

			if (getHoverColumn() != -1
					&& getHoverColumn() < header.getColumnModel()
							.getColumnCount()) {
				header.repaint();
				setHoverColumn(-1);
			}

			// If the pointer leaves while the resize cursor shows, the swap puts the earlier
			// cursor back.
			if (header.getCursor() == Cursor
					.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
				restoreCursor();
			}

			super.mouseExited(e);
		}

		public void restoreCursor() {
			// Swapping rather than setting means two calls return to the starting cursor, for
			// example default to resize and back.
			final Cursor newCursor = header.getCursor();
			header.setCursor(savedCursor);
			savedCursor = newCursor;
		}

		/** Returns true if given column is resizable. */
		private boolean isColumnResizable(final TableColumn resizingColumn,
				final JTableHeader h) {
			return resizingColumn != null && h.getResizingAllowed()
					&& resizingColumn.getResizable();
		}

		/**
		 * Returns null for no column or for a point more than three pixels inside the edges;
		 * otherwise the column whose border is near the point.
		 */
		private TableColumn getResizeColumn(final Point p, final int col) {
			if (col == -1) {
				return null;
			}
			TableColumn resizingColumn;
			final Rectangle cellRect = header.getHeaderRect(col);
			// Example: a column spanning x 100 to 199 shrinks to 103..196, so x 101 is on the
			// border, left of centre 149, and selects column 1 for column 2.
			cellRect.grow(-3, 0);
			if (cellRect.contains(p)) {
				return null;
			}

			final int center = cellRect.x + cellRect.width / 2;
			int columnIndex;

			if (header.getComponentOrientation().isLeftToRight()) {
				columnIndex = p.x < center ? col - 1 : col;
				if (CustomMetalLookAndFeel.flowControl != 0) {
					columnIndex = p.x < center ? col : col - 1;
				}
			} else {
				columnIndex = p.x < center ? col : col - 1;
			}

			// A left-edge hit on column 0 has no column to its left, so nothing is resized.
			if (columnIndex == -1) {
				return null;
			}

			resizingColumn = header.getColumnModel().getColumn(columnIndex);

			return resizingColumn;
		}

		@Override
		public void mouseMoved(final MouseEvent e) {
			// not interested in moved events, when header is not working
			int hoverIdx;
			// detect resizing cursor
			boolean resizeColumn = false;
			// A missing or disabled header ignores motion.
			if (header == null || !header.isEnabled()) {
				return;
			}

			resizeColumn = isColumnResizable(getResizeColumn(e.getPoint(),
					header.columnAtPoint(e.getPoint())), header);
			// The cursor is swapped only when the resize state and the cursor disagree, which
			// keeps the swap in restoreCursor balanced.
			if (resizeColumn != (header.getCursor() == Cursor
					.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))) {
				restoreCursor();
			}
			// group cells are not handled by the super class
			Rectangle groupBounds = getGroupBounds(header.getTable()
					.columnAtPoint(e.getPoint()));
			groupBounds.grow(-3, 0);
			if (!groupBounds.contains(e.getPoint())
					|| header.getCursor() == Cursor
							.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
				super.mouseMoved(e);
			}
			if (groupHeight > 0) {
				header.repaint();
			}
			hoverIdx = header.getTable().columnAtPoint(e.getPoint());

			// determine if cursor is in bottom row
			final boolean inBottomRow = e.getY() > header.getSize().height
					- bottomHeight;
			final boolean inTopRow = e.getY() < groupHeight;
			final boolean inFilterRow = e.getY() > header.getHeight()
					- filterHeight;

			if (inBottomRow || inTopRow || inFilterRow) {
				setHoverColumn(-1);
				header.repaint();
			} else {
				// regular case
				if (hoverIdx != getHoverColumn() && getHoverColumn() != -1) {
					if (getHoverColumn() >= 0
							&& getHoverColumn() < header.getColumnModel()
									.getColumnCount()) {
						// The rectangle is widened by two pixels to cover the overlap paint adds
						// to each cell.
						final Rectangle prevRect = header
								.getHeaderRect(getHoverColumn());
						header.repaint(prevRect.x, prevRect.y,
								prevRect.width + 2, prevRect.height);
					}
					if (hoverIdx == -1) {
						setHoverColumn(-1);
					}
				}

				// A new valid hover column is stored and the header repainted.
				if (hoverIdx >= 0
						&& hoverIdx < header.getColumnModel().getColumnCount()
						&& hoverIdx != getHoverColumn()) {
					setHoverColumn(hoverIdx);
					header.repaint();
				}
			}
		}

		/**
		 * Gets the width that the columns right of the given column can give
		 * up or take.
		 * 
		 * @param column
		 *            The 0-based column index.
		 * @param shrink
		 *            Pass true to get the amount the other columns can shrink.
		 * @return The available width.
		 */
		@SuppressWarnings("deprecation")
		public int getExtraWidth(final int column, final boolean shrink) {
			// Shrinking sums width minus minimum width of the columns to the right; growing sums
			// maximum minus width but returns Integer.MAX_VALUE as soon as a column has no
			// maximum; for example right columns 80/min 15 and 50/min 15 can shrink by 100.
			int availWidth = 0;
			if (column == header.getColumnModel().getColumnCount() - 1) {
				return 0;
			}
			for (int i = column + 1; i < header.getColumnModel()
					.getColumnCount(); i++) {
				final TableColumn col = header.getColumnModel().getColumn(i);
				int extra = 0;
				if (shrink) {
					extra = col.getWidth() - col.getMinWidth();
				}
				if (!shrink || CustomMetalLookAndFeel.flowControl != 0) {
					if (col.getMaxWidth() == Integer.MAX_VALUE) {
						return Integer.MAX_VALUE;
					}
					extra = col.getMaxWidth() - col.getWidth();
				}
				availWidth += extra;

				if (CustomMetalLookAndFeel.flowControl != 0) {
					break;
				}
			}

			return availWidth;
		}

		/**
		 * Gets the preferred width that the column would like to be, based on
		 * what renderers are actually used during data display.
		 * 
		 * @param col
		 *            The 0-based column index.
		 * @return The preferred width, in pixels.
		 */
		@SuppressWarnings("deprecation")
		public int getPreferredWidth(final int col) {
			// Starts at 10 pixels and takes the widest prepared cell renderer over the rows;
			// labels carrying the client property are measured through their UI delegate instead.
			final JTable table = header.getTable();
			int colWidth = 10; // Minimum.
			if (table != null && table.getModel() != null) {
				// Loop through rows getting preferred with of
				// column.
				for (int row = 0; row < table.getRowCount(); ++row) {
					final Component comp = table.prepareRenderer(
							table.getCellRenderer(row, col), row, col);
					if (comp instanceof JLabel
							&& PropertyUtil
									.isTrue((JLabel) comp, STRINGS[0])) {
						final JLabel label = (JLabel) comp;
						if (label.getUI().getPreferredSize(label) != null) {
							colWidth = Math.max(colWidth, label.getUI()
									.getPreferredSize(label).width);
						}
						if (CustomMetalLookAndFeel.flowControl != 0) {
							colWidth = Math.max(colWidth,
									comp.getPreferredSize().width);
						}
					} else {
						colWidth = Math.max(colWidth,
								comp.getPreferredSize().width);
					}

					if (CustomMetalLookAndFeel.flowControl != 0) {
						break;
					}
				}

				// Keep table header component and compute maximum width.
				final Component headerComp = getHeaderComponent(col);
				// The header component's width also counts, plus the intercell spacing; the last
				// column gets one more spacing plus one, and the final +1 applies to all; for
				// example cells 80, header 60, spacing 1 give 82, or 84 for the last column.
				colWidth = Math.max(colWidth, headerComp.getPreferredSize().width)
						+ table.getIntercellSpacing().width;
				if (col == header.getColumnModel().getColumnCount() - 1) {
					colWidth += table.getIntercellSpacing().width + 1;
				}
			}

			return colWidth + 1;
		}

		/**
		 * Gets the index of the column which is within three pixels of the
		 * location of the given point.
		 * 
		 * @param e
		 *            The mouse event.
		 * @return The 0-based index of the column within three pixels of the
		 *         event.
		 */
		private int getResizeIndex(final MouseEvent e) {
			// Uses the same three-pixel border rule as getResizeColumn but returns an index, with
			// -1 for no hit, the left edge of column 0, or a non-resizable column.
			final Point p = e.getPoint();
			int columnIndex = header.columnAtPoint(p);
			if (columnIndex < 0) {
				return -1; // Location is not over any column.
			}
			final Rectangle rect = header.getHeaderRect(columnIndex);

			rect.grow(-3, 0);
			if (rect.contains(p)) {
				return -1;
			}

			final double middleX = rect.getX() + rect.getWidth() / 2.0;
			if (p.getX() < middleX) {
				if (columnIndex <= 0) {
					return -1; // Can't resize on border of table.
				}
				columnIndex--;
			}
			if (!WidgetTableHeaderUI.isColumnResizable(header.getColumnModel()
					.getColumn(columnIndex), header)) {
				return -1;
			}

			return columnIndex;
		}

		/**
		 * Gets the component from the column header renderer based on the
		 * indexes of the index of the column.
		 * 
		 * @param col
		 *            The index of the column.
		 * @return The visual component.
		 */
		private Component getHeaderComponent(final int col) {
			// Uses the column's own header renderer, falling back to the header default; row -1
			// marks a header cell.
			final TableColumn column = header.getColumnModel().getColumn(col);

			TableCellRenderer renderer = column.getHeaderRenderer();
			if (renderer == null) {
				renderer = header.getDefaultRenderer();
			}

			return renderer.getTableCellRendererComponent(header.getTable(),
					column.getHeaderValue(), false, false, -1, col);
		}

		/**
		 * Handles the clicking event on the header columns.
		 * 
		 * @param e
		 *            The mouse event.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void mouseClicked(final MouseEvent e) {
			// The base click handling runs only away from a resize border, so a click on a border
			// does not also sort.
			final int resizeCol = getResizeIndex(e);
			if (resizeCol < 0) {
				super.mouseClicked(e);
			}

			if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
				// A double left click on a border sizes the column to its content; away from a
				// border resizeCol is -1 and resizeColumnWidth does nothing.
				resizeColumnWidth(resizeCol);
				if (resizeCol >= 0 && filterHeight > 0) {
					resizeSelectedColumn(true, header, WidgetTableHeaderUI.this);
					header.revalidate();
					header.doLayout();
					header.repaint();
				}
				return;
			} else {
				final TableModel model = header.getTable().getModel();

				final int col = header.columnAtPoint(e.getPoint());
				final boolean inTopRow = e.getY() < groupHeight;
				if (!inTopRow) {
					// The pressed cell, below the group row, is painted immediately so its pressed
					// look shows before a possibly slow sort.
					final Rectangle bounds = header.getHeaderRect(col);
					bounds.y += groupHeight;
					bounds.height -= groupHeight;
					bounds.x -= 2;
					bounds.width += 2;
					header.paintImmediately(bounds);
				}

				final boolean filtering = PropertyUtil.isTrue(header,
						STRINGS[1]);
				if (model instanceof SortableTableModel && resizeCol < 0) {
					final SortableTableModel jxTableModel = (SortableTableModel) model;
					final JTableHeader h = (JTableHeader) e.getSource();
					if (!h.isEnabled()) {
						return;
					}

					if (SwingUtilities.isRightMouseButton(e)) {
						return;
					}

					final int column = h.getTable().convertColumnIndexToModel(
							col);

					// determine if cursor is in bottom row
					final boolean inBottomRow = e.getY() > h.getSize().height
							- bottomHeight;
					final boolean aboveFilterRow = e.getY() < h.getSize().height
							- filterHeight;
					// Sorting happens only in the main band, not in the group, bottom or filter
					// bands and not in filtering mode; holding Ctrl adds the column as a further
					// sort key.
					if (!inBottomRow && !inTopRow && !filtering && aboveFilterRow) {
						handleSelection(h, jxTableModel, column, e
								.isControlDown());
						if (CustomMetalLookAndFeel.flowControl == 0) {
							return;
						}
					}

					// synthesis clicking on the filter cell
					if (filtering) {
						// In filtering mode the click goes to the filter button drawn in the
						// header cell.
						clickHeaderComponent(col);
					}
				} else if (filtering) {
					clickHeaderComponent(col);
				}
			}
		}

		/**
		 * As the table header do not use filter cells as subcomponents, we need
		 * to send click events to the filter cells manually. The only supported
		 * component is a container whose first subcomponent is a button.
		 * 
		 * @param col
		 *            The header column index.
		 */
		private void clickHeaderComponent(final int col) {
			// Renderer components are not children of the header, so the click is synthesized with
			// doClick on a container's first child button; any other component is ignored.
			final Component comp = getHeaderComponent(col);

			if (comp instanceof Container) {
				final Container container = (Container) comp;
				if (container.getComponentCount() > 0
						&& container.getComponent(0) instanceof AbstractButton) {
					final AbstractButton button = (AbstractButton) container
							.getComponent(0);
					button.doClick();
					header.repaint(header.getHeaderRect(col));
				}
			}
		}

		@Override
		public void mousePressed(final MouseEvent ev) {
			// disallow header drag when clicking on a group cell
			final Point point = ev.getPoint();
			// Presses inside a group cell return before super, so a column drag cannot start
			// there; with no group values the rectangle has zero height and never contains the
			// point.
			final Rectangle bounds = getGroupBounds(header
					.columnAtPoint(point));
			bounds.grow(-3, 0);
			if (bounds.contains(point)) {
				return;
			}

			super.mousePressed(ev);
		}

		/**
		 * Finds the starting index of the group which the column specified
		 * belongs to.
		 * 
		 * @param col
		 *            The column index.
		 * @return The first index of columns that group belongs to.
		 */
		private int getGroupStart(final int col) {
			// Keeps the last key not above col and stops at the first larger one, so it relies on
			// the keys iterating in ascending order; for example keys 0, 3, 6 with col 4 give 3.
			final Map values = getGroupValues();

			if (values == null) {
				return -1;
			}

			final Set keys = values.keySet();
			int result = 0;
			for (final Iterator itl = keys.iterator(); itl.hasNext();) {
				final Integer ik = (Integer) itl.next();
				if (ik.intValue() > col) {
					break;
				}
				result = ik.intValue();

				if (CustomMetalLookAndFeel.flowControl != 0) {
					break;
				}
			}

			return result;
		}

		/**
		 * Gets the bound of the group in given column.
		 * 
		 * @param col
		 *            The column index.
		 * @return The bounds of the column group.
		 */
		private Rectangle getGroupBounds(final int col) {
			// Spans from the group-start header rect across the group width and covers the top
			// group band only.
			final int groupStart = getGroupStart(col);
			final Rectangle cellRect = header.getHeaderRect(groupStart);
			cellRect.width = getGroupWidth(groupStart);
			cellRect.height = groupHeight;

			return cellRect;
		}

		/**
		 * Resizes the header column to its preferred size based on the real
		 * size of all of the table's cells, including its header.
		 * 
		 * @param col
		 *            The index of the column.
		 */
		@SuppressWarnings("deprecation")
		protected void resizeColumnWidth(final int col) {
			// With auto-resize off, the column takes its preferred width and the table grows by
			// the change, so the other columns keep their widths.
			if (col < 0) {
				return;
			}

			final TableColumn resizingColumn = header.getColumnModel().getColumn(
					col);
			final int autoWidth = getPreferredWidth(col);
			final int change = autoWidth - resizingColumn.getWidth();
			if (change == 0) {
				return;
			}

			if (header.getTable().getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
				header.setResizingColumn(resizingColumn);
				resizingColumn.setWidth(autoWidth);
				final Dimension tableSize = header.getTable().getSize();
				tableSize.width += change;
				header.getTable().setSize(tableSize);
				header.setResizingColumn(null);
				header.revalidate();
				header.getTable().repaint();
				header.repaint();
				return;
			}

			// A positive change widens this column, so the columns to its right must shrink;
			// getExtraWidth says how much they can give.
			final boolean shrink = change > 0;
			final int extraWidth = getExtraWidth(col, shrink);

			int prevResizingMode = -1;
			// If the neighbours cannot absorb the change, all columns take part for this resize
			// and the previous mode is restored afterwards.
			if (Math.abs(extraWidth) < Math.abs(change)) {
				prevResizingMode = header.getTable().getAutoResizeMode();
				header.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			}

			// Setting the resizing column lets JTable.doLayout spread the width change around this
			// column; the width is reapplied up to ten times because each layout pass can alter
			// it.
			header.setResizingColumn(resizingColumn);
			for (int i = 0; i < 10; i++) {
				resizingColumn.setWidth(autoWidth);
				resizingColumn.setPreferredWidth(autoWidth);
				header.getTable().doLayout();
				if (CustomMetalLookAndFeel.flowControl != 0) {
					break;
				}
			}
			header.revalidate();
			header.getTable().repaint();
			header.repaint();
			header.setResizingColumn(null);

			if (prevResizingMode != -1) {
				header.getTable().setAutoResizeMode(prevResizingMode);
			}
		}
	}

	/**
	 * Sorts by the column bound to the pressed Alt key, looking the column up in keyColumns.
	 */
	private class HeaderKeyAction extends AbstractAction {
		/**
		 * Sorts by the column bound to the pressed key.
		 */
		@Override
		public void actionPerformed(final ActionEvent evt) {
			if (!(evt.getSource() instanceof JTableHeader)) {
				return;
			}

			final JTableHeader th = (JTableHeader) evt.getSource();
			if (!th.isEnabled()) {
				return; // Cannot interact using a disabled header.
			}

			final TableModel model = th.getTable().getModel();
			if (!(model instanceof SortableTableModel)) {
				return;
			}

			final SortableTableModel jxTableModel = (SortableTableModel) model;

			final String cmd = evt.getActionCommand();

			int columnIndex = -1; // For no associated key column.
			if (cmd != null && cmd.length() > 0) {
				final char cchar = cmd.charAt(0);
				// Lower-case letters are shifted by 32 to upper case, which matches the virtual
				// key codes of letters; for example 'b' (98) becomes 66.
				final int code = cchar >= 'a' && cchar <= 'z' ? cchar - 32
						: cchar;

				final Integer colIndex = (Integer) keyColumns.get(code);

				if (colIndex != null) {
					columnIndex = colIndex.intValue();
				}
			}

			// An unbound key leaves the index at -1, which handleSelection ignores.
			handleSelection(th, jxTableModel, columnIndex, false);
		}
	}

	protected ActionMap createActionMap() {
		// Holds the single sort action; the UIResource type lets replaceUIActionMap and uninstall
		// tell it from application maps.
		final ActionMap map = new ActionMapUIResource();
		map.put(STRINGS[65], new HeaderKeyAction());

		return map;
	}

	protected TableCellRenderer createHeaderRenderer() {
		// Protected factory so a subclass can supply a different bottom-row renderer.
		return new HeaderRenderers.DefaultHeaderRenderer();
	}

	protected TableCellRenderer createSimpleGroupRenderer() {
		return new ToggleHeaderRenderer(true);
	}

	protected TableCellRenderer createGroupHeaderRenderer() {
		// Builds the renderer used for the group cells in the top band.
		final TableHeaderRenderer renderer = new TableHeaderRenderer();
		renderer.setGroupHeaderRenderer();

		return renderer;
	}

	protected Component getHeaderRendererComponent(final int column) {
		// Bottom-row values are indexed by model column; rowValues must not be null here, and
		// indices past its end render a null value.
		Object value = null;
		final int modelIndex = header.getTable().convertColumnIndexToModel(
				column);
		if (modelIndex < rowValues.length) {
			value = rowValues[modelIndex];
		}

		return headerRenderer.getTableCellRendererComponent(header.getTable(),
				value, false, false, -1, column);
	}

	protected Component getGroupRendererComponent(final int column) {
		// Returns a component only for columns that start a group, so other columns draw nothing
		// in the top band.
		final Map values = getGroupValues();

		if (values == null || !values.containsKey(column)) {
			return null;
		}

		final Object value = values.get(column);
		return groupRenderer.getTableCellRendererComponent(header.getTable(),
				value, false, false, -1, column);
	}

	private SortableTableModel getSortableModel() {
		// Returns null before install, without a table, or for a model that is not sortable.
		if (!(header != null && header.getTable() != null && header.getTable()
				.getModel() instanceof SortableTableModel)) {
			return null;
		}

		return (SortableTableModel) header.getTable().getModel();
	}

	/** Returns true if given column is resizable. */
	private static boolean isColumnResizable(final TableColumn resizingColumn,
			final JTableHeader h) {
		// A column can be resized only when the header allows resizing and the column itself is
		// resizable.
		return resizingColumn != null && h.getResizingAllowed()
				&& resizingColumn.getResizable();
	}

	private ListCellRenderer getCellRenderer(final int column) {
		// Looks up the list renderer for a column's filter combo box in the table's
		// FilterSettings; null when there are no settings.
		final FilterSettings cf = (FilterSettings) header.getTable()
				.getClientProperty(STRINGS[18]);
		return cf == null ? null : cf.getRenderer(column);
	}

	@SuppressWarnings("deprecation")
	private int resizeColumn(final TableColumn resizingColumn,
			final JTableHeader header, final int mouseX, final int newWidth) {

		// The width is set first; the scroll-pane adjustment below applies only when both the
		// scroll pane and the header are right-to-left.
		resizingColumn.setWidth(newWidth);

		// If this table is in a scrollpane in right-to-left orientation we
		// adjust the table size and the scrollbar.
		Container scrollPane;
		JTable table;
		if (header.getParent() != null
				&& (scrollPane = header.getParent().getParent()) != null
				&& scrollPane instanceof JScrollPane
				&& (table = header.getTable()) != null) {
			if (!scrollPane.getComponentOrientation().isLeftToRight()
					&& !header.getComponentOrientation().isLeftToRight()) {
				final JViewport viewport = ((JScrollPane) scrollPane)
						.getViewport();
				final int viewportWidth = viewport.getWidth();
				// Example: width 101 after 100 gives diff 1, so a 600-pixel table becomes 601;
				// with a 400-pixel viewport at x 150, the view moves to min(201, 151) = 151.
				final int diff = newWidth - mouseX;

				final int newHeaderWidth = table.getWidth() + diff;
				final Dimension tableSize = table.getSize();
				tableSize.width += diff;
				table.setSize(tableSize);

				// As the viewport size changes the scrollbar is adjusted
				// automatically. We therefore only need to do something
				// if there is not enough space to compensate for a change.
				if (newHeaderWidth >= viewportWidth
						&& table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
					// move the scrollbar but don't let it move beyond the
					// left edge. The right edge is taken care of by the
					// viewport itself.
					final Point p = viewport.getViewPosition();
					p.x = Math.max(0, Math.min(newHeaderWidth - viewportWidth,
							p.x + diff));
					viewport.setViewPosition(p);
					return diff;
				}
			}
			// Returns the scrolled amount, or 0 when no scrolling was done.
			return 0;
		}
		return 0;
	}

	private int getSelectedColumn() {
		// Clamps a stale index to the last column after columns were removed; with zero columns
		// the value is left as it is.
		final int count = header.getColumnModel().getColumnCount();
		if (selectedColumn >= count && count > 0) {
			selectedColumn = count - 1;
		}
		return selectedColumn;
	}

	/**
	 * Changes the width of the selected column by one pixel.
	 * 
	 * @param increase
	 *            the direction of the change
	 */
	private void resizeSelectedColumn(final boolean increase,
			final JTableHeader header, final WidgetTableHeaderUI ui) {
		// Passing the old width as mouseX makes resizeColumn's diff the one-pixel change.
		int columnIndex = ui.getSelectedColumn();

		TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
		header.setResizingColumn(aColumn);
		final int columnWidth = aColumn.getWidth();
		int newWidth = columnWidth;
		if (header.getComponentOrientation().isLeftToRight()) {
			newWidth += increase ? -1 : 1;
			if (CustomMetalLookAndFeel.flowControl != 0) {
				newWidth += increase ? 1 : -1;
			}
		} else {
			newWidth += increase ? 1 : -1;
		}

		ui.resizeColumn(aColumn, header, columnWidth, newWidth);
	}

	private void installModel(final SortableTableModel model) {
		int i;

		// A new FilterState is built; each view column gets a combo box keyed by its model index,
		// added to the header, and contributing one row filter.
		columnGroups = new FilterState();

		for (i = 0; i < header.getTable().getColumnCount(); ++i) {
			final int modelColumn = header.getTable().convertColumnIndexToModel(
					i);
			final TableFilterComboBox cb = createHeaderCell(modelColumn);

			header.add(cb);
			headerCells.put(modelColumn, cb);

			final ListCellRenderer lcr = getCellRenderer(modelColumn);

			if (lcr != null) {
				cb.setRenderer(lcr);
			}
			columnGroups.addFilter(cb.createRowFilter());

			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}

		// Handing the state to the model makes it filter rows; the scroll-pane corner then shows
		// the clear-filter button.
		model.setFilterState(columnGroups);
		setFilterButtonShown(true);
	}

	private void setFilterButtonShown(final boolean show) {
		if (header == null) {
			return;
		}

		final FilterButtonPanel filterButtonPanel = getFilterCorner();
		if (filterButtonPanel != null) {
			filterButtonPanel.setClearFilterButtonShown(show);
		}
	}

	private FilterButtonPanel getFilterCorner() {
		// Finds the nearest scroll pane above the header and returns its corner component when
		// that is a FilterButtonPanel.
		final JScrollPane scrollPane = (JScrollPane) SwingUtilities
				.getAncestorOfClass(JScrollPane.class, header);

		return scrollPane != null
				&& scrollPane.getCorner(STRINGS[16]) instanceof FilterButtonPanel ? (FilterButtonPanel) scrollPane
				.getCorner(STRINGS[17])
				: null;
	}

	private void uninstallModel(final SortableTableModel model) {
		// A null columnGroups means the filter cells have already been removed, so a second
		// uninstall does nothing.
		if (columnGroups == null) {
			return;
		}

		for (final TableFilterComboBox cb : headerCells.values()) {
			header.remove(cb);

			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}

		headerCells.clear();
		columnGroups.clear();
		columnGroups = null;

		// The model is given a null filter state and the clear-filter button is hidden.
		model.setFilterState(null);
		setFilterButtonShown(false);
	}

	private void paintColumn(final Graphics g, final Rectangle cellRect,
			final int colIndex) {
		// Band layout: the group row at the top, the main header cell, then the bottom row, then
		// the filter row; for example height 90 with group 21, bottom 20 and filter 24 leaves the
		// main cell 25 pixels from y+21.
		Component component = getColumnHeaderComponent(colIndex);

		if (component instanceof JComponent) {
			prepareColumnRenderer(cellRect, colIndex, component);
		}

		// Filter cells are placed and their lines drawn before the main renderer is painted.
		if (filterHeight > 0) {
			updateCell(g, colIndex, component);
			paintColumnLines(g, cellRect, colIndex);
		}

		rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y
				+ groupHeight, cellRect.width, cellRect.height - bottomHeight
				- groupHeight - filterHeight, true);

		// draw bottom row
		if (rowValues != null && hasBottomRow) {
			paintBottomRenderer(g, cellRect, colIndex);
		}

		// draw group row
		if (groupHeight > 0) {
			paintGroupRenderer(g, cellRect, colIndex);
		}
	}

	private void prepareColumnRenderer(final Rectangle cellRect, final int colIndex,
			final Component component) {
		// Passes state to the renderer through client properties: whether this is the first cell
		// (x below 4) with or without a group row, the table's state, the sort state, and whether
		// it is the last cell with no vertical scrollbar.
		final JComponent comp = (JComponent) component;

		comp.putClientProperty(STRINGS[53], true);
		comp.putClientProperty(STRINGS[55], cellRect.x < 4
				&& groupHeight <= 0);
		comp.putClientProperty(STRINGS[59], groupHeight > 0
				&& cellRect.x < 4);

		final JTable table = header.getTable();
		if (table != null) {
			comp.putClientProperty(STRINGS[45], table
					.getClientProperty(STRINGS[50]));
			comp.putClientProperty(STRINGS[60], table
					.isEnabled());
			comp.putClientProperty(STRINGS[54], table.getRowCount() == 0);
			comp.putClientProperty(
					STRINGS[49],
					table.isFocusOwner() && table.getSelectedRowCount() == 0
							&& table.getSelectedColumnCount() == 0);
			comp.putClientProperty(STRINGS[46], table
					.getClientProperty(STRINGS[57]));
			comp.putClientProperty(STRINGS[56], table
					.getClientProperty(STRINGS[52]));
			comp.putClientProperty(STRINGS[48], ComponentUtil.getSortState(
					header, colIndex));
			comp.putClientProperty(STRINGS[58], false);
		}

		if (header.getParent().getParent() instanceof JScrollPane) {
			final JScrollPane scrollPane = (JScrollPane) header.getParent()
					.getParent();
			comp.putClientProperty(STRINGS[47], Boolean.TRUE);
			comp.putClientProperty(STRINGS[44], scrollPane
					.getClientProperty(STRINGS[51]));
		}

		comp.putClientProperty(
				STRINGS[43],
				colIndex >= header.getColumnModel().getColumnCount() - 1
						&& !isVerticalScrollBarVisible() && groupHeight <= 0);
	}

	private boolean isVerticalScrollBarVisible() {
		// Reports whether the enclosing scroll pane currently shows its vertical scrollbar; false
		// when the header is not in a scroll pane.
		final Container container = header.getParent().getParent();

		if (container instanceof JScrollPane
				&& ((JScrollPane) container).getVerticalScrollBar().isVisible()) {
			return true;
		}

		return false;
	}

	private void paintBottomRenderer(final Graphics g, final Rectangle cellRect,
			final int colIndex) {
		final Component renderer = getHeaderRendererComponent(colIndex);
		// The bottom row sits directly above the filter band, bottomHeight pixels tall.
		rendererPane.paintComponent(g, renderer, header, cellRect.x, cellRect.y
				+ cellRect.height - bottomHeight - filterHeight,
				cellRect.width, bottomHeight, true);
	}

	private void paintGroupRenderer(final Graphics g, final Rectangle cellRect,
			final int colIndex) {
		final Component renderer = getGroupRendererComponent(colIndex);
		if (renderer != null) {
			final int groupWidth = getGroupWidth(colIndex);
			if (renderer instanceof JComponent) {
				final JComponent comp = (JComponent) renderer;
				// Tells the group renderer whether it is the first cell and whether it reaches the
				// right edge with no vertical scrollbar.
				comp.putClientProperty(STRINGS[36], cellRect.x < 4);
				comp.putClientProperty(STRINGS[35],
						!isVerticalScrollBarVisible()
								&& cellRect.x + groupWidth > header.getWidth()
										- 4);
				comp.putClientProperty(STRINGS[34], true);
			}

			if (groupWidth > 0) {
				int draggedOffset = 0;
				// paint already moved the dragged cell by the drag distance; subtracting it here
				// keeps the group cell in place while its column moves.
				if (header.getDraggedColumn() != null
						&& header.getTable().convertColumnIndexToView(
								header.getDraggedColumn().getModelIndex()) == colIndex) {
					draggedOffset = header.getDraggedDistance();
				}
				rendererPane.paintComponent(g, renderer, header, cellRect.x
						- draggedOffset, cellRect.y, groupWidth + 1,
						groupHeight + 1, true);
			}
		}
	}

	private void paintColumnLines(final Graphics g, final Rectangle cellRect,
			final int colIndex) {
		// Draws the left divider through the filter band, plus the right edge for the last column.
		g.setColor(ColorUtil.getFilterLineColor(header.getTable()));
		g.drawLine(cellRect.x, cellRect.y + cellRect.height - filterHeight,
				cellRect.x, cellRect.y + cellRect.height + filterHeight);
		if (colIndex == header.getColumnModel().getColumnCount() - 1) {
			g
					.drawLine(cellRect.x + cellRect.width - 1, cellRect.y
							+ cellRect.height - filterHeight, cellRect.x
							+ cellRect.width - 1, cellRect.y + cellRect.height
							+ filterHeight);
		}
	}

	private void updateCell(final Graphics g, final int columnIndex,
			final Component component) {
		// Filter cells are found by model index; a missing one is created on the fly with the view
		// index but not stored or added to the header.
		final FilterSettings cf = (FilterSettings) header.getTable()
				.getClientProperty(STRINGS[62]);
		final int modelIndex = header.getTable().convertColumnIndexToModel(
				columnIndex);
		if (component instanceof JComponent) {
			((JComponent) component).putClientProperty(
					STRINGS[63], false);
		}

		TableFilterComboBox cb = headerCells.get(modelIndex);
		if (cb == null) {
			cb = createHeaderCell(columnIndex);
		}

		if (cf != null) {
			cb.setHorizontalAlignment();
			applyColumnFilter();
		}

		final Rectangle bounds = getCellBounds(columnIndex);

		// The cell is repositioned and laid out only when its bounds changed, which avoids a
		// layout pass on every paint.
		if (!bounds.equals(cb.getBounds())) {
			cb.setBounds(bounds);
			cb.doLayout();
		}
		// Tells the column renderer whether this column's filter is active.
		if (component instanceof JComponent) {
			((JComponent) component).putClientProperty(
					STRINGS[61], cb.isFilterActive());
		}

		paintCellBorders(g, bounds);
	}

	private Rectangle getCellBounds(final int colIndex) {
		// Example: a header rect at x 100, width 80, height 70 with filterHeight 24 gives y 48,
		// height 22, x 102, width 78; the last column gets one extra pixel.
		final Rectangle bounds = header.getHeaderRect(colIndex);
		bounds.y = bounds.height - filterHeight + 2;
		bounds.height = filterHeight - 2;
		bounds.width -= 2;
		bounds.x += 2;
		if (colIndex == header.getColumnModel().getColumnCount() - 1) {
			++bounds.width;
		}
		return bounds;
	}

	private void paintCellBorders(final Graphics g, final Rectangle bounds) {
		// A white line two pixels above the cell and a grid-colored line along its bottom frame
		// the filter cell.
		g.setColor(CustomMetalLookAndFeel.getWhite());
		g.drawLine(bounds.x, bounds.y - 2, bounds.x + bounds.width, bounds.y - 2);
		g.setColor(header.getTable().getGridColor());
		g.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width,
				bounds.y + bounds.height - 1);
	}

	protected TableFilterComboBox createHeaderCell(final int column) {
		// Protected factory so subclasses can use their own filter cell type.
		return new TableFilterComboBox(header.getTable(), column);
	}

	private int getGroupWidth(final int col) {
		// Sums the table column widths from col until the next group start; the start value -1
		// plus 2 when another group follows, for example widths 50 and 60 before a group at 2 give
		// 111, or plus 1 at the end; returns -1 if col starts no group.
		int result = -1;
		final Map values = getGroupValues();
		if (values != null && values.get(col) != null) {
			for (int i = col; i < header.getColumnModel().getColumnCount(); i++) {
				result += header.getTable().getCellRect(0, i, true).width;
				if (values.get(i + 1) != null) {
					return result + 2;
				}

				if (CustomMetalLookAndFeel.flowControl != 0) {
					break;
				}
			}

			return result + 1;
		}

		return -1;
	}

	private int getColumnIndex(final TableColumn column) {
		final TableColumnModel model = header.getColumnModel();
		// Finds the view index by identity, -1 when the column is not in the model.
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (model.getColumn(i) == column) {
				return i;
			}

			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}
		return -1;
	}

	private Component getColumnHeaderComponent(final int col) {
		final TableColumn column = header.getColumnModel().getColumn(col);

		// Uses the column's own header renderer or the header default, with row -1 for a header
		// cell.
		TableCellRenderer renderer = column.getHeaderRenderer();
		if (renderer == null) {
			renderer = header.getDefaultRenderer();
		}

		return renderer.getTableCellRendererComponent(header.getTable(), column
				.getHeaderValue(), false, false, -1, col);
	}

	private void refreshFilters(final SortableTableModel model) {
		// Columns are walked from last to first, so when two columns share a mnemonic the lower
		// index binds last and wins in keyColumns.
		clearInputMap();
		for (int i = header.getColumnModel().getColumnCount() - 1; i >= 0; --i) {
			final int stroke = model.getMnemonic(i);
			if (stroke > 0) {
				addKeyBinding(i, stroke);
			}
			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}
	}

	/**
	 * Adds the Alt key binding that sorts by the given column.
	 * 
	 * @param column
	 *            index of the column
	 * @param ks
	 *            int key code bound to the column
	 */
	private void addKeyBinding(final int column, final int ks) {
		// The input map is created lazily on the first binding.
		if (inputMap == null) {
			createInputMap();
		}
		inputMap.put(KeyStroke.getKeyStroke(ks, InputEvent.ALT_MASK), STRINGS[20]);
		keyColumns.put(ks, column);
	}

	/**
	 * Creates the input map and installs it on the header.
	 */
	private void createInputMap() {
		// The map is chained to the existing UI input map so earlier bindings still work;
		// WHEN_IN_FOCUSED_WINDOW lets the Alt keys act while any component of the window has
		// focus.
		inputMap = new ComponentInputMapUIResource(header);
		inputMap.setParent(SwingUtilities.getUIInputMap(header,
				JComponent.WHEN_IN_FOCUSED_WINDOW));
		SwingUtilities.replaceUIInputMap(header,
				JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap);
	}

	/**
	 * Clears only the input map.
	 */
	private void clearInputMap() {
		// Clears the bindings but keeps the installed map, so addKeyBinding can refill it.
		if (inputMap != null) {
			keyColumns.clear();
			inputMap.clear();
		}
	}

	private Dimension getSizeForWidth(final long width) {
		// Clamps the summed width to int range; the height comes from computeHeaderHeight.
		return new Dimension((width > Integer.MAX_VALUE ? Integer.MAX_VALUE
				: (int) width), computeHeaderHeight());
	}

	private int computeHeaderHeight() {
		int maxHeight = 0;
		if (header != null && header.getTable() != null) {
			boolean columnOK = false;
			final TableColumnModel columnModel = header.getColumnModel();

			// The three band heights are reset and rebuilt on each call, so painting uses the
			// values from the last size computation.
			bottomHeight = 0;
			filterHeight = 0;
			groupHeight = 0;
			final Map values = getGroupValues();

			if (values != null) {
				for (int i = 0; i < columnModel.getColumnCount(); i++) {
					final Component component = getGroupRendererComponent(i);
					if (component != null) {
						if (groupHeight <= 0) {
							groupHeight = ScaleUtils.scale(21);
						}

						groupHeight = Math.max(groupHeight, component
								.getPreferredSize().height);
					}

					if (CustomMetalLookAndFeel.flowControl != 0) {
						break;
					}
				}
			}

			// When the table's filter property is true, the filter band is the scaled row height
			// plus three.
			if (PropertyUtil.isTrue(header.getTable(), STRINGS[39])) {
				filterHeight = ScaleUtils
						.scale(header.getTable().getRowHeight() + 3);
			}

			// Loop over all columns
			for (int i = 0; i < columnModel.getColumnCount(); i++) {
				// Configure extra space for bottom row
				if (rowValues != null && hasBottomRow) {
					final Component rowComp = getHeaderRendererComponent(i);
					final int rowComponentHeight = rowComp.getPreferredSize().height;
					bottomHeight = Math.max(bottomHeight, rowComponentHeight);
				}

				final TableColumn aColumn = columnModel.getColumn(i);
				final boolean isTableUIInstalled = header.getTable() != null
						&& Boolean.TRUE.equals(header.getTable()
								.getClientProperty(STRINGS[40]));
				// The first column is always measured; later ones only if they have their own
				// renderer or the table flag is set, until one renders taller than its own insets.
				if (aColumn.getHeaderRenderer() != null
						|| isTableUIInstalled || !columnOK) {
					final Component component = getColumnHeaderComponent(i);

					int insetsHeight = 0;
					if (component instanceof JComponent) {
						final JComponent jComponent = (JComponent) component;
						final Insets insets = jComponent.getInsets();
						if (insets != null) {
							insetsHeight = insets.top + insets.bottom;
						}
					}
					final int height = component.getPreferredSize().height;

					maxHeight = Math.max(maxHeight, height);

					if (height > insetsHeight) {
						columnOK = true;
					}
				}

				if (CustomMetalLookAndFeel.flowControl != 0) {
					break;
				}
			}
			final Insets insets = header.getInsets();
			// Total height is the tallest header cell plus insets plus the three bands; for
			// example 24 + 1 + 20 + 21 + 27 = 93.
			return maxHeight + (insets.top + insets.bottom) + bottomHeight
					+ groupHeight + filterHeight;
		}

		return maxHeight;
	}

	/**
	 * Sorts by the given model column and keeps the table selection.
	 */
	private void handleSelection(final JTableHeader h,
			final SortableTableModel jxTableModel, final int column,
			final boolean controlDown) {
		final JTable table = h.getTable();
		// Nothing happens without an enabled table, with a negative column or for an unsortable
		// column.
		if (table == null || !table.isEnabled() || column < 0
				|| !jxTableModel.isSortable(column)) {
			return;
		}

		// Editing ends before sorting so the editor's value is not applied to a row that moves; if
		// stopping fails, the edit is cancelled.
		if (table.isEditing() && table.getCellEditor() != null
				&& !table.getCellEditor().stopCellEditing()) {
			table.getCellEditor().cancelCellEditing();
		}

		// remember the selection in model coordinates
		final int[] rows = table.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			rows[i] = jxTableModel.toModelRow(rows[i]);

			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}
		int leadRowIndex = table.getSelectionModel().getLeadSelectionIndex();
		if (leadRowIndex > -1) {
			leadRowIndex = jxTableModel.toModelRow(leadRowIndex);
		}
		final int[] columns = table.getSelectedColumns();
		final int leadColumnIndex = table.getColumnModel().getSelectionModel()
				.getLeadSelectionIndex();

		h.repaint();
		// Ctrl adds the column as a further sort key; otherwise the model sorts by this column
		// alone.
		if (controlDown) {
			jxTableModel.addSortColumn(true, column);
			if (CustomMetalLookAndFeel.flowControl != 0) {
				jxTableModel.sortByColumn(true, column);
			}
		} else {
			jxTableModel.sortByColumn(true, column);
		}
		h.getTable().clearSelection();

		// restore the selection in view coordinates
		for (int i = 0; i < rows.length; i++) {
			rows[i] = jxTableModel.toViewRow(rows[i]);

			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}
		if (leadRowIndex > -1) {
			leadRowIndex = jxTableModel.toViewRow(leadRowIndex);
		}

		if (isContiguous(rows) && isContiguous(columns)) {
			// Any row or column that is gone, or past the row count, ends the restore with the
			// selection cleared.
			if (rows.length <= 0 || rows[0] <= -1
					|| rows[rows.length - 1] <= -1 || columns.length <= 0
					|| columns[0] <= -1 || columns[columns.length - 1] <= -1
					|| rows[rows.length - 1] >= table.getRowCount()
					|| rows[0] >= table.getRowCount()) {
				return;
			}

			if (rows[0] == leadRowIndex) {
				// The first argument of addRowSelectionInterval becomes the anchor and the second
				// the lead, so passing the range reversed keeps the old lead row as lead.
				table.addRowSelectionInterval(rows[rows.length - 1], rows[0]);
				if (CustomMetalLookAndFeel.flowControl != 0) {
					table.addRowSelectionInterval(rows[0], rows[rows.length - 1]);
				}
			} else {
				table.addRowSelectionInterval(rows[0], rows[rows.length - 1]);
			}

			if (columns[0] == leadColumnIndex) {
				table.addColumnSelectionInterval(columns[columns.length - 1],
						columns[0]);
				if (CustomMetalLookAndFeel.flowControl == 0) {
					return;
				}
			}
			table.addColumnSelectionInterval(columns[0],
					columns[columns.length - 1]);
			if (CustomMetalLookAndFeel.flowControl == 0) {
				return;
			}
		}

		// In single-interval mode a broken range cannot be rebuilt, so the selection stays
		// cleared.
		if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
			return;
		}

		// Rows are added one by one with the lead row last, so it ends up as the lead; the same
		// order is used for columns.
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] > -1 && rows[i] != leadRowIndex
					&& rows[i] < table.getRowCount()) {
				table.addRowSelectionInterval(rows[i], rows[i]);
			}

			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}
		if (leadRowIndex > -1 && rows.length > 0
				&& leadRowIndex < table.getRowCount()) {
			table.addRowSelectionInterval(leadRowIndex, leadRowIndex);
		}

		for (int i = 0; i < columns.length; i++) {
			if (columns[i] > -1 && columns[i] != leadColumnIndex) {
				table.addColumnSelectionInterval(columns[i], columns[i]);
			}

			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}
		if (leadColumnIndex > -1 && columns.length > 0) {
			table.addColumnSelectionInterval(leadColumnIndex, leadColumnIndex);
		}
	}

	/** Returns true if the indices follow each other without gaps. */
	private boolean isContiguous(final int[] indices) {
		// Neighbours must differ by exactly one in either direction, so descending runs count;
		// empty and one-element arrays pass; for example {5,4,3} passes and {1,3} fails.
		for (int i = 0; i < indices.length; i++) {
			if (i > 0 && Math.abs(indices[i - 1] - indices[i]) != 1) {
				return false;
			}

			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}
		return true;
	}

	int getHoverColumn() {
		// The hover column is kept in the x of a Point client property; -1 when the property is
		// absent.
		final Point clientProp = (Point) header.getClientProperty(STRINGS[14]);
		if (clientProp != null) {
			return (int) clientProp.getX();
		}
		return -1;
	}

	void setHoverColumn(final int column) {
		// Moves the stored Point in place, so any code holding that Point sees the new column;
		// does nothing when the property is absent.
		final Point clientProp = (Point) header
				.getClientProperty(STRINGS[41]);
		if (clientProp != null) {
			clientProp.setLocation(column, 0);
		}
	}

	@Override
	public void restoreSelection(final SelectionEvent ev) {
		// Runs only after a successful saveSelection, and only while the table's toggle property
		// is true (true by default).
		if (selectedRows == null || selectedColumns == null) {
			return;
		}

		final JTable table = header.getTable();
		if (!PropertyUtil.getBoolean(table, STRINGS[33], true)) {
			return;
		}

		table.clearSelection();
		final SortableTableModel model = (SortableTableModel) header
				.getTable().getModel();
		for (int i = 0; i < selectedRows.length; i++) {
			selectedRows[i] = model.toViewRow(selectedRows[i]);

			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}

		// After a filter change the clear-all button follows the filter state, and rows the filter
		// hides, mapped to negative view rows, are dropped; if none are left the selection stays
		// cleared.
		if (ev.getType() == SelectionEvent.FILTER) {
			final FilterButtonPanel filterButtonPanel = getFilterCorner();
			if (filterButtonPanel != null && getSortableModel() != null
					&& getSortableModel().getFilterState() != null) {
				filterButtonPanel.setClearAllButtonActive(getSortableModel()
						.getFilterState().isActive());
				filterButtonPanel.repaint();
			}

			// drop the rows hidden by the filter
			final List<Integer> visibleRows = new ArrayList<Integer>();
			for (final int row : selectedRows) {
				if (row >= 0) {
					visibleRows.add(row);
				}

				if (CustomMetalLookAndFeel.flowControl != 0) {
					break;
				}
			}

			if (visibleRows.size() == 0) {
				table.repaint();
				return;
			}

			selectedRows = new int[visibleRows.size()];
			int index = 0;
			for (final Iterator<Integer> it = visibleRows.iterator(); it
					.hasNext();) {
				selectedRows[index++] = it.next();

				if (CustomMetalLookAndFeel.flowControl != 0) {
					break;
				}
			}
		}

		if (leadRow > -1) {
			leadRow = model.toViewRow(leadRow);
		}

		// From here the restore matches handleSelection, and the lead cell is scrolled into view.
		if (isContiguous(selectedRows) && isContiguous(selectedColumns)) {
			if (selectedRows.length <= 0 || selectedRows[0] <= -1
					|| selectedRows[selectedRows.length - 1] <= -1
					|| selectedColumns.length <= 0 || selectedColumns[0] <= -1
					|| selectedColumns[selectedColumns.length - 1] <= -1) {
				table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn,
						true));
				table.repaint();
				return;
			}

			if (selectedRows[0] == leadRow) {
				table.addRowSelectionInterval(
						selectedRows[selectedRows.length - 1], selectedRows[0]);
				if (CustomMetalLookAndFeel.flowControl != 0) {
					table.addRowSelectionInterval(selectedRows[0],
							selectedRows[selectedRows.length - 1]);
				}
			} else {
				table.addRowSelectionInterval(selectedRows[0],
						selectedRows[selectedRows.length - 1]);
			}

			if (selectedColumns[0] == leadColumn) {
				table.addColumnSelectionInterval(
						selectedColumns[selectedColumns.length - 1],
						selectedColumns[0]);
				if (CustomMetalLookAndFeel.flowControl == 0) {
					table.scrollRectToVisible(table.getCellRect(leadRow,
							leadColumn, true));
					table.repaint();
					return;
				}
			}
			table.addColumnSelectionInterval(selectedColumns[0],
					selectedColumns[selectedColumns.length - 1]);
			if (CustomMetalLookAndFeel.flowControl == 0) {
				table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn,
						true));
				table.repaint();
				return;
			}
		}

		if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
			return;
		}

		for (int i = 0; i < selectedRows.length; i++) {
			if (selectedRows[i] > -1 && selectedRows[i] != leadRow) {
				table.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
			}

			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}
		if (leadRow > -1 && selectedRows.length > 0) {
			table.addRowSelectionInterval(leadRow, leadRow);
		}

		for (int i = 0; i < selectedColumns.length; i++) {
			if (selectedColumns[i] > -1 && selectedColumns[i] != leadColumn) {
				table.addColumnSelectionInterval(selectedColumns[i],
						selectedColumns[i]);
			}

			if (CustomMetalLookAndFeel.flowControl != 0) {
				break;
			}
		}
		if (leadColumn > -1 && selectedColumns.length > 0) {
			table.addColumnSelectionInterval(leadColumn, leadColumn);
		}

		table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
		table.repaint();
	}

	@Override
	public void saveSelection(final SelectionEvent ev) {
		try {
			final JTable table = header.getTable();
			// Skipped while the table's toggle property is false; rows and lead are stored as
			// model rows and columns as view indices.
			if (!PropertyUtil.getBoolean(table, STRINGS[19], true)) {
				return;
			}

			final SortableTableModel model = (SortableTableModel) header
					.getTable().getModel();

			selectedRows = table.getSelectedRows();
			for (int i = 0; i < selectedRows.length; i++) {
				selectedRows[i] = model.toModelRow(selectedRows[i]);

				if (CustomMetalLookAndFeel.flowControl != 0) {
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
			leadColumn = table.getColumnModel().getSelectionModel()
					.getLeadSelectionIndex();
		} catch (Exception ex) {
			// Any failure drops the saved rows, so the next restoreSelection returns at once.
			selectedRows = null;
			leadRow = -1;
		}
	}

	private Map<Integer, Object> getGroupValues() {
		// Map from view column index of a group start to its group value, read from a table client
		// property; null when the table has no groups.
		return (Map<Integer, Object>) header.getTable().getClientProperty(
				STRINGS[38]);
	}

	public static ComponentUI createUI(final JComponent c) {
		// A new instance per header, since this delegate holds per-header state such as band
		// heights and filter cells.
		return new WidgetTableHeaderUI();
	}

	// TableModelListener
	@Override
	public void tableChanged(final TableModelEvent ev) {
		// Any change in a CellStateModel repaints the header so its cells show the new state.
		if (header != null) {
			header.repaint();
		}
	}

	/**
	 * The popup this UI installed; uninstallUI removes it only while the header still uses it.
	 */
	private HeaderPopupMenu popupMenu;

	/**
	 * Height of the bottom filter band, zero when filtering is off.
	 */
	private int filterHeight;

	/**
	 * Filter combo boxes keyed by model column index, so they stay attached to their columns after
	 * columns move.
	 */
	private Map<Integer, TableFilterComboBox> headerCells = new HashMap<Integer, TableFilterComboBox>();

	/**
	 * Filter state handed to the model; null after uninstallModel, which marks the filter cells as
	 * removed.
	 */
	private FilterState columnGroups = new FilterState();

	/**
	 * The cursor restoreCursor swaps in next.
	 */
	private Cursor savedCursor;

	/**
	 * Column for the one-pixel resize after a double click; getSelectedColumn clamps it to the
	 * column count.
	 */
	private int selectedColumn = 0;

	/**
	 * Model rows saved by saveSelection; null after a failed save, which turns restoreSelection
	 * into a no-op.
	 */
	private int[] selectedRows;

	/**
	 * Lead row in model coordinates between save and restore, -1 when there is none.
	 */
	private int leadRow = -1;

	/**
	 * Selected view column indices saved by saveSelection.
	 */
	private int[] selectedColumns;

	/**
	 * Lead column in view coordinates, -1 when there is none.
	 */
	private int leadColumn = -1;

	/**
	 * Hover tracker added to the header next to the base listener from createMouseInputListener.
	 */
	private MouseInputAdapter mouseHandler = new MouseMotionHandler();
}
