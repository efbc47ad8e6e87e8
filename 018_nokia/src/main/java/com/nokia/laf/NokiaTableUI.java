/*
 * Supplies the Swing look-and-feel delegate for JTable, which installs default renderers, editors,
 * borders, key bindings and listeners and then does the table painting itself instead of using
 * BasicTableUI's. update refreshes the cached model extensions and paints the background and the
 * empty area below the last row, then calls paint. paint works out the visible row and column
 * range from the clip and passes it to paintGridLines and paintCells, and paintCell prepares each
 * renderer through prepareRendererComponent, which publishes per-cell state as client properties
 * and picks colours. The inner listeners keep rollover state, borders, row height, spacing and
 * selection repaints in step with property, mouse, focus and container events. Many branches
 * behave differently depending on whether NokiaLookAndFeel.abortFlag is zero.
 */
package com.nokia.laf;


import com.nokia.widgets.util.ComponentUtil;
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

import com.nokia.laf.borders.TableBorder;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.DecoratingTableModel;
import com.nokia.widgets.table.ProtectedTableModel;
import com.nokia.widgets.table.ExtendedTableModel;
import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.table.SearchHit;
import com.nokia.widgets.table.VariantCellRenderer;
import com.nokia.widgets.table.ActionValue;
import com.nokia.widgets.table.StyledCellRenderer;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.table.TextFieldCellEditor;
import com.nokia.widgets.text.BoundedIntDocument;
import com.nokia.widgets.text.BoundedLongDocument;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ColorDefaults;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.NumberUtil;

public class NokiaTableUI extends BasicTableUI {

    /**
     * Colours shared by every table that uses this delegate. They are read once from UIManager in
     * the static initializer, and a key with no entry leaves its colour null.
     */
    private static Color evenRowBackground;
    private static Color defaultBackground;
    private static Color evenRowGridColor;
    private static Color oddRowGridColor;
    private static Color gridLineColor;
    private static Color foregroundColor;
    private static Color selectionLeadBackground;
    private static Color focusForeground;
    private static Color disabledBackground;

    /**
     * Handler objects belong to this delegate instance. installListeners adds them and
     * uninstallListeners removes the same instances, so they must not be replaced while the UI is
     * installed.
     */
    private PropertyChangeListener propertyChangeListener = new TablePropertyListener();
    private MouseInputAdapter mouseHandler = new TableMouseHandler();
    private ContainerListener containerListener = new EditorContainerListener();
    private FocusListener focusListener = new TableFocusListener();
    /**
     * Reused by paintCells as the out-parameter of getInsets, so no new Insets is allocated on
     * each paint.
     */
    private Insets cellInsets = new Insets(0, 0, 0, 0);
    /**
     * Recomputed at the start of each non-empty paint from ComponentUtils.isRowHighlighting.
     * updateBackground reads it when choosing colours for unselected and lead cells.
     */
    private boolean rowHighlight = false;
    /**
     * Holds either the Method found in installDefaults or a later property value set by
     * TablePropertyListener. convertRowIndex maps rows by reflection only while this is non-null.
     */
    private Object sizeProbe;
    /**
     * Looked up lazily by convertRowIndex and cleared whenever TablePropertyListener replaces
     * sizeProbe, so the next conversion looks it up again.
     */
    private Method rowMappingMethod;
    /**
     * View index of the first painted column whose cell starts less than 4 pixels from the left.
     * It is reset to -1 on each non-empty paint and set in paintCell.
     */
    private int leadingColumn = -1;

    /**
     * Set from the current table model by updateModels on every update. It is null when the model
     * lacks the interface, which turns off edit hints and the default-font handling.
     */
    private ExtendedTableModel extendedModel;
    private ProtectedTableModel stateModel;

    /**
     * Arrow icons for paintCellIcons, loaded once for all tables in the static initializer.
     */
    private static Icon upArrowIcon, downArrowIcon;

    /**
     * Attached to the row selection model in installListeners. TablePropertyListener moves it when
     * the table gets a new selection model.
     */
    private javax.swing.event.ListSelectionListener selectionListener = new SelectionRepaintListener();

