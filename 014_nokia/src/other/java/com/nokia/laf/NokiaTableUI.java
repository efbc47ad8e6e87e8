/*
 * Gives a Swing JTable the painting, default renderers, editors and listeners of this look and
 * feel by extending BasicTableUI. installDefaults sets client properties, renderers, editors, row
 * height, intercell spacing and borders, and installListeners adds hover, focus, selection,
 * container and property listeners that repaint or recompute layout. Each paint goes through
 * update, which refreshes the cached model references and fills the empty area below the rows, and
 * then paint. paint turns the clip into a row and column range and passes it to paintGridLines and
 * then paintCellsAndGrid, which prepares each renderer through prepareCellComponent and then draws
 * edit handles and icons over it. Colors and icons are static and read once when the class loads,
 * and every key used here is held in a positional strings array.
 */
package com.nokia.laf;

import com.nokia.laf.borders.TableBorder;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.ComboBoxRegistry;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.icons.IconLoader;
import com.nokia.widgets.table.CellIconStateModel;
import com.nokia.widgets.table.CellStateTableModel;
import com.nokia.widgets.table.CellTextMatch;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.table.GroupedTableModel;
import com.nokia.widgets.table.InvalidCellTableModel;
import com.nokia.widgets.table.NokiaCellRenderer;
import com.nokia.widgets.table.TextFieldCellEditor;
import com.nokia.widgets.table.VariantCellRenderer;
import com.nokia.widgets.table.VariantCellValue;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DecimalDocument2;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.DefaultColors;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.Document;

public class NokiaTableUI extends BasicTableUI {
	/**
	 * Shared by every instance and read from UIManager once, in the static initializer at the end
	 * of the class, so later changes to the UIManager defaults do not reach these fields.
	 */
	private static Color fallbackBackground, plainBackground, evenRowBackground, oddRowBackground, verticalGridColor,
		inactiveForeground, selectedColumnBackground, selectedCellForeground, disabledBackground;
	/**
	 * validIcon's width also fixes where editableIcon is drawn in paintCellIcons, so both must be
	 * loaded even when only one kind of icon is shown.
	 */
	private static Icon validIcon, editableIcon;

	/**
	 * Each component gets a fresh instance, which the per-instance fields below depend on because
	 * they hold one table's listeners and per-paint state.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new NokiaTableUI();
	}

	/**
	 * Created per instance so that uninstallListeners removes exactly the objects that
	 * installListeners added.
	 */
	private PropertyChangeListener propertyListener = new TablePropertyListener();
	private MouseInputAdapter mouseHandler = new CellHoverHandler();
	private ContainerListener containerListener = new ContainerEditorListener();
	private FocusListener focusListener = new FocusRepaintListener();
	/**
	 * Reused by getInsets(Insets) in paintCellsAndGrid so that painting does not allocate a new
	 * Insets for every pass.
	 */
	private Insets insetsScratch = new Insets(0, 0, 0, 0);
	/**
	 * Recomputed at the start of each paint from ComponentUtil.isFullRowStyle and read by
	 * applyBackground and applyForeground, so it is only meaningful during a paint pass.
	 */
	private boolean wideRowFlag = false;
	/**
	 * convertRowIndex only checks this for null. installDefaults may set it to a reflected Method,
	 * and TablePropertyListener may later replace it with the new value of a property change.
	 */
	private Object editorValue;
	/**
	 * Looked up lazily by convertRowIndex and cleared by TablePropertyListener whenever
	 * editorValue changes, which forces a fresh reflective lookup.
	 */
	private Method valueAccessor;
	/**
	 * Reset to -1 on every paint, then set by paintCell to the first painted column whose
	 * rectangle starts within 4 pixels of the table's left edge. prepareCellComponent treats that
	 * column as a left edge of the selection.
	 */
	private int anchorColumn = -1;
	/**
	 * Both fields are refreshed by updateModelReferences before each paint. A null value means the
	 * model lacks that interface, and the decoration that uses it is skipped.
	 */
	private CellStateTableModel extendedModel;
	private InvalidCellTableModel gridModel;
	
	/**
	 * TablePropertyListener moves this listener from the old to the new selection model when the
	 * table's selection model is replaced.
	 */
	private ListSelectionListener selectionListener = new SelectionRepaintListener();

	/**
	 * BasicTableUI.installUI runs this before installListeners, so the hover Point and the
	 * renderers exist before any mouse or property event reaches the handlers.
	 */
	protected void installDefaults() {
		super.installDefaults();
		table.putClientProperty(strings[26], Boolean.TRUE);
		table.setSurrendersFocusOnKeystroke(true);
		// The client property at strings[23] is set when the UIManager default is absent or
		// exactly TRUE. Any other value leaves it unset.
		Object dropFill = UIManager.get(strings[25]);
		if (dropFill == null || Boolean.TRUE.equals(dropFill)) {
			table.putClientProperty(strings[23], Boolean.TRUE);
		}
		// These calls replace the table's default renderers and editors for the listed classes on
		// every install, including any that were set for those classes before the UI was
		// installed.
		installDefaultRenderers();
		installDefaultEditors();
		updateRowHeight();
		// This Point is mutable and shared. CellHoverHandler moves it in place to follow the
		// mouse, and (-1,-1) means nothing is hovered.
		table.putClientProperty(strings[29], new Point(-1,-1));
		updateIntercellSpacing();

		// Inside a scroll pane's viewport the table and its header lose their borders; elsewhere
		// they get the UIManager borders. TablePropertyListener makes the same choice again when
		// the table is moved.
		if (table.getParent() instanceof JViewport
			&& table.getParent().getParent() instanceof JScrollPane)
		{
			LookAndFeel.uninstallBorder(table);
			if (table.getTableHeader() != null)
				LookAndFeel.uninstallBorder(table.getTableHeader());
		} else {
			LookAndFeel.installBorder(table, strings[27]);
			if (table.getTableHeader() != null)
				LookAndFeel.installBorder(table.getTableHeader(), strings[24]);
		}

		// The reflective lookup only has to succeed. A non-null result switches on model-row
		// conversion in convertRowIndex, and a missing method leaves editorValue null.
		if (PlatformUtil.supportsRowMapping()) {
			try {
				editorValue = table.getClass().getMethod(strings[28]);
			} catch (Exception e) {
				// the table does not offer the method; rows stay unconverted
			}
		}
	}

	/**
	 * A one-pixel vertical gap between rows exists only for unstriped tables that show horizontal
	 * lines, which leaves room for paintGridLines to draw them. Otherwise rows touch, and the row
	 * height is then recomputed.
	 */
	private void updateIntercellSpacing() {
		if (!isStripedTable() && table.getShowHorizontalLines()) {
			table.setIntercellSpacing(new DimensionUIResource(1, 1));
		} else {
			table.setIntercellSpacing(new DimensionUIResource(1, 0));
		}
		updateRowHeight();
	}

	/**
	 * The base height is 20 in compact mode and 26 otherwise, and it grows by base/14 pixels per
	 * point of font-size delta. For example, 26 with a delta of 2 gives 26 + 3.71 = 29 after
	 * truncation, and 20 with a delta of -1 gives 18.57, which truncates to 18.
	 */
	private void updateRowHeight() {
		int sizeIncrement = NokiaLookAndFeel.getFontSizeDelta();
		int rowHeight = ComponentUtil.isCompact(table) ? 20 : 26;
		table.setRowHeight((int)(rowHeight + rowHeight / 14f * sizeIncrement)); 
	}

	/**
	 * JTable looks editors up by column class and walks superclasses, so an Integer or Double
	 * column falls back to the Number editor and any unregistered class to the text editor.
	 */
	private void installDefaultEditors() {
		table.setDefaultEditor(Boolean.class, new CheckBoxEditor());
		table.setDefaultEditor(Object.class, new TextCellEditor());
		table.setDefaultEditor(Number.class, new NumericTextEditor());
	}

