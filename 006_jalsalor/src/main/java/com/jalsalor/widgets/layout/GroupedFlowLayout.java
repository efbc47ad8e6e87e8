/*
 * Lays out a container's children in one horizontal row made of groups, each group a list of
 * components stored in a map under a key. addLayoutComponent files each child under the key given
 * by its constraints or by a client property, and may record one child as stretchComponent.
 * layoutContainer places one group left to right from the left margin, a second group right to
 * left from the right margin, and a third group centred in the width, all within one vertical
 * band. When equalSizes is on, measureGroup must run on a group before adjustForCell is used on
 * its members, because the cell size it stores in shared fields is what adjustForCell applies.
 */
package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.util.PropertyUtil;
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

public class GroupedFlowLayout implements LayoutManager2 {
    private static final int DEFAULT_HORIZONTAL_MARGIN = 17;
    /**
     * Set in the static block: 11 on macOS, 18 elsewhere.
     */
    private static final int DEFAULT_VERTICAL_MARGIN;
    private static final int DEFAULT_GAP = 5;
    /**
     * Returned by maximumLayoutSize, so the layout never caps its container's size.
     */
    private static final Dimension MAX_SIZE;
    public static final String DEFAULT_GROUP_KEY;
    public static final String TRAILING_GROUP_KEY;
    public static final String CENTER_GROUP_KEY;
    private int horizontalGap;
    private int horizontalMargin;
    private int verticalMargin;
    /**
     * Maps a group key to a mutable list of components; lists are created on first use by
     * getGroup.
     */
    private Map groups;
    /**
     * Optional bounds applied by clampSize; null means no bound on that side.
     */
    private Dimension minimumSize;
    private Dimension maximumSize;
    private boolean equalSizes;
    /**
     * Cell size of the group last measured by measureGroup; it is overwritten for each group in
     * turn, so it holds only one group's value at a time.
     */
    private int maxCellWidth;
    private int maxCellHeight;
    /**
     * Zero centres each child in the band of the tallest child; any other value aligns children to
     * the top of that band.
     */
    private int verticalAlignment;
    /**
     * Child placed first and at its own preferred size in the leading group, and left out of cell
     * sizing and height measurement.
     */
    private Component stretchComponent;
    /**
     * When true, preferredLayoutSize takes 3 pixels off the vertical padding.
     */
    private boolean compensateBorder;
    private static final String[] groupKeys;
    
    public GroupedFlowLayout(final int horizontalGap, final int horizontalMargin, final int verticalMargin,
            final Dimension minimumSize, final Dimension maximumSize) {
            // Equal sizing is off here, while the three-argument, no-argument and two-Dimension
            // constructors turn it on.
            this(horizontalGap, horizontalMargin, verticalMargin, minimumSize, maximumSize, false);
    }
    
    public GroupedFlowLayout(final int horizontalGap, final int horizontalMargin, final int verticalMargin,
            final Dimension minimumSize, final Dimension maximumSize, final boolean equalSizes) {
    	this.maxCellWidth = 0;
        this.maxCellHeight = 0;
        this.verticalAlignment = 0;
        this.compensateBorder = true;
        this.groups = new HashMap();
        this.horizontalGap = horizontalGap;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        this.minimumSize = minimumSize;
        this.maximumSize = maximumSize;
        this.setEqualSizes(equalSizes);
    }
    
    public GroupedFlowLayout(final int horizontalGap, final int horizontalMargin, final int verticalMargin) {
        this(horizontalGap, horizontalMargin, verticalMargin, null, null, true);
    }
    
    public GroupedFlowLayout() {
        this(GroupedFlowLayout.DEFAULT_GAP, GroupedFlowLayout.DEFAULT_HORIZONTAL_MARGIN, GroupedFlowLayout.DEFAULT_VERTICAL_MARGIN);
    }
    
