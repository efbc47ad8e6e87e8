/*
 * Renders one JTable header cell as a toggle button drawn by a custom button UI, and the same
 * instance is reused for every column. Each getTableCellRendererComponent call copies state from
 * the table and its header onto the button: text or icon, margin, fonts, colours, alignment,
 * rollover and enabled state. It also stores the header and the badge and filter flags that the
 * inner classes read at paint time. BadgeIcon draws an optional count badge, the sort arrow and a
 * filter icon side by side. HeaderButtonUI paints the rounded, shaded background and sets a
 * tooltip when the drawn text differs from the full text.
 */
package com.nokia.widgets.table;

import com.nokia.laf.AppLookAndFeel;
import com.nokia.laf.AppToggleButtonUI;
import com.nokia.laf.ColorScheme;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconLoader;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.Flags;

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
 * A renderer for table headers.
 */
public class TableHeaderRenderer extends JToggleButton implements TableCellRenderer
{
    /**
     * The header that is currently rendered.
     */
    protected JTableHeader header;

    /**
     * Icon for sorting arrow direction ascending.
     */
    protected static final Icon ascendingIcon = new ArrowIcon(4, 4, AppLookAndFeel.getControlTextColor(),
            SwingConstants.NORTH);
    /**
     * Icon for sorting arrow direction descending.
     */
    protected static final Icon descendingIcon = new ArrowIcon(4, 4, AppLookAndFeel.getControlTextColor(),
            SwingConstants.SOUTH);

    /**
     * Set once by setGroupHeaderRenderer and never cleared. It makes the renderer use bold or
     * client-supplied fonts, leading alignment and a disabled state, and it skips badge and sort
     * icons.
     */
    private boolean groupHeaderMode = false;

    /**
     * Count shown in the badge. BadgeIcon draws the badge only when this is above zero, so the
     * initial -1 and the 0 set on each render both hide it.
     */
    private int badgeCount = -1;
    /**
     * Read by BadgeIcon when painting. It is set from a header client property during rendering
     * and set again from a component client property in HeaderButtonUI.update, which runs later.
     */
    private boolean filterActive = false;

    /**
     * Alignment of the label is overridden by client code. The default
     * alignment is set by the alignment of the column content
     * (right(if numeric value)/center(if boolean)/left(else)).
     */
    protected boolean alignmentOverridden = false;

    /**
     * Default margin for header rendering.
     */
    protected static final Insets defaultMargin = new Insets(4, 8, 3, 8);

    /**
     * Alternative, smaller margin for header rendering.
     */
    protected static final Insets compactMargin = new Insets(3, 4, 2, 4);

    /**
     * Client-property and UIManager keys, restored once at class load by decode; code elsewhere in
     * this class refers to them only by index.
     */
    private static final String[] clientKeys = decode(new String[] { "", "", "", "", "", "", "", "", "" },
            new int[] { 82, 123, 76, 8, 70 });

    /**
     * Creates a new header renderer instance.
     */
    public TableHeaderRenderer()
    {
        // HeaderButtonUI is installed here and again in updateUI, so a look-and-feel change keeps
        // the custom painting.
        setUI(new HeaderButtonUI());
        putClientProperty(clientKeys[8], Boolean.TRUE);
        setOpaque(false);
        setIconTextGap(5);
    }

    /**
     * Creates a new instance and sets the horizontal alignment of the rendered
     * content.
     * 
     * @param horizontalAlignment the horizontal alignment
     */
    public TableHeaderRenderer(int horizontalAlignment)
    {
        // This goes through the overridden setHorizontalAlignment, so alignmentOverridden becomes
        // true and the column-class alignment is never applied.
        this();
        setHorizontalAlignment(horizontalAlignment);
    }