	/**
	 * Integer cells are only right-aligned, while Double and Float go through a locale
	 * NumberFormat. Other Number subclasses also get the plain right-aligned renderer through the
	 * superclass lookup.
	 */
	private void installDefaultRenderers() {
		table.setDefaultRenderer(Number.class, new RightAlignedRenderer());
		table.setDefaultRenderer(Integer.class, new RightAlignedRenderer());
		table.setDefaultRenderer(Double.class, new NumberFormatRenderer());
		table.setDefaultRenderer(Float.class, new NumberFormatRenderer());
		table.setDefaultRenderer(Object.class, new NokiaCellRenderer());
		table.setDefaultRenderer(Icon.class, new IconRenderer());
		table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
		table.setDefaultRenderer(Date.class, new DateRenderer());
		table.setDefaultRenderer(Boolean.class, new BooleanCheckBoxRenderer());

		// VariantCellValue cells get their own renderer with the size variant held at strings[5].
		VariantCellRenderer defaultRenderer = new VariantCellRenderer();
		defaultRenderer.setSizeVariant(strings[5]);
		table.setDefaultRenderer(VariantCellValue.class, defaultRenderer);
	}

	/**
	 * The new action is stored in the action map under the name that the ancestor input map binds
	 * to the strings[39] keystroke. The keystroke therefore keeps its binding but now runs
	 * CommitEditAction.
	 */
	protected void installKeyboardActions() {
		super.installKeyboardActions();

		InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke enterKey = KeyStroke.getKeyStroke(strings[39]);
		table.getActionMap().put(inputMap.get(enterKey), new CommitEditAction());
	}

	/**
	 * The entry is removed before super runs so that the input map binding can still be read to
	 * find its action-map key.
	 */
	protected void uninstallKeyboardActions() {
		InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke enterKey = KeyStroke.getKeyStroke(strings[34]);
		table.getActionMap().remove(inputMap.get(enterKey));
		super.uninstallKeyboardActions();
	}

	/**
	 * The selection listener is added only if a selection model exists. A model installed later is
	 * picked up by TablePropertyListener.
	 */
	protected void installListeners() {
		super.installListeners();
		table.addPropertyChangeListener(propertyListener);
		table.addMouseMotionListener(mouseHandler);
		table.addMouseListener(mouseHandler);
		table.addContainerListener(containerListener);
		table.addFocusListener(focusListener);
		if (table.getSelectionModel() != null)
			table.getSelectionModel().addListSelectionListener(selectionListener);

		// Every registration with ComboBoxRegistry is matched by the unregister call in
		// uninstallListeners.
		ComboBoxRegistry.getInstance().register(table);
	}

	protected void uninstallListeners() {
		super.uninstallListeners();
		table.removePropertyChangeListener(propertyListener);
		table.removeMouseMotionListener(mouseHandler);
		table.removeMouseListener(mouseHandler);
		table.removeContainerListener(containerListener);
		table.removeFocusListener(focusListener);
		if (table.getSelectionModel() != null)
			table.getSelectionModel().removeListSelectionListener(selectionListener);
		ComboBoxRegistry.getInstance().unregister(table);
	}

	/**
	 * This replaces ComponentUI.update, which fills an opaque component with its background before
	 * painting. That fill would cover the stripes painted here, so paint is called directly
	 * instead.
	 */
	public void update(Graphics g, JComponent c) {
		// Must run first, because applyCellDecorations, paintEditHandle and isCellInvalid read the
		// cached model references during paint.
		updateModelReferences();
		if (c.isOpaque()) { // prepare for background painting
			Color oldColor = g.getColor();
			BackgroundPainter.paintBackground(
					c, g, c.getParent() instanceof JViewport ? 1 : 0);

			// The rows' height is taken as row count times the uniform row height. If that covers
			// the viewport, or the table is not in one, no stripes are needed below the rows.
			int totalHeight = table.getRowCount() * table.getRowHeight();
			if (!(c.getParent() instanceof JViewport)
					|| totalHeight >= c.getParent().getHeight()) {
				if (!(c.getBackground() instanceof UIResource)) {
					g.setColor(c.getBackground());
					g.fillRect(0, 0, table.getWidth(), table.getHeight());
				}
			} else {
				// The clip is narrowed to the area below the last row so that the stripes fill
				// only the empty space. For example, 5 rows of 26 pixels in a 300-pixel viewport
				// stripe from y 130 down, and the old clip is then restored.
				Shape clip = g.getClip();
				g.clipRect(0, totalHeight, table.getWidth(), table.getHeight());
				LookAndFeelUtil.paintRowStripes(
						g, table, SwingUtilities.getLocalBounds(c));
				g.setClip(clip);

				if (!(c.getBackground() instanceof UIResource)) {
					g.setColor(c.getBackground());
					g.fillRect(0, 0, table.getWidth(), table.getHeight());
				}
			}

			g.setColor(oldColor);
			paint(g, c);
		} else
			super.update(g, c);
	}

	/**
	 * The model is checked for each interface on its own, so one model may fill both fields, one
	 * of them or neither.
	 */
	protected void updateModelReferences() {
		TableModel candidate = table.getModel();
		extendedModel = candidate instanceof CellStateTableModel
			? (CellStateTableModel) candidate
			: null;
		gridModel = candidate instanceof InvalidCellTableModel
			? (InvalidCellTableModel) candidate
			: null;
	}

	/**
	 * An empty table paints only the empty-table message and no grid. Otherwise grid lines are
	 * drawn first and cells over them.
	 */
	public void paint(Graphics g, JComponent c) {
		NokiaLookAndFeel.applyRenderingHints(g);
		if (table.getRowCount() <= 0 || table.getColumnCount() <= 0) {
			paintEmptyText(g);
			return;
		}
		anchorColumn = -1;
		wideRowFlag = ComponentUtil.isFullRowStyle(table);
		Rectangle clipRect = g.getClipBounds();

		// Determine which rows and columns to paint
		Point upperLeft = clipRect.getLocation();
		// The lower-right corner is the last pixel inside the clip, hence the -1 on each axis, so
		// a clip ending exactly on a row boundary does not pull in the next row.
		Point lowerRight = new Point(
				clipRect.x + clipRect.width - 1,
				clipRect.y + clipRect.height - 1);

		int rowMin = table.rowAtPoint(upperLeft);
		int rowMax = table.rowAtPoint(lowerRight);

		if (rowMin == -1) {
			rowMin = 0;
		}

		// If the table does not have enough rows to fill the view we'll get -1.
		if (rowMax == -1) {
			rowMax = table.getRowCount() - 1;
		}

		boolean ltr = table.getComponentOrientation().isLeftToRight();
		// In right-to-left order column 0 is at the right, so the corners are swapped to keep
		// colMin at or below colMax.
		int colMin = table.columnAtPoint(ltr ? upperLeft : lowerRight);
		int colMax = table.columnAtPoint(ltr ? lowerRight : upperLeft);

		if (colMin == -1) {
			colMin = 0;
		}

		// If the table does not have enough columns to fill the view we'll get
		// -1.
		if (colMax == -1) {
			colMax = table.getColumnCount() - 1;
		}
		paintGridLines(g, rowMin, rowMax, colMin, colMax);
		paintCellsAndGrid(g, rowMin, rowMax, colMin, colMax);
	}

	/**
	 * Nothing is drawn when no message is configured. With a TableBorder on an enabled table the
	 * interior is first filled white, a focused table gets a focus border one text line tall, and
	 * the text is drawn at x 10 with its baseline at the font's maximum ascent plus one.
	 */
	protected void paintEmptyText(Graphics g) {
		String emptyText = getEmptyText();
		if (emptyText == null)
			return;

		FontMetrics fm = g.getFontMetrics();		
		Insets insets = table.getInsets();
		if (table.getBorder() instanceof TableBorder && table.isEnabled()) {
			g.setColor(NokiaLookAndFeel.getWhite());
			g.fillRect(insets.left, 0, table.getWidth() - 1 - (insets.left + insets.right),
				table.getHeight() - 1 - insets.bottom);
		}
			
		if (table.isFocusOwner()) {
			UIManager.getBorder(strings[42]).paintBorder(
					table, g, insets.left, insets.top, 
					table.getWidth() - (insets.left + insets.right),
					fm.getHeight() + 1);
		}
		g.setColor(table.isEnabled() ? UIManager.getColor(strings[40]) : UIManager.getColor(strings[41]));
		g.drawString(emptyText, 10, fm.getMaxAscent() + 1);
	}

