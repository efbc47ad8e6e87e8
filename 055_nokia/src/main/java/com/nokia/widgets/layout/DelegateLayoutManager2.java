/*
 * Forwards each LayoutManager2 call unchanged to the layout given at construction. This covers
 * constraint-based adds, x and y alignment, invalidation, and minimum, preferred and maximum
 * sizes. Return values are passed back as the delegate produced them, so a subclass can override
 * single calls and inherit the rest.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

public class DelegateLayoutManager2 implements LayoutManager2
{
    /**
     * Must not be null, since every forwarding method dereferences it directly.
     */
    private LayoutManager2 myLayout;

    public DelegateLayoutManager2(LayoutManager2 layout)
    {
        myLayout = layout;
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints)
    {
        // Constraints are handed over as is, so they must be of the type the delegate layout
        // expects.
        myLayout.addLayoutComponent(comp, constraints);
    }

    @Override
    public void addLayoutComponent(String name, Component comp)
    {
        myLayout.addLayoutComponent(name, comp);
    }

    @Override
    public float getLayoutAlignmentX(Container target)
    {
        return myLayout.getLayoutAlignmentX(target);
    }

    @Override
    public float getLayoutAlignmentY(Container target)
    {
        return myLayout.getLayoutAlignmentY(target);
    }

    @Override
    public void invalidateLayout(Container target)
    {
        myLayout.invalidateLayout(target);
    }

    @Override
    public void layoutContainer(Container parent)
    {
        myLayout.layoutContainer(parent);
    }

    @Override
    public Dimension maximumLayoutSize(Container target)
    {
        return myLayout.maximumLayoutSize(target);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent)
    {
        return myLayout.minimumLayoutSize(parent);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
        return myLayout.preferredLayoutSize(parent);
    }

    @Override
    public void removeLayoutComponent(Component comp)
    {
        myLayout.removeLayoutComponent(comp);
    }

}
