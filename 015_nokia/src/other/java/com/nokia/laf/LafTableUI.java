/*
 * Supplies a Swing table delegate built on BasicTableUI. installDefaults sets up renderers,
 * editors, row height, spacing and borders, and the handler classes keep these in step with
 * property, mouse, focus, container and selection events. update refreshes the cached model casts
 * and then calls paint. paint works out the visible row and column range from the clip, draws the
 * grid lines and hands each cell to paintCell, which prepares the renderer, stores selection and
 * position flags on it as client properties, colours it and adds editable markers and sort icons.
 * Property names and UI default keys come from XOR-masked string tables built once when each class
 * loads.
 */
package com.nokia.laf;

import com.nokia.laf.borders.TableBorder;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.ComboRegistry;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.IconLibrary;
import com.nokia.widgets.table.CellStateModel;
import com.nokia.widgets.table.EditableTableModel;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.table.LafTableCellRenderer;
import com.nokia.widgets.table.SizeVariantRenderer;
import com.nokia.widgets.table.SizedValue;
import com.nokia.widgets.table.SortIconModel;
import com.nokia.widgets.table.SortableTableModel;
import com.nokia.widgets.table.TextCellEditor;
import com.nokia.widgets.table.TextHighlight;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DecimalDocument2;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.ThemeColors;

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
 * Look and feel specific table UI
 * 
 * @see javax.swing.plaf.basic.BasicTableUI
 * 
 */
public class LafTableUI extends BasicTableUI {

    /**
     * Table of property names and UI default keys, looked up by position throughout the class; it
     * holds 46 entries, and the highest index used below is 45, so the order of the entries must
     * not change.
     */
    private static final String[] strings = decode(new int[] { 114, 70, 63, 43, 62 },
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "");
    /**
     * Nine UI default keys, read in order by the colour fields below at indices 0 through 8.
     */
    private static final String[] colorKeys = decode(new int[] { 114, 70, 63, 43, 62 },
            "", "", "", "", "", "", "", "", "");
    /**
     * The colour fields are read from UIManager once, when the class loads, so a theme installed
     * later does not reach them; a key that UIManager lacks leaves its field null.
     */
    private static Color defaultBackground = UIManager.getColor(colorKeys[0]);
    private static Color disabledBackground = UIManager.getColor(colorKeys[1]);
    private static Color evenRowGridColor = UIManager.getColor(colorKeys[2]);
    private static Color oddRowGridColor = UIManager.getColor(colorKeys[3]);
    private static Color verticalGridColor = UIManager.getColor(colorKeys[4]);
    private static Color selectedForeground = UIManager.getColor(colorKeys[5]);
    private static Color editableForeground = UIManager.getColor(colorKeys[6]);
    private static Color multiSelectBackground = UIManager
            .getColor(colorKeys[7]);
    private static Color inactiveBackground = UIManager.getColor(colorKeys[8]);
    /**
     * Shared by all instances; paintIcons also uses the ascending icon's width to place both sort
     * icons.
     */
    private static Icon ascendingIcon = IconLibrary.getAscendingIcon();
    private static Icon descendingIcon = IconLibrary.getDescendingIcon();
    /**
     * The property change handler.
     */
    private PropertyChangeListener propertyHandler = new PropertyHandler();
    /**
     * Each handler instance belongs to this UI object; installListeners adds it and
     * uninstallListeners removes it, and removal only works if the same instance is used both
     * times.
     */
    private MouseInputAdapter mouseHandler = new MouseHandler();
    private ContainerListener containerHandler = new ContainerHandler();
    private FocusListener focusHandler = new FocusHandler();
    /**
     * Cached insets instance
     */
    private Insets tempInsets = new Insets(0, 0, 0, 0);
    /**
     * Recomputed at the start of every paint from ComponentUtil.isCompactTable, and read by
     * applyBackground while the cells of that pass are coloured.
     */
    private boolean compactRows = false;
    /**
     * A non-null value lets convertRowIndex try a reflective conversion; installDefaults sets it
     * to a Method looked up on the table class, and PropertyHandler replaces it with the new value
     * of a property change.
     */
    private Object modelValue;
    /**
     * Cached lazily by convertRowIndex and set back to null whenever modelValue changes, so the
     * lookup runs again for the new value.
     */
    private Method convertMethod;
    /**
     * Index of the first painted column, -1 until it is known.
     */
    private int leadColumn = -1;
    /**
     * Both hold the table model cast to the optional interface, or null; updateModels refreshes
     * them on each update call, so a model swapped in after the last paint is picked up on the
     * next one.
     */
    private EditableTableModel editableTableModel;
    private CellStateModel hicModel;
    /**
     * Selection listener for repainting the table when selection changes.
     */
    private ListSelectionListener selectionHandler = new SelectionHandler();