	/**
	 * An empty table with a message is made one text line plus a pixel taller so the message fits.
	 * Vertical insets are always added, and horizontal insets are added unless the property at
	 * strings[35] is set. For example, font height 16, no rows, inside a viewport and insets of 1
	 * add 17 + 1 + 2 = 20.
	 */
	public Dimension getPreferredSize(JComponent c) {
		Dimension prefSize = super.getPreferredSize(c);
		if (table.getRowCount() <= 0 && getEmptyText() != null) {
			FontMetrics fm = table.getFontMetrics(table.getFont());
			prefSize.height += fm.getHeight() + 1;
		}
		Insets insets = table.getInsets();
		if (table.getParent() instanceof JViewport) {
			prefSize.height += 1;
		}
		prefSize.height += insets.top + insets.bottom;
		if (!ClientPropertyUtil.isSet(table, strings[35]))
			prefSize.width += insets.left + insets.right;
		return prefSize;
	}

	/**
	 * Matches getPreferredSize without the empty-message line and always adds the horizontal
	 * insets.
	 */
	public Dimension getMinimumSize(JComponent c) {
		Dimension minSize = super.getMinimumSize(c);
		Insets insets = table.getInsets();
		if (table.getParent() instanceof JViewport) {
			minSize.height += 1;
		}
		minSize.height += insets.top + insets.bottom;
		minSize.width += insets.left + insets.right;
		return minSize;
	}

	/**
	 * The table's client property takes precedence over the UIManager default, and any non-String
	 * value is shown through toString.
	 */
	protected String getEmptyText() {
		Object text = table.getClientProperty(strings[31]);
		if (text == null) {
			text = UIManager.get(strings[30]);
		}
		return (text == null) ? null : text.toString();
	}

	/**
	 * Paints the horizontal grid lines (only for tables without row
	 * striping) and the vertical grid lines of the given cell range.
	 */
	private void paintGridLines(Graphics g, int rMin, int rMax, int cMin,
			int cMax) {
		// The bounds of the first and last cells, spacing included, give the block that the lines
		// are drawn across.
		Rectangle measuredCells = table.getCellRect(rMin, cMin, true).union(
				table.getCellRect(rMax, cMax, true));

		// A grid color that is not a UIResource was set by application code, and it then overrides
		// the row and column colors used below.
		boolean gridOverridden = !(table.getGridColor() instanceof UIResource);
		boolean plainTable = isStripedTable();

		// Horizontal lines are drawn only for unstriped tables, because striped rows are set apart
		// by their backgrounds.
		if (table.getShowHorizontalLines() && !plainTable) {
			int tableWidth = measuredCells.x + measuredCells.width;
			int y = measuredCells.y;

			for (int row = rMin; row <= rMax; row++) {
				Color rowColor;
				// Even rows use evenRowBackground, and so does any row whose column 1 is editable
				// in a table with more than one column, but only while the table is enabled. Every
				// other row uses oddRowBackground.
				if (gridOverridden) {
					rowColor = table.getGridColor();
				} else if ((row % 2 == 0 || table.getColumnCount() > 1 && table.isCellEditable(row, 1))
					&& table.isEnabled())
				{
					rowColor = evenRowBackground;
				} else {
					rowColor = oddRowBackground;
				}
				// Each line sits on the last pixel of its row. Rows of 26 starting at y 0 get
				// lines at 25, 51 and 77.
				y += table.getRowHeight(row);
				g.setColor(rowColor);
				g.drawLine(measuredCells.x, y - 1, tableWidth - 1, y - 1);
			}
		}
		// The vertical line color comes from verticalGridColor when the table is enabled and from
		// the UIManager key strings[38] when it is disabled, unless an application grid color
		// overrides both.
		if (table.getShowVerticalLines()) {
			if (gridOverridden) {
				g.setColor(table.getGridColor());
			} else
				g.setColor(table.isEnabled() ? verticalGridColor : UIManager.getColor(strings[38]));
			
			TableColumnModel colModel = table.getColumnModel();
			int tableHeight = measuredCells.y + measuredCells.height;

			if (table.getComponentOrientation().isLeftToRight()) {
				// The table's final column gets no line, so nothing is drawn on its right edge.
				// Every other column gets a line on its last pixel, found by adding up column
				// widths.
				for (int column = cMin, x = measuredCells.x; 
					 column <= cMax; 
					 ++column)
				{
					if (column == table.getColumnCount() - 1)
						continue;
				
					x += colModel.getColumn(column).getWidth();
					g.drawLine(x - 1, 0, x - 1, 
							column < table.getColumnCount() - 1 ? tableHeight - 1 : tableHeight - 4);
				}
			} else {
				// Right-to-left starts at the right edge and steps left by each column's width,
				// drawing a line before the start of each step.
				int x = measuredCells.x + measuredCells.width;
				for (int column = cMin; column < cMax; column++) {
					x -= colModel.getColumn(column).getWidth();
					g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
				}
				// Also draw the leftmost vertical grid line
				x -= colModel.getColumn(cMax).getWidth();
				// After the loop, cMax's width is subtracted once more so that the line on the
				// block's left edge is also drawn.
				g.drawLine(x, 0, x, tableHeight - 1);
			}
		}
	}

	/**
	 * Paints the cells in the given row and column range.
	 */
	private void paintCellsAndGrid(Graphics g, int rMin, int rMax, int cMin,
			int cMax) {
		// The column being dragged in the header is skipped here and painted last by
		// paintDraggedColumn, so it appears above the other columns.
		JTableHeader header = table.getTableHeader();
		TableColumn draggedColumn = header == null ? null
				: header.getDraggedColumn();

		TableColumnModel colModel = table.getColumnModel();
		int columnMargin = colModel.getColumnMargin();
		Rectangle cellRect = null;
		int vLeftInset = 0;
		// Only column 0 is moved right by the table's left inset. FilterTable is excluded and
		// paints from the raw cell rectangles.
		if (!(table instanceof FilterTable))
			vLeftInset = table.getInsets(insetsScratch).left;
		// The hint is read once per pass and handed to every paintCell call.
		String hint = (String) table.getClientProperty(strings[44]);

		if (table.getComponentOrientation().isLeftToRight()) {
			for (int row = rMin; row <= rMax; row++) {
				cellRect = table.getCellRect(row, cMin, false);
				for (int column = cMin; column <= cMax; ++column) {
					TableColumn aColumn = colModel.getColumn(column);
					int columnWidth = aColumn.getWidth();
					// Cells exclude the column margin, while cellRect.x below advances by the full
					// width, so the margin stays free for the vertical grid lines.
					cellRect.width = columnWidth - columnMargin;
					// A FilterTable inside a viewport widens its final column by one pixel,
					// because paintGridLines draws no line on the table's last column.
					if (column == table.getColumnCount() - 1 &&
							table instanceof FilterTable &&
							table.getParent() instanceof JViewport)
						cellRect.width += 1;

					// For example, an inset of 2 turns column 0 at x 0 and width 99 into x 2 and
					// width 97. The change is undone after painting so the next column starts at
					// the right x.
					boolean leftMostCell = column == 0;
					if (leftMostCell == true) {
						cellRect.x += vLeftInset;
						cellRect.width -= vLeftInset;
					}
					if (aColumn != draggedColumn) {
						paintCell(g, cellRect, hint, row, column);
					}
					if (leftMostCell == true) {
						cellRect.x -= vLeftInset;
						cellRect.width += vLeftInset;
					}
					cellRect.x += columnWidth;
				}
			}
		} else {
			// Right-to-left starts from cMin's rectangle, which is the rightmost, and moves each
			// later column left by its own width.
			for (int row = rMin; row <= rMax; row++) {
				cellRect = table.getCellRect(row, cMin, false);
				TableColumn aColumn = colModel.getColumn(cMin);
				if (aColumn != draggedColumn) {
					cellRect.width = aColumn.getWidth() - columnMargin;
					paintCell(g, cellRect, hint, row, cMin);
				}

				for (int column = cMin + 1; column <= cMax; ++column) {
					aColumn = colModel.getColumn(column);
					int columnWidth = aColumn.getWidth();
					cellRect.width = columnWidth - columnMargin;
					cellRect.x -= columnWidth;
					if (aColumn != draggedColumn) {
						paintCell(g, cellRect, hint, row, column);
					}
				}
			}
		}

		// cellRect still holds the last cell of row rMax, which paintLastRowLine uses to place the
		// line under the final row.
		if (table.getShowHorizontalLines())
			paintLastRowLine(g, rMax, cellRect);
		// Side lines are drawn at both outer x edges only in a scroll pane whose vertical scroll
		// bar is hidden, when horizontal lines are shown and the side lines are not suppressed.
		if (!ComponentUtil.isSideLineSuppressed(table)
				&& table.getParent() instanceof JViewport
				&& table.getParent().getParent() instanceof JScrollPane
				&& !((JScrollPane)table.getParent().getParent()).getVerticalScrollBar().isVisible()
				&& table.getShowHorizontalLines())
		{
			g.setColor(UIManager.getColor(strings[45]));
			g.drawLine(0, 0, 0, table.getHeight() - 2);
			g.drawLine(table.getWidth() - 1, 0, table.getWidth() - 1, table.getHeight() - 2);
		}
		// Paint the dragged column if we are dragging.
		if (draggedColumn != null) {
			// The dragged distance is the header's pixel offset from the column's slot.
			// paintDraggedColumn adds it to every x it draws.
			paintDraggedColumn(g, rMin, rMax, draggedColumn, header
					.getDraggedDistance());
		}

		// Remove any renderers that may be left in the rendererPane.
		rendererPane.removeAll();
	}

