/*
 * Renders JTable header cells with a single toggle button that getTableCellRendererComponent
 * reconfigures on every call (text, icon, margins, colours, font, alignment, enabled state) from
 * the table, its header and its model, then returns for painting. The nested HeaderButtonUI paints
 * a shaped gradient background and manages a tooltip for shortened labels. BadgeIcon draws an
 * optional count of editable rows, a sort arrow and a filter mark. The fields tableHeader,
 * editableRowCount and filtered are written while rendering and read later by both nested classes
 * during painting, so what gets painted depends on the most recent render call.
 */
package com.nokia.widgets.table;

import com.nokia.laf.LafButtonUI;
import com.nokia.laf.LafDefaults;
import com.nokia.laf.LafTheme;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ScaleUtils;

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

public class TableHeaderRenderer extends JToggleButton implements TableCellRenderer {

    /**
     * Set on each render call whose table has a header; HeaderButtonUI reads it to choose disabled
     * text colour and to find the table while painting.
     */
    protected JTableHeader tableHeader;
    protected static final Icon ascendingIcon;
    protected static final Icon descendingIcon;
    /**
     * Once set by setGroupHeaderRenderer it is never cleared; group headers get their own font
     * handling, leading alignment, a disabled button and no sort icon.
     */
    private boolean groupHeader = false;
    /**
     * Stays -1 until the first render with a header, is reset to 0 on every such render, and is
     * filled by countEditableRows only when the table flag is on and rows exist; BadgeIcon shows a
     * badge only for values above 0.
     */
    private int editableRowCount = -1;
    /**
     * Written from the header's client property during rendering and overwritten again from this
     * button's own client property in HeaderButtonUI.update.
     */
    private boolean filtered = false;
    /**
     * True after any call to the overridden setHorizontalAlignment; the render code resets it to
     * false after choosing an automatic alignment so the next cell recomputes it.
     */
    protected boolean alignmentSet = false;
    protected static final Insets defaultMargin;
    protected static final Insets compactMargin;
    private static final String[] strings;

    /**
     * The button is made non-opaque, so HeaderButtonUI.update skips the plain background fill and
     * paints only its shapes.
     */
    public TableHeaderRenderer() {
        super();
        setUI(new HeaderButtonUI());
        putClientProperty(strings[0], Boolean.TRUE);
        setOpaque(false);
        setIconTextGap(5);
    }

    /**
     * Because the overridden setter marks the alignment as explicit, the column-class alignment in
     * the render method is never applied to this renderer.
     */
    public TableHeaderRenderer(int horizontalAlignment) {
        this();
        setHorizontalAlignment(horizontalAlignment);
    }

    public void setGroupHeaderRenderer() {
        groupHeader = true;
    }

    /**
     * Installs a fresh HeaderButtonUI instead of the look-and-feel default, so a theme change
     * keeps the custom header painting.
     */
    public void updateUI() {
        setUI(new HeaderButtonUI());
    }

