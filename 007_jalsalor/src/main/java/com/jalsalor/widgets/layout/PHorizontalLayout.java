package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A simple layout manager that arranges its children horizontally in a line.
 * The width of each component corresponds to its preferred width; the
 * vertical placement depends on the vertical alignment mode.
 * */
public class PHorizontalLayout implements LayoutManager
{
    /** default horizontal spacing between components. */
    public static final int NO_SPACING = 0;

    /** default horizontal spacing between components. */
    public static final int SMALL_SPACING = 6;

    /** default horizontal spacing between components. */
    public static final int NORMAL_SPACING = 12;

    /** vertical alignment constant: constrain components vertically to top margin. */
    public static final int TOP = 0;

    /** vertical alignment constant: constrain components vertically to bottom margin. */
    public static final int BOTTOM = 1;

    /** vertical alignment constant: layout all components vertically centered. */
    public static final int CENTER = 2;

    /** vertical alignment constant: stretch all components over inner height. */
    public static final int STRETCH = 3;

    /** the default gap if none is passed to the constructor. */
    private static final int DEFAULT_HGAP = 12;

    private static final int DEFAULT_HMARGIN = 12;
    private static final int DEFAULT_VMARGIN = 12;

    /** vertical alignment mode. */
    private int myVerticalAlignment;

    /** horizontal spacing between components. */
    private int myHgap;

    /** horizontal margin between container and components. */
    private int myHMargin;

    /** vertical margin between container and components. */
    private int myVMargin;