	/**
	 * Draws only when rMax is the table's final row, one pixel below its cell rectangle, running
	 * across the width inside the left and right insets.
	 */
	private void paintLastRowLine(Graphics g, int row, Rectangle rect) {
		if (table.getRowCount() == 0)
			return;

		if (rect != null && row == table.getRowCount() - 1) {
			Insets insets = table.getInsets();
			g.setColor(UIManager.getColor(strings[6]));
			g.drawLine(insets.left, rect.y + rect.height, table.getWidth() - 1 - insets.right, rect.y + rect.height);
		}
	}

	/**
	 * For the editing cell this only sizes the editor component. For every other cell it prepares
	 * the renderer, paints it through rendererPane, and then adds odd-row lines, the edit handle
	 * and icons, in that order.
	 */
	private void paintCell(Graphics g, Rectangle cellRect, String hint,
	int row, int column)
	{
		// The first painted cell within 4 pixels of the table's left edge fixes anchorColumn for
		// the rest of this pass.
		if (anchorColumn < 0 && cellRect.x < 4)
			anchorColumn = column;

		ListSelectionModel rsm = table.getSelectionModel();
		TableColumnModel csm = table.getColumnModel();
		// A cell shows focus when it is both the row lead and the column lead and the table owns
		// focus.
		boolean rowLead = rsm.getLeadSelectionIndex() == row;
		boolean colLead = csm.getSelectionModel().getLeadSelectionIndex() == column;
		boolean hasFocus = rowLead && colLead && table.isFocusOwner();

		// When the focused table has no row or no column lead, the focus indicator falls back to
		// cell (0,0). FocusRepaintListener and SelectionRepaintListener repaint that cell for this
		// reason.
		if (table.isFocusOwner() && (rsm.getLeadSelectionIndex() < 0
				|| csm.getSelectionModel().getLeadSelectionIndex() < 0)) {
			hasFocus = row == 0 && column == 0;
		}

		// The editor is a real child of the table and paints itself, so here it only takes the
		// cell's bounds and is validated.
		if (table.isEditing() && table.getEditingRow() == row &&
			table.getEditingColumn() == column)
		{
			Component component = table.getEditorComponent();
			component.setBounds(cellRect);
			component.validate();
			return;
		}
		Component component = prepareCellComponent(
				table.getCellRenderer(row, column), row, column, hasFocus);
		// This flag is true when either the table or the renderer component is disabled.
		boolean cellEnabled = ((table != null && !table.isEnabled()) || (component != null && !component.isEnabled()))
			? true : false;
			// Runs before painting so that any placeholder font and color are in place when the
			// renderer draws.
			applyCellDecorations(g, cellRect, row, column, component);
		JLabel label = null;
		// The hint and any search-match highlight go only on JLabel renderers. They are undone
		// after painting because one renderer component is reused for many cells.
		if (hint != null && component instanceof JLabel) {
			label = (JLabel) component;
			LookAndFeelUtil.applyHint(label, hint);
			applyCellLabel(label, row, column);
		}
		rendererPane.paintComponent(g, component, table, cellRect.x,
				cellRect.y, cellRect.width, cellRect.height, true);
		// The extra top and bottom lines are drawn only on odd rows past the first, in an enabled
		// table, where the renderer was disabled, and where the cell is neither focused nor
		// selected. The bottom line is skipped on the final row.
		if (table.isEnabled() && cellEnabled && row > 0 && !hasFocus && !table.isCellSelected(row, column)
			&& row % 2 == 1)  {
			g.setColor(UIManager.getColor(strings[33]));
			g.drawLine(cellRect.x, cellRect.y, cellRect.x + cellRect.width - 1, cellRect.y);
			if (row < table.getRowCount() - 1)
				g.drawLine(cellRect.x, cellRect.y + cellRect.height - 1, cellRect.x + cellRect.width - 1,
					cellRect.y + cellRect.height - 1);
		}
		// Edit handles and icons are painted after the renderer so they lie on top of it.
		if (component != null) {
			paintEditHandle(g, cellRect, row, column, component, hasFocus);
			paintCellIcons(g, cellRect, row, column, component, hasFocus);

			if (label != null)
				LookAndFeelUtil.resetLabel(label);
		}
	}

	/**
	 * The CellTextMatch names a model row and column. GroupedTableModel maps the row to its view
	 * row, and the column goes through the column model, so only the one matching cell gets the
	 * highlight.
	 */
	protected void applyCellLabel(JLabel label, int row, int column) {
		CellTextMatch cellLabel =
			(CellTextMatch)table.getClientProperty(strings[19]);
		if (cellLabel == null)
			return;

		int testRow = cellLabel.getRow();
		if (table.getModel() instanceof GroupedTableModel) {
			GroupedTableModel groupedModel = (GroupedTableModel)table.getModel();
			testRow = groupedModel.toViewRow(testRow);
		}
		if (row == testRow && column == table.convertColumnIndexToView(cellLabel.getColumn()))
			applyLabelSegment(label, cellLabel);
	}
	
