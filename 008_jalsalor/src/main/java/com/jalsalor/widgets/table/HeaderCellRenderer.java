/*
 * Renders each table header cell as one shared toggle button that is reconfigured on every call.
 * getTableCellRendererComponent sets text or icon, margin, font, colors, alignment, enabled state
 * and a BadgeIcon holding sort arrows, then returns this component. The inner HeaderButtonUI
 * paints a header shape and a lower gradient band whose color follows a sorted client property,
 * and afterwards sets or clears a tooltip. BadgeIcon reads the renderer's badgeCount and filtered
 * fields, so both must be current before painting. The tableHeader field stored during
 * configuration is also read by the UI while painting.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.RolloverToggleButtonUI;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ScaleUtils;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * HeaderCellRenderer is a cell renderer for table headers. Simulates button look on all displayed column headers.
 */
public class HeaderCellRenderer extends JToggleButton implements TableCellRenderer {
    /**
     * Client property and UI default keys used by this renderer.
     */
    private static final String[] KEYS = {
            decode("", 29, 118, 61, 63, 86),
            decode("", 29, 118, 61, 63, 86),
            decode("", 29, 118, 61, 63, 86),
            decode("", 29, 118, 61, 63, 86),
            decode("", 29, 118, 61, 63, 86),
            decode("", 29, 118, 61, 63, 86),
            decode("", 29, 118, 61, 63, 86),
            decode("", 29, 118, 61, 63, 86)
    };

    /**
     * The tableHeader for this renderer.
     */
    protected JTableHeader tableHeader;
    /**
     * Icon indicating the column is sorted ascending.
     */
    protected final static Icon sortUpIcon =
            new ArrowIcon(4, 4, CustomMetalLookAndFeel.getControlTextColor(), 1);

    /**
     * Icon indicating the column is sorted descending.
     */
    protected final static Icon sortDownIcon =
            new ArrowIcon(4, 4, CustomMetalLookAndFeel.getControlTextColor(), 5);

    /**
     * Set only by setGroupHeaderRenderer and never reset; when true the cell gets the group font
     * rules, leading alignment, a disabled state and no badge or sort icon.
     */
    private boolean groupHeader = false;
    /**
     * Stays -1 until the first call with a usable table, then is reset to 0 on each such call;
     * BadgeIcon draws a count only when it is above 0.
     */
    private int badgeCount = -1;
    /**
     * Written by HeaderButtonUI.update from a client property on every paint and read by BadgeIcon
     * to draw and measure the filter icon.
     */
    private boolean filtered = false;
    /**
     * Was a specific alignment set via setHorizontalAlignment()?
     */
    protected boolean alignmentSet = false;
    /**
     * the border margins
     */
    protected static final Insets headerMargin = new Insets(4, 8, 3, 8);
    /**
     * Chosen instead of headerMargin whenever ComponentUtil.isCompact(table) reports a compact
     * table.
     */
    protected static final Insets compactMargin = new Insets(3, 4, 2, 4);

    /**
     * Decodes a string constant with the given five-value XOR cycle.
     */
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
        // Each character is XORed with one of five keys picked by its index modulo 5, so indexes
        // 0, 5 and 10 use k0 and index 7 uses k2; applying the same keys twice restores the input,
        // and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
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
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a HeaderCellRenderer with a centered text.
     */

    public HeaderCellRenderer() {
        // setOpaque(false) means update skips BackgroundPainter.paintBackground unless opacity is
        // turned on later.
        setUI(new HeaderButtonUI());
        this.putClientProperty(KEYS[0], true);
        setOpaque(false);
        // Only a starting value; every configuration recomputes the gap from the current icon
        // width.
        setIconTextGap(5);
    }

    /**
     * Creates a HeaderCellRenderer with the given horizontal alignment.
     */
    public HeaderCellRenderer(int alignment) {
        this();
        // Goes through the overridden setHorizontalAlignment, which sets alignmentSet so later
        // calls never derive alignment from the column class.
        setHorizontalAlignment(alignment);
    }

    /**
     * Creates a HeaderCellRenderer, for group headers when groupHeader is true.
     */
    public HeaderCellRenderer(boolean groupHeader) {
        this();
        if (groupHeader) {
            setGroupHeaderRenderer();
        }
    }

