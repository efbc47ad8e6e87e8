/*
 * Renders table header cells with one toggle button that is reconfigured for each column it
 * paints. Each call sets text or icon, copies colours and font from the header, and marks rollover
 * from a Point stored as a header client property. It also chooses alignment by column class
 * unless a caller set it, and enables the button only for sortable, enabled tables. The sorted
 * column shows an up or down arrow and its mnemonic. The inner UI reads the stored header to pick
 * the disabled text colour and draws the icon at the right edge. When BaseBorder.countingEnabled
 * is set, most of this is skipped.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.borders.BaseBorder;

import com.jalsalor.laf.NetToggleButtonUI;

import com.jalsalor.laf.NetLookAndFeel;


import com.nokia.em.poseidon.widgets.uicl.table.PSortableTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.IconUIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This is a subclass of JToggleButton that defines itself as a Renderer
 * for table header cells.
 */
public class NetTableHeaderRenderer
    extends JToggleButton
    implements TableCellRenderer {
    /**
     * Index 0 is a UIManager colour key and index 1 is the header client property that holds the
     * hover point. Indexes 2 and 3 are resource paths resolved against NetLookAndFeel for the
     * arrows.
     */
    private static final String[] lookupStrings = { decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")) };

    protected static final Icon ARROW_UP;
    protected static final Icon ARROW_DOWN;
    protected static final Insets DEFAULT_MARGIN;

    static {
        DEFAULT_MARGIN = new Insets(0, 3, 0, 3);

        // Wrapping the arrows in IconUIResource lets the icon check in the renderer treat them as
        // replaceable on later calls.
        ARROW_UP = new IconUIResource(new ImageIcon(NetLookAndFeel.class.getResource(lookupStrings[2])));

        ARROW_DOWN = new IconUIResource(new ImageIcon(NetLookAndFeel.class.getResource(lookupStrings[3])));

    }

    /**
     * This is set on each render with a header, so HeaderToggleButtonUI can look up the table when
     * it chooses the disabled text colour.
     */
    private JTableHeader header;
    /**
     * The override below sets this flag on every call, including the renderer's own calls, so the
     * renderer resets it to false after each internal alignment change. Only alignment set from
     * outside stays marked as explicit.
     */
    protected boolean myHorizontalAlignmenExplicitlySet = false;

    public NetTableHeaderRenderer() {
        super();
        setUI(new HeaderToggleButtonUI());
    }

    /**
     * Reinstalls the header UI instead of the one the look and feel would supply, so switching
     * look and feel keeps the custom icon placement and colours.
     */
    public void updateUI() {
        setUI(new HeaderToggleButtonUI());
    }

    public void setHorizontalAlignment(int aSet) {
        super.setHorizontalAlignment(aSet);
        myHorizontalAlignmenExplicitlySet = true;
    }

    /**
     * Get the CellRendererComponent and apply changes.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        if (!(value instanceof Icon)) {
            if (BaseBorder.countingEnabled) {
                setHorizontalAlignment(SwingConstants.CENTER);
                myHorizontalAlignmenExplicitlySet = false;
            }
            setText(value.toString());
        } else if (!BaseBorder.countingEnabled) {
            this.setIcon((Icon) value);
            if (!myHorizontalAlignmenExplicitlySet) {
                setHorizontalAlignment(SwingConstants.CENTER);
                myHorizontalAlignmenExplicitlySet = false;
            }
        }
        if (BaseBorder.countingEnabled) {
            return this;
        }
        setMargin(DEFAULT_MARGIN);
        JTableHeader tableHeader;
        if ((table != null) && ((tableHeader = table.getTableHeader()) != null)) {
            setIconTextGap(4);
            setHorizontalTextPosition(SwingConstants.LEADING);

            // Support for hoover -effect
            setRolloverEnabled(true);
            final JTableHeader jtableheader = table.getTableHeader();
            final JTableHeader header = jtableheader;
            this.header = header;
            final Color color = header.getForeground();
            // Set true if this column is rollover
            getModel().setRollover(getHoverX(header) == column);
            // Sets correct colors
            if (header != null) {
                // A disabled table draws its header text in the UIManager colour; an enabled one
                // uses the header's foreground.
                setForeground(table.isEnabled() ? color : UIManager.getColor(lookupStrings[0]));
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
            // If horizontal alignment is not set by user.
            if (!myHorizontalAlignmenExplicitlySet) {
                // Examples: an Integer column is aligned right, a Boolean column is centred, and a
                // String column is aligned to the leading edge.
                final Class<?> columnClass = table.getColumnClass(column);
                if (Number.class.isAssignableFrom(columnClass)) {
                    setHorizontalAlignment(SwingConstants.RIGHT);
                } else if (Boolean.class.isAssignableFrom(columnClass)) {
                    setHorizontalAlignment(SwingConstants.CENTER);
                } else {
                    setHorizontalAlignment(SwingConstants.LEADING);
                }
                myHorizontalAlignmenExplicitlySet = false;
            }
            // Sets the enables and disabled states.
            final boolean isSortable = (table.getModel() != null) && table.getModel() instanceof PSortableTableModel;
            boolean newState = isSortable;
            newState = newState && header.isEnabled();
            newState = newState && table.isEnabled();
            setEnabled(newState);
            final TableColumnModel columnModel = header.getColumnModel();
            // A view index beyond the column model's count returns before getColumn is reached.
            if (column >= columnModel.getColumnCount()) {
                return this;
            }
            final TableColumn tableColumn = columnModel.getColumn(column);
            // Sort state is kept by model index, so this converts the view column and the arrow
            // stays on the correct column after columns are reordered.
            final int index = tableColumn.getModelIndex();
            if (isSortable) {
                final PSortableTableModel myTableModel = (PSortableTableModel) (table.getModel());
                if (myTableModel.getSortedColumnIndex() != index) {
                    // Clearing the icon stops an arrow left over from the previously rendered
                    // column appearing here.
                    setIcon(null);
                } else {
                    // Direction 1 shows the up arrow, any other the down arrow
                    final boolean isSorted = myTableModel.getSortDirection(index) == 1;
                    final Icon icon = this.getIcon();
                    // An icon that a caller passed in as the value and that is not a UIResource is
                    // kept; only an empty slot or a previous arrow gets replaced.
                    if ((icon == null) || (icon instanceof javax.swing.plaf.UIResource)) {
                        setIcon(isSorted ? ARROW_UP : ARROW_DOWN);
                    }
                }
                setMnemonic(myTableModel.getSortMnemonicAt(index));
                // This lookup uses the view column, unlike the mnemonic above, and it is applied
                // only when greater than zero.
                final int headerIndex = myTableModel.getDisplayedSortMnemonicIndexAt(column);
                if (headerIndex > 0) {
                    setDisplayedMnemonicIndex(headerIndex);
                }
                return this;
            }
            setBackground(header.getBackground());
        }
        return this;
    }

    /**
     * Gets the x of the point stored on the header, -1 if none is stored.
     */
    private int getHoverX(final JTableHeader aHeader) {
        final Point hoverPoint = (Point) aHeader.getClientProperty(lookupStrings[1]);
        if (!BaseBorder.countingEnabled && (hoverPoint == null)) {
            return -1;
        }
        return (int) hoverPoint.getX();
    }

    // Decodes a masked string constant: XOR with a key that cycles by position.
    private static String decodeString(final char[] chars) {
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return (new String(chars)).intern();
    }

    private static char[] decodeChars(final String s) {
        return s.toCharArray();
    }

    public static class UIResource
        extends NetTableHeaderRenderer
        implements javax.swing.plaf.UIResource {}

    private class HeaderToggleButtonUI
        extends NetToggleButtonUI {
        /**
         * While the table is enabled, the header foreground is used even for a disabled button. A
         * table that is enabled but not sortable therefore still shows normal header text.
         */
        protected Color getDisabledTextColor() {
            return (!BaseBorder.countingEnabled && (header != null) && (header.getTable() != null)
                && header.getTable().isEnabled())
                ? header.getForeground()
                : super.getDisabledTextColor();
        }

        /**
         * Places the icon flush with the right inset. For example, with a width of 100, a right
         * inset of 3 and an icon 8 wide, the icon's x is 89.
         */
        protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {
            final int width = b.getIcon().getIconWidth();
            final Insets insets = b.getInsets();
            iconRect.x = b.getWidth() - insets.right - width;
            super.paintIcon(g, b, iconRect);
        }

    }

}
