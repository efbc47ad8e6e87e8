package com.nokia.laf.tabbedpane;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTabbedPane;

/**
 * Renders the entries of the tab overflow menu: each entry is the index of a tab, shown with
 * the tab's title, icon and tool tip; disabled tabs are shown disabled.
 */
class TabListCellRenderer extends DefaultListCellRenderer {

    private final JTabbedPane tabbedPane;

    TabListCellRenderer(JTabbedPane tabbedPane) {
        this.tabbedPane = tabbedPane;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The super call comes first because it sets the selection colours, font and border; the
        // text it derives from value is then replaced.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof Integer) {
            int tab = ((Integer) value).intValue();
            // An index outside the current tab count, for example a tab removed after the list was
            // built, keeps the plain rendering of the number.
            if (tab >= 0 && tab < tabbedPane.getTabCount()) {
                setText(tabbedPane.getTitleAt(tab));
                setIcon(tabbedPane.getIconAt(tab));
                setToolTipText(tabbedPane.getToolTipTextAt(tab));
                setEnabled(tabbedPane.isEnabledAt(tab));
            }
        }
        // This returns the renderer itself, which is reused for every cell.
        return this;
    }
}