    /**
     * Decodes the masked string constants by XOR with the repeating key.
     */
    private static String[] decode(int[] key, String... encoded) {
        // Keeps the same length and order as the input, so callers can index the result exactly as
        // they index the encoded arguments.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each character is XORed with key[i % key.length], so a five-entry key repeats
                // every five characters; applying the same key a second time gives back the input.
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            // Interned, so equal decoded names share one String instance across all the tables in
            // this class.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Swing calls this factory through the UI defaults; each table gets its own instance because
     * the handlers and cached fields hold state for one table.
     */
    public static ComponentUI createUI(JComponent c) {
        return new LafTableUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        // Sets a flag client property on the table before the renderers and editors are installed.
        this.table.putClientProperty(strings[41], Boolean.TRUE);
        // A keystroke that starts editing also moves focus into the editor component, so typing
        // goes straight into the cell editor.
        this.table.setSurrendersFocusOnKeystroke(true);
        Object o = UIManager.get(strings[43]);
        // we assume here that if the property is not installed the default
        // should be true
        if (o == null || Boolean.TRUE.equals(o)) {
            this.table.putClientProperty(strings[40],
                    Boolean.TRUE);
        }
        // Renderers and editors are installed before the height and spacing.
        // updateIntercellSpacing ends by calling updateRowHeight again, so the row height is
        // computed twice during installation.
        installCellRenderers();
        installCellEditors();
        updateRowHeight();
        // Stores a mutable Point at (-1, -1) as a client property; the code that reads Points back
        // from the table changes them in place with move, so this object is the one that gets
        // updated.
        this.table.putClientProperty(strings[44], new Point(-1, -1));
        updateIntercellSpacing();

        // Inside a scrollpane the borders are removed, otherwise installed
        boolean install = true;
        // The same border rule is used in PropertyHandler's parent-change branch. Inside a scroll
        // pane's viewport the table border is removed, and when a header exists, whether borders
        // are put back follows the countEnabled flag. Both places must stay in agreement.
        if (this.table.getParent() instanceof JViewport &&
                this.table.getParent().getParent() instanceof JScrollPane) {
            // uninstall previous border
            LookAndFeel.uninstallBorder(this.table);
            install = false;
            if (this.table.getTableHeader() != null) {
                LookAndFeel.uninstallBorder(this.table.getTableHeader());
                install = NokiaLookAndFeel.countEnabled;
            }
        }
        if (install) {
            LookAndFeel.installBorder(this.table, strings[42]);
            if (this.table.getTableHeader() != null) {
                LookAndFeel.installBorder(this.table.getTableHeader(),
                        strings[39]);
            }
        }
        // The reflective lookup is only tried on a modern runtime; if the method is missing,
        // modelValue stays null and convertRowIndex returns view indices unchanged.
        if (PlatformUtil.isModernRuntime()) {
            try {
                this.modelValue = this.table.getClass()
                        .getMethod(strings[38]);
            } catch (Exception e) {
                // method not available
            }
        }
    }

    private void updateIntercellSpacing() {
        // isLinesSuppressed is true when its property is unset, so by default this branch is
        // skipped and the spacing ends up 1x0.
        if (!isLinesSuppressed() &&
                this.table.getShowHorizontalLines()) {
            // A 1x1 spacing leaves one pixel between rows for each horizontal grid line.
            // DimensionUIResource marks the value as set by the UI rather than by the application.
            this.table.setIntercellSpacing(new DimensionUIResource(1, 1));
            if (!NokiaLookAndFeel.countEnabled) {
                updateRowHeight();
                return;
            }
        }
        // Only the vertical gap remains, which gives the column lines their pixel while rows sit
        // flush.
        this.table.setIntercellSpacing(new DimensionUIResource(1, 0));
        updateRowHeight();
    }

    private void updateRowHeight() {
        final int FONT_SIZE_OFFSET = NokiaLookAndFeel.getFontSizeOffset();
        int rowheight;
        // The small size variant starts from 20 pixels and every other table from 26, before font
        // scaling.
        if (ComponentUtil.isSmallVariant((Component) this.table)) {
            rowheight = 20;
        }
        else {
            rowheight = 26;
        }
        float FONT_SIZE = 14;
        // Scales the base height by the font size offset relative to a 14-point font. With base 26
        // and offset 2 the height is (int)(26 + 26/14*2) = (int)29.71 = 29. With base 20 and
        // offset -1 it is (int)18.57 = 18, because the cast truncates.
        this.table.setRowHeight((int) (rowheight + (rowheight / FONT_SIZE) *
                FONT_SIZE_OFFSET));
    }

    private void installCellEditors() {
        // Editors are registered by class, and JTable falls back to superclasses when it looks one
        // up. Boolean columns get the check box, Number subclasses get the right-aligned editor,
        // and Object is the fallback for every other column class.
        this.table.setDefaultEditor(Boolean.class, new CheckBoxEditor());
        this.table
                .setDefaultEditor(Object.class, new ConstructedValueEditor());
        // right align all numbers
        this.table.setDefaultEditor(Number.class, new RightAlignedEditor());
    }

    private void installCellRenderers() {
        // Integer is registered on its own even though Number would match, because JTable prefers
        // the exact class; Double and Float get NumberRenderer instead, for locale formatting.
        this.table.setDefaultRenderer(Number.class, new RightAlignedRenderer());
        this.table.setDefaultRenderer(Integer.class, new RightAlignedRenderer());
        // number formatters
        this.table.setDefaultRenderer(Double.class, new NumberRenderer());
        this.table.setDefaultRenderer(Float.class, new NumberRenderer());
        // custom renderer
        this.table.setDefaultRenderer(Object.class, new LafTableCellRenderer());
        // additional renderers
        this.table.setDefaultRenderer(Icon.class, new IconRenderer());
        this.table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
        this.table.setDefaultRenderer(Date.class, new DateRenderer());
        this.table.setDefaultRenderer(Boolean.class, new CheckBoxRenderer());

        // Columns holding SizedValue get a renderer set to the size variant named by strings[3].
        SizeVariantRenderer sizeRenderer = new SizeVariantRenderer();
        sizeRenderer.setSizeVariant(strings[3]);
        this.table.setDefaultRenderer(SizedValue.class, sizeRenderer);
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        // Install the key action
        InputMap im = this.table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke k = KeyStroke.getKeyStroke(strings[31]);
        this.table.getActionMap().put(im.get(k), new EnterKeyAction());
    }

    protected void uninstallKeyboardActions() {
        // Uninstall the key action
        InputMap im = this.table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke k = KeyStroke.getKeyStroke(strings[34]);
        this.table.getActionMap().remove(im.get(k));
        super.uninstallKeyboardActions();
    }

    protected void installListeners() {
        super.installListeners();
        this.table.addPropertyChangeListener(this.propertyHandler);
        this.table.addMouseMotionListener(this.mouseHandler);
        this.table.addMouseListener(this.mouseHandler);
        this.table.addContainerListener(this.containerHandler);
        this.table.addFocusListener(this.focusHandler);
        // Only the selection model present now gets the listener; PropertyHandler moves it when a
        // property change carries an old and a new ListSelectionModel.
        if (this.table.getSelectionModel() != null) {
            this.table.getSelectionModel().addListSelectionListener(
                    this.selectionHandler);
        }
        // Registration is paired with the unregister call in uninstallListeners, so the registry
        // holds the table only while this UI is installed.
        ComboRegistry.getInstance().register(this.table);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        this.table.removePropertyChangeListener(this.propertyHandler);
        this.table.removeMouseMotionListener(this.mouseHandler);
        this.table.removeMouseListener(this.mouseHandler);
        this.table.removeContainerListener(this.containerHandler);
        this.table.removeFocusListener(this.focusHandler);
        if (this.table.getSelectionModel() != null) {
            this.table.getSelectionModel().removeListSelectionListener(
                    this.selectionHandler);
        }
        ComboRegistry.getInstance().unregister(this.table);
    }

    public void update(Graphics g, JComponent c) {
        // set the models - just for convenience
        this.updateModels();
        if (c.isOpaque()) {
            Color oldColor = g.getColor();
            // The last argument is 1 when the table sits in a viewport and 0 otherwise.
            BackgroundPainter.paint(c, g,
                    c.getParent() instanceof JViewport ? 1 : 0);
            // The height below the rows assumes one fixed row height. With 5 rows of 26 pixels in
            // a 200-pixel viewport, the strip from y=130 down is filled by paintEmptyArea under a
            // clip that starts at 130.
            int tableheight = this.table.getRowCount() *
                    this.table.getRowHeight();
            // paint the area below the rows if the rows do not fill the
            // viewport
            if (c.getParent() instanceof JViewport) {
                if (tableheight < ((JViewport) c.getParent()).getHeight()) {
                    // clipRect intersects with the current clip, so the old clip is saved and
                    // restored afterwards; without that, the later background fill and the cells
                    // would be clipped to the empty strip.
                    Shape oldClip = g.getClip();
                    g.clipRect(0, tableheight, this.table.getWidth(),
                            this.table.getHeight());
                    LafUtils.paintEmptyArea(g, this.table,
                            SwingUtilities.getLocalBounds(c));
                    g.setClip(oldClip);
                }
            }
            // fill a background that is not a UIResource
            if (!(c.getBackground() instanceof UIResource)) {
                // A background colour set by the application covers everything painted so far,
                // before the cells are drawn on top.
                g.setColor(c.getBackground());
                g.fillRect(0, 0, this.table.getWidth(), this.table.getHeight());
            }
            g.setColor(oldColor);
            // Calls paint directly rather than super.update, so the inherited background fill of
            // the opaque case is skipped and the painting above is kept.
            paint(g, c);
        }
        else {
            // A non-opaque table uses the inherited update, which fills nothing and just paints.
            super.update(g, c);
        }
    }

    protected void updateModels() {
        TableModel tm = this.table.getModel();
        // A model may implement either interface, both, or neither. Implementing neither leaves
        // both fields null, which turns off editable markers, the renderer styling in
        // configureRenderer and the disabled-cell lookups.
        this.editableTableModel = tm instanceof EditableTableModel ?
                (EditableTableModel) tm : null;
        this.hicModel = tm instanceof CellStateModel ?
                (CellStateModel) tm : null;
    }

    public void paint(Graphics g, JComponent c) {
        NokiaLookAndFeel.applyRenderingHints(g);
        // With no rows or no columns there is no cell geometry, so only the placeholder text is
        // drawn.
        if (this.table.getRowCount() <= 0 ||
                this.table.getColumnCount() <= 0) {
            // No cells to paint
            paintPlaceholder(g);
            return;
        }
        // Reset on every pass so paintCell records again the first painted column whose x is under
        // 4 pixels.
        this.leadColumn = -1;
        this.compactRows = ComponentUtil.isCompactTable(this.table);
        // get clip bounds
        Rectangle clip = g.getClipBounds();
        Point upperLeft = clip.getLocation();
        // The lower-right corner is the last pixel inside the clip, hence the minus one; a clip of
        // 0,0,100,50 gives 99,49.
        Point lowerRight = new Point(clip.x + clip.width - 1, clip.y +
                clip.height - 1);
        // determine the start and end row indices for painting
        int rMin = this.table.rowAtPoint(upperLeft);
        int rMax = this.table.rowAtPoint(lowerRight);
        // A point outside the rows gives -1: above the table that means start at row 0, and below
        // it means run to the last row.
        if (rMin == -1) {
            rMin = 0;
        }
        if (rMax == -1) {
            rMax = this.table.getRowCount() - 1;
        }
        // next determine the column indices for painting, honoring the
        // component orientation
        boolean b = this.table.getComponentOrientation().isLeftToRight();
        int cMin = this.table.columnAtPoint(b ? upperLeft : lowerRight);
        int cMax = this.table.columnAtPoint(b ? lowerRight : upperLeft);
        if (cMin == -1) {
            cMin = 0;
        }
        if (cMax == -1) {
            cMax = this.table.getColumnCount() - 1;
        }
        // paint the grid
        paintGridLines(g, rMin, rMax, cMin, cMax);
        // paint the cells
        paintCells(g, rMin, rMax, cMin, cMax);
    }

    protected void paintPlaceholder(Graphics g) {
        String placeholderText = getPlaceholderText();
        // With no placeholder configured, an empty table paints nothing here.
        if (placeholderText == null) {
            return;
        }
        FontMetrics fm = g.getFontMetrics();
        Insets insets = this.table.getInsets();

        // The interior is filled white only with the TableBorder on an enabled table; the left,
        // right and bottom insets stay unpainted.
        if (this.table.getBorder() instanceof TableBorder &&
                this.table.isEnabled()) {
            g.setColor(NokiaLookAndFeel.getWhite());
            g.fillRect(insets.left, 0,
                    this.table.getWidth() - 1 -
                            (insets.left + insets.right), this.table.getHeight() -
                            1 - insets.bottom);
        }
        // The focus border covers one text line plus one pixel, the same extra height that
        // getPreferredSize reserves for the placeholder.
        if (this.table.isFocusOwner()) {
            // paint the focus border also for empty tables
            UIManager.getBorder(strings[8]).paintBorder(this.table, g,
                    insets.left, insets.top, this.table.getWidth() -
                            (insets.left + insets.right), fm.getHeight() + 1);
        }
        g.setColor(this.table.isEnabled() ?
                UIManager.getColor(strings[7]) :
                UIManager.getColor(strings[9]));
        // Drawn at x=10 with its baseline one pixel below the maximum ascent, so the text sits at
        // the top of the table rather than in the middle.
        g.drawString(placeholderText, 10, fm.getMaxAscent() + 1);
    }

    public Dimension getPreferredSize(JComponent c) {
        Dimension ps = super.getPreferredSize(c);

        // Extra drawing for empty table
        if (this.table.getRowCount() <= 0 &&
                this.getPlaceholderText() != null) {
            FontMetrics fm = this.table.getFontMetrics(this.table.getFont());
            ps.height += fm.getHeight() + 1;
        }
        // re-add the bottom border
        Insets insets = table.getInsets();

        // one extra pixel inside a viewport
        if (this.table.getParent() instanceof JViewport) {
            ps.height += 1;
        }

        // With top and bottom insets of 2 and 4 inside a viewport, the height grows by 1 + 2 + 4 =
        // 7 pixels.
        ps.height += insets.top + insets.bottom;
        // If the property under strings[29] is true, the horizontal insets are not added and the
        // width stays as super computed it.
        if (!ClientProperties.isPropertyTrue(this.table, strings[29])) {
            ps.width += insets.left + insets.right;
        }
        return ps;
    }

    public Dimension getMinimumSize(JComponent c) {
        Dimension ms = super.getMinimumSize(c);
        Insets insets = this.table.getInsets();
        // one extra pixel inside a viewport
        if (this.table.getParent() instanceof JViewport) {
            ms.height += 1;
        }
        // re-add the borders
        ms.height += insets.top + insets.bottom;
        // Unlike getPreferredSize, the horizontal insets are always added here.
        ms.width += insets.left + insets.right;
        return ms;
    }

    protected String getPlaceholderText() {
        // A client property on the table wins over the UIManager default, and any non-null value
        // is turned into text with toString.
        Object textObj = this.table.getClientProperty(strings[36]);
        if (textObj == null) {
            textObj = UIManager.get(strings[35]);
        }
        return textObj == null ? null : textObj.toString();
    }

    private void paintGridLines(Graphics g, int rmin, int rmax, int cmin,
            int cmax) {
        boolean countEnabled = NokiaLookAndFeel.countEnabled;
        // cellClip covers every cell in the painted range, spacing included, so the lines stop at
        // the painted cells instead of running across the whole table.
        Rectangle cellClip = table.getCellRect(rmin, cmin, true).union(
                table.getCellRect(rmax, cmax, true));
        // a grid color set by the application wins over the defaults
        boolean g1 = !(table.getGridColor() instanceof UIResource);
        // Horizontal lines appear only when the suppression property is explicitly set to
        // something other than Boolean.TRUE, since an unset property counts as suppressed.
        boolean isEmptyRow = isLinesSuppressed();

        if (table.getShowHorizontalLines() && !isEmptyRow) {
            // Paint row lines, fully reconciled with clip.
            int x = cellClip.x;
            int y = cellClip.y;

            int w = x + cellClip.width;
            for (int row = rmin; row <= rmax; row++) {
                Color color;
                if (g1) {
                    color = table.getGridColor();
                    if (countEnabled) {
                        color = oddRowGridColor;
                    }
                }
                else if ((row % 2 == 0) || (table.getColumnCount() > 1 &&
                        table.isCellEditable(row, 1))) {
                    // Even rows, and rows whose second column is editable, get the even-row colour
                    // when the table is enabled; a disabled table uses the odd-row colour for
                    // every row.
                    if (table.isEnabled()) {
                        color = evenRowGridColor;
                        if (countEnabled) {
                            color = oddRowGridColor;
                        }
                    }
                    else {
                        color = oddRowGridColor;
                    }
                }
                else {
                    color = oddRowGridColor;
                }
                // y advances by each row's own height, so variable row heights are honoured, and
                // the line lies on the last pixel row of the cell. With cellClip.y = 0 and
                // 26-pixel rows, rows 0 and 1 get lines at y = 25 and 51.
                y += table.getRowHeight(row);
                g.setColor(color);
                g.drawLine(x, y - 1, w - 1, y - 1);
                if (countEnabled) {
                    break;
                }
            }
        }

        // Without a grid colour from the application, the colour of the vertical lines depends
        // only on the enabled state; the disabled colour comes from the UI defaults under
        // strings[5].
        if (table.getShowVerticalLines()) {
            if (g1) {
                g.setColor(table.getGridColor());
                if (countEnabled) {
                    g.setColor(table.isEnabled() ?
                            verticalGridColor :
                            UIManager.getColor(strings[5]));
                }
            }
            else {
                g.setColor(table.isEnabled() ?
                        verticalGridColor :
                        UIManager.getColor(strings[5]));
            }

            TableColumnModel cm = table.getColumnModel();
            int totalColumnCount = table.getColumnCount();
            int tableHeight = cellClip.y + cellClip.height;

            if (table.getComponentOrientation().isLeftToRight()) {
                int x = cellClip.x;
                for (int column = cmin; column <= cmax; column++) {
                    // no line for the last column
                    if (column != totalColumnCount - 1 || countEnabled) {
                        int w = cm.getColumn(column).getWidth();
                        x += w;
                        // Each line sits on the right edge of its column at x - 1 and starts at y
                        // = 0, so it runs from the top of the table down to the bottom of cellClip
                        // and the Graphics clip trims it.
                        g.drawLine(x - 1, 0, x - 1,
                                column < totalColumnCount - 1 ?
                                        tableHeight - 1 : tableHeight - 4);
                    }
                    if (countEnabled) {
                        break;
                    }
                }
                if (!countEnabled) {
                    return;
                }
            }
            // we have right to left ordering
            // attention - x+w is the rightmost point!
            int x = cellClip.x + cellClip.width;
            for (int column = cmin; column < cmax; column++) {
                int w = cm.getColumn(column).getWidth();
                x -= w;
                g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
                if (countEnabled) {
                    break;
                }
            }
            // the outer border of the last column is painted separately
            x -= cm.getColumn(cmax).getWidth();
            g.drawLine(x, 0, x, tableHeight - 1);
        }
    }

    private void paintCells(Graphics g, int rmin, int rmax, int cmin, int cmax) {
        boolean countEnabled = NokiaLookAndFeel.countEnabled;
        String tableHighlighter = null;
        JTableHeader header = this.table.getTableHeader();
        TableColumn draggedColumn = header == null ? null : header
                .getDraggedColumn();
        TableColumnModel cm = this.table.getColumnModel();
        int columnMargin = cm.getColumnMargin();
        // Paint the cells
        Rectangle bounds = null;
        int dx = 0;
        // In tables other than FilterTable, view column 0 is shifted right by the left inset so
        // its content clears the border; the shift is undone after the cell so later columns keep
        // their normal x.
        if (!(this.table instanceof FilterTable)) {
            this.table.getInsets(this.tempInsets);
            dx = this.tempInsets.left;
        }
        tableHighlighter = (String) this.table
                .getClientProperty(strings[27]);
        if (this.table.getComponentOrientation().isLeftToRight()) {
            for (int row = rmin; row <= rmax; row++) {
                // getCellRect without spacing gives the origin of the first cell; x then advances
                // by each full column width, while the painted width leaves out the column margin.
                bounds = this.table.getCellRect(row, cmin, false);
                for (int column = cmin; column <= cmax; column++) {
                    TableColumn aColumn = cm.getColumn(column);
                    int w = aColumn.getWidth();
                    bounds.width = w - columnMargin;
                    if (column == this.table.getColumnCount() - 1 &&
                            this.table instanceof FilterTable &&
                            (this.table.getParent() instanceof JViewport)) {
                        // Inside a viewport, the last column of a FilterTable is widened by one
                        // pixel.
                        bounds.width++;
                    }
                    boolean firstColumn = (column == 0);
                    if (firstColumn) {
                        bounds.x += dx;
                        bounds.width -= dx;
                    }
                    // The column being dragged is skipped here and painted afterwards, shifted, by
                    // paintDraggedColumn.
                    if (aColumn != draggedColumn) {
                        paintCell(g, bounds, tableHighlighter, row, column);
                    }
                    if (firstColumn) {
                        bounds.x -= dx;
                        bounds.width += dx;
                    }
                    bounds.x += w;
                    if (countEnabled) {
                        break;
                    }
                }
                if (countEnabled) {
                    break;
                }
            }
        }
        else {
            for (int row = rmin; row <= rmax; row++) {
                // The first column in the range is the rightmost one, so bounds starts there and
                // moves left by the width of each following column.
                bounds = this.table.getCellRect(row, cmin, false);
                TableColumn aColumn = cm.getColumn(cmin);
                if (aColumn != draggedColumn) {
                    bounds.width = aColumn.getWidth() - columnMargin;
                    paintCell(g, bounds, tableHighlighter, row, cmin);
                }
                for (int column = cmin + 1; column <= cmax; column++) {
                    aColumn = cm.getColumn(column);
                    int w = aColumn.getWidth();
                    bounds.width = w - columnMargin;
                    bounds.x -= w;
                    if (aColumn != draggedColumn) {
                        paintCell(g, bounds, tableHighlighter, row, column);
                    }
                    if (countEnabled) {
                        break;
                    }
                }
                if (countEnabled) {
                    break;
                }
            }
        }
        // Paint the bottom line below the last row
        if (this.table.getShowHorizontalLines()) {
            // bounds holds the rectangle of the last painted cell, and paintBottomLine uses its
            // bottom edge.
            paintBottomLine(g, rmax, bounds);
        }
        // The side lines are drawn only when they are not suppressed, the table sits in a scroll
        // pane whose vertical scroll bar is hidden, and horizontal lines are shown.
        if (!ComponentUtil.isSideLinesSuppressed(this.table) && (this.table
                .getParent() instanceof JViewport) &&
                (this.table.getParent().getParent() instanceof JScrollPane) &&
                !((JScrollPane) this.table.getParent().getParent())
                        .getVerticalScrollBar()
                        .isVisible() && this.table.getShowHorizontalLines()) {
            g.setColor(UIManager.getColor(strings[28]));
            // left border
            g.drawLine(0, 0, 0, this.table.getHeight() - 2);
            // right border
            g.drawLine(this.table.getWidth() - 1, 0, this.table.getWidth() - 1,
                    this.table.getHeight() - 2);
        }
        // Paint the dragged field
        if (draggedColumn != null) {
            paintDraggedColumn(g, rmin, rmax, draggedColumn,
                    header.getDraggedDistance());
        }
        // Renderer components are parented to rendererPane while they paint; removing them
        // afterwards keeps them out of the table's component tree between paints.
        this.rendererPane.removeAll();
    }

    private void paintBottomLine(Graphics g, int row, Rectangle bounds) {
        // return if table has no rows
        if (this.table.getRowCount() == 0) {
            return;
        }
        // The line is drawn only when the last painted row is the last row of the table; it spans
        // the width between the insets, one pixel below the cell rectangle.
        if (bounds != null) {
            // only paint the line if the last row is painted
            if (row == this.table.getRowCount() - 1) {
                Insets insets = this.table.getInsets();
                g.setColor(UIManager.getColor(strings[37]));
                g.drawLine(insets.left, bounds.y + bounds.height,
                        this.table.getWidth() - 1 - insets.right, bounds.y +
                                bounds.height);
            }
        }
    }

    /**
     * Paints the specified cell with its <code>Renderer</code>, or lays out
     * the editor if the cell is being edited.
     */
    private void paintCell(Graphics g, Rectangle cellRect, String tableHighlighter, int row, int column) {
        // Records the first column painted with its left edge within 4 pixels of the table's left
        // side; prepareRendererComponent treats that column as a left selection edge.
        if (leadColumn < 0 && cellRect.x < 4) {
            leadColumn = column;
        }
        ListSelectionModel sm = this.table.getSelectionModel();
        TableColumnModel cm = this.table.getColumnModel();
        boolean rowLead = sm.getLeadSelectionIndex() == row;
        boolean columnLead = cm.getSelectionModel().getLeadSelectionIndex() == column;
        // A cell counts as focused only when it is the lead of both the row and the column
        // selection and the table itself owns focus.
        boolean cellFocused = rowLead && columnLead && this.table.isFocusOwner();

        if (this.table.isFocusOwner() && (sm.getLeadSelectionIndex() < 0 ||
                cm.getSelectionModel().getLeadSelectionIndex() < 0)) {
            // Force focus on first cell by faking it.
            cellFocused = (row == 0 && column == 0);
        }
        // if editor is active I do not paint the cell
        if (this.table.isEditing() &&
                this.table.getEditingRow() == row &&
                this.table.getEditingColumn() == column) {
            // The editor component is laid out to the cell rectangle; it paints itself as a child
            // of the table, so the renderer is normally skipped for this cell.
            Component component = this.table.getEditorComponent();
            component.setBounds(cellRect);
            component.validate();
            if (!NokiaLookAndFeel.countEnabled) {
                return;
            }
        }
        TableCellRenderer renderer = this.table
                .getCellRenderer(row, column);
        Component component = prepareRendererComponent(renderer, row, column,
                cellFocused);
        // Evaluated on the state that prepareRendererComponent left, so a cell that it disabled
        // counts here as well as a disabled table.
        boolean notEnabled = (this.table != null && !this.table.isEnabled()) ||
                (component != null && !component.isEnabled());
        // May replace the renderer's foreground and font, after the colour choices made in
        // prepareRendererComponent.
        configureRenderer(g, cellRect, row, column, component);

        JLabel text = null;
        // decorate renderer component
        if (tableHighlighter != null && component instanceof JLabel) {
            // The highlighter is installed for this one paint and removed again after the icons,
            // so the renderer, which is reused for other cells, does not keep it.
            text = (JLabel) component;
            LafUtils.installHighlighter(text, tableHighlighter);
            this.decorateLabel(text, row, column);
        }
        // paint the component via the rendererpane
        this.rendererPane.paintComponent(g, component, this.table,
                cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
        // paint zebra lines for disabled cells
        if (this.table.isEnabled() && notEnabled &&
                row > 0 && !cellFocused &&
                !this.table.isCellSelected(row, column)) {
            // For an enabled table with a disabled cell, odd rows other than row 0 that are
            // neither focused nor selected get a top line, and a bottom line unless they are the
            // last row; in a 10-row table row 3 gets both and row 9 only the top.
            if (row % 2 == 1) {
                g.setColor(UIManager.getColor(strings[6]));
                // top line
                g.drawLine(cellRect.x, cellRect.y, cellRect.x + cellRect.width -
                        1, cellRect.y);
                // bottom line
                if (row < this.table.getRowCount() - 1) {
                    g.drawLine(cellRect.x, cellRect.y + cellRect.height - 1,
                            cellRect.x + cellRect.width - 1, cellRect.y +
                                    cellRect.height - 1);
                }
            }
        }
        // Markers and icons are painted after the renderer so they appear on top of its content.
        if (component != null) {
            paintEditableMarker(g, cellRect, row, column, component, cellFocused);
            paintIcons(g, cellRect, row, column, component, cellFocused);
            if (text != null) {
                LafUtils.uninstallHighlighter(text);
            }
        }
    }

    protected void decorateLabel(JLabel label, int row, int column) {
        TextHighlight h = (TextHighlight) this.table
                .getClientProperty(strings[15]);
        if (h == null) {
            return;
        }
        // The highlight stores a model row; with a SortableTableModel it is turned into a view row
        // first, and its column is converted to a view index through the column model.
        int hltRow = h.getRow();
        if (this.table.getModel() instanceof SortableTableModel) {
            hltRow = ((SortableTableModel) this.table.getModel())
                    .convertRowIndexToView(hltRow);
        }
        // Only the single cell matching both the row and the column gets the highlight; all other
        // cells return unchanged.
        if (row != hltRow || column != table.convertColumnIndexToView(h.getColumn())) {
            return;
        }
        this.applyTextHighlight(label, h);
    }

    protected void paintIcons(Graphics g, Rectangle r, int row, int column,
            Component renderer, boolean cellFocused) {
        SortIconModel h = null;
        if (this.table.isEnabled() &&
                this.table.getModel() instanceof SortIconModel) {
            h = (SortIconModel) this.table.getModel();
        }
        // Sort icon state is queried in model coordinates, so the column goes through the column
        // model and the row through convertRowIndex.
        int hltColumn = this.table.convertColumnIndexToModel(column);
        int hltRow = this.convertRowIndex(row);
        boolean showAscendingIcon = h != null &&
                h.isAscending(hltRow, hltColumn);
        boolean showDescendingIcon = h != null &&
                h.isDescending(hltRow, hltColumn);
        // iconStartX needs to be updated if an icon is added
        int iconStartX = r.x + r.width - ascendingIcon.getIconWidth() - 5;
        int offset = 0;
        // A renderer can shift the icons through a client property: its presence is tested under
        // strings[33] and its value read from strings[32].
        if (renderer instanceof JComponent &&
                ClientProperties.hasClientProperty(
                        (JComponent) renderer, (Object) strings[33])) {
            offset = ClientProperties.getIntProperty(
                    (JComponent) renderer, strings[32]);
        }
        if (showDescendingIcon) {
            Shape clip = g.getClip();
            // Clipped to the cell so that an icon pushed out by the offset does not spill into
            // neighbouring cells; the previous clip is restored afterwards.
            g.setClip(r);
            descendingIcon.paintIcon(this.table, g, iconStartX + offset,
                    r.y + r.height / 2 - descendingIcon.getIconHeight() / 2);
            g.setClip(clip);
            // After the descending icon, the method returns unless countEnabled is set, so the
            // ascending check runs only in that case.
            if (!NokiaLookAndFeel.countEnabled) {
                return;
            }
        }
        if (showAscendingIcon) {
            Shape clip = g.getClip();
            g.setClip(r);
            ascendingIcon.paintIcon(this.table, g, iconStartX + offset + 3,
                    r.y + r.height / 2 - ascendingIcon.getIconHeight() / 2);
            g.setClip(clip);
        }
    }

    protected void paintEditableMarker(Graphics g, Rectangle r, int row, int column,
            Component renderer, boolean cellFocused) {
        // Draw small marker for editable cells
        if (this.table.isEnabled() &&
                this.editableTableModel != null &&
                this.table.isCellEditable(row, column)) {
            int editColumn = this.table.convertColumnIndexToModel(column);
            int editRow = this.convertRowIndex(row);
            if (this.editableTableModel.isEditable(editRow,
                    editColumn)) {
                if (this.editableTableModel
                        .isEditableNow(editRow, editColumn)) {
                    int offset = 0;
                    if (renderer instanceof JComponent &&
                            ClientProperties.hasClientProperty(
                                    (JComponent) renderer, (Object) strings[13])) {
                        offset = ClientProperties.getIntProperty(
                                (JComponent) renderer, strings[14]);
                    }
                    // The marker goes 5 pixels past the right edge of the cell plus any offset,
                    // one pixel below the vertical centre; a cell at x=0, width 100, y=26, height
                    // 26 gives x=105, y=40, with size 8.
                    LafUtils.paintMarker(g, (JComponent) renderer,
                            r.x + r.width + 5 + offset,
                            r.y + r.height / 2 + 1, 8);
                }
            }
        }
    }

    protected void configureRenderer(Graphics g, Rectangle r, int row, int column,
            Component renderer) {
        // return if no table model exists
        if (this.editableTableModel == null) {
            // Without an EditableTableModel the renderer keeps whatever prepareRendererComponent
            // set.
            return;
        }
        int forceColumnFont = this.table.convertColumnIndexToModel(column);
        int forceRowFont = this.convertRowIndex(row);
        // A cell for which the model reports a custom style keeps its renderer styling untouched.
        if (this.editableTableModel
                .hasCustomStyle(forceRowFont, forceColumnFont)) {
            return;
        }
        if (this.table.isEnabled()) {
            // set only if not set
            Color c = renderer.getForeground();
            // Only a null or UI-resource foreground is replaced, so a colour set by the renderer
            // or the application stays; the font is replaced only in that same case.
            if (c == null || c instanceof UIResource) {
                renderer.setForeground(UIManager.getColor(strings[1]));
                renderer.setFont(UIManager.getFont(strings[0]));
            }
        }
    }

    protected int convertRowIndex(int viewRowIndex) {
        if (!PlatformUtil.isModernRuntime()) {
            return viewRowIndex;
        }
        // With no modelValue no conversion is known, and the view index is returned as it is.
        if (this.modelValue == null) {
            return viewRowIndex;
        }
        try {
            // The Method is looked up once by the name in strings[45] with a single int parameter,
            // and cached until PropertyHandler clears it.
            if (this.convertMethod == null) {
                this.convertMethod = this.table.getClass()
                        .getMethod(strings[45], int.class);
            }
            // Any failure in the lookup or the call, including a result that is not an Integer,
            // falls back to the view index.
            return ((Integer) this.convertMethod.invoke(this.table, viewRowIndex))
                    .intValue();
        } catch (Exception e) {
            // there is no converter
            return viewRowIndex;
        }
    }

    protected Component prepareRendererComponent(TableCellRenderer renderer,
            int row, int column, boolean cellFocused) {
        Component component = this.table.prepareRenderer(renderer,
                row, column);
        // A null renderer component is returned as it is, before any properties or colours are
        // applied.
        if (component == null) {
            return null;
        }
        // forward properties to the client property of the component
        // in order to allow customization with look and feel
        boolean editorCell = this.isEditableAt(this.table, row,
                column) && this.table.isEnabled();
        boolean disabledCell = !this.table.isEnabled() ||
                this.isCellDisabled(this.table, row, column);
        boolean editableCell = this.table.isCellEditable(row, column) &&
                this.table.isEnabled() &&
                ClientProperties.getBooleanProperty(this.table,
                        LafTableUI.strings[25], true);
        boolean disabledCharts = false;
        // The flags are stored as client properties on the renderer, so its own painting can read
        // selection, edges, stripe parity, rollover, focus and enabled state.
        if (component instanceof JComponent) {
            JComponent component1 = (JComponent) component;
            component1.putClientProperty(LafTableUI.strings[26],
                    this.table.isCellSelected(row, column));
            component1.putClientProperty(LafTableUI.strings[17],
                    editableCell);
            // A cell is a left edge when it is the lead column or its left neighbour is not
            // selected; for column 0, JTable answers false to isCellSelected(row, -1) because the
            // index is out of range.
            component1.putClientProperty(LafTableUI.strings[21],
                    this.leadColumn == column ||
                            !this.table.isCellSelected(row, column - 1));
            // A cell is a right edge when it is in the last column or its right neighbour is not
            // selected.
            component1.putClientProperty(LafTableUI.strings[18],
                    column >= this.table.getColumnCount() - 1 ||
                            !this.table.isCellSelected(row, column + 1));
            component1.putClientProperty(LafTableUI.strings[23],
                    row % 2 == 0);
            component1.putClientProperty(LafTableUI.strings[19],
                    ComponentUtil.isRolloverCell(this.table, row, column));
            component1.putClientProperty(LafTableUI.strings[22],
                    cellFocused);
            component1.putClientProperty(LafTableUI.strings[24],
                    this.table.isEnabled());
            component1.putClientProperty(LafTableUI.strings[16],
                    this.table.getClientProperty(LafTableUI.strings[20]));
            disabledCharts = !this.table.isEnabled() &&
                    LafUtils.usesInactiveBackground(this.table);
        }
        // apply colors and colorschemes
        this.applyBackground(row, column, cellFocused, component,
                editorCell, disabledCell);
        this.applyForeground(row, column, component, editorCell,
                disabledCell, editableCell);

        // Set disabled state so that the label is painted in
        // disabled text color
        component.setEnabled(!disabledCell);
        // use the inactive background for a disabled table
        if (disabledCharts &&
                component.getBackground() instanceof UIResource) {
            component.setBackground(inactiveBackground);
        }
        return component;
    }

    protected void applyForeground(int row, int column, Component component,
            boolean editorCell, boolean disabledCell, boolean editableCell) {
        boolean countEnabled = NokiaLookAndFeel.countEnabled;
        // honor the colorschemes
        Color c = component.getForeground();
        // When the cell is not selected, editor cells get the control-info colour, disabled cells
        // editableForeground and other cells selectedForeground. A selected cell gets the table's
        // selection foreground, except that a cell that is both editor and editable takes
        // selectedForeground unless countEnabled is set.
        if (c == null || c instanceof UIResource) {
            component.setForeground(!this.table.isCellSelected(row, column) ?
                    (editorCell ? NokiaLookAndFeel.getControlInfo() :
                            (disabledCell ?
                                    editableForeground :
                                    selectedForeground)) :
                    (editorCell && editableCell ?
                            (countEnabled ? this.table
                                    .getSelectionForeground() :
                                    selectedForeground) :
                            this.table.getSelectionForeground()));
        }
    }

    protected void applyBackground(int row, int column, boolean cellFocused,
            Component component, boolean editorCell, boolean disabledCell) {
        // honor the colorschemes
        boolean countEnabled = NokiaLookAndFeel.countEnabled;
        Color c = component.getBackground();
        if (c == null || c instanceof UIResource) {
            // The rollover colours apply to the cell under the pointer, and to its whole row when
            // only row selection is enabled.
            boolean emptyRow = isLinesSuppressed();
            boolean firstRow = ComponentUtil.isRolloverCell(this.table, row,
                    column) ||
                    (this.table.getRowSelectionAllowed() &&
                            !this.table.getCellSelectionEnabled() &&
                            ComponentUtil.isRolloverRow(this.table, row));
            // For unselected cells with lines on, compact tables use disabledBackground and others
            // white or the rollover colour. With lines suppressed, disabled cells use
            // disabledBackground and other rows stripe, even ones defaultBackground and odd ones
            // disabledBackground, each with its own rollover colour. Selected cells use the
            // selection background, or multiSelectBackground for a focused editor cell in a
            // multi-column table that is not compact.
            component.setBackground(!this.table.isCellSelected(row,
                    column) ?
                    (!emptyRow ?
                            (compactRows ?
                                    disabledBackground :
                                    (firstRow ?
                                            UIManager.getColor(
                                                    LafTableUI.strings[10]) :
                                            NokiaLookAndFeel.getWhite())) :
                            (disabledCell ?
                                    disabledBackground :
                                    (row % 2 == 0 ?
                                            (firstRow ?
                                                    UIManager.getColor(
                                                            LafTableUI.strings[12]) :
                                                    defaultBackground) :
                                            (firstRow ?
                                                    UIManager.getColor(
                                                            LafTableUI.strings[11]) :
                                                    disabledBackground)))) :
                    ((cellFocused && editorCell) &&
                            (this.table.getColumnCount() > 1) &&
                            !compactRows ?
                            (countEnabled ?
                                    this.table.getSelectionBackground() :
                                    multiSelectBackground) :
                            this.table.getSelectionBackground()));
        }
    }

    protected boolean isLinesSuppressed() {
        // An unset property counts as suppressed; only an explicit value other than Boolean.TRUE
        // turns the lines on.
        Object o = table.getClientProperty(strings[4]);
        return o == null || Boolean.TRUE.equals(o);
    }

    protected boolean isEditableAt(JTable iTable, int row, int column) {
        // Subclasses can override this; by default it defers to JTable.isCellEditable.
        return iTable.isCellEditable(row, column);
    }

    protected boolean isCellDisabled(JTable iTable, int row, int column) {

        int dataModelRow = row;
        int dataModelColum = column;
        // Indices are converted to model indices only when the property under strings[30] is true;
        // otherwise the view indices go to the model directly. Without a CellStateModel no cell is
        // ever disabled.
        if (ClientProperties.getBooleanProperty(this.table, strings[30],
                false)) {
            dataModelRow = iTable.convertRowIndexToModel(row);
            dataModelColum = iTable.convertColumnIndexToModel(column);
        }
        return this.hicModel != null &&
                this.hicModel.isCellDisabled(dataModelRow, dataModelColum);
    }

    private void paintDraggedColumn(Graphics g, int rmin, int rmax,
            TableColumn draggedColumn, int draggedDistance) {

        boolean countEnabled = NokiaLookAndFeel.countEnabled;
        int columnIndex = this.getViewColumnIndex(draggedColumn);
        String tableHighlighter = (String) this.table
                .getClientProperty(strings[2]);
        Rectangle cellRect = this.table.getCellRect(rmin, columnIndex, true)
                .union(this.table.getCellRect(rmax, columnIndex, true));
        // cover background
        g.setColor(this.table.getParent().getBackground());
        g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);

        // cover drag area
        cellRect.x += draggedDistance;
        g.setColor(this.table.getBackground());
        g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);

        // cover vertical grid
        if (this.table.getShowVerticalLines()) {
            g.setColor(this.table.getGridColor());
            int x1 = cellRect.x;
            int y1 = cellRect.y;
            int x2 = x1 + cellRect.width - 1;
            int y2 = y1 + cellRect.height - 1;
            // Left
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            // Right
            g.drawLine(x2, y1, x2, y2);
        }
        for (int row = rmin; row <= rmax; row++) {
            // Paint an entire cell
            Rectangle r = this.table.getCellRect(row, columnIndex, false);
            r.x += draggedDistance;
            paintCell(g, r, tableHighlighter, row, columnIndex);
            // Paint a horizontal grid line
            if (this.table.getShowHorizontalLines()) {
                g.setColor(this.table.getGridColor());
                Rectangle rcg = this.table.getCellRect(row, columnIndex, true);
                rcg.x += draggedDistance;
                int x1 = rcg.x;
                int y1 = rcg.y;
                int x2 = x1 + rcg.width - 1;
                int y2 = y1 + rcg.height - 1;
                g.drawLine(x1, y2, x2, y2);
            }
            if (countEnabled) {
                break;
            }
        }
    }