    /**
     * Restores the stored keys by XOR-ing each character with the repeating key.
     */
    private static String[] decode(String[] encoded, int[] key)
    {
        // Each input string yields one output string at the same index, so the key indices used
        // elsewhere stay valid.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++)
            {
                // The key repeats, so with a five-entry key, character 7 is XOR-ed with key[2] (7
                // % 5).
                chars[k] = (char) (chars[k] ^ key[k % key.length]);
            }
            // Interning makes equal keys share one String instance.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Switches into group header mode.
     */
    public void setGroupHeaderRenderer()
    {
        // Only read during rendering, so it takes effect on the next getTableCellRendererComponent
        // call.
        groupHeaderMode = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUI()
    {
        // Without this override, a look-and-feel change would replace the header painting with the
        // default toggle-button UI.
        setUI(new HeaderButtonUI());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHorizontalAlignment(int horizontalAlignment)
    {
        super.setHorizontalAlignment(horizontalAlignment);
        // Any explicit call marks the alignment as chosen by the client, so the column-class logic
        // below leaves it alone. Internal calls reset the flag right after calling this.
        alignmentOverridden = true;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        // The instance is shared, so properties from the previous cell persist. A non-Icon value
        // leaves the old icon in place, and a null value leaves the old text.
        if (value instanceof Icon)
        {
            setIcon((Icon) value);
            if (!alignmentOverridden)
            {
                setHorizontalAlignment(SwingConstants.CENTER);
                // The overridden setter just set the flag, so it is cleared to keep this centering
                // automatic. The column-class step below may still replace it.
                alignmentOverridden = false;
            }
        }
        else if (value != null)
        {
            setText(value.toString());
        }

        setMargin(ComponentUtil.isCompact(table) ? compactMargin : defaultMargin);

        setBorder(UIManager.getBorder(clientKeys[2]));

        if (table != null && table.getTableHeader() != null)
        {
            // The flag comes from the header, so the filter icon shows on every column or on none.
            filterActive = Boolean.TRUE.equals(table.getTableHeader().getClientProperty(clientKeys[4]));

            // The badge is reset for every cell and only computed when the table's client property
            // enables it and the table has rows.
            badgeCount = 0;
            if (ClientPropertyUtil.getBoolean(table, clientKeys[3], false) && table.getRowCount() > 0)
            {
                badgeCount = countEditableRows(table, column);
            }

            JTableHeader h = table.getTableHeader();
            Object isHeaderWidthAdaptedToContent = table.getClientProperty(clientKeys[6]);

            boolean rollover = isHeaderRollover(column, h);

            // An absent property counts as true, so the rollover flag is copied onto the button
            // unless the table explicitly sets false.
            if (isHeaderWidthAdaptedToContent == null || Boolean.TRUE.equals(isHeaderWidthAdaptedToContent))
            {
                putClientProperty(clientKeys[0], rollover);
            }
            setHorizontalTextPosition(SwingConstants.LEADING);
            setRolloverEnabled(true);

            // HeaderButtonUI reads this field for the disabled text colour, the tooltip logic and
            // the background.
            header = h;
            Color headerFg = h.getForeground();

            getModel().setRollover(rollover);
            setForeground(table.isEnabled() ? headerFg : UIManager.getColor(clientKeys[5]));
            setBackground(h.getBackground());

            // With a Font in the table's client property, group headers use that font, no border,
            // a UIManager colour and a white background. Otherwise they use the header font in
            // bold.
            if (groupHeaderMode)
            {
                Object headerFont = table.getClientProperty(clientKeys[7]);
                if (null != headerFont && headerFont instanceof Font)
                {
                    setFont((Font) headerFont);
                    setBorder(BorderFactory.createEmptyBorder());
                    setForeground(UIManager.getColor(clientKeys[1]));
                    setBackground(Color.WHITE);
                }
                else
                    setFont(h.getFont().deriveFont(Font.BOLD));
            }
            else
                setFont(h.getFont());

            // When the alignment was not set by the client, it follows the column class. For
            // example, an Integer column aligns right, a Boolean column centres, and anything else
            // aligns leading.
            if (!alignmentOverridden && table != null && column >= 0 && column < table.getColumnCount())
            {
                Class<?> cellClass = table.getColumnClass(column);
                if (cellClass != null)
                {
                    if (Number.class.isAssignableFrom(cellClass))
                    {
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    }
                    else if (Boolean.class.isAssignableFrom(cellClass))
                    {
                        setHorizontalAlignment(SwingConstants.CENTER);
                    }
                    else
                    {
                        setHorizontalAlignment(SwingConstants.LEADING);
                    }
                    // The setter calls above set the flag, so it is cleared to keep this alignment
                    // recomputable for the next column.
                    alignmentOverridden = false;
                }
            }
            if (groupHeaderMode)
                setHorizontalAlignment(SwingConstants.LEADING);
            // Group headers are always disabled. Other columns may be disabled again below by the
            // grouped model.
            setEnabled(h.isEnabled() && table.isEnabled() && !groupHeaderMode);
            TableColumnModel columnModel = h.getColumnModel();
            // For a column index outside the header's column model, rendering ends here, so the
            // icon, sort and mnemonic steps are skipped.
            if (column >= columnModel.getColumnCount() || column < 0)
                return this;
            int index = columnModel.getColumn(column).getModelIndex();
            // A BadgeIcon replaces the icon LookAndFeelUtil treats as default, so the badge and
            // filter icon can be drawn even on columns without sorting.
            if (LookAndFeelUtil.isDefaultIcon(getIcon()) && !groupHeaderMode)
            {
                BadgeIcon badgeIcon = new BadgeIcon();
                setIcon(badgeIcon);
                setRolloverIcon(badgeIcon);
                setDisabledIcon(badgeIcon);
            }

            if (table.getModel() != null && table.getModel() instanceof GroupedTableModel && !groupHeaderMode)
            {
                GroupedTableModel gm = (GroupedTableModel) table.getModel();
                // Per-column enabling by the model overrides the header and table state set above.
                // getDisabledTextColor keeps such columns in the header colour while the table is
                // enabled.
                setEnabled(gm.isColumnEnabled(column));
                applyHeaderIcon(gm, index);
                setMnemonic(gm.getMnemonic(index));
                int mnemonicIndex = gm.getMnemonicIndex(column);
                // Only an index above zero is applied, so 0 or negative values keep the button's
                // current displayed mnemonic index.
                if (mnemonicIndex > 0)
                    setDisplayedMnemonicIndex(mnemonicIndex);
            }
            else
                setBackground(h.getBackground());
            // The text gap is removed when the icon is absent or has zero width, so the text is
            // not shifted by an empty icon.
            setIconTextGap(getIcon() != null && getIcon().getIconWidth() > 0 ? 5 : 0);
        }

        return this;
    }

    /**
     * This counts rows of a CellStateTableModel where the cell is editable and either not locked,
     * or both unlockable and unlocked (&& binds tighter than ||). A disabled table or any other
     * model type gives 0.
     */
    private int countEditableRows(JTable table, final int column)
    {
        if (!table.isEnabled())
            return 0;
        TableModel tableModel = table.getModel();
        if (!(tableModel instanceof CellStateTableModel))
            return 0;
        CellStateTableModel model = (CellStateTableModel) tableModel;

        int count = 0;
        // The view column is converted once because the model's cell-state methods take model
        // column indices.
        int convertedColumn = table.convertColumnIndexToModel(column);
        for (int r = 0; r < table.getRowCount(); r++)
        {
            if ((model.isCellEditable(r, convertedColumn))
                    && (!model.isCellLocked(r, convertedColumn) || model.isCellUnlockable(r, convertedColumn)
                            && model.isCellUnlocked(r, convertedColumn)))
            {
                count++;
            }
        }
        return count;
    }

    /**
     * This is a protected hook, so subclasses can change how the hovered column is detected.
     */
    protected boolean isHeaderRollover(int column, JTableHeader h)
    {
        return ComponentUtil.isRolloverColumn(h, column);
    }

    /**
     * Sets the sort arrow icon for the given model column.
     */
    private void applyHeaderIcon(GroupedTableModel gm, int columnModelIndex)
    {
        // A non-UIResource icon was set by client code and is kept. BadgeIcon is a UIResource, so
        // badges from earlier renders are replaced.
        Icon currentIcon = getIcon();
        if (currentIcon != null && !(currentIcon instanceof UIResource))
            return;

        // Only a direction value of 1 gives the ascending arrow; any other value gives the
        // descending one.
        boolean directionUp = gm.getSortDirection(columnModelIndex) == 1;
        BadgeIcon badgeIcon = new BadgeIcon();
        if (gm.getPrimarySortColumn() == columnModelIndex)
        {
            badgeIcon.setWrappedIcon(directionUp ? ascendingIcon : descendingIcon);
            setIcon(badgeIcon);
            setRolloverIcon(badgeIcon);
        }
        else if (gm.getSecondarySortColumn() == columnModelIndex)
        {
            badgeIcon.setWrappedIcon(directionUp ? ascendingIcon : descendingIcon);
            setIcon(badgeIcon);
            setRolloverIcon(badgeIcon);
        }
        else
        {
            if (gm.getTertiarySortColumn() == columnModelIndex)
            {
                badgeIcon.setWrappedIcon(directionUp ? ascendingIcon : descendingIcon);
            }
            else
            {
                // The column is not sorted, but it still gets a BadgeIcon so the count badge and
                // filter icon can be drawn.
                badgeIcon.setWrappedIcon(null);
            }
            setIcon(badgeIcon);
            setRolloverIcon(badgeIcon);
        }
    }

    /**
     * An inner class, so it reads the outer badgeCount and filterActive at paint time instead of
     * holding its own copies.
     */
    private class BadgeIcon implements Icon, UIResource
    {
        /**
         * Unscaled spacing used after the badge, in the width sum, and as the right inset of the
         * filter icon.
         */
        private final int gap = 4;
        private Icon wrappedIcon;
        private static final String[] clientKeys = decode(new String[] { "", "" },
                new int[] { 43, 50, 73, 39, 110 });

        public void setWrappedIcon(Icon icon)
        {
            this.wrappedIcon = icon;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void paintIcon(java.awt.Component c, Graphics g, int x, int y)
        {
            // Parts are laid out from x: first the badge, then the gap, then the sort arrow.
            int xOffset = x;
            if (badgeCount > 0)
            {

                xOffset += paintBadge(c, g, x, y);
                xOffset += gap;
            }
            if (wrappedIcon != null)
            {
                // The arrow is centred on the component with a 3-pixel downward nudge. With a
                // 24-pixel component: y + 12 - 8 + 3 = y + 7.
                wrappedIcon.paintIcon(c, g, xOffset, y + c.getHeight() / 2 - this.getIconHeight() / 2 + 3);
            }
            if (filterActive)
            {
                Icon icon = IconLoader.getFilterIcon();
                // The filter icon is placed from the component's right edge, not from x. The
                // getHeight() here is the outer renderer's height, since Icon has no such method.
                icon.paintIcon(c, g, c.getWidth() - icon.getIconWidth() - gap, getHeight() / 2
                        - icon.getIconHeight() / 2);
            }
        }

        /**
         * The badge is drawn as a rounded rectangle with the count centred in it. It returns the
         * badge width so paintIcon can advance x.
         */
        private int paintBadge(java.awt.Component c, Graphics g, int x, int y)
        {
            Object savedHint = LookAndFeelUtil.enableAntialiasing(g);
            int badgeWidth = badgeWidth();
            int fontSize = 10;
            float uiFontSize = Flags.scale(fontSize);
            // Badge height follows the scaled 10-point font plus 6 pixels, so it grows with UI
            // scaling.
            RectangularShape roundRect = LookAndFeelUtil.createRoundRect((JComponent) c, x, y, badgeWidth,
                    (int) (uiFontSize + 6), 14);
            g.setColor(UIManager.getColor(clientKeys[1]));
            Graphics2D graphics2D = (Graphics2D) g;
            graphics2D.fill(roundRect);

            g.setColor(UIManager.getColor(clientKeys[0]));
            Font savedFont = g.getFont();
            Font font = g.getFont().deriveFont(uiFontSize);
            font = font.deriveFont(Font.BOLD);
            g.setFont(font);
            FontMetrics fontMetrics = g.getFontMetrics();
            int stringWidth = fontMetrics.stringWidth(String.valueOf(badgeCount));
            // The text is centred horizontally inside the badge and its top is aligned with the
            // badge top using the font ascent.
            g.drawString(String.valueOf(badgeCount), x + badgeWidth / 2 - stringWidth / 2, y + fontMetrics.getAscent());
            g.setFont(savedFont);
            LookAndFeelUtil.restoreAntialiasing(g, savedHint);
            return badgeWidth;
        }

        private int badgeWidth()
        {
            // The width grows by 5 for each extra digit before scaling. A count of 7 gives
            // scale(14), and 123 gives scale(24).
            return Flags.scale(14 + (String.valueOf(badgeCount).length() - 1) * 5);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getIconWidth()
        {
            // The width must match paintIcon's layout. For example, a two-digit badge plus arrow
            // width W gives scale(19) + 4 + W.
            int widthOffset = 0;
            if (badgeCount > 0)
            {
                widthOffset += badgeWidth();
                if (wrappedIcon != null)
                    widthOffset += gap;
            }
            if (wrappedIcon != null)
                widthOffset += wrappedIcon.getIconWidth();
            if (filterActive)
            {
                // The filter icon adds its width plus 1. Without an arrow the gap is subtracted,
                // since the icon sits at the right edge rather than after a gap.
                widthOffset += IconLoader.getFilterIcon().getIconWidth() + 1;
                if (wrappedIcon == null)
                    widthOffset -= gap;
            }
            return widthOffset;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getIconHeight()
        {
            // The height is fixed and also used to centre the arrow vertically in paintIcon.
            return 16;
        }
    }

    /**
     * A non-static inner class, so it reads the renderer's header, background and text when
     * painting.
     */
    class HeaderButtonUI extends AppToggleButtonUI
    {
        /**
         * Keys used by this UI, restored with their own repeating key.
         */
        private final static String clientKeys[] = decode(
                new String[] { "", "", "", "", "", "", "", "", "", "", "", "" },
                new int[] { 20, 120, 91, 63, 91 });

        /**
         * While the table is enabled, a disabled header button still draws text in the header
         * foreground. The inherited colour is used only once the table itself is disabled.
         */
        @Override
        protected Color getDisabledTextColor()
        {
            // Uses the header foreground while the table is enabled
            if (TableHeaderRenderer.this.header != null && TableHeaderRenderer.this.header.getTable() != null
                    && TableHeaderRenderer.this.header.getTable().isEnabled())
            {
                return TableHeaderRenderer.this.header.getForeground();
            }
            else
            {
                return super.getDisabledTextColor();
            }
        }

        /**
         * Installs no keyboard actions.
         */
        @Override
        protected void installKeyboardActions(AbstractButton b)
        {
        }

        /**
         * The background is painted in layers: an optional header background, then the rounded
         * shape filled either with the disabled colour or with a flat fill, then a lower gradient.
         * After that, paint draws the icon and text.
         */
        @Override
        public void update(Graphics g, JComponent c)
        {
            filterActive = ClientPropertyUtil.getBoolean(c, clientKeys[11], false);

            // When content area filling is off, no background is drawn at all.
            if (!((AbstractButton) c).isContentAreaFilled())
            {
                paint(g, c);
                return;
            }
            // If the header was never stored by rendering, the grandparent component is tried
            // instead.
            JTableHeader header = TableHeaderRenderer.this.header;
            if (header == null)
            {
                Container parent = TableHeaderRenderer.this.getParent().getParent();
                if (parent instanceof JTableHeader)
                {
                    header = (JTableHeader) parent;
                }
            }
            // The header counts as disabled when either the header or its table is disabled.
            boolean isDisabled = header != null && !header.isEnabled()
                    || header != null && header.getTable() != null && !header.getTable().isEnabled();

            if (c.isOpaque())
            {
                BackgroundPainter.paintBackground(header, g);
            }
            Object savedHint = LookAndFeelUtil.enableAntialiasing(g);

            boolean isPressed = header != null && header.getTable() != null
                    && Boolean.TRUE.equals(header.getTable().getClientProperty(clientKeys[6]));
            c.putClientProperty(clientKeys[8], isPressed);
            Shape roundShape = createHeaderShape(c, isPressed);
            // A background still coming from the look and feel is replaced by white. A colour set
            // by the client is kept.
            Color backgroundColor = TableHeaderRenderer.this.getBackground() instanceof UIResource ? AppLookAndFeel
                    .getWhite() : TableHeaderRenderer.this.getBackground();
            if (isDisabled)
            {
                g.setColor(LookAndFeelUtil.hasThemeColors(header) ? UIManager.getColor(clientKeys[7])
                        : ColorScheme.getDisabledColor());
                Graphics2D graphics2D = (Graphics2D) g;
                graphics2D.fill(roundShape);
                LookAndFeelUtil.restoreAntialiasing(g, savedHint);
                paint(g, c);
                return;
            }
            // Both stops are the same colour, so this is a flat fill of the header shape.
            Color[] colors = new Color[] { backgroundColor, backgroundColor };
            BackgroundPainter.paintGradient(c, g, colors, roundShape);

            boolean colorizeRolloverTop = Boolean.TRUE.equals(c.getClientProperty(clientKeys[10]));

            Color grayColor = TableHeaderRenderer.this.getBackground() instanceof UIResource ? UIManager
                    .getColor(clientKeys[5]) : TableHeaderRenderer.this.getBackground();
            Color primaryColor = UIManager.getColor(clientKeys[9]);
            // The lower part fades from the background to the primary colour when a client
            // property is true, and to gray otherwise.
            colors = new Color[] { backgroundColor, colorizeRolloverTop ? primaryColor : grayColor };
            // The band starts below the top third. For a 24-pixel height it starts at y = 11 with
            // height 13, so it ends at the bottom edge.
            BackgroundPainter.paintGradient(c, g, colors, new Rectangle2D.Double(1, c.getHeight() / 3 + 3,
                    c.getWidth() - 2, 2 * c.getHeight() / 3 - 3));
            LookAndFeelUtil.restoreAntialiasing(g, savedHint);
            paint(g, c);
        }

        /**
         * This chooses the outline from two client flags: a pressed-column flag that only counts
         * when the table is not in the pressed state, and a rollover flag. A rollover gives
         * rounded shapes, while the plain case is a rectangle offset by one pixel.
         */
        private Shape createHeaderShape(JComponent c, boolean isPressed)
        {
            boolean isPressedInPressedColumn = Boolean.TRUE.equals(c.getClientProperty(clientKeys[1])) && !isPressed;
            boolean isColorizeRollover = Boolean.TRUE.equals(c.getClientProperty(clientKeys[0]));

            int arc = ColorScheme.getArc();
            if (isPressedInPressedColumn)
            {
                if (isColorizeRollover)
                {
                    return LookAndFeelUtil.createRoundShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, 5);
                }
                else
                {
                    return LookAndFeelUtil.createPartialRoundShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc,
                            3, 5);
                }
            }
            else
            {
                return isColorizeRollover ? LookAndFeelUtil.createPartialRoundShape(c, 1, 1, c.getWidth() - 1,
                        c.getHeight() - 1, arc, 7, 5) : new Rectangle2D.Double(1, 1, c.getWidth(), c.getHeight());
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void paintText(final Graphics g, final AbstractButton b, final Rectangle textRect, final String text)
        {
            // The tooltip is updated as a side effect of painting text, so it only changes after
            // the header has been drawn.
            super.paintText(g, b, textRect, text);
            if (TableHeaderRenderer.this.header != null && TableHeaderRenderer.this.header.getToolTipText() == null)
            {
                if (Boolean.TRUE.equals(b.getClientProperty(clientKeys[3])) && TableHeaderRenderer.this.getText() != null)
                {
                    // When the drawn string differs from the full text and ends or starts with one
                    // of the configured markers, the full text becomes the tooltip. Otherwise any
                    // tooltip is cleared.
                    if (text != null
                            && !TableHeaderRenderer.this.getText().equals(text)
                            && (text.endsWith(clientKeys[2]) || text
                                        .startsWith(clientKeys[4])))
                    {
                        TableHeaderRenderer.this.setToolTipText(TableHeaderRenderer.this.getText());
                        return;
                    }
                    TableHeaderRenderer.this.setToolTipText(null);
                }
            }
        }
    }
}
