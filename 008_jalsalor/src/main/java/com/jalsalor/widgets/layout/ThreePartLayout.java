/*
 * Arranges a container's children in one horizontal row made of three groups, each kept in its own
 * list under a string constraint key. One group runs left to right from the left margin, another
 * runs right to left from the right edge, and a third is centered in the container but pushed
 * right if it would overlap the first group. Sizes pass through measureUniformSize,
 * applyConstraints and clampSize, which share the maxChildWidth and maxChildHeight fields, so each
 * group is measured just before its members are sized. A single flagged component can be held
 * apart as fixedComponent and placed first at the left margin at its own preferred size.
 */
package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.GlobalFlags;
import com.nokia.widgets.util.PlatformUtil;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class ThreePartLayout implements LayoutManager2 {

    /**
     * Default top margin, which depends on the platform: 11 on macOS and 18 elsewhere.
     */
    private static final int defaultMargin = (PlatformUtil.isMacOs() ? 11 : 18);

    private static final Dimension maxSize = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

    public static final String startKey = decode("");
    public static final String centerKey = decode("");
    public static final String endKey = decode("");

    private int horizontalGap;
    private int leftMargin;
    private int topMargin;

    /**
     * Maps each constraint key to the mutable list of components added under it. Lists are created
     * lazily and stay in the map even after they become empty.
     */
    private Map componentsByConstraint;
    private Dimension minimumSize;
    private Dimension maximumSize;
    private boolean uniformSize;

    /**
     * Widest and tallest clamped preferred sizes from the most recent measureUniformSize call.
     * applyConstraints reads them, so they belong to whichever group was measured last.
     */
    private int maxChildWidth = 0;
    private int maxChildHeight = 0;

    private int alignment = SwingConstants.CENTER;

    /**
     * Component whose JComponent flag marked it on add. It keeps its preferred size, is left out
     * of the uniform measurement and of the row height, and is placed ahead of the first group.
     */
    private Component fixedComponent;

    /**
     * When true, preferredLayoutSize takes 3 pixels off the vertical padding.
     */
    private boolean borderTrim = true;

    public ThreePartLayout(int hGap, int leftMargin, int topMargin, Dimension min, Dimension max) {
        this(hGap, leftMargin, topMargin, min, max, false);
    }

    /**
     * Uniform sizing defaults to false through the five-argument constructor but to true through
     * the shorter ones.
     */
    public ThreePartLayout(int hGap, int leftMargin, int topMargin, Dimension min, Dimension max, boolean uniform) {
        componentsByConstraint = new HashMap();
        horizontalGap = hGap;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        minimumSize = min;
        maximumSize = max;
        setUniformSize(uniform);
    }

    public ThreePartLayout(int hGap, int leftMargin, int topMargin) {
        this(hGap, leftMargin, topMargin, null, null, true);
    }

    /**
     * Uses a gap of 5, a left margin of 17, the platform top margin, no size bounds and uniform
     * sizing.
     */
    public ThreePartLayout() {
        this(5, 17, defaultMargin);
    }

    public ThreePartLayout(Dimension min, Dimension max) {
        this(5, 17, defaultMargin, min, max, true);
    }

    public ThreePartLayout(Dimension min, Dimension max, boolean uniform) {
        this(5, 17, defaultMargin, min, max, uniform);
    }

    public void setBorderTrim(boolean trim) {
        this.borderTrim = trim;
    }

    /**
     * Only SwingConstants.CENTER centers children vertically within the row height. Any other
     * value top-aligns them at the top margin.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Swaps the argument order and delegates, so string and object constraints share one path.
     */
    public void addLayoutComponent(String constraint, Component component) {
        addLayoutComponent(component, constraint);
    }

    /**
     * A null constraint falls back to a default key. A non-null constraint is keyed by its
     * toString(). A JComponent carrying the flag switches the default to another key and becomes
     * fixedComponent, so a later flagged component replaces an earlier one.
     */
    public void addLayoutComponent(Component component, Object obj) {
        String defaultConstraint = strings[1];
        if (component instanceof JComponent) {
            if (PropertyUtil.hasFlag((JComponent) component, strings[2])) {
                defaultConstraint = strings[0];
                fixedComponent = component;
            }
        }
        String index;
        if (obj == null) {
            index = defaultConstraint;
        } else {
            index = obj.toString();
        }
        List children = getComponentList(index);
        children.add(component);
    }

    /**
     * Removes the component from the first constraint list that holds it. fixedComponent is
     * cleared only when the component carries the flag checked here.
     */
    public void removeLayoutComponent(Component component) {
        int flag = PVerticalLayout.counter;
        Collection values = componentsByConstraint.values();
        Iterator iter = values.iterator();
        while (iter.hasNext()) {
            List constraintList = (List) iter.next();
            boolean removed = constraintList.remove(component);
            if (removed || flag != 0) {
                break;
            }
        }
        if (component instanceof JComponent) {
            if (PropertyUtil.hasFlag((JComponent) component, strings[9])) {
                fixedComponent = null;
            }
        }
    }

    /**
     * Returns the list for the key, creating and storing an empty one on first use. Keys are
     * matched with equals, so separate but equal strings share one list.
     */
    private List<Component> getComponentList(Object constraint) {
        List children = null;
        if (!componentsByConstraint.containsKey(constraint)) {
            children = new ArrayList();
            componentsByConstraint.put(constraint, children);
        } else {
            children = (List) componentsByConstraint.get(constraint);
        }
        return children;
    }

    /**
     * Tallest raw preferred height among all of the container's children except fixedComponent,
     * with no clamping. layoutContainer uses it as the row height for vertical centering.
     */
    private int maxComponentHeight(Container container) {
        int maxHeight = 0;
        int flag = PVerticalLayout.counter;
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] != fixedComponent) {
                maxHeight = Math.max(maxHeight, components[i].getPreferredSize().height);
            }
            if (flag != 0) break;
        }
        return maxHeight;
    }

    /**
     * Lays out the three groups in a fixed order: left group first, then right group, then center
     * group. The center pass needs startWidth, which only the left pass sets.
     */
    public void layoutContainer(Container container) {
        int flag = PVerticalLayout.counter;
        Insets insets = container.getInsets();
        // Every group shares this top edge. With CENTER alignment each child moves down by half
        // its spare height: a row height of 30 and a child of 20 give an offset of 5.
        int startY = insets.top + topMargin;
        int startX = insets.left + leftMargin;
        int endX = container.getWidth() - insets.right - leftMargin;
        int maxHeight = maxComponentHeight(container);
        int startWidth = 0;

        List startChildren = (List) componentsByConstraint.get(strings[6]);
        if (startChildren != null) {
            int x = startX;
            measureUniformSize(startChildren);
            // The fixed component is positioned only when the left-group list exists. It takes its
            // unclamped preferred size, and the x cursor moves past it plus one gap.
            if (fixedComponent != null) {
                fixedComponent.setSize(fixedComponent.getPreferredSize());
                int y = startY;
                if (alignment == SwingConstants.CENTER) {
                    y = startY + (maxHeight - fixedComponent.getHeight()) / 2;
                }
                fixedComponent.setLocation(x, y);
                x += fixedComponent.getWidth() + horizontalGap;
            }
            for (Component component : (List<Component>) startChildren) {
                if (component == fixedComponent && flag == 0) {
                    continue;
                }
                Dimension size = applyConstraints(component.getPreferredSize());
                int y = startY;
                if (alignment == SwingConstants.CENTER) {
                    y += (maxHeight - size.height) / 2;
                }
                component.setBounds(x, y, size.width, size.height);
                x += size.width + horizontalGap;
                // Counts every left-group child placed here, each with a trailing gap. The fixed
                // component's width is not counted.
                startWidth += size.width + horizontalGap;
                if (flag != 0) {
                    break;
                }
            }
        }

        List endChildren = (List) componentsByConstraint.get(strings[8]);
        if (endChildren != null) {
            int x = endX;
            measureUniformSize(endChildren);
            // laid out right to left, starting from the last child
            int index = endChildren.size() - 1;
            do {
                if (index < 0) {
                    break;
                }
                Component component = (Component) endChildren.get(index);
                Dimension size = applyConstraints(component.getPreferredSize());
                int y = startY;
                if (alignment == SwingConstants.CENTER) {
                    y += (maxHeight - size.height) / 2;
                }
                x -= size.width;
                component.setBounds(x, y, size.width, size.height);
                // An invisible child still takes its width, but no gap is added after it.
                if (component.isVisible()) {
                    x -= horizontalGap;
                }
                index--;
            } while (flag == 0);
        }

        List centerChildren = (List) componentsByConstraint.get(strings[7]);
        if (centerChildren != null) {
            // Total width of the center group: the children's widths plus one gap between each
            // pair, with no trailing gap.
            int contentWidth = 0;
            measureUniformSize(centerChildren);

            Iterator iter = centerChildren.iterator();
            while (iter.hasNext()) {
                Component component = (Component) iter.next();
                Dimension size = applyConstraints(component.getPreferredSize());
                contentWidth = (int) (contentWidth + size.getWidth());
                if (iter.hasNext()) {
                    contentWidth += horizontalGap;
                }

                if (flag != 0) {
                    break;
                }
            }

            int x = container.getWidth() / 2 - contentWidth / 2;
            // If centering would put the group left of startWidth, it is moved right. For two
            // left-group children of widths 40 and 60 with a gap of 5, startWidth is 110 and x
            // becomes 110 + 5 * 3 = 125.
            if (x < startWidth && startChildren != null) {
                x = startWidth + horizontalGap * (startChildren.size() + 1);
            }

            iter = centerChildren.iterator();
            while (iter.hasNext()) {
                Component component = (Component) iter.next();
                Dimension size = applyConstraints(component.getPreferredSize());
                int y = startY;
                // SwingConstants.CENTER has the value 0, so this matches the CENTER test used by
                // the other two groups.
                if (alignment == 0) {
                    y += (maxHeight - size.height) / 2;
                }

                component.setBounds(x, y, size.width, size.height);
                x += size.width + horizontalGap;
                if (flag != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Width is the insets plus two left margins, plus each group's width, plus one gap for each
     * non-empty side group. For insets of 0, a margin of 17, a left group of 50, a right group of
     * 70, no center group and a gap of 5, the result is 50 + 70 + 5 + 5 + 34 = 164. Height is the
     * tallest constrained child plus the padding, or 0 if no child has any height.
     */
    public Dimension preferredLayoutSize(Container container) {
        int flag = PVerticalLayout.counter;
        Insets insets = container.getInsets();
        int width = insets.left + insets.right + leftMargin * 2;
        int verticalPadding = insets.top + insets.bottom + topMargin * 2 - (borderTrim ? 3 : 0);
        int maxHeight = 0;

        int startWidth = 0;

        Iterator iter;
        List startChildren = (List) componentsByConstraint.get(strings[3]);
        if (startChildren != null) {
            measureUniformSize(startChildren);

            iter = startChildren.iterator();
            while (iter.hasNext()) {
                Component c = (Component) iter.next();
                Dimension size = c.getPreferredSize();
                // The fixed component keeps its raw preferred size, matching how layoutContainer
                // places it.
                if (c != fixedComponent) {
                    size = applyConstraints(size);
                }

                maxHeight = Math.max(maxHeight, size.height);
                startWidth += size.width;
                if (iter.hasNext()) {
                    startWidth += horizontalGap;
                }

                if (flag != 0) {
                    break;
                }
            }
        }

        int totalWidth = startWidth;
        List endChildren = (List) componentsByConstraint.get(strings[4]);
        int endWidth = 0;
        if (endChildren != null) {
            measureUniformSize(endChildren);

            iter = endChildren.iterator();
            while (iter.hasNext()) {
                Component c = (Component) iter.next();
                Dimension size = applyConstraints(c.getPreferredSize());
                maxHeight = Math.max(maxHeight, size.height);
                endWidth += size.width;
                if (iter.hasNext()) {
                    endWidth += horizontalGap;
                }

                if (flag != 0) {
                    break;
                }
            }
        }

        totalWidth += endWidth;
        List centerChildren = (List) componentsByConstraint.get(strings[5]);
        int centerWidth = 0;
        if (centerChildren != null) {
            measureUniformSize(centerChildren);

            iter = centerChildren.iterator();
            while (iter.hasNext()) {
                Component c = (Component) iter.next();
                Dimension size = applyConstraints(c.getPreferredSize());
                maxHeight = Math.max(maxHeight, size.height);
                centerWidth += size.width;
                if (iter.hasNext()) {
                    centerWidth += horizontalGap;
                }

                if (flag != 0) {
                    break;
                }
            }
        }

        totalWidth += centerWidth;
        if (startWidth > 0) {
            totalWidth += horizontalGap;
        }

        if (endWidth > 0) {
            totalWidth += horizontalGap;
        }

        totalWidth += width;

        if (maxHeight > 0) {
            maxHeight += verticalPadding;
        }

        Dimension preferredLayoutSize = new Dimension(totalWidth, maxHeight);

        if (GlobalFlags.active) {
            flag++;
            PVerticalLayout.counter = flag;
        }

        return preferredLayoutSize;
    }

    /**
     * Resets both maxima and then takes the largest clamped preferred size over the group,
     * skipping fixedComponent. If nothing qualifies, both stay at 0, and applyConstraints will
     * then yield the minimum size, or 0 when no minimum is set. When uniform sizing is off, it
     * leaves the fields alone.
     */
    private void measureUniformSize(List<Component> children) {
        int flag = PVerticalLayout.counter;
        if (!uniformSize) {
            return;
        } else {
            maxChildWidth = 0;
            maxChildHeight = 0;
            Iterator iter = children.iterator();

            while (iter.hasNext()) {
                Component component = (Component) iter.next();
                if (component != fixedComponent) {
                    Dimension size = clampSize(component.getPreferredSize());
                    maxChildWidth = Math.max(size.width, maxChildWidth);
                    maxChildHeight = Math.max(size.height, maxChildHeight);
                }

                if (flag != 0) {
                    break;
                }
            }

        }
    }

    /**
     * Writes the group maxima into the given Dimension when uniform sizing is on and returns it
     * clamped. Callers must run measureUniformSize on the same group first.
     */
    private Dimension applyConstraints(Dimension size) {
        if (uniformSize) {
            size.width = maxChildWidth;
            size.height = maxChildHeight;
        }

        return clampSize(size);
    }

    /**
     * Applies the maximum first and the minimum second, so the minimum wins when the two conflict.
     * A width of 120 with a max of 100 and a min of 80 gives 100, but a min of 110 gives 110.
     */
    private Dimension clampSize(Dimension size) {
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
     * The minimum size equals the preferred size, so the row is never laid out smaller than its
     * measured content.
     */
    public Dimension minimumLayoutSize(Container container) {
        return preferredLayoutSize(container);
    }

    public Dimension maximumLayoutSize(Container container) {
        return maxSize;
    }

    public float getLayoutAlignmentX(Container container) {
        return 0.5F;
    }

    public float getLayoutAlignmentY(Container container) {
        return 0.5F;
    }

    /**
     * Nothing to clear: every measurement is recomputed on each layout and size query.
     */
    public void invalidateLayout(Container container) {
    }

    public void setHorizontalGap(int gap) {
        horizontalGap = gap;
    }

    public int getHorizontalGap() {
        return horizontalGap;
    }

    public void setLeftMargin(int margin) {
        leftMargin = margin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setTopMargin(int margin) {
        topMargin = margin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setUniformSize(boolean value) {
        uniformSize = value;
    }

    public boolean isUniformSize() {
        return uniformSize;
    }

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