    public GroupedFlowLayout(final Dimension minimumSize, final Dimension maximumSize) {
        this(GroupedFlowLayout.DEFAULT_GAP, GroupedFlowLayout.DEFAULT_HORIZONTAL_MARGIN, GroupedFlowLayout.DEFAULT_VERTICAL_MARGIN, minimumSize, maximumSize, true);
    }
    
    public GroupedFlowLayout(final Dimension minimumSize, final Dimension maximumSize, final boolean equalSizes) {
        this(GroupedFlowLayout.DEFAULT_GAP, GroupedFlowLayout.DEFAULT_HORIZONTAL_MARGIN, GroupedFlowLayout.DEFAULT_VERTICAL_MARGIN, minimumSize, maximumSize, equalSizes);
    }
    
    public void setCompensateBorder(final boolean compensateBorder) {
        this.compensateBorder = compensateBorder;
    }
    
    public void setVerticalAlignment(final int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }
    
    @Override
    public void addLayoutComponent(final String groupID, final Component child) {
        this.addLayoutComponent(child, groupID);
    }
    
    @Override
    public void addLayoutComponent(final Component child, Object constraints) {
        // A child is filed under groupKeys[7] unless a client property or its constraints choose
        // another group.
        String groupID = GroupedFlowLayout.groupKeys[7];
        if (child instanceof JComponent) {
            final JComponent c = (JComponent)child;
            if (PropertyUtil.hasClientProperty(c, GroupedFlowLayout.groupKeys[8])) {
                // A child carrying the marker property goes to groupKeys[6] and becomes the
                // stretch component, replacing any earlier one.
                groupID = GroupedFlowLayout.groupKeys[6];
                this.stretchComponent = child;
            }
        }
        // Non-null constraints override the group chosen above, but a child already recorded as
        // stretchComponent stays recorded.
        if (constraints != null) {
            groupID = constraints.toString();
        }
        // The same child added twice appears twice in its list.
        this.getGroup(groupID).add(child);
    }
    
    @Override
    public void removeLayoutComponent(final Component comp) {
        boolean bToggle = PVerticalLayout.toggle;
        // Stops at the first group that contained the component.
        for (final Iterator i = this.groups.values().iterator(); i.hasNext(); ) {
            if (((List) i.next()).remove(comp) || bToggle) {
                break;
            }
        }
        if (comp instanceof JComponent) {
            final JComponent c = (JComponent)comp;
            // The stretch reference is cleared by a check of groupKeys[9] on the removed child,
            // not by comparing it with stretchComponent.
            if (PropertyUtil.hasClientProperty(c, GroupedFlowLayout.groupKeys[9])) {
                this.stretchComponent = null;
            }
        }
    }
    
    /**
     * Returns the live list for the key, creating and storing an empty one first, so callers can
     * add to it directly.
     */
    private List<Component> getGroup(final Object groupID) {
        List<Component> components = null;
        if (!this.groups.containsKey(groupID)) {
            components = new ArrayList<Component>();
            this.groups.put(groupID, components);
        }
        else {
            components = (List<Component>) this.groups.get(groupID);
        }
        return components;
    }
    
    /**
     * Tallest raw preferred height among all of the container's children, skipping the stretch
     * component; min and max bounds are not applied. layoutContainer uses it as the band in which
     * children are centred.
     */
    private int maxChildPreferredHeight(final Container target) {
    	boolean bToggle = PVerticalLayout.toggle;
        int maxHeight = 0;
        final Component[] children = target.getComponents();
        for (int c = 0; c < children.length; c++) {
            if (children[c] != this.stretchComponent) {
                maxHeight = Math.max(maxHeight, children[c].getPreferredSize().height);
            }
            if(bToggle){
            	break;
            }
        }
        return maxHeight;
    }
    