    private int getViewColumnIndex(TableColumn column) {
        boolean countEnabled = NokiaLookAndFeel.countEnabled;
        TableColumnModel tcm = this.table.getColumnModel();
        // Linear search by identity over the view columns, returning -1 when the column is not in
        // the model.
        for (int ij = 0; ij < tcm.getColumnCount(); ij++) {
            if (tcm.getColumn(ij) == column) {
                return ij;
            }
            if (countEnabled) {
                break;
            }
        }
        return -1;
    }

    private void applyTextHighlight(JLabel l, TextHighlight h) {
        // The range runs from getStart to getStart plus the length of the highlight text; start 4
        // with a 3-character text gives the range 4 to 7.
        LafUtils.highlightRange(l, h.getStart(), h.getStart() +
                h.getText().length(), ThemeColors.getHighlightColor());
    }

    /**
     * Handles the selection events and repaints the first cell when the
     * selection changes.
     */
    public class SelectionHandler implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events are skipped while the selection is still adjusting; only the
            // final change triggers a repaint.
            if (e.getValueIsAdjusting()) {
                return;
            }
            // Only cell 0,0 is repainted, because paintCell fakes focus there while the table has
            // focus but no lead selection.
            final Rectangle selection = table.getCellRect(0, 0, true);
            if (selection != null) {
                table.repaint(selection);
            }
        }
    }

    /**
     * Handles focus changes and repaints the table accordingly
     */
    public class FocusHandler implements FocusListener {

        public void focusGained(FocusEvent e) {
            // When either lead index is missing, paintCell fakes focus on cell 0,0, so that cell
            // is repainted to show or hide it; an empty table is repainted whole so
            // paintPlaceholder can draw or drop its focus border.
            int row = table.getSelectionModel().getLeadSelectionIndex();
            int col = table.getColumnModel().getSelectionModel()
                    .getLeadSelectionIndex();

            // if no row/col is selected
            // repaint cell 0/0
            if ((row < 0 || col < 0) || (row < 0 && col < 0)) {
                // we show the focus border
                Rectangle focusedCell = table.getCellRect(0, 0, true);
                if (focusedCell != null) {
                    table.repaint(focusedCell);
                }
            }
            if (table.getRowCount() <= 0) {
                table.repaint();
            }

        }

        public void focusLost(FocusEvent e) {
            // Losing focus needs the same repaints as gaining it, so this reuses focusGained.
            this.focusGained(e);

        }

    }

    public class ContainerHandler extends ContainerAdapter {

        private static final String[] strings = decode(new int[] { 68, 123, 52, 121, 105 },
                "", "");

        public void componentAdded(ContainerEvent e) {
            if (LafTableUI.this.table == null) {
                return;
            }
            // Runs when JTable adds a child such as the editor component: the editor gets a client
            // property, text fields holding the numeric document types are right-aligned, and the
            // editor is moved clear of the left inset.
            Component child = LafTableUI.this.table.getEditorComponent();
            Insets insets = LafTableUI.this.table.getInsets();
            if (child instanceof JComponent) {
                ((JComponent) child).putClientProperty(strings[1],
                        strings[0]);
            }
            if (child instanceof JTextField) {
                // make a right align for numeric documents
                JTextField f = (JTextField) child;
                Document d = f.getDocument();
                if (d instanceof IntegerDocument ||
                        d instanceof DecimalDocument2 ||
                        d instanceof DecimalDocument) {
                    f.setHorizontalAlignment(SwingConstants.RIGHT);
                }
            }
            // Applies only when the added child is the current editor and it starts inside the
            // left inset; with an inset of 3 and editor bounds x=0, width 80, the bounds become
            // x=3, width 77, matching the shift paintCells gives column 0.
            if (child != null && child == e.getChild()) {
                if (insets != null && insets.left > 0) {
                    Rectangle bounds = child.getBounds();
                    if (bounds.x < insets.left) {
                        bounds.x += insets.left;
                        bounds.width -= insets.left;
                        child.setBounds(bounds);
                    }
                }
            }

        }
    }

    public class PropertyHandler implements PropertyChangeListener {

        private static final String[] strings = decode(new int[] { 105, 121, 48, 103, 91 },
                "", "", "", "", "", "", "", "", "", "", "", "");

        public void propertyChange(PropertyChangeEvent e) {
            boolean countEnabled = NokiaLookAndFeel.countEnabled;

            if (LafTableUI.this.table == null) {
                return;
            }

            /* Swap the borders depending on whether the table sits in a JScrollPane */
            if (strings[10].equals(e
                    .getPropertyName())) {
                Component parent = (Component) e.getNewValue();
                boolean install = true;
                if (parent instanceof JViewport &&
                        parent.getParent() instanceof JScrollPane) {
                    // uninstall previous border
                    LookAndFeel.uninstallBorder(LafTableUI.this.table);
                    install = false;
                    if (LafTableUI.this.table.getTableHeader() != null) {
                        LookAndFeel.uninstallBorder(LafTableUI.this.table
                                .getTableHeader());
                        install = countEnabled;
                    }
                }
                if (install) {
                    LookAndFeel.installBorder(LafTableUI.this.table,
                            strings[2]);
                    if (LafTableUI.this.table.getTableHeader() != null) {
                        LookAndFeel.installBorder(LafTableUI.this.table
                                .getTableHeader(), strings[0]);
                    }
                }
                // reset the cached point when the parent is removed
                if (e.getNewValue() == null && LafTableUI.this.table != null) {
                    Point cacheCell = (Point) LafTableUI.this.table
                            .getClientProperty(strings[3]);
                    if (cacheCell != null) {
                        cacheCell.move(-1, -1);
                    }
                }
            }
            // A null new value is ignored, keeping the previous modelValue and cached method; any
            // other value becomes modelValue, and the cached method is cleared so convertRowIndex
            // looks it up again.
            if (strings[11].equals(e.getPropertyName())) {
                if (e.getNewValue() == null) {
                    return;
                }
                LafTableUI.this.table.putClientProperty(
                        strings[9],
                        e.getNewValue() != null);
                LafTableUI.this.modelValue = e.getNewValue();
                LafTableUI.this.convertMethod = null;
                if (!countEnabled) {
                    return;
                }
            }
            if (strings[6].equals(e
                    .getPropertyName())) {
                // revalidate and repaint table
                LafTableUI.this.table.revalidate();
                LafTableUI.this.table.repaint();
                if (!countEnabled) {
                    return;
                }
            }
            if (strings[8].equals(e
                    .getPropertyName())) {
                // recompute the row height
                updateRowHeight();
                LafTableUI.this.table.revalidate();
                LafTableUI.this.table.repaint();
                if (!countEnabled) {
                    return;
                }
            }
            if (strings[1].equals(e.getPropertyName()) ||
                    strings[5].equals(e
                            .getPropertyName())) {

                // The intercell spacing depends on the grid-line settings, so it is recomputed,
                // and the row height with it.
                updateIntercellSpacing();
                LafTableUI.this.table.revalidate();
                LafTableUI.this.table.repaint();
                if (!countEnabled) {
                    return;
                }
            }
            // repaint the enclosing scrollpane
            if (strings[4].equals(e.getPropertyName())) {

                // The repaint happens only when the table sits two levels inside a JScrollPane;
                // otherwise the branch returns without doing anything.
                if (LafTableUI.this.table.getParent() == null) {
                    return;
                }
                if (!(LafTableUI.this.table.getParent().getParent() instanceof JScrollPane)) {
                    return;
                }

                LafTableUI.this.table.getParent().getParent().repaint();
                if (!countEnabled) {
                    return;
                }
            }
            if (strings[7].equals(e.getPropertyName())) {
                // Moves selectionHandler from the old selection model to the new one, so it keeps
                // receiving selection changes after the model is swapped.
                Object oldSelectionModel = e.getOldValue();
                if (oldSelectionModel instanceof ListSelectionModel) {
                    ((ListSelectionModel) oldSelectionModel)
                            .removeListSelectionListener(selectionHandler);
                }
                Object newSelectionModel = e.getNewValue();
                if (newSelectionModel instanceof ListSelectionModel) {
                    ((ListSelectionModel) newSelectionModel)
                            .addListSelectionListener(selectionHandler);
                }
            }
        }
    }

    /**
     * Tracks the mouse in order to add the hilighting of the rows and columns
     * 
     */
    public class MouseHandler extends MouseInputAdapter {

        private static final String[] strings = decode(new int[] { 13, 6, 89, 23, 69 },
                "", "", "");

        public void mouseEntered(MouseEvent e) {
            // Entering is handled like a move, so the hovered row is repainted and the cursor is
            // set at once.
            this.mouseMoved(e);
        }

        public void mouseExited(MouseEvent e) {
            Point mousePnt = (Point) LafTableUI.this.table
                    .getClientProperty(strings[0]);
            // The stored Point is copied before it is moved, because move changes the shared
            // object in place; the copy locates the row hovered before.
            Point oldPnt = (Point) mousePnt.clone();
            mousePnt.move(-1, -1);
            // convert the point to the old row & col idx
            int rowIdx = LafTableUI.this.table.rowAtPoint(oldPnt);
            int colIdx = LafTableUI.this.table.columnAtPoint(oldPnt);
            // get the row & col specific rectangle
            Rectangle rect = LafTableUI.this.table.getCellRect(rowIdx, colIdx,
                    true);
            // repaint old background set new width
            rect.setFrame(0, rect.getY(), LafTableUI.this.table.getWidth(),
                    rect.getHeight());
            // The repaint covers the full table width of that row, so row-wide rollover
            // backgrounds are cleared as well.
            LafTableUI.this.table.repaint(rect);

        }

        @Override
        public void mouseMoved(MouseEvent e) {

            // retrieve the old row and col idx from the stored mouse move point
            Point mousePnt = (Point) LafTableUI.this.table
                    .getClientProperty(strings[1]);
            // The old and new cells are both looked up before the stored point moves, then both
            // rows are repainted at full width; a move within one row repaints that row twice.
            int rowIdx = LafTableUI.this.table.rowAtPoint(mousePnt);
            int colIdx = LafTableUI.this.table.columnAtPoint(mousePnt);
            // get the new mouse position
            Point p = e.getPoint();
            int rowIdx2 = LafTableUI.this.table.rowAtPoint(p);
            int colIdx2 = LafTableUI.this.table.columnAtPoint(p);
            // The cursor changes only over a cell: an editable cell shows the edit cursor unless
            // the property under strings[2] is Boolean.FALSE, and an unset property allows it.
            if (rowIdx2 >= 0 && colIdx2 >= 0) {
                if (LafTableUI.this.table.isCellEditable(
                        rowIdx2, colIdx2) &&
                        !Boolean.FALSE.equals(
                                LafTableUI.this.table
                                        .getClientProperty(strings[2]))) {
                    LafUtils.showEditCursor((Component) table);
                    if (NokiaLookAndFeel.countEnabled) {
                        LafUtils.resetCursor((Component) table);
                    }
                }
                else {
                    // reset cursor again
                    LafUtils.resetCursor((Component) table);
                }
            }
            // update the position to delta
            mousePnt.move((int) p.getX(), (int) p.getY());

            Rectangle rect = LafTableUI.this.table.getCellRect(rowIdx,
                    colIdx, true);
            // repaint old background set new width
            rect.setFrame(0, rect.getY(), LafTableUI.this.table.getWidth(),
                    rect.getHeight());
            LafTableUI.this.table.repaint(rect);
            rect = LafTableUI.this.table.getCellRect(rowIdx2, colIdx2, true);
            // repaint new background set new width
            rect.setFrame(0, rect.getY(), LafTableUI.this.table.getWidth(),
                    rect.getHeight());
            LafTableUI.this.table.repaint(rect);
        }

    }

    static class CheckBoxEditor extends DefaultCellEditor {

        private static final String[] strings = decode(new int[] { 66, 64, 106, 8, 11 },
                "", "");

        public CheckBoxEditor() {
            // A centred check box with focus painting turned off; DefaultCellEditor ends editing
            // when the box fires its action, committing the new Boolean.
            super(new JCheckBox());
            JCheckBox checkBox = (JCheckBox) getComponent();
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            checkBox.putClientProperty(strings[0],
                    strings[1]);
            checkBox.setFocusPainted(false);
        }
    }

    /**
     * Attempts to instantiate a value of the column class from the editor
     * text, using a constructor that takes a String.
     * 
     * @see javax.swing.DefaultCellEditor
     */
    static class ConstructedValueEditor extends TextCellEditor {

        private static final String[] strings = decode(new int[] { 66, 47, 5, 87, 47 },
                "", "", "");
        /**
         * The parameter list for constructors.
         */
        private Class<?>[] constructorParams = new Class[] { String.class };
        /**
         * Constructor for arguments of the editor.
         */
        private Constructor<?> constructor;
        /**
         * The converted cell value.
         */
        Object convertedValue;

        public ConstructedValueEditor() {
            super(new JTextField());
            getComponent().setName(strings[1]);
        }

        /**
         * Attempts to instantiate the value.
         * 
         * @see javax.swing.CellEditor#stopCellEditing()
         */
        public boolean stopCellEditing() {
            // The raw text is read through super, because this class's getCellEditorValue returns
            // the converted value instead.
            String s = (String) super.getCellEditorValue();
            // An empty text is kept as is for String columns.
            if ("".equals(s)) {
                // Empty text becomes an empty String only for String columns; for other classes
                // convertedValue stays null from getTableCellEditorComponent, so the cell receives
                // null.
                if (constructor.getDeclaringClass() == String.class) {
                    convertedValue = s;
                }
                return super.stopCellEditing();
            }
            try {
                // Any failure, such as an Integer column given "abc", shows the text in an error
                // colour and returns false, which keeps the editor open.
                convertedValue = constructor.newInstance(s);
            } catch (Exception e) {
                ((JComponent) getComponent())
                        .setForeground(UIManager
                                .getColor(strings[0]));
                return false;
            }
            return super.stopCellEditing();
        }

        /**
         * Attempt to find a constructor that takes a String as a parameter.
         * 
         * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable,
         *      java.lang.Object, boolean, int, int)
         */
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {

            // Clears the converted value and restores the normal colour and border each time
            // editing starts, undoing the error colour of an earlier attempt.
            convertedValue = null;
            ((JComponent) getComponent())
                    .setForeground(UIManager
                            .getColor(strings[2]));
            ((JComponent) getComponent())
                    .setBorder(editorBorder);
            try {
                Class<?> columnClazz = table.getColumnClass(column);
                // Object columns are edited as Strings. A column class without a public String
                // constructor returns null, and JTable then does not start editing that cell.
                if (columnClazz == Object.class) {
                    columnClazz = String.class;
                }
                constructor = columnClazz
                        .getConstructor(constructorParams);
            } catch (Exception e) {
                return null;
            }
            return super.getTableCellEditorComponent(table, value, isSelected,
                    row, column);
        }

        /**
         * Return the new instantiated value.
         * 
         * @see javax.swing.DefaultCellEditor#getCellEditorValue()
         */
        public Object getCellEditorValue() {
            return convertedValue;
        }
    }

    /**
     * Used to align numbers within the cells.
     */
    static class RightAlignedEditor extends ConstructedValueEditor {

        public RightAlignedEditor() {
            ((JTextField) getComponent())
                    .setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }

    static class RightAlignedRenderer extends LafTableCellRenderer.Basic {

        public RightAlignedRenderer() {
            // Passes right alignment to the base renderer, so numbers line up on their last digit.
            super(SwingConstants.RIGHT);
        }
    }

    static class NumberRenderer extends RightAlignedRenderer {

        NumberFormat format;

        public void setValue(Object value) {
            if (format == null) {
                // The formatter is created on first use for the default locale and then kept; null
                // shows as empty text, and 1234.5 in an English locale renders as 1,234.5.
                format = NumberFormat.getInstance();
            }
            setText((value == null) ? "" : format.format(value));
        }
    }

    static class DateRenderer extends LafTableCellRenderer.Basic {

        DateFormat format;

        public void setValue(Object value) {
            if (format == null) {
                // Created on first use with the default date style and locale, then reused; null
                // shows as empty text.
                format = DateFormat.getDateInstance();
            }
            setText((value == null) ? "" : format.format(value));
        }
    }

    static class IconRenderer extends LafTableCellRenderer.Basic {

        public void setValue(Object value) {
            // Values that are not Icons, null included, clear the icon, so a reused renderer does
            // not show the icon of a previous cell.
            setIcon((value instanceof Icon) ? (Icon) value : null);
        }
    }

    /**
     * Checkbox renderer
     */
    static class CheckBoxRenderer extends JCheckBox implements
            TableCellRenderer, UIResource {

        private static final String[] strings = decode(new int[] { 122, 63, 30, 94, 33 },
                "", "", "");
        /**
         * A one-pixel empty border is used whenever the cell is not focused.
         */
        private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

        public CheckBoxRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
            putClientProperty(strings[1],
                    strings[0]);
            setBorderPainted(true);
        }

        /**
         * 
         * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
         *      java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            boolean countEnabled = NokiaLookAndFeel.countEnabled;
            // The enabled state follows whether the cell can be edited in an enabled table, so
            // read-only cells show a disabled box.
            boolean editable = table.isCellEditable(row, column) &&
                    table.isEnabled();
            setEnabled(editable);
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
                if (countEnabled) {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                }
            }
            else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            // A null value shows the box unchecked.
            setSelected((value != null && ((Boolean) value).booleanValue()));
            getModel().setRollover(
                    ComponentUtil.isRolloverCell(table, row, column));
            getModel().setEnabled(editable);

            if (hasFocus) {
                // A focused cell gets the focus border from the UI defaults and returns here
                // unless countEnabled is set; every other cell gets the empty border.
                setBorder(UIManager.getBorder(strings[2]));
                if (!countEnabled) {
                    return this;
                }
            }
            setBorder(emptyBorder);
            return this;
        }

    }

    private class EnterKeyAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            if (LafTableUI.this.table == null) {
                return;
            }
            // A running edit is ended first, and the action returns there unless countEnabled is
            // set.
            if (LafTableUI.this.table.isEditing()) {
                // terminate edit here ...
                LafTableUI.this.table.getCellEditor().stopCellEditing();
                if (!NokiaLookAndFeel.countEnabled) {
                    return;
                }
            }
            // Otherwise the action that the root pane binds to a plain ENTER in focused-window
            // scope is called with an event whose source is the root pane, so a binding such as
            // the default button still fires while the table has focus.
            JRootPane rootPane = LafTableUI.this.table.getRootPane();
            if (rootPane != null) {
                // forward to the action the root pane maps on ENTER
                InputMap inputMap = rootPane
                        .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                ActionMap actionMap = rootPane.getActionMap();
                if (inputMap != null && actionMap != null) {
                    Object actionId = inputMap.get(KeyStroke.getKeyStroke(
                            KeyEvent.VK_ENTER, 0));
                    if (actionId != null) {
                        Action action = actionMap.get(actionId);
                        if (action != null) {
                            action.actionPerformed(new ActionEvent(rootPane, e
                                    .getID(), e.getActionCommand(), e.getWhen(),
                                    e.getModifiers()));
                        }
                    }
                }
            }
        }
    }

}
