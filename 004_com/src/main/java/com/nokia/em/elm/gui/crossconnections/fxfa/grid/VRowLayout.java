package com.nokia.em.elm.gui.crossconnections.fxfa.grid;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * <code>VRowLayout</code> is a layout manager that lays out a set of components either horizontally or vertically (like rows crossing to vertical direction).
 * The components (or rows) are arranged from the top left corner of the container: when the orientation is vertical components are aligned to top
 * and when the orientation is horisotal components are aligned to left.
 * Each component is given its preferred size.
 * This is like JGoodies FormLayout with only one column or row.
 */
public class VRowLayout implements LayoutManager, Serializable
{
  /** The orientation in which the grid is built. */
  Orientation orientation;

  /** The gap between components. */
  int gap = 0;

  /**
   * Creates a horizontal rows layout manager with no gap.
   */
  public VRowLayout()
  {
    this(Orientation.HORIZONTAL);
  }

  /**
   * Creates a rows layout manager with the specified orientation and no gap.
   * 
   * @param orientation the orientation of the rows
   */
  public VRowLayout(Orientation orientation)
  {
    this(orientation, 0);
  }

  /**
   * Creates a rows layout manager with the specified orientation and gap.
   * 
   * @param orientation the orientation of the rows
   * @param gap the gap between components
   */
  public VRowLayout(Orientation orientation, int gap)
  {
    // A negative gap would make the computed sizes smaller than the sum of the components and make
    // neighbours overlap when laid out.
    if (gap < 0)
    {
      throw new IllegalArgumentException("gap cannot be negative");
    }
    this.orientation = orientation;
    this.gap = gap;
  }

  /**
   * Adds the specified component with the specified name to the layout.
   * @param name the component name
   * @param comp the component to be added
   */
  public void addLayoutComponent(String name, Component comp)
  {
  }

  /**
   * Removes the specified component from this layout.
   * <p>
   * Does nothing because the rows layout remembers nothing.
   * 
   * @param comp the component to be removed
   */
  public void removeLayoutComponent(Component comp)
  {
  }

  /**
   * Calculates the preferred size of this container.
   * @param parent the container in which to do the layout
   * @return the preferred dimensions of this layout
   */
  public Dimension preferredLayoutSize(Container parent)
  {
    Dimension dim = null;

    // The tree lock keeps the component list and sizes from changing while they are summed.
    synchronized (parent.getTreeLock())
    {

      Insets insets = parent.getInsets();
      int ncomponents = parent.getComponentCount();
      int w = 0;
      int h = 0;
      int gapw = 0;
      int gaph = 0;

      // Any orientation other than HORIZONTAL, null included, takes the vertical branch.
      if (orientation == Orientation.HORIZONTAL)
      {
        for (int i = 0; i < ncomponents; i++)
        {

          Component comp = parent.getComponent(i);
          Dimension d = comp.getPreferredSize();
          w += d.width;
          if (d.height > h)
          {
            h = d.height;
          }
        }
        // Gaps lie only between components, so n components get n - 1 gaps. For example, widths
        // 10, 20 and 30 with gap 5 give 60 + 10 = 70, plus the left and right insets.
        if (ncomponents > 0)
        {
          gapw = (ncomponents - 1) * gap;
        }
      }
      else
      { // VERTICAL

        for (int i = 0; i < ncomponents; i++)
        {

          Component comp = parent.getComponent(i);
          Dimension d = comp.getPreferredSize();
          h += d.height;
          if (d.width > w)
          {
            w = d.width;
          }
        }
        if (ncomponents > 0)
        {
          gaph = (ncomponents - 1) * gap;
        }
      }

      w += gapw;
      h += gaph;

      // Insets are added on both sides of each axis.
      dim = new Dimension(insets.left + insets.right + w, insets.top + insets.bottom + h);
    }
    return dim;
  }

  /**
   * Calculates the minimum size of this container.
   * 
   * @param parent the container in which to do the layout
   * @return the minimum dimensions to lay out the subcomponents of the specified container
   */
  public Dimension minimumLayoutSize(Container parent)
  {
    Dimension dim = null;

    synchronized (parent.getTreeLock())
    {

      Insets insets = parent.getInsets();
      int ncomponents = parent.getComponentCount();
      int w = 0;
      int h = 0;
      int gapw = 0;
      int gaph = 0;

      if (orientation == Orientation.HORIZONTAL)
      {
        for (int i = 0; i < ncomponents; i++)
        {

          Component comp = parent.getComponent(i);
          // This uses the same sums as the preferred size, but with minimum sizes.
          Dimension d = comp.getMinimumSize();
          w += d.width;
          if (d.height > h)
          {
            h = d.height;
          }
        }
        if (ncomponents > 0)
        {
          gapw = (ncomponents - 1) * gap;
        }
      }
      else
      { // VERTICAL

        for (int i = 0; i < ncomponents; i++)
        {

          Component comp = parent.getComponent(i);
          Dimension d = comp.getMinimumSize();
          h += d.height;
          if (d.width > w)
          {
            w = d.width;
          }
        }
        if (ncomponents > 0)
        {
          gaph = (ncomponents - 1) * gap;
        }
      }

      w += gapw;
      h += gaph;

      dim = new Dimension(insets.left + insets.right + w, insets.top + insets.bottom + h);
    }

    return dim;
  }

  /**
   * Lays out the container.
   * 
   * @param parent the specified component being laid out.
   */
  public void layoutContainer(Container parent)
  {
    synchronized (parent.getTreeLock())
    {
      Insets insets = parent.getInsets();

      int ncomponents = parent.getComponentCount();
      // An empty container has nothing to place.
      if (ncomponents == 0)
      {
        return;
      }

      int x = 0;
      int y = 0;

      x += insets.left;
      y += insets.top;

      for (int i = 0; i < ncomponents; i++)
      {
        Component c = parent.getComponent(i);
        // Each component gets its preferred size whatever the container's size. Nothing is
        // stretched to the tallest or widest component, and anything past the container's edge is
        // left outside it.
        c.setBounds(x, y, c.getPreferredSize().width, c.getPreferredSize().height);

        if (orientation == Orientation.HORIZONTAL)
        {
          // The gap is added after every component, but the one after the last component is never
          // used.
          x += c.getPreferredSize().width + gap;
        }
        else
        { // VERTICAL
          y += c.getPreferredSize().height + gap;
        }
      }

    }
  }

  /**
   * Orientation constants.
   *
   */
  public static enum Orientation {
    /** Horizontal rows layout. */
    HORIZONTAL, 
    
    /** Vertical rows layout. */
    VERTICAL
  }
}