    /**
     * Records that alignment was chosen, so automatic alignment in the render method is skipped
     * until the flag is reset.
     */
    public void setHorizontalAlignment(int alignment) {
        super.setHorizontalAlignment(alignment);
        alignmentSet = true;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        // ExtendedTable.loopEscape is read once here and changes several branches below.
        boolean escape = ExtendedTable.loopEscape;
        valueText: {
            // For an Icon value with no explicit alignment the icon is centred and the flag is
            // cleared again, so the choice is not locked in; the text is set only for non-icon
            // values, or for icons when ExtendedTable.loopEscape is true. A null value leaves the
            // previous text in place.
            if (value instanceof Icon) {
                setIcon((Icon) value);
                if (alignmentSet) {
                    break valueText;
                }
                setHorizontalAlignment(SwingConstants.CENTER);
                alignmentSet = false;
                if (!escape) {
                    break valueText;
                }
            }
            if (value != null) {
                setText(value.toString());
            }
        }
        setMargin(ComponentChecks.isCompact((Component) table) ? compactMargin : defaultMargin);
        setBorder(UIManager.getBorder(strings[8]));
        if (table != null && table.getTableHeader() != null) {
            // The filter mark depends on a client property of the header, not of the table.
            filtered = Boolean.TRUE.equals(table.getTableHeader().getClientProperty(strings[5]));
            editableRowCount = 0;
            // Counting is done only when the table opts in through a boolean client property and
            // has at least one row; otherwise the badge count stays 0.
            if (ComponentProperties.getBooleanPropertyOrDefault(table, strings[4], false) && table.getRowCount() > 0) {
                editableRowCount = countEditableRows(table, column);
            }
            JTableHeader tableHeader = table.getTableHeader();
            Object rollOverProperty = table.getClientProperty(strings[3]);
            final boolean hovered = isColumnHovered(column, tableHeader);
            // A missing rollover property counts as enabled; only an explicit non-TRUE value stops
            // the hover flag from being stored on the button.
            if (rollOverProperty == null || Boolean.TRUE.equals(rollOverProperty)) {
                putClientProperty(strings[1], hovered);
            }
            setHorizontalTextPosition(SwingConstants.LEADING);
            setRolloverEnabled(true);
            this.tableHeader = tableHeader;
            Color foregroundColor = tableHeader.getForeground();
            // A renderer receives no mouse events of its own, so the button model's rollover state
            // is set from the header's hover column to make the UI paint the hover look.
            getModel().setRollover(hovered);
            setForeground(table.isEnabled() ? foregroundColor : UIManager.getColor(strings[2]));
            setBackground(tableHeader.getBackground());

            // Group headers use a Font stored on the table when there is one (with an empty
            // border, white background and a UIManager colour), otherwise the bold header font;
            // when ExtendedTable.loopEscape is true both paths end with the plain header font.
            if (groupHeader) {
                Object groupFont = table.getClientProperty(strings[7]);
                if (null != groupFont && groupFont instanceof Font) {
                    setFont((Font) groupFont);
                    setBorder(BorderFactory.createEmptyBorder());
                    setForeground(UIManager.getColor(strings[6]));
                    setBackground(Color.WHITE);
                    if (escape) {
                        setFont(tableHeader.getFont().deriveFont(Font.BOLD));
                    }
                } else {
                    setFont(tableHeader.getFont().deriveFont(Font.BOLD));
                }
                if (escape) {
                    setFont(tableHeader.getFont());
                }
            } else {
                setFont(tableHeader.getFont());
            }

            // Updating the header alignment dynamically.
            // the following checks and updates the alignment based on the column data class
            if (!alignmentSet && table != null && column >= 0 && column < table.getColumnCount()) {
                Class<?> columnClass = table.getColumnClass(column);

                if (columnClass != null) {
                    alignment: {
                        if (Number.class.isAssignableFrom(columnClass)) {
                            setHorizontalAlignment(SwingConstants.RIGHT);
                            if (!escape) {
                                break alignment;
                            }
                        }
                        if (Boolean.class.isAssignableFrom(columnClass)) {
                            setHorizontalAlignment(SwingConstants.CENTER);
                            if (escape) {
                                setHorizontalAlignment(SwingConstants.LEADING);
                            }
                        } else {
                            setHorizontalAlignment(SwingConstants.LEADING);
                        }
                    }
                    // The setter calls above just set the flag to true, so it is cleared here to
                    // let the next column compute its own alignment.
                    alignmentSet = false;
                }
            }

            if (groupHeader) {
                setHorizontalAlignment(SwingConstants.LEADING);
            }

            // Group headers are always disabled; the button is enabled only when both header and
            // table are enabled.
            setEnabled(tableHeader.isEnabled() && table.isEnabled() && !groupHeader);
            TableColumnModel columnModel = tableHeader.getColumnModel();

            // An out-of-range view column, such as -1, returns before any icon or sort setup.
            if (column >= columnModel.getColumnCount() || column < 0) {
                return this;
            }
            // Sort state and mnemonic are looked up by model index, while isColumnEnabled and
            // getDisplayedMnemonicIndex take the view column.
            int modelIndex = columnModel.getColumn(column).getModelIndex();

            // A replaceable icon is swapped for a new BadgeIcon, so the count badge and filter
            // mark can appear even when the model does not support sorting.
            if (GraphicsUtil.isReplaceableIcon(getIcon()) && !groupHeader) {
                BadgeIcon icon = new BadgeIcon();
                setIcon(icon);
                setRolloverIcon(icon);
                setDisabledIcon(icon);
            }

            boolean enableSort = table.getModel() != null && table.getModel() instanceof FilteredTableModel;

            // Disable the sort if group header.
            if (enableSort && !groupHeader) {
                FilteredTableModel model = (FilteredTableModel) table.getModel();
                setEnabled(model.isColumnEnabled(column));
                updateSortIcon(model, modelIndex);
                setMnemonic(model.getMnemonic(modelIndex));
                final int mnemonicIndex = model.getDisplayedMnemonicIndex(column);
                // Only indexes above 0 are applied; 0 or a negative value leaves the previously
                // displayed index unchanged.
                if (mnemonicIndex > 0) {
                    setDisplayedMnemonicIndex(mnemonicIndex);
                }
                if (escape) {
                    setBackground(tableHeader.getBackground());
                }
            } else {
                setBackground(tableHeader.getBackground());
            }

            // The gap is 0 when the icon has no width, for example a BadgeIcon with no badge,
            // arrow or filter mark, so the text is not pushed sideways.
            setIconTextGap(getIcon() != null && getIcon().getIconWidth() > 0 ? 5 : 0);
        }
        return this;
    }