    @Override
    public void layoutContainer(final Container target) {
    	boolean bToggle = PVerticalLayout.toggle;
        final Insets insets = target.getInsets();
        // Top edge of the row; h1 and h2 are the inner left and right edges after insets and
        // margins.
        final int v = insets.top + this.verticalMargin;
        final int h1 = insets.left + this.horizontalMargin;
        int h2 = target.getWidth() - insets.right - this.horizontalMargin;
        final int maxHeight = this.maxChildPreferredHeight(target);
        int leadingWidth = 0;
        final List<Component> leadingComponents = (List<Component>) this.groups.get(GroupedFlowLayout.groupKeys[4]);
        if (leadingComponents != null) {
            int x = h1;
            this.measureGroup(leadingComponents);
            // The stretch component is placed only when a leading group exists, and it takes the
            // first slot ahead of the group's other members.
            if (this.stretchComponent != null) {
                this.stretchComponent.setSize(this.stretchComponent.getPreferredSize());
                int y = v;
                if (this.verticalAlignment == 0) {
                    // Example: maxHeight 30 and child height 20 with v 18 give y = 18 + 5 = 23.
                    y += (maxHeight - this.stretchComponent.getHeight()) / 2;
                }
                this.stretchComponent.setLocation(x, y);
                x += this.stretchComponent.getWidth() + this.horizontalGap;
            }
            for (final Component child : leadingComponents) {
                if (child == this.stretchComponent && !bToggle) {
                    continue;
                }
                Dimension size = child.getPreferredSize();
                size = this.adjustForCell(size);
                int y = v;
                if (this.verticalAlignment == 0) {
                    y += (maxHeight - size.height) / 2;
                }
                child.setBounds(x, y, size.width, size.height);
                x += size.width + this.horizontalGap;
                // leadingWidth counts only non-stretch members, each with a trailing gap; the
                // centre group uses it below to avoid overlapping this group.
                leadingWidth += size.width + this.horizontalGap;
                if(bToggle){
                	break;
                }
            }
        }
        List<Component> components = (List<Component>) this.groups.get(GroupedFlowLayout.groupKeys[5]);
        if (components != null) {
            int x = h2;
            this.measureGroup(components);
            // Walks backwards so the last member sits against the right edge. Example: width 500,
            // no insets, margin 17, so h2 = 483; an 80-wide last child lands at 403, x becomes 398
            // after the gap, and the next 80-wide child lands at 318.
            for (int i = components.size() - 1; i >= 0; --i) {
                final Component child2 = components.get(i);
                Dimension size2 = child2.getPreferredSize();
                size2 = this.adjustForCell(size2);
                int y2 = v;
                if (this.verticalAlignment == 0) {
                    y2 += (maxHeight - size2.height) / 2;
                }
                child2.setBounds(x -= size2.width, y2, size2.width, size2.height);
                // Hidden children still take their width but add no gap.
                if (child2.isVisible()) {
                    x -= this.horizontalGap;
                }
                if(bToggle){
                	break;
                }
            }
        }
        components = (List<Component>) this.groups.get(GroupedFlowLayout.groupKeys[3]);
        if (components != null) {
            int width = 0;
            this.measureGroup(components);
            for (final Iterator<Component> it = components.iterator(); it.hasNext(); ) {
                width = (int) (width + this.adjustForCell(it.next().getPreferredSize()).getWidth());
                if (it.hasNext()) {
                    width += this.horizontalGap;
                }
                if(bToggle){
                	break;
                }
            }
            // Example: container width 800 and group width 200 give a start of 400 - 100 = 300.
            int center = target.getWidth() / 2 - width / 2;
            if (center < leadingWidth && leadingComponents != null) {
                // If the centred start would fall inside the leading group, the group is pushed to
                // its right. Example: leadingWidth 350, two leading members and gap 5 give 350 + 5
                // * 3 = 365.
                center = leadingWidth + this.horizontalGap * (leadingComponents.size() + 1);
            }
            for (final Component child2 : components) {
                Dimension size2 = child2.getPreferredSize();
                size2 = this.adjustForCell(size2);
                int y2 = v;
                if (this.verticalAlignment == 0) {
                    y2 += (maxHeight - size2.height) / 2;
                }
                child2.setBounds(center, y2, size2.width, size2.height);
                center += size2.width + this.horizontalGap;
                if(bToggle){
                	break;
                }
            }
        }
    }
    
