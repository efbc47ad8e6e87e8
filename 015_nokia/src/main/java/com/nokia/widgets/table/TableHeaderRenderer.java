/*
 * Renders each JTable column header as a toggle button that can show rollover, a sort arrow, a
 * count badge and a filter mark. getTableCellRendererComponent reconfigures one shared renderer on
 * every call from the table, its header and its model: text or icon, margins, font, colors,
 * alignment, enabled state, mnemonic and a BadgeIcon carrying the sort arrow. That call leaves
 * badgeCount, filtered and tableHeader in fields that the inner BadgeIcon and HeaderButtonUI read
 * while painting, so what is painted depends on the latest configure call. HeaderButtonUI paints
 * the header shape and gradients, then the button content, and may set a tooltip from the full
 * text.
 */
package com.nokia.widgets.table;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.LafDefaults;
import com.nokia.laf.CustomButtonUI;
import com.nokia.laf.util.GradientUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ScaleUtil;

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

/**
 * Table header renderer.
 * @see TableHeaderRenderer#setGroupHeaderRenderer()
 */
public class TableHeaderRenderer extends JToggleButton implements TableCellRenderer {

    /**
     * Default margin value used.
     */
    protected static final Insets DEFAULT_MARGIN = new Insets(4, 8, 3, 8);
    
    /**
     * Compact margin value used.
     */
    protected static final Insets COMPACT_MARGIN = new Insets(3, 4, 2, 4);

    /**
     * Up icon.
     */
    protected static final Icon upIcon = new ArrowIcon(4, 4, NokiaLookAndFeel.getControlTextColor(), SwingConstants.NORTH);
    
    /**
     * Down icon.
     */
    protected static final Icon downIcon = new ArrowIcon(4, 4, NokiaLookAndFeel.getControlTextColor(), SwingConstants.SOUTH);
    
    /**
     * Current table header
     */
    protected JTableHeader tableHeader;
    
    
    /**
     * When true the header is drawn disabled, leading-aligned, with a bold or table-supplied font,
     * and gets no BadgeIcon, sort arrow or mnemonic; nothing resets it.
     */
    private boolean groupHeader = false;
    /**
     * Starts at -1, is reset to 0 on each configure call reaching the table, and becomes the count
     * of empty or required-default editable cells; BadgeIcon paints a badge only when it is above
     * 0.
     */
    private int badgeCount = -1;
    /**
     * Set from the header's client property during configuration and overwritten from the
     * component's client property in HeaderButtonUI.update; when true BadgeIcon adds the filter
     * icon.
     */
    private boolean filtered = false;
    
    /**
     * Flag to remember if alignment has been set
     */
    protected boolean alignmentSet = false;
    
    /**
     * Constructor, ui and client property are set.
     */
    public TableHeaderRenderer() {
        setUI(new HeaderButtonUI());
        putClientProperty(strings[0], Boolean.TRUE);
        // Non-opaque, so HeaderButtonUI.update skips its GradientUtil.paintBackground pass unless
        // opacity is switched on later.
        setOpaque(false);
        // Same 5-pixel gap that the configure method restores whenever the current icon has a
        // positive width.
        setIconTextGap(5);
    }

    /**
     * Constructor, ui and client property are set.
     * @param alignment horizontal alignment.
     */
    public TableHeaderRenderer(int alignment) {
        this();
        // Goes through the overridden setter, so alignmentSet becomes true and the class-based
        // alignment in the configure method is skipped for this renderer.
        setHorizontalAlignment(alignment);
    }

    /**
     * Set this renderer as group header renderer.
     * This means that the header for multiple columns is not clickable and it's have different look.
     */
    public void setGroupHeaderRenderer() {
        this.groupHeader = true;
    }

    /**
     * Set ui to @see HeaderButtonUI
     */
    @Override
    public void updateUI() {
        // Installing a fresh HeaderButtonUI on every look-and-feel update keeps the custom header
        // painting instead of the default toggle-button UI.
        setUI(new HeaderButtonUI());
    }