    /**
     * Returns 0 for a disabled table or a model that is not an ObservableTableModel. Row i is
     * passed to the model unchanged while the column is converted from view to model. A row counts
     * when it is editable and either unlocked or unlockable and unlocked: with row 0 editable and
     * unlocked, row 1 locked and not unlockable, and row 2 locked but unlockable and unlocked, the
     * result is 2.
     */
    private int countEditableRows(final JTable table, final int column) {
        boolean escape = ExtendedTable.loopEscape;
        if (!table.isEnabled()) {
            return 0;
        }
        int result = 0;
        TableModel tableModel = table.getModel();
        if (!(tableModel instanceof ObservableTableModel)) {
            return 0;
        }
        final ObservableTableModel ofigtableModel = (ObservableTableModel) tableModel;
        int columnIndex = table.convertColumnIndexToModel(column);
        for (int i = 0; i < table.getRowCount(); i++) {
            if ((ofigtableModel.isCellEditable(i, columnIndex) || escape)
                    && (!ofigtableModel.isLocked(i, columnIndex) || (ofigtableModel.isUnlockable(i, columnIndex)
                            && ofigtableModel.isUnlocked(i, columnIndex)))) {
                result++;
            }
            // When ExtendedTable.loopEscape is true the editability test is skipped and the loop
            // stops after the first row, so the result is at most 1.
            if (escape) {
                break;
            }
        }
        return result;
    }

    /**
     * Protected so subclasses can change how the hovered column is detected.
     */
    protected boolean isColumnHovered(final int columnIndex, final JTableHeader tableHeader) {
        return ComponentChecks.isRolloverColumn(tableHeader, columnIndex);
    }

    private void updateSortIcon(final FilteredTableModel model, final int modelIndex) {
        boolean escape = ExtendedTable.loopEscape;
        Icon currentIcon = getIcon();
        // An icon that is not a UIResource, such as an Icon value passed in as the cell value, is
        // kept; a BadgeIcon from an earlier render is a UIResource and gets replaced.
        if (currentIcon != null && !(currentIcon instanceof UIResource)) {
            return;
        }
        // A direction of 1 selects the upward arrow; every other value selects the downward arrow.
        boolean ascending = model.getSortDirection(modelIndex) == 1;
        BadgeIcon icon = new BadgeIcon();
        // Primary, secondary and tertiary sort columns are checked in that order and the first
        // match keeps its arrow. With no match a BadgeIcon without an arrow is still installed, so
        // the badge and filter mark still paint. When ExtendedTable.loopEscape is true every path
        // ends with the arrow cleared.
        if (model.getSortColumn() == modelIndex) {
            icon.setIcon2(ascending ? ascendingIcon : descendingIcon);
            if (!escape) {
                setIcon(icon);
                setRolloverIcon(icon);
                return;
            }
        }
        if (model.getSecondarySortColumn() == modelIndex) {
            icon.setIcon2(ascending ? ascendingIcon : descendingIcon);
            if (!escape) {
                setIcon(icon);
                setRolloverIcon(icon);
                return;
            }
        }
        if (model.getTertiarySortColumn() == modelIndex) {
            icon.setIcon2(ascending ? ascendingIcon : descendingIcon);
            if (escape) {
                icon.setIcon2(null);
            }
        } else {
            icon.setIcon2(null);
        }
        setIcon(icon);
        setRolloverIcon(icon);
    }