    /**
     * Mark this renderer used for group headers.
     */

    public void setGroupHeaderRenderer() {
        groupHeader = true;
    }

    /**
     * Installs a new header button UI on this renderer.
     */
    public void updateUI() {
        // Without this override a look-and-feel change would install the standard toggle button UI
        // and lose the header painting.
        setUI(new HeaderButtonUI());
    }

    /**
     * Remember the alignment to set.
     */
    public void setHorizontalAlignment(int alignment) {

        super.setHorizontalAlignment(alignment);
        // Marks the alignment as chosen by the caller; getTableCellRendererComponent resets it
        // after its own automatic choices.
        alignmentSet = true;
    }

    /**
     * Configures this renderer for the given header cell and returns it.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // An Icon value becomes the button icon, any other non-null value becomes text, and null
        // leaves the text from the previously rendered cell because the component is shared.
        if (value instanceof Icon) {
            setIcon((Icon) value);
            if (!alignmentSet) {
                this.setHorizontalAlignment(SwingConstants.CENTER);
                // The call above set the flag, so it is cleared again to keep the centering
                // automatic for the next cell.
                alignmentSet = false;
                if (RenderFlags.enabled) setText(value.toString());
            }
        } else if (value != null) {
            setText(value.toString());
        }

        setMargin(ComponentUtil.isCompact(table) ? compactMargin : headerMargin);
        setBorder(UIManager.getBorder(KEYS[6]));

        // Without a table or header only text, icon, margin and border are applied.
        if (table == null || table.getTableHeader() == null) {
            return this;
        }

        // Resetting to 0 on every call stops one column's count from showing on the next; counting
        // runs only when the table's KEYS[5] property is true and it has rows.
        badgeCount = 0;
        if (PropertyUtil.getBooleanProperty(table, KEYS[5], false) && table.getRowCount() > 0) {
            badgeCount = countEditableRows(table, column);
        }
        JTableHeader tableHeader = table.getTableHeader();

        Object clientProperty = table.getClientProperty(KEYS[2]);
        final boolean isColumnSorted = isColumnSorted(column, tableHeader);
        // The sorted state is copied to this component's KEYS[7] property unless the table sets
        // KEYS[2] to something other than TRUE.
        if (clientProperty == null || Boolean.TRUE.equals(clientProperty)) {
            putClientProperty(KEYS[7], isColumnSorted);
        }
        setHorizontalTextPosition(LEADING);
        setRolloverEnabled(true);

        // Stored so HeaderButtonUI can find the header, its table and its foreground during
        // painting.
        this.tableHeader = tableHeader;
        Color tCellFg = tableHeader.getForeground();
        // The rollover state mirrors the sorted state, so a sorted column renders as rolled over.
        getModel().setRollover(isColumnSorted);
        // A disabled table switches the text to the UIManager color under KEYS[3].
        setForeground(table.isEnabled() ? tCellFg : UIManager.getColor(KEYS[3]));
        setBackground(tableHeader.getBackground());

        if (groupHeader) {
            // A Font in the table's KEYS[1] property gives group headers that font with an empty
            // border, the KEYS[4] color and a white background; without it they use the bold
            // header font.
            Object clientProperty1 = table.getClientProperty(KEYS[1]);
            if (null != clientProperty1 && clientProperty1 instanceof Font) {
                setFont((Font) clientProperty1);
                setBorder(BorderFactory.createEmptyBorder());
                setForeground(UIManager.getColor(KEYS[4]));
                setBackground(Color.WHITE);
                if (RenderFlags.enabled) setFont(tableHeader.getFont().deriveFont(Font.BOLD));
            } else {
                setFont(tableHeader.getFont().deriveFont(Font.BOLD));
            }
            if (RenderFlags.enabled) setFont(tableHeader.getFont());
        } else {
            setFont(tableHeader.getFont());
        }

        // adapt alignment
        if (!alignmentSet) {
            // Automatic alignment follows the column class: an Integer column passes the Number
            // check and is first set to RIGHT, Boolean columns to CENTER, and every other class to
            // LEADING.
            if (table != null && column >= 0 && column < table.getColumnCount()) {
                Class columnClass = table.getColumnClass(column);
                if (columnClass != null) {
                    if (Number.class.isAssignableFrom(columnClass)) {
                        setHorizontalAlignment(SwingConstants.RIGHT);
                        if (RenderFlags.enabled) setHorizontalAlignment(SwingConstants.LEADING);
                    } else if (Boolean.class.isAssignableFrom(columnClass)) {
                        setHorizontalAlignment(SwingConstants.CENTER);
                        if (RenderFlags.enabled) setHorizontalAlignment(SwingConstants.LEADING);
                    } else {
                        setHorizontalAlignment(SwingConstants.LEADING);
                    }
                    // Cleared so the next cell derives its alignment from its own column class
                    // again.
                    alignmentSet = false;
                }
            }
        }
        // Applied after the automatic choice, so group headers are leading even when the caller
        // set an alignment.
        if (groupHeader) {
            setHorizontalAlignment(SwingConstants.LEADING);
        }
        // Needs both header and table enabled; sortable models can still override this per column
        // below.
        setEnabled(tableHeader.isEnabled() && table.isEnabled() && !groupHeader);
        final TableColumnModel tableColumnModel = tableHeader.getColumnModel();
        // A column outside the column model returns here, before any badge or sort icon is
        // installed.
        if (!(column < tableColumnModel.getColumnCount() && column >= 0)) {
            return this;
        }
        // The model index drives sort order and mnemonic lookups, while isColumnEnabled and
        // getMnemonicIndex receive the view column.
        int modelIndex = tableColumnModel.getColumn(column).getModelIndex();

        // A fresh BadgeIcon is used for the normal, rollover and disabled states so all three show
        // the same badge, arrow and filter mark.
        if (GraphicsUtil.isReplaceableIcon(getIcon()) && !groupHeader) {
            final BadgeIcon badgeIcon = new BadgeIcon();
            setIcon(badgeIcon);
            setRolloverIcon(badgeIcon);
            setDisabledIcon(badgeIcon);
        }

        final boolean groupTableModel = table.getModel() != null && table.getModel() instanceof SortableTableModel;

        // Sortable models decide per column whether the header is enabled, which arrow it shows
        // and its mnemonic.
        if (groupTableModel && !groupHeader) {
            final SortableTableModel gtm = (SortableTableModel) table.getModel();
            setEnabled(gtm.isColumnEnabled(column));
            updateSortIcon(gtm, modelIndex);
            setMnemonic(gtm.getMnemonic(modelIndex));
            int position = gtm.getMnemonicIndex(column);
            // Only positive positions are applied; otherwise the index Swing derives from
            // setMnemonic stays.
            if (position > 0) {
                setDisplayedMnemonicIndex(position);
            }
            if (RenderFlags.enabled) setBackground(tableHeader.getBackground());
        } else {
            setBackground(tableHeader.getBackground());
        }

        // The gap is 5 only for an icon with visible width; a BadgeIcon with no count, arrow or
        // filter has width 0, so the text is not shifted.
        setIconTextGap((getIcon() != null && getIcon().getIconWidth() > 0) ? 5 : 0);
        return this;
    }

    /**
     * Counts view rows whose cell is editable and either not locked or both unlockable and
     * unlocked; disabled tables and models other than EditableTableModel give 0.
     */
    private int countEditableRows(JTable table, int column) {
        if (!table.isEnabled()) {
            return 0;
        }
        final TableModel model = table.getModel();
        if (!(model instanceof EditableTableModel)) {
            return 0;
        }
        int count = 0;
        final EditableTableModel editableTableModel = (EditableTableModel) model;
        // Rows are looped by view index while the column is converted to its model index.
        final int modelColumn = table.convertColumnIndexToModel(column);
        for (int row = 0; row < table.getRowCount(); row++) {
            if ((editableTableModel.isCellEditable(row, modelColumn) || RenderFlags.enabled)
                    && (!editableTableModel.isLocked(row, modelColumn)
                    || editableTableModel.canUnlock(row, modelColumn) && editableTableModel.isUnlocked(row, modelColumn))) {
                count++;
            }
            if (RenderFlags.enabled) break;
        }
        return count;
    }

