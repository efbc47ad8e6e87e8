/*
 * Supplies a Swing table UI delegate that replaces the BasicTableUI painting with its own pass.
 * update paints the background and the area below the last row, then paint works out the visible
 * row and column range from the clip, draws grid lines and paints each cell through paintCell.
 * Each renderer is prepared by prepareCellRenderer, which tags it with client properties and picks
 * colors from static UIManager values and from optional model interfaces that
 * updateModelReferences finds on the table model. The install methods set up renderers, editors,
 * row height, borders, listeners and an ENTER action, and the uninstall methods remove the
 * listeners and the action again. Inner listeners react to property, selection, focus, container
 * and mouse events by adjusting borders, spacing or row height, or by repainting the affected
 * area.
 */
package com.nokia.laf;

import com.nokia.laf.borders.BackgroundBorder;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.CellIconModel;
import com.nokia.widgets.table.CellStateModel;
import com.nokia.widgets.table.ExtendedTable;
import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.table.NokiaTableCellRenderer;
import com.nokia.widgets.table.ObservableTableModel;
import com.nokia.widgets.table.SizeVariantRenderer;
import com.nokia.widgets.table.SizeVariantValue;
import com.nokia.widgets.table.TextCellEditor;
import com.nokia.widgets.table.TextDecoration;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DecimalDocument2;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.util.ColorScheme;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.DoubleUtil;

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
 * Extends BasicTableUI so its table, rendererPane and default handlers stay available; paint is
 * fully overridden and never calls the superclass paint.
 */
public class NokiaTableUI extends BasicTableUI {
   
    /**
     * Returns an instance of this look and feel's table <code>ComponentUI</code> implementation.
     * @param component not used
     * @return the instance of NokiaTableUI
     */
    @SuppressWarnings("unused") // called by reflection
    public static ComponentUI createUI(JComponent component) {
        // A new delegate is returned on every call because the instance fields below hold painting
        // state for a single table.
        return new NokiaTableUI();
    }
    
    /**
     * Key passed to decode for the strings table and for the UIManager lookups in the static
     * block; decode reads only its first five values.
     */
    private static final int[] STRING_KEY = {13, 60, 21, 65, 15};
    
    /**
     * Decoded keys indexed by position; methods below look entries up by index, so the order of
     * the arguments fixes which key each index yields. STRING_KEY must be declared above this
     * field because static initializers run in textual order.
     */
    private static final String[] strings = decodeAll(STRING_KEY,
        "", "", "", "", "",
        "", "", "", "", "",
        "", "", "", "", "",
        "", "", "", "", "",
        "", "", "", "", "",
        "", "", "", "", "",
        "", "", "", "", "",
        "", "", "", "", "",
        "", "", "", "", "");
    
    /**
     * Colors and icons shared by all instances, read once from UIManager when the class is
     * initialized; later changes to the UIManager defaults do not reach these fields.
     */
    private static Color evenRowBackground;
    private static Color unselectedBackground;
    private static Color evenRowLineColor;
    private static Color oddRowLineColor;
    private static Color verticalLineColor;
    private static Color normalForeground;
    private static Color leadCellBackground;
    private static Color editableForeground;
    private static Color disabledBackground;
    private static Icon ascendingIcon;
    private static Icon descendingIcon;
    
    static {
        // Each key is decoded at class initialization; UIManager.getColor returns null for a key
        // absent from the defaults, so any of these colors may be null.
        evenRowBackground = UIManager.getColor(decode("", STRING_KEY));
        unselectedBackground = UIManager.getColor(decode("", STRING_KEY));
        evenRowLineColor = UIManager.getColor(decode("", STRING_KEY));
        oddRowLineColor = UIManager.getColor(decode("", STRING_KEY));
        verticalLineColor = UIManager.getColor(decode("", STRING_KEY));
        normalForeground = UIManager.getColor(decode("", STRING_KEY));
        editableForeground = UIManager.getColor(decode("", STRING_KEY));
        leadCellBackground = UIManager.getColor(decode("", STRING_KEY));
        disabledBackground = UIManager.getColor(decode("", STRING_KEY));
        // paintCellIcons uses the ascending icon's width to place either arrow, so both icons are
        // expected to be the same width.
        ascendingIcon = IconFactory.getAscendingIcon();
        descendingIcon = IconFactory.getDescendingIcon();
    }
    
