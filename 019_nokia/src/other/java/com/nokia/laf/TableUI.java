/*
 * Supplies a Swing table look-and-feel delegate that paints the table itself rather than relying
 * on the basic painter's cell loop. update refreshes the cached model casts, fills the background
 * and the empty area below the rows, then calls paint. paint works out the visible row and column
 * range from the clip and passes it to paintGrid and then paintCells. paintCell prepares each
 * renderer, colours it with applyBackground and applyForeground, stamps it, and draws editable
 * markers and model icons over it. Colours and icons shared by all instances are read once when
 * the class loads, while per-table state lives in each instance; nested handlers repaint or
 * reinstall borders on property, mouse, container, focus and selection events.
 */
package com.nokia.laf;

import com.nokia.laf.borders.SeparatorBorder;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.LafRefreshListener;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.CellLabelInfo;
import com.nokia.widgets.table.DefaultCellRenderer;
import com.nokia.widgets.table.FilteringTable;
import com.nokia.widgets.table.GroupedTableModel;
import com.nokia.widgets.table.ListeningTableModel;
import com.nokia.widgets.table.RowIconModel;
import com.nokia.widgets.table.RowMappingModel;
import com.nokia.widgets.table.SizeVariantKey;
import com.nokia.widgets.table.SizedRenderer;
import com.nokia.widgets.table.TextCellEditor;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DecimalDocument2;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.HighlightDefaults;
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

/**
 * A table UI delegate that paints banded rows, grid lines, editor markers and
 * cell icons, and installs its own default renderers and editors.
 */
public class TableUI extends BasicTableUI {
    /**
     * Colours shared by every instance. The static initializer fills them once from UIManager, and
     * nothing in this class assigns them again, so later UIManager changes are not picked up.
     */
    private static Color alternateBackground;
    private static Color background;
    private static Color evenRowGridColor, oddRowGridColor;
    private static Color gridColor;
    private static Color foreground;
    private static Color focusCellBackground;
    private static Color focusForeground;
    private static Color disabledBackground;
    /**
     * Marker icons shared by every instance; paintIcons uses the editor icon's width to place both
     * icons.
     */
    private static Icon editorIcon;
    private static Icon requiredIcon;

    /**
     * Each UI creates its own handler objects, so installListeners and uninstallListeners add and
     * remove the very same instances.
     */
    private PropertyChangeListener propertyListener = new PropertyHandler();
    private MouseInputAdapter mouseHandler = new MouseHandler();
    private ContainerListener containerListener = new ContainerHandler();
    private FocusListener focusListener = new FocusHandler();
    /**
     * Reused by paintCells to read the table insets without allocating on every paint.
     */
    private Insets cellInsets = new Insets(0, 0, 0, 0);

    /**
     * Recomputed at the start of each non-empty paint and read by applyBackground during that
     * pass.
     */
    private boolean isCompact = false;
    /**
     * A non-null value turns on row conversion in convertRowIndex on legacy platforms. It is set
     * either to a Method found in installDefaults or to the new value of a watched property in
     * PropertyHandler, and only its null-ness is ever checked.
     */
    private Object scaleTarget;
    /**
     * Looked up lazily on the first conversion and cleared whenever scaleTarget changes, so the
     * next conversion looks it up again.
     */
    private Method scaleMethod;
    /**
     * Reset to -1 at the start of each paint. paintCell sets it to the first painted column whose
     * rectangle starts within 4 pixels of the left edge, and prepareRendererComponent reads it
     * when marking the start of a selected run.
     */
    private int leadColumn = -1;
    /**
     * Cached casts of the current model, refreshed by updateModels at the start of each update. A
     * null value turns off every feature that depends on that model type.
     */
    private ListeningTableModel extendedModel;
    private GroupedTableModel groupedModel;
    /**
     * Registered on the table's selection model; PropertyHandler moves it over when the selection
     * model is replaced.
     */
    private ListSelectionListener selectionListener = new SelectionHandler();

