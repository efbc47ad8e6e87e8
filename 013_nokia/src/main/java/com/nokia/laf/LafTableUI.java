/*
 * Supplies the table's look and feel by extending BasicTableUI: it installs its own renderers,
 * editors, borders, row height, intercell spacing, key binding and listeners, then paints the
 * table itself. The update method refreshes the cached model references, paints the background and
 * calls paint. Paint works out the visible row and column range from the clip, then draws grid
 * lines and then cells. Each cell is prepared by prepareCellComponent, which sets colours and
 * state client properties before the shared renderer pane paints it. Per-instance state such as
 * leadColumn, highlightRows and the model fields is reset on each paint or update, and a mutable
 * hover Point stored as a client property is moved in place by the mouse listener.
 */
package com.nokia.laf;

import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;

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
 * Table UI delegate of the look and feel.
 */
public class LafTableUI extends BasicTableUI {
    /**
     * Shared by every instance and assigned only in the static initializer, so these colours are
     * resolved from UIManager once, when the class is first loaded.
     */
    private static Color stripeColor;
    private static Color background;
    private static Color evenGridColor;
    private static Color oddGridColor;
    private static Color verticalGridColor;
    private static Color foreground;
    private static Color selectedColumnBackground;
    private static Color secondaryForeground;
    private static Color disabledBackground;
    private static Icon indicatorIcon;
    private static Icon altIndicatorIcon;
    /**
     * One listener object per UI instance; installListeners and uninstallListeners pass the same
     * references, so removal matches what was added.
     */
    private PropertyChangeListener propertyListener = new TablePropertyListener();
    private MouseInputAdapter mouseHandler = new TableMouseListener();
    private ContainerListener containerListener = new EditorContainerListener();
    private FocusListener focusListener = new TableFocusListener();
    /**
     * Reused by paintColumnCells through table.getInsets(Insets), so painting does not allocate a
     * new Insets for every pass.
     */
    private Insets tempInsets = new Insets(0, 0, 0, 0);
    /**
     * Recomputed at the start of each non-empty paint and read by setCellBackground to choose row
     * highlighting over striping.
     */
    private boolean highlightRows = false;
    /**
     * Only its nullness matters to convertRowIndex: a non-null value enables reflective row
     * conversion. It is set from a reflective lookup in installDefaults and later from property
     * change events.
     */
    private Object renderDelegate;
    /**
     * Cached result of the reflective lookup in convertRowIndex; cleared whenever renderDelegate
     * is replaced so the next conversion looks it up again.
     */
    private Method convertMethod;
    /**
     * Reset to -1 at each paint; paintCell stores the first column painted near the left edge, and
     * prepareCellComponent uses it for the left-edge selection flag.
     */
    private int leadColumn = -1;
    /**
     * Set by updateModelReferences; null whenever the current table model is not of this type,
     * which turns off edit indicators and style overrides.
     */
    private com.nokia.widgets.table.ExtendedTableModel extendedModel;
    private com.nokia.widgets.table.ProtectedTableModel cellModel;
    /**
     * Moves with the table's selection model: TablePropertyListener detaches it from the old model
     * and attaches it to the new one.
     */
    private ListSelectionListener selectionListener = new SelectionRepaintListener();

    /**
     * Lookup table indexed by position throughout the class for client property keys, UIManager
     * keys and a method name; nested classes keep their own tables with separate indexes.
     */
    private static final String[] strings;

    static {
        // Strings are stored XOR-encoded.
        String[] decoded = new String[45];
        // Each character is XORed with one of five masks chosen by its position modulo 5, so the
        // mask sequence repeats every five characters.
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            for (int turn = 0; turn < chars.length; turn++) {
                int mask;
                switch (turn % 5) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 6;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 123;
                    break;
                default:
                    mask = 21;
                    break;
                }
                chars[turn] = (char)(chars[turn] ^ mask);
            }
            // Interning makes equal keys share one instance, so identity-based comparisons
            // elsewhere would also match.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;

