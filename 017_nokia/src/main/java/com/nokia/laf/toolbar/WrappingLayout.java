package com.nokia.laf.toolbar;

import com.nokia.widgets.layout.LayoutUtils;
import com.nokia.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Layout manager that wraps a groups of components horizontally. Each 
 * group is delimited by a component that the wrapping algorithm
 * recognizes as a separator. The width of the containers preferred size
 * is controlled by setting the {@link #CONTAINER_WIDTH} client property
 * on the container.
 */
public abstract class WrappingLayout implements LayoutManager 
{
	/**
	 * Container's width client property. It can be used to control
	 * how wide the preferred width of the container will be.
	 */
	public static final String CONTAINER_WIDTH = "WrappingLayout.width";
	
	/**
	 * Creates layout manager that considers each component separate
	 * group
	 */
	public static LayoutManager createComponentWrappingLayout() {
		// Every visible component counts as a separator, so each component is its own group and
		// wraps on its own.
		return new WrappingLayout() {
			@Override
			protected boolean isGroupSeparator(Component comp) {
				return true;
			}
		};
	}
	
	/**
	 * Creates layout manager that uses {@link JToolBar.Separator} 
	 * separator components to separate groups 
	 */
	public static LayoutManager createSeparatorWrappingLayout() {
		// A separator opens the group that follows it, so it moves to a new row together with the
		// components after it.
		return new WrappingLayout() {
			@Override
			protected boolean isGroupSeparator(Component comp) {
				return comp instanceof JToolBar.Separator;
			}
		};
	}
	
	public WrappingLayout() {
	}
	
	@Override
	public void addLayoutComponent(String name, Component comp) {} // nop
	
	@Override
	public void layoutContainer(Container parent) 
	{
		Insets insets = parent.getInsets();
		int groupX = insets.left;
		int groupY = insets.top;
		int maxX   = parent.getWidth() - insets.right;
		int rowNumber = 0;
		
		// Row heights use the same fit test as this loop, so the number of rows and where rows
		// break match what is placed here.
		List<Integer> rowHeights = calculateRowHeights(parent, parent.getWidth());
		
		List<SeparatorGroup> groups = calculateSeparatorGroups(parent);
		Iterator<SeparatorGroup> iter = groups.iterator();
		
		while (iter.hasNext()) {
			SeparatorGroup group = iter.next();
			int rowHeight = rowHeights.get(rowNumber);
			// -- check if group would wrap
			if (groupX + group.myGroupWidth > maxX) {
				// The group starting at index 0 never moves down, and there is no wrap past the
				// last computed row. A group wider than the space left then runs past maxX.
				if (group.myGroupLocation > 0 && rowNumber < rowHeights.size()-1) {
					groupX = insets.left;
					groupY += rowHeight;
					rowNumber++;
					rowHeight = rowHeights.get(rowNumber);
				}
			}
			// Each component is centred vertically within its row's height.
			layoutGroup(parent, groupX, groupY, group, rowHeight);
			groupX += group.myGroupWidth;
		}
	}
	
	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}
	
	@Override
	public Dimension preferredLayoutSize(Container parent) {
		int width = ClientPropertyUtil.intValue((JComponent)parent, CONTAINER_WIDTH);
		// A negative client property value falls back to a 100 pixel wide layout.
		if (width < 0)
			width = 100;
		int rows = calculateRowHeights(parent, width).size();
		// When everything fits on one row, the natural preferred width of the parent is used
		// instead of the configured width.
		if (rows == 1)
			width = LayoutUtils.getPreferredWidth(parent);
		return new Dimension(width, calculateTotalHeight(parent, width));
	}
	
	@Override
	public void removeLayoutComponent(Component comp) {} // nop	
	
	/**
	 * Calculates the height of the rows if the container
	 * is made to fit within <code>containerWidth</code> width.
	 */
	protected List<Integer> calculateRowHeights(Container parent, int containerWidth) {
		int maxHeight = 0;
		Insets insets = parent.getInsets();
		int xPosition = insets.left;
		int maxX   = containerWidth - insets.right;
		List<Integer> maxRowHeights = new ArrayList<Integer>();
		
		List<SeparatorGroup> groups = calculateSeparatorGroups(parent);
		Iterator<SeparatorGroup> iterator = groups.iterator();
		while (iterator.hasNext()) {
			SeparatorGroup group = iterator.next();
			// A group that does not fit closes the current row and starts the next one. A group
			// wider than the whole row still gets a row to itself.
			if (xPosition + group.myGroupWidth <= maxX) {
				maxHeight = Math.max(group.myGroupHeight, maxHeight);
				xPosition += group.myGroupWidth;
			} else {
				// maxHeight is 0 only when the very first group does not fit, so no empty leading
				// row is recorded.
				if (maxHeight > 0)
					maxRowHeights.add(maxHeight);
				xPosition = insets.left + group.myGroupWidth;
				maxHeight = group.myGroupHeight;
			}
			// The last row is added once, after the final group. With no groups the list is empty.
			if (!iterator.hasNext()) {
				maxRowHeights.add(maxHeight);
			}
		}
		return maxRowHeights;
	}
	
	/**
	 * Calculates the preferred height of the container
	 * when constrained to <code>width</code>. 
	 */
	protected int calculateTotalHeight(Container parent, int width) {
		List<Integer> heights = calculateRowHeights(parent, width);
		Insets insets = parent.getInsets();
		int totalheight = insets.top + insets.bottom;
		Iterator<Integer> iterator = heights.iterator();
		while (iterator.hasNext())
			totalheight += iterator.next();
		return totalheight;
	}
	
	/**
	 * Identifies if <code>comp</code> is a group separator
	 * or not.
	 * @param comp
	 * @return true if <code>comp</code> is a separator
	 */
	protected abstract boolean isGroupSeparator(Component comp);

	/**
	 * Splits the visible children into runs of consecutive indices in getComponents(). For
	 * example, [A, B, Sep, C] with the separator layout gives (start 0, size 2) and (start 2, size
	 * 2). The separator belongs to the group it opens. A separator at index 0 first adds a group
	 * of width 0 and size 0.
	 */
	private List<SeparatorGroup> calculateSeparatorGroups(Container parent) {
		List<SeparatorGroup> result = new ArrayList<SeparatorGroup>();
		int currentGroupWidth   = 0;
		int currentGroupHeight  = 0;
		int groupSize           = 0;
		int startIndex          = 0;
		Component[] comps 		= parent.getComponents();
		for (int idx = 0; idx < comps.length; idx++) {
			Component comp = comps[idx];
			if (comp.isVisible()) {
				Dimension prefSize = comp.getPreferredSize();
				if (isGroupSeparator(comp)) {
					result.add(new SeparatorGroup(currentGroupWidth, currentGroupHeight, startIndex, groupSize));
					currentGroupWidth  = 0;
					currentGroupHeight = 0;
					groupSize 	       = 0;
					startIndex         = idx;
				}
				currentGroupWidth  += prefSize.width;	
				currentGroupHeight = Math.max(currentGroupHeight, prefSize.height);
				groupSize++; 	
			}
		}
		// The final group is closed after the last visible child.
		if (groupSize > 0) {
			result.add(new SeparatorGroup(currentGroupWidth, currentGroupHeight, startIndex, groupSize));
		}
		return result;
	}
	
	private void layoutGroup(Container parent, int groupX, int yPosition, SeparatorGroup group, int rowHeight) {
		Component[] comps 		= parent.getComponents();
		int componentX = groupX;
		for (int idx = 0, placed = 0; placed < group.myGroupSize; idx++) {
			Component comp = comps[group.myGroupLocation + idx];
			if (comp.isVisible()) {
				placed++;
				Dimension prefSize = comp.getPreferredSize();
				comp.setSize(prefSize);
				// Centres the component in the row. With a row height of 30 and a component 20
				// high, it is placed at yPosition + 15 - 10, that is 5 pixels down.
				int midY = yPosition + rowHeight/2;
				comp.setLocation(componentX, midY - prefSize.height/2);
				componentX += prefSize.width;
			}
		}
	}
	
	protected static class SeparatorGroup {
		/**
		 * The height of the group
		 */
		int myGroupHeight;
		/**
		 * The location of the first component
		 */
		int myGroupLocation;
		/**
		 * The number of components in the group
		 */
		int myGroupSize;
		/**
		 * The total width of the group
		 */ 
		int myGroupWidth;
		
		protected SeparatorGroup(int groupWidth, int groupHeight, int startIndex, int size) {
			myGroupWidth  = groupWidth;
			myGroupHeight = groupHeight;
			myGroupLocation = startIndex;
			myGroupSize     = size;
		}
		
		@Override
		public String toString() {
			return "SeparatorGroup: " + 
				   "width=" + myGroupWidth + ", " +
				   "height=" + myGroupHeight + ", " +
			       "size=" + myGroupSize + ", " + 
				   "startIndex=" + myGroupLocation;
		}
	}
}