    /**
     * Property and UIManager keys for the outer class, stored masked and restored once at class
     * load. Uses below refer to them by index, so reordering the array changes which key each use
     * reads.
     */
    private static final String[] strings = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", ""
    }, 33, 84, 46, 68, 55);

    static {
        // Nine colour keys read in fixed index order; any key that UIManager does not know leaves
        // its colour null.
        String[] colorKeys = decode(new String[] {"", "", "", "", "", "", "", "", ""}, 33, 84, 46, 68, 55);
        alternateBackground = UIManager.getColor(colorKeys[0]);
        background = UIManager.getColor(colorKeys[1]);
        evenRowGridColor = UIManager.getColor(colorKeys[2]);
        oddRowGridColor = UIManager.getColor(colorKeys[3]);
        gridColor = UIManager.getColor(colorKeys[4]);
        foreground = UIManager.getColor(colorKeys[5]);
        focusForeground = UIManager.getColor(colorKeys[6]);
        focusCellBackground = UIManager.getColor(colorKeys[7]);
        disabledBackground = UIManager.getColor(colorKeys[8]);
        editorIcon = IconFactory.getEditorIcon();
        requiredIcon = IconFactory.getRequiredIcon();
    }

    /** Restores string literals that are stored XOR-masked with a five-value key. */
    private static String[] decode(String[] masked, int k0, int k1, int k2, int k3, int k4) {
        int[] key = {k0, k1, k2, k3, k4};
        String[] result = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // Each character is XORed with the key value at its position modulo five, so the
                // key repeats every five characters; the character at position 7, for example,
                // uses the third key value.
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            // Interning lets identical keys share one String instance.
            result[index] = new String(chars).intern();
        }
        return result;
    }

    /**
     * A new delegate per table, because the delegate keeps per-table state such as the cached
     * models and the lead column.
     */
    public static ComponentUI createUI(JComponent c) {
        return new TableUI();
    }

    @Override
    protected void installDefaults() {
        // The basic defaults are installed first so the settings below override them.
        super.installDefaults();
        table.putClientProperty(strings[13], Boolean.TRUE);
        // A keystroke that starts editing moves focus into the editor component.
        table.setSurrendersFocusOnKeystroke(true);
        // The flag under strings[11] is set unless UIManager holds a value other than TRUE under
        // strings[12]; a missing value counts as enabled.
        Object forward = UIManager.get(strings[12]);
        if (forward == null || Boolean.TRUE.equals(forward)) {
            table.putClientProperty(strings[11], Boolean.TRUE);
        }
        // Renderers and editors are replaced before the row height is set; updateIntercellSpacing
        // below sets the row height again.
        installRenderers();
        installEditors();
        updateRowHeight();
        // Initial, invalid hover point
        table.putClientProperty(strings[17], new Point(-1, -1));
        updateIntercellSpacing();
        // True when the table sits directly in a scroll pane's viewport; in that case the table's
        // and the header's own borders are removed.
        boolean scrolled = table.getParent() instanceof JViewport
                && table.getParent().getParent() instanceof JScrollPane;
        if (scrolled) {
            LookAndFeel.uninstallBorder(table);
            if (table.getTableHeader() != null) {
                LookAndFeel.uninstallBorder(table.getTableHeader());
            }
        }
        // Borders are installed when the table is not scrolled. With bypassChecks set and a header
        // present, they are also installed right after being removed.
        if (!scrolled || table.getTableHeader() != null && ThemedLookAndFeel.bypassChecks) {
            LookAndFeel.installBorder(table, strings[16]);
            if (table.getTableHeader() != null) {
                LookAndFeel.installBorder(table.getTableHeader(), strings[15]);
            }
        }
        // On legacy platforms the found Method only acts as a non-null marker that turns on
        // convertRowIndex; a failed lookup leaves scaleTarget null and conversion off.
        if (PlatformUtil.isLegacyPlatform()) {
            try {
                scaleTarget = table.getClass().getMethod(strings[14]);
            } catch (Exception uie) {
            }
        }
    }

    /**
     * A one-pixel vertical gap is used only when horizontal lines are shown without banding; every
     * other case gets spacing 1 by 0. With bypassChecks set, the first branch falls through and
     * the 1 by 0 setting replaces it. DimensionUIResource marks the value as set by the look and
     * feel.
     */
    private void updateIntercellSpacing() {
        if (!usesBanding() && table.getShowHorizontalLines()) {
            table.setIntercellSpacing(new DimensionUIResource(1, 1));
            if (!ThemedLookAndFeel.bypassChecks) {
                updateRowHeight();
                return;
            }
        }
        table.setIntercellSpacing(new DimensionUIResource(1, 0));
        updateRowHeight();
    }

    private void updateRowHeight() {
        int offset = ThemedLookAndFeel.getFontSizeOffset();
        int baseHeight = ComponentUtil.isCompactLayout(table) ? 20 : 26;
        // The height scales with the font-size offset against a 14-point basis. A normal table
        // with offset 2 gets 26 + 26/14*2 = 29.71, truncated to 29; a compact table with offset -1
        // gets 20 - 1.43 = 18.57, truncated to 18.
        table.setRowHeight((int) (baseHeight + baseHeight / 14f * offset));
    }

    /** Installs the cell editors. */
    private void installEditors() {
        // Boolean columns edit with a centred check box. Object columns go through
        // ClassValueEditor, which builds a value of the column class from the text, and Number
        // columns use its right-aligned variant.
        table.setDefaultEditor(Boolean.class, new CheckBoxEditor());
        table.setDefaultEditor(Object.class, new ClassValueEditor());
        table.setDefaultEditor(Number.class, new RightAlignedValueEditor());
    }

    /**
     * Installs the cell renderers.
     */
    private void installRenderers() {
        // JTable looks up renderers along the column class's superclass chain. Integer and other
        // Number columns therefore get right-aligned text, Double and Float get locale number
        // formatting, and unlisted types fall back to the Object entry.
        table.setDefaultRenderer(Number.class, new RightAlignedRenderer());
        table.setDefaultRenderer(Integer.class, new RightAlignedRenderer());
        table.setDefaultRenderer(Double.class, new NumberRenderer());
        table.setDefaultRenderer(Float.class, new NumberRenderer());
        table.setDefaultRenderer(Object.class, new DefaultCellRenderer());
        table.setDefaultRenderer(Icon.class, new IconRenderer());
        table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
        table.setDefaultRenderer(Date.class, new DateRenderer());
        table.setDefaultRenderer(Boolean.class, new CheckBoxRenderer());
        // Columns whose class is SizeVariantKey get a renderer configured with the size variant
        // from strings[33].
        SizedRenderer sizer = new SizedRenderer();
        sizer.setSizeVariant(strings[33]);
        table.setDefaultRenderer(SizeVariantKey.class, sizer);
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        InputMap map = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke keyStroke = KeyStroke.getKeyStroke(strings[10]);
        // The key stroke keeps its existing action-map key, but that key now points to
        // DefaultButtonAction, so the binding stays and only its behaviour changes.
        table.getActionMap().put(map.get(keyStroke), new DefaultButtonAction());
    }

    protected void uninstallKeyboardActions() {
        InputMap map = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke keyStroke = KeyStroke.getKeyStroke(strings[37]);
        // The action entry is removed before the basic class uninstalls its own maps.
        table.getActionMap().remove(map.get(keyStroke));
        super.uninstallKeyboardActions();
    }

    protected void installListeners() {
        super.installListeners();
        table.addPropertyChangeListener(propertyListener);
        table.addMouseMotionListener(mouseHandler);
        table.addMouseListener(mouseHandler);
        table.addContainerListener(containerListener);
        table.addFocusListener(focusListener);
        // A table without a selection model gets no selection listener here; PropertyHandler
        // attaches one when a model is set later.
        if (table.getSelectionModel() != null) {
            table.getSelectionModel().addListSelectionListener(selectionListener);
        }
        // Registers the table with the shared refresh listener; uninstallListeners unregisters it
        // in the same way.
        LafRefreshListener.getInstance().install(table);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        table.removePropertyChangeListener(propertyListener);
        table.removeMouseMotionListener(mouseHandler);
        table.removeMouseListener(mouseHandler);
        table.removeContainerListener(containerListener);
        table.removeFocusListener(focusListener);
        if (table.getSelectionModel() != null) {
            table.getSelectionModel().removeListSelectionListener(selectionListener);
        }
        LafRefreshListener.getInstance().uninstall(table);
    }

    public void update(Graphics g, JComponent c) {
        // The model casts are refreshed before any painting so that paintCell and its helpers see
        // the current model.
        updateModels();
        if (c.isOpaque()) {
            Color oldColor = g.getColor();
            // An opaque table paints its own background, one pixel inset inside a viewport,
            // instead of letting the basic update fill it, and then calls paint directly.
            GradientUtil.paintBackgroundInset(c, g, c.getParent() instanceof JViewport ? 1 : 0);
            // With 5 rows of 26 pixels maxY is 130. If the viewport is taller, only the strip
            // below y 130 is clipped and handed to paintEmptyArea, so the rows are not painted
            // over.
            int maxY = table.getRowCount() * table.getRowHeight();
            if (c.getParent() instanceof JViewport && maxY < c.getParent().getHeight()) {
                Shape clip = g.getClip();
                g.clipRect(0, maxY, table.getWidth(), table.getHeight());
                GraphicsUtil.paintEmptyArea(g, table, SwingUtilities.getLocalBounds(c));
                g.setClip(clip);
            }
            // A background colour set by application code, meaning one that is not a UIResource,
            // is painted over the gradient across the whole table.
            if (!(c.getBackground() instanceof UIResource)) {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, table.getWidth(), table.getHeight());
            }
            g.setColor(oldColor);
            paint(g, c);
        } else {
            super.update(g, c);
        }
    }

    protected void updateModels() {
        TableModel model = table.getModel();
        extendedModel = model instanceof ListeningTableModel ? (ListeningTableModel) model : null;
        groupedModel = model instanceof GroupedTableModel ? (GroupedTableModel) model : null;
    }

    public void paint(Graphics g, JComponent c) {
        ThemedLookAndFeel.applyRenderingHints(g);
        // An empty table shows only the empty-view text, with no grid or cells.
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0) {
            paintEmptyText(g);
            return;
        }
        // Both values are reset here because paintCell and applyBackground read them during the
        // cell loop.
        leadColumn = -1;
        isCompact = ComponentUtil.isCompactTable(table);
        Rectangle clip = g.getClipBounds();
        Point upperLeft = clip.getLocation();
        // The corners are inclusive pixels: a clip at x 0 with width 100 ends at x 99.
        Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
        int rMin = table.rowAtPoint(upperLeft);
        int rMax = table.rowAtPoint(lowerRight);
        // A corner outside the rows gives -1. The top is then widened to row 0 and the bottom to
        // the last row, so a clip below the data still covers the remaining rows.
        if (rMin == -1)
            rMin = 0;
        if (rMax == -1)
            rMax = table.getRowCount() - 1;
        boolean left2Right = table.getComponentOrientation().isLeftToRight();
        // In right-to-left tables the lowest column index lies under the right-hand corner, so the
        // corners are swapped.
        int cMin = table.columnAtPoint(left2Right ? upperLeft : lowerRight);
        int cMax = table.columnAtPoint(left2Right ? lowerRight : upperLeft);
        if (cMin == -1)
            cMin = 0;
        if (cMax == -1)
            cMax = table.getColumnCount() - 1;
        // The grid is drawn before the cells. Cells are painted in rectangles that exclude the
        // intercell gap, so lines drawn into that gap stay visible.
        paintGrid(g, rMin, rMax, cMin, cMax);
        paintCells(g, rMin, rMax, cMin, cMax);
    }

    /**
     * Paints the empty view text. Can be overriden to change the formatting.
     * 
     * @param g the graphics context
     */
    protected void paintEmptyText(Graphics g) {
        String emptyString = getEmptyText();
        // Without an empty text nothing is painted at all, not even the focus strip.
        if (emptyString == null)
            return;
        FontMetrics fm = g.getFontMetrics();
        Insets i = table.getInsets();
        // Fill the background inside a separator border
        if (table.getBorder() instanceof SeparatorBorder && table.isEnabled()) {
            g.setColor(ThemedLookAndFeel.getWhite());
            g.fillRect(i.left, 0, table.getWidth() - 1 - (i.left + i.right), table.getHeight() - 1 - i.bottom);
        }
        if (table.isFocusOwner()) {
            // The focus border covers a strip one text line tall across the inner width, which
            // matches the height getPreferredSize adds for the text.
            Border focusBorder = UIManager.getBorder(strings[7]);
            int w = table.getWidth() - (i.left + i.right);
            int h = fm.getHeight() + 1;
            focusBorder.paintBorder(table, g, i.left, i.top, w, h);
        }
        // The text colour comes from strings[8] for an enabled table and from strings[9] for a
        // disabled one.
        Color color = table.isEnabled() ? UIManager.getColor(strings[8]) : UIManager.getColor(strings[9]);
        g.setColor(color);
        // The text starts 10 pixels from the left with its baseline one pixel below the maximum
        // ascent, regardless of the insets used for the strip.
        g.drawString(emptyString, 10, fm.getMaxAscent() + 1);
    }

    /*
     * (non-Javadoc) Adds space for the empty view text.
     * @see javax.swing.plaf.ComponentUI#getPreferredSize(javax.swing.JComponent)
     */
    public Dimension getPreferredSize(JComponent c) {
        Dimension d = super.getPreferredSize(c);
        // An empty table with a text grows by one line plus one pixel so the text has room.
        if (table.getRowCount() <= 0 && getEmptyText() != null) {
            FontMetrics fm = table.getFontMetrics(table.getFont());
            d.height += fm.getHeight() + 1;
        }
        Insets i = table.getInsets();
        // Inside a viewport both the preferred and the minimum height grow by one extra pixel.
        if (table.getParent() instanceof JViewport)
            d.height++;
        d.height += i.top + i.bottom;
        // The horizontal insets are left out of the width when the table has the flag strings[36].
        if (!ClientProperties.hasFlag(table, strings[36])) {
            d.width += i.left + i.right;
        }
        return d;
    }

    public Dimension getMinimumSize(JComponent c) {
        Dimension d = super.getMinimumSize(c);
        Insets i = table.getInsets();
        if (table.getParent() instanceof JViewport)
            d.height++;
        d.height += i.top + i.bottom;
        d.width += i.left + i.right;
        return d;
    }

    protected String getEmptyText() {
        // A text set on the table takes precedence over the UIManager default. Any object is
        // accepted and shown through toString.
        Object str = table.getClientProperty(strings[43]);
        if (str == null)
            str = UIManager.get(strings[42]);
        return str == null ? null : str.toString();
    }

    private void paintGrid(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        boolean bypassChecks = ThemedLookAndFeel.bypassChecks;
        // The union of the first and last cell rectangles, including spacing, covers the whole
        // block of cells taken from the clip.
        Rectangle minCell = table.getCellRect(rMin, cMin, true);
        Rectangle maxCell = table.getCellRect(rMax, cMax, true);
        Rectangle damagedArea = minCell.union(maxCell);
        // A grid colour set by application code is used as it stands; a UIResource colour means
        // the theme colours below apply.
        boolean customGrid = !(table.getGridColor() instanceof UIResource);
        boolean showBanding = usesBanding();
        // Horizontal lines are drawn only when banding is off, because banded rows already
        // separate themselves.
        if (table.getShowHorizontalLines() && !showBanding) {
            int tableWidth = damagedArea.x + damagedArea.width;
            int y = damagedArea.y;
            for (int row = rMin; row <= rMax; row++) {
                Color lineColor;
                // Without bypassChecks a custom grid colour applies to every row. Otherwise, in an
                // enabled table, even rows and rows whose column 1 cell is editable take the even
                // colour, or the odd colour when bypassChecks is set; all other rows take the odd
                // colour.
                if (customGrid && !bypassChecks) {
                    lineColor = table.getGridColor();
                } else if ((row % 2 == 0 || table.getColumnCount() > 1 && table.isCellEditable(row, 1))
                        && table.isEnabled()) {
                    lineColor = bypassChecks ? oddRowGridColor : evenRowGridColor;
                } else {
                    lineColor = oddRowGridColor;
                }
                // Each line lies on the last pixel of its row: with rows of 26 starting at y 0,
                // the first line is at y 25.
                y += table.getRowHeight(row);
                g.setColor(lineColor);
                g.drawLine(damagedArea.x, y - 1, tableWidth - 1, y - 1);
            }
        }
        if (!table.getShowVerticalLines())
            return;
        // A custom colour is used unless bypassChecks is set, in which case the theme grid colour
        // or the disabled colour from strings[29] replaces it.
        if (customGrid) {
            g.setColor(table.getGridColor());
            if (bypassChecks && !table.isEnabled()) {
                g.setColor(UIManager.getColor(strings[29]));
            } else if (bypassChecks && table.isEnabled()) {
                g.setColor(gridColor);
            }
        } else {
            g.setColor(table.isEnabled() ? gridColor : UIManager.getColor(strings[29]));
        }
        TableColumnModel cm = table.getColumnModel();
        int tableHeight = damagedArea.y + damagedArea.height;
        // In left-to-right order the last column's right edge is skipped unless bypassChecks is
        // set. Lines start at y 0; inner lines stop one pixel short of the area's bottom and the
        // last column's line stops four pixels short.
        if (table.getComponentOrientation().isLeftToRight()) {
            int x = damagedArea.x;
            for (int column = cMin; column <= cMax; column++) {
                if (column == table.getColumnCount() - 1 && !bypassChecks)
                    continue;
                x += cm.getColumn(column).getWidth();
                int verticalHeight = tableHeight;
                if (column < table.getColumnCount() - 1) {
                    verticalHeight--;
                } else {
                    verticalHeight -= 4;
                }
                g.drawLine(x - 1, 0, x - 1, verticalHeight);
            }
            // With bypassChecks set, the left-to-right pass falls through and the right-to-left
            // loop below also runs.
            if (!bypassChecks)
                return;
        }
        // The right-to-left pass starts at the area's right edge and steps left by each column
        // width. The line at the left edge of cMax is drawn without the one-pixel offset so it
        // stays inside the area.
        int x = damagedArea.x + damagedArea.width;
        for (int column = cMin; column < cMax; column++) {
            x -= cm.getColumn(column).getWidth();
            g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
        }
        x -= cm.getColumn(cMax).getWidth();
        g.drawLine(x, 0, x, tableHeight - 1);
    }

    private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        JTableHeader header = table.getTableHeader();
        // The dragged column is skipped in the main loop and painted last by paintColumn at its
        // drag offset.
        TableColumn draggedColumn = header == null ? null : header.getDraggedColumn();
        TableColumnModel cm = table.getColumnModel();
        int cMargin = cm.getColumnMargin();
        Rectangle cellRect = null;
        int horizontalFeeding = 0;
        // Except in a FilteringTable, the first column is narrowed by the left inset so its
        // content clears the border. With inset 2, a first column of 100 and margin 1, the cell is
        // painted at x + 2 with width 97.
        if (!(table instanceof FilteringTable)) {
            table.getInsets(cellInsets);
            horizontalFeeding = cellInsets.left;
        }
        // The string under strings[1] is passed to every paintCell call, which applies it only to
        // label renderers.
        String emptyText = (String) table.getClientProperty(strings[1]);
        if (table.getComponentOrientation().isLeftToRight()) {
            for (int row = rMin; row <= rMax; row++) {
                cellRect = table.getCellRect(row, cMin, false);
                for (int column = cMin; column <= cMax; column++) {
                    TableColumn aColumn = cm.getColumn(column);
                    int colWidth = aColumn.getWidth();
                    cellRect.width = colWidth - cMargin;
                    // In a FilteringTable inside a viewport, the last column's cell is one pixel
                    // wider.
                    if (column == table.getColumnCount() - 1 && table instanceof FilteringTable
                            && table.getParent() instanceof JViewport)
                        cellRect.width++;
                    boolean firstColumn = column == 0;
                    if (firstColumn) {
                        cellRect.x += horizontalFeeding;
                        cellRect.width -= horizontalFeeding;
                    }
                    if (aColumn != draggedColumn) {
                        paintCell(g, cellRect, emptyText, row, column);
                    }
                    // The feeding shift is undone right after painting so the following columns
                    // keep their positions.
                    if (firstColumn) {
                        cellRect.x -= horizontalFeeding;
                        cellRect.width += horizontalFeeding;
                    }
                    // Steps by the full column width, margin included, to reach the next cell's
                    // left edge.
                    cellRect.x += colWidth;
                }
            }
        } else {
            for (int row = rMin; row <= rMax; row++) {
                // In right-to-left order cMin is the rightmost painted cell, and each further
                // column moves left by its own width; no feeding is applied.
                cellRect = table.getCellRect(row, cMin, false);
                TableColumn aColumn = cm.getColumn(cMin);
                if (aColumn != draggedColumn) {
                    cellRect.width = aColumn.getWidth() - cMargin;
                    paintCell(g, cellRect, emptyText, row, cMin);
                }
                for (int column = cMin + 1; column <= cMax; column++) {
                    aColumn = cm.getColumn(column);
                    int colWidth = aColumn.getWidth();
                    cellRect.width = colWidth - cMargin;
                    cellRect.x -= colWidth;
                    if (aColumn != draggedColumn) {
                        paintCell(g, cellRect, emptyText, row, column);
                    }
                }
            }
        }
        if (table.getShowHorizontalLines()) {
            // cellRect is left over from the loop and still holds the last painted row's y and
            // height.
            paintBottomLine(g, rMax, cellRect);
        }
        // Side lines are drawn only in a scroll pane whose vertical scroll bar is hidden, with
        // horizontal lines shown and a layout that is not narrow.
        if (!ComponentUtil.isNarrowLayout(table) && table.getParent() instanceof JViewport
                && table.getParent().getParent() instanceof JScrollPane
                && !((JScrollPane) table.getParent().getParent()).getVerticalScrollBar().isVisible()
                && table.getShowHorizontalLines()) {
            g.setColor(UIManager.getColor(strings[0]));
            g.drawLine(0, 0, 0, table.getHeight() - 2); // Draw left line
            g.drawLine(table.getWidth() - 1, 0, table.getWidth() - 1, table.getHeight() - 2); // Draw right line
        }
        if (draggedColumn != null) {
            paintColumn(g, rMin, rMax, draggedColumn, header.getDraggedDistance());
        }
        // The stamped renderer components are removed from the renderer pane so they do not stay
        // attached as its children.
        rendererPane.removeAll();
    }

    /**
     * Paints a line under the last row when it is within the painted area.
     */
    private void paintBottomLine(Graphics graphics, int maxRow, Rectangle cellRect) {
        int rowCount = table.getRowCount();
        if (rowCount == 0) {
            return;
        }
        // The line is drawn only when the painted rows reach the table's last row, placed just
        // below that row's cell rectangle.
        if (cellRect != null && maxRow == rowCount - 1) {
            Insets insets = table.getInsets();
            // Draw line under the last row
            graphics.setColor(UIManager.getColor(strings[35]));
            graphics.drawLine(insets.left, cellRect.y + cellRect.height, table.getWidth() - 1 - insets.right,
                    cellRect.y + cellRect.height);
        }
    }

    private void paintCell(Graphics g, Rectangle cellRect, String str, int row, int column) {
        // The first cell that starts within 4 pixels of the left edge fixes the lead column. The
        // local boolean declared below shadows this field, but prepareRendererComponent reads the
        // field.
        if (leadColumn < 0 && cellRect.x < 4) {
            leadColumn = column;
        }
        ListSelectionModel rsm = table.getSelectionModel();
        TableColumnModel cm = table.getColumnModel();
        boolean leadRow = rsm.getLeadSelectionIndex() == row;
        boolean leadColumn = cm.getSelectionModel().getLeadSelectionIndex() == column;
        // A cell shows focus when it is both the row and the column lead and the table owns focus.
        boolean hasFocus = leadRow && leadColumn && table.isFocusOwner();
        // If either lead index is missing, the focus indicator falls on cell 0,0; FocusHandler and
        // SelectionHandler repaint that cell for this reason.
        if (table.isFocusOwner() && (rsm.getLeadSelectionIndex() < 0 || cm.getSelectionModel().getLeadSelectionIndex() < 0)) {
            hasFocus = row == 0 && column == 0;
        }
        // The live editor is moved to the cell's current bounds on every paint. Without
        // bypassChecks, no renderer is stamped beneath it.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            Component component = table.getEditorComponent();
            component.setBounds(cellRect);
            component.validate();
            if (!ThemedLookAndFeel.bypassChecks)
                return;
        }
        TableCellRenderer renderer = table.getCellRenderer(row, column);
        Component rendered = prepareRendererComponent(renderer, row, column, hasFocus);
        // True when the table or the prepared component is disabled.
        boolean shadeCombined = (table != null && !table.isEnabled())
                || (rendered != null && !rendered.isEnabled());
        // Style defaults are applied before the label text is set and before stamping, so they
        // show in this paint.
        applyCellDefaults(g, cellRect, row, column, rendered);
        JLabel comp = null;
        // Only label renderers get the string and the highlight; they are restored after the
        // markers have been drawn.
        if (str != null && rendered instanceof JLabel) {
            comp = (JLabel) rendered;
            GraphicsUtil.applyLabelText(comp, str);
            decorateLabelCell(comp, row, column);
        }
        rendererPane.paintComponent(g, rendered, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
        // In an enabled table, a disabled cell on rows 1, 3, 5 and so on that is neither focused
        // nor selected gets a top line and, unless it is in the last row, a bottom line in the
        // strings[38] colour.
        if (table.isEnabled() && shadeCombined && row > 0 && !hasFocus && !table.isCellSelected(row, column)) {
            if (row % 2 == 1) {
                g.setColor(UIManager.getColor(strings[38]));
                g.drawLine(cellRect.x, cellRect.y, cellRect.x + cellRect.width - 1, cellRect.y);
                if (row < table.getRowCount() - 1) {
                    g.drawLine(cellRect.x, cellRect.y + cellRect.height - 1, cellRect.x + cellRect.width - 1,
                            cellRect.y + cellRect.height - 1);
                }
            }
        }
        // comp can only be set when rendered is a label, so this early return never skips a
        // restore.
        if (rendered == null) {
            return;
        }
        // The marker and icons are drawn after stamping so they lie on top of the renderer.
        paintEditableMarker(g, cellRect, row, column, rendered, hasFocus);
        paintIcons(g, cellRect, row, column, rendered, hasFocus);
        if (comp != null) {
            GraphicsUtil.restoreLabel(comp);
        }
    }

    /**
     * A hook that can be used to decorate the label cell. By default, processes
     * the cell label info objects and adds highlight to the label if a marker
     * cell is set.
     * 
     * @param comp the component
     * @param row the row index
     * @param column the column index
     * @see #formatLabelText(JLabel, CellLabelInfo) formatLabelText(JLabel, CellLabelInfo)
     */
    protected void decorateLabelCell(JLabel comp, int row, int column) {
        // Without label info on the table, labels are left unchanged.
        CellLabelInfo info = (CellLabelInfo) table.getClientProperty(strings[2]);
        if (info == null)
            return;
        int model = info.getRow();
        // The stored row goes through toModelRow when the model maps rows, and the result is
        // compared with the painted row; the stored column is converted from a model index to a
        // view index.
        if (table.getModel() instanceof RowMappingModel) {
            model = ((RowMappingModel) table.getModel()).toModelRow(model);
        }
        if (row == model && column == table.convertColumnIndexToView(info.getColumn())) {
            formatLabelText(comp, info);
        }
    }

    /**
     * A hook method to paint the icons over a cell. The default implementation
     * paints the icons obtained from the table model.
     * 
     * @param g the graphics context
     * @param cellRect the area of the cell
     * @param row the row index
     * @param column the column index
     */
    protected void paintIcons(Graphics g, Rectangle cellRect, int row, int column, Component rendered,
            boolean hasFocus) {
        boolean bypassChecks = ThemedLookAndFeel.bypassChecks;
        RowIconModel iconModel = null;
        // Icons are drawn only for an enabled table whose model supplies them.
        if (table.isEnabled() && table.getModel() instanceof RowIconModel) {
            iconModel = (RowIconModel) table.getModel();
        }
        // The model is asked with model indices; rows also go through convertRowIndex.
        int modelColumn = table.convertColumnIndexToModel(column);
        int modelRow = convertRowIndex(row);
        boolean editorIcon = iconModel != null && iconModel.hasEditorIcon(modelRow, modelColumn);
        boolean requiredIcon = iconModel != null && iconModel.isRequired(modelRow, modelColumn);
        // Both icons share a right-aligned position set by the editor icon's width. For a cell at
        // x 0 with width 100 and an icon width of 10, iconX is 85: the required icon is drawn at
        // 85 and the editor icon 3 pixels further right at 88.
        int iconX = cellRect.x + cellRect.width - TableUI.editorIcon.getIconWidth() - 5;
        int insetDiff = 0;

        // A renderer can shift the icons horizontally by an int under strings[6], which is read
        // only when it has strings[5].
        if (rendered instanceof JComponent
                && ClientProperties.hasProperty((JComponent) rendered, strings[5])) {
            insetDiff = ClientProperties.getInt((JComponent) rendered, strings[6]);
        }
        if (requiredIcon) {
            Shape oldClip = g.getClip();
            // The clip is narrowed to the cell so the icon cannot spill into its neighbours, and
            // the old clip is restored right after.
            g.setClip(cellRect);
            TableUI.requiredIcon.paintIcon(table, g, iconX + insetDiff,
                    cellRect.y + cellRect.height / 2 - TableUI.requiredIcon.getIconHeight() / 2);
            g.setClip(oldClip);
            // A required icon replaces the editor icon, unless bypassChecks is set, in which case
            // both are drawn.
            if (!bypassChecks)
                return;
        }
        if (editorIcon) {
            Shape oldClip = g.getClip();
            g.setClip(cellRect);
            TableUI.editorIcon.paintIcon(table, g, iconX + insetDiff + 3,
                    cellRect.y + cellRect.height / 2 - TableUI.editorIcon.getIconHeight() / 2);
            g.setClip(oldClip);
        }
    }

    /**
     * A hook method to paint the editable marks.
     * 
     * @param g the graphics object
     * @param cellRect the area of the cell
     * @param row the row index
     * @param column the column index
     */
    protected void paintEditableMarker(Graphics g, Rectangle cellRect, int row, int column, Component rendered,
            boolean hasFocus) {
        if (!table.isEnabled())
            return;
        // Markers need a ListeningTableModel, an enabled table and a cell the table reports as
        // editable; the model must then also report the row as editable and ask for a marker.
        if (extendedModel == null || !table.isCellEditable(row, column))
            return;
        int modelColumn = table.convertColumnIndexToModel(column);
        int modelRow = convertRowIndex(row);
        boolean editorIcon = extendedModel.isEditableRow(modelRow, modelColumn)
                && extendedModel.hasEditorMarker(modelRow, modelColumn);
        if (!editorIcon)
            return;
        int insetDiff = 0;
        // A renderer can shift the marker by an int under strings[3], which is read only when it
        // has strings[4].
        if (rendered instanceof JComponent
                && ClientProperties.hasProperty((JComponent) rendered, strings[4])) {
            insetDiff = ClientProperties.getInt((JComponent) rendered, strings[3]);
        }
        // The 8-pixel marker sits 5 pixels beyond the cell's right edge plus the offset,
        // vertically one pixel below the middle.
        GraphicsUtil.paintMarker(g, (JComponent) rendered, cellRect.x + cellRect.width + 5 + insetDiff, cellRect.y + (
                cellRect.height) / 2 + 1, 8);
    }

    /**
     * Applies default colors and fonts to the cell.
     * 
     * @param g the graphics object
     * @param rect the area of the cell
     * @param component the created component
     */
    protected void applyCellDefaults(Graphics g, Rectangle rect, int row, int column, Component component) {
        // Styling applies only to cells of a ListeningTableModel that do not use the default
        // style, in an enabled table.
        if (extendedModel == null)
            return;
        int modelColumn = table.convertColumnIndexToModel(column);
        int modelRow = convertRowIndex(row);
        if (extendedModel.usesDefaultStyle(modelRow, modelColumn))
            return;
        if (!table.isEnabled())
            return;
        Color foreground = component.getForeground();
        // Only a missing or theme-supplied foreground is replaced; the font changes together with
        // it, so a renderer that set its own colour keeps its font as well.
        if (foreground == null || foreground instanceof UIResource) {
            component.setForeground(UIManager.getColor(strings[30]));
            component.setFont(UIManager.getFont(strings[31]));
        }
    }

    protected int convertRowIndex(int row) {
        // Rows are returned unchanged unless the platform is legacy and scaleTarget is set.
        if (!PlatformUtil.isLegacyPlatform() || scaleTarget == null)
            return row;
        try {
            if (scaleMethod == null) {
                // The int-taking method named by strings[32] is looked up on the table's runtime
                // class once and cached until scaleTarget changes.
                scaleMethod = table.getClass().getMethod(strings[32], Integer.TYPE);
            }
            Object result = scaleMethod.invoke(table, row);
            return (Integer) result;
        } catch (Exception e) {
            return row;
        }
    }

    protected Component prepareRendererComponent(TableCellRenderer renderer, int row, int column, boolean hasFocus) {
        // JTable first configures the renderer with its own selection and focus rules; the steps
        // below then set the theme's colours and state on the result.
        Component c = table.prepareRenderer(renderer, row, column);
        if (c == null) {
            return null;
        }
        // Goes through the overridable hook, and a disabled table never counts as editable.
        boolean editableCell = isEditableCell(table, row, column);
        editableCell = editableCell && table.isEnabled();
        boolean disabledCell = !table.isEnabled();
        // The grouped model is asked with the view row and column exactly as painted.
        if (groupedModel != null) {
            disabledCell = disabledCell || groupedModel.isDisabledCell(row, column);
        }
        // Also requires the table flag strings[24], which counts as true when it is absent.
        boolean editableField = table.isCellEditable(row, column) && table.isEnabled() && ClientProperties.getBoolean(
                table, TableUI.strings[24], true);
        boolean disabledBackground = false;
        if (c instanceof JComponent) {
            JComponent comp = (JComponent) c;
            // The cell state is published to the renderer as client properties: selection,
            // editable field, whether the cell starts a selected run (the lead column or an
            // unselected left neighbour), whether it ends one (the last column or an unselected
            // right neighbour), row parity, hover highlight, focus, the table's enabled state, and
            // a value copied from the table.
            comp.putClientProperty(TableUI.strings[27], table.isCellSelected(row, column));
            comp.putClientProperty(TableUI.strings[19], editableField);
            comp.putClientProperty(TableUI.strings[23], leadColumn == column || !table.isCellSelected(row, column - 1));
            comp.putClientProperty(TableUI.strings[28], column >= table.getColumnCount() - 1 || !table.isCellSelected(
                    row, column + 1));
            comp.putClientProperty(TableUI.strings[18], row % 2 == 0);
            comp.putClientProperty(TableUI.strings[21], ComponentUtil.isCellHighlighted(table, row, column));
            comp.putClientProperty(TableUI.strings[22], hasFocus);
            comp.putClientProperty(TableUI.strings[20], table.isEnabled());
            comp.putClientProperty(TableUI.strings[26], table.getClientProperty(TableUI.strings[25]));
            disabledBackground = !table.isEnabled() && GraphicsUtil.usesDisabledBackground(table);
        }
        // Background is set before foreground, and both replace only missing or theme colours, so
        // colours the renderer set explicitly survive. The enabled state follows the cell's
        // disabled state.
        applyBackground(row, column, hasFocus, c, editableCell, disabledCell);
        applyForeground(row, column, c, editableCell, disabledCell, editableField);
        c.setEnabled(!disabledCell);
        // A disabled table paints a UIResource background with the shared disabled colour when
        // GraphicsUtil says the table uses one.
        if (disabledBackground && c.getBackground() instanceof UIResource) {
            c.setBackground(TableUI.disabledBackground);
        }
        return c;
    }

    protected void applyForeground(int row, int column, Component c, boolean editableCell, boolean disabledCell,
            boolean editableField) {
        boolean bypassChecks = ThemedLookAndFeel.bypassChecks;
        Color foreground = c.getForeground();
        if (foreground == null || foreground instanceof UIResource) {
            // Unselected cells without bypassChecks use the control colour when editable,
            // focusForeground when disabled, and the normal foreground otherwise. Selected
            // editable fields keep the normal foreground; every other case, including any cell
            // when bypassChecks is set, gets the selection foreground.
            if (!table.isCellSelected(row, column) && !bypassChecks) {
                if (editableCell) {
                    foreground = ThemedLookAndFeel.getControlInfo();
                } else if (disabledCell) {
                    foreground = focusForeground;
                } else {
                    foreground = TableUI.foreground;
                }
            } else if (editableCell && editableField && !bypassChecks) {
                foreground = TableUI.foreground;
            } else {
                foreground = table.getSelectionForeground();
            }
            c.setForeground(foreground);
        }
    }

    protected void applyBackground(int row, int column, boolean hasFocus, Component c, boolean editableCell,
            boolean disabledCell) {
        boolean bypassChecks = ThemedLookAndFeel.bypassChecks;
        Color background = c.getBackground();
        if (background == null || background instanceof UIResource) {
            boolean showBanding = usesBanding();
            // A row counts as highlighted when the cell is, or, in row-only selection mode, when
            // the whole row is.
            boolean rowHighlight = ComponentUtil.isCellHighlighted(table, row, column) || (table.getRowSelectionAllowed() && !table.getCellSelectionEnabled() && ComponentUtil.isRowHighlighted(
                    table, row));
            // Unselected cells without bypassChecks: with banding off, compact tables use the base
            // colour and others white or the strings[40] highlight. With banding on, disabled
            // cells use the base colour, even rows the alternate colour and odd rows the base
            // colour, each replaced by its highlight colour when highlighted. In a banded table,
            // for example, unhighlighted row 4 gets alternateBackground and row 5 gets background.
            if (!table.isCellSelected(row, column) && !bypassChecks) {
                if (!showBanding) {
                    if (isCompact) {
                        background = TableUI.background;
                    } else {
                        background = rowHighlight ? UIManager.getColor(strings[40]) : ThemedLookAndFeel.getWhite();
                    }
                } else if (disabledCell) {
                    background = TableUI.background;
                } else if (row % 2 == 0) {
                    background = rowHighlight ? UIManager.getColor(strings[41]) : alternateBackground;
                } else {
                    background = rowHighlight ? UIManager.getColor(strings[39]) : TableUI.background;
                }
            } else if (hasFocus && editableCell && table.getColumnCount() > 1 && !isCompact && !bypassChecks) {
                background = focusCellBackground;
            } else {
                background = table.getSelectionBackground();
            }
            c.setBackground(background);
        }
    }

    protected boolean usesBanding() {
        Object banding = table.getClientProperty(strings[44]);
        // Banding is on unless the property is set to something other than TRUE.
        return banding == null || Boolean.TRUE.equals(banding);
    }

    /**
     * An overridable hook; by default it asks the table, as prepareRendererComponent expects.
     */
    protected boolean isEditableCell(JTable t, int r, int c) {
        return t.isCellEditable(r, c);
    }

    private void paintColumn(Graphics g, int rMin, int rMax, TableColumn draggedColumn, int distance) {
        // The column is found by identity in the column model, since the dragged column carries no
        // index.
        int column = getColumnIndex(draggedColumn);
        String str = (String) table.getClientProperty(strings[34]);
        Rectangle minCell = table.getCellRect(rMin, column, true);
        Rectangle maxCell = table.getCellRect(rMax, column, true);
        Rectangle vacatedColumnRect = minCell.union(maxCell);
        // The column's original slot is cleared with the parent's background, and the same-size
        // area shifted by the drag distance is filled with the table's background before its cells
        // are redrawn there.
        g.setColor(table.getParent().getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, vacatedColumnRect.width, vacatedColumnRect.height);
        vacatedColumnRect.x += distance;
        g.setColor(table.getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, vacatedColumnRect.width, vacatedColumnRect.height);
        // Vertical lines frame the moved column on both sides, the left one just outside its first
        // pixel.
        if (table.getShowVerticalLines()) {
            g.setColor(table.getGridColor());
            int x1 = vacatedColumnRect.x;
            int y1 = vacatedColumnRect.y;
            int x2 = x1 + vacatedColumnRect.width - 1;
            int y2 = y1 + vacatedColumnRect.height - 1;
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            g.drawLine(x2, y1, x2, y2);
        }
        for (int row = rMin; row <= rMax; row++) {
            Rectangle cellRect = table.getCellRect(row, column, false);
            cellRect.x += distance;
            // Each cell is painted through paintCell at the drag offset, so it gets the same
            // styling, markers and icons as in place.
            paintCell(g, cellRect, str, row, column);
            if (table.getShowHorizontalLines()) {
                g.setColor(table.getGridColor());
                Rectangle rcr = table.getCellRect(row, column, true);
                rcr.x += distance;
                int x1 = rcr.x;
                int y1 = rcr.y;
                int x2 = x1 + rcr.width - 1;
                int y2 = y1 + rcr.height - 1;
                g.drawLine(x1, y2, x2, y2);
            }
        }
    }

    private int getColumnIndex(TableColumn column) {
        TableColumnModel cm = table.getColumnModel();
        // Returns the view index of the column by identity comparison, or -1 when the model does
        // not hold it.
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn aColumn = cm.getColumn(i);
            if (aColumn == column) {
                return i;
            }
        }
        return -1;
    }

    private void formatLabelText(JLabel label, CellLabelInfo info) {
        // Highlights the characters from the info's start up to start plus its text length.
        GraphicsUtil.highlightLabelRange(label, info.getStart(), info.getStart() + info.getText().length(),
                HighlightDefaults.getHighlightColor());
    }

    /**
     * Reacts to table property changes by reinstalling borders, swapping listeners and recomputing
     * layout values. Inside this class, strings means this class's own masked array, which shadows
     * the outer one, so its indices name different keys.
     */
    public class PropertyHandler implements PropertyChangeListener {
        private static final String[] strings = decode(new String[] {
                "", "", "", "", "", "", "", "", "", "", "", ""
        }, 70, 67, 19, 72, 3);

        /**
         * Each handled property returns as soon as it is done, unless bypassChecks is set, in
         * which case the remaining checks also run.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            boolean bypassChecks = ThemedLookAndFeel.bypassChecks;
            if (table == null) {
                return;
            }
            // On a parent change, the same border rule as in installDefaults is applied against
            // the new parent.
            if (strings[7].equals(evt.getPropertyName())) {
                Component sp = (Component) evt.getNewValue();
                boolean scrolled = sp instanceof JViewport && sp.getParent() instanceof JScrollPane;
                if (scrolled) {
                    LookAndFeel.uninstallBorder(table);
                    if (table.getTableHeader() != null) {
                        LookAndFeel.uninstallBorder(table.getTableHeader());
                    }
                }
                if (!scrolled || table.getTableHeader() != null && bypassChecks) {
                    LookAndFeel.installBorder(table, strings[6]);
                    if (table.getTableHeader() != null) {
                        LookAndFeel.installBorder(table.getTableHeader(), strings[1]);
                    }
                }
                // Losing the parent moves the shared hover point back to -1,-1 in place, so no row
                // stays marked as hovered.
                if (evt.getNewValue() == null && table != null) {
                    Point invalidPoint = (Point) table.getClientProperty(strings[8]);
                    if (invalidPoint != null) {
                        invalidPoint.move(-1, -1);
                    }
                }
            }
            // A null new value is ignored. Otherwise the flag strings[4] is set, scaleTarget takes
            // the new value and the cached method is cleared, so convertRowIndex looks it up again
            // on the table.
            if (strings[11].equals(evt.getPropertyName())) {
                if (evt.getNewValue() == null) {
                    return;
                }
                table.putClientProperty(strings[4], evt.getNewValue() != null);
                scaleTarget = evt.getNewValue();
                scaleMethod = null;
                if (!bypassChecks)
                    return;
            }
            if (strings[10].equals(evt.getPropertyName())) {
                table.revalidate();
                table.repaint();
                if (!bypassChecks) {
                    return;
                }
            }
            if (strings[3].equals(evt.getPropertyName())) {
                // The row height depends on the font offset and the compact layout, so it is
                // recomputed before the relayout.
                updateRowHeight();
                table.revalidate();
                table.repaint();
                if (!bypassChecks) {
                    return;
                }
            }
            if (strings[2].equals(evt.getPropertyName())
                    || strings[0].equals(evt.getPropertyName())) {
                // Both properties affect the banding and grid-line choice in
                // updateIntercellSpacing, which also resets the row height.
                updateIntercellSpacing();
                table.revalidate();
                table.repaint();
                if (!bypassChecks) {
                    return;
                }
            }
            if (strings[9].equals(evt.getPropertyName())) {
                // This return happens even when bypassChecks is set, so the selection-model check
                // below is then skipped.
                if (table.getParent() == null || !(table.getParent().getParent() instanceof JScrollPane)) {
                    return;
                }
                table.getParent().getParent().repaint();
                if (!bypassChecks) {
                    return;
                }
            }
            if (strings[5].equals(evt.getPropertyName())) {
                // The selection listener follows the selection model, so repaints on selection
                // changes keep working after the model is replaced.
                Object oldModel = evt.getOldValue();
                if (oldModel instanceof ListSelectionModel) {
                    ((ListSelectionModel) oldModel).removeListSelectionListener(selectionListener);
                }
                Object model = evt.getNewValue();
                if (model instanceof ListSelectionModel) {
                    ((ListSelectionModel) model).addListSelectionListener(selectionListener);
                }
            }
        }
    }

    /**
     * Tracks the hover position in a Point stored as a table client property, and repaints
     * full-width row strips as the pointer moves.
     */
    public class MouseHandler extends MouseInputAdapter {
        private static final String[] strings = decode(new String[] {"", "", ""}, 7, 123, 103, 62, 107);

        public void mouseEntered(MouseEvent e) {
            // Entering is handled like a move, so the row under the pointer is repainted and the
            // cursor is set.
            mouseMoved(e);
        }

        public void mouseExited(MouseEvent e) {
            Point lastPoint = (Point) table.getClientProperty(strings[0]);
            // The old position is copied before the shared point is reset, so the row that was
            // hovered can still be found and repainted.
            Point enteredPoint = (Point) lastPoint.clone();
            lastPoint.move(-1, -1);
            int row = table.rowAtPoint(enteredPoint);
            int column = table.columnAtPoint(enteredPoint);
            Rectangle rect = table.getCellRect(row, column, true);
            // The repaint spans the whole table width because hover affects the entire row.
            rect.setFrame(0, rect.getY(), table.getWidth(), rect.getHeight());
            table.repaint(rect);
        }

        public void mouseMoved(MouseEvent e) {
            Point lastPoint = (Point) table.getClientProperty(strings[1]);
            int row = table.rowAtPoint(lastPoint);
            int column = table.columnAtPoint(lastPoint);
            Point newPos = e.getPoint();
            int newRow = table.rowAtPoint(newPos);
            int newColumn = table.columnAtPoint(newPos);
            if (newRow >= 0 && newColumn >= 0) {
                // The edit cursor shows over editable cells unless the table property strings[2]
                // is FALSE; with bypassChecks set, it is reset immediately.
                if (table.isCellEditable(newRow, newColumn)
                        && !Boolean.FALSE.equals(table.getClientProperty(strings[2]))) {
                    GraphicsUtil.setEditCursor(table);
                    if (ThemedLookAndFeel.bypassChecks)
                        GraphicsUtil.resetCursor(table);
                } else {
                    GraphicsUtil.resetCursor(table);
                }
            }
            // The stored Point is moved in place, so everyone holding the same object sees the new
            // position.
            lastPoint.move((int) newPos.getX(), (int) newPos.getY());
            // Both the previously hovered row and the new row are repainted across the full width.
            Rectangle r1 = table.getCellRect(row, column, true);
            r1.setFrame(0, r1.getY(), table.getWidth(), r1.getHeight());
            table.repaint(r1);
            Rectangle r2 = table.getCellRect(newRow, newColumn, true);
            r2.setFrame(0, r2.getY(), table.getWidth(), r2.getHeight());
            table.repaint(r2);
        }
    }

    /**
     * Adjusts the editor component when JTable adds it as a child: it tags the editor,
     * right-aligns numeric text documents, and moves it clear of the left inset.
     */
    public class ContainerHandler extends ContainerAdapter {
        private static final String[] strings = decode(new String[] {"", ""}, 95, 95, 54, 88, 58);

        public void componentAdded(ContainerEvent e) {
            if (table == null)
                return;
            Component editor = table.getEditorComponent();
            Insets insets = table.getInsets();
            if (editor instanceof JComponent) {
                ((JComponent) editor).putClientProperty(strings[0], strings[1]);
            }
            if (editor instanceof JTextField) {
                JTextField textField = (JTextField) editor;
                Document doc = textField.getDocument();
                // Integer and decimal documents are right-aligned so the edited text lines up with
                // the right-aligned number renderers.
                if (doc instanceof IntegerDocument || doc instanceof DecimalDocument2
                        || doc instanceof DecimalDocument) {
                    textField.setHorizontalAlignment(SwingConstants.RIGHT);
                }
            }
            if (editor == null)
                return;
            // Only the editor itself is moved, and only when the table has a positive left inset.
            if (editor != e.getChild() || insets == null || insets.left <= 0)
                return;
            Rectangle bounds = editor.getBounds();
            // An editor starting inside the inset is shifted right and narrowed by it: with inset
            // 3, bounds at x 0 with width 100 become x 3 with width 97.
            if (bounds.x < insets.left) {
                bounds.x += insets.left;
                bounds.width -= insets.left;
                editor.setBounds(bounds);
            }
        }
    }

    /**
     * Repaints whatever shows focus when the table gains or loses it; focusLost reuses the same
     * repaint.
     */
    public class FocusHandler implements FocusListener {
        public void focusGained(FocusEvent evt) {
            int row = table.getSelectionModel().getLeadSelectionIndex();
            int col = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
            // Without a lead selection the first cell shows the focus, so
            // repaint it.
            if (row < 0 || col < 0) {
                Rectangle aCell = table.getCellRect(0, 0, true);
                if (aCell != null) {
                    table.repaint(aCell);
                }
            }
            // An empty table is repainted fully because the empty text draws its own focus strip.
            if (table.getRowCount() <= 0) {
                table.repaint();
            }
        }

        public void focusLost(FocusEvent evt) {
            focusGained(evt);
        }
    }

    /**
     * Repaints cell 0,0 once a selection change settles, because paintCell draws implicit focus
     * there only while a lead index is missing.
     */
    public class SelectionHandler implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting())
                return;
            Rectangle aCell = table.getCellRect(0, 0, true);
            if (aCell != null) {
                table.repaint(aCell);
            }
        }
    }

    /**
     * Commits an active edit, or otherwise forwards the event to whatever action the root pane
     * binds to Enter in its focused-window map.
     */
    private class DefaultButtonAction extends AbstractAction {
        public void actionPerformed(ActionEvent evt) {
            if (table == null) {
                return;
            }
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
                // Without bypassChecks, the first press only ends the edit, and a second press
                // reaches the root pane binding.
                if (!ThemedLookAndFeel.bypassChecks)
                    return;
            }
            JRootPane root = table.getRootPane();
            if (root != null) {
                InputMap map = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                ActionMap amap = root.getActionMap();
                if (map != null && amap != null) {
                    Object obj = map.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
                    if (obj != null) {
                        Action action = amap.get(obj);
                        if (action != null) {
                            // The event is rebuilt with the root pane as source while keeping the
                            // id, command, time and modifiers.
                            action.actionPerformed(new ActionEvent(root, evt.getID(), evt.getActionCommand(),
                                    evt.getWhen(), evt.getModifiers()));
                        }
                    }
                }
            }
        }
    }

    /**
     * A label renderer with text aligned to the right, used for Number and Integer columns.
     */
    static class RightAlignedRenderer extends DefaultCellRenderer.LabelRenderer {
        public RightAlignedRenderer() {
            super(SwingConstants.RIGHT);
        }
    }

    static class NumberRenderer extends RightAlignedRenderer {
        /**
         * Created on first use with the default locale's number format; a null value shows as
         * empty text.
         */
        NumberFormat numberFormat;

        public void setValue(Object object) {
            if (numberFormat == null) {
                numberFormat = NumberFormat.getInstance();
            }
            setText((object == null) ? "" : numberFormat.format(object));
        }
    }

    static class DateRenderer extends DefaultCellRenderer.LabelRenderer {
        /**
         * Created on first use with the default locale's date format in its default style; a null
         * value shows as empty text.
         */
        DateFormat dateFormat;

        public void setValue(Object object) {
            if (dateFormat == null) {
                dateFormat = DateFormat.getDateInstance();
            }
            setText((object == null) ? "" : dateFormat.format(object));
        }
    }

    static class IconRenderer extends DefaultCellRenderer.LabelRenderer {
        public void setValue(Object object) {
            // Values that are not icons show no icon.
            setIcon((object instanceof Icon) ? (Icon) object : null);
        }
    }

    /**
     * Edits booleans with a centred check box that has a client-property tag and paints no focus.
     */
    static class CheckBoxEditor extends DefaultCellEditor {
        private static final String[] strings = decode(new String[] {"", ""}, 120, 91, 5, 55, 23);

        public CheckBoxEditor() {
            super(new JCheckBox());
            JCheckBox cb = (JCheckBox) getComponent();
            cb.setHorizontalAlignment(SwingConstants.CENTER);
            cb.putClientProperty(strings[1], strings[0]);
            cb.setFocusPainted(false);
        }
    }

    /**
     * Shows booleans as a centred check box that is enabled only for editable cells in an enabled
     * table; its rollover state follows the hover highlight.
     */
    static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer, UIResource {
        private static final String[] strings = decode(new String[] {"", "", ""}, 56, 125, 54, 61, 54);
        private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

        public CheckBoxRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            putClientProperty(strings[0], strings[1]);
            setBorderPainted(true);
        }

        public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
            boolean bypassChecks = ThemedLookAndFeel.bypassChecks;
            boolean editable = t.isCellEditable(r, c) && t.isEnabled();
            setEnabled(editable);
            // Selected cells use the selection colours; with bypassChecks set, these are replaced
            // by the table's normal colours.
            if (s) {
                setForeground(t.getSelectionForeground());
                super.setBackground(t.getSelectionBackground());
                if (bypassChecks) {
                    setForeground(t.getForeground());
                    setBackground(t.getBackground());
                }
            } else {
                setForeground(t.getForeground());
                setBackground(t.getBackground());
            }
            // A null value shows unchecked.
            setSelected((v != null) && ((Boolean) v).booleanValue());
            getModel().setRollover(ComponentUtil.isCellHighlighted(t, r, c));
            getModel().setEnabled(editable);
            // A focused cell gets the UIManager border under strings[2]. With bypassChecks set,
            // control falls through and the empty border replaces it.
            if (f) {
                setBorder(UIManager.getBorder(strings[2]));
                if (!bypassChecks)
                    return this;
            }
            setBorder(emptyBorder);
            return this;
        }
    }

    /**
     * Edits values as text and converts them to the column's class through that class's
     * single-String constructor; Object columns are treated as String.
     */
    static class ClassValueEditor extends TextCellEditor {
        private Class<?>[] constructorArgTypes = {String.class};
        private Constructor<?> valueConstructor;
        Object value;
        private static final String[] strings = decode(new String[] {"", "", ""}, 78, 104, 2, 9, 107);

        public ClassValueEditor() {
            super(new JTextField());
            getComponent().setName(strings[1]);
        }

        public boolean stopCellEditing() {
            String s = (String) super.getCellEditorValue();
            if ("".equals(s)) {
                if (valueConstructor.getDeclaringClass() == String.class) {
                    value = s;
                }
                super.stopCellEditing();
            }
            try {
                // A successful construction becomes the editor value. If construction fails, the
                // text takes the colour from strings[0] and false keeps the edit open.
                value = valueConstructor.newInstance(s);
            } catch (Exception e) {
                getComponent().setForeground(
                        UIManager.getColor(strings[0]));
                return false;
            }
            return super.stopCellEditing();
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean sel, int r, int c) {
            // The previous value is cleared and the normal text colour from strings[2] is restored
            // before every edit.
            this.value = null;
            getComponent().setForeground(
                    UIManager.getColor(strings[2]));
            ((JComponent) getComponent()).setBorder(editorBorder);
            try {
                Class<?> type = table.getColumnClass(c);
                if (type == Object.class) {
                    type = String.class;
                }
                // A column class without a public String constructor makes this method return
                // null, so no editor component is offered.
                valueConstructor = type.getConstructor(constructorArgTypes);
            } catch (Exception e) {
                return null;
            }
            return super.getTableCellEditorComponent(table, value, sel, r, c);
        }

        public Object getCellEditorValue() {
            // Returns the constructed object rather than the raw text.
            return value;
        }
    }

    /**
     * The same converting editor with right-aligned text, registered for Number columns.
     */
    static class RightAlignedValueEditor extends ClassValueEditor {
        public RightAlignedValueEditor() {
            ((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }

}
