/*
 * Lays out a transparent header panel that positions up to two children by hand: a clear-filter
 * button with a filled icon near the bottom-right, and an optional auxiliary component centered
 * near the top. The panel has a null layout, so all placement happens in the setBounds override
 * and each child change is followed by revalidate and repaint. On addNotify it stores the parent's
 * root pane as a client property. Clicking the clear button walks from the enclosing JScrollPane
 * to its JTableHeader and asks a WidgetTableHeaderUI to refresh its cells. setBounds casts the
 * parent to JScrollPane, so the panel is expected to sit directly inside one.
 */
package com.jalsalor.laf.table;

import com.jalsalor.laf.WidgetTableHeaderUI;
import com.jalsalor.laf.borders.InsetBorder;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.icons.ButtonIcon;
import com.jalsalor.widgets.table.TableHeaderRenderer;
import com.jalsalor.widgets.util.Messages;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * Extends {@link TableHeaderRenderer} for the adding custom components to a 
 * table header panel.
 */
public class FilterButtonPanel extends TableHeaderRenderer implements
        javax.swing.plaf.UIResource {
    /**
     * Created by setClearFilterButtonShown and set back to null when removed; setBounds places it
     * only while it is non-null.
     */
    private JButton clearFilterButton;
    /**
     * Created once in the constructor and handed to every new button as both normal and rollover
     * icon, so recoloring it in setClearAllButtonActive affects the button in either state.
     */
    private ButtonIcon clearIcon;
    /**
     * Placed by setBounds centered horizontally, 3 pixels below the top.
     */
    private JComponent auxiliaryComponent;

    private static final String ICON_COLOR_KEY;
    private static final String FLAG_PROPERTY_KEY;
    private static final String ICON_SECONDARY_COLOR_KEY;
    private static final String ROOT_PANE_PROPERTY_KEY;
    private static final String TOOLTIP_KEY;
    private static final String ACTIVE_COLOR_KEY;
    private static final String INACTIVE_COLOR_KEY;
    static {
        // decode the obfuscated string table
        String[] s = new String[] { "", "", "", "", "", "", "" };
        // Each entry is transformed character by character with a key that repeats every five
        // positions and is then interned; the results fill the constants below in array order.
        for (int i = 0; i < s.length; i++) {
            char c[] = s[i].toCharArray();
            for (int j = 0; j < c.length; j++) {
                c[j] ^= (j % 5 == 0 ? '^' : j % 5 == 1 ? 11 : j % 5 == 2 ? '}'
                        : j % 5 == 3 ? 26 : '6');
            }
            s[i] = new String(c).intern();
        }
        ICON_COLOR_KEY = s[0];
        FLAG_PROPERTY_KEY = s[1];
        ICON_SECONDARY_COLOR_KEY = s[2];
        ROOT_PANE_PROPERTY_KEY = s[3];
        TOOLTIP_KEY = s[4];
        ACTIVE_COLOR_KEY = s[5];
        INACTIVE_COLOR_KEY = s[6];
    }

    public FilterButtonPanel() {
        setEnabled(false);
        // With no layout manager, child positions come only from the setBounds override below.
        setLayout(null);
        setOpaque(false);
        putClientProperty(FLAG_PROPERTY_KEY, true);
        setBorder(BorderFactory.createCompoundBorder(new InsetBorder(false),
                BorderFactory.createEmptyBorder()));
        clearIcon = new ButtonIcon();
        clearIcon.setIconSize(13);
        clearIcon.setFilled(true);
        // Both icon colors are read from ColorUtil once, at construction.
        clearIcon.setForegroundColor(ColorUtil.getColor(ICON_COLOR_KEY));
        clearIcon.setBackgroundColor(ColorUtil.getColor(ICON_SECONDARY_COLOR_KEY));
    }

    public void addNotify() {
        super.addNotify();
        Container parent = this.getParent();
        if (parent instanceof JComponent) {
            // Runs after super.addNotify, once the panel is in the hierarchy, and only when the
            // parent is a JComponent.
            putClientProperty(ROOT_PANE_PROPERTY_KEY, SwingUtilities.getRootPane(parent));
        }
    }

    /**
     * Sets the component which should be added to the panel. The component will
     * be located at the top-center position. If <code>auxiliaryComponent</code>
     * is <code>null</code>, the current component will be removed from the
     * panel.
     * 
     * @param auxiliaryComponent
     */
    public void setAuxiliaryComponent(JComponent auxiliaryComponent) {
        // A null argument removes the current component if there is one; with nothing to remove,
        // no revalidate or repaint happens.
        if (auxiliaryComponent == null) {
            if (this.auxiliaryComponent != null) {
                this.remove(this.auxiliaryComponent);
                this.auxiliaryComponent = null;
                revalidate();
                repaint();
            }
            return;
        }

        // Passing the component already held does nothing, so it is never added twice.
        if (auxiliaryComponent != this.auxiliaryComponent) {
            this.auxiliaryComponent = auxiliaryComponent;
            this.add(this.auxiliaryComponent);
            revalidate();
            repaint();
        }
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        if (clearFilterButton != null) {
            // A non-null parent that is not a JScrollPane makes this cast throw
            // ClassCastException.
            JScrollPane parent = (JScrollPane) getParent();
            // The button gets a real position only when the vertical scroll bar policy is ALWAYS;
            // otherwise it stays a child but is collapsed to zero size at (-1, -1).
            if (parent != null
                    && parent.getVerticalScrollBarPolicy() == ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS) {
                Dimension areaSize = clearFilterButton.getPreferredSize();

                // For a 100x30 panel and a 15x15 button, x = 100 - 15 - 2 = 83 and y = 30 - 15 - 7
                // = 8.
                clearFilterButton.setBounds((int) (getWidth() - areaSize
                        .getWidth())
                        - 2, getHeight() - areaSize.height - 7,
                        areaSize.width, areaSize.height);
                // When TableFilterComboBox.mode is non-zero, the button is collapsed to zero size
                // even under the ALWAYS policy.
                if (TableFilterComboBox.mode != 0)
                    clearFilterButton.setBounds(-1, -1, 0, 0);
            } else {
                clearFilterButton.setBounds(-1, -1, 0, 0);
            }
        }

        if (auxiliaryComponent != null) {
            Dimension areaSize = auxiliaryComponent.getPreferredSize();
            // The subtraction is cast to int before the integer division, so a 100-wide panel and
            // a 41-wide component give x = 59 / 2 = 29.
            auxiliaryComponent.setBounds(
                    (int) (getWidth() - areaSize.getWidth()) / 2, 3,
                    areaSize.width, areaSize.height);
        }
    }

    /**
     * Sets the clear all button active state.
     * 
     * @param active
     *            If <code>true</code> the button is shown active.
     */
    public void setClearAllButtonActive(boolean active) {
        // Only the foreground color changes; the background set in the constructor stays.
        clearIcon.setForegroundColor(active ? ColorUtil.getColor(ACTIVE_COLOR_KEY) : ColorUtil
                .getColor(INACTIVE_COLOR_KEY));
    }

    /**
     * Shows or hides the clear all button panel.
     * 
     * @param shown
     *            if <code>true</code> the button is shown
     */
    public void setClearFilterButtonShown(boolean shown) {
        if (shown) {
            clearFilterButton = new JButton(clearIcon);
            clearFilterButton.setRolloverIcon(clearIcon);
            // Not focusable, so clicking it leaves keyboard focus where it was.
            clearFilterButton.setFocusable(false);
            ColorUtil.configureButton(clearFilterButton);
            clearFilterButton.setToolTipText(Messages
                    .getString(TOOLTIP_KEY));
            clearFilterButton.setBorder(BorderFactory.createEmptyBorder());
            clearFilterButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // Clicks do nothing unless the panel's direct parent is a JScrollPane.
                    if (!(getParent() instanceof JScrollPane)) {
                        return;
                    }

                    JScrollPane scrollpane = (JScrollPane) FilterButtonPanel.this
                            .getParent();
                    // The refresh happens only when the viewport shows a JTable, the column header
                    // shows a JTableHeader, and that header's UI is a WidgetTableHeaderUI.
                    if (scrollpane.getViewport().getView() instanceof JTable
                            && scrollpane.getColumnHeader().getView() instanceof JTableHeader) {

                        JTableHeader header = (JTableHeader) scrollpane
                                .getColumnHeader().getView();
                        if (header.getUI() instanceof WidgetTableHeaderUI) {
                            ((WidgetTableHeaderUI) header.getUI())
                                    .refreshCells();
                            repaint();
                        }
                    }

                }
            });

            add(clearFilterButton);
            revalidate();
            repaint();
            // With mode 0 the method returns here and keeps the button just added; any other path
            // reaches the removal block below.
            if (TableFilterComboBox.mode == 0)
                return;
        }
        // Removal is a no-op when no button exists.
        if (clearFilterButton != null) {
            remove(clearFilterButton);
            clearFilterButton = null;
            revalidate();
            repaint();
        }

    }


}
