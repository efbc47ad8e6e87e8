/*
 * Places a table's scroll pane beside a toggle button and keeps a client property of the table in
 * step with that button. The constructor takes the JTable out of the scroll pane's viewport, marks
 * it with a client property and stores the info row, then adds the scroll pane and the toggle.
 * Toggling the button fires itemStateChanged, which writes a Boolean client property on the table.
 * ToggleLayout reads the shared fields scrollPane, infoToggle, table and headerHeight, so it can
 * run only after the constructor has assigned them.
 */
package com.nokia.widgets.table;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.buttons.SegmentedToggleButton;
import com.nokia.widgets.icons.DecoratedIcon;
import com.nokia.widgets.icons.IconDecoration;
import com.nokia.widgets.icons.IconLoader;
import com.nokia.widgets.util.IconTinter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;

/**
 * Wraps the scroll pane of a table together with a toggle button that switches
 * the table's info row on and off.
 */
public class InfoRowPanel extends GlobalFlags implements ItemListener {

    /**
     * Taken from the viewport's view, so the scroll pane must already hold a JTable or the
     * constructor's cast fails.
     */
    private JTable table;
    private JScrollPane scrollPane;
    private JToggleButton infoToggle;
    /**
     * Cached table header height. -1 means not measured yet, and layoutContainer reads it again
     * while it is at most 1.
     */
    private int headerHeight = -1;

    /**
     * setInfoRow writes to table, so table must be assigned first. The scroll pane is added before
     * the toggle, which makes it the first child.
     */
    public InfoRowPanel(JScrollPane scrollpane, Object[] infoRow) {
        setLayout(new ToggleLayout());
        table = (JTable) scrollpane.getViewport().getView();
        table.putClientProperty(InfoRowPanel.strings[0], true);
        setInfoRow(infoRow);

        scrollPane = (JScrollPane) add(scrollpane);
        infoToggle = (JToggleButton) add(new InfoToggleButton());
        infoToggle.setName(InfoRowPanel.strings[1]);
    }

    /**
     * Returns the array stored as a table client property, or null when nothing is stored under
     * that key.
     */
    public Object[] getInfoRow() {
        return (Object[]) table.getClientProperty(InfoRowPanel.strings[4]);
    }

    /**
     * Stores the array on the table itself, so anything holding the table can reach it without
     * this panel.
     */
    public void setInfoRow(Object[] infoRow) {
        table.putClientProperty(InfoRowPanel.strings[3], infoRow);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Writes true when the toggle becomes selected and false when it is deselected, so the
        // table property mirrors the button's state.
        table.putClientProperty(InfoRowPanel.strings[2], e.getStateChange() == ItemEvent.SELECTED);
    }

    /**
     * Segmented toggle showing an info icon. The enclosing panel is registered as its item
     * listener, so selection changes reach itemStateChanged.
     */
    private class InfoToggleButton extends SegmentedToggleButton {

        private static final String segmentPosition;

        static {
            // Builds segmentPosition the same way as the outer string table, but with the
            // repeating values 126, 48, 2, 48 and 91.
            char ach[] = "".toCharArray();
            char ach2[] = ach;
            for (int i = 0, j = ach.length; j > i; i++) {
                int k = i;
                switch (i % 5) {
                    case 0:
                        k = 126;
                        break;

                    case 1:
                        k = 48;
                        break;

                    case 2:
                        k = 2;
                        break;

                    case 3:
                        k = 48;
                        break;

                    default:
                        k = 91;
                        break;
                }
                ach2[i] = (char) (ach2[i] ^ k);
            }

            segmentPosition = (new String(ach2)).intern();
        }