    /**
     * Client-property, UIManager and keystroke names used throughout the delegate, read by index.
     * Every index used below depends on the order of this array.
     */
    private static final String[] keys = decode(new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", ""
    }, 84, 48, 73, 55, 83);

    static {

        // Nine colour keys decoded with the same five values. Element i feeds the i-th assignment
        // below.
        final String[] colorKeys = decode(new String[] {
            "", "", "", "", "", "", "", "", ""
        }, 84, 48, 73, 55, 83);

        evenRowBackground = UIManager.getColor(colorKeys[0]);
        defaultBackground = UIManager.getColor(colorKeys[1]);
        evenRowGridColor = UIManager.getColor(colorKeys[2]);
        oddRowGridColor = UIManager.getColor(colorKeys[3]);
        gridLineColor = UIManager.getColor(colorKeys[4]);
        foregroundColor = UIManager.getColor(colorKeys[5]);
        focusForeground = UIManager.getColor(colorKeys[6]);
        selectionLeadBackground = UIManager.getColor(colorKeys[7]);
        disabledBackground = UIManager.getColor(colorKeys[8]);

        upArrowIcon = IconFactory.getUpArrowIcon();
        downArrowIcon = IconFactory.getDownArrowIcon();
    }

    /*
     * Reverses the cyclic XOR over five key values that hides the string
     * constants.
     */
    private static String[] decode(final String[] encoded, final int k0, final int k1,
            final int k2, final int k3, final int k4) {

        final String[] decoded = new String[encoded.length];
        // Each string is decoded on its own and the key position restarts for every string, so
        // character i uses the value picked by i mod 5. For example, character 7 of any string is
        // XORed with k2 and character 10 with k0.
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = k0;
                        break;
                    case 1:
                        key = k1;
                        break;
                    case 2:
                        key = k2;
                        break;
                    case 3:
                        key = k3;
                        break;
                    default:
                        key = k4;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // intern returns the pooled instance for equal text. Property names are still compared
            // with equals in the listeners below.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Returns a new delegate for each table, because the instance holds per-table state: the
     * cached models, leadingColumn, the row mapping method and the listener objects.
     */
    public static ComponentUI createUI(final JComponent c) {
        return new NokiaTableUI();
    }

    @Override
    protected void installDefaults() {

        super.installDefaults();
        // Marks the table with a TRUE client property before any other setup is done.
        table.putClientProperty(keys[11], Boolean.TRUE);

        // When the user types in a cell, keyboard focus moves to the started editor instead of
        // staying on the table.
        table.setSurrendersFocusOnKeystroke(true);

        // A missing UIManager value counts the same as TRUE. The client property under keys[9] is
        // skipped only when the default is present and is something other than Boolean.TRUE.
        Object scrollable = UIManager.get(keys[8]);
        if (scrollable == null || Boolean.TRUE.equals(scrollable)) {
            table.putClientProperty(keys[9], Boolean.TRUE);
        }

        // Sets the per-class renderers and editors and overwrites anything already registered for
        // those classes.
        installDefaultRenderers();
        installDefaultEditors();

        // The row height is set here and again by updateIntercellSpacing below. Between the two
        // calls the rollover client property gets a mutable Point that the mouse and property
        // listeners later move in place.
        updateRowHeight();

        // No rollover cell yet.
        table.putClientProperty(keys[13], new Point(-1, -1));

        // Also recomputes the row height. The spacing depends on the grid client property and on
        // whether horizontal lines are shown.
        updateIntercellSpacing();

        // Inside a scroll pane the table and its header go without their own
        // borders.
        if (table.getParent() instanceof JViewport
                && table.getParent().getParent() instanceof JScrollPane) {

            // Inside a scroll pane both borders are removed. When abortFlag is non-zero they are
            // installed again right away from UIManager, so only the zero case leaves the table
            // and header without borders.
            LookAndFeel.uninstallBorder(table);

            if (table.getTableHeader() != null) {
                LookAndFeel.uninstallBorder(table.getTableHeader());
                if (NokiaLookAndFeel.abortFlag != 0) {
                    LookAndFeel.installBorder(table, keys[12]);

                    if (table.getTableHeader() != null) {
                        LookAndFeel.installBorder(table.getTableHeader(), keys[10]);
                    } // --
                }
            } // --
        } else {
            // Outside a scroll pane the table and its header always get their UIManager borders.
            LookAndFeel.installBorder(table, keys[12]);

            if (table.getTableHeader() != null) {
                LookAndFeel.installBorder(table.getTableHeader(), keys[10]);
            } // --
        } // --

        // The Method object itself is stored in sizeProbe. A failed lookup leaves the field null,
        // and convertRowIndex then returns rows unchanged.
        if (NumberUtil.isReflectionSupported()) {
            try {
                sizeProbe = table.getClass().getMethod(
                        keys[7]);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * With the grid not allowed and horizontal lines shown, cells get a 1x1 gap, and that path
     * returns only when abortFlag is zero. All other cases end with a gap 1 wide and 0 high.
     * DimensionUIResource marks the value as set by the look and feel.
     */
    private void updateIntercellSpacing() {
        if (!isGridAllowed() && table.getShowHorizontalLines()) {
            table.setIntercellSpacing(new DimensionUIResource(1, 1));
            if (NokiaLookAndFeel.abortFlag == 0)
            {
                updateRowHeight();
                return;
            }
        }
        table.setIntercellSpacing(new DimensionUIResource(1, 0));
        updateRowHeight();
    }

    /**
     * The height derives from the compact flag and the global font-size delta, so it must be
     * recomputed whenever either changes; TablePropertyListener does this.
     */
    private void updateRowHeight() {

        int delta = NokiaLookAndFeel.getFontSizeDelta();
        int defaultRowHeight = (ComponentUtil.isCompact(table) ? 20
                : 26);
        // The base height is 20 for compact tables and 26 otherwise, scaled by delta/14 of the
        // base. For example, base 26 with delta 2 gives 26 + 1.857 * 2 = 29.71, truncated to 29; a
        // delta of -2 gives 22.28, truncated to 22.
        table.setRowHeight((int) (defaultRowHeight + (defaultRowHeight / 14f) * delta));
    }

    /**
     * JTable picks the editor registered for the nearest superclass of the column class. Number
     * columns therefore use NumberCellEditor, Boolean columns the check box, and all other columns
     * ObjectCellEditor.
     */
    private void installDefaultEditors() {

        table.setDefaultEditor(Boolean.class, new CheckBoxCellEditor());
        table.setDefaultEditor(Object.class, new ObjectCellEditor());
        table.setDefaultEditor(Number.class, new NumberCellEditor());
    }

    private void installDefaultRenderers() {

        // Integer and other Number columns show right-aligned text as it is. Double and Float
        // columns go through NumberCellRenderer for locale formatting.
        table.setDefaultRenderer(Number.class, new CompactLabelRenderer());
        table.setDefaultRenderer(Integer.class, new CompactLabelRenderer());
        table.setDefaultRenderer(Double.class, new NumberCellRenderer());
        table.setDefaultRenderer(Float.class, new NumberCellRenderer());
        table.setDefaultRenderer(Object.class, new StyledCellRenderer());
        table.setDefaultRenderer(Icon.class, new IconCellRenderer());
        table.setDefaultRenderer(ImageIcon.class,
                new IconCellRenderer());
        table.setDefaultRenderer(Date.class, new DateCellRenderer());
        table.setDefaultRenderer(Boolean.class, new BooleanCellRenderer());
        
        final VariantCellRenderer sizedRenderer = new VariantCellRenderer();
        // ActionValue columns use a VariantCellRenderer set to the size variant named by keys[4].
        sizedRenderer.setSizeVariant(keys[4]);
        table
                .setDefaultRenderer(ActionValue.class,
                        sizedRenderer);
    }

    /**
     * Super installs the standard maps first. The Enter action is then replaced under the same
     * action key the ancestor input map already binds, so Enter runs EnterKeyAction instead of the
     * default table action.
     */
    @Override
    protected void installKeyboardActions() {

        super.installKeyboardActions();
        final InputMap map = table
                .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        final KeyStroke enterKey = KeyStroke.getKeyStroke(keys[35]);
        table.getActionMap().put(map.get(enterKey), new EnterKeyAction());

    }

    /**
     * Removes the action stored under the action key found in the input map, and does so before
     * super removes the maps themselves.
     */
    @Override
    protected void uninstallKeyboardActions() {

        final InputMap map = table
                .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        final KeyStroke enterKey = KeyStroke.getKeyStroke(keys[28]);
        table.getActionMap().remove(map.get(enterKey));

        super.uninstallKeyboardActions();
    }

    /**
     * Enter first ends a running edit. With abortFlag zero it stops there. Otherwise, and whenever
     * no edit is active, it runs the root pane's window-wide Enter binding, so an action bound on
     * the window, such as a default button, fires.
     */
    private class EnterKeyAction extends AbstractAction {

        @Override
        public void actionPerformed(final ActionEvent e) {

            if (table == null) {
                return;
            }
            if (table.isEditing()) {
                // The result of stopCellEditing is not checked. ObjectCellEditor returns false for
                // text it cannot convert, and in the zero case the key press still ends here.
                table.getCellEditor().stopCellEditing();
                if (NokiaLookAndFeel.abortFlag == 0)
                {
                    return;
                }
            } // --

            final JRootPane rpane = table.getRootPane();

            if (rpane != null) {
                final InputMap imap = rpane
                        .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                final ActionMap amap = rpane.getActionMap();

                if (imap != null && amap != null) {
                    // Looks up plain Enter with no modifiers, whatever keystroke actually
                    // triggered this action.
                    final Object actionKey = imap.get(KeyStroke.getKeyStroke(
                            KeyEvent.VK_ENTER, 0));
                    if (actionKey != null) {
                        final Action action = amap.get(actionKey);
                        if (action != null) {
                            // Passes on a new event whose source is the root pane and which keeps
                            // the original id, command, time and modifiers.
                            action.actionPerformed(new ActionEvent(rpane, e
                                    .getID(), e.getActionCommand(), e.getWhen(),
                                    e.getModifiers()));
                        }
                    }
                }
            }
        }

    }

    /**
     * Both motion and button events go to the same mouseHandler. The selection listener is
     * attached to the model current now, and TablePropertyListener handles any later replacement.
     */
    @Override
    protected void installListeners() {

        super.installListeners();

        table.addPropertyChangeListener(propertyChangeListener);
        table.addMouseMotionListener(mouseHandler);
        table.addMouseListener(mouseHandler);
        table.addContainerListener(containerListener);
        table.addFocusListener(focusListener);

        if (table.getSelectionModel() != null) {
            table.getSelectionModel().addListSelectionListener(
                    selectionListener);
        }

        // Registers the table with the shared LafUpdateListener; uninstallListeners unregisters
        // it.
        LafUpdateListener.getInstance().install(table);
    }

    /**
     * Mirrors installListeners and removes exactly the instances it added.
     */
    @Override
    protected void uninstallListeners() {

        super.uninstallListeners();

        table.removePropertyChangeListener(propertyChangeListener);
        table.removeMouseMotionListener(mouseHandler);
        table.removeMouseListener(mouseHandler);
        table.removeContainerListener(containerListener);
        table.removeFocusListener(focusListener);

        // If the selection model was replaced, TablePropertyListener has already moved the
        // listener, so removing it from the current model is enough.
        if (table.getSelectionModel() != null) {
            table.getSelectionModel().removeListSelectionListener(
                    selectionListener);
        }

        LafUpdateListener.getInstance().uninstall(table);
    }

    /**
     * The cached models are refreshed first so that painting sees the current table model. For
     * opaque tables the delegate paints the background itself and calls paint directly instead of
     * super.update, so BasicTableUI's own background fill is not used.
     */
    @Override
    public void update(final Graphics g, final JComponent c) {

        updateModels();

        if (c.isOpaque()) {

            Color oldColor = g.getColor();

            // Passes 1 to GradientUtil inside a viewport and 0 otherwise.
            GradientUtil.paintBackground(c, g, c.getParent() instanceof JViewport ? 1 : 0);
            // This is a pixel height that assumes every row has the table's row height. For
            // example, 5 rows of 26 pixels give 130; if the viewport is taller, the strip from 130
            // down is clipped and filled by paintEmptyArea, then the clip is restored.
            final int realRowCount = table.getRowCount() * table.getRowHeight();
            if (c.getParent() instanceof JViewport
                    && realRowCount < c.getParent().getHeight()) {
                final Shape oldClip = g.getClip();
                g.clipRect(0, realRowCount, table.getWidth(),
                        table.getHeight());
                GraphicsUtil.paintEmptyArea(g, table,
                        SwingUtilities.getLocalBounds(c));
                g.setClip(oldClip);
            } // --
            // A background set by the application, that is one that is not a UIResource, is filled
            // over the whole table and covers both the gradient and the empty-area painting.
            if (!(c.getBackground() instanceof UIResource)) {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, table.getWidth(), table.getHeight());
            } // --

            g.setColor(oldColor);

            paint(g, c);
        } else {
            super.update(g, c);
        }
    }

    /* Caches the optional model extensions of the table model. */
    protected void updateModels() {

        final TableModel model = table.getModel();

        // A model may implement both interfaces. Each cache is set on its own and is null when its
        // interface is absent.
        extendedModel = (model instanceof ExtendedTableModel ? (ExtendedTableModel) model
                : null);

        stateModel = (model instanceof ProtectedTableModel ? (ProtectedTableModel) model
                : null);
    }

    /**
     * For a table with rows and columns, only the cells touched by the clip are painted. A table
     * with no rows or no columns shows the empty message instead. leadingColumn and rowHighlight
     * are reset here because paintCell and updateBackground read them for this pass.
     */
    @Override
    public void paint(final Graphics g, final JComponent c) {

        NokiaLookAndFeel.applyRenderingHints(g);
        if (table.getRowCount() > 0 && table.getColumnCount() > 0) {
            leadingColumn = -1;
            rowHighlight = ComponentUtils
                    .isRowHighlighting(table);

            // Find out which cells need painting so only they get painted
            Rectangle clip = g.getClipBounds();

            Point upperLeft = clip.getLocation();
            Point lowerRight = new Point(clip.x + clip.width - 1, clip.y
                    + clip.height - 1);

            int rMin = table.rowAtPoint(upperLeft);
            int rMax = table.rowAtPoint(lowerRight);

            // A clip that starts outside any row gives -1, which is clamped to row 0.
            if (rMin == -1) {
                rMin = 0;
            }

            // If the table does not have enough rows to fill the view we'll get
            // -1.
            // Replace this with the index of the last row.
            if (rMax == -1) {
                rMax = table.getRowCount() - 1;
            }

            // In right-to-left orientation the lower-right corner lies in the lowest-index column,
            // so the two corners swap roles for the column lookups.
            boolean ltr = table.getComponentOrientation().isLeftToRight();
            int cMin = table.columnAtPoint(ltr ? upperLeft : lowerRight);
            int cMax = table.columnAtPoint(ltr ? lowerRight : upperLeft);

            // If the table does not have enough columns to fill the view we'll
            // get -1.
            // Replace this with the index of the last column.
            if (cMin == -1) {
                cMin = 0;
            }

            if (cMax == -1) {
                cMax = table.getColumnCount() - 1;
            }

            // Grid lines are drawn before the cells, so opaque renderers paint over any part of a
            // line inside a cell's bounds.
            paintGridLines(g, rMin, rMax, cMin, cMax);
            paintCells(g, rMin, rMax, cMin, cMax);
        } else {
            paintEmptyMessage(g);
        }
    }

    /**
     * Returns at once when no empty text is configured. The text is drawn at x 10 with its
     * baseline at the font's max ascent plus 1, which does not move with the insets.
     */
    protected void paintEmptyMessage(final Graphics g) {

        final String emptyText = getEmptyText();

        if (emptyText == null) {
            return;
        }

        final FontMetrics fm = g.getFontMetrics();
        Insets in = table.getInsets();
        // Only tables with a TableBorder get the white fill, and only while enabled. The fill
        // starts at the left inset and y 0, and is the table size minus 1 and the horizontal
        // insets wide and minus 1 and the bottom inset high.
        if (table.getBorder() instanceof TableBorder) {
            // Paint white background.
            if (table.isEnabled()) {
                g.setColor(NokiaLookAndFeel.getWhite());
                g.fillRect(in.left, 0, table.getWidth() - 1 - (in.left + in.right),
                        table.getHeight() - 1 - in.bottom);
            }
        }

        if (table.isFocusOwner()) {
            // Focus is shown by painting the keys[41] border across the width inside the insets
            // and one text line plus one pixel high.
            UIManager.getBorder(keys[41]).paintBorder
                    (table,
                    g, in.left, in.top, table.getWidth() - (in.left + in.right), fm.getHeight() + 1);
        }

        // Draw text
        g.setColor((table.isEnabled()) ? UIManager.getColor(keys[40])
                : UIManager.getColor(keys[42]));
        g.drawString(emptyText, 10, fm.getMaxAscent() + 1);
    }

    /**
     * Adds one text line when the table is empty and has empty text, and 1 pixel inside a viewport
     * for the line below the last row. The horizontal insets are skipped when the keys[32] client
     * property is true. For example, an empty table in a viewport with font height 15 and top and
     * bottom insets of 1 grows by 16 + 1 + 2 = 19 pixels.
     */
    @Override
    public Dimension getPreferredSize(final JComponent c) {

        final Dimension d = super.getPreferredSize(c);

        if (table.getRowCount() <= 0 && getEmptyText() != null) {
            final FontMetrics fm = table.getFontMetrics(table.getFont());
            d.height += fm.getHeight() + 1;
        }

        // Add insets.
        final Insets in = table.getInsets();
        if (table.getParent() instanceof JViewport) {
            d.height += 1; // Add bottom border
        } // --

        d.height += in.top + in.bottom;

        if (!ClientProperties.isTrue(table,
                keys[32])) {
            d.width += in.left + in.right;
        }

        return d;
    }

    /**
     * Same inset and viewport additions as getPreferredSize, but with no empty-message line, and
     * the horizontal insets are always added.
     */
    @Override
    public Dimension getMinimumSize(final JComponent c) {

        final Dimension d = super.getMinimumSize(c);
        // Add insets.
        final Insets in = table.getInsets();

        if (table.getParent() instanceof JViewport) {
            d.height += 1; // Add bottom border
        } // --

        d.height += in.top + in.bottom;
        d.width += in.left + in.right;

        return d;
    }

    /**
     * The per-table client property takes precedence over the UIManager default. Any non-null
     * value is turned into text with toString, and null in both places turns the empty message
     * off.
     */
    protected String getEmptyText() {

        Object text = table.getClientProperty(keys[44]);
        if (text == null) {
            text = UIManager.get(keys[43]);
        }

        return (text == null ? null : text.toString());
    }

    /**
     * damagedArea spans the painted cells, including their margins. A grid colour that is a
     * UIResource counts as no custom colour (null here), so the delegate chooses its own colours.
     */
    private void paintGridLines(final Graphics g, final int rMin, final int rMax,
            final int cMin, final int cMax) {

        final int adjustment = NokiaLookAndFeel.abortFlag;

        final Rectangle minCell = table.getCellRect(rMin, cMin, true);
        final Rectangle maxCell = table.getCellRect(rMax, cMax, true);
        final Rectangle damagedArea = minCell.union(maxCell);

        final Color gridColor;

        if (table.getGridColor() instanceof UIResource) {
            gridColor = null;
        } else {
            gridColor = table.getGridColor();
        } // --

        // Horizontal lines are drawn only when isGridAllowed returns false, that is when the grid
        // client property is present and not TRUE.
        final boolean disabledGrid = isGridAllowed();

        if (table.getShowHorizontalLines()
                && !disabledGrid) {
            final int tableWidth = damagedArea.x + damagedArea.width;
            int y = damagedArea.y;
            for (int row = rMin; row <= rMax; row++) {
                // y adds up row heights, so each line sits on the last pixel row of its row. For
                // example, rows of 26 starting at y 0 get lines at 25, 51 and 77.
                y += table.getRowHeight(row);

                if (gridColor == null || adjustment != 0) {
                    // In an enabled table with no custom colour, a row gets evenRowGridColor when
                    // its index is even or column 1 is editable, and oddRowGridColor otherwise. A
                    // non-zero abortFlag makes both cases oddRowGridColor, and a disabled table
                    // always uses oddRowGridColor.
                    g
                            .setColor(((row % 2 == 0 || (table.getColumnCount() > 1 && table
                                    .isCellEditable(row, 1)))
                                    && table.isEnabled() ? (adjustment != 0 ? oddRowGridColor
                                    : evenRowGridColor)
                                    : oddRowGridColor));
                } else {
                    g.setColor(table.getGridColor());
                } // --
                g.drawLine(damagedArea.x, y - 1, tableWidth - 1, y - 1);

            }// --
        } // --

        // Vertical lines use gridLineColor while enabled and the keys[5] colour while disabled. A
        // custom grid colour applies only while abortFlag is zero.
        if (table.getShowVerticalLines()) {

            if (gridColor == null) {
                g
                        .setColor((table.isEnabled() ? gridLineColor
                                : UIManager.getColor(keys[5])));
            } else {
                g.setColor(table.getGridColor());
                if (adjustment != 0) {
                    g
                            .setColor((table.isEnabled() ? gridLineColor
                                    : UIManager.getColor(keys[5])));
                } // --
            } // --

            final TableColumnModel cm = table.getColumnModel();
            final int tableHeight = damagedArea.y + damagedArea.height;

            if (table.getComponentOrientation().isLeftToRight()) {
                int x = damagedArea.x;
                // With abortFlag zero the last column draws no line and x is not advanced, which
                // only matters because it is the last iteration. With a non-zero flag its line
                // stops three pixels earlier, at tableHeight - 4.
                for (int column = cMin; column <= cMax; column++) {
                    // The last column gets no line of its own.
                    if (column == table.getColumnCount() - 1 && adjustment == 0) {
                        continue;
                    }// --

                    x += cm.getColumn(column).getWidth();
                    // Lines start at y 0 rather than at the damaged area's top, so each one runs
                    // from the top of the table.
                    g.drawLine(x - 1, 0, x - 1,
                            column < table.getColumnCount() - 1 ? tableHeight
                                    - 1 : tableHeight - 4);
                } // --
            } else {
                // In right-to-left orientation x starts at the right edge of the damaged area and
                // moves left by each width from cMin up to cMax - 1. The line at the left edge of
                // cMax is drawn separately, without the -1 offset.
                int x = damagedArea.x + damagedArea.width;
                for (int column = cMin; column < cMax; column++) {

                    x -= cm.getColumn(column).getWidth();
                    g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
                }// --
                final int lastX = x - cm.getColumn(cMax).getWidth();
                g.drawLine(lastX, 0, lastX, tableHeight - 1);
            }// --
        } // --
    }// --

    /**
     * Walks rows, then columns, moving one cellRect along by each full column width while painting
     * the width minus the column margin. The dragged column is skipped here and painted last at
     * its drag offset. The renderer pane is emptied at the end so renderer components do not stay
     * attached to it.
     */
    private void paintCells(final Graphics g, final int rMin, final int rMax,
            final int cMin, final int cMax) {

        final JTableHeader header = table.getTableHeader();
        final TableColumn draggedColumn = (header == null) ? null : header
                .getDraggedColumn();

        final TableColumnModel cm = table.getColumnModel();
        final int columnMargin = cm.getColumnMargin();
        Rectangle cellRect = null;
        final int leadingX;

        // FilterTable gets no shift. Other tables move column 0 right by their left inset and
        // narrow it by the same amount. For example, a left inset of 2 on a column at x 0 with
        // width 100 paints at x 2 with width 98 minus the margin.
        if (table instanceof FilterTable) {
            leadingX = 0;
        } else {
        	
            table.getInsets(cellInsets);
            leadingX = cellInsets.left;
        }

        TableColumn aColumn;

        final String iStyle = (String) table
                .getClientProperty(keys[33]);

        if (table.getComponentOrientation().isLeftToRight()) {
            for (int row = rMin; row <= rMax; row++) {
                cellRect = table.getCellRect(row, cMin, false);

                for (int column = cMin; column <= cMax; column++) {
                    aColumn = cm.getColumn(column);
                    final int cWidth = aColumn.getWidth();
                    cellRect.width = cWidth - columnMargin;
                    // The last column of a FilterTable inside a viewport is one pixel wider.
                    // paintGridLines draws no line for that column while abortFlag is zero.
                    if (column == table.getColumnCount() - 1
                            && table instanceof FilterTable
                            && table.getParent() instanceof JViewport) {
                        cellRect.width++;
                    }

                    final boolean cellClip = column == 0;
                    if (cellClip) {
                        cellRect.x += leadingX;
                        cellRect.width -= leadingX;
                    } // --

                    if (aColumn != draggedColumn) {
                        paintCell(g, cellRect, iStyle, row, column);
                    }// --

                    // Undoes the inset shift so that x advances from the true start of the column.
                    if (cellClip) {
                        cellRect.x -= leadingX;
                        cellRect.width += leadingX;
                    } // --

                    cellRect.x += cWidth;
                }// --
            } // --
        } else {
            // getCellRect already places cMin at its right-to-left position. Each following column
            // moves x left by its own width before it is painted.
            for (int row = rMin; row <= rMax; row++) {
                cellRect = table.getCellRect(row, cMin, false);
                aColumn = cm.getColumn(cMin);
                if (aColumn != draggedColumn) {
                    final int cWidth = aColumn.getWidth();
                    cellRect.width = cWidth - columnMargin;
                    paintCell(g, cellRect, iStyle, row, cMin);
                }// --
                final int loopfor = cMin + 1;
                for (int column = loopfor; column <= cMax; column++) {
                    aColumn = cm.getColumn(column);
                    final int cWidth = aColumn.getWidth();
                    cellRect.width = cWidth - columnMargin;
                    cellRect.x -= cWidth;
                    if (aColumn != draggedColumn) {
                        paintCell(g, cellRect, iStyle, row, column);
                    }// --
                }// --
            }// --
        } // --

        // At this point cellRect is the last rectangle used in the row loop, so its y and height
        // locate the bottom of the last painted row.
        if (table.getShowHorizontalLines()) {
            paintLastRowBorder(g, rMax, cellRect);
        }

        // Edge lines are drawn at both vertical edges only inside a scroll pane whose vertical
        // scroll bar is hidden, with horizontal lines shown and side lines not hidden.
        if (!ComponentUtils
                .isSideLinesHidden(table)
                && table.getParent() instanceof JViewport
                && table.getParent().getParent() instanceof JScrollPane
                && !((JScrollPane) table.getParent().getParent())
                .getVerticalScrollBar().isVisible()
                && table.getShowHorizontalLines()) {

            g.setColor(UIManager.getColor(keys[34]));
            g.drawLine(0, 0, 0, table.getHeight() - 2);
            g.drawLine(table.getWidth() - 1, 0, table.getWidth() - 1, table
                    .getHeight() - 2);
        }
        // Paint the dragged column if we are dragging.
        if (draggedColumn != null) {
            // Painted after all other cells so the dragged column appears above its neighbours.
            paintColumnBackground(g, rMin, rMax, draggedColumn, header
                    .getDraggedDistance());
        }

        rendererPane.removeAll();
    }// --

    /**
     * Draws one line just below the last row, only when that row is inside the painted range,
     * spanning the width between the left and right insets. cellRect comes from paintCells.
     */
    private void paintLastRowBorder(final Graphics g, final int rMax,
            final Rectangle cellRect) {

        if (table.getRowCount() == 0) {
            return;
        }

        if (cellRect != null) {
            if (rMax == table.getRowCount() - 1) {
                final Insets insets = table.getInsets();
                g
                        .setColor(UIManager
                                .getColor(keys[31]));
                g.drawLine(insets.left, cellRect.y
                        + cellRect.height, table.getWidth() - 1 - insets.right,
                        cellRect.y + cellRect.height);
            }
        }// --
    }

    private void paintCell(final Graphics g, final Rectangle cellRect,
            final String iStyle, final int row, final int column) {

        // The first painted cell with x below 4 fixes leadingColumn for the rest of this pass.
        // prepareRendererComponent then treats that column as a left edge of the selection.
        if (leadingColumn < 0) {
            if (cellRect.x < 4) {
                leadingColumn = column;
            }// --
        } // --

        final ListSelectionModel rsm = table.getSelectionModel();
        final TableColumnModel cm = table.getColumnModel();

        final boolean leadRowSelected = (rsm
                .getLeadSelectionIndex() == row);
        final boolean leadColSelected = (cm.getSelectionModel()
                .getLeadSelectionIndex() == column);

        // The lead cell needs focus. When the table is focused but has no lead row or no lead
        // column, cell (0,0) takes that role, which is why the focus and selection listeners
        // repaint that cell.
        boolean leadCell = leadRowSelected && leadColSelected && table.isFocusOwner();
        if (table.isFocusOwner()
                && (rsm.getLeadSelectionIndex() < 0 || cm.getSelectionModel()
                .getLeadSelectionIndex() < 0)) {
            leadCell = (row == 0 && column == 0);
        }

        // For the cell being edited, only the editor component is laid out to cellRect. With
        // abortFlag zero nothing else is painted; with a non-zero flag the renderer is painted as
        // well.
        if (table.isEditing() && table.getEditingRow() == row
                && table.getEditingColumn() == column) {
            final Component component = table.getEditorComponent();
            component.setBounds(cellRect);
            component.validate();
            if (NokiaLookAndFeel.abortFlag == 0)
            {
                return;
            }
        }// --

        final TableCellRenderer renderer = table.getCellRenderer(row,
                column);
        final Component component = prepareRendererComponent(renderer, row,
                column, leadCell);

        // ownerDisabled is also true when the prepared component ended up disabled, for example
        // after stateModel reported the cell as disabled.
        final boolean ownerDisabled = ((table != null && !table.isEnabled()) || (component != null && !component
                .isEnabled()));

        // Runs after prepareRendererComponent because it replaces only a foreground that
        // updateForeground left null or as a UIResource.
        applyDefaultFont(g, cellRect, row, column, component);

        JLabel seModifiedLabel = null;
        // The label style from the client property is applied only to JLabel renderers and is
        // restored after painting, because one renderer component is reused for many cells.
        if (iStyle != null && component instanceof JLabel) {
            seModifiedLabel = (JLabel) component;
            GraphicsUtil.applyLabelStyle(
                    seModifiedLabel, iStyle);
            decorateLabel(seModifiedLabel, row, column);
        } // --

        rendererPane.paintComponent(g, component, table, cellRect.x,
                cellRect.y, cellRect.width, cellRect.height, true);

        // In an enabled table, disabled odd rows that are not selected or lead get a line at the
        // top in the keys[6] colour, plus a line at the bottom unless the row is the last one.
        if (table.isEnabled() && ownerDisabled && row > 0
                && !leadCell && !table.isCellSelected(row, column)
                && row % 2 == 1) {
            g.setColor(UIManager.getColor(keys[6]));
            g.drawLine(cellRect.x, cellRect.y, cellRect.x + cellRect.width - 1,
                    cellRect.y);
            if (row < table.getRowCount() - 1) {
                g.drawLine(cellRect.x, cellRect.y + cellRect.height - 1,
                        cellRect.x + cellRect.width - 1, cellRect.y
                        + cellRect.height - 1);
            }
        } // --

        // Hints and arrows are painted after the component so they appear over the rendered
        // content.
        if (component != null) {
            // Icons
            paintEditHint(g, cellRect, row, column, component, leadCell);
            paintCellIcons(g, cellRect, row, column, component, leadCell);

            if (seModifiedLabel != null) {
                GraphicsUtil.restoreLabelStyle(seModifiedLabel);
            } // --
        }
    } // --

    /**
     * Highlights the match only in the hit's own cell. The hit's row is converted through
     * FilteredTableModel.convertRowIndexToView and its column through convertColumnIndexToView,
     * then both are compared with the painted view row and column.
     */
    protected void decorateLabel(final JLabel modifiedLabel, final int row, final int column) {

        final SearchHit data = (SearchHit) table
                .getClientProperty(keys[0]);

        if (data == null) {
            return;
        }

        int modelRow = data.getRow();
        if (table.getModel() instanceof FilteredTableModel) {
            modelRow = ((FilteredTableModel) table.getModel())
                    .convertRowIndexToView(modelRow);
        }

        if (row == modelRow) {
            if (column == table
                    .convertColumnIndexToView(data.getColumn())) {
                highlightMatches(modifiedLabel, data);
            }
        } // --
    }

    /**
     * The arrows come from the DecoratingTableModel of an enabled table, queried with the model
     * column and the row from convertRowIndex. Each arrow is clipped to the cell and centred
     * vertically, and the previous clip is restored after each one.
     */
    protected void paintCellIcons(final Graphics g, final Rectangle cellRect,
            final int row, final int column, final Component component, final boolean selected) {

        DecoratingTableModel itemModel = null;
        if (table.isEnabled()
                && table.getModel() instanceof DecoratingTableModel) {
            itemModel = (DecoratingTableModel) table.getModel();
        } // --

        final int modelColumn = table.convertColumnIndexToModel(column);
        final int iRow = convertRowIndex(row);

        // The ternaries add nothing: each flag is true only when the model exists and asks for
        // that arrow.
        final boolean showUp = (itemModel != null
                && itemModel.showUpArrow(iRow, modelColumn) ? true
                : false);
        final boolean showDown = (itemModel != null
                && itemModel.showDownArrow(iRow, modelColumn) ? true
                : false);

        // For example, a cell at x 100 with width 80 and an 8-pixel icon gives 100 + 80 - 8 - 5 =
        // 167. The down arrow is drawn at 167 plus spacing and the up arrow 3 pixels further
        // right.
        final int upX = cellRect.x + cellRect.width
                - upArrowIcon.getIconWidth() - 5;
        int spacing = 0;

        if (component instanceof JComponent) {
            final JComponent label = ((JComponent) component);
            if (ClientProperties.contains(label,
                    (Object) keys[15])) {
                spacing = ClientProperties
                        .getInt(label, keys[14]);
            }
        }

        // With abortFlag zero the down arrow takes precedence: when both are requested, the up
        // arrow is not painted.
        if (showDown) {
            final Shape oldClip = g.getClip();
            g.setClip(cellRect);
            downArrowIcon.paintIcon(table, g, upX + spacing, cellRect.y
                    + cellRect.height / 2 - downArrowIcon.getIconHeight() / 2);
            g.setClip(oldClip);
            if (NokiaLookAndFeel.abortFlag == 0)
            {
                return;
            }
        } // --

        if (showUp) {
            final Shape oldClip = g.getClip();
            g.setClip(cellRect);
            upArrowIcon.paintIcon(table, g, upX + spacing + 3, cellRect.y
                    + cellRect.height / 2 - upArrowIcon.getIconHeight() / 2);
            g.setClip(oldClip);
        } // --
    } // --

    /**
     * Draws nothing unless the table is enabled, an ExtendedTableModel is cached, the cell is
     * editable, and the model reports a visible hint for the converted row and model column.
     */
    protected void paintEditHint(final Graphics g, final Rectangle cellRect,
            final int row, final int column, final Component component, final boolean selected) {

        if (!table.isEnabled() || extendedModel == null
                || !table.isCellEditable(row, column)) {
            return;
        }// --

        final int modelColumn = table.convertColumnIndexToModel(column);
        final int iRow = convertRowIndex(row);

        if (extendedModel.hasEditHint(iRow, modelColumn)
                && extendedModel.isEditHintVisible(iRow, modelColumn)) {
            int spacing = 0;

            if (component instanceof JComponent) {
                final JComponent label = ((JComponent) component);
                if (ClientProperties
                        .contains(label, (Object) keys[37])) {
                    spacing = ClientProperties
                            .getInt(label, keys[36]);
                }
            }
            // The marker has size 8 and is placed 5 pixels plus the spacing past the cell's right
            // edge, centred one pixel below the cell's vertical middle.
            GraphicsUtil.paintMarker(g, (JComponent) component,
                    cellRect.x + cellRect.width + 5 + spacing, cellRect.y
                    + cellRect.height / 2 + 1, 8);
        }
    }

    /**
     * In enabled tables with an ExtendedTableModel, a cell whose value is reported as not set gets
     * the keys[38] colour and keys[39] font. This happens only while the renderer's foreground is
     * null or a UIResource, so colours set by the application are kept.
     */
    protected void applyDefaultFont(final Graphics g, final Rectangle cellRect,
            final int row, final int column, final Component component) {

        if (extendedModel == null) {
            return;
        } // --

        final int modelColumn = table.convertColumnIndexToModel(column);
        final int iRow = convertRowIndex(row);

        if (!extendedModel.isValueSet(iRow, modelColumn)
                && table.isEnabled()) {
            Color color = component.getForeground();
            if (color == null || color instanceof UIResource) {
                component.setForeground(UIManager.getColor(keys[38]));
                component.setFont(UIManager.getFont(keys[39]));
            } // --
        } // --
    } // --

    protected int convertRowIndex(final int row) {
        // Maps the row through the table's own method, looked up by
        // reflection.
        if (!NumberUtil.isReflectionSupported()
                || sizeProbe == null) {
            // Without reflection support, or with no sizeProbe, the view row is returned as it is.
            return row;
        } // --
        try {
            // The method is looked up once and cached until TablePropertyListener clears it after
            // a sizeProbe change.
            if (rowMappingMethod == null) {
                rowMappingMethod = table.getClass().getMethod(
                        keys[30], new Class[] {
                                Integer.TYPE
                        });
            }// --

            final Integer result = (Integer) rowMappingMethod.invoke(
                    table, new Object[] {
                        Integer.valueOf(row)
                    });

            return result.intValue();
        } catch (final Exception e) {
            // Any failure in the lookup, the invocation or the cast falls back to the unchanged
            // row, so painting carries on.
            return row;
        }// --
    }// --

    /**
     * After JTable.prepareRenderer, publishes the cell's state to the renderer as client
     * properties: selected, edit hint, left and right edges of the selection, even row, rollover,
     * lead, table enabled, and a value copied from the table. It then sets the colours and the
     * enabled state. A null renderer component is returned without any of this.
     */
    protected Component prepareRendererComponent(final TableCellRenderer renderer,
            final int row, final int column, final boolean selected) {

        final Component component = table.prepareRenderer(renderer, row,
                column);

        if (component == null) {
            return null;
        }// --

        final boolean editable = isEditableCell(table, row, column)
                && table.isEnabled();

        // stateModel is asked with view indexes here, while paintEditHint and applyDefaultFont
        // convert the row first.
        final boolean disabled = (!table.isEnabled() || (stateModel != null && stateModel
                .isCellDisabled(row, column)));

        final boolean showEditHint = table.isCellEditable(row, column)
                && table.isEnabled()
                && ClientProperties.getBoolean(
                table, keys[20], true);

        boolean opaque = false;
        if (component instanceof JComponent) {
            final JComponent modifiedComponent = (JComponent) component;

            modifiedComponent.putClientProperty(keys[25], table
                    .isCellSelected(row, column));
            modifiedComponent
                    .putClientProperty(keys[26], showEditHint);
            // keys[18] is true when the left neighbour is unselected or this is leadingColumn, and
            // keys[17] is true when the right neighbour is unselected or this is the last column.
            // For example, with columns 2 and 3 selected in a row, column 2 gets true and false
            // and column 3 gets false and true.
            modifiedComponent.putClientProperty(keys[18], leadingColumn == column
                    || !table.isCellSelected(row, column - 1));
            modifiedComponent.putClientProperty(keys[17], column >= table
                    .getColumnCount() - 1 || !table.isCellSelected(row, column + 1));
            modifiedComponent.putClientProperty(keys[24], row % 2 == 0);
            modifiedComponent.putClientProperty(keys[21],
                    ComponentUtil.isRollover(
                    table, row, column));
            modifiedComponent.putClientProperty(keys[22], selected);
            modifiedComponent.putClientProperty(keys[23], table
                    .isEnabled());

            modifiedComponent.putClientProperty(keys[19], table.getClientProperty
                    (keys[27]));

            // A disabled table may ask for an opaque disabled background. It replaces the colour
            // only if updateBackground left a UIResource.
            if (!table.isEnabled()) {
                opaque = GraphicsUtil.paintsDisabledBackground
                        (table);
            } // --
        } // --

        updateBackground(row, column, selected, component, editable, disabled);
        updateForeground(row, column, component, editable, disabled, showEditHint);

        // The enabled state is set after the colours, so disabled cells keep the colours chosen
        // above and the renderer shows them as disabled.
        component.setEnabled(!disabled);

        if (opaque && component.getBackground() instanceof UIResource) {
            component.setBackground(disabledBackground);
        } // --

        return component;
    }

    /**
     * Replaces only a null or UIResource foreground. With abortFlag zero, unselected cells get the
     * control-info colour when editable, focusForeground when disabled, and foregroundColor
     * otherwise.
     */
    protected void updateForeground(final int row, final int column, final Component component,
            final boolean editable, final boolean disabled, final boolean showEditHint) {

        final int adjustment = NokiaLookAndFeel.abortFlag;

        Color color = component.getForeground();
        if (color == null || color instanceof UIResource) {

            // Selected cells, and every cell when abortFlag is non-zero, take the branches below.
            // An editable cell with an edit hint keeps foregroundColor while the flag is zero;
            // everything else gets the selection foreground.
            if (!table.isCellSelected(row, column) && adjustment == 0) {
                if (editable) {
                    color = NokiaLookAndFeel.getControlInfo();
                } else if (disabled) {
                    color = focusForeground;
                } else {
                    color = foregroundColor;
                }
            } else if (editable && showEditHint) {
                color = foregroundColor;
                if (adjustment != 0) {
                    color = table.getSelectionForeground();
                }
            } else {
                color = table.getSelectionForeground();
            }
            component.setForeground(color);
        }
    }

    /**
     * Replaces only a null or UIResource background, so colours set by the application survive.
     */
    protected void updateBackground(final int row, final int column, final boolean selected,
            final Component component, final boolean editable, final boolean disabled) {

        final int adjustment = NokiaLookAndFeel.abortFlag;

        Color color = component.getBackground();

        if (color == null || color instanceof UIResource) {
            final boolean gridAllowed = isGridAllowed();

            // Hover counts when the mouse is over this cell, or anywhere on the row when the table
            // selects whole rows without cell selection.
            final boolean hasOnlyRowSelection = ComponentUtil.isRollover(
                    table, row, column)
                    || (table.getRowSelectionAllowed()
                    && !table.getCellSelectionEnabled() && ComponentUtils
                    .isRolloverRow(table, row));

            // For example, with the grid allowed and no hover, unselected row 4 gets
            // evenRowBackground and row 5 gets defaultBackground. With hover, both use UIManager's
            // keys[2] and keys[3] colours instead. Without the grid, rows are white unless row
            // highlighting or hover applies.
            if (!table.isCellSelected(row, column) && adjustment == 0) {
                if (!gridAllowed) {
                    if (rowHighlight) {
                        color = defaultBackground;
                    } else {
                        color = (hasOnlyRowSelection ? UIManager
                                .getColor(keys[1]) : NokiaLookAndFeel.getWhite());
                    }
                } else if (disabled) {
                    color = defaultBackground;
                } else if (row % 2 == 0) {
                    color = (hasOnlyRowSelection ? UIManager
                            .getColor(keys[2])
                            : evenRowBackground);
                } else {
                    color = (hasOnlyRowSelection ? UIManager
                            .getColor(keys[3])
                            : defaultBackground);
                }
            } else {
                // Paint selection.
                if (selected && editable && table.getColumnCount() > 1
                        && !rowHighlight) {
                    // Lead selection.
                    color = selectionLeadBackground;
                    if (adjustment != 0) {
                        color = table.getSelectionBackground();
                    }
                } else {
                    color = table.getSelectionBackground();
                } // --
            } // --

            component.setBackground(color);
        } // --
    } // --

    /**
     * A missing client property counts as true. Any value other than Boolean.TRUE, including the
     * string "true", gives false.
     */
    protected boolean isGridAllowed() {

        final Object value = table.getClientProperty(keys[16]);
        if (value == null || Boolean.TRUE.equals(value)) {
            return true;
        } // --
        return false;
    } // --

    /**
     * Override point used only by prepareRendererComponent to decide editable styling. Other paths
     * call table.isCellEditable directly.
     */
    protected boolean isEditableCell(final JTable table, final int row, final int column) {
        return table.isCellEditable(row, column);
    }

    /**
     * Fills the column's original slot with the parent's background, then redraws the column at
     * the drag offset: background, vertical edges, each cell, and a bottom line per row. For
     * example, with offset 30, a column at x 100 with width 80 leaves x 100 to 179 in the parent
     * colour and draws the column from x 130.
     */
    private void paintColumnBackground(final Graphics g, final int rMin, final int rMax,
            final TableColumn draggedColumn, final int offset) {

        final int viewColumnIndex = getColumnViewIndex(draggedColumn);
        final String iStyle = (String) table
                .getClientProperty(keys[29]);

        // Gather bounds
        final Rectangle cellRect = table.getCellRect(rMin, viewColumnIndex,
                true).union(
                table.getCellRect(rMax, viewColumnIndex, true));

        // Paint background
        g.setColor(table.getParent().getBackground());
        g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);

        // The same rectangle is shifted, so the moved column has the same size as the slot it
        // left.
        cellRect.x += offset;

        g.setColor(table.getBackground());
        g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
        final int loopfor = rMin;

        if (table.getShowVerticalLines()) {
            g.setColor(table.getGridColor());
            final int x1 = cellRect.x;
            final int y1 = cellRect.y;
            final int x2 = x1 + cellRect.width - 1;
            final int y2 = y1 + cellRect.height - 1;
            // Left
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            // Right
            g.drawLine(x2, y1, x2, y2);
        }

        // Uses paintCell so dragged cells get the same renderer preparation, lead handling and
        // icons as the others.
        for (int row = loopfor; row <= rMax; row++) {
            final Rectangle cr = table.getCellRect(row, viewColumnIndex, false);
            cr.x += offset;
            paintCell(g, cr, iStyle, row, viewColumnIndex);

            if (table.getShowHorizontalLines()) {
                g.setColor(table.getGridColor());
                final Rectangle gr = table.getCellRect(row, viewColumnIndex,
                        true);

                gr.x += offset;
                // Bottom.
                final int x1 = gr.x;
                final int y1 = gr.y;
                final int x2 = x1 + gr.width - 1;
                final int y2 = y1 + gr.height - 1;
                g.drawLine(x1, y2, x2, y2);
            }
        } // --
    } // --

    /**
     * Searches by identity across the column model and returns -1 when the column is no longer in
     * it.
     */
    private int getColumnViewIndex(final TableColumn column) {

        final TableColumnModel columnModel = table.getColumnModel();
        for (int column2 = 0; column2 < columnModel.getColumnCount(); column2++) {
            if (columnModel.getColumn(column2) == column) {
                return column2;
            }// --
        }// --

        return -1;
    }// --

    /**
     * Highlights from the hit's start to its start plus the length of its text. For example, start
     * 3 with text "abc" covers positions 3 to 6.
     */
    private void highlightMatches(final JLabel label,
            final SearchHit data) {

        GraphicsUtil.highlightRange(label,
                data.getStart(), data.getStart() + data.getText().length(), ColorDefaults
                .getHighlightColor());
    } // --

    /**
     * Base for numeric renderers; aligns the text to the right.
     */
    static class CompactLabelRenderer extends StyledCellRenderer.Basic {

        public CompactLabelRenderer() {

            super(SwingConstants.RIGHT);
        }
    }

    /**
     * The format is created once per renderer from NumberFormat.getInstance for the default locale
     * and reused for later cells. A null value shows empty text.
     */
    static class NumberCellRenderer extends CompactLabelRenderer {

        NumberFormat numberFormat;

        @Override
        public void setValue(final Object value) {

            if (numberFormat == null) {
                numberFormat = NumberFormat.getInstance();
            } // --

            setText((value == null) ? "" : numberFormat.format(value));
        }
    }

    /**
     * Uses the default locale's date format in the default style, created once per renderer. A
     * null value shows empty text.
     */
    static class DateCellRenderer extends StyledCellRenderer.Basic {

        DateFormat dateFormat;

        @Override
        public void setValue(final Object value) {

            if (dateFormat == null) {
                dateFormat = DateFormat.getDateInstance();
            } // --

            setText((value == null) ? "" : dateFormat.format(value));
        }
    }

    /**
     * Shows the value only as an icon; any value that is not an Icon clears the icon, and no text
     * is set.
     */
    static class IconCellRenderer extends StyledCellRenderer.Basic {

        @Override
        public void setValue(final Object value) {

            setIcon((value instanceof Icon) ? (Icon) value : null);
        }
    }

    /*
     * Handles mouse events of the Table.
     */
    @SuppressWarnings("serial")
    public class TableMouseHandler extends MouseInputAdapter {

        private static final String[] keys = decode(new String[] {
            "", "", ""
        }, 75, 20, 79, 59, 41);

        /**
         * Entering is handled as a move, so the rollover cell and cursor update as soon as the
         * pointer arrives.
         */
        @Override
        public void mouseEntered(final MouseEvent e) {

            mouseMoved(e);
        }

        /**
         * The stored rollover Point is shared and changed in place. A copy is kept so the
         * previously hovered row can still be found and repainted across the full table width
         * after the point is reset to (-1, -1).
         */
        @Override
        public void mouseExited(final MouseEvent e) {

            final Point oldRollover = (Point) table
                    .getClientProperty(keys[0]);
            final Point clonedOldRollover = (Point) oldRollover.clone();
            oldRollover.move(-1, -1);

            int oldRow = table.rowAtPoint(clonedOldRollover);
            int oldColumn = table.columnAtPoint(clonedOldRollover);
            final Rectangle preRect = table.getCellRect(oldRow, oldColumn, true);
            preRect.setFrame(0, preRect.getY(), table.getWidth(), preRect
                    .getHeight());
            table.repaint(preRect);
        }

        /**
         * The rollover point is moved in place rather than replaced, so the client property holds
         * the same object throughout. Both the old and the new row are repainted across the full
         * width, which keeps row-wide rollover backgrounds current.
         */
        @Override
        public void mouseMoved(final MouseEvent e) {

            final Point oldRollover = (Point) table
                    .getClientProperty(keys[1]);

            int oldRow = table.rowAtPoint(oldRollover);
            int oldColumn = table.columnAtPoint(oldRollover);

            final Point mouse = e.getPoint();
            int row = table.rowAtPoint(mouse);
            int column = table.columnAtPoint(mouse);

            // Outside any cell the cursor is left as it was.
            if (row >= 0 && column >= 0) {
                // Shows the hand cursor over editable cells unless the keys[2] client property is
                // explicitly FALSE. With a non-zero abortFlag the default cursor is restored
                // straight away.
                if (table.isCellEditable(row, column)
                        && !Boolean.FALSE.equals(table
                        .getClientProperty(keys[2]))) {
                    // Use hand cursor.
                    GraphicsUtil.setHandCursor(table);
                    if (NokiaLookAndFeel.abortFlag != 0)
                    {
                        // Restore cursor.
                        GraphicsUtil.setDefaultCursor(table);
                    }
                } else {
                    // Restore cursor.
                    GraphicsUtil.setDefaultCursor(table);
                } // --
            } // --

            oldRollover.move((int) mouse.getX(), (int) mouse.getY());

            final Rectangle preRect = table.getCellRect(oldRow, oldColumn, true);
            preRect.setFrame(0, preRect.getY(), table.getWidth(), preRect
                    .getHeight());
            table.repaint(preRect);

            final Rectangle rect = table.getCellRect(row, column, true);
            rect.setFrame(0, rect.getY(), table.getWidth(), rect.getHeight());
            table.repaint(rect);
        }
    }// --

    /**
     * JTable adds the editor as a child when editing starts, and that triggers this handler. It
     * tags the current editor and right-aligns text fields whose document takes bounded integers,
     * longs or decimals. When the added child is the editor and the left inset is positive, an
     * editor starting inside the inset is moved right, matching the column-0 shift in paintCells.
     * For example, inset 2 turns bounds x 0, width 100 into x 2, width 98.
     */
    public class EditorContainerListener extends ContainerAdapter {

        private static final String[] keys = decode(new String[] {
            "", ""
        }, 66, 5, 80, 53, 36);

        @Override
        public void componentAdded(final ContainerEvent evt) {

            if (table == null) {
                return;
            } // --

            final Component editor = table.getEditorComponent();
            final Insets oldInsets = table.getInsets();

            // Tagging and alignment apply to the current editor even when the added child is
            // something else; only the bounds change checks the child.
            if (editor instanceof JComponent) {
                ((JComponent) editor).putClientProperty(keys[1],
                        keys[0]);
            } // --

            if (editor instanceof JTextField) {

                final JTextField field = (JTextField) editor;
                final Document doc = field.getDocument();
                if (doc instanceof BoundedIntDocument
                        || doc instanceof BoundedLongDocument
                        || doc instanceof DecimalDocument) {

                    field.setHorizontalAlignment(JTextField.RIGHT);
                } // --
            } // --

            if (editor == null || editor != evt.getChild()
                    || oldInsets == null || oldInsets.left <= 0) {
                return;
            }

            final Rectangle bounds = editor.getBounds();
            if (bounds.x < oldInsets.left) {
                bounds.x += oldInsets.left;
                bounds.width -= oldInsets.left;
                editor.setBounds(bounds);
            } // --
        }// --
    }

    /**
     * Each branch handles one property name. Most of them return when abortFlag is zero and
     * otherwise go on to test the later names as well.
     */
    public class TablePropertyListener implements PropertyChangeListener {

        private static final String[] keys = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        }, 64, 2, 86, 125, 118);

        public void propertyChange(final PropertyChangeEvent event) {

            final int adjustment = NokiaLookAndFeel.abortFlag;

            if (table == null) {
                return;
            } // --

            // For the keys[1] property the new value is read as a Component. A viewport inside a
            // scroll pane gets the same border handling as in installDefaults, and any other value
            // installs both UIManager borders.
            if (keys[1].equals(event.getPropertyName())) {
                final Component c = (Component) event.getNewValue();

                if (!(c instanceof JViewport && c.getParent() instanceof JScrollPane)) {
                    LookAndFeel.installBorder(table, keys[6]);
                    if (table.getTableHeader() != null) {
                        LookAndFeel.installBorder(table.getTableHeader(),
                                keys[11]);
                    }
                } else {
                    LookAndFeel.uninstallBorder(table);
                    if (table.getTableHeader() != null) {
                        LookAndFeel.uninstallBorder(table.getTableHeader());
                        if (adjustment != 0) {
                            LookAndFeel.installBorder(table,
                                    keys[6]);
                            if (table.getTableHeader() != null) {
                                LookAndFeel.installBorder(table.getTableHeader(),
                                        keys[11]);
                            }
                        }
                    }
                } // --

                // When the new value is null, the stored rollover point is moved to (-1, -1) in
                // place, so no cell stays marked as hovered.
                if (event.getNewValue() == null && table != null) {
                    final Point oldLocation = (Point) table
                            .getClientProperty(keys[10]);
                    if (oldLocation != null) {
                        oldLocation.move(-1, -1);
                    } // --
                } // --
            } // --

            // A null new value is ignored. Otherwise sizeProbe takes the new value and the cached
            // method is cleared, so convertRowIndex looks it up again.
            if (keys[8].equals(event.getPropertyName())) {

                if (event.getNewValue() == null) {
                    return;
                } // --

                // Always stores TRUE, because a null value has already returned.
                table.putClientProperty(keys[0],
                        event.getNewValue() != null);

                sizeProbe = event.getNewValue();
                rowMappingMethod = null;
                if (adjustment == 0) {
                    return;
                }
            } // --

            // Only relayout and repaint; no delegate state changes.
            if (keys[9].equals(event.getPropertyName())) {
                table.revalidate();
                table.repaint();
                if (adjustment == 0) {
                    return;
                }
            } // --

            // The row height depends on this property, so it is recomputed before the relayout.
            if (keys[4].equals(event.getPropertyName())) {
                updateRowHeight();
                table.revalidate();
                table.repaint();
                if (adjustment == 0) {
                    return;
                }
            } // --

            // Either property changes the spacing rule in updateIntercellSpacing, which also
            // resets the row height.
            if (keys[7].equals(event.getPropertyName())
                    || keys[3].equals(event.getPropertyName())) {

                updateIntercellSpacing();
                table.revalidate();
                table.repaint();
                if (adjustment == 0) {
                    return;
                }
            } // --

            // Repaints the enclosing scroll pane. Without one the method returns at once, whatever
            // abortFlag is.
            if (keys[5].equals(event.getPropertyName())) {
                if (table.getParent() != null
                        && table.getParent().getParent() instanceof JScrollPane) {
                    table.getParent().getParent().repaint();
                } else {
                    return;
                } // --
                if (adjustment == 0) {
                    return;
                }
            } // --

            // Moves selectionListener from the old selection model to the new one, so selection
            // changes keep repainting cell (0,0).
            if (keys[2].equals(event.getPropertyName())) {
                final Object oldValue = event.getOldValue();
                if (oldValue instanceof ListSelectionModel) {
                    ((ListSelectionModel) oldValue)
                            .removeListSelectionListener(selectionListener);
                } // --

                final Object newValue = event.getNewValue();
                if (newValue instanceof ListSelectionModel) {
                    ((ListSelectionModel) newValue)
                            .addListSelectionListener(selectionListener);
                } // --
            } // --
        }
    }

    /**
     * With no lead row or column, cell (0,0) is drawn as the lead only while the table has focus,
     * so it needs a repaint on both gain and loss. An empty table is repainted whole because its
     * empty message shows focus with a border.
     */
    public class TableFocusListener implements FocusListener {

        public void focusGained(final FocusEvent e) {

            final int row = table.getSelectionModel()
                    .getLeadSelectionIndex();
            final int column = table.getColumnModel().getSelectionModel()
                    .getLeadSelectionIndex();

            if (row < 0 || column < 0) {
                final Rectangle rect = table.getCellRect(0, 0, true);
                if (rect != null) {
                    table.repaint(rect);
                } // --
            } // --

            if (table.getRowCount() <= 0) {
                table.repaint();
            } // --
        }

        /**
         * Losing focus needs the same repaints as gaining it.
         */
        public void focusLost(final FocusEvent e) {

            this.focusGained(e);
        }
    }

    // Repaint the first cell after a selection change.
    public class SelectionRepaintListener implements
            javax.swing.event.ListSelectionListener {

        /**
         * Cell (0,0) stands in as the lead cell while a lead index is missing, so its look can
         * change with any selection change.
         */
        public void valueChanged(
                final javax.swing.event.ListSelectionEvent e) {

            // Events in the middle of an adjustment, such as during a drag, are skipped; only the
            // final change repaints.
            if (e.getValueIsAdjusting()) {
                return;
            } // --

            final Rectangle r = table.getCellRect(0, 0, true);
            if (r != null) {
                table.repaint(r);
            } // --
        } // --
    }

    /**
     * One check box instance draws every boolean cell, so each call resets enabled state, colours,
     * selection, rollover and border. As a UIResource it counts as set by the look and feel.
     */
    static class BooleanCellRenderer extends JCheckBox implements
            TableCellRenderer, UIResource {

        private static final String[] keys = decode(new String[] {
            "", "", ""
        }, 87, 125, 35, 11, 37);

        /**
         * Shared one-pixel empty border used for every cell without focus.
         */
        private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

        public BooleanCellRenderer() {

            setHorizontalAlignment(SwingConstants.CENTER);
            putClientProperty(keys[2], keys[1]);
            setBorderPainted(true);
        }

        public Component getTableCellRendererComponent(final JTable table,
                final Object value, final boolean selected, final boolean hasFocus,
                final int row, final int column) {

            final int adjustment = NokiaLookAndFeel.abortFlag;

            // A cell counts as enabled only when it is editable and the table is enabled, so
            // read-only boolean cells are drawn disabled.
            final boolean enabled = table.isCellEditable(row, column)
                    && table.isEnabled();

            setEnabled(enabled);

            // Selected cells get the selection colours. With a non-zero abortFlag the table's
            // normal colours immediately replace them.
            if (selected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
                if (adjustment != 0) {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                } // --
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // A null value is drawn unchecked.
            setSelected((value != null && ((Boolean) value).booleanValue()));
            getModel().setRollover(
                    ComponentUtils
                    .isRollover(table, row, column));
            getModel().setEnabled(enabled);

            // A focused cell gets the keys[0] border. With a non-zero abortFlag it falls through
            // and ends up with the empty border.
            if (hasFocus) {
                setBorder(UIManager.getBorder(keys[0]));
                if (adjustment == 0) {
                    return this;
                }
            }
            setBorder(emptyBorder);

            return this;
        }
    }

    /**
     * Turns the edited text into the column's class through that class's public String
     * constructor, found when editing starts; Object columns use String. stopCellEditing builds
     * the value and getCellEditorValue returns it instead of the raw text. For example, "42" in an
     * Integer column becomes an Integer, while "4x" makes the constructor throw, colours the text
     * with keys[0] and keeps the edit open.
     */
    static class ObjectCellEditor extends TextFieldCellEditor {

        /**
         * Parameter list for a one-argument String constructor.
         */
        private Class<?>[] constructorArgTypes = new Class[]{
            String.class
        };
        // Constructor for the current data type
        private Constructor<?> stringConstructor;
        // Current value.
        Object editedValue;

        private static final String[] keys = decode(new String[] {
            "", "", ""
        }, 85, 98, 31, 98, 59);

        public ObjectCellEditor() {

            super(new JTextField());
            getComponent().setName(keys[2]);
        }

        /**
         * Refusing by returning false keeps the editor open, so the user can correct text that the
         * column's constructor rejects.
         */
        @Override
        public boolean stopCellEditing() {

            // The superclass value is the raw text of the field.
            final String s = (String) super.getCellEditorValue();

            if ("".equals(s)) {
                if (stringConstructor.getDeclaringClass() == String.class) {
                    editedValue = s;
                } // --
                super.stopCellEditing();
            } // --

            try {
                editedValue = stringConstructor.newInstance(s);
            } catch (final Exception e) {

                ((JComponent) getComponent())
                        .setForeground(UIManager.getColor(keys[0]));

                return false;
            }

            return super.stopCellEditing();
        } // --

        /**
         * The constructor lookup runs at the start of every edit, because the column class can
         * differ between columns and calls.
         */
        @Override
        public Component getTableCellEditorComponent(final JTable table,
                final Object value, final boolean isSelected, final int row, final int column) {

            // Clears the previous value and error colour so each edit starts fresh.
            editedValue = null;
            ((JComponent) getComponent()).setForeground(UIManager
                    .getColor(keys[1]));
            ((JComponent) getComponent()).setBorder(cellBorder);
            try {
                final Class<?> myType = table.getColumnClass(column);
                stringConstructor = (myType == Object.class ? String.class
                        : myType).getConstructor(constructorArgTypes);
            } catch (final Exception x) {
                // Returns null when the column class has no public constructor that takes a
                // String.
                return null;
            } // --

            return super.getTableCellEditorComponent(table, value, isSelected,
                    row, column);
        }

        /**
         * Returns the converted value, which stays null until stopCellEditing succeeds.
         */
        @Override
        public Object getCellEditorValue() {

            return editedValue;
        }
    }

    /**
     * Same conversion as ObjectCellEditor, with the text aligned right; it is registered for
     * Number columns.
     */
    static class NumberCellEditor extends ObjectCellEditor {

        public NumberCellEditor() {

            ((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }

    /**
     * Centred check box editor, tagged with a client property and with no focus painting, matching
     * the centred BooleanCellRenderer.
     */
    static class CheckBoxCellEditor extends DefaultCellEditor {

        private static final String[] keys = decode(new String[] {
            "", ""
        }, 110, 60, 85, 11, 86);

        public CheckBoxCellEditor() {

            super(new JCheckBox());

            final JCheckBox checkBox = (JCheckBox) getComponent();
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            checkBox.putClientProperty(keys[1],
                    keys[0]);
            checkBox.setFocusPainted(false);
        }
    }
}