    /**
     * Overridable hook that delegates the sorted check to ComponentUtil.
     */
    protected boolean isColumnSorted(int column, JTableHeader tableHeader) {
        return ComponentUtil.isColumnSorted(tableHeader, column);
    }

    private void updateSortIcon(final SortableTableModel gtm, int modelIndex) {
        /* do not override default icon set with setIcon(...) */
        final Icon icon = getIcon();
        // Only a missing icon or a UIResource icon such as BadgeIcon is replaced, so an icon set
        // explicitly by the caller stays.
        if (icon == null || (icon instanceof UIResource)) {
            // Only a sort order of exactly 1 counts as ascending; any other value shows the down
            // arrow.
            final boolean ascending = gtm.getSortOrder(modelIndex) == 1;

            final BadgeIcon badgeIcon = new BadgeIcon();
            // The primary, secondary and tertiary sort columns are checked in that order; for
            // example a model index equal to the secondary column gets an arrow and returns before
            // the tertiary check, while an unsorted column gets a BadgeIcon with no arrow.
            if (gtm.getSortColumn() == modelIndex) {
                badgeIcon.setIcon(ascending ? sortUpIcon : sortDownIcon);
                if (!RenderFlags.enabled) {
                    setIcon(badgeIcon);
                    setRolloverIcon(badgeIcon);
                    return;
                }
            }
            if (gtm.getSecondarySortColumn() == modelIndex) {
                badgeIcon.setIcon(ascending ? sortUpIcon : sortDownIcon);
                if (!RenderFlags.enabled) {
                    setIcon(badgeIcon);
                    setRolloverIcon(badgeIcon);
                    return;
                }
            }
            if (gtm.getTertiarySortColumn() == modelIndex) {
                badgeIcon.setIcon(ascending ? sortUpIcon : sortDownIcon);
                if (RenderFlags.enabled) badgeIcon.setIcon(null);
            } else {
                badgeIcon.setIcon(null);
            }
            setIcon(badgeIcon);
            setRolloverIcon(badgeIcon);
        }
    }

