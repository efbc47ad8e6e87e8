package com.nokia.widgets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import com.nokia.widgets.icons.ArrowIcon;

/**
 * Holds a tool bar that may be wider than the space given to it: the buttons that do not fit are
 * offered in a popup menu of an overflow button shown at the end.
 */
public class OverflowToolBar extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JToolBar toolBar;
    /** The bar shown: the tool bar, or another component holding the buttons. */
    private final javax.swing.JComponent bar;
    private final JButton overflowButton;

    public OverflowToolBar(JToolBar toolBar) {
        // The same tool bar is both shown and returned by getToolBar.
        this(toolBar, toolBar);
    }

    /**
     * Holds a bar of buttons that is not a tool bar (e.g. a panel), with the same overflow menu.
     */
    public OverflowToolBar(javax.swing.JComponent bar) {
        // When the bar is not a JToolBar, getToolBar returns null.
        this(bar, bar instanceof JToolBar ? (JToolBar) bar : null);
    }

    private OverflowToolBar(javax.swing.JComponent bar, JToolBar toolBar) {
        super(new BorderLayout());
        this.toolBar = toolBar;
        this.bar = bar;
        setOpaque(false);
        overflowButton = new JButton(new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                showOverflowMenu();
            }
        });
        overflowButton.setIcon(new ArrowIcon(12, 6, java.awt.Color.DARK_GRAY, javax.swing.SwingConstants.SOUTH));
        overflowButton.setFocusable(false);
        overflowButton.setBorderPainted(false);
        overflowButton.setContentAreaFilled(false);
        // Hidden until a resize finds the bar wider than this panel.
        overflowButton.setVisible(false);
        add(bar, BorderLayout.CENTER);
        add(overflowButton, BorderLayout.EAST);
        // Overflow is re-checked only on resize. After adding or removing buttons, callers must
        // call updateOverflowButton themselves.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                updateOverflowButton();
            }
        });
    }

    public JToolBar getToolBar() {
        return toolBar;
    }

    public Dimension getMinimumSize() {
        // Only the overflow button's width is required, so the panel may shrink below the bar and
        // every button can end up in the menu.
        Dimension d = overflowButton.getPreferredSize();
        return new Dimension(d.width, bar.getMinimumSize().height);
    }

    /** Shows the overflow button when the tool bar is wider than this panel. */
    public void updateOverflowButton() {
        // Compares the bar's preferred width with this panel's width. For example, a bar
        // preferring 400 in a panel 300 wide overflows.
        boolean overflow = bar.getPreferredSize().width > getWidth();
        // Revalidates only when the visibility flips, so repeated resizes do not redo the layout.
        if (overflowButton.isVisible() != overflow) {
            overflowButton.setVisible(overflow);
            revalidate();
        }
    }

    /** The buttons of the tool bar that lie (partly) beyond its visible width. */
    public java.util.List<AbstractButton> getHiddenButtons() {
        java.util.List<AbstractButton> hidden = new java.util.ArrayList<AbstractButton>();
        // The bar's own width shrinks once the overflow button takes the east slot.
        int visibleWidth = bar.getWidth();
        for (Component c : bar.getComponents()) {
            // A button ending past the edge counts even if partly shown: in a bar 260 wide, one at
            // x 240 with width 30 ends at 270 and is listed. Invisible buttons and non-buttons are
            // skipped.
            if (c instanceof AbstractButton && c.isVisible() && c.getX() + c.getWidth() > visibleWidth) {
                hidden.add((AbstractButton) c);
            }
        }
        return hidden;
    }

    private void showOverflowMenu() {
        JPopupMenu menu = new JPopupMenu();
        for (final AbstractButton b : getHiddenButtons()) {
            String text = b.getText();
            if (text == null || text.length() == 0) {
                // Icon-only buttons fall back to their tool tip, which may still be null.
                text = b.getToolTipText();
            }
            Icon icon = b.getIcon();
            JMenuItem item = new JMenuItem(text, icon);
            item.setEnabled(b.isEnabled());
            item.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // doClick fires the tool bar button itself, so its own listeners and action
                    // run.
                    b.doClick();
                }
            });
            menu.add(item);
        }
        // No empty popup is shown when the bar is wider than preferred but no button is actually
        // cut off.
        if (menu.getComponentCount() > 0) {
            menu.show(overflowButton, 0, overflowButton.getHeight());
        }
    }
}
