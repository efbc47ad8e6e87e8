/*
 * Header panel that sits in a scroll pane and, with its layout turned off, positions two optional
 * children itself in setBounds: a clear-filters button at the bottom right and an auxiliary
 * component centred at the top. The button reaches the filter state through its parent: scroll
 * pane, then column header view, then FilterTableHeaderUI, whose clearFilters it calls. A single
 * ClearIcon is built once and shared by every button created later. Icon resources, a
 * client-property key and the tooltip key all come from a string table filled once in the static
 * block.
 */
package com.nokia.laf.table;

import com.nokia.laf.FilterTableHeaderUI;
import com.nokia.laf.borders.HeaderBorder;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.ClearIcon;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.util.Messages;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

public class FilterButtonPanel extends TableHeaderRenderer implements UIResource {
    /**
     * Null whenever the button is hidden; setBounds and setClearFilterButtonShown both check for
     * null before touching it.
     */
    private JButton clearFilterButton;
    /**
     * Used as both the normal and the rollover icon of the button, so swapping its images changes
     * the button without rebuilding it.
     */
    private ClearIcon clearIcon;
    private JComponent auxiliaryComponent;

    /**
     * Seven entries indexed 0 to 6, holding a client-property key, the tooltip message key and
     * icon resource names.
     */
    private static final String[] strings;

    public FilterButtonPanel() {
        setEnabled(false);
        // With no layout manager, the children get their places only from the setBounds override
        // below.
        setLayout(null);
        setOpaque(false);
        putClientProperty(strings[4], true);
        Border original = new HeaderBorder(false);
        Border empty = BorderFactory.createEmptyBorder();
        setBorder(BorderFactory.createCompoundBorder(original, empty));
        clearIcon = new ClearIcon();
        clearIcon.setIconSize(13);
        clearIcon.setRolloverEnabled(true);
        // Entry 3 gives the normal image and entry 2 the rollover image; setClearAllButtonActive
        // later replaces only the normal image.
        clearIcon.setImage(LafUtils.loadIcon(strings[3]));
        clearIcon.setRolloverImage(LafUtils.loadIcon(strings[2]));
    }

    @Override
    public void addNotify() {
        // Runs on every re-add, so the stored root pane follows the current parent; nothing is
        // stored when the parent is not a JComponent.
        super.addNotify();
        Container mainPanel = getParent();
        if (mainPanel instanceof JComponent) {
            JRootPane jRootPane = SwingUtilities.getRootPane(mainPanel);
            String key = strings[0];
            putClientProperty(key, jRootPane);
        }
    }

    public void setAuxiliaryComponent(JComponent component) {
        // Null removes the current component, the same component again does nothing, and any other
        // component becomes the one setBounds places.
        if (component == null) {
            if (auxiliaryComponent != null) {
                remove(auxiliaryComponent);
                auxiliaryComponent = null;
                revalidate();
                repaint();
            }
        } else if (component != auxiliaryComponent) {
            auxiliaryComponent = component;
            add(auxiliaryComponent);
            revalidate();
            repaint();
        }
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // Layout happens here because the null layout leaves child placement to this override.
        super.setBounds(x, y, w, h);
        if (clearFilterButton != null) {
            int verticalPolicy;
            JScrollPane scrollPane = (JScrollPane) getParent();
            // The value 22 is JScrollPane's VERTICAL_SCROLLBAR_ALWAYS; under any other policy, or
            // with no parent, the button is given zero size at (-1, -1) so it cannot be seen.
            if (scrollPane == null || scrollPane.getVerticalScrollBarPolicy() != 22) {
                verticalPolicy = -1;
                clearFilterButton.setBounds(verticalPolicy, -1, 0, 0);
            } else {
                Dimension buttonSize = clearFilterButton.getPreferredSize();
                // Example: a 20x30 panel and a 14x14 button give x = 20 - 14 - 2 = 4 and y = 30 -
                // 14 - 7 = 9.
                int xPos = (int)(getWidth() - buttonSize.getWidth()) - 2;
                int yPos = getHeight() - buttonSize.height - 7;
                clearFilterButton.setBounds(xPos, yPos, buttonSize.width, buttonSize.height);
                if (TableFilterComboBox.debugFlag) {
                    clearFilterButton.setBounds(-1, -1, 0, 0);
                }
            }
        }
        if (auxiliaryComponent != null) {
            Dimension auxSize = auxiliaryComponent.getPreferredSize();
            // Centred horizontally, 3 pixels from the top; a 20-wide panel and a 10-wide component
            // give x = 5.
            int auxX = (int)(getWidth() - auxSize.getWidth()) / 2;
            auxiliaryComponent.setBounds(auxX, 3, auxSize.width, auxSize.height);
        }
    }

    public void setClearAllButtonActive(boolean active) {
        // Only the normal image changes; the rollover image loaded in the constructor stays.
        clearIcon.setImage(active ? LafUtils.loadIcon(strings[6]) : LafUtils.loadIcon(strings[5]));
    }

    public void setClearFilterButtonShown(boolean show) {
        // Showing builds a fresh button on the shared icon each time; hiding removes and drops the
        // current one.
        if (show) {
            clearFilterButton = new JButton(clearIcon);
            clearFilterButton.setRolloverIcon(clearIcon);
            clearFilterButton.setFocusable(false);
            LafUtils.configureButton(clearFilterButton);
            String tooltipKey = strings[1];
            String toolTipText = Messages.getString(tooltipKey);
            clearFilterButton.setToolTipText(toolTipText);
            clearFilterButton.setBorder(BorderFactory.createEmptyBorder());
            clearFilterButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Each check returns silently, so a click does nothing unless the parent is a
                    // scroll pane showing a JTable whose column header uses FilterTableHeaderUI.
                    boolean isInstanceOfScrollPane = getParent() instanceof JScrollPane;
                    JScrollPane scrollPane;
                    if (!isInstanceOfScrollPane)
                        return;
                    scrollPane = (JScrollPane) getParent();
                    if (!(scrollPane.getViewport().getView() instanceof JTable))
                        return;
                    if (!(scrollPane.getColumnHeader().getView() instanceof JTableHeader))
                        return;
                    JTableHeader header = (JTableHeader) scrollPane.getColumnHeader().getView();
                    if (!(header.getUI() instanceof FilterTableHeaderUI))
                        return;
                    ((FilterTableHeaderUI) header.getUI()).clearFilters();
                    repaint();
                }
            });
            add(clearFilterButton);
            revalidate();
            repaint();
            // With the flag unset, showing ends here; the removal below is reached when show is
            // false.
            if (!(TableFilterComboBox.debugFlag & true)) {
                return;
            }
        }
        if (clearFilterButton != null) {
            remove(clearFilterButton);
            clearFilterButton = null;
            revalidate();
            repaint();
        }
    }

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode("") };
    }

    // Decodes an obfuscated string literal.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys, chosen by its index modulo 5, so the
        // result has the input's length; the string is interned before being returned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