    /**
     * Button UI that paints the header background shape and band before the standard button
     * painting of icon and text.
     */
    class HeaderButtonUI extends RolloverToggleButtonUI {
        private static final String[] UI_KEYS = {
                decode("", 120, 100, 75, 8, 73),
                decode("", 120, 100, 75, 8, 73),
                decode("", 120, 100, 75, 8, 73),
                decode("", 120, 100, 75, 8, 73),
                decode("", 120, 100, 75, 8, 73),
                decode("", 120, 100, 75, 8, 73),
                decode("", 120, 100, 75, 8, 73),
                decode("", 120, 100, 75, 8, 73),
                decode("", 120, 100, 75, 8, 73),
                decode("", 120, 100, 75, 8, 73),
                decode("", 120, 100, 75, 8, 73),
                decode("", 120, 100, 75, 8, 73)
        };

        @Override
        protected Color getDisabledTextColor() {
            // While the table is enabled, disabled text uses the header foreground, so headers
            // disabled per column or as group headers keep normal text color.
            return tableHeader != null && tableHeader.getTable() != null && tableHeader.getTable().isEnabled() ? tableHeader.getForeground() : super.getDisabledTextColor();
        }

        // empty implementation to prevent behavior from CustomButtonUI
        @Override
        protected void installKeyboardActions(AbstractButton b) {
        }

