package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * The base of the widgets' layouts: the parts of a LayoutManager2 most of them do not need.
 * Components added by name are added without constraints, the minimum size is the preferred
 * size, the maximum size is unbounded and the alignment is centred.
 */
public abstract class BaseLayout implements LayoutManager2 {

    public void addLayoutComponent(String name, Component comp) {
        // The name is dropped; the component is added with null constraints.
        addLayoutComponent(comp, null);
    }

    /**
     * Keeps no per component state; subclasses that need constraints override this.
     */
    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension minimumLayoutSize(Container parent) {
        // Minimum equals preferred, so this layout is never asked to go below its preferred size.
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Nothing is cached, so there is nothing to clear.
     */
    public void invalidateLayout(Container target) {
    }
}
