/*
 * Draws a table-header cell panel that holds an optional clear-filter button and an optional
 * auxiliary component, and places both by hand in setBounds because the panel has no layout
 * manager. setClearFilterButtonShown and setAuxiliaryComponent only add or remove the children;
 * the next setBounds call decides where they go. A click on the button walks from the parent
 * scroll pane to the table header's UI and asks it to dispose its filter components. The button
 * and setClearAllButtonActive share one icon, so changing that icon's colour changes the button's
 * look.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaLookAndFeel;

import com.nokia.laf.TableHeaderUI;
import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.util.ResourceUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

/**
 * Header panel with an optional clear filter button and an optional
 * auxiliary component.
 */
public class FilterHeaderPanel
    extends HeaderCellRenderer
    implements UIResource {
    /**
     * Null while the button is hidden; created by setClearFilterButtonShown(true) and positioned
     * in setBounds, which checks for null before using it.
     */
    private JButton clearFilterButton;
    /**
     * Built once in the constructor and used by every button this panel creates, as both the
     * normal and the rollover icon, so recolouring it in setClearAllButtonActive shows on the
     * button.
     */
    private CloseIcon clearIcon;
    /**
     * Null when there is no auxiliary component; setBounds centres it horizontally whenever it is
     * set.
     */
    private JComponent auxiliaryComponent;
    /**
     * Seven strings filled by the static block below, used as a client-property key, colour names
     * for GraphicsUtil.getColor and a resource key for the tooltip.
     */
    private static final String[] __lookupStrings;

    // Decodes the obfuscated string table.
    static {
        // Fills the array slot by slot: each pass of the outer loop turns one encoded value into a
        // string, stores it at the current slot, then moves step and slot forward, and the array
        // is published to __lookupStrings only on the last step.
        String[] strings = new String[7];
        String[] target = strings;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode : while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            boolean decoded;
            if (length <= 1) {
                decoded = false;
            } else {
                decoded = true;
            }
            while (true) {
                if (!decoded) {
                    char[] work = buffer;
                    int workIndex = position;
                    while (true) {
                        char ch = work[workIndex];
                        int mask;
                        // Each character is XORed with one of five masks, picked by its position
                        // modulo 5.
                        switch (position % 5) {
                        case 0:
                            mask = 4;
                            break;
                        case 1:
                            mask = 24;
                            break;
                        case 2:
                            mask = 120;
                            break;
                        case 3:
                            mask = 1;
                            break;
                        default:
                            mask = 56;
                            break;
                        }
                        work[workIndex] = (char) (ch ^ mask);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        workIndex = limit;
                    }
                    decoded = true;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    // The step that produced this value decides the next slot; the default case
                    // handles the first pass, when step is still -1.
                    switch (currentStep) {
                    case 0:
                        target[slot] = value;
                        target = strings;
                        slot = 2;
                        encoded = "";
                        step = 1;
                        continue decode;
                    case 1:
                        target[slot] = value;
                        target = strings;
                        slot = 3;
                        encoded = "";
                        step = 2;
                        continue decode;
                    case 2:
                        target[slot] = value;
                        target = strings;
                        slot = 4;
                        encoded = "";
                        step = 3;
                        continue decode;
                    case 3:
                        target[slot] = value;
                        target = strings;
                        slot = 5;
                        encoded = "";
                        step = 4;
                        continue decode;
                    case 4:
                        target[slot] = value;
                        target = strings;
                        slot = 6;
                        encoded = "";
                        step = 5;
                        continue decode;
                    case 5:
                        target[slot] = value;
                        __lookupStrings = strings;
                        break decode;
                    default:
                        target[slot] = value;
                        target = strings;
                        slot = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                    }
                }
                decoded = false;
            }
        }
    }

    public FilterHeaderPanel() {
        setEnabled(false);
        // With no layout manager, children get no bounds unless setBounds assigns them, which is
        // why setBounds does the layout work.
        setLayout(null);
        setOpaque(false);
        putClientProperty(__lookupStrings[4], true);
        setBorder(BorderFactory.createCompoundBorder(new PanelBorder(false),
                BorderFactory.createEmptyBorder()));

        // The icon is 13 in size, filled, and gets its foreground and background colours from the
        // string table.
        clearIcon = new CloseIcon();
        clearIcon.setSize(13);
        clearIcon.setFilled(true);
        clearIcon.setForegroundColor(GraphicsUtil.getColor(__lookupStrings[3]));
        clearIcon.setBackgroundColor(GraphicsUtil.getColor(__lookupStrings[2]));
    }

    @Override
    public void addNotify() {
        // The superclass must run first so the component is fully attached before the root pane is
        // looked up.
        super.addNotify();
        Container parent = this.getParent();
        if (parent instanceof JComponent) {
            // Stores the root pane as a client property, but only when the parent is a JComponent.
            putClientProperty(__lookupStrings[1],
                SwingUtilities.getRootPane(parent));
        }
    }

    /**
     *  If the filter panel header uses an auxiliary component then
     *  setBounds centers the component horizontally in the panel.
     */
    public void setAuxiliaryComponent(JComponent component) {
        // Null removes the current component if there is one, and does nothing otherwise.
        if (component == null) {
            if (auxiliaryComponent != null) {
                remove(auxiliaryComponent);
                auxiliaryComponent = null;
                revalidate();
                repaint();
            }
            return;
        } else if (component != auxiliaryComponent) {
            // The same component passed again is skipped, so it is never added twice.
            auxiliaryComponent = component;
            add(auxiliaryComponent);
            revalidate();
            repaint();
        }
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // The superclass call comes first so the getWidth and getHeight calls below read the new
        // size.
        super.setBounds(x, y, width, height);

        if (clearFilterButton != null) {
            final int nestingToken = NokiaLookAndFeel.abortFlag;
            // This cast requires the panel's parent to be a JScrollPane, or null, whenever a
            // button exists.
            JScrollPane parent = (JScrollPane) getParent();
            // The button is only placed when the vertical scroll bar is
            // always shown; otherwise it is moved out of sight.
            if ((parent != null) &&
                    (parent.getVerticalScrollBarPolicy() ==
                         JScrollPane.VERTICAL_SCROLLBAR_ALWAYS)) {
                Dimension pref = clearFilterButton.getPreferredSize();
                // The button sits 2 px from the right edge and 7 px above the bottom edge; for a
                // 100x40 panel and a 15x15 button it lands at (83, 18).
                clearFilterButton.setBounds((int) (getWidth() - pref.getWidth()) -
                    2, (getHeight() - pref.height) - 7, pref.width, pref.height);
                if (nestingToken != 0) {
                    clearFilterButton.setBounds(-1, -1, 0, 0);
                }
            } else {
                // Bounds of (-1, -1, 0, 0) give the button no visible area, so it stays a child of
                // the panel without showing.
                clearFilterButton.setBounds(-1, -1, 0, 0);
            }
        }

        if (auxiliaryComponent != null) {
            Dimension prefAux = auxiliaryComponent.getPreferredSize();
            // The component is centred horizontally and placed 3 px from the top; for a 100-wide
            // panel and a 40-wide component, x is (100 - 40) / 2 = 30.
            auxiliaryComponent.setBounds((int) (getWidth() -
                    prefAux.getWidth()) / 2, 3, prefAux.width, prefAux.height);
        }
    }

    public void setClearAllButtonActive(boolean isActive) {
        // Switches the icon's foreground between two named colours from the string table; the
        // background colour set in the constructor is left unchanged.
        clearIcon.setForegroundColor(isActive ?
                                   GraphicsUtil.getColor(__lookupStrings[5]) :
                                   GraphicsUtil.getColor(__lookupStrings[6]));
    }

    public void setClearFilterButtonShown(boolean show) {
        final int nestingToken = NokiaLookAndFeel.abortFlag;
        if (show) {
            // Each call with true builds a fresh button around the shared icon and attaches a new
            // click listener.
            clearFilterButton = new JButton(clearIcon);
            // Using the same icon for rollover keeps the button from changing its look on hover.
            clearFilterButton.setRolloverIcon(clearIcon);
            // Clicking the button does not take keyboard focus.
            clearFilterButton.setFocusable(false);
            GraphicsUtil.configureButton(clearFilterButton);
            clearFilterButton.setToolTipText(ResourceUtil.getString(__lookupStrings[0]));
            clearFilterButton.setBorder(BorderFactory.createEmptyBorder());
            clearFilterButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        // Each of these checks returns quietly when the component layout does not
                        // match: the parent must be a scroll pane, the viewport must show a
                        // JTable, and the column header must be a JTableHeader.
                        if (!(getParent() instanceof JScrollPane)) {
                            return;
                        }

                        JScrollPane scrollPane = (JScrollPane) getParent();
                        if (!(scrollPane.getViewport().getView() instanceof
                                  JTable)) {
                            return;
                        }

                        if (scrollPane.getColumnHeader()
                                      .getView() instanceof JTableHeader) {

                            JTableHeader header =
                                (JTableHeader) scrollPane.getColumnHeader()
                                                         .getView();
                            // Only a TableHeaderUI can dispose filter components; afterwards this
                            // panel repaints so the change shows.
                            if (header.getUI() instanceof TableHeaderUI) {
                                ((TableHeaderUI) header.getUI()).disposeFilterComponents();
                                FilterHeaderPanel.this.repaint();
                            }
                        }
                    }
                });

            add(clearFilterButton);
            revalidate();
            repaint();
            if (nestingToken == 0) {
                return;
            }
        }

        // Not showing
        if (clearFilterButton != null) {
            // Removes the button and clears the field, so setBounds skips the button until it is
            // shown again.
            remove(clearFilterButton);
            clearFilterButton = null;
            revalidate();
            repaint();
        }
    }
}