    /**
     * Sets the alignment and remembers that it has been set.
     * @param alignment horizontal alignment.
     */
    @Override
    public void setHorizontalAlignment(final int alignment) {
        super.setHorizontalAlignment(alignment);
        // The flag marks an alignment chosen from outside; internal calls in the configure method
        // put it back to false straight after, so only caller choices stop automatic alignment.
        alignmentSet = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, 
            final int row, final int column) {

        // An Icon value becomes the button icon and is centered unless an alignment was chosen; a
        // null value leaves the text from the previous call in place.
        if (value instanceof Icon) {
            setIcon((Icon) value);
            if (!alignmentSet) {
                setHorizontalAlignment(SwingConstants.CENTER);
                // The setter above made the flag true; clearing it keeps the class-based alignment
                // below free to run for this column.
                alignmentSet = false; //this is used in the following code
                if (FilterTable.loopBreak) {
                    setText(value.toString());
                }
            } 
        } else if (value != null) {
            setText(value.toString());
        }
        
        // Compact tables get insets 3/4/2/4, all others 4/8/3/8.
        setMargin(ComponentUtil.isCompact(table) ? COMPACT_MARGIN : DEFAULT_MARGIN);
        setBorder(UIManager.getBorder(strings[1]));

        // Without a table or header only text, margin and border are updated, so badge, colors,
        // font and icons keep the values from the prior call.
        if (table == null || table.getTableHeader() == null) {
            return this;
        }

        filtered = Boolean.TRUE.equals(table.getTableHeader().getClientProperty(strings[2]));
        
        // Reset per call so a column without badges does not inherit the previous column's count
        // from the shared renderer.
        badgeCount = 0;
        
        // Counting visits every row, so each header paint costs time in proportion to the row
        // count.
        if (ClientProperties.getBoolean(table, strings[3], false) && table.getRowCount() > 0) {
            badgeCount = countEditableCells(table, column);
        }

        final JTableHeader header = table.getTableHeader();
        Object highlight = table.getClientProperty(strings[4]);
        boolean isColumn = isHoveredColumn(column, header);
        // The highlight flag is written when the table property is absent or TRUE; an explicit
        // FALSE leaves the last written value on the button.
        if (highlight == null || Boolean.TRUE.equals(highlight)) {
            putClientProperty(strings[5], isColumn);
        }

        setHorizontalTextPosition(SwingConstants.LEADING);

        setRolloverEnabled(true);

        // Kept so HeaderButtonUI can reach the header's table, enabled state and foreground while
        // painting.
        tableHeader = header;
        Color foreground = header.getForeground();

        // Rollover follows the hovered column reported for the header, not mouse events on this
        // button.
        getModel().setRollover(isColumn);
        setForeground(table.isEnabled() ? foreground : UIManager.getColor(strings[6]));
        setBackground(header.getBackground());
        
        // A group header uses a Font from the table's client property when present, with an empty
        // border and white background; otherwise the header font in bold.
        if (groupHeader) {
            Object clientProperty = table.getClientProperty(strings[8]);
            if (null != clientProperty && clientProperty instanceof Font) {
                setFont((Font) clientProperty);
                setBorder(BorderFactory.createEmptyBorder());
                setForeground(UIManager.getColor(strings[7]));
                setBackground(Color.WHITE);
                if (FilterTable.loopBreak) {
                    setFont(header.getFont().deriveFont(Font.BOLD));
                }
            } else {
                setFont(header.getFont().deriveFont(Font.BOLD));
            }

            if (FilterTable.loopBreak) {
                setFont(header.getFont());
            }
        } else {
            setFont(header.getFont());
        }

        //set alignment based on the class type
        if (!alignmentSet && table != null && column >= 0 && column < table.getColumnCount()) {
            Class<?> columnClass = table.getColumnClass(column);
            if (columnClass != null) {
                if (Number.class.isAssignableFrom(columnClass)) {
                    setHorizontalAlignment(SwingConstants.RIGHT);
                    if (FilterTable.loopBreak) {
                        setHorizontalAlignment(SwingConstants.LEADING);
                    }
                } else if (Boolean.class.isAssignableFrom(columnClass)) {
                    setHorizontalAlignment(SwingConstants.CENTER);
                    if (FilterTable.loopBreak) {
                        setHorizontalAlignment(SwingConstants.LEADING);
                    }
                } else {
                    setHorizontalAlignment(SwingConstants.LEADING);
                }
                // Cleared again so the next column's call recomputes alignment from its own class.
                alignmentSet = false;
            }
        }
        
        if (groupHeader) { //overwrite the alignment when this is a group header
            setHorizontalAlignment(SwingConstants.LEADING);
        } 
        
        // Group headers are always disabled here, which keeps them from acting as clickable
        // buttons.
        setEnabled(header.isEnabled() && table.isEnabled() && !groupHeader);

        TableColumnModel cm = header.getColumnModel();
        // Icons, sorting and mnemonic are touched only for a column index inside the header's
        // column model; any other index returns with them as before.
        if (column < cm.getColumnCount() && column >= 0) {
            TableColumn tc = cm.getColumn(column);
            int modelIndex = tc.getModelIndex();

            // A caller-supplied non-UIResource icon is kept; a missing icon or a UI default other
            // than BadgeIcon is replaced, and since BadgeIcon is a UIResource, updateSortIcon may
            // replace it again.
            if ((getIcon() == null || (getIcon() instanceof UIResource && !(getIcon() instanceof BadgeIcon))) && !groupHeader) {
                BadgeIcon badgeicon = new BadgeIcon();
                
                setIcon(badgeicon);
                setRolloverIcon(badgeicon);
                setDisabledIcon(badgeicon);
            }

            // For a sortable model the column's enabled flag from the model overrides the enabled
            // state set above; view index feeds isColumnEnabled and getMnemonicIndex, model index
            // feeds sorting and getMnemonic.
            if (table.getModel() != null && table.getModel() instanceof SortableTableModel && !groupHeader) {
                SortableTableModel stm = (SortableTableModel) table.getModel();
                setEnabled(stm.isColumnEnabled(column));
                updateSortIcon(stm, modelIndex);
                setMnemonic(stm.getMnemonic(modelIndex));
                int mnemonicIndex = stm.getMnemonicIndex(column);
                // Only indexes above 0 are applied, so 0 or negative leaves Swing's default
                // displayed mnemonic index.
                if (mnemonicIndex > 0) {
                    setDisplayedMnemonicIndex(mnemonicIndex);
                }
                if (FilterTable.loopBreak) {
                    setBackground(header.getBackground());
                }
            } else {
                setBackground(header.getBackground());
            }

            // An empty BadgeIcon (no badge, arrow or filter) reports width 0, so the text gets no
            // leading gap.
            setIconTextGap(getIcon() != null && getIcon().getIconWidth() > 0 ? 5 : 0);
            return this;
        } else {
            return this;
        }
    }