	/**
	 * Icons are drawn only for an enabled table whose model implements CellIconStateModel. The
	 * editable icon takes precedence, and a cell marked editable never shows the valid icon.
	 */
	protected void paintCellIcons(Graphics g, Rectangle cellRect, int row,
			int column, Component component, boolean hasFocus)
	{
		CellIconStateModel iconState = null;

		if (table.isEnabled() && table.getModel() instanceof CellIconStateModel)
			iconState = (CellIconStateModel) table.getModel();

		int modelColumn = table.convertColumnIndexToModel(column);
		int modelRow = convertRowIndex(row);

		boolean valid = iconState != null
			&& iconState.isValid(modelRow, modelColumn);
		boolean editable = iconState != null
			&& iconState.isMarkedEditable(modelRow, modelColumn);

		// Icons sit 5 pixels left of the cell's right edge, sized by validIcon. For a cell at x
		// 100, width 80 and icon width 12, iconPos is 163, and the valid icon is drawn 3 pixels
		// further right at 166, before adding any renderer offset.
		int iconPos = cellRect.x + cellRect.width
			- validIcon.getIconWidth()
			- 5;

		int offset = 0;
		if (component instanceof JComponent
			&& ClientPropertyUtil.hasProperty((JComponent) component, strings[37]))
		{
			offset = ClientPropertyUtil.getInt((JComponent) component, strings[36]);
		}

		// Clipping to the cell keeps the icon out of neighbouring cells. The caller's clip is
		// restored afterwards.
		if (editable) {
			Shape clip = g.getClip();
			g.setClip(cellRect);
			editableIcon.paintIcon(table, g, iconPos + offset,

				cellRect.y + cellRect.height / 2
				   - editableIcon.getIconHeight() / 2);
			g.setClip(clip);
			return;
		}

		if (valid) {
			Shape clip = g.getClip();
			g.setClip(cellRect);
			validIcon.paintIcon(table, g, iconPos + offset + 3,
				cellRect.y + cellRect.height / 2
				   - validIcon.getIconHeight() / 2);
			g.setClip(clip);
		}
	}
	
	/**
	 * The indicator is drawn only for an editable cell in an enabled table whose
	 * CellStateTableModel reports an enabled edit handle. It starts 5 pixels past the cell's right
	 * edge plus any renderer offset, with size 8 and vertical centre plus one: at x 100 and width
	 * 80 that is x 185.
	 */
	protected void paintEditHandle(Graphics g, Rectangle cellRect, int row, int column,
	Component component, boolean hasFocus) {
		// The table reports editability by view indexes and the model by model indexes, hence the
		// conversions before the model is asked.
		if (!table.isEnabled() || extendedModel == null
		|| !table.isCellEditable(row, column))
			return;

		int modelColumn = table.convertColumnIndexToModel(column);
		int modelRow = convertRowIndex(row);

		if (!extendedModel.hasEditHandle(modelRow, modelColumn))
			return;
		if (!extendedModel.isEditHandleEnabled(modelRow, modelColumn))
			return;

		int offset = 0;
		if (component instanceof JComponent
			&& ClientPropertyUtil.hasProperty((JComponent) component, strings[4])) {
			offset = ClientPropertyUtil.getInt((JComponent) component, strings[3]);
		}
		LookAndFeelUtil.paintIndicator(g, (JComponent) component,
			cellRect.x + cellRect.width + 5 + offset, cellRect.y
			+ cellRect.height / 2 + 1, 8);
	}

	/**
	 * When the model says a cell has no value in an enabled table, a renderer whose foreground is
	 * unset or a UIResource gets the placeholder color and font from UIManager. Colors set by
	 * application code are left alone.
	 */
	protected void applyCellDecorations(Graphics g, Rectangle cellRect, int row,
	int column, Component component)
	{
		if (extendedModel == null)
			return;
		int modelColumn = table.convertColumnIndexToModel(column);
		int modelRow = convertRowIndex(row);
		if (!extendedModel.hasValue(modelRow, modelColumn) && table.isEnabled()) {
			Color color = component.getForeground();
			if (color == null || color instanceof UIResource) {
				component.setForeground(UIManager.getColor(strings[22]));
				component.setFont(UIManager.getFont(strings[21]));
			}
		}
	}

	/**
	 * Returns the view row unless row mapping is supported and editorValue is set. Otherwise it
	 * calls an int-argument method on the table's class, named by strings[32] and cached in
	 * valueAccessor, and falls back to the view row if the lookup or the call throws.
	 */
	protected int convertRowIndex(int row) {
		if (!PlatformUtil.supportsRowMapping() || editorValue == null)
			return row;

		try {
			if (valueAccessor == null)
				valueAccessor = table.getClass().getMethod(strings[32], int.class);
			Integer converted = (Integer) valueAccessor.invoke(table, row);
			return converted.intValue();
		} catch (Exception e) {
			// fall back to the view row
		}
		return row;
	}

	/**
	 * The order matters. Renderer flags are set first, then foreground and background, then
	 * setEnabled(!invalid), and last the disabled background, which replaces only a background
	 * that is still a UIResource after applyBackground. A null renderer component is passed back
	 * unchanged.
	 */
	protected Component prepareCellComponent(TableCellRenderer renderer, int row, int column,
	boolean hasFocus)
	{
		Component component = table.prepareRenderer(renderer, row, column);
		if (component == null)
			return null;
		// invalid is true for every cell of a disabled table, so disabled tables render every cell
		// component disabled.
		boolean editable = isCellEditableAt(table, row, column) && table.isEnabled();
		boolean invalid = !table.isEnabled() || isCellInvalid(table, row, column);
		boolean interactive = table.isCellEditable(row, column) && table.isEnabled()
				&& ClientPropertyUtil.getBoolean(table, strings[15], true);

		boolean disabled = false;
		JComponent jc;

		if (component instanceof JComponent) {
			jc = (JComponent) component;
			// Pass the cell state on to the renderer component.
			jc.putClientProperty(strings[10], table.isCellSelected(row, column));
			// interactive also needs the table property strings[15], which counts as true when
			// absent.
			jc.putClientProperty(strings[12], interactive);
			// The left-edge flag marks where a horizontal run of selected cells begins, and the
			// right-edge flag below marks where it ends. With columns 2 to 4 selected, column 2 is
			// a left edge, column 4 is a right edge and column 3 is neither. The anchor column
			// always counts as a left edge.
			jc.putClientProperty(strings[14], anchorColumn == column || !table.isCellSelected(row, column -1));
			jc.putClientProperty(strings[9], column >= table.getColumnCount()-1 || !table.isCellSelected(row, column +1));
			jc.putClientProperty(strings[13], row % 2 == 0);
			jc.putClientProperty(strings[16], ComponentUtil.isRolloverCell(table, row, column));
			jc.putClientProperty(strings[8], hasFocus);
			jc.putClientProperty(strings[18], table.isEnabled());
			jc.putClientProperty(strings[11], table.getClientProperty(strings[17]));
			// The disabled background is used only for a disabled table whose look asks for it
			// through LookAndFeelUtil.
			disabled = !table.isEnabled() && LookAndFeelUtil.paintsDisabledBackground(table);
		}

		applyForeground(row, column, component, editable, invalid, interactive);
		applyBackground(row, column, hasFocus, component, editable, invalid);
		component.setEnabled(!invalid);
		if (disabled && component.getBackground() instanceof UIResource)
			component.setBackground(disabledBackground);
		return component;
	}

	/**
	 * Applies only when the renderer has no application-set foreground. Unselected cells are
	 * coloured by whether they are editable, then invalid, then neither. A selected cell that is
	 * editable and interactive uses inactiveForeground instead of the selection foreground.
	 */
	protected void applyForeground(int row, int column, Component component,
			boolean editable, boolean invalid, boolean interactive) {
		Color color = component.getForeground();
		if (color == null || color instanceof UIResource)
			component.setForeground(
				!table.isCellSelected(row, column)
				? (editable
				   ? NokiaLookAndFeel.getControlInfo()
				   : (invalid
				   		? selectedCellForeground
				   		: inactiveForeground))
				: (editable && interactive
					? inactiveForeground
					: table.getSelectionForeground()));
	}

