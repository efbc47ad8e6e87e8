/*
 * Renders table header cells as a toggle button whose text, font, colors, alignment and icon are
 * set again from the table, header and model on each getTableCellRendererComponent call, then
 * painted by the inner HeaderButtonUI. Fields set while configuring a cell (headerField, count,
 * groupHeader) are read later by the UI and by CountIcon while painting, so painting depends on
 * the last configure call. The UI's update also writes the filtered flag that CountIcon reads.
 * CountIcon combines a row-count bubble, a sort arrow chosen by updateSortIcon from a
 * SortableTableModel, and a filter icon. Much of the behaviour branches on
 * TableFlags.alternateMode.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.AppLookAndFeel;
import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.LafToggleButtonUI;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.ScaleUtils;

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
 * Renderer for JTableHeader cells that paints each header as a toggle button.
 * 
 * TableHeaderRenderer supports :: changing font for a group header
 * TableHeaderRenderer supports :: aligning the header by the class of its column
 */
public class TableHeaderRenderer extends JToggleButton implements TableCellRenderer {

    /**
     * One-way switch set by setGroupHeaderRenderer; when true the cell gets group fonts and
     * colors, leading alignment and no sort icon, and it is disabled.
     */
    private boolean groupHeader = false;
    /**
     * Starts at -1, reset to 0 on each call that has a header, then holds the counted rows;
     * CountIcon draws its bubble only when this is above zero.
     */
    private int count = -1;
    /**
     * Written by HeaderButtonUI.update from a client property just before painting, and read by
     * CountIcon for both its width and the filter icon.
     */
    private boolean filtered = false;
    /**
     * Header of the table last rendered; it stays null until a table with a header is configured,
     * and the UI uses it for text color, tooltip and painting.
     */
    protected JTableHeader headerField;
    /**
     * Shared by every instance; the arrow color is read once when the class loads, so later color
     * changes do not reach these icons.
     */
    protected static final Icon ascendingIcon = new ArrowIcon(4, 4, AppLookAndFeel.getControlTextColor(), 1);
    protected static final Icon descendingIcon = new ArrowIcon(4, 4, AppLookAndFeel.getControlTextColor(), 5);
    /**
     * True once a caller sets the alignment explicitly, which stops the column-class alignment
     * below; internal alignment calls reset it to false right after.
     */
    protected boolean alignmentOverridden = false;

    /**
     * One of these two margins is picked on each call, depending on ComponentUtil.isCompact for
     * the table.
     */
    protected static final Insets defaultMargin = new Insets(4, 8, 3, 8);
    protected static final Insets compactMargin = new Insets(3, 4, 2, 4);

    /**
     * Client-property and UIManager keys, built once in the static block and then used by index
     * throughout the renderer.
     */
    private static final String[] lookupStrings;
    static {
        int[] key = {73, 98, 86, 4, 118};
        lookupStrings = new String[]{
                decode("", key),
                decode("", key),
                decode("", key),
                decode("", key),
                decode("", key),
                decode("", key),
                decode("", key),
                decode("", key)
        };
    }