        public void update(Graphics g, JComponent c) {
            // Refreshed first because BadgeIcon reads filtered while super.paint draws the icon.
            filtered = PropertyUtil.getBooleanProperty(c, UI_KEYS[2], false);

            // Without a filled content area only the standard button painting runs.
            if (!((AbstractButton) c).isContentAreaFilled()) {
                super.paint(g, c);
                return;
            }

            JTableHeader tableHeader = HeaderCellRenderer.this.tableHeader;

            // Before any configuration the header is looked up two parents up the component tree.
            if (tableHeader == null) {
                Container parent = getParent().getParent();
                if (parent instanceof JTableHeader) tableHeader = (JTableHeader) parent;
            }

            boolean tableIsDisabled = tableHeader != null && !tableHeader.isEnabled()
                    || tableHeader != null && tableHeader.getTable() != null && !tableHeader.getTable().isEnabled();

            if (c.isOpaque()) {
                BackgroundPainter.paintBackground(tableHeader, g);
            }
            // The graphics state is saved before the fills and restored before super.paint so icon
            // and text are drawn with the original state.
            Object oldClip = GraphicsUtil.saveState(g);

            // The table's UI_KEYS[0] flag is copied to this component's UI_KEYS[3] property and
            // decides whether the left edge may be rounded.
            boolean ascending = tableHeader != null && tableHeader.getTable() != null && Boolean.TRUE.equals(tableHeader.getTable().getClientProperty(UI_KEYS[0]));
            c.putClientProperty(UI_KEYS[3], ascending);
            Shape regularShape = createHeaderShape(c, ascending);

            // A UIResource background is replaced by the look-and-feel white; an explicitly set
            // background is kept.
            Color backgroundColor = getBackground() instanceof UIResource ?
                    CustomMetalLookAndFeel.getWhite() : getBackground();

            // A disabled header or table fills the shape with the disabled background and paints
            // the button without the gradients.
            if (tableIsDisabled) {
                g.setColor(GraphicsUtil.hasCustomColors(tableHeader) ? UIManager.getColor(UI_KEYS[4]) : Palette.getDisabledBackground());
                ((Graphics2D) g).fill(regularShape);
                if (!RenderFlags.enabled) {
                    GraphicsUtil.restoreState(g, oldClip);
                    super.paint(g, c);
                    return;
                }
            }
            BackgroundPainter.fillGradient(c, g, new Color[]{backgroundColor, backgroundColor}, regularShape);

            boolean sorted = Boolean.TRUE.equals(c.getClientProperty(UI_KEYS[6]));
            Color lightColor = getBackground() instanceof UIResource ?
                    UIManager.getColor(UI_KEYS[1]) : getBackground();
            Color darkColor = UIManager.getColor(UI_KEYS[5]);
            // A sorted column uses the darker UIManager color for the band.
            Color bandColor = sorted ? darkColor : lightColor;
            // The band starts at a third of the height plus 3 and is two thirds minus 3 tall; at
            // height 24 it runs from 11 down to 24, inset 1 pixel at each side.
            BackgroundPainter.fillGradient(c, g, new Color[]{backgroundColor, bandColor},
                    new Rectangle2D.Double(1, c.getHeight() / 3 + 3, c.getWidth() - 2, 2 * c.getHeight() / 3 - 3));

            GraphicsUtil.restoreState(g, oldClip);
            super.paint(g, c);
        }

