/*
 * Arranges a container's children in a single row, split into named groups held as lists in a map.
 * layoutContainer places one group from the left margin, another from the right margin moving
 * left, and a third centred on the parent width, pushed right when it would start before the left
 * group's accumulated width. A group is chosen from the constraints' toString, or from
 * LOOKUP_NAMES entries when constraints are null, and a JComponent carrying a marker client
 * property is remembered as defaultButton with its own preferred size. Both sizing passes call
 * measureGroup on a group before equalizeSize, because the two share the maxItemWidth and
 * maxItemHeight fields; with equal sizing on, members take their group's largest clamped preferred
 * size.
 */
package com.nokia.widgets.layout;

import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.PlatformUtil;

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

/** Flow layout that allows grouping of child components.
  *
  * A JComponent marked by a client property becomes the 'default'
  * component. It is kept separate from the rest of its group and
  * sized at its own preferred size, while the other components
  * may share the same size.
  *
  * Components in the center group are centered in the container
  * unless that would overlap the left group.
  */
public class GroupFlowLayout implements LayoutManager2 {

    private static final int DEFAULT_MARGIN = 17;       // space around the group
    private static final int DEFAULT_VERTICAL_MARGIN;
    private static final int DEFAULT_GAP = 5;           // space between the buttons

    private int gap;
    private int horizontalMargin;
    private int verticalMargin;
    /**
     * Group ID to components in insertion order; groupFor creates lists on demand and nothing
     * deletes them, so an emptied group stays as an empty list.
     */
    private Map groups = new HashMap();
    private Dimension minimumSize;
    private Dimension maximumSize;
    private boolean equalSize;

    /**
     * Scratch maxima written by measureGroup and read by equalizeSize; they hold whichever group
     * was measured last, so equalizeSize must follow measureGroup for the same group.
     */
    private int maxItemWidth = 0;
    private int maxItemHeight = 0;
    private int alignment = 0; // 0 == centered, otherwise top-aligned
    /**
     * Last JComponent added with the LOOKUP_NAMES[0] client property; it is excluded from
     * maxPreferredHeight and measureGroup.
     */
    private Component defaultButton;
    private boolean baselineAdjust = true;

    /**
     * Returned by maximumLayoutSize, so the layout never limits how large the container grows.
     */
    private static final Dimension MAX_SIZE = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    /**
     * Group IDs and client-property names, referenced by index in the methods below.
     */
    private static final String[] LOOKUP_NAMES;
    static {
        RIGHT_GROUP_KEY = decode("");
        CENTER_GROUP_KEY = decode("");
        LEFT_GROUP_KEY = decode("");

        String[] names = new String[10];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
        names[5] = decode("");
        names[6] = decode("");
        names[7] = decode("");
        names[8] = decode("");
        names[9] = decode("");
        LOOKUP_NAMES = names;

        if (!PlatformUtil.isMac())
            DEFAULT_VERTICAL_MARGIN = 18;
        else
            DEFAULT_VERTICAL_MARGIN = 11;
    }