    /**
     * Counts rows whose cell in this column is editable and either has no value or is both default
     * and required; returns 0 for a disabled table or a model that is not an EditableTableModel.
     */
    private int countEditableCells(JTable table, int column) {
        if (!table.isEnabled()) {
            return 0;
        }
        TableModel model = table.getModel();

        if (!(model instanceof EditableTableModel)) {
            return 0;
        }
        EditableTableModel etm = (EditableTableModel) model;
        // Only the column is converted to model space; the loop passes view row indexes straight
        // to the model.
        column = table.convertColumnIndexToModel(column);
        int count = 0;

        for (int i = 0; i < table.getRowCount(); i++) {
            if (etm.isCellEditable(i, column) || FilterTable.loopBreak) {
                if (!etm.hasCellValue(i, column) || (etm.isCellDefault(i, column) && etm.isCellRequired(i, column))) {
                    count++;
                }
            }
            if (FilterTable.loopBreak) {
                break;
            }
        }
        return count;
    }
    
    /**
     * Overridable hook deciding which column shows rollover and the hover client property.
     */
    protected boolean isHoveredColumn(int column, JTableHeader header) {
        return ComponentUtil.isRolloverColumn(header, column);
    }

    /**
     * Leaves a caller-set non-UIResource icon alone; otherwise installs a new BadgeIcon whose
     * arrow reflects whether this model column is the primary, secondary or tertiary sort column.
     */
    private void updateSortIcon(SortableTableModel stm, int modelIndex) {
        Icon icon = getIcon();
        
        if (icon != null && !(icon instanceof UIResource)) {
            return;
        }

        // Only sort order 1 gives the up arrow; any other value, including an unsorted column,
        // gives down.
        boolean isAscending = stm.getSortOrder(modelIndex) == 1; //descending if not ascending
        
        BadgeIcon badgeIcon = new BadgeIcon();
        
        if (stm.getPrimarySortColumn() == modelIndex) {
            badgeIcon.setIcon(isAscending ? upIcon : downIcon);
            if (!FilterTable.loopBreak){
                setIcon(badgeIcon);
                setRolloverIcon(badgeIcon);
                return;
            }
        } 
        
        if (stm.getSecondarySortColumn() == modelIndex) {
            badgeIcon.setIcon(isAscending ? upIcon : downIcon);
            if (!FilterTable.loopBreak){
                setIcon(badgeIcon);
                setRolloverIcon(badgeIcon);
                return;
            }
        }
        
        if (stm.getTertiarySortColumn() == modelIndex) {
            badgeIcon.setIcon(isAscending ? upIcon : downIcon);
            if (FilterTable.loopBreak) {
                badgeIcon.setIcon(null);
            }
        } else {
            // Columns not among the three sort columns still get a BadgeIcon, with no arrow, so
            // badge and filter can paint.
            badgeIcon.setIcon(null);
        }
        setIcon(badgeIcon);
        setRolloverIcon(badgeIcon);
    }