    @Override
    public Dimension preferredLayoutSize(final Container target) {
        boolean bToggle = PVerticalLayout.toggle;
        final Insets insets = target.getInsets();
        // Padding is insets plus a margin on each side. With zero insets, the default margins 17
        // and 18 and compensateBorder on, this gives 34 across and 36 - 3 = 33 down.
        int horizontal = insets.left + insets.right;
        horizontal += this.horizontalMargin * 2;
        int vertical = insets.top + insets.bottom;
        vertical += this.verticalMargin * 2;
        vertical -= (this.compensateBorder ? 3 : 0);
        int maxHeight = 0;
        int leadingWidth = 0;
        int centerWidth = 0;
        int trailingWidth = 0;
        // Sums three groups, keyed groupKeys[0], [2] and [1], each as member widths plus gaps
        // between members, and tracks the tallest member across all three.
        List<Component> components = (List<Component>) this.groups.get(GroupedFlowLayout.groupKeys[0]);
        if (components != null) {
            this.measureGroup(components);
            for (final Iterator<Component> it = components.iterator(); it.hasNext(); ) {
                final Component child = it.next();
                Dimension size = child.getPreferredSize();
                // The stretch component's raw preferred size is counted, without cell sizing or
                // clamping.
                if (child != this.stretchComponent) {
                    size = this.adjustForCell(size);
                }
                maxHeight = Math.max(maxHeight, size.height);
                leadingWidth += size.width;
                if (it.hasNext()) {
                    leadingWidth += this.horizontalGap;
                }
                if(bToggle){
                	break;
                }
            }
        }
        int width = 0;
        width += leadingWidth;
        components = (List<Component>) this.groups.get(GroupedFlowLayout.groupKeys[2]);
        if (components != null) {
            this.measureGroup(components);
            for (final Iterator<Component> it = components.iterator(); it.hasNext(); ) {
                final Dimension size = this.adjustForCell(it.next().getPreferredSize());
                maxHeight = Math.max(maxHeight, size.height);
                centerWidth += size.width;
                if (it.hasNext()) {
                    centerWidth += this.horizontalGap;
                }
                if(bToggle){
                	break;
                }
            }
        }
        width += centerWidth;
        components = (List<Component>) this.groups.get(GroupedFlowLayout.groupKeys[1]);
        if (components != null) {
            this.measureGroup(components);
            for (final Iterator<Component> it = components.iterator(); it.hasNext(); ) {
                final Dimension size = this.adjustForCell(it.next().getPreferredSize());
                maxHeight = Math.max(maxHeight, size.height);
                trailingWidth += size.width;
                if (it.hasNext()) {
                    trailingWidth += this.horizontalGap;
                }
                if(bToggle){
                	break;
                }
            }
        }
        width += trailingWidth;
        // One gap is added after each non-empty leading or centre group. Example with the padding
        // above: leading 165, centre 0 and trailing 80 give 165 + 80 + 5 + 34 = 284.
        if (leadingWidth > 0) {
            width += this.horizontalGap;
        }
        if (centerWidth > 0) {
            width += this.horizontalGap;
        }
        width += horizontal;
        // If no member has height, the result height stays 0 and vertical padding is not added.
        if (maxHeight > 0) {
            maxHeight += vertical;
        }
        Dimension pSize = new Dimension(width, maxHeight);
        if (WidgetConfig.mode != 0)
        {
          PVerticalLayout.toggle = !bToggle;
        }
        
        return pSize;
    }
    
