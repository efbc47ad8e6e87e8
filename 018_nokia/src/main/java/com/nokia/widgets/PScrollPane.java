package com.nokia.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;

/**
 * The scroll pane of the program's screens.
 */
public class PScrollPane extends JScrollPane {

    public PScrollPane() {
        super();
    }

    public PScrollPane(Component view) {
        super(view);
    }

    public PScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
    }

    public PScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }

    /**
     * Shows the footer row under the view (and stores it as the client property
     * ClientProperties.FOOTER_COMPONENT); null removes it.
     */
    /**
     * Sets whether the look and feel paints the outline of the scroll pane's border.
     */
    public void setPaintBorderOutline(boolean paint) {
        putClientProperty(ClientProperties.PAINT_BORDER_OUTLINE, Boolean.valueOf(paint));
    }

    public void setFooter(Footer footer) {
        // The old footer is removed first, so repeated calls leave one footer.
        Object old = getClientProperty(ClientProperties.FOOTER_COMPONENT);
        if (old instanceof Component) {
            remove((Component) old);
        }
        putClientProperty(ClientProperties.FOOTER_COMPONENT, footer);
        if (footer != null) {
            add(footer);
            // Installed once and kept after the footer is cleared. With no footer property it lays
            // out as the standard layout.
            if (!(getLayout() instanceof FooterLayout)) {
                setLayout(new FooterLayout());
            }
        }
        revalidate();
        repaint();
    }

    /** The scroll pane's layout with the footer row taken from the bottom of the viewport. */
    private static class FooterLayout extends ScrollPaneLayout.UIResource {

        @Override
        public void layoutContainer(Container parent) {
            // The standard layout runs first; the footer's height is then taken from the bottom.
            super.layoutContainer(parent);
            Object footer = ((JScrollPane) parent).getClientProperty(ClientProperties.FOOTER_COMPONENT);
            if (!(footer instanceof Component) || !((Component) footer).isVisible()) {
                return;
            }
            Component row = (Component) footer;
            Insets insets = parent.getInsets();
            int height = row.getPreferredSize().height;
            int width = parent.getWidth() - insets.left - insets.right;
            // For example, a pane 300 high with bottom inset 1 and a footer 24 high puts the
            // footer at y 275.
            row.setBounds(insets.left, parent.getHeight() - insets.bottom - height, width, height);
            // The viewport, vertical scroll bar and row header are shortened by the footer height,
            // never below 0.
            shrink(viewport, height);
            shrink(vsb, height);
            shrink(rowHead, height);
            if (hsb != null && hsb.isVisible()) {
                Rectangle b = hsb.getBounds();
                // The horizontal scroll bar keeps its size and moves up to sit directly above the
                // footer.
                hsb.setBounds(b.x, b.y - height, b.width, b.height);
            }
        }

        private static void shrink(Component c, int height) {
            if (c != null && c.isVisible()) {
                Rectangle b = c.getBounds();
                c.setBounds(b.x, b.y, b.width, Math.max(0, b.height - height));
            }
        }
    }
}