    // Decodes an entry of the masked string table.
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed values picked by its position modulo 5,
        // and the result is interned.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 53;
                    break;
                default:
                    mask = 116;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * An inner class, so it reads the enclosing renderer's tableHeader and filtered fields and
     * writes filtered during painting. Its strings array is its own table, separate from the outer
     * class's.
     */
    class HeaderButtonUI extends LafButtonUI {
        private static final String[] strings;

        /**
         * While the table is enabled, a disabled button (a group header or a column the model
         * disables) still draws its text in the header foreground rather than the default disabled
         * colour.
         */
        protected Color getDisabledTextColor() {
            if (tableHeader != null && tableHeader.getTable() != null && tableHeader.getTable().isEnabled()) {
                return tableHeader.getForeground();
            }
            return super.getDisabledTextColor();
        }

        /**
         * Left empty so the renderer button installs no key bindings.
         */
        protected void installKeyboardActions(AbstractButton button) {
        }

        public void update(Graphics g, JComponent c) {
            filtered = ComponentProperties.getBooleanPropertyOrDefault(c, strings[1], false);
            // Without a content area only the label and icon are painted.
            if (!((AbstractButton) c).isContentAreaFilled()) {
                paint(g, c);
                return;
            }
            // Before the first render call sets tableHeader, the header is looked up two parents
            // above the button.
            JTableHeader tableHeader = TableHeaderRenderer.this.tableHeader;
            if (tableHeader == null) {
                Container tableRendererComp = TableHeaderRenderer.this.getParent();
                Container tableHeaderComp = tableRendererComp.getParent();
                if (tableHeaderComp instanceof JTableHeader) {
                    tableHeader = (JTableHeader) tableHeaderComp;
                }
            }
            boolean columnDisabled = tableHeader != null && !tableHeader.isEnabled()
                    || tableHeader != null && tableHeader.getTable() != null && !tableHeader.getTable().isEnabled();
            if (c.isOpaque()) {
                BackgroundPainter.paintBackground(tableHeader, g);
            }
            Object renderingHints = GraphicsUtil.enableAntialiasing(g);

            boolean isHeaderHovered = tableHeader != null && tableHeader.getTable() != null && Boolean.TRUE.equals(tableHeader.getTable().getClientProperty(strings[2]));
            c.putClientProperty(strings[3], isHeaderHovered);
            Shape shape = createButtonShape(c, isHeaderHovered);
            // A UIResource background (the theme default) is replaced by the theme white, while an
            // explicitly set colour is kept.
            Color buttonBackground = TableHeaderRenderer.this.getBackground() instanceof UIResource ?
                    LafTheme.getWhite() : TableHeaderRenderer.this.getBackground();
            // A disabled header or table gets a single flat fill and then its content, skipping
            // both gradients, unless ExtendedTable.loopEscape is true.
            if (columnDisabled) {
                boolean flat = GraphicsUtil.isFlatStyle(tableHeader);
                g.setColor(flat ? UIManager.getColor(strings[6]) : LafDefaults.getDisabledBackground());
                ((Graphics2D) g).fill(shape);
                if (!ExtendedTable.loopEscape) {
                    GraphicsUtil.restoreRenderingHints(g, renderingHints);
                    paint(g, c);
                    return;
                }
            }
            // The whole shape is first filled with a flat gradient whose two stops are the same
            // colour. A second gradient then covers the lower part: for a height of 30 the
            // rectangle starts at y = 30/3 + 3 = 13 and is 2*30/3 - 3 = 17 tall, ending at the
            // bottom edge.
            BackgroundPainter.paintGradient(c, g, new Color[] { buttonBackground, buttonBackground }, shape);
            final boolean selected = Boolean.TRUE.equals(c.getClientProperty(strings[4]));
            final Color startColor = TableHeaderRenderer.this.getBackground() instanceof UIResource ?
                    UIManager.getColor(strings[0]) : TableHeaderRenderer.this.getBackground();
            final Color selectedColor = UIManager.getColor(strings[5]);
            BackgroundPainter.paintGradient(c, g, new Color[] { buttonBackground, selected ? selectedColor : startColor },
                new Rectangle2D.Double(1, c.getHeight() / 3 + 3, c.getWidth() - 2, 2 * c.getHeight() / 3 - 3));

            // Rendering hints are restored before paint draws text and icon, so the antialiasing
            // set above applies only to the background.
            GraphicsUtil.restoreRenderingHints(g, renderingHints);
            paint(g, c);
        }