    /**
     * Le constructor. Creates an instance with default parameters (centered, hgap =
     * {@value #DEFAULT_HGAP}, hMargin = {@value #DEFAULT_HMARGIN}, vMargin =
     * {@value #DEFAULT_VMARGIN}).
     */
    public PHorizontalLayout()
    {
        this(CENTER,DEFAULT_HGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
    }

    public PHorizontalLayout(int vAlignment)
    {
        this(vAlignment, DEFAULT_HGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
    }

    /**
     * Le constructor. Creates an instance with the specified alignment.
     * @param verticalAlignment the vertical alignment mode (const: {@value #TOP}, {@value #BOTTOM},
     * {@value #CENTER}, {@value #STRETCH}).
     * @param hgap the horizontal gap between the components
     * @param hMargin the horizontal margin between the container and the children.
     * @param vMargin the vertical margin between the container and the children.
     */
    public PHorizontalLayout(int verticalAlignment, int hgap, int hMargin, int vMargin)
    {
        if ( (verticalAlignment < TOP) || (verticalAlignment > STRETCH))
        {
            throw new IllegalArgumentException("Illegal vertical alignment value: " + verticalAlignment);
        }
        myVerticalAlignment = verticalAlignment;
        myHgap = hgap;
        myHMargin = hMargin;
        myVMargin = vMargin;
    }

    /**
     * Retrieves the vertical alignment mode.
     * 
     * @return the vertical aligment mode (const: {@value #TOP}, {@value #BOTTOM},
     * {@value #CENTER}, {@value #STRETCH} ).
     */
    public int getVerticalAlignment()
    {
        return myVerticalAlignment;
    }

    /**
     * Sets the vertical alignment action.
     * 
     * @param verticalAlignment the vertical aligment mode (const: {@value #TOP}, {@value #BOTTOM},
     * {@value #CENTER}, {@value #STRETCH} ).
     */
    public void setVerticalAlignment(int verticalAlignment)
    {
        if ( (verticalAlignment < TOP) || (verticalAlignment > STRETCH))
        {
            throw new IllegalArgumentException("Illegal vertical alignment value: " + verticalAlignment);
        }
        myVerticalAlignment = verticalAlignment;
    }

    /**
     * Retrieves the horizontal spacing between the components (visible components only).
     * 
     * @return the horizontal gap in pixels
     */
    public int getHGap()
    {
        return myHgap;
    }

    /**
     * Sets the horizontal spacing between the components.
     * 
     * @param hgap the spacing in pixels
     */
    public void setHGap(int hgap)
    {
        myHgap = hgap;
    }

    /**
     * Retrieves the horizontal margin width, the horizontal spacing between the
     * left/right margins and the components at the edges of the container.
     * 
     * @return the horizontal margin in pixels
     */
    public int getHMargin()
    {
        return myHMargin;
    }

    /**
     * Sets the horizontal margin.
     * 
     * @param hMargin the margin in pixels
     */
    public void setHMargin(int hMargin)
    {
        myHMargin = hMargin;
    }

    /** Same as {@link #setHGap}. */
    public void setHorizontalGap(int hgap)
    {
        setHGap(hgap);
    }

    /** Same as {@link #setVMargin}. */
    public void setVerticalGap(int vMargin)
    {
        setVMargin(vMargin);
    }

    /** Same as {@link #setHMargin}. */
    public void setInset(int hMargin)
    {
        setHMargin(hMargin);
    }

    /**
     * Retrieves the vertical margin width, the vertical spacing between the
     * top/bottom margins and the components at the edges of the container.
     * 
     * @return the vertical margin in pixels
     */
    public int getVMargin()
    {
        return myVMargin;
    }

    /**
     * Sets the vertical margin.
     * 
     * @param vMargin the vertical margin in pixels
     */
    public void setVMargin(int vMargin)
    {
        myVMargin = vMargin;
    }


    /* Implementation of java.awt.LayoutManager
     *******************************************/

    /**
     * Adds the specified component with the specified name to the layout.
     * 
     * @param name the component name
     * @param comp the component to be added
     */
    public void addLayoutComponent(String name, Component comp)
    {
    }


    /**
     * Removes the specified component from the layout.
     * 
     * @param comp the component to remove
     */
    public void removeLayoutComponent(Component comp)
    {
    }


    /**
     * Calculates the preferred size dimensions for the specified panel given the
     * components in the specified container.
     * <p>
     * Invisible components are ignored.
     * 
     * @param parent the container to be laid out
     * @see #minimumLayoutSize
     */
    public Dimension preferredLayoutSize(Container parent)
    {
        // Gather the preferred dimensions of all visible components.
        Dimension pref = new Dimension(0, 0);
        int componentCount = parent.getComponentCount();
        // The gap is added only between visible components, so hidden children leave no gap.
        boolean isFirstComponent = true;
        for (int counter = 0; counter < componentCount; counter++)
        {
            Component component = parent.getComponent(counter);
            if (!component.isVisible())
            {
                continue;
            }
            Dimension ideal = component.getPreferredSize();
            pref.height = Math.max(pref.height, ideal.height);
            if (isFirstComponent)
            {
                isFirstComponent = false;
            }
            else
            {
                pref.width += myHgap;
            }
            pref.width += ideal.width;
        }

        Insets insets = parent.getInsets();
        pref.width += insets.left + insets.right + myHMargin * 2;
        pref.height += insets.top + insets.bottom + myVMargin * 2;
        return pref;
    }


    /**
     * Calculates the minimum layout size for this layout manager.
     * 
     * @param parent the container in which is to be laid out
     * @see #preferredLayoutSize
     * @see #setVerticalAlignment
     * @see #setHGap
     * @see #setHMargin
     * @see #setVMargin
     */
    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }


    /**
     * Lays out the container in the specified panel.
     * 
     * @param parent the component which needs to be laid out
     */
    public void layoutContainer(Container parent)
    {
        // Iterate over the children.
        int componentCount = parent.getComponentCount();

        // Calculate the free height of the container.
        Insets containerInsets = parent.getInsets();
        Dimension d = parent.getSize();
        // The free height can become negative if the container is smaller than its margins, and
        // this shifts CENTER and BOTTOM upward.
        int freeHeight = d.height - (containerInsets.top + containerInsets.bottom + 2 * myVMargin);

        boolean isLeftToRight = parent.getComponentOrientation().isLeftToRight();
        int x = containerInsets.left + myHMargin;
        if (!isLeftToRight)
        {
            // For right-to-left orientation, x starts at the right inner edge and each component
            // is placed to the left of it.
            x = d.width - containerInsets.right - myHMargin;
        }

        for (int counter = 0; counter < componentCount; counter++)
        {
            Component c = parent.getComponent(counter);

            if (!c.isVisible())
            {
                continue;
            }
            Dimension cd = c.getPreferredSize();
            int w = cd.width;
            int h = cd.height;
            int y = containerInsets.top + myVMargin;

            switch (myVerticalAlignment)
            {
                case TOP:
                    // y += 0
                    break;
                case CENTER:
                    // Worked example: with 40 px free and a component 20 px high, the component
                    // moves down by 10.
                    y += (freeHeight - cd.height) / 2;
                    break;
                case BOTTOM:
                    y += freeHeight - cd.height;
                    break;
                case STRETCH:
                    // Only STRETCH ignores the preferred height; the width is always the preferred
                    // width.
                    h = freeHeight;
                    break;
                default:
                    // This cannot be reached while the alignment is set through the validating
                    // constructor and setter.
                    throw new RuntimeException("Invalid myVerticalAlignment value");
            }

            if (!isLeftToRight)
            {
                x -= cd.width;
            }

            c.setLocation(x, y);
            c.setSize(new Dimension(w, h));
            if (isLeftToRight)
            {
                x += cd.width + myHgap;
            }
            else
            {
                // The width was already subtracted before placement, so only the gap is subtracted
                // here.
                x = x - myHgap;
            }
        }
    }

    /**
     * Returns the class name together with the gap, margins and alignment.
     */
    public String toString()
    {
        String align = "";
        switch (myVerticalAlignment)
        {
            case TOP:
                align += ", align=top";
                break;
            case CENTER:
                align += ", align=center";
                break;
            case BOTTOM:
                align += ", align=bottom";
                break;
            case STRETCH:
                align += ", align=stretch";
                break;
            default:
                align += ", align=INVALID(" + myVerticalAlignment + ")";
        }

        return getClass().getName() + " [ hgap=" + myHgap + ", hMargin=" + myHMargin + ", vMargin=" + myVMargin + align
                + " ]";
    }
}
