package com.jalsalor.widgets.layout;

import com.nokia.widgets.util.PlatformUtil;
import com.jalsalor.widgets.util.PropertyUtil;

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

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A simple LayoutManager2 that divides a container's space into three areas: The
 * leading edge, the trailing edge, and the center.
 *
 * <p/>Components can be put into these zones by providing one of the following
 * constraints when calling <code>Container.add()</code>:
 *
 * <ul> <li><code>ZoneLayout.leadingGroupKey</code> - this will flow the
 *         components from the left and have them start at the left
 *         margin. </li>
 *     <li><code>ZoneLayout.trailingGroupKey</code> - The default - this will
 *         flow the components from the right and have them start at the right
 *         margin. </li>
 *     <li><code>ZoneLayout.centerGroupKey</code> - this will flow the
 *         components from left to right and center the group in the
 *         container's center. </li> </ul>
 */
public class ZoneLayout implements LayoutManager2 {

    //--------------------------------------------------------------  Variables
    private int gap;
    private int horizontalMargin;
    private int verticalMargin;

    private Map groups = new HashMap();

    private Component specialComponent;
    private boolean reduceHeight = true;

    //Cached values
    private Dimension minimumSize;
    private Dimension maximumSize;
    private boolean uniformSize;
    private int maxChildWidth = 0;
    private int maxChildHeight = 0;
    private int verticalAlignment = SwingConstants.CENTER;

    private static final String markerKey = ("")
        .intern();

    //----------------------------------------------------------  Static fields

    /**
     * Add components with this constraint to put them on the leading side,
     * the left side.
     */
    public static final String leadingGroupKey = ("").intern();
    /**
     * Add components with this constraint to put them on the center of the
     * container.
     */
    public static final String centerGroupKey = ("").intern();
    /**
     * Add components with this constraint to put them on the trailing side,
     * the right side. This is the default group if no constraint is given.
     */
    public static final String trailingGroupKey = ("").intern();

    private static final int defaultVerticalMargin = PlatformUtil
        .isMacOs() ? 11 : 18;

    private static final Dimension unboundedSize = new Dimension(
        Integer.MAX_VALUE, Integer.MAX_VALUE);

    //--------------------------------------------------------  Constructor(s)

    /**
     * Constructs a new ZoneLayout with the given spacing; components will not
     * be uniformly sized.
     *
     * @param gap                the number of pixels to put between components
     *                           in the same group
     * @param horizontalMargin   the distance between the left/right sides of
     *                           the container and the components at that side.
     * @param verticalMargin     the distance between the top/bottom sides of
     *                           the container and the components at that side.
     * @param minimumComponents  A Dimension to specify the minimum size of
     *                           components.
     * @param maximumComponents  A Dimension to specify the maximum size of
     *                           components.
     */
    public ZoneLayout(
        int gap,
        int horizontalMargin,
        int verticalMargin,
        Dimension minimumComponents,
        Dimension maximumComponents)
    {

        this(gap, horizontalMargin, verticalMargin, minimumComponents, maximumComponents, false);
    }

    /**
     * Constructs a new ZoneLayout with the given spacing.
     *
     * @param gap                the number of pixels to put between components
     *                           in the same group
     * @param horizontalMargin   the distance between the left/right sides of
     *                           the container and the components at that side.
     * @param verticalMargin     the distance between the top/bottom sides of
     *                           the container and the components at that side.
     * @param minimumComponents  A Dimension to specify the minimum size of
     *                           components.
     * @param maximumComponents  A Dimension to specify the maximum size of
     *                           components.
     * @param uniformSize        Specifies whether components in a group will be
     *                           sized
     *                           to the maximum of the dimensions of the
     *                           components in the group.
     */
    public ZoneLayout(
        int gap,
        int horizontalMargin,
        int verticalMargin,
        Dimension minimumComponents,
        Dimension maximumComponents,
        boolean uniformSize)
    {

        this.gap = gap;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        this.minimumSize = minimumComponents;
        this.maximumSize = maximumComponents;
        this.setUniformSize(uniformSize);
    }