        // Nine keys, one for each static colour below; the order of the array fixes which colour
        // each key fills.
        String[] colorKeys = new String[9];
        for (int index = 0; index < colorKeys.length; index++) {
            char[] chars = "".toCharArray();
            for (int turn = 0; turn < chars.length; turn++) {
                int mask;
                switch (turn % 5) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 6;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 123;
                    break;
                default:
                    mask = 21;
                    break;
                }
                chars[turn] = (char)(chars[turn] ^ mask);
            }
            colorKeys[index] = new String(chars).intern();
        }
        // UIManager.getColor returns null for a key with no entry, so any of these colours may be
        // null if the active defaults lack the key.
        stripeColor = UIManager.getColor(colorKeys[0]);
        background = UIManager.getColor(colorKeys[1]);
        evenGridColor = UIManager.getColor(colorKeys[2]);
        oddGridColor = UIManager.getColor(colorKeys[3]);
        verticalGridColor = UIManager.getColor(colorKeys[4]);
        foreground = UIManager.getColor(colorKeys[5]);
        secondaryForeground = UIManager.getColor(colorKeys[6]);
        selectedColumnBackground = UIManager.getColor(colorKeys[7]);
        disabledBackground = UIManager.getColor(colorKeys[8]);
        // The indicator icon's width also positions the alternate icon in paintCellIcons, so both
        // icons share one right-aligned anchor.
        indicatorIcon = com.nokia.widgets.icons.IconFactory.getIndicatorIcon();
        altIndicatorIcon = com.nokia.widgets.icons.IconFactory.getAltIndicatorIcon();
    }

    /**
     * Creates an instance of this class.
     * 
     * @param component the component
     * 
     * @return the UI
     */
    public static ComponentUI createUI(JComponent component) {
        // A fresh delegate per table is needed because the instance holds per-table listeners,
        // models and paint state.
        return new LafTableUI();
    }

    /**
     * Installs any UI defaults.
     */
    @Override
    protected void installDefaults() {
        // Runs first so BasicTableUI installs its colours and fonts; everything after overrides or
        // adds to them.
        super.installDefaults();
        // Marks the table with a flag property that other code can read.
        table.putClientProperty(strings[9], Boolean.TRUE);

        // Pass keystrokes (thru Editor) to Table:
        table.setSurrendersFocusOnKeystroke(true);

        // A missing entry counts the same as TRUE, so the property below is set unless the
        // defaults explicitly hold another value.
        final Object uiDefault = UIManager.get(strings[5]);

        try {
            if (uiDefault == null || Boolean.TRUE.equals(uiDefault)) {
                table.putClientProperty(strings[6], Boolean.TRUE);
            }

            // Renderers and editors replace the ones JTable installs by default for the same
            // classes.
            installDefaultRenderers();
            installDefaultEditors();

            // Sets the row height now, before the border and spacing steps; updateIntercellSpacing
            // sets it again.
            updateRowHeight();

            // Stores a mutable Point at (-1, -1), the same value the listeners reset a hover point
            // to; code that reads it moves this object in place instead of replacing it.
            table.putClientProperty(strings[3], new Point(-1, -1));

            updateIntercellSpacing();

            // Inside a scroll pane the table itself has no border
            boolean borderless = table.getParent() instanceof JViewport
                && table.getParent().getParent() instanceof JScrollPane;
            // Borders are removed only when the table is the view of a viewport inside a
            // JScrollPane, so the scroll pane's border frames the table instead.
            if (borderless) {
                LookAndFeel.uninstallBorder(table);
                if (table.getTableHeader() != null) {
                    LookAndFeel.uninstallBorder(table.getTableHeader());
                    // With a header present, borderless stays true only while abortFlag is zero;
                    // otherwise the borders just removed are installed again below.
                    borderless = NokiaLookAndFeel.abortFlag == 0;
                }
            }
            if (!borderless) {
                // LookAndFeel.installBorder only replaces a null or UIResource border, so a border
                // set by the application is kept.
                LookAndFeel.installBorder(table, strings[4]);
                if (table.getTableHeader() != null) {
                    LookAndFeel.installBorder(table.getTableHeader(), strings[8]);
                }
            }
        } catch (Exception e) {
            throw e;
        }

        // Look up the optional table method reflectively.
        if (com.nokia.widgets.util.NumberUtil.isReflectionSupported()) {
            try {
                // Any lookup failure leaves renderDelegate null, which makes convertRowIndex
                // return rows unchanged.
                renderDelegate = table.getClass().getMethod(strings[5 + 2]);
            } catch (Exception e) {
                // method not available
            }
        }
    }

    /**
     * Updates the intercell spacing based on the current settings.
     */
    private void updateIntercellSpacing() {
        // A one-pixel row gap is kept only when the grid client property is off and horizontal
        // lines are shown, giving paintGridLines room for its row lines. For example, a table with
        // its grid turned off gets spacing (1, 1), while the default grid gets (1, 0).
        if (!isGridVisible() && table.getShowHorizontalLines()) {
            // DimensionUIResource marks the value as supplied by the UI, so it can be told apart
            // from spacing set by the application.
            table.setIntercellSpacing(new DimensionUIResource(1, 1));
            if (NokiaLookAndFeel.abortFlag == 0) {
                updateRowHeight();
                return;
            }
        }
        // Reached when the grid is visible, horizontal lines are off, or abortFlag is non-zero.
        table.setIntercellSpacing(new DimensionUIResource(1, 0));
        updateRowHeight();
    }

    /**
     * Updates the row height based on the current font size.
     */
    private void updateRowHeight() {
        // Font size delta from the look and feel, in points relative to a base size of 14.
        final int sizeOffset = NokiaLookAndFeel.getFontSizeDelta();
        // Compact tables start from 20 pixels, others from 26. For example, 26 with a delta of 2
        // gives 26 + 26 / 14 × 2 = 29.71, truncated to 29; 20 with a delta of -1 gives 18.57,
        // truncated to 18.
        final int defaultHeight = (com.nokia.widgets.util.ComponentUtil.isCompact((Component) table)) ? 20 : 26;

        // scale the default row height by the font size offset relative to a size of 14
        table.setRowHeight((int) (defaultHeight + defaultHeight / 14.0f * sizeOffset));
    }

    /**
     * Installs default editors for the table.
     */
    private void installDefaultEditors() {
        // JTable looks up editors by walking up the column class's superclasses, so Integer and
        // Double columns reach the Number editor and any other class falls back to the Object text
        // editor.
        table.setDefaultEditor(Boolean.class, new CheckBoxCellEditor());
        table.setDefaultEditor(Object.class, new TextCellEditor());
        table.setDefaultEditor(Number.class, new NumberCellEditor());
    }

    /**
     * Installs default renderers for the table.
     */
    private void installDefaultRenderers() {
        // Number and Integer values are right-aligned without formatting, while Double and Float
        // go through NumberRenderer's locale-dependent NumberFormat.
        table.setDefaultRenderer(Number.class, new SizedRenderer());
        table.setDefaultRenderer(Integer.class, new SizedRenderer());
        table.setDefaultRenderer(Double.class, new NumberRenderer());
        table.setDefaultRenderer(Float.class, new NumberRenderer());
        // The styled renderer is the fallback for every column class without a more specific
        // entry.
        table.setDefaultRenderer(Object.class, new com.nokia.widgets.table.StyledCellRenderer());
        table.setDefaultRenderer(Icon.class, new IconRenderer());
        table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
        table.setDefaultRenderer(Date.class, new DateRenderer());
        table.setDefaultRenderer(Boolean.class, new BooleanRenderer());

        // Action values get a separate renderer configured with a size variant.
        com.nokia.widgets.table.VariantCellRenderer renderer = new com.nokia.widgets.table.VariantCellRenderer();
        renderer.setSizeVariant(strings[14]);
        table.setDefaultRenderer(com.nokia.widgets.table.ActionValue.class, renderer);
    }

    /**
     * Install keyboard actions for the table.
     */
    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();

        // Finds the action key bound to a keystroke in the ancestor input map and rebinds that key
        // to EnterKeyAction, so the existing key binding triggers the new action.
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke keyStroke = KeyStroke.getKeyStroke(strings[15]);
        table.getActionMap()
            .put(inputMap.get(keyStroke), new EnterKeyAction());
    }

    /**
     * Un-install keyboard actions for the table.
     */
    @Override
    protected void uninstallKeyboardActions() {
        // Runs before super.uninstallKeyboardActions because BasicTableUI clears the UI input and
        // action maps there, after which the binding could no longer be found.
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke keyStroke = KeyStroke.getKeyStroke(strings[43]);
        table.getActionMap()
            .remove(inputMap.get(keyStroke));

        super.uninstallKeyboardActions();
    }

    /**
     * Installs listeners for various component events.
     */
    @Override
    protected void installListeners() {
        // Adds to, rather than replaces, BasicTableUI's own handlers.
        super.installListeners();
        table.addPropertyChangeListener(propertyListener);
        table.addMouseMotionListener(mouseHandler);
        table.addMouseListener(mouseHandler);
        table.addContainerListener(containerListener);
        table.addFocusListener(focusListener);

        // Only the current selection model gets the listener; TablePropertyListener moves it when
        // the model is replaced.
        if (table.getSelectionModel() != null) {
            table.getSelectionModel()
                .addListSelectionListener(selectionListener);
        }
        // Registers the table with a shared update listener; uninstallListeners undoes this.
        com.nokia.laf.util.LafUpdateListener.getInstance()
            .install(table);
    }

    /**
     * Un-installs default listeners.
     */
    @Override
    protected void uninstallListeners() {
        // Mirrors installListeners in the same order, using the same listener objects.
        super.uninstallListeners();
        table.removePropertyChangeListener(propertyListener);
        table.removeMouseMotionListener(mouseHandler);
        table.removeMouseListener(mouseHandler);
        table.removeContainerListener(containerListener);
        table.removeFocusListener(focusListener);

        // Detaches from whatever selection model is current at uninstall time.
        if (table.getSelectionModel() != null) {
            table.getSelectionModel()
                .removeListSelectionListener(selectionListener);
        }
        com.nokia.laf.util.LafUpdateListener.getInstance()
            .uninstall(table);
    }

    /**
     * Updates given component.
     * 
     * @param graphics the graphics to use
     * @param component the component
     */
    @Override
    public void update(Graphics graphics, JComponent component) {
        // Refreshes the model fields on every update, so a model swapped since the last paint is
        // seen by paint and the methods it calls.
        updateModelReferences();

        // Opaque tables paint their own background and then call paint directly, so
        // ComponentUI.update does not fill the background a second time.
        if (component.isOpaque()) {
            Color save = graphics.getColor();

            // we handle the background ourselves
            com.nokia.laf.util.PaintHelper.paintBackgroundWithMode(component, graphics,
                (component.getParent() instanceof JViewport) ? 1 : 0);

            // Inside a viewport, the area below the last row is painted as empty space. For
            // example, 5 rows of 26 pixels cover 130 pixels; in a 400-pixel-high viewport, the
            // region from y = 130 down is painted by paintEmptyArea.
            int rowCount = table.getRowCount();

            // Paint the viewport background below the last row.
            if (component.getParent() instanceof JViewport) {
                // Uses the table's uniform row height times the row count as the height of the
                // filled rows.
                if (rowCount * table.getRowHeight() < component.getParent()
                    .getHeight()) {
                    // Saves the clip so the narrowed clip applies only to the empty-area painting.
                    Shape clip = graphics.getClip();
                    graphics.clipRect(0, rowCount * table.getRowHeight(), table.getWidth(), table.getHeight());
                    com.nokia.laf.util.GraphicsUtil.paintEmptyArea(graphics, table,
                        SwingUtilities.getLocalBounds(component));
                    // Restores the clip so the later fills and paint are not limited to the area
                    // below the rows.
                    graphics.setClip(clip);
                }
            }

            // A background set by the application, which is not a UIResource, is filled over the
            // whole table on top of the helper's background.
            if (!(component.getBackground() instanceof UIResource)) {
                graphics.setColor(component.getBackground());
                graphics.fillRect(0, 0, table.getWidth(), table.getHeight());
            }
            // Restores the caller's colour before painting cells.
            graphics.setColor(save);

            paint(graphics, component);
        } else {
            // Non-opaque tables keep BasicTableUI's behaviour.
            super.update(graphics, component);
        }
    }

    /** Detect model class support. */
    protected void updateModelReferences() {
        // Each field is either the model cast to that type or null; a model implementing both
        // interfaces fills both fields.
        TableModel model = table.getModel();
        extendedModel = (model instanceof com.nokia.widgets.table.ExtendedTableModel)
            ? (com.nokia.widgets.table.ExtendedTableModel)model : null;
        cellModel = (model instanceof com.nokia.widgets.table.ProtectedTableModel)
            ? (com.nokia.widgets.table.ProtectedTableModel)model : null;
    }

    /**
     * Paints the table into the given graphics.
     * 
     * @param graphics the graphics to use
     * @param component the component
     */
    @Override
    public void paint(Graphics graphics, JComponent component) {
        // Rendering hints are set once for the whole paint pass.
        NokiaLookAndFeel.applyRenderingHints(graphics);

        // Both counts are read once; an empty model takes the empty-text path, which leaves
        // leadColumn and highlightRows untouched.
        final int rowCount = table.getRowCount();
        final int columnCount = table.getColumnCount();

        // no rows or no columns in model
        if (rowCount <= 0 || columnCount <= 0) {
            paintEmptyText(graphics);
            return;
        }

        // Cleared so paintCell can set it again from this pass's leftmost painted cell.
        leadColumn = -1;

        // Read once per pass so every cell in the pass uses the same highlighting decision.
        highlightRows = com.nokia.widgets.util.ComponentUtils.isRowHighlighting(table);

        // Only rows and columns touching the clip are painted.
        Rectangle clip = graphics.getClipBounds();
        Point hitPoint = clip.getLocation();
        // The trailing point sits one pixel inside the clip's far corner. For example, a clip at x
        // 0 with width 100 gives x 99, the last pixel column that is actually clipped in.
        Point trailingHitPoint = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);

        // rowAtPoint works from y alone, so these are the rows at the clip's top and bottom edges.
        int firstRow = table.rowAtPoint(hitPoint);
        int lastRow = table.rowAtPoint(trailingHitPoint);

        // rowAtPoint gives -1 if the point is outside the table's range
        if (firstRow == -1) {
            // A clip starting above the rows starts painting at the first row.
            firstRow = 0;
        }

        // A clip reaching below the last row paints through the final row.
        if (lastRow == -1) {
            lastRow = rowCount - 1;
        }

        // Column order on screen depends on orientation, so the clip corners are swapped before
        // mapping x to columns.
        boolean ltr = table.getComponentOrientation()
            .isLeftToRight();

        // Determine which columns we intersect:
        Point first = ltr ? hitPoint : trailingHitPoint;
        // In right-to-left tables column 0 is on the right, so the right clip edge gives the
        // lowest column index.
        Point last = ltr ? trailingHitPoint : hitPoint;

        // columnAtPoint returns -1 for an x outside all columns, which the following checks widen
        // to the full column range.
        int firstColumn = table.columnAtPoint(first);
        int lastColumn = table.columnAtPoint(last);

        if (firstColumn == -1) {
            firstColumn = 0;
        }

        if (lastColumn == -1) {
            lastColumn = columnCount - 1;
        }

        // Grid lines go first; cells are painted from getCellRect without spacing, so lines drawn
        // in the gaps between cells stay visible.
        paintGridLines(graphics, firstRow, lastRow, firstColumn, lastColumn);
        // Cells are painted after the grid lines so their contents cover any line inside a cell's
        // bounds.
        paintColumnCells(graphics, firstRow, lastRow, firstColumn, lastColumn);
    }

    /**
     * Paint the empty text if no rows in Table.
     * 
     * @param graphics the graphics to use
     */
    protected void paintEmptyText(Graphics graphics) {
        // With no empty text configured, an empty table paints nothing beyond the background.
        String text = getEmptyText();
        if (text == null) {
            return;
        }

        // Metrics of the graphics' current font size the focus box and the text baseline.
        FontMetrics metrics = graphics.getFontMetrics();
        Insets insets = table.getInsets();

        // The white fill is drawn only for an enabled table using the look and feel's TableBorder.
        if (table.getBorder() instanceof com.nokia.laf.borders.TableBorder && table.isEnabled()) {
            graphics.setColor(NokiaLookAndFeel.getWhite());
            // Fills from the left inset to one pixel short of the right inset, and from the top
            // down to one pixel above the bottom inset.
            graphics.fillRect(insets.left, 0, table.getWidth() - 1 - (insets.left + insets.right),
                table.getHeight() - 1 - insets.bottom);
        }

        // A focus border one text line tall is drawn across the top, matching the extra height
        // getPreferredSize reserves.
        if (table.isFocusOwner()) {
            // UIManager.getBorder returns null if the key has no entry.
            Border focusBorder = UIManager.getBorder(strings[22]);
            focusBorder.paintBorder(table, graphics, insets.left, insets.top,
                table.getWidth() - (insets.left + insets.right), metrics.getHeight() + 1);
        }

        // Enabled and disabled tables take their text colour from two different UIManager keys.
        graphics.setColor((table.isEnabled()) ? UIManager.getColor(strings[20]) : UIManager.getColor(strings[21]));
        // The text starts 10 pixels from the left, with its baseline one pixel below the maximum
        // ascent so the glyphs sit just under the top edge.
        graphics.drawString(text, 10, metrics.getMaxAscent() + 1);
    }

    /**
     * Returns the preferred size for the desired component.
     * 
     * @param component the component
     * 
     * @return the preferred size of the component
     * 
     * @see #getMinimumSize
     * @see #getMaximumSize
     */
    @Override
    public Dimension getPreferredSize(JComponent component) {
        // Starts from BasicTableUI's size and adds the extra height and insets this UI paints.
        Dimension uiDims = super.getPreferredSize(component);

        // Reserves one text line plus a pixel, the height paintEmptyText draws its focus box in,
        // when the table has no rows and empty text is set.
        if (table.getRowCount() <= 0 && getEmptyText() != null) {
            FontMetrics metrics = table.getFontMetrics(table.getFont());
            // Uses the table font's metrics, which may differ from the graphics font that
            // paintEmptyText measures with.
            uiDims.height += metrics.getHeight() + 1;
        }

        Insets insets = table.getInsets();

        // Add a pixel to accommodate the bottom border...
        if (table.getParent() instanceof JViewport) {
            // The extra pixel is room for the bottom line paintBottomLine draws just below the
            // last row.
            uiDims.height += 1;
        }

        // Vertical insets are always added.
        uiDims.height += insets.top + insets.bottom;

        // A client property set to true suppresses the horizontal insets, unlike getMinimumSize,
        // which always adds them.
        if (!com.nokia.widgets.util.ClientProperties.isTrue(table, strings[23])) {
            uiDims.width += insets.left + insets.right;
        }

        return uiDims;
    }

    /**
     * Returns the minimum size for the desired component.
     * 
     * @param component the component
     * 
     * @return the minimum size of the component
     * 
     * @see #getPreferredSize
     * @see #getMaximumSize
     */
    @Override
    public Dimension getMinimumSize(JComponent component) {
        // Follows the same steps as getPreferredSize but adds no empty-text line and always
        // includes the horizontal insets.
        Dimension uiDims = super.getMinimumSize(component);
        Insets insets = table.getInsets();

        // Add a pixel to accommodate the bottom border...
        if (table.getParent() instanceof JViewport) {
            uiDims.height += 1;
        }

        uiDims.height += insets.top + insets.bottom;
        // With insets left 1 and right 1, a 200-pixel minimum width becomes 202.
        uiDims.width += insets.left + insets.right;

        return uiDims;
    }

    /**
     * @return the configured empty text to be displayed in the table when no rows are displayed.
     */
    protected String getEmptyText() {
        // A client property on the table takes precedence over the UIManager default.
        Object text = table.getClientProperty(strings[39]);
        if (text == null) {
            // Falls back to the look-and-feel wide default only when the table sets nothing.
            text = UIManager.get(strings[40]);
        }
        // Any non-null value is shown through toString, so non-String objects are accepted.
        return text == null ? null : text.toString();
    }

    /**
     * Paints the horizontal and vertical grid lines.
     * 
     * @param graphics the graphics to use
     * @param firstRow the first row to paint
     * @param lastRow the last row to paint
     * @param firstColumn the first column to paint
     * @param lastColumn the last column to paint
     */
    private void paintGridLines(Graphics graphics, int firstRow, int lastRow, int firstColumn, int lastColumn) {
        // The flag is read once so every line in one pass follows the same branch.
        final int depth = NokiaLookAndFeel.abortFlag;

        // Both cell rectangles include intercell spacing, so their union spans the whole painted
        // block, gaps included.
        Rectangle firstRect = table.getCellRect(firstRow, firstColumn, true);
        Rectangle lastRect = table.getCellRect(lastRow, lastColumn, true);
        // The union's edges bound every line drawn below.
        Rectangle cellRect = firstRect.union(lastRect);
        // A grid colour that is not a UIResource was set by the application and takes precedence
        // in the line colours.
        boolean customGrid = !(table.getGridColor() instanceof UIResource);
        // Horizontal lines are drawn only when the grid property is off; the visible-grid look
        // uses row striping instead.
        boolean gridVisible = isGridVisible();

        // Paint the horizontal lines - only if the grid is not visible
        if (table.getShowHorizontalLines() && !gridVisible) {

            // Every horizontal line runs the full width of the painted column block.
            int lineRight = cellRect.x + cellRect.width;
            int lineY = cellRect.y;
            // With abortFlag at zero firstPass starts false, so the loop covers exactly firstRow
            // through lastRow.
            boolean firstPass = depth != 0;
            // lineY accumulates row heights from the top of firstRow, so per-row heights are
            // respected.
            for (int row = firstRow; firstPass || row <= lastRow; row++) {
                firstPass = false;

                Color gridColor;

                // With abortFlag at zero, the application's grid colour wins over the even and odd
                // colours.
                if (customGrid && depth == 0) {
                    gridColor = table.getGridColor();
                } else if (((row % 2 == 0) || table.getColumnCount() > 1 && table.isCellEditable(row, 1))
                    && table.isEnabled() && depth == 0) {
                    // Even rows, and rows whose column 1 is editable in a table with more than one
                    // column, get the even colour, but only in an enabled table.
                    gridColor = evenGridColor;
                } else {
                    // Disabled tables always use the odd colour for every row.
                    gridColor = oddGridColor;
                }

                // Advances to the bottom of this row before drawing.
                lineY += table.getRowHeight(row);
                graphics.setColor(gridColor);
                // Each line lies on the bottom pixel row of its row. For example, 26-pixel rows
                // from y = 0 get lines at y = 25 and y = 51.
                graphics.drawLine(cellRect.x, (lineY - 1), (lineRight - 1), (lineY - 1));
            }
        }

        // Paint the vertical lines
        if (table.getShowVerticalLines()) {
            // An application grid colour is used as is while abortFlag is zero; otherwise the
            // enabled or disabled vertical colour applies.
            if (customGrid) {
                graphics.setColor(table.getGridColor());
                // A non-zero abortFlag replaces the colour just set with the vertical grid
                // colours.
                if (depth != 0) {
                    graphics.setColor((table.isEnabled()) ? verticalGridColor : UIManager.getColor(strings[42]));
                }
            } else {
                // Disabled tables take their vertical line colour from a UIManager key.
                graphics.setColor((table.isEnabled()) ? verticalGridColor : UIManager.getColor(strings[42]));
            }

            TableColumnModel cm = table.getColumnModel();
            // Lines run from y = 0 down to the bottom of the painted block.
            int tableHeight = cellRect.y + cellRect.height;

            int i;
            boolean ltr = table.getComponentOrientation()
                .isLeftToRight();
            // Left-to-right: columnRight walks from the block's left edge, adding each column's
            // width.
            if (ltr) {
                // Starts at the left edge of firstColumn.
                int columnRight = cellRect.x;
                boolean firstPass = depth != 0;
                // With abortFlag at zero the loop covers exactly firstColumn through lastColumn.
                for (i = firstColumn; firstPass || i <= lastColumn; i++) {
                    firstPass = false;
                    // no line after the last column
                    if (i != table.getColumnCount() - 1 || depth != 0) {
                        // The table's last column gets no line while abortFlag is zero, leaving
                        // its right edge to the border.
                        columnRight += cm.getColumn(i)
                            .getWidth();
                        // The line sits on the last pixel column of each column. For example,
                        // widths 100 and 80 give lines at x = 99 and x = 179.
                        graphics.drawLine((columnRight - 1), 0, (columnRight - 1),
                            ((i < table.getColumnCount() - 1) ? tableHeight - 1 : tableHeight - 4));
                    }
                }
            }
            // Right-to-left: columnLeft walks leftwards from the block's right edge, subtracting
            // each column's width.
            if (!ltr || depth != 0) {
                // Starts at the right edge, since firstColumn is the rightmost column in this
                // orientation.
                int columnLeft = cellRect.x + cellRect.width;
                boolean firstPass = depth != 0;
                // Stops one column short; the leftmost column's line is drawn after the loop.
                for (i = firstColumn; firstPass || i < lastColumn; i++) {
                    firstPass = false;
                    // Moves columnLeft onto the left edge of the current column.
                    columnLeft -= cm.getColumn(i)
                        .getWidth();
                    graphics.drawLine((columnLeft - 1), 0, (columnLeft - 1), tableHeight - 1);
                }
                // Moves to the left edge of lastColumn, the leftmost painted column.
                columnLeft -= cm.getColumn(lastColumn)
                    .getWidth();
                // Unlike the loop's lines, this line is drawn at columnLeft itself rather than one
                // pixel to its left.
                graphics.drawLine(columnLeft, 0, columnLeft, tableHeight - 1);
            }
        }
    }

    /**
     * Paints cell backgrounds and contents for the given range of rows and columns in Table.
     * 
     * @param graphics the graphics to use
     * @param firstRow the first row to paint
     * @param lastRow the last row to paint
     * @param firstColumn the first column to paint
     * @param lastColumn the last column to paint
     */
    private void paintColumnCells(Graphics graphics, int firstRow, int lastRow, int firstColumn, int lastColumn) {
        // The flag is read once so all rows in the pass follow the same loop bounds.
        final int depth = NokiaLookAndFeel.abortFlag;

        JTableHeader header = table.getTableHeader();
        // A null header means no column can be mid-drag.
        TableColumn draggedColumn = (header == null) ? null : header.getDraggedColumn();

        TableColumnModel cm = table.getColumnModel();
        // Column margin is subtracted from each painted cell width so the gap between cells stays
        // free for vertical lines.
        int columnMargin = cm.getColumnMargin();

        Rectangle cellRect = null;

        // The left inset shifts only column 0, keeping its content clear of the left border;
        // FilterTable instances are painted without this shift.
        int leftInset = 0;
        // getInsets with an argument fills tempInsets in place, so no object is allocated here.
        if (!(table instanceof com.nokia.widgets.table.FilterTable)) {
            table.getInsets(tempInsets);
            leftInset = tempInsets.left;
        }

        // One style value is read per pass and handed to every cell.
        String prop = (String)table.getClientProperty(strings[37]);

        int row;
        int column;
        TableColumn aColumn;
        int columnWidth;

        // Left-to-right tables step x forward; the else branch steps it backward.
        if (table.getComponentOrientation()
            .isLeftToRight()) {
            for (row = firstRow; row <= lastRow; row++) {
                // Cell bounds without spacing give the starting x for this row; x then advances by
                // whole column widths.
                cellRect = table.getCellRect(row, firstColumn, false);

                boolean firstPass = depth != 0;
                // With abortFlag at zero the loop covers exactly firstColumn through lastColumn.
                for (column = firstColumn; firstPass || column <= lastColumn; column++) {
                    firstPass = false;
                    aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();

                    // For example, column widths 100 and 80 with margin 1 give cells 99 and 79
                    // pixels wide, at x = 0 and x = 100.
                    cellRect.width = columnWidth - columnMargin;

                    // compensate for Filterable Table:
                    if (column == table.getColumnCount() - 1 && table instanceof com.nokia.widgets.table.FilterTable
                        && table.getParent() instanceof JViewport) {
                        // In a viewport, a FilterTable's last column is painted one pixel wider.
                        cellRect.width += 1;
                    }

                    // Only model column 0, not the first painted column, receives the inset shift.
                    final boolean isLeft = column == 0;

                    // With left inset 1, column 0 at x 0 and width 99 is painted at x 1 with width
                    // 98.
                    if (isLeft) {
                        cellRect.x += leftInset;
                        cellRect.width -= leftInset;
                    }

                    // The dragged column is skipped here and painted later at its dragged position
                    // by paintDraggedColumn.
                    if (aColumn != draggedColumn) {
                        paintCell(graphics, cellRect, prop, row, column);
                    }

                    // Undoing the shift keeps cellRect.x aligned for the next column's advance.
                    if (isLeft) {
                        cellRect.x -= leftInset;
                        cellRect.width += leftInset;
                    }

                    // Advancing by the full column width, margin included, lands on the next
                    // column's left edge.
                    cellRect.x += columnWidth;
                }
            }
        } else {
            // Right-to-left: each following column lies to the left of the previous one.
            for (row = firstRow; row <= lastRow; row++) {
                // Bounds of firstColumn, the rightmost painted column.
                cellRect = table.getCellRect(row, firstColumn, false);

                // The first column is painted before the loop so the loop can step x leftwards
                // before each further column.
                aColumn = cm.getColumn(firstColumn);
                if (aColumn != draggedColumn) {
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    paintCell(graphics, cellRect, prop, row, firstColumn);
                }

                boolean firstPass = depth != 0;
                // With abortFlag at zero the loop covers firstColumn + 1 through lastColumn.
                for (column = firstColumn + 1; firstPass || column <= lastColumn; column++) {
                    firstPass = false;
                    aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    // Moves left by the new column's width. For example, firstColumn at x = 300
                    // followed by an 80-pixel column gives x = 220.
                    cellRect.x -= columnWidth;

                    if (aColumn != draggedColumn) {
                        paintCell(graphics, cellRect, prop, row, column);
                    }
                }
            }
        }

        // Paint the horizontal line below the last row
        if (table.getShowHorizontalLines()) {
            // cellRect is still the last cell of the last painted row; paintBottomLine draws only
            // if that row is the table's final row.
            paintBottomLine(graphics, lastRow, cellRect);
        }

        // paint left and right border lines
        if (!com.nokia.widgets.util.ComponentUtils.isSideLinesHidden(table) && (table.getParent() instanceof JViewport)) {
            // Side lines are drawn only for a table shown inside a scroll pane, with side lines
            // not hidden.
            if (table.getParent().getParent() instanceof JScrollPane) {
                // Drawn only when the vertical scroll bar is hidden and horizontal lines are on.
                if (!((JScrollPane)table.getParent()
                    .getParent()).getVerticalScrollBar()
                    .isVisible() && table.getShowHorizontalLines()) {
                    // Both side lines use a colour from UIManager.
                    graphics.setColor(UIManager.getColor(strings[38]));
                    // Both side lines stop two pixels above the table's bottom edge.
                    graphics.drawLine(0, 0, 0, table.getHeight() - 2);
                    graphics.drawLine(table.getWidth() - 1, 0, table.getWidth() - 1, table.getHeight() - 2);
                }
            }
        }

        // Paint the dragged column if we are dragging
        if (draggedColumn != null) {
            // The dragged column is painted last so it appears over the cells and lines around it.
            paintDraggedColumn(graphics, firstRow, lastRow, draggedColumn, header.getDraggedDistance());
        }

        // CellRendererPane.paintComponent adds each renderer to the pane; removing them after the
        // pass detaches the renderers from it.
        rendererPane.removeAll();
    }

    /**
     * Paints the bottom line of the last row in the table.
     * 
     * @param graphics the graphics to use for the gridlines
     * @param lastRow the last row
     * @param lastRect the bounds rectangle for the last row
     */
    private void paintBottomLine(Graphics graphics, int lastRow, Rectangle lastRect) {
        // An empty table has no final row to draw under.
        if (table.getRowCount() == 0) {
            return;
        }

        // The line is drawn only when this pass reached the table's final row, so it appears once,
        // below the data.
        if (lastRect == null || lastRow != table.getRowCount() - 1) {
            return;
        }

        // Draw the bottom line:

        Insets insets = table.getInsets();

        // The bottom line uses a colour from UIManager, separate from the grid colours.
        graphics.setColor(UIManager.getColor(strings[19]));
        // Drawn at the first pixel row below the last row, the pixel that getPreferredSize adds
        // when inside a viewport, and spans the width between the left and right insets.
        graphics.drawLine(insets.left, lastRect.y + lastRect.height, table.getWidth() - 1 - insets.right,
            (lastRect.y + lastRect.height));
    }

    /**
     * Paints a single cell of the JTable.
     * 
     * @param graphics the graphics to use
     * @param cellRect the cell rectangle
     * @param style the client property which defines if and which style to use
     * @param row the current row
     * @param column the current column
     */
    private void paintCell(Graphics graphics, Rectangle cellRect, String style, int row, int column) {
        // Records the first cell in this pass that starts within 4 pixels of the left edge, which
        // lets a small left inset still count.
        if (leadColumn < 0) {
            if (cellRect.x < 4) {
                leadColumn = column;
            }
        }

        ListSelectionModel rsm = table.getSelectionModel();
        TableColumnModel colSelection = table.getColumnModel();

        // A cell has focus only when it is both the lead row and the lead column and the table
        // owns focus.
        boolean rowIsLead = (rsm.getLeadSelectionIndex() == row);
        boolean colIsLead = (colSelection.getSelectionModel()
            .getLeadSelectionIndex() == column);
        boolean hasFocus = (rowIsLead && colIsLead && table.isFocusOwner());

        // With no lead row or no lead column, focus is shown on cell (0, 0); the focus and
        // selection listeners repaint that cell for this reason.
        if (table.isFocusOwner()
            && (rsm.getLeadSelectionIndex() < 0 || colSelection.getSelectionModel()
                .getLeadSelectionIndex() < 0)) {
            hasFocus = (row == 0 && column == 0);
        }

        // The cell being edited shows the editor component, which is placed over the cell's
        // painted bounds.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            Component component = table.getEditorComponent();
            // Keeps the editor aligned with the painted cell, including the left-inset shift on
            // column 0.
            component.setBounds(cellRect);
            component.validate();
            // With abortFlag at zero the renderer is not painted under the editor.
            if (NokiaLookAndFeel.abortFlag == 0) {
                return;
            }
        }

        // Get the renderer for the current cell
        TableCellRenderer renderer = table.getCellRenderer(row, column);

        // Prepare the renderer as is appropriate
        Component component = prepareCellComponent(renderer, row, column, hasFocus);

        // A cell counts as disabled if the table is disabled or its renderer is;
        // prepareCellComponent has just disabled protected cells.
        boolean disabled = (table != null && !table.isEnabled() || component != null && !component.isEnabled());

        // Style overrides from the extended model run after prepareCellComponent has set colours.
        applyRendererDefaults(graphics, cellRect, row, column, component);

        JLabel labelHelper = null;
        // Label styling and search highlighting apply only when a style property is set and the
        // renderer is a JLabel.
        if (style != null && component instanceof JLabel) {
            labelHelper = (JLabel)component;
            // Renderers are shared between cells, so the style is undone after painting.
            com.nokia.laf.util.GraphicsUtil.applyLabelStyle(labelHelper, style);
            decorateLabel(labelHelper, row, column);
        }

        // Paint the component:
        rendererPane.paintComponent(graphics, component, table, cellRect.x, cellRect.y, cellRect.width,
            cellRect.height, true);

        // Adds extra lines only for disabled cells in an enabled table on odd rows other than the
        // first, when the cell is neither focused nor selected.
        if (table.isEnabled() && disabled && row > 0 && !hasFocus && !table.isCellSelected(row, column)
            && row % 2 == 1) {
            // The top line is always drawn for such a cell.
            graphics.setColor(UIManager.getColor(strings[10]));
            graphics.drawLine(cellRect.x, cellRect.y, cellRect.x + cellRect.width - 1, cellRect.y);
            // The bottom line is skipped on the final row, where paintBottomLine already draws
            // one.
            if (row < table.getRowCount() - 1) {
                graphics.drawLine(cellRect.x, cellRect.y + cellRect.height - 1, cellRect.x + cellRect.width - 1,
                    cellRect.y + cellRect.height - 1);
            }
        }

        // Indicators are painted after the renderer so they sit on top of the cell.
        if (component != null) {
            paintEditIndicator(graphics, cellRect, row, column, component, hasFocus);
            paintCellIcons(graphics, cellRect, row, column, component, hasFocus);
            // Restores the label style so the next cell using this shared label starts from its
            // original style.
            if (labelHelper != null) {
                com.nokia.laf.util.GraphicsUtil.restoreLabelStyle(labelHelper);
            }
        }
    }

    /**
     * Optional decoration of a JLabel.
     * 
     * @param label the cell's label
     * @param row the current row
     * @param column the current column
     */
    protected void decorateLabel(JLabel label, int row, int column) {
        // The search hit is read from a client property; without one no label is changed.
        com.nokia.widgets.table.SearchHit hint = (com.nokia.widgets.table.SearchHit)table.getClientProperty(strings[16]);
        if (hint == null) {
            return;
        }

        // The hit stores a model row, converted to a view row when the model filters rows.
        int highlightIndex = hint.getRow();
        // For example, model row 12 that the filter shows as view row 4 highlights view row 4.
        if (table.getModel() instanceof com.nokia.widgets.table.FilteredTableModel) {
            com.nokia.widgets.table.FilteredTableModel model = (com.nokia.widgets.table.FilteredTableModel)table.getModel();
            highlightIndex = model.convertRowIndexToView(highlightIndex);
        }

        // The hit's column is a model index and is converted to the view index before comparing.
        if (row == highlightIndex && column == table.convertColumnIndexToView(hint.getColumn())) {
            applyHighlight(label, hint);
        }
    }

    /**
     * Paint any icons for the cell. Only called if the cell has a component.
     * 
     * @param graphics Graphics to use
     * @param cellRect bounds of the cell
     * @param row cell row
     * @param column cell column
     * @param component the component to be painted
     * @param hasFocus if the cell has focus
     */
    protected void paintCellIcons(Graphics graphics, Rectangle cellRect, int row, int column, Component component,
        boolean hasFocus) {
        // Indicators are shown only for an enabled table whose model decorates cells.
        com.nokia.widgets.table.DecoratingTableModel decoratingModel = null;
        // A disabled table leaves decoratingModel null, so neither icon is needed.
        if (table.isEnabled() && table.getModel() instanceof com.nokia.widgets.table.DecoratingTableModel) {
            decoratingModel = (com.nokia.widgets.table.DecoratingTableModel)table.getModel();
        }

        // The model is asked with model column and converted row indexes.
        final int cindex = table.convertColumnIndexToModel(column);
        final int rindex = convertRowIndex(row);
        final boolean needsIndicatorIcon = decoratingModel != null && decoratingModel.hasIndicator(rindex, cindex);
        final boolean needsAltIndicatorIcon = decoratingModel != null
            && decoratingModel.hasAltIndicator(rindex, cindex);
        // Anchors the icons 5 pixels inside the cell's right edge. For example, a cell at x 0 with
        // width 100 and an icon 10 wide gives left = 85.
        int left = cellRect.x + cellRect.width - indicatorIcon.getIconWidth() - 5;
        int additionalOffset = 0;

        // A renderer may shift the icons through a pair of client properties.
        if (component instanceof JComponent
            && com.nokia.widgets.util.ClientProperties.hasProperty((JComponent)component,
                (Object)LafTableUI.strings[18])) {
            additionalOffset = com.nokia.widgets.util.ClientProperties.getInt((JComponent)component,
                LafTableUI.strings[17]);
        }

        int y = 0;

        // The alternate icon is painted first; with abortFlag at zero the plain indicator is then
        // skipped.
        if (needsAltIndicatorIcon) {
            Shape oldClip = graphics.getClip();
            // Clipping to the cell keeps the icon from spilling into neighbouring cells.
            graphics.setClip(cellRect);

            // Centres the icon vertically. For example, a 26-pixel row at y 52 with a 10-pixel
            // icon gives y = 52 + 13 - 5 = 60.
            y = cellRect.y + cellRect.height / 2 - altIndicatorIcon.getIconHeight() / 2;
            altIndicatorIcon.paintIcon(table, graphics, left + additionalOffset, y);

            graphics.setClip(oldClip);
            // Returns after restoring the clip, so the caller's clip is never left narrowed.
            if (NokiaLookAndFeel.abortFlag == 0) {
                return;
            }
        }

        // The plain indicator sits 3 pixels further right than the alternate one.
        if (needsIndicatorIcon) {
            Shape oldClip = graphics.getClip();
            graphics.setClip(cellRect);

            y = cellRect.y + cellRect.height / 2 - indicatorIcon.getIconHeight() / 2;
            // Its vertical position uses its own height, so icons of different heights both
            // centre.
            indicatorIcon.paintIcon(table, graphics, left + additionalOffset + 3, y);

            // Restores the clip that was in place before this icon.
            graphics.setClip(oldClip);
        }
    }

    /**
     * Paint any editable indicator for this cell.
     * 
     * @param graphics Graphics to use
     * @param cellRect bounds of the cell
     * @param row cell row
     * @param column cell column
     * @param component the component to be painted
     * @param hasFocus if the cell has focus
     */
    protected void paintEditIndicator(Graphics graphics, Rectangle cellRect, int row, int column, Component component,
        boolean hasFocus) {

        // Edit markers need the extended model, an enabled table and a cell that JTable reports
        // editable.
        if (table.isEnabled() && extendedModel != null && table.isCellEditable(row, column)) {

            // The extended model is queried with model indexes.
            final int cindex = table.convertColumnIndexToModel(column);
            final int rindex = convertRowIndex(row);
            // The marker is drawn only when the cell is user-editable and the model asks for the
            // indicator.
            final boolean userCanEditCell = extendedModel.isUserEditable(rindex, cindex);
            final boolean userWantsToKnowEditable = extendedModel.showsEditIndicator(rindex, cindex);

            if (userCanEditCell && userWantsToKnowEditable) {

                // The edit indicator goes to the right of the cell.

                int additionalOffset = 0;
                // A renderer may shift the marker through a pair of client properties.
                if ((component instanceof JComponent)
                    && com.nokia.widgets.util.ClientProperties.hasProperty((JComponent)component,
                        (Object)LafTableUI.strings[35])) {
                    additionalOffset = com.nokia.widgets.util.ClientProperties.getInt((JComponent)component,
                        LafTableUI.strings[36]);
                }

                // The marker is drawn 5 pixels beyond the cell's right edge plus any offset,
                // vertically one pixel below the cell's centre, with size 8.
                com.nokia.laf.util.GraphicsUtil.paintMarker(graphics, (JComponent)component,
                    cellRect.x + cellRect.width + 5 + additionalOffset, cellRect.y + cellRect.height / 2 + 1, 8);
            }
        }
    }

    /**
     * Modify the renderer's defaults.
     * 
     * @param graphics the Graphics to use
     * @param cellRect bounds of the cell
     * @param row the row
     * @param column the column
     * @param component component returned from the renderer.
     */
    protected void applyRendererDefaults(Graphics graphics, Rectangle cellRect, int row, int column,
        Component component) {
        // Without the extended model, renderer colours and fonts are left as prepared.
        if (extendedModel == null) {
            return;
        }

        // Model indexes are used for the style query.
        final int cindex = table.convertColumnIndexToModel(column);
        final int rindex = convertRowIndex(row);

        // Only cells the model marks as not using the default style are changed.
        if (!extendedModel.usesDefaultStyle(rindex, cindex)) {
            if (table.isEnabled()) {
                Color foreground = component.getForeground();
                // Only a missing or UIResource foreground is replaced, so colours the renderer set
                // itself stay, and the font changes only together with the colour.
                if (foreground == null || foreground instanceof UIResource) {
                    component.setForeground(UIManager.getColor(strings[12]));
                    component.setFont(UIManager.getFont(strings[13]));
                }
            }
        }
    }

    /**
     * Converts the given row through the optional table method, if it is available.
     * 
     * @param row the row set by Swing.
     * 
     * @return the converted row, or the given row if no conversion is available.
     */
    protected int convertRowIndex(int row) {
        // Without reflection support or a renderDelegate the view row is returned unchanged.
        try {
            // For example, with renderDelegate null, row 7 comes back as 7.
            if (!com.nokia.widgets.util.NumberUtil.isReflectionSupported() || renderDelegate == null) {
                return row;
            }
        } catch (Exception e) {
            throw e;
        }

        try {
            // The method is looked up on the table's runtime class with a single int parameter and
            // cached; a failed lookup leaves the cache null, so the lookup is tried again on the
            // next call.
            if (convertMethod == null) {
                convertMethod = table.getClass()
                    .getMethod(strings[11], new Class[] {
                        int.class
                    });
            }
            // Invokes the method on the table and unboxes its result as the converted row.
            return (Integer)convertMethod.invoke(table, new Object[] {
                row
            });
        } catch (Exception e) {
            // Any failure, whether in the lookup, the invocation or the cast, falls back to the
            // unconverted row.
            return row;
        }
    }

    /**
     * Prepares the renderer component with values.
     * 
     * @param renderer the renderer
     * @param row the current row
     * @param column the current column
     * @param hasFocus if the cell has focus
     * 
     * @return the component for the cell
     */
    protected Component prepareCellComponent(TableCellRenderer renderer, int row, int column, boolean hasFocus) {
        // JTable.prepareRenderer configures the renderer with the cell's value, selection and
        // focus.
        Component component = table.prepareRenderer(renderer, row, column);

        // A null component skips all colour and property setup.
        if (component == null) {
            return null;
        }

        // Editable here also requires an enabled table.
        boolean iseditable = isCellEditableAt(table, row, column) && table.isEnabled();
        // A disabled table protects every cell; otherwise the protected model decides, and it is
        // called with the view row and column.
        boolean isProtected = !table.isEnabled() || (cellModel != null && cellModel.isProtected(row, column));
        // A cell is functional when it is editable, the table is enabled and a client property,
        // defaulting to true, allows it.
        boolean isfunctional = table.isCellEditable(row, column) && table.isEnabled()
            && com.nokia.widgets.util.ClientProperties.getBoolean(table, strings[25], true);

        // Holds whether the disabled background replaces a UIResource background below; only
        // JComponent renderers can set it.
        boolean isDoubleBuffered = false;
        // Cell state is passed to JComponent renderers as client properties for their own
        // painting.
        if (component instanceof JComponent) {
            JComponent jc = (JComponent)component;
            // propagate some interesting info:
            jc.putClientProperty(strings[26], table.isCellSelected(row, column));
            jc.putClientProperty(strings[34], isfunctional);

            // Marks the left edge of a selection run: true for the lead column or when the cell to
            // the left is not selected. At column 0 the neighbour index is -1, which is never
            // selected, so the flag is true.
            jc.putClientProperty(strings[30], (leadColumn == column || !table.isCellSelected(row, column - 1)));
            // Marks the right edge of a selection run: true at the last column or when the cell to
            // the right is not selected.
            jc.putClientProperty(strings[24],
                (column >= table.getColumnCount() - 1 || !table.isCellSelected(row, column + 1)));

            // Even rows, such as rows 0, 2 and 4, get TRUE.
            jc.putClientProperty(strings[33], ((row % 2) == 0));
            jc.putClientProperty(strings[31], com.nokia.widgets.util.ComponentUtils.isRollover(table, row, column));
            jc.putClientProperty(strings[28], hasFocus);
            jc.putClientProperty(strings[29], table.isEnabled());
            jc.putClientProperty(strings[27], table.getClientProperty(strings[32]));

            // Set only for a disabled table when the helper reports it paints a disabled
            // background.
            isDoubleBuffered = (!table.isEnabled() && com.nokia.laf.util.GraphicsUtil.paintsDisabledBackground(table));
        }

        // Background is set before the foreground; both methods keep colours that are not
        // UIResource.
        setCellBackground(row, column, hasFocus, component, iseditable, isProtected);

        setCellForeground(row, column, component, iseditable, isProtected, isfunctional);

        // Protected cells render as disabled, which paintCell then reads back for its extra lines.
        component.setEnabled(!isProtected);

        // disabled tables get an explicit background
        if (isDoubleBuffered && (component.getBackground() instanceof UIResource)) {
            // Only a UIResource background, such as one set by setCellBackground from UIManager
            // colours, is replaced.
            component.setBackground(disabledBackground);
        }

        return component;
    }

    /**
     * Sets the foreground of the given component.
     * 
     * @param row the current row
     * @param column the current column
     * @param component the component
     * @param editable if the cell is editable
     * @param isProtected if the cell is protected
     * @param functional if the cell is functional
     */
    protected void setCellForeground(int row, int column, Component component, boolean editable, boolean isProtected,
        boolean functional) {
        // If necessary, set the foreground explicitly
        final int depth = NokiaLookAndFeel.abortFlag;
        // An explicit, non-UIResource foreground set by the renderer is left alone.
        Color color = component.getForeground();

        // For example, an unselected editable cell gets the control info colour, while a selected
        // cell that is not both editable and functional gets the selection foreground.
        if (color == null || (color instanceof UIResource)) {
            // With abortFlag non-zero every cell takes the selection foreground.
            if (!table.isCellSelected(row, column) && depth == 0) {
                if (editable) {
                    color = NokiaLookAndFeel.getControlInfo();
                } else if (isProtected) {
                    color = secondaryForeground;
                } else {
                    color = foreground;
                }
            } else if (editable && functional && depth == 0) {
                // A selected editable, functional cell keeps the normal foreground instead of the
                // selection foreground.
                color = foreground;
            } else {
                // The selection foreground comes from the table.
                color = table.getSelectionForeground();
            }

            component.setForeground(color);
        }
    }

    /**
     * Sets the background of the given component.
     * 
     * @param row the current row
     * @param column the current column
     * @param hasFocus if the cell has focus
     * @param component the component
     * @param editable if the cell is editable
     * @param isProtected if the cell is protected
     */
    protected void setCellBackground(int row, int column, boolean hasFocus, Component component, boolean editable,
        boolean isProtected) {
        // If necessary, set the background color explicitly
        final int depth = NokiaLookAndFeel.abortFlag;
        // A background set explicitly by the renderer, not a UIResource, is kept.
        Color background = component.getBackground();

        // use default if cell has no background Color
        if (background == null || (background instanceof UIResource)) {
            // The grid property decides between uniform backgrounds and even/odd striping.
            boolean gridVisible = isGridVisible();

            // A cell counts as hovered when it is the rollover cell, or, in row selection mode
            // without cell selection, when its row is the rollover row, so the whole row lights
            // up.
            final boolean analogy = (com.nokia.widgets.util.ComponentUtils.isRollover(table, row, column)
                || (table.getRowSelectionAllowed() && !table.getCellSelectionEnabled()
                    && com.nokia.widgets.util.ComponentUtils.isRolloverRow(table, row)));

            // Unselected cells get striping, highlighting or hover colours; with abortFlag
            // non-zero every cell takes the selection background.
            if (!table.isCellSelected(row, column) && depth == 0) {
                // Without a grid the table is painted uniformly: the highlight colour, a hover
                // colour or white.
                if (!gridVisible) {
                    // paint table uniformly without striping
                    background = (highlightRows) ? LafTableUI.background
                        : (analogy) ? UIManager.getColor(LafTableUI.strings[1]) : NokiaLookAndFeel.getWhite();
                } else if (isProtected) {
                    // Protected cells ignore striping and hover when the grid is visible.
                    background = LafTableUI.background;
                } else if (row % 2 == 0) {
                    // even row
                    background = (analogy) ? UIManager.getColor(LafTableUI.strings[2]) : stripeColor;
                } else {
                    // Odd rows use the plain background. For example, unhovered row 4 gets the
                    // stripe colour and unhovered row 5 gets the background.
                    background = (analogy) ? UIManager.getColor(LafTableUI.strings[0]) : LafTableUI.background;
                }
            } else if (hasFocus && editable && table.getColumnCount() > 1 && !highlightRows && depth == 0) {
                // A focused editable cell in a multi-column table without row highlighting stands
                // out from the rest of its selected row.
                background = selectedColumnBackground;
            } else {
                // Other selected cells use the table's selection background.
                background = table.getSelectionBackground();
            }

            // Colours from UIManager are usually UIResource instances, so later passes may replace
            // them again.
            component.setBackground(background);
        }
    }

    /**
     * Check if the grid of the table is visible.
     * 
     * @return <code>true</code> if grid is visible, else <code>false</code>
     */
    protected boolean isGridVisible() {
        // Absent or TRUE means visible; any other value, such as FALSE, hides the grid. This
        // drives spacing, horizontal lines and striping.
        Object value = table.getClientProperty(strings[44]);
        return (value == null || Boolean.TRUE.equals(value));
    }

    /**
     * Is the cell (row, column specified) editable?
     * 
     * @param jTable the table to use
     * @param row the current row
     * @param column the current column
     * 
     * @return <code>true</code> if editable, else <code>false</code>
     */
    protected boolean isCellEditableAt(JTable jTable, int row, int column) {
        // Overridable hook; by default it asks JTable, which converts to model indexes itself.
        return jTable.isCellEditable(row, column);
    }

    /**
     * Paints a grabbed column on a drag operation.
     * 
     * @param graphics the graphics to paint
     * @param firstRow the starting row
     * @param lastRow the last row
     * @param draggedColumn the column being dragged
     * @param distance the distance the column has been dragged
     */
    private void paintDraggedColumn(Graphics graphics, int firstRow, int lastRow, TableColumn draggedColumn,
        int distance) {
        // The flag is read once for the row loop below.
        final int depth = NokiaLookAndFeel.abortFlag;

        // Column identity is searched in the current column model; -1 means the column was not
        // found.
        int draggedColumnIndex = indexOfColumn(draggedColumn);
        // The dragged column is styled from its own client property.
        String prop = (String)table.getClientProperty(strings[41]);

        // Gets a rectangle for the dragged column:

        Rectangle firstRect = table.getCellRect(firstRow, draggedColumnIndex, true);
        // The union of the first and last painted cells spans the column's full height in this
        // pass.
        Rectangle lastRect = table.getCellRect(lastRow, draggedColumnIndex, true);
        // This is the column's original slot, before the drag offset.
        Rectangle cellRect = firstRect.union(lastRect);

        // Erase the rectangle:

        graphics.setColor(table.getParent()
            .getBackground());
        // Erases the original slot with the parent's background.
        graphics.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);

        // Determine location of the dragged item.

        int x = cellRect.x + distance;
        // A positive distance moves the column right. For example, a slot at x 200 dragged 30
        // pixels is drawn at x 230.
        int y = cellRect.y;

        // Paint a cleared rectangle where the cell used to be:

        graphics.setColor(table.getBackground());
        // Clears the destination so cells painted over it start from the table background.
        graphics.fillRect(x, y, cellRect.width, cellRect.height);

        // Deal with overlapping grid-lines:

        if (table.getShowVerticalLines()) {
            // Vertical lines bound the dragged column on both sides.
            graphics.setColor(table.getGridColor());
            int rx = x + cellRect.width;

            // Drawn just left of the moved column and on its last pixel column.
            graphics.drawLine(x - 1, y, x - 1, y + cellRect.height - 1);
            graphics.drawLine(rx - 1, y, rx - 1, y + cellRect.height - 1);
        }

        // This part is similar to paintColumnCells:

        boolean firstPass = depth != 0;
        // With abortFlag at zero the loop covers exactly firstRow through lastRow.
        for (int row = firstRow; firstPass || row <= lastRow; row++) {
            firstPass = false;
            cellRect = table.getCellRect(row, draggedColumnIndex, false);
            // Each cell is shifted by the drag distance.
            cellRect.x += distance;
            // paintCell is reused, so focus, editor placement and indicators behave as for normal
            // cells.
            paintCell(graphics, cellRect, prop, row, draggedColumnIndex);

            if (table.getShowHorizontalLines()) {

                // Paint the cell border

                graphics.setColor(table.getGridColor());

                // Spacing-inclusive bounds put the line at the row's true bottom.
                Rectangle gridRect = table.getCellRect(row, draggedColumnIndex, true);
                gridRect.x += distance;

                int rx = gridRect.x;
                int ry = gridRect.y;

                // Draws along the bottom pixel row of each dragged cell.
                graphics.drawLine(rx, ry + gridRect.height - 1, rx + gridRect.width - 1, ry + gridRect.height - 1);
            }
        }
    }

    /**
     * Gets the index of a column in the column model.
     * 
     * @param column the column
     * 
     * @return the index of the column
     * 
     * @see TableColumnModel#getColumn
     */
    private int indexOfColumn(TableColumn column) {
        // The flag is read once for the loop bounds.
        final int depth = NokiaLookAndFeel.abortFlag;
        TableColumnModel cm = table.getColumnModel();
        boolean firstPass = depth != 0;
        // Compares by identity, not equals, to find the dragged TableColumn instance.
        for (int i = 0; firstPass || i < cm.getColumnCount(); i++) {
            firstPass = false;
            if (cm.getColumn(i) == column) {
                return i;
            }
        }

        // Reached only when the column is no longer in the model.
        return -1;
    }

    /**
     * Highlights the hit inside the label's text, from its start index for the length of its text.
     * For example, start 4 and text "abc" mark characters 4 to 7.
     */
    private void applyHighlight(JLabel label, com.nokia.widgets.table.SearchHit hint) {
        com.nokia.laf.util.GraphicsUtil.highlightRange(label, hint.getStart(), hint.getStart() + hint.getText()
            .length(), com.nokia.widgets.util.ColorDefaults.getHighlightColor());
    }

    /**
     * Listener for the JTable component's property changes.
     */
    public class TablePropertyListener implements PropertyChangeListener {
        /**
         * Holds this listener's own keys, indexed separately from the outer class's table.
         */
        private static final String[] strings;

        static {
            String[] decoded = new String[12];
            // Uses the same position-modulo-5 XOR scheme as the outer class, with different masks.
            for (int index = 0; index < decoded.length; index++) {
                char[] chars = "".toCharArray();
                for (int turn = 0; turn < chars.length; turn++) {
                    int mask;
                    switch (turn % 5) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    default:
                        mask = 98;
                        break;
                    }
                    chars[turn] = (char)(chars[turn] ^ mask);
                }
                decoded[index] = new String(chars).intern();
            }
            strings = decoded;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // The flag is read once so every branch decides the same way whether to stop after
            // handling.
            final int depth = NokiaLookAndFeel.abortFlag;
            // Events arriving while the UI's table field is null are ignored.
            if (table == null) {
                return;
            }

            // Redoes the border decision from installDefaults, this time using the event's new
            // value as the table's parent.
            if (strings[9].equals(event.getPropertyName())) {
                Component view = (Component)event.getNewValue();

                // inside a scroll pane the table itself has no border
                boolean borderless = view instanceof JViewport && view.getParent() instanceof JScrollPane;
                // The border is dropped only for a viewport inside a JScrollPane.
                if (borderless) {
                    LookAndFeel.uninstallBorder(table);

                    if (table.getTableHeader() != null) {
                        LookAndFeel.uninstallBorder(table.getTableHeader());
                        // As in installDefaults, a header keeps the table borderless only while
                        // abortFlag is zero.
                        borderless = depth == 0;
                    }
                }

                // Otherwise the table and its header get the look-and-feel borders back.
                if (!borderless) {
                    LookAndFeel.installBorder(table, strings[7]);

                    if (table.getTableHeader() != null) {
                        LookAndFeel.installBorder(table.getTableHeader(), strings[11]);
                    }
                }

                // A null new value also resets the stored hover point.
                if (event.getNewValue() == null) {
                    if (table != null) {

                        // Reset the hover point.

                        Point currentPoint = (Point)table.getClientProperty(strings[5]);
                        // Moved in place rather than replaced, so every holder of the Point sees
                        // (-1, -1).
                        if (currentPoint != null) {
                            currentPoint.move(-1, -1);
                        }
                    }
                }
            }

            // A null new value is ignored, which leaves the current renderDelegate in place.
            if (strings[8].equals(event.getPropertyName())) {
                if (event.getNewValue() == null) {
                    return;
                }

                // The new value is non-null here, so the property is always set to TRUE.
                table.putClientProperty(strings[4], (event.getNewValue() != null));

                // Any non-null value enables reflective row conversion in convertRowIndex.
                renderDelegate = event.getNewValue();
                // Clearing the cache forces convertRowIndex to look the method up again.
                convertMethod = null;

                // With abortFlag at zero each handled property stops here, so one event triggers
                // only one branch.
                if (depth == 0) {
                    return;
                }
            }

            // Relayout and repaint pick up a change that affects size and look.
            if (strings[1].equals(event.getPropertyName())) {
                table.revalidate();
                table.repaint();
                if (depth == 0) {
                    return;
                }
            }

            // Row height follows the font size delta, so it is recomputed first.
            if (strings[0].equals(event.getPropertyName())) {
                // updateRowHeight reads the current font size delta.
                updateRowHeight();
                table.revalidate();
                table.repaint();
                if (depth == 0) {
                    return;
                }
            }

            // Two properties feed updateIntercellSpacing, which reads the grid and horizontal-line
            // settings.
            if ((strings[3].equals(event.getPropertyName()))
                || (strings[2].equals(event.getPropertyName()))) {
                // Also resets the row height.
                updateIntercellSpacing();
                table.revalidate();
                table.repaint();
                if (depth == 0) {
                    return;
                }
            }

            // Only applies when the table sits in a scroll pane's viewport.
            if (strings[10].equals(event.getPropertyName())) {
                if (table.getParent() == null || !(table.getParent()
                    .getParent() instanceof JScrollPane)) {
                    return;
                }

                // repaint the scrollpane so that all borders and
                // backgrounds seen are up to date
                table.getParent()
                    .getParent()
                    .repaint();

                if (depth == 0) {
                    return;
                }
            }

            // The selection repaint listener follows the selection model: it is removed from the
            // old model and added to the new one.
            if (strings[6].equals(event.getPropertyName())) {
                Object oldModel = event.getOldValue();
                // The instanceof checks skip null values, so a first or cleared model is handled.
                if (oldModel instanceof ListSelectionModel) {
                    ListSelectionModel model = (ListSelectionModel)oldModel;
                    model.removeListSelectionListener(selectionListener);
                }
                Object newModel = event.getNewValue();
                // LafTableUI.this.selectionListener and selectionListener name the same field.
                if (newModel instanceof ListSelectionModel) {
                    ListSelectionModel model = (ListSelectionModel)newModel;
                    model.addListSelectionListener(LafTableUI.this.selectionListener);
                }

            }
        }
    }

    /**
     * Bound to the key rebound in installKeyboardActions: it ends an edit first, otherwise it
     * hands Enter to the window.
     */
    private class EnterKeyAction extends AbstractAction {
        /**
         * Stops editing, or else triggers the root pane's action bound to enter.
         * 
         * @param event the event
         */
        @Override
        public void actionPerformed(ActionEvent event) {
            // No table means the UI is not installed.
            if (table == null) {
                return;
            }

            // Enter finishes an edit; an editor that rejects its value, such as TextCellEditor on
            // bad input, stays active.
            if (table.isEditing()) {
                table.getCellEditor()
                    .stopCellEditing();
                // With abortFlag at zero the key is not passed on after stopping the edit.
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return;
                }
            }

            // Logic to do default button action
            // -------------------------------------------------------
            JRootPane rootPane = table.getRootPane();

            // A table outside a root pane has nowhere to forward the key.
            if (rootPane == null) {
                return;
            }

            // Find key pressed action in the dialog

            InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

            // Both maps are checked, since either may be null.
            ActionMap actionMap = rootPane.getActionMap();
            if (inputMap == null || actionMap == null) {
                return;
            }

            // Looks up plain Enter, with no modifiers, in the window-wide bindings.
            Object pressed = inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
            if (pressed == null) {
                return;
            }

            // The action key is resolved through the root pane's action map.
            Action action = actionMap.get(pressed);

            // Trigger the action associated with "enter" on the
            // default button, if it exists:

            if (action == null) {
                return;
            }

            // The copied event keeps id, command, time and modifiers but names the root pane as
            // its source.
            ActionEvent newEvent = new ActionEvent(rootPane, event.getID(), event.getActionCommand(), event.getWhen(),
                event.getModifiers());

            action.actionPerformed(newEvent);
        }
    }

    /**
     * Tracks the cell under the mouse.
     */
    public class TableMouseListener extends MouseInputAdapter {
        /**
         * Holds this listener's own keys, indexed separately from the outer class's table.
         */
        private static final String[] strings;

        static {
            String[] decoded = new String[3];
            for (int index = 0; index < decoded.length; index++) {
                char[] chars = "".toCharArray();
                for (int turn = 0; turn < chars.length; turn++) {
                    int mask;
                    switch (turn % 5) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 99;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    default:
                        mask = 22;
                        break;
                    }
                    chars[turn] = (char)(chars[turn] ^ mask);
                }
                decoded[index] = new String(chars).intern();
            }
            strings = decoded;
        }

        /**
         * Ensure that the current hovering cell is repainted when the mouse enters the table.
         * 
         * @param event the mouse event
         */
        @Override
        public void mouseEntered(MouseEvent event) {
            // Entering runs the same tracking as moving, so the hover cell updates at once.
            mouseMoved(event);
        }

        /**
         * Clears the hovering indicator when the mouse leaves the table component.
         * 
         * @param event the mouse event
         */
        @Override
        public void mouseExited(MouseEvent event) {
            // With the exit, remove the hovering cell indicator.

            Point runningPoint = (Point)table.getClientProperty(strings[0]);
            // The old location is copied before the stored Point is moved in place.
            Point hovering = (Point)runningPoint.clone();
            // Moving the shared Point leaves the client property pointing at the same object, so
            // no property change is fired.
            runningPoint.move(-1, -1);

            // Row and column of the location that was hovered.
            int hoveringRow = table.rowAtPoint(hovering);
            int hoveringColumn = table.columnAtPoint(hovering);

            Rectangle hoveringRect = table.getCellRect(hoveringRow, hoveringColumn, true);

            // The whole row strip is repainted, since row rollover can colour every cell in it.
            hoveringRect.setFrame(0, hoveringRect.getY(), table.getWidth(), hoveringRect.getHeight());
            table.repaint(hoveringRect);
        }

        /**
         * Tracks the hovered cell as the mouse moves over the table.
         * 
         * @param event the mouse event
         */
        @Override
        public void mouseMoved(MouseEvent event) {
            // The stored Point holds the last hovered location and is updated in place below.
            Point runningPoint = (Point)table.getClientProperty(strings[2]);
            int runningRow = table.rowAtPoint(runningPoint);
            int runningColumn = table.columnAtPoint(runningPoint);

            // The event's location becomes the new hover location.
            Point hovering = event.getPoint();
            int hoveringRow = table.rowAtPoint(hovering);
            int hoveringColumn = table.columnAtPoint(hovering);

            // The cursor changes only over a cell; outside the cells it stays as it was.
            if (hoveringRow >= 0 && hoveringColumn >= 0) {
                // Editable cells show a hand cursor unless a client property is explicitly FALSE;
                // a missing property allows it.
                if (table.isCellEditable(hoveringRow, hoveringColumn)
                    && !Boolean.FALSE.equals(table.getClientProperty(strings[1]))) {
                    com.nokia.laf.util.GraphicsUtil.setHandCursor((Component)table);
                    if (NokiaLookAndFeel.abortFlag != 0) {
                        com.nokia.laf.util.GraphicsUtil.setDefaultCursor((Component)table);
                    }
                } else {
                    com.nokia.laf.util.GraphicsUtil.setDefaultCursor((Component)table);
                }
            }

            // Moves the stored Point in place so the rollover checks used during painting see the
            // new location.
            runningPoint.move((int)hovering.getX(), (int)hovering.getY());

            // Repaints the old row's full-width strip to remove its hover look.
            Rectangle cellRect = table.getCellRect(runningRow, runningColumn, true);
            cellRect.setFrame(0, cellRect.getY(), table.getWidth(), cellRect.getHeight());
            table.repaint(cellRect);

            // Then repaints the new row's strip to show the hover look.
            cellRect = table.getCellRect(hoveringRow, hoveringColumn, true);
            cellRect.setFrame(0, cellRect.getY(), table.getWidth(), cellRect.getHeight());
            table.repaint(cellRect);
        }
    }

    /**
     * Listens for container events on the table editor.
     */
    public class EditorContainerListener extends ContainerAdapter {
        /**
         * Holds this listener's own keys, indexed separately from the outer class's table.
         */
        private static final String[] strings;

        static {
            String[] decoded = new String[2];
            for (int index = 0; index < decoded.length; index++) {
                char[] chars = "".toCharArray();
                for (int turn = 0; turn < chars.length; turn++) {
                    int mask;
                    switch (turn % 5) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 77;
                        break;
                    case 3:
                        mask = 110;
                        break;
                    default:
                        mask = 49;
                        break;
                    }
                    chars[turn] = (char)(chars[turn] ^ mask);
                }
                decoded[index] = new String(chars).intern();
            }
            strings = decoded;
        }

        /**
         * Adjusts the editor component when it is added to the table.
         * 
         * @param event the container event
         */
        @Override
        public void componentAdded(ContainerEvent event) {
            // No table means the UI is not installed.
            if (table == null) {
                return;
            }

            // The editor is read from the table, not from the event, so the marking and alignment
            // below run for any child added.
            Component editor = table.getEditorComponent();
            Insets insets = table.getInsets();

            // mark the editor component
            if (editor instanceof JComponent) {
                ((JComponent)editor).putClientProperty(strings[1], strings[0]);
            }

            // numeric editors are right aligned:
            if (editor instanceof JTextField) {
                JTextField field = (JTextField)editor;

                Document doc = field.getDocument();
                // Text fields editing integer, long or decimal documents are right-aligned like
                // the numeric renderers.
                if (doc instanceof IntegerDocument || doc instanceof com.nokia.widgets.text.BoundedLongDocument
                    || doc instanceof DecimalDocument) {
                    // Applied for each matching editor component.
                    field.setHorizontalAlignment(SwingConstants.RIGHT);
                }
            }

            // The inset shift below applies only when the added child is the editor and the table
            // has a positive left inset.
            if (editor == null || editor != event.getChild() || insets == null || insets.left <= 0) {
                return;
            }

            // Mirrors the left-inset shift paintColumnCells applies to column 0.
            Rectangle r = editor.getBounds();
            // For example, left inset 1 and editor bounds x 0, width 100 become x 1, width 99; an
            // editor already past the inset is left alone.
            if (r.x < insets.left) {
                r.x += insets.left;
                r.width -= insets.left;
                editor.setBounds(r);
            }
        }
    }

    /**
     * Boolean editor built on a centred JCheckBox.
     */
    static class CheckBoxCellEditor extends DefaultCellEditor {
        private static final String[] strings;

        static {
            String[] decoded = new String[2];
            for (int index = 0; index < decoded.length; index++) {
                char[] chars = "".toCharArray();
                for (int turn = 0; turn < chars.length; turn++) {
                    int mask;
                    switch (turn % 5) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 115;
                        break;
                    case 3:
                        mask = 63;
                        break;
                    default:
                        mask = 78;
                        break;
                    }
                    chars[turn] = (char)(chars[turn] ^ mask);
                }
                decoded[index] = new String(chars).intern();
            }
            strings = decoded;
        }

        /** Creates an instance of this class. */
        public CheckBoxCellEditor() {
            // DefaultCellEditor wraps the check box and forwards its value.
            super(new JCheckBox());
            JCheckBox editor = (JCheckBox)this.getComponent();
            // Centring matches BooleanRenderer, so the box does not jump when editing starts.
            editor.setHorizontalAlignment(SwingConstants.CENTER);
            editor.putClientProperty(CheckBoxCellEditor.strings[0], CheckBoxCellEditor.strings[1]);
            // The focus rectangle is turned off on the editor's check box.
            editor.setFocusPainted(false);
        }
    }

    /**
     * Check box renderer for Boolean cells; implementing UIResource marks it as supplied by the
     * look and feel.
     */
    static class BooleanRenderer extends JCheckBox implements TableCellRenderer, UIResource {
        private static final Border emptyBorder;
        private static final String[] strings;

        static {
            String[] decoded = new String[3];
            for (int index = 0; index < decoded.length; index++) {
                char[] chars = "".toCharArray();
                for (int turn = 0; turn < chars.length; turn++) {
                    int mask;
                    switch (turn % 5) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 85;
                        break;
                    default:
                        mask = 91;
                        break;
                    }
                    chars[turn] = (char)(chars[turn] ^ mask);
                }
                decoded[index] = new String(chars).intern();
            }
            strings = decoded;
            // A one-pixel empty border is used whenever the cell has no focus.
            emptyBorder = new EmptyBorder(1, 1, 1, 1);
        }

        /** Creates an instance of this class. */
        public BooleanRenderer() {
            // Centred to match CheckBoxCellEditor.
            this.setHorizontalAlignment(SwingConstants.CENTER);
            this.putClientProperty(BooleanRenderer.strings[0], BooleanRenderer.strings[1]);
            setBorderPainted(true);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
            final int depth = NokiaLookAndFeel.abortFlag;
            // The box looks enabled only for editable cells in an enabled table.
            boolean enabled = table.isCellEditable(row, column) && table.isEnabled();
            setEnabled(enabled);

            // Colours copied from the table are usually UIResource instances, so setCellBackground
            // and setCellForeground in prepareCellComponent replace them afterwards.
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                // super.setBackground is called directly on the selected path.
                super.setBackground(table.getSelectionBackground());
                if (depth != 0) {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                }
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // Null is shown unchecked; any other value is cast to Boolean.
            setSelected((value != null && ((Boolean)value).booleanValue()));
            // Hover state comes from the table's rollover tracking.
            getModel().setRollover(com.nokia.widgets.util.ComponentUtils.isRollover(table, row, column));
            getModel().setEnabled(enabled);

            // The focused cell gets a UIManager border; with abortFlag at zero it returns before
            // the empty border is set.
            if (hasFocus) {
                setBorder(UIManager.getBorder(strings[2]));
                if (depth == 0) {
                    return this;
                }
            }

            // Other cells get the one-pixel empty border.
            setBorder(emptyBorder);
            return this;
        }
    }

    /**
     * Text editor that converts typed text into the column's class through that class's String
     * constructor.
     */
    static class TextCellEditor extends com.nokia.widgets.table.TextFieldCellEditor {
        /**
         * Parameter list for the String constructor lookup.
         */
        private Class<?>[] paramTypes = new Class[] {
            String.class
        };
        /**
         * Set per edit in getTableCellEditorComponent and used in stopCellEditing.
         */
        private Constructor<?> constructor;
        /**
         * The converted value returned from getCellEditorValue; cleared at the start of each edit.
         */
        Object editValue;
        private static final String[] strings;

        static {
            String[] decoded = new String[3];
            for (int index = 0; index < decoded.length; index++) {
                char[] chars = "".toCharArray();
                for (int turn = 0; turn < chars.length; turn++) {
                    int mask;
                    switch (turn % 5) {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 41;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    default:
                        mask = 32;
                        break;
                    }
                    chars[turn] = (char)(chars[turn] ^ mask);
                }
                decoded[index] = new String(chars).intern();
            }
            strings = decoded;
        }

        /** Creates an instance of this class. */
        public TextCellEditor() {
            // The text field is also given a component name.
            super(new JTextField());
            getComponent().setName(strings[1]);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean stopCellEditing() {
            // The superclass's editor value is cast to String.
            String s = (String)super.getCellEditorValue();

            // Empty text ends the edit: String columns get the empty string, other columns leave
            // editValue null. For example, clearing an Integer cell stores null.
            if ("".equals(s)) {
                // Declaring-class identity identifies String columns, including Object columns
                // mapped to String.
                if (constructor.getDeclaringClass() == String.class) {
                    this.editValue = s;
                }
                return super.stopCellEditing();
            }

            // For example, "12" in an Integer column becomes 12 through the Integer(String)
            // constructor.
            try {
                this.editValue = constructor.newInstance(new Object[] {
                    s
                });
            } catch (Exception e) {
                // Don't stop editing if the value was unacceptable
                ((JComponent)getComponent()).setForeground(UIManager.getColor(strings[2]));
                // Rejected text turns the field to an error colour and returning false keeps the
                // editor open.
                return false;
            }
            return super.stopCellEditing();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
            // Each edit starts with no value and the normal text colour, so an earlier error
            // colour does not carry over.
            editValue = null;
            ((JComponent)getComponent()).setForeground(UIManager.getColor(strings[0]));
            ((JComponent)getComponent()).setBorder(cellBorder);

            try {
                // The column's declared class decides the conversion target.
                Class cls = table.getColumnClass(column);
                // Object columns are edited as plain strings.
                if (cls == Object.class) {
                    cls = String.class;
                }
                // A class with no public String constructor throws here.
                constructor = cls.getConstructor(paramTypes);
            } catch (Exception e) {
                // Without a constructor no editor component is returned.
                return null;
            }
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getCellEditorValue() {
            // Returns the converted value, not the raw text, and null until stopCellEditing has
            // set it.
            return editValue;
        }
    }

    /**
     * TextCellEditor with right-aligned text; conversion follows the column class as in its
     * parent.
     */
    static class NumberCellEditor extends TextCellEditor {

        /** Creates an instance of this class. */
        public NumberCellEditor() {
            ((JTextField)getComponent()).setHorizontalAlignment(JTextField.RIGHT);
        }
    }

    /**
     * Right-aligned styled renderer, used for Number and Integer columns.
     */
    static class SizedRenderer extends com.nokia.widgets.table.StyledCellRenderer.Basic {

        /** Creates an instance of this class. */
        public SizedRenderer() {
            // The base renderer is constructed with right alignment.
            super(SwingConstants.RIGHT);
        }
    }

    /**
     * Right-aligned renderer that formats values with a NumberFormat.
     */
    static class NumberRenderer extends SizedRenderer {
        NumberFormat numberFormat;

        /**
         * {@inheritDoc}
         */
        @Override
        public void setValue(Object value) {
            // The format is created lazily for the default locale at first use and reused
            // afterwards.
            if (numberFormat == null) {
                numberFormat = NumberFormat.getInstance();
            }
            // For example, 1234.5 shows as "1,234.5" in an English locale; null shows as empty
            // text.
            setText((value == null) ? "" : numberFormat.format(value));
        }
    }

    /**
     * Renderer for Date cells.
     */
    static class DateRenderer extends com.nokia.widgets.table.StyledCellRenderer.Basic {
        DateFormat dateFormat;

        /**
         * {@inheritDoc}
         */
        @Override
        public void setValue(Object value) {
            if (dateFormat == null) {
                // A date instance in the default style shows the date only, without the time.
                dateFormat = DateFormat.getDateInstance();
            }
            setText((value == null) ? "" : dateFormat.format(value));
        }
    }

    /**
     * Renderer for Icon and ImageIcon cells.
     */
    static class IconRenderer extends com.nokia.widgets.table.StyledCellRenderer.Basic {

        /**
         * {@inheritDoc}
         */
        @Override
        public void setValue(Object value) {
            // Values that are not icons clear the icon.
            setIcon((value instanceof Icon) ? (Icon)value : null);
        }
    }

    /**
     * Repaints the areas whose focus look depends on the table owning focus.
     */
    public class TableFocusListener implements FocusListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void focusGained(FocusEvent event) {
            // Checks both leads, since paintCell falls back to cell (0, 0) when either is missing.
            int row = table.getSelectionModel()
                .getLeadSelectionIndex();
            int column = table.getColumnModel()
                .getSelectionModel()
                .getLeadSelectionIndex();

            // Repaints cell (0, 0), the cell paintCell shows as focused when there is no lead.
            if (row < 0 || column < 0) {
                Rectangle now = table.getCellRect(0, 0, true);
                if (now != null) {
                    table.repaint(now);
                }
            }

            // repaint if we have no rows:
            if (table.getRowCount() <= 0) {
                // An empty table draws its focus box in paintEmptyText, so the whole table is
                // repainted.
                table.repaint();
            }
        }

        /**
         * Source has lost the focus. Repaints like on focus gain.
         * 
         * @param event the event
         */
        @Override
        public void focusLost(FocusEvent event) {
            // Losing focus needs the same repaint to remove the focus look.
            focusGained(event);
        }
    }

    /**
     * Repaints the first cell when the selection changes.
     */
    public class SelectionRepaintListener implements ListSelectionListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void valueChanged(ListSelectionEvent event) {
            // Waits until the selection settles, then repaints cell (0, 0), whose focus look in
            // paintCell depends on whether a lead selection exists.
            if (event.getValueIsAdjusting()) {
                return;
            }
            // repaint the first cell
            Rectangle now = table.getCellRect(0, 0, true);
            if (now != null) {
                table.repaint(now);
            }
        }
    }
}