    /** Decodes a string stored XOR-masked with the given five-value key. */
    private static String decode(String encoded, int[] key) {
        // Each character is XORed with key[index % 5], so the five key values repeat along the
        // string; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ key[index % 5]);
        }
        return new String(chars).intern();
    }

    /**
     * Always installs HeaderButtonUI rather than the look-and-feel default, so switching the look
     * and feel keeps this custom painting.
     */
    @Override
    public void updateUI() {
        setUI(new HeaderButtonUI());
    }

    public TableHeaderRenderer() {
        super();
        setUI(new HeaderButtonUI());
        putClientProperty(lookupStrings[7], Boolean.TRUE);
        // Non-opaque, so HeaderButtonUI.update skips PainterUtil.paintBackground and paints only
        // the shapes and gradients.
        setOpaque(false);
        setIconTextGap(5);
    }

    public void setGroupHeaderRenderer(){
        groupHeader = true;
    }

    /**
     * Because setHorizontalAlignment is overridden, an alignment passed here marks the alignment
     * as overridden and column-class alignment never applies.
     */
    public TableHeaderRenderer(int horizontalAlignment) {
        this();        
        setHorizontalAlignment(horizontalAlignment);
    }

    /**
     * Every call sets the flag, including calls made inside this class, which is why those callers
     * clear it again afterwards.
     */
    @Override
    public void setHorizontalAlignment(int alignment) {
        super.setHorizontalAlignment(alignment);
        alignmentOverridden = true;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Read once so that every branch in this call sees the same mode.
        boolean alternate = TableFlags.alternateMode;

        if (value instanceof Icon) {
            setIcon((Icon) value);
            if(!alignmentOverridden) {
                setHorizontalAlignment(SwingConstants.CENTER);
                // The setter above has just set the flag to true; clearing it keeps the centered
                // icon alignment from counting as an override for later cells.
                alignmentOverridden = false;
                if (alternate) {
                    setText(value.toString());
                }
            }
        } else {
            // A null value leaves in place the text from the previous call, since one renderer
            // instance serves every column.
            if (value != null) {
                setText(value.toString());
            }
        }
        setMargin(ComponentUtil.isCompact(table) ? compactMargin : defaultMargin);
        setBorder(UIManager.getBorder(lookupStrings[3]));
        // Everything below needs a header; without one only the margin and border are refreshed
        // and count keeps its earlier value.
        if (table != null && table.getTableHeader() != null) {
            // Reset to 0 so the bubble stays hidden unless the table's client property enables
            // counting and the table has rows.
            count = 0;
            if (ClientPropertyUtil.getBoolean(table, lookupStrings[5], false) &&
                    table.getRowCount() > 0) {
                count = countEditableRows(table, column);
            }

            JTableHeader header = table.getTableHeader();
            Object o = table.getClientProperty(lookupStrings[4]);
            final boolean isColHighlighted = isColumnHighlighted(column, header);
            // A missing table property counts as enabled; the highlight is copied onto the
            // renderer only when the property is absent or TRUE.
            if(o == null || Boolean.TRUE.equals(o)){
                putClientProperty(lookupStrings[1],isColHighlighted);
            }
            setHorizontalTextPosition(SwingConstants.LEADING);
            this.setRolloverEnabled(true);
            this.headerField = header;
            Color foreground = header.getForeground();
            // Rollover is forced to the highlight state, so the hover look follows the highlighted
            // column rather than the mouse.
            getModel().setRollover(isColHighlighted);
            this.setForeground(table.isEnabled() ? foreground :
                    UIManager.getColor(lookupStrings[0]));
            this.setBackground(header.getBackground());
            if (groupHeader){
                Object groupFontObj = table.getClientProperty(lookupStrings[2]);
                if ((null!=groupFontObj)&&(groupFontObj instanceof Font)){
                    setFont((Font)groupFontObj);
                    setBorder(BorderFactory.createEmptyBorder());
                    setForeground(UIManager.getColor(lookupStrings[6]));
                    setBackground(Color.WHITE);
                    if (alternate) {
                        setFont(header.getFont().deriveFont(Font.BOLD));
                    }
                } else {
                    setFont(header.getFont().deriveFont(Font.BOLD));
                }
                if (alternate) {
                    setFont(header.getFont());
                }
            } else {
                setFont(header.getFont());
            }
            // Column-class alignment: a Number column such as Integer goes RIGHT, Boolean goes
            // CENTER and other classes go LEADING. In alternate mode a Number column is first set
            // RIGHT and then LEADING, so every class ends LEADING; a null class keeps the previous
            // alignment.
            if(!alignmentOverridden && table != null && (column >= 0 && column < table.getColumnCount())){
                Class cls = table.getColumnClass(column);
                if (cls != null) {
                    if (Number.class.isAssignableFrom(cls)) {
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    }
                    if (!Number.class.isAssignableFrom(cls) || alternate) {
                        if(Boolean.class.isAssignableFrom(cls)){
                            setHorizontalAlignment(SwingConstants.CENTER);
                            if (alternate) {
                                setHorizontalAlignment(SwingConstants.LEADING);
                            }
                        }else{
                            setHorizontalAlignment(SwingConstants.LEADING);
                        }
                    }
                    // Clears the flag that the setter calls above have just set, so the next
                    // column is aligned by its own class again.
                    alignmentOverridden = false;
                }
            }
            // Group headers are always leading, whatever their column class.
            if(groupHeader){
                setHorizontalAlignment(SwingConstants.LEADING);
            }
            setEnabled(header.isEnabled() && table.isEnabled() && !groupHeader);
            TableColumnModel colModel = header.getColumnModel();
            int modelIndex;
            // A view column outside the column model returns early, before the icon and sort work,
            // so the icon from the previous call stays.
            if (column < colModel.getColumnCount() && column >= 0) {
                modelIndex = colModel.getColumn(column).getModelIndex();
            } else{
                return this;
            }
            // The same CountIcon is installed as the normal, rollover and disabled icon, so the
            // bubble shows in every button state.
            if(ColorUtil.isReplaceableIcon(getIcon()) && !groupHeader){
                final CountIcon countIcon = new CountIcon();
                setIcon(countIcon);
                setRolloverIcon(countIcon);
                setDisabledIcon(countIcon);
            }
            boolean isSortableModel = (table.getModel() != null)
                    && (table.getModel() instanceof SortableTableModel);

            // Enabled state and mnemonic index are looked up by view column, while the sort icon
            // and mnemonic use the model index.
            if (isSortableModel && !groupHeader) {
                final SortableTableModel model = (SortableTableModel) table.getModel();

                setEnabled(model.isColumnEnabled(column));
                updateSortIcon(model, modelIndex);
                setMnemonic(model.getMnemonic(modelIndex));
                final int position = model.getMnemonicIndex(column);

                // Only positive positions are applied; otherwise the displayed index is the one
                // Swing chose in setMnemonic.
                if (position > 0) {
                    setDisplayedMnemonicIndex(position);
                }
                if (alternate) {
                    setBackground(header.getBackground());
                }
            } else {
                setBackground(header.getBackground());
            }
            // An icon of zero width, such as a CountIcon with no count, arrow or filter, gets no
            // gap, so the text is not shifted.
            setIconTextGap(getIcon() != null&&getIcon().getIconWidth() > 0 ? 5 : 0); 
        }

        return this;
    }

    /**
     * Counts the rows of the given column whose cells are editable and either
     * unrestricted or both selectable and selected.
     *
     * @param table        JTable
     * @param columnIndex as JTable column
     * @return number of matching rows, 0 for a disabled table
     */
    private int countEditableRows(JTable table, int columnIndex) {    	
        // Returns 0 for a disabled table or a model that is not a NotifyingTableModel. A row
        // counts when it is editable (always in alternate mode) and is either unrestricted or both
        // selectable and selected. Example: three editable rows with row 1 restricted and
        // unselected gives 2. In alternate mode the loop stops after row 0, so the result is 0 or
        // 1.
        boolean alternate = TableFlags.alternateMode;
    	if (table.isEnabled()) {
            final TableModel model = table.getModel();
            if (!(model instanceof NotifyingTableModel)) {
                return 0;
            } else {
                NotifyingTableModel tableModel = (NotifyingTableModel) model;
                int value = 0;
                int row;
                // The view column is converted to its model index because the NotifyingTableModel
                // queries below take model coordinates.
                columnIndex = table.convertColumnIndexToModel(columnIndex);
                for (row = 0; row < table.getRowCount(); row++) {
                    if (tableModel.isCellEditable(row, columnIndex) || alternate) {
                        if (!tableModel.isCellRestricted(row, columnIndex) ||
                                tableModel.isCellSelectable(row, columnIndex) && tableModel.isCellSelected(row, columnIndex)) {
                            value++;
                        }
                    }
                    if(alternate){
                        break;
                    }
                }
                return value;
            }
        }
    	return 0;

    }

    /**
     * Returns true if the column is shown highlighted; otherwise false
     *
     * @param columnIndex as JTable column
     * @param header      tableHeader
     * @return boolean
     */
    protected boolean isColumnHighlighted(int columnIndex, JTableHeader header) {
        // Delegates to ComponentUtil; subclasses can override this to change which columns are
        // drawn highlighted.
        return ComponentUtil.isColumnHighlighted(header, columnIndex);
    }

    /**
     * Update icon
     * @param model a SortableTableModel of JTable which column supplied to renderer
     * @param columnIndex >-1 column model index
     */
    private void updateSortIcon(SortableTableModel model, int columnIndex) {
        // An icon that is not a UIResource is kept as is. CountIcon is a UIResource, so it is
        // replaced by a fresh one on each call. Outside alternate mode the first match among the
        // primary, secondary and tertiary sort columns gets an arrow from getSortOrder; in
        // alternate mode every path ends with a null inner icon, so no arrow is shown.
        boolean alternate = TableFlags.alternateMode;
        final Icon icon = getIcon();
        if(icon!=null){
            if(!(icon instanceof UIResource)){
                return;
            }
        }
        final boolean isAscending = model.getSortOrder(columnIndex) == 1;
        final CountIcon countIcon = new CountIcon();
        if (model.getSortColumn() == columnIndex) {            
            countIcon.setInnerIcon(isAscending ? ascendingIcon : descendingIcon);
            if(!alternate){
                setIcon(countIcon);
                setRolloverIcon(countIcon);
                return;
            }
        }
        if (model.getSecondarySortColumn() == columnIndex) {
            countIcon.setInnerIcon(isAscending ? ascendingIcon : descendingIcon);
            if(!alternate){
                setIcon(countIcon);
                setRolloverIcon(countIcon);
                return;
            }
        }
        if (model.getTertiarySortColumn() == columnIndex) {

            countIcon.setInnerIcon(isAscending ? ascendingIcon : descendingIcon);
            if (alternate){
                countIcon.setInnerIcon(null);
            }
        }else{
            countIcon.setInnerIcon(null);
        }
        setIcon(countIcon);
        setRolloverIcon(countIcon);
    }

    /**
     * Non-static inner UI that reads the outer renderer's headerField and filtered, and calls its
     * getBackground, getParent and getText rather than those of the component passed in.
     */
    class HeaderButtonUI extends LafToggleButtonUI {

        private static final String[] lookupStrings;
        static {
            int[] key = {112, 123, 93, 21, 97};
            lookupStrings = new String[]{
                    decode("", key),
                    decode("", key),
                    decode("", key),
                    decode("", key),
                    decode("", key),
                    decode("", key),
                    decode("", key),
                    decode("", key),
                    decode("", key),
                    decode("", key),
                    decode("", key),
                    decode("", key)
            };
        }

        @Override
        protected Color getDisabledTextColor() {
            // While the table is enabled, disabled text uses the header foreground, so cells
            // disabled by isColumnEnabled or by being a group header keep normal text color.
            if (headerField != null && headerField.getTable() != null && headerField.getTable().isEnabled()) {
                return headerField.getForeground();
            }
            return super.getDisabledTextColor();
        }

       
        /**
         * Left empty so the toggle button gets no key bindings installed.
         */
        @Override
        protected void installKeyboardActions(AbstractButton b) {
            // must prevent it
        }

        @Override
        public void update(Graphics g, JComponent c) {
            // Set before any painting so that CountIcon's width and filter drawing agree within
            // this paint.
            filtered = ClientPropertyUtil.getBoolean(c, lookupStrings[5], false);
            if (!((AbstractButton) c).isContentAreaFilled()) {
                paint(g, c);
                return;
            }

            JTableHeader header = headerField;
            if(header == null){
                // Falls back to the grandparent, which is the header when the renderer is painted
                // through a cell renderer pane inside it.
                Container parent = getParent().getParent();
                if(parent instanceof JTableHeader){
                    header = (JTableHeader) parent;
                }
            }
            boolean disabled =  (header != null && !header.isEnabled()) ||
                    (header != null && header.getTable() != null && !header.getTable().isEnabled());

            if (c.isOpaque()) {
                PainterUtil.paintBackground(header, g);
            }
            Object aliased = ColorUtil.enableAntialiasing(g);

            // The highlight comes from a table client property and is stored on the component,
            // where createBorderShape and later paints read it.
            final boolean isColHighlighted = (header != null &&
                    header.getTable() != null &&
                    Boolean.TRUE.equals(header.getTable().getClientProperty(lookupStrings[8])));

            c.putClientProperty(lookupStrings[7], isColHighlighted );

            Shape focusShape = createBorderShape(c, isColHighlighted);

            // A UIResource background means no caller set a color, so the look-and-feel white is
            // used; otherwise the caller's color is used.
            final Color e1 = getBackground() instanceof UIResource ? AppLookAndFeel.getWhite() : getBackground();

            // A disabled header fills the shape with the disabled color; outside alternate mode it
            // then paints the content and returns, skipping both gradients.
            if(disabled){
                g.setColor(ColorUtil.usesSystemColors(header) ? UIManager.getColor(
                        lookupStrings[6]) : LafColors.getDisabledBackground());
                ((Graphics2D) g).fill(focusShape);      
                if(!TableFlags.alternateMode){
                    ColorUtil.restoreAntialiasing(g, aliased);
                    paint(g, c);
                    return;
                }
            }
            PainterUtil.paintGradient(c, g, new Color[]{e1,e1}, focusShape);

            boolean customHighlight = Boolean.TRUE.equals(c.getClientProperty(lookupStrings[3]));
            final Color e2 = getBackground()instanceof UIResource ? UIManager.getColor(lookupStrings[4]) :
                    getBackground();
            Color bottomBorderColor = UIManager.getColor(lookupStrings[9]);
            // Lower gradient, for example at height 24: starts at y = 24/3 + 3 = 11 and is 2*24/3
            // - 3 = 13 tall, so it ends at the bottom edge.
            PainterUtil.paintGradient(c, g, new Color[]{e1, customHighlight ? bottomBorderColor : e2},
                    new Rectangle2D.Double(1.0, c.getHeight() / 3 + 3,
                            c.getWidth() - 2,
                            2 * (c.getHeight()) / 3 - 3));
            ColorUtil.restoreAntialiasing(g, aliased);
            paint(g, c);
        }

        /**
         * Four cases: bordered with or without an outer border give rounded or partly rounded
         * shapes, an outer border alone gives another partly rounded shape, and otherwise a
         * rectangle from (1,1) the full component size.
         */
        private Shape createBorderShape(final JComponent c, final boolean isColHighlighted ) {
            final boolean drawBorders = Boolean.TRUE.equals(c.getClientProperty(lookupStrings[11])) &&
                    !isColHighlighted ;
            final boolean isOuterBorder = Boolean.TRUE.equals(c.getClientProperty(
                    lookupStrings[10]));
            final int corners = LafColors.getArcSize();
            if (drawBorders) {
                if (isOuterBorder) {
                    return ColorUtil.createRoundedShape(c, 1, 1, c.getWidth() - 1,
                            c.getHeight() - 1, corners, 5);
            } else {
                return  ColorUtil.createPartlyRoundedShape(c, 1, 1, c.getWidth() - 1,
                        c.getHeight() - 1, corners, 3,
                        5);
                }
            } else if (isOuterBorder) {
                return ColorUtil.createPartlyRoundedShape(c, 1, 1, c.getWidth() - 1,
                        c.getHeight() - 1, corners,
                        7, 5);
            } else {
                final int w = c.getWidth();
                final int h = c.getHeight();
                return new Rectangle2D.Double(1, 1, w, h);
            }
        }

        /**
         * After painting, when the header has no tooltip of its own and the renderer's client
         * property is TRUE, the full text becomes the tooltip only if the painted text differs
         * from it and matches one of two prefix or suffix markers; otherwise the tooltip is
         * cleared. Alternate mode always clears it.
         */
        @Override
        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
            super.paintText(g, b, textRect, text);
            if(headerField != null){
                if (headerField.getToolTipText() == null && Boolean.TRUE.equals(b.getClientProperty(
                        lookupStrings[1]))&&getText()!=null) {
                    if (!(text == null ||
                            ((getText()).equals(text)) || (!(text.endsWith(lookupStrings[0])
                            || text.startsWith(lookupStrings[2])))
                    )) {
                        setToolTipText(getText());
                        if (TableFlags.alternateMode) {
                            setToolTipText(null);
                        }
                    } else {
                        setToolTipText(null);
                    }
                }
            }
        }
    }

    /**
     * Reads the outer count and filtered values when it paints, so an installed icon follows the
     * renderer's current state.
     */
    private class CountIcon implements Icon, UIResource {
        /**
         * Gap in pixels between outer border of painted count bubble and inner
         * icon, if inner icon exist.
         */
        private final int gap = 4;
        /**
         * Sort arrow drawn after the count bubble; null means no arrow.
         */
        private Icon innerIcon;

        private static final String[] lookupStrings;
        static {
            int[] key = {122, 81, 110, 121, 5};
            lookupStrings = new String[]{
                    decode("", key),
                    decode("", key)
            };
        }

        public void setInnerIcon(Icon innerIcon) {
            this.innerIcon = innerIcon;
        }

        /**
         * Lays out left to right: bubble at x, then the gap, then the inner icon. The filter icon
         * is placed against the component's right edge rather than after x.
         */
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            int rightX = x;
            if (count > 0) {
                rightX += paintCount(c, g, x, y);
                rightX += gap;
            }
            if (innerIcon != null) {
                innerIcon.paintIcon(c, g, rightX,
                        y + c.getHeight() / 2 - getIconHeight() / 2 + 3 );
            }
            if (filtered) {
                Icon icon = IconFactory.getFilterIcon();

                icon.paintIcon(c, g, c.getWidth() - icon.getIconWidth() - 4, getHeight() / 2 -
                        icon.getIconHeight() / 2);
            }
        }

        /**
         * Draws a rounded bubble scaled(10) + 6 tall, then the count in a bold font of the scaled
         * size, centered horizontally with its baseline at y plus the ascent; returns the bubble
         * width so paintIcon can advance.
         */
        private int paintCount(Component c, Graphics g, int x, int y) {
            final Object savedAlias = ColorUtil.enableAntialiasing(g);
            int w = countWidth();
            float h = ScaleUtils.scale(10) ;
            RectangularShape r = ColorUtil.createRoundRectangle((JComponent) c, x, y,w,  (int) (h + 6.0F), 14);
            g.setColor(UIManager.getColor(lookupStrings[1]));
            ((Graphics2D) g).fill(r);
            g.setColor(UIManager.getColor(lookupStrings[0]));
            Font oldF = g.getFont();
            g.setFont(g.getFont().deriveFont(h).deriveFont(Font.BOLD));
            FontMetrics fm = g.getFontMetrics();
            int strW = fm.stringWidth(String.valueOf(count));
            g.drawString(String.valueOf(count), x + w / 2 - strW / 2,
                    y + fm.getAscent());
            g.setFont(oldF);
            ColorUtil.restoreAntialiasing(g, savedAlias);
            return w;
        }

        /**
         * The width grows 5 units per extra digit before scaling: count 7 gives 14, count 123
         * gives 14 + 2*5 = 24.
         */
        private int countWidth() {
            return ScaleUtils.scale(14 + (String.valueOf(count).length() - 1) * 5);
        }

        /**
         * Mirrors paintIcon's layout. Example: count 3, an arrow of width 4 and no filter gives
         * scaled(14) + 4 + 4. The filter adds its width plus 1, and gives back the gap when there
         * is no inner icon.
         */
        @Override
        public int getIconWidth() {
            int width = 0;
            if (count > 0) {
                width += countWidth();
                if (innerIcon != null) {
                    width += gap;
                }
            }
            if (innerIcon != null) {
                width += innerIcon.getIconWidth();
            }
            if (filtered) {
                Icon icon = IconFactory.getFilterIcon();
                width += icon.getIconWidth() + 1;
                if (innerIcon == null) {
                    width -= gap;
                }
            }
            return width;
        }

        @Override
        public int getIconHeight() {
            // The height is fixed at 16 and not scaled, unlike the bubble width.
            return 16;
        }
    }
}