    /**
     * Constructs a ZoneLayout with the given spacing and components will
     * be uniformly sized.
     *
     * @param gap              the number of pixels to put between components in
     *                         the same group
     * @param horizontalMargin the distance between the left/right sides of the
     *                         container and the components at that side.
     * @param verticalMargin   the distance between the top/bottom sides of the
     *                         container and the components at that side.
     */
    public ZoneLayout(int gap, int horizontalMargin, int verticalMargin)
    {

        this(gap, horizontalMargin, verticalMargin, null, null, true);
    }

    /**
     * Constructs a ZoneLayout with the default options and components will
     * be uniformly sized.
     */
    public ZoneLayout()
    {

        this(5, 17, defaultVerticalMargin);
    }

    /**
     * Constructs a ZoneLayout with specified minimum and maximum size;
     * components will be uniformly sized.
     *
     * @param minimumComponents  A Dimension to specify the minimum size of
     *                           components.
     * @param maximumComponents  A Dimension to specify the maximum size of
     *                           components.
     */
    public ZoneLayout(Dimension minimumComponents, Dimension maximumComponents)
    {

        this(5, 17, defaultVerticalMargin, minimumComponents, maximumComponents, true);
    }

    /**
     * Constructs a ZoneLayout with specified minimum and maximum size and
     * the option to size components uniformly.
     *
     * @param minimumComponents  A Dimension to specify the minimum size of
     *                           components.
     * @param maximumComponents  A Dimension to specify the maximum size of
     *                           components.
     * @param uniformSize        Specifies whether components in a group will be
     *                           sized
     *                           to the maximum of the dimensions of the
     *                           components in the group
     */
    public ZoneLayout(
        Dimension minimumComponents,
        Dimension maximumComponents,
        boolean uniformSize)
    {

        this(
            5,
            17,
            defaultVerticalMargin,
            minimumComponents,
            maximumComponents,
            uniformSize);
    }

    // -----------------------------------------------------  Setters & Getters

    public void setReduceHeight(boolean reduceHeight)
    {

        this.reduceHeight = reduceHeight;
    }

    public void setVerticalAlignment(int verticalAlignment)
    {

        this.verticalAlignment = verticalAlignment;
    }

    // -------------------------------------------------------------  Overrides

    /**
     * {@inheritDoc}
     */
    public void addLayoutComponent(String name, Component comp)
    {

        addLayoutComponent(comp, name);
    }

    /**
     * {@inheritDoc}
     */
    public void addLayoutComponent(Component comp, Object constraints)
    {

        String group = trailingGroupKey;
        if (comp instanceof JComponent
            && PropertyUtil.hasMarker((JComponent) comp, markerKey)) {
            group = leadingGroupKey;
            specialComponent = comp;
        }

        if (constraints != null) {
            group = constraints.toString();
        }

        getGroup(group).add(comp);
    }

    /**
     * {@inheritDoc}
     */
    public void removeLayoutComponent(Component comp)
    {

        for (Iterator it = groups.values().iterator(); it.hasNext();) {
            if (((List) it.next()).remove(comp)) {
                break;
            }
        }
        if (comp instanceof JComponent
            && PropertyUtil.hasMarker((JComponent) comp, markerKey)) {
            specialComponent = null;
        }
    }

    private List getGroup(Object key)
    {
        List rtn = null;
        if (!groups.containsKey(key)) {
            rtn = new ArrayList();
            groups.put(key, rtn);
        } else {
            rtn = (List) groups.get(key);
        }

        return rtn;
    }