        public InfoToggleButton() {
            super();
            int flag = FilterTable.loopBreakFlag;
            // The info image is tinted for this component and scaled to 14 by 14 pixels. The
            // scaled image is then wrapped by both icons below.
            BufferedImage nokiaIcon = IconTinter.tintForComponent(this, IconLoader.getInfoImage());
            ImageIcon nokiaIcon16x16 = new ImageIcon(IconTinter.scale(nokiaIcon, 14, 14));

            // selected icon
            DecoratedIcon selected = new DecoratedIcon(nokiaIcon16x16,
                new IconDecoration(6, 3, NokiaLookAndFeel.getControlInfo(), 5));
            // Both icons share the image, gaps 4 and 3, and insets of 1, 2, 1, 4. They differ only
            // in the last IconDecoration argument, which is 5 for the selected icon and 3 for the
            // normal one.
            selected.setHorizontalGap(4);
            selected.setVerticalGap(3);
            Insets ins = new Insets(1, 2, 1, 4);
            selected.setInsets(ins);

            // normal icon
            DecoratedIcon normalIcon = new DecoratedIcon(nokiaIcon16x16,
                new IconDecoration(6, 3, NokiaLookAndFeel.getControlInfo(), 3));
            normalIcon.setInsets(ins);
            normalIcon.setHorizontalGap(4);
            normalIcon.setVerticalGap(3);

            // The rollover icons are the same objects as the plain ones, so hovering never swaps
            // the icon; only selection does.
            setIcon(normalIcon);
            setRolloverIcon(normalIcon);
            setSelectedIcon(selected);
            setRolloverSelectedIcon(selected);

            // Registers the enclosing panel, which requires this class to be an inner class rather
            // than a static one.
            addItemListener(InfoRowPanel.this);

            setSegmentPosition(segmentPosition);

            // Not focusable, so clicking it leaves keyboard focus where it was.
            setFocusable(false);
            if (flag != 0) {
                GlobalFlags.toggleFlag = !GlobalFlags.toggleFlag;
            }
        }

        /**
         * Unless the mouse is over the button, draws a vertical line in the separator colour at
         * its right edge, ending 5 pixels above the bottom.
         */
        @Override
        protected void paintBorder(Graphics grphcs) {
            super.paintBorder(grphcs);

            if (!getModel().isRollover()) {
                grphcs.setColor(ColorScheme.getSeparatorColor());
                grphcs.drawLine(InfoToggleButton.this.getX() + InfoToggleButton.this.getWidth() - 1, this.getY(), InfoToggleButton.this.getX() + getWidth() - 1, this.getY() + this.getHeight() - 5);

            }
        }

    }