	/**
	 * Leaves a background set by application code untouched.
	 */
	protected void applyBackground(int row, int column, boolean hasFocus,
			Component component, boolean editable, boolean invalid) {
		Color color = component.getBackground();
		if (color == null || color instanceof UIResource) {
			boolean plainTable = isStripedTable();
			// Hover blending applies over the hovered cell, and also over the whole hovered row
			// when rows are selectable and cell selection is off.
			boolean blend = ComponentUtil.isRolloverCell(table, row, column) || (
				table.getRowSelectionAllowed() && !table.getCellSelectionEnabled() &&
				ComponentUtil.isRolloverRow(table, row));

			// Unselected unstriped cells use plainBackground in full-row style and otherwise white
			// or the hover colour. Striped cells use plainBackground when invalid,
			// fallbackBackground on even rows and plainBackground on odd rows, with hover variants
			// for each. A selected cell uses selectedColumnBackground only when it is focused and
			// editable, in a multi-column table that is not in full-row style. For example,
			// unselected striped row 3, not hovered and valid, gets plainBackground.
			component
				.setBackground(!table.isCellSelected(row, column)
						? (!plainTable
								? (wideRowFlag
										? plainBackground
										: (blend
												? UIManager.getColor(strings[2])
												: NokiaLookAndFeel
														.getWhite()))
								: (invalid
										? plainBackground
										: (row % 2 == 0
												? (blend
														? UIManager
																.getColor(strings[1])
														: fallbackBackground)
												: (blend
														? UIManager
																.getColor(strings[0])
														: plainBackground))))
						: (hasFocus && editable && table.getColumnCount() > 1
								&& !wideRowFlag
								? selectedColumnBackground
								: table.getSelectionBackground()));
		}
	}

	/**
	 * An absent property counts as striped, so only an explicit non-TRUE value turns striping off.
	 */
	protected boolean isStripedTable() {
		Object propValue = table.getClientProperty(strings[20]);
		return propValue == null || Boolean.TRUE.equals(propValue);
	}

	/**
	 * A hook that subclasses can override. By default it gives the same answer as
	 * JTable.isCellEditable.
	 */
	protected boolean isCellEditableAt(JTable table, int row, int column) {
		return table.isCellEditable(row, column);
	}

	/**
	 * The parameter table hides the field. The conversion switch is read from this.table, while
	 * the conversion itself uses the parameter. Indexes reach the model unconverted unless the
	 * property at strings[7] is true, and a missing InvalidCellTableModel means no cell is
	 * invalid.
	 */
	protected boolean isCellInvalid(JTable table, int row, int column)
	{
		int modelRow = row;
		int modelColumn = column;
		if (ClientPropertyUtil.getBoolean(
				this.table, strings[7], false))
		{
			modelRow = table.convertRowIndexToModel(row);
			modelColumn = table.convertColumnIndexToModel(column);
		}
		return gridModel != null && gridModel.isCellInvalid(modelRow, modelColumn);
	}

	/**
	 * The dragged column's original slot is filled with the parent's background, and the column is
	 * then repainted shifted by distance, with the table's background, optional side lines and
	 * per-row bottom lines.
	 */
	private void paintDraggedColumn(Graphics g, int rMin, int rMax,
			TableColumn draggedColumn, int distance) {
		// Draw a well in place of the moving column.
		int columnViewIndex = getColumnViewIndex(draggedColumn);
		String hint = (String) table.getClientProperty(strings[43]);

		Rectangle draggedRect = table.getCellRect(rMin, columnViewIndex, true)
				.union(table.getCellRect(rMax, columnViewIndex, true));

		g.setColor(table.getParent().getBackground());
		g.fillRect(draggedRect.x, draggedRect.y, draggedRect.width,
				draggedRect.height);

		// Every rectangle drawn from here on is shifted by the same header drag distance, so the
		// cells follow the dragged header column.
		draggedRect.x += distance;

		// Draw a well in place of column.
		g.setColor(table.getBackground());
		g.fillRect(draggedRect.x, draggedRect.y, draggedRect.width,
				draggedRect.height);

		// Draw a rectangle around column.
		if (table.getShowVerticalLines()) {
			g.setColor(table.getGridColor());

			int x1 = draggedRect.x;
			int y1 = draggedRect.y;
			int x2 = x1 + draggedRect.width - 1;
			int y2 = y1 + draggedRect.height - 1;
			// Draw left side.
			g.drawLine(x1 - 1, y1, x1 - 1, y2);
			// Draw right side.
			g.drawLine(x2, y1, x2, y2);
		}

		// Cells go through paintCell, so the dragged column gets the same renderer states, edit
		// handles and icons as the others.
		for (int row = rMin; row <= rMax; row++) {
			// Render the cells.
			Rectangle r = table.getCellRect(row, columnViewIndex, false);
			r.x += distance;
			paintCell(g, r, hint, row, columnViewIndex);

			// Render Cell borders.
			if (table.getShowHorizontalLines()) {
				g.setColor(table.getGridColor());

				Rectangle r1 = table.getCellRect(row, columnViewIndex, true);
				r1.x += distance;

				int x1 = r1.x;
				int y1 = r1.y;
				int x2 = x1 + r1.width - 1;
				int y2 = y1 + r1.height - 1;
				// Draw bottom.
				g.drawLine(x1, y2, x2, y2);
			}
		}
	}

	/**
	 * Finds the column by identity in view order, returning -1 when it is not in the column model.
	 */
	private int getColumnViewIndex(TableColumn column) {
		TableColumnModel columnModel = table.getColumnModel();
		for (int columnViewIndex = 0; columnViewIndex < columnModel
				.getColumnCount(); columnViewIndex++) {
			if (columnModel.getColumn(columnViewIndex) == column) {
				return columnViewIndex;
			}
		}
		return -1;
	}

	/**
	 * Highlights from the match offset to the offset plus the matched text's length. Offset 4 with
	 * text of length 3 highlights characters 4 to 7.
	 */
	private void applyLabelSegment(JLabel label, CellTextMatch cellLabel) {
		LookAndFeelUtil.highlightText(label, cellLabel.getOffset(),
			cellLabel.getOffset() + cellLabel.getText().length(), DefaultColors.getHighlightColor());
	}

	/**
	 * Focus changes move paintCell's fallback indicator at cell (0,0) when no lead cell exists, so
	 * that cell is repainted. focusLost shares this logic because the same regions change either
	 * way.
	 */
	public class FocusRepaintListener implements FocusListener {
		public void focusGained(FocusEvent e) {
			int row = table.getSelectionModel().getLeadSelectionIndex();
			int col = table.getColumnModel().getSelectionModel()
					.getLeadSelectionIndex();
			if (row < 0 || col < 0) {
				Rectangle r = table.getCellRect(0, 0, true);
				if (r != null)
					table.repaint(r);
			}
			// Repaint the focus border of the empty text
			if (table.getRowCount() <= 0)
				table.repaint();
		}

		public void focusLost(FocusEvent e) {
			focusGained(e);
		}
	}