    private int maxOtherHeight(Container parent)
    {

        int rtn = 0;
        Component[] comps = parent.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] != specialComponent) {
                int ph = comps[i].getPreferredSize().height;
                rtn = Math.max(rtn, ph);
            }
        }

        return rtn;
    }

    /**
     * {@inheritDoc}
     */
    public void layoutContainer(Container parent)
    {

        Insets insets = parent.getInsets();
        int top = insets.top + verticalMargin;
        int leftBound = insets.left + horizontalMargin;
        int rightBound = parent.getWidth() - insets.right - horizontalMargin;

        int height = maxOtherHeight(parent);
        // layout the left side, not center yet, but use for centering
        List leftGroup = (List) groups.get(leadingGroupKey);
        int minToAddFromLeft = 0;
        if (leftGroup != null) {

            int left = leftBound;
            measureUniformSize(leftGroup);
            if (specialComponent != null) {
                specialComponent.setSize(specialComponent.getPreferredSize());
                int y = top;
                if (verticalAlignment == SwingConstants.CENTER) {
                    y += ((height - specialComponent.getHeight()) / 2);
                }
                specialComponent.setLocation(left, y);
                left += specialComponent.getWidth() + gap;
            }

            for (Iterator it = leftGroup.iterator(); it.hasNext();) {

                Component c = (Component) it.next();
                if (c == specialComponent) {
                    continue;
                }

                Dimension size = applyUniformSize(c.getPreferredSize());

                int y = top;
                if (verticalAlignment == SwingConstants.CENTER) {
                    y += ((height - size.height) / 2);
                }
                c.setBounds(left, y, size.width, size.height);

                left += size.width + gap;
                minToAddFromLeft += size.width + gap;
            }
        }

        // layout the right side and record how much room there is left.
        List rightGroup = (List) groups.get(trailingGroupKey);
        if (rightGroup != null) {

            int right = rightBound;
            measureUniformSize(rightGroup);

            for (int i = rightGroup.size() - 1; i >= 0; --i) {

                Component c = (Component) rightGroup.get(i);
                Dimension size = applyUniformSize(c.getPreferredSize());

                int y = top;
                if (verticalAlignment == SwingConstants.CENTER) {
                    y += ((height - size.height) / 2);
                }

                right -= size.width;
                c.setBounds(right, y, size.width, size.height);
                if (c.isVisible()) {
                    right -= gap;
                }
            }
        }

        // finally lay out the center
        List centerGroup = (List) groups.get(centerGroupKey);
        if (centerGroup != null) {

            measureUniformSize(centerGroup);
            int totalWidth = 0;
            for (Iterator i = centerGroup.iterator(); i.hasNext();) {
                Component c = (Component) i.next();
                totalWidth += applyUniformSize(c.getPreferredSize())
                    .getWidth();
                if (i.hasNext()) {
                    totalWidth += gap;
                }
            }

            int x = (parent.getWidth() / 2) - (totalWidth / 2);

            // If the center components overlap the left side components, then
            // move
            // them until they don't.
            if (x < minToAddFromLeft && leftGroup != null) {
                x = minToAddFromLeft + (gap * (leftGroup.size() + 1));
            }

            for (Iterator it = centerGroup.iterator(); it.hasNext();) {
                Component c = (Component) it.next();
                Dimension size = applyUniformSize(c.getPreferredSize());

                int y = top;
                if (verticalAlignment == SwingConstants.CENTER) {
                    y += ((height - size.height) / 2);
                }
                c.setBounds(x, y, size.width, size.height);
                x += size.width + gap;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public Dimension preferredLayoutSize(Container parent)
    {

        Insets insets = parent.getInsets();
        int width = insets.left + insets.right + (horizontalMargin * 2);
        int verticalSpace = insets.top + insets.bottom + (verticalMargin * 2)
            - (reduceHeight ? 3 : 0);
        int height = 0;

        int leftWidth = 0;
        int rightWidth = 0;
        int centerWidth = 0;

        List leftGroup = (List) groups.get(leadingGroupKey);
        if (leftGroup != null) {
            measureUniformSize(leftGroup);
            for (Iterator i = leftGroup.iterator(); i.hasNext();) {
                Component c = (Component) i.next();

                Dimension size = c.getPreferredSize();
                if (c != specialComponent) {
                    size = applyUniformSize(size);
                }

                height = Math.max(height, size.height);
                leftWidth += size.width;
                if (i.hasNext()) {
                    leftWidth += gap;
                }
            }
        }
        width += leftWidth;

        List rightGroup = (List) groups.get(trailingGroupKey);
        if (rightGroup != null) {
            measureUniformSize(rightGroup);
            for (Iterator i = rightGroup.iterator(); i.hasNext();) {
                Component c = (Component) i.next();
                Dimension size = applyUniformSize(c.getPreferredSize());

                height = Math.max(height, size.height);
                rightWidth += size.width;
                if (i.hasNext()) {
                    rightWidth += gap;
                }
            }
        }
        width += rightWidth;

        List centerGroup = (List) groups.get(centerGroupKey);
        if (centerGroup != null) {
            measureUniformSize(centerGroup);
            for (Iterator i = centerGroup.iterator(); i.hasNext();) {
                Component c = (Component) i.next();
                Dimension size = applyUniformSize(c.getPreferredSize());

                height = Math.max(height, size.height);
                centerWidth += size.width;
                if (i.hasNext()) {
                    centerWidth += gap;
                }
            }
        }
        width += centerWidth;

        if (leftWidth > 0) {
            width += gap;
        }
        if (rightWidth > 0) {
            width += gap;
        }

        if (height > 0) {
            height += verticalSpace;
        }

        return new Dimension(width, height);
    }

    private void measureUniformSize(List components)
    {
        if (!uniformSize) {
            return;
        }
        maxChildWidth = 0;
        maxChildHeight = 0;
        for (Iterator i = components.iterator(); i.hasNext();) {
            Component c = (Component) i.next();
            if (c == specialComponent) {
                continue;
            }
            Dimension size = clampSize(c.getPreferredSize());
            maxChildWidth = Math.max(size.width, maxChildWidth);
            maxChildHeight = Math.max(size.height, maxChildHeight);
        }
    }

    private Dimension applyUniformSize(Dimension size)
    {
        if (uniformSize) {
            size.width = maxChildWidth;
            size.height = maxChildHeight;
        }
        return clampSize(size);
    }

    private Dimension clampSize(Dimension size)
    {
        if (maximumSize != null) {
            size.width = Math.min(size.width, maximumSize.width);
            size.height = Math.min(size.height, maximumSize.height);
        }
        if (minimumSize != null) {
            size.width = Math.max(size.width, minimumSize.width);
            size.height = Math.max(size.height, minimumSize.height);
        }
        return size;
    }

    /**
     * {@inheritDoc}
     */
    public Dimension minimumLayoutSize(Container parent)
    {

        return preferredLayoutSize(parent);
    }

    /**
     * {@inheritDoc}
     */
    public Dimension maximumLayoutSize(Container parent)
    {

        return unboundedSize;
    }

    /**
     * {@inheritDoc}
     */
    public float getLayoutAlignmentX(Container target)
    {

        return 0.5f;
    }

    /**
     * {@inheritDoc}
     */
    public float getLayoutAlignmentY(Container target)
    {

        return 0.5f;
    }

    /**
     * {@inheritDoc}
     */
    public void invalidateLayout(Container target)
    {

    }

    // ------------------------------------------  Property Setters and Getters

    /**
     * Sets the gap between each item in the same group.
     *
     * @param gap the gap in number of pixels
     */
    public void setGap(int gap)
    {

        this.gap = gap;
    }

    /**
     * Gets the gap used between items in the same group.
     *
     * @return the gap in number of pixels
     */
    public int getGap()
    {

        return gap;
    }

    /**
     * Set the horizontal space between the edge of the parent and the items on
     * that edge. For example, this would be the space between the left edge of
     * the parent and the first item of the leading group.
     *
     * @param horizontalMargin the left and right margins in horizontal pixels
     */
    public void setHorizontalMargin(int horizontalMargin)
    {

        this.horizontalMargin = horizontalMargin;
    }

    /**
     * @return the left and right margins in horizontal pixels
     */
    public int getHorizontalMargin()
    {

        return horizontalMargin;
    }

    /**
     * @param verticalMargin vertical pixels between the components and the
     *                       parent
     */
    public void setVerticalMargin(int verticalMargin)
    {

        this.verticalMargin = verticalMargin;
    }

    /**
     * @return vertical pixels between the components and the parent
     */
    public int getVerticalMargin()
    {

        return verticalMargin;
    }

    /**
     * @param uniformSize true causes components to all be the same size,
     *                    otherwise false
     */
    public void setUniformSize(boolean uniformSize)
    {

        this.uniformSize = uniformSize;
    }

    /**
     * @return true if components are sized the same, otherwise false
     */
    public boolean isUniformSize()
    {

        return uniformSize;
    }
}
