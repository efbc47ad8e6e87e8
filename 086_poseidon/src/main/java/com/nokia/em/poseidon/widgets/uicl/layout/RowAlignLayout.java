/*
 * Lays out a container's components in one row split into three keyed areas. The left list packs
 * rightward from the left margin, the right list packs leftward from the right margin, and the
 * center list is centered on the container width. addLayoutComponent fills a map of per-area
 * lists, and layoutContainer and preferredLayoutSize walk the same lists. With componentScaled
 * set, updateMaxChildSize must run on an area before applyScaling, because it fills the shared
 * maxChildWidth/maxChildHeight fields that applyScaling copies into every component size of that
 * area.
 */
package com.nokia.em.poseidon.widgets.uicl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * RowAlignLayout is a custom layout which alignes it components as a row in left,
 * center or right area. The areas are added from left to right, and are aligned
 * left, center and right (respectively !). For example if you add to the layout
 * a component in right area and another in left area, it will show the left component
 * on the left side of the container and the right component on the right side of the container.
 * Inside each area the components are layouted as a row.
 */
public class RowAlignLayout
    implements LayoutManager2
{
    /**
     * Returned by maximumLayoutSize, so the layout sets no upper bound on the container size.
     */
    private static final Dimension MAX_SIZE;

    static 
    {
        AREA_CENTER = "".intern();
        AREA_LEFT = "".intern();
        AREA_RIGHT = "".intern();
    	MAX_SIZE = new Dimension(0x7fffffff, 0x7fffffff);
    }
	
    /**
     * Keeps the given min/max clamps but turns component scaling off.
     */
    public RowAlignLayout(int gap, int hMargin, int vMargin, Dimension minSize, Dimension maxSize)
    {
        this(gap, hMargin, vMargin, minSize, maxSize, false);
    }

    public RowAlignLayout(int gap, int hMargin, int vMargin, Dimension minSize, Dimension maxSize, boolean componentScaled)
    {
        areas = new HashMap();
        this.gap = gap;
        this.hMargin = hMargin;
        this.vMargin = vMargin;
        this.minSize = minSize;
        this.maxSize = maxSize;
        setComponentScaled(componentScaled);
    }

    /**
     * No size clamps, scaling on.
     */
    public RowAlignLayout(int gap, int hMargin, int vMargin)
    {
    	this(gap, hMargin, vMargin, null, null, true);    	
    }
    
    /**
     * Defaults are a 12 px gap, a 17 px horizontal margin and a 12 px vertical margin, with no
     * clamps and scaling on.
     */
    public RowAlignLayout()
    {
    	this(12, 17, 12);
    }

    public RowAlignLayout(Dimension minSize, Dimension maxSize)
    {
    	this(12, 17, 12, minSize, maxSize, true); 
    }
    
    public RowAlignLayout(Dimension minSize, Dimension maxSize, boolean componentScaled)
    {
    	this(12, 17, 12, minSize, maxSize, componentScaled);
    }    
    
    public void addLayoutComponent(String s, Component component)
    {
        addLayoutComponent(component, s);
    }

    public void addLayoutComponent(Component component, Object obj)
    {
        // A null constraint falls back to the center area; any other object is keyed by its
        // toString(), so an unrecognized key gets its own list that layoutContainer never reads.
        String s = AREA_CENTER;
        if(obj != null)
            s = obj.toString();
        List list = getAreaList(s);
        list.add(component);
    }

    public void removeLayoutComponent(Component component)
    {
        Iterator iterator = areas.values().iterator();
        // Stops after removing from the first list that holds the component, so a component added
        // under two keys stays in the other list.
        do
        {
            if(!iterator.hasNext())
                break;
            List list = (List)iterator.next();
            if(list.remove(component))
                break;
        } while(true);
    }

    /**
     * Creates and stores an empty list on first use of a key, so the caller always gets a list
     * that is held by the map.
     */
    private List getAreaList(Object obj)
    {
        List list = null;
        if(!areas.containsKey(obj))
        {
            list = new ArrayList();
            areas.put(obj, list);
        } else
        {
            list = (List)areas.get(obj);
        }
        return list;
    }

    public void layoutContainer(Container container)
    {
        Insets insets = container.getInsets();
        int top = insets.top + vMargin;
        int left = insets.left + hMargin;
        int right = container.getWidth() - insets.right - hMargin;
        // Sum of left component widths without gaps; the center step compares it against the
        // centered start to detect overlap.
        int leftWidth = 0;
        List leftList = (List)areas.get(AREA_LEFT);
        if(leftList != null)
        {
            updateMaxChildSize(leftList);
            int x = left;
            Component component;
            Dimension dimension;
            // Each component starts gap pixels after the previous one's right edge, and all share
            // the same top.
            for(Iterator iterator = leftList.iterator(); iterator.hasNext(); leftWidth += dimension.width)
            {
                component = (Component)iterator.next();
                dimension = applyScaling(component.getPreferredSize());
                component.setBounds(x, top, dimension.width, dimension.height);
                x += dimension.width + gap;
            }

        }
        List rightList = (List)areas.get(AREA_RIGHT);
        if(rightList != null)
        {
            updateMaxChildSize(rightList);
            int x = right;
            // laid out from the right edge, last component first
            for(int index = rightList.size() - 1; index >= 0; index--)
            {
                Component component = (Component)rightList.get(index);
                Dimension dimension = applyScaling(component.getPreferredSize());
                // Example: right edge 383 with two 50 px components and gap 12 puts the last one
                // at x 333 and the first at 333 - 12 - 50 = 271.
                x -= dimension.width;
                component.setBounds(x, top, dimension.width, dimension.height);
                x -= gap;
            }
        }
        List centerList = (List)areas.get(AREA_CENTER);
        if(centerList != null)
        {
            updateMaxChildSize(centerList);
            int centerWidth = 0;
            for(Iterator iterator = centerList.iterator(); iterator.hasNext();)
            {
                // Counts a gap only between components, not after the last, so the row is centered
                // on its visible width.
                centerWidth = (int)(centerWidth + applyScaling(((Component)iterator.next()).getPreferredSize()).getWidth());
                if(iterator.hasNext())
                    centerWidth += gap;
            }

            // Centered on the full container width, insets ignored; for example, width 400 and
            // centerWidth 81 give 200 - 40 = 160 with integer division.
            int x = container.getWidth() / 2 - centerWidth / 2;
            // keep the center area from overlapping the left area
            if(x < leftWidth && leftList != null)
                x = leftWidth + (leftList.size() + 1) * gap;
            Component component;
            Dimension dimension;
            for(Iterator iterator = centerList.iterator(); iterator.hasNext(); x += dimension.width + gap)
            {
                component = (Component)iterator.next();
                dimension = applyScaling(component.getPreferredSize());
                component.setBounds(x, top, dimension.width, dimension.height);
            }

        }
    }

    public Dimension preferredLayoutSize(Container container)
    {
        Insets insets = container.getInsets();
        // Insets plus one margin on each side, added to the content size below.
        int hSpace = insets.left + insets.right + hMargin * 2;
        int vSpace = insets.top + insets.bottom + vMargin * 2;
        int width = 0;
        int height = 0;
        int leftWidth = 0;
        int centerWidth = 0;
        int rightWidth = 0;
        List leftList = (List)areas.get(AREA_LEFT);
        if(leftList != null)
        {
            updateMaxChildSize(leftList);
            for(Iterator iterator = leftList.iterator(); iterator.hasNext();)
            {
                Dimension dimension = applyScaling(((Component)iterator.next()).getPreferredSize());
                height = Math.max(height, dimension.height);
                leftWidth += dimension.width;
                if(iterator.hasNext())
                    leftWidth += gap;
            }

        }
        List rightList = (List)areas.get(AREA_RIGHT);
        if(rightList != null)
        {
            updateMaxChildSize(rightList);
            for(Iterator iterator = rightList.iterator(); iterator.hasNext();)
            {
                Dimension dimension = applyScaling(((Component)iterator.next()).getPreferredSize());
                height = Math.max(height, dimension.height);
                rightWidth += dimension.width;
                if(iterator.hasNext())
                    rightWidth += gap;
            }

        }
        List centerList = (List)areas.get(AREA_CENTER);
        if(centerList != null)
        {
            updateMaxChildSize(centerList);
            for(Iterator iterator = centerList.iterator(); iterator.hasNext();)
            {
                Dimension dimension = applyScaling(((Component)iterator.next()).getPreferredSize());
                height = Math.max(height, dimension.height);
                centerWidth += dimension.width;
                if(iterator.hasNext())
                    centerWidth += gap;
            }

        }
        // The side term is the wider side row counted twice, so the center row fits with room on
        // both sides. Example: insets 0, gap 12, hMargin 17, left 100, right 60 and center 80 give
        // 80 + 200 + 24 + 34 = 338. With zero center width the width stays 0 whatever the sides
        // hold.
        width += centerWidth;
        if(width > 0)
            width += 2 * Math.max(leftWidth, rightWidth) + 2 * gap + hSpace;
        // Height is the tallest component in any area plus vertical insets and margins, or 0 when
        // every height is zero.
        if(height > 0)
            height += vSpace;
        return new Dimension(width, height);
    }

    /**
     * Stores the largest clamped preferred width and height of one area in the shared fields. It
     * resets them first so one area's sizes do not carry into the next. It does nothing when
     * scaling is off, so applyScaling then uses raw preferred sizes.
     */
    private void updateMaxChildSize(List list)
    {
        if(!componentScaled)
            return;
        maxChildWidth = 0;
        maxChildHeight = 0;
        Component component;
        Dimension dimension;
        for(Iterator iterator = list.iterator(); iterator.hasNext(); maxChildHeight = Math.max(dimension.height, maxChildHeight))
        {
            component = (Component)iterator.next();
            dimension = component.getPreferredSize();
            dimension = clampSize(dimension);
            maxChildWidth = Math.max(dimension.width, maxChildWidth);
        }

    }

    /**
     * Writes into the given Dimension instead of building a new one. With scaling on, it replaces
     * both sides with the area maximum and then clamps. Example: area maximum 80x30 with maxSize
     * 60x60 gives 60x30.
     */
    private Dimension applyScaling(Dimension dimension)
    {
        if(componentScaled)
        {
            dimension.width = maxChildWidth;
            dimension.height = maxChildHeight;
        }
        dimension = clampSize(dimension);
        return dimension;
    }

    /**
     * Applies maxSize before minSize, so where the minimum exceeds the maximum the minimum wins. A
     * null bound is skipped.
     */
    private Dimension clampSize(Dimension dimension)
    {
        if(maxSize != null)
        {
            dimension.width = Math.min(dimension.width, maxSize.width);
            dimension.height = Math.min(dimension.height, maxSize.height);
        }
        if(minSize != null)
        {
            dimension.width = Math.max(dimension.width, minSize.width);
            dimension.height = Math.max(dimension.height, minSize.height);
        }
        return dimension;
    }

    /**
     * Minimum equals preferred, so the layout reports no smaller size it could shrink to.
     */
    public Dimension minimumLayoutSize(Container container)
    {
        return preferredLayoutSize(container);
    }

    public Dimension maximumLayoutSize(Container container)
    {
        return MAX_SIZE;
    }

    /**
     * Both axes report centered alignment for containers that query it.
     */
    public float getLayoutAlignmentX(Container container)
    {
        return 0.5F;
    }

    public float getLayoutAlignmentY(Container container)
    {
        return 0.5F;
    }

    public void invalidateLayout(Container container)
    {
    }

    /**
     * Takes effect on the next layout or size query; nothing here revalidates the container.
     */
    public void setGap(int gap)
    {
        this.gap = gap;
    }

    public int getGap()
    {
        return gap;
    }

    public void setHMargin(int hMargin)
    {
        this.hMargin = hMargin;
    }

    public int getHMargin()
    {
        return hMargin;
    }

    public void setVMargin(int vMargin)
    {
        this.vMargin = vMargin;
    }

    public int getVMargin()
    {
        return vMargin;
    }

    /**
     * Read on every layout and size query, so a change applies on the next pass without stale
     * cached sizes.
     */
    public void setComponentScaled(boolean componentScaled)
    {
        this.componentScaled = componentScaled;
    }

    public boolean isComponentScaled()
    {
        return componentScaled;
    }

    private int gap;
    private int hMargin;
    private int vMargin;
    /**
     * Scratch values written by updateMaxChildSize and read by applyScaling. They are valid only
     * for the area measured most recently.
     */
    private int maxChildWidth;
    private int maxChildHeight;
    /**
     * Maps an area key to its components in insertion order, which sets their order within the
     * row.
     */
    private Map areas;
    private Dimension minSize;
    private Dimension maxSize;
    private boolean componentScaled;
    /**
     * Area keys to pass as constraints when adding components; the static initializer above
     * assigns them.
     */
    public static final String AREA_LEFT;
    public static final String AREA_CENTER;
    public static final String AREA_RIGHT;

    {
        maxChildWidth = 0;
        maxChildHeight = 0;
    }
    
    public static int guard = 0;
}