    /**
     * Positions the two children directly. Components are never registered with it, so the add and
     * remove callbacks stay empty.
     */
    private class ToggleLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String string, java.awt.Component cmpnt) {
        }

        @Override
        public void removeLayoutComponent(java.awt.Component cmpnt) {
        }

        /**
         * Width is the scroll pane's plus the toggle's, and height is the scroll pane's alone. For
         * example, a 400x300 scroll pane and a 24-wide toggle give 424x300.
         */
        @Override
        public java.awt.Dimension preferredLayoutSize(java.awt.Container cntnr) {
            return new java.awt.Dimension(scrollPane.getPreferredSize().width + infoToggle.getPreferredSize().width,
                scrollPane.getPreferredSize().height);
        }

        @Override
        public java.awt.Dimension minimumLayoutSize(java.awt.Container cntnr) {
            // Minimum equals preferred, so the panel never reports that it can shrink below its
            // preferred size.
            return preferredLayoutSize(cntnr);
        }

        @Override
        public void layoutContainer(java.awt.Container cntnr) {

            Insets ins = cntnr.getInsets();
            Dimension size = cntnr.getSize();

            // The header height reads 0 before the header has been laid out, so it is read again
            // until it exceeds 1. After that the cached value is never refreshed.
            if (headerHeight <= 1) {
                headerHeight = table.getTableHeader().getHeight();
            }

            // Left to right, the toggle sits at the left inset, one pixel below the header top and
            // 4 pixels taller than the header, and the scroll pane fills the rest to its right.
            // Example: width 500, toggle 24 wide, header 20 high, no insets gives a 24x24 toggle
            // and a scroll pane at x=24 that is 476 wide.
            if (getComponentOrientation().isLeftToRight()) {
                int y = table.getTableHeader().getY() + 1;
                infoToggle.setLocation(ins.left, y);
                infoToggle.setSize(infoToggle.getPreferredSize().width, headerHeight + 4);

                scrollPane.setLocation(infoToggle.getX() + infoToggle.getWidth(), ins.top);
                scrollPane.setSize(size.width - infoToggle.getWidth(), size.height);
                if (FilterTable.loopBreakFlag == 0) {
                    return;
                }
            }
            // Otherwise the toggle sits against the right inset at the header's top with exactly
            // the header's height, and the scroll pane starts at the left inset with the remaining
            // width.
            int y = table.getTableHeader().getY();
            infoToggle.setLocation(size.width - ins.right - infoToggle.getPreferredSize().width, y);
            infoToggle.setSize(infoToggle.getPreferredSize().width, headerHeight);

            scrollPane.setLocation(ins.left, ins.top);
            scrollPane.setSize(size.width - infoToggle.getWidth(), size.height);
        }
    }

    /**
     * Five client-property keys, built as in the nested class but with the repeating values 58,
     * 66, 27, 47 and 21 by index modulo 5.
     */
    private static final String[] strings;

    static {
        String str[] = new String[5];
        char ach[] = "".toCharArray();
        char ach2[] = ach;
        for (int i = 0, j = ach.length; j > i; i++) {
            int k = i;
            switch (i % 5) {
                case 0:
                    k = 58;
                    break;

                case 1:
                    k = 66;
                    break;

                case 2:
                    k = 27;
                    break;

                case 3:
                    k = 47;
                    break;

                default:
                    k = 21;
                    break;
            }
            ach2[i] = (char) (ach2[i] ^ k);
        }

        str[0] = (new String(ach2)).intern();

        char ach1[] = "".toCharArray();
        char ach3[] = ach1;
        for (int l = 0, i1 = ach1.length; i1 > l; l++) {
            int j1 = l;
            switch (l % 5) {
                case 0:
                    j1 = 58;
                    break;

                case 1:
                    j1 = 66;
                    break;

                case 2:
                    j1 = 27;
                    break;

                case 3:
                    j1 = 47;
                    break;

                default:
                    j1 = 21;
                    break;
            }
            ach3[l] = (char) (ach3[l] ^ j1);
        }

        str[1] = (new String(ach3)).intern();

        char ach4[] = "".toCharArray();
        char ach5[] = ach4;
        for (int k1 = 0, l1 = ach4.length; l1 > k1; k1++) {
            int i2 = k1;
            switch (k1 % 5) {
                case 0:
                    i2 = 58;
                    break;

                case 1:
                    i2 = 66;
                    break;

                case 2:
                    i2 = 27;
                    break;

                case 3:
                    i2 = 47;
                    break;

                default:
                    i2 = 21;
                    break;
            }
            ach5[k1] = (char) (ach5[k1] ^ i2);
        }

        str[2] = (new String(ach5)).intern();

        char ach6[] = "".toCharArray();
        char ach7[] = ach6;
        for (int j2 = 0, k2 = ach6.length; k2 > j2; j2++) {
            int l2 = j2;
            switch (j2 % 5) {
                case 0:
                    l2 = 58;
                    break;

                case 1:
                    l2 = 66;
                    break;

                case 2:
                    l2 = 27;
                    break;

                case 3:
                    l2 = 47;
                    break;

                default:
                    l2 = 21;
                    break;
            }
            ach7[j2] = (char) (ach7[j2] ^ l2);
        }

        str[3] = (new String(ach7)).intern();
        char ach8[] = "".toCharArray();
        char ach9[] = ach8;
        for (int i3 = 0, j3 = ach8.length; j3 > i3; i3++) {
            int k3 = i3;
            switch (i3 % 5) {
                case 0:
                    k3 = 58;
                    break;

                case 1:
                    k3 = 66;
                    break;

                case 2:
                    k3 = 27;
                    break;

                case 3:
                    k3 = 47;
                    break;

                default:
                    k3 = 21;
                    break;
            }
            ach9[i3] = (char) (ach9[i3] ^ k3);
        }

        str[4] = (new String(ach9)).intern();
        strings = str;
    }

}
