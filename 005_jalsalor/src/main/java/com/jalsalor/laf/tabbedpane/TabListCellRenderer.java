/*
 * Renders one entry of a list whose items are tab indices, copying that tab's title, icons,
 * mnemonic, tooltip and enabled state from the JTabbedPane. It also marks the pane's selected tab,
 * not the list's selected row, with the palette selection background.
 */
package com.jalsalor.laf.tabbedpane;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.ListCellRenderer2;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

public class TabListCellRenderer extends ListCellRenderer2 {
    private static Border tabBorder;
    private JTabbedPane tabbedPane;
    private Font tabFont;

    public TabListCellRenderer(final JTabbedPane tabbedPane) {
        this.tabbedPane = tabbedPane;
        // The font is captured once here, so every row uses it whatever the list or the superclass
        // call sets.
        this.tabFont = this.getFont();
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object o, final int n, final boolean b, final boolean b2) {
        super.getListCellRendererComponent(list, o, n, b, b2);
        this.setBorder(TabListCellRenderer.tabBorder);
        // The value must be an Integer tab index; any other type makes this unboxing cast throw.
        final int intValue = (int)o;
        final boolean enabledAt = this.tabbedPane.isEnabledAt(intValue);
        if (this.tabbedPane.getSelectedIndex() == intValue) {
            this.setBackground(ColorPalette.getSelectionBackground());
            this.setForeground(list.getSelectionForeground());
        }
        this.setEnabled(enabledAt);
        this.setFont(this.tabFont);
        this.setText(this.tabbedPane.getTitleAt(intValue));
        this.setIcon(this.tabbedPane.getIconAt(intValue));
        this.setDisabledIcon(this.tabbedPane.getDisabledIconAt(intValue));
        this.setDisplayedMnemonic(this.tabbedPane.getMnemonicAt(intValue));
        this.setToolTipText(this.tabbedPane.getToolTipTextAt(intValue));
        this.setDisplayedMnemonicIndex(this.tabbedPane.getDisplayedMnemonicIndexAt(intValue));
        // Disabled tabs get the list background, overriding the selection background set above,
        // while the selection foreground stays.
        if (!enabledAt) {
            this.setBackground(list.getBackground());
        }
        return this;
    }

    static {
        // Shared by all instances: 2 pixels top and bottom, 10 on the left and 15 on the right.
        TabListCellRenderer.tabBorder = BorderFactory.createEmptyBorder(2, 10, 2, 15);
    }
}