    /**
     * Decodes an obfuscated string literal by XOR-ing each character with a repeating key.
     */
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // The key repeats: with a five-element key the sixth character is combined with
            // key[0].
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * HeaderButtonUI is a customized button UI that is used with the column header button.
     */
    class HeaderButtonUI extends CustomButtonUI {

        private static final String strings[];

        static {
            final int[] key = {105, 36, 20, 19, 91};
            strings = new String[] {
                decode("", key), decode("", key), decode("", key), decode("", key),
                decode("", key), decode("", key), decode("", key), decode("", key),
                decode("", key), decode("", key), decode("", key), decode("", key)
            };
        }

        @Override
        protected Color getDisabledTextColor() {
            // While the table is enabled, a button disabled by its column or group state still
            // uses the header foreground; only a missing header or table, or a disabled table,
            // falls back to the default disabled color.
            if (tableHeader == null || tableHeader.getTable() == null || !tableHeader.getTable().isEnabled()) {
                return super.getDisabledTextColor();
            }
            return tableHeader.getForeground();
        }

        /**
         * Left empty so no key bindings are installed on the renderer button.
         */
        @Override
        protected void installKeyboardActions(AbstractButton button) {
        }
        
        @Override
        public void update(Graphics g, JComponent c) {
            filtered = ClientProperties.getBoolean(c, strings[7], false);
            
            if (!((AbstractButton) c).isContentAreaFilled()) {
                paint(g, c);
            } else {
                // Before the first configure call tableHeader is null, so the renderer's
                // grandparent is tried as the header.
                JTableHeader header = tableHeader;
                if (header == null) {
                    Container p = getParent().getParent();
                    if (p instanceof JTableHeader) {
                        header = (JTableHeader) p;
                    }
                }

                // Disabled when either the header or its table is disabled; null header means not
                // disabled.
                final boolean disabled = header != null && !header.isEnabled() || header != null && header.getTable() != null
                                && !header.getTable().isEnabled();

                if (c.isOpaque() && header != null) {
                    GradientUtil.paintBackground(header, g);
                }
                
                // Antialiasing is restored before paint(g, c) so text and icon draw with the
                // original hints.
                Object styleObject = GraphicsUtil.enableAntialiasing(g);
                
                boolean isSorted = header != null && header.getTable() != null
                                && Boolean.TRUE.equals(header.getTable().getClientProperty(strings[5]));
                c.putClientProperty(strings[8], isSorted);
                Shape border = createButtonShape(c, isSorted);

                // A UI-default background becomes white; a background set by the configure method
                // from a custom header is used unchanged.
                Color color1 = getBackground() instanceof UIResource ? NokiaLookAndFeel.getWhite() : getBackground();
                
                if (disabled) { //disabled button
                    // Fills with a UIManager color when the header background is custom, the
                    // look-and-feel disabled background otherwise, then normally paints content
                    // and returns without gradients.
                    g.setColor(!(header.getBackground() instanceof UIResource) ? UIManager.getColor(strings[11]) : LafDefaults.getDisabledBackground());
                    
                    ((Graphics2D) g).fill(border);
                    if (!FilterTable.loopBreak){
                        GraphicsUtil.restoreAntialiasing(g, styleObject); 
                        paint(g, c);
                        return;
                    }
                }
                
                GradientUtil.paintGradient(c, g, new Color[]{color1, color1}, border);

                boolean rowMouseOver = Boolean.TRUE.equals(c.getClientProperty(strings[6]));
                
                Color color2 = getBackground() instanceof UIResource ? UIManager.getColor(strings[9]) : getBackground();
                Color color3 = UIManager.getColor(strings[10]);

                // Second gradient covers roughly the lower two thirds: for height 30 it starts at
                // y 3 + 10 = 13 with height 20 - 3 = 17, inset one pixel left and right.
                GradientUtil.paintGradient(c, g, new Color[]{color1, rowMouseOver ? color3 : color2}, new Rectangle2D.Double(1, 3 + c.getHeight() / 3, c.getWidth() - 2, 2 * c.getHeight() / 3 - 3));
                GraphicsUtil.restoreAntialiasing(g, styleObject); 
                paint(g, c);
            }
        }