    // string literals are stored XOR-scrambled with a five-value key
    private static String decode(String text, int[] key) {
        // The key index cycles with index % 5, so any key passed here needs at least five entries;
        // decoding twice with the same key restores the input because XOR is its own inverse.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ key[index % 5]);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
    
    /**
     * Decodes each argument in order with the same key; the result has exactly as many entries as
     * arguments.
     */
    private static String[] decodeAll(int[] key, String... texts) {
        String[] decoded = new String[texts.length];
        for (int index = 0; index < texts.length; index++) {
            decoded[index] = decode(texts[index], key);
        }
        return decoded;
    }
    
    /**
     * Listener objects are created once per delegate so uninstallListeners can remove the very
     * instances that installListeners added.
     */
    private PropertyChangeListener propertyListener = new TablePropertyListener();
    private MouseInputAdapter mouseHandler = new CellHoverHandler();
    private ContainerListener containerListener = new EditorContainerListener();
    private FocusListener focusListener = new FocusRepaintListener();

    /**
     * Reused by paintCells through getInsets(Insets) to read the left inset without allocating on
     * every paint.
     */
    private Insets insetsBuffer = new Insets(0, 0, 0, 0);
    /**
     * Recomputed at the start of each non-empty paint and read by applyBackground during that
     * pass.
     */
    private boolean striped = false;
    /**
     * rowMapper is only tested for null by convertRowIndex; it holds the reflected method found in
     * installDefaults or the new value of a property event. rowMapMethod caches the conversion
     * method looked up lazily and is cleared when rowMapper changes.
     */
    private Object rowMapper;
    private Method rowMapMethod;
    /**
     * Reset to -1 at the start of each non-empty paint and set by paintCell to the first painted
     * column whose rectangle starts less than 4 pixels from the left; prepareCellRenderer compares
     * each cell's column against it.
     */
    private int leadingColumn = -1;
    /**
     * Both are set on every update call and are null when the model lacks the interface, which
     * turns off edit indicators and inactive-cell styling, or per-cell disabling.
     */
    private ObservableTableModel editableModel;
    private CellStateModel stateModel; 
    private ListSelectionListener selectionListener = new SelectionRepaintListener();
    
    @Override
    protected void installDefaults() {
        // The superclass defaults are installed first so that the settings below override them.
        super.installDefaults();
        
        table.putClientProperty(strings[41], true);
        
        // A keystroke that starts editing moves focus into the editor component.
        table.setSurrendersFocusOnKeystroke(true);
        
        // The client property is set when the UIManager value is absent or TRUE; any other value
        // leaves it unset.
        Object ccmw = UIManager.get(strings[38]);        
        if (ccmw == null || Boolean.TRUE.equals(ccmw)) {
            table.putClientProperty(strings[40], Boolean.TRUE);
        }
        
        // updateIntercellSpacing calls updateRowHeight a second time, which gives the same height,
        // so the order of these calls does not change the result.
        installRenderers();
        installEditors();
        updateRowHeight();
        
        // The Point starts at (-1, -1), which lies outside every cell, so rowAtPoint and
        // columnAtPoint return -1 for it until the mouse moves; listeners later move such a client
        // property Point in place rather than replacing it.
        table.putClientProperty(strings[43], new Point(-1, -1));
        updateIntercellSpacing();
        
        // Inside a scroll pane the table and header lose their borders, otherwise they get the
        // named default borders; TablePropertyListener makes the same choice again when the
        // property it watches changes.
        if (table.getParent() instanceof JViewport && 
                         table.getParent().getParent() instanceof JScrollPane) {
            LookAndFeel.uninstallBorder(table);     
            if (table.getTableHeader() != null) {
                LookAndFeel.uninstallBorder(table.getTableHeader());    
            }
        } else {
            LookAndFeel.installBorder(table, strings[44]);    
            if (table.getTableHeader() != null) {
                LookAndFeel.installBorder(table.getTableHeader(), strings[42]);    
            }
        }
        
        // look up the table's own row conversion method where supported
        if (DoubleUtil.isRowSortingSupported()) {
            try {
                rowMapper = table.getClass().getMethod(strings[39]);
            } catch (Exception e) { }
        }
    }
    
    /**
     * Horizontal spacing is always 1; vertical spacing is 1 only when horizontal lines are shown
     * and the grid is not suppressed, so the row gap follows the same test paintGridLines uses.
     * Row height is recomputed afterwards.
     */
    private void updateIntercellSpacing() {
        if (isGridSuppressed() || !table.getShowHorizontalLines()) {
            table.setIntercellSpacing(new DimensionUIResource(1, 0));            
        } else {
            table.setIntercellSpacing(new DimensionUIResource(1, 1));                        
        }
        updateRowHeight();
    }
    
    /**
     * Row height scales linearly with the font size delta against a 14-point base: a compact table
     * with delta 2 gets 20 + (20 / 14) * 2 = 22.857, truncated to 22, and a normal one gets 26 +
     * 3.714 = 29.714, truncated to 29; a negative delta shrinks rows the same way.
     */
    private void updateRowHeight() {
        int fontSizeDelta = NokiaLookAndFeel.getFontSizeDelta();
        int baseRowHeight = ComponentChecks.isCompact((Component) table) ? 20 : 26;
        float baseFontSize = (float) 14;            
        table.setRowHeight((int) (baseRowHeight
                    + (baseRowHeight / baseFontSize) * fontSizeDelta));
    }
    
    /**
     * JTable picks the default editor by walking up the value's class hierarchy, so Number
     * subclasses get the right-aligned editor and other non-Boolean types fall back to
     * ConstructorCellEditor.
     */
    private void installEditors() {
        table.setDefaultEditor(Boolean.class, new CheckBoxCellEditor());
        table.setDefaultEditor(Object.class, new ConstructorCellEditor());
        table.setDefaultEditor(Number.class, new RightAlignedCellEditor());
    }
    
    /**
     * Integer gets its own right-aligned entry and Double and Float the formatted one; other
     * Number subclasses fall back to the Number entry, and classes with no entry of their own
     * reach the Object renderer.
     */
    private void installRenderers() {
        table.setDefaultRenderer(Number.class, new NumberRenderer());
        table.setDefaultRenderer(Integer.class, new NumberRenderer());
        table.setDefaultRenderer(Double.class, new FormattedNumberRenderer());
        table.setDefaultRenderer(Float.class, new FormattedNumberRenderer());
        table.setDefaultRenderer(Object.class, new NokiaTableCellRenderer());
        table.setDefaultRenderer(Icon.class, new IconRenderer());
        table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
        table.setDefaultRenderer(Date.class, new DateRenderer());
        table.setDefaultRenderer(Boolean.class, new CheckBoxRenderer());
        // One size variant renderer is configured here and shared by every SizeVariantValue cell.
        SizeVariantRenderer variantRenderer = new SizeVariantRenderer();
        variantRenderer.setSizeVariant(strings[5]);
        table.setDefaultRenderer(SizeVariantValue.class, variantRenderer);
    }
    
    @Override
    protected void installListeners() {
        super.installListeners();
        
        // The selection listener goes only on the selection model current at install time;
        // TablePropertyListener moves it when a property event carries an old and new
        // ListSelectionModel.
        table.addPropertyChangeListener(propertyListener);
        // One handler receives both motion events and enter and exit events.
        table.addMouseMotionListener(mouseHandler);
        table.addMouseListener(mouseHandler); // for mouse-exit
        table.addContainerListener(containerListener);
        table.addFocusListener(focusListener);
        if (table.getSelectionModel() != null) {
            table.getSelectionModel().addListSelectionListener(selectionListener);
        }

        // The table is registered with the shared ListenerRegistry here and unregistered in
        // uninstallListeners, keeping the two calls paired.
        ListenerRegistry.getInstance().register(table);
    }

    @Override
    protected void uninstallListeners() {
        // Removal mirrors installListeners; the selection listener is removed only from the model
        // current at this moment.
        super.uninstallListeners();
        table.removePropertyChangeListener(propertyListener);
        table.removeMouseMotionListener(mouseHandler);
        table.removeMouseListener(mouseHandler); // for mouse-exit
        table.removeContainerListener(containerListener);
        table.removeFocusListener(focusListener);
        if (table.getSelectionModel() != null) {
            table.getSelectionModel().removeListSelectionListener(selectionListener);
        }
        
        ListenerRegistry.getInstance().unregister(table);
    }
    
    @Override
    public void update(Graphics g, JComponent c) {
        // Model references are refreshed before each paint so a model swapped since the last paint
        // is seen by the color, indicator and renderer code.
        updateModelReferences();
        
        if (c.isOpaque()) {
            // The graphics color is saved and restored before paint so the fills below do not
            // change the color paint starts with.
            Color background = g.getColor();
            BackgroundPainter.paintBackground(c, g, c.getParent() instanceof JViewport ? 1 : 0);
            
            // lastRowEndY assumes every row has the same height. When rows end above the viewport
            // bottom, the clip is narrowed to the space below them, empty rows are painted there
            // and the original clip is restored; for example 5 rows of 26 pixels end at 130, so a
            // 300-pixel viewport gets empty rows from 130 down.
            int lastRowEndY = table.getRowCount() * table.getRowHeight();
            if (c.getParent() instanceof JViewport && 
                    lastRowEndY < c.getParent().getHeight()) {
                Shape currentClip = g.getClip();
                g.clipRect(0, lastRowEndY, table.getWidth(), 
                                                table.getHeight());
                GraphicsUtil.paintEmptyRows(g, table, SwingUtilities.getLocalBounds(c));
                g.setClip(currentClip);
            }
            
            // a custom background covers the whole table
            if (!(c.getBackground() instanceof UIResource)) {
                // This fill runs after the empty rows are painted, so it covers them as well.
                g.setColor(c.getBackground());
                g.fillRect(0, 0, table.getWidth(), table.getHeight());
            }

            g.setColor(background);
            paint(g, c);
        } else {
            // A non-opaque table goes through the superclass update, which calls paint without
            // filling a background.
            super.update(g, c);
        }
    }
    
    /**
     * Each reference is the model cast to that interface when it implements it, otherwise null; a
     * model implementing both sets both.
     */
    protected void updateModelReferences() {
        TableModel model = table.getModel();
        editableModel = model instanceof ObservableTableModel ? 
                        (ObservableTableModel) model : null;
        stateModel = model instanceof CellStateModel ?
                (CellStateModel) model : null;
    }
    
    @Override
    public void paint(Graphics g, JComponent c) {
        // Rendering hints are applied before the empty check, so both the empty text and the cells
        // use them.
        NokiaLookAndFeel.applyRenderingHints(g);
        // With no rows or no columns only the empty-table text is painted, and leadingColumn and
        // striped keep their values from the previous paint.
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0) {
            
            // No cells to paint
            paintEmptyText(g);
            return;
        }
           
        leadingColumn = -1;
        striped = ComponentChecks.isStriped(table);
        
        // Determine the cells to paint from the clip rectangle.
        Rectangle clip = g.getClipBounds();
        // p2 is the last pixel inside the clip, hence the -1: a 100 by 50 clip at (0, 0) gives p2
        // = (99, 49).
        Point p1 = clip.getLocation();
        Point p2 = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
        int rMin = table.rowAtPoint(p1);
        int rMax = table.rowAtPoint(p2);
        // points outside the rows fall back to the first and last row
        if (rMin == -1) {
            rMin = 0;
        }
        if (rMax == -1) {
            rMax = table.getRowCount() - 1;
        }
        
        // In right-to-left layout the right edge of the clip holds the lowest column index, so p1
        // and p2 swap roles for the column lookup.
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        int cMin = table.columnAtPoint(ltr ? p1 : p2);
        int cMax = table.columnAtPoint(ltr ? p2 : p1);
        // points outside the columns fall back to the first and last column
        if (cMin == -1) {
            cMin = 0;
        }
        if (cMax == -1) {
            cMax = table.getColumnCount() - 1;
        }
        
        // Grid lines are drawn before the cells, so renderers paint over any line they overlap;
        // paintCells then adds the bottom line, the side lines and the dragged column.
        paintGridLines(g, rMin, rMax, cMin, cMax);
        paintCells(g, rMin, rMax, cMin, cMax);
    }
    
