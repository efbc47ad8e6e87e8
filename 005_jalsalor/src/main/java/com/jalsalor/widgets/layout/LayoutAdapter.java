package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Base for layouts that only place components and compute a preferred size: components are
 * not tracked, and the minimum size is the preferred size.
 */
public abstract class LayoutAdapter implements LayoutManager {

    /**
     * Nothing is tracked, so a subclass reads the parent's components when it lays them out.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * The container can never be given less than its preferred size.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }
}