	/**
	 * Adjusting events are skipped. Once a selection settles, cell (0,0) is repainted because
	 * whether it shows the fallback focus indicator depends on a lead existing.
	 */
	public class SelectionRepaintListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting())
				return;

			Rectangle r = table.getCellRect(0, 0, true);
			if (r != null)
				table.repaint(r);
		}
	}

	/**
	 * Runs when a child is added to the table, which is how JTable installs an editor component.
	 */
	public class ContainerEditorListener extends ContainerAdapter {
		/**
		 * This array hides the outer strings, so indexes in this class refer only to these two
		 * entries.
		 */
		private static final String[] strings = {
			NokiaTableUI.decode("", 39, 53, 47, 102, 71),
			NokiaTableUI.decode("", 39, 53, 47, 102, 71),
		};

		public void componentAdded(ContainerEvent evt) {
			if (table == null)
				return;

			Component editorComp = table.getEditorComponent();
			Insets tableInsets = table.getInsets();

			if (editorComp instanceof JComponent) {
				((JComponent) editorComp).putClientProperty(strings[1], strings[0]);
			}

			// Text editors whose documents hold integers or decimals get right-aligned text.
			if (editorComp instanceof JTextField) {
				JTextField textField = (JTextField) editorComp;
				Document document = textField.getDocument();
				if (document instanceof IntegerDocument
					|| document instanceof DecimalDocument2
					|| document instanceof DecimalDocument)
				{
					textField.setHorizontalAlignment(SwingConstants.RIGHT);
				}
			}

			// The editor is moved right only when it is the child just added and it starts inside
			// the table's left inset. For example, inset 2 moves x 0 and width 99 to x 2 and width
			// 97, matching the shift paintCellsAndGrid gives column 0.
			if (editorComp != null
				&& editorComp == evt.getChild()
				&& tableInsets != null
				&& tableInsets.left > 0)
			{
				Rectangle editRect = editorComp.getBounds();
				if (editRect.x < tableInsets.left) {
					editRect.x += tableInsets.left;
					editRect.width -= tableInsets.left;
					editorComp.setBounds(editRect);
					return;
				}
			}
		}
	}

	/**
	 * Dispatches on the property name. Apart from the first branch, each handled name returns once
	 * its work is done.
	 */
	public class TablePropertyListener implements PropertyChangeListener {
		/**
		 * This array hides the outer one, so the indexes used in propertyChange refer only to
		 * these twelve entries.
		 */
		private static final String[] strings = {
			NokiaTableUI.decode("", 36, 1, 8, 17, 127),
			NokiaTableUI.decode("", 36, 1, 8, 17, 127),
			NokiaTableUI.decode("", 36, 1, 8, 17, 127),
			NokiaTableUI.decode("", 36, 1, 8, 17, 127),
			NokiaTableUI.decode("", 36, 1, 8, 17, 127),
			NokiaTableUI.decode("", 36, 1, 8, 17, 127),
			NokiaTableUI.decode("", 36, 1, 8, 17, 127),
			NokiaTableUI.decode("", 36, 1, 8, 17, 127),
			NokiaTableUI.decode("", 36, 1, 8, 17, 127),
			NokiaTableUI.decode("", 36, 1, 8, 17, 127),
			NokiaTableUI.decode("", 36, 1, 8, 17, 127),
			NokiaTableUI.decode("", 36, 1, 8, 17, 127),
		};

		public void propertyChange(PropertyChangeEvent evt) {
			if (table == null)
				return;

			// The new value is cast to Component, so this property must carry a Component or null.
			// The border choice matches installDefaults.
			if (strings[10].equals(evt.getPropertyName())) {
				Component viewPort = (Component) evt.getNewValue();
				if (viewPort instanceof JViewport
					&& viewPort.getParent() instanceof JScrollPane)
				{
					LookAndFeel.uninstallBorder(table);
					if (table.getTableHeader() != null)
						LookAndFeel.uninstallBorder(table.getTableHeader());
				} else {
					LookAndFeel.installBorder(table, strings[0]);
					if (table.getTableHeader() != null)
						LookAndFeel.installBorder(table.getTableHeader(), strings[8]);
				}

				// When the new value is null, the shared hover Point in the client property is
				// reset so that no stale hover survives.
				if (evt.getNewValue() == null && table != null) {
					Point p = (Point) table.getClientProperty(strings[9]);
					if (p != null)
						p.move(-1,-1);
				}
			}

			// A null new value is ignored. Otherwise the value becomes editorValue, which enables
			// convertRowIndex, and the cached accessor is dropped so the next conversion repeats
			// the lookup.
			if (strings[11].equals(evt.getPropertyName())) {
				if (evt.getNewValue() == null)
					return;
				table.putClientProperty(strings[7], evt.getNewValue() != null);
				editorValue = evt.getNewValue();
				valueAccessor = null;
				return;
			}

			// Properties that change layout are answered with revalidate before repaint, and the
			// next two branches first recompute row height or spacing.
			if (strings[6].equals(evt.getPropertyName())) {
				table.revalidate();
				table.repaint();
				return;
			}

			if (strings[3].equals(evt.getPropertyName())) {
				updateRowHeight();
				table.revalidate();
				table.repaint();
				return;
			}

			if (strings[4].equals(evt.getPropertyName())
				|| strings[5].equals(evt.getPropertyName()))
			{
				updateIntercellSpacing();
				table.revalidate();
				table.repaint();
				return;
			}

			// This repaints the enclosing scroll pane rather than just the table, and does nothing
			// when the table is not inside a scroll pane's viewport.
			if (strings[1].equals(evt.getPropertyName())) {
				if (table.getParent() == null
					|| !(table.getParent().getParent() instanceof JScrollPane))
					return;
				table.getParent().getParent().repaint();
				return;
			}

			// Keeping selectionListener on the current selection model lets uninstallListeners
			// remove it from the right model.
			if (strings[2].equals(evt.getPropertyName())) {
				Object oldModel = evt.getOldValue();
				if (oldModel instanceof ListSelectionModel)
					((ListSelectionModel) oldModel).removeListSelectionListener(
						selectionListener);
				Object newModel = evt.getNewValue();
				if (newModel instanceof ListSelectionModel)
					((ListSelectionModel) newModel).addListSelectionListener(
						selectionListener);
			}
		}
	}

	/**
	 * Tracks the mouse in the Point held as a table client property. Because the Point is changed
	 * in place, no property change event fires, and the handler repaints the affected rows itself.
	 */
	public class CellHoverHandler extends MouseInputAdapter {
		/**
		 * Hides the outer strings array; indexes here refer to these three entries.
		 */
		private static final String[] strings = {
			NokiaTableUI.decode("", 91, 117, 3, 110, 26),
			NokiaTableUI.decode("", 91, 117, 3, 110, 26),
			NokiaTableUI.decode("", 91, 117, 3, 110, 26),
		};

		/**
		 * Entering is treated as a move so that hover state is set at once.
		 */
		public void mouseEntered(MouseEvent e) {
			mouseMoved(e);
		}

		public void mouseExited(MouseEvent e) {
			Point leadPoint = (Point) table.getClientProperty(strings[2]);
			// The old position is copied before the shared Point is reset to (-1,-1), so the row
			// it was on can still be found and repainted.
			Point currentPoint = (Point) leadPoint.clone();
			leadPoint.move(-1, -1);

			int row = table.rowAtPoint(currentPoint);
			int col = table.columnAtPoint(currentPoint);
			Rectangle bounds = table.getCellRect(row, col, true);
			bounds.setFrame(0, bounds.getY(), table.getWidth(), bounds.getHeight());
			table.repaint(bounds);
		}

		/**
		 * Both the previous and current rows are repainted across the full table width, since row
		 * hover affects the whole row. With 26-pixel rows, leaving y 40 for y 60 repaints rows 1
		 * and 2.
		 */
		public void mouseMoved(MouseEvent e) {
			Point leadPoint = (Point) table.getClientProperty(strings[1]);
			int row = table.rowAtPoint(leadPoint);
			int col = table.columnAtPoint(leadPoint);

			Point currentPoint = e.getPoint();
			int currentRow = table.rowAtPoint(currentPoint);
			int currentCol = table.columnAtPoint(currentPoint);
			// The editable-hover marker changes only over a real cell. Over empty space it keeps
			// its last state, and the client property at strings[0] set to FALSE suppresses it.
			if (currentRow >= 0 && currentCol >= 0) {
				if (table.isCellEditable(currentRow, currentCol)
					&& !Boolean.FALSE.equals(table.getClientProperty(strings[0]))) {
					LookAndFeelUtil.markEditableHover(table);
				} else {
					LookAndFeelUtil.clearEditableHover(table);
				}
			}
			leadPoint.move((int)currentPoint.getX(), (int)currentPoint.getY());
			
			Rectangle oldRect = table.getCellRect(row, col, true);
			oldRect.setFrame(0, oldRect.getY(), table.getWidth(), oldRect.getHeight());
			table.repaint(oldRect);
			
			Rectangle bounds = table.getCellRect(currentRow, currentCol, true);
			bounds.setFrame(0, bounds.getY(), table.getWidth(), bounds.getHeight());
			table.repaint(bounds);
		}
	}

	/**
	 * Values that are not Icons clear the icon, and no text is set.
	 */
	static class IconRenderer extends NokiaCellRenderer.LabelRenderer {
		public void setValue(Object value) {
			setIcon((value instanceof Icon) ? (Icon) value : null);
		}
	};

	/**
	 * The NumberFormat for the default locale is created on first use and kept, and null shows as
	 * empty text.
	 */
	static class NumberFormatRenderer extends RightAlignedRenderer {
		NumberFormat formatter;

		public void setValue(Object value) {
			if (formatter == null)
				formatter = NumberFormat.getInstance();
			setText((value == null) ? "" : formatter.format(value));
		}
	}

	/**
	 * Uses the default locale's date-only format, created on first use, and shows null as empty
	 * text.
	 */
	static class DateRenderer extends NokiaCellRenderer.LabelRenderer {
		DateFormat formatter;

		public void setValue(Object value) {
			if (formatter == null)
				formatter = DateFormat.getDateInstance();
			setText((value == null) ? "" : formatter.format(value));
		}
	}

	static class RightAlignedRenderer extends NokiaCellRenderer.LabelRenderer {
		public RightAlignedRenderer() {
			super(SwingConstants.RIGHT);
		}
	}

	/**
	 * Turns the edited text into the column's class through a constructor that takes a String.
	 * Object columns are edited as Strings.
	 */
	static class TextCellEditor extends TextFieldCellEditor {
		/**
		 * Hides the outer strings array; indexes here refer to these three entries.
		 */
		private static final String[] strings = {
			NokiaTableUI.decode("", 22, 97, 47, 95, 22),
			NokiaTableUI.decode("", 22, 97, 47, 95, 22),
			NokiaTableUI.decode("", 22, 97, 47, 95, 22),
		};

		/**
		 * The converted result returned by getCellEditorValue. It is null from the start of each
		 * edit until conversion succeeds.
		 */
		Object editedValue;
		private Constructor<?> valueConstructor;
		private Class<?>[] constructorArgTypes = { String.class };

		public TextCellEditor() {
			super(new JTextField());
			getComponent().setName(strings[0]);
		}

		public Object getCellEditorValue() {
			return editedValue;
		}

		/**
		 * Conversion runs here. For example, "42" in an Integer column becomes an Integer through
		 * its String constructor. If the constructor throws, as "abc" would there, the text turns
		 * to the error color and false keeps the editor open.
		 */
		public boolean stopCellEditing() {
			String editingValue = (String) super.getCellEditorValue();
			if ("".equals(editingValue)) {
				if (valueConstructor.getDeclaringClass() == String.class)
					editedValue = editingValue;
				super.stopCellEditing();
			}
			try {
				editedValue = valueConstructor.newInstance(editingValue);
			} catch (Exception ex) {
				((JComponent) getComponent()).setForeground(UIManager.getColor(strings[1]));
				return false;
			}
			return super.stopCellEditing();
		}

		/**
		 * Each edit resets the result and the text color. A column class without a public String
		 * constructor makes this return null, and JTable.editCellAt then refuses to start editing.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			editedValue = null;
			((JComponent) getComponent()).setForeground(UIManager.getColor(strings[2]));
			((JComponent) getComponent()).setBorder(editorBorder);
			
			try {
				Class<?> type = table.getColumnClass(column);
				if (type == Object.class) {
					type = String.class;
				}
				valueConstructor = type.getConstructor(constructorArgTypes);
			} catch (Exception nse) {
				return null;
			}
			return super.getTableCellEditorComponent(table, value, isSelected,
					row, column);
		}
	}

	/**
	 * The conversion still uses the column's own class, so only the alignment differs from
	 * TextCellEditor.
	 */
	static class NumericTextEditor extends TextCellEditor {
		public NumericTextEditor() {
			((JTextField) getComponent())
					.setHorizontalAlignment(SwingConstants.RIGHT);
		}
	}

	/**
	 * DefaultCellEditor with a JCheckBox starts on a single click and stops editing when the box
	 * fires its action, so toggling commits at once.
	 */
	static class CheckBoxEditor extends DefaultCellEditor {
		/**
		 * Hides the outer strings array; indexes here refer to these two entries.
		 */
		private static final String[] strings = {
			NokiaTableUI.decode("", 45, 73, 30, 121, 120),
			NokiaTableUI.decode("", 45, 73, 30, 121, 120),
		};

		public CheckBoxEditor() {
			super(new JCheckBox());
			((JCheckBox) getComponent()).setHorizontalAlignment(JCheckBox.CENTER);
			((JCheckBox) getComponent()).putClientProperty(strings[0],
					strings[1]);
			((JCheckBox) getComponent()).setFocusPainted(false);
		}
	};

	/**
	 * One instance renders every Boolean cell, so each call resets every piece of state it uses.
	 * Implementing UIResource marks it as installed by the look and feel.
	 */
	static class BooleanCheckBoxRenderer extends JCheckBox implements
			TableCellRenderer, UIResource {

		/**
		 * Hides the outer strings array; indexes here refer to these three entries.
		 */
		private static final String[] strings = {
			NokiaTableUI.decode("", 119, 24, 80, 26, 119),
			NokiaTableUI.decode("", 119, 24, 80, 26, 119),
			NokiaTableUI.decode("", 119, 24, 80, 26, 119),
		};
		private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

		public BooleanCheckBoxRenderer() {
			super();
			setHorizontalAlignment(JLabel.CENTER);
			putClientProperty(strings[1], strings[2]);
			setBorderPainted(true);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Non-editable cells, and every cell of a disabled table, show a disabled check box.
			boolean editable = table.isCellEditable(row, column) && table.isEnabled();
			setEnabled(editable);

			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// A null value shows as unchecked.
			setSelected((value != null && Boolean.TRUE.equals((Boolean)value)));
			getModel().setRollover(
					ComponentUtil.isRolloverCell(table, row, column));
			getModel().setEnabled(editable);

			// Focused cells get the UIManager focus border and others a 1-pixel empty border.
			if (hasFocus) {
				setBorder(UIManager.getBorder(strings[0]));
			} else {
				setBorder(emptyBorder);
			}
			return this;
		}
	};
	
	/**
	 * While a cell is edited, the key commits the edit and stops there. Otherwise the event is
	 * passed, with the root pane as its source, to whatever action the root pane binds to plain
	 * Enter in its focused-window map, and nothing happens when no such binding or action exists.
	 */
	private class CommitEditAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			if (table == null)
				return;
			
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
				return;
			}
			// Forward the key to the action bound to Enter on the root pane.
			JRootPane root = table.getRootPane();
			if (root != null) {
				InputMap imap = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
				ActionMap amap = root.getActionMap();
				if(imap != null && amap != null) {
					Object key = imap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
					if (key != null) {
						Action action = amap.get(key);
						if (action != null) {
							action.actionPerformed(new ActionEvent(
								root, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
						}
					}
				}
			}
		}
	};

	// Strings are stored masked; each character is XOR-ed with the mask value
	// for its position modulo five.
	private static String decode(String data, int mask0, int mask1, int mask2, int mask3, int mask4) {
		// The mask repeats every five characters: index 7 uses mask2 because 7 % 5 is 2.
		char[] characters = data.toCharArray();
		for (int i = 0; i < characters.length; i++) {
			int mask;
			switch (i % 5)
			{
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
			characters[i] = (char) (characters[i] ^ mask);
		}
		// Interning makes equal results share a single instance.
		return new String(characters).intern();
	}

	/**
	 * The one-argument form uses a fixed mask set for the outer strings table and the static
	 * colors.
	 */
	private static String decode(String data) {
		return decode(data, 28, 123, 79, 6, 103);
	}
	
	/**
	 * Entries are found by position, so inserting or removing one shifts every later index used in
	 * the outer class.
	 */
	private static final String[] strings;
	static {
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""),
		};
		// Each color is read once here from UIManager and shared by all tables.
		fallbackBackground = UIManager.getColor(decode(""));
		plainBackground = UIManager.getColor(decode(""));
		evenRowBackground = UIManager.getColor(decode(""));
		oddRowBackground = UIManager.getColor(decode(""));
		verticalGridColor = UIManager.getColor(decode(""));
		inactiveForeground = UIManager.getColor(decode(""));
		selectedCellForeground = UIManager.getColor(decode(""));
		selectedColumnBackground = UIManager.getColor(decode(""));
		disabledBackground = UIManager.getColor(decode(""));
		// Icons come from IconLoader at class load, and paintCellIcons reads validIcon's width
		// even when it draws only editableIcon.
		validIcon = IconLoader.getValidIcon();
		editableIcon = IconLoader.getEditableIcon();
	}
}