        private Shape createButtonShape(JComponent c, boolean isSorted) {
            // Rounding applies only when the first flag is set and the table is not sorted; the
            // second flag picks between round and partially round shapes, giving four possible
            // outlines.
            int x1 = Boolean.TRUE.equals(c.getClientProperty(strings[3])) && !isSorted ? 1 : 0;
            boolean cm = Boolean.TRUE.equals(c.getClientProperty(strings[4]));
            final int arc = LafDefaults.getArcSize();

            if (x1 != 0) {
                if (cm) {
                    return GraphicsUtil.createRoundRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, 5);
                } else {
                    return GraphicsUtil.createPartialRoundRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, arc, 3);
                }
            } else {
                if (cm) {
                    return GraphicsUtil.createPartialRoundRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, arc, 7);
                } else {
                    // The plain rectangle starts at 1,1 but keeps the full width and height, so it
                    // reaches one pixel past the right and bottom edges.
                    return new Rectangle2D.Double(1, 1, c.getWidth(), c.getHeight());
                }
            }
        }

        /*
         * Overwritten to set tooltip text.
         */
        @Override
        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
            super.paintText(g, b, textRect, text);
            // The tooltip is managed only when the header has no tooltip of its own, the button
            // carries the flag property and the renderer has text.
            if (tableHeader != null && tableHeader.getToolTipText() == null && Boolean.TRUE.equals(b.getClientProperty(strings[1]))
                            && getText() != null) {
                if ((text == null || getText().equals(text) || (!text.endsWith(strings[2]) && !text.startsWith(strings[0])))) {
                    setToolTipText(null);
                } else {
                    // Shows the full text as tooltip when the painted text differs from it and
                    // matches the end or start pattern checked above.
                    setToolTipText(getText());
                    if (FilterTable.loopBreak) {
                        setToolTipText(null);
                    }
                }
            }
        }
    }

    /**
     * Composite icon laid out left to right as count badge, gap, inner arrow icon, with the filter
     * icon pinned near the component's right edge; it reads badgeCount and filtered from the
     * renderer at paint time.
     */
    private class BadgeIcon implements Icon, UIResource {

        private final int gap = 4;
        private Icon icon;

        private static final String strings[];

        static {
            final int[] key = {109, 23, 2, 42, 12};
            strings = new String[] {
                decode("", key), decode("", key)
            };
        }

        /**
         * Set icon 2 to this combination icon. Notice that if icon 2 is null no icon is drawn but the badge is painted if set.
         * @param icon the icon to set
         */
        public void setIcon(Icon icon) {
            this.icon = icon;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (badgeCount > 0) {
                // paintBadge returns the badge width, so x moves past the badge and then the
                // 4-pixel gap.
                x += paintBadge(c, g, x, y);
                x += gap;
            } 
            
            // With fixed icon height 16 and a component 24 high, top is 12 - 8 + 3 = 7, added to
            // y.
            int top = c.getHeight()/2 - getIconHeight()/2 + 3;
            if (icon != null) {            
                icon.paintIcon(c, g, x, y + top);
            }
            
            if (filtered) {
                Icon filterIcon = CommonIcons.getFilterIcon();
                int width = filterIcon.getIconWidth();
                // Placed from the component width, not from x, 4 pixels inside the right edge; the
                // vertical centre uses the renderer's own height.
                filterIcon.paintIcon(c, g, c.getWidth() - width - 4, getHeight()/2 - filterIcon.getIconHeight()/2);
            }
        }

        private int paintBadge(final Component c, final Graphics g, final int x, final int y) {
            final Object styleObject = GraphicsUtil.enableAntialiasing(g);
            final int w = getBadgeWidth();
            final float fontsize = ScaleUtil.scale(10);
            final int arc = 14;

            // Pill height is the font size plus 6, so 16 at unscaled size 10; arc 14 rounds the
            // ends.
            final RectangularShape roundrect = GraphicsUtil.createRoundRect((JComponent) c, x, y, w, (int) (fontsize + 6), arc);

            g.setColor(UIManager.getColor(strings[1]));
            ((Graphics2D) g).fill(roundrect);

            g.setColor(UIManager.getColor(strings[0]));

            Font old = g.getFont();
            g.setFont(g.getFont().deriveFont(fontsize).deriveFont(Font.BOLD));

            FontMetrics metric = g.getFontMetrics();

            int strWidth = metric.stringWidth(String.valueOf(badgeCount));
            // The count is centered in the badge horizontally and its baseline sits one ascent
            // below the badge top.
            g.drawString(String.valueOf(badgeCount), x + w / 2 - strWidth / 2, y + metric.getAscent());

            g.setFont(old);

            GraphicsUtil.restoreAntialiasing(g, styleObject);

            return w;
        }

        private int getBadgeWidth() {
            // Unscaled width is 14 plus 5 per extra digit: a count of 7 gives 14, 123 gives 24.
            return ScaleUtil.scale(14 + (String.valueOf(badgeCount).length() - 1) * 5);
        }

        @Override
        public int getIconWidth() {
            // Matches paintIcon: badge plus gap only when an inner icon follows, inner icon width,
            // then filter width plus 1, minus the gap when there is no inner icon, e.g. badge 14
            // and filter 10 with no arrow give 14 + 11 - 4 = 21.
            int w = 0;

            if (badgeCount > 0) {
                w += getBadgeWidth();
                if (icon != null) {
                    w += gap;
                }
            } 

            if (icon != null) {
                w += icon.getIconWidth();
            }

            if (filtered) {
                w += CommonIcons.getFilterIcon().getIconWidth() + 1;
                if (icon == null) {
                    w -= gap;
                }
            }

            return w;
        }

        @Override
        public int getIconHeight() {
            // Fixed height, also used by paintIcon for vertical centering.
            return 16;
        }
    }
   
    /**
     * Client-property and UIManager keys read by index 0 to 8 in the configure method, built once
     * when the class loads.
     */
    private static final String strings[];
    
    static {
        final int[] key = {10, 107, 8, 114, 14};
        strings = new String[] {
            decode("", key), decode("", key), decode("", key),
            decode("", key), decode("", key), decode("", key),
            decode("", key), decode("", key), decode("", key)
        };
    }
}