    /**
     * Draws nothing when getEmptyText returns null. Otherwise an enabled table with a
     * BackgroundBorder gets its inner area filled white, a focus border one text line plus one
     * pixel high is painted at the top while the table owns focus, and the text is drawn 10 pixels
     * from the left with its baseline one pixel below the font's maximum ascent.
     */
    protected void paintEmptyText(Graphics g) {
        String text = getEmptyText();
        if (text == null) {
            return;
        }
        FontMetrics tableFontMetrics = g.getFontMetrics();
        Insets tableInsets = table.getInsets(); 
        
        if (table.getBorder() instanceof BackgroundBorder && table.isEnabled()) {
            g.setColor(NokiaLookAndFeel.getWhite());
            g.fillRect(tableInsets.left, 0, 
                    table.getWidth() - 1 - (tableInsets.left + tableInsets.right), 
                    table.getHeight() - 1 - tableInsets.bottom);
        }
        
        if (table.isFocusOwner()) {
            Border topFocusBorder = UIManager.getBorder(strings[0]);
            topFocusBorder.paintBorder(table, g, tableInsets.left, tableInsets.top, 
                            table.getWidth() - (tableInsets.left + tableInsets.right), 
                            tableFontMetrics.getHeight() + 1);
            
        }        
        g.setColor(table.isEnabled() ? UIManager.getColor(strings[2]) : 
            UIManager.getColor(strings[1]));
        g.drawString(text, 10, tableFontMetrics.getMaxAscent() + 1);
    }
    
    /**
     * Extra height matches what paintEmptyText draws: for example an empty table with empty text,
     * a 16-pixel font height, top and bottom insets of 2 and a viewport parent grows by 17 + 1 + 4
     * = 22 pixels.
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        
        if (table.getRowCount() <= 0 && getEmptyText() != null) {
            FontMetrics tableFontMetrics = table.getFontMetrics(table.getFont());
            size.height += tableFontMetrics.getHeight() + 1;
        }
                   
        Insets tableInsets = table.getInsets(); // add table insets
        
        if (table.getParent() instanceof JViewport) {
            size.height++;
        }
        
        size.height += (tableInsets.top + tableInsets.bottom);
        // horizontal insets are left out when the property is set
        if (!ComponentProperties.getBooleanProperty(
                table, strings[27])) {
            size.width += (tableInsets.left + tableInsets.right);
        }
        
        return size;
    }
    

    @Override
    public Dimension getMinimumSize(JComponent c) {
        Dimension size = super.getMinimumSize(c);
        Insets tableInsets = table.getInsets(); // add table insets
        if (table.getParent() instanceof JViewport) {
            size.height++;
        }
        
        size.height += (tableInsets.top + tableInsets.bottom);
        size.width += (tableInsets.left + tableInsets.right);
        
        return size;
    }
    
    /**
     * The table's client property takes precedence over the UIManager default; any non-null value
     * is turned into text with toString, so null means no empty text is shown.
     */
    protected String getEmptyText() {
        Object value = table.getClientProperty(strings[23]);
        if (value == null) {
            value = UIManager.get(strings[24]);
        }
        return value == null ? null : value.toString();
    }

    /**
     * damagedArea is the union of the first and last cell rectangles including margins, so lines
     * cover only the repainted range. A grid color set by the application is used for every line,
     * otherwise the colors come from the static fields.
     */
    private void paintGridLines(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        Rectangle minCell = table.getCellRect(rMin, cMin, true);
        Rectangle maxCell = table.getCellRect(rMax, cMax, true);
        Rectangle damagedArea = minCell.union(maxCell);
        
        boolean customGridColor = !(table.getGridColor() instanceof UIResource);
        boolean suppressGrid = isGridSuppressed();
        
        if (table.getShowHorizontalLines() && !suppressGrid) {
            int x1 = damagedArea.x;
            int x2 = x1 + damagedArea.width;
            
            // Each horizontal line lies on the last pixel row of its row: y advances by the row
            // height before drawing at y - 1, so with 26-pixel rows starting at 0 the lines fall
            // at 25, 51 and so on.
            int y = damagedArea.y;
            for (int row = rMin;  row <= rMax; row++) {
                Color lineColor = null;
                if (customGridColor) {
                    lineColor = table.getGridColor();
                } else if ((row % 2 == 0 || table.getColumnCount() > 1 &&
                        table.isCellEditable(row, 1)) && table.isEnabled()) { 
                    // Reached for even rows and for rows whose column 1 is editable when there is
                    // more than one column, but only while the table is enabled; a disabled table
                    // always gets the odd-row color.
                    lineColor = evenRowLineColor;
                } else { // odd row
                    lineColor = oddRowLineColor;
                }
                
                y += table.getRowHeight(row);
                g.setColor(lineColor);
                g.drawLine(x1, y - 1, x2 - 1, y - 1);
            }
        } 
        // Vertical lines do not check isGridSuppressed, and a disabled table without a custom grid
        // color uses the defaults color looked up here.
        if (table.getShowVerticalLines()) {
            if (customGridColor) {
                g.setColor(table.getGridColor());
            } else {
                g.setColor(table.isEnabled() ? verticalLineColor : 
                    UIManager.getColor(strings[3]));
            }
            
            TableColumnModel cm = table.getColumnModel();
            int y2 = damagedArea.y + damagedArea.height;
            if (table.getComponentOrientation().isLeftToRight()) {
                // Left to right, x accumulates column widths from the area's left edge and each
                // line is drawn on the last pixel of its column, from the table's top rather than
                // the area's top.
                int x = damagedArea.x;
                for (int column = cMin; column <= cMax; column++) {
                    // the last column gets no line
                    if (column == table.getColumnCount() - 1) {
                        continue;
                    }
                    int w = cm.getColumn(column).getWidth();
                    x += w;
                    // Let's make sure that it doesn't overlap the bottom border
                    int endPoint = column < table.getColumnCount() - 1 ? y2-1  : y2 - 4;
                    g.drawLine(x - 1, 0, x - 1, endPoint);
                }
            } else {
                // Right to left, x starts at the area's right edge and steps left by each column
                // width; after the loop one more line is drawn at the left edge of column cMax.
                int x = damagedArea.x + damagedArea.width;
                for (int column = cMin;  column < cMax; column++) {
                    int w = cm.getColumn(column).getWidth();
                    x -= w;
                    g.drawLine(x - 1,  0,  x - 1,  y2 - 1);
                }
                int x2 = x - cm.getColumn(cMax).getWidth();
                g.drawLine(x2, 0,  x2, y2 - 1);
            }
        }
    }
    
    /**
     * Only the alignment is set here; the displayed text comes from the inherited setValue.
     */
    static class NumberRenderer extends NokiaTableCellRenderer.AlignedRenderer {
        public NumberRenderer() {
            super(SwingConstants.RIGHT);
        }
    }
    
    /**
     * Uses the default locale's NumberFormat, created on the first setValue call and kept for this
     * renderer instance; null shows as empty text.
     */
    static class FormattedNumberRenderer extends NumberRenderer {

        NumberFormat numberFormat;
        
        @Override
        public void setValue(Object o) {
            
            if (numberFormat == null) {
                numberFormat = NumberFormat.getInstance();
            }
            
            String str = o == null ? "" : numberFormat.format(o);
            setText(str);
        }
    }
    