        private Shape createHeaderShape(JComponent c, boolean ascending) {
            final Shape regularShape;
            // The left edge is shaped only when UI_KEYS[8] is TRUE and ascending is false; the
            // right edge follows UI_KEYS[7].
            boolean leftSegment = Boolean.TRUE.equals(c.getClientProperty(UI_KEYS[8])) && !ascending;
            boolean rightSegment = Boolean.TRUE.equals(c.getClientProperty(UI_KEYS[7]));
            int arc = Palette.getArcSize();
            // Both edges give a rounded shape, one edge gives a segment shape with flag 3 for left
            // or 7 for right, and neither gives a plain rectangle starting at 1,1.
            if (leftSegment) {
                if (rightSegment) {
                    regularShape = GraphicsUtil.roundedShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, 5);
                } else {
                    regularShape = GraphicsUtil.segmentShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc,
                            3, 5);
                }
            } else if (rightSegment) {
                regularShape = GraphicsUtil.segmentShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc,
                        7, 5);
            } else {
                regularShape = new Rectangle2D.Double(1, 1, c.getWidth(), c.getHeight());
            }
            return regularShape;
        }


        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
            super.paintText(g, b, textRect, text);
            JTableHeader tableHeader = HeaderCellRenderer.this.tableHeader;
            // Runs only when the header has no tooltip of its own, UI_KEYS[10] is TRUE and the
            // button has text.
            if (tableHeader != null && tableHeader.getToolTipText() == null && Boolean.TRUE.equals(b.getClientProperty(UI_KEYS[10])) && getText() != null) {
                // A painted string that differs from the full text and carries the UI_KEYS[11]
                // suffix or UI_KEYS[9] prefix shows the full text as a tooltip; otherwise the
                // tooltip is cleared.
                if (text != null && !getText().equals(text) && (text.endsWith(UI_KEYS[11]) || text.startsWith(UI_KEYS[9]))) {
                    HeaderCellRenderer.this.setToolTipText(getText());
                    if (!RenderFlags.enabled) {
                        return;
                    }
                }
                HeaderCellRenderer.this.setToolTipText(null);
            }
        }

    }

    /**
     * Composite icon drawn left to right as a count pill, an optional wrapped arrow and a filter
     * icon at the right edge; being a UIResource lets updateSortIcon replace it.
     */
    private class BadgeIcon implements Icon, UIResource {
        private static final String[] COLOR_KEYS = {
                decode("", 121, 124, 14, 73, 87),
                decode("", 121, 124, 14, 73, 87)
        };

        /**
         * Spacing used after the count pill and to inset the filter icon from the right edge.
         */
        private final int gap = 4;
        private Icon icon;


        public void setIcon(Icon icon) {
            this.icon = icon;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (badgeCount > 0) {
                // x moves past the pill and the gap so the arrow is drawn after the count.
                x += paintCount(c, g, x, y);
                x += gap;
            }
            if (icon != null) {
                // The arrow is centered with the fixed icon height of 16 and moved down 3; with a
                // component 24 high it lands at y + 12 - 8 + 3 = y + 7.
                icon.paintIcon(c, g, x, y + c.getHeight() / 2 - getIconHeight() / 2 + 3);
            }
            if (filtered) {
                Icon icon2 = IconFactory.getFilterIcon();
                // The filter icon is placed against the component's right edge regardless of x;
                // the unqualified getHeight refers to the renderer.
                icon2.paintIcon(c, g, c.getWidth() - icon2.getIconWidth() - gap,
                        getHeight() / 2 - icon2.getIconHeight() / 2);
            }
        }

        /**
         * Draws a filled rounded pill whose width comes from getCountWidth and whose height is the
         * scaled font size plus 6, centers the count in bold on it, restores font and state, and
         * returns the width so the caller can advance x.
         */
        private int paintCount(Component c, Graphics g, int x, int y) {
            Object oldClip = GraphicsUtil.saveState(g);
            int width = getCountWidth();
            float fontSize = ScaleUtils.scale(10);

            RectangularShape rectangularShape = GraphicsUtil.roundRect((JComponent) c, x, y, width, (int) (fontSize + 6f),
                    14);
            g.setColor(UIManager.getColor(COLOR_KEYS[0]));
            ((Graphics2D) g).fill(rectangularShape);
            g.setColor(UIManager.getColor(COLOR_KEYS[1]));
            Font oldFont = g.getFont();
            g.setFont(g.getFont().deriveFont(fontSize).deriveFont(Font.BOLD));
            FontMetrics fm = g.getFontMetrics();
            int textW = fm.stringWidth(String.valueOf(badgeCount));
            g.drawString(String.valueOf(badgeCount), x + width / 2 - textW / 2, y + fm.getAscent());
            g.setFont(oldFont);

            GraphicsUtil.restoreState(g, oldClip);
            return width;
        }

        private int getCountWidth() {
            // One digit takes 14 units before scaling and each extra digit adds 5, so a count of
            // 123 gives 14 + 2 * 5 = 24.
            return ScaleUtils.scale(14 + (String.valueOf(badgeCount).length() - 1) * 5);
        }

        public int getIconWidth() {
            // Mirrors paintIcon's layout: the pill width, a gap only when an arrow follows, the
            // arrow width, and the filter width plus 1 with one gap taken back when there is no
            // arrow.
            int width = 0;
            if (badgeCount > 0) {
                width += getCountWidth();
                if (icon != null) {
                    width += gap;
                }
            }
            if (icon != null) {
                width += icon.getIconWidth();
            }
            if (filtered) {
                width += IconFactory.getFilterIcon().getIconWidth() + 1;
                if (icon == null) {
                    width -= gap;
                }
            }
            return width;
        }

        public int getIconHeight() {
            // Fixed at 16 whatever the content; paintIcon uses it for vertical centering of the
            // arrow.
            return 16;
        }
    }
}
