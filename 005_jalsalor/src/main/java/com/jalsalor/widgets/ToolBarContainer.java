package com.jalsalor.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JToolBar;

import com.jalsalor.laf.toolbar.OverflowButton;
import com.jalsalor.widgets.layout.LayoutAdapter;
import com.nokia.widgets.layout.DelegateLayoutManager;
import com.nokia.widgets.layout.DelegateLayoutManager2;

/**
 * Container of a toolbar with an overflow button.
 * This class adds the button and responds to resizing.
 */
public class ToolBarContainer extends JComponent implements Accessible {

    /** the toolbar inside */
    private JToolBar toolBar;

    /** the toolbar's button. */
    protected OverflowButton overflowButton;

    /** the width in last time resize event occurred. */
    private int lastWidth = -1;

    /**
     * Creates the container for the given toolbar.
     * @param toolBar JToolBar
     */
    public ToolBarContainer(JToolBar toolBar) {
        super();
        this.toolBar = toolBar;
        this.toolBar.putClientProperty(lookupKey, Boolean.TRUE);
        this.toolBar.setLayout(createLayout(this.toolBar));
        overflowButton = new OverflowButton(this.toolBar);
        setLayout(new ToolBarLayout());
        add(this.toolBar);
        add(overflowButton);
    }

    /**
     * Wraps the current layout of the toolbar.
     * @param toolBar JToolBar
     * @return LayoutManager
     */
    protected LayoutManager createLayout(JToolBar toolBar) {
        LayoutManager layout = this.toolBar.getLayout();
        if (layout instanceof LayoutManager2) {
            return new WrappedLayout2((LayoutManager2) layout);
        }
        return new WrappedLayout(layout);
    }

    /**
     * @return the toolBar
     */
    public JToolBar getToolBar() {
        return toolBar;
    }
    
    /**
     * Moves partly visible items out of sight and, if needed,
     * shows the overflow button when items do not fit.
     * @param container Container
     * @param need whether the button visibility is updated
     */
    private void updateOverflow(Container container, boolean need) {
        Insets insets = container.getInsets();
        int rightEdge = container.getWidth() - insets.right;
        Component[] comps = container.getComponents();
        boolean overflow = false;
        for (int i = comps.length - 1; i >= 0; i--) {
            Component comp = comps[i];
            if (comp.isVisible()) {
                if (comp.getX() + comp.getWidth() > rightEdge) {
                    overflow = true;
                    if (comp.getX() < rightEdge) {
                        comp.setBounds(-100, -100, 0, 0);
                    }
                }
            }
        }
        if (need) {
            overflowButton.setVisible(overflow);
        }
    }

    /**
     * Layout manager for the toolbar inside.
     */
    protected class WrappedLayout extends DelegateLayoutManager {

        /**
         * @param delegate LayoutManager
         */
        public WrappedLayout(LayoutManager delegate) {
            super(delegate);
        }

        public void removeLayoutComponent(Component component) {
            super.removeLayoutComponent(component);
            overflowButton.reset();
        }
        
        /*
         * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
         */
        public void layoutContainer(Container container) {
            boolean need = lastWidth != ToolBarContainer.this.getWidth();
            if (need) {
                overflowButton.prepareLayout(container);
            }
            super.layoutContainer(container);
            updateOverflow(container, need);
            lastWidth = ToolBarContainer.this.getWidth();
        }
    }

    /**
     * Layout manager for the toolbar inside.
     */
    protected class WrappedLayout2 extends DelegateLayoutManager2 {

        /**
         * @param delegate LayoutManager2
         */
        public WrappedLayout2(LayoutManager2 delegate) {
            super(delegate);
        }

        public void removeLayoutComponent(Component component) {
            super.removeLayoutComponent(component);
            overflowButton.reset();
        }
        
        /*
         * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
         */
        public void layoutContainer(Container container) {
            boolean need = lastWidth != ToolBarContainer.this.getWidth();
            if (need) { //true when the width changed
                overflowButton.prepareLayout(container);
            }
            super.layoutContainer(container);
            updateOverflow(container, need);
            lastWidth = ToolBarContainer.this.getWidth();
        }
    }

    /**
     * Places the toolbar on the left and the overflow button on the right.
     */
    private class ToolBarLayout extends LayoutAdapter {

        /**
         * @param target Container
         */
        public void layoutContainer(Container target) {
            Insets insets = target.getInsets();
            // ! don't change preferred size of the overflow button !
            Dimension prefSize = overflowButton.getPreferredSize();
            int width = target.getWidth() - insets.left - insets.right;
            int height = target.getHeight();
            overflowButton.setSize((int) prefSize.getWidth(), height);
            overflowButton.setLocation(target.getWidth() - insets.right
                    - overflowButton.getWidth(), target.getHeight()
                    - insets.bottom - overflowButton.getHeight());
            toolBar.setLocation(insets.left, insets.top);
            toolBar.setSize(width - overflowButton.getWidth(),
                    toolBar.getPreferredSize().height);
        }

        /**
         * This makes the component with this layout use preferred size.
         */
        public Dimension preferredLayoutSize(Container target) {
            Dimension size = new Dimension();
            Insets insets = target.getInsets();
            size.height = Math.max(toolBar.getPreferredSize().height,
                    overflowButton.getPreferredSize().height);
            size.height += insets.top + insets.bottom;
            size.width = toolBar.getPreferredSize().width
                    + overflowButton.getPreferredSize().width;
            size.width += insets.left + insets.right;
            return size;
        }
    }
    
    /**
     * Client property key set on the wrapped toolbar.
     */
    private static final String lookupKey = "".intern();

    /**
     * @return AccessibleContext
     */
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleToolBar();
        }
        return accessibleContext;
    }

    protected class AccessibleToolBar extends AccessibleJComponent {
        protected AccessibleToolBar() {
            super();
        }

        /**
         * @return AccessibleRole
         */
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.TOOL_BAR;
        }
    }

}