    /**
     * Displays dates in the local format.
     */
    static class DateRenderer extends NokiaTableCellRenderer.AlignedRenderer {
        /**
         * The default-locale date format is created on first use; null shows as empty text, and
         * other values go to DateFormat.format, which accepts a Date or a Number of milliseconds.
         */
        DateFormat dateFormat;
        
        public DateRenderer() { }
        
        @Override
        public void setValue(Object value) {
            if (dateFormat == null) {
                dateFormat = DateFormat.getDateInstance();
            }
            setText((value == null) ? "" : dateFormat.format(value));
        }
    }
    
    /**
     * Draws icon values.
     */
    static class IconRenderer extends NokiaTableCellRenderer.AlignedRenderer {
        public IconRenderer() { }
        
        @Override
        public void setValue(Object value) {
            // Any non-Icon value, including null, clears the icon; no text is set here.
            setIcon((value instanceof Icon) ? (Icon)value : null);
        }
    }
    
    /**
     * Default {@code CellEditor} for booleans, with a centered check box.
     */
    static class CheckBoxCellEditor extends DefaultCellEditor {
        /**
         * Entry 0 is used as a client property key on the check box and entry 1 as its value.
         */
        private static final String[] strings = decodeAll(new int[] {2, 123, 123, 2, 41},
            "", "");
        
        public CheckBoxCellEditor() {
            // DefaultCellEditor wraps the check box, so a single click toggles it and ends
            // editing; focus painting is off so the centered box shows no focus ring.
            super(new JCheckBox());
            JCheckBox checkBox = (JCheckBox) getComponent();
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            checkBox.putClientProperty(strings[0], strings[1]);
            checkBox.setFocusPainted(false);
        }
    }
    