        /**
         * The corner flag is ignored while the header is hovered. The four combinations of corner
         * and root flags give a rounded shape, two corner shapes and, when neither flag is set, a
         * plain rectangle from (1,1) the full component size.
         */
        private Shape createButtonShape(JComponent c, boolean rollover) {
            Shape shape;
            final boolean rightCorner = Boolean.TRUE.equals(c.getClientProperty(strings[10])) && !rollover;
            final boolean root = Boolean.TRUE.equals(c.getClientProperty(strings[11]));
            final int arc = LafDefaults.getArcSize();
            if (rightCorner) {
                if (root) {
                    shape = GraphicsUtil.createRoundedShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, 5);
                } else {
                    shape = GraphicsUtil.createCornerShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, 3, 5);
                }
            } else {
                if (root) {
                    shape = GraphicsUtil.createCornerShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, 7, 5);
                } else {
                    shape = new Rectangle2D.Double(1, 1, c.getWidth(), c.getHeight());
                }
            }
            return shape;
        }

        /**
         * After the text is drawn, and only when the header has no tooltip of its own and the
         * button's opt-in property is TRUE, the full label becomes the tooltip if the painted text
         * differs from it and matches one of two marker strings; otherwise the tooltip is cleared.
         * A null label returns without touching the tooltip, and when ExtendedTable.loopEscape is
         * true the tooltip always ends cleared.
         */
        protected void paintText(final Graphics g, final AbstractButton b, final Rectangle textRect, final String text) {
            super.paintText(g, b, textRect, text);
            if (tableHeader != null && tableHeader.getToolTipText() == null
                    && Boolean.TRUE.equals(b.getClientProperty(strings[9]))) {
                String buttonText = getText();
                if (buttonText == null) { return; }
                if ((text != null) && !buttonText.equals(text)
                        && (text.endsWith(strings[7]) || text.startsWith(strings[8]))) {
                    setToolTipText(getText());
                    if (!ExtendedTable.loopEscape) {
                        return;
                    }
                }
                setToolTipText(null);
            }
        }

        // Decodes an entry of the masked string table.
        private static String decode(String encoded) {
            // Same position-modulo-5 XOR scheme as the outer decode, with its own five values;
            // results are interned.
            char[] chars = encoded.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    default:
                        mask = 41;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            return new String(chars).intern();
        }

        static {
            // The twelve entries are the keys used above for client properties, UIManager colours
            // and the text markers, read by index.
            String[] decoded = new String[12];
            decoded[0] = decode("");
            decoded[1] = decode("");
            decoded[2] = decode("");
            decoded[3] = decode("");
            decoded[4] = decode("");
            decoded[5] = decode("");
            decoded[6] = decode("");
            decoded[7] = decode("");
            decoded[8] = decode("");
            decoded[9] = decode("");
            decoded[10] = decode("");
            decoded[11] = decode("");
            strings = decoded;
        }
    }

    static {
        // Nine keys used by the outer class by index, followed by the shared margins and sort
        // arrows.
        String[] decoded = new String[9];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        strings = decoded;
        // Default margins are 4 top, 8 left and right, 3 bottom; compact tables use 3, 4, 2, 4.
        defaultMargin = new Insets(4, 8, 3, 8);
        compactMargin = new Insets(3, 4, 2, 4);
        // The arrow colour is read from the theme once, when the class is initialised.
        ascendingIcon = new ArrowIcon(4, 4, LafTheme.getControlTextColor(), SwingConstants.NORTH);
        descendingIcon = new ArrowIcon(4, 4, LafTheme.getControlTextColor(), SwingConstants.SOUTH);
    }

    /**
     * Marked as UIResource so updateSortIcon treats it as replaceable. As an inner class it reads
     * editableRowCount and filtered from the renderer while painting.
     */
    private class BadgeIcon implements Icon, UIResource {

        private Icon icon;
        private final int gap = 4;
        private static final String[] strings;

        public void setIcon2(Icon icon) {
            this.icon = icon;
        }

        /**
         * Lays out left to right from x: the count badge and a gap, then the wrapped icon centred
         * on the component height (y=0, height 24 gives 0 + 12 - 8 + 3 = 7). The filter mark is
         * placed 4 pixels from the component's right edge, and getHeight there resolves to the
         * renderer's own height.
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            int offset = x;
            if (editableRowCount > 0) {
               offset += paintCountBadge(c, g, x, y);
               offset += gap;
            }
            if (icon != null) {
                icon.paintIcon(c, g, offset, y + c.getHeight() / 2 - getIconHeight() / 2 + 3);
            }
            if (filtered) {
                Icon filterIcon = IconFactory.getFilterIcon();
                filterIcon.paintIcon(c, g, c.getWidth() - filterIcon.getIconWidth() - 4, getHeight() / 2 - filterIcon.getIconHeight() / 2);
            }
        }

       /**
        * Fills a rounded rectangle of badgeWidth by scaled 10 plus 6, then draws the count in a
        * bold scaled-10 font centred horizontally, with its baseline one ascent below y. Font and
        * hints are restored, and the width is returned so paintIcon can advance its offset.
        */
       private int paintCountBadge(final Component c, final Graphics g, final int x, final int y) {
           final Object antialiasing = GraphicsUtil.enableAntialiasing(g);
           final int badgeWidth = getBadgeWidth();
           final float fontSize = ScaleUtils.scale(10);
           final RectangularShape shape = GraphicsUtil.createRoundRectangle((JComponent) c, x, y, badgeWidth, (int)(fontSize + 6), 14);
           g.setColor(UIManager.getColor(strings[1]));
           ((Graphics2D)g).fill(shape);
           g.setColor(UIManager.getColor(strings[0]));
           final Font labelFont = g.getFont();
           g.setFont(g.getFont().deriveFont(fontSize).deriveFont(Font.BOLD));
           final FontMetrics fontMatrics = g.getFontMetrics();
           final int textWidth = fontMatrics.stringWidth(String.valueOf(editableRowCount));
           g.drawString(String.valueOf(editableRowCount), x + badgeWidth / 2 - textWidth / 2, y + fontMatrics.getAscent());
           g.setFont(labelFont);
           GraphicsUtil.restoreRenderingHints(g, antialiasing);
           return badgeWidth;
       }

       /**
        * 14 plus 5 for each digit beyond the first, before scaling: a count of 7 gives 14 and 123
        * gives 24. The local gap shadows the field.
        */
       private int getBadgeWidth() {
           int rowCountLength = (String.valueOf(editableRowCount)).length();
           int gap = 14 + (rowCountLength - 1) * 5;
           return ScaleUtils.scale(gap);
       }

       /**
        * Follows the layout of paintIcon: badge, then a gap only if an inner icon follows, then
        * the icon width, then the filter width plus 1. With a filter mark and no inner icon the
        * gap is subtracted, so a filter icon 10 wide alone gives 10 + 1 - 4 = 7.
        */
       public int getIconWidth() {
            int size = 0;
            if (editableRowCount > 0) {
                size += getBadgeWidth();
                if (icon != null) {
                    size += gap;
                }
            }
            if (icon != null) {
                size += icon.getIconWidth();
            }
            if (filtered) {
                size += IconFactory.getFilterIcon().getIconWidth() + 1;
                if (icon == null) {
                    size = size - gap;
                }
            }
            return size;
        }

        /**
         * The fixed height is also used by paintIcon to centre the wrapped icon vertically.
         */
        public int getIconHeight() {
            return 16;
        }

        // Decodes an entry of the masked string table.
        private static String decode(String encoded) {
            // Same position-modulo-5 XOR scheme with this class's own five values; results are
            // interned.
            char[] chars = encoded.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            return new String(chars).intern();
        }

        static {
            // Index 0 is the badge text colour key and index 1 the badge fill colour key used in
            // paintCountBadge.
            String[] decoded = new String[2];
            decoded[0] = decode("");
            decoded[1] = decode("");
            strings = decoded;
        }
    }
}
