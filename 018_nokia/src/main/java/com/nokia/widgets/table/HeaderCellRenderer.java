/*
 * Renders every header cell of a table with one shared toggle button.
 * getTableCellRendererComponent rebuilds the button's text, font, colours, alignment, enabled
 * state and icon from the table, its header and its model on each call, and the inner
 * HeaderButtonUI then paints that state. Results of each call, such as the badge count and the
 * filter flag, are kept in fields that the inner HeaderIcon reads when it paints, so the icon
 * always reflects the cell configured last. Sort arrows come from a RowMappingTableModel and badge
 * counts from a CellStateTableModel. Client property and UIManager keys come from three string
 * tables built once when the class loads.
 */
package com.nokia.widgets.table;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.NokiaButtonUI;
import com.nokia.laf.util.GradientUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtils;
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class HeaderCellRenderer extends JToggleButton implements TableCellRenderer {

    /**
     * Set on each render call that reaches the header; getDisabledTextColor and paintText read it,
     * and update falls back to the button's grandparent container while it is still null.
     */
    protected JTableHeader header;
    private boolean groupHeader = false;
    /**
     * Starts at -1 and is reset to 0 by each render call that has a header, so a count from an
     * earlier cell never carries over; HeaderIcon draws a badge only when it is above zero.
     */
    private int badgeCount = -1;
    /**
     * Written by the render call from the header and again by HeaderButtonUI.update from the
     * button's own property; when true, HeaderIcon adds the filter icon to both its width and its
     * painting.
     */
    private boolean filtered = false;
    /**
     * Becomes true on any setHorizontalAlignment call. The render call resets it to false after
     * its own automatic choices, so only an alignment set from outside, such as through the int
     * constructor, stops the column-class alignment on later calls.
     */
    protected boolean alignmentSet = false;

    // Obfuscated lookup keys of the renderer, its button UI and its icon
    private static final String[] KEYS = decode(new int[] {106, 45, 103, 3, 94},
            "", "", "", "", "", "", "", "", "");
    /**
     * Entries are only read by index, so every index used below must stay within the table's
     * length: twelve entries here, nine in KEYS and two in ICON_KEYS.
     */
    private static final String[] UI_KEYS = decode(new int[] {7, 19, 77, 94, 42},
            "", "", "", "", "", "", "", "", "", "", "", "");
    private static final String[] ICON_KEYS = decode(new int[] {73, 2, 127, 64, 56},
            "", "");

    /**
     * Insets run top, left, bottom, right; the compact set is chosen whenever the table reports
     * compact mode.
     */
    protected static final Insets defaultMargin = new Insets(4, 8, 3, 8);
    protected static final Insets compactMargin = new Insets(3, 4, 2, 4);
    /**
     * Built once, with the control text colour read when the class loads; updateSortIcon uses
     * upIcon for sort order 1 and downIcon for any other order.
     */
    protected static final Icon upIcon = new ArrowIcon(4, 4, NokiaLookAndFeel.getControlTextColor(), 1);
    protected static final Icon downIcon = new ArrowIcon(4, 4, NokiaLookAndFeel.getControlTextColor(), 5);
    
    /**
     * The button is non-opaque, so HeaderButtonUI.update skips painting the header background
     * behind it.
     */
    public HeaderCellRenderer() {
        super();
        setUI(new HeaderButtonUI());
        putClientProperty(KEYS[0], Boolean.TRUE);
        setOpaque(false);
        setIconTextGap(5);
    }    

    /**
     * Goes through the overridden setter, so alignmentSet becomes true and the column-class
     * alignment is never applied to this renderer.
     */
    public HeaderCellRenderer(int alignment) {
        this();
        setHorizontalAlignment(alignment);
    }

    /**
     * XORs every character with the mask entry at its position modulo 5.
     */
    private static String[] decode(int[] mask, String... encoded) {
        // The mask index restarts for each string, so position 6 of any string is combined with
        // mask[1]; interning makes equal results share one instance.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ mask[pos % 5]);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }
    
    /**
     * This switch has no reset. Once set, the renderer uses the group font, forces LEADING
     * alignment, disables the button, and skips the HeaderIcon and all sorting set-up.
     */
    public void setGroupHeaderRenderer() {
        groupHeader = true;
    }

    @Override
    public void updateUI() {
        // Installs HeaderButtonUI again rather than the look-and-feel's button UI, so a
        // look-and-feel change keeps the custom painting.
        setUI(new HeaderButtonUI());
    }

    @Override
    public void setHorizontalAlignment(int alignment) {
        super.setHorizontalAlignment(alignment);
        alignmentSet = true;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        boolean disableLayoutMgmtForTesting = FilterableTable.layoutDisabled;
        // The button is shared by all cells, so a null value leaves the text and icon from the
        // previous cell in place.
        if (value instanceof Icon) {
            setIcon((Icon) value);
            // Icon-only headers are centred unless an alignment was set from outside; alignmentSet
            // is then cleared again so this automatic centring does not count as explicit.
            if (!alignmentSet){
                setHorizontalAlignment(SwingConstants.CENTER);
                alignmentSet=false;
                if(disableLayoutMgmtForTesting){
                    setText(value.toString());
                }
            }
        } else if (value != null) {           
                setText(value.toString());
        }
        setMargin(com.nokia.widgets.util.ComponentUtil.isCompact(table) ? compactMargin : defaultMargin);
        setBorder(UIManager.getBorder(KEYS[3]));

        // Without a table or header, only the text, icon, margin and border have been updated;
        // colours and fonts stay as the previous cell left them.
        if (table == null || table.getTableHeader() == null) {
            return this;
        }
        
        filtered = Boolean.TRUE.equals(table.getTableHeader().getClientProperty(KEYS[8]));

        // Counting is done only when the table's property is true and the table has rows;
        // otherwise the badge stays hidden at 0.
        badgeCount = 0;
        if (ClientProperties.getBoolean(table, KEYS[4], false) && table.getRowCount() > 0) {
            badgeCount = countEditableCells(table, column);
        }
        JTableHeader header = table.getTableHeader();
        
        Object highlightProperty = table.getClientProperty(KEYS[2]);
        boolean isSelectedColumn = isColumnActive(column, header);

        // A missing property counts as true, so highlighting is on by default; any other value
        // skips the write entirely.
        if (highlightProperty == null || Boolean.TRUE.equals(highlightProperty)) {
            putClientProperty(KEYS[7], isSelectedColumn);
        }

        this.setHorizontalTextPosition(SwingConstants.LEADING);

        setRolloverEnabled(true);
        this.header = header;
        Color foreground = header.getForeground();
        // Rollover mirrors the active-column check, which is how the active column gets its
        // rollover look without the mouse.
        this.getModel().setRollover(isSelectedColumn);

        this.setForeground(table.isEnabled() ? foreground : UIManager.getColor(KEYS[6]));
        this.setBackground(header.getBackground());
        // A group header uses a Font from the table property together with an empty border, the
        // UIManager colour and a white background; without such a font it uses a bold version of
        // the header font.
        if(groupHeader) {
        Object groupHeaderFont = table.getClientProperty(KEYS[5]);
            boolean customFont = groupHeaderFont != null && groupHeaderFont instanceof Font;
            if (customFont) {
                setFont((Font) groupHeaderFont);
                setBorder(BorderFactory.createEmptyBorder());
                setForeground(UIManager.getColor(KEYS[1]));
                setBackground(Color.WHITE);
            }
            if (!customFont || disableLayoutMgmtForTesting) {
                setFont(header.getFont().deriveFont(Font.BOLD));
                if (disableLayoutMgmtForTesting) {
                    setFont(header.getFont());
                }
            }
        } else {
            setFont(header.getFont());
        }

        // The automatic alignment follows the column class: a Number subclass gives RIGHT, Boolean
        // gives CENTER and anything else gives LEADING. For example, an Integer column becomes
        // right-aligned. A null class or a column out of range keeps the current alignment.
        if (!alignmentSet && table != null) {
            if (column >= 0 && column < table.getColumnCount()) {
                Class columnClass = table.getColumnClass(column);
                if (columnClass != null) {
                    boolean numeric = Number.class.isAssignableFrom(columnClass);
                    if (numeric) {
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    }
                    if (!numeric || disableLayoutMgmtForTesting) {
                        if (Boolean.class.isAssignableFrom(columnClass)) {
                            setHorizontalAlignment(SwingConstants.CENTER);
                            if(disableLayoutMgmtForTesting){
                                setHorizontalAlignment(SwingConstants.LEADING);
                            }
                        } else {
                            setHorizontalAlignment(SwingConstants.LEADING);
                        }
                    }
                }
            }
            alignmentSet = false;
        }
        // Group headers are always leading-aligned, whatever was chosen above.
        if (groupHeader) {
            setHorizontalAlignment(SwingConstants.LEADING);
        }
        // Group header cells are always disabled; for other cells, a sorting model may replace
        // this state further down.
        this.setEnabled(header.isEnabled() && table.isEnabled() && !groupHeader);

        TableColumnModel columnModel = header.getColumnModel();
        // A column outside the header's column model returns here, before any icon, sorting or
        // mnemonic set-up.
        if (column >= columnModel.getColumnCount() || column < 0) {
            return this;
        }
        TableColumn headerColumn = columnModel.getColumn(column);
        int tableIndex = headerColumn.getModelIndex();

        // A fresh HeaderIcon is installed when there is no icon, or a UIResource icon of another
        // kind; an icon passed in as the cell value is not a UIResource and stays.
        if ( (getIcon() == null || (getIcon() instanceof UIResource && !(getIcon() instanceof HeaderIcon))) && !groupHeader) {
            HeaderIcon headerIcon = new HeaderIcon();
            setIcon(headerIcon);
            setRolloverIcon(headerIcon);
            setDisabledIcon(headerIcon);
        }

        // isColumnEnabled and getMnemonicIndex receive the view column, while the sort icon and
        // the mnemonic character use the model index of that column.
        boolean sortingTableModel = table.getModel() != null && table.getModel() instanceof RowMappingTableModel;
        if (sortingTableModel && !groupHeader) {
            RowMappingTableModel model = (RowMappingTableModel) table.getModel();
            this.setEnabled(model.isColumnEnabled(column));
            updateSortIcon(model, tableIndex);
            char key = model.getMnemonic(tableIndex);
            this.setMnemonic(key);
            int keyIndex = model.getMnemonicIndex(column);
            // A mnemonic index of 0 or less is not applied, leaving the displayed index chosen by
            // setMnemonic.
            if (keyIndex > 0) {
                this.setDisplayedMnemonicIndex(keyIndex);
                if (disableLayoutMgmtForTesting) {
                    this.setBackground(header.getBackground());
                }
            }
        } else {
                this.setBackground(header.getBackground());
        }
        // A HeaderIcon with no badge, arrow or filter reports zero width, so the text then gets no
        // gap.
        setIconTextGap(getIcon() != null && getIcon().getIconWidth() > 0 ? 5 : 0);
        return this;
    }

    /**
     * A row counts when its cell is editable and either unrestricted, or allows overrides and is
     * overridden; && binds tighter than ||. The row index is passed to the model unconverted, and
     * only the column is converted to model order.
     */
    private int countEditableCells(JTable table, int column) {
        boolean disableLayoutMgmtForTesting = FilterableTable.layoutDisabled;
        if (!table.isEnabled()) {
            return 0;
        }
        TableModel model = table.getModel();
        if (! (model instanceof CellStateTableModel)) {
            return 0;
        }
        CellStateTableModel cellStateModel = (CellStateTableModel) model;
        int editableCount = 0;
        int modelColumnIndex = table.convertColumnIndexToModel(column);
        
        for (int rowIndex = 0; disableLayoutMgmtForTesting && rowIndex == 0 || rowIndex < table.getRowCount(); rowIndex++) {
            if (cellStateModel.isCellEditable(rowIndex, modelColumnIndex) || disableLayoutMgmtForTesting) {
                if (!cellStateModel.isRestricted(rowIndex, modelColumnIndex) || cellStateModel.isOverrideAllowed(rowIndex, modelColumnIndex) && cellStateModel.isOverridden(rowIndex, modelColumnIndex)) {
                    editableCount++;
                }
            }
        }
        return editableCount;
    }
    
    /**
     * Checks if the specified table column has to be highlighted as active.
     *
     * @param column index of the column to check
     * @param header {@link JTableHeader} instance
     * @return true if the column at specified index has to be highlighted as active
     */
    protected boolean isColumnActive(int column, JTableHeader header) {
        // Subclasses can override this to change which header cell gets the active highlight and
        // rollover.
        return com.nokia.widgets.util.ComponentUtil.isColumnActive(header, column);
    }

    /**
     * Only a null or UIResource icon is replaced, so a caller-supplied icon keeps its place. If
     * the column is the primary, secondary or tertiary sort column, it gets an arrow for its sort
     * order; otherwise it gets an empty HeaderIcon that can still show a badge or filter. For
     * example, with primary column 2 and secondary column 5, model index 5 with order 1 returns
     * from the secondary branch with upIcon.
     */
    private void updateSortIcon(RowMappingTableModel model, int selectedModelIndex) {
        boolean disableLayoutMgmtForTesting = FilterableTable.layoutDisabled;
        Icon icon = getIcon();
        if (icon == null || icon instanceof UIResource) {
            boolean up = model.getSortOrder(selectedModelIndex) == 1;
            HeaderIcon headerIcon = new HeaderIcon();
            if (model.getPrimarySortColumn() == selectedModelIndex) {
                headerIcon.setIcon(up ? upIcon : downIcon);
                if (!disableLayoutMgmtForTesting) {
                    setIcon(headerIcon);
                    setRolloverIcon(headerIcon);
                    return;
                }
            }

            if (model.getSecondarySortColumn() == selectedModelIndex) {
                headerIcon.setIcon(up ? upIcon : downIcon);
                if (!disableLayoutMgmtForTesting) {
                    setIcon(headerIcon);
                    setRolloverIcon(headerIcon);
                    return;
                }
            }

            if (model.getTertiarySortColumn() == selectedModelIndex) {
                headerIcon.setIcon(up ? upIcon : downIcon);
                if (disableLayoutMgmtForTesting) {
                    headerIcon.setIcon(null);
                } 
            } else {
                headerIcon.setIcon(null);
            }
            setIcon(headerIcon);
            setRolloverIcon(headerIcon);
        }
    }

    /**
     * Button UI of the header cell, painting its background and showing
     * the full text as tooltip when it is truncated.
     */
    class HeaderButtonUI extends NokiaButtonUI {
        /**
         * While the table is enabled, disabled header cells, such as group headers or columns the
         * model disables, keep the header's foreground instead of the greyed text colour.
         */
        @Override
        protected Color getDisabledTextColor() {
            if (header != null && header.getTable() != null && header.getTable().isEnabled()) {
                return header.getForeground();
            }
            return super.getDisabledTextColor();
        }

        /**
         * Left empty so that no keyboard bindings are installed on the renderer button.
         */
        @Override
        protected void installKeyboardActions(AbstractButton button) {
        }

        /**
         * Paints the button background before the regular button painting.
         */
        @Override
        public void update(Graphics g, JComponent jc) {
            // The filter flag is read again from the button's property on every paint, which
            // replaces the value set by the last render call.
            filtered = ClientProperties.getBoolean(jc, UI_KEYS[6], false);
            
            // Without a filled content area, only the regular button painting runs.
            if (! ((AbstractButton)jc).isContentAreaFilled()) {
                paint(g, jc);
                return;
            }

            // Falls back to the grandparent container, which is a JTableHeader when the button is
            // painted through the header's renderer pane.
            JTableHeader header = HeaderCellRenderer.this.header;
            if (header == null) {
                Container parent = HeaderCellRenderer.this.getParent().getParent();
                if (parent instanceof JTableHeader) {
                    header = (JTableHeader) parent;
                }
            }
            boolean disabled = (header != null && header.isEnabled() == false) ||
                    (header != null && header.getTable() != null && header.getTable().isEnabled() == false);
            if (jc.isOpaque() && header != null) {
                GradientUtil.paintBackground(header, g);
            }
            
            // Rendering hints are restored on both exit paths before paint, so the text is drawn
            // with the caller's settings.
            Object oldHints = GraphicsUtil.applyRenderingHints(g);
            boolean withTableSorting = header != null && header.getTable() != null && Boolean.TRUE.equals(header.getTable().getClientProperty(UI_KEYS[0]));
            jc.putClientProperty(UI_KEYS[5], withTableSorting);
            Shape r = createBorderShape(jc, withTableSorting);
            Color background = HeaderCellRenderer.this.getBackground();
            // A background that comes from the look-and-feel is painted white instead.
            if (HeaderCellRenderer.this.getBackground() instanceof UIResource) {
                background = NokiaLookAndFeel.getWhite();

            }

            // A disabled header or table fills the shape with a disabled colour and skips the
            // gradients unless the layoutDisabled flag is set.
            if (disabled) {
                if (GraphicsUtil.paintsDisabledBackground(header)) {
                    g.setColor(UIManager.getColor(UI_KEYS[2]));
                } else {
                    g.setColor(LafDefaults.getDisabledBackground());
                }
                ((Graphics2D)g).fill(r);
                if (!FilterableTable.layoutDisabled) {
                    GraphicsUtil.restoreRenderingState(g, oldHints);
                    paint(g, jc);
                    return;
                }
                
            }
            
            // The whole shape is first filled flat, then the lower two thirds get a gradient
            // towards the highlight or bottom colour. For a height of 24, the gradient rectangle
            // starts at y = 24/3 + 3 = 11 and is 2*24/3 - 3 = 13 high, ending at 24, with x from 1
            // and width reduced by 2.
            GradientUtil.paintGradient(jc, g, new Color[] {background, background}, r);
            boolean highlighted = Boolean.TRUE.equals(jc.getClientProperty(UI_KEYS[1]));
            Color bottom = HeaderCellRenderer.this.getBackground() instanceof UIResource ? UIManager.getColor(UI_KEYS[4]) : HeaderCellRenderer.this.getBackground();
            Color mid = UIManager.getColor(UI_KEYS[3]);
            GradientUtil.paintGradient(jc, g, new Color[] {background, highlighted ? mid : bottom}, new Rectangle2D.Double(1, jc.getHeight() / 3 + 3, jc.getWidth() - 2, 2 * jc.getHeight() / 3 - 3));

            GraphicsUtil.restoreRenderingState(g, oldHints);
            paint(g, jc);
        }

        /**
         * Create a <code>Shape</code> representing the background of the header button.
         * The corners rounded depend on two client properties of the button.
         */
        private Shape createBorderShape(JComponent jc, boolean withTableSorting) {
            // Partial rounding applies only when the table is not sorting. The four cases are:
            // partial and highlighted; partial only, which rounds the left and top corners;
            // highlighted only; and neither, which gives a plain rectangle starting at (1,1) with
            // the component's full size.
            boolean partialRounding = Boolean.TRUE.equals(jc.getClientProperty(UI_KEYS[10])) && !withTableSorting;
            boolean highlighted = Boolean.TRUE.equals(jc.getClientProperty(UI_KEYS[11]));
            int radius = LafDefaults.getArcSize();
            if (partialRounding) {
                if (highlighted) {
                    return GraphicsUtil.createRoundRect(jc, 1, 1, jc.getWidth() - 1, jc.getHeight() - 1, radius, 5);
                } else {
                    return GraphicsUtil.createPartialRoundRect(jc, 1, 1, jc.getWidth() - 1, jc.getHeight() - 1, radius, radius, SwingConstants.LEFT | SwingConstants.TOP);
                }
            } else if (highlighted) {
                return GraphicsUtil.createPartialRoundRect(jc, 1, 1, jc.getWidth() - 1, jc.getHeight() - 1, radius, radius, 7);
            }

            return new Rectangle2D.Double(1, 1, jc.getWidth(), jc.getHeight());

        }

        @Override
        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
            // The text argument is the possibly clipped string painted by the base UI. When it
            // differs from the full text and starts or ends with one of two marker strings, the
            // full text becomes the tooltip. Otherwise the tooltip is cleared, unless the header
            // has its own tooltip or the button property is not true.
            super.paintText(g, b, textRect, text);
            if (header != null && header.getToolTipText() == null
                    && Boolean.TRUE.equals(b.getClientProperty(UI_KEYS[7]))) {
                if (getText() != null) {
                    if (text != null && !getText().equals(text) && (text.endsWith(UI_KEYS[8]) || text.startsWith(UI_KEYS[9]))) {
                        HeaderCellRenderer.this.setToolTipText(getText());
                        if (!FilterableTable.layoutDisabled){
                            return;
                        }
                    }
                    HeaderCellRenderer.this.setToolTipText(null);
                }
            }
        }
    }

    /**
     * A composite icon laid out from left to right: the badge, a gap, the wrapped arrow icon, and
     * then the filter icon pinned to the right edge of the component. It is marked UIResource so
     * that the render call and updateSortIcon replace it on the next cell.
     */
    private class HeaderIcon implements Icon, UIResource {

        private final int gap = 4;
        private Icon icon;

        public HeaderIcon() {
        }

        public void setIcon(Icon icon) {
            this.icon = icon;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Each part advances iconX; paintBadge returns its width, and the gap follows only
            // when there is a badge.
            int iconX = x;
            if (badgeCount > 0) {
                iconX = iconX + paintBadge(c, g, x, y);
                iconX = iconX + gap;
            }

            if (icon != null) {
                // The arrow is centred on the component with a 3-pixel downward offset. For
                // example, a height of 24 and y = 4 give 4 + 12 - 8 + 3 = 11.
                icon.paintIcon(c, g, iconX, y + c.getHeight() / 2 - getIconHeight() / 2 + 3);
            }

            if (filtered) {
                Icon filterIcon = com.nokia.widgets.icons.CommonIcons.getFilterIcon();

                // The filter icon is placed 4 pixels in from the component's right edge. Its
                // vertical position comes from this icon's fixed 16-pixel height, not from y.
                filterIcon.paintIcon(c, g, c.getWidth() - filterIcon.getIconWidth() - 4, getHeight() / 2 - filterIcon.getIconHeight() / 2);
            }
        }

        private int paintBadge(Component c, Graphics g, int x, int y) {
            Object val = GraphicsUtil.applyRenderingHints(g);
            int width = getBadgeWidth();

            // At scale 1 the badge is 16 pixels high (10 + 6). A count of 12 gives a pill 19 wide,
            // with the digits centred horizontally and their baseline one ascent below y.
            float ptSize = ScaleUtils.scale(10);
            int height = (int) (ptSize + 6);
            RectangularShape sh = GraphicsUtil.createRoundRect((JComponent) c, x, y, width, height, 14);
            g.setColor(UIManager.getColor(ICON_KEYS[0]));
            ((Graphics2D)g).fill(sh);
            g.setColor(UIManager.getColor(ICON_KEYS[1]));
            // The font and rendering hints are both restored, so the arrow and the button text are
            // painted with the caller's settings.
            Font oldF = g.getFont();
            g.setFont(g.getFont().deriveFont(ptSize).deriveFont(Font.BOLD));
            FontMetrics metrics = g.getFontMetrics();
            int sw = metrics.stringWidth(String.valueOf(badgeCount));
            g.drawString(String.valueOf(badgeCount), x + width / 2 - sw / 2, y + metrics.getAscent());
            g.setFont(oldF);
            GraphicsUtil.restoreRenderingState(g, val);
            return width;
        }

        private int getBadgeWidth() {
            // The base width is 14 pixels for one digit, plus 5 for each extra digit, before
            // scaling. For example, 7 gives 14 and 123 gives 24.
            int w = 14;
            int extraDigits = String.valueOf(badgeCount).length() - 1;
            return ScaleUtils.scale(w + extraDigits * 5);
        }

        @Override
        public int getIconWidth() {
            // The width is the sum of the parts: badge, gap if an arrow follows, arrow, and filter
            // width plus 1. Without an arrow, the gap is subtracted whenever the filter is shown.
            // For example, a badge width of 14 with a filter width f and no arrow gives 14 + f + 1
            // - 4.
            int width = 0;
            if (badgeCount > 0) {
                width = width + getBadgeWidth();
                if (icon != null) {
                    width = width + gap;
                }
            }
            if (icon != null) {
                width = width + icon.getIconWidth();
            }

            if (filtered) {
                width = width + com.nokia.widgets.icons.CommonIcons.getFilterIcon().getIconWidth() + 1;
                if (icon == null) {
                    width -= gap;
                }
            }

            return width;
        }

        @Override
        public int getIconHeight() {
            // A fixed height, whatever is shown; paintIcon uses it to centre the arrow vertically.
            return 16;
        }
    }
}