    private void measureGroup(final List<Component> components) {
    	boolean bToggle = PVerticalLayout.toggle;
        // When equal sizes are off, the cell fields keep their old values, and adjustForCell
        // ignores them.
        if (!this.equalSizes) {
            return;
        }
        this.maxCellWidth = 0;
        this.maxCellHeight = 0;
        for (final Component child : components) {
            if (child != this.stretchComponent) {
                // Bounds are applied before taking the maximum, so the cell never exceeds
                // maximumSize.
                final Dimension size = this.clampSize(child.getPreferredSize());
                this.maxCellWidth = Math.max(size.width, this.maxCellWidth);
                this.maxCellHeight = Math.max(size.height, this.maxCellHeight);
            }
            if(bToggle){
            	break;
            }
        }
    }
    
    /**
     * Writes into the Dimension passed in and returns that same object. With equal sizes on, it
     * replaces the preferred size with the cell size of the group last measured.
     */
    private Dimension adjustForCell(final Dimension pref) {
        if (this.equalSizes) {
            pref.width = this.maxCellWidth;
            pref.height = this.maxCellHeight;
        }
        return this.clampSize(pref);
    }
    
    /**
     * The maximum is applied first and the minimum second, so the minimum wins where the two
     * conflict. Example: max 100x30 and min 60x20 turn 120x10 into 100x20.
     */
    private Dimension clampSize(final Dimension pref) {
        if (this.maximumSize != null) {
            pref.width = Math.min(pref.width, this.maximumSize.width);
            pref.height = Math.min(pref.height, this.maximumSize.height);
        }
        if (this.minimumSize != null) {
            pref.width = Math.max(pref.width, this.minimumSize.width);
            pref.height = Math.max(pref.height, this.minimumSize.height);
        }
        return pref;
    }
    
    @Override
    public Dimension minimumLayoutSize(final Container target) {
        // The minimum size is the preferred size, so the row is never given less than its full
        // width.
        return this.preferredLayoutSize(target);
    }
    
    @Override
    public Dimension maximumLayoutSize(final Container target) {
        return GroupedFlowLayout.MAX_SIZE;
    }
    
    @Override
    public float getLayoutAlignmentX(final Container target) {
        return 0.5f;
    }
    
    @Override
    public float getLayoutAlignmentY(final Container target) {
        return 0.5f;
    }
    
    /**
     * Sizes are computed again on each layout and size query, so there is nothing cached to clear.
     */
    @Override
    public void invalidateLayout(final Container target) {
    }
    
    public void setHorizontalGap(final int horizontalGap) {
        this.horizontalGap = horizontalGap;
    }
    
    public int getHorizontalGap() {
        return this.horizontalGap;
    }
    
    public void setHorizontalMargin(final int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }
    
    public int getHorizontalMargin() {
        return this.horizontalMargin;
    }
    
    public void setVerticalMargin(final int verticalMargin) {
        this.verticalMargin = verticalMargin;
    }
    
    public int getVerticalMargin() {
        return this.verticalMargin;
    }
    
    public void setEqualSizes(final boolean state) {
        this.equalSizes = state;
    }
    
    public boolean isEqualSizes() {
        return this.equalSizes;
    }
    
	static {
		TRAILING_GROUP_KEY = decode("");
		CENTER_GROUP_KEY = decode("");
		DEFAULT_GROUP_KEY = decode("");
		groupKeys = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("")
		};
		DEFAULT_VERTICAL_MARGIN = (PlatformUtil.isMacOs() ? 11 : 18);
		MAX_SIZE = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	// Group keys are stored XOR-encoded with a five-value repeating key.
	private static String decode(final String encoded) {
		// Each character is XORed with a key chosen by its position mod 5. The result is interned,
		// so equal keys share one instance in the map.
		final char[] str = encoded.toCharArray();
		for (int i = 0; i < str.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 26;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 103;
			}
			str[i] = (char) (str[i] ^ key);
		}
		return new String(str).intern();
	}
}