    // the names are stored masked; each character is XORed with a five-value key
    private static String decode(String text) {
        // Each character is XORed in place with the key chosen by its index modulo 5; interning
        // gives one shared String per name.
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public GroupFlowLayout(int gap, int horizontalMargin, int verticalMargin,
                           Dimension minimumSize, Dimension maximumSize) {
        // Equal sizing is off here, whereas the three-argument and no-argument constructors turn
        // it on.
        this(gap, horizontalMargin, verticalMargin, minimumSize, maximumSize, false);
    }

    public GroupFlowLayout(int gap, int horizontalMargin, int verticalMargin,
                           Dimension minimumSize, Dimension maximumSize, boolean isEqualSize) {
        this.gap = gap;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        this.minimumSize = minimumSize;
        this.maximumSize = maximumSize;
        setEqualSize(isEqualSize);
    }

    public GroupFlowLayout(int gap, int horizontalMargin, int verticalMargin) {
        // Equal sizing on, with no minimum or maximum clamp.
        this(gap, horizontalMargin, verticalMargin, null, null, true);
    }

    public GroupFlowLayout() {
        this(DEFAULT_GAP, DEFAULT_MARGIN, DEFAULT_VERTICAL_MARGIN);
    }

    public GroupFlowLayout(Dimension minimumSize, Dimension maximumSize) {
        this(DEFAULT_GAP, DEFAULT_MARGIN, DEFAULT_VERTICAL_MARGIN, minimumSize, maximumSize, true);
    }

    public GroupFlowLayout(Dimension minimumSize, Dimension maximumSize, boolean equalSize) {
        this(DEFAULT_GAP, DEFAULT_MARGIN, DEFAULT_VERTICAL_MARGIN, minimumSize, maximumSize, equalSize);
    }

    /** When enabled (the default), the preferred height is
      * reduced by three pixels.
      */
    public void setBaselineAdjust(boolean isEnabled) {
        this.baselineAdjust = isEnabled;
    }

    public void setAlignment(int alignment){
        this.alignment = alignment;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // A null name reaches the other overload as null constraints, so the component lands in
        // the default group.
        addLayoutComponent(comp, name);
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // LOOKUP_NAMES[2] by default, LOOKUP_NAMES[1] for a component carrying the LOOKUP_NAMES[0]
        // property; non-null constraints override both, though the marked component still becomes
        // defaultButton.
        String groupID = LOOKUP_NAMES[2]; // default group

        if (comp instanceof JComponent) {
            if (ClientProperties.hasProperty((JComponent) comp, LOOKUP_NAMES[0])) {
                groupID = LOOKUP_NAMES[1];
                this.defaultButton = comp;
            }
        }

        if (constraints != null) {
            // convert constraints to a group key
            groupID = constraints.toString();
        }
        // No duplicate check: adding the same component twice lists it twice.
        groupFor(groupID).add(comp);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        // With countingEnabled false the loop stops after the first group that held the component,
        // removing one occurrence.
        Iterator it = groups.values().iterator();

        while (it.hasNext()) {
            List thisGroup = (List) it.next();
            if (thisGroup.remove(comp)) {
                if (!com.nokia.laf.borders.BaseBorder.countingEnabled) break;
            }
            if (com.nokia.laf.borders.BaseBorder.countingEnabled) break;
        }

        if (comp instanceof JComponent) {
            // defaultButton is cleared only when the removed component carries the LOOKUP_NAMES[3]
            // property.
            if (ClientProperties.hasProperty((JComponent) comp, LOOKUP_NAMES[3])) {
                defaultButton = null;
            }
        }
    }

    private List<Component> groupFor(Object key) {

        List<Component> group = null;

        // Registers a new empty ArrayList under key on first use and returns the stored one
        // afterwards.
        if (!groups.containsKey(key)) {
            group = new ArrayList<Component>();
            groups.put(key, group);
        } else {
            group = (List) groups.get(key);
        }

        return group;
    }

    /**
     * Band height for vertical centring: the largest preferred height among all the container's
     * children except defaultButton, across every group, and 0 for an empty container.
     */
    private int maxPreferredHeight(Container parent) {
        boolean flag = com.nokia.laf.borders.BaseBorder.countingEnabled;
        Component[] components = parent.getComponents();
        int maxPref = 0;

        for (int i = 0; i < components.length; i++) {
            if (components[i] != defaultButton)
                maxPref = Math.max(maxPref, components[i].getPreferredSize().height);

            if (flag) return maxPref;
        }
        return maxPref;
    }

    @Override
    public void layoutContainer(Container parent) {
        boolean flag = com.nokia.laf.borders.BaseBorder.countingEnabled;

        Insets insets = parent.getInsets();

        int y = insets.top + verticalMargin;
        int x = insets.left + horizontalMargin;
        // rightx is the right edge available to the right group, inside insets and margin.
        int rightx = parent.getWidth() - insets.right - horizontalMargin;

        int maxPrefHeight = maxPreferredHeight(parent);

        // arrange left group left -> right

        int leftSum = 0;

        // leftSum accumulates each placed member's width plus one gap, excluding defaultButton,
        // and later bounds where the centre group may start.
        List leftGroup = (List) groups.get(LOOKUP_NAMES[4]);
        if (leftGroup != null) {
            measureGroup(leftGroup);

            // Individual default button will be first in the left group.

            if (defaultButton != null) {
                // defaultButton takes its own preferred size and the first slot; the loop below
                // then skips it.
                defaultButton.setSize(defaultButton.getPreferredSize());
                int offset = y;
                if(alignment == 0){
                    // Example: maxPrefHeight 30 and a 24-pixel component give offset y + 3; a
                    // component taller than the band gets a negative shift and rises above y.
                    offset += (maxPrefHeight - defaultButton.getHeight()) / 2;
                }
                defaultButton.setLocation(x, offset);
                x += defaultButton.getWidth() + gap;
            }

            Iterator it = leftGroup.iterator();

            while (it.hasNext()) {
                Component comp = (Component) it.next();
                if (comp == defaultButton) {
                    if (!flag) continue;
                }

                // Relies on measureGroup having just run for this same group.
                Dimension prefSize = equalizeSize(comp.getPreferredSize());

                int offset = y;
                if(alignment == 0){
                    offset += (maxPrefHeight - prefSize.height) / 2;
                }

                comp.setBounds(x, offset, prefSize.width, prefSize.height);

                x += prefSize.width + gap;
                leftSum += prefSize.width + gap;

                if (flag) break;
            }
        }

        // arrange right group right -> left

        List rightGroup = (List) groups.get(LOOKUP_NAMES[6]);
        if (rightGroup != null) {

            measureGroup(rightGroup);

            x = rightx;

            // Walks backward from rightx, so the last member in the list ends up rightmost.
            for (int i = rightGroup.size()-1; i >= 0; i--) {
                Component comp = (Component) rightGroup.get(i);

                Dimension prefSize = equalizeSize(comp.getPreferredSize());

                int offset = y;
                if(alignment == 0){
                    offset += (maxPrefHeight - prefSize.height) / 2;
                }

                x -= prefSize.width;
                comp.setBounds(x, offset, prefSize.width, prefSize.height);

                // An invisible member still takes its width, but no gap follows it.
                if (comp.isVisible())
                    x -= gap;
                if (flag) break;
            }
        }

        // arrange center group left -> right

        List centerGroup = (List) groups.get(LOOKUP_NAMES[5]);
        if (centerGroup != null) {
            // center components horizontally
            int centerSum = 0;

            measureGroup(centerGroup);

            Iterator it = centerGroup.iterator();
            while (it.hasNext()) {
                Dimension prefSize = equalizeSize(((Component) it.next()).getPreferredSize());
                // Widths plus one gap between each pair: two 80-pixel items with gap 5 give 165.
                centerSum += prefSize.getWidth();
                if (it.hasNext())
                    centerSum += gap;

                if (flag) break;
            }

            // Centred on the full parent width, ignoring insets and margins; integer division can
            // shift it a pixel left.
            x = parent.getWidth() / 2 - centerSum / 2;

            // center group should not occupy space used for other things

            if (x < leftSum && leftGroup != null) {
                // Example: gap 5 and two left items of 80 give leftSum 170; a 200-wide centre
                // group in a 300-wide parent would start at 50, so it moves to 170 + 5 * 3 = 185.
                x = leftSum + gap * (leftGroup.size() + 1);
            }

            it = centerGroup.iterator();
            while (it.hasNext()) {
                Component comp = (Component) it.next();
                Dimension prefSize = equalizeSize(comp.getPreferredSize());

                int offset = y;
                if(alignment == 0){
                    offset += (maxPrefHeight - prefSize.height) / 2;
                }

                comp.setBounds(x, offset, prefSize.width, prefSize.height);

                x += prefSize.width + gap;
                if (flag) break;
            }
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        boolean flag = com.nokia.laf.borders.BaseBorder.countingEnabled;

        Insets insets = parent.getInsets();
        // Base size is the insets plus both margins; group widths and the tallest member are added
        // below.
        int w = insets.left + insets.right + 2 * horizontalMargin;
        int h = insets.top + insets.bottom + 2 * verticalMargin;

        if (baselineAdjust)
            h -= 3;

        int groupWidth = 0;
        int groupHeight = 0;
        int leftGroupWidth = 0, rightGroupWidth = 0, centerGroupWidth = 0;

        // The group keys here are LOOKUP_NAMES[9], [8] and [7], while layoutContainer reads [4],
        // [6] and [5].
        List leftGroup = (List) groups.get(LOOKUP_NAMES[9]);

        if (leftGroup != null) {

            measureGroup(leftGroup);

            Iterator it = leftGroup.iterator();
            while (it.hasNext()) {
                Component comp = (Component) it.next();
                Dimension pref = comp.getPreferredSize();
                // defaultButton keeps its unclamped preferred size, as layoutContainer gives it.
                if (comp != defaultButton) {
                    pref = equalizeSize(pref);
                }
                groupHeight = Math.max(groupHeight, pref.height);
                leftGroupWidth += pref.width;
                if (it.hasNext()) {
                    leftGroupWidth += gap;
                }
                if (flag) break;
            }
        }

        groupWidth += leftGroupWidth;

        List rightGroup = (List) groups.get(LOOKUP_NAMES[8]);
        if (rightGroup != null) {

            measureGroup(rightGroup);

            Iterator it = rightGroup.iterator();
            while (it.hasNext()) {

                Dimension pref = equalizeSize(((Component) it.next()).getPreferredSize());

                groupHeight = Math.max(groupHeight, pref.height);
                rightGroupWidth += pref.width;

                if (it.hasNext()) {
                    rightGroupWidth += gap;
                }

                if (flag) break;
            }
        }

        groupWidth += rightGroupWidth;

        List centerGroup = (List) groups.get(LOOKUP_NAMES[7]);
        if (centerGroup != null) {

            measureGroup(centerGroup);

            Iterator it = centerGroup.iterator();
            while (it.hasNext()) {
                Dimension pref = equalizeSize(((Component) it.next()).getPreferredSize());
                groupHeight = Math.max(groupHeight, pref.height);
                centerGroupWidth += pref.width;
                if (it.hasNext()) {
                    centerGroupWidth += gap;
                }
                if (flag) break;
            }
        }

        groupWidth += centerGroupWidth;

        // Each non-empty left or right group adds one gap separating it from the rest; the centre
        // group adds none.
        if (leftGroupWidth > 0) {
            groupWidth += gap;
        }
        if (rightGroupWidth > 0) {
            groupWidth += gap;
        }

        w += groupWidth;

        // With no measured height the result is zero high, though the width still counts insets
        // and margins.
        if (groupHeight > 0) {
            groupHeight += h;
        }

        // Example, no-argument constructor off the Mac, no insets, right group only with 70x23 and
        // 90x25: both equalize to 90x25, width 34 + 185 + 5 = 224, height 25 + 36 - 3 = 58.
        Dimension bsize = new Dimension(w, groupHeight);

        if (InstanceCounter.count != 0) com.nokia.laf.borders.BaseBorder.countingEnabled = !flag;

        return bsize;
    }

    private void measureGroup(List<Component> group) {
        boolean flag = com.nokia.laf.borders.BaseBorder.countingEnabled;
        // With equal sizing off, the maxima are left untouched and equalizeSize only clamps.
        if (!equalSize) return;

        // Maxima are reset and recomputed from clamped sizes of members other than defaultButton;
        // a group holding only defaultButton leaves them at 0, which equalizeSize keeps unless a
        // minimumSize raises it.
        maxItemWidth = 0;
        maxItemHeight = 0;

        Iterator<Component> it = group.iterator();
        while (it.hasNext()) {
            Component item = it.next();
            if (item != defaultButton) {
                Dimension pref = clampSize(item.getPreferredSize());
                maxItemWidth = Math.max(pref.width, maxItemWidth);
                maxItemHeight = Math.max(pref.height, maxItemHeight);
            }
            if (flag) return;
        }
    }

    private Dimension equalizeSize(Dimension prefSize) {
        // Overwrites the given Dimension's fields with the group maxima, then clamps and returns
        // that same object.
        if (equalSize) {
            prefSize.width = maxItemWidth;
            prefSize.height = maxItemHeight;
        }
        return clampSize(prefSize);
    }

    private Dimension clampSize(Dimension pref) {
        // clamp to the configured maximum and minimum sizes
        if (maximumSize != null) {
            pref.width = Math.min(pref.width, maximumSize.width);
            pref.height = Math.min(pref.height, maximumSize.height);
        }
        if (minimumSize != null) {
            pref.width = Math.max(pref.width, minimumSize.width);
            pref.height = Math.max(pref.height, minimumSize.height);
        }
        return pref;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        // The preferred size doubles as the minimum.
        return preferredLayoutSize(parent);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return MAX_SIZE;
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Nothing is cached between passes; measureGroup recomputes the maxima on every layout and
     * size query.
     */
    @Override
    public void invalidateLayout(Container target) {
    }

    public void setGap(int gap) {
        // The setters only store values; the change applies on the next layout or size query.
        this.gap = gap;
    }

    public int getGap() {
        return this.gap;
    }

    public void setHorizontalMargin(int hm) {
        this.horizontalMargin = hm;
    }

    public int getHorizontalMargin() {
        return this.horizontalMargin;
    }

    public void setVerticalMargin(int vm) {
        this.verticalMargin = vm;
    }

    public int getVerticalMargin() {
        return this.verticalMargin;
    }

    /**
     * Constraints are turned into map keys with toString, so passing one of these selects the
     * group stored under that string.
     */
    public static final String LEFT_GROUP_KEY;
    public static final String CENTER_GROUP_KEY;
    public static final String RIGHT_GROUP_KEY;

    public void setEqualSize(boolean equalSize) {
        // Read by measureGroup and equalizeSize on their next call; turning it off leaves old
        // maxima stored but unused.
        this.equalSize = equalSize;
    }

    public boolean isEqualSize() {
        return this.equalSize;
    }
}