    /**
     * One check box instance renders every Boolean cell, so each call resets enabled state,
     * colors, selection, rollover and border. Implementing UIResource marks it as a look-and-feel
     * renderer.
     */
    static class CheckBoxRenderer extends JCheckBox implements
            TableCellRenderer, UIResource {
        private static final String[] strings = decodeAll(new int[] {17, 50, 122, 106, 96},
            "", "", "");
        
        private static final Border emptyBorder =
                new EmptyBorder(1, 1, 1, 1);
        
        public CheckBoxRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            putClientProperty(strings[1], strings[0]);
            // Border painting is on so the border swapped in per cell is actually drawn.
            setBorderPainted(true);
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // The box looks enabled only when the cell is editable and the table enabled; both the
            // component and its button model receive the flag.
            boolean cellEnabled = table.isCellEditable(row, column) 
                            && table.isEnabled();
            setEnabled(cellEnabled);
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            
            // A null value is shown unchecked.
            setSelected((value != null && ((Boolean) value).booleanValue()));
            getModel().setRollover(ComponentChecks.isRolloverCell(table, row, column));
            getModel().setEnabled(cellEnabled);
            
            // A focused cell gets the defaults focus border, and other cells a one-pixel empty
            // border that keeps the box in the same place.
            if (hasFocus) {
                setBorder(UIManager.getBorder(strings[2]));
            } else {
                setBorder(emptyBorder);
            }
            
            return this;
        }
    }
    
    /**
     * Edits text and converts it to the column's class through that class's public constructor
     * taking one String. getTableCellEditorComponent finds the constructor for the column,
     * stopCellEditing builds the value and refuses to stop when construction throws, and
     * getCellEditorValue returns the built object.
     */
    static class ConstructorCellEditor extends TextCellEditor {
        private Class<?>[] constructorArgTypes = { String.class };
        private Constructor<?> constructor;
        Object editedValue; // result of CellEditor.getCellEditorValue()
        private static final String[] strings = decodeAll(new int[] {87, 80, 11, 32, 88},
            "", "", "");
        
        public ConstructorCellEditor() {
            super(new JTextField());
            getComponent().setName(strings[0]);
        }
        
        @Override    
        public boolean stopCellEditing() {
            // Empty text becomes the value only for String columns; for any other type editedValue
            // stays null from getTableCellEditorComponent, so a null value is returned as the edit
            // result.
            String s = (String) super.getCellEditorValue();
            if("".equals(s)) {
                if(constructor.getDeclaringClass() == String.class) {
                    editedValue = s;
                }
                return super.stopCellEditing();
            }
            
            try {
                // For example an Integer column and text "12" build an Integer of 12, while text
                // "x" throws; the foreground is then set to a defaults color and returning false
                // keeps the editor open.
                editedValue = constructor.newInstance(s);
            } catch(Exception e) {
                ((JComponent) getComponent()).setForeground(
                        UIManager.getColor(strings[1]));
                return false;
            }
            return super.stopCellEditing();
        }
        
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            
            // Each edit starts with no value and the normal foreground and inherited editorBorder,
            // which clears the color left by a failed earlier edit.
            editedValue = null;
            ((JComponent) getComponent()).setForeground(
                    UIManager.getColor(strings[2]));
            ((JComponent) getComponent()).setBorder(editorBorder);
            
            try {
                // When the column class has no public String constructor, null is returned as the
                // editor component, and JTable's editCellAt then does not start editing.
                Class<?> type = table.getColumnClass(column);
                // Object columns are edited as Strings
                if(type == Object.class) {
                    type = String.class;
                }
                constructor = type.getConstructor(constructorArgTypes);
            } catch (Exception e) {
                return null;
            }
            return super.getTableCellEditorComponent(table, value, isSelected,
                    row, column);
        }
        
        @Override
        public Object getCellEditorValue() {
            return editedValue;
        }
    }
    
    /**
     * The text field was already created by the superclass constructor; only its alignment
     * changes.
     */
    static class RightAlignedCellEditor extends ConstructorCellEditor{
        public RightAlignedCellEditor() {
            ((JTextField)getComponent()).setHorizontalAlignment(JTextField.RIGHT);
        }
    }
    
    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        KeyStroke keyStroke = KeyStroke.getKeyStroke(strings[36]);
        // The new action is stored under the action key that the ancestor input map already binds
        // to the parsed keystroke, replacing the table's existing action for that key instead of
        // adding a binding.
        table.getActionMap().put(inputMap.get(keyStroke), new CommitEditAction());
    }
    
    @Override
    protected void uninstallKeyboardActions() {
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        KeyStroke keyStroke = KeyStroke.getKeyStroke(strings[4]);
        table.getActionMap().remove(inputMap.get(keyStroke));
        
        super.uninstallKeyboardActions();
    }

    @SuppressWarnings("serial")
    private class CommitEditAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // BasicTableUI sets table to null on uninstall, so an event arriving afterwards does
            // nothing.
            if (table == null) {
                return;
            }
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
                return;
            }
            JRootPane rootPane = table.getRootPane();
            if (rootPane != null) { // forward ENTER to default button
                InputMap inputMap = rootPane.getInputMap(
                        JComponent.WHEN_IN_FOCUSED_WINDOW);
                ActionMap actionMap = rootPane.getActionMap();
                if (inputMap != null && actionMap != null) {
                    Object o = inputMap.get(KeyStroke.getKeyStroke(
                            KeyEvent.VK_ENTER, 0));
                    if (o != null) {
                        Action action = actionMap.get(o);
                        if (action != null) {
                            ActionEvent defaultButtonEvent = 
                                    new ActionEvent(rootPane, 
                                            e.getID(), 
                                            e.getActionCommand(),
                                            e.getWhen(), 
                                            e.getModifiers());
                            action.actionPerformed(defaultButtonEvent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores adjusting events and repaints only cell (0, 0), which paintCell shows as focused
     * while the table owns focus without a valid lead.
     */
    public class SelectionRepaintListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }
            Rectangle cellRect = table.getCellRect(0, 0, true);
            if (cellRect != null) {
                table.repaint(cellRect);
            }
        }
    }
    
    /**
     * Gaining and losing focus both repaint cell (0, 0) when there is no valid lead row or column,
     * because paintCell marks focus there in that case, and repaint the whole table when it has no
     * rows so the focus band of paintEmptyText appears or goes away.
     */
    public class FocusRepaintListener implements FocusListener {
        @Override
        public void focusGained(FocusEvent e) {
            ListSelectionModel rowSelection = table.getSelectionModel();
            int selectedRow = rowSelection.getLeadSelectionIndex();
            
            ListSelectionModel columnSelection = table.getColumnModel().getSelectionModel();
            int selectedColumn = columnSelection.getLeadSelectionIndex();
            
            if (selectedRow < 0 || selectedColumn < 0) {
                Rectangle cellRect = table.getCellRect(0, 0, true);
                if (cellRect != null) {
                    table.repaint(cellRect);
                }
            }
            
            // an empty table is repainted as a whole
            if (table.getRowCount() <= 0) {
                table.repaint();
            }
        }
        
        @Override
        public void focusLost(FocusEvent e) {
            focusGained(e);
        }
    }
    
    /**
     * Highlights the label text from the decoration's start over the length of its text, so start
     * 3 and text "abc" give the range 3 to 6, in the color scheme's highlight color.
     */
    private void applyTextDecoration(
            JLabel label, TextDecoration decoration) {
        
        int start = decoration.getStart();
        int length = decoration.getText().length();
        int end = start + length;
        Color highlightColor = ColorScheme.getHighlightColor();
        
        GraphicsUtil.highlight(label, decoration.getStart(), end, 
                       highlightColor);
    }
    
    
    /**
     * JTable shows a cell editor by adding it as a child component, so this runs when editing
     * starts: the current editor gets a client property, text fields with integer or decimal
     * documents are right-aligned, and an editor starting inside the left inset is moved.
     */
    public class EditorContainerListener extends ContainerAdapter {
        private static final String[] strings = decodeAll(new int[] {82, 53, 12, 90, 100},
            "", "");
        
        @Override
        public void componentAdded(ContainerEvent evt) {
            if (table == null) {
                return;
            }
            
            Component editor = table.getEditorComponent();
            Insets insets = table.getInsets();
            if (editor instanceof JComponent) {
                ((JComponent) editor).putClientProperty(strings[0], strings[1]);
            }
            if (editor instanceof JTextField) {
                JTextField textField = (JTextField) editor;
                Document document = textField.getDocument();
                if (document instanceof IntegerDocument ||
                    document instanceof DecimalDocument2 ||
                    document instanceof DecimalDocument) {
                    textField.setHorizontalAlignment(JTextField.RIGHT);
                }
            }
            // Only the editor itself, when it is the added child, is moved: with a left inset of 3
            // and bounds x 0 width 80 it becomes x 3 width 77, so it does not cover the border.
            if (editor != null && editor == evt.getChild() &&
                insets != null && insets.left > 0) {
                Rectangle bounds = editor.getBounds();
                if (bounds.x < insets.left) {
                    bounds.x += insets.left;
                    bounds.width -= insets.left;
                    editor.setBounds(bounds);
                }
            }
        }
    }
    
    /**
     * Converts a view row to a model row by calling, through reflection, a one-int method on the
     * table's own class named by the string table; the method is looked up once and cached in
     * rowMapMethod. Without sorting support or a rowMapper, or on any failure, the row is returned
     * unchanged.
     */
    protected int convertRowIndex(int row) {
        if (DoubleUtil.isRowSortingSupported() && rowMapper != null) {
            try {
                if (rowMapMethod == null) {
                    rowMapMethod = table.getClass().getMethod(
                                        strings[30],
                                        Integer.TYPE);
                }
                return ((Integer) rowMapMethod.invoke(
                        table, new Object[] { row })).intValue();
            } catch (Exception e) { }
        }
        return row;
    }

    // ------ THE MAIN PAINTING SEQUENCE -------------
    
    private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        // A column being dragged in the header is skipped in the normal loops and painted last,
        // shifted by the drag distance, so it appears above its neighbours.
        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = (header == null) ? null : header.getDraggedColumn();
        TableColumnModel cm = table.getColumnModel();
        int columnMargin = cm.getColumnMargin();
        Rectangle cellRect = null;
        
        int offset = 0;
        // Plain JTables shift the first column right by the left inset so cells do not overlap the
        // border; an ExtendedTable gets no offset.
        if (!(table instanceof ExtendedTable)) {
            table.getInsets(insetsBuffer);
            offset = insetsBuffer.left;
        }
        
        // decoration applied to label renderers
        String decorLaf = (String) table.getClientProperty(strings[32]);
        
        if (table.getComponentOrientation().isLeftToRight()) {
            for(int row = rMin; row <= rMax; row++) {
                // cellRect starts at the row's first painted column and advances by the full
                // column width after each cell, while its width is the column width minus the
                // margin, which leaves room for the vertical line.
                cellRect = table.getCellRect(row, cMin, false);
                for (int column = cMin; column <= cMax; column++) {
                    TableColumn aColumn = cm.getColumn(column);
                    int columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    
                    if (column == table.getColumnCount() - 1 
                        && table instanceof ExtendedTable
                        && table.getParent() instanceof JViewport) {
                        cellRect.width++; // fill all the way to the right end
                    }
                    
                    boolean first = (column == 0);
                    // The first column's shift is undone after painting so the next column still
                    // starts from the unshifted position: with offset 2, margin 1 and width 100
                    // the first cell is drawn at x 2 width 97, and the second starts at 100.
                    if (first) {
                        cellRect.x += offset;
                        cellRect.width -= offset;
                    }
                                        
                    if (aColumn != draggedColumn) {
                        paintCell(g, cellRect, decorLaf, row, column);
                    }
                    
                    if (first) {
                        cellRect.x -= offset;
                        cellRect.width += offset;
                    }
                    cellRect.x += columnWidth;
                }
            }
        } else {
            // Right to left, getCellRect for cMin already gives the rightmost painted column; each
            // further column moves x left by its own width, and no inset offset is applied.
            for(int row = rMin; row <= rMax; row++) {
                cellRect = table.getCellRect(row, cMin, false);
                TableColumn aColumn = cm.getColumn(cMin);
                if (aColumn != draggedColumn) {
                    int columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    paintCell(g, cellRect, decorLaf, row, cMin);
                }
                for (int column = cMin + 1; column <= cMax; column++) {
                    aColumn = cm.getColumn(column);
                    int columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    cellRect.x -= columnWidth;
                    
                    if (aColumn != draggedColumn) {
                        paintCell(g, cellRect, decorLaf, row, column);
                    }
                }
            }
        }
        
        if (table.getShowHorizontalLines()) {
            // cellRect is now the last painted cell of the last painted row, which paintBottomLine
            // uses to find where that row ends.
            paintBottomLine(g, rMax, cellRect);
        }
        
        if (!ComponentChecks.isFlat(table) && 
          table.getParent() instanceof JViewport && 
          table.getParent().getParent() instanceof JScrollPane &&
          !((JScrollPane) table.getParent().getParent()).
                                          getVerticalScrollBar().isVisible() &&
          table.getShowHorizontalLines()) {
          
            // side lines while the vertical scroll bar is hidden
            g.setColor(UIManager.getColor(strings[31]));
            // left
            g.drawLine(0, 0, 0, table.getHeight() - 2);
            //right
            g.drawLine(table.getWidth() - 1, 0, table.getWidth() - 1, table.getHeight() - 2);
        }
        
        // Paint the dragged column if we are dragging.
        if (draggedColumn != null) {
            paintDraggedColumn(g, rMin, rMax, draggedColumn, header.getDraggedDistance());
        }
        
        // Remove any renderers that may be left in the rendererPane.
        rendererPane.removeAll();
    }
    
    /**
     * Draws a line just below the last row, between the left and right insets, only when the
     * painted range reaches the last row; a cell with y 104 and height 25 puts it at 129.
     */
    private void paintBottomLine(Graphics g, int rMax,
                                 Rectangle lastCell) {
                                 
        if (table.getRowCount() == 0) {
            return;
        }
        
        if (lastCell != null && rMax == (table.getRowCount() - 1)) {
            Insets insets = table.getInsets();
            g.setColor(UIManager.getColor(strings[7]));
            g.drawLine(insets.left, lastCell.y + lastCell.height, 
                        table.getWidth() - 1 - insets.right, lastCell.y + lastCell.height);
        }
    }
    
    /**
     * Paints one cell: it records leadingColumn, decides focus, lays out the editor instead of a
     * renderer for the editing cell, prepares and paints the renderer through rendererPane, then
     * adds disabled-row lines, the edit indicator and the sort icons on top. A label decoration
     * installed here is removed afterwards so the shared renderer does not carry it to other
     * cells.
     */
    private void paintCell(Graphics g, Rectangle cellRect, String decorLaf,
                             int row, int column) {
        
        if (leadingColumn < 0 && cellRect.x < 4) {
            leadingColumn = column;
        }
        
        ListSelectionModel sel = table.getSelectionModel();
        TableColumnModel cm = table.getColumnModel();
        
        boolean rowLead = (sel.getLeadSelectionIndex() == row);
        boolean colLead = (cm.getSelectionModel().getLeadSelectionIndex() == column);

        boolean focused = rowLead && colLead && table.isFocusOwner();
        
        // With focus but a negative lead index, focus is shown on cell (0, 0) alone, the cell that
        // the selection and focus listeners repaint.
        if (table.isFocusOwner() && 
                (sel.getLeadSelectionIndex() < 0 || 
                      cm.getSelectionModel().getLeadSelectionIndex() < 0)) {
            // no valid lead
            focused = row == 0 && column == 0;
        }
        
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            // the editor is laid out in place of the renderer
            Component component = table.getEditorComponent();
            // The editor is a child of the table, so setting its bounds to the cell and validating
            // keeps it aligned with the grid; nothing else is painted for this cell.
            component.setBounds(cellRect);
            component.validate();
            return;
        }
        TableCellRenderer renderer = table.getCellRenderer(row, column);
        Component component = prepareCellRenderer(renderer, row, column, focused);
        // The renderer's own enabled state was set by prepareCellRenderer, so cells the state
        // model disables also count as disabled here.
        boolean disabled = (table != null && !table.isEnabled()) ||
                           (component != null && !component.isEnabled());
        
        applyRendererDefaults(g, cellRect, row, column, component);
        
        JLabel highlightedLabel = null;
        if (decorLaf != null && component instanceof JLabel) {
            highlightedLabel = (JLabel) component;
            GraphicsUtil.installDecoration(highlightedLabel, decorLaf);
            decorateLabel(highlightedLabel, row, column);
        }
        
        rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, 
                            cellRect.width, cellRect.height, true);

        // These lines appear only in an enabled table, on odd rows whose renderer is disabled, and
        // never on focused or selected cells; the last row gets only the top line since
        // paintBottomLine draws below it.
        if (table.isEnabled() && disabled && row > 0 && !focused
                && !table.isCellSelected(row, column) && row % 2 == 1) {
            
            // lines around disabled odd rows
            g.setColor(UIManager.getColor(strings[6]));
            
            // paint top line
            g.drawLine(cellRect.x, cellRect.y, 
                        cellRect.x + cellRect.width - 1, cellRect.y);
            
            if (row < table.getRowCount() - 1) {
                // not last row, paint bottom line too
                g.drawLine(cellRect.x, cellRect.y + cellRect.height - 1, 
                    cellRect.x + cellRect.width - 1, 
                    cellRect.y + cellRect.height - 1);
            }
        }
        
        // Indicator and icons are skipped when prepareRenderer returned no component.
        if (component != null) {
            paintEditIndicator(g, cellRect, row, column, component, focused);
            paintCellIcons(g, cellRect, row, column, component, focused);
        }
                
        if (highlightedLabel != null) {
            GraphicsUtil.uninstallDecoration(highlightedLabel);
        }
    }
    
    /**
     * Applies the table's TextDecoration client property only to the one cell it names: its row is
     * converted to a view row when the model is a FilteredTableModel, its column through the
     * column model, and both must equal the painted cell.
     */
    protected void decorateLabel(JLabel label, int row, int column) {
        TextDecoration td = (TextDecoration)
                table.getClientProperty(strings[37]);
        
        if (td == null) {
            return; // no applicable decoration
        }
        
        int modelRow = td.getRow();
        if (table.getModel() instanceof FilteredTableModel) {
            modelRow = ((FilteredTableModel) table.getModel()).
                    convertRowIndexToView(modelRow);
        }
        
        // apply if matching row,column
        if (row == modelRow && 
            column == table.convertColumnIndexToView(td.getColumn())) {
            
            applyTextDecoration(label, td);
        }
    }
    
    /**
     * Sort arrows are asked of the model in model coordinates, and only in an enabled table whose
     * model implements CellIconModel. When both flags are true only the descending arrow is drawn
     * because that branch returns first.
     */
    protected void paintCellIcons(Graphics g, Rectangle cellRect,
            int row, int column, Component component, boolean focus) {
        CellIconModel eTableModel = null;
        if (table.isEnabled() && table.getModel() instanceof CellIconModel) {
            eTableModel = ((CellIconModel) table.getModel());
        }
        
        int tableColumn = table.convertColumnIndexToModel(column);
        int tableRow = convertRowIndex(row);
        
        boolean ascending = eTableModel != null &&
                                      eTableModel.isAscending(tableRow, tableColumn);
        boolean descending = eTableModel != null &&
                                      eTableModel.isDescending(tableRow, tableColumn);
        
        // Both arrows are placed from the ascending icon's width, 5 pixels inside the cell's right
        // edge, with the ascending one 3 pixels further right: a 100-pixel cell at x 0 and an
        // 8-pixel icon put the descending arrow at 87 and the ascending at 90, before any offset.
        int x = cellRect.x + cellRect.width - ascendingIcon.getIconWidth() - 5;
        int xCpOffset = 0;
        // The horizontal offset comes from a renderer client property and stays 0 when the
        // renderer lacks it.
        if (component instanceof JComponent &&
                ComponentProperties.hasClientProperty((JComponent) component, 
                                                    strings[10])) {
            xCpOffset = ComponentProperties.getIntProperty((JComponent) component,
                                                        strings[11]);
        }
        
        if (descending) {
            // Clipping to the cell keeps an arrow that overflows from drawing into the
            // neighbouring cell; the previous clip is restored afterwards.
            Shape clipping = g.getClip();
            g.setClip(cellRect);
            descendingIcon.paintIcon(table, g, x + xCpOffset, cellRect.y +
                            cellRect.height / 2 - descendingIcon.getIconHeight() / 2);
            g.setClip(clipping);
            return;
        }
        
        if (ascending) {
            Shape clipping = g.getClip();
            g.setClip(cellRect);
            ascendingIcon.paintIcon(table, g, x + xCpOffset + 3, cellRect.y +
                    cellRect.height / 2 - ascendingIcon.getIconHeight() / 2);
            g.setClip(clipping);
        }
    }
    
    /**
     * Draws the edit indicator only in an enabled table, for editable cells whose
     * ObservableTableModel both has and shows an indicator at the model coordinates. It is placed
     * 5 pixels beyond the cell's right edge plus any renderer offset, one pixel below the vertical
     * centre, with 8 as the last argument.
     */
    protected void paintEditIndicator(Graphics g, Rectangle cellRect,
                      int row, int column, Component component, 
                      boolean hasFocus) {
                          
        if (!table.isEnabled() || editableModel == null ||
                    !table.isCellEditable(row, column)) {
            return;
        }
        
        int modelColumn = table.convertColumnIndexToModel(column);
        int modelRow = convertRowIndex(row);
        
        if (editableModel.hasEditIndicator(modelRow, modelColumn) &&
                editableModel.isEditIndicatorVisible(modelRow, modelColumn)) {
            int xOffset = 0;
            if (component instanceof JComponent &&
                    ComponentProperties.hasClientProperty((JComponent) component, 
                                                      strings[29])) {
                xOffset = ComponentProperties.getIntProperty((JComponent) component, 
                                                      strings[28]);
            }
            GraphicsUtil.paintEditIndicator(g, (JComponent) component, 
                    cellRect.x + cellRect.width + 5 + xOffset, 
                    cellRect.y + cellRect.height / 2 + 1, 8);
        }
    }
    
    /**
     * For an ObservableTableModel, a cell the model reports inactive gets the defaults foreground
     * and font in an enabled table, but only when the renderer's foreground is null or a
     * UIResource, so a color the renderer set itself is kept.
     */
    protected void applyRendererDefaults(Graphics g, Rectangle cellRect,
            int row, int column, Component component) {
        if (editableModel == null) {
            return;
        }
        int modelColumn = table.convertColumnIndexToModel(column);
        int modelRow = convertRowIndex(row);
        
        if (!editableModel.isActive(modelRow, modelColumn)) {
            if (table.isEnabled()) {
                Color rendererForeground = component.getForeground();
                // didn't already set:
                if (rendererForeground == null || 
                            rendererForeground instanceof UIResource) {
                    component.setForeground(UIManager.getColor(strings[9]));
                    component.setFont(UIManager.getFont(strings[8]));
                }
            }
        }
    }
    
    /**
     * After JTable.prepareRenderer, a JComponent renderer is tagged with client properties for
     * selection, editability, whether its left or right neighbour is unselected, even row,
     * rollover, focus, table enablement and a value copied from the table. applyBackground and
     * applyForeground then pick colors, and the component is disabled when the table is disabled
     * or the state model disables the cell.
     */
    protected Component prepareCellRenderer(TableCellRenderer renderer,
                                    int row, int column, boolean focused) {
                                    
        Component component = table.prepareRenderer(renderer, row, column);
        if (component == null) {
            return null;
        }
        // editable and cellEnabled both need an editable cell in an enabled table; cellEnabled can
        // also be turned off by a boolean table client property that defaults to true.
        boolean editable = isEditableCell(table, row, column) && 
                           table.isEnabled();
        boolean disabled = !table.isEnabled() || 
                stateModel != null && stateModel.isCellDisabled(row, column);
        
        boolean cellEnabled = table.isCellEditable(row, column) && table.isEnabled();
        cellEnabled = cellEnabled && ComponentProperties.getBooleanPropertyOrDefault(
                table, strings[22], true);
        boolean applyTableBackground = false;
        
        if (component instanceof JComponent) {
            JComponent jc = (JComponent) component;
            
            jc.putClientProperty(strings[13], table.isCellSelected(row, column));
            jc.putClientProperty(strings[14], cellEnabled);
            jc.putClientProperty(strings[19], leadingColumn == column || !table.isCellSelected(row, column - 1));
            jc.putClientProperty(strings[20], column >= table.getColumnCount() - 1 || !table.isCellSelected(row, column + 1));
            jc.putClientProperty(strings[21], row % 2 == 0);
            jc.putClientProperty(strings[18], ComponentChecks.isRolloverCell(table, row, column));
            jc.putClientProperty(strings[17], focused);
            jc.putClientProperty(strings[16], table.isEnabled());
            jc.putClientProperty(strings[12], table.getClientProperty(strings[15]));
            
            // The disabled background applies only to JComponent renderers in a disabled table
            // that GraphicsUtil reports as using it, and only if the chosen background is still a
            // UIResource.
            applyTableBackground = !table.isEnabled() && 
                                         GraphicsUtil.usesDisabledBackground(table);
        }
        
        applyBackground(row, column, focused, component, editable, disabled);
        applyForeground(row, column, component, editable, disabled, cellEnabled);
        
        // Enabled state is set after the colors, so the renderer draws its disabled look whenever
        // the table or state model disables the cell.
        component.setEnabled(!disabled);
        
        // disabled table background
        if (applyTableBackground && component.getBackground() instanceof 
                                              UIResource) {
            component.setBackground(disabledBackground);
        }
        
        return component;
    }
    
    /**
     * Only a null or UIResource foreground is replaced. Unselected cells use the look and feel's
     * control info color when editable, otherwise editableForeground when disabled and
     * normalForeground when enabled; selected cells use normalForeground when editable and
     * enabled, otherwise the table's selection foreground.
     */
    protected void applyForeground(int row, int column, Component component,
            boolean editable, boolean disabled, boolean cellEnabled) {
    
        Color foreground = component.getForeground();
        if (foreground == null || (foreground instanceof UIResource)) {
            // only apply when necessary
            foreground = !table.isCellSelected(row, column) ? 
                (editable ? NokiaLookAndFeel.getControlInfo() : 
                (disabled ? editableForeground : normalForeground)) :  
                (editable && cellEnabled ? 
                    normalForeground : table.getSelectionForeground());
            component.setForeground(foreground);
        }
    }
    
    protected void applyBackground(int row, int column, boolean focused,
                 Component component, boolean editable, boolean disabled) {
        // The background is chosen here only when the renderer has none of its own.
        Color background = component.getBackground();
        if (background != null && !(background instanceof UIResource)) {
            return; // previously defined
        }
        
        Color background2 = null;
        
        boolean hideGrid = isGridSuppressed();
        
        // rollover cells and rows get their own colors
        boolean maybeAnimated = (ComponentChecks.isRolloverCell(table, row, column));
        // animated covers the rollover cell and, when whole rows are selectable without cell
        // selection, every cell of the rollover row.
        boolean animated = maybeAnimated || 
                (table.getRowSelectionAllowed() && 
                        !table.getCellSelectionEnabled() && 
                        ComponentChecks.isRolloverRow(table, row));
        
        // Unselected with a visible grid, striped tables use unselectedBackground and others a
        // rollover color or white; with the grid suppressed, disabled cells use
        // unselectedBackground, even rows evenRowBackground and odd rows unselectedBackground,
        // each with its own rollover color.
        if (!table.isCellSelected(row, column)) {
            background2 = !hideGrid ? (striped ? unselectedBackground :
            (animated ? UIManager.getColor(strings[33]) : NokiaLookAndFeel.getWhite())) :
            ((disabled ? unselectedBackground : 
            (row % 2 == 0 ? (animated ? UIManager.getColor(strings[35]) :
             evenRowBackground) : (animated ? 
            UIManager.getColor(strings[34]) : unselectedBackground))));
        } else {
            // A selected cell uses the selection background unless it is the focused editable cell
            // in a non-striped table with more than one column; only that cell gets
            // leadCellBackground, so it stands out from its selected row.
            if ((!focused || !editable) || 
                    table.getColumnCount() <= 1 || striped) {
                background2 = table.getSelectionBackground();
            } else {
                // ** lead cell, selected row with multiple columns **
                background2 = leadCellBackground;
            }
        }
        component.setBackground(background2);
        
    }
    
    // filter grid draw conditions
    protected boolean isGridSuppressed() {
        // The same result decides both the horizontal lines in paintGridLines and the row gap in
        // updateIntercellSpacing, so the two stay in step.
        Object suppress = table.getClientProperty(strings[26]);

        // suppress grid if client property is not set or TRUE
        return (suppress == null ||
                Boolean.TRUE.equals(suppress));
    }
    
    /**
     * Overridable hook for prepareCellRenderer's editable flag; by default it matches
     * JTable.isCellEditable.
     */
    protected boolean isEditableCell(JTable table, int row, int column) {
        final boolean editable;
        editable = table.isCellEditable(row, column);
        return editable;
    }
    
    /**
     * Tracks the mouse in a Point stored as a table client property, moving that object in place,
     * and repaints full-width strips for the previous and current rows so rollover colors are
     * redrawn. Over an editable cell it sets the edit cursor unless a table client property is
     * Boolean.FALSE, over other cells it resets the cursor, and outside any cell it leaves the
     * cursor alone.
     */
    public class CellHoverHandler extends MouseInputAdapter {
        private static final String[] strings = decodeAll(new int[] {75, 92, 120, 51, 59},
            "", "", "");
        
        @Override
        public void mouseMoved(MouseEvent e) {
            Point client = (Point) table.getClientProperty(strings[2]);
            
            int r1 = table.rowAtPoint(client);
            int c1 = table.columnAtPoint(client);
            
            Point p = e.getPoint();
            int r2 = table.rowAtPoint(p);
            int c2 = table.columnAtPoint(p);
            boolean pointOnCell = (r2 >= 0 && c2 >= 0);
            
            if (pointOnCell) {
                if(table.isCellEditable(r2, c2) && 
                  !Boolean.FALSE.equals(table.getClientProperty(strings[1]))) {
                      GraphicsUtil.setEditCursor((Component) table);
                } else {
                    GraphicsUtil.resetCursor((Component) table);
                }
            }
            
            client.move((int) p.getX(), (int) p.getY());
            
            // Each repaint spans the whole table width at the row's height, because row rollover
            // changes every cell of the row.
            Rectangle repaintClip = table.getCellRect(r1, c1, true);
            repaintClip.setFrame(0, 
                    repaintClip.getY(), 
                    table.getWidth(), 
                    repaintClip.getHeight());
            table.repaint(repaintClip);
            
            repaintClip = table.getCellRect(r2, c2, true);
            repaintClip.setFrame(0, 
                    repaintClip.getY(), 
                    table.getWidth(), 
                    repaintClip.getHeight());
            table.repaint(repaintClip);
        }
        
        @Override
        public void mouseEntered(MouseEvent e) {
            // Entering is handled as a move so the cursor and rollover update at once.
            mouseMoved(e);
        }
        
        @Override
        public void mouseExited(MouseEvent e) {
            // The point is copied before being reset to (-1, -1), so the row it last pointed at
            // can still be repainted without its rollover look.
            Point client = (Point) table.getClientProperty(strings[0]);
            
            // recover last client pos
            Point p = (Point) client.clone();
            
            client.move(-1, -1);
            
            int r1 = table.rowAtPoint(p);
            int c1 = table.columnAtPoint(p);
            
            Rectangle repaintClip = table.getCellRect(r1, c1, true);
            repaintClip.setFrame(0, 
                    repaintClip.getY(), 
                    table.getWidth(), 
                    repaintClip.getHeight());
            
            table.repaint(repaintClip);
        }
        
    }
    
    /**
     * Paints the dragged column shifted by the drag distance: the vacated area is filled with the
     * parent's background, the shifted area with the table background and optional side lines,
     * then each cell goes through paintCell with a bottom line per row when horizontal lines are
     * shown. Lines here always use the table's grid color.
     */
    private void paintDraggedColumn(Graphics g, int rMin, int rMax, 
                                      TableColumn draggedColumn, int distance) {
        int column = findColumnViewIndex(draggedColumn);
        
        String decorLaf = (String) table.getClientProperty(strings[25]);
        
        Rectangle minCell = table.getCellRect(rMin, column, true);
        Rectangle maxCell = table.getCellRect(rMax, column, true);
        Rectangle vacatedColumnRect = minCell.union(maxCell);
        
        g.setColor(table.getParent().getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, 
                     vacatedColumnRect.width, vacatedColumnRect.height);
        
        // A column at x 200 dragged by -30 is redrawn from x 170, while the part of its old area
        // not covered again keeps the parent background.
        vacatedColumnRect.x += distance;
        
        g.setColor(table.getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, 
                       vacatedColumnRect.width, vacatedColumnRect.height);
        
        if (table.getShowVerticalLines()) {
            g.setColor(table.getGridColor());
            int x1 = vacatedColumnRect.x;
            int y1 = vacatedColumnRect.y;
            int x2 = x1 + vacatedColumnRect.width - 1;
            int y2 = y1 + vacatedColumnRect.height - 1;
            // Left
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            // Right
            g.drawLine(x2, y1, x2, y2);
        }
        
        for (int row = rMin; row <= rMax; row++) {
            Rectangle cellRect = table.getCellRect(row, column, false);
            cellRect.x += distance;
            paintCell(g, cellRect, decorLaf, row, column);
            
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
    
    /**
     * Compares by identity to find the column object itself, returning -1 when the model does not
     * hold it.
     */
    private int findColumnViewIndex(TableColumn col) {
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            if(cm.getColumn(i) == col) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Compares the event's property name with entries of its own string table and reacts: border
     * choice and hover reset, replacing the row mapper, revalidation, row height and spacing
     * updates, repainting the scroll pane, and moving the selection listener between models. The
     * first check does not return, so later checks are still tested for the same event.
     */
    public class TablePropertyListener implements PropertyChangeListener {
        private static final String[] strings = decodeAll(new int[] {28, 53, 82, 39, 107},
            "", "", "", "", "", "",
            "", "", "", "", "", "");
        
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (table == null) {
                return;
            }
            
            if (strings[10].equals(evt.getPropertyName())) {
                // The border choice uses the event's new value: a viewport inside a scroll pane
                // removes the table and header borders, anything else installs the default
                // borders, as installDefaults does.
                Component oldVp = (Component) evt.getNewValue();
                if (oldVp instanceof JViewport && 
                             oldVp.getParent() instanceof JScrollPane) {
                    LookAndFeel.uninstallBorder(table);     
                    if (table.getTableHeader() != null) {
                        LookAndFeel.uninstallBorder(table.getTableHeader());    
                    }
                } else {
                    LookAndFeel.installBorder(table, strings[3]);    
                    if (table.getTableHeader() != null) {
                        LookAndFeel.installBorder(table.getTableHeader(), strings[4]);    
                    }
                }
                
                // When the new value is null the hover Point is reset in place to (-1, -1), so no
                // cell keeps its rollover look.
                if (evt.getNewValue() == null && table != null) {
                    Point lastCellHoverPoint = (Point) 
                                    table.getClientProperty(strings[1]);
                    if (lastCellHoverPoint != null) {
                        lastCellHoverPoint.move(-1, -1);
                    }
                }
            }
            
            if (strings[11].equals(evt.getPropertyName())) {
                // A null new value is ignored and rowMapper keeps its previous value; otherwise it
                // is replaced and the cached method cleared so convertRowIndex looks it up again.
                // The client property set here is always TRUE since the null case has returned.
                if (evt.getNewValue() == null) {
                    return;
                }
                table.putClientProperty(strings[0], evt.getNewValue() != null);
                rowMapper = evt.getNewValue();
                rowMapMethod = null;
                return;
            }
            
            if (strings[9].equals(evt.getPropertyName())) {
                table.revalidate();
                table.repaint();
                return;
            }
            
            if (strings[7].equals(evt.getPropertyName())) {
               // Row height depends on the font setting, so it is recomputed before layout and
               // repaint.
               updateRowHeight();
               table.revalidate();
               table.repaint();
               return;
            }
            
            if (strings[6].equals(evt.getPropertyName()) ||
                           strings[2].equals(evt.getPropertyName())) {
                // Either property changes the intercell spacing and, through
                // updateIntercellSpacing, the row height as well.
                updateIntercellSpacing();
                table.revalidate();
                table.repaint();
                return;
            }
            
            if (strings[5].equals(evt.getPropertyName())) {
                // The repaint goes to the enclosing scroll pane so areas outside the table are
                // redrawn too; without a scroll pane the event is ignored.
                if (table.getParent() == null ||
                        !(table.getParent().getParent() instanceof JScrollPane)) {
                    return;
                }
                table.getParent().getParent().repaint();
                return;
            }
            
            if (strings[8].equals(evt.getPropertyName())) {
                // The selection listener moves from the old model to the new one, so selection
                // repaints keep working after the model is replaced.
                Object oldValue = evt.getOldValue();
                if (oldValue instanceof ListSelectionModel) {
                    ((ListSelectionModel) oldValue).removeListSelectionListener(selectionListener);
                }
                Object newValue = evt.getNewValue();
                if (newValue instanceof ListSelectionModel) {
                    ((ListSelectionModel) newValue).addListSelectionListener(selectionListener);
                }
            }
        }
    }   

}
